/*
 * A FrameLayout that shows a camera preview surface and a viewfinder for barcode scanning. It
 * feeds decoded results to an OnResultListener. The camera opens only once the preview surface
 * exists and resume() has run. resume() opens it at once when hasSurface is set; otherwise it
 * registers this view as the SurfaceHolder callback, and surfaceCreated() opens it. initCamera
 * opens the driver through CameraManager and creates a CaptureHandler, which getHandler() exposes.
 * handleDecode plays the beep and vibration, then passes an Intent with the text and bitmap to the
 * listener. pause() quits the handler and closes the driver.
 */
package com.fenletro.app.zxing.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.log.L;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valvirex.android.utils.NemoAlertDialog;
import com.valvirex.dragoon.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.growingio.android.sdk.agent.VdsAgent;
import com.fenletro.app.zxing.camera.CameraManager;
import com.fenletro.app.zxing.handler.CaptureHandler;

import java.io.IOException;
import java.util.Vector;

public class MipcaCaptureView extends FrameLayout implements SurfaceHolder.Callback {
	public static final String RESULT_STRING_KEY = "result_string";
	public static final String RESULT_BITMAP_KEY = "result_bitmap";
	/**
	 * Passed as both the left and right channel volume in initBeep; MediaPlayer volumes range from
	 * 0.0 to 1.0, so the beep plays at a tenth of full volume.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	private ViewfinderView viewfinderView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; resume() uses it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * decodeFormats and characterSet are only ever assigned null, in resume(), so every
	 * CaptureHandler built in initCamera receives null for both.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private OnResultListener resultListener;
	/**
	 * Built once per view and attached to each MediaPlayer that initBeep creates.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);
	/**
	 * Non-null only after a successful initCamera and until pause(); restartPreview and getHandler
	 * both depend on this.
	 */
	private CaptureHandler captureHandler = null;

	public MipcaCaptureView(Context context) {
		super(context);
		initView();
	}

	public MipcaCaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Inflation must come before findViewById, or viewfinder_view is not found. CameraManager is
	 * initialised here, before any CameraManager.get() call in the other methods.
	 */
	private void initView() {
		inflate(getContext(), R.layout.qr_view_capture, this);
		// 初始化 CameraManager
		CameraManager.init(getContext());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;

	}

	/**
	 * Meant to be paired with pause(). It turns the beep on unless the ringer is not in normal
	 * mode. initBeep runs only after playBeep is set, so in silent mode no MediaPlayer is created.
	 * Vibration is always re-enabled.
	 */
	public void resume() {
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
				.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		// Example: with the ringer in silent or vibrate mode, playBeep becomes false, and a later
		// scan vibrates without a sound.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();
		vibrate = true;
	}

	/**
	 * Nulling the handler makes the next initCamera build a fresh one; the surface callback stays
	 * registered.
	 */
	public void pause() {
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}
	
	/**
	 * Unlike pause(), this closes only the driver and leaves captureHandler in place.
	 */
	public void closeCamera() {
		CameraManager.get().closeDriver();
	}

	/**
	 * Handler scan result
	 * 
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// Feedback plays before the text is checked, so an empty result still beeps and vibrates.
		playBeepAndVibrate();
		String resultString = result.getText();
		// An empty text gives a toast and no listener call; any other text is packed into an
		// Intent under RESULT_STRING_KEY and RESULT_BITMAP_KEY.
		if (resultString.equals("")) {
			Toast toast = Toast.makeText(getContext(), "Scan failed!",
					Toast.LENGTH_SHORT);
            // makeText returns a Toast, so the instanceof test holds and the toast is shown
            // through VdsAgent.showToast.
            if(!(toast instanceof Toast)){
                toast.show();
            }else{
                VdsAgent.showToast((Toast) toast);
            }

		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString(RESULT_STRING_KEY, resultString);
			bundle.putParcelable(RESULT_BITMAP_KEY, barcode);
			resultIntent.putExtras(bundle);
			notifyResult(resultIntent);
		}
	}
	
	/**
	 * With no listener set, the result is dropped.
	 */
	public void notifyResult(Intent result) {
		if (resultListener != null) {
			resultListener.onResult(result);
		}
	}

	/**
	 * Sends an empty message whose what value is the resource id R.string.IVR_prompt; nothing
	 * happens when no handler exists, as after pause() or a failed camera open.
	 */
	public void restartPreview() {
		if (captureHandler != null)
			captureHandler.sendEmptyMessage(R.string.IVR_prompt);
	}

	private void showEnableCameraPrompt() {
		Toast showEnableCameraToast = Toast.makeText(getContext(), getContext()
				.getResources().getString(R.string.prompt_enable_camera),
				Toast.LENGTH_LONG);
		showEnableCameraToast.setGravity(Gravity.CENTER, 0, 0);
        // As in handleDecode, the instanceof test holds, so the toast goes through
        // VdsAgent.showToast.
        if(!(showEnableCameraToast instanceof Toast)){
            showEnableCameraToast.show();
        }else{
            VdsAgent.showToast((Toast) showEnableCameraToast);
        }

		return;
	}

	/**
	 * On an IOException or RuntimeException from openDriver, it shows a dialog, logs the error and
	 * returns before any handler is built, so getHandler() stays null. An existing handler is kept
	 * rather than replaced.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			showErrorDialog(getResources().getString(R.string.camera_disabled));
			L.e("initCamera error", ioe);
			return;
		} catch (RuntimeException e) {
			showErrorDialog(getResources().getString(R.string.camera_disabled));
			L.e("initCamera error", e);
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	private void showErrorDialog(String message) {
		// Outside an Activity context no dialog appears, and the failure is only logged.
		if (getContext() instanceof Activity) {
			NemoAlertDialog.show(((Activity)getContext()).getFragmentManager(), message,
                R.string.dialog_alert_Known);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera a second time if surfaceCreated fires again while the
		// flag is set.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared; closing the camera is left to pause() or closeCamera().
		hasSurface = false;

	}

	public ViewfinderView getViewfinder() {
		return viewfinderView;
	}

	/**
	 * Overrides View.getHandler to return the CaptureHandler instead, or null while the camera is
	 * not open.
	 */
	@Override
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * The player is created once and reused across resumes. The raw resource descriptor is closed
	 * after setDataSource. On an IOException the player is dropped, so playBeepAndVibrate skips
	 * the sound.
	 */
	private void initBeep() {
		if (playBeep && mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * The sound needs both playBeep and a prepared player; vibration runs for VIBRATE_DURATION
	 * (200 ms) whenever vibrate is set.
	 */
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

    public void setOnResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface OnResultListener {
        void onResult(Intent resultIntent);
    }

}
