package com.efs.sdk.base;

import android.app.Activity;

import com.efs.sdk.base.core.config.SdkConfig;
import com.efs.sdk.base.core.config.sample.SampleConfigManager;
import com.efs.sdk.base.core.handler.LogManager;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.upload.FlowLimitManager;
import com.efs.sdk.base.core.util.ActivityLifeCycleManager;
import com.efs.sdk.base.core.util.DebugBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

/**
 * The efs example: hands records to LogManager, prints what became of each, then walks an activity through
 * ActivityLifeCycleManager. mvn -q test -Dtest=EfsExample
 */
@RunWith(RobolectricTestRunner.class)
public class EfsExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        DebugBridge.setDebugMode(true);
        // With encryption on, records that pass sampling and flow limits are gzipped and
        // encrypted.
        SdkConfig.featureFlags.mEnableEncryptLog = true;
        SdkConfig.encryptKey = "example-key";
        // A sample rate of 0 drops every trace record.
        SampleConfigManager.getInstance().sampleRates.rates.put("trace", 0.0);
        // A flow limit of 1 for crash lets the first local crash out. The second is answered with
        // flow_limit.
        FlowLimitManager.getInstance().limits.put("crash", 1);
        byte[] text = "{\"page\":\"home\",\"loadMs\":120}".getBytes(StandardCharsets.UTF_8);
        // the last perf record has no data: the mistake the chain checks for
        LogRecord[] records = {record("perf", text, false), record("trace", text, false), record("crash", text, true),
                record("crash", text, true), record("perf", null, false), record("pv", text, true)};
        for (LogRecord record : records) {
            LogManager.LogManagerHolder.getInstance().send(record);
        }
        // send returns before processing ends. The wait relies on the last record being answered
        // last.
        while (records[records.length - 1].control.response == null) {
            Thread.sleep(10);
        }
        for (LogRecord record : records) {
            System.out.println(record.header.logType + (record.control.local ? " local" : "") + ": tags " + record.tags
                    + ", " + (record.data == null ? 0 : record.data.length) + " bytes, response "
                    + (record.control.response == null ? null : record.control.response.data));
        }

        ActivityLifeCycleManager manager = ActivityLifeCycleManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        // Runs one activity from create to destroy, then prints what the manager reports.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        System.out.println("top " + manager.getTopActivity() + ", foreground " + manager.isForeground());
    }

    private static LogRecord record(String logType, byte[] data, boolean local) {
        LogRecord record = new LogRecord(logType, data);
        record.control.local = local;
        record.control.flowLimited = local;
        return record;
    }
}
