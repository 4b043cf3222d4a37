package android.log.upload;

public enum UploadType {
    /**
     * Every file whose name contains the log file name, plus crash files.
     */
    UploadTypeLog,
    // 获取日志目录下以 media 开头的文件
    UploadTypeDump,
    // 获取最近两个崩溃文件以及最近两个日志
    UploadTypeCrashWithLog

}
