/*
 * Shows a text watermark as the background of a RelativeLayout. setWatermark builds the watermark
 * text by repeating a name nine times and keeps it in the shared AvatarViewModel, so the
 * repetition is rebuilt only when the name changes. It then hands that text to a
 * WatermarkDrawable, and orientation changes are forwarded to the same drawable.
 */
package com.dalralia.layout.video.widget.watermark;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dalralia.layout.viewmodel.AvatarViewModel;

public class WatermarkView extends RelativeLayout {

    private static final String TAG = "WatermarkView";

    private WatermarkDrawable drawable;

    private boolean enabled = true;

    private AvatarViewModel viewModel;

    /**
     * Number of times the name is concatenated; "ab" becomes an 18-character string.
     */
    private final int repeatCount = 9;

    /**
     * Saved from setWatermark and passed on to the drawable as its vertical flag.
     */
    private boolean tiled;

    public WatermarkView(Context context) {
        super(context);
        init();
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // The context must implement ViewModelStoreOwner or the cast throws; views under the same
        // owner share one AvatarViewModel.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) getContext());
        viewModel = provider.get(AvatarViewModel.class);
        drawable = new WatermarkDrawable(getContext());

    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait maps to setLandscape(true), matching the drawable's meaning of that flag; other
        // orientation values leave the layout unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            drawable.setLandscape(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            drawable.setLandscape(false);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 设置水印
     *
     * @param angle 文字角度
     * @param size  文字大小
     */
    public void setWatermark(String name, int angle, int size, boolean tiled) {
        this.tiled = tiled;
        // Non-tiled watermarks use 11 dp regardless of the size argument.
        if (!tiled) {
            size = 11;
        }
        // name must not be null; when it equals the stored name, the subtitle built earlier is
        // reused.
        if (!name.equals(viewModel.getName())) {
            StringBuilder append = new StringBuilder();
            for (int i = 0; i < repeatCount; i++) {
                append.append(name);
            }
            viewModel.setName(name);
            viewModel.setSubtitle(append.toString());
        }

        drawable.update(viewModel.getSubtitle(), angle, size, tiled);

        // As the background, the drawable is sized to and drawn across the view's own bounds.
        setBackground(drawable);

    }


}
