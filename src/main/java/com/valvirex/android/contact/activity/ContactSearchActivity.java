package com.valvirex.android.contact.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.contact.fragment.ContactSearchFragment;

/**
 * Search screen of the enterprise contacts (opened from the contact page's search field). It holds
 * one ContactSearchFragment in frame_container; the intent extras are passed on as its arguments.
 */
public class ContactSearchActivity extends BaseMobileActivity {

    private static final String TAG_SEARCH = "ContactSearchFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_contact_search);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored after recreation keeps its arguments, so a new one is added only
        // when none exists under this tag.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_SEARCH);
        if (fragment == null) {
            fragment = new ContactSearchFragment();
            fragment.setArguments(getIntent().getExtras());
            fragmentManager.beginTransaction().add(R.id.frame_container, fragment, TAG_SEARCH).commit();
        }
    }
}
