/*
 * Crop screen started with an image Uri as intent data and a camera or gallery marker as intent
 * type. onCreate decodes the image through loadBitmap, which finds a file path for the EXIF
 * rotation, reads the bounds, decodes at a sample size fitted to the screen and rotates the result
 * upright. The bitmap is then shown in CropImageView with a fixed square frame. The crop-and-save
 * menu item returns the crop, scaled to 320x320, under the "data" extra with RESULT_OK, while the
 * Up button or a failed load returns RESULT_CANCELED.
 */
package com.valvirex.android.utils.activity;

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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片裁剪
 */
public class CropActivity extends Activity {
    /**
     * These are the accepted intent types; any other type skips the path lookup, so no EXIF
     * rotation is applied.
     */
    public static final String GALLERY_TYPE = "type_gallery";
    public static final String CAMERA_TYPE = "type_camera";

    /**
     * Equal width and height parts keep the crop frame square.
     */
    private static final int ASPECT_SIZE = 5;
    private static final int FRAME_MODE = 1;
    private CropImageView cropImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar(true);
        setContentView(R.layout.activity_crop_image);

        Bitmap bitmap = null;

        // Screen width and height are the target size for subsampling the decode.
        try {
            bitmap = loadBitmap(getIntent().getData(), getWindowManager().getDefaultDisplay().getWidth(),
                    getWindowManager().getDefaultDisplay().getHeight(), getIntent().getType());
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }

        // loadBitmap returns null instead of throwing, so a null bitmap cancels the crop.
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(ASPECT_SIZE, ASPECT_SIZE);
        cropImageView.setGuidelines(FRAME_MODE);
    }

    /**
     * Any exception in the chain is swallowed: failures up to and including decoding leave null,
     * while a failure inside rotateBitmap leaves the unrotated decoded bitmap.
     */
    private Bitmap loadBitmap(Uri data, int reqWidth, int reqHeight, String type) {
        Bitmap result = null;
        try {
            String path = null;
            if (CAMERA_TYPE.equals(type)) {
                path = data.getPath();
            } else if (GALLERY_TYPE.equals(type)) {
                path = getRealPath(data);
            }
            // A null path, from an unknown type or an empty MediaStore column, means rotation 0.
            int rotation = (path == null) ? 0 : readExifRotation(path);
            BitmapFactory.Options options = readBounds(data);
            int sampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
            result = decodeBitmap(data, sampleSize);
            result = rotateBitmap(result, rotation);
        } catch (Exception e) {
            // IGNORE
        }
        return result;
    }

    /**
     * inJustDecodeBounds fills outWidth and outHeight without allocating pixels; the stream is
     * consumed, so decodeBitmap opens a fresh one.
     */
    private BitmapFactory.Options readBounds(Uri data) throws FileNotFoundException, IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = getContentResolver().openInputStream(data);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        return options;
    }

    /**
     * Picks the smaller of the rounded height and width ratios, so the decode stays near screen
     * size on one axis. Example: 4000x3000 against 1080x1920 gives height ratio 2 and width ratio
     * 4, so 2. A ratio that rounds to 1 becomes 2, but one that rounds to 0 stays 0, which
     * BitmapFactory treats as 1.
     */
    private int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int result = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            result = heightRatio < widthRatio ? heightRatio : widthRatio;
            result = (result == 1) ? 2 : result;
        }
        return result;
    }


    private Bitmap decodeBitmap(Uri data, int sampleSize) throws FileNotFoundException, IOException {
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        InputStream input = getContentResolver().openInputStream(data);
        result = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return result;
    }

    /**
     * Rotation is filtered through a Matrix; 90 and 270 swap width and height in the new bitmap.
     */
    private Bitmap rotateBitmap(Bitmap source, int rotation) {
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        return source;
    }

    /**
     * Only the three plain rotation tags map to degrees; flipped or transposed orientations and an
     * unreadable file give 0.
     */
    public int readExifRotation(String fullName) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(fullName);
            int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (tag) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    public String getRealPath(Uri uri) {
        String path = null;
        if (uri != null) {
            String scheme = uri.toString();
            if (scheme.startsWith("file://")) {
                path = scheme.substring("file://".length(), scheme.length());
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
                cursor.close();
            }
        }
        return path;
    }

    protected void setupActionBar(boolean enablesHomeButtonUpAction) {
        ActionBar actionBar = getActionBar();
        // getActionBar returns null under a theme without an action bar.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(enablesHomeButtonUpAction);
            actionBar.setDisplayHomeAsUpEnabled(enablesHomeButtonUpAction);
        }
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (getResources().getString(R.string.crop_and_save).equals(item.getTitle())) {
            cropAndReturn();
        }
        VdsAgent.handleClickResult(new Boolean(true));
        // true is returned for every item, handled or not.
        return true;
    }

    private void cropAndReturn() {
        Bitmap result = cropImageView.getCroppedImage();
        Intent data = new Intent();
        // A null crop still returns RESULT_OK, just without the data extra.
        if (result != null) {
            data.putExtra("data", BitmapUtil.scale(result, 320, 320));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(R.string.crop_and_save);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }
}
