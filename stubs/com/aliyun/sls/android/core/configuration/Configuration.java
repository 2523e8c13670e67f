/*
 * Stand-in for the Aliyun Log Service SDK's options (com.aliyun.sls.android.core.configuration.Configuration).
 */
package com.aliyun.sls.android.core.configuration;

public class Configuration {
    public boolean enableBlockDetection;
    public boolean enableCrashReporter;
}
