/*
 * Binding adapters that load images into an ImageView through Glide and turn a boolean into a view
 * visibility. The loader builds one RequestOptions from whichever optional attributes are set and
 * then starts the load in a single chained call.
 */
package com.valvirex.android.binding.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingConversion;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageBindingAdapter {

    /**
     * Because requireAll is false, any attribute may be absent and comes in as null; each null
     * option is skipped, so an ImageView with only "image" set gets a plain load with no
     * placeholder, error drawable or crop.
     */
    @BindingAdapter(value = {"image", "imageRadius", "imageCircle", "placeholder", "error"}, requireAll = false)
    public static void loadImage(ImageView imageView, Object imageUrl, Float imageRadius, Boolean imageCircle,
                                 @DrawableRes Integer placeholder, @DrawableRes Integer error) {
        RequestOptions options = new RequestOptions();
        if (null != placeholder) options.placeholder(placeholder);
        if (null != error) options.error(error);
        if (null != imageCircle && imageCircle) options.circleCrop();
        if (null != imageRadius) options.transform(new RoundedCornersTransformation(imageRadius.intValue(), 0));
        Glide.with(imageView.getContext()).asDrawable().load(imageUrl).apply(options).into(imageView);
    }


    /**
     * Applied wherever a boolean is bound to an int attribute such as visibility; false gives
     * GONE, so the view also gives up its layout space rather than just hiding.
     */
    @BindingConversion
    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

}
