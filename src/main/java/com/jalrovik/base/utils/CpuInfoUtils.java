/*
 * Reads CPU details from Linux kernel files. readHardwareName scans /proc/cpuinfo for the Hardware
 * line, and the three frequency getters each read one cpufreq file for cpu0 through
 * readFreqFromFile. Every read opens and closes its own reader, and I/O errors become null or 0.
 */
package com.jalrovik.base.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class CpuInfoUtils {

    private static final String MAX_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    private static final String MIN_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
    private static final String CUR_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
    private static final Pattern COLON_SPACE_PATTERN = Pattern.compile(":\\s+");


    public static String readHardwareName() {
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            reader = new BufferedReader(fileReader);
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting on a colon plus whitespace turns "Hardware\t: X" into ["Hardware\t",
                // "X"]; a line like "Hardware:" with nothing after it splits into one part and is
                // skipped by the length check.
                final String[] pair = COLON_SPACE_PATTERN.split(line);
                if (pair[0].startsWith("Hardware") && pair.length >= 2) {
                    return pair[1];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(fileReader, reader);
        }

        return null;
    }

    /**
     * @return 获取当前CPU实时主频
     */
    public static int getCurrentFreq() {
        return readFreqFromFile(CUR_FREQ_PATH);
    }

    /**
     * @return 获取CPU最大主频
     */
    public static int getMaxFreq() {
        return readFreqFromFile(MAX_FREQ_PATH);
    }

    /**
     * @return 获取CPU最小主频
     */
    public static int getMinFreq() {
        return readFreqFromFile(MIN_FREQ_PATH);
    }


    private static int readFreqFromFile(String path) {
        int freq = 0;
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(path);
            reader = new BufferedReader(fileReader);
            // A cpufreq file holds one integer, in kHz, on its first line; only IOException is
            // caught, which leaves freq at 0.
            freq = Integer.parseInt(reader.readLine().trim());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(fileReader, reader);
        }
        return freq;
    }
}
