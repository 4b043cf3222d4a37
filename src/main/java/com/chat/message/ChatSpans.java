/*
 * Holds three foreground color spans built from chat color resources, plus a size span, for
 * styling chat text. Each can be swapped through its setter.
 */
package com.chat.message;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.chat.R;

public class ChatSpans {
    private ForegroundColorSpan grayColorSpan;
    private ForegroundColorSpan darkColorSpan;
    private ForegroundColorSpan blueColorSpan;
    private RelativeSizeSpan sizeSpan;

    public ChatSpans(Context context) {
        // Colors are resolved once, here, from the context's resources. Later theme or
        // configuration changes do not update them.
        grayColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_chat_99393946));
        darkColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_chat_e6393946));
        blueColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.jalrovik_blue));
        // A factor of 1 leaves text size unchanged until setSizeSpan installs a different span.
        sizeSpan = new RelativeSizeSpan(1);
    }

    public void setSizeSpan(RelativeSizeSpan sizeSpan) {
        this.sizeSpan = sizeSpan;
    }

    public ForegroundColorSpan getGrayColorSpan() {
        // Returns the shared instance. Setting one span object at two ranges of the same Spannable
        // moves it rather than adding a second copy.
        return grayColorSpan;
    }

    public void setDarkColorSpan(ForegroundColorSpan darkColorSpan) {
        this.darkColorSpan = darkColorSpan;
    }

    public ForegroundColorSpan getDarkColorSpan() {
        return darkColorSpan;
    }

    public ForegroundColorSpan getBlueColorSpan() {
        return blueColorSpan;
    }

    public void setGrayColorSpan(ForegroundColorSpan grayColorSpan) {
        this.grayColorSpan = grayColorSpan;
    }

    public RelativeSizeSpan getSizeSpan() {
        return sizeSpan;
    }

    public void setBlueColorSpan(ForegroundColorSpan blueColorSpan) {
        this.blueColorSpan = blueColorSpan;
    }
}
