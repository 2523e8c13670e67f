/*
 * Recursively copies the app's bundled assets into a directory on disk. copyAllAssets starts at
 * the asset root with an empty path; copy treats any path that lists children as a folder and
 * recurses into it, and anything else as a file that it streams across in 8 KB chunks.
 */
package com.jalnorio.wtyjverificationkit.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssertCopyer {

    /** Copies every file of the app's assets into destDir, keeping their paths (widget/a.png goes to destDir/widget/a.png). */
    public static void copyAllAssets(Context context, String destDir) {
        copy(context.getAssets(), "", new File(destDir));
    }

    private static void copy(AssetManager assets, String path, File dest) {
        try {
            String[] names = assets.list(path);
            if (names != null && names.length > 0) {
                for (String name : names) {
                    copy(assets, path.isEmpty() ? name : path + "/" + name, new File(dest, name));
                }
                return;
            }
            // FileOutputStream does not create missing folders, so the parents are made first.
            dest.getParentFile().mkdirs();
            InputStream in = assets.open(path);
            OutputStream out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // Each recursive call has its own try, so a failed file is printed and skipped while
            // its siblings are still copied.
            e.printStackTrace();
        }
    }
}
