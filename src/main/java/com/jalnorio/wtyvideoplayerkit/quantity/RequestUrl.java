/*
 * Builds the learning-record endpoint URLs from a base address once, when the class is first used,
 * and lets callers rebuild them after changing that base.
 */
package com.jalnorio.wtyvideoplayerkit.quantity;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;

public class RequestUrl {
    public static String WEBTRN_TEST_LOCAL_URL = null;
    public static String QUERY_VIDEO_LEARNRECORD_URL = null;
    public static String POST_VIDEO_LEARNRECORD_URL = null;
    public static String POST_VIDEO_LEARNTIME_URL = null;

    static {
        // A non-empty stored "LEARNSPACE" preference wins over BaseConstants.learnspaceAddress;
        // with a stored value X, the query URL becomes X + "/u/scorm/queryVideoLearnRecord.json".
        WEBTRN_TEST_LOCAL_URL = SharedPreferencesUtil.getStringData(BaseConstants.mContext, "LEARNSPACE", "").equals("") ? BaseConstants.learnspaceAddress :
                (SharedPreferencesUtil.getStringData(BaseConstants.mContext, "LEARNSPACE", ""));
        QUERY_VIDEO_LEARNRECORD_URL = WEBTRN_TEST_LOCAL_URL + "/u/scorm/queryVideoLearnRecord.json";
        POST_VIDEO_LEARNRECORD_URL = WEBTRN_TEST_LOCAL_URL + "/u/scorm/saveVideoLearnRecordForBatch.json";
        POST_VIDEO_LEARNTIME_URL = WEBTRN_TEST_LOCAL_URL + "/u/scorm/saveLearnTimeForBatch.json";
    }

    /**
     * Recomputes the three URLs from the current WEBTRN_TEST_LOCAL_URL, so that field must be
     * assigned first; unlike the static block, the record URL here points at
     * saveVideoLearnDetailRecordForBatch.json.
     */
    public static void updataUrl() {
        QUERY_VIDEO_LEARNRECORD_URL = WEBTRN_TEST_LOCAL_URL + "/u/scorm/queryVideoLearnRecord.json";
        POST_VIDEO_LEARNRECORD_URL = WEBTRN_TEST_LOCAL_URL + "/u/scorm/saveVideoLearnDetailRecordForBatch.json";
        POST_VIDEO_LEARNTIME_URL = WEBTRN_TEST_LOCAL_URL + "/u/scorm/saveLearnTimeForBatch.json";
    }
}
