// Stand-in for PhotoView 2.x's OnViewTapListener (com.github.chrisbanes:PhotoView 2.x is not served by any
// registry): told of a tap on the view, at x, y in the view. It is the served PhotoView 1.2.4's tap listener, so
// the stand-in PhotoView hands it to that one.
package com.github.chrisbanes.photoview;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

public interface OnViewTapListener extends PhotoViewAttacher.OnViewTapListener {

    @Override
    void onViewTap(View view, float x, float y);
}
