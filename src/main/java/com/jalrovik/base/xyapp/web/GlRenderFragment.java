/*
 * Redraws the local video stream about fifteen times a second into a GL texture view placed behind
 * the fragment's other content. onCreate builds a main-thread handler, and onViewCreated adds the
 * GL view and starts a loop that reposts itself every 66 ms. onDestroyView clears the handler's
 * queue, which ends the loop. Pause and resume are forwarded to the GL view.
 */
package com.jalrovik.base.xyapp.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.opengl.OpenGLTextureView;

/**
 * base renderer fragment
 *
 * Keeps rendering the local video stream into a GL view behind the content.
 */
public abstract class GlRenderFragment extends Fragment {

    protected OpenGLTextureView glView;
    protected RenderHandler handler;
    // renders a frame and schedules the next one
    protected Runnable renderRunnable = () -> {
        glView.requestRender();
        requestRender();
    };

    /**
     * Removing before posting keeps at most one pending frame, so a second startRender call does
     * not start a parallel loop; 66 ms gives about 15 frames per second.
     */
    private void requestRender() {
        handler.removeCallbacks(renderRunnable);
        handler.postDelayed(renderRunnable, 66);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new RenderHandler(Looper.getMainLooper());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending renderRunnable; without this it would keep reposting itself after the
        // view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        glView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        glView = new OpenGLTextureView(getContext(), false, true);
        // Index 0 puts the GL view beneath the existing children; the cast needs the subclass's
        // root view to be a ViewGroup.
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) view).addView(glView, 0, params);
        startRender();
    }

    /**
     * Needs glView from onViewCreated and handler from onCreate; it binds the view to the engine's
     * current local stream id.
     */
    public void startRender() {
        glView.setSourceID(
                XYRTCEngineFactory.getEngine().getLocalVideoStreamId());
        glView.updateIsLocal(true);
        requestRender();
    }

    /**
     * Adds no message handling; it only carries posts of renderRunnable.
     */
    private static class RenderHandler extends Handler {

        public RenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    }
}
