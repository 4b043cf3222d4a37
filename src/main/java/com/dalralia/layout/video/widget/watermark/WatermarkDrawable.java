/*
 * Paints a repeated text watermark over its bounds. update stores the text, angle, dp size and
 * layout mode, and reads the current orientation. draw then places three copies of the text, each
 * drawn twice: first as an outline with strokePaint, then filled with fillPaint on top. The
 * orientation flag and the vertical flag pick one of four layouts; the non-vertical layouts cut
 * the text to widths measured with breakText and overwrite the angle field. drawRotatedText
 * applies each placement's translate and rotate, then restores the canvas to the state saved at
 * the start of draw, so placements never add up. setLandscape lets the owner switch layouts later
 * and asks for a redraw.
 */
package com.dalralia.layout.video.widget.watermark;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WatermarkDrawable extends Drawable {

    private String text;

    /**
     * Rotation in degrees passed to Canvas.rotate; draw overwrites it with a fixed value whenever
     * vertical is false, so the value given to update only survives in the vertical layouts.
     */
    private int angle;

    /**
     * Text size in dp; draw converts it to pixels with dpToPx on every call.
     */
    private int textSize;

    /**
     * When true, draw puts the full text three times at the stored angle instead of using the cut,
     * fixed-angle layouts.
     */
    private boolean vertical;

    /**
     * Source of the display density in dpToPx and of the orientation read in update.
     */
    private Context context;

    private Paint fillPaint = new Paint();

    private Paint strokePaint = new Paint();

    // true while the screen is in portrait orientation
    private boolean landscape = true;

    public WatermarkDrawable(Context context) {
        this.context = context;
    }

    public void update(String text, int angle, int textSize, boolean vertical) {
        this.text = text;
        this.angle = angle;
        this.textSize = textSize;
        this.vertical = vertical;
        // The orientation is sampled only here, so a later rotation is seen only through
        // setLandscape or another update call.
        int orientation = context.getResources().getConfiguration().orientation;
        landscape = orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The right and bottom edges serve as width and height, which match the real size only
        // while the bounds start at zero.
        int width = getBounds().right;
        int height = getBounds().bottom;

        // Fully transparent fill, so whatever lies behind the view stays visible between the
        // letters.
        canvas.drawColor(Color.parseColor("#00ffffff"));

        // Both paints are set up again on each draw so a changed textSize takes effect; the stroke
        // pass gives translucent black 2 px outlines and runs before the fill, so the fill lies on
        // top.
        strokePaint.setColor(Color.parseColor("#26000000"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setAntiAlias(true);
        strokePaint.setTextSize(dpToPx(textSize));


        // Translucent white fill; its text measurements below also decide where long text is cut.
        fillPaint.setColor(Color.parseColor("#33ffffff"));
        fillPaint.setStrokeWidth(0);
        fillPaint.setAntiAlias(true);
        fillPaint.setTextSize(dpToPx(textSize));


        // Saves the untransformed canvas; drawRotatedText restores back to this point after each
        // piece of text.
        canvas.save();

        if (landscape) {
            if (vertical) {

                // Two rows at 20% and 80% of the height, rotated around the left edge, plus a
                // third copy shifted right by 70% of the width and drawn 10 px above the bottom.
                drawRotatedText(canvas, strokePaint, angle, 0, 0, 0, (float) (height * 0.2), 0,
                        (float) (height * 0.2), true, false, text);

                drawRotatedText(canvas, strokePaint, angle, 0, 0, 0, (float) (height * 0.8), 0,
                        (float) (height * 0.8), true, false, text);

                drawRotatedText(canvas, strokePaint, angle, (float) (width * 0.7), 0, 0, (float) (height), 0,
                        (float) (height - 10), true, true, text);


                drawRotatedText(canvas, fillPaint, angle, 0, 0, 0, (float) (height * 0.2), 0,
                        (float) (height * 0.2), true, false, text);

                drawRotatedText(canvas, fillPaint, angle, 0, 0, 0, (float) (height * 0.8), 0,
                        (float) (height * 0.8), true, false, text);

                drawRotatedText(canvas, fillPaint, angle, ((float) (width * 0.7)), 0, 0, (float) (height), 0,
                        (float) (height - 10), true, true, text);


            } else {
                String str1 = text;
                String str2 = text;
                String str3 = text;
                if (text != null && text.length() > 0) {
                    float measureText = fillPaint.measureText(text);
                    // Wide bounds: only when the whole text is wider than the bounds, str1 and
                    // str2 are cut to what fits in half the height and str3 to the full width.
                    if (getBounds().right > getBounds().bottom) {
                        if (measureText > getBounds().right) {
                            // breakText counts the leading characters that fit in the given pixel
                            // width; for a 40-character text with len 12, str1 becomes two spaces
                            // plus the first 14 characters and str2 the first 12, while the length
                            // checks keep the full text when a cut would reach past its end.
                            int len = fillPaint.breakText(text, 0, text.length(), true, (getBounds().bottom / 2),
                                    null);
                            str1 = "  " + (text.length() > (len+2) && -2 <= len ? text.substring(0, len + 2) : text);
                            if (text.length() > len && len >= 0) {
                                str2 = text.substring(0, len);
                            }
                            int len2 = fillPaint.breakText(text, 0, text.length(), true, (getBounds().right),
                                    null);
                            if (text.length() > len2 && len2 >= 0) {
                                str3 = text.substring(0, len2);
                            }
                        }
                        // Replaces the angle from update for this and every later draw until
                        // update is called again.
                        this.angle = -26;
                    } else {
                        // Tall bounds swap the roles: cuts use half the width and the full height,
                        // with six spaces of padding and offsets of +1, +2 and -1 characters.
                        if (measureText > getBounds().bottom) {
                            int len = fillPaint.breakText(text, 0, text.length(), true, (getBounds().right / 2),
                                    null);
                            str1 = "      " + (text.length() > (len + 1) && -1 <= len ? text.substring(0, len + 1) : text);
                            str2 = (text.length() > (len + 2) && -2 <= len ? text.substring(0, len + 2) : text);
                            int len2 = fillPaint.breakText(text, 0, text.length(), true, (getBounds().bottom),
                                    null);
                            // With len2 of 1 the result is the empty string; with len2 of 0 the
                            // full text is kept.
                            str3 = text.length() > (len2 - 1) && 1 <= len2 ? text.substring(0, len2 - 1) : text;
                        }
                        this.angle = -65;
                    }
                }

                // Rows at half the height and at the bottom edge (y equals the height), plus the
                // copy shifted right, each drawn with its cut string.
                drawRotatedText(canvas, strokePaint, angle, 0, 0, 0, (float) (height * 0.5), 0,
                        (float) (height * 0.5), true, false, str1);

                drawRotatedText(canvas, strokePaint, angle, 0, 0, 0, (float) (height * 0.8), 0,
                        (float) (height * 1), true, false, str3);

                drawRotatedText(canvas, strokePaint, angle, (float) (width * 0.7), 0, 0, (float) (height), 0,
                        (float) (height - 10), true, true, str2);

                drawRotatedText(canvas, fillPaint, angle, 0, 0, 0, (float) (height * 0.5), 0,
                        (float) (height * 0.5), true, false, str1);

                drawRotatedText(canvas, fillPaint, angle, 0, 0, 0, (float) (height * 0.8), 0,
                        (float) (height * 1), true, false, str3);

                drawRotatedText(canvas, fillPaint, angle, ((float) (width * 0.7)), 0, 0, (float) (height), 0,
                        (float) (height - 10), true, true, str2);
            }
        } else {

            // One row at mid-height and two copies shifted right by 20% and 70% of the width, all
            // with the full text.
            if (vertical) {

                drawRotatedText(canvas, strokePaint, angle, 0, 0, 0, (float) (height * 0.5), 0,
                        (float) (height * 0.5), true, false, text);

                drawRotatedText(canvas, strokePaint, angle, ((float) (width * 0.2)), 0, 0, (float) (height), 0,
                        (float) (height - 10), true, true, text);

                drawRotatedText(canvas, strokePaint, angle, ((float) (width * 0.7)), 0, 0, (float) (height), 0,
                        (float) (height - 10), true, true, text);


                drawRotatedText(canvas, fillPaint, angle, 0, 0, 0, (float) (height * 0.5), 0,
                        (float) (height * 0.5), true, false, text);

                drawRotatedText(canvas, fillPaint, angle, ((float) (width * 0.2)), 0, 0, (float) (height), 0,
                        (float) (height - 10), true, true, text);

                drawRotatedText(canvas, fillPaint, angle, ((float) (width * 0.7)), 0, 0, (float) (height), 0,
                        (float) (height - 10), true, true, text);
            } else {

                String str1 = text;
                String str2 = text;
                String str3 = text;
                // Assigns the field, so the angle from update is replaced here as well.
                angle = -25;
                if (text != null && text.length() > 0) {
                    float measureText = fillPaint.measureText(text);
                    // Only text wider than the bounds is cut: str1 to half the width with one
                    // leading space, str2 four characters shorter than that, str3 to the full
                    // width; str2 stays whole when len is below 4.
                    if (measureText > getBounds().right) {
                        int len = fillPaint.breakText(text, 0, text.length(), true, (getBounds().right / 2),
                                null);
                        str1 = " " + (text.length() > len && len >= 0 ? text.substring(0, len) : text);

                        str2 = text.length() > (len - 4) && 4 <= len ? text.substring(0, len - 4) : text;

                        int len2 = fillPaint.breakText(text, 0, text.length(), true, (getBounds().right),
                                null);
                        if (text.length() > len2) {
                            str3 = text.substring(0, len2);
                        }
                    }
                }
                drawRotatedText(canvas, strokePaint, angle, 0, 0, 0, (float) (height * 0.5), 0,
                        (float) (height * 0.5), true, false, str1);

                drawRotatedText(canvas, strokePaint, angle, 0, 0, 0, (float) (height * 0.8), 0,
                        (float) (height * 1), true, false, str3);

                drawRotatedText(canvas, strokePaint, angle, ((float) (width * 0.7)), 0, 0, (float) (height), 0,
                        (float) (height - 10), true, true, str2);

                drawRotatedText(canvas, fillPaint, angle, 0, 0, 0, (float) (height * 0.5), 0,
                        (float) (height * 0.5), true, false, str1);

                drawRotatedText(canvas, fillPaint, angle, 0, 0, 0, (float) (height * 0.8), 0,
                        (float) (height * 1), true, false, str3);

                drawRotatedText(canvas, fillPaint, angle, ((float) (width * 0.7)), 0, 0, (float) (height), 0,
                        (float) (height - 10), true, true, str2);

            }
        }

    }

    /**
     * Steps run in a fixed order: translate, rotate around (rX, rY), then draw at (x, y). With
     * enableOB set, restore and save return the canvas to the state saved in draw and keep one
     * saved level for the next call. tY and rX are 0 in every call here, so each rotation pivots
     * on the left edge.
     */
    private void drawRotatedText(Canvas canvas, Paint paint, int angle, float tX, float tY, float rX, float rY,
            float x, float y, boolean enableOB, boolean translate, String text) {
        if (translate) {
            canvas.translate(tX, tY);
        }
        canvas.rotate(angle, rX, rY);
        canvas.drawText(text, x, y, paint);
        if (enableOB) {
            canvas.restore();
            canvas.save();
        }
    }


    /**
     * Rounds to nearest by adding 0.5 before truncating; 11 dp at density 2.75 gives 30.25 + 0.5,
     * cast to 30 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Has no effect; transparency comes only from the colors set in draw.
     */
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Passing true selects the layouts used while in portrait; invalidateSelf asks the view
     * holding this drawable to redraw it.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        invalidateSelf();
    }
}
