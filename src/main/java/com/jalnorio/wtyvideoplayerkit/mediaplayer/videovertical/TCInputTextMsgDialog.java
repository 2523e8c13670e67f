/*
 * Dialog that only passes its theme to the base class and declares a listener taking the sent
 * message and a tanmuOpen flag.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Dialog;
import android.content.Context;

/**
 * 弹幕文字输入框
 */
public class TCInputTextMsgDialog extends Dialog {

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }
}
