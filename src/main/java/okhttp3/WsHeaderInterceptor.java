package okhttp3;

import java.io.IOException;

/**
 * Adds the client's capability list (comma separated) to the WebSocket upgrade request.
 */
public class WsHeaderInterceptor implements Interceptor {
    private static final String HEADER_CAPABILITY = "capability";
    private volatile int[] capability;

    public void setCapability(int[] capability) {
        this.capability = capability;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int[] caps = capability;
        if (caps != null && caps.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < caps.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(caps[i]);
            }
            request = request.newBuilder().header(HEADER_CAPABILITY, sb.toString()).build();
        }
        return chain.proceed(request);
    }
}
