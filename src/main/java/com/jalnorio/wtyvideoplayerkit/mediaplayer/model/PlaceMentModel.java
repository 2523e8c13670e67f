/*
 * Serializable holder for one item's id, sequence, challenge count, title, type, ware type and
 * learned status, read and written only through plain getters and setters that perform no checks.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class shape; adding or
 * removing fields makes previously serialized instances fail to deserialize.
 */
public class    PlaceMentModel implements Serializable {

    private String itemId;
    private int sequence;
    private int challengeNumber;
    private String title;
    private String type;
    private String wareType;
    private String learnStatus;//## 是否已学，取值（true，false）

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getChallengeNumber() {
        return challengeNumber;
    }

    public void setChallengeNumber(int challengeNumber) {
        this.challengeNumber = challengeNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWareType() {
        return wareType;
    }

    public void setWareType(String wareType) {
        this.wareType = wareType;
    }

    /**
     * Returns text, not a boolean, and it is null when unset, so compare with
     * "true".equals(getLearnStatus()) rather than calling a method on the result.
     */
    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }
}
