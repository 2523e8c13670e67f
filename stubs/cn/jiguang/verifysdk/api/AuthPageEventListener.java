/*
 * Stand-in for JiGuang JVerification's login page event listener (cn.jiguang.verifysdk.api.AuthPageEventListener).
 */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
