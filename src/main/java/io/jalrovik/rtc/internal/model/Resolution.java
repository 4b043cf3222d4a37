package io.jalrovik.rtc.internal.model;

/**
 * Capture sizes by the resolution id the camera code uses: 30 1080p, 18 720p, 7 VGA, 8 QVGA.
 * An unknown id gives QVGA.
 */
public enum Resolution {
    RES_1080P(30, 1920, 1080),
    RES_720P(18, 1280, 720),
    RES_VGA(7, 640, 480),
    RES_QVGA(8, 320, 240);

    private final int id;
    private final int width;
    private final int height;

    Resolution(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public static Resolution getResolutionFromId(int id) {
        for (Resolution r : values()) {
            if (r.id == id) {
                return r;
            }
        }
        return RES_QVGA;
    }

    public int getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
