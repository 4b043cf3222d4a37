package com.valvirex.android.database.repository;

import com.valvirex.android.database.entity.UiConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The UI configuration store (Room database "global_jalrovik_db"): what is saved is found again by
 * key and by scope.
 */
@RunWith(RobolectricTestRunner.class)
public class StatelessDatabaseRepositoryTest {

    @Test
    public void savedConfigIsReadBackByKeyAndScope() {
        StatelessDatabaseRepository.init(RuntimeEnvironment.getApplication());
        StatelessDatabaseRepository repository = StatelessDatabaseRepository.getInstance();

        UiConfig2 config = new UiConfig2();
        config.setConfigKey("virtual_bg_1");
        config.setConfigScope("virtualBgConfigImgScope");
        config.setConfigValue("https://cdn.vendor.example/bg1.png");
        config.setImageStatus(true);
        repository.insertEntity(config);

        UiConfig2 saved = repository.getEntity("virtual_bg_1");
        assertNotNull(saved);
        assertEquals("https://cdn.vendor.example/bg1.png", saved.getConfigValue());
        assertTrue(saved.getImageStatus());
        assertEquals(1, repository.getEntities("virtualBgConfigImgScope").size());
    }
}
