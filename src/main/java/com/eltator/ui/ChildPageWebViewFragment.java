/*
 * All the work happens in onCreateView: it inflates the layout, wires the back icon, and reads the
 * arguments bundle to choose between loading a URL and rendering inline HTML. onDestroyView frees
 * the WebView, and a back click removes the fragment through the fragment manager's back stack.
 */
package com.eltator.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * A user-centre sub-page that shows a web page: the "url" argument, or else the "html_content"
 * argument as HTML, under the "title" argument. Back pops it off the back stack.
 */
public class ChildPageWebViewFragment extends AbsFragmentController implements View.OnClickListener {

    private View backButton;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_child_page_webview"), container, false);
        backButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        TextView titleText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_title"));
        webView = (WebView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_webview"));
        backButton.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());

        // The fragment needs arguments: without a bundle this line throws.
        Bundle args = getArguments();
        titleText.setText(args.getString("title"));
        String url = args.getString("url");
        // A null or empty url falls to the HTML branch; with no html_content either, an empty page
        // is shown.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, args.getString("html_content", ""), "text/html", "utf-8", null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super so that the WebView releases its resources together with the
        // view.
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }
}
