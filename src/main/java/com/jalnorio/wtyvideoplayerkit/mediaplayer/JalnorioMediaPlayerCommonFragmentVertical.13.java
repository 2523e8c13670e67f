package com.jalnorio.wtyvideoplayerkit.mediaplayer;
import android.app.Fragment;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel;
import com.jalnorio.wtyvideoplayerkit.like.LikeButton;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.whatyplugin.base.utils.DensityUtil;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment
        implements OrientationHelper.OnOrientationChangeListener,
        View.OnClickListener, Handler.Callback ,SoftKeyboardStateHelper.SoftKeyboardStateListener{

    protected ImageButton ibSignframe;
    public LikeStatus likeStatus;
    public static boolean isShowSpeedVertical = false;
    protected RelativeLayout rlControl;
    private SpannableFoldTextView tvName;
    private SpannableFoldTextView tvChapter;
    private TextView tvFold;
    private LikeButton likeButton;
    private TextView tvComment;
    private ImageButton ibComment;
    private ImageButton mPlayPauseButton;
    private ImageButton mPlayPauseButtonFull;
    private ImageButton mFullScreen;
    private RelativeLayout rl_fullscreen_control;
    private RelativeLayout rl_fs_rightcontrol;
    private LinearLayout llFsRightControl;
    private RelativeLayout rlFsBottomControl;
    private RelativeLayout rlFsTopControl;
    private ImageButton ibSectionChapter;
    private ImageButton ibSectionImage;
    private ImageButton ibShowchaper;
    private TextView tv_section_name;
    static MCXmlSectionModel mcXmlSectionModel;
    private boolean thumbIsShow = true;
    private boolean chapterIsShow = true;
    private EditText etBarrageFullscreen;
    private boolean isFullScreen;
    private PopupWindow menu_window;
    private PopupWindow menu_definition_window;
    private TextView mTvResolution;
    private TextView mTvRatio;
    private RelativeLayout fl_left;
    private RelativeLayout fl_right;
    private RelativeLayout rlBarrage;
    private RelativeLayout rlBarrageFull;

    private FullScreenHandler mFullScreenHandler;
    private TextView mTvResolutionFull;
    private RelativeLayout rl_fullplay;
    private String mType="video_video";
    private StrokeTextView tv_test;
    private StrokeTextView tv_test_full;
    private RelativeLayout rlNotices;
    private LinearLayout llSeektime;

    private boolean mIsOpenBarrage=true;
    private FrameLayout mFrProgress;

    public interface FullScreenHandler {
        void configurationChangedFullScreen();

        void afterToggleFullScreen(JalnorioMediaPlayerCommonFragmentVertical view);
    }

    private FrameLayout flPlayNext;
    private MessageHandler mHandler;
    private JalnorioMediaPlayerCommonFragmentVertical bindVideo;
    private DanmakuView danmakuView;
    private static boolean screenIsLock;
    private static PopupWindow chapter_popwindow;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        hideSoftAndGoneBarrageInput();
        rlFsTopControl.setVisibility(View.GONE);
        rl_fs_rightcontrol.setVisibility(View.GONE);
        if (chapter_popwindow != null) {
            chapter_popwindow.dismiss();
        }
        if (BaseConstants.isShowCompletionProgress) {
            setCompleteProgressUI();
        }

        if (isFullScreen()) {
            BaseConstants.isVerticalConfigurationChanged=BaseConstants.isVerticalFull;
            if (chapterIsShow) {
                ibSectionChapter.setVisibility(View.VISIBLE);
            } else {
                ibSectionChapter.setVisibility(View.GONE);
            }
            if (thumbIsShow) {
                ibSectionImage.setVisibility(View.VISIBLE);
            } else {
                ibSectionImage.setVisibility(View.GONE);
            }
            tv_section_name.setVisibility(View.VISIBLE);
            if (mcXmlSectionModel != null && !TextUtils.isEmpty(mcXmlSectionModel.getSectionTitle())) {
                tv_section_name.setText(mcXmlSectionModel.getSectionTitle());
            }
            BaseConstants.isFullScreen = true;
            rlFsTopControl.setVisibility(View.VISIBLE);
            rl_fs_rightcontrol.setVisibility(View.VISIBLE);
            rlFsBottomControl.setVisibility(View.VISIBLE);

            rlControl.setVisibility(View.VISIBLE);
            rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg_full);
            ViewGroup.LayoutParams layoutParams = getBindVideo().rlFsBottomControl.getLayoutParams();
            layoutParams.width = Resources.getSystem().getDisplayMetrics().widthPixels;
            getBindVideo().rlFsBottomControl.setLayoutParams(layoutParams);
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
            if (mType.equals("video_video")||mType.equals("video_image")){
                if (mTvResolutionFull!=null){
                    mTvResolutionFull.setVisibility(View.VISIBLE);
                }
            }
            if (rl_fullplay!=null){
                rl_fullplay.setBackgroundResource(R.mipmap.verticalvideo_backfull);
                rl_fullplay.setVisibility(View.VISIBLE);
            }
            ibShowchaper.setVisibility(View.VISIBLE);
            if (BaseConstants.signStatus){
                ibSignframe.setVisibility(View.VISIBLE);
            }else{
                ibSignframe.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams relayout = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
            relayout.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60));
            rlNotices.setLayoutParams(relayout);
            if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)){
                RelativeLayout.LayoutParams layoutParams2= (RelativeLayout.LayoutParams) mPlayPauseButtonFull.getLayoutParams();
                RelativeLayout.LayoutParams barrageLayout= (RelativeLayout.LayoutParams) rlBarrageFull.getLayoutParams();
                RelativeLayout.LayoutParams FrProgress= (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
                barrageLayout.width=DensityUtil.dip2px(BaseConstants.mainActivity, 400);
                rlBarrageFull.setLayoutParams(barrageLayout);
                layoutParams2.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48), 0, 0, 0);
                FrProgress.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48), 0, 0, 0);
                mPlayPauseButtonFull.setLayoutParams(layoutParams2);
                mFrProgress.setLayoutParams(FrProgress);

            }
            if (danmakuView!=null){
                if (mIsOpenBarrage){
                    danmakuView.setVisibility(View.VISIBLE);
                    updatePausePlay();
                }
            }
            if (BaseConstants.isShowCommentPopup){
               likeStatus.closeComment();
                BaseConstants.isShowCommentPopup=false;
            }

            if (mFullScreenHandler != null) {
                mFullScreenHandler.configurationChangedFullScreen();
            }
            if (!BaseConstants.bulletSwitch){
                etBarrageFullscreen.setEnabled(false);
            }
        } else {
            RelativeLayout.LayoutParams relayout = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
            relayout.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 10), 0, 0, 0);
            mFrProgress.setLayoutParams(relayout);
            tv_section_name.setVisibility(View.GONE);
            BaseConstants.isFullScreen = false;
            rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg);
            rl_fullscreen_control.setVisibility(View.GONE);
            ibSectionChapter.setVisibility(View.GONE);
            ibSectionImage.setVisibility(View.GONE);
            if (!BaseConstants.isVerticalFull){
                BaseConstants.isClickFullPrev=true;
                setVerticalVideoView();
                setLlSeektimeParams();

                if (getBindVideo()!=null){
                    getBindVideo().setVerticalVideoView();
                    getBindVideo().setLlSeektimeParams();

                }
                if (mFullScreenHandler != null) {
                    toggleFullScreen();
                }
            }else {
                llSeektime.setVisibility(View.VISIBLE);
            }
            if (BaseConstants.isClickFullPrev){
                BaseConstants.isVerticalFull=false;
                BaseConstants.isClickFullPrev=false;
            }else{
                BaseConstants.isVerticalFull=true;
            }
            RelativeLayout.LayoutParams RightLayout= (RelativeLayout.LayoutParams) llFsRightControl.getLayoutParams();
            RightLayout.setMargins(0, 0, 0, 0);
            llFsRightControl.setLayoutParams(RightLayout);
            setVerticalVideoView();
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(6, 1000);
            }
        }
        initRlSeekRelativeLayout();
        setRlFullPlay();
        setRlFullPlayParams();
        tvFold.setText("展开");
        tvName.setNormalStatus();
        tvChapter.setNormalStatus();
        if (!isFullScreen()){
            screenIsLock=false;
        }
        if (isFullScreen()){
            tv_test.setVisibility(View.GONE);
        }else {
            tv_test_full.setVisibility(View.GONE);
        }
        if (getView().getVisibility() != View.VISIBLE){
            getView().setVisibility(View.VISIBLE);
            getVideoView().getCurrentView().setVisibility(View.VISIBLE);
        }
        if (bindVideo.getView().getVisibility() != View.VISIBLE){
            bindVideo.getView().setVisibility(View.VISIBLE);
            bindVideo.getVideoView().getCurrentView().setVisibility(View.VISIBLE);
        }
        if (flPlayNext!=null&&flPlayNext.getVisibility()==View.VISIBLE){
            hideBindVideoView();
        }
        if (menu_window!=null){
            menu_window.dismiss();
        }
        if (menu_definition_window!=null){
            menu_definition_window.dismiss();
        }
        updateControlView(isFullScreen());
    }

    /**
     * 隐藏屏幕左右滑动按钮
     */
    public void hideBackOrForward() {
        if (fl_left != null && fl_right != null) {
            fl_left.setVisibility(View.INVISIBLE);
            fl_right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置全屏时章节按钮和缩略图按钮是否显示
     */
    public void setVisibility(boolean chapterIs,boolean thumbIs){
        this.chapterIsShow=chapterIs;
        this.thumbIsShow=thumbIs;
        if (isFullScreen()&&ibSectionChapter!=null&&chapterIsShow){
            ibSectionChapter.setVisibility(View.VISIBLE);
        }else {
            ibSectionChapter.setVisibility(View.GONE);
        }
        if (isFullScreen()&&ibSectionImage!=null&&thumbIsShow){
            ibSectionImage.setVisibility(View.VISIBLE);
        }else {
            ibSectionImage.setVisibility(View.GONE);
        }

    }

/**
 * 设置是否显示速度，"0" 表示不显示
 * */
    public void setIsShowSpeed(String isShowSpeed) {
        if (isShowSpeed.equals("0")) {
            isShowSpeedVertical = false;
        }else {
            isShowSpeedVertical = true;
        }
    }

}
