/*
 * Stand-in for JiGuang JVerification's login settings (cn.jiguang.verifysdk.api.LoginSettings): whether the login
 * page closes itself after a login, the time allowed to open it, and the listener of its events.
 */
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    boolean autoFinish = true;
    int timeout;
    AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
    }
}
