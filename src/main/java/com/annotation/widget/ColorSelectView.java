/*
 * Inflates four color swatches into itself and reports a tapped swatch as a color name ("blue",
 * "yellow", "black" or "red") through TextInputListener.onTextReceived. All four swatches share
 * one DebouncedClickListener, and onColorClick tells them apart by view id. After any swatch click
 * the view sets itself to GONE.
 */
package com.annotation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.annotation.R;
import com.annotation.listener.TextInputListener;
import com.jalrovik.base.utils.DebouncedClickListener;

public class ColorSelectView extends LinearLayout {


    private TextInputListener colorListener;


    public ColorSelectView(Context context) {
        super(context);
        init(context);
    }

    public void setColorListener(TextInputListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Every constructor calls this; inflating with this as root adds the swatches directly as
     * children.
     */
    public void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.annotation_layout_share_mark_toolbar_color_selector, this);


        // A single listener instance serves all four swatches, so clicks pass through the same
        // onSingleClick.
        DebouncedClickListener colorClickListener = new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                onColorClick(v);
            }
        };


        findViewById(R.id.mark_color_select_black_iv).setOnClickListener(colorClickListener);
        findViewById(R.id.mark_color_select_blue_iv).setOnClickListener(colorClickListener);
        findViewById(R.id.mark_color_select_yellow_iv).setOnClickListener(colorClickListener);
        findViewById(R.id.mark_color_select_red_iv).setOnClickListener(colorClickListener);
    }


    public ColorSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void onColorClick(View view) {
        // The ids are distinct, so at most one branch reports. A view with another id sends
        // nothing but still hides the selector.
        if (view.getId() == R.id.mark_color_select_blue_iv) {
            if (colorListener != null) {
                colorListener.onTextReceived("blue");
            }
        }
        if (view.getId() == R.id.mark_color_select_yellow_iv) {
            if (colorListener != null) {
                colorListener.onTextReceived("yellow");
            }
        }
        if (view.getId() == R.id.mark_color_select_black_iv) {
            if (colorListener != null) {
                colorListener.onTextReceived("black");
            }
        }
        if (view.getId() == R.id.mark_color_select_red_iv) {
            if (colorListener != null) {
                colorListener.onTextReceived("red");
            }
        }


        // The view hides even with no listener set, so after clearListener a click still closes it
        // without reporting a color.
        setVisibility(View.GONE);
    }

    public void clearListener() {
        colorListener = null;
    }
}
