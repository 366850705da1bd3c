/*
 * Runs carrier one-tap phone login through the OneLogin SDK from a single lazily created instance.
 * init starts the SDK with an app id and creates the OneLoginLogic that supplies agreement names
 * and URLs. preGetToken fetches a number ahead of time, and requestToken first checks SDK init and
 * pre-fetch validity, then builds one of two themed auth dialogs chosen by
 * TwConnectSDK.isUseXGameSDK. Each style registers extra custom views with the SDK before opening
 * the page. Every result and button click goes to the one mAbstractTwOneLoginListener as a success
 * or fail callback or as an integer operation event, and each is dropped while that listener is
 * null. init must run before requestToken, which uses mOneloginLogic outside its try block.
 */
package com.eltator.onelogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.listener.CustomInterface;
import com.geetest.onelogin.listener.OneLoginAuthCallback;
import com.geetest.onelogin.listener.OneLoginAuthListener;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.internal.user.TwVerifyAgreementLoginDialog;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.onelogin.AbstractOneLoginHelper;
import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 极验 - 一键登录
 */
public class TwOneLoginHelper extends AbstractOneLoginHelper {

    /**
     * Shared instance, volatile so the unlocked first check in getInstance sees a fully built
     * object once another thread has published it.
     */
    private volatile static TwOneLoginHelper sOneLoginHelper;
    /**
     * Set by init and passed again to every preGetToken call; it stays null if init never ran.
     */
    private String mAppid;
    /**
     * Created by init and read by requestToken, both dialog builders and the consent callbacks for
     * agreement names, URLs and the agreement tied to an operatorType; calling requestToken before
     * init fails on this null field.
     */
    private OneLoginLogic mOneloginLogic;
    /**
     * One receiver for the whole singleton: each setter call replaces the previous one, and every
     * callback below checks it for null before forwarding.
     */
    private AbstractTwOneLoginListener mAbstractTwOneLoginListener;

    /* 用户协议与隐私协议地址 */
    private String mUserAgreeUrl;
    /**
     * Filled lazily by xGameStyleRequestToken from keyword names, and that lookup, together with
     * the re-read of the third-party switches, reruns on each xGame request while either URL is
     * still empty.
     */
    private String mPrivateAgreeUrl;
    /* 是否显示微信 */
    private int mIsHiddenWeChat;
    /* 是否显示抖音登录 */
    private int mIsHiddenDouyin;

    /**
     * 获取单例
     */
    public static TwOneLoginHelper getInstance() {
        // The first check skips locking once the instance exists, and the second check inside the
        // lock stops two threads that both saw null from each creating their own instance.
        if (null == sOneLoginHelper) {
            synchronized (TwOneLoginHelper.class) {
                if (null == sOneLoginHelper) {
                    sOneLoginHelper = new TwOneLoginHelper();
                }
            }
        }
        return sOneLoginHelper;
    }

    @Override
    public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener abstractOneLoginListener) {
        this.mAbstractTwOneLoginListener = abstractOneLoginListener;
    }

    @Override
    public void init(Context context, String appid) {
        LogUtil.e("init onelogin appid = " + appid);
        // Logging is turned on before init on every call; requestToken later relies on the SDK's
        // own isInitSuccess rather than on any flag kept here.
        OneLoginHelper.with().setLogEnable(true).init(context, appid);
        mAppid = appid;
        // Each init call replaces the logic object, so agreement data loaded into an earlier one
        // by initAgreement is not carried over.
        mOneloginLogic = new OneLoginLogic();
    }

    /**
     * Multiplies by display density and rounds by adding 0.5 before the int cast truncates; at
     * density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Every theme size passed to OneLoginThemeConfig in both dialog builders goes through this, so
     * those builder arguments are dp values, while the custom views built in initThirdLoginView
     * keep raw pixels.
     */
    public int px2dpi(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This rounds to the nearest dp, the inverse of dip2px. At density 3, 972 px gives
        // 972 / 3 + 0.5 = 324.5, which becomes 324 dp. At 0 px the result is 0.5, which the
        // int cast truncates to 0.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 初始化自定义View
     *
     * @param activity      Activity
     * @param heightRadio   高度比例
     * @param isShowBack    是否显示返回键
     * @param isHiddenRegister 是否隐藏注册按钮
     */
    private void initCustomView(Activity activity, float heightRadio,
                                boolean isHiddenRegister, boolean isShowBack) {

        // The back arrow is registered only when isShowBack is true; it has a fixed 16 dp square
        // size, while its left and top margins scale with heightRadio, e.g. 20 * 0.84 = 16.8 dp,
        // which dip2px turns into 50 px at density 3.
        if (isShowBack) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(TwUtils.addRInfo(activity, "mipmap", "back"));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dip2px(activity, 16f),
                    dip2px(activity, 16f));

            layoutParams.setMargins(dip2px(activity, 20 * heightRadio), dip2px(activity, 20 * heightRadio), 0, 0);
            imageView.setLayoutParams(layoutParams);

            AuthRegisterViewConfig registerViewConfigLogo = new AuthRegisterViewConfig.Builder()
                    .setView(imageView)
                    .setRootViewId(0)
                    .setCustomInterface(new CustomInterface() {
                        @Override
                        public void onClick(Context context) {
                            // The auth page is closed before the listener hears event 4, the same
                            // order every custom click handler in this class follows.
                            OneLoginHelper.with().dismissAuthActivity();
                            if (mAbstractTwOneLoginListener != null) {
                                mAbstractTwOneLoginListener.onOperationEvent(4);
                            }
                        }
                    }).build();

            // Stored under the key viewLogo; initCustomView runs on every default-style request,
            // so the same keys are registered again each time.
            OneLoginHelper.with().addOneLoginRegisterViewConfig("viewLogo", registerViewConfigLogo);
        }

        int widthInt = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_180"));
        int customLayoutId = TwUtils.addRInfo(activity, "layout", "eltator_dialog_one_key_custom");
        // Inflating without a parent drops the root's XML layout params, so width, height and the
        // top margin are set in code on the next lines.
        LinearLayout linearLayoutCustomView = (LinearLayout) activity.getLayoutInflater().inflate(customLayoutId, null);

        LinearLayout.LayoutParams layoutParamsOther = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The panel's top margin scales from 215 dp by heightRadio: with heightRadio 0.84 it is
        // 180.6 dp, which at density 3 becomes 541.8 + 0.5 = 542 px.
        layoutParamsOther.setMargins(0, dip2px(activity, 215 * heightRadio), 0, 0);
        linearLayoutCustomView.setLayoutParams(layoutParamsOther);

        //是否需要隐藏注册按钮
        if (isHiddenRegister) {
            // Hiding the register entry hides center_line with it; the register view still gets
            // its click listener below, which has no effect while it is GONE.
            linearLayoutCustomView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_one_register"))
                    .setVisibility(View.GONE);
            linearLayoutCustomView.findViewById(TwUtils.addRInfo(activity, "id", "center_line"))
            .setVisibility(View.GONE);
        }
        // Each panel entry closes the auth page and then reports its own code: 1 for
        // eltator_account_login and 2 for eltator_one_register.
        linearLayoutCustomView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_account_login"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OneLoginHelper.with().dismissAuthActivity();
                        if (mAbstractTwOneLoginListener != null) {
                            mAbstractTwOneLoginListener.onOperationEvent(1);
                        }
                    }
                });
        linearLayoutCustomView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_one_register"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OneLoginHelper.with().dismissAuthActivity();
                        if (mAbstractTwOneLoginListener != null) {
                            mAbstractTwOneLoginListener.onOperationEvent(2);
                        }
                    }
                });

        // 微信登录
        LinearLayout linearLayoutWeChat = (LinearLayout) linearLayoutCustomView.findViewById(TwUtils.addRInfo(activity, "id", "eltator_wechat_login"));
        View viewLineWeChat = linearLayoutCustomView.findViewById(TwUtils.addRInfo(activity, "id", "view_line_wechat"));
        // The wechat entry is made visible only when the cached INITLOGINDATA JSON parses to data
        // with a uiConfig, a third-login helper is registered as tw_third_login_wechat, and
        // switchWxLogin equals 1; if any check fails, the views keep the visibility given by the
        // layout.
        String initBeanJson = (String) SPUtils.get(activity, "INITLOGINDATA", "");
        InitBean initBean = (InitBean) JsonUtils.fromJson(initBeanJson, InitBean.class);
        if (initBean != null && initBean.getData() != null
                && initBean.getData().getUiConfig() != null
                && TwConnectSDK.getInstance().getThirdLoginHelper("tw_third_login_wechat") != null
                && initBean.getData().getUiConfig().getSwitchWxLogin() == 1
        ) {
            // Both views are null-checked separately, so a layout lacking either one still works;
            // the click sends event 7, the same code initThirdLoginView uses for its wechat icon.
            if (linearLayoutWeChat != null) {
                linearLayoutWeChat.setVisibility(View.VISIBLE);
                linearLayoutWeChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OneLoginHelper.with().dismissAuthActivity();
                        if (mAbstractTwOneLoginListener != null) {
                            mAbstractTwOneLoginListener.onOperationEvent(7);
                        }
                    }
                });
            }

            if (viewLineWeChat != null) {
                viewLineWeChat.setVisibility(View.VISIBLE);
            }
        }

        //创建AuthRegisterViewConfig实例
        AuthRegisterViewConfig authRegisterViewConfigOrderLogin = new AuthRegisterViewConfig.Builder()
                .setView(linearLayoutCustomView)//传入自定义View
                .setRootViewId(0)
                .build();

        //调用OneLoginHelper的addOneLoginRegisterViewConfig方法进行注册
        OneLoginHelper.with().addOneLoginRegisterViewConfig("orderLogin", authRegisterViewConfigOrderLogin);
    }


    @Override
    public void preGetToken() {
        // Passes isRequestToken false through to onPreGetTokenSuccess, marking this as a plain
        // pre-fetch and not one started by requestToken.
        preGetToken(false);
    }

    @Override
    public void preGetToken(boolean isRequestToken) {
        // Uses a timeout argument of 5000; status 200 counts as success and hands the number field
        // on, and any other status reports that status with metadata.error_data. isRequestToken is
        // only relayed, so the listener can tell whether requestToken triggered this pre-fetch.
        OneLoginHelper.with().preGetToken(mAppid, 5000, new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                Log.e("eltator", "预取号 = " + jsonObject.toString());
                int status = jsonObject.optInt("status");
                if (status == 200) {
                    String phone = jsonObject.optString("number");
                    if (mAbstractTwOneLoginListener != null) {
                        mAbstractTwOneLoginListener.onPreGetTokenSuccess(phone, isRequestToken);
                    }
                } else {
                    if (mAbstractTwOneLoginListener != null) {
                        String data = jsonObject.optJSONObject("metadata").optString("error_data");
                        mAbstractTwOneLoginListener.onPreGetTokenFail(status, data);
                    }
                }
            }
        });
    }

    @Override
    public void requestToken(Activity activity, boolean isHiddenRegister) {
        // Delegates with a fixed agreement URL and isShowBack false, so this entry point never
        // registers the back arrow.
        requestToken(activity, "http://www.game-sdk.example/app/xieyi.html", isHiddenRegister,false);
    }

    @Override
    public void requestToken(Activity activity, String xieyiUrl, boolean isHiddenRegister, boolean isShowBack) {

        // 判断是否初始化成功
        if (!OneLoginHelper.with().isInitSuccess()) {
            // The checks run in order, init first and then pre-fetch validity, and each ends the
            // call with its own code (-1, then -2) before any agreement or UI work starts.
            if (mAbstractTwOneLoginListener != null) {
                mAbstractTwOneLoginListener.onRequestTokenFail(-1, "初始化失败");
            }
            return;
        }

        // 是否是有效的预取号
        if (!OneLoginHelper.with().isPreGetTokenResultValidate()) {
            if (mAbstractTwOneLoginListener != null) {
                mAbstractTwOneLoginListener.onRequestTokenFail(-2, "预取号已过期");
            }
            // A pre-fetch that is no longer valid is reported as -2 and a new one is started with
            // isRequestToken true; the auth page is not opened in this call, so the caller must
            // call requestToken again after that pre-fetch succeeds.
            preGetToken(true);
            return;
        }

        // 初始化协议
        mOneloginLogic.initAgreement(activity);
        // Any Throwable thrown while building or opening the auth page is printed and reported
        // to the listener as a failure.
        try {
            // The xGame style ignores isHiddenRegister and isShowBack, and only the default style
            // passes them on to initCustomView.
            if (TwConnectSDK.getInstance().isUseXGameSDK()) {
                xGameStyleRequestToken(activity, xieyiUrl);
            } else {
                defaultSDKRequestToken(activity, xieyiUrl, isHiddenRegister, isShowBack);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (mAbstractTwOneLoginListener != null) {
                // String.valueOf turns a null exception message into the text null, so the
                // listener never receives a null message.
                mAbstractTwOneLoginListener.onRequestTokenFail(-1, String.valueOf(throwable.getMessage()));
            }
        }
    }

    /**
     * Sizes the dialog from the screen, derives scale ratios against a 290 x 300 reference,
     * registers the custom panel, builds the agreement clause array, and then opens the page with
     * callbacks that close it and forward results and clicks.
     */
    private void defaultSDKRequestToken(final Activity activity, String xieyiUrl, boolean isHiddenRegister, boolean isShowBack) {
        /**
         * 一键登录 UI 界面
         */
        float oldWidth = 290;
        // The fixed design numbers used below (230, 45, 155, 246 and the 215 and 20 in
        // initCustomView) are scaled by widthRadio or heightRadio taken from this reference size.
        float oldHeight = 300;

        int dialogWidth, dialogHeight;
        // The dialog is always sized from the screen's shorter side: widthPixels in portrait,
        // heightPixels in landscape. The width is 90% and the height 70% of that side. At 1080 px
        // and density 3 this gives 324 x 252 dp.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            dialogWidth = px2dpi(activity, (float) (dm.widthPixels * 0.90));
            dialogHeight = px2dpi(activity, (float) (dm.widthPixels * 0.70));
        } else {
            android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            dialogWidth = px2dpi(activity, (float) (dm.heightPixels * 0.90));
            dialogHeight = px2dpi(activity, (float) (dm.heightPixels * 0.70));
        }
        // Each dimen is read in pixels, cast to int, then turned back into dp with px2dpi; a
        // resource read as 52.5 px at density 3 is first cut to 52 and then gives 52 / 3 + 0.5 =
        // 17.8, so 17 dp.
        int logoWidth = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_70")));
        int logoHeight = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_32")));
        int sloganHeight = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_12")));
        int sloganSize = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_16")));
        int layoutWidth = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_75")));
        int layoutHeight = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_20")));
        int checkBoxPadding = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_14")));
        int layoutMarginTop = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_3")));
        int logoMarginTop = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_30")));
        int numberMargin = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_100")));
        int sloganMargin = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_65")));
        int loginBtnMargin = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_105")));
        int switchBtnMargin = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_275")));

        // oldWidth is a float, so this is float division. With the sizes above, widthRadio = 324 /
        // 290 ≈ 1.117 and heightRadio = 252 / 300 = 0.84. A button designed as 230 x 45 therefore
        // becomes (int) 256.97 x (int) 37.8, which is 256 x 37.
        float widthRadio = dialogWidth / oldWidth;
        float heightRadio = dialogHeight / oldHeight;
        LogUtil.e("一键登录弹窗 dialogWidth = " + dialogWidth + " dialogHeight = " + dialogHeight +
                "widthRadio = " + widthRadio + "  heightRadio = " + heightRadio);

        //添加自定义View
        initCustomView(activity, heightRadio, isHiddenRegister, isShowBack);

        // 处理协议 以及 协议的URL
        List<String> xieyiData = new ArrayList<>();
        // After the leading phrase, each agreement adds four entries in order: name, URL, an empty
        // string and a separator, and three empty strings end the list. With two agreements the
        // array holds 1 + 8 + 3 = 12 entries, and get(i) on the URL list requires it to be at
        // least as long as the name list.
        xieyiData.add("阅读并同意");
        for (int i = 0; i < mOneloginLogic.getAgreementName().size(); i++) {
            xieyiData.add((String) mOneloginLogic.getAgreementName().get(i));
            xieyiData.add((String) mOneloginLogic.getAgreeUrl().get(i));
            xieyiData.add("");
            xieyiData.add("、");
        }

        xieyiData.add("");
        xieyiData.add("");
        xieyiData.add("");

        // The dialog uses the computed dp size, and the privacy layout is dialogWidth minus
        // layoutHeight wide, with its top offset scaled from 246 by heightRadio.
        OneLoginThemeConfig config = new OneLoginThemeConfig.Builder()
                .setDialogTheme(true, dialogWidth, dialogHeight, 0, 0, false, false)
                .setAuthBGImgPath("eltator_one_login_bg")//背景图
                .setAuthNavLayout(Color.parseColor("#00000000"), logoWidth, true, true)
                .setLogoImgView("eltator_login_logo", numberMargin, logoMarginTop, false, layoutHeight, 0, 0)
                .setNumberView(Color.parseColor("#333333"), logoHeight, sloganMargin, 0, 0)
                .setSloganView(Color.parseColor("#D2D2D2"), sloganHeight, loginBtnMargin, 0, 0)
                .setLogBtnLayout("eltator_onelogin_shape_all_round", "eltator_onelogin_shape_all_round", (int) (230 * widthRadio), (int) (45 * heightRadio), (int) (155 * heightRadio), 0, 0)
                .setLogBtnTextView("本机号码登录", Color.parseColor("#010101"), sloganSize)
                .setSwitchView("换号", Color.parseColor("#FFA201"), sloganSize, false, layoutWidth, 0, switchBtnMargin)
                .setPrivacyLayout(dialogWidth - layoutHeight, (int) (246 * heightRadio), 0, 0, true)
                .setPrivacyCheckBox("eltator_checkbox_gray_false_2", "eltator_checkbox_gray_true_2", false, checkBoxPadding, checkBoxPadding, -layoutMarginTop)
                .setPrivacyClauseView(Color.parseColor("#CCCCCC"), Color.parseColor("#FFA444"), sloganHeight)
                .setPrivacyClauseTextStrings(xieyiData.toArray(new String[0]))
                .setOneLoginAuthListener(new OneLoginAuthListener() {//设置自定义协议弹窗效果
                    @Override
                    public void onOLAuthListener(Context context, final OneLoginAuthCallback checkBoxCallback) {
                        // When the SDK asks for consent, the current network's operatorType picks
                        // one more agreement from OneLoginLogic; its name is also appended to the
                        // prompt text.
                        JSONObject netWorkObject = OneLoginHelper.with().getCurrentNetworkInfo(activity);
                        OneLoginLogic.AgreementInfo agreementInfo = mOneloginLogic.getOneLoginAgreementInfo(netWorkObject.optString("operatorType"));

                        // Copies are made so that appending the extra agreement does not change
                        // the lists OneLoginLogic returns for the clause array.
                        List<String> keywords = new ArrayList<>(mOneloginLogic.getAgreementName());
                        List<String> urls = new ArrayList<>(mOneloginLogic.getAgreeUrl());
                        keywords.add(agreementInfo.getAgreementName());
                        urls.add(agreementInfo.getUrl());

                        TwVerifyAgreementLoginDialog twVerifyAgreementLoginDialog = new TwVerifyAgreementLoginDialog();
                        twVerifyAgreementLoginDialog.setText("为保障您的合法权益，请阅读并同意用户服务协议和隐私政策和" + agreementInfo.getAgreementName(), keywords, urls);
                        // The dialog cannot be cancelled, and only onAgree is wired; it dismisses
                        // the dialog and then reports true to the SDK's checkbox callback.
                        twVerifyAgreementLoginDialog.setCancelable(false);
                        twVerifyAgreementLoginDialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
                            @Override
                            public void onAgree() {
                                twVerifyAgreementLoginDialog.dismiss();
                                checkBoxCallback.onOLAuthCallback(true);
                            }
                        });
                        // Shown through the activity's platform FragmentManager under a fixed tag,
                        // so it is attached to the activity passed to requestToken rather than to
                        // the SDK's auth activity.
                        twVerifyAgreementLoginDialog.show(activity.getFragmentManager(), "TwVerifyAgreementLoginDialog");
                    }
                })
                .build();
        /**
         * 请求一键登录
         */
        OneLoginHelper.with().requestToken(activity, config, new AbstractOneLoginListener() {
            @Override
            public void onResult(final JSONObject jsonObject) {
                Log.i("ONEONE", "onResult = " + jsonObject.toString());
                // The auth page is closed for every result before the status is read; a status
                // other than 200 reaches onRequestTokenFail with an empty message, and only status
                // 200 hands process_id, token and authcode on.
                OneLoginHelper.with().dismissAuthActivity();
                int status_result = jsonObject.optInt("status");
                // 获取token失败
                if (status_result != 200) {
                    if (mAbstractTwOneLoginListener != null) {
                        mAbstractTwOneLoginListener.onRequestTokenFail(status_result, "");
                    }
                    return;
                }

                String process_id = jsonObject.optString("process_id");
                String token = jsonObject.optString("token");
                String authcode = jsonObject.optString("authcode");

                // 获取token成功
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onRequestTokenSuccess(process_id, token, authcode);
                }
            }

            @Override
            public void onAuthActivityCreate(Activity activity) {
                super.onAuthActivityCreate(activity);
                // ORs the window flags of TwConnectSDK's current activity into the auth activity,
                // so flags such as FLAG_FULLSCREEN set on that activity apply here too; this needs
                // TwConnectSDK.getActivity() to be non-null.
                activity.getWindow().addFlags(
                        TwConnectSDK.getInstance().getActivity().getWindow().getAttributes().flags);
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onAuthActivityCreate();
                }
            }

            @Override
            public void onAuthDialogCreate(Dialog dialog) {
                super.onAuthDialogCreate(dialog);
                if (mAbstractTwOneLoginListener != null) {
                    // Dialog creation is reported through the same onAuthActivityCreate callback
                    // as activity creation, so the listener receives one signal for either form.
                    mAbstractTwOneLoginListener.onAuthActivityCreate();
                }
            }

            @Override
            public void onSwitchButtonClick() {
                super.onSwitchButtonClick();
                // The switch-number button closes the page itself and reports event 3 rather than
                // leaving the switch to the SDK.
                OneLoginHelper.with().dismissAuthActivity();
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onOperationEvent(3);
                }
            }

            @Override
            public void actionBeforeAuthDialogShow(Dialog dialog) {
                // The window is made non-focusable before it is shown, and
                // actionAfterAuthDialogShow clears that flag again; without the clear step the
                // dialog would not take key input.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                Window window = dialog.getWindow();
                if (window != null) {
                    // Custom window animations and the cutout layout apply only on API 29 and
                    // above; older versions get just the transparent background, the fullscreen
                    // flag and the no-title request.
                    if (Build.VERSION.SDK_INT >= 29) {
                        window.setWindowAnimations(
                                TwUtils.addRInfo(dialog.getContext(), "style",
                                        "eltator_sec_dialog_animations"));// 自定义动画效果
                    }
                    // 全屏展示时 沉浸式
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    if (Build.VERSION.SDK_INT >= 29) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        //1 代表短边模式
                        int shortEdges = 1;
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.layoutInDisplayCutoutMode = shortEdges;
                        window.setAttributes(lp);
                    }
                }
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }

            @Override
            public void actionAfterAuthDialogShow(Dialog dialog) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            @Override
            public void onBackButtonClick() {
                super.onBackButtonClick();
                Log.i("ONEONE", "onBackButtonClick");
                // The back button closes the page here and reports event 5.
                OneLoginHelper.with().dismissAuthActivity();
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onOperationEvent(5);
                }
            }
        });
    }

    /**
     * 极验xgame 风格的弹窗交互式 UI
     */
    private void xGameStyleRequestToken(final Activity activity, String xieyiUrl) {

        /* 读取协议地址及第三方登录开关 */
        if (TextUtils.isEmpty(mUserAgreeUrl) || TextUtils.isEmpty(mPrivateAgreeUrl)) {
            // A keyword whose name contains 服务 sets the user URL and one containing 隐私 sets the
            // privacy URL, and later matches overwrite earlier ones. This chain sits outside the
            // try below, so a null anywhere in it is caught by requestToken and reported as -1.
            List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywordList = TwConnectSDK.getInstance().getInitBeforeBean().getData().getUserOnceDetail().getKeyword();
            for (int i = 0; i < keywordList.size(); i++) {
                if (keywordList.get(i).getName().contains("服务")) {
                    mUserAgreeUrl = keywordList.get(i).getUrl();
                }
                if (keywordList.get(i).getName().contains("隐私")) {
                    mPrivateAgreeUrl = keywordList.get(i).getUrl();
                }
            }

            // 设置隐藏微信和抖音登录
            try {
                String initJson = (String) SPUtils.get(activity, "INITLOGINDATA", "");
                InitBean initBean = (InitBean) JsonUtils.fromJson(initJson, InitBean.class);
                if (initBean != null && initBean.getData() != null
                        && initBean.getData().getUiConfig() != null) {
                    // The two switches are read only on this lazy path, and a parse or null
                    // failure is printed and leaves the earlier values (0 on a new instance), in
                    // which case initThirdLoginView adds neither the wechat nor the douyin icon.
                    mIsHiddenWeChat = initBean.getData().getUiConfig().getSwitchWxLogin();
                    mIsHiddenDouyin = initBean.getData().getUiConfig().getSwitchDyLogin();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }


        /**
         * 一键登录 UI 界面
         */
        px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_330")));
        // As in the default style, sizes are turned from pixels to dp, but here the card size
        // comes from fixed dimen resources instead of the screen, so it does not change with
        // orientation.
        int dialogHeight = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_305")));
        int agreeTitleTop = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_115")));
        int logoWidth = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_36")));
        // 顶部logo 距离弹窗上边距
        int logoMarginTop = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_20")));
        // 手机号文字大小
        int numMargin = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_22")));
        // 手机号 距离弹窗上边距
        int phoneTop = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_76")));

        int changePhoneTop = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_82")));

        //切换手机号文字大小
        int changePhoneTextSize = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_14")));


        px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_120")));
        px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_150")));
        px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_280")));
        int loginTextTop = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_242")));
        //登录按钮高度
        int loginBtnTop = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_39")));
        int loginBtnTextSize = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_15")));
        // 标语文字大小
        int privacyTextSize = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_12")));
        int privacyHeight = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_13")));
        int spaceHeight = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_2")));


        int privacyWidval = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_300")));
        int checkBoxWidval = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_250")));

        int logoImageSize = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_110")));
        // 登录按钮和顶部的距离
        int loginLogoBtnTop = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_140")));
        // 隐私协议距离顶部的距离
        int logoProTop = px2dpi(activity, (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_245")));

        // 处理协议 以及 协议的URL
        List<String> xieyiData = new ArrayList<>();
        // The clause array is built in the same four-entries-per-agreement layout as in
        // defaultSDKRequestToken.
        xieyiData.add("阅读并同意");
        for (int i = 0; i < mOneloginLogic.getAgreementName().size(); i++) {
            xieyiData.add((String) mOneloginLogic.getAgreementName().get(i));
            xieyiData.add((String) mOneloginLogic.getAgreeUrl().get(i));
            xieyiData.add("");
            xieyiData.add("、");
        }

        xieyiData.add("");
        xieyiData.add("");
        xieyiData.add("");

        OneLoginThemeConfig config = new OneLoginThemeConfig.Builder()
                .setDialogTheme(true, privacyWidval, dialogHeight, 0, 0, false, false)
                .setAuthBGImgPath("eltator_shape_white_round_24")//背景图
                .setAuthNavLayout(0, 0, false, true)
                .setLogoImgView("eltator_ic_xgame_logo", agreeTitleTop, logoWidth, false, logoMarginTop, 0, 0)
                .setNumberView(Color.parseColor("#3D424C"), numMargin, phoneTop, 0, 0)
               .setSwitchView("换号", Color.parseColor("#FF8A2D"), changePhoneTextSize, false, changePhoneTop, 0, loginTextTop)
                .setSloganView(Color.parseColor("#a5a5a5"), privacyTextSize, logoImageSize, 0, 0)

                .setLogBtnLayout("eltator_bg_circel_yellow_90", "eltator_bg_circel_yellow_90", checkBoxWidval, loginBtnTop, loginLogoBtnTop, 0, 0)
                .setLogBtnTextView("本机号码一键登录注册", Color.parseColor("#010101"), loginBtnTextSize)
                // 协议
               .setPrivacyCheckBox("eltator_checkbox_gray_false_2", "eltator_checkbox_gray_true_2", false, privacyHeight, privacyHeight, -spaceHeight)
                .setPrivacyClauseView(Color.parseColor("#656565"), Color.parseColor("#F7C101"), privacyHeight)
                // 协议 layout 大小
                .setPrivacyLayout(checkBoxWidval, logoProTop, 0, 0, true)

                // 协议文字
                .setPrivacyClauseTextStrings(xieyiData.toArray(new String[0]))
                .setOneLoginAuthListener(new OneLoginAuthListener() {
                    @Override
                    public void onOLAuthListener(Context context, final OneLoginAuthCallback checkBoxCallback) {
                        // The consent flow matches the default style: copied base lists plus the
                        // operatorType agreement, shown in a dialog that cannot be cancelled and
                        // reports true on agree.
                        JSONObject netWorkObject = OneLoginHelper.with().getCurrentNetworkInfo(activity);
                        OneLoginLogic.AgreementInfo agreementInfo = mOneloginLogic.getOneLoginAgreementInfo(netWorkObject.optString("operatorType"));

                        List<String> keywords = new ArrayList<>(mOneloginLogic.getAgreementName());
                        List<String> urls = new ArrayList<>(mOneloginLogic.getAgreeUrl());
                        keywords.add(agreementInfo.getAgreementName());
                        urls.add(agreementInfo.getUrl());

                        TwVerifyAgreementLoginDialog twVerifyAgreementLoginDialog = new TwVerifyAgreementLoginDialog();
                        twVerifyAgreementLoginDialog.setText("为保障您的合法权益，请阅读并同意用户服务协议和隐私政策和" + agreementInfo.getAgreementName(), keywords, urls);
                        twVerifyAgreementLoginDialog.setCancelable(false);
                        twVerifyAgreementLoginDialog.setOnButtonResultListener(new TwVerifyAgreementLoginDialog.OnButtonResultListener() {
                            @Override
                            public void onAgree() {
                                twVerifyAgreementLoginDialog.dismiss();
                                checkBoxCallback.onOLAuthCallback(true);
                            }
                        });
                        twVerifyAgreementLoginDialog.show(activity.getFragmentManager(), "TwVerifyAgreementLoginDialog");
                    }
                })
                .build();


        // Registers the third-party row, the logo and the divider with the SDK before requestToken
        // opens the page that shows them.
        initThirdLoginView(activity);

        // 进入授权页面
        OneLoginHelper.with().requestToken(activity, config, new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                OneLoginHelper.with().dismissAuthActivity();
                int status_result = jsonObject.optInt("status");
                // errorCode, not status, is sent with failures; codes -20301, -20302 and -20303
                // are not reported at all, and a missing errorCode reads as 0 and is reported,
                // e.g. with the text ending in [0].
                int errorCode = jsonObject.optInt("errorCode");
                // 获取token失败
                if (status_result != 200) {
                    if (mAbstractTwOneLoginListener != null
                            && errorCode != -20301
                            && errorCode != -20302
                            && errorCode!= -20303) {
                        mAbstractTwOneLoginListener.onRequestTokenFail(errorCode, "一键登录失败[" + errorCode +"]");
                    }
                    return;
                }

                String process_id = jsonObject.optString("process_id");
                String token = jsonObject.optString("token");
                String authcode = jsonObject.optString("authcode");

                // 获取token成功
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onRequestTokenSuccess(process_id, token, authcode);
                }
            }

            @Override
            public void onAuthActivityCreate(Activity activity) {
                // Unlike the default style, the host activity's window flags are not copied onto
                // the auth activity.
                super.onAuthActivityCreate(activity);
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onAuthActivityCreate();
                }
            }

            @Override
            public void onAuthDialogCreate(Dialog dialog) {
                super.onAuthDialogCreate(dialog);
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onAuthActivityCreate();
                }
            }

            @Override
            public void actionBeforeAuthDialogShow(Dialog dialog) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                Window window = dialog.getWindow();
                if (window != null) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        window.setWindowAnimations(
                                TwUtils.addRInfo(dialog.getContext(), "style",
                                        "eltator_sec_dialog_animations"));// 自定义动画效果
                    }
                    // 透明背景并全屏
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    if (Build.VERSION.SDK_INT >= 29) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        //1 代表短边模式
                        int shortEdges = 1;
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.layoutInDisplayCutoutMode = shortEdges;
                        window.setAttributes(lp);
                    }
                }
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }

            @Override
            public void actionAfterAuthDialogShow(Dialog dialog) {
                // After showing, the decor view gets immersive sticky flags that hide the status
                // and navigation bars while the layout extends behind them; then the
                // FLAG_NOT_FOCUSABLE set before showing is cleared.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            @Override
            public void onSwitchButtonClick() {
                super.onSwitchButtonClick();
                // Same switch handling as the default style: the page is closed and event 3 is
                // reported.
                OneLoginHelper.with().dismissAuthActivity();
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onOperationEvent(3);
                }
            }

            @Override
            public void onBackButtonClick() {
                // Unlike the default style, this back handler does not call dismissAuthActivity;
                // it only reports event 5.
                super.onBackButtonClick();
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onOperationEvent(5);
                }
            }
        });
    }

    /**
     * 初始化各三方平台登录
     */
    private void initThirdLoginView(Activity activity) {
        // These sizes stay in raw pixels from getDimension because they go straight into Android
        // LayoutParams of views the SDK adds, not into theme builder calls.
        int widthInt = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_42"));
        // 按钮左右间距
        int logoMargin = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_18"));
        // 分割线高度
        int widthPhoneText = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_14"));
        // logo 大小
        int widthLogo1 = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_115"));
        int widthLogo2 = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_36"));

        int widthLogoMargin1 = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_107"));
        int widthLogoMargin2 = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_20"));

        int widthMarginLineTop = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_190"));

        int widthMarginLineLeft = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_0_5"));
        int lineMarLeft = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_232"));
        int lineMarTop = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_84"));
        // A centered horizontal row placed by a top margin: the first icon is added on every call
        // and sends event 6, the wechat icon (event 7) only when mIsHiddenWeChat is 1, and the
        // douyin icon (event 8) only when mIsHiddenDouyin is 1.
        final LinearLayout linearLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams layoutParamsOther = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsOther.setMargins(0, widthMarginLineTop, 0, 0);

        linearLayout.setLayoutParams(layoutParamsOther);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        final ImageView eltatorImageView = new ImageView(activity);
        eltatorImageView.setImageResource(TwUtils.addRInfo(activity, "mipmap", "eltator_ic_xgame_eltator"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthInt,
                widthInt);
        // Equal left and right margins on every icon leave 2 * logoMargin between neighbouring
        // icons and logoMargin at each end of the row.
        layoutParams.setMargins(logoMargin, 0, logoMargin, 0);
        eltatorImageView.setLayoutParams(layoutParams);
        eltatorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneLoginHelper.with().dismissAuthActivity();
                if (mAbstractTwOneLoginListener != null) {
                    mAbstractTwOneLoginListener.onOperationEvent(6);
                }
            }
        });
        linearLayout.addView(eltatorImageView);

        if (mIsHiddenWeChat == 1) {
            final ImageView weChatImageView = new ImageView(activity);
            weChatImageView.setImageResource(TwUtils.addRInfo(activity, "mipmap", "eltator_ic_xgame_wechat"));
            RelativeLayout.LayoutParams wechatParams = new RelativeLayout.LayoutParams(widthInt,
                    widthInt);
            wechatParams.setMargins(logoMargin, 0, logoMargin, 0);
            weChatImageView.setLayoutParams(wechatParams);
            weChatImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OneLoginHelper.with().dismissAuthActivity();
                    if (mAbstractTwOneLoginListener != null) {
                        mAbstractTwOneLoginListener.onOperationEvent(7);
                    }
                }
            });
            linearLayout.addView(weChatImageView);

        }

        if (mIsHiddenDouyin == 1) {
            final ImageView douYinImageView = new ImageView(activity);
            douYinImageView.setImageResource(TwUtils.addRInfo(activity, "mipmap", "eltator_ic_xgame_douyin"));
            RelativeLayout.LayoutParams douyinParams = new RelativeLayout.LayoutParams(widthInt,
                    widthInt);
            douyinParams.setMargins(logoMargin, 0, logoMargin, 0);
            douYinImageView.setLayoutParams(douyinParams);
            douYinImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OneLoginHelper.with().dismissAuthActivity();
                    if (mAbstractTwOneLoginListener != null) {
                        mAbstractTwOneLoginListener.onOperationEvent(8);
                    }
                }
            });
            linearLayout.addView(douYinImageView);
        }

        AuthRegisterViewConfig authRegisterViewConfig = new AuthRegisterViewConfig.Builder()
                .setRootViewId(0)
                .setView(linearLayout)
                .build();
        // The row is registered as other_login, and the logo and divider below as icon and line,
        // so each view is placed only by its own margins within root view id 0.
        OneLoginHelper.with().addOneLoginRegisterViewConfig("other_login", authRegisterViewConfig);

        //创建自定义LogoView
        ImageView imageView = new ImageView(activity);

        RelativeLayout.LayoutParams layoutLogoParams = new RelativeLayout.LayoutParams(widthLogo1, widthLogo2);
        // The logo is placed by left and top margins in pixels taken from the tw_dp_107 and
        // tw_dp_20 resources, not centered by gravity.
        layoutLogoParams.setMargins(widthLogoMargin1, widthLogoMargin2, 0, 0);
        imageView.setLayoutParams(layoutLogoParams);
        imageView.setImageResource(TwUtils.addRInfo(activity, "mipmap", "eltator_ic_xgame_logo"));

        //创建AuthRegisterViewConfig实例
        AuthRegisterViewConfig registerViewConfigLogo = new AuthRegisterViewConfig.Builder()
                .setRootViewId(0)
                .setView(imageView)
                .build();
        //调用OneLoginHelper的addOneLoginRegisterViewConfig方法进行注册
        OneLoginHelper.with().addOneLoginRegisterViewConfig("icon", registerViewConfigLogo);

        // 分割线
        View view = new View(activity);
        // The divider is a thin view whose width comes from tw_dp_0_5 and height from tw_dp_14,
        // placed by the lineMarLeft and lineMarTop margins.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(widthMarginLineLeft,
                widthPhoneText);
        layoutParams1.setMargins(lineMarLeft, lineMarTop, 0, 0);
        view.setLayoutParams(layoutParams1);
        view.setBackgroundResource(TwUtils.addRInfo(activity, "drawable", "eltator_bg_gradient_white_black_white"));

        //创建AuthRegisterViewConfig实例
        AuthRegisterViewConfig lineLinearLayout = new AuthRegisterViewConfig.Builder()
                .setRootViewId(0)
                .setView(view)
                .build();
        //调用OneLoginHelper的addOneLoginRegisterViewConfig方法进行注册
        OneLoginHelper.with().addOneLoginRegisterViewConfig("line", lineLinearLayout);
    }

    @Override
    public boolean isPreGetTokenSuccess() {
        // Asks the SDK whether the last pre-fetch is still valid instead of keeping local state,
        // so an expired pre-fetch reads false here, the same check that sends requestToken down
        // its -2 path.
        return OneLoginHelper.with().isPreGetTokenResultValidate();
    }
}
