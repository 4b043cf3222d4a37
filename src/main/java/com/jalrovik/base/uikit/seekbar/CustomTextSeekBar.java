/*
 * Wraps a SeekBar and a TextView, inflated from one layout into this LinearLayout, and keeps the
 * text showing the current progress above the thumb. Every progress change, whether from a drag or
 * from setProgress, goes to the optional ProgressCallback and moves the label. The label becomes
 * visible only while the user drags and is hidden again when touch tracking stops.
 */
package com.jalrovik.base.uikit.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrovik.base.uikit.R;

public class CustomTextSeekBar extends LinearLayout {

    private SeekBar seekBar;
    private TextView seekText;
    private Context context;
    private ProgressCallback callback;
    private float trackWidth;
    private float textWidth;


    public CustomTextSeekBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    private void initView() {
        View view = inflate(context, R.layout.uikit_layout_custom_seekbarview, this);
        seekText = view.findViewById(R.id.seek_text);
        seekBar = view.findViewById(R.id.seekBar);
        // This listener also runs for setProgress calls, so the callback and the label move happen
        // for programmatic changes too.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(callback != null) {
                    callback.onProgress(progress);
                }
                // Programmatic changes update the label's text and position but keep its current
                // visibility.
                if(fromUser) {
                    seekText.setVisibility(VISIBLE);
                }
                seekText.setText(String.valueOf(progress));

                // Place the label centered above the thumb position
                trackWidth = CustomTextSeekBar.this.seekBar.getWidth() - CustomTextSeekBar.this.seekBar.getPaddingStart() - CustomTextSeekBar.this.seekBar.getPaddingEnd();
                textWidth = seekText.getWidth();
                float range = Math.abs(seekBar.getMax());
                float offset = trackWidth / range;
                // Starts from the track's left edge minus half the label, so the label's center
                // sits on the track start at progress 0. For example, a width of 300, paddings of
                // 10, max 100 and a 20px label give 2.8px per step and x = 10 - 10 + 2.8 * 50 =
                // 140 at progress 50.
                float tmp = CustomTextSeekBar.this.seekBar.getPaddingStart() - textWidth / 2f;

                float value = tmp + offset * progress;
                seekText.setX(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekText.setVisibility(INVISIBLE);
            }
        });
    }

    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, so 10dp at
        // density 2.75 gives 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public CustomTextSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustomTextSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public interface ProgressCallback {
        void onProgress(int progress);
    }
}
