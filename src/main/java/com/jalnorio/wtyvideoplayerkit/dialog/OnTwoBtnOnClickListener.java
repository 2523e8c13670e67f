/*
 * Callbacks for dialogs that offer a confirm action and a cancel action.
 */
package com.jalnorio.wtyvideoplayerkit.dialog;

public interface OnTwoBtnOnClickListener {
    void OnPositiveBtnClick();//点击了去学习
    void OnNegativeBtnClick();//点击了取消
}
