/*
 * Stand-in for the APICloud engine's window activity (com.uzmap.pkg.uzcore.UZAppActivity), plainly: its content
 * is the current window, a RelativeLayout holding the page (a UZWebView). It calls the app's ApplicationDelegates
 * on the app's and its own lifecycle, hands activity results to the module that asked for them, and cleans the
 * modules of its page when it is destroyed.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.util.ArrayList;
import java.util.List;

public class UZAppActivity extends Activity {
    /** The delegates the app declares (APICloud reads them from module.json). */
    public static final List<ApplicationDelegate> DELEGATES = new ArrayList<>();
    public static final AppInfo APP_INFO = new AppInfo();
    private static Application sCreatedApp;

    private RelativeLayout mWindow;
    private UZWebView mWebView;
    private final List<UZModule> mModules = new ArrayList<>();
    private final SparseArray<UZModule> mResultTargets = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // the engine's window is the page alone, with no title bar
        if (sCreatedApp != getApplication()) {
            sCreatedApp = getApplication();
            for (ApplicationDelegate delegate : DELEGATES) {
                delegate.onApplicationCreate(getApplicationContext(), APP_INFO);
            }
        }
        mWindow = new RelativeLayout(this);
        mWebView = new UZWebView(this);
        mWindow.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mWindow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ApplicationDelegate delegate : DELEGATES) {
            delegate.onActivityResume(this, APP_INFO);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ApplicationDelegate delegate : DELEGATES) {
            delegate.onActivityPause(this, APP_INFO);
        }
    }

    @Override
    protected void onDestroy() {
        for (UZModule module : new ArrayList<>(mModules)) {
            module.clean();
        }
        mModules.clear();
        for (ApplicationDelegate delegate : DELEGATES) {
            delegate.onActivityFinish(this, APP_INFO);
        }
        super.onDestroy();
    }

    public RelativeLayout getCurWindow() {
        return mWindow;
    }

    public UZWebView getWebView() {
        return mWebView;
    }

    public void addModule(UZModule module) {
        mModules.add(module);
    }

    public void removeModule(UZModule module) {
        mModules.remove(module);
    }

    public void startActivityForResult(UZModule module, Intent intent, int requestCode) {
        mResultTargets.put(requestCode, module);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UZModule module = mResultTargets.get(requestCode);
        mResultTargets.remove(requestCode);
        if (module != null) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }
}
