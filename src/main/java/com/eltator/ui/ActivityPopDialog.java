/*
 * Shows a campaign pop-up dialog built from the ActivityPopBean.Data passed to setPopData, which
 * must be set before the view is created. initView binds the views and calls setupContent, which
 * starts each image or web load and registers it with a PopLoadController; loads report back
 * through ImageLoadListener or the web progress hook. The controller's complete callback reveals
 * the content and reports the show, and its fail callback closes the dialog. onStart sizes the
 * window from the data's aspect ratio, and JsBridge lets H5 content reload, open browsers and read
 * user and request data.
 */
package com.eltator.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eltator.gamesdk.manager.GameEventRouterManager;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.ActivityPopBean;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 活动弹框
 */
public class ActivityPopDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Data that drives the whole dialog; when it is null, setupContent draws nothing and onStart
     * sizes the window with a ratio of 1.0.
     */
    private ActivityPopBean.Data popData;

    private RelativeLayout contentLayout;
    private ProgressBar loadingBar;
    private RelativeLayout titleLayout;
    private ImageView titleImage;
    private TextView titleText;
    private ImageView frameImage;
    private FrameLayout contentFrame;
    private ImageView closeButton;
    // 不再提醒
    private RelativeLayout noRemindLayout;
    /**
     * Shows the checked or unchecked image for the no-remind option, swapped by the checkbox
     * listener set up in setupContent.
     */
    private ImageView noRemindImage;
    /**
     * Read in onClick: if it is ticked when the dialog closes, the pop is reported as no-remind.
     */
    private CheckBox noRemindCheckBox;
    // 加载控制
    private PopLoadController controller;
    // webView
    private WebView webView;
    // listener
    private PopActionListener listener;

    @Override
    public void initView(View contentView) {
        // Each id is looked up by name through TwUtils.addRInfo rather than through R constants,
        // so the layout named by getLayoutId has to contain views with these names.
        contentLayout = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_content"));
        loadingBar = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_pb_loading"));
        frameImage = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_frame"));
        titleImage = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_title"));
        titleText = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_title"));
        closeButton = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        noRemindLayout = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_notips"));
        titleLayout = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_title"));
        noRemindImage = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_notips"));
        noRemindCheckBox = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_cb_notips"));
        contentFrame = contentView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_fl_content"));

        closeButton.setOnClickListener(this);

        // dialog点击背景，返回按钮禁止退出，一定要关闭
        setCancelable(false);

        // 加载控制器
        controller = new PopLoadController();
        // Runs on success: shows the content, hides the spinner and reports the pop as shown with
        // isNoRemind false.
        controller.setOnCompleteCallback(new Runnable() {
            @Override
            public void run() {
                contentLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                reportNoRemind(false);
            }
        });

        // Any image that fails to load closes the dialog rather than showing it half drawn.
        controller.setOnFailCallback(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });

        // 初始化内容
        setupContent();
    }

    @Override
    public void onClick(View v) {
        // Closing is the only way out because the dialog is not cancelable. The listener and the
        // no-remind report are used only when the box is ticked, but the dialog is dismissed
        // either way.
        if (v == closeButton) {
            if (noRemindCheckBox.isChecked()) {
                if (listener != null) {
                    listener.onPopAction(popData);
                }

                reportNoRemind(true);
            }

            dismiss();
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. Session parameters are added only when the URL
     * starts with "http", which also covers "https"; other schemes are passed through unchanged.
     */
    private void openExternalBrowser2(String url) {
        LogUtil.e("eltator", "openExternalBrowser = " + url);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (url.startsWith("http") || url.startsWith("https")) {
            url = appendSessionParams(url);
        }

        LogUtil.e("eltator", "打开外部浏览器");

        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Always adds session parameters, then opens the URL in TwCommonWebActivity under the "url"
     * extra.
     */
    private void openInnerBrowser2(String url) {
        LogUtil.e("eltator", "openInnerBrowser = " + url);

        url = appendSessionParams(url);

        LogUtil.e("eltator", "打开内部webview");
        Intent webIntent = new Intent(getActivity(), TwCommonWebActivity.class);
        webIntent.putExtra("url", url);
        getActivity().startActivity(webIntent);
    }

    private String appendSessionParams(String url) {
        int questionPos = url.indexOf("?");
        int sharpPos = url.indexOf("#");
        if (sharpPos != -1) {
            // 锚点前加参数，只加一次
            if (questionPos != -1 && questionPos < sharpPos) {
                url = url.substring(0, sharpPos) + "&appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() + url.substring(sharpPos);
            } else {
                url = url.substring(0, sharpPos) + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() + url.substring(sharpPos);
            }
        } else if (questionPos == -1) {
            // 无问号
            url = url + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();
        } else {
            // 有问号
            int infoQuestion = url.lastIndexOf("?");
            if (infoQuestion != -1 && infoQuestion > sharpPos) {
                url = url + "&appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();
            } else {
                url = url + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj.getSessionid();
            }
        }

        return url;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 设置dialog大小
        try {
            // Width-to-height ratio of the content area; header, padding and the no-remind row are
            // added around it.
            double ratio = popData == null ? 1.0 : popData.getAspectRatio();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width, height;
            if (getDialog() != null && getDialog().getWindow() != null) {
                // Landscape worked example: if the dimens resolve to 360, 27, 44 and 21 px and the
                // ratio is 1.5, height = 306 and width = (int)(306-27) * 1.5 + 44 = 462. Showing
                // no-remind raises the height to 327, and the width is capped at the screen width.
                if (dm.widthPixels > dm.heightPixels) {
                    // 横屏：高度固定，宽度按比例计算
                    height = (int) (getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_360")) * 0.85);
                    float headerHeight = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_27"));
                    float leftRightPadding = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_44"));
                    width = (int) ((int) (height - headerHeight) * ratio + leftRightPadding);
                    if (popData != null && popData.getShowNoRemind() == 1) {
                        height = (int) (height + getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_21")));
                    }
                    width = width > dm.widthPixels ? dm.widthPixels : width;
                } else {
                    // 竖屏：宽度固定，高度按比例计算
                    width = (int) (getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_360")) * 0.85);
                    float headerHeight = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_27"));
                    height = (int) ((int) (width - getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_44"))) * ratio + headerHeight);
                    if (popData != null && popData.getShowNoRemind() == 1) {
                        height = (int) (height + getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_21")));
                    }
                    height = height > dm.heightPixels ? dm.heightPixels : height;
                }

                getDialog().getWindow().setLayout(width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each Glide load that uses ImageLoadListener is preceded by controller.addTask, so every load
     * has a task the listener can complete or fail. Content types other than "h5", "image_link"
     * and "image_function" leave the content frame untouched.
     */
    private void setupContent() {
        if (popData == null) {
            return;
        }

        // 不在提醒
        if (popData.getShowNoRemind() == 1) {
            noRemindLayout.setVisibility(View.VISIBLE);
            noRemindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Glide.with(getActivity()).load(popData.getNoRemindCheckedUrl()).into(noRemindImage);
                    } else {
                        Glide.with(getActivity()).load(popData.getNoRemindUncheckedUrl()).into(noRemindImage);
                    }
                }
            });

            // Posted so the view has been laid out and its size is known. The checked image is
            // preloaded at that exact size, so a later tick can show it from cache; this preload
            // also counts as a task.
            noRemindImage.post(new Runnable() {
                @Override
                public void run() {
                    controller.addTask();
                    Glide.with(getActivity()).load(popData.getNoRemindCheckedUrl()).listener(new ImageLoadListener())
                            .override(noRemindImage.getWidth(), noRemindImage.getHeight()).preload();
                }
            });

            controller.addTask();
            Glide.with(getActivity()).load(popData.getNoRemindUncheckedUrl()).listener(new ImageLoadListener()).into(noRemindImage);
        }

        // The title bar is shown if either text or an image exists, but only a non-empty image URL
        // adds a load task.
        if (!TextUtils.isEmpty(popData.getPopTitle()) || !TextUtils.isEmpty(popData.getTitleBarUrl())) {
            titleLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(popData.getPopTitle())) {
            titleText.setText(popData.getPopTitle());
        }

        // 边框
        if (!TextUtils.isEmpty(popData.getFrameUrl())) {
            frameImage.setVisibility(View.VISIBLE);
            controller.addTask();
            Glide.with(getActivity()).load(popData.getFrameUrl()).fitCenter().listener(new ImageLoadListener()).into(frameImage);
        }

        // 标题
        if (!TextUtils.isEmpty(popData.getTitleBarUrl())) {
            controller.addTask();
            Glide.with(getActivity()).load(popData.getTitleBarUrl()).fitCenter().listener(new ImageLoadListener()).into(titleImage);
        }

        // 关闭按钮
        if (!TextUtils.isEmpty(popData.getCloseBtnUrl())) {
            controller.addTask();
            Glide.with(getActivity()).load(popData.getCloseBtnUrl()).fitCenter().listener(new ImageLoadListener()).into(closeButton);
        }

        // 内容区域
        if ("h5".equals(popData.getContentType())) {
            // If the type is "h5" but there is no URL, no web task is added and the content area
            // stays empty.
            if (popData.getContents() != null && !TextUtils.isEmpty(popData.getContents().getH5Url())) {
                setupWebView(popData.getContents().getH5Url());
            }
        } else if ("image_link".equals(popData.getContentType())
                || "image_function".equals(popData.getContentType())) {
            if (popData.getContents() != null) {
                // 链接
                String contentUrl = popData.getContents().getImageUrl();

                // FIT_XY stretches the image to fill the frame, whose size onStart derived from
                // the same aspect ratio.
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                contentFrame.removeAllViews();
                contentFrame.addView(imageView);

                controller.addTask();
                Glide.with(getActivity()).load(contentUrl).listener(new ImageLoadListener()).into(imageView);

                // Taps are handled by PopClickListener, which uses the content type to decide
                // between opening a link and sending an event.
                imageView.setOnClickListener(new PopClickListener());
            }
        }
    }

    private void setupWebView(String url) {
        webView = new WebView(getActivity());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Cookies, including third-party ones, are turned on before any page loads, and flush
        // persists the setting.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieManager.getInstance().flush();

        WebSettings settings = webView.getSettings();

        webView.requestFocusFromTouch();

        webView.setBackgroundColor(0);
        // 启用javascript
        settings.setJavaScriptEnabled(true);

        // 支持缩放，默认为true
        settings.setSupportZoom(false);

        // 调整图片至适合webview
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setLoadWithOverviewMode(true);

        // 缩放操作
        settings.setBuiltInZoomControls(false);

        // 隐藏原生缩放控件
        settings.setDisplayZoomControls(false);

        // 允许js弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 开启 DOM storage
        settings.setDomStorageEnabled(true);
        // 设置可聚焦
        settings.setNeedInitialFocus(true);

        // 设置缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 图片自动加载
        settings.setLoadsImagesAutomatically(true);
        // 字体编码
        settings.setDefaultTextEncodingName("utf-8");
        // 允许媒体自动播放
        settings.setMediaPlaybackRequiresUserGesture(false);
        // 开启混合模式 https http 资源同时加载
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // 设置视图客户端
        webView.setWebViewClient(new WebViewClient());

        // 设置chrome客户端
        webView.setWebChromeClient(new WebChromeClient() {
            boolean progressReported = false;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (newProgress >= 95 && !progressReported) {
                    progressReported = true;
                    controller.completeTask();
                }
            }
        });

        // Pages reach JsBridge under the name "centerTwSDK"; onDestroyView removes the same name.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "centerTwSDK");

        contentFrame.removeAllViews();
        contentFrame.addView(webView);

        // Registered after the view is attached and before loadUrl, so the progress callback
        // always has a pending task to complete.
        controller.addTask();

        webView.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        // Stops loading, unbinds the bridge, detaches and destroys the WebView. Nulling the field
        // makes a later JsBridge.reload do nothing.
        if (webView != null) {
            webView.stopLoading();
            webView.removeJavascriptInterface("centerTwSDK");
            contentFrame.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    private void reportNoRemind(boolean isNoRemind) {
        // Reports a show (false) or a no-remind choice (true) for this pop id; both outcomes are
        // ignored.
        BusinessRepository.provide().reportActivityPop(popData.getPopId(), isNoRemind, new Contract.GetDataCommonCallBack() {
            @Override
            public void onDataNotAvailable(int code, String msg, String requestId) {

            }

            @Override
            public void onSuccess(BaseDataV2 baseData) {

            }
        });
    }

    /**
     * Must be called before the dialog's view is created, because initView and onStart read this
     * value.
     */
    public void setPopData(ActivityPopBean.Data popData) {
        this.popData = popData;
    }

    public void setListener(PopActionListener listener) {
        this.listener = listener;
    }

    /**
     * Layout resource name; the ids looked up in initView must exist in it.
     */
    @Override
    public String getLayoutId() {
        return "eltator_dialog_activity_pop";
    }

    // =================================================================================================================

    public class ImageLoadListener implements RequestListener<Object, GlideDrawable> {

        @Override
        public boolean onResourceReady(GlideDrawable resource, Object model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            Log.e("eltator", "glide onResourceReady");
            controller.completeTask();
            return false;
        }

        @Override
        public boolean onException(Exception e, Object model, Target<GlideDrawable> target, boolean isFirstResource) {
            Log.e("eltator", "glide onException");
            controller.postFailCallback();
            return false;
        }
    }

    /**
     * "image_link" opens the content's h5Url in the inner or outer browser depending on openType,
     * and any other openType does nothing. "image_function" sends functionId as an event, with the
     * pop id as a string under "pop_id".
     */
    public class PopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (popData.getContents() != null) {
                if ("image_link".equals(popData.getContentType())) {
                    // 打开方式inner / outer 两种
                    String openType = popData.getContents().getOpenType();
                    if ("inner".equals(openType)) {
                        openInnerBrowser2(popData.getContents().getH5Url());
                    } else if ("outer".equals(openType)) {
                        openExternalBrowser2(popData.getContents().getH5Url());
                    }
                } else if ("image_function".equals(popData.getContentType())) {
                    // 功能
                    String function = popData.getContents().getFunctionId();
                    Bundle args = new Bundle();
                    args.putString("pop_id", String.valueOf(popData.getPopId()));
                    GameEventRouterManager.gtmInstance().sendEvent(function, args);
                }
            }
        }
    }

    /**
     * Called with the pop data only when the dialog is closed with no-remind ticked.
     */
    public interface PopActionListener {
        void onPopAction(ActivityPopBean.Data popData);
    }

    public class JsBridge {

        public JsBridge(Context context) {
        }

        /**
         * 刷新页面
         */
        @JavascriptInterface
        public void reload() {
            // Reads the field once so the posted task uses the same view; the reload itself is
            // posted because WebView calls must run on its UI thread.
            final WebView view = webView;
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.reload();
                    }
                });
            }
        }

        /**
         * 打开外部浏览器
         */
        @JavascriptInterface
        public void openExternalBrowser(String url) {
            openExternalBrowser2(url);
        }

        /**
         * 打开内部浏览器
         */
        @JavascriptInterface
        public void openInnerBrowser(String url) {
            openInnerBrowser2(url);
        }

        @JavascriptInterface
        public void startActivityUrl(String url) {
            LogUtil.e("url = " + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        /**
         * 获取用户信息
         */
        @JavascriptInterface
        public String getUserData() {
            // Returns a JSON string: always appid; pop_id when data is set; server and role fields
            // when the stored user extra data parses; session_id, user_id and user_name when a
            // session exists. If an exception is thrown, whatever was added before it is still
            // returned.
            JSONObject json = new JSONObject();
            try {
                json.put("appid", TwBaseInfo.gAppId);
                if (popData != null) {
                    json.put("pop_id", popData.getPopId());
                }
                String stringData = TwConnectSDK.getInstance().getUserExtraDataString();
                if (!TextUtils.isEmpty(stringData)) {
                    TWUserExtraData userString = (TWUserExtraData) JsonUtils.fromJson(TwConnectSDK.getInstance().getUserExtraDataString(), TWUserExtraData.class);
                    if (userString != null) {
                        json.put("server_id", userString.getServerID());
                        json.put("server_name", userString.getServerName());
                        json.put("role_id", userString.getRoleID());
                        json.put("role_name", userString.getRoleName());
                        json.put("role_level", userString.getRoleLevel());
                    }
                }
                if (TwBaseInfo.gSessionObj != null) {
                    json.put("session_id", TwBaseInfo.gSessionObj.getSessionid());
                    json.put("user_id", TwBaseInfo.gSessionObj.getUid());
                    json.put("user_name", TwBaseInfo.gSessionObj.getUname());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        /**
         * 请求信息参数
         */
        @JavascriptInterface
        public String getCommonParams() {
            // Returns an empty string when there are no common params; otherwise returns a JSON
            // object of the key/value pairs.
            Map<String, String> params = TwHttpUtils.getInstance().getCommonParams();
            if (params == null) {
                return "";
            }
            JSONObject json = new JSONObject();
            try {
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    json.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }

}
