/*
 * Holds a theme color and the list of bottom-navigation tab entries.
 */
package com.jalnorio.webkit.wtymainframekit.bean;

import java.util.List;

/**
 * assets 中的框架配置（底部导航）
 */
public class BaseConfigBean {
    private String themeColor;
    private List<BasicConfigBean> data;
}
