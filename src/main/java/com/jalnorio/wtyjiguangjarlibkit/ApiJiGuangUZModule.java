/*
 * A module bound to a UZWebView that exposes a public moduleContext field, never set here, and
 * leaves construction and cleanup to UZModule.
 */
package com.jalnorio.wtyjiguangjarlibkit;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class ApiJiGuangUZModule extends UZModule {

    public UZModuleContext moduleContext;

    public ApiJiGuangUZModule(UZWebView webView) {
        super(webView);
    }

    @Override
    protected void onClean() {
        super.onClean();
    }



}
