/*
 * Shows and hides a loading layout over a given view, supplying a creator that inflates the layout
 * resource chosen by the caller.
 */
package com.valvirex.android.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoadingViews {

    public static void showLoading(View view, int layoutId) {
        com.alnorio.widget.loading.d.b.a(view, new LoadingLayoutCreator(layoutId)).a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    public static void hideLoading(View view) {
        com.alnorio.widget.loading.d.b.a(view);
    }

    static class LoadingLayoutCreator implements com.alnorio.widget.loading.f.b {
        private int layoutId;

        public LoadingLayoutCreator(int layoutId) {
            this.layoutId = layoutId;
        }

        @Override
        public View a(ViewGroup parent) {
            // Passing false for attachToRoot only uses the parent for layout parameters; the
            // inflated view is returned unattached, so whoever called the creator must add it.
            return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
    }
}
