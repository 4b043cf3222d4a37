/*
 * Immutable video preset made of a width and height in pixels plus two string tokens, one for
 * layout priority and one for video quality. Shared constants pair each size with its presets, and
 * the tokens are stored and printed exactly as given.
 */
package io.jalrovik.rtc.internal.http.model;

// 分辨率
public class ResolutionRatio {
    public final int width;
    public final int height;
    public final String layoutPriority;
    public final String videoQuality;

    public ResolutionRatio(int width, int height, String layoutPriority, String videoQuality) {
        this.width = width;
        this.height = height;
        this.layoutPriority = layoutPriority;
        this.videoQuality = videoQuality;
    }

    /**
     * The four 1080p and 720p constants pair each size with a high preset and with a base preset
     * whose layout priority is low.
     */
    public static final ResolutionRatio RESO_1080P_HIGH = new ResolutionRatio(1920, 1080, "kLayoutPriorityHigh", "kVideoQualityHigh");
    public static final ResolutionRatio RESO_1080P_BASE= new ResolutionRatio(1920, 1080, "kLayoutPriorityLow", "kVideoQualityBase");

    public static final ResolutionRatio RESO_720P_HIGH = new ResolutionRatio(1280, 720, "kLayoutPriorityHigh", "kVideoQualityHigh");
    public static final ResolutionRatio RESO_720P_BASE = new ResolutionRatio(1280, 720, "kLayoutPriorityLow", "kVideoQualityBase");

    public static final ResolutionRatio RESO_360P_NORMAL = new ResolutionRatio(640, 360, "kLayoutPriorityNormal",
            "kVideoQualityNormal");
    public static final ResolutionRatio RESO_360P_BASE = new ResolutionRatio(640, 360, "kLayoutPriorityLow",
            "kVideoQualityBase");

    /**
     * Unlike RESO_360P_NORMAL, this normal-quality preset carries the low layout priority.
     */
    public static final ResolutionRatio RESO_180P_NORMAL = new ResolutionRatio(320, 180, "kLayoutPriorityLow",
            "kVideoQualityNormal");
    public static final ResolutionRatio RESO_180P_BASE = new ResolutionRatio(320, 180, "kLayoutPriorityLow",
            "kVideoQualityBase");

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // RESO_720P_HIGH, for example, prints as resolution: {1280x720, kLayoutPriorityHigh,
        // kVideoQualityHigh}.
        builder.append(String.format("resolution: {%dx%d, %s, %s}", width, height, layoutPriority, videoQuality));
        return builder.toString();
    }
}
