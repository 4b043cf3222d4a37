package com.valvirex.android.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.jalrovik.base.utils.CryptoUtils;
import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.valvirex.android.R;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.repository.CloudResourceRepository;
import com.valvirex.android.cloud.widget.CustomDeleteEditText;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.Resource2;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.service.NemoAppService;
import com.valvirex.android.utils.RSAUtil;

import api.IServiceAidl;
import cloudstub.CloudServer;
import cloudstub.CloudStore;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 50: a cloud resource made on the create screen is kept by the cloud and listed and found by name. */
@RunWith(RobolectricTestRunner.class)
public class CloudResourceJobTest {
    private CloudServer server;
    private CloudStore.Account ada;

    @Before
    public void signIn() throws Exception {
        server = CloudServer.start(0, 0);
        ada = server.store().createAccount("+86-13800000001", CryptoUtils.sha512("Secret-123"), "Ada");
        // sign-in as LoginActivity sends it, through the app's own service (until SignedInSession is in main)
        Application app = RuntimeEnvironment.getApplication();
        ServerAddressUtil.setHost("127.0.0.1");
        ServerAddressUtil.setHttpPort("" + server.httpPort());
        ServerAddressUtil.setHttpsPort("" + server.httpsPort());
        UrlManager.resetToDefaults();
        CertificateTrustManager.getInstance().setTrustAll(true);
        RestManager.getInstance().init(app);
        Intent intent = new Intent(app, NemoAppService.class);
        IBinder binder = Robolectric.buildService(NemoAppService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NemoAppService.class), binder);
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/Screenshots").mkdirs();
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Screenshots").mkdirs();
        AtomicReference<String> key = new AtomicReference<>();
        AccountApi.getInstance().getRsaPublicKey(k -> { key.set((String) k); return null; });
        waitFor(() -> key.get() != null);
        LoginParams params = new LoginParams("+86-13800000001",
                RSAUtil.encryptByPublicKey(CryptoUtils.sha512("Secret-123"), key.get()), 0, 1, "cpu", "sn-test", 1);
        params.setPubKey(key.get());
        IServiceAidl.Stub.asInterface(binder).login3(params);
        waitFor(() -> new DatabaseAccessor().getLoginUser() != null);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void createdResourceIsListedAndFound() throws Exception {
        // the tab's "add" sheet starts the content screen in create mode (CloudResourcesFragment.goToAddResource)
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CloudResourceContentActivity.class)
                .putExtra("linkType", 1).putExtra("dealType", 0);
        CloudResourceContentActivity screen = Robolectric.buildActivity(CloudResourceContentActivity.class, create).setup().get();
        ((CustomDeleteEditText) screen.findViewById(R.id.ed_link_name)).setText("Weekly report");
        ((CustomDeleteEditText) screen.findViewById(R.id.ed_link_url)).setText("https://example.org/report");
        screen.findViewById(R.id.btn_cloud_save).performClick();
        waitFor(screen::isFinishing);

        // the search screen's request (CloudSearchViewModel -> repository) finds it by part of its name
        AtomicReference<Resource2<List<CloudResourceItem>>> found = new AtomicReference<>();
        new CloudResourceRepository().searchCloudResourcesByKey("weekly", 1, 20).observeForever(found::set);
        waitFor(() -> found.get().status == ApiStatus.SUCCESS);
        assertEquals("https://example.org/report", found.get().data.get(0).getLinkUrl());
        assertEquals(1, found.get().data.size());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
