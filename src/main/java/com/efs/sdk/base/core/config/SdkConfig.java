package com.efs.sdk.base.core.config;

import com.efs.sdk.base.processor.action.ILogEncryptAction;

/** The SDK's settings, set by the app before it hands over records. */
public final class SdkConfig {
    public static final FeatureFlags featureFlags = new FeatureFlags();
    /** Encrypts records when encryption is on; null for DefaultLogEncryptAction. */
    public static ILogEncryptAction logEncryptAction;
    public static String encryptKey;

    public static final class FeatureFlags {
        public boolean mEnableEncryptLog;
    }
}
