/*
 * Holds the parameters for entering a room, read once from a module call's arguments and then
 * exposed through plain getters and setters. Both a numeric-style roomId and a separate strRoomId
 * are read as strings and kept side by side. The scene falls back to 0 when the call gives none.
 */
package com.dorrobex.tencentTRTC;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class EnterRoomConfig {
    private int appId;
    private String userId;
    private String roomId;
    /**
     * Stored apart from roomId. Each is read from its own argument key, so either may be empty
     * while the other is set.
     */
    private String strRoomId;
    private String userSig;
    private String privateMapKey;
    // 进房场景
    private int scene = 0;

    /**
     * Each key is read once here. Later changes go only through the setters, so the stored values
     * do not follow the module context.
     */
    public EnterRoomConfig(UZModuleContext moduleContext) {
        this.appId = moduleContext.optInt("appId");
        this.userId = moduleContext.optString("userId");
        this.roomId = moduleContext.optString("roomId");
        this.strRoomId = moduleContext.optString("strRoomId");
        this.userSig = moduleContext.optString("userSig");
        this.privateMapKey = moduleContext.optString("privateMapKey");
        // The field initializer has already set scene to 0 before this body runs. Passing scene as
        // the fallback therefore keeps 0 when the call has no scene key.
        this.scene = moduleContext.optInt("scene", scene);
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getPrivateMapKey() {
        return privateMapKey;
    }

    public void setPrivateMapKey(String privateMapKey) {
        this.privateMapKey = privateMapKey;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getStrRoomId() {
        return strRoomId;
    }

    public void setStrRoomId(String strRoomId) {
        this.strRoomId = strRoomId;
    }

}
