/*
 * Shows a tabbed, paged list of group cloud resources and lets the user open, create, rename or
 * delete them. Each tab has its own last-loaded page number in tabPageIndex and its own cached
 * item list in pageData. resourceList is kept pointing at the selected tab's cached list, and the
 * adapter displays that list. getTabData loads one page through the view model and files the reply
 * under the tab index the reply reports, so a late reply for another tab fills that tab's cache
 * without changing what is on screen. Delete and rename results patch the shown list in place, a
 * refresh broadcast reloads page 1, and pageStatus drives the layout through data binding.
 */
package com.valvirex.android.cloud.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.adapter.GroupResourceAdapter;
import com.valvirex.android.cloud.adapter.ItemDetailClickedListener;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.bean.CloudResourcePage;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.viewmodel.CloudResourceViewModel;
import com.valvirex.android.databinding.FragmentGroupResourceBinding;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.InputDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description: Group Fragment
 */
public class GroupResourcesFragment extends ServiceBoundFragment implements XListView.XListViewListener {
    public static final String TAG = GroupResourcesFragment.class.getSimpleName();
    /**
     * Items requested per page; a first page that comes back with exactly this many items turns on
     * load-more.
     */
    private static final int PAGE_SIZE = 30;
    private CloudResourceViewModel cloudViewModel;
    private Activity hostActivity;
    /**
     * Position of the selected tab, also used as the key into tabPageIndex and pageData.
     */
    private int tabIndex = 0;

    private String[] titles;
    /**
     * Last page loaded for each tab, counted from 1 and sized to the tab count in initView, so it
     * stays null until initView has run.
     */
    private int[] tabPageIndex;
    /**
     * Create sheet, built once on first use and then reused.
     */
    private BottomSheetDialog bottomSheetDialog;
    // 17: loading, 18: empty, 19: loaded, 20: error
    public ObservableField<Integer> pageStatus = new ObservableField<>(17);
    /**
     * On CLOUD_NEED_REFRESH, resets the selected tab and tab 0 to page 1 and reloads their first
     * pages.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CloudResourceContentActivity.CLOUD_NEED_REFRESH)) {

                // The check keeps tab 0 from being requested twice when it is already the selected
                // tab.
                if (tabIndex != 0) {
                    tabPageIndex[tabIndex] = 1;
                    getTabData(tabIndex, 1);
                }
                tabPageIndex[0] = 1;
                getTabData(0, 1);
            }
        }
    };

    private GroupResourceAdapter cloudAdapter;
    private LoginResponse loginResponse;

    /**
     * Same object as pageData's entry for the selected tab, so removing from or renaming in this
     * list also changes the cache.
     */
    private List<CloudResourceItem> resourceList;

    private FragmentGroupResourceBinding cloudBinding;
    /**
     * Per-tab cache: a first page replaces the entry, and each later page is appended to it.
     */
    private Map<Integer, List<CloudResourceItem>> pageData = new HashMap<>();
    /**
     * The position is shifted down by one before it indexes the adapter and resourceList, so
     * position 1 maps to item 0. View type 1 opens the content detail screen, type 2 opens the
     * item's link in the web screen, and any other type does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int viewType = cloudAdapter.getItemViewType(position - 1);
            switch (viewType) {

                case 1:
                    startDetailContentActivity(resourceList.get(position - 1).getId(), resourceList.get(position - 1).getLinkType());
                    break;
                case 2:
                    String linkUrl = resourceList.get(position - 1).getLinkUrl();
                    startWebResource(linkUrl);
                    break;
                default:
                    break;
            }
        }
    };

    private ImageLoader imageLoader;
    private InputDialogFragment nameDialog;
    /**
     * Item whose detail sheet was opened last; rename, delete and their result handlers all read
     * it.
     */
    private CloudResourceItem resultItem;
    private BottomSheetDialog bottomEditSheetDialog;
    private NemoAvatarLoader nemoAvatarLoader;
    /**
     * Ignores null items, otherwise remembers the item and opens its edit sheet.
     */
    private ItemDetailClickedListener detailClickedListener = new ItemDetailClickedListener() {
        @Override
        public void onClicked(CloudResourceItem item) {
            if (item == null) {
                return;
            }
            resultItem = item;
            initBottomInviteDialog();

        }
    };

    /**
     * Requests the page after the last loaded one for the selected tab, e.g. tabPageIndex 2 asks
     * for page 3. tabPageIndex is only advanced when that page arrives in getTabData.
     */
    @Override
    public void onLoadMore() {
        getTabData(tabIndex, tabPageIndex[tabIndex] + 1);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * When the fragment becomes visible, re-requests the selected tab's current page number.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getTabData(tabIndex, tabPageIndex[tabIndex]);
        }
    }

    /**
     * Keeps the host activity, which is used to register and unregister the receiver and to build
     * the adapter.
     */
    @Override
    public void onAttach(@androidx.annotation.NonNull Activity hostActivity) {
        super.onAttach(hostActivity);
        this.hostActivity = hostActivity;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }

    /**
     * Relies on cloudBinding from onCreateView. Builds one tab per title, and every tab starts at
     * page 1.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        titles = new String[]{
                getString(R.string.str_cloud_tabs_all),
                getString(R.string.str_cloud_tabs_1),
                getString(R.string.str_cloud_tabs_2),
                getString(R.string.str_cloud_tabs_3),
                getString(R.string.str_cloud_tabs_4)
        };
        // Same length as titles, so a tab's position indexes it directly.
        tabPageIndex = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            cloudBinding.tabLayout.addTab(cloudBinding.tabLayout.newTab());
            cloudBinding.tabLayout.getTabAt(i).setText(titles[i]);
            tabPageIndex[i] = 1;
        }
        // adapter
        cloudAdapter = new GroupResourceAdapter(hostActivity);
        cloudAdapter.setListener(detailClickedListener);

        cloudBinding.cloudList.setAdapter(cloudAdapter);
        cloudBinding.cloudList.setDividerHeight(0);
        cloudBinding.cloudList.setOnItemClickListener(itemClickListener);
        // Load-more stays off until a first page shows that more data may exist.
        cloudBinding.cloudList.setPullLoadEnable(false);
        cloudBinding.cloudList.setPullRefreshEnable(false);
        cloudBinding.cloudList.setXListViewListener(this);

        cloudBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // Switches the shown list to the tab's cache, which is null if the tab was never
            // loaded. Page 1 means the tab has not paged past its first page, so page 1 is fetched
            // again. Otherwise the cache is shown with load-more on: for a tab already loaded to
            // page 3, no request is made.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
                cloudViewModel.setTab(tabIndex);
                resourceList = pageData.get(tabIndex);
                cloudAdapter.updateListView(resourceList);
                if (tabPageIndex[tabIndex] == 1) {
                    cloudBinding.cloudList.setPullLoadEnable(false);
                    getTabData(tabIndex, tabPageIndex[tabIndex]);
                } else {
                    if (resourceList != null && resourceList.size() > 0) {
                        cloudBinding.cloudList.setPullLoadEnable(true);
                        pageStatus.set(19);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        cloudBinding.btnCloudFab.setOnClickListener(v -> {
            showCreateBottomDialog();
        });
    }

    /**
     * Registers the refresh receiver and reads the login response before loadData, because
     * getTabData needs the user id from loginResponse.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CloudResourceContentActivity.CLOUD_NEED_REFRESH);
        hostActivity.registerReceiver(receiver, filter);
        loginResponse = cloudViewModel.getLoginResponse();
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }


    /**
     * The view model is scoped to this fragment and created with the application-backed factory.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cloudViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance())).get(CloudResourceViewModel.class);
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
    }

    //返回的是fragment实例的根布局
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment is set on the binding so the layout can read pageStatus.
        cloudBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_group_resource, container, false);
        cloudBinding.setFragment(this);
        return cloudBinding.getRoot();
    }


    /**
     * Unregisters the receiver that onActivityCreated registered on the same host activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        hostActivity.unregisterReceiver(receiver);
    }

    /**
     * Acceptance of the add-resource permission is stored per user id. If it was accepted, the
     * creator opens at once. If not, a dialog is shown, and its primary button stores acceptance
     * before opening the creator. In both cases the create sheet is closed right away.
     */
    private void goToAddResource(int linkType) {
        boolean hasAcceptedAddResourcePermission = UserConfigStore.getInstance().isAddResourceAcceptPermission(loginResponse.getUserProfile().getId());
        if (hasAcceptedAddResourcePermission) {
            startCreateContentActivity(linkType);

        } else {
            // 弹框提示添加资源权限
            DoubleButtonDialog2.showDialog(getActivity().getSupportFragmentManager(),
                    getString(R.string.str_add_cloud_permission),
                    getString(R.string.str_add_cloud_permission_desc),
                    null, null,
                    new DoubleButtonDialog2.DoubleButtonListener() {
                        @Override
                        public void onPrimaryButtonClicked(Button button) {
                            UserConfigStore.getInstance().setAddResourceAcceptPermission(true, loginResponse.getUserProfile().getId());
                            startCreateContentActivity(linkType);
                        }

                        @Override
                        public void onSecondButtonClicked(Button button) {

                        }
                    }, "str_add_cloud_permission_desc", forbidScreenShot());
        }
        cancelBottomDialog();
    }

    /**
     * Builds a fresh edit sheet for resultItem on each call, showing its name, creation time and
     * icon, with rename, delete and cancel actions.
     */
    private void initBottomInviteDialog() {
        L.i("CloudSearchFragment", "item " + resultItem.getId());
        bottomEditSheetDialog = null;
        if (bottomEditSheetDialog == null) {
            bottomEditSheetDialog = new XYExpandedBottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialog);
            bottomEditSheetDialog.setCanceledOnTouchOutside(true);
            View resourceView = View.inflate(getContext(), R.layout.dialog_edit_resource, null);
            bottomEditSheetDialog.setContentView(resourceView);

            TextView resourceName = (TextView) resourceView.findViewById(R.id.tv_resource_name);
            resourceName.setText(resultItem.getResourceName());
            TextView createTime = (TextView) resourceView.findViewById(R.id.tv_create_time);
            createTime.setText(getString(R.string.str_create_time) + " " + resultItem.getCreateTime());
            // bind view
            RequestOptions glideRequestBuilder = new RequestOptions()
                    .placeholder(R.drawable.ic_cloud_resource)
                    .error(R.drawable.ic_cloud_resource);
            RoundedImageView headLayout = resourceView.findViewById(R.id.head_img);
            headLayout.setOval(true);
            // Detaches the view from the avatar loader before the image loader fills it.
            nemoAvatarLoader.unbindView(headLayout);
            imageLoader.load(getContext(), headLayout, resultItem.getIcon(), glideRequestBuilder);
            // Rename closes the sheet first, then opens the name input dialog.
            resourceView.findViewById(R.id.tv_rename).setOnClickListener(v -> {
                cancelDetailBottomDialog();
                showInputDisplayNameDialog();
            });
            // A report status of 4 hides the delete action; rename and cancel stay available.
            if (resultItem.getReportStatus() == 4) {
                resourceView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            } else {
                resourceView.findViewById(R.id.tv_delete).setOnClickListener(v -> {
                    cancelDetailBottomDialog();
                    showDeleteDialog();
                });
            }
            resourceView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                cancelDetailBottomDialog();
            });
        }
        bottomEditSheetDialog.show();
    }

    /**
     * 这里写清除对话框操作逻辑
     */
    private void cancelDetailBottomDialog() {
        if (bottomEditSheetDialog != null && bottomEditSheetDialog.isShowing()) {
            bottomEditSheetDialog.dismiss();
            bottomEditSheetDialog = null;

        }
    }

    /**
     * Loads page 1 of tab 0 and subscribes to delete results once for the fragment's lifetime.
     * showDeleteDialog only hands the id to the view model, and the outcome is handled here.
     */
    private void loadData() {
        getTabData(0, 1);
        cloudViewModel.deleteResource().observe(this, result -> {
            if (result.status == ApiStatus.LOADING) {
                pageStatus.set(17);
            }
            if (result.status == ApiStatus.SUCCESS) {
                pageStatus.set(19);
                // Removes the entry whose id matches resultItem. Because resourceList is the
                // cached list, the tab's pageData entry shrinks too. For example, 3 items become 2
                // with status 19, and deleting the last item gives 0 items and status 18.
                Iterator<CloudResourceItem> iterator = resourceList.iterator();
                while (iterator.hasNext()) {
                    CloudResourceItem item = iterator.next();
                    if (resultItem.getId().equals(item.getId())) {
                        iterator.remove();
                    }
                }
                cloudAdapter.updateListView(resourceList);
                if (resourceList != null && resourceList.size() == 0) {
                    pageStatus.set(18);
                }
            }
            if (result.status == ApiStatus.ERROR) {
                pageStatus.set(20);
                // An UnknownHostException message is replaced by the connection-failure text; any
                // other message is shown as received.
                if ("UnknownHostException".equals(result.message)) {
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), 1);
                } else {
                    ToastHelper.showToast(getActivity(), result.message, 1);
                }
            }

        });
    }

    /**
     * Sends a rename and updates the list from the reply. The caller sets the new name on
     * resultItem only after this call, so previousName holds the old name: renaming "Notes" to
     * "Plans" stores "Notes" here, and an error puts "Notes" back on the item.
     */
    private void changeResource(CreateResourceBean item) {
        CloudResourceItem target = resultItem;
        String previousName = target.getResourceName();
        cloudViewModel.changeResource(item).observe(this, result -> {
            if (result.status == ApiStatus.LOADING) {
                pageStatus.set(17);
            }
            if (result.status == ApiStatus.SUCCESS) {
                pageStatus.set(19);
                // On success, copies resultItem's new name onto every list entry with the same id.
                for (CloudResourceItem Item : resourceList) {
                    if (resultItem.getId().equals(Item.getId())) {
                        Item.setResourceName(resultItem.getResourceName());
                    }
                }
                cloudAdapter.updateListView(resourceList);
            }
            if (result.status == ApiStatus.ERROR) {
                pageStatus.set(20);
                target.setResourceName(previousName);
                cloudAdapter.updateListView(resourceList);
                if ("UnknownHostException".equals(result.message)) {
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), 1);
                } else {
                    ToastHelper.showToast(getActivity(), result.message, 1);
                }
            }

        });
    }

    /**
     * Only dismisses the create sheet; it is kept for reuse.
     */
    private void cancelBottomDialog() {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Fetches one page of a tab and merges it into pageData. The reply's own page index and tab
     * index are used rather than the arguments, so replies are filed under the tab they belong to.
     */
    private void getTabData(int type, int page) {
        cloudViewModel.getGroupResource(type, page, PAGE_SIZE, loginResponse.getUserProfile().getId()).observe(this, result -> {
            if (result.status == ApiStatus.LOADING) {
                // The loading state shows only for a first page. A load-more request therefore
                // never hides a list that is already shown.
                if (page == 1) {
                    pageStatus.set(17);
                }
            }

            // On error, shows whatever the selected tab has cached: status 19 if it holds items,
            // 18 if not. Load-more is turned off and the footer's load state ends.
            if (result.status == ApiStatus.ERROR) {
                resourceList = pageData.get(tabIndex);
                if (resourceList != null && resourceList.size() > 0) {
                    pageStatus.set(19);
                } else {
                    pageStatus.set(18);
                }
                cloudBinding.cloudList.setPullLoadEnable(false);
                cloudBinding.cloudList.stopLoadMore();

            }
            if (result.status == ApiStatus.SUCCESS) {
                PageResult pageResult = result.pageResult;
                // A success without data is shown as empty and changes no cache.
                if (result.data == null) {
                    pageStatus.set(18);
                    return;
                }
                if (pageResult != null) {
                    L.i(TAG, "pageResult: " + pageResult);
                }
                int pageIndex = result.data.getPageIndex();
                int currentTab = result.data.getTabIndex();
                // Empty first page: records the page, caches the empty list and refreshes the
                // adapter from the selected tab. If the reply is for another tab, it stops before
                // touching the status or load-more.
                if (pageIndex == 1) {
                    if (result.data.getList().size() == 0) {
                        tabPageIndex[currentTab] = pageIndex;
                        pageData.put(currentTab, result.data.getList());
                        resourceList = pageData.get(tabIndex);
                        cloudAdapter.updateListView(resourceList);
                        if (tabIndex != currentTab) {
                            return;
                        }
                        cloudBinding.cloudList.setPullLoadEnable(false);
                        pageStatus.set(18);
                    } else {
                        // Non-empty first page replaces the tab's cache.
                        tabPageIndex[currentTab] = pageIndex;
                        pageData.put(currentTab, result.data.getList());
                        resourceList = null;
                        resourceList = pageData.get(tabIndex);
                        cloudAdapter.updateListView(resourceList);
                        if (tabIndex != currentTab) {
                            return;
                        }
                        // Status and the load-more flag are set on the main-thread executor.
                        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                            pageStatus.set(19);
                            // This reads as (pageResult present and pageIndex below totalPage) or
                            // a full page. For example, 30 items enable load-more even without
                            // pageResult, while 12 items on page 1 of 1 disable it.
                            if (pageResult != null && (pageResult.getPageIndex() < pageResult.getTotalPage()) || result.data.getList().size() == PAGE_SIZE) {
                                cloudBinding.cloudList.setPullLoadEnable(true);

                            } else {
                                cloudBinding.cloudList.setPullLoadEnable(false);

                            }

                        });
                    }
                } else {
                    // An empty later page turns load-more off and keeps the shown list.
                    if (result.data.getList().size() == 0) {
                        cloudBinding.cloudList.setPullLoadEnable(false);
                    } else {
                        // A reply for the page already recorded is dropped. Re-requesting page 2
                        // from setUserVisibleHint therefore does not append page 2's items twice.
                        if (pageIndex == tabPageIndex[currentTab]) {
                            return;
                        }
                        tabPageIndex[currentTab] = pageIndex;
                        // Appends the new page to the cached list of the reply's tab, then
                        // re-points resourceList at the selected tab.
                        List<CloudResourceItem> itemList = pageData.get(currentTab);
                        itemList.addAll(result.data.getList());
                        pageData.put(currentTab, itemList);
                        resourceList = pageData.get(tabIndex);
                        cloudAdapter.updateListView(resourceList);
                    }
                    // Marks the list loaded and ends the footer's load state for every
                    // non-duplicate later page.
                    pageStatus.set(19);
                    cloudBinding.cloudList.stopLoadMore();
                }
            }
        });
    }

    /**
     * Builds the create sheet once. Its four options pass link types 1, 2, 3 and 99 to
     * goToAddResource.
     */
    private void showCreateBottomDialog() {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new XYExpandedBottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialog);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            View resourceSelectView = View.inflate(getContext(), R.layout.layout_add_cloud_resource, null);
            bottomSheetDialog.setContentView(resourceSelectView);
            resourceSelectView.findViewById(R.id.ll_cloud_tabs_1).setOnClickListener(v -> {
                goToAddResource(1);
            });
            resourceSelectView.findViewById(R.id.ll_cloud_tabs_2).setOnClickListener(v -> {
                goToAddResource(2);
            });
            resourceSelectView.findViewById(R.id.ll_cloud_tabs_3).setOnClickListener(v -> {
                goToAddResource(3);
            });
            resourceSelectView.findViewById(R.id.ll_cloud_tabs_4).setOnClickListener(v -> {
                // The fourth option passes link type 99, not 4.
                goToAddResource(99);
            });
            // cancle
            resourceSelectView.findViewById(R.id.bt_cancle).setOnClickListener(v -> {
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            });
        }
        bottomSheetDialog.show();
    }

    /**
     * Asks for confirmation; the primary button passes resultItem's id to the view model, and the
     * observer in loadData handles the result.
     */
    private void showDeleteDialog() {
        DoubleButtonDialog2.showDialog(getActivity().getSupportFragmentManager(),
                getString(R.string.str_detail_delete),
                getString(R.string.str_detail_desc),
                getString(R.string.str_detail_delete),
                getString(R.string.button_text_cancel),
                new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        cloudViewModel.setDeleteLiveData(resultItem.getId());
                        L.i("CloudSearchFragment", "item " + resultItem.getId());
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                }, "str_delete_cloud", forbidScreenShot());
    }

    /**
     * Opens a name dialog filled with the current name, limited to 40 characters, with emoji
     * filtered and the allowed characters taken from meetingPreference. Empty input shows the hint
     * as a toast. An unchanged name sends nothing.
     */
    private void showInputDisplayNameDialog() {
        String resourceName = resultItem.getResourceName();
        nameDialog = new InputDialogFragment.InputDialogBuilder().setInputText(resourceName).setTitle(getString(R.string.str_detail_rename))
                .setInputHint(getString(R.string.str_create_link_name_hint)).setInputType(InputType.TYPE_CLASS_TEXT).setSupportCharacters(meetingPreference.getDisplayNameSupportCharacters()).setFilterEmoji(true).setMaxLength(40)
                .setForbidScreenShot(forbidScreenShot()).build();
        nameDialog.setListener(new InputDialogFragment.InputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button button, String text) {
                if (TextUtils.isEmpty(text)) {
                    ToastHelper.showShortToast(getContext(), R.string.str_create_link_name_hint);
                } else {
                    if (!text.equals(resultItem.getResourceName())) {
                        // 更改名字
                        CreateResourceBean createResourceBean = new CreateResourceBean();
                        createResourceBean.setId(resultItem.getId());
                        createResourceBean.setResourceName(text);
                        changeResource(createResourceBean);
                        // Set after changeResource so that method can first capture the old name
                        // for rollback.
                        resultItem.setResourceName(text);
                    }
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        // The dialog cannot be cancelled, and it is added with commitAllowingStateLoss so the
        // transaction is still committed after the activity's state has been saved.
        nameDialog.setCancelable(false);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(nameDialog, "ChangeName");
        transaction.commitAllowingStateLoss();
    }

    private void showNeedAddResourceTip(List<CloudResourceItem> list) {
        boolean noDataType1 = true;
        for (CloudResourceItem item : list) {
            if (item.getResourceType() == 1) {
                noDataType1 = false;
                break;
            }
        }
        if (UserConfigStore.getInstance().isNeedShowAddResourceTip(loginResponse.getUserProfile().getId()) && noDataType1) {
            cloudBinding.noResourceTipLayout.setVisibility(View.VISIBLE);
            cloudBinding.noResourceText.setOnClickListener(v -> {
                cloudBinding.noResourceTipLayout.setVisibility(View.GONE);
                UserConfigStore.getInstance().setNeedShowAddResourceTip(false, loginResponse.getUserProfile().getId());
            });
        } else {
            cloudBinding.noResourceTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the content activity in create mode (dealType 0) for the chosen link type.
     */
    private void startCreateContentActivity(int linkType) {
        Intent createIntent = new Intent(getActivity(), CloudResourceContentActivity.class);
        createIntent.putExtra("linkType", linkType);
        createIntent.putExtra("dealType", 0);
        startActivity(createIntent);
    }

    /**
     * Opens the content activity for an existing resource id with dealType 2, fromType 3 and the
     * operation log hidden.
     */
    private void startDetailContentActivity(String resourceId, int linkType) {
        Intent createIntent = new Intent(getActivity(), CloudResourceContentActivity.class);
        createIntent.putExtra("resourceId", resourceId);
        createIntent.putExtra("linkType", linkType);
        createIntent.putExtra("dealType", 2);
        createIntent.putExtra("showOperateLog", false);
        createIntent.putExtra("fromType", 3);
        startActivity(createIntent);
    }

    /**
     * Passes the link under web_business_url to the web activity.
     */
    private void startWebResource(String url) {
        final Intent webIntent = new Intent(getActivity(), WebBusinessActivity.class);
        webIntent.putExtra("web_business_url", url);
        L.i("cloud resource:LIVE_SIGN_URL: url" + url);
        startActivity(webIntent);
    }

}
