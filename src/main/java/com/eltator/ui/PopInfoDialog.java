/*
 * Non-cancelable dialog that shows a pop-up announcement built from a PopInfo passed in its
 * arguments under POP_INFO_KEY. initView finds the views, configures the WebView, then calls
 * showPopInfo. showPopInfo fills the title and scrollable body and builds one equal-width button
 * per entry. Each button's meaning string chooses an action: copy, go back, bind phone, log out,
 * quit the app, open externally, or dismiss. onStart sizes the window from dimension resources or
 * from the screen. onDestroy tears the WebView down.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class PopInfoDialog extends AbsDialogFragmentViewController implements View.OnClickListener {
    private WebView webView;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout buttonContainer;
    private ImageView closeButton;
    public static final String POP_INFO_KEY = "popInfo";
    private AnnouncementBean.Data.PopInfo popInfo;
    /**
     * The only URL the WebView loads in place. Any other link it tries to follow is opened in
     * TwCommonWebActivity instead.
     */
    private String url;


    @Override
    public void dismiss() {
        super.dismiss();
        Log.i("eltator", "news dialog dismiss");

    }


    /**
     * No view model is used here.
     */
    @Override
    public AbsViewModel provide() {
        return null;
    }

    /**
     * Only the close icon is registered with this listener. Action buttons get their own listeners
     * in showPopInfo.
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        super.show(manager, tag);
        Log.e("eltator", tag);

    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_announcement";
    }

    /**
     * Runs after super.onDestroy. The WebView is detached, stopped, emptied and destroyed, then
     * the field is cleared. The try block covers cases such as initView returning early on a null
     * root, where webView was never assigned and the first call fails.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

    /**
     * With no PopInfo in the arguments, nothing is changed. With an empty or null button list, the
     * title and body are filled but the button row keeps its layout visibility.
     */
    public void showPopInfo() {
        popInfo = (AnnouncementBean.Data.PopInfo) (getArguments().getSerializable(POP_INFO_KEY));
        if (popInfo == null) {
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        titleView.setText(popInfo.getContentTitle());
        contentView.setText(popInfo.getContentBody());
        final List<AnnouncementBean.Data.PopInfo.Button> list = popInfo.getContentButtons();
        if (list == null || list.size() <= 0) {
            return;
        }
        buttonContainer.setVisibility(View.VISIBLE);

        // Buttons are inflated with no parent, so layout params are set by hand. Zero width with
        // weight 1 splits the row evenly, e.g. three buttons each get a third. Every button after
        // the first gets a tw_dp_5 left margin as a gap.
        for (int i = 0; i < list.size(); i++) {

            final Button btn = (Button) LayoutInflater.from(getActivity())
                .inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_view_announcement_button"),
                    null, false);

            if (btn != null) {

                LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                if (i > 0) {
                    layoutParams.setMargins(
                        (int) (getActivity().getResources().getDimension((TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_5")))),
                        0, 0, 0);
                }
                btn.setLayoutParams(layoutParams);
                // Captured per iteration so each listener acts on its own button's meaning and
                // extra value.
                final AnnouncementBean.Data.PopInfo.Button popButton = list.get(i);
                btn.setText(popButton.getName());

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts the button's extra text on the clipboard and confirms with a toast.
                        // The dialog stays open.
                        if ("copy".equals(popButton.getMeaning())) {
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("label", popButton.getMeaningExt());
                            cm.setPrimaryClip(mClipData);
                            ToastUtils.toastShow(getActivity(), "文本已复制到剪贴板");
                        } else if ("userBack".equals(popButton.getMeaning())) {
                            dismiss();
                        } else if ("bindPhone".equals(popButton.getMeaning())) {
                            TwConnectSDK.getInstance().showBindPhoneView(getActivity());
                        } else if ("userLogout".equals(popButton.getMeaning())) {
                            TwConnectSDK.getInstance().sdkLogout(getActivity());
                            dismiss();
                        } else if ("appLogout".equals(popButton.getMeaning())) {
                            dismiss();
                            TwConnectSDK.getInstance().getActivity().finishAffinity();
                            System.exit(0);
                        } else if ("onFile".equals(popButton.getMeaning())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            LogUtil.e("eltator", "打开外部浏览器 = " + popButton.getMeaningExt());
                            intent.setData(Uri.parse(popButton.getMeaningExt()));
                            getActivity().startActivity(intent);
                        } else {
                            dismiss();
                        }
                    }
                });
                buttonContainer.addView(btn);
            }

        }
    }

    @Override
    public void initView(View rootView) {
        // Without a root view there is nothing to show, so the dialog closes at once.
        if (rootView == null) {
            dismiss();
            return;
        }

        webView = rootView
            .findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_webview"));
        closeButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close"));
        titleView = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_title"));
        contentView = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_content"));
        buttonContainer=rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_ll_button_list"));
        closeButton.setOnClickListener(this);
        //公告详情
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The layout algorithm is set twice, and the later NARROW_COLUMNS setting is the one in
        // effect.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        //允许js自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never navigates on its own. The same URL reloads
            // in place, and others start TwCommonWebActivity. Nothing happens if the activity is
            // missing or finishing.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (!url.equals(PopInfoDialog.this.url)) {
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class)
                            .putExtra("url", url));
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }
        });
        // Zero is a fully transparent colour, so the dialog background shows through the page.
        webView.setBackgroundColor(0);
        // Back presses and outside touches do not close the dialog; only the close icon or a
        // button action does.
        setCancelable(false);
        // Called last because it writes into the views found above.
        showPopInfo();

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);

        // When both dimension resources exist and are positive they set the size outright. A
        // missing resource or a null dialog window throws inside the try, and the screen-based
        // size is used instead.
        try {
            float width = getResources()
                    .getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_announcement_dialog_width"));
            float height = getResources()
                    .getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_announcement_dialog_height"));
            if (width > 0 && height > 0) {
                getDialog().getWindow().setLayout((int) width, (int) height);
                return;
            }
        } catch (Exception ex) {
        }
         /*
         限制dialog窗口大小，如果手机处于竖屏，则是屏幕大小的80%，
         如果是横屏，则是屏幕大小的80%
         */
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // The shorter screen side sets both edges, giving a square. Landscape 1920x1080 gives
        // 864x864, and portrait 1080x1920 also gives 864x864.
        if (d.widthPixels > d.heightPixels) {
            getDialog().getWindow().setLayout((int) (d.heightPixels * 0.8F),
                (int) (d.heightPixels * 0.8F));
        } else {
            getDialog().getWindow().setLayout((int) (d.widthPixels * 0.8F),
                (int) (d.widthPixels * 0.8F));
        }
    }
}
