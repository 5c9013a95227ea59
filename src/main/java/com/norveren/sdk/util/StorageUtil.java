package com.norveren.sdk.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Storage sizes in bytes from StatFs (int block counts, which API 17 has), and their display text.
 */
public class StorageUtil {

    public static long getTotalInternalMemorySize() {
        return getTotalSize(Environment.getDataDirectory());
    }

    public static long getAvailableInternalMemorySize() {
        return getAvailableSize(Environment.getDataDirectory());
    }

    /** 0 when no external storage is mounted. */
    public static long getTotalExternalMemorySize() {
        // Also 0 when storage is mounted read-only, since only MEDIA_MOUNTED counts.
        return isExternalMounted() ? getTotalSize(Environment.getExternalStorageDirectory()) : 0;
    }

    /** 0 when no external storage is mounted. */
    public static long getAvailableExternalMemorySize() {
        return isExternalMounted() ? getAvailableSize(Environment.getExternalStorageDirectory()) : 0;
    }

    /** For example 1023 gives "1023B", 1536 gives "1.50KB", 3 GB gives "3.00GB". */
    public static String FormetFileSize(long size) {
        // Always two decimals, using the default locale's decimal separator.
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024: 1048576 is 1024² and 1073741824 is 1024³.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        // GB is the largest unit, so 2 TB shows as "2048.00GB".
        return df.format(size / 1073741824.0) + "GB";
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long getTotalSize(File path) {
        StatFs stat = new StatFs(path.getPath());
        // The cast comes before the multiply: 4,000,000 blocks × 4096 bytes is 16,384,000,000, far
        // past int range.
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }

    private static long getAvailableSize(File path) {
        StatFs stat = new StatFs(path.getPath());
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
