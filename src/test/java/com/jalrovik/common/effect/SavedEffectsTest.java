package com.jalrovik.common.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jalrovik.common.effect.api.EffectCallback;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.api.EffectEngineProvider;
import com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Job 30: effects. When the host's callback is set, the effect engine re-applies the saved
 * effects; a saved virtual background that can no longer be used is replaced and the replacement
 * is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedEffectsTest {

    private final Map<String, Object[]> calls = new HashMap<>();
    private AppCompatActivity activity;
    private String savedBackground;
    private boolean blacklisted;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).get();
    }

    @Test
    public void configBackgroundWithoutItsFileFallsBackToBlur() {
        savedBackground = new Gson().toJson(new VirtualBgEffectItem("/nowhere/bg.jpg", 5, true));

        engine().setEffectCallback(recordingCallback());

        assertArrayEquals(new Object[]{1, null, 0, 0}, calls.get("setVirtualBgMode"));
        VirtualBgEffectItem saved = new Gson().fromJson((String) calls.get("saveVirtualBgSelect")[0], VirtualBgEffectItem.class);
        assertEquals(1, saved.bgType);
        // Nothing saved for the filter: it is reset.
        assertArrayEquals(new Object[]{"FilterNone", 0}, calls.get("setVideoFilterEffect"));
    }

    @Test
    public void blacklistedDeviceTurnsTheBackgroundOff() {
        savedBackground = new Gson().toJson(new VirtualBgEffectItem(null, 1, true));
        blacklisted = true;

        engine().setEffectCallback(recordingCallback());

        assertArrayEquals(new Object[]{0, null, 0, 0}, calls.get("setVirtualBgMode"));
        assertNull(new Gson().fromJson((String) calls.get("saveVirtualBgSelect")[0], VirtualBgEffectItem.class));
    }

    private EffectEngine engine() {
        return new EffectEngineProvider().provide(activity);
    }

    private EffectCallback recordingCallback() {
        return (EffectCallback) Proxy.newProxyInstance(EffectCallback.class.getClassLoader(),
                new Class<?>[]{EffectCallback.class}, (proxy, method, args) -> {
                    calls.put(method.getName(), args);
                    switch (method.getName()) {
                        case "getContext":
                            return activity;
                        case "isVirtualBgSwitch":
                            return true;
                        case "inBlackList":
                            return blacklisted;
                        case "getVirtualBgSelect":
                            return savedBackground;
                        default:
                            Class<?> type = method.getReturnType();
                            if (type == boolean.class) {
                                return false;
                            }
                            if (type == int.class) {
                                return 0;
                            }
                            return null;
                    }
                });
    }
}
