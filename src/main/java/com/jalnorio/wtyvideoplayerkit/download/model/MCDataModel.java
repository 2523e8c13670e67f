/*
 * Abstract base class: each subclass builds a model from raw data and reports its id.
 */
package com.jalnorio.wtyvideoplayerkit.download.model;

/**
 * 数据模型的基类:由服务器返回的数据生成模型
 */
public abstract class MCDataModel {

    public abstract MCDataModel modelWithData(Object dataObject);

    public abstract String getId();
}
