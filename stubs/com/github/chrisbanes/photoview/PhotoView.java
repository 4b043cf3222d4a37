// Stand-in for PhotoView 2.x's PhotoView (com.github.chrisbanes:PhotoView 2.x is not served by any registry),
// built on the served PhotoView 1.2.4 (uk.co.senab.photoview): an ImageView that shows its image, zooms, and
// reports taps to the OnViewTapListener set with setOnViewTapListener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
