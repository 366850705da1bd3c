/*
 * Shows a deprecated exit-confirmation dialog for the game. Confirming reports an event, passes
 * result code 100001 to an optional TwExitListener and closes; declining reports another event,
 * opens a fixed web page through an ACTION_VIEW intent and closes. onCreateView builds the
 * untitled content and wires both buttons. onGlobalLayout reports a shown event once the view is
 * laid out and visible, and onStart makes the window transparent and sets its width to 80% of one
 * screen dimension.
 */
package com.eltator.gamesdk.fragmentdialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.eltator.gamesdk.internal.annotation.Removal;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * @describe　 退出游戏的提示框
 **/
@Deprecated
public class TwExitDiglogFragment extends DialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 退出提示框监听
     */
    private TwExitListener exitListener;

    //按钮（确定退出  否）
    private Button sureButton, cancelButton;

    /**
     * 无参的构造器
     */
    public TwExitDiglogFragment() {

    }

    /**
     * The listener lives only in this field, so an instance rebuilt through the no-argument
     * constructor has none; that is why the confirm handler checks it for null before calling it.
     */
    public TwExitDiglogFragment(TwExitListener listener) {
        exitListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is installed, so this
        // call comes before inflating and returning the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(TwUtils.addRInfo("layout", "eltator_exit_fragment"), container);
        //确定退出游戏
        sureButton = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_exit_sure"));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReportUtils.getDefault().onIntervalReport("660");
                if (exitListener != null) {
                    exitListener.exitSuccess(100001);
                }
                dismiss();
            }
        });
        //点击否 弹出wap页面
        cancelButton = (Button) view.findViewById(TwUtils.addRInfo("id", "eltator_exit_cencal"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReportUtils.getDefault().onIntervalReport("650");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://m.gameportal.example/wap/");
                intent.setData(content_url);
                startActivity(intent);
                dismiss();
            }
        });
        // Registers onGlobalLayout so that the shown event is reported after layout rather than at
        // inflation time.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return view;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes can run before the fragment is visible; those are ignored and the listener
        // stays registered. The first visible pass reports once and unregisters, so later passes
        // add no duplicate reports.
        if (isVisible()) {
            LogReportUtils.getDefault().onIntervalReport("640");
            if (getView() != null)
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            View decorView = window.findViewById(android.R.id.content);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Uses the shorter side in either orientation. On a 1920x1080 landscape screen where
            // getScreenHeight returns 1080, the width becomes (int)(1080 * 0.8) = 864 pixels, and
            // the height wraps the content.
            if (dm.widthPixels > dm.heightPixels) {
                int dialogWidth = (int) ((int) TwUtils.getScreenHeight(getActivity()) * 0.8);
                getDialog().getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                int dialogWidth = (int) (TwUtils.getScreenWidth(getActivity()) * 0.8);
                getDialog().getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * 退出回调监听
     */
    @Removal
    @Deprecated
    public interface TwExitListener {

        @Removal
        @Deprecated
        void exitSuccess(int resultCodeValue);
    }

}
