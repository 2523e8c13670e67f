/*
 * Hosts a WebView that loads a fixed learning-space page with JavaScript and DOM storage enabled,
 * and exposes a JsBridge under the name "local" so page script can call into the activity. Once a
 * page finishes loading, the activity calls the page's initFinished function. JSON player info can
 * be parsed into playInfo and a decoded play_URL, and turned into a section model by
 * setShouldPlayingSection. A seek-bar record listener writes start and end times into
 * mCurrentPlaySection and saves a learn record from its trackSeekBar callback. A Handler calls
 * preparePlay when it receives a REFRESH message.
 */
package com.jalnorio.wtyvideoplayerkit.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import com.jalnorio.webkit.baselib.activity.BaseActivity;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordManager;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaPlayerInfoModel;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;

public class CompositeActivity extends BaseActivity implements View.OnClickListener, JalnorioVideoView.FullScreenCallBack {

    public static boolean isFullByClick;
    private String wb_url;
    private WebView mWebView;

    /**
     * Set to the current time in onResume; isOtherAppBack measures elapsed time from this value.
     */
    private long OtherAppBackTime = 0;//别的应用回到app的时间

    /**
     * Value of Message.what that the handler treats as a request to prepare playback.
     */
    private int REFRESH = 0;

    private Context mContext;
    public static int clickCount;

    /**
     * Static, so the decoded URL written by formartData stays visible across activity instances.
     */
    public static String play_URL = "";
    private int CurrentPosition;

    private MCSectionModel mShouldPlaySection;
    /**
     * Read by the record listener; each of its callbacks returns early while this is null.
     */
    private MCSectionModel mCurrentPlaySection;

    // 收到 REFRESH 消息时准备播放
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == REFRESH) {
                preparePlay();
            }
        }
    };

    @Override
    public int setRootLayoutId() {
        return R.layout.mo_wtyvideoplayerkit_composite_activity_layout;
    }

    @Override
    public void onCreate() {
        // Kept for the record listener, which passes it to LearnRecordManager.
        mContext = this;

        wb_url = "http://learnspace.example/learnspace-mobile/mobile.html#/Learn-space?groupId=4028a77884645bde01852902adf20074&theme=blue";
        // Must run before initWebView, which dereferences mWebView.
        initView();
        initWebView();
    }

    private void formartData(String data_url) {
        // Null or empty input leaves playInfo and play_URL unchanged, and so does a parse that
        // returns null.
        if (!TextUtils.isEmpty(data_url)) {
            playInfo = (MediaPlayerInfoModel) DataFactory.getInstanceByJson(MediaPlayerInfoModel.class, data_url);
            if (playInfo != null) {
                play_URL = DataFactory.toURLDecoded(playInfo.getResourceURL());
            }
        }
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview);

    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Runs after every finished page load, so the loaded page must define a global
                // initFinished function.
                mWebView.loadUrl("javascript:initFinished(" + 111222333 + ")");
                super.onPageFinished(webView, url);
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//开启JS
        // Page script reaches the @JavascriptInterface methods as local.<method>(), for example
        // local.h5diaoyongApp(); these calls arrive on a WebView background thread.
        mWebView.addJavascriptInterface(new JsBridge(), "local");

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // 关闭密码保存提醒功能
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        // Loaded last so that the first request already uses the settings above.
        mWebView.loadUrl(wb_url);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void adjustVideoView() {
    }

    private boolean isOtherAppBack(int skipTime) {
        // Returns true when fewer than skipTime milliseconds have passed since the last onResume;
        // resumed at 10000 and now 10500 with skipTime 1000 gives 500 < 1000, so true.
        return System.currentTimeMillis() - OtherAppBackTime < skipTime;
    }


    @Override
    protected void onResume() {
        super.onResume();
        OtherAppBackTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public MCSectionModel setShouldPlayingSection(MediaPlayerInfoModel mediaPlayerInfo) {
        MCSectionModel section = new MCSectionModel();

        if (mediaPlayerInfo != null) {
            // A blank id is stored as an empty string.
            section.setId(TextUtils.isEmpty(mediaPlayerInfo.getId()) ? "" : mediaPlayerInfo.getId());
            section.setCourseId(mediaPlayerInfo.getCourseID());
            section.setMediaUrl(mediaPlayerInfo.getResourceURL());
            section.setName(mediaPlayerInfo.getTitle());
            mShouldPlaySection = section;
        }
        // With null input no new section is stored, and the previous mShouldPlaySection, possibly
        // null, is returned.
        return mShouldPlaySection;
    }

    private MediaPlayerInfoModel playInfo;

    public class JsBridge {
        @JavascriptInterface
        public void switchNode(String content) {
        }

        @JavascriptInterface
        public String h5diaoyongApp() {
            // Closes the activity and returns a confirmation string to the calling script.
            finish();
            return "H5调用App成功";
        }
    }


    private void parseHtmlContent(String value) {

    }

    private void setRecordListener(JalnorioVideoView jalnorioVideoView) {
        jalnorioVideoView.setRecordListener(new SaveRecordInterface() {
            @Override
            public void afterTrackSeekbar(SeekBar seekBar, long duration) {
                LogUtil.i("==========afterTrackSeekbar=======", String.valueOf(duration));
                if (mCurrentPlaySection == null) {
                    return;
                }
                // Progress is scaled as per-mille of duration: progress 250 with duration 60000
                // gives 250 * 60000 / 1000 = 15000. The product is a long, and integer division
                // truncates. Start and end are both set to the seek point, so the tracked span
                // restarts there.
                mCurrentPlaySection.setStartTime(seekBar.getProgress() * duration / 1000);
                mCurrentPlaySection.setEndTime(seekBar.getProgress() * duration / 1000);
            }

            @Override
            public void trackSeekBar(SeekBar seekBar, long duration) {
                LogUtil.i("==========trackSeekBar=======", String.valueOf(duration));
                if (mCurrentPlaySection == null) {
                    return;
                }
                mCurrentPlaySection.setEndTime(seekBar.getProgress() * duration / 1000);
                mCurrentPlaySection.setCourseId(mCurrentPlaySection.getCourseId());
                // Saves the section, now holding its updated end time, as a learn record.
                LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
            }

            @Override
            public void progressChanged(SeekBar seekBar, long duration, boolean fromUser) {
                LogUtil.i("==========progressChanged=======", String.valueOf(duration));
                // Only playback-driven progress moves the end time; changes made by the user's
                // drag are left to the two tracking callbacks.
                if (!fromUser) {
                    if (mCurrentPlaySection == null) {
                        return;
                    }
                    mCurrentPlaySection.setEndTime(seekBar.getProgress() * duration / 1000);
                }
            }
        });
    }

    public void play() {
    }

    public void setBackGroup() {
    }

    private void preparePlay() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key's up event, so super.onKeyUp never sees it; other keys pass
            // through.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
