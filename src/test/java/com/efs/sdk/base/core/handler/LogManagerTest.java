package com.efs.sdk.base.core.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.efs.sdk.base.core.config.SdkConfig;
import com.efs.sdk.base.core.config.sample.SampleConfigManager;
import com.efs.sdk.base.core.control.ConfigCenter;
import com.efs.sdk.base.core.control.StatsCache;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.upload.FlowLimitManager;
import com.efs.sdk.base.core.upload.HttpDispatcher;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.http.HttpSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each test swaps HttpDispatcher's sender for one that records deliveries and throws for type
 * broken. tearDown resets every static setting so tests don't leak into one another.
 */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    private static final byte[] TEXT = "page load 120ms".getBytes(StandardCharsets.UTF_8);
    /** What reached the collection server's delivery, in order. */
    private final BlockingQueue<LogRecord> delivered = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        SdkConfig.featureFlags.mEnableEncryptLog = true;
        SdkConfig.encryptKey = "secret";
        HttpDispatcher.getInstance().sender = new HttpSender() {
            @Override
            public HttpResponse send(LogRecord record, boolean fromSender) {
                if ("broken".equals(record.header.logType)) {
                    throw new IllegalStateException("server gone");
                }
                delivered.add(record);
                return super.send(record, fromSender);
            }
        };
    }

    @After
    public void tearDown() {
        SdkConfig.featureFlags.mEnableEncryptLog = false;
        SdkConfig.encryptKey = null;
        SampleConfigManager.getInstance().sampleRates.rates.clear();
        FlowLimitManager.getInstance().limits.clear();
        // Restored because one test turns sending off; otherwise later tests would deliver
        // nothing.
        ConfigCenter.getConfig().enabled = true;
        HttpDispatcher.getInstance().sender = new HttpSender();
    }

    private static LogRecord record(String logType, byte[] data, boolean local) {
        LogRecord record = new LogRecord(logType, data);
        record.control.local = local;
        // flowLimited follows local here. A test clears it to exempt one record from the limit.
        record.control.flowLimited = local;
        return record;
    }

    @Test
    public void aRecordGoesThroughSampleGzipEncryptDispatchAndFlowLimit() throws Exception {
        SampleConfigManager.getInstance().sampleRates.rates.put("crash", 0.0);
        FlowLimitManager.getInstance().limits.put("flow", 0);
        LogManager manager = LogManager.LogManagerHolder.getInstance();
        manager.processor = new DefaultLogProcessor();
        LogRecord sampledOut = record("crash", TEXT, false);
        LogRecord limited = record("flow", TEXT, true);
        LogRecord perf = record("perf", TEXT, false);
        manager.send(sampledOut);
        manager.send(limited);
        manager.send(perf);

        // The sampled-out crash and the limited flow record never reach delivery, so perf is the
        // only one.
        assertSame(perf, delivered.poll(10, TimeUnit.SECONDS));
        assertTrue(delivered.isEmpty());
        assertEquals("flow_limit", limited.control.response.data);
        assertEquals(Arrays.asList("gzip", "aes"), perf.tags);
        // The key is the MD5 of encryptKey, 16 bytes for AES-128. The data is a 16-byte IV
        // followed by the AES-CBC ciphertext of the gzipped text.
        byte[] key = MessageDigest.getInstance("MD5").digest("secret".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(perf.data, 0, 16));
        byte[] gzipped = cipher.doFinal(perf.data, 16, perf.data.length - 16);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        new GZIPInputStream(new ByteArrayInputStream(gzipped)).transferTo(plain);
        assertArrayEquals(TEXT, plain.toByteArray());
    }

    @Test
    public void gzipAndEncryptLeaveOutWhatTheRecordOrItsTypeExempts() {
        LogProcessor processor = new DefaultLogProcessor();
        LogRecord levelOne = record("perf", TEXT, false);
        // Level 1 skips both gzip and aes. noGzip skips only gzip, and type wa skips only aes.
        levelOne.header.level = 1;
        LogRecord noGzip = record("perf", TEXT, false);
        noGzip.control.noGzip = true;
        LogRecord wa = record("wa", TEXT, false);
        for (LogRecord record : Arrays.asList(levelOne, noGzip, wa)) {
            processor.process(record);
        }
        assertArrayEquals(TEXT, levelOne.data);
        assertEquals(Arrays.asList(), levelOne.tags);
        assertEquals(Arrays.asList("aes"), noGzip.tags);
        assertEquals(Arrays.asList("gzip"), wa.tags);
    }

    @Test
    public void aRecordWithoutDataIsNotSentAndNoneIsSentWhileSendingIsOff() {
        LogProcessor processor = new DefaultLogProcessor();
        processor.process(record("perf", null, false));
        // Null data fails at the gzip step, which is logged under WPK.CP, and the record is not
        // sent.
        assertEquals("gzip error", ShadowLog.getLogsForTag("WPK.CP").get(0).msg);

        ConfigCenter.getConfig().enabled = false;
        // Cleared first, so the flag shows that this process call was skipped.
        StatsCache.StatsCacheBuilder.build().skipped = false;
        processor.process(record("perf", TEXT, false));
        assertTrue(StatsCache.StatsCacheBuilder.build().skipped);
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void localRecordsWithinTheirFlowLimitAreSentAndKeepTheAnswer() {
        FlowLimitManager.getInstance().limits.put("flow", 1);
        LogProcessor processor = new DefaultLogProcessor();
        LogRecord first = record("flow", TEXT, true);
        LogRecord second = record("flow", TEXT, true);
        LogRecord unlimited = record("flow", TEXT, true);
        unlimited.control.flowLimited = false;
        for (LogRecord record : Arrays.asList(first, second, unlimited)) {
            processor.process(record);
        }
        // With limit 1, first is sent and second is refused with flow_limit. unlimited is sent
        // because its flowLimited is off.
        assertEquals(Arrays.asList(first, unlimited), Arrays.asList(delivered.toArray()));
        assertNotEquals("flow_limit", first.control.response.data);
        assertEquals("flow_limit", second.control.response.data);
    }

    @Test
    public void aHandlerErrorIsLoggedAndTheRecordDropped() {
        LogRecord broken = record("broken", TEXT, true);
        new DefaultLogProcessor().process(broken);
        // A sender failure leaves the record without a response and is logged under WPK.PS.
        assertNull(broken.control.response);
        assertEquals("log handle error", ShadowLog.getLogsForTag("WPK.PS").get(0).msg);
    }
}
