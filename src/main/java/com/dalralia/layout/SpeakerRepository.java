/*
 * Builds layout requests for a speaker-style meeting view and keeps a locked participant in step
 * with the videos that arrive. Lock state sits in activity-scoped view models plus a few fields:
 * the locked uid and pid, the last ConferenceInfo, and the participant id of the current content
 * sender. lockLayout, resetLayout and setSortLayoutInfo end by calling requestLayout, and
 * updateLockedSpeaker does so when it drops a lock. requestLayout rereads the locked uid from
 * lockViewModel, turns sessions into sized LayoutSubInfo entries with display areas, and passes
 * the LayoutRequest to the engine callback. filterSharedVideos separately merges content videos
 * into a capped shared list that goes ahead of the other videos.
 */
package com.dalralia.layout;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalralia.layout.api.MeetingLayoutEngine;
import com.dalralia.layout.api.MeetingLayoutEngineProvider;
import com.dalralia.layout.manager.LayoutAreaManager;
import com.dalralia.layout.model.UserInfo;
import com.dalralia.layout.viewmodel.AvatarViewModel;
import com.dalralia.layout.viewmodel.CallStatusViewModel;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.model.SDKLayoutInfo;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.newlayout.LayoutBaseInfo;
import io.jalrovik.rtc.model.newlayout.LayoutCommon;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.model.newlayout.LayoutSubInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class SpeakerRepository {
    private final Logger logger = Logger.getLogger("SpeakerRepository");
    private static final String TAG = "SpeakerRepository";
    private final CallStatusViewModel lockViewModel;
    private final MeetingViewModel conferenceViewModel;
    private final AvatarViewModel userViewModel;
    private final ImageViewModel sharingViewModel;
    private final MeetingLayoutEngine layoutEngine;
    /**
     * Cached copy of the locked uid. requestLayout and updateLockedSpeaker overwrite it from
     * lockViewModel, which holds the value the layout uses.
     */
    private String lockedUid;
    /**
     * Participant id derived from lockedUid through SDKLayoutInfo.uid2Pid; 0 counts as no pid.
     */
    private long lockedPid;
    private final UserInfo localUser;
    /**
     * Set by containsParticipant to the matching entry of the list it searched.
     * replaceSharedVideos reads it right after a successful match.
     */
    private VideoInfo matchedVideo;
    /**
     * Last ConferenceInfo passed to requestLayout, reused by refreshLayout, resetLayout,
     * lockLayout and setSortLayoutInfo; null until the first request.
     */
    private ConferenceInfo conferenceInfo;
    /**
     * True when the lock is on the local user's people stream (local uri plus "#0"). While true,
     * an empty video list does not reset the layout.
     */
    private boolean lockedToLocal;
    /**
     * Shared-list size after the previous merge in filterSharedVideos; it decides between growing
     * the list and swapping its entries.
     */
    private int sharedContentCount;
    /**
     * Content sender recorded earlier. updateLockedSpeaker compares contentParticipantId with it,
     * and 0 turns the comparison off.
     */
    private long lastContentParticipantId;
    /**
     * participantId of the first content video in the latest list given to updateLockedSpeaker.
     */
    private long contentParticipantId;
    /**
     * Last video returned by pickSpareVideo, so consecutive picks rotate through the candidates.
     */
    private VideoInfo spareVideo;
    private final LayoutAreaManager areaManager;
    /**
     * Order from conference management, applied only when its uri list is non-empty.
     */
    private SortLayoutInfo sortLayoutInfo;

    /**
     * Every view model comes from a ViewModelProvider on the same activity, so this state is
     * shared with other users of those view models. The area manager gets the local call uri
     * before any layout is requested.
     */
    public SpeakerRepository(AppCompatActivity appCompatActivity, LayoutAreaManager areaManager) {
        this.areaManager = areaManager;
        lockViewModel = new ViewModelProvider(appCompatActivity).get(CallStatusViewModel.class);
        conferenceViewModel = new ViewModelProvider(appCompatActivity).get(MeetingViewModel.class);
        sharingViewModel = new ViewModelProvider(appCompatActivity).get(ImageViewModel.class);
        userViewModel = new ViewModelProvider(appCompatActivity).get(AvatarViewModel.class);
        layoutEngine = new MeetingLayoutEngineProvider().provide(appCompatActivity);
        localUser = userViewModel.getUser();
        areaManager.setLastUri(localUser.getCallUri());
        initialize();
    }

    private void initialize() {
    }

    /**
     * Syncs the participant list with contentUris: entries that are no longer content are dropped,
     * and new uris go to the front. Example: list [A,B,C], contentUris [B,D,E] → [B] after
     * removal, toAdd [E,D], result [E,D,B].
     */
    private void reorderContentUris(List<String> contentUris) {
        List<Object> toRemove = new ArrayList<>();
        List<String> toAdd = new ArrayList<>();
        // An entry is dropped only after it fails to match every content uri. With an empty
        // contentUris the inner loop never runs and nothing is dropped.
        for (int i = 0; i < lockViewModel.getParticipants().size(); i++) {
            for (int j = 0; j < contentUris.size(); j++) {
                if (!Objects.equals(lockViewModel.getParticipants().get(i), contentUris.get(j))) {
                    if (j == contentUris.size() - 1) {
                        toRemove.add(lockViewModel.getParticipants().get(i));
                    }
                } else {
                    break;
                }
            }
        }
        // Removal waits until the scan is done, so the list is not shrunk while it is being
        // indexed.
        lockViewModel.getParticipants().removeAll(toRemove);
        // Each uri missing from the list is put at index 0 of toAdd, which reverses their order.
        // When the list is empty the inner loop is skipped and every uri counts as missing.
        for (String uri : contentUris) {
            if (lockViewModel.getParticipants().size() == 0) {
                toAdd.add(0, uri);
            }
            for (int k = 0; k < lockViewModel.getParticipants().size(); k++) {
                if (!Objects.equals(uri, lockViewModel.getParticipants().get(k))) {
                    if (k == lockViewModel.getParticipants().size() - 1) {
                        toAdd.add(0, uri);
                    }
                } else {
                    break;
                }
            }
        }
        lockViewModel.getParticipants().addAll(0, toAdd);
    }

    /**
     * Used once the shared list is at its cap. Slots whose participant left are refilled with
     * videos not yet shared, and kept slots are refreshed with the newest VideoInfo. The
     * participantId is the matching key.
     */
    private void replaceSharedVideos(List<VideoInfo> contentVideos) {
        List<VideoInfo> existingVideos = new ArrayList<>();
        for (VideoInfo video : contentVideos) {
            // Candidates for freed slots: incoming videos whose participantId is not in the shared
            // list yet.
            if (!containsParticipant(video, conferenceViewModel.getSharedVideos())) {
                existingVideos.add(video);
            }
        }
        for (int i = 0; i < conferenceViewModel.getSharedVideos().size(); i++) {
            if (!containsParticipant(conferenceViewModel.getSharedVideos().get(i), contentVideos)) {
                // Slot i is refilled in place from the candidates. When none is available, i is
                // stepped back so the entry that shifted into slot i still gets checked.
                conferenceViewModel.getSharedVideos().remove(conferenceViewModel.getSharedVideos().get(i));
                VideoInfo spare = pickSpareVideo(existingVideos);
                if (spare != null) {
                    conferenceViewModel.getSharedVideos().add(i, spare);
                } else {
                    i--;
                }
            } else {
                // The containsParticipant call above just set matchedVideo to the incoming entry
                // with the same participantId.
                if (matchedVideo != null) {
                    conferenceViewModel.getSharedVideos().set(i, matchedVideo);
                }
            }
        }
    }

    /**
     * Checks the current lock against a new video list and keeps or drops it. A lock is dropped
     * when the content sender changed, or when the locked stream is gone and content-sharing
     * conditions do not hold.
     */
    public void updateLockedSpeaker(List<VideoInfo> videoInfoList, boolean isIpc) {
        lockedUid = lockViewModel.getLockedUid();
        lockedPid = SDKLayoutInfo.uid2Pid(lockedUid);
        // No uid and no pid: nothing is locked, so nothing to check.
        if (TextUtils.isEmpty(lockedUid) && lockedPid == 0L) return;

        if (videoInfoList == null || videoInfoList.size() <= 0 || lockedUid == null) {
            // Lock given only as a pid while videos exist: the current content sender becomes the
            // baseline that later changes are measured against.
            if (videoInfoList != null && videoInfoList.size() > 0) {
                for (int i = 0; i < videoInfoList.size(); i++) {
                    if (videoInfoList.get(i).isContent) {
                        contentParticipantId = videoInfoList.get(i).participantId;
                        break;
                    }
                }
                lastContentParticipantId = contentParticipantId;
            } else if (!lockedToLocal) {
                resetLayout();
            }
            return;
        }

        // A lock whose uid contains the local call uri is kept; the same values are written back
        // to the view model.
        if (lockedUid.contains(localUser.getCallUri())) {
            lockViewModel.setLockedUid(lockedUid);
            lockViewModel.setLockedPid(lockedPid);
            return;
        }

        // Takes the first content video's sender. If there is none, 0 is stored outside IPC mode,
        // while in IPC mode the previous sender stays.
        for (int i = 0; i < videoInfoList.size(); i++) {
            if (videoInfoList.get(i).isContent) {
                contentParticipantId = videoInfoList.get(i).participantId;
                break;
            } else if (i == videoInfoList.size() - 1 && !isIpc) {
                contentParticipantId = 0L;
            }
        }

        // A recorded sender that differs from the current one clears the lock and re-requests the
        // layout. Example: baseline 12, no content now (0) → lock cleared, baseline becomes 0.
        if (lastContentParticipantId != 0L && lastContentParticipantId != contentParticipantId) {
            lastContentParticipantId = contentParticipantId;
            lockedUid = null;
            lockViewModel.setLockedUid(null);
            lockedPid = 0L;
            lockViewModel.setLockedPid(0L);
            refreshLayout();
            return;
        }

        // The locked remote id is still among the videos, so the lock stays.
        for (VideoInfo videoInfo : videoInfoList) {
            if (lockedUid != null && lockedUid.equals(videoInfo.remoteId)) {
                lockViewModel.setLockedUid(lockedUid);
                lockViewModel.setLockedPid(lockedPid);
                return;
            }
        }

        // Locked stream is missing. The lock survives only when content is uploading, the locked
        // uid contains a content uri, share mode is 1 and custom layout is off. Any other case
        // clears it.
        if (!sharingViewModel.isUploading() || isLockedUriOutsideContent() || conferenceViewModel.getShareMode() != 1 || conferenceViewModel.isCustomLayoutMode()) {
            lockedUid = null;
            lockedPid = 0L;
            lockViewModel.setLockedPid(0L);
            lockViewModel.setLockedUid(null);
            refreshLayout();
        }
    }

    /**
     * Clears the lock in the fields and lockViewModel and resets the sender baseline. Unlike
     * resetLayout, it keeps lockedToLocal, clears the content lock only while previewing, and
     * requests no new layout.
     */
    public void unlockLayout() {
        lastContentParticipantId = 0L;
        lockedPid = 0L;
        lockedUid = null;
        lockViewModel.setLockedUid(null);
        lockViewModel.setLockedPid(0L);
        lockViewModel.setVideoLocked(false);
        if (conferenceViewModel.isPreviewing()) {
            sharingViewModel.setContentLocked(false);
        }
    }

    /**
     * Clears all lock state, including lockedToLocal and the content lock, then re-requests from
     * the stored ConferenceInfo. requestLayout ignores a null one.
     */
    public void resetLayout() {
        lastContentParticipantId = 0L;
        lockedPid = 0L;
        lockedUid = null;
        lockedToLocal = false;
        lockViewModel.setVideoLocked(false);
        sharingViewModel.setContentLocked(false);
        lockViewModel.setLockedUid(null);
        lockViewModel.setLockedPid(0L);
        requestLayout(conferenceInfo);
    }

    /**
     * Merges incoming content videos into the shared list by remoteId while the list is below its
     * cap. Example with a cap of 2: shared [A,B], incoming [B,C] → A removed, B refreshed, C
     * appended → [B,C].
     */
    private void updateSharedVideos(List<VideoInfo> contentVideos) {
        List<VideoInfo> contentToAdd = new ArrayList<>();
        List<VideoInfo> contentToRemove = new ArrayList<>();
        // Shared entries with a matching incoming remoteId are replaced by the incoming VideoInfo;
        // the rest are marked for removal. An empty contentVideos marks nothing.
        for (int i = 0; i < conferenceViewModel.getSharedVideos().size(); i++) {
            for (int j = 0; j < contentVideos.size(); j++) {
                if (!Objects.equals(conferenceViewModel.getSharedVideos().get(i).remoteId, contentVideos.get(j).remoteId)) {
                    if (j == contentVideos.size() - 1) {
                        contentToRemove.add(conferenceViewModel.getSharedVideos().get(i));
                    }
                } else {
                    conferenceViewModel.getSharedVideos().set(i, contentVideos.get(j));
                    break;
                }
            }
        }
        conferenceViewModel.getSharedVideos().removeAll(contentToRemove);
        // Incoming videos with no shared match are queued for adding, and matches are refreshed
        // again.
        for (VideoInfo videoInfo : contentVideos) {
            for (int k = 0; k < conferenceViewModel.getSharedVideos().size(); k++) {
                if (!Objects.equals(videoInfo.remoteId, conferenceViewModel.getSharedVideos().get(k).remoteId)) {
                    if (k == conferenceViewModel.getSharedVideos().size() - 1) {
                        contentToAdd.add(videoInfo);
                    }
                } else {
                    conferenceViewModel.getSharedVideos().set(k, videoInfo);
                    break;
                }
            }
        }
        // If every shared entry was removed, the second pass had nothing to compare, so
        // contentToAdd is empty. The list is then rebuilt from all incoming videos.
        if (conferenceViewModel.getSharedVideos().size() <= 0) {
            contentToAdd.addAll(contentVideos);
            conferenceViewModel.getSharedVideos().addAll(contentToAdd);
        } else if (conferenceViewModel.getSharedVideos().size() < layoutEngine.getMeetingLayoutCallback().getMultipleSharedCount()) {
            conferenceViewModel.getSharedVideos().addAll(contentToAdd);
        }
    }

    /**
     * Returns the first video that differs from the previous pick, or the previous pick again when
     * every entry equals it. Returns null for a null or empty list. Example with [X,Y]: X, then Y,
     * then X.
     */
    private VideoInfo pickSpareVideo(List<VideoInfo> videoList) {
        if (videoList == null || videoList.size() <= 0) return null;
        for (VideoInfo video : videoList) {
            if (spareVideo == null || !Objects.equals(spareVideo, video)) {
                spareVideo = video;
                break;
            }
        }
        return spareVideo;
    }

    /**
     * Does nothing until requestLayout has stored a ConferenceInfo; after that it rebuilds the
     * request with the current lock.
     */
    public void refreshLayout() {
        if (conferenceInfo == null) return;
        requestLayout(conferenceInfo);
    }

    public void sendAnnotation(String lockedUid) {
        XYRTCEngineFactory.getEngine().sendAnnotationMsg(lockedUid);
    }

    /**
     * Locks the layout on a uid of the form uri#type and re-requests the layout. Only a new uid
     * updates the cached uid, pid and lockedToLocal.
     */
    public void lockLayout(String lockedUid) {
        if (!Objects.equals(this.lockedUid, lockedUid)) {
            this.lockedUid = lockedUid;
            lockViewModel.setLockedUid(lockedUid);
            lockedPid = SDKLayoutInfo.uid2Pid(lockedUid);
            // Example: with local uri u, only "u#0" sets lockedToLocal; "u#1" does not.
            lockedToLocal = Objects.equals(lockedUid, localUser.getCallUri() + "#0");
        }
        logger.info("lockLayout, lockedUid : " + lockedUid + ", lockedPid : " + lockedPid);
        // The writes below run even for an unchanged uid, so a repeated call reapplies the flags
        // and sends a new request.
        lockViewModel.setLockedPid(lockedPid);
        // The video-lock flag is set only for uids containing "#0".
        lockViewModel.setVideoLocked(!TextUtils.isEmpty(lockedUid) && lockedUid.contains("#0"));
        if (conferenceViewModel.isPreviewing()) {
            sharingViewModel.setContentLocked(true);
        }
        // requestLayout reads the uid back from lockViewModel, so setLockedUid above must run
        // first.
        requestLayout(conferenceInfo);
    }

    /**
     * Builds one LayoutRequest from the sessions and the lock, then sends it through the engine
     * callback. Content tiles, people tiles or a grid are chosen by preview state, custom layout
     * mode and lock type. Later overrides can narrow or empty the list.
     */
    public void requestLayout(ConferenceInfo conferenceInfo1) {
        if (conferenceInfo1 == null) return;

        // Stored before the session-count check, so refreshLayout can reuse it even when this call
        // sends nothing.
        conferenceInfo = conferenceInfo1;
        // Fewer than two sessions: no request is sent.
        if (conferenceInfo1.getSessionList().size() < 2) return;

        LayoutRequest request = new LayoutRequest();
        request.setLayoutMode(0);
        request.setPageIndex(0);
        request.setRealtime(false);

        LayoutCommon commonReq = new LayoutCommon();
        request.setAutoPolling(null);
        request.setManualPolling(null);

        // The conference-management order is sent only when its list has entries; otherwise none
        // is set.
        if (sortLayoutInfo != null && sortLayoutInfo.getLayoutUriList() != null && sortLayoutInfo.getLayoutUriList().size() > 0) {
            commonReq.setCallUriOrderListByConfMgmt(sortLayoutInfo.getLayoutUriList());
        }

        List<LayoutSubInfo> subInfos = new ArrayList<>();
        // commonReq holds this same list, so later adds to subInfos reach the request without
        // setting it again.
        commonReq.setReqList(subInfos);
        request.setCommonReq(commonReq);

        ConferenceInfo.SessionInfo imageSessionInfo = null;
        ConferenceInfo.SessionInfo contentSessionInfo = null;
        // Type 0 with id 0 or 1 is taken as the people session, and type 1 as the content session.
        // When several match, the last one wins.
        for (ConferenceInfo.SessionInfo sessionInfo : conferenceInfo1.getSessionList()) {
            if (sessionInfo.getSessionType() == 0) {
                if (sessionInfo.getSessionId() <= 1) {
                    imageSessionInfo = sessionInfo;
                }
            } else if (sessionInfo.getSessionType() == 1) {
                contentSessionInfo = sessionInfo;
            }
        }

        // A locked uid is "<uri>#<type>", the type being 0 for people and 1 for content.
        String lockedUri = null;
        int lockedEndpointType = 0;
        lockedUid = lockViewModel.getLockedUid();
        // The type is the last character read as a digit. Example: "abc#1" gives type 1 and uri
        // from SDKLayoutInfo.getUri.
        if (!TextUtils.isEmpty(lockedUid) && lockedUid.length() > 0 && lockedUid.contains("#")) {
            lockedUri = SDKLayoutInfo.getUri(lockedUid);
            lockedEndpointType = Integer.parseInt(String.valueOf(lockedUid.trim().charAt(lockedUid.length() - 1)));
        }

        // Zero when no people session with id 0 or 1 came in. The endpoint
        // count drives every area calculation below.
        int endpointCount = imageSessionInfo != null ? imageSessionInfo.getEndpointCount() : 0;
        // The area manager needs the screen-sharing flag and the locked uri before calculateArea
        // is called below.
        areaManager.setOnlyIpc(conferenceViewModel.isScreenSharing());
        areaManager.setCurrentUri(lockedUri);
        // Display area taken by the content view; people then get the other one.
        int contentArea = 0;

        // While previewing outside custom mode, only content tiles are built, one per shared uri
        // in the participant list.
        if (conferenceViewModel.isPreviewing() && !conferenceViewModel.isCustomLayoutMode()) {
            boolean isFollowing = false;
            // An empty participant list is seeded with the content uris; any other list is kept in
            // step by reorderContentUris.
            if (lockViewModel.getParticipants().size() == 0) {
                lockViewModel.setParticipants(conferenceInfo1.getContentUris());
                isFollowing = true;
            } else {
                reorderContentUris(conferenceInfo1.getContentUris());
            }

            for (int i = 0; i < lockViewModel.getParticipants().size(); i++) {
                // Stops at the engine's multiple-shared cap. Example: a cap of 4 with six uris
                // gives four 960x540 tiles, all in area 0.
                if (i > layoutEngine.getMeetingLayoutCallback().getMultipleSharedCount() - 1) break;
                String uri = lockViewModel.getParticipants().get(i);
                LayoutSubInfo layoutSubInfo = new LayoutSubInfo();
                layoutSubInfo.setSessionId(1);
                layoutSubInfo.setCallUri(uri);
                LayoutBaseInfo subViewInfo = new LayoutBaseInfo();
                layoutSubInfo.setUiSubViewInfo(subViewInfo);
                applyViewParams(subViewInfo, 960, 540, 2, false, 0);
                subInfos.add(layoutSubInfo);
            }

            // After seeding, the current content uri moves to the front and the list is stored
            // again. The tiles above were already built from the earlier order.
            if (isFollowing) {
                if (!TextUtils.isEmpty(conferenceInfo1.getContentUri()) && conferenceInfo1.getContentUris().contains(conferenceInfo1.getContentUri())) {
                    conferenceInfo1.getContentUris().remove(conferenceInfo1.getContentUri());
                    conferenceInfo1.getContentUris().add(0, conferenceInfo1.getContentUri());
                }
                lockViewModel.setParticipants(conferenceInfo1.getContentUris());
            }
        } else if (contentSessionInfo != null && contentSessionInfo.getEndpointCount() > 0 && !conferenceViewModel.isCustomLayoutMode()) {
            LayoutSubInfo contentSubInfo = new LayoutSubInfo();
            contentSubInfo.setSessionId(contentSessionInfo.getSessionId());
            LayoutBaseInfo subViewInfo = new LayoutBaseInfo();
            contentSubInfo.setUiSubViewInfo(subViewInfo);

            // Locked on content: that content uri is requested full HD in the slot-0 area.
            if (!TextUtils.isEmpty(lockedUri) && lockedEndpointType == 1) {
                contentSubInfo.setCallUri(lockedUri);
                applyViewParams(subViewInfo, 1920, 1080, 2, false, areaManager.calculateArea(endpointCount, 0, true, LayoutAreaManager.LayoutType.SPEAKER_TYPE));
            } else if (!TextUtils.isEmpty(lockedUri)) {
                applyViewParams(subViewInfo, 1280, 720, 0, false, areaManager.calculateArea(endpointCount, 1, true, LayoutAreaManager.LayoutType.SPEAKER_TYPE));
                contentArea = 1;
            } else {
                applyViewParams(subViewInfo, 1920, 1080, 2, false, areaManager.calculateArea(endpointCount, 0, true, LayoutAreaManager.LayoutType.SPEAKER_TYPE));
            }
            subInfos.add(contentSubInfo);
        }

        // People tiles are skipped when people video is off.
        if (imageSessionInfo != null && !conferenceViewModel.isPeopleVideoOff()) {
            if (conferenceViewModel.isCustomLayoutMode() || !conferenceViewModel.isPreviewing()) {
                // In custom mode neither content branch runs, so subInfos is empty and the grid
                // below is used. A non-empty list means a content tile exists.
                if (subInfos.size() > 0) {
                    if (imageSessionInfo.getEndpointCount() > 0) {
                        LayoutSubInfo imageSubInfo = new LayoutSubInfo();
                        imageSubInfo.setSessionId(imageSessionInfo.getSessionId());
                        LayoutBaseInfo subViewInfo = new LayoutBaseInfo();
                        imageSubInfo.setUiSubViewInfo(subViewInfo);
                        // People take the area content did not use: 0 when content moved to area
                        // 1, otherwise 1.
                        int displayArea = areaManager.calculateArea(endpointCount, contentArea == 1 ? 0 : 1, true, LayoutAreaManager.LayoutType.SPEAKER_TYPE);
                        // A locked remote person gets full HD with face detection; the local user
                        // is never requested this way.
                        if (!TextUtils.isEmpty(lockedUri) && lockedEndpointType == 0 && !Objects.equals(lockedUri, localUser.getCallUri())) {
                            imageSubInfo.setCallUri(lockedUri);
                            applyViewParams(subViewInfo, 1920, 1080, 2, true, displayArea);
                        } else {
                            // Otherwise a small tile; it names the room id when a meeting alias
                            // exists and the room id is not the local user.
                            if (!TextUtils.isEmpty(conferenceViewModel.getMeetingAlias()) && !Objects.equals(lockViewModel.getRoomId(), localUser.getCallUri())) {
                                imageSubInfo.setCallUri(lockViewModel.getRoomId());
                            }
                            applyViewParams(subViewInfo, 320, 180, 1, false, displayArea);
                        }
                        subInfos.add(imageSubInfo);
                    }
                } else {
                    // Grid of min(endpointCount, 7 when screen sharing, else 6) tiles. Example: 9
                    // endpoints, not sharing → 6 tiles, tile i in area i.
                    for (int i = 0; i < Math.min(endpointCount, conferenceViewModel.isScreenSharing() ? 7 : 6); i++) {
                        LayoutSubInfo imageSubInfo = new LayoutSubInfo();
                        imageSubInfo.setSessionId(imageSessionInfo.getSessionId());
                        LayoutBaseInfo subViewInfo = new LayoutBaseInfo();
                        imageSubInfo.setUiSubViewInfo(subViewInfo);
                        int displayArea = areaManager.calculateArea(endpointCount, i, false, LayoutAreaManager.LayoutType.SPEAKER_TYPE);
                        // Custom waiting-room layout type 1: the inviter sees every tile, and
                        // everyone else gets only tile 0.
                        if (conferenceViewModel.isCustomLayoutMode() && conferenceViewModel.getWaitingRoomProps() != null && conferenceViewModel.getWaitingRoomProps().layoutType == 1) {
                            // Local user is the inviter: tile 0 is 1280x720 with face detection,
                            // and the rest are 320x180.
                            if (conferenceViewModel.getInviteCallUri().equals(localUser.getCallUri())) {
                                if (i == 0) {
                                    if (!TextUtils.isEmpty(lockedUri) && lockedEndpointType == 0 && !Objects.equals(lockedUri, localUser.getCallUri())) {
                                        imageSubInfo.setCallUri(lockedUri);
                                        if (conferenceViewModel.getWaitingRoomProps() != null) {
                                            imageSubInfo.setAvcLayout(conferenceViewModel.getWaitingRoomProps().requestLayout);
                                        }
                                    }
                                    applyViewParams(subViewInfo, 1280, 720, 2, true, displayArea);
                                } else {
                                    applyViewParams(subViewInfo, 320, 180, 1, false, displayArea);
                                }
                                subInfos.add(imageSubInfo);
                            } else if (i == 0) {
                                if (!TextUtils.isEmpty(lockedUri) && lockedEndpointType == 0 && !Objects.equals(lockedUri, localUser.getCallUri())) {
                                    imageSubInfo.setCallUri(lockedUri);
                                } else {
                                    imageSubInfo.setCallUri(conferenceViewModel.getInviteCallUri());
                                }
                                if (conferenceViewModel.getWaitingRoomProps() != null) {
                                    imageSubInfo.setAvcLayout(conferenceViewModel.getWaitingRoomProps().requestLayout);
                                }
                                // Reduces to: a lock exists and its uri differs from the
                                // inviter's. Example: locked x, inviter y → 320x180, quality 1; no
                                // lock → 1280x720, quality 2.
                                boolean hasLincpUri = (!TextUtils.isEmpty(lockedUri) && (TextUtils.isEmpty(lockedUri) || !Objects.equals(lockedUri, conferenceViewModel.getInviteCallUri())));
                                applyViewParams(subViewInfo, hasLincpUri ? 320 : 1280, hasLincpUri ? 180 : 720, hasLincpUri ? 1 : 2, true, displayArea);
                                subInfos.add(imageSubInfo);
                                break;
                            }
                        } else if (!TextUtils.isEmpty(lockViewModel.getRoomId()) && !TextUtils.isEmpty(conferenceInfo1.getChairManUrl())) {
                            // The local user holds the room id, so every tile is requested.
                            if (lockViewModel.getRoomId().equals(localUser.getCallUri())) {
                                if (i == 0) {
                                    if (!TextUtils.isEmpty(lockedUri) && lockedEndpointType == 0 && !Objects.equals(lockedUri, localUser.getCallUri())) {
                                        imageSubInfo.setCallUri(lockedUri);
                                    }
                                    applyViewParams(subViewInfo, 1280, 720, 2, true, displayArea);
                                } else {
                                    applyViewParams(subViewInfo, 320, 180, 1, false, displayArea);
                                }
                                subInfos.add(imageSubInfo);
                            } else if (i == 0) {
                                if (!TextUtils.isEmpty(lockedUri) && lockedEndpointType == 0 && !Objects.equals(lockedUri, localUser.getCallUri())) {
                                    imageSubInfo.setCallUri(lockedUri);
                                } else {
                                    imageSubInfo.setCallUri(lockViewModel.getRoomId());
                                }
                                // Same size choice as above, except the locked uri is compared
                                // with the meeting alias.
                                boolean hasLincpUri = (!TextUtils.isEmpty(lockedUri) && (TextUtils.isEmpty(lockedUri) || !Objects.equals(lockedUri, conferenceViewModel.getMeetingAlias())));
                                applyViewParams(subViewInfo, hasLincpUri ? 320 : 1280, hasLincpUri ? 180 : 720, hasLincpUri ? 1 : 2, true, displayArea);
                                subInfos.add(imageSubInfo);
                                break;
                            }
                        } else {
                            // Default grid: tile 0 is full HD for a locked remote person, 1280x720
                            // with no lock, and small when the lock is on the local user or on
                            // content.
                            if (i == 0) {
                                if (!TextUtils.isEmpty(lockedUri) && lockedEndpointType == 0 && !Objects.equals(lockedUri, localUser.getCallUri())) {
                                    imageSubInfo.setCallUri(lockedUri);
                                    applyViewParams(subViewInfo, 1920, 1080, 2, true, displayArea);
                                } else if (TextUtils.isEmpty(lockedUri)) {
                                    applyViewParams(subViewInfo, 1280, 720, 2, true, displayArea);
                                } else {
                                    applyViewParams(subViewInfo, 320, 180, 1, false, displayArea);
                                }
                            } else {
                                applyViewParams(subViewInfo, 320, 180, 1, false, displayArea);
                            }
                            subInfos.add(imageSubInfo);
                        }
                    }
                }
            }
        }

        logger.info("request.layout.lockedUri : " + lockedUri + ", lockedType : " + lockedEndpointType + ", chairmanUri: " + lockViewModel.getRoomId() + ", localUri : "
                + localUser.getCallUri() + ",isSharingContent: " + sharingViewModel.isUploading() + ",isSharingScreen: "
                + sharingViewModel.isPreviewing() + ",isSharingImages: " + sharingViewModel.isSharingImages());

        // Outside custom mode, a lock while uploading or previewing replaces every tile with a
        // single full-HD session-1 tile for the locked uri, whatever its type.
        if (!conferenceViewModel.isCustomLayoutMode() && ((sharingViewModel.isUploading() && !TextUtils.isEmpty(lockedUri)) || (conferenceViewModel.isPreviewing() && !TextUtils.isEmpty(lockedUri)))) {
            subInfos.clear();
            LayoutSubInfo contentSubInfo = new LayoutSubInfo();
            contentSubInfo.setSessionId(1);
            contentSubInfo.setCallUri(lockedUri);
            LayoutBaseInfo subViewInfo = new LayoutBaseInfo();
            contentSubInfo.setUiSubViewInfo(subViewInfo);
            applyViewParams(subViewInfo, 1920, 1080, 2, false, 0);
            subInfos.add(contentSubInfo);
        }

        // While images are shared, only the first tile is kept.
        if (sharingViewModel.isSharingImages() && subInfos.size() > 0) {
            List<LayoutSubInfo> newSubInfos = new ArrayList<>();
            newSubInfos.add(subInfos.get(0));
            // A new list object replaces subInfos, so commonReq has to be pointed at it again.
            subInfos = newSubInfos;
            commonReq.setReqList(subInfos);
        }
        // A local screen preview sends the request with an empty tile list.
        if (sharingViewModel.isPreviewing() && subInfos.size() > 0) {
            subInfos.clear();
        }

        String layoutEngineLog = JsonUtil.toJson(request);
        logger.info("reqList.size: " + subInfos.size() + ",request.layout.info: " + layoutEngineLog);
        // The engine callback receives the request on every path that reaches here, even with an
        // empty tile list.
        layoutEngine.getMeetingLayoutCallback().requestLayout(request);

    }

    /**
     * Fills one tile's size, quality and display area.
     */
    private void applyViewParams(LayoutBaseInfo subViewInfo, int width, int height, int quality, boolean reqFaceDetect, int areaIdx) {
        subViewInfo.setWidth(width);
        subViewInfo.setHeight(height);
        subViewInfo.setQuality(quality);
        // Face detection is requested only when the caller asks and the engine callback reports
        // remote face detection.
        boolean reqFD = layoutEngine.getMeetingLayoutCallback().isRemoteFaceDetect() && reqFaceDetect;
        subViewInfo.setReqFaceDetect(reqFD);
        subViewInfo.setDisplayArea(areaIdx);
        subViewInfo.setReqFaceDetect(reqFD);
    }

    /**
     * A null argument is ignored and the previous order stays. A non-null one is stored and the
     * layout is re-requested.
     */
    public void setSortLayoutInfo(SortLayoutInfo sortLayoutInfo) {
        if (sortLayoutInfo != null) {
            this.sortLayoutInfo = sortLayoutInfo;
            requestLayout(conferenceInfo);
        }
    }

    /**
     * Reorders a video list so that shared content videos come first, keeping the shared list in
     * lockedViewModel-independent conferenceViewModel state. The input list is changed in place
     * and returned.
     */
    public List<VideoInfo> filterSharedVideos(List<VideoInfo> contentVideos) {
        // While content is uploading, the list is returned untouched.
        if (sharingViewModel.isUploading()) return contentVideos;
        List<VideoInfo> contentVideoList = new ArrayList<>();
        for (VideoInfo videoInfo : contentVideos) {
            if (videoInfo.isContent) {
                contentVideoList.add(videoInfo);
            }
        }
        // With no content videos, or on first use when the shared list is seeded, the input comes
        // back in its original order.
        if (contentVideoList.size() <= 0) return contentVideos;
        if (conferenceViewModel.getSharedVideos().size() == 0) {
            conferenceViewModel.setSharedVideos(contentVideoList);
            return contentVideos;
        }
        // Content videos are pulled out and later reinserted at the front in shared-list order.
        contentVideos.removeAll(contentVideoList);
        // Below the cap the shared list grows through updateSharedVideos; at or above it entries
        // are swapped through replaceSharedVideos.
        if (sharedContentCount < layoutEngine.getMeetingLayoutCallback().getMultipleSharedCount()) {
            updateSharedVideos(contentVideoList);
        } else {
            replaceSharedVideos(contentVideoList);
        }
        contentVideos.addAll(0, conferenceViewModel.getSharedVideos());
        // Updated only on this merge path, so right after seeding it still holds its older value,
        // 0 at first.
        sharedContentCount = conferenceViewModel.getSharedVideos().size();
        return contentVideos;
    }

    /**
     * Matches by participantId only. A match also sets matchedVideo to the entry found in
     * videoList; without a match, matchedVideo keeps its old value.
     */
    private boolean containsParticipant(VideoInfo videoInfo, List<VideoInfo> videoList) {
        boolean contains = false;
        for (VideoInfo video : videoList) {
            if (videoInfo.participantId == video.participantId) {
                matchedVideo = video;
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * True unless the locked uid contains one of the conference's content uris; also true when
     * there are no content uris or no lock. Example: locked "abc#1", content uris ["abc"] → false.
     */
    public boolean isLockedUriOutsideContent() {
        boolean isRemoved = true;
        if (conferenceViewModel.getConferenceInfo().getContentUris() != null && conferenceViewModel.getConferenceInfo().getContentUris().size() > 0) {
            for (String uri : conferenceViewModel.getConferenceInfo().getContentUris()) {
                if (!TextUtils.isEmpty(lockViewModel.getLockedUid()) && lockViewModel.getLockedUid().contains(uri)) {
                    isRemoved = false;
                    break;
                }
            }
        }
        return isRemoved;
    }
}
