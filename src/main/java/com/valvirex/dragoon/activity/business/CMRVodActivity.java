/*
 * Hosts a CMRVodListFragment and passes it the parcelable list from the intent, using the same key
 * the list arrived under.
 */
package com.valvirex.dragoon.activity.business;

import android.app.FragmentManager;
import android.os.Bundle;

import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.fragment.CMRVodListFragment;

import java.util.ArrayList;

public class CMRVodActivity extends BaseMobileActivity {
	private static final String FRAGMENT_TAG = "CMRVodListFragment";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableHomeButton(true);
		setContentView(R.layout.activity_fragment_container);

		// A missing extra gives null, which is passed on to the fragment unchanged.
		ArrayList list = getIntent().getParcelableArrayListExtra("CircleAlbumListProxyFragment.DATA");
		CMRVodListFragment fragment = new CMRVodListFragment();

		Bundle arguments = new Bundle(1);
		arguments.putParcelableArrayList("CircleAlbumListProxyFragment.DATA", list);
		fragment.setArguments(arguments);

		FragmentManager fm = getFragmentManager();
		// The tag check stops a second copy being added when the activity is recreated and the
		// fragment manager has already restored the first. In that case the fragment built above
		// is discarded.
		if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
			fm.beginTransaction().add(R.id.fragment_container, fragment, FRAGMENT_TAG).commit();
		}

	}

}
