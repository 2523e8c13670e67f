package com.jalnorio.webkit.wtymainframekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownLoadCenterActivity;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownloadDetailActivity;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon.DownloadColumns;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.webkit.wtymainframekit.fragment.SecondBrowserFragment;
import com.jalnorio.webkit.wtymainframekit.fragment.TabBar;
import com.jalnorio.webkit.wtymainframekit.fragment.TabMain;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.view.JalnorioFormView;
import com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.android.CaptureActivity;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.HostHelper;

import org.easydarwin.easypusher.RecordService;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ApiMainModuleTest {
    private HostHelper host;
    private ApiMainModule module;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        ConstantConfig.UPDATA_V = false;
        BaseConstants.learnspaceAddress = "";
        BaseConstants.mResultIntent = null;
        BaseConstants.mResultCode = 0;
        RecordService.mEasyPusher = null;
        ApiMainModule.Current_Height = 0;
        host = new HostHelper(new JiGuangFrameDelegate());
        module = host.module(ApiMainModule.class);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A server on loopback: the update check, an APK and a document. */
    private void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve("/app/version", ("{\"curAppVersion\":\"2.0.0\",\"enforeUpdate\":\"0\",\"desc\":\"修复问题\","
                + "\"apkUrl\":\"" + base + "/app/demo.apk\"}").getBytes(StandardCharsets.UTF_8));
        serve("/app/demo.apk", new byte[3000]);
        serve("/files/notes.pdf", "%PDF-1.4 notes".getBytes(StandardCharsets.UTF_8));
        server.start();
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** Lets the main looper and the module's worker threads run until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            HostHelper.idle(100);
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private JSONObject last(String type, String method) {
        for (int i = host.page.size() - 1; i >= 0; i--) {
            JSONObject message = host.page.get(i);
            if (type.equals(message.optString("type")) && method.equals(message.optString(
                    type.equals("event") ? "name" : "method"))) {
                return message;
            }
        }
        return null;
    }

    private String topScreen() {
        android.app.FragmentManager manager = BaseConstants.fragmentManager;
        manager.executePendingTransactions();
        int count = manager.getBackStackEntryCount();
        return count == 0 ? null : manager.getBackStackEntryAt(count - 1).getName();
    }

    // 1. Start-up and config

    @Test
    public void startUpStoresTheConfigurationAndOpensTheMainFrame() throws Exception {
        host.call(module, "initializeConfiguration", "{\"themeColor\":\"#3366FF\",\"loginId\":\"u1\","
                + "\"data\":\"[{\\\"tabName\\\":\\\"首页\\\"}]\",\"learnspaceAddress\":\"http://learn.example\"}");
        assertEquals("#3366FF", SharedPreferencesUtil.getStringData(host.activity, "THEMECOLOR", ""));
        assertEquals("http://learn.example", BaseConstants.learnspaceAddress);
        host.call(module, "setAppAttr", "{\"themeColor\":\"#112233\",\"textColor\":\"#FFFFFF\"}");
        assertEquals("#112233", BaseConstants.THEMECOLOR_STRING);
        host.call(module, "openMainFrameKit", "{}");
        assertEquals(TabMain.class.getName(), topScreen());
        assertEquals(host.activity, ConstantConfig.mainActivity);
        host.call(module, "verifyAvailable", "{}");
        assertEquals("1.0.0", last("success", "verifyAvailable").getJSONObject("ret").getString("version"));
        host.call(module, "getBottomHeight", "{}");
        JSONObject bottom = last("success", "getBottomHeight").getJSONObject("ret");
        assertEquals(0, bottom.getInt("height"));
        assertFalse(bottom.getBoolean("notchScreen"));
        host.call(module, "aliyunSLSLogConfig", "{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\"}");
        Credentials credentials = ReflectionHelpers.getStaticField(SLSAndroid.class, "sCredentials");
        assertEquals("id secret android-crash-log", credentials.accessKeyId + " " + credentials.accessKeySecret
                + " " + credentials.project);
        Configuration options = ReflectionHelpers.getStaticField(SLSAndroid.class, "sConfiguration");
        assertTrue(options.enableCrashReporter && options.enableBlockDetection);
    }

    @Test
    public void keyboardHeightReachesThePageOnceAndItsHidingOnce() throws Exception {
        Bundle shown = new Bundle();
        shown.putDouble("h", 300);
        module.onController(10103, shown);
        JSONObject event = last("event", "addEventKeyboardshow");
        assertEquals(300, event.getJSONObject("extra").getDouble("h"), 0);
        assertTrue(event.getJSONObject("extra").has("androidBottom"));
        module.onController(10104, new Bundle());
        assertNotNull(last("event", "addEventKeyboardhide"));
    }

    // 2. Version update

    @Test
    public void aNewerVersionIsOfferedAndItsApkHandedToTheInstaller() throws Exception {
        startServer();
        host.call(module, "initializeConfiguration", "{\"learnspaceAddress\":\"" + base + "\"}");
        host.call(module, "openDetectingVersionUpdatesKit", "{\"appCode\":\"demo\"}");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.dialog_version)).getText().toString()
                .contains("2.0.0"));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        await(() -> shadowOf(host.activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(host.activity.getPackageName() + ".provider", install.getData().getAuthority());
        assertEquals(3000, host.activity.getContentResolver().openInputStream(install.getData()).available());
    }

    @Test
    public void aForcedUpdateWhoseApkIsMissingClosesItsDialogAndSaysSo() throws Exception {
        startServer();
        serve("/bad/app/version", ("{\"curAppVersion\":\"2.0.0\",\"enforeUpdate\":\"1\","
                + "\"apkUrl\":\"" + base + "/bad/none.apk\"}").getBytes(StandardCharsets.UTF_8));
        host.call(module, "initializeConfiguration", "{\"learnspaceAddress\":\"" + base + "/bad\"}");
        host.call(module, "checkAndroidVersionUpdate", "{\"appCode\":\"demo\"}");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheUpdateAnswersIsUpdate() throws Exception {
        startServer();
        host.call(module, "initializeConfiguration", "{\"learnspaceAddress\":\"" + base + "\"}");
        host.call(module, "checkAndroidVersionUpdate", "{\"appCode\":\"demo\"}");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_cancel).performClick();
        assertEquals("1", last("success", "checkAndroidVersionUpdate").getJSONObject("ret").getString("isUpdate"));
    }

    @Test
    public void anUnreachableUpdateServerIsReportedAndOffersNothing() throws Exception {
        host.call(module, "checkAndroidVersionUpdate", "{\"appCode\":\"demo\"}");
        await(() -> last("error", "checkAndroidVersionUpdate") != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // 3. Splash ad

    @Test
    public void withoutAdIdsTheSplashIsMarkedClosedAndNotShown() throws Exception {
        host.call(module, "adConfiguration", "{\"isOpen\":1001}");
        assertEquals(1, SharedPreferencesUtil.getIntData(host.activity, "isClosed", 0));
        assertNull(shadowOf(host.activity).getNextStartedActivity());
    }

    // 4. Fingerprint

    private ShadowFingerprintManager fingers() {
        return Shadow.extract(host.activity.getSystemService(Context.FINGERPRINT_SERVICE));
    }

    private void enrolFinger() {
        fingers().setIsHardwareDetected(true);
        fingers().setDefaultFingerprints(1);
    }

    @Test
    public void aMatchingFingerVerifies() throws Exception {
        enrolFinger();
        host.call(module, "isSupportTouchID", "{}");
        assertTrue(last("success", "isSupportTouchID").getJSONObject("ret").getBoolean("status"));
        host.call(module, "verifyTouchID", "{}");
        fingers().authenticationSucceeds();
        HostHelper.idle(0);
        JSONObject ret = last("success", "verifyTouchID").getJSONObject("ret");
        assertTrue(ret.getBoolean("status"));
        assertEquals(1, ret.getInt("code"));
    }

    @Test
    public void threeFailedFingersEndWithCodeTwoAndSkippingWithCodeOne() throws Exception {
        enrolFinger();
        host.call(module, "isSupportTouchID", "{}");
        host.call(module, "verifyTouchID", "{}");
        fingers().authenticationFails();
        fingers().authenticationFails();
        assertNull(last("success", "verifyTouchID"));
        fingers().authenticationFails();
        JSONObject ret = last("success", "verifyTouchID").getJSONObject("ret");
        assertFalse(ret.getBoolean("status"));
        assertEquals(2, ret.getInt("code"));

        host.call(module, "verifyTouchID", "{}");
        int answers = host.page.size();
        fingers().authenticationFails();
        assertEquals(answers, host.page.size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HostHelper.idle(0);
        assertEquals(1, last("success", "verifyTouchID").getJSONObject("ret").getInt("code"));
    }

    @Test
    public void afterARestartAFingerIsVerifiedWithoutAskingForSupportAgain() throws Exception {
        enrolFinger();
        host.call(module, "isSupportTouchID", "{}");
        module = host.module(ApiMainModule.class);
        host.call(module, "verifyTouchID", "{}");
        fingers().authenticationSucceeds();
        HostHelper.idle(0);
        assertTrue(last("success", "verifyTouchID").getJSONObject("ret").getBoolean("status"));
    }

    @Test
    public void withoutAnEnrolledFingerTouchIdIsUnsupported() throws Exception {
        host.call(module, "isSupportTouchID", "{}");
        assertFalse(last("success", "isSupportTouchID").getJSONObject("ret").getBoolean("status"));
    }

    // 5. Tab bar

    @Test
    public void theTabBarOpensSelectsHidesAndCloses() throws Exception {
        host.call(module, "openTabbar", "{\"defaultSelect\":\"0\",\"data\":[{\"tabName\":\"首页\",\"tabIcon\":\"a\","
                + "\"tabSelectIcon\":\"b\"},{\"tabName\":\"我的\",\"tabIcon\":\"c\",\"tabSelectIcon\":\"d\"}]}");
        assertEquals(0, last("success", "openTabbar").getJSONObject("ret").getInt("index"));
        assertEquals(TabBar.class.getName(), topScreen());
        host.call(module, "selectTabbarMenu", "{\"index\":\"1\"}");
        assertEquals(1, last("success", "selectTabbarMenu").getJSONObject("ret").getInt("index"));
        TabBar tabBar = (TabBar) BaseConstants.fragmentManager.findFragmentByTag(TabBar.class.getName());
        host.call(module, "hideTabbar", "{}");
        assertEquals(View.GONE, tabBar.getView().getVisibility());
        host.call(module, "showTabbar", "{}");
        assertEquals(View.VISIBLE, tabBar.getView().getVisibility());
        host.call(module, "closeTabbar", "{}");
        assertNull(topScreen());
    }

    @Test
    public void aTabBarWithoutADefaultSelectionOpensAndReportsTheTabTapped() throws Exception {
        host.call(module, "openTabbar", "{\"data\":[{\"tabName\":\"首页\",\"tabIcon\":\"a\",\"tabSelectIcon\":\"b\"}]}");
        assertEquals(TabBar.class.getName(), topScreen());
        TabBar tabBar = (TabBar) BaseConstants.fragmentManager.findFragmentByTag(TabBar.class.getName());
        ((ViewGroup) tabBar.getView().findViewById(R.id.ll_rbtn_contain)).getChildAt(0).performClick();
        assertEquals(0, last("success", "openTabbar").getJSONObject("ret").getInt("index"));
    }

    // 6. Popup window

    @Test
    public void aPopupWindowOpensAndClosingItHandsItsResultToThePage() throws Exception {
        host.call(module, "openWin", "{\"webURL\":\"http://127.0.0.1/win.html\",\"rect\":{\"w\":300,\"h\":200}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        host.call(module, "setWinResultData", "{\"info\":\"picked\"}");
        host.call(module, "closeWin", "{}");
        JSONObject extra = last("event", "addEventCloseWin").getJSONObject("extra");
        assertTrue(extra.getBoolean("status"));
        assertEquals("picked", extra.getString("info"));
        assertFalse(dialog.isShowing());
    }

    // 7. Form overlay

    @Test
    public void aFormIsInsertedShownHiddenAndClosed() throws Exception {
        host.call(module, "openForm", "{\"data\":\"<p>form</p>\",\"rect\":{\"w\":300,\"h\":200},\"hide\":true}");
        host.call(module, "openForm", "{\"data\":\"<p>form</p>\",\"rect\":{\"w\":300,\"h\":200},\"hide\":true}");
        JalnorioFormView form = null;
        for (int i = 0; i < host.activity.getCurWindow().getChildCount(); i++) {
            if (host.activity.getCurWindow().getChildAt(i) instanceof JalnorioFormView) {
                form = (JalnorioFormView) host.activity.getCurWindow().getChildAt(i);
            }
        }
        assertNotNull(form);
        assertEquals(View.GONE, form.getVisibility());
        host.call(module, "showForm", "{}");
        assertEquals(View.VISIBLE, form.getVisibility());
        host.call(module, "hideForm", "{}");
        assertEquals(View.GONE, form.getVisibility());
        host.call(module, "closeForm", "{}");
        assertEquals(0, form.getChildCount());
    }

    // 8. Native pages

    @Test
    public void aNativeWebPageOpensAndClosesOverTheMainFrame() throws Exception {
        host.call(module, "openMainFrameKit", "{}");
        host.call(module, "openNativeWebPageKit", "{\"value\":\"{\\\"param\\\":\\\"http://127.0.0.1/page.html\\\"}\"}");
        assertEquals(SecondBrowserFragment.class.getName(), topScreen());
        assertEquals("hidePlayerKit", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0)
                .getStringExtra("MODULE_METHOD"));
        host.call(module, "refreshWebKit", "{\"key\":\"k\"}");
        HostHelper.idle(1000);
        assertEquals("refresh_web_broadcast", lastBroadcast().getAction());
        host.call(module, "closeCurrentPage", "{}");
        assertEquals(TabMain.class.getName(), topScreen());
    }

    private Intent lastBroadcast() {
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void settingsAndNetworkSettingsOpen() throws Exception {
        host.call(module, "openSetting", "{\"aboutUrl\":\"http://127.0.0.1/about\",\"title\":\"设置\"}");
        Intent setting = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/about?params.appVersion=1.0.0", setting.getStringExtra("aboutUrl"));
        Activity settingActivity = Robolectric.buildActivity(com.jalnorio.webkit.wtymainframekit.activity.SettingActivity.class,
                setting).setup().get();
        assertEquals("设置", ((android.widget.TextView) settingActivity.findViewById(R.id.tv_setting_title)).getText());
        host.call(module, "openNetworkSetting", "{}");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host.activity).getNextStartedActivity().getAction());
    }

    // 9. Login and session

    @Test
    public void loginIsBroadcastAndLogoutClosesEveryScreen() throws Exception {
        host.call(module, "loginSuccessfulKit", "{\"loginID\":\"{\\\"loginID\\\":\\\"u9\\\"}\"}");
        HostHelper.idle(1000);
        assertEquals("login_broadcast", lastBroadcast().getAction());
        host.call(module, "openMainFrameKit", "{}");
        assertEquals("u9", ConstantConfig.LoginId);
        host.call(module, "logoutSuccessfulKit", "{\"type\":\"1\"}");
        assertNull(topScreen());
    }

    @Test
    public void theSessionCookieIsSavedAndCleared() throws Exception {
        CookieManager.getInstance().setCookie("http://127.0.0.1/page", "sid=42");
        host.activity.getWebView().loadUrl("http://127.0.0.1/page");
        host.call(module, "saveUserInfo", "{\"loginID\":\"u1\"}");
        assertEquals("u1", BaseConstants.LoginId);
        assertTrue(SharedPreferencesUtil.getStringData(host.activity, "cookie", "").contains("sid=42"));
        host.call(module, "clearUserInfo", "{}");
        assertEquals("", ConstantConfig.LoginId);
        host.call(module, "androidClearCookies", "{}");
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/page"));
    }

    // 10. Downloads and offline

    @Test
    public void aNewDocumentIsDownloadedThenFoundAndOpened() throws Exception {
        startServer();
        String params = "{\"title\":\"笔记\",\"type\":\"pdf\",\"id\":\"s1\",\"resourceURL\":\"" + base + "/files/notes.pdf\"}";
        host.call(module, "downloadFile", params);
        Intent detail = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity detailActivity = Robolectric.buildActivity(DownloadDetailActivity.class, detail).setup().get();
        detailActivity.findViewById(R.id.tv_detail_download).performClick();
        String info = "{\"downloadPath\":\"" + base + "/files/notes.pdf\"}";
        await(() -> {
            try {
                host.call(module, "getLocalFileInfo", new JSONObject(info), 0);
                return last("success", "getLocalFileInfo").getJSONObject("ret").optInt("downloadStatus", -1) == 2;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        JSONObject ret = last("success", "getLocalFileInfo").getJSONObject("ret");
        assertEquals("14", ret.getString("fileSize"));
        assertTrue(ret.getString("filePath").endsWith("notes.pdf"));
        ResDownloadManager manager = ResDownloadManager.getInstanceManager(host.activity);
        assertTrue(manager.isDownloaded("s1", ""));
        assertTrue(manager.isDownloaded("{\"id\":\"s1\"}", ""));
        assertFalse(manager.isDownloaded("s2", ""));

        host.call(module, "downloadFile", params);
        Intent open = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, open.getAction());
        Intent view = open.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void aDownloadFromAnUnreachableAddressIsMarkedFailed() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String taskId = ResDownloadManager.getInstanceManager(host.activity).addDownload(
                "{\"title\":\"x\",\"type\":\"pdf\",\"id\":\"s3\",\"resourceURL\":\"http://127.0.0.1:" + closedPort + "/x.pdf\"}");
        await(() -> status(taskId) == DownloadColumns.STATUS_ERROR);
        host.call(module, "getLocalFileInfo", "{\"itemID\":\"s3\"}");
        assertEquals("本地没有此文件", last("success", "getLocalFileInfo").getJSONObject("ret").getString("fileName"));
    }

    private int status(String taskId) {
        try (android.database.Cursor cursor = host.activity.getContentResolver().query(DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                null, DownloadColumns.TASK_ID + "=?", new String[]{taskId}, null)) {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadColumns.DOWNLOAD_STATUS)) : -1;
        }
    }

    @Test
    public void anUnknownFileIsNotLocal() throws Exception {
        host.call(module, "getLocalFileInfo", "{\"itemID\":\"none\"}");
        assertEquals("本地没有此文件", last("success", "getLocalFileInfo").getJSONObject("ret").getString("fileName"));
    }

    @Test
    public void theOfflineCenterListsDownloadsAndWifiSwitchIsKept() throws Exception {
        ResDownloadManager.getInstanceManager(host.activity).addDownload("{\"title\":\"讲义\",\"id\":\"s4\"}");
        host.call(module, "openOfflineCenterKit", "{}");
        Intent center = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(DownLoadCenterActivity.class.getName(), center.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DownLoadCenterActivity.class, center).setup().get();
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("讲义", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("下载失败", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        host.call(module, "changeWifiStatus", "{\"status\":true}");
        assertTrue(SharedPreferencesUtil.getBooleanData(host.activity, ConstantConfig.WIFISWITCH, false));
        assertEquals(2, SharedPreferencesUtil.getIntData(host.activity, ConstantConfig.CONTINUE_SWITCH, 0));
        host.call(module, "getStoragePermission", "{}");
        assertEquals(2, shadowOf(host.activity).getLastRequestedPermission().requestCode);
    }

    // 11. Image and clipboard

    @Test
    public void anImageIsSavedToTheAlbumOrAFolderAndTextToTheClipboard() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        host.call(module, "saveImage", "{\"base64Str\":\"" + base64 + "\",\"album\":true,\"imgPath\":\"fs://img/\",\"imgName\":\"a.png\"}");
        assertTrue(last("success", "saveImage").getJSONObject("ret").getBoolean("status"));
        host.call(module, "saveImage", "{\"base64Str\":\"" + base64 + "\",\"album\":false,\"imgPath\":\"fs://img/\",\"imgName\":\"b.png\"}");
        assertTrue(last("success", "saveImage").getJSONObject("ret").getBoolean("status"));
        assertEquals(4, BitmapFactory.decodeFile(new File(module.makeRealPath("fs://img/"), "b.png").getPath()).getWidth());
        host.call(module, "saveToClipboard", "{\"content\":\"hello\"}");
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // 12. QR scan

    @Test
    public void aScannedCodeReachesThePageAndAFailureIsReportedAsSuch() throws Exception {
        host.call(module, "openQRCode", "{\"isOpenLink\":true}");
        Intent scan = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(host.activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "https://x.example"));
        JSONObject ret = last("success", "openQRCode").getJSONObject("ret");
        assertTrue(ret.getBoolean("status"));
        assertEquals("https://x.example", ret.getString("info"));

        host.call(module, "openQRCode", "{}");
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(host.activity).getNextStartedActivity()).setup().get();
        await(() -> shadowOf(capture).getResultIntent() != null);
        Intent failed = shadowOf(capture).getResultIntent();
        shadowOf(host.activity).receiveResult(scan, shadowOf(capture).getResultCode(), failed);
        assertFalse(last("success", "openQRCode").getJSONObject("ret").getBoolean("status"));
    }

    @Test
    public void theScannerDecodesAQrCodeAndNothingFromABlankFrame() throws Exception {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                .encode("jalnorio", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).get();
        assertEquals("jalnorio", capture.decode(bitmap));
        assertNull(capture.decode(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    // 13. Camera snapshot overlay

    @Test
    public void withoutACameraTheOverlayReportsFailureAndCloses() throws Exception {
        host.call(module, "creatCamera", "{\"rect\":{\"x\":\"0\",\"y\":\"0\",\"w\":300,\"h\":300},\"fillet\":10,\"frequency\":1}");
        await(() -> last("success", "creatCamera") != null);
        assertEquals(0, last("success", "creatCamera").getJSONObject("ret").getInt("status"));
        assertTrue(host.activity.getCurWindow().getChildAt(host.activity.getCurWindow().getChildCount() - 2)
                instanceof com.jalnorio.webkit.wtymainframekit.view.CameraView);
        host.call(module, "pauseCamera", "{}");
        assertNotNull(last("success", "pauseCamera"));
        host.call(module, "closeCamera", "{}");
        assertEquals(0, last("success", "closeCamera").getJSONObject("ret").getInt("status"));
        for (int i = 0; i < host.activity.getCurWindow().getChildCount(); i++) {
            assertFalse(host.activity.getCurWindow().getChildAt(i) instanceof com.jalnorio.webkit.wtymainframekit.view.CameraView);
        }
    }

    @Test
    public void theFrontCameraOpensInTheOverlayAndClosesOnRequest() throws Exception {
        android.hardware.camera2.CameraManager cameras =
                (android.hardware.camera2.CameraManager) host.activity.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("1", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics());
        host.call(module, "creatCamera", "{\"rect\":{\"x\":\"10\",\"y\":\"20\",\"w\":300,\"h\":300},\"frequency\":1}");
        await(() -> last("success", "creatCamera") != null);
        assertEquals(1, last("success", "creatCamera").getJSONObject("ret").getInt("status"));
        host.call(module, "closeCamera", "{}");
        assertEquals(1, last("success", "closeCamera").getJSONObject("ret").getInt("status"));
    }

    // 14. Physical booth

    @Test
    public void thePhysicalBoothOpensWithItsRecordingTime() throws Exception {
        host.call(module, "openPhysicalBooth", "{\"time\":30}");
        Intent booth = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(30, booth.getIntExtra("timeStr", 0));
        Activity screen = Robolectric.buildActivity(
                com.jalnorio.webkit.wtymainframekit.view.Camera2.MedioRecorderCamera2Activity.class, booth).setup().get();
        assertEquals(30, (int) ReflectionHelpers.getField(screen, "mRecordTime"));
        assertTrue(BaseConstants.pushIsRecording);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_record).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.seek_relative1).getVisibility());
    }

    // 15. Screen projection

    @Test
    public void screenProjectionAsksForCaptureThenPushesAndReportsItsStatus() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        host.call(module, "addEventPlugFlowStatus", "{}");
        host.call(module, "openScreenProjection", "{\"url\":\"rtsp://127.0.0.1/live\",\"timeout\":5}");
        Intent capture = shadowOf(host.activity).getNextStartedActivity();
        shadowOf(host.activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent service = shadowOf(host.activity).getNextStartedService();
        assertEquals(RecordService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(RecordService.class, service).create().startCommand(0, 1);
        assertEquals(1, last("success", "addEventPlugFlowStatus").getJSONObject("ret").getInt("status"));
        host.call(module, "getPlugFlowStatus", "{}");
        assertEquals(1, last("success", "getPlugFlowStatus").getJSONObject("ret").getInt("screenState"));
        host.call(module, "closeScreenProjection", "{}");
        assertEquals(RecordService.class.getName(), shadowOf(host.activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void anEmptyPushUrlStartsNothing() throws Exception {
        host.call(module, "openScreenProjection", "{\"url\":\"\"}");
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        assertNull(shadowOf(host.activity).getNextStartedService());
    }

    // 16. The rest

    @Test
    public void timersAndSocketChecksAnswerThePage() throws Exception {
        host.call(module, "startTimer", "{\"id\":\"t\"}");
        host.call(module, "endTimer", "{\"id\":\"t\"}");
        JSONObject timer = last("success", "endTimer").getJSONObject("ret");
        assertTrue(timer.getLong("endTimerStamp") >= timer.getLong("startTimerStamp"));
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            host.call(module, "checkSocket", "{\"host\":\"127.0.0.1\",\"port\":" + socket.getLocalPort() + ",\"timeout\":2000}");
            await(() -> last("success", "checkSocket") != null);
            assertTrue(last("success", "checkSocket").getJSONObject("ret").getBoolean("status"));
        }
    }

    @Test
    public void nativeEventsReachThePageAndKeyBackClosesTheApp() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("play_url", "{\"id\":1}");
        module.onController(10001, bundle);
        assertEquals("{\"id\":1}", last("event", "openVideoPlayerKit").getJSONObject("extra").getString("param"));
        module.onController(10101, new Bundle());
        assertTrue(host.page.toString().contains("addEventSignOut"));
        module.onKeyback();
        assertTrue(host.activity.isFinishing());
    }
}
