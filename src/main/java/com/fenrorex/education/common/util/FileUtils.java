/*
 * Creates, renames and deletes the temporary audio files that recording and synthesis write.
 */
package com.fenrorex.education.common.util;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public final class FileUtils {
    /**
     * Recordings and synthesized audio; java.io.tmpdir is the app's cache folder on Android.
     */
    public static final String PATH_TEMP = System.getProperty("java.io.tmpdir") + "/fenrorex/temp/";

    public static String createFile(String dir, String name) {
        File file = new File(dir, name);
        // Parent folders are made first. The path is returned even when createNewFile throws or
        // the file already exists.
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException ignored) {
        }
        return file.getPath();
    }

    public static String getAudioFileName(String suffix) {
        return UUID.randomUUID() + "." + suffix;
    }

    public static String renameSuffix(String path, String suffix) {
        // Replaces the text after the last dot, so a/b.pcm with wav becomes a/b.wav.
        String renamed = path.substring(0, path.lastIndexOf('.') + 1) + suffix;
        new File(path).renameTo(new File(renamed));
        return renamed;
    }

    public static void deleteDir(String dir, boolean deleteSelf) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null for a plain file or a missing folder, so the recursion stops there.
        // With deleteSelf false, the top folder is emptied but kept.
        for (int i = 0; files != null && i < files.length; i++) {
            deleteDir(files[i].getPath(), true);
        }
        if (deleteSelf) new File(dir).delete();
    }
}
