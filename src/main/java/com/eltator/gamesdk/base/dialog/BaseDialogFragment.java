/*
 * Abstract base for the SDK's dialog fragments: a subclass names its layout resource and fills the
 * inflated view in initView, while this class prepares, sizes, shows and dismisses the dialog
 * window. onAttach stores the activity, onCreateView makes the window transparent, fullscreen and
 * titleless before inflating the layout, and onStart sets the window size from dimension or ratio
 * resources. show and dismiss first ask isStateSaved and switch to state-loss commits when the
 * FragmentManager has already saved its state. The addViewInflateFinishReport helpers register
 * one-shot layout listeners that send report actions through LogReportUtils once the fragment is
 * visible.
 */
package com.eltator.gamesdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Filled once on the first onStart and reused afterwards; only its shorter side is used, so
     * the cached value gives the same size in either orientation.
     */
    protected DisplayMetrics mDisplayMetrics;
    /**
     * Set in onAttach and used for resource lookups in onCreateView, so it is only valid after
     * attachment.
     */
    public Activity mContext;

    /**
     * Called once per onCreateView with the inflated root, after the dialog window has been
     * configured.
     */
    public abstract void initView(View view);

    /**
     * Returns a layout resource name, not a numeric id; it is resolved with the "layout" type
     * before inflating.
     */
    public abstract String getLayoutId();


    @Override
    public void dismiss() {
        // Dismissing normally after the manager saved its state throws IllegalStateException, so
        // in that case, or with no manager, the state-loss variant is used.
        if (isStateSaved(getFragmentManager())) {
           super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    public void dismiss(boolean allowStateLoss) {
        if (allowStateLoss) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }
    /**
     * A null manager counts as saved, which sends callers down the state-loss path instead of the
     * normal commit.
     */
    private boolean isStateSaved(FragmentManager manager) {
        if (manager == null){
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return manager.isStateSaved();
        }
        // 低版本通过反射读取 mStateSaved，读取失败时按已保存处理
        try {
            Field saved = manager.getClass().getDeclaredField("mStateSaved");
            saved.setAccessible(true);
            return saved.getBoolean(manager);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return true;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, setShowsDialog(false) makes the framework treat this as a plain fragment
        // instead of trying to attach the view to a dialog.
        if (getDialog() == null) {
            this.setShowsDialog(false);
        }
        // Any exception from the framework setup is printed and swallowed so the fragment carries
        // on.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new WeakDialog(getActivity(), getTheme());
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is ignored; the view returned is always the one inflated below.
        super.onCreateView(inflater, container, savedInstanceState);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // On Android 10 and later an animation style, resolved by name, is applied to the
                // window.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    window.setWindowAnimations(TwUtils.addRInfo(mContext, "style", "eltator_sec_dialog_animations"));
                }
                // Color value 0 is fully transparent, so only the layout's own background is
                // visible.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (android.os.Build.VERSION.SDK_INT >= 29) { // 刘海屏全屏显示FLAG
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);
                }
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            }
            // A window feature must be requested before content is added, which is why this runs
            // before the layout is inflated and attached.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // The layout name is turned into a resource id by type and name; initView then runs on the
        // result.
        View view = inflater.inflate(TwUtils.addRInfo(mContext, "layout", getLayoutId()), container);
        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mDisplayMetrics == null) {
            mDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        }

        // Size is chosen in order: both fixed dimensions above zero give an exact size, a fixed
        // width with zero height gives that width and wrapped height, otherwise width and height
        // ratios are read from string resources.
        float widthDivisionFactor;
        float heightDivisionFactor;
        try {
            float dialogFixedWidth = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_login_dialog_width"));
            float dialogFixedHeight = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_login_dialog_height"));
            if (dialogFixedWidth > 0.0f && dialogFixedHeight > 0.0f) {
                getDialog().getWindow().setLayout((int) dialogFixedWidth, (int) dialogFixedHeight);
                return;
            } else if (dialogFixedWidth > 0.0f && dialogFixedHeight == 0.0f) {
                getDialog().getWindow().setLayout((int) dialogFixedWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                return;
            }

            widthDivisionFactor = Float.parseFloat(getResources().getString(TwUtils.addRInfo(getActivity(), "string", "eltator_login_dialog_w_radio")));
            heightDivisionFactor = Float.parseFloat(getResources().getString(TwUtils.addRInfo(getActivity(), "string", "eltator_login_dialog_h_radio")));
            // Both ratios must be positive; if either is not, both fall back to 0.9 and 0.7.
            if (widthDivisionFactor > 0.0f && heightDivisionFactor > 0.0f) {
            } else {
                widthDivisionFactor = 0.9f;
                heightDivisionFactor = 0.7f;
            }
        } catch (Throwable e) {
            widthDivisionFactor = 0.9f;
            heightDivisionFactor = 0.7f;
        }

        if (getDialog() == null || getDialog().getWindow() == null)
            return;
        // Both sides scale from the shorter screen side; on a 1080 by 2340 screen with default
        // ratios the window is 972 by 756 pixels.
        int min = Math.min(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
        Window window = getDialog().getWindow();
        window.setLayout(
                (int) (min * widthDivisionFactor), (int) (min * heightDivisionFactor));
    }

    public void show(Activity activity, String tag) {
        // A finishing activity gets no dialog, and nothing is committed to its manager.
        if (activity.isFinishing()) {
            return;
        }
        show(activity.getFragmentManager(), tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A fragment already added and visible under the same tag blocks a second copy; one that
        // is added but hidden does not.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            return;
        }
        // After state is saved, super.show would throw, so the fragment is added with
        // commitAllowingStateLoss instead.
        if (isStateSaved(manager)) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }
    }


    /**
     * 视图inflate完成，进行上报行为动作
     *
     * @param view   根视图;
     * @param action 上报行为动作;
     */
    protected void addViewInflateFinishReport(View view, String action, JSONObject paramsJsObj) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewGlobalLayoutListenerWithExt(view, action, paramsJsObj));
    }

    /**
     * 视图inflate完成，进行上报行为动作
     *
     * @param view      根视图;
     * @param reportNow true: 立即上报
     *                  false: 间隔上报;
     * @param action    上报行为动作;
     */
    protected void addViewInflateFinishReport(View view, boolean reportNow, String action, JSONObject paramsJsObj) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewGlobalLayoutListenerWithExt(view, reportNow, action, paramsJsObj));
    }

    /**
     * 视图显示后，间隔上报action;
     *
     * @param view
     * @param action
     */
    protected void addViewInflateFinishReport(View view, String... action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewGlobalLayoutListener(view, action));
    }

    /**
     * With reportNow true each action is reported at once with null params; otherwise each goes to
     * interval reporting.
     */
    protected void addViewInflateFinishReport(View view, boolean reportNow, String... action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewGlobalLayoutListener(view, reportNow, action));
    }

    /**
     * One-shot listener that reports a single action with its JSON params on the first global
     * layout while the fragment is visible.
     */
    private class ViewGlobalLayoutListenerWithExt implements ViewTreeObserver.OnGlobalLayoutListener {
        View mView;
        /**
         * Left false by the three-argument constructor, so that form uses interval reporting.
         */
        boolean mReportNow = false;
        String mAction;
        JSONObject mParamsJsObj;
        boolean mIsReport;

        public ViewGlobalLayoutListenerWithExt(View view, boolean reportNow, String action, JSONObject paramsJsObj) {
            mView = view;
            mReportNow = reportNow;
            mAction = action;
            mParamsJsObj = paramsJsObj;
        }

        public ViewGlobalLayoutListenerWithExt(View view, String action, JSONObject paramsJsObj) {
            mView = view;
            mAction = action;
            mParamsJsObj = paramsJsObj;
        }

        @Override
        public void onGlobalLayout() {
            // This is the outer fragment's visibility; layouts while it is hidden are ignored and
            // the listener stays registered for a later pass.
            if (!isVisible()) {
                return;
            }
            if (mReportNow) { // 立即上报
                LogReportUtils.getDefault().onReport(mAction, mParamsJsObj);
            } else {// 间隔上报;
                LogReportUtils.getDefault().onIntervalReport(mAction, mParamsJsObj);
            }
            if (mView != null) {
                // Removing itself here limits the report to once per registration.
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            mIsReport = true;
        }
    }

    /**
     * One-shot listener like the one above but for several actions, all sent without params.
     */
    private class ViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View mView;
        boolean mReportNow = false;
        String[] mAction;
        boolean mIsReport;

        ViewGlobalLayoutListener(View view, boolean reportNow, String... action) {
            mView = view;
            mAction = action;
            mReportNow = reportNow;
        }

        ViewGlobalLayoutListener(View view, String... action) {
            mView = view;
            mAction = action;
        }

        @Override
        public void onGlobalLayout() {
            if (!isVisible()) {
                return;
            }
            // Actions are reported in the order given; an empty array reports nothing but still
            // unregisters the listener.
            for (String actionItem : mAction) {
                if (mReportNow) { // 立即上报
                    LogReportUtils.getDefault().onReport(actionItem, null);
                    continue;
                }
                LogReportUtils.getDefault().onIntervalReport(actionItem);
            }
            if (mView != null) {
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            mIsReport = true;
        }
    }
}
