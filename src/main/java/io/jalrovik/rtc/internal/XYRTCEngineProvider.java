package io.jalrovik.rtc.internal;

public final class XYRTCEngineProvider {

    /**
     * Returns the {@link XYRTCEngineEx} engine.
     *
     * @return {@link XYRTCEngineEx}.
     */
    public static XYRTCEngineEx getEngine() {
        // No proxy is built in this method. The result comes straight from
        // XYRTCEngineImpl.getInstance().
        return XYRTCEngineImpl.getInstance();
    }
}
