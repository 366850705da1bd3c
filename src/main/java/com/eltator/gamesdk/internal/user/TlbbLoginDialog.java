/*
 * Extends LoginDialog2 with a customer-service icon that opens the service URL in
 * TwCommonWebActivity. The icon is visible only on the AccountLoginView, PhoneLoginView,
 * TlbbPhoneLoginView and WeChatLoginView pages. Each way the parent switches pages (addView,
 * changeView and showView) first lets the superclass do the switch and then sets the icon's
 * visibility for the new page. initView binds the icon before the parent's setup runs, and
 * showPhoneLoginView uses TlbbPhoneLoginView as the phone page.
 */
package com.eltator.gamesdk.internal.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.eventbus.event.LoginEvent;
import com.eltator.gamesdk.internal.user.view.login.AccountLoginView;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginView;
import com.eltator.gamesdk.internal.user.view.login.TlbbPhoneLoginView;
import com.eltator.gamesdk.internal.user.view.login.WeChatLoginView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.ui.LoginDialog2;
import com.eltator.ui.ViewStack;

/**
 * @describe　 天龙八部登录窗口界面
 **/
public class TlbbLoginDialog extends LoginDialog2 {
    private ImageView mImageViewServer;

    @Override
    public void addView(View view) {
        // 添加页面，由于有不显示客服的页面，就需要处理
        super.addView(view);
        // Matching is by simple class name, so a subclass of one of these views has a different
        // simple name and hides the icon.
        if (view.getClass().getSimpleName().equals(AccountLoginView.class.getSimpleName()) ||
                view.getClass().getSimpleName().equals(PhoneLoginView.class.getSimpleName()) ||
                view.getClass().getSimpleName().equals(TlbbPhoneLoginView.class.getSimpleName()) ||
                view.getClass().getSimpleName().equals(WeChatLoginView.class.getSimpleName())) {
            mImageViewServer.setVisibility(View.VISIBLE);
        } else {
            mImageViewServer.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeView(LoginEvent loginEvent) {
        // 切换页面，由于有不显示客服的页面，就需要处理
        super.changeView(loginEvent);
        // Here the page is identified by the event code instead of a view class; only codes 11, 12
        // and 13 show the icon.
        if (loginEvent.getCode() == 11 ||
                loginEvent.getCode() == 12 ||
                loginEvent.getCode() == 13) {
            mImageViewServer.setVisibility(View.VISIBLE);
        } else {
            mImageViewServer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPhoneLoginView() {
        LogReportUtils.getDefault().onIntervalReport("70");
        // Reuses a phone page already on the view stack under this simple name and creates one
        // only when none is found; the cast assumes the stored entry is a TlbbPhoneLoginView.
        ViewStack.StackEntry<FrameLayout> entryView = tryMultiplex(viewStack, TlbbPhoneLoginView.class.getSimpleName());
        TlbbPhoneLoginView tlbbPhoneLoginView = null;
        if (entryView != null) {
            tlbbPhoneLoginView = (TlbbPhoneLoginView) entryView.getValue();
        } else {
            tlbbPhoneLoginView = new TlbbPhoneLoginView(mContext, mOnlyAccountLogin);
        }

        mImageViewRightMenuButton.setVisibility(View.VISIBLE);
        // Going through this class's addView makes the service icon visible, since
        // TlbbPhoneLoginView is one of the matched pages.
        addView(tlbbPhoneLoginView);
    }

    @Override
    public void initView(View view) {
        Log.e("GameSdk", "TlbbLoginDialog->initView");

        // The icon is bound and hidden before super.initView, so the field is already set if the
        // parent's setup leads into addView or showView, both of which dereference it.
        mImageViewServer = (ImageView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_server"));
        mImageViewServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("GameSdk", "登录弹窗->打开客服");
                Intent intent = new Intent(getActivity(), TwCommonWebActivity.class);
                intent.putExtra("url", mServiceUrl);
                getActivity().startActivity(intent);
            }
        });

        mImageViewServer.setVisibility(View.GONE);
        super.initView(view);
    }

    @Override
    public void showView(View view, String name) {
        // 子View显示，由于有不显示客服的页面，就需要处理
        super.showView(view, name);
        if (name.equals(AccountLoginView.class.getSimpleName()) ||
                name.equals(PhoneLoginView.class.getSimpleName()) ||
                view.getClass().getSimpleName().equals(TlbbPhoneLoginView.class.getSimpleName()) ||
                name.equals(WeChatLoginView.class.getSimpleName())) {
            mImageViewServer.setVisibility(View.VISIBLE);
        } else {
            mImageViewServer.setVisibility(View.GONE);
        }
    }
}
