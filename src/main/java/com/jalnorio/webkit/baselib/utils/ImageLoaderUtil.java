package com.jalnorio.webkit.baselib.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoaderUtil {

    /** Shows the image at path (a file path or URL); the placeholder stands while it loads and when it fails. */
    public static void showImage(ImageView imageView, String path, int placeholder) {
        Glide.with(imageView.getContext()).load(path).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** The same, at width x height pixels. */
    public static void showImage(ImageView imageView, String path, int placeholder, int width, int height) {
        Glide.with(imageView.getContext()).load(path).placeholder(placeholder).error(placeholder)
                .override(width, height).into(imageView);
    }
}
