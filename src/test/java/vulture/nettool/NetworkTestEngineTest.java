package vulture.nettool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import io.jalrovik.rtc.internal.XYRTCEngineImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 58, network test, engine side: the engine turns the net tool library's reports (NNTJni.sdk2java)
 * into the listener's calls, the result parsed into a DiagnoseResult, a failure into a DiagnoseException.
 * (NetworkTestJobTest runs a whole test from the settings.)
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTestEngineTest {

    @Test
    public void reportsOfTheNetToolReachTheListener() {
        List<String> calls = new ArrayList<>();
        DiagnoseResult[] result = new DiagnoseResult[1];
        DiagnoseException[] failure = new DiagnoseException[1];
        XYRTCEngineImpl.getInstance().setNetworkTestListener(new NNTJniListener.OnNetworkDiagnoseListener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onComplete() {
                calls.add("complete");
            }

            @Override
            public void onResult(DiagnoseResult content) {
                calls.add("result");
                result[0] = content;
            }

            @Override
            public void onError() {
                calls.add("error");
            }

            @Override
            public void onException(DiagnoseException exception) {
                calls.add("exception");
                failure[0] = exception;
            }
        });

        NNTJni.sdk2java("onStat", "{}");
        NNTJni.sdk2java("onResult", "{\"content\":{\"sendQuality\":1,\"recvQuality\":3,"
                + "\"sendResult\":[{\"setBandwidth\":1536999,\"lostRate\":2,\"jitter\":7,\"rtt\":40,\"pktNum\":1500,\"missorder\":3}],"
                + "\"recvResult\":[]}}");
        NNTJni.sdk2java("onException", "{\"content\":{\"errCode\":\"2\",\"errMsg\":\"server unreachable\"}}");
        NNTJni.sdk2java("onComplete", "{}");
        XYRTCEngineImpl.getInstance().stopNetworkTest();

        assertEquals(List.of("start", "result", "exception", "complete"), calls);
        assertNotNull(result[0]);
        assertEquals(3, result[0].content.recvQuality);
        assertEquals(1536999, result[0].content.sendResult.get(0).setBandwidth);
        assertEquals(0, result[0].content.recvResult.size());
        assertEquals("2", failure[0].content.errCode);
    }
}
