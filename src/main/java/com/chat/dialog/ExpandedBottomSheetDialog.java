/*
 * Bottom sheet dialog whose dialogShow shows it, fixes the sheet height at
 * DensityUtils.dp2px(250.0F) pixels and forces the expanded state, so it opens at that full
 * height.
 */
package com.chat.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.chat.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.utils.DensityUtils;

import java.util.Objects;

public class ExpandedBottomSheetDialog extends BottomSheetDialog {
    public ExpandedBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public void dialogShow() {
        super.show();
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        // requireNonNull makes a missing design_bottom_sheet fail here with a NullPointerException
        // rather than later.
        ViewGroup.LayoutParams layoutParams = Objects.requireNonNull(bottomSheet).getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(250.0F);
        bottomSheet.setLayoutParams(layoutParams);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
