/*
 * Shows a video's sections as a list, highlights the one playing and lets the user pick a section.
 * Once a second a posted Runnable reads the playback position from the static player class chosen
 * by the BaseConstants.isCache and ThreeVideoConfig.SmThreeVideo flags. It finds the section last
 * reached and stores it in that class's static currentSectionModel, which the adapter reads to
 * draw the highlight. A tap sets the same field and sends the section to that class's static
 * handler. Layout and adapter exist only after the list constructor or setData has run, so setPop
 * and setScrollTo need one of those first.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.ThreeVideoConfig;
import com.whatyplugin.base.adaper.BaseAdapterHelper;
import com.whatyplugin.base.adaper.QuickAdapter;
import com.whatyplugin.base.model.MCXmlSectionModel;

import java.util.ArrayList;
import java.util.List;

public class ChapterDirView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = "ChapterDirView";
    /**
     * 显示数据的列表
     */
    private ListView listView;
    /**
     * 返回的按钮
     */
    private ImageView back;
    /**
     * 列表关联的适配器
     */
    private QuickAdapter adapter;
    /**
     * 需要显示的数据
     */
    private List<MCXmlSectionModel> list = new ArrayList<MCXmlSectionModel>();

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Theme color read from shared preferences in initAdapter. It tints the highlighted row only
     * when it is "#" followed by six characters; null or any other form falls back to the bundled
     * style.
     */
    private String themeColor;
    /**
     * 布局加载器
     */
    private LayoutInflater inflater;
    /**
     * 该View的根View
     */
    public View mRootView;
    /**
     * 标题布局
     */
    private RelativeLayout chapter_title_layout;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds the
     * view. The one-second sync runnable runs there and touches the list and adapter directly.
     */
    private Handler mhandle = new Handler();
    /**
     * 每秒根据播放进度同步当前节点
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Picks the player to read from. With SmThreeVideo off, the fragment's screen is used
            // whatever isCache says; with it on, isCache chooses between the cached and the plain
            // view class. The same mapping is used in convert and onItemClick, so the highlight
            // and the tap go to the player whose position is read here.
            int currentPosition = 0;
            if (BaseConstants.isCache) {
                if (ThreeVideoConfig.SmThreeVideo) {
                    currentPosition = ThreeVideoBaseViewCache.fm_video_screen.getVideoView().getCurrentPosition();
                } else {
                    currentPosition = ThreeVideoBaseFragment.fm_video_screen.getVideoView().getCurrentPosition();
                }

            } else {
                if (ThreeVideoConfig.SmThreeVideo) {
                    currentPosition = ThreeVideoBaseView.fm_video_screen.getVideoView().getCurrentPosition();
                } else {
                    currentPosition = ThreeVideoBaseFragment.fm_video_screen.getVideoView().getCurrentPosition();
                }

            }
            // Scans the list in order, skipping sections whose parent id differs from the current
            // model's parent, and keeps the last one whose time has been reached. This needs the
            // sections of one parent sorted by time. Example: times 0, 60000 and 120000 with
            // position 90000 keep index 0, then index 1, and stop at index 2, so refreshModel is
            // index 1 and dirIndex becomes 1.
            MCXmlSectionModel refreshModel = null;
            int size = list.size();
            try {
                for (int i = 0; i < size; i++) {
                    if (BaseConstants.isCache) {
                        if (ThreeVideoConfig.SmThreeVideo) {
                            if (!list.get(i).getParentModel().getId().equals(ThreeVideoBaseViewCache.currentModel.getParentModel().getId())) {
                                continue;
                            }
                        } else {
                            if (!list.get(i).getParentModel().getId().equals(ThreeVideoBaseFragment.currentModel.getParentModel().getId())) {
                                continue;
                            }
                        }

                        if (list.get(i).getTime() > currentPosition) {
                            break;
                        }
                        refreshModel = list.get(i);
                        dirIndex = i;
                    } else {
                        if (ThreeVideoConfig.SmThreeVideo) {
                            if (!list.get(i).getParentModel().getId().equals(ThreeVideoBaseView.currentModel.getParentModel().getId())) {
                                continue;
                            }
                        } else {
                            if (!list.get(i).getParentModel().getId().equals(ThreeVideoBaseFragment.currentModel.getParentModel().getId())) {
                                continue;
                            }
                        }
                        if (list.get(i).getTime() > currentPosition) {
                            break;
                        }
                        refreshModel = list.get(i);
                        dirIndex = i;
                    }
                }


            } catch (Exception e) {
                // An exception in the scan, such as a null parent model or id, ends it early; any
                // section found before it is still used below.
                e.printStackTrace();
            }

            // Only a change of section scrolls and redraws the list, so a steady position costs
            // nothing each second. The comparison is by reference, not by elementId.
            if (BaseConstants.isCache) {
                if (refreshModel != null && (ThreeVideoConfig.SmThreeVideo ? ThreeVideoBaseViewCache.currentSectionModel != refreshModel : ThreeVideoBaseFragment.currentSectionModel != refreshModel)) {
                    if (ThreeVideoConfig.SmThreeVideo) {
                        ThreeVideoBaseViewCache.currentSectionModel = refreshModel;
                    } else {
                        ThreeVideoBaseFragment.currentSectionModel = refreshModel;
                    }
                    setScrollTo();
                    adapter.notifyDataSetChanged();
                }

            } else {
                if (refreshModel != null && (ThreeVideoConfig.SmThreeVideo ? ThreeVideoBaseView.currentSectionModel != refreshModel : ThreeVideoBaseFragment.currentSectionModel != refreshModel)) {
                    if (ThreeVideoConfig.SmThreeVideo) {
                        ThreeVideoBaseView.currentSectionModel = refreshModel;
                    } else {
                        ThreeVideoBaseFragment.currentSectionModel = refreshModel;
                    }
                    setScrollTo();
                    adapter.notifyDataSetChanged();
                }

            }

            // Reschedules itself one second later while isPause is false. The removeCallbacks in
            // stopPushStreamTime is what ends the loop when the view leaves the window.
            if (!isPause) {
                mhandle.postDelayed(this, 1000);
            }
        }
    };
    /**
     * 该窗口的PopWindow
     */
    private PopupWindow pop;
    /**
     * 是否暂停
     */
    private boolean isPause = false;
    /**
     * 当前节点下标
     */
    private int dirIndex = 0;

    /**
     * The layout-inflation constructors only store the context; they neither inflate the layout
     * nor create the adapter, so setData has to run before the list is used.
     */
    public ChapterDirView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ChapterDirView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ChapterDirView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Builds the layout with the given list at once and posts the first sync. Attaching to a
     * window posts the runnable again in onAttachedToWindow.
     */
    public ChapterDirView(Context context, List<MCXmlSectionModel> lists) {
        super(context);
        this.list = lists;
        this.mContext = context;
        initAdapter();
        setPushStreamTime();
    }

    /**
     * 载入数据
     *
     * @param lists
     */
    public void setData(List<MCXmlSectionModel> lists) {
        // On the first call no adapter exists yet, so initAdapter inflates the layout; later calls
        // only replace the adapter's contents. The new list reference is kept, so the sync
        // runnable scans it from its next tick.
        this.list = lists;
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
            return;
        }
        initAdapter();
    }

    /**
     * 初始化布局与适配器
     */
    private void initAdapter() {
        inflater = LayoutInflater.from(mContext);
        themeColor = SharedPreferencesUtil.getStringData(mContext, "THEMECOLOR", null);
        // Inflated without a parent and attached by addView below, so the root gets addView's
        // default layout parameters.
        mRootView = inflater.inflate(R.layout.mo_wtythreevideokit_chapter_dir_layout, null);
        chapter_title_layout = (RelativeLayout) mRootView.findViewById(R.id.chapter_title_layout);
        back = (ImageView) mRootView.findViewById(R.id.back);
        back.setOnClickListener(this);
        listView = (ListView) mRootView.findViewById(R.id.section_list);
        // Every row is drawn against the shared current section, so each notifyDataSetChanged
        // re-evaluates which row is highlighted.
        adapter = new QuickAdapter<MCXmlSectionModel>(mContext, R.layout.sfp_item_layout) {
            @Override
            protected void convert(BaseAdapterHelper helper, MCXmlSectionModel item) {
                TextView textView = helper.getView(R.id.tv_node_name);
                ImageView imageview = helper.getView(R.id.iv_node_image);
                textView.setText(item.getTitle());
                MCXmlSectionModel current = ThreeVideoConfig.SmThreeVideo ? (BaseConstants.isCache ? ThreeVideoBaseViewCache.currentSectionModel : ThreeVideoBaseView.currentSectionModel) : ThreeVideoBaseFragment.currentSectionModel;
                // Rows match by elementId, so a different object for the same section is still
                // highlighted, unlike the reference check in the sync runnable.
                if (current != null && current.elementId.equals(item.elementId)) {
                    // A theme color of "#" plus six characters tints the current-node icon and the
                    // title. Null or any other value uses the bundled current style.
                    if (themeColor != null && themeColor.startsWith("#") && themeColor.length() == 7) {
                        Drawable drawableResource = BaseTools.getInstance().getAlphaBitmap(mContext, R.drawable.sfp_node_current, themeColor);
                        imageview.setImageDrawable(drawableResource);
                        textView.setTextColor(BaseTools.getInstance().getColorResource(themeColor));
                    } else {
                        helper.setImageResource(R.id.iv_node_image, R.drawable.sfp_node_current);
                        textView.setTextAppearance(mContext, R.style.sfp_item_current_name);
                        // Set after setTextAppearance so this 15sp size wins over any size the
                        // style carries.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    }
                } else {
                    // The ListView recycles rows, so a row not holding the current section is
                    // reset to the normal icon and style here. Otherwise it could keep an earlier
                    // highlight.
                    helper.setImageResource(R.id.iv_node_image, R.drawable.sfp_node_normal);
                    textView.setTextAppearance(mContext, R.style.sfp_item_name);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.clear();
        adapter.addAll(list);
        addView(mRootView);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Back only closes the popup given through setPop. With no popup set, the tap does
        // nothing.
        int id = v.getId();
        if (id == R.id.back) {
            if (pop != null) {
                pop.setFocusable(false);
                pop.dismiss();

            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Updates the shared current section before redrawing, so the tapped row is highlighted at
        // once instead of at the next sync tick.
        MCXmlSectionModel model = (MCXmlSectionModel) adapter.getItem(position);
        dirIndex = position;
        if (ThreeVideoConfig.SmThreeVideo) {
            if (BaseConstants.isCache) {
                ThreeVideoBaseViewCache.currentSectionModel = model;
            } else {
                ThreeVideoBaseView.currentSectionModel = model;
            }
        } else {
            ThreeVideoBaseFragment.currentSectionModel = model;
        }
        adapter.notifyDataSetChanged();
        // Message what 1 carries the tapped section under the key "info" as a Serializable. It
        // goes to the static handler of the same player class chosen for the highlight.
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", model);
        message.setData(bundle);

        if (ThreeVideoConfig.SmThreeVideo) {
            if (BaseConstants.isCache) {
                ThreeVideoBaseViewCache.mHandler.sendMessage(message);
            } else {
                ThreeVideoBaseView.mHandler.sendMessage(message);
            }
        } else {
            ThreeVideoBaseFragment.mHandler.sendMessage(message);
        }
        // Closes the popup after a pick when the view is shown in one.
        if(pop!=null){
            pop.dismiss();
        }
    }

    /**
     * 保持播放的时候 列表与播放节点一致
     */
    public void setScrollTo() {
        // Works from dirIndex, which the last sync scan or tap set.
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();

        // A row above or below the visible range is brought into view by smoothScrollToPosition. A
        // visible row is scrolled to the top edge by its current offset. Example: first visible 3,
        // dirIndex 5, child 2 with top 240 px gives smoothScrollBy(0, 240).
        if (dirIndex < first) {
            listView.smoothScrollToPosition(dirIndex);
        } else if (dirIndex <= last) {
            int index = dirIndex - first;
            // Guards getChildAt, which only covers the children currently laid out.
            if (index >= 0 && index < listView.getChildCount()) {
                View child = listView.getChildAt(index);
                int top = child.getTop();
                listView.smoothScrollBy(0, top);
            }

        } else {
            listView.smoothScrollToPosition(dirIndex);
        }
    }

    public void setPop(PopupWindow pop, boolean hasBack) {
        this.pop = pop;
        // Shows the title bar with its back button only when hasBack is true, and hides it with
        // GONE otherwise. Visibility changes only when it differs. chapter_title_layout is null
        // until initAdapter has run.
        if (chapter_title_layout.getVisibility() != View.VISIBLE && hasBack) {
            chapter_title_layout.setVisibility(View.VISIBLE);
        } else if (chapter_title_layout.getVisibility() == View.VISIBLE && !hasBack) {
            chapter_title_layout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the sync on every attach, in addition to the post made by the list constructor.
        // On detach, removeCallbacks drops every pending post of the runnable.
        setPushStreamTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPushStreamTime();
    }

    /**
     * 开启定时同步当前节点
     */
    private void setPushStreamTime() {
        // 使用Handler开启定时循环
        mhandle.postDelayed(runnable, 1000);
    }

    /**
     * 停止定时同步
     */
    private void stopPushStreamTime() {
        mhandle.removeCallbacks(runnable);
    }

    /**
     * 格式化毫秒
     *
     * @param time
     * @return
     */
    public static String getFormatHMS(long time) {
        // Drops the milliseconds, then splits the whole seconds; hours do not wrap at 24. Example:
        // 3725000 ms is 3725 s, giving 01:02:05, and 90000000 ms gives 25:00:00.
        time /= 1000;
        int second, hour, minute;

        second = (int) (time % 60);
        minute = (int) (time / 60 % 60);
        hour = (int) (time / 3600);
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
