package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.animator.SlideInOutLeftItemAnimator;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalProgressBar;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener,
        JalnorioMediaPlayer.Listener,
        View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener,
        Handler.Callback,
        SoftKeyboardStateHelper.SoftKeyboardStateListener {
    public static boolean isShowSpeed_vertical = false;
    private static boolean screenIsLock = false;
    private PopupWindow menu_window_new;
    private ListView speed_list_view;
    public String[] doubleSpeed;
    private PopupWindow menu_definition_window_new;
    public SetStartTime setStartTime;
    JsonPlayComplete complete;
    public NoWifiCallBack callBack;
    private View rl_file;
    public View backView;
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    private int mOrientation;
    private int selectedIndex = -1;
    /**
     * 当前声音
     */
    private int current_volume = -1;
    /**
     * 当前亮度
     */
    private float current_brightness = -1;
    private float volume_changed = 0;
    private ImageView iv_vol_max;
    private ImageView iv_vol_change;
    private ImageView iv_vol_min;
    private TextView tv_vol;
    private VerticalProgressBar verProgress;
    private Activity mActivity;
    protected FullScreenHandler mFullScreenHandler;
    protected PlayerHandler mHandler;
    protected JalnorioMediaPlayer mPlayer;
    protected FrameLayout mRootView;
    SaveRecordInterface saveRecordInterface;
    MCTimeInterface timeInterface;

    boolean isShowSpeed_new;
    boolean isShowCommentPopup;
    boolean containBase;
    private String themeColor;
    int speedPosition;
    public interface SetStartTime {
        void setStartTime(String startTime);
    }

    public void setIsShowSpeed(String speed) {
        if (speed.equals("0")) {
            isShowSpeed_vertical = false;
        } else {
            isShowSpeed_vertical = true;
        }
    }

    public void choicePlaySpeedPopwindow_new() {
        if (!isShowSpeed_new) {
            final Double[] speeds;
            int speedLength;
            if (doubleSpeed == null || doubleSpeed.length < 1) {
                if (isShowSpeed_vertical) {
                    doubleSpeed = new String[]{"1.0", "1.25", "1.5", "2.0"};
                } else {
                    doubleSpeed = new String[]{"1.0"};
                }
            }
            speedLength = doubleSpeed.length;
            speeds = new Double[speedLength];
            for (int i = 0; i < doubleSpeed.length; i++) {
                speeds[i] = Double.valueOf(doubleSpeed[i]);
            }
            final List listData = new ArrayList();
            View view2 = View.inflate(getActivity(), R.layout.speed_list_menu, null);
            for (int i = 0; i < speedLength; i++) {
                Map map = new HashMap();
                map.put("SPEED", speeds[i]);
                listData.add(map);
            }
            SimpleAdapter speedAdapter = new SimpleAdapter(getActivity(), listData,
                    R.layout.item_speed_textview, new String[]{"SPEED"}, new int[]{R.id
                    .onlytextview_speed});
            speed_list_view = (ListView) view2.findViewById(R.id.list_menu_speed);
            speed_list_view.setAdapter(speedAdapter);
            speed_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    speedPosition = position;
                    TextView tv_sp = (TextView) view.findViewById( R.id.onlytextview_speed );
                    TextView tv_x = (TextView) view.findViewById( R.id.tv_x );
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        tv_sp.setTextColor( BaseTools.getInstance().getColorResource( themeColor ) );
                        tv_x.setTextColor( BaseTools.getInstance().getColorResource( themeColor ) );
                    } else {
                        tv_sp.setTextColor( getResources().getColor( R.color.theme_color ) );
                        tv_x.setTextColor( getResources().getColor( R.color.theme_color ) );
                    }
                    menu_window_new.dismiss();
                    setPlayBackRate((Double) (((Map) listData.get(position)).get("SPEED")), ((Map) listData
                            .get(position)).get("SPEED") + "X");
                }
            });

            speed_list_view.post(new Runnable() {
                @Override
                public void run() {
                    double nowSpeed = speeds[speedPosition];
                    Map map = new HashMap();
                    map.put("SPEED", nowSpeed);
                    int speedIndex = listData.indexOf(map);
                    TextView tv_sp = (TextView) speed_list_view.getChildAt(speedIndex).findViewById(R.id.onlytextview_speed);
                    TextView tv_x = (TextView) speed_list_view.getChildAt(speedIndex).findViewById(R.id.tv_x);
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        tv_sp.setTextColor( BaseTools.getInstance().getColorResource( themeColor ) );
                        tv_x.setTextColor( BaseTools.getInstance().getColorResource( themeColor ) );
                    } else {
                        tv_sp.setTextColor( getResources().getColor( R.color.theme_color ) );
                        tv_x.setTextColor( getResources().getColor( R.color.theme_color ) );
                    }
                }
            });

            int dimension = getActivity().getResources().getDimensionPixelSize(R.dimen
                    .player_300_dp);
            if (isFullScreen()) {
                menu_window_new = new PopupWindow(view2, dimension,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                menu_window_new.setClippingEnabled(false);
                menu_window_new.setOutsideTouchable(true);
                menu_window_new.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
                menu_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout
                        .speed_list_menu, null), Gravity.TOP | Gravity.END, 0, 0);
                menu_window_new.setFocusable(true);

            } else {
                menu_window_new = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT,
                        dimension);
                menu_window_new.setClippingEnabled(false);
                menu_window_new.setOutsideTouchable(true);
                menu_window_new.setAnimationStyle(R.style.DialogShowStyle);
                menu_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout
                        .speed_list_menu, null), Gravity.BOTTOM, 0, 0);
                menu_window_new.setFocusable(true);

            }

            menu_window_new.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowSpeed_new = false;
                }
            });
            isShowSpeed_new = true;
        }
    }

    private int matchResult2(List<String> qualityList, String backup, String[] backupLists) {
        String result = null;
        if (TextUtils.equals("流畅", backup)) {
            if (Arrays.asList(backupLists).contains("流畅") || Arrays.asList
                    (backupLists).contains("流畅")) {
                result = "流畅";
            }
        } else if (TextUtils.equals("高清", backup)) {
            if (!qualityList.contains("超清") && containBase) {
                result = "超清";
            } else if (Arrays.asList(backupLists).contains("高清") || Arrays.asList(backupLists).contains
                    ("高清")) {
                result = "高清";
            }
        } else if (TextUtils.equals("超清", backup)) {
            if (containBase || Arrays.asList(backupLists).contains("超清")) {
                result = "超清";
            }
        }
        int positionOfResult = 0;
        for (int i = 0; i < backupLists.length; i++) {
            if (TextUtils.equals(result, backupLists[i])) {
                positionOfResult = i;
            }
        }
        return positionOfResult;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (mActivity == null || mActivity.isFinishing() || screenIsLock) {
            return;
        }
        try {
            int accSettings = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            if (accSettings == 0) {
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        int lastOrientation = mOrientation;
        if (orientation == -1) {
            mOrientation = -1;
        } else if (orientation > 350 || orientation < 10) { // 竖屏
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                    lastOrientation == 0) { // 横屏旋转到_竖屏
                return; // 不动
            }
            if (mOrientation == 0) { // 竖屏保持
                return;
            }
            mOrientation = 0;
            onOrientationPortrait(mActivity);
        } else if (orientation > 80 && orientation < 100) { // 逆向横屏
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    lastOrientation == 90) { // 竖屏旋转到_横屏
                return; // 不动
            }
            if (mOrientation == 90) {
                return;
            }
            mOrientation = 90;
            onOrientationReverseLandscape(mActivity);
        } else if (orientation > 260 && orientation < 280) { // 横屏
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                    lastOrientation == 270) { // 竖屏旋转到_横屏
                return; // 不动
            }
            if (mOrientation == 270) {
                return;
            }
            mOrientation = 270;
            onOrientationLandscape(mActivity);
        }
        // other angles, reverse portrait included, are ignored
    }

    protected void onOrientationLandscape(Activity activity) {
        if (screenIsLock) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void onOrientationReverseLandscape(Activity activity) {
        if (screenIsLock) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    protected void onOrientationPortrait(final Activity activity) {
        if (screenIsLock) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setmQuality(int num) {
        if (mPlayer != null) {
            mPlayer.setCurrentQuality(num, true);

            showMediaController();
        }
    }

    private void setmQuality(int num, String language, boolean isShowErrorToast) {

        LogUtil.w("JsonPlayPlayerFragVertical", "onLoading5 Buffering " + " ret: " + language);
        if (mPlayer != null) {
            if (language.equals("高清")) {
                mPlayer.setCurrentQuality(0, true);
            } else if (language.equals("超清")) {
                mPlayer.setCurrentQuality(1, true);
            } else if (language.equals("自动")) {

            } else {
                mPlayer.setCurrentQuality(num, true);
            }

            if (!isShowErrorToast) {
                setResolutionText(language);
            }

            showMediaController();
        }
    }

    private void setPlayBackRate(double speed, String speedtext) {
        if (mPlayer != null) {
            mPlayer.setPlayBackRate(speed);
            setSpeedText(speedtext);
        }
    }

    public void setResolutionText(String text) {
        if (mTvResolution != null) {
            mTvResolution.setText(text);
        }
        if (mTvResolutionFull != null) {
            mTvResolutionFull.setText(text);
        }
    }
    public void setSpeedText(String text) {

        if (mTvRatio != null) {
            mTvRatio.setText(text);
        }
        if (mTvRatioFull != null) {
            mTvRatioFull.setText(text);
        }
    }


    public void dismissPopWindow() {
        if (menu_window_new != null) {
            menu_window_new.dismiss();
        }

        if (menu_definition_window_new != null) {
            menu_definition_window_new.dismiss();
        }
    }

    public void setTimeInterface(MCTimeInterface timeInterface) {
        this.timeInterface = timeInterface;
    }

    public void setSaveRecordInterface(SaveRecordInterface saveRecordInterface) {
        this.saveRecordInterface = saveRecordInterface;
    }

    public void setSetStartTimeListener(SetStartTime listener) {
        setStartTime = listener;
    }

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void setRlFileView(View view) {
        rl_file = view;
    }

    public void setFileBackView(View view) {
        backView = view;
        if ((view) != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseConstants.isVerticalFull) {
                        if (BaseConstants.isShowCommentPopup){
                            BaseConstants.isShowCommentPopup = false;
                            return;
                        }
                        BaseConstants.isVerticalConfigurationChanged = false;
                        if (BaseConstants.isVerticalFull || isFullScreen_()) {
                            if(isFullScreen_()){
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                BaseConstants.isVerticalFull = false;
                                BaseConstants.isClickFullPrev = true;
                                setVerticalVideoView();
                                setLlSeektimeParams();
                                if (mFullScreenHandler != null) {
                                    mFullScreenHandler.toggleFullScreen_();
                                }
                            }else{
                                ibShowchaper.setVisibility(View.VISIBLE);
                                if (BaseConstants.signStatus) {
                                    ibSignframe.setVisibility(View.VISIBLE);
                                } else {
                                    ibSignframe.setVisibility(View.GONE);
                                }
                                BaseConstants.isVerticalFull = !BaseConstants.isVerticalFull;
                                setLlSeektimeParams();
                                mFullScreenHandler.toggleFullScreen_();
                                setVerticalVideoView();
                                hideMediaController();
                            }
                            initRlSeekRelativeLayout();
                            if (mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(8, 500);
                            }
                        } else {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            Tools.getInstance().listener.onController(20022, new Bundle());
                        }
                    } else {
                        if (isFullScreen_()) {
                            BaseConstants.mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            Tools.getInstance().listener.onController(20022, new Bundle());
                        }
                    }
                }
            });
        }

    }

    public void changeVolumeSlide(float percent) {
        current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volume_changed += percent * mMaxVolume;
        int volumeChange = (int) ((volume_changed + current_volume) * 100 / mMaxVolume);
        if (volumeChange > 100) {
            volumeChange = 100;
        } else if (volumeChange < 0) {
            volumeChange = 0;
        }
        if (Math.abs(volume_changed) > 1) {
            int index = (int) volume_changed + current_volume;
            vol_frame.setVisibility(View.VISIBLE);
            vol_pb.setVisibility(View.VISIBLE);
            if (index > mMaxVolume) {
                index = mMaxVolume;
                vol_pb.setProgress(100);
            } else if (index < 0) {
                index = 0;
                vol_pb.setProgress(1);
            } else {
                vol_pb.setProgress(volumeChange);
            }
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            volume_changed = 0;
        }
    }

    public void changeBrightnessSlide(float percent) {
        Activity activity = getActivity();
        current_brightness = activity.getWindow().getAttributes().screenBrightness;
        if (current_brightness == -1) {
            current_brightness = 0.5f;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = current_brightness + percent;
        int brightness = (int) (lp.screenBrightness * 100);
        light_frame.setVisibility(View.VISIBLE);
        light_pb.setVisibility(View.VISIBLE);
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
            light_pb.setProgress(100);
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = (float) 0.01;
            light_pb.setProgress(1);
        } else {
            light_pb.setMax(100);
            light_pb.setProgress(brightness);
        }
        activity.getWindow().setAttributes(lp);
    }

    public void hideAutoImage() {

        iv_vol_max.setVisibility(View.INVISIBLE);
        iv_vol_change.setVisibility(View.INVISIBLE);
        iv_vol_min.setVisibility(View.INVISIBLE);
        tv_vol.setVisibility(View.INVISIBLE);
        verProgress.setVisibility(View.INVISIBLE);

        light_frame.setVisibility(View.INVISIBLE);
        light_pb.setVisibility(View.INVISIBLE);
        vol_frame.setVisibility(View.INVISIBLE);
        vol_pb.setVisibility(View.INVISIBLE);
    }

    public interface JsonPlayComplete {
        public void complete(long courseID, long partID, boolean isReload);

        public void allComplete(long courseID, long partID);

        public void completeStatusOnly();

        public void pause();

        public void play();

        public void prepared(boolean isError);

        public void skip(int contentId, int type);
    }

    public interface NoWifiCallBack {
        public void nowifi();
    }

    public void setCompleteListener(JsonPlayComplete listener) {
        complete = listener;
    }

    public void setNoWifiCallBack(NoWifiCallBack listener) {
        callBack = listener;
    }

    private void initNoticesLayout() {
        videoNoticeAdapter = new VideoNoticeAdapter(BaseConstants.mainActivity);
        videoNoticeAdapter.setVideoCreditsListener(new VideoNoticeAdapter.VideoCreditsListener() {
            @Override
            public void skip(int seconds, int contentId) {
                complete.skip(seconds, contentId);
            }
        });
        rvNotices = (RecyclerView) mRootView.findViewById(R.id.rv_notices);
        rlNotices = (RelativeLayout) mRootView.findViewById(R.id.rl_notices);
        rlNotices.bringToFront();
        rvNotices.setItemAnimator(new SlideInOutLeftItemAnimator(rvNotices));
        rvNotices.setLayoutManager(new LinearLayoutManager(BaseConstants.mainActivity));
        rvNotices.setAdapter(videoNoticeAdapter);
    }

}
