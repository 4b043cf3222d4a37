/*
 * Wraps an OkHttp WebSocket with a connection status, automatic reconnection and delivery of
 * events on the main thread. Callers build the client with Builder, set a SocketListener, then
 * call start(); connect() opens the socket, and the inner WS listener updates the status, resets
 * retry state on open and reposts each event to the main looper. Failures and failed sends go
 * through tryReconnect, which schedules ReconnectRunnable on the main handler with a delay that
 * grows 3 s per attempt. After two retries on a tcp-speed URI, it falls back to the default URI.
 * stop() marks the client as cancelled by the user, which blocks reconnection until start() runs
 * again.
 */
package io.jalrovik.rtc.internal.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.manager.XY509TrustManager;

import java.net.Proxy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.RealCallInterceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.WsHeaderInterceptor;

import okio.ByteString;

/**
 * WebSocket客户端
 */
public class WebSocketClient {

    private static final String logTag = "WebSocket";

    private String url;
    private Proxy proxy;
    private WebSocket webSocket;
    private WebSocketListener webSocketListener;
    private OkHttpClient httpClient;
    private Request request;

    private Context context;
    private Logger logger = Logger.getLogger(logTag);
    private ConnectStatus status = ConnectStatus.DISCONNECTED;
    private Handler handler;

    private Lock lock;
    /**
     * True from the moment tryReconnect schedules reconnectTask until that task has run connect.
     * While it is true, further tryReconnect calls return at once, so at most one such attempt is
     * queued.
     */
    private final AtomicBoolean retryConnecting = new AtomicBoolean(false);
    private Runnable reconnectTask;

    enum ConnectStatus {
        DISCONNECTED, CONNECTING, CONNECTED;
    }

    public interface SocketListener {
        void onConnected(int port, String host);

        void onMessage(String text);

        void onMessage(ByteString bytes);

        void onDisconnected(int code, String reason);
    }

    /**
     * A non-empty logger tag prefixes the logger name; for example, tag "push" gives
     * "push-WebSocket". The handler is bound to the main looper, so reconnect attempts and
     * reposted listener callbacks run on the main thread.
     */
    private WebSocketClient(Builder builder) {
        this.url = builder.url;
        this.proxy = builder.proxy;
        this.context = builder.context;
        this.enableReconnect = builder.enableReconnect;
        if (!TextUtils.isEmpty(builder.loggerTag)) {
            this.logger = Logger.getLogger(builder.loggerTag + "-" +logTag);
        }
        this.lock = new ReentrantLock();
        this.webSocketListener = new WS();
        this.reconnectTask = new ReconnectRunnable();

        callInterceptor = new RealCallInterceptor();
        headerInterceptor = new WsHeaderInterceptor();

        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns false when no Context was given or there is no active network; otherwise returns the
     * active network's connected state.
     */
    private boolean isNetworkConnected() {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                logger.info("isNetworkConnected : " + mNetworkInfo.isConnected());
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Entry point for every automatic retry: failed connects, onFailure, failed sends and
     * reconnect(). The retry count is incremented before the delay is computed, so the first
     * scheduled retry waits 3 s, the second 6 s, and so on.
     */
    private void tryReconnect() {
        logger.info("tryReconnect, enableReconnect : " + enableReconnect + ", canceledByUser : " + canceledByUser+", retryConnectIng: "+retryConnecting.get());
        if (retryConnecting.get()) {
            return;
        }
        handler.removeCallbacks(reconnectTask);
        // Reconnecting is off when it was disabled in the Builder or after stop(). The pending
        // task was already removed above, so nothing is left scheduled.
        if (!enableReconnect | canceledByUser) {
            return;
        }
        // Without a network the attempt is still scheduled, but retryConnecting stays false, so a
        // later call replaces the pending task rather than being ignored.
        if (!isNetworkConnected()) {
            //没网
            setStatus(ConnectStatus.DISCONNECTED);
            handler.postDelayed(reconnectTask, getRetryDelay(++retryCount));
            return;
        }
        // When the current URL is the tcp-speed URI and two or more retries have been counted, the
        // client switches to the default proxy and URI and reconnects at once through changeUrl.
        // The listener is then told with code -2.
        if (retryCount >= 2 && pushUri != null && pushUri.getTcpSpeedUri()!= null &&
                 pushUri.getTcpSpeedUri().toString().equals(url)) {
            proxy = pushUri.getDefaultProxy();
            changeUrl(pushUri.getDefaultUri().toString(),true);
            SocketListener socketListener = listener;
            if (socketListener != null) {
                socketListener.onDisconnected(-2, "tcp speed up failed");
            }
        } else {
            handler.postDelayed(reconnectTask, getRetryDelay(++retryCount));
            retryConnecting.set(true);
        }
    }

    private WsHeaderInterceptor headerInterceptor;
    private boolean enableReconnect;
    private RealCallInterceptor callInterceptor;

    private SocketUri pushUri;

    /**
     * 建造者
     */
    public static final class Builder {

        /**
         * A null or empty url leaves connect() in DISCONNECTED. Reconnection defaults to on.
         */
        private String url;
        private Proxy proxy;
        private Context context;
        private boolean enableReconnect = true;
        private String loggerTag;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setProxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setEnableReconnect(boolean enable) {
            this.enableReconnect = enable;
            return this;
        }

        public Builder setLoggerTag(String tag) {
            this.loggerTag = tag;
            return this;
        }

        public WebSocketClient build() {
            return new WebSocketClient(this);
        }
    }//~  end of class Builder

    /**
     * Removes any queued attempt and resets the backoff, so the next failure starts again at a 3 s
     * delay. Called on every disconnect and on each successful open.
     */
    private void cancelReconnect() {
        logger.info("cancelReconnect");
        handler.removeCallbacks(reconnectTask);
        retryCount = 0;
        retryConnecting.set(false);
    }

    /**
     * Synchronized with disconnect and setStatus, so a connect and a disconnect on different
     * threads do not interleave. Without a network or URL it only records DISCONNECTED and
     * schedules nothing.
     */
    private synchronized void connect() {
        logger.info("connect, status : " + status);
        if (!isNetworkConnected()) {
            setStatus(ConnectStatus.DISCONNECTED);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setStatus(ConnectStatus.DISCONNECTED);
            return;
        }
        // A call while CONNECTING or CONNECTED does nothing, which keeps at most one socket
        // opening per client.
        if (status != ConnectStatus.CONNECTED && status != ConnectStatus.CONNECTING) {
            // 创建OkHttpClient实例
            if (httpClient == null) {
                // One pooled connection is kept idle for up to 30 minutes. Each socket pings every
                // 10 s, and connects, reads and writes time out after 5 s.
                ConnectionPool connectionPool = new ConnectionPool(1, 30, TimeUnit.MINUTES);
                OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                        .retryOnConnectionFailure(true)
                        .connectionPool(connectionPool).followSslRedirects(true)
                        .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                        .dns(Dns.SYSTEM).readTimeout(5, TimeUnit.SECONDS)
                        .pingInterval(10, TimeUnit.SECONDS)
                        .addInterceptor(callInterceptor)
                        .addInterceptor(headerInterceptor)
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .writeTimeout(5, TimeUnit.SECONDS).proxy(proxy);
                if (XY509TrustManager.getInstance().isDebugMode()) {
                    okHttpClientBuilder.hostnameVerifier(XY509TrustManager.getInstance().getTrustAllVerifier());
                    okHttpClientBuilder.sslSocketFactory(XY509TrustManager.getInstance().getTrustAllSocketFactory());// sslSocketFactory
                } else {
                    if (XY509TrustManager.getInstance().isAllowAll()) {
                        okHttpClientBuilder.hostnameVerifier(XY509TrustManager.getInstance().getTrustAllVerifier());
                        okHttpClientBuilder.sslSocketFactory(XY509TrustManager.getInstance().getTrustPlusSocketFactory());
                    } else {
                        okHttpClientBuilder.sslSocketFactory(XY509TrustManager.getInstance().getTrustPlusSocketFactory());
                    }
                }
                httpClient = okHttpClientBuilder.build();
            } else {
                // When reusing a client, all queued and running calls are cancelled first,
                // including an older socket's call. The derived client then picks up the current
                // proxy, which changePushUri or the tcp-speed fallback may have replaced.
                httpClient.dispatcher().cancelAll();
                httpClient = httpClient.newBuilder().proxy(proxy).build();
            }

            // 创建Request实例
            if (request == null) {
                request = new Request.Builder().url(url).build();
            }

            try {
                lock.lockInterruptibly();
                setStatus(ConnectStatus.CONNECTING);
                logger.info("connect, url : " + request.url());
                // newWebSocket returns at once; the outcome arrives later through WS.onOpen or
                // WS.onFailure.
                httpClient.newWebSocket(request, this.webSocketListener);
            } catch (Exception e) {
                setStatus(ConnectStatus.DISCONNECTED);
                tryReconnect();
                logger.info("connect failure : " + e.getMessage());
                e.printStackTrace();
            } finally {
                lock.unlock();
            }

        }
    }

    /**
     * connect runs first, then the flag is cleared, so later failures such as onFailure can
     * schedule the next attempt.
     */
    private class ReconnectRunnable implements Runnable {

        @Override
        public void run() {
            connect();
            retryConnecting.set(false);
        }
    }


    /**
     * Pending reconnects are cancelled even when the client is already DISCONNECTED. Otherwise
     * in-flight calls are cancelled and a normal close with code 1000 is sent.
     */
    private synchronized void disconnect() {
        logger.info("disconnect, status : " + status);
        cancelReconnect();
        if (status == ConnectStatus.DISCONNECTED) {
            return;
        }
        if (httpClient != null) {
            httpClient.dispatcher().cancelAll();
        }
        if (webSocket != null) {
            boolean isClosed = webSocket.close(CloseStatus.SUCCESS.getCode(), CloseStatus.SUCCESS.name());
            logger.info("isClosed : " + isClosed);
            // close returns false when the socket is already closing or cancelled, so no onClosed
            // would follow on its own. The status is set first so that the stop() inside the
            // forwarded onClosed re-enters disconnect, finds DISCONNECTED and returns.
            if (!isClosed) {
                setStatus(ConnectStatus.DISCONNECTED);
                webSocketListener.onClosed(webSocket, CloseStatus.FAILURE.getCode(), CloseStatus.FAILURE.name());
            }
        }
        setStatus(ConnectStatus.DISCONNECTED);
    }

    /**
     * Close codes used by disconnect: 1000 for the normal close, and 1001 for the closure it
     * reports itself when close fails.
     */
    enum CloseStatus {
        SUCCESS(1000), FAILURE(1001);

        private int code;

        CloseStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    public boolean isConnected() {
        return status == ConnectStatus.CONNECTED;
    }

    /**
     * Each event updates the client state and hands the event to the current listener on the main
     * thread. It is posted through the handler when it arrives on another thread and called
     * directly otherwise.
     */
    private class WS extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            logger.info("onOpen, response : " + response.message());
            // The open socket is stored so sendMessage can use it. cancelReconnect then resets the
            // retry count and flag because the connection succeeded.
            WebSocketClient.this.webSocket = webSocket;
            setStatus(ConnectStatus.CONNECTED);
            cancelReconnect();
            if (listener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnected(port, callInterceptor.getAddress().getHostAddress());
                        }
                    });
                } else {
                    listener.onConnected(port, callInterceptor.getAddress().getHostAddress());
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            logger.info("onMessage : " + text);
            if (listener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMessage(text);
                        }
                    });
                } else {
                    listener.onMessage(text);
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            logger.info("onMessage, bytes.size : " + bytes.size());
            if (listener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMessage(bytes);
                        }
                    });
                } else {
                    listener.onMessage(bytes);
                }
            }
        }

        /**
         * A close started by the peer. After the listener hears of it, stop() marks the client as
         * cancelled by the user, so no automatic reconnect follows until start() is called again.
         */
        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            logger.info("onClosing, code : " + code + "， reason : " + reason);
            if (listener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDisconnected(code, reason);
                        }
                    });
                } else {
                    listener.onDisconnected(code, reason);
                }
            }
            stop();
            WebSocketClient.this.webSocket = null;
            setStatus(ConnectStatus.DISCONNECTED);
        }

        /**
         * Handled the same way as onClosing. disconnect also calls this directly with code 1001
         * when close fails.
         */
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            logger.info("onClosed, code : " + code + "， reason : " + reason);
            if (listener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDisconnected(code, reason);
                        }
                    });
                } else {
                    listener.onDisconnected(code, reason);
                }
            }
            stop();
            WebSocketClient.this.webSocket = null;
            setStatus(ConnectStatus.DISCONNECTED);
        }

        /**
         * Unlike a close, a failure does not call stop(), so canceledByUser keeps its value and
         * tryReconnect may schedule another attempt. The listener sees code -1 with the error
         * message.
         */
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            logger.info("onFailure, reason : " + t.getMessage());
            if (listener != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDisconnected(-1, t.getMessage());
                        }
                    });
                } else {
                    listener.onDisconnected(-1, t.getMessage());
                }
            }
            webSocket.cancel();
            WebSocketClient.this.webSocket = null;
            setStatus(ConnectStatus.DISCONNECTED);
            tryReconnect();
        }
    }

    /**
     * Clearing the flag first lets later failures reconnect automatically again.
     */
    public void start() {
        logger.info("start");
        canceledByUser = false;
        connect();
    }

    private boolean canceledByUser;

    /**
     * Setting the flag before disconnecting makes any tryReconnect triggered along the way return
     * without scheduling.
     */
    public void stop() {
        logger.info("stop");
        canceledByUser = true;
        disconnect();
    }

    /**
     * The retry count is reset only when neither a tcp-speed URI nor a tcp-speed proxy is
     * configured. Otherwise the count is kept, so the switch to the default URI after two retries
     * can still happen.
     */
    public void reconnect() {
        if (pushUri != null && pushUri.getTcpSpeedUri()== null && pushUri.getTcpSpeedProxy() == null){
            retryCount = 0;
        }
        tryReconnect();
    }

    /**
     * Shuts down the dispatcher's thread pool and drops the client, so a later connect builds a
     * new client from scratch.
     */
    public void release() {
        logger.info("release");
        if (httpClient != null) {
            httpClient.dispatcher().executorService().shutdown();
            httpClient = null;
        }

    }

    /**
     * If the socket is missing, not CONNECTED, or send returns false, a reconnect is attempted
     * instead. The text is not kept for resending.
     */
    public void sendMessage(String text) {
        logger.info("sendMessage text: " + text);
        if (webSocket == null || !isConnected() || !webSocket.send(text)) {
            tryReconnect();
        }
    }

    public void sendMessage(ByteString byteString) {
        if (webSocket == null || !isConnected() || !webSocket.send(byteString)) {
            tryReconnect();
        }
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public void changePushUri(SocketUri wsUri) {
        changePushUri(wsUri,true);
    }

    private int port;

    /**
     * The capability is passed to the header interceptor for later requests. The tcp-speed URI is
     * used only when both it and its proxy are set; for example, a tcp-speed URI without a proxy
     * falls back to the default URI and default proxy.
     */
    public void changePushUri(SocketUri wsUri, boolean reconnect) {
        logger.info("changeWsUrl, pushUri : " + wsUri+" , reconnect: "+reconnect);
        if (headerInterceptor != null){
            headerInterceptor.setCapability(wsUri.getCapability());
        }
        this.pushUri = wsUri;
        if (wsUri.getTcpSpeedUri()!= null && wsUri.getTcpSpeedProxy() != null){
            proxy = wsUri.getTcpSpeedProxy();
            changeUrl(wsUri.getTcpSpeedUri().toString(),reconnect);
        }else {
            proxy = wsUri.getDefaultProxy();
            changeUrl(wsUri.getDefaultUri().toString(),reconnect);
        }
    }

    /**
     * Does nothing when the URL equals the current one and the socket is CONNECTED. Otherwise the
     * new URL and request replace the old ones. With reconnect false they wait for the next
     * connect; with reconnect true the client is stopped if needed and started again.
     */
    private void changeUrl(String url, boolean reconnect) {
        logger.info("changeWsUrl, url : " + url+",mStatus: "+status
        +",mWsUrl: "+this.url+" , reconnect: "+reconnect);
        if (url!= null && status != null){
            if (url.equals(this.url) && status == ConnectStatus.CONNECTED){
                logger.info("changeWsUrl but not need to retryconnect ws");
                return;
            }
        }
        this.url = url;
        if (!TextUtils.isEmpty(this.url)) {
            request = new Request.Builder().url(this.url).build();
        }
        if (!reconnect) {
            return;
        }
        if (status != ConnectStatus.DISCONNECTED) {
            // stop() sets canceledByUser and disconnects. The start() that follows clears the flag
            // and opens the new URL.
            stop();
        }
        start();
    }

    private SocketListener listener;

    public void setListener(SocketListener socketListener) {
        this.listener = socketListener;
    }

    private synchronized void setStatus(ConnectStatus status) {
        logger.info("setStatus, status : " + status);
        this.status = status;
    }

    /**
     * The backoff is linear: attempt n waits n × 3 s.
     */
    private static final int MIN_INTERVAL = 3;
    private static final int MAX_INTERVAL = 600;
    private int retryCount = 0;

    /**
     * Worked example: a count of 5 gives 15 × 1000 = 15000 ms. A count of 201 gives 603 s, which
     * is over 600, so the field is reset to 1 and 3000 ms is returned; the next retry then counts
     * from 2 and waits 6 s.
     */
    private long getRetryDelay(int retryCount) {
        logger.info("getRetryDelay, retryCount : " + retryCount);
        int interval = retryCount * MIN_INTERVAL;
        if (interval > MAX_INTERVAL) {
            this.retryCount = 1;
            interval = MIN_INTERVAL;
        }
        return interval * 1000L;
    }
}
