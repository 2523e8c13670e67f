package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.learnrecord.TimeFormatUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.SystemUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ToastUtils;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import java.util.ArrayList;
import org.json.JSONObject;

public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener,
        JalnorioMediaPlayer.Listener, View.OnClickListener, MCTimeInterface, SaveRecordInterface,
        OrientationHelper.OnOrientationChangeListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {


    protected PlayerHandler mHandler;
    protected JalnorioMediaPlayer mPlayer;
    protected Button mQualityLevel;
    protected FrameLayout mRootView;
    protected StrokeTextView mSubtitle;
    protected boolean mPlayWhenReady = true;
    private boolean isComplete;
    private WindowManager.LayoutParams layoutParams;
    private int selectedIndex = -1;

    MCTimeInterface timeInterface;
    JsonPlayComplete complete;
    private String seekTime;
    public GoneWaterMark goneWaterMark;
    
    public interface GoneWaterMark {
        void goneWater(boolean goneWater);
    }

    public interface JsonPlayComplete {
        void complete(long curTime, long time, boolean isBig);

        void completeStatusOnly();

        void allComplete(long longtime, long endtime);

        void pause();

        void play();

        void prepared(boolean isComplete);

        void skip(int time, int totle);

    }

    @Override
    public void onPlaybackStateChange(JalnorioMediaPlayer mediaPlayer) {


        if (mPrepareFailed != null) {
            if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PrepareError) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", "视频");
                    jsonObject.put("login_id", BaseConstants.LoginId);
                    jsonObject.put("item_id", BaseConstants.itemID);
                    if (mVerticalVideoDirectoryModel != null) {
                        jsonObject.put("course_id", mVerticalVideoDirectoryModel.getCourseAdVideo().getCourseId() + "");
                    }
                    jsonObject.put("message", "视频初始化失败");


                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                mPrepareFailed.setVisibility(View.GONE);
            } else {
                mPrepareFailed.setVisibility(View.GONE);
            }
        }

        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Prepared) {


            if (mPlayer != null) {

                if (BaseConstants.rushLevel) {
                    String mThemColor = "#21C761";
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        mThemColor = BaseConstants.THEMECOLOR_STRING;
                    }

                    if (chapter_popwindow != null && chapter_popwindow.isShowing()) {
                        chapter_popwindow.dismiss();
                    }

                    if (verticalVideoItemModel == null) {
                        return;
                    }

                    if (verticalVideoItemModel.isLockStatus()) {


                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            int digits = 1;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                digits = 1;
                            } else {
                                digits = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁\n请回到【目录】，先完成" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (digits == 1) {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 17, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 17, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }


                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());

                            button_study.setVisibility(View.VISIBLE);
                        } else {
                            int digits = 1;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                digits = 1;
                            } else {
                                digits = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            SpannableStringBuilder builder = new SpannableStringBuilder("内容未解锁，请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (digits == 1) {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 11, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 11, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayer.pause();
                        mPlayer.release();

                        return;
                    }


                    if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {

                        if (!(verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image"))) {
                            int digits = 1;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                digits = 1;
                            } else {
                                digits = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            SpannableStringBuilder builder = new SpannableStringBuilder("请回到【目录】，先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (digits == 1) {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 12, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }


                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        } else {
                            int digits = 1;
                            if (String.valueOf(verticalVideoItemModel.getPushItemChallengeNum()).length() == 1) {
                                digits = 1;
                            } else {
                                digits = 2;
                            }
                            rl_tostudy.setVisibility(View.VISIBLE);
                            SpannableStringBuilder builder = new SpannableStringBuilder("请先完成第" + verticalVideoItemModel.getPushItemChallengeNum() + "关");
                            if (digits == 1) {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(mThemColor));
                                builder.setSpan(foregroundColorSpan, 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            tv1_study.setText(builder);
                            tv2_study.setText(verticalVideoItemModel.getPushItemTitle());
                            button_study.setVisibility(View.VISIBLE);
                        }
                        mPlayer.pause();
                        mPlayer.release();
                        return;

                    }

                }

                if (!BaseConstants.userStatus && !BaseConstants.isTryWatch) {
                    if (chapter_popwindow != null && chapter_popwindow.isShowing()) {
                        chapter_popwindow.dismiss();
                    }

                    if (ibBigplay != null) {
                        ibBigplay.setVisibility(View.GONE);
                    }

                    rl_tobuy.setVisibility(View.VISIBLE);
                    if (goneWaterMark!=null){
                        goneWaterMark.goneWater(true);
                    }
                    tv_buy.setVisibility(View.GONE);


                    mPlayer.pause();
                    return;
                }else{
                    if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                        if (!(BaseConstants.rushLevel && verticalVideoItemModel.isProhibitLearn())) {

                            BaseConstants.isPlayingVideoHead = false;
                            BaseConstants.isPlayingVideoFoot = false;
                            if (complete != null) {
                                complete.prepared(isComplete);
                            }


                            pause();

                            if (mType.equals("video")) {
                                mSubtitle.setGravity(Gravity.CENTER_VERTICAL);

                                int padding = DisplayUtils.dp2px(BaseConstants.mainActivity, mPlayer.getVideoHeight() / 2);
                                mSubtitle.setPadding(0, padding, 0, 0);

                                RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                                mRootView.removeView(mSubtitle);
                                mRootView.addView(mSubtitle, vp);

                                if (BaseConstants.isSkippedHead && !BaseConstants.isPlayingVideoHead) {

                                    if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                        //当前正文视频已解锁
                                        if (BaseConstants.hasVideoHead) {
                                            ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文。");
                                        }
                                    } else {
                                        //当前正文视频未解锁
                                        if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
                                            //片头解锁
                                            if (BaseConstants.hasVideoHead) {
                                                ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                                            }
                                        } else {
                                            //片头未解锁
                                            if (!TextUtils.isEmpty(seekTime)) {
                                                if (Integer.parseInt(seekTime) == 0) {//只在片头开始播放时提示
                                                    addNotice("已为您自动跳过片头, ", true);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    //没有开启自动跳过片头

                                    if (verticalVideoItemModel != null && !verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                        //当前正文视频未解锁
                                        if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
                                            //片头解锁
                                            ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                                        }
                                    }

                                }

                                if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                    pause();
                                }
                            }
                            return;
                        }

                    }

                    if (!BaseConstants.userStatus && BaseConstants.isTryWatch) {
                        if (lessonStatus == 0) {
                            rl_tobuy.setVisibility(View.VISIBLE);
                            if (goneWaterMark!=null){
                                goneWaterMark.goneWater(true);
                            }

                            tv_buy.setVisibility(View.GONE);
                            mPlayer.pause();
                        } else {
                            rl_tobuy.setVisibility(View.GONE);
                            if (goneWaterMark!=null){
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


                    String[] mVideoQualities = mPlayer.getQualityLevels();
                    int mCurrentQuality = mPlayer.getCurrentQuality();
                    ArrayList<String> mQualityName = new ArrayList<>();

                    if (mVideoQualities != null) {
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getStringData(getActivity(), "json_big_speed", ""))) {
                            mTvRatio.setText(SharedPreferencesUtil.getStringData(getActivity(), "json_big_speed", "") + "X");
                        }
                        mTvRatio.setText(1.0 + "X");
                    }

                    if (timeInterface != null) {
                        timeInterface.getJsonTimeTotal(mPlayer.getDuration());
                    }


                    if (mPlayer.getCurrentPosition() != 0) {
                        addNotice("正在为您定位至" + TimeFormatUtils.convertSecToTimeString(mPlayer.getCurrentPosition() / 1000), false);
                    }

                    seekTo((int) mPlayer.getCurrentPosition());


                }

            }


            if (SystemUtils.isOpenStreamVolume(BaseConstants.mainActivity)) {
                addNotice("当前处于静音状态", false);
            }

            if (mQualityLevel != null) {
                if (mediaPlayer.getQualityLevels() != null && mediaPlayer.getQualityLevels().length >= 2) {
                    mQualityLevel.setText(mediaPlayer.getQualityLevels()[mediaPlayer.getCurrentQuality()]);
                    mQualityLevel.setVisibility(View.GONE);
                } else {
                    mQualityLevel.setVisibility(View.GONE);
                }
            }

            if (mPlayWhenReady && !BaseConstants.isPlayingVideoHead) {
                mediaPlayer.start();
            }

            LogUtil.w("JsonPlayPlayerFragVertical", "onLoading1 removeMessages Prepared: ");
            if (mHandler != null) {
                mHandler.removeMessages(7);
            }
            ibBigplay.setVisibility(View.GONE);
            if (rlCompletion != null && rlCompletion.getVisibility() == View.VISIBLE) {
                rlCompletion.setVisibility(View.GONE);
            }

            if (rlPlayNext != null && rlPlayNext.getVisibility() == View.VISIBLE) {
                rlPlayNext.setVisibility(View.GONE);
            }

            if (flPlayNext != null && flPlayNext.getVisibility() == View.VISIBLE) {
                flPlayNext.setVisibility(View.GONE);
            }
            setRlFullPlay();
            setRlFullPlayParams();
            if (mType.equals("video")) {
                mSubtitle.setGravity(Gravity.CENTER_VERTICAL);
                int padding = DisplayUtils.dp2px(BaseConstants.mainActivity, mPlayer.getVideoHeight() / 2);
                mSubtitle.setPadding(0, padding, 0, 0);

                RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                mRootView.removeView(mSubtitle);
                mRootView.addView(mSubtitle, vp);

                if (BaseConstants.isSkippedHead && !BaseConstants.isPlayingVideoHead) {

                    if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                        //当前正文视频已解锁
                        if (BaseConstants.hasVideoHead) {
                            ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文。");
                        }
                    } else {
                        //当前正文视频未解锁
                        if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
                            //片头解锁
                            if (BaseConstants.hasVideoHead) {
                                ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                            }
                        } else {
                            //片头未解锁
                            if (!TextUtils.isEmpty(seekTime)) {
                                if (Integer.parseInt(seekTime) == 0) {//只在片头开始播放时提示
                                    addNotice("已为您自动跳过片头, ", true);
                                }
                            }
                        }
                    }
                } else {
                    //没有开启自动跳过片头

                    if (verticalVideoItemModel != null && !verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                        //当前正文视频未解锁
                        if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
                            //片头解锁
                            ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
                        }
                    }

                }


                if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                    pause();
                }
            }


        }


        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PlaybackCompleted) {
            //播放完成
            playComplete();
        }

        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PLAYING) {
            if (complete != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSubtitle.getLayoutParams();
                layoutParams.topMargin = mPlayer.getVideoHeight() / 2 + 100;
                mSubtitle.setLayoutParams(layoutParams);
                complete.play();

                LogUtil.w("JsonPlayPlayerFragVertical", "onLoading2 removeMessages PLAYING: ");
                if (mHandler != null) {
                    mHandler.removeMessages(7);
                }
            }


        }

        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Paused) {
            if (complete != null) {
                complete.pause();
            }

        }

        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering && isFastDoubleClick()) {
            LogUtil.w("JsonPlayPlayerFragVertical", "onLoading3 Buffering: ");

            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(7, 5000);
            }
        }

        if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.BufferingPaused) {
            LogUtil.w("JsonPlayPlayerFragVertical", "onLoading4 removeMessages BufferingPaused: ");
            if (mHandler != null) {
                mHandler.removeMessages(7);
            }
        }


        if (mLoadingView != null) {
            if (mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering || mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing) {

                mLoadingView.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1);
                }
            } else {

                mLoadingView.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.removeMessages(1);
                }

                if (complete != null && mediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Prepared) {
                    complete.prepared(isComplete);
                }
            }
        }


        updateBackGroundView();

        setProgress();
        updatePausePlay();

        updateShouldAllowNetworkLoading();
        updatePausedOrPlay();


    }


}
