/*
 * Hands a finished image load to MainActivity, which shows the loaded bitmap in its prompt dialog.
 */
package com.valvirex.dragoon.activity;

import android.graphics.Bitmap;
import android.utils.image.SimpleImageLoadListener;
import android.view.View;
import android.widget.ImageView;

class BitmapLoadListener extends SimpleImageLoadListener {

    final MainActivity mainActivity;

    BitmapLoadListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onLoaded(String imageUri, View view, Bitmap loadedImage) {
        // The view is cast to ImageView, so a load bound to any other view type throws a
        // ClassCastException here.
        showLoadedImage(imageUri, (ImageView) view, loadedImage);
    }

    public void showLoadedImage(String imageUri, ImageView imageView, Bitmap loadedImage) {
        mainActivity.showPromptDialog(loadedImage);
    }
}
