package com.valvirex.android.cloud.activity;

import android.os.Bundle;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.cloud.fragment.CloudSearchFragment;

/**
 * Search over the cloud resources, opened from the main screen's toolbar. The search page itself is
 * CloudSearchFragment, placed once in the single frame of activity_cloud_search.
 */
public class CloudResourceSearchActivity extends BaseMobileActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_search);
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new CloudSearchFragment(), CloudSearchFragment.TAG)
                    .commit();
        }
    }
}
