/*
 * Pixel dimension constants, each named heightPixels_ or widthPixels_ followed by its own value;
 * widths cover 720, 1080 and 1200, and heights run from 1206 to 2280.
 */
package com.jalrovik.base.xyapp.data;

public class ScreenPixels {



    public static final int heightPixels_2029 = 2029;

    public static final int heightPixels_2280 = 2280;

    public static final int widthPixels_1080 = 1080;


    public static final int heightPixels_1824 = 1824;

    public static final int heightPixels_2239 = 2239;

    public static final int heightPixels_1280 = 1280;
    public static final int heightPixels_1920 = 1920;
    /**
     * 2130 and 2131 are separate constants one pixel apart.
     */
    public static final int heightPixels_2130 = 2130;
    public static final int heightPixels_2131 = 2131;


    public static final int widthPixels_1200 = 1200;
    public static final int heightPixels_1206 = 1206;

    public static final int widthPixels_720 = 720;

}
