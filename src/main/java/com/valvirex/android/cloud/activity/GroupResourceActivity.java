/*
 * Hosts the group resource screens in one container, switching between list, detail and player
 * fragments. Values posted to the shared ResourceDetailViewModel's fragmentLiveData drive each
 * switch: the observer sets mDealType and calls the matching trans method, which swaps the
 * fragment and refreshes the toolbar. mDealType is the single state read by toolbar setup and back
 * handling. The view model's from value decides where back leads from the player. The activity
 * also passes QR scan results to the view model and broadcasts refresh requests.
 */
package com.valvirex.android.cloud.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.business.actions.QrCodeCaptureActivity;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.fragment.CloudPlayerNewFragment;
import com.valvirex.android.cloud.fragment.GroupResourcesFragment;
import com.valvirex.android.cloud.fragment.ResourceDetailFragment;
import com.valvirex.android.cloud.viewmodel.ResourceDetailViewModel;
import com.valvirex.android.utils.PermissionUtils;
import com.jalrovik.base.uikit.toast.ToastHelper;

public class GroupResourceActivity extends BaseMobileActivity {

    /**
     * The values 0, 2 and 4 serve both as mDealType and as the values carried by fragmentLiveData.
     */
    public static final int ITEM_TYPE_LIST = 0;
    public static final int ITEM_TYPE_DETAIL = 2;
    public static final int ITEM_TYPE_PLAYER = 4;
    /**
     * Set through setLinkType and sent as the linkType extra of the refresh broadcast.
     */
    private int mLinkType = 0;
    private int mDealType = 0;
    private String mResourceId = "";
    private CreateResourceBean editBean;
    private RelativeLayout toolbar;
    private ImageView mBarLeftImg;
    private TextView mBarCenterTv;
    private FragmentManager fragmentManager;
    private ResourceDetailViewModel detailViewModel;

    /**
     * Action of the broadcast sent by notifyRefresh; it is public and not final.
     */
    public static String CLOUD_NEED_REFRESH = "nemo.intent.action.need.refresh";
    /**
     * Matched in onActivityResult to recognise the scanner's result.
     */
    private static final int SCAN_REQUEST_CODE = 10;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_cloud_group);
        // Scoped to this activity, so the same instance survives configuration changes and is the
        // one observed in transFragment.
        detailViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance())).get(ResourceDetailViewModel.class);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        fragmentManager = getSupportFragmentManager();
        // The tag lookup stops a second list fragment being added when the activity is recreated
        // and the fragment manager restores the old one.
        GroupResourcesFragment groupResourcesFragment = (GroupResourcesFragment) fragmentManager.findFragmentByTag("group_fragment");
        if (groupResourcesFragment == null) {
            groupResourcesFragment = new GroupResourcesFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_container, groupResourcesFragment, "group_fragment")
                    .commit();

        }

        transFragment();

        // initView assigns the toolbar views that the trans methods use. The LiveData observer's
        // callbacks run only once the activity is started, which is after this.
        initView();

    }

    private void initView() {
        toolbar = findViewById(R.id.main_toolbar);
        mBarLeftImg = findViewById(R.id.image_back_close);
        mBarCenterTv = findViewById(R.id.tv_center);
        mBarLeftImg.setOnClickListener(v -> onBackPressed());
        initToolbarView();
    }

    /**
     * Any mDealType other than 0, 2 or 4 leaves the toolbar as it was.
     */
    private void initToolbarView() {
        switch (mDealType) {
            case ITEM_TYPE_LIST:
                initGroupListView();
                break;
            case ITEM_TYPE_DETAIL:
                initDetailView();
                break;
            case ITEM_TYPE_PLAYER:
                initPlayView();
                break;
        }
    }

    private void initDetailView() {
        toolbar.setVisibility(View.VISIBLE);
        mBarLeftImg.setImageDrawable(getDrawable(R.drawable.image_back_new));
        mBarCenterTv.setText(R.string.str_detail_title);
    }

    private void initGroupListView() {
        toolbar.setVisibility(View.VISIBLE);
        mBarCenterTv.setText(getText(R.string.str_cloud_title_1));
    }

    public void initPlayView() {
        toolbar.setVisibility(View.GONE);
    }

    /*
    内部fragment切换
     */
    private void transFragment() {
        // The observer sets mDealType before switching, and the trans methods set it again. A
        // value outside the three cases only changes mDealType.
        detailViewModel.fragmentLiveData.observe(this, integer -> {
            mDealType = integer;
            switch (integer) {
                case ITEM_TYPE_LIST:
                    transToList();
                    break;
                case ITEM_TYPE_DETAIL:
                    transToDetail();
                    break;
                case ITEM_TYPE_PLAYER:
                    transToPlayer();
                    break;
            }
        });
    }


    public int getDealType() {
        return mDealType;
    }

    public void setDealType(int dealType) {
        this.mDealType = dealType;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public CreateResourceBean getEditBean() {
        return editBean;
    }

    public void setEditBean(CreateResourceBean editBean) {
        this.editBean = editBean;
    }

    public void setLinkType(int linkType) {
        this.mLinkType = linkType;
    }

    public String getResourceId() {
        return mResourceId;
    }

    /*
      发送广播，通知刷新
     */
    public void notifyRefresh() {
        Intent intent = new Intent(CLOUD_NEED_REFRESH);
        intent.putExtra("linkType", mLinkType);
        sendBroadcast(intent);
    }

    /**
     * From the player, a from value of ITEM_TYPE_LIST finishes the activity, ITEM_TYPE_DETAIL
     * returns to detail, and any other value changes nothing but the toolbar. Other screens lower
     * mDealType by one and then defer to the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (mDealType == ITEM_TYPE_PLAYER) {
            int from = detailViewModel.getFrom();
            switch (from) {
                case ITEM_TYPE_LIST:
                    finish();
                    break;
                case ITEM_TYPE_DETAIL:
                    transToDetail();
                    break;
            }
        } else {
            mDealType--;
            super.onBackPressed();
        }
        initToolbarView();
    }

    /*
    fragment切换，显示分组资源列表
     */
    public void transToList() {
        // Reuses the tagged list fragment when it exists and adds it only if it is not attached.
        // This covers the case where a replace by the detail or player screen removed it.
        GroupResourcesFragment groupResourcesFragment = (GroupResourcesFragment) fragmentManager.findFragmentByTag("group_fragment");
        if (groupResourcesFragment == null) {
            groupResourcesFragment = new GroupResourcesFragment();

        }
        if (!groupResourcesFragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .add(R.id.fl_container, groupResourcesFragment, "group_fragment")
                    .commit();
        }
        mDealType = ITEM_TYPE_LIST;
        initToolbarView();
    }


    /*
    fragment切换，显示资源详情
     */
    public void transToDetail() {
        ResourceDetailFragment detailFragment = (ResourceDetailFragment) fragmentManager.findFragmentByTag("detail_fragment");
        if (detailFragment == null) {
            detailFragment = new ResourceDetailFragment();
        }
        // replace removes every fragment in the container, including the list fragment, before
        // showing detail.
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, detailFragment)
                .commit();
        mDealType = ITEM_TYPE_DETAIL;
        initToolbarView();
    }

    /*
    fragment切换，显示资源播放
     */
    public void transToPlayer() {
        CloudPlayerNewFragment playerFragment = (CloudPlayerNewFragment) fragmentManager.findFragmentByTag("play_fragment");
        if (playerFragment == null) {
            playerFragment = new CloudPlayerNewFragment();
        }
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, playerFragment)
                .commit();
        mDealType = ITEM_TYPE_PLAYER;
        initToolbarView();
    }

    /*
    跳转WebBusinessActivity播放Web资源
     */
    public void startWebResource(String target) {
        onBackPressed();
        Intent webIntent = new Intent(GroupResourceActivity.this, WebBusinessActivity.class);
        webIntent.putExtra("web_business_url", target);
        startActivity(webIntent);
    }

    /**
     * On M and later the camera permission is requested first and the scanner opens only if it is
     * granted. Older versions open it directly. A SecurityException shows a permission toast
     * instead.
     */
    public void scanQR() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestCamera(this, granted -> {
                if (granted) {
                    try {
                        Intent intent = new Intent(this, QrCodeCaptureActivity.class);
                        intent.putExtra("isFromCloud", true);
                        startActivityForResult(intent, SCAN_REQUEST_CODE);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        ToastHelper.showToast(GroupResourceActivity.this, R.string.permission_camera_and_audio_tips, Toast.LENGTH_LONG);
                    }
                }
            });
        } else {
            try {
                Intent intent = new Intent(this, QrCodeCaptureActivity.class);
                intent.putExtra("isFromCloud", true);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            } catch (SecurityException e) {
                e.printStackTrace();
                ToastHelper.showToast(GroupResourceActivity.this, R.string.permission_camera_and_audio_tips, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan text, read from the scanResult extra, goes to the view model for whichever
        // observer listens. data is read without a null check on RESULT_OK.
        if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            String result = data.getStringExtra("scanResult");
            detailViewModel.setScanResultLiveData(result);
        }
    }
}
