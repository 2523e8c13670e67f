/*
 * Serializable pair of a RushItemModel list and a rushLevel flag; the setter stores the caller's
 * list and the getter returns that same list, which stays null until set.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

import java.io.Serializable;
import java.util.List;

public class RushModel implements Serializable {
    private List<RushItemModel> itemList;
    private boolean rushLevel;

    public boolean isRushLevel() {
        return rushLevel;
    }

    public void setRushLevel(boolean rushLevel) {
        this.rushLevel = rushLevel;
    }

    public List<RushItemModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<RushItemModel> itemList) {
        this.itemList = itemList;
    }
}
