package com.efs.sdk.base.core.control;

/** The SDK's sending config. */
public final class ConfigCenter {
    private static final ConfigCenter sConfig = new ConfigCenter();
    /** Whether records that are not local go to their senders. */
    public boolean enabled = true;

    public static ConfigCenter getConfig() {
        return sConfig;
    }
}
