/*
 * Writes a CrashReport2 as a text file of labelled lines in a given directory, then schedules an
 * app restart. writeCrashReport names the file from the report's crash type and a timestamp, and
 * appends the body produced by writeReportBody. It then closes the writer and calls
 * RestartHandler.restart(), even when the write failed. Errors are only logged and never reach the
 * caller.
 */
package com.jalrovik.base.xyapp.crash;

import android.content.Context;

import com.jalrovik.base.utils.StreamUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CrashFileWriter {

    private static final Logger LOGGER = Logger.getLogger("AppCrashDump");

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final String TIME_PATTERN = "yyyyMMdd_HHmmss_SSS";
    /**
     * SimpleDateFormat is not thread-safe, which is why currentTimestamp() is synchronized around
     * this one shared instance.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat(TIME_PATTERN, Locale.US);

    public static void writeCrashReport(Context ctx, String reportPath, CrashReport2 report) {
        FileWriter writer = null;
        try {
            // reportPath names the parent directory. The file name comes from buildReportFileName.
            File reportFile = new File(reportPath, buildReportFileName(report.getCrashType()));

            if (!reportFile.exists()) {
                // A failed create is only logged. Opening the writer comes next, and if the file
                // still cannot be opened that failure lands in the catch block.
                if(!reportFile.createNewFile()) {
                    LOGGER.log(Level.SEVERE,"Create crash file fail.");
                }
            }

            // Opened in append mode, so if the name already exists the new report is added to the
            // end of that file.
            writer = new FileWriter(reportFile, true);
            writeReportBody(writer, report);
            writer.flush();
        } catch (final Exception e) {
            LOGGER.log(Level.SEVERE, "Can not write crash file, exception is:", e);
        } finally {
            // This runs whether or not writing succeeded, so the restart is scheduled even when no
            // report reached disk.
            StreamUtil.closeQuietly(writer);
            // schedule app restart
           LOGGER.info("RestartHandler from ACRACrashSender");
           RestartHandler.restart();
        }
    }

    /**
     * The name is the crash type, an underscore, a yyyyMMdd_HHmmss_SSS timestamp and ".log". A
     * crash type that was never set gives a name starting with "null".
     */
    private static String buildReportFileName(String crashType) {
        return crashType + "_" + currentTimestamp() + ".log";
    }

    public static synchronized String currentTimestamp() {
        return DATE_FORMAT.format(new Date());
    }

    /**
     * Fields go out in a fixed order, one per line. A null value appears as the text "null",
     * because Writer.append writes it that way. Two blank lines separate the stack trace from
     * LOGCAT, and the logcat text ends the file with no trailing separator.
     */
    private static void writeReportBody(Writer writer, CrashReport2 report) throws IOException {
        //Write The Report in file
        writer.append("APP_VERSION_NAME:")
                .append(report.getAppVersionName()).append(LINE_SEPARATOR);

        writer.append("APP_VERSION_CODE:")
                .append(report.getAppVersionCode()).append(LINE_SEPARATOR);

        writer.append("ANDROID_VERSION:")
                .append(report.getSdkVersion()).append(LINE_SEPARATOR);

        writer.append("PHONE_MODEL:")
                .append(report.getPhoneModel()).append(LINE_SEPARATOR);

        writer.append("PACKAGE_NAME:")
                .append(report.getPackageName()).append(LINE_SEPARATOR);

        writer.append("DEVICE_ID:")
                .append(report.getDeviceId()).append(LINE_SEPARATOR);

        writer.append("BRAND:")
                .append(report.getBrand()).append(LINE_SEPARATOR);

        writer.append("REPORT_ID:")
                .append(report.getReportId()).append(LINE_SEPARATOR);

        writer.append("REPORT_TIME:")
                .append(report.getReportTime()).append(LINE_SEPARATOR);

        writer.append("STACK_TRACE:")
                .append(report.getStackTrace()).append(LINE_SEPARATOR);

        writer.append(LINE_SEPARATOR).append(LINE_SEPARATOR);

        writer.append("LOGCAT:").append(report.getLogcat());
    }
}
