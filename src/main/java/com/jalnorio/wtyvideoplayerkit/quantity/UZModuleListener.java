package com.jalnorio.wtyvideoplayerkit.quantity;

import android.os.Bundle;

/**
 * 播放器视图向模块发出的指令(Tools.listener)
 */
public interface UZModuleListener {

    /**
     * commandType selects the command and bundle holds its arguments, both as the player view
     * sends them.
     */
    void onController(int commandType, Bundle bundle);

    /**
     * Called by the player view when it handles the back key.
     */
    void onKeyback();
}
