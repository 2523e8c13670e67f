package com.jalnorio.wtyvideoplayerkit;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliBigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliJalnorioVideoViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.BigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.JalnorioVideoViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {


    private static UZModuleContext sPlayerEventModuleContext;

    private static UZModuleContext sPlayVideoConfigListener;

    private static UZModuleContext sCurrentTimeEventModuleContext;



    private UZModuleContext static_moduleContext;



    private static int seekTime = 0;
    private BigVideoPlayView mBigVideoPlayView;



    private AliBigVideoPlayView mAliBigVideoPlayView;



    private BigVideoPlayViewTitle mBigVideoPlayViewTitle;

    private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;

    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;

    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;

    private List<View> mViewPagerViews;

    private PagerAdapter mPagerAdapter;

    private List<VerticalVideoItemModel> mModelList;

    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;


    private void playerTitleEventListener(final UZModuleContext moduleContext) {
        if (BaseConstants.hasVideoFoot || BaseConstants.hasVideoHead) {
            if (mBigVideoPlayViewTitle != null) {
                mBigVideoPlayViewTitle.setCallBackState(new JalnorioVideoViewTitle.CallBackState() {
                    @Override
                    public void call_back_state(final String index, String state) {
                        if (state.equals("8")) {
                            if(BaseConstants.isSkippedHead ||BaseConstants.isSkippedFoot){
                                JSONObject jsonObject = new JSONObject();
                                try{
                                    jsonObject.put("state",0);
                                    if(BaseConstants.isSkippedHead &&BaseConstants.isPlayingVideoHead){
                                        jsonObject.put("isHead",0);
                                    }
                                    if(BaseConstants.isSkippedFoot &&BaseConstants.isPlayingVideoFoot){
                                        jsonObject.put("isHead",1);
                                    }
                                    if(null!=static_moduleContext){
                                        static_moduleContext.success(jsonObject,false);
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mBigVideoPlayViewTitle != null) {
                                        mBigVideoPlayViewTitle.stop();
                                        removeViewFromCurWindow(mBigVideoPlayViewTitle);
                                        mBigVideoPlayViewTitle.setVisibility(View.GONE);
                                        mBigVideoPlayViewTitle.removeFragment();
                                    }
                                    if (mVerticalVideoDirectoryModel == null) {
                                        if (mAliBigVideoPlayView != null) {
                                            if(BaseConstants.isSkippedHead&&BaseConstants.isPlayingVideoHead&&(seekTime==0
                                                     || BaseConstants.isArchivedFoot==1 || BaseConstants.isArchiveHead==1  )){
                                                mAliBigVideoPlayView.visableNoticeLayout(true);
                                            }
                                            mAliBigVideoPlayView.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mAliBigVideoPlayView.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mBigVideoPlayViewTitle = null;
                                        }
                                        if (mBigVideoPlayView != null) {
                                            if(BaseConstants.isSkippedHead&&BaseConstants.isPlayingVideoHead&&(seekTime==0
                                                    ||  BaseConstants.isArchivedFoot==1 || BaseConstants.isArchiveHead==1)){
                                                mBigVideoPlayView.visableNoticeLayout(true);
                                            }
                                            mBigVideoPlayView.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mBigVideoPlayView.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mBigVideoPlayViewTitle = null;
                                        }
                                    } else {
                                        if (mAliBigVideoPlayViewVertical != null) {
                                            if (BaseConstants.isVerticalFull == true) {
                                                mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                mViewPagerViews.set(BaseConstants.viewPagerPosition, mAliBigVideoPlayViewVertical);
                                                mPagerAdapter.notifyDataSetChanged();
                                            }
                                            mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mAliBigVideoPlayViewVertical.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mBigVideoPlayViewTitle = null;
                                        }
                                        if (mBigVideoPlayViewVertical != null) {
                                            if (BaseConstants.isVerticalFull == true) {
                                                mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                mViewPagerViews.set(BaseConstants.viewPagerPosition, mBigVideoPlayViewVertical);
                                                mPagerAdapter.notifyDataSetChanged();
                                            }
                                            mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mBigVideoPlayViewVertical.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mBigVideoPlayViewTitle = null;
                                        }
                                    }
                                    if (BaseConstants.isPlayingVideoFoot) {
                                        if (mVerticalVideoDirectoryModel == null) {

                                            JSONObject objectJsonObject1 = new JSONObject();
                                            try {
                                                objectJsonObject1.put("id", index);
                                                objectJsonObject1.put("state", "7");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            moduleContext.success(objectJsonObject1, false);

                                        } else {

                                            if(BaseConstants.isInPip){
                                                return;
                                            }

                                            removeVideoPlayViewTitle();
                                            if (BaseConstants.viewPagerPosition >= mModelList.size() - 1) {
                                                BaseConstants.viewPagerPosition = mModelList.size() - 1;
                                            }

                                            runOnUiThread(new Runnable() {
                                                @SuppressLint("ResourceType")
                                                @Override
                                                public void run() {
                                                    if (mAliBigVideoPlayViewVertical != null) {
                                                        if(BaseConstants.userStatus || !(BaseConstants.isTryWatch && BaseConstants.isCanTryLessonAll)){
                                                            mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                            if (!BaseConstants.isVerticalFull) {
                                                                insertViewToCurWindow(mAliBigVideoPlayViewVertical, (RelativeLayout.LayoutParams) getViewLayoutParams(true));
                                                            }
                                                            mAliBigVideoPlayViewVertical.showCompleteProgressUI();
                                                        }else{
                                                            mAliBigVideoPlayViewVertical.setRL_ToBuyVisiable();
                                                        }
                                                    }
                                                    if (mBigVideoPlayViewVertical != null) {
                                                        if(BaseConstants.userStatus || !(BaseConstants.isTryWatch && BaseConstants.isCanTryLessonAll)){
                                                            mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                            if (!BaseConstants.isVerticalFull) {
                                                                insertViewToCurWindow(mBigVideoPlayViewVertical, (RelativeLayout.LayoutParams) getViewLayoutParams(true));
                                                            }
                                                            mBigVideoPlayViewVertical.showCompleteProgressUI();

                                                        }else{
                                                            mBigVideoPlayViewVertical.setRL_ToBuyVisiable();
                                                        }

                                                    }
                                                }
                                            });
                                            BaseConstants.isPlayingVideoFoot = false;

                                            //视频播放完毕通知
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("state", "7");
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            sPlayerEventModuleContext.success(json, false);
                                        }
                                        BaseConstants.isPlayingVideoFoot = false;
                                        BaseConstants.isPaused = false;
                                    }
                                }
                            });
                        } else if (state.equals("9") || state.equals("10")) {
                            if (mVerticalVideoDirectoryModel == null) {
                                return;
                            }
                            VerticalVideoDirectoryModel.SkipStatusMap skipStatusMap = mVerticalVideoDirectoryModel.getSkipStatusMap();
                            JSONObject objectJsonObject = null;
                            try {
                                objectJsonObject = new JSONObject();
                                if (state.equals("9")) {
                                    skipStatusMap.setBeginStatus("0");
                                    objectJsonObject.put("beginStatus","0");
                                    if (mAliBigVideoPlayViewVertical != null) {
                                        mAliBigVideoPlayViewVertical.addPlayedHeadVideoNotice();
                                    }
                                    if (mBigVideoPlayViewVertical != null) {
                                        mBigVideoPlayViewVertical.addPlayedHeadVideoNotice();
                                    }
                                } else {
                                    skipStatusMap.setEndStatus("0");
                                    objectJsonObject.put("endStatus","0");
                                }
                                mVerticalVideoDirectoryModel.setSkipStatusMap(skipStatusMap);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (sPlayVideoConfigListener != null) {
                                sPlayVideoConfigListener.success(objectJsonObject, false);
                            }
                        }

                    }
                });
            }
            if (mAliBigVideoPlayViewTitle != null) {
                mAliBigVideoPlayViewTitle.setCallBackState(new AliJalnorioVideoViewTitle.CallBackState() {
                    @Override
                    public void call_back_state(final String index, String state) {
                        if (state.equals("8")) {

                            if(BaseConstants.isSkippedHead ||BaseConstants.isSkippedFoot){
                                JSONObject jsonObject = new JSONObject();
                                try{
                                    jsonObject.put("state",0);
                                    if(BaseConstants.isSkippedHead &&BaseConstants.isPlayingVideoHead){
                                        jsonObject.put("isHead",0);
                                    }
                                    if(BaseConstants.isSkippedFoot &&BaseConstants.isPlayingVideoFoot){
                                        jsonObject.put("isHead",1);
                                    }
                                    if(null!=static_moduleContext){
                                        static_moduleContext.success(jsonObject,false);
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mAliBigVideoPlayViewTitle != null) {
                                        mAliBigVideoPlayViewTitle.stop();
                                        removeViewFromCurWindow(mAliBigVideoPlayViewTitle);
                                        mAliBigVideoPlayViewTitle.setVisibility(View.GONE);
                                        mAliBigVideoPlayViewTitle.removeFragment();
                                    }
                                    if (mVerticalVideoDirectoryModel == null) {
                                        if (mAliBigVideoPlayView != null) {
                                            if(BaseConstants.isSkippedHead&&BaseConstants.isPlayingVideoHead&&(seekTime==0
                                                    ||  BaseConstants.isArchivedFoot==1 || BaseConstants.isArchiveHead==1)){
                                                mAliBigVideoPlayView.visableNoticeLayout(true);
                                            }
                                            mAliBigVideoPlayView.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mAliBigVideoPlayView.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mAliBigVideoPlayViewTitle = null;
                                        }

                                        if (mBigVideoPlayView != null) {
                                            if(BaseConstants.isSkippedHead&&BaseConstants.isPlayingVideoHead&&(seekTime==0
                                                    ||  BaseConstants.isArchivedFoot==1 || BaseConstants.isArchiveHead==1)){
                                                mBigVideoPlayView.visableNoticeLayout(true);
                                            }
                                            mBigVideoPlayView.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mBigVideoPlayView.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mAliBigVideoPlayViewTitle = null;
                                        }
                                    } else {
                                        if (mAliBigVideoPlayViewVertical != null) {
                                            if (BaseConstants.isVerticalFull == true) {
                                                mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                mViewPagerViews.set(BaseConstants.viewPagerPosition, mAliBigVideoPlayViewVertical);
                                                mPagerAdapter.notifyDataSetChanged();
                                            }
                                            mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mAliBigVideoPlayViewVertical.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mAliBigVideoPlayViewTitle = null;
                                        }
                                        if (mBigVideoPlayViewVertical != null) {
                                            if (BaseConstants.isVerticalFull == true) {
                                                mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                mViewPagerViews.set(BaseConstants.viewPagerPosition, mBigVideoPlayViewVertical);
                                                mPagerAdapter.notifyDataSetChanged();
                                            }
                                            mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mBigVideoPlayViewVertical.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mAliBigVideoPlayViewTitle = null;
                                        }
                                    }

                                    //当视频退出至最后一段视频，及视频组视频播完，处理播放器的view变化
                                    if (BaseConstants.isPlayingVideoFoot) {
                                        if (mVerticalVideoDirectoryModel == null) {
                                            JSONObject objectJsonObject1 = new JSONObject();
                                            try {
                                                objectJsonObject1.put("id", index);
                                                objectJsonObject1.put("state", "7");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            moduleContext.success(objectJsonObject1, false);
                                        } else {

                                            if(BaseConstants.isInPip){
                                                return;
                                            }


                                            removeVideoPlayViewTitle();
                                            if (BaseConstants.viewPagerPosition >= mModelList.size() - 1) {
                                                BaseConstants.viewPagerPosition = mModelList.size() - 1;
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mAliBigVideoPlayViewVertical != null) {
                                                        mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                        if (!BaseConstants.isVerticalFull) {
                                                            insertViewToCurWindow(mAliBigVideoPlayViewVertical, (RelativeLayout.LayoutParams) getViewLayoutParams(true));
                                                        }
                                                        mAliBigVideoPlayViewVertical.showCompleteProgressUI();
                                                    }
                                                    if (mBigVideoPlayViewVertical != null) {
                                                        mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                        if (!BaseConstants.isVerticalFull) {
                                                            insertViewToCurWindow(mBigVideoPlayViewVertical, (RelativeLayout.LayoutParams) getViewLayoutParams(true));
                                                        }
                                                        mBigVideoPlayViewVertical.showCompleteProgressUI();
                                                    }
                                                }
                                            });
                                            BaseConstants.isPlayingVideoFoot = false;

                                            //视频播放完毕通知
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("state", "7");
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            sPlayerEventModuleContext.success(json, false);
                                        }
                                        BaseConstants.isPlayingVideoFoot = false;
                                        BaseConstants.isPaused = false;
                                    }
                                }
                            });
                        } else if (state.equals("9") || state.equals("10")) {
                            if (mVerticalVideoDirectoryModel == null) {
                                return;
                            }
                            VerticalVideoDirectoryModel.SkipStatusMap skipStatusMap = mVerticalVideoDirectoryModel.getSkipStatusMap();
                            JSONObject objectJsonObject = null;
                            try {
                                objectJsonObject = new JSONObject();
                                if (state.equals("9")) {
                                    skipStatusMap.setBeginStatus("0");
                                    objectJsonObject.put("beginStatus","0");
                                    if (mAliBigVideoPlayViewVertical != null) {
                                        mAliBigVideoPlayViewVertical.addPlayedHeadVideoNotice();
                                    }
                                    if (mBigVideoPlayViewVertical != null) {
                                        mBigVideoPlayViewVertical.addPlayedHeadVideoNotice();
                                    }
                                } else {
                                    skipStatusMap.setEndStatus("0");
                                    objectJsonObject.put("endStatus","0");
                                }
                                mVerticalVideoDirectoryModel.setSkipStatusMap(skipStatusMap);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (sPlayVideoConfigListener != null) {
                                sPlayVideoConfigListener.success(objectJsonObject, false);
                            }
                        }
                    }
                });
            }
        }
    }


    public void jsmethod_currentTimeEventListener(UZModuleContext moduleContext) {
        sCurrentTimeEventModuleContext = moduleContext;
    }

}
