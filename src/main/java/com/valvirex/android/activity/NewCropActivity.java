/*
 * Loads the image named by the launching Intent's data URI, shrinks it toward the screen size,
 * turns it upright from its EXIF orientation and shows it in a ClipImageLayout for cropping. The
 * Intent type decides where the EXIF file path comes from: the URI path for camera input, or a
 * MediaStore lookup for gallery input. Decoding opens the stream twice, first for the bounds only
 * and then with a sample size worked out from them. The "crop and save" menu item clips the image,
 * scales it to 320x200 and returns it under "data" with RESULT_OK. The home button or a failed
 * load returns RESULT_CANCELED.
 */
package com.valvirex.android.activity;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.view.ClipImageLayout;
import com.jalrovik.base.xyapp.utils.BitmapUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NewCropActivity extends AppCompatActivity {

    /**
     * Matched against getIntent().getType() in loadBitmap; any other type skips the EXIF read, so
     * the image is not rotated.
     */
    public static final String TYPE_CAMERA = "type_camera";
    public static final String TYPE_GALLERY = "type_gallery";

    /**
     * Flag for the {@link MenuItem#setShowAsAction(int)} call: show the item
     * in the bar if there's room, together with its text.
     */
    private static final int SHOW_AS_ACTION_FLAGS = MenuItem.SHOW_AS_ACTION_IF_ROOM
            | MenuItem.SHOW_AS_ACTION_WITH_TEXT;

    /**
     * Used when the image already fits the view in both dimensions, which decodes at full size.
     */
    private static final int DEFAULT_SAMPLE_SIZE = 1;

    private ClipImageLayout clipImageLayout;

    /**
     * Enables or disables the "home" button in the app bar (top left).
     *
     * @param enabled whether to enable Home button
     */
    protected void enableHomeButton(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image_new);

        // The toolbar must be installed before enableHomeButton, or getSupportActionBar returns
        // null and the home button is never enabled.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        enableHomeButton(true);


        clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);

        Bitmap zoomBitmap = null;
        try {
            zoomBitmap = loadBitmap(getIntent().getData(),
                    getWindowManager().getDefaultDisplay().getWidth(),
                    getWindowManager().getDefaultDisplay().getHeight(), getIntent().getType());
        } catch (Exception e) {
            // The bitmap stays null, so the check below cancels and finishes.
        }
        // Null covers every failure: an unreadable stream, a path lookup that throws, or a stream
        // the decoder rejects.
        if (zoomBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipImageLayout.setZoomImageBitmap(zoomBitmap);
        // The second argument, 0.625, equals 200/320, the height-to-width ratio of the bitmap that
        // returnCroppedImage sends back.
        clipImageLayout.setParamters(0, 0.625f);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item gets no explicit id, so onOptionsItemSelected has to recognise it by its title.
        menu.add(R.string.crop_and_save).setShowAsAction(SHOW_AS_ACTION_FLAGS);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        }else if (getResources().getString(R.string.crop_and_save).equals(item.getTitle())){
            returnCroppedImage();
        }
        // Returning true consumes every menu selection, including ones matched by neither branch.
        return true;
    }

    /**
     * Exceptions from any step are swallowed: if the decode fails the result is null, but if only
     * the rotation fails, the unrotated sampled bitmap is returned.
     */
    private Bitmap loadBitmap(Uri uri,int viewWidth,int viewHeight, String type) {
        Bitmap original = null;
        int rotationAngel = 0;
        try {
           String imageFilePath = null;
            if (TYPE_CAMERA.equals(type)) {
                imageFilePath = uri.getPath();
            } else if (TYPE_GALLERY.equals(type)) {
                imageFilePath = getPathFromUri(uri);

            }
            // With no known path, the rotation is 0 and the image is shown as decoded.
            rotationAngel = imageFilePath == null ? 0 : readExifRotation(imageFilePath);
            // 获取原图的宽和高
           BitmapFactory.Options options =  readImageBounds(uri);

           // 计算缩放的比例
           int sampleSize = calculateInSampleSize(options.outWidth,options.outHeight,viewWidth,viewHeight);

           // 缩放原图获取Bitmap
           original = loadSampledBitmap(uri,sampleSize);

           // 旋转
           original = rotateBitmap(original,rotationAngel);
       }catch (Exception e){
       }

        return original;
    }


    /**
     * 读取原图的宽与高
     * @param uri
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    private BitmapFactory.Options readImageBounds(Uri uri)throws FileNotFoundException, IOException {
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels; the stream
        // is used up, so loadSampledBitmap opens a new one.
        onlyBoundsOptions.inJustDecodeBounds = true;
        InputStream inputStream = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(inputStream, null, onlyBoundsOptions);
        inputStream.close();
        return onlyBoundsOptions;
    }

    /**
     * 计算缩放比例
     * @param width  图片原始宽度
     * @param height 图片原始高度
     * @param viewWidth  ImageView宽度
     * @param viewHeight ImageView高度
     * @return 返回最终的压缩比例
     */
    private int calculateInSampleSize(int width,int height,int viewWidth,int viewHeight) {
        // The smaller of the two rounded ratios is used, so one side stays near the view size.
        // Example: 4000x3000 against 1080x1920 gives round(3000/1920)=2 and round(4000/1080)=4, so
        // the sample size is 2.
        int inSampleSize = DEFAULT_SAMPLE_SIZE;
        if (height > viewHeight || width > viewWidth) {
            final int halfHeight = Math.round((float)height / viewHeight);
            final int halfWidth = Math.round((float)width / viewWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
            // Rounding can give 1 even when the image is larger than the view, e.g. 1200x1000
            // against 1080x1920 (round(1.11)=1, round(0.52)=1); the image is then halved anyway.
            if (inSampleSize == 1) {
                inSampleSize = 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 根据缩放比例加载图片
     * @param uri 原图的URI
     * @param inSampleSize 缩放的比例
     * @return 返回缩放之后的图片
     * @throws FileNotFoundException
     * @throws IOException
     */

    private Bitmap loadSampledBitmap(Uri uri,int inSampleSize) throws FileNotFoundException, IOException {
        BitmapFactory.Options newDecode = new BitmapFactory.Options();
        newDecode.inJustDecodeBounds = false;
        newDecode.inSampleSize = inSampleSize;

        InputStream inputStream = getContentResolver().openInputStream(uri);
        // Returns null if the stream can't be decoded; the decoder may lower a sample size that is
        // not a power of two.
        Bitmap result = BitmapFactory.decodeStream(inputStream, null, newDecode);
        inputStream.close();
        return result;

    }

    /**
     * 旋转bitmap
     * @param bitmap
     * @param rotationAngel
     * @return
     */
    private Bitmap rotateBitmap(Bitmap bitmap,int rotationAngel) {
        Bitmap rotatedBitmap = null;
        // At angle 0 the same instance is returned; otherwise the filtered copy is rotated about
        // the origin, and createBitmap fits the bounds to the rotated content.
        if (rotationAngel != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotationAngel);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } else {
            rotatedBitmap = bitmap;
        }
        return rotatedBitmap;
    }

    /**
     *  读取图片属性：旋转的角度
     * @param path 文件的绝对路径
     * @return
     */
    public int readExifRotation(String path) {
        // Only the three pure rotation tags map to degrees; flipped or transposed orientations, a
        // missing tag, or an IOException all yield 0.
        int rotation = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    private void returnCroppedImage() {
        // The clipped bitmap is scaled to 320x200 and returned as a Parcelable extra under "data".
        Bitmap target = clipImageLayout.clip();
        Intent intent = new Intent();
        intent.putExtra("data", BitmapUtil.scale(target, 320, 200));
        setResult(RESULT_OK, intent);
        finish();
    }

    public  String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String filePath = uri.toString();
        if (filePath.startsWith("file://")) {
            filePath = filePath.substring(filePath.indexOf("file://") + "file://".length(), filePath.length());
            return filePath;
        }
        // Other URIs are resolved through the MediaStore DATA column; a missing column, an empty
        // cursor or a failed query throws, and loadBitmap catches it.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, proj, null, null,
                null);
        try {
            int actual_image_column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(actual_image_column_index);
        } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            cursor.close();
        }
    }

}
