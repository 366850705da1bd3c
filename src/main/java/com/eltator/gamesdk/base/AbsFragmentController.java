/*
 * Base platform Fragment with the same view-model and loading-dialog lifecycle as the dialog
 * variant, plus layout-driven reporting. addViewInflateFinishReport attaches a
 * ViewGlobalLayoutListener to a view. On the first global layout pass while the fragment is
 * visible, the listener sends each action name through LogReportUtils and then removes itself.
 */
package com.eltator.gamesdk.base;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;

/**
 * Desc: Fragment的抽象基类
 */
public abstract class AbsFragmentController<T extends AbsViewModel> extends Fragment {
    public static final String ARGUMENTS_JUMP = "jump";

    /**
     * 当前页面的ViewModel
     */
    protected T viewModel;
    private boolean isDestroyed;

    private Dialog loadingDialog;

    private void cancelLoadingDialog() {
        // The dialog is cancelled only while an activity is attached; otherwise the reference is
        // kept as it is.
        if (null != loadingDialog && loadingDialog.isShowing() && getActivity() != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    private void showDialogForLoading(String msg, boolean canceAble) {
        // Nothing is shown when the fragment is detached or its activity is finishing, and a
        // second call while a dialog is showing keeps the existing dialog.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing() && (loadingDialog == null || !loadingDialog.isShowing())) {
            loadingDialog = SDKPlugin.getInstance().showLoadingDialog(getActivity(), msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = provide();
    }

    @Override
    public void onDestroy() {
        cancelLoadingDialog();
        // Set before viewModel.onDestroyed(), so code reached from that call already sees
        // isDestroyed() as true.
        isDestroyed = true;
        if (null != viewModel) {
            viewModel.onDestroyed();
        }
        super.onDestroy();
    }


    public void setLoadingIndicator(boolean active) {
        if (active) {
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

    /**
     * 布局完成后再上报
     */
    protected void addViewInflateFinishReport(View view, String... actionName) {
        // With this overload mReportNow stays false, so each action goes through onIntervalReport.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewGlobalLayoutListener(view, actionName));
    }

    protected void addViewInflateFinishReport(View view, boolean reportNow, String... actionName) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewGlobalLayoutListener(view, reportNow, actionName));
    }

    private class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        View mView;
        String[] mAction;
        boolean mIsReport;
        /**
         * When false, each action goes to onIntervalReport; when true, each goes to onReport with
         * a null second argument.
         */
        boolean mReportNow = false;// 是否立即上报  默认不是立即上报

        ViewGlobalLayoutListener(View view, String... action) {
            mView = view;
            mAction = action;
        }

        ViewGlobalLayoutListener(View view, boolean reportNow, String... action) {
            mView = view;
            mAction = action;
            mReportNow = reportNow;
        }

        @Override
        public void onGlobalLayout() {
            //忽略不可见的Fragment
            if (!isVisible()) {
                return;
            }

            // Each name in the varargs is reported in the order given; with no names, nothing is
            // reported but the listener is still removed.
            for (String action : mAction) {
                if (mReportNow) {
                    LogReportUtils.getDefault().onReport(action, null);
                } else {
                    LogReportUtils.getDefault().onIntervalReport(action);
                }
            }

            //移除监听
            if (mView != null) {
                // Removing the listener limits each registration to one report;
                // removeOnGlobalLayoutListener needs API 16.
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            mIsReport = true;
        }
    }

    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
