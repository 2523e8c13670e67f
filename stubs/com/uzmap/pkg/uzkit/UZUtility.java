/*
 * Stand-in for the APICloud engine's helpers (com.uzmap.pkg.uzkit.UZUtility): the members the project calls.
 */
package com.uzmap.pkg.uzkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class UZUtility {

    /** The image at a real path (see UZModule.makeRealPath), or null when it is missing or not an image. */
    public static Bitmap getLocalImage(String path) {
        return path == null || !new File(path).isFile() ? null : BitmapFactory.decodeFile(path);
    }
}
