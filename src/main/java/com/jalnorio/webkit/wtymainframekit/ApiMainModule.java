/*
 * Bridges the hybrid app's JavaScript layer to native Android features. Each public jsmethod_
 * entry receives a UZModuleContext, reads its options with opt* getters, and either answers
 * through success(...) or drives native screens, overlays, services and SDKs. State is shared
 * through static fields of ConstantConfig, BaseConstants and this class, so call order matters:
 * BaseConstants.mainActivity must already be set before the tab bar, screen, permission or
 * keyboard code runs. Other native modules report back through onController, which maps integer
 * codes to web events (sendEventToHtml5) or raw scripts (execScript). Fingerprint, QR scan, audio
 * and screen-capture results arrive through the FingerListener callbacks and onActivityResult, and
 * are answered on the most recently stored moduleContext.
 */
package com.jalnorio.webkit.wtymainframekit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.joperate.api.JOperateInterface;

import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.JalnorioIsHeader;
import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.BarUtils;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.widget.CommonBaseDialog;
import com.jalnorio.webkit.wtymainframekit.activity.SettingActivity;
import com.jalnorio.webkit.wtymainframekit.bean.BasicConfigBean;
import com.jalnorio.webkit.wtymainframekit.bean.LoginInfoMainodel;
import com.jalnorio.webkit.wtymainframekit.bean.NativeWebPageBean;
import com.jalnorio.webkit.wtymainframekit.boxDialog.bean.CustomDialogBean;
import com.jalnorio.webkit.wtymainframekit.boxDialog.manager.DialogManager;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.controller.ActivityCollector;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownLoadCenterActivity;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownloadDetailActivity;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.ResDownloadBean;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.util.FileUtil;
import com.jalnorio.webkit.wtymainframekit.finger.FingerListener;
import com.jalnorio.webkit.wtymainframekit.finger.JsFingerUtils;
import com.jalnorio.webkit.wtymainframekit.fragment.SecondBrowserFragment;
import com.jalnorio.webkit.wtymainframekit.fragment.TabBar;
import com.jalnorio.webkit.wtymainframekit.fragment.TabMain;
import com.jalnorio.webkit.wtymainframekit.i.UZModuleListener;
import com.jalnorio.webkit.wtymainframekit.record.util.StringUtil;
import com.jalnorio.webkit.wtymainframekit.sdk.sonic.SonicEngine;
import com.jalnorio.webkit.wtymainframekit.txad.SplashActivity;
import com.jalnorio.webkit.wtymainframekit.utils.AppUtils;
import com.jalnorio.webkit.wtymainframekit.utils.CheckedUpgrade;
import com.jalnorio.webkit.wtymainframekit.utils.CookieUtil;
import com.jalnorio.webkit.wtymainframekit.utils.DataFactory;
import com.jalnorio.webkit.wtymainframekit.utils.LogUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.ToastUtils;
import com.jalnorio.webkit.wtymainframekit.utils.Tools;
import com.jalnorio.webkit.wtymainframekit.view.Camera2.Camera2Helper;
import com.jalnorio.webkit.wtymainframekit.view.Camera2.MedioRecorderCamera2Activity;
import com.jalnorio.webkit.wtymainframekit.view.CameraView;
import com.jalnorio.webkit.wtymainframekit.view.RoundImageView;
import com.jalnorio.webkit.wtymainframekit.view.JalnorioFormView;
import com.jalnorio.webkit.wtymainframekit.view.JalnorioTabBarView;
import com.jalnorio.webkit.wtymainframekit.view.camera_model.CameraItemModel;
import com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.easydarwin.easypusher.RecordService;
import org.easydarwin.util.Config;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the script-facing module and as the UZModuleListener that Tools hands to other
 * native code. Several fields are static, so the camera, tab bar, snapshot overlay and keyboard
 * height are shared by every instance of the module.
 */
public class ApiMainModule extends UZModule implements UZModuleListener, FingerListener {
    private JalnorioTabBarView jalnorioTabBarView;
    /**
     * The live camera preview; static so that close, record and pause calls reach the same preview
     * from any module instance, and null whenever no camera overlay is inserted.
     */
    private static CameraView cameraView;
    private ArrayList<BasicConfigBean> basicConfigBeans;
    private UZModuleContext moduleContext;
    private JalnorioFormView jalnorioFormView;
    private String winResultData;
    private JsFingerUtils jsFingerUtils;
    private AlertDialog dialog;
    /**
     * Request code matched in onActivityResult to return a recorded audio path.
     */
    private int AUDIO_RECORD = 222;
    /**
     * Counts failed fingerprint attempts since verifyTouchID last reset it to 0; onFail gives up
     * when it has reached 2.
     */
    private int error_num = 0;
    private TabMain fragment;
    /**
     * The tab bar fragment created by openTabbar; hide, show, select, close and onClean all act on
     * it.
     */
    private static TabBar tabBar;
    /**
     * Wall-clock start time in milliseconds set by startTimer and echoed back by endTimer.
     */
    private long sys_startTime;
    private String start_id;
    private long sys_endTime;
    private String end_id;
    /**
     * Full-screen placeholder layout inserted once by initReplace and removed in onClean; its null
     * state is what keeps initReplace from inserting it twice.
     */
    private View inflate;
    /**
     * Overlay that shows a frozen snapshot above the camera preview while the camera is paused.
     */
    public static RoundImageView roundImageView;
    /**
     * Last high-resolution snapshot (base64) taken by pauseCamera.
     */
    public static String base64;
    public static String cus_base64;
    private static UZWebView wwebView;
    private static int devicePosition;
    private static double frequency;
    /**
     * Resource entry name that isNavigationBarExist looks for among the decor view's children.
     */
    private static final String NAVIGATION = "navigationBarBackground";
    /**
     * Context of the startRecord call, kept so the camera it may create can answer later.
     */
    UZModuleContext uz_context;
    /**
     * Context of the latest stopRecord call; the BlockVideo callback answers on it.
     */
    public UZModuleContext uzz_context;
    /**
     * Context of the latest closeCamera call; the CloseCamera callback answers on it.
     */
    public UZModuleContext close_context;
    /**
     * Tab items built by openTabbar and passed to TabBar as the "info" parcelable list.
     */
    private ArrayList<BasicConfigBean> baseConfigBeans = new ArrayList<>();

    /**
     * Registering with Tools lets other native modules reach onController. Installing the layout
     * listener here means keyboard tracking starts as soon as the module exists; context() must be
     * an Activity whose content frame already has a child view.
     */
    public ApiMainModule(UZWebView webView) {
        super(webView);
        UZModuleListener listener = Tools.getInstance().listener;
        Tools.getInstance().setUZModuleListener(this);
        setGlobalLayoutListener(context());
        wwebView = webView;
    }

    /**
     * Orientation helpers that only set the requested orientation on the given activity.
     */
    protected void onOrientationLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void onOrientationReverseLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    protected void onOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Stores the caller's context and copies handles derived from BaseConstants.mainActivity
     * (fragment manager, layout inflater) into both ConstantConfig and BaseConstants, so code
     * reading either holder sees the same values. mainActivity must be non-null here. It then
     * restores the login id from the saved "login_id" JSON and the theme color, and returns the
     * "value" option.
     */
    public String initParams(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        if (Tools.getInstance().listener == null) {
            Tools.getInstance().setUZModuleListener(this);
        }
        ConstantConfig.isFirstBoot = true;
        ConstantConfig.mainActivity = BaseConstants.mainActivity;
        ConstantConfig.fragmentManager = BaseConstants.mainActivity.getFragmentManager();
        ConstantConfig.INFLATER = BaseConstants.mainActivity.getLayoutInflater();

        BaseConstants.isFirstBoot = true;
        BaseConstants.fragmentManager = BaseConstants.mainActivity.getFragmentManager();
        BaseConstants.INFLATER = BaseConstants.mainActivity.getLayoutInflater();

        // The package name is filled only once; a value set earlier is kept.
        if (TextUtils.isEmpty(ConstantConfig.packageName)) {
            ConstantConfig.packageName = moduleContext.getContext().getApplicationContext().getPackageName();
            LogUtil.i("========appId====2===", moduleContext.getContext().getApplicationContext().getPackageName());
        }
        // loginSuccessfulKit saves the "login_id" preference; here it is parsed as a
        // LoginInfoMainodel. A null result leaves both LoginId fields untouched.
        LoginInfoMainodel instanceByJson = (LoginInfoMainodel) DataFactory
                .getInstanceByJson(LoginInfoMainodel.class, SharedPreferencesUtil
                        .getStringData(context(), "login_id", ""));
        if (instanceByJson != null) {
            ConstantConfig.LoginId = instanceByJson.getLoginID();
            BaseConstants.LoginId = ConstantConfig.LoginId;
        }
        // Falls back to the library default theme color when nothing has been saved yet.
        ConstantConfig.THEMECOLOR_STRING = SharedPreferencesUtil.getStringData(context(), "THEMECOLOR", BaseConstants.THEMECOLOR_STRING_Default);
        return moduleContext.optString("value");
    }


    public void jsmethod_androidClearCookies(UZModuleContext context) {
        CookieUtil.removeCookie(context());
    }

    public void jsmethod_androidHasBottom(UZModuleContext context) {

    }

    /**
     * Applies the app-wide configuration sent by the page. Style strings go into BaseConstants and
     * the theme and project code into ConstantConfig. CONFIG, THEMECOLOR and cookie are persisted
     * to preferences. Any exception while reading options is swallowed, so initReplace and the
     * upgrade check still run with whatever was set before the failure.
     */
    public void jsmethod_initializeConfiguration(UZModuleContext context) {
        Tools.getInstance().setUZModuleListener(this);
        String themeColor = "", data = "", appCode = "";
        try {
            themeColor = context.optString("themeColor");
            data = context.optString("data");
            appCode = context.optString("appCode");
            BaseConstants.STATUSBAR_STYLE_STRING = context.optString("statusBarStyle");
            BaseConstants.NAVBARTINTCOLOR_STRING = context.optString("navBarTintColor");
            BaseConstants.NAVATTRIBUTE_COLOR_STRING = context.optString("navAttributeClolor");
            ConstantConfig.THEMECOLOR_STRING = themeColor;
            ConstantConfig.PROJECT_NAME = appCode;
            // DOWNURL is produced by formatting the downloadUrl template with appCode, the same
            // way the two version-check methods and setAppAttr do.
            ConstantConfig.DOWNURL = String.format(ConstantConfig.downloadUrl, appCode);
            BaseConstants.LoginId = context.optString("loginId");
            BaseConstants.learnspaceAddress = context.optString("learnspaceAddress");
            SharedPreferencesUtil.saveStringData(context(), "CONFIG", data);
            SharedPreferencesUtil.saveStringData(context(), "THEMECOLOR", themeColor);
            // Stores the cookie value passed under this option key as "cookie", the same
            // preference that saveUserInfo overwrites.
            SharedPreferencesUtil.saveStringData(context(), "cookie", context.optString("UC00OOIIll11"));
            basicConfigBeans = DataFactory.jsonToArrayList(data, BasicConfigBean.class);
            ConstantConfig.isSystemNavBar = context.optString("isSystemNavBar");
            ConstantConfig.isSystemRefresh = context.optString("isSystemRefresh");
            ConstantConfig.isWebElasticity = context.optString("isWebElasticity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initReplace();
        // UPDATA_V is a process-wide guard shared with the version-check methods and setAppAttr.
        // Whichever call first finds it false and has an app code starts CheckedUpgrade, and every
        // later call skips it.
        if (!ConstantConfig.UPDATA_V && !TextUtils.isEmpty(appCode)) {
            CheckedUpgrade.getInstance(context());
            ConstantConfig.UPDATA_V = true;
        }
    }

    /**
     * Starts the upgrade check only if no earlier call has done so; the app code it reads also
     * becomes PROJECT_NAME and shapes DOWNURL.
     */
    public void jsmethod_openDetectingVersionUpdatesKit(UZModuleContext context) {
        if (!ConstantConfig.UPDATA_V) {
            String appCode = context.optString("appCode");
            ConstantConfig.PROJECT_NAME = appCode;
            ConstantConfig.DOWNURL = String.format(ConstantConfig.downloadUrl, appCode);
            CheckedUpgrade.getInstance(context());
            ConstantConfig.UPDATA_V = true;
        }
    }

    /**
     * Same guard and URL setup as openDetectingVersionUpdatesKit, but the calling context is also
     * passed to CheckedUpgrade.
     */
    public void jsmethod_checkAndroidVersionUpdate(UZModuleContext context) {
        if (!ConstantConfig.UPDATA_V) {
            String appCode = context.optString("appCode");
            ConstantConfig.PROJECT_NAME = appCode;
            ConstantConfig.DOWNURL = String.format(ConstantConfig.downloadUrl, appCode);
            CheckedUpgrade.getInstance(context(), context);
            ConstantConfig.UPDATA_V = true;
        }
    }

    /**
     * Declares every listed device identifier as not agreed and turns off install-status
     * collection before initialization. The ad SDK is initialized only when GDTAPPID is non-empty.
     */
    private void initYouLianghuiSDK() {
        Map<String, Boolean> agreeReadPrivacyInfo = new HashMap<>();
        agreeReadPrivacyInfo.put("mac_address", false);
        agreeReadPrivacyInfo.put("android_id", false);
        agreeReadPrivacyInfo.put("device_id", false);
        agreeReadPrivacyInfo.put("netop", false);
        agreeReadPrivacyInfo.put("cell_id", false);
        agreeReadPrivacyInfo.put("oaid", false);
        agreeReadPrivacyInfo.put("ssid", false);
        agreeReadPrivacyInfo.put("bssid", false);
        agreeReadPrivacyInfo.put("mipaddr", false);

        GlobalSetting.setEnableCollectAppInstallStatus(false);
        GlobalSetting.setAgreeReadPrivacyInfo(agreeReadPrivacyInfo);
        if (!TextUtils.isEmpty(BaseConstants.GDTAPPID)) {
            GDTAdSdk.init(BaseConstants.mainActivity, BaseConstants.GDTAPPID);
        }
    }

    /**
     * Controls the splash ad through the isOpen option. A value of 0 or 1 stores the GDTSplash
     * preference and immediately reports OpenScreenAdEnd with the stored isClosed value. A value
     * of 1001 shows the splash only if an earlier call saved GDTSplash as 1. For example, isOpen=1
     * on one run followed by isOpen=1001 later initializes the SDK, resets isClosed to 0 and
     * starts SplashActivity.
     */
    public void jsmethod_adConfiguration(UZModuleContext context) {
        // Without both ad ids no splash can be shown, so isClosed is forced to 1 and no event is
        // sent.
        if (TextUtils.isEmpty(BaseConstants.GDTAPPID) || TextUtils.isEmpty(BaseConstants.GDTPosID)) {
            SharedPreferencesUtil.saveIntData(context(), "isClosed", 1);
            return;
        }
        if (context.optInt("isOpen") == 0) {
            SharedPreferencesUtil.saveIntData(context(), "GDTSplash", 0);
            String js = "javascript: api.sendEvent({name: 'OpenScreenAdEnd',extra:{isAdClose:" +
                    SharedPreferencesUtil.getIntData(context(), "isClosed", 0) + "}});";
            execScript(null, null, js);
        } else if (context.optInt("isOpen") == 1) {
            SharedPreferencesUtil.saveIntData(context(), "GDTSplash", 1);
            String js = "javascript: api.sendEvent({name: 'OpenScreenAdEnd',extra:{isAdClose:" +
                    SharedPreferencesUtil.getIntData(context(), "isClosed", 0) + "}});";
            execScript(null, null, js);
        } else if (context.optInt("isOpen") == 1001) {
            if (SharedPreferencesUtil.getIntData(context(), "GDTSplash", 0) == 1) {
                initYouLianghuiSDK();
                SharedPreferencesUtil.saveIntData(context(), "isClosed", 0);
                Intent intent = new Intent(context(), SplashActivity.class);
                context().startActivity(intent);
                // Passing 0 for both animations makes the splash appear without a transition.
                BaseConstants.mainActivity.overridePendingTransition(0, 0);
                SplashActivity splashActivity = new SplashActivity();
                splashActivity.setSplashDismiss(new SplashActivity.SplashDismiss() {
                    @Override
                    public void dissmiss() {
                        // On dismissal the event always reports isAdClose as 1, whatever isClosed
                        // holds.
                        String js = "javascript: api.sendEvent({name: 'OpenScreenAdEnd',extra:{isAdClose:1" + "}});";
                        execScript(null, null, js);

                    }
                });
            } else {
                // Splash was not enabled earlier, so the ad is recorded as closed and nothing is
                // shown.
                SharedPreferencesUtil.saveIntData(context(), "isClosed", 1);
            }

        }
    }

    /**
     * Reports whether the device supports fingerprint authentication, judged by whether
     * JsFingerUtils' message contains the fixed marker text. A null message counts as supported. A
     * supported result also saves openFinger=true, which verifyTouchID requires before it will
     * show anything.
     */
    public void jsmethod_isSupportTouchID(UZModuleContext context) {
        jsFingerUtils = new JsFingerUtils(context());
        String isFinger = jsFingerUtils.isFinger();
        JSONObject object = new JSONObject();
        try {
            if (isFinger != null && isFinger.contains("没有")) {
                object.put("status", false);
            } else {
                object.put("status", true);
                SharedPreferencesUtil.saveBooleanData(context(), "openFinger", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.success(object, false);
    }

    /**
     * Does nothing, and never answers, unless isSupportTouchID has earlier saved openFinger.
     * Otherwise it shows a non-cancelable dialog whose only button reports status false with code
     * 1. It then resets the attempt counter and starts listening with this module as the
     * FingerListener, so onStartListening, onSuccess and onFail update the same dialog and answer
     * the stored moduleContext.
     */
    public void jsmethod_verifyTouchID(final UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        boolean openFinger = SharedPreferencesUtil
                .getBooleanData(context(), "openFinger", false);
        if (openFinger) {
            dialog = new AlertDialog.Builder(context())
                    .setTitle("指纹识别").setMessage("\n" +
                            "   开始识别指纹")
                    .setIcon(R.mipmap.finger_blue)
                    .setCancelable(false)
                    .setPositiveButton("暂不识别", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            JSONObject object = new JSONObject();
                            try {
                                object.put("status", false);
                                object.put("code", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            moduleContext.success(object, false);
                        }
                    }).create();
            dialog.show();
            error_num = 0;
            // Reuses the helper created by isSupportTouchID when present, creating one only on
            // first use.
            if (jsFingerUtils == null) {
                jsFingerUtils = new JsFingerUtils(context());
            }
            jsFingerUtils.startListening(this);
        }
    }

    public void jsmethod_cancelTouchID(UZModuleContext context) {

    }

    public void jsmethod_openTabbar(final UZModuleContext moduleContext) {
        initReplace();
        Tools.getInstance().setUZModuleListener(this);
        this.moduleContext = moduleContext;
        String defaultSelect = moduleContext.optString("defaultSelect");
        JSONObject object = new JSONObject();
        try {
            // A non-numeric defaultSelect throws before either key is put, so the first answer is
            // an empty object and the bar is told "-1". For example, "abc" yields {} and "-1".
            object.put("index", Integer.parseInt(defaultSelect));
            object.put("name", "group1");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            defaultSelect = "-1";
        }
        this.moduleContext.success(object, false);
        baseConfigBeans = new ArrayList<>();
        JSONArray array = moduleContext.optJSONArray("data");
        // The loop requires the data option to be present; a JSONException on one item skips only
        // that item.
        for (int i = 0; i < array.length(); i++) {
            try {
                BasicConfigBean tabBarItemModel = new BasicConfigBean();
                JSONObject jsonObject = array.getJSONObject(i);
                tabBarItemModel.setTabName(jsonObject.optString("tabName"));
                tabBarItemModel.setTabIcon(jsonObject.optString("tabIcon"));
                tabBarItemModel.setSelectIcon(jsonObject.optString("tabSelectIcon"));
                tabBarItemModel.setImageUrl(makeRealPath("widget://image/" + jsonObject.optString("tabIcon")) + ".png");
                tabBarItemModel.setSelectIamgeUrl(makeRealPath("widget://image/" + jsonObject.optString("tabSelectIcon")) + ".png");
                baseConfigBeans.add(tabBarItemModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initParams(this.moduleContext);

        Bundle args = new Bundle();
        args.putParcelableArrayList("info", this.baseConfigBeans);
        tabBar = TabBar.getInstance(args);
        tabBar.setDefaultSelect(defaultSelect);
        tabBar.setSelectInterface(new TabBar.SelectInterFace() {
            @Override
            public void select(int oldIndex, int newIndex) {
                JSONObject object = new JSONObject();
                try {
                    object.put("index", newIndex);
                    object.put("name", "group1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reselecting the current tab is not reported; only real changes reach the page.
                if (oldIndex != newIndex) {
                    ApiMainModule.this.moduleContext.success(object, false);
                }
            }
        });
        // tabBar is reassigned to the instance that ScreenManager pushes, and the other tab bar
        // methods act on that instance.
        tabBar = (TabBar) ScreenManager.pushScreen(tabBar.getClass(), args);
    }

    /**
     * Both kinds of tab bar are checked independently, so either, both or neither may be affected.
     */
    public void jsmethod_hideTabbar(UZModuleContext context) {
        if (jalnorioTabBarView != null) {
            jalnorioTabBarView.setVisibility(View.GONE);
        }
        if (tabBar != null && tabBar.getView() != null) {
            tabBar.getView().setVisibility(View.GONE);
        }
    }

    public void jsmethod_showTabbar(UZModuleContext context) {
        if (jalnorioTabBarView != null) {
            jalnorioTabBarView.setVisibility(View.VISIBLE);
        }
        if (tabBar != null && tabBar.getView() != null) {
            tabBar.getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The index is forwarded as a string; each bar interprets it itself.
     */
    public void jsmethod_selectTabbarMenu(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        String index = moduleContext.optString("index");
        if (jalnorioTabBarView != null) {
            jalnorioTabBarView.setDefaultSelect(index);
        }
        if (tabBar != null) {
            tabBar.setDefaultSelect_(index);
        }
    }

    /**
     * The custom bar view is emptied and dropped, while the fragment bar is closed by popping the
     * last pushed screen, and only when its view exists.
     */
    public void jsmethod_closeTabbar(UZModuleContext context) {
        if (jalnorioTabBarView != null) {
            jalnorioTabBarView.removeAllViews();
            jalnorioTabBarView = null;
        }
        if (tabBar != null && tabBar.getView() != null) {
            ScreenManager.pullScreenLast();
        }
    }

    /**
     * Opens a web page in a floating dialog sized by the rect JSON; the DialogManager singleton
     * owns the dialog, so closeWin reaches it later.
     */
    public void jsmethod_openWin(UZModuleContext context) {
        CustomDialogBean customDialogBean = new CustomDialogBean();
        customDialogBean.setRectBean((CustomDialogBean.RectBean) DataFactory.
                getInstanceByJson(CustomDialogBean.RectBean.class, context.optString("rect")));
        customDialogBean.setWebURL(context.optString("webURL"));
        DialogManager.getInstance(context()).showCustomDialog(customDialogBean);
    }

    /**
     * Stores the payload that closeWin will return to the page.
     */
    public void jsmethod_setWinResultData(UZModuleContext context) {
        winResultData = context.optString("info");
    }

    /**
     * Sends addEventCloseWin with status true and the stored info, then hides the dialog. With no
     * prior setWinResultData, info is null and org.json's put(name, null) leaves the key out.
     */
    public void jsmethod_closeWin(UZModuleContext context) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", true);
            object.put("info", winResultData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventToHtml5("addEventCloseWin", object);
        DialogManager.getInstance(context()).hideCustomDialog();
    }

    /**
     * Set by initTBS's onViewInitFinished to whether the web core view initialized.
     */
    public boolean isDownloadFinished;

    /**
     * Initializes the QbSdk web environment with a callback that only logs. Download without Wi-Fi
     * is enabled both before and after initX5Environment.
     */
    public void initTbs() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                LogUtil.e("DFGH", "jsmethod_downloadFile--->" + b);
            }
        };
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(BaseConstants.mainActivity, cb);
        QbSdk.setDownloadWithoutWifi(true);
    }

    /**
     * Starts, or opens if already finished, a resource download described by the page. The steps
     * are: reset cache flags, make sure the web core is present, load request headers into the
     * shared JalnorioIsHeader lists, then build a ResDownloadBean. The type list chooses how the
     * resource is looked up: document and image types by URL, everything else by id.
     * Already-downloaded items open through the offline checks; the rest go to the download detail
     * screen.
     */
    public void jsmethod_downloadFile(UZModuleContext context) {
        BaseConstants.watchFromCache = false;
        BaseConstants.isCache = true;
        initTBS(context());
        JalnorioIsHeader.header_key_list = new ArrayList<>();
        JalnorioIsHeader.header_value_list = new ArrayList<>();
        String headers = context.optString("headers");
        // Empty headers set both lists to null, while malformed headers JSON leaves them empty.
        // Downstream code can therefore see either state.
        if (!TextUtils.isEmpty(headers)) {
            try {
                JSONObject jsonObject = new JSONObject(headers);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JalnorioIsHeader.header_key_list.add(key);
                    JalnorioIsHeader.header_value_list.add(jsonObject.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JalnorioIsHeader.header_key_list = null;
            JalnorioIsHeader.header_value_list = null;
        }
        ResDownloadBean resDownloadBean = new ResDownloadBean();
        resDownloadBean.setTitle(context.optString("title"));
        // Courseware is stored under the threeVideo type so later code handles it like that kind.
        if (context.optString("type").equals("courseware")) {
            resDownloadBean.setType("threeVideo");
        } else {
            resDownloadBean.setType(context.optString("type"));
        }
        resDownloadBean.setImageURL(context.optString("imageURL"));
        List<ResDownloadBean.ResourceAddressBean> resourceAddressBeans = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(context.optArray("resourceAddress"));
        // A non-empty resourceAddress array makes this a multi-part download whose parts carry
        // cloud location data; resourceURL is then ignored. An entry whose couldAddress is not
        // valid JSON is skipped alone.
        if (jsonArray.length() > 0) {
            BaseConstants.isSFP_Download = true;
            for (int k = 0; k < jsonArray.length(); k++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(k);
                    ResDownloadBean.ResourceAddressBean resourceAddressBean = new ResDownloadBean.ResourceAddressBean();
                    resourceAddressBean.setId(jsonObject.optString("id"));
                    resourceAddressBean.setSubtitleURL(jsonObject.optString("subtitleURL"));
                    resourceAddressBean.setTitle(jsonObject.optString("title"));
                    resourceAddressBean.setType(jsonObject.optString("type"));
                    resourceAddressBean.setOrigin(jsonObject.optString("origin"));
                    ResDownloadBean.ResourceAddressBean.CouldAddressBean couldAddressBean = new ResDownloadBean.ResourceAddressBean.CouldAddressBean();
                    JSONObject couldObject = new JSONObject(jsonObject.optString("couldAddress"));
                    couldAddressBean.setCloudPath(couldObject.optString("cloudPath"));
                    couldAddressBean.setCloudSiteCode(couldObject.optString("cloudSiteCode"));
                    couldAddressBean.setCloudUserName(couldObject.optString("cloudUserName"));
                    couldAddressBean.setDirId(couldObject.optString("dirId"));
                    couldAddressBean.setMetaId(couldObject.optString("metaId"));
                    resourceAddressBean.setCouldAddress(couldAddressBean);
                    resourceAddressBeans.add(resourceAddressBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            resDownloadBean.setResourceAddress(resourceAddressBeans);
        } else {
            BaseConstants.isSFP_Download = false;
            if (context.optString("resourceURL").startsWith("http://yunpan")) {
                resDownloadBean.setResourceURL(context.optString("resourceURL").replace("http://", "https://"));
            } else {
                resDownloadBean.setResourceURL(context.optString("resourceURL"));
            }
        }
        resDownloadBean.setId(context.optString("id"));
        resDownloadBean.setCourseID(context.optString("courseID"));

        // Unlike downloadResourcesKit, this list includes png.
        if (resDownloadBean.getType().equals("ppt") || resDownloadBean.getType().equals("jpg") ||
                resDownloadBean.getType().equals("pptx")
                || resDownloadBean.getType().equals("jpeg")
                || resDownloadBean.getType().equals("png")
                || resDownloadBean.getType().equals("doc")
                || resDownloadBean.getType().equals("docx")
                || resDownloadBean.getType().equals("xls")
                || resDownloadBean.getType().equals("xlsx")
                || resDownloadBean.getType().equals("txt") || resDownloadBean.getType().equals("pdf")
                || resDownloadBean.getType().equals("epub") || resDownloadBean.getType().equals("bin")) {

            String infos = "";
            try {
                infos = com.jalnorio.webkit.baselib.utils.DataFactory.objToJson(resDownloadBean);
                // Documents are matched by their resource URL rather than by id.
                boolean downloaded = ResDownloadManager.getInstanceManager(context()).isDownloadedForWithOutVideo(infos, resDownloadBean.getResourceURL());
                if (downloaded) {
                    offlineOfCheckForWithOutVideo(infos, resDownloadBean.getResourceURL(), resDownloadBean.getTitle());
                } else {
                    actionStatus(infos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String infos = "";
            try {
                infos = com.jalnorio.webkit.baselib.utils.DataFactory.objToJson(resDownloadBean);
                boolean downloaded = ResDownloadManager.getInstanceManager(context()).isDownloaded(infos, resDownloadBean.getId());
                if (downloaded) {
                    offlineOfCheck(infos, resDownloadBean.getId());
                } else {
                    actionStatus(infos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up a downloaded file in the download content provider: by sectionId when itemID is
     * given, otherwise by the URL-decoded downloadPath. If several rows match, the last one wins.
     * A missing or zero size is reported as a not-found answer with a fixed file name text and
     * empty path. Query errors are swallowed, and the cursor is always closed.
     */
    public void jsmethod_getLocalFileInfo(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        String downloadPath = com.jalnorio.webkit.wtymainframekit.utils.DataFactory.toURLDecoded(moduleContext.optString("downloadPath"));
        String itemID = this.moduleContext.optString("itemID");
        ResDownloadBean resDownloadBean = new ResDownloadBean();
        resDownloadBean.setResourceURL(downloadPath);
        int downloadStatus = 0;
        String fileSize = "";
        String fileName = "";
        String localPath = "";
        Cursor cursor = null;
        try {
            if (!TextUtils.isEmpty(itemID)) {
                cursor = context().getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                        DBCommon.DownloadColumns.projects,
                        "sectionId=?", new String[]{itemID}, null);
            } else {
                cursor = context().getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, DBCommon.DownloadColumns.projects,
                        "downloadUrl=?", new String[]{downloadPath}, null);
            }
            while (cursor.moveToNext()) {
                downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                fileSize = cursor.getString(cursor.getColumnIndex("fileSize"));
                fileName = cursor.getString(cursor.getColumnIndex("filename"));
                localPath = cursor.getString(cursor.getColumnIndex("localPath"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty fileSize means no row matched or the query failed.
        if (fileSize.equals("0") || fileSize.equals("")) {
            JSONObject object = new JSONObject();
            try {
                object.put("downloadStatus", "");
                object.put("fileSize", "0");
                object.put("fileName", "本地没有此文件");
                object.put("filePath", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.moduleContext.success(object, false);
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("downloadStatus", downloadStatus);
                object.put("fileSize", fileSize);
                object.put("fileName", fileName);
                object.put("filePath", localPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.moduleContext.success(object, false);
        }
    }

    /**
     * Opens the native offline download center; nothing is returned to the page.
     */
    public void jsmethod_openLocalFileLib(UZModuleContext context) {
        Intent intent = new Intent(context(), DownLoadCenterActivity.class);
        context().startActivity(intent);
    }

    /**
     * Opens the settings screen. The about URL gets "?params.appVersion=" plus the app's version
     * name appended, so the about page learns the running version.
     */
    public void jsmethod_openSetting(UZModuleContext context) {
        Intent intent = new Intent(context(), SettingActivity.class);
        String aboutUrl = context.optString("aboutUrl");
        String title = context.optString("title");
        intent.putExtra("aboutUrl", aboutUrl + "?params.appVersion=" + AppUtils.getVersionName(context()));
        intent.putExtra("title", title);
        context().startActivity(intent);
    }


    public void jsmethod_keyBack(UZModuleContext context) {

    }

    /**
     * Copies the theme color into ConstantConfig, BaseConstants and VideoConfig so every kit reads
     * the same value, and persists it. The upgrade check is started under the shared UPDATA_V
     * guard. The JOperate SDK is initialized on every call.
     */
    public void jsmethod_setAppAttr(UZModuleContext context) {
        ConstantConfig.Setting_color = context.optString("settingColor");
        ConstantConfig.THEMECOLOR_STRING = context.optString("themeColor");
        ConstantConfig.NAVATTRIBUTE_COLOR_STRING = context.optString("textColor");
        ConstantConfig.APPCODE_STRING = context.optString("appCode");
        BaseConstants.THEMECOLOR_STRING = context.optString("themeColor");
        BaseConstants.NAVATTRIBUTE_COLOR_STRING = context.optString("textColor");
        VideoConfig.THEMECOLOR_STRING = context.optString("themeColor");
        SharedPreferencesUtil.saveStringData(context(), "THEMECOLOR", ConstantConfig.THEMECOLOR_STRING);
        if (!ConstantConfig.UPDATA_V && !TextUtils.isEmpty(ConstantConfig.APPCODE_STRING)) {
            ConstantConfig.DOWNURL = String.format(ConstantConfig.downloadUrl, ConstantConfig.APPCODE_STRING);
            CheckedUpgrade.getInstance(context());
            ConstantConfig.UPDATA_V = true;
        }
        initJiGuangSDK();
    }

    /**
     * Runs only when QbSdk reports no installed core (version 0). It resets QbSdk, applies loader
     * settings, allows downloads without Wi-Fi, installs a download listener with bounded retries
     * and initializes the environment. With a core already present the method does nothing.
     */
    public void initTBS(Context context) {
        if (QbSdk.getTbsVersion(context) == 0) {
            QbSdk.reset(context);
            HashMap<String, Object> map = new HashMap<>();
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                    // Once a finish code of 100 is seen, later callbacks are ignored, and codes
                    // below 100 are ignored as well.
                    if (isDownTbsSuccess) return;
                    if (i < 100) return;
                    // retry the core download a limited number of times
                    if (i != 100) {
                        // The counter rises on every non-100 finish, but a retry is started only
                        // while it is below 5. For example, six consecutive 110 codes trigger five
                        // retries, and the sixth only increments the counter.
                        if (downTbsCount < 5)
                            downTbs(context);
                        downTbsCount++;
                    }
                    if (i == 100) {
                        isDownTbsSuccess = true;
                    }

                }

                @Override
                public void onInstallFinish(int i) {
                }

                @Override
                public void onDownloadProgress(int i) {

                }
            });
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    isDownloadFinished = b;
                }
            });
        }
    }

    /**
     * Shared with the TbsListener above: success stops retries, and the count caps them.
     */
    private boolean isDownTbsSuccess = false;
    private int downTbsCount = 0;

    /**
     * Resets QbSdk state and then asks TbsDownloader to fetch the core again.
     */
    public void downTbs(Context context) {
        QbSdk.reset(context);
        TbsDownloader.startDownload(context);
    }

    /**
     * Requests read and write storage permissions with request code 2, only on API levels above 21
     * and only when write access is not yet granted. The result is not reported back to the page.
     */
    public void jsmethod_getStoragePermission(UZModuleContext context) {
        int REQUEST_EXTERNAL_STORAGE = 2;
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (Build.VERSION.SDK_INT > 21) {
            int permission = ActivityCompat.checkSelfPermission(BaseConstants.mainActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BaseConstants.mainActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * true stores CONTINUE_SWITCH=2 and WIFISWITCH=true; false stores 0 and false. Either way it
     * notifies the video player kit by a broadcast carrying the ACTION_STATUS extra.
     */
    public void jsmethod_changeWifiStatus(UZModuleContext context) {
        if (context.optBoolean("status")) {
            SharedPreferencesUtil.saveIntData(context(), ConstantConfig.CONTINUE_SWITCH, 2);
            SharedPreferencesUtil.saveBooleanData(context(), ConstantConfig.WIFISWITCH, true);
            Intent intent = new Intent("com.jalnorio.wtyvideoplayerkit.MY_BROADCAST");
            intent.putExtra("ACTION_STATUS", ConstantConfig.WIFISWITCH);
            intent.putExtra("ACTION_STATUS", ConstantConfig.CONTINUE_SWITCH);
            context().sendBroadcast(intent);
        } else {
            SharedPreferencesUtil.saveIntData(context(), ConstantConfig.CONTINUE_SWITCH, 0);
            SharedPreferencesUtil.saveBooleanData(context(), ConstantConfig.WIFISWITCH, false);
            Intent intent = new Intent("com.jalnorio.wtyvideoplayerkit.MY_BROADCAST");
            intent.putExtra("ACTION_STATUS", ConstantConfig.WIFISWITCH);
            context().sendBroadcast(intent);
        }
    }

    /**
     * Downloads an image on a worker thread but joins it, so the caller blocks until the request
     * ends. The network call runs off the calling thread while the bitmap is still returned
     * synchronously. The result is null when the connection or decoding fails. An interrupt
     * restores the interrupt flag and returns whatever was set so far.
     */
    public Bitmap returnBitMap(final String url) {
        final Bitmap[] bitmap = {null};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                URL imageUrl = null;
                try {
                    imageUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap[0] = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bitmap[0];
    }

    /**
     * Decodes the base64 image and optionally adds it to the gallery. It then makes sure the
     * target directory exists, creating it if needed. If the directory cannot be made, the
     * answer's status simply mirrors album. Otherwise the bitmap is written as a full-quality PNG
     * named imgName inside it, and status is whether compression succeeded.
     */
    public void jsmethod_saveImage(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        String imgPath = moduleContext.optString("imgPath");
        boolean album = moduleContext.optBoolean("album");
        String base64Str = moduleContext.optString("base64Str");
        String imgName = moduleContext.optString("imgName");
        Bitmap bitmap = stringtoBitmap(base64Str);
        String imPath = makeRealPath(imgPath);
        if (album) {
            saveImageToGallery2(BaseConstants.mainActivity, bitmap);
        }
        boolean fileIsExist = fileIsExist(imPath);
        if (!fileIsExist) {
            JSONObject object = new JSONObject();
            try {
                object.put("status", album);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.moduleContext.success(object, false);
        } else {
            boolean saved = false;
            if (bitmap != null) {
                // try-with-resources closes the stream even when compress throws.
                try (FileOutputStream fos = new FileOutputStream(new File(imPath, imgName))) {
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            JSONObject object = new JSONObject();
            try {
                object.put("status", saved);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.moduleContext.success(object, false);
        }
    }

    /**
     * Inserts a timestamped PNG (plvlive_ plus the current time as yyyyMMdd-HHmmss) into
     * MediaStore images and streams the bitmap into it. The added and modified dates are stored in
     * seconds, hence the division by 1000.
     */
    public static void saveImageToGallery2(Context context, Bitmap bmp) {

        long nowTime = System.currentTimeMillis();
        String fileName = String.format("plvlive_%s.png", new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(nowTime)));
        ContentValues contentValues = new ContentValues();
        // RELATIVE_PATH is set only on API 30 and up, placing the file under Pictures/plvlive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "plvlive");
        }
        contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.Images.ImageColumns.DATE_ADDED, nowTime / 1000);
        contentValues.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, nowTime / 1000);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues);
        OutputStream os = null;
        try {
            os = resolver.openOutputStream(uri);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error, API 30+ deletes the inserted row so no empty entry stays in the
            // gallery.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.delete(uri, null);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void saveToGallery(Context context, Bitmap bm, String picName, String modePath) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "Paperless");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, picName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + modePath)));
    }

    /**
     * Returns null when the string is null or not valid base64 (the exception is caught), and also
     * when the bytes are not a decodable image, since decodeByteArray returns null in that case.
     */
    public Bitmap stringtoBitmap(String imgStr) {
        Bitmap bitmap = null;
        try {
            byte[] img = Base64.decode(imgStr, Base64.DEFAULT);
            int length = img.length;
            bitmap = BitmapFactory.decodeByteArray(img, 0, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns true for any existing path, file or directory. Otherwise it tries to create the
     * directory chain and returns whether that succeeded.
     */
    public boolean fileIsExist(String strFile) {
        File f = new File(strFile);
        if (f.exists()) {
            return true;
        }
        return f.mkdirs();
    }

    /**
     * Shows a form overlay. The view is created only on the first call, loaded with webURL when
     * given and otherwise with the data string, and sized by the rect, which must parse. Later
     * calls reuse that view and ignore new url, data and rect. They only re-attach it if detached
     * and re-apply the hide flag.
     */
    public void jsmethod_openForm(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        String webURL = moduleContext.optString("webURL");
        boolean hide = moduleContext.optBoolean("hide");
        String optString = moduleContext.optString("data");
        CustomDialogBean.RectBean rectBean
                = (CustomDialogBean.RectBean) DataFactory.getInstanceByJson(CustomDialogBean.RectBean.class,
                moduleContext.optString("rect"));
        if (jalnorioFormView == null) {
            jalnorioFormView = new JalnorioFormView(context());
            if (TextUtils.isEmpty(webURL)) {
                jalnorioFormView.setDataAndShow(rectBean.getW(), rectBean.getH(), optString);
            } else {
                jalnorioFormView.setDataAndShow(rectBean.getW(), rectBean.getH(), webURL);
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (jalnorioFormView.getParent() == null) {
            insertViewToCurWindow(jalnorioFormView, params);
        }
        jalnorioFormView.setGlobalLayoutListener(hide);

    }

    /**
     * Empties and forgets the form view, so the next openForm builds and inserts a fresh one.
     */
    public void jsmethod_closeForm(UZModuleContext context) {
        if (jalnorioFormView != null) {
            jalnorioFormView.removeAllViews();
            jalnorioFormView = null;
        }
    }

    public void jsmethod_showForm(UZModuleContext context) {
        if (jalnorioFormView != null) {
            jalnorioFormView.setVisibility(View.VISIBLE);
        }
    }

    public void jsmethod_hideForm(UZModuleContext context) {
        if (jalnorioFormView != null) {
            jalnorioFormView.setVisibility(View.GONE);
        }
    }

    /**
     * "dark" maps to setStatusBarLightMode(true); any other value, including an empty one, maps to
     * false.
     */
    public void jsmethod_setStatusBarStyle(UZModuleContext context) {
        String style = context.optString("style");
        if (TextUtils.equals(style, "dark")) {
            BarUtils.setStatusBarLightMode(BaseConstants.mainActivity, true);
        } else {
            BarUtils.setStatusBarLightMode(BaseConstants.mainActivity, false);
        }
    }

    /**
     * Request code the QR scan result is matched against in onActivityResult.
     */
    private int REQUEST_CODE_SCAN = 111;

    /**
     * The context is stored so onActivityResult can answer it with the scan result. isOpenLink is
     * placed in BaseConstants for the scanner to read.
     */
    public void jsmethod_openQRCode(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        boolean isOpenLink = moduleContext.optBoolean("isOpenLink");
        BaseConstants.isOpenLink = isOpenLink;
        Intent intent = new Intent(context(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Pushes the main tab screen after initParams. On devices below API 21 it then shows a modal
     * notice whose only button exits the process.
     */
    public void jsmethod_openMainFrameKit(UZModuleContext context) {
        initParams(context);
        ScreenManager.pushScreen(TabMain.class, new Bundle());
        if (Build.VERSION.SDK_INT < 21) {
            final CommonBaseDialog dialog = new CommonBaseDialog(context());
            dialog.setViewLocation(Gravity.CENTER);
            View titleView = dialog.addTitleView(R.layout.mo_wtybaselibkit_dialog_title);
            View footView = dialog.addBottomView(R.layout.mo_wtybaselibkit_dialog_foot);
            TextView title_tx = (TextView) titleView.findViewById(R.id.dialog_titile);
            TextView cancelButton = (TextView) footView.findViewById(R.id.cancel);
            TextView submit = (TextView) footView.findViewById(R.id.submit);
            dialog.seteEcursion(0, 0);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            title_tx.setText("当前系统版本过低，不支持运行该应用");
            cancelButton.setVisibility(View.GONE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Opens a second browser page in one of two ways. A non-empty value option is parsed as JSON
     * and its "param" string is passed through as WEB_INFO; malformed JSON passes null. Otherwise
     * the individual options are packed into a NativeWebPageBean JSON. Both paths also broadcast
     * hidePlayerKit so a running player hides.
     */
    public void jsmethod_openNativeWebPageKit(UZModuleContext context) {
        String param = context.optString("value");
        if (!TextUtils.isEmpty(param)) {
            String newUrl = null;
            try {
                JSONObject object = new JSONObject(param);
                newUrl = object.getString("param");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Bundle args = new Bundle();
            args.putString("WEB_INFO", newUrl);
            ScreenManager.pushScreen(SecondBrowserFragment.getInstance(args).getClass(), args);
            sendModeuleMethod("hidePlayerKit");
        } else {
            NativeWebPageBean bean = new NativeWebPageBean();
            bean.setWebURL(context.optString("webURL"));
            bean.setIsSystemNavBar(context.optString("isSystemNavBar"));
            bean.setIsRightSlideBack(context.optString("isRightSlideBack"));
            bean.setIsSystemRefresh(context.optString("isSystemRefresh"));
            bean.setIsWebElasticity(context.optString("isWebElasticity"));
            bean.setIsHorizontalScreen(context.optString("isHorizontalScreen"));
            String json = com.jalnorio.webkit.baselib.utils.DataFactory.objToJson(bean);
            Bundle args = new Bundle();
            args.putString("WEB_INFO", json);
            ScreenManager.pushScreen(SecondBrowserFragment.getInstance(args).getClass(), args);
            sendModeuleMethod("hidePlayerKit");
        }

    }

    /**
     * Saves the raw loginID string as "login_id", which initParams later parses, then broadcasts
     * login_broadcast one second later. The Handler binds to the calling thread's Looper.
     */
    public void jsmethod_loginSuccessfulKit(UZModuleContext context) {
        SharedPreferencesUtil.saveStringData(context(), "login_id", context.optString("loginID"));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("login_broadcast");
                context().sendBroadcast(intent);
            }
        }, 1000);
    }

    /**
     * Clears cookies and the Sonic cache. Type "1" pops every back-stack entry on the UI thread,
     * one pop per counted entry. Any other type instead broadcasts login_broadcast after 500 ms.
     */
    public void jsmethod_logoutSuccessfulKit(UZModuleContext context) {
        CookieUtil.removeCookie(context());
        SonicEngine.getInstance().cleanCache();
        String type = context.optString("type");
        if (TextUtils.equals("1", type)) {
            ThreadManager.postTaskToUIHandler(new Runnable() {
                @Override
                public void run() {
                    FragmentManager manager = BaseConstants.fragmentManager;
                    int count = manager.getBackStackEntryCount();
                    for (int i = count; i >= 1; i--) {
                        manager.popBackStack();
                    }
                }
            });
        } else {
            ThreadManager.postDelayedTaskToUIHandler(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("login_broadcast");
                    context().sendBroadcast(intent);
                }
            }, 500);
        }
    }

    /**
     * Same flow as the tail of downloadFile but from four plain options, with no headers, no
     * multi-part addresses and a list without png. For documents the URL check decides, yet
     * offlineOfCheck then repeats isDownloaded on the id.
     */
    public void jsmethod_downloadResourcesKit(UZModuleContext context) {
        String sectionId_info = context.optString("sectionId_info");
        String title = context.optString("title");
        String type = context.optString("type");
        String resourceURL = context.optString("resourceURL");
        ResDownloadBean bean = new ResDownloadBean();
        bean.setTitle(title);
        bean.setType(type);
        bean.setImageURL("");
        bean.setResourceURL(resourceURL);
        bean.setId(sectionId_info);
        if (bean.getType().equals("ppt") || bean.getType().equals("jpg")
                || bean.getType().equals("pptx") || bean.getType().equals("jpeg")
                || bean.getType().equals("doc") || bean.getType().equals("docx")
                || bean.getType().equals("xls") || bean.getType().equals("xlsx")
                || bean.getType().equals("txt") || bean.getType().equals("pdf")
                || bean.getType().equals("epub") || bean.getType().equals("bin")) {
            String infos = "";
            try {
                infos = com.jalnorio.webkit.baselib.utils.DataFactory.objToJson(bean);
                boolean downloaded = ResDownloadManager.getInstanceManager(context()).isDownloadedForWithOutVideo(infos, bean.getResourceURL());
                if (downloaded) {
                    offlineOfCheck(infos, bean.getId());
                } else {
                    actionStatus(infos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String infos = "";
            try {
                infos = com.jalnorio.webkit.baselib.utils.DataFactory.objToJson(bean);
                boolean downloaded = ResDownloadManager.getInstanceManager(context()).isDownloaded(infos, bean.getId());
                if (downloaded) {
                    offlineOfCheck(infos, bean.getId());
                } else {
                    actionStatus(infos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the id and the current time; a later startTimer overwrites both.
     */
    public void jsmethod_startTimer(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        start_id = this.moduleContext.optString("id");
        sys_startTime = System.currentTimeMillis();
    }

    /**
     * Answers with the end id and the stored start time, whether or not the ids match. Without a
     * prior startTimer the start stamp is 0. For example, startTimer("a") at T followed by
     * endTimer("b") reports id "b" with startTimerStamp T.
     */
    public void jsmethod_endTimer(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        end_id = this.moduleContext.optString("id");
        JSONObject object = new JSONObject();
        try {
            object.put("id", end_id);
            object.put("startTimerStamp", sys_startTime);
            object.put("endTimerStamp", System.currentTimeMillis());
        } catch (Exception e) {
        }
        this.moduleContext.success(object, false);
    }

    /**
     * Sets the login id in both holders and saves the cookie currently held for the web view's URL
     * under "cookie".
     */
    public void jsmethod_saveUserInfo(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        ConstantConfig.LoginId = this.moduleContext.optString("loginID");
        BaseConstants.LoginId = ConstantConfig.LoginId;
        String cookie = com.jalnorio.webkit.baselib.utils.CookieUtil.getCookie(context(), mWebView.getUrl());
        SharedPreferencesUtil.saveStringData(context(), "cookie", cookie);
        com.jalnorio.webkit.baselib.utils.LogUtil.e("Cookie", cookie);
    }

    /**
     * Pops the top screen managed by ScreenManager.
     */
    public void jsmethod_closeCurrentPage(UZModuleContext context) {
        ScreenManager.pullScreen();
    }

    /**
     * Clears only ConstantConfig.LoginId; BaseConstants.LoginId and the saved "login_id"
     * preference stay as they were.
     */
    public void jsmethod_clearUserInfo(UZModuleContext context) {
        ConstantConfig.LoginId = "";
    }

    /**
     * Broadcasts refresh_web_broadcast with the given URL after one second, so listening pages can
     * reload.
     */
    public void jsmethod_refreshWebKit(UZModuleContext context) {
        String webUrl = context.optString("key");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("web_url", webUrl);
                intent.setAction("refresh_web_broadcast");
                context().sendBroadcast(intent);
            }
        }, 1000);
    }

    /**
     * Opens the download detail screen with the serialized bean as "download_info".
     */
    private void actionStatus(String infos) {
        Intent intent = new Intent(context(), DownloadDetailActivity.class);
        intent.putExtra("download_info", infos);
        context().startActivity(intent);
    }

    /**
     * Plays or previews an already downloaded item identified by id. Video and multi-part nodes
     * are handed to the matching player kit by building a JavaScript call and sending it as
     * controller code 10100, which this module's onController runs through execScript. Audio and
     * all other nodes are previewed through FileUtil. Not-downloaded items only show a toast.
     */
    private void offlineOfCheck(String infos, String id) {
        boolean downloaded = ResDownloadManager.getInstanceManager(context()).isDownloaded(infos, id);
        if (downloaded) {
            MCDownloadVideoNode mcPPTNode = ResDownloadManager.getInstanceManager(context()).getTaskNode(infos, "");
            if (mcPPTNode.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_VIDEO_TYPE)) {
                DownloadTask downloadTaskById = MCDownloadHelper.getInstance().getDownloadTaskById(mcPPTNode.getTaskId());
                String taskId = mcPPTNode.getTaskId();
                // Every value goes through jsString, so each becomes a quoted and escaped
                // JavaScript string literal. The script returns quietly when the kit cannot be
                // required.
                String url = "(function (p){var o=api.require(\"WTYVideoPlayerKit\");if(!o){return}o.downloadResourcesKit(p)})"
                        + ".call(this, {\"task_info\":" + jsString(taskId) + ",\"courseId_info\":" + jsString(mcPPTNode.getCourseId())
                        + ",\"sectionId_info\":" + jsString(mcPPTNode.getSectionId()) + ",\"title_info\":" + jsString(mcPPTNode.getCourseName()) + "});";
                Bundle bundle = new Bundle();
                bundle.putString("param", url);
                // The download task is parked in BaseConstants for the player kit to pick up.
                BaseConstants.downloadTask = downloadTaskById;
                Tools.getInstance().listener.onController(10100, bundle);
            } else if (mcPPTNode.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_SFP_TYPE)) {
                String task_Id = mcPPTNode.getSectionId();
                String url = "(function (p){var o=api.require(\"WTYThreeVideoKit\");if(!o){return}o.downloadResourcesKit(p)})"
                        + ".call(this, {\"task_info\":'',\"courseId_info\":'',\"sectionId_info\":" + jsString(task_Id) + ",\"title_info\":''});";
                Bundle bundle = new Bundle();
                bundle.putString("param", url);
                Tools.getInstance().listener.onController(10100, bundle);
            } else if (mcPPTNode.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_AUDIO_TYPE)) {
                String task_Id = mcPPTNode.getTaskId();
                FileUtil.resPreview(context(), task_Id);
            } else {
                String task_Id = mcPPTNode.getTaskId();
                FileUtil.resPreview(context(), task_Id);
            }
        } else {
            Toast.makeText(context(), "已添加下载，请在离线中心查看", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * URL-based twin of offlineOfCheck used for documents. It differs only in looking the node up
     * by URL and in previewing the final catch-all case with its title through resPreviewForDoc.
     */
    private void offlineOfCheckForWithOutVideo(String infos, String url, String title) {
        boolean downloaded = ResDownloadManager.getInstanceManager(context()).isDownloadedForWithOutVideo(infos, url);
        if (downloaded) {
            MCDownloadVideoNode node = ResDownloadManager.getInstanceManager(context()).getTaskNodeWithOutVideo(infos, url);
            if (node.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_VIDEO_TYPE)) {
                DownloadTask downloadTaskById = MCDownloadHelper.getInstance().getDownloadTaskById(node.getTaskId());
                String taskId = node.getTaskId();
                String url2 = "(function (p){var o=api.require(\"WTYVideoPlayerKit\");if(!o){return}o.downloadResourcesKit(p)})"
                        + ".call(this, {\"task_info\":" + jsString(taskId) + ",\"courseId_info\":" + jsString(node.getCourseId())
                        + ",\"sectionId_info\":" + jsString(node.getSectionId()) + ",\"title_info\":" + jsString(node.getCourseName()) + "});";
                Bundle bundle = new Bundle();
                bundle.putString("param", url2);
                BaseConstants.downloadTask = downloadTaskById;
                Tools.getInstance().listener.onController(10100, bundle);
            } else if (node.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_SFP_TYPE)) {
                String task_Id = node.getSectionId();
                String url2 = "(function (p){var o=api.require(\"WTYThreeVideoKit\");if(!o){return}o.downloadResourcesKit(p)})"
                        + ".call(this, {\"task_info\":'',\"courseId_info\":'',\"sectionId_info\":" + jsString(task_Id) + ",\"title_info\":''});";
                Bundle bundle = new Bundle();
                bundle.putString("param", url2);
                Tools.getInstance().listener.onController(10100, bundle);
            } else if (node.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_AUDIO_TYPE)) {
                String taskId = node.getTaskId();
                FileUtil.resPreview(context(), taskId);
            } else {
                String task_Id = node.getTaskId();
                FileUtil.resPreviewForDoc(context(), task_Id, title);
            }
        } else {
            Toast.makeText(context(), "已添加下载，请在离线中心查看", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * JSONObject.quote escapes quotes and control characters, so a task id like ab"c becomes
     * "ab\"c". A null value becomes the quoted text "null".
     */
    private static String jsString(Object value) {
        return JSONObject.quote(String.valueOf(value));
    }

    public void jsmethod_openOfflineCenterKit(UZModuleContext context) {
        Intent intent = new Intent(context(), DownLoadCenterActivity.class);
        context().startActivity(intent);
    }

    /**
     * Prepares the host window: status bar icon mode from STATUSBAR_STYLE_STRING ("0" means light
     * mode on), resize-on-keyboard input mode, and a translucent status bar on KitKat and later.
     * It also inserts the full-screen placeholder layout once.
     */
    private void initReplace() {
        if (TextUtils.equals("0", BaseConstants.STATUSBAR_STYLE_STRING)) {
            BarUtils.setStatusBarLightMode(BaseConstants.mainActivity, true);
        } else {
            BarUtils.setStatusBarLightMode(BaseConstants.mainActivity, false);
        }
        if (context() != null) {
            BaseConstants.mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                BaseConstants.mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        if (inflate == null) {
            inflate = getContext().getLayoutInflater().inflate(R.layout.mo_wtybaselibkit_replace_activity_layout, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            insertViewToCurWindow(inflate, params);
        }
    }

    /**
     * Dispatches requests from other native modules. Most codes become a named web event carrying
     * the bundle's "param". 10100 runs the bundle's script directly, 10102 detaches the form
     * overlay, and 10103/10104 forward keyboard heights. 10002, 10007 and any unknown code are
     * ignored. For example, 10019 sends openPlayerKit with the given param.
     */
    @Override
    public void onController(int param, Bundle bundle) {
        if (param == 10001) {
            setEventCallPlay(bundle);
        } else if (param == 10003) {
            setEventCallOffineCenter();
        } else if (param == 10004) {
            setEventCallDownload(bundle);
        } else if (param == 10002) {
        } else if (param == 10005) {
            setEventCallPlayCourse(bundle);
        } else if (param == 10006) {
            setEventCallPlayAudio(bundle);
        } else if (param == 101) {
            setEventCallGp(bundle);
        } else if (param == 100011) {
            setEventCallMothed("audioPlayerListKit", bundle);
        }  else if (param == 100012) {
            setEventCallMothed("audioPlayerMinimizeKit", bundle);
        } else if (param == 100013) {
            setEventCallMothed("audioPlayerDestroyKit", bundle);
        }else if (param == 10007) {
        } else if (param == 10008) {
            setEventCallAPICloud(bundle);
        } else if (param == 10009) {
            setEventCallMothed("openLiveKit", bundle);
        } else if (param == 10010) {
            setEventCallMothed("openLiveWebKit", bundle);
        } else if (param == 10011) {
            setEventCallMothed("openLiveWatch", bundle);
        } else if (param == 10015) {
            setEventCallMothed("openThreeVideoKit", bundle);
        } else if (param == 10016) {
            setEventCallMothed("openSmThreeVideoKit", bundle);
        } else if (param == 10019) {
            setEventCallMothed("openPlayerKit", bundle);
        } else if (param == 10020) {
            setEventCallMothed("setPathKit", bundle);
        } else if (param == 10021) {
            setEventCallMothed("startPlayerKit", bundle);
        } else if (param == 10022) {
            setEventCallMothed("pausePlayerKit", bundle);
        } else if (param == 10023) {
            setEventCallMothed("stopPlayerKit", bundle);
        } else if (param == 10024) {
            setEventCallMothed("closePlayerKit", bundle);
        } else if (param == 10025) {
            setEventCallMothed("showPlayerKit", bundle);
        } else if (param == 10026) {
            setEventCallMothed("hidePlayerKit", bundle);
        } else if (param == 10027) {
            setEventCallMothed("seekToKit", bundle);
        } else if (param == 10017) {
            setEventCallMothed("getOrderInfo", bundle);
        } else if (param == 111) {
            setEventCallMothed("saveUserClass", bundle);
        } else if (param == 10018) {
            setEventCallMothed("selectPay", bundle);
        } else if (param == 10100) {
            execScript(null, null, bundle.getString("param"));
        } else if (param == 10101) {
            apiSendEvent();
        } else if (param == 10102) {
            if (jalnorioFormView != null) {
                removeViewFromCurWindow(jalnorioFormView);
            }
        } else if (param == 10103) {
            setKeyBoardEventCallMothed("addEventKeyboardshow", bundle);
        } else if (param == 10104) {
            setKeyBoardEventCallMothed("addEventKeyboardhide", bundle);
        }
    }

    /**
     * Wraps the bundle's "param" string under the key "param"; a missing value leaves the key out.
     */
    private void setEventCallMothed(String name, Bundle bundle) {
        String param = bundle.getString("param");
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("param", param);
            sendEventToHtml5(name, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires addEventSignOut with no extra data.
     */
    public void apiSendEvent() {
        String key = "addEventSignOut";
        String js = "javascript: api.sendEvent({name: '" + key + "'});";
        execScript(null, null, js);
    }

    /**
     * Sends the keyboard height "h" from the bundle (0 when absent) together with the navigation
     * bar height in pixels as androidBottom.
     */
    private void setKeyBoardEventCallMothed(String name, Bundle bundle) {
        double h = bundle.getDouble("h");
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("h", h);
            object.put("androidBottom", getBottomBarHeight(BaseConstants.mainActivity));
            sendEventToHtml5(name, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the existence of the config_showNavigationBar resource id is tested, not its value.
     * When it exists, the framework's navigation_bar_height dimension is returned in pixels;
     * otherwise the result is 0.
     */
    private static int getBottomBarHeight(Context context) {
        int result = 0;
        int resource = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resource != 0) {
            int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(id);
        }
        return result;
    }

    /**
     * Forwards the bundle's param to the page as invokeAPICloud.
     */
    private void setEventCallAPICloud(Bundle bundle) {
        String param = bundle.getString("param");
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("param", param);
            sendEventToHtml5("invokeAPICloud", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends go_gp with TAG as param. teamId, courseId and classInfo are added only when non-empty.
     */
    private void setEventCallGp(Bundle bundle) {
        String param = bundle.getString("TAG");
        String classInfo = bundle.getString("classInfo");
        String teamId = bundle.getString("teamId");
        String courseId = bundle.getString("courseId");
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("param", param);
            if (!TextUtils.isEmpty(teamId)) {
                object.put("teamId", teamId);
            }
            if (!TextUtils.isEmpty(courseId)) {
                object.put("courseId", courseId);
            }
            if (!TextUtils.isEmpty(classInfo)) {
                object.put("classInfo", classInfo);
            }
            sendEventToHtml5("go_gp", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the page tear the module down through the base class destroy.
     */
    public void jsmethod_destroy(UZModuleContext context) {
        destroy();
    }

    /**
     * Sends the play_url under "param" as openVideoPlayerKit; the two methods below do the same
     * for course and audio events.
     */
    private void setEventCallPlay(Bundle bundle) {
        String url = bundle.getString("play_url");
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("param", url);
            sendEventToHtml5("openVideoPlayerKit", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setEventCallPlayCourse(Bundle bundle) {
        String url = bundle.getString("play_url");
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("param", url);
            sendEventToHtml5("openCourseSpaceKit", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setEventCallPlayAudio(Bundle bundle) {
        String url = bundle.getString("play_url");
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("param", url);
            sendEventToHtml5("openAudioPlayerKit", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * play_url is treated as serialized download info rather than a URL, and an empty id is used
     * for both the check and the follow-up.
     */
    private void setEventCallDownload(Bundle bundle) {
        String url = bundle.getString("play_url");
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("param", url);
            String infos = url;
            boolean downloaded = ResDownloadManager.getInstanceManager(context()).isDownloaded(infos, "");
            if (downloaded) {
                offlineOfCheck(infos, "");
            } else {
                actionStatus(infos);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the page to open its offline center with an empty payload.
     */
    private void setEventCallOffineCenter() {
        JSONObject object = new JSONObject();
        sendEventToHtml5("openOfflineCenterKit", object);
    }

    /**
     * Broadcasts a module method name on module_method_broadcast; receivers run the method named
     * in MODULE_METHOD.
     */
    private void sendModeuleMethod(String mothodName) {
        Intent intent = new Intent();
        intent.putExtra("MODULE_METHOD", mothodName);
        intent.setAction("module_method_broadcast");
        context().sendBroadcast(intent);
    }

    /**
     * Back from the root finishes every tracked activity and then the application.
     */
    @Override
    public void onKeyback() {
        ActivityCollector.finishAll();
        finishApplication();
    }


    /**
     * Releases every native piece this module inserted: the tab bar view, the camera (stopping the
     * recorder only during a real recording and clearing both recording flags), the tab bar
     * fragment, the placeholder and the snapshot overlay. It then destroys the module. Because
     * these fields are static, cleanup here affects every instance.
     */
    @Override
    protected void onClean() {
        super.onClean();
        if (jalnorioTabBarView != null) {
            removeViewFromCurWindow(jalnorioTabBarView);
        }
        if (cameraView != null) {
            cameraView.releaseTimer();
            if (BaseConstants.isRealyRecord) {
                cameraView.stopRecoder();
            }
            cameraView.releaseCamera();
            BaseConstants.isRecord = false;
            BaseConstants.isRealyRecord = false;
            cameraView = null;
        }

        if (tabBar != null) {
            tabBar.onClean();
        }
        if (inflate != null) {
            removeViewFromCurWindow(inflate);
            inflate = null;
        }
        if (roundImageView != null) {
            removeViewFromCurWindow(roundImageView);
            roundImageView.setVisibility(View.GONE);
            roundImageView = null;
        }
        destroy();
    }

    /**
     * Routes results by request code. A scan succeeds only when its text is non-empty and lacks
     * the fixed failure marker. Audio returns the recorded path. Media projection stores the grant
     * globally and retries startScreenPushIntent, which now starts the service because RESULT_OK
     * (-1) is non-zero. Code 1234 only shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    JSONObject object = new JSONObject();
                    String info = data.getStringExtra("codedContent");
                    try {
                        if (!TextUtils.isEmpty(info) && !info.contains("失败")) {
                            object.put("status", true);
                            object.put("info", info);
                        } else {
                            object.put("status", false);
                            object.put("info", info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(object, false);
                }

            }
        } else if (requestCode == AUDIO_RECORD) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    JSONObject object = new JSONObject();
                    String info = data.getStringExtra(StringUtil.AUDIO_CONTENT);
                    try {
                        object.put("path", info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(object, false);
                }
            }
        } else if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (resultCode == Activity.RESULT_OK) {
                BaseConstants.mResultCode = resultCode;
                BaseConstants.mResultIntent = data;
                startScreenPushIntent();
            }
        } else if (requestCode == 1234) {
            ToastUtils.showShort("点击了确定");
        }
    }

    /**
     * Assumes verifyTouchID has already created the dialog, because listening only starts there.
     */
    @Override
    public void onStartListening() {
        dialog.setMessage("\n" +
                "   识别中...");
    }


    /**
     * Shows success, dismisses the dialog one second later so the message stays visible, and
     * answers status true with code 1.
     */
    @Override
    public void onSuccess(FingerprintManager.AuthenticationResult result) {
        dialog.setMessage("\n" +
                "   指纹识别成功");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
        JSONObject object = new JSONObject();
        try {
            object.put("status", true);
            object.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(object, false);
    }

    /**
     * Counts failed fingerprint matches. With error_num starting at 0, the first failure raises it
     * to 1 and shows 1 attempt left, the second raises it to 2 and shows 0 left, and the third
     * finds 2, stops listening and answers status false with code 2. Non-attempt failures only
     * display errMsg.
     */
    @Override
    public void onFail(boolean isFailedAttempt, String errMsg) {
        if (isFailedAttempt) {
            if (error_num == 2) {
                dialog.setMessage("\n" +
                        "   指纹识别失败三次，请使用密码退出");
                dialog.dismiss();
                jsFingerUtils.cancelListening();
                JSONObject object = new JSONObject();
                try {
                    object.put("status", false);
                    object.put("code", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(object, false);
            } else {
                error_num++;
                dialog.setMessage("\n" +
                        "   指纹识别失败,还有" + (2 - error_num) + "次");
            }
        } else {
            dialog.setMessage("\n" +
                    "   " + errMsg);
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
    }

    @Override
    public void onStopListening() {
    }

    /**
     * Places the camera preview and snapshot overlay in the window. A rect width or height of 0 or
     * less falls back to full width or 210 pixels; a missing x or y gives 0, and a non-numeric one
     * throws. A new overlay is created on each call, but views are inserted only when no preview
     * exists yet.
     */
    private void insertCameraView(final CameraItemModel model, double rtos, double frequency) {
        int WIYH = 0;
        int HIGH = 0;
        int TOP = 0;
        int LEFT = 0;
        if (model.getRect() != null && model.getRect().getW() > 0) {
            WIYH = model.getRect().getW();
        } else {
            WIYH = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (model.getRect() != null && model.getRect().getH() > 0) {
            HIGH = (int) model.getRect().getH();
        } else {
            HIGH = 210;
        }

        if (model.getRect() != null && model.getRect().getY() != null) {
            TOP = Integer.parseInt(model.getRect().getY());
        } else {
            TOP = 0;
        }

        if (model.getRect() != null && model.getRect().getX() != null) {
            LEFT = Integer.parseInt(model.getRect().getX());
        } else {
            LEFT = 0;
        }
        roundImageView = new RoundImageView(context());
        roundImageView.setImageDrawable(context().getResources().getDrawable(R.drawable.snap_default));
        if (cameraView == null) {
            BaseConstants.width = WIYH;
            BaseConstants.height = HIGH;
            // capture interval in milliseconds, defaulting to one second
            int delay = (int) (frequency * 1000);
            // The frequency option is in seconds, so 2.5 gives 2500 ms. Zero, a negative value and
            // NaN (which casts to int as 0) all give 1000.
            if (delay <= 0) delay = 1000;
            cameraView = new CameraView(context(), rtos, delay);
            cameraView.setCallScannerResultBack(new CameraView.Call_Scanner4_ResultBack() {
                @Override
                public void call_result_back(String base64, String highPicture, int status) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("base64Data", base64);
                        object.put("base64DataHigh", highPicture);
                        object.put("status", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // creatCamera sets isFirstPreview, so frames arriving right after opening are
                    // not reported. 500 ms after a frame arrives the flag is cleared, and later
                    // frames reach the page.
                    if (!BaseConstants.isFirstPreview) {
                        moduleContext.success(object, false);
                    }
                    runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            BaseConstants.isFirstPreview = false;
                        }
                    }, 500);
                }
            });
            cameraView.setCameraStatus(new CameraView.CameraStatus() {
                @Override
                public void camera_status(int status) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("status", status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(object, false);
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WIYH, HIGH);
            // RelativeLayout.LayoutParams already extends MarginLayoutParams, so the same object
            // is returned and setMargins positions the view at LEFT, TOP.
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) (params instanceof ViewGroup.MarginLayoutParams
                            ? params
                            : new ViewGroup.MarginLayoutParams(params));
            marginLayoutParams.setMargins(LEFT, TOP, 0, 0);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    WIYH, HIGH);

            marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) (params1 instanceof ViewGroup.MarginLayoutParams
                            ? params1
                            : new ViewGroup.MarginLayoutParams(params1));

            marginLayoutParams.setMargins(LEFT, TOP, 0, 0);

            insertViewToCurWindow(cameraView, params);
            insertViewToCurWindow(roundImageView, params1);
            // The overlay stays hidden until pauseCamera shows a frozen frame in it.
            roundImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks recording mode and first preview, stores the context for frame and status callbacks,
     * and reads the fillet radius, capture frequency and rect. A rect that fails to parse stays
     * null, so the size defaults in insertCameraView apply.
     */
    public void jsmethod_creatCamera(UZModuleContext moduleContext) {
        BaseConstants.isRecord = true;
        BaseConstants.isFirstPreview = true;
        this.moduleContext = moduleContext;
        devicePosition = this.moduleContext.optInt("devicePosition");
        double rtos = this.moduleContext.optDouble("fillet");
        frequency = this.moduleContext.optDouble("frequency");
        final CameraItemModel model = new CameraItemModel();
        try {
            model.setRect((CameraItemModel.RectBean) com.jalnorio.webkit.baselib.utils.DataFactory.getInstanceByJson(CameraItemModel.RectBean.class,
                    this.moduleContext.optString("rect")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (model.getRect() != null) {
            BaseConstants.width = model.getRect().getW();
            BaseConstants.height = (int) model.getRect().getH();
        }
        insertCameraView(model, rtos, frequency);
    }

    /**
     * The close callback is registered before releaseCamera, so the release can report its status
     * to close_context. Both views are then removed and dropped.
     */
    public void jsmethod_closeCamera(UZModuleContext context) {
        close_context = context;
        if (cameraView != null) {
            if (cameraView.getCameraHelper() != null) {
                cameraView.getCameraHelper().setCloseCamera(new Camera2Helper.CloseCamera() {
                    @Override
                    public void close_camera(int status) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("status", status);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        close_context.success(object, false);
                    }
                });
            }
            cameraView.releaseCamera();
            removeViewFromCurWindow(cameraView);
            cameraView = null;
        }
        if (roundImageView != null) {
            removeViewFromCurWindow(roundImageView);
            roundImageView.setVisibility(View.GONE);
            roundImageView = null;
        }

    }

    /**
     * Reports the navigation bar height only when a bar is detected, otherwise 0, together with
     * notch and model flags from AndroidLiuHaiUtils.
     */
    public void jsmethod_getBottomHeight(UZModuleContext context) {
        JSONObject object = new JSONObject();
        try {
            boolean navigationBarExist = AppUtils.isNavigationBarExist(BaseConstants.mainActivity);
            if (navigationBarExist) {
                int bottomBarHeight = getBottomBarHeight(context());
                object.put("height", bottomBarHeight);
            } else {
                object.put("height", 0);
            }
            object.put("notchScreen", AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity));
            object.put("model", AndroidLiuHaiUtils.isXiaomi());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.success(object, false);
    }

    /**
     * Answers with a fixed version string so the page can confirm the module is loaded.
     */
    public void jsmethod_verifyAvailable(UZModuleContext context) {
        JSONObject object = new JSONObject();
        try {
            object.put("version", "1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.success(object, false);
    }

    /**
     * Marks a real recording and creates the camera from this same context when none exists, since
     * initRecord needs a live preview.
     */
    public void jsmethod_startRecord(UZModuleContext uz_context) {
        BaseConstants.isRealyRecord = true;
        this.uz_context = uz_context;
        if (cameraView == null) {
            jsmethod_creatCamera(uz_context);
        }
        cameraView.initRecord();
    }

    /**
     * Clears both recording flags and registers the BlockVideo callback before stopRecoder, so the
     * stop can deliver the base64 video. After answering, the callback deletes two fixed temporary
     * mp4 files in the external storage root.
     */
    public void jsmethod_stopRecord(UZModuleContext uzz_context) {
        BaseConstants.isRecord = false;
        BaseConstants.isRealyRecord = false;
        this.uzz_context = uzz_context;
        if (cameraView != null) {
            if (cameraView.getCameraHelper() != null) {
                cameraView.getCameraHelper().setBlockVideo(new Camera2Helper.BlockVideo() {
                    @Override
                    public void blockVideo(String base64) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("base64Data", base64);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        uzz_context.success(object, false);
                        File f1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/1234.mp4");
                        File f2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/2345.mp4");
                        if (f1.exists() && f1.isFile()) {
                            f1.delete();
                        }
                        if (f2.exists() && f2.isFile()) {
                            f2.delete();
                        }
                    }
                });
            }
        }
        if (cameraView != null) {
            if (cameraView.getCameraHelper() != null) {
                cameraView.stopRecoder();
            }
        }
    }

    /**
     * Freezes the preview by showing the latest high-resolution snapshot in the overlay, when it
     * decodes and the overlay exists. It answers with both stored pictures.
     */
    public void jsmethod_pauseCamera(UZModuleContext context) {
        base64 = BaseConstants.highPicture;
        cus_base64 = BaseConstants.customPicture;
        Bitmap stringBitmap = stringtoBitmap(base64);
        if (stringBitmap != null && roundImageView != null) {
            roundImageView.setImageBitmap(stringBitmap);
            roundImageView.setVisibility(View.VISIBLE);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("base64DataHigh", BaseConstants.highPicture);
            object.put("base64Data", BaseConstants.customPicture);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.success(object, false);
    }

    /**
     * Hides the frozen frame, so the live preview shows again.
     */
    public void jsmethod_restoreCamera(UZModuleContext context) {
        if (roundImageView != null) {
            roundImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the content on the clipboard as plain text under a fixed label and always answers
     * status true.
     */
    public void jsmethod_saveToClipboard(UZModuleContext context) {
        String string = context.optString("content");
        ClipboardManager systemService = (ClipboardManager) BaseConstants.mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData mClipData = ClipData.newPlainText("VueLinkContent", string);
        systemService.setPrimaryClip(mClipData);
        JSONObject object = new JSONObject();
        try {
            object.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.success(object, false);
    }

    /**
     * Request code for the screen-capture permission, matched in onActivityResult.
     */
    public final static int REQUEST_MEDIA_PROJECTION = 1002;

    /**
     * Toggles screen pushing. Below API 21 it shows a notice and stops. On API 23+ without overlay
     * permission it offers the overlay settings, but continues without waiting for an answer. An
     * active pusher is stopped; otherwise pushing starts.
     */
    public void onPushScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            new AlertDialog.Builder(context())
                    .setMessage("推送屏幕需要安卓5.0以上,您当前系统版本过低,不支持该功能。")
                    .setTitle("抱歉").show();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(BaseConstants.mainActivity)) {
                new AlertDialog.Builder(BaseConstants.mainActivity)
                        .setMessage("推送屏幕需要APP出现在顶部.是否确定?")
                        .setPositiveButton("是",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                Uri.parse("package:" + BaseConstants.mainActivity.getPackageName()));
                                        BaseConstants.mainActivity.startActivityForResult(intent, 1234);
                                    }
                                })
                        .setNegativeButton("否",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create().show();
            }
        }

        if (RecordService.mEasyPusher != null) {
            Intent service = new Intent(context().getApplicationContext(), RecordService.class);
            context().stopService(service);
        } else {
            startScreenPushIntent();
        }
    }

    /**
     * With a stored capture grant it starts RecordService directly. Without one it asks for
     * capture permission, and the result re-enters this method through onActivityResult.
     */
    private void startScreenPushIntent() {
        if (BaseConstants.mResultIntent != null && BaseConstants.mResultCode != 0) {
            Intent service = new Intent(context().getApplicationContext(), RecordService.class);
            context().startService(service);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MediaProjectionManager mMediaProjectionManager = (MediaProjectionManager) context().getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
            }
        }
    }

    public void jsmethod_openScreenProjection(UZModuleContext context) {
        String url = context.optString("url");
        int count = context.optInt("timeout");
        BaseConstants.delayCount = count;
        if (url.toLowerCase().startsWith("rtsp://")) {
            Config.setServerURL(context(), url);
        }

        if (!TextUtils.isEmpty(url)) {
            onPushScreen();
        } else {
            ToastUtils.showShort("推流地址为空或者地址不正确");
        }
    }


    /**
     * Stops the push service only while a pusher instance exists.
     */
    public void jsmethod_closeScreenProjection(UZModuleContext context) {
        if (RecordService.mEasyPusher != null) {
            Intent service = new Intent(context().getApplicationContext(), RecordService.class);
            context().stopService(service);
        }
    }

    /**
     * Registers a status listener through a RecordService object. Open statuses are answered with
     * status and screenState 1 and stored in BaseConstants.status; a close notice stops the
     * service instead.
     */
    public void jsmethod_addEventPlugFlowStatus(final UZModuleContext context) {
        RecordService recordService = new RecordService();
        recordService.setOpenStatus(new RecordService.OpenStatus() {
            @Override
            public void status(int status, boolean isClose) {
                if (!isClose) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("status", status);
                        BaseConstants.status = status;
                        object.put("screenState", 1);
                        context.success(object, false);
                    } catch (Exception e) {

                    }
                } else {
                    jsmethod_closeScreenProjection(context);
                }
            }
        });


    }

    /**
     * Answers with the last status stored by the listener above (its default before any update)
     * and screenState 1.
     */
    public void jsmethod_getPlugFlowStatus(UZModuleContext context) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", BaseConstants.status);
            object.put("screenState", 1);
            context.success(object, false);
        } catch (Exception e) {

        }
    }


    /**
     * Opens the recorder screen, passing the time option as the int extra "timeStr".
     */
    public void jsmethod_openPhysicalBooth(UZModuleContext context) {
        int time = context.optInt("time");
        Intent intent = new Intent(context(), MedioRecorderCamera2Activity.class);
        intent.putExtra("timeStr", time);
        startActivity(intent);
    }

    /**
     * Opens the system Wi-Fi settings.
     */
    public void jsmethod_openNetworkSetting(UZModuleContext context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context().startActivity(intent);
    }

    /**
     * Checks TCP reachability of host:port. The timeout is in milliseconds and passed to
     * Socket.connect, where 0 means wait indefinitely.
     */
    public void jsmethod_checkSocket(UZModuleContext context) {
        final String host = context.optString("host");
        final Integer port = context.optInt("port");
        final int timeout = context.optInt("timeout");
        try {
            telnetport(context, host, port, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects on a background thread and answers from that thread once per call. The finally
     * block always sends status and host. Any connect error, or an error while closing, makes
     * status false.
     */
    public static void telnetport(final UZModuleContext context, final String ip, final Integer port, final int timeOut) throws IOException {
        final AtomicBoolean connectStatus = new AtomicBoolean(false);
        Thread b = new Thread() {
            @Override
            public void run() {
                Socket socket = new Socket();
                try {
                    SocketAddress socAddress = new InetSocketAddress(ip, port);
                    socket.connect(socAddress, timeOut);
                    connectStatus.set(socket.isConnected() ? true : false);
                } catch (Exception e) {
                    connectStatus.set(false);
                    e.printStackTrace();
                } finally {
                    try {
                        socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        connectStatus.set(false);
                    }
                    JSONObject object = new JSONObject();
                    try {
                        object.put("status", connectStatus.get());
                        object.put("host", ip);
                        context.success(object, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };
        b.start();
    }

    /**
     * Initializes log collection only when both access key fields are non-empty.
     */
    public void jsmethod_aliyunSLSLogConfig(UZModuleContext context) {
        if (!TextUtils.isEmpty(context.optString("accessKeyId")) &&
                !TextUtils.isEmpty(context.optString("accessKeySecret"))) {
            initCredentials(context.optString("accessKeyId"), context.optString("accessKeySecret"));
        }
    }

    /**
     * Initializes SLSAndroid with the given keys and fixed project settings. The chained
     * assignment turns on both block detection and the crash reporter, and the log level is set to
     * DEBUG.
     */
    private void initCredentials(String accessKeyId, String accessKeySecret) {
        Credentials credentials = new Credentials();
        credentials.instanceId = "android-042d";
        credentials.endpoint = "https://cn-zhangjiakou.log.aliyuncs.com";
        credentials.project = "android-crash-log";
        credentials.accessKeyId = accessKeyId;
        credentials.accessKeySecret = accessKeySecret;
        SLSAndroid.initialize(BaseConstants.mainActivity.getApplicationContext(),
                credentials, new SLSAndroid.OptionConfiguration() {
                    @Override
                    public void onConfiguration(Configuration configuration) {
                        configuration.enableBlockDetection = configuration.enableCrashReporter = true;
                    }
                });
        SLSAndroid.setLogLevel(Log.DEBUG);
    }

    /**
     * Initializes JOperateInterface with debug off, using the application context so the SDK does
     * not hold the activity.
     */
    private void initJiGuangSDK() {
        boolean debug = false;
        JOperateInterface.setDebug(debug);
        JOperateInterface joper = JOperateInterface.getInstance(BaseConstants.mainActivity.getApplicationContext());
        joper.init();
    }

    /**
     * Watches layout changes of the content view to detect the soft keyboard
     * and reports its height to the web layer.
     */
    public void setGlobalLayoutListener(Context context) {
        // The visible frame's bottom minus the status bar height (bottom minus top for the two
        // listed models) is the height left above the keyboard. Comparing it with the screen
        // height ht decides whether the keyboard is shown, and ht minus it gives the keyboard
        // height in pixels. For example, ht 2400 and visible 1500 gives a ratio of 0.625, so
        // shown, and a height of 900 px.
        FrameLayout content = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
        View mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect rect = new Rect();
                mChildOfContent.getWindowVisibleDisplayFrame(rect);
                int systemBarHeight = (AndroidLiuHaiUtils.getSystemModel().contains("M2101K9C")
                        || AndroidLiuHaiUtils.getSystemModel().contains("22021211RC"))
                        ? (rect.bottom - rect.top)
                        : (rect.bottom - AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity));
                int width = rect.right;
                int leftTop = rect.left;
                int ht = DisplayUtils.getDpiH(context);
                int a = 0;
                // On notch devices where AndroidLiuHaiUtils.isXiaomi() is true and the
                // force_fsg_nav_bar setting is non-zero, the bottom status height is kept in a so
                // it can be added back later.
                if (AndroidLiuHaiUtils.isXiaomi() && AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                    int type = Settings.Global.getInt(BaseConstants.mainActivity.getContentResolver(),
                            "force_fsg_nav_bar", 0);
                    if (type != 0) {
                        a = DisplayUtils.getBottomStatusHeight(BaseConstants.mainActivity);
                    }
                }
                int[] navigationbar_is_min = {0};
                // The navigationbar_is_min flag is read from System settings before API 21 and
                // from Global settings afterwards; it is only consulted in the branch with
                // AndroidLiuHaiUtils.isHUAWEI() below.
                if (Build.VERSION.SDK_INT < 21) {
                    navigationbar_is_min[0] = Settings.System.getInt(BaseConstants.mainActivity.getContentResolver(), "navigationbar_is_min", 0);
                } else {
                    navigationbar_is_min[0] = Settings.Global.getInt(BaseConstants.mainActivity.getContentResolver(), "navigationbar_is_min", 0);
                }
                int navigationBarIsMin = navigationbar_is_min[0];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (BaseConstants.mainActivity.getPackageName().contains("WTLV")) {
                        // Packages containing WTLV, and windows with a translucent status bar,
                        // each add the status bar height back; both can apply at once.
                        systemBarHeight += DisplayUtils.getStatusHeight(context);
                    }
                    int flag = ((Activity) context).getWindow().getAttributes().flags;
                    if ((flag & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                            == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
                        systemBarHeight += DisplayUtils.getStatusHeight(context);
                    }
                }
                // the keyboard is considered shown when less than 80% of the screen stays visible
                boolean showKey = ((double) systemBarHeight / ht) < 0.8;
                double currentHeight;
                if (AndroidLiuHaiUtils.isXiaomi()) {
                    // The a correction is skipped when AndroidLiuHaiUtils.isXiaomi() is true, even
                    // though it was computed for such devices.
                    currentHeight = DisplayUtils.getDpiH(context) - systemBarHeight;
                } else {
                    currentHeight = DisplayUtils.getDpiH(context) - systemBarHeight + a;
                }
                // && binds tighter than ||, so the status bar subtraction applies when
                // mainActivity is set and its package matches, or whenever the model contains
                // V2055A; model NTH-AN00 is always excluded.
                if (BaseConstants.mainActivity != null
                        && BaseConstants.mainActivity.getPackageName().contains("com.jalnorio.qyQYNX") ||
                        AndroidLiuHaiUtils.getSystemModel().contains("V2055A")) {
                    if (!ApiMainModule.getSystemModel().contains("NTH-AN00")) {
                        currentHeight = currentHeight - AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity);
                    }
                }
                double fcurrentHeight = currentHeight;
                boolean fshowkey = showKey;
                // The size values are copied into effectively-final locals so the posted runnable
                // can use them; event sending and the height bookkeeping then run on the UI
                // thread.
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (fshowkey) {
                            double currentHeight = fcurrentHeight;
                            Bundle bundle = new Bundle();
                            if (AndroidLiuHaiUtils.isHUAWEI() && navigationBarIsMin == 0) {
                                final boolean navigationBarExist = isNavigationBarExist(BaseConstants.mainActivity);
                                if (navigationBarExist) {
                                    int bottomBarHeight = getBottomBarHeight(BaseConstants.mainActivity);
                                    final boolean fullScreen = isFullScreen();
                                    if (fullScreen) {
                                        // isFullScreen means landscape here. The 30 is added after
                                        // dp conversion for h but to the pixel value for
                                        // keyBroadHeight.
                                        bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) currentHeight) + 30);
                                        BaseConstants.keyBroadHeight = (float) currentHeight + 30;
                                    } else {
                                        bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) (currentHeight - bottomBarHeight)));
                                        BaseConstants.keyBroadHeight = (float) (currentHeight - bottomBarHeight);
                                    }


                                } else {
                                    bundle.putDouble("h", (com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) (currentHeight))) + 30);
                                    BaseConstants.keyBroadHeight = (float) (currentHeight) + 30;
                                }
                            } else {
                                if (AndroidLiuHaiUtils.isXiaomi()) {
                                    final boolean fullScreen = isFullScreen();
                                    // An exact value of 928 pixels is reported without any
                                    // bottom-bar adjustment.
                                    if (currentHeight == 928) {
                                        bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context
                                                , (float) (currentHeight)));
                                        BaseConstants.keyBroadHeight = (float) (currentHeight);
                                    } else {
                                        final boolean navigationBarExist = isNavigationBarExist(BaseConstants.mainActivity);
                                        if (navigationBarExist) {
                                            int bottomBarHeight = getBottomBarHeight(BaseConstants.mainActivity);
                                            // Bars under 50 px are always subtracted; larger ones
                                            // only outside landscape.
                                            if (bottomBarHeight < 50) {
                                                bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) (currentHeight - bottomBarHeight)));
                                                BaseConstants.keyBroadHeight = (float) (currentHeight - bottomBarHeight);
                                            } else {
                                                if (fullScreen) {
                                                    bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) (currentHeight)));
                                                    BaseConstants.keyBroadHeight = (float) (currentHeight);
                                                } else {
                                                    bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) (currentHeight - bottomBarHeight)));
                                                    BaseConstants.keyBroadHeight = (float) (currentHeight - bottomBarHeight);
                                                }
                                            }
                                        } else {
                                            bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) (currentHeight)));
                                            BaseConstants.keyBroadHeight = currentHeight;
                                        }
                                    }
                                } else {
                                    if (isNavigationBarExist(BaseConstants.mainActivity)) {
                                        if (ApiMainModule.getSystemModel().contains("SM-")) {
                                            int bottomBarHeight = getBottomBarHeight(BaseConstants.mainActivity);
                                            // Integer division halves the bar: a 126 px bar
                                            // subtracts 63.
                                            bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) (currentHeight - bottomBarHeight / 2)));
                                            BaseConstants.keyBroadHeight = (float) (currentHeight - bottomBarHeight / 2);
                                        } else {
                                            int bottomBarHeight = getBottomBarHeight(BaseConstants.mainActivity);
                                            bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) (currentHeight - bottomBarHeight)));
                                            BaseConstants.keyBroadHeight = (float) (currentHeight - bottomBarHeight);
                                        }
                                    } else {
                                        if (ApiMainModule.getSystemModel().contains("NTH-AN00")) {
                                            int bottomBarHeight = getBottomBarHeight(BaseConstants.mainActivity);
                                            bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) currentHeight - bottomBarHeight));
                                            BaseConstants.keyBroadHeight = currentHeight - bottomBarHeight;
                                        } else {
                                            if (ApiMainModule.getSystemModel().contains("V21")) {
                                                // Models containing V21 report 30 dp less, while
                                                // keyBroadHeight keeps the unadjusted pixel value.
                                                bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) (currentHeight)) - 30);
                                            } else {
                                                bundle.putDouble("h", com.jalnorio.webkit.baselib.utils.AppUtils.px2dip(context, (float) (currentHeight)));
                                            }
                                            BaseConstants.keyBroadHeight = currentHeight;
                                        }
                                    }
                                }
                            }
                            // Current_Height suppresses repeats: the same height reported twice
                            // sends one show event, and hide is sent once until a new show resets
                            // it.
                            if (Current_Height != currentHeight) {
                                setKeyBoardEventCallMothed("addEventKeyboardshow", bundle);
                                Current_Height = currentHeight;
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("h", 0);
                            if (Current_Height != 0) {
                                setKeyBoardEventCallMothed("addEventKeyboardhide", bundle);
                                Current_Height = 0;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * True only in landscape orientation; window flags are not examined.
     */
    public static boolean isFullScreen() {
        return BaseConstants.mainActivity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Last keyboard height reported, in pixels, or 0 after a hide; static, so shared by all
     * instances.
     */
    public static double Current_Height = 0;

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sets the navigation bar color to white on API 21+ each time it runs. It then returns true
     * only if a direct child of the decor view has the resource entry name
     * navigationBarBackground; children without an id (-1) are skipped.
     */
    public static boolean isNavigationBarExist(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(BaseConstants.mainActivity, R.color.white));
        }


        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                if (vp.getChildAt(i).getId() != -1) {
                    String id = activity.getResources().getResourceEntryName(vp.getChildAt(i).getId());
                    if (NAVIGATION.equals(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * These bridge entries, like androidHasBottom, cancelTouchID and keyBack, accept the call and
     * never answer, so a page waiting for a callback receives none.
     */
    public void jsmethod_loadingAnmation(UZModuleContext context) {
    }

    public void jsmethod_refreshHeaderLoadDone(UZModuleContext context) {
    }

    public void jsmethod_refreshHeaderLoading(UZModuleContext context) {
    }

    public void jsmethod_setCustomRefreshHeaderInfo(UZModuleContext context) {
    }

    public void jsmethod_showRecordView(UZModuleContext context) {
    }

    public void jsmethod_switchOrientation(UZModuleContext context) {
    }

    /**
     * Build.MODEL supplies the model substrings checked by the keyboard height logic.
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }
}
