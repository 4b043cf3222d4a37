package io.jalrovik.rtc.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cloudstub.CloudServer;

import io.jalrovik.rtc.Settings;
import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.internal.http.model.LoginResponse;
import io.jalrovik.rtc.internal.http.model.ServerConfig;
import io.jalrovik.rtc.internal.manager.UserManager;
import io.jalrovik.rtc.model.meeting.MeetingData;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine paths of jobs 3 and 14: the engine starts, takes the login of the cloud (the cloud
 * stand-in on 127.0.0.1), and joins a meeting through MeetingManager.joinCall and the call
 * module (CallSdkJni into the libcallmodule stand-in), which reports the call connected.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineLoginJoinTest {
    private CloudServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<MeetingStateInfo> states = new CopyOnWriteArrayList<>();

    private final XYRTCEngineEventHandler handler = new XYRTCEngineEventHandler() {
        @Override
        public void onSDKInitSuccess() {
            events.add("init");
        }

        @Override
        public void onSDKInitFail(String errorCode, String errorMsg) {
            events.add("initFail " + errorMsg);
        }

        @Override
        public void onMeetingStateChanged(MeetingStateInfo stateInfo) {
            states.add(stateInfo);
        }
    };

    @Before
    public void setUp() throws Exception {
        com.valvirex.android.EngineStarted.await();
        server = CloudServer.start(0, 0);
    }

    @After
    public void tearDown() throws Exception {
        XYRTCEngineImpl.getInstance().destroy();
        server.close();
    }

    @Test
    public void engineLogsInAndJoinsAMeeting() throws Exception {
        OkHttpClient http = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        String base = "http://127.0.0.1:" + server.httpPort();
        String login = call(http, new Request.Builder().url(base + "/api/rest/v3/en/anonymous/login")
                .put(RequestBody.create(MediaType.parse("application/json"), "{\"displayName\":\"Tester\"}")).build());
        LoginResponse loginResponse = JsonUtil.toObject(login, LoginResponse.class);
        ServerConfig serverConfig = JsonUtil.toObject(call(http, new Request.Builder()
                .url(base + "/api/rest/clientConfg/v3/getUserServerConfig?securityKey=" + loginResponse.getSecurityKey())
                .build()), ServerConfig.class);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA);
        Settings settings = new Settings("ext-test", "127.0.0.1");
        XYRTCEngineImpl.getInstance().create(RuntimeEnvironment.getApplication(), settings, handler);
        await(() -> events.contains("init") || events.stream().anyMatch(e -> e.startsWith("initFail")));
        assertEquals(List.of("init"), events);

        // the app hands the engine the login it got from the cloud
        XYRTCEngineImpl.getInstance().login(loginResponse, serverConfig);
        assertEquals(loginResponse.getSecurityKey(), UserManager.getInstance().getLoginResponse().getSecurityKey());

        XYRTCEngineImpl.getInstance().joinMeeting(new MeetingData("9001234@CONFNO", "", "9001234", 0, false, false,
                "", "", new ArrayList<>()));
        await(() -> states.stream().anyMatch(s -> "CALL_STATE_CONNECTED".equals(s.meetingState)));
        MeetingStateInfo connected = states.get(states.size() - 1);
        assertEquals("9001234@CONFNO", connected.remoteUri);
    }

    private static String call(OkHttpClient http, Request request) throws Exception {
        try (Response response = http.newCall(request).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
