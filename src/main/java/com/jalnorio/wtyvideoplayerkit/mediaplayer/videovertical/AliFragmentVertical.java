package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.subtitle.SubtitleView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.CustomToast;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaLineModel;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitlesModel;
import com.jalnorio.wtyvideoplayerkit.utils.NetSpeedTimer;
import com.jalnorio.wtyvideoplayerkit.widget.AnimationWindow;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalProgressBar;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, View.OnClickListener,
        MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, TCInputTextMsgDialog.OnTextSendListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    private static final String TAG = "AliFragmentVertical";

    //-------------------------------------------------其它参数---------------------------------------------------------------
    public int mPlayerState = 0;
    AliPlayComplete complete;
    private SeekToHandler mSeekToHandler;
    protected ControllerViewHideShowListener mControllerViewHideShowHandler;

    protected boolean mPlayWhenReady = true;

    protected boolean should_start_when_resume = false;
    protected boolean pausePlayWhenOnPaused = true;

    protected boolean mPaused = false;
    /**
     * 是否处于touch move 模式
     */
    protected boolean isTouchMoving;
    protected boolean mDragging;
    public long dragposition;
    private boolean isComplete;
    private int selectedIndex = -1;
    private String sub_title;
    private int pendingPosition = -1;
    private int pendingBrightnessIndex = -1;
    private int pendingDefinitionIndex = -1;
    private Activity mActivity;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    private int current_volume = -1;
    private float current_brightness = -1;
    private float volume_changed = 0f;
    private float mLastMotionX;
    private float mLastMotionY;
    private boolean mIsOpenBarrage = true;//弹幕控制
    private int mCompleteCircleProgress = 0;
    private int mAutoQualityPosition = -1;
    private int mOrientation = 0;
    private int mProgressWidth;
    private String themeColor;
    private long exitTime = 0L;

    protected ConnectivityManager mConnectivityManager;

    protected NetworkInfo mNetworkInfo;

    // Control elements
    protected ImageButton mFullScreen;

    protected TextView mSeekInfo;
    private AnimationWindow menu_window;//屏幕设置缓存清晰度，播放源popupwindow
    private PopupWindow menu_window_new;
    private AnimationWindow menu_definition_window;
    private PopupWindow menu_definition_window_new;
    private boolean checkResolution;
    protected boolean allowsCellularAccess;
    public buyStatus buy_status;
    public long mCurrentPosition;
    public long mDuration;
    private PopupWindow menu_comment_popup;
    protected Formatter mFormatter;
    protected StringBuilder mFormatBuilder;

    //------------------------------------------------ helpers
    protected FullScreenHandlerTitle mFullScreenHandler;
    protected Handler mCompleteCircleProgressHandler; // 圆形进度条
    protected ControlHandler mHandler;
    private OrientationHelper mOr;
    private NetSpeedTimer mNetSpeedTimer;
    SaveRecordInterface saveRecordInterface;
    MCTimeInterface timeInterface;
    MCSectionModel mcSectionModel;
    public JalnorioAliVideoRecordListener videoRecordListener;
    public ClickPip clickPip;

    //-----------------------------------------------Player------------------------------------------------------------------
    protected AliPlayer mPlayer;

    // Ui
    protected SurfaceView mSurfaceView;

    private ImageView iv_vol_change;
    private ImageView iv_vol_min;
    private ImageView iv_vol_max;
    private TextView tv_vol;
    private VerticalProgressBar verProgress;
    private View rl_file;


    // Subtitle
    protected TextView mSubtitle;
    private SubtitleView aliSubtitleView;
    ArrayList<SubtitlesModel> list_;

    //-------------------------------------------view根布局----------------------------------------------------

    /**
     * 速度布局
     */
    private static TextView mNetwork_speed;
    public static boolean isShowSpeed_Vertical;
    private static String url;

    //----------------------------------------------------------------------------------------------
    private AliBigVideoPlayViewVertical mBigVideoPlayerView;
    public NoWifiCallBack callBack;

    private boolean onSeekcomplte;

    private static long lastClickTime;

    private static boolean screenIsLock;
    private int threshHold = 54;


    public String[] doubleSpeed;
    public View backView;
    private ListView listView;
    public ListView speed_list_view;
    public GoneWaterMark goneWaterMark;
    private List<Map<String, String>> qualityListData;
    private List<Map<String, Double>> speedListData;
    private View.OnTouchListener mOnTouchListener;
    private View.OnTouchListener mRootViewTouchListener;

    public interface GoneWaterMark {
        void goneWater(boolean visiable);
    }

    public interface buyStatus {
        void buy();
    }


    /*打点刷新*/
    public CallPosition callPosition;
    public CallPositionRush callPositionRush;
    ChangeOri changeOri;
    /*全局变量*/
    String[] qingxidu;
    Map<String, String> defition = new HashMap<>();
    boolean isShowSpeed_new = false;
    boolean isShowDefinition_new = false;
    boolean containBase = false;
    boolean baseBelongHD = false;
    boolean isShowDialog_delay = false;
    List<String> listResult = new ArrayList<>();
    int speedPosition = 0;
    int definePosition = 5;
    boolean isShowSpeed = false;
    boolean isShowDefinition = false;
    public SetStartTime setStartTime;

    private String seekTime;

    interface NoWifiCallBack {
        public void nowifi();
    }


    public interface CallPositionRush {
        /*打点刷新*/
        void call_positionRush(int position);
    }

    public interface ClickPip {
        /*开启画中画模式*/
        void clickPip();
    }


    public interface CallPosition {
        /*打点刷新*/
        void call_position(int position);
    }

    public interface AliPlayComplete {

        void play();//播放

        void pause();//暂停

        void completeStatusOnly();//播放完毕

        void skip(int currentPositation, int currentAllTime);//快进

        void allComplete(long currentposition, long currentduration);//全部播放完毕

        void prepared(boolean playWhenReady);

        void complete(long currentposition, long currentduration, boolean newTrack);

        void error();

    }

    public interface SeekToHandler {

        void afterSeekTo(int pos);

    }

    public interface ControllerViewHideShowListener {
        void onHideMediaController();

        void onShowMediaController();
    }



    private int currentPositation;

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (lin_seek_parent != null && llFsRightControl != null && tvName != null && tvChapter != null && rlBarrage != null && mTvRatio != null && mTvResolution != null) {
                if (BaseConstants.isVerticalFull && !isFullScreen_()) {
                    lin_seek_parent.setVisibility(View.VISIBLE);
                    tvName.setCustomVisibility(View.INVISIBLE);
                    tvChapter.setCustomVisibility(View.INVISIBLE);
                    rlBarrage.setVisibility(View.INVISIBLE);
                    mTvRatio.setVisibility(View.INVISIBLE);
                    mTvResolution.setVisibility(View.INVISIBLE);
                    llFsRightControl.setVisibility(View.INVISIBLE);
                }
            }
            changeLayout(true);
            onSeekcomplte = false;
            if (mCurrentPosition >= BaseConstants.LargestTime) {
                BaseConstants.LargestTime = mCurrentPosition;
            }
            showMediaController();
            mDragging = true;

            if (mHandler != null) {
                mHandler.removeMessages(2);
            }

            if (saveRecordInterface != null) {
                saveRecordInterface.trackSeekBar(seekBar, mPlayer.getDuration());
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isFullScreen_()) {
                progressPaint.setBarWidth(seekBar.getWidth());
            } else {
                progressPaint.setBarWidth(seekBar.getWidth());
            }
            long duration = mPlayer.getDuration();
            long newposition = (duration * seekBar.getProgress()) / 1000L;
            MediaLineModel model = new MediaLineModel();
            if (fromUser) {
                showMediaController();
            } else if (!TextUtils.isEmpty(seekTime)) {
                if (!isTouchMoving) {
                    if (onSeekcomplte) {
                        model.startIndex = Long.parseLong(seekTime) * 1000;
                        model.endIndex = Long.parseLong(seekTime) * 1000;
                    } else {
                        model.startIndex = Long.parseLong(seekTime) * 1000;
                        model.endIndex = newposition;
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSeekcomplte = false;
                        }
                    }, 2000);
                    model.duration = duration;
                    if (model.startIndex < model.endIndex) {
                        progressPaint.drawRecordList.add(model);
                    }
                    progressPaint.update();
                }
            }

            // Update the player info
            if (saveRecordInterface != null && !isTouchMoving) {
                saveRecordInterface.progressChanged(seekBar, mPlayer.getDuration(), fromUser);
            }
            //小窗口快进改变currentTime

            // when user drag the seek bar, show the current position instead of current time
            if (mCurrentTime != null) {
                mCurrentTime.setText(stringForTime((int) newposition));
            }
            if (tv_seek_currentTime != null) {
                tv_seek_currentTime.setText(stringForTime((int) newposition));
            }
            //全屏幕快进改变currentTime
            if (mCurrentTimeFull != null) {
                mCurrentTimeFull.setText(stringForTime((int) newposition));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (lin_seek_parent != null && llFsRightControl != null && tvName != null && tvChapter != null && rlBarrage != null && mTvRatio != null && mTvResolution != null) {
                if (BaseConstants.isVerticalFull && !isFullScreen_()) {
                    lin_seek_parent.setVisibility(View.GONE);
                    tvName.setCustomVisibility(View.VISIBLE);
                    tvChapter.setCustomVisibility(View.VISIBLE);
                    rlBarrage.setVisibility(View.VISIBLE);
                    mTvRatio.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mType) && mType.equals("video")) {
                        mTvResolution.setVisibility(View.VISIBLE);
                    }
                    llFsRightControl.setVisibility(View.VISIBLE);
                }
            }
            changeLayout(false);
            if (mHandler != null) {
                mHandler.removeMessages(2);
            }
            onSeekcomplte = true;
            mDragging = false;
            long duration = mPlayer.getDuration();
            long newposition = (duration * seekBar.getProgress()) / 1000L;
            dragposition = newposition;
            mLoadingView.setVisibility(View.GONE);
            if (BaseConstants.dragControl || BaseConstants.isDownloadScreen) {
                BaseConstants.setNewStartTime = false;
                BaseConstants.isPaused = false;
                if (BaseConstants.isTryWatch && BaseVerticalFragment.trialDuration < newposition / 1000L && !BaseConstants.userStatus) {//试看规则
                    seekTo_((int) (BaseVerticalFragment.trialDuration * 1000));
                    pause_();
                    rl_tobuy.setVisibility(View.VISIBLE);
                    if (goneWaterMark != null) {
                        goneWaterMark.goneWater(true);
                    }
                } else {
                    rl_tobuy.setVisibility(View.GONE);
                    if (goneWaterMark != null) {
                        goneWaterMark.goneWater(false);
                    }
                    seekTo_((int) newposition);
                    if (mPlayerState == 4 || mPlayerState == 6) {
                        mPlayer.start();
                        mPlayerState = 3;
                        updatePause_OR_Play();
                        if (getType().equals("audio")) {
                            if (ivAudioEllipse != null) {
                                ivAudioEllipse.playAnimation();
                            }
                        }
                    }
                }

            } else {
                if (BaseConstants.isTryWatch && BaseVerticalFragment.trialDuration <= BaseConstants.LargestTime / 1000L && !BaseConstants.userStatus) {
                    if (newposition / 1000L <= BaseVerticalFragment.trialDuration) {
                        seekTo_((int) newposition);
                    } else {
                        seekTo_((int) (BaseVerticalFragment.trialDuration * 1000));
                        pause_();
                        rl_tobuy.setVisibility(View.VISIBLE);
                        if (goneWaterMark != null) {
                            goneWaterMark.goneWater(true);
                        }
                    }
                } else if (BaseConstants.isTryWatch && BaseVerticalFragment.trialDuration > BaseConstants.LargestTime / 1000L && !BaseConstants.userStatus) {
                    if (newposition / 1000L > BaseVerticalFragment.trialDuration) {
                        seekTo_((int) BaseConstants.LargestTime);
                        pause_();
                        rl_tobuy.setVisibility(View.VISIBLE);
                        if (goneWaterMark != null) {
                            goneWaterMark.goneWater(true);
                        }
                    } else if (newposition / 1000L > BaseConstants.LargestTime / 1000L) {//当手动拖动大于最大值时
                        seekTo_((int) BaseConstants.LargestTime);
                        if (isFullScreen_()) {
                            CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", true);
                        } else {
                            CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", false);
                        }
                    } else {
                        seekTo_((int) newposition);
                    }
                } else if (newposition <= BaseConstants.LargestTime) {//当手动拖动小于最大值时
                    BaseConstants.setNewStartTime = false;
                    BaseConstants.isPaused = false;
                    if (BaseConstants.isTryWatch && BaseVerticalFragment.trialDuration < newposition / 1000L && !BaseConstants.userStatus) {//试看规则
                        seekTo_((int) (BaseVerticalFragment.trialDuration * 1000));
                        pause_();
                        rl_tobuy.setVisibility(View.VISIBLE);
                        if (goneWaterMark != null) {
                            goneWaterMark.goneWater(true);
                        }
                    } else {
                        rl_tobuy.setVisibility(View.GONE);
                        if (goneWaterMark != null) {
                            goneWaterMark.goneWater(false);
                        }
                        seekTo_((int) newposition);
                        if (mPlayerState == 4 || mPlayerState == 6) {
                            mPlayer.start();
                            mPlayerState = 3;
                            updatePause_OR_Play();
                            if (getType().equals("audio")) {
                                if (ivAudioEllipse != null) {
                                    ivAudioEllipse.playAnimation();
                                }
                            }
                        }
                    }
                } else {
                    rl_tobuy.setVisibility(View.GONE);
                    if (goneWaterMark != null) {
                        goneWaterMark.goneWater(false);
                    }
                    seekTo_((int) BaseConstants.LargestTime);
                    if (ibBigplay != null && ibBigplay.getVisibility() == View.VISIBLE) {
                        ibBigplay.setVisibility(View.GONE);
                    }
                    newposition = BaseConstants.LargestTime;
                    BaseConstants.setNewStartTime = true;
                    if (isFullScreen_()) {
                        CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", true);
                    } else {
                        CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", false);
                    }
                }
            }
            if (mSeekToHandler != null) {
                mSeekToHandler.afterSeekTo((int) newposition);
            }

            if (rl_left != null || rl_right != null) {
                rl_left.setVisibility(View.GONE);
                rl_right.setVisibility(View.GONE);
            }

            if (saveRecordInterface != null) {
                saveRecordInterface.afterTrackSeekbar(seekBar, mPlayer.getDuration());
            }
            seekTime = String.valueOf(newposition / 1000);
            progressPaint.drawRecordList.add(new MediaLineModel(newposition, newposition, duration));
            progressPaint.update();
        }
    };



    public interface SetStartTime {
        void setStartTime(String newPosition);
    }

    public interface JalnorioAliVideoRecordListener {
        //保存播放信息回调到接口
        void saveRecord();
    }

    //==================================自定义全屏幕============================================
    public interface FullScreenHandlerTitle {

        void configurationChangedFullScreen();

        /**
         * @return true if the activity is full screen
         */
        boolean isFullScreen_();


        /**
         * 切换竖屏播放
         */
        void toggleToVertical_();

        /**
         * Toggle the full screen state (portrait to landscape)
         */
        void toggleFullScreen_();

        /**
         * Toggle the full screen state (portrait to landscape)
         */
        void toggleFullScreen();


    }

    public interface ChangeOri {
        void changeOri();
    }


}
