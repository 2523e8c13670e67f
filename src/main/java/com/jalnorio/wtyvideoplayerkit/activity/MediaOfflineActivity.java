/*
 * Plays a downloaded video in a JalnorioVideoView. It looks up the download task named by
 * task_info in the intent's INFO bundle, and if none is found it shows a toast and finishes.
 * Otherwise it fills a section from sectionId_info, courseId_info and title_info, and gives the
 * player the whole task wrapped in a JalnorioSegDownloadTaskRunner instead of a file path. It then
 * starts playback itself, pauses in onPause and releases the view in onDestroy.
 */
package com.jalnorio.wtyvideoplayerkit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;

/**
 * 离线播放（JSON）：播放 INFO 中 task_info 指定的已下载任务的本地文件
 */
public class MediaOfflineActivity extends Activity {
    private JalnorioVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_wtyvideoplayerkit_offline_activity_layout);
        Bundle info = getIntent().getBundleExtra("INFO");
        DownloadTask task = info == null ? null
                : MCDownloadHelper.getInstance().getDownloadTaskById(info.getString("task_info"));
        // A missing INFO bundle or an unknown task id ends here, leaving mVideoView null for
        // onPause and onDestroy to skip.
        if (task == null) {
            Toast.makeText(this, "未找到已下载的视频", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        MCSectionModel section = new MCSectionModel();
        section.setId(info.getString("sectionId_info"));
        section.setCourseId(info.getString("courseId_info"));
        section.setName(info.getString("title_info"));
        mVideoView = (JalnorioVideoView) findViewById(R.id.video_fragment);
        mVideoView.initWithActivity(this);
        mVideoView.setCurrentPlayingSection(section);
        mVideoView.setCourseName(section.getName());
        // The runner is built from the task object itself, and playback only begins with the
        // explicit startPlay call that follows.
        mVideoView.setMediaUrl(new JalnorioSegDownloadTaskRunner(task));
        mVideoView.startPlay();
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
            mVideoView.release();
        }
        super.onDestroy();
    }
}
