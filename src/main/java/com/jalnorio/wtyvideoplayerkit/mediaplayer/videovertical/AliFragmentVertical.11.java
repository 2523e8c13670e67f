package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.aliyun.player.AliPlayer;
import com.aliyun.subtitle.SubtitleView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.TimeFormatUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.SystemUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ToastUtils;
import com.whatyplugin.base.utils.DensityUtil;

public class AliFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener,
    View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener,
    TCInputTextMsgDialog.OnTextSendListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private boolean mIsOpenBarrage = true;// 是否打开弹幕
    public int mPlayerState = 0;
    protected AliPlayer mPlayer;
    protected Handler mCompleteCircleProgressHandler;
    private int mCompleteCircleProgress = 0;
    MCSectionModel mcSectionModel;
    protected ImageButton mFullScreen; // 放大缩小的按钮
    protected ControlHandler mHandler;
    AliPlayComplete complete;
    private View.OnTouchListener mOnTouchListener;
    private String seekTime;
    private SubtitleView aliSubtitleView;

    public void addPlayedHeadVideoNotice(){
        if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
            if (BaseConstants.hasVideoHead) {
                ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文~");
            }
        } else if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
            ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
        } else {
            if (getCurrentPosition() == 0) {
                addNotice("已为您自动跳过片头, ", true);
            }
        }
        if (!TextUtils.isEmpty(seekTime)) {
            if (Integer.parseInt(seekTime) != 0) {
                addNotice(getString(R.string.notices_history_location) +
                        TimeFormatUtils.convertSecToTimeString(Integer.parseInt(seekTime)), false);
            }
        }

        if (SystemUtils.isOpenStreamVolume(BaseConstants.mainActivity)) {
            addNotice("当前处于静音状态", false);
        }
    }
    public void setFullChapterClickToChangeLayout(){
        BaseConstants.isFullScreen = true;
        tv_section_name.setVisibility(View.VISIBLE);
        if(mcSectionModel != null && !TextUtils.isEmpty(mcSectionModel.getName()))
            tv_section_name.setText(mcSectionModel.getName());
        mLock_screen.setVisibility(View.GONE);
        rlFsTopControl.setVisibility(View.VISIBLE);
        rl_fs_rightcontrol.setVisibility(View.VISIBLE);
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
        RelativeLayout.LayoutParams llButtonLayoutParams = (RelativeLayout.LayoutParams) llFsRightControl.getLayoutParams();
        llButtonLayoutParams.setMargins(0,0, AppUtils.dp2px(getActivity(), 16F), 0);
        llFsRightControl.setLayoutParams(llButtonLayoutParams);
        likeButton.setVisibility(View.GONE);
        ibComment.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        if (mType.equals("video")) {
            if (aliSubtitleView != null) {
                aliSubtitleView.setGravity(Gravity.BOTTOM);
                aliSubtitleView.setPadding(0, 0, 0, 30);
            }
        }

        setRlFullPlayParams();
        if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
            RelativeLayout.LayoutParams layoutParams1 =
                    (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60F));
            rl_tryWatch.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams notices_layoutParams =
                    (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
            notices_layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 100F));
            rlNotices.setLayoutParams(notices_layoutParams);
        } else {
            rl_tryWatch.setVisibility(View.GONE);
            RelativeLayout.LayoutParams notices_layoutParams =
                    (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
            notices_layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60F));
            rlNotices.setLayoutParams(notices_layoutParams);
        }
    }
    public void setVerticalVideoView() {
        if (isFullScreen_()) {
            if (danmakuView != null) {
                danmakuView.setVisibility(View.VISIBLE);
            }
            setFullChapterClickToChangeLayout();
        } else if (BaseConstants.isVerticalFull) {
            tv_section_name.setVisibility(View.GONE);
            likeButton.setVisibility(View.VISIBLE);
            ibComment.setVisibility(View.VISIBLE);
            tvComment.setVisibility(View.VISIBLE);
            rlFsTopControl.setVisibility(View.VISIBLE);
            rl_fs_rightcontrol.setVisibility(View.VISIBLE);
            rlFsBottomControl.setVisibility(View.VISIBLE);
            mTvRatio.setVisibility(View.VISIBLE);
            rlBarrage.setVisibility(View.VISIBLE);
            mFullScreen.setVisibility(View.INVISIBLE);
            mPlayPauseButton.setVisibility(View.GONE);
            tvName.setCustomVisibility(View.VISIBLE);
            tvChapter.setCustomVisibility(View.VISIBLE);
            ibShowchaper.setVisibility(View.VISIBLE);
            if(BaseConstants.signStatus){
                ibSignframe.setVisibility(View.VISIBLE);
            }else {
                ibSignframe.setVisibility(View.GONE);
            }

            if (danmakuView != null) {
                if (mIsOpenBarrage) {
                    danmakuView.setVisibility(View.VISIBLE);
                } else {
                    danmakuView.setVisibility(View.GONE);
                }
            }
            setRlFullPlay();
            if (mType.equals("video")) {
                mTvResolution.setVisibility(View.VISIBLE);
            } else {
                mTvResolution.setVisibility(View.GONE);
                ibScreenShot.setVisibility(View.GONE);
                RelativeLayout.LayoutParams rlTvResolution = (RelativeLayout.LayoutParams) mTvRatio.getLayoutParams();
                rlTvResolution.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mTvRatio.setLayoutParams(rlTvResolution);
                if (ivAudioEllipse != null) {
                    ivAudioEllipse.setOnTouchListener(mOnTouchListener);
                }
            }

            if(BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                RelativeLayout.LayoutParams layoutParams1 =
                        (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                if(isFullScreen_()){
                    layoutParams1.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,80F));
                }else{
                    layoutParams1.setMargins(0,0,0, DensityUtil.dip2px(BaseConstants.mainActivity,200F));
                }
                rl_tryWatch.setLayoutParams(layoutParams1);
                RelativeLayout.LayoutParams notices_layoutParams =
                        (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                if(isFullScreen_()){
                    notices_layoutParams.setMargins(4,0,0, DensityUtil.dip2px(BaseConstants.mainActivity,120F));
                }else{
                    notices_layoutParams.setMargins(4,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,230F));
                }
                rlNotices.setLayoutParams(notices_layoutParams);
            }else{
                rl_tryWatch.setVisibility(View.GONE);
                RelativeLayout.LayoutParams notices_layoutParams =
                        (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                if(isFullScreen_()){
                    notices_layoutParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,120F));
                }else{
                    notices_layoutParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,220F));
                }
                rlNotices.setLayoutParams(notices_layoutParams);
            }

            if (danmakuView != null) {
                RelativeLayout.LayoutParams danmakuView_layoutParams = (RelativeLayout.LayoutParams) danmakuView.getLayoutParams();
                danmakuView_layoutParams.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity,100F), 0, 0);
                danmakuView.setLayoutParams(danmakuView_layoutParams);
            }

            if (canVisibilityTvFold) {
                tvFold.setVisibility(View.VISIBLE);
            }
            if(mHandler != null) mHandler.sendEmptyMessageDelayed(8, 500);
        } else {
            tv_section_name.setVisibility(View.GONE);
            mFullScreen.setVisibility(View.VISIBLE);
            rl_fs_rightcontrol.setVisibility(View.GONE);
            mTvResolution.setVisibility(View.GONE);
            mTvRatio.setVisibility(View.GONE);
            rlBarrage.setVisibility(View.GONE);
            tvName.setCustomVisibility(View.INVISIBLE);
            tvChapter.setCustomVisibility(View.INVISIBLE);
            mPlayPauseButton.setVisibility(View.VISIBLE);
            ibShowchaper.setVisibility(View.GONE);
            ibSignframe.setVisibility(View.GONE);
            rl_fullscreen_control.setVisibility(View.GONE);
            rl_fullplay.setVisibility(View.GONE);
            tvFold.setVisibility(View.GONE);
            tvFold.setText("展开");
            tvName.setNormalStatus();
            tvChapter.setNormalStatus();

            if (danmakuView != null) {
                danmakuView.setVisibility(View.GONE);
            }

            llSeektime.setVisibility(View.VISIBLE);

            if(BaseConstants.isTryWatch && !BaseConstants.userStatus){
                RelativeLayout.LayoutParams layoutParams1 =
                        (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                layoutParams1.setMargins(-2, 0, 0,
                        DensityUtil.dip2px(BaseConstants.mainActivity, 40F));
                rl_tryWatch.setLayoutParams(layoutParams1);
                RelativeLayout.LayoutParams notices_layoutParams =
                        (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                notices_layoutParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity, 75F));
                rlNotices.setLayoutParams(notices_layoutParams);
            }else {
                rl_tryWatch.setVisibility(View.GONE);
                RelativeLayout.LayoutParams notices_layoutParams =
                        (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                notices_layoutParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity, 50F));
                rlNotices.setLayoutParams(notices_layoutParams);
            }
            if (danmakuView != null) {
                RelativeLayout.LayoutParams danmakuView_layoutParams = (RelativeLayout.LayoutParams) danmakuView.getLayoutParams();
                danmakuView_layoutParams.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity,70F), 0, 0);
                danmakuView.setLayoutParams(danmakuView_layoutParams);
            }
        }

    }

    protected void setRlFullPlay() {
        if (rl_fs_rightcontrol.getVisibility() == View.GONE) return;
        if (mType.equals("video")) {
            if(!isFullScreen_() && BaseConstants.isVerticalFull){
                if (isVerticalVideo()) {
                    rl_fullplay.setVisibility(View.GONE);
                } else {
                    rl_fullplay.setVisibility(View.VISIBLE);
                }
            }else if(isFullScreen_()){
                rl_fullplay.setVisibility(View.VISIBLE);
            }
        } else {
            if(!BaseConstants.isVerticalFull && !isFullScreen_()){
                rl_fullplay.setVisibility(View.GONE);
            }else {
                rl_fullplay.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface SeekToHandler{
        void afterSeekTo(int current);
    }

    public interface AliPlayComplete {
        void complete(long currentTime, long totalTime, boolean isRecord);

        void allComplete(long currentTime,long totalTime);

        void skip(int skipType,int nextVideoType);

        /***
         * 暂停视频播放回调时
         */
        void pause();

        /***
         * 核心播放异常
         */
        void error();
        /***
         * 视频播放器准备好
         */
        void prepared(boolean isRecord);

        /***
         * 视频播放器播放的时候回调
         */
        void play();

        /***
         * 当完成回调时
         * */
        void completeStatusOnly();
    }

    private void replayCurrentVideo() {
        BaseConstants.isShowCompletionProgress = false;
        if(mCompleteCircleProgressHandler != null)
            mCompleteCircleProgressHandler.removeMessages(1);
        mCompleteCircleProgress = 0;
        if (getType().equals("audio") && ivAudioEllipse != null) {
            ivAudioEllipse.playAnimation();
        }
        seekTime = "0";
        mPlayer.seekTo(0);
        if (danmakuView != null) {
            danmakuView.seekTo((long) 0);
        }
        mPlayer.start();
        mPlayerState = 3;
        rlCompletion.setVisibility(View.GONE);
        rlPlayNext.setVisibility(View.GONE);
    }

    public int getVideoHeight() {
        if (mPlayer != null) {
            if (mVideoHeight == 0)
                mVideoHeight = (int) mPlayer.getVideoHeight();
            return mVideoHeight;
        } else {
            return 0;
        }
    }

    public int getVideoWidth() {
        if (mPlayer != null) {
            if (mVideoWidth == 0)
                mVideoWidth = (int) mPlayer.getVideoWidth();
            return mVideoWidth;
        } else {
            return 0;
        }
    }

    public boolean isVerticalVideo() {
        float with = getVideoWidth();
        float height = getVideoHeight();
        float size = with / height;
        if (size == 0 || Double.isNaN(size)) return false;
        BaseConstants.isVerticalVideo = size < 1.0F;
        return size < 1.0F;
    }

    @Override
    public void trackSeekBar(SeekBar seekBar, long time) {

    }

    @Override
    public void progressChanged(SeekBar seekBar, long time, boolean fromUser) {

    }

    @Override
    public void afterTrackSeekbar(SeekBar trackTime, long time) {
    }

    @Override
    public void getTimeTotal(long time) {

    }

    @Override
    public void getJsonTimeTotal(long time) {

    }

    @Override
    public void getSFPTimeTotal(long time) {

    }

    public void showCompleteProgressUI(){
        if(BaseConstants.isDirectoryFail) return;
        if(BaseConstants.isShowCommentPopup) {
            if(likeStatus != null) likeStatus.closeComment();
            BaseConstants.isShowCommentPopup = false;
        }
        if(videoNoticeAdapter != null) videoNoticeAdapter.removeAllNotice();
        if(danmakuView != null) danmakuView.pause();
        BaseConstants.isShowCompletionProgress = true;
        if(BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1){
            setCompleteProgressUI();
            ivPlayNext.setImageResource(R.mipmap.playnext);
            FrameLayout.LayoutParams ivPlayNextLayoutParams = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
            ivPlayNextLayoutParams.width = AppUtils.dp2px(BaseConstants.mainActivity, 31F);
            ivPlayNextLayoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 27F);
            ivPlayNext.setLayoutParams(ivPlayNextLayoutParams);
            initCircleProgress();
        }else {
            if(mHandler != null) mHandler.sendEmptyMessageDelayed(10, 100);
        }
    }

    public void updatePausedOrPlay() {

    }

    public void updateFullScreen_(){

    }


    @Override
    public void onSoftKeyboardOpened(int keyboardHeight){

    }


    interface NoWifiCallBack {
        void nowifi();
    }

    class rootViewAd implements View.OnTouchListener {
        rootViewAd(AliFragmentVertical fragment) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(BaseConstants.isInPip) return false;
            if(mPlayer != null){
                if(BaseConstants.isShowCommentPopup){
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        int y = (int) event.getY();
                        if(y < (int)(getResources().getDisplayMetrics().heightPixels * 0.7)){
                            likeStatus.closeComment();
                            BaseConstants.isShowCommentPopup = false;
                        }
                    }
                }
            }
            return true;
        }

    }
}
