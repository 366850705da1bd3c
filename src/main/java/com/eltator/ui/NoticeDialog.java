/*
 * Dialog fragment that loads the "path" URL into a WebView, sizes its window from the screen and
 * the "aspect_ratio" argument, and exposes a JsBridge to page script. The WebViewClient stores
 * each page URL as it starts loading. isFromNoticeOrigin compares that URL with the initial one,
 * so role data, common parameters and page opening are served only to pages on the same scheme,
 * host and port. URLs opened through the bridge get app and session ids from appendSessionParams.
 * It has no presenter: provide returns null.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mrljdx.security.SecurityUtils;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.internal.MD5;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Map;

import org.json.JSONObject;

public class NoticeDialog extends AbsDialogFragmentViewController {
    /**
     * Initial page URL from the "path" argument; isFromNoticeOrigin compares against it.
     */
    private String url;
    /**
     * volatile because onPageStarted writes it on the UI thread while bridge methods, which
     * WebView runs on its own background thread, read it.
     */
    private volatile String currentPageUrl;
    private WebView webView;
    private ImageView closeButton;

    @Override
    public void dismiss() {
        super.dismiss();
        Log.i("eltator", "news dialog dismiss");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        Log.e("eltator", tag);
    }


    @Override
    public AbsViewModel provide() {
        return null;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_activity";
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(TwUtils.addRInfo("id", "eltator_webview_notice"));
        closeButton = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 开启Javascript
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // 支持通过Javascript打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Replaces the SINGLE_COLUMN algorithm set above; the last call applies.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Page script reaches these methods as window.centerTwSDK.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "centerTwSDK");

        Bundle bundle = getArguments();
        // Arguments must exist and hold "path"; a null bundle throws here.
        url = bundle.getString("path");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // Updated on each main-frame load, so after the page navigates to another origin
                // the bridge checks fail.
                currentPageUrl = pageUrl;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.loadUrl(url);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown failures are logged and ignored; nulling the field makes later reload calls
        // from the bridge do nothing.
        try {
            webView.setOnKeyListener(null);
            webView.stopLoading();
            webView.removeAllViewsInLayout();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A missing "aspect_ratio" reads as 0.
            double heightRatio = getArguments().getFloat("aspect_ratio");
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog() != null && getDialog().getWindow() != null) {
                float closeSize = getActivity().getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_dialog_activity_close_button_size"));
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                // Landscape example: a 2400x1080 screen with closeSize 40 and ratio 0.5 gives
                // dialogW 972 and dialogH (972-40)*0.5 = 466, so setLayout gets width 466 and
                // height 972.
                if (screenWidth > screenHeight) {
                    int dialogW = (int) (0.9 * screenHeight);
                    int dialogH = (int) ((dialogW - closeSize) * heightRatio);
                    getDialog().getWindow().setLayout(dialogH, dialogW);
                } else {
                    // Portrait example with the same values on 1080x2400: dialogW 972 and dialogH
                    // 972*0.5+40 = 526.
                    int dialogW = (int) (0.9 * screenWidth);
                    int dialogH ;
                    dialogH =(int)( dialogW * heightRatio+closeSize);
                    getDialog().getWindow().setLayout(dialogW, dialogH);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isFromNoticeOrigin() {
        // Reads the volatile field once so the null test and the parse use the same value.
        String pageUrl = currentPageUrl;
        // If no page has started yet, or there is no "path", access is refused.
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri notice = Uri.parse(url);
        String scheme = page.getScheme();
        String host = page.getHost();
        return scheme != null && host != null
                && scheme.equalsIgnoreCase(notice.getScheme())
                && host.equalsIgnoreCase(notice.getHost())
                && page.getPort() == notice.getPort();
    }

    /**
     * Adds appid, sessionid and phpsessid (the last two both the session id) before any '#'
     * fragment; gSessionObj must be non-null or this throws.
     */
    private String appendSessionParams(String url) {
        int indexOfQuestionMark = url.indexOf("?");
        int indexOfStartOfAnchor = url.indexOf("#");
        if (indexOfStartOfAnchor != -1) {
            if (indexOfQuestionMark != -1 && indexOfQuestionMark < indexOfStartOfAnchor) {       //问号在锚点前，锚点前面加参数
                // E.g. "h/p?a=1#f" becomes "h/p?a=1&appid=...#f".
                url = url.substring(0, indexOfStartOfAnchor) + "&appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj
                        .getSessionid() + url.substring(indexOfStartOfAnchor);

            } else {
                // Here no '?' precedes '#', e.g. "h/#/p?a=1" becomes "h/?appid=...#/p?a=1",
                // leaving the fragment's own query untouched.
                url = url.substring(0, indexOfStartOfAnchor) + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj
                        .getSessionid() + url.substring(indexOfStartOfAnchor);

            }
        } else if (indexOfQuestionMark == -1) {       //不包含问号
            // E.g. "h/p" becomes "h/p?appid=...&sessionid=...&phpsessid=...".
            url = url + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj
                    .getSessionid();
        } else {
            // With no '#', indexOfStartOfAnchor is -1, so any '?' passes the test below and the
            // params join with '&', e.g. "h/p?a=1" becomes "h/p?a=1&appid=...".
            int indexOfLastQuestionMark = url.lastIndexOf("?");
            if (indexOfLastQuestionMark != -1 && indexOfLastQuestionMark > indexOfStartOfAnchor) {  //最后一个问号在锚点后面（或没有锚点）
                url = url + "&appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj
                        .getSessionid() ;

            } else {
                url = url + "?appid=" + TwBaseInfo.gAppId + "&sessionid=" + TwBaseInfo.gSessionObj.getSessionid() + "&phpsessid=" + TwBaseInfo.gSessionObj
                        .getSessionid();

            }
        }
        return url;
    }

    /**
     * Bridge object exposed to page script; every method except reload returns empty or does
     * nothing unless isFromNoticeOrigin holds.
     */
    public class JsBridge {
        @JavascriptInterface
        public String getRoleInfo() {
            if (!isFromNoticeOrigin()) {
                return "";
            }
            try {
                // Data comes from the stored role JSON plus the session; appid and uid are parsed
                // as int, so a non-numeric value throws and the catch returns empty.
                String userExtraDataString = TwConnectSDK.getInstance().getUserExtraDataString();
                if (!TextUtils.isEmpty(userExtraDataString)) {
                    TWUserExtraData twUserExtraData = JsonUtils.fromJson(userExtraDataString, TWUserExtraData.class);
                    if (twUserExtraData == null) {
                        return "";
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("appid", Integer.parseInt(TwBaseInfo.gAppId));
                    jsonObject.put("role_server_id", twUserExtraData.getServerID());
                    jsonObject.put("role_id", twUserExtraData.getRoleID());
                    jsonObject.put("role_level", twUserExtraData.getRoleLevel());
                    jsonObject.put("username", TwBaseInfo.gSessionObj.getUname());
                    jsonObject.put("uid", Integer.parseInt(TwBaseInfo.gSessionObj.getUid()));
                    String str = "abcdefghijklmnop";
                    // The result is str, then the MD5 string of the JSON, then
                    // SecurityUtils.nativeAes of the JSON with the same 16-character literal and
                    // mode 0.
                    String json = jsonObject.toString();
                    String data = str + MD5.getMD5String(json) + SecurityUtils.nativeAes(json,
                            "abcdefghijklmnop", 0);

                    Log.e("douluo", "getRoleInfo = " + data);
                    return data;
                } else {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public void openExternalBrowser(String url) {
            if (!isFromNoticeOrigin()) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            LogUtil.e("eltator", "openExternalBrowser = " + url);
            // Only URLs starting with "http" get session params; other schemes pass through
            // unchanged to the VIEW intent.
            if (url.startsWith("http") || url.startsWith("https")) {
                url = appendSessionParams(url);
            }

            LogUtil.e("eltator", "打开外部浏览器");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);

        }

        /**
         * 内部webview 专用，传递进来的地址需要添加 参数，封装到一个方法里
         *
         * @param url
         */
        @JavascriptInterface
        public void openInnerBrowser(String url) {
            if (!isFromNoticeOrigin()) {
                return;
            }
            LogUtil.e("eltator", "openInnerBrowser = " + url);
            // Unlike openExternalBrowser, params are appended whatever the scheme.
            url = appendSessionParams(url);
            LogUtil.e("eltator", "打开内部webview");
            Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
            intent.putExtra("url", url);
            getActivity().startActivity(intent);
        }

        @JavascriptInterface
        public void reload() {
            // No origin check here; getWebView returns null after onDestroy, so a late call does
            // nothing.
            if (getWebView(NoticeDialog.this) != null) {
                getWebView(NoticeDialog.this).reload();
            }
        }

        @JavascriptInterface
        public String getCommonParams() {
            if (!isFromNoticeOrigin()) {
                return "";
            }
            Map<String, String> commonParams1 = TwHttpUtils.getInstance().getCommonParams();
            // A null map yields "" rather than "{}".
            if (commonParams1 == null) {
                return "";
            }

            JSONObject jsonObject = new JSONObject();
            try {
                // Each entry becomes a JSON string field; if a put throws, the loop stops but the
                // fields added so far are still returned.
                for (String key : commonParams1.keySet()) {
                    jsonObject.put(key, commonParams1.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * The context is not stored; the methods use the enclosing fragment instead.
         */
        public JsBridge(Context context) {
        }
    }

    /**
     * Static accessor used by JsBridge.reload.
     */
    public static WebView getWebView(NoticeDialog twNoticeAlertDialog) {
        return twNoticeAlertDialog.webView;
    }

    /**
     * Outcome callbacks for the verification flow; AuthCallback calls onSuccess and onFailure.
     */
    public interface DialogListener {
        void onFailure();

        void onCancel();

        void onSuccess();
    }

}
