/*
 * Builds the VIP page in onCreateView. It finds its views by resource name, fills the header once
 * from the VipInfoBean argument, sets up a row adapter, and then asks the presenter for the
 * rights. Results come back through showVipRights, which fills the list and toggles the no-data
 * tip, or through showError, which toasts the failure. The back button pops this fragment off the
 * fragment back stack.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.net.model.VipRightsBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * VIP page: the level and progress from the "VipInfoBean" argument (the account page's copy,
 * null before it arrived) and the rights list loaded from the server.
 */
public class VipMemberFragment extends AbsFragmentController<VipRightsPresenter> implements View.OnClickListener {

    private View backButton;
    private TextView noDataText;
    private BaseListAdapter<VipRightsBean.Data> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_vip_member"), container, false);
        backButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        TextView vipText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_vip"));
        TextView integralText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_integral"));
        ProgressBar vipProgressBar = (ProgressBar) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_pb_vip"));
        TextView progressText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_progress"));
        ListView listView = (ListView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_list_view"));
        noDataText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_nodata_tips"));
        backButton.setOnClickListener(this);

        VipInfoBean vipInfo = (VipInfoBean) getArguments().getSerializable("VipInfoBean");
        // Both levels are checked; without the bean or its data the header keeps the layout's
        // defaults.
        if (vipInfo != null && vipInfo.getData() != null) {
            VipInfoBean.Data data = vipInfo.getData();
            vipText.setText("当前等级" + data.getVipName());
            // Adding "" makes the points a string, so a number is shown as text and not taken by
            // setText as a resource id.
            integralText.setText(data.getPoints() + "");
            // The bar value is scaled by 100 and truncated, so 0.425 gives progress 42.
            vipProgressBar.setProgress((int) (data.getBar() * 100));
            progressText.setText("还差" + data.getVipUpNeed() + "成长值可升级到" + data.getVipNextLevel());
        }

        // Each row binds name, description and icon. Ids are resolved by name on every bind, while
        // ViewHolder caches the views themselves.
        adapter = new BaseListAdapter<VipRightsBean.Data>(getActivity(), TwUtils.addRInfo(getActivity(), "layout", "eltator_list_item_vip_right")) {
            @Override
            public void convert(ViewHolder holder, VipRightsBean.Data item, int position, View convertView) {
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_name"), item.getName());
                holder.setText(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_desc"), item.getDesc());
                ImageView iconView = holder.getView(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_icon"));
                // Glide ties the load to the activity and replaces any earlier load into this
                // recycled ImageView.
                Glide.with(getActivity()).load(item.getIcon()).into(iconView);
            }
        };
        listView.setAdapter(adapter);

        // Started last, after the adapter and noDataText exist, since showVipRights uses both.
        viewModel.loadVipRights2();
        return view;
    }

    /**
     * A missing or empty list shows the no-data tip.
     */
    public void showVipRights(VipRightsBean bean) {
        adapter.replaceData(bean.getData());
        // Visibility follows the adapter's count after replacement, not the bean itself.
        noDataText.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    public void showError(int code, String msg, String requestId) {
        // For example, code 500, msg "busy" and requestId "r1" show 错误码：500  busy[requestId=r1].
        ToastUtils.toastShow(getActivity(), "错误码：" + code + "  " + msg + "[requestId=" + requestId + "]");
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public VipRightsPresenter provide() {
        return new VipRightsPresenter(this);
    }
}
