package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.subtitle.SubtitleView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.barrage.Barrage;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.controller.DrawHandler;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.DanmakuTimer;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.DanmakuContext;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ImageLoaderUtil;
import com.whatyplugin.base.utils.DensityUtil;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

/**
 * 竖屏播放器类
 */

public class AliFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, View.OnClickListener,
        MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener,
        TCInputTextMsgDialog.OnTextSendListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    protected static final int MSG_PLAYING = 12;
    protected static final int MSG_BARRAGE_REFRESH = 9;
    public long mCurrentPosition;
    protected AliPlayer mPlayer;
    protected ControlHandler mHandler;
    // 播放状态：3 播放中，4 暂停
    public int mPlayerState = 0;
    protected ImageButton mFullScreen;
    protected ControllerViewHideShowListener mControllerViewHideShowHandler;
    protected FullScreenHandlerTitle mFullScreenHandler;
    protected StringBuilder mFormatBuilder;
    protected Formatter mFormatter;
    public GoneWaterMark goneWaterMark;
    MCSectionModel mcSectionModel;
    String[] qingxidu;
    private String themeColor;
    private SubtitleView aliSubtitleView;
    private String seekTime;
    private boolean mIsOpenBarrage = true;
    Map<String, String> defition = new HashMap<>();
    ChangeOri changeOri;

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

    public void setDanmuDisplay(boolean isDanmuDisplay, String barrageDestroy, String contentDestroy) {
        //是否显示弹幕
        if (isDanmuDisplay) {
            addDanmuContent(barrageDestroy);
        } else if (!TextUtils.isEmpty(contentDestroy)) {
            addDanmuContent("***");

        }
    }

    private void addDanmuContent(String barrageDestroy) {
        addBarrage(barrageDestroy, true, (int) (mCurrentPosition / 1000 + 1));
        etBarrageRelease.setText("");
        danmakuView.start(mCurrentPosition);
        if (mPlayerState == 4) {
            mHandler.sendEmptyMessageDelayed(MSG_BARRAGE_REFRESH, 100);//暂停时发送的弹幕也要显示出来
        }
    }

    /**
     * 获取已设置的弹幕
     */
    public void setDanMuHasList() {
        if (danmakuView == null || VideoConfig.barrageList == null) return;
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
                            addBarrage(barrage.getContent(), barrage.getCurLoginId().equals(barrage.getLoginId()), barrage.getTimePoint());
                        }
                        danmakuView.seekTo(mCurrentPosition);
                        //弹幕准备好之前拖动过进度条时，准备好后跳到那次拖动的位置
                        if (danmakuViewNoPreparedMsec != 0) {
                            danmakuView.seekTo(danmakuViewNoPreparedMsec);
                            danmakuViewNoPreparedMsec = 0;
                        }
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
        rlFsTopControl.setVisibility(View.GONE);
        llFsRightLikeControl.setVisibility(View.INVISIBLE);
        rlFsBottomControl.setVisibility(View.GONE);
        rl_fullplay.setVisibility(View.GONE);
        if (mControllerViewHideShowHandler != null) {
            mControllerViewHideShowHandler.onHideMediaController();
        }
    }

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


    public void setSeekTime_(String s) {
        seekTime = s;
    }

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


    public interface FullScreenHandlerTitle {
        void toggleToVertical_();//竖屏变为标题栏竖屏

        void toggleFullScreen_();

        void configurationChangedFullScreen();

        boolean isFullScreen_();

        void toggleFullScreen();
    }

    public interface ControllerViewHideShowListener {
        void onShowMediaController();

        void onHideMediaController();
    }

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
            if(mType.equals("video")) {
                if (aliSubtitleView != null) {
                    aliSubtitleView.setGravity(Gravity.BOTTOM);
                    aliSubtitleView.setPadding(0, 0, 0, 30);
                }
            }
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

            if (danmakuView != null && mIsOpenBarrage) {
                danmakuView.setVisibility(View.VISIBLE);
                if (rl_tobuy != null&&rl_tobuy.getVisibility() == View.GONE) {
                    updatePause_OR_Play();
                }
            }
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
            if (!BaseConstants.isVerticalFull) {
                BaseConstants.isClickFullPrev = true;
                setVerticalVideoView();
                setLlSeektimeParams();
                if (mFullScreenHandler != null)
                    mFullScreenHandler.toggleFullScreen_();
            } else {
                llSeektime.setVisibility(View.VISIBLE);
            }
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
                mHandler.sendEmptyMessageDelayed(MSG_PLAYING, 1000);//显示UI
            }
        }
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
        int totalSeconds = (int) time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    public interface GoneWaterMark {
        void goneWater(boolean tag);
    }

    public interface ChangeOri {
        void changeOri();
    }

}
