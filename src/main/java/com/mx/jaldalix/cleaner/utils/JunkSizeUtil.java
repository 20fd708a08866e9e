package com.mx.jaldalix.cleaner.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Junk sizes of this device, summed from real file lengths, and the totals the screens share.
 * The scans walk the file system, so callers run them off the main thread.
 */
public class JunkSizeUtil {

    /** Junk found for the junk cleanup run (temp + cache + residual). */
    public static long junkTotal;
    /** WeChat cache found for the WeChat cleanup run. */
    public static long wechatTotal;
    public static long cacheTotal;
    /** Junk the home junk page has selected, and its cache part. */
    public static long selectedSize;
    public static long cacheSize;
    /** Shown on the WeChat row of the home list: junkSize is the home scan's WeChat temp files. */
    public static long junkSize;
    public static long extraSize;

    /** Folders under external storage are walked this many levels deep when matching names. */
    private static final int SCAN_DEPTH = 4;

    private static final String WECHAT_DIR = "tencent/MicroMsg";
    private static final String WECHAT_DATA_DIR = "Android/data/com.tencent.mm";

    /**
     * "12.5MB"-style: one decimal for KB, MB and GB, whole bytes below 1 KB ("512B"). The unit is
     * the last part, so callers can split number and unit.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1f", kb) + "KB";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1f", mb) + "MB";
        }
        double gb = mb / 1024.0;
        return String.format(Locale.US, "%.1f", gb) + "GB";
    }

    /**
     * This app's cache: its internal and external cache folders.
     */
    public static long getCacheSize(Context context) {
        return getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
    }

    /**
     * *.log files on external storage, leaving out this app's own external cache and files folders,
     * which getCacheSize and getCurAppSize already count.
     */
    public static long getLogSize(Context context) {
        List<File> own = Arrays.asList(context.getExternalCacheDir(), context.getExternalFilesDir(null));
        return getSizeByExtension(Environment.getExternalStorageDirectory(), SCAN_DEPTH, own, ".log");
    }

    /**
     * What this app keeps on external storage outside its cache (Android/data/<package>/files).
     */
    public static long getCurAppSize(Context context) {
        return getFolderSize(context.getExternalFilesDir(null));
    }

    /**
     * *.tmp and *.temp files on external storage.
     */
    public static long getTempSize(Context context) {
        return getSizeByExtension(Environment.getExternalStorageDirectory(), SCAN_DEPTH, ".tmp", ".temp");
    }

    /**
     * Folders left under Android/data by packages that are no longer installed.
     */
    public static long getResidualSize(Context context) {
        File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data");
        File[] children = dataDir.listFiles();
        if (children == null) {
            return 0;
        }
        PackageManager pm = context.getPackageManager();
        long size = 0;
        for (File child : children) {
            if (!child.isDirectory()) {
                continue;
            }
            try {
                pm.getPackageInfo(child.getName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * WeChat's cache: Android/data/com.tencent.mm/cache and every folder named like "cache" under
     * tencent/MicroMsg.
     */
    public static long getWechatCacheSize(Context context) {
        File root = Environment.getExternalStorageDirectory();
        return getFolderSize(new File(root, WECHAT_DATA_DIR + "/cache"))
                + getSizeOfNamedFolders(new File(root, WECHAT_DIR), SCAN_DEPTH, "cache");
    }

    /**
     * WeChat's temporary files: *.tmp and *.temp under its two folders.
     */
    public static long getWechatTempCache(Context context) {
        File root = Environment.getExternalStorageDirectory();
        return getSizeByExtension(new File(root, WECHAT_DIR), SCAN_DEPTH, ".tmp", ".temp")
                + getSizeByExtension(new File(root, WECHAT_DATA_DIR), SCAN_DEPTH, ".tmp", ".temp");
    }

    /**
     * Sum of all file lengths under file (or its own length when it is a file); 0 when null or
     * missing.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Sum of the files under dir whose names end with one of the extensions (case ignored),
     * looking depth levels down.
     */
    private static long getSizeByExtension(File dir, int depth, String... extensions) {
        return getSizeByExtension(dir, depth, Collections.<File>emptyList(), extensions);
    }

    /** As above, leaving out the folders in skip. */
    private static long getSizeByExtension(File dir, int depth, List<File> skip, String... extensions) {
        if (dir == null || depth < 0 || skip.contains(dir)) {
            return 0;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        long size = 0;
        for (File child : children) {
            if (child.isDirectory()) {
                size += getSizeByExtension(child, depth - 1, skip, extensions);
            } else {
                String name = child.getName().toLowerCase(Locale.US);
                for (String extension : extensions) {
                    if (name.endsWith(extension)) {
                        size += child.length();
                        break;
                    }
                }
            }
        }
        return size;
    }

    /**
     * Sum of the folders under dir whose names contain part (case ignored), looking depth levels
     * down. A matching folder is counted whole and not searched further.
     */
    private static long getSizeOfNamedFolders(File dir, int depth, String part) {
        if (dir == null || depth < 0) {
            return 0;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        long size = 0;
        for (File child : children) {
            if (!child.isDirectory()) {
                continue;
            }
            if (child.getName().toLowerCase(Locale.US).contains(part)) {
                size += getFolderSize(child);
            } else {
                size += getSizeOfNamedFolders(child, depth - 1, part);
            }
        }
        return size;
    }
}
