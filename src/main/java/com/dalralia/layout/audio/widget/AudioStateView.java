/*
 * Renders one participant's audio-only meeting cell: an avatar (a loaded image, name initials or a
 * device icon), the name, a mute icon, a content-sharing hint and a weak-network badge.
 * setMeetingLayoutCallback must run first because it fetches the shared view models and the
 * initials helper that updateLayout reads. After that, setVideoInfo copies the participant state
 * into the views, resolves the avatar through loadProfileImage and then calls updateLayout.
 * updateLayout picks avatar and text sizes from the cell window type, the audio cell count and the
 * active-speaker flag, and re-measures the view at its last laid-out size. Setters for the count
 * and the cell type only rebuild the layout when their value actually changes.
 */
package com.dalralia.layout.audio.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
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
import com.dalralia.layout.binding.CallAudioCellStateBinding;
import com.dalralia.layout.model.AvatarInfo;
import com.dalralia.layout.viewmodel.AvatarViewModel;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.logging.Logger;

public class AudioStateView extends RelativeLayout {

	private static final String TAG = "AudioStateView";

	/**
	 * Set as the avatar ImageView's tag when a Glide load fails, so a later call with the same URL
	 * shows the fallback avatar instead of loading again.
	 */
	private static final String PROFILE_IMAGE_FAIL_TAG = "profile_image_fail";

	private final Logger logger = Logger.getLogger(TAG);

	/**
	 * Avatar dimensions are converted to pixels once per instance; the name sizes are plain
	 * numbers passed to TextView.setTextSize, which reads them as sp.
	 */
	private final int defaultAvatarSize = DensityUtils.dpToPx(72);
	private final int nameTextSizeSmall = 22;
	private final int nameTextSizeMedium = 28;
	private final int mediumAvatarSize = DensityUtils.dpToPx(88);
	private final int nameTextSizeLarge = 28;
	private final int nameTextSizeXLarge = 38;
	private final int largeAvatarSize = DensityUtils.dpToPx(120);
	private final int smallAvatarSize = DensityUtils.dpToPx(90);
	private final int smallIconSize = DensityUtils.dpToPx(48);
	private final int nameTextSizeTiny = 16;
	private final int nameTextSizeSmallAlt = 22;

	/**
	 * Changed only through setCellWindowType, which relayouts when the value differs.
	 */
	@CellWindowType
	private int cellWindowType = CellWindowType.DEFAULT;

	private CallAudioCellStateBinding binding;

	/**
	 * Width and height from the last onLayout; they stay zero until the first layout, and
	 * relayoutToSize does nothing while either is zero.
	 */
	private int lastWidth;

	private int lastHeight;

	/**
	 * Posts the fallback avatar after a failed image load; releaseHandler sets it to null, after
	 * which failures no longer post anything.
	 */
	private WeakHandler handler;

	/**
	 * Copied from videoInfo in setVideoInfo; it selects the device icons in
	 * getDefaultProfilePicture and setUpdateEmptyAvatar.
	 */
	private String remoteType;

	private ReceiveRemoteNetwork.Network remoteNetwork;

	private AvatarInitials avatarLoader;

	private MeetingViewModel viewModel;

	private AvatarViewModel avatarViewModel;

	private ImageViewModel audioModeViewModel;

	private AvatarInfo avatarInfo;

	/**
	 * Not applied when set; it takes effect on the next updateLayout or setVideoInfo.
	 */
	private boolean isActiveSpeakPage;

	private VideoInfo videoInfo;

	/**
	 * Last non-empty avatar URL requested; it is cleared on an empty URL so that the same URL can
	 * load again later.
	 */
	private String lastAvatarUrl;

	/**
	 * Zero means the initials avatar; it keeps its previous value when avatarInfo is null.
	 */
	private float userAvatarMode;

	private int audioCellCount;

	/**
	 * Built lazily once and then reused, so its placeholder comes from the remoteType at the first
	 * image request.
	 */
	private RequestOptions requestOptions;

	/**
	 * Starts at zero, so the first call to updateRemoteNetworkIcon always sets an image; after
	 * that the image is set only when the level icon changes.
	 */
	private int networkIconRes;

	/**
	 * Holds the view only weakly and leaves messages to the base Handler; this class uses it only
	 * through post.
	 */
	private static class WeakHandler extends Handler {

		private WeakReference<AudioStateView> viewRef;

		WeakHandler(AudioStateView view) {
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	public AudioStateView(Context context) {
		super(context);
		initView(context);
	}

	public AudioStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AudioStateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private boolean isActiveSpeaker() {
		return videoInfo != null && videoInfo.isActiveSpeaker;
	}

	private boolean isAudioMuted() {
		return videoInfo != null && videoInfo.isAudioMute;
	}

	private boolean isContentShared() {
		return videoInfo != null && videoInfo.isContent;
	}

	private boolean isLandscape() {
		return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Maps remoteType to a device icon, for example "PSTNGW" gives the PSTN icon; a null, empty or
	 * unlisted type gives the generic user icon.
	 */
	@DrawableRes
	private int getDefaultProfilePicture() {
		if (!TextUtils.isEmpty(remoteType)) {
			switch (remoteType) {
				case "HARD":
					return R.drawable.call_ic_meeting_icon_ne;
				case "BRUCE":
					return R.drawable.call_ic_meeting_icon_ce;
				case "PSTN":
				case "PSTNGW":
					return R.drawable.call_ic_meeting_icon_pstn;
				case "H323":
					return R.drawable.call_ic_meeting_icon_323;
				case "TVBOX":
					return R.drawable.call_ic_meeting_icon_me;
				case "SHTL":
				case "SHUTTLE":
					return R.drawable.call_icon_ipc;
			}
		}
		return R.drawable.call_ic_meeting_icon_user;
	}

	private int getNetworkIndicatorVisibility() {
		// The null checks come first because isVideoMuted and isAudioOnlyMode read videoInfo
		// without checking it; the badge appears only when the network is low level, video is
		// neither muted nor audio-only, content is shared and this is the active-speaker page.
		if (remoteNetwork == null || videoInfo == null || !remoteNetwork.isLowLevel() || isVideoMuted() || isAudioOnlyMode() || !isContentShared() || !isActiveSpeakPage) {
			return GONE;
		}
		return VISIBLE;
	}

	private boolean isAudioOnlyMode() {
		// Audio-only is flagged directly, reported as a received audio-only state, or reported as
		// the audio-only state for a non-content stream.
		return videoInfo.isAudioOnly ||
				Objects.equals(videoInfo.videoState, "kLayoutStateReceivedAudioOnly") ||
				(!videoInfo.isContent && Objects.equals(videoInfo.videoState, "kLayoutStateAudioOnly"));
	}

	private boolean isTelephoneMode() {
		return Objects.equals(videoInfo.videoState, "kLayoutStateTelephone");
	}

	private boolean isVideoMuted() {
		// A mute state counts only when its reason is MuteByUser; any other reason leaves video
		// counted as unmuted.
		return videoInfo.isVideoMute || (Objects.equals(videoInfo.videoState, "kLayoutStateMute") && Objects.equals(videoInfo.videoMuteReason, "MuteByUser"));
	}

	private void initView(Context context) {
		// Attaches the inflated layout to this view, so rootLayout is the child that onLayout
		// positions.
		binding = (CallAudioCellStateBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.call_audio_cell_state_view, this, true);
		handler = new WeakHandler(this);
	}

	private void layoutLandscapeCell(int left, int top, int right, int bottom) {
		View rootViewLandscape = binding.rootLayout;
		// Fills the cell in local coordinates: left 100 and right 400 give a root 300 pixels wide
		// starting at x 0.
		rootViewLandscape.layout(0, 0, right - left, bottom - top);
	}

	private void layoutPortraitCell(int left, int top, int right, int bottom) {
		View rootViewMedium = binding.rootLayout;
		// Does the same as the landscape case, so the orientation check in onLayout gives the same
		// result either way.
		rootViewMedium.layout(0, 0, right - left, bottom - top);
	}

	private void relayoutToSize() {
		if (lastWidth == 0 || lastHeight == 0) {
			return;
		}
		// Forces a measure and layout at the recorded size, so changed layout params apply right
		// away instead of waiting for the parent's next pass.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(lastWidth, MeasureSpec.EXACTLY);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY);
		measure(widthMeasureSpec, heightMeasureSpec);
		layout(getLeft(), getTop(), getRight(), getBottom());
	}

	private void updateSharingHint() {
		// The hint shows while shared content has not yet reached the received state, except in
		// portrait preview with four or more audio cells.
		binding.tvStreamState.setVisibility(videoInfo != null && videoInfo.isContent && !Objects.equals("kLayoutStateReceived", videoInfo.videoState) && !(
				viewModel.isPreviewing() && audioCellCount >= 4 && isPortrait()) ? VISIBLE : GONE);
	}

	private void updateRemoteNetworkIcon() {
		// The icon is refreshed only while the badge is visible, so callers set visibility first.
		int visibility = binding.imageNetworkIndicator.getVisibility();
		if (visibility != VISIBLE) {
			return;
		}
		int res = R.drawable.call_ic_remote_network_level_1;
		// Level 2 gets its own icon; every other level falls back to the level 1 icon.
		if (remoteNetwork.getRemoteNetworkLevel() == 2) {
			res = R.drawable.call_ic_remote_network_level_2;
		}
		if (networkIconRes != res) {
			networkIconRes = res;
			binding.imageNetworkIndicator.setImageResource(res);
		}
	}

	/**
	 * Only adjusts the label on the active-speaker page; it reads viewModel and
	 * audioModeViewModel, so setMeetingLayoutCallback must have run.
	 */
	private void updateIndicatorLayoutParams() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.layoutTopLabel.getLayoutParams();
		if (isActiveSpeakPage) {
			//audio用户不少于两个且预览时，标签移到下端
			if (audioCellCount >= 2 && viewModel.isPreviewing()) {
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else {
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			// 16dp tall when more than one audio cell is shown, 23dp for a single cell.
			layoutParams.height = audioCellCount > 1 ? DensityUtils.dpToPx(16) : DensityUtils.dpToPx(23);
			// Flush left while previewing and not submitting, otherwise inset by 7dp.
			layoutParams.leftMargin = DensityUtils.dpToPx(viewModel.isPreviewing() && !audioModeViewModel.isSubmitting() ? 0 : 7);
			binding.layoutTopLabel.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Large speaker cell: an 88dp avatar inside a 120dp circle, initials at 38sp when the name has
	 * letter initials and 28sp otherwise, and a speaking label for an unmuted active speaker; it
	 * alone uses the active-speaker mute icons.
	 */
	private void applyLargeCellParams(ConstraintLayout.LayoutParams paramsImage, ConstraintLayout.LayoutParams paramsBg) {
		paramsImage.width = paramsImage.height = mediumAvatarSize;
		binding.tvName.setTextSize(18);
		binding.imageName.setTextSize(avatarLoader.hasLetterInitials(videoInfo.remoteName) ? nameTextSizeXLarge : nameTextSizeMedium);
		boolean isThumbnailSpeaking = isActiveSpeakPage && isActiveSpeaker() && !isAudioMuted();
		binding.tvSpeaking.setVisibility(isThumbnailSpeaking ? VISIBLE : GONE);
		//调整头像背景图片的大小
		paramsBg.height = paramsBg.width = largeAvatarSize;
		binding.imageAsCircle.setLayoutParams(paramsBg);
		binding.imageAudio.setImageResource(videoInfo.isAudioMute ? R.drawable.call_icon_as_audio_mute : R.drawable.call_icon_as_audio_unmute);
		setNameText(binding.tvName, CellWindowType.LARGE);
	}

	/**
	 * Default cell: a 72dp avatar inside a 90dp circle, initials at 28sp or 22sp, and no speaking
	 * label.
	 */
	private void applyDefaultCellParams(ConstraintLayout.LayoutParams paramsImage, ConstraintLayout.LayoutParams paramsBg) {
		paramsImage.width = paramsImage.height = defaultAvatarSize;
		binding.tvName.setTextSize(14);
		binding.imageName.setTextSize(avatarLoader.hasLetterInitials(videoInfo.remoteName) ? nameTextSizeMedium : nameTextSizeSmallAlt);

		//调整头像背景图片的大小
		paramsBg.height = paramsBg.width = smallAvatarSize;
		binding.imageAsCircle.setLayoutParams(paramsBg);
		binding.tvSpeaking.setVisibility(GONE);
		binding.imageAudio.setImageResource(videoInfo.isAudioMute ? R.drawable.call_icon_audio_mode_mute : R.drawable.call_icon_audio_mode_unmute);
		setNameText(binding.tvName, CellWindowType.DEFAULT);
	}

	/**
	 * Small cell: only the 48dp avatar is resized, because updateLayout hides the circle
	 * background for SMALL.
	 */
	private void setSmallIconParams(ConstraintLayout.LayoutParams layoutParams) {
		layoutParams.width = layoutParams.height = smallIconSize;
		binding.tvName.setTextSize(12);
		binding.imageName.setTextSize(avatarLoader.hasLetterInitials(videoInfo.remoteName) ? nameTextSizeSmallAlt : nameTextSizeTiny);
		binding.tvSpeaking.setVisibility(GONE);
		binding.imageAudio.setImageResource(videoInfo.isAudioMute ? R.drawable.call_icon_audio_mode_mute : R.drawable.call_icon_audio_mode_unmute);
		setNameText(binding.tvName, CellWindowType.SMALL);
	}

	private void setNameText(TextView textView, @CellWindowType int cellWindowType) {
		// 默认和小窗口时，名字超过5个字就转换成省略号
		String name = videoInfo.remoteName;
		// For example "Alexander" (9 characters) becomes "Alex..."; large cells keep the full
		// name.
		if ((cellWindowType == CellWindowType.DEFAULT || cellWindowType == CellWindowType.SMALL) && !TextUtils.isEmpty(name) && name.length() > 5) {
			name = name.substring(0, 4) + "...";
		}
		textView.setText(name);
	}

	/**
	 * Chooses the avatar when no usable image URL exists; device types and telephone mode are
	 * checked before the initials mode, so a device still gets its icon when userAvatarMode is
	 * zero.
	 */
	private void setUpdateEmptyAvatar(String profilePicture) {
		if (avatarInfo != null) {
			userAvatarMode = avatarInfo.getUserAvatarMode();
		}
		logger.info("userAvatarMode: " + userAvatarMode);
		// Sets the initials view from the mode first; every device branch below hides it again.
		binding.imageName.setVisibility(userAvatarMode == 0.0F ? View.VISIBLE : View.GONE);
		if (Objects.equals("H323", remoteType)) {
			binding.imageName.setVisibility(View.GONE);
			binding.imageAvatar.setImageResource(R.drawable.call_ic_meeting_icon_323);
		} else if (Objects.equals("TVBOX", remoteType)) {
			binding.imageName.setVisibility(View.GONE);
			binding.imageAvatar.setImageResource(R.drawable.call_ic_meeting_icon_me);
		} else if (Objects.equals("BRUCE", remoteType)) {
			binding.imageName.setVisibility(View.GONE);
			binding.imageAvatar.setImageResource(R.drawable.call_ic_meeting_icon_ce);
		} else if (Objects.equals("HARD", remoteType)) {
			binding.imageName.setVisibility(View.GONE);
			binding.imageAvatar.setImageResource(R.drawable.call_ic_meeting_icon_ne);
		} else if (Objects.equals("PSTN", remoteType) || Objects.equals("PSTNGW", remoteType)
				|| Objects.equals("TEL", remoteType)) {
			binding.imageName.setVisibility(View.GONE);
			binding.imageAvatar.setImageResource(R.drawable.call_ic_meeting_icon_pstn);
		} else if (isTelephoneMode()) {
			binding.imageName.setVisibility(View.GONE);
			binding.imageAvatar.setImageResource(R.drawable.call_ic_meeting_icon_pstn);
		} else if (Objects.equals("SHUTTLE", remoteType) || Objects.equals("SHTL", remoteType)) {
			binding.imageName.setVisibility(View.GONE);
			binding.imageAvatar.setImageResource(R.drawable.call_icon_ipc);
		} else if (userAvatarMode == 0.0F) {
			String remoteName = videoInfo.remoteName;
			binding.imageName.setVisibility(View.VISIBLE);
			String nameInitials = avatarLoader.getInitials(remoteName);
			binding.imageName.setText(nameInitials);
			// Because && binds tighter than ||, this reads: numeric, or neither letters nor
			// Chinese, or empty initials; those cases keep the plain blue background and skip the
			// layout pass.
			if (avatarLoader.isNumeric(remoteName) || !avatarLoader.containsLetters(remoteName) && !avatarLoader.containsChinese(remoteName)
					|| TextUtils.isEmpty(nameInitials)) {
				binding.imageAvatar.setImageResource(R.drawable.call_icon_audio_blue);
				return;
			}
			binding.imageAvatar.setImageResource(R.drawable.call_icon_audio_blue);
			// Re-sizes the initials text now that it is shown.
			updateLayout();
		} else {
			int defaultImage = getDefaultProfilePicture();
			if (requestOptions == null) {
				// Includes the error drawable only when this path builds the shared options first.
				requestOptions = new RequestOptions().transform(new CircleCrop()).placeholder(defaultImage).error(defaultImage);
			}
			ImageLoader.getInstance().load(getContext(), profilePicture, binding.imageAvatar, requestOptions);
			updateLayout();
		}
	}

	/**
	 * 根据不同的视频窗口大小设置布局参数
	 */
	public void updateLayout() {
		// Needs videoInfo, avatarLoader and the view models, because the size helpers read the
		// remote name and the preview state.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.imageAvatar.getLayoutParams();
		ConstraintLayout.LayoutParams paramsBg = (ConstraintLayout.LayoutParams) binding.imageAsCircle.getLayoutParams();
		ConstraintLayout.LayoutParams paramsTitle = (ConstraintLayout.LayoutParams) binding.imageName.getLayoutParams();
		ConstraintLayout.LayoutParams paramsTitle2 = (ConstraintLayout.LayoutParams) binding.layoutNameAudio.getLayoutParams();
		ConstraintLayout.LayoutParams paramsStreamState = (ConstraintLayout.LayoutParams) binding.imageStreamState.getLayoutParams();
		// SMALL hides the circle; other sizes show it for the active speaker and otherwise make it
		// INVISIBLE, which keeps its space.
		binding.imageAsCircle.setVisibility((cellWindowType != CellWindowType.SMALL && isActiveSpeaker()) ? VISIBLE : (cellWindowType == CellWindowType.SMALL) ? GONE : INVISIBLE);
		// LARGE sizing needs at least three audio cells on the active-speaker page, while SMALL
		// needs only the page; with two cells a LARGE cell gets the default sizes.
		if (audioCellCount >= 3) {
			if (cellWindowType == CellWindowType.LARGE && isActiveSpeakPage) {
				applyLargeCellParams(params, paramsBg);
			} else if (cellWindowType == CellWindowType.SMALL && isActiveSpeakPage) {
				setSmallIconParams(params);
			} else {
				applyDefaultCellParams(params, paramsBg);
			}
		} else {
			if (cellWindowType == CellWindowType.SMALL && isActiveSpeakPage) {
				setSmallIconParams(params);
			} else {
				applyDefaultCellParams(params, paramsBg);
			}
		}
		updateIndicatorLayoutParams();
		binding.imageAvatar.setLayoutParams(params);
		// The initials view copies the avatar's size so the letters sit centred over it.
		paramsTitle.width = params.width;
		paramsTitle.height = params.height;
		// Small speaker-page cells push the name 12dp below the avatar; all others use 2dp.
		paramsTitle2.topMargin = cellWindowType == CellWindowType.SMALL && isActiveSpeakPage ? DensityUtils.dpToPx(12) : DensityUtils.dpToPx(2);
		binding.layoutNameAudio.setLayoutParams(paramsTitle2);
		//调整名字的布局
		binding.imageName.setLayoutParams(paramsTitle);
		// The stream-state icon is 44dp with 12sp text when previewing with more than one cell,
		// and 60dp with 14sp otherwise.
		paramsStreamState.width = DensityUtils.dpToPx(viewModel.isPreviewing() && audioCellCount > 1 ? 44 : 60);
		paramsStreamState.height = DensityUtils.dpToPx(viewModel.isPreviewing() && audioCellCount > 1 ? 44 : 60);
		binding.imageStreamState.setLayoutParams(paramsStreamState);
		binding.tvStreamState.setTextSize(viewModel.isPreviewing() && audioCellCount > 1 ? 12 : 14);
		updateSharingHint();
		// Applies the new params at the current size instead of waiting for the parent's next
		// layout.
		relayoutToSize();
	}

	public boolean isPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public int getCellType() {
		return cellWindowType;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Does not call super; it records the size and places only the inflated root layout.
		logger.info("onLayout width: " + (right - left) + "height: " + (bottom - top));
		lastWidth = right - left;
		lastHeight = bottom - top;
		if (isLandscape()) {
			layoutLandscapeCell(left, top, right, bottom);
		} else {
			layoutPortraitCell(left, top, right, bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		// Re-measures the children at the new exact size as soon as the size changes.
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		measure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAudioCellCount(int audioCellCount) {
		// Skips the costly relayout when the count is unchanged.
		if (this.audioCellCount == audioCellCount) {
			return;
		}
		this.audioCellCount = audioCellCount;
		updateLayout();
	}

	public void setCellWindowType(@CellWindowType int type) {
		if (this.cellWindowType == type) {
			return;
		}
		this.cellWindowType = type;
		updateLayout();
	}

	public void setIsActiveSpeakPage(boolean isActiveSpeakPage) {
		// Only stores the flag and does not refresh the views; callers refresh with updateLayout
		// or setVideoInfo.
		this.isActiveSpeakPage = isActiveSpeakPage;
	}

	public void setMeetingLayoutCallback(MeetingLayoutCallback meetingLayoutCallback) {
		// The context must implement ViewModelStoreOwner, or the cast throws ClassCastException;
		// the view models are shared with other users of that same owner.
		avatarViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(AvatarViewModel.class);
		viewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(MeetingViewModel.class);
		audioModeViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(ImageViewModel.class);
		avatarInfo = avatarViewModel.getAvatar();
		// The initials helper gets the avatar settings read just above.
		avatarLoader = new AvatarInitials(getContext(), avatarInfo);
	}

	public void setMuteLocalAudio(boolean isMute) {
		// Changes only the icon; the next setVideoInfo or size pass sets it again from
		// videoInfo.isAudioMute.
		binding.imageAudio.setImageResource(isMute ? R.drawable.call_icon_audio_mode_mute : R.drawable.call_icon_audio_mode_unmute);
	}

	public void setProfileName(String remoteName) {
		if (videoInfo == null) {
			return;
		}
		// Changes the stored VideoInfo object in place and then reapplies all of its state; this
		// is ignored before the first setVideoInfo.
		videoInfo.remoteName = remoteName;
		setVideoInfo(videoInfo);
	}

	public void setRemoteNetwork(ReceiveRemoteNetwork.Network network) {
		this.remoteNetwork = network;
		// When the badge visibility changes, the label position and icon are redone; when it stays
		// the same, a low-level network still refreshes the icon, because the level can move
		// between 1 and 2.
		if (binding.imageNetworkIndicator.getVisibility() != getNetworkIndicatorVisibility()) {
			binding.imageNetworkIndicator.setVisibility(getNetworkIndicatorVisibility());
			updateIndicatorLayoutParams();
			updateRemoteNetworkIcon();
		} else if (remoteNetwork.isLowLevel()) {
			updateRemoteNetworkIcon();
		}
	}

	public void setVideoInfo(VideoInfo videoInfo) {
		this.videoInfo = videoInfo;
		// A null value only clears the stored state and leaves the views as they are.
		if (videoInfo == null) {
			return;
		}
		remoteType = videoInfo.remoteType;
		binding.layoutAudioOnly.setVisibility(videoInfo.isContent ? View.GONE : View.VISIBLE);
		binding.tvWhoSharing.setVisibility(this.videoInfo.isContent ? View.VISIBLE : View.GONE);
		// Sharer names longer than 13 characters are cut to the first 13 plus "...", so a
		// 20-character name shows 16 characters.
		binding.tvWhoSharing.setText(getContext().getString(R.string.call_str_sharing_screen, videoInfo.remoteName.length() > 13 ? videoInfo.remoteName.substring(0, 13)  + "..." : videoInfo.remoteName));
		if (binding.imageNetworkIndicator.getVisibility() != getNetworkIndicatorVisibility()) {
			binding.imageNetworkIndicator.setVisibility(getNetworkIndicatorVisibility());
		}
		// The dimmed background covers the cell until shared content reaches the received state.
		binding.cellStateBg.setVisibility(videoInfo.isContent && !"kLayoutStateReceived".equals
				(videoInfo.videoState) ? VISIBLE : GONE);
		updateSharingHint();
		// Audio-only content gets the audio-only text and icon; other unreceived content gets the
		// share-request text and icon.
		binding.tvStreamState.setText((videoInfo.isContent && Objects.equals("kLayoutStateAudioOnly", videoInfo.videoState)) ?
				R.string.call_str_only_audio_remote_tiny_mode : R.string.call_str_share_content_request);
		binding.imageStreamState.setVisibility(videoInfo.isContent && !Objects.equals("kLayoutStateReceived", videoInfo.videoState) ? VISIBLE : GONE);
		binding.imageStreamState.setImageResource((videoInfo.isContent && Objects.equals("kLayoutStateAudioOnly", videoInfo.videoState)) ?
				R.drawable.call_icon_audio_share : R.drawable.call_icon_share_content);
		binding.tvName.setText(videoInfo.remoteName);
		binding.imageAudio.setImageResource(videoInfo.isAudioMute ? R.drawable.call_icon_audio_mode_mute : R.drawable.call_icon_audio_mode_unmute);
		// The avatar is resolved before updateLayout, so sizing sees the final initials
		// visibility.
		loadProfileImage(videoInfo.remoteAvatar);
		updateLayout();
	}

	public void loadProfileImage(String profilePicture) {
		// URLs naming these default icon files are treated as empty, so the local device or
		// initials avatar is shown instead.
		if (!TextUtils.isEmpty(profilePicture) &&
				(profilePicture.contains("noicon.png") ||
						profilePicture.contains("nemo.png") ||
						profilePicture.contains("bruce.png") ||
						profilePicture.contains("tvbox.png") ||
						profilePicture.contains("pstn.png") ||
						profilePicture.contains("pstngw.png") ||
						profilePicture.contains("h323.png") ||
						profilePicture.contains("hard.png"))) {
			profilePicture = "";
		}
		if (TextUtils.isEmpty(profilePicture)) {
			// Clearing the tag and lastAvatarUrl lets a later real URL load again.
			setUpdateEmptyAvatar(profilePicture);
			binding.imageAvatar.setTag(null);
			lastAvatarUrl = null;
			return;
		}
		Object tag = binding.imageAvatar.getTag();
		// A repeat of the last URL is not loaded again; if that load had failed, the fallback
		// avatar is shown again.
		if (Objects.equals(profilePicture, lastAvatarUrl)) {
			if (Objects.equals(tag, PROFILE_IMAGE_FAIL_TAG)) {
				setUpdateEmptyAvatar("");
				binding.imageAvatar.setTag(PROFILE_IMAGE_FAIL_TAG);
			}
			return;
		}
		lastAvatarUrl = profilePicture;
		// A tag equal to the URL means a load for it has already been started.
		if (Objects.equals(tag, profilePicture)) {
			if (Objects.equals(tag, PROFILE_IMAGE_FAIL_TAG)) {
				setUpdateEmptyAvatar("");
				binding.imageAvatar.setTag(PROFILE_IMAGE_FAIL_TAG);
			}
			return;
		}
		binding.imageName.setVisibility(View.GONE);
		int defaultImage = getDefaultProfilePicture();
		if (requestOptions == null) {
			requestOptions = new RequestOptions().transform(new CircleCrop()).placeholder(defaultImage);
		}

		// The tag is set before loading so that the failure callback can replace it with the fail
		// marker.
		binding.imageAvatar.setTag(profilePicture);
		// The context must be a FragmentActivity; once it is destroyed, the load is skipped.
		if (((FragmentActivity) getContext()).isDestroyed()) {
			logger.info("loadProfilePicture activity is destroy: ");
			return;
		}
		ImageLoader.getInstance().load(getContext(), profilePicture,
				binding.imageAvatar,requestOptions,
				new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model,
					                            Target<Drawable> target, boolean isFirstResource) {
						// The fail tag makes later calls with this URL show the fallback avatar
						// without reloading; the fallback is posted through the handler and is
						// skipped after releaseHandler.
						binding.imageAvatar.setTag(PROFILE_IMAGE_FAIL_TAG);
						if (handler != null) {
							handler.post(() -> setUpdateEmptyAvatar(""));
						}
						// Returning false lets Glide go on with its normal failure handling on the
						// target.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model,
					                               Target<Drawable> target,
					                               DataSource dataSource, boolean isFirstResource) {
						// Returning false lets Glide put the loaded drawable into the view.
						return false;
					}
				});
	}

	/**
	 * Drops pending posts and the handler itself, so late image-load failures no longer touch the
	 * view.
	 */
	public void releaseHandler() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

}
