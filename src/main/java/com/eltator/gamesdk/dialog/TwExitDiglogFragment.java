/*
 * A deprecated exit confirmation dialog. onCreateView inflates the layout, wires the two buttons
 * and registers the fragment as a global layout listener. The first layout pass while visible
 * sends one interval report and unregisters. The confirm button reports, notifies the
 * TwExitListener and closes; the other button reports, opens a web page through an ACTION_VIEW
 * intent and closes. onStart makes the window transparent and sets its width from the screen size.
 */
package com.eltator.gamesdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;

import com.eltator.gamesdk.internal.annotation.Removal;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.TwUtils;

@Deprecated
public class TwExitDiglogFragment extends DialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private Button sureButton;
    private Button cancelButton;
    private TwExitListener listener;

    @Override
    public void onGlobalLayout() {
        // Layout passes before the dialog is visible are ignored, and the listener stays
        // registered until a visible pass reports.
        if (isVisible()) {
            LogReportUtils.getDefault().onIntervalReport("640");
            if (getView() != null) {
                // 只上报一次，上报后移除监听
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.findViewById(android.R.id.content);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 80% of the screen height from TwUtils in landscape, or 80% of its width in
            // portrait; for example, a height of 1080 gives 864 px. The height wraps the content.
            if(dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) ((int) TwUtils.getScreenHeight(getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (TwUtils.getScreenWidth(getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Only this constructor sets a listener.
     */
    public TwExitDiglogFragment(TwExitListener listener) {
        this.listener=listener;
    }

    /**
     * The framework re-creates fragments through this constructor, and the listener is then null,
     * so confirming only reports and closes.
     */
    public TwExitDiglogFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before the dialog's content is set, which is why it is the first step here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(TwUtils.addRInfo("layout", "eltator_exit_fragment"), container);
        sureButton = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_exit_sure"));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReportUtils.getDefault().onIntervalReport("660");
                if (listener != null) {
                    listener.exitSuccess(100001);
                }
                dismiss();
            }
        });
        cancelButton = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_exit_cencal"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReportUtils.getDefault().onIntervalReport("650");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://m.portal.example/wap/"));
                startActivity(intent);
                dismiss();
            }
        });
        // Registered each time the view is created; it is removed only in onGlobalLayout, after a
        // visible pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return view;
    }

    @Removal
    @Deprecated
    public interface TwExitListener {
        @Removal
        @Deprecated
        void exitSuccess(int type);
    }
}
