/*
 * Holds one group header row: a title view with a trailing icon and a header strip behind it.
 * expand() and collapse() only restyle the row. onClick updates the shared
 * BaseConstants.chapterGroupOpenList by title before handing the click to the base holder, and
 * RecyclerAdapter later reads that list to choose which of the two looks to apply. Every drawable
 * here is loaded through BaseConstants.mainActivity, so it must be set before any holder is built.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.constant.ChapterGroupModel;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.expandable.models.ExpandableGroup;
import com.jalnorio.wtyvideoplayerkit.expandable.viewholders.GroupViewHolder;

public class OSViewHolder extends GroupViewHolder {
    private final TextView osName;
    private final View view;

    public OSViewHolder(View itemView) {
        super(itemView);
        osName = itemView.findViewById(R.id.mobile_os);
        view = itemView.findViewById(R.id.view_header);
        Drawable drawable = BaseConstants.mainActivity.getResources().getDrawable(R.mipmap.collapse_section);

        // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is sized
        // to 70 by 70 pixels here and in each restyle.
        drawable.setBounds(0, 0, 70, 70);
        osName.setCompoundDrawables(null, null, drawable, null);
    }


    @Override
    public void expand() {
        view.setBackgroundResource(R.drawable.bg_item_white_half_top);
        osName.setBackgroundResource(R.drawable.bg_item_white_half_top);
        osName.setTextColor(Color.WHITE);

        Drawable drawable = BaseConstants.mainActivity.getResources().getDrawable(R.mipmap.collapse_section);
        drawable.setBounds(0, 0, 70, 70);
        osName.setCompoundDrawables(null, null, drawable, null);

    }

    @Override
    public void collapse() {
        view.setBackgroundResource(R.color.popwindowchapter);
        osName.setBackgroundResource(R.drawable.bg_item_half_all_new);
        Drawable drawable = BaseConstants.mainActivity.getResources().getDrawable(R.mipmap.expend_section);
        drawable.setBounds(0, 0, 70, 70);
        osName.setCompoundDrawables(null, null, drawable, null);

    }






    @Override
    public void onClick(View v) {
        // Looks for an entry whose title equals the shown text and is flagged open, and removes
        // it; if none was removed, a new open entry for this title is added, so each click toggles
        // the title's presence in the list.
        boolean isSelected = false;
        for (int i = 0; i < BaseConstants.chapterGroupOpenList.size(); i++) {
            ChapterGroupModel chapterGroupModel = BaseConstants.chapterGroupOpenList.get(i);
            if (chapterGroupModel.getTitle().equals(osName.getText().toString())) {
                if (chapterGroupModel.isOpen() == true) {
                    BaseConstants.chapterGroupOpenList.remove(i);
                    isSelected = true;
                }

            }

        }

        if (isSelected == false) {
            ChapterGroupModel chapterGroupModel = new ChapterGroupModel(osName.getText().toString(), true, false);
            BaseConstants.chapterGroupOpenList.add(chapterGroupModel);

        }

        super.onClick(v);
    }

    public void setTextColor() {

        osName.setTextColor(view.getContext().getResources().getColor(R.color.green));
    }

    /**
     * The text set here is the key onClick matches against in the open list.
     */
    public void setGroupName(ExpandableGroup group) {
        osName.setText(group.getTitle());
    }

}
