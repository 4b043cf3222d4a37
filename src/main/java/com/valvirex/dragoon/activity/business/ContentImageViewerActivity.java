/*
 * Shows a full-screen, swipeable pager of content images passed in through the launching Intent,
 * and lets the user mark images as selected and send the marked ones to the call screen. onCreate
 * reads the DATA, INDEX and TYPE extras, hands the list to ContentImagePagerAdapter and registers
 * a tap listener that shows or hides the action bar and bottom bar. The shared shares list and
 * currentPosition connect the page listener, the select menu item and the badge. Paging copies the
 * current item's checked flag into the menu icon, and the menu toggles that flag and refreshes the
 * badge count. Sending and going back both depend on isInCall, which queries the AIDL service.
 */
package com.valvirex.dragoon.activity.business;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrovik.base.uikit.view.BadgeView;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.ContentImagePagerAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.call.CallActivity;
import com.valvirex.dragoon.business.po.ContentImageParams;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ContentImageViewerActivity extends BaseMobileActivity {
    public static final int TYPE_LOCAL = 0;

    public static final int TYPE_HTTP = 1;

    /**
     * Intent extra keys read in onCreate: DATA holds the ArrayList of ContentImageParams, INDEX is
     * the page to open first (default 0), and TYPE goes to the adapter and defaults to TYPE_LOCAL.
     */
    public static final String DATA = "ImageViewerActivity.DATA";

    public static final String INDEX = "ImageViewerActivity.INDEX";

    public static final String TYPE = "ImageViewerActivity.TYPE";
    /**
     * 键
     */
    public static final String KEY_SEND_CONTENT_IMAGES = "ContentSendImages.DATA";
    /**
     * Carries currentPosition to CallActivity together with the selected image list sent under
     * KEY_SEND_CONTENT_IMAGES.
     */
    public static final String KEY_SEND_CONTENT_IMAGES_INDEX = "ContentSendImages.INDEX";

    private ViewPager imageViewer;

    private TextView shareBtn;

    private Handler handler = new Handler();

    private ContentImagePagerAdapter imageViewerAdapter;
    MenuItem selectMenuItem;

    /**
     * Index of the page last reported by onPageSelected; it stays 0 until the first page change,
     * so until then the select menu acts on item 0.
     */
    int currentPosition;

    private BadgeView badgeView;

    /**
     * Replaced in onCreate by the list from the Intent; each item's checked flag is the selection
     * state that the pager, the menu and the badge all read.
     */
    ArrayList<ContentImageParams> shares = new ArrayList<>();

    /**
     * Each run flips the bars: the first run hides the action bar and bottom bar, the next shows
     * them again, and so on; visible starts true because both are shown at launch.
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
    View bottomBar;

    /**
     * Passed to the adapter so that a tap on any image calls hide().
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
        // Android requires window features to be requested before setContentView; with the
        // overlay, the action bar floats over the images, so hiding it does not resize the pager.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        enableHomeButton(true);

        setContentView(R.layout.activity_content_image_viewer);

        imageViewer = (ViewPager) findViewById(R.id.image_viewer);
        shareBtn = (TextView) findViewById(R.id.share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // If nothing is checked, the button does nothing.
                if(countSelected()==0){
                    return;
                }

                // Outside a call the viewer just closes and sends nothing.
                if(!isInCall()){

                    finish();
                }
                else{
                    // Collects the image params of the checked items only, in list order; for
                    // example, with items 0 and 2 checked the list holds two entries.
                    ArrayList sendImages = new ArrayList<>();
                    for(ContentImageParams params:shares){
                        if(params.isChecked()){
                            sendImages.add(params.getImageParams());
                        }
                    }
                    Intent intent = new Intent(ContentImageViewerActivity.this,CallActivity.class);
                    intent.putParcelableArrayListExtra(KEY_SEND_CONTENT_IMAGES,sendImages);
                    intent.putExtra(KEY_SEND_CONTENT_IMAGES_INDEX, currentPosition);
                    startActivity(intent);
                }

            }
        });

        bottomBar = findViewById(R.id.buttonBar);
        Intent intent = getIntent();
        int type = intent.getIntExtra(TYPE, TYPE_LOCAL);
        imageViewer.b(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The loop takes the checked flag of the item at currentPosition and leaves
                // checked unchanged for every other index, so a position outside the list leaves
                // it true.
                currentPosition = position;
                boolean checked = true;
                for(int i=0;i<shares.size();i++){
                    checked = (currentPosition==i)?shares.get(i).isChecked():checked;
                }
                //set icon and check
                if (selectMenuItem != null) {
                    selectMenuItem.setIcon(checked?R.drawable.icon_nemo_circle_select_mem_check:
                            R.drawable.icon_nemo_circle_select_mem_uncheck);
                    selectMenuItem.setChecked(checked);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        imageViewerAdapter = new ContentImagePagerAdapter(this, type, hideClickListener);
        imageViewer.setAdapter(imageViewerAdapter);
        // The DATA extra must be present, because shares.size() is called on this list below.
        shares = intent.getParcelableArrayListExtra(DATA);
        int index = intent.getIntExtra(INDEX, 0);
        imageViewerAdapter.setData(shares);
        imageViewerAdapter.notifyDataSetChanged();
        imageViewer.a(index);
        badgeView = new BadgeView(this, shareBtn, true);
        badgeView.setBadgePosition(8);
        // At first the badge shows the total image count, not the selected count;
        // updateSelectedBadgeView replaces it after the first toggle.
        badgeView.setText(String.valueOf(shares.size()));
        badgeView.show(true);
    }

    /**
     * Posts hideTask instead of running it, so the toggle happens on the handler's thread after
     * the tap callback returns.
     */
    final void hide() {
        handler.post(hideTask);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select, menu);
        // Kept so that onPageSelected can sync the icon; it is null until the menu is created,
        // which is why that listener checks for null.
        selectMenuItem =  menu.findItem(R.id.action_select);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        boolean selected = false;
        if (item.getItemId() == android.R.id.home) {
            back();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        } else if (item.getItemId() == R.id.action_select) {
             // select is the current item's checked state before the tap, and the code stores its
             // negation, so a checked item becomes unchecked and gets the uncheck icon, and the
             // reverse.
             boolean select = true;
             for(int i=0;i<shares.size();i++){
                 select = (currentPosition==i)?shares.get(i).isChecked():select;
             }
             item.setIcon(select ? R.drawable.icon_nemo_circle_select_mem_uncheck :R.drawable.icon_nemo_circle_select_mem_check);
             item.setChecked(!select);
             // Storing the flag in shares keeps the choice when the user pages away and back,
             // because onPageSelected reads it from there.
             shares.get(currentPosition).setChecked(!select);
            updateSelectedBadgeView();
        }
        VdsAgent.handleClickResult(new Boolean(false));
        // selected is never set, so the select branch also returns false, which lets the standard
        // menu handling continue.
        return selected;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * During a call this returns to CallActivity with the content_share_cancell_flag extra set and
     * then closes; otherwise it just closes.
     */
    private void back(){
        if(!isInCall()) {
            finish();
        }
        else
        {
            Intent intent = new Intent(ContentImageViewerActivity.this,CallActivity.class);
            intent.putExtra("content_share_cancell_flag", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Counts the checked items; an empty list gives 0.
     */
    final int countSelected(){
        int count = 0;
        for(ContentImageParams params : shares){
            if(params.isChecked()){
                count++;
            }
        }
        return count;
    }
    private void updateSelectedBadgeView(){
        int selectedCount = countSelected();
        // With at least one item selected the button text turns orange and the badge shows the
        // count; with none the text turns gray and the badge is hidden.
        if(selectedCount > 0){
            shareBtn.setTextColor(getResources().getColor(R.color.chooser_orange));
            badgeView.setText(String.valueOf(selectedCount));
            badgeView.show(true);
        }
        else{
            shareBtn.setTextColor(getResources().getColor(R.color.nemo_gray_actionbar_pressed));
            badgeView.hide(true);
        }
    }

    @Override
    protected void enableHomeButton(boolean state) {

        // getActionBar can return null, for example when the theme has no action bar; in that case
        // the home-up setup is skipped.
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(state);
            ab.setDisplayHomeAsUpEnabled(state);
        }

    }

    /**
     * A RemoteException is logged and treated as not in a call, so sending and going back both
     * take the plain finish path.
     */
    final boolean isInCall(){
        boolean isInCall = false;
        try {
            isInCall = getAIDLService().isInCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isInCall;
    }
}
