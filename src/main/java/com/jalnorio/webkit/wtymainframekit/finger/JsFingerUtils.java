/*
 * Wraps FingerprintManager. isFinger reports in text whether hardware and enrolled prints exist,
 * and startListening runs one authentication, turning system callbacks into FingerListener calls.
 * Each session owns a CancellationSignal held in mCancellationSignal; starting a new session
 * cancels the previous one, and cancelListening ends the current one.
 */
package com.jalnorio.webkit.wtymainframekit.finger;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * 指纹识别（FingerprintManager）
 */
public class JsFingerUtils {
    private final FingerprintManager mFingerprintManager;
    private CancellationSignal mCancellationSignal;

    public JsFingerUtils(Context context) {
        mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * 设备是否支持指纹，不支持时返回的说明中含“没有”
     */
    public String isFinger() {
        // The service can come back null, so it is checked before any call; hardware is tested
        // before enrolment, so a device without a sensor always gets the first message.
        if (mFingerprintManager == null || !mFingerprintManager.isHardwareDetected()) {
            return "没有指纹识别硬件";
        }
        if (!mFingerprintManager.hasEnrolledFingerprints()) {
            return "没有录入指纹";
        }
        return "支持指纹识别";
    }

    public void startListening(final FingerListener listener) {
        // Cancels any earlier session first, so at most one signal is live.
        cancelListening();
        mCancellationSignal = new CancellationSignal();
        listener.onStartListening();
        // No CryptoObject is passed, so a success confirms the finger only and unlocks no key.
        mFingerprintManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onSuccess(result);
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching print does not end the session; the system keeps listening, so
                // onFail(true, …) can fire several times.
                listener.onFail(true, "指纹不匹配");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                listener.onAuthenticationError(errorCode, errString);
                listener.onFail(false, String.valueOf(errString));
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                listener.onAuthenticationHelp(helpCode, helpString);
            }
        }, null);
    }

    public void cancelListening() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            // The field is cleared after cancelling, so a second call does nothing.
            mCancellationSignal = null;
        }
    }
}
