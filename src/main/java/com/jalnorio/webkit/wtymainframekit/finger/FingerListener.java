/*
 * Callbacks for one fingerprint session. JsFingerUtils reports each system error twice, first to
 * onAuthenticationError and then to onFail with isFailedAttempt false.
 */
package com.jalnorio.webkit.wtymainframekit.finger;

import android.hardware.fingerprint.FingerprintManager;

/**
 * 指纹识别的过程回调
 */
public interface FingerListener {
    void onStartListening();

    void onSuccess(FingerprintManager.AuthenticationResult result);

    /**
     * @param isFailedAttempt true 为指纹不匹配，false 为其他错误
     */
    void onFail(boolean isFailedAttempt, String errMsg);

    void onAuthenticationError(int errorCode, CharSequence errString);

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onStopListening();
}
