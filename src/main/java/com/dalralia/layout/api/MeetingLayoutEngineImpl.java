/*
 * Implements the layout engine as a facade over a ViewPager, its JalrovikMeetingAdapter and a
 * ViewPageIndicator. addMeetingLayoutGroup inflates the container, adds it to the host view group
 * and wires the views in setupViews. Nearly every other method forwards to the adapter, pager or
 * indicator, so addMeetingLayoutGroup must run first. The pager starts on page 1, and page
 * selections flow through PageChangeListener, which stores the index in the adapter, enables the
 * current page only for position 1 and reports the change to the registered callback.
 */
package com.dalralia.layout.api;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.dalralia.layout.R;
import com.dalralia.layout.adapter.JalrovikMeetingAdapter;
import com.dalralia.layout.viewmodel.AvatarViewModel;
import com.dalralia.layout.widget.ViewPageIndicator;
import com.dalralia.layout.widget.ViewPagerNoSlide;
import com.jalrovik.base.xyapp.view.FaceView;

import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.List;
import java.util.logging.Logger;

/**
 * desc   : 会议布局引擎(门面)
 **/
class MeetingLayoutEngineImpl implements MeetingLayoutEngine {

    private static final String TAG = "MeetingLayoutEngineImp";

    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Set by registerMeetingLayoutCallback and used without a null check by the pager, index-image
     * and page listeners, so it must be registered before the user can scroll or tap.
     */
    private MeetingLayoutCallback callback;

    private AvatarViewModel viewModel;

    private ViewPagerNoSlide pager;
    /**
     * Adapter behind the pager and target of most delegated calls; created in setupViews, so it is
     * null until addMeetingLayoutGroup runs.
     */
    private JalrovikMeetingAdapter layoutController;

    private ViewPageIndicator pageIndicator;
    private ImageView indexImage;
    private LinearLayout indexTipLayout;

    @Override
    public void addMeetingLayoutGroup(AppCompatActivity activity, ViewGroup viewGroup) {
        // Inflated without a parent, so the root's layout attributes are not turned into
        // LayoutParams; addView below gives the container the group's default parameters instead.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.call_contain_layout, null);
        pager = inflate.findViewById(R.id.viewPager);
        pageIndicator = inflate.findViewById(R.id.pager_indicator);
        indexImage = inflate.findViewById(R.id.image_index);
        indexTipLayout = inflate.findViewById(R.id.layout_index_tip);

        viewGroup.addView(inflate);
        setupViews(activity);

    }

    @Override
    public long getContentPid() {
        return layoutController.getCurrentPageId();
    }

    @Override
    public int getCurrentLayoutPage() {
        return layoutController.getCurrentIndex();
    }

    @Override
    public int getLayoutPageCount() {
        return layoutController.getCount();
    }

    @Override
    public VideoInfo getLocalVideoInfo() {
        return layoutController.getLocalVideoInfo();
    }

    @Override
    public long getLockedPid() {
        return layoutController.getCurrentPageKey();
    }

    @Override
    public MeetingLayoutCallback getMeetingLayoutCallback() {
        return callback;
    }

    @Override
    public int getThumbnailLeft() {
        return layoutController.getCurrentPageVideoCount();
    }

    @Override
    public int getThumbnailTop() {
        return layoutController.getCurrentPageItemCount();
    }

    @Override
    public boolean isLandscape() {
        // Reads the adapter's lock flag, the same flag setLandscape writes, so the two round-trip.
        return layoutController.isLayoutLocked();
    }

    @Override
    public boolean isShowingPip() {
        return layoutController.isSpecialPageActive();
    }

    @Override
    public void onDestroy() {
        // Releases only the adapter; the inflated views stay in the host's view group and the
        // callback stays referenced.
        layoutController.release();
    }

    @Override
    public boolean pagerIndicatorHasScroll() {
        return pageIndicator.isSelectionChanged();
    }

    @Override
    public void registerMeetingLayoutCallback(LifecycleOwner owner, MeetingLayoutCallback meetingLayoutCallback) {
        callback = meetingLayoutCallback;
        // The owner is cast to ViewModelStoreOwner, so it must implement both interfaces, as
        // AndroidX activities and fragments do. The callback is queried right away, so it must be
        // non-null and ready to answer getUserInfo and getAvatarInfo.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) owner).get(AvatarViewModel.class);
        viewModel.setUser(callback.getUserInfo());
        viewModel.setAvatar(callback.getAvatarInfo());
    }

    @Override
    public void requestLayout() {
        layoutController.requestLayout();
    }

    @Override
    public void setAudioOnlyMode(boolean audioMode) {
        layoutController.setAudioOnly(audioMode);
    }

    @Override
    public void setCallScrollLayoutPage(boolean scroll) {
        pager.setScanScroll(scroll);
    }

    @Override
    public void setChairmanUri(String chairmanUri) {
        layoutController.setChairmanUri(chairmanUri);
    }

    @Override
    public void setConferenceInfo(ConferenceInfo conferenceInfo) {
        layoutController.setConferenceInfo(conferenceInfo);
    }

    @Override
    public void setCurrentLayoutPage(int page) {
        // Cancels a pending hide of the index tip first. setCurrentItem then fires
        // PageChangeListener, which updates the adapter and notifies the callback only if the
        // index actually changed.
        pageIndicator.cancelHideIndexTip();
        pager.setCurrentItem(page);
        pageIndicator.requestLayout();
    }

    @Override
    public void setDisplayableEpCount(int displayableEpCount) {
        pageIndicator.requestLayout();
        // The displayable count is handed to the adapter as its focus index, after the indicator
        // is asked to relayout.
        layoutController.setFocusIndex(displayableEpCount);
    }

    @Override
    public void setLandscape(boolean landscape) {
        layoutController.setLayoutLocked(landscape);
    }

    @Override
    public void setLocalVideoInfo(VideoInfo videoInfo) {
        layoutController.setLocalVideoInfo(videoInfo);
    }

    @Override
    public void setMuteLocalAudio(boolean muteAudio, String uri) {
        layoutController.setAudioMute(muteAudio, uri);
    }

    @Override
    public void setMuteLocalVideo(boolean muteVideo, String uri) {
        layoutController.updateVideoMute(muteVideo, uri);
    }

    @Override
    public void setOnlyCanScrollDriveMode(boolean onlyCanScrollDriveMode) {
        pager.setOnlyCanScrollDriveMode(onlyCanScrollDriveMode);
        pageIndicator.setOnlyCanScrollDriveMode(onlyCanScrollDriveMode);
        layoutController.setOnlyCanScrollDriveMode(onlyCanScrollDriveMode);
    }

    @Override
    public void setPagerIndicatorVisible(boolean visible) {
        pageIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRemoteNetwork(ReceiveRemoteNetwork network) {
        layoutController.setRemoteNetwork(network);
    }

    @Override
    public void setRemoteVideoInfos(List<VideoInfo> remoteVideoInfos, boolean hasFocus, boolean showPip) {
        layoutController.setRemoteVideoInfos(remoteVideoInfos, hasFocus, showPip);
    }

    @Override
    public void setShowingPip(boolean showingPip) {
        layoutController.setSpecialPageVisible(showingPip);
    }

    @Override
    public void setSortLayoutInfo(SortLayoutInfo sortLayoutInfo) {
        layoutController.setSortLayoutInfo(sortLayoutInfo);
    }

    @Override
    public void setToolbarHeight(int top) {
        layoutController.setCurrentPagePosition(top);
    }

    @Override
    public void setVideoPreView(Boolean isPreview) {
        layoutController.setCurrentPageFlag(isPreview);
    }

    @Override
    public void showFaceView(List<FaceView> faceViewList) {
        layoutController.setFaceViews(faceViewList);
    }

    @Override
    public void startWhiteboard() {
        // Starting and stopping the whiteboard show and hide the adapter's special page, whose
        // state setShowingPip and isShowingPip also work through.
        layoutController.showSpecialPage();
    }

    @Override
    public void stopWhiteboard() {
        layoutController.hideSpecialPage();
    }

    @Override
    public void unlockLayout() {
        layoutController.unlockLayout();
    }

    @Override
    public void updateDisplayName(String displayName) {
        layoutController.setCurrentPageTag(displayName);
    }

    @Override
    public void updateLayoutPageCount(int pageCount) {
        layoutController.setPageCount(pageCount);
    }

    @Override
    public void updateRemoteProfilePicture(String uri, String remoteProfilePicture) {
        layoutController.setParticipantNames(uri, remoteProfilePicture);
    }


    private void setupViews(AppCompatActivity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        pageIndicator.setDisplayMetrics(metrics);

        pageIndicator.setActivity(activity);
        PageChangeListener pageChangeListener = new PageChangeListener();

        layoutController = new JalrovikMeetingAdapter(activity, activity.getSupportFragmentManager());
        pager.setAdapter(layoutController);
        // The pager opens on page 1, the page that onPageSelected enables and the index image
        // returns to. The listener is added after this call, so this first move does not pass
        // through PageChangeListener.
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(pageChangeListener);

        pageIndicator.setIndexTipImage(indexImage);
        pageIndicator.setIndexTipLayout(indexTipLayout);
        pageIndicator.setViewPager(pager);
        // The indicator gets the same listener as the pager; because onPageSelected skips
        // positions equal to the adapter's current index, a selection reported by both is handled
        // once.
        pageIndicator.setOnPageChangeListener(pageChangeListener);

        // The lambda reads the callback field when it fires, not when it is created, so
        // registering the callback after this point still works.
        pager.setOnPageScrollListener(() -> callback.onScrollForbidTurnPage());
        indexImage.setOnClickListener(v -> {
            callback.onScrollSpeakerPage();
            // The index tip is switched off only once the indicator's selection has changed; the
            // pager then returns to page 1 either way.
            if (pageIndicator.isSelectionChanged()) {
                callback.setShowIndexTip(false);
            }
            pager.setCurrentItem(1);

        });

    }


    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            if (layoutController != null) {
                // Example: moving from page 1 to 2 stores 2, disables the current page (2 is not
                // 1) and calls onLayoutPageSelected(2); returning to 1 re-enables it. A repeat of
                // the current index does nothing.
                if (layoutController.getCurrentIndex() != position) {
                    layoutController.setCurrentIndex(position);
                    layoutController.setCurrentPageEnabled(position == 1);
                    callback.onLayoutPageSelected(position);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
