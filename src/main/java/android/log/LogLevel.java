package android.log;

/**
 * Log levels shared with the native log writer: the value goes first in each "uilog" line.
 */
public enum LogLevel {
    LogLevel_Debug(1),
    LogLevel_Info(2),
    LogLevel_Warning(3),
    LogLevel_Error(4);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
