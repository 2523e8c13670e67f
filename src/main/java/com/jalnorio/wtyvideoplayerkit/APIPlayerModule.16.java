package com.jalnorio.wtyvideoplayerkit;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayBean;
import com.jalnorio.wtyvideoplayerkit.audioplayer.JalnorioAudioView;
import com.jalnorio.wtyvideoplayerkit.dialog.ContinueStudyDialog;
import com.jalnorio.wtyvideoplayerkit.dialog.DialogOnClickListener;
import com.jalnorio.wtyvideoplayerkit.dialog.OnTwoBtnOnClickListener;
import com.jalnorio.wtyvideoplayerkit.dialog.SerialOrderLearningDialog;
import com.jalnorio.wtyvideoplayerkit.fragment.AudioPlayerFragment;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliBigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.BigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.CourseWareView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {
    private static JSONObject closeEventResult;
    private static AudioPlayBean playBean;
    private static UZModuleContext sGotishiOrbijiEventListener;
    private static UZModuleContext sArchiveRetryEventListener;
    private CourseWareView coursewareView;
    private AliBigVideoPlayView mAliBigVideoPlayView;
    private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;
    private BigVideoPlayView mBigVideoPlayView;
    private BigVideoPlayViewTitle mBigVideoPlayViewTitle;
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    public AudioPlayerFragment audioPlayerFragment;
    private ContinueStudyDialog mContinueStudyDialog;
    private SerialOrderLearningDialog mSerialOrderLearningDialog;
    private JalnorioAudioView jalnorioAudioView;
    private static AudioPlayBean.DataBean dataBean;
    private TimerTask mFaceDetectionTask;
    private Timer mFaceDetectionTimer;
    private TextView contentText;
    private boolean isShowSerialOrderLearningDialog = false;

    //人脸检测的循环定时器
    private void timerSchedule(final int faceDetectionTimerCount, final String recognition) {
        BaseConstants.mFaceDetectionTimerCount = faceDetectionTimerCount;
        if (mFaceDetectionTask != null) {
            mFaceDetectionTask.cancel();//将原任务从队列中移除
        }

        mFaceDetectionTask = new TimerTask() {
            @Override
            public void run() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseConstants.mFaceDetectionTimerCount > 1) {
                            BaseConstants.mFaceDetectionTimerCount--;
                        }
                        if (BaseConstants.mFaceDetectionTimerCount == 1) { //次数结束
                            BaseConstants.misFaceDetectionTimerOver = true;
                            if (mFaceDetectionTask != null) {
                                mFaceDetectionTask.cancel();
                                mFaceDetectionTask = null;
                            }
                            if (mFaceDetectionTimer != null) {
                                mFaceDetectionTimer.cancel();
                                mFaceDetectionTimer = null;
                            }
                        }
                        contentText.setText(BaseConstants.mFaceDetectionTimerCount + "s" + recognition);
                    }
                });
            }
        };

        mFaceDetectionTimer = new Timer();
        //schedule(TimerTask task, long delay, long period),周期性地执行某任务
        //param1:调用的任务,param2：延迟时间 param3:重复执行间隔时间
        mFaceDetectionTimer.schedule(mFaceDetectionTask, 1000, 1000);
    }


    // 序列学习对话框
    private void showSerialOrderLearningDialog() {
        if (isShowSerialOrderLearningDialog){
            return;
        }
        mSerialOrderLearningDialog = new SerialOrderLearningDialog(BaseConstants.mainActivity, new OnTwoBtnOnClickListener() {
            @Override
            public void OnPositiveBtnClick() {
                if (mAliBigVideoPlayViewVertical != null) {
                    mAliBigVideoPlayViewVertical.dismissChapterPopwindow();
                }
                if (smThreeVideoPlayViewVertical != null) {
                    smThreeVideoPlayViewVertical.dismissChapterPopwindow();
                }
                if (mBigVideoPlayViewVertical != null) {
                    mBigVideoPlayViewVertical.dismissChapterPopwindow();
                }
                Tools.getInstance().listener.onController(20022, new Bundle());
                mSerialOrderLearningDialog.dismiss();
                mSerialOrderLearningDialog.cancel();
                isShowSerialOrderLearningDialog =false;
            }

            @Override
            public void OnNegativeBtnClick() {
                mSerialOrderLearningDialog.dismiss();
                mSerialOrderLearningDialog.cancel();
                isShowSerialOrderLearningDialog = false;
            }
        });
        Window dialogWindow = mSerialOrderLearningDialog.getWindow();
        if (mSerialOrderLearningDialog != null && dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            }
            mSerialOrderLearningDialog.show();
        }
        isShowSerialOrderLearningDialog = true;
    }

    private void showDialogContinueStudy(String msg, final UZModuleContext moduleContext) {
        BaseConstants.continueStudyDialogIsShow = true;
        mContinueStudyDialog = new ContinueStudyDialog(BaseConstants.mainActivity, new DialogOnClickListener() {
            @Override
            public void OnPositiveBtnClick() {
                if (mAliBigVideoPlayViewVertical != null && mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                    return;
                }
                if (mBigVideoPlayViewVertical != null && mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                    return;
                }
                if (smThreeVideoPlayViewVertical != null && smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                    return;
                }
                if (mBigVideoPlayViewVertical != null && !BaseConstants.isPlayingVideoFoot && !BaseConstants.isPlayingVideoHead && !BaseConstants.playerSubjectStatus) {
                    mBigVideoPlayViewVertical.startPlay();
                }
                if (mBigVideoPlayView != null && !BaseConstants.playerSubjectStatus) {
                    mBigVideoPlayView.startPlay();
                }
                if (mBigVideoPlayViewTitle != null && !BaseConstants.playerSubjectStatus) {
                    mBigVideoPlayViewTitle.startPlay();
                }
                if (mAliBigVideoPlayViewVertical != null && !BaseConstants.isPlayingVideoFoot && !BaseConstants.isPlayingVideoHead && !BaseConstants.playerSubjectStatus) {
                    mAliBigVideoPlayViewVertical.startPlay();
                }
                if (mAliBigVideoPlayView != null && !BaseConstants.playerSubjectStatus) {
                    mAliBigVideoPlayView.startPlay();
                }
                if (mAliBigVideoPlayViewTitle != null && !BaseConstants.playerSubjectStatus) {
                    mAliBigVideoPlayViewTitle.startPlay();
                }
                if (smThreeVideoPlayViewVertical != null && !BaseConstants.playerSubjectStatus) {
                    smThreeVideoPlayViewVertical.start();
                }
                mContinueStudyDialog.dismiss();
                mContinueStudyDialog.cancel();
                JSONObject ret = new JSONObject();
                moduleContext.success(ret, true);
                if (!BaseConstants.playerSubjectStatus) {
                    BaseConstants.continueStudyDialogIsShow = false;
                }
            }
        }, msg);

        Window dialogWindow = mContinueStudyDialog.getWindow();
        if (mContinueStudyDialog != null && dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            }
            mContinueStudyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (4 == i) {
                        return true;
                    }
                    return false;
                }
            });
            mContinueStudyDialog.show();
        }
    }

    private void openView(String url, String courseID) {
        Bundle bundle = new Bundle();
        bundle.putString("Play_info", url);
        if (!TextUtils.isEmpty(courseID)) {
            bundle.putString("courseId", courseID);
        }
        ScreenManager.pushScreen(AudioPlayerFragment.class, bundle);
        VideoConfig.audioFragmentIsPush = true;
    }

    @Override
    public void onController(int commandType, Bundle bundle) {
        JSONObject result = null;
        if (commandType == 20025) {
            if (mBigVideoPlayView != null) {
                try {
                    result = new JSONObject();
                    if (!TextUtils.isEmpty(bundle.getString("type"))) {
                        if (bundle.getString("type").equals("biji")) {
                            result.put("type", "笔记");
                        } else if (bundle.getString("type").equals("tishi")) {
                            result.put("type", "提问");
                        }
                    }
                } catch (Exception e) {
                }
                sGotishiOrbijiEventListener.success(result, false);
            }

            if (mAliBigVideoPlayView != null) {
                try {
                    result = new JSONObject();
                    if (!TextUtils.isEmpty(bundle.getString("type"))) {
                        if (bundle.getString("type").equals("biji")) {
                            result.put("type", "笔记");
                        } else if (bundle.getString("type").equals("tishi")) {
                            result.put("type", "提问");
                        }
                    }
                } catch (Exception e) {
                }
                sGotishiOrbijiEventListener.success(result, false);
            }
        } else if (commandType == 20001) {
            setEventCallNativePage(bundle);
        } else if (commandType == 20002) {
            openSuspensionBox(bundle);
        } else if (commandType == 20003) {
            //关闭悬浮窗
            removeSuspensionBox(bundle);
        } else if (commandType == 20004) {
            destroyAudioPlayer(bundle);
        } else if (commandType == 20005) {
            testOpenAudioPlayer(bundle);
        } else if (commandType == 20006) {
            if (!TextUtils.equals(("com.jalnorio.webkit.wtymainframekit.fragment.TabBar"), BaseConstants.fragmentManager.getBackStackEntryAt(BaseConstants.fragmentManager.getBackStackEntryCount() - 1).getName())) {
                jumpToAudioFragment(bundle);
                removeSuspensionBox(bundle);
            }
        } else if (commandType == 20007) {
            setEventCallMothed("openThreeVideoKit", bundle);
        } else if (commandType == 20011) {
            setEventCallMothed("openLiveKit", bundle);
        } else if (commandType == 20012) {
            setEventCallMothed("openLiveWatch", bundle);
        } else if (commandType == 20008) {
            setEventCallMothed("invokeAPICloud", bundle);
        }else if (commandType == 20010) {
            setEventCallMothed("closePlayerKit", bundle);
            removeVideoPlayView();
        } else if (commandType == 20009) {
            execScript(null, null, bundle.getString("param"));
        } else if (commandType == 20022 || commandType == 30033){
            removeVideoPlayViewVertical();
            if (VideoConfig.moduleContext != null) {
                VideoConfig.moduleContext.success(closeEventResult, false);
            }
        } else if (commandType == 20024) {
            removeVideoPlayView();
        } else if (commandType == 45678) {
            if (mAliBigVideoPlayViewVertical != null) {
                try {
                    result = new JSONObject();
                    result.put("id", mAliBigVideoPlayViewVertical.getItemID());
                } catch (Exception e) {
                }
                sArchiveRetryEventListener.success(result, false);
            }

            if (mBigVideoPlayViewVertical != null) {
                try {
                    result = new JSONObject();
                    result.put("id", mBigVideoPlayViewVertical.getItemID());
                } catch (Exception e) {
                }
                sArchiveRetryEventListener.success(result, false);
            }

            if (smThreeVideoPlayViewVertical != null) {
                try {
                    result = new JSONObject();
                    result.put("id", smThreeVideoPlayViewVertical.getItemID());
                } catch (Exception e) {
                }
                sArchiveRetryEventListener.success(result, false);
            }
        } else if (commandType == 20023) {//横屏窗口置顶
            if (mBigVideoPlayView != null) {
                mBigVideoPlayView.bringToFront();
            }
        } else if (commandType == 20023) {//横屏窗口置顶
            if (mAliBigVideoPlayView != null) {
                mAliBigVideoPlayView.bringToFront();
            }
        }
    }

    private void setEventCallMothed(String callMethord, Bundle bundle) {
        String param = bundle.getString("param");
        try {
            JSONObject ret = new JSONObject();
            ret.put("param", param);
            sendEventToHtml5(callMethord, ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void testOpenAudioPlayer(Bundle bundle) {
        Intent intent = new Intent("com.jalnorio.audio.PLAY_ACTION");
        intent.setComponent(VideoConfig.getComponent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context().startForegroundService(intent);
        } else {
            context().startService(intent);
        }
        openView(bundle.getString("url"), bundle.getString("courseId"));
    }

    private void jumpToAudioFragment(Bundle bundle) {
        Boolean isDetailBrowser = TextUtils.equals(("com.jalnorio.wtyvideoplayerkit.fragment.DetailBrowserFragment"), BaseConstants.fragmentManager.getBackStackEntryAt(BaseConstants.fragmentManager.getBackStackEntryCount() - 1).getName());
        if (VideoConfig.audioFragmentIsPush || isDetailBrowser) {//音频播放界面存在
            ScreenManager.pullScreen();//关闭播放界面
        } else {
            Bundle fragmentBundle = new Bundle();
            if (playBean != null) {
                fragmentBundle.putString("Play_info", playBean.getAudioURL());
                fragmentBundle.putString("courseId", playBean.getCourseID());
            }
            FragmentTransaction transaction = BaseConstants.mainActivity.getFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(audioPlayerFragment.getClass().getName());
            transaction.attach(audioPlayerFragment);
            transaction.commit();

            BaseConstants.audioFragmentIsHidden = false;
        }
    }

    private void setEventCallNativePage(Bundle bundle) {
        String infoString = bundle.getString("WEB_INFO");
        try {
            JSONObject ret = new JSONObject();
            ret.put("param", infoString);
            sendEventToHtml5("openNativeWebPageKit", ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openSuspensionBox(Bundle bundle) {
        bundle.putSerializable("play_info", dataBean);
        int marginBottom = 51;
        String playConfig = bundle.getString("play_config");
        if (!TextUtils.isEmpty(playConfig)){
            try {
                JSONObject jsonObject = new JSONObject(playConfig);
                marginBottom = Integer.parseInt(jsonObject.getString("bottom"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jalnorioAudioView == null) {
            jalnorioAudioView = new JalnorioAudioView(context());
            jalnorioAudioView.setBundleInfo(bundle);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = marginBottom;
            insertViewToCurWindow(jalnorioAudioView, params);
        } else {
            jalnorioAudioView.setBundleInfo(bundle);
        }
    }

    private void removeSuspensionBox(Bundle bundle) {
        if (jalnorioAudioView != null) {
            removeViewFromCurWindow(jalnorioAudioView);
            jalnorioAudioView.release();
            jalnorioAudioView = null;
            if (audioPlayerFragment != null) {
                Tools.getInstance().setMusicCallViewListener(audioPlayerFragment);
            }
        }
    }

    private void destroyAudioPlayer(Bundle bundle) {
        dataBean = null;
        //关闭悬浮窗
        removeSuspensionBox(bundle);
        Intent pshareService = new Intent();
        pshareService.setComponent(VideoConfig.getComponent());
        context().stopService(pshareService);
    }

    public void jsmethod_pipStatusEventListener(UZModuleContext moduleContext) {
        VideoConfig.sPipStatusEventListener = moduleContext;
    }

    public void jsmethod_signFrameEventListener(UZModuleContext moduleContext) {
        VideoConfig.sSignFrameEventListener = moduleContext;
    }

    public void jsmethod_signFrameScreenshot(UZModuleContext moduleContext) {
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.screenShot();
        }
        if (mAliBigVideoPlayViewVertical != null){
            mAliBigVideoPlayViewVertical.screenShot();
        }
        if (smThreeVideoPlayViewVertical != null){
            smThreeVideoPlayViewVertical.screenShot();
        }
        if (coursewareView != null) {
            coursewareView.screenShot();
        }
    }

    public void jsmethod_playerSubjectStatus(UZModuleContext moduleContext) {
        if (moduleContext.optBoolean("status")) {
            BaseConstants.playerSubjectStatus = true;
            if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            BaseConstants.playerSubjectStatus = false;
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.playerSubject(moduleContext.optBoolean("status"));
        }
        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.playerSubject(moduleContext.optBoolean("status"));
        }
        if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.playerSubject(moduleContext.optBoolean("status"));
        }if (mAliBigVideoPlayView != null) {
            mAliBigVideoPlayView.playSubject(moduleContext.optBoolean("status"));
        }
        if (mBigVideoPlayView != null) {
            mBigVideoPlayView.playSubject(moduleContext.optBoolean("status"));
        }
    }

    public void jsmethod_playerStrictStatus(UZModuleContext moduleContext) {
        if (moduleContext.optBoolean("status")) {
            BaseConstants.playerSubjectStatus = true;
            removeVideoPlayView();
            if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            BaseConstants.playerSubjectStatus = false;
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
}
