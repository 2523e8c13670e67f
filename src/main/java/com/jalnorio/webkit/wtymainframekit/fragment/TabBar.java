/*
 * Builds a bottom tab bar whose tabs come from a parcelable list of BasicConfigBean passed as the
 * "info" argument, with one equal-width cell per item showing its name and icon. onViewCreated
 * reads that list and hands it to setData, which inflates the cells and colours the one matching
 * defaultSelect. Clicking a cell reports the previous and new index to the static SelectInterFace
 * callback, then restyles every cell through setTabDefult. The list, the selection strings, the
 * container and the callback are static, so every instance shares them.
 */
package com.jalnorio.webkit.wtymainframekit.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.fragment.BaseFragment;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.bean.BasicConfigBean;
import com.jalnorio.webkit.wtymainframekit.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航条
 */

public class TabBar extends BaseFragment {
    /**
     * Stores the bundle as fragment arguments so onViewCreated can read the "info" list from it.
     */
    public static TabBar getInstance(Bundle bundle){
        TabBar tabBar = new TabBar();
        tabBar.setArguments(bundle);
        return tabBar;
    }
    /**
     * The tab list from the last onViewCreated, which setDefaultSelect_ restyles against.
     */
    private static ArrayList<BasicConfigBean> info;
    /**
     * The selected index as a decimal string, or null when nothing is selected; setData parses it,
     * so any other value throws NumberFormatException.
     */
    private static String defaultSelect;
    /**
     * The previously selected index as a string, parsed on each click and passed to the callback
     * as the "last" value.
     */
    private static String lastIndex;
    @Override
    public int getContentLayout() {
        return R.layout.mo_whatymainframekit_tabbar_view_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the arguments set in getInstance, so the fragment expects to be created through
        // that factory.
        info = getArguments().getParcelableArrayList("info");
        LogUtil.e("123", "defaultSelect = " + defaultSelect);
        setData(info);
    }

    public void onClean() {

    }

    /**
     * The cell container, kept so setTabDefult can reach cells by position after setData has
     * filled it.
     */
    private static LinearLayout linearLayout;
    public void setData(final List<BasicConfigBean> list){

        // Cells are appended to this container without clearing it, so a second setData call adds
        // a second row of cells.
        linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_rbtn_contain);
        if(list != null && list.size() > 0){
            for(int i=0;i<list.size();i++){
                LogUtil.e("123", "defaultSelect = " + defaultSelect);
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.mo_wtymainframekit_tab_bottom_layout, null);
                final ImageView ivTab = (ImageView) relativeLayout.findViewById(R.id.iv_tab);
                final TextView tvTab = (TextView) relativeLayout.findViewById(R.id.tv_tab);
                // Only the cell whose position equals the parsed defaultSelect gets the selected
                // styling; for example, "1" highlights the second tab.
                if(defaultSelect != null && Integer.parseInt(defaultSelect) == i){
                    // The theme colour is applied only in "#RRGGBB" form: "#1E90FF" (length 7)
                    // passes, while "#FFF" fails and leaves the layout's text colour.
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#")&&BaseConstants.THEMECOLOR_STRING.length()==7){
                        tvTab.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
                    }
                    // Both memory and disk caching are turned off, so each icon is fetched again
                    // every time the tab is styled.
                    Glide.with(BaseConstants.mainActivity).load(list.get(i).getSelectIamgeUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivTab);
                }else{
                    tvTab.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.colorDefult));
                    Glide.with(BaseConstants.mainActivity).load(list.get(i).getImageUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivTab);
                }
                // Copies i into a final local so the click listener keeps this cell's own
                // position.
                final int index = i;
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With no callback set, a click neither notifies nor restyles nor updates
                        // lastIndex; lastIndex must hold a numeric string, such as one set by
                        // setDefaultSelect.
                        if(selectInterFace != null){
                            selectInterFace.select(Integer.parseInt(lastIndex),index);
                            setTabDefult(list,index);
                            lastIndex = index + "";
                        }
                    }
                });
                tvTab.setText(list.get(i).getTabName());
                // A width of 0 with weight 1 splits the row evenly, so four tabs each take a
                // quarter of it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
                try {
                    linearLayout.addView(relativeLayout,params);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * 切换标题栏
     * @param list
     * @param position
     */
    public void setTabDefult(List<BasicConfigBean> list,int position){
        // Falls back to the main activity when the fragment has no context of its own.
        if (mContext==null){
            mContext=BaseConstants.mainActivity;
        }
        // Assumes child i of the container belongs to list item i, so the list must not be longer
        // than the number of cells already added.
        for (int i = 0; i < list.size(); i++) {
            RelativeLayout view1 = (RelativeLayout) linearLayout.getChildAt(i);
            TextView  tvTab = (TextView) view1.findViewById(R.id.tv_tab);
            ImageView ivTab = (ImageView) view1.findViewById(R.id.iv_tab);
            if(i == position){
                // An invalid theme string leaves the selected tab's text colour unchanged, so it
                // may keep the default colour from an earlier pass.
                if (BaseConstants.THEMECOLOR_STRING.startsWith("#")&&BaseConstants.THEMECOLOR_STRING.length()==7){
                    tvTab.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
                }
                Glide.with(BaseConstants.mainActivity).load(list.get(i).getSelectIamgeUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivTab);

            }else {
                tvTab.setTextColor(BaseConstants.mainActivity.getResources().getColor(R.color.colorDefult));
                Glide.with(BaseConstants.mainActivity).load(list.get(i).getImageUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivTab);
            }
        }
    }
    /**
     * 切换标题栏
     * @param list
     * @param position
     */
    public void setTabDefult_(List<BasicConfigBean> list,int position){
        if (mContext==null){
            mContext=BaseConstants.mainActivity;
        }
        for (int i = 0; i < list.size(); i++) {
            RelativeLayout view1 = (RelativeLayout) linearLayout.getChildAt(i);
            final TextView  tvTab = (TextView) view1.findViewById(R.id.tv_tab);
            final ImageView ivTab = (ImageView) view1.findViewById(R.id.iv_tab);
            if(i == position){
                if (BaseConstants.THEMECOLOR_STRING.startsWith("#")&&BaseConstants.THEMECOLOR_STRING.length()==7){
                    tvTab.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
                }
                // Unlike setTabDefult, this variant loads icons and the default colour through
                // mContext rather than the main activity.
                Glide.with(mContext).load(list.get(i).getSelectIamgeUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivTab);

            }else {
                tvTab.setTextColor(mContext.getResources().getColor(R.color.colorDefult));
                Glide.with(mContext).load(list.get(i).getImageUrl()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivTab);
            }
        }
    }

    /**
     * 设置默认选中项
     * @param select
     */
    public void setDefaultSelect(String select){
        defaultSelect = select;
        // Also seeds lastIndex, so the first click reports this index as the previous one.
        lastIndex = select;
    }

    /**
     * 设置默认选中项，并执行回调
     */
    public void setDefaultSelect_(final String select){
        defaultSelect = select;
        // Uses 5 as the "last" index for this call; if no callback is set, lastIndex stays "5".
        lastIndex = "5";
        if(selectInterFace!=null){
            // For select "2", the callback gets (5, 2), tab 2 is restyled using the static list,
            // and lastIndex then becomes "2".
            selectInterFace.select(Integer.parseInt("5"),Integer.parseInt(select));
            setTabDefult(info,Integer.parseInt(select));
            lastIndex = select + "";
        }
    }
    /**
     * 回调接口
     */
    public interface SelectInterFace{
        /**
         * Receives the previously selected and newly selected tab positions, in that order.
         */
        void select(int last,int select);
    }

    /**
     * Static, so a callback set on one instance applies to clicks on every TabBar.
     */
    public static SelectInterFace selectInterFace;

    public void setSelectInterface(SelectInterFace selectInterfaces){
        selectInterFace = selectInterfaces;
    }


}
