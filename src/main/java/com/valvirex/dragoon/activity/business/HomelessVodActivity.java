/*
 * Hosts a single list fragment in a container layout, forwarding the parcelable list from the
 * launching intent to the fragment as its argument under the same key.
 */
package com.valvirex.dragoon.activity.business;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Parcelable;

import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.fragment.HomelessVodListFragment;

import java.util.ArrayList;

/**
 * Activity wrapper of HomelessVodListFragment.
 */
public class HomelessVodActivity extends BaseMobileActivity {
    private static final String FRAGMENT_TAG = "HomelessVodListFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeButton(true);
        setContentView(R.layout.activity_fragment_container);
        
        // The extra may be absent, in which case null is stored in the argument bundle and the
        // fragment receives a null list.
        ArrayList<Parcelable> data = getIntent().getParcelableArrayListExtra(
                "CircleAlbumListProxyFragment.DATA");
        HomelessVodListFragment homeless = new HomelessVodListFragment();
        Bundle args = new Bundle(1);
        args.putParcelableArrayList("CircleAlbumListProxyFragment.DATA", data);
        homeless.setArguments(args);
        FragmentManager fm = getFragmentManager();
        // A fragment restored by the framework after recreation keeps this tag, so the check stops
        // a second copy being stacked in the container; the freshly built fragment is then simply
        // discarded.
        if (null == fm.findFragmentByTag(FRAGMENT_TAG)) {
            fm.beginTransaction()
                .add(R.id.fragment_container, homeless, FRAGMENT_TAG)
                .commit();
        }
    }
}
