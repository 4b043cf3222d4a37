/*
 * Shows a meeting QR code screen built from Bundle arguments, and lets the user save the rendered
 * share card to external storage or hand it to the host for sharing. onCreateView inflates and
 * binds the views, then initData reads the arguments and draws a 230 by 230 QR bitmap whose center
 * logo comes either from a Glide-loaded URL or from a bundled drawable. The host plugs in a
 * QRCodeShareCallback through setCallback for back navigation, storage permission, sharing and
 * tracking events; when no callback is set, those actions are skipped, except saving below Android
 * M. The activity field set in onAttach is the Glide context.
 */
package com.jalrovik.common.fulllayer.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.xyapp.utils.QRCodeUtil;
import com.jalrovik.base.xyapp.utils.CellRepository;
import com.jalrovik.common.fulllayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCodeShareFragment extends Fragment {

    public static final String TAG = "QRCodeShareFragment";

    /**
     * Bundle keys read by initData; when a key is missing, the strings come back null, the
     * resource flag defaults to false and the two display flags default to true.
     */
    public static String displayNameKey = "displayName";
    public static String confNumberKey = "confNumber";
    public static String shareUrlKey = "shareUrl";
    public static String enableMeetingQrResourceKey = "enableMeetingQRResource";
    public static String shareQrLogoKey = "shareQRLogo";
    public static String shareQrScanPromptKey = "shareQRScanPrompt";
    public static String shareQrExtIconKey = "shareQRExtIcon";
    public static String showWxShareKey = "showWxShare"; //是否显示微信分享提示.
    public static String showQrAlbumKey = "showQrAlbum"; //是否显示保存到相册.

    private TextView confNameView;
    private TextView confNumberView;
    private ImageView qrcodeImageView;
    private TextView titleView;
    private TextView describeView;
    private ImageView logoView ;
    private View logoLeftView ;
    private View logoRightView ;

    private View saveAlbumView;
    private View shareToWxView;
    private ConstraintLayout shareContentLayout;

    private String shareUrl;
    private boolean enableMeetingQrResource;
    private String logoUrl;
    private String scanPrompt;
    private String extIconUrl;

    /**
     * Both stay true when the fragment has no arguments at all.
     */
    private boolean showWxShare = true;
    private boolean showQrAlbum = true;

    private Activity activity;
    private QRCodeShareCallback callback;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Casting throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qrcode_share, container, false);
        // A clickable root consumes touches, so they do not fall through to views underneath.
        rootView.setClickable(true);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        titleView.setText(R.string.str_meeting_qrcode);
        Bundle bundle = getArguments();
        if (bundle != null) {
            confNameView.setText(bundle.getString(displayNameKey));
            confNumberView.setText(bundle.getString(confNumberKey));
            shareUrl = bundle.getString(shareUrlKey);
            enableMeetingQrResource = bundle.getBoolean(enableMeetingQrResourceKey, false);
            logoUrl = bundle.getString(shareQrLogoKey);
            scanPrompt = bundle.getString(shareQrScanPromptKey);
            extIconUrl = bundle.getString(shareQrExtIconKey);
            showWxShare = bundle.getBoolean(showWxShareKey, true);
            showQrAlbum = bundle.getBoolean(showQrAlbumKey, true);
        }

        // With the resource flag on, the logo, scan prompt and side icon all come from the
        // argument URLs; otherwise only the bundled logo and the WeChat share visibility are
        // applied.
        if (enableMeetingQrResource) {
            Glide.with(activity)
                    .asBitmap()
                    .load(logoUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // If the logo cannot be loaded, the QR code is still drawn, with a
                            // null logo.
                            qrcodeImageView.setImageBitmap(QRCodeUtil.createQRCodeImage(shareUrl, 230, 230, null));
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            qrcodeImageView.setImageBitmap(QRCodeUtil.createQRCodeImage(shareUrl, 230, 230, resource));
                        }
                    });


            describeView.setText(scanPrompt);


            Glide.with(activity)
                    .asBitmap()
                    .load(extIconUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // If the side icon fails, the icon and both side views are hidden
                            // together so no empty gap remains.
                            logoView.setVisibility(View.GONE);
                            logoLeftView.setVisibility(View.GONE);
                            logoRightView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            logoView.setImageBitmap(resource);

                        }
                    });


            shareToWxView.setVisibility(showWxShare? View.VISIBLE : View.GONE);
            // The save album button's visibility is set only in this branch; otherwise it keeps
            // the layout's own visibility.
            saveAlbumView.setVisibility(showQrAlbum? View.VISIBLE : View.GONE);


        } else {
            // Fallback logo decoded from the app's drawable and drawn into the same 230 by 230 QR
            // code.
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.app_share_icon);
            qrcodeImageView.setImageBitmap(QRCodeUtil.createQRCodeImage(shareUrl, 230, 230, logo));
            shareToWxView.setVisibility(showWxShare? View.VISIBLE : View.GONE);
        }
    }

    private void initView(View rootView) {
        confNameView = rootView.findViewById(R.id.tv_conf_name);
        confNumberView = rootView.findViewById(R.id.tv_conf_number);
        qrcodeImageView = rootView.findViewById(R.id.image_qrcode);
        titleView = rootView.findViewById(R.id.tv_centet_title);
        describeView = rootView.findViewById(R.id.tv_describe);
        logoView = rootView.findViewById(R.id.logoImage);
        logoLeftView = rootView.findViewById(R.id.v_logoImage_left);
        logoRightView = rootView.findViewById(R.id.v_logoImage_right);

        // The close button does nothing unless a callback has been set.
        rootView.findViewById(R.id.image_back_close).setOnClickListener(v -> {
            if (callback != null) {
                callback.onBackPressed();
            }
        });

        saveAlbumView = rootView.findViewById(R.id.save_album);
        shareToWxView = rootView.findViewById(R.id.share_to_wx);
        shareContentLayout = rootView.findViewById(R.id.share_content);

        saveAlbumView.setOnClickListener(v -> {

            // From Android M (API 23) saving waits for storage permission through the callback;
            // without a callback nothing is saved and the tracking event is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (callback == null) {
                    return;
                }
                callback.requestStorage(getActivity(), new PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            try {
                                saveViewToAlbum(shareContentLayout);
                            } catch (SecurityException e) {
                                e.printStackTrace();
                                String appName = DeviceUtils.getAppName(requireContext());
                                String message = String.format(getString(R.string.permission_sdcard_tips), appName, appName);
                                ToastHelper.showToast(getActivity(), message, Toast.LENGTH_LONG);
                            }
                        }
                    }
                });

            } else {
                // Below M the file is written directly, with no permission request.
                saveViewToAlbum(shareContentLayout);
            }
            // The tracking event fires right after the request is made, without waiting for the
            // grant result.
            if (callback != null) {
                callback.onBuriedQrPageSaveAlbum();
            }

        });
        shareToWxView.setOnClickListener(v -> {
            // Snapshots the whole share card, not just the QR image, and passes it with a false
            // share flag.
            Bitmap shareImage = CellRepository.createBitmapFromView(shareContentLayout);
            if (callback != null) {
                callback.shareImageToWx(getActivity(), shareImage, false);
                callback.onBuriedQrPageShareWx();
            }


        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Writes a JPEG of the view into a voucher_qrcode folder under external storage, named with
     * the current millisecond time, then asks the media scanner to index it and shows a success
     * toast.
     */
    private void saveViewToAlbum(View view) {
        Bitmap shareImage = CellRepository.createBitmapFromView(view);
        String fileName = "jalrovik_voucher_qrcode_" + System.currentTimeMillis() + ".jpg";
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "voucher_qrcode";
        File storeDirectory = new File(filePath);
        if (!storeDirectory.exists()) {
            storeDirectory.mkdir();
        }
        File file = new File(storeDirectory, fileName);
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);
            // Quality 90; if compression fails, the method returns before the media scanner
            // broadcast and the toast.
            if (!shareImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                return;
            }

        } catch (IOException e) {
            // On an IO error the method returns early, so no broadcast or success toast is shown.
            e.printStackTrace();
            return;
        } finally {
            // Flush and close run on every path once the stream was opened, including the early
            // returns above.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 通知相册更新
        Uri uri = Uri.fromFile(file);
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));


        // Reached only when the JPEG was written without error.
        ToastHelper.showToast(getActivity(), R.string.save_success, Toast.LENGTH_SHORT);
    }


    /**
     * The callback may be set at any time; each click handler reads it when it runs.
     */
    public void setCallback(QRCodeShareCallback callback) {
        this.callback = callback;
    }


    /**
     * Host hooks: requestStorage reports its result through PermissionCallback.onResult, and the
     * two onBuried methods are tracking events fired after a save or share click.
     */
    public interface QRCodeShareCallback {
        void onBackPressed();

        void requestStorage(FragmentActivity activity, PermissionCallback permissionCallback);

        void shareImageToWx(FragmentActivity activity, Bitmap bitmap, boolean share);


        void onBuriedQrPageSaveAlbum();

        void onBuriedQrPageShareWx();

    }

}
