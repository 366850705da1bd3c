/*
 * Fills each pay record row with the product name, pay time and price with a yuan sign, looking up
 * view ids by name through the fragment's activity.
 */
package com.eltator.ui;

import android.content.Context;
import android.view.View;

import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.utils.TwUtils;

public class PayRecordAdapter extends BaseListAdapter<PayRecordBean.Data.Record> {

    public final HiddenFloatFragment fragment;

    public PayRecordAdapter(HiddenFloatFragment fragment, Context context, int layoutId) {
        super(context, layoutId);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, PayRecordBean.Data.Record data, int position, View itemView) {
        holder.setText(TwUtils.addRInfo(fragment.getActivity(), "id", "eltator_tv_product_name"), data.getProductName());
        holder.setText(TwUtils.addRInfo(fragment.getActivity(), "id", "eltator_tv_time"), data.getPayTime());
        holder.setText(TwUtils.addRInfo(fragment.getActivity(), "id", "eltator_tv_price"), "￥" + data.getMoney());
    }
}
