/*
 * A bottom sheet that shows the add-cloud-resource layout. The one-argument constructor applies
 * the transparent bottom-sheet style. Both constructors let the sheet be dismissed with back or a
 * touch outside it. No click handling is wired up here.
 */
package com.valvirex.android.cloud;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.valvirex.android.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 创建资源
 */
public class CreateCloudResourceDialog extends BottomSheetDialog {

    public CreateCloudResourceDialog(@NonNull Context context) {
        this(context, R.style.BottomSheetTransparentDialog);
    }

    public CreateCloudResourceDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(View.inflate(context, R.layout.layout_add_cloud_resource, null));

    }

}
