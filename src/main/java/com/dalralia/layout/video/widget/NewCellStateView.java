/*
 * Draws the status overlay for one video cell as a ConstraintLayout: a name strip with mic and
 * network icons, a placeholder background, a rotating loading icon, an avatar (remote image, type
 * icon or initials) and a status text line. Setters store call and layout state, and most of them
 * call requestRefresh. That runs refreshView's update passes and then forces a measure and layout
 * at the cached size, so the constraint changes take effect at once. onLayout then either
 * refreshes again or runs the lighter relayoutInternal; mIsLayoutRequest and mIsLayoutInternal
 * keep these nested passes from repeating. Each size, text and constraint choice combines mLarge,
 * mActiveSpeakPage, mIsFloatWindow, orientation, cell count and cell index.
 */
package com.dalralia.layout.video.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalralia.layout.AvatarInitials;
import com.dalralia.layout.R;
import com.dalralia.layout.api.MeetingLayoutCallback;
import com.dalralia.layout.model.AvatarInfo;
import com.dalralia.layout.viewmodel.AvatarViewModel;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The hosting context must be a ViewModelStoreOwner (cast in initView and
 * setMeetingLayoutCallback) and a FragmentActivity (cast in updateProfilePicture). Call
 * setMeetingLayoutCallback and setVideoInfo before any refresh that reaches the update passes,
 * because updateIndicators, updateProfilePicture and setUpdateEmptyAvatar read videoInfo and
 * mAvatarInitials without a null check.
 */
public class NewCellStateView extends ConstraintLayout {

    private final static String TAG = "CellStateView";
    /**
     * Shared scratch set: every constraint method clones the current layout into it before
     * editing, so no edits carry over from one call to the next.
     */
    private final ConstraintSet mConstraintSet = new ConstraintSet();
    /**
     * Status icon side in the small layout; mNormalIconHeightWidth is the large-layout side.
     */
    private final int mSmallIconHeightWidth = DensityUtils.dp(12);
    private final int mNormalIconHeightWidth = DensityUtils.dp(18);
    /**
     * Avatar sides: 44 dp for the compact case, 74 dp for the large case, as chosen in
     * updateUserProfileSize.
     */
    private final int mSmallProfileImageHeightWidth = DensityUtils.dp(44);
    private final int mBigProfileImageHeightWidth = DensityUtils.dp(74);

    /**
     * Starts true; only setLargeScreen changes it, and it refreshes only when the value actually
     * changes.
     */
    private boolean mLarge = true;
    private boolean mIsContent;
    /**
     * Display name; setProfileName cuts it to 12 characters plus "..." when it is longer than 13.
     * The sharing-screen wording is added only when the name is shown, in updateIndicators.
     */
    private String mUserName;  // 带“正在分享屏幕”的名字
    /**
     * Untruncated name, kept only so setProfileName can skip a repeated value.
     */
    private String mProfileName;
    private boolean mIsFloatWindow;
    private boolean mIsProfileImageConstraint;
    private boolean mIsTranslate;
    private boolean mIsRequest;
    private boolean mContentOnlyMode;
    private boolean mIsPreview; // 本地缩略图设置为预览状态
    /**
     * Read only by updateUserProfileSize, in the landscape gallery case, where more than 6 selects
     * the 44 dp avatar.
     */
    private int mDspEndpoints;
    /**
     * Set by requestMeasureFromCache so the onLayout run by its own forced layout skips
     * relayoutInternal; every onLayout clears it at the end.
     */
    private boolean mIsLayoutRequest;
    /**
     * Cached size from onLayout and onSizeChanged; requestMeasureFromCache does nothing while
     * either value is 0.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Added to the 5 dp top margin of the name strip in the large layout.
     */
    private int mToolbarHeight;
    /**
     * mCallCount and mIndex are set together by setCellCounts, which does not refresh.
     */
    private int mCallCount;
    private int mIndex;
    private boolean mIsOnlyAudio;
    private boolean mIsVideoMute;
    private boolean mIsAudioMute;
    /**
     * A value of 0 selects the initials avatar in setUpdateEmptyAvatar. It stays 0 unless
     * updateProfilePicture copies it from mAvatarInfo.
     */
    private float mUserAvatarMode;
    /**
     * Set by requestRefresh. refreshView clears it only when it actually runs its update pass;
     * while it stays set, each onLayout calls requestRefresh again.
     */
    private boolean mIsRequestRefresh;
    // Loading自动隐藏任务是否已投递
    private final AtomicBoolean mIsHideLoadingPosted = new AtomicBoolean(false);
    /**
     * Holds the video state string, for example "kLayoutStateMute". Every test uses
     * Objects.equals, so null matches no state.
     */
    private String mCallName;
    /**
     * Compared against "MuteByUser" and "MuteByPhoneCall".
     */
    private String mVideoMuteReason;
    /**
     * Built on the first remote image load. Its placeholder is fixed to the default picture for
     * the cell type at that moment.
     */
    private RequestOptions mRequestOptions;
    private ReceiveRemoteNetwork.Network mReceiveRemoteNetwork;
    private AvatarInfo mAvatarInfo;
    /**
     * Created in setMeetingLayoutCallback and used for the initials text and its font size.
     */
    private AvatarInitials mAvatarInitials;
    // 旋转动画
    private Animation mRotateAnimation;
    private ImageView mOverlayView;
    private ImageView mLoadingStatusView;
    private ImageView mAudioView;
    private ImageView mNetworkLevelView;
    private ImageView mRemoteStatusView;
    /**
     * Shows mUserName, or the sharing-screen string for content cells.
     */
    private TextView mCallNameView;
    /**
     * Activity-scoped model, asked for isPreviewing and getInviteCode.
     */
    private MeetingViewModel mCallViewModel;
    /**
     * Status text under the avatar: phone-call text, audio-share text, content-request text or
     * content-only text.
     */
    private TextView mPhoneCallView;
    /**
     * Last text size applied in sp. It starts at 0, so the first visible pass always sets a size.
     */
    private float mRemoteTextSize;
    /**
     * Last top margin applied to the status text; together with mIsProfileImageConstraint it
     * decides when applyProfileLayout runs again.
     */
    private int mRemoteTopMargin;
    private AvatarViewModel mMeetingViewModel;

    private MeetingLayoutCallback mMeetingLayoutCallback;

    /**
     * Both constructors do all their setup in initView.
     */
    public NewCellStateView(Context context) {
        super(context);
        initView();
    }

    public NewCellStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates the cell layout and attaches its children directly to this ConstraintLayout,
        // which the ConstraintSet code relies on.
        inflate(getContext(), R.layout.call_cell_state_view_new, this);

        mRotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        // A linear interpolator keeps the loading spin at a constant speed with no easing at the
        // ends of each turn.
        mRotateAnimation.setInterpolator(new LinearInterpolator());

        mOverlayView = findViewById(R.id.cell_state_bg);
        mLoadingStatusView = findViewById(R.id.cell_state_loading);
        mAudioView = findViewById(R.id.image_audio);
        mNetworkLevelView = findViewById(R.id.image_network_indicator);
        mCallNameView = findViewById(R.id.profile_name_text);
        mRemoteStatusView = findViewById(R.id.cell_state_icon);
        mPhoneCallView = findViewById(R.id.cell_mute_reason);

        // mContentView is the avatar image, mRemoteContentView the initials text laid over it, and
        // mFlContainer the name strip.
        mContentView = findViewById(R.id.cell_state_user_profile_pic);
        mFlContainer = findViewById(R.id.fl_user_container);
        mRemoteContentView = findViewById(R.id.cell_state_user_picture_name);
        // Turns off the system's automatic dark-mode recolouring for the name strip and the
        // network icon when KeyboardUtils asks for it.
        if (KeyboardUtils.shouldDisableForceDark(getContext())) {
            mFlContainer.setForceDarkAllowed(false);
            mNetworkLevelView.setForceDarkAllowed(false);
        }

        // A ViewModelProvider on the activity returns the same MeetingViewModel instance to every
        // view under that owner.
        mCallViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(MeetingViewModel.class);

        // The Handler is bound to the looper of the thread that builds the view. It is used only
        // to post the fallback avatar after a failed image load.
        mCellStateHandler = new CellStateHandler(this);
    }

    private FrameLayout mFlContainer;
    /**
     * Toggled by relayoutInternal so that every other layout pass is skipped; onSizeChanged resets
     * it.
     */
    private boolean mIsLayoutInternal;
    /**
     * Defaults to true; setActiveSpeakPage changes it without refreshing.
     */
    private boolean mActiveSpeakPage = true;
    private ImageView mContentView;
    private TextView mRemoteContentView;

    /**
     * Logs nothing while no name is set. hashCode tells apart cells that show the same name.
     */
    public void logDebug(String logMsg) {
        if (TextUtils.isEmpty(mUserName)) {
            return;
        }

        L.i(TAG, mUserName + "-->" + hashCode() + "<--->" + logMsg);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Caches the laid-out size for requestMeasureFromCache.
        mWidth = right - left;
        mHeight = bottom - top;
        logDebug("onLayout: cacheWidth: " + mWidth + ", cacheHeight: " + mHeight
                + ", isRequestRefresh: " + mIsRequestRefresh + " ,isLayoutInternal: " + mIsLayoutInternal
                + ", mIsActiveSpeakPage" + mActiveSpeakPage + ", videoCellCount: " + mCallCount
                + " ,isPortrait: " + isPortrait() + ",isProfileImageConstraint: " + mIsProfileImageConstraint + ", isRequestLayout: " + mIsLayoutRequest
                + ", currentIndex: " + mIndex + ", mLargeScreen: " + mLarge + " ,isVideoState: " + mCallName
                + ",isVideoMute:"
                + mIsVideoMute + ",isOnlyAudio: " + isAudioOnlyState() + ",isNoVideoState: " + isNoVideoState());
        // A pending refresh or a stale measurement leads to a full refresh. Otherwise, unless this
        // pass came from our own forced layout, the lighter relayoutInternal runs.
        if (mIsRequestRefresh || needsMeasure()) {
            requestRefresh();
        } else if (!mIsLayoutRequest) {
            relayoutInternal();
        }
        // Cleared after every pass, so only the single layout that directly follows a forced
        // measure is skipped.
        mIsLayoutRequest = false;
    }

    @Override
    protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
        // Measures again at exactly the new size so needsMeasure compares fresh values, and resets
        // the toggle so the next relayoutInternal does its work instead of skipping.
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        mIsLayoutInternal = false;
    }

    /**
     * Sets the flag first. If the measurement is current, refreshView consumes the flag and
     * updates; if not, the flag stays and onLayout retries. The forced measure and layout
     * afterwards apply the constraint edits without waiting for a normal layout pass.
     */
    public void requestRefresh() {

        this.mIsRequestRefresh = true;

        refreshView();

        requestMeasureFromCache();

    }

    // 布局回调中的内部刷新，连续两次布局只处理一次
    private void relayoutInternal() {
        // The flag alternates: with three layouts A, B and C, A does the work and sets the flag, B
        // only clears it, and C does the work again.
        if (mIsLayoutInternal) {
            mIsLayoutInternal = false;
            return;
        }
        // Order matters: updateMuteReason reads the avatar visibility that
        // updateProfileImageVisibility has just set, to pick the status text margin.
        updateUserContainer();
        updateProfileImageVisibility();
        updateMuteReason();
        mIsLayoutInternal = true;
        // Sets mIsLayoutRequest, so the nested onLayout from this forced layout does not come back
        // into relayoutInternal.
        requestMeasureFromCache();
    }

    private void refreshView() {
        boolean isNeedMeasure = needsMeasure();
        // The update runs when the measurement is current and a refresh is pending, or always in
        // content-only mode. Otherwise mIsRequestRefresh stays set for onLayout to retry.
        if ((!isNeedMeasure && mIsRequestRefresh) || mContentOnlyMode) {
            mIsRequestRefresh = false;
            // updateIndicators also updates the name strip; the avatar visibility is set before
            // updateMuteReason because the status text margin depends on it.
            updateIndicators();
            updateProfileImageVisibility();
            updateMuteReason();
            // 根据视频状态更新背景
            updateBackground();
            // 更新状态图标和Loading状态
            updateLoading();
        } else {
            logDebug("refreshView:  mLarge: " + mLarge + ", isNeedMeasure: " + isNeedMeasure + ", isRequestRefresh: "
                    + mIsRequestRefresh);
        }
    }

    /**
     * Does not refresh; the caller's next refresh applies it.
     */
    public void setContentOnlyMode(boolean contentOnlyMode) {
        mContentOnlyMode = contentOnlyMode;
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void requestMeasureFromCache() {
        // Does nothing until a non-zero size has been cached by onLayout or onSizeChanged.
        if (mWidth == 0 || mHeight == 0) {
            return;
        }
        mIsLayoutRequest = true;
        measure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
        // Lays out again at the current bounds, so only the children move.
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    private boolean needsMeasure() {
        // True before the first measure, or when the measured size differs from the laid-out size,
        // for example measured 300x200 while laid out at 320x200.
        return getMeasuredWidth() == 0 || getMeasuredHeight() == 0 || getMeasuredWidth() != getWidth() || getMeasuredHeight() != getHeight();
    }

    // 更新背景，显示占位背景或隐藏背景
    private void updateBackground() {
        // In the observing state the overlay uses a translucent black colour; in the other
        // no-video states it uses the default cell drawable. When video is shown, the overlay is
        // hidden.
        if (isNoVideoState()) {
            boolean observing = isObserving();
            int backgroundImageResId =
                    observing ? R.color.call_nemo_black_40 : R.drawable.call_cell_bg_default;
            mOverlayView.setImageResource(backgroundImageResId);
            setViewVisibility(mOverlayView, VISIBLE);
        } else {
            setViewVisibility(mOverlayView, GONE);
        }
    }

    // 更新状态图标和Loading状态
    private void updateLoading() {
        // While requesting, non-content cells show a spinning icon. compareAndSet makes sure
        // repeated refreshes during one request post only one 3000 ms auto-hide.
        if (mIsRequest) {
            if (mIsContent) {
                // Content cells return here and leave the loading icon and its animation as they
                // were.
                return;
            }
            // 状态图标
            setViewVisibility(mLoadingStatusView, VISIBLE);
            // 设置动画
            mLoadingStatusView.startAnimation(mRotateAnimation);
            // 状态图标设置为自动隐藏
            if (mIsHideLoadingPosted.compareAndSet(false, true)) {
                mLoadingStatusView.postDelayed(hideLoadingRunnable, 3000);
            }
        } else {
            // 隐藏背景
            setViewVisibility(mLoadingStatusView, GONE);
            // 动画停止
            mLoadingStatusView.clearAnimation();
        }
    }

    /**
     * Clears the posted flag first so a later request can schedule a new hide. If the cell is
     * still requesting, it forces mIsRequest to false and refreshes, which takes the hide branch
     * of updateLoading, so the spinner stays up for at most about 3 s per request.
     */
    private final Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            mIsHideLoadingPosted.set(false);
            if (mIsRequest) {
                mIsRequest = false;
                requestRefresh();
            }
        }
    };

    /**
     * Priority order: phone-call mute, then audio share or content, then content-only mode, else
     * both status views are hidden.
     */
    private void updateMuteReason() {
        if (isMutedByPhoneCall()) {
            setViewVisibility(mRemoteStatusView, VISIBLE);
            mRemoteStatusView.setImageResource(R.drawable.call_ic_phone_call);
            @StringRes
            int resId = getPhoneCallText();
            mPhoneCallView.setText(resId);
            setViewVisibility(mPhoneCallView, VISIBLE);
            updateMuteReasonAndIcon();
        } else if (isAudioShareState() || mIsContent) {
            // The audio-share state takes the tiny-mode audio-only string; other content cells
            // take the content-request string.
            mPhoneCallView.setText(isAudioShareState() ? R.string.call_str_only_audio_remote_tiny_mode : R.string.call_str_share_content_request);
            setViewVisibility(mRemoteStatusView, GONE);

            if (isAudioShareState()) {
                // The audio-share text is shown only in the large layout and outside a float
                // window.
                setViewVisibility(mPhoneCallView, shouldUseLargeLayout() && !mIsFloatWindow ? VISIBLE : GONE);
            } else {
                // The content-request text also needs mIsRequest, and is hidden while previewing
                // in portrait with 4 or more cells.
                boolean showText = shouldUseLargeLayout() && mIsRequest
                        && !mIsFloatWindow && !(mCallViewModel.isPreviewing() && mCallCount >= 4 && isPortrait());
                setViewVisibility(mPhoneCallView, showText ? VISIBLE : GONE);
            }
            updateMuteReasonAndIcon();
        } else if (mContentOnlyMode) {
            // 内容隐藏
            setViewVisibility(mRemoteStatusView, GONE);
            setViewVisibility(mPhoneCallView, VISIBLE);
            mPhoneCallView.setText(R.string.call_str_content_only_share_txt);
            updateMuteReasonAndIcon();
        } else {
            setViewVisibility(mRemoteStatusView, GONE);
            setViewVisibility(mPhoneCallView, GONE);
            // When no status text is shown, restores the packed avatar-over-text chain once, if
            // applyProfileLayout had put its own constraints in place.
            if (mIsProfileImageConstraint) {
                applyProfileImageConstraints();
                mIsProfileImageConstraint = false;
            }
        }
    }

    /**
     * Changes visibility only when it differs, so repeated refreshes do not trigger needless
     * relayouts.
     */
    private void setViewVisibility(@NonNull View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Outside the active-speaker page it is always true. On that page it is true when mLarge is
     * set, when previewing, or in portrait for a non-content cell with more than 2 cells; for
     * example portrait, mLarge false, 3 cells gives true.
     */
    private boolean shouldUseLargeLayout() {
        boolean isLarge = true;
        if (mActiveSpeakPage) {
            isLarge = mLarge;
            boolean isEpc4More = isPortrait() && !mIsContent && mCallCount > 2;

            if (isLarge || isEpc4More) {
                isLarge = true;
            }

            if (mCallViewModel.isPreviewing()) {
                isLarge = true;
            }
        }
        return isLarge;
    }

    /**
     * A float window is always small. The active-speaker page follows mLarge. The gallery is small
     * when not transitioning and either portrait with mIndex > 2 or more than 3 cells, or
     * landscape with more than 4 cells; for example portrait with 4 cells gives 10 sp text and a
     * 12 dp icon.
     */
    private void updateMuteReasonAndIcon() {

        // Nothing to size when both status views are hidden.
        if (mPhoneCallView.getVisibility() != VISIBLE && mRemoteStatusView.getVisibility() != VISIBLE) {
            return;
        }

        boolean isLarge = true;

        if (!mIsFloatWindow) {
            if (mActiveSpeakPage) {
                isLarge = mLarge;
            } else if (!mIsTranslate && (isPortrait() ? mIndex > 2 || mCallCount > 3 : mCallCount > 4)) {
                isLarge = false;
            }
        } else {
            isLarge = false;
        }

        if (mPhoneCallView.getVisibility() == VISIBLE) {
            // 全屏用大字体，其他时候用小字体。
            float remoteTextSize = !isLarge ? 10 : 14;
            // 需要重新设置文字大小
            if (this.mRemoteTextSize != remoteTextSize) {
                // 更新
                this.mRemoteTextSize = remoteTextSize;
                mPhoneCallView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.mRemoteTextSize);
            }

            // The margin stays 0 when the avatar is hidden, because the text is then centred
            // alone.
            int remoteTopMargin = 0;

            if (mContentView.getVisibility() == VISIBLE) {
                // 全屏下布局约束响应父布局调整
                if (mActiveSpeakPage) {
                    remoteTopMargin = isLarge ? DensityUtils.dp(16) : DensityUtils.dp(6);
                } else {
                    // 分屏下动态设置布局约束
                    if (isPortrait()) {
                        remoteTopMargin = isLarge ? DensityUtils.dp(12) : DensityUtils.dp(6);
                    } else {
                        remoteTopMargin = DensityUtils.dp(6);
                    }
                }

            }
            // Runs applyProfileLayout again when the margin changed or its constraints are not in
            // place. applyProfileLayout sets the flag, so the next pass with the same margin skips
            // this block.
            if (remoteTopMargin != mRemoteTopMargin || !mIsProfileImageConstraint) {
                mRemoteTopMargin = remoteTopMargin;
                applyProfileLayout();

                // The cast holds because the text view is a direct child of this ConstraintLayout.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPhoneCallView.getLayoutParams();
                layoutParams.topMargin = mRemoteTopMargin;
                mPhoneCallView.setLayoutParams(layoutParams);
            }
        }


        if (mRemoteStatusView.getVisibility() == VISIBLE) {
            // 12 dp in the small layout, 18 dp in the large one.
            int remoteStatusSpecification = !isLarge ? mSmallIconHeightWidth : mNormalIconHeightWidth;

            int remoteStatusIconWidth = mRemoteStatusView.getMeasuredWidth();
            int remoteStatusIconHeight = mRemoteStatusView.getMeasuredHeight();
            // The layout params are rewritten only when both measured sides differ from the
            // target; an unmeasured 0x0 icon counts as different.
            if (remoteStatusIconWidth != remoteStatusSpecification && remoteStatusIconHeight != remoteStatusSpecification) {
                ViewGroup.LayoutParams es = mRemoteStatusView.getLayoutParams();
                es.width = remoteStatusSpecification;
                es.height = remoteStatusSpecification;
                mRemoteStatusView.setLayoutParams(es);
            }
        }
    }

    // 是否隐藏视频画面
    public boolean isNoVideoState() {
        // True for an explicit video mute, for the no-decoder, no-bandwidth, mute and requesting
        // states, for the telephone state and for the audio-only states.
        return mIsVideoMute || Objects.equals(mCallName, "kLayoutStateNoDecoder")
                || Objects.equals(mCallName, "kLayoutStateNoBandwidth")
                || Objects.equals(mCallName, "kLayoutStateMute")
                || Objects.equals(mCallName, "kLayoutStateRequesting")
                || isTelephoneState() //手机电话视频背景,隐藏
                || isAudioOnlyState(); // 音频会议
    }

    private boolean isTelephoneState() {
        return Objects.equals(mCallName, "kLayoutStateTelephone");
    }

    private boolean isAudioOnlyState() {
        // "kLayoutStateAudioOnly" counts as audio-only only for non-content cells; for content
        // cells it means audio share instead.
        return mIsOnlyAudio || Objects.equals(mCallName, "kLayoutStateReceivedAudioOnly") || (!mIsContent && Objects.equals(mCallName, "kLayoutStateAudioOnly"));
    }

    // 音频会议分享共享内容：视频来源状态为音频共享
    private boolean isAudioShareState() {
        return mIsContent && Objects.equals(mCallName, "kLayoutStateAudioOnly");
    }

    private boolean isObserving() {
        return Objects.equals(mCallName, "kLayoutStateObserving");
    }

    private String getFormattedString(@StringRes int resId, Object... args) {
        // The arguments go into the string resource's format placeholders.
        return getResources().getString(resId, args);
    }

    private @StringRes
    int getPhoneCallText() {
        boolean isLarge = mLarge;
        if (mActiveSpeakPage) {
            if (isLarge) {
                return R.string.call_str_phone_call_remote_full_screen;
            }
            return R.string.call_str_phone_call_remote_tiny_mode;
        }

        isLarge = true;
        if (!mIsTranslate && isPortrait()) {
            isLarge = false;
            if (mIndex <= 2 && mCallCount <= 3) {
                isLarge = true;
            }
        }

        if (isLarge) {
            return R.string.call_str_phone_call_remote_full_screen;
        }
        return R.string.call_str_phone_call_remote_tiny_mode;
    }

    private void updateProfileImageVisibility() {
        boolean isNoVideo = isNoVideoState();
        // The active-speaker page treats portrait non-content cells with more than 2 cells as
        // large; every other page counts as large.
        boolean isLarge = mLarge;

        if (mActiveSpeakPage) {
            if (isPortrait() && !mIsContent && mCallCount > 2) {
                isLarge = true;
            }
        } else {
            isLarge = true;
        }

        boolean isHideNoVideoState;
        if (isLarge && !mIsFloatWindow) {
            // The avatar shows for a requesting content cell, or for a non-requesting cell without
            // video. The small or float case also hides it under a phone-call mute.
            isHideNoVideoState = (mIsRequest && mIsContent) || (!mIsRequest && isNoVideo);
        } else {
            isHideNoVideoState =
                    (mIsRequest && mIsContent) || (!mIsRequest && isNoVideo && !isMutedByPhoneCall());
        }

        int visibility = isHideNoVideoState ? VISIBLE : GONE;

        // Content-only mode overrides the result: hidden for content cells and float windows,
        // shown for every other cell.
        if (mContentOnlyMode) {
            if (mIsContent || mIsFloatWindow) {
                visibility = GONE;
            } else {
                visibility = VISIBLE;
            }
        }
        int profileVisibility = visibility;
        // When the avatar is hidden, the initials text is hidden with it. When it is shown,
        // updateProfilePicture and setUpdateEmptyAvatar decide whether the initials show.
        if (profileVisibility != mContentView.getVisibility()) {
            setViewVisibility(mContentView, profileVisibility);
            if (profileVisibility == GONE) {
                mRemoteContentView.setVisibility(profileVisibility);
            }
        }
        // Sizing runs on every call but returns early while the avatar is hidden; the picture is
        // loaded only when it is visible.
        updateUserProfileSize();
        if (profileVisibility == VISIBLE) {
            updateProfilePicture();
        }
    }

    private void updateUserContainer() {
        // Large needs a non-float cell. In portrait the cell must also be taller than wide, and on
        // the active-speaker page it must additionally be landscape, content, or one of at most 2
        // cells; for example a portrait 400x300 cell stays small.
        boolean useLargeLayout = false;
        if (!mIsFloatWindow) {
            // 竖屏且宽大于高时不使用Large模式
            boolean fitsLargeSize = !isPortrait() || mWidth < mHeight;
            if (mActiveSpeakPage) {
                if (fitsLargeSize && (!isPortrait() || mIsContent || mCallCount <= 2)) {
                    useLargeLayout = mLarge;
                }
            } else if (fitsLargeSize) {
                useLargeLayout = mLarge;
            }
        }
        int profileSetDimension;
        // The name strip is 23 dp tall in the large layout and 16 dp in the small one.
        if (useLargeLayout) {
            profileSetDimension = DensityUtils.dp(23);
        } else {
            profileSetDimension = DensityUtils.dp(16);
        }
        // Compares against the laid-out height, which is 0 before the first layout, so the params
        // are always set on the first pass.
        boolean updateHeight = mFlContainer.getHeight() != profileSetDimension;
        if (updateHeight) {
            ViewGroup.LayoutParams ps = mFlContainer.getLayoutParams();
            ps.height = profileSetDimension;
            mFlContainer.setLayoutParams(ps);
        }
        // The name constraint is worked out from measured widths before the strip's own
        // constraints are applied.
        updateProfileNameConstraint();
        applyUserContainerLayout(useLargeLayout);
    }

    // 名字过长时，约束名字右侧到父布局右侧
    private void updateProfileNameConstraint() {
        // A hidden name needs no right-edge constraint.
        if (mCallNameView.getVisibility() != VISIBLE) {
            return;
        }
        // Sums mic, network (when visible) and name widths with their margins; for example 30 + 24
        // + 280 = 334 against a measured width of 320 counts as overflow.
        boolean isOverflow = getUserProfileContainerRealWidth() >= getMeasuredWidth();
        mConstraintSet.clone(this);
        if (isOverflow) {
            // Side 2 is ConstraintSet.RIGHT and 0 is PARENT_ID, so the name's right edge is pinned
            // to the parent's right edge; otherwise that constraint is cleared.
            mConstraintSet.connect(mCallNameView.getId(), 2, 0, 2);
        } else {
            mConstraintSet.clear(mCallNameView.getId(), 2);
        }
        mConstraintSet.applyTo(this);
    }

    private int getUserProfileContainerRealWidth() {
        return getMeasuredWidthWithMargins(mAudioView)
                + (mNetworkLevelView.getVisibility() == VISIBLE ? getMeasuredWidthWithMargins(mNetworkLevelView) : 0)
                + getMeasuredWidthWithMargins(mCallNameView);
    }

    private int getMeasuredWidthWithMargins(View view) {
        // measure(0, 0) uses UNSPECIFIED in both directions, which gives the view's natural size.
        // The cast needs ConstraintLayout params, which all three children have.
        view.measure(0, 0);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        return view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    private void applyUserContainerLayout(boolean useLargeLayout) {
        mConstraintSet.clone(this);
        // 调整Large模式或非Large模式
        if (useLargeLayout) {
            // Large layout: clears BOTTOM (4), pins TOP (3) under the toolbar with a margin of 5
            // dp plus mToolbarHeight, and pins LEFT (1) with 7 dp.
            mConstraintSet.clear(mFlContainer.getId(), 4);
            mConstraintSet.connect(mFlContainer.getId(), 3, 0, 3,
                    DensityUtils.dp(5) + mToolbarHeight);
            mConstraintSet.connect(mFlContainer.getId(), 1, 0, 1,
                    DensityUtils.dp(7));
        } else {
            // Small layout: clears TOP and pins BOTTOM and LEFT to the parent with no margin.
            mConstraintSet.clear(mFlContainer.getId(), 3);
            mConstraintSet.connect(mFlContainer.getId(), 4, 0, 4, 0);
            mConstraintSet.connect(mFlContainer.getId(), 1, 0, 1, 0);
        }
        // 应用到当前布局
        mConstraintSet.applyTo(this);
    }

    /**
     * Clears the vertical constraints of the avatar, the initials and the status text, then builds
     * one of three layouts. It sets mIsProfileImageConstraint so updateMuteReason knows to undo it
     * later.
     */
    public void applyProfileLayout() {
        mConstraintSet.clone(this);

        // 解除约束
        mConstraintSet.clear(mContentView.getId(), 4);
        mConstraintSet.clear(mContentView.getId(), 3);
        mConstraintSet.clear(mPhoneCallView.getId(), 3);
        mConstraintSet.clear(mPhoneCallView.getId(), 4);
        mConstraintSet.clear(mRemoteContentView.getId(), 4);
        mConstraintSet.clear(mRemoteContentView.getId(), 3);

        // Depends only on mActiveSpeakPage and mLarge: a packed vertical chain of the avatar over
        // the text, centred in the parent.
        boolean isLarge = mActiveSpeakPage && mLarge;
        if (isLarge) {
            mConstraintSet.connect(mContentView.getId(), 3, 0, 3);
            mConstraintSet.connect(mContentView.getId(), 4, mPhoneCallView.getId(), 3);
            mConstraintSet.connect(mRemoteContentView.getId(), 3, 0, 3);
            mConstraintSet.connect(mRemoteContentView.getId(), 4, mPhoneCallView.getId(), 3);


            mConstraintSet.connect(mPhoneCallView.getId(), 3, mContentView.getId(), 4);
            mConstraintSet.connect(mPhoneCallView.getId(), 4, 0, 4);

            // The avatar heads the chain because its top goes to the parent and its bottom to the
            // text.
            mConstraintSet.setVerticalChainStyle(mContentView.getId(), ConstraintSet.CHAIN_PACKED);
        } else if (mContentView.getVisibility() == VISIBLE) {
            mConstraintSet.removeFromVerticalChain(mContentView.getId());
            mConstraintSet.connect(mContentView.getId(), 3, 0, 3);
            mConstraintSet.connect(mContentView.getId(), 4, 0, 4);

            mConstraintSet.removeFromVerticalChain(mRemoteContentView.getId());
            mConstraintSet.connect(mRemoteContentView.getId(), 3, 0, 3);
            mConstraintSet.connect(mRemoteContentView.getId(), 4, 0, 4);

            mConstraintSet.connect(mPhoneCallView.getId(), 3, mContentView.getId(), 4);
        } else {
            // Avatar hidden: the status text alone is centred in the parent.
            mConstraintSet.removeFromVerticalChain(mContentView.getId());
            mConstraintSet.removeFromVerticalChain(mRemoteContentView.getId());

            mConstraintSet.connect(mPhoneCallView.getId(), 4, 0, 4);
            mConstraintSet.connect(mPhoneCallView.getId(), 3, 0, 3);
        }
        mIsProfileImageConstraint = true;
        // 应用到当前布局
        mConstraintSet.applyTo(this);
    }


    /**
     * Always rebuilds the packed avatar-over-text chain for both the avatar and the initials, then
     * clears the custom-constraint flag.
     */
    private void applyProfileImageConstraints() {
        mConstraintSet.clone(this);
        // 解除约束
        mConstraintSet.clear(mContentView.getId(), 4);
        mConstraintSet.clear(mContentView.getId(), 3);
        mConstraintSet.clear(mRemoteContentView.getId(), 4);
        mConstraintSet.clear(mRemoteContentView.getId(), 3);
        mConstraintSet.clear(mPhoneCallView.getId(), 3);
        mConstraintSet.clear(mPhoneCallView.getId(), 4);

        mConstraintSet.connect(mContentView.getId(), 3, 0, 3);
        mConstraintSet.connect(mContentView.getId(), 4, mPhoneCallView.getId(), 3);
        mConstraintSet.connect(mRemoteContentView.getId(), 3, 0, 3);
        mConstraintSet.connect(mRemoteContentView.getId(), 4, mPhoneCallView.getId(), 3);
        mConstraintSet.connect(mPhoneCallView.getId(), 3, mContentView.getId(), 4);
        mConstraintSet.connect(mPhoneCallView.getId(), 4, 0, 4);
        mConstraintSet.setVerticalChainStyle(mContentView.getId(), ConstraintSet.CHAIN_PACKED);
        mConstraintSet.setVerticalChainStyle(mRemoteContentView.getId(), ConstraintSet.CHAIN_PACKED);
        mIsProfileImageConstraint = false;
        mConstraintSet.applyTo(this);
    }


    private void updateUserProfileSize() {
        if (mContentView.getVisibility() != VISIBLE) {
            return;
        }

        boolean isSmallPicture = true;

        // true selects the 74 dp size and false the 44 dp size. A float window always gets 44. The
        // gallery, when not transitioning, gets 44 for portrait with mIndex > 2 or more than 3
        // cells, or landscape with more than 6 endpoints or more than 4 cells; for example
        // landscape with 5 cells gives 44.
        if (!mIsFloatWindow) {
            if (mActiveSpeakPage) {
                isSmallPicture = mLarge; // 是否大屏会议
            } else if (!mIsTranslate) {
                if (isPortrait() ? mIndex > 2 || mCallCount > 3 : mDspEndpoints > 6 || mCallCount > 4) {
                    isSmallPicture = false;
                }
            }
        } else {
            isSmallPicture = false;
        }

        int bigLogoSize = !isSmallPicture ? mSmallProfileImageHeightWidth : mBigProfileImageHeightWidth;

        // The initials font is 24 by default, and 13 at the 44 dp size when the name has no letter
        // initials.
        int fontSize = 24;

        if (videoInfo != null && !isSmallPicture) {
            if (!mAvatarInitials.hasLetterInitials(videoInfo.remoteName)) {
                fontSize = 13;
            }
        }

        int profileImageWidth = mContentView.getMeasuredWidth();
        int profileImageHeight = mContentView.getMeasuredHeight();
        int currentPictureNameWidth = mRemoteContentView.getMeasuredWidth();
        int currentPictureNameHeight = mRemoteContentView.getMeasuredHeight();

        // The params are rewritten only when a measured side differs. The initials text size is
        // set only together with its params, and setTextSize(float) uses sp.
        if (bigLogoSize != profileImageWidth || bigLogoSize != profileImageHeight) {
            ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
            layoutParams.width = bigLogoSize;
            layoutParams.height = bigLogoSize;
            mContentView.setLayoutParams(layoutParams);
        }
        if (bigLogoSize != currentPictureNameWidth || bigLogoSize != currentPictureNameHeight) {
            ViewGroup.LayoutParams layoutParams = mRemoteContentView.getLayoutParams();
            layoutParams.width = bigLogoSize;
            layoutParams.height = bigLogoSize;
            mRemoteContentView.setLayoutParams(layoutParams);
            mRemoteContentView.setTextSize(fontSize);
        }
    }

    private CellStateHandler mCellStateHandler;

    /**
     * Holds the view only weakly. handleMessage just defers to super, so the handler serves only
     * for post calls; release clears it.
     */
    private static class CellStateHandler extends Handler {
        private WeakReference<NewCellStateView> stateViewWeakReference;

        CellStateHandler(NewCellStateView cellStateView) {
            stateViewWeakReference = new WeakReference<>(cellStateView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * 更新网络状态，只有非良好状态，才显示网络状态图标
     *
     * @param network receive remote network
     */
    public void setRemoteNetWork(@NonNull ReceiveRemoteNetwork.Network network) {
        mReceiveRemoteNetwork = network;
        // When the indicator's visibility would change, a full refresh runs. Otherwise, for a
        // low-level network, only the icon is swapped. A good network whose visibility is
        // unchanged does nothing further.
        if (mNetworkLevelView.getVisibility() != getNetworkIndicatorVisibility()) {
            requestRefresh();
        } else if (mReceiveRemoteNetwork.isLowLevel()) {
            updateNetworkIndicator();
        }
    }

    /**
     * 更新网络指示器
     */
    private void updateNetworkIndicator() {
        // Level 2 shows the level_2 icon and any other level the level_1 icon. mIconId, which
        // starts at 0, avoids setting the same drawable twice.
        if (mNetworkLevelView.getVisibility() != VISIBLE) {
            return;
        }
        int networkLevelIconId = R.drawable.call_ic_remote_network_level_1;
        if (mReceiveRemoteNetwork.getRemoteNetworkLevel() == 2) {
            networkLevelIconId = R.drawable.call_ic_remote_network_level_2;
        }
        if (mIconId != networkLevelIconId) {
            this.mIconId = networkLevelIconId;
            mNetworkLevelView.setImageResource(mIconId);
        }
    }

    private int mIconId;

    private int getNetworkIndicatorVisibility() {
        // Visible only when network data is known, is low-level, the user has not muted video, and
        // the cell is not audio-only.
        return mReceiveRemoteNetwork != null && mReceiveRemoteNetwork.isLowLevel() && !isMutedByUser()
                && !isAudioOnlyState()
                ? VISIBLE : GONE;
    }

    // 用户是否静音（非PSTN原因）
    private boolean isMutedByUser() {
        // mIsVideoMute counts whatever the reason; the mute state counts only with the
        // "MuteByUser" reason.
        return mIsVideoMute || (Objects.equals(mCallName, "kLayoutStateMute") && Objects.equals(mVideoMuteReason, "MuteByUser"));
    }

    private boolean isMutedByPhoneCall() {
        // Needs both the audio mute flag and the "MuteByPhoneCall" reason.
        return mIsAudioMute && Objects.equals(mVideoMuteReason, "MuteByPhoneCall");
    }

    private void updateIndicators() {
        // 判断是否是当前入会的成员或本地窗口
        boolean isInviteCode = !TextUtils.isEmpty(mCallViewModel.getInviteCode())
                && Objects.equals(videoInfo.remoteName, videoInfo.remoteNumber);

        // The name strip and name show unless the cell is in preview, is a non-content cell in
        // content-only mode, or matches the invite-code check.
        int visibility = (!mIsPreview && (!mContentOnlyMode || mIsContent) && !isInviteCode) ? VISIBLE : GONE;

        setViewVisibility(mFlContainer, visibility);

        // The network icon is set even when the strip is hidden.
        int networkIndicatorVisibility = getNetworkIndicatorVisibility();
        setViewVisibility(mNetworkLevelView, networkIndicatorVisibility);
        updateNetworkIndicator();

        setViewVisibility(mCallNameView, visibility);

        setViewVisibility(mAudioView, mIsPreview || mIsContent || mContentOnlyMode || isInviteCode ? GONE : VISIBLE);

        // When the strip is hidden, the name text and container layout are left as they were.
        if (visibility != VISIBLE) {
            return;
        }

        if (mAudioView.getVisibility() == VISIBLE) {
            mAudioView.setImageResource(mIsAudioMute ? R.drawable.call_icon_mute : R.drawable.call_icon_unmute);
        }

        // Content cells show the sharing-screen string formatted with the name.
        String userNameString = mIsContent ? getFormattedString(R.string.call_str_sharing_screen, mUserName) : mUserName;

        mCallNameView.setText(userNameString);
        updateUserContainer();
    }

    private VideoInfo videoInfo;

    public void setVideoInfo(@NonNull VideoInfo videoInfo) {
        // setContent and setProfileName run before the other fields are copied. Since
        // setProfileName may refresh on its own, that refresh sees the old state; the final
        // requestRefresh sees the new one.
        this.videoInfo = videoInfo;
        setContent(videoInfo.isContent);
        setProfileName(resolveDisplayName(videoInfo));
        mRemoteProfilePicture = videoInfo.remoteAvatar;
        // Both the requesting and the idle states count as requesting, which drives the spinner
        // and the avatar rules.
        mIsRequest = isRequestingState(videoInfo.videoState);
        mCallName = videoInfo.videoState;
        mIsVideoMute = videoInfo.isVideoMute;
        mVideoMuteReason = videoInfo.videoMuteReason;
        mIsAudioMute = videoInfo.isAudioMute();
        mCurrentType = videoInfo.remoteType;

        // A new avatar URL makes the stored initials flag stale, so it is reset.
        if (!Objects.equals(mContentView.getTag(), mRemoteProfilePicture)) {
            isHintLogo = false;
        }
        logDebug(" setVideoInfo: " + videoInfo);
        requestRefresh();
    }

    private boolean isRequestingState(@NonNull String state) {
        return Objects.equals(state, "kLayoutStateRequesting") || Objects.equals(state, "kLayoutStateIdle");
    }

    /**
     * Uses the remote name, else the part of the URI before the first "@" (for example
     * "abc@domain" gives "abc"), else an empty string.
     */
    private String resolveDisplayName(@NonNull VideoInfo videoInfo) {
        String displayName;
        String remoteUri = videoInfo.remoteUri;
        String remoteName = videoInfo.remoteName;
        if (!TextUtils.isEmpty(remoteName)) {
            displayName = remoteName;
        } else if (remoteUri != null && remoteUri.contains("@")) {
            displayName = remoteUri.split("@")[0];
        } else {
            displayName = "";
        }
        return displayName;
    }

    private String mRemoteProfilePicture;
    /**
     * True when the initials avatar was shown; reused when the tag still matches the current URL.
     */
    private boolean isHintLogo;

    public void setRemoteProfilePicture(String remoteProfilePicture) {
        // Equal values, including both null, are ignored. Otherwise the picture reloads at once,
        // even while the avatar is hidden.
        boolean isSame = Objects.equals(remoteProfilePicture, mRemoteProfilePicture);
        if (isSame) {
            return;
        }
        isHintLogo = false;
        mRemoteProfilePicture = remoteProfilePicture;
        updateProfilePicture();
    }

    private void updateProfilePicture() {

        // Fixed drawables take priority in this order: content-only, telephone, audio share,
        // content. Each clears the tag so a later URL load is not skipped.
        if (mContentOnlyMode) {
            mContentView.setImageResource(R.drawable.call_image_content_only);
            mContentView.setTag(null);
            return;
        }

        if (isTelephoneState()) {
            // 手机电话
            mContentView.setImageResource(R.drawable.call_ic_meeting_icon_pstn);
            mContentView.setTag(null);
            return;
        }

        if (isAudioShareState()) {
            mContentView.setImageResource(R.drawable.call_icon_audio_share);
            mContentView.setTag(null);
            return;
        }


        if (mIsContent) {
            mContentView.setImageResource(R.drawable.call_icon_share_content);
            mContentView.setTag(null);
            return;
        }

        if (mAvatarInfo != null) {
            mUserAvatarMode = mAvatarInfo.getUserAvatarMode();
        }
        L.i("CellStateView", "userAvatarMode: " + mUserAvatarMode);
        // The cast needs a FragmentActivity context; nothing is loaded once the activity is
        // destroyed.
        if (((FragmentActivity) getContext()).isDestroyed()) {
            L.i("CellStateView", "loadProfilePicture activity is destroy: ");
            return;
        }
        // With no URL and an empty or single-space name, the default type icon is used.
        if (TextUtils.isEmpty(mRemoteProfilePicture) && (TextUtils.isEmpty(videoInfo.remoteName)
                || " ".equals(videoInfo.remoteName))) {
            ImageLoader.getInstance().load(getContext(), mContentView, getDefaultProfilePicture());
            mContentView.setTag(null);
            return;
        }

        boolean shouldClearRemotePic = !TextUtils.isEmpty(mRemoteProfilePicture);

        // URLs containing any of the listed file names are treated as having no picture.
        if (shouldClearRemotePic) {
            shouldClearRemotePic =
                    (mRemoteProfilePicture.contains("noicon.png") || mRemoteProfilePicture.contains("nemo.png"))
                            || mRemoteProfilePicture.contains("bruce.png")
                            || mRemoteProfilePicture.contains("tvbox.png")
                            || mRemoteProfilePicture.contains("pstn.png")
                            || mRemoteProfilePicture.contains("pstngw.png")
                            || mRemoteProfilePicture.contains("h323.png")
                            || mRemoteProfilePicture.contains("hard.png");
        }
        if (shouldClearRemotePic) {
            // Clearing the field means that passing the same URL again to setRemoteProfilePicture
            // no longer compares equal, so it reloads.
            mRemoteProfilePicture = "";
        }

        if (!TextUtils.isEmpty(mRemoteProfilePicture)) {
            mRemoteContentView.setVisibility(GONE);
            // The tag matches, so the image is already loading or loaded; only the initials
            // visibility is restored from isHintLogo.
            if (Objects.equals(mContentView.getTag(), mRemoteProfilePicture)) {
                mRemoteContentView.setVisibility(isHintLogo ? VISIBLE : GONE);
                return;
            }

            final int defaultResId = getDefaultProfilePicture();

            if (mRequestOptions == null) {
                mRequestOptions = new RequestOptions()
                        .transform(new CircleCrop())
                        .placeholder(defaultResId);
            }
            logDebug("load url: " + (mRemoteProfilePicture));
            // The tag is set before loading, so repeat calls with the same URL skip reloading even
            // while the load is in flight.
            mContentView.setTag(mRemoteProfilePicture);
            ImageLoader.getInstance().load(getContext(), mRemoteProfilePicture, mContentView, mRequestOptions,
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // 加载失败，后台处理
                            if (mCellStateHandler != null) {
                                // The fallback is posted through the handler, and the null check
                                // skips it after release. Returning false lets Glide's own failure
                                // handling go on.
                                mCellStateHandler.post(() -> setUpdateEmptyAvatar(false));
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            // Returning false lets Glide put the drawable on the view as usual.
                            return false;
                        }
                    });
        } else {
            // 使用默认头像
            mContentView.setTag(null);
            setUpdateEmptyAvatar(true);
        }
    }

    private @DrawableRes
    int getDefaultProfilePicture() {
        int defaultResId;
        // 根据终端类型设置默认图片
        if (!TextUtils.isEmpty(mCurrentType)) {
            switch (mCurrentType) {
                case "PSTN":
                case "PSTNGW":
                    defaultResId = R.drawable.call_ic_meeting_icon_pstn;
                    break;
                case "HARD":
                    defaultResId = R.drawable.call_ic_meeting_icon_ne;
                    break;
                case "BRUCE":
                    defaultResId = R.drawable.call_ic_meeting_icon_ce;
                    break;
                case "SHTL":
                case "SHUTTLE":
                    defaultResId = R.drawable.call_icon_ipc;
                    break;
                case "TVBOX":
                    defaultResId = R.drawable.call_ic_meeting_icon_me;
                    break;
                case "H323":
                    defaultResId = R.drawable.call_ic_meeting_icon_323;
                    break;
                default:
                    defaultResId = R.drawable.call_ic_meeting_icon_user;
                    break;
            }
        } else {
            defaultResId = R.drawable.call_ic_meeting_icon_user;
        }
        return defaultResId;
    }


    private void setUpdateEmptyAvatar(boolean isCleared) {
        // The type-specific icons match getDefaultProfilePicture; other types go to the
        // avatar-mode branch.
        if (Objects.equals("H323", mCurrentType)) {
            ImageLoader.getInstance()
                    .load(getContext(), mContentView, R.drawable.call_ic_meeting_icon_323);
        } else if (Objects.equals("TVBOX", mCurrentType)) {
            ImageLoader.getInstance()
                    .load(getContext(), mContentView, R.drawable.call_ic_meeting_icon_me);
        } else if (Objects.equals("BRUCE", mCurrentType)) {
            ImageLoader.getInstance()
                    .load(getContext(), mContentView, R.drawable.call_ic_meeting_icon_ce);
        } else if (Objects.equals("HARD", mCurrentType)) {
            ImageLoader.getInstance()
                    .load(getContext(), mContentView, R.drawable.call_ic_meeting_icon_ne);
        } else if (Objects.equals("PSTN", mCurrentType) || Objects.equals("PSTNGW", mCurrentType)) {
            ImageLoader.getInstance()
                    .load(getContext(), mContentView, R.drawable.call_ic_meeting_icon_pstn);
        } else if (Objects.equals("SHUTTLE", mCurrentType) || Objects.equals("SHTL", mCurrentType)) {
            ImageLoader.getInstance()
                    .load(getContext(), mContentView, R.drawable.call_icon_ipc);
        } else {
            // Mode 0 shows the initials text over a fixed image. The initials are visible when
            // video is muted, or when there is no video and no request, and isHintLogo records
            // that they were used.
            if (mUserAvatarMode == 0) {

                String content = mAvatarInitials.getInitials(videoInfo.remoteName);
                mRemoteContentView.setVisibility(mIsVideoMute || (isNoVideoState() && !mIsRequest) ? VISIBLE : GONE);
                isHintLogo = true;
                mRemoteContentView.setText(content);
                if (!mAvatarInitials.isNumeric(videoInfo.remoteName) && (mAvatarInitials.containsLetters(
                        videoInfo.remoteName)
                        || mAvatarInitials.containsChinese(videoInfo.remoteName))) {
                    if (!TextUtils.isEmpty(content)) {
                        mContentView.setImageResource(R.drawable.call_icon_audio_blue);
                    } else {
                        mContentView.setImageResource(R.drawable.call_icon_audio_blue);
                    }
                } else {
                    mContentView.setImageResource(R.drawable.call_icon_audio_blue);
                }

            } else {
                // Any non-zero mode loads the default type picture instead.
                ImageLoader.getInstance()
                        .load(getContext(), mContentView, getDefaultProfilePicture());
            }
        }
    }

    // 设置窗口为大窗口还是小窗口
    public void setLargeScreen(boolean large) {
        // Objects.equals boxes both values; the refresh runs only when the value changes.
        if (Objects.equals(large, mLarge)) {
            return;
        }
        mLarge = large;
        requestRefresh();
    }

    // 非全屏下，是否只显示头像
    public void setFloatWindow(boolean floatWindow) {
        // Does not refresh; the caller's next refresh applies it.
        mIsFloatWindow = floatWindow;
    }

    // Height of the top bar over this cell. The large layout's name strip sits below it.
    public void setToolbarHeight(int toolbarHeight) {
        // A change moves the large-layout name strip through requestRefresh.
        if (mToolbarHeight == toolbarHeight) {
            return;
        }
        mToolbarHeight = toolbarHeight;
        requestRefresh();
    }

    public void setAudioOnly(boolean onlyAudio) {
        // Refreshes only when the value changes.
        if (mIsOnlyAudio == onlyAudio) {
            return;
        }

        mIsOnlyAudio = onlyAudio;
        requestRefresh();
    }

    private String mCurrentType;

    public void setMuteAudio(boolean muteAudio) {
        if (mIsAudioMute == muteAudio) {
            return;
        }
        mIsAudioMute = muteAudio;
        requestRefresh();
    }

    public void setLocalVideoState(String videoState) {
        // Replaces only the state and leaves mIsRequest untouched, unlike setVideoInfo.
        if (Objects.equals(videoState, mCallName)) {
            return;
        }

        mCallName = videoState;
        requestRefresh();
    }

    public void setVideoStateAndReason(@NonNull String videoState, @Nullable String videoMuteReason) {
        // A refresh runs only when the state or the reason differs.
        if (Objects.equals(videoState, mCallName) && Objects.equals(videoMuteReason, mVideoMuteReason)) {
            return;
        }

        mCallName = videoState;
        mVideoMuteReason = videoMuteReason;
        requestRefresh();
    }

    public void setVideoMutedAndReason(boolean isVideoMute, @Nullable String videoMuteReason) {
        // A refresh runs only when the mute flag or the reason differs.
        if (Objects.equals(isVideoMute, mIsVideoMute) && Objects.equals(videoMuteReason, mVideoMuteReason)) {
            return;
        }
        mIsVideoMute = isVideoMute;
        mVideoMuteReason = videoMuteReason;
        requestRefresh();
    }

    public void release() {
        // Cancels any pending spinner hide and posted fallback, then drops the handler so later
        // Glide failures post nothing.
        mLoadingStatusView.removeCallbacks(hideLoadingRunnable);
        if (mCellStateHandler != null) {
            mCellStateHandler.removeCallbacksAndMessages(null);
            mCellStateHandler = null;
        }
    }

    /**
     * Does not refresh; the caller's next refresh applies it.
     */
    public void setActiveSpeakPage(boolean activeSpeakPage) {
        mActiveSpeakPage = activeSpeakPage;
    }

    /**
     * Does not refresh; setVideoInfo relies on this and refreshes itself afterwards.
     */
    public void setContent(boolean content) {
        mIsContent = content;
    }

    public void setProfileName(@NonNull String profileName) {
        boolean isSame = Objects.equals(mProfileName, profileName);
        if (isSame) {
            return;
        }

        mProfileName = profileName;
        mUserName = profileName;

        // 名字过长时截断
        if (!TextUtils.isEmpty(mUserName)) {
            // For example, a 15-character name becomes its first 12 characters plus "..."; a
            // 13-character name is kept as it is.
            if (mUserName.length() > 13) {
                CharSequence charSequence = mUserName.subSequence(0, 12);
                mUserName = charSequence + "...";
            }
        }

        requestRefresh();
    }

    public void setDisplayableEpCount(int displayableEpCount) {
        // Refreshes only when the count changes.
        if (mDspEndpoints == displayableEpCount) {
            return;
        }
        mDspEndpoints = displayableEpCount;
        requestRefresh();
    }

    public void setVideoPreview(boolean videoPreview) {
        // Refreshes only when the flag changes; preview hides the name strip and mic icon.
        if (mIsPreview == videoPreview) {
            return;
        }
        mIsPreview = videoPreview;
        requestRefresh();
    }

    /**
     * Does not refresh; it only affects the gallery size rules.
     */
    public void setTransitionFlag(boolean isTransitionFlag) {
        mIsTranslate = isTransitionFlag;
    }

    /**
     * Does not refresh; the next refresh uses the new count and index.
     */
    public void setCellCounts(int videoCellCount, int currentIndex) {
        mCallCount = videoCellCount;
        mIndex = currentIndex;
    }

    public void setMeetingLayoutCallback(MeetingLayoutCallback meetingLayoutCallback) {
        mMeetingLayoutCallback = meetingLayoutCallback;
        // Also fetches the activity's AvatarViewModel and builds AvatarInitials from its avatar
        // info, read once here. This must happen before any pass that uses mAvatarInitials.
        mMeetingViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(AvatarViewModel.class);
        mAvatarInfo = mMeetingViewModel.getAvatar();
        mAvatarInitials = new AvatarInitials(getContext(), mAvatarInfo);
    }
}
