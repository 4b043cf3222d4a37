/*
 * A bottom sheet dialog that opens fully expanded on every start and, when its flag is set, adds
 * FLAG_SECURE so its window is kept out of screenshots. The flag is read only in onStart, so
 * setForbidScreenshot must be called before the dialog starts. Setting it back to false does not
 * clear a flag that was already added.
 */
package com.jalrovik.base.uikit.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ForbidScreenshotBottomSheetDialog extends BottomSheetDialog {
    private boolean forbidScreenshot;



    public ForbidScreenshotBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public ForbidScreenshotBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BottomSheetBehavior behavior = this.getBehavior();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Window window = getWindow();
        if (window != null) {

            if (forbidScreenshot) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    public void setForbidScreenshot(boolean forbidScreenshot) {
        this.forbidScreenshot = forbidScreenshot;
    }
}
