/*
 * Lets the user capture a face photo with the front camera, check it, upload it and then view the
 * stored photo. On create the presenter calls showLayout, which shows the stored photo when the
 * launching intent carried an image URL, and otherwise asks for camera permission and opens a live
 * preview. Button taps pass through PermissionRequester and then into the presenter, which calls
 * back into the camera methods here. takePicture focuses and captures, the presenter saves the
 * image and calls showUploadPhotoLayout, and a finished upload ends in showMyPhotoLayout with the
 * new URL. The camera sits in one field: isCameraInit, isInPreview and isTakedPhoto record whether
 * it is open, previewing and mid-capture, and stopPreviewPicture is the only method that releases
 * it.
 */
package com.valvirex.android.activity.business.actions.face;

import android.Manifest;
import android.app.ProgressDialog;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.log.L;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.view.dialog.NemoAlertDialog;
import api.IServiceAidl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalrovik.base.uikit.permission.PermissionRequester;
import com.jalrovik.base.uikit.toast.ToastHelper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Face Collection Activity!
 */
public class FaceCollectionActivity extends BaseMobileActivity implements FaceCollectionContract.View {

    private static final String TAG = "FaceCollectionActivity";

    /**
     * Intent extra holding the URL of an already stored face image; when it is absent or empty the
     * screen starts in camera mode.
     */
    public static final String KEY_FACE_IMAGE_URL = "faceImageUrl";

    private RelativeLayout takePhotoLayout;
    private RelativeLayout uploadPhotoLayout;
    private RelativeLayout myPhotoLayout;

    private ImageView takePhotoCloseIv;
    private ImageView uploadPhotoCloseIv;
    private ImageView uploadPhotoImageIv;
    private ImageView myPhotoIv;

    private SurfaceView previewSv;
    private View surfaceBg;

    private Camera camera;
    /**
     * Set to true by initCamera and back to false when stopPreviewPicture releases the camera.
     */
    private boolean isCameraInit = false;
    /**
     * True from startPreviewPicture until the preview is stopped, so onStop calls stopPreview only
     * on a running preview.
     */
    private boolean isInPreview = false;
    /**
     * Blocks repeated taps on the shutter while a capture is under way; the retake, close, upload
     * and camera buttons clear it, and so does a failed autofocus.
     */
    private boolean isTakedPhoto = false;

    private FaceCollectionContract.Presenter presenter;

    /**
     * Starts as the intent extra and is replaced by showMyPhotoLayout; the close buttons finish
     * the activity when it is empty and otherwise return to the stored photo.
     */
    private String faceImageUrl;

    /**
     * The progress dialog of the current upload; showUploadHint replaces it and hideUploadHint
     * dismisses it.
     */
    private ProgressDialog dialog;


    /**
     * Reads the full display height through Display.getRealMetrics, called by reflection, so the
     * count includes system bars; any reflection failure is logged and 0 is returned.
     */
    private int getHasVirtualKey() {
        int dpi = 0;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")

        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            dpi = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * Picks a camera size for a portrait target: targetRatio is height/width, but each camera size
     * is compared as width/height, since camera sizes are listed in landscape. Only sizes within
     * 0.1 of that ratio are kept, and among them the one whose short side is nearest the target
     * height wins. If none matches the ratio, the second pass ignores the ratio. The result is
     * null only when the list is empty.
     */
    private static Camera.Size getOptimalSize(@NonNull List<Camera.Size> sizes, int width, int height) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) height / width;

        Camera. Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = height;

        for (Camera. Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            // Example with target 1080x1920 (ratio 1.78): 1920x1080 and 1280x720 both pass the
            // ratio test, with height gaps of 840 and 1200, so 1920x1080 is chosen.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera. Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        return optimalSize;
    }

    private void initData() {
        // The presenter needs the view set up before presenter.start runs in onCreate, and
        // faceImageUrl decides which layout showLayout picks.
        presenter = new FaceCollectionPresenter(this, this);
        faceImageUrl = getIntent().getStringExtra(KEY_FACE_IMAGE_URL);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        takePhotoCloseIv = (ImageView) findViewById(R.id.take_photo_close_iv);

        takePhotoLayout = (RelativeLayout) findViewById(R.id.take_photo_layout);
        uploadPhotoLayout = (RelativeLayout) findViewById(R.id.upload_photo_layout);
        uploadPhotoCloseIv = (ImageView) findViewById(R.id.upload_photo_close_iv);
        uploadPhotoImageIv = (ImageView) findViewById(R.id.upload_photo_image);

        myPhotoLayout = (RelativeLayout) findViewById(R.id.my_photo_layout);
        myPhotoIv = (ImageView) findViewById(R.id.my_photo_iv);

        previewSv = (SurfaceView) findViewById(R.id.preview_sv);
        surfaceBg = findViewById(R.id.surface_bg);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels ;
        // Integer math keeps the view at 16:9 portrait, for example width 1080 gives 1080*16/9 =
        // 1920, and width 720 gives 1280.
        int h = w * 16/9;
        L.i(TAG, "init width:" + w +", height:"+ h);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        // The same LayoutParams object sizes both the live preview and the captured-image view, so
        // the photo is shown at the size it was framed.
        previewSv.setLayoutParams(lp);
        uploadPhotoImageIv.setLayoutParams(lp);


        // Going back from the upload screen to the camera: the camera is reopened only if
        // stopPreviewPicture released it, and presenter.retakePhoto then switches layouts and
        // restarts the preview.
        findViewById(R.id.retake_photo_btn).setOnClickListener(v ->
                new PermissionRequester(FaceCollectionActivity.this).request(android.Manifest.permission.CAMERA)
                        .subscribe(permission -> {
                            if (permission) {
                                if (!isCameraInit) {
                                    initCamera();
                                }
                                isTakedPhoto = false;
                                showPreviewSv();
                                presenter.retakePhoto();
                            } else {
                                showPreviewBg();
                                showNoPermissionHint();
                            }
                        }));

        // The shutter tap is ignored while a capture is pending, so a second tap cannot start
        // another autofocus-and-capture.
        findViewById(R.id.take_photo_iv).setOnClickListener(v -> {
            if (isTakedPhoto) {
                return;
            }
            L.i(TAG, "start take photo!");
            boolean hasCameraPermission = false;
            PermissionRequester permissionUtil = new PermissionRequester(this);
            hasCameraPermission = permissionUtil.checkPermission(android.Manifest.permission.CAMERA);
            // Whether permission was held before this tap; a tap that brings up the permission
            // prompt only opens the preview, and the photo is taken on a later tap.
            final boolean hasCameraPermissionBefore = hasCameraPermission;
            permissionUtil.request(Manifest.permission.CAMERA).subscribe(permission -> {
                if (permission) {
                    // A freshly opened camera leaves the flag false because no capture starts yet;
                    // with the camera already open the flag is set before presenter.takePhoto
                    // runs.
                    if (!isCameraInit) {
                        initCamera();
                        isTakedPhoto = false;
                    } else {
                        isTakedPhoto = true;
                    }
                    showPreviewSv();
                    if (hasCameraPermissionBefore) {
                        presenter.takePhoto();
                    }
                } else {
                    showPreviewBg();
                    showNoPermissionHint();
                }
            });

        });

        // Same permission flow as the shutter, but it returns to the preview through
        // presenter.retakePhoto instead of taking a photo.
        findViewById(R.id.upload_photo_camera).setOnClickListener(v -> {
            boolean hasCameraPermission = false;
            PermissionRequester permissionUtil = new PermissionRequester(this);
            hasCameraPermission = permissionUtil.checkPermission(android.Manifest.permission.CAMERA);
            final boolean hasCameraPermissionBefore = hasCameraPermission;
            permissionUtil.request(Manifest.permission.CAMERA).subscribe(permission -> {
                if (permission) {
                    if (!isCameraInit) {
                        initCamera();
                    }
                    isTakedPhoto = false;
                    showPreviewSv();
                    if (hasCameraPermissionBefore) {
                        presenter.retakePhoto();
                    }
                } else {
                    showPreviewBg();
                    showNoPermissionHint();
                }
            });
        });

        findViewById(R.id.upload_photo_upload).setOnClickListener(v -> {
            isTakedPhoto = false;
            presenter.uploadPhoto();
        });


        // The camera is released before leaving camera mode, so showing the stored photo or
        // finishing does not keep it open.
        takePhotoCloseIv.setOnClickListener(v -> {
            isTakedPhoto = false;

            stopPreviewPicture();

            if (TextUtils.isEmpty(faceImageUrl)) {
                FaceCollectionActivity.this.finish();
            } else {
                showMyPhotoLayout(faceImageUrl);
            }
        });


        uploadPhotoCloseIv.setOnClickListener(v -> {
            isTakedPhoto = false;
            if (TextUtils.isEmpty(faceImageUrl)) {
                FaceCollectionActivity.this.finish();
            } else {
                showMyPhotoLayout(faceImageUrl);
            }
        });

    }

    /**
     * Applies sizes for a portrait target of width x height. It takes the best picture size,
     * falling back to the current one, and the best preview size. Both preview and picture are
     * then set to whichever of the two is narrower, so the captured frame matches the preview. It
     * also sets JPEG quality 70, continuous-picture focus when supported, and a 90-degree display
     * rotation for portrait.
     */
    private void setCameraParams(Camera camera, int width, int height) {
        L.i(TAG, "setCameraParams  width=" + width + "  height=" + height);
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size picSize = getOptimalSize(parameters.getSupportedPictureSizes(), width, height);
        if (null == picSize) {
            L.i(TAG, "null == picSize");
            picSize = parameters.getPictureSize();
        }

        L.i(TAG, "setCameraParams picSize.width=" + picSize.width + "  picSize.height=" + picSize.height);

        Camera.Size preSize = getOptimalSize(parameters.getSupportedPreviewSizes(), width, height);
        if (null != preSize) {
            L.i(TAG, "setCameraParams preSize.width=" + preSize.width + "  preSize.height=" + preSize.height);

            if (preSize.width <= picSize.width) {
                parameters.setPreviewSize(preSize.width, preSize.height);
                parameters.setPictureSize(preSize.width, preSize.height);
            } else {
                parameters.setPreviewSize(picSize.width, picSize.height);
                parameters.setPictureSize(picSize.width, picSize.height);
            }

        }

        int viewW = (int) (height * (preSize.height/(float) preSize.width));
        L.i(TAG, "viewW :" + viewW + ",viewH:" + height);

        parameters.setJpegQuality(70);

        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        parameters.set("orientation", "portrait");
        camera.cancelAutoFocus();
        camera.setDisplayOrientation(90);
        camera.setParameters(parameters);
    }

    /**
     * The camera_disabled string is a format string that gets the app name inserted into it.
     */
    private void showNoPermissionHint() {
        String app_name = getResources().getString(R.string.app_name);
        String alertMessage = String.format(getResources().getString(R.string.camera_disabled), app_name);
        NemoAlertDialog.newInstance(getSupportFragmentManager(), alertMessage, R.string.dialog_alert_Known);
    }

    private void showPreviewBg() {
        surfaceBg.setVisibility(View.VISIBLE);
        previewSv.setVisibility(View.GONE);
    }

    private void showPreviewSv() {
        surfaceBg.setVisibility(View.GONE);
        previewSv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUploadHint() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Opens the front camera if no camera is held, sets its parameters, and registers a surface
     * callback that restarts the preview whenever the surface size changes. Each call adds another
     * callback to the same holder. Setting isCameraInit first keeps the click handlers from
     * opening the camera twice.
     */
    @Override
    public void initCamera() {
        isCameraInit = true;
        if (camera == null) {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = w * 16/9;
        L.i(TAG, "initCamera width = " + w + ", height = " + h);
        setCameraParams(camera, w, h);

        SurfaceHolder.Callback2 callback = new SurfaceHolder.Callback2() {
            @Override
            public void surfaceRedrawNeeded(SurfaceHolder holder) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                L.i(TAG, "surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // The preview has to be stopped before startPreviewPicture attaches the resized
                // surface and starts it again.
                if (FaceCollectionActivity.this.camera != null) {
                    camera.stopPreview();
                    isInPreview = false;
                }
                //控制图像的正确显示方向
                startPreviewPicture();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                L.i(TAG, "surfaceDestroyed");
            }
        };
        previewSv.getHolder().addCallback(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_info);
        initData();
        initView();

        presenter.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the preview that onStop stopped, but only while the camera layout is on screen;
        // startPreviewPicture itself does nothing when the camera was released.
        if (null != takePhotoLayout && takePhotoLayout.getVisibility() == View.VISIBLE) {
            startPreviewPicture();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the preview is stopped here and the camera stays open; onDestroy releases it
        // through stopPreviewPicture.
        if (isInPreview && camera != null) {
            camera.stopPreview();
            isInPreview = false;
        }

    }

    @Override
    protected void onDestroy() {
        stopPreviewPicture();
        super.onDestroy();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);
        // The presenter can also receive the service in showLayout's permission callback, when
        // getAIDLService already returns one there.
        if (null != presenter) {
            presenter.setAIDL(service);
        }
    }

    @Override
    public void showLayout() {
        L.i(TAG, "show Layout");
        if (TextUtils.isEmpty(faceImageUrl)) {
            showTakePhotoLayout();
            previewSv.setVisibility(View.GONE);
            surfaceBg.setVisibility(View.VISIBLE);

            // The preview surface stays hidden behind surfaceBg until permission is granted. A
            // denial leaves only the background and the hint dialog showing.
            new PermissionRequester(this).request(Manifest.permission.CAMERA)
                    .subscribe(permission -> {
                        if (permission) {
                            if (getAIDLService() != null) {
                                presenter.setAIDL(getAIDLService());
                            }
                            initCamera();
                            showPreviewSv();
                            startPreviewPicture();
                        } else {
                            showNoPermissionHint();
                        }
                    });
        } else {
            showMyPhotoLayout(faceImageUrl);

        }
    }

    @Override
    public void showMyPhotoLayout(String faceImageUrl) {
        // Storing the URL makes the close buttons come back to this layout later, including after
        // a fresh upload.
        this.faceImageUrl = faceImageUrl;
        takePhotoLayout.setVisibility(View.GONE);
        uploadPhotoLayout.setVisibility(View.GONE);
        myPhotoLayout.setVisibility(View.VISIBLE);
        myPhotoIv.setImageDrawable(null);
        // Cancels any earlier load into this view first, so a slower old request cannot replace
        // the new image.
        Glide.with(FaceCollectionActivity.this).clear(myPhotoIv);
        L.i(TAG, "start loader image!");
        Glide.with(FaceCollectionActivity.this).load(faceImageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        L.i(TAG, "loader onLoadFailed:" + (e == null ? e : e.getMessage()));
                        // Both listener methods return false, so Glide still handles the result
                        // itself; the listener only logs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        L.i(TAG, "loader success!!!");
                        return false;
                    }
                }).into(myPhotoIv);
    }

    @Override
    public void showTakePhotoLayout() {
        takePhotoLayout.setVisibility(View.VISIBLE);
        uploadPhotoLayout.setVisibility(View.GONE);
        myPhotoLayout.setVisibility(View.GONE);
        myPhotoIv.setImageDrawable(null);
    }

    @Override
    public void showUploadFailureHint() {
        ToastHelper.showToast(this, R.string.face_image_upload_hint_failure, Toast.LENGTH_SHORT);
    }

    /**
     * The title argument is not shown. Any earlier dialog is dismissed, and the new one cannot be
     * cancelled by the user, so it stays until hideUploadHint runs.
     */
    @Override
    public void showUploadHint(String title, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(null);
        dialog.setMessage(message);
        dialog.show();
    }

    @Override
    public void showUploadPhotoLayout(String imagePath) {
        takePhotoLayout.setVisibility(View.GONE);
        uploadPhotoLayout.setVisibility(View.VISIBLE);
        myPhotoLayout.setVisibility(View.GONE);
        L.i(TAG, "upload image size, width:" + uploadPhotoImageIv.getWidth() + ",height:" + uploadPhotoImageIv.getHeight());
        // Shows the file the presenter saved after rotation, with Glide's automatic disk caching.
        Glide.with(this).load(imagePath)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                .into(uploadPhotoImageIv);
    }

    @Override
    public void showUploadSuccessHint() {
        ToastHelper.showToast(this, R.string.face_image_upload_hint_success, Toast.LENGTH_SHORT);
    }

    @Override
    public void startPreviewPicture() {
        if (camera != null) {
            try {
                isInPreview = true;
                camera.setPreviewDisplay(previewSv.getHolder());
                camera.setDisplayOrientation(90);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void stopPreviewPicture() {
        if (null != camera) {
            isInPreview = false;
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            isCameraInit = false;
        }
    }

    @Override
    public void takePicture(Camera.PictureCallback callback) {
        Camera.Parameters params = camera.getParameters();
        params.setPictureFormat(ImageFormat.JPEG);

        List<Camera.Size> supportedPicSizeList = params.getSupportedPreviewSizes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = w * 16/9;
        L.i(TAG, "initCamera width = " + w + ", height = " + h);

        Camera.Size size = getOptimalSize(supportedPicSizeList, w, h);
        if (size != null) {
            params.setPreviewSize(size.width, size.height);
            L.i(TAG, "takePicture preview size:width=" + size.width + ", height:" + size.height);
        } else {
            params.setPreviewSize(1920, 1080);
            L.i(TAG, "takePicture preview size:width=1280, height:720");
        }

        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        // The photo is captured only after a successful focus, with just the JPEG callback given.
        // A failed focus clears isTakedPhoto, so the user can tap the shutter again.
        camera.autoFocus((boolean success, Camera camera) -> {
            if (success) {
                camera.takePicture(null, null, callback);
            } else {
                isTakedPhoto = false;
            }
        });
    }
}
