/*
 * Samples memory, storage and CPU figures from the Java runtime, ActivityManager, StatFs and the
 * Linux /proc and /sys files. The CPU path keeps state: getCpuUsage calls getCoresUsage, which
 * counts cores with getNumCores, parses /proc/stat lines through readCoreStat and compares each
 * one with the previous sample held in the static mPrevCoreStats. Usage is a difference between
 * two reads, so on the first call every slot comes back as -1, and a real figure needs at least
 * two calls. The external-storage methods return ERROR when storage is not mounted.
 */
package net.belbetec.analytics.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileFilter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class AnalyticSystemUtils {

    /**
     * Sentinel returned by the external-storage methods when the media state is not MEDIA_MOUNTED.
     */
    static final int ERROR = -1;
    /**
     * Holds the last /proc/stat sample for each slot, with index 0 for the aggregate line. It is
     * shared across calls and only touched inside the synchronized getCoresUsage.
     */
    private static ArrayList<CoreStat> mPrevCoreStats;

    public static int getAppUsedMemoryKb() {
        // Heap in use by this process, in KiB: the allocated heap minus its free part, divided by
        // 1024.
        return (int) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024);
    }

    public static int getDeviceUsedMemoryKb(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        activityManager.getMemoryInfo(memoryInfo);

        // Device RAM that is not available to apps, in KiB.
        return (int) ((memoryInfo.totalMem - memoryInfo.availMem) / 1024);
    }

    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    public static long getAvailableInternalMemorySize() {
        File path = android.os.Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        return availableBlocks * blockSize;
    }

    public static long getTotalInternalMemorySize() {
        File path = android.os.Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();

        return totalBlocks * blockSize;
    }

    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = android.os.Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();

            return availableBlocks * blockSize;
        } else {
            return ERROR;
        }
    }

    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();

            return totalBlocks * blockSize;
        } else {
            return ERROR;
        }
    }

    public static int getStorageUsedSpaceKb() {
        // Used internal bytes divided by 1000; for example, 32,000,000 used bytes gives 32000.
        return (int) ((getTotalInternalMemorySize() - getAvailableInternalMemorySize()) / 1000);
    }

    public static int getCpuUsage() {
        return getCpuUsage(getCoresUsage());
    }

    /**
     * Averages the per-core fractions into a percentage. Slots at or below zero, including -1 for
     * no data, add nothing to the sum but still count in the divisor. For example, {x, 0.5, 0.3,
     * -1, -1} gives (0.8*100)/4 = 20.
     */
    public static int getCpuUsage(float[] cores) {
        int cpu = 0;

        // With fewer than two entries there are no per-core values, so the method returns 0.
        if (cores.length < 2) {
            return cpu;
        }

        float coresSum = 0;

        // index 0 is the aggregate "cpu" line, per-core values start at 1
        for (int i = 1; i < cores.length; i++) {
            if (cores[i] > 0) {
                coresSum += cores[i];
            }
        }

        cpu = (int) ((coresSum * 100) / (cores.length - 1));

        return cpu;
    }

    public static synchronized float[] getCoresUsage() {
        // The extra slot is for the aggregate "cpu" line, which comes before cpu0, cpu1 and so on
        // in /proc/stat.
        int cores = getNumCores() + 1;

        if (mPrevCoreStats == null) {
            mPrevCoreStats = new ArrayList<>();
        }

        // Pads the previous-sample list with nulls so that get and set by index work even if the
        // core count grows between calls.
        while (mPrevCoreStats.size() < cores) {
            mPrevCoreStats.add(null);
        }

        ArrayList<CoreStat> currCoreStats = new ArrayList<>();

        while (currCoreStats.size() < cores) {
            currCoreStats.add(null);
        }

        float[] results = new float[cores];
        byte i = 0;

        while (i < cores) {
            results[i] = -1f;
            i++;
        }

        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");

            try {
                String load = reader.readLine();

                i = 0;

                // Stops at the first line that does not contain "cpu", or after all slots are
                // filled. When readCoreStat returns null, the same line is kept but i still
                // advances, so that line is tried against the next core's label. A null line at
                // end of file throws, and the outer catch swallows it, returning whatever results
                // were already computed.
                while (i < cores && load.contains("cpu")) {
                    CoreStat coreStat = readCoreStat(i, load);

                    if (coreStat != null) {
                        CoreStat prevCoreStat = mPrevCoreStats.get(i);

                        if (prevCoreStat != null) {
                            float diffActive = coreStat.active - prevCoreStat.active;
                            float diffTotal = coreStat.total - prevCoreStat.total;

                            // Both deltas must be positive, so a core with no new active time
                            // keeps -1 instead of getting 0.
                            if (diffActive > 0 && diffTotal > 0) {
                                float cpuUsed = diffActive / diffTotal;

                                results[i] = cpuUsed;
                            }
                        }

                        // Stored only for lines that parsed successfully, so the next call
                        // computes its difference against this sample.
                        mPrevCoreStats.set(i, coreStat);
                        load = reader.readLine();
                    }

                    i++;
                }
            } finally {
                reader.close();
            }
        } catch (Exception ignored) {
        }

        return results;
    }

    private static CoreStat readCoreStat(int core, String load) {
        CoreStat coreStat = null;

        try {
            String CPU = "cpu";

            // Core 0 maps to the aggregate label "cpu "; core n maps to "cpu(n-1) ". The trailing
            // space stops "cpu1 " from matching a "cpu10" line.
            if (core > 0) {
                CPU += (core - 1) + " ";
            } else {
                CPU += " ";
            }

            if (load.contains(CPU)) {
                String[] toks = load.split(" +");
                // Active time is fields 1 to 3 (user, nice, system). Total adds idle, iowait, irq,
                // softirq and steal from fields 4 to 8. Any parse failure or short line makes the
                // method return null.
                long active = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3]);
                long total = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3])
                        + Long.parseLong(toks[4]) + Long.parseLong(toks[5]) + Long.parseLong(toks[6])
                        + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

                coreStat = new CoreStat(active, total);
            }
        } catch (Exception ignored) {
        }

        return coreStat;
    }

    public static int getNumCores() {
        int numberCores;

        try {
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Matches entries such as cpu0 or cpu12, but not cpufreq or cpuidle.
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }

                    return false;
                }
            }

            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());

            // If the directory cannot be listed, files is null, the access throws, and the count
            // falls back to 1.
            numberCores = files.length;
        } catch (Exception ignored) {
            numberCores = 1;
        }

        return numberCores;
    }

    private static class CoreStat {
        float active;
        float total;

        CoreStat(float active, float total) {
            this.active = active;
            this.total = total;
        }
    }
}
