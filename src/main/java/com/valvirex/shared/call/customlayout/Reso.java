/*
 * Immutable resolution preset pairing a width and height with a layout priority and a video
 * quality taken from CustomLayoutInfo. CustomLayoutElement.setReso copies all four values into an
 * element.
 */
package com.valvirex.shared.call.customlayout;

public class Reso {
    public final int w;
    public final int h;
    public final String layoutPriority;
    public final String videoQuality;

    public Reso(int w, int h, String layoutPriority, String videoQuality) {
        this.w = w;
        this.h = h;
        this.layoutPriority = layoutPriority;
        this.videoQuality = videoQuality;
    }

    public static final Reso RESO_1080P  = new Reso(1920,1080, CustomLayoutInfo.PRIORITY_HIGH, CustomLayoutInfo.QUALITY_HIGH);

    public static final Reso RESO_720P_HIGH = new Reso(1280,720, CustomLayoutInfo.PRIORITY_HIGH,CustomLayoutInfo.QUALITY_HIGH);

    public static final Reso RESO_360P_BASE = new Reso(480,360,CustomLayoutInfo.PRIORITY_NORMAL,CustomLayoutInfo.QUALITY_BASE);

    /**
     * Same 1920 by 1080 size as RESO_1080P, but with low priority and base quality;
     * RESO_720P_NORMAL does the same for 1280 by 720.
     */
    public static final Reso RESO_1080P_NORAML = new Reso(1920,1080,CustomLayoutInfo.PRIORITY_LOW,CustomLayoutInfo.QUALITY_BASE);

    public static final Reso RESO_720P_NORMAL = new Reso(1280,720,CustomLayoutInfo.PRIORITY_LOW,CustomLayoutInfo.QUALITY_BASE);

    public static final Reso RESO_360P_NORMAL = new Reso(480,360,CustomLayoutInfo.PRIORITY_NORMAL,CustomLayoutInfo.QUALITY_NORMAL);

    public static final Reso RESO_180P_NORMAL = new Reso(320,180,CustomLayoutInfo.PRIORITY_LOW,CustomLayoutInfo.QUALITY_BASE);

    @Override
    public String toString() {
        // For RESO_180P_NORMAL this yields reso: {320x180, kLayoutPriorityLow, kVideoQualityBase}.
        return String.format("reso: {%dx%d, %s, %s}",w,h,layoutPriority,videoQuality);
    }
}
