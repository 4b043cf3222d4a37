/*
 * Loads the user's devices, the homeless video album and the cloud meeting room album, then
 * chooses which child fragment fills R.id.fragment_container under one fixed tag. A load starts
 * when the service is ready and again when ProxyHandler receives one of its listed codes.
 * LoadCirclesTask queries the service off the UI thread, and showCircles then shows the no-devices
 * view, a single-album fragment or the album list fragment. A child of the right type is refreshed
 * in place instead of replaced. The last non-null result is kept in circleList and returned by
 * bindNemoService.
 */
package com.valvirex.dragoon.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.log.L;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import com.jalrovik.base.utils.SafeHandler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.FamilyAlbum;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.adapter.AlbumListArgs;
import com.valvirex.dragoon.links.ApiUris;

import api.IServiceAidl;
import network.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

public class CircleAlbumListProxyFragment extends BaseFragment {
	public static final String DATA_ARG = "CircleAlbumListProxyFragment.DATA";
	/**
	 * The fixed tag lets findFragmentByTag find the current child so it can be reused, replaced or
	 * removed.
	 */
	private static final String FRAGMENT_TAG = "CircleAlbumListProxyFragment.FRAGMENT_TAG";
	private View loadingView;
	private LoadCirclesTask loadTask;
	private AlbumListArgs circleList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.fragment_circle_album_list_proxy, container, false);
		this.loadingView=view.findViewById(R.id.data_loading);
		// The spinner stays visible until showCircles hides it after a load.
		this.loadingView.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState!=null){
			outState.putInt("progress", this.loadingView.getVisibility());
		}
	}

	@Override
	public void onStop() {
		// Cancelling a pending or running task means AsyncTask skips onPostExecute, so showCircles
		// does not touch views after the fragment stops.
		if (loadTask != null
				&& (loadTask.getStatus() == AsyncTask.Status.RUNNING || loadTask
				.getStatus() == AsyncTask.Status.PENDING)) {
			loadTask.cancel(true);
		}
		super.onStop();
	}
	@Override
	protected Messenger getMessenger() {
		return new Messenger(new ProxyHandler(this));
	}

	static class ProxyHandler extends SafeHandler<CircleAlbumListProxyFragment> {
		public ProxyHandler(CircleAlbumListProxyFragment instance) {
			super(instance);
		}

		@Override
		public void handleMessage(CircleAlbumListProxyFragment instance, Message message) {
			dispatch(instance, message);
		}

		// Reloads the circle list when a related change is reported
		public void dispatch(CircleAlbumListProxyFragment instance, Message message) {
			// Only these codes start a reload, and every other message is ignored.
			switch (message.what) {
				case 4059:
				case 4100:
				case 4108:
				case 4120:
				case 4602:
					instance.unbindNemoService();
					break;
			}
		}

	}

	/**
	 * Holds null until the first successful load, then the most recent list that showCircles
	 * received.
	 */
	public AlbumListArgs bindNemoService() {
		return circleList;
	}


	@Override
	protected void onServiceReady(IServiceAidl service) {
		super.onServiceReady(service);
		unbindNemoService();
	}

	private void unbindNemoService() {
		// Every call starts a new task, and loadTask keeps only the latest one, which is the only
		// task onStop can cancel.
		this.loadTask = new LoadCirclesTask();
		this.loadTask.execute();
		L.i("start load task");

	}

	private class LoadCirclesTask extends AsyncTask<Void, Void, AlbumListArgs> {

		@Override
		protected AlbumListArgs doInBackground(Void... params) {
			return loadCircles(params);
		}

		@Override
		protected void onPostExecute(AlbumListArgs result) {
			showCircles(result);
		}

		/**
		 * Builds one entry for each wrapped device with its id, name, cover (when non-empty) and
		 * unread count. It then adds an optional homeless entry and an optional cloud meeting
		 * entry. A RemoteException anywhere makes the whole result null.
		 */
		protected AlbumListArgs loadCircles(Void... params) {
			L.i("execute loading circle");
			AlbumListArgs all = null;
			try {
				IServiceAidl service = getAidlService();
				List<FamilyAlbum> members = new ArrayList<FamilyAlbum>();
				List<UserDevice> nemos = service.getWrappedDevices();
				if (nemos != null && !nemos.isEmpty()) {
					for (UserDevice nemo : nemos) {
						FamilyAlbum member = new FamilyAlbum();
						member.setDeviceId(nemo.getId());
						member.setDeviceDisplayName(nemo.getDisplayName());
						String photo=service.getAlbumCover(nemo.getId());
						if(!TextUtils.isEmpty(photo)){
							member.setAlbumCover(photo);
						}
						// The unread count from the service is cast to int.
						member.setUnReadCount((int)getAidlService().countUnreadShare(nemo.getId()));
						members.add(member);
					}
				}

				VodFile profile=service.queryLatestHomelessVod();
				FamilyAlbum nemoMeeting=null;
				if(profile!=null){
					nemoMeeting=new FamilyAlbum();
					// The homeless entry uses device id 0 and exists only when a latest homeless
					// video was found.
					nemoMeeting.setDeviceId(0L);
					nemoMeeting.setAlbumCover(thumbnailUrl(profile));
				}


				int unreadCount=(int)getAidlService().getUnreadVodCount();
				CloudMeetingRoom room = service.getCmr();
				VodFile vodFile  = service.getCloudMeetingRoomVodFile();
				FamilyAlbum nemoMeeting2=null;
				if (vodFile!=null){
					nemoMeeting2= new FamilyAlbum();
					nemoMeeting2.setUnReadCount(unreadCount);
					nemoMeeting2.setAlbumCover(thumbnailUrl(vodFile));
				}else if(room!=null){
					nemoMeeting2= new FamilyAlbum();
					nemoMeeting2.setUnReadCount(unreadCount);
					nemoMeeting2.setAlbumCover("");
				}
				all = new AlbumListArgs(members, nemoMeeting, nemoMeeting2);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			return all;
		}

		protected void showCircles(AlbumListArgs list) {
			// The spinner is hidden even when the load failed and list is null.
			loadingView.setVisibility(View.INVISIBLE);
			if (list == null) {
				return;
			}
			circleList = list;
			int count = list.getCount();
			boolean enterprise = false;
			try {
				enterprise = getAidlService().isEnterprise();
			} catch (RemoteException e) {
				e.printStackTrace();
				L.i("get enterprise failed");
			}

			View v = getView();
			if (v != null) {
				View noNemoItemsDefains = v.findViewById(R.id.no_nemo_items_linearlayout);
				// A non-enterprise user with no albums gets the no-items view, and any child
				// fragment is removed.
				if (count <= 0 && !enterprise) {
					FragmentManager fragmentManager = getFragmentManager();
					Fragment existingFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
					if (existingFragment != null) {
						fragmentManager.beginTransaction().remove(existingFragment).commitAllowingStateLoss();
					}
					noNemoItemsDefains.setVisibility(View.VISIBLE);
					return;
				}

				final FragmentManager fragmentManager = getFragmentManager();
				if (fragmentManager == null) {
					L.w("fragment manager is null, ignore circle list changed.");
					return;
				}

				Fragment existingFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
				Fragment proxyed=null;
				// With one album and no enterprise, a device album wins over the homeless album,
				// which wins over the meeting album. For example, a single device shows
				// CircleAlbumFragment for deviceAlbums.get(0), or refreshes the existing one with
				// that id and name.
				if (count <= 1 && !enterprise) {
					if (list.deviceAlbums != null && !list.deviceAlbums.isEmpty()) {
						if (existingFragment instanceof CircleAlbumFragment) {
							((CircleAlbumFragment) existingFragment).refreshCircle(list.deviceAlbums.get(0).getDeviceId(), list.deviceAlbums.get(0).getDeviceDisplayName());
							return;
						}
						proxyed = new CircleAlbumFragment();
						Bundle args = new Bundle();
						args.putLong(CircleAlbumFragment.NEMO_ID_ARG, list.deviceAlbums.get(0).getDeviceId());
						args.putString(CircleAlbumFragment.CIRCLE_NAME_ARG, list.deviceAlbums.get(0).getDeviceDisplayName());
						proxyed.setArguments(args);
					} else if (list.homelessAlbum != null) {
						if (existingFragment instanceof HomelessVodListFragment) {
							return;
						}
						proxyed = new HomelessVodListFragment();
					} else if (list.cloudMeetingAlbum != null) {
						if (existingFragment instanceof CMRVodListFragment) {
							return;
						}
						proxyed = new CMRVodListFragment();
					} else {
						L.w("check count error, i'm lost...");
						return;
					}
				} else {
					// Enterprise users, or any count above one, get AlbumOfCircleListFragment,
					// which receives the whole list as a parcelable argument or is updated in
					// place.
					if (existingFragment instanceof AlbumOfCircleListFragment) {
						((AlbumOfCircleListFragment) existingFragment).updateAlbums(list);
						return;
					}
					proxyed = new AlbumOfCircleListFragment();
					Bundle args = new Bundle();
					args.putParcelable(DATA_ARG, list);
					proxyed.setArguments(args);
				}

				noNemoItemsDefains.setVisibility(View.GONE);
				// commitAllowingStateLoss avoids the exception a plain commit throws when this
				// runs after the state has been saved.
				fragmentManager.beginTransaction().replace(R.id.fragment_container, proxyed, FRAGMENT_TAG).commitAllowingStateLoss();
			}
		}

	}

	/**
	 * Same URL building as the image URLs in CircleAlbumFragment, applied to a video file's
	 * thumbnail and file id.
	 */
	private String thumbnailUrl(VodFile file) {
		return HttpClient.get(ApiUris.imageUrl(file.getThumbnail(), file.getFileId()), null).toString();
	}

}
