/*
 * Supplies only its layout resource to BaseFragment; nothing on it is set up in this class.
 */
package com.jalnorio.webkit.wtymainframekit.fragment;

import com.jalnorio.webkit.baselib.fragment.BaseFragment;
import com.jalnorio.webkit.wtymainframekit.R;

/**
 * 主框架的根界面，其上的内容由页面与各模块填入
 */
public class TabMain extends BaseFragment {

    @Override
    public int getContentLayout() {
        return R.layout.mo_wtymainframekit_tab_main_layout;
    }
}
