package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioAliPlayerView;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioJSONPlayerView;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;
import java.util.Formatter;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements
    OrientationHelper.OnOrientationChangeListener, View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
  public FrameLayout mRootView;
  public RelativeLayout rl_tobuy;
  private JalnorioMediaPlayerView mPlayerView;
  private ImageButton mPlayPauseButton;
  private ImageButton mPlayPauseButtonFull;
  private ProgressBar mProgress;
  private ImageButton ibBigplay;
  private TextView mEndTime, mCurrentTime;
  private TextView mEndTimeFull, mCurrentTimeFull;
  private FrameLayout mFrProgress;
  private boolean mDragging;
  private boolean isPreparedForPlayer;
  private boolean isJson;
  private boolean isM3U8;
  private boolean isFullScreen;
  private static boolean screenIsLock = false;
  // 传递进来的json、ali两套播放器的SurfaceView
  private SurfaceView json_surface_view;
  private SurfaceView ali_surface_view;
  private StrokeTextView tv_subtitle, tv_test, tv_test_full;
  private LinearLayout llFsRightControl;
  private RelativeLayout rlFsTopControl, rlFsBottomControl, rl_fs_rightcontrol;
  private TextView mTvCommon_title;
  private SpannableFoldTextView tvChapter;
  private SpannableFoldTextView tvName;
  public int mPlayerState = 0;

  private MessageHandler mHandler;
  static MCXmlSectionModel mcXmlSectionModel;
  private boolean isControlShow = true;
  private String mType = "video_video";
  private long image_currentPosition, image_Duration;
  private boolean mIsBig;

  public String sub;

  private SubtitleView sanfenping_subtitle_ali;
  private JalnorioMediaPlayerCommonFragmentVertical bindVideo;
  private Activity mActivity;
  private String playingUrl;
  private JalnorioMediaPlayerView.JalnorioMediaPlayerViewListener playerViewListener;
  public VerticalVideoItemModel verticalVideoItemModel;
  public View mRlCommon_top;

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

  private StringBuilder mFormatBuilder;
  private Formatter mFormatter;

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

  private View.OnTouchListener mOnTouchListener;
  protected RelativeLayout rlControl;
  private RelativeLayout rl_fullplay;

  public ControllerViewisShowCallBack control_callBack;

  /**
   * 控制View是否显示的回调
   */
  public interface ControllerViewisShowCallBack {
    void control_isShow(boolean isshow);
  }

  /*
   * 隐藏播放控制界面
   */
  public void hideMediaController() {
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
    if (control_callBack != null) {
      control_callBack.control_isShow(true);
    }
    if (!screenIsLock) {
      showMediaController(3000);
    }
  }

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

  private int mOrientation;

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
    int tempOrientation = mOrientation;
    //-1表示屏幕不可用，需要return避免赋值0
    if (orientation == -1) {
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
    play(url, null, needPrepareAsyncForAliOrQq);
  }

  private boolean filterSurfaceViewIsNull() {
    if (ali_surface_view == null || json_surface_view == null || mRootView == null) {
      return false;
    }
    return true;
  }

  public boolean isPreparedForPlayer() {
    return isPreparedForPlayer;
  }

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

}
