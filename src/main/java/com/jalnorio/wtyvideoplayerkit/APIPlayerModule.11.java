package com.jalnorio.wtyvideoplayerkit;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.HiddenAnimUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliBigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.BigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoBaseViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.utils.ResolutionUtil;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalViewPager2;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import com.whatyplugin.base.utils.DensityUtil;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放控制器
 */
public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {


    /**
     * 视屏类型
     */
    private static String type;
    //刘海屏左边距
    private int leftInfo;
    //刘海屏上边距
    private int topInfo;
    //三分屏竖屏播放器
    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    /**
     * 原始高度
     */
    private int originalHeight;
    /**
     * 播放列表选中事件 上下文
     */
    private static UZModuleContext sSelectIndexPathEventListener;

    /**
     * 播放器事件 上下文--用来通信
     */
    private static UZModuleContext sPlayerEventModuleContext;
    /**
     * 播放模块窗口事件 上下文
     */
    private static UZModuleContext sWindowSizeListenerModuleContext;
    /**
     * 播放器宽度
     */
    private int w;
    /**
     * 播放器高度
     */
    private int h;

    private int currentVideoType;
    private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
    private BigVideoPlayViewTitle mBigVideoPlayViewTitle;
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
    private int mSeconds;
    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;
    private VerticalViewPager2 mVerticalViewPager;

    private List<VerticalVideoItemModel> mModelList;


    /**
     * @param viewPagerPosition 当前viewPager的索引
     * @param currentItemId     当前播放的id
     * @param isTopBack         模块上下文，为空时取条目自身的id
     */
    private void playTheVideoAtIndexPath(int viewPagerPosition, String currentItemId, UZModuleContext isTopBack) {
        VerticalVideoItemModel model = mModelList.get(viewPagerPosition);
        if ((model.getId() == null || !model.getId().equals(currentItemId)) && isTopBack != null) {//两个id不同直接return
            return;
        }


        if ((!model.isProhibitLearn() || !BaseConstants.rushLevel)
                && BaseConstants.sequentialLearn && BaseConstants.allowLearn.equals("0")) {//权限校验
            execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");
            showSerialOrderLearningDialog();
            if (mAliBigVideoPlayViewTitle != null) {
                mAliBigVideoPlayViewTitle.release();
            }
            if (mBigVideoPlayViewTitle != null) {
                mBigVideoPlayViewTitle.release();
            }
            if (mAliBigVideoPlayViewVertical != null) {
                mAliBigVideoPlayViewVertical.release();
            }
            if (mBigVideoPlayViewVertical != null) {
                mBigVideoPlayViewVertical.release(model);
            }
            if (smThreeVideoPlayViewVertical != null) {
                smThreeVideoPlayViewVertical.release();
            }
            return;
        }


        if (viewPagerPosition == BaseConstants.viewPagerPosition) {

            BaseConstants.currentItemId = currentItemId;
            LogUtil.w("TAG", "jsmethod_playTheVideoAtIndexPath4: return " + viewPagerPosition);
            return;
        }


        setStudyTryAttribute(model);//试学and学员类型
        if (isTopBack == null) {
            currentItemId = model.getItemId();
        }


        model.setSeekTime(String.valueOf(mSeconds));//设置断点

        if (!BaseConstants.isVerticalFull) {
            LogUtil.w("TAG", "jsmethod_playTheVideoAtIndexPath4: ");
            removeVideoPlayView();//清除竖屏条目播放器
        }

        BaseConstants.viewPagerPosition = viewPagerPosition;

        type = model.getType();//视频类型
        boolean isClickChapter = BaseConstants.isClickChapter;
        BaseConstants.isClickChapter = false;

        BaseConstants.currentItemId = currentItemId;
        LogUtil.w("APIPlayerModule", "jsmethod_playTheVideoAtIndexPath  viewPagerPosition: " + BaseConstants.viewPagerPosition +
                "======getType: " + model.getType() + "======currentItemId: " + BaseConstants.currentItemId);


        if (!BaseConstants.isVerticalFull) {//非全屏下可用


            //设置片头片尾
            if (model.getType().equals("video")) {
                setVerticalPlayerCredits(model, mVerticalVideoDirectoryModel.getCourseAdVideo(), model.getResInfo().getVideoConfig().getVideo_begin_end());
            } else if (model.getType().equals("audio")) {
                BaseConstants.isPlayingVideoHead = false;
            }
            //插入竖屏播放器
            insertVerticalVideoView(model, isTopBack);
            if (isTopBack == null) {
                //播放控制器SelectIndexPath传值，通知播放列表选中
                selectIndexPathEventSuccess(viewPagerPosition, model.getItemID());
            }
        }
    }


    /**
     * 修改播放器状态
     *
     * @param isTopBack
     */
    public void jsmethod_updatePlayerLayout(UZModuleContext isTopBack) {
        boolean isDropDown = isTopBack.optBoolean("isDropDown");
        if (type.equals("audio") || BaseConstants.isPlayingVideoHead || BaseConstants.isPlayingVideoFoot) {
            return;
        }
        int videoHeight = 0;
        switch (currentVideoType) {
            case 0:
                if (mBigVideoPlayViewVertical == null) {
                    return;
                }
                if (mBigVideoPlayViewVertical.getVideoWidth() != 0 && mBigVideoPlayViewVertical.getVideoHeight() != 0) {
                    float ratio = (float) mBigVideoPlayViewVertical.getVideoWidth() / mBigVideoPlayViewVertical.getVideoHeight();
                    if (ratio < 1) {
                        if (isDropDown) {
                            videoHeight = originalHeight;
                        } else {

                            videoHeight = mBigVideoPlayViewVertical.getVideoHeight();

                            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                            float density = (float) (dm.heightPixels * 0.7);

                            videoHeight = DensityUtil.px2dip(BaseConstants.mainActivity, density) < videoHeight ? DensityUtil.px2dip(BaseConstants.mainActivity, density) : videoHeight;
                        }

                        HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, 0).closeAnimate1(mBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, videoHeight));


                        windowSizeListener(videoHeight);
                    }
                }
                break;
            case 1:
                if (mAliBigVideoPlayViewVertical == null) {
                    return;
                }
                if (mAliBigVideoPlayViewVertical.getVideoWidth() != 0 && mAliBigVideoPlayViewVertical.getVideoHeight() != 0) {
                    float ratio = (float) mAliBigVideoPlayViewVertical.getVideoWidth() / mAliBigVideoPlayViewVertical.getVideoHeight();
                    if (ratio < 1) {
                        if (isDropDown) {
                            videoHeight = originalHeight;
                        } else {

                            videoHeight = mAliBigVideoPlayViewVertical.getVideoHeight();

                            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                            float density = (float) (dm.heightPixels * 0.7);

                            videoHeight = DensityUtil.px2dip(BaseConstants.mainActivity, density) < videoHeight ? DensityUtil.px2dip(BaseConstants.mainActivity, density) : videoHeight;
                        }

                        HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical, 0).closeAnimate1(mAliBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, videoHeight));


                        windowSizeListener(videoHeight);
                    }
                }
                break;
        }

    }


    private void windowSizeListener(int videoHeight) {
        h = videoHeight;
        LogUtil.d("windowSizeListener", "videoHeight: " + videoHeight);
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            ret.put("videoHeight", videoHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sWindowSizeListenerModuleContext != null) {
            sWindowSizeListenerModuleContext.success(ret, false);
        }
    }


    /**
     * 播放列表点击Item发送一个点击的事件信息到在播放器
     */
    public void jsmethod_selectIndexPathEventListener(final UZModuleContext moduleContext) {
        sSelectIndexPathEventListener = moduleContext;
    }

    /**
     * 监听window
     */
    public void jsmethod_windowSizeEventListener(final UZModuleContext moduleContext) {
        sWindowSizeListenerModuleContext = moduleContext;
    }


    /**
     * 初始化播放列表数据
     *
     * @param moduleContext
     */
    public void jsmethod_initializePlaylist(UZModuleContext moduleContext) {
        //播放列表数据
        String directoryJson = moduleContext.optString("directoryJson");

        if (!TextUtils.isEmpty(directoryJson)) {
            mVerticalVideoDirectoryModel = (VerticalVideoDirectoryModel) DataFactory.getInstanceByJson(VerticalVideoDirectoryModel.class, moduleContext.optString("directoryJson"));
            BaseConstants.isNewVertical = true;

        }

    }


    /**
     * 播放器双三分屏播放controller
     *
     * @param verticalVideoItemModel 通配
     */
    private void initSmThreeVideoPlayViewVertical(final VerticalVideoItemModel verticalVideoItemModel, boolean isReLoadView) {
        if (verticalVideoItemModel.getItemType().equals("video_video") || verticalVideoItemModel.getItemType().equals("video_image")) {
            //双三分屏
            BaseConstants.dragControl = true;
        } else {
            //原先的视频
            BaseConstants.dragControl = BaseConstants.dragControl_Video;
        }

        if (smThreeVideoPlayViewVertical == null) {
            smThreeVideoPlayViewVertical = new SmThreeVideoPlayViewVertical(context(), verticalVideoItemModel);


            threeVideoVerticalClickListener();
            smThreeVideoPlayViewVertical.setToogleScreen(new SmThreeVideoPlayViewVertical.ToogleScreen() {//全屏/取消全屏
                @Override
                public void toogle(int videoFullorNot) {
                    verticalToogleScreen(videoFullorNot, 2);

                    if (BaseConstants.isSnapInited) {
                        FloatWindowManager.getInstance().snapToogleScreen(1, true);
                    }

                    if (videoFullorNot == 0) {
                        //显示章节列表
                        smThreeVideoPlayViewVertical.setShowChapter(new SmThreeVideoPlayViewVertical.showChapter() {

                            @Override
                            public void showChapter() {
                                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                                        -ResolutionUtil.getInstance(BaseConstants.mainActivity).px2dp2pxWidth(50), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                                animation.setDuration(300);
                                animation.setFillEnabled(true);
                                animation.setFillAfter(true);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(animation);
                            }
                        });
                        smThreeVideoPlayViewVertical.setHideChapter(new SmThreeVideoPlayViewVertical.hideChapter() {
                            @Override
                            public void hideChapter() {
                                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, -ResolutionUtil.getInstance(BaseConstants.mainActivity).px2dp2pxWidth(50), Animation.ABSOLUTE,
                                        0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                                animation.setDuration(300);
                                animation.setFillEnabled(true);
                                animation.setFillAfter(true);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(animation);
                            }
                        });
                    }
                }
            });
            smThreeVideoPlayViewVertical.setBigVideoView(smThreeVideoPlayViewVertical, isReLoadView);
            smThreeVideoPlayViewVertical.setData(false, analysisUrl(verticalVideoItemModel), "");

            /**** LayoutParams初始化 ****/

            RelativeLayout.LayoutParams vparam = new RelativeLayout.LayoutParams(w, h);

            ViewGroup.MarginLayoutParams margin;
            if (vparam instanceof ViewGroup.MarginLayoutParams) {
                margin = ((ViewGroup.MarginLayoutParams) vparam);
            } else {
                margin = new ViewGroup.MarginLayoutParams(vparam);
            }

            if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                margin.setMargins(leftInfo, 0, 0, 0);
            } else {
                /**** 兼容竖屏 ****/
                if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                    String model = AndroidLiuHaiUtils.getSystemModel();
                    if (model.contains("V21"))
                        margin.setMargins(leftInfo, 25, 0, 0);
                    else
                        margin.setMargins(leftInfo, topInfo, 0, 0);
                } else {
                    margin.setMargins(leftInfo, DisplayUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity)), 0, 0);
                }
            }

            //非全屏才执行
            if (!BaseConstants.isVerticalFull) {
                //动态添加播放器
                insertViewToCurWindow(smThreeVideoPlayViewVertical, vparam);
            }
        } else {
            //三分屏视频数据赋值
            smThreeVideoPlayViewVertical.setData(false, analysisUrl(verticalVideoItemModel), "");
        }


        //垂直播放视频数据
        if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.setDanmuHasList();//清空弹幕
        }

        verticalCurrentTimeEventListener(2);

        if (smThreeVideoPlayViewVertical != null) {
            //点赞讨论
            smThreeVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus, BaseConstants.likeNumber, BaseConstants.discussNumber);
            //回调函数，播放状态
            smThreeVideoPlayViewVertical.setCallBackState(new ThreeVideoBaseViewVertical.CallBackState() {

                @Override
                public void call_state(String id, String status) {
                    if (status.equals("3")) {
                        if (smThreeVideoPlayViewVertical != null) {
                            smThreeVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret = new JSONObject();
                            ret.put("videoHeight", h);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sWindowSizeListenerModuleContext != null) {
                            sWindowSizeListenerModuleContext.success(ret, false);
                        }
                    } else if (status.equals("7")) {//自动播放下一条
                        if (BaseConstants.isInPip) {
                            return;
                        }
                        if (BaseConstants.isVerticalFull) {//条目全屏播放
                            if (smThreeVideoPlayViewVertical != null && smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {//购买提示可见时不切换
                                return;
                            }

                            if (mVerticalViewPager != null) {
                                mVerticalViewPager.setCurrentItem(BaseConstants.viewPagerPosition + 1);
                            }
                        } else {
                            if (smThreeVideoPlayViewVertical != null && smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {//购买提示可见时不切换
                                return;
                            }
                            BaseConstants.viewPagerPosition++;
                            VideoConfig.isAutoPlayNext = true;

                            if (BaseConstants.viewPagerPosition >= mModelList.size()) {//边界值
                                return;
                            }

                            removeVideoPlayViewVertical();//先清除之前的 视频，只播放列表条目
                            VerticalVideoItemModel model = mModelList.get(BaseConstants.viewPagerPosition);
                            insertVerticalVideoView(model, null);
                            //播放控制器SelectIndexPath传值，通知播放列表选中
                            selectIndexPathEventSuccess(BaseConstants.viewPagerPosition, model.getItemID());
                        }


                    }


                    JSONObject ret = new JSONObject();
                    try {
                        if (!status.equals("7")) {
                            ret.put("state", status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sPlayerEventModuleContext.success(ret, false);
                }

                @Override
                public void call_complete_statusOnly(String id, String status) {
                    //仅仅更新状态值
                    JSONObject ret = new JSONObject();
                    try {
                        if (status.equals("7")) {
                            ret.put("state", status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sPlayerEventModuleContext.success(ret, false);
                }
            });
        }
    }


    /**
     * 返回播放data
     *
     * @param verticalVideoItemModel
     * @return
     */
    private SFPItemModel analysisUrl(VerticalVideoItemModel verticalVideoItemModel) {

        VerticalVideoItemModel.ResInfo.VideoInfo.CloudFileInfo cloudFileInfo = (VerticalVideoItemModel.ResInfo.VideoInfo.CloudFileInfo) DataFactory.getInstanceByJson(VerticalVideoItemModel.ResInfo.VideoInfo.CloudFileInfo.class, verticalVideoItemModel.getResInfo().getVideoInfo().getCloudFileInfo());

        String cloudUserName = cloudFileInfo.getCloudUserName();
        String cloudSiteCode = cloudFileInfo.getCloudSiteCode();
        String metaId = cloudFileInfo.getMetaId();//云盘用
        String dirId = cloudFileInfo.getDirId();//云盘用
        String path = cloudFileInfo.getPath();//云盘用

        SFPItemModel sfpItemModel = new SFPItemModel();
        sfpItemModel.setDragControl(verticalVideoItemModel.isDragControl());
        sfpItemModel.setVerticalVideoItemModel(verticalVideoItemModel);
        sfpItemModel.setProhibitLearn(verticalVideoItemModel.isProhibitLearn());
        sfpItemModel.setWaterMarkStatus(verticalVideoItemModel.getWaterMarkStatus());
        sfpItemModel.setSpeed_config(verticalVideoItemModel.getResInfo().getVideoConfig().getVideo_speed());
        sfpItemModel.setId(verticalVideoItemModel.getItemId());//章节id
        sfpItemModel.setSectionTitle(verticalVideoItemModel.getItemName());//节名
        sfpItemModel.setChapterTitle(verticalVideoItemModel.getSectionName());//章名


        String captionUrl = verticalVideoItemModel.getResInfo().getVideoInfo().getCaptionUrl();
        sfpItemModel.setCloudUserName(cloudUserName);
        sfpItemModel.setCloudPath(path);
        sfpItemModel.setCloudSiteCode(cloudSiteCode);
        sfpItemModel.setMetaId(metaId);
        sfpItemModel.setDirId(dirId);
        sfpItemModel.setSubtitle(captionUrl);//字幕
        sfpItemModel.setVideoURL("");
        sfpItemModel.setScreenURL("");
        sfpItemModel.setAutoplay(true);
        sfpItemModel.setRect(new SFPItemModel.RectBean());
        sfpItemModel.getRect().setW(w);
        sfpItemModel.getRect().setH(h);
        sfpItemModel.getRect().setX(leftInfo);
        sfpItemModel.getRect().setY(topInfo);
        sfpItemModel.setVerticalVideoItemModel(verticalVideoItemModel);


        String origin = verticalVideoItemModel.getResInfo().getVideoInfo().getOrigin();
        if (!TextUtils.isEmpty(origin)) {
            if (verticalVideoItemModel.getResInfo().getVideoInfo().getOrigin().equals("3")) {
                sfpItemModel.setTranscodeType("1");
            } else {
                sfpItemModel.setTranscodeType("0");
            }
        } else {
            sfpItemModel.setTranscodeType("0");
        }

        //云盘id非空
        if (!TextUtils.isEmpty(cloudFileInfo.getDirId()) && !TextUtils.isEmpty(cloudFileInfo.getMetaId())) {
            sfpItemModel.setContainType(true);
        } else {
            sfpItemModel.setContainType(false);
        }
        SFPItemModel.WaterMark waterMark = new SFPItemModel.WaterMark();
        waterMark.setContent(verticalVideoItemModel.getResInfo().getVideoConfig().getWaterInfo());
        waterMark.setStatus((verticalVideoItemModel.getResInfo().getVideoConfig().getWatermark()));
        sfpItemModel.setWaterMark(waterMark);
        if (verticalVideoItemModel.getType().equals("video_video")) {//双视频
            sfpItemModel.setType("video_video");
        } else {
            sfpItemModel.setType("video_image");
        }

        return sfpItemModel;
    }

}
