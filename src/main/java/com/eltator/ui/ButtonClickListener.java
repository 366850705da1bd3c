/*
 * Acts on a click on a configurable announcement-popup button according to its meaning string.
 * copy puts the extra value on the clipboard. userBack closes the dialog, and so does any meaning
 * not listed. bindPhone opens the SDK's phone-binding view, and userLogout logs out and then
 * closes. appLogout finishes the task and ends the process, and onFile opens the extra value as a
 * URI in another app. The host activity is reached by casting the dialog to
 * AbsDialogFragmentViewController.
 */
package com.eltator.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.net.model.AnnouncementBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LogUtil;

public class ButtonClickListener implements View.OnClickListener {

    private final DeleteAccountDialog dialog;
    private final AnnouncementBean.Data.PopInfo.Button buttonConfig;

    public ButtonClickListener(DeleteAccountDialog dialog, AnnouncementBean.Data.PopInfo.Button buttonConfig) {
        this.dialog = dialog;
        this.buttonConfig = buttonConfig;
    }

    @Override
    public void onClick(View v) {
        // The constant is always the receiver of equals, so a null meaning matches no branch and
        // reaches the final else instead of throwing.
        if ("copy".equals(buttonConfig.getMeaning())) {
            //复制数据到粘贴板
            ClipboardManager clipboard =
                    (ClipboardManager) ((AbsDialogFragmentViewController) (Object) dialog).getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", buttonConfig.getMeaningExt());
            clipboard.setPrimaryClip(clip);
            ToastUtils.toastShow(((AbsDialogFragmentViewController) (Object) dialog).getActivity(), "文本已复制到剪贴板");
        } else if ("userBack".equals(buttonConfig.getMeaning())) {
            //返回
            dialog.dismiss();
        } else if ("bindPhone".equals(buttonConfig.getMeaning())) {
            //绑定手机
            TwConnectSDK.getInstance().showBindPhoneView(((AbsDialogFragmentViewController) (Object) dialog).getActivity());
        } else if ("userLogout".equals(buttonConfig.getMeaning())) {
            //返回登录页
            TwConnectSDK.getInstance().sdkLogout(((AbsDialogFragmentViewController) (Object) dialog).getActivity());
            dialog.dismiss();
        } else if ("appLogout".equals(buttonConfig.getMeaning())) {
            //关闭app
            dialog.dismiss();
            // Finishes the SDK's current activity and every activity below it in its task, then
            // System.exit ends the whole process, so nothing after this line runs.
            TwConnectSDK.getInstance().getActivity().finishAffinity();
            System.exit(0);
        } else if ("onFile".equals(buttonConfig.getMeaning())) {
            //跳转外部浏览器
            Intent action = new Intent();
            // ACTION_VIEW with the parsed URI lets the system choose a handler; if no installed
            // app can handle it, startActivity throws ActivityNotFoundException.
            action.setAction("android.intent.action.VIEW");
            LogUtil.e("eltator", "打开外部浏览器 = " + buttonConfig.getMeaningExt());
            Uri content_url = Uri.parse(buttonConfig.getMeaningExt());
            action.setData(content_url);
            ((AbsDialogFragmentViewController) (Object) dialog).getActivity().startActivity(action);
        } else {
            dialog.dismiss();
        }
    }
}
