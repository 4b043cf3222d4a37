/*
 * Screen holding a video grid and two image buttons: the previous button removes every cell from
 * the grid and the next button adds a remote cell, so the grid's add and remove calls can be tried
 * by hand.
 */
package com.valvirex.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valvirex.android.R;
import com.valvirex.android.activity.call.view.svc.VideoGridView;

public class TestActivity extends BaseMobileActivity implements View.OnClickListener {

    private VideoGridView videoGrid;

    private ImageView prevImage;

    private ImageView nextImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        videoGrid = (VideoGridView) findViewById(R.id.videoGroup);
        prevImage = (ImageView) findViewById(R.id.imgPrev);
        nextImage = (ImageView) findViewById(R.id.imgNext);
        prevImage.setOnClickListener(this);
        nextImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches on the tapped view's id; only the two buttons registered in onCreate reach
        // here, and any other id does nothing.
        switch (v.getId()) {
            case R.id.imgPrev:
                videoGrid.removeAllCell();
                break;
            case R.id.imgNext:
                videoGrid.addRemoteCell();
                break;
        }
    }
}
