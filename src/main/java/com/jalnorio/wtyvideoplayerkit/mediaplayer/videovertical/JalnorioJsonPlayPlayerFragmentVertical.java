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

public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements
      View.OnLayoutChangeListener,
      JalnorioMediaPlayer.Listener, View.OnClickListener, MCTimeInterface, SaveRecordInterface,
      OrientationHelper.OnOrientationChangeListener, Handler.Callback,
      SoftKeyboardStateHelper.SoftKeyboardStateListener {
  
  public interface ControllerViewHideShowListener {
    void onHideMediaController();
    void onShowMediaController();
  }
  
  public interface FullScreenHandler {
    void toggleFullScreen();
    void toggleFullScreen_();
    boolean isFullScreen();
    void configurationChangedFullScreen();
  }
  
  public interface SeekToHandler {
    void afterSeekTo(int seekTo);
  }
  
  public interface JsonPlayComplete {
    void allComplete(long position, long duration);
    void complete(long position, long duration, boolean finished);
    void completeStatusOnly();
    void pause();
    void play();
    void prepared(boolean prepared);
    void skip(int from, int to);
  }
  
  public interface CallPositionRush {
    void call_positionRush(int position);
  }
  
  public interface CallPosition {
    void call_position(int position);
  }
  
  public interface SetStartTime {
    void setStartTime(String childStartTime);
  }
  
  public interface buyStatus {
    void buy();
  }
  
  public interface JalnorioVideoRecordListener {
    void saveRecord();
  }
  
  public interface ClickPip {
    void clickPip();
  }
  
  public interface ChangeOri {
    void changeOri();
  }
  
  public interface GoneWaterMark {
    void goneWater(boolean isShow);
  }
  
  public interface NoWifiCallBack {
    void nowifi();
  }
  
  private static final String TAG = "JsonPlayPlayerFragVertical";
  protected PlayerHandler mHandler;
  protected JalnorioMediaPlayer mPlayer;
  protected boolean mPlayWhenReady = true;
  protected boolean should_start_when_resume = false;
  protected boolean pausePlayWhenOnPaused = true;
  protected boolean mPaused = false;
  private SeekToHandler mSeekToHandler;
  
  boolean isShowDialog_delay;
  private BigVideoPlayViewVertical mBigVideoPlayerView;
  private Activity mActivity;
  private String mTitle;
  private String mSectionName;
  
  protected ConnectivityManager mConnectivityManager;
  protected NetworkInfo mNetworkInfo;
  protected boolean allowsCellularAccess;
  protected ControllerViewHideShowListener mControllerViewHideShowHandler;
  
  protected boolean mDragging;
  protected StringBuilder mFormatBuilder;
  protected Formatter mFormatter;
  protected StrokeTextView mSubtitle;
  protected boolean isTouchMoving;
  protected FullScreenHandler mFullScreenHandler;
  
  protected Button mQualityLevel;
  protected ImageButton mFullScreen;
  protected TextView mSeekInfo;
  protected FrameLayout mRootView;
  protected SurfaceView mSurfaceView;
  protected boolean videoCanDrag;
  
  private List<Map<String, String>> qualityListData;
  
  JsonPlayComplete complete;
  private int selectedIndex = -1;
  private int lastPosition = -1;
  private int pendingQualityPosition = -1;
  private int pendingSeekPosition = -1;
  public String[] doubleSpeed;
  private Handler mHandlerProgress;
  private Handler mCompleteCircleProgressHandler;
  private int mCompleteCircleProgress = 0;
  private View rl_file;
  private FrameLayout fl_left;
  private FrameLayout fl_right;
  private final int HANDLER_VIDEO_COMPLETE_PROGRESS;
  private int progress;
  private int mAutoQualityPosition;
  private OrientationHelper mOr;
  private int mOrientation;
  private boolean mIsOpenBarrage = true;
  private WindowManager.LayoutParams layoutParams;
  private WindowManager.LayoutParams closeLayoutParams;
  private WindowManager.LayoutParams returnLayoutParams;
  private TCInputTextMsgDialog mInputTextMsgDialog;
  private boolean isClickEtBarrage;
  private Bitmap mBitmap;
  private String seekTime;
  SaveRecordInterface saveRecordInterface;
  private boolean isComplete;
  public long currentPosition;
  public static String title;
  private static long lastClickTime;
  public static boolean isShowSpeed_vertical;
  boolean isShowSpeed_new;
  boolean isShowDefinition_new;
  private static TextView mNetwork_speed;
  private ListView speed_list_view;
  boolean isShowCommentPopup;
  private PopupWindow menu_comment_popup;
  private AnimationWindow menu_window;
  private AnimationWindow menu_definition_window;
  private PopupWindow menu_window_new;
  private PopupWindow menu_definition_window_new;
  private NetSpeedTimer mNetSpeedTimer;
  private AudioManager mAudioManager;
  private TextView tv_vol;
  private ImageView iv_vol_change;
  private ImageView iv_vol_max;
  private ImageView iv_vol_min;
  private RelativeLayout lin_pip;
  private ImageView iv_lin_pip;
  private float mLastMotionX;
  private float mLastMotionY;
  private int mMaxVolume;
  private float current_brightness = -1f;
  private int current_volume = -1;
  private float volume_changed = 0;
  private float light_changed = 0;
  private VerticalProgressBar verProgress;
  public View backView;
  boolean containBase;
  boolean baseBelongHD;
  private String themeColor;
  
  List<String> listResult;
  int speedPosition;
  int definePosition;
  boolean isShowSpeed;
  boolean isShowDefinition;
  private int threshHold;
  private long exitTime;
  private View.OnTouchListener mRootViewTouchListener;
  private static boolean screenIsLock;
  
  public buyStatus buy_status;
  public JalnorioVideoRecordListener videoRecordListener;
  public ClickPip clickPip;
  public ChangeOri changeOri;
  public GoneWaterMark goneWaterMark;
  public NoWifiCallBack callBack;
  public SetStartTime setStartTime;
  public CallPosition callPosition;
  public CallPositionRush callPositionRush;
  MCTimeInterface timeInterface;
  private View.OnTouchListener mOnTouchListener;
  private ListView listView;
  private SeekBar.OnSeekBarChangeListener mSeekListener;
  
}
