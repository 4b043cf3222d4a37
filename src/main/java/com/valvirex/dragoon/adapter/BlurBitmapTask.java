/*
 * Blurs a bitmap through the BlurTask base, built with a context and radius, then shows the result
 * in the held ImageView.
 */
package com.valvirex.dragoon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.utils.BlurTask;
import android.widget.ImageView;

class BlurBitmapTask extends BlurTask {

    final ImageLoadCallback callback;
    final ImageView imageView;

    BlurBitmapTask(ImageLoadCallback callback, Context context, float radius, ImageView imageView){
        super(context, radius);
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    protected void onPostExecute(Object object) {
        // The finished result arrives as Object and is cast to Bitmap, so the task must produce a
        // Bitmap.
        applyBitmap((Bitmap)object);
    }

    protected void applyBitmap(Bitmap bitmap){
        imageView.setImageBitmap(bitmap);
    }
}
