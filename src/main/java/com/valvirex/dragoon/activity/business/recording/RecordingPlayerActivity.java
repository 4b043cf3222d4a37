/*
 * Plays one recorded video, named by a path in the launching intent, on a SurfaceView. It also
 * provides a control bar, a loading spinner, a thumbnail overlay, swipe-based volume control and
 * sharing to Weibo or WeChat. Playback needs both a live surface and a resumed activity:
 * surfaceCreated and onResume each call initVideoPlayer, which resets the player, sets the source
 * and listeners and prepares asynchronously, and onPrepared then starts it. A TimerHandler ticks
 * once a second to refresh progress and handles the end of playback. Control-bar actions arrive in
 * onControlEvent as integer codes, and a share may first request a public id whose reply arrives
 * in onMessage.
 */
package com.valvirex.dragoon.activity.business.recording;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.image.ImageLoadCallback;
import android.utils.image.ImageLoader;
import android.view.GestureDetector;
import android.view.Gravity;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.valvirex.android.activity.base.widget.VolumeBrightnessController;
import com.valvirex.android.dialog.ShareSelectDialog.ShareType;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.thirdparty.webchat.ShareResultHolder;
import com.valvirex.android.thirdparty.webchat.WebChatThumbnailUtil;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.links.ApiUris;
import com.growingio.android.sdk.agent.VdsAgent;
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

import net.http.HttpClient;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the listener for every MediaPlayer callback that initVideoPlayer registers, for the
 * surface holder callbacks and for ControlBar events.
 */
public class RecordingPlayerActivity extends BaseMobileActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, ControlEventListener {

    /**
     * Intent extra key for the video source string that initVideoPlayer hands to setDataSource.
     */
    public static final String PATH = "video_path";

    /**
     * Intent extra key for the parcelable VodFile; onCreate reads it and calls getPublicID on it
     * directly, so a launch without it fails there.
     */
    public static final String VOD_FILE = "key_vod_file";

    /**
     * Surface size captured in surfaceCreated; resizeVideoView fits the video inside these bounds.
     */
    private int screenWidth, screenHeight;

    private SurfaceView surfaceView;

    private MediaPlayer mMediaPlayer;

    private String mVideoPath;

    ImageView mThumbnailView;

    private VodFile mVodFile;// 录制信息
    private VolumeBrightnessController mVolumeManager;

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. initVideoPlayer does nothing while it
     * is false, so on first launch the onResume call is a no-op and the later surfaceCreated call
     * does the setup.
     */
    private boolean surfaceViewCreated = false;

    private TimerHandler timerHandler = new TimerHandler(this);

    /**
     * Playback position in milliseconds, saved in onPause and sought to in onPrepared when above
     * zero; onCreate resets it to 0 so each new launch starts from the beginning.
     */
    private int mLastPosition;

    private SurfaceHolder holder;

    ControlBar controlBar;

    /**
     * Set only when BUFFERING_START paused a playing video, so BUFFERING_END resumes only playback
     * that buffering stopped, never a pause the user chose.
     */
    private boolean needResume;// 是否因为buffer_emply的缘故暂停

    private ImageView mLoadingView;

    /**
     * Static, so it is shared by every instance, and it is reloaded on each onCreate.
     */
    private static Animation operatingAnim;

    private GestureDetector mGestureDetector;

    /**
     * Main-thread handler used only to post the runnable that auto-hides the control bar.
     */
    private Handler handler = new Handler();

    /**
     * Starts as the VodFile's public id. When it is empty, a share first requests it from the
     * service and onMessage fills it in.
     */
    private String mVideoPublicId;

    /**
     * Static formatter built in onCreate from a string resource; formatMonth uses it for share
     * titles.
     */
    private static SimpleDateFormat formatMonth;

    private ShareType shareType;

    /**
     * Thumbnail from ImageLoader, reused as the share image; it stays null when there is no
     * thumbnail URL or until loading finishes.
     */
    Bitmap thumpnailBitmap = null;

    /**
     * Kept between the share request and onMessage so a deferred WeChat share still targets the
     * scene the user picked.
     */
    private boolean shareIsCircle = false;

    /**
     * Posted 5000 ms after playback starts or after any user interaction. Each repost first
     * removes the pending one, so only the latest countdown hides the bar.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            controlBar.setVisible(false);
        }
    };

    /**
     * Receives the touches that onTouchEvent forwards to mGestureDetector.
     */
    private class SurfaceGestureListener extends GestureDetector.SimpleOnGestureListener {
        /** 滑动中持续地触发 */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float percent = 0;
            // Turns a vertical swipe into a fraction of half the surface's shorter side. For a
            // 1080x1920 surface the divisor is 540, so a 270 px upward swipe (start y above the
            // current raw y) gives 0.5 to onSlide.
            percent = (e1.getY() - (int) e2.getRawY())
                    / (int) (Math.min(surfaceView.getWidth(), surfaceView.getHeight()) * 0.5);
            mVolumeManager.onSlide(percent);

            return true;
        }

        /** 单击屏幕后确认为单击事件后触发 */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap toggles the control bar; double taps never reach this.
            controlBar.setVisible(!controlBar.getVisible());
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before any content is set, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Spinner animation for the loading view; the linear interpolator keeps the rotation at a
        // constant speed.
        operatingAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Makes the hardware volume keys act on the music stream, the same stream
        // VolumeBrightnessController is given.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.activity_recording_player);
        // Locale.US keeps the formatted dates independent of the device language.
        formatMonth = new SimpleDateFormat(getString(R.string.vod_file_date_format), Locale.US);

        // Assumes the intent carries extras; getExtras returning null would throw here.
        mVideoPath = getIntent().getExtras().getString(PATH);
        mVodFile = getIntent().getExtras().getParcelable(VOD_FILE);
        mVideoPublicId = mVodFile.getPublicID();
        surfaceView = (SurfaceView) findViewById(R.id.videoSurfaceView);
        mThumbnailView = (ImageView) findViewById(R.id.thumbnailView);
        // Falls back to the start-time text when the recording has no display name.
        String title = TextUtils.isEmpty(mVodFile.getDisplayName()) ? mVodFile.getStartTimeText() : mVodFile
                .getDisplayName();
        controlBar = new ControlBar(findViewById(R.id.videoPlayerBar), this, title);
        mLoadingView = (ImageView) findViewById(R.id.img_loading);

        // The player is the one held in glbMediaPlayer rather than created here; onDestroy stops
        // it and drops only this reference.
        mMediaPlayer = glbMediaPlayer;

        holder = surfaceView.getHolder();
        // Registering this callback is what later triggers surfaceCreated and, through it, the
        // first initVideoPlayer.
        holder.addCallback(this);
        mLastPosition = 0;// 不跟随之前的位置
        // The thumbnail covers the surface until the first timer tick that finds the video
        // playing; if the loader delivers a null bitmap, the activity finishes.
        if (mVodFile.getHttpThumbnail() != null) {
            ImageLoader.getInstance().loadImage(mVodFile.getHttpThumbnail(), mThumbnailView, 0,
                    new ImageLoadCallback<ImageView>() {

                        @Override
                        public void onLoaded(String imageUri, ImageView view, Bitmap loadedImage) {
                            thumpnailBitmap = loadedImage;
                            if (null == thumpnailBitmap) {
                                finish();
                            } else {
                                mThumbnailView.setImageBitmap(thumpnailBitmap);
                                mThumbnailView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            mThumbnailView.setVisibility(View.GONE);
        }

        mGestureDetector = new GestureDetector(this, new SurfaceGestureListener());
        mVolumeManager = new VolumeBrightnessController(this, findViewById(R.id.operation_volume_brightness),
                AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets first claim. An ACTION_UP it did not consume passes the end of the
        // swipe to the volume controller.
        boolean b = mGestureDetector.onTouchEvent(event);
        if (b) {
            return true;
        } else {
            // Masking strips the pointer-index bits so multi-touch ups still match ACTION_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    endGesture();
                    return false;
            }
        }
        return false;
    }

    /** 手势结束 */
    private void endGesture() {
        mVolumeManager.endGesture();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        L.i("surfaceChanged called");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface size is recorded before initialization so that resizeVideoView, reached
        // later from onPrepared or a size change, has real bounds.
        screenWidth = surfaceView.getWidth();
        screenHeight = surfaceView.getHeight();

        surfaceViewCreated = true;
        initVideoPlayer();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        L.i("surfaceDestroyed called");
        surfaceViewCreated = false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        L.i("onVideoSizeChanged called");
        resizeVideoView();
    }

    private void resizeVideoView() {
        if (mMediaPlayer != null) {
            float videoWidth = mMediaPlayer.getVideoWidth();
            float videoHeight = mMediaPlayer.getVideoHeight();
            // Fits the video while keeping its aspect ratio. A 1920x1080 video (1.78) on a
            // 1080x1920 surface (0.5625) takes the first branch: width 1080 and height 1080 /
            // 1.78, about 607.
            float ratio = videoWidth / videoHeight;
            float screenRatio = (float) screenWidth / (float) screenHeight;
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
            if (ratio > screenRatio) {
                lp.width = screenWidth;
                lp.height = (int) ((float) screenWidth / ratio);
            } else {
                lp.height = screenHeight;
                lp.width = (int) ((float) screenHeight * ratio);
            }
            surfaceView.setLayoutParams(lp);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        L.i("onSeekComplete called");
        // A seek from the control bar showed the spinner, so completion hides it and restarts
        // playback.
        setLoadingVisiable(false);
        startPlay();
    }

    private void startPlay() {
        if (mMediaPlayer != null) {
            // If start throws in a wrong player state, the error is logged and the method returns
            // before touching the bar or the timer, so the UI keeps its previous state.
            try {
                L.e("recording player before start");
                mMediaPlayer.start();
                L.e("recording player after start");
            } catch (RuntimeException e) {

                L.e("MediaPlayer Start:" + e.getMessage());
                return;
            }
        }
        controlBar.playingStatus();
        // 开启更新控制条计时器,不断更新控制条的时间
        timerHandler.start();
        // 开启播放控制条时长，定时5秒后关闭播放控制条
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
    }

    private void pausePlay() {
        // The bar status and the timer are updated even when nothing was playing, so the UI always
        // ends up paused.
        if (isPlaying() && mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        controlBar.pauseStatus();
        // 停止更新控制条计时器
        timerHandler.stop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setLoadingVisiable(false);
        resizeVideoView();
        // Starts before seeking to the saved position; the seek's completion calls startPlay
        // again, which re-arms the timer and the hide countdown.
        startPlay();
        if (mLastPosition > 0) {
            mp.seekTo(mLastPosition);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        // 保存当前播放位置并暂停
        releaseMediaPlayer();
        // 停止更新控制条计时器
        timerHandler.stop();
        super.onPause();

    }

    private void releaseMediaPlayer() {
        // getCurrentPosition and pause throw IllegalStateException in the idle or error state;
        // catching it lets onPause finish.
        try {
            mLastPosition = mMediaPlayer.getCurrentPosition();
            L.i("----" + mLastPosition / 1000);
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            L.e("MediaPlayer pause:" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds playback from the source. The saved mLastPosition is applied in onPrepared.
        initVideoPlayer();
    }

    private void initVideoPlayer() {
        if (surfaceViewCreated == true) {
            try {
                // reset returns the player to idle, so setDataSource is legal even after earlier
                // playback, a stop or an error.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mVideoPath);
                mMediaPlayer.setDisplay(holder);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnBufferingUpdateListener(this);
                mMediaPlayer.setScreenOnWhilePlaying(true);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnInfoListener(this);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnSeekCompleteListener(this);
                mMediaPlayer.setOnVideoSizeChangedListener(this);
                // Success leads to onPrepared and failure to onError; an exception thrown during
                // setup is only logged, leaving the spinner state unchanged.
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                L.e("exception while initVideoPlayer, " + e.getMessage(), e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks first, then stops the player and nulls the reference so that isPlaying
        // reports false afterwards.
        timerHandler.stop();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 通过 MediaPlayer.isPlaying该接口获取当前播放状态。
     */
    private boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        L.e("onInfo:" + what + "--" + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Pauses only if playing, so a user pause is not turned into an automatic resume.
                if (isPlaying()) {
                    pausePlay();
                    needResume = true;
                }
                setLoadingVisiable(true);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (needResume) {
                    needResume = false;
                    startPlay();

                }
                setLoadingVisiable(false);
                break;
        }
        // Returning true marks every info event as handled.
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            // When the service is not ready the user sees that toast and the method returns false
            // without resetting the player; a RemoteException falls through to normal error
            // handling.
            if (!getAIDLService().isServiceReady()) {
                // 服务不可用时提示用户
                ToastUtils.showServiceNotReady();
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer();
        sb.append("Play error, ");
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                sb.append("what: Unspecified media player error.");
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                sb.append("what: Media server died.");
                break;
            default:
                sb.append("what: UNKNOWN");
                break;
        }
        sb.append(", ");
        // Only MEDIA_ERROR_IO shows a message to the user; the other codes are only logged.
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                sb.append("extra: File or network related operation errors.");
                ToastUtils.showNetworkError();
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED://-1007
                sb.append("extra: Bitstream is not conforming to the related coding standard or file spec.");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                sb.append("extra: Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature.");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                sb.append("extra: Some operation takes too long to complete, usually more than 3-5 seconds. ");
                break;
            default:
                sb.append("extra: UNKNOWN");
                break;
        }
        L.e("onError called, what is:" + what + ", extra is:" + extra + " msg:" + sb.toString());
        // reset leaves the player idle, so it needs initVideoPlayer (control code 7, onResume or a
        // new surface) before it can play again. Returning false makes the framework also call
        // onCompletion.
        mp.reset();
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        L.i("onComletion called");
        // The timer keeps running after this; its next tick sees the video not playing and
        // finishes the progress display.
        stopPlay();
    }

    /**
     * 停止视屏文件的播放
     */
    private void stopPlay() {
        surfaceView.destroyDrawingCache();
        if (mMediaPlayer != null) {
            // A stopped player must be prepared again before start can succeed.
            mMediaPlayer.stop();
        }

    }

    // 监听操作事件
    @Override
    public void onControlEvent(int type, int param) {
        L.i(String.valueOf(type));
        switch (type) {
            // Codes come from ControlBar: 0 play, 1 and 3 pause, 2 exit, 4 seek to param
            // milliseconds, 5 refresh the time text, 6 share, 7 reload.
            case 0: // 播放
                startPlay();
                break;
            case 1: // 暂停
                pausePlay();
                break;
            case 2: // 退出
                stopPlay();
                finish();
                break;
            case 3:
                pausePlay();
                break;
            case 4: // 跳转指定位置
                // Shows the spinner; onSeekComplete hides it and resumes playback.
                setLoadingVisiable(true);
                mMediaPlayer.seekTo(param);
                break;
            case 5: // 更新
                controlBar.updateTimerDisplay(mMediaPlayer.getCurrentPosition());
                break;
            case 6: // 分享
                pausePlay();
                // param is a ShareType ordinal; a value outside values() throws
                // ArrayIndexOutOfBoundsException on the next line.
                shareIsCircle = (param == ShareType.WEIXIN_CIRCLE.ordinal()) ? true : false;
                shareType = ShareType.values()[param];
                if (TextUtils.isEmpty(mVideoPublicId)) {
                    // Shows a loading dialog while the service fetches the public URL, and
                    // onMessage finishes the share. On a RemoteException the dialog closes and no
                    // share is sent.
                    popupDialog(R.string.loading);
                    try {
                        getAIDLService().requestVodPublicUrl(mVodFile.getFavoriteId(), mVodFile.getFileId(),
                                mVodFile.getOperator());
                    } catch (RemoteException e) {
                        hideDialog();
                    }
                } else {
                    if (shareType == ShareType.SINA_WEIBO) {

                        sendToWeibo();
                    } else {
                        shareToWeixin(shareIsCircle, mVideoPublicId);
                    }
                }
                break;
            default:
                if (type == 7) {
                    // Reloads the source and prepares again, the step a stopped player needs
                    // before it can play.
                    initVideoPlayer();
                }
                break;
        }
    }

    private void setLoadingVisiable(Boolean isVisible) {
        // The animation runs only while the spinner is visible, and clearing it on hide stops the
        // rotation.
        mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            mLoadingView.startAnimation(operatingAnim);
        } else {
            mLoadingView.clearAnimation();
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        L.e("onInfo:onBufferingUpdate  " + percent);
    }

    /**
     * Per-second progress ticker; SafeHandler hands the activity to handleMessage as obj.
     */
    static class TimerHandler extends SafeHandler<RecordingPlayerActivity> {
        public static final int MSG_UPDATE = 0x00;

        private Object lock = new Object();

        public TimerHandler(RecordingPlayerActivity obj) {
            super(obj);
        }

        public void start() {
            synchronized (lock) {
                // Removing any pending tick before posting the next one keeps repeated start calls
                // from running parallel tick chains.
                stop();
                this.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
            }
        }

        public void stop() {
            this.removeMessages(MSG_UPDATE);
        }

        @Override
        public void handleMessage(RecordingPlayerActivity obj, Message msg) {
            switch (msg.what) {
                case MSG_UPDATE: {
                    // While playing, each tick reschedules itself, pushes the position to the bar
                    // and hides the thumbnail on its first pass.
                    if (obj.isPlaying()) {
                        start();
                        int current = obj.mMediaPlayer.getCurrentPosition();
                        obj.controlBar.updateProgressDisplay(current, (int) obj.mVodFile
                                .getDuration());
                        if (obj.mThumbnailView.getVisibility() == View.VISIBLE) {
                            obj.mThumbnailView.setVisibility(View.GONE);
                        }
                    } else {
                        // Once playback has stopped, the ticks finish it off in two steps. For a
                        // 60000 ms recording stopped at 30000, one tick moves the bar to 60000 and
                        // stops the player. The next tick finds the bar at the duration, shows the
                        // thumbnail, resets the bar to 0 and posts no further tick.
                        if (obj.controlBar.getCurrentProgress() != (int) obj.mVodFile.getDuration()) {
                            obj.controlBar.updateProgressDisplay((int) obj.mVodFile.getDuration(),
                                    (int) obj.mVodFile.getDuration());
                            if (obj.mMediaPlayer != null) {
                                obj.mMediaPlayer.stop();
                            }
                            start();
                        } else {
                            obj.mThumbnailView.setVisibility(View.VISIBLE);
                            obj.controlBar.pauseStatus();
                            obj.controlBar.updateProgressDisplay(0, (int) obj.mVodFile.getDuration());
                            if (!obj.controlBar.getVisible()) {
                                obj.controlBar.setVisible(true);
                            }
                        }
                    }
                }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key restarts the 5-second auto-hide countdown, so the bar stays up while
        // the user is active.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the controller; returning true consumes them, and other keys keep
        // their default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mVolumeManager.volumeUp();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mVolumeManager.volumeDown();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 对毫秒单位的long型时间进行自定义格式的返回
     */
    private String formatMonth(long time) {
        // Treats time as epoch milliseconds.
        Date date = new Date(time);
        return formatMonth.format(date);
    }

    /**
     * 分享到新浪微博
     */
    private void sendToWeibo() {
        // Builds a Weibo message from the share text, the thumbnail and a webpage object, after
        // checking that the client is installed and supports the API.
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(RecordingPlayerActivity.this,
                "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
        if (!isWeiboAppInstalled(mWeiboShareAPI)) {
            // Shows a centered toast through VdsAgent and abandons the share.
            Toast tosat = Toast.makeText(RecordingPlayerActivity.this,
                    getResources().getString(R.string.vod_share_no_weibo), Toast.LENGTH_SHORT);
            tosat.setGravity(Gravity.CENTER, 0, 0);
            VdsAgent.showToast(tosat);
            return;
        }
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = getString(R.string.video_share_desp);
        multiMessage.textObject = textObject;
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(thumpnailBitmap);
        multiMessage.imageObject = imageObject;
        multiMessage.mediaObject = getWebpageObj(getApplicationContext());
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;
        mWeiboShareAPI.sendRequest(RecordingPlayerActivity.this, request);
    }

    /**
     * 构建微博分享用的网页对象
     */
    private WebpageObject getWebpageObj(Context context) {
        WebpageObject mediaObject = new WebpageObject();
        // Each share gets a fresh GUID. The title falls back to the formatted start time, and the
        // link is built from mVideoPublicId.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = TextUtils.isEmpty(mVodFile.getDisplayName()) ? formatMonth(mVodFile
                .getStartTime()) : mVodFile.getDisplayName();
        mediaObject.description = getString(R.string.video_share_desp);
        if (thumpnailBitmap != null) {
            // The thumbnail is scaled to 260x146 before processing; it is attached only when a
            // thumbnail was loaded.
            Bitmap onLineBm = Bitmap.createScaledBitmap(thumpnailBitmap, 260, 146, true);
            mediaObject.setThumbImage(BitmapUtils.processBitmap(onLineBm));
        }
        String url = HttpClient.buildUri(ApiUris.getVodShareUrl(mVideoPublicId),
                null).toString();
        mediaObject.actionUrl = url;
        return mediaObject;
    }

    private void shareToWeixin(boolean shareIsCircle, String publidId) {
        // Registers with WeChat and checks for an installed client that supports the API before
        // building a webpage message.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this,
                "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        if (!isWXAppInstalled(wxApi)) {
            Toast tosat = Toast.makeText(RecordingPlayerActivity.this,
                    getResources().getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
            tosat.setGravity(Gravity.CENTER, 0, 0);
            VdsAgent.showToast(tosat);
            return;
        }
        URI uri = HttpClient.buildUri(ApiUris.getVodShareUrl(publidId), null);
        // Registers a result callback whose body ignores the outcome.
        ShareResultHolder.getInstance().setResultCallback(new ShareResultHolder.ResultCallback() {

            @Override
            public void onResult(boolean isSuccess) {

            }

        });
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = uri.toString();
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = TextUtils.isEmpty(mVodFile.getDisplayName()) ? formatMonth(mVodFile
                .getStartTime()) : mVodFile.getDisplayName();
        msg.description = getString(R.string.video_share_desp);
        if (null != thumpnailBitmap) {
            Bitmap onLineBm = Bitmap.createScaledBitmap(thumpnailBitmap, 260, 146, true);
            Bitmap scBm = BitmapUtils.processBitmap(onLineBm);
            // The scaled thumbnail is overlaid with a bundled image and then converted to bytes.
            // The intermediate bitmaps are recycled only after the conversion has read them.
            Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_video_share_thumb);
            msg.thumbData = WebChatThumbnailUtil.bmpToByteArray(BitmapUtils.overlay(scBm, thumbBmp, true),
                    true);
            onLineBm.recycle();
            scBm.recycle();
            thumbBmp.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "vedio_" + System.currentTimeMillis();
        req.message = msg;
        // A share to the circle goes to the timeline scene; otherwise it goes to a chat session.
        req.scene = shareIsCircle ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * True only when the Weibo client is installed and also supports the share API.
     */
    private static boolean isWeiboAppInstalled(IWeiboShareAPI mWeiboShareAPI) {
        return mWeiboShareAPI.isWeiboAppInstalled()
                && mWeiboShareAPI.isWeiboAppSupportAPI();
    }

    /**
     * True only when WeChat is installed and supports the API version in use.
     */
    private static boolean isWXAppInstalled(IWXAPI mApi) {
        return mApi.isWXAppInstalled() && mApi.isWXAppSupportAPI();
    }

    @Override
    protected void onMessage(Message message) {
        switch (message.what) {
            case 4050:
                // The loading dialog closes on any reply. Only arg1 equal to 200 stores the
                // returned id and continues the share with the saved shareType and shareIsCircle.
                hideDialog();
                if (message.arg1 == 200) {
                    mVideoPublicId = message.getData().getString("publicUrl");
                    if (shareType == ShareType.SINA_WEIBO) {
                        sendToWeibo();
                    } else {
                        shareToWeixin(shareIsCircle, mVideoPublicId);
                    }
                }
                break;

            default:
                break;
        }
    }

}
