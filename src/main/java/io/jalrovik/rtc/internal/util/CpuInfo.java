/*
 * Reads processor details from Linux proc and sysfs files: the hardware line of /proc/cpuinfo, and
 * the minimum, maximum and current frequency of cpu0. Each reader opens its file, reads it, and
 * closes both readers in finally. Read errors are printed and turned into null or 0 instead of
 * being thrown.
 */
package io.jalrovik.rtc.internal.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * CPU信息读取
 */
public class CpuInfo {
    private static final String MAX_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    private static final String MIN_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
    private static final String CUR_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
    /**
     * Splits on a colon followed by one or more whitespace characters, so a line such as
     * "Hardware\t: abc" gives the key "Hardware\t" and the value "abc".
     */
    private static final Pattern COLON_SPLIT = Pattern.compile(":\\s+");

    /**
     * 读取硬件信息
     * @return String
     */
    public static String readHardware() {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                String[] keyValue = COLON_SPLIT.split(line);
                // startsWith tolerates the tab padding after the key. The first matching line
                // wins, and null is returned if no line matches.
                if (keyValue[0].startsWith("Hardware")) {
                    return keyValue[1];
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(fr, br);
        }
    }

    /**
     * 当前频率
     * @return int
     */
    public static int readCurrentFreq() {
        return readIntFromFile(CUR_FREQ_PATH);
    }

    /**
     * 最大频率
     * @return int
     */
    public static int readMaxFreq() {
        return readIntFromFile(MAX_FREQ_PATH);
    }

    /**
     * 最小频率
     * @return int
     */
    public static int readMinFreq() {
        return readIntFromFile(MIN_FREQ_PATH);
    }

    private static int readIntFromFile(String path) {
        BufferedReader br = null;
        FileReader fr = null;
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            // Only the first line is parsed, after trimming its padding; cpufreq files give the
            // frequency in kHz. A missing file raises an IOException and so yields 0.
            return Integer.parseInt(br.readLine().trim());
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            closeQuietly(fr, br);
        }
    }

    /**
     * Closes each non-null argument in the order given and ignores IOException, so one failed
     * close does not stop the rest.
     */
    public static void closeQuietly(Closeable... closeables) {
        for (final Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (final IOException e) {
                    /* ignore */
                }
            }
        }
    }
}
