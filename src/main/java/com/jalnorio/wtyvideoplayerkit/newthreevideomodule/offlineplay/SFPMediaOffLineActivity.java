/*
 * Offline screen: reads a section id from the INFO bundle, turns the global cache flags on, and
 * gives an autoplaying SFPItemModel with that id to a full-screen SmThreeVideoPlayView. onDestroy
 * releases the view and turns isCache off again.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.offlineplay;

import android.app.Activity;
import android.os.Bundle;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayView;

/**
 * 离线三分屏：播放已下载的节点（Intent 附带 INFO，内含 sectionId_info），节点文件与视频取自下载记录
 */
public class SFPMediaOffLineActivity extends Activity {
    private SmThreeVideoPlayView mPlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The INFO bundle must be present; a missing sectionId_info becomes the text "null"
        // through String.valueOf instead of failing.
        String sectionId = String.valueOf(getIntent().getBundleExtra("INFO").getSerializable("sectionId_info"));
        BaseConstants.isCache = true;
        BaseConstants.watchFromCache = true;
        SFPItemModel model = new SFPItemModel();
        model.setId(sectionId);
        model.setAutoplay(true);
        mPlayView = new SmThreeVideoPlayView(this);
        setContentView(mPlayView);
        mPlayView.setData(true, model, sectionId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayView.onDestroy();
        // Only isCache is reset here; watchFromCache stays true.
        BaseConstants.isCache = false;
    }
}
