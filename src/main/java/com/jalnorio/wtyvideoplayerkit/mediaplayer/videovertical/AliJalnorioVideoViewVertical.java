/*
 * Wraps the Aliyun player fragment in a RelativeLayout that inflates a control overlay, watermark
 * and file panel. A host constructs the view, then calls initWithActivity, which finds the
 * AliFragmentChildVertical in the activity, takes its AliPlayer and registers adapters that pass
 * fragment events on to listener fields the host sets. Until that call the fragment and player are
 * null: the null-checked relays do nothing, and startPlay, pause, seekTo, start and stop
 * dereference the player directly. setMediaUrlAndTime then loads a URL, and the play, seek and
 * pause methods act on that player. Layout and behaviour also depend on shared static flags in
 * BaseConstants. Two Timers run off the UI thread: a one-second end-warning check and a
 * three-minute repeating archive event.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.jalnorio.JalnorioIsHeader;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.QueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.VUEQueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AnnProgress;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaLineModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.StringUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ToastUtils;
import com.jalnorio.wtyvideoplayerkit.widget.WaterMarkStrokeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements the fragment's FullScreenHandlerTitle, so the fragment can call back here to rotate
 * the activity or resize the host layout. Most public fields are listeners the host assigns, and
 * the adapters read them only when an event fires.
 */
public class AliJalnorioVideoViewVertical extends RelativeLayout implements AliFragmentVertical.FullScreenHandlerTitle {
    private static final String TAG = "VideoPlayFragment";
    /**
     * When true, the constructor leaves the back button hidden; setFileVideo forces it back to
     * false.
     */
    private boolean isHideBack;

    protected View surfaceView_ali;
    public WaterMarkStrokeTextView ali_watermark;

    protected RelativeLayout mRootView;
    protected View surfaceView;


    private FullScreenCallBack fullScreenCallBack;
    public MCTimeInterface timeInterface;
    protected Context mContext;
    protected RelativeLayout mRlNotWifiStatu;
    protected TextView tv_wifi_set;
    private ImageView fixed_back_to;
    public TextView tv_skip;
    public RelativeLayout rl_skip;
    /**
     * Collects the end time of each usable record, across every call to showRecordLineNew; its
     * last element feeds BaseConstants.LargestTime.
     */
    private List<Long> largestTime = new ArrayList<>();
    public VerticalVideoItemModel verticalVideoItemModel;
    public Timer mVideoTitleTimer;
    protected String courseName;
    public ScreenOrientation screenOrientation;
    private List<QueryLearnRecordModel.DataBean> queryLearnRecord;


    public FixBtnCallBack fixBtnCallBack;
    private RelativeLayout rl_ges;

    /**
     * ali_fragment is still null during construction, so the hideMediaControl call here has no
     * effect until initWithActivity has run.
     */
    public AliJalnorioVideoViewVertical(Context context) {
        super(context);
        initView(context);
        hideMediaControl();

    }

    /**
     * The model and isHideBack are stored before initView because initView reads both to decide
     * whether to show the file panel and the back button.
     */
    public AliJalnorioVideoViewVertical(Context context, boolean isHideBack, VerticalVideoItemModel verticalVideoItemModel) {
        super(context);
        this.verticalVideoItemModel = verticalVideoItemModel;
        this.isHideBack = isHideBack;
        initView(context);
        hideMediaControl();

    }

    public VerticalVideoItemModel getVerticalVideoItemModel() {
        return verticalVideoItemModel;
    }

    public AliJalnorioVideoViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        hideMediaControl();

    }

    public AliJalnorioVideoViewVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        hideMediaControl();

    }

    /**
     * Publishes the full-screen flag globally and hands the view to the fragment; the cast means
     * the argument must really be an AliBigVideoPlayViewVertical.
     */
    public void setBigVideoView(AliJalnorioVideoViewVertical tempAliJalnorioVideoView, boolean isFull) {
        BaseConstants.isVerticalFull = isFull;
        if (ali_fragment != null) {
            ali_fragment.setVideoPlayerView((AliBigVideoPlayViewVertical) tempAliJalnorioVideoView, BaseConstants.isVerticalFull);
        }
    }

    public void screenShot() {
        if (ali_fragment != null) {
            ali_fragment.screenShot();
        }
    }

    public void setDanmuAndSpeedAndDefitionGone() {
        if (ali_fragment != null) {
            ali_fragment.setDanmuAndSpeedAndDefitionGone();
        }
    }

    public void setOrientation(ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Repeating timer created by setFileVideo and cancelled only by cancelTimerAndGoneFile, not by
     * release.
     */
    public Timer mFileTimer;

    /**
     * 清除计时器和隐藏返回按键
     */
    public void cancelTimerAndGoneFile() {
        if (mFileTimer != null) {
            mFileTimer.cancel();
            mFileTimer = null;
        }
        if (rl_file != null) {
            rl_file.setVisibility(GONE);
        }
        if (fixed_back_to != null) {
            fixed_back_to.setVisibility(GONE);
        }
    }

    public void playerSubject(boolean isSubject) {
        if (ali_fragment != null) {
            ali_fragment.playSubject(isSubject);
        }

    }


    /**
     * mRootView is inflated only once and attached to this view, so calling initView again
     * re-finds the children without adding a second copy of the layout.
     */
    public void initView(final Context context) {
        mContext = context;
        if (mRootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = (RelativeLayout) inflater.inflate(R.layout.verticalali_video_control_layout, this);
        }
        rl_skip = mRootView.findViewById(R.id.rl_skip);
        tv_skip = mRootView.findViewById(R.id.tv_skip);
        rl_file = mRootView.findViewById(R.id.rl_file);
        iv_file = mRootView.findViewById(R.id.iv_file);
        tv_file1 = mRootView.findViewById(R.id.tv_file1);
        tv_file2 = mRootView.findViewById(R.id.tv_file2);
        tv_file3 = mRootView.findViewById(R.id.tv_file3);
        // The theme colour is applied only in the seven-character "#rrggbb" form, for example
        // "#21c761", which Color.parseColor accepts; any other value leaves the layout's colour.
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            tv_file3.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
        }

        // Sends the current item id as {"id": ...} to the archive retry listener. The object is
        // created before put, so the listener still gets an object if put throws.
        tv_file3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject();
                    obj.put("id", getItemID());
                } catch (Exception e) {
                }
                VideoConfig.sArchiveRetryEventListener.success(obj, false);
            }
        });
        // The file panel is shown when the item's file status is "1" and either rush level is off
        // or the item is not prohibited from learning. During construction ali_fragment is null,
        // so the pause call is skipped.
        if (verticalVideoItemModel != null) {
            if (verticalVideoItemModel.getFileVideoStatus().equals("1") && (!BaseConstants.rushLevel || !verticalVideoItemModel.isProhibitLearn())) {
                setFileVideo();
                if (ali_fragment != null) {
                    ali_fragment.pause_();
                }
            }
        }
        mRlNotWifiStatu = (RelativeLayout) mRootView.findViewById(R.id.rl_notWifiStatu);
        ali_watermark = (WaterMarkStrokeTextView) mRootView.findViewById(R.id.ali_watermark);
        tv_wifi_set = mRootView.findViewById(R.id.tv_wifi_set);

        rl_ges = mRootView.findViewById(R.id.rl_ges);
        rl_ges.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_ges.setVisibility(GONE);
            }
        });

        // The back button is hidden when isHideBack is set or in landscape. In the constructor
        // isFullScreen is false because the fragment is not attached yet, so the button shows
        // unless isHideBack is true.
        fixed_back_to = (ImageView) mRootView.findViewById(R.id.fixed_back_to);
        if (isHideBack) {
            fixed_back_to.setVisibility(GONE);
        } else {
            if (isFullScreen()) {
                fixed_back_to.setVisibility(GONE);
            } else {
                fixed_back_to.setVisibility(VISIBLE);
            }
        }

        // Does nothing unless a FixBtnCallBack is set. In landscape it sets the fullscreen window
        // flag and forces the main activity to portrait; in portrait it passes the tap to the
        // host.
        fixed_back_to.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fixBtnCallBack != null) {
                    if (AliJalnorioVideoViewVertical.this.isFullScreen()) {
                        BaseConstants.mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        fixBtnCallBack.clickBack();
                    }
                }
            }
        });

    }

    /**
     * Places the watermark in one of four ways. In landscape with a vertical video, it sits just
     * inside the video's right edge: a 2340 px wide screen and a 1080 px video give
     * (2340-1080)/2+10 = 640. Otherwise it uses fixed margins; these LayoutParams margins are
     * pixels, not dp.
     */
    public void initSmWaterLayout() {
        if (isFullScreen()) {
            if (ali_watermark != null) {
                if (ali_fragment.isVerticalVideo()) {
                    LayoutParams layoutParams = (LayoutParams) ali_watermark.getLayoutParams();
                    layoutParams.rightMargin = (DisplayUtils.getDpiW(BaseConstants.mainActivity) - ali_fragment.getVideoWidth()) / 2 + 10;
                    layoutParams.topMargin = 40;
                    ali_watermark.setLayoutParams(layoutParams);

                } else {
                    LayoutParams layoutParams = (LayoutParams) ali_watermark.getLayoutParams();
                    layoutParams.rightMargin = 220;
                    layoutParams.topMargin = 40;
                    ali_watermark.setLayoutParams(layoutParams);
                }
            }
        } else {
            if (ali_watermark != null) {
                if (BaseConstants.isVerticalFull) {
                    LayoutParams layoutParams = (LayoutParams) ali_watermark.getLayoutParams();
                    layoutParams.rightMargin = 40;
                    // In portrait vertical-full mode the watermark sits above the centred video: a
                    // 2000 px high screen and a 1000 px video give (2000-1000)/2-100 = 400.
                    layoutParams.topMargin = (DisplayUtils.getDpiH(BaseConstants.mainActivity) - ali_fragment.getVideoHeight()) / 2 - 100;
                    ali_watermark.setLayoutParams(layoutParams);
                } else {
                    LayoutParams layoutParams = (LayoutParams) ali_watermark.getLayoutParams();
                    layoutParams.rightMargin = 40;
                    layoutParams.topMargin = 30;
                    ali_watermark.setLayoutParams(layoutParams);
                }

            }
        }
    }

    protected Activity parentActivity;
    protected AliPlayer aliyunVodPlayer = null;
    protected AliFragmentChildVertical ali_fragment;


    public void setDanmuDisplay(boolean isShow, String id, String text) {
        if (ali_fragment != null) {
            ali_fragment.setDanmuDisplay(isShow, id, text);
        }
    }

    public void setLikeAndDiscuss(String like, String status, String studentID) {
        if (ali_fragment != null) {
            ali_fragment.setLikeAndDiscussNumber(like, status, studentID);
        }
    }

    public void setDanMuHasList() {
        if (ali_fragment != null) {
            ali_fragment.setDanMuHasList();
        }
    }

    private ImageView iv_file;
    public TextView tv_file1;
    public TextView tv_file2;
    public TextView tv_file3;
    public RelativeLayout rl_file;

    /**
     * Requires verticalVideoItemModel to be set; every caller here checks it first. With status
     * "1" it starts the archive timer once, shows the file panel and back button, and picks the
     * icon from the theme colour; any other status hides both.
     */
    public void setFileVideo() {

        if (verticalVideoItemModel.getFileVideoStatus().equals("1")) {


            // The null check keeps repeated calls from stacking timers. The first run is after
            // 3*60*1000 = 180000 ms and then every 180000 ms, on the Timer's own background
            // thread, not the UI thread.
            if (mFileTimer == null) {
                mFileTimer = new Timer();
                mFileTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject();
                            obj.put("id", getItemID());
                        } catch (Exception e) {
                        }
                        VideoConfig.sArchiveRetryEventListener.success(obj, false);
                    }
                }, 3 * 60 * 1000, 3 * 60 * 1000);

            }

            // Clears isHideBack so the back button stays usable while the file panel covers the
            // video.
            isHideBack = false;
            rl_file.setVisibility(VISIBLE);
            if (fixed_back_to != null) {
                fixed_back_to.setVisibility(VISIBLE);
            }
            // Falls back to "#21c761" when the theme is not in "#rrggbb" form, which matches "21c"
            // and selects file_green_orgin. Substrings are tested in order, so the first match
            // wins, and a colour matching none leaves the icon unchanged.
            String BASE_THEMECOLOR_STRING = "#21c761";
            if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                BASE_THEMECOLOR_STRING = BaseConstants.THEMECOLOR_STRING;
            }
            if (BASE_THEMECOLOR_STRING.contains("0e9")) {
                iv_file.setImageResource(R.mipmap.file_blue_orgin);
            } else if (BASE_THEMECOLOR_STRING.contains("12a")) {
                iv_file.setImageResource(R.mipmap.file_green_china);
            } else if (BASE_THEMECOLOR_STRING.contains("21c")) {
                iv_file.setImageResource(R.mipmap.file_green_orgin);
            } else if (BASE_THEMECOLOR_STRING.contains("509")) {
                iv_file.setImageResource(R.mipmap.file_blue_china);
            } else if (BASE_THEMECOLOR_STRING.contains("bd1")) {
                iv_file.setImageResource(R.mipmap.file_red_orgin);
            } else if (BASE_THEMECOLOR_STRING.contains("f01")) {
                iv_file.setImageResource(R.mipmap.file_red_orgin);
            }


        } else {
            rl_file.setVisibility(GONE);
            if (fixed_back_to != null) {
                fixed_back_to.setVisibility(GONE);
            }
        }


    }

    public void setFixBtnCallBack(FixBtnCallBack fixBtnCallBack) {
        this.fixBtnCallBack = fixBtnCallBack;
    }

    /**
     * Receives back-button taps made in portrait.
     */
    public interface FixBtnCallBack {
        void clickBack();
    }

    /**
     * adjustVideoView is called with true after a full-screen toggle and with false after a
     * configuration change; ConfigurationChangedCallBack fires only when
     * BaseConstants.isClickBackFullPlay was set.
     */
    public interface FullScreenCallBack {
        void adjustVideoView(boolean needChange);

        void adjustVideoViewForVertical();

        void ConfigurationChangedCallBack();
    }

    protected static final int MP4_TYPE = 0;
    protected static final int ALI_TYPE = 1;
    protected static final int JSON_TYPE = 2;
    protected static final int OTHER_TYPE = 3;

    /**
     * Set by setMediaUrlAndTime; checkUrlType tests only whether it is empty.
     */
    protected String currentUrl;

    public void showMediaControl() {
        if (ali_fragment != null) {
            ali_fragment.showMediaController();
        }


    }

    public void hideMediaControl() {
        if (ali_fragment != null) {
            ali_fragment.hideMediaController_();
        }
    }


    public LikeStatus like_status;

    public void setLikeStatus(LikeStatus like_status) {
        this.like_status = like_status;

    }

    /**
     * The host's target for the fragment's like, barrage and comment events, which the adapter in
     * initWithActivity forwards.
     */
    public interface LikeStatus {
        void like_status(String status);

        void sendBarrage(String text, int time);

        void openComment();

        void closeComment();
    }

    public void setCommentUrl(String commentUrl) {
        if (ali_fragment != null) {
            ali_fragment.setCommentUrl(commentUrl);
        }
    }

    public void setCommentNumbers(String num) {
        if (ali_fragment != null) {
            ali_fragment.setCommentNumber(num);
        }
    }

    public Call_Position call_position;

    /**
     * The two setCall_position overloads are told apart only by the parameter's interface type.
     */
    public void setCall_position(Call_Position call_position) {
        this.call_position = call_position;
    }

    public Call_PositionRush call_positionRush;

    public void setCall_position(Call_PositionRush call_position) {
        this.call_positionRush = call_position;
    }

    public interface Call_Position {
        void call_position(int po);
    }

    public interface Call_PositionRush {
        void call_position(int po);
    }


    public AliPipClick aliPipClick;

    public void setAliPipClick(AliPipClick aliPipClick) {
        this.aliPipClick = aliPipClick;
    }

    public interface AliPipClick {
        void ali_click();
    }

    public buyStatus buyStatus;

    public void setBuyStatus(buyStatus buyStatus) {
        this.buyStatus = buyStatus;
    }

    public interface buyStatus {
        void buy();
    }

    /**
     * Static, so it is shared by every instance, and setFeedBack on any instance replaces it for
     * all of them.
     */
    public static FeedBack feedBack;

    public interface FeedBack {
        public void feed();
    }


    /**
     * Must run after the activity's layout contains the fragment with id
     * jalnorio_ali_fragmentvertical, since the fragment is looked up there and then used without a
     * null check. The cast of this to AliBigVideoPlayViewVertical requires that subclass.
     */
    public void initWithActivity(Activity activity) {
        this.parentActivity = activity;
        ali_fragment = (AliFragmentChildVertical) activity.getFragmentManager().findFragmentById(R.id.jalnorio_ali_fragmentvertical);

        if (rl_file != null) {
            ali_fragment.setRlFileView(rl_file);
        }
        ali_fragment.setFileBackView(fixed_back_to);
        ali_fragment.setVideoPlayerView((AliBigVideoPlayViewVertical) this, BaseConstants.isVerticalFull);
        ali_fragment.setGoneWaterMark(new AliFragmentVertical.GoneWaterMark() {
            @Override
            public void goneWater(boolean gone) {
                if (ali_watermark != null) {
                    if (gone) {
                        ali_watermark.setVisibility(GONE);
                    } else {
                        ali_watermark.setVisibility(VISIBLE);
                    }
                }
            }
        });

        ali_fragment.setBuy_status(new AliFragmentVertical.buyStatus() {
            @Override
            public void buy() {
                if (buyStatus != null) {
                    buyStatus.buy();
                }
            }
        });


        ali_fragment.setClickPip(new AliFragmentVertical.ClickPip() {
            @Override
            public void clickPip() {
                if (aliPipClick != null) {
                    aliPipClick.ali_click();
                }
            }
        });
        ali_fragment.setLikeStatus(new BaseVerticalFragment.LikeStatus() {
            @Override
            public void like(String status) {
                if (like_status != null) {
                    like_status.like_status(status);
                }
            }

            @Override
            public void sendBarrage(String status, int type) {
                if (like_status != null) {
                    like_status.sendBarrage(status, type);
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
        ali_fragment.setCallPosition(new AliFragmentVertical.CallPosition() {
            @Override
            public void call_position(int i) {
                if (call_position != null) {
                    call_position.call_position(i);
                }
            }
        });
        ali_fragment.setCallPosition(new AliFragmentVertical.CallPositionRush() {
            @Override
            public void call_positionRush(int i) {
                if (call_positionRush != null) {
                    call_positionRush.call_position(i);
                }
            }
        });
        ali_fragment.setLin_feedback(new BaseVerticalFragment.FeedBackCallBack() {
            @Override
            public void feedback() {
                if (feedBack != null) {
                    feedBack.feed();
                }
            }
        });
        ali_fragment.setChangeOri(new AliFragmentVertical.ChangeOri() {
            @Override
            public void changeOri() {
            }
        });
        // Forwards playback events. Each one sends a fixed state string through CallBackState, and
        // play, pause and complete also call the AliBackStateComplete listener if one is set.
        ali_fragment.setCompleteListener(new AliFragmentVertical.AliPlayComplete() {
            @Override
            public void prepared(boolean isPrepared) {

                if (verticalVideoItemModel != null) {
                    if (verticalVideoItemModel.getFileVideoStatus().equals("1") && (!BaseConstants.rushLevel || !verticalVideoItemModel.isProhibitLearn())) {
                        setFileVideo();
                    }
                }
                initSmWaterLayout();
                if (callBackState != null) {
                    callBackState.call_back_state("", "3");
                }
            }

            @Override
            public void play() {
                if (callBackState != null) {
                    callBackState.call_back_state("", "5");
                }
                if (ali_complete != null) {
                    ali_complete.ali_backStatePlay();
                }
            }

            @Override
            public void pause() {
                ali_fragment.pause_();
                if (callBackState != null) {
                    callBackState.call_back_state("", "6");
                }
                if (ali_complete != null) {
                    ali_complete.ali_backStatePause();
                }
            }

            @Override
            public void complete(long currentPosition, long durition, boolean isFullComplete) {
                if (callBackState != null) {
                    if (isFullComplete) {
                        callBackState.call_back_state("", "8");
                        callBackState.call_status_only("", "7");
                    } else {
                        callBackState.call_back_state("", "8");
                    }

                }
                if (ali_complete != null) {
                    ali_complete.ali_backStateComplete(currentPosition, durition);
                    ali_fragment.seekTo_(0);
                    ali_fragment.pause_();

                }
            }

            @Override
            public void error() {
                if (verticalVideoItemModel != null) {
                    if (verticalVideoItemModel.getFileVideoStatus().equals("1") && (!BaseConstants.rushLevel || !verticalVideoItemModel.isProhibitLearn())) {
                        setFileVideo();
                    }
                }

            }

            @Override
            public void skip(int position, int durition) {
                if (position == 1 && BaseConstants.isSkippedHead) {
                    BaseConstants.isSkippedHead = false;
                    addNotice("片头开启成功", false);
                    if (obtainState != null) {
                        obtainState.obtainState(1, true);
                    }
                } else if (position == 2 && BaseConstants.isSkippedFoot) {
                    BaseConstants.isSkippedFoot = false;
                    addNotice("片尾开启成功", false);
                    if (obtainState != null) {
                        obtainState.obtainState(1, false);
                    }
                }


            }

            @Override
            public void allComplete(long currentPosition, long durition) {
                if (callBackState != null) {
                    callBackState.call_back_state("", "9");
                }
            }

            @Override
            public void completeStatusOnly() {
                if (callBackState != null) {
                    callBackState.call_status_only("", "9");
                }
            }
        });

        // The player is fetched from the fragment here; getPlayer, the time getters and the config
        // step below all use this reference.
        aliyunVodPlayer = ali_fragment.getMediaPlayer();

        // Cancelling any earlier timer keeps a repeated initWithActivity from leaving two
        // end-warning timers running.
        if (mVideoTitleTimer != null) {
            mVideoTitleTimer.cancel();
        }
        mVideoTitleTimer = new Timer();
        // Runs every 1000 ms from now on the Timer thread. It skips when there is no player, when
        // the fragment's state is 4, or in picture-in-picture mode.
        mVideoTitleTimer.schedule(new TimerTask() {
            // 跳过片尾
            @Override
            public void run() {
                if (aliyunVodPlayer == null || ali_fragment.mPlayerState == 4) return;
                if (BaseConstants.isInPip) return;
                // Remaining time in ms; with a one-second period, the (9000, 10000] window is
                // usually hit about once per pass. For example, a duration of 600000 and a
                // position of 590500 leave 9500, which triggers the notice.
                long disTotime = aliyunVodPlayer.getDuration() - ali_fragment.getCurrentPosition();

                if (disTotime > 9000 && disTotime <= 10000) {
                    if (aliyunVodPlayer.getDuration() > 0 && BaseConstants.isSkippedFoot && ali_fragment.getType().equals("video")) {

                        // UI work is posted to the main activity's UI thread because this runs on
                        // the Timer thread. A null model or a foot status other than "1" gives the
                        // in-player notice; otherwise the toast appears only for videos of at
                        // least 12000 ms.
                        BaseConstants.mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (verticalVideoItemModel != null && !verticalVideoItemModel.getFootVideoStatus().equals("1")) {
                                    addNotice("即将为您跳过片尾, ", true);
                                } else if (aliyunVodPlayer.getDuration() >= 12000) {
                                    ToastUtils.showLong("片尾长时间未打开，已为您自动跳过。");
                                }
                            }
                        });


                    }
                }
            }
        }, 0, 1000);
        // Copies a "referer" header, matched case-insensitively, from the parallel key and value
        // lists into the player config; if several keys match, the last one wins. The value list
        // must be at least as long as the key list.
        PlayerConfig playerconfig = aliyunVodPlayer.getConfig();
        if (JalnorioIsHeader.header_value_list != null
                && JalnorioIsHeader.header_value_list.size() > 0
                && JalnorioIsHeader.header_key_list != null
                && JalnorioIsHeader.header_key_list.size() > 0) {
            for (int i = 0; i < JalnorioIsHeader.header_key_list.size(); ++i) {
                if (JalnorioIsHeader.header_key_list.get(i).equalsIgnoreCase("referer")) {
                    playerconfig.mReferrer = JalnorioIsHeader.header_value_list.get(i);
                }
            }
        }
        if (aliyunVodPlayer != null) {
            if (playerconfig != null) {
                aliyunVodPlayer.setConfig(playerconfig);
            }
        }
        // Needs the fragment's view to exist. The handler registration lets the fragment call this
        // view's toggle and configuration methods.
        surfaceView_ali = ali_fragment.getView().findViewById(R.id.ali_sur);
        ali_fragment.setFullScreenHandler_(AliJalnorioVideoViewVertical.this);
        // An empty start value becomes "0", so parseInt gets a number. mCurrentPlaySection must be
        // set by the host before the fragment reports a start time.
        ali_fragment.setSetStartTimeListener(new AliFragmentVertical.SetStartTime() {
            @Override
            public void setStartTime(String start) {
                if (TextUtils.isEmpty(start)) {
                    start = "0";
                }
                mCurrentPlaySection.setStartTime(Integer.parseInt(start));
            }
        });

    }

    public void setRL_ToBuyVisiable() {
        if (ali_fragment != null) {
            ali_fragment.setRl_tobuyVisable();
        }
    }

    public boolean getRL_ToBuyVisibility() {

        return ali_fragment.getRL_ToBuyVisibility();
    }


    /**
     * Returns without change for an empty URL. The duration string is cut at its decimal point, so
     * "125.7" becomes "125"; that value becomes the section's start time and the fragment's seek
     * time. An empty duration becomes "0" and leaves the section untouched.
     */
    public void setMediaUrlAndTime(String url, String duration, String startTime) {
        if (TextUtils.isEmpty(url)) return;
        if (TextUtils.isEmpty(duration))
            duration = "0";
        else {
            if (duration.contains(".")) {
                duration = duration.substring(0, duration.indexOf("."));
            }
            if (mCurrentPlaySection != null) {
                mCurrentPlaySection.setStartTime(Integer.parseInt(duration));
            }
        }
        currentUrl = url;
        // Because url is non-empty here, currentUrl is non-empty and the Aliyun branch is taken.
        int urlType = checkUrlType();
        if (urlType == ALI_TYPE) {
            ali_fragment.setCurrentModel(mCurrentPlaySection);
            ali_fragment.setSeekTime_(duration);
            if (ali_fragment != null && ali_fragment.getView() != null) {
                ali_fragment.getView().setVisibility(VISIBLE);
                surfaceView_ali.setVisibility(View.VISIBLE);
                ali_fragment.setVideoPath(url);
                ali_fragment.changeLayout(false);
            }
        } else {
            Log.e(TAG, "播放路径不符合条件：" + url);
        }
    }

    public ObtainState obtainState;

    public interface ObtainState {
        public void obtainState(int type, boolean isHead);
    }

    public AliBackStateComplete ali_complete;

    public interface AliBackStateComplete {
        public void ali_backStateComplete(long currentPosition, long durition);

        public void ali_backStatePrepare();

        public void ali_backStatePause();

        public void ali_backStatePlay();
    }

    public void setAliLisener(AliBackStateComplete ali_complete) {
        this.ali_complete = ali_complete;
    }


    /**
     * Starts the player and sets the fragment's state to 3, its playing value, then hides the big
     * play button and any visible play-next panels. The ellipse animation starts only for audio
     * items.
     */
    public void startPlay() {
        int type = checkUrlType();
        if (type == ALI_TYPE) {
            aliyunVodPlayer.start();
            if (ali_fragment != null) {
                ali_fragment.mPlayerState = 3; //STATE_PLAYING
                ali_fragment.changeLayout(false);
                if (ali_fragment.ibBigplay != null) {
                    ali_fragment.ibBigplay.setVisibility(GONE);
                }
                if (ali_fragment.flPlayNext != null) {
                    if (ali_fragment.flPlayNext.getVisibility() == VISIBLE) {
                        ali_fragment.flPlayNext.setVisibility(GONE);
                    }
                }

                if (ali_fragment.rlPlayNext != null) {
                    if (ali_fragment.rlPlayNext.getVisibility() == VISIBLE) {
                        ali_fragment.rlPlayNext.setVisibility(GONE);
                    }
                }
                if (ali_fragment.getType().equals("audio")) {
                    ali_fragment.ivAudioEllipse.playAnimation();
                }
            }
            hideMediaControl();
        }

    }

    /**
     * Any non-empty currentUrl counts as ALI_TYPE and an empty or null one as OTHER_TYPE, so the
     * player-facing methods act only after setMediaUrlAndTime.
     */
    public int checkUrlType() {
        if (!TextUtils.isEmpty(currentUrl)) {
            return ALI_TYPE;
        }
        return OTHER_TYPE;
    }

    /**
     * Returns -1 before initWithActivity, otherwise the fragment's own state value.
     */
    public int getPlayState() {
        int value = -1;
        if (ali_fragment != null) {
            return ali_fragment.mPlayerState;
        }
        return value;
    }

    /**
     * 释放播放资源的方法
     */
    public void release() {
        if (mVideoTitleTimer != null) {
            mVideoTitleTimer.cancel();
            mVideoTitleTimer = null;
        }
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
        }
        if (ali_fragment != null && BaseConstants.sequentialLearn && BaseConstants.allowLearn.equals("0")) {
            ali_fragment.showRlAllowLearn();
        }
    }


    /**
     * Returns 0 while no URL is set. The position comes from the fragment and is cast to int,
     * which holds millisecond positions of up to about 24.8 days.
     */
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (getPlayer() == null) {
            return currentPosition;
        }
        if (getPlayer().equals(aliyunVodPlayer)) {
            currentPosition = (int) ali_fragment.getCurrentPosition();
        }

        return currentPosition;
    }

    /**
     * Fallback total used by getTimeTotal while the player still reports a duration of 0, for
     * example before prepare.
     */
    public int ali_durition;

    /**
     * 获得视频总时间
     */
    public int getTimeTotal() {
        int duration = 0;
        if (getPlayer() == null) {
            return duration;
        }
        if (getPlayer().equals(aliyunVodPlayer)) {
            if ((int) aliyunVodPlayer.getDuration() == 0) {
                duration = ali_durition;
            } else {
                duration = (int) aliyunVodPlayer.getDuration();
            }

        }

        return duration;
    }


    /**
     * 暂停视频
     */
    public void pause() {
        int type = checkUrlType();
        if (type == ALI_TYPE) {
            aliyunVodPlayer.pause();
            if (ali_fragment != null) {
                ali_fragment.pause_();
            }
        }
    }

    public void resume() {
        int type = checkUrlType();
        if (type == ALI_TYPE) {

        }
    }

    /**
     * 用户设置固定位置播放视频
     */
    public void start(int seekTo) {
        int type = checkUrlType();
        if (type == ALI_TYPE) {
            aliyunVodPlayer.start();
            aliyunVodPlayer.seekTo(seekTo);
        }

    }

    /**
     * 用户设置停止播放视频
     */
    public void stop() {
        int type = checkUrlType();
        switch (type) {
            case MP4_TYPE:

                break;
            case OTHER_TYPE:

                break;
            case ALI_TYPE:
                aliyunVodPlayer.stop();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the Aliyun player once a URL is set and null otherwise, so callers comparing against
     * aliyunVodPlayer get 0 before any URL is loaded.
     */
    public Object getPlayer() {
        int type = checkUrlType();
        if (type == MP4_TYPE) {
            return null;
        } else if (type == JSON_TYPE) {
            return null;
        } else if (type == ALI_TYPE) {
            return aliyunVodPlayer;
        } else {
            return null;
        }
    }

    /**
     * With a URL set this is the progress2 bar; with none it returns null, which makes
     * showRecordLineNew return early.
     */
    public AnnProgress getAnnProgressObject() {
        AnnProgress annProgress = null;
        int type = checkUrlType();
        if (type == MP4_TYPE) {
            annProgress = (AnnProgress) findViewById(R.id.progress);
        } else if (type == JSON_TYPE) {
            annProgress = (AnnProgress) findViewById(R.id.progress1);
        } else if (type == ALI_TYPE) {
            annProgress = (AnnProgress) this.findViewById(R.id.progress2);
        } else {
            return null;
        }
        return annProgress;
    }

    /**
     * Raw player duration with no ali_durition fallback, so it is 0 before prepare, unlike
     * getTimeTotal.
     */
    public int getDurition() {
        int durition = 0;
        if (getPlayer() == null) {
            return durition;
        }
        if (getPlayer().equals(aliyunVodPlayer)) {
            durition = (int) aliyunVodPlayer.getDuration();
        }

        return durition;
    }

    /**
     * Landscape of the fragment's activity counts as full screen; it is false while the fragment
     * is missing or detached.
     */
    public boolean isFullScreen() {
        return ali_fragment != null && ali_fragment.getActivity() != null
                && ali_fragment.getActivity().getResources().getConfiguration().orientation == 2; //=Configuration.ORIENTATION_LANDSCAPE
    }

    public int getVideoHeight() {
        int videoHeight = 0;
        if (ali_fragment != null) {
            videoHeight = ali_fragment.getVideoHeight();
        }
        return videoHeight;
    }

    public int getVideoWidth() {
        int videoWidth = 0;
        if (ali_fragment != null) {
            videoWidth = ali_fragment.getVideoWidth();
        }
        return videoWidth;
    }


    /**
     * The framework override only passes on to the no-argument version, which hosts can also call
     * directly.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationChanged();
    }

    public void setFullScreenCallBack(FullScreenCallBack fullScreenCallBack) {
        this.fullScreenCallBack = fullScreenCallBack;
    }

    public void setMCTimeListener(MCTimeInterface timeInterface1) {
        this.timeInterface = timeInterface1;
    }

    /**
     * The watermark is re-placed first, then the orientation listener is told the new state. The
     * host layout and the fragment are adjusted only while the fragment's view is visible.
     */
    public void onConfigurationChanged() {
        initSmWaterLayout();

        if (screenOrientation != null) {
            screenOrientation.orientationChange(isFullScreen());
        }

        if (ali_fragment != null) {
            if (ali_fragment.getView() != null && ali_fragment.getView().getVisibility() == VISIBLE) {
                if (fullScreenCallBack != null) {
                    fullScreenCallBack.adjustVideoView(false);
                    //如果是点击返回全屏点击的全屏
                    if (BaseConstants.isClickBackFullPlay) {
                        BaseConstants.isClickBackFullPlay = false;
                        fullScreenCallBack.ConfigurationChangedCallBack();
                    }
                }
                ali_fragment.updateFullScreen_();
            }
        }
        // The gesture guide appears only on the first landscape entry ever, tracked by the
        // "firstOpenPlayer" preference, and hides itself after 5000 ms. bringToFront keeps it
        // above the video.
        if (isFullScreen() && SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, "firstOpenPlayer", true)) {
            SharedPreferencesUtil.saveBooleanData(BaseConstants.mainActivity, "firstOpenPlayer", false);
            rl_ges.bringToFront();
            rl_ges.setVisibility(VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_ges.setVisibility(GONE);
                }
            }, 5000);
        } else {
            rl_ges.setVisibility(GONE);
        }
    }

    /**
     * Same landscape test as isFullScreen, exposed through the fragment's handler interface.
     */
    @Override
    public boolean isFullScreen_() {
        return ali_fragment != null && ali_fragment.getActivity() != null
                && ali_fragment.getActivity().getResources().getConfiguration().orientation == 2; //=Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Rotates only while BaseConstants.isFullScreen is true, but always asks the host to adjust
     * its layout. The SENSOR_ orientations let the device sensor choose between the two portrait
     * or the two landscape directions.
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
     * Unlike toggleFullScreen_, this rotates whatever BaseConstants.isFullScreen holds.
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

    /**
     * Delays the host's layout adjustment by 1000 ms on the calling thread's looper.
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

    @Override
    public void toggleToVertical_() {
        if (fullScreenCallBack != null) {
            fullScreenCallBack.adjustVideoViewForVertical();
        }
    }

    public SaveRecordInterface recordInterface;

    public void setRecordsListData(VUEQueryLearnRecordModel.DataBean dataBean) {
        showRecordLineNew(dataBean.getVideoTotalTimes(), dataBean.getRecords());
    }

    /**
     * Rebuilds the progress bar's learned segments. It returns early when
     * VideoConfig.mainActivity, the records or the progress bar are missing. Records of type
     * "undo" are skipped, and segments whose start is after their end are dropped.
     */
    public void showRecordLineNew(int videoTotalTimes, List<VUEQueryLearnRecordModel.DataBean.RecordsBean> records) {
        if (VideoConfig.mainActivity == null) {
            return;
        }
        if (records == null) {
            return;
        }

        AnnProgress annProgress = getAnnProgressObject();
        if (annProgress == null) {
            return;
        }
        annProgress.showInfoList.clear();
        for (VUEQueryLearnRecordModel.DataBean.RecordsBean recordsBean : records) {
            if (recordsBean.getType().equals("undo")) continue;
            MediaLineModel tmpLiveId = new MediaLineModel();
            try {
                tmpLiveId.startIndex = StringUtils.timeForString(recordsBean.getStartTime());
                tmpLiveId.endIndex = StringUtils.timeForString(recordsBean.getEndTime());
                // An end time is recorded here, before the start > end check, so even a dropped
                // segment can become the largest time.
                largestTime.add(tmpLiveId.endIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tmpLiveId.startIndex > tmpLiveId.endIndex) {
                continue;
            }
            tmpLiveId.duration = videoTotalTimes;
            annProgress.showInfoList.add(tmpLiveId);
        }
        if (largestTime.size() > 0) {
            // Uses the last end time added, not the maximum, scaled by 1000: a last end value of
            // 300 gives 300000.
            BaseConstants.LargestTime = largestTime.get(largestTime.size() - 1) * 1000;
        }
        // When no segment survives, a single 0-to-0 entry carrying the total is added, so the bar
        // still has one entry to draw.
        if (annProgress.showInfoList.size() == 0) {
            // 没有学习记录，则添加默认的
            annProgress.showInfoList.add(new MediaLineModel(0, 0, videoTotalTimes));
        }
        annProgress.update();
    }

    private String time;
    /**
     * Set by the host; it supplies the item id for archive events and receives start times from
     * the fragment and from setMediaUrlAndTime.
     */
    public MCSectionModel mCurrentPlaySection;

    public void addNotice(String msg, boolean flag) {
        if (ali_fragment != null) {
            ali_fragment.addNotice(msg, flag);
        }
    }

    public void addPlayedHeadVideoNotice() {
        if (ali_fragment != null) {
            ali_fragment.addPlayedHeadVideoNotice();
        }
    }

    public void setPageScrollAlpha() {
        if (ali_fragment != null) {
            ali_fragment.setPageScrollAlpha();
        }
    }

    public void setOriginalAlpha() {
        if (ali_fragment != null) {
            ali_fragment.setOriginalAlpha();
        }
    }

    public void showCompleteProgressUI() {
        if (ali_fragment != null) {
            ali_fragment.showCompleteProgressUI();
        }

    }

    /**
     * Takes milliseconds. The fragment gets the exact position and a seek time in whole seconds,
     * so 125900 becomes "125" because the division is integer. The player then seeks in accurate
     * mode.
     */
    public void seekTo(int currentPosition) {
        int urlType = checkUrlType();
        if (urlType == ALI_TYPE) {
            aliyunVodPlayer.start();
            ali_fragment.setCurrentPosition(currentPosition);

            // 设置上一次播放的时间
            long currentTime = (long) (currentPosition / 1000);
            ali_fragment.setSeekTime_(String.valueOf(currentTime));
            aliyunVodPlayer.seekTo(currentPosition, IPlayer.SeekMode.Accurate);
        }
    }

    /**
     * Returns an empty string when no section is set or its id is empty, so archive events then
     * carry an empty id.
     */
    public String getItemID() {
        if (mCurrentPlaySection != null && !TextUtils.isEmpty(mCurrentPlaySection.getId())) {
            return mCurrentPlaySection.getId();
        }
        return "";
    }

    public CallBackState callBackState;

    /**
     * call_back_state and call_status_only are separate channels; the fragment adapter sends fixed
     * state strings such as "3" on prepare and "9" on all-complete.
     */
    public interface CallBackState {
        void call_back_state(String status, String currentState);

        void call_status_only(String status, String currentState);
    }

    public void setCallBackState(CallBackState callBackState) {
        this.callBackState = callBackState;
    }


    public CallBackTime callBackTime;

    public interface CallBackTime {
        void call_back_time(String status, String currentState);

    }

    public void setCallBackTime(CallBackTime callBackTime) {
        this.callBackTime = callBackTime;
    }

    public void setFeedBack(FeedBack feedBack1) {
        AliJalnorioVideoViewVertical.feedBack = feedBack1;
    }

    public void setObtainState(ObtainState obtainState) {
        this.obtainState = obtainState;
    }

    /**
     * Called from onConfigurationChanged with true in landscape and false otherwise.
     */
    public interface ScreenOrientation {
        void orientationChange(boolean isFull);
    }
}
