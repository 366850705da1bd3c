/*
 * Fragment controller for the customer service page. On creation it reads cached init data from
 * shared preferences and takes an online service URL, a phone number and a QQ group key from it.
 * It shows only the rows whose value is present. Tapping a row opens the URL in the web activity,
 * the dialer, or the QQ app, and interval events are reported around each launch. It supplies no
 * view model.
 */
package com.eltator.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class CustomerServiceController extends AbsFragmentController implements View.OnClickListener {
    public static final String fragmentTag = "CustomerServiceFragment";
    private RelativeLayout onlineServiceLayout;
    private RelativeLayout phoneServiceLayout;
    private RelativeLayout qqGroupLayout;
    /**
     * These three are filled only from the cached init data in onCreateView. Each stays null when
     * the cache is empty or unparsable, and onClick uses whatever value is held.
     */
    private String onlineServiceUrl;
    private String phoneNumber;
    private String qqGroupKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_customer_service"), container, false);
        onlineServiceLayout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_online_service"));
        phoneServiceLayout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_phone_service"));
        qqGroupLayout = (RelativeLayout) rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_qq_group"));
        onlineServiceLayout.setOnClickListener(this);
        phoneServiceLayout.setOnClickListener(this);
        qqGroupLayout.setOnClickListener(this);
        try {
            // An empty default means nothing is cached, so all three values stay null and this
            // code makes no row visible.
            String json = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
            if (!TextUtils.isEmpty(json)) {
                InitBean initBean = (InitBean) JsonUtils.fromJson(json, InitBean.class);
                if (initBean != null && initBean.getData() != null) {
                    // A response without a customer object throws here, and the catch below then
                    // skips all of the visibility updates.
                    onlineServiceUrl = initBean.getData().getCustomer().getOnkf();
                    phoneNumber = initBean.getData().getCustomer().getKft();
                    qqGroupKey = initBean.getData().getCustomer().getPyqn();
                }
            }
            if (!TextUtils.isEmpty(onlineServiceUrl)) {
                onlineServiceLayout.setVisibility(View.VISIBLE);
            }
            // A phone number of "0" counts as absent, so the phone row is not made visible.
            if (!TextUtils.isEmpty(phoneNumber) && !"0".equals(phoneNumber)) {
                phoneServiceLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(qqGroupKey)) {
                qqGroupLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addViewInflateFinishReport(rootView, new String[]{"540"});//客服中心打开
        return rootView;
    }

    @Override
    public AbsViewModel provide() {
        // This controller uses no view model, so anything that calls provide() gets null.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity against the stored views, so only the three registered
        // layouts trigger actions.
        if (v == onlineServiceLayout) {
            LogReportUtils.getDefault().onIntervalReport("610");//在线客服打开按钮上报
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            intent.putExtra("url", onlineServiceUrl);
            getActivity().startActivity(intent);
            LogReportUtils.getDefault().onIntervalReport("620");//在线客服打开成功上报
        } else if (v == phoneServiceLayout) {
            LogReportUtils.getDefault().onIntervalReport("550");//客服中心电话打开按钮上报
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                // The resolution check runs after the launch. When no activity can handle the dial
                // intent, startActivity has already thrown ActivityNotFoundException, and the
                // catch shows the unsupported-device toast instead of the success report.
                List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (activities != null && activities.size() > 0) {
                    //客服中心电话打开成功上报
                    LogReportUtils.getDefault().onIntervalReport("560");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(getActivity(), "该设备暂不支持电话功能");
            }
        } else if (v == qqGroupLayout) {
            try {
                LogReportUtils.getDefault().onIntervalReport("570");
                Intent intent = new Intent();
                // The QQ group key is appended to the end of a fixed mqqopensdkapi URI. If no
                // installed app handles that scheme, startActivity throws and the catch shows the
                // not-installed toast.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqGroupKey));
                getActivity().startActivity(intent);
                List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (activities != null && activities.size() > 0) {
                    LogReportUtils.getDefault().onIntervalReport("580");
                }
            } catch (Exception e) {
                ToastUtils.toastShow(getActivity(), "未安装手Q或安装的版本不支持");
            }
        }
    }
}
