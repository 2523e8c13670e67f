package com.jalnorio.wtyvideoplayerkit;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.CourseWareView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalViewPager2;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import com.whatyplugin.base.utils.DensityUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {

    private static UZModuleContext sCommentEventModuleContext;
    private static UZModuleContext sCommentNumberEventListener;
    private static UZModuleContext sPlayVideoConfigListener;

    /**
     * 关于竖版视频播放器-------start-----------------------------------------------------
     * ====================================================================================
     */
    //1. 先初始化信息
    private RelativeLayout videoVerticalViewPagerLayout;//竖版容器
    private VerticalViewPager2 mVerticalViewPager;//竖版播放器
    private PagerAdapter mPagerAdapter;//适配器

    private List<View> mViewPagerViews;//view集合

    private BigVideoPlayViewVertical mBigVideoPlayViewVertical; //大json
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;//大ali
    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;//滚动三个视频的竖版播放器

    private CourseWareView coursewareView;//课件竖版

    private BigVideoPlayViewTitle mBigVideoPlayViewTitle;//大json 信息页的title
    private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;//大ali 信息页的title

    private List<VerticalVideoItemModel> mModelList;//集合

    private int mViewPagerLastPosition = 0;//滑动后上一个位置

    private boolean isViewPagerInit = false;//是否竖版加载

    private Handler mCompleteCircleProgressHandler;

    private boolean isSetCurrentItem;//是否有自动切换

    private VerticalVideoItemModel currentVideoItemModel;//当前选中的竖版的model

    private int currentVideoType;// 0 json大播放器,  1阿里云的大播放器,  2三视角的竖版视频

    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel; //新的目录model

    private static String type;//视频类型

    private int w;
    private int h;
    private int topInfo, leftInfo;


    //     ============================回调函数start============================================================

    //设置学习, 试学状态
    private void setVerticalPlayerCreditsStatus(final int status, final boolean isBegin) {
        VerticalVideoDirectoryModel.SkipStatusMap mSkipStatusMap = mVerticalVideoDirectoryModel.getSkipStatusMap();
        if (isBegin) {
            mSkipStatusMap.setBeginStatus(String.valueOf(status));
        } else {
            mSkipStatusMap.setEndStatus(String.valueOf(status));
        }
        //重设
        mVerticalVideoDirectoryModel.setSkipStatusMap(mSkipStatusMap);
        //桥返回
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            if(isBegin){
                ret.put("beginStatus","1");
            }else{
                ret.put("endStatus","1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(sPlayVideoConfigListener!=null){
            sPlayVideoConfigListener.success(ret,false);
        }
    }

    /**
     * 监听三视频播放器的点赞、弹幕和评论事件，以及序号点击事件
     */
    private void threeVideoVerticalClickListener() {
        //关于点赞,评论,弹幕
        smThreeVideoPlayViewVertical.setLikeStatus(new SmThreeVideoPlayViewVertical.LikeStatus() {
            @Override
            public void like_status(String like_status) {
                //点赞状态回调
                JSONObject ret = null;
                try {
                    ret = new JSONObject();
                    if(like_status.equals("1")){
                        ret.put("likeState",true);
                    }else{
                        ret.put("likeState",false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(sPlayVideoConfigListener!=null){
                    sPlayVideoConfigListener.success(ret,false);
                }
            }

            @Override
            public void sendBarrage(String BarrageCode, int timer) {
                //发送弹幕
                JSONObject ret = null;
                try {
                    ret = new JSONObject();
                    ret.put("barrageStr",BarrageCode);
                    ret.put("barrageTime",timer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(sPlayVideoConfigListener!=null) {
                    sPlayVideoConfigListener.success(ret, false);
                }
            }

            @Override
            public void openComment() {
                //打开评论
                if (sCommentEventModuleContext != null) {
                    //JSPARAM参数, 显示评论弹框
                    sCommentEventModuleContext.success(new JSONObject(), false);
                }
            }

            @Override
            public void closeComment() {
                //关闭评论
                if (sCommentNumberEventListener != null) {
                    //JS评论列表界面
                    JSONObject ret = null;
                    try {
                        ret = new JSONObject();
                        ret.put("closeComment", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sCommentNumberEventListener.success(ret, false);
                }
            }

        });

        /** 功能: 播放器序号的点击事件(上下滑的)
         */
        smThreeVideoPlayViewVertical.setCall_position(new SmThreeVideoPlayViewVertical.Call_Position() {
            @Override
            public void call_position(int position) {
                if (smThreeVideoPlayViewVertical != null && smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                    return;//如果是提示购买
                }
                if(mVerticalViewPager==null){
                    playTheVideoAtIndexPath(position, "", null);
                }else{
                    mVerticalViewPager.setCurrentItem(position);
                }
            }
        });

        /** 功能: 播放器序号的点击事件(非全屏时直接播放)
         */
        smThreeVideoPlayViewVertical.setCall_position(new SmThreeVideoPlayViewVertical.Call_PositionRush() {
            @Override
            public void call_position(int position) {
                if (smThreeVideoPlayViewVertical != null && smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                    return;//如果是提示购买
                }
                if(mVerticalViewPager!=null&&(BaseConstants.isVerticalFull||smThreeVideoPlayViewVertical.isFullScreen())){
                    mVerticalViewPager.setCurrentItem(position);
                }else{
                    selectIndexPathEventSuccess(position,mModelList.get(position).getItemId());
                    playTheVideoAtIndexPath(position, "", new UZModuleContext());
                }
            }
        });
    }

    /**视频切换全屏和窗口的逻辑
     * @param flag 1: 单个播放器按16:9放入窗口; 其他: 竖版ViewPager铺满窗口
     * @param videoCurrentType 0 json大播放器, 1阿里云的大播放器, 其他为三视角播放器
     */
    private void verticalToogleScreen( int flag,int videoCurrentType) {
        if (BaseConstants.isVerticalConfigurationChanged) {//如果是在横竖屏切换
            BaseConstants.isVerticalConfigurationChanged = false;
            return;
        }
        if (videoCurrentType == 0) {
            removeViewFromCurWindow(mBigVideoPlayViewVertical);
        } else if (videoCurrentType == 1) {
            removeViewFromCurWindow(mAliBigVideoPlayViewVertical);
        } else {
            removeViewFromCurWindow(smThreeVideoPlayViewVertical);
        }
        if (flag == 1) {

            //先移出竖版容器
            removeViewFromCurWindow(videoVerticalViewPagerLayout);

            if (BaseConstants.mainActivity.getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE || BaseConstants.mainActivity.getRequestedOrientation() == SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {//横屏时按屏幕高度计算
                int height = Resources.getSystem().getDisplayMetrics().heightPixels;
                this.h = DensityUtil.px2dip(BaseConstants.mainActivity, height) * 9 / 16;
            } else {
                int playerHeight = Resources.getSystem().getDisplayMetrics().widthPixels;
                this.h = DensityUtil.px2dip(BaseConstants.mainActivity, playerHeight) * 9 / 16;
                if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                    this.topInfo = DensityUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity));
                } else {
                    this.topInfo = DensityUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity));
                }
            }
            windowSizeListener(h);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            ViewGroup.MarginLayoutParams mParams;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                mParams = ((ViewGroup.MarginLayoutParams) params);
            } else {
                mParams = new ViewGroup.MarginLayoutParams(params);
            }
            if (BaseConstants.mainActivity.getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE || BaseConstants.mainActivity.getRequestedOrientation() == SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                mParams.setMargins(leftInfo, 0, 0, 0);
            } else {
                mParams.setMargins(leftInfo, topInfo, 0, 0);
            }

            if (BaseConstants.isPlayingVideoFoot) {
                return;
            }
            if (videoCurrentType == 0) {
                insertViewToCurWindow(mBigVideoPlayViewVertical, params);
                HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, View.VISIBLE).
                        closeAnimate1(mBigVideoPlayViewVertical, 200L, DensityUtil.dip2px(BaseConstants.mainActivity, h));
            } else if (videoCurrentType == 1) {
                insertViewToCurWindow(mAliBigVideoPlayViewVertical, params);
                HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical, View.VISIBLE).
                        closeAnimate1(mAliBigVideoPlayViewVertical, 200L, DensityUtil.dip2px(BaseConstants.mainActivity, h));
            } else if (videoCurrentType == 2) {//小的三个播放器
                insertViewToCurWindow(smThreeVideoPlayViewVertical, params);
                HiddenAnimUtils.newInstance(BaseConstants.mainActivity, smThreeVideoPlayViewVertical, View.VISIBLE).
                        closeAnimate1(smThreeVideoPlayViewVertical, 200L, DensityUtil.dip2px(BaseConstants.mainActivity, h));
            }
        } else {
            if (!isViewPagerInit) {
                //目录加载失败时不标记为已初始化
                if (!BaseConstants.isDirectoryFail)
                    isViewPagerInit = true;
                videoVerticalViewPagerLayout = (RelativeLayout) BaseConstants.mainActivity.getLayoutInflater().inflate(R.layout.video_verticalviewpager_layout, null);
                mVerticalViewPager = videoVerticalViewPagerLayout.findViewById(R.id.verticalViewPager);
                mViewPagerViews = new ArrayList<>();
                for (int x = 0; x < mModelList.size(); x++) {
                    if (x == BaseConstants.viewPagerPosition) {
                        //保存位置
                        mViewPagerLastPosition = x;
                        if (videoCurrentType == 0) {
                            mViewPagerViews.add(mBigVideoPlayViewVertical);
                        } else if (videoCurrentType == 1) {
                            mViewPagerViews.add(mAliBigVideoPlayViewVertical);
                        } else {//三个的
                            mViewPagerViews.add(smThreeVideoPlayViewVertical);
                        }
                    } else {
                        mViewPagerViews.add(getVideoJpgImg(x));
                    }
                }

                if (mPagerAdapter == null) {
                    mPagerAdapter = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return mViewPagerViews.size();
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(mViewPagerViews.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            View parentView = mViewPagerViews.get(position);
                            ViewGroup parent = (ViewGroup) parentView.getParent();//先从原父布局移除，避免重复添加
                            if (parent != null) {
                                parent.removeView(parentView);
                            }
                            container.addView(mViewPagerViews.get(position));
                            return mViewPagerViews.get(position);
                        }
                        @Override
                        public int getItemPosition(Object object) {
                            return POSITION_NONE;
                        }
                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }
                    };
                } else {
                    mPagerAdapter.notifyDataSetChanged();
                }
                if(mVerticalViewPager!=null){
                    mVerticalViewPager.setAdapter(mPagerAdapter);
                    mVerticalViewPager.setCurrentItem(BaseConstants.viewPagerPosition);
                    //监听
                    mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            if (currentVideoType == 0) {
                                if (mBigVideoPlayViewVertical != null) {
                                    if (position < BaseConstants.viewPagerPosition || positionOffset == 0) {//上一页
                                        mBigVideoPlayViewVertical.setOriginalAlpha();
                                    } else {//下一页
                                        mBigVideoPlayViewVertical.setPageScrollAlpha();
                                    }
                                }
                            } else if (currentVideoType == 1) {
                                if (mAliBigVideoPlayViewVertical != null) {
                                    if (position < BaseConstants.viewPagerPosition || positionOffset == 0) {//上一页
                                        mAliBigVideoPlayViewVertical.setOriginalAlpha();
                                    } else {//下一页
                                        mAliBigVideoPlayViewVertical.setPageScrollAlpha();
                                    }
                                }
                            } else {//三个的
                                if (smThreeVideoPlayViewVertical != null) {
                                    if (position < BaseConstants.viewPagerPosition || positionOffset == 0) {//上一页
                                        smThreeVideoPlayViewVertical.setOriginalAlpha();
                                    } else {//下一页
                                        smThreeVideoPlayViewVertical.setPageScrollAlpha();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPageSelected(int position) {
                            BaseConstants.viewPagerPosition = position;

                            if (mAliBigVideoPlayViewVertical != null) {
                                mAliBigVideoPlayViewVertical.setOriginalAlpha();
                            }
                            if (mBigVideoPlayViewVertical != null) {
                                mBigVideoPlayViewVertical.setOriginalAlpha();
                            }
                            if (smThreeVideoPlayViewVertical != null) {
                                smThreeVideoPlayViewVertical.setOriginalAlpha();
                            }

                            // 先重置
                            mViewPagerViews.set(mViewPagerLastPosition, getVideoJpgImg(mViewPagerLastPosition));

                            currentVideoItemModel = mModelList.get(position);
                            // 设置试学
                            setStudyTryAttribute(currentVideoItemModel);

                            //事件们
                            selectIndexPathEventSuccess(position,currentVideoItemModel.getItemID());

                            if (isSetCurrentItem) {
                                if (mAliBigVideoPlayViewVertical != null) {
                                    currentVideoItemModel.setSeekTime(String.valueOf(mAliBigVideoPlayViewVertical.getCurrentPosition() / 1000));
                                }
                                if (mBigVideoPlayViewVertical != null) {
                                    currentVideoItemModel.setSeekTime(String.valueOf(mBigVideoPlayViewVertical.getCurrentPosition() / 1000));
                                }
                            }

                            //注意要释放
                            removeVideoPlayView();
                            type = currentVideoItemModel.getType();
                            BaseConstants.isPlayingVideoHead = false;//重置
                            BaseConstants.isPlayingVideoFoot = false;//重置
                            mPagerAdapter.notifyDataSetChanged();


                            //通过消息加载当前页的播放器
                            if (mCompleteCircleProgressHandler == null) {
                                mCompleteCircleProgressHandler = new Handler(APIPlayerModule.this);
                            }
                            mCompleteCircleProgressHandler.removeMessages(10001);
                            Message msg = new Message();
                            msg.what = 10001;
                            msg.arg1 = position;
                            if (BaseConstants.sequentialLearn) {
                                mCompleteCircleProgressHandler.sendMessageDelayed(msg, 1000);
                            } else {
                                mCompleteCircleProgressHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }
            } else {
                if (videoCurrentType == 0) {
                    mViewPagerViews.set(mViewPagerLastPosition, mBigVideoPlayViewVertical);
                } else if (videoCurrentType == 1) {
                    mViewPagerViews.set(mViewPagerLastPosition, mAliBigVideoPlayViewVertical);
                } else {//三个的
                    mViewPagerViews.set(mViewPagerLastPosition, smThreeVideoPlayViewVertical);
                }
                mPagerAdapter.notifyDataSetChanged();
                isSetCurrentItem = true;
                if(mVerticalViewPager!=null) {
                    mVerticalViewPager.setCurrentItem(BaseConstants.viewPagerPosition);
                }
            }

            //把整个界面移除，再添加回来
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            removeViewFromCurWindow(videoVerticalViewPagerLayout);
            insertViewToCurWindow(videoVerticalViewPagerLayout, params);
            if (!BaseConstants.isSnapInited) {
                return;
            }
            //同步浮窗的屏幕状态
            FloatWindowManager.getInstance().snapToogleScreen(flag, false);
        }
    }



    ////     ============================回调函数end============================================================

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                BaseConstants.viewPagerPosition = msg.arg1;
                if (currentVideoItemModel.getType().equals("video")) {
                    if (!isSetCurrentItem) { // 非自动切换时同步片头片尾状态
                        setVerticalPlayerCredits(currentVideoItemModel,mVerticalVideoDirectoryModel.getCourseAdVideo(),currentVideoItemModel.getResInfo().getVideoConfig().getVideo_begin_end());
                    }
                    if (currentVideoItemModel.getResourceUrl().contains("m3u8")){//阿里云视屏播放
                        currentVideoType = 1;
                        initAliBigVideoPlayViewVertical(currentVideoItemModel,true);
                        setCreditsViewPager(mAliBigVideoPlayViewVertical);
                    } else if (currentVideoItemModel.getResourceUrl().contains("m3u8") || currentVideoItemModel.getResourceUrl().endsWith("json")) {
                        currentVideoType = 0;
                        initJsonBigVideoPlayViewVertical(currentVideoItemModel,true);
                        setCreditsViewPager(mBigVideoPlayViewVertical);
                    }else {
                        currentVideoType = 1;
                        initAliBigVideoPlayViewVertical(currentVideoItemModel,true);
                        setCreditsViewPager(mAliBigVideoPlayViewVertical);
                    }
                } else if (currentVideoItemModel.getType().equals("audio")) {//音频
                    if (currentVideoItemModel.getResourceUrl().contains("json")) {//json
                        currentVideoType = 0;
                        initJsonBigVideoPlayViewVertical(currentVideoItemModel,true);
                        mViewPagerViews.set(BaseConstants.viewPagerPosition, mBigVideoPlayViewVertical);
                    } else {
                        //ali
                        currentVideoType = 1;
                        initAliBigVideoPlayViewVertical(currentVideoItemModel,true);
                        mViewPagerViews.set(BaseConstants.viewPagerPosition, mAliBigVideoPlayViewVertical);
                    }
                } else if (currentVideoItemModel.getType().equals("video_video") || currentVideoItemModel.getType().equals("video_image")) {//视频滚动
                    currentVideoType = 2;
                    BaseConstants.isPageSelect = true;
                    initSmThreeVideoPlayViewVertical(currentVideoItemModel,true);
                    mViewPagerViews.set(BaseConstants.viewPagerPosition, smThreeVideoPlayViewVertical);
                } else if (currentVideoItemModel.getType().equals("courseware")) {
                    initCourseWareView(false,currentVideoItemModel);
                    mViewPagerViews.set(BaseConstants.viewPagerPosition, coursewareView);//切换当前位置进去
                }
                isSetCurrentItem = false;
                mViewPagerLastPosition = BaseConstants.viewPagerPosition; //保存位置
                mPagerAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    private void setCreditsViewPager(View view){
        if(mAliBigVideoPlayViewTitle!=null){
            mViewPagerViews.set(BaseConstants.viewPagerPosition,mAliBigVideoPlayViewTitle);
        }else{
            if(mBigVideoPlayViewTitle!=null){
                mViewPagerViews.set(BaseConstants.viewPagerPosition,mBigVideoPlayViewTitle);
            }else{
                mViewPagerViews.set(BaseConstants.viewPagerPosition,view);
            }
        }
    }


}
