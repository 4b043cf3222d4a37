/*
 * Picks one image from the gallery with an ACTION_PICK intent on the external images content Uri,
 * and returns it as a file path. doTake starts the intent under its own request code.
 * onActivityResult ignores other codes and a null intent, turns the returned content Uri into a
 * path through ToolKitFileProvider, and dispatches that string. Nothing is kept between uses, so
 * reset has nothing to do.
 */
package com.jalrovik.base.uikit.photo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrovik.base.utils.ToolKitFileProvider;

public class PickPictureOperator extends TakeOperator {

    private static final String TAG = "PickPictureOperator";

    /**
     * Differs from REQUEST_CODE_CAMERA, so a stray camera result passed to this operator is
     * ignored.
     */
    private static final int REQUEST_PICK = 0x1100;

    protected PickPictureOperator(PhotoTaker owner) {
        super(owner);
    }

    /**
     * 启动选择图片的Intent，回调到onActivityResult
     */
    private void startPickIntent() {
        if (owner.isOwnerGone()) {
            return;
        }
        // Unlike the camera path, no availability check comes first. A missing picker app surfaces
        // as ActivityNotFoundException and is reported with its message.
        try {
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
            intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            owner.startActivityForResult(intentFromGallery, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            //找不到可以选择图片的app
            owner.dispatchResult(null, new TakeException(e.getMessage()));
        }
    }

    @Override
    protected void doTake(@NonNull Context context) {
        startPickIntent();
    }

    @Override
    public void onActivityResult(int requestCode, @Nullable Intent data) {
        if (requestCode != REQUEST_PICK || data == null) {
            return;
        }
        Uri selectedImageUri = data.getData();
        //图片路径
        String imagePath = ToolKitFileProvider.getPathFromUri(owner.getActivity(), selectedImageUri);
        Log.d(TAG, "onTakePhotoResult " + "uri: " + selectedImageUri + ",  " + "path: " + imagePath);
        // The result is a String path, the same type the camera's file modes deliver.
        owner.dispatchResult(imagePath, null);
    }

    @NonNull
    @Override
    protected String getTag() {
        return TakeConstants.OperatorTag.LAG_CAMERA;
    }

    @Override
    protected void reset() {
    }


}
