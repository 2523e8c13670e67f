package com.jalnorio.wtyvideoplayerkit;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.HiddenAnimUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliJalnorioVideoViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.JalnorioVideoViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalViewPager2;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import com.whatyplugin.base.utils.DensityUtil;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {
    // Global params
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
    private List<VerticalVideoItemModel> mModelList;

    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;
    private VerticalViewPager2 mVerticalViewPager;
    private static UZModuleContext sCommentEventModuleContext;
    private static UZModuleContext sCommentNumberEventListener;
    private static UZModuleContext sFeedbackEventModuleContext;
    private static UZModuleContext sPlayVideoConfigListener;
    private static UZModuleContext sPlayerEventModuleContext;
    private static UZModuleContext sWindowSizeListenerModuleContext;
    private static VideoItemModel mPlayerCreditsModel;
    private int h;
    private int originalHeight;

    private int leftInfo;
    private int topInfo;
    private int w;
    private static String type;
    private void initAliBigVideoPlayViewVertical(final VerticalVideoItemModel dataInfosBean, boolean b) {

        if (dataInfosBean.getItemType().equals("audio")) {
            BaseConstants.dragControl = true;
        } else {
            BaseConstants.dragControl = BaseConstants.dragControl_Video;
        }
        if (mAliBigVideoPlayViewVertical == null) {
            mAliBigVideoPlayViewVertical = new AliBigVideoPlayViewVertical(context(), dataInfosBean.isHideBack(),dataInfosBean);

            aliVideoVerticalClickListener();
            mAliBigVideoPlayViewVertical.setAliPipClick(new AliJalnorioVideoViewVertical.AliPipClick() {
                @Override
                public void ali_click() {
                    execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");
                }
            });
            mAliBigVideoPlayViewVertical.setOrientation(new AliJalnorioVideoViewVertical.ScreenOrientation() {
                @Override
                public void orientationChange(boolean b) {
                    execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");
                }
            });
            mAliBigVideoPlayViewVertical.setCall_position(new AliJalnorioVideoViewVertical.Call_Position() {
                @Override
                public void call_position(int position) {
                    if (mAliBigVideoPlayViewVertical!=null ){
                        if (mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()){
                            return;
                        }
                    }
                    if (mVerticalViewPager == null) {
                        playTheVideoAtIndexPath(position, "", null);
                    } else {
                        mVerticalViewPager.setCurrentItem(position);
                    }
                }
            });
            mAliBigVideoPlayViewVertical.setCall_position(new AliJalnorioVideoViewVertical.Call_PositionRush() {
                @Override
                public void call_position(int position) {
                    if (mAliBigVideoPlayViewVertical!=null ){
                        if (mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()){
                            return;
                        }
                    }
                    if (mVerticalViewPager != null && (BaseConstants.isVerticalFull || mAliBigVideoPlayViewVertical.isFullScreen())) {
                        mVerticalViewPager.setCurrentItem(position);
                    } else {
                            selectIndexPathEventSuccess(position, mModelList.get(position).getItemId());
                        playTheVideoAtIndexPath(position, "", new UZModuleContext());
                    }
                }
            });
            mAliBigVideoPlayViewVertical.setBigVideoView(mAliBigVideoPlayViewVertical,
                    b);
            PIPWindowManager.getInstance().getIvClose().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAliBigVideoPlayViewVertical != null)
                        mAliBigVideoPlayViewVertical.pause();
                    BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mAliBigVideoPlayViewVertical.setBigVideoView(mAliBigVideoPlayViewVertical, false);
                    verticalPipReturnView(mAliBigVideoPlayViewVertical);
                    BaseConstants.isVerticalFull = false;
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical,
                            0).closeAnimate1(mAliBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));

                    windowSizeListener(originalHeight);
                }
            });
            mAliBigVideoPlayViewVertical.setFeedBack(new AliJalnorioVideoViewVertical.FeedBack() {
                @Override
                public void feed() {
                    if (sFeedbackEventModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        sFeedbackEventModuleContext.success(jsonObject,false);
                    }
                }
            });
            PIPWindowManager.getInstance().getIvReturn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mAliBigVideoPlayViewVertical.setBigVideoView(mAliBigVideoPlayViewVertical, false);
                    verticalPipReturnView(mAliBigVideoPlayViewVertical);
                    BaseConstants.isVerticalFull = false;
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical,
                            0).closeAnimate1(mAliBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));

                    windowSizeListener(originalHeight);
                    //如果为false说明app在后台，这时把入口页面重新拉到前台
                    if (!BaseConstants.isAppOnForeground) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(BaseConstants.mainActivity.getPackageName(), EntranceActivity.class.getName()));
                        intent.setAction(Intent.ACTION_MAIN);
                        startActivity(intent);
                    }
                }
            });

            mAliBigVideoPlayViewVertical.setToogleScreen(new AliBigVideoPlayViewVertical.toogleScreen() {
                @Override
                public void toogleScreen(int targetOrientation) {
                    if (!BaseConstants.isInPip) {
                        verticalToogleScreen(targetOrientation, 1);
                    }
                    if (BaseConstants.isSnapInited) {
                        FloatWindowManager.getInstance().snapToogleScreen(1, false);
                    }
                }
            });
            h = DensityUtil.px2dip(BaseConstants.mainActivity,
                    Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;

            originalHeight = h;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

            ViewGroup.MarginLayoutParams margin;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                margin = ((ViewGroup.MarginLayoutParams) params);
            } else {
                margin = new ViewGroup.MarginLayoutParams(params);
            }
            if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                margin.setMargins(leftInfo, 0, 0, 0);
            } else {
                if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                    margin.setMargins(leftInfo, topInfo, 0, 0);
                } else {
                    margin.setMargins(leftInfo, topInfo, 0, 0);
                }
            }
            if (!BaseConstants.isVerticalFull){
                insertViewToCurWindow(mAliBigVideoPlayViewVertical, params);
            }
            if (BaseConstants.isPlayingVideoHead) {
                mAliBigVideoPlayViewVertical.setData(dataInfosBean);
                mAliBigVideoPlayViewVertical.setVisibility(View.GONE);
                mAliBigVideoPlayViewVertical.pause();
            } else {
                mAliBigVideoPlayViewVertical.setData(dataInfosBean);
            }
            mAliBigVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus, BaseConstants.likeNumber, BaseConstants.discussNumber);

        } else {
            aliVideoVerticalClickListener();
            if (BaseConstants.isPlayingVideoHead) {
                mAliBigVideoPlayViewVertical.setData(dataInfosBean);
                mAliBigVideoPlayViewVertical.setVisibility(View.GONE);
                mAliBigVideoPlayViewVertical.pause();
            } else {
                mAliBigVideoPlayViewVertical.setData(dataInfosBean);
            }
            mAliBigVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus, BaseConstants.likeNumber, BaseConstants.discussNumber);
        }
        if (mAliBigVideoPlayViewVertical != null)
            mAliBigVideoPlayViewVertical.setDanMuHasList();
        playerTitleEventListener(sPlayerEventModuleContext);
        verticalCurrentTimeEventListener(1);
        mAliBigVideoPlayViewVertical.setCallBackState(new AliJalnorioVideoViewVertical.CallBackState() {
            @Override
            public void call_back_state(String totalTime, String playStatus) {
                if (sPlayerEventModuleContext == null) {
                    return;
                }
                if (playStatus.equals("7") && BaseConstants.hasVideoFoot && !BaseConstants.isSkippedFoot
                        && !TextUtils.equals(type,"audio")) {
                    if (BaseConstants.isInPip) return;
                    if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //portrait
                        h = DensityUtil.px2dip(BaseConstants.mainActivity,
                                Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;
                        originalHeight = h;
                    }
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical,
                            0).closeAnimate1(mAliBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));
                    windowSizeListener(originalHeight);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAliBigVideoPlayViewVertical != null) {
                                mAliBigVideoPlayViewVertical.setVisibility(View.GONE);
                            }
                        }
                    });
                    BaseConstants.isPlayingVideoFoot = true;
                    insertVideoViewTitle(mPlayerCreditsModel, null, false);
                    playerTitleEventListener(sPlayerEventModuleContext);
                } else {
                    if (playStatus.equals("3")) {
                        if (mAliBigVideoPlayViewVertical != null) {
                            mAliBigVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                        }
                        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical,
                                    0).closeAnimate1(mAliBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, h));
                        }
                        JSONObject jsonObine = new JSONObject();
                        try {
                            jsonObine = new JSONObject();
                            jsonObine.put("videoHeight", h);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sWindowSizeListenerModuleContext != null)
                            sWindowSizeListenerModuleContext.success(jsonObine, false);
                    } else if (playStatus.equals("7") || playStatus.equals("9")) {
                        if (BaseConstants.isInPip) return;
                        if (BaseConstants.isVerticalFull) {
                            if (mAliBigVideoPlayViewVertical != null) {
                                if (mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                                    return;
                                }
                            }
                            if (mVerticalViewPager != null) {
                                mVerticalViewPager.setCurrentItem(BaseConstants.viewPagerPosition + 1);
                            }
                        } else {
                            if (mAliBigVideoPlayViewVertical != null) {
                                if (mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                                    return;
                                }
                            }
                            BaseConstants.viewPagerPosition += 1;
                            VideoConfig.isAutoPlayNext = true;

                            if (BaseConstants.viewPagerPosition >= mModelList.size()) {
                                return;
                            } else {
                                removeVideoPlayViewVertical();

                                final VerticalVideoItemModel dataBean = mModelList.get(BaseConstants.viewPagerPosition);
                                // 判断试学权
                                setStudyTryAttribute(dataBean);
                                type = dataBean.getType();
                                //如果是视频的话就加载片头广告和部分视频的独有属性  如果是音频就直接播放
                                if (dataBean.getType().equals("video")) {
                                    setVerticalPlayerCredits(dataBean, mVerticalVideoDirectoryModel.getCourseAdVideo(), dataBean.getResInfo().getVideoConfig().getVideo_begin_end());
                                }
                                insertVerticalVideoView(dataBean, null);
                                selectIndexPathEventSuccess(BaseConstants.viewPagerPosition, dataBean.getItemID());
                            }
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (!playStatus.equals("7") && !playStatus.equals("9")) {
                            jsonObject.put("state", playStatus);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sPlayerEventModuleContext.success(jsonObject, false);
                }
            }

            @Override
            public void call_status_only(String totalTime, String playStatus) {
                if (playStatus.equals("7") || playStatus.equals("9")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (playStatus.equals("7") || playStatus.equals("9")) {
                            jsonObject.put("state", "7");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sPlayerEventModuleContext != null) {
                        sPlayerEventModuleContext.success(jsonObject, false);
                    }
                }
            }
        });
        BaseConstants.ThreeVideoIsShow = false;
        VideoConfig.videoShow = true;
    }
    private void setStudyTryAttribute(VerticalVideoItemModel dataBean) {
        if (dataBean.getStatus()==0){
            BaseConstants.isTryWatch = false;
        }else if (dataBean.getStatus()==1||dataBean.getStatus()==2){
            BaseConstants.isTryWatch = true;
            if (dataBean.getTrialType()==1){
                BaseConstants.isCanTryLessonAll = false;
            }else if (dataBean.getTrialType()==2){
                BaseConstants.isCanTryLessonAll = true;
            }
        }
    }
    /**
     * @Description:jsonVideo Click listening interface
     */
    private void jsonVideoVerticalClickListener() {
        // Like, send a barrage, open and close comments
        mBigVideoPlayViewVertical.setLikeStatus(new JalnorioVideoViewVertical.LikeStatus() {
            @Override
            public void like_status(String status) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("likeState", status.equals("1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sPlayVideoConfigListener != null) {
                    sPlayVideoConfigListener.success(jsonObject, false);
                }
            }

            @Override
            public void sendBarrage(String s, int pos) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("barrageStr", s);
                    jsonObject.put("barrageTime", pos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sPlayVideoConfigListener != null) {
                    sPlayVideoConfigListener.success(jsonObject, false);
                }
            }

            @Override
            public void openComment() {
                if (sCommentEventModuleContext != null) {
                    sCommentEventModuleContext.success(new JSONObject(), false);
                }
            }

            @Override
            public void closeComment() {
                if (sCommentNumberEventListener != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("closeComment", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sCommentNumberEventListener.success(jsonObject, false);
                }
            }
        });
        mBigVideoPlayViewVertical.setObtainState(new JalnorioVideoViewVertical.ObtainState() {
            @Override
            public void obtainState(int status, boolean isVideoHead) {
                setVerticalPlayerCreditsStatus(status, isVideoHead);
            }
        });
    }
    /**
     * @Description:aliVideo Click listening interface
     */
    private void aliVideoVerticalClickListener() {
        // Like, send a barrage, open and close comments
        mAliBigVideoPlayViewVertical.setLikeStatus(new AliJalnorioVideoViewVertical.LikeStatus() {
            @Override
            public void like_status(String status) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("likeState", status.equals("1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sPlayVideoConfigListener != null) {
                    sPlayVideoConfigListener.success(jsonObject, false);
                }
            }

            @Override
            public void sendBarrage(String s, int pos) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("barrageStr", s);
                    jsonObject.put("barrageTime", pos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sPlayVideoConfigListener != null) {
                    sPlayVideoConfigListener.success(jsonObject, false);
                }
            }

            @Override
            public void openComment() {
                if (sCommentEventModuleContext != null) {
                    sCommentEventModuleContext.success(new JSONObject(), false);
                }
            }

            @Override
            public void closeComment() {
                if (sCommentNumberEventListener != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("closeComment", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sCommentNumberEventListener.success(jsonObject, false);
                }
            }
        });
        mAliBigVideoPlayViewVertical.setObtainState(new AliJalnorioVideoViewVertical.ObtainState() {
            @Override
            public void obtainState(int status, boolean isVideoHead) {
                setVerticalPlayerCreditsStatus(status, isVideoHead);
            }
        });
    }
}
