/*
 * Separates the three outcomes a screen must handle: data loaded, no data, and a network error.
 */
package com.jalnorio.webkit.baselib.i;

/**
 * 数据请求结果回调到界面
 */
public interface ControllerInterface {
    void updateView();

    void emptyUpdateView();

    void netErrorUpdateView();
}
