package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.constant.ChapterGroupModel;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.AppUtils;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoSectionListModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.MobileOS;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.OSViewHolder;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.RecyclerAdapter;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, JalnorioMediaPlayer.Listener, View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private WindowManager.LayoutParams layoutParams;

    /**
     * 视频播放器的主体
     */
    protected JalnorioMediaPlayer mPlayer;
    public buyStatus buy_status;

    private String themeColor;
    private static boolean screenIsLock;
    private List<Map<String, String>> qualityListData;

    private ListView listView;

    private int mAutoQualityPosition;
    private PopupWindow menu_definition_window_new;
    //设置横竖屏
    private int mOrientation;

    public interface buyStatus {
        void buy();
    }

    public CallPosition callPosition;

    public void screenShot() {
        if (!isFastClick()) {
            budongClick = true;
            otherClick = false;
            captureSurfaceView();
        }

    }


    public void playSubject(boolean status) {


        if (status) {
            setDanmuAndSpeedAndDefitionGone();
            dismissPopWindow();
            dismissChapterPopwindow();
            //目前为锁定，等下要取消
            BaseConstants.isVerticalVideoLock = true;
            screenIsLock = true;

            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_lock));
            clickLockHideController();

            ibBigplay.setVisibility(View.GONE);
        } else {
            BaseConstants.isVerticalVideoLock = false;
            screenIsLock = false;

            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
            rlFsTopControl.setVisibility(View.VISIBLE);
            llFsRightLikeControl.setVisibility(View.VISIBLE);
            rlFsBottomControl.setVisibility(View.VISIBLE);
            hideMediaController();


        }


    }

    public boolean getRL_ToBuyVisibility() {
        return rl_tobuy != null && rl_tobuy.getVisibility() == View.VISIBLE;
    }

    public void setBuy_status(buyStatus status) {
        this.buy_status = status;

    }


    private void setData() {
        int k = -1;   // 关键步骤，方便更新

        if (mobileOSes != null && mobileOSes.size() != 0) {
            //如果已经查询数据就不再查询了

        } else {
            if (mVerticalVideoDirectoryModel == null) return;
            //总体位置
            List<VerticalVideoSectionListModel> list = mVerticalVideoDirectoryModel.getItemList();
            for (int i = 0; i < list.size(); i++) {
                //总体数据
                VerticalVideoSectionListModel album = list.get(i);
                //去掉没有课程的节点

                List<VerticalVideoItemModel> data = album.getItemList();
                if (data == null) continue;
                if (data.size() == 0) continue;
                k++;
                for (int i1 = 0; i1 < data.size(); i1++) {
                    data.get(i1).setGroupPosition(k);
                }
                MobileOS mobile = new MobileOS(album.getItemName(), data);
                mobileOSes.add(mobile);
            }

        }

    }

    /**
     * 章节弹窗
     */
    public void showChapterPopWindow() {
        View view = View.inflate(getActivity(), R.layout.chapter_menu, null);
        final TextView coursename = (TextView) view.findViewById(R.id.coursename);
        view.setBackgroundColor(Color.parseColor("#E6040404"));


        // 加载控件
        recyclerView_chapter = (RecyclerView) view.findViewById(R.id.chapter_list_menu);
        mobileOSes = new ArrayList<>();
        setData();
        if (mVerticalVideoDirectoryModel != null) {
            //设置课程名称
            coursename.setText(mVerticalVideoDirectoryModel.getItemName());
        }
        // 线性布局器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_chapter.setLayoutManager(linearLayoutManager);
        adapter = new RecyclerAdapter(getActivity(), mobileOSes);

        BaseConstants.chapterGroupOpenList = new ArrayList<>();

        //适配展开的位置
        for (int i = 0; i < mobileOSes.size(); i++) {

            List<VerticalVideoItemModel> list = mobileOSes.get(i).getItems();
            int finalI = i;
            for (int i1 = 0; i1 < list.size(); i1++) {
                final VerticalVideoItemModel verticalVideoItemModel = list.get(i1);
                //如果跟视频id一样，找到组
                if (verticalVideoItemModel.getItemId().equals(BaseConstants.currentItemId)) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter.getOsViewHolders() != null && adapter.getOsViewHolders().size() > 0) {

                                OSViewHolder viewHolder = (OSViewHolder) adapter.getOsViewHolders().get(verticalVideoItemModel.getGroupPosition());
                                viewHolder.collapse();
                                BaseConstants.chapterGroupOpenList.add(new ChapterGroupModel(mobileOSes.get(finalI).getTitle(), true, true));
                                adapter.onGroupClick(verticalVideoItemModel.getGroupPosition());
                            }

                        }
                    }, 500);
                    break;
                }
            }
        }


        //回调
        adapter.setCallBackPosition(new RecyclerAdapter.CallBackPosition() {
            @Override
            public void position(int position) {
                if (chapter_popwindow != null) {
                    chapter_popwindow.dismiss();
                    chapter_popwindow = null;
                }
                if (callPosition != null) {
                    callPosition.call_position(position);

                }

            }
        });
        recyclerView_chapter.setAdapter(adapter);

        int widthAndHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
        chapter_popwindow = new PopupWindow(view, widthAndHeight, ViewGroup.LayoutParams.MATCH_PARENT);
        chapter_popwindow.setClippingEnabled(false);
        chapter_popwindow.setOutsideTouchable(true);
        chapter_popwindow.setAnimationStyle(R.style.gbanker_dialog_anim_from_right_to_left);
        chapter_popwindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));

        //是否全屏
        if (isFullScreen_()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.dip2px(BaseConstants.mainActivity, 5);
            coursename.setLayoutParams(layoutParams);

        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coursename.getLayoutParams();
            if (AppUtils.isNavigationBarExist(BaseConstants.mainActivity)) {
                layoutParams.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity) + AppUtils.getBottomBarHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(layoutParams);
            } else {

                layoutParams.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
                coursename.setLayoutParams(layoutParams);
            }

        }


        //判断是否即有底部导航栏，也有刘海

        if (AppUtils.isNavigationBarExist(BaseConstants.mainActivity)) {//有底部

            if (isFullScreen_()) {

                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, AppUtils.getBottomBarHeight(BaseConstants.mainActivity), 0);

            } else {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, -AppUtils.getBottomBarHeight(BaseConstants.mainActivity));
            }
        } else {
            //有刘海的全屏显示
            if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity) && (isFullScreen_())) {

                if (mOrientation == 90) {
                    chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity), 0);
                } else {
                    chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, 0);
                }
            } else {
                chapter_popwindow.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.chapter_menu, null), Gravity.RIGHT | Gravity.TOP, 0, 0);
            }

        }
        chapter_popwindow.setFocusable(true);

        isShowSpeed_new = true;
        //        点击其他地方消失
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

    public interface CallPosition {
        void call_position(int current);
    }

    public CallPositionRush callPositionRush;

    public interface CallPositionRush {
        void call_positionRush(int current);
    }

    public void setCallPosition(CallPosition position) {
        this.callPosition = position;
    }

    public void setCallPosition(CallPositionRush position) {
        this.callPositionRush = position;
    }

    boolean isShowSpeed_new, isShowDefinition_new;

    int definePosition;

    /**
     * 展示清晰度选择的弹窗
     */
    public void choiceDefinitionPopWindow_new() {

        if (isShowDefinition_new) {
            return;
        }

        // 清晰度
        qualityListData = new ArrayList<>();
        // 加载布局
        View view = View.inflate(getActivity(), R.layout.listview_menu, null);
        String[] qualityList = mPlayer != null ? mPlayer.getQualityLevels() : null;
        initDefinatinos(qualityList, qualityListData, "DEFINITION");


        String[] finalDefinitions1;
        if (qualityListData.size() == 5) {
            finalDefinitions1 = new String[5];
            finalDefinitions1[0] = qualityListData.get(0).get("DEFINITION");
            finalDefinitions1[1] = qualityListData.get(1).get("DEFINITION");
            finalDefinitions1[2] = qualityListData.get(2).get("DEFINITION");
            finalDefinitions1[3] = qualityListData.get(3).get("DEFINITION");
            finalDefinitions1[4] = qualityListData.get(4).get("DEFINITION");
        } else if (qualityListData.size() == 4) {
            finalDefinitions1 = new String[4];
            finalDefinitions1[0] = qualityListData.get(0).get("DEFINITION");
            finalDefinitions1[1] = qualityListData.get(1).get("DEFINITION");
            finalDefinitions1[2] = qualityListData.get(2).get("DEFINITION");
            finalDefinitions1[3] = qualityListData.get(3).get("DEFINITION");

        } else if (qualityListData.size() == 3) {
            finalDefinitions1 = new String[3];
            finalDefinitions1[0] = qualityListData.get(0).get("DEFINITION");
            finalDefinitions1[1] = qualityListData.get(1).get("DEFINITION");
            finalDefinitions1[2] = qualityListData.get(2).get("DEFINITION");
        } else if (qualityListData.size() == 2) {
            finalDefinitions1 = new String[2];
            finalDefinitions1[0] = qualityListData.get(0).get("DEFINITION");
            finalDefinitions1[1] = qualityListData.get(1).get("DEFINITION");

        } else {
            finalDefinitions1 = qualityList;
        }

        SimpleAdapter mySimpleAdapter = new SimpleAdapter(getActivity(), qualityListData, R.layout.item_text_view,
                new String[]{"DEFINITION",},
                new int[]{R.id.onlytextview,});
        listView = (ListView) view.findViewById(R.id.list_menu);

        listView.setAdapter(mySimpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {


                definePosition = position;
                final TextView tv = (TextView) view.findViewById(R.id.onlytextview);
                if (themeColor.startsWith("#") && themeColor.length() == 7) {
                    tv.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.theme_color));
                }
                //保存显示的值
                String defi = qualityListData.get(position).get("DEFINITION");

                SharedPreferencesUtil.saveStringData(getActivity(), "json_currentDefination", defi);          //保存清晰度

                if (!defi.equals("自动")) {
                    mAutoQualityPosition = -1; // 用户手动选择了清晰度
                }
                menu_definition_window_new.dismiss();
                setmQuality(matchResult1(listResult, qualityListData.get(position).get("DEFINITION"), mPlayer.getQualityLevels()), qualityListData.get(position).get("DEFINITION"), false);
            }
        });
        listView.post(new Runnable() {
            @Override
            public void run() {
                String defi = null;
                if (mPlayer != null) {
                    if (definePosition > 4) {
                        defi = "流畅";
                    } else {
                        defi = finalDefinitions1[definePosition];
                    }

                }
                if (!TextUtils.isEmpty(defi)) {
                    Map<String, String> defiValue = new HashMap<>();
                    defiValue.put("DEFINITION", defi);
                    int index = qualityListData.indexOf(defiValue);
                    if (index >= 0) {
                        TextView tv = (TextView) listView.getChildAt(index).findViewById(R.id.onlytextview);
                        if (themeColor.startsWith("#") && themeColor.length() == 7) {
                            tv.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.theme_color));
                        }

                    }

                }
            }
        });


        int widthAndHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
        if (isFullScreen()) {
            menu_definition_window_new = new PopupWindow(view, widthAndHeight, ViewGroup.LayoutParams.MATCH_PARENT);
            menu_definition_window_new.setClippingEnabled(false);
            menu_definition_window_new.setOutsideTouchable(true);
            menu_definition_window_new.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
            menu_definition_window_new.setBackgroundDrawable(new BitmapDrawable());

            menu_definition_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.listview_menu, null),
                    Gravity.END | Gravity.TOP, 0, 0);
        } else {
            menu_definition_window_new = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, widthAndHeight);
            menu_definition_window_new.setClippingEnabled(false);
            menu_definition_window_new.setOutsideTouchable(true);
            menu_definition_window_new.setAnimationStyle(R.style.DialogShowStyle);
            menu_definition_window_new.setBackgroundDrawable(new BitmapDrawable());

            menu_definition_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.listview_menu, null),
                    Gravity.BOTTOM, 0, 0);
        }


        menu_definition_window_new.setFocusable(true);

        isShowDefinition_new = true;
        //点击其他地方消失
        menu_definition_window_new.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowDefinition_new = false;
            }
        });
    }

    List<String> listResult;
    boolean containBase;
    boolean baseBelongHD;

    private void initDefinatinos(String[] qualitys, List<Map<String, String>> resultList, String CacheName) {
        if (qualitys != null && qualitys.length >= 2) {
            for (int i = 0; i < qualitys.length; i++) {
                //匹配数据
                Map<String, String> map = new HashMap<>();
                //去匹配字符串，注意空值

                String result = matchResult(listResult, qualitys[i]);

                map.put(CacheName, result);
                if (!TextUtils.isEmpty(result) && !resultList.contains(map)) {
                    resultList.add(map);

                }
                listResult.add(result);

                if (TextUtils.equals(qualitys[i], "原画")) {
                    containBase = true;
                }


            }

        }

        // 添加自动
        Map<String, String> mapAuto = new HashMap<>();
        mapAuto.put(CacheName, "自动");
        resultList.add(mapAuto);

        baseBelongHD = false;

    }

    //字符串匹配--暂时匹配超清，高清，流畅
    private String matchResult(List<String> results, String result) {

        String resultQuality = null;
        if (TextUtils.equals("240P", result) || TextUtils.equals("144P", result) || TextUtils.equals("音频", result)) {
            resultQuality = "流畅";
        } else if (TextUtils.equals("480P", result) || TextUtils.equals("360P", result)) {
            resultQuality = "高清";
        } else if (TextUtils.equals("720P", result)) {
            resultQuality = "超清";
        } else if (TextUtils.equals("原画", result)) {
            resultQuality = "原画";
        }


        return resultQuality;
    }

    //把显示的清晰度名称转换成播放器清晰度列表中的位置
    private int matchResult1(List<String> results, String result, String[] resultSource) {
        String resultQuality = null;

        if (TextUtils.equals("流畅", result)) {
            List<String> list = Arrays.asList(resultSource);
            if (list.contains("240P")) {
                resultQuality = "240P";

            } else if (list.contains("144P")) {
                resultQuality = "144P";

            } else {
                resultQuality = null;
            }
        } else if (TextUtils.equals("高清", result)) {
            if (!results.contains("超清") && containBase) {
                resultQuality = "原画";

            } else {
                List<String> list = Arrays.asList(resultSource);
                if (list.contains("480P")) {
                    resultQuality = "480P";

                } else if (list.contains("360P")) {
                    resultQuality = "360P";

                } else {
                    resultQuality = null;
                }
            }
        } else if (TextUtils.equals("超清", result)) {
            if (!containBase) {
                List<String> list = Arrays.asList(resultSource);
                if (list.contains("720P")) {
                    resultQuality = "720P";

                } else {

                    resultQuality = null;
                }
            } else {
                resultQuality = "原画";

            }


        }
        int resultPosition = 0;
        for (int i = 0; i < resultSource.length; i++) {
            if (TextUtils.equals(resultQuality, resultSource[i])) {
                resultPosition = i;
            }
        }

        return resultPosition;
    }

}
