/*
 * Connects saved effect settings to the video pipeline through the EffectEngine's callback. The
 * host stores each setting as a JSON string: getters read it and parse it with Gson or JsonUtil,
 * save methods serialize a value and hand it back, and set/apply methods pass values to the
 * callback's effect setters. applySavedEffects replays every stored setting in one pass and gives
 * each effect an explicit "none" or default value when nothing usable is stored. Every method goes
 * through getEffectCallback, which in EffectEngineImpl falls back to a no-op callback.
 */
package com.jalrovik.common.effect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.common.effect.beauty.BeautyEffectSaveModel;
import com.jalrovik.common.effect.drakscene.DarkSceneConfig;
import com.jalrovik.common.effect.filter.FilterEffectSaveModel;
import com.jalrovik.common.effect.noise.NoiseReductionFragment;
import com.jalrovik.common.effect.virtualbg.VirtualBackgroundSaveModel;
import com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem;

import java.io.File;
import java.util.Set;
import java.util.logging.Logger;

public class EffectUtils {

    private static final String TAG = "EffectUtils";

    private static final Logger LOGGER = Logger.getLogger(TAG);
    /**
     * Shared Gson instance used for the beauty, filter and virtual background models; the
     * dark-scene and noise configs go through JsonUtil instead.
     */
    public static Gson gson = new Gson();

    /**
     * True below API 26 (Android O); EffectEngineImpl reports such devices as not supporting
     * effects.
     */
    public static boolean isSdkBelowO() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /**
     * Returns null when nothing is stored, since TextUtils.isEmpty treats both null and "" as
     * empty, or when parsing throws; the exception is only printed.
     */
    public static BeautyEffectSaveModel getSavedBeautyModel(EffectEngine engine) {
        String str = engine.getEffectCallback().getSavedBeautySaveModel();
        if (!TextUtils.isEmpty(str)) {
            try {
                return gson.fromJson(str, BeautyEffectSaveModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Never returns null: an empty string or a null parse result falls back to a newly constructed
     * DarkSceneConfig.
     */
    @NonNull
    public static DarkSceneConfig getDarkSceneConfig(EffectEngine engine) {
        String str = engine.getEffectCallback().getDarkSceneConfig();
        DarkSceneConfig darkSceneConfig = null;
        if (!TextUtils.isEmpty(str)) {
            darkSceneConfig = JsonUtil.toObject(str, DarkSceneConfig.class);
        }
        if (darkSceneConfig == null) {
            darkSceneConfig = new DarkSceneConfig();
        }
        return darkSceneConfig;
    }

    public static FilterEffectSaveModel getSavedFilterModel(EffectEngine engine) {
        String str = engine.getEffectCallback().getSavedFilterSaveModel();
        if (!TextUtils.isEmpty(str)) {
            try {
                return gson.fromJson(str, FilterEffectSaveModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Follows the same null-on-empty-or-failure rule as getSavedBeautyModel. applyVirtualBg may
     * have stored gson.toJson(null), which is the text "null"; that text is not empty and parses
     * back to null here.
     */
    public static VirtualBgEffectItem getSavedVirtualBgItem(EffectEngine engine) {
        String str = engine.getEffectCallback().getVirtualBgSelect();
        if (!TextUtils.isEmpty(str)) {
            try {
                return gson.fromJson(str, VirtualBgEffectItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isInBlackList(EffectEngine engine) {
        return engine.getEffectCallback().inBlackList();
    }


    /**
     * Only stored types that have an entry in effectLevelMap are applied. For example, types {A,
     * B} with the map {A=3} result in a single call, setBeautyEffect(A, 3), and B is skipped.
     */
    private static void applySavedBeautyEffects(EffectEngine engine) {
        BeautyEffectSaveModel model = getSavedBeautyModel(engine);
        if (model != null) {
            Set<String> effectTypeSet = model.effectiveEffectTypes;
            if (effectTypeSet != null && !effectTypeSet.isEmpty()) {
                ArrayMap<String, Integer> effectLevelMap = model.effectLevelMap;
                for (String type : effectTypeSet) {
                    Integer level = effectLevelMap.get(type);
                    if (level != null) {
                        setBeautyEffect(engine, type, level);
                    }
                }
            } else {
                // 如果美颜选项列表为空, 无论是什么原因导致的, 设置一个None无美颜选项, 取消掉之前的全部美颜
                setBeautyEffect(engine, "BeautyNone", 0);

            }
        } else {
            // 以前没有设置过美颜
            setBeautyEffect(engine, "BeautyNone", 0);
        }
    }


    /**
     * Effects are applied in this order: virtual background, beauty, filter, dark scene, then
     * local flip. Dark scene always receives a config because getDarkSceneConfig never returns
     * null. The saved flip flag is read and passed straight to onSetLocalVideoFlip.
     */
    public static void applySavedEffects(EffectEngine engine) {
        applySavedVirtualBg(engine);

        applySavedBeautyEffects(engine);

        FilterEffectSaveModel filterEffectSaveModel = getSavedFilterModel(engine);
        if (filterEffectSaveModel != null) {
            setVideoFilter(engine, filterEffectSaveModel.effectType, filterEffectSaveModel.effectLevel);
        } else {
            // 没有设置过滤镜
            setVideoFilter(engine, "FilterNone", 0);
        }

        DarkSceneConfig config = getDarkSceneConfig(engine);
        applyDarkSceneConfig(engine, config);

        boolean savedLocalVideoFlip = engine.getEffectCallback().getSavedLocalVideoFlip();
        engine.getEffectCallback().onSetLocalVideoFlip(savedLocalVideoFlip);

    }


    /**
     * Without a context it returns before applying or saving anything, so the stored selection is
     * left as it was.
     */
    private static void applySavedVirtualBg(EffectEngine engine) {
        Context context = engine.getEffectCallback().getContext();
        if (context == null) {
            LOGGER.info("context == null. exit resetSavedVirtualBg");
            return;
        }
        VirtualBgEffectItem savedItem = getSavedVirtualBgItem(engine);
        boolean showVirtualBackground = isVirtualBgSwitchOn(engine);
        boolean inBlackList = isInBlackList(engine);

        // When the switch is off or the device is blacklisted, the stored item is dropped and
        // applyVirtualBg below clears the background.
        if (!showVirtualBackground || inBlackList) {
            LOGGER.info("showVirtualBackground: " + showVirtualBackground + ", inBlackList: " + inBlackList);
            savedItem = null;
        }
        if (savedItem != null && !TextUtils.isEmpty(savedItem.imgPath)) {
            File file = new File(savedItem.imgPath);
            // For bgType 2 or 3, a missing image file drops the item. bgType 2 is also dropped
            // when CommonUtils2.isSameAsAsset returns false for the file and its name. Items with
            // an empty imgPath skip all of these checks, and types not listed here pass through
            // unchanged.
            if (savedItem.bgType == 2 || savedItem.bgType == 3) {
                if (!file.exists() || (savedItem.bgType == 2 && !CommonUtils2.isSameAsAsset(context, file, file.getName()))) {
                    savedItem = null;
                }
            } else if (savedItem.bgType == 5) {
                // 背景文件不存在时改为类型1的背景
                if (!file.exists()) {
                    savedItem = new VirtualBgEffectItem(null, 1, true);
                }
            }
        }
        // applyVirtualBg also saves what it receives, so a dropped or replaced item overwrites the
        // stored selection.
        applyVirtualBg(engine, savedItem);
    }


    public static boolean isVirtualBgSwitchOn(EffectEngine engine) {
        return engine.getEffectCallback().isVirtualBgSwitch();
    }

    public static void saveBeautyModel(EffectEngine engine, BeautyEffectSaveModel model) {
        String str = gson.toJson(model);
        engine.getEffectCallback().saveBeautySaveModel(str);
    }

    public static void saveFilterModel(EffectEngine engine, FilterEffectSaveModel model) {
        String str = gson.toJson(model);
        engine.getEffectCallback().saveFilterSaveModel(str);
    }

    public static void setVideoFilter(EffectEngine engine, String type, int progress) {
        engine.getEffectCallback().setVideoFilterEffect(type, progress);
    }

    public static void setNoiseEffect(EffectEngine engine, @NoiseReductionFragment.DenoiseKey String mode, int level) {
        engine.getEffectCallback().setNoiseConfig(mode, level);
    }

    public static void setBeautyEffect(EffectEngine engine, String effectType, int level) {
        engine.getEffectCallback().setVideoBeautyEffect(effectType, level);
    }

    /**
     * A null item sends mode 0 with a null path and a zero size. Otherwise mode, path and size
     * come from buildVirtualBackgroundSaveModel. In both cases the item is saved afterwards, so
     * every apply also persists the selection.
     */
    public static void applyVirtualBg(EffectEngine engine, VirtualBgEffectItem item) {
        if (item == null) {
            engine.getEffectCallback().setVirtualBgMode(0, null, 0, 0);
        } else {
            VirtualBackgroundSaveModel model = VirtualBgEffectItem.buildVirtualBackgroundSaveModel(item);
            engine.getEffectCallback().setVirtualBgMode(model.mode, model.imgPath, model.imgWidth, model.imgHeight);
        }
        saveVirtualBgItem(engine, item);
    }

    public static void saveVirtualBgItem(EffectEngine engine, VirtualBgEffectItem item) {
        engine.getEffectCallback().saveVirtualBgSelect(gson.toJson(item));
    }


    /**
     * A null config is passed on as a null string instead of being serialized.
     */
    public static void saveDarkSceneConfig(EffectEngine engine, @Nullable DarkSceneConfig config) {
        String str = null;
        if (config != null) {
            str = JsonUtil.toJson(config);
        }
        engine.getEffectCallback().saveDarkSceneConfig(str);
    }

    /**
     * Never returns null: empty input, or a parse that yields null, produces a default
     * NoiseReductionConfig.
     */
    public static NoiseReductionFragment.NoiseReductionConfig getNoiseConfig(EffectEngine engine) {
        String str = engine.getEffectCallback().getNoiseConfig();
        NoiseReductionFragment.NoiseReductionConfig config = null;
        if (!TextUtils.isEmpty(str)) {
            config = JsonUtil.toObject(str, NoiseReductionFragment.NoiseReductionConfig.class);
        }
        if (config == null) {
            config = new NoiseReductionFragment.NoiseReductionConfig();
        }
        return config;
    }

    /**
     * config must be non-null because its enable, mode and level fields are read directly.
     */
    public static void applyDarkSceneConfig(EffectEngine engine, @NonNull DarkSceneConfig config) {
        engine.getEffectCallback().setVideoDarkSceneEffect(config.enable, config.mode, config.level);
    }

    /**
     * As in saveDarkSceneConfig, a null config is forwarded as a null string.
     */
    public static void saveNoiseConfig(EffectEngine engine, NoiseReductionFragment.NoiseReductionConfig config) {
        String str = null;
        if (config != null) {
            str = JsonUtil.toJson(config);
        }
        engine.getEffectCallback().saveNoiseConfig(str);
    }
}
