/*
 * Shows a non-cancelable agreement dialog whose message turns every occurrence of the agreement
 * text into a link that opens the given URL in TwCommonWebActivity. setContent must be called
 * before the view is built, because initView reads the four stored strings. Agreeing stores the
 * value install under the key INSTALL_TREATY through SPUtils and closes the dialog; disagreeing
 * closes it and then ends the process with System.exit.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

public class AgreementDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private TextView disagreeButton;
    private TextView agreeButton;

    private String titleText;
    private String messageText;
    private String agreementText;
    private String urlText;

    @Override
    public void onClick(View v) {
        if (v == this.agreeButton) {
            SPUtils.put(getActivity(), "INSTALL_TREATY", "install");
            dismiss();
        } else if (v == this.disagreeButton) {
            dismiss();
            System.exit(0);
        }
    }

    /**
     * Each piece except the last is followed by one match, so len moves past the piece plus the
     * match, and the span covers from len minus the match length up to len. Example: fullText
     * "Read AB and AB" with agreeText "AB" splits into ["Read ", " and ", ""], which gives spans 5
     * to 7 and 12 to 14.
     */
    private SpannableString linkifyText(String fullText, String agreeText, final String url) {
        SpannableString spannableString = new SpannableString(fullText);
        try {
            // agreeText is matched literally. Limit -1 keeps trailing empty pieces, so
            // a match at the very end still gets a span.
            String[] s = (fullText.split(Pattern.quote(agreeText), -1));
            Log.e("eltator", Arrays.toString(s));
            // With no match the split yields a single piece, so no span is set and the plain text
            // comes back.
            if (s.length > 1) {
                int len = 0;
                for (int i = 0; i < s.length - 1; i++) {
                    len = len + s[i].length() + agreeText.length();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The activity is looked up when the link is tapped, not when the span
                            // is built.
                            Activity activity = getActivity();
                            activity.startActivity(new Intent(getActivity(), TwCommonWebActivity.class)
                                    .putExtra("url", url));
                        }
                    }, len - agreeText.length(), len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            // A null agreement text is caught here. The message then shows
            // without links.
            e.printStackTrace();
        }
        return spannableString;
    }

    @Override
    public void initView(View view) {
        // Back press and outside touches do not close the dialog, so only the two buttons can end
        // it.
        setCancelable(false);

        this.titleView = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_title"));
        this.messageView = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_message"));

        this.disagreeButton = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_not_agree"));
        this.disagreeButton.setOnClickListener(this);

        this.agreeButton = view.findViewById(TwUtils.addRInfo("id", "eltator_agreement_tv_agree"));
        this.agreeButton.setOnClickListener(this);

        this.titleView.setText(titleText);
        this.messageView.setText(linkifyText(messageText, agreementText, urlText));
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setContent(String titleText, String messageText, String agreementText, String urlText) {
        this.titleText = titleText;
        this.messageText = messageText;
        this.agreementText = agreementText;
        this.urlText = urlText;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_agreement";
    }
}
