/*
 * Lazily creates one process-wide MessageObserver through a holder class on the first getInstance
 * call.
 */
package io.jalrovik.rtc.internal.observer;

public class GlobalObserver extends MessageObserver {

    public static GlobalObserver getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static GlobalObserver instance = new GlobalObserver();
    }
}
