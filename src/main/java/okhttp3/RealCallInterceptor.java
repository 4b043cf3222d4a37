package okhttp3;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Remembers the address of the host the last request went to (the WebSocket reports it on open).
 */
public class RealCallInterceptor implements Interceptor {
    private volatile InetAddress address;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            address = InetAddress.getByName(request.url().host());
        } catch (UnknownHostException e) {
            address = null;
        }
        return chain.proceed(request);
    }

    public InetAddress getAddress() {
        if (address == null) {
            return InetAddress.getLoopbackAddress();
        }
        return address;
    }
}
