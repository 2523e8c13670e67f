package com.jalnorio.wtyvideoplayerkit.download.define;

import java.io.Serializable;

/**
 * 日期(环节最近学习的时间)
 */
public class MCDate implements Serializable {
}
