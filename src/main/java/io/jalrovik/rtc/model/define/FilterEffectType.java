/*
 * Image filter styles as string values, each written as the constant name in CamelCase. For
 * example, LIGHT_LUXURY is "LightLuxury". With no retention annotation, the type keeps the default
 * class-file retention.
 */
package io.jalrovik.rtc.model.define;

/**
 * title: 滤镜样式
 */
public @interface FilterEffectType {
    /**
     * The value is "FilterNone", not "None", and it differs from the BeautyEffectType no-effect
     * value "BeautyNone", so the two kinds of none never compare equal.
     */
    String NONE = "FilterNone";

    /**
     * 清纯
     */
    String PURE = "Pure";

    /**
     * 高光
     */
    String HIGHLIGHT = "Highlight";

    /**
     * 暖色
     */
    String WARMTH = "Warmth";

    /**
     * 轻奢
     */
    String LIGHT_LUXURY = "LightLuxury";

    /**
     * 校园
     */
    String CAMPUS = "Campus";

    /**
     * 银河
     */
    String GALAXY = "Galaxy";

    /**
     * 唯美
     */
    String EXQUISITE = "Exquisite";

    /**
     * 元气
     */
    String YOUTH = "Youth";

    /**
     * 清新
     */
    String REFRESHING = "Refreshing";

    /**
     * 梦幻
     */
    String DREAM = "Dream";

    /**
     * 雨季
     */
    String RAIN = "Rain";

    /**
     * 复古
     */
    String RETRO = "Retro";

    /**
     * 清秀
     */
    String CONCISE = "Concise";

    /**
     * 优雅
     */
    String ELEGANT = "Elegant";

    /**
     * 素描
     */
    String DARK = "Dark";

    /**
     * 怀旧
     */
    String NOSTALGIA = "Nostalgia";

    /**
     * 晨曦
     */
    String DAWN = "Dawn";

    /**
     * 柔和
     */
    String SOFT = "Soft";

    /**
     * 自然
     */
    String NATURAL = "Natural";

    /**
     * 恬静
     */
    String PEACEFUL = "Peaceful";


}
