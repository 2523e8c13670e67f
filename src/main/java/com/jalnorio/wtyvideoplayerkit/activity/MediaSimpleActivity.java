/*
 * Plays one video whose address comes as JSON in the "Play_info" intent extra and is decoded into
 * the static URL, and lets playback start only when the network allows it. onResume registers a
 * connectivity receiver and calls preparePlay, which shows a no-network label, shows a mobile-data
 * prompt, or plays on Wi-Fi. onPause saves the position, pauses and unregisters the receiver, so
 * each resume registers a new one. The receiver runs the same decision on every connectivity
 * change, resuming from the saved position or starting over. The back key leaves full screen first
 * and finishes the activity otherwise.
 */
package com.jalnorio.wtyvideoplayerkit.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaPlayerInfoModel;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.HttpBitMap;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;

/**
 * 视频播放页面
 */
public class MediaSimpleActivity extends Activity implements View.OnClickListener,
        JalnorioVideoView.FullScreenCallBack {
    private static String FRAGMENTS_TAG = "android:support:fragments";
    /**
     * Time of the latest onResume in milliseconds, read by isOtherAppBack to ignore a back key
     * released within a short window after returning.
     */
    private long OtherAppBackTime = 0;
    /**
     * 用来标志点击播放控制面板上的全屏按钮的次数
     */
    public static int clickCount;

    /**
     * Cleared when the back key leaves full screen.
     */
    public static boolean isFullByClick;// 是否通过点击按钮全屏

    /**
     * Static, so it is shared by every instance; onCreate only overwrites it when the extra
     * parses, so a failed parse leaves the previous address in place.
     */
    public static String URL;

    public static String WIFISWITCH = "wifiswitch";
    private FrameLayout playerLayout;
    public LinearLayout mLl_notWifiStatu;
    public RelativeLayout mRl_notWifiStatu;
    private TextView mContinue_play, mTv_notnet;

    /**
     * Position read by the receiver on each connectivity change; zero makes the receiver call play
     * rather than resume.
     */
    private int currentPosition = 0;

    private NetWorkBroadCastReceiver mReceiver;
    // 播放的基本信息
    private MediaPlayerInfoModel playInfo;

    private JalnorioVideoView mVideoFragment;
    /**
     * Position saved in onPause, kept apart from currentPosition, which only the receiver uses.
     */
    private int CurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display on while this window is shown; set before the content view is
        // inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_wtyvideoplayerkit_simple_activity_layout);

        //初始化及获取播放视频的基本信息
        playInfo = (MediaPlayerInfoModel) DataFactory.getInstanceByJson(MediaPlayerInfoModel.class, getIntent().getStringExtra("Play_info"));
        if (playInfo != null) {
            // The stored address is URL-decoded once here, so play uses the decoded form.
            URL = DataFactory.toURLDecoded(playInfo.getResourceURL());
        }
        initView();
    }

    private void initView() {
        playerLayout = (FrameLayout) findViewById(R.id.player_layout);
        mVideoFragment = (JalnorioVideoView) findViewById(R.id.video_fragment);
        mLl_notWifiStatu = (LinearLayout) findViewById(R.id.ll_notWifiStatu);
        mRl_notWifiStatu = (RelativeLayout) findViewById(R.id.rl_notWifiStatu);
        mContinue_play = (TextView) findViewById(R.id.continue_play);
        mTv_notnet = (TextView) findViewById(R.id.tv_notnet);

        // Binds the view to this activity and registers the activity as its full-screen callback.
        mVideoFragment.initWithActivity(this);
        mVideoFragment.setFullScreenCallBack(this);
        mContinue_play.setOnClickListener(this);
        mRl_notWifiStatu.setOnClickListener(this);
        mTv_notnet.setOnClickListener(this);

        // Both network prompts start hidden; preparePlay, run from onResume, decides which one to
        // show, if either.
        mLl_notWifiStatu.setVisibility(View.GONE);
        mRl_notWifiStatu.setVisibility(View.GONE);
        if (playInfo != null) {
            mVideoFragment.setCourseName(playInfo.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The user accepts mobile data, so playback starts at once and the prompt is hidden.
        if (id == R.id.rl_notWifiStatu) {//非wifi下点击继续播放
            play();
            mRl_notWifiStatu.setVisibility(View.GONE);
        } else if (id == R.id.tv_notnet) {//没网络
            mTv_notnet.setVisibility(View.GONE);
            // Checks the network again one second after the label is tapped, so a connection that
            // has just come back can be used; if still offline, preparePlay shows the label again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    preparePlay();
                }
            }, 1000);
        }
    }

    /**
     * 异步设置背景、标题
     */
    public void setBackGroup() {
        /**放置播放前的背景图片*/
        if (URL != null) {
            // Waits for a layout pass so the view has a real width and height to scale the cover
            // image to.
            mVideoFragment.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                   ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                       @Override
                                                                                       public void onGlobalLayout() {
                                                                                           // The bitmap is downloaded over HTTP on a separate
                                                                                           // thread, and the view's setBackGroup is called from
                                                                                           // that thread.
                                                                                           new Thread(new Runnable() {//异步子线程
                                                                                               @Override
                                                                                               public void run() {
                                                                                                   Bitmap bmp = HttpBitMap.getHttpBitmap(URL);
                                                                                                   if (bmp != null) {
                                                                                                       Bitmap bmp_bg = Bitmap.createScaledBitmap(bmp, mVideoFragment.getWidth(), mVideoFragment.getHeight(), true);
                                                                                                       mVideoFragment.setBackGroup(bmp_bg);
                                                                                                   }
                                                                                               }
                                                                                           }).start();
                                                                                           // Removed inside the first callback so the download
                                                                                           // starts only once.
                                                                                           mVideoFragment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                                       }
                                                                                   });
        }
        mVideoFragment.setCourseName(playInfo.getTitle());
    }

    /**
     * 是否刚从其他应用返回（距onResume不足指定毫秒数）
     *
     * @param isOpenWifi 时间间隔（毫秒）
     */
    private boolean isOtherAppBack(int isOpenWifi) {
        // Example: with a 150 ms window and onResume at t=1000, a key at t=1100 gives true and is
        // ignored, while one at t=1200 gives false and is handled.
        return System.currentTimeMillis() - OtherAppBackTime < isOpenWifi;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag;
        flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes a back key released within 150 ms of resuming, such as the key-up left over
            // from coming back from another app.
            if (isOtherAppBack(150)) {
                return flag;
            } else {
                if (mVideoFragment != null
                        && mVideoFragment.isFullScreen()) {
                    // In full screen, back only counts the click and forces portrait; the activity
                    // stays open.
                    clickCount++;
                    isFullByClick = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return flag;
                } else {
                    // Outside full screen, back closes the page; flag stays true so the key counts
                    // as handled.
                    finish();
                }

            }
        } else {
            // Keys other than back get the default handling.
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    @Override
    public void adjustVideoView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stamped first so isOtherAppBack measures from this resume.
        OtherAppBackTime = System.currentTimeMillis();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetWorkBroadCastReceiver();
        // Registered here and unregistered in onPause, so changes are handled only while the page
        // is in front.
        registerReceiver(mReceiver, intentFilter);
        preparePlay();
    }

    @Override
    protected void onPause() {
        if (mVideoFragment != null) {
            // The position is saved even when the player is not playing; pause is only called if
            // it is.
            CurrentPosition = mVideoFragment.getCurrentPosition();
            if (mVideoFragment.isPlaying()) {
                mVideoFragment.pause();
            }
        }
        super.onPause();
        unregisterReceiver(mReceiver);
    }

    /*判断视频播放入口页面*/
    private void preparePlay() {
        // Three outcomes: no connection cancels the player and shows the label, Wi-Fi plays, and
        // any other connection shows the mobile-data prompt.
        if (!MCNetwork.checkedNetwork(MediaSimpleActivity.this)) {
            mVideoFragment.cancleWhenNoWifi();
            mTv_notnet.setVisibility(View.VISIBLE);
        } else {
            if (MCNetwork.isWifiContected(this)) {
                play();
            } else {
                /*网络切换为非wifi时*/
                mRl_notWifiStatu.setVisibility(View.VISIBLE);
            }
        }
    }

    public void play() {
        // A null or empty address shows a toast, and nothing is handed to the player.
        if (TextUtils.isEmpty(URL)) {
            Toast.makeText(MediaSimpleActivity.this, "无效播放地址", Toast.LENGTH_LONG).show();
            return;
        }
        // An address containing "json" gets a JSON state listener and any other address gets an
        // MP4 one; both have empty bodies, so only which one is registered differs.
        if (URL.contains("json")) {
            mVideoFragment.setJsonLisener(new JalnorioVideoView.JsonBackStateComplete() {
                @Override
                public void json_backStatePlay() {
                }

                @Override
                public void json_backStatePause() {
                }

                @Override
                public void json_backStateComplete(long duration, long totaltime) {
                }

                @Override
                public void json_backStatePrepare() {
                }
            });
        } else {
            mVideoFragment.setMp4Lisener(new JalnorioVideoView.Mp4BackStateComplete() {
                @Override
                public void mp4_backStatePlay() {
                }

                @Override
                public void mp4_backStatePause() {
                }

                @Override
                public void mp4_backStateComplete(long duration, long totaltime) {
                }

                @Override
                public void mp4_backStatePrepare() {
                }
            });
        }
        // Both branches end here, so the address is set and playback starts the same way for
        // either format.
        mVideoFragment.setMediaUrlAndTime(URL, null);
        mVideoFragment.startPlay();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down.
        mVideoFragment.release();
        super.onDestroy();
    }

    public class NetWorkBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e(getPackageName(), "网络发生了变化");
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The position is read before the network check so a return to Wi-Fi can resume
                // there; zero means nothing had played yet.
                currentPosition = mVideoFragment.getCurrentPosition();
                // Both prompts are hidden first, and at most one is shown again below.
                mTv_notnet.setVisibility(View.GONE);
                mRl_notWifiStatu.setVisibility(View.GONE);
                if (MCNetwork.checkedNetwork(MediaSimpleActivity.this)) {
                    if (MCNetwork.isWifiContected(MediaSimpleActivity.this)) {
                        if (currentPosition != 0) {
                            //网络从断-》连恢复播放
                            mVideoFragment.start(currentPosition);
                        } else {
                            //无网络初次加载播放窗口
                            play();
                        }
                    } else {
                        // On mobile data, playback pauses and the user must tap the prompt to go
                        // on.
                        mRl_notWifiStatu.setVisibility(View.VISIBLE);
                        mTv_notnet.setVisibility(View.GONE);
                        mVideoFragment.pause();
                    }
                } else {
                    // With no connection at all, playback pauses and the no-network label offers a
                    // delayed retry.
                    mTv_notnet.setVisibility(View.VISIBLE);
                    mVideoFragment.pause();
                }
            }
        }
    }
}
