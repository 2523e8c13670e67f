package com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.common;

/**
 * 扫码与播放界面共用的状态
 */
public class Constant {
    //画面是否处于缩放操作中
    public static boolean ZoomOp = false;
    //扫码结果在返回 Intent 中的键
    public static final String CODED_CONTENT = "codedContent";
}
