/*
 * Compresses byte arrays to gzip format in memory.
 */
package com.efs.sdk.base.core.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {

    /** The data gzipped, or null when it cannot be. */
    public static byte[] compress(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // Closing finishes the gzip stream and writes its trailer; reading the buffer before
            // this would give incomplete data.
            gzip.close();
            return out.toByteArray();
        } catch (Exception e) {
            // A null input fails at write and ends here.
            return null;
        }
    }
}
