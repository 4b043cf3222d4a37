/*
 * Shows a drop-down window that lists media folders from SelectMediaViewModel so the user can
 * switch the current folder. setViewModel must be called before show, because show starts
 * observing the view model's folder LiveData with the fragment as lifecycle owner, and dismiss
 * stops it. Each emission either builds the FolderAdapter on first arrival or refreshes it.
 * Tapping a folder writes it to the view model as the current folder and closes the popup, so the
 * rest of the picker learns of the change through the view model.
 */
package com.jalrovik.base.uikit.photo.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.photo.adapter.FolderAdapter;
import com.jalrovik.base.uikit.photo.picker.MediaSelectFragment;
import com.jalrovik.base.uikit.photo.model.MediaFolder;
import com.jalrovik.base.uikit.photo.viewmodel.SelectMediaViewModel;

import java.util.List;

public class FolderPopup extends PopupWindow {

    private final RecyclerView folderList;
    private final FrameLayout container;
    private FolderAdapter adapter;

    private SelectMediaViewModel viewModel;

    /**
     * Serves as the lifecycle owner for observing folders; the adapter itself is created lazily on
     * the first emission.
     */
    private MediaSelectFragment fragment;
    private final Context context;

    @SuppressLint("ClickableViewAccessibility")
    public FolderPopup(MediaSelectFragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
        // requireContext throws if the fragment is not attached, so construction fails at this
        // point in that case.
        context = fragment.requireContext();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_folder_list, null);
        folderList = view.findViewById(R.id.folder_recycler);
        container = view.findViewById(R.id.dialog_container);
        adjustSize();
        setContentView(view);
        // Full width and content height; the container inside is sized to the full screen height
        // by adjustSize.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        // A focusable PopupWindow takes key input, so the back key closes it.
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.pop_window_anim_style);
        view.setOnTouchListener((v, event) -> {
            float x = event.getX();
            float y = event.getY();

            return false;
        });
    }

    // The list takes two thirds of the screen in portrait; the container always spans the full height.
    private void adjustSize() {
        Resources systemResources = context.getResources();
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int listHeight = screenHeight;
        if (systemResources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // For example, a portrait screen 1920 pixels tall gives a list of (int)(1920 * 2 / 3)
            // = 1280 pixels; landscape keeps all 1920.
            listHeight = (int) (screenHeight * 2.0f / 3.0f);
        }
        // The cast requires the list's parent in dialog_folder_list to be a FrameLayout; otherwise
        // it throws ClassCastException.
        FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) folderList.getLayoutParams();
        listParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        listParams.height = listHeight;
        folderList.setLayoutParams(listParams);
        FrameLayout.LayoutParams dialogContainerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        dialogContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogContainerParams.height = screenHeight;
        container.setLayoutParams(dialogContainerParams);
    }

    @Override
    public void dismiss() {
        // Removes the observer once the window closes, so folder updates stop reaching a hidden
        // popup and a later show registers it again; viewModel must already be set.
        super.dismiss();
        viewModel.getFolders().removeObserver(folderObserver);
    }

    public void setViewModel(@NonNull SelectMediaViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void show(View anchor) {
        // Observation starts before showing, and LiveData delivers its latest value to the new
        // observer once the fragment is active, so the list fills from what is already loaded.
        observeFolders();
        showAsDropDown(anchor);
    }

    /**
     * Kept as one field so the same instance goes to observe and removeObserver; a fresh method
     * reference each time would not match.
     */
    private final Observer<List<MediaFolder>> folderObserver = this::updateFolders;

    public void observeFolders() {
        // Without a fragment nothing is observed and the list stays empty.
        if (fragment != null) {
            viewModel.getFolders().observe(fragment, folderObserver);
        }
    }

    private void updateFolders(@NonNull List<MediaFolder> folders) {
        // On the first emission the layout manager, adapter and click handler are created once and
        // then reused for every later emission.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false);
            folderList.setLayoutManager(layoutManager);
            adapter = new FolderAdapter(context, folders);
            adapter.setSelectedFolder(viewModel.getCurrentFolder().getValue());
            folderList.setAdapter(adapter);
            adapter.setOnFolderClickListener(folder -> {
                // Setting the current folder on the view model is how the choice reaches the
                // picker; dismiss then removes the observer.
                viewModel.setCurrentFolder(folder);
                dismiss();
            });
        } else {
            // Set before setFolders because only setFolders notifies, so both changes appear in
            // one rebind.
            adapter.setSelectedFolder(viewModel.getCurrentFolder().getValue());
            adapter.setFolders(folders);
        }
    }
}
