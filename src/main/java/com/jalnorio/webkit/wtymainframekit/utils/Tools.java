/*
 * Shared helpers for the host activity: reading an asset file as text and parsing it with Gson
 * into a BaseConfigBean, looking up mipmap resources by name and recoloring them through their
 * alpha channel, converting dp to pixels, and checking URLs either by scheme or by a live HTTP
 * request. Most methods are reached through the single instance returned by getInstance, while
 * getJson, zoom and checkURL are static. The instance also holds a UZModuleListener, set through
 * setUZModuleListener, for other code to read.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.uzmap.pkg.uzcore.UZAppActivity;
import com.jalnorio.webkit.wtymainframekit.bean.BaseConfigBean;
import com.jalnorio.webkit.wtymainframekit.i.UZModuleListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 工具类
 */
public class Tools {

    public UZModuleListener listener;

    /**
     * The holder class is loaded only when getInstance first runs, so the single instance is
     * created lazily and once, by the JVM's class initialization.
     */
    private static class ToolsHolder {
        private static final Tools INSTANCE = new Tools();
    }

    private Tools() {
    }

    public static final Tools getInstance() {
        return ToolsHolder.INSTANCE;
    }


    /**
     * 根据路径 加载 json 文件内容并转为 Bean
     *
     * @param context      MainActivity
     * @param jsonFileName assets 中的文件名
     */
    public BaseConfigBean initDataWithJson(final UZAppActivity context, final String jsonFileName) {
        // The whole asset is read as text first; if reading fails partway, Gson receives only the
        // text read before the error.
        String json = getJson(context, jsonFileName);
        Gson gson = new Gson();
        BaseConfigBean baseConfigBean = gson.fromJson(json, BaseConfigBean.class);
        return baseConfigBean;
    }

    /**
     * readLine drops line terminators, so the lines are joined with nothing between them. On
     * IOException the error is printed and the partial or empty text is returned instead of being
     * thrown.
     */
    public static String getJson(Context context, String path) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(path), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }


    /**
     * 获取资源文件中的 Icon，图片等，需要再布局中引用的
     *
     * @param context Activity
     * @param name    文件名
     * @return 资源 id
     */
    public int getMipmapResource(Activity context, String name) {
        Context baseContext = context.getBaseContext();
        // getIdentifier returns 0 when no mipmap with this name exists in the app's package.
        return context.getResources().getIdentifier(name, "mipmap", baseContext.getPackageName());
    }

    /**
     * 颜色资源字符串 转换为 color
     *
     * @return color int 值
     */
    public int getColorResource(String colorStr) {
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and some color names, and
        // throws IllegalArgumentException for anything else.
        return Color.parseColor(colorStr);
    }

    /**
     * 用图片的透明通道按指定颜色着色，得到一个新的图片
     */
    public Drawable getAlphaBitmap(Activity activity, String name, String color) {
        // The drawable must be a BitmapDrawable, or the cast below throws. extractAlpha yields a
        // mask holding only alpha, so drawing it with a colored Paint puts the given color
        // wherever the source was opaque, keeping the source's transparency.
        Drawable drawable = activity.getResources().getDrawable(getMipmapResource(activity, name));
        Bitmap bitmapMask = ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(bitmapMask.getWidth(),
                bitmapMask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(getColorResource(color));
        canvas.drawBitmap(bitmapMask.extractAlpha(), 0, 0, paint);
        return new BitmapDrawable(bitmap);
    }

    /**
     * 用图片的透明通道按指定颜色着色，得到一个新的图片
     */
    public Drawable getAlphaBitmap(Activity activity, int d, String color) {
        // Same tinting as the name-based overload, but the drawable is given directly by resource
        // id.
        Drawable drawable = activity.getResources().getDrawable(d);
        Bitmap bitmapMask = ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(bitmapMask.getWidth(),
                bitmapMask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(getColorResource(color));
        canvas.drawBitmap(bitmapMask.extractAlpha(), 0, 0, paint);
        return new BitmapDrawable(bitmap);
    }

    /**
     * dp 转 px
     */
    static float screenDensity;

    /**
     * Density is read from the display on the first call and cached in screenDensity for all later
     * calls. The cast truncates: 3 dp at density 1.5 gives 4.5 and returns 4.
     */
    public static int zoom(Activity activity, int dp) {
        if (screenDensity == 0) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            screenDensity = displayMetrics.density;
        }
        return (int) (dp * screenDensity);
    }


    /**
     * 判断路径是否合法
     */
    public boolean isValid(String url) {
        // Only the URL's scheme prefix is checked; no connection is made.
        if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url))
            return true;
        else return false;
    }

    /**
     * getResponseCode blocks the calling thread until the server answers. Only a final status of
     * 200 yields true; any other status, a malformed URL or an I/O failure yields false.
     */
    public static boolean checkURL(final String url) {
        boolean result = false;
        try {
            final URL myURL = new URL(url);
            final URLConnection connection = myURL.openConnection();
            final HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
            final int responseCode = httpURLConnection.getResponseCode();
            System.out.println(">>>>>>>>>>>>>>>> " + responseCode + " <<<<<<<<<<<<<<<<<<");


            if (responseCode == HttpURLConnection.HTTP_OK) {
                result = true;
            } else {
                result = false;
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The listener is stored on the shared instance, replacing any earlier one.
     */
    public void setUZModuleListener(UZModuleListener modulaContext){
        if(listener==null)
            listener = modulaContext;
        listener = modulaContext;
    }
}
