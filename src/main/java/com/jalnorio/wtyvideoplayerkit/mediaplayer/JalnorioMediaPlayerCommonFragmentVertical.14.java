package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Fragment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.CustomToast;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.common.Constant;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.SFPMediaLineModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements OrientationHelper.OnOrientationChangeListener, View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private SFPbtnOnClickListener sfpbtnOnClickListener;

    public int mPlayerState = 0;

    private JalnorioMediaPlayerView.JalnorioMediaPlayerViewListener playerViewListener;

    private JalnorioMediaPlayerView mPlayerView;

    public View mRlCommon_top;

    private boolean mIsBig;

    private boolean mDragging;

    private SeekBar.OnSeekBarChangeListener mSeekListener;

    private ImageView mIvThumbs;

    private ImageView mIvChapter;

    private RelativeLayout rlBarrage;

    private ImageView mIvMini_screen;

    private TextView mTvRatio;

    private TextView mTvResolution;

    private SeekToHandler mSeekToHandler;

    private TextView mCurrentTime;

    private TextView mCurrentTimeFull;

    private TextView mEndTimeFull;

    private TextView mSeekInfo;

    private AnnProgress progressPaint;

    private MessageHandler mHandler ;

    private boolean isFullScreen;//是否全屏

    protected boolean isTouchMoving;

    private JalnorioMediaPlayerCommonFragmentVertical bindVideo;
    /**
     * 拖动结束后的时间
     */
    private String seekTime;

    private LinearLayout lin_seek_parent;
    private LinearLayout llFsRightControl;
    private RelativeLayout fl_left,fl_right;
    private TextView tv_seek_currentTime,tv_seek_totalTime;
    private boolean onSeekcomplte;

    private SpannableFoldTextView tvName;//非全屏状态下的标题
    private SpannableFoldTextView tvChapter;//非全屏状态下的摘要

    private SFPSaveRecordInterface saveRecordInterface;

    boolean isFromUser;

    private void initEvents() {
        initPlayerListener();
        mSeekListener = new SeekBar.OnSeekBarChangeListener() {
            float progressFromuser = 0;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressFromuser = seekBar.getProgress();
                if (lin_seek_parent != null && llFsRightControl != null && tvName != null && tvChapter != null && rlBarrage != null && mTvRatio != null && mTvResolution != null && BaseConstants.isVerticalFull &&!isFullScreen()){
                    lin_seek_parent.setVisibility(View.VISIBLE);
                    tvName.setCustomVisibility(View.INVISIBLE);
                    tvChapter.setCustomVisibility(View.INVISIBLE);
                    rlBarrage.setVisibility(View.INVISIBLE);
                    mTvRatio.setVisibility(View.INVISIBLE);
                    mTvResolution.setVisibility(View.INVISIBLE);
                    llFsRightControl.setVisibility(View.INVISIBLE);
                }
                changeLayout(true);

                if (mPlayerView.getCurrentPosition() >= BaseConstants.LargestTime){
                    BaseConstants.LargestTime = mPlayerView.getCurrentPosition();
                }

                onSeekcomplte = false;

                showMediaController();
                mDragging = true;
                //拖动期间移除待处理的消息
                if (mHandler != null)
                    mHandler.removeMessages(2);
                if (mSeekInfo != null)
                    mSeekInfo.setVisibility(View.VISIBLE);
                if (saveRecordInterface != null) {
                    saveRecordInterface.trackSeekBar(seekBar, mPlayerView.getDuration());
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isFullScreen()) {
                    progressPaint.setBarWidth(seekBar.getWidth());
                } else {
                    progressPaint.setBarWidth(seekBar.getWidth());
                }
                long duration = mPlayerView.getDuration();
                if (duration <= 0 && getBindVideo() != null){
                    duration = getBindVideo().mPlayerView.getDuration();
                }
                long newposition = (duration * seekBar.getProgress()) / 1000L;
                if (mCurrentTime != null)
                    mCurrentTime.setText(stringForTime((int) newposition));
                if (mCurrentTime != null && getBindVideo() != null){
                    getBindVideo().mCurrentTime.setText(stringForTime((int) newposition));
                }

                SFPMediaLineModel sfpMediaLineModel = new SFPMediaLineModel();
                if (fromUser) {
                    isFromUser = true;
                }
                if (bindVideo != null) {
                    bindVideo.setFromUser(isFromUser);
                }
                if (isFromUser) {
                    if (seekBar.getProgress() > progressFromuser) {
                        if (isFullScreen()) {
                            if (mIsBig) {
                                fl_left.setVisibility(View.INVISIBLE);
                                fl_right.setVisibility(View.VISIBLE);
                            } else {
                                fl_left.setVisibility(View.INVISIBLE);
                                fl_right.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        if (isFullScreen()) {
                            if (mIsBig) {
                                fl_left.setVisibility(View.VISIBLE);
                                fl_right.setVisibility(View.INVISIBLE);
                            } else {
                                fl_left.setVisibility(View.INVISIBLE);
                                fl_right.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    showMediaController();
                } else {
                    //记录非用户拖动产生的播放区间
                    if ((seekTime != null) && !isTouchMoving) {
                        if (onSeekcomplte){
                            sfpMediaLineModel.startIndex = Long.parseLong(seekTime) * 1000L;
                            sfpMediaLineModel.endIndex = Long.parseLong(seekTime) * 1000L;
                        }else {
                            sfpMediaLineModel.startIndex = Long.parseLong(seekTime) * 1000L;
                            sfpMediaLineModel.endIndex = newposition;
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onSeekcomplte = false;
                            }
                        }, 2000);

                        sfpMediaLineModel.duration = duration;
                        if (sfpMediaLineModel.startIndex < sfpMediaLineModel.endIndex) {
                            progressPaint.sfpDrawRecordList.add(sfpMediaLineModel);
                            progressPaint.update();
                            if (getBindVideo() != null){
                                getBindVideo().progressPaint.sfpDrawRecordList.add(sfpMediaLineModel);
                                getBindVideo().progressPaint.update();
                            }
                        }
                    }
                }
                if (saveRecordInterface != null && !isTouchMoving)
                    saveRecordInterface.progressChanged(seekBar, mPlayerView.getDuration(), fromUser);
                if (mCurrentTime != null)
                    mCurrentTime.setText(stringForTime((int) newposition));
                if (mCurrentTime != null && getBindVideo() != null){
                    getBindVideo().mCurrentTime.setText(stringForTime((int) newposition));
                }
                if (tv_seek_currentTime != null) {
                    tv_seek_currentTime.setText(stringForTime((int) newposition));
                }
                if (tv_seek_totalTime != null) {
                    tv_seek_totalTime.setText(stringForTime((int) duration));
                }
                if (mCurrentTimeFull != null) {
                    mCurrentTimeFull.setText(stringForTime((int) newposition));
                }
                if (mEndTimeFull != null)
                    mEndTimeFull.setText(stringForTime((int) duration));
                if (getBindVideo() != null && mEndTimeFull != null){
                    getBindVideo().mEndTimeFull.setText(stringForTime((int) duration));
                }

                isFromUser = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (lin_seek_parent != null && llFsRightControl != null && tvName != null && tvChapter != null && rlBarrage != null && mTvRatio != null && mTvResolution != null && BaseConstants.isVerticalFull &&!isFullScreen()){
                    lin_seek_parent.setVisibility(View.GONE);
                    tvName.setCustomVisibility(View.VISIBLE);
                    tvChapter.setCustomVisibility(View.VISIBLE);
                    rlBarrage.setVisibility(View.VISIBLE);
                    mTvRatio.setVisibility(View.VISIBLE);
                    mTvResolution.setVisibility(View.VISIBLE);
                    llFsRightControl.setVisibility(View.VISIBLE);
                }
                changeLayout(false);

                if (mHandler != null)
                    mHandler.removeMessages(2);
                mDragging = false;
                long duration = mPlayerView.getDuration();
                if (duration <= 0 && getBindVideo() != null){
                    duration = getBindVideo().mPlayerView.getDuration();
                }
                long newposition = (duration * seekBar.getProgress()) / 1000L;
                //增加播放器拖拽到最大播放进度后停留在播放最大进度的功能
                if (!BaseConstants.dragControl && newposition >= BaseConstants.LargestTime){
                    BaseConstants.setNewStartTime = true;
                    seekTo((int) BaseConstants.LargestTime);
                    hideMediaController();//隐藏
                    newposition = BaseConstants.LargestTime;
                    if (isFullScreen()){
                        CustomToast.INSTANCE.showToastForVertical(getActivity(),"\u5f53\u524d\u89c6\u9891\u4e0d\u5141\u8bb8\u62d6\u52a8\u5466~",true);
                    }else {
                        CustomToast.INSTANCE.showToastForVertical(getActivity(),"\u5f53\u524d\u89c6\u9891\u4e0d\u5141\u8bb8\u62d6\u52a8\u5466~",false);
                    }

                }else {
                    BaseConstants.setNewStartTime = false;
                    BaseConstants.isPaused = false;
                    seekTo((int) newposition);
                    //暂停的时候手动点击拖动进度条，进度条拖动到指定位置播放。
                    if (mPlayerState == 4 || mPlayerState == 6){
                        mPlayerView.start();
                        getBindVideo().mPlayerView.start();
                        mPlayerState = 3;
                        getBindVideo().mPlayerState = 3;
                        mPlayerView.setPlayState(3);
                        getBindVideo().mPlayerView.setPlayState(3);

                        Constant.ZoomOp = false;
                    }
                }

                if (mSeekToHandler != null) {
                    mSeekToHandler.afterSeekTo((int) newposition);
                }
                if (bindVideo != null) {
                    bindVideo.seekTo((int) newposition);
                }
                if (mSeekInfo != null)
                    mSeekInfo.setVisibility(View.GONE);
                if (fl_left != null && fl_right != null) {
                    fl_left.setVisibility(View.GONE);
                    fl_right.setVisibility(View.GONE);
                }

                //回调停止拖动进度条 接口
                if (saveRecordInterface != null) {
                    saveRecordInterface.afterTrackSeekbar(seekBar, mPlayerView.getDuration());
                }

                //拖动开始时间
                seekTime = String.valueOf(newposition / 1000L);
                if (bindVideo != null) {
                    bindVideo.setSeekTime(seekTime);
                }
                SFPMediaLineModel model = new SFPMediaLineModel(newposition, newposition, duration);
                progressPaint.sfpDrawRecordList.add(model);
                progressPaint.update();


                updatePausePlay();
                if (bindVideo != null)
                    bindVideo.updatePausePlay();
            }
        };

        if (mRlCommon_top != null) {
            mRlCommon_top.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    showMediaController();
                    return true;
                }
            });
        }


        //画中画点击事件
        if (mIvMini_screen != null) {
            mIvMini_screen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bindVideo.getView().getVisibility() != View.VISIBLE) {
                        bindVideo.getView().setVisibility(View.VISIBLE);
                        bindVideo.getVideoView().getCurrentView().setVisibility(View.VISIBLE);
                    } else {
                        bindVideo.getView().setVisibility(View.GONE);
                        bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        //点赞点击事件
        if (mIvThumbs != null) {
            mIvThumbs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sfpbtnOnClickListener != null && isFullScreen()) {
                        sfpbtnOnClickListener.showThumbs(isFullScreen());
                    }
                }
            });
        }
        //章节点击事件
        if (mIvChapter != null) {
            mIvChapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sfpbtnOnClickListener != null && isFullScreen()) {
                        sfpbtnOnClickListener.showChapter(isFullScreen());
                    }
                }
            });
        }
        //视频监听
        mPlayerView.setPlayerViewListener(playerViewListener);
    }
}
