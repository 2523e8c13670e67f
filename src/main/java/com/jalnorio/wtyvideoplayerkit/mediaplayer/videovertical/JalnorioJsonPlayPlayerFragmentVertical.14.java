package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.AnimationUtils;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.widget.AnimationWindow;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import com.whatyplugin.base.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, JalnorioMediaPlayer.Listener, View.OnClickListener,
        MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener,
         Handler.Callback,SoftKeyboardStateHelper.SoftKeyboardStateListener {


    protected boolean mDragging;//是否进入拖动后显示
    protected JalnorioMediaPlayer mPlayer;
    private static TextView mNetwork_speed;
    private String mTitle;//标题名
    private String mSectionName;//章节名
    public ClickPip clickPip;
    public ChangeOri changeOri;

    private AnimationWindow menu_window, menu_definition_window;


    private List<Map<String, String>> qualityListData;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager.LayoutParams returnLayoutParams;
    private WindowManager.LayoutParams closeLayoutParams;

    private int selectedIndex = -1;
    private int mAutoQualityPosition;
    boolean isShowDialog_delay;

    private static class PlayerHandler extends Handler {
        private final WeakReference fragmentRef;
        private int speedLvPosition = -1;

        PlayerHandler(JalnorioJsonPlayPlayerFragmentVertical fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final JalnorioJsonPlayPlayerFragmentVertical fragment = (JalnorioJsonPlayPlayerFragmentVertical) this.fragmentRef.get();
            if (fragmentRef.get() != null) {
                switch (msg.what) {
                    case 1://加载网速
                        fragment.updateBufferingUI();
                        if (fragment.mDownloadSpeed != null && fragment.mLoadingView != null && fragment.mLoadingView.getVisibility() == View.VISIBLE && fragment.mPlayer != null && (fragment.mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering || fragment.mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing)) {
                            sendEmptyMessageDelayed(1, 1000);
                        } else {
                            removeMessages(1);
                        }
                        return;
                    case 2://设置时间播放进度条等
                        LogUtil.e("mDragging", "mDragging-->" + fragment.mDragging);
                        long pos = fragment.setProgress();
                        if (!fragment.mDragging && fragment.rlFsBottomControl != null && fragment.rlFsBottomControl.getVisibility() == View.VISIBLE && fragment.mPlayer != null &&
                                (fragment.mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PLAYING || fragment.mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Paused || fragment.mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering)) {
                            msg = obtainMessage(2);
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                        return;
                    case 3://隐藏菜单等
                        if (fragment.getActivity() != null) {
                            fragment.hideMediaController();
                        }
                        if (fragment.menu_window != null) {
                            fragment.menu_window.dismiss();
                        }
                        if (fragment.menu_definition_window != null) {
                            fragment.menu_definition_window.dismiss();
                        }
                    case 4:
                        if (fragment.getActivity() != null) {
                            if(fragment.rl_pip_control!=null&&fragment.rl_pip_control.getVisibility()==View.VISIBLE){
                                fragment.rl_pip_control.setVisibility(View.GONE);
                            }
                            PIPWindowManager.getInstance().getIvReturn().setVisibility(View.GONE);
                            PIPWindowManager.getInstance().getIvClose().setVisibility(View.GONE);
                        }
                        if (fragment.menu_window != null) {
                            fragment.menu_window.dismiss();
                        }
                        if (fragment.menu_definition_window != null) {
                            fragment.menu_definition_window.dismiss();
                        }
                        return;
                    case 5:
                        if(DensityUtil.px2dip(BaseConstants.mainActivity,rvNotices.getLayoutManager().getHeight())<50) {
                            AnimationUtils.translateAnimation(rvNotices, 0.05f, -1.1f);
                        }
                        sendEmptyMessageDelayed(6, 500);
                        return;
                    case 6:
                        videoNoticeAdapter.removeNotice(0);
                        return;
                    case 7:
                        if (fragment == null || fragment.qualityListData == null)
                            return;
                        String defi = SharedPreferencesUtil.getStringData(BaseConstants.mainActivity, "json_currentDefination", "高清");
                        if (defi.equals("自动")) {
                            if(fragment.mAutoQualityPosition==-1){
                                fragment.mAutoQualityPosition=0;
                            }
                            else{
                                fragment.mAutoQualityPosition++;
                            }
                            //防止数组越界
                            if(fragment.mAutoQualityPosition<fragment.qualityListData.size()-1){
                                fragment.setmQuality(0,fragment.qualityListData.get(fragment.mAutoQualityPosition).get("DEFINITION"),true);
                            }
                        }else{
                            fragment.addNotice(BaseConstants.mainActivity.getResources().getString(R.string.notices_loading_begin),false);
                        }
                        return;
                    case 8:
                        if (fragment.getType().equals("audio")) {
                            if (!fragment.mPlayer.isPlaying()) {
                                if (fragment.ivAudioEllipse != null) {
                                    fragment.ivAudioEllipse.pauseAnimation();
                                    fragment.ivAudioEllipse.performClick();
                                }
                            }
                        }
                        return;
                    case 9:
                        if (fragment.danmakuView != null) {
                            fragment.danmakuView.pause();
                        }
                        return;
                    case 10:
                        //取消loading加载条显示，显示重播键
                        fragment.setCompleteProgressUI();
                        if (fragment.isFullScreen_()) {
                            fragment.flPlayNext.setVisibility(View.VISIBLE);
                            fragment.tvFullNext.setVisibility(View.VISIBLE);
                            fragment.ivPlayNext.setImageResource(R.mipmap.verticalvideo_nonext);
                            fragment.flPlayNext.setOnClickListener(null);
                            fragment.tvFullNext.setText("最后一节");
                            fragment.tvFullNext.setTextColor(fragment.getResources().getColor(R.color.video_no_next));
                        } else {
                            fragment.ivPlayNext.setImageResource(R.mipmap.verticalvideo_last_replay);
                            fragment.rlPlayNext.setOnClickListener(fragment);
                        }
                        fragment.progressBarView.setVisibility(View.GONE);
                        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) fragment.ivPlayNext.getLayoutParams();
                        params1.width = AppUtils.dp2px(BaseConstants.mainActivity, 72f);
                        params1.height = AppUtils.dp2px(BaseConstants.mainActivity, 72f);
                        fragment.ivPlayNext.setLayoutParams(params1);
                        fragment.ibBigplay.setVisibility(View.GONE);
                        return;

                    case 12:
                        //设置标题和章节名称
                        if (!TextUtils.isEmpty(fragment.mTitle)) {
                            fragment.tvName.setText(fragment.mTitle);
                        }
                        if (!TextUtils.isEmpty(fragment.mSectionName)) {
                            fragment.tvChapter.setText(fragment.mSectionName);
                        }
                        return;
                    case 13:
                        fragment.isShowDialog_delay = false;
                        return;
                    case 101010:
                        //设置网速
                        String speed = (String) msg.obj;
                        mNetwork_speed.setText(speed);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showPipcontrol();
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int _x = (int) event.getRawX();
                    int _y = (int) event.getRawY();
                    int xx = _x - x;
                    int yy = _y - y;
                    x = _x;
                    y = _y;
                    layoutParams.width = DisplayUtils.dp2px(BaseConstants.mainActivity, 300);
                    layoutParams.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 168.5f);
                    layoutParams.x = layoutParams.x - xx;
                    layoutParams.y = layoutParams.y - yy;
                    closeLayoutParams.x = closeLayoutParams.x - xx;
                    closeLayoutParams.y = closeLayoutParams.y - yy;
                    returnLayoutParams.x=returnLayoutParams.x-xx;
                    returnLayoutParams.y=returnLayoutParams.y-yy;
                        if ((layoutParams.x + layoutParams.width) > DisplayUtils.getDpiW(BaseConstants.mContext)) {
                            layoutParams.x = DisplayUtils.getDpiW(BaseConstants.mContext) - layoutParams.width - 1;
                            closeLayoutParams.x = DisplayUtils.getDpiW(BaseConstants.mContext) - layoutParams.width + DisplayUtils.dp2px(BaseConstants.mainActivity, 12);
                            returnLayoutParams.x=DisplayUtils.getDpiW(BaseConstants.mContext)-layoutParams.width + DisplayUtils.dp2px(BaseConstants.mainActivity,262);
                        } else if (layoutParams.x < 0) {
                            layoutParams.x = 0;
                            closeLayoutParams.x = DisplayUtils.dp2px(BaseConstants.mainActivity, 12);
                            returnLayoutParams.x=DisplayUtils.dp2px(BaseConstants.mainActivity,262);
                        } else if ((layoutParams.y + layoutParams.height) > DisplayUtils.getDpiH(BaseConstants.mContext)) {
                            layoutParams.y = DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height - 1;
                            closeLayoutParams.y = DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height + DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                            returnLayoutParams.y=DisplayUtils.getDpiH(BaseConstants.mContext) - layoutParams.height + DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                        } else if (layoutParams.y < 0) {
                            layoutParams.y = 0;
                            closeLayoutParams.y = DisplayUtils.dp2px(BaseConstants.mainActivity, 140f);
                            returnLayoutParams.y=DisplayUtils.dp2px(BaseConstants.mainActivity,140f);
                        } else {
                                PIPWindowManager.getInstance().updateViewLayout(view, layoutParams);
                                PIPWindowManager.getInstance().updateViewLayout(PIPWindowManager.getInstance().getIvReturn(),returnLayoutParams);
                                PIPWindowManager.getInstance().updateViewLayout(PIPWindowManager.getInstance().getIvClose(),closeLayoutParams);
                        }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }
    }

    public interface JalnorioVideoRecordListener {
        void saveRecord();
    }

    public interface ClickPip {
        void clickPip();
    }

    public interface ChangeOri {
        void changeOri();
    }

    public interface buyStatus {
        void buy();
    }

    public interface CallPosition {
        void call_position(int position);
    }

    public interface CallPositionRush {
        void call_positionRush(int position);
    }

    public interface GoneWaterMark {
        void goneWater(boolean isGone);
    }

}
