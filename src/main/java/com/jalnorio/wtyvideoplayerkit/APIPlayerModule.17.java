package com.jalnorio.wtyvideoplayerkit;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.wtyvideoplayerkit.fragment.MediaAndWebFragment;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.widget.DetectCameraView;
import com.jalnorio.wtyvideoplayerkit.widget.RoundImageView;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {


    private static String type;
    private  int w;
    private  int h;
    private  int leftInfo;
    private  int topInfo;

    private boolean isViewPagerInit = false;
    private int mViewPagerLastPosition = 0;

    private static UZModuleContext mFaceDetectionInitModuleContext;
    private static VideoItemModel mPlayerCreditsModel;
    private static UZModuleContext sCommentEventModuleContext;
    private static UZModuleContext sCommentNumberEventListener;
    private static UZModuleContext sCurrentTimeEventModuleContext;
    private static UZModuleContext sEndDragListenerModuleContext;
    private static UZModuleContext sFeedbackEventModuleContext;
    private static UZModuleContext sPipStatusEventListener;
    private static UZModuleContext sPlayVideoConfigListener;
    private static UZModuleContext sPlayerEventModuleContext;
    private static UZModuleContext sRotateScreenModuleContext;
    private static UZModuleContext sSelectIndexPathEventListener;
    private static UZModuleContext sStartDragListenerModuleContext;
    private static UZModuleContext sWindowSizeListenerModuleContext;

    private AliBigVideoPlayView mAliBigVideoPlayView;
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
    private BigVideoPlayView mBigVideoPlayView;
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    private Handler mCompleteCircleProgressHandler;
    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;
    public MediaAndWebFragment mediaAndWebFragment;


    public String bitmap2Path(Bitmap bitmap, String path){
        OutputStream output = null;
        try {
            output = new FileOutputStream(path+"/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
        } catch (Exception e) {
        }
        return path;
    }


    public String bitmap2Path1(Bitmap bitmap, String path) {
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "image" + ".png");

            OutputStream output;
            try {
                output = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    private Timer mFaceDetectionTimer;
    private TimerTask mFaceDetectionTask;


    private Timer mSnapTimer;
    private TimerTask mSnapTask;

    private LinearLayout mLlContent;
    private DetectCameraView mCameraView;
    private RoundImageView mIvDefault;

    private TextView contentText;
    private ImageView iv_point;
    private ImageView iv_arrow;
    private RelativeLayout rl_bottom_zhuapai;

    private void showSnap(UZModuleContext moduleContext){
        FloatWindowManager.getInstance().init(moduleContext);
        mLlContent = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.ll_content);
        mCameraView = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.cameraView);
        mIvDefault = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.iv_default);


        contentText = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.contentText);
        iv_point = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.iv_point);
        iv_arrow = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.iv_arrow);
        rl_bottom_zhuapai = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.rl_bottom_zhuapai);
        if(BaseConstants.THEMECOLOR_STRING.startsWith("#")&& BaseConstants.THEMECOLOR_STRING.length()==7){
            GradientDrawable gd=new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(20);
            if(TextUtils.isEmpty(moduleContext.optString("themeColor")) ? true : false){
                gd.setColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
            }else{
                gd.setColor(Color.parseColor("#45c01a"));
            }
            rl_bottom_zhuapai.setBackground(gd);
        }

        Button button = FloatWindowManager.getInstance().getmCoverageDisplayView().findViewById(R.id.btn_coverage);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentAnimation(mLlContent,FloatWindowManager.getInstance().getIsContentTextShow());
            }
        });
        mCameraView.setCallScannerResultBack(new DetectCameraView.Call_Scanner4_ResultBack() {
            @Override
            public void call_result_back(String result, Bitmap bitmap, int mTimer) {
                if(BaseConstants.isAppOnForeground){
                    BaseConstants.base64Data = "";
                    BaseConstants.base64Data = result;
                }
                if(BaseConstants.misFaceDetectionTimerOver){
                    BaseConstants.misFaceDetectionTimerOver = false;
                    if(BaseConstants.isSnapInited){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("base64", BaseConstants.base64Data);
                            jsonObject.put("fsDir", bitmap2Path1(bitmap, BaseConstants.fsDir)+"/image.png");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mFaceDetectionInitModuleContext.success(jsonObject, false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIvDefault.setVisibility(View.VISIBLE);
                                mIvDefault.setImageBitmap(base2Bitmap(BaseConstants.base64Data));
                                mCameraView.stopCamera();
                            }
                        });
                    }
                }
            }
        });

        mCameraView.setCameraStatus(new DetectCameraView.CameraStatus() {
            @Override
            public void camera_status(int status) {
                if (status == 2) {

                    if (mFaceDetectionTask != null){
                        mFaceDetectionTask.cancel();
                        mFaceDetectionTask = null;
                    }
                    if (mFaceDetectionTimer != null){
                        mFaceDetectionTimer.cancel();
                        mFaceDetectionTimer = null;
                    }
                    if(BaseConstants.misFaceDetectionTimerOver){
                        BaseConstants.misFaceDetectionTimerOver = false;
                        if(BaseConstants.isSnapInited){
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("base64", BaseConstants.base64Data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mFaceDetectionInitModuleContext.success(jsonObject, false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIvDefault.setVisibility(View.VISIBLE);
                                    mIvDefault.setImageBitmap(base2Bitmap(BaseConstants.base64Data));
                                    mCameraView.stopCamera();
                                }
                            });
                        }
                    }
                }
                JSONObject payjson = new JSONObject();
                try{
                    payjson.put("status", status);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onKeyback() {
        if (mediaAndWebFragment != null) {
            mediaAndWebFragment.removeChildFragment();
            VideoConfig.fragmentManager.popBackStack();
        }
    }

    public Bitmap base2Bitmap (String base64Data){
        Bitmap bitmap;
        try{
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }catch(Exception ex){
            ex.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    protected void onClean() {
        super.onClean();
        if (BaseConstants.mainActivity != null) {
            int currentOrientation = BaseConstants.mainActivity.getResources().getConfiguration().orientation;
            boolean isLandscape = (currentOrientation == Configuration.ORIENTATION_LANDSCAPE);
            if (isLandscape && !BaseConstants.isHorizontalScreen && !BaseConstants.isZHKT && !BaseConstants.isZHKS) {
                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        removeConst();
        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.dismissChapterPopwindow();
        }
        if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.dismissChapterPopwindow();
        }
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.dismissChapterPopwindow();
        }
        if (TextUtils.equals(type, "video")) {
            if (mAliBigVideoPlayView != null) {
                AliBigVideoPlayView.callBackState = null;
            }
            removeVideoPlayView();
        } else if (TextUtils.equals(type, "audio")) {
            destroyAudioPlayer(new Bundle());
        }
        removeVideoPlayViewTitle();
        removeVideoPlayViewVertical();
        type = null;
        isViewPagerInit = false;
        mViewPagerLastPosition = 0;
        BaseConstants.viewPagerPosition = -1;
        VideoConfig.isAutoPlayNext = false;
        BaseConstants.isVerticalFull = false;
        BaseConstants.isNewVertical = false;
        BaseConstants.currentItemId = "";
        VideoConfig.moduleContext = null;
        BaseConstants.itemIdList.clear();
        BaseConstants.completeStatusList.clear();
        if (BaseConstants.chapterGroupOpenList != null) {
            BaseConstants.chapterGroupOpenList.clear();
            BaseConstants.chapterGroupOpenList = null;
        }

        mVerticalVideoDirectoryModel = null;
        mPlayerCreditsModel = null;

        sStartDragListenerModuleContext = null;
        sEndDragListenerModuleContext = null;
        sRotateScreenModuleContext = null;
        sPlayerEventModuleContext = null;
        sCurrentTimeEventModuleContext = null;
        sFeedbackEventModuleContext = null;
        sWindowSizeListenerModuleContext = null;
        sSelectIndexPathEventListener = null;
        sPlayVideoConfigListener = null;
        sCommentEventModuleContext = null;
        sCommentNumberEventListener = null;
        if (mCompleteCircleProgressHandler != null) {
            mCompleteCircleProgressHandler.removeMessages(10001);
            mCompleteCircleProgressHandler = null;
        }
    }

    public void removeConst() {
        BaseConstants.isPlayingVideoHead = false;
        BaseConstants.isPlayingVideoFoot = false;
        BaseConstants.hasVideoHead = false;
        BaseConstants.hasVideoFoot = false;
        BaseConstants.isSkippedHead = false;
        BaseConstants.isSkippedFoot = false;
        BaseConstants.isAllowSikp = false;
    }

    private void destroySnap() {
        BaseConstants.isSnapInited = false;
        BaseConstants.misFaceDetectionTimerOver = false;
        BaseConstants.base64Data = "";
        FloatWindowManager.getInstance().setCodeOrigin(0);
        FloatWindowManager.getInstance().setIsContentTextShow(false);

        if (FloatWindowManager.getInstance().getmDisplayView() != null){
            FloatWindowManager.getInstance().setmDisplayViewNull();
        }

        if (mCameraView != null){
            mCameraView.releaseCamera();
            mCameraView.releaseTimer();
        }

        if (mFaceDetectionTask != null){
            mFaceDetectionTask.cancel();
            mFaceDetectionTask = null;
        }
        if (mFaceDetectionTimer != null){
            mFaceDetectionTimer.cancel();
            mFaceDetectionTimer = null;
        }
        if (mSnapTask != null){
            mSnapTask.cancel();
        }
        if (mSnapTimer != null){
            mSnapTimer.cancel();
        }
        mFaceDetectionInitModuleContext = null;
    }

    private void PIPReturnView(final View view) {
        if (VideoConfig.sPipStatusEventListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VideoConfig.sPipStatusEventListener.success(jsonObject, false);
        }
        if (mAliBigVideoPlayView != null) {
            if (mAliBigVideoPlayView.isFullScreen_()) {
                mAliBigVideoPlayView.getFixed_back_to().setVisibility(View.GONE);

            } else {

                mAliBigVideoPlayView.getFixed_back_to().setVisibility(View.VISIBLE);
            }
        }
        if (mBigVideoPlayView != null) {
            if (mBigVideoPlayView.isFullScreen()) {
                mBigVideoPlayView.getFixed_back_to().setVisibility(View.GONE);
            } else {
                mBigVideoPlayView.getFixed_back_to().setVisibility(View.VISIBLE);
            }
        }
        if (view != null) {
            PIPWindowManager.getInstance().removeViewLayout(view);
            view.setLongClickable(false);
            view.setOnTouchListener(null);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            // RelativeLayout.LayoutParams is itself a MarginLayoutParams, so margins set here apply to layoutParams
            ViewGroup.MarginLayoutParams margin = layoutParams;
            if (mBigVideoPlayView != null) {
                if (mBigVideoPlayView.isFullScreen()) {
                    DisplayUtils.getInstance(BaseConstants.mainActivity);
                    layoutParams.height = DisplayUtils.getDpiH(BaseConstants.mainActivity);
                    DisplayUtils.getInstance(BaseConstants.mainActivity);
                    layoutParams.width = DisplayUtils.getDpiW(BaseConstants.mainActivity);
                    margin.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.width = w;
                    layoutParams.height = h;
                    margin.setMargins(leftInfo, topInfo, 0, 0);
                }
            }
            if (mAliBigVideoPlayView != null) {
                if (mAliBigVideoPlayView.isFullScreen()) {
                    DisplayUtils.getInstance(BaseConstants.mainActivity);
                    layoutParams.height = DisplayUtils.getDpiH(BaseConstants.mainActivity);
                    DisplayUtils.getInstance(BaseConstants.mainActivity);
                    layoutParams.width = DisplayUtils.getDpiW(BaseConstants.mainActivity);
                    margin.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.width = w;
                    layoutParams.height = h;
                    margin.setMargins(leftInfo, topInfo, 0, 0);
                }
            }
            if (BaseConstants.isInPip) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAliBigVideoPlayView != null) {
                            mAliBigVideoPlayView.gone_pipLayout();
                        }
                        if (mBigVideoPlayView != null) {
                            mBigVideoPlayView.gone_pipLayout();
                        }
                        if (!BaseConstants.isInOfflinePip){
                            insertViewToCurWindow(view, layoutParams);
                        }
                    }
                }, 0);

            } else {
                insertViewToCurWindow(view, layoutParams);
            }
        }
        BaseConstants.isInPip = false;

    }
}
