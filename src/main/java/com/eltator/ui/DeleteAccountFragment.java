/*
 * First step of account deletion. onCreateView fills the screen from the logout detail of a cached
 * init response and keeps its commit text in commitText, which the click handler and the inner web
 * client read later. Back and cancel report an event and pop the back stack. OK reports another
 * event and puts DeleteAccountRealNameFragment into the same container, handing commitText over as
 * its success tips. No view model backs this screen.
 */
package com.eltator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class DeleteAccountFragment extends AbsFragmentController implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView contentView;
    private RelativeLayout bottomLayout;
    private Button cancelButton;
    private Button okButton;
    /**
     * Stays null unless a logout detail is found in the cached data. A null value is then passed
     * on as null tips, and the web client loads every link in place.
     */
    private String commitText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_delete_account"), container, false);
        backButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        titleView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_content_title"));
        contentView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_content"));
        bottomLayout = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_rl_bottom"));
        cancelButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_cancel"));
        okButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_ok"));

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // An empty result, the default when nothing is cached, skips all filling, so the title,
        // text and bottom bar keep whatever the layout gives them.
        String s = (String) SPUtils.get(getActivity(), "initbeforebean数据", "");
        if(!TextUtils.isEmpty(s)){
            InitBeforeBean initBeforeBean = (InitBeforeBean) JsonUtils.fromJson(s, InitBeforeBean.class);
            // Each level is checked in turn; a gap anywhere leaves the screen as inflated.
            if(initBeforeBean!=null && initBeforeBean.getData()!=null && initBeforeBean.getData().getLogoutDetail() !=null){
                titleView.setText(initBeforeBean.getData().getLogoutDetail().getGameTitle());
                contentView.setText(initBeforeBean.getData().getLogoutDetail().getGameText());
                commitText = initBeforeBean.getData().getLogoutDetail().getCommitText();
                // Type 1 hides the cancel and OK bar, leaving only the back arrow, so the user
                // cannot go on to the real-name step from here; any other type shows the bar.
                if(initBeforeBean.getData().getLogoutDetail().getType() == 1){
                    bottomLayout.setVisibility(View.GONE);
                }else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }


    @Override
    public AbsViewModel provide() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if(v == backButton || v == cancelButton){
            LogReportUtils.getDefault().onIntervalReport("374");
            getFragmentManager().popBackStack();
        }else if(v == okButton){
            LogReportUtils.getDefault().onIntervalReport("372");

            // The next step goes into the same container that holds this fragment's view, so the
            // view must exist and the container must have an id.
            ViewGroup container = (ViewGroup) getView().getParent();
            DeleteAccountRealNameFragment fragment = new DeleteAccountRealNameFragment();
            Bundle bundle = new Bundle();
            bundle.putString(DeleteAccountRealNameFragment.DELETE_SUCCESS_TIPS, commitText);
            fragment.setArguments(bundle);
            // Being on the back stack lets back on the next step return here.
            // commitAllowingStateLoss commits even after the activity has saved its state, at the
            // risk that the change does not survive a restore.
            getFragmentManager().beginTransaction()
                    .replace(container.getId(), fragment)
                    .addToBackStack("DeleteAccountRealNameFragment")
                    .commitAllowingStateLoss();
        }
    }


    /**
     * Links containing commitText, or every link when it is null, load in place. Other links open in a separate web activity, and
     * only when an activity and a session uid exist.
     */
    public class DeleteAccountWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // For example, with commitText "abc" any url containing "abc" loads in this WebView.
            if (commitText == null || url.contains(commitText)) {
                view.loadUrl(url);
            }else {
                //打开网页并传入参数
                if (getActivity() != null && TwBaseInfo.gSessionObj != null && TwBaseInfo.gSessionObj.getUid() != null) {
                    String url2;
                    // A url carrying both markers is opened unchanged. Otherwise commitText is put
                    // in front, so commitText "abc" and url "xyz" give "abcxyz".
                    if (url.contains("phpsessid=") && url.contains("time=")) {
                        url2 = url;
                        Log.e("GameSdk", "in params url");
                    } else {
                        url2 = commitText + url;
                    }
                    startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", url2));
                }

            }

            // Returning true stops the WebView from loading the url on its own; in-place loads
            // happen only through the explicit loadUrl above.
            return true;
        }

    }
}
