/*
 * Launches the system camera through an ACTION_IMAGE_CAPTURE intent and hands the result to the
 * owning PhotoTaker. In the default mode no output file is given, so the result comes back as the
 * Bitmap in the returned intent's extras. In the private and public DCIM modes, takePhoto first
 * creates an empty JPEG file, remembers its absolute path, and passes it as EXTRA_OUTPUT.
 * onActivityResult then either dispatches that Bitmap, or asks the media scanner to index the
 * remembered path and dispatches the path string. The mode and the path must survive from doTake
 * to onActivityResult, so setMode has to come before start.
 */
package com.jalrovik.base.uikit.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CheckResult;

import com.jalrovik.base.uikit.photo.TakeConstants.CaptureMode;
import com.jalrovik.base.uikit.photo.TakeConstants.OperatorTag;
import com.jalrovik.base.utils.ToolKitFileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * description 拍照
 *
 */
public class CameraOperator extends TakeOperator {

    private static final String TAG = "CameraOperator";

    /**
     * Chooses what doTake launches. reset sets it back to MODE_DEFAULT, so calling useCamera again
     * on an existing camera operator drops any earlier setMode.
     */
    private int mode = CaptureMode.MODE_DEFAULT;

    //时间格式化对象
    private SimpleDateFormat dateFormat;
    //拍摄完照片后应该显示的地址
    private volatile String currentPhotoPath;

    protected CameraOperator(PhotoTaker owner) {
        super(owner);
    }

    /**
     * 使照片添加到相册
     *
     * @param context 要调用context的api
     */
    private void scanMediaFile(Context context) {
        // Reads currentPhotoPath, which takePhoto set. The broadcast asks the media scanner to
        // index that one file so it appears in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(currentPhotoPath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Created on first use and then reused. The pattern gives a four-digit year, month and day, an
     * underscore, then hour, minute and second with no separators.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        }
        return dateFormat;
    }

    /**
     * nextInt(99) yields 0 to 98. The modulo folds 90..98 onto 0..8, and adding 10 gives a value
     * in 10..99, which is always two digits. For example, 95 % 90 = 5, so 15 is returned.
     */
    private int randomSuffix() {
        Random random = new Random();
        int number = random.nextInt(99);
        return (number % 90) + 10;
    }

    @CheckResult
    public CameraOperator setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    protected void reset() {
        mode = CaptureMode.MODE_DEFAULT;
    }

    @Override
    protected void doTake(@NonNull Context context) {
        // A mode other than the three CaptureMode constants matches no case, so nothing is
        // launched and no result is ever dispatched.
        switch (mode) {
            case CaptureMode.MODE_DEFAULT: {
                startCameraIntent(context, null);
                return;
            }
            case CaptureMode.MODE_PRIVATE:
            case CaptureMode.MODE_PUBLIC_DCIM: {
                takePhoto(context);
                return;
            }
        }
    }


    public void takePhoto(@NonNull Context context) {
        String storageDir;
        // Public DCIM writes into the shared Camera folder and creates it if needed. Every other
        // mode uses the app's own external DCIM folder.
        if (mode == CaptureMode.MODE_PUBLIC_DCIM) {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            storageDir = file.getPath() + File.separator + "Camera";
            new File(storageDir).mkdirs();
        } else {
            storageDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
        }
        Log.d(TAG, "takePhotoReturnFile storageDir: " + storageDir);
        // The timestamp only resolves to the second; the two-digit suffix makes two shots in the
        // same second less likely to share a name.
        String fileName = "IMG_" + getDateFormat().format(new Date()) + randomSuffix() + ".jpg";
        try {
            File photoFile = new File(storageDir, fileName);
            // createNewFile returns false when the name already exists. That case is reported as a
            // FileException and the existing file is not overwritten.
            if (!photoFile.createNewFile()) {
                //无法创建临时照片文件目录，无法创建临时文件
                owner.dispatchResult(null, new TakeException.FileException("can not create cache file"));
                return;
            }
            // Stored before the camera starts because onActivityResult reads it later. volatile
            // makes the write visible to whichever thread handles the result.
            currentPhotoPath = photoFile.getAbsolutePath();
            Log.d(TAG, "takePhotoReturnFile currentPhotoPath: " + currentPhotoPath);
            startCameraIntent(context, photoFile);
        } catch (IOException e) {
            //创建临时文件出错
            e.printStackTrace();
            owner.dispatchResult(null, new TakeException(e.getMessage()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, @Nullable Intent data) {
        switch (requestCode) {
            case TakeConstants.REQUEST_CODE_CAMERA:
                // The branch follows the current mode, not the request. In default mode a null
                // intent ends silently, with no callback at all.
                if (mode == CaptureMode.MODE_DEFAULT) {
                    if (data == null) {
                        return;
                    }
                    // Without EXTRA_OUTPUT, the camera app returns a small Bitmap under the "data"
                    // extra.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    owner.dispatchResult(bitmap, null);
                } else {
                    // In the file modes, the camera wrote into the file created by takePhoto, so
                    // that path is the result rather than a Bitmap.
                    scanMediaFile(owner.getActivity());
                    owner.dispatchResult(currentPhotoPath, null);
                }
        }
    }

    @Override
    @NonNull
    protected String getTag() {
        return OperatorTag.LAG_CAMERA;
    }


    /**
     * 解析启动相机的Intent，回调到onActivityResult
     *
     * @param requestFile 将拍照的结果写入本地的指定路径
     */
    private void startCameraIntent(@NonNull Context context, @Nullable File requestFile) {
        if (owner.isOwnerGone()) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null here means no installed app handles image capture. That is reported as
        // CameraAppNotFoundException instead of starting the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            if (requestFile != null) {
                // The file is converted through ToolKitFileProvider before it is given as
                // EXTRA_OUTPUT, where the camera writes the full image.
                Uri photoUri = ToolKitFileProvider.toFileUri(context, requestFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoUri);
            }
            owner.startActivityForResult(intent, TakeConstants.REQUEST_CODE_CAMERA);
        } else {
            //找不到可以拍照的app
            owner.dispatchResult(null, new TakeException.CameraAppNotFoundException());
        }
    }
}
