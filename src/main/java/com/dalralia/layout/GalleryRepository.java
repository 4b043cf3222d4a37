/*
 * Chooses which remote video streams a gallery page asks for, and tracks the participant locked on
 * that page. Lock state is kept in step across the lockedUid and lockedPid fields, a per-page uid
 * map in LayoutViewModel, and the label and timestamp stored there. updateLayout keeps the latest
 * ConferenceInfo, finds the main session, and asks either for one large stream for the locked uri
 * or one small stream per endpoint on the page. Lock changes and sort info re-run it through
 * refreshLayout. mergeVideoList reorders incoming video lists so that tiles keep their positions.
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
import com.dalralia.layout.viewmodel.LayoutViewModel;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.internal.model.SDKLayoutInfo;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.newlayout.LayoutBaseInfo;
import io.jalrovik.rtc.model.newlayout.LayoutCommon;
import io.jalrovik.rtc.model.newlayout.LayoutRequest;
import io.jalrovik.rtc.model.newlayout.LayoutSubInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

public class GalleryRepository {
    private static final String TAG = "GalleryRepository";

    private final Logger logger = Logger.getLogger(TAG);

    private final AppCompatActivity activity;
    private LayoutViewModel layoutViewModel;
    private MeetingViewModel appViewModel;
    private AvatarViewModel userInfoViewModel;
    private UserInfo userInfo;

    /**
     * Slots per page: 9 on a tablet or in full screen, otherwise 6. Set by the constructor and by
     * updateMaxViewCount, and read by updateLayout and computeObtainCount.
     */
    private int maxViewCount = 6;

    private final LayoutAreaManager layoutAreaManager;

    private List<VideoInfo> videoList;
    /**
     * Scratch list that mergeVideoList clears and findLockedVideo refills with new entries not yet
     * placed; it is only meaningful during one merge.
     */
    private List<VideoInfo> pendingVideos = new ArrayList<>();
    /**
     * Holds the entry from the new list that matched an old slot in the most recent
     * findLockedVideo call.
     */
    private VideoInfo lockedVideo;
    private String lockedUid;
    private long lockedPid;
    private MeetingLayoutEngine layoutEngine;
    /**
     * The latest state passed to updateLayout; refreshLayout replays it and does nothing until the
     * first update arrives.
     */
    private ConferenceInfo conferenceInfo;
    private SortLayoutInfo sortLayoutInfo; //排序信息

    public GalleryRepository(AppCompatActivity activity, LayoutAreaManager layoutAreaManager) {
        this.activity = activity;
        this.layoutAreaManager = layoutAreaManager;
        layoutViewModel = new ViewModelProvider(this.activity).get(LayoutViewModel.class);
        appViewModel = new ViewModelProvider(this.activity).get(MeetingViewModel.class);
        userInfoViewModel = new ViewModelProvider(this.activity).get(AvatarViewModel.class);
        layoutEngine = new MeetingLayoutEngineProvider().provide(activity);
        userInfo = userInfoViewModel.getUser();
        maxViewCount = DeviceUtils.isTablet(this.activity) ? 9 : 6;
    }


    /**
     * Stores the uid under the current layout index so each page keeps its own lock; passing null
     * stores null as that page's value.
     */
    private void saveLockedUid(String lockedUid) {
        Map<Integer, String> userNames = layoutViewModel.getUserNames();
        userNames.put(layoutViewModel.getLayoutIndex(), lockedUid);
        layoutViewModel.setUserNames(userNames);
    }

    public void refreshLockedVideo(List<VideoInfo> list, boolean isFullScreen) {
        Map<Integer, String> userNames = layoutViewModel.getUserNames();
        lockedUid = userNames.get(layoutViewModel.getLayoutIndex());
        // Read from the per-page map on each call, so the fields follow whichever page is current.
        lockedPid = SDKLayoutInfo.uid2Pid(lockedUid);
        if (list != null && list.size() > 0 && lockedUid != null) {
            // A locked uid that contains the local call uri keeps the lock without checking the
            // list at all.
            if (lockedUid.contains(userInfo.getCallUri())) {
                layoutViewModel.setTimestamp(lockedPid);
                layoutViewModel.setLabel(lockedUid);
                return;
            }
            //如果锁定的视频在画面里面
            for (VideoInfo videoInfo : list) {
                if (lockedUid != null && lockedUid.equals(videoInfo.remoteId)) {
                    layoutViewModel.setTimestamp(lockedPid);
                    layoutViewModel.setLabel(lockedUid);
                    return;
                }
            }
            resetLock();
        } else if (!TextUtils.isEmpty(lockedUid) || !TextUtils.isEmpty(layoutViewModel.getLabel())) {
            resetLock();
        }
    }

    /**
     * Clears the same state as resetLock but never sends a new layout request.
     */
    public void clearLock() {
        lockedPid = 0;
        lockedUid = null;
        saveLockedUid(null);
        layoutViewModel.setLabel((String) null);
        layoutViewModel.setTimestamp(0);
    }

    public void resetLock() {
        lockedPid = 0;
        lockedUid = null;
        saveLockedUid(null);
        layoutViewModel.setLabel((String) null);
        layoutViewModel.setTimestamp(0);
        // When isMirrored() is true, the reset changes state only and no new request is sent.
        if (!appViewModel.isMirrored()) {
            refreshLayout();
        }
    }

    /**
     * After this call, the next mergeVideoList takes its input list as the order unchanged.
     */
    public void clearVideoLists() {
        videoList = null;
        lockedVideo = null;
    }

    public void refreshLayout() {
        if (conferenceInfo != null) {
            updateLayout(conferenceInfo);
        }
    }

    /**
     * The uid, label and page entry change only when the uid differs. The timestamp is still set
     * and the layout re-requested on every call, so locking the same uid again still refreshes.
     */
    public void lockLayout(String uid) {
        if (!Objects.equals(lockedUid, uid)) {
            lockedUid = uid;
            layoutViewModel.setLabel(uid);
            saveLockedUid(lockedUid);
            lockedPid = SDKLayoutInfo.uid2Pid(lockedUid);
        }
        logger.info("lockLayout, lockedUid : " + uid + ", lockedPid : " + lockedPid);
        layoutViewModel.setTimestamp(lockedPid);
        refreshLayout();
    }

    public long getLockedPid() {
        return lockedPid;
    }


    public void setSortLayoutInfo(SortLayoutInfo info) {
        logger.info("setSortLayoutInfo : " + info);
        // A null info is ignored, so the earlier sort order stays in effect; a non-null one
        // re-runs updateLayout, which returns at once if no conference has arrived yet.
        if (info != null) {
            this.sortLayoutInfo = info;
            updateLayout(conferenceInfo);
        }
    }

    public void updateLayout(ConferenceInfo conferenceInfo) {
        if (conferenceInfo == null) {
            return;
        }
        // Saved before the session-count check so that refreshLayout can replay it even when this
        // call sends nothing.
        this.conferenceInfo = conferenceInfo;
        if (conferenceInfo.getSessionList().size() < 2) {
            return;
        }
        LayoutRequest request = new LayoutRequest();
        request.setLayoutMode(0);
        // The request page is the layout index minus 1; for example, index 2, the first page
        // handled by computeObtainCount, becomes page 1.
        request.setPageIndex(layoutViewModel.getLayoutIndex() - 1);
        request.setMaxViewCountPerPage(maxViewCount);
        request.setRealtime(false);
        request.setAutoPolling(null);
        request.setManualPolling(null);
        LayoutCommon layoutCommon = new LayoutCommon();
        // The conference-management order is passed on only when the list is non-empty; otherwise
        // it is left unset.
        if (sortLayoutInfo != null && sortLayoutInfo.getLayoutUriList() != null && sortLayoutInfo.getLayoutUriList().size() > 0) {
            layoutCommon.setCallUriOrderListByConfMgmt(sortLayoutInfo.getLayoutUriList());
        }
        List<LayoutSubInfo> reqList = new ArrayList<>();
        layoutCommon.setReqList(reqList);
        request.setCommonReq(layoutCommon);
        String lockedUri = null;
        // the last main session (type 0, id <= 1) wins
        ConferenceInfo.SessionInfo sessionInfo = null;
        for (ConferenceInfo.SessionInfo info : conferenceInfo.getSessionList()) {
            if (info.getSessionType() == 0 && info.getSessionId() <= 1) {
                sessionInfo = info;
            }
        }

        // Without a main session the method returns before lockedUid is reloaded, so the field
        // keeps its earlier value.
        if (sessionInfo == null) {
            return;
        }

        lockedUid = layoutViewModel.getUserNames().get(layoutViewModel.getLayoutIndex());
        // Only a uid containing "#" yields a uri. Any other non-empty uid leaves lockedUri null,
        // so this request treats the page as unlocked.
        if (!TextUtils.isEmpty(lockedUid) && lockedUid.contains("#")) {
            lockedUri = SDKLayoutInfo.getUri(lockedUid);
        }
        int endpointCount = sessionInfo.getEndpointCount();
        // Full size follows whether a uri was found, even when that uri is the local user's own.
        layoutAreaManager.setFullSize(!TextUtils.isEmpty(lockedUri));
        //上报当前剧中参会人员 全屏显示
        if (endpointCount > 0) {
            if (!TextUtils.isEmpty(lockedUri)) {
                // A lock on the local user adds nothing to reqList, so the check at the end sends
                // no request.
                if (!lockedUri.equals(userInfo.getCallUri())) {
                    LayoutSubInfo layoutSubInfo = new LayoutSubInfo();
                    layoutSubInfo.setSessionId(sessionInfo.getSessionId());
                    LayoutBaseInfo layoutBaseInfo = new LayoutBaseInfo();
                    layoutSubInfo.setUiSubViewInfo(layoutBaseInfo);
                    layoutSubInfo.setCallUri(lockedUri);
                    // A locked view always asks for page 0 and one 1920x1080 stream at quality 2
                    // with face detection, instead of the per-page list.
                    request.setPageIndex(0);
                    layoutBaseInfo.setWidth(1920);
                    layoutBaseInfo.setHeight(1080);
                    layoutBaseInfo.setQuality(2);
                    layoutBaseInfo.setReqFaceDetect(true);
                    int area = this.layoutAreaManager.calculateArea(endpointCount, 0, false, LayoutAreaManager.LayoutType.GALLERY_TYPE);
                    layoutBaseInfo.setDisplayArea(area);
                    reqList.add(layoutSubInfo);
                }
            } else {
                // Slot count for the current page from computeObtainCount; a count of zero or less
                // leaves reqList empty.
                int obtainCount = computeObtainCount(endpointCount);
                for (int i = 0; i < obtainCount; i++) {
                    LayoutSubInfo layoutSubInfo = new LayoutSubInfo();
                    layoutSubInfo.setSessionId(sessionInfo.getSessionId());

                    LayoutBaseInfo layoutBaseInfo = new LayoutBaseInfo();
                    layoutSubInfo.setUiSubViewInfo(layoutBaseInfo);

                    // Each slot i gets its own display area, computed for the same endpoint count.
                    int area = this.layoutAreaManager.calculateArea(endpointCount, i, false, LayoutAreaManager.LayoutType.GALLERY_TYPE);

                    // On layout index 2 the resolution shrinks as the slot count grows: 1 or 2
                    // slots get 960x540, 3 get 640x360, 4 or 5 get 480x270, and more get 320x180.
                    // Every other index always uses 320x180. Both branches send quality 1 with no
                    // face detection.
                    if (layoutViewModel.getLayoutIndex() == 2) {
                        int width = 320;
                        int height = 180;
                        if (obtainCount <= 2){
                            width = 960;
                            height = 540;
                        }else if(obtainCount == 3){
                            width = 640;
                            height = 360;
                        }else if(obtainCount == 4 || obtainCount == 5){
                            width = 480;
                            height = 270;
                        }
                        int QUALITY_720P = 1;
                        layoutBaseInfo.setWidth(width);
                        layoutBaseInfo.setHeight(height);
                        layoutBaseInfo.setQuality(QUALITY_720P);
                        layoutBaseInfo.setReqFaceDetect(false);
                        layoutBaseInfo.setDisplayArea(area);
                    } else {
                        int width = 320;
                        int height = 180;
                        int QUALITY_HIGH = 1;
                        layoutBaseInfo.setWidth(width);
                        layoutBaseInfo.setHeight(height);
                        layoutBaseInfo.setQuality(QUALITY_HIGH);
                        layoutBaseInfo.setReqFaceDetect(false);
                        layoutBaseInfo.setDisplayArea(area);
                    }
                    reqList.add(layoutSubInfo);
                }
            }
        }

        logger.info("request.layout.lockedUri : " + lockedUri + ", localUri : " + userInfo.getCallUri());
        // An empty list sends nothing. That happens with no endpoints, with a page past the last
        // endpoint, or with a lock on the local user.
        if (reqList.size() > 0) {
            String json = JsonUtil.toJson(request);
            logger.info("reqList.size: " + reqList.size() + ",request.layout.info: " + json);
            layoutEngine.getMeetingLayoutCallback().requestLayout(request);
        }
    }

    /**
     * Returns how many endpoints the current page shows. Index 2 starts at 0 and takes up to
     * maxViewCount - 1, or 7 while screen sharing. With max 6 and 10 endpoints, that gives 5.
     * Later pages start where index 2 ends, at (index - 3) * max + (max - 1), or + 7 while screen
     * sharing. With index 3, max 6 and 8 endpoints, the offset is 5 and the result is 3. A
     * negative result makes the caller's loop run zero times.
     */
    private int computeObtainCount(int endpointCount) {
        int offset = 0;
        int toIndex;
        // A null appViewModel counts as not screen sharing.
        int firstPageCount = appViewModel != null && appViewModel.isScreenSharing() ? 7 : maxViewCount - 1;
        if (layoutViewModel.getLayoutIndex() == 2) {
            offset = 0;
            if (endpointCount > offset + firstPageCount) {
                toIndex = offset + firstPageCount;
            } else {
                toIndex = endpointCount;
            }
        } else {
            offset = ((layoutViewModel.getLayoutIndex() - 3) * maxViewCount) + firstPageCount;
            if (endpointCount > offset + maxViewCount) {
                toIndex = offset + maxViewCount;
            } else {
                toIndex = endpointCount;
            }
        }
        logger.info("obtainCount, currentIndex : " + layoutViewModel.getLayoutIndex() + ", endpoint : " + endpointCount + ", toIndex : " + "" + ", fromIndex : " + offset + ",obtainCount: " + (toIndex - offset));
        return toIndex - offset;

    }

    /**
     * Keeps each participant in its old tile position across updates. While isLayoutLocked() is
     * true, the screen lock flag is cleared and the new list replaces the old one outright.
     */
    public List<VideoInfo> mergeVideoList(List<VideoInfo> newVideoList) {
        if (appViewModel != null && appViewModel.isLayoutLocked()) {
            appViewModel.setScreenLocked(false);
            videoList = newVideoList;
            return newVideoList;
        }
        // pendingVideos is rebuilt from scratch by the findLockedVideo calls below.
        if (pendingVideos != null) {
            pendingVideos.clear();
        }
        if (videoList != null && videoList.size() > 0) {
            int index = 0;
            // Walks the old slots. A participant still present keeps its slot, filled with its new
            // entry. Other slots take pending entries in order, and once pending runs out they
            // reuse the last one. Example: old [A,B,C] and new [A,D] give [A,D,D] at this point.
            for (int i = 0; i < videoList.size(); i++) {
                if (findLockedVideo(videoList.get(i), newVideoList)) {
                    videoList.set(i, lockedVideo);
                    continue;
                }
                if(pendingVideos != null && pendingVideos.size() > 0){
                    if (index == 0) {
                        videoList.set(i, pendingVideos.get(0));
                        index++;
                    } else {
                        if (pendingVideos.size() > index) {
                            videoList.set(i, pendingVideos.get(index));
                            index++;
                        } else if (pendingVideos.size() == index) {
                            videoList.set(i, pendingVideos.get(index - 1));
                        }
                    }
                }
            }

            // Old list longer: append the new list, drop repeats while keeping first positions,
            // then keep only entries in the new list. The example [A,D,D] becomes [A,D].
            if (videoList.size() > newVideoList.size()) {
                videoList.addAll(newVideoList);
                Set<VideoInfo> set = new LinkedHashSet<>(videoList);
                videoList = new ArrayList<>(set);
                videoList.retainAll(newVideoList);
            } else if (videoList.size() < newVideoList.size()) {
                for (VideoInfo videoInfo : newVideoList) {
                    if (!videoList.contains(videoInfo)) {
                        videoList.add(videoInfo);
                    }
                }
            }
        } else {
            // On the first call, or after clearVideoLists, the new list is taken as the order.
            videoList = newVideoList;
        }
        return videoList;
    }

    /**
     * Matches by participantId and records the match in lockedVideo. Scanning stops at the first
     * match, so only new entries that come before it, and are in neither pendingVideos nor
     * videoList, are queued as pending.
     */
    private boolean findLockedVideo(VideoInfo videoInfo, List<VideoInfo> list) {
        for (VideoInfo info : list) {
            if (videoInfo.participantId == info.participantId) {
                lockedVideo = info;
                return true;
            } else if (!pendingVideos.contains(info) && !isParticipantInList(info)) {
                pendingVideos.add(info);
            }
        }
        return false;
    }

    /**
     * Compares by participantId, not by object identity, against the current videoList.
     */
    private boolean isParticipantInList(VideoInfo info) {
        for (VideoInfo videoInfo : videoList) {
            if (info.participantId == videoInfo.participantId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Full screen gives 9 on any device; otherwise a tablet gets 9 and a phone 6. The new value
     * takes effect on the next updateLayout.
     */
    public void updateMaxViewCount(boolean isFullScreen) {
        maxViewCount = isFullScreen || DeviceUtils.isTablet(this.activity) ? 9 : 6;
    }
}
