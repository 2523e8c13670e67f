/*
 * Stand-in for the Aliyun Log Service SDK's credentials (com.aliyun.sls.android.core.configuration.Credentials).
 */
package com.aliyun.sls.android.core.configuration;

public class Credentials {
    public String instanceId;
    public String endpoint;
    public String project;
    public String accessKeyId;
    public String accessKeySecret;
}
