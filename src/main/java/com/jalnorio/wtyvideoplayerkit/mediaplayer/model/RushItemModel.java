/*
 * Serializable record for one entry in a RushModel item list, carrying an id, type, name and
 * completion text, a second id and type pair under rush_ names, three booleans and an int number.
 * Every accessor is a direct field read or write; nothing is checked or derived.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

import java.io.Serializable;

public class RushItemModel implements Serializable {
    private String itemId;
    private String itemType;
    private String itemName;
    private String completeStatus;
    /**
     * The boolean fields start false and number starts at 0, so on a freshly built item isFlag,
     * isLockStatus and isProhibitLearn all return false until their setters run.
     */
    private boolean flag;
    private boolean lockStatus;
    private String rush_itemId;
    private boolean prohibitLearn;
    private String rush_itemType;

    private int number;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(boolean lockStatus) {
        this.lockStatus = lockStatus;
    }

    /**
     * rush_itemId and rush_itemType are separate fields from itemId and itemType; setting one pair
     * leaves the other unchanged.
     */
    public String getRush_itemId() {
        return rush_itemId;
    }

    public void setRush_itemId(String rush_itemId) {
        this.rush_itemId = rush_itemId;
    }

    public String getRush_itemType() {
        return rush_itemType;
    }

    public void setRush_itemType(String rush_itemType) {
        this.rush_itemType = rush_itemType;
    }

    public boolean isProhibitLearn() {
        return prohibitLearn;
    }

    public void setProhibitLearn(boolean prohibitLearn) {
        this.prohibitLearn = prohibitLearn;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
