package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.RecyclerAdapter;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JalnorioMediaPlayerCommonFragmentVertical
        extends Fragment
        implements OrientationHelper.OnOrientationChangeListener,
        View.OnClickListener, Handler.Callback,
        SoftKeyboardStateHelper.SoftKeyboardStateListener {


    public int mPlayerState = 0;

    private PopupWindow menu_definition_window; // 清晰度的PopupWindow

    private JalnorioMediaPlayerView mPlayerView;

    private boolean isFullScreen;
    boolean isShowDefinition;
    private boolean checkResolution;
    private ListView listView;

    private int mAutoQualityPosition; // 自动切换画质
    private String themeColor;
    private int length;

    private List<Map<String, String>> qualityListData;//清晰度切换
    private List<Map<String, String>> qualityListData1;//清晰度切换
    private EditText etBarrageRelease;//弹幕输入框
    private DanmakuView danmakuView;

    static String[] qingxidu;
    boolean isShowDefinition_new;

    private RecyclerAdapter adapter;
    boolean containBase;//用于判断定义数组中是否包含"原画"字样
    boolean baseBelongHD;
    public SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    //ali yun
    boolean containBase_Ali;//用于判断定义数组中是否包含"原画"字样
    boolean baseBelongHD_Ali;

    List<String> listResult;
    List<String> listResult_ali;
    int definePosition;
    private MessageHandler mHandler;

    //阿里云
    // 设置清晰度 video format  ali  cloud
    public void choiceDefinitionPopWindow_ali() {
        if (!isShowDefinition) {
            //切换列表显示的数据
            List<Map<String, String>> qualityListDataDuplicate = new ArrayList<>();
            listResult_ali.clear();


            View view = View.inflate(getActivity(), R.layout.listview_menu, null);
            // 清晰度的值
            String[] qualityStrings = null;
            if (mPlayerView != null) {
                qualityStrings = qingxidu;
            }

            if ((null != qualityStrings) && (qualityStrings.length >= 1)) {
                for (int i = 0, count = qualityStrings.length; i < count; i++) {
                    Map<String, String> data = new HashMap<>();
                    String resultDefinition_ALi = matchResult_ali(listResult_ali, qualityStrings[i]);
                    data.put("DEFINITION", resultDefinition_ALi);
                    if (!TextUtils.isEmpty(resultDefinition_ALi) && (!qualityListDataDuplicate.contains(data))) {
                        qualityListDataDuplicate.add(data);
                    }
                    listResult_ali.add(resultDefinition_ALi);
                    if (TextUtils.equals(qualityStrings[i], "原画")) {
                        containBase_Ali = true;
                    }
                }
            }
            if (!listResult_ali.contains("高清") && containBase_Ali) {
                Map<String, String> data = new HashMap<>();
                data.put("DEFINITION", "高清");
                qualityListDataDuplicate.add(data);
                baseBelongHD_Ali = true;
            } else if (listResult_ali.contains("高清") && !listResult_ali.contains("超清") && containBase_Ali && !baseBelongHD_Ali) {
                Map<String, String> data = new HashMap<>();
                data.put("DEFINITION", "超清");
                qualityListDataDuplicate.add(data);
                baseBelongHD_Ali = false;
            }

            //切换列表显示的数据
            qualityListData = qualityListDataDuplicate;

            SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                    qualityListDataDuplicate, R.layout.item_text_view,
                    new String[]{"DEFINITION"},
                    new int[]{R.id.onlytextview});
            listView = (ListView) view.findViewById(R.id.list_menu);
            listView.setAdapter(adapter);// 对ListView适配器
            // list点击事件

            final String[] finalQualityStrings = qualityStrings;
            final List<Map<String, String>> finalQualityListDataDuplicate = qualityListDataDuplicate;
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    checkResolution = true;
                    definePosition = position;
                    getBindVideo().definePosition = position;

                    TextView textView = (TextView) view.findViewById(R.id.onlytextview);
                    if (themeColor.startsWith("#") && themeColor.length() == 7){
                        textView.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    }else {
                        textView.setTextColor(getResources().getColor(R.color.theme_color));
                    }

                    // 选择条目后文字高亮显示

                    final String currentClarity = qualityListData.get(position).get("DEFINITION");
                    com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil.saveStringData(getActivity(), "currentDefination", currentClarity);
                    if(!currentClarity.equals("自动")){
                        mAutoQualityPosition = -1;//自动画质转为其他画质
                    }
                    menu_definition_window.dismiss();
                    int currentItem = matchResult1_ali(listResult_ali, finalQualityListDataDuplicate.get(position).get("DEFINITION"), finalQualityStrings);
                    setmQuality_ali(currentItem, finalQualityListDataDuplicate.get(position).get("DEFINITION"), false);
                }

            });
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // listView item 默认是关联画质item的
                    String currentQuality_ALi = null;
                    if (mPlayerView != null) {
                        if (definePosition > 4) {
                            currentQuality_ALi = matchResult_ali(listResult_ali, "流畅");
                        } else {
                            String title = finalQualityStrings[definePosition];
                            currentQuality_ALi = matchResult_ali(listResult_ali, title);
                        }
                    }
                    if (!TextUtils.isEmpty(currentQuality_ALi)) {
                        Map<String, String> data = new HashMap<>();
                        data.put("DEFINITION", currentQuality_ALi);
                        int position = finalQualityListDataDuplicate.indexOf(data);
                        View view = listView.getChildAt(position);
                        TextView textView = (TextView) view.findViewById(R.id.onlytextview);
                        if (themeColor.startsWith("#") && themeColor.length() == 7){
                            textView.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                        }else {
                            textView.setTextColor(getResources().getColor(R.color.theme_color));
                        }
                    }
                }
            });

            int menu_status_bar_height = getActivity().getResources()
                    .getDimensionPixelSize(
                            R.dimen.player_300_dp);
            if (isFullScreen()) {
                menu_definition_window = new PopupWindow(view, menu_status_bar_height, LayoutParams.MATCH_PARENT);
                menu_definition_window.setClippingEnabled(false);
                menu_definition_window.setOutsideTouchable(true);

                menu_definition_window
                        .setAnimationStyle(R.style.dialog_anim_from_right_to_left);
                menu_definition_window.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window.showAtLocation(
                        LayoutInflater.from(getActivity()).inflate(
                                R.layout.listview_menu, null),
                        Gravity.TOP | Gravity.END, 0, 0);
            } else {
                menu_definition_window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                        menu_status_bar_height);
                menu_definition_window.setClippingEnabled(false);
                menu_definition_window.setOutsideTouchable(true);
                menu_definition_window.setAnimationStyle(R.style.DialogShowStyle);
                menu_definition_window.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window.showAtLocation(LayoutInflater.
                        from(getActivity())
                        .inflate(R.layout.listview_menu, null), Gravity.BOTTOM, 0, 0);
            }
            menu_definition_window.setFocusable(true);
            isShowDefinition = true;
            // 退出
            menu_definition_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowDefinition = false;
                }
            });
        }
    }

    // 设置清晰度 video format
    public void choiceDefinitionPopWindow_Json() {
        if (!isShowDefinition_new) {
            // 清晰度的值
            String[] qualityStrings = null;
            qualityListData = new ArrayList<>();
            View view = View.inflate(getActivity(), R.layout.listview_menu, null);
            // 清晰度的值
            if (mPlayerView != null) {
                if (smThreeVideoPlayViewVertical.isLessonFullScreen) {
                    qualityStrings = getBindVideo().mPlayerView.getQualityLevels();
                } else {
                    qualityStrings = mPlayerView.getQualityLevels();
                }
                LogUtil.e("SDFG", "清晰度数组的长度--->  " + qualityStrings.length);
            }
            initDefinatinos(qualityStrings, qualityListData, "DEFINITION");
            if (qualityListData.size() == 5) {
                qualityStrings = new String[]{qualityListData.get(0).get("DEFINITION"), qualityListData.get(1).get("DEFINITION"), qualityListData.get(2).get("DEFINITION"), qualityListData.get(3).get("DEFINITION"), qualityListData.get(4).get("DEFINITION")};
            } else if (qualityListData.size() == 4) {
                qualityStrings = new String[]{qualityListData.get(0).get("DEFINITION"), qualityListData.get(1).get("DEFINITION"), qualityListData.get(2).get("DEFINITION"), qualityListData.get(3).get("DEFINITION")};
            } else if (qualityListData.size() == 3) {
                qualityStrings = new String[]{qualityListData.get(0).get("DEFINITION"), qualityListData.get(1).get("DEFINITION"), qualityListData.get(2).get("DEFINITION")};
            } else if (qualityListData.size() == 2) {
                qualityStrings = new String[]{qualityListData.get(0).get("DEFINITION"), qualityListData.get(1).get("DEFINITION")};
            }

            SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                    qualityListData, R.layout.item_text_view,
                    new String[]{"DEFINITION"},
                    new int[]{R.id.onlytextview});
            listView = (ListView) view.findViewById(R.id.list_menu);
            listView.setAdapter(adapter);// 对ListView适配器
            // list点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    definePosition = position;
                    TextView textView = (TextView) view.findViewById(R.id.onlytextview);
                    if (themeColor.startsWith("#") && themeColor.length() == 7){
                        textView.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    }else {
                        textView.setTextColor(getResources().getColor(R.color.theme_color));
                    }
                    // 选择条目后文字高亮显示

                    final String currentClarity = qualityListData.get(position).get("DEFINITION");
                    com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil.saveStringData(getActivity(), "json_currentDefination", currentClarity);
                    if(!currentClarity.equals("自动")){
                        mAutoQualityPosition = -1;//自动画质转为其他画质
                    }

                    menu_definition_window.dismiss();
                    int currentItem = matchResult1(listResult, qualityListData.get(position).get("DEFINITION"), mPlayerView.getQualityLevels());

                    setmQuality_ali(currentItem, qualityListData.get(position).get("DEFINITION"), false);
                }

            });
            final String[] finalQualityStrings1 = qualityStrings;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // listView item 默认是关联画质item的
                    String currentQuality = null;
                    if (mPlayerView != null) {
                        if (definePosition > 4) {
                            if (qualityListData1.size() > 2) {
                                currentQuality = qualityListData1.get(qualityListData1.size() - 2).get("DEFINITION");
                            } else {
                                currentQuality = "自动";
                            }
                        } else {
                            String title = finalQualityStrings1[definePosition];
                            currentQuality = title;
                        }
                    }
                    if (!TextUtils.isEmpty(currentQuality)) {
                        Map<String, String> data = new HashMap<>();
                        data.put("DEFINITION", currentQuality);
                        int position = qualityListData.indexOf(data);
                        if (position >= 0) {
                            View view = listView.getChildAt(position);
                            TextView textView = (TextView) view.findViewById(R.id.onlytextview);
                            if (themeColor.startsWith("#") && themeColor.length() == 7){
                                textView.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                            }else {
                                textView.setTextColor(getResources().getColor(R.color.theme_color));
                            }
                        }
                    }
                }
            });

            int menu_status_bar_height = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
            if (isFullScreen()) {
                menu_definition_window = new PopupWindow(view, menu_status_bar_height, LayoutParams.MATCH_PARENT);
                menu_definition_window.setClippingEnabled(false);
                menu_definition_window.setOutsideTouchable(true);

                menu_definition_window.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
                menu_definition_window.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window.showAtLocation(
                        LayoutInflater.from(getActivity()).inflate(
                                R.layout.listview_menu, null),
                        Gravity.TOP | Gravity.END, 0, 0);
            } else {
                menu_definition_window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                        menu_status_bar_height);
                menu_definition_window.setClippingEnabled(false);
                menu_definition_window.setOutsideTouchable(true);
                menu_definition_window.setAnimationStyle(R.style.DialogShowStyle);
                menu_definition_window.setBackgroundDrawable(new BitmapDrawable());
                menu_definition_window.showAtLocation(LayoutInflater.
                        from(getActivity())
                        .inflate(R.layout.listview_menu, null), Gravity.BOTTOM, 0, 0);
            }
            menu_definition_window.setFocusable(true);
            isShowDefinition_new = true;
            // 退出
            menu_definition_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowDefinition_new = false;
                }
            });
        }
    }

    private void initDefinatinos(String[] qualityStrings, List<Map<String, String>> data, String definite) {
        if (null != qualityStrings && qualityStrings.length >= 2) {
            for (int i = 0, count = qualityStrings.length; i < count; i++) {
                Map<String, String> map = new HashMap<>();
                String resultDefinition = matchResultJson(listResult, qualityStrings[i]);
                map.put(definite, resultDefinition);
                if (!TextUtils.isEmpty(resultDefinition) && (!data.contains(map))) {
                    data.add(map);
                }
                listResult.add(resultDefinition);
                if (TextUtils.equals(qualityStrings[i], "原画")) {
                    containBase = true;
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put(definite, "自动");
        data.add(map);
        baseBelongHD = false;
    }

    private String matchResultJson(List<String> listResult, String lvl) {
        if (TextUtils.equals("240P", lvl) || TextUtils.equals("144P", lvl) || TextUtils.equals("音频", lvl)) {
            return "流畅";
        } else if (TextUtils.equals("480P", lvl) || TextUtils.equals("360P", lvl)) {
            return "高清";
        } else if (TextUtils.equals("720P", lvl)) {
            return "超清";
        } else if (TextUtils.equals("原画", lvl)) {
            return "原画";
        } else {
            return null;
        }
    }


    private String matchResult(List<String> listResult, String lvl) {
        if (TextUtils.equals("240P", lvl) || TextUtils.equals("144P", lvl)) {
            return "流畅";
        } else if (TextUtils.equals("480P", lvl) || TextUtils.equals("360P", lvl) || !listResult.contains("超清") && containBase && !TextUtils.equals("原画", lvl)) {
            return "高清";
        } else if (TextUtils.equals("720P", lvl) || containBase && TextUtils.equals("原画", lvl)) {
            return "超清";
        } else {
            return null;
        }
    }

    private String matchResult_ali(List<String> listResult, String lvl) {
        if (TextUtils.equals("流畅", lvl) || TextUtils.equals("流畅", lvl)) {
            return "流畅";
        } else if (TextUtils.equals("高清", lvl) || TextUtils.equals("高清", lvl) || !listResult.contains("超清") && containBase && !TextUtils.equals("原画", lvl)) {
            return "高清";
        } else if (TextUtils.equals("超清", lvl) || containBase_Ali && TextUtils.equals("超清", lvl)) {
            return "超清";
        } else if (TextUtils.equals("自动", lvl)) {
            return "自动";
        } else {
            return null;
        }
    }

    // 发送弹幕内容
    public void setDanmuDisplay(boolean isDisplay, String content, String from) {

        if (isDisplay) {
            addDanmuContent(content);
        } else if (!TextUtils.isEmpty(from)) {
            addDanmuContent("***");

        }
    }

    private void addDanmuContent(String content) {
        int times = mPlayerView.getCurrentPosition() / 1000;
        addBarrage(content, true, (times + 1));
        etBarrageRelease.setText("");
        if (danmakuView != null) {
            danmakuView.start(mPlayerView.getCurrentPosition());
        }
        if (4 == mPlayerState) {
            // 暂停状态时延迟发送消息 8
            mHandler.sendEmptyMessageDelayed(8, 100);
        }
    }

}
