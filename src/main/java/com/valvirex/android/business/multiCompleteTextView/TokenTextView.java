/*
 * Token view whose text color follows its selection state unless it has been marked as a header.
 */
package com.valvirex.android.business.multiCompleteTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valvirex.android.R;

public class TokenTextView extends TextView {

    private boolean header = false;

    public TokenTextView(Context context) {
        super(context);
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (!header) {
            // Selected tokens turn white and unselected ones use the main text color; headers keep
            // their layout color.
            setTextColor(getResources().getColor(selected ? R.color.valvirex_white : R.color.jalrovik_text_main_color));
        }
    }

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
