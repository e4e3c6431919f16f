/*
 * Resolves a File for a named app file: on mounted external storage it sits under
 * Android/data/<package>/files, otherwise in the app's internal file storage.
 */
package norrolio.common.io;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageLocator {
    public static File getStorageFile(Context context, String fileName) {
        File mfile = null;
        File dir;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))
            {
                // For example, package com.x gives <external root>/Android/data/com.x/files.
                dir = new File(Environment.getExternalStorageDirectory(), String.format("Android/data/%s/files", context.getPackageName()));
                dir.mkdirs();
                mfile = new File(dir, fileName);
            }
            else
                mfile = context.getFileStreamPath(fileName);
        }
        catch (Throwable ignored) { }

        // This is null if an exception was thrown before a File was built.
        return mfile;
    }
}
