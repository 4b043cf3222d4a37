package com.valvirex.dragoon.fragment;

import android.log.L;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.image.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.rest.model.FamilyAlbum;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.utils.VodFileUtils;
import com.jalrovik.base.uikit.view.BadgeView;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.AlbumListAdapter;
import com.valvirex.dragoon.adapter.AlbumListArgs;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.links.ApiUris;

import api.IServiceAidl;
import net.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * nemo的相册列表
 * 
 * 
 */
public class AlbumOfCircleListFragment extends BaseFragment implements
		FragmentCallback {

	private View rootView;

	AlbumListAdapter adapter;

	private View headerView;

	private View footerView;

	BadgeView badgeView;

	private ListView listView;

	private AlbumLoadTask loadTask;

	/**
	 * Drawn in the footer. The load task may create it when the service reports a circle file.
	 */
	private FamilyAlbum circleAlbum;

	/**
	 * Drawn in the header. It comes from the arguments, and loadInBackground updates this same
	 * instance in place.
	 */
	private FamilyAlbum cmrAlbum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must store an AlbumListArgs under this key. circleAlbum and cmrAlbum keep
		// these values until the first load.
		AlbumListArgs albumList = (AlbumListArgs) getArguments().getParcelable(
				"CircleAlbumListProxyFragment.DATA");
		adapter = new AlbumListAdapter(getActivity(), albumList.albums);
		circleAlbum = albumList.circleAlbum;
		cmrAlbum = albumList.cmrAlbum;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		L.i("MainActivity AlbumOfCircleListFragment onCreateView.");
		rootView = inflater.inflate(R.layout.fragment_album_circle_list,
				container, false);
		listView = (ListView) rootView.findViewById(R.id.recording_list_view);
		rootView.findViewById(R.id.company_file).setOnClickListener(
				new CompanyFileClickListener(this));
		listView.setOnItemClickListener(new AlbumItemClickListener(this));
		// The header shows the CMR album and the footer the circle album. Both are added before
		// setAdapter, which older ListView versions require.
		headerView = inflater.inflate(R.layout.cmrvod_circle_item, listView,
				false);
		listView.addHeaderView(headerView);
		footerView = inflater.inflate(R.layout.homeless_circle_item, listView,
				false);
		listView.addFooterView(footerView);
		// These two calls only draw the header and footer from the albums in the arguments. Both
		// views must be inflated before this point.
		unbindNemoService();
		bindNemoService();
		listView.setAdapter(adapter);
		return rootView;
	}

	/**
	 * Does nothing until onCreate has built the adapter. Header and footer are not redrawn here;
	 * the next load does that.
	 */
	public void updateAlbums(AlbumListArgs albumList) {
		if (adapter != null) {
			adapter.setAlbums(albumList.albums);
			this.circleAlbum = albumList.circleAlbum;
			this.cmrAlbum = albumList.cmrAlbum;
		}
	}

	/**
	 * Builds the thumbnail URL from the file's thumbnail and id, then passes it through
	 * HttpClient.buildUrl with no extra parameters.
	 */
	private String getAlbumCoverUrl(VodFile vodFile) {
		String cosUrl = ApiUris
				.getThumbnailUrl(
						vodFile.getThumbnail(),
						vodFile.getFileId());
		return HttpClient.buildUrl(cosUrl, null).toString();
	}

	/**
	 * 更新底部圈子相册的封面
	 */
	private void bindNemoService() {
		// The footer is hidden whenever there is no circle album.
		if (circleAlbum != null) {
			ImageView cover_cmr = (ImageView) footerView
					.findViewById(R.id.head_img);
			ImageLoader.getInstance().displayImage(circleAlbum.getAlbumCover(), cover_cmr, 0);
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新头部CMR相册的封面和未读数
	 */
	private void unbindNemoService() {
		if (cmrAlbum != null) {
			ImageView cover_circle = (ImageView) headerView
					.findViewById(R.id.head_img);
			ImageLoader.getInstance().displayImage(cmrAlbum.getAlbumCover(), cover_circle, R.drawable.ic_default_album_cmr);
			TextView textView = (TextView) headerView.findViewById(R.id.badge);
			// The badge is created once and reused on every later refresh.
			if (badgeView == null) {
				badgeView = new BadgeView(getActivity(), textView, false);
			}
			badgeView.setBadgePosition(5);
			// A count of zero or less hides the badge.
			if (cmrAlbum.getUnReadCount() > 0) {
				badgeView.setText(String.valueOf(cmrAlbum.getUnReadCount()));
				badgeView.show();
			} else {
				badgeView.hide();
			}
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}
	}

	@Override
	protected Messenger getMessenger() {
		return new Messenger(new AlbumMessageHandler(this));
	}

	/**
	 * Runs when the service connects; onStart repeats the same check on later visits. A
	 * RemoteException leaves the folder's visibility unchanged.
	 */
	@Override
	protected void onServiceReady(IServiceAidl service) {
		try {
			if (!getAidlService().hasEnterprise()) { // 没有公司
				rootView.findViewById(R.id.company_file).setVisibility(
						View.GONE);
			} else { // 有公司
				rootView.findViewById(R.id.company_file).setVisibility(
						View.VISIBLE);
			}
		} catch (RemoteException e) {
			L.i("get aidl service failed");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Skipped until both the service and the view exist. onServiceReady covers the first
		// connection.
		if(getAidlService() != null && rootView != null) {
			try {
				if(!getAidlService().hasEnterprise()) { // 没有公司
					rootView.findViewById(R.id.company_file).setVisibility(View.GONE);
				} else { // 有公司
					rootView.findViewById(R.id.company_file).setVisibility(View.VISIBLE);
				}
			} catch (RemoteException e) {
				L.i("get aidl service failed, can not update enterprise folder visibility");
			}
		}
	}

	private static final class AlbumMessageHandler extends
			SafeHandler {

		private AlbumMessageHandler(AlbumOfCircleListFragment instance) {
			super(instance);
		}

		@Override
		public void handleMessage(Object instance, Message msg) {
			dispatchMessage((AlbumOfCircleListFragment) instance, msg);
		}

		// service events that may change the album list trigger a reload
		public void dispatchMessage(AlbumOfCircleListFragment instance,
				Message msg) {
			// Every event passes force as true. A reload whose device list equals the current one
			// therefore leaves the adapter alone. Codes not listed are ignored.
			if (msg.what == 4120) {
				instance.loadAlbums(true);
			} else if (msg.what == 4103) {
				instance.loadAlbums(true);
			} else if (msg.what == 4200) {
				instance.loadAlbums(true);
			} else if (msg.what == 4055) {
				instance.loadAlbums(true);
			} else if (msg.what == 4054) {
				instance.loadAlbums(true);
			} else if (msg.what == 4202) {
				instance.loadAlbums(true);
			} else if (msg.what == 4045) {
				instance.loadAlbums(true);
			} else if (msg.what == 4056) {
				instance.loadAlbums(true);
			} else if (msg.what == 4108) {
				instance.loadAlbums(true);
			} else if (msg.what == 4203) {
				instance.loadAlbums(true);
			} else if (msg.what == 4060) {
				instance.loadAlbums(true);
			} else if (msg.what == 4059) {
				instance.loadAlbums(true);
			} else if (msg.what == 4044) {
				instance.loadAlbums(true);
			} else if (msg.what == 4058) {
				instance.loadAlbums(true);
			} else if (msg.what == 4604
					|| msg.what == 4605
					|| msg.what == 4602
					|| msg.what == 4603
					|| msg.what == 4606) {
				instance.loadAlbums(true);
			}
		}

	}

	@Override
	public void onTabSelected(int tabType) {

	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Does nothing when detached or when the service is not bound. A running task is cancelled so
	 * only the newest load reaches applyAlbums, because a cancelled AsyncTask skips onPostExecute.
	 */
	protected void loadAlbums(boolean force) {
		if (!this.isAdded() || getAidlService() == null) {
			return;
		}
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new AlbumLoadTask();
		loadTask.execute(force);
	}

	/**
	 * Device albums are gathered on a worker thread, which also writes header and footer state
	 * into circleAlbum and cmrAlbum. The views are only updated in onPostExecute.
	 */
	private class AlbumLoadTask extends AsyncTask<Boolean, Boolean, List<FamilyAlbum>> {

		@Override
		protected List<FamilyAlbum> doInBackground(Boolean... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(List<FamilyAlbum> result) {
			applyAlbums(result);
		}

		/**
		 * 从后台拉取数据
		 */
		protected List<FamilyAlbum> loadInBackground(Boolean... params) {
			// Returns null in three cases: when detached, on any exception, or when force is set
			// and the list matches the adapter's. A null result keeps the adapter's current list.
			if (!isAdded()) {
				return null;
			}
			List<FamilyAlbum> result = null;
			try {
				VodFile circleVodFile = getAidlService().getLatestCircleVodFile();
				if (circleVodFile != null) {
					// Created lazily so the footer can appear even when the arguments held no
					// circle album.
					if (AlbumOfCircleListFragment.this.circleAlbum == null) {
						AlbumOfCircleListFragment.this.circleAlbum = new FamilyAlbum();
					}
					AlbumOfCircleListFragment.this.circleAlbum
							.setAlbumCover(getAlbumCoverUrl(circleVodFile));
				}
				VodFile cmrVodFile = getAidlService().getVodFile();
				if (cmrVodFile != null) {
					cmrAlbum.setAlbumCover(getAlbumCoverUrl(cmrVodFile));
					int uCount = (int) getAidlService().getCmrUnreadCount();
					cmrAlbum.setUnReadCount(uCount);
				} else {
					// With no CMR file, the cover and count are cleared so the header drops its
					// old cover and badge.
					cmrAlbum.setAlbumCover("");
					cmrAlbum.setUnReadCount(0);
				}
				boolean ignoreEqualsList = params[0];
				result = new ArrayList<FamilyAlbum>();
				List<UserDevice> devices = getAidlService().getMyDevices();
				if (devices != null && !devices.isEmpty()) {
					for (UserDevice device : devices) {
						FamilyAlbum album = new FamilyAlbum();
						album.setDeviceId(device.getId());
						album.setDeviceDisplayName(device.getDisplayName());
						String cover = getAidlService().getDeviceAlbumCover(device.getId());
						// An empty cover keeps whatever value the new FamilyAlbum starts with.
						if (!TextUtils.isEmpty(cover)) {
							album.setAlbumCover(cover);
						}
						album.setUnReadCount((int) getAidlService()
								.getDeviceUnreadCount(device.getId()));
						result.add(album);
					}
				}
				List<FamilyAlbum> oldAlbumList = AlbumOfCircleListFragment.this.adapter
						.getAlbums();
				// With force set, an equal list becomes null so applyAlbums skips the adapter.
				// Without force, the new list is always applied.
				if (ignoreEqualsList && !isAlbumListChanged(result, oldAlbumList)) {
					result = null;
				}
			} catch (Exception e) {
				L.e(AlbumOfCircleListFragment.class.getSimpleName()
						+ ", BuildDataTask exception:", e);
				result = null;
			}

			return result;
		}

		private boolean isAlbumListChanged(List<FamilyAlbum> oldList,
				List<FamilyAlbum> newList) {
			// A null list or a difference in size counts as a change.
			if (oldList == null || newList == null
					|| (oldList.size() != newList.size())) {
				return true;
			}
			// Entries are compared by position, so a reordered device list counts as changed.
			for (int i = 0; i < oldList.size(); i++) {
				if (!VodFileUtils.isEqual(oldList.get(i), newList.get(i))) {
					return true;
				}
			}
			return false;
		}

		/**
		 * 用于更新数据到界面上
		 */
		protected void applyAlbums(List<FamilyAlbum> result) {
			// The footer is redrawn only for a new list. The header is always redrawn, because
			// cmrAlbum was updated in the background either way.
			if (result != null) {
				AlbumOfCircleListFragment.this.adapter.setAlbums(result);
				bindNemoService();
			}
			unbindNemoService();
		}

	}

}
