package com.jalnorio.wtyvideoplayerkit.mediaplayer;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.baselib.utils.CustomToast;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.common.Constant;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.learnrecord.TimeFormatUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.utils.SystemUtils;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements OrientationHelper.OnOrientationChangeListener, View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener
{
        public FrameLayout mRootView;
    private View mLoadingView;
    private View mBackGroundView;
    private ImageButton mPlayPauseButton;
    private RelativeLayout rlFsTopControl;
    private ImageButton ibBigplay;
    public int mPlayerState = 0;
    private JalnorioMediaPlayerView mPlayerView;
    private JalnorioMediaPlayerView.JalnorioMediaPlayerViewListener playerViewListener;
    private MCTimeInterface timeInterface;
    private boolean mPlayWhenReady;
    private DanmakuView danmakuView;
    private boolean isControlShow = true;
    private StrokeTextView tv_test;
    private StrokeTextView tv_test_full;
    public LikeStatus likeStatus;
    public SetStartTime setStartTime;
    public SeekComplete seekComplete;
    protected boolean isTeacherScreen;
    public StartSeek startSeek;
    private boolean isCanDrag = false;
    private boolean isDraging = false;
    private LinearLayout llFsRightLikeControl;
    private PlayNextHandler mPlayNextListener;
    private JalnorioMediaPlayerCommonFragmentVertical bindVideo;
    private ImageButton ibLock;
    public VerticalVideoItemModel verticalVideoItemModel;
    private static SFPMediaPlayerListener mPlayerViewListener;
    private ImageView ivPlayNext;
    private RelativeLayout fl_right;
    private RelativeLayout fl_left;
    protected boolean isTouchMoving;
    private boolean isStart = false;
    private long exitTime = 0;
    private boolean mIsBig;
    private static PopupWindow chapter_popwindow;

    private static boolean screenIsLock = false;
    private View rl_file;
    protected TextView button_study;
    public RelativeLayout rl_tobuy;
    protected RelativeLayout rl_tostudy;
    protected TextView tv1_study,tv2_study;
    private boolean isPass = false;
    public static boolean canZoom = false;
    private SeekToHandler mSeekToHandler;
    private boolean userIsClick = true;
    private boolean checkResolution;
    private boolean isFullScreen;
    private boolean isPreparedForPlayer;
    private boolean mDragging;
    private float mLastMotionX;
    private float mLastMotionY;
    private ProgressBar mProgress;
    private TextView mSeekInfo;
    private TextView mTvResolution;
    private TextView mTvResolutionFull;
    private String seekTime;
    public SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    private int threshHold = 54;
    private int length;
    private double height;
    private MessageHandler mHandler;

    private void initPlayerListener() {
        playerViewListener = new JalnorioMediaPlayerView.JalnorioMediaPlayerViewListener() {
            @Override
            public void onError() {
                if (BaseConstants.rushLevel){
                    int first = 17;
                    int last = 18;
                    String colorTextStr = "#21C761";
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        colorTextStr = BaseConstants.THEMECOLOR_STRING;
                    }
                    if (chapter_popwindow!=null && chapter_popwindow.isShowing()){
                        chapter_popwindow.dismiss();
                    }
                    if (verticalVideoItemModel == null) return;
                    if (verticalVideoItemModel.isLockStatus()) {
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            int templength;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                                templength = 1;
                            else
                                templength = 2;
                            if (mIsBig &&  bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁\n请回到【目录】，先完成" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), first, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), first, last + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            int templength;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                                templength = 1;
                            else
                                templength = 2;
                            if (mIsBig && bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁，请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 11, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 11, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    } else if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn()&& !verticalVideoItemModel.getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) && verticalVideoItemModel.isMultiNode()) {
                        int templength;
                        if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                            templength = 1;
                        else
                            templength = 2;
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            if (mIsBig&& bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            if (mIsBig&& bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    } else if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn()&& !verticalVideoItemModel.isMultiNode()  && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                        int templength;
                        if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                            templength = 1;
                        else
                            templength = 2;
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            if (mIsBig&&  bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            if (mIsBig&& bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    }
                }
                mPlayerState = 7;
                if (getBindVideo()!=null){
                    getBindVideo().mPlayerState = 7;
                }
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onError===" + isTeacherScreen);
                if (isStart) {
                    if (getActivity() == null)
                        Toast.makeText(BaseConstants.mainActivity, "该视频不能播放！", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity(), "该视频不能播放！", Toast.LENGTH_SHORT).show();
                } else {
                    mProgress.setEnabled(false);
                    mPlayPauseButton.setEnabled(false);
                }
                mLoadingView.setVisibility(View.GONE);
                mBackGroundView.setVisibility(View.GONE);
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onError();
                }
            }

            @Override
            public void onCompletion() {
                if (BaseConstants.isShowCommentPopup) {
                    if (likeStatus != null)
                        likeStatus.closeComment();
                    BaseConstants.isShowCommentPopup = false;
                }
                screenIsLock = false;
                BaseConstants.isVerticalVideoLock = false;
                if (isAdded())
                    ibLock.setImageDrawable(BaseConstants.mainActivity.getResources().getDrawable(R.mipmap.verticalvideo_unlock));
                llFsRightLikeControl.setVisibility(View.VISIBLE);
                hideSoftAndGoneBarrageInput();

                BaseConstants.isShowCompletionProgress = true;
                setCompleteProgressUI();
                if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1) {
                    if (!mIsBig) {
                        return;
                    }
                    if (mPlayerViewListener != null) {
                        mPlayerViewListener.completestatusOnly();
                    }
                    ivPlayNext.setImageResource(R.mipmap.playnext);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
                    layoutParams.width = AppUtils.dp2px(BaseConstants.mainActivity, 31);
                    layoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 27);
                    ivPlayNext.setLayoutParams(layoutParams);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initCircleProgress();
                            }
                        });
                    }
                }else {
                    if (!mIsBig) {
                        return;
                    }
                    if (mHandler!=null)
                        mHandler.sendEmptyMessageDelayed(11,100);
                }
                if (danmakuView != null)
                    danmakuView.seekTo(0l);
                mPlayerState = 6;
                if (getBindVideo()!=null){
                    getBindVideo().mPlayerState = 6;
                }
                tv_test.setText("");
                tv_test_full.setText("");

                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onCompletion===" + isTeacherScreen);
                mLoadingView.setVisibility(View.GONE);
                pause();
                seekTo(0);

                setReplay();
                if (getBindVideo()!=null){
                    getBindVideo().setReplay();
                }
            }

            @Override
            public void onSeekComplete() {
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onSeekComplete===" + isTeacherScreen);
                mLoadingView.setVisibility(View.GONE);
                mBackGroundView.setVisibility(View.GONE);
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onSeekComplete();
                }
            }

            @Override
            public void onPrepared() {
                if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1") && (!BaseConstants.rushLevel ||  !verticalVideoItemModel.isProhibitLearn())) {
                    if (mPlayerViewListener!=null){
                        mPlayerViewListener.onPrepared();
                        pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                    }
                    return;
                } else if (BaseConstants.rushLevel){
                    int first = 17;
                    int last = 18;
                    String colorTextStr = "#21C761";
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        colorTextStr = BaseConstants.THEMECOLOR_STRING;
                    }
                    if (chapter_popwindow!=null && chapter_popwindow.isShowing()){
                        chapter_popwindow.dismiss();
                    }
                    if (verticalVideoItemModel == null) return;
                    if (verticalVideoItemModel.isLockStatus()) {
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            int templength;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                                templength = 1;
                            else
                                templength = 2;
                            if (mIsBig &&  bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁\n请回到【目录】，先完成" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), first, last, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), first, last + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            int templength;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                                templength = 1;
                            else
                                templength = 2;
                            if (mIsBig && bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁，请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 11, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 11, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    } else if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) && verticalVideoItemModel.isMultiNode()) {
                        int templength;
                        if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                            templength = 1;
                        else
                            templength = 2;
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            if (mIsBig && bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            if (mIsBig&& bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    } else if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.isMultiNode() && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                        int templength;
                        if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1)
                            templength = 1;
                        else
                            templength = 2;
                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") ||
                                verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") ||
                                verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            if (mIsBig && bindVideo != null) {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 12, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }else {
                            if (mIsBig&& bindVideo != null) {
                                LogUtil.e("ASCV", "-----go here");
                                rl_tostudy.setVisibility(View.VISIBLE);
                                bindVideo.getView().setVisibility(View.GONE);
                                bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.GONE);
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (templength == 1){
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }else {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorTextStr)), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                        return;
                    }
                }
                if (BaseConstants.isTryWatch || BaseConstants.userStatus) {
                    rl_tobuy.setVisibility(View.GONE);
                } else {
                    if (chapter_popwindow!=null && chapter_popwindow.isShowing()){
                        chapter_popwindow.dismiss();
                    }
                    if (mIsBig) {
                        ibBigplay.setVisibility(View.GONE);
                        rl_tobuy.setVisibility(View.VISIBLE);
                    }
                    mPlayerView.pause();
                    if (getBindVideo()!=null){
                        getBindVideo().pause();
                    }
                    if (danmakuView != null) {
                        danmakuView.pause();
                    }
                    return;
                }
                if (!smThreeVideoPlayViewVertical.getSFPType().equals("1") &&mPlayerView != null) {
                    qualityListData1 = new ArrayList<>();
                    String[] qualityLevels = smThreeVideoPlayViewVertical.isLessonFullScreen ? getBindVideo().mPlayerView.getQualityLevels() : mPlayerView.getQualityLevels();
                    initDefinatinos(qualityLevels,qualityListData1,"DEFINITION");
                    if (qualityListData1.size() == 2) {
                        mTvResolution.setText(qualityListData1.get(0).get("DEFINITION"));
                        mTvResolutionFull.setText(qualityListData1.get(0).get("DEFINITION"));
                    } else if (qualityListData1.size() > 2) {
                        mTvResolution.setText(qualityListData1.get(qualityListData1.size() - 2).get("DEFINITION"));
                        mTvResolutionFull.setText(qualityListData1.get(qualityListData1.size() - 2).get("DEFINITION"));
                    } else {
                        mTvResolution.setText("自动");
                        mTvResolutionFull.setText("自动");
                    }
                }
                if (mHandler != null) {
                    mHandler.removeMessages(7);
                }
                if (ibBigplay != null)
                    ibBigplay.setVisibility(View.GONE);
                mPlayerState = 2;
                if (getBindVideo()!=null){
                    getBindVideo().mPlayerState = 2;
                }
				isPreparedForPlayer = true;
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onPrepared===" + isTeacherScreen);
                if ((MCNetwork.isWifiContected(getActivity()) && bindVideo.isPreparedForPlayer && mPlayWhenReady && bindVideo.mPlayWhenReady) ||
                        (!MCNetwork.isWifiContected(getActivity()) && userIsClick) || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
                    mLoadingView.setVisibility(View.GONE);
                    mBackGroundView.setVisibility(View.INVISIBLE);
                    mPlayPauseButton.getBackground().setLevel(1);
                    start();
                    if (bindVideo != null) {
                        bindVideo.start();
                    }
                    startSeekTimer();
                }
                if (timeInterface!=null){
                    timeInterface.getSFPTimeTotal(mPlayerView.getDuration());
                }
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onPrepared();
                }
                setRlFullPlay();
                setRlFullPlayParams();
                if (!checkResolution) {
                    if (!TextUtils.isEmpty(seekTime) && Integer.parseInt(seekTime) != 0) {
                        if (mIsBig)
                            addNotice("正在为您定位至" + TimeFormatUtils.convertSecToTimeString(Integer.parseInt(seekTime)), false);

                        seekTo(1000 * Integer.parseInt(seekTime));
                    }
                    if (SystemUtils.isOpenStreamVolume(BaseConstants.mainActivity)) {
                        if (mIsBig) {
                            addNotice("当前处于静音状态", false);
                        }
                    }
                } else {
                    checkResolution = false;
                }
                if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                    if (mPlayerView != null) {
                        mPlayerView.pause();
                        if (getBindVideo()!=null){
                            getBindVideo().pause();
                        }
                    }
                }
            }

            @Override
            public void onBuffering() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(7, 5000);
                }
				isPreparedForPlayer = false;
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onBuffering();
                }
            }

            @Override
            public void onPlaying() {
                if (!smThreeVideoPlayViewVertical.getSFPType().equals("1")) {
                    setRlFullPlay();
                    setRlFullPlayParams();
                }
                if (BaseConstants.isPageSelect && BaseConstants.isVerticalFull && !isPass){
                    isPass = true;
                    SmThreeVideoPlayViewVertical.fm_video_ppt.getVideoView().setSurfaceViewSize(false, 0, (int) (9.0 * DisplayUtils.getDpiW(getActivity()) / 16.0));
                    if (ContextUtils.getContext(BaseConstants.mainActivity).getResources().getConfiguration().orientation == 2) {
                        SmThreeVideoPlayViewVertical.fm_video_screen.getVideoView().setSurfaceViewSize(true, (int) getResources().getDimension(R.dimen.mooc_180_dp), (int)getResources().getDimension(R.dimen.mooc_110_dp));
                    } else {
                        SmThreeVideoPlayViewVertical.fm_video_screen.getVideoView().setSurfaceViewSize(true, (int) getResources().getDimension(R.dimen.mooc_135_dp), (int)getResources().getDimension(R.dimen.mooc_76_dp));
                    }
                }
                mPlayerState = 3;
                if (getBindVideo()!=null){
                    getBindVideo().mPlayerState = 3;
                }
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onPlaying===" + isTeacherScreen);
                mLoadingView.setVisibility(View.GONE);
				if (bindVideo != null) {
					bindVideo.start();
				}
				if (mPlayerViewListener!=null){
					mPlayerViewListener.onPlaying();
				}
            }

            @Override
            public void onPause() {
                mPlayerState = 4;
                if (getBindVideo()!=null){
                    getBindVideo().mPlayerState = 4;
                }
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onPause===" + isTeacherScreen);
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onPause();
                }
            }

            @Override
            public void onBufferComplete() {
                LogUtil.e("JalnorioMediaPlayerViewListener----------", "onBufferComplete===" + isTeacherScreen);
                mLoadingView.setVisibility(View.GONE);
                mBackGroundView.setVisibility(View.GONE);
                if (mPlayerViewListener!=null){
                    mPlayerViewListener.onBufferComplete();
                }
                if (mHandler!=null){
                    mHandler.removeMessages(7);
                }
            }
        };
        mOnTouchListener = new View.OnTouchListener() {
            private int _yDelta;
            private int _xDelta;
            private int _x;
            private int _y;
            float fStartX;
            long new_pos;
            float startX;
            float startY;
            long start_pos;
            float stopX;
            float stopY;
            boolean x_scroll_start;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float mx = event.getX();
                float my = event.getY();
                if (isCanDrag) {
                    int X = (int) event.getRawX();
                    int Y = (int) event.getRawY();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            if (BaseConstants.isShowCompletionProgress) {
                                return true;
                            }
                            if (BaseConstants.isShowCommentPopup) {
                                if ((int) event.getY() < (int) (getResources().getDisplayMetrics().heightPixels * 0.7)) {
                                    likeStatus.closeComment();
                                    BaseConstants.isShowCommentPopup = false;
                                }
                                return true;
                            }
                            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                            _x = X;
                            _y = Y;
                            _xDelta = X - lParams.leftMargin;
                            _yDelta = Y - lParams.topMargin;
                            isDraging = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!isDraging && !screenIsLock && !BaseConstants.isShowCompletionProgress) {
                                if (canZoom || BaseConstants.isCache) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                                    layoutParams.leftMargin = 0;
                                    layoutParams.topMargin = 0;
                                    layoutParams.rightMargin = 0;
                                    layoutParams.bottomMargin = 0;
                                    mRootView.setLayoutParams(layoutParams);
                                    mPlayNextListener.playNext();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                        case MotionEvent.ACTION_POINTER_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int statusHeight = 0;
                            if (BaseConstants.isVerticalFull) {
                                statusHeight = DisplayUtils.getDpiH(BaseConstants.mainActivity);
                            } else {
                                if (getActivity() != null)
                                    statusHeight = AppUtils.dp2px(getActivity(), (float) height);
                            }
                            if (Math.abs(_x - X) > 20 || Math.abs(_y - Y) > 20) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootView
                                        .getLayoutParams();
                                layoutParams.leftMargin = X - _xDelta;
                                layoutParams.topMargin = Y - _yDelta;
                                layoutParams.rightMargin = 0 - layoutParams.width;
                                layoutParams.bottomMargin = 0 - layoutParams.height;
                                if (layoutParams.leftMargin < 0) {
                                    layoutParams.leftMargin = 0;
                                }
                                if (layoutParams.topMargin < 0) {
                                    layoutParams.topMargin = 0;
                                }
                                if (getActivity() == null) {
                                    if (layoutParams.leftMargin > DisplayUtils.getScreenWidth(BaseConstants.mainActivity) - layoutParams.width) {
                                        layoutParams.leftMargin = DisplayUtils.getScreenWidth(BaseConstants.mainActivity) - layoutParams.width;
                                    }
                                    if (isFullScreen()) {
                                        if (layoutParams.topMargin > DisplayUtils.getScreenHeight(BaseConstants.mainActivity) - layoutParams.height) {
                                            layoutParams.topMargin = DisplayUtils.getScreenHeight(BaseConstants.mainActivity) - layoutParams.height;
                                        }
                                    }else {
                                        if (layoutParams.topMargin > statusHeight - layoutParams.height) {
                                            layoutParams.topMargin = statusHeight - layoutParams.height;
                                        }
                                    }

                                    mRootView.setLayoutParams(layoutParams);
                                    isDraging = true;
                                } else {
                                    if (layoutParams.leftMargin > DisplayUtils.getScreenWidth(getActivity()) - layoutParams.width) {
                                        layoutParams.leftMargin = DisplayUtils.getScreenWidth(getActivity()) - layoutParams.width;
                                    }
                                    if (isFullScreen()) {
                                        if (layoutParams.topMargin > DisplayUtils.getScreenHeight(getActivity()) - layoutParams.height) {
                                            layoutParams.topMargin = DisplayUtils.getScreenHeight(getActivity()) - layoutParams.height;
                                        }
                                    }else {
                                        if (layoutParams.topMargin > statusHeight - layoutParams.height) {
                                            layoutParams.topMargin = statusHeight - layoutParams.height;
                                        }
                                    }
                                    mRootView.setLayoutParams(layoutParams);
                                    isDraging = true;
                                }
                            }
                            break;
                    }
                    mRootView.invalidate();
                    return true;
                } else {
                    if (!isControlShow)
                        return true;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            int curx = (int) event.getX();
                            int cury = (int) event.getY();
                            if (BaseConstants.isShowCompletionProgress) {
                                return true;
                            }

                            if (BaseConstants.isShowCommentPopup) {
                                if (cury < (int) (getResources().getDisplayMetrics().heightPixels * 0.7)) {
                                    likeStatus.closeComment();
                                    BaseConstants.isShowCommentPopup = false;
                                }
                                return true;
                            }
                            hideSoftAndGoneBarrageInput();
                            mLastMotionX = curx;
                            mLastMotionY = cury;

                            if (startSeek!=null){
                                startSeek.startSeek(mPlayerView.getCurrentPosition()/1000);
                            }

                            if (mPlayerView.getCurrentPosition() >= BaseConstants.LargestTime) {
                                BaseConstants.LargestTime = mPlayerView.getCurrentPosition();
                            }

                            if (getBindVideo().mPlayerView.getCurrentPosition() >= BaseConstants.LargestTime) {
                                BaseConstants.LargestTime = mPlayerView.getCurrentPosition();
                            }

                            if (System.currentTimeMillis() - exitTime < 500 && !screenIsLock) {
                                if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1") && ((rl_file != null && rl_file
                                        .getVisibility() != View.GONE)||(getBindVideo().rl_file != null && getBindVideo().rl_file
                                        .getVisibility() != View.GONE))) {
                                    return true;
                                }else if (verticalVideoItemModel != null && verticalVideoItemModel.isProhibitLearn()){
                                    return true;
                                }
                                if (mPlayerView != null) {
                                    if (mPlayerView.isPlaying()) {
                                        ibBigplay.setVisibility(View.VISIBLE);
                                        BaseConstants.isPaused = true;
                                        Constant.ZoomOp = true;
                                        mPlayerState = 4;
                                        mPlayerView.setPlayState(4);
                                        if (getBindVideo()!=null){
                                            getBindVideo().mPlayerView.setPlayState(4);
                                            getBindVideo().mPlayerState = 4;
                                        }
                                        mPlayerView.pause();
                                        if (danmakuView != null) {
                                            danmakuView.pause();
                                        }
                                        if (getBindVideo()!=null){
                                            getBindVideo().pause();
                                            if (getBindVideo().danmakuView!=null)
                                                getBindVideo().danmakuView.pause();
                                        }
                                        changeLayout(true);

                                    } else {
                                        ibBigplay.setVisibility(View.GONE);
                                        BaseConstants.isPaused = false;
                                        Constant.ZoomOp = false;
                                        mPlayerState = 3;
                                        mPlayerView.setPlayState(3);
                                        if (getBindVideo()!=null){
                                            getBindVideo().mPlayerView.setPlayState(3);
                                            getBindVideo().mPlayerState = 3;
                                        }
                                        mPlayerView.start();
                                        if (danmakuView != null) {
                                            danmakuView.resume();
                                        }
                                        if (getBindVideo()!=null){
                                            getBindVideo().start();
                                            if (getBindVideo().danmakuView!=null)
                                                getBindVideo().danmakuView.resume();
                                        }
                                        changeLayout(false);
                                    }
                                    if (mPlayerView.isPlaying()) {
                                        showMediaController();
                                    }
                                    return true;
                                }
                            }


                            exitTime = System.currentTimeMillis();
                            if (rlFsTopControl != null && mPlayerView != null) {
                                if (rlFsTopControl.getVisibility() == View.VISIBLE) {
                                    hideMediaController();
                                } else {
                                    if (verticalVideoItemModel != null && !verticalVideoItemModel.isProhibitLearn()) {
                                        showMediaController();
                                    } else {
                                        hideMediaController();
                                    }
                                }
                            }
                            startX = event.getX() * 200;
                            startY = event.getY() * 200;
                            start_pos = mPlayerView.getCurrentPosition();
                            x_scroll_start = false;
                            break;
                        case MotionEvent.ACTION_CANCEL:

                            break;
                        case MotionEvent.ACTION_UP:
                            isTouchMoving = false;
                            hideAutoImage();
                            mLastMotionX = 0;
                            mLastMotionY = 0;
                            mDragging = false;
                            stopX = event.getX() * 200;
                            stopY = event.getY() * 200;
                            if (x_scroll_start) {
                                if (Math.abs(stopX - startX) >= 1000) {
                                    new_pos = (long) Math.min(mPlayerView.getDuration(), Math.max(0, start_pos + stopX - startX));
                                    if (seekComplete!=null){
                                        seekComplete.seekComplete(new_pos/1000L);
                                    }
                                    if (!BaseConstants.dragControl && new_pos >= BaseConstants.LargestTime) {
                                        BaseConstants.setNewStartTime = true;
                                        hideMediaController();
                                        seekTo((int) BaseConstants.LargestTime);
                                        new_pos = BaseConstants.LargestTime;
                                        if (isFullScreen()) {
                                            CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", true);
                                        } else {
                                            CustomToast.INSTANCE.showToastForVertical(getActivity(), "当前视频不允许拖动呦~", false);
                                        }
                                    } else {
                                        BaseConstants.setNewStartTime = false;
                                        hideMediaController();
                                        seekTo((int) new_pos);
                                    }
                                    seekTime = String.valueOf(new_pos / 1000);
                                    if (setStartTime != null) {
                                        setStartTime.setStartTime(seekTime);
                                    }

                                    if (bindVideo != null) {
                                        bindVideo.seekTo((int) new_pos);
                                    }
                                    if (mSeekToHandler!=null){
                                        mSeekToHandler.afterSeekTo((int) new_pos);
                                    }

                                }
                            }
                            if (mSeekInfo != null)
                                mSeekInfo.setVisibility(View.GONE);
                            if (fl_left != null && fl_right != null) {
                                fl_left.setVisibility(View.GONE);
                                fl_right.setVisibility(View.GONE);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (!screenIsLock && getActivity() != null) {
                                float fx = mx - mLastMotionX;
                                float fy = my - mLastMotionY;
                                float absfx = Math.abs(fx);
                                float absfy = Math.abs(fy);
                                // 判断左右或者上下滑动
                                boolean left = false;
                                if (absfx > threshHold && absfy > threshHold) {
                                    left = absfx < absfy;
                                } else if (absfx < threshHold && absfy > threshHold) {
                                    left = true;//上下滑动
                                } else if (absfx > threshHold && absfy < threshHold) {
                                    left = false;//左右滑动
                                } else {
                                    break;
                                }

                                if (left) {// 上下滑动
                                    //竖屏全屏时，只有横屏全屏且滑动超过10才调节亮度和音量
                                    if (BaseConstants.isVerticalFull && (!BaseConstants.isFullScreen || Math.abs(fy) <= 10)) {
                                        break;
                                    }

                                    int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                                    float percent = fy * 0.002f;
                                    if (mx > width / 2)
                                        changeVolumeSlide(-percent);
                                    else
                                        changeBrightnessSlide(-percent);
                                } else {
                                    //竖屏全屏且非横屏全屏时不拖动进度
                                    if (BaseConstants.isVerticalFull && !BaseConstants.isFullScreen) {
                                        break;
                                    }

                                    isTouchMoving = true;
                                    mDragging = true;
                                    stopX = event.getX() * 200;
                                    stopY = event.getY() * 200;
                                    if (!x_scroll_start && Math.abs(stopX - startX) >= 3000 && Math.abs(stopX - startX) > Math.abs(stopY - startY) && mPlayerView!=null) {
                                        x_scroll_start = true;
                                    }
                                    if (x_scroll_start) {
                                        new_pos = (long) Math.min(mPlayerView.getDuration(), Math.max(0, start_pos + stopX - startX));
                                        if (stopX > fStartX) { //显示方向
                                            if (mIsBig) {
                                                fl_right.setVisibility(View.VISIBLE);
                                                fl_left.setVisibility(View.INVISIBLE);
                                            } else {
                                                fl_right.setVisibility(View.INVISIBLE);
                                                fl_left.setVisibility(View.INVISIBLE);
                                            }

                                        } else {
                                            if (mIsBig) {
                                                fl_left.setVisibility(View.VISIBLE);
                                                fl_right.setVisibility(View.INVISIBLE);
                                            } else {
                                                fl_left.setVisibility(View.INVISIBLE);
                                                fl_right.setVisibility(View.INVISIBLE);
                                            }

                                        }
                                        showMediaController();
                                    }
                                    fStartX = event.getX() * 200;
                                }
                                mLastMotionX = mx;
                                mLastMotionY = my;
                            }
                            break;
                    }
                }
                return true;
            }
        };
    }

    private List<Map<String,String>> qualityListData1;

    private View.OnTouchListener mOnTouchListener;
}
