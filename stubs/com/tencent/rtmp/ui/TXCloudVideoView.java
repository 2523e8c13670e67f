/*
 * Stand-in for the Tencent TRTC SDK's video view (com.tencent.rtmp.ui.TXCloudVideoView): a plain FrameLayout that
 * the SDK stand-in renders local or remote video into.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }
}
