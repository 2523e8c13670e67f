/*
 * Small three-part player that pairs a teacher video fragment with a second fragment showing slide
 * images. setData builds the current section and the node XML source, then sends a delayed message
 * to the inherited mHandler. The source comes from download records when cached, or otherwise from
 * a cloud address with or without metaId. OnAnalyzeBackBlock turns the node list into time-stamped
 * slides and starts the video by one of three routes. During playback, afterSeekTo shows the last
 * slide whose time has passed, reloading only when it changes.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioImageMediaPlayerCommonFragment;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioMediaPlayerCommonFragmentVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.ThreeVideoConfig;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.MCImageSectionModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoImageBaseView;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.whatyplugin.base.model.MCCommonResult;
import com.whatyplugin.base.model.MCXmlSectionModel;
import com.whatyplugin.imooc.logic.model.MCServiceResult;
import com.whatyplugin.imooc.logic.service_.MCCourseService;
import com.whatyplugin.uikit.toast.MCToast;

import java.util.List;

/**
 * 视频+图片三分屏小窗：老师视频与按节点时间切换的幻灯片图片
 */
public class SmThreeImagePlayerView extends ThreeVideoImageBaseView implements JalnorioMediaPlayerCommonFragmentVertical.SeekToHandler {
    /**
     * Left at 0, so toogle gets 0 for landscape and 1 for portrait.
     */
    public static int LANDSPACE;
    public static int PORTRAIT = 1;
    private RelativeLayout mRootView;
    private ImageView mIvback;
    public ToogleScreen toogleScreen;
    public showChapter chapter;
    public hideChapter hide_chapter;
    public ScreenOrientation screenOrientation;
    public FeedBack feedBack;
    /**
     * Path of the slide now shown, compared to avoid reloading the same image; null until the
     * first slide.
     */
    private String shownSlide;

    public SmThreeImagePlayerView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // The context must be an Activity, because the fragment lookups below cast it.
        mContext = context;
        if (mRootView == null) {
            mRootView = (RelativeLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.small_three_image_play_fragment, this);
        }
        service = new MCCourseService();
        // Both fragments must exist in the activity under these ids, since they are used right
        // away.
        fm_video_screen = (JalnorioImageMediaPlayerCommonFragment) ((Activity) mContext).getFragmentManager().findFragmentById(R.id.fm_video_screen_);
        fm_video_ppt = (JalnorioImageMediaPlayerCommonFragment) ((Activity) mContext).getFragmentManager().findFragmentById(R.id.fm_video_ppt_);
        subtitleView = (SubtitleView) findViewById(R.id.ali_subtitle);
        mIvback = (ImageView) mRootView.findViewById(R.id.iv_three_back);
        mIvback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back acts only in landscape, where it forces portrait; in portrait the click
                // does nothing.
                if (isFullScreen()) {
                    BaseConstants.mainActivity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        mRootView.findViewById(R.id.iv_three_feedback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedBack != null) {
                    feedBack.feed();
                }
            }
        });
        // Each fragment gets its container id and its partner, and both get this view as their
        // SeekToHandler.
        fm_video_screen.setParentViewId(R.id.fm_video_screen_);
        fm_video_ppt.setParentViewId(R.id.fm_video_ppt_);
        fm_video_screen.setBindVideo(fm_video_ppt);
        fm_video_ppt.setBindVideo(fm_video_screen);
        fm_video_screen.setSeekToHandler(this);
        fm_video_ppt.setSeekToHandler(this);
        // 播放状态告知页面，编号同 SmThreeVideoPlayView
        fm_video_screen.setSFPMediaPlayerListener(new JalnorioMediaPlayerCommonFragmentVertical.SFPMediaPlayerListener() {
            @Override
            public void onCompletion() {
                callState("7");
            }

            @Override
            public void onSeekComplete() {
                callState("2");
            }

            @Override
            public void onBuffering() {
                callState("4");
            }

            @Override
            public void onError() {
                // Sends "2", the same code as a completed seek.
                callState("2");
            }

            @Override
            public void onPrepared() {
                callState("3");
            }

            @Override
            public void onPlaying() {
                callState("5");
            }

            @Override
            public void onPause() {
                callState("6");
            }

            @Override
            public void onBufferComplete() {
                // Sends "5", the same code as onPlaying.
                callState("5");
            }
        });
    }

    /**
     * Tags each state with the current item id; nothing is sent while mBackState is unset.
     */
    private void callState(String state) {
        if (mBackState != null) {
            mBackState.call_state(getItemID(), state);
        }
    }

    public void setData(boolean isCache, SFPItemModel sfpItemModel, String currentVid) {
        // Every field here is read from the model, so sfpItemModel must not be null.
        this.subtitle = sfpItemModel.getSubtitle();
        this.isCache = isCache;
        this.sfpItemModel = sfpItemModel;
        fm_video_screen.setAutoStart(sfpItemModel.isAutoplay());
        fm_video_screen.setDoubleSpeed(sfpItemModel.getDoubleSpeed());
        fm_video_screen.setServices(sfpItemModel.getServers());
        fm_video_screen.setVideoType(sfpItemModel.getType());
        fm_video_ppt.setVideoType(sfpItemModel.getType());
        // Height from the model's rect is applied only online; cached play does not read the rect.
        if (!isCache) {
            fm_video_screen.setHeight(sfpItemModel.getRect().getH());
        }
        mCurrentPlaySection = new MCSectionModel();
        mCurrentPlaySection.setId(sfpItemModel.getId());
        mCurrentPlaySection.setCourseId(sfpItemModel.getCourseID());
        mCurrentPlaySection.setName(sfpItemModel.getTitle());
        // Node XML source: download records when cached, the ALI_PATH form with metaId and dirId
        // when a metaId exists, otherwise the YUNPAN_PATH form; both online forms end in
        // Data/jalnorioPresentation.xml under the cloud path.
        if (isCache) {
            this.url = getXmlPathAndVideoUrlFromDB(sfpItemModel.getId(), currentVid);
        } else if (!TextUtils.isEmpty(sfpItemModel.getMetaId())) {
            this.url = ThreeVideoConfig.ALI_PATH + sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode() + "&metaId=" + sfpItemModel.getMetaId() + "&dirId=" + sfpItemModel.getDirId() + "&path=" + sfpItemModel.getCloudPath() + "/Data/jalnorioPresentation.xml";
        } else {
            this.url = ThreeVideoConfig.YUNPAN_PATH + sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode() + "&path=" + sfpItemModel.getCloudPath() + "/Data/jalnorioPresentation.xml";
        }
        // Sent 100 ms later through the inherited mHandler; onDestroy clears it.
        mHandler.sendEmptyMessageDelayed(0, 100);
        // Every setData call sets the seek time to 0.
        fm_video_screen.setSeekTime("0");
        startTaskRecord();
    }

    @Override
    public void OnAnalyzeBackBlock(int requestCode, MCServiceResult result, List modelList) {
        // A failed result stops here with a toast, and modelList and imageModelList stay as they
        // were.
        if (result.getResultCode() != MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS) {
            MCToast.show(mContext, "节点信息不存在！");
            return;
        }
        this.modelList = modelList;
        // Rebuilt from scratch each time, so slides from an earlier load never mix in.
        imageModelList.clear();
        for (Object o : modelList) {
            MCXmlSectionModel model = (MCXmlSectionModel) o;
            // Only leaf nodes with a thumbnail become slides; parent nodes and nodes without an
            // image are skipped.
            if (!model.isParent() && !TextUtils.isEmpty(model.getThumbImage())) {
                MCImageSectionModel imageModel = new MCImageSectionModel();
                imageModel.time = model.getTime();
                // When cached, the n-th slide kept takes the n-th downloaded thumbnail in order,
                // so thumbPath needs at least as many entries as there are slides; the third slide
                // reads thumbPath.get(2).
                imageModel.filePath = isCache && !thumbPath.isEmpty() ? thumbPath.get(imageModelList.size()) : model.getThumbImage();
                imageModelList.add(imageModel);
            }
        }
        // With no slides, no playback is started at all.
        if (imageModelList.isEmpty()) {
            MCToast.show(mContext, "没有节点信息");
            return;
        }
        // Cached items, or a first node whose video URL already contains "://", play at once;
        // otherwise the paths are fetched first, by the containType route or the plain one.
        if (isCache || this.modelList.get(0).getVideoUrl().contains("://")) {
            startNewVideo_Image(this.modelList.get(0), imageModelList);
        } else if (sfpItemModel.isContainType()) {
            getVideo_ImagePaths_Ali();
        } else {
            getVideo_ImagePaths();
        }
    }

    @Override
    public void start() {
        // Playback control goes only to the video fragment; the slide fragment changes only
        // through afterSeekTo.
        fm_video_screen.start();
    }

    @Override
    public void stop() {
        fm_video_screen.stop();
    }

    @Override
    public void pause() {
        fm_video_screen.pause();
    }

    @Override
    public void seekTo(int progress) {
        fm_video_screen.seekTo(progress);
    }

    /**
     * 播放位置变化（定时或拖动）时显示所在节点的幻灯片
     */
    @Override
    public void afterSeekTo(int position) {
        // No slides yet, for example before the node list arrives, so there is nothing to show.
        if (imageModelList.isEmpty()) {
            return;
        }
        // Starts with the first slide so that positions before every slide time still show it. It
        // then keeps the last slide in list order whose time is not after the position: with times
        // 0, 30, 90 and position 45, the slide at 30 wins.
        MCImageSectionModel slide = imageModelList.get(0);
        for (MCImageSectionModel model : imageModelList) {
            if (model.time <= position) {
                slide = model;
            }
        }
        // Only a changed path reloads the image, so repeated calls within the same slide do
        // nothing.
        if (!slide.filePath.equals(shownSlide)) {
            shownSlide = slide.filePath;
            fm_video_ppt.preparePlayImage(shownSlide, false);
        }
    }

    @Override
    public void startedVideo() {
        fm_video_ppt.toFrontForImage();
    }

    public String getCurrentTime() {
        // Integer division by 1000 truncates, so 65999 becomes "65".
        return String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000);
    }

    public String getTotalTime() {
        return String.valueOf(fm_video_screen.getVideoView().getDuration() / 1000);
    }

    public boolean isFullScreen() {
        // Full screen is read from the current configuration's landscape orientation; no separate
        // flag is kept.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After the base handling, the orientation listener is told first, then the toggle
        // listener with its type.
        if (screenOrientation != null) {
            screenOrientation.orientationChange(isFullScreen());
        }
        if (toogleScreen != null) {
            toogleScreen.toogle(isFullScreen() ? LANDSPACE : PORTRAIT);
        }
    }

    public void onDestroy() {
        // Breakpoint, task removal and learning records are handled while both fragments are still
        // alive; only then are the child fragments and players released.
        saveVideoBreakPoint();
        removeTask();
        commitLearnRecords("default");
        removeChildFragment();
        fm_video_screen.release();
        fm_video_ppt.release();
        if (mHandler != null) {
            // Drops every pending message, including the delayed one from setData, and then
            // releases the handler reference.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void setToogleScreen(ToogleScreen toogleScreen) {
        this.toogleScreen = toogleScreen;
    }

    public void setShowChapter(showChapter chapter) {
        this.chapter = chapter;
    }

    public void setHideChapter(hideChapter hide_chapter) {
        this.hide_chapter = hide_chapter;
    }

    public void setOrientation(ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setFeedBack(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    public interface ToogleScreen {
        void toogle(int type);
    }

    public interface ScreenOrientation {
        void orientationChange(boolean isFull);
    }

    public interface showChapter {
        void showChapter();
    }

    public interface hideChapter {
        void hideChapter();
    }

    public interface FeedBack {
        void feed();
    }
}
