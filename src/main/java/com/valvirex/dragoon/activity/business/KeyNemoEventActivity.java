/*
 * Plays the recorded key-event videos of one device in a MediaPlayer on a SurfaceView, beside a
 * ListView of those events. Playback begins only once both the surface and the service-backed list
 * exist. From there the chain is playEvent, getVodUrl, an HTTP fetch of the media URL,
 * initPlayerHandler, initPlayer, initPlayerCore, prepareAsync, onPrepared, startPlayer, with
 * TimerHandler ticking progress every 200 ms. The shared playerState gates every step. Saving and
 * sharing run as service requests whose results come back through onMessage, ending in a Weibo or
 * Weixin share. m_FidToPos maps file ids to adapter indices and is rebuilt whenever the list
 * changes.
 */
package com.valvirex.dragoon.activity.business;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.StringDefaults;
import android.utils.image.ImageLoadListener;
import android.utils.image.ImageLoader;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.activity.base.widget.VolumeBrightnessController;
import com.valvirex.android.dialog.NemoInputDialog;
import com.valvirex.android.dialog.ShareSelectDialog;
import com.valvirex.android.dialog.ShareSelectDialog.ShareSelectCallback;
import com.valvirex.android.dialog.ShareSelectDialog.ShareType;
import com.valvirex.android.rest.model.Config.EnableAutoRecordType;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.thirdparty.webchat.ShareResultHolder;
import com.valvirex.android.thirdparty.webchat.WebChatThumbnailUtil;
import com.valvirex.android.utils.ActionSheetDialog;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.KeyNemoEventAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.links.ApiUris;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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

import api.IServiceAidl;

import network.http.HttpClient;
import network.http.request.UriRequest;
import network.http.response.HttpResponse;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class KeyNemoEventActivity extends BaseMobileActivity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

	/**
	 * Intent extra keys. onCreate reads the device, start file, user and auto-record extras, and
	 * the device and start file ids default to -1 when absent.
	 */
	public final static String NEMOEVENT_FILE_ID = "nemo_event_file_id";
	public final static String NEMOEVENT_USER_ID = "nemo_event_user_id";
	public final static String NEMOEVENT_EVENT_KEY = "keynemoevent";
	public final static String NEMOEVENT_DEVICEID_KEY = "deviceId";
	public final static String NEMOEVENT_USER_DEVICE_CONFIG_ENABLE_AUTO_RECORD = "nemo_event_user_device_config_enable_auto_record";

	/**
	 * Static, so each onCreate replaces it. It is loaded with a linear interpolator and spun on
	 * the loading spinner while setLoadingVisiable(true) holds.
	 */
	private static Animation operatingAnim;

	private ImageView mLoadingView;
	private TextView mPlayNextText;
	private ImageButton playBtn, playBtnFs;
	private ImageButton saveOrShareBtn, saveOrShareBtnBtnFs;
	private TextView eventDurationFS;
	private TextView progressInfoFS;
	private ImageView playerViewImg;
	private SeekBar mSeekBar, mSeekBarFs;
	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	private TextView KeyEventNameLabel;
	private ImageView normalScreenBtn;
	private ImageView fullScreenBtn;
	private ImageView imageView_mask;

	private long m_deviceId;
	/**
	 * Start file id from the intent. onViewAndServiceReady sets it back to -1 when no listed event
	 * carries it.
	 */
	private long m_startFileId;
	private long m_userId;
	private VolumeBrightnessController mVolumeManager;
	private String mEnableAutoRecordOfUserDeviceConfig;

	/**
	 * Portrait size of the player box, captured in surfaceCreated and restored by
	 * backFromFullScreen.
	 */
	private int normalAreaWidth, normalAreaHeight;
	/**
	 * Current box that setVideoView fits the video into. It is the portrait size, or the display
	 * size in full screen.
	 */
	int areaWidth, areaHeight;
	/**
	 * Fixed at 16:9 in surfaceCreated. The size reported to onVideoSizeChanged is used only to
	 * detect readiness, never as the ratio.
	 */
	float m_aspectRatio;
	boolean fullScreenMode;
	/**
	 * onPrepared seeks to this when it is positive. onCreate sets it to 0.
	 */
	private int mLastPosition;
	private GestureDetector mGestureDetector;
	/**
	 * Event duration cast to int. It serves as the seek bar maximum and the full-screen duration
	 * label, and it is compared with MediaPlayer positions.
	 */
	private int videoDuration;
	/**
	 * Last percentage from onBufferingUpdate. initPlayer resets it to 0 for each new event.
	 */
	private int videoBufferedPercent;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Static formatters built in each onCreate from string resources with Locale.US. formatMonth
	 * titles shares that have no display name.
	 */
	private static SimpleDateFormat formatTime, formatMonth;

	/**
	 * Body of the HTTP response fetched in getVodUrl. initPlayer passes it to setDataSource.
	 */
	String vodUrlString;
	MediaPlayer mMediaPlayer;
	/**
	 * Lifecycle as driven here: Init, then BeforePrepare in initPlayer, Prepared in onPrepared,
	 * Started once onVideoSizeChanged reports a non-zero size. After that, Paused and Started
	 * alternate through the play button. Stopped comes from stopPlayer, Error from onError, a
	 * failed data source or a failed start, and resetPlayer returns to Init. Progress ticks only
	 * render in Started.
	 */
	PlayerState playerState = PlayerState.Init;
	/**
	 * Target of the last user seek. While it is non-zero, updateProgressDisplay ignores positions
	 * not past it, so the bar does not snap back while the seek completes. Example: after a drag
	 * to 30000, a tick reporting 12000 is skipped, and the first tick above 30000 renders and
	 * clears the gate.
	 */
	int endSeekProgress = 0;
	/**
	 * Held so the input callback can dismiss the dialog it came from.
	 */
	DialogFragment inputDialog;

	KeyNemoEvent m_curKeyEvent;
	KeyNemoEventAdapter adapter;


	/**
	 * Share target chosen in onSelectShare. For FAVORITY_ONLY, favoriting stops there. Any other
	 * type also requests a public URL, and shareVod uses it to pick Weibo or Weixin.
	 */
	ShareType shareType;

	ImageView enableAutoRecordHelp;

	/**
	 * One of the two readiness conditions for playback. initPlayer refuses to run while it is
	 * false.
	 */
	private boolean surfaceViewCreated = false;

	/**
	 * Set in onPause and cleared in onResume. onPrepared checks it so that a prepare finishing in
	 * the background ends in Paused instead of starting.
	 */
	private boolean activityPaused = false;

	View.OnClickListener destroySelfBtnListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			// VdsAgent.onClick reports the click to the analytics SDK. The same call opens every
			// instrumented listener here.
			VdsAgent.onClick(this, v);
			finish();
		}

	};

	/**
	 * File id to adapter index, so list row i maps to i. It is rebuilt after each list change:
	 * onViewAndServiceReady, updateTable and a successful delete. initPlayer's catch-all absorbs a
	 * lookup of an absent id.
	 */
	private HashMap<Long, Long> m_FidToPos = new HashMap<Long, Long>();

	ListView listView;

	/**
	 * Created in onCreate, so it runs on the main thread. A message with arg1 100 runs initPlayer
	 * and one with 101 runs pausePlayer, and other values do nothing.
	 */
	Handler initPlayerHandler;

	View.OnClickListener enableAutoRecordHelpOnclick = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Reset leaves playerState at Init. startPlayer in onResume then does nothing, and
			// surfaceCreated, which replays only from Init, restarts the event when the surface
			// returns.
			resetPlayer();
			Intent toWebPageActivity = new Intent(KeyNemoEventActivity.this, WebPageActivity.class);
			toWebPageActivity.putExtra("webpageactivity.key.url", ApiUris.getAutoRecordHelpUri().toString());
			toWebPageActivity.putExtra("webpageactivity.key.title", getString(R.string.keyevent_auto_record_help));
			startActivity(toWebPageActivity);
		}
	};

	View.OnClickListener backFromFullScreenBtnListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Acts only in landscape, the orientation gotoFullScreenBtnListener requests.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				backFromFullScreen();
			}
		}
	};

	/**
	 * Undoes gotoFullScreenBtnListener. It hides the full-screen bars, restores portrait, puts
	 * back the box size captured in surfaceCreated and refits the surface.
	 */
	final void backFromFullScreen() {
		fullScreenMode = false;
		keyEventControlBarFs.setVisibility(View.GONE);
		keyEventActionBarFs.setVisibility(View.GONE);
		keyEventActionBFFs.setVisibility(View.GONE);
		upSep.setVisibility(View.GONE);
		downSep.setVisibility(View.GONE);
		EnableFullScreen(false);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		fullScreenBtn.setVisibility(View.VISIBLE);
		simuTitleBarLinearLayout.setVisibility(View.VISIBLE);
		simuToolBar.setVisibility(View.VISIBLE);
		enableAutoRecordHelp.setVisibility(View.VISIBLE);
		keyEventControlBar.setVisibility(View.VISIBLE);
		LayoutParams lp = playerArea.getLayoutParams();
		lp.width = normalAreaWidth;
		lp.height = normalAreaHeight;
		playerArea.setLayoutParams(lp);
		areaWidth = normalAreaWidth;
		areaHeight = normalAreaHeight;

		setVideoView(areaWidth, areaHeight, m_aspectRatio);
	}

	/**
	 * Views that are swapped between the portrait layout and the full-screen overlay.
	 */
	View playerArea, keyEventControlBar, keyEventControlBarFs, keyEventActionBarFs, simuToolBar;
	ImageView keyEventActionBFFs;
	RelativeLayout simuTitleBarLinearLayout;
	View upSep, downSep;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and setContentView install
		// content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		operatingAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		fullScreenMode = false;

		formatMonth = new SimpleDateFormat(getString(R.string.vod_file_date_format), Locale.US);
		formatTime = new SimpleDateFormat(getString(R.string.vod_file_time_format), Locale.US);

		setContentView(R.layout.activity_key_nemoevent);

		m_curKeyEvent = null;
		m_deviceId = getIntent().getLongExtra(NEMOEVENT_DEVICEID_KEY, -1);
		m_startFileId = getIntent().getLongExtra(NEMOEVENT_FILE_ID, -1);
		m_userId = getIntent().getLongExtra(NEMOEVENT_USER_ID, -1);
		mEnableAutoRecordOfUserDeviceConfig = getIntent().getStringExtra(NEMOEVENT_USER_DEVICE_CONFIG_ENABLE_AUTO_RECORD);
		// finish only schedules closing, so the rest of onCreate still runs with the -1 id.
		if (m_deviceId == -1) {
			finish();
		}

		if (m_startFileId == -1) {
			finish();
		}

		// The adapter starts empty and is filled in onViewAndServiceReady.
		List<KeyNemoEvent> list = new ArrayList<KeyNemoEvent>();
		adapter = new KeyNemoEventAdapter(this, list);

		// action bar
		simuTitleBarLinearLayout = (RelativeLayout) findViewById(R.id.KeyEventSimuTitleBarLinearLayout);
		simuToolBar = findViewById(R.id.KeyEventSimuTitleBar);
		simuToolBar.setOnClickListener(destroySelfBtnListener);
		enableAutoRecordHelp = (ImageView) findViewById(R.id.enable_auto_record_help);
		enableAutoRecordHelp.setOnClickListener(enableAutoRecordHelpOnclick);

		upSep = findViewById(R.id.KeyEventFullScreenUpSep);
		downSep = findViewById(R.id.KeyEventFullScreenDownSep);
		keyEventControlBar = findViewById(R.id.KeyEventControlBar);
		keyEventControlBarFs = findViewById(R.id.KeyEventControlBarFs);
		keyEventActionBarFs = findViewById(R.id.KeyEventActionBarInFullScreen);
		keyEventActionBFFs = (ImageView) findViewById(R.id.BackFromScreen);

		// VoD player area
		playerArea = findViewById(R.id.VideoPlayerViewForKeyEvent);
		playerViewImg = (ImageView) findViewById(R.id.imageViewPlayer);
		progressInfoFS = (TextView) findViewById(R.id.KeyEventProgressInfoFullScreen);
		eventDurationFS = (TextView) findViewById(R.id.KeyEventDurationFullScreen);
		surfaceView = (SurfaceView) findViewById(R.id.videoSurfaceViewForKeyEvent);
		mLoadingView = (ImageView) findViewById(R.id.img_loading);
		mPlayNextText = (TextView) findViewById(R.id.play_next_text);
		playBtn = (ImageButton) findViewById(R.id.videoPlayerPlayBtnForKeyEvent);
		saveOrShareBtn = (ImageButton) findViewById(R.id.saveOrShareKeyeventBtn);
		playBtnFs = (ImageButton) findViewById(R.id.videoPlayerPlayBtnForKeyEventInFS);
		saveOrShareBtnBtnFs = ((ImageButton) findViewById(R.id.saveOrShareKeyeventBtnInFS));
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

		// A single MediaPlayer serves every event. initPlayerCore resets it between events, and
		// only onDestroy, through releasePlayer, releases it.
		mMediaPlayer = new MediaPlayer();
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		mLastPosition = 0;

		mGestureDetector = new GestureDetector(this, new SurfaceGestureListener());
		// Adjusts volume from the volume keys and from full-screen vertical drags.
		mVolumeManager = new VolumeBrightnessController(this, findViewById(R.id.operation_volume_brightness), 3);
		// Calls from the HTTP callback and from onPause go through this handler, so initPlayer and
		// pausePlayer run in posting order on the main thread.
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

		// Shows the save guide overlay until it has been dismissed once.
		showMask();
	}

	@Override
	protected void onViewAndServiceReady(IServiceAidl service) {
		listView = (ListView) findViewById(R.id.KeyNemoEventList);
		// The header is added before setAdapter, which older platform versions require for
		// ListView header views.
		addListViewHeaderForEnableAutoRecordView();
		listView.setOnItemClickListener(viewItemClickListener);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// list positions include the header views
				position -= listView.getHeaderViewsCount();

				if (position >= 0) {
					KeyNemoEvent item = null;
					try {
						item = adapter.getEvent(position);
					} catch (IndexOutOfBoundsException e) {
						// A bad index is only logged. Returning false leaves the long press
						// unconsumed.
						L.e(" IndexOutOfBoundsException " + e.getMessage());

					}
					if (item != null) {

						// The action sheet's title reuses the date text already shown in the
						// pressed row.
						TextView tv = (TextView) view.findViewById(R.id.keyevent_list_item_date);
						String display = tv.getText().toString();
						popupSelect(item, display);
						return true;
					}
				}
				return false;
			}

		});
		listView.setAdapter(adapter);

		List<KeyNemoEvent> list = null;
		try {
			// A RemoteException leaves list null. No event is then chosen and m_startFileId falls
			// back to -1.
			list = service.getKeyNemoEvents(m_deviceId);
		} catch (RemoteException e) {
		}
		if (list != null && !list.isEmpty()) {

			adapter.setData(list);
			adapter.setUserId(m_userId);
			int curPos = 0;
			// Builds the id map and finds the start event in one pass. If two entries share the
			// start file id, the later one wins.
			for (int i = 0; i < list.size(); i++) {
				long fid = list.get(i).getFileId();
				m_FidToPos.put(Long.valueOf(fid), Long.valueOf(i));
				if (m_startFileId != -1 && fid == m_startFileId) {
					m_curKeyEvent = list.get(i);
					curPos = i;
				}
			}

			if (m_curKeyEvent != null) {
				listView.setSelection(curPos);
				listView.setItemChecked(curPos, true);
				adapter.setCheckedFileId(m_curKeyEvent.getFileId());
			}
			adapter.notifyDataSetChanged();
		}
		// Without a matching event, m_curKeyEvent stays null and playEvent does nothing.
		if (m_curKeyEvent == null) {
			m_startFileId = -1;
		}

		// 如果surface已经建好了, 那么开始播放
		if (surfaceViewCreated && playerState == PlayerState.Init)
			playEvent(m_curKeyEvent);
	}

	private void addListViewHeaderForEnableAutoRecordView() {
		// Adds the auto-record notice only when the config string equals the OFF type, ignoring
		// case. A null or empty value adds no header.
		if (!TextUtils.isEmpty(mEnableAutoRecordOfUserDeviceConfig) && mEnableAutoRecordOfUserDeviceConfig.equalsIgnoreCase(EnableAutoRecordType.OFF.getType())) {
			View header = getLayoutInflater().inflate(R.layout.key_nemo_event_header, listView, false);
			TextView enableAutoRecordTextView = ((TextView) header.findViewById(R.id.enable_auto_record_text));
			enableAutoRecordTextView.setText(getString(R.string.keyevent_auto_record_off_text));
			listView.addHeaderView(header);
		}
	}

	protected void popupSelect(final KeyNemoEvent itemSeleted, String strTitle) {

		// The sheet's only entry is built with value 1, and onSelect checks for that value.
		String[] btnLabels = new String[] { ActionSheetDialog.buildItemLabel(getString(R.string.vod_list_action_delete), 1L) };
		new ActionSheetDialog(KeyNemoEventActivity.this, btnLabels, new ActionSheetDialog.OnSelectListener() {

			@Override
			public void onSelect(int index) {
				if (index == 1) {
					// Deletion shows a loading dialog and pauses playback first. The service's
					// result arrives in onMessage, which hides the dialog and either resumes or
					// moves on.
					popupDialog(R.string.loading);
					pausePlayer();
					try {
						getAIDLService().removeMetadata(itemSeleted.getId());
					} catch (RemoteException e) {
					}
				}

			}

		}, strTitle);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees every touch first. Only touches it does not consume reach the
		// ACTION_UP check, which ends a volume slide.
		if (mGestureDetector.onTouchEvent(event))
			return true;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			endGesture();
			break;
		}
		return false;
	}

	@Override
	protected void onPause() {
		L.i("KeyNemoEventActivity onPause called");
		// Set before the pause message is queued, so an onPrepared that arrives meanwhile parks
		// the player as Paused.
		activityPaused = true;

		// The pause goes through initPlayerHandler, so it runs after any init message already
		// queued there.
		Message msgInitPlayer = Message.obtain();
		msgInitPlayer.arg1 = 101;
		initPlayerHandler.sendMessage(msgInitPlayer);

		super.onPause();
	}

	@Override
	protected void onResume() {
		L.i("onResume called");
		super.onResume();
		if (getAIDLService() != null) {
			try {
				// refresh is a service call made on every resume. A RemoteException is ignored.
				getAIDLService().refresh();
			} catch (RemoteException e) {
			}
		}
		activityPaused = false;
		// Resumes only from a state other than Started and Init, such as Paused. An Init player
		// waits for surfaceCreated instead.
		startPlayer();
	}

	@Override
	protected void onDestroy() {
		L.i("onDestroy called");
		// Drops a pending delayed init so it cannot run against a released player.
		handler.removeCallbacks(runnableInitVideo);

		// mediaplayer处于prepared状态时release可能导致anr
		if (playerState != PlayerState.Prepared) {
			// In the Prepared case the player is left as is, and mMediaPlayer is never nulled.
			releasePlayer();
		} else {
			L.i("KeyNemoEventActivity not release mediaplayer to avoid anr");
		}

		super.onDestroy();
	}

	private void setLoadingVisiable(Boolean isShow) {

		mLoadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if (isShow) {
			// The "play next" hint appears only during an automatic advance, before any playback
			// position has been reached.
			if (showPlayNextText && mMediaPlayer.getCurrentPosition() == 0) {
				mPlayNextText.setVisibility(View.VISIBLE);
			}
			mLoadingView.startAnimation(operatingAnim);
		} else {
			mLoadingView.clearAnimation();
			mPlayNextText.setVisibility(View.GONE);
		}
	}

	/**
	 * Only full-screen slides feed the volume controller, so only then is there a gesture to
	 * close.
	 */
	private void endGesture() {
		if (fullScreenMode)
			mVolumeManager.onGestureEnd();

	}

	private Boolean checkMyspaceAvailable() {
		return true;
	}

	/**
	 * Saves the event to favorites, or, if it is already saved and the share type is not
	 * FAVORITY_ONLY, goes straight to requesting a public URL. Both paths finish asynchronously in
	 * onMessage, through onSetFavoriteResult or the public URL result.
	 */
	final void SetFavorities(KeyNemoEvent inputEvent, String description) {
		if (!checkMyspaceAvailable())
			return;

		long fileID = inputEvent.getId();
		long deviceId = inputEvent.getDevice();

		KeyNemoEvent event = null;
		try {
			// Refetches the event by its id so the favorite flag is current. If the call fails or
			// returns null, the passed event is used.
			event = getAIDLService().getKeyNemoEvent(fileID);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		if (event != null) {
			inputEvent = event;
		}

		// 已收藏
		if (inputEvent.isFavority()) {
			if (shareType != ShareType.FAVORITY_ONLY) {
				try {
					getAIDLService().genVodPublicUrl(inputEvent.getFavoriteId(), inputEvent.getId(), inputEvent.getOperator());
				} catch (RemoteException e) {
				}
			}
		} else {
			// 没收藏
			try {
				getAIDLService().requestFavorities(deviceId, fileID, description, false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The chosen type, the event and the circle flag are stored in fields because the later steps
	 * run in message callbacks that receive none of them.
	 */
	final void onSelectShare(final KeyNemoEvent event) {
		ShareSelectDialog.showShareSelect(getFragmentManager(), new ShareSelectCallback() {
			@Override
			public void onCallback(ShareType type) {
				sharedEvent = event;
				isCircleShare = type == ShareType.WEIXIN_CIRCLE;
				shareType = type;
				if (shareType == ShareType.FAVORITY_ONLY) {
					if (event != null) {
						// An event that is already a favorite only triggers a toast. Otherwise the
						// save-to-album screen opens.
						if (sharedEvent.isFavority()) {
							ToastUtils.showToast(R.string.prompt_has_shared);
						} else {
							saveToNemoCircleAlbum(event);
						}
					}
				} else {
					onShareWaySelected(event);
				}
			}
		});
	}

	final void saveToNemoCircleAlbum(KeyNemoEvent event) {
		Intent intent = new Intent(this, SaveToNemoCircleAlbum.class);
		// The extra is put as a Parcelable, so KeyNemoEvent must implement Parcelable or the cast
		// throws.
		intent.putExtra("m_sharedata", (Parcelable) event);
		intent.putExtra("nemo_event_user_id", m_userId);
		startActivity(intent);
	}

	final void showInputDialog(final KeyNemoEvent event) {
		// Acts only for the event currently playing. An empty entry falls back to the event's
		// start date, formatted as it is in the list.
		if (event != null && event == m_curKeyEvent) {
			final String display = new SimpleDateFormat(getString(R.string.vod_file_date_format), Locale.US).format(new Date(event.getStartTime()));
			inputDialog = NemoInputDialog.showInputDialogWithPrompt(getFragmentManager(), new NemoInputDialog.InputCallback() {
				@Override
				public void onCallback(String text) {
					inputDialog.dismiss();
					if (TextUtils.isEmpty(text)) {
						SetFavorities(event, display);
					} else {
						SetFavorities(event, text);
					}
				}
			}, null, display, R.string.save_to_fav, R.string.save_to_fav_prompt, 1);
		}
	}

	VodFile sharedVodFile;

	/**
	 * The share waits for the thumbnail bitmap, because both SDK messages embed it.
	 */
	private void shareVod() {
		sharedVodFile.setHttpThumbnail(getHttpThumbNail(sharedVodFile));
		ImageLoader.getInstance().loadImage(sharedVodFile.getHttpThumbnail(), new ImageLoadListener<View>() {
			@Override
			public void onLoaded(String url, View parent, Bitmap bitmap) {
				thumpnailBitmap = bitmap;
				// Nothing is shared if the bitmap fails to load or the file has no public id.
				if (thumpnailBitmap == null || TextUtils.isEmpty(sharedVodFile.getPublicID()))
					return;

				// 缩略图加载成功之后再分享
				if (shareType == ShareType.SINA_WEIBO) {
					sendToWeibo();
				} else {
					shareToWeixin();
				}
			}
		});
	}

	/**
	 * The description is the event's formatted start date, the same default showInputDialog uses.
	 */
	final void onShareWaySelected(KeyNemoEvent event) {
		SimpleDateFormat formatDate = new SimpleDateFormat(getString(R.string.vod_file_date_format), Locale.US);
		String display = formatDate.format(new Date(event.getStartTime()));
		SetFavorities(event, display);
	}

	/**
	 * Fits the surface inside the box at the given ratio. It is bound to the box width when the
	 * video is wider than the box, and to the box height otherwise.
	 */
	final void setVideoView(int playerWidth, int playerHeight, float ratio) {
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		// bind to width
		if (ratio > ((float) playerWidth / playerHeight)) {
			lp.width = playerWidth;
			lp.height = (int) (playerWidth / ratio);
		} else { // bind to height

			lp.height = playerHeight;
			lp.width = (int) (playerHeight * ratio);
		}
		surfaceView.setLayoutParams(lp);
	}

	/**
	 * Counts dismissals in preferences. showMask only shows the overlay while that count is 0.
	 */
	final void disappearMask() {
		imageView_mask.setVisibility(View.GONE);
		SharedPreferences showMaskSharePreference = getSharedPreferences("ShowVodSaveMask", 1);
		int maskCount = showMaskSharePreference.getInt("ShowVodSaveMask", 0);
		Editor showMaskEditor = showMaskSharePreference.edit();
		showMaskEditor.putInt("ShowVodSaveMask", maskCount + 1);
		showMaskEditor.commit();
	}

	private void showMask() {
		SharedPreferences showMaskSharePreference = getSharedPreferences("ShowVodSaveMask", 1);
		int maskCount = showMaskSharePreference.getInt("ShowVodSaveMask", 0);
		if (maskCount == 0) {
			imageView_mask.setVisibility(View.VISIBLE);
		}
	}

	private void resizeVideoView() {
		// Skipped after releasePlayer has nulled the player.
		if (mMediaPlayer != null)
			setVideoView(areaWidth, areaHeight, m_aspectRatio);
	}

	final void playEvent(KeyNemoEvent event) {
		if (event != null) {
			// The event is stored before the connection check, so a disconnected attempt can be
			// retried from the play button in Stopped or Error.
			m_curKeyEvent = event;
			try {
				if (!getAIDLService().isWebSocketConnected()) {
					L.e("play keyevent, but websocket is disconnect");
					ToastUtils.showDisconnectedToast();
					return;
				}
			} catch (RemoteException e1) {
				// A failed connection check is only logged, and the URL lookup proceeds.
				e1.printStackTrace();
			}
			getVodUrl(m_curKeyEvent);

		}
	}

	/**
	 * Two-step lookup. The service returns a request URL. The body of the HTTP response to that
	 * URL is stored in vodUrlString and is what
	 * initPlayer plays. The body's whole backing array is decoded with the platform default
	 * charset.
	 */
	private String getVodUrl(KeyNemoEvent event) {
		String url = null;
		try {
			url = getAIDLService().requestVodUrl(event.getId(), event.getCryptoKey());
		} catch (RemoteException e) {
		}
		// No URL means a toast and no playback. playerState keeps its value.
		if (url == null) {
			Toast toast = Toast.makeText(this, getResources().getString(R.string.keyevent_play_error), Toast.LENGTH_SHORT);
			if (toast instanceof Toast) {
				VdsAgent.showToast(toast);
			} else {
				toast.show();
			}
		} else {
			try {
				URI uri = new URI(url);
				HttpClient.execute(new UriRequest(uri), new HttpClient.ResponseCallback() {

					@Override
					public void onDone(HttpResponse response) {
						// Non-200 responses are dropped without feedback. Exceptions are only
						// logged.
						if (response.getStatusCode() == 200) {
							ByteBuffer buf = response.getBody();
							vodUrlString = new String(buf.array());
							// A response arriving after the user paused does not start a new load.
							if (playerState != PlayerState.Paused) {
								Message msgInitPlayer = Message.obtain();
								msgInitPlayer.arg1 = 100;
								initPlayerHandler.sendMessage(msgInitPlayer);
							}
						}
					}

					@Override
					public void onException(Exception e) {
						L.e("get vod url error.", e.getMessage());
					}
				});
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
		}
		return url;
	}

	OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		// Stops progress ticks so they do not move the thumb under the user's finger.
		// onSeekComplete restarts them.
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			timerHandler.stop();
		}

		@Override
		@Instrumented
		public void onStopTrackingTouch(SeekBar seekBar) {
			VdsAgent.onStopTrackingTouch(this, seekBar);
			// The bar's maximum is videoDuration, so progress is a position in MediaPlayer units
			// and is passed to seekTo unchanged.
			endSeekProgress = seekBar.getProgress();
			mMediaPlayer.seekTo(endSeekProgress);
		}
	};

	View.OnClickListener playBtnListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Stopped and Error reload the whole event from its URL. Init, BeforePrepare and
			// Prepared ignore the tap.
			if (playerState == PlayerState.Started) {
				pausePlayer();
			} else if (playerState == PlayerState.Paused) {
				startPlayer();
			} else if (playerState == PlayerState.Stopped || playerState == PlayerState.Error) {
				playEvent(m_curKeyEvent);
			}
		}
	};

	/**
	 * Last position rendered for the current event. A value of 0 means no tick has rendered yet,
	 * which skips the stall check below.
	 */
	private int m_lastPorgressBarPos = 0;

	/**
	 * Renders one timer tick. It clamps curPos to max, toggles the loading spinner on stalls, and
	 * moves both seek bars and the elapsed label unless a seek is still pending.
	 */
	private void updateProgressDisplay(int curPos, int max) {
		if (curPos > max)
			curPos = max;

		if (max > 0) {

			// Stall detection: the same position on consecutive ticks shows the spinner, and a new
			// position hides it and the thumbnail. Example: ticks 4000 then 4000 show loading, and
			// 4200 hides it.
			if (m_lastPorgressBarPos != 0) {
				if (curPos != m_lastPorgressBarPos) {
					setLoadingVisiable(false);
					playerViewImg.setVisibility(View.GONE);
				} else {
					setLoadingVisiable(true);
				}
			}

			if ((endSeekProgress == 0) || (curPos > endSeekProgress)) {
				endSeekProgress = 0;
				m_lastPorgressBarPos = curPos;

				mSeekBar.setMax(max);
				mSeekBar.setProgress(curPos);
				mSeekBarFs.setMax(max);
				mSeekBarFs.setProgress(curPos);
				progressInfoFS.setText(StringDefaults.formatDuration(curPos));
				int secondPregress = max * videoBufferedPercent / 100;
			}
		}
	}

	final void EnableFullScreen(boolean enable) {
		// Full screen hides the status bar and lets the window extend past the screen decorations.
		// The else branch clears both flags.
		if (enable) {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	View.OnClickListener onclickMask = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			disappearMask();
		}
	};

	View.OnClickListener saveOrShareBtnListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Does nothing until an event has been chosen.
			if (m_curKeyEvent != null) {
				onSelectShare(m_curKeyEvent);
			}
		}
	};

	Bitmap thumpnailBitmap = null;

	/**
	 * Opens the favorite-description dialog only when the pending share is save-only and an event
	 * is held.
	 */
	private final Runnable inputShareDialogRunnable = new Runnable() {
		@Override
		public void run() {
			if (shareType == ShareType.FAVORITY_ONLY && sharedEvent != null) {
				showInputDialog(sharedEvent);
			}
		}
	};

	/**
	 * Main-thread handler for the bar auto-hide, the Prepared retry of runnableInitVideo, and
	 * posted list selections.
	 */
	Handler handler = new Handler();

	/**
	 * Runs 5 seconds after entering full screen or after the latest user interaction.
	 */
	Runnable runnableHideBar = new Runnable() {
		@Override
		public void run() {
			setToolbarVisiable(false);
		}
	};

	View.OnClickListener gotoFullScreenBtnListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Only portrait switches to full screen. The player box then takes the full display
			// size and the surface is refitted at m_aspectRatio.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				fullScreenMode = true;
				simuTitleBarLinearLayout.setVisibility(View.GONE);
				simuToolBar.setVisibility(View.GONE);
				enableAutoRecordHelp.setVisibility(View.GONE);
				fullScreenBtn.setVisibility(View.GONE);
				keyEventControlBar.setVisibility(View.GONE);

				EnableFullScreen(true);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				keyEventControlBarFs.setVisibility(View.VISIBLE);
				keyEventActionBarFs.setVisibility(View.VISIBLE);
				keyEventActionBFFs.setVisibility(View.VISIBLE);
				upSep.setVisibility(View.VISIBLE);
				downSep.setVisibility(View.VISIBLE);

				LayoutParams lp = playerArea.getLayoutParams();
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				lp.width = dm.widthPixels;
				lp.height = dm.heightPixels;
				playerArea.setLayoutParams(lp);

				areaWidth = dm.widthPixels;
				areaHeight = dm.heightPixels;
				setVideoView(areaWidth, areaHeight, m_aspectRatio);
			}

			// Also reached by a tap while already in full screen, which restarts the 5-second hide
			// timer.
			if (fullScreenMode) {
				handler.removeCallbacks(runnableHideBar);
				handler.postDelayed(runnableHideBar, 5000);
			}

		}
	};

	private Handler showInputDialogHandler = new Handler();

	View.OnClickListener favoriteBtnListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Opens the description dialog only for an event that is not yet a favorite.
			if (m_curKeyEvent != null && !m_curKeyEvent.isFavority())
				showInputDialog(m_curKeyEvent);

		}
	};

	/**
	 * Both conditions must hold: the Weibo app is present and supports the SDK's API.
	 */
	private static boolean isWeiboAppInstalled(IWeiboShareAPI iWeiboshareapi) {
		if (iWeiboshareapi.isWeiboAppInstalled() && iWeiboshareapi.isWeiboAppSupportAPI()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Both conditions must hold: the Weixin app is present and supports the SDK's API.
	 */
	private static boolean isWXAppInstalled(IWXAPI wxApi) {
		if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows or hides all five full-screen overlay views together. The single-tap handler and the
	 * auto-hide runnable decide which.
	 */
	final void setToolbarVisiable(boolean isVisiable) {
		if (isVisiable) {
			keyEventControlBarFs.setVisibility(View.VISIBLE);
			keyEventActionBarFs.setVisibility(View.VISIBLE);
			keyEventActionBFFs.setVisibility(View.VISIBLE);
			upSep.setVisibility(View.VISIBLE);
			downSep.setVisibility(View.VISIBLE);
		} else {
			keyEventControlBarFs.setVisibility(View.GONE);
			keyEventActionBarFs.setVisibility(View.GONE);
			keyEventActionBFFs.setVisibility(View.GONE);
			upSep.setVisibility(View.GONE);
			downSep.setVisibility(View.GONE);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		L.i("surfaceChanged called");
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// Captures the portrait player size as the normal box.
		normalAreaWidth = playerArea.getWidth();
		areaWidth = normalAreaWidth;
		normalAreaHeight = playerArea.getHeight();
		areaHeight = normalAreaHeight;
		m_aspectRatio = (float) 16 / 9;
		surfaceViewCreated = true;
		// Starts playback if the list is already loaded. A recreated surface also replays, but
		// only after resetPlayer has returned the state to Init.
		if (playerState == PlayerState.Init)
			playEvent(m_curKeyEvent);

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		L.i("surfaceDestroyed called");
		// initPlayer refuses to load while this is false.
		surfaceViewCreated = false;
	}

	/**
	 * Defers a load while the player is still Prepared. It re-posts itself every 100 ms until the
	 * state changes, then loads the stored URL.
	 */
	private class InitVideoRunnable implements Runnable {
		public String url = null;

		@Override
		public void run() {
			if (playerState == PlayerState.Prepared) {
				L.i("KeyNemoEventActivity post init in runnable");
				// Example: a load requested in Prepared polls at 100 and 200 ms, and once
				// onVideoSizeChanged has set Started it reloads.
				handler.postDelayed(runnableInitVideo, 100);
			} else {
				L.i("KeyNemoEventActivity init in runnable:");
				initPlayerCore(url);
			}
		}

	}

	private InitVideoRunnable runnableInitVideo = new InitVideoRunnable();

	/**
	 * Loads m_curKeyEvent into the player. It shows the event's thumbnail and labels, marks the
	 * event played in the service and the adapter, and starts preparation at once or, from
	 * Prepared, through runnableInitVideo.
	 */
	final void initPlayer() {
		if ((m_curKeyEvent == null) || (playerState == PlayerState.Paused) || !surfaceViewCreated)
			return;

		// A state of 0 means the recording cannot be played yet, going by the uploading toast. The
		// load stops there.
		if (m_curKeyEvent.getState() == 0) {
			L.e("get play url fail !");
			Toast toast = Toast.makeText(this, getResources().getString(R.string.keyevent_on_uploading), Toast.LENGTH_SHORT);
			if (toast instanceof Toast) {
				VdsAgent.showToast(toast);
			} else {
				toast.show();
			}
			return;
		}

		if (m_curKeyEvent.getThumbnail() != null) {
			URI uri = HttpClient.buildUri(ApiUris.getThumbnailUri(m_curKeyEvent.getThumbnail(), m_curKeyEvent.getId()), null);
			imageLoader.displayImage(uri.toString(), playerViewImg, R.drawable.bg_cell_state_small);
		} else {
			playerViewImg.setBackgroundResource(R.drawable.bg_cell_state_small);
		}

		playerViewImg.setVisibility(View.VISIBLE);

		try {
			videoDuration = (int) m_curKeyEvent.getDuration();
			progressInfoFS.setText(StringDefaults.formatDuration(0));
			eventDurationFS.setText(StringDefaults.formatDuration(videoDuration));
			// Missing map entries throw here. The catch below logs them, and the load is skipped.
			KeyEventNameLabel.setText(adapter.getDisplayName(m_curKeyEvent, m_FidToPos.get(m_curKeyEvent.getFileId()).intValue()));
			m_lastPorgressBarPos = 0;
			videoBufferedPercent = 0;

			// The player is not reset while it is still Prepared, the same state onDestroy avoids
			// releasing in.
			if (playerState != PlayerState.Prepared) {
				playerState = PlayerState.BeforePrepare;
				initPlayerCore(vodUrlString);
			} else {
				L.i("KeyNemoEventActivity decoder is building, delay 100 ms to init player");
				runnableInitVideo.url = vodUrlString;
				handler.removeCallbacks(runnableInitVideo);
				handler.postDelayed(runnableInitVideo, 100);
			}
			setLoadingVisiable(true);

			getAIDLService().markPlayed(m_curKeyEvent.getFileId());
			int selectPos = m_FidToPos.get(m_curKeyEvent.getFileId()).intValue();

			adapter.getEvent(selectPos).setPlayed(true);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			L.e("exception while initVideoPlayer, " + e.getMessage(), e);
		}
		// Clears the seek gate even when the try block failed, so the new event's ticks always
		// render.
		endSeekProgress = 0;
	}

	@SuppressLint("NewApi")
	private void initPlayerCore(String url) {
		// Reset first, because MediaPlayer accepts setDataSource only in its idle state. It also
		// sets playerState to Init.
		resetPlayer();
		try {
			mMediaPlayer.setDataSource(url);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
			// Each setDataSource failure leaves Error, so the play button can retry the whole
			// event.
			playerState = PlayerState.Error;
			return;
		} catch (SecurityException e1) {
			e1.printStackTrace();
			playerState = PlayerState.Error;
			return;
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
			playerState = PlayerState.Error;
			return;
		} catch (IOException e) {
			e.printStackTrace();
			playerState = PlayerState.Error;
			return;
		}
		// Listeners are reattached on every load. prepareAsync then ends in onPrepared or onError.
		mMediaPlayer.setDisplay(holder);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setScreenOnWhilePlaying(true);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnInfoListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnSeekCompleteListener(this);
		mMediaPlayer.setOnVideoSizeChangedListener(this);

		mMediaPlayer.prepareAsync();
	}

	final void startPlayer() {
		// Calls start in every state except Started and Init. Only Paused moves to Started here,
		// while Prepared waits for onVideoSizeChanged to report a real frame size.
		if ((playerState != PlayerState.Started) && (playerState != PlayerState.Init)) {
			playBtn.setImageResource(R.drawable.icon_keyplay_pause);
			playBtnFs.setImageResource(R.drawable.nemo_theme_player_btn_pause);
			try {
				L.e("KeyNemoEventActivity before start");
				mMediaPlayer.start();
				L.e("KeyNemoEventActivity after start");
			} catch (RuntimeException e) {
				L.e("MediaPlayer Start:" + e.getMessage());
				// A failed start leaves Error, and the progress timer is not started.
				playerState = PlayerState.Error;
				return;
			}
			timerHandler.start();
			if (playerState == PlayerState.Paused) {
				playerState = PlayerState.Started;
			}
		}
	}

	final void pausePlayer() {
		// Only a Started player is paused. Every other state ignores the call.
		if (playerState == PlayerState.Started) {
			playBtn.setImageResource(R.drawable.icon_keyplay_play);
			playBtnFs.setImageResource(R.drawable.nemo_theme_player_btn_play);
			timerHandler.stop();
			mMediaPlayer.pause();
			playerState = PlayerState.Paused;
		}
	}

	private void stopPlayer() {
		if (surfaceView != null)
			surfaceView.destroyDrawingCache();
		// Stop is skipped when there is nothing to stop: a fresh player or an already stopped one.
		if ((playerState == PlayerState.Init) || (playerState == PlayerState.Stopped))
			return;
		timerHandler.stop();
		if (mMediaPlayer != null) {
			L.e("KeyNemoEventActivity before stop");
			mMediaPlayer.stop();
			L.e("KeyNemoEventActivity after stop");
		}
		playerState = PlayerState.Stopped;
	}

	/**
	 * Moves to Init only when a player exists. After release the state is left unchanged.
	 */
	final void resetPlayer() {
		if (surfaceView != null)
			surfaceView.destroyDrawingCache();
		if (mMediaPlayer != null) {
			L.e("KeyNemoEventActivity before reset");
			mMediaPlayer.reset();
			L.e("KeyNemoEventActivity after reset");
			playerState = PlayerState.Init;
		}
	}

	private void releasePlayer() {
		if (mMediaPlayer != null) {
			// stop, reset, then release. Afterwards mMediaPlayer is null, which resizeVideoView
			// checks for.
			stopPlayer();
			resetPlayer();
			L.e("KeyNemoEventActivity before release");
			mMediaPlayer.release();
			L.e("KeyNemoEventActivity after release");
			mMediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		L.i("onPrepared called");
		// A prepare that completes after the user or the activity paused is parked as Paused. The
		// play button or onResume then calls startPlayer, which starts it and sets Started.
		if (playerState != PlayerState.Paused && !activityPaused) {
			playerState = PlayerState.Prepared;
			resizeVideoView();
			startPlayer();
			if (mLastPosition > 0) {
				arg0.seekTo(mLastPosition);
			}
		} else {
			playerState = PlayerState.Paused;
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		L.e("onInfo:" + what + "--" + extra);
		// Returning true marks every info event as handled. Each one is only logged.
		return true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Builds a readable log line from both codes. Only the IO extra code shows the user a
		// toast.
		StringBuffer errorMsg = new StringBuffer();
		errorMsg.append("Play error, ");

		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			errorMsg.append("what: Unspecified media player error.");
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			errorMsg.append("what: Media server died.");
			break;
		default:
			errorMsg.append("what: UNKNOWN");
			break;
		}

		errorMsg.append(", ");

		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_IO:
			errorMsg.append("extra: File or network related operation errors.");
			ToastUtils.showNetworkErrorToast();
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			errorMsg.append("extra: Bitstream is not conforming to the related coding standard or file spec.");
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			errorMsg.append("extra: Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature.");
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			errorMsg.append("extra: Some operation takes too long to complete, usually more than 3-5 seconds. ");
			break;
		default:
			errorMsg.append("extra: UNKNOWN");
			break;
		}

		L.e("onError called, what is:" + what + ", extra is:" + extra + " msg:" + errorMsg.toString());
		// Returning false makes MediaPlayer call onCompletion next. Because the state is already
		// Error there, resetPlayState skips stopPlayer and no next event is played.
		playerState = PlayerState.Error;
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Resets the UI to position 0, stops, and auto-advances to the next adapter index.
		L.i("onComletion called");
		resetPlayState();
		if ((m_curKeyEvent != null) && (m_FidToPos != null)) {
			long fid = m_curKeyEvent.getFileId();
			if ((m_FidToPos.get(fid) != null) && (playerState != PlayerState.Error)) {
				int curPos = m_FidToPos.get(fid).intValue();
				showPlayNextText = true;
				// Example: finishing index 3 of 5 plays index 4, while finishing index 4 gives 5,
				// which playKeyEventByAdapterIndex ignores.
				playKeyEventByAdapterIndex(curPos + 1);
			}
		}
	}

	/**
	 * True for automatic advances and false for manual picks. Only setLoadingVisiable reads it.
	 */
	Boolean showPlayNextText = false;

	private void resetPlayState() {
		// With no seek pending, this moves both bars to 0.
		updateProgressDisplay(0, videoDuration);
		playBtn.setImageResource(R.drawable.icon_keyplay_play);
		playBtnFs.setImageResource(R.drawable.nemo_theme_player_btn_play);
		if (playerState != PlayerState.Error) {
			stopPlayer();
		}
	}

	/**
	 * Plays the event at an adapter index. Out-of-range indices do nothing, and the list highlight
	 * is posted to the main handler.
	 */
	private void playKeyEventByAdapterIndex(final int pos) {
		if (pos < adapter.getCount() && pos >= 0) {
			KeyNemoEvent event = adapter.getEvent(pos);
			handler.post(new Runnable() {
				@Override
				public void run() {
					listView.setSelection(pos);
					listView.setItemChecked(pos, true);
				}
			});
			adapter.setCheckedFileId(event.getFileId());
			adapter.notifyDataSetChanged();
			playEvent(event);
		}

	}

	AdapterView.OnItemClickListener viewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		@Instrumented
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			VdsAgent.onItemClick(this, arg0, view, position, arg3);
			// The header offset is removed for the adapter lookup and added back for the ListView,
			// which counts headers.
			if (position >= 0) {
				if (listView.getHeaderViewsCount() > 0){
					position -= listView.getHeaderViewsCount();					
				}
				// the header view itself was clicked
				if (position < 0) {
					return;
				}
				KeyNemoEvent event = adapter.getEvent(position);
				listView.setSelection(position + listView.getHeaderViewsCount());
				listView.setItemChecked(position + listView.getHeaderViewsCount(), true);
				adapter.setCheckedFileId(event.getFileId());
				adapter.notifyDataSetChanged();
				showPlayNextText = false;
				playEvent(event);
			}
		}
	};

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only stored. initPlayer resets it for each new event.
		videoBufferedPercent = percent;
		L.e("onInfo:onBufferingUpdate " + " " + percent);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		L.i("onVideoSizeChanged called");
		// The first non-zero size is what moves the player to Started, and only Started ticks
		// render progress. A 0x0 report leaves the state alone.
		if (width != 0 && height != 0) {
			playerState = PlayerState.Started;
			L.e("KeyNemoEventActivity after decoder ready");
		}
		resizeVideoView();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		L.i("onSeekComplete called");
		// Restarts the ticks that onStartTrackingTouch stopped.
		timerHandler.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// In landscape, back leaves full screen instead of closing the activity.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				backFromFullScreen();
				return true;
			}
			break;
		// Volume keys are consumed, so the system volume panel does not open.
		case KeyEvent.KEYCODE_VOLUME_UP:
			mVolumeManager.volumeUp();
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mVolumeManager.volumeDown();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	KeyNemoEvent sharedEvent;
	boolean isCircleShare;

	/**
	 * Drives the 200 ms progress loop. Each MSG_UPDATE re-posts the next tick before rendering, so
	 * the loop runs until stop, and only ticks in Started update the display.
	 */
	static class TimerHandler extends SafeHandler<KeyNemoEventActivity> {

		public static final int MSG_UPDATE = 0;

		public TimerHandler(KeyNemoEventActivity owner) {
			super(owner);
		}

		private Object lock = new Object();

		/**
		 * Removing before sending keeps at most one tick pending, whoever calls start.
		 */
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
		public void handleMessage(KeyNemoEventActivity owner, Message msg) {
			switch (msg.what) {
			case MSG_UPDATE:
				start();
				if (owner.playerState == PlayerState.Started) {
					owner.updateProgressDisplay(owner.mMediaPlayer.getCurrentPosition(), owner.videoDuration);
				}
				break;
			default:
				break;
			}

		}

	}

	TimerHandler timerHandler = new TimerHandler(this);

	/**
	 * Fed from the activity's onTouchEvent. Both gestures act only in full screen.
	 */
	private class SurfaceGestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float mOldY = e1.getY();
			int y = (int) e2.getRawY();
			// Divides the vertical travel by half the surface's shorter side. Example: a 1920x1080
			// surface gives 540, so a drag from y 800 to 530 slides the volume by 270/540 = 0.5.
			int windowHeight = (int) (Math.min(surfaceView.getWidth(), surfaceView.getHeight()) * 0.5);

			if (fullScreenMode) {
				mVolumeManager.onVolumeSlide((mOldY - y) / windowHeight);
			}
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (fullScreenMode) {
				// A tap toggles the overlay bars, judged by whether the control bar is hidden.
				setToolbarVisiable(keyEventControlBarFs.getVisibility() == View.GONE);
			}
			return true;
		}

	}

	/**
	 * Formats with the activity-wide date formatter built in onCreate.
	 */
	private String formatMonth(long date) {
		return formatMonth.format(new Date(date));
	}

	/**
	 * Any interaction in full screen pushes the bar auto-hide back another 5 seconds.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();

		if (fullScreenMode) {
			handler.removeCallbacks(runnableHideBar);
			handler.postDelayed(runnableHideBar, 5000);
		}
	}

	/**
	 * Boxes the device id so it can be looked up in the HashSet<Long> sent with list updates.
	 */
	public Long getDeviceId_2() {
		return m_deviceId;
	}

	@Override
	protected void onMessage(Message msg) {
		// key event list of some devices changed
		if (msg.what == 4043) {
			// The message object must be a HashSet of device ids. Only this device's id triggers a
			// reload.
			HashSet<Long> key = (HashSet<Long>) msg.obj;
			if (key.contains(getDeviceId_2())) {
				updateTable();
			}
		} else if (msg.what == 4044) {
			// set favorite result
			onSetFavoriteResult(msg);
		} else if (msg.what == 4052) {
			// delete key event result
			hideDialog();
			// Rebuilds the id map after removal. If the deleted event was playing, the event that
			// moved into its index plays, or the UI resets when it was the last one. Otherwise
			// playback resumes after the pause popupSelect made. Example: deleting index 2 of 5
			// while it plays starts the former index 3, and deleting index 4 of 5 resets.
			if (msg.arg1 == 200) {

				long fid = (Long) msg.obj;
				int cur = adapter.getPositionById(fid);

				adapter.removeById(fid);
				m_FidToPos.clear();
				for (int i = 0; i < adapter.getCount(); i++) {
					m_FidToPos.put(Long.valueOf(adapter.getEvent(i).getFileId()), Long.valueOf(i));
				}
				if (m_curKeyEvent != null && m_curKeyEvent.getId() == fid) {
					if (adapter.getCount() == 0) {
						ToastUtils.showToast(R.string.keyevent_empty);
						// With no events left the activity closes.
						finish();
						return;
					} else {
						if (cur >= adapter.getCount())
							resetPlayState();
						else
							playKeyEventByAdapterIndex(cur);
					}
				} else {
					startPlayer();
				}

			} else {
				ToastUtils.showToast(R.string.keyevent_delete_failed);
			}
		} else if (msg.what == 4050) {
			// vod public url result
			String publicUrlString = msg.getData().getString("publicUrl");
			Long fileId = msg.getData().getLong("vodFileId");
			// Only a 200 result continues the share.
			if (msg.arg1 == 200) {
				onVodPublicUrlResult(fileId, publicUrlString);
			}
		}
	}

	/**
	 * On success it marks the adapter entry favorited with the first returned favorite id, then
	 * requests a public URL unless the share is save-only. Other result codes are ignored.
	 */
	private void onSetFavoriteResult(Message msg) {
		long vodFileId = 0;
		// The favorited file id arrives in arg2. It is looked up through m_FidToPos.
		vodFileId = msg.arg2;
		if (msg.arg1 == 200) {
			ArrayList<Long> favoriteIds = (ArrayList<Long>) msg.obj;
			long favoriteId = favoriteIds.get(0);
			int pos = m_FidToPos.get(Long.valueOf(vodFileId)).intValue();
			KeyNemoEvent event = adapter.getEvent(pos);
			event.setFavority(true);
			event.setFavoriteId(favoriteId);
			adapter.notifyDataSetChanged();
			if (shareType != ShareType.FAVORITY_ONLY) {
				try {
					getAIDLService().genVodPublicUrl(favoriteId, event.getId(), event.getOperator());
				} catch (RemoteException e) {
				}
			}
		} else if (msg.arg1 == 3900) {
		} else if (msg.arg1 == 40001) {

		}
	}

	/**
	 * Builds the Weibo webpage card. The title falls back to the formatted start date, the
	 * thumbnail is scaled to 260x146 and then thumbnailed, and the link is the share page of the
	 * file's public id.
	 */
	private WebpageObject getWebpageObj(Context context) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = TextUtils.isEmpty(sharedVodFile.getDisplayName()) ? formatMonth(sharedVodFile.getStartTime()) : sharedVodFile.getDisplayName();
		mediaObject.description = getString(R.string.video_share_desp);
		Bitmap bmp = Bitmap.createScaledBitmap(thumpnailBitmap, 260, 146, true);
		Bitmap thumbBmp = BitmapUtils.createThumbnail(bmp);
		// Only the intermediate scaled copy is recycled. The thumbnail stays attached to the card.
		bmp.recycle();
		mediaObject.setThumbImage(thumbBmp);
		mediaObject.actionUrl = HttpClient.buildUri(ApiUris.getSharePageUri(sharedVodFile.getPublicID()), null).toString();
		return mediaObject;
	}

	final void sendToWeibo() {
		// Registers the app key before the installed check. Without the app, only a centered toast
		// is shown.
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		if (!isWeiboAppInstalled(mWeiboShareAPI)) {
			Toast toast = Toast.makeText(KeyNemoEventActivity.this, getResources().getString(R.string.vod_share_no_weibo), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			if (toast instanceof Toast) {
				VdsAgent.showToast(toast);
			} else {
				toast.show();
			}
		} else {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			TextObject textObject = new TextObject();
			textObject.text = getString(R.string.video_share_desp);

			weiboMessage.textObject = textObject;

			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(thumpnailBitmap);
			weiboMessage.imageObject = imageObject;

			weiboMessage.mediaObject = getWebpageObj(getApplicationContext());

			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// The current time serves as a unique transaction id for the request.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			mWeiboShareAPI.sendRequest(this, request);
		}
	}

	final void shareToWeixin() {
		// Registers the app id before the installed check. Without the app, only a centered toast
		// is shown.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		if (!isWXAppInstalled(wxApi)) {
			Toast toast = Toast.makeText(KeyNemoEventActivity.this, getResources().getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			if (toast instanceof Toast) {
				VdsAgent.showToast(toast);
			} else {
				toast.show();
			}
		} else {
			URI uri = HttpClient.buildUri(ApiUris.getSharePageUri(sharedVodFile.getPublicID()), null);
			// The share result is observed through ShareResultHolder, and this listener ignores
			// it.
			ShareResultHolder.getInstance().setResultListener(new ShareResultHolder.ResultListener() {
				@Override
				public void onResult(boolean isSuccess) {
				}
			});

			WXWebpageObject wxObj = new WXWebpageObject();
			wxObj.webpageUrl = uri.toString();

			WXMediaMessage msg = new WXMediaMessage(wxObj);
			msg.title = TextUtils.isEmpty(sharedVodFile.getDisplayName()) ? formatMonth(sharedVodFile.getStartTime()) : sharedVodFile.getDisplayName();
			msg.description = getString(R.string.video_share_desp);

			Bitmap bmp = Bitmap.createScaledBitmap(thumpnailBitmap, 260, 146, true);
			Bitmap thumbBmp = BitmapUtils.createThumbnail(bmp);
			Bitmap bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_video_share_thumb);
			// The thumbnail is the scaled video frame combined with a bundled video badge. All
			// three intermediate bitmaps are recycled after the bytes are taken.
			msg.thumbData = WebChatThumbnailUtil.toByteArray(BitmapUtils.combine(thumbBmp, bmpBg, true), true);
			bmp.recycle();
			thumbBmp.recycle();
			bmpBg.recycle();

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "vedio_" + System.currentTimeMillis();
			req.message = msg;

			// Circle shares go to the timeline scene, and chat shares go to a session.
			req.scene = isCircleShare ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
		}

	}

	/**
	 * Resolves the file's thumbnail to an absolute HTTP URL for ImageLoader.
	 */
	private String getHttpThumbNail(VodFile file) {
		URI uri = HttpClient.buildUri(ApiUris.getThumbnailUri(file.getThumbnail(), file.getFileId()), null);
		return uri.toString();
	}

	/**
	 * Fetches the VodFile that the public URL was made for, then starts the thumbnail load that
	 * leads to the share.
	 */
	private void onVodPublicUrlResult(long id, String url) {

		try {
			sharedVodFile = getAIDLService().getVodFileByFileId(id);
		} catch (RemoteException e) {
		}
		shareVod();

	}

	/**
	 * Reloads the list from the service after a change notice. The id map is cleared first, and an
	 * empty or null result leaves the adapter's data as it was.
	 */
	private void updateTable() {
		try {

			List<KeyNemoEvent> events = getAIDLService().getKeyNemoEvents(m_deviceId);
			m_FidToPos.clear();
			if (events != null && !events.isEmpty()) {
				for (int i = 0; i < events.size(); i++) {
					long fid = events.get(i).getFileId();
					m_FidToPos.put(Long.valueOf(fid), Long.valueOf(i));
				}
				adapter.setData(events);
				adapter.notifyDataSetChanged();

			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only equality checks are made on these values, so their declaration order carries no
	 * meaning.
	 */
	enum PlayerState {
		Init, BeforePrepare, Prepared, Started, Paused, Stopped, Error;
	}

}
