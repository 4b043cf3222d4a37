/*
 * Lets the user choose a new avatar image for a nemo device, taken from the gallery or from the
 * camera. Both paths hand the image to BitmapUtils.startCrop. A result with request code 3 is
 * handled as the cropped image: it is turned into bytes and uploaded through the AIDL service
 * while a dialog is shown. The upload outcome arrives in onMessage as message 4076, which hides
 * the dialog, shows a toast unless arg1 is 200, and finishes the activity.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.View;

import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;

import java.io.File;

public class NemoAvatarSettingActivity extends BaseMobileActivity {

    /**
     * The camera writes the full photo to this name in the external storage root, so each capture
     * overwrites the previous one.
     */
    private static final String PHOTO_FILE_NAME = "temp_nemo_avatar_photo.jpg";

    /**
     * Is 0 if the intent has no "key_device_id" extra, and is passed unchanged to uploadAvatar.
     */
    private long nemoId;
    /**
     * Only fromCamera sets it, and only when storage is mounted, so it stays null on gallery-only
     * runs.
     */
    private File tempFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nemo_avatar_setting);

        this.nemoId = getIntent().getLongExtra("key_device_id", 0);

        findViewById(R.id.action_from_local_gallery).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fromGallery();
            }
        });
        findViewById(R.id.action_from_camera_mannual).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fromCamera();
            }
        });
    }

    /**
     * 从本地相册获取头像图片。
     */
    final void fromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 2 selects the gallery branch in onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 从摄像头获取头像图片。
     */
    final void fromCamera() {
        Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
        // Without mounted storage the intent gets no EXTRA_OUTPUT and tempFile stays null, so the
        // result path shows the sdcard-not-found toast instead of cropping.
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);

            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // Request code 1 selects the camera branch in onActivityResult.
        startActivityForResult(intent2, 1);
    }

    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从本地相册选取图片作为头像
        if (requestCode == 2) {
            // The gallery branch does not check resultCode and relies on data and its Uri being
            // non-null.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    BitmapUtils.startCrop(this, uri, "type_gallery");
                }
            }
        }
        else if (requestCode == 1) {
            // 从相机拍摄图片作为头像
            if (resultCode == RESULT_OK) {
                // Checks the storage state again because it may have changed while the camera was
                // open.
                if (!hasSdcard() || tempFile == null || Uri.fromFile(tempFile) == null) {
                    ToastUtils.show(R.string.sdcard_not_found);
                }
                else {
                    BitmapUtils.startCrop(this, Uri.fromFile(tempFile), "type_camera");
                }
            }
        }
        else if (requestCode == 3) {
            if (data != null) {
                // The cropped bitmap is expected under the "data" extra.
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    byte[] imgBytes = BitmapUtils.bitmapToBytes(bitmap);
                    if (imgBytes != null) {

                        try {
                            //显示弹窗，上传图片。
                            popupDialog(R.string.uploading_nemo_avatar);
                            // The dialog stays up until onMessage receives message 4076.
                            getAIDLService().uploadAvatar(nemoId, imgBytes);
                        }
                        catch (RemoteException e) {
                            // On a remote failure the dialog is closed and the screen finishes at
                            // once, without waiting for a message.
                            hideDialog();
                            ToastUtils.show(R.string.upload_picture_failure);
                            finish();
                        }
                    }
                }
            }

            // Runs for every crop result, successful or not, so a temp photo left by a camera
            // capture is always removed once cropping returns.
            if (tempFile != null) {
                if (!tempFile.delete()) {
                    L.e("del file error");
                }
            }
        }

        // Reached for every request code, including ones this method does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onMessage(Message msg) {

        if (msg.what == 4076) {

            hideDialog();

            // Any arg1 other than 200 shows the failure toast, and the activity finishes in both
            // cases.
            if (msg.arg1 != 200) {
                ToastUtils.show(R.string.upload_picture_failure);
            }
            //上传终于完成，关闭activity
            finish();
        }

        // Every message, including 4076, is also passed to the base class.
        super.onMessage(msg);
    }

}
