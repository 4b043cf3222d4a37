/*
 * Shows a set of images full screen in a swipeable pager, fed from intent extras (loading type,
 * parcelable list, start page) into an adapter that owns the bitmaps. Taps on an image post a
 * runnable that toggles the action bar and bottom button bar together. The share button opens a
 * popup whose choices send the currently shown bitmap to a WeChat chat, the WeChat timeline or
 * Weibo. The save button writes that bitmap as a JPEG under the public DCIM directory on a
 * background task, registers it with the media store and toasts the outcome. Both buttons read the
 * page index from the pager at click time and fetch its bitmap from the adapter.
 */
package com.valvirex.dragoon.activity.business;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;
import android.log.L;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.valvirex.android.dialog.SharePopup;
import com.valvirex.android.thirdparty.webchat.ShareResultHolder;
import com.valvirex.android.thirdparty.webchat.WebChatThumbnailUtil;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.ImageViewerAdapter;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerActivity extends Activity {


    /**
     * Intent extra keys: TYPE chooses how the adapter loads images (TYPE_LOCAL or TYPE_HTTP, local
     * by default), DATA holds the parcelable list and INDEX the first page shown (0 by default).
     */
    public static final String TYPE = "ImageViewerActivity.TYPE";
    public static final String DATA = "ImageViewerActivity.DATA";
    public static final String INDEX = "ImageViewerActivity.INDEX";

    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_HTTP = 1;

    ViewPager imageViewer;
    private Handler handler = new Handler();
    View bottomBar;
    ImageViewerAdapter imageViewerAdapter;
    /**
     * Visibility state lives inside the runnable and starts true, so the first tap hides both
     * bars, the next shows them, and so on; it must run on the main thread because it touches
     * views.
     */
    private Runnable hideTask = new Runnable() {
        private boolean visible = true;
        @Override
        public void run() {
            if (visible) {
                visible = false;
                getActionBar().hide();
                bottomBar.setVisibility(View.GONE);
            } else {
                visible = true;
                getActionBar().show();
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Handed to the adapter so taps on any page go through hide().
     */
    PhotoViewAttacher.OnViewTapListener hideClickListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            hide();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overlay feature lets the action bar float over the pager, so hiding and showing it
        // does not resize the images; window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().addFlags(0x400);//LayoutParams.FLAG_FULLSCREEN
        enableHomeButton(true);
        setContentView(R.layout.activity_image_viewer);
        imageViewer = (ViewPager)findViewById(R.id.image_viewer);
        
        View sharedButton = findViewById(R.id.share);
        sharedButton.setOnClickListener(new View.OnClickListener() {
            // Built once with the listener and reused on every click. Each choice first dismisses
            // the popup, then shares the bitmap of the page recorded in index; if the adapter has
            // no bitmap for that page yet, nothing is sent.
            SharePopup popup = new SharePopup(ImageViewerActivity.this, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeShareDialog();
					Bitmap sharedImage = 
                            imageViewerAdapter.getBitmap(index);
                    if (sharedImage != null) {
                        if (v.getId() == R.id.button_select_friend) {
                            sendImageToWebchat(sharedImage, false);
                        } else if (v.getId() == R.id.button_select_circle) {
                            sendImageToWebchat(sharedImage, true);
                        } else if (v.getId() == R.id.button_select_weibo) {
                            sendImageToWeibo(sharedImage);
                        }
                    }
				}

				private void closeShareDialog() {
					popup.dismiss();
					
				}
            });
            // Set in onClick just before the popup appears, so the popup shares the page that was
            // visible when share was tapped.
            int index;
            @Override
            public void onClick(View v) {
                index = imageViewer.getCurrentItem();
                float scale = getResources().getDisplayMetrics().density;
                int x = -v.getWidth();
                // Places the popup left of the button by its width and above it by its height plus
                // 210 scaled by density; the cast binds to scale alone, so a density of 2.75 gives
                // 2 × 210 = 420 pixels.
                int y = -(v.getHeight() + (int) scale * 210);
               popup.showAsDropDown(v, x, y);
            }
        });
        findViewById(R.id.save_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without mounted external storage nothing is written and only the failure toast
                // is shown.
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    // Index and bitmap are read on the main thread before the task starts; a null
                    // bitmap makes the background step return null, which shows the failure toast.
                    final int index = imageViewer.getCurrentItem();
                    final Bitmap src = imageViewerAdapter.getBitmap(index);
                    new AsyncTask<Void, Void, String>() {

                        @Override
                        protected String doInBackground(Void... a) {
                            String result = null;
                            if (src == null) {
                                return result;
                            }
                            File path =
                                    Environment
                                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            // If the folder cannot be created, opening the output file throws an
                            // IOException, which is caught and reported as a failed save.
                            File dir = new File(path, "nemo");
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                            // Names have one-second resolution, so two saves within the same
                            // second produce the same name and the later one replaces the earlier
                            // file.
                            String filename = String.format("exports_%s.jpg",
                                    new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                                            .format(new Date()));
                            File target = new File(dir, filename);
                            try {
                                // The stream is closed by try-with-resources before the path is
                                // scanned, so the media scanner and insertImage see the finished
                                // JPEG (quality 80).
                                try (FileOutputStream out = new FileOutputStream(target)) {
                                    src.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                }
                                String dest = target.getAbsolutePath();
                                MediaScannerConnection.scanFile(
                                        ImageViewerActivity.this.getApplicationContext(),
                                        new String[] {dest}, null, null);
                                // Success is reported only when insertImage returns a URL; a file
                                // written to disk but refused here still counts as a failure.
                                String url = MediaStore.Images.Media.insertImage(
                                        getContentResolver(), dest, filename, "exported by nemo");
                                if (null != url) {
                                    L.i(url);
                                    result = dest;
                                }
                            } catch (IOException e) {
                                L.e("failed to save photo to local", e);
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            // Runs on the main thread; a non-null result is the absolute file path
                            // shown in the success message.
                            String text = null;
                            if (null == result) {
                                text = getString(R.string.local_save_failed);
                            } else {
                                text = getString(R.string.local_saved, result);
                            }
                            Toast.makeText(ImageViewerActivity.this, text, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }.execute();
                } else {
                    String text = getString(R.string.local_save_failed);
                    Toast.makeText(ImageViewerActivity.this, text, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        bottomBar = findViewById(R.id.buttonBar);
        Intent intent = getIntent();
        int type = intent.getIntExtra(TYPE, TYPE_LOCAL);
        imageViewerAdapter = new ImageViewerAdapter(this, type, hideClickListener);
        imageViewer.setAdapter(imageViewerAdapter);
        ArrayList<? extends Parcelable> data =
                intent.getParcelableArrayListExtra(DATA);
        int index = intent.getIntExtra(INDEX, 0);
        // The list is set and the pager notified before setCurrentItem, so the requested start
        // page exists in the adapter when it is selected.
        imageViewerAdapter.setData(data);
        imageViewerAdapter.notifyDataSetChanged();
        imageViewer.setCurrentItem(index);
    }

    /**
     * Posting through the handler, which was created on the main thread, runs the toggle there
     * after the tap event finishes.
     */
    final void hide() {
        handler.post(hideTask);
    }

    /**
     * Sharing needs the app both installed and supporting this API level.
     */
    private static boolean isWXAppInstalled(IWXAPI api) {
        return (api.isWXAppInstalled() && api.isWXAppSupportAPI());
    }

    private static boolean isWeiboAppInstalled(IWeiboShareAPI api) {
        return (api.isWeiboAppInstalled() && api.isWeiboAppSupportAPI());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button closes the viewer; every other menu item is reported as unhandled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    protected void enableHomeButton(boolean enabled) {
        ActionBar actionBar = getActionBar();
        // Without an action bar (for example a theme lacking one) the call does nothing.
        if (null != actionBar) {
            actionBar.setHomeButtonEnabled(enabled);
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * Creates and registers a WeChat API instance on each share; if the app is missing or too old
     * a centered toast is shown and nothing is sent.
     */
    final void sendImageToWebchat(Bitmap sharedImage, boolean timeline) {
        Context c = getApplicationContext();
        IWXAPI wx = WXAPIFactory.createWXAPI(c, "YOUR_WECHAT_APP_ID");
        wx.registerApp("YOUR_WECHAT_APP_ID");

        if (!isWXAppInstalled(wx)) {
            Toast toast = Toast.makeText(c,
                    getResources().getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        // The listener on the shared singleton removes itself on the first result, so it handles
        // exactly one share response.
        final ShareResultHolder wxManager = ShareResultHolder.getInstance();
        wxManager.setListener(new ShareResultHolder.ShareResultListener() {
            @Override
            public void onResult(boolean success) {
                wxManager.setListener(null);
            }
        });

        WXImageObject imageObj = new WXImageObject(sharedImage);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        msg.title = getString(R.string.share_title);

        // set thumb
        byte[] thumb = WebChatThumbnailUtil.createThumbData(sharedImage, false);
        // One retry only: when the first thumbnail exceeds 32,000 bytes, createBitmap takes the
        // top-left region of half the width and height and scales it by 0.5, so a 1000×800 image
        // yields a 250×200 bitmap from its top-left 500×400 part; the second thumbnail is used
        // without a size check.
        if (thumb.length > 32 * 1000) {
            Matrix scale = new Matrix();
            float scaleFactor = 0.5f;
            scale.postScale(scaleFactor, scaleFactor);
            Bitmap src =
                    Bitmap.createBitmap(sharedImage, 0, 0, (int) (sharedImage.getWidth()
                            * scaleFactor), (int) (scaleFactor * sharedImage.getHeight()),
                            scale, true);
            thumb = WebChatThumbnailUtil.createThumbData(src, true);
        }
        msg.thumbData = thumb;

        // The transaction id ties the eventual response to this request and differs per
        // millisecond.
        String reqId = "img" + System.currentTimeMillis();
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = reqId;
        request.message = msg;
        // 1 shares to the timeline, 0 to a chat session
        request.scene = (timeline ? 1 : 0);

        wx.sendReq(request);
    }


    /**
     * Sends the share title as text together with the bitmap in one Weibo message; if the Weibo
     * app is missing or too old a centered toast is shown and nothing is sent.
     */
    final void sendImageToWeibo(Bitmap sharedImage) {
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        api.registerApp();
        if (!isWeiboAppInstalled(api)) {
            Toast toast = Toast.makeText(this,
                    getResources().getString(R.string.vod_share_no_weibo), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        WeiboMultiMessage msg = new WeiboMultiMessage();

        TextObject textObj = new TextObject();
        textObj.text = getString(R.string.share_title);
        msg.textObject = textObj;

        ImageObject imageObj = new ImageObject();
        imageObj.setImageObject(sharedImage);
        msg.imageObject = imageObj;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = msg;
        api.sendRequest(this, request);
    }

}
