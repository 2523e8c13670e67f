/*
 * Queries the version-check endpoint on a background thread and reports back on the main thread
 * through the ControllerInterface. A failed request calls netErrorUpdateView and, when a module
 * context was given, also sends that context an error. A body that parses into a bean with a
 * version calls updateView, and any other body calls emptyUpdateView. The parsed bean stays in the
 * public updateApkBean field for the controller to read.
 */
package com.jalnorio.webkit.wtymainframekit.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.i.ControllerInterface;
import com.jalnorio.webkit.wtymainframekit.bean.UpdateApkBean;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.DataFactory;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向版本检测接口（ConstantConfig.DOWNURL，相对地址时接在学习空间地址后）查询最新版本
 */
public class UpgradeModle {
    private final ControllerInterface mController;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on each result that has a body. A failed request leaves the previous value in
     * place.
     */
    public UpdateApkBean updateApkBean;

    public UpgradeModle(ControllerInterface controller) {
        mController = controller;
    }

    /**
     * @param moduleContext 页面的调用，查询失败时告知页面；可为 null
     */
    public void checkedUpgrade(final UZModuleContext moduleContext) {
        final String url = ConstantConfig.DOWNURL.startsWith("http")
                ? ConstantConfig.DOWNURL : BaseConstants.learnspaceAddress + ConstantConfig.DOWNURL;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any status other than 200 leaves body null, which is reported the same way
                    // as a network error.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        in.close();
                        // The body is decoded as UTF-8, whatever charset the response declares.
                        body = out.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = body;
                // Posting to the main looper runs onResult and the controller callbacks on the UI
                // thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result, moduleContext);
                    }
                });
            }
        }).start();
    }

    private void onResult(String body, UZModuleContext moduleContext) {
        if (body == null) {
            if (moduleContext != null) {
                JSONObject err = new JSONObject();
                try {
                    err.put("msg", "版本检测失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page hears of the failure only when it made the call. The controller is told
                // in every failure case.
                moduleContext.error(err);
            }
            mController.netErrorUpdateView();
            return;
        }
        updateApkBean = DataFactory.getInstanceByJson(UpdateApkBean.class, body);
        // A JSON body that fails to parse, or that lacks curAppVersion, counts as no update
        // information.
        if (updateApkBean == null || TextUtils.isEmpty(updateApkBean.getCurAppVersion())) {
            mController.emptyUpdateView();
        } else {
            mController.updateView();
        }
    }
}
