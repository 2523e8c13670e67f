package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.barrage.Barrage;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.controller.DrawHandler;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.DanmakuTimer;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.DanmakuContext;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.NoFastClickUtils;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import com.whatyplugin.base.utils.DensityUtil;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, JalnorioMediaPlayer.Listener, View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    public interface FullScreenHandler {
        void toggleFullScreen();
        void toggleFullScreen_();

        boolean isFullScreen();

        void configurationChangedFullScreen();
    }

    public interface ControllerViewHideShowListener{

        void onShowMediaController();

        void onHideMediaController();
    }

    private boolean isClickEtBarrage;

    public interface JsonPlayComplete{
        void complete(long time, long duration, boolean updateComplete);
        void completeStatusOnly();
        void skip(int pos, int duration);
        void allComplete(long time, long duration);
        void prepared(boolean preStatus);
        void play();
        void pause();
    }

    public interface ChangeOri {
        void changeOri();
    }

    public interface ClickPip{
        void clickPip();
    }

    JsonPlayComplete complete;
    protected FullScreenHandler mFullScreenHandler;
    protected ControllerViewHideShowListener mControllerViewHideShowHandler;

    /**
     * Timer Handlers 计时器处理程序
     */
    protected PlayerHandler mHandler;


    protected StrokeTextView mSubtitle;
    protected SurfaceView mSurfaceView;
    protected ImageButton mFullScreen;

    public long currentPosition;
    private String themeColor;

    private boolean mIsOpenBarrage = true;

    private String mTitle;
    private String mSectionName;
    protected JalnorioMediaPlayer mPlayer;

    /**
     * 截取视频画面并通过签到回调返回
     */
    private void captureSurfaceView() {
        if (null != mPlayer) {
            BaseConstants.mCurrentPosition = (int) (mPlayer.getCurrentPosition()/1000);
        } else {
            BaseConstants.mCurrentPosition = (int) (currentPosition/1000);
        }
        mBitmap = Bitmap.createBitmap(mSurfaceView.getWidth(), mSurfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PixelCopy.request(mSurfaceView, mBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult == PixelCopy.SUCCESS && mType.equals("video") && mBitmap != null //视频类型图片为空时传空
                            || mType.equals("audio")) {//音频类型传空图片
                        String base64Image = "";
                        if (mType.equals("video")) {
                            base64Image = bitmapToBase64(mBitmap);
                        }
                        JSONObject resultObj = new JSONObject();
                        try {
                            if(mType.equals("video")){
                                resultObj.put("file", base64Image);
                            }else {
                                resultObj.put("file","");
                            }
                            resultObj.put("time", BaseConstants.mCurrentPosition);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (VideoConfig.sSignFrameEventListener!= null)
                            VideoConfig.sSignFrameEventListener.success(resultObj, false);
                    }
                }

            }, new Handler());
        }
    }

    private void showFloatingWindow(View view) {
        if(clickPip!=null){
            clickPip.clickPip();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setLongClickable(true);//设置长按
            //设置 服触摸事件 实现悬浮窗拖动效果
            view.setOnTouchListener(new FloatingOnTouchListener());
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            PIPWindowManager.getInstance().showFloatWindowView(BaseConstants.mainActivity, view, layoutParams);
        }
    }


    private WindowManager.LayoutParams layoutParams;
    //盛放图片
    private Bitmap mBitmap;

    private void showPipcontrol(){
        if(!BaseConstants.isInPip){
            if(rl_pip_control!=null)
                rl_pip_control.setVisibility(View.GONE);
        }else {
            if(rl_pip_control!=null && rl_pip_control.getVisibility()==View.GONE){
                if(NoFastClickUtils.noFastClick()){
                    rl_pip_control.setVisibility(View.VISIBLE);
                    PIPWindowManager.getInstance().getIvClose().setVisibility(View.VISIBLE);
                    PIPWindowManager.getInstance().getIvReturn().setVisibility(View.VISIBLE);
                    if(mHandler!=null)
                        mHandler.sendEmptyMessageDelayed(4, 3000);
                }
            }
        }
    }

    /**
     * 更新评论信息
     */
    public void setCommentNumber(String discussNum){
        mDiscussNum = discussNum;
        if(tvComment!=null){
            if(Integer.parseInt(mDiscussNum)<10000){
                tvComment.setText(mDiscussNum);
            }else {
                DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                float num = Float.parseFloat(mDiscussNum)/10000;
                String result = decimalFormat.format(num);
                tvComment.setText(result+"万");
            }
        }
    }

    public void setDanmuDisplay(boolean canDiscuss,String content,String usersNotDiscuss){
        if(canDiscuss){
            addDanmuContent(content);
        }else if(!TextUtils.isEmpty(usersNotDiscuss)){
            addDanmuContent("***");
        }
    }

    /**
     * 更新弹幕信息
     */
    private void addDanmuContent(String content){
        addBarrage(content, true,(int)(mPlayer.getCurrentPosition()/1000+1));
        etBarrageRelease.setText("");
        if(danmakuView!=null){
            danmakuView.start(mPlayer.getCurrentPosition());
        }
        if (!mPlayer.isPlaying()) {
            mHandler.sendEmptyMessageDelayed(9,100);
        }
    }

    public void setDanMuHasList(){
        if(danmakuView!=null && VideoConfig.barrageList!=null){
            if (BaseConstants.bulletSwitch) {
                if(BaseConstants.isVerticalFull){
                    danmakuView.setVisibility(View.VISIBLE);
                }
                String themColor = BaseConstants.THEMECOLOR_STRING.replace("#","");
                ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "verticalvideo_openbarrage_"+themColor, "mipmap"));
                ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "fullscreen_openbarrage_"+themColor, "mipmap"));
                danmakuView.enableDanmakuDrawingCache(true);
                danmakuView.setCallback(new DrawHandler.Callback() {
                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }
                    @Override
                    public void drawingFinished() {
                    }
                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    @Override
                    public void prepared() {
                        if (VideoConfig.barrageList == null || VideoConfig.barrageList.size()==0||isAddedDanmu) {
                            return;
                        }
                        for(int m = 0;m<VideoConfig.barrageList.size();m++){
                            Barrage barrage = VideoConfig.barrageList.get(m);
                            addBarrage(barrage.getContent(),barrage.getCurLoginId().equals(barrage.getLoginId()),barrage.getTimePoint());
                        }
                        danmakuView.seekTo(mPlayer.getCurrentPosition());
                        if (danmakuViewNoPreparedMsec!=0) {
                            danmakuView.seekTo(danmakuViewNoPreparedMsec);
                            danmakuViewNoPreparedMsec = 0;
                        }
                        danmakuView.resume();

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
    }

    public void clickLockHideController(){
        rlFsTopControl.setVisibility(View.GONE);
        llFsRightLikeControl.setVisibility(View.INVISIBLE);
        rlFsBottomControl.setVisibility(View.GONE);
        rl_fullplay.setVisibility(View.GONE);
        hideMediaController();
        if(mControllerViewHideShowHandler!=null){
            mControllerViewHideShowHandler.onHideMediaController();
        }
    }

    protected FrameLayout mRootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(R.layout.json_verticalplayer, container, false);
        themeColor = SharedPreferencesUtil.getStringData(getActivity(),"THEMECOLOR","");
        initViews();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return mRootView;
    }

    public void setTitle(String title,String sectionName){
        if(tv_course_title!=null){
            tv_course_title.setText(title);
        }
        mTitle = title;
        mSectionName = sectionName;
        if(tvName!=null){
            tvName.setText(title);
            tv_section_name.setText(title);
        }
        if(tvChapter!=null){
            tvChapter.setText(sectionName);
        }
    }

    public String[] doubleSpeed;
    public void setServers(String[] servers) {
        mPlayer.setServers(servers);
    }

    public void setDoubleSpeed(String[] doubleSpeed) {
        this.doubleSpeed = doubleSpeed;
    }


    public void setChangeOri(JalnorioJsonPlayPlayerFragmentVertical.ChangeOri changeOri) {
        this.changeOri = changeOri;
    }

    public ChangeOri changeOri;

    public void setClickPip(ClickPip clickPip){
        this.clickPip = clickPip;
    }

    public ClickPip clickPip;

    private String seekTime;
    public void setSeekTime(String seekTime){
        this.seekTime = seekTime;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hideSoftAndGoneBarrageInput();
        rlFsTopControl.setVisibility(View.GONE);
        rl_fs_rightcontrol.setVisibility(View.GONE);
        hideMediaController();
        if(chapter_popwindow!=null){
            chapter_popwindow.dismiss();
        }
        if(BaseConstants.isShowCompletionProgress){
                setCompleteProgressUI();
        }
        //如果是全屏状态
        if(isFullScreen_()) {
            BaseConstants.isVerticalConfigurationChanged = BaseConstants.isVerticalFull;
            tv_section_name.setVisibility(View.VISIBLE);
            tv_section_name.setText(mTitle);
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
            //播放暂停要在点赞和评论之前，不然会被遮盖
            mPlayPauseButton.setVisibility(View.GONE);
            setRlFightControl();
            likeButton.setVisibility(View.GONE);
            ibComment.setVisibility(View.GONE);
            tvComment.setVisibility(View.GONE);
            tvFold.setVisibility(View.GONE);
            if(mType.equals("video") && mSubtitle!=null){
                mSubtitle.setGravity(Gravity.BOTTOM);
                mSubtitle.setPadding(0, 0, 0, 30);
            }
            if(mType.equals("audio")){
                if(mTvResolutionFull!=null && mTvRatioFull!=null){
                    mTvResolutionFull.setVisibility(View.INVISIBLE);
                    ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) mTvRatioFull.getLayoutParams();
                    lp2.rightMargin = 0;
                    mTvRatioFull.setLayoutParams(lp2);
                }
            }else if(mType.equals("video")){
                if(mTvResolutionFull!=null){
                    mTvResolutionFull.setVisibility(View.VISIBLE);
                }
            }
            ibShowchaper.setVisibility(View.VISIBLE);
            if(BaseConstants.signStatus){
                ibSignframe.setVisibility(View.VISIBLE);
            }else {
                ibSignframe.setVisibility(View.GONE);
            }
            //设置试看提示文案距离左下角的边距
            if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                RelativeLayout.LayoutParams tryWatchParams = (RelativeLayout.LayoutParams)  rl_tryWatch.getLayoutParams();
                tryWatchParams.setMargins(4,0,0, DensityUtil.dip2px(BaseConstants.mainActivity,100));
                rl_tryWatch.setLayoutParams(tryWatchParams);
                RelativeLayout.LayoutParams noticesParams = (RelativeLayout.LayoutParams)  rlNotices.getLayoutParams();
                noticesParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,140));
                rlNotices.setLayoutParams(noticesParams);
            } else {
                rl_tryWatch.setVisibility(View.GONE);
                RelativeLayout.LayoutParams noticesParams = (RelativeLayout.LayoutParams)  rlNotices.getLayoutParams();
                noticesParams.setMargins(0,0,0,DensityUtil.dip2px(BaseConstants.mainActivity,100));
                rlNotices.setLayoutParams(noticesParams);
            }

            //刘海屏的处理
            if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                RelativeLayout.LayoutParams playBtnParams = (RelativeLayout.LayoutParams) mPlayPauseButtonFull.getLayoutParams();
                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlBarrageFull.getLayoutParams();
                RelativeLayout.LayoutParams rlParams1 = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
                rlParams.width = DensityUtil.dip2px(BaseConstants.mainActivity,400);
                rlBarrageFull.setLayoutParams(rlParams);
                playBtnParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity,48),0,0,0);
                rlParams1.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity,48),0,0,0);
                mPlayPauseButtonFull.setLayoutParams(playBtnParams);
                mFrProgress.setLayoutParams(rlParams1);
            }
            if (danmakuView != null && mIsOpenBarrage) {
                danmakuView.setVisibility(View.VISIBLE);
                updatePausedOrPlay();
            }
            if(BaseConstants.isShowCommentPopup){
                likeStatus.closeComment();
                BaseConstants.isShowCommentPopup = false;
            }
            if(mFullScreenHandler!=null){
                mFullScreenHandler.configurationChangedFullScreen();
            }
            if(!BaseConstants.bulletSwitch){
                etBarrageFullscreen.setEnabled(false);
            }
        } else { //如果是半屏状态
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
            rlParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity,10),0,0,0);
            mFrProgress.setLayoutParams(rlParams);
            tv_section_name.setVisibility(View.GONE);
            BaseConstants.isFullScreen = false;
            if(mType.equals("video") && mSubtitle!=null){
                mSubtitle.setGravity(Gravity.CENTER_VERTICAL);
                int padding_px = DisplayUtils.dp2px(BaseConstants.mainActivity,mPlayer.getVideoHeight()/2);
                mSubtitle.setPadding(0, padding_px, 0, 0);
            }
            rl_fullscreen_control.setVisibility(View.GONE);
            rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg);
            if(!BaseConstants.isVerticalFull){
                BaseConstants.isClickFullPrev = true;
                setVerticalVideoView();
                setLlSeektimeParams();
                if(mFullScreenHandler!=null){
                    mFullScreenHandler.toggleFullScreen_();
                }
            }else {
                llSeektime.setVisibility(View.VISIBLE);
            }
            if(BaseConstants.isClickFullPrev){
                BaseConstants.isVerticalFull = false;
                BaseConstants.isClickFullPrev = false;
            }else {
                BaseConstants.isVerticalFull = true;
            }
            RelativeLayout.LayoutParams rlParams1 = (RelativeLayout.LayoutParams) llFsRightControl.getLayoutParams();
            rlParams1.setMargins(0, 0, 0, 0);
            llFsRightControl.setLayoutParams(rlParams1);
            mLock_screen.setVisibility(View.GONE);
            setVerticalVideoView();
            if(mHandler!=null){
                mHandler.sendEmptyMessageDelayed(12,1000);
            }
        }
        initRlSeekRelativeLayout();
        setRlFullPlay();
        setRlFullPlayParams();
        tvFold.setText("展开");
        tvName.setNormalStatus();
        tvChapter.setNormalStatus();
        updateFullScreen();
        dismissPopWindow();
        hideMediaController();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 1){
            if(mCompleteCircleProgress < 2){
                if(complete!=null){
                    complete.completeStatusOnly();
                }
            }
            if(mCompleteCircleProgress < 98){
                if(mCompleteCircleProgressHandler==null){
                    return false;
                }
                if (BaseConstants.continueStudyDialogIsShow) {
                    if (mCompleteCircleProgressHandler != null) {
                        mCompleteCircleProgressHandler.removeMessages(1);
                    }
                    return false;
                }
                mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1, 50);
                mCompleteCircleProgress += 2;
                progressBarView.setProgress(mCompleteCircleProgress);
                progressBarView.invalidate();
                if (mCompleteCircleProgress>=98 && complete!=null) {
                    boolean b =  BaseConstants.isVerticalFull;
                    BaseConstants.isShowCompletionProgress = false;
                    VideoConfig.barrageList.clear();
                    rlCompletion.setVisibility(View.GONE);
                    complete.allComplete(0,mPlayer.getDuration());
                }
            }else {
                if (mCompleteCircleProgressHandler != null) {
                    mCompleteCircleProgressHandler.removeMessages(1);
                }
                BaseConstants.isShowCompletionProgress = false;
                mCompleteCircleProgress = 0;
            }
        }
        return false;
    }

    private int selectedIndex = -1;

    @Override
    public void onSoftKeyboardClosed() {
        isClickEtBarrage = false;
        hideSoftAndGoneBarrageInput();
    }
    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        isClickEtBarrage = true;
    }

    private int mCompleteCircleProgress = 0;
    private Handler mCompleteCircleProgressHandler;
}
