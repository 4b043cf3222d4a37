/*
 * Holds the radio icon and the description text from the item_call_orientation layout, so
 * bindHolder can set the checked image and label without looking the views up again.
 */
package com.valvirex.android.activity.business.callorientation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;

public class CallOrientationHolder extends RecyclerView.ViewHolder {
    public final ImageView ivCallOrientation;
    public final TextView tvCallOrientation;

    public CallOrientationHolder(@NonNull View itemView) {
        super(itemView);

        ivCallOrientation = (ImageView) itemView.findViewById(R.id.iv_call_orientation);
        tvCallOrientation = (TextView) itemView.findViewById(R.id.tv_call_orientation_desc);

    }
}
