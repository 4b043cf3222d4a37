package com.jalrovik.common.content.fecc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jalrovik.common.content.layer.ContentLayerController;
import com.jalrovik.common.content.layer.ContentLayerListener;
import com.jalrovik.common.content.layer.ContentLayerProvider;

/**
 * Far-end camera control bar of the content layer. Holding an arrow turns the far-end camera that
 * way until it is released (then the turn stops); the zoom buttons zoom one step. Every command
 * goes to the content layer controller's listener, which turns each callback into the camera
 * command it stands for.
 */
public class FeccControlBar extends LinearLayout {

    private ContentLayerController controller;

    public FeccControlBar(Context context) {
        this(context, null);
    }

    public FeccControlBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        controller = new ContentLayerProvider().provide(context);

        addHoldButton(context, "\u25C0", Direction.LEFT);
        addHoldButton(context, "\u25B2", Direction.UP);
        addHoldButton(context, "\u25BC", Direction.DOWN);
        addHoldButton(context, "\u25B6", Direction.RIGHT);
        addStepButton(context, "+", true);
        addStepButton(context, "-", false);
    }

    enum Direction { LEFT, RIGHT, UP, DOWN }

    @SuppressLint("ClickableViewAccessibility")
    private void addHoldButton(Context context, String label, Direction direction) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startTurn(direction);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopTurn(direction);
                    break;
                default:
                    break;
            }
            return false;
        });
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void addStepButton(Context context, String label, boolean zoomIn) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(v -> {
            ContentLayerListener listener = controller.getListener();
            if (zoomIn) {
                listener.onCleared();
            } else {
                listener.onStatusChanged();
            }
        });
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    void startTurn(Direction direction) {
        ContentLayerListener listener = controller.getListener();
        switch (direction) {
            case LEFT:
                listener.onResumed();
                break;
            case RIGHT:
                listener.onFocusChanged();
                break;
            case UP:
                listener.onVisibilityChanged();
                break;
            case DOWN:
                listener.onPaused();
                break;
        }
    }

    void stopTurn(Direction direction) {
        ContentLayerListener listener = controller.getListener();
        if (direction == Direction.LEFT || direction == Direction.RIGHT) {
            listener.onMuted();
        } else {
            listener.onDestroyed();
        }
    }
}
