/*
 * A base fragment that inflates the subclass's layout and keeps both the view and the host
 * activity for subclasses to use.
 */
package com.jalnorio.webkit.baselib.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：由getContentLayout()的布局生成rootView
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Context mContext;

    public abstract int getContentLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would give the view a parent twice, and the fragment
        // manager would then fail.
        rootView = inflater.inflate(getContentLayout(), container, false);
        return rootView;
    }
}
