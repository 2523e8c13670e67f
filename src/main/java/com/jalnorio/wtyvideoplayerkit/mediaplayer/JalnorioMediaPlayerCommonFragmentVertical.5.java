package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioAliPlayerView;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener, OrientationHelper.OnOrientationChangeListener {
    public FrameLayout mRootView;
    private FullScreenHandler mFullScreenHandler;
    private SeekToHandler mSeekToHandler;
    public SeekComplete seekComplete;
    public StartSeek startSeek;
    private PlayNextHandler mPlayNextListener;
    private JalnorioMediaPlayerView mPlayerView;
    public View mRlCommon_top;
    private TextView mTvCommon_title;
    private TextView mTvResolution;
    private ImageView mIvChapter, mIvMini_screen;
    private ImageView mIvThumbs;
    private LinearLayout llFsRightLikeControl;
    private ImageButton ibLock;
    private RelativeLayout rlFsTopControl;
    private boolean mIsBig;
    private boolean budongClick, otherClick;
    private JalnorioMediaPlayerCommonFragmentVertical bindVideo;
    public int mPlayerState = 0;
    protected RelativeLayout rl_tostudy;
    protected ImageButton ib_back_study, ib_feedback_study;
    protected TextView tv1_study, tv2_study;
    protected TextView button_study;
    public buyStatus buy_status;
    public RelativeLayout rl_tobuy;
    public ImageButton ib_back_buy, ib_feedback_buy;
    public Button button_buy;
    public RelativeLayout rl_replay_buy;
    protected TextView tv_buy;

    protected RelativeLayout rl_tryWatch;
    protected TextView tv_try;
    private FrameLayout light_frame, vol_frame;
    private ProgressBar vol_pb, light_pb;
    private TextView tv_left, tv_right;
    private RelativeLayout fl_right, fl_left;
    public VerticalVideoItemModel verticalVideoItemModel;
    public String sub;
    private SubtitleView sanfenping_subtitle_ali;
    private ImageButton ibBigplay;
    private StrokeTextView tv_subtitle;

    private StrokeTextView tv_test_full, tv_test;
    private View.OnTouchListener mOnTouchListener;
    //ali
    private View mLoadingView, re_subtitle_ali_re, mBackGroundView;
    private TextView mDownloadSpeed, mSeekInfo;
    private SurfaceView ali_surface_view;
    private SurfaceView json_surface_view;
    private ImageView image_surface_view;
    private MessageHandler mHandler;
    private RelativeLayout rlFsBottomControl;

    private void hideBindVideoView() {
        if (bindVideo.getView().getVisibility() != View.VISIBLE) {
            bindVideo.getView().setVisibility(View.VISIBLE);
            bindVideo.getVideoView().getCurrentView().setVisibility(View.VISIBLE);
            bindVideo.mPlayerView.pause();

        } else {
            bindVideo.getView().setVisibility(View.GONE);
            bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);

        }
    }

    public static boolean canZoom = false;

    public boolean getRL_ToBuyVisibility() {
        if (rl_tobuy != null) {
            return (rl_tobuy.getVisibility() == View.VISIBLE);
        } else {
            return false;
        }
    }


    public void screenShot() {
        budongClick = true;
        otherClick = false;

        BaseConstants.mCurrentPosition = mPlayerView.getCurrentPosition() / 1000;
        if (!isFastClick()) {
            mPlayerView.snapShot();
            if (getBindVideo() != null) {
                getBindVideo().mPlayerView.snapShot();


            }
        }


    }

    private static long lastClickTime;

    /**
     * @return false 如果两次点击的时间大于阀值 可以进行下次操作
     * true  小于不能操作
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag = true;
        if (currentTime - lastClickTime >= 1000) {
            flag = false;
        }
        lastClickTime = currentTime;
        return flag;


    }

    private static boolean screenIsLock = false;

    public void playSubject(boolean is) {
        if (!is) {
            BaseConstants.isVerticalVideoLock = false;
            screenIsLock = false;
            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
            rlFsTopControl.setVisibility(View.VISIBLE);
            llFsRightLikeControl.setVisibility(View.VISIBLE);
            rlFsBottomControl.setVisibility(View.VISIBLE);
            showMediaController();

            if (mPlayerState == 3) {
                ibBigplay.setVisibility(View.GONE);
            } else if (mPlayerState == 4 && mIsBig) {
                ibBigplay.setVisibility(View.VISIBLE);
            }

        } else {
            BaseConstants.isVerticalVideoLock = true;


            if (mHandler != null) {

                mHandler.removeMessages(3);
            }
            screenIsLock = true;
            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_lock));
            clickLockHideController();
            ibBigplay.setVisibility(View.GONE);
        }

    }

    private String themeColor;

    public void setStartSeek(StartSeek startSeek) {
        this.startSeek = startSeek;
    }

    public void setSeekComplete(SeekComplete complete) {
        this.seekComplete = complete;
    }

    public boolean isPlaying() {

        return mPlayerView.isPlaying();

    }

    public interface FullScreenHandler {
        // 处理全屏切回竖屏的逻辑
        void afterToggleFullScreen(JalnorioMediaPlayerCommonFragmentVertical vvideo);

        void configurationChangedFullScreen();
    }

    public void setFullScreenHandler(FullScreenHandler mFullScreenHandler) {
        this.mFullScreenHandler = mFullScreenHandler;
    }

    public interface SeekToHandler {
        void afterSeekTo(int position);

    }

    public void setSeekToHandler(SeekToHandler mSeekToHandler) {
        this.mSeekToHandler = mSeekToHandler;
    }

    public interface StartSeek {
        // 跳转播放

        /**
         * @param position 跳转位置
         */
        void startSeek(long position);

    }

    public interface SeekComplete {
        // 完成跳转

        /**
         * @param position 当前位置
         */
        void seekComplete(long position);

    }

    public interface PlayNextHandler {
        // 播放上一个/下一个
        void playNext();

    }

    public interface buyStatus {
        void buy();
    }

    public void setPlayNextHandler(PlayNextHandler mPlayNextHandler) {
        this.mPlayNextListener = mPlayNextHandler;
    }

    public void setBuy_status(buyStatus buy_status) {
        this.buy_status = buy_status;
    }

    public void setSubTitle(String subTitle) {
        this.sub = subTitle;
    }

    public void SetCustomSubTitle(SubtitleView scrollView) {
        this.sanfenping_subtitle_ali = scrollView;
    }

    public void setTV_SubTitle(StrokeTextView subTitle) {

        this.tv_subtitle = subTitle;
    }

    public void initViews() {
        if (mRootView == null) {
            return;
        }
        mRootView.setOnTouchListener(mOnTouchListener);
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            themeColor = BaseConstants.THEMECOLOR_STRING;
        }
        rl_tostudy = mRootView.findViewById(R.id.rl_tostudy);
        ib_back_study = mRootView.findViewById(R.id.ib_back_study);
        ib_feedback_study = mRootView.findViewById(R.id.ib_feedback_study);
        tv1_study = mRootView.findViewById(R.id.tv1_study);
        tv2_study = mRootView.findViewById(R.id.tv2_study);
        button_study = mRootView.findViewById(R.id.button_study);
        GradientDrawable drawable_study = new GradientDrawable();

        drawable_study.setCornerRadius(100f);

        drawable_study.setColor(Color.parseColor(themeColor));   // 设置背景色

        button_study.setBackground(drawable_study);
        button_study.setOnClickListener(this);
        initVerticalViews(mRootView);

        rl_tobuy = mRootView.findViewById(R.id.rl_tobuy);
        ib_back_buy = mRootView.findViewById(R.id.ib_back_buy);
        ib_feedback_buy = mRootView.findViewById(R.id.ib_feedback_buy);
        button_buy = mRootView.findViewById(R.id.button_buy);
        rl_replay_buy = mRootView.findViewById(R.id.rl_replay_buy);
        if (BaseConstants.userStatus || BaseConstants.isTryWatch) {
            rl_replay_buy.setVisibility(View.VISIBLE);
        } else {
            rl_replay_buy.setVisibility(View.GONE);
        }
        tv_buy = mRootView.findViewById(R.id.tv_buy);
        tv_try = mRootView.findViewById(R.id.tv_try);
        rl_tryWatch = mRootView.findViewById(R.id.rl_trywatch);
        rl_tryWatch.setVisibility(View.GONE);

        json_surface_view = mRootView.findViewById(R.id.json_surface_view);
        ali_surface_view = mRootView.findViewById(R.id.ali_surface_view);
        image_surface_view = mRootView.findViewById(R.id.image_surface_view);

        mLoadingView = mRootView.findViewById(R.id.loadingView);
        mDownloadSpeed = mRootView.findViewById(R.id.download_speed);
        mBackGroundView = mRootView.findViewById(R.id.backgroundView);
        mBackGroundView.setVisibility(View.GONE);
        mSeekInfo = mRootView.findViewById(R.id.seekInfo);
        mPlayerView = new JalnorioAliPlayerView(getActivity(), ali_surface_view, verticalVideoItemModel);

        mRlCommon_top = mRootView.findViewById(R.id.rl_common_top);
        mTvCommon_title = mRootView.findViewById(R.id.tv_common_title);
        mIvChapter = mRootView.findViewById(R.id.iv_chapter);
        mIvMini_screen = mRootView.findViewById(R.id.iv_mini_screen);

        mIvThumbs = mRootView.findViewById(R.id.iv_thumbs);


        if (BaseConstants.isCache) {
            mTvResolution.setText("本地");
        }
        boolean mWifi = MCNetwork.isWifiContected(ContextUtils.getContext(getActivity()));
        if (mWifi) {
            canZoom = true;
        } else {
            boolean allowSwitch = SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false);
            if (allowSwitch) {
                canZoom = true;
            } else {
                canZoom = false;
            }
        }

        sanfenping_subtitle_ali = mRootView.findViewById(R.id.subtitle_ali_whatycommon);

        tv_test = mRootView.findViewById(R.id.tv_test);
        tv_test_full = mRootView.findViewById(R.id.tv_test_full);
        re_subtitle_ali_re = mRootView.findViewById(R.id.subtitle_ali_re);
        //亮暗相关
        fl_left = mRootView.findViewById(R.id.left_frame);
        fl_right = mRootView.findViewById(R.id.right_frame);
        tv_left = mRootView.findViewById(R.id.left_tv);
        tv_right = mRootView.findViewById(R.id.right_tv);
        light_frame = mRootView.findViewById(R.id.light_frame);
        vol_frame = mRootView.findViewById(R.id.vol_frame);
        light_pb = mRootView.findViewById(R.id.light_pb);
        vol_pb = mRootView.findViewById(R.id.vol_pb);

        if (getActivity() != null) {
            AndroidLiuHaiUtils.hasNotchScreen(getActivity());
        }


    }

    public ImageView getImageView() {
        return image_surface_view;
    }

}
