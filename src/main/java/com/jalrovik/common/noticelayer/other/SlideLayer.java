/*
 * Shows a slide-left hint layer whose image follows the screen orientation and which hides itself
 * when the user taps the confirm text. onFinishInflate gets the controller first and then binds
 * the views. The confirm click hides the layer before asking the controller's callback to show the
 * slide-left tip. updateImage runs once at bind time and again on every configuration change.
 */
package com.jalrovik.common.noticelayer.other;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.common.noticelayer.R;
import com.jalrovik.common.noticelayer.controller.NoticeLayerController;
import com.jalrovik.common.noticelayer.controller.NoticeLayerControllerFactory;

public class SlideLayer extends RelativeLayout {

    private NoticeLayerController controller;
    private ImageView slideLeftImage;

    public SlideLayer(Context context) {
        super(context);
    }

    public SlideLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        TextView txtGotIt = ((TextView) findViewById(R.id.txtGotIt));
        txtGotIt.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                setVisible(false);
                controller.getCallback().showSlideLeftTip();
            }
        });

        slideLeftImage = ((ImageView) findViewById(R.id.imgSlideLeft));
        updateImage();
    }


    /**
     * Landscape gets the landscape drawable, while portrait and any other orientation value get
     * the portrait one. The null check skips the update when a configuration change arrives before
     * bindViews has found the image.
     */
    private void updateImage() {
        if (slideLeftImage != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                slideLeftImage.setImageResource(R.drawable.layer_slide_left_landscape);
            } else {
                slideLeftImage.setImageResource(R.drawable.layer_slide_left_portrait);
            }
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateImage();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        controller = new NoticeLayerControllerFactory().provide(getContext());
        bindViews();
    }

    /**
     * Only toggles between VISIBLE and GONE, with no state flag or animation, unlike the lock
     * view.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

}
