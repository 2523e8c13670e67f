/*
 * Stand-in for JiGuang JVerification's login page look (cn.jiguang.verifysdk.api.JVerifyUIConfig and its Builder),
 * plainly: it keeps every setting its builder was given, under the setter's name, and the custom views with their
 * close flags and click callbacks. The stand-in's login page (JVerificationInterface.loginAuth) reads them.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {
    final Map<String, Object[]> settings;
    /** Each as {View, Boolean closesThePage, JVerifyUIClickCallback}. */
    final List<Object[]> customViews;

    JVerifyUIConfig(Map<String, Object[]> settings, List<Object[]> customViews) {
        this.settings = settings;
        this.customViews = customViews;
    }

    /** The first value given to set{name}, or fallback. */
    Object get(String name, Object fallback) {
        Object[] values = settings.get(name);
        return values == null ? fallback : values[0];
    }

    public static class Builder {
        private final Map<String, Object[]> settings = new HashMap<>();
        private final List<Object[]> customViews = new ArrayList<>();

        private Builder set(String name, Object... values) {
            settings.put(name, values);
            return this;
        }

        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean isBottom) {
            return set("DialogTheme", width, height, offsetX, offsetY, isBottom);
        }

        public Builder setLogoHidden(boolean hidden) {
            return set("LogoHidden", hidden);
        }

        public Builder setLogoWidth(int width) {
            return set("LogoWidth", width);
        }

        public Builder setLogoHeight(int height) {
            return set("LogoHeight", height);
        }

        public Builder setLogoOffsetY(int offsetY) {
            return set("LogoOffsetY", offsetY);
        }

        public Builder setNavHidden(boolean hidden) {
            return set("NavHidden", hidden);
        }

        public Builder setNavTransparent(boolean transparent) {
            return set("NavTransparent", transparent);
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return set("NumFieldOffsetY", offsetY);
        }

        public Builder setNumberColor(int color) {
            return set("NumberColor", color);
        }

        public Builder setNumberSize(Number size) {
            return set("NumberSize", size);
        }

        public Builder setNumberTextBold(boolean bold) {
            return set("NumberTextBold", bold);
        }

        public Builder setSloganOffsetY(int offsetY) {
            return set("SloganOffsetY", offsetY);
        }

        public Builder setSloganTextColor(int color) {
            return set("SloganTextColor", color);
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return set("LogBtnOffsetY", offsetY);
        }

        public Builder setLogBtnText(String text) {
            return set("LogBtnText", text);
        }

        public Builder setLogBtnTextColor(int color) {
            return set("LogBtnTextColor", color);
        }

        public Builder setLogBtnImgPath(String drawableName) {
            return set("LogBtnImgPath", drawableName);
        }

        public Builder setLogBtnHeight(int height) {
            return set("LogBtnHeight", height);
        }

        public Builder setLogBtnWidth(int width) {
            return set("LogBtnWidth", width);
        }

        public Builder setCheckedImgPath(String drawableName) {
            return set("CheckedImgPath", drawableName);
        }

        public Builder setUncheckedImgPath(String drawableName) {
            return set("UncheckedImgPath", drawableName);
        }

        public Builder setPrivacyState(boolean checked) {
            return set("PrivacyState", checked);
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            return set("PrivacyOffsetX", offsetX);
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            return set("PrivacyOffsetY", offsetY);
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) {
            return set("PrivacyNameAndUrlBeanList", list);
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return set("AppPrivacyColor", baseColor, linkColor);
        }

        public Builder setPrivacyText(String before, String after) {
            return set("PrivacyText", before, after);
        }

        public Builder setPrivacyWithBookTitleMark(boolean mark) {
            return set("PrivacyWithBookTitleMark", mark);
        }

        public Builder setPrivacyCheckboxHidden(boolean hidden) {
            return set("PrivacyCheckboxHidden", hidden);
        }

        public Builder setPrivacyCheckboxSize(int size) {
            return set("PrivacyCheckboxSize", size);
        }

        public Builder setPrivacyTextCenterGravity(boolean center) {
            return set("PrivacyTextCenterGravity", center);
        }

        public Builder setPrivacyTextSize(int size) {
            return set("PrivacyTextSize", size);
        }

        public Builder addCustomView(View view, boolean closesThePage, JVerifyUIClickCallback callback) {
            customViews.add(new Object[]{view, closesThePage, callback});
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(new HashMap<>(settings), new ArrayList<>(customViews));
        }
    }
}
