/*
 * Lets the user pick a year and a month on two wheels and reports both as strings. The year wheel
 * holds the ten years ending with the current one. The month wheel holds 1 to 12 for earlier
 * years, but only up to the current month when the current year is chosen. A listener on the year
 * wheel swaps the month list and clamps the month as the year changes. OK dismisses the dialog and
 * then passes both wheels' current items to the OnDateSelectedListener; cancel only dismisses.
 */
package com.eltator.ui;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.internal.usercenter.view.wheelview.widget.WheelView;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView cancelView, okView;
    private WheelView yearWheel, monthWheel;
    private OnDateSelectedListener listener;

    @Override
    public void initView(View rootView) {
        cancelView = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_cancel"));
        okView = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_ok"));
        yearWheel = (WheelView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_wheel_view_year"));
        monthWheel = (WheelView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_wheel_view_month"));
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        setupWheels();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            dismiss();
        } else if (v == okView) {
            dismiss();
            if (listener != null) {
                // The casts rely on both wheels holding Strings, which setupWheels supplies.
                listener.onDateSelected((String)yearWheel.getCurrentItem(), (String)monthWheel.getCurrentItem());
            }
        }
    }

    private void setupWheels() {
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get a value from 1 to 12.
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        final List<String> yearList = new ArrayList<>();
        final List<String> monthList = new ArrayList<>();
        final List<String> dayList = new ArrayList<>();
        // With current year Y, i running from 1 to 10 gives Y-9 up to Y, oldest first, so the last
        // position is always the current year.
        for (int i = 1; i <= 10; i++) {
            yearList.add((nowYear - 10 + i) + "");
        }
        for (int i = 1; i < 13; i++) {
            monthList.add(i + "");
        }
        // dayList holds "1" up to the current month; for example, when the month is 5 it holds "1"
        // to "5". It caps the month wheel for the current year.
        for (int i = 1; i <= nowMonth; i++) {
            dayList.add(i + "");
        }

        // Arguments must be set before the dialog is shown; their year and month strings preselect
        // the wheels.
        String defaultYear = getArguments().getString("year");
        String defaultMonth = getArguments().getString("month");
        yearWheel.setData(yearList);
        yearWheel.setDefaultValue(defaultYear);
        // Months are limited only when the preset year lands on the last position, which is the
        // current year.
        if (yearWheel.getCurrentPosition() < yearList.size() - 1) {
            monthWheel.setData(monthList);
        } else {
            monthWheel.setData(dayList);
        }
        monthWheel.setDefaultValue(defaultMonth);
        yearWheel.setOnWheelChangedListener(new WheelChangeListener() {
            @Override
            public void onValueChanged(WheelView wheelView, int position) {
                int monthPosition = monthWheel.getCurrentPosition();
                // Moving onto the current year keeps the chosen month when it exists there, and
                // otherwise clamps to the latest allowed month. For example, month position 9 with
                // five months allowed becomes position 4.
                if (position == yearList.size() - 1) {
                    monthWheel.setData(dayList);
                    if (monthPosition > dayList.size() - 1) {
                        monthWheel.setDefaultPosition(dayList.size() - 1);
                    } else {
                        monthWheel.setDefaultPosition(monthPosition);
                    }
                } else {
                    // Earlier years offer all twelve months, so the previous position, at most 11,
                    // always fits.
                    monthWheel.setData(monthList);
                    monthWheel.setDefaultPosition(monthPosition);
                }
            }

            @Override
            public void onScrollStarted(WheelView wheelView) {

            }

            @Override
            public void onScrollFinished(WheelView wheelView, int state) {

            }

            @Override
            public void onValueSelected(WheelView wheelView, int offset) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            // Sizes from the dimension resources win when both are positive. A missing resource
            // throws, and the exception is ignored so the code falls through to the screen-based
            // size.
            float dialogWidth = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_date_picker_dialog_width"));
            float dialogHeight = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_date_picker_dialog_height"));
            if (dialogWidth > 0 && dialogHeight > 0) {
                getDialog().getWindow().setLayout((int) dialogWidth, (int) dialogHeight);
                return;
            }
        } catch (Exception e) {
        }
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // The fallback sizes the dialog from the shorter screen side. In landscape on a screen
        // 1080 pixels high, the dialog gets 972 by 864.
        if (metrics.widthPixels > metrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (0.9f * metrics.heightPixels), (int) (0.8f * metrics.heightPixels));
        } else {
            getDialog().getWindow().setLayout((int) (0.9f * metrics.widthPixels), (int) (0.8f * metrics.widthPixels));
        }
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_date_picker";
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month);
    }
}
