/*
 * Links the meeting activity to a separately provided live-streaming engine. The constructor
 * resolves the view model, the meeting engine and the live engine, then registers an inner
 * callback against the owner's lifecycle. Through that bridge the engine sends debug actions to
 * the activity as numeric events, starts and stops live watching on the RTC engine, asks for
 * storage and camera permission, and shares a live page after loading its cover image.
 * showOrHideLive passes straight through to the engine.
 */
package com.jalrovik.meetingkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.live.api.LiveCallback;
import com.live.api.LiveEngine;
import com.live.api.LiveEngineProvider;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.helper.PermissionUtils2;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;

import java.util.logging.Logger;

/**
 * 直播模块
 */
public class LiveModule {

    /**
     * TAG is a static constant, so this instance field can use it even though it is declared above
     * TAG.
     */
    private final Logger logger = Logger.getLogger(TAG);

    private static final String TAG = "LiveModule";
    private JalrovikMeetingActivity activity;
    private MeetingViewModel viewModel;
    private MeetingEngine session;
    private LiveEngine liveEngine;

    /**
     * The owner must be a JalrovikMeetingActivity; it serves as both the activity and the Context.
     */
    public LiveModule(LifecycleOwner owner) {
        activity = (JalrovikMeetingActivity) owner;
        viewModel = activity.getViewModelProvider().get(MeetingViewModel.class);
        MeetingEngineProvider provider = new MeetingEngineProvider();
        session = provider.provide((Context) owner);
        liveEngine = new LiveEngineProvider().provide((Context) owner);
        // Registration comes last, so the bridge can use the activity, view model and session set
        // above.
        registerCallback(owner, new LiveCallbackBridge());
    }

    class LiveCallbackBridge implements LiveCallback {

        /**
         * Each debug action is one event code handled by the activity, sent without a Bundle.
         */
        @Override
        public void debugRosterShow() {
            activity.handleEvent(103,null);
        }

        @Override
        public void debugSaveDump() {
            activity.handleEvent(105,null);
        }

        @Override
        public void debugAudioDump() {
            activity.handleEvent(226,null);
        }

        @Override
        public void debugMediaVideoDump() {
            activity.handleEvent(238,null);
        }

        @Override
        public void debugStatisticsShow() {
            activity.handleEvent(101,null);
        }

        @Override
        public void startWatchLive(String password, String url) {
            XYRTCEngineProvider.getEngine().startWatchLive(password, url);
        }

        @Override
        public void stopWatchLive() {
            XYRTCEngineProvider.getEngine().stopWatchLive();
        }

        @Override
        public void watchLiveShare(String imageUrl, String title, String content, String linkUrl, boolean enablePublicLive) {
            // The cover image loads asynchronously, and the share is sent both on success and on
            // failure, so a bad image URL still shares, only without a bitmap.
            ImageLoader.getInstance().load(imageUrl, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                    logger.info("load image file failure:" + (e != null ? e.getMessage() : null));
                    // On failure the bitmap argument is null; the app icon resource id is passed
                    // in both cases.
                    session.getCallback().shareContent(activity, DeviceUtils.getAppIconResId(activity), null, enablePublicLive, title, content, linkUrl);
                    // Returning false leaves Glide to carry on with its usual handling of the
                    // result.
                    return false;
                }


                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    logger.info("load image file success !!!");
                    session.getCallback().shareContent(activity, DeviceUtils.getAppIconResId(activity), resource, enablePublicLive, title, content, linkUrl);
                    return false;
                }
            });
        }

        @Override
        public void requestStoragePermission(PermissionCallback callback) {
            // Below API 23 permissions are granted at install, so the callback gets true at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils2.hasStoragePermission(activity)) {
                    callback.onResult(true);
                } else {
                    // reconnecting is raised only while the system prompt is out, and lowered
                    // after the caller's callback has run with the result.
                    viewModel.setReconnecting(true);
                    PermissionUtils2.requestStoragePermission(activity, grant -> {
                        callback.onResult(grant);
                        viewModel.setReconnecting(false);
                    });
                }
            } else {
                callback.onResult(true);
            }
        }

        @Override
        public void requestCameraPermission(PermissionCallback callback) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils2.hasCameraPermission(activity)) {
                    callback.onResult(true);
                } else {
                    // The camera request uses sharedCamera the same way: it is set before the
                    // prompt and cleared after the result, whether granted or not.
                    viewModel.setSharedCamera(true);
                    PermissionUtils2.requestCameraPermission(activity, grant -> {
                        callback.onResult(grant);
                        viewModel.setSharedCamera(false);
                    });
                }
            } else {
                callback.onResult(true);
            }
        }

        @Override
        public String getApiGatewayParams() {
            return XYRTCEngineProvider.getEngine().getApiGatewayParams();
        }

        @Override
        public String getLivePageUrl() {
            return session.getCallback().getLivePageUrl();
        }
    }

    /**
     * 显示或隐藏直播播放器
     */
    public void showOrHideLive(FragmentActivity activity, ViewGroup parent, boolean showCtrl) {
        // Uses the activity and parent given by the caller, not the activity kept at construction.
        liveEngine.showOrHideLive(activity, parent, showCtrl);
    }

    /**
     * 注册直播回调
     */
    private void registerCallback(LifecycleOwner owner, LiveCallback callback) {
        liveEngine.registerLiveCallback(owner, callback);
    }
}
