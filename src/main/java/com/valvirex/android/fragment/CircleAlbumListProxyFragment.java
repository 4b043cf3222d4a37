/*
 * Decides what fills the album area, based on the user's devices and VOD sources. After the
 * service connects, or when ReloadHandler receives one of its listed message codes, startLoad runs
 * a LoadCircleTask. The task builds a FamilyAlbumResult from one FamilyAlbum per device, an
 * optional homeless-VOD album and an optional CMR album. showResult then places one fragment
 * tagged FRAGMENT_TAG in fragment_container: a CircleAlbumFragment, a HomelessVodListFragment, a
 * CMRVodListFragment or an AlbumOfCircleListFragment. A matching fragment already in place is
 * reused rather than replaced. When AppPreferences reports no circle, the tagged fragment is
 * removed and the no-items layout is shown.
 */
package com.valvirex.android.fragment;

import android.log.L;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import com.jalrovik.base.utils.SafeHandler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.adapter.FamilyAlbumResult;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.FamilyAlbum;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.VodFile;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.net.manager.UrlManager;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class CircleAlbumListProxyFragment extends BaseFragment  {

    public final static String EXTRA_DATA = "CircleAlbumListProxyFragment.DATA";

    /**
     * Serves both as the log tag and as the tag of the fragment in fragment_container; showResult
     * looks up the current one by it.
     */
    private static final String FRAGMENT_TAG = "CircleAlbumListProxyFragment.FRAGMENT_TAG";
    /**
     * The latest load only; startLoad and onStop cancel it.
     */
    private LoadCircleTask loadTask;

    private View loadingView;
    private LoginResponse loginResponse;

    /**
     * The last delivered result, exposed through getResult. It is null when loading failed or the
     * service was missing.
     */
    private FamilyAlbumResult result;

    /**
     * Updated only when the login response has a user profile; otherwise it keeps its earlier
     * value, which starts as false.
     */
    private boolean hasCircle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_circle_album_list_proxy, container, false);
        loadingView = content.findViewById(R.id.data_loading);
        loadingView.setVisibility(View.VISIBLE);
        return content;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the loading view's visibility constant under "progress".
            outState.putInt("progress", loadingView.getVisibility());
        }
    }

    /**
     * Cancels a running or pending task. A cancelled AsyncTask never calls onPostExecute, so no
     * fragment transaction starts after the stop.
     */
    @Override
    public void onStop() {
        if(loadTask!= null && ( loadTask.getStatus() == AsyncTask.Status.RUNNING || loadTask.getStatus() == AsyncTask.Status.PENDING )){
            loadTask.cancel(true);
        }
        super.onStop();
    }

    /**
     * Each call wraps a new ReloadHandler bound to this fragment.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new ReloadHandler(this));
    }

    /**
     * The login response is fetched before reload so that showResult can read the user profile. If
     * that call fails, the reload still runs.
     */
    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        try {
            loginResponse = service.getLoginResponse();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        reload();
    }

    /**
     * Passes each message with its owning fragment to handleReload. Only the listed what values
     * start a load; all others are ignored.
     */
    static class ReloadHandler extends SafeHandler<CircleAlbumListProxyFragment> {


        public ReloadHandler(CircleAlbumListProxyFragment target) {
            super(target);
        }

        @Override
        public void handleMessage(CircleAlbumListProxyFragment owner, Message msg) {
            handleReload(owner, msg);
        }

        public void handleReload(CircleAlbumListProxyFragment fragment, Message msg) {
            switch (msg.what) {
                case 4059:
                case 4100:
                case 4108:
                case 4120:
                case 4602:
                    fragment.startLoad();
                    break;
            }
        }
    }

    private void startLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadCircleTask();
        // Each load gets its own new cached pool, so loads never queue behind the shared serial
        // executor. A new load cancels the previous one first, so only the latest task can still
        // deliver a result, and it is the one onStop cancels.
        loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
        L.i(FRAGMENT_TAG,"start load task");
}

    /**
     * Does nothing until the service is connected; onServiceConnected calls it again once it is.
     */
    public void reload() {
        L.i(FRAGMENT_TAG,"reload data");
        if(getAIDLService() == null){
            return;
        }
        startLoad();
    }

    private class LoadCircleTask extends AsyncTask<Void, Void, FamilyAlbumResult> {

        @Override
        protected FamilyAlbumResult doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(FamilyAlbumResult result) {
            showResult(result);
        }

        /**
         * Any RemoteException leaves result null, so showResult computes a size of 0. For example,
         * two devices, no homeless VOD, and a CMR without a VOD file give two device albums, a
         * null vodAlbum, and a CMR album with an empty cover.
         */
        protected FamilyAlbumResult loadInBackground(Void... params) {
            FamilyAlbumResult result = null;
            L.i("execute loading circle");

            IServiceAidl remoteService = null;
            if(getAIDLService() != null) {
                try {
                        remoteService = getAIDLService();
                        List<FamilyAlbum> albumList = new ArrayList<>();
                        List<UserDevice> devices = remoteService.getMyDevices();
                        if (devices != null && !devices.isEmpty()) {
                            for (UserDevice device : devices) {
                                FamilyAlbum album = new FamilyAlbum();
                                album.setDeviceId(device.getId());
                                album.setDeviceDisplayName(device.getDisplayName());
                                String cover = remoteService.getAlbumCover(device.getId());
                                if(!TextUtils.isEmpty(cover)) {
                                    album.setAlbumCover(cover);
                                }
                                // The service returns the unread count as a long; it is narrowed
                                // to int here.
                                album.setUnReadCount((int)getAIDLService().countUnreadShare(device.getId()));
                                albumList.add(album);
                            }
                        }

                        VodFile vodFile = remoteService.queryLatestHomelessVod();
                        FamilyAlbum vodAlbum = null;
                        if(vodFile != null) {
                            vodAlbum = new FamilyAlbum();
                            // The homeless-VOD album gets device id 0 and no unread count of its
                            // own.
                            vodAlbum.setDeviceId(0L);
                            vodAlbum.setAlbumCover(getVodCover(vodFile));
                        }

                        // The homeless unread count is placed on the CMR album, not on vodAlbum.
                        int vodNum = (int)getAIDLService().countUnreadHomeless();
                        CloudMeetingRoom cmr = remoteService.getCmr();
                        VodFile cmrVodFile = remoteService.getVodFile();
                        FamilyAlbum cmrVodAlbum = null;
                        // A CMR VOD file supplies the cover. Without one, an existing CMR still
                        // gets an album with an empty cover, and with neither the album stays
                        // null.
                        if(cmrVodFile != null){
                            cmrVodAlbum = new FamilyAlbum();
                            cmrVodAlbum.setUnReadCount(vodNum);
                            cmrVodAlbum.setAlbumCover(getVodCover(cmrVodFile));
                        } else if(cmr != null){
                            cmrVodAlbum = new FamilyAlbum();
                            cmrVodAlbum.setUnReadCount(vodNum);
                            cmrVodAlbum.setAlbumCover("");
                        }
                        result = new FamilyAlbumResult(albumList, vodAlbum, cmrVodAlbum);
                } catch (RemoteException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            return result;
        }

        /**
         * Runs on the main thread. It hides the loading view and stores the result before any
         * early return.
         */
        protected void showResult(FamilyAlbumResult result) {
            loadingView.setVisibility(View.INVISIBLE);

            CircleAlbumListProxyFragment.this.result = result;
            Fragment fragment = null;

            // A null result counts as 0, so a failed load never opens a device-specific fragment.
            int size = result == null ? 0 : result.getCount();

            if(loginResponse != null && loginResponse.getUserProfile() != null) {
                hasCircle = AppPreferences.getInstance().hasCircle(loginResponse.getUserProfile().getId());
            }

            boolean hasEnterprise = false;
            try {
                hasEnterprise = getAIDLService() != null && getAIDLService().hasEnterprise();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
                L.i("get enterprise failed");
            }

            // With the view already gone there is nothing to update, so no fragment transaction is
            // made.
            View view = getView();
            if(view == null){
                return;
            }
            View view1NoNemoItems = view.findViewById(R.id.no_nemo_items_linearlayout);

            // With hasCircle true but a size of 0 and no enterprise, nothing changes, including
            // the no-items layout.
            if(hasCircle){
                if(size > 0 || hasEnterprise) {
                    FragmentManager fm = getFragmentManager();
                    if(fm== null){
                        L.w("fragment manager is null, ignore circle list changed.");
                        return;
                    }
                    else {
                        Fragment frag = fm.findFragmentByTag(FRAGMENT_TAG);

                        boolean shouldRemove = true;
                        // Reached only with a size of 1 and no enterprise, so result is non-null
                        // here. One device album opens that device's circle. With no device album,
                        // the homeless list wins over the CMR list. A size of 2 or more, or an
                        // enterprise, goes to AlbumOfCircleListFragment instead.
                        if (size <= 1 && !hasEnterprise) {
                            shouldRemove = false;
                            if (result.albums != null && !result.albums.isEmpty()) {
                                FamilyAlbum album = result.albums.get(0);

                                // Reuses the existing circle fragment and returns early, so no
                                // transaction runs and the no-items layout is left as it is.
                                if (frag instanceof CircleAlbumFragment) {
                                    ((CircleAlbumFragment)frag).switchCircle(album.getDeviceId(),album.getDeviceDisplayName());
                                    return;
                                } else {
                                    fragment = new CircleAlbumFragment();
                                    Bundle args = new Bundle();
                                    args.putLong(CircleAlbumFragment.EXTRA_NEMO_ID, result.albums.get(0).getDeviceId());
                                    args.putString(CircleAlbumFragment.EXTRA_CIRCLE_NAME, result.albums.get(0).getDeviceDisplayName());

                                    fragment.setArguments(args);
                                }
                            } else {
                                if (result.homelessVodAlbum != null) {
                                    if (frag instanceof HomelessVodListFragment) {
                                        return;
                                    } else {
                                        fragment = new HomelessVodListFragment();
                                    }
                                } else if (result.cmrVodAlbum != null) {
                                    if (frag instanceof CMRVodListFragment) {
                                        return;
                                    } else {
                                        fragment = new CMRVodListFragment();
                                    }
                                } else {
                                    L.w("check count error, i'm lost...");
                                    return;
                                }
                            }
                        }

                        if(shouldRemove){
                            // An existing list fragment gets the new result in place rather than
                            // being rebuilt.
                            if(frag instanceof AlbumOfCircleListFragment){
                                AlbumOfCircleListFragment listFragment = (AlbumOfCircleListFragment)frag;
                                listFragment.updateAlbums(result);
                                return;
                            }
                            fragment = new AlbumOfCircleListFragment();
                            Bundle args = new Bundle();
                            args.putParcelable(EXTRA_DATA, result);
                            fragment.setArguments(args);
                        }
                        view1NoNemoItems.setVisibility(View.GONE);
                        // commitAllowingStateLoss lets this commit go through even after the state
                        // is saved, because it runs from an async callback.
                        fm.beginTransaction().replace(R.id.fragment_container, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                    }
                }

            } else{

                // Without a circle, whatever fragment holds the tag is removed and the no-items
                // layout is shown.
                FragmentManager fm = getFragmentManager();
                Fragment frag = fm.findFragmentByTag(FRAGMENT_TAG);
                if(frag != null){
                    fm.beginTransaction().remove(frag).commitAllowingStateLoss();
                }

                view1NoNemoItems.setVisibility(View.VISIBLE);
            }


        }

    }

    public FamilyAlbumResult getResult() {
        return result;
    }

    /**
     * Returns UrlManager's thumbnail URL for the VOD file without signing it.
     */
    private String getVodCover(VodFile file) {
        return UrlManager.getInstance().getThumbnailUrl(file.getThumbnail(), file.getFileId());
    }
}
