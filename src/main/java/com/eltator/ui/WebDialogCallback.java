/*
 * Handles the HTTP reply for a WebDialogFragment. A JSON body with ret 1 confirms through the
 * fragment's confirm listener and closes the dialog; any other ret shows the reply's msg as a
 * toast.
 */
package com.eltator.ui;

import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.statistics.util.ToastUtils;

import org.json.JSONObject;

public class WebDialogCallback extends CommomCallBack {
    public final WebDialogFragment dialog;

    public WebDialogCallback(final WebDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public void onSucceed(String content, String url, TwHttpRequest request) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            int ret = jsonObject.optInt("ret");
            // A missing ret reads as 0 and takes the toast path. With no confirm listener, a ret
            // of 1 does nothing and leaves the dialog open.
            if (ret == 1) {
                if (WebDialogFragment.getConfirmListener(dialog) != null) {
                    WebDialogFragment.getConfirmListener(dialog).onConfirm();
                    dialog.dismiss();
                }
            } else {
                ToastUtils.toastShow(dialog.getActivity(), jsonObject.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int ret, String msg) {

    }
}
