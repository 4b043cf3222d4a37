/*
 * Crop screen that uses the same loading pipeline for a Uri-plus-type intent: loadBitmap finds a
 * file path for the EXIF rotation, reads the image bounds, decodes at a screen-fitted sample size
 * and rotates the result upright. The result goes into a ClipImageLayout, configured through
 * setParamters. The crop-and-save menu item returns clip() scaled to 320x200 under the "data"
 * extra with RESULT_OK; the Up button or a failed load returns RESULT_CANCELED.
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
import com.valvirex.android.view.ClipImageLayout;
import com.valvirex.dragoon.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片裁剪
 */
public class NewCropActivity extends Activity {
    /**
     * These are the accepted intent types; any other type skips the path lookup, so the image is
     * not rotated.
     */
    public static final String GALLERY_TYPE = "type_gallery";
    public static final String CAMERA_TYPE = "type_camera";
    
    private static final int ASPECT_SIZE = 5;
    private static final int FRAME_MODE = 1;
    private ClipImageLayout clipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar(true);
        setContentView(R.layout.activity_crop_image_new);

        clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

        Bitmap bitmap = null;

        try {
            // The screen's width and height bound the subsampled decode.
            bitmap  = loadBitmap(getIntent().getData(), getWindowManager().getDefaultDisplay().getWidth(),
                    getWindowManager().getDefaultDisplay().getHeight(), getIntent().getType());
        } catch (Exception e) {
            // The bitmap stays null, so the check below cancels and finishes.
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        
        clipLayout.setZoomImageBitmap(bitmap);
        // 0.625 equals 200/320, the height-to-width ratio of the bitmap that cropAndReturn
        // returns.
        clipLayout.setParamters(0, 0.625F);

    }

    /**
     * Exceptions in the chain are swallowed: failures before or during decoding return null, and a
     * failure in rotateBitmap returns the unrotated decoded bitmap.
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
            // The path is null for an unknown type or an empty MediaStore column, which means
            // rotation 0.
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
     * Only outWidth and outHeight are filled, with no pixel memory; this stream is closed, so
     * decoding opens a second one.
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
     * Uses the smaller rounded ratio, keeping one side near the screen size. Example: 3000x4000
     * against 1080x1920 gives height ratio 2 and width ratio 3, so 2. 1200x1000 gives 1 and 1,
     * which is raised to 2. 1100x500 gives width 1 and height 0, so 0, which BitmapFactory handles
     * as 1.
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


    /**
     * decodeStream returns null for data it cannot decode; rotateBitmap then passes null through
     * at rotation 0 or throws otherwise, which loadBitmap catches.
     */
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

    private Bitmap rotateBitmap(Bitmap source, int rotation) {
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            // A filtered rotation into a new bitmap; 90 or 270 degrees swaps width and height.
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        return source;
    }


    /**
     * Maps only the 90, 180 and 270 orientation tags; other tags or an IOException give 0.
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
                path = uri.getPath();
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
        // Null when the theme supplies no action bar.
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
        // Every item is reported as handled.
        return true;
    }

    private void cropAndReturn() {
        Bitmap result = clipLayout.clip();
        Intent data = new Intent();
        data.putExtra("data", BitmapUtil.scale(result, 320, 200));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title comes from the same string resource that onOptionsItemSelected compares
        // against.
        MenuItem item = menu.add(R.string.crop_and_save);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }
}
