/*
 * Shows the shares of one circle in a list with a header that carries the circle name and a share
 * button. The circle id and name come from the arguments in onCreate. Once the service is ready,
 * the adapter receives the login user and the service, the shares are marked read, and
 * LoadSharesTask fetches the shares off the UI thread, rewrites their thumbnails into full URLs
 * and hands them to the adapter. Service messages with the listed codes either reload the list or
 * show a toast. Camera and multi-image picker results are passed to the service to be shared, and
 * refreshCircle lets a parent switch circles in place.
 */
package com.valvirex.dragoon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.rest.model.AlbumItem;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.ShareModel;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.ActionSheetDialog;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.activity.business.MultipleImageChooserActivity;
import com.valvirex.dragoon.adapter.ShareAlbumAdapter;
import com.valvirex.dragoon.links.ApiUris;

import api.IServiceAidl;
import network.http.HttpClient;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class CircleAlbumFragment extends BaseFragment implements Handler.Callback {
	/**
	 * Argument keys read in onCreate; CircleAlbumListProxyFragment fills both when it creates this
	 * fragment.
	 */
	public static final String NEMO_ID_ARG = "CircleAlbumFragment.nemoId";
	public static final String CIRCLE_NAME_ARG = "CircleAlbumFragment.circleName";
	protected static final int NO_RESULT = 0;
	private Long nemoId;
	private String circleName;
	private ListView listView;
	ShareAlbumAdapter adapter;
	private View emptyView;

	/**
	 * Builds the image URI from the thumbnail and file id, passes it through HttpClient.get with
	 * no extra parameters, and returns its string form; only VODFILE shares use it.
	 */
	private static String buildImageUrl(String thumbnail, long fileId) {
		return HttpClient.get(ApiUris.imageUrl(thumbnail, fileId), null).toString();
	}

	/**
	 * Returns an empty string when there is no base URL, so album items then get "" as their
	 * thumbnail instead of a URL built on a null base.
	 */
	private static String thumbnailUrl(AlbumItem item) {
		String baseUrl = ApiUris.getBaseUrl();
		if (baseUrl != null) {
			return HttpClient.get(ApiUris.albumImageUrl(ApiUris.getBaseUrl(), item.getThumbnail()).toString(), null);
		} else {
			return "";
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must have been set before the fragment is added; a missing id key makes
		// getLong return 0.
		Bundle args = getArguments();
		circleName = args.getString(CIRCLE_NAME_ARG);
		nemoId = args.getLong(NEMO_ID_ARG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_circle_album, container, false);
		this.listView = (ListView) view.findViewById(R.id.listview);
		this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		View header = inflater.inflate(R.layout.circle_header, this.listView, false);
		((TextView) header.findViewById(R.id.circle_name)).setText(this.circleName);
		header.findViewById(R.id.share_now).setOnClickListener(new ShareNowClickListener(this));
		// The header is added before setAdapter, as older ListView versions require, and it takes
		// list position 0, ahead of every adapter row.
		this.listView.addHeaderView(header);
		// shareClickListener is a field initializer, so it already exists when onCreateView runs.
		adapter = new ShareAlbumAdapter(getActivity(), shareClickListener);
		this.listView.setAdapter(adapter);
		emptyView = view.findViewById(R.id.empty_list);
		return view;

	}


	@Override
	protected void onServiceReady(IServiceAidl service) {
		super.onServiceReady(service);
		try {
			UserProfile userProfile = service.getLoginUser();
			// The adapter gets the user and the service before any shares arrive, so rows can use
			// both when they are first drawn.
			adapter.setUserProfile(userProfile);
			adapter.setService(service);
			this.getAidlService().updateShare2HasRead(this.nemoId);
			L.i("execute updateShare2HasRead after onServiceConnected");
		} catch (RemoteException e) {
			L.e(this.getTag(), e);
		}
		// The load starts even when one of the service calls above threw, so the list still shows
		// whatever getShares returns.
		new LoadSharesTask().execute(this.nemoId);
	}

	/**
	 * Does nothing until onCreateView has created the adapter, so an id and name passed earlier
	 * are dropped.
	 */
	public void refreshCircle(long nemoId, String circleName) {
		if (this.adapter != null) {
			this.circleName = circleName;
			this.nemoId = nemoId;
			new LoadSharesTask().execute(this.nemoId);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = false;
		// Returns true only for the listed codes, and every other message is left to other
		// handlers. With arg1 equal to 200 the shares are reloaded; otherwise a RestMessage error
		// code picks the toast, so error code 3902 shows the no-permission text and any unlisted
		// code shows the generic failure.
		switch (msg.what) {
			case 4044:
			case 4045:
			case 4048:
			case 4054:
			case 4055:
			case 4056:
			case 4120:
			case 4200:
			case 4201:
			case 4202:
			case 4203:
			case 4602:
			case 4603:
			case 4604:
			case 4605:
			case 4606:
				handled = true;
				if (msg.arg1 == 200) {
					new LoadSharesTask().execute(this.nemoId);
				} else {
					if (msg.obj instanceof RestMessage) {
						switch (((RestMessage) msg.obj).getErrorCode()){
							case 1001:
								ToastUtils.show(R.string.prompt_for_change_d_name_failed);break;
							case 3902:
								ToastUtils.show(R.string.no_operation_permission);break;
							default:
								ToastUtils.show(R.string.operation_fail);break;
						}
					} else {
						ToastUtils.show(R.string.operation_fail);
					}
				}
				break;
		}
		return handled;
	}

	@Override
	protected Messenger getMessenger() {
		// Each call wraps a new Handler on the calling thread's looper, with this fragment as its
		// callback.
		return new Messenger(new Handler(this));
	}

	private boolean bindNemoService() {
		// True only when the external storage state equals MEDIA_MOUNTED; capturePhoto checks it
		// before it asks for an output file.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	final void unbindNemoService() {
		// Request code 2 sends the picker result to the second case in onActivityResult.
		Intent intent = new Intent(this.getActivity(), MultipleImageChooserActivity.class);
		startActivityForResult(intent, 2);

	}

	final void capturePhoto() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		if (bindNemoService()) {
			// The photo goes to the external cache under a random UUID name. Without mounted
			// storage no output file is set and captureFile keeps whatever value it had before.
			this.captureFile = new File(getActivity().getExternalCacheDir(), UUID.randomUUID().toString());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.captureFile));
		}
		startActivityForResult(intent, 1);
	}

	private File captureFile;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result other than RESULT_CANCELED is handled. A camera result with a null
		// captureFile shares nothing.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
				case 1:
					IServiceAidl service = this.getAidlService();
					try {
						if (this.captureFile != null) {
							service.sharePhoto(this.nemoId, this.captureFile.getAbsolutePath());
						}
					} catch (RemoteException e) {
						L.e(this.getTag(), e);
						ToastUtils.show(R.string.operation_fail);
					}
					break;
				case 2:
					// The picker's indexes are sent to the service unchanged; this reads from
					// data, so it needs a non-null result intent.
					int[] indexes = data.getIntArrayExtra("MultipleImageChooserActivity.DATA");
					try {
						this.getAidlService().shareImages(this.nemoId, indexes);
					} catch (RemoteException e) {
						L.e(this.getTag(), e);
						ToastUtils.show(R.string.operation_fail);
					}
					break;
			}

		}
	}


	final class LoadSharesTask extends AsyncTask<Long, Void, List<ShareModel>> {

		@Override
		protected List<ShareModel> doInBackground(Long... params) {
			return loadShares(params);
		}

		@Override
		protected void onPostExecute(List<ShareModel> result) {
			showShares(result);
		}

		protected List<ShareModel> loadShares(Long... params) {
			List<ShareModel> shares = null;
			try {
				// params[0] is the circle id. Any exception leaves shares null, which showShares
				// turns into the empty view.
				shares = getAidlService().getShares(params[0]);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (shares != null) {
				for (ShareModel share : shares) {
					ShareModel.SotrageType type = share.getSotrageType();

					// Album shares get a full URL for each of their items, VODFILE shares get one
					// for their video thumbnail, and other storage types are left as they are.
					if (type == ShareModel.SotrageType.ALBUM) {
						for (AlbumItem item : share.getItems()) {
							item.setThumbnail(thumbnailUrl(item));
						}
					} else if (type == ShareModel.SotrageType.VODFILE) {
						share.setVodThumbnail(buildImageUrl(share.getVodThumbnail(), share.getFileId()));
					}
				}

			}

			return shares;
		}

		protected void showShares(List<ShareModel> shares) {
			adapter.setShares(shares);

			adapter.notifyDataSetChanged();
			// A null or empty list shows the empty view, and any other list hides it.
			if (shares != null && !shares.isEmpty()) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}

	}

	private View.OnClickListener shareClickListener = new ShareClickListener(this);

	protected void showItemMenu(final int index, final ShareModel item) {
		// VODFILE shares offer delete (id 1) and rename (id 2), and all others offer only delete.
		// ItemMenuListener gets the share and its index.
		String[] items = null;
		if (item.getSotrageType() == ShareModel.SotrageType.VODFILE) {
			items = new String[]{
					ActionSheetDialog.createItem(getString(R.string.vod_list_action_delete), 1L),
					ActionSheetDialog.createItem(getString(R.string.vod_list_action_rename), 2L)
			};
		} else {
			items = new String[]{
					ActionSheetDialog.createItem(getString(R.string.vod_list_action_delete), 1L)
			};
		}

		new ActionSheetDialog(getActivity(), items, new ItemMenuListener(this, item, index), "");
	}


}
