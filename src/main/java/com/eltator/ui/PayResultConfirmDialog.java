/*
 * Confirmation dialog whose two buttons both call the listener's onConfirm and then dismiss. A
 * touch outside the dialog does not close it. onStart sizes the window from dimension resources
 * when they give a positive width, and otherwise from the screen's shorter side.
 */
package com.eltator.ui;

import android.view.View;
import android.view.ViewGroup;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 支付结果确认弹窗
 */

public class PayResultConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    private View notPayView;
    private View payFinishView;
    private PayResultListener resultListener;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_pay_result_confirm";
    }

    @Override
    public void initView(View rootView) {
        notPayView = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_not_pay"));
        payFinishView = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_pay_finish"));

        notPayView.setOnClickListener(this);
        payFinishView.setOnClickListener(this);

        if (getDialog() != null) {
            // Only touches outside are blocked; the dialog closes through either button.
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons give the same callback, so the listener cannot tell which one was pressed.
        if (v == notPayView || v == payFinishView) {
            if (resultListener != null) {
                resultListener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            try {
                float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_pay_result_confirm_dialog_width"));
                float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_pay_result_confirm_dialog_height"));
                // A positive width is required; with a positive width but a non-positive height,
                // the height becomes wrap_content. A failed resource lookup falls through to the
                // screen-based size.
                if (width > 0) {
                    if (height > 0) {
                        getDialog().getWindow().setLayout((int) width, (int) height);
                    } else {
                        getDialog().getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    return;
                }
            } catch (Exception e) {
                // 读取尺寸失败时按屏幕尺寸计算
            }
            // Uses the shorter side, e.g. 1920x1080 landscape gives 864 by 540 pixels.
            if (mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (mDisplayMetrics.heightPixels * 0.8f), (int) (mDisplayMetrics.heightPixels * 0.5f));
            } else {
                getDialog().getWindow().setLayout((int) (mDisplayMetrics.widthPixels * 0.8f), (int) (mDisplayMetrics.widthPixels * 0.5f));
            }

        }
    }

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface PayResultListener {
        void onConfirm();
    }

    public interface DialogActionListener {
        void onPositive();

        void onNegative();
    }

}
