/*
 * An abstract RelativeLayout base. It stores three boolean flags and declares what each subclass
 * must supply: default and current size, view setup, layout, start and end points, participant and
 * face IDs, the name and position text, and the scale factors. The constructors only pass their
 * arguments to RelativeLayout, so initView has to be called by a subclass or a caller. Nothing in
 * this class reads the flags.
 */
package com.jalrovik.base.xyapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class FaceView extends RelativeLayout {

    /**
     * All three flags start false and change only through their setters.
     */
    private boolean moreCells = false;
    private boolean inSpeaker = false;
    private boolean frontCamera = false;

    public FaceView(Context context) {
        super(context);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isMoreCells() {
        return moreCells;
    }

    public void setMoreCells(boolean moreCells) {
        this.moreCells = moreCells;
    }

    public boolean isInSpeaker() {
        return inSpeaker;
    }

    public void setInSpeaker(boolean inSpeaker) {
        this.inSpeaker = inSpeaker;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public abstract int getDefaultHeight();

    public abstract int getDefaultWidth();

    public abstract void initView(Context context);

    /**
     * Takes the same changed, left, top, right and bottom values that View.onLayout receives.
     */
    public abstract void layoutFace(boolean changed, int left, int top, int right, int bottom);

    public abstract int getViewWidth();

    public abstract int getStartX();

    public abstract int getStartY();

    /**
     * Both coordinates are set together and read back one axis at a time through getStartX and
     * getStartY. setEndPoint pairs the same way with getEndX and getEndY.
     */
    public abstract void setStartPoint(int x, int y);

    public abstract int getEndX();

    public abstract int getEndY();

    public abstract void setEndPoint(int x, int y);

    /**
     * Participant and face IDs are longs, each set and read through its own pair of methods.
     */
    public abstract long getParticipantId();

    public abstract void setParticipantId(long participantId);

    public abstract long getFaceId();

    public abstract void setFaceId(long faceId);

    public abstract void updateFace();

    public abstract void setName(String name);

    public abstract void setPosition(String password);

    /**
     * Width and height are scaled separately, so the two factors can differ.
     */
    public abstract void setScaleFactor(float widthScaleFactor, float heightScaleFactor);

}
