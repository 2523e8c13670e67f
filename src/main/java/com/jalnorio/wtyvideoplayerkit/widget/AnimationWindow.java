package com.jalnorio.wtyvideoplayerkit.widget;

import android.widget.PopupWindow;

/**
 * 带进出动画的弹出窗口(播放器的菜单、清晰度选择)
 */
public class AnimationWindow extends PopupWindow {
}
