package com.jalnorio.wtyvideoplayerkit;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.CookieUtil;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.wtyvideoplayerkit.activity.AliMediaOfflineActivity;
import com.jalnorio.wtyvideoplayerkit.activity.MediaOfflineActivity;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayBean;
import com.jalnorio.wtyvideoplayerkit.audioplayer.OnMusicListener;
import com.jalnorio.wtyvideoplayerkit.download.model.ResDownloadBean;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.VUEQueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliBigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.BigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.CourseWareView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.FileUtil;
import com.jalnorio.wtyvideoplayerkit.utils.ImageLoaderUtil;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalViewPager2;
import com.whatyplugin.base.utils.DensityUtil;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {

    /**
     * 视频对象指针
     */
    private BigVideoPlayView mBigVideoPlayView;

    private BigVideoPlayViewTitle mBigVideoPlayViewTitle;

    private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;

    private AliBigVideoPlayView mAliBigVideoPlayView;

    /**
     * 当前window的大小
     */
    private int h;
    private int w;
    private int topInfo;
    /**
     * 竖屏的viewpager滚动的对象
     */
    private VerticalViewPager2 mVerticalViewPager;
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
    private List<VerticalVideoItemModel> mModelList;
   /**
     *当前选中的文档view
     */
    private CourseWareView coursewareView;
    private static AudioPlayBean.DataBean dataBean;

    private RelativeLayout videoVerticalViewPagerLayout;

    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel = null;

    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    private static UZModuleContext sSelectIndexPathEventListener;
    /**
     * 加载文档的参数
     */
    private void initCourseWareView(boolean isCreateCur, final VerticalVideoItemModel verticalVideoItemModel) {
        coursewareView = new CourseWareView(BaseConstants.mainActivity, verticalVideoItemModel);
        coursewareView.setCourseWarePath(verticalVideoItemModel, verticalVideoItemModel.getCourseWarePath());
       if (isCreateCur){
           insertViewToCurWindow(coursewareView, (RelativeLayout.LayoutParams) getViewLayoutParams(false));
       }
        coursewareView.setCallPosition(new CourseWareView.CallPosition() {
            @Override
            public void call_positionRush(int position) {
                if (mVerticalViewPager != null && (BaseConstants.isVerticalFull || mBigVideoPlayViewVertical.isFullScreen())) {
                    mVerticalViewPager.setCurrentItem(position);
                }else {
                    selectIndexPathEventSuccess(position, mModelList.get(position).getItemId());
                    playTheVideoAtIndexPath(position, "", new UZModuleContext());
                }
            }
        });
        coursewareView.setFixBtnCallBack(new CourseWareView.FixBtnCallBack() {
            @Override
            public void clickBack() {
                /**
                 * 从横屏返回到竖屏播放
                 */
                if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                if (!BaseConstants.isVerticalFull && BaseConstants.mainActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    Bundle bundle = new Bundle();
                    Tools.getInstance().listener.onController(20022, bundle);
                } else {
                    if (videoVerticalViewPagerLayout != null)
                        removeViewFromCurWindow(videoVerticalViewPagerLayout);
                    if (coursewareView != null) {
                        removeViewFromCurWindow(coursewareView);
                        runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                insertViewToCurWindow(coursewareView, (RelativeLayout.LayoutParams) getViewLayoutParams(true));
                                BaseConstants.isVerticalFull = false;
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    private ViewGroup.LayoutParams getViewLayoutParams(boolean isVertical) {
        if (BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || (BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE && !(isVertical))) {
            h = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            h = DensityUtil.px2dip(BaseConstants.mainActivity, Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;

            if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                int statusHeight = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
                topInfo = DensityUtil.px2dip(BaseConstants.mainActivity, statusHeight);
            } else {
                int statusHeight = AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity);
                topInfo = DensityUtil.px2dip(BaseConstants.mainActivity, statusHeight);
            }
        }
        windowSizeListener(h);
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        ViewGroup.MarginLayoutParams margins = lp instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) lp
                : new ViewGroup.MarginLayoutParams(lp);

        if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            margins.setMargins(0, 0, 0, 0);
        } else {
            margins.setMargins(0, topInfo, 0, 0);
        }
        return lp;
    }

    private RelativeLayout getVideoJpgImg(int position) {
        RelativeLayout relativeLayout = new RelativeLayout(BaseConstants.mainActivity);
        relativeLayout.setBackgroundColor(Color.BLACK);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(BaseConstants.mainActivity);
        relativeLayout.addView(imageView);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) layoutParams;
        r.addRule(RelativeLayout.CENTER_IN_PARENT);
        r.height = ViewGroup.LayoutParams.MATCH_PARENT;
        r.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(layoutParams);
        ImageLoaderUtil.showImageNormal(imageView, mModelList.get(position).getVideoJpg(), R.mipmap.verticalvideo_bg);
        return relativeLayout;
    }

    private void selectIndexPathEventSuccess(int indexPath, String itemId) {
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            ret.put("indexPath", indexPath);
            ret.put("itemID", itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sSelectIndexPathEventListener != null) {
            sSelectIndexPathEventListener.success(ret, false);
        }
    }

    private void removeVideoPlayView() {
        if (mBigVideoPlayView != null && !BaseConstants.isInPip) {
            removeViewFromCurWindow(mBigVideoPlayView);
            mBigVideoPlayView.onDestroy();
            mBigVideoPlayView = null;
        }

        removeVideoPlayViewTitle();

        if (mAliBigVideoPlayView != null && !BaseConstants.isInPip) {
            removeViewFromCurWindow(mAliBigVideoPlayView);
            mAliBigVideoPlayView.onDestroy();
            mAliBigVideoPlayView = null;
        }
        removeVideoPlayViewVertical();
    }

    private void removeVideoPlayViewTitle() {
        if (mBigVideoPlayViewTitle != null) {
            removeViewFromCurWindow(mBigVideoPlayViewTitle);
            mBigVideoPlayViewTitle.onDestroy();
            mBigVideoPlayViewTitle = null;
        }

        if (mAliBigVideoPlayViewTitle != null) {
            removeViewFromCurWindow(mAliBigVideoPlayViewTitle);
            mAliBigVideoPlayViewTitle.onDestroy();
            mAliBigVideoPlayViewTitle = null;
        }
    }

    private void removeVideoPlayViewVertical() {
        if (mAliBigVideoPlayViewVertical != null && !BaseConstants.isInPip) {
            removeViewFromCurWindow(mAliBigVideoPlayViewVertical);
            mAliBigVideoPlayViewVertical.setLikeStatus(null);
            mAliBigVideoPlayViewVertical.setCallBackTime(null);
            mAliBigVideoPlayViewVertical.setToogleScreen(null);
            mAliBigVideoPlayViewVertical.setCallBackState(null);
            mAliBigVideoPlayViewVertical.setFeedBack(null);
            mAliBigVideoPlayViewVertical.setFullScreenCallBack(null);
            mAliBigVideoPlayViewVertical.setAliLisener(null);
            mAliBigVideoPlayViewVertical.setFixBtnCallBack(null);
            mAliBigVideoPlayViewVertical.onDestroy();
            mAliBigVideoPlayViewVertical = null;
        }
        if (mBigVideoPlayViewVertical != null && !BaseConstants.isInPip) {
            removeViewFromCurWindow(mBigVideoPlayViewVertical);
            mBigVideoPlayViewVertical.setLikeStatus(null);
            mBigVideoPlayViewVertical.setCallBackTime(null);
            mBigVideoPlayViewVertical.setToogleScreen(null);
            mBigVideoPlayViewVertical.setCallBackState(null);
            mBigVideoPlayViewVertical.setFeedBack(null);
            mBigVideoPlayViewVertical.setFullScreenCallBack(null);
            mBigVideoPlayViewVertical.setFixBtnCallBack(null);
            mBigVideoPlayViewVertical.onDestroy();
            mBigVideoPlayViewVertical = null;
        }
        if (smThreeVideoPlayViewVertical != null) {
            removeViewFromCurWindow(smThreeVideoPlayViewVertical);
            smThreeVideoPlayViewVertical.setLikeStatus(null);
            smThreeVideoPlayViewVertical.setCallBackTime(null);
            smThreeVideoPlayViewVertical.setToogleScreen(null);
            smThreeVideoPlayViewVertical.setCallBackState(null);
            smThreeVideoPlayViewVertical.setFeedBack(null);
            smThreeVideoPlayViewVertical.onDestroy();
            smThreeVideoPlayViewVertical = null;
        }
        if (coursewareView != null) {
            removeViewFromCurWindow(coursewareView);
            coursewareView.onDestroy();
            coursewareView = null;
        }
    }

    public void jsmethod_downloadResourcesKit(UZModuleContext moduleContext) {
       initParams(moduleContext);
       moduleContext.optString("task_info");
       String courseId = moduleContext.optString("courseId_info");
       String itemId = moduleContext.optString("sectionId_info");
       String courseName =moduleContext.optString("title_info");
       ResDownloadBean resDownloadBean = new ResDownloadBean();
       resDownloadBean.setCourseID(courseId);
       resDownloadBean.setId(itemId);
       resDownloadBean.setTitle(courseName);
        String serviceReourceJson = DataFactory.objToJson(resDownloadBean);
       try {
           new JSONObject(serviceReourceJson);
           if (ResDownloadManager.getInstanceManager(context()).isDownloaded(serviceReourceJson, "")){
               offlineOfCheck(serviceReourceJson);
           }else {
               actionStatus(serviceReourceJson);
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }

    }

    private void offlineOfCheck(String serviceReourceJson) {
        if (ResDownloadManager.getInstanceManager(context()).isDownloaded(serviceReourceJson, "")) {
            MCDownloadVideoNode taskNode = ResDownloadManager.getInstanceManager(context()).getTaskNode(serviceReourceJson, "");
            if (taskNode.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_VIDEO_TYPE)) {
                DownloadTask downloadTaskById = MCDownloadHelper.getInstance().getDownloadTaskById(taskNode.getTaskId());
                Intent intent;
                if (downloadTaskById != null && downloadTaskById.getUrl().contains("json")) {
                    intent = new Intent(context(), MediaOfflineActivity.class);
                } else {
                    intent = new Intent(context(), AliMediaOfflineActivity.class);
                }
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("task_info", taskNode.getTaskId());
                mBundle.putSerializable("courseId_info", taskNode.getCourseId());
                mBundle.putSerializable("sectionId_info", taskNode.getSectionId());
                mBundle.putSerializable("title_info", taskNode.getCourseName());
                intent.putExtra("INFO", mBundle);
                context().startActivity(intent);
            } else if (taskNode.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_AUDIO_TYPE)) {
                Intent intent = new Intent();
                intent.putExtra("MODULE_METHOD", "pause");
                intent.setAction("module_method_broadcast");
                context().sendBroadcast(intent);
                Intent starts = new Intent("com.jalnorio.audio.PLAY_ACTION");
                starts.setComponent(VideoConfig.getComponent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    BaseConstants.mainActivity.startForegroundService(starts);
                } else {
                    BaseConstants.mainActivity.startService(starts);
                }
                AudioPlayBean.DataBean bean = new AudioPlayBean.DataBean();
                try {
                    bean.setResourceURL(taskNode.getDownloadUrl());
                    bean.setCourseID(taskNode.getCourseId());
                    bean.setItemID(taskNode.getSectionId());
                    bean.setTitle(taskNode.getCourseName());
                    bean.setImageURL(taskNode.getCourseImageUrl());
                    bean.setAutoplay(true);
                    dataBean = bean;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle params = new Bundle();
                params.putSerializable("INFO", dataBean);
                params.putInt("index", 0);
                Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Preparing, params);
                openSuspensionBox(new Bundle());
            }else {
                String downloadTaskName = taskNode.getTaskId();
                FileUtil.resPreview(context(),downloadTaskName);
            }
        }else {
            Toast.makeText(context(), "已添加下载，请在离线中心查看", Toast.LENGTH_SHORT).show();
        }
    }

    public void jsmethod_videoLearnRecord(UZModuleContext moduleContext) {
        VUEQueryLearnRecordModel vueQueryLearnRecordModel = (VUEQueryLearnRecordModel) DataFactory.getInstanceByJson(VUEQueryLearnRecordModel.class, moduleContext.optString("data"));
        VUEQueryLearnRecordModel.DataBean data = vueQueryLearnRecordModel.getData();
        if (mVerticalVideoDirectoryModel == null) {
            if (mBigVideoPlayView != null) {
                mBigVideoPlayView.setRecordsListData(data);
            } else {
                if (mAliBigVideoPlayView != null) {
                    mAliBigVideoPlayView.setRecordsListData(data);
                }
            }
        } else {
            if (mAliBigVideoPlayViewVertical != null)
                mAliBigVideoPlayViewVertical.setRecordsListData(data);
            if (smThreeVideoPlayViewVertical != null)
                smThreeVideoPlayViewVertical.setRecordsListData(data);
            if (mBigVideoPlayViewVertical != null) {
                mBigVideoPlayViewVertical.setRecordsListData(data);
            }
        }
    }

    /**
     * 保存接口参数
     */
    public void jsmethod_setRecord(UZModuleContext moduleContext) {
        BaseConstants.isNewCourseSpace = moduleContext.optBoolean("isNewCourseSpace");
        VideoConfig.saveBreakpointUrl = moduleContext.optString("saveBreakpointUrl");
        SharedPreferencesUtil.saveStringData(context(), "saveBreakpointUrl", moduleContext.optString("saveBreakpointUrl"));
        if (TextUtils.isEmpty(moduleContext.optString("saveLearnRecordUrl"))) {
            VideoConfig.learnRecordUrl = moduleContext.optString("learnRecordUrl");
            SharedPreferencesUtil.saveStringData(mContext, "learnRecordUrl", moduleContext.optString("learnRecordUrl"));
        } else {
            VideoConfig.saveLearnRecordUrl = moduleContext.optString("saveLearnRecordUrl");
            SharedPreferencesUtil.saveStringData(mContext, "saveLearnRecordUrl", moduleContext.optString("saveLearnRecordUrl"));
            VideoConfig.courseBusinessCode = moduleContext.optString("courseBusinessCode");
            SharedPreferencesUtil.saveStringData(mContext, "courseBusinessCode", VideoConfig.courseBusinessCode);
        }
        VideoConfig.queryRecordUrl = moduleContext.optString("queryRecordUrl");
        SharedPreferencesUtil.saveStringData(mContext, "queryRecordUrl", moduleContext.optString("queryRecordUrl"));
        VideoConfig.saveAppFailedRecordsUrl = moduleContext.optString("saveAppFailedRecordsUrl");
        SharedPreferencesUtil.saveStringData(mContext, "saveAppFailedRecordsUrl", VideoConfig.saveAppFailedRecordsUrl);
        VideoConfig.loginId = BaseConstants.LoginId;
        String localCookies = moduleContext.optString("cookie");

        SharedPreferencesUtil.saveStringData(context(), "domainUrl", moduleContext.optString("domainUrl"));
        if (localCookies!=null && localCookies.contains("UNTYXLCOOKIE")) {
            SharedPreferencesUtil.saveStringData(context(), "cookie", localCookies);
        }else {
            if (!TextUtils.isEmpty(VideoConfig.learnRecordUrl)){
                String cookies = CookieUtil.getCookie(context(), VideoConfig.learnRecordUrl);
                SharedPreferencesUtil.saveStringData(context(), "cookie", cookies);
            }
        }
    }

}
