/*
 * Turns a numeric face style into a new FaceView: 0 gives a ScanNameplateFaceView, 1 a
 * ScanRectFaceView and 2 a NameplateFaceView.
 */
package com.evvemex.widget;

import android.content.Context;

import com.jalrovik.base.xyapp.view.FaceView;

public class FaceViewFactory {

    public static final String TAG = "FaceViewFactory";

    public static FaceView create(Context context, int faceStyle) {
        FaceView faceView ;
        switch (faceStyle) {
            case 0:
                faceView = new ScanNameplateFaceView(context);
                break;
            case 1:
                faceView = new ScanRectFaceView(context);
                break;
            case 2:
                faceView = new NameplateFaceView(context);
                break;
            // Any style outside 0 to 2 falls back to the rectangle scan view, so callers never get
            // null.
            default:
                faceView = new ScanRectFaceView(context);
        }
        return faceView;
    }
}
