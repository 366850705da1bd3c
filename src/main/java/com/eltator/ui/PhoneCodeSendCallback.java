/*
 * Turns the response to a code-send request into exactly one onSendCodeResult call on the
 * fast-login presenter's view. It passes either the data with a null message or null data with a
 * message. Nothing happens if the view has already been collected.
 */
package com.eltator.ui;

import com.eltator.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.eltator.gamesdk.net.http.BaseCallback;
import com.eltator.gamesdk.net.model.BaseDataV2;

import java.lang.reflect.Type;

public class PhoneCodeSendCallback extends BaseCallback<BaseDataV2> {
    public final FastLoginPresenter presenter;

    public PhoneCodeSendCallback(FastLoginPresenter fastloginPresenter, Type type) {
        super(type);
        this.presenter = fastloginPresenter;
    }

    @Override
    public void onError(int ret, String msg, String url, String params) {
        // For a transport error, only the error text reaches the view; the code, url and params
        // are dropped.
        if (presenter.viewRef.get() != null) {
            ((PhoneLoginCodeView) presenter.viewRef.get()).onSendCodeResult(null, msg);
        }
    }

    @Override
    public void onNext(BaseDataV2 baseData) {
        if (presenter.viewRef.get() != null) {
            // Only error code 0 counts as sent. For example, code 5 with message "busy" produces
            // the text "错误码：5  busy" with null data.
            if (baseData.getErrorCode() == 0) {
                ((PhoneLoginCodeView) presenter.viewRef.get()).onSendCodeResult(baseData, null);
            } else {
                ((PhoneLoginCodeView) presenter.viewRef.get()).onSendCodeResult(null, "错误码：" + baseData.getErrorCode() + "  " + baseData.getErrorMessage());
            }
        }
    }
}
