/*
 * Stand-in for JiGuang JVerification's result callback (cn.jiguang.verifysdk.api.RequestCallback): a code and its content.
 */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
