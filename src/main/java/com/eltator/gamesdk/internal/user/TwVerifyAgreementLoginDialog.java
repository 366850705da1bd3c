/*
 * Shows a login-agreement prompt whose text lists the given agreement titles, each turned into a
 * tappable link that opens its matching URL in TwCommonWebActivity. setText must run before the
 * view is built, because initView calls spanStringFormat, which reads the content, titles and URLs
 * that setText stores. Tapping agree only forwards to the optional OnButtonResultListener, without
 * dismissing, while tapping disagree dismisses. onStart sizes the non-focusable window from
 * dimension resources, or from a fixed fallback width.
 */
package com.eltator.gamesdk.internal.user;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

/**
 * @describe　 登录协议同意弹框
 **/
public class TwVerifyAgreementLoginDialog extends BaseDialogFragment implements View.OnClickListener {

    private OnButtonResultListener mOnButtonResultListener;
    private TextView mTextViewText;
    private Button mButtonAgree;
    private TextView mTextViewDisagree;
    private String mContent;
    private List<String> mKeywords;
    private List<String> mUrls;

    public interface OnButtonResultListener {
        void onAgree();
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_verify_agreement_login";
    }

    private void spanStringFormat() {
        SpannableString spannableString = new SpannableString(mContent);
        // Titles and URLs are paired by index, so urls needs an entry at every index that keywords
        // has. indexOf finds only the first occurrence, and a title not found in the text gets no
        // link.
        for (int i = 0; i < mKeywords.size(); i++) {
            int start = mContent.indexOf(mKeywords.get(i));
            if (start != -1) {
                int end = start + mKeywords.get(i).length();
                // Copied into a final local so the anonymous span can capture this iteration's
                // index.
                final int position = i;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", mUrls.get(position)));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //取消下划线
                        ds.setColor(Color.TRANSPARENT);
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The same title range is also coloured with the string value of the
                // eltator_forget_password colour resource, which Color.parseColor turns into a
                // colour int.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(getActivity().getResources().getString(
                        TwUtils.addRInfo(getActivity(),"color","eltator_forget_password")))), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mTextViewText.setText(spannableString);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan handlers.
        mTextViewText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initView(View view) {
        mTextViewText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_text"));
        mButtonAgree = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_agree"));
        mTextViewDisagree = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_disagree"));

        // A transparent highlight keeps a tapped link from being shaded while it is pressed.
        mTextViewText.setHighlightColor(Color.TRANSPARENT);
        mButtonAgree.setOnClickListener(this);
        mTextViewDisagree.setOnClickListener(this);

        spanStringFormat();
    }

    @Override
    public void onClick(View view) {
        if (view == mButtonAgree) {
            if (mOnButtonResultListener != null) {
                mOnButtonResultListener.onAgree();
            }
        } else if (view == mTextViewDisagree) {
            dismiss();
        }
    }

    public void setOnButtonResultListener(OnButtonResultListener onButtonResultListener) {
        mOnButtonResultListener = onButtonResultListener;
    }

    public void setText(List<String> keywords, List<String> urls) {
        // For keywords ["A", "B"] the text becomes the fixed prefix followed by "A、B". An empty
        // list leaves just the prefix, with no links.
        StringBuilder sb = new StringBuilder();
        sb.append("为保障您的合法权益，请阅读并同意");
        for (int i = 0; i < keywords.size(); i++) {
            sb.append(keywords.get(i));
            if (i < (keywords.size() - 1)) {
                sb.append("、");
            }
        }
        mContent = sb.toString();
        mKeywords = keywords;
        mUrls = urls;
    }

    public void setText(String content, List<String> keywords, List<String> urls) {
        setText(keywords, urls);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A non-focusable window does not take key input focus from the window behind it.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        try {
            float width = getResources().getDimension(TwUtils.addRInfo(getActivity(),"dimen","eltator_verify_agree_dialog_width"));
            float height = getResources().getDimension(TwUtils.addRInfo(getActivity(),"dimen","eltator_verify_agree_dialog_height"));
            // A positive width dimension decides the size. Height is used only if it is also
            // positive; otherwise the height wraps the content. A failed resource lookup is
            // swallowed and falls through to the fallback below.
            if (width > 0){
                if (height > 0){
                    getDialog().getWindow().setLayout((int) width,(int) height);
                }else {
                    getDialog().getWindow().setLayout((int) width,WindowManager.LayoutParams.WRAP_CONTENT);
                }
                return;
            }
        }catch (Exception e){

        }

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // On the fallback path the width comes from the tw_dp_330 dimension and the height
            // wraps the content; only this path turns off dismissal on outside touches.
            int dimen = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            int width = (int) getActivity().getResources().getDimension(dimen);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
