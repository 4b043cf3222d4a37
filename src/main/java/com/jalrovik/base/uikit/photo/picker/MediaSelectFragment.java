/*
 * Shows local images in a four-column grid, lets the user pick up to a maximum count, and returns
 * the picks through a callback. onViewCreated gets the activity-scoped SelectMediaViewModel, reads
 * the arguments, wires the views and observers, and then starts MediaLoaderManager with this
 * fragment as its listener. Loaded folders go to the view model, and the observed folder LiveData
 * drives showFolder, which fills the MediaAdapter. The selection list lives in the view model,
 * shared with PreviewFragment and FolderPopup. The confirm button, the back icon, or the loading
 * flag set by the preview ends the flow in finishSelection.
 */
package com.jalrovik.base.uikit.photo.picker;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.databinding.FragmentSelectMediaBinding;
import com.jalrovik.base.uikit.photo.TakeOperator;
import com.jalrovik.base.uikit.photo.adapter.MediaAdapter;
import com.jalrovik.base.uikit.photo.loader.MediaLoader;
import com.jalrovik.base.uikit.photo.loader.MediaLoaderManager;
import com.jalrovik.base.uikit.photo.model.MediaFolder;
import com.jalrovik.base.uikit.photo.model.MediaItem;
import com.jalrovik.base.uikit.photo.popup.FolderPopup;
import com.jalrovik.base.uikit.photo.viewmodel.SelectMediaViewModel;
import com.jalrovik.base.uikit.view.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体选择，目前只支持图片
 */
public class MediaSelectFragment extends Fragment implements View.OnClickListener,
        MediaLoader.LoadListener, MediaAdapter.OnSelectChangedListener, View.OnTouchListener {
    /**
     * 最多可选数量
     */
    public final static String EXTRA_MAX_COUNT = "extra_select_max_count";
    /**
     * 最大可选文件的大小
     */
    public final static String EXTRA_MAX_SIZE = "extra_select_max_size";
    /**
     * 选择结束后是否通过返回操作退出，设置为false时直接移除当前fragment
     */
    public final static String EXTRA_RESULT_LIST = "extra_select_result_list";
    public static final String EXTRA_RESULT_LIST_FLAG = "extra_select_result_list";

    private RecyclerView mediaRecycler;
    private FolderPopup folderPopup;
    private MediaAdapter mediaAdapter;
    private SelectMediaViewModel viewModel;

    /**
     * Passed to MediaAdapter and shown as the limit in the selected-count button. It stays 0 if
     * the arguments lack it.
     */
    private int maxCount;
    private long maxSize;
    /**
     * Chooses in finishSelection between pressing back and removing this fragment directly.
     */
    private boolean returnToPrevious;

    /**
     * Held only in this field, not in the arguments. A fragment recreated from its arguments has
     * no callback, so finishSelection then sends no result.
     */
    private TakeOperator.TakeCallback selectCallback;
    private FragmentSelectMediaBinding binding;
    // 子线程更新数据的同时开启延时操作， 100ms 如果未操作数据， 则显示loading。否则直接显示recycler
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by onLoadComplete and read by the delayed task in onLoadStart. Once true it is never
     * reset, so a later load start does not show the loading view again.
     */
    private volatile boolean dataLoaded = false;

    /**
     * 根据参数设置选择媒体
     *
     * @param maxSize  最大媒体大小
     * @param maxCount 选择列表最大容量
     * @param feedback 选择结束后是否通过返回操作退出
     * @param callback 选择结果回调
     * @return 返回构造新的实例
     */
    public static MediaSelectFragment newInstance(long maxSize, int maxCount, boolean feedback, TakeOperator.TakeCallback callback) {
        MediaSelectFragment selectFragment = new MediaSelectFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_MAX_COUNT, maxCount);
        args.putLong(EXTRA_MAX_SIZE, maxSize);
        args.putBoolean(EXTRA_RESULT_LIST, feedback);
        selectFragment.setSelectCallback(callback);
        selectFragment.setArguments(args);
        return selectFragment;
    }

    /**
     * 显示第一个文件夹
     *
     * @param folders 文件夹列表
     */
    private void showFirstFolder(List<MediaFolder> folders) {
        if (folders == null) return;
        // In lists built by MediaLoaderManager, index 0 is the all-media folder, so the picker
        // opens on every image.
        showFolder(folders.get(0));
    }

    /**
     * 刷新UI状态
     */
    private void refreshUi() {
        // Called from adapter and LiveData callbacks. It returns early once detached, because
        // requireContext and getString need an attached fragment.
        if (!isAdded()) return;

        List<MediaItem> selectedItems = viewModel.getMediaItemList();
        int selectSize = selectedItems.size();
        boolean enable = !selectedItems.isEmpty();
        binding.btnPreview.setEnabled(enable);
        binding.btnPreview.setText(enable ? getString(R.string.btn_preview_num, selectedItems.size()) :
                requireContext().getString(R.string.btn_preview));
        int color = ContextCompat.getColor(requireContext(), enable ? R.color.WHITE : R.color.grey_500);
        binding.btnPreview.setTextColor(color);
        if (enable) {
            binding.btnSure.setVisibility(View.GONE);
            binding.btnSureSelected.setVisibility(View.VISIBLE);
            // For example, 3 picks with maxCount 9 format select_status_num with 3 and 9.
            binding.btnSureSelected.setText(getString(R.string.select_status_num, selectSize, maxCount));
        } else {
            binding.btnSure.setVisibility(View.VISIBLE);
            binding.btnSureSelected.setVisibility(View.GONE);
        }
        binding.btnSureSelected.setEnabled(enable);
        // Publishes the same selection list back to the view model so that its observers see the
        // new count.
        viewModel.setMediaItems(selectedItems);
    }

    private void finishWithoutResult() {
        // Clears the shared selection before leaving so the next picker starts empty.
        viewModel.setMediaItems(new ArrayList<>());
        requireActivity().onBackPressed();
    }

    private void initData() {
        Bundle args = getArguments();
        if (args == null) return;
        // A missing key keeps the current field value. returnToPrevious defaults to true only when
        // arguments exist; with no arguments it stays false.
        maxSize = args.getLong(EXTRA_MAX_SIZE, maxSize);
        maxCount = args.getInt(EXTRA_MAX_COUNT, maxCount);
        returnToPrevious = args.getBoolean(EXTRA_RESULT_LIST, true);
    }

    private void initView() {
        binding.iconBack.setOnClickListener(this);
        binding.folderNameContainer.setOnClickListener(this);
        mediaRecycler = binding.recyclerView;
        binding.btnPreview.setOnClickListener(this);
        binding.btnSureSelected.setOnClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mediaRecycler.setLayoutManager(layoutManager);
        viewModel.getFolders().observe(getViewLifecycleOwner(), this::showFirstFolder);
        viewModel.getCurrentFolder().observe(getViewLifecycleOwner(), this::showFolder);
        // A true value is the preview's confirm signal. It finishes with the current selection,
        // not as a cancel.
        viewModel.getLoading().observe(getViewLifecycleOwner(), newValue -> {
            if (newValue) finishSelection(false);
        });
    }

    private void openPreview() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) return;
        PreviewFragment fragment = new PreviewFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The preview is added above this fragment in the same container rather than replacing it,
        // so the grid and selection stay in place beneath it.
        transaction.add(getId(), fragment);
        transaction.show(fragment).commitAllowingStateLoss();
    }

    @Override
    public void onLoadComplete() {
        dataLoaded = true;
        // Cancels the pending loading-view task. If loading finishes at 50 ms, the view is never
        // shown. If it finishes at 300 ms, the view shown at 100 ms is hidden at 800 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> binding.includedLoading.getRoot().setVisibility(View.GONE), 500);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_preview) {
            openPreview();
        } else if (v.getId() == R.id.btn_sure_selected) {
            finishSelection(false);
        } else if (v.getId() == R.id.icon_back) {
            finishSelection(true);
        } else if (v.getId() == R.id.folder_name_container) {
            if (folderPopup == null) {
                // The popup is created once and reused. Its dismiss listener turns the arrow back
                // down.
                folderPopup = new FolderPopup(this);
                folderPopup.setViewModel(viewModel);
                folderPopup.setOnDismissListener(() -> binding.iconFolderArrow.setImageResource(R.drawable.ic_folder_down_arrow));
            }
            binding.iconFolderArrow.setImageResource(R.drawable.ic_folder_up_arror);

            folderPopup.show(binding.titleContainer);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismissing and showing again re-anchors an open popup under the title after the layout
        // changes.
        if (folderPopup != null && folderPopup.isShowing()) {
            folderPopup.dismiss();
            folderPopup.show(binding.titleContainer);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_select_media, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the white bars that onViewCreated turned dark.
        StatusBarHelper.setStatusAndNavigationColor(requireActivity(), R.color.WHITE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarHelper.setStatusAndNavigationColor(requireActivity(), R.color.blue_grey_900);
        //处理触摸事件
        view.setOnTouchListener(this);
        // Scoped to the activity so that PreviewFragment gets this same instance and shares the
        // selection.
        viewModel = new ViewModelProvider(requireActivity(),
                new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(SelectMediaViewModel.class);
        initData();
        initView();
        // Runs after initView so the observers and views exist before any loader callback arrives.
        MediaLoaderManager.from(requireContext()).startLoading(this, this);
    }

    @Override
    public void onSelectChanged(int count) {
        refreshUi();
    }

    private void setSelectCallback(TakeOperator.TakeCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    @Override
    public void onLoadStart() {
        // 延迟显示loading
        handler.postDelayed(() -> {
            // Posted on the main looper, so the view is touched on the main thread. It shows only
            // if no completion arrived within 100 ms.
            if (!dataLoaded) binding.includedLoading.getRoot().setVisibility(View.VISIBLE);
        }, 100);
    }

    @Override
    public void onFoldersLoaded(@NonNull List<MediaFolder> folders) {
        // Hands the folders to the shared view model rather than updating views here.
        viewModel.initFolders(folders);
    }

    private void showFolder(MediaFolder folder) {
        if (mediaAdapter == null) {
            // The adapter is built once, with the shared selection list and the limits. Later
            // folders only swap its items, so picks survive folder changes.
            mediaAdapter = new MediaAdapter(getContext(), folder.getItems(),
                    viewModel.getMediaItemList(), maxCount, maxSize);
            mediaAdapter.setOnSelectChangedListener(this);
            mediaRecycler.setAdapter(mediaAdapter);
        } else {
            mediaAdapter.setItems(folder.getItems());
        }
        binding.folderNameContainer.setVisibility(View.VISIBLE);
        binding.tvFolderName.setText(folder.getName());
        refreshUi();
    }

    private void finishSelection(boolean cancelled) {
        // The else belongs to the inner if. With a callback, confirm sends the shared list and
        // cancel sends a new empty list. With no callback, nothing is sent.
        if (selectCallback != null)
            if (!cancelled) selectCallback.onResult(viewModel.getMediaItemList(), null);
            else selectCallback.onResult(new ArrayList<>(), null);
        // Resets the view model's loading state after the result is delivered.
        viewModel.hideLoading();

        // Both branches clear the shared selection. One leaves by a back press, the other by
        // removing only this fragment.
        if (returnToPrevious) {
            finishWithoutResult();
        } else {
            viewModel.setMediaItems(new ArrayList<>());
            requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch so none reach the views beneath this fragment.
        return true;
    }
}
