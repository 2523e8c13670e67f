/*
 * Shows the title and type of a resource parsed from the download_info JSON extra, and queues it
 * for download on tap. ResDownloadManager.addDownload receives the raw JSON string, not the parsed
 * bean. The screen then closes with a toast.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.controller.ActivityCollector;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.ResDownloadBean;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.utils.DataFactory;

/**
 * 未下载资源的详情（download_info 为资源 JSON），点“下载”加入下载
 */
public class DownloadDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_wtymainframekit_download_detail_layout);
        ActivityCollector.addActivity(this);
        final String info = getIntent().getStringExtra("download_info");
        ResDownloadBean bean = DataFactory.getInstanceByJson(ResDownloadBean.class, info);
        // A missing or unparseable extra ends the screen at once with a toast.
        if (bean == null) {
            Toast.makeText(this, "下载信息有误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_detail_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.tv_detail_type)).setText(bean.getType());
        TextView download = (TextView) findViewById(R.id.tv_detail_download);
        // Only a value starting with # is parsed, so an empty theme color keeps the layout's
        // background. Whatever follows the # must still be a valid color string.
        if (VideoConfig.THEMECOLOR_STRING.startsWith("#")) {
            download.setBackgroundColor(Color.parseColor(VideoConfig.THEMECOLOR_STRING));
        }
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info is captured as final, so the click listener passes on exactly the extra
                // this screen received.
                ResDownloadManager.getInstanceManager(DownloadDetailActivity.this).addDownload(info);
                Toast.makeText(DownloadDetailActivity.this, "已添加下载，请在离线中心查看", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
