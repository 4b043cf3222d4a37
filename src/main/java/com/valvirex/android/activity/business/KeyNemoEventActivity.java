/*
 * Plays a device's recorded key events in a list-backed video player, with full-screen viewing,
 * deleting, saving to favorites and sharing to Weibo or WeChat. onCreate wires views and
 * listeners, and onViewAndServiceReady loads the events from the remote service and builds a
 * file-id-to-index map. Playback starts only once both the surface exists and the service is
 * ready. playEvent asks the service for a URI and fetches it over HTTP; message 100 then runs
 * initPlayer, which calls initPlayerCore and MediaPlayer.prepareAsync, and onPrepared starts the
 * player. The playerState enum gates every player call, TimerHandler polls the position every 200
 * ms, and service results arrive in onMessage by message code.
 */
package com.valvirex.android.activity.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.utils.ByteEncoder;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.imagecache.ImageLoader;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.base.widget.VolumeBrightnessControl;
import com.valvirex.android.adapter.KeyNemoEventAdapter;
import com.valvirex.android.net.HttpClientHelper;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.thirdparty.share.BitmapCompressor;
import com.valvirex.android.thirdparty.share.ShareResultManager;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.PopupUpSelect;
import com.valvirex.android.view.dialog.NemoInputDialog;
import com.valvirex.android.view.dialog.ShareSelectDialog;
import com.jalrovik.base.utils.JsonUtil;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.net.manager.ConferenceUrlManager;
import com.jalrovik.net.manager.UrlManager;
import com.jalrovik.net.rx.ResponseObserver;
import com.jalrovik.net.util.UrlUtils;
import com.jalrovik.base.xyapp.utils.BitmapUtil;

import api.IServiceAidl;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class KeyNemoEventActivity extends BaseMobileActivity implements MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    /**
     * Intent extra keys. The device id and file id are read as longs defaulting to -1. The user id
     * is also a long, and the auto-record setting is a string compared against the OFF config
     * type.
     */
    public static final String NEMOEVENT_EVENT_KEY = "keynemoevent";
    public static final String NEMOEVENT_DEVICEID_KEY = "deviceId";
    public static final String NEMOEVENT_FILE_ID = "nemo_event_file_id";
    public static final String NEMOEVENT_USER_ID = "nemo_event_user_id";
    public static final String NEMOEVENT_USER_DEVICE_CONFIG_ENABLE_AUTO_RECORD =
            "nemo_event_user_device_config_enable_auto_record";

    private static final String TAG = KeyNemoEventActivity.class.getSimpleName();
    /**
     * Shared loader used by initPlayer to show the event thumbnail over the surface until playback
     * visibly moves.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rotating spinner animation for the loading image. It is static, so all instances share it,
     * and each onCreate reloads it with a linear interpolator.
     */
    private static Animation operatingAnim;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder holder;
    private ImageButton saveOrShareBtn;
    private ImageButton saveOrShareBtnBtnFs;
    private int normalAreaWidth;
    private int normalAreaHeight;
    private int areaWidth;
    private int areaHeight;
    /**
     * Gates every player operation. Init follows a reset, Prepared follows onPrepared, Started is
     * set by onVideoSizeChanged with a nonzero size or when resuming from Paused, and Stopped and
     * Error block stop and reset work.
     */
    PlayerState playerState = PlayerState.Init;
    /**
     * Fixed at 16:9 in surfaceCreated and passed to setVideoView for every resize.
     */
    private float m_aspectRatio;
    /**
     * Holds the URI from the service until the HTTP response arrives, then its JSON form;
     * initPlayer passes whatever it holds to initPlayerCore.
     */
    private String vodUrlString;
    private RelativeLayout simuTitleBarLinearLayout;
    private View simuToolBar;
    private SurfaceView surfaceView;
    /**
     * File id of the event to select first; set to -1 when the intent lacks it or no loaded event
     * matches it.
     */
    private long m_startFileId;

    private View playerArea;
    private ImageView playerViewImg;
    private ImageView mLoadingView;
    private TextView mPlayNextText;
    /**
     * Set by onCompletion when auto-advancing and cleared on a manual item click. While true, the
     * loading spinner also shows the play-next text, but only at position 0.
     */
    private Boolean showPlayNextText = false;

    private ImageButton playBtn;
    private ImageButton playBtnFs;

    private SeekBar mSeekBar;
    private SeekBar mSeekBarFs;
    /**
     * Target of the last user seek in milliseconds, or 0 when none is pending.
     * updateProgressDisplay ignores polled positions up to this value so the bar does not jump
     * back before the seek lands.
     */
    int endSeekProgress = 0;

    private ImageView enableAutoRecordHelp;

    private View keyEventControlBar;
    private View keyEventControlBarFs;
    private View keyEventActionBarFs;
    private ImageView keyEventActionBFFs;

    /**
     * True while in landscape full screen. Gestures, the single-tap bar toggle and the 5-second
     * auto-hide only act while this is set.
     */
    boolean fullScreenMode;

    private TextView progressInfoFS;
    private TextView eventDurationFS;
    private TextView KeyEventNameLabel;
    private ImageView fullScreenBtn;
    private ImageView normalScreenBtn;

    private View upSep;
    private View downSep;
    /**
     * Event duration cast to int milliseconds; used as the seek bar maximum and for the
     * full-screen duration label.
     */
    private int videoDuration;
    private int videoBufferedPercent;

    private long m_deviceId;
    private long m_userId;
    private String mEnableAutoRecordOfUserDeviceConfig;
    private VolumeBrightnessControl mVolumeManager;

    private GestureDetector mGestureDetector;
    /**
     * Main-thread handler keyed on arg1: 100 runs initPlayer and 101 runs pausePlayer, so both
     * happen after the posting callback returns.
     */
    private Handler initPlayerHandler;

    private ListView listView;
    private KeyNemoEventAdapter adapter;
    /**
     * Event currently loaded or playing; null until one is selected. Deletion and completion logic
     * compare against it.
     */
    private KeyNemoEvent m_curKeyEvent;

    View.OnClickListener destroySelfBtnListener = view -> KeyNemoEventActivity.this.finish();

    /**
     * File id to adapter index; it must match the adapter's order. Readers call intValue() on the
     * lookup, so a missing id throws a NullPointerException, and rebuildFidToPos must run after
     * any change to the adapter's events.
     */
    private HashMap<Long, Long> m_FidToPos = new HashMap<Long, Long>();

    /**
     * Resets the player to Init before leaving, so returning to this screen does not resume the
     * old stream.
     */
    View.OnClickListener enableAutoRecordHelpOnclick = view -> {
        resetPlayer();
        final Intent intent = new Intent(KeyNemoEventActivity.this, WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url",
                ConferenceUrlManager.getInstance().getAutoRecordHelpUrl());
        intent.putExtra("webpageactivity.key.title",
            getString(R.string.keyevent_auto_record_help));
        startActivity(intent);
    };
    /**
     * Acts only in landscape, which is the only orientation full screen uses.
     */
    View.OnClickListener backFromFullScreenBtnListener = view -> {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            backFromFullScreen();
        }

    };
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. initPlayer refuses to run without it,
     * and surfaceCreated and onViewAndServiceReady each check it so whichever runs last starts
     * playback.
     */
    private boolean surfaceViewCreated = false;

    /**
     * Drives the 200 ms progress polling; stopped during seeks and pauses and restarted by
     * startPlayer and onSeekComplete.
     */
    private TimerHandler timerHandler = new TimerHandler(this);

    /**
     * Shared by the normal and full-screen seek bars; both bars use milliseconds because their
     * maximum is the duration.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops polling while dragging so timer updates do not pull the thumb away from the
            // finger.
            timerHandler.stop();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // Polling resumes from onSeekComplete; the stored target keeps stale positions from
            // redrawing the bar in the meantime.
            endSeekProgress = seekBar.getProgress();
            mMediaPlayer.seekTo(endSeekProgress);
        }
    };

    /**
     * Reverses full screen: hides the full-screen bars, restores portrait, then resizes the player
     * area and surface to the portrait size captured in surfaceCreated.
     */
    private void backFromFullScreen() {
        fullScreenMode = false;
        keyEventControlBarFs.setVisibility(View.GONE);
        keyEventActionBarFs.setVisibility(View.GONE);
        keyEventActionBFFs.setVisibility(View.GONE);

        upSep.setVisibility(View.GONE);
        downSep.setVisibility(View.GONE);
        EnableFullScreen(false);
        KeyNemoEventActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreenBtn.setVisibility(View.VISIBLE);

        simuTitleBarLinearLayout.setVisibility(View.VISIBLE);
        simuToolBar.setVisibility(View.VISIBLE);
        enableAutoRecordHelp.setVisibility(View.VISIBLE);

        keyEventControlBar.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = playerArea.getLayoutParams();
        lp.width = normalAreaWidth;
        lp.height = normalAreaHeight;
        playerArea.setLayoutParams(lp);

        areaWidth = normalAreaWidth;
        areaHeight = normalAreaHeight;

        // The surface is refitted to the restored area while keeping the 16:9 ratio.
        setVideoView(areaWidth, areaHeight, m_aspectRatio);
    }

    /**
     * Main-thread handler for the bar auto-hide, the delayed init retry and posted list
     * selections.
     */
    private Handler handler = new Handler();

    /**
     * Started pauses and Paused resumes; Init and Prepared fall through all branches, so taps
     * while loading do nothing.
     */
    View.OnClickListener playBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (playerState == PlayerState.Started) {
                pausePlayer();
            } else if (playerState == PlayerState.Paused) {
                startPlayer();
            } else if (playerState == PlayerState.Stopped || playerState == PlayerState.Error) {
                // Replays from scratch, which fetches a new URL through playEvent.
                playEvent(m_curKeyEvent);
            }
        }
    };

    /**
     * Switches to full screen only from portrait: hides the normal chrome, shows the full-screen
     * bars, sets landscape and sizes the player area to the display metrics.
     */
    View.OnClickListener gotoFullScreenBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                KeyNemoEventActivity.this.fullScreenMode = true;
                simuTitleBarLinearLayout.setVisibility(View.GONE);
                simuToolBar.setVisibility(View.GONE);
                enableAutoRecordHelp.setVisibility(View.GONE);

                fullScreenBtn.setVisibility(View.GONE);
                keyEventControlBar.setVisibility(View.GONE);

                EnableFullScreen(true);
                KeyNemoEventActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                keyEventControlBarFs.setVisibility(View.VISIBLE);
                keyEventActionBarFs.setVisibility(View.VISIBLE);
                keyEventActionBFFs.setVisibility(View.VISIBLE);
                upSep.setVisibility((View.VISIBLE));
                downSep.setVisibility((View.VISIBLE));

                ViewGroup.LayoutParams lp = playerArea.getLayoutParams();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                lp.width = dm.widthPixels;
                lp.height = dm.heightPixels;
                playerArea.setLayoutParams(lp);

                areaWidth = dm.widthPixels;
                areaHeight = dm.heightPixels;

                setVideoView(areaWidth, areaHeight, m_aspectRatio);
            }

            // Any click in full screen restarts the 5-second timer that hides the bars.
            if (fullScreenMode) {
                handler.removeCallbacks(runnableHideBar);
                handler.postDelayed(runnableHideBar, 5000);
            }
        }
    };

    AdapterView.OnItemClickListener viewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When the auto-record header is present, list positions include it, so the adapter
            // index is shifted down.
            if (listView.getHeaderViewsCount() > 0) {
                position = position - listView.getHeaderViewsCount();
            }
            // A tap on the header gives a negative index and is ignored.
            if (position < 0) {
                return;
            }
            // play and set selection

            KeyNemoEvent event = adapter.getItem(position);
            listView.setSelection(position);
            listView.setItemChecked(position, true);
            adapter.setSelectedEventId(event.getFileId());
            adapter.notifyDataSetChanged();
            // A manual choice is not an auto-advance, so the play-next text is suppressed.
            showPlayNextText = false;
            playEvent(event);
        }
    };

    View.OnClickListener onclickMask = view -> disappearMask();

    /**
     * Shared by the normal and full-screen share buttons; does nothing until an event is current.
     */
    View.OnClickListener saveOrShareBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (m_curKeyEvent != null) {
                onSelectShare(m_curKeyEvent);
            }
        }
    };
    /**
     * Date formats built in onCreate from string resources with Locale.US. formatMonth titles
     * shared links when the file has no display name.
     */
    private static SimpleDateFormat formatMonth, formatTime;

    /**
     * Reset to 0 in onCreate; onPrepared seeks to it only when it is positive.
     */
    private int mLastPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before any content is added to the window, so it precedes super.onCreate and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        operatingAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        fullScreenMode = false;

        formatMonth = new SimpleDateFormat(getString(R.string.vod_file_date_format), Locale.US);
        formatTime = new SimpleDateFormat(getString(R.string.vod_file_time_format), Locale.US);

        setContentView(R.layout.activity_key_nemoevent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        m_curKeyEvent = null;

        // A missing device or file id leaves -1, which closes the activity.
        m_deviceId = getIntent().getLongExtra(NEMOEVENT_DEVICEID_KEY, -1);
        m_startFileId = getIntent().getLongExtra(NEMOEVENT_FILE_ID, -1);
        m_userId = getIntent().getLongExtra(NEMOEVENT_USER_ID, -1);
        mEnableAutoRecordOfUserDeviceConfig = getIntent().getStringExtra(
                NEMOEVENT_USER_DEVICE_CONFIG_ENABLE_AUTO_RECORD);
        if (m_deviceId == -1) {
            finish();
        }
        if (m_startFileId == -1) {
            finish();
        }
        // Starts empty; onViewAndServiceReady fills it once the remote service is bound.
        List<KeyNemoEvent> keyEvents = new ArrayList<KeyNemoEvent>();
        adapter = new KeyNemoEventAdapter(this,
            keyEvents);

        simuTitleBarLinearLayout = (RelativeLayout) findViewById(R.id.KeyEventSimuTitleBarLinearLayout);
        simuToolBar = (View) findViewById(R.id.KeyEventSimuTitleBar);
        simuToolBar.setOnClickListener(destroySelfBtnListener);

        enableAutoRecordHelp = (ImageView) findViewById(R.id.enable_auto_record_help);
        enableAutoRecordHelp.setOnClickListener(enableAutoRecordHelpOnclick);

        upSep = (View) findViewById(R.id.KeyEventFullScreenUpSep);
        downSep = (View) findViewById(R.id.KeyEventFullScreenDownSep);

        keyEventControlBar = findViewById(R.id.KeyEventControlBar);
        keyEventControlBarFs = (View) findViewById(R.id.KeyEventControlBarFs);
        keyEventActionBarFs = (View) findViewById(R.id.KeyEventActionBarInFullScreen);
        keyEventActionBFFs = (ImageView) findViewById(R.id.BackFromScreen);

        playerArea = (View) findViewById(R.id.VideoPlayerViewForKeyEvent);
        playerViewImg = (ImageView) findViewById(R.id.imageViewPlayer);
        progressInfoFS = (TextView) findViewById(R.id.KeyEventProgressInfoFullScreen);
        eventDurationFS = (TextView) findViewById(R.id.KeyEventDurationFullScreen);

        surfaceView = (SurfaceView) findViewById(R.id.videoSurfaceViewForKeyEvent);
        mLoadingView = (ImageView) findViewById(R.id.img_loading);
        mPlayNextText = (TextView) findViewById(R.id.play_next_text);
        playBtn = (ImageButton) findViewById(R.id.videoPlayerPlayBtnForKeyEvent);
        saveOrShareBtn = (ImageButton) findViewById(R.id.saveOrShareKeyeventBtn);
        playBtnFs = (ImageButton) findViewById(R.id.videoPlayerPlayBtnForKeyEventInFS);
        saveOrShareBtnBtnFs = (ImageButton) findViewById(R.id.saveOrShareKeyeventBtnInFS);
        imageView_mask = (ImageView) findViewById(R.id.save_vod_guide);
        imageView_mask.setOnClickListener(onclickMask);

        KeyEventNameLabel = (TextView) findViewById(R.id.KeyEventNameInFullScreen);
        fullScreenBtn = (ImageView) findViewById(R.id.SwitchToFullScreen);
        normalScreenBtn = (ImageView) findViewById(R.id.BackFromScreen);

        mSeekBar = (SeekBar) findViewById(R.id.videoPlayerProgressBarForKeyEvent);
        mSeekBarFs = (SeekBar) findViewById(R.id.videoPlayerProgressBarForKeyEventInFS);
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        mSeekBarFs.setOnSeekBarChangeListener(seekBarListener);
        playBtn.setOnClickListener(playBtnListener);
        playBtnFs.setOnClickListener(playBtnListener);
        saveOrShareBtn.setOnClickListener(saveOrShareBtnListener);
        saveOrShareBtnBtnFs.setOnClickListener(saveOrShareBtnListener);

        normalScreenBtn.setOnClickListener(backFromFullScreenBtnListener);
        fullScreenBtn.setOnClickListener(gotoFullScreenBtnListener);

        // One MediaPlayer is reused for every event; initPlayerCore resets it before each new data
        // source.
        mMediaPlayer = new MediaPlayer();
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        mLastPosition = 0;

        // Vertical scrolls adjust volume and single taps toggle the bars, both only in full
        // screen.
        mGestureDetector = new GestureDetector(KeyNemoEventActivity.this, new SurfaceGestureListener());
        mVolumeManager = new VolumeBrightnessControl(KeyNemoEventActivity.this,
            findViewById(R.id.operation_volume_brightness), 3);

        // Uses the creating thread's looper, here the main thread, so queued init and pause
        // requests run in order on the UI thread.
        initPlayerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 100) {
                    initPlayer();
                } else if (msg.arg1 == 101) {
                    pausePlayer();
                }
            }
        };

        // Shows the first-run guide overlay if it has never been dismissed.
        showMask();

    }

    /**
     * Runs once the remote service is available. It loads the device's events, maps file ids to
     * positions, selects the start event and starts playback if the surface is ready.
     */
    @Override
    protected void onViewAndServiceReady(final IServiceAidl remoteService) {
        listView = (ListView) findViewById(R.id.KeyNemoEventList);
        // The header is added before setAdapter, which older ListView versions require.
        addListViewHeaderForEnableAutoRecordView();
        listView.setOnItemClickListener(viewItemClickListener);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Adjusts for the header; the adapter lookup is guarded because a stale position
                // can fall outside the list.
                position = position - listView.getHeaderViewsCount();
                if (position >= 0) {
                    KeyNemoEvent event = null;
                    try {
                        event = adapter.getItem(position);
                    } catch (IndexOutOfBoundsException e) {
                        L.e(" IndexOutOfBoundsException " + e.getMessage());
                    }
                    if (event != null) {
                        // Opens the delete popup titled with the row's date text; returning true
                        // consumes the long press so no click follows.
                        popupSelect(event, ((TextView) view.findViewById(R.id.keyevent_list_item_date)).getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });

        listView.setAdapter(adapter);

        List<KeyNemoEvent> nemoEventKeyFrames = null;
        try {
            // A RemoteException is swallowed and leaves the list empty.
            nemoEventKeyFrames = remoteService.getKeyNemoEvents(m_deviceId);
        } catch (RemoteException e) {
        }
        if (nemoEventKeyFrames != null && !nemoEventKeyFrames.isEmpty()) {
            adapter.setEvents(nemoEventKeyFrames);
            adapter.setCurrentUserId(m_userId);
            int selectPostion = 0;
            // Builds the id map and finds the start event; if an id repeats, the last match wins.
            // Example: ids [7, 9, 12] with start id 9 give the map {7→0, 9→1, 12→2} and select
            // position 1.
            for (int i = 0; i < nemoEventKeyFrames.size(); i++) {
                long fileId = nemoEventKeyFrames.get(i).getFileId();
                m_FidToPos.put(fileId, (long) i);
                if (m_startFileId != -1 && fileId == m_startFileId) {
                    m_curKeyEvent = nemoEventKeyFrames.get(i);
                    selectPostion = i;
                }
            }

            if (m_curKeyEvent != null) {
                listView.setSelection(selectPostion);
                listView.setItemChecked(selectPostion, true);
                adapter.setSelectedEventId(m_curKeyEvent.getFileId());
            }
            adapter.notifyDataSetChanged();

        }
        // No match means there is no start event to remember.
        if (m_curKeyEvent == null) {
            m_startFileId = -1;
        }

        // If the surface is not yet created, surfaceCreated starts playback instead.
        if (surfaceViewCreated && playerState == PlayerState.Init) {
            playEvent(m_curKeyEvent);
        }
    }

    private void addListViewHeaderForEnableAutoRecordView() {
        // The header appears only when the auto-record setting equals the OFF type, ignoring case;
        // an empty or null setting adds nothing.
        if (!TextUtils.isEmpty(mEnableAutoRecordOfUserDeviceConfig)
                && mEnableAutoRecordOfUserDeviceConfig.equalsIgnoreCase(Config.EnableAutoRecordType.OFF
                .getType())) {
            final View headerView = getLayoutInflater().inflate(
                    R.layout.key_nemo_event_header, listView, false);
            TextView textView = (TextView) headerView.findViewById(R.id.enable_auto_record_text);
            textView.setText(getString(R.string.keyevent_auto_record_off_text));
            listView.addHeaderView(headerView);
        }
    }

    /**
     * Offers a single delete action with id 1. The player is paused and a dialog shown until
     * message 4052 reports the result; a RemoteException undoes both at once.
     */
    protected void popupSelect(final KeyNemoEvent event, String dateText) {
        String[] typeNames = new String[1];
        typeNames[0] = PopupUpSelect.createItem(getString(R.string.vod_list_action_delete), 1L);
        new PopupUpSelect(KeyNemoEventActivity.this, typeNames, (index) -> {
            if (index == 1) {
                popupDialog(R.string.loading);
                pausePlayer();
                try {
                    getAIDLService().removeMetadata(event.getId());
                } catch (RemoteException e) {
                    hideDialog();
                    ToastUtil.show(KeyNemoEventActivity.this, R.string.keyevent_delete_failed);
                    startPlayer();
                }
            }
        } , dateText);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches consumed by the gesture detector stop here; a lift ends any volume gesture so
        // its overlay can finish.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            endGesture();
            break;
        }

        return false;
    }

    /**
     * Maps vertical drags to volume and single taps to toggling the full-screen bars.
     */
    private class SurfaceGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float oldY = e1.getY();
            int y = (int) e2.getRawY();
            // Volume change is the vertical travel divided by half the surface's shorter side.
            // Example: a 1920×1080 surface gives a threshold of 540; a drag from y 800 to 530
            // passes 0.5.
            int threshold = (int) (Math.min(surfaceView.getWidth(), surfaceView.getHeight()) * 0.5);
            if (fullScreenMode) {
                mVolumeManager.onVolumeSlide((oldY - y) / threshold);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (fullScreenMode) {
                // Shows the bars if the full-screen control bar is hidden, otherwise hides them.
                setToolbarVisiable(keyEventControlBarFs.getVisibility() == View.GONE ? true : false);
            }
            return true;
        }
    }

    @Override
    protected void onPause() {
        L.i("KeyNemoEventActivity onPause called");
        // Pausing is queued through the handler as code 101, so it runs after onPause returns.
        Message m = Message.obtain();
        m.arg1 = 101;
        initPlayerHandler.sendMessage(m);
        super.onPause();
    }

    @Override
    protected void onResume() {
        L.i("onResume called");
        super.onResume();
        // Tells the service the screen resumed; startPlayer then does nothing unless the player is
        // Paused or Prepared.
        if (getAIDLService() != null) {
            try {
                getAIDLService().notifyResume();
            } catch (RemoteException e) {
            }
        }
        startPlayer();
    }

    @Override
    protected void onDestroy() {
        L.i("onDestroy called");
        // Drops any pending init retry so it cannot touch the player after teardown.
        handler.removeCallbacks(runnableInitVideo);
        // While Prepared the player is left unreleased, as the log line records; in every other
        // state it is stopped, reset and released.
        if (playerState != PlayerState.Prepared) {
            releasePlayer();
        } else {
            L.i("KeyNemoEventActivity not release mediaplayer to avoid anr");
        }
        super.onDestroy();
    }

    private void setLoadingVisiable(Boolean visible) {
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // The play-next hint shows only when auto-advancing and the new stream is still at
            // position 0.
            if (showPlayNextText && mMediaPlayer.getCurrentPosition() == 0) {
                mPlayNextText.setVisibility(View.VISIBLE);
            }
            mLoadingView.startAnimation(operatingAnim);
        } else {
            mLoadingView.clearAnimation();
            mPlayNextText.setVisibility(View.GONE);
        }
    }

    // 手势结束
    private void endGesture() {
        if (fullScreenMode) {
            mVolumeManager.onGestureEnd();
        }
    }

    private Boolean checkMyspaceAvailable() {
        return true;
    }

    /**
     * Refreshes the event from the service by id. An event already in favorites goes straight to a
     * public URL request (result 4050) unless the share type is favorites-only. Otherwise the
     * event is saved to favorites with descriptionStr (result 4044).
     */
    private void SetFavorities(KeyNemoEvent event, String descriptionStr) {
        if (checkMyspaceAvailable()) {
            long fileId = event.getId();
            long deviceId = event.getDevice();
            KeyNemoEvent detailEvent = null;
            try {
                detailEvent = getAIDLService().getKeyEvent(fileId);
            } catch (RemoteException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            if (detailEvent != null) {
                event = detailEvent;
            }

            if (event.isFavority()) {
                if (shareType != ShareSelectDialog.ShareType.FAVORITY_ONLY) {
                    try {
                        getAIDLService().genVodPublicUrl(event.getFavoriteId(), event.getId(),
                            event.getOperator());
                    } catch (RemoteException e) {
                    }
                }
            } else {
                try {
                    getAIDLService().requestFavorities(deviceId, fileId, descriptionStr, false);
                } catch (RemoteException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Share choice, WeChat timeline flag and chosen event, set by the share dialog callback and
     * read later when asynchronous results arrive.
     */
    private ShareSelectDialog.ShareType shareType;
    private boolean isCircleShare;

    private KeyNemoEvent sharedEvent;

    /**
     * Favorites-only either reports the event as already shared or opens the album screen. Every
     * other share type saves to favorites first, and the share itself happens when the public URL
     * comes back.
     */
    private void onSelectShare(final KeyNemoEvent event) {
        ShareSelectDialog.newInstance(getSupportFragmentManager(), (shareType) -> {
            sharedEvent = event;
            KeyNemoEventActivity.this.isCircleShare = shareType == ShareSelectDialog.ShareType.WEIXIN_CIRCLE;
            KeyNemoEventActivity.this.shareType = shareType;
            if (KeyNemoEventActivity.this.shareType == ShareSelectDialog.ShareType.FAVORITY_ONLY) {
                if (event != null) {
                    if (sharedEvent.isFavority()) {
                        ToastUtil.show(KeyNemoEventActivity.this,
                                R.string.prompt_has_shared);
                    } else {
                        saveToNemoCircleAlbum(event);
                    }
                }
            } else {
                KeyNemoEventActivity.this.onShareWaySelected(event);
            }
        });
    }

    /**
     * Passes the event as a Parcelable and the current user id to the album screen.
     */
    private void saveToNemoCircleAlbum(KeyNemoEvent event) {
        Intent intent = new Intent(KeyNemoEventActivity.this,
                SaveToNemoCircleAlbum.class);
        intent.putExtra("m_sharedata", (Parcelable) event);
        intent.putExtra("nemo_event_user_id", m_userId);
        startActivity(intent);
    }


    private DialogFragment inputDialog;

    private Handler showInputDialogHandler = new Handler();

    /**
     * Prompts for a description only for the current event when it is not yet a favorite.
     */
    View.OnClickListener favoriteBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (m_curKeyEvent != null && !m_curKeyEvent.isFavority()) {
                showInputDialog(m_curKeyEvent);
            }
        }
    };

    /**
     * Prompts only when the favorites-only share type was chosen and an event was recorded for it.
     */
    private Runnable inputShareDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (shareType == ShareSelectDialog.ShareType.FAVORITY_ONLY && sharedEvent != null) {
                showInputDialog(sharedEvent);
            }
        }
    };

    /**
     * Acts only when the event is the same object as the current one. An empty input falls back to
     * the event's start date as the description.
     */
    private void showInputDialog(final KeyNemoEvent event) {
        if (event == null) {
            return;
        }
        if (event != m_curKeyEvent) {
            return;
        }
        String date = new SimpleDateFormat(getString(R.string.vod_file_date_format),
                Locale.US).format(new Date(event.getStartTime()));
        inputDialog = NemoInputDialog.newInstanceWithPrompt(getSupportFragmentManager(), (inputStr) -> {
            inputDialog.dismiss();
            if (TextUtils.isEmpty(inputStr)) {
                SetFavorities(event, date);
            } else {
                SetFavorities(event, inputStr);
            }
        } , null, date, R.string.save_to_fav, R.string.save_to_fav_prompt ,1);
    }

    private VodFile sharedVodFile;

    /**
     * Builds the thumbnail URL and preloads it through Glide. Once the bitmap is ready and the
     * file has a public id, it shares to Weibo for that type and to WeChat otherwise. A failed
     * load shares nothing; returning false leaves Glide's normal handling in place.
     */
    private void shareVod() {
        sharedVodFile.setHttpThumbnail(getHttpThumbNail(sharedVodFile));
        ImageLoader.getInstance().preloadUrl(sharedVodFile.getHttpThumbnail(), new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target,
                                        boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                thumpnailBitmap = bitmap;
                if (thumpnailBitmap == null) {
                    return false;
                }
                if (!TextUtils.isEmpty(sharedVodFile.getPublicID())) {
                    if (shareType == ShareSelectDialog.ShareType.SINA_WEIBO) {

                        sendToWeibo();
                    } else {
                        shareToWeixin();
                    }

                }
                return false;
            }
        });

    }
    /**
     * Last position drawn. While it is 0, right after init, the spinner is not touched by stall
     * detection.
     */
    private int m_lastPorgressBarPos = 0;

    /**
     * Every non-favorites-only share starts by saving or looking up the favorite, described by the
     * event's start date.
     */
    private void onShareWaySelected(final KeyNemoEvent event) {
        String date = new SimpleDateFormat(getString(R.string.vod_file_date_format),
            Locale.US).format(new Date(event.getStartTime()));
        SetFavorities(event, date);
    }

    /**
     * Fits the surface inside an x by y box while keeping the aspect ratio. Example: a 1080×600
     * box has ratio 1.8, and 16:9 (≈1.778) is smaller, so the height stays 600 and the width
     * becomes 1066. A 1080×810 box (1.333) keeps width 1080 and gets height 607.
     */
    private void setVideoView(int x, int y, float aspectRatio) {
        float viewAspectRatio = (float) x / (float) y; // width/height
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        if (aspectRatio > viewAspectRatio) {
            // width problem
            lp.width = x;
            lp.height = (int) ((float) x / aspectRatio);
        } else {
            // height problem
            lp.height = y;
            lp.width = (int) ((float) y * aspectRatio);
        }
        surfaceView.setLayoutParams(lp);

    }

    private ImageView imageView_mask;

    /**
     * Hides the guide overlay and counts the dismissal; showMask checks the counter for zero, so
     * the guide shows until the first dismissal.
     */
    private void disappearMask() {
        imageView_mask.setVisibility(View.GONE);
        SharedPreferences sharedPreferences = getSharedPreferences(
                "ShowVodSaveMask", Context.MODE_PRIVATE);
        int times = sharedPreferences.getInt("ShowVodSaveMask", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ShowVodSaveMask", times + 1);
        // commit writes synchronously, so the count is stored before any later showMask reads it.
        editor.commit();
    }

    private void showMask() {
        SharedPreferences sharedPreferences = getSharedPreferences("ShowVodSaveMask", Context.MODE_PRIVATE);
        int times = sharedPreferences.getInt("ShowVodSaveMask", 0);
        if (times == 0) {
            imageView_mask.setVisibility(View.VISIBLE);
        }
    }

    private void resizeVideoView() {
        if (mMediaPlayer == null) {
            return;
        }
        setVideoView(areaWidth, areaHeight, m_aspectRatio);
    }

    /**
     * A paused player is stopped first, because initPlayer refuses to run while Paused. Without a
     * websocket connection it alerts and stops; a RemoteException from that check is printed and
     * the fetch still proceeds.
     */
    private void playEvent(KeyNemoEvent event) {
        if (event == null) {
            return;
        }
        m_curKeyEvent = event;
        if (playerState == PlayerState.Paused) {
            stopPlayer();
        }
        try {
            if (!getAIDLService().isWebSocketConnected()) {
                L.e("play keyevent, but websocket is disconnect");
                AlertUtil.alertNoNetwork();
                return;
            }
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // Returns the service URI at once; the player is initialized later, when the HTTP response
        // posts code 100.
        vodUrlString = getVodUrl(m_curKeyEvent);
    }

    /**
     * Gets a URI from the service with the event id and crypto key; null shows a play error toast
     * and returns null. Otherwise a GET runs on the I/O scheduler with its result on the main
     * thread. On success it stores the JSON form of the body and posts code 100, unless the player
     * became Paused.
     */
    private String getVodUrl(KeyNemoEvent event) {
        String url = null;
        try {
            url = getAIDLService().getVodUri(event.getId(),event.getCryptoKey());
        } catch (RemoteException e) {
        }
            if (url == null) {
                ToastUtil.show(this,
                    getResources().getString(R.string.keyevent_play_error), 0);
                return null;
            }

        HttpClientHelper.getInstance().get(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<Object>(url) {
                    @Override
                    public void onNext(Object o, boolean success) {
                        if (success) {
                            vodUrlString = JsonUtil.toJson(o);
                            if (playerState == PlayerState.Paused) {
                                return;
                            }
                            Message m = Message.obtain();
                            m.arg1 = 100;
                            initPlayerHandler.sendMessage(m);

                        }
                    }
                });

        return url;
    }

    /**
     * Clamps the position to the total and ignores a nonpositive total, then updates both seek
     * bars and the full-screen time label. Polls 200 ms apart read as stalls: 1000 then 1000 shows
     * the spinner, and a later 1200 hides it along with the thumbnail cover.
     */
    private void updateProgressDisplay(int curPos, int total) {
        if (curPos > total) {
            curPos = total;
        }
        if (total <= 0) {
            return;
        }

        if (m_lastPorgressBarPos != 0) {
            if (curPos != m_lastPorgressBarPos) {
                setLoadingVisiable(false);
                playerViewImg.setVisibility(View.GONE);
            } else {
                setLoadingVisiable(true);
            }
        }
        // Skips positions at or below a pending seek target. Example: with a target of 30000,
        // polls reading 29800 draw nothing, and the first reading above 30000 clears the guard and
        // redraws.
        if (endSeekProgress != 0 && curPos <= endSeekProgress) {
            return;
        } else {
            endSeekProgress = 0;
        }

        m_lastPorgressBarPos = curPos;
        mSeekBar.setMax(total);
        mSeekBar.setProgress(curPos);
        mSeekBarFs.setMax(total);
        mSeekBarFs.setProgress(curPos);
        // Positions are milliseconds from MediaPlayer, formatted for the label.
        progressInfoFS.setText(ByteEncoder.formatDuration((long) curPos));

        if (total * videoBufferedPercent / 100 > total) {
        }
    }

    /**
     * Full screen sets FLAG_FULLSCREEN through the window attributes and adds LAYOUT_NO_LIMITS;
     * leaving clears both.
     */
    private void EnableFullScreen(boolean IsFullScreen) {
        if (IsFullScreen) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // In landscape, back leaves full screen instead of closing the activity.
        case KeyEvent.KEYCODE_BACK:
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                backFromFullScreen();
                return true;
            }
            break;
        // Volume keys go to the custom volume control and are consumed, so the system volume
        // handling never sees them.
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            mVolumeManager.volumeDown();
            return true;
        case KeyEvent.KEYCODE_VOLUME_UP:
            mVolumeManager.volumeUp();
            return true;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Boxed so the HashSet lookup in onMessage compares Long values.
     */
    public Long getCurrentDeviceId() {
        return m_deviceId;
    }

    @Override
    protected void onMessage(Message msg) {
        // Service message codes as handled here: 4043 lists devices whose events changed, 4044 is
        // a favorite result, 4052 a delete result and 4050 a public URL result; arg1 200 means
        // success.
        if (msg.what == 4043) {
            HashSet<Long> devices = (HashSet<Long>) msg.obj;
            if (devices.contains(getCurrentDeviceId())) {
                updateTable();
            }
        } else if (msg.what == 4044) {
            onSetFavoriteResult(msg);
        } else if (msg.what == 4052) {
            hideDialog();
            if (msg.arg1 == 200) {
                long fileId = (Long) msg.obj;
                KeyNemoEvent curEvent = m_curKeyEvent;
                // The index is captured before removal, so afterwards it points at the following
                // event. Example: deleting the current B from [A, B, C] leaves [A, C], and index 1
                // plays C. Deleting C at index 2 leaves [A, B], where 2 is not below the count, so
                // playback just resets.
                int curIndex = adapter.indexOfEventId(fileId);
                adapter.removeEventById(fileId);
                // The map is rebuilt after removal so later id lookups return the shifted indexes.
                rebuildFidToPos();
                if (curEvent.getId() == fileId) {
                    // move to next
                    if (adapter.getCount() == 0) {
                        // Deleting the last event closes the screen.
                        ToastUtil.show(this, R.string.keyevent_empty);
                        finish();
                    } else if (curIndex >= adapter.getCount()) {
                        // no next , just restart
                        resetPlayState();
                    } else {
                        playKeyEventByAdapterIndex(curIndex);
                    }
                } else {
                    // Another event was deleted, so the current one resumes after the pause in
                    // popupSelect.
                    startPlayer();
                }

            } else {
                ToastUtil.show(this, R.string.keyevent_delete_failed);
            }
        } else if (msg.what == 4050) {
            // The public URL result carries the file id and URL in its bundle; only success starts
            // sharing.
            String publicUrl = msg.getData().getString("publicUrl");
            Long fileId = msg.getData().getLong("vodFileId");
            if (msg.arg1 == 200) {
                onVodPublicUrlResult(fileId, publicUrl);
            }
        }
    }

    private void onSetFavoriteResult(Message msg) {
        // The file id comes from the int arg2, and on success the first element of the Long list
        // in obj is the new favorite id.
        long fileId = msg.arg2;
        if (msg.arg1 == 200) {
            ArrayList<Long> saveList = (ArrayList<Long>) msg.obj;
            long favoriteId = saveList.get(0);
            // The map turns the file id into the adapter row; an id missing from the map throws
            // here.
            int index = m_FidToPos.get(fileId).intValue();
            KeyNemoEvent curEvent = this.adapter.getItem(index);
            curEvent.setFavority(true);
            curEvent.setFavoriteId(favoriteId);
            adapter.notifyDataSetChanged();
            // For real shares, saving is followed by a public URL request, which returns as
            // message 4050 and continues in onVodPublicUrlResult.
            if (shareType != ShareSelectDialog.ShareType.FAVORITY_ONLY) {
                try {
                    getAIDLService().genVodPublicUrl(favoriteId, curEvent.getId(),
                        curEvent.getOperator());
                } catch (RemoteException e) {
                }
            }
        } else if (msg.arg1 != 3900) {
            int errcode = msg.arg1;
        }
    }


    /**
     * Set by the Glide callback in shareVod and read by both share builders.
     */
    private Bitmap thumpnailBitmap = null;


    private String formatMonth(long millis) {
        return formatMonth.format(new Date(millis));
    }

    /**
     * Builds the Weibo link card. The title is the display name or the formatted start date, and
     * the thumbnail is scaled to 260×146 then cropped square, with the scaled copy recycled. The
     * link comes from the public id.
     */
    private WebpageObject getWebpageObj(Context context) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = TextUtils.isEmpty(sharedVodFile.getDisplayName()) ? formatMonth(sharedVodFile.getStartTime()) : sharedVodFile.getDisplayName();
        mediaObject.description = getString(R.string.video_share_desp);

        Bitmap bmp = Bitmap.createScaledBitmap(thumpnailBitmap,260,146,true);
        Bitmap thumbBmp = BitmapUtil.cropToSquare(bmp);
        bmp.recycle();
        mediaObject.setThumbImage(thumbBmp);
        String url = UrlManager.getInstance().getVideoShareUrl(sharedVodFile.getPublicID());
        url = UrlUtils.buildUrl(url, null).toString();
        mediaObject.actionUrl = url;
        return mediaObject;
    }

    /**
     * Registers with Weibo and gives up with a toast if the app is missing or too old for the
     * share API. Otherwise it sends text, the full thumbnail and the link card, keyed by the
     * current time in milliseconds.
     */
    private void sendToWeibo() {
        // 1. 创建微博分享对象
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        if (!isWeiboAppInstalled(mWeiboShareAPI)) {
            ToastUtil.show(KeyNemoEventActivity.this,
                getResources().getString(R.string.vod_share_no_weibo), 0);
            return;
        }

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.text = getString(R.string.video_share_desp);
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(thumpnailBitmap);
        weiboMessage.imageObject = imageObject;

        //  create media object
        WebpageObject mediaObject =getWebpageObj(getApplicationContext());

        weiboMessage.mediaObject = mediaObject;
         // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(this,request);


    }


    /**
     * Registers with WeChat and gives up with a toast if the app is missing or unsupported. It
     * sends a link message to the timeline for circle shares and to a chat otherwise.
     */
    private void shareToWeixin() {
        IWXAPI api = WXAPIFactory.createWXAPI(KeyNemoEventActivity.this,
                "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        if (!KeyNemoEventActivity.isWXAppInstalled(api)) {
            ToastUtil.show(KeyNemoEventActivity.this,
                getResources().getString(R.string.vod_share_no_weixin), 0);
            return;
        }

        String url = UrlManager.getInstance().getVideoShareUrl(sharedVodFile.getPublicID());
        url = UrlUtils.buildUrl(url, null).toString();
        ShareResultManager.getInstance().setListener(success -> {
        });
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = TextUtils.isEmpty(sharedVodFile.getDisplayName()) ? formatMonth(sharedVodFile.getStartTime()) : sharedVodFile.getDisplayName();
        msg.description = getString(R.string.video_share_desp);

        // The cropped thumbnail is merged with the default share drawable and compressed to bytes.
        // All three bitmaps are recycled only after compression, when thumbData already holds the
        // data.
        Bitmap bmp = Bitmap.createScaledBitmap(thumpnailBitmap,260,146,true);

        Bitmap thumbBmp = BitmapUtil.cropToSquare(bmp);
        Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_video_share_thumb);
        msg.thumbData = BitmapCompressor.toByteArray(
                CommonUtils.toConformBitmap(thumbBmp, defaultBmp, true), true);
        bmp.recycle();
        thumbBmp.recycle();
        defaultBmp.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "vedio_" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isCircleShare ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Checks that Weibo is installed and supports the share API.
     */
    private static boolean isWeiboAppInstalled(IWeiboShareAPI api) {
        return api.isWeiboAppInstalled() && api.isWeiboAppSupportAPI();
    }

    /**
     * Checks that WeChat is installed and supports the share API.
     */
    private static boolean isWXAppInstalled(IWXAPI iwxapi) {
        boolean isWXInstalled = iwxapi.isWXAppInstalled();
        boolean isWXSupported = iwxapi.isWXAppSupportAPI();
        return isWXInstalled && isWXSupported;
    }

    /**
     * Turns a file's thumbnail reference and file id into an HTTP URL.
     */
    private String getHttpThumbNail(VodFile source) {
        return UrlManager.getInstance().getThumbnailUrl(source.getThumbnail(), source.getFileId());
    }

    /**
     * Looks up the file for the returned id; the URL passed in is not used, since the share link
     * is rebuilt from the file's public id. A lookup failure or a missing file shares nothing.
     */
    private void onVodPublicUrlResult(long fileId, String publicUrl) {
        try {
            sharedVodFile = getAIDLService().getVodFileByFileId(fileId);
        } catch (RemoteException e) {
            L.e(TAG, e);
            return;
        }
        if (sharedVodFile == null) {
            return;
        }
        shareVod();
    }

    /**
     * Maps each file id to its index in the adapter, replacing the previous mapping.
     */
    private void rebuildFidToPos() {
        m_FidToPos.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            m_FidToPos.put(adapter.getItem(i).getFileId(), (long) i);
        }
    }

    /**
     * Reloads the device's events after a change notice. An empty or missing list only clears the
     * id map, and a RemoteException is printed.
     */
    private void updateTable() {
        try {
            List<KeyNemoEvent> nemoEventKeyFrames = getAIDLService().getKeyNemoEvents(m_deviceId);
            if (nemoEventKeyFrames == null || nemoEventKeyFrames.isEmpty()) {
                m_FidToPos.clear();
                return;
            }

            adapter.setEvents(nemoEventKeyFrames);
            // The id-to-index map is rebuilt from the adapter's new events, so both stay in the
            // same order.
            rebuildFidToPos();
            adapter.notifyDataSetChanged();

        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key press in full screen restarts the 5-second auto-hide.
        if (fullScreenMode) {
            handler.removeCallbacks(runnableHideBar);
            handler.postDelayed(runnableHideBar, 5000);
        }
    }

    /**
     * Hides the full-screen bars; posted with a delay and cancelled on each interaction.
     */
    private Runnable runnableHideBar = () -> setToolbarVisiable(false);

    /**
     * Shows or hides both full-screen bars, the back button and the two separators together.
     */
    private void setToolbarVisiable(boolean visiable) {
        if (visiable) {
            keyEventControlBarFs.setVisibility(View.VISIBLE);
            keyEventActionBarFs.setVisibility(View.VISIBLE);
            keyEventActionBFFs.setVisibility(View.VISIBLE);

            upSep.setVisibility((View.VISIBLE));
            downSep.setVisibility((View.VISIBLE));
        } else {
            keyEventControlBarFs.setVisibility(View.GONE);
            keyEventActionBarFs.setVisibility(View.GONE);
            keyEventActionBFFs.setVisibility(View.GONE);

            upSep.setVisibility((View.GONE));
            downSep.setVisibility((View.GONE));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        L.i("surfaceChanged called");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The area's size at creation is kept as the portrait size that backFromFullScreen
        // restores.
        normalAreaWidth = playerArea.getWidth();
        areaWidth = normalAreaWidth;
        normalAreaHeight = playerArea.getHeight();
        areaHeight = normalAreaHeight;
        m_aspectRatio = 16.0f / 9.0f;
        surfaceViewCreated = true;

        // Starts playback here when the service loaded first; otherwise onViewAndServiceReady
        // starts it.
        if (playerState == PlayerState.Init) {
            playEvent(m_curKeyEvent);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        L.i("surfaceDestroyed called");
        // Cleared so initPlayer will not attach a player to a surface that no longer exists.
        surfaceViewCreated = false;
    }

    private enum PlayerState {
        Init, BeforePrepare, Prepared, Started, Paused, Stopped, Error
    }

    /**
     * Runs from code 100. It needs a current event, a non-Paused state and a live surface. An
     * event whose state is 0 only shows the uploading toast; otherwise the thumbnail covers the
     * surface until progress moves.
     */
    private void initPlayer() {
        if (m_curKeyEvent == null || playerState == PlayerState.Paused) {
            return;
        } else if (!surfaceViewCreated) {
            return;
        }

        if (m_curKeyEvent.getState() == 0) {
            L.e("get play url fail !");
            ToastUtil.show(this,
                getResources().getString(R.string.keyevent_on_uploading), 0);
        } else {
            if (m_curKeyEvent.getThumbnail() != null) {
                String httpUrl = UrlManager.getInstance().getThumbnailUrl(
                        m_curKeyEvent.getThumbnail(), m_curKeyEvent.getFileId());
                imageLoader.displayUrlWithResource(httpUrl, playerViewImg, R.drawable.bg_cell_state_small);
            } else {
                playerViewImg.setBackgroundResource(R.drawable.bg_cell_state_small);
            }
            playerViewImg.setVisibility(View.VISIBLE);
            // initVideoPlayer
            try {
                // Labels are reset for the new event, and the title uses its index from the id
                // map.
                videoDuration = (int) m_curKeyEvent.getDuration();
                progressInfoFS.setText(ByteEncoder.formatDuration(0L));
                eventDurationFS.setText(ByteEncoder.formatDuration((long) videoDuration));
                KeyEventNameLabel.setText(adapter.buildEventTitle(m_curKeyEvent,
                    m_FidToPos.get(m_curKeyEvent.getFileId()).intValue()));
                // Clearing the last drawn position keeps stall detection off until the first real
                // poll.
                m_lastPorgressBarPos = 0;
                videoBufferedPercent = 0;
                playerState = PlayerState.BeforePrepare;

                if (playerState != PlayerState.Prepared) {
                    initPlayerCore(vodUrlString);
                } else {
                    L.i("KeyNemoEventActivity decoder is building, delay 100 ms to init player");
                    runnableInitVideo.url = vodUrlString;
                    handler.removeCallbacks(runnableInitVideo);
                    handler.postDelayed(runnableInitVideo, 100);
                }
                setLoadingVisiable(true);
                // The event is marked played in the service and in the adapter row found through
                // the id map.
                getAIDLService().markPlayed(m_curKeyEvent.getFileId());
                int nemoKeyDramePos = m_FidToPos.get(m_curKeyEvent.getFileId()).intValue();
                KeyNemoEvent event = adapter.getItem(nemoKeyDramePos);
                event.setPlayed(true);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Any failure here, including a missing map entry, is only logged, and the spinner
                // may stay visible.
                L.e("exception while initVideoPlayer, " + e.getMessage(), e);
            }
            endSeekProgress = 0;
        }
    }

    @SuppressLint("NewApi")
    private void initPlayerCore(String url) {
        // Returns the player to its idle state so setDataSource is allowed, and sets playerState
        // to Init until onPrepared sets Prepared.
        resetPlayer();
        try {
            // Data source failures are only printed; prepareAsync still runs and reports through
            // onError.
            mMediaPlayer.setDataSource(url);
        } catch (IllegalArgumentException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (SecurityException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IllegalStateException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // The display and all listeners are set again on each init, before preparation starts.
        mMediaPlayer.setDisplay(holder);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        // Returns immediately; onPrepared or onError follows on the main thread.
        mMediaPlayer.prepareAsync();
    }

    /**
     * Retries every 100 ms while the state is Prepared, then initializes with the stored URL.
     */
    private class InitVideoRunnable implements Runnable {
        public String url = null;

        @Override
        public void run() {
            if (playerState == PlayerState.Prepared) {
                L.i("KeyNemoEventActivity post init in runnable");
                handler.postDelayed(runnableInitVideo, 100);
            } else {
                L.i("KeyNemoEventActivity init in runnable:");
                initPlayerCore(url);
            }
        }
    }

    private InitVideoRunnable runnableInitVideo = new InitVideoRunnable();

    private void startPlayer() {
        // Nothing to start before preparation or when already playing.
        if (playerState == PlayerState.Started || playerState == PlayerState.Init) {
            return;
        }

        playBtn.setImageResource(R.drawable.icon_keyplay_pause);
        playBtnFs.setImageResource(R.drawable.nemo_theme_player_btn_pause);
        try {
            L.e("KeyNemoEventActivity before start");
            mMediaPlayer.start();
            L.e("KeyNemoEventActivity after start");
        } catch (RuntimeException e) {
            L.e("MediaPlayer Start:" + e.getMessage());
            playerState = PlayerState.Error;
            return;
        }
        timerHandler.start();
        // Only a resume from Paused sets Started here; after preparation the state stays Prepared
        // until onVideoSizeChanged reports a real size.
        if (playerState == PlayerState.Paused) {
            playerState = PlayerState.Started;
        }

    }

    private void pausePlayer() {
        // Only a playing player can be paused, which also keeps pause from running in illegal
        // MediaPlayer states.
        if (playerState != PlayerState.Started) {
            return;
        }
        playBtn.setImageResource(R.drawable.icon_keyplay_play);
        playBtnFs.setImageResource(R.drawable.nemo_theme_player_btn_play);
        timerHandler.stop();
        mMediaPlayer.pause();
        playerState = PlayerState.Paused;
    }

    private void stopPlayer() {
        if (surfaceView != null) {
            surfaceView.destroyDrawingCache();
        }
        // Init, Stopped and Error have nothing to stop.
        if (playerState == PlayerState.Init || playerState == PlayerState.Stopped
                || playerState == PlayerState.Error) {
            return;
        }

        timerHandler.stop();
        if (mMediaPlayer != null) {
            L.e("KeyNemoEventActivity before stop");
            mMediaPlayer.stop();
            L.e("KeyNemoEventActivity after stop");
        }

        playerState = PlayerState.Stopped;
    }

    private void resetPlayer() {
        if (surfaceView != null) {
            surfaceView.destroyDrawingCache();
        }
        if (mMediaPlayer == null) {
            return;
        }
        L.e("KeyNemoEventActivity before reset");
        mMediaPlayer.reset();
        L.e("KeyNemoEventActivity after reset");
        playerState = PlayerState.Init;
    }

    /**
     * Stops, resets and releases the player, then nulls it so the null checks in stopPlayer,
     * resetPlayer and resizeVideoView skip it.
     */
    private void releasePlayer() {
        if (mMediaPlayer == null) {
            return;
        }
        stopPlayer();
        resetPlayer();
        L.e("KeyNemoEventActivity before release");
        mMediaPlayer.release();
        L.e("KeyNemoEventActivity after release");
        mMediaPlayer = null;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        L.i("onPrepared called");
        // A pause that arrived during preparation wins, and the prepared player stays idle.
        if (playerState == PlayerState.Paused) {
            return;
        }
        playerState = PlayerState.Prepared;
        resizeVideoView();
        startPlayer();
        if (mLastPosition > 0) {
            mediaplayer.seekTo(mLastPosition);
        }
    }

    /**
     * Called to indicate an info or a warning; the info is only logged.
     *
     * @param mp The MediaPlayer the info pertains to.
     * @param what The type of info or warning.
     * @param extra an extra code, specific to the info.
     *
     * @see android.media.MediaPlayer.OnInfoListener
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        L.e("onInfo:" + what + "--" + extra);
        // Returning true marks the info as handled.
        return true;
    }

    /**
     * Called to indicate an error. Logs a description of the error and marks
     * the player as failed.
     *
     * @param mp The MediaPlayer the error pertains to.
     * @param what The type of error that has occurred.
     * @param extra an extra code, specific to the error.
     * @return false, so that the OnCompletionListener is called.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // The message built here is only logged; only an I/O error also shows the play error
        // alert.
        StringBuffer msg = new StringBuffer();
        msg.append("Play error, ");

        // media_error_
        switch (what) {
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            msg.append("what: Media server died.");
            break;
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            msg.append("what: Unspecified media player error.");
            break;
        default:
            msg.append("what: UNKNOWN");
            break;
        }

        msg.append(", ");

        // media_error
        switch (extra) {
        case MediaPlayer.MEDIA_ERROR_IO:
            msg.append("extra: File or network related operation errors.");
            AlertUtil.alertPlayVodError();
            break;
        case MediaPlayer.MEDIA_ERROR_MALFORMED:
            msg.append("extra: Bitstream is not conforming to the related coding standard or file spec.");
            break;
        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
            msg.append("extra: Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature.");
            break;
        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
            msg.append("extra: Some operation takes too long to complete, usually more than 3-5 seconds. ");
            break;
        default:
            msg.append("extra: UNKNOWN");
            break;
        }

        L.e("onError called, what is:" + what + ", extra is:" + extra + " msg:" + msg.toString());
        // Error blocks stop, reset and auto-advance. Returning false makes MediaPlayer call
        // onCompletion next.
        playerState = PlayerState.Error;
        return false;
    }

    /**
     * Called when the media file has ended; moves on to the next event.
     *
     * @param mp The MediaPlayer that reached the end of the file
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        L.i("onComletion called");
        // Zeroes the display and stops the player unless it is in Error.
        resetPlayState();
        if (m_curKeyEvent == null || m_FidToPos == null) {
            return;
        }
        long fileId = m_curKeyEvent.getFileId();
        if (m_FidToPos.get(fileId) == null) {
            return;
        }
        if (playerState == PlayerState.Error) {
            return;
        }
        // Moves to the next row. Example: with map {7→0, 9→1} and current id 9, index 2 is
        // requested, which is past the end, so playback simply stays stopped.
        int pos = m_FidToPos.get(fileId).intValue();
        showPlayNextText = true;
        playKeyEventByAdapterIndex(pos + 1);
    }

    private void resetPlayState() {
        // Draws position 0 and sets both buttons to play; in Error it stops short of calling
        // stopPlayer.
        updateProgressDisplay(0, videoDuration);
        playBtn.setImageResource(R.drawable.icon_keyplay_play);
        playBtnFs.setImageResource(R.drawable.nemo_theme_player_btn_play);
        if (playerState == PlayerState.Error) {
            return;
        }
        stopPlayer();
    }

    private void playKeyEventByAdapterIndex(int pos) {
        // Out-of-range indexes are ignored, which ends auto-advance at the last event.
        if (pos >= adapter.getCount() || pos < 0) {
            return;
        }
        final KeyNemoEvent event = adapter.getItem(pos);
        final int finalPos = pos;
        // The list selection is posted so it applies after the current callback, while the adapter
        // highlight and playback start right away.
        handler.post(() -> {
                listView.setSelection(finalPos);
                listView.setItemChecked(finalPos, true);
            });
        adapter.setSelectedEventId(event.getFileId());
        adapter.notifyDataSetChanged();
        playEvent(event);
    }

    /**
     * Update status in buffering a media stream received through progressive
     * HTTP download. The received buffering percentage indicates how much of
     * the content has been buffered or played. For example a buffering update
     * of 80 percent when half the content has already been played indicates
     * that the next 30 percent of the content to play has been buffered.
     *
     * @param mp the MediaPlayer the update pertains to
     * @param percent the percentage (0-100) of the content that has been
     *            buffered or played thus far
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only stored and logged.
        videoBufferedPercent = percent;
        L.e("onInfo:onBufferingUpdate  " + percent);
    }

    /**
     * Called to indicate the video size The video size (width and height) could
     * be 0 if there was no video, no display surface was set, or the value was
     * not determined yet. The APP should be ready to handle the changing in
     * video size as seem from this listener.
     * 
     *
     * @param mp the MediaPlayer associated with this callback
     * @param width the width of the video
     * @param height the height of the video
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        L.i("onVideoSizeChanged called");
        // A nonzero size is taken as the first decoded frame and marks the player Started; zero
        // sizes only trigger a resize.
        if (width != 0 && height != 0) {
            playerState = PlayerState.Started;
            L.e("KeyNemoEventActivity after decoder ready");
        }
        resizeVideoView();
    }

    /**
     * Called to indicate the completion of a seek operation.
     *
     * @param mp the MediaPlayer that issued the seek operation
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        L.i("onSeekComplete called");
        // Resumes the polling that onStartTrackingTouch stopped.
        timerHandler.start();
    }

    /**
     * Polls the activity every 200 ms through SafeHandler's handleMessage, which receives the
     * activity as obj. start clears any queued update first, so at most one update waits in this
     * handler at a time.
     */
    static class TimerHandler extends SafeHandler<KeyNemoEventActivity> {
        public static final int MSG_UPDATE = 0;
        private Object lock = new Object();

        public TimerHandler(KeyNemoEventActivity o) {
            super(o);
        }

        public void start() {
            synchronized (lock) {
                stop();
                sendEmptyMessageDelayed(MSG_UPDATE, 200);
            }
        }

        public void stop() {
            removeMessages(MSG_UPDATE);
        }

        @Override
        public void handleMessage(KeyNemoEventActivity obj, Message msg) {
            if (msg.what == MSG_UPDATE) {
                // Reschedules before updating, so polling continues until stop is called;
                // positions are drawn only while Started.
                start();
                if (obj.playerState == PlayerState.Started) {
                    obj.updateProgressDisplay(obj.mMediaPlayer.getCurrentPosition(),
                        obj.videoDuration);
                }
            }
        }
    }
}
