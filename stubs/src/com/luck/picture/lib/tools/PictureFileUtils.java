// Stand-in for PictureSelector (com.luck.picture.lib): the folder of compressed pictures in the app cache.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    /** Where PictureSelector (Luban) writes compressed pictures. */
    private static final String CACHE_DIR = "luban_disk_cache";

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), CACHE_DIR);
    }

    public static void deleteCacheDirFile(Context context) {
        File dir = getCacheDir(context);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }
}
