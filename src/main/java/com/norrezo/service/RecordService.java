package com.norrezo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.util.logging.Logger;

/**
 * Bound service of the screen-share module: mirrors the screen through the MediaProjection that
 * ShareContentRepository passes in into an ImageReader, and hands each captured RGBA frame to the
 * ShareFrameListener together with its size, pixel stride and row stride.
 */
public class RecordService extends Service {

    private final Logger logger = Logger.getLogger("RecordService");

    private final IBinder binder = new LocalBinder();
    private Handler handler;

    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    private ShareFrameListener frameListener;

    private boolean running;
    private boolean recording;
    private boolean sharing;
    private int captureWidth;
    private int captureHeight;
    private int density;

    public class LocalBinder extends Binder {
        public RecordService getService() {
            return RecordService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRecording();
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public ShareFrameListener getFrameListener() {
        return frameListener;
    }

    public void setFrameListener(ShareFrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public boolean isSharing() {
        return sharing;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Does nothing without a projection, when recording was not requested, or while running.
     */
    public void startRecording() {
        logger.info("startRecording, running: " + running + ", recording: " + recording);
        if (mediaProjection == null || !recording || running) {
            return;
        }
        // Android 14 wants a callback before the capture; a projection the system stops ends the recording.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopRecording();
            }
        }, handler);
        computeCaptureSize();
        if (imageReader != null) {
            imageReader.close();
        }
        imageReader = ImageReader.newInstance(captureWidth, captureHeight, PixelFormat.RGBA_8888, 3);
        imageReader.setOnImageAvailableListener(this::processImage, handler);
        virtualDisplay = mediaProjection.createVirtualDisplay("ShareScreen", captureWidth, captureHeight, density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, handler);
        running = true;
    }

    /**
     * Releases the virtual display and stops the projection; frames stop arriving.
     */
    public void stopRecording() {
        logger.info("stopRecording, running: " + running);
        recording = false;
        if (!running) {
            return;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        running = false;
    }

    private void computeCaptureSize() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        captureWidth = metrics.widthPixels;
        captureHeight = metrics.heightPixels;
        density = metrics.densityDpi;
    }

    private void processImage(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            ShareFrameListener listener = frameListener;
            if (listener != null) {
                listener.onShareFrame(bytes, image.getWidth(), image.getHeight(), plane.getPixelStride(), plane.getRowStride());
            }
        } finally {
            image.close();
        }
    }
}
