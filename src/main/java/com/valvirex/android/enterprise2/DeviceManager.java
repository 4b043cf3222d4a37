/*
 * A singleton that uploads device data and event reports over HTTP, runs reachability probes
 * against given addresses, and fetches a temporary key. Each public method builds an anonymous
 * observer, starts a request through a rest accessor, runs the request on the RxJava io scheduler
 * and delivers the callbacks on the Android main thread. Both probe methods turn every outcome
 * into a status and reason pair and post it with reportNetworkResult. fetchTmpKey and reportEvent
 * return their outcome as a message through the handler field set by setHandler, which is read
 * when each request is made.
 */
package com.valvirex.android.enterprise2;

import android.log.L;

import com.valvirex.android.observer.BaseBusinessHttpObserver;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.observer.ModuleHttpObserver;
import com.valvirex.android.rest.model.NetworkCheckData;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.model.reportevent.ReportEvent;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.UnresolvedAddressException;
import java.nio.charset.Charset;

import okhttp3.RequestBody;

import retrofit2.HttpException;

public class DeviceManager {
    private final static String LOG_TAG = "DeviceManager";
    /**
     * Null until setHandler runs. fetchTmpKey and reportEvent read it when they build their
     * observers, so a later setHandler does not reach requests already in flight.
     */
    private ThreadedHandler handler;

    /**
     * Posts the raw string to the log report URL. The empty anonymous subclass leaves every
     * outcome to the base observer, and the caller gets nothing back.
     */
    public void uploadDeviceData(String data){
        String address = UrlManager.getInstance().getLogReportUrl();
        RequestBody requestBody = RequestBodies.create(data);
        BusinessHttpObserver<Object> httpObserver = new BusinessHttpObserver<Object>(address) {

        };

        // The request runs on the io scheduler, and the observer callbacks run on the main thread,
        // where they can touch UI-bound state.
        CustomRestAccessor.getInstance().sendPostRequest(address, requestBody)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(httpObserver);
    }

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialisation
     * creates the single instance exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private static final DeviceManager instance = new DeviceManager();
    }

    private DeviceManager(){}

    public static DeviceManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setHandler(ThreadedHandler handler) {
        this.handler = handler;
    }

    /**
     * These action strings are passed to the observers as tags; the probe observers share
     * UPLOAD_TOPOLOGY_ACTION.
     */
    private static final String UPLOAD_TOPOLOGY_ACTION = "uploadNetworkTopologyData";
    private static final String GET_TMP_KEY_ACTION = "getTmpKey";
    private static final String REPORT_EVENT_ACTION = "reportEvent";

    /**
     * Fetches from addr:port and checks whether the body equals Tag. Each observer callback below
     * posts one result tagged with sequence and addr, and nothing is returned to the caller.
     */
    public void detectNetwork(String addr, int port, String Tag, int sequence){
        DefaultHttpObserver<Object> httpObserver = new DefaultHttpObserver<Object>(UPLOAD_TOPOLOGY_ACTION) {
            @Override
            public void onException(Throwable throwable) {
                // The exception type decides the reason. SocketTimeoutException gives TIMEOUT, an
                // unresolved or unknown host gives UNREACHABLE, and any other throwable falls
                // through to UNPARSABLE_RESPONSE.
                if (throwable instanceof SocketTimeoutException) {
                    L.i(LOG_TAG, "onException reason:TIMEOUT");
                    reportNetworkResult(sequence, addr, "FAILURE", "TIMEOUT");
                } else if (throwable instanceof UnresolvedAddressException
                        || throwable instanceof UnknownHostException) {
                    L.i(LOG_TAG, "onException reason:UNREACHABLE");
                    reportNetworkResult(sequence, addr, "FAILURE", "UNREACHABLE");
                } else{
                    L.i(LOG_TAG, "onException reason:UNPARSABLE_RESPONSE");
                    reportNetworkResult(sequence, addr, "FAILURE", "UNPARSABLE_RESPONSE");
                }
            }

            @Override
            public void onHttpError(HttpException httpException, String response,
                boolean explain) {
                // The base handling runs first. Any HTTP error status is then reported as
                // UNPARSABLE_RESPONSE, and the response text is only logged.
                super.onHttpError(httpException, response, explain);
                L.i(LOG_TAG, "onHttpError errorData:" + response);
                reportNetworkResult(sequence, addr, "FAILURE", "UNPARSABLE_RESPONSE");
            }

            @Override
            public void onNext(Object o, boolean success) {
                super.onNext(o, success);
                // A null payload gives an empty reason, so the log and the failure branch never
                // see null.
                String reason = o == null ? "" : o.toString();
                L.i(LOG_TAG, "onNext reason:" + reason);
                if (success) {
                    // The payload is serialised to JSON and read back as a ByteBuffer, so
                    // decodeUtf8 receives bytes. If decoding fails it returns an empty string,
                    // which does not equal a non-empty Tag.
                    String json = JsonUtil.toJson(o);
                    ByteBuffer byteBuffer = JsonUtil.toObject(json, ByteBuffer.class);
                    String respose = decodeUtf8(byteBuffer);
                    L.i(LOG_TAG, "respose data:" + respose);
                    L.i(LOG_TAG, "detectNetwork lsx sequence:" + sequence + ":addr:" + addr
                            + ":result:" + respose);
                    // The comparison ignores case: with Tag "ready", a body of "READY" is reported
                    // as OK with an empty errMsg. A null Tag never matches.
                    if (respose.equalsIgnoreCase(Tag)) {
                        reportNetworkResult(sequence, addr, "OK", "");
                    } else{
                        reportNetworkResult(sequence, addr, "FAILURE", "UNPARSABLE_RESPONSE");
                    }
                } else{
                    String result = "FAILURE";
                    // Only the exact texts "OK" and "ok" turn into an OK status; "Ok" stays
                    // FAILURE. The payload text is sent as errMsg either way.
                    if ("OK".equals(reason) || "ok".equals(reason)) {
                        result = "OK";
                    }
                    reportNetworkResult(sequence, addr, result, reason);
                }
            }
        };
        CustomRestAccessor.getInstance().fetchPage(addr, port)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(httpObserver);
    }

    /**
     * Callback used by detectNetworkWithCallback to signal once that the probe has finished.
     */
    public interface CompletionCallback {
        void onResult(boolean success);
    }

    /**
     * Runs the same probe and reporting as detectNetwork, then tells the callback the outcome. The
     * callback may be null.
     */
    public void detectNetworkWithCallback(String addr, int port, String Tag, int sequence, final CompletionCallback callback){
        DefaultHttpObserver<Object> httpObserver = new DefaultHttpObserver<Object>(UPLOAD_TOPOLOGY_ACTION) {
            @Override
            public void onException(Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    L.i(LOG_TAG, "onException reason:TIMEOUT");
                    reportNetworkResult(sequence, addr, "FAILURE", "TIMEOUT");
                } else if (throwable instanceof UnresolvedAddressException
                        || throwable instanceof UnknownHostException) {
                    L.i(LOG_TAG, "onException reason:UNREACHABLE");
                    reportNetworkResult(sequence, addr, "FAILURE", "UNREACHABLE");
                } else{
                    L.i(LOG_TAG, "onException reason:UNPARSABLE_RESPONSE");
                    reportNetworkResult(sequence, addr, "FAILURE", "UNPARSABLE_RESPONSE");
                }

                // The callback runs after the failure report has been queued and receives false
                // for every exception branch.
                if(callback != null) callback.onResult(false);
            }

            @Override
            public void onHttpError(HttpException httpException, String response,
                                    boolean explain) {
                super.onHttpError(httpException, response, explain);
                L.i(LOG_TAG, "onHttpError errorData:" + response);
                reportNetworkResult(sequence, addr, "FAILURE", "UNPARSABLE_RESPONSE");

                // An HTTP error status also counts as false, even though a response arrived.
                if(callback != null) callback.onResult(false);
            }

            @Override
            public void onNext(Object o, boolean success) {
                super.onNext(o, success);
                String reason = o == null ? "" : o.toString();
                L.i(LOG_TAG, "onNext reason:" + reason);
                if (success) {
                    String json = JsonUtil.toJson(o);
                    ByteBuffer byteBuffer = JsonUtil.toObject(json, ByteBuffer.class);
                    String respose = decodeUtf8(byteBuffer);
                    L.i(LOG_TAG, "respose data:" + respose);
                    L.i(LOG_TAG, "detectNetwork lsx sequence:" + sequence + ":addr:" + addr
                            + ":result:" + respose);
                    if (respose.equalsIgnoreCase(Tag)) {
                        reportNetworkResult(sequence, addr, "OK", "");
                    } else{
                        reportNetworkResult(sequence, addr, "FAILURE", "UNPARSABLE_RESPONSE");
                    }
                } else{
                    String result = "FAILURE";
                    if ("OK".equals(reason) || "ok".equals(reason)) {
                        result = "OK";
                    }
                    reportNetworkResult(sequence, addr, result, reason);
                }

                // true means only that onNext ran. A body that did not match Tag was still
                // reported as FAILURE, but the callback gets true.
                if(callback != null) callback.onResult(true);
            }
        };
        CustomRestAccessor.getInstance().fetchPage(addr, port)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(httpObserver);
    }

    /**
     * Wraps the probe outcome in NetworkCheckData and submits it. Its observer is tagged with the
     * probed addr and adds no handling, so a failed submission is not retried here.
     */
    private void reportNetworkResult(int sequence, String addr, String status, String errMsg) {
        NetworkCheckData networkCheckData = new NetworkCheckData(sequence,addr,status, errMsg);
        RequestBody body = RequestBodies.create(networkCheckData);
        BusinessHttpObserver<Object> httpObserver
                = new BusinessHttpObserver<Object>(addr) {

        };
        RestManager.getInstance().submitVerificationBody(body)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(httpObserver);
    }

    /**
     * Requests a temporary key and hands the outcome to the handler as the observer's message
     * object, using the GET_TMP_KEY_ACTION tag.
     */
    public void fetchTmpKey(String tmpKey){
        BusinessHttpObserver<Object> httpObserver = new BusinessHttpObserver<Object>(handler, GET_TMP_KEY_ACTION,
                4904) {
            @Override
            public void onNext(Object object, boolean success) {
                super.onNext(object, success);
                if (success) {
                    String json = JsonUtil.toJson(object);
                    // On success the payload goes through JSON and back into a String. On failure
                    // the raw payload object is passed through unchanged.
                    getMessage().obj = JsonUtil.toObject(json, String.class);
                } else{
                    getMessage().obj = object;
                }
                // sendMessage runs on both branches, so the handler always gets one message per
                // onNext.
                sendMessage();
            }
        };
        RestManager.getInstance().fetchTmpKey(tmpKey)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(httpObserver);
    }

    /**
     * 上报事件
     */
    public void reportEvent(ReportEvent event) {
        // Each of the three outcomes sets its own arg1 value on the shared message, sends it, and
        // then disposes the subscription by its key.
        ModuleHttpObserver<Object> httpObserver = new
                BaseBusinessHttpObserver<Object>(handler, REPORT_EVENT_ACTION, 4021) {
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                getMessage().arg1 = 4320;
                // Only the exception path adds detail: the throwable's toString under the
                // "exception" key in the message data.
                getMessage().getData().putString("exception", throwable.toString());
                sendMessage();
                // The message is sent before removeAndDispose, so disposing the subscription
                // cannot stop the handler from being notified.
                BaseHttpObserver.removeAndDispose(getDisposeKey());
            }

            @Override
            public void onHttpError(HttpException httpException, String response,
                                    boolean explain) {
                super.onHttpError(httpException, response, explain);
                getMessage().arg1 = 4322;
                sendMessage();
                BaseHttpObserver.removeAndDispose(getDisposeKey());
            }

            @Override
            public void onNext(Object o, boolean success) {
                super.onNext(o, success);
                getMessage().arg1 = 4321;
                sendMessage();
                BaseHttpObserver.removeAndDispose(getDisposeKey());
            }
        };
        // The event id is set before subscribing, so the message from any of the three callbacks
        // carries it in arg2.
        httpObserver.getMessage().arg2 = event.getId();
        String address = UrlManager.getInstance().getLogReportUrl();
        RequestBody requestBody = RequestBodies.create(event);
        CustomRestAccessor.getInstance().sendPostRequest(address, requestBody)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(httpObserver);

    }

    /**
     * Decodes the buffer's remaining bytes as UTF-8 and consumes the buffer's position. The
     * default decoder reports malformed input by throwing, and a null buffer throws too. Both are
     * caught and logged, and "" is returned.
     */
    public String decodeUtf8(ByteBuffer bufferBytes) {
        String msg = "";
        try {

            msg = Charset.forName("UTF-8").newDecoder().decode(bufferBytes).toString();
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            // Runs on both the success and the failure path, whether or not decoding threw.
            L.i(LOG_TAG, "close");
        }
        return msg;
    }
}
