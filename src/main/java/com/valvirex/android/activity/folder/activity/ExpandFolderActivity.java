/*
 * Shows a two-column grid of guide videos from GuideVideoViewModel and opens FolderPlayerActivity
 * with the tapped one. The view model's loading, empty, list and refresh LiveData drive a progress
 * dialog, a toast, a swap between the list and an empty view, and the ending of pull gestures.
 * Pull-to-refresh and load-more call back into the view model. Opening the screen also clears the
 * distributor-changed flag in FolderPreferences.
 */
package com.valvirex.android.activity.folder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.adapter2.VideoAdapter;
import com.valvirex.android.activity.folder.viewmodel.GuideVideoViewModel;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.preferences.FolderPreferences;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jalrovik.base.uikit.toast.ToastHelper;

public class ExpandFolderActivity extends BaseMobileActivity {

    private static final String TAG = "ExpandFolderActivity";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private VideoAdapter adapter;
    private ImageView backButton;
    private TextView titleView;
    private GuideVideoViewModel viewModel;

    private void initData() {
        // A false empty-state value is reported to the user as having no network connection.
        viewModel.getEmptyState().observe(this, haveData -> {
            if (!haveData) {
                ToastHelper.showShortToast(this,
                    getString(R.string.str_no_net_connect));
            }
        });
        viewModel.getLoadingState().observe(this, show -> {
            if (show) {
                showProgressDialog("");
            } else {
                hideProgressDialog();
            }
        });
        viewModel.getGuideVideos().observe(this, data -> {
            // A null or empty list hides the refresh layout and shows the empty view, so no pull
            // gesture is possible until data arrives; otherwise the whole list goes to the adapter
            // and every item is redrawn.
            if (data != null && data.size() > 0) {
                updateListVisibility(true);
                adapter.setVideos(data);
                adapter.notifyDataSetChanged();
            } else {
                updateListVisibility(false);
            }
        });
        refreshLayout.setEnableRefresh(true);
        // A pull to refresh stops the guide, and a load-more starts it.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            viewModel.stopGuide();
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            viewModel.startGuide();
        });
        // Every refresh-state update finishes both the refresh and the load-more. A true value
        // additionally sets no more data.
        viewModel.getRefreshState().observe(this, finishWithoutData -> {
            if (finishWithoutData) {
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        });

        // Each tap copies the guide entry into a fresh VideoPlayerInfo and passes it to the player
        // screen.
        adapter.setOnVideoClickListener((position, data) -> {
            VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
            videoPlayerInfo.copyFromGuideExtention(data, true);
            startPlayer(ExpandFolderActivity.this, videoPlayerInfo);
        });
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycle_view);
        emptyView = findViewById(R.id.empty_view);
        backButton = findViewById(R.id.image_back_close);
        titleView = findViewById(R.id.tv_centet_title);
        titleView.setText(getString(R.string.string_extention_video));
        backButton.setOnClickListener(v -> {
            finish();
        });
        // Opening this screen resets the distributor-changed flag to false.
        FolderPreferences.getInstance().setDistributorChanged(false);
    }

    private void setupRecyclerView() {
        adapter = new VideoAdapter(this);
        // Two items per grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // From API 23 the white bar gets dark icons; on older versions translucency is cleared and
        // system-bar background drawing enabled so the colour takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.fragment_videos_list_share_center);
        // The view model is scoped to this activity, so the same instance survives configuration
        // changes, while init and bindActivity run again on every onCreate.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(GuideVideoViewModel.class);
        viewModel.init();
        viewModel.bindActivity(this);
        // initView must run first because the next two calls use the views it finds, and
        // setupRecyclerView must precede initData, whose list observer and click listener use the
        // adapter.
        initView();
        setupRecyclerView();
        initData();
    }

    private void updateListVisibility(boolean hasData) {
        if (hasData) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void startPlayer(Context context, VideoPlayerInfo videoPlayerInfo) {
        Intent intent = new Intent(context, FolderPlayerActivity.class);
        // Because putExtra accepts it, VideoPlayerInfo is Parcelable or Serializable; the extra
        // key is the literal "videoPlayerInfo".
        intent.putExtra("videoPlayerInfo", videoPlayerInfo);
        context.startActivity(intent);
    }
}
