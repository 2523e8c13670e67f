/*
 * Gives app-facing modules one TRTC engine and one event listener, shared across all instances
 * through static fields. Both are created lazily by the first constructor, and later constructors
 * reuse them. onClean destroys the shared engine and clears its field, so the next constructor
 * builds a fresh one. insertView places a view in the current window at a rectangle from a
 * RectConfig.
 */
package com.dorrobex.tencentTRTC;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorrobex.tencentTRTC.listener.MTRTCListener;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.util.HashMap;

public class BaseMoule extends UZModule {

    protected static TRTCCloud mTRTCCloud;
    protected static MTRTCListener listener;
    protected static EnterRoomConfig enterRoomConfig;

    protected TXCloudVideoView localVideoView;
    protected HashMap<String, TXCloudVideoView> remoteVideoViews = new HashMap<>();

    public BaseMoule(UZWebView webView) {
        super(webView);
        if (BaseMoule.mTRTCCloud == null) {
            BaseMoule.mTRTCCloud = TRTCCloud.sharedInstance(context());
        }
        if (BaseMoule.listener == null) {
            BaseMoule.listener = new MTRTCListener();
        }
        // Runs on every construction, even when the engine already existed, so a newly created
        // engine also receives the shared listener.
        BaseMoule.mTRTCCloud.setListener(listener);
    }

    @Override
    protected void onClean() {
        super.onClean();
        TRTCCloud.destroySharedInstance();
        // Clearing the field makes the next constructor's null check request a new shared instance
        // instead of keeping the destroyed one.
        BaseMoule.mTRTCCloud = null;
    }

    protected void insertView(RectConfig rectConfig, View view, String tag, boolean fixedOn) {
        // Width and height become the layout size, and x and y become top and left margins; for
        // example, x=10, y=20, w=100, h=50 gives a 100x50 view offset 10 right and 20 down.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rectConfig.getW(), rectConfig.getH());
        layoutParams.topMargin = rectConfig.getY();
        layoutParams.leftMargin = rectConfig.getX();

        // A null or empty tag inserts the view without a tag, and fixedOn is then not passed.
        if (TextUtils.isEmpty(tag)) {
            insertViewToCurWindow(view, layoutParams);
        } else {
            insertViewToCurWindow(view, layoutParams, tag, fixedOn);
        }

    }

}
