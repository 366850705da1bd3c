/*
 * Handles the reply to a real-name verification request made from a NoticeDialog. On success, if
 * there is a session and a live activity, it reports the age, sets the session's Fcm field to "1",
 * notifies the dialog listener and the event bus, stores a per-user flag and may show data tips.
 * The dialog is dismissed whether or not those steps ran. On error it shows the message and
 * reports failure to the listener, leaving the dialog open.
 */
package com.eltator.ui;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.eventbus.event.AntiOauthEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class AuthCallback extends Callback<AuthenticationBean> {
    public final NoticeDialog noticeDialog;

    public AuthCallback(NoticeDialog noticeDialog, Type mType) {
        super(mType);
        this.noticeDialog=noticeDialog;
    }

    @Override
    public void onNext(AuthenticationBean fcmBean) {
        // The activity check protects the toast and preference write below, which need a live
        // context.
        if (TwBaseInfo.gSessionObj != null && noticeDialog.getActivity() != null && !noticeDialog.getActivity().isFinishing()) {
            fcmBean.setCode(1);
            SDKPlugin.getInstance().getPluginResultListener().onRealNameSuccess(1, fcmBean.getAge());
            TwBaseInfo.gSessionObj.setFcm("1");
            if (NoticeDialog.getDialogListener(noticeDialog) != null) {
                NoticeDialog.getDialogListener(noticeDialog).onSuccess();
            }
            EventBus.getDefault().post(new AntiOauthEvent(true));
            ToastUtils.toastShow(noticeDialog.getActivity(), "认证成功");
            // The key is the uid plus "_FCM", e.g. uid 42 stores 1 under "42_FCM".
            SPUtils.put(noticeDialog.getActivity(), TwBaseInfo.gSessionObj.getUid() + "_FCM", 1);


            // Tip errors are caught so the report and the dismiss below still run.
            try {
                if ("dialog".equals(fcmBean.getPlayero())) {
                    VerifyDialog.getInstance().showDataTips(noticeDialog.getActivity(), fcmBean.getData_tips());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogReportUtils.getDefault().onReport("SDK_HEARD", null);
        }
        noticeDialog.dismiss();
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtils.toastShow(noticeDialog.getActivity(), msg);
        if (NoticeDialog.getDialogListener(noticeDialog) != null) {
            NoticeDialog.getDialogListener(noticeDialog).onFailure();
        }
    }
}
