/*
 * Horizontal bottom bar whose children are the tab items; selection is by child index.
 */
package com.jalnorio.webkit.wtymainframekit.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

/**
 * 横向排列的底部导航，子视图为各个选项
 */
public class JalnorioTabBarView extends LinearLayout {

    public JalnorioTabBarView(Context context) {
        super(context);
    }

    /**
     * 选中第 select 项
     */
    public void setDefaultSelect(String select) {
        // Empty or null selects child 0; "2" selects child 2 and clears the rest; non-numeric text
        // throws NumberFormatException, and an out-of-range index leaves every child cleared.
        int index = TextUtils.isEmpty(select) ? 0 : Integer.parseInt(select);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
