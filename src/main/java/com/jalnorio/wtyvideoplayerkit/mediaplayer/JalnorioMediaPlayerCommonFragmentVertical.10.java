package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.common.Constant;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.RecyclerAdapter;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements
        OrientationHelper.OnOrientationChangeListener, View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    static MCXmlSectionModel mcXmlSectionModel;
    public String[] doubleSpeed;//播放倍速
    private boolean canVisibilityTvFold;//是否可以显示折叠
    private boolean tvChapterVisibilityTvFold;//小节名称是否可以显示折叠
    private RecyclerAdapter adapter;
    private ListView listView;
    private PopupWindow menu_definition_window;
    private String themeColor;//主题色
    static Map<String, String> defition = new HashMap<String, String>();
    private MessageHandler mHandler;
    public SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    static String[] qingxidu;
    private FrameLayout light_frame;
    private FrameLayout vol_frame;
    private ProgressBar light_pb;
    private ProgressBar vol_pb;
    private AudioManager mAudioManager;
    private int mMaxVolume;//最大播放音量
    private int current_volume = -1;//当前音量
    private float current_brightness = -1;//当前亮度
    private float volume_changed = 0; // 音量变化量
    private TextView tvFold;
    private SpannableFoldTextView tvName;
    private SpannableFoldTextView tvChapter;
    private boolean isFullScreen;
    private boolean mIsBig;
    private JalnorioMediaPlayerView mPlayerView;
    private TextView mTvRatio;
    private TextView mTvRatioFull;
    private TextView mTvResolution;
    private TextView mTvResolutionFull;


    public void setDoubleSpeed(String[] doubleSpeed) {
        this.doubleSpeed = doubleSpeed;
    }

    public void changeVolumeSlide(float percent) {
        current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volume_changed += percent * mMaxVolume;
        int index = (int) ((volume_changed + current_volume) * 100 / mMaxVolume);
        if (index > 100) {
            index = 100;
        } else if (index < 0) {
            index = 0;
        }
        if (Math.abs(volume_changed) > 1) {
            int mVol = (int) (volume_changed) + current_volume;
            vol_frame.setVisibility(View.VISIBLE);
            vol_pb.setVisibility(View.VISIBLE);
            if (mVol > mMaxVolume) {
                vol_pb.setProgress(100);
                mVol = mMaxVolume;
            } else if (mVol < 0) {
                vol_pb.setProgress(1);
                mVol = 0;
            } else {
                vol_pb.setProgress(index);
            }
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVol, 0);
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
        int index = (int) (lp.screenBrightness * 100);
        light_frame.setVisibility(View.VISIBLE);
        light_pb.setVisibility(View.VISIBLE);
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
            light_pb.setProgress(100);
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
            light_pb.setProgress(1);
        } else {
            light_pb.setMax(100);
            light_pb.setProgress(index);
        }

        activity.getWindow().setAttributes(lp);
    }

    public void hideAutoImage() {
        light_frame.setVisibility(View.INVISIBLE);
        light_pb.setVisibility(View.INVISIBLE);
        vol_frame.setVisibility(View.INVISIBLE);
        vol_pb.setVisibility(View.INVISIBLE);
    }


    private int length;
    boolean isShowDefinition;
    boolean containBase;
    boolean baseBelongHD;
    List<String> listResult; // 各清晰度的匹配结果列表.

    private void setPlayBackRate(double playBackRate, String name) {
        if (mPlayerView != null) {
            mPlayerView.setPlayBackRate(playBackRate);
            setSpeedText(name);
            if (getBindVideo() != null) {
                if (getBindVideo().getVideoView() != null) {
                    getBindVideo().getVideoView().setPlayBackRate(playBackRate);
                    getBindVideo().setSpeedText(name);
                }
            }
        }
    }

    /**
     * 修改分辨率.
     *
     * @param currentSelect 要切换的分辨率列表中的索引.
     * @param name          切换到的分辨率的名称.
     */
    private void setmQuality(int currentSelect, String name) {
        if (mPlayerView != null) {
            mPlayerView.setCurrentQuality(currentSelect, true);
            setResolutionText(name);

            showMediaController();
            if (getBindVideo() != null) {
                if (getBindVideo().getVideoView() != null) {
                    getBindVideo().getVideoView().setCurrentQuality(currentSelect, true);
                    getBindVideo().setResolutionText(name);
                }
            }
        }
    }

    /**
     * 修改阿里云视频分辨率.
     *
     * @param currentSelect 要切换的分辨率列表中的索引.
     * @param name          切换到的分辨率的名称.
     */
    private void setmQuality_ali(int currentSelect, String name, boolean bIsAuto) {
        Constant.ZoomOp = false;
        if (!smThreeVideoPlayViewVertical.isLessonFullScreen) {
            if (mPlayerView != null) {
                if (smThreeVideoPlayViewVertical.getSFPType().equals("1")) {

                    if (name.equals("高清")) {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getSD(), 1);
                    } else if (name.equals("超清")) {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getHD(), 1);
                    } else {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getLD(), 1);
                    }
                    if (getBindVideo() != null) {
                        if (getBindVideo().getVideoView() != null) {
                            if (name.equals("高清")) {
                                mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getSD(), 1);
                            } else if (name.equals("超清")) {
                                mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getHD(), 1);
                            } else {
                                mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getLD(), 1);
                            }
                            getBindVideo().setResolutionText(name);
                        }
                    }
                } else {
                    mPlayerView.setCurrentQuality(currentSelect, true);
                    if (getBindVideo() != null) {
                        if (getBindVideo().getVideoView() != null) {
                            getBindVideo().getVideoView().setCurrentQuality(currentSelect, true);
                            getBindVideo().setResolutionText(name);
                        }
                    }
                }

            }
        } else {
            if (mPlayerView != null) {
                if (smThreeVideoPlayViewVertical.getSFPType().equals("1")) {
                    if (name.equals("高清")) {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getSD(), 1);
                    } else if (name.equals("超清")) {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getHD(), 1);
                    } else {
                        mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getScreenM3U8Info().getLD(), 1);
                    }
                    if (getBindVideo() != null) {
                        if (getBindVideo().getVideoView() != null) {

                            if (name.equals("高清")) {
                                mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getSD(), 1);
                            } else if (name.equals("超清")) {
                                mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getHD(), 1);
                            } else {
                                mPlayerView.setAliCurrentQuality(mcXmlSectionModel.getVideoM3U8Info().getLD(), 1);
                            }
                            getBindVideo().setResolutionText(name);
                        }
                    }
                } else {
                    mPlayerView.setCurrentQuality(currentSelect, true);
                    if (getBindVideo() != null) {
                        if (getBindVideo().getVideoView() != null) {
                            getBindVideo().getVideoView().setCurrentQuality(currentSelect, true);
                            getBindVideo().setResolutionText(name);
                        }
                    }
                }
            }
        }

        if (name.equals("自动")) {
            if (mPlayerView != null) {
                if (getBindVideo().mPlayerView != null) {
                    showMediaController();
                }
            }
        }

        if (bIsAuto == false) {
            setResolutionText(name);
        }
    }

    /**
     * 设置分辨率文本
     *
     * @param name 分辨率文本
     */
    public void setResolutionText(String name) {
        if (mTvResolution != null) {
            mTvResolution.setText(name);
        }
        if (mTvResolutionFull != null) {
            mTvResolutionFull.setText(name);
        }
    }

    /**
     * 设置播放倍率文本
     *
     * @param text 文本
     */
    public void setSpeedText(String text) {
        if (mTvRatio != null) {
            mTvRatio.setText(text);
        }
        if (mTvRatioFull != null) {
            mTvRatioFull.setText(text);
        }
    }

    public void setXmlSectionModel(MCXmlSectionModel xmlSectionModel) {
        mcXmlSectionModel = xmlSectionModel;

        if (tvName != null) {
            if (BaseConstants.isVerticalFull) {
                //横屏子集名称
                getBindVideo().tvName.setText(mcXmlSectionModel.getSectionTitle());
                getBindVideo().tvChapter.setText(mcXmlSectionModel.getChapterTitle());
            }


        }
        if (!smThreeVideoPlayViewVertical.getSFPType().equals("1")) {
            return;
        }
        MCXmlSectionModel.VideoM3U8Info info = mcXmlSectionModel.getVideoM3U8Info();
        if (info == null) {
            return;
        }
        if (null != info.getHD()) {
            defition.put("超清", info.getHD());
        }
        if (null != info.getSD()) {
            defition.put("高清", info.getSD());
        }
        if (null != info.getLD()) {
            defition.put("标清", info.getLD());

        }
        if (defition.size() == 1) {
            if (null != info.getLD()) {
                qingxidu = new String[]{"标清", "自动"};
            } else if (null != info.getHD()) {
                qingxidu = new String[]{"超清", "自动"};
            } else if (null != info.getSD()) {
                qingxidu = new String[]{"高清", "自动"};
            }

        }
        if (defition.size() == 2) {
            if (null != info.getLD() && null != info.getHD()) {
                qingxidu = new String[]{"超清", "流畅", "自动"};
            } else if (null != info.getLD() && null != info.getSD()) {
                qingxidu = new String[]{"高清", "流畅", "自动"};
            } else if (null != info.getHD() && null != info.getSD()) {
                qingxidu = new String[]{"超清", "高清", "自动"};
            }
        }
        if (defition.size() == 3) {
            qingxidu = new String[]{"超清", "高清", "流畅", "自动"};
        }


    }

    /**
     * 设置视频标题
     */
    public void setTvName() {
        if (getBindVideo() == null) {
            return;
        }
        if (!mIsBig) {
            return;
        }
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams bottomParams = getBindVideo().rlFsBottomControl.getLayoutParams();
        bottomParams.width = screenWidth;
        getBindVideo().rlFsBottomControl.setLayoutParams(bottomParams);

        ViewGroup.LayoutParams layoutParams = getBindVideo().tvName.getLayoutParams();
        layoutParams.width = screenWidth;
        getBindVideo().tvName.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = getBindVideo().tvChapter.getLayoutParams();
        layoutParams1.width = screenWidth;
        getBindVideo().tvChapter.setLayoutParams(layoutParams1);
        if (canVisibilityTvFold || getBindVideo().canVisibilityTvFold || tvChapterVisibilityTvFold || getBindVideo().tvChapterVisibilityTvFold) {
            if (!isFullScreen() && BaseConstants.isVerticalFull) {
                tvFold.setVisibility(View.VISIBLE);
                getBindVideo().tvFold.setVisibility(View.VISIBLE);
            }

        }


        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(6, 500);
        }
    }

    /**
     * 显示选择清晰度弹出气泡.
     */
    public void choiceDefinitionPopWindow() {
        //是否显示清晰度
        if (isShowDefinition == false) {
            final List<Map<String, String>> listData = new ArrayList<>();
            listResult.clear();

            View convertView = View.inflate(getActivity(), R.layout.listview_menu, null);
            String[] limitData = null;
            if (mPlayerView != null) {
                limitData = mPlayerView.getQualityLevels();
            }
            if (limitData != null && limitData.length >= 2) {
                for (int i = 0; i < limitData.length; i++) {
                    Map<String, String> map = new HashMap<>();
                    String match = matchResult(listResult, limitData[i]);
                    map.put("DEFINITION", match);
                    if (!TextUtils.isEmpty(match) && !listData.contains(map)) {
                        listData.add(map);
                    }
                    listResult.add(match);
                    if (TextUtils.equals(limitData[i], "原画")) {
                        containBase = true;
                    }
                }
            }
            if (!listResult.contains("高清") && containBase) {
                Map<String, String> map = new HashMap<>();
                map.put("DEFINITION", "高清");
                listData.add(map);
                baseBelongHD = true;
            }

            //如果高清的链接等于了原画，那么不再添加超清.
            else if (listResult.contains("高清") && !listResult.contains("超清") && containBase && !baseBelongHD) {
                //如果原画属于标清，那么自动添加超清.
                Map<String, String> map = new HashMap<>();
                map.put("DEFINITION", "超清");
                listData.add(map);
                baseBelongHD = false;
            }

            SimpleAdapter adapter = new SimpleAdapter(getActivity(), listData, R.layout.item_text_view, new String[]{
                    "DEFINITION"}, new int[]{R.id.onlytextview});

            listView = (ListView) convertView.findViewById(R.id.list_menu);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView textView = (TextView) view.findViewById(R.id.onlytextview);
                    if (themeColor.startsWith("#") && themeColor.length() == 7) {
                        textView.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.theme_color));
                    }
                    menu_definition_window.dismiss();
                    setmQuality(matchResult1(listResult, listData.get(position).get("DEFINITION"), mPlayerView.getQualityLevels()), listData.get(position).get("DEFINITION"));
                }
            });

            listView.post(new Runnable() {
                @Override
                public void run() {
                    String match = null;
                    if (mPlayerView != null) {
                        String[] limitData = mPlayerView.getQualityLevels();
                        int currentQuality = mPlayerView.getCurrentQuality();
                        match = matchResult(listResult, limitData[currentQuality]);
                    }
                    if (!TextUtils.isEmpty(match)) {

                        Map<String, String> defitionMap = new HashMap<>();
                        defitionMap.put("DEFINITION", match);
                        int viewIndex = listData.indexOf(defitionMap);

                        View childAt = listView.getChildAt(viewIndex);
                        TextView select = (TextView) childAt.findViewById(R.id.onlytextview);

                        if (themeColor.startsWith("#") && themeColor.length() == 7) {
                            select.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                        } else {
                            select.setTextColor(getResources().getColor(R.color.theme_color));
                        }


                    }
                }
            });

            int player_width = getActivity().getResources().getDimensionPixelSize(R.dimen.player_300_dp);
            menu_definition_window = new PopupWindow(convertView, player_width, ViewGroup.LayoutParams.MATCH_PARENT);
            menu_definition_window.setClippingEnabled(false);
            menu_definition_window.setOutsideTouchable(true);
            menu_definition_window.setAnimationStyle(R.style.dialog_anim_from_right_to_left);
            menu_definition_window.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
            menu_definition_window.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.listview_menu, null), Gravity.END | Gravity.TOP, 0, 0);
            menu_definition_window.setFocusable(true);

            isShowDefinition=true;
            menu_definition_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowDefinition = false;

                }
            });

        }
    }

}
