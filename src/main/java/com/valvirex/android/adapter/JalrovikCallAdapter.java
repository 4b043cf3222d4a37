/*
 * Pages a call's video across five fragments built once in the constructor: a speaker page at
 * position 0 and four gallery pages. The adapter caches call state (local layout, frame rate,
 * chairman URI, roster, remote layouts and the listener) and pushes it to the fragments, some
 * settings to all five and the rest only to the fragment at currentIndex. setCurrentIndex unbinds
 * every other fragment, binds the selected one and replays the cached state, so values set earlier
 * still reach the new page. Speaker-only operations always cast position 0 to
 * SpeakerVideoFragment, whatever page is current.
 */
package com.valvirex.android.adapter;

import android.log.L;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalrovik.base.xyapp.view.FaceView;
import com.valvirex.android.activity.call.view.svc.VideoCell;
import com.valvirex.android.fragment.GalleryVideoFragment;
import com.valvirex.android.fragment.SpeakerVideoFragment;
import com.valvirex.android.fragment.VideoFragment;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.RosterInfo;

import java.util.ArrayList;
import java.util.List;

public class JalrovikCallAdapter extends FragmentPagerAdapter {

    private static final String TAG = "JalrovikCallAdapter";

    /**
     * Filled once in the constructor and never resized, so pager positions index it directly.
     */
    private List<VideoFragment> fragments = new ArrayList<VideoFragment>();

    /**
     * Starts at 0, the speaker page, and every per-page setter targets the fragment at this index.
     */
    private int currentIndex;

    /**
     * Starts at 1, so only the speaker page is offered to the pager until setPageCount raises it.
     */
    private int pageCount = 1;

    private SDKLayoutInfo localLayoutInfo;

    private VideoFragment.VideoFragmentListener videoCallback;

    private String chairmanUri;

    private RosterInfo rosterInfo;

    private int frameRate;

    /**
     * Non-null only when the last setRemoteVideoInfos call ran on page 0 or 1 with uiShake false;
     * setCurrentIndex resends it.
     */
    private ArrayList<SDKLayoutInfo> remoteLayoutInfos;

    public JalrovikCallAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new SpeakerVideoFragment());
        fragments.add(new GalleryVideoFragment());
        fragments.add(new GalleryVideoFragment());
        fragments.add(new GalleryVideoFragment());
        fragments.add(new GalleryVideoFragment());
        // Each fragment is told its own position, 0 to 4.
        for (int i=0;i<fragments.size();i++){
            fragments.get(i).setCurrentIndex(i);
        }
    }

    public void setCurrentIndex(int index) {
        L.i(TAG, "setCurrentIndex, index : "+index);
        // Selecting the page that is already current does nothing, so the fragment is not rebound.
        if (currentIndex != index) {
            currentIndex = index;
            for (int i=0;i<fragments.size();i++){
                VideoFragment videoFragment = fragments.get(i);
                // Every fragment except the selected one loses its face views and gets
                // doUnbindService, so doBindService is called only on the new page.
                if (i != currentIndex){
                    videoFragment.removeAllFaceView();
                    videoFragment.doUnbindService();
                }else {
                    videoFragment.setCurrentIndex(currentIndex);
                    videoFragment.doBindService();
                }
            }

            // Replays the cached state onto the new page; setVideoCallback also hands null to
            // every other fragment.
            setFrameRate(frameRate);
            setChairmanUri(chairmanUri);
            setVideoCallback(videoCallback);
            // Reads localLayoutInfo directly, so setLocalVideoInfo must be called before the first
            // page change.
            setAudioOnly(localLayoutInfo.isAudioOnly());
            // Example: infos set on page 0, then a move to page 3 skips this, but a later move to
            // page 1 resends the same cached list with uiShake false.
            if (remoteLayoutInfos != null && currentIndex<=1)
                setRemoteVideoInfos(remoteLayoutInfos, false);

            setRosterInfo(rosterInfo);
        }
    }

    public void setVideoCallback(VideoFragment.VideoFragmentListener callback){
        L.i(TAG, "setVideoCallback, callback : "+callback);
        this.videoCallback = callback;

        for (int i=0;i<fragments.size();i++){
            VideoFragment videoFragment = fragments.get(i);
            // Only the current fragment gets the real listener; the others receive null.
            if (i != currentIndex){
                videoFragment.onServiceConnected2(null);
            }else {
                videoFragment.onServiceConnected2(callback);
            }
        }
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * No bounds check; valid positions are 0 to 4.
     */
    public VideoFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the pre-built instance for the position instead of creating a new fragment.
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public String getChairmanUri() {
        return this.chairmanUri;
    }

    public void setPageCount(int pageCount) {
        L.i(TAG, "updatePageCount, count : " + pageCount);
        this.pageCount = pageCount;
        // Clamps to the five fragments, e.g. 7 becomes 5, so getItem is never asked for a position
        // past the list.
        if (this.pageCount>5)
            this.pageCount = 5;

        notifyDataSetChanged();
    }

    /**
     * This and the following speaker methods act on position 0 even while a gallery page is
     * current.
     */
    public void setSpeakerLabel(String speakerLabel) {
        ((SpeakerVideoFragment) fragments.get(0)).setWhiteBoardUrl(speakerLabel);
    }

    public void pauseSpeakerVideo() {
        ((SpeakerVideoFragment) fragments.get(0)).startWhiteboard();
    }

    public void resumeSpeakerVideo() {
        ((SpeakerVideoFragment) fragments.get(0)).stopWhiteboard();
    }

    public void setSpeakerUri(String uri) {
        ((SpeakerVideoFragment) fragments.get(0)).handleWhiteboardMessage(uri);
    }

    public void setSpeakerData(Object obj) {
        ((SpeakerVideoFragment) fragments.get(0)).handleWhiteboardData(obj);
    }

    /**
     * Reports whether the speaker fragment is showing its picture-in-picture, read through
     * isShowingPip.
     */
    public boolean isSpeakerActive() {
        return ((SpeakerVideoFragment) fragments.get(0)).isShowingPip();
    }

    public boolean isSpeakerReady() {
        return ((SpeakerVideoFragment) fragments.get(0)).isShowingWhiteboard();
    }

    public int getCurrentFragmentWidth() {
        // Returns the current fragment's content pid, or 0 when currentIndex is outside the list.
        if (fragments.size() > currentIndex && fragments.get(currentIndex) != null){
            return fragments.get(currentIndex).getContentPid();
        }else
            return 0;
    }

    public int getCurrentFragmentHeight() {
        if (fragments.size() > currentIndex && fragments.get(currentIndex) != null){
            // Returns the active speaker pid of the current fragment, not a measured height.
            return fragments.get(currentIndex).getActiveSpeakerPid();
        }else
            return 0;
    }

    public int getCurrentFragmentFrameRate() {
        if (fragments.size() > currentIndex && fragments.get(currentIndex) != null) {
            // Returns the locked pid of the current fragment, not a frame rate.
            return fragments.get(currentIndex).getLockedPid();
        }else
            return 0;
    }

    public void setRosterInfo(RosterInfo rosterInfo) {
        L.i(TAG, "setRosterInfo, currentIndex : "+currentIndex);
        // Cached before the guard so setCurrentIndex can replay it on whichever page becomes
        // current.
        this.rosterInfo = rosterInfo;

        if (fragments.size() > currentIndex && fragments.get(currentIndex) != null) {
            fragments.get(currentIndex).updateRoster(rosterInfo);
        }
    }

    /**
     * Unlike the per-page setters, every fragment receives the local layout.
     */
    public void setLocalVideoInfo(SDKLayoutInfo localLayoutInfo) {
        L.i(TAG, "setLocalVideoInfo, layoutInfo : "+localLayoutInfo+", fragment.size : "+fragments.size());
        this.localLayoutInfo = localLayoutInfo;
        if (fragments != null && fragments.size() >0)
            for (VideoFragment fragment : fragments)
                fragment.setLocalVideoInfo(localLayoutInfo);
    }

    public SDKLayoutInfo getLocalVideoInfo() {
        return localLayoutInfo;
    }

    /**
     * Read from the current fragment rather than the cached remoteLayoutInfos; null if there is no
     * current fragment.
     */
    public ArrayList<SDKLayoutInfo> getRemoteVideoInfos() {
        if (fragments.size() > currentIndex && fragments.get(currentIndex) != null) {
            return fragments.get(currentIndex).getRemoteVideoInfos();
        }
        return null;
    }

    public void setFrameRate(int frameRate) {
        L.i(TAG, "setFrameRate, frameRate : "+frameRate+", fragment.size : "+fragments.size());
        this.frameRate = frameRate;
        if (fragments != null && fragments.size() >0){
            for (VideoFragment fragment : fragments)
                fragment.setFrameRate(frameRate);
        }
    }

    /**
     * layoutInfos must be non-null, since its size is logged before any check.
     */
    public void setRemoteVideoInfos(ArrayList<SDKLayoutInfo> layoutInfos, boolean uiShake) {
        L.i(TAG, "setRemoteVideoInfos, layoutInfos.size : "+layoutInfos.size());
        // Remote infos are only kept for the first two pages and when no UI shake is requested
        if ((currentIndex == 0 || currentIndex == 1) && !uiShake) {
            remoteLayoutInfos = layoutInfos;
        }else{
            remoteLayoutInfos = null;
        }

        // The current fragment gets the list even when the cache above was cleared.
        if (fragments.size() > currentIndex && fragments.get(currentIndex) != null) {
            fragments.get(currentIndex).setRemoteVideoInfos(layoutInfos, uiShake);
        }
    }

    public void lockLayout(int id) {
        L.i(TAG, "lockLayout, pid : "+id+", currentIndex : "+currentIndex);

        if (fragments.size() > currentIndex &&fragments.get(currentIndex) != null)
            fragments.get(currentIndex).setVideoLayout(id);
    }

    public void unlockLayout() {
        L.i(TAG, "unlockLayout, currentIndex : "+currentIndex);

        if (fragments.size() > currentIndex &&fragments.get(currentIndex) != null)
            fragments.get(currentIndex).stopPresenter();
    }

    public void setSpeakerEnabled(boolean enabled) {
        ((SpeakerVideoFragment) fragments.get(0)).setShowingPip(enabled);
    }

    /**
     * Updates the shared local layout, when present, and all five fragments so any page shown
     * later already matches.
     */
    public void setAudioMute(boolean isMute) {
        if (localLayoutInfo!=null)
            localLayoutInfo.setAudioMute(isMute);

        if (fragments != null && fragments.size() >0){
            for (VideoFragment fragment : fragments)
                fragment.setMuteLocalAudio(isMute);
        }
    }

    /**
     * The mute reason is stored alongside the flag and forwarded with it to every fragment.
     */
    public void setVideoMute(boolean isMute, SDKLayoutInfo.MuteReason mute) {
        if (localLayoutInfo!=null) {
            localLayoutInfo.setVideoMute(isMute);
            localLayoutInfo.setVideoMuteReason(mute);
        }
        if (fragments != null && fragments.size() >0){
            for (VideoFragment fragment : fragments){
                fragment.setMuteLocalVideo(isMute, mute);
            }
        }
    }

    /**
     * Also invoked from setCurrentIndex with the value already stored, which simply re-pushes it
     * to every fragment.
     */
    public void setAudioOnly(boolean audioOnly) {
        if (localLayoutInfo!=null)
            localLayoutInfo.setAudioOnly(audioOnly);
        if (fragments != null && fragments.size() >0){
            for (VideoFragment fragment : fragments){
                fragment.setAudioOnlyMode(audioOnly);
            }
        }
    }

    /**
     * Returns false until setLocalVideoInfo has supplied a layout.
     */
    public boolean isAudioOnly(){
        if (localLayoutInfo!=null){
           return localLayoutInfo.isAudioOnly();
        }
        return false;
    }

    /**
     * The loop only logs; the list, even null, is forwarded to the speaker fragment whatever page
     * is current.
     */
    public void addOtherVideoInfos(ArrayList<SDKLayoutInfo> layoutInfos){
        if (layoutInfos!=null) {
            for (SDKLayoutInfo layoutInfo :
                    layoutInfos) {
                L.i(TAG, "addOtherVideoInfos, info : " + layoutInfo);
            }
        }
        ((SpeakerVideoFragment)fragments.get(0)).addOtherVideoInfos(layoutInfos);
    }

    /**
     * Always removes from the speaker fragment, even though currentIndex is logged.
     */
    public void removeOneVideoCell(SDKLayoutInfo layoutInfo, boolean uiShake) {
        L.i(TAG, "removeOneVideoCell, currentIndex : "+currentIndex+", uiShake : "+uiShake+", layoutinfo : "+layoutInfo);
        ((SpeakerVideoFragment)fragments.get(0)).removeOneVideoCell(layoutInfo, uiShake);
    }

    public void setChairmanUri(String uri) {
        L.i(TAG, "setChairmanUri, chairmanuri : "+uri+", currentIndex : "+currentIndex);
        // Cached so setCurrentIndex can send the same URI to the next page shown.
        chairmanUri = uri;

        if (fragments.size() > currentIndex && fragments.get(currentIndex) != null) {
            fragments.get(currentIndex).setChairmanUri(uri);
        }
    }

    public void setCurrentVideoFlag(boolean flag) {
        if (fragments.size() > currentIndex && fragments.get(currentIndex) != null)
            fragments.get(currentIndex).setLocalVideoState(flag);
    }

    /**
     * Only the current page shows face views; setCurrentIndex clears them from every other
     * fragment.
     */
    public void setFaceViews(List<FaceView> faceViews) {
        if (fragments.size() > currentIndex && fragments.get(currentIndex) != null)
            fragments.get(currentIndex).showFaceView(faceViews);
    }

    /**
     * Null when currentIndex has no fragment, so callers must check.
     */
    public VideoCell getCurrentVideoCell(){
        if (fragments.size() > currentIndex &&fragments.get(currentIndex) != null)
            return  fragments.get(currentIndex).getLocalVideoCell();
        else
            return null;
    }

    /**
     * Passes the flag to the current fragment's updateCamera; other pages are not touched.
     */
    public void setCurrentVideoEnabled(boolean enabled){
        if (fragments.size() > currentIndex &&fragments.get(currentIndex) != null)
            fragments.get(currentIndex).updateCamera(enabled);
    }
}
