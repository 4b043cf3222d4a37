/*
 * Gives callers an XYRTCEngine by returning XYRTCEngineImpl.getInstance(), keeping the
 * implementation class out of their imports.
 */
package io.jalrovik.rtc;

import io.jalrovik.rtc.internal.XYRTCEngineImpl;

public final class XYRTCEngineFactory {
    public static XYRTCEngine getEngine() {
        return XYRTCEngineImpl.getInstance();
    }
}
