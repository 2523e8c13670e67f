/*
 * Version details from the version-check endpoint, filled from JSON and read through getters.
 * UpgradeModle treats an empty curAppVersion as having no update data.
 */
package com.jalnorio.webkit.wtymainframekit.bean;

/**
 * 版本检测接口返回的版本信息
 */
public class UpdateApkBean {
    private String curAppVersion;//服务器上的版本号
    private String enforeUpdate;//"0" 不强制更新
    private String desc;//更新说明
    private String apkUrl;//安装包地址

    public String getCurAppVersion() {
        return curAppVersion;
    }

    public String getEnforeUpdate() {
        return enforeUpdate;
    }

    public String getDesc() {
        return desc;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
