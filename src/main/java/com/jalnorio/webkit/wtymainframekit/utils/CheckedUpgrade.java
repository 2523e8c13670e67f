/*
 * Runs an app-upgrade check and shows the upgrade dialog when the installed version is older than
 * the one UpgradeModle reports. Each getInstance call with a non-null context builds a new
 * instance, which passes itself to a new UpgradeModle as the ControllerInterface and starts
 * checkedUpgrade at once. updateView then reads upgradeModle.updateApkBean, so it expects that
 * bean to be filled by the time it runs. compareVersion orders dotted version strings, and
 * DialogManager shows the prompt, forced or optional.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.i.ControllerInterface;
import com.jalnorio.webkit.wtymainframekit.controller.UpgradeModle;

public class CheckedUpgrade implements ControllerInterface {

    private static CheckedUpgrade instance;
    private Context mContext;
    private UpgradeModle upgradeModle;
    /**
     * Static, so the forced-update flag is shared by every instance and keeps the value of the
     * latest decision.
     */
    private static boolean isMustUpdate;
    private UZModuleContext uzModuleContext;

    private CheckedUpgrade(Context context) {
        mContext = context;
        upgradeModle = new UpgradeModle(this);
        // The check starts inside the constructor with no module context, so a dialog opened from
        // this instance gets a null uzModuleContext.
        upgradeModle.checkedUpgrade(null);
    }

    private CheckedUpgrade(Context context, UZModuleContext uzModuleContext) {
        mContext = context;
        this.uzModuleContext = uzModuleContext;
        upgradeModle = new UpgradeModle(this);
        upgradeModle.checkedUpgrade(uzModuleContext);
    }

    /**
     * A null context returns the previous instance, or null if none was built, without starting a
     * new check.
     */
    public static CheckedUpgrade getInstance(Context context) {
        if (context != null) {
            instance = new CheckedUpgrade(context);
        }
        return instance;
    }

    public static CheckedUpgrade getInstance(Context context, UZModuleContext uzModuleContext) {
        if (context != null) {
            instance = new CheckedUpgrade(context, uzModuleContext);
        }
        return instance;
    }

    /**
     * 获取应用版本号
     */
    public static String getVersionName(Context context) {

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;

    }

    /**
     * Returns negative, zero or positive as a is older, equal or newer; segments are compared by
     * digit count and then by text, so no number is parsed and long segments cannot overflow.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Non-digits are dropped and leading zeros stripped, so "02b" becomes "2"; a missing
            // or all-zero segment becomes "", which makes "1.0" equal to "1".
            String sa = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String sb = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            // The longer digit string is the larger number, e.g. "1.10" beats "1.9" because "10"
            // has 2 digits against 1.
            if (sa.length() != sb.length()) {
                return sa.length() - sb.length();
            }
            int c = sa.compareTo(sb);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public void updateView() {
        String versionName = getVersionName(mContext);
        // The literal 0.0.0 version skips the check entirely.
        if (TextUtils.equals(versionName, "0.0.0")) {
            return;
        }
        //如果获取版本号不相等，相互比较版本号
        if (!TextUtils.equals(versionName, upgradeModle.updateApkBean.getCurAppVersion())) {
            //如果获取版本好小与服务器版本号，判断是否强制更新
            if (compareVersion(versionName, upgradeModle.updateApkBean.getCurAppVersion()) < 0) {
                // Only an enforeUpdate of exactly "0" makes the update optional; any other value,
                // null included, forces it.
                if (TextUtils.equals(upgradeModle.updateApkBean.getEnforeUpdate(), "0")) {
                    //不强制更新版本
                    isMustUpdate = false;
                } else {
                    //强制更新版本
                    isMustUpdate = true;
                }
                // Reached only when the local version is strictly older, e.g. 1.2.9 against 1.3.0.
                DialogManager.getInstance(mContext).showUpDateDialog(upgradeModle.updateApkBean, isMustUpdate, uzModuleContext);
            }
        }
    }

    @Override
    public void emptyUpdateView() {
    }

    @Override
    public void netErrorUpdateView() {
    }
}
