/*
 * Builds the vertical material progress view from its layout. It inflates the view with the
 * parent's context but does not attach it, so the caller adds it to the parent.
 */
package com.alnorio.widget.loading.style;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnorio.widget.loading.R;

public class VerticalMaterialProgressCreator implements ViewCreator {
    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_progressbar_vertical_material, parent, false);
    }
}
