/*
 * Shows one folder as two swipeable tabs, a video list and a picture list, with the folder's name
 * as title. onCreate styles the status bar, obtains FolderViewModel2, initializes it and attaches
 * this activity, then calls initView and initData in that order. initView must come first: it
 * finds the pager and tab views and hands the intent's folder id to the view model, and initData
 * reads that id back through getFolderId to build the fragments' arguments. On every page change
 * the selected fragment's floating button is shown or hidden.
 */
package com.valvirex.android.activity.folder.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.folder.fragment.PictureListFragment;
import com.valvirex.android.activity.folder.fragment.VideoListFragment;
import com.valvirex.android.activity.folder.viewmodel.FolderViewModel2;
import com.valvirex.android.preferences.FolderPreferences;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of a device's folder.
 */
public class JalroVikFolderActivity extends BaseMobileActivity {
    private static final String TAG = "JalroVikFolderActivity";
    public static final String USER_DEVICES_KEY = "userDevices";
    /**
     * Used twice: as the intent extra that carries the folder id in, and as the argument key each
     * tab fragment receives.
     */
    public static final String NEMO_ID_KEY = "nemoId";
    public static final String JALROVIK_NAME_KEY = "flag_intent_jalrovikName";
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ImageView backButton;
    private TextView titleView;
    /**
     * fragments and tabTitles are index-aligned: position 0 is the video tab, position 1 the
     * picture tab; the adapter, the tab mediator and the page callback all index them by the same
     * position.
     */
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private FolderPagerAdapter pagerAdapter;
    private FolderViewModel2 viewModel;

    private void initData() {
        // A single Bundle is shared by both fragments, so both get the same folder id.
        Bundle bundle = new Bundle();
        bundle.putLong(NEMO_ID_KEY, viewModel.getFolderId());
        fragments = new ArrayList<>();

        VideoListFragment recordingFragment = new VideoListFragment();
        recordingFragment.setArguments(bundle);
        fragments.add(recordingFragment);
        PictureListFragment shareFragment = new PictureListFragment();
        shareFragment.setArguments(bundle);
        fragments.add(shareFragment);

        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.recording));
        tabTitles.add(getString(R.string.button_share_image));

        // The adapter reads the fragments field on demand, so it is created only after that list
        // is filled.
        pagerAdapter = new FolderPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Attached after setAdapter, because the mediator builds one tab per adapter item and
        // labels it from tabTitles by position.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles.get(position))).attach();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // The fragment the pager shows is looked up by its "f" + item id tag; before the
                // pager has added it, the entry of the fragments list at that position is used.
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentByTag("f" + pagerAdapter.getItemId(position));
                if (fragment == null) {
                    fragment = fragments.get(position);
                }
                if (fragment instanceof VideoListFragment) {
                    ((VideoListFragment) fragment).hideFab();
                } else if (fragment instanceof PictureListFragment) {
                    ((PictureListFragment) fragment).showFab();
                }
            }
        });
    }

    /**
     * Returns the prebuilt instances instead of creating new ones; with the default item ids (the
     * position), the pager tags them "f0" and "f1", which the page callback's lookup relies on.
     */
    public class FolderPagerAdapter extends FragmentStateAdapter {
        public FolderPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    protected void initView() {
        tabLayout = findViewById(R.id.expand_tab_layout);
        viewPager = findViewById(R.id.expand_pager);
        backButton = findViewById(R.id.image_back_close);
        titleView = findViewById(R.id.tv_centet_title);

        backButton.setOnClickListener(view -> finish());
        titleView.setText(getIntent().getStringExtra(JALROVIK_NAME_KEY));
        // A missing extra falls back to folder id 0.
        viewModel.selectFolder(getIntent().getLongExtra(NEMO_ID_KEY, 0));
        // Clears the changed mark for this folder now that it is being shown.
        FolderPreferences.getInstance().setJalrovikFolderChanged(viewModel.getFolderId(), false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // On API 23 and up the status bar is white with dark icons; below that the translucent
        // flag is cleared and the bar is drawn white without the dark-icon flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.fragment_expand_all);
        viewModel = new ViewModelProvider(this).get(FolderViewModel2.class);
        viewModel.initialize();
        viewModel.attachActivity(this);
        initView();
        initData();
    }
}
