/*
 * Stand-in for the Aliyun player SDK's config (com.aliyun.player.nativeclass.PlayerConfig): the referrer sent with
 * each request.
 */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public String mReferrer;
}
