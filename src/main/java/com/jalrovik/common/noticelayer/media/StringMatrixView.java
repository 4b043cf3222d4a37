/*
 * Draws a fixed-height table straight onto a canvas: setTableData stores column pairs (field key,
 * header title) and row maps, then requests layout. onMeasure reads the margins from the layout
 * params, computes the height from the row count and splits the width evenly into columnWidth, and
 * onDraw uses those values to draw the background, grid lines, header and cells. Each cell's text
 * is centered in its column and shortened with an ellipsis by drawFittedText when it is too wide
 * or longer than MAX_TEXT_CHARS.
 */
package com.jalrovik.common.noticelayer.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.jalrovik.base.utils.DensityUtils;

import java.util.List;
import java.util.Map;

public class StringMatrixView extends View {

    /**
     * Caps how many characters are measured per cell; it also sizes the charWidths buffer.
     */
    public static final int MAX_TEXT_CHARS = 20;
    public static final String ELLIPSIS = "...";
    public static final int INITIAL_INDEX = 0;
    public static final String EMPTY_PLACEHOLDER = "----";
    private final int whiteColor = Color.parseColor("#FFFFFFFF");
    private final int grayColor = Color.parseColor("#FF666666");
    private int marginLeft, marginTop, marginRight, marginBottom;
    private int rowPadding;
    private int gridLineWidth;
    private int columnWidth;
    private int textHeight;
    /**
     * Font metrics from the text paint; ascent is negative, so textHeight = descent - ascent is
     * the full line height.
     */
    private int ascent, descent, ellipsisWidth;
    private Paint textPaint, backgroundPaint, gridPaint;
    private RectF rect;
    /**
     * Shared scratch buffer for per-character widths, reused on every drawFittedText call to avoid
     * allocating while drawing.
     */
    private float[] charWidths;

    @Nullable
    private List<Pair<String, String>> columns; // key: field,value: column name
    @Nullable
    private List<Map<String, Object>> rows;

    public StringMatrixView(Context context) {
        super(context);
        initPaints(context);
    }

    public StringMatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public StringMatrixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        Resources resources = context.getResources();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.sp2px(13f));
        float[] ellipsisWidthArray = new float[ELLIPSIS.length()];
        textPaint.getTextWidths(ELLIPSIS, ellipsisWidthArray);
        // Measured once here and reserved out of maxWidth whenever a cell has to be cut.
        ellipsisWidth = sumWidths(ellipsisWidthArray, ellipsisWidthArray.length);

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        descent = fontMetrics.descent;
        ascent = fontMetrics.ascent;
        textHeight = descent - ascent;

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(resources.getColor(android.R.color.black));

        rect = new RectF();
        rowPadding = 20;
        gridLineWidth = 2;

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.parseColor("#FF666666"));
        gridPaint.setStyle(Paint.Style.FILL);

        charWidths = new float[MAX_TEXT_CHARS];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int column = columns != null ? columns.size() : 0;
        int row = rows != null ? rows.size() : 0;
        row = row + 1;
        // Row always counts the title row, so at least one; a table with fewer than two columns
        // draws nothing at all.
        if (column <= 1 || row <= 0) {
            return;
        }

        //绘制背景
        rect.set(marginLeft, marginTop, width - marginRight, height - marginBottom);
        canvas.drawRoundRect(rect, 0, 0, backgroundPaint);
        // Subtracting the negative ascent moves the baseline down by the ascent height, so the
        // header glyph tops sit rowPadding below the top margin.
        float baseY = INITIAL_INDEX + marginTop + rowPadding - ascent;

        //绘制竖向边框和表头
        textPaint.setColor(grayColor);
        // Draws column + 1 vertical lines; the clamp keeps the last line inside the canvas when
        // columnWidth * column + marginLeft reaches the width.
        for (int index = INITIAL_INDEX; index < column + 1; index++) {
            int offsetX = Math.min(columnWidth * index + marginLeft, width - gridLineWidth);
            rect.set(offsetX, marginTop, offsetX + gridLineWidth, height);
            canvas.drawRect(rect, gridPaint);

            if (index < column) {
                String text = columns.get(index).second;
                // Header titles are gray, except that with no data rows every title after the
                // first turns white; once switched the paint stays white for the rest of the loop.
                if (row == 1 && index != 0) {
                    textPaint.setColor(whiteColor);
                }
                drawFittedText(canvas, baseY, offsetX, text, textPaint,
                        columnWidth);
            }
        }

        //绘制边框，边框内填充内容
        float baseX = INITIAL_INDEX + marginTop;
        textPaint.setColor(whiteColor);
        // Draws row + 1 horizontal lines; baseX is used here as the vertical position of the next
        // line.
        for (int index = INITIAL_INDEX; index < row + 1; index++) {
            rect.set(INITIAL_INDEX, baseX, width, baseX + gridLineWidth);
            canvas.drawRect(rect, gridPaint);

            baseX += gridLineWidth;
            // Each band is gridLineWidth, then rowPadding, then textHeight, then rowPadding; for
            // example with textHeight 40 each band advances 2 + 20 + 40 + 20 = 82 pixels, matching
            // the height reserved in onMeasure.
            baseY = baseX + rowPadding - ascent;

            // Index 0 is the header band, already drawn, and index row only draws the closing
            // line, so only the bands between them read rows.get(index - 1).
            if (index > 0 && index < row) {
                Map<String, Object> rowData = rows.get(index - 1);
                for (int innerIndex = INITIAL_INDEX; innerIndex < column; innerIndex++) {
                    int dx = columnWidth * innerIndex + marginLeft;
                    Object obj = rowData.get(columns.get(innerIndex).first);
                    String data = obj != null ? String.valueOf(obj) : EMPTY_PLACEHOLDER; //空值显示
                    drawFittedText(canvas, baseY, dx, data, textPaint, columnWidth);
                }
            }

            baseX = baseY + rowPadding + descent;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLeft = ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
            marginTop = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
            marginRight = ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }

        int row = rows != null ? rows.size() : 0;
        row = row + 1; // title row
        int column = columns != null ? columns.size() : 0;
        // Row is at least 1 here, so there are always row + 1 grid lines; with two data rows, row
        // is 3 and grid is 4 * 2 = 8.
        int grid = row > 0 ? (row + 1) * gridLineWidth : 0; //行间距，有(row+1)条间距 ,两条间距间有rowPadding*2的间隔+文字高度+线

        int measureWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int requireHeight = textHeight + rowPadding * 2; //每行高度
        // For example, two data rows with textHeight 40 give 3 * 80 + 8 plus the top and bottom
        // margins.
        int measureHeight = requireHeight * row + marginTop + marginBottom + grid; //非自适应，不考虑heightMeasureSpec
        setMeasuredDimension(measureWidth, measureHeight);

        // Integer division, so any leftover pixels stay at the right; with no columns it divides
        // by 1 to avoid a zero divisor.
        columnWidth = (getMeasuredWidth() - marginLeft - marginRight) / (column > 0 ? column : 1);
    }

    private void drawFittedText(Canvas canvas, float baseY, int baseX, String text, Paint paint,
                                int maxWidth) {
        int textLength = text.length();
        int limit = Math.min(textLength, MAX_TEXT_CHARS);

        // Measures only the first limit characters; the return value is how many widths were
        // written into charWidths.
        int accumulate = paint.getTextWidths(text, INITIAL_INDEX, limit, charWidths);
        int textWidth = sumWidths(charWidths, accumulate);
        // Text longer than MAX_TEXT_CHARS takes this path even when its first 20 characters fit,
        // so it always ends with the ellipsis.
        if (textWidth > maxWidth || accumulate < textLength) {
            // cut text
            int newOffset = accumulate;
            // Drops trailing characters until the kept width plus ellipsisWidth fits maxWidth, or
            // nothing is left.
            while (newOffset > 0 && textWidth > maxWidth - ellipsisWidth) {
                textWidth -= charWidths[--newOffset];
            }
            // The kept prefix is the loop's fitted count, and textWidth used for centering counts
            // exactly those characters.
            String fittedText = text.substring(INITIAL_INDEX, newOffset).concat(ELLIPSIS);
            canvas.drawText(fittedText, baseX + ((maxWidth - textWidth) / 2), baseY, paint);
        } else {
            canvas.drawText(text, baseX + ((maxWidth - textWidth) / 2), baseY, paint);
        }
    }

    /**
     * Sums the first count widths in float and truncates toward zero, so 3.4 + 3.4 = 6.8 returns
     * 6.
     */
    static int sumWidths(@NonNull float[] inArray, int count) {
        float sum = INITIAL_INDEX;
        for (int index = INITIAL_INDEX; index < count; index++) {
            sum += inArray[index];
        }
        return Float.valueOf(sum).intValue();
    }

    @UiThread
    public void setTableData(@Nullable List<Pair<String, String>> columns,
                             @Nullable List<Map<String, Object>> rows,
                             boolean visibleWhenEmpty
    ) {
        this.columns = columns;
        this.rows = rows;
        // Relayout is needed because the height depends on the row count and columnWidth is
        // recomputed only in onMeasure.
        requestLayout();
        // A null or empty rows list hides the view unless visibleWhenEmpty is set; with any rows
        // it is always shown.
        if (rows == null || rows.isEmpty()) {
            setVisibility(visibleWhenEmpty ? View.VISIBLE : View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    public void setTableDataDefault(@Nullable List<Pair<String, String>> columns,
                                    @Nullable List<Map<String, Object>> rows
    ) {
        // Tables with no rows are hidden in this variant.
        setTableData(columns, rows, false);
    }
}
