/*
 * Plays a downloaded video from local storage in an AliJalnorioVideoView. It reads the INFO bundle
 * from the intent and looks up the download task by its task_info id through MCDownloadHelper; if
 * none is found it shows a toast and finishes. Otherwise it builds a section from sectionId_info,
 * courseId_info and title_info, hands it to the view, and passes the task's save path with a start
 * time of "0". onPause pauses the player, and onDestroy cancels the title timer and then releases
 * the view.
 */
package com.jalnorio.wtyvideoplayerkit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliJalnorioVideoView;

/**
 * 离线播放（m3u8/mp4，阿里云播放器）：播放 INFO 中 task_info 指定的已下载任务的本地文件
 */
public class AliMediaOfflineActivity extends Activity {
    private AliJalnorioVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set on the window before the content view is created, so the
        // screen stays lit while the video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_wtyvideoplayerkit_ali_offline_activity_layout);
        Bundle info = getIntent().getBundleExtra("INFO");
        DownloadTask task = info == null ? null
                : MCDownloadHelper.getInstance().getDownloadTaskById(info.getString("task_info"));
        // Both a missing INFO bundle and an unknown task id end here, leaving mVideoView null,
        // which onPause and onDestroy then skip.
        if (task == null) {
            Toast.makeText(this, "未找到已下载的视频", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        MCSectionModel section = new MCSectionModel();
        section.setId(info.getString("sectionId_info"));
        section.setCourseId(info.getString("courseId_info"));
        section.setName(info.getString("title_info"));
        mVideoView = (AliJalnorioVideoView) findViewById(R.id.video_fragment);
        mVideoView.setCurrentPlayingSection(section);
        mVideoView.initWithActivity(this);
        mVideoView.setCourseName(section.getName());
        mVideoView.setMediaUrlAndTime(task.getSavePath(), "0", section.getId());
    }

    @Override
    protected void onPause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            if (mVideoView.mVideoTitleTimer != null) {
                mVideoView.mVideoTitleTimer.cancel();
            }
            mVideoView.release();
        }
        super.onDestroy();
    }
}
