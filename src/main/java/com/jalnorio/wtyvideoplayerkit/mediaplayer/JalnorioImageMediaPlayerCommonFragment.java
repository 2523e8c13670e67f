/*
 * Extends JalnorioMediaPlayerCommonFragmentVertical with one method that shows the inherited image
 * view, raises it above its siblings, and loads the given path into it with Glide.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.view.View;

import com.bumptech.glide.Glide;

/**
 * 视频+图片三分屏的播放器：老师视频同 JalnorioMediaPlayerCommonFragmentVertical，屏幕一侧显示幻灯片图片
 */
public class JalnorioImageMediaPlayerCommonFragment extends JalnorioMediaPlayerCommonFragmentVertical {

    /**
     * 显示一张幻灯片（网络地址或本地路径）
     */
    public void preparePlayImage(String path, boolean autoPlay) {
        getImageView().setVisibility(View.VISIBLE);
        getImageView().bringToFront();
        Glide.with(getImageView().getContext()).load(path).into(getImageView());
    }
}
