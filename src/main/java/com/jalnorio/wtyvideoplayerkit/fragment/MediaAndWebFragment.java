/*
 * Removes every child fragment in one transaction, only while this fragment is added;
 * commitAllowingStateLoss lets that commit run even after state has been saved.
 */
package com.jalnorio.wtyvideoplayerkit.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * 播放与网页界面:返回键时先移除其中的子界面
 */
public class MediaAndWebFragment extends Fragment {

    public void removeChildFragment() {
        if (!isAdded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment child : getChildFragmentManager().getFragments()) {
            transaction.remove(child);
        }
        transaction.commitAllowingStateLoss();
    }
}
