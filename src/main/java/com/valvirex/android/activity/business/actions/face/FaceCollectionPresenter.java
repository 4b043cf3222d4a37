/*
 * Drives the face collection flow for the view. start asks the view for its first layout,
 * takePhoto has the view capture a JPEG and then saves a mirrored, rotated copy under a random
 * name, and uploadPhoto sends that file along with the account details read from the AIDL service.
 * Every outcome goes back through view calls: progress, failure or success hints, and the
 * stored-photo layout. uploadPhoto reads the file that the last takePhoto wrote, and it needs
 * setAIDL to have run first.
 */
package com.valvirex.android.activity.business.actions.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.os.RemoteException;

import com.valvirex.android.R;
import com.valvirex.android.enterprise2.AccountRestApi;
import com.valvirex.android.net.bean.FaceImageInfo;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.google.gson.JsonObject;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.file.FileManager;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.utils.BitmapUtil;
import com.jalrovik.net.http.DefaultHttpObserver;

import api.IServiceAidl;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Response;

import retrofit2.HttpException;

/**
 * FaceCollection Presenter.
 */

public class FaceCollectionPresenter implements FaceCollectionContract.Presenter {

    private static final String TAG = "FaceCollectionPresenter";

    private boolean isStarted = false;

    private FaceCollectionContract.View view;
    private Context context;

    /**
     * The latest capture file and its UUID name; takePhoto replaces both and uploadPhoto reads
     * photoFile.
     */
    private File photoFile;
    private String photoName;

    private IServiceAidl aidl;

    public FaceCollectionPresenter(Context context, FaceCollectionContract.View view) {
        this.view = view;
        // The application context is kept for file directories and strings, so the presenter holds
        // no reference to the activity through it.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public void retakePhoto() {
        view.showTakePhotoLayout();
        // initCamera runs again here even if the camera is already open; it only reopens the
        // camera after a release, but it always reapplies the parameters.
        view.initCamera();
        view.startPreviewPicture();
    }

    @Override
    public void setAIDL(IServiceAidl aidl) {
        this.aidl = aidl;
    }

    @Override
    public void start() {
        L.i(TAG, "presenter start");
        isStarted = true;
        view.showLayout();
    }

    @Override
    public void takePhoto() {
        L.i(TAG, "take photo!");
        view.takePicture((data, camera) -> {
            // The previous capture is deleted before a new name is made, so only the newest photo
            // from this presenter stays in the folder.
            if (null != photoName) {
                File photoFile = new File(FileManager.getFaceInfoPhotoDir(context), this.photoName);
                if (photoFile.exists()) {
                    photoFile.delete();
                }
            }
            photoName = UUID.randomUUID().toString();
            photoFile = new File(FileManager.getFaceInfoPhotoDir(context), FaceCollectionPresenter.this.photoName);
            if (!photoFile.exists()) {
                try {
                    photoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            L.i(TAG, "take photo: call back");
            // The camera is released before the slow decode, rotate and save steps, and returning
            // to the camera later opens it again.
            view.stopPreviewPicture();

            Bitmap bm = BitmapFactory.decodeByteArray(data, 0 , data.length);
            L.i(TAG, "take photo: start rotate");
            // The JPEG is mirrored and rotated by 270 degrees, and only that copy is saved. The
            // decoded original is recycled after the upload layout is shown.
            Bitmap rotated = BitmapUtil.mirrorAndRotate(bm, 270.0F);
            L.i(TAG, "take photo: end rotate");
            BitmapUtil.saveToFile(rotated, photoFile);
            L.i(TAG, "take photo: save to file");


            view.showUploadPhotoLayout(photoFile.getAbsolutePath());
            L.i(TAG, "take photo: handle complete photo");
            bm.recycle();

        });
    }

    @Override
    public void uploadPhoto() {
        // The file is read before the progress dialog appears, so photoFile must already have been
        // set by a completed takePhoto.
        byte[] bytes = FileUtils.File2byte(photoFile.getAbsolutePath());

        view.showUploadHint("", context.getString(R.string.face_image_upload_hint_message));

        try {
            // The user id, display name and enterprise details all come from the login response
            // held by the AIDL service. A RemoteException is shown as an upload failure.
            LoginResponse loginResponse = aidl.getLoginResponse();
            FaceImageInfo faceImageInfo = new FaceImageInfo();
            long userId = loginResponse.getUserProfile().getId();
            faceImageInfo.setEnterpriseId(EnterprisePreferences.getInstance().getEnterpriseId(userId));
            faceImageInfo.setEnterpriseName(EnterprisePreferences.getInstance().getEnterpriseName(userId));
            faceImageInfo.setUserId(String.valueOf(userId));
            faceImageInfo.setUserName(loginResponse.getUserProfile().getDisplayName());

            AccountRestApi.getInstance().uploadFaceImage(faceImageInfo, bytes, new DefaultHttpObserver<Response>("uploadFaceImage") {
                @Override
                public void onException(Throwable e) {
                    super.onException(e);
                    view.hideUploadHint();
                    view.showUploadFailureHint();
                }

                @Override
                public void onHttpError(HttpException e, String message, boolean isCache) {
                    super.onHttpError(e, message, isCache);
                    view.hideUploadHint();
                    view.showUploadFailureHint();
                }

                @Override
                public void onNext(Response value, boolean isCache) {
                    super.onNext(value, isCache);
                    String url = null;
                    try {
                        // The response body is read as JSON and its "url" field taken. A read
                        // error closes the dialog, shows the failure hint and stores nothing.
                        url = JsonUtil.toObject(value.body().string(), JsonObject.class).get("url").getAsString();
                    } catch (IOException e) {
                        e.printStackTrace();
                        view.hideUploadHint();
                        view.showUploadFailureHint();
                        return;
                    }
                    //put url to sp
                    UserConfigStore.getInstance().setFaceImageUrl(url);

                    view.hideUploadHint();
                    view.showUploadSuccessHint();
                    view.showMyPhotoLayout(url);
                }
            });

        } catch (RemoteException e) {
            e.printStackTrace();
            view.hideUploadHint();
            view.showUploadFailureHint();
        }

    }
}
