package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.CustomToast;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;

public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, JalnorioMediaPlayer.Listener, View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    //视频左侧快进控制UI
    private FrameLayout fl_left;

    //视频右侧快进控制UI
    private FrameLayout fl_right;

    protected JalnorioMediaPlayer mPlayer;
    private static boolean screenIsLock;

    private SeekToHandler mSeekToHandler;

    public NoWifiCallBack callBack;
    private float mLastMotionX;
    private float mLastMotionY;

    protected boolean isTouchMoving;

    protected SurfaceView mSurfaceView;
    private int lastPosition = -1;

    boolean isShowCommentPopup;

    public SetStartTime setStartTime;

    private View rl_file;
    private String seekTime;
    private int threshHold;
    private long exitTime;


    public interface FullScreenHandler {
        void toggleFullScreen();

        void configurationChangedFullScreen();

        void toggleFullScreen_();

        boolean isFullScreen();
    }

    public interface ControllerViewHideShowListener {
        void onShowMediaController();

        void onHideMediaController();
    }

    public interface SetStartTime {
        void setStartTime(String time);
    }


    // 视频画面的触摸处理：左右拖动调整进度，上下滑动调节音量和亮度，点击切换播放或控制栏
    class PlayerTouchListener implements View.OnTouchListener {
        // 记录起始坐标
        float fStartX;
        float startX;
        float startY;
        // 记录用户的触摸坐标
        float stopX;
        float stopY;

        long start_pos;
        long new_pos;
        boolean x_scroll_start;
        // 手指按下的X坐标
        float downX;
        // 存放手指按下那一刻的视频播放的位置
        long downPosition;
        // 手指按下的Y坐标
        float downY;

        boolean hasMoved = false;

        PlayerTouchListener(JalnorioJsonPlayPlayerFragmentVertical fragment) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //pip状态下，不可点击
            if (BaseConstants.isInPip) {
                return false;
            }
            final float x = event.getX();
            final float y = event.getY();
           LogUtil.d("======onTouch====x + y", x + "---------" + y);
            if (mPlayer != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isTouchMoving = false;
                        hideAutoImage();
                        mLastMotionX = 0;
                        mLastMotionY = 0;
                        stopX = event.getX() * 200;
                        stopY = event.getY() * 200;
                        if (x_scroll_start && Math.abs(stopX - startX) >= 1000) {
                            new_pos = (long) Math.min(mPlayer.getDuration(), Math.max(0, start_pos + stopX - startX));
                            if (!BaseConstants.dragControl && new_pos >= BaseConstants.LargestTime&& !BaseConstants.isDownloadScreen) {
                                if (fl_left != null || fl_right != null) {
                                    fl_left.setVisibility(View.INVISIBLE);
                                    fl_right.setVisibility(View.INVISIBLE);
                                }
                                //若限制拖动了,跳回最大进度前的位置
                                seekTo((int) BaseConstants.LargestTime);
                                new_pos = BaseConstants.LargestTime;
                                if(isFullScreen()){
                                    CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", true);

                                }else{
                                    CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", false);
                                }
                                return false;
                            }
                            seekTo((int) new_pos);
                            seekTime = String.valueOf(new_pos / 1000);
                            if(setStartTime!=null){
                                setStartTime.setStartTime(seekTime);
                            }
                            if (mSeekToHandler != null) {
                                mSeekToHandler.afterSeekTo((int) new_pos);
                            }
                        }
                        if (fl_left != null || fl_right != null) {
                            fl_left.setVisibility(View.INVISIBLE);
                            fl_right.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (BaseConstants.isShowCompletionProgress) {
                            return true;
                        }
                        //如果出现了评论框，点击屏幕高度70%以上可收起评论框，否则不执行后续操作
                        if (BaseConstants.isShowCommentPopup) {
                            int heightPixels = getResources().getDisplayMetrics().heightPixels;
                            int y1 = (int) (heightPixels * 0.7);
                            int rawY = (int) event.getY();
                            if (rawY < y1) {
                                likeStatus.closeComment();
                                BaseConstants.isShowCommentPopup = false;
                            }
                            return true;
                        }
                        //收起软键盘并隐藏弹幕输入框
                        hideSoftAndGoneBarrageInput();



                        int downX = (int) event.getX();
                        int downY = (int) event.getY();
                        LogUtil.d("====onTouch====X + Y", downX + "---------" + downY);
                        mLastMotionX = downX;
                        mLastMotionY = downY;
                        if (mPlayer.getCurrentPosition() >= BaseConstants.LargestTime) {
                            BaseConstants.LargestTime = mPlayer.getCurrentPosition();
                        }

                        if (isFastDoubleClick() && rl_tobuy != null && rl_tobuy.getVisibility() != View.VISIBLE) {
                            //双击了
                            if (verticalVideoItemModel!=null && verticalVideoItemModel.getFileVideoStatus().equals("1")&&rl_file!=null && rl_file.getVisibility()!=View.GONE) {
                                return true;
                            }
                            if (verticalVideoItemModel!=null&&verticalVideoItemModel.isProhibitLearn()) {//双击视频后，判断是否禁学（当前视频是否可以播放）
                                return true;
                            }
                            if (mPlayer != null && !screenIsLock) {
                                if (callBack != null) {
                                    callBack.nowifi();
                                }
                                if (mPlayer.isPlaying()) {
                                    BaseConstants.isPaused = true;
                                    if (!screenIsLock) {
                                        ibBigplay.setVisibility(View.VISIBLE);
                                    }
                                    mPlayer.pause();
                                    if (danmakuView != null)
                                        danmakuView.pause();
                                    changeLayout(true);
                                } else {
                                    BaseConstants.isPaused = false;
                                    if (danmakuView != null)
                                        danmakuView.resume();
                                    ibBigplay.setVisibility(View.GONE);
                                    mPlayer.start();
                                    changeLayout(false);
                                }
                                showMediaController();
                                return true;
                            }
                        } else {
                            if ((rlFsTopControl != null) && mPlayer != null) {
                                if (rlFsTopControl.getVisibility() == View.VISIBLE) {
                                    hideMediaController();
                                } else {
                                    showMediaController();
                                }
                            }
                        }
                        // 记录双击屏幕的时间
                        exitTime = System.currentTimeMillis();
                        fStartX = event.getX() * 200;
                        startX = event.getX() * 200;
                        startY = event.getY() * 200;
                        start_pos = mPlayer.getCurrentPosition();
                        x_scroll_start = false;
                        // 记录按下时的坐标
                        this.downX = event.getX() * 200;
                        this.downY = event.getY() * 200;
                        // 获取当前视频播放的位置
                        downPosition = mPlayer.getCurrentPosition();
                        hasMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //未锁屏时允许滑动
                        if (!screenIsLock) {
                            float dx = x - mLastMotionX;
                            float dy = y - mLastMotionY;
                            float xDiff = Math.abs(dx);
                            float yDiff = Math.abs(dy);
                            boolean isUpDown;
                            if (xDiff > threshHold && yDiff > threshHold) {
                                isUpDown = xDiff < yDiff;
                            } else if (xDiff < threshHold && yDiff > threshHold) {
                                isUpDown = true;
                            } else if (xDiff > threshHold && yDiff < threshHold) {
                                isUpDown = false;
                            } else {
                                break;
                            }
                            if (!isUpDown) {
                                isTouchMoving = true;
                                stopX = event.getX() * 200;
                                stopY = event.getY() * 200;
                                if (!x_scroll_start) {
                                    if (Math.abs(stopX - startX) >= 300 && (Math.abs(stopX - startX) > Math.abs(stopY - startY)) && mSurfaceView != null) {
                                        x_scroll_start = true;
                                    }
                                }
                                if (x_scroll_start) {
                                    new_pos = (long) Math.min(mPlayer.getDuration(), Math.max(0, start_pos + stopX - startX));
                                    // 右快
                                    if (stopX > fStartX) {
                                        if (fl_right != null && mSurfaceView != null) {
                                            fl_right.setVisibility(View.GONE);
                                            fl_left.setVisibility(View.INVISIBLE);
                                            tv_right.setText(stringForTime((int) (new_pos)) + "/" + stringForTime((int) (mPlayer.getDuration())));
                                        }
                                    } else {
                                        if (fl_left != null && mSurfaceView != null) {
                                            fl_left.setVisibility(View.GONE);
                                            fl_right.setVisibility(View.INVISIBLE);
                                            tv_left.setText(stringForTime((int) (new_pos)) + "/" + stringForTime((int) (mPlayer.getDuration())));
                                        }
                                    }
                                    showMediaController();
                                }
                                fStartX = event.getX() * 200;
                            } else if (!BaseConstants.isVerticalFull || BaseConstants.isFullScreen && Math.abs(dy) > 10) {
                                int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                                dy *= 0.001f;
                                //从左到右为屏幕内横坐标值依次变大
                                if (x > screenWidth / 2) {
                                    changeVolumeSlide(-dy);
                                } else {
                                    changeBrightnessSlide(-dy);
                                }
                            }

                            mLastMotionX = x;
                            mLastMotionY = y;
                        }
                        break;
                } // switch(action)
            }
                return true;
            }//end onTouch
        }
}
