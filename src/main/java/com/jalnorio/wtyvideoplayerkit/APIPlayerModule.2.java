package com.jalnorio.wtyvideoplayerkit;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.PlaceMentModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliBigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.BigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.barrage.Barrage;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {

    private static UZModuleContext sPlayVideoConfigListener;
    private static UZModuleContext sGotishiOrbijiEventListener;
    private static UZModuleContext sArchiveRetryEventListener;

    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
    private BigVideoPlayViewTitle mBigVideoPlayViewTitle;
    private BigVideoPlayView mBigVideoPlayView;

    private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
    private AliBigVideoPlayView mAliBigVideoPlayView;

    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;

    public PlaceMentModel placeMentModel;
    private List<VerticalVideoItemModel> mModelList;
    private PagerAdapter mPagerAdapter;
    private List<View> mViewPagerViews;

    public void removeTitle() {
        if (mBigVideoPlayViewTitle != null) {
            mBigVideoPlayViewTitle.stop();
            removeViewFromCurWindow(mBigVideoPlayViewTitle);
            mBigVideoPlayViewTitle.setVisibility(View.GONE);
            mBigVideoPlayViewTitle.removeFragment();
        }

        if (mAliBigVideoPlayViewTitle != null) {
            mAliBigVideoPlayViewTitle.stop();
            removeViewFromCurWindow(mAliBigVideoPlayViewTitle);
            mAliBigVideoPlayViewTitle.setVisibility(View.GONE);
            mAliBigVideoPlayViewTitle.removeFragment();
        }

        if (mAliBigVideoPlayViewVertical != null) {
            if (BaseConstants.isVerticalFull) {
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
            if (BaseConstants.isVerticalFull) {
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

    /**
     * 录播播放重试监听
     */
    public void jsmethod_archiveRetryEventListener(UZModuleContext moduleContext) {
        sArchiveRetryEventListener = moduleContext;
        VideoConfig.sArchiveRetryEventListener = moduleContext;
    }

    /**
     * 自定义事件监听
     */
    public void jsmethod_customEventListener(UZModuleContext uzModuleContext) {
        sGotishiOrbijiEventListener = uzModuleContext;
    }

    /**
     * 下一课推荐
     */
    public void jsmethod_updateFlagPlacementPosition(UZModuleContext moduleContext) {
        if (moduleContext.optString("challengeModeOpen").equals("0")) {
            BaseConstants.rushLevel = false;
        } else {
            BaseConstants.rushLevel = true;
        }
        placeMentModel = new PlaceMentModel();
        placeMentModel.setChallengeNumber(moduleContext.optInt("challengeNumber"));
        placeMentModel.setItemId(moduleContext.optString("itemId"));
        placeMentModel.setLearnStatus(moduleContext.optString("learnStatus"));
        placeMentModel.setTitle(moduleContext.optString("title"));
        placeMentModel.setType(moduleContext.optString("type"));
        placeMentModel.setWareType(moduleContext.optString("wareType"));
        placeMentModel.setSequence(moduleContext.optInt("sequence"));

        VideoConfig.placeMentModel = placeMentModel;
        if (mModelList != null && mModelList.size() > 1) {
            String pushItemTitle = "";
            boolean isOnceLearnFinisFlag = true;
            for (int i = 0; i < mModelList.size(); i++) {
                if (VideoConfig.placeMentModel != null) {
                    if (mModelList.get(i).getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                        for (int j = 0; j < mModelList.size(); j++) {
                            mModelList.get(j).setItemPosition(i);
                        }
                    }
                    if (!mModelList.get(i).getItemId().equals(VideoConfig.placeMentModel.getItemId()) &&
                            mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) &&
                            mModelList.get(i).getCompleteStatus().equals("incomplete")) {
                        if (isOnceLearnFinisFlag) {
                            for (int j = 0; j < mModelList.size(); j++) {
                                mModelList.get(j).setItemPosition(i);
                            }
                            isOnceLearnFinisFlag = false;
                        }
                    }
                    mModelList.get(i).setPushItemId(VideoConfig.placeMentModel.getItemId());
                    mModelList.get(i).setPushItemType(VideoConfig.placeMentModel.getType());

                    if (!mModelList.get(i).getItemType().equals("audio") && !mModelList.get(i).getItemType().equals("video")) { //课件
                        if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                            mModelList.get(i).setNumber(VideoConfig.placeMentModel.getChallengeNumber());
                        } else {
                            mModelList.get(i).setNumber(mModelList.get(i).getChallengeNumber());
                        }
                    } else {  //视频
                        mModelList.get(i).setNumber(mModelList.get(i).getChallengeNumber());
                    }
                    if (VideoConfig.placeMentModel.getType().equals("courseware") && mModelList.get(i).getItemParentId().
                            equals(VideoConfig.placeMentModel.getItemId())) {  //推荐课件
                        if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) &&
                                mModelList.get(i).getCompleteStatus().equals("incomplete") && TextUtils.isEmpty(pushItemTitle)) {
                            pushItemTitle = mModelList.get(i).getItemName();
                        }
                        mModelList.get(i).setPushItemTitle(pushItemTitle);
                    } else {
                        if (TextUtils.isEmpty(pushItemTitle)) {
                            mModelList.get(i).setPushItemTitle(VideoConfig.placeMentModel.getTitle());  //推荐视频
                        } else {
                            mModelList.get(i).setPushItemTitle(pushItemTitle);
                        }

                    }
                    mModelList.get(i).setPushItemChallengeNum(VideoConfig.placeMentModel.getChallengeNumber());
                    //从头学 || 继续学下一个也是从头开始
                    if (TextUtils.isEmpty(VideoConfig.placeMentModel.getItemId())) {
                        mModelList.get(i).setLockStatus(false);
                        mModelList.get(i).setProhibitLearn(false);
                        if (mModelList.get(i).getChallengeMode() == 1) {
                            mModelList.get(i).setFlag(true); //闯关模式
                        } else {
                            mModelList.get(i).setFlag(false); //非闯关模式
                        }
                    } else {
                        if (mModelList.get(i).getSequence() < VideoConfig.placeMentModel.getSequence()) {  //已完成
                            mModelList.get(i).setLockStatus(false);
                            mModelList.get(i).setProhibitLearn(false);
                            mModelList.get(i).setFlag(mModelList.get(i).getChallengeMode() == 1);
                        } else if (mModelList.get(i).getSequence() > VideoConfig.placeMentModel.getSequence()) {  // 推荐item-->未学习到
                            if (mModelList.get(i).getChallengeMode() == 1) {  //闯关模式--不加锁
                                mModelList.get(i).setLockStatus(false);
                                mModelList.get(i).setFlag(true);
                            } else {                                          //非闯关模式--加锁
                                mModelList.get(i).setLockStatus(true);
                                mModelList.get(i).setFlag(false);
                            }
                            mModelList.get(i).setProhibitLearn(true);
                        } else {   // 推荐item
                            mModelList.get(i).setFlag(mModelList.get(i).getChallengeMode() == 1);
                            mModelList.get(i).setLockStatus(false);
                            mModelList.get(i).setProhibitLearn(false);
                        }
                        if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                            mModelList.get(i).setLockStatus(false);
                            mModelList.get(i).setFlag(true);  //在多集父category item 中，只要是多集子item列表 都开放
                            mModelList.get(i).setProhibitLearn(false);
                            mModelList.get(i).setMultiNode(true);
                            if (mModelList.get(i).getCompleteStatus().equals("incomplete")) {  //未完成的子item作为推荐项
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
        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.setPlaceMentModel(placeMentModel);
        }
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.setPlaceMentModel(placeMentModel);
        }
    }

    /**
     * 开始学习监听
     */
    public void jsmethod_levelToLearnEventListener(UZModuleContext moduleContext) {
        VideoConfig.sLevelToLearnEventListener = moduleContext;
    }

    /**
     * 点赞 || 吐槽属性
     */
    public void jsmethod_playVideoConfig(UZModuleContext moduleContext) {
        if (VideoConfig.barrageList != null && VideoConfig.barrageList.size() > 0) {
            VideoConfig.barrageList.clear();
        }
        sPlayVideoConfigListener = moduleContext;
        BaseConstants.likeNumber = moduleContext.optString("likesNumber");
        BaseConstants.discussNumber = moduleContext.optString("discussNumber");

        if (moduleContext.optString("likesStatus").equals("1")) {
            BaseConstants.likeStatus = "1"; //  点赞
        } else {
            BaseConstants.likeStatus = "0"; //  没有点赞
        }
        BaseConstants.commentUrl = moduleContext.optString("commentUrl");
        BaseConstants.bulletSwitch = moduleContext.optBoolean("bulletSwitch");
        BaseConstants.allowLearn = moduleContext.optString("allowLearn");

        if (!TextUtils.isEmpty(moduleContext.optString("errorInfo"))) {
            BaseConstants.errorInfo = moduleContext.optString("errorInfo");
        } else {
            BaseConstants.errorInfo = "";
        }
        JSONArray jsonArray = moduleContext.optJSONArray("bulletList");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    Barrage barrage = new Barrage("");
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    barrage.setContent(jsonObject.getString("content"));
                    barrage.setCurLoginId(jsonObject.getString("curLoginId"));
                    barrage.setLoginId(jsonObject.getString("loginId"));
                    barrage.setTimePoint(jsonObject.getInt("timePoint"));
                    VideoConfig.barrageList.add(barrage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.setDanMuHasList();
            mAliBigVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus,
                    BaseConstants.likeNumber, BaseConstants.discussNumber);
        } else if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.setDanMuHasList();
            mBigVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus,
                    BaseConstants.likeNumber, BaseConstants.discussNumber);
        } else if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.setDanmuHasList();
            smThreeVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus,
                    BaseConstants.likeNumber, BaseConstants.discussNumber);
        }
    }

    public void jsmethod_playLearnDurationReminder(UZModuleContext moduleContext) {
        execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");
        if (BaseConstants.isInPip) {
            moduleContext.success(new JSONObject(), true);
            BaseConstants.continueStudyDialogIsShow = false;
            return;
        }

        final int durationTime = moduleContext.optInt("durationTime");
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.pause();
        }
        if (mBigVideoPlayView != null) {
            mBigVideoPlayView.pause();
        }
        if (mBigVideoPlayViewTitle != null) {
            mBigVideoPlayViewTitle.pause();
        }
        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.pause();
        }
        if (mAliBigVideoPlayView != null) {
            mAliBigVideoPlayView.pause();
        }
        if (mAliBigVideoPlayViewTitle != null) {
            mAliBigVideoPlayViewTitle.pause();
        }
        if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.pause();
        }

        if (mAliBigVideoPlayViewVertical != null) {
            if (!mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                mAliBigVideoPlayViewVertical.setDanmuAndSpeedAndDefitionGone();
                showDialogContinueStudy(String.valueOf(durationTime), moduleContext);
            }
        }
        if (mBigVideoPlayViewVertical != null) {
            if (!mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                mBigVideoPlayViewVertical.setDanmuAndSpeedAndDefitionGone();
                showDialogContinueStudy(String.valueOf(durationTime), moduleContext);
            }
        }
        if (smThreeVideoPlayViewVertical != null) {
            if (!smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                showDialogContinueStudy(String.valueOf(durationTime), moduleContext);
            }
        }
    }


    public void jsmethod_playBulletSensitiveState(UZModuleContext moduleContext) {
        boolean state = moduleContext.optBoolean("state");
        String content = moduleContext.optString("content");
        String message = moduleContext.optString("message");
        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.setDanmuDisplay(state, content, message);
        }
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.setDanmuDisplay(state, content, message);
        }
        if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.setDanmuDisplay(state, content, message);
        }
    }

    public void jsmethod_playVideoLearnProgress(UZModuleContext moduleContext) {
        BaseConstants.completeStatusList.clear();
        BaseConstants.itemIdList.clear();
        if (TextUtils.isEmpty(moduleContext.optString("itemID"))) {
            return;
        } else {
            BaseConstants.itemID = moduleContext.optString("itemID");
        }

        if (!TextUtils.isEmpty(moduleContext.optString("completeStatus"))) {
            BaseConstants.completeStatus = moduleContext.optString("completeStatus");
            BaseConstants.itemIdList.add(moduleContext.optString("itemID"));
            BaseConstants.completeStatusList.add(moduleContext.optString("completeStatus"));
            if (mModelList != null && mModelList.size() > 1) {
                for (int i = 0; i < mModelList.size(); i++) {
                    if (mModelList.get(i).getItemId().equals(moduleContext.optString("itemID"))) {
                        mModelList.get(i).setCompleteStatus(moduleContext.optString("completeStatus"));
                    }
                }
            }
        }

        BaseConstants.progress = moduleContext.optString("progress");
        if (TextUtils.isEmpty(BaseConstants.progress)) {
            BaseConstants.progress = "0.0";
        }
        if (!BaseConstants.progress.contains(".")) {
            BaseConstants.progress = BaseConstants.progress + ".0";
        }
    }
}
