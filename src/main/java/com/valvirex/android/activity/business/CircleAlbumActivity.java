/*
 * Hosts a CircleAlbumFragment for the album's device passed in the intent and lets the user add
 * photos to that device's album. A capture menu item, once storage permission is granted, opens a
 * two-choice popup. Camera capture uses request code 1 and the multi-image chooser uses request
 * code 2. onActivityResult then uploads the result through the AIDL service using the album's
 * device id. The tmp field carries the camera output file from fromCamera to onActivityResult, and
 * familyAlbum supplies the device id for both uploads.
 */
package com.valvirex.android.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseActivity;
import com.valvirex.android.fragment.CircleAlbumFragment;
import com.valvirex.android.rest.model.FamilyAlbum;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.PopupUpSelect;
import com.jalrovik.base.xyapp.file.FileUtils;
import api.IServiceAidl;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Circle album main activity
 * 
 */
public class CircleAlbumActivity extends BaseActivity {

	private static final String FRAGMENT_TAG = "CircleAlbumFragment";
	/**
	 * Created by fromCamera only when external storage is mounted, and read back for request code
	 * 1.
	 */
	private File tmp;

	private FamilyAlbum familyAlbum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableHomeButton(true);
		setContentView(R.layout.activity_fragment_container);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// The intent must carry the album, since getDeviceId is called on it with no null check.
		FamilyAlbum familyAlbum = getIntent().getParcelableExtra("CircleAlbumListProxyFragment.DATA");
		this.familyAlbum = familyAlbum;
		CircleAlbumFragment fragment = new CircleAlbumFragment();
		Bundle args = new Bundle(1);
		args.putLong("CircleAlbumFragment.nemoId", familyAlbum.getDeviceId());
		args.putString("CircleAlbumFragment.circleName", familyAlbum.getDeviceDisplayName());
		fragment.setArguments(args);

		FragmentManager fm = getSupportFragmentManager();
		// Adds the fragment only when none with this tag exists, so after a recreation the
		// restored fragment stays and the newly built one is dropped.
		Fragment f = fm.findFragmentByTag(FRAGMENT_TAG);
		if (f == null) {
			fm.beginTransaction().add(R.id.fragment_container, fragment, FRAGMENT_TAG).commit();
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(familyAlbum.getDeviceDisplayName());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is added without an id, so it is recognised by its title text, compared
		// case-insensitively with the capture_share string.
		if((item.getTitle()!=null) && item.getTitle().toString().equalsIgnoreCase(getString(R.string.capture_share))){
			PermissionUtils.requestExternalStoragePermission(this).subscribe(isGranted -> {
				if(isGranted) {
					popUpSelcetPicture();
				}
			});
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is prepared, so clearing first keeps the capture item from being
		// added again.
		menu.clear();
		SubMenu subMenu = menu.addSubMenu(R.string.capture_share);
		MenuItem menuItem = subMenu.getItem();
		menuItem.setIcon(R.drawable.ic_menu_capture);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	
	private void popUpSelcetPicture() {
		// Each label ends in "::" plus a number, and those numbers, 1 and 2, are the values the
		// callback compares with clickedPosition.
		String[] items = new String[]{ getResources().getString(R.string.from_camera)+ "::"+1,
				getResources().getString(R.string.from_local_gallery)+ "::"+2};
		new PopupUpSelect(this,items, clickedPosition-> {
			if(clickedPosition == 1) {
				PermissionUtils.requestExternalStoragePermission(this).subscribe(isGranted -> {
					if(isGranted) {
						fromCamera();
					}
				});
				} else if(clickedPosition == 2) {
					fromGallery();
				}
					
				}, null );
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or chooser result uploads nothing.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case 1:
			// tmp is null when no file was created for the camera, and then nothing is uploaded.
			if (tmp == null) {
				break;
			}
			IServiceAidl aidlService = getAIDLService();
			try {
				aidlService.uploadOneImage(familyAlbum.getDeviceId(), tmp.getAbsolutePath());
			} catch (RemoteException e) {
			}
			break;
		case 2:
			// The chooser returns the selected image ids under this extra, and the whole array is
			// uploaded in one call.
			int[] ids = data.getIntArrayExtra("MultipleImageChooserActivity.DATA");
			try {
				getAIDLService().uploadImages(familyAlbum.getDeviceId(), ids);
			} catch (RemoteException e) {
			}

			break;
		}
	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private void fromGallery() {
		Intent multipleImage = new Intent(this, MultipleImageChooserActivity.class);
		startActivityForResult(multipleImage, 2);
	}

	private void fromCamera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Only with mounted storage does the camera get an output URI. The target is a fresh empty
		// file with a random name in the external cache directory.
		if (hasSdcard()) {
			tmp = new File(getExternalCacheDir(), UUID.randomUUID().toString());
			if (tmp.exists()) {
				tmp.delete();
			}
			try {
				tmp.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			i.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(this, tmp));
		}
		startActivityForResult(i, 1);
	}
}
