package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.ProgressBarView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.RecyclerAdapter;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.whatyplugin.base.utils.DensityUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements OrientationHelper.OnOrientationChangeListener, View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    public static boolean isShowSpeedVertical = false;

    private RecyclerAdapter adapter;
    private PopupWindow menu_window;
    public String[] doubleSpeed;
    private ListView speed_list_view;
    boolean isShowSpeed;
    private int length;
    private RelativeLayout rlPlayNext;
    private ImageView ivPlayNext;
    private ProgressBarView progressBarView;
    private FrameLayout flPlayNext;
    private TextView tvNext;
    private RelativeLayout rlCompletion;

    private ImageView ivFullReplay;
    private ImageView ivFullPrev;
    private TextView tvFullNext;
    private TextView tvFullPrev;
    private TextView tvFullReplay;
    private boolean mIsBig;
    private RelativeLayout mRlSeekRelative;
    private String themeColor;//主题色

    /**
     * 自动匹配清晰度
     */
    private int matchResult1(List<String> list, String def, String[] strs) {
        String str = null;
        int result = 0;
        if (TextUtils.equals("流畅", def)) {
            if (Arrays.asList(strs).contains("240P")) {
                str = "240P";
            } else if (Arrays.asList(strs).contains("144P")) {
                str = "144P";
            } else {
                str = null;
            }
        } else if (TextUtils.equals("高清", def)) {
            if (list.contains("超清") || !containBase) {//有超清
                if (Arrays.asList(strs).contains("480P")) {
                    str = "480P";
                } else if (Arrays.asList(strs).contains("360P")) {
                    str = "360P";
                } else {
                    str = null;
                }
            } else {
                str = "原画";
            }
        } else if (TextUtils.equals("超清", def)) {
            if (containBase_Ali) {
                str = "原画";
            } else if (Arrays.asList(strs).contains("720P")) {
                str = "720P";
            } else {
                str = null;
            }
        }
        for (int i = 0; i < strs.length; i++) {
            if (TextUtils.equals(str, strs[i])) {
                result = i;
            }
        }
        return result;

    }

    private int matchResult1_ali(List<String> list, String def, String[] strs) {
        String str = null;
        int result = 0;
        if (TextUtils.equals("流畅", def)) {
            if (Arrays.asList(strs).contains("流畅")) {
                str = "流畅";
            } else if (Arrays.asList(strs).contains("流畅")) {
                str = "流畅";
            } else {
                str = null;
            }
        } else if (TextUtils.equals("高清", def)) {
            if (list.contains("超清") || !containBase) {//有超清
                if (Arrays.asList(strs).contains("高清")) {
                    str = "高清";
                } else if (Arrays.asList(strs).contains("高清")) {
                    str = "高清";
                } else {
                    str = null;
                }
            } else {
                str = "超清";
            }
        } else if (TextUtils.equals("超清", def)) {
            if (containBase_Ali || Arrays.asList(strs).contains("超清")) {
                str = "超清";
            } else {
                str = null;
            }
        }
        for (int i = 0; i < strs.length; i++) {
            if (TextUtils.equals(str, strs[i])) {
                result = i;
            }
        }
        return result;
    }

    boolean containBase;
    boolean containBase_Ali;

    int speedPosition;

    /**
     * 选择播放速度弹框
     */
    public void choicePlaySpeedPopwindow() {
        if (isShowSpeed) {
            return;
        }
        if (this.doubleSpeed == null || (this.doubleSpeed != null && this.doubleSpeed.length < 1)) {
            if(isShowSpeedVertical) {
                this.doubleSpeed = new String[]{"1.0", "1.25", "1.5", "2.0"};
            }else{
                this.doubleSpeed = new String[]{"1.0"};
            }
        }
        int length = this.doubleSpeed.length;
        final Double[] speeds = new Double[length];
        for (int i = 0; i < this.doubleSpeed.length; i++) {
            String speed = this.doubleSpeed[i];
            speeds[i] = Double.valueOf(speed);
        }
        final List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        View menu_view = View.inflate(getActivity(), R.layout.speed_list_menu, null);
        for (int i = 0; i < length; i++) {
            map = new HashMap<String, Object>();
            map.put("SPEED", speeds[i]);
            listData.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), listData, R.layout.item_speed_textview,
                new String[]{"SPEED"}, new int[]{R.id.onlytextview_speed});
        speed_list_view = (ListView) menu_view.findViewById(R.id.list_menu_speed);
        speed_list_view.setAdapter(adapter);
        speed_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                speedPosition = position;
                TextView onlytextview_speed = (TextView) view.findViewById(R.id.onlytextview_speed);
                TextView tv_x = (TextView) view.findViewById(R.id.tv_x);
                if (themeColor.startsWith("#") && themeColor.length() == 7) {
                    onlytextview_speed.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    tv_x.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                } else {
                    onlytextview_speed.setTextColor(getResources().getColor(R.color.theme_color));
                    tv_x.setTextColor(getResources().getColor(R.color.theme_color));
                }
                menu_window.dismiss();
                setPlayBackRate((Double) listData.get(position).get("SPEED"), listData.get(position).get("SPEED") + "X");
            }
        });
        speed_list_view.post(new Runnable() {
            @Override
            public void run() {
                double speed = speeds[speedPosition];
                Map<String, Object> map = new HashMap<>();
                map.put("SPEED", speed);
                int i = listData.indexOf(map);
                TextView onlytextview_speed = (TextView) speed_list_view.getChildAt(i).findViewById(R.id.onlytextview_speed);
                TextView tv_x = (TextView) speed_list_view.getChildAt(i).findViewById(R.id.tv_x);
                if (themeColor.startsWith("#") && themeColor.length() == 7) {
                    onlytextview_speed.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    tv_x.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                } else {
                    onlytextview_speed.setTextColor(getResources().getColor(R.color.theme_color));
                    tv_x.setTextColor(getResources().getColor(R.color.theme_color));
                }
            }
        });
        int width = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
        if (isFullScreen()) {
            menu_window = new PopupWindow(menu_view, width,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            menu_window.setClippingEnabled(false);
            menu_window.setOutsideTouchable(true);
            menu_window.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
            menu_window.setBackgroundDrawable(new BitmapDrawable());
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.speed_list_menu, null);
            menu_window.showAtLocation(rootView, Gravity.TOP | Gravity.END, 0, 0);
        } else {
            menu_window = new PopupWindow(menu_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    width);
            menu_window.setClippingEnabled(false);
            menu_window.setOutsideTouchable(true);
            menu_window.setAnimationStyle(R.style.DialogShowStyle);
            menu_window.setBackgroundDrawable(new BitmapDrawable());
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.speed_list_menu, null);
            menu_window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
        menu_window.setFocusable(true);
        isShowSpeed = true;
        menu_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowSpeed = false;
            }
        });
    }

    private boolean isFullScreen;


    /**
     * 播放完成进度条更新
     */
    private void setCompleteProgressUI() {
        if (!mIsBig) {
            return;
        }
        rlCompletion.setVisibility(View.VISIBLE);
        if (isFullScreen()) {
            //全屏
            rlPlayNext.setVisibility(View.GONE);
            //添加按钮
            ivFullReplay.setVisibility(View.VISIBLE);
            ivFullPrev.setVisibility(View.VISIBLE);
            tvFullNext.setVisibility(View.VISIBLE);
            tvFullPrev.setVisibility(View.VISIBLE);
            tvFullReplay.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams plPs = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            plPs.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 100), 0, 0, 0);
            flPlayNext.setLayoutParams(plPs);
            RelativeLayout.LayoutParams tpPs = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            tpPs.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 110), DensityUtil.dip2px(BaseConstants.mainActivity, 24), 0, 0);
            tvFullNext.setLayoutParams(tpPs);
            if (BaseConstants.viewPagerPosition >= (BaseConstants.viewPagerVideoSize - 1)) {
                flPlayNext.setVisibility(View.VISIBLE);
                flPlayNext.setOnClickListener(null);
                ivPlayNext.setImageResource(R.mipmap.verticalvideo_nonext);
                tvFullNext.setText("最后一节");
                tvFullNext.setTextColor(getResources().getColor(R.color.video_no_next));
            } else {
                flPlayNext.setVisibility(View.VISIBLE);
            }
        } else {
            if (!BaseConstants.isVerticalFull) {
                hideBindVideoView();
            }
            flPlayNext.setVisibility(View.VISIBLE);
            //播放完成页面显示
            rlPlayNext.setVisibility(View.VISIBLE);
            hideMediaController();
            ivFullReplay.setVisibility(View.GONE);
            ivFullPrev.setVisibility(View.GONE);
            tvFullNext.setVisibility(View.GONE);
            tvFullPrev.setVisibility(View.GONE);
            tvFullReplay.setVisibility(View.GONE);
            if (BaseConstants.viewPagerPosition < (BaseConstants.viewPagerVideoSize - 1)) {
                progressBarView.setVisibility(View.VISIBLE);
                tvNext.setText("即将播放下一节");
            } else {
                progressBarView.setVisibility(View.GONE);
                tvNext.setText("已看完最后一节");
            }
            RelativeLayout.LayoutParams nextLp = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            nextLp.setMargins(0, 0, 0, 0);
            flPlayNext.setLayoutParams(nextLp);
            RelativeLayout.LayoutParams tvNextLp = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            tvNextLp.setMargins(0, 0, 0, 0);
            tvFullNext.setLayoutParams(tvNextLp);
            if (BaseConstants.viewPagerPosition >= (BaseConstants.viewPagerVideoSize - 1)) {
                //无下一节 展示重播按钮
                progressBarView.setVisibility(View.GONE);
                ivPlayNext.setImageResource(R.mipmap.verticalvideo_last_replay);
                flPlayNext.setOnClickListener(this);
                FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
                parms.width = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                parms.height = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                ivPlayNext.setLayoutParams(parms);
            }
        }
    }


    private void initRlSeekRelativeLayout() {
        RelativeLayout.LayoutParams rsLp =
                (RelativeLayout.LayoutParams) mRlSeekRelative.getLayoutParams();
        if (isFullScreen()) {
            rsLp.bottomMargin = 0;
            mRlSeekRelative.setLayoutParams(rsLp);
        } else {
            if (BaseConstants.isVerticalFull) {
                rsLp.bottomMargin = 0;
                mRlSeekRelative.setLayoutParams(rsLp);
            } else {
                rsLp.bottomMargin = 20;
                mRlSeekRelative.setLayoutParams(rsLp);
            }
        }
    }
}
