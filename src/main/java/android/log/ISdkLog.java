package android.log;

/**
 * Where L and LogWriter send each line besides logcat: the call module's log file.
 */
public interface ISdkLog {
    void log(LogLevel logLevel, String msg);
}
