/*
 * Plays one cloud resource, taken from the activity-scoped view model, in an IjkVideoView. A
 * recorded video gets a seek bar and title bars; a live or monitor stream gets only an exit
 * control. onCreateView picks the mode from the resource's link, then runs the loading,
 * default-state, controller, video-listener and button-listener setup in order; the controller
 * step tears down any earlier playback and starts the new path. Full-screen state lives in
 * isFullscreen, which the screen button, the orientation listener (enabled only while system
 * auto-rotate is on) and the controller's configuration callback all write, and initBarView
 * redraws the bars from it and showType. A bottom sheet offers rename and delete, each sent
 * through the view model with its observed result shown as a toast. onPause stops playback and
 * turns off the orientation listener, and onResume re-reads the auto-rotate setting.
 */
package com.valvirex.android.cloud.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.log.L;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.viewmodel.ResourceDetailViewModel;
import com.valvirex.android.rotation.AutoRotateLiveData;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ijkplayer.player.control.PlayerController;
import com.ijkplayer.player.control.PlayerHelper;
import com.ijkplayer.player.control.PlayerSettings;
import com.ijkplayer.widget.media.IjkVideoView;
import com.jalrovik.base.uikit.dialog.ForbidScreenshotBottomSheetDialog;
import com.jalrovik.base.uikit.dialog.InputDialogFragment;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.extension.ApiStatus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CloudPlayerNewFragment extends Fragment {

    private static final String TAG = "CloudPlayerNewFragment";
    private static final int TYPE_VIDEO = 1;
    /**
     * Besides naming the live mode, this value is the threshold in onCreateView: a non-rtsp link
     * whose activity link type is 2 or less is shown as live.
     */
    private static final int TYPE_LIVE = 2;
    private ImageButton backBtn, mVideoOptions;
    private TextView mVideoTitle, mVideoTime, mMonitorTitle;
    private ConstraintLayout optionLayout;
    private BottomSheetDialog operateBottomSheetDialog;
    private LinearLayout exitLayout;
    private String mVideoPath;
    private Activity mActivity;

    private ResourceDetailViewModel viewModel;
    private int showType = TYPE_VIDEO; // 设备状态 1：录像，2：视频监控

    private View view;
    private PlayerController mPlayerController;

    private IjkVideoView videoView;
    private RelativeLayout rlVideoViewLayout;
    private SeekBar seekbar;
    private LinearLayout appVideoReplay, llBottom;
    private ImageView appVideoReplayIcon, playIcon, imageLoading,imgChangeScreen;
    private TextView tvCurrentTime, tvTotalTime;
    private RelativeLayout topBarLayout;
    private RotateAnimation loadAnimation;
    private NoticeDialog errorDialog;
    private InputDialogFragment reNameDialog;

    private CreateResourceBean resourceBean;

    /**
     * Shared full-screen flag, written by setFullScreenState and the controller's configuration
     * listener and read by initBarView and the orientation listener to decide which bars to show
     * and whether to toggle.
     */
    private boolean isFullscreen = false;

    private AutoRotateLiveData rotateLockLiveData;

    /**
     * Last read value of the system auto-rotate setting: 1 enables the orientation listener, 0
     * disables it. If the setting cannot be read, the previous value is kept.
     */
    int screenOrientationStatus = 0;
    private AlbumOrientationEventListener mAlbumOrientationEventListener; //重力感应器，调整全屏状态
    /**
     * Last acted-on snapped angle, one of 0, 90, 180 or 270. It starts at 0, so an upright first
     * reading changes nothing.
     */
    private int agree = 0;
    /**
     * Time in milliseconds of the last sampled reading. Readings that arrive within 800 ms of it
     * are dropped.
     */
    private long tagTime = 0;
    private int mOrientation = -1;
    /**
     * Master switch for the orientation listener: while false, every reading is ignored.
     */
    private boolean isSupportWeightFullScreen = true;

    /**
     * Set in onCreate from getContext and used for settings, player helpers and the rotation
     * setting lookup.
     */
    protected Context mContext;

    /**
     * 获取手机方向
     */
    private class AlbumOrientationEventListener extends OrientationEventListener {

        public AlbumOrientationEventListener(Context context) {
            super(context);
        }

        /**
         * rate is the sensor delay handed to the sensor manager; onCreate passes
         * SENSOR_DELAY_NORMAL.
         */
        public AlbumOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        /**
         * Turns raw device angles into full-screen switches, acting only on changes between
         * portrait and landscape quarter turns.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return; //手机平放时，检测不到有效的角度
            }
            //可以根据不同角度检测处理，这里只检测四个角度的改变
            orientation = (orientation + 45) / 90 * 90;
            // The rounding above uses integer division to reach the nearest quarter turn: 44
            // becomes 89/90*90 = 0, 46 becomes 91/90*90 = 90, and 316 becomes 361/90*90 = 360. The
            // modulo folds 360 back to 0, so only 0, 90, 180 and 270 remain.
            orientation = orientation % 360;

            long currentTime = System.currentTimeMillis();

            // tagTime is updated before the equality check, so at most one reading per 800 ms is
            // acted on, whether or not the angle changed.
            if (isSupportWeightFullScreen && (currentTime - tagTime) > 800) {
                tagTime = currentTime;
                if (orientation == agree) {
                    return;
                }
                agree = orientation;
                // 90 and 270 are both landscape, and 0 and 180 both portrait. The isFullscreen
                // checks keep a reading that matches the current state from calling
                // setFullScreenState, and with it toggleFullScreen, again.
                if (agree == 270 || agree == 90) {
                    //横屏
                    if (!isFullscreen) {
                        setFullScreenState(true);
                    }
                } else if (agree == 180 || agree == 0) {
                    //竖屏
                    if (isFullscreen) {
                        setFullScreenState(false);
                    }
                }
            }
        }
    }

    /**
     * Casts the host context to Activity, which throws ClassCastException for any other context.
     * mActivity is later handed to PlayerController and PlayerHelper.resetScreen.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = (Activity) activity;
    }

    /**
     * Clears the listener reference, which only onCreate recreates. getRotationStatus and onPause
     * dereference it, so they rely on running between onCreate and this callback.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mAlbumOrientationEventListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Scoped to the activity, so this fragment shares the view model and its play, delete and
        // rename data with the host activity.
        viewModel = new ViewModelProvider(getActivity()).get(ResourceDetailViewModel.class);
        // A single read of the current play value. It may be null, and onCreateView turns that
        // into the play-error dialog. Later changes to playLiveData are not picked up.
        resourceBean = viewModel.playLiveData.getValue();

        rotateLockLiveData = new AutoRotateLiveData(mContext);
        // Observed with the fragment as owner. Each change of the system auto-rotate setting
        // re-applies it to the orientation listener.
        rotateLockLiveData.observe(this, value -> getRotationStatus(mContext));
        // Must exist before getRotationStatus runs, because that method dereferences it. The
        // observer above only receives values once the fragment is started, so it runs after this
        // line.
        mAlbumOrientationEventListener = new AlbumOrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL);
        // With no orientation sensor this first check is skipped, but onResume and the auto-rotate
        // observer still call getRotationStatus without checking.
        if (mAlbumOrientationEventListener.canDetectOrientation()) {
            getRotationStatus(mContext);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null resource or an empty link, mVideoPath stays null, the error dialog is shown,
        // and initController starts no playback.
        view = inflater.inflate(R.layout.fragment_cloud_resource_new_player, container, false);

        topBarLayout = view.findViewById(R.id.layout_full_top);
        mVideoTitle = view.findViewById(R.id.tv_video_title);
        mVideoTime = view.findViewById(R.id.tv_video_time);

        optionLayout = view.findViewById(R.id.csl_player_option);
        backBtn = view.findViewById(R.id.iv_back);
        backBtn.setOnClickListener(view -> getActivity().onBackPressed());
        view.findViewById(R.id.back).setOnClickListener(view -> getActivity().onBackPressed());
        view.findViewById(R.id.share).setOnClickListener(view -> getActivity().onBackPressed());
        // showOperateBottomDialog builds a new sheet on each tap without showing it, so the sheet
        // is shown here.
        view.findViewById(R.id.options).setOnClickListener(view -> {
            showOperateBottomDialog();
            if (operateBottomSheetDialog != null) {
                operateBottomSheetDialog.show();
            }
        });

        mMonitorTitle = view.findViewById(R.id.tv_monitor_title);
        mVideoOptions = view.findViewById(R.id.iv_video_options);
        mVideoOptions.setOnClickListener(view -> {
            showOperateBottomDialog();
            if (operateBottomSheetDialog != null) {
                operateBottomSheetDialog.show();
            }
        });
        // Any positive report status makes this button invisible while keeping its space in the
        // layout.
        if (resourceBean != null && resourceBean.getReportStatus() > 0) {
            mVideoOptions.setVisibility(View.INVISIBLE);
        }
        exitLayout = view.findViewById(R.id.ll_monitor_exit);
        exitLayout.setOnClickListener(view -> getActivity().onBackPressed());

        videoView = view.findViewById(R.id.ijk_video_view);
        seekbar = view.findViewById(R.id.seekbar);
        appVideoReplay = view.findViewById(R.id.app_video_replay);
        appVideoReplayIcon = view.findViewById(R.id.app_video_replay_icon);
        playIcon = view.findViewById(R.id.play_icon);
        llBottom = view.findViewById(R.id.ll_bottom);
        tvCurrentTime = view.findViewById(R.id.tv_current_time);
        tvTotalTime = view.findViewById(R.id.tv_total_time);
        imgChangeScreen = view.findViewById(R.id.img_change_screen);

        if(resourceBean != null){
            if(!TextUtils.isEmpty(resourceBean.getLinkUrl())){
                mVideoPath = resourceBean.getLinkUrl();
                // Only a lowercase "rtsp" prefix counts, because startsWith is case-sensitive; any
                // other prefix falls through to the activity's link type.
                if (mVideoPath.startsWith("rtsp")) {
                    showType = TYPE_LIVE;
                    mMonitorTitle.setText(resourceBean.getResourceName());
                }
                else{
                    // Casting assumes the host is CloudResourceContentActivity. A link type of 1
                    // or 2 is shown as live with the monitor title, and 3 or more as a recorded
                    // video with title and creation time.
                    if(((CloudResourceContentActivity)getActivity()).getLinkType() <= TYPE_LIVE){
                        showType = TYPE_LIVE;
                        mMonitorTitle.setText(resourceBean.getResourceName());
                    }
                    else{
                        showType = TYPE_VIDEO;
                        mVideoTitle.setText(resourceBean.getResourceName());
                        mVideoTime.setText(resourceBean.getCreateTime());
                    }
                }
                // Bars are set up only when a link exists; otherwise they keep the layout's
                // defaults behind the error dialog.
                initBarView();
            }
            else{
                showDeleteDialog();
            }
        }
        else{
            showDeleteDialog();
        }


        // initLoadingView must come before initController, whose showVideoLoading needs the
        // spinner and its animation. initVideoListener's onPrepared dereferences
        // mPlayerController, which initController creates.
        initLoadingView(view);
        initDefaultState();
        initController(); // 初始化控制器
        initVideoListener(); // 初始化videoview播放监听
        initViewListener(); // 初始化按钮的监听事件
        return view;
    }

    /**
     * 变更资源名称
     */
    private void changeName(CreateResourceBean model) {
        // Each call registers a new observer, owned by the fragment, on the LiveData that
        // changeResource returns. Statuses other than SUCCESS and ERROR fall through both checks
        // and show nothing.
        viewModel.changeResource(model).observe(this, listResource -> {
            if (listResource.status == ApiStatus.SUCCESS) {
                if (listResource.data.isSuccess()) {
                    ToastHelper.showToast(getActivity(), "重命名成功", Toast.LENGTH_SHORT);
                    // Only the visible title changes; resourceBean still holds the name read in
                    // onCreate, which showReNameDialog uses to prefill the field and to compare
                    // against.
                    mVideoTitle.setText(model.getResourceName());
                } else {
                    ToastHelper.showToast(getActivity(), listResource.data.getMessage(), Toast.LENGTH_LONG);
                }
            }
            if (listResource.status == ApiStatus.ERROR) {
                // A bare "UnknownHostException" message is swapped for the localized
                // connection-failure text; any other error message is shown as it is.
                if ("UnknownHostException".equals(listResource.message)) {
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(getActivity(), listResource.message, Toast.LENGTH_LONG);
                }
            }
        });

    }

    /**
     * 删除
     */
    private void deleteData() {
        // deleteResource takes no argument, so the id must already be stored through
        // setDeleteLiveData, as the sheet's delete button does before calling this.
        viewModel.deleteResource().observe(this, rst -> {
            if (rst.status == ApiStatus.SUCCESS) {
                getActivity().onBackPressed();
                ToastHelper.showToast(getActivity(), "删除成功", Toast.LENGTH_SHORT);
            }
            if (rst.status == ApiStatus.ERROR) {
                if ("UnknownHostException".equals(rst.message)) {
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(getActivity(), rst.message, Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * 初始化view显示
     */
    private void initBarView() {
        // Live mode hides every bar except the exit control. Video mode shows the top bar in full
        // screen, and the back button with the option row when windowed, and keeps the bottom bar
        // in both.
        if(showType == TYPE_LIVE){
            topBarLayout.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
            optionLayout.setVisibility(View.GONE);
            exitLayout.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
        }
        else if(showType == TYPE_VIDEO){
            if(isFullscreen){
                topBarLayout.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
            }
            else{
                topBarLayout.setVisibility(View.GONE);
                backBtn.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.VISIBLE);
            }
            mMonitorTitle.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            exitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控制器
     * 设置进度条
     * 设置底部状态条联动
     * 设置是否可以全屏播放 ：设置方向联动
     */
    private void initController() {
        // 控制层
        // Clears any earlier playback on videoView before the new path is set.
        onDestroyVideo();
        // initController runs again on each replay tap, so the controller and all its listeners
        // are rebuilt from scratch each time.
        mPlayerController = null;
        rlVideoViewLayout = view.findViewById(R.id.rl_video_view_layout);
        mPlayerController = new PlayerController(mActivity, videoView).setVideoLayout(rlVideoViewLayout)
                // 设置控制类型
                .setControlType(3).setGestureType(4).setSlideType(4)
                // 是否开启双击手势
                .setDoubleTapEnabled(true)
                // 设置进度条
                .setSeekBar(seekbar)
                // 播放暂停切换
                .bindPlayPause()
                // 返回
                .bindBack()
                //设置是否可以全屏播放
                .setFullScreenEnabled(true)
                .setOnVideoClickListener((PlayerController.OnVideoClickListener) () -> {
                    // Current state 0 shows the replay overlay and the play icon. Every other
                    // state takes updatePlayBtnBg(false), which starts playback, because both
                    // remaining branches do the same thing.
                    if (videoView.getCurrentState() == 0) {
                        appVideoReplay.setVisibility(View.VISIBLE);
                        playIcon.setEnabled(false);
                        updatePlayBtnBgState(true);
                    } else if (videoView.getCurrentState() == 4) {
                        updatePlayBtnBg(false);
                    } else {
                        updatePlayBtnBg(false);
                    }
                })
                // 状态条联动
                .setLinkedViews(new View[]{
                        llBottom,
                })
                // 设置方向联动
                .setOnConfigurationChangedListener((PlayerController.OnConfigurationChangedListener) orientation -> {
                    // Only records the flag; the bars are redrawn by setFullScreenState, not here.
                    // Orientation values other than the four listed leave isFullscreen unchanged.
                    L.i(TAG, "###setOnConfigurationChangedListener" + orientation);
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        isFullscreen = false;

                    } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        isFullscreen = true;
                    }
                })
                //设置是否能显示状态条
                .setOnControlVisibilityListener(visible -> {
                    // Live mode keeps the bottom bar hidden whatever visibility the controller
                    // asks for.
                    if(showType == TYPE_LIVE){
                        llBottom.setVisibility(View.GONE);
                    }
                    else{
                        if (visible)
                            llBottom.setVisibility(View.VISIBLE);
                        else
                            llBottom.setVisibility(View.GONE);
                    }
                })
                //设置播放状态监听
                .setOnPlayStateListener(new PlayerController.OnPlayStateListener() {
                    @Override
                    public void playState(int state) {
                        // State 3 calls updatePlayBtnBg(true), which pauses and shows the play
                        // icon, and state 4 calls updatePlayBtnBg(false), which starts playback;
                        // any other state is ignored.
                        switch (state) {
                            case 3:
                                updatePlayBtnBg(true);
                                break;
                            case 4:
                                updatePlayBtnBg(false);
                                break;

                        }
                    }
                })
                //设置时间更新监听
                .setOnSyncListener(new PlayerController.OnSyncListener() {
                    @Override
                    public void syncTime(long now, long duration) {
                        // Both labels use the controller's formatTime on the values it reports, so
                        // current and total time stay in the same format.
                        tvCurrentTime.setText(PlayerController.formatTime(now));
                        tvTotalTime.setText(PlayerController.formatTime(duration));
                }

                @Override
                public void syncProgress(int process, int secondaryProgress) {

                }
            });

        // With no path nothing is started. Otherwise showVideoLoading restarts the spinner, which
        // stays up until onPrepared, onError or buffering end hides it.
        if (mVideoPath != null) {
            showVideoLoading();
            videoView.setVideoPath(mVideoPath);
            videoView.setVideoRadius(0);
            videoView.start();
        }
    }

    /**
     * 初始化状态
     */
    private void initDefaultState() {
        // Resets the player settings to not playing and stopped and disables the seek bar at zero.
        // It runs at view creation and again after completion or error.
        PlayerSettings settings = new PlayerSettings(mContext);
        settings.setPlaying(false);
        settings.setStopped(true);
        seekbar.setEnabled(false);
        seekbar.setProgress(0);
        seekbar.setSecondaryProgress(0);
        appVideoReplay.setVisibility(View.GONE);
    }

    /**
     * 加载loading view初始化
     */
    private void initLoadingView(View view) {
        imageLoading = view.findViewById(R.id.img_loading);
        // Spins the loading image about its own center, one linear turn per 1000 ms, repeating
        // without end. It starts at once, so the spinner shows from view creation.
        loadAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadAnimation.setDuration(1000);
        loadAnimation.setRepeatCount(Animation.INFINITE);
        loadAnimation.setInterpolator(new LinearInterpolator());
        loadAnimation.setRepeatMode(Animation.RESTART);
        imageLoading.setAnimation(loadAnimation);
        imageLoading.startAnimation(loadAnimation);
    }

    /**
     * 视频播放监听
     */
    private void initVideoListener() {

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The seek bar is enabled only when the duration exceeds 1 ms, so a stream
                // reporting 0 keeps it disabled. Live mode also turns off seeking in the
                // controller.
                appVideoReplay.setVisibility(View.GONE);
                hideVideoLoading();
                if (videoView.getDuration() > 1) {
                    seekbar.setEnabled(true);
                } else {
                    seekbar.setEnabled(false);
                }
                playIcon.setEnabled(true);
                videoView.requestLayout();
                mPlayerController.setLoadingVisible(false).setControlEnabled(true).updateViews().setSpeed(1.0f);
                if(showType == TYPE_LIVE){
                    mPlayerController.updateViews().setSeekEnabled(false);
                }
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Shows the replay overlay after release. Tapping its icon runs initController,
                // which tears down and restarts playback from the same mVideoPath.
                videoView.release(false);
                videoView.resetView();
                appVideoReplay.setVisibility(View.VISIBLE);
                playIcon.setEnabled(false);
                initDefaultState();
                updatePlayBtnBgState(true);
                PlayerHelper.resetPlayState(mContext);
                PlayerHelper.resetScreen(mActivity);
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Unlike completion, the replay overlay stays hidden and the play icon is
                // disabled. Returning true tells the view the error has been handled here.
                hideVideoLoading();
                if (mPlayerController != null)
                    mPlayerController.setLoadingVisible(false).setSeekEnabled(false).setControlEnabled(true).updateViews();
                videoView.resetView();
                appVideoReplay.setVisibility(View.GONE);
                playIcon.setEnabled(false);
                initDefaultState();
                updatePlayBtnBgState(true);
                PlayerHelper.resetPlayState(mContext);
                PlayerHelper.resetScreen(mActivity);
                return true;
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Only buffering start and end change the UI by showing or hiding the spinner; the
                // other listed codes and any unlisted ones are just logged, and true is returned
                // for all.
                L.i(TAG, "onInfo: what= " + what + ", extra= " + extra);
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲
                        L.i(TAG, "MEDIA_INFO_BUFFERING_START:");
                        showVideoLoading();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲结束
                        L.i(TAG, "MEDIA_INFO_BUFFERING_END:");
                        hideVideoLoading();
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://显示第一帧
                        L.i(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                        break;

                    case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        L.i(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                        break;

                    case IMediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
                        L.i(TAG, "MEDIA_INFO_STARTED_AS_NEXT:");
                        break;

                    case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        L.i(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;

                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        L.i(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 按钮的监听事件
     * 1、包括播放、暂停
     * 2、全屏、窗口播放
     * 3、重播
     */
    private void initViewListener() {
        playIcon.setOnClickListener(view -> {
            // State 3 pauses, state 4 resumes, and any other state calls restart on the view.
            if (videoView.getCurrentState() == 3) {
                updatePlayBtnBg(true);
            } else if (videoView.getCurrentState() == 4) {
                updatePlayBtnBg(false);
            } else {
                videoView.restart();
            }
        });
        imgChangeScreen.setOnClickListener(view -> {
            // Goes through setFullScreenState so the controller switch and the bar redraw happen
            // together with the flag change.
            setFullScreenState(!isFullscreen);
        });
        appVideoReplayIcon.setOnClickListener(view -> {
            initController();
        });
    }

    private void setFullScreenState(boolean state) {
        // The flag is set first so initBarView, run after the controller switch, draws the bars
        // for the new state.
        isFullscreen = state;
        mPlayerController.toggleFullScreen();
        initBarView();
    }

    /**
     * 播放错误弹框
     */
    private void showDeleteDialog() {
        // Shows the play-error notice with one OK button and no close icon. It cannot be
        // cancelled, so OK, which finishes the host activity, is the only way out.
        errorDialog = new NoticeDialog.Builder().setCloseVisible(false)
                .setContent(getString(R.string.str_play_error)).setButtonText(getString(R.string.OK))
                .setSecondButtonVisible(false).build();
        errorDialog.setCancelable(false);
        errorDialog.setListener(new NoticeDialog.ButtonClickListener() {
            @Override
            public void onButtonClicked(Button button) {
                getActivity().finish();
            }

            @Override
            public void onCloseClicked(ImageView imageView) {

            }
        });
        if (!errorDialog.isVisible() && !errorDialog.isAdded())
            errorDialog.show(getActivity().getSupportFragmentManager(), "cloud_play_error");
    }

    /**
     * 操作底部弹框
     */
    private void showOperateBottomDialog() {
        // Builds a new sheet on every call and leaves showing it to the caller. Rename opens its
        // dialog and then dismisses the sheet; delete stores the id, sends the request and
        // dismisses.
        operateBottomSheetDialog = new ForbidScreenshotBottomSheetDialog(this.getContext(), R.style.BottomSheetTransparentDialog);
        operateBottomSheetDialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(getContext(), R.layout.dialog_delete_item, null);
        operateBottomSheetDialog.setContentView(dialogView);
        dialogView.findViewById(R.id.tv_rename).setOnClickListener(v -> {
            showReNameDialog();
            dissBottomDialog();
        });
        dialogView.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            // The id must be stored before deleteData runs, because the delete request reads it
            // from the view model.
            viewModel.setDeleteLiveData(resourceBean.getId());
            deleteData();
            dissBottomDialog();
        });
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dissBottomDialog());
    }

    private void dissBottomDialog() {
        // The reference is cleared only when the sheet was showing; an unshown sheet stays
        // referenced until the next showOperateBottomDialog replaces it.
        if (operateBottomSheetDialog != null && operateBottomSheetDialog.isShowing()) {
            operateBottomSheetDialog.dismiss();
            operateBottomSheetDialog = null;
        }
    }

    /**
     * 重命名弹框
     */
    private void showReNameDialog() {
        // Prefilled with the stored resource name as plain text, and not cancellable, so the
        // field's buttons are the only way out.
        reNameDialog = new InputDialogFragment.InputDialogBuilder().setTitle(getString(R.string.vod_list_action_rename)).setInputText(resourceBean.getResourceName())
                .setInputType(InputType.TYPE_CLASS_TEXT).build();
        reNameDialog.setCancelable(false);
        reNameDialog
                .setListener(new InputDialogFragment.EmptyInputDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button, String inputText) {

                        // Length is checked before emptiness: a 65-character name shows the limit
                        // toast, an empty one the not-empty toast. A name equal to the stored one
                        // sends nothing.
                        if (inputText.length() > 64) {
                            ToastHelper.showToast(getContext(), R.string.limit_file_name_tip, Toast.LENGTH_SHORT);
                            return;
                        }
                        if (TextUtils.isEmpty(inputText)) {
                            ToastHelper.showShortToast(getContext(),
                                    R.string.string_name_not_empty);
                            return;
                        }
                        if (!inputText.equals(resourceBean.getResourceName())) {
                            // The request bean carries only the id and the new name.
                            CreateResourceBean newBean = new CreateResourceBean();
                            newBean.setId(resourceBean.getId());
                            newBean.setResourceName(inputText);
                            changeName(newBean);
                        }
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                });
        // Committed allowing state loss, so it does not throw after the activity has saved its
        // state, though the dialog may then be lost.
        FragmentTransaction manager = getActivity().getSupportFragmentManager().beginTransaction();
        manager.add(reNameDialog, "renamevodfile");
        manager.commitAllowingStateLoss();
    }

    private void showVideoLoading() {
        // Hiding first clears any running animation, so each call starts the spin from zero.
        hideVideoLoading();
        if (imageLoading != null && loadAnimation != null) {
            imageLoading.setVisibility(View.VISIBLE);
            imageLoading.startAnimation(loadAnimation);
        }
    }

    /**
     * 隐藏缓冲loading
     */
    private void hideVideoLoading() {
        // The null check covers calls made before initLoadingView has found the image.
        if (imageLoading != null) {
            imageLoading.clearAnimation();
            imageLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 更新播放/暂停按钮背景
     *
     * @param play ：true 暂停（显示播放图标）， false 播放
     */
    private void updatePlayBtnBg(boolean play) {
        // true pauses and shows the play icon, and false starts playback and shows the pause icon.
        // Any exception from the view is swallowed, so a failed call leaves the icon unchanged.
        try {
            int id;
            if (play) {
                id = R.drawable.jz_play_small;
                videoView.pause();
            } else {
                id = R.drawable.jz_pause_small;
                videoView.start();
            }
            playIcon.setImageResource(id);
        } catch (Exception e) {

        }
    }

    /**
     * 设置播放/暂停状态
     */
    private void updatePlayBtnBgState(boolean play) {
        // Unlike updatePlayBtnBg, this only changes the icon and leaves playback alone.
        int id;
        if (play) {
            id = R.drawable.jz_play_small;
        } else {
            id = R.drawable.jz_pause_small;
        }
        try {
            playIcon.setImageResource(id);
        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded only once a controller exists, since the configuration can change before
        // onCreateView has built it.
        if (mPlayerController != null){
            mPlayerController.onConfigurationChanged();
            L.i(TAG, "onConfigurationChanged: " + newConfig.orientation);
        }
    }

    @Override
    public void onPause() {
        // Playback is fully stopped and released here, and onResume only re-reads auto-rotate, so
        // coming back does not restart the video by itself.
        super.onPause();
        mPlayerController.onPause();
        onDestroyVideo();
        mAlbumOrientationEventListener.disable();
    }

    /**
     * 停止播放，回收资源
     */
    private void onDestroyVideo() {
        // Every step is null-checked so initController can call this before the first controller
        // or view exists. The view is stopped and released before it is reset.
        if (appVideoReplay != null)
            appVideoReplay.setVisibility(View.GONE);
        if (mPlayerController != null)
            mPlayerController.destroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
            videoView.resetView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the auto-rotate setting, since onPause disabled the orientation listener.
        getRotationStatus(mContext);

    }

    private void getRotationStatus(Context context) {
        // Reads the system auto-rotate flag. If the setting is missing, the previous value stays
        // (0 at first, which disables the listener), and a value other than 0 or 1 leaves the
        // listener as it was.
        try {
            screenOrientationStatus = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        if (screenOrientationStatus == 1) { //1 开启 0 关闭
            mAlbumOrientationEventListener.enable();
        } else if (screenOrientationStatus == 0) {
            mAlbumOrientationEventListener.disable();
        }
    }

}
