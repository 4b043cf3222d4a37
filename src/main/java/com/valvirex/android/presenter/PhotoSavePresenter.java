package com.valvirex.android.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.valvirex.android.account.LocalSaveView;
import com.jalrovik.app.base.MvpView;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoSavePresenter extends BasePresenter {

    private LocalSaveView view;

    public PhotoSavePresenter(Context context) {
        super(context);
    }


    /**
     * The attached view must be a LocalSaveView, or this cast fails.
     */
    @Override
    public void attachView(MvpView mvpView) {
        super.attachView(mvpView);
        view = (LocalSaveView) viewRef.get();
    }

    /**
     * Writes a quality-100 JPEG named jalrovik<millis>.jpg into the public DCIM folder. Reports true
     * with the absolute path on success, and false with null for a null bitmap or any exception.
     */
    public void saveBitmapToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            view.onLocalSave(false,null);
            return;
        }
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File mDirFile = new File(file, "jalrovik" + System.currentTimeMillis() + ".jpg");
        String path = mDirFile.getAbsolutePath();
        try {
            FileOutputStream out = new FileOutputStream(mDirFile);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            view.onLocalSave(saved, saved ? path : null);
        } catch (Exception e) {
            e.printStackTrace();
            view.onLocalSave(false, null);
        }
    }

    @Override
    protected void onDestroy() {

    }
}
