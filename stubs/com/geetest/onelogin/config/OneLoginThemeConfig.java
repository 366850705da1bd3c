/*
 * Stand-in for the carrier one-click login SDK (com.geetest.onelogin): the look of the auth page.
 * The stand-in shows no page, so the settings are not kept.
 */
package com.geetest.onelogin.config;

import com.geetest.onelogin.listener.OneLoginAuthListener;

public class OneLoginThemeConfig {

    public static class Builder {

        public Builder setDialogTheme(boolean isDialog, int width, int height, int x, int y, boolean isBottom, boolean isWebViewDialog) {
            return this;
        }

        public Builder setAuthBGImgPath(String path) {
            return this;
        }

        public Builder setAuthNavLayout(int navColor, int height, boolean isOffsetY, boolean isHidden) {
            return this;
        }

        public Builder setLogoImgView(String path, int width, int height, boolean isHidden, int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setLogBtnLayout(String normalPath, String pressedPath, int width, int height, int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean isHidden, int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetBottomY, int offsetX, boolean isTextCenter) {
            return this;
        }

        public Builder setPrivacyCheckBox(String uncheckedPath, String checkedPath, boolean isChecked, int width, int height, int offsetY) {
            return this;
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            return this;
        }

        public Builder setPrivacyClauseTextStrings(String... texts) {
            return this;
        }

        /**
         * The listener is dropped here, so onOLAuthListener is never called through this builder,
         * whereas the SDK keeps it for its auth page's privacy-terms prompt.
         */
        public Builder setOneLoginAuthListener(OneLoginAuthListener listener) {
            return this;
        }

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig();
        }
    }
}
