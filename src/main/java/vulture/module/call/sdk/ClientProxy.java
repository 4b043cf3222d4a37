/*
 * Loads the clientproxy native library when the class initializes, and declares its proxy start
 * and stop calls.
 */
package vulture.module.call.sdk;

public class ClientProxy {
    static {
        System.loadLibrary("clientproxy");
    }

    /**
     * 启动代理服务
     */
    public static native int startProxy(String jsonInfo);

    public static native void stopProxy();
}
