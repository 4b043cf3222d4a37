/*
 * Shows a full-screen pager of images so the user can pick which ones to share in a call. The
 * images come as ContentImageParams in the DATA extra, with a starting page taken from INDEX. The
 * select menu item toggles the checked flag of the current page, and a badge on the share button
 * tracks the checked count. Share gathers the checked images and starts JalrovikCallActivity with
 * them and the current one's position among them, while Back starts it with a cancel flag; when
 * the remote service reports no call, both just finish the screen. Tapping an image toggles the
 * toolbar and the bottom bar.
 */
package com.valvirex.android.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseActivity;
import com.valvirex.android.activity.call.JalrovikCallActivity;
import com.jalrovik.common.fulllayer.imageviewer.ImagePagerAdapter;
import com.jalrovik.common.fulllayer.image.bean.ContentImageParams;
import com.jalrovik.base.uikit.view.BadgeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

import com.github.chrisbanes.photoview.OnViewTapListener;

public class ContentImageViewerActivity extends BaseActivity {

    final public static String TYPE = "ImageViewerActivity.TYPE";
    final public static String DATA = "ImageViewerActivity.DATA";
    final public static String INDEX = "ImageViewerActivity.INDEX";
    /**
     * Keys under which the chosen images and the starting index are sent to JalrovikCallActivity.
     */
    final public static String KEY_SEND_CONTENT_IMAGES = "ContentSendImages.DATA";
    final public static String KEY_SEND_CONTENT_IMAGES_INDEX = "ContentSendImages.INDEX";
    final public static int TYPE_LOCAL = 0;
    final public static int TYPE_HTTP = 1;

    /**
     * Created on the main thread; it posts hideTask so that the visibility changes run there.
     */
    private Handler handler = new Handler();
    private View bottomBar;
    private TextView shareBtn;
    private BadgeView badgeView;

    private ViewPager imageViewer;
    private ImagePagerAdapter imageViewerAdapter;

    /**
     * Replaced by the list from the DATA extra in onCreate.
     */
    private ArrayList<ContentImageParams> shares = new ArrayList<>();
    /**
     * Updated by onPageSelected and used to pick the image that the select item toggles and the
     * share index.
     */
    private int currentPosition;

    private MenuItem selectMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_image_viewer);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        imageViewer = (ViewPager) findViewById(R.id.image_viewer);
        shareBtn = (TextView) findViewById(R.id.share);
        shareBtn.setOnClickListener(v -> {
                    // Sharing does nothing while no image is checked.
                    if(countSelected() == 0){
                        return;
                    }
                    if(!isInCall()){
                        finish();
                        return;
                    }
                    ArrayList imageParamList = new ArrayList<>();
                    int sendIndex = 0;
                    for(int i = 0;i < shares.size();i++){
                        ContentImageParams c = shares.get(i);
                        if(c.isChecked()){
                            // sendIndex ends as the position, within the checked subset, of the
                            // last checked image at or before the current page: with checks at
                            // pages 0, 2 and 4 and page 3 shown, it is 1, which points to page 2.
                            // If no checked image is at or before the current page, it stays 0.
                            if(i <= currentPosition){
                                sendIndex = imageParamList.size();
                            }
                            imageParamList.add(c.getImageParams());
                        }
                    }
                    Intent data = new Intent(this,JalrovikCallActivity.class);
                    data.putParcelableArrayListExtra(KEY_SEND_CONTENT_IMAGES,imageParamList);
                    data.putExtra(KEY_SEND_CONTENT_IMAGES_INDEX,sendIndex);
                    startActivity(data);

                }
        );

        bottomBar = findViewById(R.id.buttonBar);
        Intent data = getIntent();
        int type = data.getIntExtra(TYPE, TYPE_LOCAL);
        imageViewer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // The menu icon follows the checked state of the newly shown image, and it
                // defaults to checked when the position is outside the list.
                boolean selectValue = true;
                for(int i = 0;i < shares.size();i++){
                    if(currentPosition == i){
                        selectValue = shares.get(i).isChecked();
                    }
                }
                if(selectMenuItem != null) {
                    selectMenuItem.setIcon(selectValue?R.drawable.icon_nemo_circle_select_mem_check:R.drawable.icon_nemo_circle_select_mem_uncheck);
                    selectMenuItem.setChecked(selectValue);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        imageViewerAdapter = new ImagePagerAdapter(this, hideClickListener);
        imageViewer.setAdapter(imageViewerAdapter);
        shares = data.getParcelableArrayListExtra(DATA);
        int index = data.getIntExtra(INDEX, 0);
        imageViewerAdapter.setImages(shares);
        imageViewerAdapter.notifyDataSetChanged();
        imageViewer.setCurrentItem(index);
        // The badge starts out showing the number of images passed in; after the first toggle,
        // updateSelectedBadgeView replaces this with the checked count.
        badgeView = new BadgeView(this, shareBtn,true);
        badgeView.setBadgePosition(8);
        badgeView.setText(String.valueOf(shares.size()));
        badgeView.show(true);
    }

    OnViewTapListener hideClickListener = (view, x, y) -> hide();

    private void hide() {
        handler.post(hideTask);
    }

    private Runnable hideTask = new Runnable() {
        //记录当前显示的状态，true 即正在显示，false则隐藏
        private boolean visible = true;

        @Override
        public void run() {
            if (visible) {
                visible = false;
                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
                bottomBar.setVisibility(View.GONE);
            } else {
                visible = true;

                if (getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select, menu);
        // Kept so that onPageSelected can sync the select icon with each page.
        selectMenuItem = menu.findItem(R.id.action_select);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            back();
            return true;
        }
        // The current image's old checked state is found by scanning; the icon, the menu check
        // state and the image's flag are then all set to its inverse, and the badge is refreshed.
        if (item.getItemId() == R.id.action_select) {
            boolean oldValue = true;
            for(int i = 0;i < shares.size();i++){
                if(currentPosition == i){
                    oldValue = shares.get(i).isChecked();
                }
            }
            item.setIcon(oldValue?R.drawable.icon_nemo_circle_select_mem_uncheck:R.drawable.icon_nemo_circle_select_mem_check);
            item.setChecked(!oldValue);
            shares.get(currentPosition).setChecked(!oldValue);
            updateSelectedBadgeView();
        }

        // The method returns false even after it has handled the select item.
        return false;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * When the remote service reports no call, the screen just finishes; during a call the call
     * screen is started with "content_share_cancell_flag" set before this screen finishes.
     */
    private void back(){
        if(!isInCall()){
            finish();
            return;
        }
        Intent data = new Intent(this,JalrovikCallActivity.class);
        data.putExtra("content_share_cancell_flag", true);
        startActivity(data);
        finish();
    }

    private int countSelected(){
        int count = 0;
        for(ContentImageParams c : shares){
            if(c.isChecked()){
                count++;
            }
        }
        return count;
    }

    private void updateSelectedBadgeView(){
        int count = countSelected();
        // With any image checked, the share text turns orange and the badge shows the count; with
        // none checked, the text turns gray and the badge is hidden.
        if(count > 0){
            shareBtn.setTextColor(getResources().getColor(R.color.chooser_orange));
            badgeView.setText(String.valueOf(count));
            badgeView.show(true);
        }else{
            shareBtn.setTextColor(getResources().getColor(R.color.nemo_gray_actionbar_pressed));
            badgeView.hide(true);
        }
    }

    @Override
    protected void enableHomeButton(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setHomeButtonEnabled(enabled);
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * A RemoteException is treated as not being in a call.
     */
    private boolean isInCall() {
        try {
            return getAIDLService().isInCall();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }
}
