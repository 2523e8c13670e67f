package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.CustomToast;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.AnimationUtils;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.NoFastClickUtils;
import com.jalnorio.wtyvideoplayerkit.widget.AnimationWindow;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import com.whatyplugin.base.utils.DensityUtil;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class AliFragmentVertical extends BaseVerticalFragment
        implements View.OnLayoutChangeListener, View.OnClickListener, MCTimeInterface, SaveRecordInterface,
        OrientationHelper.OnOrientationChangeListener, TCInputTextMsgDialog.OnTextSendListener, Handler.Callback,
        SoftKeyboardStateHelper.SoftKeyboardStateListener {
    protected boolean mDragging;
    //保存当前被seek到的时间位置
    public long mCurrentPosition;
    protected SurfaceView mSurfaceView;
    public int mPlayerState = 0;
    MCSectionModel mcSectionModel;
    private static boolean screenIsLock = false;
    private List<Map<String, String>> qualityListData;
    private AnimationWindow menu_window;
    private AnimationWindow menu_definition_window;
    private static TextView mNetwork_speed;
    private SeekToHandler mSeekToHandler;
    private float mLastMotionX;
    private float mLastMotionY;
    private int pendingPosition = -1;
    private View rl_file;
    public NoWifiCallBack callBack;
    private int mAutoQualityPosition = -1;
    boolean isShowDialog_delay = false;
    private int threshHold = 54;
    private String seekTime;
    public SetStartTime setStartTime;
    protected boolean isTouchMoving;
    private int mProgressWidth;
    private long exitTime = 0;
    protected ControlHandler mHandler;
    protected AliPlayer mPlayer;

    /**
     * 播放控制相关的消息处理，持有弱引用以免泄漏
     */
    private static class ControlHandler extends Handler {
        private final WeakReference activityRef;

        ControlHandler(AliFragmentVertical p) {
            super();
            activityRef = new WeakReference(p);
        }

        @Override
        public void handleMessage(Message msg) {

            AliFragmentVertical p = (AliFragmentVertical) activityRef.get();
            if (this.activityRef.get() != null) {
                long pos;
                switch (msg.what) {

                    case 1:
                        p.updateBufferingUI();
                        if (p.mDownloadSpeed != null && p.mLoadingView != null
                                && p.mLoadingView.getVisibility() == View.VISIBLE && p.mPlayer != null
                                && p.mPlayerState == 2) {
                            sendEmptyMessageDelayed(1, 1000);
                            break;
                        }
                        removeMessages(1);
                        break;
                    case 2:
                        pos = p.setProgress_();
                        if (!p.mDragging && p.rlFsBottomControl != null && p.rlFsBottomControl.getVisibility() == View.VISIBLE || BaseConstants.isInPip) {
                            msg = obtainMessage(2);
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                        break;
                    case 3:
                        if (p.getActivity() != null) {
                            p.hideMediaController_();
                        }
                        if (p.menu_window != null) {
                            p.menu_window.dismiss();
                        }
                        if (p.menu_definition_window != null) {
                            p.menu_definition_window.dismiss();
                        }
                        break;
                    case 4:
                        if (p.getActivity() != null) {
                            if (p.rl_pip_control != null && p.rl_pip_control.getVisibility() == View.VISIBLE) {
                                p.rl_pip_control.setVisibility(View.GONE);
                            }
                            PIPWindowManager.getInstance().getIvReturn().setVisibility(View.GONE);
                            PIPWindowManager.getInstance().getIvClose().setVisibility(View.GONE);

                        }
                        if (p.menu_window != null) {
                            p.menu_window.dismiss();
                        }
                        if (p.menu_definition_window != null) {
                            p.menu_definition_window.dismiss();
                        }
                        break;
                    case 13:
                        p.isShowDialog_delay = false;
                        break;
                    case 10:
                        p.setCompleteProgressUI();
                        if (p.isFullScreen_()) {
                            p.flPlayNext.setVisibility(View.VISIBLE);
                            p.tvFullNext.setVisibility(View.VISIBLE);
                            p.ivPlayNext.setImageResource(R.mipmap.verticalvideo_nonext);
                            p.flPlayNext.setOnClickListener(null);
                            p.tvFullNext.setText("最后一节");
                            p.tvFullNext.setTextColor(p.getResources().getColor(R.color.video_no_next));

                        } else {
                            p.ivPlayNext.setImageResource(R.mipmap.verticalvideo_last_replay);
                            p.rlPlayNext.setOnClickListener(p);
                        }
                        p.progressBarView.setVisibility(View.GONE);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) p.ivPlayNext.getLayoutParams();
                        layoutParams.width = AppUtils.dp2px(BaseConstants.mainActivity, 72F);
                        layoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 72F);
                        p.ivPlayNext.setLayoutParams(layoutParams);
                        p.ibBigplay.setVisibility(View.GONE);
                        break;
                    case 8:
                        if (p.getType().equals("audio") && p.mPlayerState == 4 || p.mPlayerState == 6) {
                            if (p.ivAudioEllipse != null) {
                                p.ivAudioEllipse.pauseAnimation();
                                p.ivAudioEllipse.performClick();
                            }
                        }
                        break;
                    case 101010:
                        String speedText = (String) msg.obj;
                        if (mNetwork_speed != null) {
                            mNetwork_speed.setText(speedText);
                        }
                        break;
                    case 6:
                        videoNoticeAdapter.removeNotice(0);
                        break;
                    case 5:
                        isShowLockNotice = false;
                        rvNotices.bringToFront();
                        int i = DensityUtil.px2dip(BaseConstants.mainActivity, rvNotices.getLayoutManager().getHeight());
                        if (i < 50) {
                            AnimationUtils.translateAnimation(rvNotices, (float) 0.05, (float) -1.1);
                        }
                        sendEmptyMessageDelayed(6, 500);
                        break;
                    case 12:
                        if (p.mcSectionModel != null) {
                            p.tvName.setText(p.mcSectionModel.getName());
                            p.tvChapter.setText(p.mcSectionModel.getSectionName());
                        }
                        break;

                    case 7:
                        if (p == null || p.qualityListData == null) {
                            return;
                        }
                        if ((SharedPreferencesUtil.getStringData(BaseConstants.mainActivity, "currentDefination", "DEFINITION").equals("自动"))) {
                            //自动清晰度时依次切换到下一个清晰度
                            if (p.mAutoQualityPosition == -1) {
                                p.mAutoQualityPosition = 0;
                            } else {
                                p.mAutoQualityPosition++;
                            }
                            if (p.mAutoQualityPosition < p.qualityListData.size() - 1) {
                                p.setmQuality(0, p.qualityListData.get(p.mAutoQualityPosition).get("DEFINITION"), true);
                            }
                        } else {
                            p.addNotice(BaseConstants.mainActivity.getResources().getString(R.string.notices_loading_begin), false);
                        }
                        break;
                    case 9:
                        if (p.danmakuView != null) {
                            p.danmakuView.pause();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public interface FullScreenHandlerTitle {
        void toggleFullScreen();

        void toggleFullScreen_();

        void toggleToVertical_();

        void configurationChangedFullScreen();

        boolean isFullScreen_();
    }

    public interface CallPosition {
        void call_position(int position);
    }


    public interface CallPositionRush {
        void call_positionRush(int position);
    }

    public interface GoneWaterMark {
        void goneWater(boolean isStart);
    }

    public interface buyStatus {
        void buy();
    }

    public interface JalnorioAliVideoRecordListener {
        // 自定义记录接口
        void saveRecord();

    }

    public interface ControllerViewHideShowListener {
        void onHideMediaController();

        void onShowMediaController();
    }

    public interface SetStartTime {
        void setStartTime(String startTime);
    }

    /**
     * 视频区域的触摸手势：点击切换播放暂停或控制栏，横向拖动快进快退，纵向滑动调节音量和亮度
     */
    class TouchGestureListener implements View.OnTouchListener {
        long downPosition;
        boolean moved = false;
        float downX;
        float downY;
        float startX, startY, fStartX;
        float stopX, stopY;
        long new_pos, start_pos;
        boolean x_scroll_start = false;

        TouchGestureListener(AliFragmentVertical fragment) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //当前触点坐标
            float x = event.getX();
            float y = event.getY();
            if (BaseConstants.isInPip) {
                return false;
            }
            LogUtil.d("======onTouch====x + y", x + "---------" + y);
            if (mPlayer == null) {
                return true;
            }
            switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    if (BaseConstants.isShowCompletionProgress) {
                        return true;
                    }
                    //弹出了笔记功能的时候，点击视频界面，键盘收起
                    if (BaseConstants.isShowCommentPopup) {
                        //当点击键盘以外的位置时，应该是键盘消失，此时BaseConstants.isShowCommentPopup设为false
                        if ((int) event.getY() < (int) (getResources().getDisplayMetrics().heightPixels * 0.7)) {
                            likeStatus.closeComment();
                            BaseConstants.isShowCommentPopup = false;
                        }
                        return true;
                    }
                    hideSoftAndGoneBarrageInput();
                    int x1 = (int) event.getX();
                    int y1 = (int) event.getY();
                    LogUtil.d("====onTouch====X + Y", x1 + "---------" + y1);
                    mLastMotionX = x1;
                    mLastMotionY = y1;
                    //保存当前最大值。
                    if (mCurrentPosition >= BaseConstants.LargestTime) {
                        BaseConstants.LargestTime = mCurrentPosition;
                    }
                    if (isFastDoubleClick() && rl_tobuy != null && rl_tobuy.getVisibility() != View.VISIBLE) {
                        if (verticalVideoItemModel != null && (verticalVideoItemModel.getFileVideoStatus().equals("1"))) {
                            if (rl_file != null && rl_file.getVisibility() != View.GONE) {
                                return true;
                            }
                        }
                        /**
                         * 禁止点击学习，功能是禁止播放视频
                         * */
                        if (verticalVideoItemModel != null && verticalVideoItemModel.isProhibitLearn()) {
                            return true;
                        }
                        if (mPlayer != null) {
                            if (!screenIsLock) {
                                if (callBack != null) {
                                    callBack.nowifi();
                                }
                                if (mPlayerState == 3) {
                                    mPlayerState = 4;
                                    BaseConstants.isPaused = true;
                                    mPlayer.pause();
                                    if (danmakuView != null) {
                                        danmakuView.pause();
                                    }

                                    changeLayout(true);
                                } else {
                                    mPlayerState = 3;
                                    BaseConstants.isPaused = false;
                                    mPlayer.start();
                                    if (danmakuView != null) {
                                        danmakuView.resume();
                                    }
                                    changeLayout(false);
                                }
                                updatePause_OR_Play();
                                showMediaController();
                                return true;
                            }
                        }
                    } else {
                        if (!NoFastClickUtils.noFastClick()) {
                            return true;
                        }
                        if (rlFsTopControl != null && mPlayer != null) {
                            if (rlFsTopControl.getVisibility() == View.VISIBLE) {
                                hideMediaController_();
                            } else {
                                showMediaController();
                            }
                        }
                    }
                    // 保存按下时的坐标和位置
                    exitTime = System.currentTimeMillis();
                    fStartX = event.getX() * 200;
                    startX = event.getX() * 200;
                    startY = event.getY() * 200;
                    start_pos = mCurrentPosition;
                    x_scroll_start = false;
                    downX = event.getX() * 200;
                    downY = event.getY() * 200;
                    downPosition = mCurrentPosition;
                    moved = false;
                    break;
                case android.view.MotionEvent.ACTION_MOVE:
                    if (screenIsLock) {//锁屏后屏幕锁住，此处应该不能移动
                        break;
                    }
                    if (BaseConstants.isShowCompletionProgress) {
                        return true;
                    }
                    //判断是左右滑动还是上下滑动
                    float deltaX = x - mLastMotionX;
                    float deltaY = y - mLastMotionY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    boolean flag = false;

                    if (absDeltaX > threshHold && absDeltaY > threshHold) {
                        if (absDeltaX < absDeltaY) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    } else if (absDeltaX < threshHold && absDeltaY > threshHold) {
                        flag = true;
                    } else if (absDeltaX > threshHold && absDeltaY < threshHold) {
                        flag = false;
                    } else {
                        break;
                    }
                    if (!flag) {
                        if (BaseConstants.isVerticalFull && !BaseConstants.isFullScreen) {
                            return true;
                        }
                        isTouchMoving = true;
                        //说明此时是在做横向移动
                        stopX = event.getX() * 200;
                        stopY = event.getY() * 200;
                        if (!x_scroll_start && Math.abs(stopX - startX) >= 300 && Math.abs(stopX - startX) > Math.abs(stopY - startY) && mSurfaceView != null) {
                            x_scroll_start = true;
                        }
                        if (x_scroll_start) {
                            long max = mPlayer.getDuration();
                            new_pos = (long) Math.min(max, Math.max(0.0F, start_pos + stopX - startX));
                            if ((stopX - fStartX) > 0) {//快进
                                if (rl_right != null && mSurfaceView != null) {
                                    rl_right.setVisibility(View.VISIBLE);
                                    rl_left.setVisibility(View.INVISIBLE);
                                }
                            } else {//后退
                                if (rl_left != null && mSurfaceView != null) {
                                    rl_left.setVisibility(View.VISIBLE);
                                    rl_right.setVisibility(View.INVISIBLE);
                                }
                            }
                            showMediaController();
                        }
                        fStartX = event.getX() * 200;
                    } else if (!BaseConstants.isVerticalFull || BaseConstants.isFullScreen && Math.abs(deltaY) > 10) {
                        Display dm = getActivity().getWindowManager().getDefaultDisplay();
                        int windowWidth = dm.getWidth();

                        //上下滑动
                        float percent = deltaY * 0.001f;
                        if (x > windowWidth / 2) {
                            changeVolumeSlide(-percent);
                        } else {
                            changeBrightnessSlide(-percent);
                        }
                    }
                    mLastMotionX = x;
                    mLastMotionY = y;
                    break;
                case android.view.MotionEvent.ACTION_UP:
                    isTouchMoving = false;
                    hideAutoImage();
                    mLastMotionX = 0;
                    mLastMotionY = 0;

                    stopX = event.getX() * 200;
                    stopY = event.getY() * 200;

                    if (mProgressWidth != 0 && mProgressWidth != mProgress.getWidth() || isShowDialog_delay) {
                        if (rl_left != null || rl_right != null) {
                            rl_left.setVisibility(View.INVISIBLE);
                            rl_right.setVisibility(View.INVISIBLE);
                        }
                        isShowDialog_delay = false;
                        if (mHandler != null) {
                            mHandler.removeMessages(13);
                        }
                        break;
                    }

                    if (x_scroll_start && Math.abs(stopX - startX) >= 1000) {
                        long max = mPlayer.getDuration();
                        new_pos = (long) Math.min(max, Math.max(0.0F, start_pos + stopX - startX));
                        if (!BaseConstants.dragControl) {
                            if (new_pos >= BaseConstants.LargestTime && !BaseConstants.isDownloadScreen) {
                                seekTo_((int) BaseConstants.LargestTime);
                                if (rl_left != null || rl_right != null) {
                                    rl_left.setVisibility(View.INVISIBLE);
                                    rl_right.setVisibility(View.INVISIBLE);
                                }

                                if (isFullScreen_()) {
                                    CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", true);
                                } else {
                                    CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", false);
                                }
                                return false;
                            }
                        }
                        seekTo_((int) new_pos);
                        seekTime = String.valueOf(new_pos / 1000L);
                        if (setStartTime != null) {
                            setStartTime.setStartTime(seekTime);
                        }
                        if (mSeekToHandler != null) {
                            mSeekToHandler.afterSeekTo((int) new_pos);
                        }

                    }


                    if (rl_left != null || rl_right != null) {
                        rl_left.setVisibility(View.INVISIBLE);
                        rl_right.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            return true;
        }
    }

}
