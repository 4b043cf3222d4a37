/*
 * Lets the user crop an image passed in the launching Intent, and returns the crop as a Bitmap
 * extra. onCreate calls loadBitmap. loadBitmap uses the Intent type to find a file path for EXIF
 * orientation, reads only the image bounds, decodes a subsampled copy sized against the display,
 * and rotates it upright. The result is shown in a CropImageView with a fixed aspect ratio. The
 * action bar's up button cancels. The single menu item, matched by its title, crops the image,
 * passes it through BitmapUtil.scale and finishes with RESULT_OK.
 */
package com.valvirex.android.comp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import com.jalrovik.base.xyapp.utils.BitmapUtil;
import com.valvirex.dragoon.R;
import com.edmodo.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁切图片界面
 */
public class CropActivity extends Activity {

	/**
	 * Intent type values that decide how loadBitmap finds a filesystem path for reading EXIF
	 * orientation. A camera URI is used by its own path, a gallery URI is looked up through
	 * MediaStore, and any other type skips rotation.
	 */
	public static final String TYPE_CAMERA = "type_camera";
	public static final String TYPE_GALLERY = "type_gallery";
	
	private CropImageView cropImageView;

	private static final int ASPECT_X = 5, ASPECT_Y = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar(true);
		setContentView(R.layout.activity_crop_image);

		Bitmap bitmap = null;

		try {
			// The display size bounds the decode, so large photos are subsampled before they reach
			// the view.
			bitmap = loadBitmap(getIntent().getData(), getWindowManager()
					.getDefaultDisplay().getWidth(), getWindowManager()
					.getDefaultDisplay().getHeight(), getIntent().getType());
		} catch (Exception e) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		// loadBitmap returns null instead of throwing, so a null bitmap cancels the crop.
		if (bitmap == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropImageView.setImageBitmap(bitmap);// 待裁切的图片
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(ASPECT_X, ASPECT_X);
		cropImageView.setGuidelines(1);
	}

	/**
	 * Rotation is read first, from the path. The URI stream is then opened twice, once for bounds
	 * and once to decode at the computed sample size. Exceptions are swallowed, so a failure in
	 * rotateBitmap returns the decoded but unrotated bitmap, while an earlier failure leaves null.
	 */
	private Bitmap loadBitmap(Uri uri, int displayWidth, int displayHeight, String type) {

		Bitmap bitmap = null;

		try {
			String imagePath = null;
			if(TYPE_CAMERA.equals(type)){
				imagePath = uri.getPath();
			} else if (TYPE_GALLERY.equals(type)){
				imagePath = getRealPathFromUri(uri);
			}
			// With no path no orientation can be read, so the image is shown as stored.
			int rotation = imagePath == null ? 0 : getRotationDegrees(imagePath);
			BitmapFactory.Options options = readBounds(uri);
			bitmap = decodeSampledBitmap(uri, calculateInSampleSize(options.outWidth, options.outHeight, displayWidth, displayHeight));
			bitmap = rotateBitmap(bitmap, rotation);
		} catch (Exception e) {

		}
		return bitmap;
	}

	/**
	 * With inJustDecodeBounds set, decodeStream allocates no pixels and only fills outWidth and
	 * outHeight. This stream is closed, so the real decode opens a fresh one.
	 */
	private BitmapFactory.Options readBounds(Uri uri) throws FileNotFoundException, IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream stream = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(stream, null, options);
		stream.close();
		return options;
	}

	/**
	 * Returns 1 when the image fits the display. Otherwise it returns the smaller of the rounded
	 * image-to-display ratios, but never less than 2. Example: 4000x3000 on a 1080x1920 display
	 * gives widthRatio round(3.70)=4 and heightRatio round(1.56)=2, so the result is 2. For
	 * 1200x1000 on the same display, both ratios round to 1, so the result becomes 2.
	 * BitmapFactory may round a non-power-of-two sample down.
	 */
	private int calculateInSampleSize(int outWidth, int outHeight,
			int displayWidth, int displayHeight) {
		int inSampleSize = 1;
		if (outHeight > displayHeight || outWidth > displayWidth) {
			int heightRatio = Math.round((float) outHeight
					/ (float) displayHeight);
			int widthRatio = Math
					.round((float) outWidth / (float) displayWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			// Without this, an image just over the display size would decode at full resolution
			// because its ratio rounds to 1.
			if (inSampleSize == 1) {
				inSampleSize = 2;
			}
		}

		return inSampleSize;
	}

	private Bitmap decodeSampledBitmap(Uri uri, int inSampleSize) throws FileNotFoundException, IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		InputStream stream = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
		stream.close();
		return bitmap;
	}

	/**
	 * Returns the same bitmap for 0. Any other angle gives a new, filtered bitmap whose width and
	 * height swap for 90 and 270.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int rotation) {

		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotation);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}

		return bitmap;
	}

	public int getRotationDegrees(String path) {

		int rotation = 0;
		
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag defaults to 1, the normal orientation. That value and every flip or
			// transpose value match no case and keep 0. An unreadable file also yields 0, after
			// the stack trace is printed.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)){
				case ExifInterface.ORIENTATION_ROTATE_90: {
					rotation = 90;
					break;
				}
				case ExifInterface.ORIENTATION_ROTATE_180: {
					rotation = 180;
					break;
				}
				case ExifInterface.ORIENTATION_ROTATE_270: {
					rotation = 270;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return rotation;
	}
	
	public String getRealPathFromUri(Uri contentUri) {

		String result = null;
		if (contentUri != null) {
			String scheme = contentUri.toString();
			if (scheme.startsWith("file://")) {
				result = scheme.substring("file://".length());
			} else {
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(contentUri, proj,
						null, null, null);
				try {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					result = cursor.getString(column_index);
				} finally {
					// The finally block closes the cursor even when getColumnIndexOrThrow throws.
					cursor.close();
				}
			}
		}
		return result;
	}
	
	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	protected void setupActionBar(boolean backActionEnabled) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(backActionEnabled);
			actionBar.setDisplayHomeAsUpEnabled(backActionEnabled);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The crop item is added without an id, so it is recognized by comparing its title with
		// the crop_and_save string. Every item, handled or not, is reported as consumed.
		switch (item.getItemId()) {
		case android.R.id.home:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		default:
			if (getResources().getString(R.string.crop_and_save).equals(item.getTitle())) {
				cropAndReturn();
			}
		}
		return true;
	}

	private void cropAndReturn() {
		Bitmap bitmap = this.cropImageView.getCroppedImage();
		Intent data = new Intent();
		if(bitmap != null){
			// When getCroppedImage returns null, the Intent has no data extra but the result is
			// still RESULT_OK, so callers must check for the extra.
			data.putExtra("data", BitmapUtil.scale(bitmap, 320, 320));
		}
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Shown in the action bar with its text when there is room.
		menu.add(R.string.crop_and_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	
}
