/*
 * Bridges JavaScript calls from the UZModule host to the JVerification SDK, and each jsmethod_
 * entry point reports back by passing a JSONObject with at least a "code" key to context.success.
 * jsmethod_init records the screen's shorter and longer sides in static fields and starts the SDK.
 * The check, token, pre-login and login methods wrap the SDK callbacks in that same JSON shape.
 * jsmethod_setCustomUIWithConfig first copies the call's options into instance fields through
 * parseUiConfig, then builds a portrait config (dialog or full screen) and a landscape dialog
 * config that read those fields. winWidth stays 0 until jsmethod_init has run.
 */
package com.jalnorio.wtyjverificationkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AppUtils;
import com.jalnorio.webkit.baselib.utils.ImageLoaderUtil;
import com.jalnorio.webkit.baselib.utils.ToastUtils;
import com.jalnorio.wtyjverificationkit.utils.AssertCopyer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every shown entry point answers only through context.success. The UI builders depend on the
 * fields that parseUiConfig fills, so they must run after it within the same call.
 */
public class ApiVerificationModule extends UZModule {

    /**
     * Static, so every module instance shares the values written by the latest jsmethod_init.
     * winHeight holds the longer screen side in pixels and winWidth the shorter, whatever the
     * orientation.
     */
    private static int winHeight;
    private static int winWidth;
    /**
     * After parseUiConfig runs, each array has length 2. Elements 0 and 1 become the first two
     * PrivacyBean arguments, and null entries are turned into "".
     */
    private String[] mAppPrivacyOneArray;
    private String[] mAppPrivacyTwoArray;
    private String mSloganTextColor;
    /**
     * Two parts handed to setPrivacyText in that order.
     */
    private String[] mPrivacyText;
    private boolean mPrivacyState;
    /**
     * Holds at least two colour strings. Index 0 and index 1 are parsed into the two
     * setAppPrivacyColor arguments.
     */
    private String[] mPrivacyColor;

    public ApiVerificationModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Example: a 1080x2340 portrait display gives winHeight 2340 and winWidth 1080. The same
     * display rotated to 2340x1080 gives the same values, because the larger side always goes to
     * winHeight.
     */
    public void jsmethod_init(final UZModuleContext context) {
        Display defaultDisplay = BaseConstants.mainActivity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        if (point.x > point.y) {
            winHeight = point.x;
            winWidth = point.y;
        } else {
            winHeight = point.y;
            winWidth = point.x;
        }
        // Initialisation finishes through the callback, so the JS side gets {code, content} only
        // when the SDK calls onResult. A JSONException there is only printed, and then no reply is
        // sent.
        JVerificationInterface.init(BaseConstants.mainActivity, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String content) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("content", content);
                    context.success(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the SDK's boolean to code 1 (true) or 0 (false). The reply is always delivered through
     * success, never as an error.
     */
    public void jsmethod_isInitSuccess(final UZModuleContext context) {
        if (JVerificationInterface.isInitSuccess()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 1);
                context.success(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 0);
                context.success(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void jsmethod_checkVerifyEnable(UZModuleContext context) {
        // Passes the module's Android context(), not the UZModuleContext parameter. The answer is
        // again code 1 or 0.
        if (JVerificationInterface.checkVerifyEnable(context())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 1);
                context.success(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 0);
                context.success(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void jsmethod_getToken(UZModuleContext context) {
        int timeout = context.optInt("timeout");
        // Forwards code, content and operator from the SDK result. The SDK's extra jsonObject
        // argument is not copied into the reply.
        JVerificationInterface.getToken(context(), timeout, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator, JSONObject jsonObject) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("code", code);
                    jsonObject1.put("content", content);
                    jsonObject1.put("operator", operator);
                    context.success(jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void jsmethod_preLogin(final UZModuleContext context) {
        int timeout = context.optInt("timeout");
        // Same pattern as getToken, without an operator field. The extra JSONObject from the SDK
        // is dropped.
        JVerificationInterface.preLogin(context(), timeout, new PreLoginListener() {
            @Override
            public void onResult(int code, String content, JSONObject jsonObject) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("code", code);
                    jsonObject1.put("content", content);
                    context.success(jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void jsmethod_clearPreLoginCache(final UZModuleContext context) {
        // The reply is code 1 straight after the synchronous clear call, with no result taken from
        // the SDK.
        JVerificationInterface.clearPreLoginCache();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 1);
            context.success(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_loginAuth(final UZModuleContext context) {
        // Both options are copied into LoginSettings unchanged and govern how the SDK runs the
        // auth page.
        int timeout = context.optInt("timeout");
        boolean autoFinish = context.optBoolean("autoFinish");
        LoginSettings loginSettings = new LoginSettings();
        loginSettings.setAutoFinish(autoFinish);
        loginSettings.setTimeout(timeout);
        // The auth page event listener is registered but does nothing with cmd or msg.
        loginSettings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
            }
        });
        JVerificationInterface.loginAuth(context(), loginSettings, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator, JSONObject jsonObject) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("code", code);
                    // Code 6000 shows one toast and adds loginToken and operator. Code 6002
                    // replies with only the code and shows no toast. Any other code adds content
                    // and shows a different toast. Every branch ends in the same success call.
                    if (code == 6000) {
                        ToastUtils.showShort("认证成功");
                        jsonObject1.put("loginToken", content);
                        jsonObject1.put("operator", operator);
                    } else if (code == 6002) {

                    } else {
                        jsonObject1.put("content", content);
                        ToastUtils.showShort("授权失败，请稍后再试");
                    }
                    context.success(jsonObject1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * parseUiConfig must run first, because the three builders read mPrivacyState, the privacy
     * arrays, the colours and the texts it sets. Type 0 picks the dialog portrait layout and any
     * other value picks the full-screen one. Landscape is always the dialog layout.
     */
    public void jsmethod_setCustomUIWithConfig(final UZModuleContext context) {
        parseUiConfig(context);
        int type = context.optInt("type");
        if (type == 0) {
            JVerificationInterface.setCustomUIWithConfig(getDialogPortraitConfig(context), getDialogLandscapeConfig());
        } else {
            JVerificationInterface.setCustomUIWithConfig(getFullScreenPortraitConfig(context), getDialogLandscapeConfig());
        }
    }

    /**
     * 解析UI配置参数
     *
     * @param context
     */
    private void parseUiConfig(UZModuleContext context) {
        // Read on every call, so a missing privacyState option overwrites the previous value
        // rather than keeping it.
        mPrivacyState = context.optBoolean("privacyState");
        if (context.optArray("appPrivacyOne") != null) {
            // copyOf pads or trims the array to exactly two entries. Example: ["Terms"] becomes
            // ["Terms", null], and ["a","b","c"] becomes ["a","b"]. When the option is absent,
            // values from an earlier call are kept, and on the first call an empty String[2] is
            // used.
            mAppPrivacyOneArray = Arrays.copyOf(context.optArray("appPrivacyOne").toArray(new String[]{}), 2);
        } else if (mAppPrivacyOneArray == null) {
            mAppPrivacyOneArray = new String[2];
        }
        if (context.optArray("appPrivacyTwo") != null) {
            mAppPrivacyTwoArray = Arrays.copyOf(context.optArray("appPrivacyTwo").toArray(new String[]{}), 2);
        } else if (mAppPrivacyTwoArray == null) {
            mAppPrivacyTwoArray = new String[2];
        }
        if (context.optArray("appPrivacyColor") != null) {
            mPrivacyColor = context.optArray("appPrivacyColor").toArray(new String[]{});
            // Any given array shorter than two entries falls back to the same default pair used
            // when the option is absent. That keeps indexes 0 and 1 valid for the builders.
            if (mPrivacyColor == null || mPrivacyColor.length < 2) {
                mPrivacyColor = new String[]{
                        "#89ff89", "#d9605e"
                };
            }
        } else {
            mPrivacyColor = new String[]{
                    "#89ff89", "#d9605e"
            };
        }
        // An empty or missing option uses the grey default. The stored string is later fed to
        // Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
        if (!TextUtils.isEmpty(context.optString("sloganTextColor"))) {
            mSloganTextColor = context.optString("sloganTextColor");
        } else {
            mSloganTextColor = "#bbbcc5";
        }
        // Both branches assign the same fixed pair, so the contents of privacyComponents are never
        // read.
        if (context.optArray("privacyComponents") != null) {
            mPrivacyText = new String[]{
                    "同意", "并授权在线教育平台获取本机号码"
            };
        } else {
            mPrivacyText = new String[]{
                    "同意", "并授权在线教育平台获取本机号码"
            };
        }
    }


    /**
     * Dialog width is px2dip(winWidth) minus 60 and height is 300. This depends on winWidth having
     * been set by jsmethod_init.
     */
    private JVerifyUIConfig getDialogPortraitConfig(UZModuleContext context) {
        int screenWidth = AppUtils.px2dip(context(), winWidth);
        JVerifyUIConfig.Builder mPortraitBuilder = new JVerifyUIConfig.Builder()
                .setDialogTheme((screenWidth - 60), 300, 0, 0, false);
        mPortraitBuilder.setLogoHidden(true);
        mPortraitBuilder.setNumFieldOffsetY(104).setNumberColor(Color.BLACK);//手机号初始Y
        mPortraitBuilder.setSloganOffsetY(135);
        mPortraitBuilder.setSloganTextColor(0xFFD0D0D9);
        mPortraitBuilder.setLogBtnOffsetY(161);
        mPortraitBuilder.setPrivacyOffsetY(15);
        String loginBtnString = context.optString("loginBtnString");
        // Example: "btn_login_blue" splits into three parts and gives "cb_unchosen_blue" and
        // "cb_chosen_blue". "btn_login" has only two parts and gives the plain "cb_unchosen" and
        // "cb_chosen".
        String[] split = loginBtnString.split("_");
        mPortraitBuilder.setUncheckedImgPath(split.length > 2 ? "cb_unchosen_" + split[2] : "cb_unchosen");
        mPortraitBuilder.setCheckedImgPath(split.length > 2 ? "cb_chosen_" + split[2] : "cb_chosen");
        // This comes after the earlier setNumberColor(Color.BLACK) on this builder, so the slogan
        // colour string is the last number colour set.
        mPortraitBuilder.setNumberColor(Color.parseColor(mSloganTextColor));
        mPortraitBuilder.setLogBtnImgPath(context.optString("loginBtnString"));
        // Uses the privacyState parsed in parseUiConfig.
        mPortraitBuilder.setPrivacyState(mPrivacyState);
        mPortraitBuilder.setLogBtnText("一键登录");

        mPortraitBuilder.setLogBtnHeight(44);

        mPortraitBuilder.setLogBtnWidth(250);
        //协议
        ArrayList<PrivacyBean> privacyList = new ArrayList<PrivacyBean>();
        // Two PrivacyBean entries with separators "和" and "、". TextUtils.isEmpty turns null
        // padding from parseUiConfig into "".
        privacyList.add(new PrivacyBean(TextUtils.isEmpty(mAppPrivacyOneArray[0]) ? "" : mAppPrivacyOneArray[0], TextUtils.isEmpty(mAppPrivacyOneArray[1]) ? "" : mAppPrivacyOneArray[1], "和"));
        privacyList.add(new PrivacyBean(TextUtils.isEmpty(mAppPrivacyTwoArray[0]) ? "" : mAppPrivacyTwoArray[0], TextUtils.isEmpty(mAppPrivacyTwoArray[1]) ? "" : mAppPrivacyTwoArray[1], "、"));
        mPortraitBuilder.setPrivacyNameAndUrlBeanList(privacyList);
        // Colors come from mPrivacyColor, which parseUiConfig guarantees has at least two entries.
        // A malformed colour string still throws here.
        mPortraitBuilder.setAppPrivacyColor(Color.parseColor(mPrivacyColor[0]), Color.parseColor(mPrivacyColor[1]));
        mPortraitBuilder.setPrivacyText(mPrivacyText[0], mPrivacyText[1]);
        mPortraitBuilder.setPrivacyWithBookTitleMark(true);
        mPortraitBuilder.setPrivacyCheckboxHidden(false);
        mPortraitBuilder.setPrivacyTextCenterGravity(true);
        mPortraitBuilder.setPrivacyTextSize(10);


        // A header container pinned to the top of the auth layout, 50 dp down and centred
        // horizontally.
        LinearLayout linearLayout = new LinearLayout(context());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, AppUtils.dp2px(context(), 50), 0, 0);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParam.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_LTR);
        linearLayout.setLayoutParams(layoutParam);

        ImageView logoimg = new ImageView(context());
        ImageLoaderUtil.showImage(logoimg,
                makeRealPath("widget://image/JVerification/logo@3x.png"),
                R.drawable.logo_login_land);


        LinearLayout.LayoutParams logoLinear = new LinearLayout.LayoutParams
                (AppUtils.dp2px(context(), 100), AppUtils.dp2px(context(), 25));
        logoLinear.setMargins(0, 0, AppUtils.dp2px(context(), 6), 0);

        linearLayout.addView(logoimg, logoLinear);

        // The header is added with false and no click callback.
        mPortraitBuilder.addCustomView(linearLayout, false, null);


        // The close image sits in the top-right corner with 10 dp margins and is added with true,
        // unlike the header.
        ImageView cancelImg = new ImageView(context());
        ImageLoaderUtil.showImage(cancelImg,
                makeRealPath("widget://image/JVerification/close_icon@3x.png"),
                R.drawable.btn_close);
        RelativeLayout.LayoutParams cancelLinear = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLinear.setMargins(0, AppUtils.dp2px(context(), 10), AppUtils.dp2px(context(), 10), 0);
        cancelLinear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        cancelLinear.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        cancelImg.setLayoutParams(cancelLinear);
        mPortraitBuilder.addCustomView(cancelImg, true, null);

        return mPortraitBuilder.build();
    }

    /**
     * The chained calls configure mPortraitBuilder. The JVerifyUIConfig returned by the trailing
     * build() in the chain is not kept, and the method returns the result of the final build()
     * after the custom views are added.
     */
    private JVerifyUIConfig getFullScreenPortraitConfig(UZModuleContext context) {
        JVerifyUIConfig.Builder mPortraitBuilder = new JVerifyUIConfig.Builder();
        mPortraitBuilder.setNavHidden(true)
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoHidden(false)
                .setNumberColor(0xFF333333)
                .setNumberTextBold(true)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(context.optString("loginBtnString"))
                .setAppPrivacyColor(0xFF666666, 0xFF0085D0)
                .setSloganTextColor(0xFF999999)
                .setLogoOffsetY(50)
                .setLogoHidden(true)
                .setNumFieldOffsetY(260)
                .setSloganOffsetY(290)
                .setLogBtnOffsetY(340)
                .setNumberSize(20)
                .setPrivacyState(false)
                .setNavTransparent(false)
                .build();
        String loginBtnString = context.optString("loginBtnString");
        // Same checkbox image selection from loginBtnString's third "_" part as the dialog layout.
        String[] split = loginBtnString.split("_");
        mPortraitBuilder.setUncheckedImgPath(split.length > 2 ? "cb_unchosen_" + split[2] : "cb_unchosen");
        mPortraitBuilder.setCheckedImgPath(split.length > 2 ? "cb_chosen_" + split[2] : "cb_chosen");
        //copy图片

        AssertCopyer.copyAllAssets(BaseConstants.mainActivity.getApplicationContext(), BaseConstants.mainActivity.getExternalFilesDir(null).getAbsolutePath());
        // The logo container is 80 dp from the top, centred horizontally.
        LinearLayout linearLayout = new LinearLayout(context());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, AppUtils.dp2px(context(), 80), 0, 0);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParam.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_LTR);
        linearLayout.setLayoutParams(layoutParam);
        ImageView logoimg = null;
        try {
            // Reads the logo from under getExternalFilesDir(""), the directory the asset copy
            // above targets. The decoded bitmap is used only for its width and height, which are
            // passed to showImage along with the widget path and R.drawable.logo_duoxue.
            FileInputStream fis = new FileInputStream(context().getExternalFilesDir("")+"/widget/image/JVerification/logo@3x.png");
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            logoimg = new ImageView(context());
            ImageLoaderUtil.showImage(logoimg,
                    makeRealPath("widget://image/JVerification/logo@3x.png"),
                    R.drawable.logo_duoxue,bitmap.getWidth(),bitmap.getHeight());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        // WRAP_CONTENT with zero margins, so the logo's own size decides the container size.
        LinearLayout.LayoutParams logoLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLinear.setMargins(0, 0, 0, 0);

        logoimg.setLayoutParams(logoLinear);

        linearLayout.addView(logoimg, logoLinear);

        mPortraitBuilder.addCustomView(linearLayout, false, null);

        //协议
        ArrayList<PrivacyBean> privacyList = new ArrayList<PrivacyBean>();
        // Same privacy list and colours as the dialog portrait layout. Here the checkbox is 14 and
        // the text is 12, offset 30 on x and 20 on y.
        privacyList.add(new PrivacyBean(TextUtils.isEmpty(mAppPrivacyOneArray[0]) ? "" : mAppPrivacyOneArray[0], TextUtils.isEmpty(mAppPrivacyOneArray[1]) ? "" : mAppPrivacyOneArray[1], "和"));
        privacyList.add(new PrivacyBean(TextUtils.isEmpty(mAppPrivacyTwoArray[0]) ? "" : mAppPrivacyTwoArray[0], TextUtils.isEmpty(mAppPrivacyTwoArray[1]) ? "" : mAppPrivacyTwoArray[1], "、"));
        mPortraitBuilder.setPrivacyNameAndUrlBeanList(privacyList);
        mPortraitBuilder.setAppPrivacyColor(Color.parseColor(mPrivacyColor[0]), Color.parseColor(mPrivacyColor[1]));
        mPortraitBuilder.setPrivacyText(mPrivacyText[0], mPrivacyText[1]);
        mPortraitBuilder.setPrivacyWithBookTitleMark(true);
        mPortraitBuilder.setPrivacyCheckboxHidden(false);
        mPortraitBuilder.setPrivacyOffsetX(30);
        mPortraitBuilder.setPrivacyOffsetY(20);
        mPortraitBuilder.setPrivacyTextSize(12);
        mPortraitBuilder.setPrivacyCheckboxSize(14);


        //登录按钮下面自定义位按钮


        LinearLayout logButtomLinearLayout = new LinearLayout(context());
        // A second custom row 390 dp from the top, centred, placed below the login button at
        // offset 340.
        RelativeLayout.LayoutParams logButtomLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logButtomLayoutParam.setMargins(0, AppUtils.dp2px(context(), 390), 0, 0);
        logButtomLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        logButtomLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        logButtomLayoutParam.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_LTR);
        logButtomLinearLayout.setLayoutParams(logButtomLayoutParam);
        TextView logButtomTextView = new TextView(context());
        // Uses the loginBtnText option when it is non-empty, otherwise a fixed fallback label.
        if (!TextUtils.isEmpty(context.optString("loginBtnText")))
            logButtomTextView.setText(context.optString("loginBtnText"));
        else
            logButtomTextView.setText("账号密码登录");

        LinearLayout.LayoutParams logButtomLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This 20 is passed directly to setMargins, which takes pixels, unlike the dp2px values
        // elsewhere.
        logButtomLinear.setMargins(0, 20, 0, 0);


        logButtomLinearLayout.addView(logButtomTextView, logButtomLinear);

        // Tapping the row calls dismissLoginAuthActivity(true, ...). The callback's result is
        // ignored.
        mPortraitBuilder.addCustomView(logButtomLinearLayout, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                    @Override
                    public void onResult(int i, String s) {

                    }
                });
            }
        });
        return mPortraitBuilder.build();
    }

    /**
     * Dialog width is fixed at 480, and height is px2dip(winWidth) minus 100, using the screen's
     * shorter side. Unlike the portrait layouts, the checkbox and button images are fixed names
     * and loginBtnString is not consulted.
     */
    private JVerifyUIConfig getDialogLandscapeConfig() {
        int screenWidth = AppUtils.px2dip(context(), winWidth);
        JVerifyUIConfig.Builder mLandscapeBuilder = new JVerifyUIConfig.Builder()
                .setDialogTheme(480, (screenWidth - 100), 0,0, false);
        mLandscapeBuilder.setLogoHidden(true);
        mLandscapeBuilder.setNumFieldOffsetY(104).setNumberColor(Color.BLACK);
        mLandscapeBuilder.setNumberSize(22);
        mLandscapeBuilder.setSloganOffsetY(135);
        mLandscapeBuilder.setSloganTextColor(0xFFD0D0D9);
        mLandscapeBuilder.setLogBtnOffsetY(161);
        mLandscapeBuilder.setPrivacyOffsetY(15);
        mLandscapeBuilder.setCheckedImgPath("cb_chosen");
        mLandscapeBuilder.setUncheckedImgPath("cb_unchosen");
        // Called after setNumberColor(Color.BLACK), so 0xFF333333 is the number colour set last.
        mLandscapeBuilder.setNumberColor(0xFF333333);
        mLandscapeBuilder.setLogBtnImgPath("selector_btn_normal");
        // Shares mPrivacyState and the privacy arrays with the portrait config built in the same
        // setCustomUIWithConfig call.
        mLandscapeBuilder.setPrivacyState(mPrivacyState);
        mLandscapeBuilder.setLogBtnText("一键登录");

        mLandscapeBuilder.setLogBtnHeight(44);

        mLandscapeBuilder.setLogBtnWidth(250);


        ArrayList<PrivacyBean> privacyList = new ArrayList<PrivacyBean>();
        privacyList.add(new PrivacyBean(TextUtils.isEmpty(mAppPrivacyOneArray[0]) ? "" : mAppPrivacyOneArray[0], TextUtils.isEmpty(mAppPrivacyOneArray[1]) ? "" : mAppPrivacyOneArray[1], "和"));
        privacyList.add(new PrivacyBean(TextUtils.isEmpty(mAppPrivacyTwoArray[0]) ? "" : mAppPrivacyTwoArray[0], TextUtils.isEmpty(mAppPrivacyTwoArray[1]) ? "" : mAppPrivacyTwoArray[1], "、"));
        mLandscapeBuilder.setPrivacyNameAndUrlBeanList(privacyList);
        mLandscapeBuilder.setAppPrivacyColor(Color.parseColor(mPrivacyColor[0]), Color.parseColor(mPrivacyColor[1]));
        mLandscapeBuilder.setPrivacyText(mPrivacyText[0], mPrivacyText[1]);
        mLandscapeBuilder.setPrivacyCheckboxHidden(false);
        mLandscapeBuilder.setPrivacyTextCenterGravity(true);
        mLandscapeBuilder.setPrivacyTextSize(10);

        LinearLayout linearLayout = new LinearLayout(context());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header sits at the top-left, 20 dp in and 15 dp down, and is not centred.
        layoutParam.setMargins(AppUtils.dp2px(context(), 20), AppUtils.dp2px(context(), 15), 0, 0);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParam.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_LTR);
        linearLayout.setLayoutParams(layoutParam);

        ImageView logoimg = new ImageView(context());
        ImageLoaderUtil.showImage(logoimg,
                makeRealPath("widget://image/JVerification/logo@3x.png"),
                R.drawable.logo_login_land);
        // A bold 19 sp label shown beside the logo in the same horizontal container.
        TextView textView = new TextView(context());
        textView.setText("极光认证");
        textView.setTextSize(19);
        textView.setTextColor(Color.BLACK);
        //加粗
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


        LinearLayout.LayoutParams logoLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLinear.setMargins(0, 0, AppUtils.dp2px(context(), 6), 0);

        LinearLayout.LayoutParams tvLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoLinear.setMargins(0, 0, AppUtils.dp2px(context(), 4), 0);

        // The logo and the label are added in order, so the logo appears first in the row.
        linearLayout.addView(logoimg, logoLinear);
        linearLayout.addView(textView, tvLinear);


        mLandscapeBuilder.addCustomView(linearLayout, false, null);

        ImageView cancelImg = new ImageView(context());
        ImageLoaderUtil.showImage(cancelImg,
                makeRealPath("widget://image/close_icon@3x.png"),
                R.drawable.btn_close);
        // The close image sits top-right with 10 dp margins and is added with true, like the
        // portrait close view.
        RelativeLayout.LayoutParams cancelLinear = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLinear.setMargins(0, AppUtils.dp2px(context(), 10), AppUtils.dp2px(context(), 10), 0);
        cancelLinear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        cancelLinear.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        cancelImg.setLayoutParams(cancelLinear);

        mLandscapeBuilder.addCustomView(cancelImg, true, null);

        return mLandscapeBuilder.build();
    }
}
