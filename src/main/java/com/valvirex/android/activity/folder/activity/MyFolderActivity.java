/*
 * Shows one level of the user's folder listing as a two-column grid with pull-to-refresh,
 * load-more, a search bar and a sort/filter view, and lets the user open subfolders, play files,
 * and rename, delete or share entries. onCreate creates and binds MyFolderViewModel. initView then
 * wires the widgets and reads the launch extras. initData then registers the update receiver and
 * observes the view model's LiveData, which drives toasts, the progress dialog, the grid contents
 * and the empty page. Opening a subfolder starts another instance of this activity for a result
 * and passes the current sort state down; finish hands the sort state back, and the parent applies
 * it in onActivityResult.
 */
package com.valvirex.android.activity.folder.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.activity.folder.widget.FolderFilterView;
import com.valvirex.android.activity.adapter2.MyFolderAdapter;
import com.valvirex.android.activity.folder.viewmodel.MyFolderViewModel;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.FolderPreferences;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.ForbidScreenshotBottomSheetDialog;
import com.jalrovik.base.uikit.dialog.InputDialogFragment;
import com.jalrovik.base.uikit.popup2.ViewBuilder;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.view.StatusBarHelper;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.text.TextWatcherAdapter;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;
import com.jalrovik.net.manager.UrlManager;

import java.util.Objects;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Each nested folder is a new instance of this activity stacked on top of its parent; instances
 * are linked only through intent extras and REQUEST_CODE results.
 */
public class MyFolderActivity extends BaseMobileActivity {

    private static final String TAG = "MyFolderActivity";

    /**
     * Extra key for the selected id that is handed to the view model. It is public so outside
     * callers can set it, and each child folder screen receives its parent's value.
     */
    public static final String CLOUD_MEETING_ID = "cloudMeetingId";

    /**
     * Extra key for the folder id passed to the view model through setNemoId; a missing value is
     * read as 0.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_FOLDER_ID = "folderId";
    /**
     * Extra key for the screen title. When it is present the screen counts as a subfolder, and the
     * expiry tip icon is hidden.
     */
    private static final String EXTRA_FOLDER_NAME = "folderName";

    /**
     * These three keys carry the sort field, sort order and filter label. They are used both in
     * the intent sent to a child folder and in the result returned by finish, so sorting flows
     * down and back up the stack.
     */
    public static final String EXTRA_SORT_BY = "extra_sort_by";
    public static final String EXTRA_SORT_ORDER = "extra_sort_order";
    public static final String EXTRA_SORT_TEXT = "extra_sort_text";
    /**
     * Request code for child folder screens; onActivityResult ignores results that arrive with any
     * other code.
     */
    private static final int REQUEST_CODE = 0x00010;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyViewLayout;
    private TextView emptyTitleText, emptyDescribeText;
    private ImageView emptyImage;
    private MyFolderAdapter folderAdapter;

    /**
     * Assigned in onCreate before initView runs, because initView already calls into it.
     */
    MyFolderViewModel folderViewModel;

    /**
     * Rebuilt by buildFolderActionSheet on every item action, so it always refers to the sheet for
     * the most recently chosen item.
     */
    private BottomSheetDialog shareDialog; // 分享弹窗类

    /**
     * Created lazily by registerFolderReceiver and reused afterwards; onDestroy unregisters it
     * only when the view model's enabled flag is set.
     */
    private FolderUpdateReceiver folderReceiver;

    private ImageView clearSearchImage;
    private TextView cancelText;
    private EditText searchEdit;
    private InputMethodManager inputMethodManager;
    private ConstraintLayout searchLayout;
    private TextView titleText;

    /**
     * Popup that shows the file expiry time. dismissCleanTimeTip sets it back to null, so the next
     * showCleanTimeTip call builds a new one.
     */
    private ViewBuilder cleanTimeTipPopup;
    private FolderFilterView filterView;
    private ImageView folderTipIcon;
    private ImageView folderTipBottom;
    private ImageView moreImage;

    /**
     * Runs after initView, so folderAdapter, filterView and refreshLayout already exist. The
     * receiver is registered only while the view model's enabled flag is clear.
     */
    private void initData() {
        if (!folderViewModel.isEnabled()) {
            registerFolderReceiver();
        }
        observeViewModel();
        refreshLayout.setEnableRefresh(true);
        // A pull-down refresh calls startLoading on the view model; the refresh animation stops
        // when getRefreshState emits.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            folderViewModel.startLoading();
        });

        refreshLayout.setEnableLoadMore(true);
        // A pull-up load-more calls stopLoading on the view model; its footer likewise stops when
        // getRefreshState emits.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            folderViewModel.stopLoading();
        });

        //点击单元格事件
        folderAdapter.setItemClickListener((position, data) -> {
            // A tapped directory opens a nested instance of this screen. The tap also records that
            // this user has seen the first-run tip and closes the tip popup.
            if (data.isDir()) {
                AppConfigPreference.getInstance().setFirstMyFolderTip(UrlManager.getUid(),false);
                dismissCleanTimeTip();
                Intent intent = new Intent(this, MyFolderActivity.class);
                intent.putExtra(EXTRA_ID, data.id);
                // Forwards the selected id and the current sort field, order and label, so the
                // child screen starts with the same sorting as this one.
                intent.putExtra(CLOUD_MEETING_ID, folderViewModel.getSelectedId());
                intent.putExtra(EXTRA_FOLDER_NAME, data.displayName);
                intent.putExtra(EXTRA_SORT_BY, filterView.getSortBy());
                intent.putExtra(EXTRA_SORT_ORDER, filterView.getSortOrder());
                intent.putExtra(EXTRA_SORT_TEXT, filterView.getCurrentText());
                // Started for a result so that the child's sort choice can come back through
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                // Entries that are not directories are converted to player info and opened in
                // FolderPlayerActivity.
                VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
                videoPlayerInfo.copyFromPersonalFolder(data);
                startVideoPlayer(MyFolderActivity.this, videoPlayerInfo);
            }
        });
    }

    /**
     * Binds the views, wires the search, filter and tip handlers, loads the launch extras into the
     * view model and filter view, then builds the grid. It must run after folderViewModel exists
     * and before initData, which uses folderAdapter.
     */
    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycle_view);
        emptyDescribeText = findViewById(R.id.empty_describe);
        emptyViewLayout = findViewById(R.id.empty_view);
        emptyTitleText = findViewById(R.id.empty_title);
        emptyImage = findViewById(R.id.image_empty);

        searchEdit = findViewById(R.id.text_search_keyword);
        clearSearchImage = findViewById(R.id.clear_search_image);
        filterView = findViewById(R.id.folder_search_filter_view);
        filterView.setVisibility(View.VISIBLE);
        searchLayout = findViewById(R.id.search_layout);
        folderTipIcon = findViewById(R.id.folder_tip_icon);
        // The search bar starts hidden; the more icon swaps it in for the title bar.
        searchLayout.setVisibility(View.GONE);
        ImageView backImage = findViewById(R.id.image_back_close);
        moreImage = findViewById(R.id.image_more);
        folderTipBottom = findViewById(R.id.folder_tip_bottom);
        cancelText = findViewById(R.id.txt_cancel);
        View titleLayout = findViewById(R.id.title_layout);
        titleText = findViewById(R.id.tv_mid_title);

        titleText.setText(getString(R.string.cmr_enterprise_folder));

        backImage.setOnClickListener(view -> finish());

        // Enters search mode. The title bar is made INVISIBLE, so it keeps its space, any filter
        // popup is closed, and the keyboard opens on the search field.
        moreImage.setOnClickListener(view -> {
            searchLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.INVISIBLE);
            filterView.dismissPopup();
            toggleSearchKeyboard(true);
        });

        // Leaves search mode and clears the query. The now-empty, trimmed text is passed to
        // setSearchKey, so the filter view's key matches the cleared field.
        cancelText.setOnClickListener(view -> {
            searchLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            searchEdit.setText("");
            toggleSearchKeyboard(false);
            filterView.dismissPopup();
            filterView.setSearchKey(searchEdit.getText().toString().trim());
        });

        // Only the keyboard's search action submits the trimmed query, and returning true consumes
        // that action. Every other action returns false and gets default handling.
        searchEdit.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                filterView.setSearchKey(searchEdit.getText().toString().trim());
                return true;
            }
            return false;
        });
        searchEdit.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Shows the clear button only while the field holds text; null or empty input
                // hides it.
                clearSearchImage.setVisibility(editable != null && editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        //有焦点时，主要用于隐藏下拉筛选项
        searchEdit.setOnClickListener(view -> filterView.dismissPopup());
        // Tapping the info icon toggles the expiry tip. Closing the tip this way also records that
        // the first-run tip has been seen.
        folderTipIcon.setOnClickListener(view -> {
            if (cleanTimeTipPopup != null && cleanTimeTipPopup.isShowing()) {
                AppConfigPreference.getInstance().setFirstMyFolderTip(UrlManager.getUid(), false);
                dismissCleanTimeTip();
            } else {
                showCleanTimeTip();
            }
        });
        // Tapping the filter view toggles its popup. Before the popup opens, the keyboard is
        // hidden.
        filterView.setOnClickListener(view -> {
            if (filterView.isPopupShowing()) {
                filterView.dismissPopup();
            } else {
                toggleSearchKeyboard(false);
                filterView.showFilterPopup();
            }
        });
        clearSearchImage.setOnClickListener(view -> searchEdit.setText(""));

        // Resets the shared folder-changed flag each time this screen is created.
        FolderPreferences.getInstance().setMyFolderChanged(false);
        String selectedId = getIntent().getStringExtra(CLOUD_MEETING_ID);
        folderViewModel.setSelectedId(selectedId);


        // Expiry time for the current user. Both an empty value and "-1" count as unset; either
        // one hides the tip icon and the filter's clean-time option.
        String cleanTime = EnterprisePreferences.getInstance().getFileExpireTime(UrlManager.getUid());
        // A non-empty folder name marks a subfolder and becomes the title. The root screen keeps
        // the default title, and setContentVisible later compares against that title to choose the
        // empty-page text.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_FOLDER_NAME))) {
            titleText.setText(getIntent().getStringExtra(EXTRA_FOLDER_NAME));
            folderTipIcon.setVisibility(View.GONE);
        } else {
            titleText.setText(getString(R.string.cmr_enterprise_folder));
            folderTipIcon.setVisibility(TextUtils.isEmpty(cleanTime) || cleanTime.equals("-1") ? View.GONE : View.VISIBLE);
        }

        filterView.setCleanTimeVisibility(!TextUtils.isEmpty(cleanTime) && !cleanTime.equals("-1"));
        // A missing id extra gives 0, which is what the root screen receives when it is launched
        // without one.
        folderViewModel.setNemoId(getIntent().getLongExtra(EXTRA_ID, 0));

        String sortBy = getIntent().getStringExtra(EXTRA_SORT_BY);
        String sortOrder = getIntent().getStringExtra(EXTRA_SORT_ORDER);
        String text = getIntent().getStringExtra(EXTRA_SORT_TEXT);
        // The label is set before applySort; a null label leaves the filter view's current text
        // unchanged.
        if (null != text) {
            filterView.setCurrentText(text);
        }
        filterView.applySort(sortBy, sortOrder);
        // Added as a lifecycle observer so the filter view receives this activity's lifecycle
        // events.
        getLifecycle().addObserver(filterView);

        initRecyclerView();

        // Every search or sort change reloads the list through the view model. Sorting by
        // cleanTime turns on the adapter's all-remind display, and any other field turns it off.
        filterView.setOnSearchListener((searchKey, sortBy1, sortOrder1) -> {
            if (null != folderAdapter) {
                folderAdapter.setShowAllRemind("cleanTime".equals(sortBy1));
            }
            folderViewModel.loadFolders(searchKey, sortBy1, sortOrder1);
        });
    }

    /**
     * Does nothing when the sheet was never built or is already closed.
     */
    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Clears the reference only when the popup was showing; a popup that was built but is hidden
     * stays assigned.
     */
    private void dismissCleanTimeTip() {
        if (null != cleanTimeTipPopup && cleanTimeTipPopup.isShowing()) {
            cleanTimeTipPopup.dismiss();
            cleanTimeTipPopup = null;
        }
    }

    /**
     * Every close, including the back icon, returns RESULT_OK with the current sort field, order
     * and label, so the parent screen can adopt them.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SORT_BY, filterView.getSortBy());
        intent.putExtra(EXTRA_SORT_ORDER, filterView.getSortOrder());
        intent.putExtra(EXTRA_SORT_TEXT, filterView.getCurrentText());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Applies a child screen's sort state only when all three values are non-empty. For example,
     * if a child returns sortBy=cleanTime with an empty label, nothing changes here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((RESULT_OK == resultCode) && (REQUEST_CODE == requestCode) && (data != null)) {
            String sortBy = data.getStringExtra(EXTRA_SORT_BY);
            String sortOrder = data.getStringExtra(EXTRA_SORT_ORDER);
            String selectText = data.getStringExtra(EXTRA_SORT_TEXT);
            boolean resultIsNotEmpty = !TextUtils.isEmpty(sortBy) && !TextUtils.isEmpty(sortOrder) && !TextUtils.isEmpty(selectText);
            if (resultIsNotEmpty) {
                filterView.setCurrentText(selectText);
                // 接收sort 设置popView的选中状态
                filterView.applySort(sortBy, sortOrder);
                filterView.clearSelection();
            }
        }
    }

    /**
     * Two-column grid. The item animator is removed so that item updates redraw without change
     * animations, and item actions open the action sheet through showFolderActionSheet.
     */
    private void initRecyclerView() {
        folderAdapter = new MyFolderAdapter();
        folderAdapter.setItemActionListener(this::showFolderActionSheet);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(folderAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: the view model is created and bound before initView, and
        // initView finishes before initData uses the adapter and filter view.
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(this);
        // 引入布局
        setContentView(R.layout.fragment_videos_list);

        // 绑定 ViewModel 给 ViewModel 赋值上下文信息
        folderViewModel = new ViewModelProvider(this).get(MyFolderViewModel.class);
        // ViewModel 绑定Activity
        folderViewModel.bindActivity(this);

        initView();

        initData();
    }

    /**
     * Unregisters the receiver only when the enabled flag shows it was registered, then clears the
     * flag so a later registerFolderReceiver call can register again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (folderViewModel.isEnabled()) {
            unregisterReceiver(folderReceiver);
            folderViewModel.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tries to show the expiry tip on every resume until this user has dismissed it once.
        // showCleanTimeTip returns early if no expiry is set or the tip is already showing.
        if (AppConfigPreference.getInstance().isFirstMyFolderTip(UrlManager.getUid())) {
            showCleanTimeTip();
        }
    }

    /**
     * Handles the folder update broadcast by passing the operateType extra and the parcelled
     * player info to the view model's loadPlayer. The receiver is registered as not exported, so
     * only broadcasts from this app reach it.
     */
    private class FolderUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reName = intent.getStringExtra("operateType");
            VideoPlayerInfo videoPlayerInfo = intent.getExtras().getParcelable("videoPlayerInfo");

            // The action is checked again here even though the intent filter admits only this
            // action.
            if (action != null && action.equals("action.update.folder")) {
                folderViewModel.loadPlayer(reName, videoPlayerInfo);
            }
        }
    }

    /**
     * Builds a new bottom sheet for a single item and stores it in shareDialog. The share rows
     * follow the cached UI config: they are shown when no config is cached, and otherwise only
     * when vod sharing is enabled.
     */
    private void buildFolderActionSheet(int position, @NonNull MyFolderResponse.Data.Folder folder) {
        shareDialog = new ForbidScreenshotBottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
        shareDialog.setCanceledOnTouchOutside(true);
        View contentView = View.inflate(this, R.layout.pop_video_share_edit, null);
        shareDialog.setContentView(contentView);

        if (CustomizationPreferences.getInstance().getHasCachedUiConfig()) {
            if (CustomizationPreferences.getInstance().getEnableVodShare()) {
                contentView.findViewById(R.id.tv_text).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.ll_share_fist).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            } else {
                contentView.findViewById(R.id.tv_text).setVisibility(View.GONE);
                contentView.findViewById(R.id.ll_share_fist).setVisibility(View.GONE);
                contentView.findViewById(R.id.view_line).setVisibility(View.GONE);
            }
        } else {
            contentView.findViewById(R.id.tv_text).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.ll_share_fist).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        }

        // Each of the three share rows passes its own channel string and the folder to openFolder,
        // then closes the sheet.
        contentView.findViewById(R.id.ll_share_wechat).setOnClickListener(view -> {
            folderViewModel.openFolder(this,"weixin",folder);
            dismissShareDialog();
        });

        contentView.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(view -> {
            folderViewModel.openFolder(this,"weixinCircle",folder);
            dismissShareDialog();
        });

        contentView.findViewById(R.id.ll_share_company).setOnClickListener(view -> {
            folderViewModel.openFolder(this,"shareToShareCenter",folder);
            dismissShareDialog();
        });

        // Rename opens the input dialog first and then closes the sheet.
        contentView.findViewById(R.id.ll_video_rename).setOnClickListener(view -> {
            showRenameDialog(position, folder);
            dismissShareDialog();
        });

        // Delete closes the sheet first and then asks for confirmation in a dialog that cannot be
        // cancelled. Its buttons are handled by a MyFolderDeleteListener built for this folder.
        contentView.findViewById(R.id.ll_video_delete).setOnClickListener(view -> {
            dismissShareDialog();
            String content = getString(R.string.str_delete_folder_video, folder.displayName.trim());
            DoubleButtonDialog2 shareForbiddenDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder().setTitle(getString(R.string.vod_list_action_delete))
                    .setContent(content).setPrimaryButton(getString(R.string.vod_list_action_delete)).build();
            shareForbiddenDialog.setCancelable(false);
            shareForbiddenDialog.show(MyFolderActivity.this);
            shareForbiddenDialog.setButtonListener(new MyFolderDeleteListener(this, folder));
        });

        contentView.findViewById(R.id.bt_cancle).setOnClickListener(view -> {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Called from the adapter's item action. It builds the sheet for the chosen item and then
     * shows it; position is passed on to the sheet's rename handler.
     */
    public void showFolderActionSheet(int position, @NonNull MyFolderResponse.Data.Folder folder) {
        buildFolderActionSheet(position, folder);
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showCleanTimeTip() {
        final String cleanTime = EnterprisePreferences.getInstance().getFileExpireTime(UrlManager.getUid());
        // Returns without showing anything when the expiry is unset (empty or "-1") or the tip is
        // already showing.
        if (TextUtils.isEmpty(cleanTime) || cleanTime.equals("-1")) return;
        if (null != cleanTimeTipPopup && cleanTimeTipPopup.isShowing()) return;
        final boolean isFirst = AppConfigPreference.getInstance().isFirstMyFolderTip(UrlManager.getUid());

        View contentView = LayoutInflater.from(this).inflate(R.layout.my_folder_clean_time_tip, null);
        ImageView closeImage = contentView.findViewById(R.id.close_tip);
        closeImage.setVisibility(isFirst ? View.VISIBLE : View.GONE);

        // Builds the 38dp-high popup only when none exists. Its dismiss listener hides the pointer
        // image under the icon.
        if (null == cleanTimeTipPopup) {
            cleanTimeTipPopup = ViewBuilder.createDefault().setContentView(contentView).setHeight(DensityUtils.dp2px(38.0F)).setOnDismissListener(() -> {
                folderTipBottom.setVisibility(View.GONE);
            }).apply();
        }
        TextView cleanTimeTipText = contentView.findViewById(R.id.tv_tip);
        // Fills the tip text with the expiry value read from preferences.
        cleanTimeTipText.setText(getString(R.string.str_admin_set_save_time, cleanTime));

        closeImage.setOnClickListener(view -> {
            AppConfigPreference.getInstance().setFirstMyFolderTip(UrlManager.getUid(), false);
            dismissCleanTimeTip();
        });

        // Touch coordinates are relative to the popup, so a down event at x=-5, or at y equal to
        // the height, counts as outside. Outside downs and ACTION_OUTSIDE events are consumed only
        // after the first run, because the return value is !isFirst. Any other event dismisses the
        // tip when it is not the first run, and that event is not consumed.
        cleanTimeTipPopup.getPopupWindow().setTouchInterceptor((v, event) -> {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int width = cleanTimeTipPopup.getWidth();
            int height = cleanTimeTipPopup.getHeight();
            // 判断是否点击在popupWindow之外
            if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= width || y < 0 || y >= height)) {
                Log.d(TAG, "onTouch outside:mWidth=" + width + ",mHeight=" + height);
                return !isFirst;
            } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) { // 点击在外部事件
                Log.d(TAG, "onTouch outside event:mWidth=" + width + ",mHeight=" + height);
                return !isFirst;
            } else {
                if (!isFirst) {
                    dismissCleanTimeTip();
                    folderTipBottom.setVisibility(View.GONE);
                }
            }
            return false;
        });
        // After the first run the popup takes focus and accepts outside touches. On the first run
        // it does neither, so it stays until the close button or the info icon closes it.
        cleanTimeTipPopup.getPopupWindow().setOutsideTouchable(!isFirst);
        cleanTimeTipPopup.getPopupWindow().setFocusable(!isFirst);

        // Posted on the search field with a 20 ms delay, so the popup appears after the current
        // call returns. The offsets are passed unchanged to the popup helper.
        searchEdit.postDelayed(()-> {
            cleanTimeTipPopup.showAtAnchorViewWithOffset(folderTipIcon, 2, 0, -110, 32);
            folderTipBottom.setVisibility(View.VISIBLE);
        },20);
    }

    /**
     * Connects each LiveData to the UI. Each observer is tied to this activity's lifecycle, so it
     * stops receiving updates once the activity is destroyed.
     */
    private void observeViewModel() {
        folderViewModel.getEmptyState().observe(this, isConnected -> {
            // A false value from the empty-state stream is treated as no connection and shows a
            // toast; true values are ignored.
            if (!isConnected) {
                ToastHelper.showShortToast(this, getString(R.string.str_no_net_connect));
            }
        });

        folderViewModel.getLoadingState().observe(this, isLoading -> {
            // The progress dialog follows the loading state and uses an empty message.
            if (isLoading) {
                showProgressDialog("");
            } else {
                hideProgressDialog();
            }
        });

        folderViewModel.getSelectState().observe(this, result -> {
            // The select state reports the share outcome as a success or failure toast.
            if (result) {
                ToastHelper.showShortToast(this, R.string.errcode_success);
            } else {
                ToastHelper.showShortToast(this, R.string.share_failure);
            }
        });

        folderViewModel.getFolderList().observe(this, list -> {
            // A null or empty list switches to the empty page. Otherwise the adapter receives the
            // trimmed search keyword and the new list. If the view model is still loading, the
            // grid jumps to the top 30 ms later.
            boolean resultNotEmpty = CollectionUtils.isNotEmpty(list);
            setContentVisible(resultNotEmpty);
            if (resultNotEmpty) {
                folderAdapter.setFilterKeyword(searchEdit.getText().toString().trim());
                folderAdapter.submitData(list);
                if (folderViewModel.isLoading()) {
                    recyclerView.postDelayed(() -> recyclerView.scrollToPosition(0), 30);
                }
            }
        });

        folderViewModel.getRefreshState().observe(this, result -> {
            // On every emission both the refresh and load-more animations end. A true value tells
            // the layout there is no more data to load.
            refreshLayout.setNoMoreData(result);
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        });

        folderViewModel.getErrorState().observe(this, result -> {
            // The error state reports the rename outcome as a success or failure toast.
            if (result) {
                ToastHelper.showShortToast(this, R.string.string_rename_success);
            } else {
                ToastHelper.showShortToast(this, R.string.string_rename_fail);
            }
        });

        folderViewModel.getMoreState().observe(this, result -> {
            // The more state reports the delete outcome as a success or failure toast.
            if (result) {
                ToastHelper.showShortToast(this, R.string.string_delete_success);
            } else {
                ToastHelper.showShortToast(this, R.string.string_delete_fail);
            }
        });

        folderViewModel.getFolderLiveData().observe(this, newFolder -> {
            // A single changed folder replaces its row in the adapter; null emissions are skipped.
            if (newFolder != null) {
                folderAdapter.refreshItem(newFolder);
            }
        });
    }

    /**
     * 设置列表、搜索栏和空白页显示或隐藏
     */
    private void setContentVisible(boolean visible) {
        // The filter view and search icon are hidden together with the list, and there are three
        // empty-page variants. A non-empty search query shows the no-results page. Otherwise the
        // root screen, recognised by its default title, shows the larger first-use message with a
        // description. Any subfolder shows the smaller empty-folder text with no description.
        if (visible) {
            refreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyViewLayout.setVisibility(View.GONE);
            filterView.setVisibility(View.VISIBLE);
            moreImage.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyViewLayout.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.GONE);
            moreImage.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                emptyImage.setImageResource(R.drawable.ic_search_empty);
                emptyTitleText.setText(R.string.no_search_result);
                emptyTitleText.setTextColor(KeyboardUtils.getColor(this, R.color.jalrovik_text_main_color));
                emptyDescribeText.setVisibility(View.GONE);
            } else {
                String text = titleText.getText().toString().trim();
                if (Objects.equals(getString(R.string.cmr_enterprise_folder), text)) {
                    emptyImage.setImageResource(R.drawable.icon_no_video);
                    emptyTitleText.setText(R.string.empty_folder_first_title);
                    emptyTitleText.setTextColor(KeyboardUtils.getColor(MyFolderActivity.this, R.color.blue_grey_800_alpha_90));
                    emptyTitleText.setTextSize(17f);
                    emptyDescribeText.setVisibility(View.VISIBLE);
                    emptyDescribeText.setText(R.string.empty_folder_first_describe);
                } else {
                    emptyImage.setImageResource(R.drawable.icon_no_video);
                    emptyTitleText.setText(R.string.empty_folder_text);
                    emptyTitleText.setTextColor(KeyboardUtils.getColor(this, R.color.color_99393946));
                    emptyTitleText.setTextSize(14f);
                    emptyDescribeText.setVisibility(View.GONE);
                }
            }
        }
    }

    private void registerFolderReceiver() {
        // The enabled flag guards this method so the receiver is registered only while the flag is
        // clear. The flag is set right after registering and cleared in onDestroy.
        if (!folderViewModel.isEnabled()) {
            if (folderReceiver == null) {
                folderReceiver = new FolderUpdateReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action.update.folder");
            ContextCompat.registerReceiver(this, folderReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            folderViewModel.setEnabled(true);
        }
    }

    private void showRenameDialog(int position, @NonNull MyFolderResponse.Data.Folder folder) {
        InputDialogFragment renameVodWindow = new InputDialogFragment.InputDialogBuilder().setTitle(getString(R.string.vod_list_action_rename))
                .setInputText(folder.displayName).setInputType(InputType.TYPE_CLASS_TEXT).build();
        renameVodWindow.setCancelable(false);
        renameVodWindow.setListener(new InputDialogFragment.EmptyInputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button button, String s) {
                // Names longer than 30 characters are rejected with a toast, and the click does
                // nothing more; a 31-character name, for example, never reaches the view model.
                // Any shorter name, including an empty one, is passed to loadFolder.
                if (s.length() > 30) {
                    ToastHelper.showToast(MyFolderActivity.this, R.string.limit_file_name_tip, Toast.LENGTH_SHORT);
                    return;
                }
                folderViewModel.loadFolder(s, folder);
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(renameVodWindow, "renamevodfile");
        // Committed with commitAllowingStateLoss, so adding the dialog after the activity's state
        // has been saved does not throw.
        ft.commitAllowingStateLoss();
    }


    private void startVideoPlayer(Context context, VideoPlayerInfo videoPlayerInfo) {
        Intent intent = new Intent(context, FolderPlayerActivity.class);
        // Passes the player info as a parcel under the videoPlayerInfo key, the same key the
        // update broadcast reads.
        intent.putExtra("videoPlayerInfo", videoPlayerInfo);
        context.startActivity(intent);
    }

    //控制键盘的开启和隐藏
    private void toggleSearchKeyboard(boolean open) {
        // The InputMethodManager is fetched on first use and then cached.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Opening the keyboard focuses the search field first so the keyboard attaches to it.
        // Hiding is posted 10 ms later and uses the field's window token.
        if (open) {
            searchEdit.requestFocus();
            inputMethodManager.showSoftInput(searchEdit, 0);
        } else {
            searchEdit.postDelayed(() -> inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0), 10);
        }
    }
}
