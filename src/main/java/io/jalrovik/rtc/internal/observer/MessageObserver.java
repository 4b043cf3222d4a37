/*
 * Keeps a set of MessageListener objects and, as the handleMsg step of AbstractRouter, passes each
 * android.os.Message to every one of them. Listeners join with addEventListener and are dropped
 * together by clear().
 */
package io.jalrovik.rtc.internal.observer;

import android.os.Message;

import io.jalrovik.rtc.internal.router.AbstractRouter;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public abstract class MessageObserver extends AbstractRouter {
    private static final String LOGGER_NAME = "AbsObserver";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    /**
     * Used as a concurrent set: the listener is the key and 0 is only a placeholder value, so
     * adding the same listener twice keeps one entry. Delivery order is not insertion order.
     */
    protected ConcurrentHashMap<MessageListener, Integer> mEventListeners = new ConcurrentHashMap<>();

    public void addEventListener(MessageListener listener) {
        if (listener != null) {
            mEventListeners.put(listener, 0);
        }
    }

    public void clear() {
        mEventListeners.clear();
    }

    @Override
    protected void handleMsg(Message msg) {
        // The key-set iterator is weakly consistent, so adding or clearing listeners during
        // delivery does not throw. An exception from one listener is logged, and the remaining
        // listeners still get the message.
        try {
            Iterator<MessageListener> iterator = mEventListeners.keySet().iterator();
            while (iterator.hasNext()) {
                MessageListener messageListener = iterator.next();
                if (messageListener == null) {
                    iterator.remove();
                } else {
                    try {
                        messageListener.onMessage(msg);
                    } catch (Exception e) {
                        logger.info("error in handle message, what: " + msg.what + ", arg1: " + msg.arg1 + ", exception: " + e.toString());
                    }
                }
            }
        } catch (Exception e) {
            logger.info("error in handle message, what: " + msg.what + ", arg1: " + msg.arg1 + ", exception: " + e.toString());
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
