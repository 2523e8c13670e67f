package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.UrlSource;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.constant.ChapterGroupModel;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.wtymainframekit.utils.AppUtils;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoNoticeInfoModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.animator.SlideInOutLeftItemAnimator;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.OSViewHolder;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.RecyclerAdapter;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalProgressBar;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import java.util.ArrayList;
import java.util.List;

public class AliFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener , View.OnClickListener,MCTimeInterface,SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, TCInputTextMsgDialog.OnTextSendListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    private  View rl_file;
    public  long mCurrentPosition;
    private static boolean screenIsLock;
    public SetStartTime setStartTime;
    MCTimeInterface timeInterface;
    SaveRecordInterface saveRecordInterface;
    private static long lastClickTime;

    public CallPosition callPosition;
    public CallPositionRush callPositionRush;

    private int selectedIndex = -1;
    MCSectionModel mcSectionModel;
    public NoWifiCallBack callBack;
    private Activity mActivity;
    protected AliPlayer mPlayer;
    AliPlayComplete complete;

    protected ControlHandler mHandler;

    private ImageView iv_vol_max;

    private ImageView iv_vol_change;
    private ImageView iv_vol_min;
    private TextView tv_vol;
    private VerticalProgressBar verProgress;

    private PopupWindow menu_window_new;
    private PopupWindow menu_definition_window_new;

    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    /**
     * 当前声音
     */
    private int current_volume = -1;
    private float current_brightness = -1;
    private float volume_changed = 0;

    interface NoWifiCallBack{
        void nowifi();
    }

    public interface  AliPlayComplete{
        void complete(long allTime, long startTime, boolean isCompleteStatus);
        void prepared(boolean isFastVideo);
        void play();
        void pause();
        void error();
        void allComplete(long allTime,long startTime);
        void completeStatusOnly();

        /**
         *  跳播
         * @param toTime 跳播目标位置
         * @param videoTotal 视频总时长
         */
        void skip(int toTime, int videoTotal);
    }

    public interface SetStartTime{
        void setStartTime(String time);
    }

    public interface  CallPositionRush{
        void call_positionRush(int position);
    }

    public interface  CallPosition{
        void call_position(int p);
    }

    public void showChapterPopWindow(){

        View contentView = View.inflate(getActivity(), R.layout.chapter_menu, null);
        TextView coursename = (TextView) contentView.findViewById(R.id.coursename);

        contentView.setBackgroundColor(Color.parseColor("#90000000"));
        recyclerView_chapter= (RecyclerView) contentView.findViewById(R.id.chapter_list_menu);
        mobileOSes = new ArrayList<>();
        setData();
        if (mVerticalVideoDirectoryModel!= null)
            coursename.setText(mVerticalVideoDirectoryModel.getItemName());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView_chapter.setLayoutManager(layoutManager);
        adapter = new RecyclerAdapter(getActivity(), mobileOSes);

        BaseConstants.chapterGroupOpenList=new ArrayList<>();

        //构建默认展开的目录列表
        for (int i=0;i<mobileOSes.size();i++){
            List<VerticalVideoItemModel> items=mobileOSes.get(i).getItems();
            for (int c=0;c<items.size();c++){
                VerticalVideoItemModel verticalVideoItemModel=items.get(c);
                if (verticalVideoItemModel.getItemId().equals(BaseConstants.currentItemId)){//当前播放的视频信息
                    final int finalI = i;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter!=null && adapter.getOsViewHolders()!=null && adapter.getOsViewHolders().size()>0){
                                ((OSViewHolder) adapter.getOsViewHolders().get(verticalVideoItemModel.getGroupPosition())).collapse();//收起
                                BaseConstants.chapterGroupOpenList.add(new ChapterGroupModel(mobileOSes.get(finalI).getTitle(),true,true));
                                adapter.onGroupClick(verticalVideoItemModel.getGroupPosition());//再展开
                            }
                        }
                    },500);
                    break;
                }
            }
        }

        adapter.setCallBackPosition(new RecyclerAdapter.CallBackPosition() {
            @Override
            public void position(int p) {
                if (callPosition != null){
                    if(BaseVerticalFragment.chapter_popwindow != null) {
                        BaseVerticalFragment.chapter_popwindow.dismiss();
                        BaseVerticalFragment.chapter_popwindow = null;
                    }
                    callPosition.call_position(p);
                }
            }
        });
        recyclerView_chapter.setAdapter(adapter);

        int width = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
        // 创建一个PopuWidow对象
        chapter_popwindow = new PopupWindow(contentView, width, LinearLayout.LayoutParams.MATCH_PARENT);
        chapter_popwindow.setClippingEnabled(false);
        chapter_popwindow.setOutsideTouchable(true);
        //设置动画
        chapter_popwindow.setAnimationStyle(R.style.gbanker_dialog_anim_from_right_to_left);
        chapter_popwindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));

        if (isFullScreen_()) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            ll.topMargin = DisplayUtil.dip2px(BaseConstants.mainActivity, 5f);
            coursename.setLayoutParams(ll);
        }else{
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            if (AppUtils.isNavigationBarExist(BaseConstants.mainActivity)) {
                ll.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity) + AppUtils.getBottomBarHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(ll);
            }else{
                ll.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(ll);
            }
        }

        if (AppUtils.isNavigationBarExist(BaseConstants.mainActivity)) {
            if (isFullScreen_()) {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, AppUtils.getBottomBarHeight(BaseConstants.mainActivity), 0);
            }else{
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, -AppUtils.getBottomBarHeight(BaseConstants.mainActivity));
            }
        }else{
            if(AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity) && isFullScreen_()){
                if (mOrientation== 90 ) {
                    chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP,AndroidLiuHaiUtils. getNotchScreenHeight(BaseConstants.mainActivity) , 0);
                }else{
                    chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, 0);
                }
            }else{
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, 0);
            }
        }
        chapter_popwindow.setFocusable(true);
        isShowSpeed_new = true;
        chapter_popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recyclerView_chapter = null;
                mobileOSes = null;
                adapter = null;
                isShowSpeed_new = false;
            }
        });
    }

    public void setCallPosition(CallPosition callPosition){
        this.callPosition = callPosition;
    }
    public void setCallPosition(CallPositionRush callPositionRush){
        this.callPositionRush = callPositionRush;
    }

    private void setmQuality(int quality, String definition, boolean fromActivist) {
        VideoItemModel.M3U8Info m3U8Info = mcSectionModel.getM3U8Info();
        if(definition.equals("流畅") ){
            if(mPlayer != null){
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(m3U8Info.getLD());
                mPlayer.setDataSource(urlSource);
                mPlayer.prepare();
                seekTo_((int) mCurrentPosition);
                showMediaController();
            }
        }
        if(definition.equals("高清") && mPlayer != null){
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(m3U8Info.getSD());
            mPlayer.setDataSource(urlSource);
            mPlayer.prepare();
            seekTo_((int) mCurrentPosition);
            showMediaController();
        }
        if(definition.equals("超清") && mPlayer != null){
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(m3U8Info.getHD());
            mPlayer.setDataSource(urlSource);
            mPlayer.prepare();
            seekTo_((int) mCurrentPosition);
            showMediaController();
        }
        if(definition.equals("自动") && mPlayer != null){
            showMediaController();
        }
        if (!fromActivist) {
            setResolutionText(definition);
        }
    }

    /**
     * 设置播放速率（倍速播放）
     *
     * @param playbackRate
     */
    private void setPlayBackRate(double playbackRate, String speedName) {
        if (mPlayer != null) {
            mPlayer.setSpeed((float) playbackRate);
            setSpeedText(speedName);
        }
    }

    public void setResolutionText(String text) {
        if (mTvResolution != null) mTvResolution.setText(text);
        if (mTvResolutionFull != null) mTvResolutionFull.setText(text);
    }

    public void setSpeedText(String text) {
        if (mTvRatio != null) mTvRatio.setText(text);
        if (mTvRatioFull != null) mTvRatioFull.setText(text);
    }

    public void dismissPopWindow(){
        if (menu_window_new != null){
            menu_window_new.dismiss();
        }
        if (menu_definition_window_new != null){
            menu_definition_window_new.dismiss();
        }
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }
    public void setCurrentPosition(long currentPosition) {
        this.mCurrentPosition = currentPosition;
    }
    public void setTimeInterface(MCTimeInterface timeInterface){
        this.timeInterface = timeInterface;
    }
    public void setSaveRecordInterface(SaveRecordInterface saveRecordInterface){
        this.saveRecordInterface = saveRecordInterface;
    }

    private int mOrientation = 0;
    boolean isShowSpeed_new = false;

    @Override
    public void onOrientationChanged(int orientation) {
        if(mActivity == null || mActivity.isFinishing() || screenIsLock) {
            return;
        }

        //判断是否开启重力感应
        try {
            if (Settings.System.getInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0){
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }


        int lastOrientation = mOrientation;
        if (orientation == -1) {
            mOrientation = -1;
            return;
        } else if (orientation <= 350 && orientation >= 10) {
            if (orientation > 80 && orientation < 100) { //右横屏
                if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && lastOrientation == 90) {
                    return;
                }
                if (mOrientation == 90) {
                    return;
                }
                mOrientation = 90;
                onOrientationReverseLandscape(mActivity);
            } else if (orientation > 260 && orientation < 280) {  //左横屏
                if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && lastOrientation == 270) {
                    return;
                }
                if (mOrientation == 270) {
                    return;
                }
                mOrientation = 270;
                onOrientationLandscape(mActivity);
            }
        } else { //竖屏
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && lastOrientation == 0) {
                return;
            }

            if (mOrientation == 0) {
                return;
            }
            mOrientation = 0;
            onOrientationPortrait(mActivity);
        }
    }

    public void setVerticalItemModel(VerticalVideoItemModel verticalVideoItemModel){
        this.verticalVideoItemModel = verticalVideoItemModel;
    }

    protected void onOrientationLandscape(Activity activity){
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void onOrientationReverseLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    protected void onOrientationPortrait(Activity activity) {
        if (screenIsLock) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setSetStartTimeListener(SetStartTime setStartTime) {
        this.setStartTime = setStartTime;
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 300) {   //双击时间的间隔在300ms以内
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void setRlFileView(View rl_file){
        this.rl_file = rl_file;
    }

    /**
     * 语音滑动事件
     *
     * @param percent
     */
    public void changeVolumeSlide(float percent) {
        // 当前的音量
        current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 初始化当前的百分比
        int rate = 0;
        // 进一步叠加音量值
        volume_changed += percent * mMaxVolume;
        // 叠加之后的最终百分比值
        rate = (int) ((volume_changed + current_volume) * 100 / mMaxVolume);
        // 判断一下rate的数值是否正确
        if (rate > 100) {
            rate = 100;
        } else if (rate < 0) {
            rate = 0;
        }
        // 叠加之后的音量大小值
        int index = (int) volume_changed + current_volume;
        // 判断后显示
        if (Math.abs(volume_changed) > 1) {

            vol_frame.setVisibility(View.VISIBLE);
            vol_pb.setVisibility(View.VISIBLE);
            if (index > mMaxVolume){
                index = mMaxVolume;
                vol_pb.setProgress(100);
            }else if (index < 0){
                index = 0;
            vol_pb.setProgress(1);
            }
            else{

                vol_pb.setProgress(rate);
            }

            //设置系统音量
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            volume_changed = 0;
        }
    }


    /**
     * 屏幕亮度
     *
     * @param percent
     */
    public void changeBrightnessSlide(float percent) {
        Activity activity = getActivity();
        /**
         * 获取亮度
         */
         current_brightness = activity.getWindow().getAttributes().screenBrightness;
        /**
         * 如果不存在当前亮度
         */
        if (current_brightness == -1) {
            //正常亮度
            current_brightness = 0.5f;
        }

        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        /**
         * 设置亮度
         */
        lpa.screenBrightness = current_brightness + percent;

        int rate = (int) (100 * lpa.screenBrightness);

        light_frame.setVisibility(View.VISIBLE);
        light_pb.setVisibility(View.VISIBLE);
        /**
         * 设置亮度的进度条
         */
        if (lpa.screenBrightness > 1) {
            lpa.screenBrightness = 1.0f;
            light_pb.setProgress(100);
        }else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
            light_pb.setProgress(1);
        }else{
            light_pb.setMax(100);
            light_pb.setProgress(rate);
        }

        /**
         * 重新设置亮度值
         */
        activity.getWindow().setAttributes(lpa);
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

    public void setCompleteListener(AliPlayComplete complete){
        this.complete = complete;
    }

    public void setNoWifiCallBack(NoWifiCallBack callBack){
        this.callBack = callBack;
    }

    private void initNoticesLayout() {
        videoNoticeAdapter = new VideoNoticeAdapter(BaseConstants.mainActivity);
        videoNoticeAdapter.setVideoCreditsListener(new VideoNoticeAdapter.VideoCreditsListener() {
            @Override
            public void skip(int toTime, int videoTotal) {
                complete.skip(toTime,videoTotal);
            }
        });
        rvNotices = (RecyclerView) mRootView.findViewById(R.id.rv_notices);
        rlNotices = (RelativeLayout)mRootView.findViewById(R.id.rl_notices);
        rlNotices.bringToFront();
        rvNotices.setItemAnimator(new SlideInOutLeftItemAnimator(rvNotices));
        rvNotices.setLayoutManager(new LinearLayoutManager(BaseConstants.mainActivity));
        rvNotices.setAdapter(videoNoticeAdapter);
    }

    public void addNotice(String notice,boolean displayCredits) {
        if(!isAdded())return;
        if(notice.equals("已锁屏")){
            if(isShowLockNotice){
                return;
            }
            isShowLockNotice=true;
        }
        videoNoticeAdapter.addNotice(new VideoNoticeInfoModel(notice,displayCredits));
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(5, 5000);
        }
    }
}
