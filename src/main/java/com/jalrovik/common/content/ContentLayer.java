/*
 * Hosts the meeting content overlays, a DTMF dialpad, a FECC control bar and a shared-image view,
 * all inflated from one layout. The FECC bar's visibility is recomputed whenever any of four
 * meeting view-model flags changes. Its position is re-laid out for the current orientation on
 * each such change and on every configuration change. The share view follows the image view
 * model's show flag and clears its images when hidden.
 */
package com.jalrovik.common.content;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.common.content.dtmf.Dtmf;
import com.jalrovik.common.content.fecc.FeccControlBar;
import com.jalrovik.common.content.image.ShareContentView;
import com.jalrovik.common.content.layer.ContentLayerController;
import com.jalrovik.common.content.layer.ContentLayerProvider;

public class ContentLayer extends FrameLayout {
    private Dtmf dtmfView;
    private FeccControlBar feccControlBar;
    private ShareContentView shareContentView;

    private ContentLayerController presenter;

    /**
     * Both view models come from the hosting activity's store, so other views in the same activity
     * get the same instances and see the same state.
     */
    private MeetingViewModel3 contentViewModel;
    private ImageViewModel shareViewModel;

    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public ContentLayer(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The context passed in must implement ViewModelStoreOwner, and getContext() must implement
     * LifecycleOwner, or the casts below throw ClassCastException.
     */
    private void initViews(Context ctx) {
        inflate(ctx, R.layout.layout_content_layer, this);
        dtmfView = findViewById(R.id.view_dtmf);
        feccControlBar = findViewById(R.id.view_fecc);
        shareContentView = findViewById(R.id.view_share_image);

        contentViewModel = new ViewModelProvider(((ViewModelStoreOwner) ctx)).get(MeetingViewModel3.class);
        shareViewModel = new ViewModelProvider(((ViewModelStoreOwner) ctx)).get(ImageViewModel.class);

        //FECC event
        contentViewModel.getFeccEnabledData().observe(((LifecycleOwner) getContext()), unused -> updateFeccVisibility());
        contentViewModel.getFeccSupportedData().observe(((LifecycleOwner) getContext()), unused -> updateFeccVisibility());
        contentViewModel.getFeccTargetData().observe(((LifecycleOwner) getContext()), unused -> updateFeccVisibility());
        contentViewModel.getFeccBlockedData().observe(((LifecycleOwner) getContext()), unused -> updateFeccVisibility());

        //share content show hide
        shareViewModel.getShowImageLiveData().observe(((LifecycleOwner) getContext()), open -> {
            // Hiding also clears the images, so the next show starts from an empty view instead of
            // the previous share.
            if (open) {
                shareContentView.setVisibility(VISIBLE);
            } else {
                shareContentView.setVisibility(GONE);
                shareContentView.clearImages();
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the bar placement after rotation, since the params set for the old
        // orientation would otherwise stay in place.
        super.onConfigurationChanged(newConfig);
        adjustFeccBarLayout(newConfig);
    }

    /**
     * Hiding the dialpad also clears its typed text.
     */
    public void setDtmfVisible(boolean visible) {
        dtmfView.setVisible(visible);
    }

    public ContentLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        presenter = new ContentLayerProvider().provide(context);
        initViews(context);
    }

    /**
     * Example: enabled, supported and target available but blocked gives false, so the bar is
     * GONE. All three true and not blocked gives VISIBLE.
     */
    private void updateFeccVisibility() {
        boolean visible = contentViewModel.isFeccEnabled() && contentViewModel.isFeccSupported() && contentViewModel.isFeccTargetAvailable() && !contentViewModel.isFeccBlocked();
        feccControlBar.setVisibility(visible ? VISIBLE : GONE);
        Configuration config = getResources().getConfiguration();
        // Layout is reapplied from the current resources configuration, so a newly shown bar gets
        // the position for the present orientation.
        adjustFeccBarLayout(config);
    }

    private void adjustFeccBarLayout(Configuration config) {
        // Landscape puts the bar at the right, vertically centred, 48dp from the right edge.
        // Portrait puts it at bottom centre, 24dp above the bottom, clear of the menu bar above it
        // (75dp or more from the bottom). Any other orientation value leaves the params untouched.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) feccControlBar.getLayoutParams();
            lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.END|Gravity.CENTER_VERTICAL;
            // Zeroing the portrait bottom margin keeps a bar rotated from portrait from carrying
            // its 24dp offset into landscape.
            lp.bottomMargin = 0;
            lp.rightMargin = DensityUtils.dpToPx(48.0F);
            feccControlBar.setLayoutParams(lp);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) feccControlBar.getLayoutParams();
            lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
            lp.bottomMargin = DensityUtils.dpToPx(24.0F);
            // Likewise clears the landscape right margin when going to portrait.
            lp.rightMargin = 0;
            feccControlBar.setLayoutParams(lp);
        }
    }

    /**
     * Reports the dialpad's own visibility, which setDtmfVisible drives.
     */
    public boolean isDtmfVisible() {
        return dtmfView.isDialpadVisible();
    }

    /**
     * Only clears images. Unlike clearShareContent, it does not pause the view first.
     */
    public void refreshShareContent() {
        shareContentView.clearImages();
    }

    public void clearShareContent() {
        shareContentView.pause();
        shareContentView.clearImages();
    }
}
