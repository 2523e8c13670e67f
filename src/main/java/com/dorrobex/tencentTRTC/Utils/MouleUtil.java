package com.dorrobex.tencentTRTC.Utils;

import android.graphics.Bitmap;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class MouleUtil {

    public static void succes(UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(ret, true);
    }

    /** keepCallback keeps the page's callback for the results and events that follow. */
    public static void succes(UZModuleContext moduleContext, HashMap<String, Object> hashMap, boolean keepCallback) {
        moduleContext.success(new JSONObject(hashMap), !keepCallback);
    }

    public static void error(UZModuleContext moduleContext, String msg) {
        JSONObject err = new JSONObject();
        try {
            err.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.error(err);
    }

    /** Saves the bitmap as a PNG in the app's cache folder (java.io.tmpdir on Android) and gives its path; null when there is none. */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            File file = File.createTempFile("snapshot_", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.logi("saveBitmap: " + e);
            return null;
        }
    }
}
