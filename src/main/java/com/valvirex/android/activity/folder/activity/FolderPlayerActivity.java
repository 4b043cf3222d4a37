/*
 * Plays one folder video, described by a VideoPlayerInfo parcelable passed in the launching
 * intent, and lets the user rename, delete or share it. onCreate picks the layout for the current
 * orientation and gets the view model, then initView stores the intent's info in the view model
 * and initData starts playback and subscribes to the view model's LiveData. Player data arriving
 * through getShareFolderPlayerLiveData goes to setVideoPlayer, which builds an ordered map from
 * resolution labels to URLs for the player view. User choices from bottom sheets, dialog fragments
 * and player callbacks go to view model setters, and separate observers report the rename, delete
 * and share outcomes with toasts. Orientation changes re-apply constraints cloned from the
 * matching layout and recolor the status bar and toolbar.
 */
package com.valvirex.android.activity.folder.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.folder.viewmodel.VideoPlayerViewModel;
import com.valvirex.android.bean.ShareFolderPlayer;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.utils.ScreenSwitchUtils;
import com.valvirex.android.view.dialog.OperateDialogFragment;
import com.valvirex.android.view.dialog.ShareDialogFragment;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.InputDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.view.StatusBarHelper;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.player.JZVideoPlayer;
import com.jalrovik.base.xyapp.player.JZVideoPlayerStandard;
import com.jalrovik.base.xyapp.player.PlayerUtils;
import com.jalrovik.base.xyapp.player.VideoPlayerState;
import com.jalrovik.base.xyapp.player.VideoPlayerListener;
import api.IServiceAidl;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves as the global player listener, registered through JZVideoPlayer.setPlayerListener in
 * initData and cleared in onDestroy, and as the full-screen listener of its own player view.
 */
public class FolderPlayerActivity extends BaseMobileActivity implements VideoPlayerListener, JZVideoPlayerStandard.OnUserFullScreenListener {
    /**
     * initView reads the parcelable through getIntent().getExtras() with no null check, so the
     * launching intent must carry extras that include this key.
     */
    public static final String VIDEO_PLAYER_INFO_KEY = "videoPlayerInfo";
    private static final String TAG = "FolderVideoPlayerActivity";
    /**
     * Assigned in onCreate before initView and initData run, and both of them use it immediately.
     */
    VideoPlayerViewModel viewModel;

    /**
     * Rebuilt on every options-button click by showOptionsDialog; dissBottomDialog(false) is the
     * only place that dismisses it.
     */
    private com.google.android.material.bottomsheet.BottomSheetDialog optionsBottomSheet;
    private InputDialogFragment renameDialog;

    private com.google.android.material.bottomsheet.BottomSheetDialog shareBottomSheet;
    /**
     * Created lazily once and reused, so its listener is attached only on first creation; only the
     * video info is refreshed on later calls.
     */
    private ShareDialogFragment shareDialogFragment;
    private JZVideoPlayerStandard playerView;
    private ImageButton optionsButton;
    private ImageButton shareButton;
    private TextView titleView;
    private TextView timeView;
    private ConstraintLayout rootLayout;
    private ConstraintLayout playerLayout;
    private ConstraintLayout toolBarLayout;
    private OperateDialogFragment operateDialogFragment;
    /**
     * 用来避免首次playing时重复处理
     */
    private boolean shouldCheckShareCenter = true;

    /**
     * Created in initData and set to null in onDestroy; onPlayerEvent updates its full-screen flag
     * on each full-screen or completion event.
     */
    private ScreenSwitchUtils screenSwitchUtils;
    /**
     * Applied to both the toolbar and the status bar, in onCreate and again in
     * onConfigurationChanged, whenever the orientation is landscape.
     */
    private int landscapeStatusColor = Color.rgb(56, 56, 64);
    private int portraitStatusColor = Color.rgb(34, 34, 43);

    /**
     * Maps Pair(name, label) to a play URL in insertion order, and that order is what the player
     * receives. It is never cleared, so each call to setVideoPlayer adds to it; reinserting an
     * existing key replaces the URL but keeps the entry's original position. Its size is passed to
     * the player on every orientation change.
     */
    LinkedHashMap resolutionUrls = new LinkedHashMap();
    public static final String OPERATE_TYPE_KEY = "operateType";

    /**
     * Dismisses only the requested sheet (share when isShare is true, options otherwise), and only
     * if it was built and is showing, so it can be called whether or not that sheet ever existed.
     */
    private void dissBottomDialog(boolean isShare) {
        if (isShare) {
            if (this.shareBottomSheet != null && this.shareBottomSheet.isShowing()) {
                this.shareBottomSheet.dismiss();
            }
        } else if (this.optionsBottomSheet != null && this.optionsBottomSheet.isShowing()) {
            this.optionsBottomSheet.dismiss();
        }
    }


    /**
     * Opened by the player's "more" event. The video info is set again on every call so the
     * fragment sees current data. Before showing, any fragment still registered under the tag is
     * removed, so showNow does not add a second copy. showNow commits synchronously, so isVisible
     * reflects the new state on the next call.
     */
    private void showOperateDialog() {
        if (this.operateDialogFragment == null) {
            this.operateDialogFragment = new OperateDialogFragment();
            this.operateDialogFragment.setVideoInfo(this.viewModel.getPlayerInfo());
            this.operateDialogFragment.setOnOperateListener(new OperateDialogFragment.OnOperateListener() {

                @Override
                public void rename() {
                    // setVisible(true) marks that the rename started from this dialog; the rename
                    // confirm handler checks this flag to restore the screen and then clears it.
                    showRenameDialog();
                    operateDialogFragment.dismissAllowingStateLoss();
                    viewModel.setVisible(true);
                }

                @Override
                public void deleteVideo() {
                    operateDialogFragment.dismissAllowingStateLoss();
                    // The message embeds the title currently shown, trimmed, so after a successful
                    // rename the new name appears.
                    String format = getString(R.string.str_delete_folder_video,
                            titleView.getText().toString().trim());
                    DoubleButtonDialog2 doubleButtonDialog2 = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                            .setTitle(getString(R.string.vod_list_action_delete))
                            .setContent((CharSequence) format)
                            .setPrimaryButton(getString(R.string.vod_list_action_delete))
                            .setForbidScreenshot(forbidScreenShot())
                            .build();
                    // With cancelling disabled, only its two buttons can close it.
                    doubleButtonDialog2.setCancelable(false);
                    doubleButtonDialog2.show(FolderPlayerActivity.this);
                    doubleButtonDialog2.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
                        @Override
                        public void onSecondButtonClicked(Button button) {
                        }

                        @Override
                        public void onPrimaryButtonClicked(Button button) {
                            // Deletes by the current play URL. The outcome arrives through the
                            // getMoreState (delete result) observer, which closes the activity on
                            // success.
                            viewModel.setSourceUrl(viewModel.getPlayUrl());
                        }
                    });
                    // Runs right after the confirmation appears, without waiting for the user's
                    // choice.
                    PlayerUtils.restoreScreen(FolderPlayerActivity.this);
                }

                @Override
                public void cancelDialog() {
                    operateDialogFragment.dismissAllowingStateLoss();
                    // Cancel both resumes the paused playback and restores the screen, unlike the
                    // rename and delete paths.
                    playerView.resumeAfterDialog();
                    PlayerUtils.restoreScreen(FolderPlayerActivity.this);
                }
            });
        }
        this.operateDialogFragment.setVideoInfo(this.viewModel.getPlayerInfo());
        if (!this.operateDialogFragment.isVisible()) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            if (getSupportFragmentManager().findFragmentByTag("mOperateDialogFragment") != null) {
                beginTransaction.remove(getSupportFragmentManager().findFragmentByTag("mOperateDialogFragment")).commit();
            }
            this.operateDialogFragment.showNow(getSupportFragmentManager(), "mOperateDialogFragment");
        }
    }

    /**
     * Mirrors showOperateDialog with its own tag, and is triggered by onUserFullScreen. Each share
     * choice sends a channel key through setErrorMessage ("weixin", "shareToShareCenter" or
     * "weixinCircle"), and the outcome comes back through the getSelectState observer.
     */
    private void showShareDialog() {
        if (this.shareDialogFragment == null) {
            this.shareDialogFragment = new ShareDialogFragment();
            this.shareDialogFragment.setVideoInfo(this.viewModel.getPlayerInfo());
            this.shareDialogFragment.setOnShareListener(new ShareDialogFragment.OnShareListener() {

                @Override
                public void shareWx() {
                    FolderPlayerActivity.this.viewModel.setErrorMessage("weixin");
                    FolderPlayerActivity.this.shareDialogFragment.dismissAllowingStateLoss();
                    PlayerUtils.restoreScreen(FolderPlayerActivity.this);
                }

                @Override
                public void shareToshareFolder() {
                    FolderPlayerActivity.this.viewModel.setErrorMessage("shareToShareCenter");
                    FolderPlayerActivity.this.shareDialogFragment.dismissAllowingStateLoss();
                    PlayerUtils.restoreScreen(FolderPlayerActivity.this);
                }

                @Override
                public void shareWxCircle() {
                    FolderPlayerActivity.this.viewModel.setErrorMessage("weixinCircle");
                    FolderPlayerActivity.this.shareDialogFragment.dismissAllowingStateLoss();
                    PlayerUtils.restoreScreen(FolderPlayerActivity.this);
                }

                @Override
                public void cancelDialog() {
                    FolderPlayerActivity.this.shareDialogFragment.dismissAllowingStateLoss();
                    FolderPlayerActivity.this.playerView.resumeAfterDialog();
                    PlayerUtils.restoreScreen(FolderPlayerActivity.this);
                }
            });
        }
        this.shareDialogFragment.setVideoInfo(this.viewModel.getPlayerInfo());
        if (!this.shareDialogFragment.isVisible()) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            if (getSupportFragmentManager().findFragmentByTag("shareDialog") != null) {
                beginTransaction.remove(getSupportFragmentManager().findFragmentByTag("shareDialog")).commit();
            }
            this.shareDialogFragment.showNow(getSupportFragmentManager(), "shareDialog");
        }
    }


    /**
     * Builds a new sheet on each call, and the caller must show it. Its delete entry confirms with
     * a PlayerDeleteListener given this activity, unlike the operate dialog, which uses an inline
     * listener.
     */
    private void showOptionsDialog() {
        this.optionsBottomSheet = new XYExpandedBottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
        this.optionsBottomSheet.setCanceledOnTouchOutside(true);
        View view = View.inflate(this, R.layout.dialog_delete_item, null);
        this.optionsBottomSheet.setContentView(view);
        view.findViewById(R.id.tv_rename).setOnClickListener((View.OnClickListener) view1 -> {
            // setVisible is not set on this path, so the rename confirm handler skips its
            // restoreScreen branch.
            showRenameDialog();
            dissBottomDialog(false);
        });
        view.findViewById(R.id.tv_delete).setOnClickListener((View.OnClickListener) view1 -> {
            dissBottomDialog(false);
            String format = getString(R.string.str_delete_folder_video,
                    titleView.getText().toString().trim());
            DoubleButtonDialog2 doubleButtonDialog2 = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                    .setTitle(getString(R.string.vod_list_action_delete))
                    .setContent((CharSequence) format)
                    .setPrimaryButton(getString(R.string.vod_list_action_delete))
                    .setForbidScreenshot(forbidScreenShot())
                    .build();
            doubleButtonDialog2.setCancelable(false);
            doubleButtonDialog2.show(this);
            doubleButtonDialog2.setButtonListener(new PlayerDeleteListener(this));
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener((View.OnClickListener) view1 -> dissBottomDialog(false));
    }


    /**
     * Prefills the input with getPlayerInfo().getDisplayName(). A new fragment is built each time
     * and added under the tag "renamevodfile"; commitAllowingStateLoss lets it be added even after
     * the activity state was saved.
     */
    private void showRenameDialog() {
        this.renameDialog = new InputDialogFragment.InputDialogBuilder().setTitle(getString(R.string.vod_list_action_rename))
                .setInputText(this.viewModel.getPlayerInfo().getDisplayName()).setInputType(InputType.TYPE_CLASS_TEXT)
                .setForbidScreenShot(forbidScreenShot()).build();
        this.renameDialog.setCancelable(false);
        this.renameDialog.setListener(new InputDialogFragment.EmptyInputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button negButton, String newFileName) {
                // The limit is inclusive: a 30-character name is accepted, while a 31-character
                // one shows the toast and returns with nothing sent. An empty name passes this
                // check.
                if (newFileName.length() > 30) {
                    ToastHelper.showToast(FolderPlayerActivity.this, R.string.limit_file_name_tip, 0);
                    return;
                }
                // The new name goes to both setTitle and setSource. The result arrives through the
                // getErrorState observer, which then shows getTitle() in titleView.
                FolderPlayerActivity.this.viewModel.setTitle(newFileName);
                FolderPlayerActivity.this.viewModel.setSource(newFileName);
                if (FolderPlayerActivity.this.viewModel.isVisible()) {
                    PlayerUtils.restoreScreen(FolderPlayerActivity.this);
                    FolderPlayerActivity.this.viewModel.setVisible(false);
                }
            }

            @Override
            public void onSecondButtonClicked(Button positiveButton) {
                PlayerUtils.restoreScreen(FolderPlayerActivity.this);
            }
        });
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(this.renameDialog, "renamevodfile");
        beginTransaction.commitAllowingStateLoss();
    }


    /**
     * Builds a fresh sheet on each call. The company entry is hidden, so its listener cannot be
     * reached while the view stays GONE. Only cancel resumes playback; the share entries only send
     * their channel key and dismiss the sheet.
     */
    private void showShareOptionsDialog() {
        this.shareBottomSheet = new XYExpandedBottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
        this.shareBottomSheet.setCanceledOnTouchOutside(true);
        View view = View.inflate(this, R.layout.pop_video_share, null);
        view.findViewById(R.id.ll_share_company).setVisibility(View.GONE);
        this.shareBottomSheet.setContentView(view);
        view.findViewById(R.id.ll_share_wechat).setOnClickListener((View.OnClickListener) view1 -> {
            viewModel.setErrorMessage("weixin");
            dissBottomDialog(true);
        });
        view.findViewById(R.id.ll_share_wechat_circle).setOnClickListener((View.OnClickListener) view1 -> {
            viewModel.setErrorMessage("weixinCircle");
            dissBottomDialog(true);
        });
        view.findViewById(R.id.ll_share_company).setOnClickListener((View.OnClickListener) view1 -> {
            viewModel.setErrorMessage("shareToShareCenter");
            dissBottomDialog(true);
        });
        view.findViewById(R.id.btn_share_cancel).setOnClickListener((View.OnClickListener) view1 -> {
            dissBottomDialog(true);
            playerView.resumeAfterDialog();
        });
    }

    /**
     * Must run after setContentView and after viewModel is assigned, because it looks up views and
     * stores the intent's player info in the view model.
     */
    protected void initView() {
        this.rootLayout = findViewById(R.id.csl_root);
        this.playerLayout = findViewById(R.id.csl_player);
        this.toolBarLayout = findViewById(R.id.csl_tool_bar);

        ImageButton backButton = findViewById(R.id.iv_back);
        this.playerView = findViewById(R.id.vp_video);

        this.titleView = findViewById(R.id.tv_video_title);
        this.timeView = findViewById(R.id.tv_video_time);
        this.shareButton = findViewById(R.id.iv_video_share);
        this.optionsButton = findViewById(R.id.iv_video_options);

        this.viewModel.setPlayerInfo((VideoPlayerInfo) getIntent().getExtras().getParcelable(VIDEO_PLAYER_INFO_KEY));

        this.titleView.setText(this.viewModel.getPlayerInfo().getDisplayName());
        this.timeView.setText(this.viewModel.getPlayerInfo().getVideoTime());
        // The player's built-in title is hidden because titleView already shows the name.
        this.playerView.titleTextView.setVisibility(View.GONE);
        backButton.setOnClickListener((view)-> {
            // Calls the superclass back handling directly.
            super.onBackPressed();
        });
    }

    /**
     * releasePlayer runs before startPlayback so that playback begins from a released state. The
     * observers are attached after playback starts, and the button click handlers are attached
     * last.
     */
    protected void initData() {
        JZVideoPlayer.setPlayerListener(this);
        this.playerView.setOnUserFullScreenListener(this);
        this.playerView.setOnFullScreenClickListener(() -> {
            StatusBarHelper.setFullScreen(FolderPlayerActivity.this);
            StatusBarHelper.setDarkStatusIcons(getWindow().getDecorView());
        });

        this.screenSwitchUtils = ScreenSwitchUtils.init();
        this.viewModel.releasePlayer();
        this.viewModel.startPlayback();


        // The share button is shown only while the playing LiveData is true, and the options
        // button only while the loading LiveData is true.
        this.viewModel.getPlayingLiveData().observe(this, (visible) -> {
            this.shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        });

        this.viewModel.getLoadingLiveData().observe(this, (visible) -> {
            this.optionsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        });

        // Each emission calls setVideoPlayer again, which adds to resolutionUrls and calls setUp
        // on the player once more.
        this.viewModel.getShareFolderPlayerLiveData().observe(this, (player) -> {
            setVideoPlayer(player);
        });

        ImageLoader.getInstance().load(this.viewModel.getPlayerInfo().getThumbnail(), this.playerView.thumbImageView);
        // This observer carries the rename outcome: true shows the view model's title together
        // with a success toast, and false only shows a failure toast.
        this.viewModel.getErrorState().observe(this, (changeSucceeded) -> {
            if (changeSucceeded) {
                this.titleView.setText(this.viewModel.getTitle());
                ToastHelper.showShortToast(FolderPlayerActivity.this, R.string.string_rename_success);
            } else {
                ToastHelper.showShortToast(FolderPlayerActivity.this, R.string.string_rename_fail);

            }
        });

        // This observer carries the delete outcome. finish() is called before the toast, and the
        // activity context is still usable because finish does not destroy the activity
        // immediately.
        this.viewModel.getMoreState().observe(this, (deleteSucceeded) -> {
            if (deleteSucceeded) {
                finish();
                ToastHelper.showShortToast(FolderPlayerActivity.this, R.string.string_delete_success);
            } else {
                ToastHelper.showShortToast(FolderPlayerActivity.this, R.string.string_delete_fail);
            }
        });

        // This observer carries the share outcome sent by the share dialog and sheet choices.
        this.viewModel.getSelectState().observe(this, (shareSucceeded) -> {
            if (shareSucceeded) {
                ToastHelper.showShortToast(FolderPlayerActivity.this, R.string.errcode_success);
            } else {
                ToastHelper.showShortToast(FolderPlayerActivity.this, R.string.share_failure);
            }
        });
        // A new sheet is built and then shown; the null check guards the show call.
        this.shareButton.setOnClickListener((view)-> {
            showShareOptionsDialog();
            if (this.shareBottomSheet != null) {
                this.shareBottomSheet.show();
            }
        });

        this.optionsButton.setOnClickListener((view) -> {
            showOptionsDialog();
            if (this.optionsBottomSheet != null) {
                this.optionsBottomSheet.show();
            }
        });
    }

    /**
     * Inflates the layout for the new orientation only to copy its constraints: the root
     * constraints go to rootLayout and the csl_player constraints go to playerLayout. The existing
     * views therefore stay in place with their state. Any exception is printed and swallowed.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            androidx.constraintlayout.widget.ConstraintSet constraintSet1 = new androidx.constraintlayout.widget.ConstraintSet();
            androidx.constraintlayout.widget.ConstraintSet constraintSet2 = new androidx.constraintlayout.widget.ConstraintSet();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_record_player_land, null);
                constraintSet1.clone((ConstraintLayout) view);
                constraintSet2.clone((ConstraintLayout) view.findViewById(R.id.csl_player));
                this.toolBarLayout.setBackgroundColor(this.landscapeStatusColor);
                Window window = getWindow();
                if (window != null) {
                    window.setStatusBarColor(this.landscapeStatusColor);
                }
                // true tells the player it is now landscape, and resolutionUrls.size() gives it
                // the number of quality entries.
                this.playerView.onOrientationChanged(true, resolutionUrls.size());
            } else {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_record_player, null);
                constraintSet1.clone((ConstraintLayout) view);
                constraintSet2.clone((ConstraintLayout) view.findViewById(R.id.csl_player));
                this.toolBarLayout.setBackgroundColor(this.portraitStatusColor);
                Window window = getWindow();
                if (window != null) {
                    window.setStatusBarColor(this.portraitStatusColor);
                }
                this.playerView.onOrientationChanged(false, resolutionUrls.size());

            }
            constraintSet1.applyTo(this.rootLayout);
            constraintSet2.applyTo(this.playerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and higher, the status bar color is chosen by the current orientation; below that,
     * the translucent-status flag is cleared and the window draws the system bar background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    window.setStatusBarColor(this.landscapeStatusColor);
                } else {
                    window.setStatusBarColor(this.portraitStatusColor);
                }
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } else {
            return;
        }
        // The layout must be set before initView, because initView looks up views by id.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_record_player_land);
        } else {
            setContentView(R.layout.activity_record_player);
        }
        // ViewModelProvider returns the same instance when the activity is recreated, but init and
        // bindActivity still run on every onCreate.
        this.viewModel = new ViewModelProvider(this).get(VideoPlayerViewModel.class);
        this.viewModel.init();
        this.viewModel.bindActivity(this);
        initView();
        initData();
    }

    /**
     * Clears the global player listener registered in initData so that it no longer points at this
     * destroyed activity, then releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.clearPlayerListener();
        if (this.screenSwitchUtils != null) {
            this.screenSwitchUtils = null;
        }

        if (VideoPlayerState.hasActivePlayer()) {
            JZVideoPlayer.releaseAllVideos();
        }
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all videos whenever the activity leaves the foreground, so playback does not
        // continue in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the screen mode each time the activity returns to the foreground.
        PlayerUtils.restoreScreen(this);

    }

    /**
     * When the service connects and returns a cloud meeting room, that room's id is passed to
     * setPlayUrl. A RemoteException is printed and ignored.
     */
    @Override
    protected void onServiceConnected(IServiceAidl mService) {
        super.onServiceConnected(mService);
        try {
            CloudMeetingRoom cloudMeetingRoom = getAIDLService().getCmr();
            if (cloudMeetingRoom != null) {
                this.viewModel.setPlayUrl(cloudMeetingRoom.getId());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The player view's user full-screen callback opens the share dialog fragment.
     */
    @Override
    public void onUserFullScreen() {
        showShareDialog();
    }

    /**
     * The main play URL is added first, under its own resolution pair, or under Pair("", url) when
     * the resolution is null. The sorted resolutions list follows, and ResolutionsInfo's ordering
     * decides their sequence. Example: the main entry is "720P" with URL u in a non-Chinese
     * locale, giving the key ("720P","720P") mapped to u. If the list also holds a 720P entry, its
     * outerUrl replaces u but the entry stays first in the map.
     */
    private void setVideoPlayer(ShareFolderPlayer mShareFolderPlayer) {
        String str = TAG;

        List resolutions = mShareFolderPlayer.getData().resolutions;

        String videoPlayUrl = mShareFolderPlayer.getData().playUrl;
        L.i(str, "setVideoPlayer videoPlayUrl: " + videoPlayUrl);
        if (mShareFolderPlayer.getData().getResolution() != null) {
            this.resolutionUrls.put(new Pair(getResolutionName(mShareFolderPlayer.getData().getResolution()), getResolutionLabel(mShareFolderPlayer.getData().getResolution())), videoPlayUrl);
        } else {
            this.resolutionUrls.put(new Pair("", videoPlayUrl), videoPlayUrl);
        }

        // An empty list adds nothing beyond the main entry.
        if (CollectionUtils.isNotEmpty(resolutions)) {
            // The sort reorders the list returned by getData() itself.
            Collections.sort(resolutions);
            Iterator it = resolutions.iterator();
            while (it.hasNext()) {
                ShareFolderPlayer.DataBean.ResolutionsInfo resolutionInfo = (ShareFolderPlayer.DataBean.ResolutionsInfo) it.next();

                this.resolutionUrls.put(new Pair(getResolutionName(resolutionInfo.resolution), getResolutionLabel(resolutionInfo.resolution)), resolutionInfo.outerUrl);
            }
        }
        // The map is wrapped in an Object[] and passed with the duration, the view model's loading
        // and playing flags and the display name.
        this.playerView.setUp(new Object[]{this.resolutionUrls}, this.viewModel.getPlayerInfo().getDurtion(), 0, 0, this.viewModel.isLoading(), this.viewModel.isPlaying(), this.viewModel.getPlayerInfo().getDisplayName());
    }

    /**
     * Matching is exact and case-sensitive: "1080P" gives level 0 and the full HD name, while
     * "720p" or "240P" gives -1 and keeps the fluent name set at the start. A null resolution
     * would throw NullPointerException at the switch; setVideoPlayer checks only the main
     * resolution for null before calling.
     */
    private String getResolutionName(String resolution) {
        String resolutionName = getString(R.string.resolutions_fluent);
        int level;
        switch (resolution) {
            case "360P":
                level = 3;
                break;
            case "480P":
                level = 2;
                break;
            case "720P":
                level = 1;
                break;
            case "1080P":
                level = 0;
                break;
            default:
                level = -1;
                break;
        }
        if (level != 0) {
            if (level == 1) {
                resolutionName = getString(R.string.resolutions_hd);
            } else if (level == 2) {
                resolutionName = getString(R.string.resolutions_sd);
            } else if (level == 3) {
                resolutionName = getString(R.string.resolutions_fluent);
            }
        } else {
            resolutionName = getString(R.string.resolutions_full_hd);
        }
        // Only Chinese locales show the localized quality name instead of the raw resolution
        if ("zh".equalsIgnoreCase(this.getResources().getConfiguration().locale.getLanguage())) {
            return resolutionName;
        }
        return resolution;
    }

    @Override
    public void onPlayerEvent(int what, Object url, int screenState, Object... extra) {
        // The "more" button opens the operate dialog. Quitting full screen (either way) and
        // playback completion set screenSwitchUtils' full-screen flag, and entering full screen
        // clears it and calls openOriention.
        if (what == JZVideoPlayer.ON_CLICK_MORE) {
            showOperateDialog();
        } else if (what == JZVideoPlayer.ON_START_PLAYING || what == JZVideoPlayer.ON_CLICK_START_ICON) {
            // Runs at most once per activity instance. The flag is cleared after the first stop,
            // so later start events on a share-center video leave playback alone.
            if (this.viewModel.getPlayerInfo().isShareCenter() && this.shouldCheckShareCenter) {
                this.viewModel.stopPlayback();
                this.shouldCheckShareCenter = false;
            }
        } else if (what == JZVideoPlayer.ON_QUIT_FULLSCREEN) {
            this.screenSwitchUtils.setQuteFullScrren(true);
        } else if (what == JZVideoPlayer.ON_AUTO_COMPLETE) {
            this.screenSwitchUtils.setQuteFullScrren(true);
        } else if (what == JZVideoPlayer.ON_QUIT_FULLSCREEN_BY_BACK) {
            this.screenSwitchUtils.setQuteFullScrren(true);
        } else if (what == JZVideoPlayer.ON_ENTER_FULLSCREEN) {
            this.screenSwitchUtils.setQuteFullScrren(false);
            this.screenSwitchUtils.openOriention(this);
        }
    }

    /**
     * In a Chinese locale, "720P" becomes the HD name followed by "（720P）" in full-width
     * parentheses. In other locales the raw "720P" is returned, so both parts of the pair are the
     * same.
     */
    private String getResolutionLabel(String resolution) {
        return "zh".equalsIgnoreCase(this.getResources().getConfiguration().locale.getLanguage())
                ? getResolutionName(resolution) + "（" + resolution + "）" : resolution;
    }
}
