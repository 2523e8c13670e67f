/*
 * Wraps an Aliyun player hosted in a child fragment inside a RelativeLayout, adds skip-intro and
 * skip-outro banners, a watermark and a first-run gesture hint, and tracks learning progress for
 * the current course section. The constructors inflate the controls through initView. After that,
 * initWithActivity binds the fragment and its AliPlayer, registers every fragment listener and
 * starts a one-second timer. setMediaUrlAndTime then loads a URL and installs the seek-bar record
 * listener. Seek, progress and completion events write start and end times into
 * mCurrentPlaySection, and commitLearnRecords sends them to LearnRecordUtils. Global flags in
 * BaseConstants decide which notices appear.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.jalnorio.JalnorioIsHeader;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordManager;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordUtils;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.QueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.VUEQueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaLineModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.utils.StringUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ToastUtils;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AliJalnorioVideoView extends RelativeLayout implements
        AliFragment.FullScreenHandler {

    /**
     * Duration cached when the player reports prepared; getTimeTotal falls back to it while the
     * player still returns 0.
     */
    public int ali_durition;
    protected Context mContext;
    protected Activity parentActivity;
    /**
     * Taken from the fragment in initWithActivity and null until then, so any method that uses it
     * without a check needs initWithActivity to run first.
     */
    protected AliPlayer aliyunVodPlayer = null;
    protected RelativeLayout mRootView;
    protected View surfaceView;
    /**
     * The fragment's ali_sur view, made visible each time an Ali-type URL is loaded.
     */
    protected View surfaceView_ali;

    /**
     * Drives checkUrlType: any non-empty value makes the view report ALI_TYPE.
     */
    protected String currentUrl;
    protected RelativeLayout mRlNotWifiStatu;
    protected String courseName;
    protected TextView tv_wifi_set;
    /**
     * Section whose start, end and total times are filled in by the seek and completion handlers
     * and then saved. When it is null, the recording steps return without doing anything.
     */
    public MCSectionModel mCurrentPlaySection;
    public AliBigVideoPlayView bigVideoPlayView;
    public Timer mFileTimer;
    public Timer mVideoTitleTimer;
    public MCTimeInterface timeInterface;
    public SaveRecordInterface recordInterface;
    public AliBackStateComplete ali_complete;
    public ScreenOrientation screenOrientation;
    public FixBtnCallBack fixBtnCallBack;
    public AliseekComplete Aliseekcomplete;
    public AliStartSeek mStartSeek;
    private FullScreenCallBack fullScreenCallBack;
    public RecordCallBack recordCallBack;
    public ObtainState obtainState;
    public StrokeTextView ali_watermark;
    public TextView tv_click, tv_normal, tv_normal2;
    public RelativeLayout rl_layout1;
    private ImageView iv_file;
    private TextView tv_file1, tv_file2, tv_file3;
    private RelativeLayout rl_file;
    private String time;
    private RelativeLayout rl_ges;
    /**
     * Collects the parsed end time of every record segment drawn by either showRecordLine variant,
     * across all calls. BaseConstants.LargestTime is set from its last element, not from a
     * maximum.
     */
    private List<Long> largestTime = new ArrayList<>();
    private static final String TAG = "VideoPlayFragment";

    //记录学习记录集合
    private List<QueryLearnRecordModel.DataBean> queryLearnRecord;


    /**
     * Static, so it is shared by every instance, and calling the setter on any instance replaces
     * it for all of them. Receives the status strings "3" (prepared), "5" (play), "6" (pause) and
     * "7" (complete).
     */
    public static CallBackState callBackState;
    public static CallBackTime callBackTime;

    /**
     * Only read by checkUrlType: when it is non-null and the URL is empty, the type is JSON_TYPE.
     */
    JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner;
    /**
     * 视频链接方式,即视频类型标示
     */
    protected static final int MP4_TYPE = 0;
    /**
     * Codes returned by checkUrlType; ALI_TYPE is the branch that actually drives aliyunVodPlayer.
     */
    protected static final int ALI_TYPE = 1;
    protected static final int JSON_TYPE = 2;
    protected static final int OTHER_TYPE = 3;
    /**
     * Looked up by id in initWithActivity; most delegating methods guard against it being null,
     * but several use it directly.
     */
    protected AliFragmentChild ali_fragment;

    public static FeedBack feedBack;
    /**
     * Set only by the two-argument constructor, before initView runs, so initView can hide the
     * back button at construction time.
     */
    boolean isHideBack;

    public ImageView getFixed_back_to() {
        return fixed_back_to;
    }

    private ImageView fixed_back_to;

    public void setBigVideoView(AliBigVideoPlayView bigVideoPlayView) {
        this.bigVideoPlayView = bigVideoPlayView;
    }

    public void gone_pipLayout() {
        if (ali_fragment != null) {
            ali_fragment.gone_pip();
        }
    }

    public void playSubject(boolean isPip) {
        if (ali_fragment != null) {
            ali_fragment.playSubject(isPip);
        }
    }

    /**
     * Writes straight into the fragment's state field, so it needs initWithActivity to have run
     * first.
     */
    public void setPlayerState(int state) {
        ali_fragment.mPlayerState = state;
    }

    public void gone_fix_back_image() {
        if (fixed_back_to != null) {
            fixed_back_to.setVisibility(View.GONE);
        }
    }


    public AliJalnorioVideoView(Context context) {
        super(context);
        initView(context);
    }

    public AliJalnorioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AliJalnorioVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * isHideBack is assigned before initView because initView reads it to decide whether the back
     * button is visible.
     */
    public AliJalnorioVideoView(Context context, boolean hide_back) {
        super(context);
        isHideBack = hide_back;
        initView(context);
    }

    /**
     * Finds every overlay control in the inflated layout and wires its click handler. The file
     * notice, the intro/outro banner and the gesture hint start hidden or are hidden on tap. The
     * back button's initial visibility depends on isHideBack and orientation.
     */
    public void initView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout as children of this view; the null
        // guard stops a second call from inflating it again.
        if (mRootView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = (RelativeLayout) inflater.inflate(
                    R.layout.ali_video_control_layout, this);

        }
        rl_file = (RelativeLayout) mRootView.findViewById(R.id.rl_file);
        iv_file = (ImageView) mRootView.findViewById(R.id.iv_file);
        tv_file1 = (TextView) mRootView.findViewById(R.id.tv_file1);
        tv_file2 = (TextView) mRootView.findViewById(R.id.tv_file2);
        tv_file3 = (TextView) mRootView.findViewById(R.id.tv_file3);
        // Only a seven-character value beginning with '#', such as "#21C761", is passed to
        // Color.parseColor; any other theme string leaves the default text color.
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            tv_file3.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
        }
        tv_file3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends controller code 45678 with an empty Bundle through the shared Tools
                // listener.
                Tools.getInstance().listener.onController(45678, new Bundle());
            }
        });
        rl_file.setVisibility(GONE);

        rl_layout1 = (RelativeLayout) mRootView.findViewById(R.id.rl_title_layout);

        ali_watermark = (StrokeTextView) mRootView.findViewById(R.id.ali_watermark);

        /*添加片头提示*/
        tv_click = (TextView) findViewById(R.id.tv_click);
        tv_normal = (TextView) findViewById(R.id.tv_normal);
        tv_normal2 = (TextView) findViewById(R.id.tv_normal2);
        tv_click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner mentioning the intro clears isSkippedHead and reports obtainState(1,
                // true). A banner mentioning the outro clears isSkippedFoot and reports
                // obtainState(1, false).
                if (tv_normal != null && tv_normal.getText().toString().contains("片头")) {
                    BaseConstants.isSkippedHead = false;
                    if (obtainState != null) {
                        obtainState.obtainState(1, true);
                    }
                } else if (tv_normal != null && tv_normal.getText().toString().contains("片尾")) {
                    BaseConstants.isSkippedFoot = false;
                    if (obtainState != null) {
                        obtainState.obtainState(1, false);
                    }
                }
                tv_normal.setVisibility(GONE);
                tv_click.setVisibility(GONE);
                tv_normal2.setVisibility(VISIBLE);
            }
        });

        mRlNotWifiStatu = (RelativeLayout) mRootView.findViewById(R.id.rl_notWifiStatu);
        tv_wifi_set = (TextView) mRootView.findViewById(R.id.tv_wifi_set);

        //手势layout
        rl_ges = (RelativeLayout) mRootView.findViewById(R.id.rl_ges);
        rl_ges.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_ges.setVisibility(GONE);
            }
        });

        fixed_back_to = (ImageView) mRootView.findViewById(R.id.fixed_back_to);
        if (isHideBack) {
            fixed_back_to.setVisibility(GONE);
        } else {
            // At construction ali_fragment is still null, so isFullScreen returns false and the
            // button is shown unless hidden. onConfigurationChanged recomputes this later.
            if (isFullScreen()) {
                fixed_back_to.setVisibility(GONE);
            } else {
                fixed_back_to.setVisibility(VISIBLE);
            }
        }
        fixed_back_to.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing until setFixBtnCallBack has supplied a callback.
                if (fixBtnCallBack != null) {
                    fixBtnCallBack.clickBack();
                }

            }
        });
    }

    /**
     * Showing is delayed by 2000 ms and sets both visibility and text; hiding is immediate. The
     * no-argument Handler binds to the calling thread's Looper, so this must be called on a thread
     * that has one, normally the UI thread.
     */
    public void setVisableWaterMarkText(boolean isShow, final String content) {
        if (isShow) {
            if (this.ali_watermark != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ali_watermark.setVisibility(VISIBLE);
                        ali_watermark.setText(content);
                    }
                }, 2000);
            }
        } else {
            if (this.ali_watermark != null) {
                ali_watermark.setVisibility(GONE);
            }
        }
    }


    /**
     * Shows the skip banner: true means the intro, false means the outro. Nothing is shown in
     * picture-in-picture or file-video mode, or when the matching hasVideoHead or hasVideoFoot
     * flag is false. A section with an empty name hides the banner instead. Each shown banner
     * slides in, then slides out after 5 s.
     */
    public void visableNoticeLayout(boolean isOrNo) {
        if (BaseConstants.isInPip) {
            return;
        }
        if (BaseConstants.isFileVideo) {
            return;
        }
        // A section whose name is empty gets no banner, and any banner already up is hidden.
        if (mCurrentPlaySection != null && TextUtils.isEmpty(mCurrentPlaySection.getName())) {
            rl_layout1.setVisibility(GONE);
            return;
        }
        if (rl_layout1 != null) {
            // Fallback color for the clickable text when the theme string is not a "#RRGGBB"
            // value.
            String color = "#21C761";
            if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                color = BaseConstants.THEMECOLOR_STRING;
            }
            tv_click.setTextColor(Color.parseColor(color));
            if (isOrNo) {
                if (!BaseConstants.hasVideoHead) {
                    return;
                }
                // When isArchiveHead is 1, a long toast is shown instead of the banner, and no
                // slide animation runs.
                if (BaseConstants.isArchiveHead == 1) {
                    ToastUtils.showLong("片尾长时间未打开，已为您自动跳过。");
                } else {
                    rl_layout1.setVisibility(VISIBLE);
                    tv_normal.setText("已为您自动跳过片头, ");
                    tv_click.setText("点击开启");
                    tv_normal2.setText("片头开启成功");
                    tv_normal.setVisibility(VISIBLE);
                    tv_click.setVisibility(VISIBLE);
                    tv_normal2.setVisibility(GONE);
                    // Slides the banner horizontally from one full width to the left (-1) to 5% of
                    // its width to the right (0.05).
                    translateAnimation(rl_layout1, -1, 0.05f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the user tapped to re-enable, the confirmation line is visible
                            // and the banner slides further out (-1.2 widths) than it does when it
                            // was left untouched (-1.1 widths). It is then set to GONE.
                            if (tv_normal2.getVisibility() == View.VISIBLE && tv_normal2.getText().toString().contains("片头开启成功")) {
                                translateAnimation(rl_layout1, 0.05f, -1.2f);
                            } else {
                                translateAnimation(rl_layout1, 0.05f, -1.1f);
                            }
                            rl_layout1.setVisibility(GONE);
                        }
                    }, 5000);
                }
            } else {
                if (!BaseConstants.hasVideoFoot) {
                    return;
                }
                // The outro banner appears for any isArchivedFoot value other than 1; there is no
                // toast fallback in this branch.
                if (BaseConstants.isArchivedFoot != 1) {
                    rl_layout1.setVisibility(VISIBLE);
                    tv_normal.setText("即将为您跳过片尾, ");
                    tv_click.setText("点击开启");
                    tv_normal2.setText("片尾开启成功");
                    tv_normal.setVisibility(VISIBLE);
                    tv_click.setVisibility(VISIBLE);
                    tv_normal2.setVisibility(GONE);
                    translateAnimation(rl_layout1, -1, 0.05f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the intro branch, here the banner is set to GONE before the
                            // slide-out animation is started.
                            rl_layout1.setVisibility(GONE);
                            if (tv_normal2.getVisibility() == View.VISIBLE && tv_normal2.getText().toString().contains("片尾开启成功")) {
                                translateAnimation(rl_layout1, 0.05f, -1.2f);
                            } else {
                                translateAnimation(rl_layout1, 0.05f, -1.1f);
                            }
                        }
                    }, 5000);
                }
            }
        }
    }

    /**
     * Builds a 500 ms horizontal TranslateAnimation whose x values are fractions of the view's own
     * width; y stays at 0. For example, in = -1 and after = 0.05 moves the view from one width
     * left of its place to 5% right of it.
     */
    private void translateAnimation(RelativeLayout rl, float in, float after) {
        AnimationSet animationset = new AnimationSet(true);
        //创建移动动画
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, in,
                Animation.RELATIVE_TO_SELF, after,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        // Fill-after on the set keeps the view drawn at the end offset, because an Animation does
        // not move the view's real layout position.
        animation.setDuration(500);
        // 动画完成后，停留在结束位置
        animationset.setFillAfter(true);
        // 添加动画到动画集合里
        animationset.addAnimation(animation);
        rl.startAnimation(animationset);
    }


    public void showMediaControl() {
        if (ali_fragment != null) {
            ali_fragment.showMediaController();
        }
    }

    public void setObtainState(ObtainState obtainState) {
        this.obtainState = obtainState;
    }

    public void hideMediaControl() {
        if (ali_fragment != null) {
            ali_fragment.hideMediaController_();
        }
    }

    /**
     * Returns false when no fragment is bound yet.
     */
    public boolean MediaControlisShow() {
        if (ali_fragment != null) {
            return ali_fragment.mediaControlIsShow();
        }
        return false;
    }

    public void setSeekState(AliseekComplete complete) {
        this.Aliseekcomplete = complete;
    }


    public void setmStartSeek(AliStartSeek mStartSeek) {
        this.mStartSeek = mStartSeek;
    }

    /**
     * Unlike the prepared path, the total time from the query model is passed to the record line
     * unchanged, without dividing by 1000.
     */
    public void setRecordsListData(VUEQueryLearnRecordModel.DataBean data) {
        showRecordLineNew(data.getVideoTotalTimes(), data.getRecords());
    }

    /**
     * Assigns the static field, so the callback is shared by every instance.
     */
    public void setFeedBack(FeedBack feedBack) {
        AliJalnorioVideoView.feedBack = feedBack;
    }

    /**
     * Binds this view to the player fragment declared in the activity layout and wires every
     * fragment callback to this view's listeners. It also starts the outro-notice timer, applies a
     * referer header to the player config and registers this view as the full-screen handler. It
     * must run before setMediaUrlAndTime, seekTo, pause and similar calls, which use ali_fragment
     * and aliyunVodPlayer without null checks.
     */
    public void initWithActivity(Activity activity) {
        parentActivity = activity;
        ali_fragment = (AliFragmentChild) activity.getFragmentManager().findFragmentById(R.id.jalnorio_ali_fragment);
        // bigVideoPlayView is passed over here, so setBigVideoView has to be called before this
        // method.
        ali_fragment.setVideoPlayerView(bigVideoPlayView);
        ali_fragment.setGoBijiOrTishi(new AliFragment.GoBijiOrTishi() {
            @Override
            public void go(String s) {
                Bundle mBundle = new Bundle();
                mBundle.putString("type", s);
                // Forwards the type string chosen in the fragment as controller code 20025.
                Tools.getInstance().listener.onController(20025, mBundle);
            }
        });
        ali_fragment.setChangeOri(new AliFragment.ChangeOri() {
            @Override
            public void changeOri() {
                // Re-runs the layout adjustments in the no-argument onConfigurationChanged.
                onConfigurationChanged();
            }
        });
        ali_fragment.setLin_feedback(new AliFragment.FeedBackCallBack() {
            @Override
            public void feedback() {
                if (feedBack != null) {
                    feedBack.feed();
                }
            }
        });
        ali_fragment.setOnSeekcomplte(new AliFragment.SeekComplete() {
            @Override
            public void seekComplete(long position) {
                if (Aliseekcomplete != null) {
                    Aliseekcomplete.seekComplete(position);
                }
            }
        });
        ali_fragment.setStartSeek(new AliFragment.startSeek() {
            @Override
            public void startSeek(long position) {
                if (mStartSeek != null) {
                    mStartSeek.startSeek(position);
                }
            }
        });
        // Maps player events to the static CallBackState status strings and to the optional
        // AliBackStateComplete listener.
        ali_fragment.setCompleteListener(new AliFragment.AliPlayComplete() {

            @Override
            public void complete(long total, long extra) {
                if (callBackState != null) {
                    callBackState.call_back_state("", "7");
                }
                // All end-of-playback handling happens only when an AliBackStateComplete listener
                // is set: showing the controller, rewinding, pausing and saving records. Without
                // one, only status "7" is reported.
                if (ali_complete != null) {
                    ali_fragment.showMediaController(500);
                    ali_complete.ali_backStateComplete(total, extra);
                    // The rewind to 0 is posted on the UI thread and delayed by 1 s, while pause_
                    // and the record saving below run straight away, before the seek.
                    BaseConstants.mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ali_fragment.seekTo_(0);
                                }
                            }, 1000);
                        }
                    });
                    ali_fragment.pause_();
                    // Adds the final segment, commits the learn time, then commits the records;
                    // commitLearnRecords calls addPreviousRecord again itself.
                    addPreviousRecord();
                    commitLearnTimeNew();
                    commitLearnRecords();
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
                if (callBackState != null) {
                    callBackState.call_back_state("", "6");
                }
                if (ali_complete != null) {
                    ali_complete.ali_backStatePause();
                }
            }

            @Override
            public void prepared(boolean info) {
                if (callBackState != null) {
                    callBackState.call_back_state("", "3");
                }
                if (ali_complete != null) {
                    // When info is true, the prepare callback is skipped, but the duration cache
                    // and the record query below still run.
                    if (!info) {
                        ali_complete.ali_backStatePrepare();
                    }
                    /**
                     * 视频准备时，可以获取学习记录（记录播放位置）
                     */
                    if (mCurrentPlaySection != null) {
                        // Caches the duration so getTimeTotal has a value if the player later
                        // reports 0.
                        ali_durition = (int) aliyunVodPlayer.getDuration();
                        // Stores getTimeTotal unchanged here, while addPreviousRecord and the seek
                        // handlers store it divided by 1000.
                        mCurrentPlaySection.setTotalTime(getTimeTotal());
                        RecordCallBack callBack = new RecordCallBack() {
                            @Override
                            public void getRecord(List<QueryLearnRecordModel.DataBean> list) {
                                showRecordLine(getDurition(), list);
                            }
                        };
                        // The callback draws the fetched segments with showRecordLine using the
                        // player's current duration.
                        queryLearnRecord = LearnRecordManager.queryLearnRecordAli(mContext, mCurrentPlaySection, callBack);
                    }

                }
            }
        });
        ali_fragment.setVideoRecordListener(new AliFragment.JalnorioAliVideoRecordListener() {
            @Override
            public void saveRecord() {
                // A save request from the fragment commits the current learn time and then the
                // records, the same order used at completion.
                commitLearnTimeNew();
                commitLearnRecords();
            }
        });
        aliyunVodPlayer = ali_fragment.getMediaPlayer();
        // Runs every 1000 ms on the Timer's background thread, starting at once; release cancels
        // it.
        Timer timer = new Timer();
        mVideoTitleTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (aliyunVodPlayer != null) {
                    // Remaining time in player units. For example, a duration of 600000 and a
                    // position of 590500 leave 9500, which falls in the (9000, 10000] window. With
                    // one-second ticks this usually triggers the outro banner once per approach to
                    // the end.
                    long time = (aliyunVodPlayer.getDuration() - ali_fragment.getCurrentPosition());
                    if (time <= 10 * 1000 && time > 9 * 1000 && aliyunVodPlayer.getDuration() > 0 && BaseConstants.isSkippedFoot) {
                        // The Timer thread is not the UI thread, so the banner update is posted
                        // through runOnUiThread.
                        BaseConstants.mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                visableNoticeLayout(false);
                            }
                        });
                    }
                }
            }
        }, 0, 1000);

        PlayerConfig config = aliyunVodPlayer.getConfig();
        // Both header lists must be non-empty and are read by matching index. Every key equal to
        // "referer", ignoring case, overwrites mReferrer, so the last match wins.
        if (JalnorioIsHeader.header_value_list != null && JalnorioIsHeader.header_value_list.size() > 0
                && JalnorioIsHeader.header_key_list != null && JalnorioIsHeader.header_key_list.size() > 0) {
            for (int i = 0; i < JalnorioIsHeader.header_key_list.size(); i++) {
                if (JalnorioIsHeader.header_key_list.get(i).equalsIgnoreCase("referer")) {
                    config.mReferrer = JalnorioIsHeader.header_value_list.get(i);
                }
            }
        }
        aliyunVodPlayer.setConfig(config);
        // Needs the fragment's view to exist already, since getView() is dereferenced directly.
        surfaceView_ali = ali_fragment.getView().findViewById(R.id.ali_sur);
        ali_fragment.setFullScreenHandler_(this);
        ali_fragment.setSetStartTimeListener(new AliFragment.SetStartTime() {
            @Override
            public void setStartTime(String time) {
                // An empty time is treated as 0 before it is parsed into the section's start time.
                if (TextUtils.isEmpty(time)) {
                    time = "0";
                }
                mCurrentPlaySection.setStartTime(Integer.parseInt(time));
            }
        });
    }

    /**
     * Sends the position as whole seconds in a String; for example, a position of 125400 becomes
     * "125".
     */
    public void commitLearnTimeNew() {
        if (mCurrentPlaySection != null) {
            LearnRecordUtils.getInstance(mContext)
                    .commitLearnTime(mCurrentPlaySection.getId(), mCurrentPlaySection.getCourseId(),
                            String.valueOf(getCurrentPosition() / 1000));
        }
    }

    public void setOrientation(ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setAutoPlay(boolean autoPlay) {
        ali_fragment.setAutoStart_(autoPlay);
    }

    /**
     * Stamps the section's end time and total time in seconds, both by integer division by 1000,
     * and stores it as a local record. Sections named "宣传视频" and sections without a name are not
     * recorded.
     */
    public void addPreviousRecord() {
        if (mCurrentPlaySection != null) {
            mCurrentPlaySection.setEndTime(getCurrentPosition() / 1000);
            mCurrentPlaySection.setTotalTime(getTimeTotal() / 1000);
            if (mCurrentPlaySection.getName() != null && !mCurrentPlaySection.getName().equals("宣传视频")) {
                LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
            }
        }
    }

    /**
     * Records the current segment, commits all records for the login and course, then moves the
     * section's start time to the current position. This makes the next segment begin where this
     * one ended instead of overlapping it.
     */
    public void commitLearnRecords() {
        addPreviousRecord();
        if (mCurrentPlaySection != null) {
            LearnRecordUtils.getInstance(mContext)
                    .commitLearnRecords(VideoConfig.loginId, mCurrentPlaySection.getCourseId());
            //播放前将start改为end
            mCurrentPlaySection.setStartTime(getCurrentPosition() / 1000);
        }
    }

    public void setCurrentPlayingSection(MCSectionModel sectionModel) {
        mCurrentPlaySection = sectionModel;
    }

    /**
     * Draws learned segments onto the type-specific AnnProgress bar. Nothing happens when the main
     * activity is unset, the list is null or no bar is found.
     */
    public void showRecordLine(int durition, List<QueryLearnRecordModel.DataBean> list) {
        if (VideoConfig.mainActivity == null) {
            return;
        }
        if (list != null) {
            AnnProgress mProgress = getAnnProgressObject();
            if (mProgress == null) {
                return;
            }
            mProgress.showInfoList.clear();
            for (QueryLearnRecordModel.DataBean bean : list) {
                // Segments of type "undo" are not drawn.
                if (bean.getType().equals("undo")) {
                    continue;
                }
                MediaLineModel lineModel = new MediaLineModel();
                // If parsing throws, the model keeps its default indexes and the end time is not
                // appended to largestTime.
                try {
                    lineModel.startIndex = StringUtils.timeForString(bean.getStartTime());
                    lineModel.endIndex = StringUtils.timeForString(bean.getEndTime());
                    // The end time is collected before the start > end check, so a segment later
                    // discarded still updates largestTime.
                    largestTime.add(lineModel.endIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reversed segments, for example start 300 and end 120, are dropped.
                if (lineModel.startIndex > lineModel.endIndex) {
                    continue;
                }

                // The duration arrives from the player and is divided by 1000 for each segment;
                // for example, 600000 becomes 600.
                lineModel.duration = durition / 1000;
                mProgress.showInfoList.add(lineModel);
            }
            if (largestTime.size() > 0) {
                // Multiplies the last collected end time by 1000; for example, an end of 450 gives
                // 450000.
                BaseConstants.LargestTime = largestTime.get(largestTime.size() - 1) * 1000;
            }
            if (mProgress.showInfoList.size() == 0) {
                // When every segment was filtered out, a single model with the raw duration is
                // added so the bar still has an entry to draw.
                mProgress.showInfoList.add(new MediaLineModel(0, 0, durition));
            }
            mProgress.update();
        }
    }

    /**
     * Same drawing logic as showRecordLine, for the query-model record type; the duration is
     * stored on each segment as given, not divided by 1000.
     */
    public void showRecordLineNew(int durition, List<VUEQueryLearnRecordModel.DataBean.RecordsBean> list) {
        if (VideoConfig.mainActivity == null) {
            return;
        }
        if (list != null) {
            AnnProgress mProgress = getAnnProgressObject();
            if (mProgress == null) {
                return;
            }
            mProgress.showInfoList.clear();
            for (VUEQueryLearnRecordModel.DataBean.RecordsBean bean : list) {
                if (bean.getType().equals("undo")) {
                    continue;
                }
                MediaLineModel lineModel = new MediaLineModel();
                try {
                    lineModel.startIndex = StringUtils.timeForString(bean.getStartTime());
                    lineModel.endIndex = StringUtils.timeForString(bean.getEndTime());
                    largestTime.add(lineModel.endIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lineModel.startIndex > lineModel.endIndex) {
                    continue;
                }

                lineModel.duration = durition;
                mProgress.showInfoList.add(lineModel);
            }
            if (largestTime.size() > 0) {
                BaseConstants.LargestTime = largestTime.get(largestTime.size() - 1) * 1000;
            }
            if (mProgress.showInfoList.size() == 0) {
                mProgress.showInfoList.add(new MediaLineModel(0, 0, durition));
            }
            mProgress.update();
        }
    }


    /**
     * Installs a SaveRecordInterface that turns seek-bar events into section start and end times,
     * in whole units computed as duration * progress / 1000 / 1000.
     */
    private void setRecordListener() {
        setRecordListener(new SaveRecordInterface() {
            // While dragging, sets the end time at the drag point and reports it to mStartSeek.
            // For example, duration 600000 and progress 500 give 300. It then stores the segment
            // so far as a record, unless the section is the promotional one.
            @Override
            public void trackSeekBar(SeekBar seekBar, long duration) {
                LogUtil.i("==========trackSeekBar=======", String.valueOf(duration));
                if (mCurrentPlaySection == null) {
                    return;
                }
                //仅设置endtime，待播放进度变化时添加，防止添加多条片段
                mCurrentPlaySection.setEndTime(duration * seekBar.getProgress() / 1000 / 1000);
                if (mStartSeek != null) {
                    mStartSeek.startSeek(duration * seekBar.getProgress() / 1000 / 1000);
                }
                //拖动进度条时记录
                mCurrentPlaySection.setCourseId(mCurrentPlaySection.getCourseId());
                mCurrentPlaySection.setTotalTime(getTimeTotal() / 1000);
                if (mCurrentPlaySection.getName() != null && !mCurrentPlaySection.getName().equals("宣传视频")) {
                    LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
                }
            }

            // When the drag ends, and unless BaseConstants.setNewStartTime is set, reports the new
            // position to Aliseekcomplete and makes it the new start time. That way the next
            // segment begins at the release point.
            @Override
            public void afterTrackSeekbar(SeekBar seekBar, long duration) {
                LogUtil.i("==========afterTrackSeekbar=======", String.valueOf(duration));
                if (mCurrentPlaySection == null) {
                    return;
                }
                if (!BaseConstants.setNewStartTime) {
                    if (Aliseekcomplete != null) {
                        Aliseekcomplete.seekComplete(duration * seekBar.getProgress() / 1000 / 1000);
                    }
                    //仅设置starttime，待播放进度变化时添加，防止添加多条片段
                    mCurrentPlaySection.setStartTime(duration * seekBar.getProgress() / 1000 / 1000);

                }
            }

            // Only progress changes not made by the user move the end time forward. Drags are
            // handled by the two methods above.
            @Override
            public void progressChanged(SeekBar seekBar, long duration, boolean fromUser) {
                LogUtil.i("==========progressChanged=======", String.valueOf(duration));
                if (!fromUser) {
                    if (mCurrentPlaySection == null) {
                        return;
                    }
                    mCurrentPlaySection.setEndTime(duration * seekBar.getProgress() / 1000 / 1000);
                }
            }
        });
    }

    /**
     * Loads a URL with a starting time in whole units. An empty URL is ignored. An empty time
     * becomes "0", and a fractional one is cut at the dot, for example "125.7" to "125", before it
     * is stored as the section's start time.
     */
    public void setMediaUrlAndTime(String mediaUrl, String time, String id) {
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        if (TextUtils.isEmpty(time)) {
            time = "0";
        } else {
            if (time.contains(".")) {
                time = time.substring(0, time.indexOf("."));
            }
            if (mCurrentPlaySection != null) {
                // Integer.parseInt throws NumberFormatException if the trimmed time is not
                // numeric.
                mCurrentPlaySection.setStartTime(Integer.parseInt(time));
            }
        }
        this.currentUrl = mediaUrl;
        // currentUrl was just set to a non-empty value, so checkUrlType returns ALI_TYPE here.
        switch (checkUrlType()) {
            case MP4_TYPE:
                break;
            case JSON_TYPE:
                break;
            case ALI_TYPE:
                ali_fragment.setCurrentModel(mCurrentPlaySection);
                // The section and seek time are handed to the fragment before the path is set, so
                // playback can start from them.
                ali_fragment.setSeekTime_(time);
                if (ali_fragment != null) {
                    ali_fragment.getView().setVisibility(VISIBLE);
                    surfaceView_ali.setVisibility(VISIBLE);
                    ali_fragment.setVideoPath(mediaUrl);
                }
                break;
            default:
                Log.e(TAG, "播放路径不符合条件：" + mediaUrl);
                break;
        }

        // The record listener is installed again after every load.
        setRecordListener();
    }

    public void startPlay() {
        // Starts the player only when an Ali-type URL is set.
        if (checkUrlType() == ALI_TYPE) {
            aliyunVodPlayer.start();
        }
    }

    public void setMediaUrl(JalnorioSegDownloadTaskRunner downLoadTaskRunner) {
        // Only installs the seek-bar record listener, which needs ali_fragment to be bound.
        setRecordListener();
    }

    public void setMediaUrl(String mediaUrl) {
        setRecordListener();

    }

    /**
     * A non-empty currentUrl gives ALI_TYPE. An empty one gives JSON_TYPE when a segment download
     * runner is set, and OTHER_TYPE otherwise. MP4_TYPE is never returned here.
     */
    public int checkUrlType() {
        if (TextUtils.isEmpty(currentUrl)) {
            if (jalnorioSegDownloadTaskRunner != null) {
                return JSON_TYPE;
            } else {
                return OTHER_TYPE;
            }

        }
        if (!TextUtils.isEmpty(currentUrl)) {
            return ALI_TYPE;
        }
        return OTHER_TYPE;
    }

    /**
     * Cancels the outro timer before releasing the player, so a tick cannot read a released
     * player. The timer field is cleared so a second call skips it.
     */
    public void release() {
        if (mVideoTitleTimer != null) {
            mVideoTitleTimer.cancel();
            mVideoTitleTimer = null;
        }
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
        }
    }

    public boolean isPlaying() {
        switch (checkUrlType()) {
            case MP4_TYPE:
                return false;
            case JSON_TYPE:
                return false;
            case ALI_TYPE:
                // Only the Ali path asks the fragment; every other type reports not playing.
                return ali_fragment.isPlaying_();
            default:
                return false;

        }
    }

    /**
     * 获取当前位置
     */
    public int getCurrentPosition() {
        // Returns 0 unless the URL type is ALI_TYPE and the player exists; otherwise the
        // fragment's position is cast to int.
        if (getPlayer() == null)
            return 0;
        if (getPlayer().equals(aliyunVodPlayer)) {
            return (int) ali_fragment.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 获取总时长
     *
     * @return
     */
    public int getTimeTotal() {
        if (getPlayer() == null)
            return 0;
        if (getPlayer().equals(aliyunVodPlayer)) {
            // Falls back to the duration cached at prepare time when the player currently reports
            // 0.
            return (int) aliyunVodPlayer.getDuration() == 0 ? ali_durition : (int) aliyunVodPlayer.getDuration();
        }
        return 0;
    }

    public void pause() {

        // Only pauses for an Ali-type URL; every other type is ignored.
        switch (checkUrlType()) {
            case MP4_TYPE:
                break;
            case JSON_TYPE:
                break;
            case ALI_TYPE:
                aliyunVodPlayer.pause();
                break;
        }
    }

    /**
     * 继续播放
     */
    public void resume() {
        checkUrlType();
    }


    /**
     * 继续播放法，需要参数
     */
    public void start(int time) {
        // Starts playback first and then seeks to the given time, only for an Ali-type URL.
        int type = checkUrlType();
        if (type == ALI_TYPE) {
            aliyunVodPlayer.start();
            aliyunVodPlayer.seekTo(time);
        }
    }


    public void stop() {
        int type = checkUrlType();
        if (type == ALI_TYPE) {
            // Stops the player only for an Ali-type URL.
            aliyunVodPlayer.stop();
        }
    }


    public Object getPlayer() {
        // Returns the AliPlayer only for ALI_TYPE; the other types yield null, which makes the
        // position and duration getters return 0.
        switch (checkUrlType()) {
            case MP4_TYPE:
                return null;
            case JSON_TYPE:
                return null;
            case ALI_TYPE:
                return aliyunVodPlayer;
            default:
                return null;

        }
    }


    /**
     * 获取AnnProgress实例对象,以便添加数据
     *
     * @return
     */
    public AnnProgress getAnnProgressObject() {
        // Each URL type has its own progress view id; OTHER_TYPE returns null, and the record-line
        // methods then return early.
        switch (checkUrlType()) {
            case MP4_TYPE:
                return (AnnProgress) findViewById(R.id.progress);
            case JSON_TYPE:
                return (AnnProgress) findViewById(R.id.progress1);
            case ALI_TYPE:
                return (AnnProgress) findViewById(R.id.progress2);
            default:
                return null;

        }
    }

    /**
     * 获取视频总时长
     */
    public int getDurition() {
        // Raw player duration, without the cached fallback used by getTimeTotal.
        if (getPlayer() == null)
            return 0;
        if (getPlayer().equals(aliyunVodPlayer)) {
            return (int) aliyunVodPlayer.getDuration();
        }
        return 0;
    }

    /**
     * True only when a fragment is bound to an activity whose current configuration is landscape.
     */
    public boolean isFullScreen() {
        return ali_fragment != null
                && ali_fragment.getActivity() != null
                && ali_fragment.getActivity().getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 修正播放器尺寸
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Lets the framework update the view first, then applies this view's own layout changes.
        super.onConfigurationChanged(newConfig);
        onConfigurationChanged();
    }

    /**
     * Requests fixed portrait or landscape, unlike toggleFullScreen_, which uses the sensor
     * variants. The callback runs right after the request, before the activity has actually
     * rotated.
     */
    public void toggleFullScreen() {
        if (isFullScreen()) {
            parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (fullScreenCallBack != null) {
            fullScreenCallBack.adjustVideoView();
        }
    }

    public void setFullScreenCallBack(FullScreenCallBack fullScreenCallBack) {
        this.fullScreenCallBack = fullScreenCallBack;
    }

    /**
     * 自定义控制时间
     *
     * @param mimc
     */
    public void setMCTimeListener(MCTimeInterface mimc) {
        timeInterface = mimc;
    }


    /**
     * Keeps the listener on this view and also pushes it into the fragment, so ali_fragment must
     * already be bound.
     */
    public void setRecordListener(SaveRecordInterface saveRecordInterface) {
        this.recordInterface = saveRecordInterface;
        ali_fragment.setSaveRecordInterface(saveRecordInterface);
    }


    /**
     * 具体控制
     */
    public void onConfigurationChanged() {
        // Re-applies the orientation-dependent layout, but only when VideoConfig.videoShow is set.
        // It sets the watermark margin, notifies ScreenOrientation, raises the view in landscape,
        // shows the one-time gesture hint and sets back-button visibility.
        if (!VideoConfig.videoShow) {
            return;
        }
        if (isFullScreen()) { //横屏
            //水印文字大小
            if (ali_watermark != null) {
                RelativeLayout.LayoutParams lp_watermark = (RelativeLayout.LayoutParams) ali_watermark.getLayoutParams();
                // Right margin of 220 pixels in landscape and 40 in portrait, set through the
                // watermark's layout params.
                lp_watermark.rightMargin = 220;
                ali_watermark.setLayoutParams(lp_watermark);
            }
        } else {
            if (ali_watermark != null) {
                RelativeLayout.LayoutParams lp_watermark = (RelativeLayout.LayoutParams) ali_watermark.getLayoutParams();
                lp_watermark.rightMargin = 40;
                ali_watermark.setLayoutParams(lp_watermark);
            }
        }
        if (screenOrientation != null) {
            screenOrientation.orientationChange(isFullScreen());
        }
        if (isFullScreen()) { //横屏
            // Entering landscape sends controller code 20023. The view is brought to the front
            // unless BaseConstants.isDownloadScreen is set.
            Tools.getInstance().listener.onController(20023, new Bundle());
            if (!BaseConstants.isDownloadScreen) {
                bringToFront();
            }
        }
        if (isFullScreen()) {
            // The "firstOpenPlayer" preference defaults to true, so the gesture hint shows on the
            // first landscape entry only. The flag is saved as false before the hint appears, and
            // the hint hides itself after 5 s.
            if (SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, "firstOpenPlayer", true)) {
                //进入播放页，第一份save数据更新
                SharedPreferencesUtil.saveBooleanData(BaseConstants.mainActivity, "firstOpenPlayer", false);
                rl_ges.setVisibility(VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_ges.setVisibility(GONE);
                    }
                }, 5000);
            }
        }
        // Back-button visibility, the resize callback and the fragment's full-screen update apply
        // only when the fragment's view exists and is visible.
        if (ali_fragment != null && ali_fragment.getView() != null && ali_fragment.getView().getVisibility() == VISIBLE) {
            if (isFullScreen()) {
                fixed_back_to.setVisibility(GONE);
            } else if (isHideBack) {
                fixed_back_to.setVisibility(GONE);
            } else {
                // In portrait the button also stays hidden in offline picture-in-picture mode.
                if (BaseConstants.isInOfflinePip) {
                    fixed_back_to.setVisibility(GONE);
                } else {
                    fixed_back_to.setVisibility(VISIBLE);
                }
            }
            if (fullScreenCallBack != null) {
                fullScreenCallBack.adjustVideoView();
            }
            ali_fragment.updateFullScreen_();
        }

    }

    /**
     * 设置标题
     *
     * @param name
     */
    public void setCourseName(String name) {
        this.courseName = name;
        // The title goes to the fragment only when one is bound; courseName is stored either way.
        if (ali_fragment != null) {
            ali_fragment.setTitle(name);
        }
    }

    /**
     * 退出页面后需要remove fragment
     */
    public void removeFragment() {
        // Removes the player fragment from the activity. On API 17 and above it checks isDestroyed
        // first, since committing into a destroyed FragmentManager throws. On older versions
        // nothing is removed.
        if (ali_fragment != null) {
            FragmentManager fragmentManager = parentActivity.getFragmentManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && fragmentManager != null && !fragmentManager.isDestroyed()) {
                FragmentTransaction fragementTransaction = fragmentManager.beginTransaction();
                if (fragementTransaction != null) {
                    fragementTransaction.remove(ali_fragment).commit();
                    // Runs the removal synchronously instead of waiting for the next main-loop
                    // pass.
                    fragmentManager.executePendingTransactions();
                }
            }
        }
    }

    @Override
    public boolean isFullScreen_() {
        // Same landscape check as isFullScreen, exposed for the fragment through
        // FullScreenHandler.
        return ali_fragment != null
                && ali_fragment.getActivity() != null
                && ali_fragment.getActivity().getResources().getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void toggleFullScreen_() {
        if (isFullScreen_()) {
            // Sensor-based orientations let the device flip between the two portrait or the two
            // landscape directions.
            parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (fullScreenCallBack != null) {
            fullScreenCallBack.adjustVideoView();
        }
    }

    /**
     * @param seekTo
     */
    public void seekTo(int seekTo) {
        switch (checkUrlType()) {
            case MP4_TYPE:
                break;

            case JSON_TYPE:
                break;
            case ALI_TYPE:
                aliyunVodPlayer.start();
                // Accurate mode seeks to the exact position instead of the nearest key frame;
                // start is called first so playback runs after the seek.
                aliyunVodPlayer.seekTo(seekTo, IPlayer.SeekMode.Accurate);
                break;
        }

    }

    public void setAliLisener(AliBackStateComplete complete) {
        ali_complete = complete;

    }

    public void setQueryLearnRecord(RecordCallBack callBack) {
        // Stored in recordCallBack; the prepared handler builds its own RecordCallBack when it
        // queries records.
        recordCallBack = callBack;
    }

    public void setFixBtnCallBack(FixBtnCallBack fixBtnCallBack) {
        this.fixBtnCallBack = fixBtnCallBack;
    }

    public void cancelTimerAndGoneFile() {
    }

    public void setCallBackState(CallBackState call_back) {
        // Static assignment: replaces the status callback for every instance.
        AliJalnorioVideoView.callBackState = call_back;
    }

    public void setCallBackTime(CallBackTime callBackTime) {
        AliJalnorioVideoView.callBackTime = callBackTime;
    }

    /**
     * Receives an empty request id and a status string: "3" prepared, "5" play, "6" pause, "7"
     * complete.
     */
    public interface CallBackState {
        public void call_back_state(String request_uuid, String status);
    }

    /**
     * cas回传时间后，callback中回调
     */
    public interface CallBackTime {
        public void call_back_time(String request_uuid, String time);
    }

    /**
     * 获取记录回调
     */
    public interface RecordCallBack {
        /**
         * Receives the records fetched for the current section.
         */
        void getRecord(List<QueryLearnRecordModel.DataBean> list);
    }

    public void setBackGroup(Bitmap cropImage) {
    }

    public String getItemID() {
        // Returns an empty string when there is no section or its id is empty, never null.
        if (mCurrentPlaySection != null && !TextUtils.isEmpty(mCurrentPlaySection.getId())) {
            return mCurrentPlaySection.getId();
        }
        return "";
    }


    /**
     * 播放实例fragment接口，便于实现全屏操作
     */
    public interface FullScreenCallBack {

        /**
         * Called after the orientation is requested or changed so the host can resize the player.
         */
        void adjustVideoView();
    }


    public interface ScreenOrientation {
        /**
         * Receives true when the fragment's activity is in landscape.
         */
        void orientationChange(boolean isFullScreen);
    }

    public interface FixBtnCallBack {
        /**
         * Fired when the back button over the video is tapped.
         */
        void clickBack();
    }

    public interface FeedBack {
        /**
         * Fired from the fragment's feedback action through the static FeedBack field.
         */
        void feed();
    }

    public interface AliseekComplete {
        /**
         * The position comes either from the fragment's seek-complete event or from the seek-bar
         * calculation in afterTrackSeekbar.
         */
        void seekComplete(long position);
    }

    public interface AliStartSeek {
        void startSeek(long position);
    }

    public interface ObtainState {
        /**
         * Called with type 1 when the user re-enables a skipped part; the boolean is true for the
         * intro and false for the outro.
         */
        void obtainState(int type, boolean position);
    }

    public interface AliBackStateComplete {
        /**
         * The complete callback receives the total and extra values the fragment reports at the
         * end of playback.
         */
        void ali_backStateComplete(long total, long extra);

        void ali_backStatePlay();

        void ali_backStatePause();

        void ali_backStatePrepare();
    }

}
