/*
 * Agreement dialog whose text contains two keywords that open their URLs in TwCommonWebActivity
 * when tapped. Callers pass data with setAgreementData and a listener with setListener before the
 * view is built. initView reads a stored "agreement" value through SPUtils. When that value is
 * empty it shows the first text with two buttons, otherwise the second text with a single "我知道了"
 * button. Either button dismisses the dialog and then notifies the listener. onStart sizes the
 * window from the shorter screen side.
 */
package com.eltator.ui;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Arrays;

/**
 * Description: 协议弹窗
 */

public class TemporaryAgreementDialog extends BaseDialogFragment implements View.OnClickListener  {


    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Must be set before initView runs. When it or its once-detail is null, initView returns early
     * and the buttons are never wired.
     */
    private InitBeforeBean.DataDTO agreementData;
    private InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetail;

    /**
     * Optional. Button clicks still dismiss the dialog when it is null.
     */
    private AgreementListener listener;




    /**
     * Makes only the first occurrence of each keyword clickable, opening the URL at the same
     * index. For example, keyword "A" in "read A now" spans 5 to 6. Any failure returns null, such
     * as a keyword absent from the text, where indexOf gives -1 and setSpan rejects the range.
     */
    private SpannableString createLinkText(String content,String[] linkString,final String[] linkUrls){
        try {
            SpannableString sString=new SpannableString(content);
            for (int itemIndex = 0; itemIndex < linkString.length; itemIndex++) {

                int start=content.indexOf(linkString[itemIndex]);
                int end=start+linkString[itemIndex].length();
                final int finalItemIndex = itemIndex;
                sString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class)
                                .putExtra("url", linkUrls[finalItemIndex]));

                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            return sString;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Makes every occurrence that split finds clickable by adding up piece lengths. For "xAyAz"
     * and keyword "A", split gives x,y,z, so end becomes 2 then 4 and the spans are 1–2 and 3–4.
     * The keyword goes to String.split, so it is read as a regular expression.
     */
    private SpannableString createSplitLinkText(String content,String[] linkString,final String[] linkUrls){
        try {
            SpannableString sString=new SpannableString(content);
            for (int itemIndex = 0; itemIndex < linkString.length; itemIndex++) {

                int end=0;
                String[] split = content.split(linkString[itemIndex]);
                LogUtil.e(Arrays.toString(split));
                if (split.length > 1) {
                    for (int splitPos = 0; splitPos < split.length - 1; splitPos++) {

                        end+=split[splitPos].length()+linkString[itemIndex].length();


                        final int finalItemIndex = itemIndex;
                        sString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class)
                                        .putExtra("url", linkUrls[finalItemIndex]));

                            }
                        }, end - linkString[itemIndex].length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }
            return sString;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first and then call the listener, so the listener runs with the
        // dialog already closing.
        if (v == leftButton) {
            dismiss();
            if (listener != null) listener.onLeftClick();
        } else if (v == rightButton){

            dismiss();
            if (listener != null) listener.onRightClick();

        }
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
         /*限制dialog窗口大小：横屏以屏幕高度为基准，竖屏以屏幕宽度为基准，宽80%，高83%*/
        if (getDialog() == null || getDialog().getWindow() ==null) return;
        // Width is 80% and height 83% of the shorter side, e.g. landscape 1920x1080 gives 864x896,
        // and portrait 1080x1920 gives the same.
        if (d.widthPixels > d.heightPixels) {
            getDialog().getWindow().setLayout((int) (d.heightPixels * 0.8), (int) (d.heightPixels * 0.83));
        } else {
            getDialog().getWindow().setLayout((int) (d.widthPixels * 0.8), (int) (d.widthPixels * 0.83));

        }
    }

    @Override
    public void initView(View rootView) {
        // Null-safe, so an unset agreementData takes the same early-return path as a missing
        // once-detail.
        userOnceDetail = agreementData == null?null:agreementData.getUserOnceDetail();

        if (userOnceDetail==null){
            LogUtil.e("协议数据为 null");
            return;
        }

        contentView = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_content"));
        leftButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_lift"));
        rightButton = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_right"));


        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
                // Any failure here, such as fewer than two keywords making get(1) throw, is
                // swallowed. The buttons stay wired but the content may stay unset.
                try {
                    String gameText = null;

                    // An empty stored value picks the first text with both buttons. Any other
                    // value picks the second text and leaves only the right button.
                    String text= (String)SPUtils.get(getActivity(), "agreement", "");
                    if (TextUtils.isEmpty(text)){
                        gameText = userOnceDetail.getGameText();
                    }else {
                        gameText = userOnceDetail.getGameText2();
                        leftButton.setVisibility(View.GONE);
                        rightButton.setText("我知道了");
                    }
                    // Only the first two keywords are used, and each name is paired with the URL
                    // at the same index.
                    String[] names = new String[2];

                    names[0] = userOnceDetail.getKeyword().get(0).getName();
                    names[1] = userOnceDetail.getKeyword().get(1).getName();

                    String[] urls = new String[2];

                    urls[0] = userOnceDetail.getKeyword().get(0).getUrl();
                    urls[1] = userOnceDetail.getKeyword().get(1).getUrl();

                    if (TextUtils.isEmpty(gameText)){
                        contentView.setText("");
                    }else {
                        // If createLinkText returns null, setText(null) leaves the view blank.
                        contentView.setText(createLinkText(gameText,names,urls));
                    }
                    // Without LinkMovementMethod the ClickableSpans would not receive taps.
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                }catch (Throwable e){
                    e.printStackTrace();
                }
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_temporary_agreement";
    }

    public void setAgreementData(InitBeforeBean.DataDTO data) {

        this.agreementData=data;
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks run after the dialog's dismiss has been requested: right for the main button, left
     * for the secondary one.
     */
    public interface AgreementListener {

        void onRightClick();

        void onLeftClick();
    }
}
