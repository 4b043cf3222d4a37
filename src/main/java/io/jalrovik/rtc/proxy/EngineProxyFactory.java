/*
 * Wraps an engine implementation in a dynamic proxy that routes each interface call through
 * ProcessHandler.
 */
package io.jalrovik.rtc.proxy;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.XYRTCEngineImpl;

import java.lang.reflect.Proxy;

/*
 * 动态代理， 检查函数调用的权限
 * */
public class EngineProxyFactory {
    public static XYRTCEngineEx create(XYRTCEngineImpl impl) {
        ProcessHandler handler = new ProcessHandler(impl);
        // The proxy implements only XYRTCEngineEx, so it cannot be cast back to XYRTCEngineImpl.
        Object object = Proxy.newProxyInstance(
                impl.getClass().getClassLoader(),
                new Class<?>[]{XYRTCEngineEx.class},
                handler);
        return (XYRTCEngineEx) object;
    }

}
