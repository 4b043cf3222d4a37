package app.server;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4 and 7 (SMS login, register): the pre-login asks the zone server for the account's domain. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigManagerTest {

    @Test
    public void domainLookupSendsTheAccountWhole() throws Exception {
        CompletableFuture<Call> done = new CompletableFuture<>();
        AppConfigManager.getInstance().requestCurrentDomain("a+b c&d#e@mail.example", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done.complete(call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                done.complete(call);
            }
        });
        Call call = done.get(30, TimeUnit.SECONDS);
        assertEquals("a+b c&d#e@mail.example", call.request().url().queryParameter("account"));
    }
}
