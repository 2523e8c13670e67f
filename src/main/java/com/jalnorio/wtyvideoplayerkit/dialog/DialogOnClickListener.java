/*
 * Single callback for dialogs that offer one continue action.
 */
package com.jalnorio.wtyvideoplayerkit.dialog;

public interface DialogOnClickListener {
    void OnPositiveBtnClick();//继续学习
}
