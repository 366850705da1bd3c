/*
 * Lists the vouchers passed in the arguments and lets the user pick one or clear one. The list is
 * read from the Bundle under VOUCHER_KEY and bound row by row through a BaseListAdapter. A row tap
 * reports to the CouponSelectListener and closes the dialog, so setListener has to be called
 * before any row is tapped.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class CouponDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String VOUCHER_KEY = "BUNDLE_TWORDER_VOUCHER";
    private ListView voucherList;
    private BaseListAdapter adapter;
    private ImageView backButton;
    private List<TWOrder.VoucherBean> vouchers;
    private CouponSelectListener listener;

    @Override
    public void initView(View rootView) {
        TitleBarHelper helper = new TitleBarHelper(rootView);
        helper.setBackVisible(true).setTitle("选择代金券").setTitleVisible(true);
        helper.setCloseVisible(false);
        // With cancelling turned off, the back key and outside touches do nothing; only the back
        // icon or a row tap closes the dialog.
        setCancelable(false);
        backButton = (ImageView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_include_tittle_bar_img_back"));
        backButton.setOnClickListener(this);
        voucherList = (ListView) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_lv_coupon"));
        setupList();
    }

    @Override
    public void onClick(View v) {
        // Closing through the back icon reports nothing to the listener.
        if (v == backButton) {
            dismissAllowingStateLoss();
        }
    }

    private void setupList() {
        if (getArguments() != null) {
            // This is an unchecked cast, so the caller must store a List of VoucherBean under this
            // key.
            vouchers = (List<TWOrder.VoucherBean>) getArguments().getSerializable(VOUCHER_KEY);
        }
        adapter = new BaseListAdapter<TWOrder.VoucherBean>(this.mContext, TwUtils.addRInfo(getActivity(), "layout", "eltator_item_coupon")) {
            @Override
            public void convert(ViewHolder holder, final TWOrder.VoucherBean bean, int position, View conentView) {
                // The (int) casts drop any fraction, so a money value of 9.9 shows as 9.
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "tv_coupon_price"), "" + (int)bean.getMoney());
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "tv_coupon_max_price"), "满" + (int)bean.getMinOrderMoney() + "可用");
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "tv_title"), bean.getTitle());
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "tv_date"), "有效期:" + bean.getExpiredTime());
                // The check icon follows the bean's own checked flag; this dialog never changes
                // that flag.
                if (bean.isChecked()) {
                    holder.setImageResource(TwUtils.addRInfo(getActivity(), "id", "eltator_item_cb"), TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_checkbox_select_round"));
                } else {
                    holder.setImageResource(TwUtils.addRInfo(getActivity(), "id", "eltator_item_cb"), TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_checkbox_normal_round"));
                }
                holder.setOnClickListener(TwUtils.addRInfo(getActivity(), "id", "eltator_item_ll"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Tapping the voucher that is already checked clears it; tapping any
                            // other voucher selects it, passing its code and amount.
                            if (bean.isChecked()) {
                                listener.onCouponCleared();
                            } else {
                                listener.onCouponSelected(bean.getCode(), bean.getMoney());
                            }
                            // The dismissal sits inside the null check, so with no listener a tap
                            // leaves the dialog open and reports nothing.
                            dismissAllowingStateLoss();
                        }
                    }
                });
            }
        };
        voucherList.setAdapter(adapter);
        adapter.replaceData(vouchers);
    }

    public void setListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_coupon";
    }

    public interface CouponSelectListener {
        void onCouponSelected(String code, float money);
        void onCouponCleared();
    }
}
