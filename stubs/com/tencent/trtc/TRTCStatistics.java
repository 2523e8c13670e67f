/*
 * Stand-in for the Tencent TRTC SDK's call statistics (com.tencent.trtc.TRTCStatistics): only its type is used.
 */
package com.tencent.trtc;

public class TRTCStatistics {
}
