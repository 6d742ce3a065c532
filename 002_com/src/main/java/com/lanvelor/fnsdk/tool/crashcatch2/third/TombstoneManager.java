package com.lanvelor.fnsdk.tool.crashcatch2.third;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The crash reports ("tombstones") in the log dir: files named cr_&lt;millis&gt;&lt;4 digits&gt;.bin,
 * as JavaCrashHandler and NativeHandler write them.
 */
public class TombstoneManager {

    static final String PREFIX = "cr_";
    static final String SUFFIX = ".bin";

    /**
     * Every report file in the log dir, oldest first; empty before CrashCatch.init or when the dir
     * can't be read.
     */
    public static File[] getAllTombstones() {
        String logDir = JavaCrashHandler.getInstance().getLogDir();
        if (logDir == null) {
            return new File[0];
        }
        File dir = new File(logDir);
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(PREFIX) && name.endsWith(SUFFIX);
            }
        });
        if (files == null) {
            return new File[0];
        }
        // The names carry the creation time, so name order is time order.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        return files;
    }

    /**
     * Deletes the oldest reports until at most maxCount are left.
     */
    static void maintain(int maxCount) {
        File[] files = getAllTombstones();
        for (int i = 0; i < files.length - maxCount; i++) {
            if (!files[i].delete()) {
                CrashCatch.getLogger().w("crashcatch", "TombstoneManager delete failed: " + files[i], null);
            }
        }
    }
}
