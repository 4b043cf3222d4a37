/*
 * Connects the annotation toolbar to the palette view. Pen choices become width, color and alpha
 * settings on the palette, and a clear request passes through a confirmation dialog before the
 * palette is wiped and the engine is told. The constructor builds the engine and fetches the
 * meeting view model from the context, so that context must be a ViewModelStoreOwner. The margin
 * and screen-size helpers position the toolbar; its bottom margin depends on the toolbar height
 * and on isHasChairman().
 */
package com.annotation.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.annotation.R;
import com.annotation.api.AnnotationEngine;
import com.annotation.api.AnnotationEngineProvider;
import com.annotation.draw.PaletteView;
import com.annotation.listener.PenToolListener;
import com.annotation.model.PenType;
import com.annotation.widget.MarkToolbar;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.base.utils.device.NewsAdapter;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

public class PaletteViewHelper {

    private static final String TAG = "PaletteViewHelper";
    private PaletteView paletteView;
    private AnnotationEngine engine;
    private MeetingViewModel viewModel;
    private Context context;

    public PaletteViewHelper(PaletteView paletteView, Context context) {
        this.paletteView = paletteView;
        this.context = context;
        engine = new AnnotationEngineProvider().provide(context);
        // The cast throws ClassCastException for a context that is not a ViewModelStoreOwner, and
        // the returned model is shared with everything else using the same owner.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(MeetingViewModel.class);
    }

    public void adjustToolbarMargins(MarkToolbar toolbar) {
        // The cast requires the toolbar to sit in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        int marginTop = 0;
        int marginLeft = DensityUtils.dpToPx(20.0F);
        int marginRight = DensityUtils.dpToPx(18.0F);
        int marginBottom = toolbar.toolbarHeight;
        // With a toolbar height of 0, the bottom margin is a flat 35 dp. Otherwise it is the
        // height plus 35 dp when isHasChairman() is true, or plus 15 dp when it is false. For
        // example, height 120 px at density 2 gives 190 px or 150 px.
        if (0 == toolbar.toolbarHeight) {
            marginBottom = DensityUtils.dpToPx(35.0F);
        } else {
            marginBottom += DensityUtils.dpToPx(viewModel.isHasChairman() ? 35.0F : 15.0F);
        }
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        toolbar.setLayoutParams(params);
    }

    public void bindToolbar(MarkToolbar toolbar) {
        toolbar.setAnnotationListener(new PenToolListener() {
            @Override
            public void applyPen(PenType penType, String color) {
                // Preview and apply set the same palette pen, so a preview takes effect at once.
                PaletteViewHelper.this.applyPen(penType, color);
            }

            @Override
            public void previewPen(PenType penType, String color) {
                PaletteViewHelper.this.applyPen(penType, color);
            }

            @Override
            public void setPenEnabled(boolean penEnabled) {}

            @Override
            public void undoStroke() {
                paletteView.setEnableDraw(false);
            }

            @Override
            public void clearCanvas() {
                showClearDialog();
            }
        });
    }

    private void showClearDialog() {
        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitle(paletteView.getContext().getString(R.string.annotation_clear_title))
                .setContent(paletteView.getContext().getString(viewModel.isPreviewing() ? R.string.annotation_clear_multi_content : R.string.annotation_clear_content))
                .setPrimaryButton(paletteView.getContext().getString(R.string.annotation_sure))
                .setSecondButton(paletteView.getContext().getString(R.string.annotation_cancel))
                .build();
        // Not cancelable, so only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button v) {
                // Clears the palette locally first, then reports the clear through the engine
                // callback.
                paletteView.clearAll();
                engine.getAnnotationCallback().sendCleaAnnotationMsg();
            }

            @Override
            public void onSecondButtonClicked(Button v) {}
        });
        // When the palette's context is not a FragmentActivity, the dialog is never shown and
        // nothing gets cleared.
        if (paletteView.getContext() instanceof FragmentActivity) {
            dialog.show(((FragmentActivity) paletteView.getContext()).getSupportFragmentManager(), PaletteViewHelper.class.getSimpleName());
        }
    }

    /**
     * Each pen type maps to a fixed width and alpha: opaque 3 and 255, translucent 18 and 127,
     * eraser 30 with a transparent color and alpha 0. Color.parseColor throws
     * IllegalArgumentException for an unparsable string, and the eraser ignores the string. Any
     * other pen type changes nothing.
     */
    private void applyPen(PenType penType, String color) {
        if (penType == PenType.OPAQUE) {
            paletteView.setFrontPenWidth(3);
            paletteView.setPenColorAndAlpha(Color.parseColor(color), 255);
        }
        if (penType == PenType.TRANSLUCENT) {
            paletteView.setFrontPenWidth(18);
            paletteView.setPenColorAndAlpha(Color.parseColor(color), 127);
        }
        if (penType == PenType.ERASER) {
            paletteView.setFrontPenWidth(30);
            paletteView.setPenColorAndAlpha(Color.TRANSPARENT, 0);
        }
    }

    /**
     * Returns {width, height} in pixels from the default display's size. The navigation bar height
     * is added to the height only in portrait, when NewsAdapter.isNotchEnabled() and
     * ScreenUtil.hasNotch are true and no navigation bar exists.
     */
    public int[] getScreenSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        if ((activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                && NewsAdapter.isNotchEnabled() && ScreenUtil.hasNotch(activity) && !ScreenUtil.isNavigationBarExist(activity)) {
            screenHeight += ScreenUtil.getNavigationBarHeight((Context) activity);
        }
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * The height must be stored first, because adjustToolbarMargins reads toolbar.toolbarHeight.
     */
    public void applyToolbarHeight(int toolbarHeight, MarkToolbar toolbar) {
        toolbar.setToolbarHeight(toolbarHeight);
        adjustToolbarMargins(toolbar);
    }
}
