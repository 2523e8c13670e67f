package com.jalnorio.wtyvideoplayerkit;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliJalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliBigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.BigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import com.whatyplugin.base.utils.DensityUtil;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器插件
 */
public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {

    private static UZModuleContext sPlayerEventModuleContext;

    private BigVideoPlayViewTitle mBigVideoPlayViewTitle;
    private BigVideoPlayView mBigVideoPlayView;
    private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;
    private AliBigVideoPlayView mAliBigVideoPlayView;
    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;
    private List<View> mViewPagerViews;
    private PagerAdapter mPagerAdapter;
    private UZModuleContext static_moduleContext;
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
    private int leftInfo;
    private int topInfo;
    private int w;
    private int h;
    private static int seekTime;

    private void insertVideoView(VideoItemModel model, UZModuleContext moduleContext) {
        if ((BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            // 横屏下各种布局
            w = ViewGroup.LayoutParams.MATCH_PARENT;
            h = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            w = ViewGroup.LayoutParams.MATCH_PARENT;
            if (model.getRect() != null && model.getRect().getH() > 0.0) {
                h = (int) model.getRect().getH();
            } else {
                h = 210;
            }


            if (model.getRect().getY().contains(".")) {
                String[] split = model.getRect().getY().split("\\.");
                topInfo = model.getRect().getY() != null ? Integer.parseInt(split[0]) : 0;
            } else {
                topInfo = model.getRect().getY() != null ? Integer.parseInt(model.getRect().getY()) : 0;
            }
            leftInfo = model.getRect().getX() != null ? Integer.parseInt(model.getRect().getX()) : 0;
        }
        if (model.getResourceUrl().contains("m3u8")) {
            if (mAliBigVideoPlayView == null) {
                mAliBigVideoPlayView = new AliBigVideoPlayView(context(), model.isHideBack());
                //如果跳过片头片尾,进行页面的字段显示
                if (BaseConstants.isSkippedHead) {
                    if (seekTime == 0 || BaseConstants.isArchivedFoot == 1 || BaseConstants.isArchiveHead == 1) {
                        mAliBigVideoPlayView.visableNoticeLayout(true);
                    }
                }

                mAliBigVideoPlayView.setBigVideoView(mAliBigVideoPlayView);
                //设置播放器播放状态监听
                //点播
                mAliBigVideoPlayView.setObtainState(new AliJalnorioVideoView.ObtainState() {
                    @Override
                    public void obtainState(int i, boolean b) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("state", i);
                            object.put("isHead", b ? 0 : 1);
                            if (static_moduleContext != null) {
                                static_moduleContext.success(object, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                PIPWindowManager.getInstance().getIvClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBigVideoPlayView != null) {
                            mBigVideoPlayView.pause();
                        }
                        if (mAliBigVideoPlayView != null) {
                            mAliBigVideoPlayView.pause();
                        }
                        PIPReturnView(mAliBigVideoPlayView);
                    }
                });
                PIPWindowManager.getInstance().getIvReturn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PIPReturnView(mAliBigVideoPlayView);
                        if (!BaseConstants.isAppOnForeground) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(BaseConstants.mainActivity.getPackageName(), EntranceActivity.class.getName()));
                            intent.setAction(Intent.ACTION_MAIN);
                            startActivity(intent);
                        }
                    }
                });
                mAliBigVideoPlayView.setToogleScreen(new AliBigVideoPlayView.toogleScreen() {
                    @Override
                    public void toogleScreen(int mode) {
                        if (!BaseConstants.isSnapInited) return;
                        FloatWindowManager.getInstance().snapToogleScreen(mode, false);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                ViewGroup.MarginLayoutParams lp;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    lp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    lp = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                if ((BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                        BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    lp.setMargins(leftInfo, 0, 0, 0);
                } else {
                    lp.setMargins(leftInfo, topInfo, 0, 0);
                }
                insertViewToCurWindow(mAliBigVideoPlayView, layoutParams);
                if (BaseConstants.isPlayingVideoHead) {
                    mAliBigVideoPlayView.setData(model);
                    mAliBigVideoPlayView.setVisibility(View.GONE);
                    mAliBigVideoPlayView.pause();
                } else {
                    mAliBigVideoPlayView.setData(model);
                }
            } else {
                if (BaseConstants.isPlayingVideoHead) {
                    mAliBigVideoPlayView.setData(model);
                    mAliBigVideoPlayView.setVisibility(View.GONE);
                    mAliBigVideoPlayView.pause();
                } else {
                    mAliBigVideoPlayView.setData(model);
                }
            }
            addEventListener(1);
            BaseConstants.ThreeVideoIsShow = false;
            VideoConfig.videoShow = true;
        } else if (!model.getResourceUrl().contains("m3u8") && model.getTranscodeType().equals("1")) {
            if (mAliBigVideoPlayView == null) {
                mAliBigVideoPlayView = new AliBigVideoPlayView(context(), model.isHideBack());
                //如果跳过片头片尾,进行页面的字段显示
                if (BaseConstants.isSkippedHead) {
                    if (seekTime == 0 || BaseConstants.isArchivedFoot == 1 || BaseConstants.isArchiveHead == 1) {
                        mAliBigVideoPlayView.visableNoticeLayout(true);
                    }
                }

                mAliBigVideoPlayView.setBigVideoView(mAliBigVideoPlayView);
                //设置播放器播放状态监听
                //点播
                mAliBigVideoPlayView.setObtainState(new AliJalnorioVideoView.ObtainState() {
                    @Override
                    public void obtainState(int i, boolean b) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("state", i);
                            object.put("isHead", b ? 0 : 1);
                            if (static_moduleContext != null) {
                                static_moduleContext.success(object, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                PIPWindowManager.getInstance().getIvClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBigVideoPlayView != null) {
                            mBigVideoPlayView.pause();
                        }
                        if (mAliBigVideoPlayView != null) {
                            mAliBigVideoPlayView.pause();
                        }
                        PIPReturnView(mAliBigVideoPlayView);
                    }
                });
                PIPWindowManager.getInstance().getIvReturn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PIPReturnView(mAliBigVideoPlayView);
                        if (!BaseConstants.isAppOnForeground) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(BaseConstants.mainActivity.getPackageName(), EntranceActivity.class.getName()));
                            intent.setAction(Intent.ACTION_MAIN);
                            startActivity(intent);
                        }
                    }
                });
                mAliBigVideoPlayView.setToogleScreen(new AliBigVideoPlayView.toogleScreen() {
                    @Override
                    public void toogleScreen(int mode) {
                        if (!BaseConstants.isSnapInited) return;
                        FloatWindowManager.getInstance().snapToogleScreen(mode, false);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                ViewGroup.MarginLayoutParams lp;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    lp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    lp = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                if ((BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                        BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    lp.setMargins(leftInfo, 0, 0, 0);
                } else {
                    lp.setMargins(leftInfo, topInfo, 0, 0);
                }
                insertViewToCurWindow(mAliBigVideoPlayView, layoutParams);
                if (BaseConstants.isPlayingVideoHead) {
                    mAliBigVideoPlayView.setData(model);
                    mAliBigVideoPlayView.setVisibility(View.GONE);
                    mAliBigVideoPlayView.pause();
                } else {
                    mAliBigVideoPlayView.setData(model);
                }
            } else {
                if (BaseConstants.isPlayingVideoHead) {
                    mAliBigVideoPlayView.setData(model);
                    mAliBigVideoPlayView.setVisibility(View.GONE);
                    mAliBigVideoPlayView.pause();
                } else {
                    mAliBigVideoPlayView.setData(model);
                }
            }
            addEventListener(1);
            BaseConstants.ThreeVideoIsShow = false;
            VideoConfig.videoShow = true;
        } else {
            if (mBigVideoPlayView == null) {
                mBigVideoPlayView = new BigVideoPlayView(context(), model.isHideBack());
                //如果跳过片头片尾,进行页面的字段显示
                if (BaseConstants.isSkippedHead) {
                    if (seekTime == 0 || BaseConstants.isArchivedFoot == 1 || BaseConstants.isArchiveHead == 1) {
                        mBigVideoPlayView.visableNoticeLayout(true);
                    }
                }

                mBigVideoPlayView.setBigVideoView(mBigVideoPlayView);
                //点播
                mBigVideoPlayView.setObtainState(new JalnorioVideoView.ObtainState() {
                    @Override
                    public void obtainState(int i, boolean b) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("state", i);
                            object.put("isHead", b ? 0 : 1);
                            if (static_moduleContext != null) {
                                static_moduleContext.success(object, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                PIPWindowManager.getInstance().getIvClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBigVideoPlayView != null) {
                            mBigVideoPlayView.pause();
                        }
                        if (mAliBigVideoPlayView != null) {
                            mAliBigVideoPlayView.pause();
                        }
                        PIPReturnView(mBigVideoPlayView);
                    }
                });
                PIPWindowManager.getInstance().getIvReturn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PIPReturnView(mBigVideoPlayView);

                        if (!BaseConstants.isAppOnForeground) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(BaseConstants.mainActivity.getPackageName(), EntranceActivity.class.getName()));
                            intent.setAction(Intent.ACTION_MAIN);
                            startActivity(intent);
                        }
                    }
                });
                mBigVideoPlayView.setToogleScreen(new BigVideoPlayView.toogleScreen() {
                    @Override
                    public void toogleScreen(int mode) {
                        if (!BaseConstants.isSnapInited) return;
                        FloatWindowManager.getInstance().snapToogleScreen(mode, false);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                ViewGroup.MarginLayoutParams lp;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    lp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    lp = new ViewGroup.MarginLayoutParams(layoutParams);
                }


                if ((BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                        BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    lp.setMargins(leftInfo, 0, 0, 0);
                } else {
                    lp.setMargins(leftInfo, topInfo, 0, 0);
                }


                insertViewToCurWindow(mBigVideoPlayView, layoutParams);

                if (BaseConstants.isPlayingVideoHead) {
                    mBigVideoPlayView.setData(model);
                    mBigVideoPlayView.pause();
                    mBigVideoPlayView.setVisibility(View.GONE);
                } else {
                    mBigVideoPlayView.setData(model);
                    mBigVideoPlayView.pause();
                }
            } else {
                if (BaseConstants.isPlayingVideoHead) {
                    mBigVideoPlayView.setData(model);
                    mBigVideoPlayView.pause();
                    mBigVideoPlayView.setVisibility(View.GONE);
                } else {
                    mBigVideoPlayView.setData(model);
                    mBigVideoPlayView.pause();
                }
            }
            addEventListener(0);
            BaseConstants.ThreeVideoIsShow = false;
            VideoConfig.videoShow = true;
        }
    }

    private void insertVideoViewTitle(VideoItemModel model, UZModuleContext moduleContext, boolean isHeader) {
        w = ViewGroup.LayoutParams.MATCH_PARENT;
        Configuration configuration = context().getResources().getConfiguration();
        int ori = configuration.orientation;                                    //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            h = ViewGroup.LayoutParams.MATCH_PARENT;
            topInfo = 0;
        } else {
            if (mVerticalVideoDirectoryModel == null) {
                if (model.getRect() != null && model.getRect().getH() > 0.0) {
                    h = (int) model.getRect().getH();
                } else {
                    h = 210;
                }


                if (model.getRect().getY().contains(".")) {
                    String[] split = model.getRect().getY().split("\\.");
                    topInfo = model.getRect().getY() != null ? Integer.parseInt(split[0]) : 0;
                } else {
                    topInfo = model.getRect().getY() != null ? Integer.parseInt(model.getRect().getY()) : 0;
                }
                leftInfo = model.getRect().getX() != null ? Integer.parseInt(model.getRect().getX()) : 0;
            } else {
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                int width = displayMetrics.widthPixels; // 获取屏幕分辨率宽度
                h = DensityUtil.px2dip(BaseConstants.mainActivity, width) * 9 / 16;
                if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                    topInfo = DisplayUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity));
                } else {
                    topInfo = DisplayUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity));
                }
                leftInfo = 0;
            }

        }
        if (isHeader) {
            model.setVideoHeaderURL(model.getVideoHeaderURL());
        } else {
            model.setVideoHeaderURL(model.getVideoFootURL());
        }
        if (!TextUtils.isEmpty(model.getVideoHeaderURL()) && (model.getVideoHeaderURL().contains("m3u8") || model.getVideoHeaderURL().endsWith("mp4"))) {
            if (mAliBigVideoPlayViewTitle == null) {
                mAliBigVideoPlayViewTitle = new AliBigVideoPlayViewTitle(context(), model.isHideBack());
                mAliBigVideoPlayViewTitle.setBigVideoView(mAliBigVideoPlayViewTitle);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                ViewGroup.MarginLayoutParams lp;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    lp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    lp = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                if (BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    lp.setMargins(0, topInfo, 0, 0);
                } else {
                    lp.setMargins(leftInfo, topInfo, 0, 0);
                }


                if (mAliBigVideoPlayViewVertical != null) {
                    removeViewFromCurWindow(mAliBigVideoPlayViewVertical);
                }
                if (mBigVideoPlayViewVertical != null) {
                    removeViewFromCurWindow(mBigVideoPlayViewVertical);
                }

                if (BaseConstants.isVerticalFull) {
                    mViewPagerViews.set(BaseConstants.viewPagerPosition, mAliBigVideoPlayViewTitle);
                    mPagerAdapter.notifyDataSetChanged();
                } else {
                    insertViewToCurWindow(mAliBigVideoPlayViewTitle, layoutParams);
                }
                mAliBigVideoPlayViewTitle.setData(model);
                mAliBigVideoPlayViewTitle.setToogleScreen(new AliBigVideoPlayViewTitle.toogleScreen() {
                    @Override
                    public void toogleScreen(int mode) {
                    }
                });
            } else {
                mAliBigVideoPlayViewTitle.setData(model);
            }
            playerTitleEventListener(sPlayerEventModuleContext);
        } else if (!TextUtils.isEmpty(model.getVideoHeaderURL()) && model.getVideoHeaderURL().endsWith("json")) {
            if (mBigVideoPlayViewTitle == null) {
                mBigVideoPlayViewTitle = new BigVideoPlayViewTitle(context(), model.isHideBack());
                mBigVideoPlayViewTitle.setBigVideoView(mBigVideoPlayViewTitle);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                ViewGroup.MarginLayoutParams lp;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    lp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    lp = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                if ((BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                        BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    lp.setMargins(leftInfo, 0, 0, 0);
                } else {
                    lp.setMargins(leftInfo, topInfo, 0, 0);
                }


                if (mAliBigVideoPlayViewVertical != null) {
                    removeViewFromCurWindow(mAliBigVideoPlayViewVertical);
                }
                if (mBigVideoPlayViewVertical != null) {
                    removeViewFromCurWindow(mBigVideoPlayViewVertical);
                }

                if (BaseConstants.isVerticalFull) {
                    mViewPagerViews.set(BaseConstants.viewPagerPosition, mBigVideoPlayViewTitle);
                    mPagerAdapter.notifyDataSetChanged();
                } else {
                    insertViewToCurWindow(mBigVideoPlayViewTitle, layoutParams);
                }
                mBigVideoPlayViewTitle.setData(model);
                mBigVideoPlayViewTitle.setToogleScreen(new BigVideoPlayViewTitle.toogleScreen() {
                    @Override
                    public void toogleScreen(int mode) {
                    }
                });
            } else {
                mBigVideoPlayViewTitle.setData(model);
            }
        }
    }
}
