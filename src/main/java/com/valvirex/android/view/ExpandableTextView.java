package com.valvirex.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.valvirex.android.R;

/**
 * A text that shows at most a few lines and ends them with an "expand" link; tapped, it shows the whole
 * text followed by a "collapse" link. The width the text is measured against is given with
 * {@link #initWidth(int)} (the view may not be laid out yet when the text is set).
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "\u2026";

    private CharSequence originalText = "";
    private int collapsedLines;
    private boolean collapsedLinesSet;
    private int availableWidth;
    private boolean expanded;
    private boolean hasAnimation = true;
    private boolean closeInNewLine;
    private int openSuffixColor = Color.BLUE;
    private int closeSuffixColor = Color.BLUE;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!collapsedLinesSet) {
            collapsedLines = 3;
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Keeps a touch that starts on a link, within its line's ends; any other goes on to the view that holds the text
     * (a list's row).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int at = getOffsetForPosition(event.getX(), event.getY());
        int line = getLayout().getLineForVertical((int) event.getY() - getTotalPaddingTop() + getScrollY());
        float x = event.getX() - getTotalPaddingLeft() + getScrollX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && (x < getLayout().getLineLeft(line)
                || x > getLayout().getLineRight(line) || ((Spanned) getText()).getSpans(at, at, ClickableSpan.class).length == 0)) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /** The width, in pixels, the lines are measured against. */
    public void initWidth(int width) {
        availableWidth = width;
    }

    /** The number of lines shown while collapsed. */
    @Override
    public void setMaxLines(int maxLines) {
        collapsedLines = maxLines;
        collapsedLinesSet = true;
        super.setMaxLines(Integer.MAX_VALUE);
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    /** Whether the "collapse" link starts a line of its own under the expanded text. */
    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public void setOpenSuffixColor(int color) {
        openSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        closeSuffixColor = color;
    }

    /** Sets the text, collapsed. */
    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        expanded = false;
        render();
    }

    private void toggle() {
        if (hasAnimation && getParent() instanceof ViewGroup) {
            TransitionManager.beginDelayedTransition((ViewGroup) getParent());
        }
        expanded = !expanded;
        render();
    }

    private void render() {
        int width = availableWidth > 0 ? availableWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || collapsedLines <= 0 || lineCount(originalText, width) <= collapsedLines) {
            setText(originalText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (expanded) {
            builder.append(originalText).append(closeInNewLine ? "\n" : " ");
            appendLink(builder, getContext().getString(R.string.expandable_text_close), closeSuffixColor);
        } else {
            String open = " " + getContext().getString(R.string.expandable_text_open);
            // Drop characters from the end until the kept text, the ellipsis and the link fit the lines.
            int end = lastCharOfLine(originalText, width, collapsedLines - 1);
            while (end > 0 && lineCount(new SpannableStringBuilder(originalText.subSequence(0, end))
                    .append(ELLIPSIS).append(open), width) > collapsedLines) {
                end--;
            }
            builder.append(originalText.subSequence(0, end)).append(ELLIPSIS);
            appendLink(builder, open, openSuffixColor);
        }
        setText(builder);
    }

    private void appendLink(SpannableStringBuilder builder, String label, final int color) {
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @SuppressWarnings("deprecation")
    private Layout layout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private int lineCount(CharSequence text, int width) {
        return layout(text, width).getLineCount();
    }

    private int lastCharOfLine(CharSequence text, int width, int line) {
        return layout(text, width).getLineEnd(line);
    }
}
