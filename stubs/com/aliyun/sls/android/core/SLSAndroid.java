/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.core.SLSAndroid), a crash and block
 * reporting service. Not the service: it keeps the credentials and the options the app chose; nothing is sent.
 */
package com.aliyun.sls.android.core;

import android.content.Context;

import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;

public class SLSAndroid {
    private static Credentials sCredentials;
    private static Configuration sConfiguration;
    private static int sLogLevel;

    public interface OptionConfiguration {
        void onConfiguration(Configuration configuration);
    }

    public static void initialize(Context context, Credentials credentials, OptionConfiguration optionConfiguration) {
        Configuration configuration = new Configuration();
        if (optionConfiguration != null) {
            optionConfiguration.onConfiguration(configuration);
        }
        sCredentials = credentials;
        sConfiguration = configuration;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }
}
