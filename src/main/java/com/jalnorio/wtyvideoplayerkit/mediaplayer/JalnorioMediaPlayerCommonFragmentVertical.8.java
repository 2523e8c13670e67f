package com.jalnorio.wtyvideoplayerkit.mediaplayer;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements OrientationHelper.OnOrientationChangeListener,
        View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    // 是否是老师端
    protected boolean isTeacherScreen=false;
    public View backView;
    //签到控件
    protected ImageButton ibSignframe;
    private RelativeLayout rl_fullplay;
    public String sub;
    private MessageHandler mHandler;
    // 播放的URL
    private String playingUrl;
    private int parentViewId;
    private RelativeLayout rlPlayNext;
    private FrameLayout flPlayNext;
    private JalnorioMediaPlayerCommonFragmentVertical bindVideo;
    //播放控制控件
    private ImageButton mPlayPauseButton;
    // 播放进度控件
    private ProgressBar mProgress;
    // 播放视图
    private JalnorioMediaPlayerView mPlayerView;
    //播放界面背景
    private View mBackGroundView;
    //加载控件
    private View mLoadingView;
    private View rl_file;
    private boolean isPreparedForPlayer;
    private FullScreenHandler mFullScreenHandler;
    private BufferingUpdateHandler mBufferingUpdateHandler;
    private boolean isFullScreen;
    private ImageButton ibShowchaper;
    private boolean mIsBig;
    private MCTimeInterface timeInterface;
    private boolean mPlayWhenReady;
    public ControllerViewisShowCallBack control_callBack;
    private SpannableFoldTextView tvName, tvChapter;
    private TextView tvFold;
    private ImageButton ibBigplay;
    private View re_subtitle_ali_re;
    private SubtitleView sanfenping_subtitle_ali;
    private DanmakuView danmakuView;
    private boolean userIsClick = true;
    private JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner;
    private StrokeTextView tv_test;
    private long danmakuViewNoPreparedMsec;
    // 添加竖屏相关属性
    private ImageView ivFullReplay;
    public VerticalVideoItemModel verticalVideoItemModel;
    private StrokeTextView tv_test_full;
    private boolean isControlShow = true;   // 是否显示控制栏
    private RelativeLayout rlBarrageInput;
    private SFPbtnOnClickListener sfpbtnOnClickListener;//重新播放的监听事件
    private RelativeLayout rlFsTopControl;//顶部的反馈和返回按钮
    private boolean isCanDrag = false;
    private boolean isStart = false;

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
        mPlayerView.setServers(servers);
    }

    /**
     * 播放视频，提供URL
     *
     * @param url The URL of the video.
     */
    public void setVideoPath(String url, JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner) {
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
        if (TextUtils.isEmpty(playingUrl)) {
            return;
        }
        isPreparedForPlayer = false;
        mBackGroundView.setVisibility(View.GONE); // 隐藏播放界面背景
        initBeforePlay(playingUrl, jalnorioSegDownloadTaskRunner);
        mPlayerView.setVideoPath(jalnorioSegDownloadTaskRunner, playingUrl, sub);
        startTaskRecord();
    }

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

    public void stop() {
        isStart = false;
        mPlayerView.stop();
        mLoadingView.setVisibility(View.GONE);
    }

    public void release() {
        if (mHandler != null) {
            // 2: 进度更新消息, 3: 定时更新消息
            mHandler.removeMessages(2);
            mHandler.removeMessages(3);
        }
        mPlayerView.release();
    }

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

    public interface ControllerViewisShowCallBack {
        public void control_isShow(boolean isShow);
    }

    public interface FullScreenHandler {
        /**
         * 全屏监听事件
         */
        void afterToggleFullScreen(JalnorioMediaPlayerCommonFragmentVertical videoPlayerWrapper);

        void configurationChangedFullScreen();
    }

    public interface BufferingUpdateHandler {
        /**
         * 缓冲监听事件
         */
        public void afterBufferingUpdate(int percent);
    }

    public interface SFPbtnOnClickListener {
        void replay();

        void showChapter(boolean b);

        void showThumbs(boolean b);
    }

}
