package com.valvirex.android.fragment;

import android.content.Intent;
import android.log.L;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.imagecache.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.activity.business.CMRVodActivity;
import com.valvirex.android.activity.business.CircleAlbumActivity;
import com.valvirex.android.activity.business.HomelessVodActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.adapter.CircleAlbumAdapter;
import com.valvirex.android.adapter.FamilyAlbumResult;
import com.valvirex.android.rest.model.FamilyAlbum;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.utils.CompareUtil;
import com.jalrovik.base.uikit.view.BadgeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.net.manager.ConferenceUrlManager;
import com.jalrovik.net.manager.UrlManager;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

/**
 * Albums of different circles(家庭影集)
 */
public class AlbumOfCircleListFragment extends BaseFragment implements PageFragment {

    /**
     * Log tag for this class's own messages; onCreateView logs through a different call without
     * it.
     */
    private static final String TAG = "AlbumOfCircleListFragment";

    private ListView albumListView;
    private CircleAlbumAdapter albumAdapter;
    private FamilyAlbum headerAlbum;
    private FamilyAlbum selfAlbum;
    private View headerView;
    private View selfFileView;
    private View rootView;
    private BadgeView badgeView;
    private BuildAlbumDataTask buildDataTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding a FamilyAlbumResult under this key. Without them, this cast
        // and the field reads below throw before any view exists.
        FamilyAlbumResult albumResult = (FamilyAlbumResult) getArguments().getParcelable("CircleAlbumListProxyFragment.DATA");
        albumAdapter = new CircleAlbumAdapter(getActivity(), albumResult.albums);
        headerAlbum = albumResult.homelessAlbum;
        selfAlbum = albumResult.selfAlbum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i("MainActivity AlbumOfCircleListFragment onCreateView.");
        rootView =  inflater.inflate(R.layout.fragment_album_circle_list, container, false);
        albumListView = (ListView) rootView.findViewById(R.id.recording_list_view);
        rootView.findViewById(R.id.company_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = ConferenceUrlManager.getInstance().getEnterpriseFileUrl();
                if (url != null) {
                    L.i("h5", "url is " + url);
                    Intent intent = new Intent(getActivity(), WebPageActivity.class);
                    intent.putExtra("webpageactivity.key.url", url);
                    intent.putExtra("enable_hardware_accelerated",true);
                    startActivity(intent);
                }else{
                    ToastUtil.show(getActivity(),"unexpected error");
                }
            }
        });
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores negative positions.
                if (i < 0) {
                    return;
                }
                // the footer after all albums opens the homeless videos
                if ((i - 1) == albumAdapter.getCount()) {
                    Intent memoFileIntent = new Intent(getActivity(), HomelessVodActivity.class);
                    startActivity(memoFileIntent);
                } else {
                    // getAlbum may return null for a position, and then the click does nothing.
                    FamilyAlbum item = albumAdapter.getAlbum(i);
                    if (item != null){
                        try {
                            // The local badge is cleared only after the service call succeeds. If
                            // the call throws, the album still opens with its unread count shown.
                            getAIDLService().updateShare2HasRead(item.getDeviceId());
                            albumAdapter.clearUnreadCount(item.getDeviceId());
                        } catch (RemoteException e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        Intent albumIntent = new Intent(getActivity(), CircleAlbumActivity.class);
                        // The cast requires FamilyAlbum to be Parcelable, or it throws
                        // ClassCastException at click time.
                        albumIntent.putExtra("CircleAlbumListProxyFragment.DATA", (Parcelable) item);
                        startActivity(albumIntent);
                    }
                }

            }
        });
        selfFileView = rootView.findViewById(R.id.self_file);
        // The badge is hidden and the activity started even when clearing the remote count fails.
        selfFileView.setOnClickListener(view -> {
            try {
                getAIDLService().updateCMRVod2HasRead();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }

            if(badgeView!=null){
                badgeView.hide();
            }
            startActivity(new Intent(getActivity(),CMRVodActivity.class));
        });

        // Despite its name, headerView is added as a list footer. Older ListView versions only
        // accept footers added before setAdapter, so keep this order.
        headerView = inflater.inflate(R.layout.homeless_circle_item, albumListView, false);
        albumListView.addFooterView(headerView);
        // Both views are drawn from the album data stored in onCreate before the adapter is
        // attached.
        updateSelfFileView();
        updateHeaderView();
        albumListView.setAdapter(albumAdapter);
        return rootView;
    }

    /**
     * Does nothing before onCreate has built the adapter. The new header and self albums are only
     * stored here. They appear on screen only after the next updateHeaderView or
     * updateSelfFileView call.
     */
    public void updateAlbums(FamilyAlbumResult albumResult) {
        if (albumAdapter != null) {
            albumAdapter.setAlbums(albumResult.albums);
            headerAlbum = albumResult.homelessAlbum;
            selfAlbum = albumResult.selfAlbum;
        }
    }

    private String getThumbnailUrl(VodFile file) {
        return UrlManager.getInstance().getThumbnailUrl(file.getThumbnail(), file.getFileId());
    }

    /**
     * Must run after onCreateView, because it reads headerView. A null headerAlbum hides the
     * footer instead of drawing it.
     */
    private void updateHeaderView() {
        if (headerAlbum != null) {
            ImageView imageView = (ImageView) headerView.findViewById(R.id.head_img);
            ImageLoader.getInstance().displayImage(headerAlbum.getAlbumCover(), imageView, 0);
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    private void updateSelfFileView() {
        if (selfAlbum != null) {
            ImageView imageView = (ImageView) selfFileView.findViewById(R.id.head_img);
            TextView badge = (TextView) selfFileView.findViewById(R.id.badge);
            // The badge wraps the layout's TextView once and is reused on later updates.
            if (badgeView == null) {
                badgeView = new BadgeView(getActivity(), badge, false);
            }
            badgeView.setBadgePosition(5);
            // A count of 0 or below hides the badge, and any positive count is shown as its
            // number.
            if (selfAlbum.getUnReadCount() > 0) {
                badgeView.setText(String.valueOf(selfAlbum.getUnReadCount()));
                badgeView.show();
            } else {
                badgeView.hide();
            }
            selfFileView.setVisibility(View.VISIBLE);
        } else {
            selfFileView.setVisibility(View.GONE);
        }
    }

    @Override
    protected Messenger getMessenger() {
        return  new Messenger(new AlbumMessageHandler(this));
    }

    /**
     * Static, so the handler keeps no implicit reference to the fragment. The fragment is given to
     * SafeHandler and comes back as the first argument of handleMessage.
     */
    private static final class AlbumMessageHandler extends SafeHandler {
        private AlbumMessageHandler(AlbumOfCircleListFragment fragment) {
            super(fragment);
        }

        /**
         * Every listed code triggers the same refresh. Any other code is logged and ignored.
         */
        public void handleAlbumMessage(AlbumOfCircleListFragment fragment, Message msg) {
            L.i(TAG, "receive message: " + msg.toString());
            if(msg.what==4120){
                fragment.refreshAlbums(true);
            }else if (msg.what ==4103) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4200) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4055) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4054) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4202) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4045) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4056) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4108) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4203) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4060) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4059) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4044) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4058) {
                fragment.refreshAlbums(true);
            } else if (msg.what == 4604 || msg.what == 4605
                    || msg.what == 4602 || msg.what == 4603
                    || msg.what == 4606) {
                fragment.refreshAlbums(true);
            }
        }

        @Override
        public void handleMessage(Object innerClass, Message msg) {
            // Assumes the object passed back is the fragment given to the constructor.
            handleAlbumMessage((AlbumOfCircleListFragment) innerClass, msg);
        }
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        try {
          if(!getAIDLService().isEnterpriseUser()){
              rootView.findViewById(R.id.company_file).setVisibility(View.GONE);
          }else{
              rootView.findViewById(R.id.company_file).setVisibility(View.VISIBLE);
          }
        }catch (RemoteException e){
            L.i("get aidl service failed");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // refresh the enterprise folder visibility whenever the fragment is shown again
        if(getAIDLService() != null && rootView != null){
            try {
                if(!getAIDLService().isEnterpriseUser()){
                    rootView.findViewById(R.id.company_file).setVisibility(View.GONE);
                }else{
                    rootView.findViewById(R.id.company_file).setVisibility(View.VISIBLE);
                }
            }catch (RemoteException e){
                L.i("get aidl service failed, can not update enterprise folder visibility");
            }
        }
    }


    /**
     * Skipped while detached or before the service is bound. A running task is cancelled, so its
     * onPostExecute never runs and only the newest task applies its result.
     */
    protected void refreshAlbums(boolean refreshAlbums) {
        if (isAdded() && getAIDLService() != null) {

            if (buildDataTask != null && buildDataTask.getStatus() == AsyncTask.Status.RUNNING) {
                buildDataTask.cancel(true);
            }

            buildDataTask = new BuildAlbumDataTask();
            // The flag arrives as params[0] in loadAlbums.
            buildDataTask.execute(new Boolean[] { refreshAlbums });

        }
    }

    private class BuildAlbumDataTask extends AsyncTask<Boolean, Boolean, List<FamilyAlbum>> {

        @Override
        protected List<FamilyAlbum> doInBackground(Boolean... params) {
            return  loadAlbums(params);
        }

        @Override
        protected void onPostExecute(List<FamilyAlbum> familyAlbums) {
            // Runs on the main thread and is skipped for a cancelled task.
            applyAlbums(familyAlbums);
        }

        protected List<FamilyAlbum> loadAlbums(Boolean... params) {
            // A null result leaves the list unchanged. applyAlbums still redraws the self view.
            if (!isAdded()) {
                return null;
            }
            try {
                VodFile vodFile = getAIDLService().queryLatestHomelessVod();
                if (vodFile != null) {
                    // A header album is created only once a homeless file exists. Otherwise the
                    // existing header keeps its cover.
                    if (headerAlbum == null) {
                        headerAlbum = new FamilyAlbum();
                    }
                    headerAlbum.setAlbumCover(getThumbnailUrl(vodFile));
                }

                VodFile myVodFile = getAIDLService().getVodFile();
                if (myVodFile != null) {
                    // selfAlbum must be non-null here. Otherwise the exception handler below
                    // returns null.
                    selfAlbum.setAlbumCover(getThumbnailUrl(myVodFile));
                    int unReadCount = (int) getAIDLService().countUnreadCMRVods();
                    selfAlbum.setUnReadCount(unReadCount);
                } else {
                    // With no latest file, the cover is emptied and the count reset to 0, so the
                    // badge hides.
                    selfAlbum.setAlbumCover("");
                    selfAlbum.setUnReadCount(0);
                }
                boolean refreshAlbums = params[0];

                List<FamilyAlbum> albums = new ArrayList<>();
                List<UserDevice> users = getAIDLService().getMyDevices();
                // A null or empty device list yields an empty album list.
                if (null != users && !users.isEmpty()) {
                    for (UserDevice user : users) {
                        FamilyAlbum album = new FamilyAlbum();
                        album.setDeviceId(user.getId());
                        album.setDeviceDisplayName(user.getDisplayName());
                        String vodFileUrl = getAIDLService().getAlbumCover(user.getId());
                        // An empty cover URL leaves the album's cover unset.
                        if (!TextUtils.isEmpty(vodFileUrl)) {
                            album.setAlbumCover(vodFileUrl);
                        }
                        album.setUnReadCount((int) getAIDLService().countUnreadShare(user.getId()));
                        albums.add(album);
                    }
                }

                List<FamilyAlbum> uiAlbumList = albumAdapter.getAlbums();
                // With refresh on and an unchanged list, null is returned so the adapter is not
                // reset.
                if (refreshAlbums && !isAlbumListChanged(albums, uiAlbumList)) {
                    return null;
                }
                return albums;
            } catch (Exception e) {
                L.e(AlbumOfCircleListFragment.class.getSimpleName() + ", BuildDataTask exception:", e);
                return null;
            }
        }

        /**
         * The comparison is order-sensitive and element by element. For example, [A, B] against
         * [B, A] counts as changed, and a null list always counts as changed.
         */
        private boolean isAlbumListChanged(List<FamilyAlbum> newAlbums, List<FamilyAlbum> currentUIAlbums) {
            if (newAlbums == null || currentUIAlbums == null)
                return true;
            if (newAlbums.size() != currentUIAlbums.size())
                return true;

            for (int i = 0; i < newAlbums.size(); i++) {
                if (!CompareUtil.equals(newAlbums.get(i), currentUIAlbums.get(i))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The header footer is redrawn only when a new list arrives. The self view is redrawn
         * every time.
         */
        protected void applyAlbums(List<FamilyAlbum> albums) {
            if (null != albums) {
                albumAdapter.setAlbums(albums);
                updateHeaderView();
            }
            updateSelfFileView();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event){
        // Never consumes a key.
        return false;
    }
}
