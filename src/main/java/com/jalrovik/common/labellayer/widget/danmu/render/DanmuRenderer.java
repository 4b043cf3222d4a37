/*
 * Renders one bullet comment onto a Canvas. setInfo parses the string settings of a DanMuKuInfo
 * into colors, pixel sizes, position and speed, builds a text StaticLayout and an outline
 * StaticLayout, and then places the text and its background band. setSize stores the view size and
 * re-runs that same pass with the stored info, so either call order ends with a layout that
 * matches the current view. draw paints the full-width band and then the text, either scrolling
 * left by a fixed step per call and wrapping back to the right edge, or centered and still. The
 * ready flag keeps draw idle until a setInfo pass has completed.
 */
package com.jalrovik.common.labellayer.widget.danmu.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;

public class DanmuRenderer implements Danmu {

    private Context context;
    private int viewWidth;
    private int viewHeight;

    private String action;
    private String content;
    /**
     * 0 is top, 1 is middle and 2 is bottom, as read by updateLayout.
     */
    private int location;
    private boolean scroll;
    private int fontSize;
    private int fontColor;
    /**
     * Pixels that xPos moves on each draw call while scrolling.
     */
    private int scrollSpeed;
    private int backgroundColor;

    /**
     * Gap in pixels above and below the text inside the band; parseFontSize replaces it.
     */
    private int padding = 21;
    private boolean showOutline = false;

    private DanMuKuInfo info;

    private StaticLayout textLayout;
    private StaticLayout outlineLayout;

    private Paint bgPaint = new Paint();
    private Rect bgRect = new Rect();

    private TextPaint textPaint = new TextPaint();
    private TextPaint outlinePaint = new TextPaint();

    /**
     * Top-left of the text layout in view pixels; xPos also carries the scroll position from one
     * frame to the next.
     */
    private float xPos;
    private float yPos;

    private float textWidth;
    private float textHeight;

    private boolean ready = false;

    public DanmuRenderer(Context context) {
        this.context = context;
        scroll = false;
    }

    /**
     * Any parse failure returns opaque black.
     */
    private int parseColor(String rgbHex) {
        try {
            return Color.parseColor(rgbHex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Color.rgb(0, 0, 0);
    }

    // Alpha is given in percent and scaled to 0..255.
    private int parseAlpha(String alphaStr) {
        int alpha = 255;
        try {
            // Example: 50 gives 50 / 100 * 255 = 127.5, truncated to 127; text that is not an
            // integer leaves the opaque 255.
            return (int) (Integer.valueOf(alphaStr) * 1.0f / 100 * 255);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return alpha;
    }

    // Puts a space around every character of the text.
    private String insertSpaces(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // An empty regex matches before each character and at the end, so ab becomes " a b ".
        return text.replaceAll("", " ");
    }

    private int parseLocation(String locationStr) {
        // Unknown strings fall through to top, code 0.
        switch (locationStr) {
            case "bottom":
                return 2;
            case "middle":
                return 1;
            case "top":
            default:
                return 0;
        }
    }

    // Also sets the padding that belongs to the chosen font size.
    private int parseFontSize(String fontSizeStr) {
        // Example at a density and scaled density of 2: small gives a 34 px font and 20 px
        // padding, and any unlisted name gets the middle values.
        switch (fontSizeStr) {
            case "small":
                padding = dpToPx(context, 10);
                return spToPx(context, 17);
            default:
            case "middle":
                padding = dpToPx(context, 11);
                return spToPx(context, 21);
            case "":
                padding = dpToPx(context, 12);
                return spToPx(context, 25);
        }
    }

    private int parseScrollSpeed(String speedStr) {
        // Any unlisted name gives 3.
        switch (speedStr) {
            case "high":
                return 5;
            case "":
                return 1;
            case "middle":
            default:
                return 3;
        }
    }

    private void applyInfo(DanMuKuInfo info) {
        // Empty settings are replaced by defaults before parsing, so no parse helper receives
        // null.
        action = TextUtils.isEmpty(info.action) ? "push" : info.action;
        content = insertSpaces(info.content);
        location = parseLocation(TextUtils.isEmpty(info.location) ? "top" : info.location);
        scroll = "1".equals(info.scroll);

        String fontSizeStr = TextUtils.isEmpty(info.fontSize) ? "middle" : info.fontSize;
        fontSize = parseFontSize(fontSizeStr);

        String fontRGB = TextUtils.isEmpty(info.fontRGB) ? "" : info.fontRGB;
        fontColor = parseColor(fontRGB);

        String scrollSpeedStr = TextUtils.isEmpty(info.scrollSpeed) ? "middle" : info.scrollSpeed;
        scrollSpeed = parseScrollSpeed(scrollSpeedStr);

        String bgAlpha = TextUtils.isEmpty(info.backgroundAlpha) ? "" : info.backgroundAlpha;
        int bA = parseAlpha(bgAlpha);

        // The outline is drawn only when no background color was sent.
        showOutline = TextUtils.isEmpty(info.backgroundRGB);

        String bgRGB = TextUtils.isEmpty(info.backgroundRGB) ? "" : info.backgroundRGB;
        // Alpha goes into the top byte and the parsed color keeps its low 24 bits, so alpha 127
        // with #336699 gives 0x7F336699.
        backgroundColor = (bA << 24) + (parseColor(bgRGB) & 0x00FFFFFF);
    }

    private void updateLayout() {
        // Resetting xPos starts the scroll again from the right edge whenever the layout is
        // rebuilt.
        xPos = viewWidth;
        switch (location) {
            case 0:
                yPos = padding;
                break;
            case 1:
                // Example: view height 1000, text height 53 and padding 30 give yPos 473.5 for
                // middle and 917 for bottom, where the band runs from 887 to 1000.
                yPos = (viewHeight - textHeight) / 2;
                break;
            case 2:
                yPos = (viewHeight - padding - textHeight);
                break;
        }

        // The band spans the full view width and reaches padding above and below the text.
        bgRect.left = 0;
        bgRect.right = viewWidth;
        bgRect.top = (int) (yPos - padding);
        bgRect.bottom = (int) (yPos + textHeight + padding);
    }

    private void buildLayouts() {
        textPaint.setAntiAlias(true);
        textPaint.setColor(fontColor);
        textPaint.setTextSize(fontSize);

        textHeight = measureTextHeight(textPaint);

        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setTextSize(fontSize);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // The outline paint strokes the same glyphs 3 px wide in black and is drawn beneath the
        // colored text.
        outlinePaint.setStrokeWidth(3);

        if (scroll && scrollSpeed > 0) {
            // The layout width is the measured single-line width plus one pixel, so the text never
            // wraps and can run past the view edge.
            textLayout = new StaticLayout(content, textPaint, (int) Layout.getDesiredWidth(content, 0, content.length(), textPaint) + 1, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            outlineLayout = new StaticLayout(content, outlinePaint, (int) Layout.getDesiredWidth(content, 0, content.length(), outlinePaint) + 1, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        } else {
            // Static text is ellipsized to the view width.
            textLayout = new StaticLayout(content, 0, content.length(), textPaint,
                    (int) Layout.getDesiredWidth(content, 0, content.length(), textPaint) + 1,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, viewWidth);
            outlineLayout = new StaticLayout(content, 0, content.length(), outlinePaint,
                    (int) Layout.getDesiredWidth(content, 0, content.length(), outlinePaint) + 1,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, viewWidth);
        }

        // textWidth is that layout width, including the extra pixel.
        textWidth = textLayout.getWidth();

        bgPaint.setAntiAlias(true);
        bgPaint.setColor(backgroundColor);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setInfo(DanMuKuInfo info) {
        if (info == null) {
            return;
        }

        ready = false;

        this.info = info;
        applyInfo(info);
        // buildLayouts has to run before updateLayout, which positions the text using the
        // textHeight measured there.
        buildLayouts();
        updateLayout();

        ready = true;
    }

    @Override
    public void setSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        // Rebuilds with the stored info; before the first setInfo that info is null and nothing is
        // built.
        setInfo(info);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!ready) {
            return;
        }

        canvas.drawRect(bgRect, bgPaint);

        if (scroll && scrollSpeed > 0) {
            canvas.save();
            canvas.translate(xPos, yPos);
            if (showOutline) {
                outlineLayout.draw(canvas);
            }
            textLayout.draw(canvas);
            canvas.restore();

            // Move left each frame and restart at the right edge once fully out.
            xPos -= scrollSpeed;
            // Example: in a view 1080 px wide, with text 300 px wide and a step of 3, xPos is -303
            // after 461 calls, which is below -300, so it jumps back to 1080.
            if (xPos < -textWidth) {
                xPos = viewWidth;
            }
        } else {
            canvas.save();
            // Text that fits is centered, so 400 px of text in a 1080 px view starts at 340; wider
            // text starts at 0.
            xPos = textWidth > viewWidth ? 0 : (viewWidth - textWidth) / 2;
            canvas.translate(xPos, yPos);
            if (showOutline) {
                outlineLayout.draw(canvas);
            }
            textLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean isScrolledOut() {
        // True only when the whole text lies left of x = 0, the same bound that draw uses to wrap.
        return xPos < 0 && Math.abs(xPos) > textWidth;
    }

    @Override
    public float getWidth() {
        return textWidth;
    }

    @Override
    public float getHeight() {
        return textHeight;
    }

    @Override
    public void release() {

    }

    private static int measureTextHeight(TextPaint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Example: top -40.3 and descent 10.2 span 50.5, which rounds up to 51, plus 2 gives 53.
        return (int) Math.ceil((fontMetrics.descent - fontMetrics.top)) + 2;
    }

    private int dpToPx(Context context, float dpVal) {
        if (context == null) {
            // Without a context the value is cast to int first and then doubled.
            return (int) dpVal * 2;
        }

        // Adding 0.5 rounds to the nearest pixel: 11 dp at density 2.75 is 30.25, which gives 30.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        if (context == null) {
            return (int) spValue * 2;
        }
        // Same rounding as dpToPx, but scaledDensity also applies the user's font scale.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
