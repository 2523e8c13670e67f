/*
 * Stand-in for the Aliyun player SDK's info codes (com.aliyun.player.bean.InfoCode).
 */
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition
}
