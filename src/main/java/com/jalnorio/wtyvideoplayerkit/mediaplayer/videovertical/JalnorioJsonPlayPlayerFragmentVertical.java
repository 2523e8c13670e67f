/*
 * Runs a portrait-first video and audio player screen on top of JalnorioMediaPlayer. onCreate
 * creates the player and helpers, onCreateView inflates the layout and initViews binds every
 * control. Player state changes arrive in onPlaybackStateChange, which checks the lock, purchase,
 * trial and file-status rules before it lets playback start. User input comes through onClick, the
 * seek bar listener, PlayerTouchListener gestures and sensor rotation, and each path ends in
 * seekTo, pause, showMediaController/hideMediaController and setVerticalVideoView. PlayerHandler
 * runs delayed UI work keyed by message numbers, while a second Handler drives the autoplay-next
 * countdown; much state is shared through static BaseConstants flags that these methods must keep
 * in step with view visibility.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.NetSpeedTimer;
import com.jalnorio.wtyvideoplayerkit.widget.AnimationWindow;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalProgressBar;
import java.util.Formatter;
import java.util.List;
import java.util.Map;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.baselib.utils.CustomToast;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaLineModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.PlaceMentModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import java.util.ArrayList;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import java.util.Locale;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.jalnorio.wtyvideoplayerkit.like.LikeButton;
import com.jalnorio.wtyvideoplayerkit.lottie.LottieAnimationView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AnnProgress;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.utils.AnimationUtils;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.ViewGroup;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.barrage.Barrage;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.controller.DrawHandler;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.DanmakuTimer;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.DanmakuContext;
import com.jalnorio.wtyvideoplayerkit.utils.NoFastClickUtils;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import com.whatyplugin.base.utils.DensityUtil;
import java.text.DecimalFormat;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.Display;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.jalnorio.wtyvideoplayerkit.learnrecord.TimeFormatUtils;
import com.jalnorio.wtyvideoplayerkit.utils.SystemUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ToastUtils;
import com.jalnorio.download.DownloadState;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import com.jalnorio.webkit.baselib.constant.ChapterGroupModel;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoSectionListModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.MobileOS;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.OSViewHolder;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.RecyclerAdapter;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import java.util.Arrays;
import java.util.HashMap;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.animator.SlideInOutLeftItemAnimator;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoNoticeInfoModel;
import java.lang.ref.WeakReference;

// Vertical video player fragment: seek bar handling, seek and playback-control helpers.
/**
 * 竖屏播放器
 * 播放器控制
 */
public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements
      View.OnLayoutChangeListener,
      JalnorioMediaPlayer.Listener, View.OnClickListener, MCTimeInterface, SaveRecordInterface,
      OrientationHelper.OnOrientationChangeListener, Handler.Callback,
      SoftKeyboardStateHelper.SoftKeyboardStateListener {

  
  /**
   * Callback for controller visibility changes; clickLockHideController calls
   * onHideMediaController after it has hidden the full-screen bars itself.
   */
  public interface ControllerViewHideShowListener {
    void onHideMediaController();
    void onShowMediaController();
  }
  
  /**
   * Host hooks for the two full-screen modes: toggleFullScreen is used for the rotating mode
   * (landscape videos, the replay-from-start button), toggleFullScreen_ for the portrait full mode
   * tracked by BaseConstants.isVerticalFull, and configurationChangedFullScreen is called by
   * onConfigurationChanged whenever the new layout is the full one.
   */
  public interface FullScreenHandler {
    void toggleFullScreen();
    void toggleFullScreen_();
    boolean isFullScreen();
    void configurationChangedFullScreen();
  }
  
  /**
   * Receives the final position in milliseconds after a seek-bar release or a committed horizontal
   * swipe, after any clamping to the trial end or to BaseConstants.LargestTime.
   */
  public interface SeekToHandler {
    void afterSeekTo(int seekTo);
  }
  
  /**
   * Playback lifecycle sink: play and pause mirror player states, prepared gets isComplete,
   * complete(position, duration, false) is sent when a head or foot is skipped or the next item is
   * requested, completeStatusOnly fires on the countdown's first tick, allComplete fires when the
   * countdown reaches its end, and skip is forwarded from notice items.
   */
  public interface JsonPlayComplete {
    void allComplete(long position, long duration);
    void complete(long position, long duration, boolean finished);
    void completeStatusOnly();
    void pause();
    void play();
    void prepared(boolean prepared);
    void skip(int from, int to);
  }
  
  /**
   * Receives the list position of the item that must be finished first when button_study is tapped
   * on a locked item whose push type is one of the playable types.
   */
  public interface CallPositionRush {
    void call_positionRush(int position);
  }
  
  /**
   * Receives the position of the entry tapped in the chapter popup, after the popup has been
   * dismissed.
   */
  public interface CallPosition {
    void call_position(int position);
  }
  
  /**
   * Receives the new start time as a string of whole seconds after a committed horizontal swipe,
   * for example "75" for 75000 ms.
   */
  public interface SetStartTime {
    void setStartTime(String childStartTime);
  }
  
  /**
   * Invoked by tv_buy and button_buy after the screen has been unlocked, rotated to portrait and
   * paused.
   */
  public interface buyStatus {
    void buy();
  }
  
  /**
   * onPause calls saveRecord before it marks the fragment paused, so the record is taken while the
   * player still holds its current position.
   */
  public interface JalnorioVideoRecordListener {
    void saveRecord();
  }
  
  /**
   * Called at the start of every showMediaController and hideMediaController and by
   * showFloatingWindow, so implementations run often and should be cheap.
   */
  public interface ClickPip {
    void clickPip();
  }
  
  public interface ChangeOri {
    void changeOri();
  }
  
  /**
   * goneWater(true) is sent each time the purchase bar rl_tobuy is shown, goneWater(false) each
   * time the code hides it again.
   */
  public interface GoneWaterMark {
    void goneWater(boolean isShow);
  }
  
  /**
   * Fired on every double-tap that toggles play or pause, before the toggle happens.
   */
  public interface NoWifiCallBack {
    void nowifi();
  }
  
  private static final String TAG = "JsonPlayPlayerFragVertical";
  /**
   * Timer Handlers 计时器处理程序
   */
  // HANDLER
  protected PlayerHandler mHandler;
  /**
   * 视频播放器的主体
   */
  protected JalnorioMediaPlayer mPlayer;
  /**
   * When true, the Prepared state starts the player unless BaseConstants.isPlayingVideoHead is
   * set; setAutoStart changes it.
   */
  protected boolean mPlayWhenReady = true;
  // 恢复时是否需要继续播放
  protected boolean should_start_when_resume = false;
  protected boolean pausePlayWhenOnPaused = true;
  /**
   * Set true in onPause and false in onResume; updatePausedOrPlay and setPlayState read it to
   * choose between pausing and resuming.
   */
  protected boolean mPaused = false;
  private SeekToHandler mSeekToHandler;
  
  /**
   * Cleared by PlayerHandler message 13.
   */
  boolean isShowDialog_delay = false;
  /**
   * The player view that the picture-in-picture path detaches from its parent and hands to
   * PIPWindowManager; onDestroy drops it.
   */
  private BigVideoPlayViewVertical mBigVideoPlayerView;
  private Activity mActivity;
  private String mTitle;//标题名
  private String mSectionName;//章节名
  
  /**
   * mConnectivityManager is read by refreshNetworkInfo, whose result in mNetworkInfo is null when
   * there is no active network, which updateShouldAllowNetworkLoading treats as "do not load".
   */
  protected ConnectivityManager mConnectivityManager;
  protected NetworkInfo mNetworkInfo;
  /**
   * onCreate sets this to true; on any non-Wi-Fi network the player may load data only while it
   * stays true.
   */
  protected boolean allowsCellularAccess;
  protected ControllerViewHideShowListener mControllerViewHideShowHandler;
  
  protected boolean mDragging;//是否进入拖动后显示
  /**
   * Shared by stringForTime, which clears the builder before each format so the formatter never
   * carries text from a previous call.
   */
  protected StringBuilder mFormatBuilder;
  protected Formatter mFormatter;
  protected StrokeTextView mSubtitle;
  /**
   * True while a horizontal swipe is in progress; the seek bar listener then skips drawing watched
   * segments and skips progressChanged callbacks, and ACTION_UP clears it.
   */
  protected boolean isTouchMoving;
  protected FullScreenHandler mFullScreenHandler;
  
  protected Button mQualityLevel;
  protected ImageButton mFullScreen;
  protected TextView mSeekInfo;
  protected SurfaceView mSurfaceView;
  protected boolean videoCanDrag;
  
  /**
   * Built each time the quality popup opens; PlayerHandler message 7 returns early while it is
   * still null and otherwise steps through it for the automatic quality fallback.
   */
  private List<Map<String, String>> qualityListData;
  
  JsonPlayComplete complete;
  // last seen video width/height and root view width/height, compared in adjustVideoSize
  private int selectedIndex = -1;
  private int lastPosition = -1;
  private int pendingQualityPosition = -1;
  private int pendingSeekPosition = -1;
  /**
   * Offered speeds as decimal strings; when null or empty, choicePlaySpeedPopwindow_new fills it
   * with four speeds or just "1.0", depending on isShowSpeed_vertical.
   */
  public String[] doubleSpeed;
  private Handler mHandlerProgress;
  // 初始化播放圆圈
  private Handler mCompleteCircleProgressHandler;
  /**
   * Countdown value for the autoplay-next ring, advanced by 2 every 50 ms in handleMessage; 49
   * steps from 0 to 98 take about 2.45 seconds.
   */
  private int mCompleteCircleProgress = 0;
  /**
   * Set through setRlFileView; a double-tap is ignored while this view is visible and the item's
   * file video status is "1".
   */
  private View rl_file;
  private LinearLayout lin_seek_parent;
  private ImageButton ivSendBarrage;
  //视频左侧快进控制UI
  private FrameLayout fl_left;
  //视频右侧快进控制UI
  private FrameLayout fl_right;
  /**
   * Matches the literal 1 that handleMessage checks for countdown ticks.
   */
  private final int HANDLER_VIDEO_COMPLETE_PROGRESS = 1;
  private int progress = 0;
  /**
   * -1 means no automatic quality step has been taken yet; message 7 moves it forward on long
   * buffering and a manual choice other than "自动" resets it.
   */
  private int mAutoQualityPosition = -1;
  /**
   * Sensor helper enabled in onCreate with this fragment as listener and disabled in onDestroy.
   */
  private OrientationHelper mOr;
  //设置横竖屏
  private int mOrientation = 0;
  private boolean mIsOpenBarrage = true;//是否打开弹幕，默认打开
  /**
   * Window parameters from PIPWindowManager for the floating video (1), its close button (2) and
   * its return button (3); FloatingOnTouchListener moves all three together.
   */
  private WindowManager.LayoutParams layoutParams;
  private WindowManager.LayoutParams closeLayoutParams;
  private WindowManager.LayoutParams returnLayoutParams;
  private TCInputTextMsgDialog mInputTextMsgDialog;
  /**
   * Set when the soft keyboard opens or the barrage bar is tapped; the etBarrage focus handler
   * checks it 500 ms later before it opens the release input.
   */
  private boolean isClickEtBarrage = false;
  //盛放图片
  private Bitmap mBitmap;
  /**
   * Start of the current watched segment in whole seconds as a string; onProgressChanged draws
   * from seekTime×1000 to the current position, and completion or replay resets it to "0".
   */
  private String seekTime;
  SaveRecordInterface saveRecordInterface;
  //是否播放完成
  private boolean isComplete;
  /**
   * Position captured when a seek-bar drag starts; captureSurfaceView uses it when there is no
   * player.
   */
  public long currentPosition;
  public static String title;
  /**
   * Static timestamp of the last click that isFastDoubleClick did not treat as a double click.
   */
  private static long lastClickTime;
  public static boolean isShowSpeed_vertical = false;
  /**
   * Guards against opening a second speed popup; the chapter popup also sets and clears it.
   */
  boolean isShowSpeed_new = false;
  boolean isShowDefinition_new = false;
  /**
   * Static because the static PlayerHandler writes it directly for message 101010.
   */
  private static TextView mNetwork_speed;
  private ListView speed_list_view;
  boolean isShowCommentPopup = false;
  private PopupWindow menu_comment_popup;
  private AnimationWindow menu_window;
  private AnimationWindow menu_definition_window;
  private PopupWindow menu_window_new;//倍速
  private PopupWindow menu_definition_window_new;//清晰度
  private NetSpeedTimer mNetSpeedTimer;
  private AudioManager mAudioManager;
  private TextView tv_vol;
  private ImageView iv_vol_change;
  private ImageView iv_vol_max;
  private ImageView iv_vol_min;
  private RelativeLayout lin_pip;//画中画
  private ImageView iv_lin_pip;
  private float mLastMotionX;
  private float mLastMotionY;
  /**
   * 最大声音
   */
  private int mMaxVolume;
  /**
   * 当前亮度
   */
  private float current_brightness = -1f;
  /**
   * 当前声音
   */
  private int current_volume = -1;
  /**
   * Accumulates fractional volume steps between moves; changeVolumeSlide applies them only once
   * they exceed one whole step.
   */
  private float volume_changed = 0;
  private float light_changed = 0;
  private VerticalProgressBar verProgress;
  public View backView;
  /**
   * Set by initDefinatinos when the player offers a level named "原画"; matchResult1 then maps the
   * higher labels onto that level.
   */
  boolean containBase = false;
  boolean baseBelongHD = false;
  /**
   * Theme colour as "#RRGGBB"; onCreateView reads it from preferences, then initViews overwrites
   * it when BaseConstants.THEMECOLOR_STRING has that exact shape.
   */
  private String themeColor;
  
  /**
   * One mapped label per offered quality level, appended on each popup opening; matchResult1
   * searches it for "超清".
   */
  List<String> listResult = new ArrayList<>();
  /**
   * speedPosition indexes the speeds array for highlighting; definePosition starts at 5, and any
   * value above 4 makes the quality popup highlight "流畅".
   */
  int speedPosition = 0;
  int definePosition = 5;
  boolean isShowSpeed = false;
  boolean isShowDefinition = false;
  /**
   * Pixel distance a move must reach on an axis before PlayerTouchListener classifies it as
   * horizontal or vertical.
   */
  private int threshHold = 54;
  private long exitTime = 0;
  private View.OnTouchListener mRootViewTouchListener;
  /**
   * Static screen lock: while true rotation and swipes are ignored and showMediaController only
   * schedules a fade; onDestroy and playComplete clear it.
   */
  private static boolean screenIsLock = false;
  
  public buyStatus buy_status;
  public JalnorioVideoRecordListener videoRecordListener;
  public ClickPip clickPip;//画中画
  public ChangeOri changeOri;
  public GoneWaterMark goneWaterMark;
  public NoWifiCallBack callBack;
  public SetStartTime setStartTime;
  public CallPosition callPosition;
  public CallPositionRush callPositionRush;
  MCTimeInterface timeInterface;
  private View.OnTouchListener mOnTouchListener;
  private ListView listView;
  /**
   * Seek bar with a fixed 0–1000 range set in initViews; every position is duration × progress /
   * 1000, and release applies the drag-control, trial and largest-watched-time rules.
   */
  private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

    // Starts a drag: swaps the overlay layout, records the high-water mark, shows the controller
    // and stops the periodic progress refresh.
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      // In portrait full mode outside isFullScreen_(), the big seek-time overlay replaces title,
      // chapter, barrage, speed, resolution and right-side controls; onStopTrackingTouch reverses
      // the swap.
      if (lin_seek_parent != null && llFsRightControl != null && tvName != null && tvChapter != null && rlBarrage != null && mTvRatio != null && mTvResolution != null){
        if (BaseConstants.isVerticalFull){

          if (!isFullScreen_()){
            lin_seek_parent.setVisibility(View.VISIBLE);
            tvName.setCustomVisibility(View.INVISIBLE);
            tvChapter.setCustomVisibility(View.INVISIBLE);
            rlBarrage.setVisibility(View.INVISIBLE);
            mTvRatio.setVisibility(View.INVISIBLE);
            mTvResolution.setVisibility(View.INVISIBLE);
            llFsRightControl.setVisibility(View.INVISIBLE);
          }
        }
      }
      changeLayout(true);
      // The position at drag start raises BaseConstants.LargestTime, the furthest point reached,
      // which the restricted branches of onStopTrackingTouch use as the seek limit.
      currentPosition = mPlayer.getCurrentPosition();
      if (currentPosition >= BaseConstants.LargestTime) {
        BaseConstants.LargestTime = currentPosition;
      }
      // mDragging is set after showMediaController so its setProgress call still refreshes the
      // labels once; removing message 2 then cancels the SHOW_PROGRESS it just queued, so the
      // timer cannot move the thumb under the finger.
      showMediaController();
      mDragging = true;
      mHandler.removeMessages(2);
      // Lets the record saver see the drag start with the current duration.
      if (saveRecordInterface != null){
        saveRecordInterface.trackSeekBar(seekBar,mPlayer.getDuration());
      }
    }

    // Called for user drags and for the timer's setProgress updates; it keeps the time labels in
    // step and draws watched segments only for timer updates.
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
      if (isFullScreen()) {
        progressPaint.setBarWidth(bar.getWidth());
      } else {
        progressPaint.setBarWidth(bar.getWidth());
      }
      // For example, a 600000 ms video at progress 250 gives 150000 ms, which stringForTime shows
      // as 00:02:30.
      Long durationTime = mPlayer.getDuration();
      final long newPosition = (durationTime * bar.getProgress()) / 1000;
      MediaLineModel drawRecord = new MediaLineModel();
      if (fromuser) {
        showMediaController();
      } else {
        // Timer updates extend the watched-segment drawing from seekTime: with seekTime "30" and
        // newPosition 45000, a record from 30000 to 45000 is added; seekTime must hold whole
        // seconds because Long.parseLong rejects anything else.
        if (seekTime != null && !isTouchMoving) {
          drawRecord.startIndex = (Long.parseLong(seekTime)*1000);
          drawRecord.endIndex = newPosition;
          drawRecord.duration = durationTime;

          LogUtil.e("onProgressChanSged", "startIndex = " + drawRecord.startIndex + "     endIndex = " + drawRecord.endIndex);
          progressPaint.drawRecordList.add(drawRecord);
          progressPaint.update();
        }
      }

      // The record saver is skipped during swipes so only settled positions reach it.
      if (saveRecordInterface != null && !isTouchMoving){
        saveRecordInterface.progressChanged(bar,mPlayer.getDuration(),fromuser);
      }
      // The portrait, seek-overlay and full-screen time labels all get the same formatted
      // position.
      if (mCurrentTime != null) {
        mCurrentTime.setText(stringForTime((int) newPosition));
      }
      if (tv_seek_currentTime != null) {
        tv_seek_currentTime.setText(stringForTime((int) newPosition));
      }
      if (mCurrentTimeFull != null) {
        mCurrentTimeFull.setText(stringForTime((int) newPosition));
      }
    }

    // Ends a drag: restores the overlay, computes the drop position and seeks according to
    // drag-control, trial and largest-watched-time rules, then starts a new watched segment there.
    @Override
    public void onStopTrackingTouch(SeekBar bar) {

      // The big play button is hidden because a seek here resumes playback in most branches.
      if (ibBigplay != null) {
        ibBigplay.setVisibility(View.GONE);
      }

      if (lin_seek_parent != null && llFsRightControl != null && tvName != null && tvChapter != null && rlBarrage != null && mTvRatio != null && mTvResolution != null){
        if (BaseConstants.isVerticalFull){

          if (!isFullScreen_()){
            lin_seek_parent.setVisibility(View.GONE);
            tvName.setCustomVisibility(View.VISIBLE);
            tvChapter.setCustomVisibility(View.VISIBLE);
            rlBarrage.setVisibility(View.VISIBLE);
            mTvRatio.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mType) && mType.equals("video")){
              mTvResolution.setVisibility(View.VISIBLE);
            }
            llFsRightControl.setVisibility(View.VISIBLE);
          }
        }
      }

      // mDragging is cleared before seeking so the next setProgress call works again.
      changeLayout(false);
      mDragging = false;
      // The drop position uses the same per-mille formula as onProgressChanged.
      final long duration = mPlayer.getDuration();
      long newposition = (duration * bar.getProgress()) / 1000;

      // Free seeking when drag control is on or the download screen is open; only trial users
      // without ownership are stopped at trialDuration, e.g. trialDuration 120 and a drop at
      // 150000 ms seeks to 120000, pauses and shows the purchase bar.
      if (BaseConstants.dragControl || BaseConstants.isDownloadScreen){
        BaseConstants.setNewStartTime = false;
        mLoadingView.setVisibility(View.GONE);
        if (BaseConstants.isTryWatch && trialDuration < (newposition/1000) && !BaseConstants.userStatus){
          seekTo(trialDuration*1000);
          pause();
          rl_tobuy.setVisibility(View.VISIBLE);
          if (goneWaterMark != null){
            goneWaterMark.goneWater(true);
          }
        } else {
          rl_tobuy.setVisibility(View.GONE);
          if (goneWaterMark != null){
            goneWaterMark.goneWater(false);
          }
          // Inside the allowed range the player seeks and, if it was paused, restarts and updates
          // the buttons and the audio animation.
          seekTo((int) newposition);
          if (!mPlayer.isPlaying()) {
            mPlayer.start();
            updatePausePlay();
            if (getType().equals("audio") && ivAudioEllipse != null) {
              ivAudioEllipse.playAnimation();
            }
          }
        }
      }else {
        // Restricted dragging for a trial whose end lies within what has been watched: any point
        // up to the trial end is allowed, anything later clamps to the trial end and shows the
        // purchase bar.
        if (BaseConstants.isTryWatch && trialDuration <= (BaseConstants.LargestTime/1000) && !BaseConstants.userStatus){
          if ((newposition/1000) <= trialDuration){
            seekTo((int) newposition);
          }else {
            seekTo((int)trialDuration*1000);
            pause();
            rl_tobuy.setVisibility(View.VISIBLE);
            if (goneWaterMark != null){
              goneWaterMark.goneWater(true);
            }
          }
        }else if (BaseConstants.isTryWatch && trialDuration > (BaseConstants.LargestTime/1000) && !BaseConstants.userStatus){
          // Trial end lies beyond what has been watched: with trialDuration 300 and LargestTime
          // 100000, a drop at 350 s clamps to 100000 and shows the purchase bar, a drop at 200 s
          // clamps to 100000 with a toast, and a drop at 80 s seeks normally.
          if ((newposition/1000) > trialDuration){
            // newposition is rewritten to the clamped value so afterSeekTo and the new watched
            // segment use where playback really lands.
            seekTo((int)BaseConstants.LargestTime);
            newposition = BaseConstants.LargestTime;
            pause();
            rl_tobuy.setVisibility(View.VISIBLE);
            if (goneWaterMark != null){
              goneWaterMark.goneWater(true);
            }
          }else if ((newposition/1000) > (BaseConstants.LargestTime/1000)){
            seekTo((int)BaseConstants.LargestTime);
            newposition = BaseConstants.LargestTime;
            if (isFullScreen_()){
              CustomToast.INSTANCE.showToastForVertical(getActivity(),"当前视频不允许拖动呦~",true);
            }else {
              CustomToast.INSTANCE.showToastForVertical(getActivity(),"当前视频不允许拖动呦~",false);
            }
          }else {
            seekTo((int) newposition);
          }
        }else {
          // Restricted dragging without a trial: dropping past LargestTime snaps back to it, hides
          // the controller, sets BaseConstants.setNewStartTime and shows the "not allowed" toast.
          if (newposition > BaseConstants.LargestTime){
            rl_tobuy.setVisibility(View.GONE);
            if (goneWaterMark != null){
              goneWaterMark.goneWater(false);
            }
            hideMediaController();
            seekTo((int) BaseConstants.LargestTime);
            newposition = BaseConstants.LargestTime;
            BaseConstants.setNewStartTime = true;
            if (isFullScreen()) {
              CustomToast.INSTANCE.showToastForVertical(getActivity(),"当前视频不允许拖动呦~",true);
            }else {
              CustomToast.INSTANCE.showToastForVertical(getActivity(),"当前视频不允许拖动呦~",false);
            }
          }else {
            // Within the watched range the branch behaves like the free-seek branch, including the
            // trial clamp.
            BaseConstants.setNewStartTime = false;
            mLoadingView.setVisibility(View.GONE);
            if (BaseConstants.isTryWatch && trialDuration < (newposition/1000) && !BaseConstants.userStatus){
              seekTo(trialDuration*1000);
              pause();
              rl_tobuy.setVisibility(View.VISIBLE);
              if (goneWaterMark != null){
                goneWaterMark.goneWater(true);
              }
            } else {
              rl_tobuy.setVisibility(View.GONE);
              if (goneWaterMark != null){
                goneWaterMark.goneWater(false);
              }
              seekTo((int) newposition);
              if (!mPlayer.isPlaying()) {
                mPlayer.start();
                updatePausePlay();
                if (getType().equals("audio") && ivAudioEllipse != null) {
                  ivAudioEllipse.playAnimation();
                }
              }
            }
          }
        }
      }

      // Runs after every branch, so listeners always receive the final, possibly clamped,
      // position.
      if (mSeekToHandler != null) {
        mSeekToHandler.afterSeekTo((int) newposition);
      }
      // Hides the swipe overlays that PlayerTouchListener may have left visible.
      if (fl_left != null || fl_right != null) {
        fl_left.setVisibility(View.GONE);
        fl_right.setVisibility(View.GONE);
      }
      if (saveRecordInterface != null){
        saveRecordInterface.afterTrackSeekbar(bar,mPlayer.getDuration());
      }

      // A release at 150000 ms sets seekTime to "150" and adds a zero-length record there, so the
      // next timer update draws a fresh segment from the new position.
      final long finalNewposition = newposition;
      seekTime = String.valueOf((finalNewposition/1000));
      progressPaint.drawRecordList.add(new MediaLineModel(finalNewposition, finalNewposition, duration));
      progressPaint.update();
    }
  };

  private int lastIndex = -1;

  //自动隐藏媒体控制器
  private static final int FADE_OUT = 3;
  /**
   * SHOW_PROGRESS and FADE_OUT are message numbers handled by PlayerHandler cases 2 and 3.
   */
  private static final int SHOW_PROGRESS = 2;
    private int mIndex = -1;


  /**
   * The item model drives the lock, prohibit-learn and file-status checks in onPlaybackStateChange
   * and button_study, so it needs to be set before the player reports Prepared.
   */
  public void setVerticalItemModel(VerticalVideoItemModel verticalVideoItemModel) {
    this.verticalVideoItemModel = verticalVideoItemModel;
  }

  public void setPlaceMentModel(PlaceMentModel placeMentModel) {
    this.placeMentModel = placeMentModel;
  }

  public void setGoneWaterMark(GoneWaterMark goneWaterMark){
    this.goneWaterMark = goneWaterMark;
  }

  /**
   * 跳转到指定位置，同步弹幕进度
   */
  public void seekTo(int msec) {
    // Seeks player and barrage together; the isComplete reset below makes a following prepared
    // callback report an unfinished item.
    changeLayout(false);

    // If the barrage view is not prepared yet the position is parked in danmakuViewNoPreparedMsec,
    // and the prepared callback in setDanMuHasList seeks there afterwards.
    if (danmakuView != null) {
      if (danmakuView.isPrepared()) {
        danmakuView.seekTo((long) msec);
      } else {
        danmakuViewNoPreparedMsec = msec;
      }
    }
    isComplete = false;
    mPlayer.seekTo(msec);
  }

  /**
   * 播放完成，进度置为结束
   */
  public void seekToAtEnd(int msec) {
    // Used to park playback at the end: isComplete is set first so complete.prepared reports a
    // finished item, and the loading view is hidden; the barrage view is not moved.
    isComplete = true;
    if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
      mLoadingView.setVisibility(View.GONE);
    }
    mPlayer.seekTo(msec);
  }

  public void gone_pip() {
    if (rl_pip_control != null) {
      rl_pip_control.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the purchase bar and pauses the player directly, not through pause(), so the big play
   * button and play icons stay as they were.
   */
  public void setRl_tobuyVisable(){
    if (rl_tobuy != null){
      rl_tobuy.setVisibility(View.VISIBLE);
      if (goneWaterMark != null){
        goneWaterMark.goneWater(true);
      }
      if (mPlayer != null){
        mPlayer.pause();
      }
    }
  }



  /**
   * True only when the current resource configuration is landscape, whatever
   * BaseConstants.isVerticalFull says.
   */
  public boolean isFullScreen() {
    Context ctx = ContextUtils.getContext(getActivity());
    return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

  }

  /**
   * Byte转为速度（B/s）
   */
  public static String getSpeedStr(long speed) {
    // Scaling keeps two decimals by integer division: 2345678 gives 234567 then 234 and
    // "2.34MB/s", 1536 gives "1.53KB/s", and exactly 1000 stays "1000B/s" because the comparisons
    // are strict.
    if (speed > 1000000) {
      return ((100 * speed) / 1000) / 1000 / 100.0 + "MB/s";
    }
    if (speed > 1000) {
      return ((100 * speed) / 1000) / 100.0 + "KB/s";
    }
    return speed + "B/s";
  }

    /**
     * Loading is allowed on Wi-Fi, or on any other active network while cellular access is
     * allowed; with no network it is refused.
     */
    protected void updateShouldAllowNetworkLoading() {
        if (mPlayer != null) {
            if (mNetworkInfo != null && (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || allowsCellularAccess)
            ) {
                mPlayer.setAllowNetworkLoading(true);
            } else {
                mPlayer.setAllowNetworkLoading(false);
            }

        }
        updateNetworkInfoView();
    }

    /**
     * Must run after mConnectivityManager is set; it refreshes the cached network info and
     * re-evaluates loading.
     */
    void refreshNetworkInfo() {
        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        updateShouldAllowNetworkLoading();
    }


    public boolean getAllowsCellularAccess() {
        return allowsCellularAccess;
    }

    /**
     * Changing the flag re-evaluates loading at once.
     */
    public void setAllowsCellularAccess(boolean allowsCellularAccess) {
        this.allowsCellularAccess = allowsCellularAccess;
        updateShouldAllowNetworkLoading();
    }

    /**
     * Pauses and shows the paused state; the big play button appears only for owners or trial
     * viewers, others get it hidden.
     */
    public void pause() {
        if (mPlayer != null) {
            if (ibBigplay != null && ibBigplay.getVisibility() != View.VISIBLE) {
                if (BaseConstants.userStatus || BaseConstants.isTryWatch) {
                    ibBigplay.setVisibility(View.VISIBLE);
                } else {
                    ibBigplay.setVisibility(View.GONE);
                }

            }
            mPlayer.pause();
            // In portrait full mode mPlayPauseButton is hidden by setVerticalVideoView, so only
            // the other layouts update its icon here.
            if (isFullScreen()) {
                mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);

            } else {
                if (!BaseConstants.isVerticalFull) {
                    mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                }
            }
            changeLayout(true);
            mLoadingView.setVisibility(View.GONE);
        }
        // The audio animation is paused even when there is no player.
        if (getType().equals("audio") && ivAudioEllipse != null) {
            ivAudioEllipse.pauseAnimation();
        }

    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public boolean isPausePlayWhenOnPaused() {
        return pausePlayWhenOnPaused;
    }

    public void setPausePlayWhenOnPaused(boolean pausePlayWhenOnPaused) {
        this.pausePlayWhenOnPaused = pausePlayWhenOnPaused;

    }

    /**
     * Creates the player and registers this fragment as its listener before any view exists, so
     * initViews can attach the surface later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayer = JalnorioMediaPlayer.Factory.newInstance(getActivity());
        mPlayer.addListener(this);
        mHandler = new PlayerHandler(this);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // This runs before mConnectivityManager is assigned, so it first sees no network and
        // disallows loading; refreshNetworkInfo at the end recomputes with real data.
        setAllowsCellularAccess(true);
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mActivity = (Activity) ContextUtils.getContext(getActivity());
        // Sensor callbacks go to onOrientationChanged.
        mOr = new OrientationHelper(getActivity());
        mOr.enable();
        mOr.setOnOrientationChangeListener(this);
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Maximum music volume, used by changeVolumeSlide to turn gesture fractions into steps.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        refreshNetworkInfo();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Tears down shared static state along with views: lists, lock flags, barrage data and the
     * saved quality, so the next player screen starts from defaults.
     */
    @Override
    public void onDestroy() {
        if (BaseConstants.itemIdList!= null ) {
            BaseConstants.itemIdList.clear();
        }
        if (BaseConstants.completeStatusList!= null ) {
            BaseConstants.completeStatusList.clear();
        }
        if (mRootView != null) {
            mRootView.setOnTouchListener(null);
        }
        if (mSurfaceView != null) {
            mSurfaceView.setOnTouchListener(null);
            mSurfaceView = null;
        }

        if (mOnTouchListener != null) {
            mOnTouchListener = null;
        }

        if (mRootViewTouchListener != null) {
            mRootViewTouchListener = null;
        }

        // Forces portrait when leaving, since this screen may be in landscape.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (mOr != null) {
            mOr.disable();
        }
        if(mPlayer!=null){
            mPlayer.release();
        }
        if (listResult != null) {
            listResult.clear();
            listResult = null;
        }
        screenIsLock = false;
        BaseConstants.isPaused = false;
        // Barrages are released only when some were loaded; VideoConfig.barrageList is shared and
        // cleared here, and isAddedDanmu is reset so a new barrage view adds them again.
        if(danmakuView!=null){
            if (VideoConfig.barrageList != null && VideoConfig.barrageList.size() > 0) {
                danmakuView.release();
            }
            danmakuView.clear();
            danmakuView.setCallback(null);
            VideoConfig.barrageList.clear();
            danmakuView = null;
            isAddedDanmu = false;
            danmakuContext = null;
        }
        if(tvName!=null){
            tvName.cancelTimer();
        }
        if(tvChapter!=null){
            tvChapter.cancelTimer();
        }
        BaseConstants.isVerticalVideoLock = false;
        if (BaseConstants.isVerticalFull) {
            BaseConstants.isShowCompletionProgress = false;
        }
        BaseConstants.isShowCommentPopup = false;
        canVisibilityTvFold = false;
        mVideoHeight = 0;
        mVideoWidth = 0;
        // removeCallbacksAndMessages(null) drops every pending delayed message; mHandler is then
        // nulled, and other paths check for null before sending.
        if (mHandler != null) {
            mHandler.removeMessages(5);
            mHandler.removeMessages(6);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // With this handler null, handleMessage returns on the next countdown tick and the
        // countdown stops.
        mCompleteCircleProgressHandler = null;

        // Without the saved quality, message 7 falls back to its default "高清".
        SharedPreferencesUtil.removeData(getActivity(), "json_currentDefination");
        mBigVideoPlayerView = null;
        if (rl_tryWatch != null) {
            rl_tryWatch.setVisibility(View.GONE);
        }
        super.onDestroy();

    }

    /**
     * BaseConstants.isVerticalFull is set before setVerticalVideoView because that method reads it
     * to pick the layout.
     */
    public void setVideoPlayerView(BigVideoPlayViewVertical mBigVideoPlayerView, boolean isVerticalFull) {
        this.mBigVideoPlayerView = mBigVideoPlayerView;
        BaseConstants.isVerticalFull = isVerticalFull;
        setVerticalVideoView();
        hideMediaController();
        setLlSeektimeParams();

    }


    public JalnorioMediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    public void setFullScreenHandler(FullScreenHandler fullScreenHandler) {
        mFullScreenHandler = fullScreenHandler;
        updateFullScreen();
    }

    public boolean isAutoStart() {
        return mPlayWhenReady;
    }

    public void setAutoStart(boolean autoStart) {
        mPlayWhenReady = autoStart;
    }

    public void setControllerViewHideShowListener(ControllerViewHideShowListener listener) {
        mControllerViewHideShowHandler = listener;
    }

    /**
     * Root-view touch handler: disabled in picture-in-picture, closes the comment panel on a press
     * in the upper 70% of the screen (below y 1400 on a 2000 px display) and always consumes the
     * event.
     */
    class rootViewAd implements View.OnTouchListener{
        rootViewAd(JalnorioJsonPlayPlayerFragmentVertical mPlayer) {

        }
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (BaseConstants.isInPip) return false;
            //当评论弹出列表时，输入框隐藏时起作用,点击评论之外的部分评论列表会消失 70%
            if (mPlayer != null && BaseConstants.isShowCommentPopup && motionEvent.getAction() == MotionEvent.ACTION_DOWN
                    && (int) motionEvent.getY() < (int) (getResources().getDisplayMetrics().heightPixels * 0.7)) {
                likeStatus.closeComment();
                BaseConstants.isShowCommentPopup = false;
            }
            return true;
        }
    }

    /**
     * Binds every control from mRootView, so it needs onCreateView to have inflated the layout and
     * must run before any method that touches these fields.
     */
    public void initViews() {
        if (mRootView != null) {

            mRootView.addOnLayoutChangeListener(JalnorioJsonPlayPlayerFragmentVertical.this);

            mSurfaceView = (SurfaceView) mRootView.findViewById(R.id.surfaceView);
            rlControl = (RelativeLayout) mRootView.findViewById(R.id.rl_control);
            // The surface holder is attached to the player here, after onCreate created the
            // player.
            if (mPlayer != null) mPlayer.setDisplay(mSurfaceView.getHolder());

            mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override public void surfaceCreated(SurfaceHolder holder) {
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                           int height) {
                }

                @Override public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });

            // Only a seven-character value starting with "#", such as "#21C761", replaces the
            // theme colour read from preferences.
            if(BaseConstants.THEMECOLOR_STRING.startsWith("#")&&BaseConstants.THEMECOLOR_STRING.length()==7){
                themeColor = BaseConstants.THEMECOLOR_STRING;
            }

            rl_tostudy= (RelativeLayout) mRootView.findViewById(R.id.rl_tostudy);
            ib_back_study= (ImageButton) mRootView.findViewById(R.id.ib_back_study);
            ib_feedback_study= (ImageButton) mRootView.findViewById(R.id.ib_feedback_study);
            tv1_study= (TextView) mRootView.findViewById(R.id.tv1_study);
            tv2_study= (TextView) mRootView.findViewById(R.id.tv2_study);
            button_study= (TextView) mRootView.findViewById(R.id.button_study);
            // A corner radius of 100 turns the study button background into a pill.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(100f);
            if (!TextUtils.isEmpty(themeColor)) {
                gd.setColor(Color.parseColor(themeColor));
            } else {
                gd.setColor(getResources().getColor(R.color.theme_color));
            }
            button_study.setBackground(gd);
            button_study.setOnClickListener(this);

            lin_vertical= (LinearLayout) mRootView.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.lin_ver);
            lin_seek_parent = (LinearLayout) mRootView.findViewById(R.id.lin_seek_parent);
            tv_seek_currentTime = (TextView) mRootView.findViewById(R.id.seek_currenttime);
            tv_seek_totalTime = (TextView) mRootView.findViewById(R.id.seek_totaltime);

            mLoadingView = mRootView.findViewById(R.id.loadingView);
            mNetwork_speed = (TextView) mRootView.findViewById(R.id.tv_network_speed);
            mLock_screen = (LinearLayout) mRootView.findViewById(R.id.lock_screen);
            mIvLock_screen = (ImageView) mRootView.findViewById(R.id.iv_lock_screen);
            mDownloadSpeed = (TextView) mRootView.findViewById(R.id.download_speed);
            mPrepareFailed = (TextView) mRootView.findViewById(R.id.prepare_failed);
            mNetworkInfoView = (TextView) mRootView.findViewById(R.id.network_info);
            mBackGroundView = (ImageView) mRootView.findViewById(R.id.backgroundView);
            mBackGroundView.setVisibility(View.GONE);
            rlAllowLearn= (RelativeLayout) mRootView.findViewById(R.id.rl_allowLearn);
            tv_section_name= (TextView) mRootView.findViewById(R.id.tv_section_name);

            mEndTime = (TextView) mRootView.findViewById(R.id.mediacontroller_time_total); //播放时间总时长
            mEndTimeFull = (TextView) mRootView.findViewById(R.id.mediacontroller_time_total_full);
            mCurrentTime = (TextView) mRootView.findViewById(R.id.mediacontroller_time_current);
            mCurrentTimeFull = (TextView) mRootView.findViewById(R.id.mediacontroller_time_current_full);
            mSubtitle = (StrokeTextView) mRootView.findViewById(R.id.subtitle_);
            mPlayPauseButton = (ImageButton) mRootView.findViewById(R.id.mediacontroller_play_pause);
            mPlayPauseButtonFull = (ImageButton) mRootView.findViewById(R.id.mediacontroller_play_pause_full);
            mProgress = (SeekBar) mRootView.findViewById(R.id.mediacontroller_seekbar);
            mQualityLevel = (Button) mRootView.findViewById(R.id.mediacontroller_quality_level);
            mFullScreen = (ImageButton) mRootView.findViewById(R.id.mediacontroller_fullscreen);
            //播放模块控制

            if(BaseConstants.isHorizontalScreen){
                mFullScreen.setVisibility(View.GONE);
            }else {
                mFullScreen.setVisibility(View.VISIBLE);
            }

            ll_control_title_view = mRootView.findViewById(R.id.title_controll_view);
            iv_back_new = (ImageView) mRootView.findViewById(R.id.back_to);
            iv_back_new.setVisibility(View.GONE);
            iv_back_new .setOnClickListener(this);
            tv_course_title = (TextView) mRootView.findViewById(R.id.course_title);

            fl_left = (FrameLayout) mRootView.findViewById(R.id.left_frame);
            light_frame = (FrameLayout) mRootView.findViewById(R.id.light_frame);
            vol_frame = (FrameLayout) mRootView.findViewById(R.id.vol_frame);
            fl_right = (FrameLayout) mRootView.findViewById(R.id.right_frame);

//显示声音亮度的，调到声音和屏幕亮度进度对应的帧
            tv_left = (TextView) mRootView.findViewById(R.id.left_tv);
            tv_right = (TextView) mRootView.findViewById(R.id.right_tv);
            iv_right = (ImageView) mRootView.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.right);
            iv_left = (ImageView) mRootView.findViewById(R.id.left);

            mSeekInfo = (TextView) mRootView.findViewById(R.id.seekInfo);
            //声音
            progressPaint = (AnnProgress) mRootView.findViewById(R.id.progress2);
            iv_vol_min = (ImageView) mRootView.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.no_audio);
            iv_vol_change = (ImageView) mRootView.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.change_audio);
            iv_vol_max = (ImageView) mRootView.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.max_audio);
            tv_vol = (TextView) mRootView.findViewById(R.id.vol_tv);
            light_pb = (ProgressBar) mRootView.findViewById(R.id.light_pb);
            vol_pb = (ProgressBar) mRootView.findViewById(R.id.vol_pb);
            verProgress = (VerticalProgressBar) mRootView.findViewById(R.id.ver_progress);

            // The surface gets the gesture listener for seek, volume, brightness and taps; the
            // root gets rootViewAd for closing the comment panel.
            mOnTouchListener = new PlayerTouchListener(this);
            mRootViewTouchListener = new rootViewAd(this);
            mSurfaceView.setOnTouchListener(mOnTouchListener);
            mRootView.setOnTouchListener(mRootViewTouchListener);

            // 码率显示
            mFrProgress = (FrameLayout) mRootView.findViewById(R.id.fr);
            mTvRatio = (TextView) mRootView.findViewById(R.id.tv_ratio);
            mTvResolution = (TextView) mRootView.findViewById(R.id.tv_resolution);

            lin_pip = (RelativeLayout) mRootView.findViewById(R.id.lin_pip);
            iv_lin_pip = (ImageView) mRootView.findViewById(R.id.iv_lin_pip);

            rl_pip_control=(RelativeLayout)mRootView.findViewById(R.id.rl_pip);
            iv_pip_forword=(ImageView)mRootView.findViewById(R.id.pip_forward);
            iv_pip_pause=(ImageView)mRootView.findViewById(R.id.pip_pause);
            iv_pip_rewind=(ImageView)mRootView.findViewById(R.id.pip_rewind);
            pipProgressbar=(ProgressBar)mRootView.findViewById(R.id.pip_progressbar);

            //点播中所有控件的控制


            rlFsTopControl=(RelativeLayout)mRootView.findViewById(R.id.rl_fs_topcontrol);
            ibBack=(ImageButton)mRootView.findViewById(R.id.ib_back);
            ibBack_buy=(ImageButton)mRootView.findViewById(R.id.ib_back_buy);
            ibFeedback=(ImageButton)mRootView.findViewById(R.id.ib_feedback);
            ibFeedback_buy=(ImageButton)mRootView.findViewById(R.id.ib_feedback_buy);
            ibAirplay=(ImageButton)mRootView.findViewById(R.id.ib_airplay);
            //当时试看用户的时候 隐藏 无限屏幕 等 操作
            if(!BaseConstants.userStatus){
                ibAirplay.setVisibility(View.GONE);
            }else {
                ibAirplay.setVisibility(View.VISIBLE);
            }


            ibShowchaper=(ImageButton)mRootView.findViewById(R.id.ib_showchaper);
            ibSignframe=(ImageButton)mRootView.findViewById(R.id.ib_sign);

            //当不是竖屏全屏时，无论是不是无限屏好没有标尺
            if(!BaseConstants.isVerticalFull&&!isFullScreen()){
                ibSignframe.setVisibility(View.GONE);
            }
            llFsRightControl=(LinearLayout)mRootView.findViewById(R.id.ll_fs_rightcontrol);
            rl_fs_rightcontrol=(RelativeLayout)mRootView.findViewById(R.id.rl_fs_rightcontrol);
            llFsRightLikeControl=(LinearLayout)mRootView.findViewById(R.id.ll_fs_rightlikecontrol);
            ibLock=(ImageButton)mRootView.findViewById(R.id.ib_lock);
            ibScreenShot=(ImageButton)mRootView.findViewById(R.id.ib_screenshot);
            ibScreenShot.setVisibility(View.GONE);
            likeButton=(LikeButton)mRootView.findViewById(R.id.likeButton);



            initOnClickListener();



            rl_fullscreen_control= (RelativeLayout) mRootView.findViewById(R.id.rl_fullscreen_control);

            mTvRatioFull= (TextView) mRootView.findViewById(R.id.tv_ratio_full);
            mTvResolutionFull= (TextView) mRootView.findViewById(R.id.tv_resolution_full);

            rlBarrageFull= (RelativeLayout) mRootView.findViewById(R.id.rl_barrage_full);

            // Labels show normal speed and "流畅" until the user picks a speed or a quality.
            mTvRatio.setText("1.0X");
            mTvRatioFull.setText("1.0X");
            mTvResolution.setText("流畅");
            mTvResolutionFull.setText("流畅");
            tvLike=(TextView)mRootView.findViewById(R.id.tv_like);
            ibComment=(ImageButton)mRootView.findViewById(R.id.ib_comment);
            tvComment=(TextView)mRootView.findViewById(R.id.tv_comment);

            rlFsBottomControl=(RelativeLayout)mRootView.findViewById(R.id.rl_fs_bottomcontrol);
            rlBarrage=(RelativeLayout)mRootView.findViewById(R.id.rl_barrage);

            tvName = (SpannableFoldTextView)mRootView. findViewById(R.id.tv_name);
            tvChapter = (SpannableFoldTextView)mRootView. findViewById(R.id.tv_chapter);
            tvFold = (TextView) mRootView. findViewById(R.id.tv_fold);
            if(BaseConstants.THEMECOLOR_STRING.startsWith("#")&&BaseConstants.THEMECOLOR_STRING.length()==7){
                tvFold.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
            }else {
                tvFold.setTextColor(getResources().getColor(R.color.theme_color));
            }


            // Once either text reports it can fold, canVisibilityTvFold is set; the fold button
            // itself is shown only in portrait full mode outside isFullScreen_().
            tvChapter.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
                @Override
                public void complete(boolean canFolded) {
                    if (!canFolded)return;
                    canVisibilityTvFold = true;
                    //当不是全屏并且是全屏竖屏就显示展开的按钮
                    if(!isFullScreen_()&& BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }
                }
            });
            tvName.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
                @Override
                public void complete(boolean canFolded) {

                    if (!canFolded)return;
                    canVisibilityTvFold = true;
                    //当不是全屏并且是全屏竖屏就显示展开的按钮
                    if(!isFullScreen_()&& BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }
                }
            });
//弹幕的操作
            //底部控制条里面的editText
            etBarrage = (EditText)mRootView. findViewById(R.id.et_barrage);
            //全屏条里面的editText
            etBarrageFullscreen = (EditText)mRootView. findViewById(R.id.et_barrage_fullscreen);

            mRlSeekRelative = (RelativeLayout)mRootView. findViewById(R.id.seek_relative);

            initRlSeekRelativeLayout();

            //可发弹幕的时候显示的内容 大的空间
            etBarrageRelease = (EditText)mRootView. findViewById(R.id.et_barrage_release);
            //发布弹幕
            ivSendBarrage = (ImageButton) mRootView.findViewById(R.id.iv_send_barrage);
            // The send icon resource name carries the theme colour without '#', so "#21C761" looks
            // up "verticalvideo_sendbarrage_21C761".
            ivSendBarrage.setBackgroundResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"verticalvideo_sendbarrage_"+BaseConstants.THEMECOLOR_STRING.replace("#",""),"mipmap"));
            rlBarrageInput= (RelativeLayout)mRootView. findViewById(R.id.rl_barrage_input);


            etBarrage.setOnClickListener(this);
            etBarrageFullscreen.setOnClickListener(this);


            // The full-screen input opens the release input as soon as its focus changes.
            etBarrageFullscreen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    showEtBarrageRelease();
                }
            });
            // The portrait input waits 500 ms and opens the release input only if a tap or the
            // opened keyboard has set isClickEtBarrage by then.
            etBarrage.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    //当被点击的时候
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isClickEtBarrage) {
                                showEtBarrageRelease();
                            }
                        }
                    }, 500);
                }
            });
            danmakuView = (DanmakuView)mRootView. findViewById(R.id.barrageView);
            //控制区域的按钮的
            ibBarrage = (ImageButton) mRootView.findViewById(R.id.ib_barrage);
            //全屏的按钮的
            ibBarrageFull = (ImageButton)mRootView. findViewById(R.id.ib_barrage_full);

            rl_imageBarrage= (RelativeLayout) mRootView.findViewById(R.id.rl_imagebarrage);

            ibBigplay = (ImageButton)mRootView. findViewById(R.id.ib_bigplay);
            // The big play button starts hidden; pause() and the play toggles show it later.
            ibBigplay.setVisibility(View.GONE);
            llSeektime = (LinearLayout)mRootView. findViewById(R.id.ll_seektime);
            rl_tryWatch = (RelativeLayout)mRootView. findViewById(R.id.rl_trywatch);
            rl_tobuy= (RelativeLayout) mRootView.findViewById(R.id.rl_tobuy);
            rl_replay_buy= (RelativeLayout) mRootView.findViewById(R.id.rl_replay_buy);
            rl_replay_buy.setOnClickListener(this);
            //当时免费学习的时候不显示
            if(BaseConstants.userStatus||BaseConstants.isTryWatch){
                rl_replay_buy.setVisibility(View.VISIBLE);
            }else {
                rl_replay_buy.setVisibility(View.GONE);
            }

            AnimationUtils.translateAnimationTry(rl_tryWatch,-1.1f,0.05f);


            tv_buy = (TextView) mRootView.findViewById(R.id.tv_buy);
            tv_buy.setOnClickListener(this);
            if(BaseConstants.THEMECOLOR_STRING.startsWith("#")&&BaseConstants.THEMECOLOR_STRING.length()==7){
                tv_buy.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
            }else {
                tv_buy.setTextColor(getResources().getColor(R.color.theme_color));
            }

            button_buy = (TextView) mRootView.findViewById(R.id.button_buy);
            button_buy.setOnClickListener(this);
            tv_try = (TextView) mRootView.findViewById(R.id.tv_try);

            //5s后隐藏试看提示
            new Handler().postDelayed(new Runnable() {
                // Five seconds after binding, the trial hint text hides and rl_tryWatch is
                // animated with the opposite parameters to its entry.
                @Override
                public void run() {
                    tv_try.setVisibility(View.GONE);
                    AnimationUtils.translateAnimationTry(rl_tryWatch,1.75f,-0.05f);
                }
            },5000);


            //音频专有的声音光环标识

            ivAudioEllipse=(LottieAnimationView)mRootView.findViewById(R.id.iv_audio_ellipse);


            //全屏暂停的时候，显示全屏的点播暂停内容
            rl_fullplay=(RelativeLayout)mRootView.findViewById(R.id.rl_fullplay);
            // Landscape pause panel and replay/next controls share this fragment as click handler;
            // onClick branches on view ids.
            rl_fullplay.setOnClickListener(this);


            mPlayPauseButton.setOnClickListener(this);
            mPlayPauseButtonFull.setOnClickListener(this);

            ibBack.setOnClickListener(this);
            ibBack_buy.setOnClickListener(this);
            ib_back_study.setOnClickListener(this);
            ibFeedback.setOnClickListener(this);
            ibFeedback_buy.setOnClickListener(this);
            ib_feedback_study.setOnClickListener(this);
            ibAirplay.setOnClickListener(this);
            ibShowchaper.setOnClickListener(this);
            ibSignframe.setOnClickListener(this);
            ibComment.setOnClickListener(this);
            ibLock.setOnClickListener(this);
            ibScreenShot.setOnClickListener(this);
            ibBarrage.setOnClickListener(this);
            rl_imageBarrage.setOnClickListener(this);
            ibBarrageFull.setOnClickListener(this);
            ivSendBarrage.setOnClickListener(this);
            rlBarrage.setOnClickListener(this);
            rlBarrageFull.setOnClickListener(this);
            ibBigplay.setOnClickListener(this);
            tvFold.setOnClickListener(this);

            flPlayNext=(FrameLayout)mRootView.findViewById(R.id.fl_playnext);
            rlPlayNext=(RelativeLayout)mRootView.findViewById(R.id.rl_playnext);
            progressBarView=(ProgressBarView)mRootView.findViewById(R.id.circularProgressBar);
            rl_cancel_playnext=(RelativeLayout) mRootView.findViewById(R.id.rl_cancelplaynext);
            //横屏  点播暂停的课程 介绍
            rl_fullplay=(RelativeLayout) mRootView.findViewById(R.id.rl_fullplay);
            tvFullNext=(TextView)mRootView.findViewById(R.id.tv_full_next);
            tvFullPrev= (TextView)mRootView.findViewById(R.id.tv_full_prev);
            tvFullReplay= (TextView)mRootView.findViewById(R.id.tv_full_replay);
            ivFullReplay= (ImageView) mRootView.findViewById(R.id.iv_full_replay);
            ivFullPrev= (ImageView)mRootView.findViewById(R.id.iv_full_prev);
            tvNext= (TextView)mRootView.findViewById(R.id.tv_next);
            rlCompletion= (RelativeLayout) mRootView.findViewById(R.id.rl_completion);
            ivPlayNext= (ImageView) mRootView.findViewById(R.id.iv_playnext);

            rl_fullplay.setOnClickListener(this);
            rl_cancel_playnext.setOnClickListener(this);


            //画中画的点击事件
            iv_pip_rewind.setOnClickListener(this);
            iv_pip_pause.setOnClickListener(this);
            iv_pip_forword.setOnClickListener(this);

            //在画中画的时候舍得控制条中的前进后退要显示
            if(!BaseConstants.dragControl){
                iv_pip_rewind.setVisibility(View.GONE);
                iv_pip_forword.setVisibility(View.GONE);
            }
            // Notices must exist before any addNotice call, since addNotice uses
            // videoNoticeAdapter without a null check.
            initNoticesLayout();
            mIvLock_screen.setVisibility(View.GONE);

            mTvRatio.setOnClickListener(this);
            mTvResolution.setOnClickListener(this);
            mTvResolutionFull.setOnClickListener(this);
            mTvRatioFull.setOnClickListener(this);

            flPlayNext.setOnClickListener(this);


            ivFullPrev.setOnClickListener(this);
            ivFullReplay.setOnClickListener(this);
            if (ll_control_title_view!=null){
                ll_control_title_view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        showMediaController();
                        return true;
                    }
                });
            }
            // A 0–1000 range gives per-mille resolution independent of duration; setProgress and
            // the seek listener both convert with a factor of 1000.
            if (mProgress != null) {
                if (mProgress instanceof SeekBar) {
                    SeekBar seeker = (SeekBar) mProgress;
                    seeker.setOnSeekBarChangeListener(mSeekListener);
                }
                mProgress.setMax(1000);
            }

            if (mFullScreen != null) {
                // For audio or portrait-shaped video the button flips portrait full mode instead
                // of rotating; landscape videos call toggleFullScreen and hide the controller.
                mFullScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFullScreenHandler != null) {
                            //音频模式下或者异形视频时系统全屏与竖屏全屏是不同功能的全屏按钮
                            if (mType.equals("audio") || isVerticalVideo()) {
                                // Entering portrait full mode shows chapters, optional sign-in and
                                // titles; leaving hides them, and both cases rebuild the layout
                                // through setVerticalVideoView.
                                BaseConstants.isVerticalFull = !BaseConstants.isVerticalFull;
                                if (BaseConstants.isVerticalFull) {
                                    ibShowchaper.setVisibility(View.VISIBLE);
                                    if (BaseConstants.signStatus) {
                                        ibSignframe.setVisibility(View.VISIBLE);
                                    } else {
                                        ibSignframe.setVisibility(View.GONE);
                                    }
                                    tvName.setCustomVisibility(View.VISIBLE);
                                    tvChapter.setCustomVisibility(View.VISIBLE);
                                    setLlSeektimeParams();
                                } else {
                                    ibShowchaper.setVisibility(View.GONE);
                                    ibSignframe.setVisibility(View.GONE);
                                    tvName.setCustomVisibility(View.INVISIBLE);
                                    tvChapter.setCustomVisibility(View.INVISIBLE);
                                }
                                setVerticalVideoView();
                                mFullScreenHandler.toggleFullScreen_();
                                updateFullScreen();
                                // Re-pauses the audio animation if the layout change happened
                                // while the player was paused.
                                if (mType.equals("audio") && !mPlayer.isPlaying() && ivAudioEllipse != null) {
                                    ivAudioEllipse.pauseAnimation();
                                }
                            } else {
                                mFullScreenHandler.toggleFullScreen();
                                hideMediaController();
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * 截取视频画面并通过签到回调返回
     */
    private void captureSurfaceView() {
        // Records the capture time in whole seconds for the sign-in result, from the player or
        // from currentPosition when there is none.
        if (null != mPlayer) {
            BaseConstants.mCurrentPosition = (int) (mPlayer.getCurrentPosition()/1000);
        } else {
            BaseConstants.mCurrentPosition = (int) (currentPosition/1000);
        }
        mBitmap = Bitmap.createBitmap(mSurfaceView.getWidth(), mSurfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        // PixelCopy exists from API 24, so below that nothing is captured and no sign-in result is
        // sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PixelCopy.request(mSurfaceView, mBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    // The condition reads as (copy succeeded and video and bitmap present) or
                    // audio: audio always reports, with an empty file, even if the copy failed.
                    if (copyResult == PixelCopy.SUCCESS && mType.equals("video") && mBitmap != null //视频类型图片为空时传空
                            || mType.equals("audio")) {//音频类型传空图片
                        String base64Image = "";
                        if (mType.equals("video")) {
                            base64Image = bitmapToBase64(mBitmap);
                        }
                        JSONObject resultObj = new JSONObject();
                        try {
                            if(mType.equals("video")){
                                resultObj.put("file", base64Image);
                            }else {
                                resultObj.put("file","");
                            }
                            // The result JSON carries the base64 frame (or empty text) and the
                            // capture second, and is sent with false to the sign-in listener.
                            resultObj.put("time", BaseConstants.mCurrentPosition);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (VideoConfig.sSignFrameEventListener!= null)
                            VideoConfig.sSignFrameEventListener.success(resultObj, false);
                    }
                }

            }, new Handler());
        }
    }

    /**
     * Notifies the PIP hook, then on API 26 and later makes the view draggable, detaches it from
     * its parent and shows it in the floating window using layoutParams, which the ib_airplay
     * branch fills first.
     */
    private void showFloatingWindow(View view) {
        if(clickPip!=null){
            clickPip.clickPip();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setLongClickable(true);//设置长按
            //设置 服触摸事件 实现悬浮窗拖动效果
            view.setOnTouchListener(new FloatingOnTouchListener());
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            PIPWindowManager.getInstance().showFloatWindowView(BaseConstants.mainActivity, view, layoutParams);
        }
    }

    /**
     * Outside picture-in-picture the overlay controls stay hidden; inside, a non-rapid tap shows
     * them with the close and return buttons, and message 4 hides them again after 3 seconds.
     */
    private void showPipcontrol(){
        if(!BaseConstants.isInPip){
            if(rl_pip_control!=null)
                rl_pip_control.setVisibility(View.GONE);
        }else {
            if(rl_pip_control!=null && rl_pip_control.getVisibility()==View.GONE){
                if(NoFastClickUtils.noFastClick()){
                    rl_pip_control.setVisibility(View.VISIBLE);
                    PIPWindowManager.getInstance().getIvClose().setVisibility(View.VISIBLE);
                    PIPWindowManager.getInstance().getIvReturn().setVisibility(View.VISIBLE);
                    if(mHandler!=null)
                        mHandler.sendEmptyMessageDelayed(4, 3000);
                }
            }
        }
    }

    /**
     * 更新评论信息
     */
    public void setCommentNumber(String discussNum){
        // Counts below 10000 are shown as is; larger ones in units of ten thousand with one
        // decimal, so "12345" shows "1.2万"; a non-numeric string makes Integer.parseInt throw.
        mDiscussNum = discussNum;
        if(tvComment!=null){
            if(Integer.parseInt(mDiscussNum)<10000){
                tvComment.setText(mDiscussNum);
            }else {
                DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                float num = Float.parseFloat(mDiscussNum)/10000;
                String result = decimalFormat.format(num);
                tvComment.setText(result+"万");
            }
        }
    }

    /**
     * Allowed comments are added as barrages; when not allowed but usersNotDiscuss is non-empty, a
     * masked "***" barrage is added instead, and otherwise nothing.
     */
    public void setDanmuDisplay(boolean canDiscuss,String content,String usersNotDiscuss){
        if(canDiscuss){
            addDanmuContent(content);
        }else if(!TextUtils.isEmpty(usersNotDiscuss)){
            addDanmuContent("***");
        }
    }

    /**
     * 更新弹幕信息
     */
    private void addDanmuContent(String content){
        // The barrage is placed one second after the current whole second, e.g. 42500 ms gives 43.
        addBarrage(content, true,(int)(mPlayer.getCurrentPosition()/1000+1));
        etBarrageRelease.setText("");
        if(danmakuView!=null){
            danmakuView.start(mPlayer.getCurrentPosition());
        }
        // While paused, message 9 pauses the barrage view 100 ms later, undoing the start above so
        // barrages do not scroll over a still picture.
        if (!mPlayer.isPlaying()) {
            mHandler.sendEmptyMessageDelayed(9,100);
        }
    }

    /**
     * Sets up the barrage view when the switch allows barrages: icons, drawing cache, a prepared
     * callback that loads the stored list, then prepare; with the switch off both inputs are
     * disabled and the view hidden.
     */
    public void setDanMuHasList(){
        if(danmakuView!=null && VideoConfig.barrageList!=null){
            if (BaseConstants.bulletSwitch) {
                if(BaseConstants.isVerticalFull){
                    danmakuView.setVisibility(View.VISIBLE);
                }
                String themColor = BaseConstants.THEMECOLOR_STRING.replace("#","");
                ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "verticalvideo_openbarrage_"+themColor, "mipmap"));
                ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "fullscreen_openbarrage_"+themColor, "mipmap"));
                danmakuView.enableDanmakuDrawingCache(true);
                danmakuView.setCallback(new DrawHandler.Callback() {
                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }
                    @Override
                    public void drawingFinished() {
                    }
                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    @Override
                    public void prepared() {
                        // Returns without adding when the list is empty or isAddedDanmu is set.
                        if (VideoConfig.barrageList == null || VideoConfig.barrageList.size()==0||isAddedDanmu) {
                            return;
                        }
                        for(int m = 0;m<VideoConfig.barrageList.size();m++){
                            Barrage barrage = VideoConfig.barrageList.get(m);
                            addBarrage(barrage.getContent(),barrage.getCurLoginId().equals(barrage.getLoginId()),barrage.getTimePoint());
                        }
                        // After loading, the view jumps to the player's time; a parked position
                        // from seekTo is applied last and cleared, and a parked 0 counts as none.
                        danmakuView.seekTo(mPlayer.getCurrentPosition());
                        if (danmakuViewNoPreparedMsec!=0) {
                            danmakuView.seekTo(danmakuViewNoPreparedMsec);
                            danmakuViewNoPreparedMsec = 0;
                        }
                        danmakuView.resume();

                    }
                });
                danmakuContext = DanmakuContext.create();
                danmakuView.prepare(parser, danmakuContext);
            } else {
                etBarrage.setEnabled(false);
                etBarrageFullscreen.setEnabled(false);
                ibBarrage.setImageResource(R.mipmap.verticalvideo_barrage);
                ibBarrageFull.setImageResource(R.mipmap.fullscreen_barrage);
                danmakuView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The lock path sets BaseConstants.isVerticalVideoLock before calling this, so
     * hideMediaController stops after rlControl; the top, right and bottom bars are therefore
     * hidden here explicitly.
     */
    public void clickLockHideController(){
        rlFsTopControl.setVisibility(View.GONE);
        llFsRightLikeControl.setVisibility(View.INVISIBLE);
        rlFsBottomControl.setVisibility(View.GONE);
        rl_fullplay.setVisibility(View.GONE);
        hideMediaController();
        if(mControllerViewHideShowHandler!=null){
            mControllerViewHideShowHandler.onHideMediaController();
        }
    }
    /**
     * Inflates the player layout, loads the stored theme colour, binds views and starts in
     * portrait.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(R.layout.json_verticalplayer, container, false);
        themeColor = SharedPreferencesUtil.getStringData(getActivity(),"THEMECOLOR","");
        initViews();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return mRootView;
    }

    /**
     * Title and section are kept in fields so PlayerHandler message 12 can reapply them after
     * rotation.
     */
    public void setTitle(String title,String sectionName){
        if(tv_course_title!=null){
            tv_course_title.setText(title);
        }
        mTitle = title;
        mSectionName = sectionName;
        if(tvName!=null){
            tvName.setText(title);
            tv_section_name.setText(title);
        }
        if(tvChapter!=null){
            tvChapter.setText(sectionName);
        }
    }
    public void setServers(String[] servers) {
        mPlayer.setServers(servers);
    }

    public void setDoubleSpeed(String[] doubleSpeed) {
        this.doubleSpeed = doubleSpeed;
    }


    public void setChangeOri(JalnorioJsonPlayPlayerFragmentVertical.ChangeOri changeOri) {
        this.changeOri = changeOri;
    }

    public void setClickPip(ClickPip clickPip){
        this.clickPip = clickPip;
    }
    public void setSeekTime(String seekTime){
        this.seekTime = seekTime;
    }

    /**
     * Rebuilds the layout for the new orientation: dismisses inputs and popups, lays out full or
     * half screen, then runs the shared refresh steps and hides the controller.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hideSoftAndGoneBarrageInput();
        rlFsTopControl.setVisibility(View.GONE);
        rl_fs_rightcontrol.setVisibility(View.GONE);
        hideMediaController();
        if(chapter_popwindow!=null){
            chapter_popwindow.dismiss();
        }
        // A visible completion panel is rebuilt so it matches the new orientation.
        if(BaseConstants.isShowCompletionProgress){
                setCompleteProgressUI();
        }
        //如果是全屏状态
        if(isFullScreen_()) {
            // Records whether portrait full mode was on when the full layout was entered.
            BaseConstants.isVerticalConfigurationChanged = BaseConstants.isVerticalFull;
            tv_section_name.setVisibility(View.VISIBLE);
            tv_section_name.setText(mTitle);
            BaseConstants.isFullScreen = true;
            mLock_screen.setVisibility(View.GONE);
            rlFsTopControl.setVisibility(View.VISIBLE);
            rl_fs_rightcontrol.setVisibility(View.VISIBLE);
            rlControl.setVisibility(View.VISIBLE);
            rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg_full);
            rlFsBottomControl.setVisibility(View.VISIBLE);
            mTvResolution.setVisibility(View.GONE);
            mTvRatio.setVisibility(View.GONE);
            rlBarrage.setVisibility(View.GONE);
            llSeektime.setVisibility(View.GONE);
            rl_fullscreen_control.setVisibility(View.VISIBLE);
            mFullScreen.setVisibility(View.INVISIBLE);
            tvName.setCustomVisibility(View.INVISIBLE);
            tvChapter.setCustomVisibility(View.INVISIBLE);
            //播放暂停要在点赞和评论之前，不然会被遮盖
            mPlayPauseButton.setVisibility(View.GONE);
            setRlFightControl();
            likeButton.setVisibility(View.GONE);
            ibComment.setVisibility(View.GONE);
            tvComment.setVisibility(View.GONE);
            tvFold.setVisibility(View.GONE);
            if(mType.equals("video") && mSubtitle!=null){
                mSubtitle.setGravity(Gravity.BOTTOM);
                mSubtitle.setPadding(0, 0, 0, 30);
            }
            // Audio has no resolution choice, so the full-screen resolution label hides and the
            // speed label loses its right margin.
            if(mType.equals("audio")){
                if(mTvResolutionFull!=null && mTvRatioFull!=null){
                    mTvResolutionFull.setVisibility(View.INVISIBLE);
                    ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) mTvRatioFull.getLayoutParams();
                    lp2.rightMargin = 0;
                    mTvRatioFull.setLayoutParams(lp2);
                }
            }else if(mType.equals("video")){
                if(mTvResolutionFull!=null){
                    mTvResolutionFull.setVisibility(View.VISIBLE);
                }
            }
            ibShowchaper.setVisibility(View.VISIBLE);
            if(BaseConstants.signStatus){
                ibSignframe.setVisibility(View.VISIBLE);
            }else {
                ibSignframe.setVisibility(View.GONE);
            }
            //设置试看提示文案距离左下角的边距
            if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                // Trial hint and notices are lifted 100 dp and 140 dp for trial viewers; otherwise
                // the hint hides and notices sit 100 dp up.
                RelativeLayout.LayoutParams tryWatchParams = (RelativeLayout.LayoutParams)  rl_tryWatch.getLayoutParams();
                tryWatchParams.setMargins(4,0,0, DensityUtil.dip2px(BaseConstants.mainActivity,100));
                rl_tryWatch.setLayoutParams(tryWatchParams);
                RelativeLayout.LayoutParams noticesParams = (RelativeLayout.LayoutParams)  rlNotices.getLayoutParams();
                noticesParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,140));
                rlNotices.setLayoutParams(noticesParams);
            } else {
                rl_tryWatch.setVisibility(View.GONE);
                RelativeLayout.LayoutParams noticesParams = (RelativeLayout.LayoutParams)  rlNotices.getLayoutParams();
                noticesParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,100));
                rlNotices.setLayoutParams(noticesParams);
            }

            //刘海屏的处理
            if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                // On notch screens the play button and progress frame get a 48 dp left margin and
                // the barrage bar a fixed 400 dp width.
                RelativeLayout.LayoutParams playBtnParams = (RelativeLayout.LayoutParams) mPlayPauseButtonFull.getLayoutParams();
                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlBarrageFull.getLayoutParams();
                RelativeLayout.LayoutParams rlParams1 = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
                rlParams.width = DensityUtil.dip2px(BaseConstants.mainActivity,400);
                rlBarrageFull.setLayoutParams(rlParams);
                playBtnParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity,48),0,0,0);
                rlParams1.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity,48),0,0,0);
                mPlayPauseButtonFull.setLayoutParams(playBtnParams);
                mFrProgress.setLayoutParams(rlParams1);
            }
            // Barrages become visible again in the full layout when the user has them on, and the
            // paused/play state is re-applied.
            if (danmakuView != null && mIsOpenBarrage) {
                danmakuView.setVisibility(View.VISIBLE);
                updatePausedOrPlay();
            }
            if(BaseConstants.isShowCommentPopup){
                likeStatus.closeComment();
                BaseConstants.isShowCommentPopup = false;
            }
            if(mFullScreenHandler!=null){
                mFullScreenHandler.configurationChangedFullScreen();
            }
            // With barrages switched off the full-screen input stays disabled.
            if(!BaseConstants.bulletSwitch){
                etBarrageFullscreen.setEnabled(false);
            }
        } else { //如果是半屏状态
            // Half-screen layout: narrow progress margin, section title hidden, subtitles centred.
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
            rlParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity,10),0,0,0);
            mFrProgress.setLayoutParams(rlParams);
            tv_section_name.setVisibility(View.GONE);
            BaseConstants.isFullScreen = false;
            if(mType.equals("video") && mSubtitle!=null){
                mSubtitle.setGravity(Gravity.CENTER_VERTICAL);
                // The subtitle top padding is half the video height, treated as dp and converted
                // to pixels.
                int padding_px = DisplayUtils.dp2px(BaseConstants.mainActivity,mPlayer.getVideoHeight()/2);
                mSubtitle.setPadding(0, padding_px, 0, 0);
            }
            rl_fullscreen_control.setVisibility(View.GONE);
            rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg);
            // Leaving full screen while not in portrait full mode sets isClickFullPrev and toggles
            // the portrait full mode through the host.
            if(!BaseConstants.isVerticalFull){
                BaseConstants.isClickFullPrev = true;
                setVerticalVideoView();
                setLlSeektimeParams();
                if(mFullScreenHandler!=null){
                    mFullScreenHandler.toggleFullScreen_();
                }
            }else {
                llSeektime.setVisibility(View.VISIBLE);
            }
            // isClickFullPrev, set by the back and replay-from-start actions, makes the return
            // land in normal portrait; without it the screen lands in portrait full mode.
            if(BaseConstants.isClickFullPrev){
                BaseConstants.isVerticalFull = false;
                BaseConstants.isClickFullPrev = false;
            }else {
                BaseConstants.isVerticalFull = true;
            }
            RelativeLayout.LayoutParams rlParams1 = (RelativeLayout.LayoutParams) llFsRightControl.getLayoutParams();
            rlParams1.setMargins(0, 0, 0, 0);
            llFsRightControl.setLayoutParams(rlParams1);
            mLock_screen.setVisibility(View.GONE);
            setVerticalVideoView();
            // Message 12 re-sets title and chapter text one second later, after the layout change
            // has settled.
            if(mHandler!=null){
                mHandler.sendEmptyMessageDelayed(12,1000);
            }
        }
        // Steps shared by both orientations: seek layout, full-play button, folded text reset,
        // button refresh, popup dismissal and a hidden controller.
        initRlSeekRelativeLayout();
        setRlFullPlay();
        setRlFullPlayParams();
        tvFold.setText("展开");
        tvName.setNormalStatus();
        tvChapter.setNormalStatus();
        updateFullScreen();
        dismissPopWindow();
        hideMediaController();
    }

    /**
     * Countdown tick for mCompleteCircleProgressHandler: reschedules itself every 50 ms and adds 2
     * until 98, then asks the host to move on.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 1){
            // The first tick, with the value still 0, only reports completion status.
            if(mCompleteCircleProgress < 2){
                if(complete!=null){
                    complete.completeStatusOnly();
                }
            }
            if(mCompleteCircleProgress < 98){
                // Returns when onDestroy has nulled the handler, ending the loop.
                if(mCompleteCircleProgressHandler==null){
                    return false;
                }
                // While the continue-study dialog is shown the countdown freezes at its current
                // value without being reset.
                if (BaseConstants.continueStudyDialogIsShow) {
                    if (mCompleteCircleProgressHandler != null) {
                        mCompleteCircleProgressHandler.removeMessages(1);
                    }
                    return false;
                }
                // The next tick is queued before the value is raised, so the tick that reaches 98
                // still has one queued after it.
                mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1, 50);
                mCompleteCircleProgress += 2;
                progressBarView.setProgress(mCompleteCircleProgress);
                progressBarView.invalidate();
                // At 98 the panel hides, the shared barrage list is cleared and allComplete is
                // sent; the already queued tick then takes the else branch and resets the value to
                // 0.
                if (mCompleteCircleProgress>=98 && complete!=null) {
                    boolean b =  BaseConstants.isVerticalFull;
                    BaseConstants.isShowCompletionProgress = false;
                    VideoConfig.barrageList.clear();
                    rlCompletion.setVisibility(View.GONE);
                    complete.allComplete(0,mPlayer.getDuration());
                }
            }else {
                if (mCompleteCircleProgressHandler != null) {
                    mCompleteCircleProgressHandler.removeMessages(1);
                }
                BaseConstants.isShowCompletionProgress = false;
                mCompleteCircleProgress = 0;
            }
        }
        return false;
    }

    /**
     * A closing keyboard clears the tap flag and hides the barrage input, so the input never stays
     * open without a keyboard.
     */
    @Override
    public void onSoftKeyboardClosed() {
        isClickEtBarrage = false;
        hideSoftAndGoneBarrageInput();
    }
    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        isClickEtBarrage = true;
    }

  /**
   * Sizes and shows the barrage dialog: full display width normally, and on notch screens in
   * landscape a reduced width with right gravity; all branches request the keyboard on show.
   */
  private void showInputMsgDialog() {
    if (AndroidLiuHaiUtils.hasNotchScreen(getActivity())) {
      if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = mInputTextMsgDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth() - DensityUtil.dip2px(getActivity(), AndroidLiuHaiUtils.getStatusBarHeight(getActivity()) - 70);
        mInputTextMsgDialog.getWindow().setAttributes(p);     //设置生效
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.getWindow().setGravity(Gravity.RIGHT);
        mInputTextMsgDialog.show();
      } else {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = mInputTextMsgDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(p);     //设置生效
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
      }

    } else {
      Display display = getActivity().getWindowManager().getDefaultDisplay();
      android.view.WindowManager.LayoutParams p = mInputTextMsgDialog.getWindow().getAttributes();  //获取对话框当前的参数值
      p.width = display.getWidth();
      mInputTextMsgDialog.getWindow().setAttributes(p);     //设置生效
      mInputTextMsgDialog.setCancelable(true);
      mInputTextMsgDialog.getWindow().setSoftInputMode(
              WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
      mInputTextMsgDialog.show();
    }
  }


  /**
   * 转换成 时分秒 的时间样式-比如00:50:08
   */
  public String stringForTime(long timeMs) {
    // 3008000 ms gives 3008 s, which formats as 00:50:08; hours are not wrapped, so 90000000 ms
    // shows 25:00:00.
    int totalSeconds = (int) timeMs / 1000;

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    mFormatBuilder.setLength(0);
    return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
  }

  /**
   * Refreshes the bar and time labels from the player and returns the position in ms; returns 0
   * without touching anything when there is no player or a drag is running.
   */
  public long setProgress() {
    if (mPlayer == null || mDragging) {
      return 0;
    }
    LogUtil.e("mDragging", "111 = " + (int) mPlayer.getDuration() / 1000);


    // When the whole lesson is a trial and no trial length is known, the full duration becomes the
    // trial length, e.g. 305000 ms gives 305.
    if ((trialType == 2 || BaseConstants.isCanTryLessonAll) && trialDuration == 0) {
      if (mPlayer != null) {
        trialDuration = (int) mPlayer.getDuration() / 1000;
      }
    }
    // Reaching the trial end pauses and shows the purchase bar, but only once any foot video is
    // absent or skipped; a trial length of 0 pauses without showing the bar.
    if (BaseConstants.isTryWatch && mPlayer.getCurrentPosition() / 1000 >= trialDuration && !BaseConstants.userStatus) {
      if (!BaseConstants.hasVideoFoot || BaseConstants.isSkippedFoot) {
        if (chapter_popwindow != null) {
          chapter_popwindow.dismiss();
        }
        mPlayer.pause();//试看结束,暂停,显示购买栏
        setDanmuAndSpeedAndDefitionGone();
        if (likeStatus != null)
          likeStatus.closeComment();
        if (BaseConstants.isTryWatch && trialDuration == 0) {
          rl_tobuy.setVisibility(View.GONE);// 试看视频 试看结束  不显示下方购买或者加入计划栏
          if (goneWaterMark != null) {
            goneWaterMark.goneWater(false);
          }
        } else {
          rl_tobuy.setVisibility(View.VISIBLE);// 试看视频 试看结束  显示下方购买或者加入计划栏
          if (goneWaterMark != null) {
            goneWaterMark.goneWater(true);
          }
        }
      }
    }

    long position = mPlayer.getCurrentPosition();
    long duration = mPlayer.getDuration();
    if (mProgress != null) {
      if (duration > 0) {
        // use long to avoid overflow
        long pos = 1000L * position / duration;
        mProgress.setProgress((int) pos);
        if (BaseConstants.isInPip && null != pipProgressbar) {
          pipProgressbar.setProgress((int) pos);
        }
      }
      int percent = mPlayer.getBufferPercentage();
      // Buffer percentage 0–100 is multiplied by 10 to fit the 0–1000 range.
      mProgress.setSecondaryProgress(percent * 10);
      // The bar is disabled while the player is idle, preparing or failed, because there is no
      // valid duration to seek in.
      if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Idle ||
              mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing ||
              mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PrepareError) {

        mProgress.setEnabled(false);

      } else {
        mProgress.setEnabled(true);

      }
    }
    if (mEndTime != null) {
      mEndTime.setVisibility(View.VISIBLE);

      mEndTime.setText(stringForTime(duration));
    }
    if (tv_seek_totalTime != null) {
      tv_seek_totalTime.setText(stringForTime(duration));
    }
    if (mEndTimeFull != null) {
      mEndTimeFull.setVisibility(View.VISIBLE);
      mEndTimeFull.setText(stringForTime(duration));
    }
    if (mCurrentTime != null) {
      mCurrentTime.setText(stringForTime(position));

    }
    if (tv_seek_currentTime != null) {
      tv_seek_currentTime.setText(stringForTime(position));
    }
    if (mCurrentTimeFull != null) {
      mCurrentTimeFull.setText(stringForTime(position));
    }


    return position;
  }

  /**
   * Hides the controller strip; when the screen lock flag is set the full-screen bars stay as they
   * are and the method returns early.
   */
  public void hideMediaController() {
    if(null!=clickPip){
      clickPip.clickPip();
    }
    if (rlControl != null) {
      rlControl.setVisibility(View.GONE);
      rlControl.setBackgroundResource(R.color.video_rl_control_normel);
    }
    if (BaseConstants.isVerticalVideoLock) {//当有锁定按钮的时候 就让控件常态显示 不隐藏了
      return;
    }
    if (rlFsTopControl != null && rlFsTopControl.getVisibility() != View.GONE) {
      rlFsTopControl.setVisibility(View.GONE);
    }
    if (rlFsBottomControl != null && rlFsBottomControl.getVisibility() != View.GONE) {
      rlFsBottomControl.setVisibility(View.GONE);
    }
    if (rl_fs_rightcontrol != null && rl_fs_rightcontrol.getVisibility() != View.GONE) {
      rl_fs_rightcontrol.setVisibility(View.GONE);
    }
    rl_fullplay.setVisibility(View.GONE);
  }

  /**
   * Closes the speed and quality popups and the barrage input, used when playback is interrupted
   * by trial end or completion.
   */
  public void setDanmuAndSpeedAndDefitionGone() {
    if (menu_definition_window_new != null) {
      menu_definition_window_new.dismiss();
    }
    if (menu_window_new != null) {
      menu_window_new.dismiss();
    }
    if (rlBarrageInput != null){
        rlBarrageInput.setVisibility(View.GONE);
        hideSoftAndGoneBarrageInput();
    }
  }

  /**
   * Does nothing in picture-in-picture; unlocked it shows the controller for 5 seconds, locked it
   * only hides the lock overlay and schedules a fade.
   */
  public void showMediaController() {
    if (null != clickPip) {
      clickPip.clickPip();
    }
    if (BaseConstants.isInPip) {
      return;
    }
    if (!screenIsLock) {
      showMediaController(5000);
      return;
    }
    if (mLock_screen != null) {
      mLock_screen.setVisibility(View.GONE);
      if (mHandler != null) {
        mHandler.sendEmptyMessageDelayed(FADE_OUT, 5000);
      }
    }
  }

  /**
   * Shows the full or half controller, refreshes progress and buttons, restarts the progress loop
   * and reschedules the fade; since the old fade is removed first, each call extends the visible
   * time, and a timeout of 0 keeps it up.
   */
  public void showMediaController(int timeout) {
    if (lin_pip != null && BaseConstants.isSupportPIP && !BaseConstants.isInPip) {
      lin_pip.setVisibility(View.GONE);
    }
    if (isFullScreen_()) {
      if (rlControl != null) {
        rlControl.setVisibility(View.VISIBLE);
        rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg_full);
      }
      if (rl_fs_rightcontrol != null && rl_fs_rightcontrol.getVisibility() != View.VISIBLE) {
        rl_fs_rightcontrol.setVisibility(View.VISIBLE);
      }
    } else if (rlControl != null) {
      rlControl.setVisibility(View.VISIBLE);
      rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg);
    }
    if (mFrProgress != null && mFrProgress.getVisibility() != View.VISIBLE) {
      mFrProgress.setVisibility(View.VISIBLE);
    }
    if (rlFsTopControl != null && rlFsTopControl.getVisibility() != View.VISIBLE) {
      rlFsTopControl.setVisibility(View.VISIBLE);
    }
    if (rlFsBottomControl != null && rlFsBottomControl.getVisibility() != View.VISIBLE) {
      rlFsBottomControl.setVisibility(View.VISIBLE);
    }
    if ((BaseConstants.isVerticalFull || isFullScreen_()) && rl_fs_rightcontrol != null
            && rl_fs_rightcontrol.getVisibility() != View.VISIBLE) {
      rl_fs_rightcontrol.setVisibility(View.VISIBLE);
    }
    setRlFullPlay();
    setProgress();
    updatePausePlay();
    updateFullScreen();
    if (mHandler != null) {
      mHandler.removeMessages(FADE_OUT);
      mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }
    if (timeout != 0) {
      if (mHandler != null) {
        mHandler.sendEmptyMessageDelayed(FADE_OUT, timeout);
      }
    }
  }

  /**
   * Fits the surface inside the root view keeping the video's aspect ratio; the four cached sizes
   * compared here hold root width and height and video width and height.
   */
  public void adjustVideoSize() {
    if (mRootView != null) {
      if (mPlayer != null && mSurfaceView != null && (pendingSeekPosition != mPlayer.getVideoHeight()
              || selectedIndex != mPlayer.getVideoWidth() || pendingQualityPosition != mRootView.getHeight()
              || lastPosition != mRootView.getWidth())) {
        lastPosition = mRootView.getWidth();
        pendingQualityPosition = mRootView.getHeight();
        selectedIndex = mPlayer.getVideoWidth();
        pendingSeekPosition = mPlayer.getVideoHeight();
        // Unknown video sizes skip the layout but still update the caches, so the next call with a
        // real size differs and lays out.
        if (selectedIndex > 0 && pendingSeekPosition > 0) {
          ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
          // fit the video into the root view, keeping its aspect ratio
          if (lastPosition * pendingSeekPosition > pendingQualityPosition * selectedIndex) {
            lp.width = pendingQualityPosition * selectedIndex / pendingSeekPosition;
            lp.height = pendingQualityPosition;
          } else {
            lp.width = lastPosition;
            lp.height = pendingSeekPosition * lastPosition / selectedIndex;
          }
          mSurfaceView.setLayoutParams(lp);
        }
      }
    }
  }

  /**
   * Chooses the stopped-network text only for network playback in PreparingPaused, BufferingPaused
   * or PLAYING states; the text differs for no network versus non-Wi-Fi with cellular refused, and
   * for loading versus buffering.
   */
  protected void updateNetworkInfoView() {
    if (mPlayer != null && (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PreparingPaused
            || mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.BufferingPaused
            || mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PLAYING)
            && !(mPlayer.getDataSource() instanceof JalnorioSegDownloadTaskRunner)) {
      if (mNetworkInfo == null || mNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI && !allowsCellularAccess) {
        if (mNetworkInfoView != null) {
          if (mNetworkInfo == null) {
            if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PreparingPaused) {
              mNetworkInfoView.setText("无法连接网络，视频加载已经停止!");
            } else {
              mNetworkInfoView.setText("无法连接网络，视频缓冲已经停止!");
            }
          } else if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PreparingPaused) {
            mNetworkInfoView.setText("检测到现在使用的是非WIFI网络，视频加载已经停止!");
          } else {
            mNetworkInfoView.setText("检测到现在使用的是非WIFI网络,视频缓冲已经停止!");
          }
          mNetworkInfoView.setVisibility(View.GONE);
        }
        return;
      }
    }
    if (mNetworkInfoView != null) {
      mNetworkInfoView.setVisibility(View.GONE);
    }
  }

    /**
     * Central state handler: prepared items go through lock, purchase, trial and file-status gates
     * before start, completion goes to playComplete, and every call ends by refreshing loading,
     * progress, network and pause state.
     */
    @Override
    public void onPlaybackStateChange(JalnorioMediaPlayer mediaPlayer) {


        if (mPrepareFailed != null) {
            if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PrepareError) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", "视频");
                    jsonObject.put("login_id", BaseConstants.LoginId);
                    jsonObject.put("item_id", BaseConstants.itemID);
                    if (mVerticalVideoDirectoryModel != null) {
                        jsonObject.put("course_id", mVerticalVideoDirectoryModel.getCourseAdVideo().getCourseId() + "");
                    }
                    jsonObject.put("message", "视频初始化失败");


                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                mPrepareFailed.setVisibility(View.GONE);
            } else {
                mPrepareFailed.setVisibility(View.GONE);
            }
        }

        // The Prepared branch may return early from several gates, which also skips the common
        // refresh at the end of the method.
        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Prepared) {


            if (mPlayer != null) {

                // Level rules apply first; the default highlight colour is replaced by the theme
                // colour when it has the #RRGGBB form.
                if (BaseConstants.rushLevel) {
                    String mThemColor = "#21C761";
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        mThemColor = BaseConstants.THEMECOLOR_STRING;
                    }

                    if (chapter_popwindow != null && chapter_popwindow.isShowing()) {
                        chapter_popwindow.dismiss();
                    }

                    // Without an item model the method returns before any start logic runs.
                    if (verticalVideoItemModel == null) {
                        return;
                    }

                    // Locked items show a message with the challenge number highlighted, then
                    // pause and release the player so playback cannot begin.
                    if (verticalVideoItemModel.isLockStatus()) {


                        // Non-playable push types get the longer text; "内容未解锁\n请回到【目录】，先完成" is 17
                        // characters, so the number starts at offset 17 and one or two digits are
                        // highlighted.
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            int digits = 1;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                digits = 1;
                            } else {
                                digits = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁\n请回到【目录】，先完成" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (digits == 1) {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 17, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 17, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }


                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());

                            button_study.setVisibility(View.VISIBLE);
                        } else {
                            int digits = 1;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                digits = 1;
                            } else {
                                digits = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            // In "内容未解锁，请先完成第" the number starts at character 11.
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁，请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (digits == 1) {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 11, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 11, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayer.pause();
                        mPlayer.release();

                        return;
                    }


                    // Items flagged and prohibited from learning, other than the placement item,
                    // get the same block with shorter texts.
                    if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {

                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            int digits = 1;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                digits = 1;
                            } else {
                                digits = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            // "请回到【目录】，先完成第" is 12 characters long; a longer number is highlighted
                            // up to the end of the text, including "关".
                            SpannableStringBuilder builder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (digits == 1) {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 12, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }


                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        } else {
                            int digits = 1;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                digits = 1;
                            } else {
                                digits = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            // In "请先完成第" the number starts at character 5.
                            SpannableStringBuilder builder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (digits == 1) {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayer.pause();
                        mPlayer.release();
                        return;

                    }

                }

                // Users who neither own the course nor are in a trial see the purchase bar without
                // the buy text, and the player is paused before returning.
                if (!BaseConstants.userStatus && !BaseConstants.isTryWatch) {
                    if (chapter_popwindow != null && chapter_popwindow.isShowing()) {
                        chapter_popwindow.dismiss();
                    }

                    if (ibBigplay != null) {
                        ibBigplay.setVisibility(View.GONE);
                    }

                    rl_tobuy.setVisibility(View.VISIBLE);
                    if (goneWaterMark!=null){
                        goneWaterMark.goneWater(true);
                    }
                    tv_buy.setVisibility(View.GONE);


                    mPlayer.pause();
                    return;
                }else{
                    // Items whose file video status is "1" are paused after head and foot flags
                    // are reset, then show the head-skip messages and return before quality setup
                    // and auto start.
                    if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                        if (!(BaseConstants.rushLevel && verticalVideoItemModel.isProhibitLearn())) {

                            BaseConstants.isPlayingVideoHead = false;
                            BaseConstants.isPlayingVideoFoot = false;
                            if (complete != null) {
                                complete.prepared(isComplete);
                            }


                            pause();

                            if (mType.equals("video")) {
                                mSubtitle.setGravity(Gravity.CENTER_VERTICAL);

                                int padding = DisplayUtils.dp2px(BaseConstants.mainActivity, mPlayer.getVideoHeight() / 2);
                                mSubtitle.setPadding(0, padding, 0, 0);

                                RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                // Removing and re-adding the subtitle puts it last in the root's
                                // children, so it draws above the video with full width.
                                mRootView.removeView(mSubtitle);
                                mRootView.addView(mSubtitle, vp);

                                if (BaseConstants.isSkippedHead && !BaseConstants.isPlayingVideoHead) {

                                    if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                        //当前正文视频已解锁
                                        if (BaseConstants.hasVideoHead) {
                                            ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文。");
                                        }
                                    } else {
                                        //当前正文视频未解锁
                                        if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
                                            //片头解锁
                                            if (BaseConstants.hasVideoHead) {
                                                ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                                            }
                                        } else {
                                            //片头未解锁
                                            if (!TextUtils.isEmpty(seekTime)) {
                                                if (Integer.parseInt(seekTime) == 0) {//只在片头开始播放时提示
                                                    addNotice("已为您自动跳过片头, ", true);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    //没有开启自动跳过片头

                                    if (verticalVideoItemModel != null && !verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                        //当前正文视频未解锁
                                        if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
                                            //片头解锁
                                            ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                                        }
                                    }

                                }

                                if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                    pause();
                                }
                            }
                            return;
                        }

                    }

                    // Trial viewers are blocked at once when lessonStatus is 0; otherwise the bar
                    // hides, and a whole-lesson trial takes the full duration as trial length for
                    // the hint text.
                    if (!BaseConstants.userStatus && BaseConstants.isTryWatch) {
                        if (lessonStatus == 0) {
                            rl_tobuy.setVisibility(View.VISIBLE);
                            if (goneWaterMark!=null){
                                goneWaterMark.goneWater(true);
                            }

                            tv_buy.setVisibility(View.GONE);
                            mPlayer.pause();
                        } else {
                            rl_tobuy.setVisibility(View.GONE);
                            if (goneWaterMark!=null){
                                goneWaterMark.goneWater(false);
                            }
                            if (trialType == 2) {
                                trialDuration = (int) (mPlayer.getDuration() / 1000);
                                if (getType().equals("audio")) {
                                    tv_try.setText("试听" + cal(trialDuration) + "，学习全部课程内容请 ");
                                } else {
                                    tv_try.setText("试看" + cal(trialDuration) + "，学习全部课程内容请 ");
                                }

                            }
                        }
                    }


                    String[] mVideoQualities = mPlayer.getQualityLevels();
                    int mCurrentQuality = mPlayer.getCurrentQuality();
                    ArrayList<String> mQualityName = new ArrayList<>();

                    if (mVideoQualities != null) {
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getStringData(getActivity(), "json_big_speed", ""))) {
                            mTvRatio.setText(SharedPreferencesUtil.getStringData(getActivity(), "json_big_speed", "") + "X");
                        }
                        mTvRatio.setText(1.0 + "X");
                    }

                    if (timeInterface != null) {
                        timeInterface.getJsonTimeTotal(mPlayer.getDuration());
                    }


                    // A non-zero resume position produces a notice, e.g. 125000 ms passes 125
                    // seconds to the time formatter.
                    if (mPlayer.getCurrentPosition() != 0) {
                        addNotice("正在为您定位至" + TimeFormatUtils.convertSecToTimeString((int) (mPlayer.getCurrentPosition() / 1000)), false);
                    }

                    // Seeking to the current position syncs the barrage view and clears
                    // isComplete.
                    seekTo((int) mPlayer.getCurrentPosition());


                }

            }


            // The mute notice is evaluated on each Prepared event, including paths that skipped
            // the block above.
            if (SystemUtils.isOpenStreamVolume(BaseConstants.mainActivity)) {
                addNotice("当前处于静音状态", false);
            }

            if (mQualityLevel != null) {
                if (mediaPlayer.getQualityLevels() != null && mediaPlayer.getQualityLevels().length >= 2) {
                    mQualityLevel.setText(mediaPlayer.getQualityLevels()[mediaPlayer.getCurrentQuality()]);
                    mQualityLevel.setVisibility(View.GONE);
                } else {
                    mQualityLevel.setVisibility(View.GONE);
                }
            }

            // Auto start waits while a head video is playing.
            if (mPlayWhenReady && !BaseConstants.isPlayingVideoHead) {
                mediaPlayer.start();
            }

            LogUtil.w("JsonPlayPlayerFragVertical", "onLoading1 removeMessages Prepared: ");
            // Prepared means loading finished, so the 5-second buffering fallback (message 7) is
            // cancelled.
            if (mHandler != null) {
                mHandler.removeMessages(7);
            }
            ibBigplay.setVisibility(View.GONE);
            if (rlCompletion != null && rlCompletion.getVisibility() == View.VISIBLE) {
                rlCompletion.setVisibility(View.GONE);
            }

            if (rlPlayNext != null && rlPlayNext.getVisibility() == View.VISIBLE) {
                rlPlayNext.setVisibility(View.GONE);
            }

            if (flPlayNext != null && flPlayNext.getVisibility() == View.VISIBLE) {
                flPlayNext.setVisibility(View.GONE);
            }
            setRlFullPlay();
            setRlFullPlayParams();
            if (mType.equals("video")) {
                mSubtitle.setGravity(Gravity.CENTER_VERTICAL);
                int padding = DisplayUtils.dp2px(BaseConstants.mainActivity, mPlayer.getVideoHeight() / 2);
                mSubtitle.setPadding(0, padding, 0, 0);

                RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                mRootView.removeView(mSubtitle);
                mRootView.addView(mSubtitle, vp);

                if (BaseConstants.isSkippedHead && !BaseConstants.isPlayingVideoHead) {

                    if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                        //当前正文视频已解锁
                        if (BaseConstants.hasVideoHead) {
                            ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文。");
                        }
                    } else {
                        //当前正文视频未解锁
                        if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
                            //片头解锁
                            if (BaseConstants.hasVideoHead) {
                                ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                            }
                        } else {
                            //片头未解锁
                            if (!TextUtils.isEmpty(seekTime)) {
                                if (Integer.parseInt(seekTime) == 0) {//只在片头开始播放时提示
                                    addNotice("已为您自动跳过片头, ", true);
                                }
                            }
                        }
                    }
                } else {
                    //没有开启自动跳过片头

                    if (verticalVideoItemModel != null && !verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                        //当前正文视频未解锁
                        if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
                            //片头解锁
                            ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                        }
                    }

                }


                if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                    pause();
                }
            }


        }


        // Completion handling is delegated to playComplete.
        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PlaybackCompleted) {
            //播放完成
            playComplete();
        }

        // On PLAYING the subtitle is moved to half the video height plus 100 px, e.g. 460 for a
        // 720 px video, and the host is told; this only happens when a completion listener is set.
        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PLAYING) {
            if (complete != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSubtitle.getLayoutParams();
                layoutParams.topMargin = mPlayer.getVideoHeight() / 2 + 100;
                mSubtitle.setLayoutParams(layoutParams);
                complete.play();

                LogUtil.w("JsonPlayPlayerFragVertical", "onLoading2 removeMessages PLAYING: ");
                if (mHandler != null) {
                    mHandler.removeMessages(7);
                }
            }


        }

        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Paused) {
            if (complete != null) {
                complete.pause();
            }

        }

        // Buffering schedules message 7 after 5 seconds; Prepared, PLAYING and BufferingPaused
        // cancel it, so it fires only if buffering lasts that long.
        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering) {
            LogUtil.w("JsonPlayPlayerFragVertical", "onLoading3 Buffering: ");

            if (mHandler != null) {
                mHandler.removeMessages(7);
                mHandler.sendEmptyMessageDelayed(7, 5000);
            }
        }

        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.BufferingPaused) {
            LogUtil.w("JsonPlayPlayerFragVertical", "onLoading4 removeMessages BufferingPaused: ");
            if (mHandler != null) {
                mHandler.removeMessages(7);
            }
        }


        // Buffering or preparing starts message 1, which polls the download speed once a second;
        // other states stop it and report Prepared to the host.
        if (mLoadingView != null) {
            if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering || mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing) {

                mLoadingView.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1);
                }
            } else {

                mLoadingView.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.removeMessages(1);
                }

                if (complete != null && mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Prepared) {
                    complete.prepared(isComplete);
                }
            }
        }


        // Common refresh for every state change, after any early return above has been passed.
        updateBackGroundView();

        setProgress();
        updatePausePlay();

        updateShouldAllowNetworkLoading();
        updatePausedOrPlay();


    }

    /**
     * Handles the end of playback: unlocks, blocks trial users, and either hands over to the host
     * (foot video or picture-in-picture) or shows the completion panel with its countdown.
     */
    protected void playComplete() {
        // Message 8 re-checks the audio animation 500 ms later.
        if (mHandler != null)
            mHandler.sendEmptyMessageDelayed(8, 500);
        JalnorioJsonPlayPlayerFragmentVertical.screenIsLock = false;
        BaseConstants.isVerticalVideoLock = false;
        ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
        // Trial users whose trial is not the whole lesson are paused and shown the purchase bar
        // instead of any completion UI.
        if (BaseConstants.isTryWatch && !BaseConstants.userStatus && trialType != 2) {
            pause();
            rl_tobuy.setVisibility(View.VISIBLE);
            if (goneWaterMark != null) {
                goneWaterMark.goneWater(true);
            }
            return;
        }
        setDanmuAndSpeedAndDefitionGone();
        // In picture-in-picture, or when a foot video exists and was not skipped for a video item,
        // notices are cleared and the host is told of completion.
        if (BaseConstants.isInPip
                || (BaseConstants.hasVideoFoot && !BaseConstants.isSkippedFoot
                && !getType().equals("audio"))) {//有片尾或者没有跳过片尾
            if (videoNoticeAdapter != null)
                videoNoticeAdapter.removeAllNotice();
            seekTime = "0";
            if (mLoadingView != null)
                mLoadingView.setVisibility(View.GONE);
            iv_pip_pause.setImageResource(R.mipmap.pip_play);
            rlCompletion.setVisibility(View.GONE);
            complete.complete(mPlayer.getCurrentPosition(), this.mPlayer.getDuration(), false);
            // The last item outside picture-in-picture also gets the replay panel through message
            // 10 one second later.
            if (!BaseConstants.isInPip && BaseConstants.viewPagerPosition >= BaseConstants.viewPagerVideoSize - 1) {//播放最后一个视频
                if (mHandler != null)
                    mHandler.sendEmptyMessageDelayed(10, 1000);
            }
            // The player is rewound and left paused so a later return starts from the beginning.
            seekTo(0);
            pipPause();
        } else {//直接显示播放完成的UI
            // The normal path shows the like controls and the completion panel, rewinds barrages
            // and pauses them through message 9 after 500 ms.
            llFsRightLikeControl.setVisibility(View.VISIBLE);
            hideSoftAndGoneBarrageInput();
            showCompleteProgressUI();
            seekTime = "0";
            if (danmakuView != null)
                danmakuView.seekTo(0L);
            if (mHandler != null)
                mHandler.sendEmptyMessageDelayed(9, 500);
            if (mLoadingView != null)
                mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the countdown handler with this fragment as callback on the calling thread's looper
     * and queues the first tick 50 ms later.
     */
    private void initCircleProgress() {
        mCompleteCircleProgressHandler = new Handler(this);
        mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1, 50);
    }

    public void updateBackGroundView() {
        if (mBackGroundView != null) {
            if (mPlayer != null && (mPlayer.getVideoWidth() <= 0 ||
                    mPlayer.getVideoHeight() <= 0 ||
                    mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Idle ||
                    mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing)) {
                mBackGroundView.setVisibility(View.GONE);
            } else {
                mBackGroundView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Video size changes re-fit the surface.
     */
    @Override
    public void onVideoSizeChanged(JalnorioMediaPlayer mp) {
        updateBackGroundView();
        adjustVideoSize();
    }

    /**
     * Subtitles are hidden instead of updated while in picture-in-picture.
     */
    @Override
    public void onSubtitle(JalnorioMediaPlayer mp, String subtitle) {
        if (!BaseConstants.isInPip)
            mSubtitle.setText(subtitle);
        else
            mSubtitle.setVisibility(View.GONE);

    }

    /**
     * Root layout changes re-fit the surface too; adjustVideoSize does nothing when no size has
     * changed.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        adjustVideoSize();
    }

    /**
     * Buffering text shows the download speed; for a segment download task that is not running
     * only "正在缓冲..." appears, and a preparing player overrides the text with "正在加载...".
     */
    public void updateBufferingUI() {
        if (mDownloadSpeed != null && mPlayer != null) {
            if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering) {
                Object dataSource = mPlayer.getDataSource();
                if (dataSource != null && dataSource instanceof JalnorioSegDownloadTaskRunner) {
                    JalnorioSegDownloadTaskRunner runner = (JalnorioSegDownloadTaskRunner) dataSource;
                    if (runner.getDownloadState() != DownloadState.Running) {
                        mDownloadSpeed.setText("正在缓冲...");
                        return;
                    } else {
                        mDownloadSpeed.setText(String.format("正在缓冲...%s", getSpeedStr(mPlayer.getDownloadSpeed())));
                    }
                } else {
                    mDownloadSpeed.setText(String.format("正在缓冲...%s", getSpeedStr(mPlayer.getDownloadSpeed())));
                }
            }

            if (mPlayer != null && mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing) {
                mDownloadSpeed.setText("正在加载...");
            }
        }
    }

    /**
     * Applies lifecycle pause and resume to playback, skipped for file-status "1" items, for users
     * without access and while the course data failed to load.
     */
    public void updatePausedOrPlay() {
        if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
            return;
        }
        // 如果用户没有购买或者不是试看的视频，也不能自动播放
        if (!BaseConstants.userStatus && !BaseConstants.isTryWatch) {
            return;
        }

        if (BaseConstants.playerSubjectStatus) {// 课程接口未成功获取不进行任何播放操作
            return;
        }
        // A pause remembers that playback should resume; a later resume acts only if that was
        // remembered, so a resume with no preceding pause changes nothing.
        if (mPaused) {
            should_start_when_resume = true;
            if (BaseConstants.isInPip)
                ibBigplay.setVisibility(View.GONE);
            setPlayState();
        } else {
            if (should_start_when_resume) {
                should_start_when_resume = false;
                // Returning from picture-in-picture presses the floating window's close button
                // before playback state is reapplied.
                if (BaseConstants.isInPip) {
                    PIPWindowManager.getInstance().getIvClose().performClick();
                }
                setPlayState();
            }
        }
    }

    /**
     * Sets player and barrage state from mPaused and the global pause, head and foot flags, and
     * keeps the big play button and picture-in-picture icon in step.
     */
    private void setPlayState() {
        if (mPaused) {
            // When the fragment pauses in picture-in-picture, a playing video keeps playing; only
            // a stopped one is paused explicitly.
            if (BaseConstants.isInPip) {
                if (!mPlayer.isPlaying()) {
                    if (mPlayer != null) {
                        mPlayer.pause();
                    }
                    if (danmakuView != null) {
                        danmakuView.pause();
                    }
                    ibBigplay.setVisibility(View.GONE);
                    iv_pip_pause.setImageResource(R.mipmap.pip_play);
                } else {
                    mPlayer.start();
                    if (danmakuView != null) {
                        danmakuView.resume();
                    }
                    ibBigplay.setVisibility(View.GONE);
                    iv_pip_pause.setImageResource(R.mipmap.pip_pause);

                }
            } else {
                if (mPlayer != null) {
                    mPlayer.pause();
                }
                if (danmakuView != null) {
                    danmakuView.pause();
                }
            }

            if (!BaseConstants.isInPip) {
                ibBigplay.setVisibility(View.VISIBLE);
            }
        } else {
            // On resume, a user pause or a playing head or foot video keeps playback paused with
            // the big play button shown.
            if (BaseConstants.isPaused || BaseConstants.isPlayingVideoFoot || BaseConstants.isPlayingVideoHead) {
                if (mPlayer != null) {
                    mPlayer.pause();
                }
                if (danmakuView != null) {
                    danmakuView.pause();
                }
                if (ibBigplay != null) {
                    ibBigplay.setVisibility(View.VISIBLE);
                }
                changeLayout(true);
            } else {
                // Otherwise playback resumes unless the continue-study dialog is open; the big
                // play button hides either way.
                if (!BaseConstants.continueStudyDialogIsShow) {
                    if (mPlayer != null) {
                        mPlayer.start();
                    }
                    if (danmakuView != null) {
                        danmakuView.start();
                    }
                }
                if (ibBigplay != null) {
                    ibBigplay.setVisibility(View.GONE);
                }
                changeLayout(false);
            }
            iv_pip_pause.setImageResource(R.mipmap.pip_pause);
        }
    }

    /**
     * Clears the paused flag, closes picture-in-picture if open, resumes barrages for a playing
     * video and shows the landscape pause panel when unlocked, then reapplies playback state.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPaused = false;
        if (BaseConstants.isInPip) {
            if (danmakuView != null)
                danmakuView.setVisibility(View.VISIBLE);
            PIPWindowManager.getInstance().getIvClose().performClick();
        } else {
            if (danmakuView != null) {
                if (danmakuView.getVisibility() == View.VISIBLE) {
                    if (mPlayer.isPlaying()) {
                        danmakuView.resume();
                    }
                }
            }
            if (isFullScreen_() && !screenIsLock) {
                rl_fullplay.setVisibility(View.VISIBLE);
                setRlFullPlayParams();
            }
        }
        updatePausedOrPlay();
    }

    /**
     * The record is saved before mPaused changes and playback pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoRecordListener != null) {
            videoRecordListener.saveRecord();
        }
        mPaused = true;
        updatePausedOrPlay();
    }

    public void setVideoRecordListener(JalnorioVideoRecordListener videoRecordListener) {
        this.videoRecordListener = videoRecordListener;
    }

    /**
     * Single click dispatcher for all controls bound in initViews, branching on view id.
     */
    @Override
    public void onClick(View v) {
        // While the completion countdown is shown, only cancel, replay, play-next and
        // replay-from-start respond.
        if (BaseConstants.isShowCompletionProgress &&(v.getId() != R.id.rl_cancelplaynext && v.getId()!=R.id.iv_full_replay && v.getId()!=R.id.fl_playnext&&v.getId()!=R.id.iv_full_prev)) {
            return;
        }
        // The three play buttons toggle playback and also set the global pause flag that
        // setPlayState honours on resume.
        if (v.getId() == R.id.mediacontroller_play_pause || v.getId() == R.id.mediacontroller_play_pause_full || v.getId() == R.id.ib_bigplay) {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    changeLayout(true);
                    BaseConstants.isPaused = true;
                    mPlayer.pause();
                    iv_pip_pause.setImageResource(R.mipmap.pip_play);
                    if (danmakuView != null) {
                        danmakuView.pause();
                    }
                    ibBigplay.setVisibility(View.VISIBLE);
                } else {
                    changeLayout(false);
                    iv_pip_pause.setImageResource(R.mipmap.pip_pause);
                    BaseConstants.isPaused = false;
                    mPlayer.start();
                    if (danmakuView != null) {
                        danmakuView.resume();
                    }
                    ibBigplay.setVisibility(View.GONE);
                }
                showMediaController();
            }

        } else if (v.getId() == R.id.pip_forward) {
            // Picture-in-picture forward jumps 5 seconds, clamped to the duration: at 178000 of
            // 180000 it seeks to 180000.
            if (mPlayer.getCurrentPosition() + 5000 >= mPlayer.getDuration()) {
                mPlayer.seekTo(mPlayer.getDuration());
            } else {
                mPlayer.seekTo(mPlayer.getCurrentPosition() + 5000);
            }
        } else if (v.getId() == R.id.tv_buy || v.getId() == R.id.button_buy) {
            // Before handing over to the purchase flow the screen is unlocked, turned to portrait
            // and paused.
            if (screenIsLock) {
                BaseConstants.isVerticalVideoLock = false;
                screenIsLock = false;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
                rlFsTopControl.setVisibility(View.VISIBLE);
                llFsRightLikeControl.setVisibility(View.VISIBLE);
                rlFsBottomControl.setVisibility(View.VISIBLE);
                showMediaController();
            }
            if (isFullScreen() && getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            pause();
            if (buy_status != null) {
                buy_status.buy();
            }
        } else if (v.getId() == R.id.button_study) {
            // Study button: sends the user to the item that must be finished first, within the
            // list for playable types or through the level listener for other types.
            if (rl_tobuy != null && rl_tobuy.getVisibility() == View.VISIBLE) {
                rl_tobuy.setVisibility(View.GONE);
            }
            JSONObject jsonObject = new JSONObject();
            if (verticalVideoItemModel != null) {
                if (verticalVideoItemModel.isLockStatus()) {
                    //限制
                    if (((verticalVideoItemModel.getPushItemType().equals("courseware")) || (verticalVideoItemModel.getPushItemType().equals("video")) || (verticalVideoItemModel.getPushItemType().equals("audio")) || ((verticalVideoItemModel.getPushItemType().equals("video_video"))) || (verticalVideoItemModel.getPushItemType().equals("video_image")))) {
                        if (callPositionRush != null) {
                            callPositionRush.call_positionRush(((verticalVideoItemModel)).getItemPosition());
                        }
                    } else {
                        if (VideoConfig.sLevelToLearnEventListener != null) {
                            try {
                                jsonObject.put("id", verticalVideoItemModel.getPushItemId());
                            } catch (Exception e) {
                            }
                            VideoConfig.sLevelToLearnEventListener.success(jsonObject, false);
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            Bundle bundle = new Bundle();
                            Tools.getInstance().listener.onController(20022, bundle);
                        }

                    }
                } else if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn()) {
                    if (!(verticalVideoItemModel.getItemId()).equals(VideoConfig.placeMentModel.getItemId())) {
                        if (!verticalVideoItemModel.getPushItemType().equals("courseware") && !verticalVideoItemModel.getPushItemType().equals("video") && !verticalVideoItemModel.getPushItemType().equals("audio") && !verticalVideoItemModel.getPushItemType().equals("video_video") && !verticalVideoItemModel.getPushItemType().equals("video_image")) {
                            if (VideoConfig.sLevelToLearnEventListener != null) {
                                if(verticalVideoItemModel != null) {
                                    try {
                                        jsonObject.put("id", verticalVideoItemModel.getPushItemId());
                                    } catch (Exception e) {
                                    }
                                }
                                VideoConfig.sLevelToLearnEventListener.success(jsonObject, false);
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                Bundle bundle = new Bundle();
                                Tools.getInstance().listener.onController(20022, bundle);
                            }
                        } else {
                            if (callPositionRush != null) {
                                callPositionRush.call_positionRush(verticalVideoItemModel.getItemPosition());
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.rl_replay_buy) {
            // Trial replay: hides the purchase bar, shows the trial hint again, restarts from the
            // beginning and hides the hint after 5 seconds.
            rl_tobuy.setVisibility(View.GONE);
            if (goneWaterMark != null) {
                goneWaterMark.goneWater(false);
            }
            tv_try.setVisibility(View.VISIBLE);
            tv_buy.setVisibility(View.VISIBLE);
            rl_tryWatch.setVisibility(View.VISIBLE);
            AnimationUtils.translateAnimationTry(rl_tryWatch, -1.1f, 0.01f);
            if (ibBigplay != null) {
                ibBigplay.setVisibility(View.GONE);
                changeLayout(false);
            }
            replayCurrentVideo();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_try.setVisibility(View.GONE);
                    AnimationUtils.translateAnimationTry(rl_tryWatch, 1.75f, -0.05f);

                }
            }, 5000);
        } else if (v.getId() == R.id.pip_pause) {
            // Picture-in-picture pause toggle; the resume path also clears the global pause flag.
            if (mPlayer.isPlaying()) {
                pipPause();
            } else {
                BaseConstants.isPaused = false;
                mPlayer.start();
                if (ibBigplay != null && ibBigplay.getVisibility() == View.VISIBLE) {
                    ibBigplay.setVisibility(View.GONE);
                }
                changeLayout(false);
                iv_pip_pause.setImageResource(R.mipmap.pip_pause);
            }
        } else if (v.getId() == R.id.pip_rewind) {
            // Picture-in-picture rewind jumps 5 seconds back, stopping at 0; at 3000 ms it seeks
            // to 0.
            if (mPlayer.getCurrentPosition() > 5000) {
                mPlayer.seekTo(mPlayer.getCurrentPosition() - 5000);
            } else {
                mPlayer.seekTo(0);
            }
        } else if (v.getId() == R.id.back_to) {

            // The title bar back button notifies the host controller for these product modes, then
            // leaves landscape or pulls the screen.
            if (BaseConstants.isZHKT || BaseConstants.isZHKS) {
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    Tools.getInstance().listener.onController(20024, bundle);
                }
            }
            if (isFullScreen()) {
                if (BaseConstants.isHorizontalScreen) {
                    Bundle bundle = new Bundle();
                    Tools.getInstance().listener.onController(20022, bundle);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ll_control_title_view.setVisibility(View.GONE);
                    updateFullScreen();
                }
            } else {
                ScreenManager.pullScreen();
            }
        } else if (v.getId() == R.id.tv_ratio || v.getId() == R.id.tv_ratio_full) {
            // Speed and quality popups also re-show the controller so its fade timer restarts.
            choicePlaySpeedPopwindow_new();
            showMediaController();
        } else if (v.getId() == R.id.tv_resolution || v.getId() == R.id.tv_resolution_full) {
            choiceDefinitionPopWindow_new();
            showMediaController();
        } else if (v.getId() == R.id.rl_videotitle) {
            // Title tap skips whichever of head or foot is playing, and the host is sent a
            // completion for the current position.
            if (BaseConstants.isPlayingVideoHead) {
                BaseConstants.isSkippedHead = true;
            } else if (BaseConstants.isPlayingVideoFoot) {
                BaseConstants.isSkippedFoot = true;
            }
            //视频片头、片尾跳过
            if (complete != null) {
                complete.complete(mPlayer.getCurrentPosition(), mPlayer.getDuration(), false);
            }
        } else if (v.getId() == R.id.ib_feedback || v.getId() == R.id.ib_feedback_buy || v.getId() == R.id.ib_feedback_study) {
            // All three feedback buttons share the same callback.
            if (feedBackCallBack != null) {
                feedBackCallBack.feedback();
            }
        } else if (v.getId() == R.id.ib_screenshot) {
        } else if (v.getId() == R.id.ib_back || v.getId() == R.id.ib_back_buy || v.getId() == R.id.ib_back_study) {
            // A back press while the comment panel is open only clears that flag.
            if (BaseConstants.isShowCommentPopup) {
                BaseConstants.isShowCommentPopup = false;
                return;
            }
            BaseConstants.isVerticalConfigurationChanged = false;
            // Back from either full mode: from landscape it returns to portrait with
            // isClickFullPrev set, from portrait full mode it flips that mode off; both refresh
            // layouts and re-check the audio animation after 500 ms.
            if (BaseConstants.isVerticalFull || isFullScreen_()) {
                if (isFullScreen_()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    //关闭全屏
                    BaseConstants.isVerticalFull = false;
                    BaseConstants.isClickFullPrev = true;
                    setVerticalVideoView();
                    setLlSeektimeParams();
                    if (mFullScreenHandler != null) {
                        mFullScreenHandler.toggleFullScreen_();
                    }
                } else {
                    ibShowchaper.setVisibility(View.VISIBLE);
                    if (BaseConstants.signStatus) {
                        ibSignframe.setVisibility(View.VISIBLE);
                    } else {
                        ibSignframe.setVisibility(View.GONE);
                    }
                    BaseConstants.isVerticalFull = !BaseConstants.isVerticalFull;
                    setLlSeektimeParams();
                    mFullScreenHandler.toggleFullScreen_();
                    setVerticalVideoView();

                    hideMediaController();
                }
                initRlSeekRelativeLayout();

                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(8, 500);
                }

            } else {
                // Back from the normal layout turns to portrait and passes control to the host
                // listener.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Bundle bundle = new Bundle();
                Tools.getInstance().listener.onController(20022, bundle);
            }
        } else if (v.getId() == R.id.rl_imagebarrage|| v.getId() == R.id.ib_barrage_full || v.getId() == R.id.ib_barrage) {
            // Toggles barrage visibility when the switch allows it; showing them again seeks the
            // barrage view to the player time first.
            if (BaseConstants.bulletSwitch) {
                if (mIsOpenBarrage) {
                    danmakuView.setVisibility(View.GONE);
                    ibBarrage.setImageResource(R.mipmap.verticalvideo_barrage);
                    ibBarrageFull.setImageResource(R.mipmap.fullscreen_barrage);
                } else {
                    danmakuView.setVisibility(View.VISIBLE);
                    danmakuView.seekTo(mPlayer.getCurrentPosition());
                    String color = BaseConstants.THEMECOLOR_STRING.replace("#", "");
                    ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "verticalvideo_openbarrage_".concat(color), "mipmap"));
                    ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "fullscreen_openbarrage_".concat(color), "mipmap"));
                }
                mIsOpenBarrage = !mIsOpenBarrage;

            } else {
                if(mActivity != null) {
                    Toast.makeText(mActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(BaseConstants.mainActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
                }
            }
        }else if (v.getId() == R.id.rl_barrage || v.getId() == R.id.rl_barrage_full) {
            // Tapping the barrage bar sets the tap flag before opening the release input.
            isClickEtBarrage = true;
            showEtBarrageRelease();
        }else if (v.getId() == R.id.iv_send_barrage) {
            // Non-empty text is sent with a time point one second after the current second; the
            // controller is hidden either way.
            String content =  etBarrageRelease.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                if (likeStatus != null) {
                    likeStatus.sendBarrage(content, (int) mPlayer.getCurrentPosition() / 1000 + 1);
                }
                rlFsBottomControl.setVisibility(View.VISIBLE);
                hideSoftAndGoneBarrageInput();
            }
            hideMediaController();
        } else if (v.getId() == R.id.ib_airplay) {
            // Picture-in-picture needs the overlay permission on API 23 and later; without it a
            // dialog offers to open the system settings screen.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(BaseConstants.mainActivity)) {
                    new AlertDialog.Builder(BaseConstants.mainActivity)
                            .setMessage(R.string.pip_overlay_permission_dialog)
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(VideoConfig.sPipStatusEventListener != null) {
                                        JSONObject data = new JSONObject();
                                        try {
                                            data.put("status",true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        VideoConfig.sPipStatusEventListener.success(data,false);
                                    }
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + BaseConstants.mainActivity.getPackageName()));
                                    BaseConstants.mainActivity.startActivityForResult(intent, 1234);
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                } else {
                    if(VideoConfig.sPipStatusEventListener != null) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("status",true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        VideoConfig.sPipStatusEventListener.success(data,false);
                    }
                    // With permission: hides the controller, marks picture-in-picture, starts
                    // playback, shows seek buttons only under drag control, tints a 0–1000
                    // progress bar and floats the player view.
                    hideMediaController();
                    BaseConstants.isInPip = true;
                    mPlayer.start();
                    iv_pip_pause.setImageResource(R.mipmap.pip_pause);
                    if (!BaseConstants.dragControl) {
                        iv_pip_forword.setVisibility(View.GONE);
                        iv_pip_rewind.setVisibility(View.GONE);
                    } else {
                        iv_pip_forword.setVisibility(View.VISIBLE);
                        iv_pip_rewind.setVisibility(View.VISIBLE);
                    }
                    pipProgressbar.setVisibility(View.VISIBLE);
                    pipProgressbar.setMax(1000);
                    LayerDrawable layerDrawable = (LayerDrawable) pipProgressbar.getProgressDrawable();

                    ColorDrawable colorDrawable = new ColorDrawable();
                    if(BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7){
                        colorDrawable.setColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
                    }else{
                        colorDrawable.setColor(getResources().getColor(R.color.theme_color));
                    }
                    // The progress layer becomes a horizontal clip of a plain theme-coloured
                    // drawable.
                    layerDrawable.setDrawableByLayerId(android.R.id.progress, new ClipDrawable(colorDrawable, Gravity.START, ClipDrawable.HORIZONTAL));

                    layoutParams = PIPWindowManager.getInstance().getWindowLayoutParams(1);
                    closeLayoutParams = PIPWindowManager.getInstance().getWindowLayoutParams(2);
                    returnLayoutParams = PIPWindowManager.getInstance().getWindowLayoutParams(3);
                    if (mBigVideoPlayerView != null) {
                        showFloatingWindow(mBigVideoPlayerView);
                    }
                }
            }
        }
        else if (v.getId() == R.id.ib_comment) {
            likeStatus.openComment();
        } else if (v.getId() == R.id.ib_lock) {
            // Lock toggle: unlocking restores the bars and controller, locking cancels the pending
            // fade, hides everything and shows a one-time notice.
            if (screenIsLock) {
                BaseConstants.isVerticalVideoLock = false;
                screenIsLock = false;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
                rlFsTopControl.setVisibility(View.VISIBLE);
                llFsRightLikeControl.setVisibility(View.VISIBLE);
                rlFsBottomControl.setVisibility(View.VISIBLE);
                showMediaController();
            } else {
                BaseConstants.isVerticalVideoLock = true;
                if (mHandler != null) {
                    mHandler.removeMessages(3);
                }
                screenIsLock = true;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_lock));
                clickLockHideController();
                addNotice("已锁屏" , false);
                ibBigplay.setVisibility(View.GONE);
            }

        } else if (v.getId() == R.id.rl_cancelplaynext) {
            //取消自动播放进度
            BaseConstants.isShowCompletionProgress = false;
            // Cancelling autoplay stops the countdown at 0, rewinds to the start and hides the
            // completion panels.
            if (mCompleteCircleProgressHandler != null) {
                mCompleteCircleProgressHandler.removeMessages(1);
            }
            mCompleteCircleProgress = 0;
            seekTime = "0";
            mPlayer.seekTo(0);
            rlCompletion.setVisibility(View.GONE);
            rlPlayNext.setVisibility(View.GONE);
        } else if (v.getId() == R.id.fl_playnext) {
            //播放下一个
            if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize-1) {
                // Play-next works only when another item follows; it stops the countdown and asks
                // the host to move on, while the last item replays instead.
                BaseConstants.isShowCompletionProgress = false;
                mCompleteCircleProgress = 0;
                flPlayNext.setVisibility(View.GONE);
                rlPlayNext.setVisibility(View.GONE);
                progressBarView.setVisibility(View.GONE);
                if (mCompleteCircleProgressHandler != null) {
                    mCompleteCircleProgressHandler.removeMessages(1);
                }
                if (complete != null) {
                    VideoConfig.barrageList.clear();
                    rlCompletion.setVisibility(View.GONE);
                    complete.complete(mPlayer.getCurrentPosition(), mPlayer.getDuration(), false);
                }
            } else {
                replayCurrentVideo();
            }
        } else if (v.getId() == R.id.rl_fullplay) {
            //切换全屏播放
            if (isFullScreen_()) {
                // The landscape full-play toggle returns to portrait full mode; from portrait it
                // hides portrait-only controls and requests landscape.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                BaseConstants.isVerticalFull = true;
                BaseConstants.isClickBackFullPlay = true;
                ibShowchaper.setVisibility(View.VISIBLE);
                if (BaseConstants.signStatus) {
                    ibSignframe.setVisibility(View.VISIBLE);
                } else {
                    ibSignframe.setVisibility(View.GONE);
                }
                tvName.setCustomVisibility(View.VISIBLE);
                tvChapter.setCustomVisibility(View.VISIBLE);
                setLlSeektimeParams();
                setVerticalVideoView();
            } else {
                rlBarrage.setVisibility(View.GONE);
                rl_fullscreen_control.setVisibility(View.VISIBLE);
                llSeektime.setVisibility(View.GONE);
                mTvRatio.setVisibility(View.GONE);
                mTvResolution.setVisibility(View.GONE);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            initRlSeekRelativeLayout();
        } else if (v.getId() == R.id.iv_full_replay) {
            //重播
            BaseConstants.isShowCompletionProgress = false;
            // Replay: stops the countdown, rewinds, restarts and hides the completion panels.
            if (mCompleteCircleProgressHandler != null) {
                mCompleteCircleProgressHandler.removeMessages(1);
            }
            mCompleteCircleProgress = 0;
            seekTime = "0";
            mPlayer.seekTo(0);
            mPlayer.start();
            rlCompletion.setVisibility(View.GONE);
            rlPlayNext.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_full_prev) {
            //回到开头并退出全屏
            BaseConstants.isShowCompletionProgress = false;
            // Replay-from-start: stops the countdown, rewinds to 0 paused, leaves full mode with
            // isClickFullPrev set and lets the host toggle back.
            BaseConstants.isClickFullPrev = true;
            if (mCompleteCircleProgressHandler != null) {
                mCompleteCircleProgressHandler.removeMessages(1);
            }
            mCompleteCircleProgress = 0;
            seekTime = "0";
            mPlayer.seekTo(0);
            BaseConstants.isVerticalFull=false;
            BaseConstants.isVerticalConfigurationChanged=false;
            setVerticalVideoView();
            mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
            mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
            ibBigplay.setVisibility(View.VISIBLE);
            rlBarrage.setVisibility(View.GONE);
            rl_fullscreen_control.setVisibility(View.VISIBLE);
            llSeektime.setVisibility(View.GONE);
            mTvRatio.setVisibility(View.GONE);
            mTvResolution.setVisibility(View.GONE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (mFullScreenHandler != null) {
                mFullScreenHandler.toggleFullScreen();
            }
            rlCompletion.setVisibility(View.GONE);
            rlPlayNext.setVisibility(View.GONE);
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(8, 500);
            }
        }else if (v.getId() == R.id.tv_fold) {
            if (tvName.isExpand()) {
                tvFold.setText("展开");
            } else {
                tvFold.setText("收起");
            }
            tvName.setClickStatus();
            tvChapter.setClickStatus();
        } else if (v.getId() == R.id.ib_showchaper) {
            //显示章节信息
            if (BaseConstants.isShowCommentPopup) {
                // The chapter popup stays closed while the comment panel is open.
                return;
            }
            showChapterPopWindow();
        } else if (v.getId() == R.id.ib_sign) {
            // Sign-in capture ignores rapid repeats.
            if (!isFastClick()) {
                captureSurfaceView();
            }
        }
    }

    public void screenShot() {
        if (!isFastClick()) {
            budongClick = true;
            otherClick = false;
            captureSurfaceView();
        }

    }


    /**
     * true locks the screen for an overlay subject and hides all controls and popups; false
     * unlocks and restores the bars, leaving the controller hidden.
     */
    public void playSubject(boolean status) {


        if (status) {
            setDanmuAndSpeedAndDefitionGone();
            dismissPopWindow();
            dismissChapterPopwindow();
            //目前为锁定，等下要取消
            BaseConstants.isVerticalVideoLock = true;
            screenIsLock = true;

            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_lock));
            clickLockHideController();

            ibBigplay.setVisibility(View.GONE);
        } else {
            BaseConstants.isVerticalVideoLock = false;
            screenIsLock = false;

            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
            rlFsTopControl.setVisibility(View.VISIBLE);
            llFsRightLikeControl.setVisibility(View.VISIBLE);
            rlFsBottomControl.setVisibility(View.VISIBLE);
            hideMediaController();


        }


    }

    public boolean getRL_ToBuyVisibility() {
        return rl_tobuy != null && rl_tobuy.getVisibility() == View.VISIBLE;
    }

    public void setBuy_status(buyStatus status) {
        this.buy_status = status;

    }


    /**
     * Fills mobileOSes from the directory model only when it is still empty, so each popup opening
     * builds the groups once.
     */
    private void setData() {
        int k = -1;   // 关键步骤，方便更新

        if (mobileOSes != null && mobileOSes.size() != 0) {
            //如果已经查询数据就不再查询了

        } else {
            if (mVerticalVideoDirectoryModel == null) return;
            //总体位置
            List<VerticalVideoSectionListModel> list = mVerticalVideoDirectoryModel.getItemList();
            // Sections without items are skipped and k counts only kept sections: sizes 3, 0, 2
            // give group positions 0 and 1.
            for (int i = 0; i < list.size(); i++) {
                //总体数据
                VerticalVideoSectionListModel album = list.get(i);
                //去掉没有课程的节点

                List<VerticalVideoItemModel> data = album.getItemList();
                if (data == null) continue;
                if (data.size() == 0) continue;
                k++;
                for (int i1 = 0; i1 < data.size(); i1++) {
                    data.get(i1).setGroupPosition(k);
                }
                MobileOS mobile = new MobileOS(album.getItemName(), data);
                mobileOSes.add(mobile);
            }

        }

    }

    /**
     * 章节弹窗
     */
    public void showChapterPopWindow() {
        // Builds and shows the chapter popup, pre-expanding the group that holds the current item.
        View view = View.inflate(getActivity(), R.layout.chapter_menu, null);
        final TextView coursename = (TextView) view.findViewById(R.id.coursename);
        view.setBackgroundColor(Color.parseColor("#E6040404"));


        // 加载控件
        recyclerView_chapter = (RecyclerView) view.findViewById(R.id.chapter_list_menu);
        // A fresh list makes setData rebuild the groups on every opening.
        mobileOSes = new ArrayList<>();
        setData();
        if (mVerticalVideoDirectoryModel != null) {
            //设置课程名称
            coursename.setText(mVerticalVideoDirectoryModel.getItemName());
        }
        // 线性布局器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_chapter.setLayoutManager(linearLayoutManager);
        adapter = new RecyclerAdapter(getActivity(), mobileOSes);

        BaseConstants.chapterGroupOpenList = new ArrayList<>();

        //适配展开的位置
        for (int i = 0; i < mobileOSes.size(); i++) {

            List<VerticalVideoItemModel> list = mobileOSes.get(i).getItems();
            int finalI = i;
            for (int i1 = 0; i1 < list.size(); i1++) {
                final VerticalVideoItemModel verticalVideoItemModel = list.get(i1);
                //如果跟视频id一样，找到组
                if (verticalVideoItemModel.getItemId().equals(BaseConstants.currentItemId)) {

                    // After 500 ms, once the adapter reports view holders, the current item's
                    // group is collapsed and re-opened through onGroupClick and marked open in
                    // chapterGroupOpenList.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter.getOsViewHolders() != null && adapter.getOsViewHolders().size() > 0) {

                                OSViewHolder viewHolder = (OSViewHolder) adapter.getOsViewHolders().get(verticalVideoItemModel.getGroupPosition());
                                viewHolder.collapse();
                                BaseConstants.chapterGroupOpenList.add(new ChapterGroupModel(mobileOSes.get(finalI).getTitle(), true, true));
                                adapter.onGroupClick(verticalVideoItemModel.getGroupPosition());
                            }

                        }
                    }, 500);
                    // Only the inner loop stops; outer groups are still scanned.
                    break;
                }
            }
        }


        //回调
        adapter.setCallBackPosition(new RecyclerAdapter.CallBackPosition() {
            // Picking an entry dismisses the popup before the host switches items.
            @Override
            public void position(int position) {
                if (chapter_popwindow != null) {
                    chapter_popwindow.dismiss();
                    chapter_popwindow = null;
                }
                if (callPosition != null) {
                    callPosition.call_position(position);

                }

            }
        });
        recyclerView_chapter.setAdapter(adapter);

        // The popup is 300 dp wide and full height, with no clipping and a transparent background
        // so the dark list background shows.
        int widthAndHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
        chapter_popwindow = new PopupWindow(view, widthAndHeight, ViewGroup.LayoutParams.MATCH_PARENT);
        chapter_popwindow.setClippingEnabled(false);
        chapter_popwindow.setOutsideTouchable(true);
        chapter_popwindow.setAnimationStyle(R.style.gbanker_dialog_anim_from_right_to_left);
        chapter_popwindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));

        //是否全屏
        if (isFullScreen_()) {
            // The course title gets a 5 dp top margin in full screen, otherwise the notch height
            // plus the bottom bar height when a navigation bar exists.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.dip2px(BaseConstants.mainActivity, 5);
            coursename.setLayoutParams(layoutParams);

        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            if (com.jalnorio.webkit.wtymainframekit.utils.AppUtils.isNavigationBarExist(BaseConstants.mainActivity)) {
                layoutParams.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity) + com.jalnorio.webkit.wtymainframekit.utils.AppUtils.getBottomBarHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(layoutParams);
            } else {

                layoutParams.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(layoutParams);
            }

        }


        //判断是否即有底部导航栏，也有刘海

        if (com.jalnorio.webkit.wtymainframekit.utils.AppUtils.isNavigationBarExist(BaseConstants.mainActivity)) {//有底部

            // With a navigation bar the popup is shifted by the bottom bar height, sideways in
            // full screen and upward otherwise; notch screens in full screen at sensor angle 90
            // are shifted by the notch height.
            if (isFullScreen_()) {

                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, com.jalnorio.webkit.wtymainframekit.utils.AppUtils.getBottomBarHeight(BaseConstants.mainActivity), 0);

            } else {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, -com.jalnorio.webkit.wtymainframekit.utils.AppUtils.getBottomBarHeight(BaseConstants.mainActivity));
            }
        } else {
            //有刘海的全屏显示
            if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity) && (isFullScreen_())) {

                if (mOrientation == 90) {
                    chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity), 0);
                } else {
                    chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, 0);
                }
            } else {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, 0);
            }

        }
        chapter_popwindow.setFocusable(true);

        isShowSpeed_new = true;
        //        点击其他地方消失
        chapter_popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal drops the list, data and adapter, and reopens the speed popup guard.
                recyclerView_chapter = null;
                mobileOSes = null;
                adapter = null;
                isShowSpeed_new = false;
            }
        });
    }

    public void setCallPosition(CallPosition position) {
        this.callPosition = position;
    }

    public void setCallPosition(CallPositionRush position) {
        this.callPositionRush = position;
    }

    /**
     * 展示清晰度选择的弹窗
     */
    public void choiceDefinitionPopWindow_new() {

        // Builds the quality popup from the player's levels, saves the choice and maps the chosen
        // label back to a player level.
        if (isShowDefinition_new) {
            return;
        }

        // 清晰度
        qualityListData = new ArrayList<>();
        // 加载布局
        View view = View.inflate(getActivity(), R.layout.listview_menu, null);
        String[] qualityList = mPlayer != null ? mPlayer.getQualityLevels() : null;
        // Labels go into qualityListData under the key "DEFINITION", with "自动" always last.
        initDefinatinos(qualityList, qualityListData, "DEFINITION");


        String[] finalDefinitions1;
        // For 2 to 5 entries the labels are copied into a plain array for highlighting; other
        // counts fall back to the raw player levels.
        if (qualityListData.size() == 5) {
            finalDefinitions1 = new String[5];
            finalDefinitions1[0] = qualityListData.get(0).get("DEFINITION");
            finalDefinitions1[1] = qualityListData.get(1).get("DEFINITION");
            finalDefinitions1[2] = qualityListData.get(2).get("DEFINITION");
            finalDefinitions1[3] = qualityListData.get(3).get("DEFINITION");
            finalDefinitions1[4] = qualityListData.get(4).get("DEFINITION");
        } else if (qualityListData.size() == 4) {
            finalDefinitions1 = new String[4];
            finalDefinitions1[0] = qualityListData.get(0).get("DEFINITION");
            finalDefinitions1[1] = qualityListData.get(1).get("DEFINITION");
            finalDefinitions1[2] = qualityListData.get(2).get("DEFINITION");
            finalDefinitions1[3] = qualityListData.get(3).get("DEFINITION");

        } else if (qualityListData.size() == 3) {
            finalDefinitions1 = new String[3];
            finalDefinitions1[0] = qualityListData.get(0).get("DEFINITION");
            finalDefinitions1[1] = qualityListData.get(1).get("DEFINITION");
            finalDefinitions1[2] = qualityListData.get(2).get("DEFINITION");
        } else if (qualityListData.size() == 2) {
            finalDefinitions1 = new String[2];
            finalDefinitions1[0] = qualityListData.get(0).get("DEFINITION");
            finalDefinitions1[1] = qualityListData.get(1).get("DEFINITION");

        } else {
            finalDefinitions1 = qualityList;
        }

        SimpleAdapter mySimpleAdapter = new SimpleAdapter(getActivity(), qualityListData, R.layout.item_text_view,
                new String[]{"DEFINITION",},
                new int[]{R.id.onlytextview,});
        listView = (ListView) view.findViewById(R.id.list_menu);

        listView.setAdapter(mySimpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {


                // The chosen label is saved for message 7 and the next session; any choice but
                // "自动" cancels the automatic fallback sequence.
                definePosition = position;
                final TextView tv = (TextView) view.findViewById(R.id.onlytextview);
                if (themeColor.startsWith("#") && themeColor.length() == 7) {
                    tv.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.theme_color));
                }
                //保存显示的值
                String defi = qualityListData.get(position).get("DEFINITION");

                SharedPreferencesUtil.saveStringData(getActivity(), "json_currentDefination", defi);          //保存清晰度

                if (!defi.equals("自动")) {
                    mAutoQualityPosition = -1; // 用户手动选择了清晰度
                }
                menu_definition_window_new.dismiss();
                // The label is mapped to a player level by matchResult1, then setmQuality applies
                // it and updates the resolution labels.
                setmQuality(matchResult1(listResult, qualityListData.get(position).get("DEFINITION"), mPlayer.getQualityLevels()), qualityListData.get(position).get("DEFINITION"), false);
            }
        });
        // After the list is laid out, the current choice is highlighted; positions above 4 mean
        // "流畅", and a map with the same label finds the row because HashMap equality compares
        // contents.
        listView.post(new Runnable() {
            @Override
            public void run() {
                String defi = null;
                if (mPlayer != null) {
                    if (definePosition > 4) {
                        defi = "流畅";
                    } else {
                        defi = finalDefinitions1[definePosition];
                    }

                }
                if (!TextUtils.isEmpty(defi)) {
                    Map<String, String> defiValue = new HashMap<>();
                    defiValue.put("DEFINITION", defi);
                    int index = qualityListData.indexOf(defiValue);
                    if (index >= 0) {
                        TextView tv = (TextView) listView.getChildAt(index).findViewById(R.id.onlytextview);
                        if (themeColor.startsWith("#") && themeColor.length() == 7) {
                            tv.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.theme_color));
                        }

                    }

                }
            }
        });


        int widthAndHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
        // Landscape opens a 300 dp side sheet from the right; portrait opens a 300 dp tall sheet
        // from the bottom.
        if (isFullScreen()) {
            menu_definition_window_new = new PopupWindow(view, widthAndHeight, ViewGroup.LayoutParams.MATCH_PARENT);
            menu_definition_window_new.setClippingEnabled(false);
            menu_definition_window_new.setOutsideTouchable(true);
            menu_definition_window_new.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
            menu_definition_window_new.setBackgroundDrawable(new BitmapDrawable());

            menu_definition_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.listview_menu, null),
                    Gravity.END | Gravity.TOP, 0, 0);
        } else {
            menu_definition_window_new = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, widthAndHeight);
            menu_definition_window_new.setClippingEnabled(false);
            menu_definition_window_new.setOutsideTouchable(true);
            menu_definition_window_new.setAnimationStyle(R.style.DialogShowStyle);
            menu_definition_window_new.setBackgroundDrawable(new BitmapDrawable());

            menu_definition_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.listview_menu, null),
                    Gravity.BOTTOM, 0, 0);
        }


        menu_definition_window_new.setFocusable(true);

        // The guard blocks reopening until the popup is dismissed.
        isShowDefinition_new = true;
        //点击其他地方消失
        menu_definition_window_new.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowDefinition_new = false;
            }
        });
    }

    /**
     * Maps each level to a display label when at least two levels exist; labels already present
     * and null labels are not added to resultList, but listResult records every result.
     */
    private void initDefinatinos(String[] qualitys, List<Map<String, String>> resultList, String CacheName) {
        if (qualitys != null && qualitys.length >= 2) {
            for (int i = 0; i < qualitys.length; i++) {
                //匹配数据
                Map<String, String> map = new HashMap<>();
                //去匹配字符串，注意空值

                String result = matchResult(listResult, qualitys[i]);

                map.put(CacheName, result);
                if (!TextUtils.isEmpty(result) && !resultList.contains(map)) {
                    resultList.add(map);

                }
                listResult.add(result);

                if (TextUtils.equals(qualitys[i], "原画")) {
                    containBase = true;
                }


            }

        }

        // 添加自动
        Map<String, String> mapAuto = new HashMap<>();
        // "自动" is appended even when no levels were mapped; ["240P", "480P", "720P"] gives 流畅, 高清,
        // 超清, 自动.
        mapAuto.put(CacheName, "自动");
        resultList.add(mapAuto);

        baseBelongHD = false;

    }

    //字符串匹配--暂时匹配超清，高清，流畅
    private String matchResult(List<String> results, String result) {

        // 240P, 144P and 音频 map to 流畅, 480P and 360P to 高清, 720P to 超清, 原画 to itself, and any
        // other name to null.
        String resultQuality = null;
        if (TextUtils.equals("240P", result) || TextUtils.equals("144P", result) || TextUtils.equals("音频", result)) {
            resultQuality = "流畅";
        } else if (TextUtils.equals("480P", result) || TextUtils.equals("360P", result)) {
            resultQuality = "高清";
        } else if (TextUtils.equals("720P", result)) {
            resultQuality = "超清";
        } else if (TextUtils.equals("原画", result)) {
            resultQuality = "原画";
        }


        return resultQuality;
    }

    //把显示的清晰度名称转换成播放器清晰度列表中的位置
    private int matchResult1(List<String> results, String result, String[] resultSource) {
        // Reverse mapping from a display label to a player index: the preferred level name is
        // chosen, then its last position in resultSource is returned, or 0 when none matches.
        String resultQuality = null;

        if (TextUtils.equals("流畅", result)) {
            List<String> list = Arrays.asList(resultSource);
            if (list.contains("240P")) {
                resultQuality = "240P";

            } else if (list.contains("144P")) {
                resultQuality = "144P";

            } else {
                resultQuality = null;
            }
        } else if (TextUtils.equals("高清", result)) {
            // "高清" maps to 原画 when no 超清 label exists but 原画 does; "超清" maps to 原画 whenever it
            // exists.
            if (!results.contains("超清") && containBase) {
                resultQuality = "原画";

            } else {
                List<String> list = Arrays.asList(resultSource);
                if (list.contains("480P")) {
                    resultQuality = "480P";

                } else if (list.contains("360P")) {
                    resultQuality = "360P";

                } else {
                    resultQuality = null;
                }
            }
        } else if (TextUtils.equals("超清", result)) {
            if (!containBase) {
                List<String> list = Arrays.asList(resultSource);
                if (list.contains("720P")) {
                    resultQuality = "720P";

                } else {

                    resultQuality = null;
                }
            } else {
                resultQuality = "原画";

            }


        }
        int resultPosition = 0;
        // With levels ["240P", "480P", "720P"], "高清" resolves to 480P and returns 1.
        for (int i = 0; i < resultSource.length; i++) {
            if (TextUtils.equals(resultQuality, resultSource[i])) {
                resultPosition = i;
            }
        }

        return resultPosition;
    }

    /**
     * Only the exact string "0" hides extra speeds; any other value enables them.
     */
    public void setIsShowSpeed(String speed) {
        if (speed.equals("0")) {
            isShowSpeed_vertical = false;
        } else {
            isShowSpeed_vertical = true;
        }
    }

    /**
     * Opens the speed popup once at a time; speeds are parsed from doubleSpeed, so a non-numeric
     * entry makes Double.valueOf throw.
     */
    public void choicePlaySpeedPopwindow_new() {
        if (!isShowSpeed_new) {
            final Double[] speeds;
            int speedLength;
            if (doubleSpeed == null || doubleSpeed.length < 1) {
                if (isShowSpeed_vertical) {
                    doubleSpeed = new String[]{"1.0", "1.25", "1.5", "2.0"};
                } else {
                    doubleSpeed = new String[]{"1.0"};
                }
            }
            speedLength = doubleSpeed.length;
            speeds = new Double[speedLength];
            for (int i = 0; i < doubleSpeed.length; i++) {
                speeds[i] = Double.valueOf(doubleSpeed[i]);
            }
            final List listData = new ArrayList();
            View view2 = View.inflate(getActivity(), R.layout.speed_list_menu, null);
            // Each row maps "SPEED" to a Double, which SimpleAdapter shows as text such as 1.25.
            for (int i = 0; i < speedLength; i++) {
                Map map = new HashMap();
                map.put("SPEED", speeds[i]);
                listData.add(map);
            }
            SimpleAdapter speedAdapter = new SimpleAdapter(getActivity(), listData,
                    R.layout.item_speed_textview, new String[]{"SPEED"}, new int[]{R.id
                    .onlytextview_speed});
            speed_list_view = (ListView) view2.findViewById(R.id.list_menu_speed);
            speed_list_view.setAdapter(speedAdapter);
            speed_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    speedPosition = position;
                    TextView tv_sp = (TextView) view.findViewById( R.id.onlytextview_speed );
                    TextView tv_x = (TextView) view.findViewById( R.id.tv_x );
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        tv_sp.setTextColor( BaseTools.getInstance().getColorResource( themeColor ) );
                        tv_x.setTextColor( BaseTools.getInstance().getColorResource( themeColor ) );
                    } else {
                        tv_sp.setTextColor( getResources().getColor( R.color.theme_color ) );
                        tv_x.setTextColor( getResources().getColor( R.color.theme_color ) );
                    }
                    // The rate is applied and the labels read, for example, "1.25X".
                    menu_window_new.dismiss();
                    setPlayBackRate((Double) (((Map) listData.get(position)).get("SPEED")), ((Map) listData
                            .get(position)).get("SPEED") + "X");
                }
            });

            // After layout the current speed's row is highlighted using the index found through
            // map equality.
            speed_list_view.post(new Runnable() {
                @Override
                public void run() {
                    double nowSpeed = speeds[speedPosition];
                    Map map = new HashMap();
                    map.put("SPEED", nowSpeed);
                    int speedIndex = listData.indexOf(map);
                    TextView tv_sp = (TextView) speed_list_view.getChildAt(speedIndex).findViewById(R.id.onlytextview_speed);
                    TextView tv_x = (TextView) speed_list_view.getChildAt(speedIndex).findViewById(R.id.tv_x);
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        tv_sp.setTextColor( BaseTools.getInstance().getColorResource( themeColor ) );
                        tv_x.setTextColor( BaseTools.getInstance().getColorResource( themeColor ) );
                    } else {
                        tv_sp.setTextColor( getResources().getColor( R.color.theme_color ) );
                        tv_x.setTextColor( getResources().getColor( R.color.theme_color ) );
                    }
                }
            });

            int dimension = getActivity().getResources().getDimensionPixelSize(R.dimen
                    .player_300_dp);
            // Landscape uses a 300 dp side sheet from the top right, portrait a 300 dp tall sheet
            // from the bottom.
            if (isFullScreen()) {
                menu_window_new = new PopupWindow(view2, dimension,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                menu_window_new.setClippingEnabled(false);
                menu_window_new.setOutsideTouchable(true);
                menu_window_new.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
                menu_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout
                        .speed_list_menu, null), Gravity.TOP | Gravity.END, 0, 0);
                menu_window_new.setFocusable(true);

            } else {
                menu_window_new = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT,
                        dimension);
                menu_window_new.setClippingEnabled(false);
                menu_window_new.setOutsideTouchable(true);
                menu_window_new.setAnimationStyle(R.style.DialogShowStyle);
                menu_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout
                        .speed_list_menu, null), Gravity.BOTTOM, 0, 0);
                menu_window_new.setFocusable(true);

            }

            menu_window_new.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowSpeed_new = false;
                }
            });
            isShowSpeed_new = true;
        }
    }

    private int matchResult2(List<String> qualityList, String backup, String[] backupLists) {
        String result = null;
        if (TextUtils.equals("流畅", backup)) {
            if (Arrays.asList(backupLists).contains("流畅") || Arrays.asList
                    (backupLists).contains("流畅")) {
                result = "流畅";
            }
        } else if (TextUtils.equals("高清", backup)) {
            if (!qualityList.contains("超清") && containBase) {
                result = "超清";
            } else if (Arrays.asList(backupLists).contains("高清") || Arrays.asList(backupLists).contains
                    ("高清")) {
                result = "高清";
            }
        } else if (TextUtils.equals("超清", backup)) {
            if (containBase || Arrays.asList(backupLists).contains("超清")) {
                result = "超清";
            }
        }
        int positionOfResult = 0;
        for (int i = 0; i < backupLists.length; i++) {
            if (TextUtils.equals(result, backupLists[i])) {
                positionOfResult = i;
            }
        }
        return positionOfResult;
    }

    /**
     * Turns sensor angles into requested orientations, ignoring everything while finishing, locked
     * or when system auto-rotate is off.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (mActivity == null || mActivity.isFinishing() || screenIsLock) {
            return;
        }
        try {
            int accSettings = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            // Auto-rotate off stops here; a missing setting is logged and the angle is still
            // handled.
            if (accSettings == 0) {
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        int lastOrientation = mOrientation;
        // -1 is recorded as an unknown orientation without requesting a change.
        if (orientation == -1) {
            mOrientation = -1;
        } else if (orientation > 350 || orientation < 10) { // 竖屏
            // Angles above 350 or below 10 count as portrait, e.g. 355.
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                    lastOrientation == 0) { // 横屏旋转到_竖屏
                return; // 不动
            }
            if (mOrientation == 0) { // 竖屏保持
                return;
            }
            mOrientation = 0;
            onOrientationPortrait(mActivity);
        } else if (orientation > 80 && orientation < 100) { // 逆向横屏
            // Angles between 80 and 100 request reverse landscape, e.g. 92.
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    lastOrientation == 90) { // 竖屏旋转到_横屏
                return; // 不动
            }
            if (mOrientation == 90) {
                return;
            }
            mOrientation = 90;
            onOrientationReverseLandscape(mActivity);
        } else if (orientation > 260 && orientation < 280) { // 横屏
            // Angles between 260 and 280 request landscape; every other angle is ignored.
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    lastOrientation == 270) { // 竖屏旋转到_横屏
                return; // 不动
            }
            if (mOrientation == 270) {
                return;
            }
            mOrientation = 270;
            onOrientationLandscape(mActivity);
        }
        // other angles, reverse portrait included, are ignored
    }

    /**
     * Each request re-checks the lock in case it changed after the sensor callback was filtered.
     */
    protected void onOrientationLandscape(Activity activity) {
        if (screenIsLock) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void onOrientationReverseLandscape(Activity activity) {
        if (screenIsLock) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    protected void onOrientationPortrait(final Activity activity) {
        if (screenIsLock) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setmQuality(int num) {
        if (mPlayer != null) {
            mPlayer.setCurrentQuality(num, true);

            showMediaController();
        }
    }

    /**
     * "高清" selects player level 0 and "超清" level 1 whatever num says, "自动" changes nothing, and
     * other labels use num; message 7 passes true to leave the resolution labels unchanged.
     */
    private void setmQuality(int num, String language, boolean isShowErrorToast) {

        LogUtil.w("JsonPlayPlayerFragVertical", "onLoading5 Buffering " + " ret: " + language);
        if (mPlayer != null) {
            if (language.equals("高清")) {
                mPlayer.setCurrentQuality(0, true);
            } else if (language.equals("超清")) {
                mPlayer.setCurrentQuality(1, true);
            } else if (language.equals("自动")) {

            } else {
                mPlayer.setCurrentQuality(num, true);
            }

            if (!isShowErrorToast) {
                setResolutionText(language);
            }

            showMediaController();
        }
    }

    /**
     * Applies the rate and updates both speed labels.
     */
    private void setPlayBackRate(double speed, String speedtext) {
        if (mPlayer != null) {
            mPlayer.setPlayBackRate(speed);
            setSpeedText(speedtext);
        }
    }

    public void setResolutionText(String text) {
        if (mTvResolution != null) {
            mTvResolution.setText(text);
        }
        if (mTvResolutionFull != null) {
            mTvResolutionFull.setText(text);
        }
    }
    public void setSpeedText(String text) {

        if (mTvRatio != null) {
            mTvRatio.setText(text);
        }
        if (mTvRatioFull != null) {
            mTvRatioFull.setText(text);
        }
    }


    public void dismissPopWindow() {
        if (menu_window_new != null) {
            menu_window_new.dismiss();
        }

        if (menu_definition_window_new != null) {
            menu_definition_window_new.dismiss();
        }
    }

    public void setTimeInterface(MCTimeInterface timeInterface) {
        this.timeInterface = timeInterface;
    }

    public void setSaveRecordInterface(SaveRecordInterface saveRecordInterface) {
        this.saveRecordInterface = saveRecordInterface;
    }

    public void setSetStartTimeListener(SetStartTime listener) {
        setStartTime = listener;
    }

    /**
     * Returns true for a second click within 500 ms of the last recorded one; only non-double
     * clicks are recorded, so taps at 0, 300 and 600 ms give false, true, false.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void setRlFileView(View view) {
        rl_file = view;
    }

    /**
     * Installs the file back button: in portrait full mode it acts like the main back button,
     * otherwise it leaves landscape or hands control to the host listener.
     */
    public void setFileBackView(View view) {
        backView = view;
        if ((view) != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseConstants.isVerticalFull) {
                        if (BaseConstants.isShowCommentPopup){
                            BaseConstants.isShowCommentPopup = false;
                            return;
                        }
                        BaseConstants.isVerticalConfigurationChanged = false;
                        if (BaseConstants.isVerticalFull || isFullScreen_()) {
                            if(isFullScreen_()){
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                BaseConstants.isVerticalFull = false;
                                BaseConstants.isClickFullPrev = true;
                                setVerticalVideoView();
                                setLlSeektimeParams();
                                if (mFullScreenHandler != null) {
                                    mFullScreenHandler.toggleFullScreen_();
                                }
                            }else{
                                ibShowchaper.setVisibility(View.VISIBLE);
                                if (BaseConstants.signStatus) {
                                    ibSignframe.setVisibility(View.VISIBLE);
                                } else {
                                    ibSignframe.setVisibility(View.GONE);
                                }
                                BaseConstants.isVerticalFull = !BaseConstants.isVerticalFull;
                                setLlSeektimeParams();
                                mFullScreenHandler.toggleFullScreen_();
                                setVerticalVideoView();
                                hideMediaController();
                            }
                            initRlSeekRelativeLayout();
                            if (mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(8, 500);
                            }
                        } else {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            Tools.getInstance().listener.onController(20022, new Bundle());
                        }
                    } else {
                        if (isFullScreen_()) {
                            BaseConstants.mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            Tools.getInstance().listener.onController(20022, new Bundle());
                        }
                    }
                }
            });
        }

    }

    /**
     * Adds the gesture fraction times the maximum volume to the accumulator and applies it once it
     * exceeds one step; with maximum 15, volume 7 and 1.5 accumulated, the volume becomes 8 and
     * the bar shows 56.
     */
    public void changeVolumeSlide(float percent) {
        current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volume_changed += percent * mMaxVolume;
        int volumeChange = (int) ((volume_changed + current_volume) * 100 / mMaxVolume);
        // The percentage is clamped to 0–100 for the bar; the applied index is clamped separately
        // to 0 and the maximum.
        if (volumeChange > 100) {
            volumeChange = 100;
        } else if (volumeChange < 0) {
            volumeChange = 0;
        }
        if (Math.abs(volume_changed) > 1) {
            int index = (int) volume_changed + current_volume;
            vol_frame.setVisibility(View.VISIBLE);
            vol_pb.setVisibility(View.VISIBLE);
            if (index > mMaxVolume) {
                index = mMaxVolume;
                vol_pb.setProgress(100);
            } else if (index < 0) {
                index = 0;
                vol_pb.setProgress(1);
            } else {
                vol_pb.setProgress(volumeChange);
            }
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            // The fractional remainder is discarded after each applied change.
            volume_changed = 0;
        }
    }

    /**
     * Shifts window brightness by the gesture fraction, e.g. 0.5 plus 0.1 gives 0.6 and a bar at
     * 60.
     */
    public void changeBrightnessSlide(float percent) {
        Activity activity = getActivity();
        current_brightness = activity.getWindow().getAttributes().screenBrightness;
        // -1 means the window follows the system setting, so 0.5 is used as the starting point.
        if (current_brightness == -1) {
            current_brightness = 0.5f;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = current_brightness + percent;
        int brightness = (int) (lp.screenBrightness * 100);
        light_frame.setVisibility(View.VISIBLE);
        light_pb.setVisibility(View.VISIBLE);
        // Brightness is clamped to 0.01–1, and the bar shows 100 or 1 at the limits.
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
            light_pb.setProgress(100);
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = (float) 0.01;
            light_pb.setProgress(1);
        } else {
            light_pb.setMax(100);
            light_pb.setProgress(brightness);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Hides every volume and brightness indicator when the finger lifts.
     */
    public void hideAutoImage() {

        iv_vol_max.setVisibility(View.INVISIBLE);
        iv_vol_change.setVisibility(View.INVISIBLE);
        iv_vol_min.setVisibility(View.INVISIBLE);
        tv_vol.setVisibility(View.INVISIBLE);
        verProgress.setVisibility(View.INVISIBLE);

        light_frame.setVisibility(View.INVISIBLE);
        light_pb.setVisibility(View.INVISIBLE);
        vol_frame.setVisibility(View.INVISIBLE);
        vol_pb.setVisibility(View.INVISIBLE);
    }

    public void setCompleteListener(JsonPlayComplete listener) {
        complete = listener;
    }

    public void setNoWifiCallBack(NoWifiCallBack listener) {
        callBack = listener;
    }

    /**
     * Creates the notice list; notice skip callbacks go to the completion listener, and
     * bringToFront keeps notices above the video.
     */
    private void initNoticesLayout() {
        videoNoticeAdapter = new VideoNoticeAdapter(BaseConstants.mainActivity);
        videoNoticeAdapter.setVideoCreditsListener(new VideoNoticeAdapter.VideoCreditsListener() {
            @Override
            public void skip(int seconds, int contentId) {
                complete.skip(seconds, contentId);
            }
        });
        rvNotices = (RecyclerView) mRootView.findViewById(R.id.rv_notices);
        rlNotices = (RelativeLayout) mRootView.findViewById(R.id.rl_notices);
        rlNotices.bringToFront();
        rvNotices.setItemAnimator(new SlideInOutLeftItemAnimator(rvNotices));
        rvNotices.setLayoutManager(new LinearLayoutManager(BaseConstants.mainActivity));
        rvNotices.setAdapter(videoNoticeAdapter);
    }


    /**
     * A width-to-height ratio below 1 means portrait-shaped video and also updates
     * BaseConstants.isVerticalVideo; unknown sizes (ratio 0, NaN or infinite) return false.
     */
    public boolean isVerticalVideo() {
        float rate = (float) getVideoWidth() / (float) getVideoHeight();
        if (rate != 0 && !Double.isNaN(rate)) {
            BaseConstants.isVerticalVideo = rate < 1;
            return rate < 1;
        } else {
            return false;
        }

    }

    /**
     * Caches the first non-zero height from the player; onDestroy resets the cache to 0.
     */
    public int getVideoHeight() {
        if (mPlayer != null) {
            if (mVideoHeight == 0 || mVideoHeight == -1) {
                mVideoHeight = mPlayer.getVideoHeight();
            }
            return mVideoHeight;
        }
        return 0;
    }

    public int getVideoWidth() {
        if (mPlayer != null) {
            if (mVideoWidth == 0 || mVideoWidth == -1) {
                mVideoWidth = mPlayer.getVideoWidth();
            }
            return mVideoWidth;
        }
        return 0;
    }

    /**
     * Shows the end-of-item UI unless the directory failed: closes comments, clears notices,
     * pauses barrages, then starts the countdown or, for the last item, asks message 10 for the
     * replay panel.
     */
    public void showCompleteProgressUI() {
        if (BaseConstants.isDirectoryFail) {
            return;
        }
        if (BaseConstants.isShowCommentPopup) {
            if (likeStatus != null) {
                likeStatus.closeComment();
            }
            BaseConstants.isShowCommentPopup = false;
        }
        if (videoNoticeAdapter != null) {
            videoNoticeAdapter.removeAllNotice();
        }
        if (danmakuView != null) {
            danmakuView.pause();
        }
        BaseConstants.isShowCompletionProgress = true;
        if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1) {
            setCompleteProgressUI();
            ivPlayNext.setImageResource(R.mipmap.playnext);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
            layoutParams.width = AppUtils.dp2px(BaseConstants.mainActivity, 31);
            layoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 27);
            ivPlayNext.setLayoutParams(layoutParams);
            initCircleProgress();
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(10, 100);
            }
        }

    }


    /**
     * Lays out the completion panel: in full screen outside picture-in-picture, replay, previous
     * and next buttons with offsets; otherwise the autoplay ring or, for the last item, a large
     * replay button.
     */
    private void setCompleteProgressUI() {
        rlCompletion.setVisibility(View.VISIBLE);
        if (isFullScreen_() && !BaseConstants.isInPip) {
            rlPlayNext.setVisibility(View.GONE);
            ivFullReplay.setVisibility(View.VISIBLE);
            ivFullPrev.setVisibility(View.VISIBLE);
            tvFullNext.setVisibility(View.VISIBLE);
            tvFullPrev.setVisibility(View.VISIBLE);
            tvFullReplay.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            layoutParams1.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 100), 0, 0, 0);
            flPlayNext.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            layoutParams2.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 110), DensityUtil.dip2px(BaseConstants.mainActivity, 24), 0, 0);
            tvFullNext.setLayoutParams(layoutParams2);
            // On the last item the next button stays visible but loses its click handler and reads
            // "最后一节".
            if (BaseConstants.viewPagerPosition >= BaseConstants.viewPagerVideoSize - 1) {
                flPlayNext.setVisibility(View.VISIBLE);
                flPlayNext.setOnClickListener(null);
                ivPlayNext.setImageResource(R.mipmap.verticalvideo_nonext);
                tvFullNext.setText("最后一节");
                tvFullNext.setTextColor(getResources().getColor(R.color.video_no_next));

            } else {
                flPlayNext.setVisibility(View.VISIBLE);
            }
        } else {

            flPlayNext.setVisibility(View.VISIBLE);
            rlPlayNext.setVisibility(View.VISIBLE);
            hideMediaController();
            ivFullReplay.setVisibility(View.GONE);
            ivFullPrev.setVisibility(View.GONE);
            tvFullNext.setVisibility(View.GONE);
            tvFullPrev.setVisibility(View.GONE);
            tvFullReplay.setVisibility(View.GONE);
            if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1) {
                progressBarView.setVisibility(View.VISIBLE);
                tvNext.setText("即将播放下一节");
            } else {
                progressBarView.setVisibility(View.GONE);
                tvNext.setText("已看完最后一节");
            }
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, 0);
            flPlayNext.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            layoutParams2.setMargins(0, 0, 0, 0);
            tvFullNext.setLayoutParams(layoutParams2);
            // On the last item in portrait the next button becomes a 72 dp replay button that this
            // fragment handles.
            if (BaseConstants.viewPagerPosition >= BaseConstants.viewPagerVideoSize - 1) {
                progressBarView.setVisibility(View.GONE);
                ivPlayNext.setImageResource(R.mipmap.verticalvideo_last_replay);
                flPlayNext.setOnClickListener(this);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
                layoutParams.width = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                layoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                ivPlayNext.setLayoutParams(layoutParams);
            }
        }

    }


    /**
     * Stops any countdown, rewinds player and barrages to the start, restarts playback and hides
     * the completion panels.
     */
    private void replayCurrentVideo() {

        BaseConstants.isShowCompletionProgress = false;
        if (mCompleteCircleProgressHandler != null) {
            mCompleteCircleProgressHandler.removeMessages(1);
        }
        mCompleteCircleProgress = 0;

        if (getType().equals("audio") && ivAudioEllipse != null) {
            ivAudioEllipse.playAnimation();
        }
        seekTime = "0";
        mPlayer.seekTo(0L);//seek到开始
        if (danmakuView != null) {
            danmakuView.seekTo((long) 0);
        }
        mPlayer.start();
        rlCompletion.setVisibility(View.GONE);
        rlPlayNext.setVisibility(View.GONE);
    }


    /**
     * Pauses from the picture-in-picture controls and sets the global pause flag so lifecycle
     * resumes keep playback paused.
     */
    private void pipPause() {
        BaseConstants.isPaused = true;
        mPlayer.pause();
        changeLayout(true);
        iv_pip_pause.setImageResource(R.mipmap.pip_play);


    }


    @Override
    public void getTimeTotal(long ms) {

    }

    @Override
    public void getSFPTimeTotal(long ms) {

    }

    @Override
    public void getJsonTimeTotal(long ms) {

    }

    @Override
    public void progressChanged(SeekBar seekBar, long progress, boolean fromUser) {

    }

    //控制视频滑动
    @Override
    public void trackSeekBar(SeekBar seekBar, long progress) {

    }

    //滑动完成
    @Override
    public void afterTrackSeekbar(SeekBar seekBar, long progress) {

    }

    public void updateFullScreen() {

    }

    public void updatePausePlay() {

    }

    /**
     * Adds a notice only while the fragment is attached; the lock notice is shown only while
     * isShowLockNotice is unset, and every notice schedules message 5 so the oldest is removed
     * about 5.5 seconds later.
     */
    public void addNotice(String info, boolean gravity) {
        if (!isAdded()) {
            return;
        }
        if (info.equals("已锁屏")) {
            if (isShowLockNotice) {
                return;
            } else {
                isShowLockNotice = true;
            }
        }

        videoNoticeAdapter.addNotice(new VideoNoticeInfoModel(info, gravity));
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(5, 5000);
        }
    }


    /**
     * Shows the head-skip message matching the file and head unlock states, then the
     * resume-position and mute notices; seekTime must be whole seconds for parseInt.
     */
    public void addPlayedHeadVideoNotice() {
        if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
            if (BaseConstants.hasVideoHead) {
                ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文。");
            }


        } else if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
            if (BaseConstants.hasVideoHead || BaseConstants.hasVideoFoot) {
                ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
            }


        } else {
            if (!TextUtils.isEmpty(seekTime) && Integer.parseInt(seekTime) == 0) {
                addNotice("已为您自动跳过片头, ", true);
            }
        }

        if (!TextUtils.isEmpty(seekTime) && Integer.parseInt(seekTime) != 0) {
            addNotice(getString(R.string.notices_history_location) + TimeFormatUtils.convertSecToTimeString(Integer.parseInt(seekTime)), false);
        }
        if (SystemUtils.isOpenStreamVolume(BaseConstants.mainActivity)) {
            addNotice(getString(R.string.notices_close_volume), false);
        }
    }

    /**
     * Applies the landscape full layout: full bars, hidden portrait-only widgets, bottom subtitles
     * and margins for trial hint and notices.
     */
    public void setFullChapterClickToChangeLayout() {
        BaseConstants.isFullScreen = true;
        tv_section_name.setVisibility(View.VISIBLE);
        mLock_screen.setVisibility(View.GONE);//隐藏锁屏
        rlFsTopControl.setVisibility(View.VISIBLE);
        rl_fs_rightcontrol.setVisibility(View.VISIBLE);
        rlFsBottomControl.setVisibility(View.VISIBLE);
        mTvResolution.setVisibility(View.GONE);
        mTvRatio.setVisibility(View.GONE);
        rlBarrage.setVisibility(View.GONE);
        llSeektime.setVisibility(View.GONE);
        rl_fullscreen_control.setVisibility(View.VISIBLE);//底部控件
        mFullScreen.setVisibility(View.INVISIBLE);
        tvName.setCustomVisibility(View.INVISIBLE);
        tvChapter.setCustomVisibility(View.INVISIBLE);
        mPlayPauseButton.setVisibility(View.GONE);  //中间播放，暂停按紐
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llFsRightControl.getLayoutParams();
        layoutParams.setMargins(0, 0, AppUtils.dp2px(getActivity(), 16), 0);
        llFsRightControl.setLayoutParams(layoutParams);
        likeButton.setVisibility(View.GONE);
        ibComment.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        if (mType.equals("video")) {
            if (mSubtitle != null) {
                mSubtitle.setGravity(Gravity.BOTTOM);
                mSubtitle.setPadding(0, 0, 0, 30);
            }
        }
        setRlFullPlayParams();
        //试看到底试对话框位置处理
        if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60));
            rl_tryWatch.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
            layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 100));
            rlNotices.setLayoutParams(layoutParams2);

        } else {
            rl_tryWatch.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60));
            rlNotices.setLayoutParams(layoutParams1);
        }
    }


    /**
     * Chooses one of three layouts: landscape full when isFullScreen_() is true, portrait full
     * when isVerticalFull is set, otherwise the normal half-screen layout.
     */
    public void setVerticalVideoView() {


        if (isFullScreen_()) {
            if (danmakuView != null) {
                danmakuView.setVisibility(View.VISIBLE);
            }
            setFullChapterClickToChangeLayout();

        } else {
            if (BaseConstants.isVerticalFull) {
                tv_section_name.setVisibility(View.GONE);
                likeButton.setVisibility(View.VISIBLE);
                ibComment.setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.VISIBLE);
                rlFsTopControl.setVisibility(View.VISIBLE);
                rl_fs_rightcontrol.setVisibility(View.VISIBLE);
                rlFsBottomControl.setVisibility(View.VISIBLE);
                mTvRatio.setVisibility(View.VISIBLE);
                rlBarrage.setVisibility(View.VISIBLE);
                mFullScreen.setVisibility(View.INVISIBLE);
                mPlayPauseButton.setVisibility(View.GONE);
                tvName.setCustomVisibility(View.VISIBLE);
                tvChapter.setCustomVisibility(View.VISIBLE);
                ibShowchaper.setVisibility(View.VISIBLE);
                if (BaseConstants.signStatus) {
                    ibSignframe.setVisibility(View.VISIBLE);
                } else {
                    ibSignframe.setVisibility(View.GONE);
                }
                // Portrait full mode respects the user's barrage toggle, while the normal layout
                // always hides barrages.
                if (danmakuView != null) {
                    if (mIsOpenBarrage) {
                        danmakuView.setVisibility(View.VISIBLE);
                    } else {
                        danmakuView.setVisibility(View.GONE);
                    }
                }
                setRlFullPlay();
                ibScreenShot.setVisibility(View.GONE);
                // Audio hides the resolution label, pins the speed label to the right and lets the
                // animation view receive gestures.
                if (mType.equals("video")) {
                    mTvResolution.setVisibility(View.VISIBLE);
                } else {
                    mTvResolution.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvRatio.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mTvRatio.setLayoutParams(layoutParams);
                    if (ivAudioEllipse != null) {
                        ivAudioEllipse.setOnTouchListener(mOnTouchListener);
                    }
                }

                //试看到底试对话框位置处理
                if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                    // Trial hint and notice margins depend on whether isFullScreen_() is true and
                    // on trial status.
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                    if (isFullScreen_()) {
                        layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 80));
                    } else {
                        layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 200));
                    }
                    rl_tryWatch.setLayoutParams(layoutParams1);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                    if (isFullScreen_()) {
                        layoutParams2.setMargins(4, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 120));
                    } else {
                        layoutParams2.setMargins(4, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 230));
                    }
                    rlNotices.setLayoutParams(layoutParams2);
                } else {
                    rl_tryWatch.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                    if (isFullScreen_()) {
                        layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 120));
                    } else {
                        layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 220));
                    }


                    rlNotices.setLayoutParams(layoutParams1);
                }
                if (danmakuView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) danmakuView.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity, 100), 0, 0);
                    danmakuView.setLayoutParams(layoutParams);
                }


                if (canVisibilityTvFold) {
                    tvFold.setVisibility(View.VISIBLE);
                }


                // Message 8 re-checks the audio animation after the layout change.
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(8, 500);
                }
            } else {
                // The normal layout restores the full-screen button and centre play button, resets
                // folded texts and lowers the notice margins.
                tv_section_name.setVisibility(View.GONE);
                mFullScreen.setVisibility(View.VISIBLE);
                rl_fs_rightcontrol.setVisibility(View.GONE);
                mTvResolution.setVisibility(View.GONE);
                mTvRatio.setVisibility(View.GONE);
                rlBarrage.setVisibility(View.GONE);
                tvName.setCustomVisibility(View.INVISIBLE);
                tvChapter.setCustomVisibility(View.INVISIBLE);
                mPlayPauseButton.setVisibility(View.VISIBLE);
                ibShowchaper.setVisibility(View.GONE);
                ibSignframe.setVisibility(View.GONE);
                rl_fullscreen_control.setVisibility(View.GONE);
                rl_fullplay.setVisibility(View.GONE);

                tvFold.setVisibility(View.GONE);
                tvFold.setText("展开");
                tvName.setNormalStatus();
                tvChapter.setNormalStatus();

                if (danmakuView != null) {
                    danmakuView.setVisibility(View.GONE);
                }
                llSeektime.setVisibility(View.VISIBLE);

                if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                    layoutParams1.setMargins(4, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 40));
                    rl_tryWatch.setLayoutParams(layoutParams1);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                    layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 75));

                    rlNotices.setLayoutParams(layoutParams2);
                } else {
                    rl_tryWatch.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                    layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 50));
                    rlNotices.setLayoutParams(layoutParams1);
                }
                if (danmakuView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) danmakuView.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity, 70), 0, 0);
                    danmakuView.setLayoutParams(layoutParams);
                }

            }
        }
    }

    /**
     * Decides whether the full-play toggle shows; nothing changes while the right-side controls
     * are gone.
     */
    protected void setRlFullPlay() {
        if (rl_fs_rightcontrol.getVisibility() == View.GONE) {
            return;
        }
        if (mType.equals("video")) {
            // Video shows it in portrait full mode only for landscape-shaped video, and always
            // when isFullScreen_() is true; audio shows it in either full mode.
            if (!isFullScreen_() && BaseConstants.isVerticalFull) {
                if (isVerticalVideo()) {
                    rl_fullplay.setVisibility(View.GONE);
                } else {
                    rl_fullplay.setVisibility(View.VISIBLE);
                }


            } else if (isFullScreen_()) {
                rl_fullplay.setVisibility(View.VISIBLE);
            }
        } else {
            if (!BaseConstants.isVerticalFull && !isFullScreen_()) {
                rl_fullplay.setVisibility(View.GONE);
            } else {
                rl_fullplay.setVisibility(View.VISIBLE);
            }

        }
    }


    // 视频画面的触摸处理：左右拖动调整进度，上下滑动调节音量和亮度，点击切换播放或控制栏
    class PlayerTouchListener implements View.OnTouchListener {
        // 记录起始坐标
        float fStartX;
        /**
         * Coordinates are stored multiplied by 200, so one pixel of horizontal movement means 200
         * ms of seeking.
         */
        float startX;
        float startY;
        // 记录用户的触摸坐标
        float stopX;
        float stopY;

        /**
         * start_pos is the playback position at touch down; new_pos is the clamped swipe target.
         */
        long start_pos;
        long new_pos;
        boolean x_scroll_start;
        // 手指按下的X坐标
        float downX;
        // 存放手指按下那一刻的视频播放的位置
        long downPosition;
        // 手指按下的Y坐标
        float downY;

        boolean hasMoved = false;

        /**
         * The constructor argument is not stored; the listener uses the enclosing fragment's
         * fields.
         */
        PlayerTouchListener(JalnorioJsonPlayPlayerFragmentVertical fragment) {
        }

        /**
         * Handles taps, double-taps, horizontal seek swipes and vertical volume or brightness
         * swipes; it returns true for all events outside picture-in-picture.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //pip状态下，不可点击
            if (BaseConstants.isInPip) {
                return false;
            }
            final float x = event.getX();
            final float y = event.getY();
           LogUtil.d("======onTouch====x + y", x + "---------" + y);
            if (mPlayer != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isTouchMoving = false;
                        hideAutoImage();
                        mLastMotionX = 0;
                        mLastMotionY = 0;
                        // A committed swipe needs a horizontal travel of at least 1000 scaled
                        // units, i.e. 5 px; moving from x 100 to 160 seeks 12000 ms past the start
                        // position.
                        stopX = event.getX() * 200;
                        stopY = event.getY() * 200;
                        if (x_scroll_start && Math.abs(stopX - startX) >= 1000) {
                            new_pos = (long) Math.min(mPlayer.getDuration(), Math.max(0, start_pos + stopX - startX));
                            // Without drag control, outside the download screen, a target at or
                            // beyond LargestTime snaps back to it with a toast and ends handling.
                            if (!BaseConstants.dragControl && new_pos >= BaseConstants.LargestTime&& !BaseConstants.isDownloadScreen) {
                                if (fl_left != null || fl_right != null) {
                                    fl_left.setVisibility(View.INVISIBLE);
                                    fl_right.setVisibility(View.INVISIBLE);
                                }
                                //若限制拖动了,跳回最大进度前的位置
                                seekTo((int) BaseConstants.LargestTime);
                                new_pos = BaseConstants.LargestTime;
                                if(isFullScreen()){
                                    CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", true);

                                }else{
                                    CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", false);
                                }
                                return false;
                            }
                            // The target is applied and passed to the start-time and seek
                            // listeners as whole seconds.
                            seekTo((int) new_pos);
                            seekTime = String.valueOf(new_pos / 1000);
                            if(setStartTime!=null){
                                setStartTime.setStartTime(seekTime);
                            }
                            if (mSeekToHandler != null) {
                                mSeekToHandler.afterSeekTo((int) new_pos);
                            }
                        }
                        if (fl_left != null || fl_right != null) {
                            fl_left.setVisibility(View.INVISIBLE);
                            fl_right.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Taps are swallowed while the completion panel is shown.
                        if (BaseConstants.isShowCompletionProgress) {
                            return true;
                        }
                        //如果出现了评论框，点击屏幕高度70%以上可收起评论框，否则不执行后续操作
                        if (BaseConstants.isShowCommentPopup) {
                            // With the comment panel open, a press above 70% of the screen height
                            // closes it, and any press ends here.
                            int heightPixels = getResources().getDisplayMetrics().heightPixels;
                            int y1 = (int) (heightPixels * 0.7);
                            int rawY = (int) event.getY();
                            if (rawY < y1) {
                                likeStatus.closeComment();
                                BaseConstants.isShowCommentPopup = false;
                            }
                            return true;
                        }
                        //收起软键盘并隐藏弹幕输入框
                        hideSoftAndGoneBarrageInput();



                        int downX = (int) event.getX();
                        int downY = (int) event.getY();
                        LogUtil.d("====onTouch====X + Y", downX + "---------" + downY);
                        mLastMotionX = downX;
                        mLastMotionY = downY;
                        // Each press raises the high-water mark to the current position.
                        if (mPlayer.getCurrentPosition() >= BaseConstants.LargestTime) {
                            BaseConstants.LargestTime = mPlayer.getCurrentPosition();
                        }

                        // The second tap within 500 ms toggles playback, unless the purchase bar
                        // is showing; the first tap only toggles the controller.
                        if (isFastDoubleClick() && rl_tobuy != null && rl_tobuy.getVisibility() != View.VISIBLE) {
                            //双击了
                            if (verticalVideoItemModel!=null && verticalVideoItemModel.getFileVideoStatus().equals("1")&&rl_file!=null && rl_file.getVisibility()!=View.GONE) {
                                // The toggle is refused for a file-status "1" item while rl_file
                                // is visible and for items that may not be learned.
                                return true;
                            }
                            if (verticalVideoItemModel!=null&&verticalVideoItemModel.isProhibitLearn()) {//双击视频后，判断是否禁学（当前视频是否可以播放）
                                return true;
                            }
                            if (mPlayer != null && !screenIsLock) {
                                if (callBack != null) {
                                    callBack.nowifi();
                                }
                                if (mPlayer.isPlaying()) {
                                    BaseConstants.isPaused = true;
                                    if (!screenIsLock) {
                                        ibBigplay.setVisibility(View.VISIBLE);
                                    }
                                    mPlayer.pause();
                                    if (danmakuView != null)
                                        danmakuView.pause();
                                    changeLayout(true);
                                } else {
                                    BaseConstants.isPaused = false;
                                    if (danmakuView != null)
                                        danmakuView.resume();
                                    ibBigplay.setVisibility(View.GONE);
                                    mPlayer.start();
                                    changeLayout(false);
                                }
                                showMediaController();
                                return true;
                            }
                        } else {
                            // A single tap hides the controller when its top bar is visible and
                            // shows it otherwise.
                            if ((rlFsTopControl != null) && mPlayer != null) {
                                if (rlFsTopControl.getVisibility() == View.VISIBLE) {
                                    hideMediaController();
                                } else {
                                    showMediaController();
                                }
                            }
                        }
                        // 记录双击屏幕的时间
                        exitTime = System.currentTimeMillis();
                        // The swipe baseline is reset on every press.
                        fStartX = event.getX() * 200;
                        startX = event.getX() * 200;
                        startY = event.getY() * 200;
                        start_pos = mPlayer.getCurrentPosition();
                        x_scroll_start = false;
                        // 记录按下时的坐标
                        this.downX = event.getX() * 200;
                        this.downY = event.getY() * 200;
                        // 获取当前视频播放的位置
                        downPosition = mPlayer.getCurrentPosition();
                        hasMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //未锁屏时允许滑动
                        if (!screenIsLock) {
                            // Deltas are measured from the last handled point, which moves only
                            // after a classified move, so small moves add up until one axis passes
                            // threshHold.
                            float dx = x - mLastMotionX;
                            float dy = y - mLastMotionY;
                            float xDiff = Math.abs(dx);
                            float yDiff = Math.abs(dy);
                            boolean isUpDown;
                            // When both axes pass the threshold, the larger one wins.
                            if (xDiff > threshHold && yDiff > threshHold) {
                                isUpDown = xDiff < yDiff;
                            } else if (xDiff < threshHold && yDiff > threshHold) {
                                isUpDown = true;
                            } else if (xDiff > threshHold && yDiff < threshHold) {
                                isUpDown = false;
                            } else {
                                break;
                            }
                            if (!isUpDown) {
                                isTouchMoving = true;
                                stopX = event.getX() * 200;
                                stopY = event.getY() * 200;
                                // The seek swipe starts after 300 scaled units (1.5 px) of mostly
                                // horizontal travel.
                                if (!x_scroll_start) {
                                    if (Math.abs(stopX - startX) >= 300 && (Math.abs(stopX - startX) > Math.abs(stopY - startY)) && mSurfaceView != null) {
                                        x_scroll_start = true;
                                    }
                                }
                                if (x_scroll_start) {
                                    // The target is clamped between 0 and the duration.
                                    new_pos = (long) Math.min(mPlayer.getDuration(), Math.max(0, start_pos + stopX - startX));
                                    // 右快
                                    if (stopX > fStartX) {
                                        // The direction compares with the previous scaled x, so
                                        // the shown side can flip mid-swipe.
                                        if (fl_right != null && mSurfaceView != null) {
                                            fl_right.setVisibility(View.GONE);
                                            fl_left.setVisibility(View.INVISIBLE);
                                            tv_right.setText(stringForTime((int) (new_pos)) + "/" + stringForTime((int) (mPlayer.getDuration())));
                                        }
                                    } else {
                                        if (fl_left != null && mSurfaceView != null) {
                                            fl_left.setVisibility(View.GONE);
                                            fl_right.setVisibility(View.INVISIBLE);
                                            tv_left.setText(stringForTime((int) (new_pos)) + "/" + stringForTime((int) (mPlayer.getDuration())));
                                        }
                                    }
                                    showMediaController();
                                }
                                fStartX = event.getX() * 200;
                            } else if (!BaseConstants.isVerticalFull || BaseConstants.isFullScreen && Math.abs(dy) > 10) {
                                // dy is scaled by 0.001, so a 100 px upward move raises the level
                                // by 0.1.
                                int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                                dy *= 0.001f;
                                //从左到右为屏幕内横坐标值依次变大
                                if (x > screenWidth / 2) {
                                    // The right half of the screen controls volume, the left half
                                    // brightness.
                                    changeVolumeSlide(-dy);
                                } else {
                                    changeBrightnessSlide(-dy);
                                }
                            }

                            mLastMotionX = x;
                            mLastMotionY = y;
                        }
                        break;
                } // switch(action)
            }
                return true;
            }//end onTouch
        }

    /**
     * Static handler holding the fragment through a weak reference, so pending delayed messages do
     * not keep a destroyed fragment alive.
     */
    private static class PlayerHandler extends Handler {
        private final WeakReference fragmentRef;
        private int speedLvPosition = -1;

        PlayerHandler(JalnorioJsonPlayPlayerFragmentVertical fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final JalnorioJsonPlayPlayerFragmentVertical fragment = (JalnorioJsonPlayPlayerFragmentVertical) this.fragmentRef.get();
            if (fragmentRef.get() != null) {
                switch (msg.what) {
                    // Polls the buffering text every second while the loading view is visible and
                    // the player is buffering or preparing, and stops otherwise.
                    case 1://加载网速
                        fragment.updateBufferingUI();
                        if (fragment.mDownloadSpeed != null && fragment.mLoadingView != null && fragment.mLoadingView.getVisibility() == View.VISIBLE && fragment.mPlayer != null && (fragment.mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering || fragment.mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing)) {
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            removeMessages(1);
                        }
                        return;
                    case 2://设置时间播放进度条等
                        LogUtil.e("mDragging", "mDragging-->" + fragment.mDragging);
                        // Repeats on the next whole second of playback: at 12350 ms the next
                        // refresh comes 650 ms later; the loop stops when dragging, when the
                        // bottom bar is hidden or outside playing, paused and buffering states.
                        long pos = fragment.setProgress();
                        if (!fragment.mDragging && fragment.rlFsBottomControl != null && fragment.rlFsBottomControl.getVisibility() == View.VISIBLE && fragment.mPlayer != null &&
                                (fragment.mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PLAYING || fragment.mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Paused || fragment.mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering)) {
                            msg = obtainMessage(2);
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                        return;
                    // Fade-out: hides the controller when still attached and closes the older
                    // popup windows.
                    case 3://隐藏菜单等
                        if (fragment.getActivity() != null) {
                            fragment.hideMediaController();
                        }
                        if (fragment.menu_window != null) {
                            fragment.menu_window.dismiss();
                        }
                        if (fragment.menu_definition_window != null) {
                            fragment.menu_definition_window.dismiss();
                        }
                    // Hides the picture-in-picture overlay controls and the floating window's
                    // close and return buttons.
                    case 4:
                        if (fragment.getActivity() != null) {
                            if(fragment.rl_pip_control!=null&&fragment.rl_pip_control.getVisibility()==View.VISIBLE){
                                fragment.rl_pip_control.setVisibility(View.GONE);
                            }
                            PIPWindowManager.getInstance().getIvReturn().setVisibility(View.GONE);
                            PIPWindowManager.getInstance().getIvClose().setVisibility(View.GONE);
                        }
                        if (fragment.menu_window != null) {
                            fragment.menu_window.dismiss();
                        }
                        if (fragment.menu_definition_window != null) {
                            fragment.menu_definition_window.dismiss();
                        }
                        return;
                    case 5:
                        // When the notice list is shorter than 50 dp it slides out first; message
                        // 6 then removes the first notice 500 ms later.
                        if(DensityUtil.px2dip(BaseConstants.mainActivity,rvNotices.getLayoutManager().getHeight())<50) {
                            AnimationUtils.translateAnimation(rvNotices, 0.05f, -1.1f);
                        }
                        sendEmptyMessageDelayed(6, 500);
                        return;
                    case 6:
                        videoNoticeAdapter.removeNotice(0);
                        return;
                    // Fallback after 5 seconds of buffering: with "自动" saved it tries the next
                    // entry of qualityListData, otherwise it shows a loading notice.
                    case 7:
                        if (fragment == null || fragment.qualityListData == null)
                            return;
                        String defi = SharedPreferencesUtil.getStringData(BaseConstants.mainActivity, "json_currentDefination", "高清");
                        // The index starts at 0 and grows by one each time, stopping before the
                        // last entry, which is "自动"; with 流畅, 高清, 自动 it tries 流畅, then 高清, then
                        // stops.
                        if (defi.equals("自动")) {
                            if(fragment.mAutoQualityPosition==-1){
                                fragment.mAutoQualityPosition=0;
                            }
                            else{
                                fragment.mAutoQualityPosition++;
                            }
                            //防止数组越界
                            if(fragment.mAutoQualityPosition<fragment.qualityListData.size()-1){
                                fragment.setmQuality(0,fragment.qualityListData.get(fragment.mAutoQualityPosition).get("DEFINITION"),true);
                            }
                        }else{
                            fragment.addNotice(BaseConstants.mainActivity.getResources().getString(R.string.notices_loading_begin),false);
                        }
                        return;
                    // Pauses the audio animation and clicks it when audio is not playing, bringing
                    // it in line with the player.
                    case 8:
                        if (fragment.getType().equals("audio")) {
                            if (!fragment.mPlayer.isPlaying()) {
                                if (fragment.ivAudioEllipse != null) {
                                    fragment.ivAudioEllipse.pauseAnimation();
                                    fragment.ivAudioEllipse.performClick();
                                }
                            }
                        }
                        return;
                    // Pauses barrages, used after adding a barrage or rewinding while the video is
                    // not playing.
                    case 9:
                        if (fragment.danmakuView != null) {
                            fragment.danmakuView.pause();
                        }
                        return;
                    // Shows the last-item state: in full screen a disabled "最后一节" next button,
                    // otherwise a replay button handled by this fragment, plus a hidden ring and a
                    // 72 dp icon.
                    case 10:
                        //取消loading加载条显示，显示重播键
                        fragment.setCompleteProgressUI();
                        if (fragment.isFullScreen_()) {
                            fragment.flPlayNext.setVisibility(View.VISIBLE);
                            fragment.tvFullNext.setVisibility(View.VISIBLE);
                            fragment.ivPlayNext.setImageResource(R.mipmap.verticalvideo_nonext);
                            fragment.flPlayNext.setOnClickListener(null);
                            fragment.tvFullNext.setText("最后一节");
                            fragment.tvFullNext.setTextColor(fragment.getResources().getColor(R.color.video_no_next));
                        } else {
                            fragment.ivPlayNext.setImageResource(R.mipmap.verticalvideo_last_replay);
                            fragment.rlPlayNext.setOnClickListener(fragment);
                        }
                        fragment.progressBarView.setVisibility(View.GONE);
                        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) fragment.ivPlayNext.getLayoutParams();
                        params1.width = AppUtils.dp2px(BaseConstants.mainActivity, 72f);
                        params1.height = AppUtils.dp2px(BaseConstants.mainActivity, 72f);
                        fragment.ivPlayNext.setLayoutParams(params1);
                        fragment.ibBigplay.setVisibility(View.GONE);
                        return;

                    // Re-applies stored title and section text after a rotation.
                    case 12:
                        //设置标题和章节名称
                        if (!TextUtils.isEmpty(fragment.mTitle)) {
                            fragment.tvName.setText(fragment.mTitle);
                        }
                        if (!TextUtils.isEmpty(fragment.mSectionName)) {
                            fragment.tvChapter.setText(fragment.mSectionName);
                        }
                        return;
                    case 13:
                        fragment.isShowDialog_delay = false;
                        return;
                    // Shows a speed string passed in msg.obj on the static speed label.
                    case 101010:
                        //设置网速
                        String speed = (String) msg.obj;
                        mNetwork_speed.setText(speed);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Drags the floating picture-in-picture window by raw screen deltas, moving its close and
     * return buttons by the same amount.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                // Each press may reveal the overlay controls and records the starting point.
                case MotionEvent.ACTION_DOWN:
                    showPipcontrol();
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int _x = (int) event.getRawX();
                    int _y = (int) event.getRawY();
                    int xx = _x - x;
                    int yy = _y - y;
                    x = _x;
                    y = _y;
                    // The window size is reset to 300 × 168.5 dp on each move; the coordinates are
                    // reduced by the finger delta.
                    layoutParams.width = DisplayUtils.dp2px(BaseConstants.mainActivity, 300);
                    layoutParams.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 168.5f);
                    layoutParams.x = layoutParams.x - xx;
                    layoutParams.y = layoutParams.y - yy;
                    closeLayoutParams.x = closeLayoutParams.x - xx;
                    closeLayoutParams.y = closeLayoutParams.y - yy;
                    returnLayoutParams.x=returnLayoutParams.x-xx;
                    returnLayoutParams.y=returnLayoutParams.y-yy;
                        // Leaving the screen clamps the window and places the close button 12 dp
                        // and the return button 262 dp to the right of its left edge, or 140 dp
                        // down vertically.
                        if ((layoutParams.x + layoutParams.width) > DisplayUtils.getDpiW(BaseConstants.mContext)) {
                            layoutParams.x = DisplayUtils.getDpiW(BaseConstants.mContext) - layoutParams.width - 1;
                            closeLayoutParams.x = DisplayUtils.getDpiW(BaseConstants.mContext) - layoutParams.width + DisplayUtils.dp2px(BaseConstants.mainActivity, 12);
                            returnLayoutParams.x=DisplayUtils.getDpiW(BaseConstants.mContext)-layoutParams.width + DisplayUtils.dp2px(BaseConstants.mainActivity,262);
                        } else if (layoutParams.x < 0) {
                            layoutParams.x = 0;
                            closeLayoutParams.x = DisplayUtils.dp2px(BaseConstants.mainActivity, 12);
                            returnLayoutParams.x=DisplayUtils.dp2px(BaseConstants.mainActivity,262);
                        } else if ((layoutParams.y + layoutParams.height) > DisplayUtils.getDpiH(BaseConstants.mContext)) {
                            layoutParams.y = DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height - 1;
                            closeLayoutParams.y = DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height + DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                            returnLayoutParams.y=DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height + DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                        } else if (layoutParams.y < 0) {
                            layoutParams.y = 0;
                            closeLayoutParams.y = DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                            returnLayoutParams.y=DisplayUtils.dp2px(BaseConstants.mainActivity,140f);
                        } else {
                                // Only moves that keep the window inside the screen push the new
                                // parameters to the window manager.
                                PIPWindowManager.getInstance().updateViewLayout(view, layoutParams);
                                PIPWindowManager.getInstance().updateViewLayout(PIPWindowManager.getInstance().getIvReturn(),returnLayoutParams);
                                PIPWindowManager.getInstance().updateViewLayout(PIPWindowManager.getInstance().getIvClose(),closeLayoutParams);
                        }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Returning false leaves the events for the long-click and other handlers.
            return false;
        }
    }
}
