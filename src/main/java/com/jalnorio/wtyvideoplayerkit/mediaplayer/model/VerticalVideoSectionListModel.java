/*
 * Holds one section of a vertical video list: its name, its own and parent ids, type, total time
 * and completion status as strings, an int local flag, and the list of video items in the section.
 * Each accessor only reads or assigns its field, with no validation, copying or derived values.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

import java.io.Serializable;
import java.util.List;

public class VerticalVideoSectionListModel implements Serializable {
    private String itemName;
    private String itemId;
    private String itemParentId;
    private String itemType;
    private String resTotalTime;
    private String completeStatus;
    /**
     * An int rather than a boolean, so callers compare it to a number; it is 0 until set.
     */
    private int isLocal;
    private List<VerticalVideoItemModel> itemList;

    public List<VerticalVideoItemModel> getItemList() {
        return itemList;
    }

    /**
     * Keeps the given list object itself, so later changes to that list show through getItemList;
     * null is accepted and returned as is.
     */
    public void setItemList(List<VerticalVideoItemModel> itemList) {
        this.itemList = itemList;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemParentId() {
        return itemParentId;
    }

    public void setItemParentId(String itemParentId) {
        this.itemParentId = itemParentId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getResTotalTime() {
        return resTotalTime;
    }

    public void setResTotalTime(String resTotalTime) {
        this.resTotalTime = resTotalTime;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

}
