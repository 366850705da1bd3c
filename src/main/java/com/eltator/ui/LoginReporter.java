/*
 * Extends the base log reporter with an account-migration prompt. initLogReport registers an SDK
 * listener whose success result may queue a TransferAccountDialog. onLoginResult sets the
 * TRANSFER_KEY preference so later successes skip that prompt. The dialog's no-tips checkbox
 * writes the same preference.
 */
package com.eltator.ui;

import android.content.Context;
import android.os.Bundle;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKListener;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.DialogShowManager;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.utils.SPUtils;

public class LoginReporter extends AbstractReporter {
    /**
     * Preference key whose true value suppresses the migration dialog. It is written here after
     * login and by TransferAccountDialog under the same literal.
     */
    public static final String TRANSFER_KEY = "tlbb_transfer";
    @Override
    public void initLogReport(Context context) {
        super.initLogReport(context);
        TWSDK.getInstance().setSDKListener(new TWSDKListener() {
            @Override
            public void onResult(int ret, String msg) {
                // 成功或者失败回调监听
                try {
                    // The dialog is queued only when ret is 1, the init config's migrate flag is 1
                    // and the preference is false. Any exception, such as a null in the config
                    // getter chain, is printed and ignored.
                    if (ret == 1) {
                        // 显示账号迁移弹窗
                        if (TwConnectSDK.getInstance().getInitBean().getData().getUiConfig().getWmTlMigrate() == 1) {
                            boolean tlbb_transfer = (boolean) SPUtils.get(TwConnectSDK.getInstance().getActivity(), TRANSFER_KEY, false);
                            if (tlbb_transfer) return;// 已设置不再提示
                            TransferAccountDialog transferAccountDialog = new TransferAccountDialog();
                            DialogShowManager
                                    .getInstance()
                                    .enqueue(TwConnectSDK.getInstance().getActivity(), transferAccountDialog,
                                            "TlbbTransferAccountDialog");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAuthResult(TwUser user, boolean b) {
            }
        });
    }

    @Override
    public void onLoginResult(String username, String userId) {
        super.onLoginResult(username, userId);
        SPUtils.put(TwConnectSDK.getInstance().getActivity(), TRANSFER_KEY,true);// 登录后，不弹出迁移对话框
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        super.onCreateReport(context, savedInstanceState);
    }
}
