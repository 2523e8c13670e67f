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

/**
 * 视频播放 fragment
 */
public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment
        implements OrientationHelper.OnOrientationChangeListener, View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    //"JalnorioMediaPlayerCommonFragment_studio" 前缀用于筛选
    private static final String TAG = "JalnorioMediaPlayerCommonFragment_studio";

    private static final int LOADING_BEGIN_INT = 0x7;
    //handler处理弹幕暂停
    private static final int HANDLER_DANMUKU_PAUSE = 0x8;
    //播放完没有下一集，显示播放完成界面
    private static final int NO_NEXT_SHOW_COMPLETE = 11;

    private long exitTime = 0;

    private SFPPlayComplete complete;
    public interface SFPPlayComplete {
        void complete(long duration, long currentPosition);
    }

    public interface PlayNextHandler {
        void playNext();
    }

    public interface SFPMediaPlayerListener {
        void completestatusOnly();

        void onBufferComplete();

        void onBuffering();

        void onCompletion();

        void onError();

        void onPause();

        void onPlaying();

        void onPrepared();

        void onSeekComplete();
    }

    public interface SFPbtnOnClickListener {
        void replay();

        void showChapter(boolean isShow);

        void showThumbs(boolean isShow);
    }

    public interface SFPSaveRecordInterface {
        void afterTrackSeekbar(SeekBar seekBar, long position);

        void progressChanged(SeekBar seekBar, long position, boolean fromUser);

        void trackSeekBar(SeekBar seekBar, long position);
    }

    public interface BufferingUpdateHandler {
        void afterBufferingUpdate(int percent);
    }

    public interface SeekToHandler {
        void afterSeekTo(int position);
    }

    public interface FullScreenHandler {
        void afterToggleFullScreen(JalnorioMediaPlayerCommonFragmentVertical fragment);

        void configurationChangedFullScreen();
    }

    public interface FeedBackCallBack {
        void feedback();
    }

    public static FeedBackCallBack feedBackCallBack;

    public interface ControllerViewisShowCallBack{
        void control_isShow(boolean isShow);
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
    public CallPosition callPosition;
    public interface CallPositionRush{
        void call_position(int position);
    }
    public CallPositionRush callPositionRush;
    private String themeColor = null;
    private boolean userIsClick = true;
    public SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    private boolean canVisibilityTvFold = false;
    private boolean checkResolution = false;
    private boolean tvChapterVisibilityTvFold = false;
    private ImageButton mFullScreen;
    private RelativeLayout rlFsTopControl;
    private RelativeLayout rlFsBottomControl;
    private View re_subtitle_ali_re;
    private SurfaceView ali_surface_view;
    private SurfaceView json_surface_view;
    private ImageView image_surface_view;

    public View backView;
    public View mRlCommon_top;
    protected RelativeLayout rlControl;
    private View mBackGroundView;
    private JalnorioMediaPlayerView mPlayerView;
    public int mPlayerState = 0;
    private JalnorioMediaPlayerView.JalnorioMediaPlayerViewListener playerViewListener;
    private static SFPMediaPlayerListener mPlayerViewListener;
    private int mVideoWidth;
    private int mVideoHeight;
    private Activity mActivity;
    private TextView mTvCommon_title;
    private JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner;
    private ImageButton mPlayPauseButton;
    private ImageButton mPlayPauseButtonFull;
    private ProgressBar mProgress;
    private TextView mEndTime, mCurrentTime;
    private TextView mEndTimeFull, mCurrentTimeFull;
    private TextView mDownloadSpeed;
    private TextView mSeekInfo;
    private boolean isControlShow = true;
    private boolean isCanDrag = false;
    private boolean isDraging = false;
    private ImageButton ivSendBarrage;
    private ImageView iv_screenshot;
    private RelativeLayout rlBarrage, rlBarrageFull, rlPlayNext, rlNotices, mRlSeekRelative, rlBarrageInput, rlCompletion, rl_screenshot, rl_imageBarrage, rl_screenshot_text;
    private RelativeLayout rl_cancel_playnext;
    private RelativeLayout rl_fullscreen_control;
    private LinearLayout ll_seektime_full;
    private ImageButton ibBarrage, ibBarrageFull, ibLock, ibSectionChapter, ibSectionImage, ibShowchaper, ibScreenShot;
    private EditText etBarrage, etBarrageRelease, etBarrageFullscreen;
    private StrokeTextView tv_subtitle, tv_test, tv_test_full;
    private SubtitleView sanfenping_subtitle_ali;
    private View rl_file;
    private ImageView image_seek;
    private long image_Duration;
    private long image_currentPosition;
    private boolean budongClick;
    private boolean otherClick;
    private int currentPosition;
    private static PopupWindow chapter_popwindow;
    private TextView tv_seek_currentTime, tv_seek_totalTime;
    private TextView tv_section_name;
    private ImageButton ibBack;

    private boolean isStart = false;
    public static boolean canZoom = false;
    private int threshHold = 54;
    private boolean mDragging;
    private VideoNoticeAdapter videoNoticeAdapter;
    private static RecyclerView rvNotices;
    private RecyclerAdapter adapter;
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
    private float volume_changed = 0;
    private float light_changed = 0;
    private int current_volume = -1;
    private float current_brightness = -1;
    private boolean isFullScreen;
    protected boolean isTouchMoving;
    private int mCompleteCircleProgress = 0;
    private final int HANDLER_VIDEO_COMPLETE_PROGRESS = 0x1;
    private boolean thumbIsShow = true;
    private boolean chapterIsShow = true;
    private static String mLikeNum;
    private String mLikeStatus;
    private String mDiscussNum;
    private String seekTime;
    private TextView tvFullNext, tvNext;
    private LinearLayout lin_seek, lin_seek_parent;

    private Handler mCompleteCircleProgressHandler;
    private String mType = "video_video";

    private Timer seekTimer;
    private TimerTask seekTask;
    private Timer timerRecord;
    private TimerTask taskRecord;
    private TextView tvComment, tvLike;
    private SpannableFoldTextView tvChapter;
    private ProgressBarView progressBarView;
    private WebView commentWebView;
    private LikeButton likeButton;
    private boolean mIsOpenBarrage = true;//默认弹幕打开

    private FrameLayout mFrProgress;
    private ImageView mIvThumbs, mIvChapter;
    private ImageView mIvMini_screen;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    protected AliFragmentVertical.ControllerViewHideShowListener mControllerViewHideShowHandler;

    private ImageView ivFullPrev, ivFullReplay, ivPlayNext;
    private RelativeLayout rl_fullplay;
    private LinearLayout llFsRightControl, llFsRightLikeControl;
    private RelativeLayout rl_fs_rightcontrol;
    private FrameLayout flPlayNext;
    public RelativeLayout rl_tobuy,rl_replay_buy;//购买和重播按钮
    public buyStatus buy_status;
    public interface buyStatus{
        void buy();
    }

    //开始播放，获取视频总时长
    public StartSeek startSeek;
    public interface StartSeek{
        void startSeek(long totalduration);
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
    public interface SeekComplete{
        void seekComplete(long refeshDuration);
    }
    public SeekComplete seekComplete;

    private boolean isAddedDanmu;

    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;

    private SpannableFoldTextView tvName;

    public void setCurrentVerticalModel(VerticalVideoItemModel verticalVideoItemModel) {
        this.verticalVideoItemModel = verticalVideoItemModel;
    }
    public VerticalVideoItemModel verticalVideoItemModel;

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

    static MCXmlSectionModel mcXmlSectionModel;
    private boolean isPreparedForPlayer;
    private PopupWindow menu_window;
    static String[] qingxidu;
    private String[] qingxidu_json;
    public String[] doubleSpeed;
    static Map<String, String> defition = new HashMap<>();
    private PopupWindow menu_definition_window;
    private List<Map<String, String>> qualityListData;
    private List<Map<String, String>> qualityListData1;
    private ListView speed_list_view;

    private JalnorioMediaPlayerCommonFragmentVertical bindVideo;
    public String sub;
    private TextView mTvRatio;
    private TextView mTvRatioFull;

    private boolean mIsBig;

    protected boolean isTeacherScreen;
    private int groupIndex;
    private AnnProgress progressPaint;
    private boolean isJson;
    private boolean isM3U8;
    private boolean isPass;
    private TextView mTvResolution;
    private TextView mTvResolutionFull;
    private long danmakuViewNoPreparedMsec = 0;
    private int length = 14;
    public static boolean isShowSpeedVertical;
    private static boolean screenIsLock;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private DanmakuView danmakuView;

    private DanmakuContext danmakuContext;

    private String playingUrl;
    private BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    private SoftKeyboardStateHelper helper;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    private BufferingUpdateHandler mBufferingUpdateHandler;
    private FullScreenHandler mFullScreenHandler;
    private PlayNextHandler mPlayNextListener;
    private SeekToHandler mSeekToHandler;
    private SFPSaveRecordInterface saveRecordInterface;
    private SFPbtnOnClickListener sfpbtnOnClickListener;
    private MCTimeInterface timeInterface;
    private float mLastMotionX;
    private float mLastMotionY;
    private View mLoadingView;
    private View.OnTouchListener mOnTouchListener;
    private OrientationHelper mOr;
    private NetWorkBroadCastReceiver mReceiver;
    private SeekBar.OnSeekBarChangeListener mSeekListener;
    private int parentViewId;
    private int mOrientation = 0;
    private double height = 202.0;
    boolean isShowSpeed = false;
    boolean isShowDefinition = false;
    boolean containBase = false;
    boolean containBase_Ali = false;
    boolean baseBelongHD = false;
    boolean baseBelongHD_Ali = false;
    List<String> listResult = new ArrayList<>();
    List<String> listResult_ali = new ArrayList<>();
    private int mAutoQualityPosition = -1;
    int speedPosition = 0;
    int definePosition = 5;
    boolean isShowDefinition_new = false;
    boolean isFromUser = false;
    private boolean mPlayWhenReady = true;
    private boolean mOnlyUseWifi = true;
    private MessageHandler mHandler = new MessageHandler(this);
    public FrameLayout mRootView;

    public JalnorioMediaPlayerCommonFragmentVertical() {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mRootView = (FrameLayout) (getActivity() == null
                ? (LayoutInflater) BaseConstants.mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                : (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.jalnorio_video_player_common_fragment_vertical, null, false);
        initViews();
        initEvents();
    }

    /**
     * 格式化下载速度
     *
     * @param speed 字节每秒
     */
    static String getSpeedStr(long speed) {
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
        super.onCreate(savedInstanceState);

        mHandler = new MessageHandler(this);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetWorkBroadCastReceiver();
        ContextUtils.getContext(getActivity()).registerReceiver(mReceiver, intentFilter);

        mActivity = (Activity) ContextUtils.getContext(getActivity());

        mOr = new OrientationHelper(ContextUtils.getContext(getActivity()));
        mOr.enable();

        mOr.setOnOrientationChangeListener(this);
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }


    /**
     * 改变布局，横竖切换
     *
     * @param change
     */
    public void changeLayout(final boolean change) {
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
}
