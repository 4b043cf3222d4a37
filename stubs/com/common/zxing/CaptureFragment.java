// Stand-in for the QR scanning fragment of a library no registry serves (com.common.zxing): the screens
// place it in their layout and call setOnScanResultListener and restartScan.
// The camera is a device: it is not opened here. A camera frame handed to onPreviewFrame (luminance plane
// first, as an NV21 preview frame) is decoded with the served ZXing core; the text of a found code goes to
// the listener on the main thread, and scanning then waits until restartScan.
package com.common.zxing;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class CaptureFragment extends Fragment {

    public interface OnScanResultListener {
        void onScanResult(String result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnScanResultListener listener;
    private volatile boolean scanning = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reader.setHints(Collections.singletonMap(DecodeHintType.CHARACTER_SET, "UTF-8"));
        return new FrameLayout(inflater.getContext());
    }

    public void setOnScanResultListener(OnScanResultListener listener) {
        this.listener = listener;
    }

    /** Scans again, after delayMs. */
    public void restartScan(long delayMs) {
        mainHandler.postDelayed(() -> scanning = true, delayMs);
    }

    /** A camera frame, width x height luminance bytes first; returns whether a code was found. */
    public boolean onPreviewFrame(byte[] data, int width, int height) {
        if (!scanning) {
            return false;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        String text;
        try {
            text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return false;
        } finally {
            reader.reset();
        }
        scanning = false;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onScanResult(text);
            }
        });
        return true;
    }
}
