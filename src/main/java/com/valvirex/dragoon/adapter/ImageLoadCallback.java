/*
 * When the image loader reports a loaded bitmap, this listener shows it in the view, blurring it
 * first through BlurBitmapTask on newer platforms with the host's context.
 */
package com.valvirex.dragoon.adapter;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import android.utils.image.SimpleImageLoadListener;

class ImageLoadCallback extends SimpleImageLoadListener{

    final ImageHost owner;

    ImageLoadCallback(ImageHost host){
        owner = host;
    }

    @Override
    public void onLoaded(String imageUri, View imageView, Bitmap loadedImage) {
        showImage(imageUri, (ImageView) imageView, loadedImage);
    }

    public void showImage(String imageUri, ImageView imageView, Bitmap loadedImage) {
        // Levels above 17 blur with radius 20; level 17 and below show the bitmap unblurred.
        if (Build.VERSION.SDK_INT > 17) {
            new BlurBitmapTask(this, owner.context, 20, imageView).execute(loadedImage);
        } else {
            imageView.setImageBitmap(loadedImage);
        }
    }
}
