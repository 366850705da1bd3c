/*
 * Dialog fragment that collects a name and ID number and passes them to viewModel.verifyIdentity;
 * it shows a refuse panel instead of the form when a non-empty "msg" argument is given. Help
 * settings come from the cached JSON under "INITLOGINDATA". With the XGame flavor and a non-empty
 * gzhUrl, the help button swaps to an in-dialog panel showing the image at gzhUrl and a copy
 * button for gzhName; otherwise it opens customerServiceUrl in a web activity. onAuthResult
 * handles the verification outcome, updating the session and notifying on success before
 * dismissing. show() does nothing when the cached config's skip value is 1.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.eventbus.event.AntiOauthEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.FcmBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

public class AuthenticationDialog extends AbsDialogFragmentViewController<AuthenticationPresenter> implements View.OnClickListener {
    private ImageView backButton;
    private ImageView closeButton;
    private EditText nameEdit;

    private EditText idNumberEdit;
    private Button confirmButton;
    private Button helpButton;

    private TextView refuseContent;
    private Button exitButton;
    /**
     * Help settings filled from the cached init config in bindInfoViews; they stay null when
     * nothing is cached.
     */
    private String followTips;
    private String gzhName;
    private String customerServiceUrl;

    /**
     * A non-empty value enables the in-dialog help panel and the image load in bindInfoViews.
     */
    private String gzhUrl;
    private View infoLayout;
    private View refuseLayout;
    /**
     * The views from here down are bound only when the XGame flavor is on, and otherwise stay
     * null.
     */
    private View customerLayout;
    private TextView customerText;

    private ImageView customerBackButton;
    private ImageView customerQrImage;
    /**
     * Package-private so ActionClickListener can reach it.
     */
    Button copyWxButton;


    /**
     * With no "msg", initView shows the input form, and "canClose" reads false.
     */
    public static AuthenticationDialog newInstance() {

        Bundle args = new Bundle();
        AuthenticationDialog fragment = new AuthenticationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty msg makes initView show the refuse panel with that text instead of the form; an
     * empty or null msg behaves like the no-argument factory.
     */
    public static AuthenticationDialog newInstance(String msg) {

        Bundle args = new Bundle();
        args.putString("msg", msg);
        AuthenticationDialog fragment = new AuthenticationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * canClose true shows the close icon and hides back, so the user can dismiss without the
     * logout that back triggers.
     */
    public static AuthenticationDialog newInstance(String msg, boolean canClose) {

        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putBoolean("canClose", canClose);
        AuthenticationDialog fragment = new AuthenticationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AuthenticationPresenter provide() {
        return new AuthenticationPresenter(this);
    }

    @Override
    public String getLayoutId() {
        String layoutId;
        // Layouts are resolved by name, so the XGame layout must contain the extra help views that
        // bindInfoViews looks up, such as eltator_ll_qr_customer.
        if (TwConnectSDK.getInstance().isUseXGameSDK()) {
            layoutId = "eltator_dialog_authentication_xgame";
        } else {
            layoutId = "eltator_dialog_authentication";
        }

        return layoutId;
    }

    @Override
    public void initView(View view) {
        // Both panels must be bound before refuseContent and showInfoPanel are used below.
        bindInfoViews(view);
        bindRefuseViews(view);
        // The back key and outside touches can't cancel it; only the buttons close it.
        setCancelable(false);

        Bundle arguments = getArguments();
        String msg = "";
        if (arguments != null && arguments.containsKey("msg")) {
            msg = arguments.getString("msg");
            if (!TextUtils.isEmpty(msg))
                refuseContent.setText(msg);
        }
        // An absent or empty msg shows the form; e.g. msg "denied" shows the refuse panel reading
        // "denied".
        showInfoPanel(TextUtils.isEmpty(msg));

        // Report "130" is sent when the view is set up; onDestroy sends "135".
        LogReportUtils.getDefault().onIntervalReport("130");
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) { //point 认证确认
            // Both fields must be non-empty; the text is passed as typed, with no trimming or
            // format check here.
            if (TextUtils.isEmpty(nameEdit.getText()) || TextUtils.isEmpty(idNumberEdit.getText())) {
                ToastUtils.toastShow(view.getContext(), "实名信息为空~");
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("360");
            // The dialog stays open here; onAuthResult is where a success dismisses it.
            viewModel.verifyIdentity(nameEdit.getText().toString(), idNumberEdit.getText().toString());
        } else if (view == helpButton) {//point 认证处查看帮助
            // The in-dialog panel needs the XGame flavor, where customerLayout is bound, and a
            // non-empty gzhUrl; otherwise customerServiceUrl opens in TwCommonWebActivity.
            if (TwConnectSDK.getInstance().isUseXGameSDK() && !TextUtils.isEmpty(gzhUrl)) {
                // INVISIBLE keeps the form's space in the layout, unlike GONE.
                infoLayout.setVisibility(View.INVISIBLE);
                customerLayout.setVisibility(View.VISIBLE);
            } else {
                Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
                intent.putExtra("url", customerServiceUrl);
                startActivity(intent);
            }

        } else if (view == exitButton) {//point 退出登录
            // Exit tells the game via onLogout but, unlike back, does not call sdkLogout.
            SDKPlugin.getInstance().getPluginResultListener().onLogout();
            dismiss();
        } else if (view == closeButton) {
            dismiss();

        } else if (view == backButton) {
            // Back performs a full SDK logout before closing.
            TwConnectSDK.getInstance().sdkLogout(getActivity());
            dismiss();
        } else if (view == customerBackButton) {
            customerLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
        } else if (view == copyWxButton) {
            // Copies gzhName as plain text labelled "eltator_gzh".
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("eltator_gzh", gzhName);
// 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            ToastUtils.toastShow(getActivity(), "已复制公众号到粘贴板中");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogReportUtils.getDefault().onIntervalReport("135");

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The preferred size comes from two named dimens. If a lookup throws (a null dialog throws
        // too), or either value is not positive, the code falls through to the fallback below.
        try {
            float dm_width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_authentication_dialog_width"));
            float dm_height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_authentication_dialog_height"));
            if (dm_width > 0 && dm_height > 0) {
                getDialog().getWindow().setLayout((int) dm_width, (int) dm_height);
                return;
            }
        } catch (Exception e) {
        }
        // Fallback: width from the tw_dp_330 dimen, height wraps content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            int dimenId = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            int dialogWidth = (int) getActivity().getResources().getDimension(dimenId);
            getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Reads the same cached init JSON as bindInfoViews; any exception in this chain is
            // caught and the dialog is shown anyway.
            String initData = (String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), "INITLOGINDATA", "");
            InitBean initBean = JsonUtils.fromJson(initData, InitBean.class);
            // Only a skip value of 1 returns before super.show, so the dialog never appears.
            if (initBean != null && initBean.getData().getAuthConfig().getSkip() == 1) {// 跳过实名
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show(manager, tag);

    }

    /**
     * Resolves views by resource name through TwUtils.addRInfo; exit is the only refuse-panel view
     * given a click handler.
     */
    private void bindRefuseViews(View view) {
        refuseLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_include_authentication_refuse"));
        exitButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_dialog_authentication_refuse_btn_exit"));
        exitButton.setOnClickListener(this);
        refuseContent = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_dialog_authentication_refuse_tv_content"));

    }

    private void bindInfoViews(View view) {
        closeButton = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        backButton = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // When canClose is false or absent, both icons keep their visibility from the layout.
        if (getArguments().getBoolean("canClose")) {
            closeButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        }

        infoLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_include_authentication_info"));
        nameEdit = (EditText) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_authentication_info_ev_name"));
        idNumberEdit = (EditText) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_authentication_info_ev_verification_number"));


        confirmButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_authentication_info_confirm"));
        confirmButton.setOnClickListener(this);
        helpButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_authentication_info_for_help"));
        helpButton.setOnClickListener(this);

        //展示帮助
        String initData = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        // An empty cache leaves the four help strings null.
        if (!TextUtils.isEmpty(initData)) {
            InitBean initBean = JsonUtils.fromJson(initData, InitBean.class);
            if (initBean != null && initBean.getData() != null) {
                customerServiceUrl = initBean.getData().getCustomer().getOnkf();
                gzhUrl = initBean.getData().getCustomer().getGzh_url();
                gzhName = initBean.getData().getCustomer().getGzh();
                followTips = initBean.getData().getCustomer().getFollow_tips();
            }
        }
        //添加二维码显示

        if (TwConnectSDK.getInstance().isUseXGameSDK()) {
            // These views are looked up only for the XGame layout chosen in getLayoutId.
            customerLayout = view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_ll_qr_customer"));
            customerText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_tv_customer_text"));
            customerBackButton = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_back_customer"));
            customerQrImage = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_iv_qr_customer"));
            copyWxButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity().getApplicationContext(), "id", "eltator_btn_copy_wx"));

            customerBackButton.setOnClickListener(this);
            copyWxButton.setOnClickListener(this);

            if (!TextUtils.isEmpty(gzhUrl)) {
                // DiskCacheStrategy.SOURCE keeps the downloaded original on disk; the tips text is
                // set only when an image URL exists.
                Glide.with(getActivity()).load(gzhUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(customerQrImage);
                customerText.setText(followTips);
            }

        }
    }


    /**
     * Exactly one panel is visible: true shows the form and hides refuse, false does the reverse.
     */
    private void showInfoPanel(boolean show) {
        refuseLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        infoLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-empty msg counts as failure: it toasts msg with code appended, e.g. "fail" and "77"
     * give "fail[requestId=77]", and returns without dismissing.
     */
    public void onAuthResult(FcmBean fcmBean, String msg, String code) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.toastShow(getActivity(), msg + "[requestId=" + code + "]");
            return;
        }
        // Mirrors AuthCallback.onNext, except that age is reported only when getData() is non-null
        // and no dialog listener is notified.
        if (TwBaseInfo.gSessionObj != null && getActivity() != null && !getActivity().isFinishing()) {
            if (fcmBean.getData() != null) {
                SDKPlugin.getInstance().getPluginResultListener().onRealNameSuccess(1, fcmBean.getData().getAge());
            }
            TwBaseInfo.gSessionObj.setFcm("1");
            EventBus.getDefault().post(new AntiOauthEvent(true));
            ToastUtils.toastShow(getActivity(), "认证成功");
            // Same per-user key as AuthCallback, e.g. "42_FCM" for uid 42.
            SPUtils.put(getActivity(), TwBaseInfo.gSessionObj.getUid() + "_FCM", 1);
            LogReportUtils.getDefault().onReport("SDK_HEARD", null);
        }
        // Reached on every path with an empty msg, so the dialog closes even if the session or
        // activity check failed.
        dismiss();
    }


}
