package com.jalnorio.wtyvideoplayerkit.learnrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnorio.LoopbackServer;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.MCLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;
import com.uzmap.pkg.HostHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class LearnRecordUtilsTest {

    /**
     * The record id is taken from the start time; the total time of 600 s is sent as "00:10:00".
     */
    private static MCLearnRecordModel record(String itemId, long start, long end) {
        MCLearnRecordModel record = new MCLearnRecordModel();
        record.setLoginId("u1");
        record.setCourseId("c1");
        record.setItemId(itemId);
        record.setRecordId((int) start);
        record.setStartTime(start);
        record.setEndTime(end);
        record.setTotalTime(600);
        return record;
    }

    /**
     * Polls up to 100 × 20 ms = 2 s for the given number of posted bodies. It then waits 50 ms
     * more and idles so the response handling on the main thread runs.
     */
    private static void waitForPosts(LoopbackServer server, int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.posted.size() < count; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        HostHelper.idle(0);
    }

    @Test
    public void storedRecordIsCommittedToTheRecordUrlAndKeptWhenTheCommitFails() throws Exception {
        HostHelper host = new HostHelper(new JiGuangFrameDelegate());
        // the singleton keeps the context of the first test that used it (players commit records too)
        java.lang.reflect.Field instance = LearnRecordUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the field makes getInstance build a new instance with this test's context.
        instance.set(null, null);
        try (LoopbackServer server = new LoopbackServer()) {
            // The commit address is read from this preferences key.
            SharedPreferencesUtil.saveStringData(host.activity, "learnRecordUrl", server.url("/learnspace/record.json"));
            LearnRecordUtils utils = LearnRecordUtils.getInstance(host.activity);
            utils.addLearnRecord(record("item1", 10, 70));
            utils.addLearnRecord(record("item1", 80, 80));
            utils.addLearnRecord(record("item1", 100, 800));
            // Three adds for one item leave one stored record, and the commit below shows it still
            // spans 10 to 70 s.
            assertEquals(1, utils.getAllLearnRecordByCourseId("u1", "c1").size());

            // A failed commit must keep the record for a later retry.
            server.answer("/learnspace/record.json", 500, "");
            utils.commitLearnRecords("u1", "c1");
            waitForPosts(server, 1);
            String body = URLDecoder.decode(server.posted.get(0), "UTF-8");
            assertTrue(body, body.contains("entity.courseId=c1"));
            // Seconds are sent as HH:MM:SS: 10 → 00:00:10, 70 → 00:01:10, 600 → 00:10:00.
            assertTrue(body, body.contains("\"itemId\":\"item1\"") && body.contains("\"startTime\":\"00:00:10\"")
                    && body.contains("\"endTime\":\"00:01:10\"") && body.contains("\"resourceTotalTime\":\"00:10:00\""));
            assertEquals(1, utils.getAllLearnRecordByCourseId("u1", "c1").size());

            // Only a 200 answer with errorCode "1" deletes the committed records.
            server.answer("/learnspace/record.json", 200, "{\"errorCode\":\"1\",\"errorMessage\":\"ok\"}");
            utils.commitLearnRecords("u1", "c1");
            waitForPosts(server, 2);
            assertEquals(0, utils.getAllLearnRecordByCourseId("u1", "c1").size());
        }
    }
}
