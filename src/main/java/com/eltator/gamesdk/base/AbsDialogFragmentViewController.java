/*
 * Base dialog fragment that gets its view model from the subclass's provide() in onCreate and
 * notifies it in onDestroy. It keeps at most one loading dialog, shown through SDKPlugin and
 * switched on or off by setLoadingIndicator, and records destruction for isDestroyed().
 */
package com.eltator.gamesdk.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.statistics.util.ToastUtils;

public abstract class AbsDialogFragmentViewController<T extends AbsViewModel> extends BaseDialogFragment {
    /**
     * 当前页面的ViewModel
     */
    protected T viewModel;
    private boolean isDestroyed;


    private Dialog loadingDialog;

    private void cancelLoadingDialog() {
        // The dialog is cancelled only while the fragment still has an activity; once it is
        // detached, the reference is kept and the dialog is left as it is.
        if (null != loadingDialog && loadingDialog.isShowing() && getActivity() != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    private void showDialogForLoading(String msg, boolean canceAble) {
        // Nothing is shown when the fragment is detached or its activity is finishing, and a call
        // made while a dialog is already showing keeps that dialog instead of stacking a second
        // one.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing() && (loadingDialog == null || !loadingDialog.isShowing())) {
            loadingDialog = SDKPlugin.getInstance().showLoadingDialog(getActivity(), msg);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // provide() is called on each onCreate; before that, viewModel is null.
        viewModel = provide();
    }

    @Override
    public void onDestroy() {
        cancelLoadingDialog();
        // Set before viewModel.onDestroyed(), so any callback reached from there already sees
        // isDestroyed() as true.
        isDestroyed = true;
        if (null != viewModel) {
            viewModel.onDestroyed();
        }
        super.onDestroy();
    }


    public void setLoadingIndicator(boolean active) {
        if (active) {
            // Shows the dialog with an empty message.
            showDialogForLoading("", true);
        } else {
            cancelLoadingDialog();
        }
    }

    public void setLoadingIndicator(boolean active, String msg) {
        if (active) {
            showDialogForLoading(msg, true);
        } else {
            cancelLoadingDialog();
        }
    }


    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract T provide();


    public void showToast(String msg) {
        ToastUtils.toastShow(getActivity(), msg);
    }
}
