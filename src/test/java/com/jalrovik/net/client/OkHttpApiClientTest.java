package com.jalrovik.net.client;

import static org.junit.Assert.assertEquals;

import com.jalrovik.net.api.RawRestService;
import com.valvirex.android.EngineStarted;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The REST client's services send their requests through the app's routing, signing and
 * user-agent steps.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpApiClientTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        EngineStarted.await();
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aServiceWithItsOwnTimeoutsSendsTheSameRequestAsTheDefaultService() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        OkHttpApiClient client = new OkHttpApiClient(RuntimeEnvironment.getApplication());
        String baseUrl = server.url("/").toString();

        client.createService(baseUrl, RawRestService.class).get("item").blockingFirst();
        client.createService(baseUrl, 5000, 5000, 5000, RawRestService.class).get("item").blockingFirst();

        RecordedRequest viaDefault = server.takeRequest();
        RecordedRequest viaOwnTimeouts = server.takeRequest();
        assertEquals(viaDefault.getRequestUrl().encodedPath(), viaOwnTimeouts.getRequestUrl().encodedPath());
        assertEquals(viaDefault.getRequestUrl().queryParameterNames(), viaOwnTimeouts.getRequestUrl().queryParameterNames());
        assertEquals(viaDefault.getHeader("User-Agent"), viaOwnTimeouts.getHeader("User-Agent"));
    }
}
