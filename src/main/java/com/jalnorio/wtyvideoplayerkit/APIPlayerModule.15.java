package com.jalnorio.wtyvideoplayerkit;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliJalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoBaseViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ImageLoaderUtil;
import com.jalnorio.wtyvideoplayerkit.utils.ToastUtils;
import com.jalnorio.wtyvideoplayerkit.widget.DetectCameraView;
import com.jalnorio.wtyvideoplayerkit.widget.RoundImageView;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import com.whatyplugin.base.utils.DensityUtil;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {
    private int currentVideoType;

    private static UZModuleContext sCommentEventModuleContext;
    private static UZModuleContext sCommentNumberEventListener;


    private static UZModuleContext mFaceDetectionInitModuleContext;
    private TimerTask mSnapTask;
    private Timer mSnapTimer;

    private static UZModuleContext sEndDragListenerModuleContext;
    private static UZModuleContext sStartDragListenerModuleContext;
    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;// three竖屏

    private static UZModuleContext sRotateScreenModuleContext;

    private boolean mCanCloseContent = false;

    public void jsmethod_initSnap(UZModuleContext moduleContext) {

        BaseConstants.fsDir = moduleContext.optString("fsDir");

        if (moduleContext.optString("fsDir").contains(" ")) {
            BaseConstants.fsDir = moduleContext.optString("fsDir").replace(" ", "");
        }

        if (!BaseConstants.isAppOnForeground) {
            return;
        }
        BaseConstants.isSnapInited = true;
        mFaceDetectionInitModuleContext = moduleContext;
        VideoConfig.uz_context = moduleContext;
        //显示
        showSnap(moduleContext);
        if (mSnapTask != null) {
            mSnapTask.cancel();
        }
        mSnapTask = new TimerTask() {
            @Override
            public void run() {
                // 在主线程调用snap的执行方法
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jsmethod_siteSnapHintNew(null);
                    }
                });
            }
        };
        mSnapTimer = new Timer();
        if (moduleContext.optInt("captureIntervalMinute") == 0) {
            //默认5分钟
            mSnapTimer.schedule(mSnapTask,  5 * 60 * 1000,  5 * 60 * 1000);
        } else {
            mSnapTimer.schedule(mSnapTask, moduleContext.optInt("captureIntervalMinute") * 60 * 1000, moduleContext.optInt("captureIntervalMinute") * 60 * 1000);
        }

    }

    public void jsmethod_closeSnap(UZModuleContext moduleContext) {
        if (!BaseConstants.isAppOnForeground) {
            return;
        }
        destroySnap();
    }


    /**
     * 定时触发的抓拍提示，固定10秒倒计时
     *
     * @param moduleContext
     */
    public void jsmethod_siteSnapHintNew(UZModuleContext moduleContext) {

        if (!BaseConstants.isSnapInited) {
            return;
        }
        FloatWindowManager.getInstance().setCodeOrigin(1);

        if (!BaseConstants.isAppOnForeground) {
            return;
        }
        if(AndroidLiuHaiUtils.isXiaomi()){
            ToastUtils.showLongByOrientation("即将进行抓拍...", BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }else {
            ToastUtils.showLongByOrientation(AppUtils.getAppName(context())+"：即将进行抓拍...", BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }


        contentAnimation(mLlContent, false);
        FloatWindowManager.getInstance().setIsContentTextShow(true);
        mCameraView.setVisibility(View.VISIBLE); // 显示摄像头界面
        mCameraView.initCamera(); // 初始化摄像头

        String hintText = "10s后进行抓拍";
        String[] texts = hintText.split("s");
        contentText.setText("10s" + texts[1]);
        iv_point.setImageResource(R.mipmap.white_point);
        mIvDefault.setVisibility(View.GONE);


        timerSchedule(10, texts[1]);
        faceDetectioningUI(1);

    }



    public void jsmethod_siteSnapHint(UZModuleContext moduleContext) {

        if (!BaseConstants.isSnapInited) {
            return;
        }

        int snapState = moduleContext.optInt("snapState");

        // 状态未变化时不重复处理
        if (FloatWindowManager.getInstance().getCodeOrigin() == snapState) {
            return;
        }
        FloatWindowManager.getInstance().setCodeOrigin(snapState);
        String hintText = moduleContext.optString("hintText");
        int time = moduleContext.optInt("time");

        if (snapState == 1) {
            if (!BaseConstants.isAppOnForeground) {
                return;
            }
            if(AndroidLiuHaiUtils.isXiaomi()){
                ToastUtils.showLongByOrientation("即将进行抓拍...", BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            }else {
                ToastUtils.showLongByOrientation(AppUtils.getAppName(context())+"：即将进行抓拍...", BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            }


            contentAnimation(mLlContent, false);
            FloatWindowManager.getInstance().setIsContentTextShow(true);
            mCameraView.setVisibility(View.VISIBLE); // 显示摄像头界面
            mCameraView.initCamera(); // 初始化摄像头
            String[] texts = hintText.split("s");
            contentText.setText(time + "s" + texts[1]);
            iv_point.setImageResource(R.mipmap.white_point);
            mIvDefault.setVisibility(View.GONE);

            timerSchedule(time, texts[1]);
            faceDetectioningUI(snapState);
        } else if (snapState == 2) {
            faceDetectioningUI(snapState);
            // 检测期间口头提示
            if (TextUtils.isEmpty(hintText)) {
                mLlContent.setVisibility(View.GONE);
            } else {
                mLlContent.setVisibility(View.VISIBLE);
                contentText.setText(hintText);
                iv_point.setImageResource(R.mipmap.red_point);
            }
        } else if (snapState == 3 || snapState == 4) {
            faceDetectionSuccessUI(snapState, hintText);
        } else if (snapState == 5) {
            // 无效图像：摄像头断开时按结果界面处理
            if (!BaseConstants.IsCameraDisconnected) {
                faceDetectionInvalidUI(snapState, hintText);
            } else if (BaseConstants.IsCameraDisconnected) {
                faceDetectionSuccessUI(snapState, hintText);
            }
        }
    }

    public void jsmethod_updateLayout(UZModuleContext moduleContext) {
        if (!BaseConstants.isSnapInited) {
            return;
        }
      if (BaseConstants.isAppOnForeground){
          FloatWindowManager.getInstance().updateLayout(moduleContext);
      }
    }

    public void updateLayout() {
        if (!BaseConstants.isSnapInited) {
            return;
        }
        FloatWindowManager.getInstance().updateLayout();
    }



    public void jsmethod_rotateScreenEventListener(UZModuleContext moduleContext) {
        sRotateScreenModuleContext = moduleContext;
    }

    public void rotateScreenEventListener(int videoType) {
        if (videoType == 1) {
            mAliBigVideoPlayView.setOrientation(new AliJalnorioVideoView.ScreenOrientation(){
                @Override
                public void orientationChange(boolean isFullScreen){
                    if (sRotateScreenModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("isFullScreen",isFullScreen);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sRotateScreenModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 0){
            mBigVideoPlayView.setOrientation(new JalnorioVideoView.ScreenOrientation() {
                @Override
                public void orientationChange(boolean isFullScreen) {
                    if (sRotateScreenModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("isFullScreen",isFullScreen);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sRotateScreenModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 3){
            smThreeVideoPlayViewVertical.setOrientation(new SmThreeVideoPlayViewVertical.ScreenOrientation() {
                @Override
                public void orientationChange(boolean isFullScreen) {
                    execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");

                    if (sRotateScreenModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("isFullScreen",isFullScreen);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sRotateScreenModuleContext.success(jsonObject, false);
                    }
                }
            });
        }
    }

    public void jsmethod_startDragEventListener(UZModuleContext moduleContext) {
        sStartDragListenerModuleContext = moduleContext;
    }

    public void startDragEventListener(int videoType) {
        if (videoType == 1) {
            mAliBigVideoPlayView.setmStartSeek(new AliJalnorioVideoView.AliStartSeek(){
                @Override
                public void startSeek(long time){
                    if (sStartDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sStartDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 0){
            mBigVideoPlayView.setSeekStart(new JalnorioVideoView.BigseekStart() {
                @Override
                public void startSeek(long time) {
                    if (sStartDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sStartDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 3){
            smThreeVideoPlayViewVertical.setStartSeek(new ThreeVideoBaseViewVertical.ThreeStartSeek() {
                @Override
                public void startSeek(long time) {
                    if (sStartDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sStartDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }
    }


    public void jsmethod_endDragEventListener(UZModuleContext moduleContext) {
        sEndDragListenerModuleContext = moduleContext;
    }

    public void endDragEventListener(int videoType) {
        if (videoType == 1) {
            mAliBigVideoPlayView.setSeekState(new AliJalnorioVideoView.AliseekComplete(){
                @Override
                public void  seekComplete(long time){
                    if (sEndDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sEndDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 0){
            mBigVideoPlayView.setSeekState(new JalnorioVideoView.BigseekState() {
                @Override
                public void seekComplete(long time) {
                    if (sEndDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sEndDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 3){
            smThreeVideoPlayViewVertical.setSeekComplete(new ThreeVideoBaseViewVertical.ThreeSeekComplete() {
                @Override
                public void seekCpmplete(long time) {
                    if (sEndDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sEndDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }
    }


    public void jsmethod_commentEventListener(UZModuleContext moduleContext) {
        if (TextUtils.isEmpty(moduleContext.optString("commentUrl"))) {
            sCommentEventModuleContext = moduleContext;
        } else {
            BaseConstants.isShowCommentPopup = true;
        }
    }

    public void jsmethod_commentNumberEventListener(UZModuleContext moduleContext) {
        if (TextUtils.isEmpty(moduleContext.optString("commentNumber"))) {
            sCommentNumberEventListener = moduleContext;
            return;
        }
        String commentNumber = moduleContext.optString("commentNumber");
        int videoType = this.currentVideoType;
        if (videoType == 0) {
            mBigVideoPlayViewVertical.setCommentNumbers(commentNumber);
        } else if (videoType == 1) {
            mAliBigVideoPlayViewVertical.setCommentNumbers(commentNumber);
        } else {
            smThreeVideoPlayViewVertical.setCommentNumbers(commentNumber);
        }
    }


    /**
     * 人脸检测状态 人脸检测中
     */
    private void faceDetectioningUI(int snapState) {
        mCanCloseContent = false;
        mLlContent.setVisibility(View.VISIBLE);
        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_yellow));

        }else if (BaseConstants.isVerticalFull) {
            contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_yellow));

        }else {
            contentText.setTextColor(Color.WHITE);
        }

        // 根据横竖屏切换圆点和箭头的显示
        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);

        }else if (BaseConstants.isVerticalFull) {
            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);
        }else{
            iv_point.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.VISIBLE);


        }

    }

    /**
     * 人脸检测状态 人脸验证成功
     */
    private void faceDetectionSuccessUI(int snapState, String hintText) {
        mCanCloseContent = true;
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentAnimation(mLlContent, true);

            }
        }, 3000);

        //图片变小
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvDefault.getLayoutParams();
        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (BaseConstants.isVerticalCourseSpace){
                layoutParams.height = DensityUtil.dip2px(context(), 50);
                layoutParams.width = DensityUtil.dip2px(context(), 50);
            }else{
                layoutParams.height = DensityUtil.dip2px(context(), 44);
                layoutParams.width = DensityUtil.dip2px(context(), 44);
            }

            /* 设置头像水平竖直居中 */
            layoutParams.gravity = Gravity.CENTER;

            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);
            if (snapState == 3) {
                contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_red));
            } else if (snapState == 4) {
                contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_green));
            }
        }else if (BaseConstants.isVerticalFull) {
            if (BaseConstants.isVerticalCourseSpace){
                layoutParams.height = DensityUtil.dip2px(context(), 50);
                layoutParams.width = DensityUtil.dip2px(context(), 50);
            }

            /* 设置头像水平竖直居中 */
            layoutParams.gravity = Gravity.CENTER;

            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);
            if (snapState == 3) {
                contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_red));
            } else if (snapState == 4) {
                contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_green));
            }
        } else {

            iv_arrow.setVisibility(View.VISIBLE);
            iv_point.setVisibility(View.GONE);
            layoutParams.height = DensityUtil.dip2px(context(), 50);
            layoutParams.width = DensityUtil.dip2px(context(), 50);
            contentText.setTextColor(Color.WHITE);
        }
        mIvDefault.setLayoutParams(layoutParams);

        mIvDefault.setVisibility(View.VISIBLE);
        mCameraView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(hintText)) {
            mLlContent.setVisibility(View.GONE);
        } else {
            if (!FloatWindowManager.getInstance().getIsContentTextShow()) {
                contentAnimation(mLlContent, FloatWindowManager.getInstance().getIsContentTextShow());
            }
            contentText.setText(hintText);
            iv_point.setImageResource(R.mipmap.white_point);
        }
    }

    /**
     * 人脸检测状态 无效图像
     */
    private void faceDetectionInvalidUI(int snapState, String hintText) {
        mCanCloseContent = true;
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentAnimation(mLlContent, true);

            }
        }, 3000);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvDefault.getLayoutParams();
        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (BaseConstants.isVerticalCourseSpace){
                layoutParams.height = DensityUtil.dip2px(context(), 50);
                layoutParams.width = DensityUtil.dip2px(context(), 50);
            }else{
                layoutParams.height = DensityUtil.dip2px(context(), 44);
                layoutParams.width = DensityUtil.dip2px(context(), 44);
            }

            /* 设置头像水平竖直居中 */
            layoutParams.gravity = Gravity.CENTER;

            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);
            contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_red));

        } else if (BaseConstants.isVerticalFull) {
            if (BaseConstants.isVerticalCourseSpace){
                layoutParams.height = DensityUtil.dip2px(context(), 50);
                layoutParams.width = DensityUtil.dip2px(context(), 50);
            }

            /* 设置头像水平竖直居中 */
            layoutParams.gravity = Gravity.CENTER;

            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);
            contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_red));

        } else {

            iv_arrow.setVisibility(View.VISIBLE);
            iv_point.setVisibility(View.GONE);
            layoutParams.height = DensityUtil.dip2px(context(), 50);
            layoutParams.width = DensityUtil.dip2px(context(), 50);
            contentText.setTextColor(Color.WHITE);
        }
        mIvDefault.setLayoutParams(layoutParams);
        mIvDefault.setVisibility(View.VISIBLE);
        ImageLoaderUtil.showCircleImage(mIvDefault, R.mipmap.snap_default);
        mCameraView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(hintText)) {
            mLlContent.setVisibility(View.GONE);
        } else {
            if (!FloatWindowManager.getInstance().getIsContentTextShow()) {
                contentAnimation(mLlContent, FloatWindowManager.getInstance().getIsContentTextShow());
            }
            contentText.setText(hintText);
            iv_point.setImageResource(R.mipmap.white_point);

        }
    }

    /**
     * 播放器 组件
     */

    private BigVideoPlayView mBigVideoPlayView;
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;//竖屏
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
    private AliBigVideoPlayView mAliBigVideoPlayView;


    private LinearLayout mLlContent;
    private TextView contentText;
    private ImageView iv_point;
    private ImageView iv_arrow;
    private RoundImageView mIvDefault;
    private DetectCameraView mCameraView;
}
