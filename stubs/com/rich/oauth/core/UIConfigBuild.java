// Stand-in for the carrier one-key sign-in SDK (com.rich.oauth): auth page settings, only stored.
package com.rich.oauth.core;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * No page is ever laid out from these values: nothing reads mValues, whereas the SDK uses such
 * settings to build its auth page.
 */
public class UIConfigBuild {
    private final Map<String, Object> mValues;

    private UIConfigBuild(Map<String, Object> values) {
        mValues = values;
    }

    public static class Builder {
        private final Map<String, Object> mValues = new HashMap<>();

        private Builder put(String name, Object... values) {
            mValues.put(name, values.length == 1 ? values[0] : values);
            return this;
        }

        public Builder setAuthContentView(View view) { return put("authContentView", view); }
        public Builder setStatusBar(int color, boolean lightText) { return put("statusBar", color, lightText); }
        public Builder setFitsSystemWindows(boolean fits) { return put("fitsSystemWindows", fits); }
        public Builder setNumberColor(int color) { return put("numberColor", color); }
        public Builder setNumberSize(int size, boolean bold) { return put("numberSize", size, bold); }
        public Builder setNumberOffsetX(int x) { return put("numberOffsetX", x); }
        public Builder setNumFieldOffsetY(int y) { return put("numFieldOffsetY", y); }
        public Builder setLoginBtnText(String text) { return put("loginBtnText", text); }
        public Builder setLoginBtnTextSize(int size) { return put("loginBtnTextSize", size); }
        public Builder setLoginBtnTextBold(boolean bold) { return put("loginBtnTextBold", bold); }
        public Builder setLoginBtnWidth(int width) { return put("loginBtnWidth", width); }
        public Builder setLoginBtnHight(int height) { return put("loginBtnHight", height); }
        public Builder setLoginBtnTextColor(int color) { return put("loginBtnTextColor", color); }
        public Builder setLogBtnOffsetY(int y) { return put("logBtnOffsetY", y); }
        public Builder setLogBtnMarginLeft(int margin) { return put("logBtnMarginLeft", margin); }
        public Builder setLogBtnMarginRight(int margin) { return put("logBtnMarginRight", margin); }
        public Builder setProtocolSelected(boolean selected) { return put("protocolSelected", selected); }
        public Builder setCheckTipText(String text) { return put("checkTipText", text); }
        public Builder setProtocol(String name, String url) { return put("protocol", name, url); }
        public Builder setSecondProtocol(String name, String url) { return put("secondProtocol", name, url); }
        public Builder setPrivacyContentText(String text) { return put("privacyContentText", text); }
        public Builder setPrivacyBookSymbol(boolean show) { return put("privacyBookSymbol", show); }
        public Builder setPrivacyAnimationBoolean(boolean animate) { return put("privacyAnimation", animate); }
        public Builder setPrivacyColor(int clauseColor, int baseColor) { return put("privacyColor", clauseColor, baseColor); }
        public Builder setPrivacyOffsetY(int y) { return put("privacyOffsetY", y); }
        public Builder setPrivacyMarginLeft(int margin) { return put("privacyMarginLeft", margin); }
        public Builder setPrivacyMarginRight(int margin) { return put("privacyMarginRight", margin); }
        public Builder setPrivacyTextSize(int size) { return put("privacyTextSize", size); }
        public Builder setClauseBaseColor(int color) { return put("clauseBaseColor", color); }
        public Builder setClauseColor(int color) { return put("clauseColor", color); }
        public Builder setIsGravityCenter(boolean center) { return put("isGravityCenter", center); }
        public Builder setCheckBoxLocation(int location) { return put("checkBoxLocation", location); }
        public Builder setCheckBoxImageWidth(int width) { return put("checkBoxImageWidth", width); }
        public Builder setCheckBoxImageheight(int height) { return put("checkBoxImageheight", height); }
        public Builder setPrivacyNavBgColor(int color) { return put("privacyNavBgColor", color); }
        public Builder setPrivacyNavTextColor(int color) { return put("privacyNavTextColor", color); }
        public Builder setPrivacyNavTextSize(int size) { return put("privacyNavTextSize", size); }
        public Builder setPrivacyNavReturnBackClauseLayoutResID(int layoutId) { return put("privacyNavReturnBackClauseLayoutResID", layoutId); }
        public Builder setAuthPageWindowMode(boolean window) { return put("authPageWindowMode", window); }
        public Builder setAuthPageWindowWith(int width) { return put("authPageWindowWith", width); }
        public Builder setAuthPageWindowHight(int height) { return put("authPageWindowHight", height); }
        public Builder setAuthPageWindowOffsetX(int x) { return put("authPageWindowOffsetX", x); }
        public Builder setAuthPageWindowOffsetY(int y) { return put("authPageWindowOffsetY", y); }
        public Builder setAuthPageWindowThemeId(int themeId) { return put("authPageWindowThemeId", themeId); }
        public Builder setAuthPageWindowBottom(int bottom) { return put("authPageWindowBottom", bottom); }
        public Builder setBackButton(boolean show) { return put("backButton", show); }
        public Builder setAutoClosAuthPage(boolean autoClose) { return put("autoClosAuthPage", autoClose); }
        public Builder setAppLanguageType(int type) { return put("appLanguageType", type); }

        public UIConfigBuild build() {
            return new UIConfigBuild(new HashMap<>(mValues));
        }
    }
}
