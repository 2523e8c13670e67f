/*
 * Wraps a vertical-video player screen in a RelativeLayout: it inflates a control layout, binds to
 * a JSON player fragment found in the host activity, and passes that fragment's events (play,
 * pause, complete, like, buy, position, feedback) on to listener interfaces the host sets. Each
 * playback command picks a backend by classifying currentUrl as ".mp4", ".json" (or a segment
 * download runner when there is no URL), "m3u8" for the AliPlayer, or other. A one-second Timer
 * polls the JalnorioMediaPlayer for trial progress, the end of playback and an early warning
 * before the tail. A 180-second Timer fires a retry event while an item's file status is "1".
 * Construction runs initView, and initWithActivity must then run before media calls, because
 * several methods use json_fragment, player or surfaceView without null checks; release cancels
 * both timers.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.QueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliFragment;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AnnProgress;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.ToastUtils;
import com.jalnorio.wtyvideoplayerkit.widget.WaterMarkStrokeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements three FullScreenHandler interfaces so player fragments can ask this view to toggle or
 * report orientation; in this class only the JSON fragment is registered, through
 * setFullScreenHandler in initWithActivity.
 */
@SuppressWarnings( "deprecation")
public class JalnorioVideoViewVertical extends RelativeLayout implements JalnorioJsonPlayPlayerFragmentVertical.FullScreenHandler, JalnorioMediaPlayerMP4FragmentVertical.FullScreenHandler,
        AliFragment.FullScreenHandler {

    /**
     * Log tag used only when a URL fails classification in setMediaUrlAndTime and
     * setMediaUrlAndTimeAndSubtitle.
     */
    private static final String TAG = "VideoPlayFragment";

    /**
     * Codes returned by checkUrlType and compared by every playback command; the values only need
     * to be distinct.
     */
    protected static final int MP4_TYPE = 1;

    protected static final int JSON_TYPE = 2;

    protected static final int OTHER_TYPE = 3;

    protected static final int ALI_TYPE = 4;
    /**
     * Resolved from the activity's FragmentManager in initWithActivity and null until then; most
     * forwarding methods below check it for null first.
     */
    protected JalnorioMediaPlayerJSONFragmentVertical json_fragment;
    public ScreenOrientation screenOrientation;
    public SaveRecordInterface recordInterface;
    public MCTimeInterface timeInterface;
    protected Context mContext;
    protected Activity parentActivity;
    /**
     * Taken from json_fragment.getMediaPlayer() in initWithActivity; the title timer reads its
     * position and duration from the Timer's background thread.
     */
    protected JalnorioMediaPlayer player = null;
    /**
     * This class never assigns it, so it stays null unless set elsewhere; ALI_TYPE branches check
     * it for null, and getPlayer then returns null, which makes the time getters return 0.
     */
    protected AliPlayer aliyunVodPlayer = null;
    protected View surfaceView_ali;
    protected View surfaceView;
    /**
     * The only input to checkUrlType apart from the segment runner, so writing it changes which
     * backend every later command talks to.
     */
    protected String currentUrl;
    protected String courseName;
    public BigVideoPlayViewVertical bigVideoPlayView;
    public JsonPipClick aliPipClick;
    public CallBackState callBackState;
    public CallBackTime callBackTime;
    public LikeStatus like_status;
    public Call_Position call_position;
    public Call_PositionRush call_positionRush;
    public buyStatus buyStatus;
    public JsonBackStateComplete json_complete;
    public Mp4BackStateComplete mp4_complete;
    public AliBackStateComplete ali_complete;
    public RecordCallBack recordCallBack;
    public FixBtnCallBack fixBtnCallBack;
    public MCSectionModel mCurrentPlaySection;
    public VerticalVideoItemModel verticalVideoItemModel;
    public TextView tv_skip;
    public TextView tv_file3;
    private ImageView iv_file;
    public RelativeLayout rl_skip;
    public RelativeLayout rl_file;
    public ObtainState obtainState;
    public TextView tv_file2;
    public TextView tv_file1;
    /**
     * Fallback duration that getTimeTotal returns when the AliPlayer reports a duration of 0.
     */
    public int ali_durition;
    protected RelativeLayout mRootView;
    protected RelativeLayout mRlNotWifiStatu;
    protected TextView tv_wifi_set;
    /**
     * Set by setMediaUrl(runner); checkUrlType reports JSON_TYPE for it only while currentUrl is
     * empty.
     */
    JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner;
    /**
     * Read by initView to decide whether the back button shows; only the four-argument constructor
     * sets it before initView runs, and setFileVideo resets it to false.
     */
    boolean isHideBack;
    private WaterMarkStrokeTextView json_watermark;
    /**
     * Only ever defaulted to "0" by the setMediaUrl overloads, which turn it into a seek position
     * of 0 ms.
     */
    private String time;
    private List<QueryLearnRecordModel.DataBean> queryLearnRecord;
    private FullScreenCallBack fullScreenCallBack;
    private RelativeLayout rl_ges;
    private ImageView fixed_back_to;
    private List<Long> largestTime = new ArrayList<>();
    /**
     * Static, so every instance shares one FeedBack; setFeedBack on any instance replaces it for
     * all of them, and the fragment's feedback event goes to whichever was set last.
     */
    public static FeedBack feedBack;

    /**
     * One-second polling timer; null means it is not running, which lets setVideoTimer restart it
     * after the end-of-video tick cancels and clears it.
     */
    public Timer mVideoTitleTimer;

    /**
     * Repeating 180-second retry timer that runs only for file-status items;
     * cancelTimerAndGoneFile and release cancel it and set it back to null.
     */
    public Timer mFileTimer;

    /**
     * The three layout constructors leave verticalVideoItemModel null and isHideBack false, so
     * initView never shows the file overlay and shows the back button in portrait.
     */
    public JalnorioVideoViewVertical(Context context) {
        super(context);
        initView(context);
    }

    public JalnorioVideoViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JalnorioVideoViewVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The model and the hide flag are assigned before initView because initView reads both to
     * decide whether the file overlay and the back button appear.
     */
    public JalnorioVideoViewVertical(Context context, boolean isHideBack, VerticalVideoItemModel verticalVideoItemModel) {
        super(context);
        this.verticalVideoItemModel = verticalVideoItemModel;
        this.isHideBack = isHideBack;
        initView(context);
    }

    /**
     * Writes the global BaseConstants.isVerticalFull, which initSmWaterLayout later reads to place
     * the watermark; if the fragment is not bound yet, initWithActivity forwards the same values
     * when it runs.
     */
    public void setBigVideoView(BigVideoPlayViewVertical bigVideoPlayView, boolean isVerticalFull) {
        this.bigVideoPlayView = bigVideoPlayView;
        BaseConstants.isVerticalFull = isVerticalFull;
        if (json_fragment != null) {
            json_fragment.setVideoPlayerView(this.bigVideoPlayView, BaseConstants.isVerticalFull);
        }
    }

    public void playerSubject(boolean isClice) {
        if (json_fragment != null) {
            json_fragment.playSubject(isClice);
        }
    }

    public void setOrientation(ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void gone_pipLayout() {
        if (json_fragment != null) {
            json_fragment.gone_pip();
        }
    }

    /**
     * Needs initWithActivity to have run: unlike its neighbours it calls json_fragment without a
     * null check.
     */
    public boolean getRL_ToBuyVisibility() {
        return json_fragment.getRL_ToBuyVisibility();
    }

    /**
     * Overrides View.getRootView; because initView inflates with this view as the attached root,
     * mRootView is this view itself, not the window's top-level view.
     */
    public View getRootView() {
        return this.mRootView;
    }

    public void screenShot() {
        if (json_fragment != null) {
            json_fragment.screenShot();
        }
    }

    public void setDanmuDisplay(boolean visibility, String theme_text_color, String theme_color) {
        if (json_fragment != null) {
            json_fragment.setDanmuDisplay(visibility,theme_text_color,theme_color);
        }
    }

    public void setLikeAndDiscuss(String like_number, String comment_number, String share_number) {
        if (json_fragment != null) {
            json_fragment.setLikeAndDiscussNumber(like_number, comment_number, share_number);
        }
    }

    public void setDanMuHasList() {
        if (json_fragment != null) {
            json_fragment.setDanMuHasList();
        }
    }

    /**
     * Showing waits 3000 ms and only happens if a model exists and its file status is not "1";
     * hiding happens at once. A hide issued during those 3000 ms is undone when the delayed show
     * runs.
     */
    public void setVisableWaterMarkText(boolean visable, String text) {
        if (visable) {
            if (this.json_watermark != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (verticalVideoItemModel != null && !verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                            json_watermark.setVisibility(View.VISIBLE);
                            json_watermark.setText(text);
                        }
                    }
                }, 3000);
            }
        } else {
            if (this.json_watermark != null) {
                this.json_watermark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the layout once, looks up the child views, wires the file-retry, gesture-hint and
     * back-button clicks, and applies the file overlay. When called from a constructor,
     * json_fragment is still null, so the pause below has no effect and isFullScreen returns
     * false.
     */
    public void initView(Context context) {
        this.mContext = context;

        // The guard keeps a second initView call from inflating the layout a second time; the view
        // lookups and listeners are simply redone.
        if (mRootView == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = (RelativeLayout) mLayoutInflater.inflate(R.layout.verticalvideo_control_layout, this);
        }
        json_watermark = (WaterMarkStrokeTextView) mRootView.findViewById(R.id.json_watermark);
        rl_skip = (RelativeLayout) mRootView.findViewById(R.id.rl_skip);
        tv_skip = (TextView) mRootView.findViewById(R.id.tv_skip);
        rl_file = (RelativeLayout) mRootView.findViewById(R.id.rl_file);
        iv_file = (ImageView) mRootView.findViewById(R.id.iv_file);
        tv_file1 = (TextView) mRootView.findViewById(R.id.tv_file1);
        tv_file2 = (TextView) mRootView.findViewById(R.id.tv_file2);
        tv_file3 = (TextView) mRootView.findViewById(R.id.tv_file3);
        // A theme colour is applied only in the seven-character "#RRGGBB" form: "#21c761" passes,
        // while "#fff" or "21c761" is ignored and the layout's own colour stays.
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            tv_file3.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
        }
        // A tap sends {"id": section id} with false to VideoConfig.sArchiveRetryEventListener, the
        // same payload the file timer sends every 180 s; getItemID gives "" when no section is
        // set.
        tv_file3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject();
                    jo.put("id", getItemID());
                } catch (Exception e) {

                }
                VideoConfig.sArchiveRetryEventListener.success(jo, false);
            }
        });
        // The file overlay appears when the status is "1", unless rushLevel is on and the item is
        // prohibited at the same time; either flag off is enough to show it.
        if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
            if (!BaseConstants.rushLevel || !verticalVideoItemModel.isProhibitLearn()) {
                setFileVideo();
                if (json_fragment != null) {
                    json_fragment.pause();
                }
            }
        }

        mRlNotWifiStatu = (RelativeLayout) mRootView.findViewById(R.id.rl_notWifiStatu);
        tv_wifi_set = (TextView) mRootView.findViewById(R.id.tv_wifi_set1);

        // Gesture-hint overlay; onConfigurationChanged shows it on the first landscape entry, and
        // a tap hides it at once.
        rl_ges = mRootView.findViewById(R.id.rl_ges);
        rl_ges.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_ges.setVisibility(View.GONE);
            }
        });
        fixed_back_to = mRootView.findViewById(R.id.fixed_back_to);
        // Order of precedence: the hide flag wins, then landscape hides the button, otherwise it
        // shows. In the constructor path landscape always reads false, so only isHideBack matters
        // here.
        if (isHideBack) {
            fixed_back_to.setVisibility(View.GONE);
        } else if (isFullScreen()) {
            fixed_back_to.setVisibility(View.GONE);
        } else {
            fixed_back_to.setVisibility(View.VISIBLE);
        }
        fixed_back_to.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a FixBtnCallBack the button does nothing, even in landscape. In
                // landscape it sets the fullscreen flag and forces portrait on
                // BaseConstants.mainActivity; in portrait it hands the back action to the host.
                if (fixBtnCallBack != null) {
                    if (isFullScreen()) {
                        //横屏时返回竖屏
                        BaseConstants.mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        fixBtnCallBack.clickBack();
                    }
                }
            }
        });
    }

    public void showMediaControl() {
        if (json_fragment != null) {
            json_fragment.showMediaController();
        }
    }

    /**
     * Has the same effect as showMediaControl; both call the fragment's showMediaController.
     */
    public void showMediaControl_inOffLine() {
        if (json_fragment != null) {
            json_fragment.showMediaController();
        }
    }

    public boolean MediaControlisShow() {

        return false;
    }

    public void hideMediaControl() {
        if (json_fragment != null) {
            json_fragment.hideMediaController();
        }
    }

    public void setLikeStatus(LikeStatus like_status) {
        this.like_status = like_status;
    }

    public void setCall_position(Call_Position call_position) {
        this.call_position = call_position;
    }

    /**
     * Overloads the other setter by parameter type only, so a bare null argument would not compile
     * without a cast.
     */
    public void setCall_position(Call_PositionRush call_positionRush) {
        this.call_positionRush = call_positionRush;
    }

    public void setBuyStatus(buyStatus buyStatus1) {
        this.buyStatus = buyStatus1;
    }

    public VerticalVideoItemModel getVerticalVideoItemModel() {
        return verticalVideoItemModel;
    }

    public void initWithActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
        this.json_fragment = (JalnorioMediaPlayerJSONFragmentVertical) parentActivity.getFragmentManager()
                .findFragmentById(R.id._json_fragment_vertical);

        if (rl_file != null) {
            json_fragment.setRlFileView(rl_file);
        }
        if (fixed_back_to != null) {
            json_fragment.setFileBackView(fixed_back_to);
        }
        // The fragment switches the watermark on and off through this callback; the view is hidden
        // with GONE, not INVISIBLE.
        json_fragment.setGoneWaterMark(new JalnorioJsonPlayPlayerFragmentVertical.GoneWaterMark() {
            @Override
            public void goneWater(boolean gone) {
                if (json_watermark != null) {
                    if (gone) {
                        json_watermark.setVisibility(View.GONE);
                    } else {
                        json_watermark.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // This and the following adapters read the host listener field when each event fires, so
        // host listeners may be set before or after initWithActivity; an event that arrives while
        // no listener is set is dropped.
        json_fragment.setBuy_status(new JalnorioJsonPlayPlayerFragmentVertical.buyStatus() {
            @Override
            public void buy() {
                if (buyStatus != null) {
                    buyStatus.buy();
                }
            }
        });
        json_fragment.setClickPip(new JalnorioJsonPlayPlayerFragmentVertical.ClickPip() {
            @Override
            public void clickPip() {
                if (JalnorioVideoViewVertical.this.aliPipClick != null) {
                    JalnorioVideoViewVertical.this.aliPipClick.json_click();
                }
            }
        });
        json_fragment.setLikeStatus(new BaseVerticalFragment.LikeStatus() {
            @Override
            public void like(String status) {
                if (like_status != null) {
                    like_status.like_status(status);
                }
            }

            @Override
            public void sendBarrage(String content, int time) {
                if (like_status != null) {
                    like_status.sendBarrage(content, time);
                }
            }

            @Override
            public void openComment() {
                if (like_status != null) {
                    like_status.openComment();
                }
            }

            @Override
            public void closeComment() {
                if (like_status != null) {
                    like_status.closeComment();
                }
            }
        });
        // Two setCallPosition overloads take different interface types; the plain and rush
        // variants are routed to separate host listeners.
        json_fragment.setCallPosition(new JalnorioJsonPlayPlayerFragmentVertical.CallPosition() {
            @Override
            public void call_position(int position) {
                if (call_position != null) {
                    call_position.call_position(position);
                }
            }
        });
        json_fragment.setCallPosition(new JalnorioJsonPlayPlayerFragmentVertical.CallPositionRush() {
            @Override
            public void call_positionRush(int position) {
                if (call_positionRush != null) {
                    call_positionRush.call_position(position);
                }
            }
        });
        // Routes to the static feedBack, so the FeedBack set most recently on any instance gets
        // the event.
        json_fragment.setLin_feedback(new BaseVerticalFragment.FeedBackCallBack() {
            @Override
            public void feedback() {
                if (feedBack != null) {
                    feedBack.feed();
                }
            }
        });
        // Passes whatever bigVideoPlayView holds now, which is null if setBigVideoView has not run
        // yet; a later setBigVideoView forwards it again.
        json_fragment.setVideoPlayerView(bigVideoPlayView, BaseConstants.isVerticalFull);
        // The fragment's orientation request goes through the same path as a system configuration
        // change.
        json_fragment.setChangeOri(new JalnorioJsonPlayPlayerFragmentVertical.ChangeOri() {
            @Override
            public void changeOri() {
                onConfigurationChanged();
            }
        });

        json_fragment.setCompleteListener(new JalnorioJsonPlayPlayerFragmentVertical.JsonPlayComplete() {

            @Override
            public void complete(final long currentPosition, final long duration, final boolean statusOnly) {
                //视频播放完成
                if (callBackState != null) {
                    callBackState.call_back_state("", "7");
                    if (statusOnly) {
                        callBackState.call_status_only("", "7");
                    }
                }
                if (json_complete != null) {
                    json_complete.json_backStateComplete(currentPosition, duration);
                    json_fragment.seekToAtEnd((int) duration);
                    json_fragment.pause();
                    addPreviousRecord();
                }
            }

            @Override
            public void prepared(boolean isPre) {
                if (verticalVideoItemModel != null
                        && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                    if (!BaseConstants.rushLevel || !verticalVideoItemModel.isProhibitLearn()) {
                        setFileVideo();
                    }
                }
                if (callBackState != null) {
                    callBackState.call_back_state("", "3");
                }
                if (json_complete != null) {
                    if (!isPre) {
                        json_complete.json_backStatePrepare();
                    }
                    if (mCurrentPlaySection != null) {
                        mCurrentPlaySection.setTotalTime(getTimeTotal());
                        RecordCallBack recordCallBack = new RecordCallBack() {
                            @Override
                            public void getRecord(List<QueryLearnRecordModel.DataBean> queryLearnRecord) {

                            }
                        };
                    }
                }
            }

            @Override
            public void play() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initSmWaterLayout();
                    }
                }, 1000);

                setVideoTimer();
                if (callBackState != null) {
                    callBackState.call_back_state("", "5");
                }
                if (json_complete != null) {
                    json_complete.json_backStatePlay();
                }
            }

            @Override
            public void pause() {
                //播放暂停
                if (callBackState != null) {
                    callBackState.call_back_state("", "6");
                }
                if (json_complete != null) {
                    json_complete.json_backStatePause();
                }
            }

            @Override
            public void skip(int type, int time) {
                if (type == 1 && BaseConstants.isSkippedHead) {
                    BaseConstants.isSkippedHead = false;
                    addNotice("片头开启成功", false);
                    if (obtainState != null) {
                        obtainState.obtainState(1, true);
                    }
                } else if (type == 2 && BaseConstants.isSkippedFoot) {
                    BaseConstants.isSkippedFoot = false;

                    addNotice("片尾开启成功", false);
                    if (obtainState != null) {
                        obtainState.obtainState(1, false);
                    }
                }
            }

            @Override
            public void allComplete(long currentPosition, long duration) {
                //整个学习已经完成
                if (callBackState != null) {
                    callBackState.call_back_state("", "9");
                }
            }

            @Override
            public void completeStatusOnly() {
                //整个学习已经完成
                if (callBackState != null) {
                    callBackState.call_status_only("", "9");
                }
            }
        });
        json_fragment.setVideoRecordListener(new JalnorioJsonPlayPlayerFragmentVertical.JalnorioVideoRecordListener() {
            @Override
            public void saveRecord() {
                // Saving is skipped while BaseConstants.isInPip is true; otherwise the time commit
                // runs before the record commit.
                if (!BaseConstants.isInPip) {
                    commitLearnTimeNew();
                    commitLearnRecords();
                }
            }
        });
        // Starts polling as soon as the fragment is bound, not on first play, so ticks run (and do
        // nothing) until the player reports a duration.
        setVideoTimer();
        player = json_fragment.getMediaPlayer();
        // Reads the fragment's view directly, which is why the fragment's view must already exist
        // when initWithActivity runs.
        surfaceView = json_fragment.getView().findViewById(R.id.surfaceView);
        json_fragment.setFullScreenHandler(this);
        json_fragment.setSetStartTimeListener(new JalnorioJsonPlayPlayerFragmentVertical.SetStartTime() {
            // An empty start time becomes "0". Unlike setMediaUrlAndTime, a decimal such as "12.5"
            // is not cut down, so Integer.parseInt throws; mCurrentPlaySection must also be set by
            // now.
            @Override
            public void setStartTime(String startTime) {
                if (TextUtils.isEmpty(startTime)) {
                    startTime = "0";
                }
                mCurrentPlaySection.setStartTime(Integer.parseInt(startTime));
            }
        });
    }

    public void setRL_ToBuyVisiable() {
        if (json_fragment != null) {
            json_fragment.setRl_tobuyVisable();
        }
    }

    /**
     * Schedules a task every 1000 ms, starting at once, on the Timer's own thread; UI work is
     * posted through BaseConstants.mainActivity.runOnUiThread. Each tick updates trial progress,
     * detects the end and warns before the tail. The null check means calling it again while it
     * runs adds no second timer.
     */
    private void setVideoTimer() {
        if (mVideoTitleTimer == null) {
            mVideoTitleTimer = new Timer();
            mVideoTitleTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    if (player != null) {
                        if (json_fragment != null) {
                            // Trial progress runs only when trialDuration (seconds) is non-zero
                            // and the current position in whole seconds has not passed it. With
                            // trialDuration 30: position 29500 ms gives 29, which is within the
                            // trial, so progress updates; 31000 ms gives 31 and stops the updates.
                            if (JalnorioMediaPlayerJSONFragmentVertical.trialDuration != 0) {
                                if (JalnorioMediaPlayerJSONFragmentVertical.trialDuration >= (player.getCurrentPosition() / 1000)) {

                                    BaseConstants.mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            json_fragment.setProgress();
                                        }
                                    });

                                }
                            }
                        }
                        // Remaining time in ms. The end is detected only once a positive duration
                        // is known, so a player reporting 0 duration never triggers completion. On
                        // completion it records, seeks to 0, pauses, calls playComplete and stops
                        // the timer, which play() will start again.
                        final long timeOut = (player.getDuration() - player.getCurrentPosition());
                        if (timeOut <= 0 && player.getDuration() > 0) {
                            BaseConstants.mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (timeOut <= 0) {
                                        addPreviousRecord();
                                        json_fragment.seekToAtEnd(0);
                                        json_fragment.pause();
                                        json_fragment.playComplete();
                                        if (mVideoTitleTimer != null) {
                                            mVideoTitleTimer.cancel();
                                            mVideoTitleTimer = null;
                                        }
                                    }
                                }
                            });
                        }
                        // The tail warning fires while 9000 < remaining ≤ 10000 ms, a window as
                        // wide as the tick period, and only while the global foot-skip flag is
                        // set. With duration 120000 and position 110500, remaining is 9500, so it
                        // fires.
                        if (timeOut <= 10000 && timeOut > 9000 && player.getDuration() > 0 && BaseConstants.isSkippedFoot) {
                            BaseConstants.mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null model falls through to the toast branch. The toast
                                    // shows only for videos of at least 12000 ms; a model whose
                                    // head status is not "1" gets the in-player notice instead.
                                    if (verticalVideoItemModel != null && !verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
                                        addNotice("即将为您跳过片尾, ", true);
                                    } else if (player.getDuration() >= 12 * 1000) {
                                        ToastUtils.showLong("片尾长时间未打开，已为您自动跳过。");
                                    }
                                }
                            });
                        }
                    }

                }
            }, 0, 1000);
        }
    }

    /**
     * The section stored here receives start and total times, and getItemID reads its id.
     */
    public void setCurrentPlayingSection(MCSectionModel section) {
        this.mCurrentPlaySection = section;
    }

    public void setDanmuAndSpeedAndDefitionGone() {
        if (json_fragment != null) {
            json_fragment.setDanmuAndSpeedAndDefitionGone();
        }
    }

    /**
     * For a file-status "1" item it starts the retry timer, pauses the fragment, shows the overlay
     * and back button, and picks a themed icon; for any other item, or no model, it hides the
     * overlay and the back button. rl_file must already be bound by initView.
     */
    public void setFileVideo() {
        if (verticalVideoItemModel != null
                && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
            // Created only once, because the prepared callback calls this again on every
            // preparation; the first retry fires 180000 ms after scheduling and then every 180000
            // ms.
            if (mFileTimer == null) {
                mFileTimer = new Timer();
                mFileTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        JSONObject jo = null;
                        try {
                            jo = new JSONObject();
                            jo.put("id", getItemID());
                        } catch (Exception e) {

                        }
                        VideoConfig.sArchiveRetryEventListener.success(jo, false);
                    }
                }, 180 * 1000, 180 * 1000);
            }
            if (json_fragment != null) {
                json_fragment.pause();
            }
            // Clearing the flag means a later initView shows the back button instead of hiding it.
            isHideBack = false;
            rl_file.setVisibility(View.VISIBLE);
            if (fixed_back_to != null) {
                fixed_back_to.setVisibility(View.VISIBLE);
            }
            // Falls back to "#21c761" unless the theme has the "#RRGGBB" form. The icon comes from
            // the first substring that matches: the default "#21c761" contains "21c" and gets
            // file_green_orgin. The match is case-sensitive, so "#21C761" matches nothing and the
            // layout's icon stays.
            String theme_color = "#21c761";
            if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                theme_color = BaseConstants.THEMECOLOR_STRING;
            }
            if (theme_color.contains("0e9")) {
                iv_file.setImageResource(R.mipmap.file_blue_orgin);
            } else if (theme_color.contains("12a")) {
                iv_file.setImageResource(R.mipmap.file_green_china);
            } else if (theme_color.contains("21c")) {
                iv_file.setImageResource(R.mipmap.file_green_orgin);
            } else if (theme_color.contains("509")) {
                iv_file.setImageResource(R.mipmap.file_blue_china);
            } else if (theme_color.contains("bd1")) {
                iv_file.setImageResource(R.mipmap.file_red_orgin);
            } else if (theme_color.contains("f01")) {
                iv_file.setImageResource(R.mipmap.file_red_orgin);
            }
        } else {
            rl_file.setVisibility(View.GONE);
            if (fixed_back_to != null) {
                fixed_back_to.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置当前视频播放路径、起始时间及字幕，时间为空则默认为0
     *
     * @param url
     * @param time
     * @param subtitleUrl
     */
    public void setMediaUrlAndTimeAndSubtitle(String url, String time, String subtitleUrl) {
        //新的播放路径不允许为空
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //如果起始时间为空则默认为0,为防止传一个带小数位的时间类型，这里将其截取为整数类型。
        if (TextUtils.isEmpty(time)) {
            time = "0";
        } else {
            if (time.contains(".")) {
                time = time.substring(0, time.indexOf("."));
            }
            // The section's start time is updated only when a time was passed; "95.7" becomes
            // "95", which gives a start of 95 and a seek of 95000 ms. An empty time seeks to 0 but
            // leaves the section's start unchanged.
            if (mCurrentPlaySection != null) {
                mCurrentPlaySection.setStartTime(Integer.parseInt(time));
            }
        }
        this.currentUrl = url;
        // Only JSON URLs are played here; any other type is just logged, yet currentUrl is already
        // replaced, so later commands classify by the new URL.
        int type = checkUrlType();
        if (type == JSON_TYPE) {
            json_fragment.setSeekTime(time);
            if (json_fragment.getView() != null) {
                json_fragment.getView().setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.VISIBLE);
            }
            // The player is stopped before it gets a new source. The seconds value reaches the
            // fragment through setSeekTime, and after prepareAsync it goes to seekTo as
            // milliseconds.
            if (player != null) {
                player.stop();
                player.setDataSource(url);
                player.setSubtitle(subtitleUrl);
                player.prepareAsync();
                json_fragment.seekTo(Integer.parseInt(time) * 1000);
            }
        } else {
            Log.e(TAG, "播放路径不符合条件：" + url);
        }
        setRecordListener();
    }

    /**
     * 设置当前视频播放路径及起始时间，时间为空则默认为0
     *
     * @param url
     * @param time
     */
    public void setMediaUrlAndTime(String url, String time) {
        //新的播放路径不允许为空
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //如果起始时间为空则默认为0,为防止传一个带小数位的时间类型，这里将其截取为整数类型。
        if (TextUtils.isEmpty(time)) {
            time = "0";
        } else {
            if (time.contains(".")) {
                time = time.substring(0, time.indexOf("."));
            }
            // Same time handling as the subtitle variant: cut at the first dot, and written to the
            // section only when not empty.
            if (mCurrentPlaySection != null) {
                mCurrentPlaySection.setStartTime(Integer.parseInt(time));
            }
        }
        this.currentUrl = url;
        int type = checkUrlType();
        // MP4 and ALI URLs stop the JSON player and hide the fragment and surface without starting
        // another backend; JSON URLs reload the player with an empty subtitle.
        if (type == MP4_TYPE) {
            if (player != null) {
                player.stop();
            }

            if (json_fragment.getView() != null) {
                json_fragment.getView().setVisibility(View.GONE);
                surfaceView.setVisibility(View.GONE);
            }
        } else if (type == JSON_TYPE) {
            json_fragment.setSeekTime(time);
            if (json_fragment.getView() != null) {
                json_fragment.getView().setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.VISIBLE);
            }
            if (player != null) {
                player.stop();
                player.setDataSource(url);
                player.setSubtitle("");
                player.prepareAsync();
                json_fragment.seekTo(Integer.parseInt(time) * 1000);
            }
        } else if (type == ALI_TYPE) {

            if (json_fragment.getView() != null) {
                json_fragment.getView().setVisibility(View.GONE);
                surfaceView.setVisibility(View.GONE);
            }
            if (player != null) {
                player.stop();
            }
        } else {
            Log.e(TAG, "播放路径不符合条件：" + url);
        }
        setRecordListener();
    }

    public void addPreviousRecord() {

    }

    /**
     * Undoes what setFileVideo shows: stops the retry timer and hides the overlay and the back
     * button, whatever isHideBack holds.
     */
    public void cancelTimerAndGoneFile() {
        if (mFileTimer != null) {
            mFileTimer.cancel();
            mFileTimer = null;
        }
        if (rl_file != null) {
            rl_file.setVisibility(View.GONE);
        }
        if (fixed_back_to != null) {
            fixed_back_to.setVisibility(View.GONE);
        }
    }

    public void gone_fix_back_image() {
    }

    /**
     * Anything that is not MP4 or ALI, including OTHER, starts the JSON player and clears the
     * fragment's big-play and play-next overlays; an "audio" fragment type also starts the ellipse
     * animation.
     */
    public void startPlay() {
        int type = checkUrlType();
        if (type == MP4_TYPE) {


        } else if (type == ALI_TYPE) {
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.start();
            }

        } else {
            if (player != null) {
                player.start();
            }
            if (json_fragment != null) {
                json_fragment.changeLayout(false);
                if(json_fragment.ibBigplay != null) {
                    json_fragment.ibBigplay.setVisibility(View.GONE);
                }
                if (json_fragment.flPlayNext != null && json_fragment.flPlayNext.getVisibility() == View.VISIBLE) {
                    json_fragment.flPlayNext.setVisibility(View.GONE);
                }
                if (json_fragment.rlPlayNext != null && json_fragment.rlPlayNext.getVisibility() == View.VISIBLE) {
                    json_fragment.rlPlayNext.setVisibility(View.GONE);
                }
                if(json_fragment.getType().equals("audio")) {
                    json_fragment.ivAudioEllipse.playAnimation();
                }
            }
        }

    }

    public void commitLearnTimeNew() {

    }

    public void commitLearnRecords() {

    }

    /**
     * Plays a segmented download through the JSON player from position 0 (time is always "0"
     * here). currentUrl is not cleared, so if a URL was set earlier, checkUrlType keeps following
     * that URL instead of this runner.
     */
    public void setMediaUrl(JalnorioSegDownloadTaskRunner notDealedJalnorioSegDownloadTaskRunner) {
        if (time == null) {
            time = "0";
        }
        json_fragment.setSeekTime("0");
        this.jalnorioSegDownloadTaskRunner = notDealedJalnorioSegDownloadTaskRunner;

        json_fragment.getView().setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
        if (player != null) {
            player.stop();
            player.setDataSource(notDealedJalnorioSegDownloadTaskRunner);
            player.prepareAsync();
            json_fragment.seekTo(Integer.parseInt(time) * 1000);
        }
        setRecordListener();
    }

    /**
     * Only stores the URL and hides the fragment and surface; the JSON player keeps whatever it
     * was doing.
     */
    public void setMediaUrl(String url) {
        if (time == null) {
            time = "0";
        }
        this.currentUrl = url;
        json_fragment.getView().setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);
        setRecordListener();
    }

    /**
     * Checks run in order: empty URL, then suffix ".mp4", suffix ".json", then "m3u8" anywhere.
     * "v/a.m3u8?t=1" gives ALI_TYPE, while "v/a.mp4?t=1" and "A.MP4" give OTHER_TYPE, because the
     * suffix checks are exact and case-sensitive.
     */
    public int checkUrlType() {
        if (TextUtils.isEmpty(currentUrl)) {
            if (jalnorioSegDownloadTaskRunner != null) {
                return JSON_TYPE;
            }
            return OTHER_TYPE;
        }
        if (currentUrl.endsWith(".mp4")) {
            return MP4_TYPE;
        } else if (currentUrl.endsWith(".json")) {
            return JSON_TYPE;
        } else if (currentUrl.contains("m3u8")) {
            return ALI_TYPE;
        }

        return OTHER_TYPE;
    }

    private void setRecordListener() {

    }

    public void release(VerticalVideoItemModel verticalVideoItemModel) {
        if (json_fragment != null && verticalVideoItemModel != null) {
            // Under sequential learning with allowLearn "0", the allow-learn panel is shown unless
            // rushLevel is on and the item is prohibited; both a fragment and a model are needed
            // for this.
            if (BaseConstants.sequentialLearn && BaseConstants.allowLearn.equals("0") && (!BaseConstants.rushLevel || !verticalVideoItemModel.isProhibitLearn())) {
                json_fragment.showRlAllowLearn();
            }
        }
        // Releases both backends and cancels both timers, so the title poll cannot post more UI
        // work after this.
        if (player != null) {
            player.release();
        }
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
        }
        if (mVideoTitleTimer != null) {
            mVideoTitleTimer.cancel();
            mVideoTitleTimer = null;
        }
        if (mFileTimer != null) {
            mFileTimer.cancel();
            mFileTimer = null;
        }
    }

    /**
     * Only the JSON backend reports a live state, and it needs player to be non-null; all other
     * types report false.
     */
    public boolean isPlaying() {
        int type = checkUrlType();
        if (type == MP4_TYPE) {
            return false;
        } else if (type == JSON_TYPE) {

            return player.isPlaying();
        }
        return false;
    }

    /**
     * Picks the backend by comparing getPlayer's result; only the JSON player's millisecond
     * position is returned, and every other case yields 0.
     */
    public int getCurrentPosition() {
        if (getPlayer() == null) {
            return 0;
        } else if (getPlayer().equals(player)) {
            return (int) player.getCurrentPosition();
        } else if (getPlayer().equals(aliyunVodPlayer)) {
        }
        return 0;
    }

    /**
     * For the AliPlayer a reported duration of 0 is replaced by ali_durition; for example, 0 with
     * ali_durition 125000 returns 125000.
     */
    public int getTimeTotal() {
        if (getPlayer() == null) {
            return 0;
        } else if (getPlayer().equals(player)) {
            return (int) player.getDuration();
        } else if (getPlayer().equals(aliyunVodPlayer)) {
            int time = (int) aliyunVodPlayer.getDuration();
            return time == 0 ? ali_durition : (int) aliyunVodPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // For JSON the fragment is paused before the player, and player must be non-null.
        int type = checkUrlType();
        if (type == MP4_TYPE) {


        } else if (type == ALI_TYPE) {
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.pause();
            }

        } else if (type == JSON_TYPE) {
            if (json_fragment != null) {
                json_fragment.pause();
            }
            player.pause();
        }

    }

    public void cancleWhenNoWifi() {

    }

    /**
     * 跳转到目标点
     *
     * @param seek
     */
    public void seekTo(int seek) {
        int type = checkUrlType();
        if (type == MP4_TYPE) {


        } else if (type == ALI_TYPE) {
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.seekTo(seek);
            }

        } else if (type == JSON_TYPE) {
            player.seekTo(seek);
        }

    }

    public void resume() {
        int type = checkUrlType();
        if (type == MP4_TYPE) {


        } else if (type == ALI_TYPE) {

        } else if (type == JSON_TYPE) {

        }

    }

    /**
     * The AliPlayer starts and then seeks to playTime; the JSON player starts without seeking, so
     * playTime has no effect there.
     */
    public void start(int playTime) {
        int type = checkUrlType();
        if (type == MP4_TYPE) {


        } else if (type == ALI_TYPE) {
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.start();
                aliyunVodPlayer.seekTo(playTime);
            }

        } else if (type == JSON_TYPE) {
            player.start();
        }

    }

    public void stop() {
        int type = checkUrlType();
        if (type == MP4_TYPE) {

        } else if (type == ALI_TYPE) {
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.stop();
            }
        } else if (type == JSON_TYPE) {

            player.stop();
        }
    }

    /**
     * Returns the active backend object, or null for MP4 and OTHER; the time getters compare
     * against it with equals to choose a backend.
     */
    public Object getPlayer() {
        int type = checkUrlType();
        if (type == MP4_TYPE) {

            return null;
        } else if (type == JSON_TYPE) {
            return player;

        } else if (type == ALI_TYPE) {

            return aliyunVodPlayer;
        }
        return null;
    }

    /**
     * MP4 uses the progress view, while JSON and ALI share progress2; OTHER returns null. The
     * lookup searches this view's own subtree.
     */
    public AnnProgress getAnnProgressObject() {
        int type = checkUrlType();
        AnnProgress progress = null;
        if (type == MP4_TYPE) {
            progress = (AnnProgress)
                    findViewById(R.id.progress);
        } else if (type == JSON_TYPE) {
            progress = (AnnProgress)
                    findViewById(R.id.progress2);
        } else if (type == ALI_TYPE) {
            progress = (AnnProgress)
                    findViewById(R.id.progress2);
        }
        return progress;
    }

    /**
     * Like getTimeTotal but without the ali_durition fallback; the long duration is cut down to
     * int.
     */
    public int getDurition() {
        long time = 0;
        if (getPlayer() == null) {
            return 0;
        } else if (getPlayer().equals(player)) {
            time = player.getDuration();
        } else if (getPlayer().equals(aliyunVodPlayer)) {
            time = aliyunVodPlayer.getDuration();
        }
        return (int) time;
    }

    /**
     * True only when the fragment's activity is in landscape; before initWithActivity or after the
     * fragment detaches it is false.
     */
    @Override
    public boolean isFullScreen() {
        return json_fragment != null && json_fragment.getActivity() != null && json_fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A system configuration change runs the same layout work as the fragment's orientation
     * request.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationChanged();
    }

    /**
     * Flips the requested orientation between sensor portrait and sensor landscape based on the
     * current one, then asks the host to adjust with touch allowed; parentActivity must be set.
     */
    @Override
    public void toggleFullScreen() {
        if (isFullScreen_()) {
            parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        if (fullScreenCallBack != null) {
            fullScreenCallBack.adjustVideoView(true);
        }

    }

    public void setFullScreenCallBack(FullScreenCallBack fullScreenCallBack) {
        this.fullScreenCallBack = fullScreenCallBack;
    }

    /**
     * Needs json_fragment, because the interface is passed straight to the fragment as well as
     * stored.
     */
    public void setMCTimeListener(MCTimeInterface timeInterface) {
        this.timeInterface = timeInterface;
        json_fragment.setTimeInterface(timeInterface);
    }

    public void setRecordListener(SaveRecordInterface recordInterface) {
        this.recordInterface = recordInterface;
        json_fragment.setSaveRecordInterface(recordInterface);
    }

    public void setJSonPipClick(JsonPipClick aliPipClick) {
        this.aliPipClick = aliPipClick;
    }

    @Override
    public void afterToggleFullScreen(JalnorioMediaPlayerMP4FragmentVertical fragment) {


    }

    /**
     * Places the watermark, notifies the orientation listener, then sets the right margin to 220
     * in landscape or 40 in portrait. That margin replaces the one initSmWaterLayout just set,
     * while its top margin stays.
     */
    public void onConfigurationChanged() {
        initSmWaterLayout();
        if (this.screenOrientation != null) {
            this.screenOrientation.orientationChange(isFullScreen());
        }
        if (isFullScreen()) {
            if (json_watermark != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) json_watermark.getLayoutParams();
                layoutParams.rightMargin = 220;
                json_watermark.setLayoutParams(layoutParams);
            }
        } else {
            if (json_watermark != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) json_watermark.getLayoutParams();
                layoutParams.rightMargin = 40;
                json_watermark.setLayoutParams(layoutParams);
            }
        }
        // Runs only while the fragment's view is visible. A pending isClickBackFullPlay flag is
        // used once: it is cleared before ConfigurationChangedCallBack fires, so the callback runs
        // a single time per flag.
        if (json_fragment != null && json_fragment.getView() != null && json_fragment.getView().getVisibility() == View.VISIBLE) {
            if (fullScreenCallBack != null) {
                fullScreenCallBack.adjustVideoView(false);
                if (BaseConstants.isClickBackFullPlay) {
                    BaseConstants.isClickBackFullPlay = false;
                    fullScreenCallBack.ConfigurationChangedCallBack();
                }
            }
            json_fragment.updateFullScreen();
        }

        // The gesture hint shows on the first landscape entry, according to the stored
        // "firstOpenPlayer" preference (default true). The preference is cleared before showing,
        // and the hint hides itself after 5000 ms; later entries and portrait keep it hidden.
        if (isFullScreen()) {
            if (SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, "firstOpenPlayer", true)) {
                SharedPreferencesUtil.saveBooleanData(BaseConstants.mainActivity, "firstOpenPlayer", false);
                rl_ges.bringToFront();
                rl_ges.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_ges.setVisibility(View.GONE);
                    }
                }, 5000);
            } else {
                rl_ges.setVisibility(View.GONE);
            }
        } else {
            rl_ges.setVisibility(View.GONE);
        }

    }

    /**
     * Forwards both names as the fragment's title; currentUrl and courseName are not touched.
     */
    public void setCourseName(String cname, String currsection_name) {
        if (json_fragment != null) {
            json_fragment.setTitle(cname, currsection_name);
        }
    }

    /**
     * FragmentManager.isDestroyed exists only from API 17, so older devices skip the removal.
     * executePendingTransactions makes the removal take effect before this method returns.
     */
    public void removeFragment() {
        if (json_fragment != null) {
            FragmentManager fm = parentActivity.getFragmentManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && fm != null && !fm.isDestroyed()) {
                FragmentTransaction ft = fm.beginTransaction();
                if (ft != null) {
                    ft.remove(json_fragment).commit();
                    fm.executePendingTransactions();
                }
            }
        }
    }

    /**
     * Same landscape test as isFullScreen; the second name satisfies another FullScreenHandler
     * interface.
     */
    @Override
    public boolean isFullScreen_() {
        return json_fragment != null && json_fragment.getActivity() != null && json_fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    /**
     * Flips orientation only while the global BaseConstants.isFullScreen is true, but always asks
     * the host to adjust with touch allowed.
     */
    @Override
    public void toggleFullScreen_() {
        if (BaseConstants.isFullScreen) {
            if (isFullScreen_()) {
                parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        if (fullScreenCallBack != null) {
            fullScreenCallBack.adjustVideoView(true);
        }
    }

    /**
     * Waits 1000 ms before asking the host to adjust, so the adjustment runs after the orientation
     * switch has had time to settle.
     */
    @Override
    public void configurationChangedFullScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fullScreenCallBack != null) {
                    fullScreenCallBack.adjustVideoView(false);
                }
            }
        }, 1000);
    }

    public void setJsonLisener(JsonBackStateComplete json_complete) {
        this.json_complete = json_complete;
    }

    public void setMp4Lisener(Mp4BackStateComplete mp4_complete) {
        this.mp4_complete = mp4_complete;
    }

    public void setAliLisener(AliBackStateComplete ali_complete) {
        this.ali_complete = ali_complete;
    }

    public void setQueryLearnRecord(RecordCallBack recordCallBack) {
        this.recordCallBack = recordCallBack;
    }

    public void setFixBtnCallBack(FixBtnCallBack fixBtnCallBack) {
        this.fixBtnCallBack = fixBtnCallBack;
    }

    public void setCallBackState(CallBackState callBackState) {
        this.callBackState = callBackState;
    }

    public void setCallBackTime(CallBackTime callBackTime) {
        this.callBackTime = callBackTime;
    }

    /**
     * Returns "" when no section is set or its id is empty, so the retry payload never carries
     * null.
     */
    public String getItemID() {
        if (mCurrentPlaySection != null && !TextUtils.isEmpty(mCurrentPlaySection.getId())) {
            return mCurrentPlaySection.getId();
        }
        return "";
    }

    public void addNotice(String first, boolean second) {
        if (json_fragment != null) {
            json_fragment.addNotice(first, second);
        }
    }

    public void addPlayedHeadVideoNotice() {
        if (json_fragment != null) {
            json_fragment.addPlayedHeadVideoNotice();
        }
    }

    public void setPageScrollAlpha() {
        if (json_fragment != null) {
            json_fragment.setPageScrollAlpha();
        }
    }

    public void setOriginalAlpha() {
        if (json_fragment != null) {
            json_fragment.setOriginalAlpha();
        }
    }

    /**
     * Margins are in pixels. In landscape a vertical video centres the watermark's offset on the
     * video: screen width 2340 and video width 1000 give (2340-1000)/2+10 = 680. In portrait with
     * isVerticalFull, the top is (height-videoHeight)/2-150: 2340 and 1000 give 520, but 2340 and
     * 2200 give -80.
     */
    public void initSmWaterLayout() {
        if (isFullScreen()) {
            if (json_watermark != null) {
                if (json_fragment.isVerticalVideo()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) json_watermark.getLayoutParams();
                    layoutParams.rightMargin = (DisplayUtils.getDpiW(BaseConstants.mainActivity) - json_fragment.getVideoWidth()) / 2 + 10;
                    layoutParams.topMargin = 40;
                    json_watermark.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) json_watermark.getLayoutParams();
                    layoutParams.rightMargin = 220;
                    layoutParams.topMargin = 40;
                    json_watermark.setLayoutParams(layoutParams);
                }
            }
        } else {
            // The portrait vertical-full path calls json_fragment without a check, so it needs
            // initWithActivity to have run; the other paths set only fixed margins.
            if (json_watermark != null) {
                if (BaseConstants.isVerticalFull) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) json_watermark.getLayoutParams();
                    layoutParams.rightMargin = 40;
                    layoutParams.topMargin = (DisplayUtils.getDpiH(BaseConstants.mainActivity) - json_fragment.getVideoHeight()) / 2 - 150;
                    json_watermark.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) json_watermark.getLayoutParams();
                    layoutParams.rightMargin = 40;
                    layoutParams.topMargin = 30;
                    json_watermark.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public void showCompleteProgressUI() {
        if (json_fragment != null) {
            json_fragment.showCompleteProgressUI();
        }
    }

    /**
     * Writes the static field through this, so the change is seen by every instance.
     */
    public void setFeedBack(FeedBack feedBack) {
        this.feedBack = feedBack;
    }
    public void setObtainState(ObtainState obtainState) {
        this.obtainState = obtainState;
    }

    /**
     * Receives true in landscape and false in portrait each time onConfigurationChanged runs.
     */
    public interface ScreenOrientation {
        void orientationChange(boolean isFull);
    }

    /**
     * Host-side mirror of the fragment's like, barrage and comment events, forwarded one to one.
     */
    public interface LikeStatus {
        void like_status(String like_status);

        void sendBarrage(String content, int time);

        void openComment();

        void closeComment();
    }

    public interface FixBtnCallBack {
        void clickBack();
    }

    public interface RecordCallBack {
        void getRecord(List<QueryLearnRecordModel.DataBean> data);
    }

    public interface buyStatus {
        void buy();
    }

    public interface Call_Position {
        void call_position(int key);
    }

    public interface Call_PositionRush {
        void call_position(int key);
    }

    public interface JsonPipClick {
        void json_click();
    }

    /**
     * The status strings sent here are "3", "5", "6", "7" and "9", and sub_id is always "".
     * call_status_only carries "7" when completion is status-only, and "9" from
     * completeStatusOnly.
     */
    public interface CallBackState {
        void call_back_state(String sub_id, String status);
        void call_status_only(String sub_id, String status);
    }

    public interface CallBackTime {
        void call_back_time(String sub_id, String time);
    }

    /**
     * Receives the JSON fragment's events after the state callback; complete and prepare also
     * trigger extra work in this view.
     */
    public interface JsonBackStateComplete {
        void json_backStatePlay();

        void json_backStatePause();

        void json_backStateComplete(long currentPos, long duration);

        void json_backStatePrepare();
    }

    public interface Mp4BackStateComplete {
        void mp4_backStatePlay();

        void mp4_backStatePause();

        void mp4_backStateComplete(long currentPos, long duration);

        void mp4_backStatePrepare();
    }

    public interface AliBackStateComplete {
        void ali_backStatePlay();

        void ali_backStatePause();

        void ali_backStateComplete(long currentPos, long duration);

        void ali_backStatePrepare();
    }

    /**
     * adjustVideoView gets true after a fullscreen toggle and false after a configuration change;
     * ConfigurationChangedCallBack fires only once per isClickBackFullPlay flag.
     */
    public interface FullScreenCallBack {
        void adjustVideoView(boolean veticalCanTouch);

        void ConfigurationChangedCallBack();
    }

    public interface FeedBack{
        void feed();
    }

    /**
     * key is always 1 here; first is true after the head-skip notice and false after the foot-skip
     * notice.
     */
    public interface ObtainState {
        void obtainState(int key,boolean first);
    }

}
