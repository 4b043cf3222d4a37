package com.valvirex.dragoon.business.multiCompleteTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvirex.dragoon.R;

/**
 * TextView used as a token chip whose text colour follows its selection state, except for header
 * tokens.
 */
public class TokenTextView extends TextView {
    private boolean header = false;

    public TokenTextView(Context context) {
        super(context);
    }

    public TokenTextView(Context context, AttributeSet set) {
        super(context, set);
    }

    public void setHeader(boolean value){
        this.header = value;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Header tokens keep the colour from their layout; others turn white when selected and
        // return to the main text colour otherwise.
        if (!header) {
            setTextColor(getResources().getColor(selected ? R.color.valvirex_white : R.color.jalrovik_text_main_color));
        }
    }
}
