/*
 * Swaps received and shared resource fragments in fl_container as the user switches a two-button
 * radio group. It also offers a detail fragment and a receiver bottom sheet. onCreate styles the
 * status bar and obtains a ResourceDetailViewModel through an application-based factory. It then
 * adds ReceiveResourceFragment under "receive_fragment" when none is attached, and records the
 * receive tab in mDealType. Fragments hosted here can reach back through the public methods: a
 * ShareRecordItem is held via its getter and setter, and showReceiverDialog and transToDetail are
 * exposed for them.
 */
package com.valvirex.android.cloud.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.bean.ShareRecordItem;
import com.valvirex.android.cloud.fragment.ReceiveResourceFragment;
import com.valvirex.android.cloud.fragment.ResourceDetailFragment;
import com.valvirex.android.cloud.fragment.ShareResourceFragment;
import com.valvirex.android.cloud.viewmodel.ResourceDetailViewModel;
import com.valvirex.android.cloud.widget.ShareReceiverListDialog;

public class ShareResourceActivity extends BaseMobileActivity {
    private String mResourceId = "";
    /**
     * These are the values written to mDealType, which records the tab currently shown.
     */
    public static final int ITEM_TYPE_RECEIVE = 0;
    public static final int ITEM_TYPE_SHARE = 1;
    private ImageView mBarLeftImg;
    private RelativeLayout toolbar;

    private FragmentManager fragmentManager;
    private ResourceDetailViewModel detailViewModel;
    private int mLinkType = 0;
    private CreateResourceBean editBean;
    private int mDealType = 0;
    private ShareRecordItem mShareRecordItem;
    private ShareReceiverListDialog bottomAdminSheetDialog;

    private void initView() {
        toolbar = findViewById(R.id.main_toolbar);
        mBarLeftImg = findViewById(R.id.image_back_close);
        mBarLeftImg.setOnClickListener(v -> {
            onBackPressed();
        });
        RadioGroup mTabRG = findViewById(R.id.rg_tab_type);
        // The listener receives the checked button's view id and maps it to one of the two
        // transitions; any other id is ignored.
        mTabRG.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rb_receive) {
                transToReceive();
            }
            if (i == R.id.rb_share) {
                transToShare();
            }
        });
    }

    /**
     * The tag lookup reuses an instance only while one tagged "receive_fragment" is still
     * attached; otherwise a new fragment is made. The replace call removes whatever fragment the
     * container holds and adds this one without a tag.
     */
    private void transToReceive() {
        ReceiveResourceFragment fragment = (ReceiveResourceFragment) fragmentManager.findFragmentByTag("receive_fragment");
        if (null == fragment) {
            fragment = new ReceiveResourceFragment();
        }
        mDealType = ITEM_TYPE_RECEIVE;
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit();
    }

    public ShareRecordItem getShareRecordItem() {
        return mShareRecordItem;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //状态栏文字图标变为深色
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_cloud_share);
        // The factory is built from the application singleton, and the model is scoped to this
        // activity.
        detailViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance())).get(ResourceDetailViewModel.class);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        fragmentManager = getSupportFragmentManager();
        // On recreation the restored fragment is found by its tag, which prevents a second copy
        // from stacking in the container.
        ReceiveResourceFragment fragment = (ReceiveResourceFragment) fragmentManager.findFragmentByTag("receive_fragment");
        if (null == fragment) {
            fragment = new ReceiveResourceFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_container, fragment, "receive_fragment")
                    .commit();
        }
        // Matches the fragment added just above, so the deal type is correct before any tab is
        // tapped.
        mDealType = ITEM_TYPE_RECEIVE;
        initView();
    }

    public void setShareRecordItem(ShareRecordItem mShareRecordItem) {
        this.mShareRecordItem = mShareRecordItem;
    }

    /**
     * The dialog is created lazily once and reused. When it is not visible, any fragment already
     * registered under "show_receive_Dialog" is removed before showNow, which attaches the dialog
     * and executes the transaction immediately.
     */
    public void showReceiverDialog() {
        if (bottomAdminSheetDialog == null) {
            bottomAdminSheetDialog = new ShareReceiverListDialog();
        }

        if (!bottomAdminSheetDialog.isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (null != getSupportFragmentManager().findFragmentByTag("show_receive_Dialog")) {
                ft.remove(getSupportFragmentManager().findFragmentByTag("show_receive_Dialog")).commit();
            }
            bottomAdminSheetDialog.showNow(getSupportFragmentManager(), "show_receive_Dialog");
        }
    }

    /**
     * This transition leaves mDealType unchanged, so it still holds the tab that was shown before
     * the detail view.
     */
    public void transToDetail() {
        ResourceDetailFragment fragment = (ResourceDetailFragment) fragmentManager.findFragmentByTag("detail_fragment");
        if (null == fragment) {
            fragment = new ResourceDetailFragment();
        }
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit();
    }

    /**
     * The same lookup-or-create and untagged replace as transToReceive, except that it records the
     * share tab.
     */
    public void transToShare() {
        ShareResourceFragment fragment = (ShareResourceFragment) fragmentManager.findFragmentByTag("share_fragment");
        if (null == fragment) {
            fragment = new ShareResourceFragment();
        }
        mDealType = ITEM_TYPE_SHARE;
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit();
    }
}
