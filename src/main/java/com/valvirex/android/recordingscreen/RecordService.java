/*
 * Captures the screen for sharing. A client binds, gets the service through RecordBinder, sets a
 * MediaProjection and a frame consumer, and then calls startRecord. startVirtualDisplay mirrors
 * the display into an RGBA ImageReader. processImage copies each new frame into latestFrame and
 * posts MSG_CAPTURE_FRAME, which delivers the frame and re-posts itself every 500 ms, so the last
 * frame keeps being resent while the screen is still. When the configuration orientation changes
 * in native-size mode, the virtual display is paused and then resized. One screenshot is also
 * saved to disk five seconds after each start, and there are helpers for a floating window and for
 * returning to the meeting screens.
 */
package com.valvirex.android.recordingscreen;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.log.L;
import android.log.LogSettings;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.business.apsharescreen.ApShareScreenActivity;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.valvirex.android.call.content.ContentShareListener;
import com.valvirex.android.recordingscreen.floatdialog.FloatDialogManager;
import com.valvirex.android.recordingscreen.floatdialog.ScreenFloatingWindow;
import com.jalrovik.base.xyapp.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that mirrors the screen through a MediaProjection into an ImageReader and passes
 * each frame to a ContentShareListener. Frame handling, orientation checks and restarts all run on one
 * Handler created in onCreate.
 */
public class RecordService extends IntentService {


    private static final String TAG = "RecordService";
    /**
     * arg1 carries the plane's pixelStride and arg2 its rowStride, and both are passed on to the
     * consumer with every frame.
     */
    private static final int MSG_CAPTURE_FRAME = 1;
    private static final int MSG_STOP_CAPTURE = 2;
    private static final int MSG_START_RECORD = 3;
    private static final int MSG_CHECK_ORIENTATION = 4;


    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    /**
     * Screenshots are written to this folder; SCREENSHOT_FILE_SUFFIX is appended to its string
     * form.
     */
    public static File folder = LogSettings.getFolderFile();
    private static final String SCREENSHOT_FILE_SUFFIX = "/share_screenshot.jpg";



    private MediaProjection mediaProjection;

    private  VirtualDisplay virtualDisplay;

    /**
     * A new reader is created on every startVirtualDisplay call, and the previous one is closed
     * first.
     */
    ImageReader imageReader;
    private int density;
    private Surface surface;
    /**
     * Counts frames since the last start. Delivery is skipped while it is 0 or 1.
     */
    private long frameCount;
    /**
     * Baseline for the screenshot timer. It is reset on each start and pushed a day ahead after a
     * save.
     */
    private long startTime;
    /**
     * Holds a copy of the newest frame. Once it is null, MSG_CAPTURE_FRAME stops re-posting
     * itself, which ends the resend loop.
     */
    private byte[] latestFrame;
    private Handler handler;
    private ContentShareListener frameConsumer;
    private boolean running;
    /**
     * When true, the capture size follows the display's current orientation, and a rotation
     * triggers a pause and restart. When false, a wide (landscape-shaped) size is always used and
     * rotations are ignored.
     */
    private boolean useNativeSize = true;
    /**
     * Defaults that apply until computeCaptureSize replaces them from the real display metrics.
     */
    private int captureWidth = 1920;
    private int captureHeight = 1080;

    /**
     * Last configuration orientation seen. It starts at 0, which is neither portrait nor
     * landscape, so the first check always records the current value.
     */
    private int orientation;
    private OrientationEventListener orientationListener;

    private String label;

    public RecordService() {
        super("RecordService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, and every binder returns this same service instance.
        return new RecordBinder();
    }

    public class RecordBinder extends Binder {
        public RecordService getService() {
            return RecordService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i(TAG, "onStartCommand Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate");

        // onCreate runs on the main thread, so this handler uses the main looper. Image callbacks,
        // projection callbacks and all messages run here, one after another.
        handler = new Handler(message -> {
            switch (message.what) {
                case MSG_CAPTURE_FRAME:
                    if (latestFrame != null && frameConsumer != null) {
                        frameConsumer.onContentReady(latestFrame, captureWidth, captureHeight, message.arg1, message.arg2);
                        // Resends the same strides after 500 ms. processImage removes this pending
                        // message whenever a newer frame arrives.
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_CAPTURE_FRAME, message.arg1, message.arg2), 500);
                        // Serves as a fallback check in case the orientation listener missed a
                        // configuration change.
                        handler.sendEmptyMessageDelayed(MSG_CHECK_ORIENTATION, 100);
                    }
                    break;
                case MSG_STOP_CAPTURE:
                    // Clears capture messages that were queued after stopRecord or pauseRecord
                    // removed theirs.
                    handler.removeMessages(MSG_CAPTURE_FRAME);
                    break;
                case MSG_START_RECORD:
                    // 重启录屏投屏
                    startRecord();
                    break;
                case MSG_CHECK_ORIENTATION:
                    checkOrientation();
                    break;
                default:
                    L.i(TAG, "not handle msg:" + message.what);
                    break;
            }
            return true;
        });

        // The sensor fires on small angle changes; checkOrientation reacts only when the
        // configuration orientation itself changes.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int i) {
                checkOrientation();
            }
        };
        orientationListener.enable();
    }

    private void checkOrientation() {
        // Drops any pending fallback check, because this call already does that check.
        handler.removeMessages(MSG_CHECK_ORIENTATION);

        if (orientation != getResources().getConfiguration().orientation) {
            orientation = getResources().getConfiguration().orientation;
            L.i(TAG, "onOrientationChanged, orientation : " + orientation);

            if (isRunning() && useNativeSize) {
                // pauseRecord detaches the virtual display's surface and keeps the projection, so
                // restartRecord can resize the same display to the new size.
                pauseRecord();
                restartRecord();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onDestroy() {
        // Releases the reader and the sensor listener. This does not stop the projection.
        super.onDestroy();
        L.i(TAG, "onDestroy");
        if (imageReader != null) {
            imageReader.close();
        }
        orientationListener.disable();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

    }


    public void setMediaProjection(MediaProjection mediaProjection){
        this.mediaProjection = mediaProjection;
    }

    public void setUseNativeSize(boolean useNativeSize) {
        this.useNativeSize = useNativeSize;
    }

    public boolean isRunning() {
        return running;
    }

    public void startRecord() {
        L.i(TAG, "startRecord, isRunning : " + running);
        // Does nothing when there is no projection or when recording is already running. After
        // pauseRecord, running is false, so this call reuses the existing virtual display.
        if (mediaProjection == null || running) {
            return;
        }
        startVirtualDisplay();
        running = true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopRecord() {
        L.i(TAG, "stopRecord, isRunning : " + running);
        // Capture messages are cleared even when not running. When the system stops the
        // projection, onStop calls this method again through the handler, finds running false, and
        // only clears messages.
        if (handler != null) {
            handler.removeMessages(MSG_CAPTURE_FRAME);
            handler.sendEmptyMessage(MSG_STOP_CAPTURE);
        }
        if (mediaProjection == null || !running) {
            return;
        }
        // The display is released before the projection is stopped, and the reference is cleared
        // so that startVirtualDisplay creates a new display rather than resizing a released one.
        virtualDisplay.release();
        virtualDisplay = null;
        mediaProjection.stop();

        running = false;
        latestFrame = null;
        frameCount = 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void pauseRecord() {
        L.i(TAG, "pauseRecord");
        if (handler != null) {
            handler.removeMessages(MSG_CAPTURE_FRAME);
            handler.sendEmptyMessage(MSG_STOP_CAPTURE);
        }

        if (!running) {
            return;
        }
        // Detaching the surface stops new frames while the display and projection stay alive for
        // restartRecord.
        virtualDisplay.setSurface(null);

        running = false;
        latestFrame = null;
        frameCount = 0;
    }

    /**
     * 重启录屏投屏
     */
    private void restartRecord() {
        L.i(TAG, "restartRecord");
        if (handler != null) {
            // Removing first collapses rapid rotations into a single restart.
            handler.removeMessages(MSG_START_RECORD);
            handler.sendEmptyMessage(MSG_START_RECORD);
        }
    }


    /**
     * Example: real metrics of 1080x2340 give 1080x2340 in native mode and 2340x1080 otherwise.
     */
    private void computeCaptureSize() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bars, so the capture covers the whole panel. The density
        // from the same metrics is passed to createVirtualDisplay or resize.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);

        if (useNativeSize) {
            captureWidth = metrics.widthPixels;
            captureHeight = metrics.heightPixels;
        } else {
            captureWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
            captureHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        }
        density = metrics.densityDpi;
        L.i(TAG, "computeCaptureSize, width : " + captureWidth + ", height : " + captureHeight);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startVirtualDisplay() {
        computeCaptureSize();
        // A reader left over from an earlier start or pause is closed before it is replaced.
        if (imageReader != null) {
            imageReader.close();
        }

        // A buffer of three images lets acquireLatestImage skip stale frames when frames arrive
        // faster than they are handled.
        imageReader = ImageReader.newInstance(captureWidth,captureHeight, PixelFormat.RGBA_8888, 3);
        surface = imageReader.getSurface();
        startTime = System.currentTimeMillis();
        frameCount = 0;

        imageReader.setOnImageAvailableListener(reader -> {
            processImage(reader);
        }, handler);

        // After a pause the display still exists, so it is resized to the new size and attached to
        // the new reader's surface instead of being recreated.
        if (virtualDisplay != null) {
            virtualDisplay.resize(captureWidth, captureHeight, density);
            virtualDisplay.setSurface(surface);
            return;
        }

        // Android 14 wants a callback before the capture; a projection the system stops ends the recording.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopRecord();
            }
        }, handler);
        // AUTO_MIRROR makes the virtual display show the default display's content.
        virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", captureWidth, captureHeight, density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, new VirtualDisplay.Callback() {
                    @Override
                    public void onPaused() {
                        super.onPaused();
                    }

                    @Override
                    public void onResumed() {
                        super.onResumed();
                    }

                    @Override
                    public void onStopped() {
                        super.onStopped();
                    }
                }, handler);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void processImage(ImageReader reader) {
        Image image = null;
        try {
            // acquireLatestImage drops any older buffered images and keeps only the newest.
            image = reader.acquireLatestImage();
            if (image == null || image.getPlanes() == null || image.getPlanes()[0].getBuffer() == null) {
                return;
            }

            // A real frame has arrived, so the pending resend of the previous frame is cancelled.
            handler.removeMessages(MSG_CAPTURE_FRAME);

            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();

            // 过滤前1、2帧
            if (frameCount++ <= 1) {
                image.close();
                L.i(TAG, "Discard the first two frame because of width & height & stride maybe not matched, width : " + captureWidth + ", height : " + captureHeight + ", rowStride : " + rowStride);
                return;
            }

            saveScreenshotIfDue(image);
            // copyPixelsFromBuffer in saveScreenshotIfDue moves the buffer position, so it is
            // rewound before the full copy below.
            buffer.rewind();

            // Capacity includes any row padding, so the copied rows are rowStride bytes wide; that
            // is why both strides go to the consumer.
            byte[] bytes = new byte[buffer.capacity()];
            buffer.get(bytes);
            latestFrame = bytes;
            image.close();
            handler.sendMessage(handler.obtainMessage(MSG_CAPTURE_FRAME, pixelStride, rowStride));
        } catch (Exception e) {
            L.i(TAG, e.getMessage());
            if (image != null) {
                image.close();
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void saveScreenshotIfDue(Image image) {

        // Example: with width 1080, pixelStride 4 and rowStride 4352, rowPadding is 4352 - 4320 =
        // 32 and paddingRectWidth is 1080 + 8 = 1088. The crop below then removes the 8 padding
        // pixels on each row.
        if (startTime + 1000 * 5 < System.currentTimeMillis()) {
            // 录屏开始5秒后保存一次截图到本地
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();

            int width = image.getWidth();
            int height = image.getHeight();
            int pixelStride = planes[0].getPixelStride();
            int rowPadding = planes[0].getRowStride() - pixelStride * width;
            //小于屏幕宽度时会出现padding需要+ rowPadding / pixelStride
            int paddingRectWidth = width + rowPadding / pixelStride;

            Bitmap bitmap = Bitmap.createBitmap(paddingRectWidth, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            //此bitmap为小于屏幕宽度时候，存在黑色padding，需要去掉padding
            Bitmap rectBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);

            saveBitmap(rectBitmap);

            if (rectBitmap != null) {
                rectBitmap.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            // Moves the next save a day ahead, so a recording saves once. Each startVirtualDisplay
            // resets startTime, so every start or restart saves again five seconds later.
            startTime += (1000 * 60 * 60 * 24);
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        try {
            // The JPEG is written only when FileUtils.createFileWithDeleteExists returns true. Any
            // exception is printed and not rethrown.
            if (FileUtils.createFileWithDeleteExists(folder + SCREENSHOT_FILE_SUFFIX)) {
                File file = new File(folder + SCREENSHOT_FILE_SUFFIX);
                L.i(TAG, "file : " + file);
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

    }

    public void setFrameConsumer(ContentShareListener frameConsumer) {
        this.frameConsumer = frameConsumer;
    }

    public ContentShareListener getFrameConsumer() {
        return this.frameConsumer;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showFloatWindowDialog(ScreenFloatingWindow dialog) {
        L.i(TAG, "before showFloatWindowDialog");

        // 延迟500毫秒后，仅当app不在前台且浮窗未展示时才展示浮窗
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAppForeground(MobileApplication.getContext()) && !FloatDialogManager.isShowing()) {
                    FloatDialogManager.show(getApplicationContext(), dialog);
                    L.i(TAG, "after showFloatWindowDialog");
                }
            }
        }, 500);
    }

    public void moveTaskToFront(boolean isApShare) {

            L.i(TAG, "moveTaskToFront, isApShare : " + isApShare);

            Intent intent = null;
            if (isApShare) {
                intent = new Intent(this, ApShareScreenActivity.class);
            } else {
                intent = new Intent(this, JalrovikMeetingActivity.class);
            }
            // REORDER_TO_FRONT brings an existing instance of the activity forward, and NEW_TASK
            // is required when an activity is started from a service context.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
    }

    public void closeFloatWindowDialog() {
        L.i(TAG, "closeFloatWindowDialog");
        FloatDialogManager.dismiss(getApplicationContext());

    }

    /**
     * 判断launcher是否在前台
     */
    private boolean isLauncherForeground() {
        // Compares the package of the top running task with every package that handles the HOME
        // intent.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        return getLauncherPackages().contains(taskInfo.get(0).topActivity.getPackageName());
    }

    /**
     * 获取所有launcher的包名
     */
    private List<String> getLauncherPackages() {
        List<String> launcherPackages = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits the results to activities that accept the default category.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo ri : list) {
            launcherPackages.add(ri.activityInfo.packageName);
        }

        return launcherPackages;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean isAppForeground(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        if (appProcessInfoList == null) {
            Log.d(TAG, "runningAppProcessInfoList is null!");
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
            // Only the process whose name equals the package name counts, and it counts only at
            // IMPORTANCE_FOREGROUND; a null process list gives false.
            if (appProcessInfo.processName.equals(context.getPackageName())) {

                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
