package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.baselib.utils.CustomToast;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaLineModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.PlaceMentModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import java.util.ArrayList;
import java.util.List;

// Vertical video player fragment: seek bar handling, seek and playback-control helpers.
public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, JalnorioMediaPlayer.Listener, View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener{

  public long currentPosition;

  //是否播放完成
  private boolean isComplete;
  protected boolean isTouchMoving;
  protected JalnorioMediaPlayer mPlayer;
  protected PlayerHandler mHandler;
  protected boolean mDragging;
  private FrameLayout fl_left;
  private FrameLayout fl_right;

  private int lastIndex = -1;
  private final int HANDLER_VIDEO_COMPLETE_PROGRESS = 1;
  private int progress = 0;
  boolean isShowDialog_delay = false;
  private int mAutoQualityPosition = -1;
  private int mOrientation = 0;
  boolean isShowSpeed_new = false;
  boolean isShowDefinition_new = false;
  boolean isShowCommentPopup = false;
  boolean containBase = false;
  boolean baseBelongHD = false;
  List<String> listResult = new ArrayList<>();
  int speedPosition = 0;
  int definePosition = 5;
  boolean isShowSpeed = false;
  boolean isShowDefinition = false;
  private int threshHold = 54;

  private long exitTime = 0;


  public void setVerticalItemModel(VerticalVideoItemModel verticalVideoItemModel) {
    this.verticalVideoItemModel = verticalVideoItemModel;
  }

  public void setPlaceMentModel(PlaceMentModel placeMentModel) {
    this.placeMentModel = placeMentModel;
  }

  private String seekTime;

  private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      if (lin_seek_parent != null && llFsRightControl != null && tvName != null && tvChapter != null && rlBarrage != null && mTvRatio != null && mTvResolution != null){
        if (BaseConstants.isVerticalFull){

          if (!isFullScreen_()){
            lin_seek_parent.setVisibility(View.VISIBLE);
            tvName.setCustomVisibility(View.INVISIBLE);
            tvChapter.setCustomVisibility(View.INVISIBLE);
            rlBarrage.setVisibility(View.INVISIBLE);
            mTvRatio.setVisibility(View.INVISIBLE);
            mTvResolution.setVisibility(View.INVISIBLE);
            llFsRightControl.setVisibility(View.INVISIBLE);
          }
        }
      }
      changeLayout(true);
      currentPosition = mPlayer.getCurrentPosition();
      if (currentPosition >= BaseConstants.LargestTime) {
        BaseConstants.LargestTime = currentPosition;
      }
      showMediaController();
      mDragging = true;
      mHandler.removeMessages(2);
      if (saveRecordInterface != null){
        saveRecordInterface.trackSeekBar(seekBar,mPlayer.getDuration());
      }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
      if (isFullScreen()) {
        progressPaint.setBarWidth(bar.getWidth());
      } else {
        progressPaint.setBarWidth(bar.getWidth());
      }
      Long durationTime = mPlayer.getDuration();
      final long newPosition = (durationTime * bar.getProgress()) / 1000;
      MediaLineModel drawRecord = new MediaLineModel();
      if (fromuser) {
        showMediaController();
      } else {
        if (seekTime != null && !isTouchMoving) {
          drawRecord.startIndex = (Long.parseLong(seekTime)*1000);
          drawRecord.endIndex = newPosition;
          drawRecord.duration = durationTime;

          LogUtil.e("onProgressChanSged", "startIndex = " + drawRecord.startIndex + "     endIndex = " + drawRecord.endIndex);
          progressPaint.drawRecordList.add(drawRecord);
          progressPaint.update();
        }
      }

      if (saveRecordInterface != null && !isTouchMoving){
        saveRecordInterface.progressChanged(bar,mPlayer.getDuration(),fromuser);
      }
      if (mCurrentTime != null) {
        mCurrentTime.setText(stringForTime((int) newPosition));
      }
      if (tv_seek_currentTime != null) {
        tv_seek_currentTime.setText(stringForTime((int) newPosition));
      }
      if (mCurrentTimeFull != null) {
        mCurrentTimeFull.setText(stringForTime((int) newPosition));
      }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {

      if (ibBigplay != null) {
        ibBigplay.setVisibility(View.GONE);
      }

      if (lin_seek_parent != null && llFsRightControl != null && tvName != null && tvChapter != null && rlBarrage != null && mTvRatio != null && mTvResolution != null){
        if (BaseConstants.isVerticalFull){

          if (!isFullScreen_()){
            lin_seek_parent.setVisibility(View.GONE);
            tvName.setCustomVisibility(View.VISIBLE);
            tvChapter.setCustomVisibility(View.VISIBLE);
            rlBarrage.setVisibility(View.VISIBLE);
            mTvRatio.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mType) && mType.equals("video")){
              mTvResolution.setVisibility(View.VISIBLE);
            }
            llFsRightControl.setVisibility(View.VISIBLE);
          }
        }
      }

      changeLayout(false);
      mDragging = false;
      final long duration = mPlayer.getDuration();
      long newposition = (duration * bar.getProgress()) / 1000;

      if (BaseConstants.dragControl || BaseConstants.isDownloadScreen){
        BaseConstants.setNewStartTime = false;
        mLoadingView.setVisibility(View.GONE);
        if (BaseConstants.isTryWatch && trialDuration < (newposition/1000) && !BaseConstants.userStatus){
          seekTo(trialDuration*1000);
          pause();
          rl_tobuy.setVisibility(View.VISIBLE);
          if (goneWaterMark != null){
            goneWaterMark.goneWater(true);
          }
        } else {
          rl_tobuy.setVisibility(View.GONE);
          if (goneWaterMark != null){
            goneWaterMark.goneWater(false);
          }
          seekTo((int) newposition);
          if (!mPlayer.isPlaying()) {
            mPlayer.start();
            updatePausePlay();
            if (getType().equals("audio") && ivAudioEllipse != null) {
              ivAudioEllipse.playAnimation();
            }
          }
        }
      }else {
        if (BaseConstants.isTryWatch && trialDuration <= (BaseConstants.LargestTime/1000) && !BaseConstants.userStatus){
          if ((newposition/1000) <= trialDuration){
            seekTo((int) newposition);
          }else {
            seekTo((int)trialDuration*1000);
            pause();
            rl_tobuy.setVisibility(View.VISIBLE);
            if (goneWaterMark != null){
              goneWaterMark.goneWater(true);
            }
          }
        }else if (BaseConstants.isTryWatch && trialDuration > (BaseConstants.LargestTime/1000) && !BaseConstants.userStatus){
          if ((newposition/1000) > trialDuration){
            seekTo((int)BaseConstants.LargestTime);
            newposition = BaseConstants.LargestTime;
            pause();
            rl_tobuy.setVisibility(View.VISIBLE);
            if (goneWaterMark != null){
              goneWaterMark.goneWater(true);
            }
          }else if ((newposition/1000) > (BaseConstants.LargestTime/1000)){
            seekTo((int)BaseConstants.LargestTime);
            newposition = BaseConstants.LargestTime;
            if (isFullScreen_()){
              CustomToast.INSTANCE.showToastForVertical(getActivity(),"当前视频不允许拖动呦~",true);
            }else {
              CustomToast.INSTANCE.showToastForVertical(getActivity(),"当前视频不允许拖动呦~",false);
            }
          }else {
            seekTo((int) newposition);
          }
        }else {
          if (newposition > BaseConstants.LargestTime){
            rl_tobuy.setVisibility(View.GONE);
            if (goneWaterMark != null){
              goneWaterMark.goneWater(false);
            }
            hideMediaController();
            seekTo((int) BaseConstants.LargestTime);
            newposition = BaseConstants.LargestTime;
            BaseConstants.setNewStartTime = true;
            if (isFullScreen()) {
              CustomToast.INSTANCE.showToastForVertical(getActivity(),"当前视频不允许拖动呦~",true);
            }else {
              CustomToast.INSTANCE.showToastForVertical(getActivity(),"当前视频不允许拖动呦~",false);
            }
          }else {
            BaseConstants.setNewStartTime = false;
            mLoadingView.setVisibility(View.GONE);
            if (BaseConstants.isTryWatch && trialDuration < (newposition/1000) && !BaseConstants.userStatus){
              seekTo(trialDuration*1000);
              pause();
              rl_tobuy.setVisibility(View.VISIBLE);
              if (goneWaterMark != null){
                goneWaterMark.goneWater(true);
              }
            } else {
              rl_tobuy.setVisibility(View.GONE);
              if (goneWaterMark != null){
                goneWaterMark.goneWater(false);
              }
              seekTo((int) newposition);
              if (!mPlayer.isPlaying()) {
                mPlayer.start();
                updatePausePlay();
                if (getType().equals("audio") && ivAudioEllipse != null) {
                  ivAudioEllipse.playAnimation();
                }
              }
            }
          }
        }
      }

      if (mSeekToHandler != null) {
        mSeekToHandler.afterSeekTo((int) newposition);
      }
      if (fl_left != null || fl_right != null) {
        fl_left.setVisibility(View.GONE);
        fl_right.setVisibility(View.GONE);
      }
      if (saveRecordInterface != null){
        saveRecordInterface.afterTrackSeekbar(bar,mPlayer.getDuration());
      }

      final long finalNewposition = newposition;
      seekTime = String.valueOf((finalNewposition/1000));
      progressPaint.drawRecordList.add(new MediaLineModel(finalNewposition, finalNewposition, duration));
      progressPaint.update();
    }
  };
  private SeekToHandler mSeekToHandler;

  public void setGoneWaterMark(GoneWaterMark goneWaterMark){
    this.goneWaterMark = goneWaterMark;
  }

  public GoneWaterMark goneWaterMark;

  public interface GoneWaterMark{
    void goneWater(boolean isShow);
  }


  SaveRecordInterface saveRecordInterface;

  /**
   * 跳转到指定位置，同步弹幕进度
   */
  public void seekTo(int msec) {
    changeLayout(false);

    if (danmakuView != null) {
      if (danmakuView.isPrepared()) {
        danmakuView.seekTo((long) msec);
      } else {
        danmakuViewNoPreparedMsec = msec;
      }
    }
    isComplete = false;
    mPlayer.seekTo(msec);
  }

  /**
   * 播放完成，进度置为结束
   */
  public void seekToAtEnd(int msec) {
    isComplete = true;
    if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
      mLoadingView.setVisibility(View.GONE);
    }
    mPlayer.seekTo(msec);
  }

  public void gone_pip() {
    if (rl_pip_control != null) {
      rl_pip_control.setVisibility(View.GONE);
    }
  }

  public void setRl_tobuyVisable(){
    if (rl_tobuy != null){
      rl_tobuy.setVisibility(View.VISIBLE);
      if (goneWaterMark != null){
        goneWaterMark.goneWater(true);
      }
      if (mPlayer != null){
        mPlayer.pause();
      }
    }
  }



  public boolean isFullScreen() {
    Context ctx = ContextUtils.getContext(getActivity());
    return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

  }

  /**
   * Byte转为速度（B/s）
   */
  public static String getSpeedStr(long speed) {
    if (speed > 1000000) {
      return ((100 * speed) / 1000) / 1000 / 100.0 + "MB/s";
    }
    if (speed > 1000) {
      return ((100 * speed) / 1000) / 100.0 + "KB/s";
    }
    return speed + "B/s";
  }

}
