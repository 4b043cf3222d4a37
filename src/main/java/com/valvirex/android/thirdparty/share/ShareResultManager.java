package com.valvirex.android.thirdparty.share;

/**
 * Hands the result of a share to a third-party app (reported by its callback activity) to the
 * screen that started the share. One listener is kept; it hears one result and is then cleared.
 */
public class ShareResultManager {

    /** Receives whether the share succeeded. */
    public interface ShareResultListener {
        void onResult(boolean success);
    }

    private static final ShareResultManager INSTANCE = new ShareResultManager();

    private ShareResultListener listener;

    private ShareResultManager() {
    }

    public static ShareResultManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setListener(ShareResultListener listener) {
        this.listener = listener;
    }

    /** Passes the result to the listener set for the share, if any, and clears it. */
    public void onShareResult(boolean success) {
        ShareResultListener current;
        synchronized (this) {
            current = listener;
            listener = null;
        }
        if (current != null) {
            current.onResult(success);
        }
    }
}
