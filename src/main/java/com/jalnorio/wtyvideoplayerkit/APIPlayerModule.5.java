package com.jalnorio.wtyvideoplayerkit;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.HiddenAnimUtils;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayBean;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayService;
import com.jalnorio.wtyvideoplayerkit.audioplayer.Const;
import com.jalnorio.wtyvideoplayerkit.audioplayer.OnMusicListener;
import com.jalnorio.wtyvideoplayerkit.audioplayer.JalnorioAudioView;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordManager;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliBigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.BigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {
    private static UZModuleContext sPlayerEventModuleContext;//播放状态
    // 播放类型：video视频,audio音频
    private static String type;
    private static AudioPlayBean.DataBean dataBean;//当前播放条目
    private BigVideoPlayView mBigVideoPlayView;//视频播放
    private BigVideoPlayViewTitle mBigVideoPlayViewTitle;//标题视频播放
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;//竖屏视频播放
    private AliBigVideoPlayView mAliBigVideoPlayView;//视频播放
    private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;//标题视频播放
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;//竖屏视频播放
    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;//竖屏视频播放
    private JalnorioAudioView jalnorioAudioView;//音频播放
    private VideoItemModel mCurrentModel;//视频当前播放条目模块
    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;//竖屏播放Model
    private int mSeconds;//seekTo 时间

    //暂停
    public void jsmethod_pause(final UZModuleContext moduleContext) {

        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                mBigVideoPlayView.pause();
            }
            if (mBigVideoPlayViewTitle != null) {
                mBigVideoPlayViewTitle.pause();
            }
            if (mAliBigVideoPlayViewTitle != null) {
                mAliBigVideoPlayViewTitle.pause();
            }
            if (mAliBigVideoPlayView != null) {
                mAliBigVideoPlayView.pause();
            }
            if (mAliBigVideoPlayViewVertical != null) {
                mAliBigVideoPlayViewVertical.pause();
            }
            if (mBigVideoPlayViewVertical != null) {
                mBigVideoPlayViewVertical.pause();
            }
            if (smThreeVideoPlayViewVertical != null) {
                smThreeVideoPlayViewVertical.pause();
            }
        } else if (TextUtils.equals(type, "audio")) {
            Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Paused,new Bundle());
        }
    }

    //显示
    public void jsmethod_show(final UZModuleContext moduleContext) {
        String duration = moduleContext.optString("time");

        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                    if (TextUtils.isEmpty(duration)) {
                        HiddenAnimUtils.newInstance(context(), mBigVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(mBigVideoPlayView);
                    } else {
                        HiddenAnimUtils.newInstance(context(), mBigVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(mBigVideoPlayView, Long.parseLong(duration));
                    }
                    VideoConfig.videoShow = true;
                }
                mBigVideoPlayView.setVisibility(View.VISIBLE);
                BaseConstants.ThreeVideoIsShow = false;
            }
            if (mAliBigVideoPlayView != null) {
                if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                    if (TextUtils.isEmpty(duration)) {
                        HiddenAnimUtils.newInstance(context(), mAliBigVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(mAliBigVideoPlayView);
                    } else {
                        HiddenAnimUtils.newInstance(context(), mAliBigVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(mAliBigVideoPlayView, Long.parseLong(duration));
                    }
                    VideoConfig.videoShow = true;
                }
                mAliBigVideoPlayView.setVisibility(View.VISIBLE);
                BaseConstants.ThreeVideoIsShow = false;
            }
        } else if (TextUtils.equals(type, "audio")) {
            if (jalnorioAudioView != null) {
                jalnorioAudioView.setVisibility(View.VISIBLE);
            }
        }
    }

    //隐藏
    public void jsmethod_hide(final UZModuleContext moduleContext) {
        String duration = moduleContext.optString("time");

        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                    if (TextUtils.isEmpty(duration)) {
                        HiddenAnimUtils.newInstance(context(), mBigVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(mBigVideoPlayView);
                    } else {
                        HiddenAnimUtils.newInstance(context(), mBigVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(mBigVideoPlayView, Long.parseLong(duration));
                    }
                    VideoConfig.videoShow = false;
                }
            }
            if (mAliBigVideoPlayView != null) {
                if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                    if (TextUtils.isEmpty(duration)) {
                        HiddenAnimUtils.newInstance(context(), mAliBigVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(mAliBigVideoPlayView);
                    } else {
                        HiddenAnimUtils.newInstance(context(), mAliBigVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(mAliBigVideoPlayView, Long.parseLong(duration));
                    }
                    VideoConfig.videoShow = false;
                }
            }
        } else if (TextUtils.equals(type, "audio")) {
            if (jalnorioAudioView != null) {
                jalnorioAudioView.setVisibility(View.GONE);
            }
        }
    }

    //关闭
    public void jsmethod_close(final UZModuleContext moduleContext) {
        if (mVerticalVideoDirectoryModel == null) {
            if (TextUtils.equals(type, "video")) {
                removeVideoPlayView();
            } else if (TextUtils.equals(type, "audio")) {
                Const.isDestory = true;
                dataBean = null;
                removeSuspensionBox(new Bundle());
                Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Stop,new Bundle());
            }
        } else {
            if (TextUtils.equals(type, "video") || TextUtils.equals(type, "audio")) {
                //全屏
                if (BaseConstants.isVerticalFull || BaseConstants.isFullScreen) {
                    if (BaseConstants.isVerticalFull || BaseConstants.isFullScreen) {
                        return;
                    }
                } else if (VideoConfig.isAutoPlayNext) {
                    return;
                }
                removeVideoPlayViewVertical();
            }
        }
    }

    //seek
    public void jsmethod_seekTo(final UZModuleContext moduleContext) {
        mSeconds = moduleContext.optInt("seconds"); //秒

        BaseConstants.seekTime = moduleContext.optInt("seconds"); //秒

        if (mVerticalVideoDirectoryModel == null) {
            if (TextUtils.equals(type, "video")) {
                if (mBigVideoPlayView != null) {
                    mBigVideoPlayView.seekTo(mSeconds * 1000);
                }
                if (mAliBigVideoPlayView != null) {
                    mAliBigVideoPlayView.seekTo(mSeconds * 1000);
                }
            } else if (TextUtils.equals(type, "audio")) {
                Bundle bundle = new Bundle();
                bundle.putString("progress", String.valueOf(mSeconds * 1000));
                Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Seekbar,bundle);
            }
        } else {
            if (mAliBigVideoPlayViewVertical!=null&&mAliBigVideoPlayViewVertical.getVerticalVideoItemModel()!=null&&!mAliBigVideoPlayViewVertical.getVerticalVideoItemModel().getFileVideoStatus().equals("1")) {
                mAliBigVideoPlayViewVertical.seekTo(mSeconds * 1000);
            }
            if (mBigVideoPlayViewVertical!=null&&mBigVideoPlayViewVertical.getVerticalVideoItemModel()!=null&&!mBigVideoPlayViewVertical.getVerticalVideoItemModel().getFileVideoStatus().equals("1")) {
                mBigVideoPlayViewVertical.seekTo(mSeconds * 1000);
            }
            if (smThreeVideoPlayViewVertical!=null&&smThreeVideoPlayViewVertical.getVerticalVideoItemModel()!=null&&!smThreeVideoPlayViewVertical.getVerticalVideoItemModel().getFileVideoStatus().equals("1")) {
                smThreeVideoPlayViewVertical.seekTo(mSeconds * 1000);
            }

        }
    }

    //获取当前播放终端是否处于全屏状态
    public void jsmethod_isFullScreen(final UZModuleContext moduleContext) {
        if (mBigVideoPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", mBigVideoPlayView.getItemID());
                //横屏
                if (context().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    ret.put("isFullScreen", true);
                } else {
                    ret.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        if (mAliBigVideoPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", mAliBigVideoPlayView.getItemID());
                //横屏
                if (context().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    ret.put("isFullScreen", true);
                } else {
                    ret.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        if (mAliBigVideoPlayViewVertical != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", mAliBigVideoPlayViewVertical.getItemID());
                //横屏
                if (context().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    ret.put("isFullScreen", true);
                } else {
                    ret.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        if (mBigVideoPlayViewVertical != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", mBigVideoPlayViewVertical.getItemID());
                //横屏
                if (context().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    ret.put("isFullScreen", true);
                } else {
                    ret.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    //切换全屏看大小屏
    public void jsmethod_toggleFullScreen(final UZModuleContext moduleContext) {
        if (BaseConstants.isHorizontalScreen) {
            return;
        }
        //横屏
        if (context().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void jsmethod_setDoubleSpeed(final UZModuleContext moduleContext) {
        double speed = moduleContext.optDouble("speed");
        if (TextUtils.equals(type, "audio")) {
            Bundle bundle = new Bundle();
            bundle.putString("speed",String.valueOf(speed));
            Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Speed,bundle);
        }
    }

    public void jsmethod_getTotalTime(final UZModuleContext moduleContext) {
        if (mVerticalVideoDirectoryModel == null) {
            if (TextUtils.equals(type, "video")) {
                if (mBigVideoPlayView != null) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("id", mBigVideoPlayView.getItemID());
                        ret.put("totalTime", mBigVideoPlayView.getDurition() / 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, false);
                }
                if (mAliBigVideoPlayView != null) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("id", mAliBigVideoPlayView.getItemID());
                        ret.put("totalTime", mAliBigVideoPlayView.getDurition() / 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, false);
                }
            } else if (TextUtils.equals(type, "audio")) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", AudioPlayService.getItemID());
                    ret.put("totalTime", AudioPlayService.getPlayDuration());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        } else {
            if (mAliBigVideoPlayViewVertical != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mAliBigVideoPlayViewVertical.getItemID());
                    ret.put("totalTime", mAliBigVideoPlayViewVertical.getDurition() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
            if (mBigVideoPlayViewVertical != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mBigVideoPlayViewVertical.getItemID());
                    ret.put("totalTime", mBigVideoPlayViewVertical.getDurition() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
            if (smThreeVideoPlayViewVertical != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", smThreeVideoPlayViewVertical.getItemID());
                    ret.put("totalTime", Integer.parseInt(smThreeVideoPlayViewVertical.getTotalTime()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        }
    }

    //保存离线的学习记录
    public void jsmethod_saveErrorLearnRecord(final UZModuleContext moduleContext) {
        String courseID = moduleContext.optString("courseId"); //课程id
        String itemId = moduleContext.optString("itemId"); //课件id
        String startTime = moduleContext.optString("startTime"); //开始时间
        String endTime = moduleContext.optString("endTime"); //结束时间
        String totalTime = moduleContext.optString("totalTime"); //总时长

        MCSectionModel courseItem = new MCSectionModel();
        courseItem.setId(itemId);
        courseItem.setCourseId(courseID);
        courseItem.setStartTime(Long.parseLong(startTime));
        courseItem.setEndTime(Long.parseLong(endTime));
        courseItem.setTotalTime(Long.parseLong(totalTime));

        LearnRecordManager.addLearnRecord(BaseConstants.mainActivity, courseItem);
    }

    public void jsmethod_getCurrentTime(final UZModuleContext moduleContext) {
        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mBigVideoPlayView.getItemID());
                    ret.put("currentTime", mBigVideoPlayView.getCurrentPosition() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
            if (mAliBigVideoPlayView != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mAliBigVideoPlayView.getItemID());
                    ret.put("currentTime", mAliBigVideoPlayView.getCurrentPosition() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        } else if (TextUtils.equals(type, "audio")) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", AudioPlayService.getItemID());
                ret.put("currentTime", AudioPlayService.getPlayCurrentPostion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    public void jsmethod_getPlayState(final UZModuleContext moduleContext) {
        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mBigVideoPlayView.getItemID());
                    ret.put("playState", mBigVideoPlayView.isPlaying() ? "play" : "pause");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
            if (mAliBigVideoPlayView != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mAliBigVideoPlayView.getItemID());
                    ret.put("playState", mAliBigVideoPlayView.isPlaying() ? "play" : "pause");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        } else if (TextUtils.equals(type, "audio")) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", AudioPlayService.getItemID());
                ret.put("playState", AudioPlayService.getPlayStatus() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    //添加事件
    private void addEventListener(int playType) {
        if (TextUtils.equals(type, "video")) {
            startDragEventListener(playType);
            endDragEventListener(playType);
            rotateScreenEventListener(playType);
            if (BaseConstants.isFeedBack) {
                feedbackEventListener(playType);
            }
            playerEventListener(playType);
            currentTimeEventListener(playType);
        } else if (TextUtils.equals(type, "audio")) {
            playerEventListener(2);
            currentTimeEventListener(2);
        } else if (TextUtils.equals(type, "video_video")) {
            startDragEventListener(3);
            endDragEventListener(3);
            rotateScreenEventListener(3);
            if (BaseConstants.isFeedBack) {
                feedbackEventListener(3);
            }
            playerEventListener(3);
            currentTimeEventListener(3);
        }
    }

    //监听播放状态
    public void jsmethod_playerEventListener(final UZModuleContext moduleContext) {
        sPlayerEventModuleContext = moduleContext;
        VideoConfig.sPlayerEventModuleContext = moduleContext;
    }
}
