package com.jalnorio.wtyvideoplayerkit;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.audioplayer.OnMusicListener;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoSectionListModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliBigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.BigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalViewPager2;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {

    private InfoReceiver infoReceiver;
    /*********************************************垂直课程空间视频播放布局*****************************************************/
    private VideoItemModel mCurrentModel;
    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;
    private List<VerticalVideoItemModel> mModelList;
    private VerticalViewPager2 mVerticalViewPager;
    private List<View> mViewPagerViews;

    private BigVideoPlayView mBigVideoPlayView;
    private BigVideoPlayViewTitle mBigVideoPlayViewTitle;
    private AliBigVideoPlayView mAliBigVideoPlayView;
    private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
    private PagerAdapter mPagerAdapter;
    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    private static String type;
    private static int seekTime;

    /**
     * 视频播放器
     */
    public void jsmethod_openPlayer(UZModuleContext moduleContext) {

        if (!TextUtils.isEmpty(moduleContext.optString("playList"))) {
            BaseConstants.isVerticalCourseSpace = true;//垂直课程空间
        } else {
            BaseConstants.isVerticalCourseSpace = false;//非垂直课程空间
        }
        if (!TextUtils.isEmpty(moduleContext.optString("waterMark"))) {
            //有配置水印
            BaseConstants.WaterMark = moduleContext.optString("waterMark");
        } else {
            //没有配置水印
            BaseConstants.WaterMark = "";
        }
        if (moduleContext.optBoolean("userStatus")) {
            BaseConstants.userStatus = true;
        } else if (moduleContext.isNull("userStatus")) {
            BaseConstants.userStatus = true;//默认登录状态
        } else {
            BaseConstants.userStatus = false;
        }
        if (com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util.Tools.getInstance().listener == null) {
            com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util.Tools.getInstance().setUZModuleListener(this);
        }
        if (!TextUtils.isEmpty(moduleContext.optString("domainURL"))) {
            VideoConfig.SFP_DOMAIN_URL = moduleContext.optString("domainURL");
        }
        /**************************************垂直课程空间视频播放***************************************************/
        if (!TextUtils.isEmpty(moduleContext.optString("playList"))) {
            if (moduleContext.optBoolean("signStatus")) {
                BaseConstants.signStatus = true;
            } else {
                BaseConstants.signStatus = false;
            }
            /**********************将json字符串转化成对象*********************************/
            mVerticalVideoDirectoryModel = (VerticalVideoDirectoryModel) DataFactory.getInstanceByJson(VerticalVideoDirectoryModel.class, moduleContext.optString("playList"));
            BaseConstants.isDirectoryFail = mVerticalVideoDirectoryModel.isDirectoryFail();
            /**********************播放视频源数据过滤*************************************/
            mModelList = new ArrayList<>();
            if (mViewPagerViews != null && mViewPagerViews.size() > 0) {
                mViewPagerViews.clear();
            }
            List<VerticalVideoSectionListModel> itemList = mVerticalVideoDirectoryModel.getItemList();
            for (int i = 0; i < itemList.size(); i++) {
                VerticalVideoSectionListModel verticalVideoSectionListModel = itemList.get(i);
                List<VerticalVideoItemModel> item = verticalVideoSectionListModel.getItemList();
                for (int j = 0; j < item.size(); j++) {
                    VerticalVideoItemModel verticalVideoItemModel = item.get(j);
                    initVerticalVideoList(verticalVideoItemModel, verticalVideoSectionListModel.getItemName());
                }
            }
            /**********************数据过滤之后处理*************************************/
            String name = "";
            int position = -1;
            if (mModelList != null && mModelList.size() > 1) {
                for (int i = 0; i < mModelList.size(); i++) {
                    /**********************if地图  当前用户参与排期的总任务地图信息  点击解锁按钮传递的数据*************************************/
                    if (VideoConfig.placeMentModel != null) {
                        //判断锁所在的节点型id是否一致
                        if (mModelList.get(i).getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                            for (int j = 0; j < mModelList.size(); j++) {
                                mModelList.get(j).setItemPosition(i);
                            }
                        }
                        if (!mModelList.get(i).getItemId().equals(VideoConfig.placeMentModel.getItemId())) {//过滤掉锁节点所在的当前模型数据
                            //判断多个数据中是否有节点 用来判断是否是多节点播放
                            if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {//判断是否有父节点并且未完成
                                if (mModelList.get(i).getCompleteStatus().equals("incomplete") && position == -1) {
                                    for (int j = 0; j < mModelList.size(); j++) {
                                        mModelList.get(j).setItemPosition(i);
                                    }
                                    position = 0;
                                }
                            }
                        }
                        mModelList.get(i).setPushItemId(VideoConfig.placeMentModel.getItemId());//真实锁的id
                        mModelList.get(i).setPushItemType(VideoConfig.placeMentModel.getType());
                        /*****************************if地图 学习结束之后 传递新的数据  点击解锁按钮传递的数据***************************************/
                        if (mModelList.get(i).getItemType().equals("audio") ||
                                mModelList.get(i).getItemType().equals("video")) {
                            mModelList.get(i).setNumber(mModelList.get(i).getChallengeNumber());
                        } else {
                            if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                                mModelList.get(i).setNumber(VideoConfig.placeMentModel.getChallengeNumber());
                            } else {
                                mModelList.get(i).setNumber(mModelList.get(i).getChallengeNumber());
                            }
                        }
                        /*****************************ELSE地图   学习结束之后 传递新的数据  点击解锁按钮传递的数据***************************************/
                        //设置id对应的title
                        if (VideoConfig.placeMentModel.getType().equals("courseware") &&
                                mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {//判断多个数据中是否有节点 用来判断是否是多节点播放
                            if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) &&
                                    mModelList.get(i).getCompleteStatus().equals("incomplete")) {//判断是否有父节点并且未完成
                                if (TextUtils.isEmpty(name)) {
                                    name = mModelList.get(i).getItemName();
                                }
                            }
                            mModelList.get(i).setPushItemTitle(name);
                        } else {//设置不变的name
                            if (TextUtils.isEmpty(name)) {
                                mModelList.get(i).setPushItemTitle(VideoConfig.placeMentModel.getTitle());
                            } else {
                                mModelList.get(i).setPushItemTitle(name);
                            }
                        }
                        mModelList.get(i).setPushItemChallengeNum(VideoConfig.placeMentModel.getChallengeNumber());
                        /*****************************if地图  是否弹窗数据处理  点击学习模式处理是否学习状态***************************************/
                        if (TextUtils.isEmpty(VideoConfig.placeMentModel.getItemId())) {//说明学习模式不需要处理
                            mModelList.get(i).setLockStatus(false);
                            mModelList.get(i).setProhibitLearn(false);
                            if (mModelList.get(i).getChallengeMode() == 1) {//1为顺序学习 需要打开学习记录
                                mModelList.get(i).setFlag(true);
                            } else {
                                mModelList.get(i).setFlag(false);
                            }
                        } else {
                            /*****************************ELSE地图  是否弹窗数据处理  点击学习模式处理是否学习状态***********************************/
                            if (mModelList.get(i).getSequence() < VideoConfig.placeMentModel.getSequence()) {//打开已学习的
                                mModelList.get(i).setLockStatus(false);
                                mModelList.get(i).setProhibitLearn(false);
                                if (mModelList.get(i).getChallengeMode() == 1) {
                                    mModelList.get(i).setFlag(true);
                                } else {
                                    mModelList.get(i).setFlag(false);
                                }
                            } else if (mModelList.get(i).getSequence() > VideoConfig.placeMentModel.getSequence()) {
                                if (mModelList.get(i).getChallengeMode() == 1) {
                                    mModelList.get(i).setLockStatus(false);
                                    mModelList.get(i).setFlag(true);
                                } else {
                                    mModelList.get(i).setLockStatus(true);//锁住后面的自由学习
                                    mModelList.get(i).setFlag(false);
                                }
                                mModelList.get(i).setProhibitLearn(true);
                            } else {
                                //当前节点为解锁节点
                                if (mModelList.get(i).getChallengeMode() == 1) {//1为顺序学习 需要打开学习记录
                                    mModelList.get(i).setFlag(true);
                                } else {
                                    mModelList.get(i).setFlag(false);
                                }
                                mModelList.get(i).setLockStatus(false);
                                mModelList.get(i).setProhibitLearn(false);
                            }
                            //多节点处理
                            if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                                mModelList.get(i).setLockStatus(false);
                                mModelList.get(i).setFlag(true);
                                mModelList.get(i).setProhibitLearn(false);
                                mModelList.get(i).setMultiNode(true);
                                if (mModelList.get(i).getCompleteStatus().equals("incomplete")) {//判断是否未完成
                                    mModelList.get(i).setPushItemId(mModelList.get(i).getItemId());
                                    mModelList.get(i).setPushItemType(mModelList.get(i).getItemType());
                                    mModelList.get(i).setPushItemTitle(mModelList.get(i).getItemName());
                                    mModelList.get(i).setPushItemChallengeNum(mModelList.get(i).getChallengeNumber());
                                }
                            }
                        }
                    }
                }
            }
            initOpenPlayerModuleContext(moduleContext);
            if (!BaseConstants.isDirectoryFail) {
                if (mAliBigVideoPlayViewVertical != null) {
                    mAliBigVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                }
                if (mBigVideoPlayViewVertical != null) {
                    mBigVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                }
                if (smThreeVideoPlayViewVertical != null) {
                    smThreeVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                }
                BaseConstants.viewPagerVideoSize = mModelList.size();//获取VideoView个数
                mViewPagerViews = new ArrayList<>();
                for (int i = 0; i < mModelList.size(); i++) {
                    if (!TextUtils.isEmpty(BaseConstants.currentItemId) &&
                            BaseConstants.currentItemId.equals(mModelList.get(i).getItemId())) {
                        BaseConstants.viewPagerPosition = i;
                        if (mAliBigVideoPlayViewVertical != null) {
                            mViewPagerViews.add(mAliBigVideoPlayViewVertical);
                        }
                        if (mBigVideoPlayViewVertical != null) {
                            mViewPagerViews.add(mBigVideoPlayViewVertical);
                        }
                        if (smThreeVideoPlayViewVertical != null) {
                            mViewPagerViews.add(smThreeVideoPlayViewVertical);
                        }
                    } else {
                        mViewPagerViews.add(getVideoJpgImg(i));
                    }
                }
                if (mPagerAdapter != null) {
                    mPagerAdapter.notifyDataSetChanged();
                }
                if (mVerticalViewPager != null) {
                    mVerticalViewPager.setCurrentItem(BaseConstants.viewPagerPosition);
                }
            }
            if (infoReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("module_method_broadcast");
                infoReceiver = new InfoReceiver();
                context().registerReceiver(infoReceiver, filter);
            }
        }
        /*************************************非课程空间视频播放***************************************************/
        else {
            jsmethod_openNormalPlayer(moduleContext);

        }
    }
    private void initVerticalVideoList(VerticalVideoItemModel itemListModel, String itemName) {
        final VerticalVideoItemModel mItemListModel = itemListModel;
        VerticalVideoItemModel.ResInfo resInfo = mItemListModel.getResInfo();
        if (mItemListModel.getItemType().equals("courseware") && mItemListModel.getIsLocal() == 1) {
            mItemListModel.setType(mItemListModel.getItemType());//模型类型
            mItemListModel.setId(mItemListModel.getItemId());//模型id
            mModelList.add(mItemListModel);
        } else {
            if (mItemListModel.getItemType().equals("courseware")) {
                mItemListModel.setItemType("video_video");
                mItemListModel.setType("video_video");
            }
            VerticalVideoItemModel.ResInfo.VideoConfg videoConfg = resInfo.getVideoConfig();
            if (videoConfg != null) {
                if (videoConfg.getSeek_forward_forbidden() != null) {
                    if (!TextUtils.isEmpty(videoConfg.getSeek_forward_forbidden())) {
                        if (videoConfg.getSeek_forward_forbidden().equals("1")) {
                            //禁止拖拽
                            if (mItemListModel.getItemType().equals("video")) {//非流媒体  控制播放器 是否可以拖动
                                mItemListModel.setDragControl(false);
                            } else if (mItemListModel.getItemType().equals("video_video") ||
                                    mItemListModel.getItemType().equals("video_image")) {//判断是否是流媒体
                                mItemListModel.setDragControl(false);
                            } else {
                                //此时 不禁止拖拽
                                mItemListModel.setDragControl(true);
                            }
                        } else {
                            //此时 不禁止拖拽
                            mItemListModel.setDragControl(true);
                        }
                    } else {
                        //此时 不禁止拖拽
                        mItemListModel.setDragControl(true);
                    }
                } else {
                    //此时 不禁止拖拽
                    mItemListModel.setDragControl(true);
                }
            } else {
                //此时 不禁止拖拽
                mItemListModel.setDragControl(true);
            }
            VerticalVideoItemModel.ResInfo.VideoInfo videoInfo = resInfo.getVideoInfo();
            try {
                String videoUrl = videoInfo.getVideoUrl();
                if (videoUrl.contains("m3u8")) {
                    if (mItemListModel.getItemType().equals("video")) {
                        /******************************** m3u8优先级 LD>HD>SD>FHD *********************************************/
                        mItemListModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, videoUrl));
                        VideoItemModel.M3U8Info m3U8Info = mItemListModel.getM3U8Info();
                        mItemListModel.setM3U8Info(m3U8Info);
                        if (!TextUtils.isEmpty(m3U8Info.getLD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getLD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getHD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getHD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getSD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getSD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getFHD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getFHD());//模型资源路径
                        }
                    } else {
                        JSONObject obj = new JSONObject(videoUrl);
                        String m3u8Url = null;
                        if (videoUrl.contains("160")) {
                            m3u8Url = obj.optString("160");
                        } else if (videoUrl.contains("LD")) {
                            m3u8Url = obj.optString("LD");
                        } else if (videoUrl.contains("HD")) {
                            m3u8Url = obj.optString("HD");
                        } else {
                            m3u8Url = obj.optString("SD");
                        }
                        mItemListModel.setResourceUrl(m3u8Url);//模型资源路径
                    }
                    mItemListModel.setType(mItemListModel.getItemType());//模型类型
                    mItemListModel.setTranscodeType("1");
                } else if (!videoInfo.getVideoUrl().contains("m3u8") && ((videoInfo.getVideoUrl().contains("160") &&
                        !videoInfo.getVideoUrl().contains("meta.json")) || videoInfo.getVideoUrl().contains("LD") ||
                        videoInfo.getVideoUrl().contains("HD") || videoInfo.getVideoUrl().contains("SD") || videoInfo.getVideoUrl().contains("FHD"))) {
                    /*******************************转码 优先级***********************************************/
                    //video: LD > HD > SD > FHD, 其他: HD > LD > SD > 160
                    if (mItemListModel.getItemType().equals("video")) {
                        mItemListModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, videoInfo.getVideoUrl()));
                        VideoItemModel.M3U8Info m3U8Info = mItemListModel.getM3U8Info();
                        mItemListModel.setM3U8Info(m3U8Info);
                        if (!TextUtils.isEmpty(m3U8Info.getLD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getLD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getHD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getHD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getSD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getSD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getFHD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getFHD());//模型资源路径
                        }
                    } else {
                        JSONObject obj = new JSONObject(videoUrl);
                        String fileUrl = null;
                        if (videoUrl.contains("HD")) {
                            fileUrl = obj.optString("HD");
                        } else if (videoUrl.contains("LD")) {
                            fileUrl = obj.optString("LD");
                        } else if (videoUrl.contains("SD")) {
                            fileUrl = obj.optString("SD");
                        } else {
                            fileUrl = obj.optString("160");
                        }
                        mItemListModel.setResourceUrl(fileUrl);//模型资源路径
                    }
                    mItemListModel.setType(mItemListModel.getItemType());//模型类型
                    mItemListModel.setTranscodeType("1");
                } else if (videoUrl.contains("imsmanifest")) {
                    /*******************************是否为阿里*********************************************/
                    mItemListModel.setType(mItemListModel.getItemType());//模型类型
                    if (!TextUtils.isEmpty(mItemListModel.getResInfo().getVideoInfo().getOrigin())) {
                        if (mItemListModel.getResInfo().getVideoInfo().getOrigin().equals("3")) {
                            mItemListModel.setTranscodeType("1");//是否由SCPlayer转码 1 使用阿里  0使用 腾讯
                        } else {
                            mItemListModel.setTranscodeType("0");//是否由SCPlayer转码 1 使用阿里  0使用 腾讯
                        }
                    } else {
                        mItemListModel.setTranscodeType("1");//是否由SCPlayer转码 1 使用阿里  0使用 腾讯
                    }
                } else {
                    mItemListModel.setResourceUrl(videoInfo.getVideoUrl());//模型资源路径
                    mItemListModel.setType(mItemListModel.getItemType());//模型类型
                    mItemListModel.setTranscodeType("0");//是否由SCPlayer转码 1 使用阿里  0使用 腾讯
                }
                mItemListModel.setResourceSubtitle(videoInfo.getCaptionUrl());//字幕
                mItemListModel.setCourseID(videoInfo.getGroupId());//腾讯视频id
                mItemListModel.setId(mItemListModel.getItemId());//模型id
                mItemListModel.setTitle(mItemListModel.getItemName());//模型标题
                mItemListModel.setSectionName(itemName);//多节点标题
                mItemListModel.setVideoJpg(videoInfo.getVideoJpg());//模型资源图片
                mItemListModel.setHideBack(true);
                mItemListModel.setResInfo(resInfo);
                seekTime = resInfo.getSeekTime();
                mItemListModel.setSeekTime(seekTime + "");
                mCurrentModel = mItemListModel;
                mModelList.add(mItemListModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void jsmethod_start(UZModuleContext moduleContext){
        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                mBigVideoPlayView.startPlay();
            }
            if (mBigVideoPlayViewTitle != null) {
                mBigVideoPlayViewTitle.startPlay();
            }
            if (mAliBigVideoPlayViewTitle != null) {
                mAliBigVideoPlayViewTitle.startPlay();
            }
            if (mAliBigVideoPlayView != null) {
                mAliBigVideoPlayView.startPlay();
            }
            if (mAliBigVideoPlayViewVertical != null) {
                mAliBigVideoPlayViewVertical.startPlay();
            }
            if (mBigVideoPlayViewVertical != null) {
                mBigVideoPlayViewVertical.startPlay();
            }
            if (smThreeVideoPlayViewVertical != null) {
                smThreeVideoPlayViewVertical.start();
            }
        } else if (TextUtils.equals(type, "audio")) {
            Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Playing, new Bundle());
        }
    }

}
