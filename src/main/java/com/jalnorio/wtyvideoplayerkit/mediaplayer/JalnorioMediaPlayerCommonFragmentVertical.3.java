package com.jalnorio.wtyvideoplayerkit.mediaplayer;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.constant.ChapterGroupModel;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoSectionListModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoNoticeInfoModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliFragmentVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.VideoNoticeAdapter;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.barrage.Barrage;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.controller.DrawHandler;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.DanmakuTimer;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.DanmakuContext;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.parser.BaseDanmakuParser;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.MobileOS;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.OSViewHolder;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.RecyclerAdapter;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import java.util.ArrayList;
import java.util.List;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements OrientationHelper.OnOrientationChangeListener, View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private static PopupWindow chapter_popwindow;
    public static boolean isShowLockNotice = false;

    public interface CallPositionRush {
        void call_position(int i);
    }

    public CallPositionRush callPositionRush;

    public interface CallPosition {
        void call_position(int i);
    }

    public CallPosition callPosition;
    public interface LikeStatus{
        void like(String itemId);
        void sendBarrage(String itemId,int time);
        void openComment();
        void closeComment();
    }
    public LikeStatus likeStatus;
    public int mPlayerState = 0;

    private boolean isFullScreen;
    private boolean mIsBig;
    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;
    public VerticalVideoItemModel verticalVideoItemModel;

    private MessageHandler mHandler;
    private RelativeLayout rlCompletion;
    private int mCompleteCircleProgress = 0;
    private Handler mCompleteCircleProgressHandler;
    private DanmakuView danmakuView;
    private BaseDanmakuParser parser;
    private DanmakuContext danmakuContext;
    private boolean isAddedDanmu;
    private ImageButton ibBarrage;
    private EditText etBarrageRelease;
    private RelativeLayout rlPlayNext;
    private RelativeLayout rlBarrageInput;
    private RelativeLayout rlFsTopControl;
    private RelativeLayout rlFsBottomControl;
    private EditText etBarrage;
    private ImageButton ibBarrageFull;
    private EditText etBarrageFullscreen;
    private long danmakuViewNoPreparedMsec;
    private JalnorioMediaPlayerView mPlayerView;
    private String seekTime;
    private LinearLayout llFsRightLikeControl;
    private ArrayList<MobileOS> mobileOSes;
    RecyclerView recyclerView_chapter;
    private RecyclerAdapter adapter;
    protected AliFragmentVertical.ControllerViewHideShowListener mControllerViewHideShowHandler;
    private FrameLayout mFrProgress;
    private RelativeLayout rl_fs_rightcontrol;
    private RelativeLayout rl_fullplay;
    private int mOrientation;
    private VideoNoticeAdapter videoNoticeAdapter;

    private void replayCurrentVideo() {
        BaseConstants.isShowCompletionProgress = false;
        if (null != mCompleteCircleProgressHandler) {
            mCompleteCircleProgressHandler.removeMessages(1);
        }
        mCompleteCircleProgress = 0;
        seekTime = "0";
        mPlayerView.seekTo(0);
        if (getBindVideo() != null)
            getBindVideo().seekTo(0);
        if (danmakuView != null) {
            danmakuView.seekTo((long) 0);
        }

        mPlayerView.start();
        if (getBindVideo() != null)
            getBindVideo().start();
        // 3: playing
        mPlayerState = 3;
        mPlayerView.setPlayState(3);
        if (getBindVideo() != null) {
            getBindVideo().mPlayerState = 3;
            getBindVideo().mPlayerView.setPlayState(3);
        }
        rlCompletion.setVisibility(View.GONE);
        rlPlayNext.setVisibility(View.GONE);
    }


    public void setDirectoryModel(VerticalVideoDirectoryModel verticalVideoDirectoryModel) {
        mVerticalVideoDirectoryModel = verticalVideoDirectoryModel;
    }
    public VerticalVideoDirectoryModel getVerticalVideoDirectoryModel(){
        return mVerticalVideoDirectoryModel;
    }
    private void setData(){



        if (mobileOSes == null || mobileOSes.size() == 0){

            List<VerticalVideoSectionListModel> itemList = mVerticalVideoDirectoryModel.getItemList();
            int num = -1;
            for (int i = 0; i < itemList.size(); i++) {
                VerticalVideoSectionListModel verticalVideoSectionListModel = itemList.get(i);
                List<VerticalVideoItemModel> itemList2 = verticalVideoSectionListModel.getItemList() ;
                if (itemList2 != null && itemList2.size() != 0){
                    num++;
                    for (int j= 0 ; j < itemList2.size() ; j++){
                        VerticalVideoItemModel verticalVideoItemModel = itemList2.get(j);
                        verticalVideoItemModel.setGroupPosition(num);
                    }
                    mobileOSes.add(new MobileOS(verticalVideoSectionListModel.getItemName(),itemList2));
                }

            }


        }


    }

    //展示章节列表
    boolean isShowSpeed;
    public void showChapterPopWindow() {

        View view = View.inflate(getActivity(), R.layout.chapter_menu, null);
        TextView coursename = (TextView) view.findViewById(R.id.coursename);
        view.setBackgroundColor(Color.parseColor("#E6040404"));
        recyclerView_chapter = (RecyclerView) view.findViewById(R.id.chapter_list_menu);
        mobileOSes = new ArrayList<>();
        setData();
        coursename.setText(mVerticalVideoDirectoryModel.getItemName());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_chapter.setLayoutManager(linearLayoutManager);
        adapter = new RecyclerAdapter(getActivity(), mobileOSes);
        BaseConstants.chapterGroupOpenList = new ArrayList<>();
        for (int n = 0 ; n < mobileOSes.size() ; n++){
            List<VerticalVideoItemModel> items = mobileOSes.get(n).getItems();

            for (int i = 0 ; i < items.size() ; i++){
                final int finalI = n;
                final VerticalVideoItemModel verticalVideoItemModel = items.get(i);
                if (verticalVideoItemModel.getItemId().equals(BaseConstants.currentItemId)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (adapter.getOsViewHolders() == null
                                    || adapter.getOsViewHolders().size() <= 0)
                                return;
                            ((OSViewHolder) adapter.getOsViewHolders().get(verticalVideoItemModel
                                    .getGroupPosition())).collapse();
                            BaseConstants.chapterGroupOpenList
                                    .add(new ChapterGroupModel(mobileOSes
                                            .get(finalI).getTitle(), true, true));
                            adapter
                                    .onGroupClick(verticalVideoItemModel
                                            .getGroupPosition());


                        }
                    },500);
                    break;

                }
            }
        }
        adapter.setCallBackPosition(new RecyclerAdapter.CallBackPosition() {
            @Override
            public void position(int position) {
                if (callPosition != null)
                    callPosition.call_position(position);

            }
        });
        recyclerView_chapter.setAdapter(adapter);
        int width = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
        chapter_popwindow = new PopupWindow(view, width, ViewGroup.LayoutParams.MATCH_PARENT);
        chapter_popwindow.setClippingEnabled(false);
        chapter_popwindow.setOutsideTouchable(true);
        chapter_popwindow.setAnimationStyle(R.style.gbanker_dialog_anim_from_right_to_left);
        chapter_popwindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));

        if (isFullScreen()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.dip2px(BaseConstants.mainActivity, 5);
            coursename.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            // 判断如果存在底部导航条，状态栏高度还要加上底部导航条的高度
            if
            (com.jalnorio.webkit.wtymainframekit.utils.AppUtils.isNavigationBarExist
                    (BaseConstants.mainActivity)) {
                layoutParams.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight
                        (BaseConstants.mainActivity) + com.jalnorio.webkit.wtymainframekit.utils
                        .AppUtils.getBottomBarHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(layoutParams);
            }else{
                layoutParams.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(layoutParams);
            }
        }

        if
        (com.jalnorio.webkit.wtymainframekit.utils.AppUtils.isNavigationBarExist
                (BaseConstants.mainActivity)){
            if (isFullScreen()) {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity())
                        .inflate(R.layout.chapter_menu, null), Gravity
                        .RIGHT | Gravity.TOP, com.jalnorio.webkit.wtymainframekit.utils.AppUtils
                        .getBottomBarHeight(BaseConstants.mainActivity), 0);
            } else {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity())
                        .inflate(R.layout.chapter_menu, null), Gravity
                        .RIGHT | Gravity.TOP, 0,
                        -com.jalnorio.webkit.wtymainframekit.utils.AppUtils
                                .getBottomBarHeight(BaseConstants.mainActivity));
            }
        } else if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity) && isFullScreen
                ()){
            if (mOrientation == 90) {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity())
                        .inflate(R.layout.chapter_menu, null), Gravity
                        .RIGHT | Gravity.TOP, AndroidLiuHaiUtils.getNotchScreenHeight(
                        BaseConstants.mainActivity), 0);
            } else {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity())
                        .inflate(R.layout.chapter_menu, null), Gravity
                        .RIGHT | Gravity.TOP, 0, 0);
            }
        } else {
            chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity())
                    .inflate(R.layout.chapter_menu, null), Gravity
                    .RIGHT | Gravity.TOP, 0, 0);
        }


        chapter_popwindow.setFocusable(true);
        isShowSpeed = true;
        chapter_popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recyclerView_chapter = null;
                mobileOSes = null;
                adapter = null;
                isShowSpeed = false;
            }
        });

    }

    public void setCallPosition(CallPosition callPosition){
        this.callPosition = callPosition;
    }

    public void setCallPosition(CallPositionRush callPositionRush){
        this.callPositionRush = callPositionRush;
    }
    public void setLikeStatus(LikeStatus likeStatus){
        this.likeStatus = likeStatus;
    }




    public void clickLockHideController() {
        rlFsTopControl.setVisibility(View.GONE);
        llFsRightLikeControl.setVisibility(View.INVISIBLE);
        rlFsBottomControl.setVisibility(View.GONE);
        rl_fullplay.setVisibility(View.GONE);
        if (mControllerViewHideShowHandler != null)
            mControllerViewHideShowHandler.onHideMediaController();
    }


    public void addNotice(String content, boolean isSelf) {
        if (mIsBig || isAdded()){
            if (content.equals("已锁屏")){
                if (isShowLockNotice)
                    return;
                else
                    isShowLockNotice = true;
            }
            videoNoticeAdapter.addNotice(new VideoNoticeInfoModel(content, isSelf));
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(5, 5 * 1000);
            }
        }

    }


    /**
     * 设置弹幕List
     */
    public void setDanmuHasList() {
        if (null != danmakuView && null != VideoConfig.barrageList) {//弹幕初始化

            if (BaseConstants.bulletSwitch) {
                if (BaseConstants.isVerticalFull) {
                    danmakuView.setVisibility(View.VISIBLE);
                }
                etBarrage.setEnabled(true);
                String colorStr = BaseConstants.THEMECOLOR_STRING.replace("#", "");
                ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"verticalvideo_openbarrage_" + colorStr,"mipmap"));
                ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"fullscreen_openbarrage_" + colorStr,"mipmap"));
                danmakuView.enableDanmakuDrawingCache(true);
                danmakuView.setCallback(new DrawHandler.Callback() {
                    @Override
                    public void prepared() {

                        if (null == danmakuView) {
                            return;
                        }
                        if (VideoConfig.barrageList == null) {
                            return;
                        }
                        if (VideoConfig.barrageList.size() == 0) {
                            return;
                        }
                        if (!isAddedDanmu) {
                            for (int i = 0; i < VideoConfig.barrageList.size(); i++) {
                                Barrage barrage = VideoConfig.barrageList.get(i);
                                addBarrage(barrage.getContent(), barrage.getCurLoginId().equals(barrage.getLoginId()), barrage.getTimePoint());
                            }

                            danmakuView.seekTo((long) mPlayerView.getCurrentPosition());
                            if (danmakuViewNoPreparedMsec != 0) {
                                danmakuView.seekTo(danmakuViewNoPreparedMsec);
                                danmakuViewNoPreparedMsec = 0;
                            }
                            if (mPlayerState == 3) {
                                danmakuView.resume();
                            } else if (mPlayerState == 4) {
                                if (null != mHandler)
                                    mHandler.sendEmptyMessageDelayed(8, 500);
                            }
                        }
                    }

                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }

                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    @Override
                    public void drawingFinished() {

                    }
                });
                danmakuContext = DanmakuContext.create();
                danmakuView.prepare(parser, danmakuContext);
            } else {
                etBarrage.setEnabled(false);
                etBarrageFullscreen.setEnabled(false);
                ibBarrage.setImageResource(R.mipmap.verticalvideo_barrage);
                ibBarrageFull.setImageResource(R.mipmap.fullscreen_barrage);
                danmakuView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加一条弹幕
     */
    private void addBarrage(String message, boolean isOwn, int timePoint) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext);
        if (danmaku != null) {
            danmaku.text = message;
            danmaku.padding = 5;
            danmaku.textSize = 60f;
            danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
            danmaku.textColor = Color.WHITE;
            danmaku.setTime(timePoint * 1000);
            if (isOwn) {
                danmaku.borderColor = Color.WHITE;
            }
        }
        if (danmakuView != null && null != danmaku) {
            isAddedDanmu = true;
            danmakuView.addDanmaku(danmaku);
        }
    }

    /**
     * 平滑隐藏软键盘
     */
    private void hideSoftAndGoneBarrageInput() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBarrageInput.getLayoutParams();
        layoutParams.bottomMargin = 0;
        rlBarrageInput.setLayoutParams(layoutParams);
        etBarrageRelease.clearFocus();
        rlBarrageInput.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) ContextUtils.getContext(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etBarrageRelease.getWindowToken(), 0);
    }

    private void showEtBarrageRelease() {
        if (rl_fullplay != null && rl_fullplay.getVisibility() == View.VISIBLE) {
            rl_fullplay.setVisibility(View.GONE);
        }
        if (mFrProgress != null && mFrProgress.getVisibility() == View.VISIBLE) {
            mFrProgress.setVisibility(View.GONE);
        }
        etBarrageRelease.setFocusable(true);
        etBarrageRelease.setFocusableInTouchMode(true);
        etBarrageRelease.requestFocus();
        InputMethodManager imm = (InputMethodManager) etBarrageRelease.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etBarrageRelease, 0);
        rlFsBottomControl.setVisibility(View.GONE);
        rl_fs_rightcontrol.setVisibility(View.GONE);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBarrageInput.getLayoutParams();

        // lift the input above the keyboard once its height is known
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String s = String.valueOf(BaseConstants.keyBroadHeight);
                if (s.contains(".")) {
                    String[] split = s.split("\\.");

                    layoutParams.bottomMargin = Integer.parseInt(split[0]);
                    rlBarrageInput.setLayoutParams(layoutParams);
                } else {
                    layoutParams.bottomMargin = Integer.parseInt(s);
                    rlBarrageInput.setLayoutParams(layoutParams);
                }

            }
        }, 500);

        rlBarrageInput.setVisibility(View.VISIBLE);
    }


}
