/*
 * One bottom-navigation tab: its name, its icon names, and its normal and selected image URLs. It
 * can be passed between components as a Parcelable.
 */
package com.jalnorio.webkit.wtymainframekit.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 底部导航的一项
 */
public class BasicConfigBean implements Parcelable {
    private String tabName;
    private String tabIcon;
    private String selectIcon;
    private String imageUrl;
    private String selectIamgeUrl;

    public BasicConfigBean() {
    }

    /**
     * Reads the five strings in the same order writeToParcel writes them. Changing or adding a
     * field means updating both methods together, or the values shift into the wrong fields.
     */
    protected BasicConfigBean(Parcel in) {
        tabName = in.readString();
        tabIcon = in.readString();
        selectIcon = in.readString();
        imageUrl = in.readString();
        selectIamgeUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tabName);
        dest.writeString(tabIcon);
        dest.writeString(selectIcon);
        dest.writeString(imageUrl);
        dest.writeString(selectIamgeUrl);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a parcel and to
     * allocate arrays of them.
     */
    public static final Creator<BasicConfigBean> CREATOR = new Creator<BasicConfigBean>() {
        @Override
        public BasicConfigBean createFromParcel(Parcel in) {
            return new BasicConfigBean(in);
        }

        @Override
        public BasicConfigBean[] newArray(int size) {
            return new BasicConfigBean[size];
        }
    };

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabIcon(String tabIcon) {
        this.tabIcon = tabIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSelectIamgeUrl() {
        return selectIamgeUrl;
    }

    public void setSelectIamgeUrl(String selectIamgeUrl) {
        this.selectIamgeUrl = selectIamgeUrl;
    }
}
