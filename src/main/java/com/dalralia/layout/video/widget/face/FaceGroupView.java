package com.dalralia.layout.video.widget.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalrovik.base.xyapp.view.FaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The face overlay of a video cell: holds the face views (name plates, face frames) of that cell.
 * Each face view places itself in layoutFace, from the cell's bounds.
 */
public class FaceGroupView extends ViewGroup {

    private final List<FaceView> faceViews = new ArrayList<>();

    public FaceGroupView(Context context) {
        super(context);
    }

    public void addFaceViews(List<FaceView> views) {
        if (views == null) {
            return;
        }
        for (FaceView faceView : views) {
            if (faceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) faceView.getParent()).removeView(faceView);
            }
            faceViews.add(faceView);
            addView(faceView);
        }
        requestLayout();
    }

    public void clearFaceViews() {
        faceViews.clear();
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (FaceView faceView : faceViews) {
            faceView.measure(MeasureSpec.makeMeasureSpec(faceView.getDefaultWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(faceView.getDefaultHeight(), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (FaceView faceView : faceViews) {
            if (faceView.getVisibility() != View.GONE) {
                faceView.layoutFace(changed, 0, 0, r - l, b - t);
            }
        }
    }
}
