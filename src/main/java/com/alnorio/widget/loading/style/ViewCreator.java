/*
 * Hook that builds one View for a given parent ViewGroup.
 */
package com.alnorio.widget.loading.style;

import android.view.View;
import android.view.ViewGroup;

public interface ViewCreator {
    View createView(ViewGroup parent);
}
