package com.bumptech.glide.request.k;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface f_2<R> {
    boolean a(R current, a adapter);

    interface a {
        /**
         * May return null, so callers must cope with no current drawable.
         */
        @Nullable
        Drawable a();

        void a(Drawable drawable);

        View getView();
    }
}
