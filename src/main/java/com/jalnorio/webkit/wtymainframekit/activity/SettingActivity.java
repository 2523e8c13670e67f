/*
 * Settings screen with two switches kept in shared preferences, one for caching over mobile
 * networks and one for playback over mobile networks, plus a WebView showing the page in the
 * aboutUrl extra. Turning a switch on only opens a confirmation dialog from DialogManager and
 * saves nothing. Turning a switch off saves false at once and broadcasts the preference key. The
 * static handler, when it is sent a message, sets a box through the live instance in sCurrent
 * without firing the listener.
 */
package com.jalnorio.webkit.wtymainframekit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.controller.ActivityCollector;
import com.jalnorio.webkit.wtymainframekit.utils.DialogManager;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;

/**
 * 设置：移动网络缓存、移动网络播放两个开关，及“关于”网页（aboutUrl）
 */
public class SettingActivity extends Activity {
    /**
     * This is the instance the static handler acts on. onCreate sets it, and onDestroy clears it
     * only if it still points at this activity, so a newer instance is not lost.
     */
    private static SettingActivity sCurrent;
    private CheckBox mDownloadMobile;
    private CheckBox mPlayMobile;

    /**
     * 开启开关的确认框取消后（CHECKBOX 为 false）复位开关：what 1 为缓存，2 为播放
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the screen is destroyed are dropped.
            if (sCurrent == null) {
                return;
            }
            boolean checked = msg.getData().getBoolean("CHECKBOX");
            if (msg.what == 1) {
                // The change is made silently so it does not re-enter mCheckedListener and reopen
                // the dialog or send a broadcast.
                sCurrent.setCheckedSilently(sCurrent.mDownloadMobile, checked);
            } else if (msg.what == 2) {
                sCurrent.setCheckedSilently(sCurrent.mPlayMobile, checked);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_wtymainframekit_setting_activity_layout);
        ActivityCollector.addActivity(this);
        sCurrent = this;
        TextView title = (TextView) findViewById(R.id.tv_setting_title);
        title.setText(getIntent().getStringExtra("title"));
        // Setting_color must be a form Color.parseColor accepts, such as #RRGGBB. An empty value
        // keeps the layout's color.
        if (!TextUtils.isEmpty(ConstantConfig.Setting_color)) {
            title.setBackgroundColor(Color.parseColor(ConstantConfig.Setting_color));
        }
        mDownloadMobile = (CheckBox) findViewById(R.id.cb_download_mobile);
        mPlayMobile = (CheckBox) findViewById(R.id.cb_play_mobile);
        // The boxes are set before the listener is attached, so restoring the saved state fires no
        // dialog and no broadcast.
        mDownloadMobile.setChecked(SharedPreferencesUtil.getBooleanData(this, ConstantConfig.WIFISWITCH, false));
        mPlayMobile.setChecked(SharedPreferencesUtil.getBooleanData(this, ConstantConfig.ALLOWSWITCH, false));
        mDownloadMobile.setOnCheckedChangeListener(mCheckedListener);
        mPlayMobile.setOnCheckedChangeListener(mCheckedListener);
        WebView about = (WebView) findViewById(R.id.wv_about);
        about.setWebViewClient(new WebViewClient());
        about.loadUrl(getIntent().getStringExtra("aboutUrl"));
    }

    private final CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // One listener serves both boxes. Any box other than mDownloadMobile is treated as the
            // playback switch.
            boolean download = buttonView == mDownloadMobile;
            if (isChecked) {
                if (download) {
                    DialogManager.getInstance(SettingActivity.this).showButtonDialog();
                } else {
                    DialogManager.getInstance(SettingActivity.this).showAllowAutoPlayDialog();
                }
                return;
            }
            String key = download ? ConstantConfig.WIFISWITCH : ConstantConfig.ALLOWSWITCH;
            SharedPreferencesUtil.saveBooleanData(SettingActivity.this, key, false);
            // The extra carries the preference key. For example, turning caching off sends
            // WIFISWITCH.
            Intent intent = new Intent("com.jalnorio.wtyvideoplayerkit.MY_BROADCAST");
            intent.putExtra("ACTION_STATUS", key);
            sendBroadcast(intent);
        }
    };

    private void setCheckedSilently(CheckBox checkBox, boolean checked) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(mCheckedListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        if (sCurrent == this) {
            sCurrent = null;
        }
    }
}
