package com.dorrobex.tencentTRTC;

import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/** Where a video view stands in the window: the call's rect {x, y, w, h}; without a rect it fills the window. */
public class RectConfig {
    private int x;
    private int y;
    private int w = ViewGroup.LayoutParams.MATCH_PARENT;
    private int h = ViewGroup.LayoutParams.MATCH_PARENT;

    public RectConfig(UZModuleContext moduleContext) {
        JSONObject rect = moduleContext.optJSONObject("rect");
        if (rect != null) {
            this.x = rect.optInt("x", x);
            this.y = rect.optInt("y", y);
            this.w = rect.optInt("w", w);
            this.h = rect.optInt("h", h);
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}
