/*
 * Runs one video surface and its overlay controls for a vertical short-video and split-screen
 * lesson player. It picks a JSON or Ali player view from the URL, shows controls, danmaku,
 * notices, a completion countdown and quality and speed popups, and turns touches into seek,
 * volume, brightness and play-pause gestures. Two instances are normally paired through
 * setBindVideo, and most actions copy play state, seeks, labels and visibility onto the partner.
 * Player events arrive through playerViewListener, update mPlayerState and the overlays, then go
 * to the static SFPMediaPlayerListener. A MessageHandler paces progress refresh, auto-hide, notice
 * removal and automatic quality steps, while static BaseConstants flags carry shared state.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel;
import com.jalnorio.wtyvideoplayerkit.like.LikeButton;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliFragmentVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.ProgressBarView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.VideoNoticeAdapter;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.IDanmakus;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.DanmakuContext;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.Danmakus;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.parser.BaseDanmakuParser;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.MobileOS;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.RecyclerAdapter;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.animator.SlideInOutLeftItemAnimator;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ImageLoaderUtil;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.whatyplugin.base.utils.DensityUtil;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import com.jalnorio.webkit.baselib.constant.ChapterGroupModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoSectionListModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoNoticeInfoModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.barrage.Barrage;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.controller.DrawHandler;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.DanmakuTimer;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.OSViewHolder;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;
import com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.common.Constant;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import org.json.JSONObject;
import android.graphics.drawable.GradientDrawable;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioAliPlayerView;
import android.content.res.Configuration;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioJSONPlayerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import com.jalnorio.webkit.baselib.utils.CustomToast;
import com.jalnorio.wtyvideoplayerkit.learnrecord.TimeFormatUtils;
import com.jalnorio.wtyvideoplayerkit.utils.SystemUtils;
import android.content.res.Resources;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup.LayoutParams;
import java.util.Arrays;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.SFPMediaLineModel;
import com.jalnorio.wtyvideoplayerkit.like.OnLikeListener;
import java.text.DecimalFormat;
import android.content.BroadcastReceiver;
import com.jalnorio.webkit.baselib.utils.VideoToastUtils;
import com.jalnorio.wtyvideoplayerkit.utils.AnimationUtils;
import java.lang.ref.WeakReference;

/**
 * 视频播放 fragment
 * 垂直视频页面公共类
 * 视频播放通用display
 */
public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment
        implements OrientationHelper.OnOrientationChangeListener, View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {


    //"JalnorioMediaPlayerCommonFragment_studio" 前缀用于筛选
    private static final String TAG = "JalnorioMediaPlayerCommonFragment_studio";

    /**
     * Message codes for mHandler use one numbering: 7 is the automatic quality step that
     * onBuffering posts after 5 s and that onPrepared and onBufferComplete cancel, 8 pauses both
     * danmaku views, and 11 builds the completion screen for the last video. The handler's switch
     * and the senders use the literal numbers, so changing these constants alone changes nothing
     * at run time.
     */
    private static final int LOADING_BEGIN_INT = 0x7;
    //handler处理弹幕暂停
    private static final int HANDLER_DANMUKU_PAUSE = 0x8;
    //播放完没有下一集，显示播放完成界面
    private static final int NO_NEXT_SHOW_COMPLETE = 11;

    /**
     * Time of the last single ACTION_DOWN in the control touch mode. A second press less than 500
     * ms after it counts as a double tap and toggles play and pause; the double-tap path returns
     * before updating this value, so a third quick press is still measured against the first one.
     */
    private long exitTime = 0;

    /**
     * Completion callback, set through setCompleteListener. It is called when the completion ring
     * reaches its end and when the next button is pressed while another video follows; both call
     * sites pass the current position first and the duration second.
     */
    private SFPPlayComplete complete;
    public interface SFPPlayComplete {
        void complete(long duration, long currentPosition);
    }

    /**
     * Used only by the drag touch mode: a press that ends without moving the view more than 20 px
     * resets the view's margins to zero and calls playNext. The touch handler calls it without a
     * null check, so it must be set before drag mode is enabled with setCanDrag(true).
     */
    public interface PlayNextHandler {
        // 播放上一个/下一个
        void playNext();

    }

    /**
     * MediaPlayerListener播放状态接口
     */
    public interface SFPMediaPlayerListener {
        /**
         * Receives player events after this fragment has handled them. The field that holds the
         * listener is static, so the last listener set on any instance receives events from every
         * instance, including the bound partner.
         */
        void onCompletion();

        void onSeekComplete();

        void onBuffering();

        void onError();

        void onPrepared();

        void onPlaying();

        void onPause();

        /**
         * Default no-op. onCompletion calls it only on the mIsBig instance and only when another
         * video follows in the pager, just before the next-video countdown starts.
         */
        default void completestatusOnly() {}

        void onBufferComplete();
    }
    /**
     * 按钮点击触发
     */
    public interface SFPbtnOnClickListener {
        /**
         * showChapter and showThumbs are only called while the screen is in landscape, so the
         * argument they receive is true at every call site.
         */
        void showChapter(boolean isShow);

        /**
         * Called by replay() before the seek to zero and the restart, and only when a URL has been
         * played.
         */
        void replay();

        /**
         * Called by the thumbnail button and by ib_sectionimage, only in landscape.
         */
        void showThumbs(boolean isShow);

    }

    public interface SFPSaveRecordInterface {
        /**
         * Every call site passes the player's duration as the position argument. trackSeekBar
         * fires when a seek-bar drag starts, progressChanged on every progress change except while
         * a touch swipe is seeking, and afterTrackSeekbar after the release seek has been issued.
         */
        void afterTrackSeekbar(SeekBar seekBar, long position);

        void progressChanged(SeekBar seekBar, long position, boolean fromUser);

        void trackSeekBar(SeekBar seekBar, long position);
    }

    /**
     * When set, the progress tick in MessageHandler calls this once per second with the current
     * playback position in milliseconds cast to int, and the tick then uses a flat 1000 ms delay
     * instead of aligning to whole seconds.
     */
    public interface BufferingUpdateHandler {
        /**
         * 缓冲监听事件
         */
        public void afterBufferingUpdate(int percent);
    }

    /**
     * Receives a seek target in milliseconds after a seek-bar release or a horizontal swipe, and
     * once per second from startSeekTimer in video_image mode with the live position.
     */
    public interface SeekToHandler {
        void afterSeekTo(int position);
    }

    /**
     * Host hook for full-screen changes. Several back and rotation paths only call
     * toggleFullScreen when this handler is set, so without it those paths change flags and layout
     * but never notify the host.
     */
    public interface FullScreenHandler {
        /**
         * 全屏监听事件
         */
        void afterToggleFullScreen(JalnorioMediaPlayerCommonFragmentVertical videoPlayerWrapper);

        /**
         * Called at the end of the landscape branch of onConfigurationChanged, after the landscape
         * layout has been applied.
         */
        default void configurationChangedFullScreen() {}
    }

    /**
     * Called by any of the three feedback buttons (normal, purchase panel and study panel).
     */
    public interface FeedBackCallBack {
        void feedback();
    }

    /**
     * 关于视频后台播报
     **/
    public static FeedBackCallBack feedBackCallBack;

  /**
   * 控制View是否显示的回调
   */
  public interface ControllerViewisShowCallBack {
    /**
     * Called with false at the start of hideMediaController and with true at the start of
     * showMediaController(), before any lock check, so the host hears about show requests even
     * while the screen is locked.
     */
    void control_isShow(boolean isshow);
  }
    public ControllerViewisShowCallBack control_callBack;

    public interface ScreenLoackCallBack{
        void lock_call(boolean isLock);
    }

    public ScreenLoackCallBack screenLoackCallBack;

    interface NoWifiCallBack{
        void nowifi();
    }
    public NoWifiCallBack callBack;

    public interface CallPosition{
        void call_position(int position);
    }
    /**
     * Receives the adapter position of an item picked in the chapter popup list.
     */
    public CallPosition callPosition;
    public interface CallPositionRush{
        void call_position(int position);
    }
    /**
     * Receives the item position when the study button is pressed for a locked or blocked item
     * whose pushed type is a playable media type (courseware, video, audio, video_video or
     * video_image).
     */
    public CallPositionRush callPositionRush;
    /**
     * Theme color used to highlight popup rows. initViews sets it only when the global theme
     * string is a seven-character #RRGGBB value; onCreateView then replaces it with the saved
     * "THEMECOLOR" preference, whose default is an empty string. Popups check the #-prefix and
     * length 7 before parsing and fall back to the theme_color resource otherwise.
     */
    private String themeColor = null;//主题色
    /**
     * Not reassigned in this class, so it stays true and the off-Wi-Fi branches in play and
     * onPrepared let playback proceed as if the user had asked for it.
     */
    private boolean userIsClick = true;
    public SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    /**
     * canVisibilityTvFold (name) and tvChapterVisibilityTvFold (chapter) record whether that text
     * reported it needs folding. The fold toggle is shown while either flag is true on this or the
     * bound instance, and hidden only when both texts report no overflow.
     */
    private boolean canVisibilityTvFold = false;//是否可以显示折叠
    /**
     * Set when the user picks a row in the Ali quality popup. The next onPrepared then skips the
     * resume seek and the mute notice once and clears the flag, so a quality switch does not jump
     * back to the saved start point.
     */
    private boolean checkResolution = false;
    private boolean tvChapterVisibilityTvFold = false;//小节名称是否可以显示折叠
    /**
     * 交竖屏按钮
     */
    private ImageButton mFullScreen;
    /**
     * Top bar of the full-screen layouts (back, feedback, section title and side buttons). Its
     * visibility is also the signal the single-tap handler uses to decide between hiding and
     * showing the controls.
     */
    private RelativeLayout rlFsTopControl;//顶部的反馈和返回按钮
    private RelativeLayout rlFsBottomControl;
    private View re_subtitle_ali_re;
    private SurfaceView ali_surface_view;
    // 传递进来的json、ali两套播放器的SurfaceView
    private SurfaceView json_surface_view;
    private ImageView image_surface_view;

    public View backView;
    public View mRlCommon_top;
    protected RelativeLayout rlControl;
    //播放界面背景
    private View mBackGroundView;
    // 播放视图
    private JalnorioMediaPlayerView mPlayerView; // 视频播放器
    /**
     * Playback state code shared with the player view: 2 prepared, 3 playing, 4 paused, 6
     * completed, 7 error, as set by the listener callbacks. Most transitions are copied to the
     * bound instance, and several checks (resume after a seek-bar drop, danmaku pause, big play
     * button) branch on it.
     */
    public int mPlayerState = 0;
    private JalnorioMediaPlayerView.JalnorioMediaPlayerViewListener playerViewListener;
    /**
     * Static, so setSFPMediaPlayerListener on any instance replaces the listener for every
     * instance.
     */
    private static SFPMediaPlayerListener mPlayerViewListener;
    /**
     * Cached by getVideoWidth and getVideoHeight on the first non-zero read from the player and
     * not reset elsewhere in this class.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private Activity mActivity;
    private TextView mTvCommon_title;
    /**
     * Segment runner from the last play call that had no URL. A later play call with the same
     * runner only resumes both players instead of reloading.
     */
    private JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner;
    //播放控制控件
    private ImageButton mPlayPauseButton;
    private ImageButton mPlayPauseButtonFull;
    /**
     * 进度
     */
    // 播放进度控件
    private ProgressBar mProgress;
    private TextView mEndTime, mCurrentTime;
    private TextView mEndTimeFull, mCurrentTimeFull;
    private TextView mDownloadSpeed;
    private TextView mSeekInfo;
    /**
     * When false, showMediaController(int) returns at once and the control touch mode consumes
     * every event without acting on it.
     */
    private boolean isControlShow = true;   // 是否显示控制栏
    /**
     * Switches the root touch listener into drag mode, where touches move the whole view instead
     * of controlling playback. While it is false, play and the network receiver also hide the
     * controls when they refuse to start.
     */
    private boolean isCanDrag = false;
    /**
     * Set during a drag-mode move beyond 20 px so the following ACTION_UP is not treated as a tap.
     */
    private boolean isDraging = false;
    private ImageButton ivSendBarrage;
    private ImageView iv_screenshot;
    private RelativeLayout rlBarrage, rlBarrageFull, rlPlayNext, rlNotices, mRlSeekRelative, rlBarrageInput, rlCompletion, rl_screenshot, rl_imageBarrage, rl_screenshot_text;  // 输入框弹出
    private RelativeLayout rl_cancel_playnext;
    private RelativeLayout rl_fullscreen_control;
    private LinearLayout ll_seektime_full;
    private ImageButton ibBarrage, ibBarrageFull, ibLock, ibSectionChapter, ibSectionImage, ibShowchaper, ibScreenShot;
    private EditText etBarrage, etBarrageRelease, etBarrageFullscreen;//弹幕输入框
    private StrokeTextView tv_subtitle, tv_test, tv_test_full;
    private SubtitleView sanfenping_subtitle_ali;
    private View rl_file;
    private ImageView image_seek;
    /**
     * Bound player's duration and position, cached by setProgress in video_image mode and used as
     * a fallback when this player reports nothing.
     */
    private long image_Duration;
    private long image_currentPosition;
    private boolean budongClick;
    private boolean otherClick;
    /**
     * Position read by the network receiver on every connectivity change; a non-zero value is used
     * to resume there, and the next button passes it to complete.
     */
    private int currentPosition;
    /**
     * Static, so the chapter list opened by one instance can be closed by the other through
     * dismissChapterPopwindow, the error and prepared paths, onConfigurationChanged or onDestroy.
     */
    private static PopupWindow chapter_popwindow;
    private TextView tv_seek_currentTime, tv_seek_totalTime;
    private TextView tv_section_name;
    private ImageButton ibBack;

    private boolean isStart = false;
    /**
     * Static flag set in initViews: true on Wi-Fi or when the stored allow-switch preference is
     * true. Drag-mode taps only call playNext when it or the cache flag is true.
     */
    public static boolean canZoom = false;
    /**
     * Distance in pixels a finger must travel on an axis, accumulated across move events, before
     * the control touch handler treats the motion as a vertical or horizontal swipe.
     */
    private int threshHold = 54;
    /**
     * True while the seek bar or a horizontal swipe is seeking. setProgress then returns 0 without
     * touching the views, and the progress loop in MessageHandler stops rescheduling itself until
     * showMediaController restarts it.
     */
    private boolean mDragging;
    private VideoNoticeAdapter videoNoticeAdapter;
    /**
     * Static notice list; MessageHandler's notice-hiding step reads its layout manager height and
     * animates it.
     */
    private static RecyclerView rvNotices;// 公告消息接收的RecyclerView
    private RecyclerAdapter adapter;
    //签到控件
    protected ImageButton ibSignframe,ib_back_study,ib_feedback_study;//学习按钮 返回和反馈
    public ImageButton ib_back_buy, ib_feedback_buy;
    protected RelativeLayout rl_tostudy;//跳转到学习按钮
    protected TextView button_study;//跳转到学习按钮
    public Button button_buy;//跳转到购买按钮
    protected RelativeLayout rlAllowLearn,rl_tryWatch;
    protected TextView tv_try;//试看按钮
    protected TextView tv_buy;
    protected TextView tv1_study,tv2_study;//跳转到学习按钮
    private LinearLayout lin_vertical;
    private FrameLayout light_frame, vol_frame;
    private ProgressBar light_pb, vol_pb;
    private LinearLayout llSeektime;
    private float volume_changed = 0; // 音量变化量
    private float light_changed = 0;
    private int current_volume = -1;//当前音量
    private float current_brightness = -1;//当前亮度
    private boolean isFullScreen;//是否全屏
    protected boolean isTouchMoving;
    /**
     * Value of the completion ring, raised by 2 on each 50 ms tick; reaching 98 ends the countdown
     * in handleMessage, and resets set it back to 0.
     */
    private int mCompleteCircleProgress = 0;//记录进度条的进度，0-100
    /**
     * The `what` value of the countdown tick handled by handleMessage; senders and the handler use
     * the literal 1.
     */
    private final int HANDLER_VIDEO_COMPLETE_PROGRESS = 0x1;
    /**
     * thumbIsShow and chapterIsShow say whether landscape full screen shows the thumbnail and
     * chapter buttons; setVisibility stores them and onConfigurationChanged applies them after
     * rotation.
     */
    private boolean thumbIsShow = true;
    private boolean chapterIsShow = true;
    /**
     * Static like count kept as text and parsed on every like toggle, so both paired instances
     * count from one shared value; it must hold a plain integer before the first toggle.
     */
    private static String mLikeNum;
    private String mLikeStatus;
    private String mDiscussNum;
    /**
     * 拖动结束后的时间
     */
    private String seekTime;
    private TextView tvFullNext, tvNext;
    private LinearLayout lin_seek, lin_seek_parent;

    /**
     * Handler for the completion countdown, created by initCircleProgress with this fragment as
     * its Handler.Callback. onDestroy sets it to null, so a late tick returns without
     * rescheduling.
     */
    private Handler mCompleteCircleProgressHandler;
    /**
     * Content type. "video_video" and "video_image" enable the resolution label and hide the
     * airplay button; "video_image" also makes setProgress and startSeekTimer fall back to the
     * bound video's clock.
     */
    private String mType = "video_video";

    /**
     * seekTimer and seekTask repeat every second after onPrepared auto-starts playback;
     * timerRecord and taskRecord repeat every 2 s after each setVideoPath. Both tasks run on
     * java.util.Timer background threads, and onDestroy cancels all four.
     */
    private Timer seekTimer;
    private TimerTask seekTask;
    private Timer timerRecord;//任务计时器
    private TimerTask taskRecord;//计时器任务
    private TextView tvComment, tvLike;
    private SpannableFoldTextView tvChapter;//非全屏状态下的摘要
    private ProgressBarView progressBarView;
    private WebView commentWebView;
    private LikeButton likeButton;
    /**
     * Danmaku visibility chosen by the user. The barrage buttons flip it together with the bound
     * instance's copy, and layout methods show or hide the danmaku view from it.
     */
    private boolean mIsOpenBarrage = true;//默认弹幕打开

    private FrameLayout mFrProgress;
    private ImageView mIvThumbs, mIvChapter;
    private ImageView mIvMini_screen;
    /**
     * isFastClick compares against a literal 1000 ms; lastClickTime is static, so the debounce
     * window is shared by every instance.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    protected AliFragmentVertical.ControllerViewHideShowListener mControllerViewHideShowHandler;

    /**
     * 切换上一段，下一段
     */
    // 添加竖屏相关属性
    private ImageView ivFullPrev, ivFullReplay, ivPlayNext;
    private RelativeLayout rl_fullplay;
    private LinearLayout llFsRightControl, llFsRightLikeControl;
    private RelativeLayout rl_fs_rightcontrol;
    private FrameLayout flPlayNext;
    /**
     * Purchase overlay and its replay button. onPrepared, onResume and the network receiver show
     * the overlay and pause playback when the user has neither bought nor try-watch access.
     */
    public RelativeLayout rl_tobuy,rl_replay_buy;//购买和重播按钮
    public buyStatus buy_status;
    public interface buyStatus{
        void buy();
    }

    //开始播放，获取视频总时长
    public StartSeek startSeek;

    public interface StartSeek {
        // 跳转播放

        /**
         * @param position 跳转位置
         */
        void startSeek(long position);

    }

    public interface SaveLearnTime{
        void saveLearnTime();
    }
    public SaveLearnTime learnTime;

    public interface SetStartTime{
        void setStartTime(String startTime);
    }
    public SetStartTime setStartTime;

    //点赞状态的判断
    public interface LikeStatus{
        void like(String num);
        void openComment();
        void closeComment();
        void sendBarrage(String barrage,int notesId);
    }
    public LikeStatus likeStatus;

    //接收seek之后的刷新
    public interface SeekComplete {
        // 完成跳转

        /**
         * @param position 当前位置
         */
        void seekComplete(long position);

    }
    public SeekComplete seekComplete;

    /**
     * Becomes true after the first successful addBarrage, so the danmaku prepared callback loads
     * the stored barrage list at most once; onDestroy resets it.
     */
    private boolean isAddedDanmu;

    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;

    private SpannableFoldTextView tvName;//非全屏状态下的标题

    public void setCurrentVerticalModel(VerticalVideoItemModel verticalVideoItemModel) {
        this.verticalVideoItemModel = verticalVideoItemModel;
    }
    /**
     * Item currently shown. Its lock, flag, prohibit-learn, multi-node and file-status fields
     * decide whether onPrepared and onError block playback with the study overlay, and whether
     * taps may toggle play.
     */
    public VerticalVideoItemModel verticalVideoItemModel;//当前这个视频对应的model

    private ImageButton ibComment;

    private TextView tvFold, tvFullReplay, tvFullPrev;
    private ImageButton ibAirplay, ibFeedback, ibBigplay;
    private ListView listView;//播放清晰度列表
    private boolean onSeekcomplte;

    private TextView tv_left, tv_right;
    private RelativeLayout fl_left, fl_right;
    public static boolean isShowLockNotice = false;

    //recyclerView
    RecyclerView recyclerView_chapter;
    private ArrayList<MobileOS> mobileOSes;

    /**
     * Static section model: titles for the section label and the bound instance's title views, and
     * per-quality M3U8 URLs that setmQuality_ali switches between for type "1".
     */
    static MCXmlSectionModel mcXmlSectionModel;
    private boolean isPreparedForPlayer;
    private PopupWindow menu_window;
    /**
     * Static quality labels for type "1", built by setXmlSectionModel from the qualities present
     * and listed by choiceDefinitionPopWindow_ali.
     */
    static String[] qingxidu;
    private String[] qingxidu_json;
    public String[] doubleSpeed;//播放倍速
    /**
     * Static map from quality label to URL, cleared and rebuilt on each setXmlSectionModel call of
     * type "1"; its size picks which qingxidu array is used.
     */
    static Map<String, String> defition = new HashMap<>();
    private PopupWindow menu_definition_window; // 清晰度的PopupWindow
    /**
     * qualityListData holds the rows of whichever quality popup was opened last and drives
     * automatic stepping in message 7; qualityListData1 is filled in onPrepared to choose the
     * initial resolution label and the JSON popup's default highlight.
     */
    private List<Map<String, String>> qualityListData;//清晰度切换
    private List<Map<String, String>> qualityListData1;//清晰度切换
    private ListView speed_list_view;

    /**
     * Paired instance that mirrors this one. Many methods dereference it without a null check
     * (handleMessage, onClick, onConfigurationChanged, like handling), so setBindVideo must run
     * before playback, clicks or rotation can reach them.
     */
    private JalnorioMediaPlayerCommonFragmentVertical bindVideo;
    public String sub;
    private TextView mTvRatio;
    private TextView mTvRatioFull;

    /**
     * Marks the instance that owns the visible overlays: only it shows notices, the completion
     * screen, the big play button, the comment sheet and the purchase or study panels. Set through
     * setThreeType.
     */
    private boolean mIsBig;

    // 是否是老师端
    protected boolean isTeacherScreen = false;
    private int groupIndex;
    private AnnProgress progressPaint;
    private boolean isJson;
    private boolean isM3U8;
    /**
     * Makes the surface resizing in onPlaying run only once per instance.
     */
    private boolean isPass = false;
    private TextView mTvResolution;
    private TextView mTvResolutionFull;
    /**
     * Seek target recorded by seekTo while the danmaku view is not prepared. The prepared callback
     * applies it and resets it to 0, so a pending seek to exactly 0 is treated as no pending seek.
     */
    private long danmakuViewNoPreparedMsec = 0;
    /**
     * End index for the coloured two-digit challenge number after the 12-character prefix in the
     * lock messages: 12 + 2 = 14.
     */
    private int length = 14;
    /**
     * Static; chooses the default speed list when none was set: 1.0, 1.25, 1.5 and 2.0 when true,
     * only 1.0 when false.
     */
    public static boolean isShowSpeedVertical = false;
    /**
     * Static lock flag, so locking one instance locks both. While set, orientation changes, double
     * taps, swipes and drag taps are ignored and showMediaController() does nothing.
     */
    private static boolean screenIsLock = false;
    /**
     * Shared buffer for stringForTime; setLength(0) clears it before every format, so the returned
     * string must be used before the next call.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private DanmakuView danmakuView;

    private DanmakuContext danmakuContext;

    // 播放的URL
    private String playingUrl;
    /**
     * Parser that yields an empty collection: the danmaku view starts with no items and stored
     * barrages are added one by one in the prepared callback.
     */
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * Watches the barrage input layout for keyboard changes; its close event calls
     * onSoftKeyboardClosed, which hides the input again.
     */
    private SoftKeyboardStateHelper helper;
    private AudioManager mAudioManager;
    private int mMaxVolume;//最大播放音量
    private BufferingUpdateHandler mBufferingUpdateHandler;
    private FullScreenHandler mFullScreenHandler;
    private PlayNextHandler mPlayNextListener;
    private SeekToHandler mSeekToHandler;
    private SFPSaveRecordInterface saveRecordInterface;
    private SFPbtnOnClickListener sfpbtnOnClickListener;//重新播放的监听事件
    private MCTimeInterface timeInterface;
    /**
     * Last touch point in the control touch mode. Each move measures from it and it only updates
     * once an axis passes threshHold, so slow moves accumulate until they qualify as a swipe.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    //ali
    //加载控件
    private View mLoadingView;
    private View.OnTouchListener mOnTouchListener;
    private OrientationHelper mOr;
    private NetWorkBroadCastReceiver mReceiver;
    private SeekBar.OnSeekBarChangeListener mSeekListener;
    private int parentViewId;
    /**
     * Last orientation bucket applied from the sensor: 0, 90, 270, or -1 when the sensor reports
     * none. It suppresses repeated requests and shifts the chapter popup by the notch height on
     * notched screens at 90.
     */
    private int mOrientation = 0;
    /**
     * Height in dp used to clamp drag-mode moves when not in vertical full screen; setHeight does
     * not change it.
     */
    private double height = 202.0;
    //展示章节列表
    boolean isShowSpeed = false;
    boolean isShowDefinition = false;
    /**
     * Set once a raw quality level equal to 原画 has been seen; nothing in this class sets it back
     * to false, so it affects every later mapping.
     */
    boolean containBase = false;//用于判断定义数组中是否包含"原画"字样
    //ali yun
    boolean containBase_Ali = false;//用于判断定义数组中是否包含"原画"字样
    /**
     * baseBelongHD and baseBelongHD_Ali record that 原画 was listed as 高清, which stops the same
     * popup from also adding 超清 for it.
     */
    boolean baseBelongHD = false;
    boolean baseBelongHD_Ali = false;
    /**
     * Mapped labels appended by each popup build and by initDefinatinos; matchResult and
     * matchResult1 read it to see whether 超清 is already present.
     */
    List<String> listResult = new ArrayList<>(); // 各清晰度的匹配结果列表.
    List<String> listResult_ali = new ArrayList<>();
    /**
     * Row index for the next automatic quality step; -1 means start from the first row, and any
     * manual choice other than 自动 resets it to -1.
     */
    private int mAutoQualityPosition = -1; // 自动切换画质
    /**
     * Row last chosen in the speed popup; the popup highlights it on open.
     */
    int speedPosition = 0;
    /**
     * Row last chosen in a quality popup. The initial 5, or any value above 4, makes the highlight
     * fall back to 流畅 in the Ali popup or to onPrepared's chosen label in the JSON popup.
     */
    int definePosition = 5;
    boolean isShowDefinition_new = false;
    boolean isFromUser = false;
    /**
     * onPrepared auto-starts on Wi-Fi only when both this flag and the bound instance's flag are
     * true; setAutoStart sets it.
     */
    private boolean mPlayWhenReady = true;
    private boolean mOnlyUseWifi = true;
    /**
     * Created at field initialisation and again in onCreate. onDestroy drops all its messages and
     * sets it to null, and most senders check for null first.
     */
    private MessageHandler mHandler = new MessageHandler(this);
    public FrameLayout mRootView;

    /**
     * Inflates the layout at construction, using the activity's inflater or
     * BaseConstants.mainActivity's when the fragment is not attached yet, so views and the player
     * exist before the fragment is added. onCreateView later inflates a fresh layout and rebinds
     * every view field.
     */
    public JalnorioMediaPlayerCommonFragmentVertical() {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mRootView = (FrameLayout) (getActivity() == null
                ? (LayoutInflater) BaseConstants.mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                : (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.jalnorio_video_player_common_fragment_vertical, null, false);
        // initViews must run before initEvents, because initEvents attaches the player listener to
        // the mPlayerView that initViews creates.
        initViews();
        initEvents();
    }

    /**
     * 格式化下载速度
     *
     * @param speed 字节每秒
     */
    static String getSpeedStr(long speed) {
        // Decimal units with two places: 1,234,567 B/s gives 1234567*100/1000/1000 = 123, /100.0 =
        // "1.23MB/s"; 1,500 gives 150/100.0 = "1.5KB/s"; exactly 1000 is not above the threshold
        // and prints "1000B/s".
        if (speed > 1000000L) {
            return speed * 100L / 1000L / 1000L / 100.0 + "MB/s";
        }
        if (speed > 1000L) {
            return speed * 100L / 1000L / 100.0 + "KB/s";
        }
        return speed + "B/s";
    }

    /**
     * 注册网络监听、方向监听，获取音量
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the connectivity receiver, starts the orientation sensor helper with this
        // fragment as its listener, and reads the music stream's maximum volume for the swipe
        // volume math.
        super.onCreate(savedInstanceState);

        // A fresh handler and formatter replace the ones built during construction; messages
        // already queued on the old handler stay there.
        mHandler = new MessageHandler(this);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetWorkBroadCastReceiver();
        ContextUtils.getContext(getActivity()).registerReceiver(mReceiver, intentFilter);

        mActivity = (Activity) ContextUtils.getContext(getActivity());

        // The helper reports sensor angles to onOrientationChanged; onDestroy disables it.
        mOr = new OrientationHelper(ContextUtils.getContext(getActivity()));
        mOr.enable();

        mOr.setOnOrientationChangeListener(this);
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Maximum index of the music stream, the scale for changeVolumeSlide.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }


    /**
     * 改变布局，横竖切换
     *
     * @param change
     */
    public void changeLayout(final boolean change) {
        // Switches the seek track thickness on the UI thread: true (paused or dragging) gives 6 dp
        // height at a 13 dp top margin, false (playing) gives 3 dp at 15 dp. The track container
        // and the AnnProgress record bar get the same values so they stay aligned.
        BaseConstants.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (change) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lin_vertical.getLayoutParams();
                    params.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 6);
                    params.topMargin = DisplayUtils.dp2px(BaseConstants.mainActivity, 13);
                    lin_vertical.setLayoutParams(params);
                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) progressPaint.getLayoutParams();
                    params1.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 6);
                    params1.topMargin = DisplayUtils.dp2px(BaseConstants.mainActivity, 13);
                    progressPaint.setLayoutParams(params1);
                    mProgress.setScrollBarStyle(R.style.CustomSeekbarStyleVertical);
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lin_vertical.getLayoutParams();
                    params.height = DisplayUtils.dp2px(BaseConstants.mainActivity,3);
                    params.topMargin = DisplayUtils.dp2px(BaseConstants.mainActivity,15);
                    lin_vertical.setLayoutParams(params);
                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) progressPaint.getLayoutParams();
                    params1.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 3);
                    params1.topMargin = DisplayUtils.dp2px(BaseConstants.mainActivity, 15);
                    progressPaint.setLayoutParams(params1);
                    mProgress.setScrollBarStyle(R.style.CustomSeekbarStyle);
                }
            }
        });
    }

    /**
     * Completion ring tick, only for what == 1. Each tick below 98 queues the next one 50 ms later
     * and adds 2, so from 0 the ring reaches 98 after 49 ticks, about 2.5 s. Reaching 98 hides the
     * screen, marks both instances completed (6) and fires complete and onCompletion; the tick
     * already queued then arrives at 98 and resets the ring to 0.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // 播放完成的圆形进度，每 50ms 前进 2
            if (mCompleteCircleProgress < 98) {
                // A null handler means onDestroy has run; stop without rescheduling.
                if (mCompleteCircleProgressHandler == null) {
                    return false;
                }
                // The continue-study dialog freezes the countdown: pending ticks are dropped and
                // the ring keeps its value, so the next initCircleProgress continues from there.
                if(BaseConstants.continueStudyDialogIsShow){
                    if (mCompleteCircleProgressHandler != null) {
                        mCompleteCircleProgressHandler.removeMessages(1);
                    }
                    return false;
                }
                mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1, 50);
                mCompleteCircleProgress += 2;
                progressBarView.setProgress(mCompleteCircleProgress);
                progressBarView.invalidate();


                // While counting outside both full-screen modes, every tick pauses both players
                // and hides the bound instance's view and surface; bindVideo must be set here.
                if (mCompleteCircleProgress < 98) {
                    if (!BaseConstants.isVerticalFull && !isFullScreen()) {
                        mPlayerView.pause();
                        bindVideo.mPlayerView.pause();
                        bindVideo.getView().setVisibility(View.GONE);
                        bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                    }

                }
                if (mCompleteCircleProgress >= 98) {
                    boolean verticalFull = BaseConstants.isVerticalFull;
                    BaseConstants.isShowCompletionProgress = false;
                    // Clearing the global barrage list means the next item's danmaku view starts
                    // empty.
                    VideoConfig.barrageList.clear();
                    rlCompletion.setVisibility(View.GONE);
                    mPlayerState = 6;
                    if(getBindVideo() != null){
                        getBindVideo().mPlayerState = 6;
                    }
                    if(complete != null){
                        complete.complete(mPlayerView.getCurrentPosition(), mPlayerView.getDuration());
                    }

                    if (mPlayerViewListener != null) {
                        mPlayerViewListener.onCompletion();
                    }
                }
            } else {
                // A tick arriving at 98 or above, normally the one queued by the final step, ends
                // the countdown state and resets the ring for the next use.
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
     * The keyboard closing, by any means, also closes the barrage input and resets its margin.
     */
    @Override
    public void onSoftKeyboardClosed() {
        hideSoftAndGoneBarrageInput();
    }
    /**
     * Stores the callback in the static field, replacing the one used by every instance.
     */
    public void setLin_feedback(FeedBackCallBack feedBackCallBack) {
        JalnorioMediaPlayerCommonFragmentVertical.feedBackCallBack = feedBackCallBack;
    }

    /**
     * 竖全屏和横全屏切换的布局
     */
    public void setVerticalVideoView() {
        // Applies one of three layouts: landscape full screen through
        // setFullChapterClickToChangeLayout; vertical full screen (BaseConstants.isVerticalFull)
        // with side buttons, title, barrage entry and danmaku; or the small inline layout with
        // only play, full-screen and time. Callers rerun it after changing the orientation or the
        // vertical full flag, usually on the bound instance too.
        if (isFullScreen()) {
            setFullChapterClickToChangeLayout();
        } else {
            /**
             * 竖全屏布局
             */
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
                // The sign button follows the global sign status in every layout that shows it.
                if (BaseConstants.signStatus) {
                    ibSignframe.setVisibility(View.VISIBLE);
                } else {
                    ibSignframe.setVisibility(View.GONE);
                }
                // Danmaku appear in vertical full screen only if the user left them on.
                if (danmakuView != null) {
                    if (mIsOpenBarrage) {
                        danmakuView.setVisibility(View.VISIBLE);
                    } else {
                        danmakuView.setVisibility(View.GONE);
                    }
                }
                // Full-play button visibility depends on the video's shape, decided in
                // setRlFullPlay.
                setRlFullPlay();
                if (mType.equals("video_video") || mType.equals("video_image")) {
                    mTvResolution.setVisibility(View.VISIBLE);
                }
                // 通知列表底部间距
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                        rlNotices.getLayoutParams();
                // Bottom margin of the notice list for this layout: 60 dp in landscape, 200 dp in
                // vertical full screen, 50 dp in the small layout.
                if (isFullScreen()) {
                    layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60));
                } else {
                    layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 200));
                }
                rlNotices.setLayoutParams(layoutParams2);
                // Danmaku start 100 dp below the top in vertical full screen and 70 dp in the
                // small layout.
                if (danmakuView != null) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)
                            danmakuView.getLayoutParams();
                    layoutParams1.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity, 100), 0, 0);
                    danmakuView.setLayoutParams(layoutParams1);
                }

                // The fold toggle appears when the name or chapter text of either instance
                // reported overflow.
                if (getBindVideo() != null) {
                    if (canVisibilityTvFold
                            || getBindVideo().canVisibilityTvFold
                            || tvChapterVisibilityTvFold
                            || getBindVideo().tvChapterVisibilityTvFold) {
                        if (!isFullScreen()) {
                            tvFold.setVisibility(View.VISIBLE);
                            getBindVideo().tvFold.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } else {
                // Small layout: the title and chapter are folded back and the toggle text reset,
                // so re-entering vertical full screen starts folded.
                tv_section_name.setVisibility(View.GONE);
                mFullScreen.setVisibility(View.VISIBLE);
                rl_fs_rightcontrol.setVisibility(View.GONE);
                mTvResolution.setVisibility(View.GONE);
                mTvRatio.setVisibility(View.GONE);
                rlBarrage.setVisibility(View.GONE);
                tvName.setCustomVisibility(View.INVISIBLE);
                tvChapter.setCustomVisibility(View.INVISIBLE);
                tvFold.setVisibility(View.GONE);
                tvFold.setText("展开");
                tvName.setNormalStatus();
                tvChapter.setNormalStatus();
                mPlayPauseButton.setVisibility(View.VISIBLE);
                ibShowchaper.setVisibility(View.GONE);
                ibSignframe.setVisibility(View.GONE);
                rl_fullscreen_control.setVisibility(View.GONE);
                rl_fullplay.setVisibility(View.GONE);
                if (danmakuView != null) {
                    danmakuView.setVisibility(View.GONE);
                }
                llSeektime.setVisibility(View.VISIBLE);
                // 通知列表底部间距
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                        rlNotices.getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 50));
                rlNotices.setLayoutParams(layoutParams2);
                if (danmakuView != null) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)
                            danmakuView.getLayoutParams();
                    layoutParams1.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity, 70), 0, 0);
                    danmakuView.setLayoutParams(layoutParams1);
                }
            }

        }
    }

    /**
     * 根据是否竖全屏设置进度时间布局的右边距
     */
    protected void setLlSeektimeParams() {
        // In vertical full screen the time row gets a -44 dp right margin, pulling it past its
        // right anchor; otherwise all margins are zero.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                llSeektime.getLayoutParams();
        if (BaseConstants.isVerticalFull) {
            layoutParams2.setMargins(0, 0, -DensityUtil.dip2px(mActivity, 44), 0);
        } else {
            layoutParams2.setMargins(0, 0, 0, 0);
        }
        llSeektime.setLayoutParams(layoutParams2);
    }

    /**
     * The notice list uses a slide-out animator and a vertical linear layout; addNotice inserts
     * rows and MessageHandler removes the oldest.
     */
    private void initNoticesLayout(FrameLayout view) {
        videoNoticeAdapter = new VideoNoticeAdapter(BaseConstants.mainActivity);
        rvNotices = (RecyclerView) view.findViewById(R.id.rv_notices);
        rlNotices = (RelativeLayout) view.findViewById(R.id.rl_notices);
        rvNotices.setItemAnimator(new SlideInOutLeftItemAnimator(rvNotices));
        rvNotices.setLayoutManager(new LinearLayoutManager(BaseConstants.mainActivity));
        rvNotices.setAdapter(videoNoticeAdapter);
    }

    /**
     * 横屏全屏布局
     */
    public void setFullChapterClickToChangeLayout() {
        // Landscape full-screen layout: sets the global full-screen flag, shows the section title,
        // top, side and bottom bars and the dedicated full-screen control row, and hides the
        // inline time, resolution, speed, barrage entry, like and comment views.
        BaseConstants.isFullScreen = true;
        tv_section_name.setVisibility(View.VISIBLE);
        // The label keeps its previous text when the static section model or its title is missing.
        if (mcXmlSectionModel != null && !TextUtils.isEmpty(mcXmlSectionModel.getTitle())) {
            tv_section_name.setText(mcXmlSectionModel.getTitle());
        }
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

        // Side column sits 16 dp from the right edge here; setRlFightControl later uses 30 dp.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                llFsRightControl.getLayoutParams();
        params.setMargins(0, 0, AppUtils.dp2px(getActivity(), 16), 0);
        llFsRightControl.setLayoutParams(params);

        likeButton.setVisibility(View.GONE);
        ibComment.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        // Subtitles sit at the bottom with 30 px padding for the two video types.
        if (mType.equals("video_video") || mType.equals("video_image")) {
            if (sanfenping_subtitle_ali != null) {
                sanfenping_subtitle_ali.setGravity(Gravity.BOTTOM);
                sanfenping_subtitle_ali.setPadding(0, 0, 0, 30);
            }
        }
        setRlFullPlayParams();
        // 通知列表底部间距
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                rlNotices.getLayoutParams();
        layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60));
        rlNotices.setLayoutParams(layoutParams2);
    }


    /**
     * Stores the content type; "video_image" posts a default background into the image surface on
     * the UI thread. On notched screens, if the full-screen views exist, landscape indents the
     * full-screen play button and progress by 48 dp and widens the barrage field to 400 dp, while
     * portrait uses a 10 dp progress margin.
     */
    public void setVideoType(String type) {
        mType = type;
        if (type.equals("video_image")) {
            ThreadManager.postTaskToUIHandler(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.showImage((Activity) ContextUtils.getContext(getActivity()), getImageView(), "", R.drawable.jalnorio_mediaplayer_default_bg);
                }
            });

        }
        LogUtil.e("SDFG", "setVideoType   " + mType);

        //全面屏适配
        if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity) && mPlayPauseButtonFull != null && rlBarrageFull != null && mFrProgress != null) {
            if (isFullScreen()) {
                RelativeLayout.LayoutParams mPlayPauseButtonFullParams = (RelativeLayout.LayoutParams) mPlayPauseButtonFull.getLayoutParams();
                RelativeLayout.LayoutParams rlBarrageFullParams = (RelativeLayout.LayoutParams) rlBarrageFull.getLayoutParams();
                RelativeLayout.LayoutParams mFrProgressParams = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
                rlBarrageFullParams.width = DensityUtil.dip2px(BaseConstants.mainActivity, 400);
                rlBarrageFull.setLayoutParams(rlBarrageFullParams);
                mPlayPauseButtonFullParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48), 0, 0, 0);
                mFrProgressParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48), 0, 0, 0);
                mPlayPauseButtonFull.setLayoutParams(mPlayPauseButtonFullParams);
                mFrProgress.setLayoutParams(mFrProgressParams);
            } else {
                RelativeLayout.LayoutParams mFrProgressParams = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
                mFrProgressParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 10), 0, 0, 0);
                mFrProgress.setLayoutParams(mFrProgressParams);
            }
        }
        if (mType.equals("video_video") || mType.equals("video_image")) {
            ibAirplay.setVisibility(View.GONE);
        }

    }

    /**
     * 三分屏类型与大小画面：竖屏三分屏（SmThreeVideoPlayViewVertical）给出；小窗三分屏不设它，按普通类型、非全屏
     */
    private String sfpType() {
        // Empty string when no three-view parent is attached, so every equals("1") check then
        // takes the JSON quality path.
        return smThreeVideoPlayViewVertical == null ? "" : smThreeVideoPlayViewVertical.getSFPType();
    }

    /**
     * False without a parent. When true, quality levels and Ali URLs are read from or applied to
     * the bound instance's side instead of this one's.
     */
    private boolean lessonFullScreen() {
        return smThreeVideoPlayViewVertical != null && smThreeVideoPlayViewVertical.isLessonFullScreen;
    }

    /**
     * 竖屏双击全屏设置布局
     *
     * @param isVerticalFull 是否是竖全屏
     */
    public void setVideoPlayerView(SmThreeVideoPlayViewVertical videoPlayerView, boolean isVerticalFull) {
        // Called by the parent view when switching vertical full screen: records the parent, sets
        // the global flag, re-lays out, hides the controls, fixes the time row, moves the side
        // column 30 dp in landscape and hides any visible completion screen.
        smThreeVideoPlayViewVertical = videoPlayerView;

        BaseConstants.isVerticalFull = isVerticalFull;
        setVerticalVideoView();
        hideMediaController();
        setLlSeektimeParams();
        if (isFullScreen()) {
            setRlFightControl();
        }
        if (rlCompletion != null && rlCompletion.getVisibility() == View.VISIBLE) {
            rlCompletion.setVisibility(View.GONE);
        }

    }

    /**
     * Right margin of 30 dp for the side column in landscape; used by setVideoPlayerView and
     * onConfigurationChanged.
     */
    private void setRlFightControl() {
        if (llFsRightControl != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    llFsRightControl.getLayoutParams();
            params.setMargins(0, 0, AppUtils.dp2px(getActivity(), 30), 0);
            llFsRightControl.setLayoutParams(params);
        }
    }

    public String getType() {
        return mType;
    }

    /**
     * Decides the full-play button's visibility; nothing changes while the side column is gone.
     * For the two video types, vertical full screen hides it for portrait-shaped videos and shows
     * it otherwise, landscape shows it, and the small layout leaves it as is. Other types show it
     * only in vertical full screen.
     */
    private void setRlFullPlay() {
        if (rl_fs_rightcontrol.getVisibility() == View.GONE) {
            return;
        }
        if (mType.equals("video_video") || mType.equals("video_image")) {
            if (!isFullScreen() && BaseConstants.isVerticalFull) {
                if (isVerticalVideo()) {
                    rl_fullplay.setVisibility(View.GONE);
                } else {
                    rl_fullplay.setVisibility(View.VISIBLE);
                }

            } else if (isFullScreen()) {
                rl_fullplay.setVisibility(View.VISIBLE);
            }
        } else if (BaseConstants.isVerticalFull) {
            rl_fullplay.setVisibility(View.VISIBLE);
        } else {
            rl_fullplay.setVisibility(View.GONE);
        }

    }

    /**
     * Background of the full-play button: the back-from-full image in landscape on the mIsBig
     * instance, the enter-full image outside landscape; landscape on a non-big instance keeps the
     * current background.
     */
    private void setRlFullPlayParams() {
        if (isFullScreen()) {
            if (mIsBig) {
                rl_fullplay.setBackgroundResource(R.mipmap.verticalvideo_backfull);
            }
        } else {
            rl_fullplay.setBackgroundResource(R.mipmap.verticalvideo_fullbg);
        }


    }

    /**
     * Returns 0 without a player; otherwise the cached height, read from the player the first time
     * it is non-zero.
     */
    public int getVideoHeight() {
        if (mPlayerView != null) {
            if (mVideoHeight == 0) {
                mVideoHeight = mPlayerView.getVideoHeight();
            }
            return mVideoHeight;
        }
        return 0;
    }

    public int getVideoWidth() {
        if (mPlayerView != null) {
            if (mVideoWidth == 0) {
                mVideoWidth = mPlayerView.getVideoWidth();
            }
            return mVideoWidth;
        }
        return 0;
    }


    /**
     * Tells whether the video is portrait-shaped, from width over height.
     */
    private boolean isVerticalVideo() {
        if (smThreeVideoPlayViewVertical != null && !sfpType().equals("1")) {
            if (getVideoWidth() == -1 && getVideoHeight() == -1) {
                float ratio = (float) getVideoWidth() / getVideoHeight();
                if (ratio != 0 && !Double.isNaN(ratio)) {
                    return ratio < 1;
                }
            }
            return false;
        } else {
            // Without a parent, or with parent type "1": a ratio below 1 means portrait, e.g.
            // 720x1280 gives 0.5625 and returns true. A zero height gives NaN (0/0) or Infinity,
            // and both count as not portrait.
            float ratio = (float) getVideoWidth() / getVideoHeight();
            if (ratio != 0 && !Double.isNaN(ratio)) {
                return ratio < 1;
            }
            return false;
        }
    }

    /**
     * Restarts the current item from zero: stops the countdown, resets the resume seconds, seeks
     * and starts both players and the danmaku view at 0, marks both as playing (3) and hides the
     * completion screens.
     */
    private void replayCurrentVideo() {
        BaseConstants.isShowCompletionProgress = false;
        if (null != mCompleteCircleProgressHandler) {
            mCompleteCircleProgressHandler.removeMessages(1);
        }
        mCompleteCircleProgress = 0;
        seekTime = "0";
        mPlayerView.seekTo(0);
        if (getBindVideo() != null)
            getBindVideo().seekTo(0);
        if (danmakuView != null) {
            danmakuView.seekTo((long) 0);
        }

        mPlayerView.start();
        if (getBindVideo() != null)
            getBindVideo().start();
        // 3: playing
        mPlayerState = 3;
        mPlayerView.setPlayState(3);
        if (getBindVideo() != null) {
            getBindVideo().mPlayerState = 3;
            getBindVideo().mPlayerView.setPlayState(3);
        }
        rlCompletion.setVisibility(View.GONE);
        rlPlayNext.setVisibility(View.GONE);
    }


    public void setDirectoryModel(VerticalVideoDirectoryModel verticalVideoDirectoryModel) {
        mVerticalVideoDirectoryModel = verticalVideoDirectoryModel;
    }
    public VerticalVideoDirectoryModel getVerticalVideoDirectoryModel(){
        return mVerticalVideoDirectoryModel;
    }
    /**
     * Fills mobileOSes from the directory model, skipping sections with no items. num counts only
     * kept sections, so each item's group position equals its section's index in mobileOSes:
     * sections A (empty), B (two items) and C (one item) give B index 0 and C index 1. Relies on
     * showChapterPopWindow creating an empty list first.
     */
    private void setData(){



        if (mobileOSes == null || mobileOSes.size() == 0){

            List<VerticalVideoSectionListModel> itemList = mVerticalVideoDirectoryModel.getItemList();
            int num = -1;
            for (int i = 0; i < itemList.size(); i++) {
                VerticalVideoSectionListModel verticalVideoSectionListModel = itemList.get(i);
                List<VerticalVideoItemModel> itemList2 = verticalVideoSectionListModel.getItemList() ;
                if (itemList2 != null && itemList2.size() != 0){
                    num++;
                    for (int j= 0 ; j < itemList2.size() ; j++){
                        VerticalVideoItemModel verticalVideoItemModel = itemList2.get(j);
                        verticalVideoItemModel.setGroupPosition(num);
                    }
                    mobileOSes.add(new MobileOS(verticalVideoSectionListModel.getItemName(),itemList2));
                }

            }


        }


    }
    /**
     * Builds the chapter list popup: groups from setData, an adapter whose item clicks go to
     * callPosition, and a delayed step that opens the group holding the current item. The popup is
     * 300 dp wide and full height, placed for navigation bars or notches; dismissal drops the
     * list, adapter and view references and clears isShowSpeed, which opening set.
     */
    public void showChapterPopWindow() {

        View view = View.inflate(getActivity(), R.layout.chapter_menu, null);
        TextView coursename = (TextView) view.findViewById(R.id.coursename);
        view.setBackgroundColor(Color.parseColor("#E6040404"));
        recyclerView_chapter = (RecyclerView) view.findViewById(R.id.chapter_list_menu);
        mobileOSes = new ArrayList<>();
        setData();
        coursename.setText(mVerticalVideoDirectoryModel.getItemName());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_chapter.setLayoutManager(linearLayoutManager);
        adapter = new RecyclerAdapter(getActivity(), mobileOSes);
        // The global open-group list is reset on every open; the delayed step adds the current
        // item's group to it.
        BaseConstants.chapterGroupOpenList = new ArrayList<>();
        for (int n = 0 ; n < mobileOSes.size() ; n++){
            List<VerticalVideoItemModel> items = mobileOSes.get(n).getItems();

            for (int i = 0 ; i < items.size() ; i++){
                final int finalI = n;
                final VerticalVideoItemModel verticalVideoItemModel = items.get(i);
                // Only the first match in each section is handled (break leaves the inner loop);
                // the outer loop still continues over later sections.
                if (verticalVideoItemModel.getItemId().equals(BaseConstants.currentItemId)) {
                    // Waits 500 ms for the adapter's view holders to exist and gives up if there
                    // are none. It collapses the holder at the item's group position, records that
                    // group as open, then forwards a group click for the same position to the
                    // adapter.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (adapter.getOsViewHolders() == null
                                    || adapter.getOsViewHolders().size() <= 0)
                                return;
                            ((OSViewHolder) adapter.getOsViewHolders().get(verticalVideoItemModel
                                    .getGroupPosition())).collapse();
                            BaseConstants.chapterGroupOpenList
                                    .add(new ChapterGroupModel(mobileOSes
                                            .get(finalI).getTitle(), true, true));
                            adapter
                                    .onGroupClick(verticalVideoItemModel
                                            .getGroupPosition());


                        }
                    },500);
                    break;

                }
            }
        }
        adapter.setCallBackPosition(new RecyclerAdapter.CallBackPosition() {
            @Override
            public void position(int position) {
                if (callPosition != null)
                    callPosition.call_position(position);

            }
        });
        recyclerView_chapter.setAdapter(adapter);
        int width = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
        chapter_popwindow = new PopupWindow(view, width, ViewGroup.LayoutParams.MATCH_PARENT);
        chapter_popwindow.setClippingEnabled(false);
        chapter_popwindow.setOutsideTouchable(true);
        chapter_popwindow.setAnimationStyle(R.style.gbanker_dialog_anim_from_right_to_left);
        chapter_popwindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));

        // Header top margin: 5 dp in landscape; in portrait the notch height, plus the navigation
        // bar height when a bar exists.
        if (isFullScreen()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.dip2px(BaseConstants.mainActivity, 5);
            coursename.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            // 判断如果存在底部导航条，状态栏高度还要加上底部导航条的高度
            if
            (com.jalnorio.webkit.wtymainframekit.utils.AppUtils.isNavigationBarExist
                    (BaseConstants.mainActivity)) {
                layoutParams.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight
                        (BaseConstants.mainActivity) + com.jalnorio.webkit.wtymainframekit.utils
                        .AppUtils.getBottomBarHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(layoutParams);
            }else{
                layoutParams.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(layoutParams);
            }
        }

        // With a navigation bar the popup shifts by the bar height (x in landscape, negative y in
        // portrait); on a notched screen in landscape at 90 degrees it shifts by the notch height;
        // otherwise it sits at the top-right corner.
        if
        (com.jalnorio.webkit.wtymainframekit.utils.AppUtils.isNavigationBarExist
                (BaseConstants.mainActivity)){
            if (isFullScreen()) {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity())
                        .inflate(R.layout.chapter_menu, null), Gravity
                        .RIGHT | Gravity.TOP, com.jalnorio.webkit.wtymainframekit.utils.AppUtils
                        .getBottomBarHeight(BaseConstants.mainActivity), 0);
            } else {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity())
                        .inflate(R.layout.chapter_menu, null), Gravity
                        .RIGHT | Gravity.TOP, 0,
                        -com.jalnorio.webkit.wtymainframekit.utils.AppUtils
                                .getBottomBarHeight(BaseConstants.mainActivity));
            }
        } else if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity) && isFullScreen
                ()){
            if (mOrientation == 90) {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity())
                        .inflate(R.layout.chapter_menu, null), Gravity
                        .RIGHT | Gravity.TOP, AndroidLiuHaiUtils.getNotchScreenHeight(
                        BaseConstants.mainActivity), 0);
            } else {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity())
                        .inflate(R.layout.chapter_menu, null), Gravity
                        .RIGHT | Gravity.TOP, 0, 0);
            }
        } else {
            chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity())
                    .inflate(R.layout.chapter_menu, null), Gravity
                    .RIGHT | Gravity.TOP, 0, 0);
        }


        chapter_popwindow.setFocusable(true);
        isShowSpeed = true;
        // Dropping these references lets showChapterPopWindow rebuild the list from scratch on the
        // next open.
        chapter_popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recyclerView_chapter = null;
                mobileOSes = null;
                adapter = null;
                isShowSpeed = false;
            }
        });

    }

    public void setCallPosition(CallPosition callPosition){
        this.callPosition = callPosition;
    }

    public void setCallPosition(CallPositionRush callPositionRush){
        this.callPositionRush = callPositionRush;
    }
    public void setLikeStatus(LikeStatus likeStatus){
        this.likeStatus = likeStatus;
    }




    /**
     * Hides every bar for the locked state and tells the host controller listener; the side like
     * column becomes invisible rather than gone, keeping its space.
     */
    public void clickLockHideController() {
        rlFsTopControl.setVisibility(View.GONE);
        llFsRightLikeControl.setVisibility(View.INVISIBLE);
        rlFsBottomControl.setVisibility(View.GONE);
        rl_fullplay.setVisibility(View.GONE);
        if (mControllerViewHideShowHandler != null)
            mControllerViewHideShowHandler.onHideMediaController();
    }


    /**
     * Adds a notice on the mIsBig instance or on any attached one. The lock notice "已锁屏" is shown
     * at most once until message 5 clears isShowLockNotice. Each notice posts message 5 after 5 s,
     * which posts message 10 after 500 ms to remove the first row, so rows leave in arrival order.
     */
    public void addNotice(String content, boolean isSelf) {
        if (mIsBig || isAdded()){
            if (content.equals("已锁屏")){
                if (isShowLockNotice)
                    return;
                else
                    isShowLockNotice = true;
            }
            videoNoticeAdapter.addNotice(new VideoNoticeInfoModel(content, isSelf));
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(5, 5 * 1000);
            }
        }

    }


    /**
     * 设置弹幕List
     */
    public void setDanmuHasList() {
        // Prepares the danmaku view when the global bullet switch is on: themed open icons,
        // drawing cache, a prepared callback and a new DanmakuContext. With the switch off, the
        // inputs are disabled, plain icons shown and the view hidden. Must run before addBarrage,
        // which reads danmakuContext.
        if (null != danmakuView && null != VideoConfig.barrageList) {//弹幕初始化

            if (BaseConstants.bulletSwitch) {
                if (BaseConstants.isVerticalFull) {
                    danmakuView.setVisibility(View.VISIBLE);
                }
                etBarrage.setEnabled(true);
                // Icon names are built from the theme color without '#', e.g. "#21C761" looks up
                // verticalvideo_openbarrage_21C761 among the mipmaps.
                String colorStr = BaseConstants.THEMECOLOR_STRING.replace("#", "");
                ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"verticalvideo_openbarrage_" + colorStr,"mipmap"));
                ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"fullscreen_openbarrage_" + colorStr,"mipmap"));
                danmakuView.enableDanmakuDrawingCache(true);
                danmakuView.setCallback(new DrawHandler.Callback() {
                    // Runs once the view is ready: adds every stored barrage (marked as own when
                    // the current login id equals the sender's), aligns the danmaku clock with the
                    // player and then with any seek that arrived earlier, and resumes when playing
                    // (3) or posts message 8 after 500 ms to pause again when paused (4).
                    @Override
                    public void prepared() {

                        if (null == danmakuView) {
                            return;
                        }
                        if (VideoConfig.barrageList == null) {
                            return;
                        }
                        if (VideoConfig.barrageList.size() == 0) {
                            return;
                        }
                        if (!isAddedDanmu) {
                            for (int i = 0; i < VideoConfig.barrageList.size(); i++) {
                                Barrage barrage = VideoConfig.barrageList.get(i);
                                addBarrage(barrage.getContent(), barrage.getCurLoginId().equals(barrage.getLoginId()), barrage.getTimePoint());
                            }

                            danmakuView.seekTo((long) mPlayerView.getCurrentPosition());
                            if (danmakuViewNoPreparedMsec != 0) {
                                danmakuView.seekTo(danmakuViewNoPreparedMsec);
                                danmakuViewNoPreparedMsec = 0;
                            }
                            if (mPlayerState == 3) {
                                danmakuView.resume();
                            } else if (mPlayerState == 4) {
                                if (null != mHandler)
                                    mHandler.sendEmptyMessageDelayed(8, 500);
                            }
                        }
                    }

                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }

                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    @Override
                    public void drawingFinished() {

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
     * 添加一条弹幕
     */
    private void addBarrage(String message, boolean isOwn, int timePoint) {
        // Builds one right-to-left scrolling item at timePoint seconds, converted to milliseconds:
        // timePoint 12 places it at 12000 ms. Text is white at 60 px with priority 1; own items
        // get a white border. isAddedDanmu turns true on the first successful add.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext);
        if (danmaku != null) {
            danmaku.text = message;
            danmaku.padding = 5;
            danmaku.textSize = 60f;
            danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
            danmaku.textColor = Color.WHITE;
            danmaku.setTime(timePoint * 1000);
            if (isOwn) {
                danmaku.borderColor = Color.WHITE;
            }
        }
        if (danmakuView != null && null != danmaku) {
            isAddedDanmu = true;
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * 平滑隐藏软键盘
     */
    private void hideSoftAndGoneBarrageInput() {
        // Puts the input's bottom margin back to 0 before hiding it, so the next
        // showEtBarrageRelease starts from the bottom, then clears focus and hides the keyboard
        // through the input's window token.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBarrageInput.getLayoutParams();
        layoutParams.bottomMargin = 0;
        rlBarrageInput.setLayoutParams(layoutParams);
        etBarrageRelease.clearFocus();
        rlBarrageInput.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) ContextUtils.getContext(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etBarrageRelease.getWindowToken(), 0);
    }

    /**
     * Opens the barrage input: hides the full-play button, progress and the bottom and side
     * controls, focuses the field and asks for the keyboard, then 500 ms later lifts the input by
     * the stored keyboard height.
     */
    private void showEtBarrageRelease() {
        if (rl_fullplay != null && rl_fullplay.getVisibility() == View.VISIBLE) {
            rl_fullplay.setVisibility(View.GONE);
        }
        if (mFrProgress != null && mFrProgress.getVisibility() == View.VISIBLE) {
            mFrProgress.setVisibility(View.GONE);
        }
        etBarrageRelease.setFocusable(true);
        etBarrageRelease.setFocusableInTouchMode(true);
        etBarrageRelease.requestFocus();
        InputMethodManager imm = (InputMethodManager) etBarrageRelease.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etBarrageRelease, 0);
        rlFsBottomControl.setVisibility(View.GONE);
        rl_fs_rightcontrol.setVisibility(View.GONE);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBarrageInput.getLayoutParams();

        // lift the input above the keyboard once its height is known
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The stored keyboard height may print with a fraction; only the integer part is
                // used, e.g. "812.0" becomes a margin of 812 px.
                String s = String.valueOf(BaseConstants.keyBroadHeight);
                if (s.contains(".")) {
                    String[] split = s.split("\\.");

                    layoutParams.bottomMargin = Integer.parseInt(split[0]);
                    rlBarrageInput.setLayoutParams(layoutParams);
                } else {
                    layoutParams.bottomMargin = Integer.parseInt(s);
                    rlBarrageInput.setLayoutParams(layoutParams);
                }

            }
        }, 500);

        rlBarrageInput.setVisibility(View.VISIBLE);
    }
    /**
     * Single click dispatcher for every control wired in initClickListener. While the completion
     * countdown is showing, only the cancel, replay, next and previous clicks get through; all
     * others are ignored.
     */
    @Override
    public void onClick(View v) {
        if (!BaseConstants.isShowCompletionProgress || v.getId() == R.id.rl_cancelplaynext || v.getId() == R.id.iv_full_replay || v.getId() == R.id.fl_playnext || v.getId() == R.id.iv_full_prev) {

            // Toggles playback from any play button. Pausing marks both instances paused (4),
            // swaps the icons, thickens the track, pauses both players and both danmaku views and
            // sets the global paused flag; resuming reverses each step. The controls are then
            // shown for 3 s.
            if (v.getId() == R.id.mediacontroller_play_pause || v.getId() == R.id.mediacontroller_play_pause_full || v.getId() == R.id.ib_bigplay) {
                if (mPlayerView != null) {
                    if (mPlayerView.isPlaying()) {
                        Constant.ZoomOp = true;
                        mPlayerState = 4;
                        mPlayerView.setPlayState(4);
                        mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                        mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
                        changeLayout(true);
                        mPlayerView.pause();
                        if (getBindVideo() != null) {
                            getBindVideo().mPlayerView.setPlayState(4);
                            getBindVideo().mPlayerState = 4;
                            getBindVideo().pause();
                            getBindVideo().danmakuView.pause();
                        }
                        BaseConstants.isPaused = true;
                        if (danmakuView != null) {
                            danmakuView.pause();
                        }
                        // Only the mIsBig instance shows the big play button.
                        if (mIsBig) {
                            ibBigplay.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Constant.ZoomOp = false;
                        changeLayout(false);
                        mPlayerState = 3;
                        mPlayerView.setPlayState(3);
                        mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_pause);
                        mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_pause);
                        if (mPlayerState == 6) {
                            setVideoPath(playingUrl,null);
                        } else {
                            BaseConstants.isPaused = false;
                            mPlayerView.start();
                            if (getBindVideo() != null) {
                                getBindVideo().mPlayerView.setPlayState(3);
                                getBindVideo().mPlayerState = 3;
                                getBindVideo().start();
                                if (getBindVideo().danmakuView != null) {
                                    getBindVideo().danmakuView.resume();
                                }
                            }
                            if (danmakuView != null) {
                                danmakuView.resume();
                            }
                        }
                        ibBigplay.setVisibility(View.GONE);
                    }
                    showMediaController();
                }
            } else if (v.getId() == R.id.back_to) {

            }else if (v.getId() == R.id.button_study) {
                // Study button: hides the purchase and study panels, then for a locked or blocked
                // item either jumps to its position through callPositionRush when its pushed type
                // is a playable media type, or reports the pushed item id to the level listener,
                // forces portrait and sends controller code 20022 with an empty bundle.
                if (rl_tobuy!=null && rl_tobuy.getVisibility()==View.VISIBLE){
                    rl_tobuy.setVisibility(View.GONE);
                }
                if (rl_tostudy!=null &&rl_tostudy.getVisibility()==View.VISIBLE){
                    rl_tostudy.setVisibility(View.GONE);
                }
                if (verticalVideoItemModel != null) {
                    // Three item states lead here: locked; flagged, prohibited and multi-node with
                    // a parent other than the placement item; or flagged, prohibited, single-node
                    // and not the placement item. Each runs the same jump-or-report step.
                    if (verticalVideoItemModel.isLockStatus()) {
                        if (verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image")) {
                            if (callPositionRush != null) {
                                callPositionRush.call_position(verticalVideoItemModel.getItemPosition());
                            }

                        } else {
                            if (null != VideoConfig.sLevelToLearnEventListener) {
                                JSONObject jsonObject = new JSONObject();
                                if (verticalVideoItemModel != null) {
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
                        }

                    } else {
                        // VideoConfig.placeMentModel must be set for flagged, prohibited items,
                        // because its id is compared here.
                        if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) && verticalVideoItemModel.isMultiNode()) {
                            if (verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image")) {
                                if (callPositionRush != null) {
                                    callPositionRush.call_position(verticalVideoItemModel.getItemPosition());
                                }
                            } else {
                                if (null != VideoConfig.sLevelToLearnEventListener) {
                                    JSONObject jsonObject = new JSONObject();
                                    if (verticalVideoItemModel != null) {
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
                            }
                        } else if ( verticalVideoItemModel.isFlag() &&verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.isMultiNode() && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                            if (verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image")) {
                                if (callPositionRush != null) {
                                    callPositionRush.call_position(verticalVideoItemModel.getItemPosition());
                                }

                            } else {
                                if (null != VideoConfig.sLevelToLearnEventListener) {
                                    JSONObject jsonObject = new JSONObject();
                                    if (verticalVideoItemModel != null) {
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
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.tv_ratio || v.getId() == R.id.tv_ratio_full) {   // 码率
                // Speed labels in both layouts open the speed popup and keep the controls up for 3
                // s.
                choicePlaySpeedPopwindow();
                showMediaController();
            }  else if (v.getId() == R.id.tv_resolution || v.getId() == R.id.tv_resolution_full) {   // 分辨率
                // Parent type "1" uses the Ali list built from the section model; other types use
                // the player's own quality levels.
                if (sfpType().equals("1")){
                    choiceDefinitionPopWindow_ali();
                }else{
                    choiceDefinitionPopWindow_Json();
                }

                showMediaController();
            } else if (v.getId() == R.id.tv_buy||v.getId()==R.id.button_buy) {
                // Buying first unlocks the screen if locked, returns from landscape to portrait,
                // pauses this instance, then hands over to buy_status.
                if (screenIsLock) {
                    BaseConstants.isVerticalVideoLock = false;
                    screenIsLock = false;
                    ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
                    rlFsTopControl.setVisibility(View.VISIBLE);
                    llFsRightLikeControl.setVisibility(View.VISIBLE);
                    rlFsBottomControl.setVisibility(View.VISIBLE);
                    showMediaController();
                }
                if (isFullScreen() && getActivity()!=null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                pause();
                if (buy_status != null) {
                    buy_status.buy();
                }

            } else if (v.getId() == R.id.rl_replay_buy) {
                // Replay from the purchase panel restarts from zero without checking access again.
                rl_tobuy.setVisibility(View.GONE);
                seekTo(0);
                start();
            } else if (v.getId() == R.id.ib_feedback || v.getId()==R.id.ib_feedback_buy || v.getId() == R.id.ib_feedback_study) {
                if (feedBackCallBack != null) {
                    feedBackCallBack.feedback();
                }
            } else if (v.getId() == R.id.ib_screenshot) {
                mPlayerView.snapShot();
            } else if (v.getId() == R.id.ib_back || v.getId()==R.id.ib_back_buy || v.getId() == R.id.ib_back_study) {
                // Back buttons: an open comment sheet only clears its flag. In landscape the
                // activity returns to portrait and both instances leave vertical full screen; in
                // vertical full screen the flag is flipped off, the host toggled and the controls
                // hidden; from the small layout controller code 20022 is sent.
                if (BaseConstants.isShowCommentPopup){
                    BaseConstants.isShowCommentPopup = false;
                    return;
                }
                BaseConstants.isVerticalConfigurationChanged = false;
                if (BaseConstants.isVerticalFull || isFullScreen() ){
                    if (isFullScreen()) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        BaseConstants.isVerticalFull = false;
                        BaseConstants.isClickFullPrev = true;
                        setVerticalVideoView();
                        setLlSeektimeParams();
                        if (getBindVideo() != null) {
                            getBindVideo().setVerticalVideoView();
                            getBindVideo().setLlSeektimeParams();
                        }
                        if (mFullScreenHandler != null) {
                            toggleFullScreen();
                        }
                    } else {
                        ibShowchaper.setVisibility(View.VISIBLE);
                        if (BaseConstants.signStatus) {
                            ibSignframe.setVisibility(View.VISIBLE);
                        } else {
                            ibSignframe.setVisibility(View.GONE);
                        }
                        // This branch is only reached while isVerticalFull is true, so flipping it
                        // turns vertical full screen off.
                        BaseConstants.isVerticalFull = !BaseConstants.isVerticalFull;
                        setLlSeektimeParams();
                        toggleFullScreen();
                        setVerticalVideoView();
                        if (getBindVideo() != null) {
                            getBindVideo().setVerticalVideoView();
                            getBindVideo().setLlSeektimeParams();
                        }
                        hideMediaController();
                    }
                    initRlSeekRelativeLayout();
                }else {
                    //退回原竖屏窗口大小
                    Tools.getInstance().listener.onController(20022,new Bundle());
                }
                tvFold.setText("展开");
                tvName.setNormalStatus();
                tvChapter.setNormalStatus();
            }  else if (v.getId() == R.id.rl_imagebarrage || v.getId() == R.id.ib_barrage_full || v.getId() == R.id.ib_barrage) {
                if (BaseConstants.bulletSwitch) {
                    if (!mIsOpenBarrage && !getBindVideo().mIsOpenBarrage) {
                        danmakuView.setVisibility(View.VISIBLE);
                        String color = BaseConstants.THEMECOLOR_STRING.replace("#", "");
                        ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"verticalvideo_openbarrage_"+color,"mipmap"));
                        ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"fullscreen_openbarrage_"+color,"mipmap"));
                        getBindVideo().danmakuView.setVisibility(View.VISIBLE);
                        getBindVideo().ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"verticalvideo_openbarrage_"+color,"mipmap"));
                        getBindVideo().ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"fullscreen_openbarrage_"+color,"mipmap"));

                    } else {
                        danmakuView.setVisibility(View.GONE);
                        ibBarrage.setImageResource(R.mipmap.verticalvideo_barrage);
                        ibBarrageFull.setImageResource(R.mipmap.fullscreen_barrage);
                        getBindVideo().danmakuView.setVisibility(View.GONE);
                        getBindVideo().ibBarrage.setImageResource(R.mipmap.verticalvideo_barrage);
                        getBindVideo().ibBarrageFull.setImageResource(R.mipmap.fullscreen_barrage);
                    }
                    mIsOpenBarrage = !mIsOpenBarrage;
                    getBindVideo().mIsOpenBarrage = !getBindVideo().mIsOpenBarrage;
                } else if (mActivity != null) {
                    Toast.makeText(mActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseConstants.mainActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.rl_cancelplaynext) {
                // Cancels the countdown without advancing: toggles the bound view outside vertical
                // full screen, resets the ring, seeks both players to zero, pauses danmaku and
                // marks both completed (6).
                if (!BaseConstants.isVerticalFull){
                    hideBindVideoView();
                }
                BaseConstants.isShowCompletionProgress = false;
                if (mCompleteCircleProgressHandler != null) {
                    mCompleteCircleProgressHandler.removeMessages(1);
                }
                mCompleteCircleProgress = 0;
                seekTime = "0";
                mPlayerView.seekTo(0);
                if (getBindVideo() != null) {
                    getBindVideo().seekTo(0);
                }
                if (danmakuView != null) {
                    danmakuView.pause();
                }
                mPlayerState = 6;
                if (getBindVideo() != null) {
                    getBindVideo().mPlayerState = 6;
                }
                if (mIsBig) {
                    ibBigplay.setVisibility(View.VISIBLE);
                }
                rlCompletion.setVisibility(View.GONE);
                rlPlayNext.setVisibility(View.GONE);
            } else if (v.getId() == R.id.fl_playnext) {
                //判断当前是不是竖屏滑动的最后一条视频
                if (BaseConstants.viewPagerPosition < (BaseConstants.viewPagerVideoSize - 1)) {
                    BaseConstants.isShowCompletionProgress = false;
                    mCompleteCircleProgress = 0;
                    flPlayNext.setVisibility(View.GONE);
                    rlPlayNext.setVisibility(View.GONE);
                    progressBarView.setVisibility(View.GONE);
                    if (mCompleteCircleProgressHandler != null) {
                        mCompleteCircleProgressHandler.removeMessages(1);
                    }
                    if (complete != null) {
                        complete.complete(currentPosition, mPlayerView.getDuration());
                    }
                    if (mPlayerViewListener != null) {
                        VideoConfig.barrageList.clear();
                        mPlayerViewListener.onCompletion();
                    }
                }else{
                    replayCurrentVideo();
                }
            } else if (v.getId() == R.id.iv_full_replay) {
                replayCurrentVideo();
            } else if(v.getId() == R.id.iv_full_prev){
                // Back-to-small button on the landscape completion screen: resets both players to
                // zero, pauses the bound one, leaves vertical full screen, shows the landscape
                // control row and requests sensor portrait; bindVideo must be set.
                BaseConstants.isShowCompletionProgress = false;
                BaseConstants.isClickFullPrev = true;
                if (mCompleteCircleProgressHandler != null) {
                    mCompleteCircleProgressHandler.removeMessages(1);
                }
                mCompleteCircleProgress = 0;
                seekTime = "0";
                getBindVideo().seekTime = "0";
                mPlayerView.seekTo(0);
                getBindVideo().mPlayerView.seekTo(0);
                mPlayerState = 3;
                mPlayerView.setPlayState(3);
                if (getBindVideo() != null) {
                    getBindVideo().mPlayerView.pause();
                    getBindVideo().mPlayerState = 3;
                    getBindVideo().mPlayerView.setPlayState(3);
                }
                BaseConstants.isVerticalFull = false;
                BaseConstants.isVerticalConfigurationChanged = false;
                setVerticalVideoView();
                mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
                rlBarrage.setVisibility(View.GONE);
                rl_fullscreen_control.setVisibility(View.VISIBLE);
                llSeektime.setVisibility(View.GONE);
                mTvRatio.setVisibility(View.GONE);
                mTvResolution.setVisibility(View.GONE);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                if (mFullScreenHandler != null) {
                    toggleFullScreen();
                }
                rlCompletion.setVisibility(View.GONE);
                rlPlayNext.setVisibility(View.GONE);
            } else if (v.getId() == R.id.rl_screenshot) {

            } else if (v.getId() == R.id.rl_fullplay) { // 全屏
                // Full-play button: in landscape it returns to portrait into vertical full screen,
                // setting isClickBackFullPlay; otherwise it hides the inline controls and requests
                // landscape, and onConfigurationChanged finishes the layout.
                if (isFullScreen()) {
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
                    if (getBindVideo() != null) {
                        getBindVideo().setVerticalVideoView();
                        getBindVideo().setLlSeektimeParams();
                    }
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
                if(BaseConstants.isShowCommentPopup) {
                    return;
                }
                showChapterPopWindow();
            } else if (v.getId() == R.id.ib_sign) {
                // Stores the current second for the snapshot's consumer, then snapshots both
                // players unless a comment sheet is open or the previous sign press was under 1 s
                // ago.
                BaseConstants.mCurrentPosition = mPlayerView.getCurrentPosition()/1000;
                budongClick = true;
                otherClick = false;
                if(BaseConstants.isShowCommentPopup) {
                    return;
                }
                if(isFastClick()){
                    return;
                }else {
                    mPlayerView.snapShot();
                    if (getBindVideo() != null) {
                        getBindVideo().mPlayerView.snapShot();
                    }
                }
            } else if (v.getId() == R.id.ib_airplay) {
                if(BaseConstants.isShowCommentPopup) {
                    return;
                }
                // On API 23 and later it first asks for overlay permission; with it granted it
                // hides the controls, sets the picture-in-picture flag and hides danmaku. Below
                // API 23 it does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean settingsCanWrite = Settings.canDrawOverlays(BaseConstants.mainActivity);
                    if (!settingsCanWrite) {
                        AlertDialog alertDialog = new AlertDialog.Builder(BaseConstants.mainActivity)
                                .setMessage(R.string.pip_overlay_permission_dialog)
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Result code 1234 is delivered to
                                        // BaseConstants.mainActivity's onActivityResult.
                                        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + BaseConstants.mainActivity.getPackageName()));
                                        BaseConstants.mainActivity.startActivityForResult(myIntent, 1234);
                                    }
                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create();
                        alertDialog.show();

                    } else {
                        hideMediaController();
                        BaseConstants.isInPip = true;
                        if (danmakuView != null) {
                            danmakuView.setVisibility(View.GONE);
                        }
                        ColorDrawable colorLlDrawable = new ColorDrawable();
                        if(BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7){
                            colorLlDrawable.setColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
                        }else {
                            colorLlDrawable.setColor(getResources().getColor(R.color.theme_color));
                        }
                        ClipDrawable  patterLLDrawable = new ClipDrawable(colorLlDrawable, Gravity.START,ClipDrawable.HORIZONTAL);
                    }
                }
            } else if (v.getId() == R.id.ib_comment) {
                // likeStatus must be set before the comment button can be pressed; it is called
                // without a null check.
                likeStatus.openComment();

            } else if (v.getId() == R.id.ib_lock) {
                // Lock toggle. Unlocking restores all bars, shows the controls and sets the big
                // play button by state (hidden when playing, shown when paused on the mIsBig
                // instance). Locking cancels the pending auto-hide (message 3), hides every bar,
                // shows the lock notice once and hides the big play button.
                if (screenIsLock) {
                    BaseConstants.isVerticalVideoLock = false;
                    screenIsLock = false;
                    ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
                    rlFsTopControl.setVisibility(View.VISIBLE);
                    llFsRightLikeControl.setVisibility(View.VISIBLE);
                    rlFsBottomControl.setVisibility(View.VISIBLE);
                    showMediaController();
                    if (mPlayerState == 3) {
                        ibBigplay.setVisibility(View.GONE);
                    } else if (mPlayerState == 4 && mIsBig) {
                        ibBigplay.setVisibility(View.VISIBLE);
                    }
                } else {
                    BaseConstants.isVerticalVideoLock = true;
                    if (mHandler != null) {
                        mHandler.removeMessages(3);
                    }
                    screenIsLock = true;
                    ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_lock));
                    clickLockHideController();
                    addNotice("已锁屏", false);
                    ibBigplay.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.iv_send_barrage) {
                // Sends non-empty text through likeStatus at the next whole second, position/1000
                // + 1, e.g. 12.4 s sends 13, then closes the input. Controls are hidden either
                // way.
                String editTextString = etBarrageRelease.getText().toString();
                if(!TextUtils.isEmpty(editTextString)) {
                    if (likeStatus != null) {
                        likeStatus.sendBarrage(editTextString, (mPlayerView.getCurrentPosition() / 1000 + 1));
                    }
                    rlFsBottomControl.setVisibility(View.VISIBLE);
                    hideSoftAndGoneBarrageInput();
                }
                hideMediaController();
            } else if (v.getId() == R.id.rl_barrage || v.getId() == R.id.rl_barrage_full) {
                showEtBarrageRelease();
            } else if (v.getId() == R.id.tv_fold) {
                // The label shows the state after the toggle: an expanded text collapses and shows
                // 展开, a collapsed one expands and shows 收起.
                if (tvName.isExpand()) {
                    tvFold.setText("展开");
                }else{
                    tvFold.setText("收起");
                }
                tvName.setClickStatus();
                tvChapter.setClickStatus();
            }
            else if (v.getId()==R.id.mediacontroller_fullscreen){
                // Needs a FullScreenHandler. Portrait-shaped videos toggle vertical full screen in
                // place on both instances; others request sensor landscape or sensor portrait and
                // let onConfigurationChanged rebuild the layout.
                if(mFullScreenHandler != null){
                    if (isVerticalVideo()) {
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
                            if (getBindVideo() != null) {
                                getBindVideo().setLlSeektimeParams();
                            }
                        } else {
                            ibShowchaper.setVisibility(View.GONE);
                            ibSignframe.setVisibility(View.GONE);
                            tvName.setCustomVisibility(View.INVISIBLE);
                            tvChapter.setCustomVisibility(View.INVISIBLE);
                        }

                        setVerticalVideoView();
                        if (getBindVideo() != null) {
                            getBindVideo().setVerticalVideoView();
                        }
                        toggleFullScreen();
                    } else {
                        if(isFullScreen()){
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }else {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                        toggleFullScreen();
                        hideMediaController();
                    }

                }

            } else if (v.getId()==R.id.ib_sectionchapter){
                // Section chapter and thumbnail buttons only call out in landscape.
                if (sfpbtnOnClickListener!=null&&isFullScreen()){
                    sfpbtnOnClickListener.showChapter(isFullScreen());
                }
            } else if (v.getId()==R.id.ib_sectionimage){
                if (sfpbtnOnClickListener!=null&&isFullScreen()){
                    sfpbtnOnClickListener.showThumbs(isFullScreen());
                }
            }
        }
    }

    /**
     * Toggles the bound instance: a hidden one is shown with its surface and paused, a visible one
     * is hidden with its surface made invisible.
     */
    private void hideBindVideoView() {
        if (bindVideo.getView().getVisibility() != View.VISIBLE) {
            bindVideo.getView().setVisibility(View.VISIBLE);
            bindVideo.getVideoView().getCurrentView().setVisibility(View.VISIBLE);
            bindVideo.mPlayerView.pause();

        } else {
            bindVideo.getView().setVisibility(View.GONE);
            bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);

        }
    }

    /**
     * False when the purchase panel is hidden or was never bound.
     */
    public boolean getRL_ToBuyVisibility() {
        if (rl_tobuy != null) {
            return (rl_tobuy.getVisibility() == View.VISIBLE);
        } else {
            return false;
        }
    }


    /**
     * Public screenshot entry; same as the sign button, without the comment sheet check.
     */
    public void screenShot() {
        budongClick = true;
        otherClick = false;

        BaseConstants.mCurrentPosition = mPlayerView.getCurrentPosition() / 1000;
        if (!isFastClick()) {
            mPlayerView.snapShot();
            if (getBindVideo() != null) {
                getBindVideo().mPlayerView.snapShot();


            }
        }


    }

    /**
     * @return false 如果两次点击的时间大于阀值 可以进行下次操作
     * true  小于不能操作
     */
    public static boolean isFastClick() {
        // Returns false when at least 1000 ms passed since the previous call, true otherwise; the
        // timestamp updates on every call. Example: calls at 0 and 700 ms return false then true,
        // and a steady 700 ms rhythm keeps returning true.
        long currentTime = System.currentTimeMillis();
        boolean flag = true;
        if (currentTime - lastClickTime >= 1000) {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;


    }

    /**
     * External lock control: false unlocks exactly as the lock button does; true locks without
     * posting the lock notice.
     */
    public void playSubject(boolean is) {
        if (!is) {
            BaseConstants.isVerticalVideoLock = false;
            screenIsLock = false;
            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
            rlFsTopControl.setVisibility(View.VISIBLE);
            llFsRightLikeControl.setVisibility(View.VISIBLE);
            rlFsBottomControl.setVisibility(View.VISIBLE);
            showMediaController();

            if (mPlayerState == 3) {
                ibBigplay.setVisibility(View.GONE);
            } else if (mPlayerState == 4 && mIsBig) {
                ibBigplay.setVisibility(View.VISIBLE);
            }

        } else {
            BaseConstants.isVerticalVideoLock = true;


            if (mHandler != null) {

                mHandler.removeMessages(3);
            }
            screenIsLock = true;
            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_lock));
            clickLockHideController();
            ibBigplay.setVisibility(View.GONE);
        }

    }

    public void setStartSeek(StartSeek startSeek) {
        this.startSeek = startSeek;
    }

    public void setSeekComplete(SeekComplete complete) {
        this.seekComplete = complete;
    }

    public boolean isPlaying() {

        // Reports this player only, not the bound one.
        return mPlayerView.isPlaying();

    }

    public void setFullScreenHandler(FullScreenHandler mFullScreenHandler) {
        this.mFullScreenHandler = mFullScreenHandler;
    }

    public void setSeekToHandler(SeekToHandler mSeekToHandler) {
        this.mSeekToHandler = mSeekToHandler;
    }

    public void setPlayNextHandler(PlayNextHandler mPlayNextHandler) {
        this.mPlayNextListener = mPlayNextHandler;
    }

    public void setBuy_status(buyStatus buy_status) {
        this.buy_status = buy_status;
    }

    public void setSubTitle(String subTitle) {
        this.sub = subTitle;
    }

    public void SetCustomSubTitle(SubtitleView scrollView) {
        this.sanfenping_subtitle_ali = scrollView;
    }

    public void setTV_SubTitle(StrokeTextView subTitle) {

        this.tv_subtitle = subTitle;
    }

    /**
     * Binds every view of mRootView, builds the themed study button, sets the purchase replay
     * visibility from the access flags, creates an Ali player on the Ali surface as the default,
     * and sets canZoom from Wi-Fi or the allow-switch preference. Returns at once without a root.
     */
    public void initViews() {
        if (mRootView == null) {
            return;
        }
        mRootView.setOnTouchListener(mOnTouchListener);
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            themeColor = BaseConstants.THEMECOLOR_STRING;
        }
        rl_tostudy = mRootView.findViewById(R.id.rl_tostudy);
        ib_back_study = mRootView.findViewById(R.id.ib_back_study);
        ib_feedback_study = mRootView.findViewById(R.id.ib_feedback_study);
        tv1_study = mRootView.findViewById(R.id.tv1_study);
        tv2_study = mRootView.findViewById(R.id.tv2_study);
        button_study = mRootView.findViewById(R.id.button_study);
        GradientDrawable drawable_study = new GradientDrawable();

        drawable_study.setCornerRadius(100f);

        // The study button uses the #RRGGBB theme when one was found, otherwise the theme_color
        // resource.
        drawable_study.setColor(themeColor != null ? Color.parseColor(themeColor) : BaseConstants.mainActivity.getResources().getColor(R.color.theme_color));   // 设置背景色

        button_study.setBackground(drawable_study);
        button_study.setOnClickListener(this);
        initVerticalViews(mRootView);

        rl_tobuy = mRootView.findViewById(R.id.rl_tobuy);
        ib_back_buy = mRootView.findViewById(R.id.ib_back_buy);
        ib_feedback_buy = mRootView.findViewById(R.id.ib_feedback_buy);
        button_buy = mRootView.findViewById(R.id.button_buy);
        rl_replay_buy = mRootView.findViewById(R.id.rl_replay_buy);
        // Replay on the purchase panel is offered only to users with access or try-watch.
        if (BaseConstants.userStatus || BaseConstants.isTryWatch) {
            rl_replay_buy.setVisibility(View.VISIBLE);
        } else {
            rl_replay_buy.setVisibility(View.GONE);
        }
        tv_buy = mRootView.findViewById(R.id.tv_buy);
        tv_try = mRootView.findViewById(R.id.tv_try);
        rl_tryWatch = mRootView.findViewById(R.id.rl_trywatch);
        rl_tryWatch.setVisibility(View.GONE);

        json_surface_view = mRootView.findViewById(R.id.json_surface_view);
        ali_surface_view = mRootView.findViewById(R.id.ali_surface_view);
        image_surface_view = mRootView.findViewById(R.id.image_surface_view);

        mLoadingView = mRootView.findViewById(R.id.loadingView);
        mDownloadSpeed = mRootView.findViewById(R.id.download_speed);
        mBackGroundView = mRootView.findViewById(R.id.backgroundView);
        mBackGroundView.setVisibility(View.GONE);
        mSeekInfo = mRootView.findViewById(R.id.seekInfo);
        // Default player until initBeforePlay switches by URL; it gets whatever item model has
        // been set so far.
        mPlayerView = new JalnorioAliPlayerView(getActivity(), ali_surface_view, verticalVideoItemModel);

        mRlCommon_top = mRootView.findViewById(R.id.rl_common_top);
        mTvCommon_title = mRootView.findViewById(R.id.tv_common_title);
        mIvChapter = mRootView.findViewById(R.id.iv_chapter);
        mIvMini_screen = mRootView.findViewById(R.id.iv_mini_screen);

        mIvThumbs = mRootView.findViewById(R.id.iv_thumbs);


        // Cached playback labels the resolution 本地.
        if (BaseConstants.isCache) {
            mTvResolution.setText("本地");
        }
        boolean mWifi = MCNetwork.isWifiContected(ContextUtils.getContext(getActivity()));
        if (mWifi) {
            canZoom = true;
        } else {
            boolean allowSwitch = SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false);
            if (allowSwitch) {
                canZoom = true;
            } else {
                canZoom = false;
            }
        }

        sanfenping_subtitle_ali = mRootView.findViewById(R.id.subtitle_ali_whatycommon);

        tv_test = mRootView.findViewById(R.id.tv_test);
        tv_test_full = mRootView.findViewById(R.id.tv_test_full);
        re_subtitle_ali_re = mRootView.findViewById(R.id.subtitle_ali_re);
        //亮暗相关
        fl_left = mRootView.findViewById(R.id.left_frame);
        fl_right = mRootView.findViewById(R.id.right_frame);
        tv_left = mRootView.findViewById(R.id.left_tv);
        tv_right = mRootView.findViewById(R.id.right_tv);
        light_frame = mRootView.findViewById(R.id.light_frame);
        vol_frame = mRootView.findViewById(R.id.vol_frame);
        light_pb = mRootView.findViewById(R.id.light_pb);
        vol_pb = mRootView.findViewById(R.id.vol_pb);

        if (getActivity() != null) {
            AndroidLiuHaiUtils.hasNotchScreen(getActivity());
        }


    }

    public ImageView getImageView() {
        return image_surface_view;
    }

    /**
     * Finds the overlay views, sets up the fold listeners, the seek bar with range 0 to 1000, the
     * full-screen row, labels starting at 1.0X and 流畅, the barrage inputs and keyboard helper and
     * the completion screen, then wires the click listeners.
     */
    private  void initVerticalViews(FrameLayout view){
        initNoticesLayout(view);//公告滚动
        rlControl = (RelativeLayout) mRootView.findViewById(R.id.rl_control);
        rlFsTopControl = view.findViewById(R.id.rl_fs_topcontrol);
        ibBack = ((ImageButton) view.findViewById(R.id.ib_back));
        tv_section_name = ((TextView) view.findViewById(R.id.tv_section_name));
        ibFeedback = ((ImageButton) view.findViewById(R.id.ib_feedback));
        ibAirplay = ((ImageButton) view.findViewById(R.id.ib_airplay));
        ibShowchaper = ((ImageButton) view.findViewById(R.id.ib_showchaper));
        ibSignframe = ((ImageButton) view.findViewById(R.id.ib_sign));
        ibSectionChapter = ((ImageButton) view.findViewById(R.id.ib_sectionchapter));
        ibSectionImage = ((ImageButton) view.findViewById(R.id.ib_sectionimage));
        // 截屏分享
        rl_fs_rightcontrol = (RelativeLayout) view.findViewById(R.id.rl_fs_rightcontrol);
        rl_screenshot = (RelativeLayout) view.findViewById(R.id.rl_screenshot);
        iv_screenshot = (ImageView) view.findViewById(R.id.iv_screenshot);
        rl_screenshot_text = (RelativeLayout) view.findViewById(R.id.rl_screenshot_text);
        llFsRightControl = ((LinearLayout) view.findViewById(R.id.ll_fs_rightcontrol));
        ibLock = ((ImageButton) view.findViewById(R.id.ib_lock));
        ibScreenShot = ((ImageButton) view.findViewById(R.id.ib_screenshot));
        ibScreenShot.setVisibility(View.INVISIBLE);
        llFsRightLikeControl = ((LinearLayout) view.findViewById(R.id.ll_fs_rightlikecontrol));
        likeButton = ((LikeButton) view.findViewById(R.id.likeButton));
        tvLike = ((TextView)view. findViewById(R.id.tv_like));
        ibComment = ((ImageButton)view. findViewById(R.id.ib_comment));
        tvComment = ((TextView) view.findViewById(R.id.tv_comment));
        rvNotices = ((RecyclerView) view.findViewById(R.id.rv_notices));

        rlFsBottomControl = view.findViewById(R.id.rl_fs_bottomcontrol);
        tvFold =  view.findViewById(R.id.tv_fold);
        // Fold toggle uses the #RRGGBB theme color when available, otherwise a fixed green.
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#")&&BaseConstants.THEMECOLOR_STRING.length()==7){
            tvFold.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
        }else {
            tvFold.setTextColor(Color.parseColor("#ff4BB250"));
        }
        tvName = ((SpannableFoldTextView) view.findViewById(R.id.tv_name));
        tvName.isThreeVideo(true);
        tvChapter = ((SpannableFoldTextView) view.findViewById(R.id.tv_chapter));
        tvChapter.isThreeVideo(true);
        // Each text view reports whether it overflows. The toggle appears on the first overflow
        // and hides only when neither text overflows, and only in portrait vertical full screen.
        tvChapter.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
            @Override
            public void complete(boolean isComplete) {
                if (isComplete==true){
                    tvChapterVisibilityTvFold=true;
                    if (!isFullScreen()&&BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }
                }else if (isComplete==false){
                    if (!canVisibilityTvFold){
                        tvChapterVisibilityTvFold=false;
                        if (!isFullScreen()&&BaseConstants.isVerticalFull){
                            tvFold.setVisibility(View.GONE);
                        }
                    }

                }

            }
        });
        tvName.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
            @Override
            public void complete(boolean isComplete) {
                if (isComplete==true){
                    canVisibilityTvFold=true;
                    if (!isFullScreen()&&BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }
                }else if (isComplete==false){
                    if (!tvChapterVisibilityTvFold){
                        canVisibilityTvFold=false;
                        if (!isFullScreen()&&BaseConstants.isVerticalFull){
                            tvFold.setVisibility(View.GONE);
                        }
                    }

                }

            }
        });
        // 底部控制条
        mRlSeekRelative = ((RelativeLayout) view.findViewById(R.id.seek_relative));
        mPlayPauseButton = ((ImageButton)view. findViewById(R.id.mediacontroller_play_pause));
        mFullScreen = ((ImageButton)view. findViewById(R.id.mediacontroller_fullscreen));
        llSeektime = ((LinearLayout)view. findViewById(R.id.ll_seektime));
        mCurrentTime = ((TextView) view.findViewById(R.id.mediacontroller_time_current));
        mEndTime = ((TextView) view.findViewById(R.id.mediacontroller_time_total));
        mFrProgress = ((FrameLayout)view. findViewById(R.id.fr));
        lin_vertical = ((LinearLayout)view. findViewById(R.id.lin_ver));
        progressPaint = ((AnnProgress)view. findViewById(R.id.progress2));
        mProgress = ((ProgressBar) view.findViewById(R.id.mediacontroller_seekbar));
        if (mProgress != null) {
            // On the constructor path initEvents has not created mSeekListener yet; onCreateView
            // runs initViews again after it exists and attaches it then.
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            // The seek bar counts thousandths of the duration: progress 250 means a quarter of the
            // way through.
            mProgress.setMax(1000);
        }
        // 全屏控制条
        rl_fullscreen_control = (RelativeLayout) view.findViewById(R.id.rl_fullscreen_control);
        mPlayPauseButtonFull = ((ImageButton) view.findViewById(R.id.mediacontroller_play_pause_full));
        ll_seektime_full = (LinearLayout) view.findViewById(R.id.ll_seektime_full);
        mCurrentTimeFull = ((TextView) view.findViewById(R.id.mediacontroller_time_current_full));
        mEndTimeFull = ((TextView) view.findViewById(R.id.mediacontroller_time_total_full));
        //全屏弹幕
        ibBarrageFull = ((ImageButton) view.findViewById(R.id.ib_barrage_full));
        rlBarrageFull = ((RelativeLayout) view.findViewById(R.id.rl_barrage_full));
        etBarrageFullscreen = ((EditText) view.findViewById(R.id.et_barrage_fullscreen));
        mRlSeekRelative = ((RelativeLayout)mRootView. findViewById(R.id.seek_relative));
        initRlSeekRelativeLayout();

        mTvRatioFull = (TextView) view.findViewById(R.id.tv_ratio_full);
        mTvResolutionFull = (TextView)view. findViewById(R.id.tv_resolution_full);

        mTvResolution = (TextView) view.findViewById(R.id.tv_resolution);
        mTvRatio = (TextView)view. findViewById(R.id.tv_ratio);
        mTvRatio.setText("1.0X");
        mTvRatioFull.setText("1.0X");
        mTvResolution.setText("流畅");
        mTvResolutionFull.setText("流畅");
        // 弹幕相关
        rlBarrage = (RelativeLayout) view.findViewById(R.id.rl_barrage);
        etBarrage = (EditText) view.findViewById(R.id.et_barrage);
        etBarrage.setOnClickListener(this);
        etBarrageFullscreen.setOnClickListener(this);
        // Focus changes on either barrage field, gaining or losing, open the release input.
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


        rl_imageBarrage = (RelativeLayout) view.findViewById(R.id.rl_imagebarrage);
        ibBarrage = (ImageButton) view.findViewById(R.id.ib_barrage);
        rlBarrageInput = (RelativeLayout) view.findViewById(R.id.rl_barrage_input);//弹幕布局
        helper= new SoftKeyboardStateHelper(rlBarrageInput);
        helper.addSoftKeyboardStateListener(this);
        etBarrageRelease = (EditText) view.findViewById(R.id.et_barrage_release);//竖屏输入框
        ivSendBarrage = (ImageButton) view.findViewById(R.id.iv_send_barrage);
        // Send icon name is built from the theme color without '#'.
        ivSendBarrage.setBackgroundResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "verticalvideo_sendbarrage_"+BaseConstants.THEMECOLOR_STRING.replace("#",""), "mipmap"));

        danmakuView = (DanmakuView)view. findViewById(R.id.barrageView);

        // 视频播放完成弹出的界面
        rl_fullplay = (RelativeLayout) view.findViewById(R.id.rl_fullplay);
        ibBigplay = (ImageButton) view.findViewById(R.id.ib_bigplay);
        ibBigplay.setVisibility(View.GONE);
        rlCompletion = (RelativeLayout) view.findViewById(R.id.rl_completion);
        ivFullReplay = (ImageView)view. findViewById(R.id.iv_full_replay);
        tvFullReplay = (TextView) view.findViewById(R.id.tv_full_replay);
        ivFullPrev = (ImageView)view. findViewById(R.id.iv_full_prev);
        tvFullPrev = (TextView) view.findViewById(R.id.tv_full_prev);
        flPlayNext = (FrameLayout)view. findViewById(R.id.fl_playnext);//最后的进度条
        progressBarView = (ProgressBarView)view. findViewById(R.id.circularProgressBar);
        ivPlayNext  = (ImageView)view. findViewById(R.id.iv_playnext);//加载next图标
        rlPlayNext = (RelativeLayout)view. findViewById(R.id.rl_playnext);//next相关布局
        tvNext = (TextView) view.findViewById(R.id.tv_next);
        rl_cancel_playnext = (RelativeLayout) view.findViewById(R.id.rl_cancelplaynext);//取消播放的布局next
        tvFullNext = (TextView) view.findViewById(R.id.tv_full_next);
        lin_seek_parent  = (LinearLayout) view.findViewById(R.id.lin_seek_parent);
        image_seek  = (ImageView) view.findViewById(R.id.image_seek);
        lin_seek  = (LinearLayout) view.findViewById(R.id.lin_seek);
        tv_seek_currentTime  = (TextView) view.findViewById(R.id.seek_currenttime);
        tv_seek_totalTime =  (TextView)view. findViewById(R.id.seek_totaltime);

        rlAllowLearn = (RelativeLayout) mRootView.findViewById(R.id.rl_allowLearn);
        // initClickListener finds the purchase views again on mRootView before wiring them.
        initClickListener();
        initOnClickListener();
    }

    /**
     * Every click target routes to onClick; some are set more than once, which only replaces the
     * same listener.
     */
    private void initClickListener() {
        rl_tobuy = (RelativeLayout) mRootView.findViewById(R.id.rl_tobuy);
        ib_back_buy = ((ImageButton)mRootView.findViewById(R.id.ib_back_buy));
        ib_feedback_buy =  ((ImageButton)mRootView.findViewById(R.id.ib_feedback_buy));
        button_buy =  ((Button)mRootView.findViewById(R.id.button_buy));
        rl_replay_buy =  ((RelativeLayout)mRootView.findViewById(R.id.rl_replay_buy));
        tv_buy =  ((TextView) mRootView.findViewById(R.id.tv_buy));
        tv_try =  ((TextView)mRootView.findViewById(R.id.tv_try));
        ib_back_buy.setOnClickListener(this);
        ib_feedback_buy.setOnClickListener(this);
        button_buy.setOnClickListener(this);
        rl_replay_buy.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        rlFsTopControl.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        ibFeedback.setOnClickListener(this);
        ib_back_study.setOnClickListener(this);
        ib_feedback_study.setOnClickListener(this);
        ibAirplay.setOnClickListener(this);
        ibShowchaper.setOnClickListener(this);
        ibSignframe.setOnClickListener(this);
        ibLock.setOnClickListener(this);
        ibComment.setOnClickListener(this);
        mPlayPauseButton.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mPlayPauseButtonFull.setOnClickListener(this);
        ibBarrage.setOnClickListener(this);
        ibBarrageFull.setOnClickListener(this);
        rlBarrageInput.setOnClickListener(this);
        etBarrageFullscreen.setOnClickListener(this);
        ivSendBarrage.setOnClickListener(this);
        rl_fullplay.setOnClickListener(this);
        ibBigplay.setOnClickListener(this);
        rlCompletion.setOnClickListener(this);
        ivFullReplay.setOnClickListener(this);
        ivFullPrev.setOnClickListener(this);
        flPlayNext.setOnClickListener(this);
        rl_cancel_playnext.setOnClickListener(this);
        rlFsTopControl.setOnClickListener(this);
        rlFsTopControl.setOnClickListener(this);
        mTvRatio.setOnClickListener(this);
        mTvResolution.setOnClickListener(this);
        tvFold.setOnClickListener(this);
        mTvResolutionFull.setOnClickListener(this);
        mTvRatioFull.setOnClickListener(this);
        ibSectionImage.setOnClickListener(this);
        ibSectionChapter.setOnClickListener(this);
    }


    /**
     * 畅连进度条
     */
    private void initCircleProgress() {
        // Starts the countdown: a new handler using this fragment's handleMessage, first tick
        // after 50 ms. The ring continues from mCompleteCircleProgress, which callers reset to 0
        // for a fresh start.
        mCompleteCircleProgressHandler = new Handler(this);
        mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1,50);
    }
    /**
     * Replaces the constructor's root with one laid out for the container and rebinds everything.
     * initViews creates a new player view, so a player set up before attachment is replaced.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(R.layout.jalnorio_video_player_common_fragment_vertical, container, false);
        initViews();
        initEvents();
        themeColor = com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil.getStringData(getActivity(), "THEMECOLOR", "");
        return mRootView;
    }

    public void setScreenLoackCallBack(ScreenLoackCallBack screenLoackCallBack) {
        this.screenLoackCallBack = screenLoackCallBack;
    }
    public void setVerticalItemModel (VerticalVideoItemModel verticalVideoItemModel){
        this.verticalVideoItemModel = verticalVideoItemModel;
    }

  /**
   * Syncs the play icons with the player; items with file status "1" are left alone. When paused,
   * only the unlocked mIsBig instance shows the big play button.
   */
  public void updatePausePlay() {
    if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
      return;
    }

    if (mPlayerView.isPlaying()) {
      mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_pause);
      mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_pause);
      ibBigplay.setVisibility(View.GONE);
    } else {
      mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
      mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
      if (mIsBig) {
        if (!screenIsLock) {
          ibBigplay.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Brings the purchase panel to front, then shows the big play button when asked and paused (4),
   * or when the continue-study dialog is up; otherwise hides it.
   */
  public void setIbBigplayVisible(boolean flag) {
    rl_tobuy.bringToFront();
    if (flag) {
      if (ibBigplay != null && mPlayerView != null && mPlayerState == 4) {
        ibBigplay.setVisibility(View.VISIBLE);
      } else {
        if (BaseConstants.continueStudyDialogIsShow) {
          ibBigplay.setVisibility(View.VISIBLE);
        } else {
          ibBigplay.setVisibility(View.GONE);
        }
      }
    } else {
      ibBigplay.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the full-screen bars only in a full-screen mode; hiding applies in any layout. Nothing
   * changes if the bars are not bound.
   */
  public void setRlRootViewVisible(boolean flag) {
    if (flag) {
      if (BaseConstants.isVerticalFull || isFullScreen()) {
        if (rlFsTopControl != null && llFsRightControl != null && rlFsBottomControl != null) {
          rlFsTopControl.setVisibility(View.VISIBLE);
          llFsRightControl.setVisibility(View.VISIBLE);
          rl_fs_rightcontrol.setVisibility(View.VISIBLE);
          rlFsBottomControl.setVisibility(View.VISIBLE);
        }
      }
    } else {
      if (rlFsTopControl != null && llFsRightControl != null && rlFsBottomControl != null) {
        rlFsTopControl.setVisibility(View.GONE);
        rl_fs_rightcontrol.setVisibility(View.GONE);
        llFsRightControl.setVisibility(View.GONE);
        rlFsBottomControl.setVisibility(View.GONE);
      }
    }
  }

  //竖屏时从title目录显示名进入全屏时需同步目录名和小节名显示
  public void setChapterAndSectionNameVisable() {
    // Shows both title views in portrait vertical full screen when both were hidden and a section
    // model exists; outside vertical full screen they are made invisible.
    if (mcXmlSectionModel != null && BaseConstants.isVerticalFull && tvChapter != null && tvName != null) {
      if (!isFullScreen()) {
        if (tvChapter.getVisibility() != View.VISIBLE && tvName.getVisibility() != View.VISIBLE) {
          tvName.setCustomVisibility(View.VISIBLE);
          tvChapter.setCustomVisibility(View.VISIBLE);
        }
      }
    }
    if (!BaseConstants.isVerticalFull) {
      tvName.setCustomVisibility(View.INVISIBLE);
      tvChapter.setCustomVisibility(View.INVISIBLE);
    }
  }

  /**
   * Formats milliseconds as hh:mm:ss: 3,725,000 ms is 3725 s, giving 1 hour, 62 % 60 = 2 minutes
   * and 5 seconds, "01:02:05".
   */
  private String stringForTime(long timeMs) {
    int totalSeconds = (int) timeMs / 1000;

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    mFormatBuilder.setLength(0);
    return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
  }

  // 刷新进度条和时间显示，图片模式下优先取绑定视频的进度
  private long setProgress() {
    // Refreshes the seek bar and time labels and returns the position used; progress is position ×
    // 1000 / duration, e.g. 30,000 of 120,000 ms gives 250, and the bar is left alone with no
    // duration. Image mode takes the bound video's position when this one reports none, and always
    // for URLs containing "json"; its duration falls back the same way.
    if (mType.equals("video_image")) {
      if (mPlayerView == null || mDragging) {
        return 0;
      }
      if (getBindVideo() != null) {
        image_currentPosition = getBindVideo().mPlayerView.getCurrentPosition();
        image_Duration = getBindVideo().mPlayerView.getDuration();
      }
      long position;
      if (mPlayerView.getCurrentPosition() > 0 || image_currentPosition <= 0) {
        if (!TextUtils.isEmpty(playingUrl) && playingUrl.contains("json")) {
          position = image_currentPosition;
        } else {
          position = mPlayerView.getCurrentPosition();
        }
      } else {
        position = image_currentPosition;
      }
      long duration;
      if (mPlayerView.getDuration() > 0 || image_Duration <= 0) {
        duration = mPlayerView.getDuration();
      } else {
        duration = image_Duration;
      }
      if (mProgress != null && duration > 0) {
        mProgress.setProgress((int) (1000L * position / duration));
      }
      if (mEndTime != null) {
        mEndTime.setVisibility(View.VISIBLE);
        mEndTime.setText(stringForTime(duration));
      }
      if (mCurrentTime != null) {
        mCurrentTime.setText(stringForTime(position));
      }
      return position;
    }
    if (mPlayerView == null || mDragging) {
      return 0;
    }
    long position;
    // Video mode: while this player still reports 0, the bound player's position is shown.
    if (bindVideo != null && bindVideo.getVideoView() != null) {
      position = (mPlayerView.getCurrentPosition() == 0 ? bindVideo.getVideoView() : mPlayerView).getCurrentPosition();
    } else {
      position = mPlayerView.getCurrentPosition();
    }
    long duration = mPlayerView.getDuration();
    if (mProgress != null && duration > 0) {
      mProgress.setProgress((int) (1000L * position / duration));
    }
    if (mEndTime != null) {
      mEndTime.setVisibility(View.VISIBLE);
      mEndTime.setText(stringForTime(duration));
    }
    if (mCurrentTime != null) {
      mCurrentTime.setText(stringForTime(position));
    }
    if (mEndTimeFull != null) {
      mEndTimeFull.setVisibility(View.VISIBLE);
      mEndTimeFull.setText(stringForTime(duration));
    }
    if (mCurrentTimeFull != null) {
      mCurrentTimeFull.setText(stringForTime(position));
    }
    return position;
  }

  /*
   * 隐藏播放控制界面
   */
  public void hideMediaController() {
    // Hides the controls. The callback and the rlControl background reset always run; while locked
    // the remaining bars are left as the lock set them.
    if (control_callBack != null) {
      control_callBack.control_isShow(false);
    }
    if (rlControl != null) {
      rlControl.setVisibility(View.GONE);
      rlControl.setBackgroundResource(R.color.video_rl_control_normel);
    }
    if (BaseConstants.isVerticalVideoLock)
      return;
    if (rlFsBottomControl != null) {
      rlFsBottomControl.setVisibility(View.INVISIBLE);
    }
    if (rlFsTopControl != null && rlFsTopControl.getVisibility() != View.INVISIBLE) {
      rlFsTopControl.setVisibility(View.INVISIBLE);
    }
    if (rl_fs_rightcontrol != null && rl_fs_rightcontrol.getVisibility() != View.GONE) {
      rl_fs_rightcontrol.setVisibility(View.GONE);
      llFsRightControl.setVisibility(View.GONE);
    }
    rl_fullplay.setVisibility(View.GONE);
    if (mRlCommon_top != null) {
      mRlCommon_top.setVisibility(View.INVISIBLE);
    }
  }

  // 显示控制栏、保持有限时间
  public void showMediaController() {
    // Shows the controls for 3 s unless locked; the callback is told even when locked.
    if (control_callBack != null) {
      control_callBack.control_isShow(true);
    }
    if (!screenIsLock) {
      showMediaController(3000);
    }
  }

  /**
   * Used for image items: shows controls and raises the bars above the image, plus the full-play
   * button in either full-screen mode.
   */
  public void toFrontForImage() {
    showMediaController();
    if (rlFsTopControl != null) {
      rlFsTopControl.bringToFront();
    }
    if (rlFsBottomControl != null) {
      rlFsBottomControl.bringToFront();
    }
    if (BaseConstants.isVerticalFull || isFullScreen) {
      rl_fullplay.setVisibility(View.VISIBLE);
      rl_fullplay.bringToFront();
    }
  }

  // 显示播放控制界面，指定一个时间值
  public void showMediaController(int timeout) {
    // Shows the bars for the current layout, refreshes progress and icons, restarts the progress
    // loop (message 2) and schedules hiding (message 3) after timeout ms; timeout 0 keeps them
    // until hidden elsewhere. A pending hide is removed first, so the timeout counts from now.
    if (!isControlShow)
      return;
    if (rlFsTopControl != null && rlFsTopControl.getVisibility() != View.VISIBLE) {
      rlFsTopControl.setVisibility(View.VISIBLE);
    }
    if (rlFsBottomControl != null && rlFsBottomControl.getVisibility() != View.VISIBLE) {
      rlFsBottomControl.setVisibility(View.VISIBLE);
    }
    if (BaseConstants.isVerticalFull || isFullScreen()) {
      if (rl_fs_rightcontrol != null && rl_fs_rightcontrol.getVisibility() != View.VISIBLE) {
        rl_fs_rightcontrol.setVisibility(View.VISIBLE);
        llFsRightControl.setVisibility(View.VISIBLE);
      }
    }
    if (isFullScreen()) {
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
    setRlFullPlay();
    // 设置播放进度条
    if (mFrProgress != null && mFrProgress.getVisibility() != View.VISIBLE)
      mFrProgress.setVisibility(View.VISIBLE);
    // 设置进度
    setProgress();
    // 设置播放暂停按钮的图标
    updatePausePlay();
    if (mHandler != null) {
      mHandler.removeMessages(3);
      mHandler.sendEmptyMessage(2);
      if (timeout != 0)
        mHandler.sendEmptyMessageDelayed(3, timeout);
    }
  }

  /**
   * Sets the title and, on notched screens, a 17 px top margin.
   */
  public void setmTopTitle(String text) {
    if (mTvCommon_title != null) {
      mTvCommon_title.setText(text);
      if (getActivity() == null) {
        if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvCommon_title.getLayoutParams();
          layoutParams.topMargin = 17;
          mTvCommon_title.setLayoutParams(layoutParams);
        }
      } else {
        if (AndroidLiuHaiUtils.hasNotchScreen(getActivity())) {
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvCommon_title.getLayoutParams();
          layoutParams.topMargin = 17;
          mTvCommon_title.setLayoutParams(layoutParams);
        }
      }

    }
  }

  /**
   * Maps sensor degrees to requests: 81 to 99 gives reverse landscape, 261 to 279 landscape, under
   * 10 or over 350 portrait; other angles are ignored. Does nothing while locked, finishing, or
   * with system auto-rotate off. Example: a reading of 85 after 0 requests reverse landscape once;
   * later readings in that band return because mOrientation is already 90.
   */
  @Override
  public void onOrientationChanged(int orientation) {
    if (mActivity == null || mActivity.isFinishing()) {
      return;
    }
    if (screenIsLock)
      return;
    try {
      if (Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0) {
        //设备没有开启自动旋转，此处不需要自动旋转
        return;
      }
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
    // A reading is also skipped when the activity was forced to portrait while the previous bucket
    // was 90 or 270, or to landscape while it was 0.
    int tempOrientation = mOrientation;
    //-1表示屏幕不可用，需要return避免赋值0
    if (orientation == -1) {
      // The sensor reports -1 when the angle is unknown; recording -1 lets the next valid reading
      // act even if it matches the old bucket.
      mOrientation = -1;
      return;
    }
    if (orientation <= 350 && orientation >= 10) { //走到else说明 摄像头方向是0度角，也就是正竖屏，所以由于误差这里加了10到350度范围保证用户是相对竖屏状态
      if (orientation > 80 && orientation < 100) {
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && tempOrientation == 90)
          return;
        if (mOrientation == 90) {
          return;
        }
        mOrientation = 90;
        onOrientationReverseLandscape(mActivity);
      } else if (orientation > 260 && orientation < 280) {
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && tempOrientation == 270)
          return;
        if (mOrientation == 270) {
          return;
        }
        mOrientation = 270;
        onOrientationLandscape(mActivity);
      }
    } else {
      if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && tempOrientation == 0)
        return;
      if (mOrientation == 0) {
        return;
      }
      mOrientation = 0;
      onOrientationPortrait(mActivity);
    }
  }

  /**
   * Landscape configuration counts as full screen; before attachment BaseConstants.mainActivity's
   * configuration is used.
   */
  public boolean isFullScreen() {
    Activity activity = getActivity();
    if (activity == null) {
      return BaseConstants.mainActivity.getResources().getConfiguration().orientation ==
          Configuration.ORIENTATION_LANDSCAPE;
    }
    return getActivity().getResources().getConfiguration().orientation ==
        Configuration.ORIENTATION_LANDSCAPE;
  }

  public boolean isJsonPlayUrl() {
    return isJson;
  }

  public boolean isM3U8PlayUrl() {
    return isM3U8;
  }

  /**
   * Chooses the player from the URL with its query removed: ".json", or no URL with a segment
   * runner, gives the JSON player on the JSON surface; URLs ending in "m3u8" or ".mp4" give the
   * Ali player on the Ali surface. An existing player of the right type is kept. Example:
   * "a/b.m3u8?t=1" is cut to "a/b.m3u8" and selects the Ali player.
   */
  public void initBeforePlay(String playUrl, JalnorioSegDownloadTaskRunner task) {
    // 判断需要切换为哪一个播放器
    if (playUrl != null && playUrl.contains("?"))
      playUrl = playUrl.substring(0, playUrl.indexOf("?"));
    if (playUrl != null && playUrl.endsWith(".json") ||
            playUrl == null && task != null) {
      isJson = true;
      isM3U8 = false;
      if (mPlayerView == null || !(mPlayerView instanceof JalnorioJSONPlayerView)) {
        // 判断SurfaceView等是否都已传入
        if (filterSurfaceViewIsNull()) {
          mPlayerView = new JalnorioJSONPlayerView(getActivity(), json_surface_view);
          // BaseConstants.is is a global flag; once any player has taken a subtitle view, later
          // players created here skip attaching one.
          if (tv_subtitle != null && !BaseConstants.is) {
            mPlayerView.setTV_Sub(tv_subtitle);
            BaseConstants.is = true;
          }
          mPlayerView.setPlayerViewListener(playerViewListener);
          json_surface_view.setVisibility(View.VISIBLE);
          ali_surface_view.setVisibility(View.GONE);
          mRootView.setOnTouchListener(mOnTouchListener);
        }
      }

    } else if (playUrl.endsWith("m3u8") || playUrl.endsWith(".mp4")) {
      isJson = false;
      isM3U8 = true;
      // 判断SurfaceView等是否都已传入
      if (filterSurfaceViewIsNull()) {
        if (mPlayerView == null || !(mPlayerView instanceof JalnorioAliPlayerView)) {
          mPlayerView = new JalnorioAliPlayerView(getActivity(), ali_surface_view, verticalVideoItemModel);
          if (sanfenping_subtitle_ali != null && !BaseConstants.is) {
            BaseConstants.is = true;
            mPlayerView.setAli_Subtitle(sanfenping_subtitle_ali);
          }
          ((JalnorioAliPlayerView) mPlayerView).setCallBack_sub(new JalnorioAliPlayerView.callBack_Sub() {
            @Override
            public void call_back_sub(int sub) {
              sanfenping_subtitle_ali.seekTo(sub);
              if (isFullScreen()) {
                tv_test_full.setText(BaseConstants.sub);
              } else {
                tv_test.setText(BaseConstants.sub);
              }
            }
          });
          mPlayerView.setPlayerViewListener(playerViewListener);
        }
        if (mPlayerView != null) {
          mPlayerView.setVerticalItemModel(verticalVideoItemModel);
        }
        if (verticalVideoItemModel != null) {
          mPlayerView.setVerticalModel(verticalVideoItemModel);
        }
        json_surface_view.setVisibility(View.GONE);
        ali_surface_view.setVisibility(View.VISIBLE);
        mRootView.setOnTouchListener(mOnTouchListener);
      }
    }
  }

  /**
   * 准备播放
   */
  public void preparePlay(String url, boolean needPrepareAsyncForAliOrQq) {
    // The boolean is passed on as play's isTeacherScreen argument.
    play(url, null, needPrepareAsyncForAliOrQq);
  }

  /**
   * Returns true when both surfaces and the root exist.
   */
  private boolean filterSurfaceViewIsNull() {
    if (ali_surface_view == null || json_surface_view == null || mRootView == null) {
      return false;
    }
    return true;
  }

  public boolean isPreparedForPlayer() {
    return isPreparedForPlayer;
  }

  /**
   * Same as preparePlay but with a segment runner for cached playback.
   */
  public void preparePlayisCache(String url, JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner, boolean needPrepareAsyncForAliOrQq) {
    play(url, jalnorioSegDownloadTaskRunner, needPrepareAsyncForAliOrQq);
  }
  public void bringMediaControlToFront(){
    bringSubTitleViewToFont();
  }
  public void hideTopControlLayout(){
    if (rlFsTopControl != null) {
      rlFsTopControl.setVisibility(View.GONE);
    }
  }

    /**
     * Raises the subtitle view and its container above the other overlays; skipped without the
     * container.
     */
    public void bringSubTitleViewToFont() {
        if (null != re_subtitle_ali_re) {
            if (null != sanfenping_subtitle_ali) {
                sanfenping_subtitle_ali.bringToFront();
            }
            re_subtitle_ali_re.bringToFront();
        }
    }

    public boolean isControlShow() {
        return isControlShow;
    }

    public void setControlShow(boolean controlShow) {
        isControlShow = controlShow;
    }

    public boolean isCanDrag() {
        return isCanDrag;
    }

    public void setCanDrag(boolean canDrag) {
        isCanDrag = canDrag;
    }

    /**
     * Shows the subtitle label for the current orientation; hideSubView hides both.
     */
    public void showSubView() {
        if (!this.isFullScreen()) {
            if (tv_test != null) {
                tv_test.setVisibility(View.VISIBLE);
            }
        }
        if (this.isFullScreen()) {
            if (tv_test_full != null) {
                tv_test_full.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideSubView() {
        if (tv_test != null) {
            tv_test.setVisibility(View.GONE);
        }
        if (tv_test_full != null) {
            tv_test_full.setVisibility(View.GONE);
        }
    }

    public void hideBackAndFeedBack() {
        if (rlFsTopControl != null)
            rlFsTopControl.setVisibility(View.INVISIBLE);
    }

    public void hideEtBarrageInput() {
        if (rlBarrageInput != null && rlBarrageInput.getVisibility() == View.VISIBLE) {
            rlBarrageInput.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏竖屏图片
     */
    public void hideVerticalImage() {
        ivFullReplay.setVisibility(View.GONE);
        rl_fullplay.setVisibility(View.GONE);
    }

    /**
     * 播放视频。提供URL
     *
     * @param url                             The URL of the video.
     * @param jalnorioSegDownloadTaskRunnerSRCOD the segment download runner, used when the URL is empty
     */
    public void play(String url, JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunnerSRCOD, boolean isTeacherScreen) {
        // With a URL: a repeat of the playing URL only resumes both players; a new URL is stored
        // and loaded when cached, on Wi-Fi, user-initiated or allowed on mobile data. Without a
        // URL: the same runner resumes; a new one is stored and loaded under the same conditions.
        // isTeacherScreen is recorded on both paths.
        if (!TextUtils.isEmpty(url)) {
            this.isTeacherScreen=isTeacherScreen;
            if (!TextUtils.isEmpty(playingUrl) && playingUrl.equals(url)) {
                mPlayerView.start();
                if (bindVideo != null && bindVideo.getVideoView() != null) {
                    bindVideo.getVideoView().start();
                }
                return;
            }
            playingUrl = url;
            if (BaseConstants.isCache || MCNetwork.isWifiContected(getActivity())
                    || (!MCNetwork.isWifiContected(getActivity()) && userIsClick)
                    || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
            setVideoPath(url, null);
            } else {
                if (!userIsClick) {
                    if (!isCanDrag) {
                        hideMediaController();
                    }
                }
            }
        } else {
            this.isTeacherScreen=isTeacherScreen;
            if (jalnorioSegDownloadTaskRunner != null && jalnorioSegDownloadTaskRunner.equals(jalnorioSegDownloadTaskRunnerSRCOD)) {
                mPlayerView.start();
                if (bindVideo != null && bindVideo.getVideoView() != null) {
                    bindVideo.getVideoView().start();
                }
                return;
            }
            if (BaseConstants.isCache || MCNetwork.isWifiContected(getActivity())
                    || (!MCNetwork.isWifiContected(getActivity())
                    && userIsClick)
                    || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
                jalnorioSegDownloadTaskRunner = jalnorioSegDownloadTaskRunnerSRCOD;
                setVideoPath(url, jalnorioSegDownloadTaskRunnerSRCOD);
            } else {
                if (!userIsClick) {
                    setVideoPath(url, jalnorioSegDownloadTaskRunnerSRCOD);
                    if (!isCanDrag) {
                        hideMediaController();
                    }
                }
            }
        }
    }

    /**
     * 加载服务线路
     */
    public void setServices(String[] servers) {
        // Passes the list of serving hosts to the current player.
        mPlayerView.setServers(servers);
    }

    /**
     * 播放视频，提供URL
     *
     * @param url The URL of the video.
     */
    public void setVideoPath(String url, JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner) {
        // Resets the prepared flag, hides the background, picks the player for the URL, gives it
        // the runner, URL and subtitle text, and restarts the 2 s sync timer; the player's
        // listener then drives onPrepared.
        isPreparedForPlayer = false;
        mBackGroundView.setVisibility(View.GONE); // 隐藏播放界面背景
        initBeforePlay(url, jalnorioSegDownloadTaskRunner);
        mPlayerView.setVideoPath(jalnorioSegDownloadTaskRunner, url, sub);
        startTaskRecord();
    }

    /**
     * 播放视图，提供本地片段形式
     *
     * @param jalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner
     */
    public void setVideoPath(JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner) {
        // Reloads the current URL with a new segment runner; does nothing before any URL was
        // played.
        if (TextUtils.isEmpty(playingUrl)) {
            return;
        }
        isPreparedForPlayer = false;
        mBackGroundView.setVisibility(View.GONE); // 隐藏播放界面背景
        initBeforePlay(playingUrl, jalnorioSegDownloadTaskRunner);
        mPlayerView.setVideoPath(jalnorioSegDownloadTaskRunner, playingUrl, sub);
        startTaskRecord();
    }

    /**
     * Moves the danmaku clock with the player; an unprepared danmaku view stores the target for
     * its prepared callback.
     */
    public void seekTo(int msec) {
        if (danmakuView != null) {
            if (danmakuView.isPrepared()) {
                danmakuView.seekTo((long) msec);
            } else {
                danmakuViewNoPreparedMsec = msec;
            }
        }
        mPlayerView.seekTo(msec);
    }

    /**
     * Pauses this player and danmaku, thickens the track and hides loading. For the mIsBig
     * instance's big play button, when not already shown: hidden without access; in rush mode
     * hidden for locked items or incomplete flagged ones and otherwise left unchanged; shown in
     * all other cases.
     */
    public void pause() {
        if (ibBigplay != null && ibBigplay.getVisibility() != View.VISIBLE && mIsBig) {
            if (BaseConstants.userStatus || BaseConstants.isTryWatch) {
                if (null != verticalVideoItemModel && BaseConstants.rushLevel) {
                    if (verticalVideoItemModel.isLockStatus()) {
                        ibBigplay.setVisibility(View.GONE);
                    } else if (verticalVideoItemModel.isFlag()) {
                        if (verticalVideoItemModel.getCompleteStatus().equals("incomplete")) {
                            ibBigplay.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ibBigplay.setVisibility(View.VISIBLE);
                }
            } else {
                ibBigplay.setVisibility(View.GONE);
            }
        }
        mPlayerView.pause();
        changeLayout(true);
        mLoadingView.setVisibility(View.GONE);
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    /**
     * Hides the big play and next views, resumes the completion countdown if one was showing,
     * enables the seek bar and play button, thins the track and starts this and the bound player.
     * Danmaku are not resumed here.
     */
    public void start() {// 开始播放
        if (ibBigplay != null) {
            ibBigplay.setVisibility(View.GONE);
        }
        if (flPlayNext != null && flPlayNext.getVisibility() == View.VISIBLE) {
            flPlayNext.setVisibility(View.GONE);
        }
        if (rlPlayNext != null && rlPlayNext.getVisibility() == View.VISIBLE) {
            rlPlayNext.setVisibility(View.GONE);
        }
        if (BaseConstants.isShowCompletionProgress && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initCircleProgress();
                }
            });

        }
        mProgress.setEnabled(true);
        changeLayout(false);
        isStart = true;
        mPlayPauseButton.setEnabled(true); // 暂停播放按钮可用
        mPlayerView.start();
        if (getBindVideo() != null) {
            getBindVideo().mPlayerView.start();
        }

    }

    /**
     * Stops this player only; the bound player keeps its state.
     */
    public void stop() {
        isStart = false;
        mPlayerView.stop();
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Stops the progress loop and pending auto-hide before releasing the player.
     */
    public void release() {
        if (mHandler != null) {
            // 2: 进度更新消息, 3: 定时更新消息
            mHandler.removeMessages(2);
            mHandler.removeMessages(3);
        }
        mPlayerView.release();
    }

    /**
     * Needs a played URL; notifies the replay listener, clears the resume seconds on this fragment
     * and the player, seeks to zero and starts.
     */
    public void replay() {
        if (!TextUtils.isEmpty(playingUrl)) {
            if (sfpbtnOnClickListener != null) {
                sfpbtnOnClickListener.replay();
            }
            setSeekTime("0");
            mPlayerView.seekTo(0);
            start();
        }
    }

    public void setAutoStart(boolean autoPlay) {
        this.mPlayWhenReady = autoPlay;
    }

    public JalnorioMediaPlayerView getVideoView() {
        return mPlayerView;
    }

    /**
     * Notifies the host; updateControlView is an empty hook here.
     */
    public void toggleFullScreen() {
        if (mFullScreenHandler != null) {
            mFullScreenHandler.afterToggleFullScreen(this);
        }
        updateControlView(isFullScreen());
    }

    public JalnorioMediaPlayerCommonFragmentVertical getBindVideo() {
        return bindVideo;
    }

    public void setBindVideo(JalnorioMediaPlayerCommonFragmentVertical bindVideo) {
        this.bindVideo = bindVideo;
    }

    public void setOnBufferingUpdate(BufferingUpdateHandler handler) {
        this.mBufferingUpdateHandler = handler;
    }

    public int getParentViewId() {
        return parentViewId;
    }

    public void setParentViewId(int parentViewId) {
        this.parentViewId = parentViewId;
    }

    public void setControllerViewisShowCallBack(ControllerViewisShowCallBack controller_callBack) {
        this.control_callBack = controller_callBack;
    }

    public void setMCTimeListener(MCTimeInterface callBack) {
        this.timeInterface = callBack;
    }

    public void setRlFileView(View rl) {
        this.rl_file = rl;
    }

    /**
     * Gives an external back view the ib_back behaviour. Outside vertical full screen it also
     * returns landscape to portrait through mainActivity and toggles, or sends 20022 in portrait
     * when a controller listener exists.
     */
    public void setFileBackView(View backView) {
        this.backView = backView;
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (BaseConstants.isVerticalFull) {
                        if (BaseConstants.isShowCommentPopup) {
                            BaseConstants.isShowCommentPopup = false;
                        } else {
                            BaseConstants.isVerticalConfigurationChanged = false;
                            if (!BaseConstants.isVerticalFull && !isFullScreen()) {
                                Bundle bundle = new Bundle();
                                Tools.getInstance().listener.onController(20022, bundle);
                            } else {
                                if (isFullScreen()) {
                                    // 全屏
                                    getActivity().setRequestedOrientation(
                                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    BaseConstants.isVerticalFull = false;
                                    BaseConstants.isClickFullPrev = true;
                                    setVerticalVideoView();
                                    setLlSeektimeParams();
                                    if (getBindVideo() != null) {
                                        getBindVideo().setVerticalVideoView();
                                        getBindVideo().setLlSeektimeParams();
                                    }
                                    // 返回非全屏
                                    if (mFullScreenHandler != null) {
                                        toggleFullScreen();
                                    }

                                } else {
                                    // 非全屏
                                    ibShowchaper.setVisibility(View.VISIBLE);
                                    if (BaseConstants.signStatus) {
                                        //是否显示签到标识
                                        ibSignframe.setVisibility(View.VISIBLE);
                                    } else {
                                        ibSignframe.setVisibility(View.GONE);
                                    }
                                    BaseConstants.isVerticalFull = !BaseConstants.isVerticalFull;
                                    setLlSeektimeParams();
                                    // 去全屏
                                    toggleFullScreen();
                                    setVerticalVideoView();
                                    if (getBindVideo() != null) {
                                        getBindVideo().setVerticalVideoView();
                                        getBindVideo().setLlSeektimeParams();
                                    }
                                    hideMediaController();
                                }
                                initRlSeekRelativeLayout();
                            }
                            tvFold.setText("展开");
                            tvName.setNormalStatus();
                            tvChapter.setNormalStatus();
                        }
                    } else {
                        if (isFullScreen()) {
                            BaseConstants.mainActivity.setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            toggleFullScreen();
                        } else {
                            if(Tools.getInstance().listener!=null){
                            Bundle bundle = new Bundle();
                            Tools.getInstance().listener.onController(20022, bundle);}
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates the player event listener and the root touch listener; they must exist before the
     * setPlayerViewListener and setOnTouchListener calls in initBeforePlay take effect.
     */
    private void initPlayerListener() {
        playerViewListener = new JalnorioMediaPlayerView.JalnorioMediaPlayerViewListener() {
            // In rush-level mode, a locked or blocked item turns the error into the study overlay
            // and pauses both players, returning before normal handling. Otherwise both instances
            // move to 7, a toast appears if playback had started, or the seek bar and play button
            // are disabled if not, and the listener is told.
            @Override
            public void onError() {
                if (BaseConstants.rushLevel){
                    int first = 17;
                    int last = 18;
                    String colorTextStr = "#21C761";
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        colorTextStr = BaseConstants.THEMECOLOR_STRING;
                    }
                    if (chapter_popwindow!=null && chapter_popwindow.isShowing()){
                        chapter_popwindow.dismiss();
                    }
                    // In rush mode an error with no item model stops here without changing state.
                    if (verticalVideoItemModel == null) return;
                    if (verticalVideoItemModel.isLockStatus()) {
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            // Digit count of the challenge number sets the span length: one digit
                            // colours one character, anything longer colours two.
                            int templength;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                                templength = 1;
                            else
                                templength = 2;
                            if (mIsBig &&  bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            // The prefix is 17 characters including the newline, so the number
                            // starts at index 17: one digit spans 17 to 18, two digits 17 to 19.
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁\n请回到【目录】，先完成" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), first, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), first, last + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            int templength;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                                templength = 1;
                            else
                                templength = 2;
                            if (mIsBig && bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            // The prefix before the number is 11 characters, so the span is 11 to
                            // 12 or 11 to 13.
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁，请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 11, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 11, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    } else if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn()&& !verticalVideoItemModel.getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) && verticalVideoItemModel.isMultiNode()) {
                        int templength;
                        if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                            templength = 1;
                        else
                            templength = 2;
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            if (mIsBig&& bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            // The prefix is 12 characters; one digit spans 12 to 13 and two digits
                            // 12 to length (14).
                            SpannableStringBuilder builder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            if (mIsBig&& bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            // The prefix is 5 characters: one digit spans 5 to 6, two digits 5 to
                            // 7.
                            SpannableStringBuilder builder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    } else if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn()&& !verticalVideoItemModel.isMultiNode()  && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                        int templength;
                        if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                            templength = 1;
                        else
                            templength = 2;
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            if (mIsBig&&  bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            if (mIsBig&& bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    }
                }
                // Ordinary error: both instances move to state 7.
                mPlayerState = 7;
                if (getBindVideo()!=null){
                    getBindVideo().mPlayerState = 7;
                }
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onError===" + isTeacherScreen);
                if (isStart) {
                    if (getActivity() == null)
                        Toast.makeText(BaseConstants.mainActivity, "该视频不能播放！", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "该视频不能播放！", Toast.LENGTH_SHORT).show();
                } else {
                    mProgress.setEnabled(false);
                    mPlayPauseButton.setEnabled(false);
                }
                mLoadingView.setVisibility(View.GONE);
                mBackGroundView.setVisibility(View.GONE);
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onError();
                }
            }

            // Closes any comment sheet, unlocks, hides the barrage input and marks the countdown
            // as showing before building the completion screen. With a next video the mIsBig
            // instance starts the ring; on the last one it posts message 11 after 100 ms. Non-big
            // instances stop after the screen step; the rest rewinds danmaku and player, marks
            // both completed (6) and clears subtitles.
            @Override
            public void onCompletion() {
                if (BaseConstants.isShowCommentPopup) {
                    if (likeStatus != null)
                        likeStatus.closeComment();
                    BaseConstants.isShowCommentPopup = false;
                }
                screenIsLock = false;
                BaseConstants.isVerticalVideoLock = false;
                if (isAdded())
                    ibLock.setImageDrawable(BaseConstants.mainActivity.getResources().getDrawable(R.mipmap.verticalvideo_unlock));
                llFsRightLikeControl.setVisibility(View.VISIBLE);
                hideSoftAndGoneBarrageInput();

                BaseConstants.isShowCompletionProgress = true;
                setCompleteProgressUI();
                if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1) {
                    if (!mIsBig) {
                        return;
                    }
                    if (mPlayerViewListener != null) {
                        mPlayerViewListener.completestatusOnly();
                    }
                    // Next icon is 31 x 27 dp during the countdown; the last-video screen uses 72
                    // dp.
                    ivPlayNext.setImageResource(R.mipmap.playnext);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
                    layoutParams.width = AppUtils.dp2px(BaseConstants.mainActivity, 31);
                    layoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 27);
                    ivPlayNext.setLayoutParams(layoutParams);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initCircleProgress();
                            }
                        });
                    }
                }else {
                    if (!mIsBig) {
                        return;
                    }
                    if (mHandler!=null)
                        mHandler.sendEmptyMessageDelayed(11,100);
                }
                if (danmakuView != null)
                    danmakuView.seekTo(0l);
                mPlayerState = 6;
                if (getBindVideo()!=null){
                    getBindVideo().mPlayerState = 6;
                }
                tv_test.setText("");
                tv_test_full.setText("");

                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onCompletion===" + isTeacherScreen);
                mLoadingView.setVisibility(View.GONE);
                pause();
                seekTo(0);

                setReplay();
                if (getBindVideo()!=null){
                    getBindVideo().setReplay();
                }
            }

            // Seeks end the loading and background views and are forwarded to the listener.
            @Override
            public void onSeekComplete() {
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onSeekComplete===" + isTeacherScreen);
                mLoadingView.setVisibility(View.GONE);
                mBackGroundView.setVisibility(View.GONE);
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onSeekComplete();
                }
            }

            // Gates run in order: a file-status "1" item (with rush mode off or the item not
            // prohibited) notifies and, when a listener exists, pauses; in rush mode locked or
            // blocked items get the study overlay; users without access get the purchase panel.
            // Only then is the resolution label set, state set to 2 and playback possibly
            // auto-started.
            @Override
            public void onPrepared() {
                if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1") && (!BaseConstants.rushLevel ||  !verticalVideoItemModel.isProhibitLearn())) {
                    if (mPlayerViewListener!=null){
                        mPlayerViewListener.onPrepared();
                        pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                    }
                    return;
                } else if (BaseConstants.rushLevel && verticalVideoItemModel != null){
                    int first = 17;
                    int last = 18;
                    String colorTextStr = "#21C761";
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        colorTextStr = BaseConstants.THEMECOLOR_STRING;
                    }
                    if (chapter_popwindow!=null && chapter_popwindow.isShowing()){
                        chapter_popwindow.dismiss();
                    }
                    if (verticalVideoItemModel.isLockStatus()) {
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            int templength;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                                templength = 1;
                            else
                                templength = 2;
                            if (mIsBig &&  bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            // Same message and span indices as in onError: the number starts at
                            // index 17.
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁\n请回到【目录】，先完成" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), first, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), first, last + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            int templength;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                                templength = 1;
                            else
                                templength = 2;
                            if (mIsBig && bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁，请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 11, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 11, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    } else if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) && verticalVideoItemModel.isMultiNode()) {
                        int templength;
                        if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                            templength = 1;
                        else
                            templength = 2;
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            if (mIsBig && bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            if (mIsBig&& bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    } else if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.isMultiNode() && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                        int templength;
                        if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                            templength = 1;
                        else
                            templength = 2;
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            if (mIsBig && bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            if (mIsBig&& bindVideo != null) {
                                LogUtil.e("ASCV", "-----go here");
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    }
                }
                // Users without access see the purchase panel on the mIsBig instance and
                // everything is paused.
                if (BaseConstants.isTryWatch || BaseConstants.userStatus) {
                    rl_tobuy.setVisibility(View.GONE);
                } else {
                    if (chapter_popwindow!=null && chapter_popwindow.isShowing()){
                        chapter_popwindow.dismiss();
                    }
                    if (mIsBig) {
                        ibBigplay.setVisibility(View.GONE);
                        rl_tobuy.setVisibility(View.VISIBLE);
                    }
                    mPlayerView.pause();
                    if (getBindVideo()!=null){
                        getBindVideo().pause();
                    }
                    if (danmakuView != null) {
                        danmakuView.pause();
                    }
                    return;
                }
                // Initial resolution label from the mapped levels: with two rows (one level plus
                // 自动) the first row, with more the row just before 自动, otherwise 自动. Example:
                // 240P, 480P, 720P give 超清.
                if (!sfpType().equals("1") &&mPlayerView != null) {
                    qualityListData1 = new ArrayList<>();
                    String[] qualityLevels = lessonFullScreen() ? getBindVideo().mPlayerView.getQualityLevels() : mPlayerView.getQualityLevels();
                    initDefinatinos(qualityLevels,qualityListData1,"DEFINITION");
                    if (qualityListData1.size() == 2) {
                        mTvResolution.setText(qualityListData1.get(0).get("DEFINITION"));
                        mTvResolutionFull.setText(qualityListData1.get(0).get("DEFINITION"));
                    } else if (qualityListData1.size() > 2) {
                        mTvResolution.setText(qualityListData1.get(qualityListData1.size() - 2).get("DEFINITION"));
                        mTvResolutionFull.setText(qualityListData1.get(qualityListData1.size() - 2).get("DEFINITION"));
                    } else {
                        mTvResolution.setText("自动");
                        mTvResolutionFull.setText("自动");
                    }
                }
                if (mHandler != null) {
                    mHandler.removeMessages(7);
                }
                if (ibBigplay != null)
                    ibBigplay.setVisibility(View.GONE);
                mPlayerState = 2;
                if (getBindVideo()!=null){
                    getBindVideo().mPlayerState = 2;
                }
				isPreparedForPlayer = true;
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onPrepared===" + isTeacherScreen);
                // Auto-start on Wi-Fi when the bound instance is prepared (or this is image mode)
                // and both allow playing when ready; off Wi-Fi with userIsClick; or when mobile
                // data is allowed. Starting here also starts the 1 s seek timer.
                if ((MCNetwork.isWifiContected(getActivity()) && (bindVideo.isPreparedForPlayer || mType.equals("video_image")) && mPlayWhenReady && bindVideo.mPlayWhenReady) ||
                        (!MCNetwork.isWifiContected(getActivity()) && userIsClick) || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
                    mLoadingView.setVisibility(View.GONE);
                    mBackGroundView.setVisibility(View.INVISIBLE);
                    mPlayPauseButton.getBackground().setLevel(1);
                    start();
                    if (bindVideo != null) {
                        bindVideo.start();
                    }
                    startSeekTimer();
                }
                if (timeInterface!=null){
                    timeInterface.getSFPTimeTotal(mPlayerView.getDuration());
                }
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onPrepared();
                }
                setRlFullPlay();
                setRlFullPlayParams();
                // After a manual quality switch the resume seek and mute notice are skipped once.
                // Otherwise seekTime seconds are restored, e.g. "95" seeks to 95,000 ms with a
                // positioning notice on the mIsBig instance.
                if (!checkResolution) {
                    if (!TextUtils.isEmpty(seekTime) && Integer.parseInt(seekTime) != 0) {
                        if (mIsBig)
                            addNotice("正在为您定位至" + TimeFormatUtils.convertSecToTimeString(Integer.parseInt(seekTime)), false);

                        seekTo(1000 * Integer.parseInt(seekTime));
                    }
                    if (SystemUtils.isOpenStreamVolume(BaseConstants.mainActivity)) {
                        if (mIsBig) {
                            addNotice("当前处于静音状态", false);
                        }
                    }
                } else {
                    checkResolution = false;
                }
                // File-status "1" items that reached here are paused again after the start above.
                if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                    if (mPlayerView != null) {
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                    }
                }
            }

            // Queues message 7 for 5 s from now; if buffering has not ended by then, quality moves
            // to the next row or a notice suggests switching. onBufferComplete and onPrepared
            // cancel it.
            @Override
            public void onBuffering() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(7, 5000);
                }
				isPreparedForPlayer = false;
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onBuffering();
                }
            }

            // Marks both playing (3) and starts the bound player so the pair stays in step. The
            // first play after page select in vertical full screen also resizes both static
            // surfaces: 9/16 of the screen width for the main one, and 180 and 110 dp (landscape)
            // or 135 and 76 dp for the small one.
            @Override
            public void onPlaying() {
                if (!sfpType().equals("1")) {
                    setRlFullPlay();
                    setRlFullPlayParams();
                }
                if (BaseConstants.isPageSelect && BaseConstants.isVerticalFull && !isPass){
                    isPass = true;
                    SmThreeVideoPlayViewVertical.fm_video_ppt.getVideoView().setSurfaceViewSize(false, 0, (int) (9.0 * DisplayUtils.getDpiW(getActivity()) / 16.0));
                    if (ContextUtils.getContext(BaseConstants.mainActivity).getResources().getConfiguration().orientation == 2) {
                        SmThreeVideoPlayViewVertical.fm_video_screen.getVideoView().setSurfaceViewSize(true, (int) getResources().getDimension(R.dimen.mooc_180_dp), (int)getResources().getDimension(R.dimen.mooc_110_dp));
                    } else {
                        SmThreeVideoPlayViewVertical.fm_video_screen.getVideoView().setSurfaceViewSize(true, (int) getResources().getDimension(R.dimen.mooc_135_dp), (int)getResources().getDimension(R.dimen.mooc_76_dp));
                    }
                }
                mPlayerState = 3;
                if (getBindVideo()!=null){
                    getBindVideo().mPlayerState = 3;
                }
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onPlaying===" + isTeacherScreen);
                mLoadingView.setVisibility(View.GONE);
				if (bindVideo != null) {
					bindVideo.start();
				}
				if (mPlayerViewListener!=null){
					mPlayerViewListener.onPlaying();
				}
            }

            // The pause is copied to the bound instance's state only; its player is not paused
            // here.
            @Override
            public void onPause() {
                mPlayerState = 4;
                if (getBindVideo()!=null){
                    getBindVideo().mPlayerState = 4;
                }
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onPause===" + isTeacherScreen);
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onPause();
                }
            }

            // Ends the loading views and cancels the pending automatic quality step.
            @Override
            public void onBufferComplete() {
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onBufferComplete===" + isTeacherScreen);
                mLoadingView.setVisibility(View.GONE);
                mBackGroundView.setVisibility(View.GONE);
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onBufferComplete();
                }
                if (mHandler!=null){
                    mHandler.removeMessages(7);
                }
            }
        };
        // Root touch handling in two modes: drag mode (isCanDrag) moves the view; otherwise taps
        // toggle controls, double taps toggle playback, vertical swipes change volume on the right
        // half or brightness on the left, and horizontal swipes seek.
        mOnTouchListener = new View.OnTouchListener() {
            private int _yDelta;
            private int _xDelta;
            private int _x;
            private int _y;
            // Swipe coordinates are stored multiplied by 200, so one pixel equals 200 ms of
            // seeking: the 3000 start threshold is 15 px and the 1000 release threshold is 5 px.
            float fStartX;
            long new_pos;
            float startX;
            float startY;
            long start_pos;
            float stopX;
            float stopY;
            boolean x_scroll_start;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float mx = event.getX();
                float my = event.getY();
                if (isCanDrag) {
                    int X = (int) event.getRawX();
                    int Y = (int) event.getRawY();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        // Records the press and its offset from the view's margins so moves keep
                        // the same point under the finger.
                        case MotionEvent.ACTION_DOWN:
                            if (BaseConstants.isShowCompletionProgress) {
                                return true;
                            }
                            if (BaseConstants.isShowCommentPopup) {
                                if ((int) event.getY() < (int) (getResources().getDisplayMetrics().heightPixels * 0.7)) {
                                    likeStatus.closeComment();
                                    BaseConstants.isShowCommentPopup = false;
                                }
                                return true;
                            }
                            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                            _x = X;
                            _y = Y;
                            _xDelta = X - lParams.leftMargin;
                            _yDelta = Y - lParams.topMargin;
                            isDraging = false;
                            break;
                        // A press that did not drag becomes a tap: when zooming is allowed,
                        // margins reset to zero and playNext is called.
                        case MotionEvent.ACTION_UP:
                            if (!isDraging && !screenIsLock && !BaseConstants.isShowCompletionProgress) {
                                if (canZoom || BaseConstants.isCache) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                                    layoutParams.leftMargin = 0;
                                    layoutParams.topMargin = 0;
                                    layoutParams.rightMargin = 0;
                                    layoutParams.bottomMargin = 0;
                                    mRootView.setLayoutParams(layoutParams);
                                    mPlayNextListener.playNext();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                        case MotionEvent.ACTION_POINTER_UP:
                            break;
                        // A move counts as a drag only beyond 20 px on either axis from the press.
                        // Margins are clamped to the screen: right edge by screen width, bottom by
                        // the screen height in landscape, the display height in vertical full
                        // screen, or `height` dp otherwise.
                        case MotionEvent.ACTION_MOVE:
                            int statusHeight = 0;
                            if (BaseConstants.isVerticalFull) {
                                statusHeight = DisplayUtils.getDpiH(BaseConstants.mainActivity);
                            } else {
                                if (getActivity() != null)
                                    statusHeight = AppUtils.dp2px(getActivity(), (float) height);
                            }
                            if (Math.abs(_x - X) > 20 || Math.abs(_y - Y) > 20) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView
                                        .getLayoutParams();
                                layoutParams.leftMargin = X - _xDelta;
                                layoutParams.topMargin = Y - _yDelta;
                                layoutParams.rightMargin = 0 - layoutParams.width;
                                layoutParams.bottomMargin = 0 - layoutParams.height;
                                if (layoutParams.leftMargin < 0) {
                                    layoutParams.leftMargin = 0;
                                }
                                if (layoutParams.topMargin < 0) {
                                    layoutParams.topMargin = 0;
                                }
                                if (getActivity() == null) {
                                    if (layoutParams.leftMargin > DisplayUtils.getScreenWidth(BaseConstants.mainActivity) - layoutParams.width) {
                                        layoutParams.leftMargin = DisplayUtils.getScreenWidth(BaseConstants.mainActivity) - layoutParams.width;
                                    }
                                    if (isFullScreen()) {
                                        if (layoutParams.topMargin > DisplayUtils.getScreenHeight(BaseConstants.mainActivity) - layoutParams.height) {
                                            layoutParams.topMargin = DisplayUtils.getScreenHeight(BaseConstants.mainActivity) - layoutParams.height;
                                        }
                                    }else {
                                        if (layoutParams.topMargin > statusHeight - layoutParams.height) {
                                            layoutParams.topMargin = statusHeight - layoutParams.height;
                                        }
                                    }

                                    mRootView.setLayoutParams(layoutParams);
                                    isDraging = true;
                                } else {
                                    if (layoutParams.leftMargin > DisplayUtils.getScreenWidth(getActivity()) - layoutParams.width) {
                                        layoutParams.leftMargin = DisplayUtils.getScreenWidth(getActivity()) - layoutParams.width;
                                    }
                                    if (isFullScreen()) {
                                        if (layoutParams.topMargin > DisplayUtils.getScreenHeight(getActivity()) - layoutParams.height) {
                                            layoutParams.topMargin = DisplayUtils.getScreenHeight(getActivity()) - layoutParams.height;
                                        }
                                    }else {
                                        if (layoutParams.topMargin > statusHeight - layoutParams.height) {
                                            layoutParams.topMargin = statusHeight - layoutParams.height;
                                        }
                                    }
                                    mRootView.setLayoutParams(layoutParams);
                                    isDraging = true;
                                }
                            }
                            break;
                    }
                    mRootView.invalidate();
                    return true;
                } else {
                    // With controls disabled every touch is consumed without effect.
                    if (!isControlShow)
                        return true;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            // Press order: the completion screen and comment sheet swallow it;
                            // otherwise the barrage input closes, the farthest watched point is
                            // raised from both players, a double tap toggles play, and a single
                            // tap toggles the controls and records the swipe start.
                            int curx = (int) event.getX();
                            int cury = (int) event.getY();
                            if (BaseConstants.isShowCompletionProgress) {
                                return true;
                            }

                            // Taps above 70 % of the screen height close the comment sheet through
                            // likeStatus; any tap is consumed while it is open.
                            if (BaseConstants.isShowCommentPopup) {
                                if (cury < (int) (getResources().getDisplayMetrics().heightPixels * 0.7)) {
                                    likeStatus.closeComment();
                                    BaseConstants.isShowCommentPopup = false;
                                }
                                return true;
                            }
                            hideSoftAndGoneBarrageInput();
                            mLastMotionX = curx;
                            mLastMotionY = cury;

                            // Reports the press position in whole seconds before any seek.
                            if (startSeek!=null){
                                startSeek.startSeek(mPlayerView.getCurrentPosition()/1000);
                            }

                            // LargestTime only rises, giving the limit that non-draggable videos
                            // cannot seek past.
                            if (mPlayerView.getCurrentPosition() >= BaseConstants.LargestTime) {
                                BaseConstants.LargestTime = mPlayerView.getCurrentPosition();
                            }

                            if (getBindVideo() != null && getBindVideo().mPlayerView.getCurrentPosition() >= BaseConstants.LargestTime) {
                                BaseConstants.LargestTime = getBindVideo().mPlayerView.getCurrentPosition();
                            }

                            // Second press within 500 ms of the last single tap, unless locked.
                            // Items with file status "1" whose file panel is visible on either
                            // instance, and prohibited items, ignore it.
                            if (System.currentTimeMillis() - exitTime < 500 && !screenIsLock) {
                                if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1") && ((rl_file != null && rl_file
                                        .getVisibility() != View.GONE)||(getBindVideo() != null && getBindVideo().rl_file != null && getBindVideo().rl_file
                                        .getVisibility() != View.GONE))) {
                                    return true;
                                }else if (verticalVideoItemModel != null && verticalVideoItemModel.isProhibitLearn()){
                                    return true;
                                }
                                if (mPlayerView != null) {
                                    if (mPlayerView.isPlaying()) {
                                        ibBigplay.setVisibility(View.VISIBLE);
                                        BaseConstants.isPaused = true;
                                        Constant.ZoomOp = true;
                                        mPlayerState = 4;
                                        mPlayerView.setPlayState(4);
                                        if (getBindVideo()!=null){
                                            getBindVideo().mPlayerView.setPlayState(4);
                                            getBindVideo().mPlayerState = 4;
                                        }
                                        mPlayerView.pause();
                                        if (danmakuView != null) {
                                            danmakuView.pause();
                                        }
                                        if (getBindVideo()!=null){
                                            getBindVideo().pause();
                                            if (getBindVideo().danmakuView!=null)
                                                getBindVideo().danmakuView.pause();
                                        }
                                        changeLayout(true);

                                    } else {
                                        ibBigplay.setVisibility(View.GONE);
                                        BaseConstants.isPaused = false;
                                        Constant.ZoomOp = false;
                                        mPlayerState = 3;
                                        mPlayerView.setPlayState(3);
                                        if (getBindVideo()!=null){
                                            getBindVideo().mPlayerView.setPlayState(3);
                                            getBindVideo().mPlayerState = 3;
                                        }
                                        mPlayerView.start();
                                        if (danmakuView != null) {
                                            danmakuView.resume();
                                        }
                                        if (getBindVideo()!=null){
                                            getBindVideo().start();
                                            if (getBindVideo().danmakuView!=null)
                                                getBindVideo().danmakuView.resume();
                                        }
                                        changeLayout(false);
                                    }
                                    if (mPlayerView.isPlaying()) {
                                        showMediaController();
                                    }
                                    return true;
                                }
                            }


                            // Single tap: the visible top bar means controls are showing, so the
                            // tap hides them; prohibited items and missing models never show them.
                            exitTime = System.currentTimeMillis();
                            if (rlFsTopControl != null && mPlayerView != null) {
                                if (rlFsTopControl.getVisibility() == View.VISIBLE) {
                                    hideMediaController();
                                } else {
                                    if (verticalVideoItemModel != null && !verticalVideoItemModel.isProhibitLearn()) {
                                        showMediaController();
                                    } else {
                                        hideMediaController();
                                    }
                                }
                            }
                            // Swipe start point (×200) and the position it started from.
                            startX = event.getX() * 200;
                            startY = event.getY() * 200;
                            start_pos = mPlayerView.getCurrentPosition();
                            x_scroll_start = false;
                            break;
                        case MotionEvent.ACTION_CANCEL:

                            break;
                        // Ends a gesture: hides the volume and brightness bars, clears dragging
                        // and, when a horizontal seek started and moved at least 5 px, computes
                        // the target clamped to 0 and the duration. Example: start 60,000 ms, 40
                        // px right gives 60,000 + 8,000 = 68,000 ms.
                        case MotionEvent.ACTION_UP:
                            isTouchMoving = false;
                            hideAutoImage();
                            mLastMotionX = 0;
                            mLastMotionY = 0;
                            mDragging = false;
                            stopX = event.getX() * 200;
                            stopY = event.getY() * 200;
                            if (x_scroll_start) {
                                if (Math.abs(stopX - startX) >= 1000) {
                                    new_pos = (long) Math.min(mPlayerView.getDuration(), Math.max(0, start_pos + stopX - startX));
                                    if (seekComplete!=null){
                                        seekComplete.seekComplete(new_pos/1000L);
                                    }
                                    // Without drag permission, targets at or past the farthest
                                    // watched point are pulled back to it with a toast; otherwise
                                    // the seek goes through. Both paths then update seekTime, the
                                    // bound player and the seek handler.
                                    if (!BaseConstants.dragControl && new_pos >= BaseConstants.LargestTime) {
                                        BaseConstants.setNewStartTime = true;
                                        hideMediaController();
                                        seekTo((int) BaseConstants.LargestTime);
                                        new_pos = BaseConstants.LargestTime;
                                        if (isFullScreen()) {
                                            CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", true);
                                        } else {
                                            CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", false);
                                        }
                                    } else {
                                        BaseConstants.setNewStartTime = false;
                                        hideMediaController();
                                        seekTo((int) new_pos);
                                    }
                                    seekTime = String.valueOf(new_pos / 1000);
                                    if (setStartTime != null) {
                                        setStartTime.setStartTime(seekTime);
                                    }

                                    if (bindVideo != null) {
                                        bindVideo.seekTo((int) new_pos);
                                    }
                                    if (mSeekToHandler!=null){
                                        mSeekToHandler.afterSeekTo((int) new_pos);
                                    }

                                }
                            }
                            if (mSeekInfo != null)
                                mSeekInfo.setVisibility(View.GONE);
                            if (fl_left != null && fl_right != null) {
                                fl_left.setVisibility(View.GONE);
                                fl_right.setVisibility(View.GONE);
                            }
                            break;
                        // Axis choice per step: both axes past 54 px pick the larger; one axis
                        // past picks it; neither waits for more travel.
                        case MotionEvent.ACTION_MOVE:
                            if (!screenIsLock && getActivity() != null) {
                                float fx = mx - mLastMotionX;
                                float fy = my - mLastMotionY;
                                float absfx = Math.abs(fx);
                                float absfy = Math.abs(fy);
                                // 判断左右或者上下滑动
                                boolean left = false;
                                if (absfx > threshHold && absfy > threshHold) {
                                    left = absfx < absfy;
                                } else if (absfx < threshHold && absfy > threshHold) {
                                    left = true;//上下滑动
                                } else if (absfx > threshHold && absfy < threshHold) {
                                    left = false;//左右滑动
                                } else {
                                    break;
                                }

                                if (left) {// 上下滑动
                                    //竖屏全屏时，只有横屏全屏且滑动超过10才调节亮度和音量
                                    if (BaseConstants.isVerticalFull && (!BaseConstants.isFullScreen || Math.abs(fy) <= 10)) {
                                        break;
                                    }

                                    // Each pixel changes the level by 0.2 %; upward swipes give
                                    // negative fy, so the sign is flipped to raise the level.
                                    // Example: 100 px up passes 0.2 (20 %).
                                    int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                                    float percent = fy * 0.002f;
                                    if (mx > width / 2)
                                        changeVolumeSlide(-percent);
                                    else
                                        changeBrightnessSlide(-percent);
                                } else {
                                    //竖屏全屏且非横屏全屏时不拖动进度
                                    if (BaseConstants.isVerticalFull && !BaseConstants.isFullScreen) {
                                        break;
                                    }

                                    // Seeking starts once horizontal travel reaches 15 px and
                                    // exceeds vertical travel; direction hints compare with the
                                    // previous step and appear only on the mIsBig instance.
                                    isTouchMoving = true;
                                    mDragging = true;
                                    stopX = event.getX() * 200;
                                    stopY = event.getY() * 200;
                                    if (!x_scroll_start && Math.abs(stopX - startX) >= 3000 && Math.abs(stopX - startX) > Math.abs(stopY - startY) && mPlayerView!=null) {
                                        x_scroll_start = true;
                                    }
                                    if (x_scroll_start) {
                                        new_pos = (long) Math.min(mPlayerView.getDuration(), Math.max(0, start_pos + stopX - startX));
                                        if (stopX > fStartX) { //显示方向
                                            if (mIsBig) {
                                                fl_right.setVisibility(View.VISIBLE);
                                                fl_left.setVisibility(View.INVISIBLE);
                                            } else {
                                                fl_right.setVisibility(View.INVISIBLE);
                                                fl_left.setVisibility(View.INVISIBLE);
                                            }

                                        } else {
                                            if (mIsBig) {
                                                fl_left.setVisibility(View.VISIBLE);
                                                fl_right.setVisibility(View.INVISIBLE);
                                            } else {
                                                fl_left.setVisibility(View.INVISIBLE);
                                                fl_right.setVisibility(View.INVISIBLE);
                                            }

                                        }
                                        showMediaController();
                                    }
                                    fStartX = event.getX() * 200;
                                }
                                mLastMotionX = mx;
                                mLastMotionY = my;
                            }
                            break;
                    }
                }
                return true;
            }
        };
    }


    /**
     * Speed labels such as "1.25"; each must parse as a double when the popup opens.
     */
    public void setDoubleSpeed(String[] doubleSpeed) {
        this.doubleSpeed = doubleSpeed;
    }

    /**
     * Accumulates fractional change and applies it once it exceeds one step. Example: max 15,
     * current 7, percent 0.2 adds 3, index (3 + 7) × 100 / 15 = 66, volume set to 10. Smaller
     * swipes add less than 1 and wait for more.
     */
    public void changeVolumeSlide(float percent) {
        current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volume_changed += percent * mMaxVolume;
        int index = (int) ((volume_changed + current_volume) * 100 / mMaxVolume);
        if (index > 100) {
            index = 100;
        } else if (index < 0) {
            index = 0;
        }
        if (Math.abs(volume_changed) > 1) {
            int mVol = (int) (volume_changed) + current_volume;
            vol_frame.setVisibility(View.VISIBLE);
            vol_pb.setVisibility(View.VISIBLE);
            // Clamps to 0 and the maximum; the bar shows at least 1 at the bottom.
            if (mVol > mMaxVolume) {
                vol_pb.setProgress(100);
                mVol = mMaxVolume;
            } else if (mVol < 0) {
                vol_pb.setProgress(1);
                mVol = 0;
            } else {
                vol_pb.setProgress(index);
            }
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVol, 0);
            volume_changed = 0;
        }
    }

    /**
     * Window brightness -1 means follow the system and is treated as 0.5. The new value is clamped
     * to 0.01 and 1.0, e.g. 0.5 + 0.1 gives 0.6, shown as 60 on the bar.
     */
    public void changeBrightnessSlide(float percent) {
        Activity activity = getActivity();
        current_brightness = activity.getWindow().getAttributes().screenBrightness;
        if (current_brightness == -1) {
            current_brightness = 0.5f;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = current_brightness + percent;
        int index = (int) (lp.screenBrightness * 100);
        light_frame.setVisibility(View.VISIBLE);
        light_pb.setVisibility(View.VISIBLE);
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
            light_pb.setProgress(100);
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
            light_pb.setProgress(1);
        } else {
            light_pb.setMax(100);
            light_pb.setProgress(index);
        }

        activity.getWindow().setAttributes(lp);
    }

    /**
     * Hides the volume and brightness bars when a gesture ends.
     */
    public void hideAutoImage() {
        light_frame.setVisibility(View.INVISIBLE);
        light_pb.setVisibility(View.INVISIBLE);
        vol_frame.setVisibility(View.INVISIBLE);
        vol_pb.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies the speed and its label to both players.
     */
    private void setPlayBackRate(double playBackRate, String name) {
        if (mPlayerView != null) {
            mPlayerView.setPlayBackRate(playBackRate);
            setSpeedText(name);
            if (getBindVideo() != null) {
                if (getBindVideo().getVideoView() != null) {
                    getBindVideo().getVideoView().setPlayBackRate(playBackRate);
                    getBindVideo().setSpeedText(name);
                }
            }
        }
    }

    /**
     * 修改分辨率.
     *
     * @param currentSelect 要切换的分辨率列表中的索引.
     * @param name          切换到的分辨率的名称.
     */
    private void setmQuality(int currentSelect, String name) {
        // Switches this and the bound player to the same level index and updates both labels.
        if (mPlayerView != null) {
            mPlayerView.setCurrentQuality(currentSelect, true);
            setResolutionText(name);

            showMediaController();
            if (getBindVideo() != null) {
                if (getBindVideo().getVideoView() != null) {
                    getBindVideo().getVideoView().setCurrentQuality(currentSelect, true);
                    getBindVideo().setResolutionText(name);
                }
            }
        }
    }

    /**
     * 修改阿里云视频分辨率.
     *
     * @param currentSelect 要切换的分辨率列表中的索引.
     * @param name          切换到的分辨率的名称.
     */
    private void setmQuality_ali(int currentSelect, String name, boolean bIsAuto) {
        // For type "1", the label selects a URL from the section model: 高清 uses SD, 超清 HD, any
        // other label LD. The main side takes the video URLs and the bound side the screen URLs,
        // swapped when the lesson is full screen. Other types pass the index to setCurrentQuality
        // on both. Manual choices (bIsAuto false) update this instance's label; automatic steps
        // leave it.
        Constant.ZoomOp = false;
        if (!lessonFullScreen()) {
            if (mPlayerView != null) {
                if (sfpType().equals("1")) {

                    if (name.equals("高清")) {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getSD(), 1);
                    } else if (name.equals("超清")) {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getHD(), 1);
                    } else {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getLD(), 1);
                    }
                    if (getBindVideo() != null) {
                        if (getBindVideo().getVideoView() != null) {
                            if (name.equals("高清")) {
                                getBindVideo().getVideoView().setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getSD(), 1);
                            } else if (name.equals("超清")) {
                                getBindVideo().getVideoView().setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getHD(), 1);
                            } else {
                                getBindVideo().getVideoView().setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getLD(), 1);
                            }
                            getBindVideo().setResolutionText(name);
                        }
                    }
                } else {
                    mPlayerView.setCurrentQuality(currentSelect, true);
                    if (getBindVideo() != null) {
                        if (getBindVideo().getVideoView() != null) {
                            getBindVideo().getVideoView().setCurrentQuality(currentSelect, true);
                            getBindVideo().setResolutionText(name);
                        }
                    }
                }

            }
        } else {
            if (mPlayerView != null) {
                if (sfpType().equals("1")) {
                    if (name.equals("高清")) {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getSD(), 1);
                    } else if (name.equals("超清")) {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getHD(), 1);
                    } else {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getLD(), 1);
                    }
                    if (getBindVideo() != null) {
                        if (getBindVideo().getVideoView() != null) {

                            if (name.equals("高清")) {
                                getBindVideo().getVideoView().setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getSD(), 1);
                            } else if (name.equals("超清")) {
                                getBindVideo().getVideoView().setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getHD(), 1);
                            } else {
                                getBindVideo().getVideoView().setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getLD(), 1);
                            }
                            getBindVideo().setResolutionText(name);
                        }
                    }
                } else {
                    mPlayerView.setCurrentQuality(currentSelect, true);
                    if (getBindVideo() != null) {
                        if (getBindVideo().getVideoView() != null) {
                            getBindVideo().getVideoView().setCurrentQuality(currentSelect, true);
                            getBindVideo().setResolutionText(name);
                        }
                    }
                }
            }
        }

        // Choosing 自动 refreshes the controls; it reads the bound instance, which must be set.
        if (name.equals("自动")) {
            if (mPlayerView != null) {
                if (getBindVideo().mPlayerView != null) {
                    showMediaController();
                }
            }
        }

        if (bIsAuto == false) {
            setResolutionText(name);
        }
    }

    /**
     * 设置分辨率文本
     *
     * @param name 分辨率文本
     */
    public void setResolutionText(String name) {
        if (mTvResolution != null) {
            mTvResolution.setText(name);
        }
        if (mTvResolutionFull != null) {
            mTvResolutionFull.setText(name);
        }
    }

    /**
     * 设置播放倍率文本
     *
     * @param text 文本
     */
    public void setSpeedText(String text) {
        if (mTvRatio != null) {
            mTvRatio.setText(text);
        }
        if (mTvRatioFull != null) {
            mTvRatioFull.setText(text);
        }
    }

    /**
     * Stores the static section model, copies its titles to the bound instance in vertical full
     * screen, and for type "1" rebuilds the label-to-URL map and qingxidu. Example: HD and LD
     * present give {超清, 流畅, 自动}; only SD gives {高清, 自动}.
     */
    public void setXmlSectionModel(MCXmlSectionModel xmlSectionModel) {
        mcXmlSectionModel = xmlSectionModel;

        if (tvName != null) {
            if (BaseConstants.isVerticalFull) {
                //横屏子集名称
                getBindVideo().tvName.setText(mcXmlSectionModel.getSectionTitle());
                getBindVideo().tvChapter.setText(mcXmlSectionModel.getChapterTitle());
            }


        }
        if (!sfpType().equals("1")) {
            return;
        }
        MCXmlSectionModel.VideoM3U8Info info = mcXmlSectionModel.getVideoM3U8Info();
        if (info == null) {
            return;
        }
        defition.clear();
        if (null != info.getHD()) {
            defition.put("超清", info.getHD());
        }
        if (null != info.getSD()) {
            defition.put("高清", info.getSD());
        }
        if (null != info.getLD()) {
            defition.put("标清", info.getLD());

        }
        if (defition.size() == 1) {
            if (null != info.getLD()) {
                qingxidu = new String[]{"标清", "自动"};
            } else if (null != info.getHD()) {
                qingxidu = new String[]{"超清", "自动"};
            } else if (null != info.getSD()) {
                qingxidu = new String[]{"高清", "自动"};
            }

        }
        if (defition.size() == 2) {
            if (null != info.getLD() && null != info.getHD()) {
                qingxidu = new String[]{"超清", "流畅", "自动"};
            } else if (null != info.getLD() && null != info.getSD()) {
                qingxidu = new String[]{"高清", "流畅", "自动"};
            } else if (null != info.getHD() && null != info.getSD()) {
                qingxidu = new String[]{"超清", "高清", "自动"};
            }
        }
        if (defition.size() == 3) {
            qingxidu = new String[]{"超清", "高清", "流畅", "自动"};
        }


    }

    /**
     * 设置视频标题
     */
    public void setTvName() {
        // On the mIsBig instance with a partner: stretches the bound bottom bar, title and chapter
        // to screen width, shows fold toggles if any text overflows in vertical full screen, and
        // posts message 6 to copy titles after 500 ms.
        if (getBindVideo() == null) {
            return;
        }
        if (!mIsBig) {
            return;
        }
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams bottomParams = getBindVideo().rlFsBottomControl.getLayoutParams();
        bottomParams.width = screenWidth;
        getBindVideo().rlFsBottomControl.setLayoutParams(bottomParams);

        ViewGroup.LayoutParams layoutParams = getBindVideo().tvName.getLayoutParams();
        layoutParams.width = screenWidth;
        getBindVideo().tvName.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = getBindVideo().tvChapter.getLayoutParams();
        layoutParams1.width = screenWidth;
        getBindVideo().tvChapter.setLayoutParams(layoutParams1);
        if (canVisibilityTvFold || getBindVideo().canVisibilityTvFold || tvChapterVisibilityTvFold || getBindVideo().tvChapterVisibilityTvFold) {
            if (!isFullScreen() && BaseConstants.isVerticalFull) {
                tvFold.setVisibility(View.VISIBLE);
                getBindVideo().tvFold.setVisibility(View.VISIBLE);
            }

        }


        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(6, 500);
        }
    }

    /**
     * 显示选择清晰度弹出气泡.
     */
    public void choiceDefinitionPopWindow() {
        //是否显示清晰度
        if (isShowDefinition == false) {
            // Popup for raw player levels: 240P/144P become 流畅, 480P/360P 高清, 720P 超清; at least
            // two levels are needed to list any. After the loop, if 原画 was seen and no 高清 exists,
            // 高清 is added; if 高清 exists without 超清, 超清 is added. A pick maps the label back to a
            // level index with matchResult1.
            final List<Map<String, String>> listData = new ArrayList<>();
            listResult.clear();

            View convertView = View.inflate(getActivity(), R.layout.listview_menu, null);
            String[] limitData = null;
            if (mPlayerView != null) {
                limitData = mPlayerView.getQualityLevels();
            }
            if (limitData != null && limitData.length >= 2) {
                for (int i = 0; i < limitData.length; i++) {
                    Map<String, String> map = new HashMap<>();
                    String match = matchResult(listResult, limitData[i]);
                    map.put("DEFINITION", match);
                    if (!TextUtils.isEmpty(match) && !listData.contains(map)) {
                        listData.add(map);
                    }
                    listResult.add(match);
                    if (TextUtils.equals(limitData[i], "原画")) {
                        containBase = true;
                    }
                }
            }
            if (!listResult.contains("高清") && containBase) {
                Map<String, String> map = new HashMap<>();
                map.put("DEFINITION", "高清");
                listData.add(map);
                baseBelongHD = true;
            }

            //如果高清的链接等于了原画，那么不再添加超清.
            else if (listResult.contains("高清") && !listResult.contains("超清") && containBase && !baseBelongHD) {
                //如果原画属于标清，那么自动添加超清.
                Map<String, String> map = new HashMap<>();
                map.put("DEFINITION", "超清");
                listData.add(map);
                baseBelongHD = false;
            }

            SimpleAdapter adapter = new SimpleAdapter(getActivity(), listData, R.layout.item_text_view, new String[]{
                    "DEFINITION"}, new int[]{R.id.onlytextview});

            listView = (ListView) convertView.findViewById(R.id.list_menu);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView textView = (TextView) view.findViewById(R.id.onlytextview);
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        textView.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.theme_color));
                    }
                    menu_definition_window.dismiss();
                    setmQuality(matchResult1(listResult, listData.get(position).get("DEFINITION"), mPlayerView.getQualityLevels()), listData.get(position).get("DEFINITION"));
                }
            });

            // Posted so rows exist when the current level's row is coloured.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    String match = null;
                    if (mPlayerView != null) {
                        String[] limitData = mPlayerView.getQualityLevels();
                        int currentQuality = mPlayerView.getCurrentQuality();
                        match = matchResult(listResult, limitData[currentQuality]);
                    }
                    if (!TextUtils.isEmpty(match)) {

                        Map<String, String> defitionMap = new HashMap<>();
                        defitionMap.put("DEFINITION", match);
                        int viewIndex = listData.indexOf(defitionMap);

                        View childAt = listView.getChildAt(viewIndex);
                        TextView select = (TextView) childAt.findViewById(R.id.onlytextview);

                        if (themeColor.startsWith("#") && themeColor.length() == 7) {
                            select.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                        } else {
                            select.setTextColor(getResources().getColor(R.color.theme_color));
                        }


                    }
                }
            });

            int player_width = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
            menu_definition_window = new PopupWindow(convertView, player_width, ViewGroup.LayoutParams.MATCH_PARENT);
            menu_definition_window.setClippingEnabled(false);
            menu_definition_window.setOutsideTouchable(true);
            menu_definition_window.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
            menu_definition_window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
            menu_definition_window.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.listview_menu, null), Gravity.END | Gravity.TOP, 0, 0);
            menu_definition_window.setFocusable(true);

            isShowDefinition=true;
            menu_definition_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowDefinition = false;

                }
            });

        }
    }

    //阿里云
    // 设置清晰度 video format  ali  cloud
    public void choiceDefinitionPopWindow_ali() {
        // Lists the static qingxidu labels through matchResult_ali, without duplicates, and keeps
        // them as qualityListData for automatic stepping. A pick records the row on both
        // instances, saves it under "currentDefination" (read by message 7) and switches through
        // setmQuality_ali; choices other than 自动 end automatic stepping. Landscape shows a
        // right-side panel, portrait a bottom sheet 300 dp high.
        if (!isShowDefinition) {
            //切换列表显示的数据
            List<Map<String, String>> qualityListDataDuplicate = new ArrayList<>();
            listResult_ali.clear();


            View view = View.inflate(getActivity(), R.layout.listview_menu, null);
            // 清晰度的值
            String[] qualityStrings = null;
            if (mPlayerView != null) {
                qualityStrings = qingxidu;
            }

            if ((null != qualityStrings) && (qualityStrings.length >= 1)) {
                for (int i = 0, count = qualityStrings.length; i < count; i++) {
                    Map<String, String> data = new HashMap<>();
                    String resultDefinition_ALi = matchResult_ali(listResult_ali, qualityStrings[i]);
                    data.put("DEFINITION", resultDefinition_ALi);
                    if (!TextUtils.isEmpty(resultDefinition_ALi) && (!qualityListDataDuplicate.contains(data))) {
                        qualityListDataDuplicate.add(data);
                    }
                    listResult_ali.add(resultDefinition_ALi);
                    if (TextUtils.equals(qualityStrings[i], "原画")) {
                        containBase_Ali = true;
                    }
                }
            }
            if (!listResult_ali.contains("高清") && containBase_Ali) {
                Map<String, String> data = new HashMap<>();
                data.put("DEFINITION", "高清");
                qualityListDataDuplicate.add(data);
                baseBelongHD_Ali = true;
            } else if (listResult_ali.contains("高清") && !listResult_ali.contains("超清") && containBase_Ali && !baseBelongHD_Ali) {
                Map<String, String> data = new HashMap<>();
                data.put("DEFINITION", "超清");
                qualityListDataDuplicate.add(data);
                baseBelongHD_Ali = false;
            }

            //切换列表显示的数据
            qualityListData = qualityListDataDuplicate;

            SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                    qualityListDataDuplicate, R.layout.item_text_view,
                    new String[]{"DEFINITION"},
                    new int[]{R.id.onlytextview});
            listView = (ListView) view.findViewById(R.id.list_menu);
            listView.setAdapter(adapter);// 对ListView适配器
            // list点击事件

            final String[] finalQualityStrings = qualityStrings;
            final List<Map<String, String>> finalQualityListDataDuplicate = qualityListDataDuplicate;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    checkResolution = true;
                    definePosition = position;
                    getBindVideo().definePosition = position;

                    TextView textView = (TextView) view.findViewById(R.id.onlytextview);
                    if (themeColor.startsWith("#") && themeColor.length() == 7){
                        textView.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    }else {
                        textView.setTextColor(getResources().getColor(R.color.theme_color));
                    }

                    // 选择条目后文字高亮显示

                    final String currentClarity = qualityListData.get(position).get("DEFINITION");
                    com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil.saveStringData(getActivity(), "currentDefination", currentClarity);
                    if(!currentClarity.equals("自动")){
                        mAutoQualityPosition = -1;//自动画质转为其他画质
                    }
                    menu_definition_window.dismiss();
                    int currentItem = matchResult1_ali(listResult_ali, finalQualityListDataDuplicate.get(position).get("DEFINITION"), finalQualityStrings);
                    setmQuality_ali(currentItem, finalQualityListDataDuplicate.get(position).get("DEFINITION"), false);
                }

            });
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // listView item 默认是关联画质item的
                    String currentQuality_ALi = null;
                    if (mPlayerView != null) {
                        // definePosition starts at 5, so before any choice the 流畅 row is
                        // highlighted.
                        if (definePosition > 4) {
                            currentQuality_ALi = matchResult_ali(listResult_ali, "流畅");
                        } else {
                            String title = finalQualityStrings[definePosition];
                            currentQuality_ALi = matchResult_ali(listResult_ali, title);
                        }
                    }
                    if (!TextUtils.isEmpty(currentQuality_ALi)) {
                        Map<String, String> data = new HashMap<>();
                        data.put("DEFINITION", currentQuality_ALi);
                        int position = finalQualityListDataDuplicate.indexOf(data);
                        View view = listView.getChildAt(position);
                        TextView textView = (TextView) view.findViewById(R.id.onlytextview);
                        if (themeColor.startsWith("#") && themeColor.length() == 7){
                            textView.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                        }else {
                            textView.setTextColor(getResources().getColor(R.color.theme_color));
                        }
                    }
                }
            });

            int menu_status_bar_height = getActivity().getResources()
                    .getDimensionPixelSize(
                            R.dimen.player_300_dp);
            if (isFullScreen()) {
                menu_definition_window = new PopupWindow(view, menu_status_bar_height, LayoutParams.MATCH_PARENT);
                menu_definition_window.setClippingEnabled(false);
                menu_definition_window.setOutsideTouchable(true);

                menu_definition_window
                        .setAnimationStyle(R.style.dialog_anim_from_right_to_left);
                menu_definition_window.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window.showAtLocation(
                        LayoutInflater.from(getActivity()).inflate(
                                R.layout.listview_menu, null),
                        Gravity.TOP | Gravity.END, 0, 0);
            } else {
                menu_definition_window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                        menu_status_bar_height);
                menu_definition_window.setClippingEnabled(false);
                menu_definition_window.setOutsideTouchable(true);
                menu_definition_window.setAnimationStyle(R.style.DialogShowStyle);
                menu_definition_window.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window.showAtLocation(LayoutInflater.
                        from(getActivity())
                        .inflate(R.layout.listview_menu, null), Gravity.BOTTOM, 0, 0);
            }
            menu_definition_window.setFocusable(true);
            isShowDefinition = true;
            // 退出
            menu_definition_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowDefinition = false;
                }
            });
        }
    }

    // 设置清晰度 video format
    public void choiceDefinitionPopWindow_Json() {
        // Builds rows from this player's levels, or the bound player's when the lesson is full
        // screen, via initDefinatinos, always ending with 自动, and saves picks under
        // "json_currentDefination". A pick resolves the level index with matchResult1 against this
        // player's levels.
        if (!isShowDefinition_new) {
            // 清晰度的值
            String[] qualityStrings = null;
            qualityListData = new ArrayList<>();
            View view = View.inflate(getActivity(), R.layout.listview_menu, null);
            // 清晰度的值
            if (mPlayerView != null) {
                if (lessonFullScreen()) {
                    qualityStrings = getBindVideo().mPlayerView.getQualityLevels();
                } else {
                    qualityStrings = mPlayerView.getQualityLevels();
                }
                LogUtil.e("SDFG", "清晰度数组的长度--->  " + qualityStrings.length);
            }
            initDefinatinos(qualityStrings, qualityListData, "DEFINITION");
            // qualityStrings becomes the row labels so the highlight step can index by row.
            // Example: 240P, 480P, 720P give 流畅, 高清, 超清, 自动.
            if (qualityListData.size() == 5) {
                qualityStrings = new String[]{qualityListData.get(0).get("DEFINITION"), qualityListData.get(1).get("DEFINITION"), qualityListData.get(2).get("DEFINITION"), qualityListData.get(3).get("DEFINITION"), qualityListData.get(4).get("DEFINITION")};
            } else if (qualityListData.size() == 4) {
                qualityStrings = new String[]{qualityListData.get(0).get("DEFINITION"), qualityListData.get(1).get("DEFINITION"), qualityListData.get(2).get("DEFINITION"), qualityListData.get(3).get("DEFINITION")};
            } else if (qualityListData.size() == 3) {
                qualityStrings = new String[]{qualityListData.get(0).get("DEFINITION"), qualityListData.get(1).get("DEFINITION"), qualityListData.get(2).get("DEFINITION")};
            } else if (qualityListData.size() == 2) {
                qualityStrings = new String[]{qualityListData.get(0).get("DEFINITION"), qualityListData.get(1).get("DEFINITION")};
            }

            SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                    qualityListData, R.layout.item_text_view,
                    new String[]{"DEFINITION"},
                    new int[]{R.id.onlytextview});
            listView = (ListView) view.findViewById(R.id.list_menu);
            listView.setAdapter(adapter);// 对ListView适配器
            // list点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    definePosition = position;
                    TextView textView = (TextView) view.findViewById(R.id.onlytextview);
                    if (themeColor.startsWith("#") && themeColor.length() == 7){
                        textView.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    }else {
                        textView.setTextColor(getResources().getColor(R.color.theme_color));
                    }
                    // 选择条目后文字高亮显示

                    final String currentClarity = qualityListData.get(position).get("DEFINITION");
                    com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil.saveStringData(getActivity(), "json_currentDefination", currentClarity);
                    if(!currentClarity.equals("自动")){
                        mAutoQualityPosition = -1;//自动画质转为其他画质
                    }

                    menu_definition_window.dismiss();
                    int currentItem = matchResult1(listResult, qualityListData.get(position).get("DEFINITION"), mPlayerView.getQualityLevels());

                    setmQuality_ali(currentItem, qualityListData.get(position).get("DEFINITION"), false);
                }

            });
            final String[] finalQualityStrings1 = qualityStrings;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // listView item 默认是关联画质item的
                    String currentQuality = null;
                    if (mPlayerView != null) {
                        // Before any choice the label onPrepared picked, the row before 自动, is
                        // highlighted; with two or fewer rows it is 自动.
                        if (definePosition > 4) {
                            if (qualityListData1 != null && qualityListData1.size() > 2) {
                                currentQuality = qualityListData1.get(qualityListData1.size() - 2).get("DEFINITION");
                            } else {
                                currentQuality = "自动";
                            }
                        } else {
                            String title = finalQualityStrings1[definePosition];
                            currentQuality = title;
                        }
                    }
                    if (!TextUtils.isEmpty(currentQuality)) {
                        Map<String, String> data = new HashMap<>();
                        data.put("DEFINITION", currentQuality);
                        int position = qualityListData.indexOf(data);
                        if (position >= 0) {
                            View view = listView.getChildAt(position);
                            TextView textView = (TextView) view.findViewById(R.id.onlytextview);
                            if (themeColor.startsWith("#") && themeColor.length() == 7){
                                textView.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                            }else {
                                textView.setTextColor(getResources().getColor(R.color.theme_color));
                            }
                        }
                    }
                }
            });

            int menu_status_bar_height = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
            if (isFullScreen()) {
                menu_definition_window = new PopupWindow(view, menu_status_bar_height, LayoutParams.MATCH_PARENT);
                menu_definition_window.setClippingEnabled(false);
                menu_definition_window.setOutsideTouchable(true);

                menu_definition_window.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
                menu_definition_window.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window.showAtLocation(
                        LayoutInflater.from(getActivity()).inflate(
                                R.layout.listview_menu, null),
                        Gravity.TOP | Gravity.END, 0, 0);
            } else {
                menu_definition_window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                        menu_status_bar_height);
                menu_definition_window.setClippingEnabled(false);
                menu_definition_window.setOutsideTouchable(true);
                menu_definition_window.setAnimationStyle(R.style.DialogShowStyle);
                menu_definition_window.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window.showAtLocation(LayoutInflater.
                        from(getActivity())
                        .inflate(R.layout.listview_menu, null), Gravity.BOTTOM, 0, 0);
            }
            menu_definition_window.setFocusable(true);
            isShowDefinition_new = true;
            // 退出
            menu_definition_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowDefinition_new = false;
                }
            });
        }
    }

    /**
     * Appends one row per distinct recognised level (needs at least two levels), then a final 自动
     * row in every case. Unrecognised levels map to null and get no row; mapped labels are also
     * appended to listResult without clearing it.
     */
    private void initDefinatinos(String[] qualityStrings, List<Map<String, String>> data, String definite) {
        if (null != qualityStrings && qualityStrings.length >= 2) {
            for (int i = 0, count = qualityStrings.length; i < count; i++) {
                Map<String, String> map = new HashMap<>();
                String resultDefinition = matchResultJson(listResult, qualityStrings[i]);
                map.put(definite, resultDefinition);
                if (!TextUtils.isEmpty(resultDefinition) && (!data.contains(map))) {
                    data.add(map);
                }
                listResult.add(resultDefinition);
                if (TextUtils.equals(qualityStrings[i], "原画")) {
                    containBase = true;
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put(definite, "自动");
        data.add(map);
        baseBelongHD = false;
    }

    /**
     * Fixed table: 240P, 144P and 音频 give 流畅; 480P and 360P 高清; 720P 超清; 原画 stays 原画; anything
     * else null.
     */
    private String matchResultJson(List<String> listResult, String lvl) {
        if (TextUtils.equals("240P", lvl) || TextUtils.equals("144P", lvl) || TextUtils.equals("音频", lvl)) {
            return "流畅";
        } else if (TextUtils.equals("480P", lvl) || TextUtils.equals("360P", lvl)) {
            return "高清";
        } else if (TextUtils.equals("720P", lvl)) {
            return "超清";
        } else if (TextUtils.equals("原画", lvl)) {
            return "原画";
        } else {
            return null;
        }
    }


    /**
     * Like matchResultJson, but once 原画 has been seen, unlisted levels become 高清 while no 超清 is
     * listed, and 原画 itself becomes 超清.
     */
    private String matchResult(List<String> listResult, String lvl) {
        if (TextUtils.equals("240P", lvl) || TextUtils.equals("144P", lvl)) {
            return "流畅";
        } else if (TextUtils.equals("480P", lvl) || TextUtils.equals("360P", lvl) || !listResult.contains("超清") && containBase && !TextUtils.equals("原画", lvl)) {
            return "高清";
        } else if (TextUtils.equals("720P", lvl) || containBase && TextUtils.equals("原画", lvl)) {
            return "超清";
        } else {
            return null;
        }
    }

    /**
     * Ali labels map to themselves for 流畅, 高清, 超清 and 自动. Another label, such as 标清, becomes 高清
     * only when 原画 was seen on the JSON side and no 超清 is listed yet; otherwise null.
     */
    private String matchResult_ali(List<String> listResult, String lvl) {
        if (TextUtils.equals("流畅", lvl) || TextUtils.equals("流畅", lvl)) {
            return "流畅";
        } else if (TextUtils.equals("高清", lvl) || TextUtils.equals("高清", lvl) || !listResult.contains("超清") && containBase && !TextUtils.equals("原画", lvl)) {
            return "高清";
        } else if (TextUtils.equals("超清", lvl) || containBase_Ali && TextUtils.equals("超清", lvl)) {
            return "超清";
        } else if (TextUtils.equals("自动", lvl)) {
            return "自动";
        } else {
            return null;
        }
    }

    // 发送弹幕内容
    public void setDanmuDisplay(boolean isDisplay, String content, String from) {

        // Visible content is shown as own danmaku; hidden content from a named sender shows as
        // ***; with neither nothing is added.
        if (isDisplay) {
            addDanmuContent(content);
        } else if (!TextUtils.isEmpty(from)) {
            addDanmuContent("***");

        }
    }

    /**
     * Places the item one second after the current whole second, clears the input, restarts the
     * danmaku clock at the player position and, when paused, posts message 8 to pause it again
     * after 100 ms.
     */
    private void addDanmuContent(String content) {
        int times = mPlayerView.getCurrentPosition() / 1000;
        addBarrage(content, true, (times + 1));
        etBarrageRelease.setText("");
        if (danmakuView != null) {
            danmakuView.start(mPlayerView.getCurrentPosition());
        }
        if (4 == mPlayerState) {
            // 暂停状态时延迟发送消息 8
            mHandler.sendEmptyMessageDelayed(8, 100);
        }
    }

    /**
     * 自动匹配清晰度
     */
    private int matchResult1(List<String> list, String def, String[] strs) {
        // Reverse mapping: finds a raw level for the label and returns its last index in strs, or
        // 0 when none matches. 流畅 prefers 240P then 144P; 高清 prefers 480P then 360P, or 原画 when 原画
        // was seen and 超清 is absent; 超清 is 原画 when the Ali base flag is set, else 720P. Example:
        // {240P, 480P, 720P} with 超清 gives 2.
        String str = null;
        int result = 0;
        if (TextUtils.equals("流畅", def)) {
            if (Arrays.asList(strs).contains("240P")) {
                str = "240P";
            } else if (Arrays.asList(strs).contains("144P")) {
                str = "144P";
            } else {
                str = null;
            }
        } else if (TextUtils.equals("高清", def)) {
            if (list.contains("超清") || !containBase) {//有超清
                if (Arrays.asList(strs).contains("480P")) {
                    str = "480P";
                } else if (Arrays.asList(strs).contains("360P")) {
                    str = "360P";
                } else {
                    str = null;
                }
            } else {
                str = "原画";
            }
        } else if (TextUtils.equals("超清", def)) {
            if (containBase_Ali) {
                str = "原画";
            } else if (Arrays.asList(strs).contains("720P")) {
                str = "720P";
            } else {
                str = null;
            }
        }
        for (int i = 0; i < strs.length; i++) {
            if (TextUtils.equals(str, strs[i])) {
                result = i;
            }
        }
        return result;

    }

    /**
     * Same search over Ali labels: 流畅, 高清 and 超清 find themselves; 高清 becomes 超清 when 原画 was seen
     * and no 超清 is listed; 自动 or unmatched labels give 0.
     */
    private int matchResult1_ali(List<String> list, String def, String[] strs) {
        String str = null;
        int result = 0;
        if (TextUtils.equals("流畅", def)) {
            if (Arrays.asList(strs).contains("流畅")) {
                str = "流畅";
            } else if (Arrays.asList(strs).contains("流畅")) {
                str = "流畅";
            } else {
                str = null;
            }
        } else if (TextUtils.equals("高清", def)) {
            if (list.contains("超清") || !containBase) {//有超清
                if (Arrays.asList(strs).contains("高清")) {
                    str = "高清";
                } else if (Arrays.asList(strs).contains("高清")) {
                    str = "高清";
                } else {
                    str = null;
                }
            } else {
                str = "超清";
            }
        } else if (TextUtils.equals("超清", def)) {
            if (containBase_Ali || Arrays.asList(strs).contains("超清")) {
                str = "超清";
            } else {
                str = null;
            }
        }
        for (int i = 0; i < strs.length; i++) {
            if (TextUtils.equals(str, strs[i])) {
                result = i;
            }
        }
        return result;
    }

    /**
     * 选择播放速度弹框
     */
    public void choicePlaySpeedPopwindow() {
        // Opens the speed list unless the speed or chapter popup is open. Without a configured
        // list it uses 1.0, 1.25, 1.5 and 2.0 when isShowSpeedVertical, else only 1.0. Rows hold
        // parsed doubles, so "2.0" applies with the label "2.0X". A pick applies the rate to both
        // instances.
        if (isShowSpeed) {
            return;
        }
        if (this.doubleSpeed == null || (this.doubleSpeed != null && this.doubleSpeed.length < 1)) {
            if(isShowSpeedVertical) {
                this.doubleSpeed = new String[]{"1.0", "1.25", "1.5", "2.0"};
            }else{
                this.doubleSpeed = new String[]{"1.0"};
            }
        }
        int length = this.doubleSpeed.length;
        final Double[] speeds = new Double[length];
        for (int i = 0; i < this.doubleSpeed.length; i++) {
            String speed = this.doubleSpeed[i];
            speeds[i] = Double.valueOf(speed);
        }
        final List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        View menu_view = View.inflate(getActivity(), R.layout.speed_list_menu, null);
        for (int i = 0; i < length; i++) {
            map = new HashMap<String, Object>();
            map.put("SPEED", speeds[i]);
            listData.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), listData, R.layout.item_speed_textview,
                new String[]{"SPEED"}, new int[]{R.id.onlytextview_speed});
        speed_list_view = (ListView) menu_view.findViewById(R.id.list_menu_speed);
        speed_list_view.setAdapter(adapter);
        speed_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                speedPosition = position;
                TextView onlytextview_speed = (TextView) view.findViewById(R.id.onlytextview_speed);
                TextView tv_x = (TextView) view.findViewById(R.id.tv_x);
                if (themeColor.startsWith("#") && themeColor.length() == 7) {
                    onlytextview_speed.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    tv_x.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                } else {
                    onlytextview_speed.setTextColor(getResources().getColor(R.color.theme_color));
                    tv_x.setTextColor(getResources().getColor(R.color.theme_color));
                }
                menu_window.dismiss();
                setPlayBackRate((Double) listData.get(position).get("SPEED"), listData.get(position).get("SPEED") + "X");
            }
        });
        speed_list_view.post(new Runnable() {
            @Override
            public void run() {
                // Colours the last chosen speed row once the list has laid out.
                double speed = speeds[speedPosition];
                Map<String, Object> map = new HashMap<>();
                map.put("SPEED", speed);
                int i = listData.indexOf(map);
                TextView onlytextview_speed = (TextView) speed_list_view.getChildAt(i).findViewById(R.id.onlytextview_speed);
                TextView tv_x = (TextView) speed_list_view.getChildAt(i).findViewById(R.id.tv_x);
                if (themeColor.startsWith("#") && themeColor.length() == 7) {
                    onlytextview_speed.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    tv_x.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                } else {
                    onlytextview_speed.setTextColor(getResources().getColor(R.color.theme_color));
                    tv_x.setTextColor(getResources().getColor(R.color.theme_color));
                }
            }
        });
        int width = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
        if (isFullScreen()) {
            menu_window = new PopupWindow(menu_view, width,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            menu_window.setClippingEnabled(false);
            menu_window.setOutsideTouchable(true);
            menu_window.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
            menu_window.setBackgroundDrawable(new BitmapDrawable());
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.speed_list_menu, null);
            menu_window.showAtLocation(rootView, Gravity.TOP | Gravity.END, 0, 0);
        } else {
            menu_window = new PopupWindow(menu_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    width);
            menu_window.setClippingEnabled(false);
            menu_window.setOutsideTouchable(true);
            menu_window.setAnimationStyle(R.style.DialogShowStyle);
            menu_window.setBackgroundDrawable(new BitmapDrawable());
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.speed_list_menu, null);
            menu_window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
        menu_window.setFocusable(true);
        isShowSpeed = true;
        menu_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowSpeed = false;
            }
        });
    }


    /**
     * 播放完成进度条更新
     */
    private void setCompleteProgressUI() {
        // Builds the completion screen on the mIsBig instance only. Landscape: replay, back and
        // next buttons in a row, with next disabled and marked 最后一节 on the last video. Portrait:
        // toggles the bound view outside vertical full screen, hides the controls, and shows the
        // ring with 即将播放下一节, or 已看完最后一节 with a 72 dp replay icon on the last video.
        if (!mIsBig) {
            return;
        }
        rlCompletion.setVisibility(View.VISIBLE);
        if (isFullScreen()) {
            //全屏
            rlPlayNext.setVisibility(View.GONE);
            //添加按钮
            ivFullReplay.setVisibility(View.VISIBLE);
            ivFullPrev.setVisibility(View.VISIBLE);
            tvFullNext.setVisibility(View.VISIBLE);
            tvFullPrev.setVisibility(View.VISIBLE);
            tvFullReplay.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams plPs = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            plPs.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 100), 0, 0, 0);
            flPlayNext.setLayoutParams(plPs);
            RelativeLayout.LayoutParams tpPs = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            tpPs.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 110), DensityUtil.dip2px(BaseConstants.mainActivity, 24), 0, 0);
            tvFullNext.setLayoutParams(tpPs);
            if (BaseConstants.viewPagerPosition >= (BaseConstants.viewPagerVideoSize - 1)) {
                flPlayNext.setVisibility(View.VISIBLE);
                flPlayNext.setOnClickListener(null);
                ivPlayNext.setImageResource(R.mipmap.verticalvideo_nonext);
                tvFullNext.setText("最后一节");
                tvFullNext.setTextColor(getResources().getColor(R.color.video_no_next));
            } else {
                flPlayNext.setVisibility(View.VISIBLE);
            }
        } else {
            if (!BaseConstants.isVerticalFull) {
                hideBindVideoView();
            }
            flPlayNext.setVisibility(View.VISIBLE);
            //播放完成页面显示
            rlPlayNext.setVisibility(View.VISIBLE);
            hideMediaController();
            ivFullReplay.setVisibility(View.GONE);
            ivFullPrev.setVisibility(View.GONE);
            tvFullNext.setVisibility(View.GONE);
            tvFullPrev.setVisibility(View.GONE);
            tvFullReplay.setVisibility(View.GONE);
            if (BaseConstants.viewPagerPosition < (BaseConstants.viewPagerVideoSize - 1)) {
                progressBarView.setVisibility(View.VISIBLE);
                tvNext.setText("即将播放下一节");
            } else {
                progressBarView.setVisibility(View.GONE);
                tvNext.setText("已看完最后一节");
            }
            RelativeLayout.LayoutParams nextLp = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            nextLp.setMargins(0, 0, 0, 0);
            flPlayNext.setLayoutParams(nextLp);
            RelativeLayout.LayoutParams tvNextLp = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            tvNextLp.setMargins(0, 0, 0, 0);
            tvFullNext.setLayoutParams(tvNextLp);
            if (BaseConstants.viewPagerPosition >= (BaseConstants.viewPagerVideoSize - 1)) {
                //无下一节 展示重播按钮
                progressBarView.setVisibility(View.GONE);
                ivPlayNext.setImageResource(R.mipmap.verticalvideo_last_replay);
                flPlayNext.setOnClickListener(this);
                FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
                parms.width = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                parms.height = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                ivPlayNext.setLayoutParams(parms);
            }
        }
    }


    /**
     * Seek area bottom margin: 20 px only in the small portrait layout, 0 in either full-screen
     * mode.
     */
    private void initRlSeekRelativeLayout() {
        RelativeLayout.LayoutParams rsLp =
                (RelativeLayout.LayoutParams) mRlSeekRelative.getLayoutParams();
        if (isFullScreen()) {
            rsLp.bottomMargin = 0;
            mRlSeekRelative.setLayoutParams(rsLp);
        } else {
            if (BaseConstants.isVerticalFull) {
                rsLp.bottomMargin = 0;
                mRlSeekRelative.setLayoutParams(rsLp);
            } else {
                rsLp.bottomMargin = 20;
                mRlSeekRelative.setLayoutParams(rsLp);
            }
        }
    }
    /**
     * Rebuilds the overlay after rotation: closes input, popups and the chapter list, redraws the
     * completion screen if showing, then applies the landscape layout (notch offsets, section
     * buttons per chapterIsShow and thumbIsShow, host callback) or the portrait one. It ends by
     * unlocking in portrait, restoring both instances' views and updating the full-play button.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        hideSoftAndGoneBarrageInput();
        rlFsTopControl.setVisibility(View.GONE);
        rl_fs_rightcontrol.setVisibility(View.GONE);
        if (chapter_popwindow != null) {
            chapter_popwindow.dismiss();
        }
        if (BaseConstants.isShowCompletionProgress) {
            setCompleteProgressUI();
        }

        if (isFullScreen()) {
            // Remembers whether landscape was entered from vertical full screen.
            BaseConstants.isVerticalConfigurationChanged=BaseConstants.isVerticalFull;
            if (chapterIsShow) {
                ibSectionChapter.setVisibility(View.VISIBLE);
            } else {
                ibSectionChapter.setVisibility(View.GONE);
            }
            if (thumbIsShow) {
                ibSectionImage.setVisibility(View.VISIBLE);
            } else {
                ibSectionImage.setVisibility(View.GONE);
            }
            tv_section_name.setVisibility(View.VISIBLE);
            if (mcXmlSectionModel != null && !TextUtils.isEmpty(mcXmlSectionModel.getSectionTitle())) {
                tv_section_name.setText(mcXmlSectionModel.getSectionTitle());
            }
            BaseConstants.isFullScreen = true;
            rlFsTopControl.setVisibility(View.VISIBLE);
            rl_fs_rightcontrol.setVisibility(View.VISIBLE);
            rlFsBottomControl.setVisibility(View.VISIBLE);

            rlControl.setVisibility(View.VISIBLE);
            rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg_full);
            // Needs the bound instance: its bottom bar is stretched to the physical screen width.
            ViewGroup.LayoutParams layoutParams = getBindVideo().rlFsBottomControl.getLayoutParams();
            layoutParams.width = Resources.getSystem().getDisplayMetrics().widthPixels;
            getBindVideo().rlFsBottomControl.setLayoutParams(layoutParams);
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
            if (mType.equals("video_video")||mType.equals("video_image")){
                if (mTvResolutionFull!=null){
                    mTvResolutionFull.setVisibility(View.VISIBLE);
                }
            }
            if (rl_fullplay!=null){
                rl_fullplay.setBackgroundResource(R.mipmap.verticalvideo_backfull);
                rl_fullplay.setVisibility(View.VISIBLE);
            }
            ibShowchaper.setVisibility(View.VISIBLE);
            if (BaseConstants.signStatus){
                ibSignframe.setVisibility(View.VISIBLE);
            }else{
                ibSignframe.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams relayout = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
            relayout.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60));
            rlNotices.setLayoutParams(relayout);
            if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)){
                RelativeLayout.LayoutParams layoutParams2= (RelativeLayout.LayoutParams) mPlayPauseButtonFull.getLayoutParams();
                RelativeLayout.LayoutParams barrageLayout= (RelativeLayout.LayoutParams) rlBarrageFull.getLayoutParams();
                RelativeLayout.LayoutParams FrProgress= (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
                barrageLayout.width=DensityUtil.dip2px(BaseConstants.mainActivity, 400);
                rlBarrageFull.setLayoutParams(barrageLayout);
                layoutParams2.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48), 0, 0, 0);
                FrProgress.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48), 0, 0, 0);
                mPlayPauseButtonFull.setLayoutParams(layoutParams2);
                mFrProgress.setLayoutParams(FrProgress);

            }
            if (danmakuView!=null){
                if (mIsOpenBarrage){
                    danmakuView.setVisibility(View.VISIBLE);
                    updatePausePlay();
                }
            }
            if (BaseConstants.isShowCommentPopup){
               likeStatus.closeComment();
                BaseConstants.isShowCommentPopup=false;
            }

            if (mFullScreenHandler != null) {
                mFullScreenHandler.configurationChangedFullScreen();
            }
            if (!BaseConstants.bulletSwitch){
                etBarrageFullscreen.setEnabled(false);
            }
        } else {
            RelativeLayout.LayoutParams relayout = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
            relayout.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 10), 0, 0, 0);
            mFrProgress.setLayoutParams(relayout);
            tv_section_name.setVisibility(View.GONE);
            BaseConstants.isFullScreen = false;
            rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg);
            rl_fullscreen_control.setVisibility(View.GONE);
            ibSectionChapter.setVisibility(View.GONE);
            ibSectionImage.setVisibility(View.GONE);
            // Portrait: outside vertical full screen both instances leave full screen with a host
            // toggle. isClickFullPrev then decides the vertical full flag: when the back or
            // previous paths set it, the small layout follows and it is cleared; otherwise
            // vertical full screen is restored.
            if (!BaseConstants.isVerticalFull){
                BaseConstants.isClickFullPrev=true;
                setVerticalVideoView();
                setLlSeektimeParams();

                if (getBindVideo()!=null){
                    getBindVideo().setVerticalVideoView();
                    getBindVideo().setLlSeektimeParams();

                }
                if (mFullScreenHandler != null) {
                    toggleFullScreen();
                }
            }else {
                llSeektime.setVisibility(View.VISIBLE);
            }
            if (BaseConstants.isClickFullPrev){
                BaseConstants.isVerticalFull=false;
                BaseConstants.isClickFullPrev=false;
            }else{
                BaseConstants.isVerticalFull=true;
            }
            RelativeLayout.LayoutParams RightLayout= (RelativeLayout.LayoutParams) llFsRightControl.getLayoutParams();
            RightLayout.setMargins(0, 0, 0, 0);
            llFsRightControl.setLayoutParams(RightLayout);
            setVerticalVideoView();
            if (mHandler != null) {
                // Message 6 copies the section titles to the bound instance after 1 s.
                mHandler.sendEmptyMessageDelayed(6, 1000);
            }
        }
        initRlSeekRelativeLayout();
        setRlFullPlay();
        setRlFullPlayParams();
        tvFold.setText("展开");
        tvName.setNormalStatus();
        tvChapter.setNormalStatus();
        // A lock does not survive a return to portrait.
        if (!isFullScreen()){
            screenIsLock=false;
        }
        if (isFullScreen()){
            tv_test.setVisibility(View.GONE);
        }else {
            tv_test_full.setVisibility(View.GONE);
        }
        // Makes both instances visible again, then the next-video screen hides the bound one again
        // through the toggle.
        if (getView().getVisibility() != View.VISIBLE){
            getView().setVisibility(View.VISIBLE);
            getVideoView().getCurrentView().setVisibility(View.VISIBLE);
        }
        if (bindVideo.getView().getVisibility() != View.VISIBLE){
            bindVideo.getView().setVisibility(View.VISIBLE);
            bindVideo.getVideoView().getCurrentView().setVisibility(View.VISIBLE);
        }
        if (flPlayNext!=null&&flPlayNext.getVisibility()==View.VISIBLE){
            hideBindVideoView();
        }
        if (menu_window!=null){
            menu_window.dismiss();
        }
        if (menu_definition_window!=null){
            menu_definition_window.dismiss();
        }
        updateControlView(isFullScreen());
    }

    /**
     * 隐藏屏幕左右滑动按钮
     */
    public void hideBackOrForward() {
        // Hides both seek direction hints if they are bound.
        if (fl_left != null && fl_right != null) {
            fl_left.setVisibility(View.INVISIBLE);
            fl_right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置全屏时章节按钮和缩略图按钮是否显示
     */
    public void setVisibility(boolean chapterIs,boolean thumbIs){
        // Stores the flags and applies them immediately in landscape; otherwise both buttons are
        // hidden.
        this.chapterIsShow=chapterIs;
        this.thumbIsShow=thumbIs;
        if (isFullScreen()&&ibSectionChapter!=null&&chapterIsShow){
            ibSectionChapter.setVisibility(View.VISIBLE);
        }else {
            ibSectionChapter.setVisibility(View.GONE);
        }
        if (isFullScreen()&&ibSectionImage!=null&&thumbIsShow){
            ibSectionImage.setVisibility(View.VISIBLE);
        }else {
            ibSectionImage.setVisibility(View.GONE);
        }

    }

/**
 * 设置是否显示速度，"0" 表示不显示
 * */
    public void setIsShowSpeed(String isShowSpeed) {
        // Any value other than "0" turns on the four-speed default list; the flag is static and
        // shared.
        if (isShowSpeed.equals("0")) {
            isShowSpeedVertical = false;
        }else {
            isShowSpeedVertical = true;
        }
    }

    /**
     * Creates the player and touch listeners, the seek-bar listener and small click handlers, then
     * attaches the player listener to the current player. Must follow initViews, which creates
     * mPlayerView.
     */
    private void initEvents() {
        initPlayerListener();
        mSeekListener = new SeekBar.OnSeekBarChangeListener() {
            // Seek-bar value at drag start, used to show the forward or back hint.
            float progressFromuser = 0;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressFromuser = seekBar.getProgress();
                if (lin_seek_parent != null && llFsRightControl != null && tvName != null && tvChapter != null && rlBarrage != null && mTvRatio != null && mTvResolution != null && BaseConstants.isVerticalFull &&!isFullScreen()){
                    lin_seek_parent.setVisibility(View.VISIBLE);
                    tvName.setCustomVisibility(View.INVISIBLE);
                    tvChapter.setCustomVisibility(View.INVISIBLE);
                    rlBarrage.setVisibility(View.INVISIBLE);
                    mTvRatio.setVisibility(View.INVISIBLE);
                    mTvResolution.setVisibility(View.INVISIBLE);
                    llFsRightControl.setVisibility(View.INVISIBLE);
                }
                changeLayout(true);

                if (mPlayerView.getCurrentPosition() >= BaseConstants.LargestTime){
                    BaseConstants.LargestTime = mPlayerView.getCurrentPosition();
                }

                onSeekcomplte = false;

                showMediaController();
                mDragging = true;
                //拖动期间移除待处理的消息
                if (mHandler != null)
                    mHandler.removeMessages(2);
                if (mSeekInfo != null)
                    mSeekInfo.setVisibility(View.VISIBLE);
                if (saveRecordInterface != null) {
                    saveRecordInterface.trackSeekBar(seekBar, mPlayerView.getDuration());
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isFullScreen()) {
                    progressPaint.setBarWidth(seekBar.getWidth());
                } else {
                    progressPaint.setBarWidth(seekBar.getWidth());
                }
                long duration = mPlayerView.getDuration();
                if (duration <= 0 && getBindVideo() != null){
                    duration = getBindVideo().mPlayerView.getDuration();
                }
                long newposition = (duration * seekBar.getProgress()) / 1000L;
                if (mCurrentTime != null)
                    mCurrentTime.setText(stringForTime((int) newposition));
                if (mCurrentTime != null && getBindVideo() != null){
                    getBindVideo().mCurrentTime.setText(stringForTime((int) newposition));
                }

                SFPMediaLineModel sfpMediaLineModel = new SFPMediaLineModel();
                if (fromUser) {
                    isFromUser = true;
                }
                if (bindVideo != null) {
                    bindVideo.setFromUser(isFromUser);
                }
                if (isFromUser) {
                    if (seekBar.getProgress() > progressFromuser) {
                        if (isFullScreen()) {
                            if (mIsBig) {
                                fl_left.setVisibility(View.INVISIBLE);
                                fl_right.setVisibility(View.VISIBLE);
                            } else {
                                fl_left.setVisibility(View.INVISIBLE);
                                fl_right.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        if (isFullScreen()) {
                            if (mIsBig) {
                                fl_left.setVisibility(View.VISIBLE);
                                fl_right.setVisibility(View.INVISIBLE);
                            } else {
                                fl_left.setVisibility(View.INVISIBLE);
                                fl_right.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    showMediaController();
                } else {
                    //记录非用户拖动产生的播放区间
                    if ((seekTime != null) && !isTouchMoving) {
                        if (onSeekcomplte){
                            sfpMediaLineModel.startIndex = Long.parseLong(seekTime) * 1000L;
                            sfpMediaLineModel.endIndex = Long.parseLong(seekTime) * 1000L;
                        }else {
                            sfpMediaLineModel.startIndex = Long.parseLong(seekTime) * 1000L;
                            sfpMediaLineModel.endIndex = newposition;
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onSeekcomplte = false;
                            }
                        }, 2000);

                        // Only segments whose start is before their end are drawn; e.g. seekTime
                        // "10" and 14,000 ms add 10,000 to 14,000 ms.
                        sfpMediaLineModel.duration = duration;
                        if (sfpMediaLineModel.startIndex < sfpMediaLineModel.endIndex) {
                            progressPaint.sfpDrawRecordList.add(sfpMediaLineModel);
                            progressPaint.update();
                            if (getBindVideo() != null){
                                getBindVideo().progressPaint.sfpDrawRecordList.add(sfpMediaLineModel);
                                getBindVideo().progressPaint.update();
                            }
                        }
                    }
                }
                if (saveRecordInterface != null && !isTouchMoving)
                    saveRecordInterface.progressChanged(seekBar, mPlayerView.getDuration(), fromUser);
                if (mCurrentTime != null)
                    mCurrentTime.setText(stringForTime((int) newposition));
                if (mCurrentTime != null && getBindVideo() != null){
                    getBindVideo().mCurrentTime.setText(stringForTime((int) newposition));
                }
                if (tv_seek_currentTime != null) {
                    tv_seek_currentTime.setText(stringForTime((int) newposition));
                }
                if (tv_seek_totalTime != null) {
                    tv_seek_totalTime.setText(stringForTime((int) duration));
                }
                if (mCurrentTimeFull != null) {
                    mCurrentTimeFull.setText(stringForTime((int) newposition));
                }
                if (mEndTimeFull != null)
                    mEndTimeFull.setText(stringForTime((int) duration));
                if (getBindVideo() != null && mEndTimeFull != null){
                    getBindVideo().mEndTimeFull.setText(stringForTime((int) duration));
                }

                isFromUser = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (lin_seek_parent != null && llFsRightControl != null && tvName != null && tvChapter != null && rlBarrage != null && mTvRatio != null && mTvResolution != null && BaseConstants.isVerticalFull &&!isFullScreen()){
                    lin_seek_parent.setVisibility(View.GONE);
                    tvName.setCustomVisibility(View.VISIBLE);
                    tvChapter.setCustomVisibility(View.VISIBLE);
                    rlBarrage.setVisibility(View.VISIBLE);
                    mTvRatio.setVisibility(View.VISIBLE);
                    mTvResolution.setVisibility(View.VISIBLE);
                    llFsRightControl.setVisibility(View.VISIBLE);
                }
                changeLayout(false);

                if (mHandler != null)
                    mHandler.removeMessages(2);
                mDragging = false;
                long duration = mPlayerView.getDuration();
                if (duration <= 0 && getBindVideo() != null){
                    duration = getBindVideo().mPlayerView.getDuration();
                }
                long newposition = (duration * seekBar.getProgress()) / 1000L;
                //增加播放器拖拽到最大播放进度后停留在播放最大进度的功能
                if (!BaseConstants.dragControl && newposition >= BaseConstants.LargestTime){
                    // Example: farthest point 90,000 ms, drop at 120,000 ms without drag
                    // permission seeks to 90,000 and shows a toast for the current orientation.
                    BaseConstants.setNewStartTime = true;
                    seekTo((int) BaseConstants.LargestTime);
                    hideMediaController();//隐藏
                    newposition = BaseConstants.LargestTime;
                    if (isFullScreen()){
                        CustomToast.INSTANCE.showToastForVertical(getActivity(),"\u5f53\u524d\u89c6\u9891\u4e0d\u5141\u8bb8\u62d6\u52a8\u5466~",true);
                    }else {
                        CustomToast.INSTANCE.showToastForVertical(getActivity(),"\u5f53\u524d\u89c6\u9891\u4e0d\u5141\u8bb8\u62d6\u52a8\u5466~",false);
                    }

                }else {
                    BaseConstants.setNewStartTime = false;
                    BaseConstants.isPaused = false;
                    seekTo((int) newposition);
                    //暂停的时候手动点击拖动进度条，进度条拖动到指定位置播放。
                    if (mPlayerState == 4 || mPlayerState == 6){
                        // Dropping while paused (4) or completed (6) resumes both players; the
                        // bound instance must be set here.
                        mPlayerView.start();
                        getBindVideo().mPlayerView.start();
                        mPlayerState = 3;
                        getBindVideo().mPlayerState = 3;
                        mPlayerView.setPlayState(3);
                        getBindVideo().mPlayerView.setPlayState(3);

                        Constant.ZoomOp = false;
                    }
                }

                if (mSeekToHandler != null) {
                    mSeekToHandler.afterSeekTo((int) newposition);
                }
                if (bindVideo != null) {
                    bindVideo.seekTo((int) newposition);
                }
                if (mSeekInfo != null)
                    mSeekInfo.setVisibility(View.GONE);
                if (fl_left != null && fl_right != null) {
                    fl_left.setVisibility(View.GONE);
                    fl_right.setVisibility(View.GONE);
                }

                //回调停止拖动进度条 接口
                if (saveRecordInterface != null) {
                    // Stop-tracking callback gets the duration after the seek is issued.
                    saveRecordInterface.afterTrackSeekbar(seekBar, mPlayerView.getDuration());
                }

                //拖动开始时间
                seekTime = String.valueOf(newposition / 1000L);
                // seekTime holds whole seconds, e.g. 95,400 ms stores "95"; the bound instance
                // gets the same value.
                if (bindVideo != null) {
                    bindVideo.setSeekTime(seekTime);
                }
                // A zero-length segment at the target marks the new start on the record bar.
                SFPMediaLineModel model = new SFPMediaLineModel(newposition, newposition, duration);
                progressPaint.sfpDrawRecordList.add(model);
                progressPaint.update();


                updatePausePlay();
                if (bindVideo != null)
                    bindVideo.updatePausePlay();
            }
        };

        if (mRlCommon_top != null) {
            mRlCommon_top.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    showMediaController();
                    return true;
                }
            });
        }


        //画中画点击事件
        if (mIvMini_screen != null) {
            // Mini-screen button toggles the bound instance's view and surface.
            mIvMini_screen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bindVideo.getView().getVisibility() != View.VISIBLE) {
                        bindVideo.getView().setVisibility(View.VISIBLE);
                        bindVideo.getVideoView().getCurrentView().setVisibility(View.VISIBLE);
                    } else {
                        bindVideo.getView().setVisibility(View.GONE);
                        bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        //点赞点击事件
        if (mIvThumbs != null) {
            mIvThumbs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sfpbtnOnClickListener != null && isFullScreen()) {
                        sfpbtnOnClickListener.showThumbs(isFullScreen());
                    }
                }
            });
        }
        //章节点击事件
        if (mIvChapter != null) {
            mIvChapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sfpbtnOnClickListener != null && isFullScreen()) {
                        sfpbtnOnClickListener.showChapter(isFullScreen());
                    }
                }
            });
        }
        //视频监听
        mPlayerView.setPlayerViewListener(playerViewListener);
    }


    public void setSaveSFPRecordListener(SFPSaveRecordInterface saveRecordInterface) {
        this.saveRecordInterface = saveRecordInterface;
    }

    public void setCompleteListener(SFPPlayComplete complete) {
        this.complete = complete;
    }

    public void setSeekTime(String seekTime) {
        this.seekTime = seekTime;
        mPlayerView.setSeekTime(seekTime);
    }

    public void setFromUser(boolean fromUser) {
        isFromUser = fromUser;
    }

    public void setSFPbtnOnClickListener(SFPbtnOnClickListener sfpbtnOnClickListener) {
        this.sfpbtnOnClickListener = sfpbtnOnClickListener;
    }

    public void setSFPMediaPlayerListener(SFPMediaPlayerListener listener) {
        mPlayerViewListener = listener;
    }

    public void setSetStartTimeListener(SetStartTime setStartTime) {
        this.setStartTime = setStartTime;
    }

    // 开始计时器
    public void startTaskRecord() {
        // Every 2 s from now, on the timer thread: if this is the teacher screen, playing, and the
        // bound one is not, the bound player is moved to this one's position. A previous task is
        // cancelled and the Timer reused.
        if (taskRecord != null) {
            taskRecord.cancel();
        }
        taskRecord = new TimerTask() {
            @Override
            public void run() {
                if (isTeacherScreen && isPlaying() && !bindVideo.isPlaying()) {
                    bindVideo.seekTo(mPlayerView.getCurrentPosition());
                }
            }
        };
        if (timerRecord == null) {
            timerRecord = new Timer();
        }
        timerRecord.schedule(taskRecord, 0, 2000);
    }

    /**
     * With access: hides the purchase panel and resumes unless paused globally; with the
     * continue-study dialog up, the mIsBig instance shows the big play button instead. Without
     * access: shows the panel on the mIsBig instance, hides the bound view and pauses everything.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerView != null) {
            if (BaseConstants.isTryWatch || BaseConstants.userStatus) {
                rl_tobuy.setVisibility(View.GONE);

                if (!BaseConstants.isPaused) {
                    if (!BaseConstants.continueStudyDialogIsShow) {
                        start();
                    } else {
                        if (ibBigplay != null && ibBigplay.getVisibility() == View.GONE) {
                            if (mIsBig) {
                                ibBigplay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                updatePausePlay();
            } else {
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
            }
        }
    }

    /**
     * Saves learning time through the host, then syncs the icons and pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (learnTime != null) {
            learnTime.saveLearnTime();
        }
        if (mPlayerView != null) {
            updatePausePlay();
            pause();
        }
    }

    public void setSavaLearnTime(SaveLearnTime learnTime) {
        this.learnTime = learnTime;
    }


    /**
     * Clears global bitmap and id lists, detaches touch listeners and surfaces, closes the chapter
     * list, resets global lock, comment and page flags, stops the orientation helper, unregisters
     * the network receiver, cancels both timers, drops the handler, stops fold timers, releases
     * danmaku and clears the global barrage list. The saved quality choice is removed so the next
     * player starts from the default.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (BaseConstants.bitmaps != null) {
            BaseConstants.bitmaps.clear();
        }
        if (BaseConstants.itemIdList != null) {
            BaseConstants.itemIdList.clear();
        }
        if (BaseConstants.completeStatusList != null) {
            BaseConstants.completeStatusList.clear();
        }
        if (mRootView != null) {
            mRootView.setOnTouchListener(null);
        }

        if (json_surface_view != null) {
            json_surface_view.setOnTouchListener(null);
            json_surface_view = null;
        }

        if (ali_surface_view != null) {
            ali_surface_view.setOnTouchListener(null);
            ali_surface_view = null;
        }

        if (mOnTouchListener != null) {
            mOnTouchListener = null;
        }

        if (chapter_popwindow != null) {
            if (chapter_popwindow.isShowing()) {
                chapter_popwindow.dismiss();
            }
        }

        screenIsLock = false;
        BaseConstants.isPageSelect = false;
        BaseConstants.isVerticalVideoLock = false;

        BaseConstants.isShowCommentPopup = false;

        // 全屏情况下短视频退出
        if (BaseConstants.isVerticalFull) {
            // Only in vertical full screen does leaving clear the countdown flag.
            BaseConstants.isShowCompletionProgress = false;
        }
        mCompleteCircleProgressHandler = null;
        hideSoftAndGoneBarrageInput();

        if (mOr != null)
            mOr.disable();

        getActivity().unregisterReceiver(mReceiver);
        if (taskRecord != null) {
            taskRecord.cancel();
            taskRecord = null;
        }

        if (timerRecord != null) {
            timerRecord.cancel();
            timerRecord = null;
        }

        if (seekTask != null) {
            seekTask.cancel();
            seekTask = null;
        }

        if (seekTimer != null) {
            seekTimer.cancel();
            seekTimer = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (tvName != null) {
            tvName.cancelTimer();
        }

        if (tvChapter != null) {
            tvChapter.cancelTimer();
        }

        BaseConstants.isPaused = false;

        if (danmakuView != null) {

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
        canVisibilityTvFold = false;

        com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil.removeData(getActivity(), "currentDefination");
    }

    
    /**
     * 常规视频横竖屏切换处理
     *
     * @param activity
     */
    protected void onOrientationLandscape(Activity activity) {
        // Sensor hook for readings of 261 to 279 degrees; subclasses may override it.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏旋转方式
    }

    /**
     * Sensor hook for readings of 81 to 99 degrees.
     */
    protected void onOrientationReverseLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);// 设置横屏旋转方式
    }

    /**
     * Portrait requests are skipped while locked.
     */
    protected void onOrientationPortrait(Activity activity) {

        // 禁止竖屏下转横屏
        if (screenIsLock) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏旋转方式
    }

    /**
     * Like toggles update both instances' buttons and counts and tell likeStatus "1" or "0". The
     * count lives in static mLikeNum, which must be a plain integer; unliking never takes it below
     * 0.
     */
    private void initOnClickListener() {
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                JalnorioMediaPlayerCommonFragmentVertical.this.likeButton.setLiked(true);
                getBindVideo().likeButton.setLiked(true);
                JalnorioMediaPlayerCommonFragmentVertical.this.likeButton.setLikeDrawableRes(R.mipmap.verticalvideo_likeselect);
                getBindVideo().likeButton.setLikeDrawableRes(R.mipmap.verticalvideo_likeselect);
                if (likeStatus != null) {
                    likeStatus.like("1");
                }
                tvLike.setText(Integer.parseInt(mLikeNum) + 1 + "");
                getBindVideo().tvLike.setText(Integer.parseInt(mLikeNum) + 1 + "");
                mLikeNum = String.valueOf(Integer.parseInt(mLikeNum) + 1);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                JalnorioMediaPlayerCommonFragmentVertical.this.likeButton.setLiked(false);
                getBindVideo().likeButton.setLiked(false);
                JalnorioMediaPlayerCommonFragmentVertical.this.likeButton.setUnlikeDrawableRes(R.mipmap.verticalvideo_like);
                getBindVideo().likeButton.setUnlikeDrawableRes(R.mipmap.verticalvideo_like);

                if (likeStatus != null) {
                    likeStatus.like("0");
                }

                if (Integer.parseInt(mLikeNum) > 0) {
                    tvLike.setText(Integer.parseInt(mLikeNum) - 1 + "");
                    getBindVideo().tvLike.setText(Integer.parseInt(mLikeNum) - 1 + "");
                    mLikeNum = String.valueOf(Integer.parseInt(mLikeNum) - 1);
                }
            }
        });
    }

    /**
     * Counts below 10000 show as they are; larger ones in units of 10,000 with one decimal and 万,
     * e.g. 12345 gives 1.2万. A discuss count containing "native" ends the method before the like
     * state is set. Both instances are updated, so the bound one must exist.
     */
    public void setLikeAndDiscussNumber(String likeStatus, String likeNum, String discussNum) {
        mLikeStatus = likeStatus;
        mLikeNum = likeNum;
        mDiscussNum = discussNum;
        if (tvLike != null) {
            if (Integer.parseInt(likeNum) < 10000) {
                tvLike.setText(likeNum);
                getBindVideo().tvLike.setText(likeNum);
            } else {
                DecimalFormat df = new DecimalFormat("##0.0");
                String s = df.format(Float.parseFloat(likeNum) / 10000.0f);
                tvLike.setText(s + "万");
                getBindVideo().tvLike.setText(s + "万");
            }
        }
        if (tvComment != null) {
            if (discussNum.contains("native")) {
                return;
            }
            if (Integer.parseInt(discussNum) < 10000) {
                tvComment.setText(discussNum);
                getBindVideo().tvComment.setText(discussNum);
            } else {
                DecimalFormat df = new DecimalFormat("##0.0");
                String s = df.format(Float.parseFloat(discussNum) / 10000.0f);
                tvComment.setText(s + "万");
                getBindVideo().tvComment.setText(s + "万");
            }
        }
        if (likeStatus.equals("1")) {
            likeButton.setLiked(true);
            getBindVideo().likeButton.setLiked(true);
            return;
        }
        likeButton.setLiked(false);
        getBindVideo().likeButton.setLiked(false);
    }

    /**
     * On the mIsBig instance, adds a JavaScript-enabled WebView over the bottom 70 % of the root
     * and sets the global comment flag; a new view is added on every call. Touches above that line
     * close it through likeStatus.
     */
    public void setCommentUrl(String url) {
        if (!mIsBig) {
            return;
        }
        commentWebView = new WebView(getActivity(), null);
        /**让WebView支持触摸事件*/
        commentWebView.requestFocus();
        commentWebView.setFocusable(true);
        /**支持javaScript**/
        commentWebView.getSettings().setJavaScriptEnabled(true);
        commentWebView.loadUrl(url);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().heightPixels * 0.7));
        layoutParams.gravity = Gravity.BOTTOM;
        commentWebView.setLayoutParams(layoutParams);
        mRootView.addView(commentWebView);
        BaseConstants.isShowCommentPopup = true;
    }

    /**
     * Same formatting as setLikeAndDiscussNumber, for this instance only.
     */
    public void setCommentNumber(String discussNum) {
        mDiscussNum = discussNum;
        if (tvComment != null) {
            if (Integer.parseInt(discussNum) < 10000) {
                tvComment.setText(discussNum);
            } else {
                DecimalFormat df = new DecimalFormat("##0.0");
                String s = df.format(Float.parseFloat(discussNum) / 10000.0f);
                tvComment.setText(s + "万");
            }
        }
    }

    /**
     * Marks this as the mIsBig instance or not; becoming non-big closes any comment sheet through
     * likeStatus and clears the notices.
     */
    public void setThreeType(boolean isBig) {
        mIsBig = isBig;
        if (!mIsBig) {
            if (BaseConstants.isShowCommentPopup) {
                likeStatus.closeComment();
                BaseConstants.isShowCommentPopup = false;
            }
            videoNoticeAdapter.removeAllNotice();
        }
    }

    /**
     * Every 1 s, on the UI thread, reports the live position in video_image mode to the seek
     * handler, taking the bound player's when this one reads 0.
     */
    public void startSeekTimer() {
        if (seekTask != null) {
            seekTask.cancel();
        }

        seekTask = new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSeekToHandler != null && mType.equals("video_image")) {
                                if (mPlayerView.getCurrentPosition() > 0) {
                                    mSeekToHandler.afterSeekTo(mPlayerView.getCurrentPosition());
                                } else if (getBindVideo() != null && getBindVideo().mPlayerView.getCurrentPosition() > 0) {
                                    mSeekToHandler.afterSeekTo(getBindVideo().mPlayerView.getCurrentPosition());
                                }
                            }
                        }
                    });
                }
            }
        };
        if (seekTimer == null) {
            seekTimer = new Timer();
        }

        seekTimer.schedule(seekTask, 0, 1000);
    }

    /**
     * Shows the purchase panel and hides the big play button.
     */
    public void setOnAnalyzeBackBlockFail() {
        if (ibBigplay != null) {
            ibBigplay.setVisibility(View.GONE);
            rl_tobuy.setVisibility(View.VISIBLE);
        }
    }

    // 正常和全屏切换时定位弹幕位置
    public void setDanmakuViewPosition() {

        // Hands danmaku between instances: this one hides and jumps to the bound player's time,
        // the bound one shows and jumps to this player's time; a paused pair gets message 8 to
        // pause both after 100 ms.
        if (danmakuView != null) {
            danmakuView.hide();
            danmakuView.seekTo((long) getBindVideo().mPlayerView.getCurrentPosition());
        }

        if (getBindVideo() != null && getBindVideo().danmakuView != null) {
            getBindVideo().danmakuView.show();
            getBindVideo().danmakuView.seekTo((long) mPlayerView.getCurrentPosition());
        }

        if (mPlayerState == 4) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(8, 100);
            }
        }
    }

    // 折叠展示
    public void setZoomOperaView() {
        // Folds the title and chapter back and resets the toggle text.
        tvFold.setText("展开");
        tvName.setNormalStatus();
        tvChapter.setNormalStatus();
    }

    /**
     * Dismisses and drops the static reference so neither instance keeps the closed popup.
     */
    public void dismissChapterPopwindow() {
        if (chapter_popwindow != null) {
            chapter_popwindow.dismiss();
            chapter_popwindow = null;
        }
    }


    /**
     * Empty hooks: this method, removeReplay, setReplay (called at completion), setHeight,
     * setSwitchSizeLogo, onSoftKeyboardOpened and updateControlView do nothing here, and
     * mediaControlIsShow returns true.
     */
    public void bringMediaControlToFrontForImage() {
    }


    public void goneReplay() {
        if (rlCompletion != null) rlCompletion.setVisibility(View.GONE);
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

    /**
     * On each connectivity change while the app is in front: no network pauses with a notice;
     * mobile data without permission pauses with a data-size notice; otherwise playback resumes at
     * the saved position unless paused globally, or on a fresh start the purchase panel is shown
     * for users without access.
     */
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
                            // A zero position takes the fresh-start path, which checks access
                            // before starting.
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

    public interface ControllerViewHideShowListener {


        void onHideMediaController();


        void onShowMediaController();
    }


    /**
     * Runs the fragment's timed messages; it looks the fragment up through a weak reference and
     * returns when it is gone, while some cases read the outer instance's fields directly.
     */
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
                // Progress loop: refreshes once a second while not dragging. Without a buffering
                // handler the delay lands on the next whole second, e.g. position 12,345 ms waits
                // 655 ms. A drag ends the loop until showMediaController starts it again.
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
                // Clears the lock-notice guard, slides the notice list up when it is under 50 dp
                // high, then removes the oldest notice 500 ms later with message 10.
                case 5://隐藏提示

                    isShowLockNotice = false;
                    if (DensityUtil.px2dip(BaseConstants.mainActivity, rvNotices.getLayoutManager().getHeight()) < 50) {
                        AnimationUtils.translateAnimation(rvNotices, 0.05f, -1.1f);
                    }

                    sendEmptyMessageDelayed(10, 500);
                    break;

                // Copies the section and chapter titles to the bound instance on the UI thread.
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
                // Automatic quality step after 5 s of buffering: when the saved Ali choice is 自动,
                // advance mAutoQualityPosition (-1 to 0, then by one) and switch to that row while
                // it comes before the final 自动 row; otherwise suggest switching with a notice.
                // Example: rows 流畅, 高清, 自动 allow positions 0 and 1 only.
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
                // Pauses both danmaku views, used after a resume or add while the player is
                // paused.
                case 8://暂停弹幕

                    if (danmakuView != null) {
                        danmakuView.pause();
                    }
                    if (getBindVideo() != null && getBindVideo().danmakuView != null) {
                        getBindVideo().danmakuView.pause();
                    }
                    break;
                // Removes the oldest notice, scheduled by the notice-hiding step.
                case 10:
                    videoNoticeAdapter.removeNotice(0);
                    break;
                // Completion screen for the last video: landscape shows a disabled next button
                // marked 最后一节; portrait shows the replay icon and routes taps on the next area to
                // onClick. The ring is hidden and the icon set to 72 dp.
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

    /**
     * Dims the texts and the barrage entry while the pager scrolls; setOriginalAlpha restores
     * white text, full alpha and the themed fold color.
     */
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

    /**
     * Shows the not-allowed panel, hides the bound view and disables chapter, play, barrage, like
     * and comment inputs by removing their listeners; hiding the panel does not restore them.
     */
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
