/*
 * Lists the signed-in user's recharge records for one calendar month and offers a month picker.
 * onCreateView binds the views and the list adapter, then onViewCreated requests the current month
 * from its first day up to now. Picking a month stores year and month as strings and requests that
 * month's range in epoch seconds, with the end capped at the current time. showRecords fills the
 * list, the total and the date label from a loaded page, and showError toasts a failure. The year
 * and month fields are shared by the picker, the request range and the date label.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Calendar;

public class RechargeRecordFragment extends AbsFragmentController<RechargeRecordPresenter> implements View.OnClickListener {


    private ImageView backButton;
    private TextView dateText;
    private TextView totalPriceText;
    private TextView noDataText;
    private ListView listView;
    private LinearLayout dateLayout;

    private BaseListAdapter<PayRecordBean.Data.Record> adapter;

    /**
     * Both are strings, and month is 1-based, e.g. "3" for March. They are set in onViewCreated,
     * replaced on each pick, passed to the picker as its initial choice and shown by showRecords.
     */
    private String year;
    private String month;

    private void showDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        // The picker opens on the month that is currently shown.
        bundle.putString("month", month);
        dialog.setArguments(bundle);
        //监听
        dialog.setListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String year, String month) {
                RechargeRecordFragment.this.year = year;
                RechargeRecordFragment.this.month = month;

                // parseInt throws NumberFormatException if the picker delivers a value that is not
                // a number.
                int y = Integer.parseInt(year);
                int m = Integer.parseInt(month);

                // Midnight on the first of the month in the default time zone. Milliseconds are
                // not reset, but the divide by 1000 below drops them.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.set(Calendar.YEAR, y);
                startCalendar.set(Calendar.MONTH, monthToIndex(m));
                startCalendar.set(Calendar.DAY_OF_MONTH, 1);
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 0);
                startCalendar.set(Calendar.SECOND, 0);
                String startTimestamp = startCalendar.getTimeInMillis() / 1000 + "";
                // The end is the start of the following month, e.g. March 1 becomes April 1. For
                // the current month that lies in the future, so it is capped to now.
                startCalendar.add(Calendar.MONTH, 1);
                long endTimestampMillis = startCalendar.getTimeInMillis();
                if (endTimestampMillis > System.currentTimeMillis()) {
                    endTimestampMillis = System.currentTimeMillis();
                }
                String endTimestamp = endTimestampMillis / 1000 + "";
                // The fields are stored first, so the label written by showRecords matches the
                // requested month.
                viewModel.loadRechargeRecord2(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gAppId, startTimestamp, endTimestamp);
            }
        });
        // Uses the activity's FragmentManager, not this fragment's child manager.
        dialog.show(getActivity().getFragmentManager(), "TwDatePickerDialog");
    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getFragmentManager().popBackStack();
        } else if (v == dateLayout) {
            showDatePicker();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month the picker uses.
        year = Calendar.getInstance().get(Calendar.YEAR) + "";
        month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
        // The range is the same one a pick of the current month produces: the first of the month
        // to now.
        String startTimestamp = getMonthStartMillis(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1) / 1000 + "";
        String endTimestamp = System.currentTimeMillis() / 1000 + "";
        viewModel.loadRechargeRecord2(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gAppId, startTimestamp, endTimestamp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_recharge_record"), container, false);
        backButton = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        dateText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_date"));
        totalPriceText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_all_price"));
        noDataText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_nodata_tips"));
        listView = (ListView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_list_view"));
        dateLayout = (LinearLayout) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_date"));
        backButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        setupList();
        addViewInflateFinishReport(view, new String[]{"180"});
        return view;
    }

    /**
     * month is 1-based, e.g. (y, 3) sets MONTH to 2, which is day 1 of March at 00:00:00 local
     * time. The current millisecond field is kept.
     */
    private long getMonthStartMillis(int year, int month) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, year);
        startCalendar.set(Calendar.MONTH, month - 1);
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        return startCalendar.getTimeInMillis();
    }

    private void setupList() {
        // Each row shows the product name, the pay time and the money with a yuan sign in front.
        adapter = new BaseListAdapter<PayRecordBean.Data.Record>(getActivity(), TwUtils.addRInfo(getActivity(), "layout", "eltator_list_item_recharge_record")) {

            @Override
            public void convert(ViewHolder convertViewHolder, PayRecordBean.Data.Record record, int position, View convertView) {
                convertViewHolder.setText(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_product_name"), record.getProductName());
                convertViewHolder.setText(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_time"), record.getPayTime());
                convertViewHolder.setText(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_price"), "￥" + record.getMoney());
            }
        };
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    public void showRecords(PayRecordBean payRecordBean) {
        // When data or the record list is missing, nothing changes and the earlier list and labels
        // stay.
        if (payRecordBean.getData() == null || payRecordBean.getData().getRecordList() == null) {
            return;
        }
        // The adapter is created in onCreateView, so a result that arrives before then skips the
        // list but still updates the labels.
        if (adapter != null) {
            adapter.replaceData(payRecordBean.getData().getRecordList());
        }
        // An empty list shows the no-data hint instead.
        if (payRecordBean.getData().getRecordList().size() > 0) {
            noDataText.setVisibility(View.GONE);
        } else {
            noDataText.setVisibility(View.VISIBLE);
        }
        totalPriceText.setText("累计充值 \u00a5" + payRecordBean.getData().getPayTotal());
        // The label reads the stored fields, so it shows the last month that was picked or the
        // current one.
        dateText.setText(year + "年" + month + "月");
    }


    /**
     * Maps 1..12 to Calendar's 0..11, e.g. 12 gives 11. Any other value falls through to 0, i.e.
     * January.
     */
    private int monthToIndex(int month) {
        int index = 0;
        switch (month) {
            case 1:
                index = 0;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 2;
                break;
            case 4:
                index = 3;
                break;
            case 5:
                index = 4;
                break;
            case 6:
                index = 5;
                break;
            case 7:
                index = 6;
                break;
            case 8:
                index = 7;
                break;
            case 9:
                index = 8;
                break;
            case 10:
                index = 9;
                break;
            case 11:
                index = 10;
                break;
            case 12:
                index = 11;
                break;
        }
        return index;
    }

    public void showError(int retCode, String msg, String requestId) {
        // The toast shows the code, the message and the request id.
        ToastUtils.toastShow(getActivity(), "错误码：" + retCode + "  " + msg + "[requestId=" + requestId + "]");
    }


    @Override
    public RechargeRecordPresenter provide() {
        // A new presenter is bound to this fragment each time provide is called.
        return new RechargeRecordPresenter(this);
    }
}
