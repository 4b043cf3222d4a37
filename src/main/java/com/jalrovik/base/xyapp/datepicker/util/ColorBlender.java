package com.jalrovik.base.xyapp.datepicker.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * Linear RGB blend between two colors. The result is always fully opaque.
 */
public class ColorBlender {

    /**
     * This utility class can be used to make a color blender used for
     * color animations. You pass two colors to the constructor and then call
     * {@link #interpolate(float)} for values in the range from 0.0 to 1.0.
     */
    public ColorBlender(@ColorInt int startColor, @ColorInt int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        updateComponents();
    }

    /**
     * Sets the end color of the blender. {@link #interpolate(float)}
     * will return this exact color when passing 1.0.
     *
     * @param endColor The red, green, blue and alpha values end color.
     */
    public void setEndColor(@ColorInt int endColor) {
        this.endColor = endColor;
        updateComponents();
    }

    /**
     * Sets the start color of the blender. {@link #interpolate(float)}
     * will return this exact color when passing 0.0.
     *
     * @param startColor The red, green, blue and alpha values start color.
     */
    public void setStartColor(@ColorInt int startColor) {
        this.startColor = startColor;
        updateComponents();
    }

    private int endRed;
    private int startColor;
    private int startGreen;
    private int startRed;
    private int endColor;
    private int startBlue;
    private int endGreen;
    private int endBlue;

    /**
     * Updates all internal components. This method needs to get called, whenever
     * the start or the en color was modified.
     */
    private void updateComponents() {
        // We don't use the alpha channel at first
        startRed = Color.red(startColor);
        startBlue = Color.blue(startColor);
        startGreen = Color.green(startColor);

        // We don't use the alpha channel at first
        endRed = Color.red(endColor);
        endBlue = Color.blue(endColor);
        endGreen = Color.green(endColor);
    }

    /**
     * Calculates the interpolation of the two colors you passed to the constructor
     * at the passed percent position.
     *
     * @param percent The percent position between those colors. The range is from 0.0 to 1.0.
     *                Other values may lead to clipped values!
     * @return A new color as an interpolation between the both initially passed colors.
     */
    public int interpolate(float percent) {
        // Interpolate between the two base colors
        int r = (int) (startRed + ((endRed - startRed) * percent + .5));
        int g = (int) (startGreen + ((endGreen - startGreen) * percent + .5));
        int b = (int) (startBlue + ((endBlue - startBlue) * percent + .5));

        // Color.rgb sets alpha to 255, so the alpha of both input colors is ignored.
        return Color.rgb(r, g, b);
    }

}
