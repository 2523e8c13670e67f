/*
 * Binds a list of MobileOS groups to header rows (OSViewHolder) and child rows (PhoneViewHolder).
 * Header looks are chosen from BaseConstants.chapterGroupOpenList, which the header holders update
 * on click. A child click records the selection in BaseConstants, recolors the row from the theme
 * color, and reports a position counted across all groups through CallBackPosition. Drawables are
 * loaded through BaseConstants.mainActivity, which must be set before binding.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.expandable.ExpandableRecyclerViewAdapter;
import com.jalnorio.wtyvideoplayerkit.expandable.listeners.OnGroupClickListener;
import com.jalnorio.wtyvideoplayerkit.expandable.models.ExpandableGroup;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends ExpandableRecyclerViewAdapter<OSViewHolder, PhoneViewHolder> {
    private static final String TAG = "RecyclerAdapter";

    private final Activity activity;
    /**
     * Each group holder this adapter creates is appended here; nothing in this class removes them.
     */
    private final List<OSViewHolder> osViewHolders;
    public CallBackPosition callBackPosition;
    /**
     * Scratch sum of child counts in the groups before the clicked one; reset to 0 after each use
     * so clicks do not add up.
     */
    private int clickPrevChildSize = 0;
    /**
     * 目前相应时间单位是毫秒
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = 0;

    public RecyclerAdapter(Activity activity, List<? extends ExpandableGroup> groups) {
        super(groups);
        this.activity = activity;
        osViewHolders = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public List<? extends ExpandableGroup> getGroups() {
        return super.getGroups();
    }

    @Override
    public OSViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.group_view_holder, parent, false);
        OSViewHolder holder = new OSViewHolder(view);
        osViewHolders.add(holder);
        return holder;
    }

    @Override
    public PhoneViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.child_view_holder, parent, false);
        return new PhoneViewHolder(view);
    }

    /**
     * Returns true when called less than MIN_CLICK_DELAY_TIME ms after the previous call; every
     * call, allowed or not, resets the timestamp, which is static and so shared by all adapters.
     * Example: a first call, then one 500 ms later, then one 1200 ms after the first give false,
     * true, true, since each gap is measured from the last call.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isAllowClick;
        if (time - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = time;
        return !isAllowClick;
    }

    @Override
    public void onBindChildViewHolder(final PhoneViewHolder holder, final int flatPosition, ExpandableGroup group, final int childIndex) {
        // The group must be a MobileOS, or this cast throws.
        final VerticalVideoItemModel verticalVideoItemModel = ((MobileOS) group).getItems().get(childIndex);


        // Keeps only the part before the first dot and writes it back into the model, e.g. "87.5"
        // becomes "87"; a later bind of the same item finds no dot and leaves it unchanged.
        if (!TextUtils.isEmpty(verticalVideoItemModel.getLearnPercent())) {
            verticalVideoItemModel.setLearnPercent(verticalVideoItemModel.getLearnPercent().split("\\.")[0]);
        }

        // The last child of a group gets the rounded-bottom white background; the others get the
        // alternate bottom background.
        if (childIndex == group.getItems().size() - 1) {
            holder.itemView.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.bg_item_white_half_bottom));
        } else {
            holder.itemView.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.bg_item__half_bottom_new));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped item in shared state; clickPosition still holds the previous
                // row when that row is refreshed, and is only set to this row afterwards.
                BaseConstants.isClickChapter = true;
                BaseConstants.currentItemId = verticalVideoItemModel.getItemId();
                if (BaseConstants.clickPosition != holder.getAdapterPosition()) {
                    RecyclerAdapter.this.notifyItemChanged(BaseConstants.clickPosition);
                }
                RecyclerAdapter.this.notifyDataSetChanged();
                BaseConstants.clickPosition = holder.getAdapterPosition();
                // Status 0 while userStatus is false shows the lock icon in place of the
                // study-status view.
                if (verticalVideoItemModel.getStatus() == 0 && !BaseConstants.userStatus) {
                    holder.iv_study_status.setVisibility(View.GONE);
                    holder.iv_buy_lock.setVisibility(View.VISIBLE);
                } else {

                    holder.iv_study_status.setVisibility(View.VISIBLE);
                    holder.iv_buy_lock.setVisibility(View.GONE);
                }
                String color = "#21C761";

                holder.iv_study_status.setImageAssetsFolder("images");
                // The theme string is used only when it is "#" plus six characters; otherwise the
                // default green stays.
                if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                    color = BaseConstants.THEMECOLOR_STRING;
                }
                holder.section_name.setTextColor(Color.parseColor(color));
                holder.section_time.setTextColor(Color.parseColor(color));
                // Prefixing two hex digits of alpha turns the six-digit RGB into an ARGB string,
                // e.g. "#21C761" becomes "#5021C761", so the time text ends up with a translucent
                // color that replaces the solid one set just above.
                String simpleColor = color.replace("#", "");
                holder.section_time.setTextColor(Color.parseColor("#50" + simpleColor));
                holder.tv_try_lesson.setTextColor(Color.parseColor("#70" + simpleColor));
                // The background is chosen by a case-sensitive substring test on the hex digits,
                // and the first match wins; with no match the label keeps its current background.
                if (simpleColor.contains("0e9")) {
                    holder.tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_0e90ec));
                } else if (simpleColor.contains("12a")) {
                    holder.tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_12a197));
                } else if (simpleColor.contains("21c")) {
                    holder.tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_21c716));
                } else if (simpleColor.contains("509")) {
                    holder.tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_509bfb));
                } else if (simpleColor.contains("bd1")) {
                    holder.tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_bd1a2d));
                } else if (simpleColor.contains("f01")) {
                    holder.tv_try_lesson.setBackground(BaseConstants.mainActivity.getResources().getDrawable(R.drawable.shape_tye_f01400));
                }
                holder.progressBarView.setVisibility(View.GONE);


                if (callBackPosition != null) {
                    // Reports a position counted across all groups: for a group at index g, the
                    // child counts of groups 0 to g-1 are added to childIndex. Example: with
                    // groups of 3 and 4 children, tapping child 1 of group 1 reports 3 + 1 = 4.
                    // This relies on the item's group position equalling its index in getGroups().
                    if (verticalVideoItemModel.getGroupPosition() == 0) {
                        callBackPosition.position(childIndex);
                        BaseConstants.clickPosition_chuangguan = childIndex;
                    } else {
                        for (int i = 0; i < verticalVideoItemModel.getGroupPosition(); i++) {
                            clickPrevChildSize = clickPrevChildSize + getGroups().get(i).getItems().size();
                        }
                        callBackPosition.position(childIndex + clickPrevChildSize);
                        BaseConstants.clickPosition_chuangguan = childIndex + clickPrevChildSize;
                        clickPrevChildSize = 0;

                    }

                }


            }
        });
        holder.onBind(holder, verticalVideoItemModel, group, childIndex);

    }

    @Override
    public void onBindGroupViewHolder(OSViewHolder holder, int flatPosition, ExpandableGroup group) {
        // With no open list, the header is neither styled nor given its title.
        if (BaseConstants.chapterGroupOpenList == null) {
            return;
        }
        boolean isOpen = false;
        // Any entry with this title counts, whatever its open flag; a listed title gets the
        // collapse() look and an unlisted one the expand() look.
        for (int i = 0; i < BaseConstants.chapterGroupOpenList.size(); i++) {
            if (BaseConstants.chapterGroupOpenList.get(i).getTitle().equals(group.getTitle())) {
                isOpen = true;
            }
        }
        if (isOpen) {
            holder.collapse();
        } else {
            holder.expand();
        }

        holder.setGroupName(group);
    }

    @Override
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        super.setOnGroupClickListener(onGroupClickListener);
    }

    public List<OSViewHolder> getOsViewHolders() {
        return osViewHolders;
    }

    public void setCallBackPosition(CallBackPosition callBackPosition) {
        this.callBackPosition = callBackPosition;
    }

    public interface CallBackPosition {
        void position(int position);
    }
}
