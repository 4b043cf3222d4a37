package com.jalrovik.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.http.converter.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * How a REST reply reaches the app's observers: a JSON body as the value, an error status with its
 * body text (and whether it is JSON), and a 204 as an error, never as a value.
 */
@RunWith(RobolectricTestRunner.class)
public class RestErrorPathTest {

    private MockWebServer server;
    private RawRestService service;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        service = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RawRestService.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Records what BaseHttpObserver hands on. */
    private static class Recorder extends BaseHttpObserver<Object> {
        final List<Object> values = new ArrayList<>();
        HttpException httpError;
        String errorData;
        boolean errorIsJson;
        Throwable exception;

        Recorder() {
            super("RestErrorPathTest");
        }

        @Override
        public void onNext(Object o, boolean isSuccess) {
            assertTrue(isSuccess);
            values.add(o);
        }

        @Override
        public void onException(Throwable throwable) {
            exception = throwable;
        }

        @Override
        public void onHttpError(HttpException httpException, String data, boolean isJson) {
            httpError = httpException;
            errorData = data;
            errorIsJson = isJson;
        }
    }

    private Recorder get(String path) {
        Recorder recorder = new Recorder();
        Observable<Object> call = service.get(path).map(new ResponseMapper<>());
        call.blockingSubscribe(recorder);
        return recorder;
    }

    @Test
    public void jsonValueErrorBodyAndNoContent() {
        server.enqueue(new MockResponse().setBody("{\"id\":7,\"name\":\"room\"}"));
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"errorCode\":2001,\"userMessage\":\"bad\"}"));
        server.enqueue(new MockResponse().setResponseCode(204));

        Recorder ok = get("api/rest/v3/en/item");
        assertEquals(1, ok.values.size());
        assertEquals("room", ((Map<?, ?>) ok.values.get(0)).get("name"));
        assertNull(ok.httpError);

        Recorder bad = get("api/rest/v3/en/item");
        assertTrue(bad.values.isEmpty());
        assertEquals(400, bad.httpError.code());
        assertEquals("{\"errorCode\":2001,\"userMessage\":\"bad\"}", bad.errorData);
        assertTrue(bad.errorIsJson);

        Recorder empty = get("api/rest/v3/en/item");
        assertTrue(empty.values.isEmpty());
        assertEquals(204, empty.httpError.code());
        assertFalse(empty.errorIsJson);
        assertNull(empty.exception);
    }
}
