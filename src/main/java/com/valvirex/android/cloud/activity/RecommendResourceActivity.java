/*
 * Single-screen host for the recommended resource list. It styles the status bar, obtains the
 * activity-scoped ResourceDetailViewModel, adds RecommendListFragment once under its tag, and
 * shows the toolbar with the recommend title. Unlike GroupResourceActivity it observes no fragment
 * switches, and mDealType is never reassigned, so only the list toolbar case is reachable.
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

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.fragment.RecommendListFragment;
import com.valvirex.android.cloud.viewmodel.ResourceDetailViewModel;

public class RecommendResourceActivity extends BaseMobileActivity {

    public static final int ITEM_TYPE_LIST = 0;
    private int mLinkType = 0;
    private int mDealType = 0;
    private String mResourceId = "";
    private RelativeLayout toolbar;
    private ImageView mBarLeftImg;
    private TextView mBarCenterTv;
    private CreateResourceBean editBean;
    private FragmentManager fragmentManager;
    private ResourceDetailViewModel detailViewModel;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same status bar handling as GroupResourceActivity: white with light-bar icons on M and
        // later, and drawn system bar backgrounds before M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        // Reuses the group activity's layout, so the same fl_container and toolbar ids are found.
        setContentView(R.layout.activity_cloud_group);
        detailViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance())).get(ResourceDetailViewModel.class);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        fragmentManager = getSupportFragmentManager();
        // The tag lookup keeps a restored RecommendListFragment from being added a second time
        // after recreation.
        RecommendListFragment groupResourcesFragment = (RecommendListFragment) fragmentManager.findFragmentByTag("recommend_fragment");
        if (groupResourcesFragment == null) {
            groupResourcesFragment = new RecommendListFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_container, groupResourcesFragment, "recommend_fragment")
                    .commit();

        }

        initView();

    }

    private void initView() {
        toolbar = findViewById(R.id.main_toolbar);
        mBarLeftImg = findViewById(R.id.image_back_close);
        mBarCenterTv = findViewById(R.id.tv_center);
        // The back arrow runs the default back handling, since this class does not override
        // onBackPressed.
        mBarLeftImg.setOnClickListener(v -> onBackPressed());
        initToolbarView();
    }

    /**
     * mDealType stays ITEM_TYPE_LIST, so this always shows the recommend title.
     */
    private void initToolbarView() {
        if (mDealType == ITEM_TYPE_LIST) {
            initRecommendListView();
        }
    }

    private void initRecommendListView() {
        toolbar.setVisibility(View.VISIBLE);
        mBarCenterTv.setText(getText(R.string.str_cloud_title_2));
    }


    public int getLinkType() {
        return mLinkType;
    }

    public void setLinkType(int linkType) {
        this.mLinkType = linkType;
    }

    public String getResourceId() {
        return mResourceId;
    }

    /*
    跳转WebBusinessActivity播放Web资源
     */
    public void startWebResource(String target) {
        onBackPressed();
        Intent webIntent = new Intent(RecommendResourceActivity.this, WebBusinessActivity.class);
        webIntent.putExtra("web_business_url", target);
        startActivity(webIntent);
    }
}
