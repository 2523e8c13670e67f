package com.whatyplugin.base.model;

import java.io.Serializable;

/**
 * 三分屏节点:与下载模块的 MCXmlSectionModel 相同,可放进 Bundle
 */
public class MCXmlSectionModel extends com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel implements Serializable {
}
