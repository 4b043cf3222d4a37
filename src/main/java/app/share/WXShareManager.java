package app.share;

/**
 * Carries the outcome of a WeChat share back to the screen that started it: the screen sets a
 * result callback before sharing, and the WeChat response handler reports the outcome here.
 */
public class WXShareManager {
    private static final WXShareManager INSTANCE = new WXShareManager();

    private ResultCallback resultCallback;

    private WXShareManager() {
    }

    public static WXShareManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Hands the outcome to the callback last set; with none set it is dropped.
     */
    public void setShareSuccess(boolean success) {
        ResultCallback callback;
        synchronized (this) {
            callback = resultCallback;
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }
}
