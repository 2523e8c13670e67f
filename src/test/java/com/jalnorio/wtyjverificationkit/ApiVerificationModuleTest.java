package com.jalnorio.wtyjverificationkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.uzmap.pkg.HostHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApiVerificationModuleTest {
    private static final String PRIVACY = "\"appPrivacyOne\": [\"用户协议\", \"https://example.com/terms\"],"
            + " \"appPrivacyTwo\": [\"隐私政策\", \"https://example.com/privacy\"], \"sloganTextColor\": \"#999999\","
            + " \"loginBtnString\": \"selector_btn_normal\"";
    private HostHelper host;
    private ApiVerificationModule module;

    @Before
    public void start() throws Exception {
        host = new HostHelper(new VerficationDelegate());
        module = host.module(ApiVerificationModule.class);
    }

    private JSONObject call(String method, String params) throws Exception {
        host.call(module, method, params);
        return host.page.get(host.page.size() - 1).getJSONObject("ret");
    }

    @Test
    public void startUpInitsAndTellsWhetherTheDeviceCanTakeOneTapLogin() throws Exception {
        assertSame(host.activity, BaseConstants.mainActivity);
        assertEquals(8000, call("init", "{}").getInt("code"));
        assertEquals(1, call("isInitSuccess", "{}").getInt("code"));
        assertEquals(1, call("checkVerifyEnable", "{}").getInt("code"));
        shadowOf((TelephonyManager) host.activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(0, call("checkVerifyEnable", "{}").getInt("code"));
    }

    @Test
    public void onADeviceWithSimAndMobileDataTokenAndLoginAnswerATokenWithTheOperator() throws Exception {
        shadowOf((TelephonyManager) host.activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("CMCC");
        call("init", "{}");
        JSONObject token = call("getToken", "{\"timeout\": 5000}");
        assertEquals(2000, token.getInt("code"));
        assertFalse(token.getString("content").isEmpty());
        assertEquals("CMCC", token.getString("operator"));
        assertEquals(7000, call("preLogin", "{\"timeout\": 5000}").getInt("code"));
        assertEquals(1, call("clearPreLoginCache", "{}").getInt("code"));

        host.call(module, "loginAuth", "{\"timeout\": 5000, \"autoFinish\": true}");
        Dialog page = ShadowDialog.getLatestDialog();
        ((CheckBox) find(page.getWindow().getDecorView(), CheckBox.class, null)).setChecked(true);
        find(page.getWindow().getDecorView(), Button.class, null).performClick();
        HostHelper.idle(0);
        JSONObject login = host.page.get(host.page.size() - 1).getJSONObject("ret");
        assertEquals(6000, login.getInt("code"));
        assertFalse(login.getString("loginToken").isEmpty());
        assertEquals("CMCC", login.getString("operator"));
        assertFalse(login.has("content"));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isShowing());
    }

    @Test
    public void closingTheLoginPageIsACancelWithNeitherTokenNorToast() throws Exception {
        call("init", "{}");
        host.call(module, "loginAuth", "{\"timeout\": 5000, \"autoFinish\": true}");
        ShadowDialog.getLatestDialog().cancel();
        HostHelper.idle(0);
        JSONObject login = host.page.get(host.page.size() - 1).getJSONObject("ret");
        assertEquals("{\"code\":6002}", login.toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutMobileDataTheLoginFailsWithItsReasonAndTheUserIsTold() throws Exception {
        shadowOf((ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        call("init", "{}");
        JSONObject login = call("loginAuth", "{\"timeout\": 5000, \"autoFinish\": true}");
        assertEquals(6001, login.getInt("code"));
        assertEquals("mobile data is off", login.getString("content"));
        assertEquals("授权失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theDialogLoginPageWearsThePrivacyItemsAndColoursGivenAndItsCloseImageCancels() throws Exception {
        call("init", "{}");
        host.call(module, "setCustomUIWithConfig", "{\"type\": 0, \"privacyState\": true, " + PRIVACY
                + ", \"appPrivacyColor\": [\"#333333\", \"#0085d0\"]}");
        host.call(module, "loginAuth", "{\"timeout\": 5000, \"autoFinish\": true}");
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(page, TextView.class, "一键登录"));
        assertPrivacy((CheckBox) find(page, CheckBox.class, null), true, "#333333", "#0085d0");

        ViewGroup root = (ViewGroup) find(page, CheckBox.class, null).getParent().getParent();
        root.getChildAt(root.getChildCount() - 1).performClick();
        HostHelper.idle(0);
        assertEquals(6002, host.page.get(host.page.size() - 1).getJSONObject("ret").getInt("code"));
    }

    @Test
    public void theFullScreenLoginPageShowsTheCopiedLogoTakesDefaultColoursForOneAndItsTextLinkCloses() throws Exception {
        call("init", "{}");
        host.call(module, "setCustomUIWithConfig", "{\"type\": 1, \"privacyState\": false, " + PRIVACY
                + ", \"appPrivacyColor\": [\"#333333\"]}");
        assertTrue(new File(host.activity.getExternalFilesDir(null), "widget/image/JVerification/logo@3x.png").exists());
        host.call(module, "loginAuth", "{\"timeout\": 5000, \"autoFinish\": true}");
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(page, TextView.class, "本机号码一键登录"));
        assertPrivacy((CheckBox) find(page, CheckBox.class, null), false, "#89ff89", "#d9605e");

        ((View) find(page, TextView.class, "账号密码登录").getParent()).performClick();
        HostHelper.idle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6002, host.page.get(host.page.size() - 1).getJSONObject("ret").getInt("code"));
    }

    @Test
    public void withoutASloganColourOrAStyledLoginButtonTheLoginPageTakesTheDefaults() throws Exception {
        call("init", "{}");
        host.call(module, "setCustomUIWithConfig", "{\"type\": 0, \"privacyState\": true,"
                + " \"appPrivacyOne\": [\"用户协议\", \"https://example.com/terms\"],"
                + " \"appPrivacyTwo\": [\"隐私政策\", \"https://example.com/privacy\"], \"loginBtnString\": \"login\"}");
        host.call(module, "loginAuth", "{\"timeout\": 5000, \"autoFinish\": true}");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "一键登录"));
    }

    @Test
    public void aPrivacyItemWithoutItsAddressOrLeftOutStillGivesALoginPage() throws Exception {
        call("init", "{}");
        host.call(module, "setCustomUIWithConfig", "{\"type\": 0, \"privacyState\": true,"
                + " \"appPrivacyOne\": [\"用户协议\"], \"loginBtnString\": \"login\"}");
        host.call(module, "loginAuth", "{\"timeout\": 5000, \"autoFinish\": true}");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "一键登录"));
    }

    private static void assertPrivacy(CheckBox agree, boolean checked, String baseColor, String linkColor) {
        assertEquals(checked, agree.isChecked());
        assertEquals("同意《用户协议》、《隐私政策》并授权在线教育平台获取本机号码", agree.getText().toString());
        assertEquals(Color.parseColor(baseColor), agree.getCurrentTextColor());
        ForegroundColorSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.length(), ForegroundColorSpan.class);
        assertEquals(2, links.length);
        assertEquals(Color.parseColor(linkColor), links[0].getForegroundColor());
    }

    /** The first view of that type (with that text, if given) under root, depth first. */
    private static View find(View root, Class<? extends View> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
