package com.valvirex.android.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.valvirex.android.guide.GuidePageFragment;

/**
 * The launch guide's pages for a ViewPager2: one GuidePageFragment per guide screen, told its
 * screen through the "page" argument.
 */
public class GuidePagerAdapter extends FragmentStateAdapter {

    /** GuidePageFragment shows screens 0 to 2. */
    private static final int PAGE_COUNT = 3;

    public GuidePagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return PAGE_COUNT;
    }
}
