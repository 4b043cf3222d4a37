/*
 * Previews the selected images from the shared SelectMediaViewModel in a ViewPager, with a
 * horizontal thumbnail strip and a position counter. The pager and strip stay in sync both ways: a
 * page change selects and scrolls to its thumbnail, and a thumbnail tap moves the pager. Each new
 * selection list from the view model rebuilds both and resets the counter to the first page.
 * Confirm removes this fragment and raises the loading flag, which MediaSelectFragment observes to
 * finish with the selection. Back only removes this fragment.
 */
package com.jalrovik.base.uikit.photo.picker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.databinding.FragmentPreviewSelectBinding;
import com.jalrovik.base.uikit.photo.adapter.PreviewAdapter;
import com.jalrovik.base.uikit.photo.adapter.PreviewPagerAdapter;
import com.jalrovik.base.uikit.photo.model.MediaItem;
import com.jalrovik.base.uikit.photo.viewmodel.SelectMediaViewModel;
import com.jalrovik.base.uikit.view.StatusBarHelper;

import java.util.List;

public class PreviewFragment extends Fragment implements View.OnTouchListener {
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    private PreviewAdapter adapter;
    private SelectMediaViewModel viewModel;
    private FragmentPreviewSelectBinding binding;

    /**
     * Carries pager changes to the strip: it highlights the thumbnail at the new index, scrolls to
     * it, and updates the counter.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            adapter.setCurrentIndex(position);
            recyclerView.scrollToPosition(position);
            updateCounter(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 更新页码信息
     *
     * @param position 索引
     */
    private void updateCounter(int position) {
        List<MediaItem> items = viewModel.getMediaItemList();
        // Position is zero-based, so page 0 of 5 items formats select_position with 1 and 5. The
        // total is read from the view model at call time.
        binding.tvPosition.setText(getString(R.string.select_position, position + 1, items.size()));
    }

    protected void initData() {
        // Each emission replaces the strip's items and builds a fresh pager adapter, so the pager
        // returns to the first page and the counter is reset to match.
        viewModel.getMediaItems().observe(getViewLifecycleOwner(), items -> {
            adapter.setItems(items);
            // This local name shadows the field only from here on, so the line above still updates
            // the strip's adapter.
            PreviewPagerAdapter adapter = new PreviewPagerAdapter(getContext(), items);
            viewPager.setAdapter(adapter);
            updateCounter(0);
        });
    }

    protected void initView() {
        viewPager = binding.pagerView;
        recyclerView = binding.recyclerView;

        binding.btnSure.setOnClickListener(v -> {
            closePreview(true);
        });
        binding.iconBack.setOnClickListener(v -> {
            closePreview(false);
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no items; initData fills it when the selection list is emitted.
        adapter = new PreviewAdapter(null);
        recyclerView.setAdapter(adapter);
        // Carries strip taps to the pager. The counter is also updated here, not only through the
        // page listener.
        adapter.setOnSelectChangedListener(index -> {
            viewPager.setCurrentItem(index, true);
            updateCounter(index);
        });

        viewPager.addOnPageChangeListener(pageChangeListener);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_preview_select, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarHelper.setStatusAndNavigationColor(requireActivity(), R.color.blue_grey_900);
        viewModel = new ViewModelProvider(requireActivity(),
                new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(SelectMediaViewModel.class);

        //消费触摸事件，避免穿透到下层页面
        view.setOnTouchListener(this);

        initView();
        // Must follow initView, because the observer uses the adapter and pager that initView
        // creates.
        initData();
    }

    private void closePreview(boolean sendPhoto) {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(this).commitAllowingStateLoss();
        // Runs the removal now, so the preview is already gone when the loading flag triggers the
        // picker's finishSelection.
        manager.executePendingTransactions();
        if (sendPhoto) {
            // Only confirm raises the loading flag. Back leaves the selection untouched, ready for
            // more picking.
            viewModel.showLoading();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
