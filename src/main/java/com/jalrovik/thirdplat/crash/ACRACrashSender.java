/*
 * Saves each crash report the crash library hands over as a plain-text file in the folder given at
 * construction, then restarts the app through RestartHandler. send names the file from the shared
 * timestamp format, writes a fixed set of labelled report fields through writeCrashFileContent,
 * and logs any failure instead of rethrowing it, so the restart runs whether or not the file was
 * written.
 */
package com.jalrovik.thirdplat.crash;

import android.content.Context;

import com.jalrovik.base.utils.StreamUtil;
import com.jalrovik.base.xyapp.crash.RestartHandler;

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

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

/**
 * <p>
 * 错误日志本地保存
 */
public class ACRACrashSender implements ReportSender {

    private static final String DATE_FORMAT = "yyyyMMdd_HHmmss_SSS";

    private static final String CRASH_NAME = "crash_";

    private static final String CRASH_SUFFIX = ".log";

    private static final Logger LOGGER = Logger.getLogger(ACRACrashSender.class.getName());

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * SimpleDateFormat keeps internal state and is not thread-safe, so this shared instance is
     * used only inside the synchronized getStringForNow.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

    private final String folderPath;

    public ACRACrashSender(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * Builds crash_ + yyyyMMdd_HHmmss_SSS + .log; with millisecond resolution, two reports in the
     * same millisecond get the same name, and the append mode in send then puts both in one file.
     */
    private static String getCrashFileName() {
        StringBuilder sbFileName = new StringBuilder();
        sbFileName.append(CRASH_NAME);
        sbFileName.append(getStringForNow());
        sbFileName.append(CRASH_SUFFIX);
        return sbFileName.toString();
    }

    public static synchronized String getStringForNow() {
        return dateFormat.format(new Date());
    }

    private static void writeCrashFileContent(Writer fw, CrashReportData curReport) throws IOException {
        fw.append("APP_VERSION_NAME:");
        fw.append(curReport.getProperty(ReportField.APP_VERSION_NAME));
        fw.append(LINE_SEPARATOR);
        fw.append("APP_VERSION_CODE:");
        fw.append(curReport.getProperty(ReportField.APP_VERSION_CODE));
        fw.append(LINE_SEPARATOR);
        fw.append("ANDROID_VERSION:");
        fw.append(curReport.getProperty(ReportField.ANDROID_VERSION));
        fw.append(LINE_SEPARATOR);
        fw.append("PHONE_MODEL:");
        fw.append(curReport.getProperty(ReportField.PHONE_MODEL));
        fw.append(LINE_SEPARATOR);
        fw.append("PACKAGE_NAME:");
        fw.append(curReport.getProperty(ReportField.PACKAGE_NAME));
        fw.append(LINE_SEPARATOR);
        fw.append("DEVICE_ID:");
        fw.append(curReport.getProperty(ReportField.DEVICE_ID));
        fw.append(LINE_SEPARATOR);
        fw.append("BRAND:");
        fw.append(curReport.getProperty(ReportField.BRAND));
        fw.append(LINE_SEPARATOR);
        fw.append("REPORT_ID:");
        fw.append(curReport.getProperty(ReportField.REPORT_ID));
        fw.append(LINE_SEPARATOR);
        fw.append("REPORT_TIME:");
        // REPORT_TIME is the time of writing, not a value taken from the report.
        fw.append(new Date().toString());
        fw.append(LINE_SEPARATOR);
        fw.append("STACK_TRACE:");
        fw.append(curReport.getProperty(ReportField.STACK_TRACE));
        fw.append(LINE_SEPARATOR);
        // The two extra separators leave blank lines between the stack trace and the logcat block,
        // which ends the file with no trailing separator.
        fw.append(LINE_SEPARATOR);
        fw.append(LINE_SEPARATOR);
        fw.append("LOGCAT:");
        fw.append(curReport.getProperty(ReportField.LOGCAT));
    }

    @Override
    public void send(Context context, CrashReportData report) throws ReportSenderException {
        //保存日志
        File file = new File(folderPath, getCrashFileName());
        FileWriter fw = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opened in append mode, so a file that already exists under this name gets this
            // report added after its current content.
            fw = new FileWriter(file, true);

            writeCrashFileContent(fw, report);

            fw.flush();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Can not write crash file, exception is:", e);
        } finally {
            StreamUtil.closeQuietly(fw);
            LOGGER.info("RestartHandler from ACRACrashSender");
            // Runs after the writer is closed and even when writing failed, so a failed write
            // still ends in a restart.
            RestartHandler.restart();
        }
    }

}
