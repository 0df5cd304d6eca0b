package com.fenrorex.education.common.util;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public final class FileUtils {
    /**
     * Recordings and synthesized audio; java.io.tmpdir is the app's cache folder on Android.
     */
    public static final String PATH_TEMP = System.getProperty("java.io.tmpdir") + "/fenrorex/temp/";

    /**
     * Returns the path of the new empty file, or null when it cannot be created.
     */
    public static String createFile(String dir, String name) {
        File file = new File(dir, name);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String getAudioFileName(String suffix) {
        return "audio_" + UUID.randomUUID() + "." + suffix;
    }

    /**
     * Renames the file on disk and returns its new path.
     */
    public static String renameSuffix(String path, String suffix) {
        int dot = path.lastIndexOf('.');
        String renamed = (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + "." + suffix;
        new File(path).renameTo(new File(renamed));
        return renamed;
    }

    public static void deleteDir(String dir, boolean deleteSelf) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file.getPath(), true);
                } else {
                    file.delete();
                }
            }
        }
        if (deleteSelf) {
            new File(dir).delete();
        }
    }
}
