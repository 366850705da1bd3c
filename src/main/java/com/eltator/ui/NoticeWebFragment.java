/*
 * Loads the first notice's URL into a WebView and prefixes a signed session login URL when a
 * session with a uid exists and the URL lacks phpsessid= or time=. The NoticeBean arrives over
 * EventBus after onCreateView has registered and initWebView has created the WebView. Links
 * containing the stored notice URL stay in this WebView, and other links open TwCommonWebActivity,
 * signed the same way. UpdateLoginCallback stores refreshed login info and then fires a menu
 * action, doing nothing if the fragment is no longer added.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

import static com.eltator.gamesdk.status.TwBaseInfo.gSessionObj;

public class NoticeWebFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private WebView webView;
    /**
     * Unsigned URL of the first notice, kept so shouldOverrideUrlLoading can recognise in-page
     * navigation by substring.
     */
    private String noticeUrl;
    private View rootView;
    private Context context;

    /**
     * Returns a login prefix ending in "&url=", to which the target URL is appended. time is in
     * whole seconds (5,999 ms gives 5). sign is the MD5 of session id + time + uid + a fixed
     * suffix, matching the values in the query. Without a session the prefix is only "&url=".
     */
    private String buildBaseUrl() {
        long time = System.currentTimeMillis() / 1000;
        return (gSessionObj == null ? "" : ("https://www.sdk-portal.example/api/hdlogin/sdk_android.php?phpsessid="
                + gSessionObj.getSessionid() + "&userid=" + gSessionObj.getUid()
                + "&time=" + time + "&sign="
                + MD5.getMD5String(gSessionObj.getSessionid() + time
                + gSessionObj.getUid() + "<SIGN_SALT>")) + "&url=");
    }

    public NoticeWebFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        if (rootView == null) {
            rootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_notice_newmessage"),null);
        }
        // The reused root may still have a parent from an earlier container, so it is detached
        // before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        initWebView(rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NoticeBean noticeBean) {
        if (noticeBean != null && noticeBean.getData() != null && noticeBean.getData().size() > 0) {
            // Only the first notice is shown; any others are ignored.
            noticeUrl = noticeBean.getData().get(0).getURL();
            String urlString = noticeBean.getData().get(0).getURL();
            // With a session, "a?phpsessid=1&time=2" loads unchanged, while a URL missing either
            // key loads as buildBaseUrl() + url. Without a session or uid the raw URL loads.
            if (gSessionObj != null && gSessionObj.getUid() != null) {
                if (urlString.contains("phpsessid=") && urlString.contains("time=")) {
                    Log.i("GameSDK", "all params url");
                } else {
                    urlString = buildBaseUrl() + urlString;
                }
                webView.loadUrl(urlString);
            } else {
                webView.loadUrl(urlString);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // Reports once, on the first layout pass while visible, then removes itself.
        if (isVisible()) {
            LogReportUtils.getDefault().onIntervalReport("480");
            if (rootView != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * webView加载
     *
     * @param rootView 根结点
     */
    private void initWebView(View rootView) {
        webView = (WebView) rootView.findViewById(TwUtils.addRInfo("id", "eltator_wv_notice"));
        webView.getSettings().setJavaScriptEnabled(true);
        // 支持缩放
        webView.getSettings().setSupportZoom(true);
        // 提高网页渲染的优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Uses cached resources when present, even expired ones, and goes to the network only
        // otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.setWebViewClient(new NoticeWebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);// 设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setUseWideViewPort(true);
        // Combined with the wide viewport, pages start at 70 percent scale.
        webView.setInitialScale(70);
    }

    public class NoticeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL returns true, so the WebView never navigates on its own. Matching URLs are
            // loaded here explicitly, and the rest go to a separate activity.
            if (url.contains(noticeUrl)) {
                view.loadUrl(url);
            } else {
                // Skipped when the fragment is detached, since startActivity needs a host
                // activity.
                if (getActivity() != null) {
                    String urlString = url;
                    if (gSessionObj != null && gSessionObj.getUid() != null) {
                        if (urlString.contains("phpsessid=") && urlString.contains("time=")) {
                            Log.e("GameSDK", "in params url");
                        } else {
                            urlString = buildBaseUrl() + url;
                        }
                    }
                    startActivity(new Intent(context, TwCommonWebActivity.class)
                            .putExtra("url", urlString));
                }
            }
            return true;
        }

    }

    /**
     * 刷新用户信息之后的回调
     */
    public static class UpdateLoginCallback implements Contract.LoginCallback {
        private final MenuController.MenuActionListener listener;
        private final NoticeWebFragment fragment;
        private final Activity activity;

        public UpdateLoginCallback(NoticeWebFragment fragment, Activity activity, MenuController.MenuActionListener actionListener) {
            this.fragment = fragment;
            this.activity = activity;
            this.listener = actionListener;
        }

        @Override
        public void onLoginSuccess(LoginInfoBean loginInfoBean) {
            // If the fragment was removed while the request ran, the result is dropped, including
            // the session update.
            if (!fragment.isAdded()) {
                return;
            }
            AccountHistoryPopup.refreshAdapter();
            // The session info is stored before the listener runs, so the action sees the
            // refreshed login.
            gSessionObj.setInfoBean(activity, loginInfoBean);

            if (listener != null) {
                listener.onAction();
            }
        }

        @Override
        public void onLoginFail(int errorCode, String errorMessage, String url, String params, String requestId) {
            if (!fragment.isAdded()) {
                return;
            }
            AccountHistoryPopup.refreshAdapter();
            // The toast shows the server's error code and message.
            ToastUtils.toastShow(activity, "更新信息失败（错误码：" + errorCode + "   " + errorMessage + "） ");
        }
    }
}
