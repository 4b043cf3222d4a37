/*
 * Shows a live broadcast screen made of several parts: a WebView page loaded with the meeting's
 * live id, conference number and audience id, a native video group fed by MeetingViewModel, and
 * overlays for the waiting, paused, ended, failed and exception states. onViewCreated creates the
 * engine and LiveRepository before setupWebView and observeLiveData use them. Live-info updates
 * from LiveViewModel choose the overlay and start or stop the stream through webHelper, while
 * meeting-state and video-list updates toggle the failure views and rendering. onPause pauses
 * rendering, onStop stops the stream, and onDestroyView tears down the timer, the WebView and the
 * forever-observers.
 */
package com.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.live.api.LiveEngine;
import com.live.api.LiveEngineProvider;
import com.live.bean.LiveInfo;
import com.live.databinding.LiveFragmentBinding;
import com.live.repository.LiveRepository;
import com.live.viewmodel.LiveViewModel;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.List;
import java.util.logging.Logger;

public class LiveFragment extends Fragment {

    public static final String TAG = "JalrovikLiveFragment";

    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Package-visible so that LiveCountDownTimer and PosterTarget can update views; it is assigned
     * in onCreateView.
     */
    LiveFragmentBinding binding;
    private LiveRepository webHelper;
    /**
     * Set by casting the host context in onAttach, so the host must be an AppCompatActivity;
     * onCreate then uses it as the ViewModel owner.
     */
    AppCompatActivity activity;

    /**
     * Taken from the activity's ViewModelProvider, so its flags and live data outlive any one view
     * of this fragment.
     */
    private LiveViewModel liveViewModel;

    /**
     * Scoped to the activity like liveViewModel; it supplies the meeting parameters for the page
     * URL and the streams observed forever in observeLiveData.
     */
    private MeetingViewModel meetingViewModel;

    /**
     * The latest live info from getLiveInfoLiveData. It stays null until the first result that
     * carries data, which is why onStart and the refresh button check it.
     */
    private LiveInfo.DataBean liveBean;
    /**
     * At most one countdown runs: creating a new one cancels the old, and onDestroyView cancels
     * and clears it.
     */
    private CountDownTimer countDownTimer;
    private Observer<ConferenceInfo> conferenceObserver;
    private Observer<List<VideoInfo>> videoListObserver;
    private Observer<VideoInfo> videoObserver;
    private Observer<MeetingStateInfo> meetingStateObserver;
    private LiveEngine liveEngine;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 comes from the start-intent observer and request 1002 from the share-intent
        // observer.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful result without data is replaced by a new Intent holding the URI of
                // webHelper's photo file, so the handler always receives a URI.
                if (data == null) {
                    data = new Intent();
                    Uri fileUri = FileUtils.getFileUri(getActivity(), webHelper.getPhotoFile());
                    data.setData(fileUri);
                }
                if (webHelper.getFilePathCallback() != null) {
                    webHelper.handleFileChooserResult(resultCode, data);
                }
            } else {
                // Any result other than OK for 1001 goes to cancelFilePathCallback, not to the
                // result handler.
                webHelper.cancelFilePathCallback();
            }
        } else if (requestCode == 1002) {
            // For 1002 the result code is passed on unchanged, so the handler also receives
            // cancellations.
            if (webHelper.getFilePathCallback() != null) {
                webHelper.handleFileChooserResult(resultCode, data);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        logger.info("onAttach");
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on onAttach having set activity first; both providers are keyed on the activity,
        // not on the fragment.
        liveViewModel = new ViewModelProvider(activity).get(LiveViewModel.class);
        meetingViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    }

    @Override
    @Nullable
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.live_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logger.info("onDestroyView");
        // The timer is cancelled first because LiveCountDownTimer writes to binding on every tick
        // and on finish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        binding.webviewLive.destroy();
        // The forever-observers would otherwise keep receiving updates and touching this destroyed
        // view's binding.
        removeObservers();
        webHelper.hideProgressDialog(activity);
        webHelper.stopLive();
        binding.liveVideoGroup.requestVideoRender(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logger.info("onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        // binding is null until onCreateView has run; rendering is turned off while the fragment
        // is out of the foreground and back on in onResume.
        if (binding != null) {
            binding.liveVideoGroup.requestVideoRender(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) {
            binding.liveVideoGroup.requestVideoRender(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.info("onStart()");
        // onStop sets the showViewerCount flag, so a true value here means the fragment is coming
        // back from a stop, and the stream restarts only if the last known status was LIVING. The
        // flag is cleared on both paths.
        if (liveViewModel.isShowViewerCount() && liveBean != null && "LIVING".equals(liveBean.getStatus())) {
            liveViewModel.setShowViewerCount(false);
            webHelper.startLive(liveBean.getLiveId(), liveBean.getConferenceNo());
        } else {
            liveViewModel.setShowViewerCount(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.info("onStop()");
        // The showViewerCount flag makes onStart resume the stream. The fullScreen flag stops the
        // observers from showing failure overlays until the next meeting-state update clears it.
        liveViewModel.setShowViewerCount(true);
        liveViewModel.setFullScreen(true);
        // While the fragment is stopped it shows the paused overlay, and the stream itself is
        // stopped through webHelper.
        showLiveStatus("PAUSE");
        webHelper.stopLive();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consume touches so they don't reach views underneath the fragment
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        // Order matters here: setupWebView and observeLiveData both read liveEngine and webHelper,
        // so these two must exist first.
        liveEngine = new LiveEngineProvider().provide(activity);
        webHelper = new LiveRepository(activity);
        setupWebView();
        observeLiveData();
        bindClickListeners();

    }

    private void bindClickListeners() {

        binding.imageClose.setOnClickListener((View v) -> {
            getActivity().finish();
        });

        binding.imageShare.setOnClickListener((View v) -> {
            // Calls the page's onShareInfo function and hands its return value, which
            // evaluateJavascript delivers as a JSON-encoded string, to webHelper.
            binding.webviewLive.evaluateJavascript("Javascript:onShareInfo()", s -> {
                logger.info("Javascript:onShareInfo() onReceiveValue=" + s);
                webHelper.setShareInfo(s);
            });
        });

        binding.btRefresh.setOnClickListener(v -> {
            // Refresh needs the live info to know which live id and conference number to start.
            if (liveBean == null) {
                logger.info("liveBean is null");
                return;
            }
            webHelper.startLive(liveBean.getLiveId(), liveBean.getConferenceNo());
        });

        // A long press on the title shows the debug panel, whose buttons call the engine
        // callback's debug hooks.
        binding.tvTitle.setOnLongClickListener(view -> {
            binding.layoutDump.setVisibility(View.VISIBLE);
            return true;
        });
        binding.closeDump.setOnClickListener(view -> {
            binding.layoutDump.setVisibility(View.GONE);
        });
        binding.statsBtn.setOnClickListener(view -> liveEngine.getLiveCallback().debugStatisticsShow());
        binding.rosterBtn.setOnClickListener(view -> liveEngine.getLiveCallback().debugRosterShow());
        binding.saveDump.setOnClickListener(view -> liveEngine.getLiveCallback().debugSaveDump());
        binding.audioDumpButton.setOnClickListener(view -> liveEngine.getLiveCallback().debugAudioDump());
        binding.videoDump.setOnClickListener(view -> liveEngine.getLiveCallback().debugMediaVideoDump());
    }

    private void observeLiveData() {

        // These four observe forever, because they have no lifecycle owner. removeObservers in
        // onDestroyView unregisters them, and each one uses binding until then.
        conferenceObserver = (ConferenceInfo conferenceInfo) -> {
            logger.info("displayableEpCount: " + conferenceInfo.getDisplayableEpCount());
            // When no endpoint is displayable, rendering stops. It turns back on through onResume
            // or a CALL_STATE_LIVE_CONNECTED update.
            if (conferenceInfo.getDisplayableEpCount() <= 0) {
                binding.liveVideoGroup.requestVideoRender(false);
            }
        };
        meetingViewModel.observeConferenceInfo().observeForever(conferenceObserver);

        videoListObserver = (List<VideoInfo> videoInfos) -> {
            // Any video hides the failure and waiting overlays. An empty or null list shows the
            // failure overlay, but only after the live has started and while the fragment is not
            // marked as stopped. The list is forwarded either way, null included.
            if (videoInfos != null && videoInfos.size() > 0) {
                binding.layoutFail.setVisibility(View.GONE);
                binding.layoutWaitLive.setVisibility(View.GONE);
            } else if (liveViewModel.isLiveStarted() && !liveViewModel.isFullScreen()) {
                binding.layoutFail.setVisibility(View.VISIBLE);
            }
            binding.liveVideoGroup.updateVideoInfoList(videoInfos);
        };
        meetingViewModel.observeVideoList().observeForever(videoListObserver);

        videoObserver = (VideoInfo videoInfo) -> {
            binding.liveVideoGroup.updateCellAvatar(videoInfo);
        };
        meetingViewModel.observePinnedVideo().observeForever(videoObserver);

        meetingStateObserver = (MeetingStateInfo meetingStateInfo) -> {
            // A disconnect while watching swaps the waiting and failure views for the exception
            // message and stops the stream.
            if ("CALL_STATE_LIVE_DISCONNECTED".equals(meetingStateInfo.meetingState)) {
                logger.info("living_disconnect isWatchLive: " + liveViewModel.isLiveStarted() + ",isFromStop: " + liveViewModel.isFullScreen());
                if (liveViewModel.isLiveStarted() && !liveViewModel.isFullScreen()) {
                    binding.layoutWaitLive.setVisibility(View.GONE);
                    binding.layoutLiveException.setVisibility(View.VISIBLE);
                    binding.layoutFail.setVisibility(View.GONE);
                    binding.tvException.setText(activity.getString(R.string.live_str_exception));
                    webHelper.stopLive();
                    binding.liveVideoGroup.requestVideoRender(false);
                }
            } else if ("CALL_STATE_LIVE_CONNECTED".equals(meetingStateInfo.meetingState)) {
                if (liveViewModel.isLiveStarted()) {
                    binding.layoutFail.setVisibility(View.GONE);
                    binding.layoutLiveException.setVisibility(View.GONE);
                    binding.liveVideoGroup.requestVideoRender(true);
                }
            }
            // Every meeting-state update clears the flag set in onStop, so after a stop the
            // failure overlays are held back only until the next meeting-state update.
            liveViewModel.setFullScreen(false);
        };
        meetingViewModel.observeMeetingState().observeForever(meetingStateObserver);

        // Scoped to the view lifecycle, so these observers are removed when the view is
        // destroyed.
        liveViewModel.getLiveInfoLiveData().observe(getViewLifecycleOwner(), dataBeanResult -> {
            // Results without data are ignored, which leaves liveBean at its previous value.
            if (dataBeanResult == null || dataBeanResult.getData() == null) {
                return;
            }
            liveBean = dataBeanResult.getData();
            logger.info("liveInfo: " + liveBean.toString());
            binding.tvWatchCount.setVisibility(liveBean.isShowViewerCount() ? View.VISIBLE : View.GONE);
            // The viewer count text is set even when the view is hidden.
            binding.tvWatchCount.setText(activity.getString(R.string.live_str_watched_num, String.valueOf(liveBean.getViewerCount())));
            // The status picks the overlay. WAIT shows the countdown, LIVING starts the stream,
            // and PAUSE and END show their text; every state except LIVING stops the stream. An
            // unknown status changes only the viewer count and the poster.
            if ("WAIT".equals(liveBean.getStatus())) {
                binding.layoutWaitLive.setVisibility(View.VISIBLE);
                binding.layoutLiveException.setVisibility(View.GONE);
                // The countdown restarts when the server's start time changes or no timer exists
                // for this view. Repeated updates with the same start time keep the running timer.
                // A start time of 0 shows the "starting" text instead.
                if (liveBean.getTimeStart() != 0
                        && (liveBean.getTimeStart() != liveViewModel.getTimeStart() || countDownTimer == null)) {
                    binding.layoutLiveState.setVisibility(View.VISIBLE);
                    liveViewModel.setTimeStart(liveBean.getTimeStart());
                    // Example: a start time 90000 ms after now gives a 90000 ms timer that ticks
                    // every second. A start time already past gives a duration of 0 or less, and
                    // CountDownTimer then calls onFinish at once, which shows the start text.
                    long timeDifference = liveBean.getTimeStart() - System.currentTimeMillis();
                    binding.tvLiveState.setText(DateUtils.formatTimeWithDay(timeDifference));
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new LiveCountDownTimer(this, timeDifference, 1000L);
                    countDownTimer.start();
                } else {
                    binding.tvLiveState.setText(activity.getString(R.string.live_str_start));
                }
                webHelper.stopLive();
            } else if ("LIVING".equals(liveBean.getStatus())) {
                binding.layoutFail.setVisibility(View.GONE);
                webHelper.startLive(liveBean.getLiveId(), liveBean.getConferenceNo());
            } else if ("PAUSE".equals(liveBean.getStatus())) {
                showLiveStatus(liveBean.getStatus());
                webHelper.stopLive();
            } else if ("END".equals(liveBean.getStatus())) {
                showLiveStatus(liveBean.getStatus());
                webHelper.stopLive();
            }
            if (!TextUtils.isEmpty(liveBean.getPoster())) {
                // Loads the poster as a Bitmap into PosterTarget, which sets it on imageWaiteLive.
                Glide.with(binding.imageWaiteLive).asBitmap().load(liveBean.getPoster()).into(new PosterTarget(this));
            }
        });
        // The emitted URL value itself is not used; its arrival alone switches to the exception
        // message and stops the stream.
        liveViewModel.getViewUrlLiveData().observe(getViewLifecycleOwner(), s -> {
            binding.layoutFail.setVisibility(View.GONE);
            binding.layoutWaitLive.setVisibility(View.GONE);
            binding.layoutLiveException.setVisibility(View.VISIBLE);
            binding.tvException.setText(activity.getString(R.string.live_str_exception));
            webHelper.stopLive();
        });
        liveViewModel.getConferenceNoLiveData().observe(getViewLifecycleOwner(), s -> {
            binding.tvTitle.setText(s);
        });

        liveViewModel.getStartIntentLiveData().observe(getViewLifecycleOwner(), intent -> {
            // The results come back through onActivityResult under these request codes.
            startActivityForResult(intent, 1001);
        });
        liveViewModel.getShareIntentLiveData().observe(getViewLifecycleOwner(), intent -> {
            startActivityForResult(intent, 1002);
        });
    }

    private void removeObservers() {
        if (conferenceObserver != null) {
            // Each observer is removed by the reference stored at registration, which is the only
            // way to undo an observeForever call.
            meetingViewModel.observeConferenceInfo().removeObserver(conferenceObserver);
        }
        if (videoListObserver != null) {
            meetingViewModel.observeVideoList().removeObserver(videoListObserver);
        }
        if (videoObserver != null) {
            meetingViewModel.observePinnedVideo().removeObserver(videoObserver);
        }
        if (meetingStateObserver != null) {
            meetingViewModel.observeMeetingState().removeObserver(meetingStateObserver);
        }
    }

    private void setupWebView() {
        // Clearing the cache and history, together with LOAD_NO_CACHE below, makes each opening
        // fetch the page fresh.
        binding.webviewLive.clearCache(true);
        binding.webviewLive.clearHistory();
        WebSettings ws = binding.webviewLive.getSettings();
        ws.setDomStorageEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        binding.webviewLive.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Registered before loadUrl because WebView injects interfaces on the next page load; the
        // page's scripts see the bridge under the name jalrovik.
        binding.webviewLive.addJavascriptInterface(webHelper.createJsBridge(), "jalrovik");
        String livePageUrl = liveEngine.getLiveCallback().getLivePageUrl();
        if (livePageUrl != null) {
            // Insert the query parameters before the URL fragment
            String[] splitUrl = livePageUrl.split("#");
            // Example: page?a=1#top becomes page?a=1&liveId=L&confNum=C&audienceId=A#top. A URL
            // without '?' starts its parameters with '?liveId=' instead.
            StringBuilder builder = new StringBuilder()
                    .append(splitUrl[0])
                    .append(splitUrl[0].contains("?") ? "&liveId=" : "?liveId=")
                    .append(meetingViewModel.getCallMeetingParam().getLiveId())
                    .append("&confNum=")
                    .append(meetingViewModel.getCallMeetingParam().getConferenceNo())
                    .append("&audienceId=")
                    .append(meetingViewModel.getCallMeetingParam().getAudienceId());
            if (splitUrl.length > 1) {
                builder.append("#").append(splitUrl[1]);
            }
            livePageUrl = builder.toString();
            logger.info("livePageUrl: " + livePageUrl);
            binding.webviewLive.loadUrl(livePageUrl);
        }

        binding.webviewLive.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webHelper.hideProgressDialog(activity);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webHelper.showProgressDialog(activity, "");
            }
        });
        binding.webviewLive.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Requested resources are granted only when the request comes from the live page's
                // own scheme, host and port; every other origin is denied.
                if (isLivePageOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    logger.info("permission request denied for origin: " + request.getOrigin());
                    request.deny();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means the app takes over the callback, which webHelper holds
                // until onActivityResult answers or cancels it.
                webHelper.setFilePathCallback(filePathCallback);
                webHelper.showPhotoDialog();
                return true;
            }
        });
    }

    private boolean isLivePageOrigin(Uri origin) {
        // Compares against the configured URL, not the loaded one, so the query parameters added
        // in setupWebView play no part. Uri.getPort returns -1 when no port is written, so a URL
        // with an explicit :443 and one without a port do not match.
        String livePageUrl = liveEngine.getLiveCallback().getLivePageUrl();
        if (origin == null || livePageUrl == null) {
            return false;
        }
        Uri pageUri = Uri.parse(livePageUrl);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(pageUri.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(pageUri.getHost())
                && origin.getPort() == pageUri.getPort();
    }

    /**
     * Used for PAUSE and END: it shows the waiting layout with a status line and hides the
     * countdown views. Any other status sets the text to null, and WAIT leaves the countdown views
     * as they are.
     */
    private void showLiveStatus(String status) {
        binding.layoutWaitLive.setVisibility(View.VISIBLE);
        binding.layoutLiveException.setVisibility(View.GONE);
        binding.layoutLiveState.setVisibility(View.VISIBLE);
        binding.layoutFail.setVisibility(View.GONE);
        String statusStr = null;
        if ("PAUSE".equals(status)) {
            statusStr = activity.getString(R.string.live_str_pause);
        } else if ("END".equals(status)) {
            statusStr = activity.getString(R.string.live_str_end);
        }
        if (!"WAIT".equals(status)) {
            binding.imagePoint.setVisibility(View.GONE);
            binding.tvCountdownTime.setVisibility(View.GONE);
        }
        binding.tvLiveState.setText(statusStr);
    }
}
