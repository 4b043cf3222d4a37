/*
 * Shows a grid of guide videos from GuideViewModel LiveData, swapping between a content layout and
 * an empty view, and forwards pull-to-refresh and load-more gestures to the view model. Item taps
 * arrive in onPlayAction, which stores the tapped item and opens either a bottom sheet or a
 * ShareDialogFragment; both pass that stored item and a channel string ("weixin" or
 * "weixinCircle") to guideViewModel.showGuide. Player callbacks come through the static
 * JZVideoPlayer listener registered in initView and flip the view model's ready flag, which
 * onBackPressed and onResume read to decide whether the player or the activity handles them.
 * onCreate must build the view model before initView, and initView before setupRecyclerView and
 * initData, because each later step uses fields the earlier one sets.
 */
package com.valvirex.android.activity.folder.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.adapter2.GuideVideoAdapter;
import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.valvirex.android.activity.folder.viewmodel.GuideViewModel;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.preferences.FolderPreferences;
import com.valvirex.android.utils.ScreenSwitchUtils;
import com.valvirex.android.view.dialog.ShareDialogFragment;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.player.JZVideoPlayer;
import com.jalrovik.base.xyapp.player.VideoPlayerListener;
import com.jalrovik.base.xyapp.player.VideoPlayerState;

/**
 * Acts as the adapter's play-click callback and as the global video player listener, so it
 * receives both list taps and full-screen transitions.
 */
public class GuideFolderActivity extends BaseMobileActivity implements GuideVideoAdapter.PlayClickListener, VideoPlayerListener {
    private final static String TAG = "GuideFolderActivity";

    private RelativeLayout emptyView;
    private LinearLayout contentLayout;
    private RecyclerView guideRecycler;
    private GuideVideoAdapter guideAdapter;
    private SmartRefreshLayout refreshLayout;

    private ImageView backImage;
    private TextView titleText;
    private ScreenSwitchUtils screenSwitchUtils;

    /**
     * Obtained through ViewModelProvider, so it outlives configuration changes and keeps the ready
     * flag and LiveData values across rotation.
     */
    private GuideViewModel guideViewModel;

    /**
     * Created lazily on the first "normal" tap and then reused; its content view is shareView.
     */
    private BottomSheetDialog shareSheetDialog;
    private View shareView;
    private ShareDialogFragment shareDialogFragment;
    /**
     * Overwritten on every onPlayAction call; both share dialogs read this field at click time, so
     * they always act on the most recent tap.
     */
    private GuideVideoBean.PageBean.DataBean selectedGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices get just the
        // white bar colour, after enabling system bar background drawing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(com.valvirex.android.R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(com.valvirex.android.R.layout.fragment_videos_guide_meeting);

        // Must come before initView, which registers this activity as player listener;
        // onPlayerEvent and onBackPressed both dereference guideViewModel.
        guideViewModel = new ViewModelProvider(this).get(GuideViewModel.class);
        initView();
        setupRecyclerView();
        initData();
    }

    private void setupRecyclerView() {
        guideAdapter = new GuideVideoAdapter(this);
        guideAdapter.setPlayClickListener(this);
        // Each column is meant to be 400 dp wide; if that converts to 1100 px on a 2400 px wide
        // screen, 2400 / 1100 gives 2 columns.
        int columnCount = calculateColumnCount(this, DensityUtils.dpToPx(400.0F), 1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columnCount);
        guideRecycler.setLayoutManager(gridLayoutManager);
        guideRecycler.setAdapter(guideAdapter);
    }

    private void initShareView() {
        shareView = View.inflate(this, R.layout.pop_video_share, null);
        // Both share rows read selectedGuide when clicked rather than when the view is inflated,
        // so the single inflated view serves every item.
        shareView.findViewById(R.id.ll_share_wechat).setOnClickListener(view -> {
            guideViewModel.showGuide(this, "weixin", selectedGuide);
            shareSheetDialog.dismiss();
        });
        shareView.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(view -> {
            guideViewModel.showGuide(this, "weixinCircle", selectedGuide);
            shareSheetDialog.dismiss();
        });
        // The company share row is hidden in this sheet, leaving only the two channel rows and
        // cancel.
        shareView.findViewById(R.id.ll_share_company).setVisibility(View.GONE);
        shareView.findViewById(R.id.btn_share_cancel).setOnClickListener(view -> shareSheetDialog.dismiss());
    }

    protected void initData() {
        // A false value is what triggers the no-network toast here; true shows nothing.
        guideViewModel.getEmptyState().observe(this, isEmpty -> {
            if (!isEmpty) {
                ToastHelper.showShortToast(GuideFolderActivity.this, getString(com.valvirex.android.R.string.str_no_net_connect));
            }
        });

        // Maps the view model's loading flag onto the base activity's progress dialog with an
        // empty message.
        guideViewModel.getLoadingState().observe(this, isLoading -> {
            if (isLoading) {
                showProgressDialog("");
            } else {
                hideProgressDialog();
            }
        });

        // A non-empty list replaces the adapter items and redraws the whole grid; null or an empty
        // list hides the grid and shows the empty view.
        guideViewModel.getGuideVideos().observe(this, guideVideos -> {
            if (guideVideos != null && guideVideos.size() > 0) {
                showContent(true);
                guideAdapter.setItems(guideVideos);
                guideAdapter.notifyDataSetChanged();
            } else {
                showContent(false);
            }
        });
        refreshLayout.setEnableRefresh(true);
        // Pull-to-refresh calls stopGuide and load-more calls startGuide; neither listener touches
        // the refresh layout itself, which is finished only by the refresh-state observer below.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshlayout -> {
            guideViewModel.stopGuide();
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshlayout -> {
            guideViewModel.startGuide();
        });
        // A true value disables further load-more; true or false, both the refresh and load-more
        // spinners are finished so whichever gesture started ends.
        guideViewModel.getRefreshState().observe(this, success -> {
            if (success) {
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        });
    }

    protected void initView() {
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        contentLayout = (LinearLayout) findViewById(R.id.linear_content);

        guideRecycler = (RecyclerView) findViewById(R.id.recycle_guides);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        backImage = (ImageView) findViewById(R.id.image_back_close);
        titleText = (TextView) findViewById(R.id.tv_centet_title);
        titleText.setText(getString(R.string.string_operate_guide));
        backImage.setOnClickListener(view -> finish());

        // Resets the folder preference's manual-changed flag to false every time this screen
        // builds its views.
        FolderPreferences.getInstance().setManualChanged(false);
        // The listener is static on JZVideoPlayer, so this registration routes every player event
        // to onPlayerEvent of the current instance.
        JZVideoPlayer.setPlayerListener((VideoPlayerListener) this);
        screenSwitchUtils = ScreenSwitchUtils.init();
    }

    @Override
    public void onBackPressed() {
        L.i(TAG, "onBackPressed: " + guideViewModel.isReady());
        // isReady is set false on entering full screen and true on quitting it (either way) in
        // onPlayerEvent. While it is false, back goes to the player instead of closing the screen.
        if (guideViewModel.isReady()) {
            finish();
        } else {
            JZVideoPlayer.backPress();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The span count is updated on the existing layout manager rather than replacing it, and
        // the adapter is redrawn so item widths follow the new column count.
        if (guideRecycler != null) {
            int columnCount = calculateColumnCount(GuideFolderActivity.this, DensityUtils.dpToPx(400.0F), 1);
            GridLayoutManager gridLayoutManager = (GridLayoutManager) guideRecycler.getLayoutManager();
            if (gridLayoutManager != null) {
                gridLayoutManager.setSpanCount(columnCount);
                guideAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (VideoPlayerState.isPlaying()) {
            JZVideoPlayer.releaseAllVideos();
        }
        JZVideoPlayer.releaseAllVideos();
        if (screenSwitchUtils != null) {
            screenSwitchUtils = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A false ready flag means the player was left in full screen, so playback is resumed; in
        // the normal list view nothing restarts.
        if (!guideViewModel.isReady()) {
            JZVideoPlayer.resumePlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused on every stop, including when a share target app comes to the front.
        JZVideoPlayer.pausePlayback();
    }

    @Override
    public void onPlayerEvent(int state, Object listener, int surfaceState, Object... msg) {
        // Playback completion changes the screen-switch flag but leaves the ready flag as it was.
        if (state == JZVideoPlayer.ON_ENTER_FULLSCREEN) {
            L.i(TAG, "enterfullscreen");
            // Clearing ready makes back presses go to JZVideoPlayer.backPress and lets onResume
            // resume playback.
            guideViewModel.setReady(false);
            screenSwitchUtils.setQuteFullScrren(false);
            screenSwitchUtils.openOriention(this);
        } else if (state == JZVideoPlayer.ON_QUIT_FULLSCREEN) {
            L.i(TAG, "quitefullscreen");
            guideViewModel.setReady(true);
            screenSwitchUtils.setQuteFullScrren(true);
        } else if (state == JZVideoPlayer.ON_AUTO_COMPLETE) {
            L.i(TAG, "auto_complete");
            screenSwitchUtils.setQuteFullScrren(true);
        } else if (state == JZVideoPlayer.ON_QUIT_FULLSCREEN_BY_BACK) {
            L.i(TAG, "back-quitefullscreen");
            guideViewModel.setReady(true);
            screenSwitchUtils.setQuteFullScrren(true);
        }
    }

    private void showContent(boolean isShow) {
        if (isShow) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        } else {
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放点击事件
     *
     * @param guideExtension 视频数据
     * @param actionType 播放类型
     */
    @Override
    public void onPlayAction(GuideVideoBean.PageBean.DataBean guideExtension, String actionType) {
        // Stored before the action type is checked, so an unrecognised actionType only updates the
        // selection and shows nothing.
        selectedGuide = guideExtension;
        if ("normal".equals(actionType)) {
            // The sheet and its view are built once on the first "normal" tap; later taps only
            // show it again if it is not already visible.
            if (shareSheetDialog == null) {
                shareSheetDialog = new XYExpandedBottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
                if (shareView == null) {
                    initShareView();
                }
                shareSheetDialog.setContentView(shareView);
                shareSheetDialog.setCancelable(true);
            }
            if (shareSheetDialog != null && !shareSheetDialog.isShowing()) {
                shareSheetDialog.show();
            }
        } else if ("fullScreen".equals(actionType)) {
            showShareDialog(guideExtension);
        }
    }

    private void showShareDialog(final GuideVideoBean.PageBean.DataBean guideExtension) {
        VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
        videoPlayerInfo.copyFromGuideExtention(guideExtension, false);

        // The listener is attached only when the fragment is first created; its share callbacks
        // read the selectedGuide field, not the parameter, so they follow later taps.
        if (shareDialogFragment == null) {
            shareDialogFragment = new ShareDialogFragment();
            shareDialogFragment.setVideoInfo(videoPlayerInfo);
            shareDialogFragment.setOnShareListener(new ShareDialogFragment.OnShareListener() {
                @Override
                public void cancelDialog() {
                    shareDialogFragment.dismissAllowingStateLoss();
                }

                @Override
                public void shareToshareFolder() {
                    shareDialogFragment.dismissAllowingStateLoss();
                }

                @Override
                public void shareWx() {
                    guideViewModel.showGuide(GuideFolderActivity.this,
                            "weixin", selectedGuide);
                    shareDialogFragment.dismissAllowingStateLoss();
                }

                @Override
                public void shareWxCircle() {
                    guideViewModel.showGuide(GuideFolderActivity.this,
                            "weixinCircle", selectedGuide);
                    shareDialogFragment.dismissAllowingStateLoss();
                }
            });
        }
        // The reused fragment receives fresh video info on every call, since the creation branch
        // runs only once.
        shareDialogFragment.setVideoInfo(videoPlayerInfo);
        if (!shareDialogFragment.isVisible()) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            // Any fragment still registered under the same tag is removed before showNow, so
            // showing the reused fragment does not leave a second entry with that tag.
            if (getSupportFragmentManager().findFragmentByTag("guideShareDialog") != null) {
                t.remove(getSupportFragmentManager().findFragmentByTag("guideShareDialog")).commit();
            }
            shareDialogFragment.showNow(getSupportFragmentManager(), "guideShareDialog");
        }

    }

    /**
     * 计算GridLayoutManager所设置列数
     *
     * @param activity 显示GridLayoutManager的Activity
     * @param perSpanWidth 单个列表元素宽度，单位px
     * @param defaultColumnCount 默认的列数
     * @return 计算得到的列数
     */
    private int calculateColumnCount(Activity activity, int perSpanWidth, int defaultColumnCount) {
        int columnCount;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Integer division truncates before the float multiply, so 2400 / 1100 yields 2; a
            // zero perSpanWidth throws ArithmeticException and falls back to the default.
            columnCount = (int) (metrics.widthPixels / perSpanWidth * 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
            columnCount = defaultColumnCount;
        }
        // A screen narrower than one column width divides to 0, which would be an invalid span
        // count, so the default is used instead.
        if (columnCount == 0) {
            columnCount = defaultColumnCount;
        }

        return columnCount;
    }
}
