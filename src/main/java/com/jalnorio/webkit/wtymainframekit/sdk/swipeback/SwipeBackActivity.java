/*
 * Activity that hands swipe-back behaviour to a SwipeBackActivityHelper built in onCreate;
 * onPostCreate and the SwipeBackActivityBase methods all go through that helper, so calling them
 * before onCreate hits a null helper.
 */
package com.jalnorio.webkit.wtymainframekit.sdk.swipeback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class SwipeBackActivity extends Activity implements com.jalnorio.webkit.wtymainframekit.sdk.swipeback.SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the helper only when the activity's own lookup finds nothing; the null
        // check covers lookups made before onCreate.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public com.jalnorio.webkit.wtymainframekit.sdk.swipeback.SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The activity is made translucent before the layout's finishing scroll starts.
        com.jalnorio.webkit.wtymainframekit.sdk.swipeback.Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
