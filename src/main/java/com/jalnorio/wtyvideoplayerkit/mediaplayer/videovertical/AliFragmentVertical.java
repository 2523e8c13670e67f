/*
 * Plays one course section's video or audio in a portrait-first player built on AliPlayer.
 * initViews binds every control and initPlayer registers the player listeners. setVideoPath or
 * setmQuality then prepares a URL, and the prepared listener starts, seeks or blocks playback
 * according to the purchase, trial and unlock flags in BaseConstants. Position flows from the
 * player's CurrentPosition info into mCurrentPosition, which the seek bar, swipe gestures,
 * progress timer and completion countdown all read and rewrite. Layout follows isFullScreen_() and
 * BaseConstants.isVerticalFull, and ControlHandler message codes run most delayed steps, such as
 * hiding controls, clearing notices and the slow-loading fallback.
 */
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
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.PlaceMentModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import java.util.Locale;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.RelativeLayout;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.learnrecord.TimeFormatUtils;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitlesCoding;
import com.jalnorio.wtyvideoplayerkit.utils.SystemUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ToastUtils;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.widget.FrameLayout;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.whatyplugin.base.utils.DensityUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.jalnorio.wtyvideoplayerkit.like.LikeButton;
import com.jalnorio.wtyvideoplayerkit.lottie.LottieAnimationView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AnnProgress;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.utils.AnimationUtils;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.barrage.Barrage;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.controller.DrawHandler;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.DanmakuTimer;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.DanmakuContext;
import com.jalnorio.wtyvideoplayerkit.utils.ImageLoaderUtil;
import java.text.DecimalFormat;
import android.view.WindowManager;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.Toast;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import com.google.gson.Gson;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoSectionListModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.MobileOS;
import java.io.OutputStream;
import java.util.Arrays;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import com.jalnorio.webkit.baselib.constant.ChapterGroupModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoNoticeInfoModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.animator.SlideInOutLeftItemAnimator;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.OSViewHolder;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.RecyclerAdapter;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import android.view.Display;
import com.jalnorio.wtyvideoplayerkit.utils.NoFastClickUtils;
import java.lang.ref.WeakReference;

/**
 * 竖屏播放器类
 */
public class AliFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, View.OnClickListener,
        MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, TCInputTextMsgDialog.OnTextSendListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private static final String TAG = "AliFragmentVertical";

    //-------------------------------------------------其它参数---------------------------------------------------------------
    // 播放状态：3 播放中，4 暂停
    public int mPlayerState = 0;
    /**
     * Receives playback milestones. onPrepared, onCompletion and the play-next button call it
     * directly, so setCompleteListener must run before a source is prepared or a section can
     * finish.
     */
    AliPlayComplete complete;
    private SeekToHandler mSeekToHandler;
    /**
     * Told only when clickLockHideController hides the control bars, on lock or manual hide; set
     * through setControllerViewHideShowListener_.
     */
    protected ControllerViewHideShowListener mControllerViewHideShowHandler;

    /**
     * When true, onPrepared starts playback and onRenderingStart records state 3; when false the
     * prepared player is paused and the first frame records state 4.
     */
    protected boolean mPlayWhenReady = true;

    protected boolean should_start_when_resume = false;
    protected boolean pausePlayWhenOnPaused = true;

    /**
     * Set true in onStop and false in onStart; updatePause_OR_Play reads it to choose between
     * forcing a pause and resuming playback.
     */
    protected boolean mPaused = false;
    /**
     * 是否处于touch move 模式
     */
    protected boolean isTouchMoving;
    /**
     * True while the finger holds the seek bar. setProgress_ returns early and message 2 stops
     * rescheduling itself, so the timer cannot pull the thumb back under the finger.
     */
    protected boolean mDragging;
    /**
     * Position in ms computed from the seek bar when the last drag ended, taken before any trial
     * or no-drag clamping is applied.
     */
    public long dragposition;
    /**
     * Set by seekToAtEnd and cleared by seekTo_; the prepared listener passes it to
     * complete.prepared so the host knows whether the last seek targeted the end.
     */
    private boolean isComplete;
    /**
     * adjustVideoSize reuses this field, pendingPosition, pendingDefinitionIndex and
     * pendingBrightnessIndex as a cache of video width, video height, root height and root width;
     * the -1 start values force the first fit to run.
     */
    private int selectedIndex = -1;
    private String sub_title;
    private int pendingPosition = -1;
    private int pendingBrightnessIndex = -1;
    private int pendingDefinitionIndex = -1;
    /**
     * Taken from BaseConstants.mainActivity in onCreate; onOrientationChanged ignores sensor
     * events while it is null or finishing.
     */
    private Activity mActivity;
    /**
     * Audio service used by the vertical volume gesture; onCreate reads the maximum and current
     * STREAM_MUSIC volume from it.
     */
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    /**
     * 当前声音
     */
    private int current_volume = -1;
    /**
     * Window brightness read at the start of each brightness slide; the window value, not the
     * system setting, is what the gesture changes.
     */
    private float current_brightness = -1;
    /**
     * Fractional volume steps accumulated over several move events; applied to the stream and
     * reset only once its magnitude passes one whole step.
     */
    private float volume_changed = 0f;
    /**
     * Previous touch point used by TouchGestureListener to measure per-move deltas; reset to 0 on
     * ACTION_UP so the next gesture starts fresh.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Toggled by the barrage buttons; setVerticalVideoView and onConfigurationChanged read it to
     * decide whether the barrage view is shown after a layout change.
     */
    private boolean mIsOpenBarrage = true;//弹幕控制
    /**
     * Play-next countdown value from 0 to 98, advanced by 2 every 50 ms in handleMessage. A full
     * run takes 49 ticks, about 2.45 s, before allComplete fires.
     */
    private int mCompleteCircleProgress = 0;
    /**
     * Index into qualityListData last tried by the automatic definition fallback (message 7); -1
     * means none yet and is restored when the user picks a fixed definition.
     */
    private int mAutoQualityPosition = -1;
    /**
     * Last sensor bucket accepted by onOrientationChanged: 0 portrait, 90 or 270 landscape, -1
     * unknown. Used to ignore repeated events in the same bucket and to offset the chapter popup
     * on notch screens.
     */
    private int mOrientation = 0;
    /**
     * Seek bar width recorded when the speed popup opens; on ACTION_UP a different current width
     * makes the gesture listener drop the touch instead of seeking.
     */
    private int mProgressWidth;
    /**
     * Theme colour string, first read from preferences in onCreateView and replaced in initViews
     * by BaseConstants.THEMECOLOR_STRING when that is a #RRGGBB value. Readers check the # prefix
     * and length 7 before parsing it.
     */
    private String themeColor;
    private long exitTime = 0L;

    /**
     * Connectivity service fetched in onCreate; updateNetworkInfo reads the active network from it
     * into mNetworkInfo.
     */
    protected ConnectivityManager mConnectivityManager;

    protected NetworkInfo mNetworkInfo;

    // Control elements
    protected ImageButton mFullScreen; // 放大缩小的按钮

    protected TextView mSeekInfo;
    private AnimationWindow menu_window;//屏幕设置缓存清晰度，播放源popupwindow
    /**
     * Speed popup built by choicePlaySpeedPopwindow_new; dismissed by its own item click,
     * dismissPopWindow and setDanmuAndSpeedAndDefitionGone.
     */
    private PopupWindow menu_window_new;
    private AnimationWindow menu_definition_window;
    /**
     * Definition popup built by choiceDefinitionPopWindow_new; dismissed the same ways as the
     * speed popup.
     */
    private PopupWindow menu_definition_window_new;
    /**
     * Set once the user picks a definition. From then on the prepared listener neither replays the
     * saved seekTime nor shows the mute notice, and seeks back to mCurrentPosition instead.
     */
    private boolean checkResolution;
    protected boolean allowsCellularAccess;
    /**
     * Invoked by the buy buttons after the player is paused and, in landscape, portrait is
     * requested.
     */
    public buyStatus buy_status;
    //保存当前被seek到的时间位置
    public long mCurrentPosition;
    /**
     * Duration cached in onPrepared; setProgress_ falls back to it whenever the player reports a
     * duration of 0.
     */
    public long mDuration;
    private PopupWindow menu_comment_popup;
    /**
     * stringForTime writes through this formatter into mFormatBuilder, clearing the builder to
     * length 0 first so outputs never accumulate.
     */
    protected Formatter mFormatter;
    protected StringBuilder mFormatBuilder;

    //------------------------------------------------ helpers
    protected FullScreenHandlerTitle mFullScreenHandler;
    /**
     * Created anew by initCircleProgress with this fragment as its callback; set to null in
     * onDestroy so a queued countdown tick returns early in handleMessage.
     */
    protected Handler mCompleteCircleProgressHandler; // 圆形进度条
    /**
     * 播放器控制
     */
    protected ControlHandler mHandler;
    /**
     * Orientation sensor helper enabled in onCreate and disabled in onDestroy; it feeds
     * onOrientationChanged.
     */
    private OrientationHelper mOr;
    private NetSpeedTimer mNetSpeedTimer;
    /**
     * External observer of seek bar tracking; progressChanged is withheld while a horizontal swipe
     * is driving the bar.
     */
    SaveRecordInterface saveRecordInterface;
    /**
     * Receives the total duration in ms once the player is prepared.
     */
    MCTimeInterface timeInterface;
    /**
     * Section set by setCurrentModel. It supplies the titles, the cover, the external subtitle
     * path and the per-definition URLs that setmQuality switches between.
     */
    MCSectionModel mcSectionModel;
    /**
     * Asked to save the learning record each time the fragment pauses.
     */
    public JalnorioAliVideoRecordListener videoRecordListener;
    /**
     * 画中画点击处理接口
     */
    public ClickPip clickPip;

    //-----------------------------------------------Player------------------------------------------------------------------
    protected AliPlayer mPlayer;

    // Ui
    protected SurfaceView mSurfaceView;

    /**
     * Volume overlay views; hideAutoImage makes all of them invisible when a gesture ends.
     */
    private ImageView iv_vol_change;
    private ImageView iv_vol_min;
    private ImageView iv_vol_max;
    private TextView tv_vol;
    private VerticalProgressBar verProgress;
    /**
     * Host-provided view; while it is visible and the file video is locked, a double tap does not
     * toggle playback.
     */
    private View rl_file;
    /**
     * Enlarged time readout shown in place of the titles and right controls while dragging in
     * portrait full view.
     */
    private LinearLayout lin_seek_parent;
    private ImageButton ivSendBarrage;


    // Subtitle
    protected TextView mSubtitle;
    /**
     * Created by setVideoPath only for video sections with an external subtitle. The prepared
     * listener positions it inside mRootView and onDestroy removes it.
     */
    private SubtitleView aliSubtitleView;
    /**
     * Subtitle list loaded from SubtitlesCoding when the prepared listener starts playback on its
     * own.
     */
    ArrayList<SubtitlesModel> list_;

    //-------------------------------------------view根布局----------------------------------------------------

    /**
     * 速度布局
     */
    private static TextView mNetwork_speed;
    /*竖屏*/
    public static boolean isShowSpeed_Vertical = false;
    /**
     * Static last URL given to setVideoPath; the play button prepares it again when the player is
     * in the finished state 6.
     */
    private static String url;

    //----------------------------------------------------------------------------------------------
    private AliBigVideoPlayViewVertical mBigVideoPlayerView;
    /**
     * Notified on each double-tap play/pause toggle, before the player state is flipped.
     */
    public NoWifiCallBack callBack;

    /**
     * While true, programmatic progress updates do not extend the watched range drawn on
     * progressPaint. It is set when a drag ends and cleared 2 s after the next such update.
     */
    private boolean onSeekcomplte;

    /**
     * Shared by every instance through isFastDoubleClick; holds the time of the last tap that was
     * not itself part of a double tap.
     */
    private static long lastClickTime;

    /**
     * 记录锁屏状态
     */
    private static boolean screenIsLock = false;
    /**
     * Pixels a finger must travel on an axis before a move counts as a swipe along it; 54 px here.
     */
    private int threshHold = 54;


    /**
     * 播放速度
     */
    public String[] doubleSpeed;
    /**
     * Host back button that setFileBackView wires to the exit and leave-full-view logic.
     */
    public View backView;
    private ListView listView;
    public ListView speed_list_view;
    /**
     * Called with true whenever rl_tobuy, the purchase prompt, is shown and with false when it is
     * hidden.
     */
    public GoneWaterMark goneWaterMark;
    /**
     * Rows of the definition popup keyed by DEFINITION; message 7 also walks this list in order
     * when automatic definition is active.
     */
    private List<Map<String, String>> qualityListData;
    /**
     * Rows of the speed popup keyed by SPEED, one Double per offered rate.
     */
    private List<Map<String, Double>> speedListData;
    /**
     * Both touch listeners are kept so onDestroy can detach them from their views and drop the
     * references.
     */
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
    /**
     * Receives the item position to jump to when a locked or prohibited rush-level item is a media
     * item that can be tried.
     */
    public CallPositionRush callPositionRush;
    ChangeOri changeOri;
    /*全局变量*/
    String[] qingxidu;
    /**
     * Maps definition labels from the section's M3U8 info to their URLs; setCurrentModel fills it
     * and uses its size, 1 to 3, to pick the qingxidu label list.
     */
    Map<String, String> defition = new HashMap<>();
    /**
     * Prevents a second speed popup; showChapterPopWindow also sets it, so the speed popup cannot
     * open while the chapter list is up.
     */
    boolean isShowSpeed_new = false;
    /**
     * Prevents a second definition popup; cleared by the popup's dismiss listener.
     */
    boolean isShowDefinition_new = false;
    /**
     * Set when a label list handled by initDefinatinos contains 原画; matchResult, matchResult1 and
     * initDefinatinos then map or add an extra 高清 or 超清 row.
     */
    boolean containBase = false;
    boolean baseBelongHD = false;
    /**
     * Set when the speed popup opens and cleared 2 s after it closes (message 13) or by the next
     * ACTION_UP, which it makes skip any seek.
     */
    boolean isShowDialog_delay = false;
    /**
     * Mapped labels collected by initDefinatinos across popup openings; matchResult and
     * matchResult1 check it for 超清 and 高清.
     */
    List<String> listResult = new ArrayList<>();
    /**
     * Index of the last chosen speed; the popup highlights that row when it opens, starting at 0,
     * the first entry.
     */
    int speedPosition = 0;
    /**
     * Index of the last chosen definition; any value above 4, including the initial 5, makes the
     * popup highlight the 流畅 row instead.
     */
    int definePosition = 5;
    boolean isShowSpeed = false;
    boolean isShowDefinition = false;
    /**
     * Receives the new start second as a string after a horizontal swipe seek.
     */
    public SetStartTime setStartTime;

    /**
     * Resume position in whole seconds as a decimal string. The prepared listener seeks to it, and
     * seeks, swipes and completion rewrite it, with '0' after completion, cancel or replay.
     */
    private String seekTime;

    /**
     * Host hook fired on each double-tap play/pause toggle.
     */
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

    /**
     * Host callbacks for playback milestones: play and prepared after preparing, complete when a
     * section ends, is skipped or is blocked, allComplete when the countdown ends, and error, skip
     * and completeStatusOnly from the matching listeners.
     */
    public interface AliPlayComplete {
        /**
         * isRecord is true only from a natural completion; skips, blocked content and play-next
         * pass false.
         */
        void complete(long currentTime, long totalTime, boolean isRecord);

        /**
         * Called once the play-next countdown reaches 98, with the current position and duration.
         */
        void allComplete(long currentTime,long totalTime);

        /**
         * Forwarded from the notice adapter's credits listener with the target time and the video
         * total.
         */
        void skip(int skipType,int nextVideoType);

        /***
         * 暂停视频播放回调时
         */
        void pause();

        /***
         * 核心播放异常
         */
        void error();
        /***
         * 视频播放器准备好
         */
        void prepared(boolean isRecord);

        /***
         * 视频播放器播放的时候回调
         */
        void play();

        /***
         * 当完成回调时
         * */
        void completeStatusOnly();
    }

    public interface SeekToHandler {

        void afterSeekTo(int pos);

    }

    /**
     * Host hooks for control visibility; this fragment only calls onHideMediaController.
     */
    public interface ControllerViewHideShowListener {
        void onHideMediaController();

        void onShowMediaController();
    }



    private int currentPositation;

    /**
     * Seek bar range is 0..1000 and positions are duration * progress / 1000; for a 600000 ms
     * video, progress 250 means 150000 ms.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // In portrait full view, dragging swaps the titles, barrage entry, labels and right
            // controls for the enlarged time readout; onStopTrackingTouch restores them.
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
            // Record the furthest position reached before the drag, so the no-drag rule can clamp
            // a later drop to it.
            if (mCurrentPosition >= BaseConstants.LargestTime) {
                BaseConstants.LargestTime = mCurrentPosition;
            }
            showMediaController();
            mDragging = true;

            // Stop the periodic progress refresh (message 2) so the timer does not move the thumb
            // under the finger.
            if (mHandler != null) {
                mHandler.removeMessages(2);
            }

            // The external observer reads the bar itself; the player duration is passed for
            // conversion.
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
            // Same per-mille conversion as the other handlers: 1000 on a 90000 ms video is 90000.
            long duration = mPlayer.getDuration();
            long newposition = (duration * seekBar.getProgress()) / 1000L;
            MediaLineModel model = new MediaLineModel();
            // User drags only refresh the controller timeout. Programmatic updates after a resume
            // point extend the watched-range mark on progressPaint, except during a horizontal
            // swipe.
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
                    // Each such update also schedules clearing onSeekcomplte after 2 s, so
                    // afterwards the range from the resume second to the thumb is drawn again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSeekcomplte = false;
                        }
                    }, 2000);
                    model.duration = duration;
                    // Only forward ranges are drawn: with seekTime '30' and a thumb at 45000 ms a
                    // 30000 to 45000 segment is added, while a zero-length range after a drag is
                    // skipped.
                    if (model.startIndex < model.endIndex) {
                        progressPaint.drawRecordList.add(model);
                    }
                    progressPaint.update();
                }
            }

            // Update the player info
            if (saveRecordInterface != null && !isTouchMoving) {
                // Skipped during a horizontal swipe, which moves the same bar and reports on its
                // own.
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

            // Undo the drag-time swap from onStartTrackingTouch; the definition label comes back
            // only for video.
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
            // Progress ticks stay stopped until onSeekComplete sends message 2 again.
            if (mHandler != null) {
                mHandler.removeMessages(2);
            }
            onSeekcomplte = true;
            mDragging = false;
            // Drop point in ms; for a 600000 ms video at progress 500 this is 300000.
            long duration = mPlayer.getDuration();
            long newposition = (duration * seekBar.getProgress()) / 1000L;
            dragposition = newposition;
            mLoadingView.setVisibility(View.GONE);
            // Free dragging (dragControl or a downloaded screen) applies only the trial limit:
            // past trialDuration seconds the player is parked at the limit, paused and the
            // purchase prompt shown; otherwise it seeks and resumes a paused (4) or finished (6)
            // player.
            if (BaseConstants.dragControl || BaseConstants.isDownloadScreen) {
                BaseConstants.setNewStartTime = false;
                BaseConstants.isPaused = false;
                // Example: trialDuration 60 and a drop at 75000 ms gives 75 > 60, so it seeks to
                // 60000 and pauses.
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
                // Restricted dragging with the trial limit already inside the watched range: drops
                // up to the limit seek normally, later ones stop at the limit behind the purchase
                // prompt.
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
                    // Dropping past the furthest watched point snaps back to LargestTime and flags
                    // setNewStartTime.
                    rl_tobuy.setVisibility(View.GONE);
                    if (goneWaterMark != null) {
                        goneWaterMark.goneWater(false);
                    }
                    seekTo_((int) BaseConstants.LargestTime);
                    if (ibBigplay != null && ibBigplay.getVisibility() == View.VISIBLE) {
                        ibBigplay.setVisibility(View.GONE);
                    }
                    // The clamped value replaces newposition so afterSeekTo, seekTime and the
                    // progress mark all use it.
                    newposition = BaseConstants.LargestTime;
                    BaseConstants.setNewStartTime = true;
                    if (isFullScreen_()) {
                        CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", true);
                    } else {
                        CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", false);
                    }
                }
            }
            // The host hook receives the final position in ms after clamping.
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
            // Store the drop point as whole seconds; 125400 ms becomes '125'.
            seekTime = String.valueOf(newposition / 1000);
            // A zero-length mark at the drop point starts a new watched segment on the progress
            // painter.
            progressPaint.drawRecordList.add(new MediaLineModel(newposition, newposition, duration));
            progressPaint.update();
        }
    };
    private int lastIndex = -1;

    /**
     * Message code 12: ControlHandler reapplies the section name and chapter texts, sent 1 s after
     * returning from landscape.
     */
    protected static final int MSG_PLAYING = 12;
    /**
     * Message code 9: ControlHandler pauses the barrage view; sent shortly after barrages are
     * started while the player is paused, so they render briefly and stop.
     */
    protected static final int MSG_BARRAGE_REFRESH = 9;

    /**
     * Request code used with the overlay-permission settings intent opened from the
     * picture-in-picture button.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1234;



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

    public void gone_pip() {
        if (rl_pip_control != null) {
            rl_pip_control.setVisibility(View.GONE);
        }
    }


    /**
     * Any value other than '0' enables the multi-rate list used when no explicit speed list was
     * supplied; a null argument throws from equals.
     */
    public void setIsShowSpeed(String isShowSpeed) {
        if (isShowSpeed.equals("0")) {
            isShowSpeed_Vertical = false;
        } else {
            isShowSpeed_Vertical = true;
        }
    }

    public void setPlaceMentModel(PlaceMentModel placeMentModel) {
        this.placeMentModel = placeMentModel;
    }


    /**
     * Stores the host view later moved into the picture-in-picture window and sets the global
     * portrait-full flag before setVerticalVideoView lays out for it; a visible completion overlay
     * is hidden.
     */
    public void setVideoPlayerView(AliBigVideoPlayViewVertical bigVideoPlayView_, boolean isVerticalFull) {
        this.mBigVideoPlayerView = bigVideoPlayView_;
        BaseConstants.isVerticalFull = isVerticalFull;
        setVerticalVideoView();
        hideMediaController_();
        setLlSeektimeParams();
        if (isFullScreen_()) {
            setRlFightControl();
        }
        if (rlCompletion != null && rlCompletion.getVisibility() == View.VISIBLE) {
            rlCompletion.setVisibility(View.GONE);
        }
    }

    /**
     * Called on a tap in the floating window: shows the overlay controls and the window's close
     * and return buttons, then hides them after 3 s via message 4; outside picture-in-picture the
     * overlay is simply hidden.
     */
    private void showPipcontrol() {
        if (!BaseConstants.isInPip) {
            if (rl_pip_control != null) {
                rl_pip_control.setVisibility(View.GONE);
            }
        } else {
            if (rl_pip_control != null && rl_pip_control.getVisibility() == View.GONE) {
                rl_pip_control.setVisibility(View.VISIBLE);
                PIPWindowManager.getInstance().getIvClose().setVisibility(View.VISIBLE);
                PIPWindowManager.getInstance().getIvReturn().setVisibility(View.VISIBLE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(4, 3000);
                }
            }
        }

    }


    public void setSubtile(String substile) {
        this.sub_title = substile;
    }

    public void setAllowsCellularAccess_(boolean allowsCellularAccess) {
        this.allowsCellularAccess = allowsCellularAccess;
    }

    /**
     * Pauses without setting mPlayerState; the player's state callback updates it. In portrait
     * full view neither play icon changes, and the big play button stays hidden in
     * picture-in-picture.
     */
    public void pause_() {
        if (mPlayer != null) {
            mPlayer.pause();
            if (ibBigplay != null && ibBigplay.getVisibility() != View.VISIBLE && !BaseConstants.isInPip) {
                ibBigplay.setVisibility(View.VISIBLE);
            }
            // Landscape updates the full-screen icon; the inline player updates the small one.
            if (isFullScreen_()) {
                mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
            } else {
                if (!BaseConstants.isVerticalFull) {
                    mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                }
            }
            changeLayout(true);
            if (danmakuView != null) {
                danmakuView.pause();
            }
            mLoadingView.setVisibility(View.GONE);
            if (getType().equals("audio")) {
                if (ivAudioEllipse != null) {
                    ivAudioEllipse.pauseAnimation();
                }
            }
        }
    }

    /**
     * Only restarts the completion countdown when the completion screen is active; it never starts
     * the player.
     */
    public void start() {
        if (BaseConstants.isShowCompletionProgress) {
            initCircleProgress();
        }
    }

    /**
     * Marks isComplete so the next prepared callback reports it, and uses the player's default
     * seek mode rather than accurate seeking.
     */
    public void seekToAtEnd(int mseek) {
        isComplete = true;
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            mLoadingView.setVisibility(View.GONE);
        }
        mPlayer.seekTo(mseek);
    }

    /**
     * Keeps barrages in step: a prepared barrage view seeks too, otherwise the target is stored in
     * danmakuViewNoPreparedMsec and applied once the view prepares. The player is asked for an
     * accurate seek.
     */
    public void seekTo_(int mseek) {
        changeLayout(false);
        if (danmakuView != null) {
            if (danmakuView.isPrepared()) {
                danmakuView.seekTo((long) mseek);
            } else {
                danmakuViewNoPreparedMsec = mseek;
            }
        }
        isComplete = false;
        mPlayer.seekTo(mseek, IPlayer.SeekMode.Accurate);
    }


    public boolean isPausePlayWhenOnPaused_() {
        return pausePlayWhenOnPaused;
    }

    public void setPausePlayWhenOnPaused_(boolean pausePlayWhenOnPaused) {
        this.pausePlayWhenOnPaused = pausePlayWhenOnPaused;
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Creating ControlHandler through runOnUiThread binds it to the main looper; on the main
        // thread the runnable runs at once.
        BaseConstants.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler = new ControlHandler(AliFragmentVertical.this);
            }
        });

        this.mFormatBuilder = new StringBuilder();
        this.mFormatter = new Formatter(this.mFormatBuilder, Locale.getDefault());
        setAllowsCellularAccess_(true);
        IntentFilter localIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mActivity = BaseConstants.mainActivity;
        // The sensor helper reports angles to onOrientationChanged from now until onDestroy
        // disables it.
        mOr = new OrientationHelper(this.getActivity());
        mOr.enable();
        mOr.setOnOrientationChangeListener(this);

        // keep the screen on
        getActivity().getWindow().addFlags(128);
        // Volume range and the starting volume come from STREAM_MUSIC, the stream the gesture
        // adjusts.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  // 获取当前值
        mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        updateNetworkInfo();
    }

    /**
     * Snapshots the active network into mNetworkInfo; it changes only when this method is called.
     */
    void updateNetworkInfo() {
        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    }

    /**
     * A barrage typed in the input dialog is placed at the current second, e.g. 65400 ms gives
     * second 65.
     */
    @Override
    public void onTextSend(String msg, boolean tanmuOpen) {
        addBarrage(msg, true, (int) mCurrentPosition / 1000);
    }

    // Advances the completion circle progress by 2 every 50 ms until it reaches 98
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // The very first tick, at progress 0, tells the host that the completion status is
            // showing.
            if (mCompleteCircleProgress < 2) {
                if (complete != null) {
                    complete.completeStatusOnly();
                }
            }
            if (mCompleteCircleProgress < 98) {
                if (mCompleteCircleProgressHandler == null) return false;
                // While the continue-study dialog is up the countdown stops without rescheduling;
                // the progress value is kept, so a later start() resumes from it.
                if (BaseConstants.continueStudyDialogIsShow) {
                    if (mCompleteCircleProgressHandler != null) {
                        mCompleteCircleProgressHandler.removeMessages(1);
                    }
                    return false;
                } else {
                    // The next tick is queued before the update, keeping the 50 ms cadence.
                    mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1, 50);
                    mCompleteCircleProgress = mCompleteCircleProgress + 2;
                    progressBarView.setProgress(mCompleteCircleProgress);
                    progressBarView.invalidate();
                    // At 98, reached on the 49th tick, the section counts as fully complete: the
                    // shared barrage list is cleared, the overlay hidden and allComplete moves on.
                    if (mCompleteCircleProgress >= 98) {
                        if (complete != null) {
                            boolean isVerticalFull = BaseConstants.isVerticalFull;
                            BaseConstants.isShowCompletionProgress = false;
                            VideoConfig.barrageList.clear();
                            rlCompletion.setVisibility(View.GONE);
                            complete.allComplete(mCurrentPosition, mPlayer.getDuration());
                        }
                    }
                }
            } else {
                // A tick arriving at 98 or more only stops the countdown and resets it to 0 for
                // the next completion.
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
     * Hides the barrage input row once the soft keyboard closes.
     */
    @Override
    public void onSoftKeyboardClosed() {
        hideSoftAndGoneBarrageInput();
    }

    /**
     * Needs mPlayer from initViews and, for video, mcSectionModel from setCurrentModel because the
     * subtitle path is read from it. Preparation finishes in the prepared listener.
     */
    public void setVideoPath(String videoUrl) {
        url = videoUrl;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        if (mType.equals("video")) {
            // The subtitle view is created at most once per fragment and only when the section has
            // an external subtitle path.
            if (aliSubtitleView == null) {
                if (!TextUtils.isEmpty(mcSectionModel.getResourceSubtitle())) {
                    aliSubtitleView = new com.aliyun.subtitle.SubtitleView(BaseConstants.mainActivity);
                    mPlayer.addExtSubtitle(mcSectionModel.getResourceSubtitle());
                    mPlayer.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
                        @Override
                        public void onSubtitleHeader(int trackIndex, String header) {

                        }

                        @Override
                        public void onSubtitleShow(int trackIndex, long id, String data) {
                            // Each cue is shown under its id as a string, so onSubtitleHide can
                            // dismiss the same cue.
                            com.aliyun.subtitle.SubtitleView.Subtitle sub = new com.aliyun.subtitle.SubtitleView.Subtitle();
                            sub.id = id + "";
                            sub.content = data;
                            if (aliSubtitleView != null) {
                                aliSubtitleView.show(sub);
                            }
                        }

                        @Override
                        public void onSubtitleHide(int trackIndex, long id) {
                            if (aliSubtitleView != null) {
                                aliSubtitleView.dismiss(id + "");
                            }
                        }

                        // The external track is selected as soon as the player reports it added,
                        // so subtitles show without user action.
                        @Override
                        public void onSubtitleExtAdded(int trackIndex, String subtitlePath) {
                            mPlayer.selectExtSubtitle(trackIndex, true);
                        }
                    });
                }

            }
        }
        // The source is set after the subtitle setup so the listener is in place before
        // preparation.
        mPlayer.setDataSource(urlSource);
        mPlayer.prepare();
    }

    /**
     * Teardown order: touch listeners detached and portrait restored, then the player released,
     * handler messages dropped, subtitle and barrage views released, and the shared BaseConstants
     * flags reset so the next player starts clean.
     */
    @Override
    public void onDestroy() {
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
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        hideSoftAndGoneBarrageInput();//关闭键盘
        if (mOr != null) {
            mOr.disable();
        }
        // Release frees the native player; later listener callbacks must not rely on it.
        if (mPlayer != null) {
            mPlayer.release();
        }

        if (mHandler != null) {
            mHandler.removeMessages(5);
            mHandler.removeMessages(6);
            mHandler.removeCallbacksAndMessages(null);
        }
        // Dropping the countdown handler makes any tick still queued return early in
        // handleMessage.
        if (mCompleteCircleProgressHandler != null) {
            mCompleteCircleProgressHandler = null;
        }
        if (mType.equals("video")) {
            if (aliSubtitleView != null) {
                mRootView.removeView(aliSubtitleView);
                aliSubtitleView.removeAllViews();
                aliSubtitleView = null;
                mPlayer.setOnSubtitleDisplayListener(null);
            }
        }
        BaseConstants.isPaused = false;
        // The barrage view is released only when barrages were loaded, but always cleared and
        // detached; the shared barrage list is emptied for the next section.
        if (danmakuView != null) {
            if (VideoConfig.barrageList != null) {
                if (VideoConfig.barrageList.size() > 0) {
                    danmakuView.release();
                }
            }
            danmakuView.clear();
            danmakuView.setCallback(null);
            VideoConfig.barrageList.clear();
            danmakuView = null;
            isAddedDanmu = false;
            danmakuContext = null;
        }
        //退出时取消定时器
        if (tvName != null) {
            tvName.cancelTimer();
        }

        if (tvChapter != null) {
            tvChapter.cancelTimer();
        }
        // screenIsLock is static, so it is reset here or the next player instance would start
        // locked.
        screenIsLock = false;
        BaseConstants.isVerticalVideoLock = false;
        if (BaseConstants.isVerticalFull) {
            BaseConstants.isShowCompletionProgress = false;
        }
        BaseConstants.isShowCommentPopup = false;
        canVisibilityTvFold = false;
        mVideoHeight = 0;
        mVideoWidth = 0;
        seekTime = "0";
        mCurrentPosition = 0;
        // Forget the chosen definition so message 7 does not treat the next video as automatic
        // mode.
        SharedPreferencesUtil.removeData(getActivity(), "currentDefination");
        if (rl_tryWatch != null) {
            rl_tryWatch.setVisibility(View.GONE);
        }
        if (rl_tobuy != null) {
            rl_tobuy.setVisibility(View.GONE);
            if (goneWaterMark != null) {
                goneWaterMark.goneWater(false);
            }
        }
        super.onDestroy();
    }


    public AliPlayer getMediaPlayer() {
        return mPlayer;
    }

    /**
     * updateFullScreen_ is an empty hook here; subclasses may override it to refresh their
     * full-screen state.
     */
    public void setFullScreenHandler_(FullScreenHandlerTitle mFullScreenHandler) {
        this.mFullScreenHandler = mFullScreenHandler;
        updateFullScreen_();
    }

    public boolean isAutoStart_() {
        return mPlayWhenReady;
    }

    public void setAutoStart_(boolean mPlayWhenReady) {
        this.mPlayWhenReady = mPlayWhenReady;
    }

    public void setControllerViewHideShowListener_(ControllerViewHideShowListener mControllerViewHideShowHandler) {
        this.mControllerViewHideShowHandler = mControllerViewHideShowHandler;
    }

    /**
     * Counts both prepared (2) and playing (3) as playing.
     */
    public boolean isPlaying_() {
        return mPlayerState == 3 || mPlayerState == 2;
    }

    /**
     * Ties the player to the surface lifecycle: the display is attached and redrawn when the
     * surface appears and detached before it is destroyed.
     */
    private void initCallback(SurfaceHolder surfaceHolder) {
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Above API 24 the surface stays below the window so the controls draw over it; on
                // older versions it is put on top.
                if (Build.VERSION.SDK_INT > 24) {
                    mSurfaceView.setZOrderOnTop(false); //设置surfaceview不置于顶层
                } else {
                    mSurfaceView.setZOrderOnTop(true);
                }

                // Media-overlay ordering is requested in both cases so the surface stays above
                // other surfaces.
                mSurfaceView.setZOrderMediaOverlay(true);
                if (mPlayer != null) {
                    mPlayer.setDisplay(holder);
                    mPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (mPlayer != null) {
                    mPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The position is saved before detaching; the prepared listener clears it again.
                currentPositation = (int) mCurrentPosition;
                if (mPlayer != null) {
                    mPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setClickPip(ClickPip clickPip) {
        this.clickPip = clickPip;

    }

    /**
     * Moves the given player view out of its parent into an overlay window. This happens only on
     * Android 8.0 or later with overlay permission; otherwise only the clickPip callback runs.
     */
    private void showFloatingWindow(View view) {
        if (clickPip != null) {
            clickPip.clickPip();
        }
        // layoutParams must already hold the floating-window params; the picture-in-picture button
        // fetches them before calling this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Settings.canDrawOverlays(BaseConstants.mainActivity)) {
                view.setLongClickable(true);
                view.setOnTouchListener(new FloatingOnTouchListener());
                ViewGroup parent = (ViewGroup) view.getParent();
                if (null != parent) {
                    parent.removeView(view);
                }
                PIPWindowManager.getInstance().showFloatWindowView(BaseConstants.mainActivity, view, layoutParams);
            }
        }

    }

    /**
     * Formats bytes per second with two truncated decimals: 1534000 becomes 1534000*100/1000/1000
     * = 153, /100.0 = 1.53MB/s; 2500 gives 2.5KB/s; 1000 or less stays in B/s.
     */
    public static String getSpeedStr(long speed) {
        if (speed > 1000 * 1000) {
            return (speed * 100 / 1000 / 1000 / 100.0) + "MB/s";
        } else if (speed > 1000) {
            return (speed * 100 / 1000 / 100.0) + "KB/s";
        } else {
            return (speed) + "B/s";
        }
    }

    /**
     * Creates the player and registers every listener. The prepared listener is the main gate that
     * decides, from purchase, unlock and trial state, whether content may start before it seeks to
     * the resume point.
     */
    private void initPlayer() {
        mPlayer = AliPlayerFactory.createAliPlayer(ContextUtils.getContext(getActivity()));
        mPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                // 停止状态按暂停处理
                if(i == 5){
                    i = 4;
                }
                mPlayerState = i;
            }
        });
        mPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                //获取总时间
                mDuration = mPlayer.getDuration();
                // State 2 marks prepared, which isPlaying_ already counts as playing.
                mPlayerState = 2;
                if (timeInterface != null) {
                    timeInterface.getTimeTotal(mPlayer.getDuration());
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                // Message 7 is the slow-loading fallback queued when loading begins; preparing
                // cancels it.
                if (mHandler != null) {
                    mHandler.removeMessages(7);
                }
                // 设置显示的view
                mPlayer.setDisplay(mSurfaceView.getHolder());
                // Neither purchased nor on trial: show the purchase prompt, report completion
                // without a record and release the player so nothing plays.
                if (!BaseConstants.userStatus && !BaseConstants.isTryWatch) {
                    if (null != chapter_popwindow && chapter_popwindow.isShowing()) {
                        chapter_popwindow.dismiss();
                    }
                    rl_tobuy.setVisibility(View.VISIBLE);
                    complete.complete(mCurrentPosition, mPlayer.getDuration(), false);
                    if (null != goneWaterMark) {
                        goneWaterMark.goneWater(true);
                    }
                    tv_buy.setVisibility(View.GONE);
                    mPlayer.pause();
                    mPlayer.release();
                } else if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1") && (BaseConstants.rushLevel ? !verticalVideoItemModel.isProhibitLearn() : true)) {
                    BaseConstants.isPlayingVideoHead = false;
                    BaseConstants.isPlayingVideoFoot = false;
                    complete.prepared(isComplete);
                    pause_();
                    if (mType.equals("video")) {
                        if (aliSubtitleView != null) {
                            aliSubtitleView.setGravity(Gravity.CENTER_VERTICAL);
                            // Top padding is dp2px of half the video height; for a 1280-pixel-high
                            // video that is dp2px(640).
                            int dimension = DisplayUtils.dp2px(BaseConstants.mainActivity, mPlayer.getVideoHeight() / 2);
                            aliSubtitleView.setPadding(0, dimension, 0, 0);
                            aliSubtitleView.setDefaultValue(new SubtitleView.DefaultValueBuilder().setSize(50));
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Removing first keeps repeated prepares from attaching the subtitle
                            // view twice; addView throws if the child already has a parent.
                            mRootView.removeView(aliSubtitleView);
                            mRootView.addView(aliSubtitleView, layoutParams);
                        }
                        //如果因为视频没解锁不可跳转，提示视频片头未开通，有则正常播放
                        if (BaseConstants.isSkippedHead && !BaseConstants.isPlayingVideoHead) {
                            if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                if (BaseConstants.hasVideoHead) {
                                    ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文");
                                }
                            } else if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
                                if (BaseConstants.hasVideoHead) {
                                    ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                                }
                            } else {
                                if (!TextUtils.isEmpty(seekTime) && (Integer.parseInt(seekTime) == 0)) {
                                    addNotice("已为您自动跳过片头, ", true);
                                }
                            }

                        } else {
                            if (verticalVideoItemModel != null && !verticalVideoItemModel.getFileVideoStatus().equals("1") && (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1") || verticalVideoItemModel != null && verticalVideoItemModel.getFootVideoStatus().equals("1"))) {
                                ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                            }
                        }
                    }
                } else {
                    // Playable path. Rush levels first check unlock rules and may stop here; then
                    // trial rules, autostart, the resume seek, notices and overlay cleanup follow
                    // in that order.
                    if (BaseConstants.rushLevel) {
                        String themeColor;
                        // The theme colour falls back to a fixed green when the global value is
                        // not #RRGGBB.
                        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                            themeColor = BaseConstants.THEMECOLOR_STRING;
                        } else {
                            themeColor = "#21C761";
                        }
                        if (null != chapter_popwindow && chapter_popwindow.isShowing()) {
                            chapter_popwindow.dismiss();
                        }
                        if (null == verticalVideoItemModel) {
                            return;
                        }
                        // Locked item: show the unlock prompt with the required challenge number
                        // highlighted, then release the player and stop.
                        if (verticalVideoItemModel.isLockStatus()) {
                            SpannableStringBuilder spannableStringBuilder;
                            int length;
                            // Push items other than courseware, video, audio, video_video and
                            // video_image get the longer prompt that points back to the directory.
                            if (!verticalVideoItemModel.getPushItemType().equals("courseware") && !verticalVideoItemModel.getPushItemType().equals("video") && !verticalVideoItemModel.getPushItemType().equals("audio") && !verticalVideoItemModel.getPushItemType().equals("video_video") && !verticalVideoItemModel.getPushItemType().equals("video_image")) {
                                // The highlight spans the challenge number: 17 is the length of
                                // the text before it, so one digit covers [17,18) and two digits
                                // [17,19); three or more digits still get two.
                                if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                    length = 1;
                                } else {
                                    length = 2;
                                }
                                rl_tostudy.setVisibility(View.VISIBLE);
                                spannableStringBuilder = new SpannableStringBuilder("内容未解锁\n请回到【目录】，先完成" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                                if (length == 1) {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 17, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                } else {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 17, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                                tv1_study.setText(spannableStringBuilder);
                                tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                                button_study.setVisibility(View.VISIBLE);
                            } else {
                                if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                    length = 1;
                                } else {
                                    length = 2;
                                }
                                rl_tostudy.setVisibility(View.VISIBLE);
                                // Here the prefix is 11 characters, so a one-digit number is
                                // highlighted at [11,12).
                                spannableStringBuilder = new SpannableStringBuilder("内容未解锁，请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                                if (length == 1) {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 11, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                } else {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 11, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                }
                                tv1_study.setText(spannableStringBuilder);
                                tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                                button_study.setVisibility(View.VISIBLE);
                            }
                            mPlayer.pause();
                            mPlayer.release();
                            return;
                        }
                        // Prohibited item that is not the placement item: a shorter prompt, then
                        // the player is released.
                        if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                            SpannableStringBuilder spannableStringBuilder;
                            int length;
                            if (!verticalVideoItemModel.getPushItemType().equals("courseware") && !verticalVideoItemModel.getPushItemType().equals("video") && !verticalVideoItemModel.getPushItemType().equals("audio") && !verticalVideoItemModel.getPushItemType().equals("video_video") && !verticalVideoItemModel.getPushItemType().equals("video_image")) {
                                if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                    length = 1;
                                } else {
                                    length = 2;
                                }
                                rl_tostudy.setVisibility(View.VISIBLE);
                                // The prefix is 12 characters, so a one-digit number is
                                // highlighted at [12,13).
                                spannableStringBuilder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                                if (length == 1) {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 12, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                } else {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 12, AliFragmentVertical.this.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                                tv1_study.setText(spannableStringBuilder);
                                tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                                button_study.setVisibility(View.VISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                spannableStringBuilder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 5, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                tv1_study.setText(spannableStringBuilder);
                                tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                                button_study.setVisibility(View.VISIBLE);
                            }
                            mPlayer.pause();
                            mPlayer.release();
                            return;
                        }
                    }
                    // Trial user: lessonStatus 0 blocks playback behind the purchase prompt;
                    // otherwise a whole-video trial (trialType 2) sets the limit to the full
                    // duration and rewrites the trial hint.
                    if (!BaseConstants.userStatus && BaseConstants.isTryWatch) {
                        if (lessonStatus == 0) {
                            rl_tobuy.setVisibility(View.VISIBLE);
                            if (null != goneWaterMark) {
                                goneWaterMark.goneWater(true);
                            }
                            tv_buy.setVisibility(View.GONE);
                            mPlayer.pause();
                        } else {
                            rl_tobuy.setVisibility(View.GONE);
                            if (null != goneWaterMark) {
                                goneWaterMark.goneWater(false);
                            }
                            if (trialType == 2) {
                                // For a 1800000 ms video the limit becomes 1800 seconds.
                                trialDuration = (int) (mPlayer.getDuration() / 1000);
                                if (getType().equals("audio")) {
                                    tv_try.setText("试听" + cal(trialDuration) + "，学习全部课程内容请 ");
                                } else {
                                    tv_try.setText("试看" + cal(trialDuration) + "，学习全部课程内容请 ");
                                }
                            }
                        }
                    }
                    // Start unless a head clip is playing; the subtitle list is loaded only when
                    // playback starts here.
                    if (mPlayWhenReady && BaseConstants.isPlayingVideoHead == false) {
                        mPlayer.start();

                        //开启字幕
                        list_= SubtitlesCoding.getSubtitles();
                    } else {
                        mPlayer.pause();
                    }
                    // A non-zero seekTime, in seconds, is used with a locating notice, e.g. '90'
                    // seeks to 90000 ms; zero, an empty value or a definition switch seeks to
                    // mCurrentPosition.
                    if (!TextUtils.isEmpty(seekTime) && !checkResolution) {
                        if (Integer.parseInt(seekTime) != 0) {
                            if (complete != null) {
                                complete.play();
                            }
                            if (BaseConstants.isPlayingVideoHead == false) {
                                addNotice("正在为您定位至" + TimeFormatUtils.convertSecToTimeString(Integer.parseInt(seekTime)), false);
                            }
                            seekTo_(Integer.parseInt(seekTime) * 1000);
                        } else {
                            if (complete != null) {
                                complete.play();
                            }
                            seekTo_((int) mCurrentPosition);
                        }
                    } else {
                        if (complete != null) {
                            complete.play();
                        }
                        seekTo_((int) mCurrentPosition);
                    }
                    // The mute notice is shown only when the player was not re-prepared for a
                    // definition switch.
                    if (SystemUtils.isOpenStreamVolume(BaseConstants.mainActivity) && BaseConstants.isPlayingVideoHead == false) {
                        if (!checkResolution) {
                            addNotice("当前处于静音状态", false);
                        }
                    }

                    // The position saved when the surface was destroyed is no longer needed once
                    // playback is set up.
                    currentPositation = 0;
                    if (complete != null) {
                        complete.prepared(isComplete);
                    }
                    ibBigplay.setVisibility(View.GONE);
                    if (null != rlCompletion) {
                        rlCompletion.setVisibility(View.GONE);
                    }

                    if (null != rlPlayNext) {
                        rlPlayNext.setVisibility(View.GONE);
                    }
                    if (null != flPlayNext) {
                        flPlayNext.setVisibility(View.GONE);
                    }

                    setRlFullPlay();
                    setRlFullPlayParams();

                    // Same subtitle placement and head and tail notices as the locked-file branch
                    // above, but here a head or a tail status of '1' both give the skip notice.
                    if (mType.equals("video")) {
                        if (aliSubtitleView != null) {
                            aliSubtitleView.setGravity(Gravity.CENTER_VERTICAL);
                            int dimension = DisplayUtils.dp2px(BaseConstants.mainActivity, mPlayer.getVideoHeight() / 2);
                            aliSubtitleView.setPadding(0, dimension, 0, 0);
                            aliSubtitleView.setDefaultValue(new SubtitleView.DefaultValueBuilder().setSize(50));
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            mRootView.removeView(aliSubtitleView);
                            mRootView.addView(aliSubtitleView, layoutParams);
                        }
                        //如果因为视频没解锁不可跳转，提示视频片头未开通，有则正常播放
                        if (BaseConstants.isSkippedHead && !BaseConstants.isPlayingVideoHead) {
                            if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                if (BaseConstants.hasVideoHead) {
                                    ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文");
                                }
                            } else if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1") || verticalVideoItemModel != null && verticalVideoItemModel.getFootVideoStatus().equals("1")) {
                                if (BaseConstants.hasVideoHead) {
                                    ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                                }
                            } else {
                                if (!TextUtils.isEmpty(seekTime) && (Integer.parseInt(seekTime) == 0)) {
                                    addNotice("已为您自动跳过片头, ", true);
                                }
                            }

                        } else {
                            if (verticalVideoItemModel != null && !verticalVideoItemModel.getFileVideoStatus().equals("1") && (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1") || verticalVideoItemModel != null && verticalVideoItemModel.getFootVideoStatus().equals("1"))) {
                                ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                            }
                        }
                    }

                }
            }
        });
        mPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // CurrentPosition events drive all progress state: mCurrentPosition in ms here and
                // BaseConstants.mCurrentPosition in whole seconds for other components.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    //进度回调  单位毫秒
                    mCurrentPosition = infoBean.getExtraValue();
                    BaseConstants.mCurrentPosition = (int) (mCurrentPosition / 1000);
                    // When the whole lesson is a trial and no limit was set, the limit becomes the
                    // full duration in seconds.
                    if ((BaseVerticalFragment.trialType == 2 || BaseConstants.isCanTryLessonAll) && trialDuration == 0) {
                        if(mPlayer != null){
                            trialDuration = (int) mPlayer.getDuration()/1000;
                        }
                    }
                    // Trial boundary: a non-buyer reaching trialDuration seconds is stopped behind
                    // the purchase prompt, unless a tail clip is still unskipped or the whole
                    // lesson may be tried.
                    if ((BaseConstants.isTryWatch) && mCurrentPosition / 1000 >= trialDuration
                            && !BaseConstants.userStatus) {
                        // 片尾未跳过时不拦截
                        if (BaseConstants.hasVideoFoot) {
                            if (!BaseConstants.isSkippedFoot) {
                                return;
                            }
                        }
                        if (!BaseConstants.isCanTryLessonAll) {
                            if (chapter_popwindow != null) {
                                chapter_popwindow.dismiss();
                            }
                            // Pause only when the limit is shorter than the video; a limit equal
                            // to the duration lets playback reach completion.
                            if (trialDuration < (int) mPlayer.getDuration() / 1000) {
                                mPlayer.pause();
                                rl_tobuy.setVisibility(View.VISIBLE);
                            }

                            if (null != goneWaterMark) {
                                goneWaterMark.goneWater(true);
                            }
                            setDanmuAndSpeedAndDefitionGone();
                            tv_buy.setVisibility(View.GONE);
                        }
                        //点赞状态回调
                        if (likeStatus != null) {
                            likeStatus.closeComment();
                        }
                    }
                }
            }
        });

        mPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bmp, int with, int height) {
                // budongClick marks a sign-in snapshot: for video a non-null frame is Base64
                // encoded, for audio an empty file is sent, together with the current second. Any
                // other snapshot is saved to the gallery and previewed for 3 s.
                if (BaseVerticalFragment.budongClick && mType.equals("video") && bmp != null || mType.equals("audio")) {
                    String bmpToBase64 = "";
                    if (mType.equals("video")) {
                        bmpToBase64 = bitmapToBase64(bmp);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (mType.equals("video")) {
                            jsonObject.put("file", bmpToBase64);
                        } else {
                            jsonObject.put("file", "");
                        }
                        jsonObject.put("time", BaseConstants.mCurrentPosition);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (VideoConfig.sSignFrameEventListener != null) {
                        VideoConfig.sSignFrameEventListener.success(jsonObject, false);
                    }
                } else {
                    // The file name is the current time in ms, with no extension.
                    saveBmp2Gallery(bmp, System.currentTimeMillis() + "");
                    rl_screenshot.setVisibility(View.VISIBLE);
                    rl_screenshot_text.setVisibility(View.VISIBLE);
                    iv_screenshot.setImageBitmap(bmp);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_screenshot.setVisibility(View.GONE);
                            rl_screenshot_text.setVisibility(View.GONE);
                        }
                    }, 3000);
                }

            }
        });
        mPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Message 8 after 500 ms stops the audio cover animation for the finished state.
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(8, 500);
                }
                // Completion always unlocks the screen and resets the lock icon.
                screenIsLock = false;
                BaseConstants.isVerticalVideoLock = false;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
                // A trial that ends before the real end of the video stops here behind the
                // purchase prompt instead of showing the completion UI.
                if (BaseConstants.isTryWatch && !BaseConstants.userStatus && trialType != 2) {
                    if (!BaseConstants.isCanTryLessonAll) {
                        if (trialDuration < (int) mPlayer.getDuration() / 1000) {
                            pause_();
                            rl_tobuy.setVisibility(View.VISIBLE);
                            if (null != goneWaterMark) {
                                goneWaterMark.goneWater(true);
                            }
                            tv_buy.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
                // Close the speed and definition popups and the barrage input before any
                // completion UI.
                setDanmuAndSpeedAndDefitionGone();
                if (null != rl_tobuy) {
                    rl_tobuy.getVisibility();
                }
                // Outside picture-in-picture, with no unskipped tail clip or for audio, show the
                // completion screen and countdown; the host is told later by the countdown or the
                // buttons.
                if (!BaseConstants.isInPip && (!BaseConstants.hasVideoFoot || BaseConstants.isSkippedFoot || getType().equals("audio"))) {
                    llFsRightLikeControl.setVisibility(View.VISIBLE);
                    hideSoftAndGoneBarrageInput();
                    showCompleteProgressUI();
                    seekTime = "0";
                    // State 6 marks finished; the play button then prepares the URL again instead
                    // of resuming.
                    mPlayerState = 6;

                    if (danmakuView != null) {
                        danmakuView.seekTo(0L);
                    }
                    if (mHandler != null) {
                        // Message 9 pauses the barrages after they were rewound to 0.
                        mHandler.sendEmptyMessageDelayed(9, 500);
                    }
                    if (null != mLoadingView) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    return;
                }
                // Otherwise, in picture-in-picture or with a tail clip pending, the host is told
                // directly with isRecord true.
                if (BaseVerticalFragment.videoNoticeAdapter != null) {
                    videoNoticeAdapter.removeAllNotice();
                }
                seekTime = "0";
                mPlayerState = 6;
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                iv_pip_pause.setImageResource(R.mipmap.pip_play);

                rlCompletion.setVisibility(View.GONE);
                complete.complete(mCurrentPosition, mPlayer.getDuration(), true);
                // On the last page, message 10 switches the completion view to its last-section
                // variant after 1 s.
                if (!BaseConstants.isInPip && BaseConstants.viewPagerPosition >= BaseConstants.viewPagerVideoSize - 1) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(10, 1000);
                    }
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Restart the progress timer and record the landing second as the new resume
                // point.
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(2);
                }
                seekTime = String.valueOf(mCurrentPosition / 1000);
            }
        });
        // If buffering lasts 5 s, message 7 fires: automatic mode steps to another definition,
        // otherwise a slow-loading notice appears; the end of loading cancels it.
        mPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                LogUtil.w("AliFragmentVertical", "onLoading1 onLoadingBegin");
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(7, 5000);
                }
            }

            @Override
            public void onLoadingProgress(int i, float v) {
            }

            @Override
            public void onLoadingEnd() {
                LogUtil.w("AliFragmentVertical", "onLoading2 onLoadingEnd");
                if (mHandler != null) {
                    mHandler.removeMessages(7);
                }
            }
        });
        // On the first frame the state follows mPlayWhenReady and the cover image is hidden.
        mPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if (mPlayWhenReady) {
                    mPlayerState = 3;
                } else {
                    mPlayerState = 4;
                }
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                updateBackGroundView();
            }
        });
        // Every error notifies the host; for rush levels a locked or prohibited item then shows
        // the same unlock prompts as the prepared listener and releases the player.
        mPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                if(complete!=null){
                    complete.error();
                }
                if (BaseConstants.rushLevel) {
                    String themeColor;
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        themeColor = BaseConstants.THEMECOLOR_STRING;
                    } else {
                        themeColor = "#21C761";
                    }
                    if (null != chapter_popwindow && chapter_popwindow.isShowing()) {
                        chapter_popwindow.dismiss();
                    }
                    if (null == verticalVideoItemModel) {
                        return;
                    }
                    SpannableStringBuilder spannableStringBuilder;
                    int length;
                    if (verticalVideoItemModel.isLockStatus()) {
                        if (!verticalVideoItemModel.getPushItemType().equals("courseware") && !verticalVideoItemModel.getPushItemType().equals("video") && !verticalVideoItemModel.getPushItemType().equals("audio") && !verticalVideoItemModel.getPushItemType().equals("video_video") && !verticalVideoItemModel.getPushItemType().equals("video_image")) {
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                length = 1;
                            } else {
                                length = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            spannableStringBuilder = new SpannableStringBuilder("内容未解锁\n请回到【目录】，先完成" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (length == 1) {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 17, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 17, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(spannableStringBuilder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        } else {
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                length = 1;
                            } else {
                                length = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            spannableStringBuilder = new SpannableStringBuilder("内容未解锁，请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (length == 1) {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 11, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 11, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(spannableStringBuilder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayer.pause();
                        mPlayer.release();
                        return;
                    }
                    // Same prohibited-item check as in the prepared listener.
                    if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                        if (!verticalVideoItemModel.getPushItemType().equals("courseware") && !verticalVideoItemModel.getPushItemType().equals("video") && !verticalVideoItemModel.getPushItemType().equals("audio") && !verticalVideoItemModel.getPushItemType().equals("video_video") && !verticalVideoItemModel.getPushItemType().equals("video_image")) {
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                length = 1;
                            } else {
                                length = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            spannableStringBuilder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (length == 1) {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 12, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 12, AliFragmentVertical.this.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(spannableStringBuilder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        } else {
                            rl_tostudy.setVisibility(View.VISIBLE);
                            spannableStringBuilder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 5, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            tv1_study.setText(spannableStringBuilder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayer.pause();
                        mPlayer.release();
                    }
                }
            }
        });

    }

    private void setRushStyle(int videoPlayType, String rushText, int numIndex) {
        int dx = 2;
        if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
            dx = 1;
        }

        rl_tostudy.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder(rushText + verticalVideoItemModel.getPushItemChallengeNum() + "关");
        if (dx == 1) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), numIndex, numIndex + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), numIndex, numIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv1_study.setText(builder);
        tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
        button_study.setVisibility(View.VISIBLE);
    }


    /**
     * Closes the speed and definition popups and hides the barrage input with its keyboard; used
     * before trial and completion overlays and when locking.
     */
    public void setDanmuAndSpeedAndDefitionGone() {
        if (menu_definition_window_new != null) {
            menu_definition_window_new.dismiss();
        }
        if (menu_window_new != null) {
            menu_window_new.dismiss();
        }
        if (rlBarrageInput != null) {
            rlBarrageInput.setVisibility(View.GONE);
            //隐藏键盘
            hideSoftAndGoneBarrageInput();
        }
    }

    /**
     * Lays out the completion overlay in two variants: landscape shows replay, previous and next
     * with a 100 dp offset, while portrait shows the countdown circle and next text. On the last
     * page the next action turns into replay or a disabled label.
     */
    private void setCompleteProgressUI() {
        rlCompletion.setVisibility(View.VISIBLE);//显示自动播放下一节提示view
        if (isFullScreen_() && !BaseConstants.isInPip) {
            rlPlayNext.setVisibility(View.GONE);
            ivFullReplay.setVisibility(View.VISIBLE);
            ivFullPrev.setVisibility(View.VISIBLE);
            tvFullNext.setVisibility(View.VISIBLE);
            tvFullPrev.setVisibility(View.VISIBLE);
            tvFullReplay.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            layoutParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 100), 0, 0, 0);
            flPlayNext.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            layoutParams1.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 110), DensityUtil.dip2px(BaseConstants.mainActivity, 24), 0, 0);
            tvFullNext.setLayoutParams(layoutParams1);
            // On the last page in landscape the next entry is shown without a click handler and
            // with the no-next icon and colour.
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

            hideMediaController_();

            ivFullReplay.setVisibility(View.GONE);
            ivFullPrev.setVisibility(View.GONE);
            tvFullNext.setVisibility(View.GONE);
            tvFullPrev.setVisibility(View.GONE);
            tvFullReplay.setVisibility(View.GONE);

            // The countdown circle is shown only when another section follows.
            if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1) {
                progressBarView.setVisibility(View.VISIBLE);
                tvNext.setText("即将播放下一节");
            } else {
                progressBarView.setVisibility(View.GONE);//重播暂时隐藏进度条
                tvNext.setText("已看完最后一节");
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            flPlayNext.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, 0);
            tvFullNext.setLayoutParams(layoutParams1);
            // Last page in portrait: the next button becomes a 72 dp replay button handled by
            // onClick.
            if (BaseConstants.viewPagerPosition >= BaseConstants.viewPagerVideoSize - 1) {
                progressBarView.setVisibility(View.GONE);
                ivPlayNext.setImageResource(R.mipmap.verticalvideo_last_replay);
                flPlayNext.setOnClickListener(this);
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
                layoutParams2.width = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                layoutParams2.height = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                ivPlayNext.setLayoutParams(layoutParams2);
            }

        }

    }


    /**
     * The first tick comes after 50 ms; handleMessage chains the following ones.
     */
    private void initCircleProgress() {
        mCompleteCircleProgressHandler = new Handler(this);
        mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1, 50);
    }

    /**
     * 将图片保存到本地时进行压缩, 此时图片质量会有损失
     */
    public static void saveBmp2Gallery(Bitmap bmp, String picName) {

        // Writes a JPEG at quality 90 into DCIM/Camera under the given name, then inserts a copy
        // into the media store and broadcasts a scan of the file. Write errors are swallowed.
        final String path = Environment.getExternalStorageDirectory() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator
                + "Camera" + File.separator;
        String fileName = null;
        File file = null;
        FileOutputStream fos = null;
        try {
            file = new File(path, picName);
            fileName = file.toString();
            fos = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 其次把文件插入到系统图库
        try {
            // Unlike the file write, a media store failure is rethrown as a RuntimeException.
            MediaStore.Images.Media.insertImage(BaseConstants.mainActivity.getContentResolver(),
                    bmp, fileName, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // 最后通知图库更新
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast points at the written file so the gallery picks it up.
        Uri uri = Uri.fromFile(file);
        i.setData(uri);
        BaseConstants.mainActivity.sendBroadcast(i);
    }

    /**
     * Runs only with a root view: finds every control, creates the player and surface callback,
     * applies the theme colour and registers click and touch listeners. Most other methods assume
     * these fields are set.
     */
    public void initViews() {
        if(mRootView != null){
            mRootView.addOnLayoutChangeListener(this);

            mSurfaceView = (SurfaceView)mRootView.findViewById(R.id.ali_sur);
            rlControl = (RelativeLayout) mRootView.findViewById(R.id.rl_control);

            // Player listeners must exist before setVideoPath prepares a source, and the surface
            // callback needs the player.
            initPlayer();
            initCallback(mSurfaceView.getHolder());

            // A valid global colour wins; a stored value is kept otherwise, and an empty one falls
            // back to the fixed green.
            if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && (BaseConstants.THEMECOLOR_STRING.length() == 7)) {
                themeColor = BaseConstants.THEMECOLOR_STRING;
            } else if (TextUtils.isEmpty(themeColor)) {
                themeColor = "#21C761";
            }

            rl_tostudy = (RelativeLayout) mRootView.findViewById(R.id.rl_tostudy);
            ib_back_study = (ImageButton)mRootView.findViewById(R.id.ib_back_study);
            ib_feedback_study = (ImageButton)mRootView.findViewById(R.id.ib_feedback_study);
            tv1_study = (TextView) mRootView.findViewById(R.id.tv1_study);
            tv2_study = (TextView) mRootView.findViewById(R.id.tv2_study);
            button_study = (TextView) mRootView.findViewById(R.id.button_study);
            // Rounded background in the theme colour for the unlock button; radius 100 gives
            // pill-shaped ends.
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setCornerRadius(100.0f);
            myGrad.setColor(Color.parseColor(themeColor));
            button_study.setBackground(myGrad);

            button_study.setOnClickListener(this);


            lin_seek_parent = (LinearLayout) mRootView.findViewById(R.id.lin_seek_parent);
            tv_seek_currentTime = (TextView)mRootView.findViewById(R.id.seek_currenttime);
            tv_seek_totalTime = (TextView)mRootView.findViewById(R.id.seek_totaltime);

            lin_vertical = (LinearLayout) mRootView.findViewById(R.id.lin_ver);

            mLoadingView = mRootView.findViewById(R.id.loadingView);
            mNetwork_speed = (TextView) mRootView.findViewById(R.id.tv_network_speed);

            mLock_screen = (LinearLayout) mRootView.findViewById(R.id.lock_screen);
            mIvLock_screen = (ImageView) mRootView.findViewById(R.id.iv_lock_screen);
            mDownloadSpeed = (TextView)mRootView.findViewById(R.id.download_speed);
            mPrepareFailed = (TextView)mRootView.findViewById(R.id.prepare_failed);
            mNetworkInfoView = (TextView) mRootView.findViewById(R.id.network_info);
            mBackGroundView = (ImageView)mRootView.findViewById(R.id.backgroundView);
            rlAllowLearn = (RelativeLayout) mRootView.findViewById(R.id.rl_allowLearn);
            tv_section_name = (TextView) mRootView.findViewById(R.id.tv_section_name);
            if(BaseConstants.isVerticalFull) {
                mBackGroundView.setVisibility(View.GONE);
            }
            else{
                mBackGroundView.setVisibility(View.GONE);
            }

            mEndTime = (TextView)mRootView.findViewById(R.id.mediacontroller_time_total);
            mEndTimeFull = (TextView)mRootView.findViewById(R.id.mediacontroller_time_total_full);
            mCurrentTime = (TextView)mRootView.findViewById(R.id.mediacontroller_time_current);
            mCurrentTimeFull = (TextView)mRootView.findViewById(R.id.mediacontroller_time_current_full);
            mPlayPauseButton = (ImageButton)mRootView.findViewById(R.id.mediacontroller_play_pause);
            mPlayPauseButtonFull = (ImageButton)mRootView.findViewById(R.id.mediacontroller_play_pause_full);
            mProgress = (SeekBar)mRootView.findViewById(R.id.mediacontroller_seekbar);
            mFullScreen = (ImageButton) mRootView.findViewById(R.id.mediacontroller_fullscreen);
            if (BaseConstants.isHorizontalScreen) {
                mFullScreen.setVisibility(View.GONE);
            }
            else {
                mFullScreen.setVisibility(View.VISIBLE);
            }

            ll_control_title_view = mRootView.findViewById(R.id.title_controll_view);
            iv_back_new = (ImageView) mRootView.findViewById(R.id.back_to);
            iv_back_new.setOnClickListener(this);
            tv_course_title = (TextView) mRootView.findViewById(R.id.course_title);


            rl_left = (RelativeLayout) mRootView.findViewById(R.id.left_frame);
            light_frame = (FrameLayout) mRootView.findViewById(R.id.light_frame);
            vol_frame = (FrameLayout) mRootView.findViewById(R.id.vol_frame);
            rl_right = (RelativeLayout) mRootView.findViewById(R.id.right_frame);
            tv_left = (TextView) mRootView.findViewById(R.id.left_tv);
            tv_right = (TextView) mRootView.findViewById(R.id.right_tv);
            iv_right = (ImageView) mRootView.findViewById(R.id.right);
            iv_left = (ImageView) mRootView.findViewById(R.id.left);
            mSeekInfo = (TextView) mRootView.findViewById(R.id.seekInfo);
            progressPaint = (AnnProgress) mRootView.findViewById(R.id.progress2);
            iv_vol_min = (ImageView) mRootView.findViewById(R.id.no_audio);
            iv_vol_change = (ImageView) mRootView.findViewById(R.id.change_audio);
            iv_vol_max = (ImageView) mRootView.findViewById(R.id.max_audio);
            tv_vol = (TextView) mRootView.findViewById(R.id.vol_tv);
            light_pb = (ProgressBar) mRootView.findViewById(R.id.light_pb);
            vol_pb = (ProgressBar) mRootView.findViewById(R.id.vol_pb);
            verProgress = (VerticalProgressBar) mRootView.findViewById(R.id.ver_progress);

            // The surface gets the gesture listener, and the root view swallows touches and closes
            // the comment popup.
            mOnTouchListener = new TouchGestureListener(this);
            mRootViewTouchListener = new rootViewAd(this);
            mSurfaceView.setOnTouchListener(mOnTouchListener);
            mRootView.setOnTouchListener(mRootViewTouchListener);

            mFrProgress = (FrameLayout) mRootView.findViewById(R.id.fr);
            mTvRatio = (TextView) mRootView.findViewById(R.id.tv_ratio);
            mTvResolution = (TextView) mRootView.findViewById(R.id.tv_resolution);

            rl_pip_control = (RelativeLayout) mRootView.findViewById(R.id.rl_pip);
            iv_pip_forword = (ImageView) mRootView.findViewById(R.id.pip_forward);
            iv_pip_pause = (ImageView) mRootView.findViewById(R.id.pip_pause);
            iv_pip_rewind = (ImageView) mRootView.findViewById(R.id.pip_rewind);
            pipProgressbar = (ProgressBar) mRootView.findViewById(R.id.pip_progressbar);

            rlFsTopControl = (RelativeLayout)mRootView.findViewById(R.id.rl_fs_topcontrol);
            ibBack = (ImageButton)mRootView.findViewById(R.id.ib_back);
            ibBack_buy = (ImageButton)mRootView.findViewById(R.id.ib_back_buy);
            ibFeedback = (ImageButton)mRootView.findViewById(R.id.ib_feedback);
            ibFeedback_buy = (ImageButton)mRootView.findViewById(R.id.ib_feedback_buy);
            ibAirplay = (ImageButton)mRootView.findViewById(R.id.ib_airplay);
            // The picture-in-picture button appears only for buyers on devices marked as
            // supporting it.
            if(!BaseConstants.userStatus){
                ibAirplay.setVisibility(View.GONE);
            }else {
                if (BaseConstants.isSupportPIP) {
                    ibAirplay.setVisibility(View.VISIBLE);
                } else {
                    ibAirplay.setVisibility(View.GONE);
                }
            }
            ibShowchaper = (ImageButton)mRootView.findViewById(R.id.ib_showchaper);
            // Chapter and sign buttons start hidden outside the full views; the mode switches show
            // them again.
            if (!BaseConstants.isVerticalFull&&!isFullScreen_()) {
                ibShowchaper.setVisibility(View.GONE);
            }

            ibSignframe = (ImageButton)mRootView.findViewById(R.id.ib_sign);
            if (!BaseConstants.isVerticalFull&&!isFullScreen_()) {
                ibSignframe.setVisibility(View.GONE);
            }

            llFsRightControl = (LinearLayout)mRootView.findViewById(R.id.ll_fs_rightcontrol);
            rl_fs_rightcontrol = (RelativeLayout)mRootView.findViewById(R.id.rl_fs_rightcontrol);
            rl_screenshot = (RelativeLayout)mRootView.findViewById(R.id.rl_screenshot);
            rl_screenshot_text = (RelativeLayout)mRootView.findViewById(R.id.rl_screenshot_text);
            rl_screenshot.setOnClickListener(this);
            llFsRightLikeControl = (LinearLayout)mRootView.findViewById(R.id.ll_fs_rightlikecontrol);
            ibLock = (ImageButton)mRootView.findViewById(R.id.ib_lock);
            ibScreenShot = (ImageButton)mRootView.findViewById(R.id.ib_screenshot);
            iv_screenshot = (ImageView)mRootView.findViewById(R.id.iv_screenshot);


            likeButton = (LikeButton)mRootView.findViewById(R.id.likeButton);
            rl_fullscreen_control = (RelativeLayout)mRootView.findViewById(R.id.rl_fullscreen_control);

            mTvRatioFull = (TextView) mRootView.findViewById(R.id.tv_ratio_full);
            mTvResolutionFull = (TextView) mRootView.findViewById(R.id.tv_resolution_full);
            mTvRatio.setText("1.0X");
            mTvRatioFull.setText("1.0X");
            mTvResolution.setText("流畅");
            mTvResolutionFull.setText("流畅");

            rlBarrageFull = (RelativeLayout)mRootView.findViewById(R.id.rl_barrage_full);

            initOnClickListener();

            tvLike = (TextView)mRootView.findViewById(R.id.tv_like);

            ibComment = (ImageButton) mRootView.findViewById(R.id.ib_comment);
            tvComment = (TextView)mRootView.findViewById(R.id.tv_comment);

            rlFsBottomControl = (RelativeLayout)mRootView.findViewById(R.id.rl_fs_bottomcontrol);
            rlBarrage = (RelativeLayout)mRootView.findViewById(R.id.rl_barrage);
            tvFold = (TextView)mRootView.findViewById(R.id.tv_fold);
            tvName = (SpannableFoldTextView)mRootView.findViewById(R.id.tv_name);
            if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && (BaseConstants.THEMECOLOR_STRING.length() == 7)) {
                tvFold.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
            }
            else {
                tvFold.setTextColor(getResources().getColor(R.color.theme_color));
            }

            tvChapter = (SpannableFoldTextView) mRootView.findViewById(R.id.tv_chapter);
            // Either text reporting that it can fold enables the expand toggle; it shows at once
            // only in portrait full view.
            tvChapter.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
                @Override
                public void complete(boolean result) {
                    if(!result){
                        return;
                    }
                    canVisibilityTvFold = true;
                    if(!isFullScreen_() && BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }

                }
            });
            tvName.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
                @Override
                public void complete(boolean result) {
                    if(!result){
                        return;
                    }
                    canVisibilityTvFold = true;
                    if(!isFullScreen_() && BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }

                }
            });
            etBarrage = (EditText)mRootView.findViewById(R.id.et_barrage);
            etBarrageFullscreen = (EditText)mRootView.findViewById(R.id.et_barrage_fullscreen);

            mRlSeekRelative = (RelativeLayout) mRootView.findViewById(R.id.seek_relative);
            initRlSeekRelativeLayout();

            etBarrageRelease = (EditText)mRootView.findViewById(R.id.et_barrage_release);
            ivSendBarrage = (ImageButton)mRootView.findViewById(R.id.iv_send_barrage);
            // The send icon is looked up by colour name, e.g. #21C761 gives
            // verticalvideo_sendbarrage_21C761 in mipmap.
            ivSendBarrage.setBackgroundResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"verticalvideo_sendbarrage_"+ BaseConstants.THEMECOLOR_STRING.replace("#",""),"mipmap"));

            rlBarrageInput = (RelativeLayout) mRootView.findViewById(R.id.rl_barrage_input);

            // Watches the input row for keyboard changes; onSoftKeyboardClosed then hides the
            // barrage input.
            helper = new SoftKeyboardStateHelper(rlBarrageInput);
            helper.addSoftKeyboardStateListener(this);

            etBarrage.setOnClickListener(this);
            etBarrageFullscreen.setOnClickListener(this);

            // Focus on either barrage field, gained or lost, opens the release input row.
            etBarrageFullscreen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    showEtBarrageRelease();
                }
            });
            etBarrage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    showEtBarrageRelease();
                }
            });
            danmakuView = (DanmakuView)mRootView.findViewById(R.id.barrageView);
            ibBarrage = (ImageButton)mRootView.findViewById(R.id.ib_barrage);
            rl_imageBarrage = (RelativeLayout)mRootView.findViewById(R.id.rl_imagebarrage);
            ibBarrageFull = (ImageButton)mRootView.findViewById(R.id.ib_barrage_full);
            ibBigplay = (ImageButton) mRootView.findViewById(R.id.ib_bigplay);
            ibBigplay.setVisibility(View.GONE);
            llSeektime = (LinearLayout)mRootView.findViewById(R.id.ll_seektime);
            rl_tryWatch = (RelativeLayout) mRootView.findViewById(R.id.rl_trywatch);
            rl_tobuy = (RelativeLayout)mRootView.findViewById(R.id.rl_tobuy);
            rl_replay_buy = (RelativeLayout)mRootView.findViewById(R.id.rl_replay_buy);
            rl_replay_buy.setOnClickListener(this);
            // The trial replay button is hidden only for users who have neither bought nor may
            // try.
            if(!BaseConstants.userStatus && !BaseConstants.isTryWatch){
                rl_replay_buy.setVisibility(View.GONE);
            }else {
                rl_replay_buy.setVisibility(View.VISIBLE);
            }
            AnimationUtils.translateAnimationTry(rl_tryWatch,-1.1f,0.01f);
            tv_buy = (TextView) mRootView.findViewById(R.id.tv_buy);

            if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && (BaseConstants.THEMECOLOR_STRING.length() == 7)) {
                tv_buy.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
            }
            else {
                tv_buy.setTextColor(getResources().getColor(R.color.theme_color));
            }

            tv_buy.setOnClickListener(this);

            button_buy = (TextView) mRootView.findViewById(R.id.button_buy);
            button_buy.setOnClickListener(this);

            tv_try = (TextView) mRootView.findViewById(R.id.tv_try);
            // hide the trial hint after five seconds
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_try.setVisibility(View.GONE);
                    AnimationUtils.translateAnimationTry(rl_tryWatch,1.75f,-0.05f);
                }
            },5000);


            ivAudioEllipse = (LottieAnimationView) mRootView.findViewById(R.id.iv_audio_ellipse);

            mPlayPauseButton.setOnClickListener(this);
            mPlayPauseButtonFull.setOnClickListener(this);
            ibBack.setOnClickListener(this);
            ibBack_buy.setOnClickListener(this);
            ib_back_study.setOnClickListener(this);
            ibFeedback.setOnClickListener(this);
            ibFeedback_buy.setOnClickListener(this);
            ib_feedback_study.setOnClickListener(this);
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

            flPlayNext = (FrameLayout)mRootView.findViewById(R.id.fl_playnext);
            rlPlayNext = (RelativeLayout)mRootView.findViewById(R.id.rl_playnext);
            tvFullNext = (TextView)mRootView.findViewById(R.id.tv_full_next);
            tvFullPrev = (TextView)mRootView.findViewById(R.id.tv_full_prev);
            tvFullReplay = (TextView)mRootView.findViewById(R.id.tv_full_replay);
            ivFullReplay = (ImageView)mRootView.findViewById(R.id.iv_full_replay);
            ivFullPrev = (ImageView)mRootView.findViewById(R.id.iv_full_prev);
            ivPlayNext = (ImageView)mRootView.findViewById(R.id.iv_playnext);
            tvNext = (TextView)mRootView.findViewById(R.id.tv_next);
            rlCompletion = (RelativeLayout)mRootView.findViewById(R.id.rl_completion);
            //圆形进度条
            progressBarView = (ProgressBarView)mRootView.findViewById(R.id.circularProgressBar);
            rl_cancel_playnext = (RelativeLayout) mRootView.findViewById(R.id.rl_cancelplaynext);
            rl_fullplay = (RelativeLayout) mRootView.findViewById(R.id.rl_fullplay);

            rl_fullplay.setOnClickListener(this);
            rl_cancel_playnext.setOnClickListener(this);
            iv_pip_rewind.setOnClickListener(this);
            iv_pip_pause.setOnClickListener(this);
            iv_pip_forword.setOnClickListener(this);
            flPlayNext.setOnClickListener(this);
            ivFullPrev.setOnClickListener(this);
            ivFullReplay.setOnClickListener(this);
            mTvResolutionFull.setOnClickListener(this);
            mTvRatioFull.setOnClickListener(this);

            // Without free dragging the floating window offers no skip buttons.
            if(!BaseConstants.dragControl){
                iv_pip_rewind.setVisibility(View.GONE);
                iv_pip_forword.setVisibility(View.GONE);
            }

            ibAirplay.setOnClickListener(this);
            initNoticesLayout();

            mTvRatio.setOnClickListener(this);
            mTvResolution.setOnClickListener(this);

            // Touches on the title bar are consumed and only show the controls.
            if (ll_control_title_view != null) {
                ll_control_title_view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        showMediaController();
                        return true;
                    }
                });
            }
            // The 0..1000 range is what the listener and setProgress_ treat as per-mille of the
            // duration.
            if (mProgress != null) {
                if (mProgress instanceof SeekBar) {
                    SeekBar seeker = (SeekBar) mProgress;
                    seeker.setOnSeekBarChangeListener(mSeekListener);
                }
                mProgress.setMax(1000);
            }

            if (mFullScreen != null) {

                // Audio and portrait-shaped videos toggle the portrait full view in place;
                // landscape-shaped videos ask the host to switch to full screen.
                mFullScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFullScreenHandler != null) {
                            // isVerticalVideo also updates BaseConstants.isVerticalVideo as a side
                            // effect.
                            if(mType.equals("audio") || isVerticalVideo()){
                                BaseConstants.isVerticalFull  = !BaseConstants.isVerticalFull;
                                if(BaseConstants.isVerticalFull){
                                    ibShowchaper.setVisibility(View.VISIBLE);
                                    if(BaseConstants.signStatus){
                                        ibSignframe.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        ibSignframe.setVisibility(View.GONE);
                                    }
                                    tvName.setCustomVisibility(View.VISIBLE);
                                    tvChapter.setCustomVisibility(View.VISIBLE);
                                    setLlSeektimeParams();
                                }
                                else{
                                    ibShowchaper.setVisibility(View.GONE);
                                    ibSignframe.setVisibility(View.GONE);
                                    tvName.setCustomVisibility(View.INVISIBLE);
                                    tvChapter.setCustomVisibility(View.INVISIBLE);
                                }
                                setVerticalVideoView();
                                mFullScreenHandler.toggleFullScreen_();
                                updateFullScreen_();
                                if(mType.equals("audio")){
                                    if (mPlayerState == 4) {
                                        if (ivAudioEllipse != null) {
                                            ivAudioEllipse.pauseAnimation();
                                        }
                                    }
                                }
                            }
                            else{
                                mFullScreenHandler.toggleFullScreen();
                                hideMediaController_();
                            }

                        }
                    }
                });
            }
        }
    }

    // closes the comment popup when the upper part of the screen is touched
    class rootViewAd implements View.OnTouchListener{
        rootViewAd(AliFragmentVertical fragment) {
        }

        /**
         * Taps in the top 70% of the screen close the comment popup; on a 2000 px tall screen that
         * means y below 1400. All events are consumed except in picture-in-picture.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(BaseConstants.isInPip){
                return false;
            }
            if(mPlayer != null && BaseConstants.isShowCommentPopup){
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    DisplayMetrics dm = AliFragmentVertical.this.getResources().getDisplayMetrics();
                    int up_x = (int) event.getY();
                    if(up_x < (int)(dm.heightPixels * .7)){
                        likeStatus.closeComment();
                        BaseConstants.isShowCommentPopup = false;
                        return true;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Shows the purchase prompt and pauses the player directly, without pause_, so the play icons
     * are not updated.
     */
    public void setRl_tobuyVisable() {
        if (rl_tobuy != null) {
            rl_tobuy.setVisibility(View.VISIBLE);
            if (goneWaterMark != null) {
                goneWaterMark.goneWater(true);
            }
            if (mPlayer != null) {
                mPlayer.pause();
            }
        }
    }


    /**
     * Counts from 10000 are shown in units of ten thousand with one decimal plus the 万 suffix:
     * 12345 gives 1.2; the string must be an integer or parseInt throws.
     */
    public void setCommentNumber(String discussNum) {
        mDiscussNum = discussNum;
        if (tvComment != null) {
            int discussNumber = Integer.parseInt(discussNum);
            if (discussNumber < 10000) {
                tvComment.setText(discussNum);
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                float y = Float.parseFloat(discussNum)/10000;

                String discuss = decimalFormat.format(y);
                tvComment.setText(discuss+"万");
            }
        }
    }

    /**
     * Shows the user's barrage when display is allowed; otherwise, if there was content, the
     * masked text '***' is shown in its place.
     */
    public void setDanmuDisplay(boolean isDanmuDisplay, String barrageDestroy, String contentDestroy) {
        //是否显示弹幕
        if (isDanmuDisplay) {
            addDanmuContent(barrageDestroy);
        } else if (!TextUtils.isEmpty(contentDestroy)) {
            addDanmuContent("***");

        }
    }

    /**
     * Stamped one second ahead of now, e.g. 65400 ms gives 66, so the barrage appears right after;
     * the view is started at the current position.
     */
    private void addDanmuContent(String barrageDestroy) {
        addBarrage(barrageDestroy, true, (int) (mCurrentPosition / 1000 + 1));
        etBarrageRelease.setText("");
        danmakuView.start(mCurrentPosition);
        // A paused player gets message 9 after 100 ms, so the new barrage is drawn before the view
        // pauses again.
        if (mPlayerState == 4) {
            mHandler.sendEmptyMessageDelayed(MSG_BARRAGE_REFRESH, 100);//暂停时发送的弹幕也要显示出来
        }
    }

    /**
     * 获取已设置的弹幕
     */
    public void setDanMuHasList() {
        if (danmakuView == null || VideoConfig.barrageList == null) return;
        // With barrages enabled the view is prepared and, once ready, loaded from the shared list
        // a single time, moved to the current or pending drag position and resumed or briefly
        // refreshed to match the player. Otherwise the inputs are disabled and the view hidden.
        if (BaseConstants.bulletSwitch) {
            if (BaseConstants.isVerticalFull) {
                danmakuView.setVisibility(View.VISIBLE);
            }
            String color = BaseConstants.THEMECOLOR_STRING.replace("#", "");
            ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "verticalvideo_openbarrage_" + color, "mipmap"));
            ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "fullscreen_openbarrage_" + color, "mipmap"));
            danmakuView.enableDanmakuDrawingCache(true);
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    if (VideoConfig.barrageList != null && VideoConfig.barrageList.size() != 0 && !isAddedDanmu) {
                        for (int i = 0; i < VideoConfig.barrageList.size(); i++) {
                            Barrage barrage = VideoConfig.barrageList.get(i);
                            // A barrage counts as the user's own when its login id equals the
                            // current login id.
                            addBarrage(barrage.getContent(), barrage.getCurLoginId().equals(barrage.getLoginId()), barrage.getTimePoint());
                        }
                        danmakuView.seekTo(mCurrentPosition);
                        //弹幕准备好之前拖动过进度条时，准备好后跳到那次拖动的位置
                        if (danmakuViewNoPreparedMsec != 0) {
                            danmakuView.seekTo(danmakuViewNoPreparedMsec);
                            danmakuViewNoPreparedMsec = 0;
                        }
                        // Playing resumes the barrages; paused shows one short refresh via message
                        // 9 after 500 ms.
                        if (mPlayerState == 3) {
                            danmakuView.resume();
                        } else if (mPlayerState == 4 && mHandler != null) {
                            mHandler.sendEmptyMessageDelayed(MSG_BARRAGE_REFRESH, 500);
                        }
                    }
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }
            });
            danmakuContext = DanmakuContext.create();
            danmakuView.prepare(parser, danmakuContext);
        } else {
            // Barrages switched off for this video: both inputs stop accepting text.
            etBarrage.setEnabled(false);
            etBarrageFullscreen.setEnabled(false);
            ibBarrage.setImageResource(R.mipmap.verticalvideo_barrage);
            ibBarrageFull.setImageResource(R.mipmap.fullscreen_barrage);
            danmakuView.setVisibility(View.GONE);
        }
    }

    /**
     * 锁屏和手动隐藏
     */
    public void clickLockHideController() {
        // Hides the full-screen top, right and bottom bars and the switch-view button, then tells
        // the hide/show listener.
        rlFsTopControl.setVisibility(View.GONE);
        llFsRightLikeControl.setVisibility(View.INVISIBLE);
        rlFsBottomControl.setVisibility(View.GONE);
        rl_fullplay.setVisibility(View.GONE);
        if (mControllerViewHideShowHandler != null) {
            mControllerViewHideShowHandler.onHideMediaController();
        }
    }

    /**
     * Inflates the layout, reads the stored theme colour, builds the views and player, then forces
     * portrait.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(R.layout.ali_fragment_verticalplayer, container, false);
        themeColor = SharedPreferencesUtil.getStringData(getActivity(), "THEMECOLOR", "");
        initViews();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        return mRootView;
    }


    public void setTitle(String title) {
        if (tv_course_title != null) {
            tv_course_title.setText(title);
        }
    }


    /**
     * Resume point in seconds as a string; wherever it is used it must parse as an int.
     */
    public void setSeekTime_(String s) {
        seekTime = s;
    }

    /**
     * Fills titles and cover, then builds the definition labels from which HD, SD and LD URLs
     * exist. One source gives a two-item qingxidu list, two a three-item list and three a
     * four-item list. A null model or M3U8 info stops early.
     */
    public void setCurrentModel(MCSectionModel mcSectionModel) {
        if (mcSectionModel == null) {
            return;
        }
        this.mcSectionModel = mcSectionModel;
        tvName.setText(mcSectionModel.getName());
        if (BaseConstants.isVerticalFull) {
            tvName.setText(mcSectionModel.getName());
            tvChapter.setText(mcSectionModel.getSectionName());
        }
        if (isFullScreen_()) {
            tv_section_name.setText(mcSectionModel.getName());
        }
        tvChapter.setText(mcSectionModel.getSectionName());
        // The cover is loaded only when a picture URL is present, with a default image while
        // loading.
        if (!TextUtils.isEmpty(mcSectionModel.getVideoJpg())) {
            ImageLoaderUtil.showImageNormal(mBackGroundView, mcSectionModel.getVideoJpg(), R.mipmap.verticalvideo_bg);
        }
        VideoItemModel.M3U8Info m3U8Info = mcSectionModel.getM3U8Info();
        if (m3U8Info == null) {
            return;
        }
        if (m3U8Info.getHD() != null) {
            defition.put("\u8d85\u6e05", m3U8Info.getHD());
        }
        if (m3U8Info.getSD() != null) {
            defition.put("\u9ad8\u6e05", m3U8Info.getSD());
        }
        if (m3U8Info.getLD() != null) {
            defition.put("\u6807\u6e05", m3U8Info.getLD());
        }
        // Example: only LD and HD present gives size 2 and the first two-source branch.
        if (defition.size() == 1) {
            if (m3U8Info.getLD() != null) {
                qingxidu = new String[]{"\u6807\u6e05", "\u81ea\u52a8"};
            } else if (m3U8Info.getHD() != null) {
                qingxidu = new String[]{"\u8d85\u6e05", "\u81ea\u52a8"};
            } else if (m3U8Info.getSD() != null) {
                qingxidu = new String[]{"\u9ad8\u6e05", "\u81ea\u52a8"};
            }
        }
        if (defition.size() == 2) {
            if (m3U8Info.getLD() != null && m3U8Info.getHD() != null) {
                qingxidu = new String[]{"\u8d85\u6e05", "\u6d41\u7545", "\u81ea\u52a8"};
            } else if (m3U8Info.getLD() != null && m3U8Info.getSD() != null) {
                qingxidu = new String[]{"\u9ad8\u6e05", "\u6d41\u7545", "\u81ea\u52a8"};
            } else if (m3U8Info.getHD() != null && m3U8Info.getSD() != null) {
                qingxidu = new String[]{"\u8d85\u6e05", "\u9ad8\u6e05", "\u81ea\u52a8"};
            }
        }
        if (defition.size() == 3) {
            qingxidu = new String[]{"\u8d85\u6e05", "\u9ad8\u6e05", "\u6d41\u7545", "\u81ea\u52a8"};
        }
    }

    public void setChangeOri(ChangeOri changeOri) {
        this.changeOri = changeOri;
    }

    /**
     * Rebuilds the layout for the new orientation. Landscape switches to the full-screen control
     * set, remembers whether portrait full view was active and shifts controls for notches;
     * portrait returns to the inline player or the portrait full view depending on
     * isClickFullPrev.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hideSoftAndGoneBarrageInput();//转屏时隐藏输入法
        rlFsTopControl.setVisibility(View.GONE);
        rl_fs_rightcontrol.setVisibility(View.GONE);
        if (chapter_popwindow != null) {
            chapter_popwindow.dismiss();
        }

        //设置完成播放进度条
        if (BaseConstants.isShowCompletionProgress) {
            setCompleteProgressUI();
        }
        if (isFullScreen_()) {
            BaseConstants.isVerticalConfigurationChanged = BaseConstants.isVerticalFull; //记录旋转之前的模式
            tv_section_name.setVisibility(View.VISIBLE);
            if (mcSectionModel != null && !TextUtils.isEmpty(mcSectionModel.getName())) {
                tv_section_name.setText(mcSectionModel.getName());
            }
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
            mPlayPauseButton.setVisibility(View.GONE);
            setRlFightControl();
            likeButton.setVisibility(View.GONE);
            ibComment.setVisibility(View.GONE);
            tvComment.setVisibility(View.GONE);
            tvFold.setVisibility(View.GONE);
            // In landscape the subtitles move to the bottom with 30 px padding.
            if(mType.equals("video")) {
                if (aliSubtitleView != null) {
                    aliSubtitleView.setGravity(Gravity.BOTTOM);
                    aliSubtitleView.setPadding(0, 0, 0, 30);
                }
            }
            // Audio has no definition choice, so its label is hidden and the speed label is pulled
            // flush to the edge.
            if (mType.equals("audio")) {
                if (mTvResolutionFull != null&&mTvRatioFull!=null) {
                    mTvResolutionFull.setVisibility(View.INVISIBLE);
                    ViewGroup.MarginLayoutParams marginLayoutParamsRatio = (ViewGroup.MarginLayoutParams) mTvRatioFull.getLayoutParams();
                    marginLayoutParamsRatio.rightMargin = 0;
                    mTvRatioFull.setLayoutParams(marginLayoutParamsRatio);
                }
            } else if (mType.equals("video")) {
                if (mTvResolutionFull != null ) {
                    mTvResolutionFull.setVisibility(View.VISIBLE);
                }
            }
            ibShowchaper.setVisibility(View.VISIBLE);
            if (BaseConstants.signStatus) {
                ibSignframe.setVisibility(View.VISIBLE);
            } else {
                ibSignframe.setVisibility(View.GONE);
            }

            // Trial banner and notices are moved above the landscape bottom bar.
            if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                layoutParams.setMargins(-2, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 100));
                rl_tryWatch.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 140));
                rlNotices.setLayoutParams(layoutParams1);
            } else {
                rl_tryWatch.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 100));
                rlNotices.setLayoutParams(layoutParams1);
            }
            // On notch screens the play button and seek bar move 48 dp inward and the barrage bar
            // gets a fixed 400 dp width.
            if(AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayPauseButtonFull.getLayoutParams();
                RelativeLayout.LayoutParams rlBarrageFull_ = (RelativeLayout.LayoutParams) rlBarrageFull.getLayoutParams();
                RelativeLayout.LayoutParams mFrProgress_ = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
                rlBarrageFull_.width = DensityUtil.dip2px(BaseConstants.mainActivity,400);
                rlBarrageFull.setLayoutParams(rlBarrageFull_);
                layoutParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48), 0, 0, 0);
                mFrProgress_.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48), 0, 0, 0);
                mPlayPauseButtonFull.setLayoutParams(layoutParams);
                mFrProgress.setLayoutParams(mFrProgress_);
            }

            // Barrages come back in landscape when they are switched on; the player state is
            // reconciled unless the purchase prompt is up.
            if (danmakuView != null && mIsOpenBarrage) {
                danmakuView.setVisibility(View.VISIBLE);
                if (rl_tobuy != null&&rl_tobuy.getVisibility() == View.GONE) {
                    updatePause_OR_Play();
                }
            }
            // The comment popup does not survive rotation to landscape.
            if (BaseConstants.isShowCommentPopup) {
                likeStatus.closeComment();
                BaseConstants.isShowCommentPopup = false;
            }
            if (mFullScreenHandler != null) {
                mFullScreenHandler.configurationChangedFullScreen();
            }
            if (!BaseConstants.bulletSwitch) {
                etBarrageFullscreen.setEnabled(false);
            }
        } else {
            //当全屏缩小时
            RelativeLayout.LayoutParams params_seekbar = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
            // Back in portrait the seek bar keeps a 10 dp left margin.
            params_seekbar.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 10), 0, 0, 0);
            mFrProgress.setLayoutParams(params_seekbar);

            tv_section_name.setVisibility(View.GONE);
            BaseConstants.isFullScreen = false;
            if(mType.equals("video")) {
                if (aliSubtitleView != null) {
                    aliSubtitleView.setGravity(Gravity.CENTER_VERTICAL);
                    int paddingTop = DisplayUtils.dp2px(BaseConstants.mainActivity, (mPlayer.getVideoHeight() / 2));
                    aliSubtitleView.setPadding(0, paddingTop, 0, 0);
                }
            }
            rl_fullscreen_control.setVisibility(View.GONE);
            rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg);
            // Returning from landscape while not in portrait full view: mark isClickFullPrev so
            // the block below keeps the inline player, and let the host switch back.
            if (!BaseConstants.isVerticalFull) {
                BaseConstants.isClickFullPrev = true;
                setVerticalVideoView();
                setLlSeektimeParams();
                if (mFullScreenHandler != null)
                    mFullScreenHandler.toggleFullScreen_();
            } else {
                llSeektime.setVisibility(View.VISIBLE);
            }
            // isClickFullPrev decides the resulting portrait mode and is consumed here; without it
            // the player comes back into portrait full view.
            if (BaseConstants.isClickFullPrev) {
                BaseConstants.isVerticalFull = false;
                BaseConstants.isClickFullPrev = false;
            } else {
                BaseConstants.isVerticalFull = true;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llFsRightControl.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            llFsRightControl.setLayoutParams(layoutParams);
            mLock_screen.setVisibility(View.GONE);
            setVerticalVideoView();//重新布局竖屏界面
            if (mHandler != null) {
                // Message 12 refreshes the name and chapter texts after 1 s, once the relaid views
                // exist.
                mHandler.sendEmptyMessageDelayed(MSG_PLAYING, 1000);//显示UI
            }
        }
        // Steps shared by both orientations: reset the seek row, the switch-view button and the
        // folded texts.
        initRlSeekRelativeLayout();
        setRlFullPlay();
        setRlFullPlayParams();
        tvFold.setText("\u5c55\u5f00");
        tvName.setNormalStatus();
        tvChapter.setNormalStatus();
        updateFullScreen_();
        dismissPopWindow();//横竖屏切换都得cancel popwindow
    }

    /**
     * 拼时间
     *
     * @param time 时间
     * @return 字符串
     */
    public String stringForTime(long time) {
        // Formats ms as HH:MM:SS; 3725000 gives 3725 s, shown as 01:02:05. The long is narrowed to
        // int before dividing, and hours are not wrapped.
        int totalSeconds = (int) time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        // Clearing the builder before each format keeps earlier results out of the output.
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }


    /**
     * Hides the control layer and reports via clickPip. While locked only the background layer is
     * hidden and the top, bottom and right bars keep their current state.
     */
    public void hideMediaController_() {
        if (clickPip != null) {
            clickPip.clickPip();
        }

        if (rlControl != null) {
            rlControl.setVisibility(View.GONE);
            rlControl.setBackgroundResource(R.color.video_rl_control_normel);
        }
        if (BaseConstants.isVerticalVideoLock) {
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
     * Does nothing in picture-in-picture. When locked it only hides the lock overlay and schedules
     * message 3 after 5 s; otherwise controls show with a 5 s auto-hide.
     */
    public void showMediaController() {
        if (clickPip != null) {
            clickPip.clickPip();
        }
        if (BaseConstants.isInPip) {
            return;
        }
        if (!screenIsLock) {
            showMediaController(5000);
        } else {
            if (mLock_screen != null) {
                mLock_screen.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(3, 5000);
                }
            }
        }
    }

    /**
     * Variant used after play and pause: controls hide after 500 ms, or 3 s when locked.
     */
    public void showMediaController_() {

        if (!screenIsLock) {
            showMediaController(500);
        } else {
            if (mLock_screen != null) {
                mLock_screen.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(3, 3000);
                }
            }
        }

    }

    /**
     * Shows the bars for the current mode, refreshes progress and restarts message 2, then
     * schedules hiding (message 3) after sec ms; 0 keeps them shown.
     */
    public void showMediaController(int sec) {
        if (isFullScreen_()) { // 横屏
            if (rlControl != null) {
                rlControl.setVisibility(View.VISIBLE);
                rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg_full);
            }
            if (rl_fs_rightcontrol != null && rl_fs_rightcontrol.getVisibility() != View.VISIBLE) {
                rl_fs_rightcontrol.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlControl != null) {
                rlControl.setVisibility(View.VISIBLE);
                rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg);
            }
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

        // The right-hand column exists only in the full views.
        if (BaseConstants.isVerticalFull || isFullScreen_()) {
            if (rl_fs_rightcontrol != null && rl_fs_rightcontrol.getVisibility() != View.VISIBLE) {
                rl_fs_rightcontrol.setVisibility(View.VISIBLE);
            }
        }
        setRlFullPlay();

        setProgress_();
        updatePausedOrPlay();
        updateFullScreen_();

        // Any earlier auto-hide is cancelled so the new timeout counts from now.
        if (mHandler != null) {
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(2);
        }
        if (sec != 0 && mHandler != null) {
            mHandler.sendEmptyMessageDelayed(3, sec);
        }
    }

    public void setVideoRecordListener(JalnorioAliVideoRecordListener videoRecordListener) {
        this.videoRecordListener = videoRecordListener;
    }

    public void updateBackGroundView() {
        if (mBackGroundView != null) {
            mBackGroundView.setVisibility(View.GONE);
        }
    }

    /**
     * Fits the surface inside the root view with the video's aspect ratio, recomputing only when
     * video or root size changed. Example: root 1080x1920 and video 1920x1080: 1080*1080 >
     * 1920*1920 is false, so width 1080 and height 1080*1080/1920 = 607.
     */
    public void adjustVideoSize() {
        if (mRootView == null || mPlayer == null || mSurfaceView == null) {
            return;
        }
        if (pendingPosition == mPlayer.getVideoHeight() &&
                selectedIndex == mPlayer.getVideoWidth() &&
                pendingDefinitionIndex == mRootView.getHeight() &&
                pendingBrightnessIndex == mRootView.getWidth()
        ) {
            return;
        }

        pendingBrightnessIndex = mRootView.getWidth();
        pendingDefinitionIndex = mRootView.getHeight();
        selectedIndex = mPlayer.getVideoWidth();
        pendingPosition = mPlayer.getVideoHeight();

        // Nothing is resized until the player reports a video size.
        if (selectedIndex > 0 && pendingPosition > 0) {
            ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
            // A root wider than the video's ratio is height-bound; otherwise the width is the
            // limit.
            if ((pendingBrightnessIndex) * pendingPosition > pendingDefinitionIndex * (selectedIndex)) {
                params.width = (pendingDefinitionIndex) * (selectedIndex) / pendingPosition;
                params.height = pendingDefinitionIndex;
            } else {
                params.width = pendingBrightnessIndex;
                params.height = (pendingBrightnessIndex) * pendingPosition / (selectedIndex);
            }
            mSurfaceView.setLayoutParams(params);
        }
    }

    @Override
    public void onLayoutChange(View p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) {
        adjustVideoSize();
    }

    /**
     * Pushes mCurrentPosition and the duration into the seek bar as per-mille and into every time
     * label, and returns the position so message 2 can align to the next whole second. Example:
     * 45300 of 600000 ms gives progress 75.
     */
    public long setProgress_() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mCurrentPosition;
        long duration;
        // The player may report 0 before or after preparing, so the cached duration from
        // onPrepared is used.
        if (mPlayer.getDuration() == 0) {
            duration = mDuration;
        } else {
            duration = mPlayer.getDuration();
        }
        if (mProgress != null) {
            if (duration > 0) {
                long pos = 1000 * position / duration;
                mProgress.setProgress((int) pos);
                if (BaseConstants.isInPip) {
                    if (null != pipProgressbar) {
                        pipProgressbar.setProgress((int) pos);
                    }
                }
            }
        }
        if (null != mEndTime) {
            mEndTime.setVisibility(View.VISIBLE);
            mEndTime.setText(stringForTime(duration));
        }

        if (null != tv_seek_totalTime) {
            tv_seek_totalTime.setText(stringForTime(duration));
        }
        if (null != mEndTimeFull) {
            mEndTimeFull.setVisibility(View.VISIBLE);
            mEndTimeFull.setText(stringForTime(duration));
        }
        if (null != mCurrentTime) {
            mCurrentTime.setText(stringForTime(position));
        }
        if (null != tv_seek_currentTime) {
            tv_seek_currentTime.setText(stringForTime(position));
        }
        if (null != mCurrentTimeFull) {
            mCurrentTimeFull.setText(stringForTime(position));
        }
        return position;
    }

    /**
     * Shows a loading text in the speed view only while the player is in the prepared state 2.
     */
    public void updateBufferingUI() {
        if (mDownloadSpeed != null && mPlayer != null) {
            if (mPlayerState == 2) {
                mDownloadSpeed.setText("正在加载...");
            }
        }
    }


    /**
     * Reconciles the player with lifecycle and global pause flags, then updates the play icons. It
     * returns early for locked file videos, for users who neither bought nor may try, and while
     * BaseConstants.playerSubjectStatus is set.
     */
    public void updatePause_OR_Play() {
        if (null != verticalVideoItemModel) {
            if (verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                return;
            }
        }
        if (!BaseConstants.userStatus && !BaseConstants.isTryWatch) {
            return;
        }
        if (BaseConstants.playerSubjectStatus) {
            return;
        }
        // After onStop the player pauses, except in picture-in-picture, where state 4 stays paused
        // and any other state resumes.
        if (mPaused) {
            if (!BaseConstants.isInPip) {
                mPlayer.pause();
                if (null != danmakuView) {
                    danmakuView.pause();
                }
                mPlayerState = 4;
            } else {
                if (mPlayerState == 4) {
                    mPlayer.pause();
                    if (null != danmakuView) {
                        danmakuView.pause();
                    }
                    mPlayerState = 4;
                    ibBigplay.setVisibility(View.GONE);
                    iv_pip_pause.setImageResource(R.mipmap.pip_play);
                } else {
                    mPlayer.start();
                    if (null != danmakuView) {
                        danmakuView.resume();
                    }
                    mPlayerState = 3;
                    iv_pip_pause.setImageResource(R.mipmap.pip_pause);
                }
            }
        } else {
            // Otherwise play, unless the user paused, a head or tail clip is playing, or the
            // continue-study dialog is shown.
            if (BaseConstants.isPaused || BaseConstants.isPlayingVideoFoot || BaseConstants.isPlayingVideoHead) {
                mPlayer.pause();
                mPlayerState = 4;
            } else {
                if (!BaseConstants.continueStudyDialogIsShow) {
                    mPlayer.start();
                    mPlayerState = 3;
                }
            }
        }
        // Icons follow the final state; the big play button reappears only when unlocked and
        // outside picture-in-picture.
        if (null != mPlayPauseButton) {
            if (null != mPlayer) {
                if (mPlayerState == 3) {
                    mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_pause);
                    mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_pause);
                    if (null != ibBigplay) {
                        ibBigplay.setVisibility(View.GONE);
                    }
                } else {
                    mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                    mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
                    if (!screenIsLock) {
                        if (!BaseConstants.isInPip && null != ibBigplay) {
                            ibBigplay.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 恢复的时候判断退出画中画
     */
    @Override
    public void onResume() {
        super.onResume();
        // Back in picture-in-picture the barrages are shown again and the floating window is
        // closed through its own close button.
        if (BaseConstants.isInPip) {
            if (null != danmakuView) {
                danmakuView.setVisibility(View.VISIBLE);
            }
            PIPWindowManager.getInstance().getIvClose().performClick();
        } else {
            if (null != danmakuView && danmakuView.getVisibility() == View.VISIBLE) {
                if (mPlayerState != 4) {
                    danmakuView.resume();
                }
            }
            if (isFullScreen_() && !screenIsLock) {
                rl_fullplay.setVisibility(View.VISIBLE);
                setRlFullPlayParams();
            }
        }
    }

    /**
     * Saves the learning record on every pause, before the barrages are paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != videoRecordListener) {
            videoRecordListener.saveRecord();
        }
        if (null != danmakuView && danmakuView.getVisibility() == View.VISIBLE) {
            danmakuView.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting clears mPaused so updatePause_OR_Play resumes playback according to the global
        // flags.
        mPaused = false;
        updatePause_OR_Play();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping sets mPaused so updatePause_OR_Play pauses, except in picture-in-picture.
        mPaused = true;
        updatePause_OR_Play();
    }

    /**
     * Back in portrait full view first closes the comment popup; otherwise it leaves landscape or
     * the portrait full view, and from the inline player sends controller event 20022 to the host
     * listener.
     */
    public void setFileBackView(View backView) {
        this.backView = backView;
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BaseConstants.isVerticalFull) {
                        if (BaseConstants.isShowCommentPopup) {
                            BaseConstants.isShowCommentPopup = false;
                        } else {
                            BaseConstants.isVerticalConfigurationChanged = false;
                            if (BaseConstants.isVerticalFull || isFullScreen_()) {
                                if (isFullScreen_()) {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
                                    hideMediaController_();
                                }
                                initRlSeekRelativeLayout();
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessageDelayed(8, 500);
                                }
                            } else {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                Tools.getInstance().listener.onController(20022, new Bundle());
                            }
                        }
                    } else {
                        // Outside portrait full view, landscape is left by setting the window
                        // fullscreen flags and requesting portrait.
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

    @Override
    public void onClick(View v) {

        // While the completion screen is up only cancel, replay, next and previous respond.
        if (BaseConstants.isShowCompletionProgress) {
            if (
                    v.getId() != R.id.rl_cancelplaynext &&
                            v.getId() != R.id.iv_full_replay &&
                            v.getId() != R.id.fl_playnext
                            && v.getId() != R.id.iv_full_prev
            )
                return;
        }

        // Play/pause toggle; from the finished state 6 the stored URL is prepared again instead of
        // resuming.
        if (v.getId() == R.id.mediacontroller_play_pause || v.getId() ==
                R.id.mediacontroller_play_pause_full || v.getId() == R.id.ib_bigplay) {
            if (mPlayer != null) {
                if (mPlayerState == 3) {
                    changeLayout(true);
                    mPlayerState = 4;
                    BaseConstants.isPaused = true;
                    mPlayer.pause();
                    iv_pip_pause.setImageResource(R.mipmap.pip_play);
                    danmakuView.pause();
                    ibBigplay.setVisibility(View.VISIBLE);
                } else {
                    changeLayout(false);
                    iv_pip_pause.setImageResource(R.mipmap.pip_pause);

                    if (mPlayerState == 6) {
                        setVideoPath(url);
                    } else {
                        mPlayerState = 3;
                        BaseConstants.isPaused = false;
                        mPlayer.start();
                        if (danmakuView != null) {
                            danmakuView.resume();
                        }
                    }
                    ibBigplay.setVisibility(View.GONE);
                }
                showMediaController_();
            }
        } else if (v.getId() == R.id.pip_forward) {
            // Forward 5 s in the floating window, clamped to the duration: at 58000 of 60000 ms it
            // seeks to 60000.
            if (getCurrentPosition() + 5000 >= mPlayer.getDuration()) {
                mPlayer.seekTo(mPlayer.getDuration());
            } else {
                mCurrentPosition = mCurrentPosition + 5000;
                mPlayer.seekTo(mCurrentPosition, IPlayer.SeekMode.Accurate);
            }
        } else if (v.getId() == R.id.tv_buy || v.getId() == R.id.button_buy) {
            // 去购买
            if (screenIsLock) {
                BaseConstants.isVerticalVideoLock = false;
                screenIsLock = false;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap
                        .verticalvideo_unlock));
                rlFsTopControl.setVisibility(View.VISIBLE);
                llFsRightLikeControl.setVisibility(View.VISIBLE);
                rlFsBottomControl.setVisibility(View.VISIBLE);
                showMediaController();
            }

            // Buying from landscape returns to portrait before the host's purchase flow runs.
            if (isFullScreen_() && getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            pause_();
            if (buy_status != null) {
                buy_status.buy();
            }
        } else if (v.getId() == R.id.rl_replay_buy) {
            // Restart the trial from 0 with the trial banner and hint shown again, sliding out
            // after 5 s.
            rl_tobuy.setVisibility(View.GONE);
            if (goneWaterMark != null) {
                goneWaterMark.goneWater(false);
            }
            tv_try.setVisibility(View.VISIBLE);
            tv_buy.setVisibility(View.VISIBLE);
            rl_tryWatch.setVisibility(View.VISIBLE);
            AnimationUtils.translateAnimationTry(rl_tryWatch, -1.1f, 0.01f);
            if (null != ibBigplay) {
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
        } else if (v.getId() == R.id.button_study) {
            //前往试学判断
            if (rl_tobuy != null && rl_tobuy.getVisibility() == View.VISIBLE) {
                rl_tobuy.setVisibility(View.GONE);
            }
            // Locked or prohibited media items jump to their position through callPositionRush;
            // other item types send their id to the level listener, force portrait and send
            // controller event 20022.
            if (verticalVideoItemModel != null) {
                if (verticalVideoItemModel.isLockStatus()) {
                    //锁
                    if (verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals
                            ("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image")) {
                        if (callPositionRush != null) {
                            callPositionRush.call_positionRush(verticalVideoItemModel.getItemPosition());
                        }
                    } else {
                        if (VideoConfig.sLevelToLearnEventListener != null) {
                            JSONObject jsonObject = new JSONObject();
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
                } else {

                    if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn()) {
                        if (!verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                            if (verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType()
                                    .equals("audio") ||
                                    verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image")) {
                                //表示可以试学
                                if (callPositionRush != null) {
                                    callPositionRush.call_positionRush(verticalVideoItemModel.getItemPosition());
                                }
                            } else {
                                if (VideoConfig.sLevelToLearnEventListener != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        if (verticalVideoItemModel != null) {
                                            jsonObject.put("id", verticalVideoItemModel.getPushItemId());
                                        }
                                    } catch (Exception e) {

                                    }
                                    VideoConfig.sLevelToLearnEventListener.success(jsonObject, false);
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    Bundle bundle = new Bundle();
                                    Tools.getInstance().listener.onController(20022, bundle);
                                }
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.pip_pause) {
            // Floating-window play/pause, mirroring the main toggle but without re-preparing a
            // finished video.
            if (mPlayerState == 3) {
                BaseConstants.isPaused = true;
                mPlayerState = 4;
                mPlayer.pause();
                changeLayout(true);
                iv_pip_pause.setImageResource(R.mipmap.pip_play);
            } else {
                BaseConstants.isPaused = false;
                mPlayerState = 3;
                mPlayer.start();
                if (ibBigplay != null) {
                    if (ibBigplay.getVisibility() == View.VISIBLE) {
                        ibBigplay.setVisibility(View.GONE);
                    }
                }
                changeLayout(false);
                iv_pip_pause.setImageResource(R.mipmap.pip_pause);
            }

        } else if (v.getId() == R.id.pip_rewind) {
            // Back 5 s, floored at 0: at 3000 ms it seeks to 0.
            if (getCurrentPosition() > 5000) {
                mPlayer.seekTo(getCurrentPosition() - 5000);
            } else {
                mPlayer.seekTo(0);
            }

        } else if (v.getId() == R.id.back_to) {
            // On a download screen, landscape returns to portrait and portrait finishes the
            // activity.
            if (BaseConstants.isDownloadScreen) {
                if (isFullScreen_()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ll_control_title_view.setVisibility(View.INVISIBLE);
                } else {
                    getActivity().finish();
                }
            }

            // Landscape returns to portrait; the inline player asks ScreenManager to pull the
            // screen.
            if (isFullScreen_()) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ll_control_title_view.setVisibility(View.INVISIBLE);
                updateFullScreen_();
            } else {
                ScreenManager.pullScreen();
            }
        } else if (v.getId() == R.id.tv_ratio || v.getId() == R.id.tv_ratio_full) {
            // 选择播放比例
            mProgressWidth = mProgress.getWidth();
            // The seek bar width was recorded just before opening, so the gesture listener can
            // tell whether the layout changed meanwhile.
            choicePlaySpeedPopwindow_new();
            showMediaController();
        } else if (v.getId() == R.id.tv_resolution || v.getId() == R.id.tv_resolution_full) {
            choiceDefinitionPopWindow_new();
            showMediaController();
        } else if (v.getId() == R.id.rl_videotitle) {
            // Skipping a head or tail clip records which one was skipped and reports completion
            // without a record.
            if (complete != null) {
                if (BaseConstants.isPlayingVideoHead) {
                    BaseConstants.isSkippedHead = true;
                } else if (BaseConstants.isPlayingVideoFoot) {
                    BaseConstants.isSkippedFoot = true;
                }
                complete.complete(mCurrentPosition, mPlayer.getDuration(), false);
            }
        } else if (v.getId() == R.id.ib_feedback || v.getId() == R.id.ib_feedback_buy || v.getId() == R.id.ib_feedback_study) {
            if (feedBackCallBack != null) {
                feedBackCallBack.feedback();
            }
        } else if (v.getId() == R.id.ib_screenshot) { //点击截图
            // These flags route the snapshot callback to the gallery path instead of the
            // sign-frame listener.
            otherClick = true;
            budongClick = false;
            mPlayer.snapshot();
        } else if (v.getId() == R.id.ib_back || v.getId() == R.id.ib_back_buy || v.getId() == R.id.ib_back_study) {//回退
            // The back button first closes the comment popup, then leaves landscape or portrait
            // full view, or exits through controller event 20022.
            if (BaseConstants.isShowCommentPopup) {
                BaseConstants.isShowCommentPopup = false;
                return;
            }
            BaseConstants.isVerticalConfigurationChanged = false;
            if (BaseConstants.isVerticalFull || isFullScreen_()) {
                if (isFullScreen_()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
                    hideMediaController_();
                }
                initRlSeekRelativeLayout();
                if (null != mHandler) {
                    mHandler.sendEmptyMessageDelayed(8, 500);
                }
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Bundle bundle = new Bundle();
                Tools.getInstance().listener.onController(20022, bundle);
            }
        } else if (v.getId() == R.id.rl_imagebarrage || v.getId() == R.id.ib_barrage_full || v.getId() == R.id.ib_barrage) {//点击弹幕
            // Toggle barrages; when turning on, the view first seeks to the current position so
            // old barrages do not replay.
            if (BaseConstants.bulletSwitch) {
                if (mIsOpenBarrage) {
                    danmakuView.setVisibility(View.GONE);
                    ibBarrage.setImageResource(R.mipmap.verticalvideo_barrage);
                    ibBarrageFull.setImageResource(R.mipmap.fullscreen_barrage);
                } else {
                    danmakuView.setVisibility(View.VISIBLE);
                    danmakuView.seekTo(mCurrentPosition);
                    String themColorString = BaseConstants.THEMECOLOR_STRING.replace("#", "");
                    ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "verticalvideo_openbarrage_" + themColorString, "mipmap"));
                    ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "fullscreen_openbarrage_" + themColorString, "mipmap"));
                }
                mIsOpenBarrage = !mIsOpenBarrage;
            } else {
                if (null != mActivity)
                    Toast.makeText(mActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(BaseConstants.mainActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.rl_cancelplaynext) {
            // Cancel the countdown: rewind to 0 paused, pause barrages via message 9 and show the
            // big play button.
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(8, 500);
            }
            BaseConstants.isShowCompletionProgress = false;
            if (null != mCompleteCircleProgressHandler) {
                mCompleteCircleProgressHandler.removeMessages(1);
            }
            mCompleteCircleProgress = 0;
            seekTime = "0";
            mPlayer.seekTo(0);
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(9, 500);
            }
            mPlayerState = 4;
            ibBigplay.setVisibility(View.VISIBLE);
            rlCompletion.setVisibility(View.GONE);
            rlPlayNext.setVisibility(View.GONE);
        } else if (v.getId() == R.id.fl_playnext) {
            // With a following section the countdown is skipped and the host is told at once; on
            // the last page this replays.
            if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1) {
                BaseConstants.isShowCompletionProgress = false;
                mCompleteCircleProgress = 0;
                flPlayNext.setVisibility(View.GONE);
                rlPlayNext.setVisibility(View.GONE);
                progressBarView.setVisibility(View.GONE);
                if (null != mCompleteCircleProgressHandler) {
                    mCompleteCircleProgressHandler.removeMessages(1);
                }
                if (complete != null) {
                    VideoConfig.barrageList.clear();
                    rlCompletion.setVisibility(View.GONE);
                    complete.complete(mCurrentPosition, mPlayer.getDuration(), false);
                }
            } else {
                replayCurrentVideo();
            }
        } else if (v.getId() == R.id.iv_full_replay) {
            replayCurrentVideo();
        } else if (v.getId() == R.id.iv_full_prev) {
            // Leaves the completion screen for the inline portrait player at 0, in finished state
            // 6, so the next play prepares the source again.
            BaseConstants.isShowCompletionProgress = false;
            BaseConstants.isClickFullPrev = true;
            if (null != mCompleteCircleProgressHandler) {
                mCompleteCircleProgressHandler.removeMessages(1);
            }
            mCompleteCircleProgress = 0;
            seekTime = "0";
            mPlayer.seekTo(0);
            mPlayerState = 6;
            BaseConstants.isVerticalFull = false;
            BaseConstants.isVerticalConfigurationChanged = false;
            setVerticalVideoView();
            mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
            mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
            ibBigplay.setVisibility(View.VISIBLE);
            rlBarrage.setVisibility(View.GONE);
            rl_fullscreen_control.setVisibility(View.VISIBLE);
            llSeektime.setVisibility(View.GONE);
            mTvRatio.setVisibility(View.GONE);
            mTvResolution.setVisibility(View.GONE);
            // Sensor portrait lets the device settle into portrait even if held upside down.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (null != mFullScreenHandler) {
                mFullScreenHandler.toggleFullScreen_();
            }
            rlCompletion.setVisibility(View.GONE);
            rlPlayNext.setVisibility(View.GONE);
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(8, 500);
            }
        } else if (v.getId() == R.id.rl_screenshot) {//点击截图布局

        } else if (v.getId() == R.id.rl_fullplay) {
            // Toggle between landscape and portrait full view; the switch itself lands in
            // onConfigurationChanged.
            if (isFullScreen_()) {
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
        } else if (v.getId() == R.id.ib_showchaper) {
            if (BaseConstants.isShowCommentPopup) {
                return;
            }
            showChapterPopWindow();
        } else if (v.getId() == R.id.ib_sign) {
            // Sign-in snapshot, throttled by isFastClick.
            if (!isFastClick()) {
                otherClick = false;
                budongClick = true;
                mPlayer.snapshot();
            }
        } else if (v.getId() == R.id.ib_airplay) {
            if (BaseConstants.isShowCommentPopup) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without overlay permission the user is asked first and, on yes, sent to the
                // system settings page.
                if (!Settings.canDrawOverlays(BaseConstants.mainActivity)) {
                    new AlertDialog.Builder(BaseConstants.mainActivity)
                            .setMessage(R.string.pip_overlay_permission_dialog)
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (VideoConfig.sPipStatusEventListener != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("status", true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        VideoConfig.sPipStatusEventListener.success(jsonObject, false);
                                    }
                                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + BaseConstants.mainActivity.getPackageName()));
                                    BaseConstants.mainActivity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                } else {
                    // With permission: report the status, hide the controls and barrages, theme
                    // the small progress bar and move the player view into the floating window.
                    if (VideoConfig.sPipStatusEventListener != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        VideoConfig.sPipStatusEventListener.success(jsonObject, false);
                    }
                    hideMediaController_();
                    BaseConstants.isInPip = true;
                    //关闭弹幕
                    if (null != danmakuView) {
                        danmakuView.setVisibility(View.GONE);
                    }
                    ibBigplay.setVisibility(View.GONE);
                    // Skip buttons appear only when free dragging is allowed.
                    if (BaseConstants.dragControl) {
                        iv_pip_forword.setVisibility(View.VISIBLE);
                        iv_pip_rewind.setVisibility(View.VISIBLE);
                    } else {
                        iv_pip_forword.setVisibility(View.GONE);
                        iv_pip_rewind.setVisibility(View.GONE);
                    }
                    pipProgressbar.setVisibility(View.VISIBLE);
                    pipProgressbar.setMax(1000);
                    LayerDrawable layerDrawable = (LayerDrawable) pipProgressbar.getProgressDrawable();
                    ColorDrawable colorDrawable = new ColorDrawable();
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        colorDrawable.setColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
                    } else {
                        colorDrawable.setColor(getResources().getColor(R.color.theme_color));
                    }
                    // The progress layer becomes a clip drawable in the theme colour so the bar
                    // fills from the start edge.
                    layerDrawable.setDrawableByLayerId(android.R.id.progress, new ClipDrawable(colorDrawable, Gravity.START, ClipDrawable.HORIZONTAL));
                    // The three window params are those FloatingOnTouchListener later moves
                    // together.
                    layoutParams = PIPWindowManager.getInstance().getWindowLayoutParams(1);
                    closeLayoutParams = PIPWindowManager.getInstance().getWindowLayoutParams(2);
                    returnLayoutParams = PIPWindowManager.getInstance().getWindowLayoutParams(3);
                    if (mBigVideoPlayerView != null) {
                        showFloatingWindow(mBigVideoPlayerView);
                    }
                }
            }

        } else if (v.getId() == R.id.ib_comment) {
            likeStatus.openComment();
        } else if (v.getId() == R.id.ib_lock) {//锁屏
            // Unlock restores the bars and the big play button for the current state; lock cancels
            // auto-hide and hides everything.
            if (screenIsLock) {
                BaseConstants.isVerticalVideoLock = false;
                screenIsLock = false;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap
                        .verticalvideo_unlock));
                rlFsTopControl.setVisibility(View.VISIBLE);
                llFsRightLikeControl.setVisibility(View.VISIBLE);
                rlFsBottomControl.setVisibility(View.VISIBLE);
                showMediaController();
                if (mPlayerState == 3) {
                    ibBigplay.setVisibility(View.GONE);
                } else if (mPlayerState == 4) {
                    ibBigplay.setVisibility(View.VISIBLE);
                }
            } else {
                BaseConstants.isVerticalVideoLock = true;
                if (null != mHandler)
                    mHandler.removeMessages(3);
                screenIsLock = true;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap
                        .verticalvideo_lock));
                clickLockHideController();
                addNotice("已锁屏", false);
                ibBigplay.setVisibility(View.GONE);
            }

        } else if (v.getId() == R.id.iv_send_barrage) {//点击发送弹幕
            // The controls hide whether or not text was entered; a send is stamped one second
            // ahead, e.g. 65400 ms gives 66.
            String barrageContent = etBarrageRelease.getText().toString();
            if (!TextUtils.isEmpty(barrageContent)) {
                if (null != likeStatus) {
                    likeStatus.sendBarrage(barrageContent, (int) mCurrentPosition / 1000 + 1);
                }
                rlFsBottomControl.setVisibility(View.VISIBLE);
                hideSoftAndGoneBarrageInput();
            }
            hideMediaController_();
        } else if (v.getId() == R.id.rl_barrage || v.getId() == R.id.rl_barrage_full) {//弹幕发送布局
            showEtBarrageRelease();
        } else if (v.getId() == R.id.tv_fold) {
            // Toggle the title fold and move the trial banner: 80 dp in landscape, 200 dp when
            // folding or 220 dp when expanding in portrait.
            if (tvName.isExpand()) {
                tvFold.setText("展开");
                if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                    if (rl_tryWatch != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                        if (isFullScreen_()) {
                            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 80));
                        } else {
                            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 200));
                        }
                        rl_tryWatch.setLayoutParams(layoutParams);
                    }
                }
            } else {
                tvFold.setText("收起");
                if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                    if (rl_tryWatch != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                        if (isFullScreen_()) {
                            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 80));
                        } else {
                            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 220));
                        }
                        rl_tryWatch.setLayoutParams(layoutParams);
                    }
                }
            }
            tvName.setClickStatus();
            tvChapter.setClickStatus();
        }
    }


    public String bitmap2Path1(Bitmap bitmap, String path) {
        // Writes the bitmap as PNG to a fixed image.png in DCIM/Camera and returns the path
        // argument unchanged.
        try {
            String directoryPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File mediaFile = new File(directory, "image.png");
            try {
                OutputStream fout = new FileOutputStream(mediaFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 截图
     */
    public void screenShot() {
        // 实现截图
        if (isFastClick()) return;
        if (mPlayer == null) return;
        // These flags route the snapshot callback to the sign-frame listener instead of the
        // gallery.
        budongClick = true;
        otherClick = false;
        mPlayer.snapshot();

    }

    //锁屏/解锁
    public void playSubject(boolean isLock) {
        // Unlocking restores the bars and the big play button; locking also closes every popup
        // first.
        if (!isLock) {
            BaseConstants.isVerticalVideoLock = false;
            screenIsLock = false;
            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
            rlFsTopControl.setVisibility(View.VISIBLE);
            llFsRightLikeControl.setVisibility(View.VISIBLE);
            rlFsBottomControl.setVisibility(View.VISIBLE);
            showMediaController();
            if (mPlayerState == 3) {
                ibBigplay.setVisibility(View.GONE);
            } else if (mPlayerState == 4) {
                ibBigplay.setVisibility(View.VISIBLE);
            }

        } else {
            setDanmuAndSpeedAndDefitionGone();
            dismissPopWindow();
            dismissChapterPopwindow();
            BaseConstants.isVerticalVideoLock = true;
            screenIsLock = true;
            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_lock));
            clickLockHideController();
            ibBigplay.setVisibility(View.GONE);
        }
    }

    public void setGoneWaterMark(GoneWaterMark goneWaterMark) {
        this.goneWaterMark = goneWaterMark;
    }

    // 判断购买提示是否显示
    public boolean getRL_ToBuyVisibility() {
        // True only when the purchase prompt exists and is visible.
        if (rl_tobuy == null || rl_tobuy.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }
    public void setBuy_status(buyStatus buy_status){
        this.buy_status=buy_status;
    }
    /**
     * 选择清晰度
     */
    public void choiceDefinitionPopWindow_new() {
        // Builds the definition popup for one opening: qingxidu labels are normalised by
        // initDefinatinos, the current choice is highlighted after layout, and a pick saves the
        // label, stops automatic fallback for fixed choices and prepares the matching URL.
        if (!isShowDefinition_new) {
            String[] qingXi = new String[defition.size()];
            qualityListData = new ArrayList<Map<String, String>>();
            final View popupView = View.inflate(getActivity(), R.layout.listview_menu, null);
            popupView.setBackgroundColor(Color.parseColor("#B3000000"));
            // Without a player the array stays empty, so the list has no rows.
            if (mPlayer != null) {
                qingXi = qingxidu;
            }
            initDefinatinos(qingXi, qualityListData, "DEFINITION");
            // 创建adapter
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), qualityListData, R.layout.item_text_view,
                    new String[]{"DEFINITION"}, new int[]{R.id.onlytextview});
            listView = (ListView) popupView.findViewById(R.id.list_menu);
            // 为ListView绑定Adapter
            listView.setAdapter(adapter);
            final String[] finalQingXi = qingXi;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Re-preparing for the new definition must seek back to the current position,
                    // not the saved resume second.
                    checkResolution = true;
                    definePosition = position;
                    TextView tv = (TextView) view.findViewById(R.id.onlytextview);
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        tv.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.theme_color));
                    }

                    String tipTitle = qualityListData.get(position).get("DEFINITION");
                    // The stored label is what message 7 compares to tell whether automatic mode
                    // is on.
                    SharedPreferencesUtil.saveStringData(getActivity(), "currentDefination", tipTitle);

                    if (!tipTitle.equals("自动")) {
                        mAutoQualityPosition = -1;
                    }
                    menu_definition_window_new.dismiss();
                    setmQuality(matchResult1(listResult, tipTitle, finalQingXi), tipTitle, false);


                }
            });
            // Highlighting runs after layout because list rows exist only once the ListView has
            // drawn them.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    String matchResult = null;
                    if (mPlayer != null) {
                        // The default index 5 means nothing was chosen yet, so the 流畅 row is
                        // highlighted.
                        if (definePosition > 4) {
                            matchResult = matchResult(listResult, "流畅");
                        } else {
                            matchResult = finalQingXi[definePosition];
                            matchResult = matchResult(listResult, matchResult);
                        }
                    }

                    if (!TextUtils.isEmpty(matchResult)) {
                        Map<String, String> defitionItem = new HashMap<>();
                        defitionItem.put("DEFINITION", matchResult);
                        int index = qualityListData.indexOf(defitionItem);
                        if (index >= 0) {
                            TextView qualityTxt = (TextView) listView.getChildAt(index).findViewById(
                                    R.id.onlytextview);

                            if (themeColor.startsWith("#") && themeColor.length() == 7) {
                                qualityTxt.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                            } else {
                                qualityTxt.setTextColor(getResources().getColor(R.color.theme_color));
                            }
                        }
                    }
                }
            });

            // Landscape uses a 300 dp-wide panel sliding from the right at full height; portrait a
            // full-width panel 300 dp high at the bottom.
            int count = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
            if (isFullScreen_()) {
                menu_definition_window_new = new PopupWindow(popupView, count, -1);
                menu_definition_window_new.setClippingEnabled(false);
                menu_definition_window_new.setOutsideTouchable(true);
                menu_definition_window_new.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
                menu_definition_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.listview_menu, null), Gravity.TOP | Gravity.END, 0, 0);
            } else {
                menu_definition_window_new = new PopupWindow(popupView, -1, count);
                menu_definition_window_new.setClippingEnabled(false);
                menu_definition_window_new.setOutsideTouchable(true);
                menu_definition_window_new.setAnimationStyle(R.style.DialogShowStyle);
                menu_definition_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.listview_menu, null), Gravity.BOTTOM, 0, 0);
            }


            // Focusable lets a back press and outside taps close the popup.
            menu_definition_window_new.setFocusable(true);
            isShowDefinition_new = true;
            menu_definition_window_new.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowDefinition_new = false;
                }
            });
        }
    }


    private void initDefinatinos(String[] sourceList, List<Map<String, String>> targetList, String type) {
        // Maps each label through matchResult, adds non-empty rows not yet present and records
        // every mapped value, null included, in listResult.
        if (sourceList != null && sourceList.length >= 1) {
            for (int i = 0; i < sourceList.length; i++) {
                Map<String, String> defitionItem = new HashMap<>();
                String item = matchResult(listResult, sourceList[i]);
                defitionItem.put(type, item);
                if (!TextUtils.isEmpty(item) && !targetList.contains(defitionItem)) {
                    targetList.add(defitionItem);
                }
                listResult.add(item);
                if (TextUtils.equals(sourceList[i], "原画")) {
                    containBase = true;
                }
            }
        }

        // With 原画 present, a missing 高清 row is added, or 超清 when only 高清 exists; baseBelongHD is
        // cleared at the end either way.
        if (!listResult.contains("高清") && containBase) {
            Map<String, String> defitionItem = new HashMap<>();
            defitionItem.put(type, "高清");
            targetList.add(defitionItem);
            baseBelongHD = true;
        } else if (listResult.contains("高清") && !listResult.contains("超清") && containBase && !baseBelongHD) {
            Map<String, String> defitionItem = new HashMap<>();
            defitionItem.put(type, "超清");
            targetList.add(defitionItem);
            baseBelongHD = false;
        }
        baseBelongHD = false;

    }


    private String matchResult(List<String> sourceList, String rootList) {
        // 流畅, 高清, 超清 and 自动 map to themselves; 原画 becomes 高清 when containBase is set and
        // listResult has no 超清; any other label, including 原画 otherwise, gives null.
        String result = null;
        if (TextUtils.equals("流畅", rootList) || TextUtils.equals("流畅", rootList)) {
            result = "流畅";
            return result;
        }
        if (TextUtils.equals("高清", rootList) || TextUtils.equals("高清", rootList)) {
            result = "高清";
            return result;
        }

        // This condition fails only for 原画 with containBase set and no 超清 seen, which is the 高清
        // case.
        if (sourceList.contains("超清") || (!containBase || !TextUtils.equals("原画", rootList))) {
            if (TextUtils.equals("超清", rootList) || (containBase && TextUtils.equals("超清", rootList))) {
                result = "超清";
                return result;
            }
        } else {
            result = "高清";
            return result;
        }

        if (TextUtils.equals("自动", rootList)) {
            result = "自动";
            return result;
        }
        return result;

    }


    /**
     * 找出所选清晰度在播放器清晰度列表中的位置，找不到时返回0
     */
    private int matchResult1(List<String> sourceList, String targetResult, String[] rootList) {
        // 流畅 maps to itself if listed; 高清 maps to itself when listed and 超清 was seen or no 原画
        // exists, else to 超清; 超清 when 原画 exists or it is listed. Example: list 超清, 高清, 流畅 and
        // target 高清 without 原画 gives index 1.
        String result = null;
        if (TextUtils.equals("流畅", targetResult) || TextUtils.equals("流畅", targetResult)) {
            if (Arrays.asList(rootList).contains("流畅") || Arrays.asList(rootList).contains("流畅")) {
                result = "流畅";
            } else {
                result = null;
            }
        } else if (TextUtils.equals("高清", targetResult) || TextUtils.equals("高清", targetResult)) {
            if (sourceList.contains("超清") || !containBase) {
                if (Arrays.asList(rootList).contains("高清") || Arrays.asList(rootList).contains("高清")) {
                    result = "高清";
                } else {
                    result = null;
                }

            } else {
                result = "超清";
            }

        } else if (TextUtils.equals("超清", targetResult)
                && (containBase || Arrays.asList(rootList).contains("超清"))) {
            result = "超清";

        } else {
            result = null;
        }

        // The last match wins and no match leaves 0; setmQuality switches by the label, not by
        // this index.
        int index = 0;
        for (int i = 0; i < rootList.length; i++) {
            if (TextUtils.equals(result, rootList[i])) {
                index = i;
            }
        }
        return index;
    }


    public void setDoubleSpeed(String[] doubleSpeed) {
        this.doubleSpeed = doubleSpeed;
    }

    /**
     * 显示倍速选择 popwindow
     */
    public void choicePlaySpeedPopwindow_new() {
        // A supplied speed list is used as is, otherwise the defaults depend on
        // isShowSpeed_Vertical; every entry must parse as a double.
        if (!isShowSpeed_new) {
            if (doubleSpeed == null || doubleSpeed.length < 1) {
                if (isShowSpeed_Vertical) {
                    doubleSpeed = new String[]{"1.0", "1.25", "1.5", "2.0"};
                } else {

                    doubleSpeed = new String[]{"1.0"};
                }
            }
            int r = doubleSpeed.length;
            final Double[] speed = new Double[r];
            for (int i = 0; i < doubleSpeed.length; i++) {
                speed[i] = Double.valueOf(doubleSpeed[i]);
            }
            speedListData = new ArrayList<Map<String, Double>>();
            final View popupView = View.inflate(getActivity(), R.layout.speed_list_menu, null);
            popupView.setBackgroundColor(Color.parseColor("#B3000000"));
            for (int i = 0; i < r; i++) {
                Map<String, Double> defitionItem = new HashMap<String, Double>();
                defitionItem.put("SPEED", speed[i]);
                speedListData.add(defitionItem);
            }
            // 创建adapter
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), speedListData, R.layout.item_speed_textview,
                    new String[]{"SPEED"}, new int[]{R.id.onlytextview_speed});
            speed_list_view = (ListView) popupView.findViewById(R.id.list_menu_speed);
            // 为ListView绑定Adapter
            speed_list_view.setAdapter(adapter);
            speed_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    speedPosition = position;
                    TextView tv = (TextView) view.findViewById(R.id.onlytextview_speed);
                    TextView speed = (TextView) view.findViewById(R.id.tv_x);
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        tv.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                        speed.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.theme_color));
                        speed.setTextColor(getResources().getColor(R.color.theme_color));
                    }
                    menu_window_new.dismiss();
                    // The label is the number followed by X, so 1.5 becomes '1.5X' and 2.0 '2.0X'.
                    setPlayBackRate((Double) speedListData.get(position).get("SPEED"),
                            speedListData.get(position).get("SPEED") + "X");
                }
            });
            speed_list_view.post(new Runnable() {
                @Override
                public void run() {
                    // The previously chosen rate is looked up by value, so its row is highlighted
                    // even after the list is rebuilt.
                    double matchResult = speed[speedPosition];
                    Map<String, Double> defitionItem = new HashMap<String, Double>();
                    defitionItem.put("SPEED", matchResult);
                    int index = speedListData.indexOf(defitionItem);
                    TextView tv = (TextView) speed_list_view.getChildAt(index).findViewById(R.id.onlytextview_speed);
                    TextView speed = (TextView) speed_list_view.getChildAt(index).findViewById(R.id.tv_x);
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        tv.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                        speed.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.theme_color));
                        speed.setTextColor(getResources().getColor(R.color.theme_color));
                    }
                }
            });
            // Same sizing as the definition popup: 300 dp wide on the right in landscape, 300 dp
            // high at the bottom in portrait.
            int count = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
            if (isFullScreen_()) {
                menu_window_new = new PopupWindow(popupView, count, -1);
                menu_window_new.setClippingEnabled(false);
                menu_window_new.setOutsideTouchable(true);
                menu_window_new.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
                menu_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.speed_list_menu, null), Gravity.TOP | Gravity.END, 0, 0);
            } else {
                menu_window_new = new PopupWindow(popupView, -1, count);
                menu_window_new.setClippingEnabled(false);
                menu_window_new.setOutsideTouchable(true);
                menu_window_new.setAnimationStyle(R.style.DialogShowStyle);
                menu_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.speed_list_menu, null), Gravity.BOTTOM, 0, 0);
            }

            menu_window_new.setFocusable(true);
            isShowSpeed_new = true;
            isShowDialog_delay = true;

            // Message 13 clears isShowDialog_delay 2 s after closing, letting swipe seeks work
            // again.
            menu_window_new.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowSpeed_new = false;
                    if (mHandler != null)
                        mHandler.sendEmptyMessageDelayed(13, 2000);
                }
            });
        }
    }


    private void setData() {

        // Builds the groups only on first use: each section with items becomes one group and its
        // items get that group's index, counting only non-empty sections. Sections with 3, 0 and 2
        // items give groups 0 and 1.
        if (mobileOSes == null || mobileOSes.size() == 0) {
            if (mVerticalVideoDirectoryModel == null) {
                return;
            }
            List<VerticalVideoSectionListModel> itemList = mVerticalVideoDirectoryModel.getItemList();
            int j = -1;
            for (int i = 0; i < itemList.size(); i++) {
                VerticalVideoSectionListModel verticalVideoSectionListModel = itemList.get(i);
                List<VerticalVideoItemModel> itemList1
                        = verticalVideoSectionListModel.getItemList();
                if (itemList1 == null || itemList1.size() == 0)
                    continue;
                j++;
                for (int jj = 0; jj < itemList1.size(); jj++) {
                    VerticalVideoItemModel tVideoItem1 = itemList1.get(jj);
                    tVideoItem1.setGroupPosition(j);
                }
                Gson gson = new Gson();
                String json = gson.toJson(itemList1);
                mobileOSes.add(new MobileOS(verticalVideoSectionListModel.getItemName(), itemList1));

            }
        }
    }

    public void showChapterPopWindow(){

        // Opens the chapter directory: groups come from setData, the current item's group is
        // collapsed and reopened after 500 ms so it shows expanded, and a pick dismisses the popup
        // and reports the position.
        View contentView = View.inflate(getActivity(), R.layout.chapter_menu, null);
        TextView coursename = (TextView) contentView.findViewById(R.id.coursename);

        contentView.setBackgroundColor(Color.parseColor("#90000000"));
        recyclerView_chapter= (RecyclerView) contentView.findViewById(R.id.chapter_list_menu);
        // A fresh list each time forces setData to rebuild the groups.
        mobileOSes = new ArrayList<>();
        setData();
        if (mVerticalVideoDirectoryModel!= null)
            coursename.setText(mVerticalVideoDirectoryModel.getItemName());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_chapter.setLayoutManager(layoutManager);
        adapter = new RecyclerAdapter(getActivity(), mobileOSes);

        BaseConstants.chapterGroupOpenList=new ArrayList<>();

        //构建默认展开的目录列表
        for (int i=0;i<mobileOSes.size();i++){
            List<VerticalVideoItemModel> items=mobileOSes.get(i).getItems();
            for (int c=0;c<items.size();c++){
                VerticalVideoItemModel verticalVideoItemModel=items.get(c);
                // The currently playing item decides which group is opened; the inner loop stops
                // at the first match.
                if (verticalVideoItemModel.getItemId().equals(BaseConstants.currentItemId)){//当前播放的视频信息
                    final int finalI = i;
                    // The delay gives the adapter time to bind its view holders before they are
                    // toggled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter!=null && adapter.getOsViewHolders()!=null && adapter.getOsViewHolders().size()>0){
                                ((OSViewHolder) adapter.getOsViewHolders().get(verticalVideoItemModel.getGroupPosition())).collapse();//收起
                                BaseConstants.chapterGroupOpenList.add(new ChapterGroupModel(mobileOSes.get(finalI).getTitle(),true,true));
                                adapter.onGroupClick(verticalVideoItemModel.getGroupPosition());//再展开
                            }
                        }
                    },500);
                    break;
                }
            }
        }

        // Picking an item closes the popup before the host switches sections.
        adapter.setCallBackPosition(new RecyclerAdapter.CallBackPosition() {
            @Override
            public void position(int p) {
                if (callPosition != null){
                    if(BaseVerticalFragment.chapter_popwindow != null) {
                        BaseVerticalFragment.chapter_popwindow.dismiss();
                        BaseVerticalFragment.chapter_popwindow = null;
                    }
                    callPosition.call_position(p);
                }
            }
        });
        recyclerView_chapter.setAdapter(adapter);

        int width = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
        // 创建一个PopuWidow对象
        chapter_popwindow = new PopupWindow(contentView, width, LinearLayout.LayoutParams.MATCH_PARENT);
        chapter_popwindow.setClippingEnabled(false);
        chapter_popwindow.setOutsideTouchable(true);
        //设置动画
        chapter_popwindow.setAnimationStyle(R.style.gbanker_dialog_anim_from_right_to_left);
        chapter_popwindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));

        // In portrait the course name is pushed below the notch, plus the navigation bar height
        // when one exists.
        if (isFullScreen_()) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            ll.topMargin = DisplayUtil.dip2px(BaseConstants.mainActivity, 5f);
            coursename.setLayoutParams(ll);
        }else{
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            if (com.jalnorio.webkit.wtymainframekit.utils.AppUtils.isNavigationBarExist(BaseConstants.mainActivity)) {
                ll.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity) + com.jalnorio.webkit.wtymainframekit.utils.AppUtils.getBottomBarHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(ll);
            }else{
                ll.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(ll);
            }
        }

        // The x or y offset compensates for the navigation bar, or for the notch when the device
        // is rotated to 90.
        if (com.jalnorio.webkit.wtymainframekit.utils.AppUtils.isNavigationBarExist(BaseConstants.mainActivity)) {
            if (isFullScreen_()) {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, com.jalnorio.webkit.wtymainframekit.utils.AppUtils.getBottomBarHeight(BaseConstants.mainActivity), 0);
            }else{
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, -com.jalnorio.webkit.wtymainframekit.utils.AppUtils.getBottomBarHeight(BaseConstants.mainActivity));
            }
        }else{
            if(AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity) && isFullScreen_()){
                if (mOrientation== 90 ) {
                    chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP,AndroidLiuHaiUtils. getNotchScreenHeight(BaseConstants.mainActivity) , 0);
                }else{
                    chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, 0);
                }
            }else{
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, 0);
            }
        }
        chapter_popwindow.setFocusable(true);
        // Blocks the speed popup while the chapter list is open; the dismiss listener clears it.
        isShowSpeed_new = true;
        // Dismissing drops the list, groups and adapter, so the next opening rebuilds them.
        chapter_popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recyclerView_chapter = null;
                mobileOSes = null;
                adapter = null;
                isShowSpeed_new = false;
            }
        });
    }

    public void setCallPosition(CallPosition callPosition){
        this.callPosition = callPosition;
    }
    /**
     * Overload for the rush-level callback used by the unlock prompts.
     */
    public void setCallPosition(CallPositionRush callPositionRush){
        this.callPositionRush = callPositionRush;
    }

    private void setmQuality(int quality, String definition, boolean fromActivist) {
        // Switches source by label: 流畅, 高清 and 超清 prepare the LD, SD or HD URL again and seek back
        // to the current position; 自动 only shows the controls.
        VideoItemModel.M3U8Info m3U8Info = mcSectionModel.getM3U8Info();
        if(definition.equals("流畅") ){
            if(mPlayer != null){
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(m3U8Info.getLD());
                mPlayer.setDataSource(urlSource);
                mPlayer.prepare();
                seekTo_((int) mCurrentPosition);
                showMediaController();
            }
        }
        if(definition.equals("高清") && mPlayer != null){
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(m3U8Info.getSD());
            mPlayer.setDataSource(urlSource);
            mPlayer.prepare();
            seekTo_((int) mCurrentPosition);
            showMediaController();
        }
        if(definition.equals("超清") && mPlayer != null){
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(m3U8Info.getHD());
            mPlayer.setDataSource(urlSource);
            mPlayer.prepare();
            seekTo_((int) mCurrentPosition);
            showMediaController();
        }
        if(definition.equals("自动") && mPlayer != null){
            showMediaController();
        }
        // Automatic fallback calls with fromActivist true, so the label keeps showing the user's
        // choice.
        if (!fromActivist) {
            setResolutionText(definition);
        }
    }

    /**
     * 设置播放速率（倍速播放）
     *
     * @param playbackRate
     */
    private void setPlayBackRate(double playbackRate, String speedName) {
        // The rate applies only with a player, and the label changes with it.
        if (mPlayer != null) {
            mPlayer.setSpeed((float) playbackRate);
            setSpeedText(speedName);
        }
    }

    public void setResolutionText(String text) {
        if (mTvResolution != null) mTvResolution.setText(text);
        if (mTvResolutionFull != null) mTvResolutionFull.setText(text);
    }

    public void setSpeedText(String text) {
        if (mTvRatio != null) mTvRatio.setText(text);
        if (mTvRatioFull != null) mTvRatioFull.setText(text);
    }

    /**
     * Closes both the speed and definition popups if they exist.
     */
    public void dismissPopWindow(){
        if (menu_window_new != null){
            menu_window_new.dismiss();
        }
        if (menu_definition_window_new != null){
            menu_definition_window_new.dismiss();
        }
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }
    public void setCurrentPosition(long currentPosition) {
        this.mCurrentPosition = currentPosition;
    }
    public void setTimeInterface(MCTimeInterface timeInterface){
        this.timeInterface = timeInterface;
    }
    public void setSaveRecordInterface(SaveRecordInterface saveRecordInterface){
        this.saveRecordInterface = saveRecordInterface;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Follows the sensor only while auto-rotate is on and the screen is unlocked.
        if(mActivity == null || mActivity.isFinishing() || screenIsLock) {
            return;
        }

        //判断是否开启重力感应
        try {
            // When the setting cannot be read the check is skipped and rotation proceeds.
            if (Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0){
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }


        // Angles 81 to 99 request reverse landscape, 261 to 279 landscape, and below 10 or above
        // 350 portrait; all other angles, and -1, change nothing.
        int lastOrientation = mOrientation;
        if (orientation == -1) {
            mOrientation = -1;
            return;
        } else if (orientation <= 350 && orientation >= 10) {
            if (orientation > 80 && orientation < 100) { //右横屏
                // If the user forced portrait after the device reached this landscape bucket, do
                // not rotate back until it leaves the bucket.
                if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && lastOrientation == 90) {
                    return;
                }
                // Repeated events within the same bucket are ignored.
                if (mOrientation == 90) {
                    return;
                }
                mOrientation = 90;
                onOrientationReverseLandscape(mActivity);
            } else if (orientation > 260 && orientation < 280) {  //左横屏
                if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && lastOrientation == 270) {
                    return;
                }
                if (mOrientation == 270) {
                    return;
                }
                mOrientation = 270;
                onOrientationLandscape(mActivity);
            }
        } else { //竖屏
            // Likewise, a forced landscape is kept until the device leaves portrait first.
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && lastOrientation == 0) {
                return;
            }

            if (mOrientation == 0) {
                return;
            }
            mOrientation = 0;
            onOrientationPortrait(mActivity);
        }
    }

    public void setVerticalItemModel(VerticalVideoItemModel verticalVideoItemModel){
        this.verticalVideoItemModel = verticalVideoItemModel;
    }

    protected void onOrientationLandscape(Activity activity){
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void onOrientationReverseLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    /**
     * The lock is checked again here for callers that skip onOrientationChanged.
     */
    protected void onOrientationPortrait(Activity activity) {
        if (screenIsLock) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setSetStartTimeListener(SetStartTime setStartTime) {
        this.setStartTime = setStartTime;
    }

    /**
     * True when this tap comes within 300 ms after the last single tap. A double tap does not
     * update lastClickTime, so a third quick tap is still measured from the first.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 300) {   //双击时间的间隔在300ms以内
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void setRlFileView(View rl_file){
        this.rl_file = rl_file;
    }

    /**
     * 语音滑动事件
     *
     * @param percent
     */
    public void changeVolumeSlide(float percent) {
        // 当前的音量
        current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 初始化当前的百分比
        int rate = 0;
        // 进一步叠加音量值
        volume_changed += percent * mMaxVolume;
        // 叠加之后的最终百分比值
        rate = (int) ((volume_changed + current_volume) * 100 / mMaxVolume);
        // 判断一下rate的数值是否正确
        if (rate > 100) {
            rate = 100;
        } else if (rate < 0) {
            rate = 0;
        }
        // 叠加之后的音量大小值
        int index = (int) volume_changed + current_volume;
        // 判断后显示
        if (Math.abs(volume_changed) > 1) {

            // Volume changes once the accumulated delta passes one step: with max 15 and percent
            // 0.05, one move holds 0.75 and the next makes 1.5, applied as +1 since the cast
            // truncates, after which the remainder is dropped.
            vol_frame.setVisibility(View.VISIBLE);
            vol_pb.setVisibility(View.VISIBLE);
            // The index is clamped to 0..max and the bar shows 100 or 1 at the bounds.
            if (index > mMaxVolume){
                index = mMaxVolume;
                vol_pb.setProgress(100);
            }else if (index < 0){
                index = 0;
            vol_pb.setProgress(1);
            }
            else{

                vol_pb.setProgress(rate);
            }

            //设置系统音量
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            // The accumulator resets after each applied change.
            volume_changed = 0;
        }
    }


    /**
     * 屏幕亮度
     *
     * @param percent
     */
    public void changeBrightnessSlide(float percent) {
        // Adds the slide fraction to the window brightness, clamped to 0.01..1. Example: current
        // 0.5 and percent 0.1 give 0.6 and a bar at 60.
        Activity activity = getActivity();
        /**
         * 获取亮度
         */
         current_brightness = activity.getWindow().getAttributes().screenBrightness;
        /**
         * 如果不存在当前亮度
         */
        if (current_brightness == -1) {
            //正常亮度
            current_brightness = 0.5f;
        }

        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        /**
         * 设置亮度
         */
        lpa.screenBrightness = current_brightness + percent;

        // The rate is taken before clamping, so only the in-range branch uses it.
        int rate = (int) (100 * lpa.screenBrightness);

        light_frame.setVisibility(View.VISIBLE);
        light_pb.setVisibility(View.VISIBLE);
        /**
         * 设置亮度的进度条
         */
        if (lpa.screenBrightness > 1) {
            // The lower bound is 0.01 so the screen never turns fully dark.
            lpa.screenBrightness = 1.0f;
            light_pb.setProgress(100);
        }else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
            light_pb.setProgress(1);
        }else{
            light_pb.setMax(100);
            light_pb.setProgress(rate);
        }

        /**
         * 重新设置亮度值
         */
        activity.getWindow().setAttributes(lpa);
    }
    /**
     * Clears every gesture overlay when the finger lifts.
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

    public void setCompleteListener(AliPlayComplete complete){
        this.complete = complete;
    }

    public void setNoWifiCallBack(NoWifiCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * The notice list sits at the bottom of the player; its credits action forwards to
     * complete.skip, so the complete listener must be set before a credits notice is tapped.
     */
    private void initNoticesLayout() {
        videoNoticeAdapter = new VideoNoticeAdapter(BaseConstants.mainActivity);
        videoNoticeAdapter.setVideoCreditsListener(new VideoNoticeAdapter.VideoCreditsListener() {
            @Override
            public void skip(int toTime, int videoTotal) {
                complete.skip(toTime,videoTotal);
            }
        });
        rvNotices = (RecyclerView) mRootView.findViewById(R.id.rv_notices);
        rlNotices = (RelativeLayout)mRootView.findViewById(R.id.rl_notices);
        // Brought to front so notices draw above the surface and controls.
        rlNotices.bringToFront();
        rvNotices.setItemAnimator(new SlideInOutLeftItemAnimator(rvNotices));
        rvNotices.setLayoutManager(new LinearLayoutManager(BaseConstants.mainActivity));
        rvNotices.setAdapter(videoNoticeAdapter);
    }

    /**
     * Ignored while the fragment is detached. The lock notice shows once until message 5 clears
     * isShowLockNotice; each notice schedules message 5 after 5 s, which removes the oldest entry
     * via message 6.
     */
    public void addNotice(String notice,boolean displayCredits) {
        if(!isAdded())return;
        if(notice.equals("已锁屏")){
            if(isShowLockNotice){
                return;
            }
            isShowLockNotice=true;
        }
        videoNoticeAdapter.addNotice(new VideoNoticeInfoModel(notice,displayCredits));
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(5, 5000);
        }
    }

    /**
     * After a head clip: explains the skip, shows the resume position when non-zero and warns when
     * the stream is muted.
     */
    public void addPlayedHeadVideoNotice(){
        if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
            if (BaseConstants.hasVideoHead) {
                ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文~");
            }
        } else if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
            ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
        } else {
            if (getCurrentPosition() == 0) {
                addNotice("已为您自动跳过片头, ", true);
            }
        }
        if (!TextUtils.isEmpty(seekTime)) {
            if (Integer.parseInt(seekTime) != 0) {
                addNotice(getString(R.string.notices_history_location) +
                        TimeFormatUtils.convertSecToTimeString(Integer.parseInt(seekTime)), false);
            }
        }

        if (SystemUtils.isOpenStreamVolume(BaseConstants.mainActivity)) {
            addNotice("当前处于静音状态", false);
        }
    }
    /**
     * Applies the landscape control set without rotating; setVerticalVideoView also uses it in
     * full screen.
     */
    public void setFullChapterClickToChangeLayout(){
        BaseConstants.isFullScreen = true;
        tv_section_name.setVisibility(View.VISIBLE);
        if(mcSectionModel != null && !TextUtils.isEmpty(mcSectionModel.getName()))
            tv_section_name.setText(mcSectionModel.getName());
        mLock_screen.setVisibility(View.GONE);
        rlFsTopControl.setVisibility(View.VISIBLE);
        rl_fs_rightcontrol.setVisibility(View.VISIBLE);
        rlFsBottomControl.setVisibility(View.VISIBLE);
        mTvResolution.setVisibility(View.GONE);
        mTvRatio.setVisibility(View.GONE);
        rlBarrage.setVisibility(View.GONE);
        llSeektime.setVisibility(View.GONE);
        rl_fullscreen_control.setVisibility(View.VISIBLE);
        mFullScreen.setVisibility(View.INVISIBLE);
        tvName.setCustomVisibility(View.INVISIBLE);
        tvChapter.setCustomVisibility(View.INVISIBLE);
        mPlayPauseButton.setVisibility(View.GONE);
        // The right-hand column gets a 16 dp right margin in landscape.
        RelativeLayout.LayoutParams llButtonLayoutParams = (RelativeLayout.LayoutParams) llFsRightControl.getLayoutParams();
        llButtonLayoutParams.setMargins(0,0, AppUtils.dp2px(getActivity(), 16F), 0);
        llFsRightControl.setLayoutParams(llButtonLayoutParams);
        likeButton.setVisibility(View.GONE);
        ibComment.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        if (mType.equals("video")) {
            if (aliSubtitleView != null) {
                aliSubtitleView.setGravity(Gravity.BOTTOM);
                aliSubtitleView.setPadding(0, 0, 0, 30);
            }
        }

        setRlFullPlayParams();
        // Trial banner and notices sit higher when the trial banner is shown.
        if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
            RelativeLayout.LayoutParams layoutParams1 =
                    (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60F));
            rl_tryWatch.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams notices_layoutParams =
                    (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
            notices_layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 100F));
            rlNotices.setLayoutParams(notices_layoutParams);
        } else {
            rl_tryWatch.setVisibility(View.GONE);
            RelativeLayout.LayoutParams notices_layoutParams =
                    (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
            notices_layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60F));
            rlNotices.setLayoutParams(notices_layoutParams);
        }
    }
    /**
     * Central layout switch among three modes: landscape full screen, portrait full view and the
     * inline player. Margins for the trial banner, notices and barrages differ per mode.
     */
    public void setVerticalVideoView() {
        if (isFullScreen_()) {
            if (danmakuView != null) {
                danmakuView.setVisibility(View.VISIBLE);
            }
            setFullChapterClickToChangeLayout();
        } else if (BaseConstants.isVerticalFull) {
            // Portrait full view: social buttons, titles, labels and the barrage entry show, while
            // the small play and full-screen buttons hide.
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
            if(BaseConstants.signStatus){
                ibSignframe.setVisibility(View.VISIBLE);
            }else {
                ibSignframe.setVisibility(View.GONE);
            }

            // Barrages follow the user's on/off choice in this mode.
            if (danmakuView != null) {
                if (mIsOpenBarrage) {
                    danmakuView.setVisibility(View.VISIBLE);
                } else {
                    danmakuView.setVisibility(View.GONE);
                }
            }
            setRlFullPlay();
            if (mType.equals("video")) {
                mTvResolution.setVisibility(View.VISIBLE);
            } else {
                mTvResolution.setVisibility(View.GONE);
                ibScreenShot.setVisibility(View.GONE);
                // For audio the speed label takes the right edge freed by the hidden definition
                // label.
                RelativeLayout.LayoutParams rlTvResolution = (RelativeLayout.LayoutParams) mTvRatio.getLayoutParams();
                rlTvResolution.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mTvRatio.setLayoutParams(rlTvResolution);
                if (ivAudioEllipse != null) {
                    // The audio cover gets the same gesture handling as the surface.
                    ivAudioEllipse.setOnTouchListener(mOnTouchListener);
                }
            }

            // Banner and notice margins depend on whether the trial banner is shown; the landscape
            // values apply when this runs while rotated.
            if(BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                RelativeLayout.LayoutParams layoutParams1 =
                        (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                if(isFullScreen_()){
                    layoutParams1.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,80F));
                }else{
                    layoutParams1.setMargins(0,0,0, DensityUtil.dip2px(BaseConstants.mainActivity,200F));
                }
                rl_tryWatch.setLayoutParams(layoutParams1);
                RelativeLayout.LayoutParams notices_layoutParams =
                        (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                if(isFullScreen_()){
                    notices_layoutParams.setMargins(4,0,0, DensityUtil.dip2px(BaseConstants.mainActivity,120F));
                }else{
                    notices_layoutParams.setMargins(4,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,230F));
                }
                rlNotices.setLayoutParams(notices_layoutParams);
            }else{
                rl_tryWatch.setVisibility(View.GONE);
                RelativeLayout.LayoutParams notices_layoutParams =
                        (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                if(isFullScreen_()){
                    notices_layoutParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,120F));
                }else{
                    notices_layoutParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,220F));
                }
                rlNotices.setLayoutParams(notices_layoutParams);
            }

            // Barrages start 100 dp below the top to clear the top bar.
            if (danmakuView != null) {
                RelativeLayout.LayoutParams danmakuView_layoutParams = (RelativeLayout.LayoutParams) danmakuView.getLayoutParams();
                danmakuView_layoutParams.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity,100F), 0, 0);
                danmakuView.setLayoutParams(danmakuView_layoutParams);
            }

            // The expand toggle returns only if a text reported it can fold.
            if (canVisibilityTvFold) {
                tvFold.setVisibility(View.VISIBLE);
            }
            // Message 8 after 500 ms stops the audio animation when paused or finished.
            if(mHandler != null) mHandler.sendEmptyMessageDelayed(8, 500);
        } else {
            // Inline player: full-view controls hide, texts are folded again and barrages hidden.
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

            // Inline margins: the trial banner 40 dp above the bottom and notices 75 dp, or 50 dp
            // without a trial.
            if(BaseConstants.isTryWatch && !BaseConstants.userStatus){
                RelativeLayout.LayoutParams layoutParams1 =
                        (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                layoutParams1.setMargins(-2, 0, 0,
                        DensityUtil.dip2px(BaseConstants.mainActivity, 40F));
                rl_tryWatch.setLayoutParams(layoutParams1);
                RelativeLayout.LayoutParams notices_layoutParams =
                        (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                notices_layoutParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity, 75F));
                rlNotices.setLayoutParams(notices_layoutParams);
            }else {
                rl_tryWatch.setVisibility(View.GONE);
                RelativeLayout.LayoutParams notices_layoutParams =
                        (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                notices_layoutParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity, 50F));
                rlNotices.setLayoutParams(notices_layoutParams);
            }
            // Inline barrages would start 70 dp from the top, although the view is hidden in this
            // mode.
            if (danmakuView != null) {
                RelativeLayout.LayoutParams danmakuView_layoutParams = (RelativeLayout.LayoutParams) danmakuView.getLayoutParams();
                danmakuView_layoutParams.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity,70F), 0, 0);
                danmakuView.setLayoutParams(danmakuView_layoutParams);
            }
        }

    }

    /**
     * Decides whether the switch-view button shows; nothing changes while the right controls are
     * hidden.
     */
    protected void setRlFullPlay() {
        if (rl_fs_rightcontrol.getVisibility() == View.GONE) return;
        // For video in portrait full view the button hides for portrait-shaped videos; in
        // landscape it always shows.
        if (mType.equals("video")) {
            if(!isFullScreen_() && BaseConstants.isVerticalFull){
                if (isVerticalVideo()) {
                    rl_fullplay.setVisibility(View.GONE);
                } else {
                    rl_fullplay.setVisibility(View.VISIBLE);
                }
            }else if(isFullScreen_()){
                rl_fullplay.setVisibility(View.VISIBLE);
            }
        } else {
            // Audio shows it in either full view and hides it inline.
            if(!BaseConstants.isVerticalFull && !isFullScreen_()){
                rl_fullplay.setVisibility(View.GONE);
            }else {
                rl_fullplay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stops the countdown, rewinds player and barrages to 0 and plays, hiding the completion
     * overlay.
     */
    private void replayCurrentVideo() {
        BaseConstants.isShowCompletionProgress = false;
        if(mCompleteCircleProgressHandler != null)
            mCompleteCircleProgressHandler.removeMessages(1);
        mCompleteCircleProgress = 0;
        if (getType().equals("audio") && ivAudioEllipse != null) {
            ivAudioEllipse.playAnimation();
        }
        // The resume point is cleared so the next prepare does not jump forward.
        seekTime = "0";
        mPlayer.seekTo(0);
        if (danmakuView != null) {
            danmakuView.seekTo((long) 0);
        }
        mPlayer.start();
        mPlayerState = 3;
        rlCompletion.setVisibility(View.GONE);
        rlPlayNext.setVisibility(View.GONE);
    }

    public int getVideoHeight() {
        if (mPlayer != null) {
            // The first non-zero height is cached; onDestroy resets the cache to 0.
            if (mVideoHeight == 0)
                mVideoHeight = (int) mPlayer.getVideoHeight();
            return mVideoHeight;
        } else {
            return 0;
        }
    }

    public int getVideoWidth() {
        if (mPlayer != null) {
            if (mVideoWidth == 0)
                mVideoWidth = (int) mPlayer.getVideoWidth();
            return mVideoWidth;
        } else {
            return 0;
        }
    }

    /**
     * Portrait-shaped when width/height < 1, e.g. 720x1280 gives 0.5625 and true.
     */
    public boolean isVerticalVideo() {
        float with = getVideoWidth();
        float height = getVideoHeight();
        float size = with / height;
        // A 0 ratio or NaN (both sizes 0) returns false without updating the global flag.
        if (size == 0 || Double.isNaN(size)) return false;
        BaseConstants.isVerticalVideo = size < 1.0F;
        return size < 1.0F;
    }

    /**
     * Empty implementations of the record and time interfaces; this fragment forwards to the
     * external listeners instead.
     */
    @Override
    public void trackSeekBar(SeekBar seekBar, long time) {

    }

    @Override
    public void progressChanged(SeekBar seekBar, long time, boolean fromUser) {

    }

    @Override
    public void afterTrackSeekbar(SeekBar trackTime, long time) {
    }

    @Override
    public void getTimeTotal(long time) {

    }

    @Override
    public void getJsonTimeTotal(long time) {

    }

    @Override
    public void getSFPTimeTotal(long time) {

    }

    public void showCompleteProgressUI(){
        // Switches to the completion state: closes the comment popup, notices and barrages, then
        // starts the countdown or, on the last page, shows the last-section layout via message 10.
        if(BaseConstants.isDirectoryFail) return;
        if(BaseConstants.isShowCommentPopup) {
            if(likeStatus != null) likeStatus.closeComment();
            BaseConstants.isShowCommentPopup = false;
        }
        if(videoNoticeAdapter != null) videoNoticeAdapter.removeAllNotice();
        if(danmakuView != null) danmakuView.pause();
        BaseConstants.isShowCompletionProgress = true;
        // With a following section the play-next icon is sized to 31x27 dp before the countdown
        // starts.
        if(BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1){
            setCompleteProgressUI();
            ivPlayNext.setImageResource(R.mipmap.playnext);
            FrameLayout.LayoutParams ivPlayNextLayoutParams = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
            ivPlayNextLayoutParams.width = AppUtils.dp2px(BaseConstants.mainActivity, 31F);
            ivPlayNextLayoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 27F);
            ivPlayNext.setLayoutParams(ivPlayNextLayoutParams);
            initCircleProgress();
        }else {
            // On the last page message 10 lays out the replay or last-section variant.
            if(mHandler != null) mHandler.sendEmptyMessageDelayed(10, 100);
        }
    }

    /**
     * Empty hook called after the controls are shown; subclasses may override it.
     */
    public void updatePausedOrPlay() {

    }

    /**
     * Empty hook called after mode switches and when the full-screen handler is set.
     */
    public void updateFullScreen_(){

    }


    /**
     * Keyboard opening needs no handling here; only closing hides the input row.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight){

    }

    /**
     * 播放控制相关的消息处理，持有弱引用以免泄漏
     */
    private static class ControlHandler extends Handler {
        private final WeakReference activityRef;

        ControlHandler(AliFragmentVertical p) {
            super();
            activityRef = new WeakReference(p);
        }

        @Override
        public void handleMessage(Message msg) {

            // Messages arriving after the fragment is collected are dropped.
            AliFragmentVertical p = (AliFragmentVertical) activityRef.get();
            if (this.activityRef.get() != null) {
                long pos;
                switch (msg.what) {

                    // Repeats every second while preparing with the loading view shown, and stops
                    // otherwise.
                    case 1:
                        p.updateBufferingUI();
                        if (p.mDownloadSpeed != null && p.mLoadingView != null
                                && p.mLoadingView.getVisibility() == View.VISIBLE && p.mPlayer != null
                                && p.mPlayerState == 2) {
                            sendEmptyMessageDelayed(1, 1000);
                            break;
                        }
                        removeMessages(1);
                        break;
                    // Progress tick aligned to whole seconds: at 45300 ms the next runs after 700
                    // ms. It continues while controls show and no drag is active, or always in
                    // picture-in-picture.
                    case 2:
                        pos = p.setProgress_();
                        if (!p.mDragging && p.rlFsBottomControl != null && p.rlFsBottomControl.getVisibility() == View.VISIBLE || BaseConstants.isInPip) {
                            msg = obtainMessage(2);
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                        break;
                    // Auto-hide for the controls and any remaining old-style popups.
                    case 3:
                        if (p.getActivity() != null) {
                            p.hideMediaController_();
                        }
                        if (p.menu_window != null) {
                            p.menu_window.dismiss();
                        }
                        if (p.menu_definition_window != null) {
                            p.menu_definition_window.dismiss();
                        }
                        break;
                    // Hides the floating window's overlay controls and its close and return
                    // buttons.
                    case 4:
                        if (p.getActivity() != null) {
                            if (p.rl_pip_control != null && p.rl_pip_control.getVisibility() == View.VISIBLE) {
                                p.rl_pip_control.setVisibility(View.GONE);
                            }
                            PIPWindowManager.getInstance().getIvReturn().setVisibility(View.GONE);
                            PIPWindowManager.getInstance().getIvClose().setVisibility(View.GONE);

                        }
                        if (p.menu_window != null) {
                            p.menu_window.dismiss();
                        }
                        if (p.menu_definition_window != null) {
                            p.menu_definition_window.dismiss();
                        }
                        break;
                    // Ends the post-popup window in which swipe seeks are ignored.
                    case 13:
                        p.isShowDialog_delay = false;
                        break;
                    // Last-section completion layout: landscape disables next, portrait turns it
                    // into a 72 dp replay button.
                    case 10:
                        p.setCompleteProgressUI();
                        if (p.isFullScreen_()) {
                            p.flPlayNext.setVisibility(View.VISIBLE);
                            p.tvFullNext.setVisibility(View.VISIBLE);
                            p.ivPlayNext.setImageResource(R.mipmap.verticalvideo_nonext);
                            p.flPlayNext.setOnClickListener(null);
                            p.tvFullNext.setText("最后一节");
                            p.tvFullNext.setTextColor(p.getResources().getColor(R.color.video_no_next));

                        } else {
                            p.ivPlayNext.setImageResource(R.mipmap.verticalvideo_last_replay);
                            p.rlPlayNext.setOnClickListener(p);
                        }
                        p.progressBarView.setVisibility(View.GONE);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) p.ivPlayNext.getLayoutParams();
                        layoutParams.width = AppUtils.dp2px(BaseConstants.mainActivity, 72F);
                        layoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 72F);
                        p.ivPlayNext.setLayoutParams(layoutParams);
                        p.ibBigplay.setVisibility(View.GONE);
                        break;
                    case 8:
                        // Audio paused or any finished state: stop the cover animation and click
                        // it.
                        if (p.getType().equals("audio") && p.mPlayerState == 4 || p.mPlayerState == 6) {
                            if (p.ivAudioEllipse != null) {
                                p.ivAudioEllipse.pauseAnimation();
                                p.ivAudioEllipse.performClick();
                            }
                        }
                        break;
                    // Network speed text posted with the string in msg.obj.
                    case 101010:
                        String speedText = (String) msg.obj;
                        if (mNetwork_speed != null) {
                            mNetwork_speed.setText(speedText);
                        }
                        break;
                    // Removes the oldest notice.
                    case 6:
                        videoNoticeAdapter.removeNotice(0);
                        break;
                    // Releases the lock notice; if the list is under 50 dp tall it slides out, and
                    // the oldest entry is removed after 500 ms.
                    case 5:
                        isShowLockNotice = false;
                        rvNotices.bringToFront();
                        int i = DensityUtil.px2dip(BaseConstants.mainActivity, rvNotices.getLayoutManager().getHeight());
                        if (i < 50) {
                            AnimationUtils.translateAnimation(rvNotices, (float) 0.05, (float) -1.1);
                        }
                        sendEmptyMessageDelayed(6, 500);
                        break;
                    // Reapplies the name and chapter texts after a relayout.
                    case 12:
                        if (p.mcSectionModel != null) {
                            p.tvName.setText(p.mcSectionModel.getName());
                            p.tvChapter.setText(p.mcSectionModel.getSectionName());
                        }
                        break;

                    // Slow-loading fallback. The stored label's default 'DEFINITION' means nothing
                    // was chosen, which counts as non-automatic.
                    case 7:
                        if (p == null || p.qualityListData == null) {
                            return;
                        }
                        if ((SharedPreferencesUtil.getStringData(BaseConstants.mainActivity, "currentDefination", "DEFINITION").equals("自动"))) {
                            //自动清晰度时依次切换到下一个清晰度
                            if (p.mAutoQualityPosition == -1) {
                                p.mAutoQualityPosition = 0;
                            } else {
                                p.mAutoQualityPosition++;
                            }
                            // Automatic mode walks rows 0, 1, ... and stops before the last row;
                            // with three rows only indices 0 and 1 are tried.
                            if (p.mAutoQualityPosition < p.qualityListData.size() - 1) {
                                p.setmQuality(0, p.qualityListData.get(p.mAutoQualityPosition).get("DEFINITION"), true);
                            }
                        } else {
                            // Fixed definitions only get a slow-loading notice.
                            p.addNotice(BaseConstants.mainActivity.getResources().getString(R.string.notices_loading_begin), false);
                        }
                        break;
                    // Pauses the barrages after they have been drawn briefly.
                    case 9:
                        if (p.danmakuView != null) {
                            p.danmakuView.pause();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 视频区域的触摸手势：点击切换播放暂停或控制栏，横向拖动快进快退，纵向滑动调节音量和亮度
     */
    class TouchGestureListener implements View.OnTouchListener {
        /**
         * Touch state for one gesture, recorded on ACTION_DOWN and read on move and up.
         */
        long downPosition;
        boolean moved = false;
        /**
         * Horizontal coordinates are stored times 200, so finger travel maps to ms: 1 px is 200 ms
         * of seeking.
         */
        float downX;
        float downY;
        float startX, startY, fStartX;
        float stopX, stopY;
        /**
         * Start and target positions of a swipe seek, in ms.
         */
        long new_pos, start_pos;
        /**
         * Becomes true once the finger has moved 300 scaled units (1.5 px) more horizontally than
         * vertically.
         */
        boolean x_scroll_start = false;

        TouchGestureListener(AliFragmentVertical fragment) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //当前触点坐标
            float x = event.getX();
            float y = event.getY();
            // In picture-in-picture touches go to the floating-window listener.
            if (BaseConstants.isInPip) {
                return false;
            }
            LogUtil.d("======onTouch====x + y", x + "---------" + y);
            if (mPlayer == null) {
                return true;
            }
            switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    // While the completion screen is up, taps are swallowed.
                    if (BaseConstants.isShowCompletionProgress) {
                        return true;
                    }
                    //弹出了笔记功能的时候，点击视频界面，键盘收起
                    if (BaseConstants.isShowCommentPopup) {
                        //当点击键盘以外的位置时，应该是键盘消失，此时BaseConstants.isShowCommentPopup设为false
                        if ((int) event.getY() < (int) (getResources().getDisplayMetrics().heightPixels * 0.7)) {
                            likeStatus.closeComment();
                            BaseConstants.isShowCommentPopup = false;
                        }
                        return true;
                    }
                    hideSoftAndGoneBarrageInput();
                    int x1 = (int) event.getX();
                    int y1 = (int) event.getY();
                    LogUtil.d("====onTouch====X + Y", x1 + "---------" + y1);
                    mLastMotionX = x1;
                    mLastMotionY = y1;
                    //保存当前最大值。
                    if (mCurrentPosition >= BaseConstants.LargestTime) {
                        BaseConstants.LargestTime = mCurrentPosition;
                    }
                    // A double tap toggles play/pause unless the purchase prompt is up, the
                    // locked-file overlay shows, learning is prohibited or the screen is locked; a
                    // single tap toggles the controls, debounced by NoFastClickUtils.
                    if (isFastDoubleClick() && rl_tobuy != null && rl_tobuy.getVisibility() != View.VISIBLE) {
                        if (verticalVideoItemModel != null && (verticalVideoItemModel.getFileVideoStatus().equals("1"))) {
                            if (rl_file != null && rl_file.getVisibility() != View.GONE) {
                                return true;
                            }
                        }
                        /**
                         * 禁止点击学习，功能是禁止播放视频
                         * */
                        if (verticalVideoItemModel != null && verticalVideoItemModel.isProhibitLearn()) {
                            return true;
                        }
                        if (mPlayer != null) {
                            if (!screenIsLock) {
                                if (callBack != null) {
                                    callBack.nowifi();
                                }
                                if (mPlayerState == 3) {
                                    mPlayerState = 4;
                                    BaseConstants.isPaused = true;
                                    mPlayer.pause();
                                    if (danmakuView != null) {
                                        danmakuView.pause();
                                    }

                                    changeLayout(true);
                                } else {
                                    mPlayerState = 3;
                                    BaseConstants.isPaused = false;
                                    mPlayer.start();
                                    if (danmakuView != null) {
                                        danmakuView.resume();
                                    }
                                    changeLayout(false);
                                }
                                // The global reconciliation runs after the toggle so the icons and
                                // flags agree.
                                updatePause_OR_Play();
                                showMediaController();
                                return true;
                            }
                        }
                    } else {
                        if (!NoFastClickUtils.noFastClick()) {
                            return true;
                        }
                        if (rlFsTopControl != null && mPlayer != null) {
                            if (rlFsTopControl.getVisibility() == View.VISIBLE) {
                                hideMediaController_();
                            } else {
                                showMediaController();
                            }
                        }
                    }
                    // 保存按下时的坐标和位置
                    exitTime = System.currentTimeMillis();
                    fStartX = event.getX() * 200;
                    startX = event.getX() * 200;
                    startY = event.getY() * 200;
                    // The seek baseline is the position at touch-down, not at the start of
                    // movement.
                    start_pos = mCurrentPosition;
                    x_scroll_start = false;
                    downX = event.getX() * 200;
                    downY = event.getY() * 200;
                    downPosition = mCurrentPosition;
                    moved = false;
                    break;
                case android.view.MotionEvent.ACTION_MOVE:
                    // Locked screens ignore swipes.
                    if (screenIsLock) {//锁屏后屏幕锁住，此处应该不能移动
                        break;
                    }
                    if (BaseConstants.isShowCompletionProgress) {
                        return true;
                    }
                    //判断是左右滑动还是上下滑动
                    float deltaX = x - mLastMotionX;
                    float deltaY = y - mLastMotionY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    boolean flag = false;

                    // A move must pass 54 px on at least one axis; when both do the larger wins.
                    // Otherwise the last point is kept, so the deltas keep growing until one axis
                    // qualifies.
                    if (absDeltaX > threshHold && absDeltaY > threshHold) {
                        if (absDeltaX < absDeltaY) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    } else if (absDeltaX < threshHold && absDeltaY > threshHold) {
                        flag = true;
                    } else if (absDeltaX > threshHold && absDeltaY < threshHold) {
                        flag = false;
                    } else {
                        break;
                    }
                    if (!flag) {
                        // Horizontal seeking is off in portrait full view.
                        if (BaseConstants.isVerticalFull && !BaseConstants.isFullScreen) {
                            return true;
                        }
                        isTouchMoving = true;
                        //说明此时是在做横向移动
                        stopX = event.getX() * 200;
                        stopY = event.getY() * 200;
                        if (!x_scroll_start && Math.abs(stopX - startX) >= 300 && Math.abs(stopX - startX) > Math.abs(stopY - startY) && mSurfaceView != null) {
                            x_scroll_start = true;
                        }
                        if (x_scroll_start) {
                            long max = mPlayer.getDuration();
                            // Target is start plus horizontal travel in ms, clamped to
                            // 0..duration: a start of 30000 and a 50 px drag right gives 40000.
                            new_pos = (long) Math.min(max, Math.max(0.0F, start_pos + stopX - startX));
                            // The arrow side follows the direction of the latest movement, not the
                            // total travel.
                            if ((stopX - fStartX) > 0) {//快进
                                if (rl_right != null && mSurfaceView != null) {
                                    rl_right.setVisibility(View.VISIBLE);
                                    rl_left.setVisibility(View.INVISIBLE);
                                }
                            } else {//后退
                                if (rl_left != null && mSurfaceView != null) {
                                    rl_left.setVisibility(View.VISIBLE);
                                    rl_right.setVisibility(View.INVISIBLE);
                                }
                            }
                            showMediaController();
                        }
                        fStartX = event.getX() * 200;
                    } else if (!BaseConstants.isVerticalFull || BaseConstants.isFullScreen && Math.abs(deltaY) > 10) {
                        Display dm = getActivity().getWindowManager().getDefaultDisplay();
                        int windowWidth = dm.getWidth();

                        //上下滑动
                        float percent = deltaY * 0.001f;
                        // Each pixel upward adds 0.001, so a 60 px swipe up gives +0.06.
                        if (x > windowWidth / 2) {
                            changeVolumeSlide(-percent);
                        } else {
                            changeBrightnessSlide(-percent);
                        }
                    }
                    // Deltas are per move once a direction was accepted.
                    mLastMotionX = x;
                    mLastMotionY = y;
                    break;
                case android.view.MotionEvent.ACTION_UP:
                    // Lifting ends the swipe; progress callbacks resume and the overlays hide.
                    isTouchMoving = false;
                    hideAutoImage();
                    mLastMotionX = 0;
                    mLastMotionY = 0;

                    stopX = event.getX() * 200;
                    stopY = event.getY() * 200;

                    // A popup just closed, or the layout changed since it opened: drop the gesture
                    // without seeking.
                    if (mProgressWidth != 0 && mProgressWidth != mProgress.getWidth() || isShowDialog_delay) {
                        if (rl_left != null || rl_right != null) {
                            rl_left.setVisibility(View.INVISIBLE);
                            rl_right.setVisibility(View.INVISIBLE);
                        }
                        isShowDialog_delay = false;
                        if (mHandler != null) {
                            mHandler.removeMessages(13);
                        }
                        break;
                    }

                    // A seek needs at least 5 px of net horizontal travel (1000 scaled units).
                    if (x_scroll_start && Math.abs(stopX - startX) >= 1000) {
                        long max = mPlayer.getDuration();
                        new_pos = (long) Math.min(max, Math.max(0.0F, start_pos + stopX - startX));
                        // Without free dragging, targets at or past the furthest watched point
                        // snap back to it with a toast.
                        if (!BaseConstants.dragControl) {
                            if (new_pos >= BaseConstants.LargestTime && !BaseConstants.isDownloadScreen) {
                                seekTo_((int) BaseConstants.LargestTime);
                                if (rl_left != null || rl_right != null) {
                                    rl_left.setVisibility(View.INVISIBLE);
                                    rl_right.setVisibility(View.INVISIBLE);
                                }

                                if (isFullScreen_()) {
                                    CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", true);
                                } else {
                                    CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", false);
                                }
                                return false;
                            }
                        }
                        seekTo_((int) new_pos);
                        // The new resume second is shared with the host, e.g. 40000 ms gives '40'.
                        seekTime = String.valueOf(new_pos / 1000L);
                        if (setStartTime != null) {
                            setStartTime.setStartTime(seekTime);
                        }
                        if (mSeekToHandler != null) {
                            mSeekToHandler.afterSeekTo((int) new_pos);
                        }

                    }


                    if (rl_left != null || rl_right != null) {
                        rl_left.setVisibility(View.INVISIBLE);
                        rl_right.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            return true;
        }
    }


    // Drags the floating picture-in-picture window together with its close and return buttons,
    // keeping them inside the screen bounds.
    private class FloatingOnTouchListener implements View.OnTouchListener {

        /**
         * Last raw touch point; each move shifts the window and both buttons by the same delta.
         */
        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                // Any touch also reveals the overlay controls for 3 s.
                case MotionEvent.ACTION_DOWN:
                    showPipcontrol();
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int mX = (int) event.getRawX();
                    int mY = (int) event.getRawY();
                    int movedX = mX - x;
                    int movedY = mY - y;
                    x = mX;
                    y = mY;
                    // The window size is reapplied on each move: 300 by 168.5 dp.
                    layoutParams.width = DisplayUtils.dp2px(BaseConstants.mainActivity, 300);
                    layoutParams.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 168.5f);
                    layoutParams.x = layoutParams.x - movedX;
                    layoutParams.y = layoutParams.y - movedY;
                    closeLayoutParams.x = closeLayoutParams.x - movedX;
                    closeLayoutParams.y = closeLayoutParams.y - movedY;
                    returnLayoutParams.x = returnLayoutParams.x - movedX;
                    returnLayoutParams.y = returnLayoutParams.y - movedY;
                    // Near an edge the window is pinned inside and the buttons are placed at fixed
                    // 12 dp and 262 dp offsets across or 140 dp down. The new layout is applied
                    // only in the in-bounds case, so a clamped move takes effect with the next
                    // in-bounds move.
                    if (layoutParams.x + layoutParams.width > DisplayUtils.getDpiW(BaseConstants.mContext)) {
                        layoutParams.x = DisplayUtils.getDpiW(BaseConstants.mContext) - layoutParams.width - 1;
                        closeLayoutParams.x = DisplayUtils.getDpiW(BaseConstants.mContext) - layoutParams.width + DisplayUtils.dp2px(BaseConstants.mainActivity, 12f);
                        returnLayoutParams.x = DisplayUtils.getDpiW(BaseConstants.mContext) - layoutParams.width + DisplayUtils.dp2px(BaseConstants.mainActivity, 262f);
                    } else
                        if (layoutParams.x < 0) {
                            layoutParams.x = 0;
                            closeLayoutParams.x = DisplayUtils.dp2px(BaseConstants.mainActivity, 12f);
                            returnLayoutParams.x = DisplayUtils.dp2px(BaseConstants.mainActivity, 262f);
                        } else if (layoutParams.y + layoutParams.height > DisplayUtils.getDpiH(BaseConstants.mContext)) {
                            layoutParams.y = DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height - 1;
                            closeLayoutParams.y = DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height + DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                            returnLayoutParams.y = DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height + DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                        } else if (layoutParams.y < 0) {
                            layoutParams.y = 0;
                            closeLayoutParams.y = DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                            returnLayoutParams.y = DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                        } else {
                            // All three views are updated together so the buttons stay attached to
                            // the window.
                            PIPWindowManager.getInstance().updateViewLayout(view, layoutParams);
                            PIPWindowManager.getInstance().updateViewLayout(PIPWindowManager.getInstance().getIvReturn(), returnLayoutParams);
                            PIPWindowManager.getInstance().updateViewLayout(PIPWindowManager.getInstance().getIvClose(), closeLayoutParams);
                        }
                    break;
            }
            // Returning false leaves the event to the view's own long-click and click handling.
            return false;
        }
    }
}
