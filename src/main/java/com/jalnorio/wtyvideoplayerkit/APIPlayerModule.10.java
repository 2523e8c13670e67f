package com.jalnorio.wtyvideoplayerkit;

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
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.JalnorioVideoViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalViewPager2;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import com.whatyplugin.base.utils.DensityUtil;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {
    private int h, topInfo, leftInfo;
    private int currentVideoType;
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
    private VerticalViewPager2 mVerticalViewPager;
    private List<VerticalVideoItemModel> mModelList;
    private int w;
    private int originalHeight;
    private static UZModuleContext sPlayerEventModuleContext;
    private static UZModuleContext sWindowSizeListenerModuleContext;
    private static String type;
    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;
    private static VideoItemModel mPlayerCreditsModel;
    private static UZModuleContext sFeedbackEventModuleContext;

    private void insertVerticalVideoView(VerticalVideoItemModel verticalVideoItemModel, UZModuleContext moduleContext) {
        if (verticalVideoItemModel.getType().equals("courseware")) {
            initCourseWareView(true, verticalVideoItemModel);
        } else {

            w = ViewGroup.LayoutParams.MATCH_PARENT;
            if (BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                h = DensityUtil.px2dip(BaseConstants.mainActivity, Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;
                // 竖屏时顶部留出刘海或状态栏的高度
                if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                    topInfo = DisplayUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity));
                } else {
                    topInfo = DisplayUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity));
                }
                leftInfo = 0;
            } else {
                h = ViewGroup.LayoutParams.MATCH_PARENT;
                topInfo = 0;
            }

            if (verticalVideoItemModel.getType().equals("video")) {
                if (verticalVideoItemModel.getResourceUrl().contains("m3u8")) {
                    currentVideoType = 1;
                    initAliBigVideoPlayViewVertical(verticalVideoItemModel, false);
                } else if (!verticalVideoItemModel.getResourceUrl().contains("m3u8") && verticalVideoItemModel.getTranscodeType().equals("1")) {
                    currentVideoType = 1;
                    initAliBigVideoPlayViewVertical(verticalVideoItemModel, false);
                } else {
                    currentVideoType = 0;
                    initJsonBigVideoPlayViewVertical(verticalVideoItemModel, false);
                }
            } else if (verticalVideoItemModel.getType().equals("video_video") || verticalVideoItemModel.getType().equals("video_image")) {
                currentVideoType = 2;
                initSmThreeVideoPlayViewVertical(verticalVideoItemModel, false);
            } else {
                if (verticalVideoItemModel.getResourceUrl().contains("json")) {
                    currentVideoType = 0;
                    initJsonBigVideoPlayViewVertical(verticalVideoItemModel, false);
                } else {
                    currentVideoType = 1;
                    initAliBigVideoPlayViewVertical(verticalVideoItemModel, false);
                }
            }
        }

    }

    private void initJsonBigVideoPlayViewVertical(final VerticalVideoItemModel verticalVideoItemModel, boolean isFullScreen) {
        // 设置是否可以开启拖拽控制 (音频默认可以拖拽)
        if (verticalVideoItemModel.getItemType().equals("audio")) {
            BaseConstants.dragControl = true;
        } else {
            BaseConstants.dragControl = BaseConstants.dragControl_Video;
        }
        if (mBigVideoPlayViewVertical == null) {
            // 创建播放组件
            mBigVideoPlayViewVertical = new BigVideoPlayViewVertical(context(), verticalVideoItemModel.isHideBack(), verticalVideoItemModel);
            mBigVideoPlayViewVertical.setJSonPipClick(new JalnorioVideoViewVertical.JsonPipClick() {
                @Override
                public void json_click() {
                    //通知前端收起软键盘
                    final String script = "javascript: api.sendEvent({name: 'dismissKeyBoard'});";
                    final String reScript = String.format(script);
                    execScript(null, null, reScript);
                }
            });
            jsonVideoVerticalClickListener();
            //JSON返回给前端隐藏键盘
            mBigVideoPlayViewVertical.setOrientation(new JalnorioVideoViewVertical.ScreenOrientation() {
                @Override
                public void orientationChange(boolean isLandscape) {
                //横竖屏切换时隐藏
                final String script = "javascript: api.sendEvent({name: 'dismissKeyBoard'});";
                final String reScript = String.format(script);
                execScript(null, null, reScript);
                }
            });

            mBigVideoPlayViewVertical.setCall_position(new JalnorioVideoViewVertical.Call_Position() {
                @Override
                public void call_position(int viewPagerPosition) {
                    //如果遮罩显示，那么手动切换上下集失效
                    if (mBigVideoPlayViewVertical != null && mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                        return;
                    }
                    //如果mVerticalViewPager为null，则直接走播放
                    if (mVerticalViewPager == null) {
                        playTheVideoAtIndexPath(viewPagerPosition,"",null);
                    } else {
                        mVerticalViewPager.setCurrentItem(viewPagerPosition);
                    }
                }
            });
            mBigVideoPlayViewVertical.setCall_position(new JalnorioVideoViewVertical.Call_PositionRush() {
                @Override
                public void call_position(int viewPagerPosition) {
                    //如果遮罩显示，那么手动切换上下集失效
                    if (mBigVideoPlayViewVertical != null && mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                        return;
                    }
                    //全屏且有mVerticalViewPager时切换页面，否则直接走播放
                    if (mVerticalViewPager != null &&
                            (BaseConstants.isVerticalFull || mBigVideoPlayViewVertical.isFullScreen())) {
                        mVerticalViewPager.setCurrentItem(viewPagerPosition);
                    } else {
                        selectIndexPathEventSuccess(viewPagerPosition,mModelList.get(viewPagerPosition).getItemId());
                        playTheVideoAtIndexPath(viewPagerPosition,"",new UZModuleContext());
                    }
                }
            });
            // 将播放组件显示
            mBigVideoPlayViewVertical.setBigVideoView(mBigVideoPlayViewVertical, isFullScreen);
            // 小窗口关闭
            PIPWindowManager.getInstance().getIvClose().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先暂停
                    if (mBigVideoPlayViewVertical != null) {
                        mBigVideoPlayViewVertical.pause();
                    }
                    BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // 初始化大屏播放器
                    mBigVideoPlayViewVertical.setBigVideoView(mBigVideoPlayViewVertical, false);
                    verticalPipReturnView(mBigVideoPlayViewVertical);
                    BaseConstants.isVerticalFull = false;
                    //收起
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, 0).closeAnimate1(mBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));
                    windowSizeListener(originalHeight);
                }
            });
            PIPWindowManager.getInstance().getIvReturn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // 初始化大屏播放器
                    mBigVideoPlayViewVertical.setBigVideoView(mBigVideoPlayViewVertical, false);
                    verticalPipReturnView(mBigVideoPlayViewVertical);
                    BaseConstants.isVerticalFull = false;
                    //收起
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, 0).closeAnimate1(mBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));
                    windowSizeListener(originalHeight);

                    if (!BaseConstants.isAppOnForeground) {
                        Intent intent = new Intent();
                        intent.setComponent(new android.content.ComponentName(BaseConstants.mainActivity.getPackageName(), EntranceActivity.class.getName()));
                        intent.setAction(Intent.ACTION_MAIN);
                        startActivity(intent);
                    }
                }
            });
            mBigVideoPlayViewVertical.setFeedBack(new JalnorioVideoViewVertical.FeedBack() {
                @Override
                public void feed() {
                    if (sFeedbackEventModuleContext != null) {
                        JSONObject result = new JSONObject();
                        sFeedbackEventModuleContext.success(result, false);
                    }
                }
            });
            mBigVideoPlayViewVertical.setToogleScreen(new BigVideoPlayViewVertical.toogleScreen() {
                @Override
                public void toogleScreen(int state) {
                    if (!BaseConstants.isInPip) {
                        verticalToogleScreen(state, 0);
                    }
                    //设置完横竖屏之后，如果有小窗口就还原为大窗口
                    if(true == BaseConstants.isSnapInited) {
                        FloatWindowManager.getInstance().snapToogleScreen(1,false);
                    }
                }
            });
            h = DensityUtil.px2dip(BaseConstants.mainActivity, Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;
            originalHeight = h;
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            // 视频视图需要适配刘海屏
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ((params instanceof ViewGroup.MarginLayoutParams) ? params : new ViewGroup.MarginLayoutParams(params));
            if (BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                mlp.setMargins(leftInfo, topInfo, 0, 0);
            } else {
                mlp.setMargins(leftInfo, 0, 0, 0);
            }
            if (!BaseConstants.isVerticalFull) {
                insertViewToCurWindow(mBigVideoPlayViewVertical, params);
            }
        } else {
            jsonVideoVerticalClickListener();
        }
        if (BaseConstants.isPlayingVideoHead) {
            mBigVideoPlayViewVertical.setData(verticalVideoItemModel);
            mBigVideoPlayViewVertical.pause();
            mBigVideoPlayViewVertical.setVisibility(View.GONE);
        } else {
            mBigVideoPlayViewVertical.setData(verticalVideoItemModel);
            // 先设置数据再暂停
            mBigVideoPlayViewVertical.pause();
        }
        // 关注 喜欢 的控件

        mBigVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus, BaseConstants.likeNumber, BaseConstants.discussNumber);
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.setDanMuHasList();
        }
        playerTitleEventListener(sPlayerEventModuleContext);
        verticalCurrentTimeEventListener(0);
        mBigVideoPlayViewVertical.setCallBackState(new JalnorioVideoViewVertical.CallBackState() {
            @Override
            public void call_back_state(String json, String status) {

                if (sPlayerEventModuleContext == null) {
                    return;
                }
                if (status.equals("7") &&
                        BaseConstants.hasVideoFoot &&
                        !BaseConstants.isSkippedFoot && !TextUtils.equals(type, "audio")) {
                    if (BaseConstants.isInPip) return;
                    //如果手机处于竖屏模式下，进入视频片尾后要处于小窗模式
                    if (APIPlayerModule.this.context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        h = DensityUtil.px2dip(BaseConstants.mainActivity, Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;
                        originalHeight = h;
                    }
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, 0).closeAnimate1(mBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));
                    windowSizeListener(originalHeight);
                    //将VideoPlayViewVertical隐藏
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mBigVideoPlayViewVertical != null) {
                                mBigVideoPlayViewVertical.setVisibility(View.GONE);
                            }
                        }
                    });
                    BaseConstants.isPlayingVideoFoot = true;
                    insertVideoViewTitle(mPlayerCreditsModel, null, false);
                    playerTitleEventListener(sPlayerEventModuleContext);
                } else {

                    if (status.equals("3")) {
                        if (null != mBigVideoPlayViewVertical) {
                            mBigVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                        }
                        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation != 2) {
                            HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, 0).closeAnimate1(mBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, h));
                        }

                        JSONObject windowSizeResult = new JSONObject();
                        try {
                            windowSizeResult = new JSONObject();
                            windowSizeResult.put("videoHeight", h);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sWindowSizeListenerModuleContext != null) {
                            sWindowSizeListenerModuleContext.success(windowSizeResult, false);
                        }

                    } else if (status.equals("7") || status.equals("9")) {
                        if (BaseConstants.isInPip) return;
                        if (BaseConstants.isVerticalFull) {
                            //如果遮罩显示，那么手动切换上下集失效
                            if (mBigVideoPlayViewVertical != null && mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                                return;
                            }
                            if (mVerticalViewPager != null) {
                                int viewPagerPosition = BaseConstants.viewPagerPosition;
                                viewPagerPosition++;
                                mVerticalViewPager.setCurrentItem(viewPagerPosition);
                            }
                        } else {
                            //如果遮罩显示，那么手动切换上下集失效
                            if (mBigVideoPlayViewVertical != null && mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                                return;
                            }
                            BaseConstants.viewPagerPosition++;
                            VideoConfig.isAutoPlayNext = true;
                            if (BaseConstants.viewPagerPosition >= mModelList.size()) {
                                return;
                            }
                            removeVideoPlayViewVertical();
                            VerticalVideoItemModel verticalVideoItemModel = mModelList.get(BaseConstants.viewPagerPosition);
                            type = verticalVideoItemModel.getType();
                            //处理播放资讯
                            if (verticalVideoItemModel.getType().equals("video")) {
                                setVerticalPlayerCredits(verticalVideoItemModel, mVerticalVideoDirectoryModel.getCourseAdVideo(), verticalVideoItemModel.getResInfo().getVideoConfig().getVideo_begin_end());
                            }
                            insertVerticalVideoView(verticalVideoItemModel, null);
                            selectIndexPathEventSuccess(BaseConstants.viewPagerPosition, verticalVideoItemModel.getItemID());
                        }
                    }
                    JSONObject result = new JSONObject();
                    try {
                        if (!status.equals("7") && !status.equals("9")) {
                            // 播放状态
                            result.put("state", status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sPlayerEventModuleContext.success(result, false);
                }
            }

            @Override
            public void call_status_only(String json, String status) {
                JSONObject result = new JSONObject();
                try {
                    if (status.equals("7") || status.equals("9")) {
                        // 播放状态
                        result.put("state", "7");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sPlayerEventModuleContext.success(result, false);
            }
        });
        BaseConstants.ThreeVideoIsShow = false;
        VideoConfig.videoShow = true;
    }

    public void jsmethod_playTheVideoAtIndexPath(UZModuleContext moduleContext) {
        VideoConfig.isAutoPlayNext = false;
        // 宽度填满屏幕
        w = ViewGroup.LayoutParams.MATCH_PARENT;
        h = DensityUtil.px2dip(BaseConstants.mainActivity, Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;
        windowSizeListener(h);
        playerTitleEventListener(sPlayerEventModuleContext);
        BaseConstants.isShowCompletionProgress = false;
        if (!BaseConstants.isVerticalFull) {
            BaseConstants.isPlayingVideoFoot = false;
        }
        String itemId = moduleContext.optString("itemId");

        if (mModelList != null) {

            BaseConstants.viewPagerVideoSize = mModelList.size();

            for (int i = 0; i < mModelList.size(); i++) {
                playTheVideoAtIndexPath(i, itemId,moduleContext);
            }
        }

    }
}
