/*
 * Shows a centred tip over a cell during a phone call, with its text, size and icon chosen by
 * screen mode. The view starts GONE, and its owner toggles the visibility. Each layout pass
 * restyles the text, measures it unconstrained and centres it by hand.
 */
package com.dalralia.layout.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalralia.layout.R;
import com.jalrovik.base.utils.DensityUtils;

import androidx.annotation.Nullable;

public class PhoneCallTipView extends FrameLayout {

    private boolean fullScreenMode;
    private boolean largeScreen = false;
    private TextView tipText;


    public PhoneCallTipView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public PhoneCallTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        inflate(context, R.layout.call_layout_phone_call_tip, this);
        setVisibility(GONE);
        setBackgroundColor(getResources().getColor(R.color.call_nemo_black_30));
        tipText = (TextView) findViewById(R.id.tv_phone_call_tip);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Compact style is used only when neither flag is set, giving 13sp text and a 12dp icon
        // with 3dp padding; either flag gives 16sp text and an 18dp icon with 10dp padding.
        if (!fullScreenMode && !largeScreen) {
            tipText.setText(R.string.call_str_phone_call_remote_tiny_mode);
            tipText.setTextSize(13);
            Drawable drawable = getResources().getDrawable(R.drawable.call_ic_phone_call);
            drawable.setBounds(0, 0, DensityUtils.dp2px(12), DensityUtils.dp2px(12));
            tipText.setCompoundDrawables(drawable, null, null, null);
            tipText.setCompoundDrawablePadding(DensityUtils.dp2px(3));
        } else {
            tipText.setText(R.string.call_str_phone_call_remote_full_screen);
            tipText.setTextSize(16);
            Drawable drawable = getResources().getDrawable(R.drawable.call_ic_phone_call);
            drawable.setBounds(0, 0, DensityUtils.dp2px(18), DensityUtils.dp2px(18));
            tipText.setCompoundDrawables(drawable, null, null, null);
            tipText.setCompoundDrawablePadding(DensityUtils.dp2px(10));
        }
        // A spec of 0 is an UNSPECIFIED spec, so the text measures at its natural size, not
        // limited by this view.
        tipText.measure(0, 0);
        // Centring: a 300px-wide view with a 120px text gives leftPadding 90. Text wider than the
        // view gets a negative offset and spills out evenly on both sides.
        int leftPadding = (right - left - tipText.getMeasuredWidth()) / 2;
        int topPadding = (bottom - top - tipText.getMeasuredHeight()) / 2;
        tipText.layout(leftPadding, topPadding, leftPadding + tipText.getMeasuredWidth(), topPadding + tipText.getMeasuredHeight());
    }

    /**
     * The new mode takes effect on the next layout pass, since the style is applied only in
     * onLayout.
     */
    public void setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
    }

    public void setLargeScreen(boolean largeScreen) {
        this.largeScreen = largeScreen;
    }
}
