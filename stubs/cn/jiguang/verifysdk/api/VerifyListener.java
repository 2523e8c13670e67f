/*
 * Stand-in for JiGuang JVerification's token and login callback (cn.jiguang.verifysdk.api.VerifyListener): a code,
 * its content (the token, or why there is none), the operator and what the operator returned.
 */
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
