package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.whatyplugin.base.utils.DensityUtil;
import java.util.Formatter;

public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, JalnorioMediaPlayer.Listener, View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
  protected JalnorioMediaPlayer mPlayer;
  protected PlayerHandler mHandler;
  protected SurfaceView mSurfaceView;
  protected FrameLayout mRootView;
  protected boolean allowsCellularAccess;
  protected StringBuilder mFormatBuilder;
  protected Formatter mFormatter;
  // last seen video width/height and root view width/height, compared in adjustVideoSize
  private int selectedIndex = -1;
  private int pendingSeekPosition = -1;
  private int lastPosition = -1;
  private int pendingQualityPosition = -1;
  protected boolean mDragging;
  protected NetworkInfo mNetworkInfo;
  public long currentPosition;
  private static boolean screenIsLock;
  public GoneWaterMark goneWaterMark;
  public ClickPip clickPip;//画中画

  private void showInputMsgDialog() {
    if (AndroidLiuHaiUtils.hasNotchScreen(getActivity())) {
      if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = mInputTextMsgDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth() - DensityUtil.dip2px(getActivity(), AndroidLiuHaiUtils.getStatusBarHeight(getActivity()) - 70);
        mInputTextMsgDialog.getWindow().setAttributes(p);     //设置生效
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.getWindow().setGravity(Gravity.RIGHT);
        mInputTextMsgDialog.show();
      } else {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = mInputTextMsgDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(p);     //设置生效
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
      }

    } else {
      Display display = getActivity().getWindowManager().getDefaultDisplay();
      android.view.WindowManager.LayoutParams p = mInputTextMsgDialog.getWindow().getAttributes();  //获取对话框当前的参数值
      p.width = display.getWidth();
      mInputTextMsgDialog.getWindow().setAttributes(p);     //设置生效
      mInputTextMsgDialog.setCancelable(true);
      mInputTextMsgDialog.getWindow().setSoftInputMode(
              WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
      mInputTextMsgDialog.show();
    }
  }


  /**
   * 转换成 时分秒 的时间样式-比如00:50:08
   */
  @Override
  public String stringForTime(long timeMs) {
    int totalSeconds = (int) timeMs / 1000;

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    mFormatBuilder.setLength(0);
    return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
  }

  @Override
  public long setProgress() {
    if (mPlayer == null || mDragging) {
      return 0;
    }
    LogUtil.e("mDragging", "111 = " + (int) mPlayer.getDuration() / 1000);


    if ((trialType == 2 || BaseConstants.isCanTryLessonAll) && trialDuration == 0) {
      if (mPlayer != null) {
        trialDuration = (int) mPlayer.getDuration() / 1000;
      }
    }
    if (BaseConstants.isTryWatch && mPlayer.getCurrentPosition() / 1000 >= trialDuration && !BaseConstants.userStatus) {
      if (!BaseConstants.hasVideoFoot || BaseConstants.isSkippedFoot) {
        if (chapter_popwindow != null) {
          chapter_popwindow.dismiss();
        }
        mPlayer.pause();//试看结束,暂停,显示购买栏
        setDanmuAndSpeedAndDefitionGone();
        if (likeStatus != null)
          likeStatus.closeComment();
        if (BaseConstants.isTryWatch && trialDuration == 0) {
          rl_tobuy.setVisibility(View.GONE);// 试看视频 试看结束  不显示下方购买或者加入计划栏
          if (goneWaterMark != null) {
            goneWaterMark.goneWater(false);
          }
        } else {
          rl_tobuy.setVisibility(View.VISIBLE);// 试看视频 试看结束  显示下方购买或者加入计划栏
          if (goneWaterMark != null) {
            goneWaterMark.goneWater(true);
          }
        }
      }
    }

    long position = mPlayer.getCurrentPosition();
    long duration = mPlayer.getDuration();
    if (mProgress != null) {
      if (duration > 0) {
        // use long to avoid overflow
        long pos = 1000L * position / duration;
        mProgress.setProgress((int) pos);
        if (BaseConstants.isInPip && null != pipProgressbar) {
          pipProgressbar.setProgress((int) pos);
        }
      }
      int percent = mPlayer.getBufferPercentage();
      mProgress.setSecondaryProgress(percent * 10);
      if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Idle ||
              mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing ||
              mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PrepareError) {

        mProgress.setEnabled(false);

      } else {
        mProgress.setEnabled(true);

      }
    }
    if (mEndTime != null) {
      mEndTime.setVisibility(View.VISIBLE);

      mEndTime.setText(stringForTime(duration));
    }
    if (tv_seek_totalTime != null) {
      tv_seek_totalTime.setText(stringForTime(duration));
    }
    if (mEndTimeFull != null) {
      mEndTimeFull.setVisibility(View.VISIBLE);
      mEndTimeFull.setText(stringForTime(duration));
    }
    if (mCurrentTime != null) {
      mCurrentTime.setText(stringForTime(position));

    }
    if (tv_seek_currentTime != null) {
      tv_seek_currentTime.setText(stringForTime(position));
    }
    if (mCurrentTimeFull != null) {
      mCurrentTimeFull.setText(stringForTime(position));
    }


    return position;
  }

  @Override
  public void hideMediaController() {
    if(null!=clickPip){
      clickPip.clickPip();
    }
    if (rlControl != null) {
      rlControl.setVisibility(View.GONE);
      rlControl.setBackgroundResource(R.color.video_rl_control_normel);
    }
    if (BaseConstants.isVerticalVideoLock) {//当有锁定按钮的时候 就让控件常态显示 不隐藏了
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

  public void setDanmuAndSpeedAndDefitionGone() {
    if (menu_definition_window_new != null) {
      menu_definition_window_new.dismiss();
    }
    if (menu_window_new != null) {
      menu_window_new.dismiss();
    }
    if (rlBarrageInput != null){
        rlBarrageInput.setVisibility(View.GONE);
        hideSoftAndGoneBarrageInput();
    }
  }

  public void showMediaController() {
    if (null != clickPip) {
      clickPip.clickPip();
    }
    if (BaseConstants.isInPip) {
      return;
    }
    if (!screenIsLock) {
      showMediaController(5000);
      return;
    }
    if (mLock_screen != null) {
      mLock_screen.setVisibility(View.GONE);
      if (mHandler != null) {
        mHandler.sendEmptyMessageDelayed(FADE_OUT, 5000);
      }
    }
  }

  public void showMediaController(int timeout) {
    if (lin_pip != null && BaseConstants.isSupportPIP && !BaseConstants.isInPip) {
      lin_pip.setVisibility(View.GONE);
    }
    if (isFullScreen_()) {
      if (rlControl != null) {
        rlControl.setVisibility(View.VISIBLE);
        rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg_full);
      }
      if (rl_fs_rightcontrol != null && rl_fs_rightcontrol.getVisibility() != View.VISIBLE) {
        rl_fs_rightcontrol.setVisibility(View.VISIBLE);
      }
    } else if (rlControl != null) {
      rlControl.setVisibility(View.VISIBLE);
      rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg);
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
    if ((BaseConstants.isVerticalFull || isFullScreen_()) && rl_fs_rightcontrol != null
            && rl_fs_rightcontrol.getVisibility() != View.VISIBLE) {
      rl_fs_rightcontrol.setVisibility(View.VISIBLE);
    }
    setRlFullPlay();
    setProgress();
    updatePausePlay();
    updateFullScreen();
    if (mHandler != null) {
      mHandler.removeMessages(FADE_OUT);
      mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }
    if (timeout != 0) {
      if (mHandler != null) {
        mHandler.sendEmptyMessageDelayed(FADE_OUT, timeout);
      }
    }
  }

  public void adjustVideoSize() {
    if (mRootView != null) {
      if (mPlayer != null && mSurfaceView != null && (pendingSeekPosition != mPlayer.getVideoHeight()
              || selectedIndex != mPlayer.getVideoWidth() || pendingQualityPosition != mRootView.getHeight()
              || lastPosition != mRootView.getWidth())) {
        lastPosition = mRootView.getWidth();
        pendingQualityPosition = mRootView.getHeight();
        selectedIndex = mPlayer.getVideoWidth();
        pendingSeekPosition = mPlayer.getVideoHeight();
        if (selectedIndex > 0 && pendingSeekPosition > 0) {
          ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
          // fit the video into the root view, keeping its aspect ratio
          if (lastPosition * pendingSeekPosition > pendingQualityPosition * selectedIndex) {
            lp.width = pendingQualityPosition * selectedIndex / pendingSeekPosition;
            lp.height = pendingQualityPosition;
          } else {
            lp.width = lastPosition;
            lp.height = pendingSeekPosition * lastPosition / selectedIndex;
          }
          mSurfaceView.setLayoutParams(lp);
        }
      }
    }
  }

  protected void updateNetworkInfoView() {
    if (mPlayer != null && (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PreparingPaused
            || mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.BufferingPaused
            || mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PLAYING)
            && !(mPlayer.getDataSource() instanceof JalnorioSegDownloadTaskRunner)) {
      if (mNetworkInfo == null || mNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI && !allowsCellularAccess) {
        if (mNetworkInfoView != null) {
          if (mNetworkInfo == null) {
            if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PreparingPaused) {
              mNetworkInfoView.setText("无法连接网络，视频加载已经停止!");
            } else {
              mNetworkInfoView.setText("无法连接网络，视频缓冲已经停止!");
            }
          } else if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PreparingPaused) {
            mNetworkInfoView.setText("检测到现在使用的是非WIFI网络，视频加载已经停止!");
          } else {
            mNetworkInfoView.setText("检测到现在使用的是非WIFI网络,视频缓冲已经停止!");
          }
          mNetworkInfoView.setVisibility(View.GONE);
        }
        return;
      }
    }
    if (mNetworkInfoView != null) {
      mNetworkInfoView.setVisibility(View.GONE);
    }
  }

  //自动隐藏媒体控制器
  private static final int FADE_OUT = 3;
  private static final int SHOW_PROGRESS = 2;
  private PopupWindow menu_window_new;//倍速
  private PopupWindow menu_definition_window_new;//清晰度
  private TCInputTextMsgDialog mInputTextMsgDialog;
  private WindowManager.LayoutParams layoutParams;
  private RelativeLayout lin_pip;//画中画
  public interface ClickPip{
    void clickPip();
  }
  public interface GoneWaterMark {
    void goneWater(boolean isNeedShowBottomPlanBuyLayout);
  }

}
