/*
 * Shows a game agreement built from an InitBeforeBean that must be set with setData before the
 * view is created. If the "agreement" preference equals "agreement_" plus the detail's update
 * date, the second text is shown with a single OK button. Otherwise the first text is shown with
 * accept and refuse buttons that notify an optional listener and then dismiss. Keywords found in
 * the text become colored links that open TwCommonWebActivity with the keyword's url. onStart
 * sizes the window from dimension resources and falls back on screen metrics.
 */
package com.eltator.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsDialogFragmentViewController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class AgreementDialog extends AbsDialogFragmentViewController implements View.OnClickListener {
    private Button acceptButton;
    private Button refuseButton;
    /**
     * Read only in initView, so calling setData after the view is built has no effect on what is
     * shown.
     */
    private InitBeforeBean data;
    private TextView titleView;
    private TextView contentView;
    private Button okButton;

    @Override
    public void initView(View view) {
        // View ids are resolved by name at runtime through TwUtils.addRInfo instead of generated R
        // constants.
        titleView = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_title"));
        contentView = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_content"));
        acceptButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_accept"));
        refuseButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_no_accept"));
        okButton = (Button) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_ok"));
        acceptButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        // If the bean, its data or the detail is null, nothing is filled in and the buttons keep
        // their layout visibility.
        if (data != null && data.getData() != null && data.getData().getUserOnceDetail() != null) {
            titleView.setText(data.getData().getUserOnceDetail().getGameTitle());
            String version = (String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), "agreement", "");
            String gameText;
            // Example: with updateDate "D", a stored value of "agreement_D" selects the second
            // text; any other value, including the empty default when nothing is stored, selects
            // the first text.
            if (!("agreement_" + data.getData().getUserOnceDetail().getUpdateDate()).equals(version)) {
                gameText = data.getData().getUserOnceDetail().getGameText();

            } else {
                gameText = data.getData().getUserOnceDetail().getGameText2();
                //只显示确定按钮
                okButton.setVisibility(View.VISIBLE);
                // The OK button gets its listener only in this branch, so in the accept and refuse
                // branch it would not react to clicks.
                okButton.setOnClickListener(this);
                acceptButton.setVisibility(View.GONE);
                refuseButton.setVisibility(View.GONE);
            }
            List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keyword = data.getData().getUserOnceDetail().getKeyword();
            // Without a keyword list, gameText is shown as plain text.
            if (keyword != null) {
                SpannableString spannableString = buildClickableText(gameText, keyword);
                contentView.setText(spannableString);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                contentView.setText(gameText);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Accept and refuse call the listener only if one was set, but dismiss in either case; OK
        // only dismisses and never reaches the listener.
        if (v == acceptButton) {
            if (listener != null) {
                listener.onAccept();
            }
            dismiss();
        } else if (v == refuseButton) {
            if (listener != null) {
                listener.onRefuse();
            }
            dismiss();
        } else if (v == okButton) {
            dismiss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            try {
                // A missing dimension resource throws; the exception is swallowed so that the
                // metrics fallback below is used instead.
                float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_dialog_agreement_width"));
                float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_dialog_agreement_height"));
                if (width > 0 && height > 0) {
                    getDialog().getWindow().setLayout((int) width, (int) height);
                    // Returning here skips the fallback sizing once both resource sizes are
                    // positive.
                    return;
                }
            } catch (Exception ignored) {

            }
            if (mDisplayMetrics.widthPixels > mDisplayMetrics.heightPixels) {
                // In landscape, both sides are derived from the screen height, e.g. a height of
                // 1080 px gives a 1296 x 864 px window.
                getDialog().getWindow().setLayout((int) (mDisplayMetrics.heightPixels * 1.2), (int) (mDisplayMetrics.heightPixels * 0.8));
            } else {
                int width = TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_300");
                // In portrait, the width comes from the tw_dp_300 dimension and the height wraps
                // its content.
                getDialog().getWindow().setLayout((int) getActivity().getResources().getDimension(width), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }


    /**
     * Styles the first occurrence of each keyword name as a link plus a color. Example: in "Read
     * Terms now", the name "Terms" gives begin 5 and end 10. Any exception stops the loop and
     * returns the text with only the keywords styled so far.
     */
    private SpannableString buildClickableText(String text, List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keyword) {
        SpannableString spannableString = new SpannableString(text);
        try {
            //设置关键字的点击事件
            for (int i = 0; i < keyword.size(); i++) {
                // Only the first occurrence of each keyword is styled. A keyword missing from text
                // is skipped.
                int beginIndex = text.indexOf(keyword.get(i).getName());
                if (beginIndex < 0) {
                    continue;
                }
                int endIndex = keyword.get(i).getName().length() + beginIndex;
                // The loop index is copied because the anonymous span needs an effectively final
                // variable; the url is looked up in the list when the link is clicked, not when
                // the span is built.
                int finalI = i;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        //设置点击事件
                        LogUtil.e("点击 = ===  ===");
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", keyword.get(finalI).getUrl()));
                    }
                }, beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                int color1 = TwUtils.addRInfo(getActivity(),"color","eltator_forget_password");
                // The color resource is read as a string and parsed with Color.parseColor; a value
                // it cannot read throws, which ends the loop in the catch below.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(getActivity().getResources().getString(color1))), beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return spannableString;
        } catch (Exception e) {
            e.printStackTrace();
            return spannableString;
        }
    }

    public void setData(InitBeforeBean data) {
        this.data = data;
    }

    /**
     * Optional; when it is null, accept and refuse only dismiss the dialog.
     */
    private AgreementListener listener;

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public interface AgreementListener {
        void onAccept();

        void onRefuse();
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_agreement";
    }

    @Override
    public AbsViewModel provide() {
        // Null means no view model is attached to this dialog.
        return null;
    }
}
