/*
 * Turns raw update calls into onProgress calls spaced at least 100 ms apart, except that
 * completion calls always pass. Each emitted call also carries a speed.
 */
package com.chat.progress.listener;

public abstract class ThrottledProgressListener implements ProgressListener {

    /**
     * 每隔多久刷新一次进度，单位毫秒
     */
    private static final int UPDATE_INTERVAL_MS = 100;
    private long lastUpdateTime = 0;
    private long lastBytesRead = 0;

    @Override
    public final void update(long bytesRead, long totalBytes, float percent) {
        long now = System.currentTimeMillis();
        if (now - lastUpdateTime >= UPDATE_INTERVAL_MS || bytesRead == totalBytes || percent >= 1) {
            // Avoid divide-by-zero errors.
            long elapsed = now - lastUpdateTime;
            long duration = elapsed == 0 ? elapsed + 1 : elapsed;
            long bytesChanged = bytesRead - lastBytesRead;
            // Speed is the bytes since the last emitted call per millisecond, by integer division:
            // 3000 bytes over 150 ms gives 20. The first call measures from time 0, so its speed
            // is near 0.
            long speed = bytesChanged / duration;
            if(bytesRead > totalBytes || percent >= 1) {
                bytesRead = totalBytes;
                percent = 1;
            }
            onProgress(bytesRead, totalBytes, percent, speed);
            // The time is taken after onProgress, so time spent in the callback does not count
            // toward the next interval.
            lastUpdateTime = System.currentTimeMillis();
            lastBytesRead = bytesRead;
        }
    }

    public abstract void onProgress(long bytesRead, long totalBytes, float percent, float speed);
}
