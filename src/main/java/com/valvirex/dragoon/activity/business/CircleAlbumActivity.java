/*
 * Shows a family album through CircleAlbumFragment and lets the user add photos to it. The album
 * comes from the intent, and its device id and display name go to the fragment as arguments. The
 * share menu item opens a sheet offering camera or gallery. The camera path writes to a temporary
 * file, while the gallery path returns image ids. onActivityResult sends either one to the AIDL
 * service, keyed by the album's device id. Request codes 1 and 2 link each sheet choice to its
 * result.
 */
package com.valvirex.dragoon.activity.business;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.valvirex.android.rest.model.FamilyAlbum;
import com.valvirex.android.utils.ActionSheetDialog;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.fragment.CircleAlbumFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import api.IServiceAidl;

import java.io.File;
import java.util.UUID;

public class CircleAlbumActivity extends BaseMobileActivity {
	private static final String FRAGMENT_TAG = "CircleAlbumFragment";

	private FamilyAlbum familyAlbum;
	private File tmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableHomeButton(true);
		setContentView(R.layout.activity_fragment_container);

		// The album extra must be present, because its getDeviceId is called right away.
		FamilyAlbum familyAlbum = getIntent().getParcelableExtra(
				"CircleAlbumListProxyFragment.DATA");
		this.familyAlbum = familyAlbum;
		CircleAlbumFragment fragment = new CircleAlbumFragment();
		
		Bundle arguments = new Bundle(1);
		arguments.putLong("CircleAlbumFragment.nemoId", familyAlbum.getDeviceId());
		arguments.putString("CircleAlbumFragment.circleName", familyAlbum.getDeviceDisplayName());
		fragment.setArguments(arguments);
		
		FragmentManager fm = getFragmentManager();
		if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
			fm.beginTransaction().add(R.id.fragment_container, fragment, FRAGMENT_TAG).commit();
		}
	}
	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		// The item is found by its title text, ignoring case, matching the title set in
		// onPrepareOptionsMenu.
		if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.capture_share))) {
			popUpSelcetPicture();
		}
		boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
		VdsAgent.handleClickResult(new Boolean(onOptionsItemSelected));
		return onOptionsItemSelected;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt on every prepare, so the share entry never appears
		// twice. The submenu's own item carries the icon and always shows in the action bar.
		menu.clear();
		SubMenu subMenuCapture = menu.addSubMenu(R.string.capture_share);
		MenuItem item = subMenuCapture.getItem();
		item.setIcon(R.drawable.ic_menu_capture);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	

	private void popUpSelcetPicture() {
		// onSelect compares which against 1 and 2, the same numbers that follow :: in these
		// labels.
		String[] item = new String[] { getResources().getString(R.string.from_camera) + "::1",
				getResources().getString(R.string.from_local_gallery) + "::2" };
		new ActionSheetDialog(this, item, new ActionSheetDialog.OnSelectListener() {
			@Override
			public void onSelect(int which) {
				if (which == 1) {
					fromCamera();
				} else if (which == 2) {
					// take from local gallery
					fromGallery();
				}
			}
		}, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result except a cancel is handled, so custom result codes also go through.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 1:
				// tmp is null when no storage was mounted for any capture, and then nothing is
				// uploaded.
				if (tmp == null) {
					break;
				}
				IServiceAidl aidlService = getAIDLService();
				try {
					if (tmp != null) {
						// Only the file's path is sent; the photo itself stays in the external
						// cache directory.
						aidlService.uploadAlbumPhoto(familyAlbum.getDeviceId(), tmp.getAbsolutePath());
					}
				} catch (RemoteException e) {}
				break;
			case 2:
				// The chooser returns image ids as an int array under this key, and the whole
				// array is uploaded in one call.
				int ids[] = data.getIntArrayExtra("MultipleImageChooserActivity.DATA");
				
				try {
					getAIDLService().uploadAlbumImages(familyAlbum.getDeviceId(), ids);
				} catch (RemoteException e) {
				}
				
				break;
			}
		}
	}
	

	private boolean hasSdcard() {
		// Only fully mounted storage passes this check; any other state, such as read-only, fails
		// it.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}



	final void fromGallery() {
		Intent gallery = new Intent(this, MultipleImageChooserActivity.class);
		startActivityForResult(gallery, 2);
	}

	final void fromCamera() {
		Intent openCamera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted storage no EXTRA_OUTPUT is set, so the camera app decides where the
		// image goes.
		if (hasSdcard()) {
			// A random UUID name gives each capture its own file in the app's external cache.
			tmp = new File(getExternalCacheDir(), UUID.randomUUID().toString());
			openCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmp));
		}
		startActivityForResult(openCamera, 1);
	}

}
