/*
 * Lists the items of one shared folder in a two-column grid, with pull-to-refresh, load-more,
 * keyword search, sorting through FolderFilterView, and a long-press menu to rename or delete.
 * onCreate calls initView, which wires the views, reads the folder id, name and sort from the
 * intent and creates the adapter, then initData, which registers a folder-update receiver,
 * observes the view model's LiveData and handles item taps. Tapping a directory opens another
 * instance of this activity for a result, passing the current sort; every instance returns its
 * sort when it finishes and the parent applies it, so one sort choice carries through the stack.
 * Whether the receiver is registered is kept in the view model's enabled flag, which onDestroy
 * checks before unregistering.
 */
package com.valvirex.android.activity.folder.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.valvirex.android.activity.folder.widget.FolderFilterView;
import com.valvirex.android.activity.adapter2.BaseDiffAdapter;
import com.valvirex.android.activity.adapter2.ShareFolderCenterAdapter;
import com.valvirex.android.activity.folder.viewmodel.ShareFolderViewModel;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.preferences.FolderPreferences;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.InputDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.view.StatusBarHelper;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.utils.text.TextWatcherAdapter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Share folder list.
 */
public class ShareFolderActivity extends BaseMobileActivity {
    private static final String TAG = "ShareFolderActivity";

    /**
     * Carries the id of a tapped child directory into the new instance; initView hands it to the
     * view model.
     */
    private static final String ID_KEY = "id";
    private static final String FOLDER_ID_KEY = "shareFolderId";
    public static final String FOLDER_NAME_KEY = "folderName";
    /**
     * The three sort keys are used both in the intent that opens a child folder and in the result
     * each instance returns from finish.
     */
    public static final String SORT_BY_KEY = "extra_sort_by";
    public static final String SORT_ORDER_KEY = "extra_sort_order";
    public static final String SORT_TEXT_KEY = "extra_sort_text";

    /**
     * The only request code used; onActivityResult ignores results under other codes.
     */
    private static final int REQUEST_CODE = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    private TextView emptyTitle;
    private ImageView emptyImage;
    /**
     * Package-private so ShareFolderDeleteListener can reach the view model.
     */
    ShareFolderViewModel viewModel;
    private ShareFolderCenterAdapter adapter;
    /**
     * Replaced with a new dialog on each long press by showItemMenu.
     */
    private BottomSheetDialog bottomSheetDialog;
    //广播接收器实例，监听文件夹变化
    private FolderUpdateReceiver updateReceiver;
    private FolderFilterView filterView;
    private ConstraintLayout searchLayout;
    private EditText searchInput;
    private TextView cancelButton;
    private ImageView clearSearchImage;
    /**
     * Fetched lazily on the first toggleSearchInput call.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Must run after initView, since the adapter used here is created at the end of initView by
     * initRecyclerView.
     */
    private void initData() {
        registerFolderReceiver();
        observeViewModel();

        refreshLayout.setEnableRefresh(true);
        // Pull-down calls stopShare and pull-up calls startShare; the refresh-state observer ends
        // both spinners.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> viewModel.stopShare());
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> viewModel.startShare());
        // Directories open a nested list that keeps the current sort; any other item opens the
        // player.
        adapter.setItemClickListener((BaseDiffAdapter.OnItemClickListener<ShareFolderCenterBean.DataBeanX.DataBean>) (position, item) -> {
            if (item.isDir()) {
                Intent intent = new Intent(ShareFolderActivity.this, ShareFolderActivity.class);
                intent.putExtra(ID_KEY, item.getId());
                intent.putExtra(FOLDER_NAME_KEY, item.getDisplayName());
                intent.putExtra(SORT_BY_KEY, filterView.getSortBy());
                intent.putExtra(SORT_ORDER_KEY, filterView.getSortOrder());
                intent.putExtra(SORT_TEXT_KEY, filterView.getCurrentText());
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                VideoPlayerInfo info = new VideoPlayerInfo();
                // Builds the player's input from the tapped share item.
                info.copyFromShare(item);
                openPlayer(ShareFolderActivity.this, info);
            }
        });
    }

    private void initRecyclerView() {
        adapter = new ShareFolderCenterAdapter();
        adapter.setItemActionListener((BaseDiffAdapter.OnItemActionListener<ShareFolderCenterBean.DataBeanX.DataBean>) this::onItemLongClick);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, single-item updates from refreshItem redraw without the default
        // change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    private void registerFolderReceiver() {
        // The enabled flag prevents a second registration; the receiver object is created once and
        // reused.
        if (!viewModel.isEnabled()) {
            //创建一个广播接收器来监听文件夹变化
            if (updateReceiver == null) {
                updateReceiver = new FolderUpdateReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.update.folder");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
            ContextCompat.registerReceiver(this, updateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            viewModel.setEnabled(true);
        }
    }

    private void observeViewModel() {
        // A false value shows the no-network toast; true shows nothing.
        viewModel.getEmptyState().observe(this, connectFlag -> {
            if (!connectFlag) {
                ToastHelper.showShortToast(this, getString(R.string.str_no_net_connect));
            }
        });
        viewModel.getLoadingState().observe(this, flag -> {
            if (flag) {
                showProgressDialog("");
            } else {
                hideProgressDialog();
            }
        });
        viewModel.getShareFolderList().observe(this, dataBeans -> {
            // On a null or empty list only the empty view is shown; the adapter is not
            // resubmitted, so it keeps its previous items while hidden.
            boolean hasData = CollectionUtils.isNotEmpty(dataBeans);
            updateEmptyState(hasData);
            if (hasData) {
                // The keyword is set before submitting so the new data is filtered by what is
                // currently typed in the search box.
                adapter.setFilterKeyword(searchInput.getText().toString().trim());
                adapter.submitData(dataBeans);
            }
        });
        // The same value sets the no-more-data state, and both refresh and load-more are finished,
        // whichever was running.
        viewModel.getRefreshState().observe(this, aBoolean -> {
            refreshLayout.setNoMoreData(aBoolean);
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        });
        // The error state carries the rename outcome: true shows the rename-success toast, false
        // the failure toast.
        viewModel.getErrorState().observe(this, aBoolean -> {
            if (aBoolean) {
                ToastHelper.showShortToast(this, R.string.string_rename_success);
            } else {
                ToastHelper.showShortToast(this, R.string.string_rename_fail);
            }
        });
        // The more state carries the delete outcome in the same way.
        viewModel.getMoreState().observe(this, aBoolean -> {
            if (aBoolean) {
                ToastHelper.showShortToast(this, R.string.string_delete_success);
            } else {
                ToastHelper.showShortToast(this, R.string.string_delete_fail);
            }
        });
        // Updates one item in place; null values are ignored.
        viewModel.getShareFolderLiveData().observe(this, dataBean -> {
            if (dataBean != null) {
                adapter.refreshItem(dataBean);
            }
        });
    }

    /**
     * Every exit, including the back button, returns RESULT_OK with the current sort so the parent
     * instance can adopt it.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(SORT_BY_KEY, filterView.getSortBy());
        intent.putExtra(SORT_ORDER_KEY, filterView.getSortOrder());
        intent.putExtra(SORT_TEXT_KEY, filterView.getCurrentText());
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycle_view);
        emptyTitle = findViewById(R.id.empty_title);
        emptyImage = findViewById(R.id.image_empty);
        ImageView moreImage = findViewById(R.id.image_more);
        cancelButton = findViewById(R.id.txt_cancel);
        View titleLayout = findViewById(R.id.title_layout);
        ImageView backButton = findViewById(R.id.image_back_close);
        TextView titleText = findViewById(R.id.tv_mid_title);
        filterView = findViewById(R.id.folder_search_filter_view);
        searchInput = findViewById(R.id.text_search_keyword);
        clearSearchImage = findViewById(R.id.clear_search_image);
        searchLayout = findViewById(R.id.search_layout);
        // The search bar starts hidden and the filter view shown.
        searchLayout.setVisibility(View.GONE);
        filterView.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(v -> finish());
        // Entering search mode hides the title, closes any filter popup and raises the keyboard on
        // the search box.
        moreImage.setOnClickListener(v -> {
            //show search layout and hide title
            searchLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.INVISIBLE);
            filterView.dismissPopup();
            toggleSearchInput(true);
        });
        // Leaving search mode empties the box, hides the keyboard and passes the now-empty keyword
        // to the filter view.
        cancelButton.setOnClickListener(v -> {
            searchLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            //clear search text
            searchInput.setText("");
            toggleSearchInput(false);
            filterView.dismissPopup();
            filterView.setSearchKey(searchInput.getText().toString().trim());
        });
        // Only the keyboard's search action submits the keyword; other actions fall through to
        // default handling.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterView.setSearchKey(searchInput.getText().toString().trim());
                return true;
            }
            return false;
        });

        searchInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The clear icon is visible only while the box holds at least one character.
                clearSearchImage.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        searchInput.setOnClickListener(v -> {
            filterView.dismissPopup();
        });
        // A tap closes an open popup; otherwise it hides the keyboard first and then opens the
        // filter popup.
        filterView.setOnClickListener(view -> {
            if (filterView.isPopupShowing()) {
                filterView.dismissPopup();
            } else {
                toggleSearchInput(false);
                filterView.showFilterPopup();
            }
        });
        clearSearchImage.setOnClickListener(v -> searchInput.setText(""));

        // Clears the share-folder changed mark now that the list is shown.
        FolderPreferences.getInstance().setShareFolderChanged(false);

        // Uses the passed folder name as title, or the generic folder title when it is missing or
        // blank.
        if (StringUtil.isNotBlank(getIntent().getStringExtra(FOLDER_NAME_KEY))) {
            titleText.setText(getIntent().getStringExtra(FOLDER_NAME_KEY));
        } else {
            titleText.setText(getString(R.string.enterprise_folder));
        }

        // getStringExtra gives null when no id extra was passed.
        viewModel.setFolderId(getIntent().getStringExtra(ID_KEY));
        viewModel.bindActivity(this);
        String sortBy = getIntent().getStringExtra(SORT_BY_KEY);
        String sortOrder = getIntent().getStringExtra(SORT_ORDER_KEY);
        String sortText = getIntent().getStringExtra(SORT_TEXT_KEY);
        // The sort label is applied only when present, but applySort runs even with null sort
        // values.
        if (sortText != null) {
            filterView.setCurrentText(sortText);
        }
        filterView.applySort(sortBy, sortOrder);

        // Each search or sort change from the filter view reloads the folder through loadFolders
        // with keyword, sort field and order.
        filterView.setOnSearchListener((keyword, sortBy1, sortOrder1) -> viewModel.loadFolders(keyword, sortBy1, sortOrder1));
        // Kept last so the adapter exists before onCreate calls initData.
        initRecyclerView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child's sort is adopted only when all three values are non-empty; the filter's
        // selection is then cleared.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                String sortBy = data.getStringExtra(SORT_BY_KEY);
                String sortOrder = data.getStringExtra(SORT_ORDER_KEY);
                String sortText = data.getStringExtra(SORT_TEXT_KEY);
                if (!TextUtils.isEmpty(sortBy) && !TextUtils.isEmpty(sortOrder) && !TextUtils.isEmpty(sortText)) {
                    filterView.setCurrentText(sortText);
                    filterView.applySort(sortBy, sortOrder);
                    filterView.clearSelection();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(this);
        setContentView(R.layout.fragment_videos_list_share_center);
        viewModel = new ViewModelProvider(this).get(ShareFolderViewModel.class);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if registerFolderReceiver registered, then resets the flag.
        if (viewModel.isEnabled()) {
            unregisterReceiver(updateReceiver);
            viewModel.setEnabled(false);
        }
    }

    /**
     * Opens a non-cancelable input dialog prefilled with the item's current name.
     */
    private void showRenameDialog(ShareFolderCenterBean.DataBeanX.DataBean item) {
        InputDialogFragment renameFileNameDialog = new InputDialogFragment.InputDialogBuilder().setTitle(getString(R.string.vod_list_action_rename)).setInputText(item.getDisplayName()).setInputType(InputType.TYPE_CLASS_TEXT)
                .setForbidScreenShot(forbidScreenShot()).build();
        renameFileNameDialog.setCancelable(false);
        renameFileNameDialog.setListener(new InputDialogFragment.EmptyInputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button button, String inputText) {
                // A name longer than 30 characters is rejected with a toast and not passed on;
                // otherwise the new name and item go to selectFolder.
                if (inputText.length() > 30) {
                    ToastHelper.showToast(ShareFolderActivity.this, R.string.limit_file_name_tip, 0);
                    return;
                }
                viewModel.selectFolder(inputText, item);
            }

            @Override
            public void onSecondButtonClicked(Button button) {
            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(renameFileNameDialog, "renamevodfile");
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, without throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds the rename and delete bottom sheet for one item; onItemLongClick shows it.
     */
    private void showItemMenu(ShareFolderCenterBean.DataBeanX.DataBean item) {
        bottomSheetDialog = new XYExpandedBottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(this, R.layout.dialog_delete_item, null);
        bottomSheetDialog.setContentView(view);
        View tvRename = view.findViewById(R.id.tv_rename);
        tvRename.setOnClickListener(view1 -> {
            renameFolder(item);
            bottomSheetDialog.dismiss();
        });
        View tvDelete = view.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(view1 -> {
            // The menu is dismissed before the delete confirmation opens; the confirmation's
            // primary button hands the item to ShareFolderDeleteListener.
            bottomSheetDialog.dismiss();
            String title = getString(R.string.str_delete_folder_video, item.getDisplayName().trim());
            DoubleButtonDialog2 deleteDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder().setTitle(getString(R.string.vod_list_action_delete)).setContent((CharSequence) title)
                    .setPrimaryButton(getString(R.string.vod_list_action_delete)).build();
            deleteDialog.setCancelable(false);
            deleteDialog.show(this);
            deleteDialog.setButtonListener(new ShareFolderDeleteListener(this, item));
        });
        View tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(view1 -> bottomSheetDialog.dismiss());
    }

    /**
     * With no data the list, refresh layout and filter are hidden; the empty message is the
     * no-results variant when the search box holds non-blank text, else the empty-folder variant.
     */
    private void updateEmptyState(boolean hasData) {
        if (hasData) {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            filterView.setVisibility(View.GONE);
            if (StringUtil.isNotBlank(searchInput.getText().toString().trim())) {
                emptyImage.setImageResource(R.drawable.ic_search_empty);
                emptyTitle.setText(R.string.no_search_result);
                emptyTitle.setTextColor(getResources().getColor(R.color.jalrovik_text_main_color));
            } else {
                emptyImage.setImageResource(R.drawable.icon_no_video);
                emptyTitle.setText(R.string.empty_folder_text);
                emptyTitle.setTextColor(getResources().getColor(R.color.color_99393946));
            }
        }
    }

    /**
     * showItemMenu always assigns bottomSheetDialog, so the null check passes after the first
     * call.
     */
    public void onItemLongClick(int position, @NonNull
            ShareFolderCenterBean.DataBeanX.DataBean item) {
        showItemMenu(item);
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
        }
    }

    /**
     * Hands the item to the player as the "videoPlayerInfo" parcelable extra.
     */
    private void openPlayer(Context context, VideoPlayerInfo info) {
        Intent intent = new Intent(context, FolderPlayerActivity.class);
        intent.putExtra("videoPlayerInfo", info);
        context.startActivity(intent);
    }

    /**
     * Showing focuses the box before requesting the keyboard; hiding is posted 10 ms later on the
     * search box.
     */
    private void toggleSearchInput(boolean show) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (show) {
            searchInput.requestFocus();
            inputMethodManager.showSoftInput(searchInput, 0);
        } else {
            searchInput.postDelayed(() -> {
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }, 10);
        }
    }

    /**
     * For the "action.update.folder" action, passes the operation type and the parcelable player
     * info from the broadcast to loadPlayer.
     */
    private class FolderUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //处理接收到的广播
            String actionStr = intent.getAction();
            String type = intent.getStringExtra("operateType");
            VideoPlayerInfo videoPlayerInfo = (VideoPlayerInfo) intent.getExtras().getParcelable("videoPlayerInfo");

            if (actionStr != null && actionStr.equals("action.update.folder")) {
                viewModel.loadPlayer(type, videoPlayerInfo);
            }
        }
    }

    /**
     * A null item opens no dialog.
     */
    private void renameFolder(ShareFolderCenterBean.DataBeanX.DataBean item) {
        if (item == null) {
            return;
        }
        showRenameDialog(item);
    }
}
