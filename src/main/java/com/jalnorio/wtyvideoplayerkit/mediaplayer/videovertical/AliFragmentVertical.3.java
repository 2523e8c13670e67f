package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.subtitle.SubtitleView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.learnrecord.TimeFormatUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitlesCoding;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitlesModel;
import com.jalnorio.wtyvideoplayerkit.utils.SystemUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ToastUtils;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AliFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, TCInputTextMsgDialog.OnTextSendListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener{
    private static boolean screenIsLock;
    private SubtitleView aliSubtitleView;
    private boolean checkResolution;
    AliPlayComplete complete;
    private int currentPositation;
    public GoneWaterMark goneWaterMark;
    private boolean isComplete;
    ArrayList<SubtitlesModel> list_;
    public long mCurrentPosition;
    public long mDuration;
    protected UiHandler mHandler;
    protected AliPlayer mPlayer;
    protected SurfaceView mSurfaceView;
    private String seekTime;
    MCTimeInterface timeInterface;
    public int mPlayerState = 0;
    protected boolean mPlayWhenReady = true;
    private int lastIndex = -1;

    private void initPlayer() {
        mPlayer = AliPlayerFactory.createAliPlayer(ContextUtils.getContext(getActivity()));
        mPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                // 停止状态按暂停处理
                if(i == 5){
                    i = 4;
                }
                mPlayerState = i;
            }
        });
        mPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                //获取总时间
                mDuration = mPlayer.getDuration();
                mPlayerState = 2;
                if (timeInterface != null) {
                    timeInterface.getTimeTotal(mPlayer.getDuration());
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mHandler != null) {
                    mHandler.removeMessages(7);
                }
                // 设置显示的view
                mPlayer.setDisplay(mSurfaceView.getHolder());
                if (!BaseConstants.userStatus && !BaseConstants.isTryWatch) {
                    if (null != chapter_popwindow && chapter_popwindow.isShowing()) {
                        chapter_popwindow.dismiss();
                    }
                    rl_tobuy.setVisibility(View.VISIBLE);
                    complete.complete(mCurrentPosition, mPlayer.getDuration(), false);
                    if (null != goneWaterMark) {
                        goneWaterMark.goneWater(true);
                    }
                    tv_buy.setVisibility(View.GONE);
                    mPlayer.pause();
                    mPlayer.release();
                } else if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1") && (BaseConstants.rushLevel ? !verticalVideoItemModel.isProhibitLearn() : true)) {
                    BaseConstants.isPlayingVideoHead = false;
                    BaseConstants.isPlayingVideoFoot = false;
                    complete.prepared(isComplete);
                    pause_();
                    if (mType.equals("video")) {
                        if (aliSubtitleView != null) {
                            aliSubtitleView.setGravity(Gravity.CENTER_VERTICAL);
                            int dimension = DisplayUtils.dp2px(BaseConstants.mainActivity, mPlayer.getVideoHeight() / 2);
                            aliSubtitleView.setPadding(0, dimension, 0, 0);
                            aliSubtitleView.setDefaultValue(new SubtitleView.DefaultValueBuilder().setSize(50));
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            mRootView.removeView(aliSubtitleView);
                            mRootView.addView(aliSubtitleView, layoutParams);
                        }
                        //如果因为视频没解锁不可跳转，提示视频片头未开通，有则正常播放
                        if (BaseConstants.isSkippedHead && !BaseConstants.isPlayingVideoHead) {
                            if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                if (BaseConstants.hasVideoHead) {
                                    ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文");
                                }
                            } else if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
                                if (BaseConstants.hasVideoHead) {
                                    ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                                }
                            } else {
                                if (!TextUtils.isEmpty(seekTime) && (Integer.parseInt(seekTime) == 0)) {
                                    addNotice("已为您自动跳过片头, ", true);
                                }
                            }

                        } else {
                            if (verticalVideoItemModel != null && !verticalVideoItemModel.getFileVideoStatus().equals("1") && (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1") || verticalVideoItemModel != null && verticalVideoItemModel.getFootVideoStatus().equals("1"))) {
                                ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                            }
                        }
                    }
                } else {
                    if (BaseConstants.rushLevel) {
                        String themeColor;
                        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                            themeColor = BaseConstants.THEMECOLOR_STRING;
                        } else {
                            themeColor = "#21C761";
                        }
                        if (null != chapter_popwindow && chapter_popwindow.isShowing()) {
                            chapter_popwindow.dismiss();
                        }
                        if (null == verticalVideoItemModel) {
                            return;
                        }
                        if (verticalVideoItemModel.isLockStatus()) {
                            SpannableStringBuilder spannableStringBuilder;
                            int length;
                            if (!verticalVideoItemModel.getPushItemType().equals("courseware") && !verticalVideoItemModel.getPushItemType().equals("video") && !verticalVideoItemModel.getPushItemType().equals("audio") && !verticalVideoItemModel.getPushItemType().equals("video_video") && !verticalVideoItemModel.getPushItemType().equals("video_image")) {
                                if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                    length = 1;
                                } else {
                                    length = 2;
                                }
                                rl_tostudy.setVisibility(View.VISIBLE);
                                spannableStringBuilder = new SpannableStringBuilder("内容未解锁\n请回到【目录】，先完成" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                                if (length == 1) {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 17, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                } else {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 17, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                                tv1_study.setText(spannableStringBuilder);
                                tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                                button_study.setVisibility(View.VISIBLE);
                            } else {
                                if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                    length = 1;
                                } else {
                                    length = 2;
                                }
                                rl_tostudy.setVisibility(View.VISIBLE);
                                spannableStringBuilder = new SpannableStringBuilder("内容未解锁，请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                                if (length == 1) {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 11, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                } else {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 11, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                }
                                tv1_study.setText(spannableStringBuilder);
                                tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                                button_study.setVisibility(View.VISIBLE);
                            }
                            mPlayer.pause();
                            mPlayer.release();
                            return;
                        }
                        if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                            SpannableStringBuilder spannableStringBuilder;
                            int length;
                            if (!verticalVideoItemModel.getPushItemType().equals("courseware") && !verticalVideoItemModel.getPushItemType().equals("video") && !verticalVideoItemModel.getPushItemType().equals("audio") && !verticalVideoItemModel.getPushItemType().equals("video_video") && !verticalVideoItemModel.getPushItemType().equals("video_image")) {
                                if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                    length = 1;
                                } else {
                                    length = 2;
                                }
                                rl_tostudy.setVisibility(View.VISIBLE);
                                spannableStringBuilder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                                if (length == 1) {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 12, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                } else {
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 12, AliFragmentVertical.this.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                }
                                tv1_study.setText(spannableStringBuilder);
                                tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                                button_study.setVisibility(View.VISIBLE);
                            } else {
                                rl_tostudy.setVisibility(View.VISIBLE);
                                spannableStringBuilder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 5, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                tv1_study.setText(spannableStringBuilder);
                                tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                                button_study.setVisibility(View.VISIBLE);
                            }
                            mPlayer.pause();
                            mPlayer.release();
                            return;
                        }
                    }
                    if (!BaseConstants.userStatus && BaseConstants.isTryWatch) {
                        if (lessonStatus == 0) {
                            rl_tobuy.setVisibility(View.VISIBLE);
                            if (null != goneWaterMark) {
                                goneWaterMark.goneWater(true);
                            }
                            tv_buy.setVisibility(View.GONE);
                            mPlayer.pause();
                        } else {
                            rl_tobuy.setVisibility(View.GONE);
                            if (null != goneWaterMark) {
                                goneWaterMark.goneWater(false);
                            }
                            if (trialType == 2) {
                                trialDuration = (int) (mPlayer.getDuration() / 1000);
                                if (getType().equals("audio")) {
                                    tv_try.setText("试听" + cal(trialDuration) + "，学习全部课程内容请 ");
                                } else {
                                    tv_try.setText("试看" + cal(trialDuration) + "，学习全部课程内容请 ");
                                }
                            }
                        }
                    }
                    if (mPlayWhenReady && BaseConstants.isPlayingVideoHead == false) {
                        mPlayer.start();

                        //开启字幕
                        list_= SubtitlesCoding.getSubtitles();
                    } else {
                        mPlayer.pause();
                    }
                    if (!TextUtils.isEmpty(seekTime) && !checkResolution) {
                        if (Integer.parseInt(seekTime) != 0) {
                            if (complete != null) {
                                complete.play();
                            }
                            if (BaseConstants.isPlayingVideoHead == false) {
                                addNotice("正在为您定位至" + TimeFormatUtils.convertSecToTimeString(Integer.parseInt(seekTime)), false);
                            }
                            seekTo_(Integer.parseInt(seekTime) * 1000);
                        } else {
                            if (complete != null) {
                                complete.play();
                            }
                            seekTo_((int) mCurrentPosition);
                        }
                    } else {
                        if (complete != null) {
                            complete.play();
                        }
                        seekTo_((int) mCurrentPosition);
                    }
                    if (SystemUtils.isOpenStreamVolume(BaseConstants.mainActivity) && BaseConstants.isPlayingVideoHead == false) {
                        if (!checkResolution) {
                            addNotice("当前处于静音状态", false);
                        }
                    }

                    currentPositation = 0;
                    if (complete != null) {
                        complete.prepared(isComplete);
                    }
                    ibBigplay.setVisibility(View.GONE);
                    if (null != rlCompletion) {
                        rlCompletion.setVisibility(View.GONE);
                    }

                    if (null != rlPlayNext) {
                        rlPlayNext.setVisibility(View.GONE);
                    }
                    if (null != flPlayNext) {
                        flPlayNext.setVisibility(View.GONE);
                    }

                    setRlFullPlay();
                    setRlFullPlayParams();

                    if (mType.equals("video")) {
                        if (aliSubtitleView != null) {
                            aliSubtitleView.setGravity(Gravity.CENTER_VERTICAL);
                            int dimension = DisplayUtils.dp2px(BaseConstants.mainActivity, mPlayer.getVideoHeight() / 2);
                            aliSubtitleView.setPadding(0, dimension, 0, 0);
                            aliSubtitleView.setDefaultValue(new SubtitleView.DefaultValueBuilder().setSize(50));
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            mRootView.removeView(aliSubtitleView);
                            mRootView.addView(aliSubtitleView, layoutParams);
                        }
                        //如果因为视频没解锁不可跳转，提示视频片头未开通，有则正常播放
                        if (BaseConstants.isSkippedHead && !BaseConstants.isPlayingVideoHead) {
                            if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                if (BaseConstants.hasVideoHead) {
                                    ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文");
                                }
                            } else if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1") || verticalVideoItemModel != null && verticalVideoItemModel.getFootVideoStatus().equals("1")) {
                                if (BaseConstants.hasVideoHead) {
                                    ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                                }
                            } else {
                                if (!TextUtils.isEmpty(seekTime) && (Integer.parseInt(seekTime) == 0)) {
                                    addNotice("已为您自动跳过片头, ", true);
                                }
                            }

                        } else {
                            if (verticalVideoItemModel != null && !verticalVideoItemModel.getFileVideoStatus().equals("1") && (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1") || verticalVideoItemModel != null && verticalVideoItemModel.getFootVideoStatus().equals("1"))) {
                                ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                            }
                        }
                    }

                }
            }
        });
        mPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    //进度回调  单位毫秒
                    mCurrentPosition = infoBean.getExtraValue();
                    BaseConstants.mCurrentPosition = (int) (mCurrentPosition / 1000);
                    if ((BaseVerticalFragment.trialType == 2 || BaseConstants.isCanTryLessonAll) && trialDuration == 0) {
                        if(mPlayer != null){
                            trialDuration = (int) mPlayer.getDuration()/1000;
                        }
                    }
                    if ((BaseConstants.isTryWatch) && mCurrentPosition / 1000 >= trialDuration
                            && !BaseConstants.userStatus) {
                        // 片尾未跳过时不拦截
                        if (BaseConstants.hasVideoFoot) {
                            if (!BaseConstants.isSkippedFoot) {
                                return;
                            }
                        }
                        if (!BaseConstants.isCanTryLessonAll) {
                            if (chapter_popwindow != null) {
                                chapter_popwindow.dismiss();
                            }
                            if (trialDuration < (int) mPlayer.getDuration() / 1000) {
                                mPlayer.pause();
                                rl_tobuy.setVisibility(View.VISIBLE);
                            }

                            if (null != goneWaterMark) {
                                goneWaterMark.goneWater(true);
                            }
                            setDanmuAndSpeedAndDefitionGone();
                            tv_buy.setVisibility(View.GONE);
                        }
                        //点赞状态回调
                        if (likeStatus != null) {
                            likeStatus.closeComment();
                        }
                    }
                }
            }
        });

        mPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bmp, int with, int height) {
                if (BaseVerticalFragment.budongClick && mType.equals("video") && bmp != null || mType.equals("audio")) {
                    String bmpToBase64 = "";
                    if (mType.equals("video")) {
                        bmpToBase64 = bitmapToBase64(bmp);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (mType.equals("video")) {
                            jsonObject.put("file", bmpToBase64);
                        } else {
                            jsonObject.put("file", "");
                        }
                        jsonObject.put("time", BaseConstants.mCurrentPosition);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (VideoConfig.sSignFrameEventListener != null) {
                        VideoConfig.sSignFrameEventListener.success(jsonObject, false);
                    }
                } else {
                    saveBmp2Gallery(bmp, System.currentTimeMillis() + "");
                    rl_screenshot.setVisibility(View.VISIBLE);
                    rl_screenshot_text.setVisibility(View.VISIBLE);
                    iv_screenshot.setImageBitmap(bmp);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_screenshot.setVisibility(View.GONE);
                            rl_screenshot_text.setVisibility(View.GONE);
                        }
                    }, 3000);
                }

            }
        });
        mPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(8, 500);
                }
                screenIsLock = false;
                BaseConstants.isVerticalVideoLock = false;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
                if (BaseConstants.isTryWatch && !BaseConstants.userStatus && trialType != 2) {
                    if (!BaseConstants.isCanTryLessonAll) {
                        if (trialDuration < (int) mPlayer.getDuration() / 1000) {
                            pause_();
                            rl_tobuy.setVisibility(View.VISIBLE);
                            if (null != goneWaterMark) {
                                goneWaterMark.goneWater(true);
                            }
                            tv_buy.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
                setDanmuAndSpeedAndDefitionGone();
                if (null != rl_tobuy) {
                    rl_tobuy.getVisibility();
                }
                if (!BaseConstants.isInPip && (!BaseConstants.hasVideoFoot || BaseConstants.isSkippedFoot || getType().equals("audio"))) {
                    llFsRightLikeControl.setVisibility(View.VISIBLE);
                    hideSoftAndGoneBarrageInput();
                    showCompleteProgressUI();
                    seekTime = "0";
                    mPlayerState = 6;

                    if (danmakuView != null) {
                        danmakuView.seekTo(0L);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(9, 500);
                    }
                    if (null != mLoadingView) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    return;
                }
                if (BaseVerticalFragment.videoNoticeAdapter != null) {
                    videoNoticeAdapter.removeAllNotice();
                }
                seekTime = "0";
                mPlayerState = 6;
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                iv_pip_pause.setImageResource(R.mipmap.pip_play);

                rlCompletion.setVisibility(View.GONE);
                complete.complete(mCurrentPosition, mPlayer.getDuration(), true);
                if (!BaseConstants.isInPip && BaseConstants.viewPagerPosition >= BaseConstants.viewPagerVideoSize - 1) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(10, 1000);
                    }
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(2);
                }
                seekTime = String.valueOf(mCurrentPosition / 1000);
            }
        });
        mPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                LogUtil.w("AliFragmentVertical", "onLoading1 onLoadingBegin");
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(7, 5000);
                }
            }

            @Override
            public void onLoadingProgress(int i, float v) {
            }

            @Override
            public void onLoadingEnd() {
                LogUtil.w("AliFragmentVertical", "onLoading2 onLoadingEnd");
                if (mHandler != null) {
                    mHandler.removeMessages(7);
                }
            }
        });
        mPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                if (mPlayWhenReady) {
                    mPlayerState = 3;
                } else {
                    mPlayerState = 4;
                }
                if (null != mLoadingView) {
                    mLoadingView.setVisibility(View.GONE);
                }
                updateBackGroundView();
            }
        });
        mPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                if(complete!=null){
                    complete.error();
                }
                if (BaseConstants.rushLevel) {
                    String themeColor;
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        themeColor = BaseConstants.THEMECOLOR_STRING;
                    } else {
                        themeColor = "#21C761";
                    }
                    if (null != chapter_popwindow && chapter_popwindow.isShowing()) {
                        chapter_popwindow.dismiss();
                    }
                    if (null == verticalVideoItemModel) {
                        return;
                    }
                    SpannableStringBuilder spannableStringBuilder;
                    int length;
                    if (verticalVideoItemModel.isLockStatus()) {
                        if (!verticalVideoItemModel.getPushItemType().equals("courseware") && !verticalVideoItemModel.getPushItemType().equals("video") && !verticalVideoItemModel.getPushItemType().equals("audio") && !verticalVideoItemModel.getPushItemType().equals("video_video") && !verticalVideoItemModel.getPushItemType().equals("video_image")) {
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                length = 1;
                            } else {
                                length = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            spannableStringBuilder = new SpannableStringBuilder("内容未解锁\n请回到【目录】，先完成" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (length == 1) {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 17, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 17, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(spannableStringBuilder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        } else {
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                length = 1;
                            } else {
                                length = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            spannableStringBuilder = new SpannableStringBuilder("内容未解锁，请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (length == 1) {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 11, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 11, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(spannableStringBuilder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayer.pause();
                        mPlayer.release();
                        return;
                    }
                    if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                        if (!verticalVideoItemModel.getPushItemType().equals("courseware") && !verticalVideoItemModel.getPushItemType().equals("video") && !verticalVideoItemModel.getPushItemType().equals("audio") && !verticalVideoItemModel.getPushItemType().equals("video_video") && !verticalVideoItemModel.getPushItemType().equals("video_image")) {
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                length = 1;
                            } else {
                                length = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            spannableStringBuilder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (length == 1) {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 12, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 12, AliFragmentVertical.this.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tv1_study.setText(spannableStringBuilder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        } else {
                            rl_tostudy.setVisibility(View.VISIBLE);
                            spannableStringBuilder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(themeColor)), 5, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            tv1_study.setText(spannableStringBuilder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayer.pause();
                        mPlayer.release();
                    }
                }
            }
        });

    }
}
