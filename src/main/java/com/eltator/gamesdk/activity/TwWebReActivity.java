package com.eltator.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.landebex.boom.Boom;
import com.eltator.gamesdk.eventbus.event.TwGetEventNotify;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;
import com.eltator.ui.LoadingHelper;

public class TwWebReActivity extends Activity{
    private final String payUrlKey = "pay_url";//获取目标url
    /**
     * The value stored under this key becomes payChannel, which scheduleFinish compares against
     * alipayChannel.
     */
    private final String backgroundKey = "bg";//获取支付渠道

    private final String alipayChannel = "alipay";//支付宝渠道标识
    private final String upmpChannel = "upmp";//银联渠道标识

    private final String weixinScheme = "weixin:";//微信scheme协议
    /**
     * This scheme is matched with contains(), so it may appear anywhere in the URL; weixinScheme
     * is matched with startsWith() and must lead the URL.
     */
    private final String alipayScheme = "alipays://";//支付宝scheme协议

    /**
     * Payload of the TwGetEventNotify that onBackPressed and onKeyDown post on EventBus after
     * requesting finish().
     */
    private final String closeEvent = "close";//退出时通知
    private RelativeLayout rootLayout;
    private WebView webView;
    /**
     * Passed to startActivityForResult in shouldOverrideUrlLoading; onActivityResult only closes
     * the page when a result carries this code.
     */
    private int requestCode = 9898;//拉起外部支付时的请求码
    /**
     * Created in onCreate, made cancelable when a page finishes, cancelled 1.5 s after an ordinary
     * link by scheduleDialogCancel, and cancelled in onDestroy if it is still showing.
     */
    private Dialog loadingDialog;
    private String payUrl;
    /**
     * Null when the "bg" extra is absent; "alipay".equals(null) is false, so scheduleFinish still
     * schedules the finish in that case.
     */
    private String payChannel;

    /**
     * 外部支付返回当前程序时结束当前页面
     *
     * @param requestCode 请求码
     * @param resultCode  当前程序的响应码
     * @param data        包含信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only launches from shouldOverrideUrlLoading use requestCode; onPageStarted uses plain
        // startActivity, so those hand-offs never produce a result here.
        if (requestCode == this.requestCode) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        webView.setBackground(null);
        finish();
        // finish() only marks the activity to end, so this post still runs in the same call and
        // listeners hear "close" however the payment ended.
        EventBus.getDefault().post(new TwGetEventNotify(closeEvent));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Boom.endEvent("pay", false, "TwWebReActivity  onDestroy");
        // The dialog can still be up when the page closes before scheduleDialogCancel has run;
        // cancelling it here keeps the dialog window from outliving its activity.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        //销毁WebView
        if (webView != null){
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 回退事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled directly instead of through super, so the same close-and-notify
        // sequence as onBackPressed runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            webView.setBackground(null);
            finish();
            EventBus.getDefault().post(new TwGetEventNotify(closeEvent));
        }
        // Returns true for every key code, so each key press is reported as consumed here and is
        // not passed to Activity's default handling.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause, onRestart, onResume and onStart do nothing but add a trace line naming the
        // callback under the "pay" tag.
        Boom.endEvent("pay", false, "TwWebReActivity  onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Boom.endEvent("pay", false, "TwWebReActivity  onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Boom.endEvent("pay", false, "TwWebReActivity  onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Boom.endEvent("pay", false, "TwWebReActivity  onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 延时finish
     */
    private void scheduleFinish() {
        //如果当前支付方式是原生支付宝支付的话则不finish
        if(!(alipayChannel).equals(payChannel))
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Posted on webView's queue and run 1500 ms after the hand-off, so the outside
                    // app has time to open before this page closes; for the "alipay" channel
                    // nothing is posted and the page stays until the back key, the bridge or
                    // onActivityResult closes it.
                    finish();
                }
            },1500);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is caught, traced and shown as a toast, and the activity
        // stays open with whatever was set up before the failure.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
            // The layout and view IDs are looked up from type and name strings through
            // TwUtils.addRInfo rather than referenced as R fields.
            setContentView(TwUtils.addRInfo(TwWebReActivity.this,"layout","eltator_web_recharge"));
            //loading框
            loadingDialog = LoadingHelper.showLoadingDialog(this, "请稍等", false);
            //获取上一个页面传过来的值
            payUrl = getIntent().getStringExtra(payUrlKey);

            webView = findViewById(TwUtils.addRInfo(TwWebReActivity.this, "id", "eltator_web_recharge"));
            rootLayout = findViewById(TwUtils.addRInfo(TwWebReActivity.this, "id", "eltator_web_recharge_layout"));

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            WebSettings webSettings=webView.getSettings();//允许DOM存储
            webSettings.setDomStorageEnabled(true);

            // Registered under "imagelistner", the object name that the script in
            // injectImageClickHook calls, so the two names must change together.
            webView.addJavascriptInterface(new JsImageBridge(this),"imagelistner");
            webView.setWebViewClient(new WebClient());
            webView.setWebChromeClient(new WebChromeClient());
            // Lets http subresources load inside an https payment page; setMixedContentMode needs
            // API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            //拿到手机唤起的支付渠道
            payChannel = getIntent().getStringExtra(backgroundKey);
            //加载目标url
            webView.loadUrl(payUrl);
            Boom.endEvent("pay", false, "当前线程:" + Thread.currentThread().getName() +
                    "  收到原始链接:" + payUrl);
            ToastUtils.toastShow(this, "正在拉起支付...");
        } catch (Exception e) {
            Boom.endEvent("pay", false, "web支付异常:" + e.getMessage());
            ToastUtils.toastShow(this, "web支付异常:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Intercepts payment-scheme URLs at two points, page start and link override, and otherwise
     * leaves loading to the WebView.
     */
    public class WebClient extends WebViewClient {

        /**
         * 页面加载完成后请求
         * @param view
         * @param url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every page that finishes loading, so the click hook is injected again into
            // each new page.
            super.onPageFinished(view, url);
            Boom.endEvent("pay", false, "onPageFinished=" + url);
            if (loadingDialog != null){
                // From here on the user can dismiss the loading dialog; before this it is closed
                // only by code.
                loadingDialog.setCancelable(true);
            }
            //页面加载完成后才执行js
            injectImageClickHook();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The report includes the failing host and path and the device IPs from TwBaseInfo;
            // with this API 23 overload it fires for subresource errors as well as for the main
            // page.
            Boom.endEvent("pay", false, "onReceivedError:host = "+request.getUrl().getHost()+" path = " + request.getUrl().getPath()
                    + "\n玩家IP: ipv4="+ TwBaseInfo.IPV4 + " ipv6=" + TwBaseInfo.IPV6 + "\n错误码:" + error.getErrorCode() + " " + error.getDescription().toString());
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                Log.i("eltator", "onPageStarted-url : " + url);
                Boom.endEvent("pay", false, "onPageStarted = :" + url);
                //支付宝
                //判断是否是支付宝url并拉起支付宝
                if (isAlipayUrl(url)) {
                    // Here the scheme URL is launched with plain startActivity, so no result comes
                    // back to onActivityResult, and the WebView's own load of the URL is not
                    // stopped.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    //延时finish
                    scheduleFinish();
                }
                //微信
                else if (url.startsWith(weixinScheme)){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                   //延时finish
                    scheduleFinish();
                }
            } catch (Exception e) {
                // When no app can handle the URL, startActivity throws ActivityNotFoundException,
                // which lands here and is only printed; scheduleFinish is skipped and the page
                // stays open.
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Overrides the String overload; returning true keeps the WebView from trying to load
            // a payment-scheme URL itself.
            Log.i("eltator", "shouldOverrideUrlLoading-url : " + url);
            try {
                Boom.endEvent("pay", false, "拦截:" + url);
                //支付宝
                if (isAlipayUrl(url)){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivityForResult(intent,requestCode);//支付宝支付返回结果
                    scheduleFinish();
                }
                //微信
                else if (url.startsWith(weixinScheme)){
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),requestCode);//微信支付返回结果
                    scheduleFinish();
                }
                //其他链接交给WebView处理
                else {
                    // For an ordinary link the loading dialog is cancelled 1.5 s later, and the
                    // default result lets the WebView load the link.
                    scheduleDialogCancel();
                    return  super.shouldOverrideUrlLoading(view,url);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error is shown to the user, and true is still returned, so the WebView does
                // not try to load the scheme URL.
                ToastUtils.toastShow(TwWebReActivity.this,"支付拉起异常:"+e.getMessage());
            }
            return true;
        }

        /**
         * 判断是否是支付宝url
         * @param url
         * @return
         */
        private boolean isAlipayUrl(String url){
            if (url.contains(alipayScheme)){
                return true;
            }
            Log.i("pay","return fasle ");
            return false;
        }
    }

    /**
     * Posts the cancel on webView's queue for 1500 ms later; loadingDialog is read when the
     * Runnable runs, not when it is posted.
     */
    private void scheduleDialogCancel() {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {loadingDialog.cancel();
            }
        },1500);
    }

    /**
     * 注入js函数监听
     *
     * 注意,js中调用的对象名要和addJavascriptInterface的第二个参数一致
     */
    private void injectImageClickHook() {
        // 给第一个a标签添加onclick函数，点击时调用本地接口
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"a\");"
                + "objs[0].onclick=function(){"
                + "window.imagelistner.openImage(this.src);  "
                + "}" + "})()");
    }

    public class JsImageBridge {

        public JsImageBridge(Context context) {
        }

        /**
         * 供js调用,结束当前页面
         * @param img
         */
        @JavascriptInterface
        public void openImage(String img) {
            // Any call from the page closes it; the img argument, which the injected script fills
            // with this.src of the clicked first anchor, is ignored.
            finish();
        }
    }
}
