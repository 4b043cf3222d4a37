/*
 * Full-screen viewer that pages through the picture items of a parcelled XyPictureBean and lets
 * the user save, share or ask to delete the visible image. onCreate reads the launch intent,
 * builds both bottom sheets once, wires the buttons, and then fills the ViewPager adapter, which
 * hands back each page's Bitmap through a subscription. Save and share each ask the adapter for
 * the current page's bitmap and act only once it arrives. Deletion removes nothing here; it
 * returns the bean and the launch position to the caller as the activity result. Tapping a photo
 * toggles the toolbar and bottom bar through a Runnable posted to the main handler.
 */
package com.valvirex.android.activity.business;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.valvirex.android.R;
import com.valvirex.android.activity.folder.model.XyPictureBean;
import com.valvirex.android.adapter.ImageViewerAdapter;
import com.valvirex.android.view.dialog.SelectSharePopupWindow;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import app.share.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageViewerActivity extends AppCompatActivity {

    /**
     * Value for the TYPE extra, also used as the default when the extra is missing; the type is
     * passed unchanged to the adapter.
     */
    public static final int TYPE_LOCAL = 0;

    public static final int TYPE_HTTP = 1;

    /**
     * Extra keys read in onCreate: TYPE picks the adapter mode, DATA must carry the XyPictureBean,
     * and INDEX is the page shown first.
     */
    public static final String TYPE = "ImageViewerActivity.TYPE";

    public static final String DATA = "ImageViewerActivity.DATA";

    public static final String INDEX = "ImageViewerActivity.INDEX";

    /**
     * POSITION is read from the launch intent and returned under the same "position" key in the
     * delete result, next to the bean stored under VIEWSHAREMODEL.
     */
    public static final String POSITION = "position";
    
    public static final String VIEWSHAREMODEL = "viewerShareModel";

    private ViewPager imageViewer;

    private ImageButton imageMore;

    private ImageButton imageShre;

    private ImageViewerAdapter imageViewerAdapter;

    private View bottomBar;

    /**
     * Created when the activity is constructed on the main thread, so posted tasks such as
     * hideTask run on the UI thread.
     */
    private Handler handler = new Handler();

    private BottomSheetDialog bottomSheetDialog;

    private BottomSheetDialog shareBottomSheetDialog;
    /**
     * Bitmap fetched by the share button; the two targets in the share sheet read it, so it has to
     * be set before that sheet is shown.
     */
    private Bitmap mBitmap;
    private MeetingPreferences meetingPreference;
    XyPictureBean pictureBean;
    List<XyPictureBean.ItemsBean> pictureList;
    int position;
    /**
     * Toggles the bars on each run; visible starts true to match the initial layout, so the first
     * tap hides the bars and the second shows them again.
     */
    private Runnable hideTask = new Runnable() {

        private boolean visible = true;

        @Override
        public void run() {
            if (visible) {
                visible = false;
                getSupportActionBar().hide();
                bottomBar.setVisibility(View.GONE);
            } else {
                visible = true;
                getSupportActionBar().show();
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Given to the adapter, so a tap on any photo toggles the bars.
     */
    OnViewTapListener hideClickListener = (view, x, y) -> hide();

    /**
     * Dismisses only the share sheet; with share false it does nothing.
     */
    private void dissBottomDialog(boolean share) {
        if(share && shareBottomSheetDialog!= null && shareBottomSheetDialog.isShowing()){
            shareBottomSheetDialog.dismiss();
        }
    }

    /**
     * Posting defers the toggle to a later pass of the main looper instead of running it inside
     * the tap callback.
     */
    private void hide() {
        handler.post(hideTask);

    }

    /**
     * Builds the "more" sheet from the delete layout, showing the rename row relabelled as local
     * save, plus delete and cancel actions.
     */
    private void initBottomDialog(){
        bottomSheetDialog = new XYExpandedBottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(this, R.layout.dialog_delete_item, null);
        View linear_rename = dialogView.findViewById(R.id.linear_rename);
        linear_rename.setVisibility(View.VISIBLE);
        TextView tv_rename = dialogView.findViewById(R.id.tv_rename);
        tv_rename.setText(getString(R.string.str_local_save));
        bottomSheetDialog.setContentView(dialogView);
        //事件监听
        tv_rename.setOnClickListener(view -> {
            saveToLocalPicture();
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        });
        // The sheet is closed before the confirmation dialog opens, so the two never overlap.
        dialogView.findViewById(R.id.tv_delete).setOnClickListener(view -> {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            DoubleButtonDialog2 doubleButtonDialog2 = new DoubleButtonDialog2.DoubleButtonDialogBuilder().setTitle(getString(R.string.vod_list_action_delete))
                    .setContent(getString(R.string.str_delete_folder_image))
                    .setPrimaryButton(getString(R.string.vod_list_action_delete))
                    .setForbidScreenshot(meetingPreference.isForbidScreenshotRecording())
                    .build();
            doubleButtonDialog2.setCancelable(false);
            doubleButtonDialog2.show(this);
            doubleButtonDialog2.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
                @Override
                public void onPrimaryButtonClicked(Button button) {
                    // Confirmation finishes the activity only when the list has items; the result
                    // carries the whole bean and the launch position, not the page currently
                    // shown.
                    if(pictureList != null && pictureList.size() > 0 ) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(VIEWSHAREMODEL, pictureBean);
                        bundle.putInt("position",position);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }

                @Override
                public void onSecondButtonClicked(Button button) {

                }
            });

        });

        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    //分享对话框
    private void initShareBottomSheetDialog(){

        // Share sheet reuses the video share layout with the operate and company rows hidden; both
        // targets send mBitmap, with false for the friend target and true for the circle target,
        // as in the popup below.
        shareBottomSheetDialog = new XYExpandedBottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
        shareBottomSheetDialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(this, R.layout.pop_video_share_edit, null);

        View rela_operate = dialogView.findViewById(R.id.rela_operate);
        rela_operate.setVisibility(View.GONE);
        View ll_share_company = dialogView.findViewById(R.id.ll_share_company);
        ll_share_company.setVisibility(View.GONE);
        shareBottomSheetDialog.setContentView(dialogView);
        //事件监听
        dialogView.findViewById(R.id.ll_share_wechat).setOnClickListener(view -> {
            ShareUtils.shareImageToWeixin(this, mBitmap, false);
            dissBottomDialog(true);
        });
        dialogView.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(view -> {
            ShareUtils.shareImageToWeixin(this, mBitmap, true);
            dissBottomDialog(true);
        });
        dialogView.findViewById(R.id.bt_cancle).setOnClickListener(view -> {
            dissBottomDialog(true);
        });
    }

    /**
     * Fails with a toast when external storage is not mounted; otherwise it gets the current
     * page's bitmap from the adapter, ignores a null bitmap, and writes the file on an AsyncTask
     * thread.
     */
    private void saveToLocalPicture() {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            ToastHelper.showToast(this, getString(R.string.local_save_failed), Toast.LENGTH_SHORT);
        } else {
            // The page index is taken at click time, before the bitmap subscription delivers.
            int currentItem = imageViewer.getCurrentItem();
            imageViewerAdapter.getBitmap(currentItem).subscribe(bitmap -> {
                if (bitmap == null){
                    return;
                }
                AsyncTask<Void, Void, String> saveTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        // Files go in a "nemo" folder under DCIM; the mkdir result is not checked,
                        // so a folder that cannot be created shows up as an IOException when the
                        // stream opens and ends in the failure toast.
                        File pictureFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File showterFolder = new File(pictureFolder, "nemo");
                        if (!showterFolder.exists()) {
                            showterFolder.mkdir();
                        }

                        // Names have one-second resolution, so two saves in the same second get
                        // the same name and the second overwrites the first.
                        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                        String filename = String.format("exports_%s.jpg", sf.format(new Date()));
                        File file = new File(showterFolder, filename);

                        try {
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                // JPEG at quality 80; try-with-resources closes the stream before
                                // the path is registered with the gallery.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            }
                            String tempPicturePath = file.getAbsolutePath();
                            //将照片添加到系统图库
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{tempPicturePath}, null, null);
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, tempPicturePath);
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            return tempPicturePath;
                        } catch (IOException e) {
                            L.e("failed to save photo to local", e);
                        }
                        // Null tells onPostExecute that the save failed.
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String picturePath) {
                        String pictureSavePath;
                        if (picturePath == null){
                            pictureSavePath = getString(R.string.local_save_failed);
                        }else{
                            pictureSavePath = getString(R.string.local_saved,picturePath);
                        }
                        ToastHelper.showToast(ImageViewerActivity.this, pictureSavePath , Toast.LENGTH_SHORT);
                    }
                };
                saveTask.execute();
            });

        }
    }


    /**
     * Makes the status bar white; from API 23 the light-status-bar flag keeps its icons readable,
     * and on API 21–22 the translucent flag is cleared so the bar colour can be drawn.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void beforeSetContentView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
    }

    /**
     * Shows the up arrow; its click is handled in onOptionsItemSelected.
     */
    protected void enableHomeButton(boolean enable) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(enable);
            actionBar.setDisplayHomeAsUpEnabled(enable);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and status bar colour are set before the content view is inflated.
        beforeSetContentView();
        setContentView(R.layout.activity_image_viewer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        imageMore = (ImageButton) findViewById(R.id.image_more);
        imageShre = (ImageButton) findViewById(R.id.image_share);
        enableHomeButton(true);
        // Preferences are keyed by the current user id; only the forbid-screenshot flag of the
        // delete dialog reads them.
        meetingPreference = new MeetingPreferences(ImageViewerActivity.this, String.valueOf(UrlManager.getUid()));

        // Both sheets are built once and shown again on each click; the click handlers use
        // imageViewerAdapter, which is set later in this method, before any click can arrive.
        initBottomDialog();
        initShareBottomSheetDialog();

        imageViewer = (ViewPager) findViewById(R.id.image_viewer);
        final View view = findViewById(R.id.share);
        // Share button: fetches the current page's bitmap, stores it in mBitmap, then opens the
        // share sheet; a null bitmap opens nothing.
        imageShre.setOnClickListener(v -> {
            int currentItem = imageViewer.getCurrentItem();
            imageViewerAdapter.getBitmap(currentItem).subscribe(bitmap -> {

                if(bitmap == null){
                    return;
                }
                mBitmap = bitmap;
                if (shareBottomSheetDialog != null ) {
                    shareBottomSheetDialog.show();
                }
            });
        });

        imageMore.setOnClickListener(v -> {
            if (bottomSheetDialog != null ) {
                bottomSheetDialog.show();
            }
        });

        // Third share path: a popup anchored on the share view, created once per listener. index
        // records the page at open time for the later button callback.
        view.setOnClickListener(new View.OnClickListener() {

            private int index;

            private SelectSharePopupWindow popup = new SelectSharePopupWindow(ImageViewerActivity.this, new View.OnClickListener() {

                private void closeShareDialog() {
                    popup.dismiss();
                }

                @Override
                public void onClick(View v) {
                    closeShareDialog();
                    imageViewerAdapter.getBitmap(index).subscribe(bitmap -> {
                        if (bitmap == null){
                            return;
                        }
                        if (v.getId() == R.id.button_select_friend) {
                            ShareUtils.shareImageToWeixin(ImageViewerActivity.this, bitmap, false);

                        } else if (v.getId() == R.id.button_select_circle) {
                            ShareUtils.shareImageToWeixin(ImageViewerActivity.this, bitmap, true);

                        }
                    });

                }
            });

            @Override
            public void onClick(View view) {
                index = imageViewer.getCurrentItem();
                // The cast applies to density alone, so a density of 2.75 truncates to 2 and the
                // upward offset is the view height plus 420 px.
                float params = getResources().getDisplayMetrics().density;
                popup.showAsDropDown(view,
                        -view.getWidth(),
                        -(view.getHeight() + (int) params * 210));
            }
        });
        findViewById(R.id.save_local).setOnClickListener(v -> saveToLocalPicture());
        bottomBar = findViewById(R.id.buttonBar);

        Intent intent = getIntent();

        // Missing TYPE falls back to TYPE_LOCAL.
        int type = intent.getIntExtra(TYPE, TYPE_LOCAL);

        imageViewerAdapter = new ImageViewerAdapter(ImageViewerActivity.this, type, hideClickListener);
        imageViewer.setAdapter(imageViewerAdapter);
        // The launch intent must carry extras with a DATA bean; without them the next line throws
        // a NullPointerException.
        pictureBean = (XyPictureBean)intent.getExtras().getParcelable(DATA);

        pictureList = pictureBean.getItems();
        // position is only echoed back in the delete result, while index picks the page to show.
        position = intent.getIntExtra(POSITION, 0);
        int index = intent.getIntExtra(INDEX, 0);
        imageViewerAdapter.setItems(pictureList);
        imageViewerAdapter.notifyDataSetChanged();
        // Called after the items are set, so the adapter already has a page count for index to be
        // checked against.
        imageViewer.setCurrentItem(index);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled, and it closes the viewer; any other item returns
        // false.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

}
