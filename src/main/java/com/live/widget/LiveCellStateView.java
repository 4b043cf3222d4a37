/*
 * Draws the status overlay of one video cell: a name row with audio and network icons, an avatar
 * or placeholder, a mute or phone-call message with its icon, a background, and a loading spinner.
 * Setters store the cell's state, and most of them call requestRefresh. requestRefresh redraws
 * only when the measured size matches the laid-out size, then re-measures at the cached size.
 * onLayout records that size and either retries a pending refresh or runs the lighter
 * refreshIfNeeded. All constraint edits share one ConstraintSet, which is cloned from the live
 * layout before each change. Setters that do not refresh take effect only at the next refresh, so
 * call them before a refreshing setter.
 */
package com.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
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

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.live.R;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every visual decision is taken from the fields below during a refresh. No child view keeps its
 * own state between refreshes, apart from the avatar URL stored in its tag.
 */
public class LiveCellStateView extends ConstraintLayout {
    private static final String TAG = "CellStateView";
    /**
     * Avatar edge in full-screen mode. Other modes use iconSizeLarge.
     */
    private final int profilePictureSize = DensityUtils.dp2px(64.0F);

    private FrameLayout userContainer;
    private ImageView userProfilePic;
    private TextView profileNameText;
    private TextView muteReasonText;
    private ImageView networkIndicator;
    private ImageView cellStateLoading;
    private ImageView cellStateBg;
    private ImageView cellStateIcon;

    private ImageView audioIcon;
    /**
     * A single instance is restarted on the loading image at each refresh while a video request is
     * pending.
     */
    private Animation rotateAnimation;
    private String displayName; // display name
    private boolean audioOnly;
    private String remoteAvatar;
    /**
     * Built lazily on the first URL load. Its placeholder and error drawables come from the
     * remoteType at that moment and are not rebuilt when remoteType changes later.
     */
    private RequestOptions requestOptions;
    private boolean audioMuted;
    private boolean videoPreview;
    private VideoInfo videoInfo;
    private String muteReason;  // MuteByUser, MuteByPhoneCall
    private String profileName; // profile name
    private String videoState;  // kLayoutStateObserving, kLayoutStateAudioOnly, kLayoutStateIdle, kLayoutStateRequesting ...
    private boolean videoMuted;
    private final int iconSizeSmall = DensityUtils.dp2px(12.0F); // 图标大小
    private final int iconSizeMedium = DensityUtils.dp2px(18.0F); // 图标大小
    private final int iconSizeLarge = DensityUtils.dp2px(26.0F); // 图标大小
    private boolean requesting; // 视频正在请求。
    private boolean largeScreen = true;
    private String remoteType; // 对端类型，判断使用哪个占位图
    private boolean content; // 标识是否是内容流
    private boolean floatWindow; // 标识是否是悬浮窗
    private boolean fullScreen; // 标识是否是全屏
    private boolean contentOnlyMode; // 标识是否时内容演示模式，只播放内容流
    private int displayableEpCount; // 会议中可显示参会人的个数
    /**
     * True while a delayed reset is posted, so at most one resetPendingRunnable is queued at a
     * time.
     */
    private final AtomicBoolean resetPending = new AtomicBoolean(false);
    private ReceiveRemoteNetwork.Network remoteNetwork;
    /**
     * Shared by all constraint helpers. Each helper clones the current layout into it before
     * editing, so earlier edits made through other helpers are kept.
     */
    private final ConstraintSet constraintSet = new ConstraintSet();
    /**
     * True after applyProfileConstraints. updateStateIcon restores the packed chain only while it
     * is true, which avoids rebuilding constraints on every refresh.
     */
    private boolean profileImageConstrained;
    /**
     * Toggled by refreshIfNeeded, so only every other plain layout pass does the lighter refresh.
     * onSizeChanged clears it.
     */
    private boolean layoutInternal;
    /**
     * Set by requestRefresh and cleared only when refreshView actually redraws. A refresh
     * postponed by a stale measure is retried in onLayout.
     */
    private boolean refreshRequested;
    /**
     * Set just before applyCachedSize calls layout(), so the onLayout it causes skips
     * refreshIfNeeded. onLayout clears it at the end.
     */
    private boolean requestLayout;
    /**
     * These caches start at 0, so the first comparison always applies the real value.
     */
    private int cachedNetworkIcon;
    private int cachedTopMargin;
    private float cachedTextSize;
    // Size taken from the last layout pass, used to re-measure the cell.
    private int cacheWidth;
    private int cacheHeight;

    private boolean activeSpeakPage = true;
    private boolean tinyModeOverride;
    /**
     * videoCellCount and currentIndex decide small or large text and container placement on grid
     * pages. They are set only through setCellCounts.
     */
    private int videoCellCount;
    private int currentIndex;

    // Clears the requesting state after the loading delay and refreshes the view.
    private final Runnable resetPendingRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before the state check, so a later requesting state can schedule a new reset
            // even if this one did nothing.
            resetPending.set(false);
            // If a new state already ended the request, no refresh is needed.
            if (!requesting) {
                return;
            }
            requesting = false;
            requestRefresh();
        }
    };
    public LiveCellStateView(Context context) {
        super(context);
        initViews();
    }

    public LiveCellStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Forces an exact measure and layout at the last known size after child changes, so the cell
     * does not take a different size during the update. It does nothing before the first layout or
     * size change, while either dimension is 0.
     */
    private void applyCachedSize() {
        // Manually re-measure to keep cell size stable when containers jitter.
        if (cacheWidth == 0 || cacheHeight == 0) {
            return;
        }
        requestLayout = true;
        int width = MeasureSpec.makeMeasureSpec(cacheWidth, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(cacheHeight, MeasureSpec.EXACTLY);
        measure(width, height);
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * A remote level of 2 selects the level-2 icon, and any other level selects level 1. The
     * cached resource id avoids reloading the same drawable.
     */
    private void updateNetworkIcon() {
        // Only set the image when the icon actually changes.
        if (networkIndicator.getVisibility() != View.VISIBLE) {
            return;
        }
        int targetIcon = R.drawable.live_ic_remote_network_level_1;
        if (remoteNetwork.getRemoteNetworkLevel() == 2) {
            targetIcon = R.drawable.live_ic_remote_network_level_2;
        }
        if (cachedNetworkIcon == targetIcon) {
            return;
        }
        cachedNetworkIcon = targetIcon;
        networkIndicator.setImageResource(targetIcon);
    }

    /**
     * Chooses between the taller container anchored at the top (23dp) and the shorter one anchored
     * at the bottom (16dp). For example, on a portrait active-speaker page with 4 non-content
     * cells and a 300x400 cell, width < height passes, but the cell-count test fails (4 > 2), so
     * the bottom layout is used. Floating windows always use the bottom layout.
     */
    private void updateUserContainer() {
        // Decide whether the name container is anchored at the top (taller) or at the bottom of the cell.
        boolean useCenterLayout;
        if (floatWindow) {
            useCenterLayout = false;
        } else if (activeSpeakPage) {
            useCenterLayout = (!isPortrait() || cacheWidth < cacheHeight)
                    && (!isPortrait() || content || videoCellCount <= 2) && largeScreen;
        } else {
            useCenterLayout = (!isPortrait() || cacheWidth < cacheHeight) && largeScreen;
        }
        int desiredHeight = useCenterLayout ? DensityUtils.dp2px(23.0F) : DensityUtils.dp2px(16.0F);
        // Compares with the current laid-out height, so params change only when the container is
        // not already at the target height.
        if (userContainer.getHeight() != desiredHeight) {
            ViewGroup.LayoutParams layoutParams = userContainer.getLayoutParams();
            layoutParams.height = desiredHeight;
            userContainer.setLayoutParams(layoutParams);
        }
        // Runs before the container is re-anchored. It measures the row children directly and does
        // not depend on the container's position.
        updateNameConstraints();
        applyUserContainerLayout(useCenterLayout);
    }

    /**
     * Pins the name's right edge to the parent only when the row is at least as wide as the cell.
     * This keeps a long name inside the cell and otherwise leaves it sized to its text. For
     * example, an audio icon of 20px plus a name of 150px in a 120px-wide cell gives 170 >= 120,
     * so the name is connected.
     */
    private void updateNameConstraints() {
        if (profileNameText.getVisibility() != View.VISIBLE) {
            return;
        }

        int containerWidth = getUserProfileContainerRealWidth();

        // Uses getMeasuredWidth, so the result depends on the last measure of this view, which
        // applyCachedSize keeps at the cached size.
        boolean shouldConnectToParent = containerWidth >= getMeasuredWidth();

        // Limit the name to the parent's right edge only when the content is too wide.
        constraintSet.clone(this);

        if (shouldConnectToParent) {
            // RIGHT -> parent.RIGHT
            constraintSet.connect(profileNameText.getId(), 2, // right
                    ConstraintSet.PARENT_ID,
                    2); // right
        } else {
            // RIGHT -> none
            constraintSet.clear(profileNameText.getId(), 2);
        }

        constraintSet.applyTo(this);
    }

    /**
     * The avatar is 64dp in full screen and 26dp otherwise. Layout params change only when the
     * measured size differs, which avoids an extra layout request.
     */
    private void updateProfilePicSize() {
        if (userProfilePic.getVisibility() != View.VISIBLE) {
            return;
        }
        int targetSize = !fullScreen ? iconSizeLarge : profilePictureSize;
        int currentWidth = userProfilePic.getMeasuredWidth();
        int currentHeight = userProfilePic.getMeasuredHeight();
        if (targetSize == currentWidth && targetSize == currentHeight) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = userProfilePic.getLayoutParams();
        layoutParams.width = targetSize;
        layoutParams.height = targetSize;
        userProfilePic.setLayoutParams(layoutParams);
    }

    /**
     * Picks the small or large style for the message text and the state icon. Floating windows are
     * always small, and active-speaker pages follow fullScreen. On grid pages without
     * tinyModeOverride, a portrait cell past index 1 or among more than 3 cells is small, and so
     * is a landscape cell among more than 4. For example, portrait, index 2 and 4 cells gives
     * small: 10sp text and a 12dp icon.
     */
    private void updateMuteTextLayout() {
        if (muteReasonText.getVisibility() != View.VISIBLE && cellStateIcon.getVisibility() != View.VISIBLE) {
            return;
        }

        boolean useLargeText;
        if (floatWindow) {
            useLargeText = false;
        } else if (activeSpeakPage) {
            useLargeText = fullScreen;
        } else if (!tinyModeOverride && isPortrait() && (currentIndex > 1 || videoCellCount > 3)) {
            useLargeText = false;
        } else if (!tinyModeOverride && !isPortrait() && videoCellCount > 4) {
            useLargeText = false;
        } else {
            useLargeText = true;
        }

        if (muteReasonText.getVisibility() == View.VISIBLE) {
            float targetTextSizeSp = !useLargeText ? 10f : 14f;
            if (cachedTextSize != targetTextSizeSp) {
                cachedTextSize = targetTextSizeSp;
                muteReasonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, targetTextSizeSp);
            }

            // The top margin separates the text from the avatar. With no visible avatar it stays
            // 0.
            int topMarginPx = 0;
            if (userProfilePic.getVisibility() == View.VISIBLE) {
                if (activeSpeakPage) {
                    topMarginPx = useLargeText ? DensityUtils.dp2px(16.0F) : DensityUtils.dp2px(6.0F);
                } else {
                    if (isPortrait()) {
                        if (useLargeText) {
                            topMarginPx = DensityUtils.dp2px(12.0F);
                        } else {
                            topMarginPx = DensityUtils.dp2px(6.0F);
                        }
                    } else {
                        topMarginPx = DensityUtils.dp2px(6.0F);
                    }
                }
            }

            // Constraints are rebuilt only when the margin value changes. applyProfileConstraints
            // runs before the margin is set, so the new chain or anchors are in place when the
            // margin applies.
            if (cachedTopMargin != topMarginPx) {
                cachedTopMargin = topMarginPx;
                applyProfileConstraints();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) muteReasonText.getLayoutParams();
                layoutParams.topMargin = topMarginPx;
                muteReasonText.setLayoutParams(layoutParams);
            }
        }
        // The small icon size is 12dp and the large one is 18dp.
        if (cellStateIcon.getVisibility() == View.VISIBLE) {
            int desiredSize = !useLargeText ? iconSizeSmall : iconSizeMedium;
            int currentWidth = cellStateIcon.getMeasuredWidth();
            int currentHeight = cellStateIcon.getMeasuredHeight();
            if (currentWidth != desiredSize && currentHeight != desiredSize) {
                ViewGroup.LayoutParams layoutParams = cellStateIcon.getLayoutParams();
                layoutParams.width = desiredSize;
                layoutParams.height = desiredSize;
                cellStateIcon.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Maps the remote endpoint type to a placeholder avatar. TVBOX and BRUCE share one drawable. A
     * null, empty or unknown type falls through to the generic user icon.
     */
    @DrawableRes
    private int getDefaultProfilePicture() {
        if (!TextUtils.isEmpty(remoteType)) {
            String str = this.remoteType;
            int i = -1;
            switch (str) {
                case "H323":
                    i = 0;
                    break;
                case "HARD":
                    i = 3;
                    break;
                case "BRUCE":
                    i = 2;
                    break;
                case "TVBOX":
                    i = 1;
                    break;
                default:
                    break;
            }
            if (i == 0) {
                return R.drawable.live_ic_meeting_icon_323;
            }
            if (i == 1 || i == 2) {
                return R.drawable.live_ic_meeting_icon_me;
            }
            if (i == 3) {
                return R.drawable.live_ic_meeting_icon_ne;
            }
        }
        return R.drawable.live_ic_meeting_icon_user;
    }

    /**
     * The indicator shows only when a network report exists and is low-level, and the video is
     * neither muted by the user nor in an audio-only state.
     */
    private int getNetworkIndicatorVisibility() {
        if (remoteNetwork == null || !remoteNetwork.isLowLevel() || isMutedByUser() || isAudioOnlyState()) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    /*
         * 获取来电提示文字资源ID
         * */
    @StringRes
    private int getPhoneCallText() {
        // Active-speaker pages use the full-screen wording only when fullScreen is set. Grid pages
        // use it with tinyModeOverride, in landscape, or for the first two cells of at most 3. For
        // example, portrait, index 1 and 3 cells gives the full-screen string, and index 2 gives
        // the tiny one.
        boolean largeLayout;
        if (activeSpeakPage) {
            largeLayout = fullScreen;
        } else {
            largeLayout = tinyModeOverride || !isPortrait() || (currentIndex <= 1 && videoCellCount <= 3) ? true : false;
        }
        if (largeLayout) {
            return R.string.live_str_phone_call_remote_full_screen;
        }
        return R.string.live_str_phone_call_remote_tiny_mode;
    }

    /**
     * Measures each row child without constraints and adds its horizontal margins. The network
     * icon counts only while it is visible.
     */
    private int getUserProfileContainerRealWidth() {
        int networkWidth = (networkIndicator.getVisibility() == View.VISIBLE)
                ? measureWidthWithMargins(networkIndicator)
                : 0;
        return measureWidthWithMargins(audioIcon) + networkWidth + measureWidthWithMargins(profileNameText);
    }

    /**
     * Rebuilds the picture-above-text vertical chain between the parent's top and bottom. Chain
     * style 2 is ConstraintSet.CHAIN_PACKED, so both views stay together and centered as a group.
     */
    private void resetProfileConstraints() {
        // Chain the profile picture above the mute reason text.
        constraintSet.clone(this);
        constraintSet.clear(userProfilePic.getId(), 4);
        constraintSet.clear(userProfilePic.getId(), 3);
        constraintSet.clear(muteReasonText.getId(), 3);
        constraintSet.clear(muteReasonText.getId(), 4);

        constraintSet.connect(userProfilePic.getId(), 3, ConstraintSet.PARENT_ID, 3);
        constraintSet.connect(userProfilePic.getId(), 4, muteReasonText.getId(), 3);

        constraintSet.connect(muteReasonText.getId(), 3, userProfilePic.getId(), 4);
        constraintSet.connect(muteReasonText.getId(), 4, ConstraintSet.PARENT_ID, 4);
        constraintSet.setVerticalChainStyle(userProfilePic.getId(), 2);
        profileImageConstrained = false;
        constraintSet.applyTo(this);
    }

    /**
     * Uses the packed chain on a large active-speaker page. If the avatar is visible elsewhere, it
     * is centered on its own with the text hung below it. With no avatar, the text is centered
     * alone. Each branch clears the old vertical anchors first, so anchors from the previous
     * placement do not remain.
     */
    private void applyProfileConstraints() {
        // Place the profile picture and the mute reason text depending on page and visibility.
        constraintSet.clone(this);
        constraintSet.clear(userProfilePic.getId(), 4);
        constraintSet.clear(userProfilePic.getId(), 3);
        constraintSet.clear(muteReasonText.getId(), 3);
        constraintSet.clear(muteReasonText.getId(), 4);

        if (activeSpeakPage && largeScreen) {
            constraintSet.connect(userProfilePic.getId(), 3, ConstraintSet.PARENT_ID, 3);
            constraintSet.connect(userProfilePic.getId(), 4, muteReasonText.getId(), 3);

            constraintSet.connect(muteReasonText.getId(), 3, userProfilePic.getId(), 4);
            constraintSet.connect(muteReasonText.getId(), 4, ConstraintSet.PARENT_ID, 4);
            constraintSet.setVerticalChainStyle(userProfilePic.getId(), 2);
        } else if (userProfilePic.getVisibility() == View.VISIBLE) {
            constraintSet.removeFromVerticalChain(userProfilePic.getId());
            constraintSet.connect(userProfilePic.getId(), 3, ConstraintSet.PARENT_ID, 3);
            constraintSet.connect(userProfilePic.getId(), 4, ConstraintSet.PARENT_ID, 4);
            constraintSet.connect(muteReasonText.getId(), 3, userProfilePic.getId(), 4);
        } else {
            constraintSet.removeFromVerticalChain(userProfilePic.getId());
            constraintSet.connect(muteReasonText.getId(), 4, ConstraintSet.PARENT_ID, 4);
            constraintSet.connect(muteReasonText.getId(), 3, ConstraintSet.PARENT_ID, 3);
        }
        profileImageConstrained = true;
        constraintSet.applyTo(this);
    }

    /**
     * Inflates the layout into this view, so the views found below are its descendants. The linear
     * interpolator gives the spinner a constant speed.
     */
    private void initViews() {
        ViewGroup.inflate(getContext(), R.layout.live_state_view_new, this);

        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        cellStateBg = findViewById(R.id.cell_state_bg);
        cellStateLoading = findViewById(R.id.cell_state_loading);
        audioIcon = findViewById(R.id.image_audio);
        networkIndicator = findViewById(R.id.image_network_indicator);
        profileNameText = findViewById(R.id.profile_name_text);
        cellStateIcon = findViewById(R.id.cell_state_icon);
        muteReasonText = findViewById(R.id.cell_mute_reason);
        userProfilePic = findViewById(R.id.cell_state_user_profile_pic);
        userContainer = findViewById(R.id.fl_user_container);
        if (KeyboardUtils.shouldDisableForceDark(getContext())) {
            userContainer.setForceDarkAllowed(false);
            networkIndicator.setForceDarkAllowed(false);
        }
    }

    /**
     * On active-speaker pages, portrait non-content cells among more than 2 cells count as large.
     * Otherwise largeScreen decides. Grid pages are always large.
     */
    private boolean isLargeScreenLayout() {
        boolean largeLayout;
        if (activeSpeakPage) {
            largeLayout = largeScreen;
            if (isPortrait()) {
                largeLayout = !content && videoCellCount > 2 ? true : largeScreen;
            }
        } else {
            largeLayout = true;
        }
        return largeLayout;
    }

    /**
     * True before the first measure or when the measured size differs from the laid-out size.
     * refreshView then postpones drawing until a layout pass where they agree.
     */
    private boolean isMeasureStale() {
        return getMeasuredWidth() == 0 || getMeasuredHeight() == 0 ||
                getMeasuredWidth() != getWidth() || getMeasuredHeight() != getHeight();
    }

    private boolean isObserving() {
        return Objects.equals(videoState, "kLayoutStateObserving");
    }

    /**
     * A content cell in kLayoutStateAudioOnly is handled by isAudioOnlyShare instead, so here that
     * state counts only for non-content cells.
     */
    private boolean isAudioOnlyState() {
        return audioOnly || Objects.equals(videoState, "kLayoutStateReceivedAudioOnly") || (!content && Objects.equals(videoState, "kLayoutStateAudioOnly"));
    }

    private boolean isMutedByPhoneCall() {
        return audioMuted && Objects.equals(muteReason, "MuteByPhoneCall");
    }

    private boolean isAudioOnlyShare() {
        return content && Objects.equals(videoState, "kLayoutStateAudioOnly");
    }

    private boolean isTelephoneState() {
        return Objects.equals(videoState, "kLayoutStateTelephone");
    }

    /**
     * Called from plain layout passes. It alternates between doing the lighter refresh (container,
     * avatar, state icon) and skipping, which keeps the re-layout it causes through
     * applyCachedSize from refreshing again at once.
     */
    private void refreshIfNeeded() {
        if (layoutInternal) {
            layoutInternal = false;
        } else {
            updateUserContainer();
            updateProfileVisibility();
            updateStateIcon();
            layoutInternal = true;
            applyCachedSize();
        }
    }

    /**
     * Priority order is content-only mode, phone call, audio-only share, content share, remote
     * avatar URL, and then the type-based placeholder. The view tag stores the URL loaded last.
     * Fixed drawables clear it, so returning to the same URL reloads it.
     */
    private void updateProfileImage() {
        if (contentOnlyMode) {
            userProfilePic.setImageResource(R.drawable.live_image_content_only);
            userProfilePic.setTag(null);
        } else if (isTelephoneState()) {
            // 正在接打电话
            userProfilePic.setImageResource(R.drawable.live_pstn_incall);
            userProfilePic.setTag(null);
        } else if (isAudioOnlyShare()) {
            /* 文件共享+语音模式的头像 */
            userProfilePic.setImageResource(R.drawable.live_icon_audio_share);
            userProfilePic.setTag(null);
        } else if (content) {
            /* 文件共享时的头像 */
            userProfilePic.setImageResource(R.drawable.live_icon_share_content);
            userProfilePic.setTag(null);
        } else if (!TextUtils.isEmpty(remoteAvatar)) {
            // The same URL is already shown, so no new image request starts.
            if (Objects.equals(userProfilePic.getTag(), remoteAvatar)) {
                return;
            }
            int defaultImgRes = getDefaultProfilePicture();
            if (requestOptions == null) {
                requestOptions = new RequestOptions().transform(new CircleCrop()).placeholder(defaultImgRes).error(defaultImgRes);
            }
            logDebug("load url: " + remoteAvatar);
            ImageLoader.getInstance().load(remoteAvatar, userProfilePic, requestOptions);

            userProfilePic.setTag(remoteAvatar);

        } else {
            ImageLoader.getInstance().load(userProfilePic, getDefaultProfilePicture());
            userProfilePic.setTag(null);
        }
    }

    /**
     * && binds tighter than ||, so this means videoMuted, or the Mute state together with the
     * MuteByUser reason.
     */
    private boolean isMutedByUser() {
        return videoMuted || Objects.equals(videoState, "kLayoutStateMute") && Objects.equals(muteReason, "MuteByUser");
    }

    private void updateBackground() {
        if (isBackgroundShown()) {
            // background visible
            int resId = !isObserving() ? R.drawable.live_cell_bg_default : R.color.live_nemo_black_40;
            cellStateBg.setImageResource(resId);
            setVisibilityIfChanged(cellStateBg, View.VISIBLE);
        } else {
            // background invisible
            setVisibilityIfChanged(cellStateBg, View.GONE);
        }
    }

    /**
     * Content cells never show the spinner, even while requesting. The reset is posted on the
     * loading view, so it runs on its UI thread after 3000 ms unless the request ends first.
     */
    private void updateLoadingAnimation() {
        if (requesting) {
            // request
            if (!content) {
                setVisibilityIfChanged(cellStateLoading, View.VISIBLE);
                cellStateLoading.startAnimation(rotateAnimation);
                // 3秒后重置请求状态
                if (resetPending.compareAndSet(false, true)) {
                    cellStateLoading.postDelayed(resetPendingRunnable, 3000L);
                }
            }
        } else {
            // not request
            setVisibilityIfChanged(cellStateLoading, View.GONE);
            // stop animation
            cellStateLoading.clearAnimation();
        }
    }

    /**
     * The first matching case wins: a phone-call mute, then content or audio-only share, then
     * content-only mode, and otherwise no message. Only the last case restores the packed avatar
     * chain.
     */
    private void updateStateIcon() {
        // deal with: 接打电话，共享文件，音频内容共享，内容演示模式
        if (isMutedByPhoneCall()) {
            // 来电提示
            setVisibilityIfChanged(cellStateIcon, View.VISIBLE);
            cellStateIcon.setImageResource(R.drawable.live_ic_phone_call);
            int muteText = getPhoneCallText();
            muteReasonText.setText(muteText);
            setVisibilityIfChanged(muteReasonText, View.VISIBLE);
            updateMuteTextLayout();
        } else if (isAudioOnlyShare() || content) {
            muteReasonText.setText(isAudioOnlyShare() ? R.string.live_str_only_audio_remote_tiny_mode : R.string.live_str_share_content_request);
            setVisibilityIfChanged(cellStateIcon, View.GONE);
            if (isAudioOnlyShare()) {
                // Audio-only share text shows on large layouts outside floating windows.
                setVisibilityIfChanged(muteReasonText, (isLargeScreenLayout() && !floatWindow) ? View.VISIBLE : View.GONE);
            } else {
                // Plain content-share text shows only while that request is pending.
                setVisibilityIfChanged(muteReasonText, ((isLargeScreenLayout() && requesting) && !floatWindow) ? View.VISIBLE : View.GONE);
            }
            updateMuteTextLayout();
        } else if (contentOnlyMode) {
            // 内容演示模式，仅仅播放内容
            setVisibilityIfChanged(cellStateIcon, View.GONE);
            setVisibilityIfChanged(muteReasonText, View.VISIBLE);
            muteReasonText.setText(R.string.live_str_content_only_share_txt);
            updateMuteTextLayout();
        } else {
            setVisibilityIfChanged(cellStateIcon, View.GONE);
            setVisibilityIfChanged(muteReasonText, View.GONE);
            if (profileImageConstrained) {
                resetProfileConstraints();
                profileImageConstrained = false;
            }
        }
    }

    /**
     * The whole name row hides during local preview and, in content-only mode, on non-content
     * cells. Network visibility is set before updateNetworkIcon, which reads it.
     */
    private void updateNameAndIndicators() {
        int visibility = (videoPreview || (contentOnlyMode && !content)) ? View.GONE : View.VISIBLE;
        setVisibilityIfChanged(userContainer, visibility);
        setVisibilityIfChanged(networkIndicator, getNetworkIndicatorVisibility());
        // Refreshes the icon only while the indicator is visible
        updateNetworkIcon();
        setVisibilityIfChanged(profileNameText, visibility);
        setVisibilityIfChanged(audioIcon, visibility);
        if (visibility == View.VISIBLE) {
            if (audioIcon.getVisibility() == View.VISIBLE) {
                audioIcon.setImageResource(audioMuted ? R.drawable.live_icon_mute : R.drawable.live_icon_unmute);
            }
            // Content cells wrap the display name in the sharing-screen format string.
            String screenShareName = content ? getStringWithArgs(R.string.live_str_sharing_screen, displayName) : displayName;
            profileNameText.setText(screenShareName);
            updateUserContainer();
        }
    }

    /**
     * Decides if the avatar or placeholder shows. Content-only mode overrides everything: it is
     * shown only on non-content, non-floating cells. Otherwise the avatar shows for a pending
     * content request, or when the background is shown and no request is pending. On small
     * layouts, a phone-call mute also hides it.
     */
    private void updateProfileVisibility() {
        boolean backgroundVisible = isBackgroundShown();
        boolean isLargeScreenLayout;
        if (activeSpeakPage) {
            isLargeScreenLayout = fullScreen;
            if (isPortrait() && !content && videoCellCount > 2) {
                isLargeScreenLayout = true;
            }
        } else {
            isLargeScreenLayout = true;
        }
        boolean largeProfileVisible;
        if (isLargeScreenLayout && !floatWindow) {
            largeProfileVisible = requesting && content || (!requesting && backgroundVisible);
        } else {
            largeProfileVisible = requesting && content || (!requesting && backgroundVisible && !isMutedByPhoneCall());
        }

        int visibility = contentOnlyMode ? (content || floatWindow ? View.GONE : View.VISIBLE) : (largeProfileVisible ? View.VISIBLE : View.GONE);
        if (visibility != userProfilePic.getVisibility()) {
            setVisibilityIfChanged(userProfilePic, visibility);
        }
        // Runs even when the avatar is hidden, because updateProfilePicSize checks visibility
        // itself.
        updateProfilePicSize();
        if (visibility == View.VISIBLE) {
            updateProfileImage();
        }
    }

    /**
     * The order matters: name row, avatar, state icon (its margins read the avatar's visibility),
     * background, then the spinner. When the measure is stale, refreshRequested stays true, so
     * onLayout retries the refresh.
     */
    private void refreshView() {
        boolean needMeasure = isMeasureStale();

        if (!needMeasure && refreshRequested) {
            refreshRequested = false;
            updateNameAndIndicators();
            updateProfileVisibility();
            updateStateIcon();
            updateBackground();
            updateLoadingAnimation();
        } else {
            logDebug("refreshView:  mLarge: " + largeScreen + ", isNeedMeasure: " + needMeasure + ", isRequestRefresh: " + refreshRequested);
        }
    }

    /**
     * Marks a refresh as pending, tries it at once, then re-measures at the cached size so the
     * cell keeps its size while children change.
     */
    public void requestRefresh() {
        refreshRequested = true;
        refreshView();
        applyCachedSize();
    }

    /**
     * Records the laid-out size, then retries a pending or stale refresh. Layouts started by
     * applyCachedSize skip refreshIfNeeded.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        cacheWidth = right - left;
        cacheHeight = bottom - top;
        logDebug("onLayout: cacheWidth: " + cacheWidth + ", cacheHeight: " + cacheHeight + ", isRequestRefresh: " + refreshRequested + " ,isLayoutInternal: " + layoutInternal
                + ", mIsActiveSpeakPage" + activeSpeakPage + ", videoCellCount: " + videoCellCount + " ,isPortrait: " + isPortrait() + ",isProfileImageConstraint: " + profileImageConstrained
                + ", isRequestLayout: " + requestLayout + ", currentIndex: " + currentIndex + ", mLargeScreen: " + largeScreen + " ,isVideoState: " + videoState);

        if (refreshRequested || isMeasureStale()) {
            requestRefresh();
        } else if (!requestLayout) {
            refreshIfNeeded();
        }
        requestLayout = false;
    }

    /**
     * Caches the new size and measures exactly at it. Clearing layoutInternal makes the next plain
     * onLayout do the lighter refresh.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cacheWidth = w;
        cacheHeight = h;
        measure(MeasureSpec.makeMeasureSpec(cacheWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cacheHeight, MeasureSpec.EXACTLY));
        layoutInternal = false;
    }

    /**
     * This setter and the other setters that store without refreshing take effect only when a
     * later refresh runs.
     */
    public void setActiveSpeakPage(boolean activeSpeakPage) {
        this.activeSpeakPage = activeSpeakPage;
    }

    public void setAudioOnly(boolean audioOnly) {
        if (this.audioOnly == audioOnly) {
            return;
        }
        this.audioOnly = audioOnly;
        requestRefresh();

    }

    public void setContent(boolean content) {
        this.content = content;
    }

    public void setContentOnlyMode(boolean contentOnlyMode) {
        this.contentOnlyMode = contentOnlyMode;
    }

    /**
     * Refreshes even when the count is unchanged.
     */
    public void setDisplayableEpCount(int epCount) {
        this.displayableEpCount = epCount;
        requestRefresh();
    }

    /**
     * 设置是否为悬浮小窗口
     */
    public void setFloatWindow(boolean isFloatWindow) {
        floatWindow = isFloatWindow;
    }

    /**
     * 设置是否显示小占位图
     */
    public void setFullScreen(boolean fullScreen) {
        // Refreshes on every call, even when the value is unchanged.
        this.fullScreen = fullScreen;
        requestRefresh();
    }

    public void setLargeScreen(boolean isLarge) {
        // Objects.equals on the two autoboxed booleans compares their values, the same as ==.
        if (Objects.equals(isLarge, largeScreen)) {
            return;
        }
        largeScreen = isLarge;
        requestRefresh();
    }

    public void setMuteAudio(boolean audioMute) {
        if (audioMuted == audioMute) {
            return;
        }
        audioMuted = audioMute;
        requestRefresh();
    }


    public void setProfileName(@NonNull String profileName) {
        if (Objects.equals(this.profileName, profileName)) {
            return;
        }
        this.profileName = profileName;
        // Names longer than 13 characters are cut to their first 12 plus "...". A 14-character
        // name becomes 15 characters, and a 13-character name is kept whole.
        displayName = !TextUtils.isEmpty(profileName) && profileName.length() > 13 ? (profileName.substring(0, 12) + "...") : profileName;
        requestRefresh();
    }

    /**
     * 添加对端网络状况显示
     */
    public void setRemoteNetWork(@NonNull ReceiveRemoteNetwork.Network remoteNetWork) {
        this.remoteNetwork = remoteNetWork;

        if (networkIndicator.getVisibility() != getNetworkIndicatorVisibility()) {
            requestRefresh();
        } else if (remoteNetwork.isLowLevel()) {
            updateNetworkIcon();
        }
    }

    /**
     * Updates the image directly without a refresh, and does so even while the avatar is hidden.
     */
    public void setRemoteProfilePicture(String profilePictureUrl) {
        if (Objects.equals(profilePictureUrl, this.remoteAvatar)) {
            return;
        }
        this.remoteAvatar = profilePictureUrl;
        updateProfileImage();
    }

    /*
     * set video info
     * */
    public void setVideoInfo(@NonNull VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        // set content or not
        setContent(videoInfo.isContent);
        // set profile name
        setProfileName(getDisplayName(videoInfo));
        // profile picture url
        this.remoteAvatar = videoInfo.remoteAvatar;
        this.requesting = isRequestingOrIdle(videoInfo.videoState);
        this.videoState = videoInfo.videoState;
        this.videoMuted = videoInfo.isVideoMute;
        this.muteReason = videoInfo.videoMuteReason;
        this.audioMuted = videoInfo.isAudioMute();
        this.remoteType = videoInfo.remoteType;
        logDebug(" setVideoInfo: " + videoInfo);
        requestRefresh();
    }

    public void setVideoPreview(boolean videoPreview) {
        if (this.videoPreview == videoPreview) {
            return;
        }
        this.videoPreview = videoPreview;
        requestRefresh();
    }

    // judge isPortrait or landscape mode
    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    // Anchor the user container to the top or to the bottom of the cell
    private void applyUserContainerLayout(boolean isLargeScreenLayout) {
        constraintSet.clone(this);
        if (isLargeScreenLayout) {
            constraintSet.clear(userContainer.getId(), 4); // BOTTOM
            constraintSet.connect(userContainer.getId(), 3, // TOP
                    ConstraintSet.PARENT_ID, 3, // TOP
                    DensityUtils.dp2px(5.0F));
            constraintSet.connect(userContainer.getId(), 1, // LEFT
                    ConstraintSet.PARENT_ID, 1, // LEFT
                    DensityUtils.dp2px(7.0F));
        } else {
            constraintSet.clear(userContainer.getId(), 3); // TOP
            constraintSet.connect(userContainer.getId(), 4, // BOTTOM
                    ConstraintSet.PARENT_ID, 4, // BOTTOM
                    0);
            constraintSet.connect(userContainer.getId(), 1, ConstraintSet.PARENT_ID, 1, // LEFT
                    0);
        }
        constraintSet.applyTo(this);
    }

    /**
     * 设置状态
     *
     * @param videoState      当前状态值
     * @param videoMuteReason 静音原因
     */
    public void setVideoState(@NonNull String videoState, @Nullable String videoMuteReason) {
        if (Objects.equals(videoState, this.videoState) && Objects.equals(videoMuteReason, this.muteReason)) {
            return;
        }
        this.videoState = videoState;
        this.muteReason = videoMuteReason;
        requestRefresh();
    }

    /**
     * Refreshes only if the mute flag or the reason differs.
     */
    public void setVideoMute(boolean isMute, @Nullable String videoMuteReason) {
        if (Objects.equals(isMute, videoMuted) && Objects.equals(videoMuteReason, this.muteReason)) {
            return;
        }
        this.videoMuted = isMute;
        this.muteReason = videoMuteReason;
        requestRefresh();
    }


    /**
     * Measures with an unspecified size to get the natural width. This assumes ConstraintLayout
     * params, and any other params type would throw ClassCastException at the cast.
     */
    private int measureWidthWithMargins(View view) {
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        return view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    /**
     * Skips setVisibility when the value is unchanged, which avoids extra layout requests.
     */
    private void setVisibilityIfChanged(@NonNull View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private boolean isRequestingOrIdle(@NonNull String videoState) {
        return Objects.equals(videoState, "kLayoutStateRequesting") || Objects.equals(videoState, "kLayoutStateIdle");
    }

    /**
     * The background shows for muted video, the listed problem or waiting states, a phone call, or
     * any audio-only state.
     */
    public boolean isBackgroundShown() {
        return videoMuted
                || Objects.equals(videoState, "kLayoutStateNoDecoder")
                || Objects.equals(videoState, "kLayoutStateNoBandwidth")
                || Objects.equals(videoState, "kLayoutStateMute")
                || Objects.equals(videoState, "kLayoutStateRequesting")
                || isTelephoneState()
                || isAudioOnlyState();
    }


    private String getStringWithArgs(@StringRes int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /**
     * A non-empty remote name wins. Otherwise the part of the URI before the first "@" is used, so
     * "room12@host" gives "room12". With neither, the name is empty.
     */
    private String getDisplayName(@NonNull VideoInfo videoInfo) {
        String remoteUri = videoInfo.remoteUri;
        String remoteName = videoInfo.remoteName;
        if (!TextUtils.isEmpty(remoteName)) {
            return remoteName;
        }
        if (remoteUri != null && remoteUri.contains("@")) {
            String[] splitName = remoteUri.split("@");
            return splitName[0];
        }
        return "";
    }


    /**
     * Logs only once a display name is set, and tags each line with the name and this view's hash
     * code.
     */
    public void logDebug(String str) {

        if (!TextUtils.isEmpty(displayName)) {
            L.i(TAG, displayName + "-->" + hashCode() + "<--->" + str);
        }
    }

    /* 是否在小模式下 */
    public void setTinyModeOverride(boolean tinyMode) {
        this.tinyModeOverride = tinyMode;
    }

    /**
     * Both values are read only during refreshes, so call this before a refreshing setter.
     */
    public void setCellCounts(int cellCount, int index) {
        this.videoCellCount = cellCount;
        this.currentIndex = index;
    }
}
