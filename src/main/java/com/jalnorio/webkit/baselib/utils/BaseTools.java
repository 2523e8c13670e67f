/*
 * One lazily created instance carries the page's WebView and a back-key handler that native
 * screens share, along with helpers that parse colors and tint images.
 */
package com.jalnorio.webkit.baselib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

/**
 * 公共工具
 */
public class BaseTools {

    /**
     * 页面的 WebView，供原生界面回调页面脚本
     */
    public WebView mWebView;
    /**
     * 返回键监听
     */
    public KeyBackEventHandler keyBackEventHandler;

    public interface KeyBackEventHandler {
        void setOnKeyDown();
    }

    /**
     * The holder class delays creating the instance until getInstance() is first called, and class
     * initialization makes that creation thread-safe.
     */
    private static class BaseToolsHolder {
        private static final BaseTools INSTANCE = new BaseTools();
    }

    private BaseTools() {
    }

    public static BaseTools getInstance() {
        return BaseToolsHolder.INSTANCE;
    }

    /**
     * 颜色资源字符串 转换为 color
     */
    public int getColorResource(String colorStr) {
        // Accepts #RRGGBB, #AARRGGBB or a named color; any other string throws
        // IllegalArgumentException, "#FFF" included.
        return Color.parseColor(colorStr);
    }

    /**
     * 用图片的透明通道按指定颜色着色，得到一个新的图片
     */
    public Drawable getAlphaBitmap(Context context, int d, String color) {
        Drawable drawable = context.getResources().getDrawable(d);
        // The cast needs a bitmap resource; a vector or shape drawable throws ClassCastException
        // here.
        Bitmap bitmapMask = ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(bitmapMask.getWidth(), bitmapMask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(getColorResource(color));
        // extractAlpha keeps only the mask's alpha channel, so drawing it with this paint fills
        // each visible pixel with the chosen color at that pixel's opacity.
        canvas.drawBitmap(bitmapMask.extractAlpha(), 0, 0, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
