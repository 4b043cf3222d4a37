/*
 * Wraps one Android camera behind a background handler thread. Public calls such as requestCamera,
 * releaseCamera and startFillBuffer only record settings or post messages, and CameraHandler
 * opens, reconfigures, reopens and releases the camera in queue order. A requested size becomes
 * one of four levels: a bit mask of the requested level and every lower one is intersected with
 * the preview sizes the camera lists, and the chosen level id drives the preview size. Opening
 * queues a buffer fill and then a preview start. Each NV21 frame then reaches onPreviewFrame, is
 * pushed to the native data source manager with its size, quarter-turn rotation and mirror flag,
 * and its buffer is handed back. Camera errors and failed opens release the camera and report to
 * the listener.
 */
package io.jalrovik.rtc.internal.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import io.jalrovik.rtc.internal.model.Resolution;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * Registered as the camera's buffered preview callback and its error callback. Camera.open runs on
 * the handler thread, so those callbacks arrive on that thread's looper too.
 */
public class CameraHolder implements Camera.PreviewCallback, Camera.ErrorCallback {

    private static final String TAG = "CameraHolder";

    // lowest bit, always set
    private static final int FLAG_QVGA_SUPPORTED = 1;
    /**
     * Each level is a single bit one above the last, so 2*flag-1 in setCameraSize selects a level
     * and every level below it; VGA 0x2 gives the mask 0x3.
     */
    private static final int FLAG_VGA_SUPPORTED = 0x2;
    private static final int FLAG_720P_SUPPORTED = 0x4;
    private static final int FLAG_1080P_SUPPORTED = 0x8;
    private static final int FHD_WIDTH = 1920;
    private static final int FHD_HEIGHT = 1080;
    private static final int HD_WIDTH = 1280;
    private static final int HD_HEIGHT = 720;
    private static final int DEFAULT_FPS = 15;

    /**
     * Message codes handled by CameraHandler. clearPendingMessages removes open, release and fill,
     * but not start preview.
     */
    private static final int MSG_OPEN_CAMERA = 0;
    private static final int MSG_RELEASE_CAMERA = 1;
    private static final int MSG_FILL_BUFFER = 5;
    private static final int MSG_START_PREVIEW = 6;
    private static final int MSG_STOP_PREVIEW = 7;
    private static final int MSG_SET_PREVIEW_SIZE = 9;

    private static final int RESOLUTION_VGA = 2;

    /**
     * Held while a camera is stopped and released, both during a reconnect in MSG_OPEN_CAMERA and
     * in MSG_RELEASE_CAMERA.
     */
    private final Object cameraLock = new Object();
    private final Context context;
    private final Handler handler;
    /**
     * Frame size handed to native code with each frame. applyPreviewSize sets it before
     * setParameters is tried, so it holds the last size attempted.
     */
    protected int captureWidth;
    protected int captureHeight;

    /**
     * Written by callers and read for every frame on the handler thread; null or empty sends
     * frames to LocalPreviewID.
     */
    private volatile String sourceId;
    private final CameraCapture.CameraListener listener;
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Level id, one of 30, 18, 7 and 8, chosen in setCameraSize; Resolution.getResolutionFromId
     * turns it into the preview width and height.
     */
    private int resolution;
    /**
     * Last request from startFillBuffer, which openCamera reapplies on every open; it starts at
     * 1920x1080 and DEFAULT_FPS.
     */
    private int requestWidth = FHD_WIDTH;
    private int requestHeight = FHD_HEIGHT;
    private int requestFps = DEFAULT_FPS;
    /**
     * Screen orientation code that getOrientationDegrees maps to degrees; the default 3 falls into
     * its default branch and means 0 degrees.
     */
    private volatile int screenOrientation = 3;
    /**
     * Quarter turns, computeDisplayRotation divided by 90, so 0 to 3; it is sent with every frame.
     */
    private volatile int rotation = 0;
    /**
     * -1 while no camera is held; MSG_RELEASE_CAMERA resets it and openCamera sets it before
     * opening.
     */
    private volatile int cameraId = -1;
    private volatile boolean frontFacing = true;
    private volatile boolean localVideoFlipping = true;
    /**
     * Counts frames only to throttle logging in onPreviewFrame.
     */
    private long frameCount;
    /**
     * Target given to setPreviewTexture after each open; frames themselves are read through the
     * buffer callback.
     */
    private SurfaceTexture surfaceTexture;
    private volatile Camera camera;
    /**
     * Parameters read right after Camera.open. querySupportedResolutionFlags and
     * findMinPreviewSize take their sizes from it and see nothing before the first open.
     */
    private Camera.Parameters cameraParameters;

    /**
     * Starts the background thread that runs every handler message and creates the preview texture
     * on the calling thread.
     */
    public CameraHolder(Context context, CameraCapture.CameraListener listener) {
        this.context = context;
        this.listener = listener;
        // 30 is the 1080p id in setCameraSize's mapping (30, 18, 7, 8 for 1080p, 720p, VGA,
        // QVGA).
        resolution = 30;
        HandlerThread handlerThread = new HandlerThread(TAG + "Thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new CameraHandler(handlerThread.getLooper());
        createPreviewTexture();
    }

    /**
     * Builds a mask of the levels the camera lists, counting only exact 1920x1080, 1280x720 and
     * 640x480 sizes, with QVGA always assumed. A camera listing 1280x720 and 640x480 but not
     * 1920x1080 gives 1|4|2 = 7. With no cached parameters or no size list, the result is 1.
     */
    private int querySupportedResolutionFlags() {

        int supported_flags = FLAG_QVGA_SUPPORTED;
        if (cameraParameters != null) {

            List<Camera.Size> preview_sizes = cameraParameters.getSupportedPreviewSizes();
            if (null == preview_sizes) {
                return supported_flags;
            }

            ListIterator<Camera.Size> it = preview_sizes.listIterator();
            while (it.hasNext()) {
                Camera.Size s = it.next();
                if ((s.width == FHD_WIDTH) && (s.height == FHD_HEIGHT)) {
                    supported_flags |= FLAG_1080P_SUPPORTED;
                } else if ((s.width == HD_WIDTH) && (s.height == HD_HEIGHT)) {
                    supported_flags |= FLAG_720P_SUPPORTED;
                } else if ((s.width == 640) && (s.height == 480)) {
                    supported_flags |= FLAG_VGA_SUPPORTED;
                }
            }
        }
        logger.info("Got Supported camera size: " + supported_flags);
        return supported_flags;
    }

    /**
     * Wraps a newly generated GL texture name in the SurfaceTexture used as the camera's preview
     * target.
     */
    private void createPreviewTexture() {

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
        surfaceTexture = new SurfaceTexture(textures[0]);
    }

    private void requestStartPreview() {
        handler.sendEmptyMessage(MSG_START_PREVIEW);
    }

    /**
     * Runs when the holder is collected while still holding a camera, and releases it directly
     * instead of going through the handler thread.
     */
    @Override
    protected void finalize() throws Throwable {

        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.finalize();
    }

    /**
     * Acts only when a listener exists. It queues a release and reports the three known error
     * codes by name; any other code releases the camera without a report. The release is only
     * queued, so the reported cameraId is still that of the failing camera.
     */
    @Override
    public void onError(int error, Camera camera) {
        logger.log(Level.SEVERE, "onError error: " + error + ",camera: " + camera);
        if (listener != null) {
            releaseCamera();
            if (Camera.CAMERA_ERROR_UNKNOWN == error) {
                listener.onCameraError(cameraId, "CAMERA_ERROR_UNKNOWN");
            }
            if (Camera.CAMERA_ERROR_EVICTED == error) {
                listener.onCameraError(cameraId, "CAMERA_ERROR_EVICTED");
            }
            if (Camera.CAMERA_ERROR_SERVER_DIED == error) {
                listener.onCameraError(cameraId, "CAMERA_ERROR_SERVER_DIED");
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        // Logs frames 0, 20, ... 480, then every 100th frame from 500 on.
        if (frameCount % 20 == 0 && frameCount < 500) {
            logger.info("putVideoData, frameCount : " + frameCount + ", sourceId : " + sourceId + ", data.length : " + (data != null ? data.length : 0) + ", rotation : " + rotation + ", captureWidth : " + captureWidth + ", captureHeight : " + captureHeight + ", mCameraId : " + cameraId);
        } else if (frameCount % 100 == 0) {
            logger.info("putVideoData, frameCount : " + frameCount + ", sourceId : " + sourceId + ", data.length : " + (data != null ? data.length : 0) + ", rotation : " + rotation + ", captureWidth : " + captureWidth + ", captureHeight : " + captureHeight + ", mCameraId : " + cameraId);
        }

        frameCount++;
        if (!TextUtils.isEmpty(sourceId)) {
            // The length passed is width*height*3/2, the NV21 size: 640x480 gives 460800. The
            // mirror flag is set only when the camera is front facing and flipping is on.
            NativeDataSourceManager.putVideoSrcData(sourceId, data, captureWidth * captureHeight * 3 / 2, captureWidth, captureHeight, rotation, frontFacing && localVideoFlipping);
        } else {
            NativeDataSourceManager.putVideoSrcData("LocalPreviewID", data, captureWidth * captureHeight * 3 / 2, captureWidth, captureHeight, rotation, frontFacing && localVideoFlipping);
        }
        // Returns the buffer to the camera queue; without this the two queued buffers run out and
        // frames stop.
        if (this.camera != null) {
            this.camera.addCallbackBuffer(data);
        }
    }

    /**
     * Checks the CAMERA permission for this package each time it is called; openCamera will not
     * open without it.
     */
    private boolean hasCameraPermission() {
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission("android.permission.CAMERA", context.getPackageName());
    }

    /**
     * Drops queued open, release and fill messages so that the message posted next is the one that
     * runs; queued start-preview messages are left in place.
     */
    private void clearPendingMessages() {
        logger.info("cleanQueue");
        handler.removeMessages(MSG_OPEN_CAMERA);
        handler.removeMessages(MSG_RELEASE_CAMERA);
        handler.removeMessages(MSG_FILL_BUFFER);
    }

    private void requestFillBuffer() {
        handler.sendEmptyMessage(MSG_FILL_BUFFER);
    }

    /**
     * Queues two fixed-length callback buffers and registers this holder for buffered frames. The
     * size computed from the preview size and format bits is only logged. If getPreviewSize gives
     * null, the current level's Resolution supplies the size.
     */
    private void configurePreviewBuffers() {
        Camera.Parameters p = camera.getParameters();
        Camera.Size preview_size = p.getPreviewSize();

        if (preview_size == null) {
            Resolution resolutionFromId = Resolution.getResolutionFromId(resolution);
            preview_size = camera.new Size(resolutionFromId.getWidth(), resolutionFromId.getHeight());
        }

        int format = p.getPreviewFormat();
        // An unknown format is treated as NV21 for the size calculation.
        if (ImageFormat.UNKNOWN == format) {
            format = ImageFormat.NV21;
        }

        int bits_per_pixel = ImageFormat.getBitsPerPixel(format);
        int buf_size = preview_size.width * preview_size.height * bits_per_pixel / 8;
        logger.info(String.format(Locale.ENGLISH, "frame format is %d, width is %d, height is %d" + ", buf size is %d", format, preview_size.width, preview_size.height, buf_size));

        int count = 2;
        for (int i = 0; i < count; i++) {
            camera.addCallbackBuffer(new byte[3110400]);
        }
        camera.setPreviewCallbackWithBuffer(this);
    }

    /**
     * Combines the sensor mounting angle with the device rotation: front cameras add the two, back
     * cameras subtract the device angle. A back camera at 90 with orientation code 0 (90 degrees)
     * gives (360-90+90)%360 = 0. A front camera at 270 with the same code gives (270+90)%360 = 0.
     * If getCameraInfo throws, the default info (facing back, orientation 0) is used.
     */
    private int computeDisplayRotation() {


        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, cameraInfo);
        } catch (RuntimeException e) {
            e.printStackTrace();
            logger.info("Get camera info error: " + e);
        }

        // Clockwise rotation of current device
        int degrees = getOrientationDegrees();
        logger.info("CameraInfo.orientation: " + cameraInfo.orientation + ", degrees: " + degrees);

        int display_rotation = 0;

        // Camera direction
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            display_rotation = (cameraInfo.orientation + degrees) % 360;
        } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            display_rotation = (360 - degrees + cameraInfo.orientation) % 360;
        }

        return display_rotation;
    }

    /**
     * Maps codes 0, 1 and 2 to 90, 180 and 270 degrees; any other code, including the default 3,
     * means 0.
     */
    private int getOrientationDegrees() {
        int degrees = 0;
        switch (this.screenOrientation) {
            case 0:
                degrees = 90;
                break;
            case 1:
                degrees = 180;
                break;
            case 2:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        return degrees;
    }

    /**
     * Only clears the source id, so frames keep flowing but go to LocalPreviewID; the camera stays
     * open.
     */
    public void stopFillBuffer() {
        sourceId = null;
        logger.info("stopFillBuffer, sourceId:" + sourceId);
    }

    /**
     * With no camera open, the new orientation takes effect at the next preview start, where
     * rotation is recomputed.
     */
    public void setScreenRotation(int orientation) {
        logger.info("setScreenRotation orientation: " + orientation);
        this.screenOrientation = orientation;
        if (null != camera) {
            rotation = computeDisplayRotation() / 90;
        }
    }


    /**
     * Synchronized with requestCamera so each clear-and-post pair happens as one step; the release
     * itself runs later on the handler thread.
     */
    public synchronized void releaseCamera() {

        logger.info(">> releaseCamera Enter");
        clearPendingMessages();
        handler.sendEmptyMessage(MSG_RELEASE_CAMERA);
        logger.info("<< releaseCamera Exit");
    }

    /**
     * Records the size as the capture size, then sets the preview size, NV21 if offered and
     * continuous video focus if offered, all in one setParameters call. If the camera refuses, it
     * retries with the smallest listed size that covers the current level. If that size is the one
     * just refused, or none exists, it stops, so there is at most one retry.
     */
    private void applyPreviewSize(int width, int height) {

        Camera.Size size = camera.new Size(width, height);

        captureWidth = size.width;
        captureHeight = size.height;

        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(captureWidth, captureHeight);

        // If getSupportedPreviewFormats throws, the empty list stays, the NV21 branch is skipped
        // and the error is logged.
        List<Integer> formats = Collections.emptyList();
        try {
            formats = parameters.getSupportedPreviewFormats();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Camera get supported preview formats error , " + e.getMessage());
        }
        if (formats.contains(ImageFormat.NV21)) {
            parameters.setPreviewFormat(ImageFormat.NV21);
        } else {
            logger.log(Level.SEVERE, "preview format unspported!");
        }
        List<String> focusModes;
        if ((focusModes = parameters.getSupportedFocusModes()) != null) {
            if (focusModes.size() > 0) {
                for (String mode : focusModes) {

                    if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(mode);
                        break;
                    }
                }
            }
        }

        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "CameraHolder setParameter exception, mResolution = " + resolution);
            logger.log(Level.SEVERE, "androidruntime: " + e.getLocalizedMessage());
            // fall back to the smallest supported size that still covers the current resolution,
            // unless that is the size just refused
            Camera.Size minSupportedSize = findMinPreviewSize(captureWidth, captureHeight);
            if (minSupportedSize != null && (minSupportedSize.width != width || minSupportedSize.height != height)) {
                logger.info("getMinMatchSize success, width = " + minSupportedSize.width + " height = " + minSupportedSize.height);
                applyPreviewSize(minSupportedSize.width, minSupportedSize.height);
            } else {
                logger.log(Level.SEVERE, "getMinMatchSize failed");
            }
        }
    }

    /**
     * Pending open, release and fill messages are cleared first, so of several quick requests only
     * the latest one still queued runs. The id travels boxed in msg.obj.
     */
    public synchronized void requestCamera(int cameraId) {

        logger.info(">> requestCamera Enter");
        clearPendingMessages();
        handler.sendMessage(handler.obtainMessage(MSG_OPEN_CAMERA, cameraId));
        logger.info("<< requestCamera Exit");
    }

    /**
     * Turns the request into a level bit, widens it to that level and every lower one, and
     * intersects the result with what the camera lists; the highest bit left picks the id. For
     * 1280x720 the level is 4 and the mask 7. A camera listing only 1920x1080 and 640x480 has
     * flags 11, the match is 3, and VGA id 7 is chosen. When an open camera changes level, a
     * reopen tagged arg1 1 is queued.
     */
    private int setCameraSize(int requestWidth, int requestHeight) {

        logger.info("Enter setCameraSize(),  width is : " + requestWidth + "height is: " + requestHeight);
        int currentResolution = resolution;
        int nRequestCameraSize = getResolutionLevel(requestWidth, requestHeight);
        int nAcceptableCameraSize = nRequestCameraSize + nRequestCameraSize - 1;
        int nSupportedCameraSize = querySupportedResolutionFlags();
        int nMatchResult = nAcceptableCameraSize & nSupportedCameraSize;

        logger.info("setCameraSize, nRequestCameraSize : " + nRequestCameraSize + ", nAcceptableCameraSize : " + nAcceptableCameraSize + ", nSupportedCameraSize : " + nSupportedCameraSize + ", nMatchResult \uff1a" + nMatchResult);

        if (nMatchResult >= FLAG_1080P_SUPPORTED) {
            resolution = 30;
            logger.info("setCameraSize(),  1080p is selected");
        } else if (nMatchResult >= FLAG_720P_SUPPORTED) {
            resolution = 18;
            logger.info("setCameraSize(),  720p is selected");
        } else if (nMatchResult >= FLAG_VGA_SUPPORTED) {
            resolution = 7;
            logger.info("setCameraSize(),  VGA is selected");
        } else {
            resolution = 8;
            logger.info("setCameraSize(),  QVGA is selected");
        }

        if (camera != null && currentResolution != resolution){
            logger.info("camera has opened, current resolution: " + currentResolution + ", need to reopen it to apply the new resolution: " + resolution);
            handler.sendMessage(handler.obtainMessage(MSG_OPEN_CAMERA, 1, 0, cameraId));
        }

        return resolution;

    }

    public boolean isLocalVideoFlipping() {
        return localVideoFlipping;
    }

    public boolean isOpen() {
        return camera != null;
    }

    /**
     * setCameraSize uses the arguments directly. The stored request is what openCamera reapplies
     * on later opens.
     */
    public boolean startFillBuffer(String id, final int width, final int height, final int fps) {

        logger.info("startFillBuffer, sourceId:" + id + ", width: " + width + ", height: " + height);

        // The source id is set before the level check, so frames go to the new id even when no
        // restart follows.
        sourceId = id;
        requestFps = fps;
        requestWidth = width;
        requestHeight = height;
        // Before the first open, cameraParameters is null, so only QVGA is reported and resolution
        // becomes 8. openCamera calls this again once parameters exist. An open camera that keeps
        // its level is not restarted.
        int before = resolution;
        return setCameraSize(width, height) != before || camera == null;
    }

    /**
     * Keeps the first size with the greatest width and takes its height with it; an empty list
     * yields a 0x0 size.
     */
    private Camera.Size findLargestPreviewSize(List<Camera.Size> sizes) {
        int width = 0, height = 0;
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).width > width) {
                width = sizes.get(i).width;
                height = sizes.get(i).height;
            }
        }
        return camera.new Size(width, height);
    }

    /**
     * Sorts the cached sizes by ascending area and returns the first that reaches the current
     * level's width and height in both dimensions. Returns null when parameters are not cached or
     * no size is large enough.
     */
    private Camera.Size findMinPreviewSize(int w, int h) {
        if (cameraParameters != null) {
            List<Camera.Size> sizes = cameraParameters.getSupportedPreviewSizes();
            // sort by increasing area
            Collections.sort(sizes, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size size, Camera.Size other) {
                    return (size.width * size.height - other.width * other.height);
                }
            });

            Resolution resolutionFromId = Resolution.getResolutionFromId(resolution);
            ListIterator<Camera.Size> it = sizes.listIterator();
            while (it.hasNext()) {
                Camera.Size s = it.next();
                if (s.width >= resolutionFromId.getWidth() && s.height >= resolutionFromId.getHeight()) {
                    return s;
                }
            }
        }
        return null;
    }

    private boolean openCamera(int cameraId) {
        try {
            // Permission is checked before cameraId is updated, so a permission failure reports
            // the previous id.
            if (!hasCameraPermission()) {
                throw new Exception("CAMERA_ERROR_PERMISSION");
            }
            this.cameraId = cameraId;
            camera = Camera.open(this.cameraId);
            cameraParameters = camera.getParameters();
            // Recomputes the level from the fresh parameters, and the caller's applyPreviewSize
            // uses that level. If the level changed, setCameraSize also queues an arg1 1 reopen
            // behind the current message.
            startFillBuffer(sourceId, requestWidth, requestHeight, requestFps);
            camera.setErrorCallback(this);
            if (listener != null) {
                listener.onCameraSwitched(this.cameraId);
            }
            return true;
        } catch (Exception e) {
            // Any failure clears the native preview pool, queues a release and reports the
            // exception message to the listener.
            logger.log(Level.SEVERE, "Camera open error", e);
            NativeDataSourceManager.clearLocalPreviewPool();
            releaseCamera();
            CameraCapture.CameraListener cameraListener = listener;
            if (cameraListener != null) {
                cameraListener.onCameraError(this.cameraId, e.getMessage());
            }
            return false;
        }
    }

    public void destroy() {
        logger.info("destroy");
        stopFillBuffer();
        releaseCamera();
    }

    public void setLocalVideoFlipping(boolean localVideoFlipping) {
        this.localVideoFlipping = localVideoFlipping;
    }

    /**
     * Picks the highest level whose width and height thresholds both hold. The VGA step needs only
     * 640x360, so 640x360 counts as VGA, and so does 1280x719.
     */
    private int getResolutionLevel(int width, int height) {

        int nRet;
        if (width >= FHD_WIDTH && height >= FHD_HEIGHT)
            nRet = FLAG_1080P_SUPPORTED;
        else if (width >= HD_WIDTH && height >= HD_HEIGHT)
            nRet = FLAG_720P_SUPPORTED;
        else if (width >= 640 && height >= 360)
            nRet = FLAG_VGA_SUPPORTED;
        else
            nRet = FLAG_QVGA_SUPPORTED;

        return nRet;
    }

    /**
     * Runs every camera operation on the background looper; handleMessage is also synchronized on
     * the handler instance.
     */
    class CameraHandler extends Handler {

        public CameraHandler(Looper looper) {
            super(looper);
        }


        @Override
        public synchronized void handleMessage(Message msg) {

            logger.info(String.format(Locale.ENGLISH, "CameraHandler handleMessage %d", msg.what));
            switch (msg.what) {

                case MSG_OPEN_CAMERA: {

                    // msg.obj carries a boxed Integer posted by requestCamera or setCameraSize.
                    int cameraId = (int) msg.obj;
                    // setCameraSize's reopen (arg1 1) is dropped once a queued release has closed the camera.
                    if (camera == null && msg.arg1 == 1) {
                        break;
                    }
                    if (camera == null) {
                        // A failed open returns early, because openCamera has already queued a
                        // release and reported the error.
                        if (!openCamera(cameraId)) {
                            logger.log(Level.SEVERE, "onCameraError: error");
                            return;
                        } else {
                            logger.info("camera open.");
                        }
                    } else {
                        // Reopening releases the current camera under cameraLock and opens the
                        // requested id in the same locked block.
                        logger.info("before camera reconnect.");
                        synchronized (cameraLock) {
                            camera.setPreviewCallback(null);
                            camera.setErrorCallback(null);
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            if (!openCamera(cameraId)) {
                                logger.log(Level.SEVERE, "onCameraError: error");
                                return;
                            }
                        }
                        logger.info("after camera reconnect.");
                    }

                    // The preview size comes from resolution as updated during openCamera. A
                    // failure here is logged, and the fill and start messages are still queued.
                    try {
                        Resolution resolutionFromId = Resolution.getResolutionFromId(resolution);
                        applyPreviewSize(resolutionFromId.getWidth() ,resolutionFromId.getHeight());
                        logger.info("after camera set param.");
                        camera.setPreviewTexture(surfaceTexture);
                    } catch (Exception e) {
                        e.printStackTrace();
                        logger.log(Level.SEVERE, "onCameraOpen: error when setPreviewTexture");
                    }

                    logger.info("after camera open callback.");
                    // Fill is posted before start on the same looper, so buffers and the callback
                    // are in place before preview frames begin.
                    requestFillBuffer();
                    requestStartPreview();

                    break;
                }

                // camera is set to null again after the catch, so a throw partway through still
                // drops the reference; cameraId is reset even when no camera was held.
                case MSG_RELEASE_CAMERA: {

                    if (camera != null) {

                        synchronized (cameraLock) {
                            logger.info(">>> before camera release.");
                            try {
                                camera.setPreviewCallbackWithBuffer(null);
                                camera.setErrorCallback(null);
                                camera.stopPreview();
                                camera.lock();
                                camera.release();
                                camera = null;
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "camera release error. ");
                            }
                            camera = null;

                            logger.info(">>> after camera release.");
                        }
                        logger.info("camera released.");
                    }
                    cameraId = -1;
                    break;
                }

                // The buffered callback is registered even when configurePreviewBuffers throws.
                case MSG_FILL_BUFFER:

                    if (camera != null) {
                        try {
                            configurePreviewBuffers();
                        } catch (Exception e) {

                            logger.info("FILL_BUFFER: " + e.getMessage());
                        }
                        camera.setPreviewCallbackWithBuffer(CameraHolder.this);
                    }
                    break;


                // Rotation is recomputed for the current camera and orientation and sent with
                // frames, while the display orientation stays at 0. frontFacing is true only when
                // the id equals CAMERA_FACING_FRONT.
                case MSG_START_PREVIEW:
                    if (camera != null) {
                        try {

                            logger.info("startPreview : ");
                            int deg = computeDisplayRotation();
                            rotation = deg / 90;
                            frontFacing = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
                            camera.setDisplayOrientation(0);
                            camera.startPreview();
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "StartPreview fail:" + e);
                        }
                    }
                    break;

                case MSG_STOP_PREVIEW:
                    if (camera != null) {

                        camera.stopPreview();
                    }
                    break;

                // Width comes in arg1 and height in arg2.
                case MSG_SET_PREVIEW_SIZE:
                    if (camera != null) {

                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setPreviewSize(msg.arg1, msg.arg2);
                        camera.setParameters(parameters);
                    }
                    break;
                default:
                    break;
            }

            logger.info(String.format(Locale.ENGLISH, "CameraHandler handleMessage %d done", msg.what));
        }
    }
}
