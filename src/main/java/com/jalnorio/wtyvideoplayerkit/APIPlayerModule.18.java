package com.jalnorio.wtyvideoplayerkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.wtyvideoplayerkit.audioplayer.OnMusicListener;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliBigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.BigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import com.whatyplugin.base.utils.DensityUtil;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener,
		Handler.Callback, Animation.AnimationListener {

	private static UZModuleContext sPipStatusEventListener;
	private static String type;
	private int h;
	private int leftInfo;
	private int topInfo;
	private int w;
	private AliBigVideoPlayView mAliBigVideoPlayView;
	private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;
	private BigVideoPlayView mBigVideoPlayView;
	private BigVideoPlayViewTitle mBigVideoPlayViewTitle;
	private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
	private TimerTask mFaceDetectionTask;
	private Timer mFaceDetectionTimer;

	private void verticalPipReturnView(View view) {
		updateLayout();
		if (VideoConfig.sPipStatusEventListener != null) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", false);
				// 监听画中画窗口的状态
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VideoConfig.sPipStatusEventListener.success(ret, false);
		}
		if (view != null) {
			PIPWindowManager.getInstance().removeViewLayout(view);
			view.setLongClickable(false);
			view.setOnTouchListener(null);
			// 因为是竖屏，所以width定义为竖屏宽度
			w = RelativeLayout.LayoutParams.FILL_PARENT;
			// 非横屏时height为宽的9/16
			if (BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					&& BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				h = DensityUtil.px2dip(
						BaseConstants.mainActivity,
						Resources.getSystem().getDisplayMetrics().widthPixels)
						* 9 / 16;
				// 适配刘海屏
				if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
					topInfo = DisplayUtil
							.px2dip(BaseConstants.mainActivity,
									AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity));
				} else {
					topInfo = DisplayUtil
							.px2dip(BaseConstants.mainActivity,
									AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity));
				}
				leftInfo = 0;

			} else {
				h = RelativeLayout.LayoutParams.FILL_PARENT;
				topInfo = 0;
			}
			final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(w, h);
			ViewGroup.MarginLayoutParams marginParams;
			if (mParams instanceof ViewGroup.MarginLayoutParams) {
				marginParams = mParams;
			} else {
				marginParams = new ViewGroup.MarginLayoutParams(mParams);
			}
			if (BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					|| BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				marginParams.setMargins(leftInfo, 0, 0, 0);
			} else {
				marginParams.setMargins(leftInfo, topInfo, 0, 0);
			}
			if(BaseConstants.isInPip) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (videoVerticalViewPagerLayout != null) {
							removeViewFromCurWindow(videoVerticalViewPagerLayout);
						}
						if (mAliBigVideoPlayViewVertical != null) {
							mAliBigVideoPlayViewVertical.gone_pipLayout();
							mAliBigVideoPlayViewVertical.setBigVideoView(mAliBigVideoPlayViewVertical, false);
							insertViewToCurWindow(mAliBigVideoPlayViewVertical, mParams);
						}
						if(mBigVideoPlayViewVertical != null) {
							mBigVideoPlayViewVertical.gone_pipLayout();
							mBigVideoPlayViewVertical.setBigVideoView(mBigVideoPlayViewVertical,false);
							insertViewToCurWindow(mBigVideoPlayViewVertical, mParams);
						}
					}
				},0);
			} else {
				if (videoVerticalViewPagerLayout != null) {
					removeViewFromCurWindow(videoVerticalViewPagerLayout);
				}
				if (mAliBigVideoPlayViewVertical != null) {
					mAliBigVideoPlayViewVertical.setBigVideoView(mAliBigVideoPlayViewVertical, false);
					insertViewToCurWindow(mAliBigVideoPlayViewVertical, mParams);
				}
				if (mBigVideoPlayViewVertical != null) {
					mBigVideoPlayViewVertical.setBigVideoView(mBigVideoPlayViewVertical, false);
					insertViewToCurWindow(mBigVideoPlayViewVertical, mParams);
				}
			}
		}
		BaseConstants.isInPip = false;
	}

	class InfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("module_method_broadcast")) {
				if (BaseConstants.ThreeVideoIsShow == false) {
					String METHOD = intent.getStringExtra("MODULE_METHOD");
					if (TextUtils.equals("closePlayerKit", METHOD)) {
						removeVideoPlayView();
					} else if (TextUtils.equals("showPlayerKit", METHOD)) {
						if (mBigVideoPlayView != null) {
							mBigVideoPlayView.setVisibility(View.VISIBLE);
						}
						if (mAliBigVideoPlayView != null) {
							mAliBigVideoPlayView.setVisibility(View.VISIBLE);
						}
					}else if(TextUtils.equals("hidePlayerKit", METHOD)){
						if (mBigVideoPlayView != null) {
							mBigVideoPlayView.setVisibility(View.INVISIBLE);
							mBigVideoPlayView.pause();
						}
						if (mAliBigVideoPlayView != null) {
							mAliBigVideoPlayView.setVisibility(View.INVISIBLE);
							mAliBigVideoPlayView.pause();
						}

					}else if (TextUtils.equals("pause", METHOD)) {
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
						if (type!=null&&type.equals("audio")){
							Bundle mBundle = new Bundle();
							Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Paused,
									mBundle);
						}

					} else if (TextUtils.equals("start", METHOD)) {
						if (mBigVideoPlayView != null) {

							if (!BaseConstants.isPaused) {
								mBigVideoPlayView.startPlay();
							}
						}
						if (mAliBigVideoPlayView != null) {
							if (!BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
								mAliBigVideoPlayView.startPlay();
							}
						}
						if (mAliBigVideoPlayViewTitle != null) {
							if (!BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
								mAliBigVideoPlayViewTitle.startPlay();
							}
						}
						if (mBigVideoPlayViewTitle != null) {
							if (!BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
								mBigVideoPlayViewTitle.startPlay();
							}
						}
						if (!BaseConstants.isPaused&&Tools.getInstance().musicListener!=null){
							Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Playing,new Bundle());
						}
					}
				}
			}
		}
	}

	private RelativeLayout videoVerticalViewPagerLayout;
	private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
	@Override
	public void onAnimationRepeat(Animation animation) {
		if (mFaceDetectionTask != null) {
			mFaceDetectionTask.cancel();
			mFaceDetectionTask = null;
		}
		if (mFaceDetectionTimer != null) {
			mFaceDetectionTimer.cancel();
			mFaceDetectionTimer = null;
		}
	}

	private void actionStatus(String action) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	private void hideAudioFragment() {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	public void addMediaPlayerFragment(final String mediaPlayerType,
			final String jsonParamsStr) {

	}


}
