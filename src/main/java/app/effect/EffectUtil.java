/*
 * Static helpers for video effects. One decides, from a JSON blacklist in
 * CustomizationPreferences, which GPUs the RTC engine may use for virtual backgrounds. Two turn
 * stored JSON settings for dark scene and noise reduction into display strings. The rest write
 * beauty, filter, scene and background choices into a ValueBean as strings. The blacklist check is
 * asynchronous: it registers an engine event handler, asks the engine for GPU info, and does its
 * filtering when the result arrives.
 */
package app.effect;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.model.BuriedPoint.ValueBean;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.dalralia.data.VirtualBgBlackList;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.common.R;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.XYRTCEngineFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class EffectUtil {

    private static final Logger logger = Logger.getLogger(EffectUtil.class.getSimpleName());

    /**
     * The blacklist flag is reset to false first and set true again only in the callback, so the
     * preference reads false until the engine answers. A config that fails to parse leaves the
     * blacklist null, and then no GPU, model or version filtering happens.
     */
    public static void applyVirtualBgBlacklist() {
        String virtualBgBlackListConfig = CustomizationPreferences.getInstance().getVirtualBlackList();
        CustomizationPreferences.getInstance().setVirtualBgBlackList(false);
        logger.info("load virtualBgBlackListConfig: " + virtualBgBlackListConfig);

        VirtualBgBlackList virtualBgBlackList = null;
        try {
            virtualBgBlackList = JsonUtil.toObject(virtualBgBlackListConfig, VirtualBgBlackList.class);
        } catch (Exception e) {
            logger.info("parse VirtualBgBlackList fail");
        }
        final VirtualBgBlackList finalVirtualBgBlackList = virtualBgBlackList;

        XYRTCEngineEventHandler gpuInfoListener = new XYRTCEngineEventHandler() {

            @Override
            public void onGetGpuInfoResult(List<String> enableGpus) {
                super.onGetGpuInfoResult(enableGpus);
                // The handler unregisters itself on the first result, so it runs once per call of
                // applyVirtualBgBlacklist.
                XYRTCEngineFactory.getEngine().removeHandler(this);
                // A null GPU list is treated as empty, which sets the blacklist flag below.
                if (enableGpus == null) {
                    enableGpus = new ArrayList<>();
                }
                if (finalVirtualBgBlackList != null && finalVirtualBgBlackList.getAndroid() != null) {
                    List<String> disableGPUs = finalVirtualBgBlackList.getAndroid().getDisableGPUs();
                    // Removes each blacklisted GPU name. For example, enabled [A, B] with disabled
                    // [B] leaves [A] and the flag stays false, while disabling both leaves an
                    // empty list and sets the flag.
                    if (!disableGPUs.isEmpty()) {
                        for (String gpuName : disableGPUs) {
                            enableGpus.remove(gpuName);
                        }
                    }
                }

                if (enableGpus.isEmpty()) {
                    CustomizationPreferences.getInstance().setVirtualBgBlackList(true);
                }

                if (finalVirtualBgBlackList != null && finalVirtualBgBlackList.getAndroid() != null) {
                    //check is disabled model
                    VirtualBgBlackList.BlackList android = finalVirtualBgBlackList.getAndroid();
                    List<String> disablePlatform = android.getDisablePlatform();
                    if (disablePlatform != null && !disablePlatform.isEmpty()) {
                        // If Build.MODEL exactly matches any listed model, virtual background is
                        // disabled entirely: the flag is set and every GPU is cleared.
                        String model = Build.MODEL;
                        if (!TextUtils.isEmpty(model)) {
                            for (String disableModel : disablePlatform) {
                                if (disableModel.equals(model)) {
                                    CustomizationPreferences.getInstance().setVirtualBgBlackList(true);
                                    enableGpus.clear();
                                }
                            }
                        }
                    }

                    //check is disabled sysytem version
                    List<String> disableSystemVersion = android.getDisableSystemVersion();
                    if (disableSystemVersion != null && !disableSystemVersion.isEmpty()) {
                        // The SDK level is compared as a decimal string, so an entry "29" matches
                        // a device with SDK_INT 29. A match clears all GPUs, as a model match
                        // does.
                        String systemVersion = String.valueOf(Build.VERSION.SDK_INT);
                        for (String version : disableSystemVersion) {
                            try {
                                if (systemVersion.equals(version)) {
                                    CustomizationPreferences.getInstance().setVirtualBgBlackList(true);
                                    enableGpus.clear();
                                }
                            } catch (Exception e) {
                                logger.info("parse system version fail, systemVersion: " + version);
                            }
                        }
                    }
                }

                // The engine receives the filtered list here, possibly empty.
                XYRTCEngineFactory.getEngine().setEnableGpus(enableGpus);
            }
        };
        XYRTCEngineFactory.getEngine().addHandler(gpuInfoListener);
        XYRTCEngineFactory.getEngine().getGPUInfo();
    }

    /**
     * Reads the per-user dark-scene JSON, keyed by the current uid, with keys enable and mode.
     * Enable true with mode 1 gives the auto text. Enable true with any other mode gives the
     * manual text; a missing or unparsable mode counts as 0. Enable false, an empty config or a
     * null parse result gives the close text.
     */
    public static String getDarkSceneText(Context context) {
        String darkSceneConfig = new MeetingPreferences(context, String.valueOf(UrlManager.getUid())).getEnableDarkScene();
        if (!TextUtils.isEmpty(darkSceneConfig)) {
            Map<String, String> map = JsonUtil.toObject(darkSceneConfig, TypeDefine.TYPE_STRING_STRING_MAP.getType());
            if (map != null) {
                boolean enable = CommonUtils2.toBoolean(map.get("enable"));
                int mode = CommonUtils2.parseIntOrDefault(map.get("mode"), 0);
                if (enable) {
                    if (mode == 1) {
                        return context.getString(R.string.str_effect_dark_scene_auto);
                    } else {
                        return context.getString(R.string.str_effect_dark_scene_manual);
                    }
                } else {
                    return context.getString(R.string.str_effect_dark_scene_close);
                }
            }
        }
        return context.getResources().getString(R.string.str_effect_dark_scene_close);

    }

    /**
     * Reads the per-user noise-reduction JSON and returns the on text only when enable parses as
     * true with Boolean.parseBoolean, that is "true" in any letter case. Any other value, a
     * missing key or an empty config gives off.
     */
    public static String getEnableStateText(Context context) {
        String noiseConfig = new MeetingPreferences(context, String.valueOf(UrlManager.getUid())).getNoiseReductionOpen();
        if (!TextUtils.isEmpty(noiseConfig)) {
            Map<String, String> map = JsonUtil.toObject(noiseConfig, TypeDefine.TYPE_STRING_STRING_MAP.getType());
            boolean enable = Boolean.parseBoolean(map.get("enable"));
            Resources resources = context.getResources();
            if (enable) {
                return resources.getString(R.string.str_on);
            } else {
                return resources.getString(R.string.str_off);
            }
        }
        return context.getResources().getString(R.string.str_off);
    }

    /**
     * Maps the effect name to a beauty type, then stores value as a decimal string in the matching
     * field; for example ("Smooth", 40) sets smooth to "40". BeautyNone sets original to an empty
     * string without touching the other fields, and an unknown name changes no field. The beauty
     * object, created empty if absent, is always written back.
     */
    public static void setBeautyValue(ValueBean valueBean, String name, int value) {
        ValueBean.Beauty beauty = valueBean.getBeauty();
        if (beauty == null) {
            beauty = new ValueBean.Beauty();
        }
        // 0: none, 1: smooth, 2: blush, 3: whiten
        int beautyType = -1;
        switch (name) {
            case "Smooth":
                beautyType = 1;
                break;
            case "Whiten":
                beautyType = 3;
                break;
            case "BeautyNone":
                beautyType = 0;
                break;
            case "Blush":
                beautyType = 2;
                break;
            default:
                break;
        }
        switch (beautyType) {
            case 0:
                beauty.setOriginal("");
                break;
            case 1:
                beauty.setSmooth(String.valueOf(value));
                break;
            case 2:
                beauty.setBlush(String.valueOf(value));
                break;
            case 3:
                beauty.setWhiten(String.valueOf(value));
                break;
            default:
                break;
        }
        valueBean.setBeauty(beauty);
    }

    /**
     * Stores value as a decimal string in the filter field named by name, creating an empty Filter
     * if none exists. FilterNone instead sets the bean's filter to null. An unknown name writes
     * the existing or new empty Filter back unchanged.
     */
    public static void setFilterValue(ValueBean valueBean, String name, int value) {
        ValueBean.Filter filter = valueBean.getFilter();
        if (filter == null) {
            filter = new ValueBean.Filter();
        }
        String strVal = String.valueOf(value);

        switch (name) {
            case "Dream":
                filter.setDream(strVal);
                break;
            case "FilterNone":
                filter = null;
                break;
            case "Pure":
                filter.setPure(strVal);
                break;
            case "Exquisite":
                filter.setExquisite(strVal);
                break;
            case "Rain":
                filter.setRain(strVal);
                break;
            case "Dark":
                filter.setDark(strVal);
                break;
            case "Elegant":
                filter.setElegant(strVal);
                break;
            case "Refreshing":
                filter.setRefreshing(strVal);
                break;
            case "Campus":
                filter.setCampus(strVal);
                break;
            case "Galaxy":
                filter.setGalaxy(strVal);
                break;
            case "Highlight":
                filter.setHighlight(strVal);
                break;
            case "Concise":
                filter.setConcise(strVal);
                break;
            case "Dawn":
                filter.setDawn(strVal);
                break;
            case "LightLuxury":
                filter.setLightLuxury(strVal);
                break;
            case "Natural":
                filter.setNatural(strVal);
                break;
            case "Retro":
                filter.setRetro(strVal);
                break;
            case "Peaceful":
                filter.setPeaceful(strVal);
                break;
            case "Nostalgia":
                filter.setNostalgia(strVal);
                break;
            case "Soft":
                filter.setSoft(strVal);
                break;
            case "Youth":
                filter.setYouth(strVal);
                break;
            default:break;
        }
        valueBean.setFilter(filter);
    }

    /**
     * The scene is stored as its decimal string; for example, 3 becomes "3".
     */
    public static void setScene(ValueBean valueBean, int scene) {
        valueBean.setScene(String.valueOf(scene));
    }

    /**
     * -1 is stored as "other", 0 as "none", and any other value as its decimal string; for
     * example, 5 becomes "5".
     */
    public static void setBackground(ValueBean valueBean, int background) {
        if (-1 == background) {
            valueBean.setBackground("other");
        } else if (background == 0) {
            valueBean.setBackground("none");
        } else {
            valueBean.setBackground(background + "");
        }
    }

}
