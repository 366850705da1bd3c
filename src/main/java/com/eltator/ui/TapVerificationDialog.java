/*
 * Shows a dialog that cannot be cancelled, in which the user taps the characters of a
 * four-character text drawn from a character pool. The text is both displayed and handed to
 * TapVerificationView, which reports pass or fail. A pass notifies the listener and dismisses the
 * dialog. A fail notifies the listener and draws a new text, and the refresh button draws a new
 * text and resets the tap view. The interval reports "680", "690" and "700" mark setup, pass and
 * fail.
 */
package com.eltator.ui;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.defineview.TapVerificationView;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Random;

public class TapVerificationDialog extends BaseDialogFragment {
    private TapVerificationView verifyView;
    private TextView verifyTextView;
    private Button refreshButton;

    /**
     * May be null. In that case a pass or fail still dismisses or redraws, but the "690" and "700"
     * reports are skipped because they sit inside the null checks.
     */
    private VerificationDialog.VerificationListener verifyListener;

    /*
     * 可用于验证的字符
     */
    private String charPool = "\u609b\u918d\u8e9e\u7a02\u6019\u6076\u74dc\u6cb1\u72d6\u72ec\u6cd7\u8581\u81e7\u9f89\u9f83\u814c\u5484\u5704\u782d\u9741\u9488\u5949\u9955\u7023\u572d\u5176\u7f5a\u7acb\u8f6d\u7284\u65f6\u5b53\u6c14\u89ce\u9f2f\u7ef5\u9876\u5a1c\u65ee\u9190\u800b\u5b51\u8621\u5a09\u704c\u74de\u81e2\u81ec\u5f0a\u8885\u9f99\u4e3a\u5476\u8004\u8315\u884c\u8e3d\u89ca\u89d2\u65ef\u867a\u8e40\u992e\u6c86\u6d95\u4f11\u965f\u83a0\u8f69\u6ec2\u56f9\u4e0d\u5a77\u5426\u9f98\u55df";

    @Override
    public void onStart() {
        // Sizing is skipped when the dialog or its window is null.
        super.onStart();
        //得到当前屏幕的尺寸
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        if (getDialog() != null && getDialog().getWindow() != null) {
            //设置dialog为正方形，边长为屏幕较短边的85%
            if (d.widthPixels > d.heightPixels) {
                Window window = getDialog().getWindow();
                // The dialog is a square whose side is 85% of the screen's shorter side. On a
                // 1920×1080 screen this gives (int)(1080 × 0.85) = 918 px, and the cast truncates
                // any fraction.
                int size = (int) (d.heightPixels * 0.85);
                window.setLayout(size, size);
            } else {
                Window window = getDialog().getWindow();
                int size = (int) (d.widthPixels * 0.85);
                window.setLayout(size, size);
            }
        }
    }

    @Override
    public void initView(View view) {
        verifyView = (TapVerificationView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "tapVerificationView"));
        // 设置验证监听器，处理验证结果
        verifyView.setVerifyListener(new TapVerificationView.VerifyListener() {
            @Override
            public void onVerifyResult(boolean isSuccess) {
                if (isSuccess) {
                    // 验证成功，关闭弹框并回调成功结果
                    if (verifyListener != null) {
                        verifyListener.onVerifySuccess();
                        // The report follows the listener call, so an exception thrown by the
                        // listener would skip the report and the dismiss.
                        LogReportUtils.getDefault().onIntervalReport("690");
                    }
                    dismiss();
                } else {
                    // 验证失败，重新生成校验文本
                    if (verifyListener != null) {
                        verifyListener.onVerifyFail();
                        LogReportUtils.getDefault().onIntervalReport("700");
                    }
                    // A failed attempt draws a new text, but the tap view is not reset here,
                    // unlike the refresh path.
                    generateVerifyText();
                }
            }
        });

        // 获取验证码文本控件
        verifyTextView = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "tvVerifyText"));
        // 获取刷新按钮，为刷新按钮设置点击事件
        refreshButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "btnRefreshVerify"));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击刷新，清除上一次的效果并再次生成验证码
                generateVerifyText();
                // The new text is set first, then the view clears its earlier taps.
                verifyView.reset();
            }
        });
        // 禁止手动关闭弹框
        setCancelable(false);
        // 初始化验证码文本
        generateVerifyText();

        LogReportUtils.getDefault().onIntervalReport("680");
    }

    private void generateVerifyText() {
        try {
            // 随机选取连续的4个字符
            Random rand = new Random();
            // nextInt(length − 5) gives start indexes from 0 to length − 6. For example, a
            // 10-character pool gives starts 0 to 4, and the last text taken covers indexes 4 to
            // 7. A pool of 5 or fewer characters makes the bound zero or negative, nextInt throws
            // and the catch below leaves the previous text in place.
            int i = rand.nextInt(charPool.length() - 4 - 1);
            String verifyText = charPool.substring(i, i + 4);
            // 设置验证码，并生成校验文本
            verifyView.setVerifyText(verifyText);
            verifyTextView.setText(verifyText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutId() {
        // A layout name, not an id; the base class presumably resolves it.
        return "eltator_dialog_verification";
    }

    public void setVerifyAfterListener(VerificationDialog.VerificationListener verifyAfterListern) {
        this.verifyListener = verifyAfterListern;
    }

    /**
     * The new pool is used only on the next draw and does not change the text already shown. Pools
     * of 5 or fewer characters make every later draw fail as described above.
     */
    public void setCharPool(String charPool) {
        this.charPool = charPool;
    }
}
