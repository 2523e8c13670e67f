package com.jalnorio.wtyvideoplayerkit.mediaplayer;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.VideoToastUtils;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.like.LikeButton;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.ProgressBarView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.VideoNoticeAdapter;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.utils.AnimationUtils;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;
import com.whatyplugin.base.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements
        OrientationHelper.OnOrientationChangeListener, View.OnClickListener, Handler.Callback,
        SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private boolean isCanDrag = false;
    private double height;
    public RelativeLayout rl_tobuy;
    private TextView mTvRatio, mTvResolution;
    private SpannableFoldTextView tvName, tvChapter;
    private TextView tvFold, tvFullNext;
    protected ImageButton ibSignframe;
    private ImageButton ibComment;
    private RelativeLayout rlBarrage;
    private EditText etBarrage;
    private ImageButton ibBigplay;
    private LikeButton likeButton;
    private RelativeLayout rlBarrageFull;
    private EditText etBarrageFullscreen;
    private ImageView ivPlayNext;
    private FrameLayout flPlayNext;
    public NoWifiCallBack callBack;
    private DanmakuView danmakuView;
    private View mBackGroundView;
    private ImageButton ibShowchaper;
    private ProgressBarView progressBarView;
    private BufferingUpdateHandler mBufferingUpdateHandler;
    private boolean mIsBig;
    private TextView mCurrentTime, mEndTime;
    private boolean mDragging;
    private RelativeLayout rlPlayNext;
    private int mAutoQualityPosition;
    private List<Map<String, String>> qualityListData;
    private JalnorioMediaPlayerCommonFragmentVertical bindVideo;
    private static RecyclerView rvNotices;

    public static boolean isShowLockNotice;
    private VideoNoticeAdapter videoNoticeAdapter;
    static MCXmlSectionModel mcXmlSectionModel;
    private SFPPlayComplete complete;
    private int currentPosition;
    private JalnorioMediaPlayerView mPlayerView;
    public SeekComplete seekComplete;
    public SetStartTime setStartTime;
    public StartSeek startSeek;


    public void bringMediaControlToFrontForImage() {
    }


    public void removeReplay() {

    }

    public void setReplay() {
    }

    public void setNoWifiCallBack(NoWifiCallBack callBack) {
        this.callBack = callBack;
    }

    public void setHeight(double height) {
    }

    public void setSwitchSizeLogo(int switchSizeLogo) {
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
    }

    public void updateControlView(boolean isLandscape) {
    }

    public boolean mediaControlIsShow() {
        return true;
    }

    interface NoWifiCallBack {
        void nowifi();
    }

    public class NetWorkBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (mPlayerView == null) {
                    return;
                }
                currentPosition = mPlayerView.getCurrentPosition();

                if (BaseConstants.isAppOnForeground) {
                    if (MCNetwork.checkedNetwork(BaseConstants.mainActivity)) {

                        if (!MCNetwork.isWifiContected(BaseConstants.mainActivity) && !SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
                            // 不是WiFi连接，但不可以切换流量播放
                            pause();
                            if (getVerticalVideoDirectoryModel() != null) {
                                if (TextUtils.isEmpty(getVerticalVideoDirectoryModel().getResSize())) {
                                    addNotice(BaseConstants.mainActivity.getString(R.string.notices_no_wifi_no_params), false
                                    );
                                } else {
                                    addNotice(String.format(BaseConstants.mainActivity.getString(R.string.notices_no_wifi), getVerticalVideoDirectoryModel().getResSize()), false
                                    );
                                }
                            }

                            if (!isCanDrag) {
                                if (!BaseConstants.isCache) {
                                    MCNetwork.checkedNetwork(BaseConstants.mainActivity);
                                }
                                hideMediaController(); // 隐藏控制器
                            }
                        } else {
                            // WiFi连接，或允许使用流量播放
                            if (!MCNetwork.isWifiContected(BaseConstants.mainActivity) && SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
                                VideoToastUtils.getInstance().showBottomToast(BaseConstants.mainActivity, "当前正在使用流量播放");
                            }
                            if (currentPosition != 0) {
                                if (!BaseConstants.isPaused) {
                                    seekTo(currentPosition);
                                    start();
                                }
                            } else {
                                if (!BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                                    if (mIsBig && bindVideo != null) {
                                        rl_tobuy.setVisibility(View.VISIBLE);
                                        bindVideo.getView().setVisibility(View.GONE);
                                        bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                                    }
                                    mPlayerView.pause();
                                    if (getBindVideo() != null) {
                                        getBindVideo().pause();
                                    }
                                    if (danmakuView != null) {
                                        danmakuView.pause();
                                    }
                                    return;
                                } else {
                                    rl_tobuy.setVisibility(View.GONE);
                                    if (!BaseConstants.isPaused) {
                                        start();
                                    }
                                }
                            }
                        }
                    } else {
                        // 网络不可用
                        pause();
                        addNotice(BaseConstants.mainActivity.getString(R.string.notices_no_network), false
                        );
                        if (!isCanDrag) {
                            if (!BaseConstants.isCache) {
                                MCNetwork.checkedNetwork(BaseConstants.mainActivity);
                            }
                            hideMediaController(); // 隐藏控制器
                        }
                    }
                }
            }
        }
    }


    public interface LikeStatus {
        void like(String state);

        void sendBarrage(String barrage, int time);

        void openComment();

        void closeComment();
    }

    public interface FeedBackCallBack {
        void feedback();
    }

    public interface SFPbtnOnClickListener {
        void replay();

        void showChapter(boolean show);

        void showThumbs(boolean show);
    }

    public interface buyStatus {
        void buy();
    }

    public interface StartSeek {
        void startSeek(long start);
    }

    public interface SeekComplete {
        void seekComplete(long complete);
    }

    public interface SFPPlayComplete {
        void complete(long totalTime, long cutTime);
    }


    public interface CallPositionRush {
        void call_position(int currentprogress);

    }

    public interface CallPosition {
        void call_position(int currentprogress);

    }

    public interface SetStartTime {
        void setStartTime(String time);
    }

    public interface SaveLearnTime {
        void saveLearnTime();
    }

    public interface PlayNextHandler {

        void playNext();

    }

    public interface BufferingUpdateHandler {
        void afterBufferingUpdate(int position);
    }

    public interface SeekToHandler {
        void afterSeekTo(int position);
    }

    public interface SFPSaveRecordInterface {
        void trackSeekBar(SeekBar seekbar, long progress);

        void progressChanged(SeekBar seekbar, long progress, boolean fromUser);

        void afterTrackSeekbar(SeekBar seekbar, long progress);
    }

    public interface ScreenLoackCallBack {
        void lock_call(boolean islock);
    }

    public interface FullScreenHandler {

        void afterToggleFullScreen(JalnorioMediaPlayerCommonFragmentVertical videoFragment);

        void configurationChangedFullScreen();

    }

    public interface SFPMediaPlayerListener {

        void onPrepared();

        void onBufferComplete();

        void onPlaying();

        void onPause();

        void onBuffering();

        void onCompletion();

        void onError();

        void onSeekComplete();

        void completestatusOnly();

    }


    public interface ControllerViewisShowCallBack {
        void control_isShow(boolean isshow);
    }

    public interface ControllerViewHideShowListener {


        void onHideMediaController();


        void onShowMediaController();
    }


    private class MessageHandler extends Handler {

        private final WeakReference<JalnorioMediaPlayerCommonFragmentVertical> video_fragment_ref;

        MessageHandler(
                JalnorioMediaPlayerCommonFragmentVertical videoFragment) {
            super();
            video_fragment_ref = new WeakReference<>(videoFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            JalnorioMediaPlayerCommonFragmentVertical videoFragment = video_fragment_ref.get();

            if (video_fragment_ref.get() == null) {
                return;
            }

            switch (msg.what) {
                case 2://更新进度

                    long pos = videoFragment.setProgress();
                    if (!videoFragment.mDragging && mBufferingUpdateHandler != null) {
                        mBufferingUpdateHandler.afterBufferingUpdate((int) pos);
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000);
                    } else if (!videoFragment.mDragging) {
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                case 3://隐藏控制栏

                    videoFragment.hideMediaController();
                    break;

                case 4://开始播放

                    videoFragment.start();
                    break;
                case 5://隐藏提示

                    isShowLockNotice = false;
                    if (DensityUtil.px2dip(BaseConstants.mainActivity, rvNotices.getLayoutManager().getHeight()) < 50) {
                        AnimationUtils.translateAnimation(rvNotices, 0.05f, -1.1f);
                    }

                    sendEmptyMessageDelayed(10, 500);
                    break;

                case 6://设置标题

                    BaseConstants.mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getBindVideo() != null && mcXmlSectionModel != null) {
                                getBindVideo().tvName.setText(mcXmlSectionModel.getSectionTitle());
                                getBindVideo().tvChapter.setText(mcXmlSectionModel.getChapterTitle());
                            }
                        }
                    });
                    break;
                case 7://自动切换清晰度

                    if (videoFragment == null || videoFragment.qualityListData == null) {
                        return;
                    }
                    String definition = com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil.getStringData(BaseConstants.mainActivity, "currentDefination", "DEFINITION");
                    if (definition.equals("自动")) {//当前播放的是自动
                        if (videoFragment.mAutoQualityPosition == -1) {
                            videoFragment.mAutoQualityPosition = 0;
                        } else {
                            videoFragment.mAutoQualityPosition = videoFragment.mAutoQualityPosition + 1;
                        }
                        if (videoFragment.mAutoQualityPosition < videoFragment.qualityListData.size() - 1) {
                            String qualityStr_ali = videoFragment.qualityListData.get(videoFragment.mAutoQualityPosition).get("DEFINITION");
                            videoFragment.setmQuality_ali(0, qualityStr_ali, true);
                        }

                    } else {
                        videoFragment.addNotice("播放卡顿，建议切换清晰度", false);
                    }

                    break;
                case 8://暂停弹幕

                    if (danmakuView != null) {
                        danmakuView.pause();
                    }
                    if (getBindVideo() != null && getBindVideo().danmakuView != null) {
                        getBindVideo().danmakuView.pause();
                    }
                    break;
                case 10:
                    videoNoticeAdapter.removeNotice(0);
                    break;
                case 11:
                    videoFragment.setCompleteProgressUI();
                    if (videoFragment.isFullScreen()) {
                        videoFragment.flPlayNext.setVisibility(View.VISIBLE);
                        videoFragment.tvFullNext.setVisibility(View.VISIBLE);
                        videoFragment.ivPlayNext.setImageResource(R.mipmap.verticalvideo_nonext);
                        videoFragment.flPlayNext.setOnClickListener(null);
                        videoFragment.tvFullNext.setText("最后一节");
                        videoFragment.tvFullNext.setTextColor(videoFragment.getResources().getColor(R.color.video_no_next));
                    } else {
                        videoFragment.ivPlayNext.setImageResource(R.mipmap.verticalvideo_last_replay);
                        videoFragment.rlPlayNext.setOnClickListener(videoFragment);
                    }
                    videoFragment.progressBarView.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoFragment.ivPlayNext.getLayoutParams();
                    layoutParams.width = AppUtils.dp2px(BaseConstants.mainActivity, 72.0f);
                    layoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 72.0f);
                    videoFragment.ivPlayNext.setLayoutParams(layoutParams);
                    break;

            }
        }
    }

    public void setPageScrollAlpha() {
        tvName.setTextColor(getResources().getColor(R.color.video_no_next));
        tvChapter.setTextColor(getResources().getColor(R.color.video_no_next));
        tvFold.setTextColor(getResources().getColor(R.color.video_no_next));
        mCurrentTime.setTextColor(getResources().getColor(R.color.video_no_next));
        mEndTime.setTextColor(getResources().getColor(R.color.video_no_next));
        mTvResolution.setTextColor(getResources().getColor(R.color.video_no_next));
        mTvRatio.setTextColor(getResources().getColor(R.color.video_no_next));
        rlBarrage.getBackground().setAlpha(100);

    }

    public void setOriginalAlpha() {
        tvName.setTextColor(Color.WHITE);
        tvChapter.setTextColor(Color.WHITE);
        mCurrentTime.setTextColor(Color.WHITE);
        mEndTime.setTextColor(Color.WHITE);
        mTvResolution.setTextColor(Color.WHITE);
        mTvRatio.setTextColor(Color.WHITE);

        rlBarrage.getBackground().setAlpha(255);

        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            tvFold.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
        } else {
            tvFold.setTextColor(getResources().getColor(R.color.theme_color));
        }
    }

    protected RelativeLayout rlAllowLearn;

    public void showRlAllowLearn(boolean show) {
        if (show) {
            hideBindVideoView();
            mBackGroundView.setVisibility(View.GONE);
            rlAllowLearn.setVisibility(View.VISIBLE);
            ibShowchaper.setVisibility(View.GONE);
            ibSignframe.setVisibility(View.GONE);
            ibShowchaper.setOnClickListener(null);
            ibBigplay.setOnClickListener(null);
            ibBigplay.setVisibility(View.GONE);
            rlBarrage.setOnClickListener(null);
            rlBarrageFull.setOnClickListener(null);
            likeButton.setOnClickListener(null);
            likeButton.setOnLikeListener(null);
            ibComment.setOnClickListener(null);
            etBarrage.setEnabled(false);
            etBarrageFullscreen.setEnabled(false);
            return;
        }
        rlAllowLearn.setVisibility(View.GONE);
    }


}
