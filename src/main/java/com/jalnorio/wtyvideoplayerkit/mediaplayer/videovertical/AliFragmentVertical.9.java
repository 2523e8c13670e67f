package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.google.gson.Gson;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoSectionListModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.MobileOS;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener,
        View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener,
        TCInputTextMsgDialog.OnTextSendListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    public interface GoneWaterMark {
        void goneWater(boolean isGone);
    }
    public interface buyStatus {
        void buy();

    }

    private static boolean screenIsLock = false;
    protected AliPlayer mPlayer;
    public int mPlayerState = 0;
    /**
     * 播放速度
     */
    public String[] doubleSpeed;
    private List<Map<String, Double>> speedListData;
    public ListView speed_list_view;
    /*竖屏*/
    public static boolean isShowSpeed_Vertical;
    private PopupWindow menu_window_new;
    String qingxidu[];
    private PopupWindow menu_definition_window_new;
    private List<Map<String, String>> qualityListData;
    private ListView listView;
    private int selectedIndex = -1;
    private int mAutoQualityPosition = -1;
    private String themeColor;
    private boolean checkResolution;
    Map<String, String> defition = new HashMap<>();
    boolean isShowSpeed_new = false;
    boolean isShowDefinition_new = false;
    boolean containBase = false;
    boolean baseBelongHD = false;
    List<String> listResult = new ArrayList<>();


    protected ControlHandler mHandler;

    boolean isShowDialog_delay = false;


    public String bitmap2Path1(Bitmap bitmap, String path) {
        try {
            String directoryPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File mediaFile = new File(directory, "image.png");
            try {
                OutputStream fout = new FileOutputStream(mediaFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 截图
     */
    public void screenShot() {
        // 实现截图
        if (isFastClick()) return;
        if (mPlayer == null) return;
        budongClick = true;
        otherClick = false;
        mPlayer.snapshot();

    }

    //锁屏/解锁
    public void playSubject(boolean isLock) {
        if (!isLock) {
            BaseConstants.isVerticalVideoLock = false;
            screenIsLock = false;
            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
            rlFsTopControl.setVisibility(View.VISIBLE);
            llFsRightLikeControl.setVisibility(View.VISIBLE);
            rlFsBottomControl.setVisibility(View.VISIBLE);
            showMediaController();
            if (mPlayerState == 3) {
                ibBigplay.setVisibility(View.GONE);
            } else if (mPlayerState == 4) {
                ibBigplay.setVisibility(View.VISIBLE);
            }

        } else {
            setDanmuAndSpeedAndDefitionGone();
            dismissPopWindow();
            dismissChapterPopwindow();
            BaseConstants.isVerticalVideoLock = true;
            screenIsLock = true;
            ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_lock));
            clickLockHideController();
            ibBigplay.setVisibility(View.GONE);
        }
    }

    public GoneWaterMark goneWaterMark;

    public void setGoneWaterMark(GoneWaterMark goneWaterMark) {
        this.goneWaterMark = goneWaterMark;
    }

    // 判断购买提示是否显示
    public boolean getRL_ToBuyVisibility() {
        if (rl_tobuy == null || rl_tobuy.getVisibility() != View.VISIBLE) {
            return false;
        }
        return true;
    }


    public buyStatus buy_status;
    public void setBuy_status(buyStatus buy_status){
        this.buy_status=buy_status;
    }
    /**
     * 选择清晰度
     */
    public void choiceDefinitionPopWindow_new() {
        if (!isShowDefinition_new) {
            String[] qingXi = new String[defition.size()];
            qualityListData = new ArrayList<Map<String, String>>();
            final View popupView = View.inflate(getActivity(), R.layout.listview_menu, null);
            popupView.setBackgroundColor(Color.parseColor("#B3000000"));
            if (mPlayer != null) {
                qingXi = qingxidu;
            }
            initDefinatinos(qingXi, qualityListData, "DEFINITION");
            // 创建adapter
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), qualityListData, R.layout.item_text_view,
                    new String[]{"DEFINITION"}, new int[]{R.id.onlytextview});
            listView = (ListView) popupView.findViewById(R.id.list_menu);
            // 为ListView绑定Adapter
            listView.setAdapter(adapter);
            final String[] finalQingXi = qingXi;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    checkResolution = true;
                    definePosition = position;
                    TextView tv = (TextView) view.findViewById(R.id.onlytextview);
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        tv.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.theme_color));
                    }

                    String tipTitle = qualityListData.get(position).get("DEFINITION");
                    SharedPreferencesUtil.saveStringData(getActivity(), "currentDefination", tipTitle);

                    if (!tipTitle.equals("自动")) {
                        mAutoQualityPosition = -1;
                    }
                    menu_definition_window_new.dismiss();
                    setmQuality(matchResult1(listResult, tipTitle, finalQingXi), tipTitle, false);


                }
            });
            listView.post(new Runnable() {
                @Override
                public void run() {
                    String matchResult = null;
                    if (mPlayer != null) {
                        if (definePosition > 4) {
                            matchResult = matchResult(listResult, "流畅");
                        } else {
                            matchResult = finalQingXi[definePosition];
                            matchResult = matchResult(listResult, matchResult);
                        }
                    }

                    if (!TextUtils.isEmpty(matchResult)) {
                        Map<String, String> defitionItem = new HashMap<>();
                        defitionItem.put("DEFINITION", matchResult);
                        int index = qualityListData.indexOf(defitionItem);
                        if (index >= 0) {
                            TextView qualityTxt = (TextView) listView.getChildAt(index).findViewById(
                                    R.id.onlytextview);

                            if (themeColor.startsWith("#") && themeColor.length() == 7) {
                                qualityTxt.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                            } else {
                                qualityTxt.setTextColor(getResources().getColor(R.color.theme_color));
                            }
                        }
                    }
                }
            });

            int count = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
            if (isFullScreen_()) {
                menu_definition_window_new = new PopupWindow(popupView, count, -1);
                menu_definition_window_new.setClippingEnabled(false);
                menu_definition_window_new.setOutsideTouchable(true);
                menu_definition_window_new.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
                menu_definition_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.listview_menu, null), Gravity.TOP | Gravity.END, 0, 0);
            } else {
                menu_definition_window_new = new PopupWindow(popupView, -1, count);
                menu_definition_window_new.setClippingEnabled(false);
                menu_definition_window_new.setOutsideTouchable(true);
                menu_definition_window_new.setAnimationStyle(R.style.DialogShowStyle);
                menu_definition_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.listview_menu, null), Gravity.BOTTOM, 0, 0);
            }


            menu_definition_window_new.setFocusable(true);
            isShowDefinition_new = true;
            menu_definition_window_new.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowDefinition_new = false;
                }
            });
        }
    }


    private void initDefinatinos(String[] sourceList, List<Map<String, String>> targetList, String type) {
        if (sourceList != null && sourceList.length >= 1) {
            for (int i = 0; i < sourceList.length; i++) {
                Map<String, String> defitionItem = new HashMap<>();
                String item = matchResult(listResult, sourceList[i]);
                defitionItem.put(type, item);
                if (!TextUtils.isEmpty(item) && !targetList.contains(defitionItem)) {
                    targetList.add(defitionItem);
                }
                listResult.add(item);
                if (TextUtils.equals(sourceList[i], "原画")) {
                    containBase = true;
                }
            }
        }

        if (!listResult.contains("高清") && containBase) {
            Map<String, String> defitionItem = new HashMap<>();
            defitionItem.put(type, "高清");
            targetList.add(defitionItem);
            baseBelongHD = true;
        } else if (listResult.contains("高清") && !listResult.contains("超清") && containBase && !baseBelongHD) {
            Map<String, String> defitionItem = new HashMap<>();
            defitionItem.put(type, "超清");
            targetList.add(defitionItem);
            baseBelongHD = false;
        }
        baseBelongHD = false;

    }


    private String matchResult(List<String> sourceList, String rootList) {
        String result = null;
        if (TextUtils.equals("流畅", rootList) || TextUtils.equals("流畅", rootList)) {
            result = "流畅";
            return result;
        }
        if (TextUtils.equals("高清", rootList) || TextUtils.equals("高清", rootList)) {
            result = "高清";
            return result;
        }

        if (sourceList.contains("超清") || (!containBase || !TextUtils.equals("原画", rootList))) {
            if (TextUtils.equals("超清", rootList) || (containBase && TextUtils.equals("超清", rootList))) {
                result = "超清";
                return result;
            }
        } else {
            result = "高清";
            return result;
        }

        if (TextUtils.equals("自动", rootList)) {
            result = "自动";
            return result;
        }
        return result;

    }


    /**
     * 找出所选清晰度在播放器清晰度列表中的位置，找不到时返回0
     */
    private int matchResult1(List<String> sourceList, String targetResult, String[] rootList) {
        String result = null;
        if (TextUtils.equals("流畅", targetResult) || TextUtils.equals("流畅", targetResult)) {
            if (Arrays.asList(rootList).contains("流畅") || Arrays.asList(rootList).contains("流畅")) {
                result = "流畅";
            } else {
                result = null;
            }
        } else if (TextUtils.equals("高清", targetResult) || TextUtils.equals("高清", targetResult)) {
            if (sourceList.contains("超清") || !containBase) {
                if (Arrays.asList(rootList).contains("高清") || Arrays.asList(rootList).contains("高清")) {
                    result = "高清";
                } else {
                    result = null;
                }

            } else {
                result = "超清";
            }

        } else if (TextUtils.equals("超清", targetResult)
                && (containBase || Arrays.asList(rootList).contains("超清"))) {
            result = "超清";

        } else {
            result = null;
        }

        int index = 0;
        for (int i = 0; i < rootList.length; i++) {
            if (TextUtils.equals(result, rootList[i])) {
                index = i;
            }
        }
        return index;
    }


    public void setDoubleSpeed(String[] doubleSpeed) {
        this.doubleSpeed = doubleSpeed;
    }

    int speedPosition = 0;
    int definePosition = 5;

    /**
     * 显示倍速选择 popwindow
     */
    public void choicePlaySpeedPopwindow_new() {
        if (!isShowSpeed_new) {
            if (doubleSpeed == null || doubleSpeed.length < 1) {
                if (isShowSpeed_Vertical) {
                    doubleSpeed = new String[]{"1.0", "1.25", "1.5", "2.0"};
                } else {

                    doubleSpeed = new String[]{"1.0"};
                }
            }
            int r = doubleSpeed.length;
            final Double[] speed = new Double[r];
            for (int i = 0; i < doubleSpeed.length; i++) {
                speed[i] = Double.valueOf(doubleSpeed[i]);
            }
            speedListData = new ArrayList<Map<String, Double>>();
            final View popupView = View.inflate(getActivity(), R.layout.speed_list_menu, null);
            popupView.setBackgroundColor(Color.parseColor("#B3000000"));
            for (int i = 0; i < r; i++) {
                Map<String, Double> defitionItem = new HashMap<String, Double>();
                defitionItem.put("SPEED", speed[i]);
                speedListData.add(defitionItem);
            }
            // 创建adapter
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), speedListData, R.layout.item_speed_textview,
                    new String[]{"SPEED"}, new int[]{R.id.onlytextview_speed});
            speed_list_view = (ListView) popupView.findViewById(R.id.list_menu_speed);
            // 为ListView绑定Adapter
            speed_list_view.setAdapter(adapter);
            speed_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    speedPosition = position;
                    TextView tv = (TextView) view.findViewById(R.id.onlytextview_speed);
                    TextView speed = (TextView) view.findViewById(R.id.tv_x);
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        tv.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                        speed.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.theme_color));
                        speed.setTextColor(getResources().getColor(R.color.theme_color));
                    }
                    menu_window_new.dismiss();
                    setPlayBackRate((Double) speedListData.get(position).get("SPEED"),
                            speedListData.get(position).get("SPEED") + "X");
                }
            });
            speed_list_view.post(new Runnable() {
                @Override
                public void run() {
                    double matchResult = speed[speedPosition];
                    Map<String, Double> defitionItem = new HashMap<String, Double>();
                    defitionItem.put("SPEED", matchResult);
                    int index = speedListData.indexOf(defitionItem);
                    TextView tv = (TextView) speed_list_view.getChildAt(index).findViewById(R.id.onlytextview_speed);
                    TextView speed = (TextView) speed_list_view.getChildAt(index).findViewById(R.id.tv_x);
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        tv.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                        speed.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.theme_color));
                        speed.setTextColor(getResources().getColor(R.color.theme_color));
                    }
                }
            });
            int count = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
            if (isFullScreen_()) {
                menu_window_new = new PopupWindow(popupView, count, -1);
                menu_window_new.setClippingEnabled(false);
                menu_window_new.setOutsideTouchable(true);
                menu_window_new.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
                menu_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.speed_list_menu, null), Gravity.TOP | Gravity.END, 0, 0);
            } else {
                menu_window_new = new PopupWindow(popupView, -1, count);
                menu_window_new.setClippingEnabled(false);
                menu_window_new.setOutsideTouchable(true);
                menu_window_new.setAnimationStyle(R.style.DialogShowStyle);
                menu_window_new.setBackgroundDrawable(new BitmapDrawable());
                menu_window_new.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.speed_list_menu, null), Gravity.BOTTOM, 0, 0);
            }

            menu_window_new.setFocusable(true);
            isShowSpeed_new = true;
            isShowDialog_delay = true;

            menu_window_new.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowSpeed_new = false;
                    if (mHandler != null)
                        mHandler.sendEmptyMessageDelayed(13, 2000);
                }
            });
        }
    }


    private void setData() {

        if (mobileOSes == null || mobileOSes.size() == 0) {
            if (mVerticalVideoDirectoryModel == null) {
                return;
            }
            List<VerticalVideoSectionListModel> itemList = mVerticalVideoDirectoryModel.getItemList();
            int j = -1;
            for (int i = 0; i < itemList.size(); i++) {
                VerticalVideoSectionListModel verticalVideoSectionListModel = itemList.get(i);
                List<VerticalVideoItemModel> itemList1
                        = verticalVideoSectionListModel.getItemList();
                if (itemList1 == null || itemList1.size() == 0)
                    continue;
                j++;
                for (int jj = 0; jj < itemList1.size(); jj++) {
                    VerticalVideoItemModel tVideoItem1 = itemList1.get(jj);
                    tVideoItem1.setGroupPosition(j);
                }
                Gson gson = new Gson();
                String json = gson.toJson(itemList1);
                mobileOSes.add(new MobileOS(verticalVideoSectionListModel.getItemName(), itemList1));

            }
        }
    }
}
