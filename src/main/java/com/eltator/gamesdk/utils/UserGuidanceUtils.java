/*
 * Builds a clickable agreement line. loadAgreements reads the cached init-before JSON through
 * SPUtils, parses it with JsonUtils and fills two parallel lists, one of agreement names and one
 * of their urls. handlerAgreementOnUserGuidance appends the names after a title, separated by "、".
 * It then puts a ClickableSpan on each name so that a tap opens TwCommonWebActivity with the url
 * in the extra "url". The two lists must stay the same length, because index i in one is read with
 * index i in the other.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.net.model.InitBeforeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the "I have read and agree to ..." line of the login and register views.
 */
public class UserGuidanceUtils {

    /**
     * Used as the title when the agreement tips carry no title or an empty one.
     */
    private static final String PREFIX = "我已阅读并同意";

    /**
     * Sets agreementText to the title of the game's agreement tips (or "我已阅读并同意") followed
     * by the agreement names not already in it, each name linking to its page in
     * TwCommonWebActivity. The agreements come from the init-before data cached under
     * "initbeforebean数据": the game's agreement tips when present, else the user-agreement
     * keywords. Without cached agreements the view keeps its text.
     */
    public static void handlerAgreementOnUserGuidance(final Context context, TextView agreementText) {
        if (agreementText == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        String title = loadAgreements(context, names, urls);
        // Without any agreement names the view is left as it is, with its text and movement method
        // unchanged.
        if (names.isEmpty()) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(TextUtils.isEmpty(title) ? PREFIX : title);
        // titleLength marks where the names begin, so a separator goes only between two names; for
        // example, a title "agree " with names A and B gives "agree A、B".
        final int titleLength = text.length();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            // A name already present in the text, whether in the title or added earlier, is not
            // appended again; it still gets a link at that place below.
            if (TextUtils.isEmpty(name) || text.toString().contains(name)) {
                continue;
            }
            if (text.length() > titleLength) {
                text.append("、");
            }
            text.append(name);
        }
        // The link color is looked up by resource name; when no such color exists, the view's
        // current text color is used.
        int colorId = TwUtils.addRInfo(context, "color", "eltator_forget_password");
        final int linkColor = colorId != 0 ? context.getResources().getColor(colorId) : agreementText.getCurrentTextColor();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            final String url = urls.get(i);
            // indexOf links only the first occurrence, so a name that also appears in the title is
            // linked there; a name without a url stays plain text.
            int start = TextUtils.isEmpty(name) ? -1 : text.toString().indexOf(name);
            if (start < 0 || TextUtils.isEmpty(url)) {
                continue;
            }
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, TwCommonWebActivity.class).putExtra("url", url);
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                    if (!(context instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(linkColor);
                    ds.setUnderlineText(false);
                }
            }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        agreementText.setText(text);
        agreementText.setHighlightColor(Color.TRANSPARENT);
        // ClickableSpan only receives taps when LinkMovementMethod is set; the transparent
        // highlight removes the colored box a tap would leave.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fills names and urls (same index, same agreement) and returns the tips title, or null.
     */
    private static String loadAgreements(Context context, List<String> names, List<String> urls) {
        // An empty string means the init-before data was never cached, and the caller then leaves
        // the view unchanged.
        String json = (String) SPUtils.get(context, "initbeforebean数据", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        InitBeforeBean bean = JsonUtils.fromJson(json, InitBeforeBean.class);
        if (bean == null || bean.getData() == null) {
            return null;
        }
        InitBeforeBean.DataDTO.GameAgreementTips tips = bean.getData().getGameAgreementTips();
        // Game tips take priority whenever they have a keyword list, even an empty one; in that
        // case the user-agreement keywords are not read and nothing is shown.
        if (tips != null && tips.getKeyword() != null) {
            for (InitBeforeBean.DataDTO.GameAgreementTips.Keyword keyword : tips.getKeyword()) {
                names.add(keyword.getName());
                urls.add(keyword.getUrl());
            }
            return tips.getTitle();
        }
        InitBeforeBean.DataDTO.UserOnceDetailDTO once = bean.getData().getUserOnceDetail();
        if (once != null && once.getKeyword() != null) {
            for (InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword keyword : once.getKeyword()) {
                names.add(keyword.getName());
                urls.add(keyword.getUrl());
            }
        }
        // The fallback gives no title, so the caller uses PREFIX.
        return null;
    }
}
