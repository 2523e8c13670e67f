/*
 * Holds one shared UZModuleListener behind a lazily created singleton whose instance comes from
 * com.jalnorio.wtyvideoplayerkit.utils.Tools.getInstance() on the first getInstance call.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util;

import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;

public class Tools {
    public UZModuleListener listener;

    protected Tools() {
    }

    private static final class ToolsHolder {
        private static final Tools INSTANCE = com.jalnorio.wtyvideoplayerkit.utils.Tools.getInstance();
    }

    public static Tools getInstance() {
        return ToolsHolder.INSTANCE;
    }

    /**
     * Only the first non-null listener is kept and later calls are ignored, while passing null
     * leaves the slot open.
     */
    public void setUZModuleListener(UZModuleListener listener) {
        // 只设置一次
        if (this.listener == null) {
            this.listener = listener;
        }
    }
}
