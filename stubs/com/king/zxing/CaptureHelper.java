// Stand-in for ZXingLite 1.x (com.king.zxing; the 1.x API is not served by any registry): runs the scanning of an activity, under the
// obfuscated names the app calls: a() on create, b() on resume, f() on pause, h() to scan again after a result;
// the settings k(boolean), e(boolean), b(boolean), c(float) (too dark), a(float) (bright enough),
// a(FrontLightMode) and a(decode formats) return the helper.
// The camera is a device: it is not opened here. A camera frame handed to onPreviewFrame (luminance plane first,
// as a camera's NV21 preview frame) is decoded with the served ZXing core, and the text of a found code goes to
// the OnCaptureCallback on the main thread; after a result, scanning waits until h() or b().
package com.king.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.FrontLightMode;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class CaptureHelper {

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final View torchView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();

    private OnCaptureCallback callback;
    private Collection<BarcodeFormat> decodeFormats;
    private FrontLightMode frontLightMode = FrontLightMode.AUTO;
    private float tooDarkLux;
    private float brightEnoughLux;
    private boolean switchK;
    private boolean switchE;
    private boolean switchB;
    private boolean scanning;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View torchView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.torchView = torchView;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.callback = callback;
        return this;
    }

    public CaptureHelper k(boolean on) {
        switchK = on;
        return this;
    }

    public CaptureHelper e(boolean on) {
        switchE = on;
        return this;
    }

    public CaptureHelper b(boolean on) {
        switchB = on;
        return this;
    }

    public CaptureHelper a(Collection<BarcodeFormat> formats) {
        decodeFormats = formats;
        return this;
    }

    public CaptureHelper a(FrontLightMode mode) {
        frontLightMode = mode;
        return this;
    }

    public CaptureHelper c(float lux) {
        tooDarkLux = lux;
        return this;
    }

    public CaptureHelper a(float lux) {
        brightEnoughLux = lux;
        return this;
    }

    /** On the activity's create. */
    public void a() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /** On the activity's resume: scanning runs. */
    public void b() {
        a();
        scanning = true;
    }

    /** On the activity's pause: scanning stops. */
    public void f() {
        scanning = false;
    }

    /** Scans again after a result. */
    public void h() {
        scanning = true;
    }

    public void onDestroy() {
        scanning = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * A frame from the camera: width x height luminance bytes first (as in an NV21 preview frame). Decodes it
     * while scanning; returns whether a code was found.
     */
    public boolean onPreviewFrame(byte[] data, int width, int height) {
        if (!scanning) {
            return false;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return false;
        } finally {
            reader.reset();
        }
        scanning = false;
        String text = result.getText();
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onResultCallback(text);
            }
        });
        return true;
    }
}
