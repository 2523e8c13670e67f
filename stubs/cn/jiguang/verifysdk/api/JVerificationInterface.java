/*
 * Stand-in for JiGuang JVerification (cn.jiguang.verifysdk.api.JVerificationInterface), a one-tap sign-in service that
 * is not rebuilt here. It answers through its callbacks as the SDK does on the device it runs on: a one-tap login
 * needs a ready SIM card and mobile data, as the device's TelephonyManager and ConnectivityManager report, and
 * without them every token, pre-login and login is refused. With them a token is an opaque random string (no
 * operator's gateway is reached) and the operator is the SIM's. A login opens a plain login page in the look last
 * given to setCustomUIWithConfig and waits for the user: its login button, once the privacy box is ticked, answers a
 * token; closing the page in any other way answers a cancel. Codes: init 8000; getToken 2000, preLogin 7000 and
 * loginAuth 6000 on success, one more on refusal; 6002 is a cancelled login.
 */
package cn.jiguang.verifysdk.api;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JVerificationInterface {
    private static boolean sInitSuccess;
    private static boolean sDebug;
    private static JVerifyUIConfig sPortraitConfig;
    private static JVerifyUIConfig sLandscapeConfig;
    private static Dialog sLoginPage;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * Always answers 8000 and never reads the context here. The real SDK checks the app's key and
     * can answer an init failure.
     */
    public static void init(Context context, RequestCallback<String> callback) {
        sInitSuccess = true;
        callback.onResult(8000, "init success");
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static boolean checkVerifyEnable(Context context) {
        return whyNot(context) == null;
    }

    /**
     * The timeout is ignored and the listener is called before this method returns. The real SDK
     * answers later, from its own work, and reports a timeout when the operator is too slow.
     */
    public static void getToken(Context context, int timeout, VerifyListener listener) {
        String refusal = refusal(context);
        if (refusal == null) {
            listener.onResult(2000, newToken(), operator(context), null);
        } else {
            listener.onResult(2001, refusal, null, null);
        }
    }

    /**
     * As with getToken, the timeout is ignored and the answer comes at once, within this call.
     */
    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        String refusal = refusal(context);
        listener.onResult(refusal == null ? 7000 : 7001, refusal == null ? "pre-login success" : refusal, null);
    }

    /** Nothing is cached here: each call reads the device anew. */
    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        sPortraitConfig = portrait;
        sLandscapeConfig = landscape;
    }

    /**
     * Of the settings, only autoFinish is read, when the login button answers. The timeout the
     * real SDK applies to a login is ignored.
     */
    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        String refusal = refusal(context);
        if (refusal != null) {
            listener.onResult(6001, refusal, null, null);
            return;
        }
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        JVerifyUIConfig config = landscape ? sLandscapeConfig : sPortraitConfig;
        showLoginPage(context, config == null ? new JVerifyUIConfig.Builder().build() : config, settings, listener);
    }

    /**
     * withAnimation is ignored. The page here is a Dialog rather than the SDK's own login
     * activity, so closing it only dismisses the dialog.
     */
    public static void dismissLoginAuthActivity(boolean withAnimation, RequestCallback<String> callback) {
        if (sLoginPage == null) {
            callback.onResult(1, "no login page is open");
            return;
        }
        sLoginPage.dismiss();
        callback.onResult(0, "login page closed");
    }

    /** Why this device cannot take a one-tap login, or null when it can. */
    private static String whyNot(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "no SIM card is ready";
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivity == null ? null : connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobile != null && mobile.isConnected() ? null : "mobile data is off";
    }

    private static String refusal(Context context) {
        String refusal = sInitSuccess ? whyNot(context) : "not initialised";
        if (sDebug && refusal != null) {
            Log.d("JVerification", refusal);
        }
        return refusal;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String operator(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    }

    private static void showLoginPage(final Context context, JVerifyUIConfig config, final LoginSettings settings,
                                      final VerifyListener listener) {
        Object[] dialogTheme = config.settings.get("DialogTheme");
        final Dialog page = new Dialog(context, dialogTheme == null
                ? android.R.style.Theme_NoTitleBar_Fullscreen : android.R.style.Theme_Dialog);
        page.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final boolean[] answered = {false};
        RelativeLayout root = new RelativeLayout(context);
        root.setBackgroundColor(Color.WHITE); // the page is white, as the colours that the app hands in expect
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        Button login = new Button(context);
        login.setText((String) config.get("LogBtnText", "Log in with this number"));
        Drawable background = drawable(context, config.get("LogBtnImgPath", null));
        if (background != null) {
            login.setBackground(background);
        }
        final CheckBox agree = new CheckBox(context);
        agree.setChecked((Boolean) config.get("PrivacyState", false));
        Drawable checked = drawable(context, config.get("CheckedImgPath", null));
        Drawable unchecked = drawable(context, config.get("UncheckedImgPath", null));
        if (checked != null && unchecked != null) {
            StateListDrawable box = new StateListDrawable();
            box.addState(new int[]{android.R.attr.state_checked}, checked);
            box.addState(new int[0], unchecked);
            agree.setButtonDrawable(box);
        }
        Object[] colors = config.settings.get("AppPrivacyColor");
        if (colors != null) {
            agree.setTextColor((Integer) colors[0]);
        }
        agree.setText(privacyText(config, colors));
        form.addView(login);
        form.addView(agree);
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        formParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(form, formParams);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered[0] || !agree.isChecked()) {
                    return;
                }
                answered[0] = true;
                listener.onResult(6000, newToken(), operator(context), null);
                if (settings.autoFinish) {
                    page.dismiss();
                }
            }
        });
        for (Object[] custom : config.customViews) {
            final View view = (View) custom[0];
            final boolean closesThePage = (Boolean) custom[1];
            final JVerifyUIClickCallback callback = (JVerifyUIClickCallback) custom[2];
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view);
            if (closesThePage || callback != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onClicked(context, v);
                        }
                        if (closesThePage) {
                            page.dismiss();
                        }
                    }
                });
            }
        }
        page.setContentView(root);
        page.setOnDismissListener(dialog -> {
            if (sLoginPage == page) {
                sLoginPage = null;
            }
            if (!answered[0]) {
                answered[0] = true;
                listener.onResult(6002, "the user closed the login page", null, null);
            }
        });
        sLoginPage = page;
        page.show();
        if (dialogTheme != null) {
            float density = context.getResources().getDisplayMetrics().density;
            page.getWindow().setLayout((int) ((Integer) dialogTheme[0] * density), (int) ((Integer) dialogTheme[1] * density));
        }
    }

    /** "《name》" and the separator before each item after the first, between the two privacy texts, items in the link colour. */
    private static CharSequence privacyText(JVerifyUIConfig config, Object[] colors) {
        Object[] words = config.settings.get("PrivacyText");
        boolean marks = (Boolean) config.get("PrivacyWithBookTitleMark", false);
        SpannableStringBuilder text = new SpannableStringBuilder(words == null ? "" : (String) words[0]);
        List<?> items = (List<?>) config.get("PrivacyNameAndUrlBeanList", new ArrayList<PrivacyBean>());
        for (int i = 0; i < items.size(); i++) {
            PrivacyBean item = (PrivacyBean) items.get(i);
            if (i > 0) {
                text.append(item.separator);
            }
            int start = text.length();
            text.append(marks ? "《" + item.name + "》" : item.name);
            if (colors != null) {
                text.setSpan(new ForegroundColorSpan((Integer) colors[1]), start, text.length(), 0);
            }
        }
        return text.append(words == null ? "" : (String) words[1]);
    }

    private static Drawable drawable(Context context, Object name) {
        int id = name == null ? 0 : context.getResources().getIdentifier((String) name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }
}
