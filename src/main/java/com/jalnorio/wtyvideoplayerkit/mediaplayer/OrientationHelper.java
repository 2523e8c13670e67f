/*
 * Subclass that adds nothing to the main framework's OrientationHelper; the constructor only
 * passes the context through.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.content.Context;

/**
 * 横竖屏检测:与主框架的 OrientationHelper 相同
 */
public class OrientationHelper extends com.jalnorio.webkit.wtymainframekit.utils.OrientationHelper {

    public OrientationHelper(Context context) {
        super(context);
    }
}
