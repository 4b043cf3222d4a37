/*
 * Shows the user's cloud resources as a tabbed, paged list and handles the create, open, rename
 * and delete actions on them. Tab selection, visibility, load-more and refresh broadcasts all call
 * getTabData. Its observer caches each tab's items in pageData, records the last loaded page in
 * tabPageIndex, and drives the adapter and the data-bound pageStatus. The item detail button
 * stores resultItem and opens an edit sheet. Rename changes the item at once and restores the old
 * name on error, while delete results arrive through the observer set up in loadData. The receiver
 * is registered in onActivityCreated after login is read and unregistered in onDestroy.
 */
package com.valvirex.android.cloud.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.Toast;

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
import com.valvirex.android.cloud.activity.GroupResourceActivity;
import com.valvirex.android.cloud.activity.RecommendResourceActivity;
import com.valvirex.android.cloud.activity.ShareResourceActivity;
import com.valvirex.android.cloud.activity.SubmitResourceActivity;
import com.valvirex.android.cloud.adapter.CloudResourceAdapter;
import com.valvirex.android.cloud.adapter.ItemDetailClickedListener;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.viewmodel.CloudResourceViewModel;
import com.valvirex.android.databinding.FragmentCloudResourceBinding;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.BasePresenter;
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
 * @description: 云空间一级页面-tabs页面fragment
 */

public class CloudResourcesFragment extends ServiceBoundFragment implements XListView.XListViewListener{

    public static final String TAG = CloudResourcesFragment.class.getSimpleName();

    /**
     * Items requested per page; a first page that comes back with exactly this many items also
     * turns on load-more.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Set in both onAttach overloads and used as the context for the adapter, intents and the
     * broadcast receiver.
     */
    private Activity hostActivity;
    private FragmentCloudResourceBinding cloudBinding;
    private CloudResourceViewModel cloudViewModel;

    private CloudResourceAdapter cloudAdapter;
    /**
     * The list shown for the selected tab; it is the same object stored in pageData, so in-place
     * renames, removals and appends change the cached tab list too.
     */
    private List<CloudResourceItem> resourceList;

    private String[] titles;
    private int tabIndex = 0; // 当前选中的tab
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Read once in onActivityCreated; requests and per-user preference lookups return early while
     * it or its user profile is null.
     */
    private LoginResponse loginResponse;
    private InputDialogFragment nameDialog;
    private BottomSheetDialog bottomEditSheetDialog;

    // 17：加载中；18：无数据；19：有数据；20：失败
    public ObservableField<Integer> pageStatus = new ObservableField<>(17);

    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;

    /**
     * The item whose detail button was tapped last; the edit sheet, rename and delete all act on
     * this item.
     */
    private CloudResourceItem resultItem;
    /**
     * Name held before the latest local rename, captured so a failed rename can put it back.
     */
    private String previousResourceName;
    /**
     * Per tab, the last page index loaded, allocated in initView with every entry at 1; 1 means
     * the tab is loaded again from the first page when selected.
     */
    private int[] tabPageIndex;

    /**
     * Both actions reset and reload the selected tab and tab 0; when tab 0 is the selected tab,
     * only one request is sent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CloudResourceContentActivity.CLOUD_NEED_REFRESH)) {
                // 内容发生变化，刷新列表页面
                if (tabIndex != 0) {
                    // Reset before requesting so that a later onLoadMore continues from page 2
                    // instead of the old page.
                    tabPageIndex[tabIndex] = 1;
                    getTabData(tabIndex, 1);
                }

                // Tab 0 uses the "all" title, so it is reloaded whichever tab changed.
                tabPageIndex[0] = 1;
                getTabData(0, 1);
            } else if (intent.getAction().equals(CloudResourceContentActivity.CLOUD_LIST_REFRESH)) {
                if (tabIndex != 0) {
                    tabPageIndex[tabIndex] = 1;
                    getTabData(tabIndex, 1);
                }

                tabPageIndex[0] = 1;
                getTabData(0, 1);

            }
        }
    };

    /**
     * Cache of loaded items keyed by tab index; a first page replaces the entry and later pages
     * are appended to it, and a tab never loaded has no entry, so get returns null.
     */
    private Map<Integer, List<CloudResourceItem>> pageData = new HashMap<>();

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position is reduced by one before indexing the adapter and resourceList, so
            // row 1 maps to item 0; view type 1 opens the detail page, 2 opens the link URL, and
            // other types are ignored.
            int posType = cloudAdapter.getItemViewType(position-1);
            switch (posType) {
                case 1:
                    // 云文件详情
                    startDetailContentActivity(resourceList.get(position-1).getId(), resourceList.get(position-1).getLinkType());

                    break;
                case 2:
                    // 云链接
                    startWebResource(resourceList.get(position-1).getLinkUrl());

                    break;
                default:
                    break;
            }
        }
    };

    private ItemDetailClickedListener detailClickedListener = new ItemDetailClickedListener() {
        @Override
        public void onClicked(CloudResourceItem item) {
            // A null item is ignored; otherwise the item is kept for the edit sheet actions that
            // follow.
            if (item == null) return;
            resultItem = item;

            initBottomInviteDialog();
        }
    };

    /**
     * Requests the selected tab again at its stored page. For example, with tabPageIndex at 3,
     * page 3 is requested; a non-empty reply equals the stored index, so getTabData drops it and
     * the cached list stays as it is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getTabData(tabIndex, tabPageIndex[tabIndex]);
        }
    }

    /**
     * Uses cloudBinding, so it depends on onCreateView having inflated the layout; it builds five
     * tabs from the titles array and sets every tab's page counter to 1.
     */
    @Override
    protected void initView(View parent) {
        super.initView(parent);

        titles = new String[]{getString(R.string.str_cloud_tabs_all), getString(R.string.str_cloud_tabs_1),
        getString(R.string.str_cloud_tabs_2), getString(R.string.str_cloud_tabs_3), getString(R.string.str_cloud_tabs_4)};

        tabPageIndex = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = cloudBinding.tabLayout.newTab();
            cloudBinding.tabLayout.addTab(tab);

            cloudBinding.tabLayout.getTabAt(i).setText(titles[i]);

            tabPageIndex[i] = 1;
        }

        cloudAdapter = new CloudResourceAdapter(hostActivity);
        cloudAdapter.setListener(detailClickedListener);
        cloudBinding.resourceListView.setAdapter(cloudAdapter);
        cloudBinding.resourceListView.setDividerHeight(0);
        cloudBinding.resourceListView.setOnItemClickListener(itemClickListener);
        // Load-more stays off until a first page reports more data, and pull-refresh stays off
        // because onRefresh does nothing.
        cloudBinding.resourceListView.setPullLoadEnable(false);
        cloudBinding.resourceListView.setPullRefreshEnable(false);
        cloudBinding.resourceListView.setXListViewListener(this);

        cloudBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Shows the cached list for the chosen tab, which may be null, before deciding
                // whether to fetch.
                tabIndex = tab.getPosition();

                cloudViewModel.setTab(tabIndex);
                resourceList = pageData.get(tabIndex);
                cloudAdapter.updateListView(resourceList);

                // After a first page loads, tabPageIndex stays at 1, so a tab holding only its
                // first page is fetched again on each selection; only tabs that have loaded page 2
                // or later reuse the cache.
                if (tabPageIndex[tabIndex] == 1) { // 当前的page是第一页，需要重新读取数据
                    cloudBinding.resourceListView.setPullLoadEnable(false);
                    getTabData(tabIndex, tabPageIndex[tabIndex]);
                } else {
                    // Cached pages beyond the first are shown as they are, with load-more turned
                    // on; an empty cache leaves pageStatus unchanged.
                    if (resourceList != null && resourceList.size() > 0) {
                        pageStatus.set(19);
                        cloudBinding.resourceListView.setPullLoadEnable(true);
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        cloudBinding.moreButton.setOnClickListener(v -> showCreateBottomDialog());

        // These four header areas each open their own activity and do not touch tab or list state.
        cloudBinding.firstTabLayout.setOnClickListener(v -> {
            Intent intent = new Intent(hostActivity, GroupResourceActivity.class);
            startActivity(intent);
        });

        cloudBinding.secondTabLayout.setOnClickListener(v -> {
            Intent intent = new Intent(hostActivity, RecommendResourceActivity.class);
            startActivity(intent);
        });

        cloudBinding.thirdTabLayout.setOnClickListener(v -> {
            Intent intent = new Intent(hostActivity, SubmitResourceActivity.class);
            startActivity(intent);
        });

        cloudBinding.fourthTabLayout.setOnClickListener(v -> {
            Intent intent = new Intent(hostActivity, ShareResourceActivity.class);
            startActivity(intent);
        });

    }

    /**
     * loginResponse must be read before loadData runs, since getTabData returns early without it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction(CloudResourceContentActivity.CLOUD_NEED_REFRESH);
        filter.addAction(CloudResourceContentActivity.CLOUD_LIST_REFRESH);

        // Registered on the host activity and paired with the unregister call in onDestroy.
        hostActivity.registerReceiver(receiver, filter);

        loginResponse = cloudViewModel.getLoginResponse();

        loadData();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast assumes the fragment is hosted by an Activity.
        hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment and built with the application-level factory,
        // so it outlives configuration changes of the fragment.
        cloudViewModel =  new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance())).get(CloudResourceViewModel.class);
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cloudBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_cloud_resource, container, false);
        // Gives layout expressions access to this fragment, including the observable pageStatus.
        cloudBinding.setFragment(this);
        return cloudBinding.getRoot();
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter, MVP view or base view model is supplied here; data comes from
        // cloudViewModel, created in onCreate.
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

    @Override
    public void onDestroy() {
        super.onDestroy();

        L.i(TAG, "onDestroy");
        // Undoes the registration made in onActivityCreated.
        hostActivity.unregisterReceiver(receiver);
    }

    @Override
    public void onLoadMore() {
        // The counter is advanced only when the reply arrives. For example, with tabPageIndex at
        // 2, two quick triggers both request page 3; the first reply appends and stores 3, and the
        // second matches 3 and is dropped.
        getTabData(tabIndex, tabPageIndex[tabIndex] + 1);

    }

    /**
     * Kept empty because pull-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    private void getTabData(int index, int pageIndex){
        if (loginResponse == null || loginResponse.getUserProfile() == null) {
            L.i("CloudSearchFragment", "loginResponse null ");
            return;
        }
        // Each call observes a new LiveData with this fragment as owner. Inside the observer the
        // local tabIndex is the tab that made the request, read from the reply, while
        // this.tabIndex is the tab selected now.
        cloudViewModel.getCloudResourceByAPI(index, pageIndex, PAGE_SIZE, loginResponse.getUserProfile().getId()).observe(this, response -> {
            if(response.status == ApiStatus.LOADING){
                // The loading state is shown only for a first page, so loading more keeps the
                // current list on screen.
                if (pageIndex == 1) {
                    pageStatus.set(17);
                }
            }else if(response.status == ApiStatus.ERROR){
                // On error, the selected tab's cached list still shows when it has items;
                // otherwise the empty state is shown, and load-more is switched off either way.
                resourceList = pageData.get(tabIndex);
                if(resourceList != null && resourceList.size() > 0 ){
                    pageStatus.set(19);
                }else{
                    // 异常情况返回
                    pageStatus.set(18);
                }
                cloudBinding.resourceListView.setPullLoadEnable(false);
                cloudBinding.resourceListView.stopLoadMore();
            }else if(response.status == ApiStatus.SUCCESS){
                PageResult pageResult = response.pageResult;
                // A success with no data body shows the empty state without touching the cache.
                if (response.data == null) {
                    pageStatus.set(18);
                    return;
                }

                if (pageResult != null) {
                    L.i(TAG, "pageResult: " + pageResult);

                }

                // Page and tab come from the reply, not from the call arguments, so a reply that
                // arrives after a tab switch is stored under the tab that asked for it.
                int currentPageIndex = response.data.getPageIndex();
                int tabIndex = response.data.getTabIndex();

                if (currentPageIndex == 1) { // 第一页
                    if (tabIndex == 0) {
                        // 全部tab需要根据返回数据处理
                        showNeedAddResourceTip(response.data.getList());
                    }

                    if (response.data.getList().size() == 0) {
                        tabPageIndex[tabIndex] = currentPageIndex;

                        // 没有数据
                        pageData.put(tabIndex, response.data.getList());
                        // The adapter is refreshed from the selected tab's cache, so a reply for
                        // another tab only fills pageData; the list view state is changed only
                        // when the replying tab is still selected.
                        resourceList = pageData.get(this.tabIndex);
                        cloudAdapter.updateListView(resourceList);
                        if (this.tabIndex != tabIndex) {
                            return; // tab发生变化时，返回数据
                        }
                        cloudBinding.resourceListView.setPullLoadEnable(false);

                        pageStatus.set(18); // 没有数据
                    } else {
                        tabPageIndex[tabIndex] = currentPageIndex;

                        // 增加数据
                        pageData.put(tabIndex, response.data.getList());
                        resourceList = null;

                        resourceList = pageData.get(this.tabIndex);
                        cloudAdapter.updateListView(resourceList);

                        if (this.tabIndex != tabIndex) {
                            return; // tab发生变化时，返回数据
                        }
                        AppExecutors.getInstance().getMainThreadExecutor().execute(()-> {
                            pageStatus.set(19);

                            // For example, pageResult at page 1 of 3 gives true; with no
                            // pageResult, 30 items give true and 12 give false.
                            boolean hasMore = (pageResult != null && pageResult.getPageIndex() < pageResult.getTotalPage())
                                    || response.data.getList().size() == PAGE_SIZE;
                            cloudBinding.resourceListView.setPullLoadEnable(hasMore);
                        });

                    }

                } else { // 非首页处理
                    if (response.data.getList().size() == 0) {
                        // An empty later page means there is nothing further to load.
                        cloudBinding.resourceListView.setPullLoadEnable(false);
                    } else {

                        // A reply whose page equals the stored counter has already been appended,
                        // so it is not added twice.
                        if (currentPageIndex == tabPageIndex[tabIndex]) {
                            return; // 接口返回时，当前的入参已经变了，数据也不需要处理
                        } else {
                            tabPageIndex[tabIndex] = currentPageIndex;

                            // Appends in place to the list cached by the first page, so that entry
                            // must already exist; when this tab is selected, resourceList is the
                            // same object and shows the new items.
                            List<CloudResourceItem> includedData = pageData.get(tabIndex);
                            includedData.addAll(response.data.getList());
                            pageData.put(tabIndex, includedData);

                            resourceList = pageData.get(this.tabIndex);
                            cloudAdapter.updateListView(resourceList);
                        }

                    }

                    pageStatus.set(19);
                    cloudBinding.resourceListView.stopLoadMore();

                }
            }
        });
    }

    /**
     * reportStatus is passed on as the linkType extra. Without the stored per-user consent, a
     * dialog asks for it first, and the primary button saves consent before continuing. The create
     * sheet is dismissed at once in both cases, before the user answers.
     */
    private void goToAddResource(int reportStatus){

        if (loginResponse == null || loginResponse.getUserProfile() == null) {
            L.i("CloudSearchFragment", "loginResponse null ");
            return;
        }
        long userId = loginResponse.getUserProfile().getId();

        boolean allowAdd = UserConfigStore.getInstance().isAddResourceAcceptPermission(userId);
        if(allowAdd){
            startCreateContentActivity(reportStatus);

        }else{
            DoubleButtonDialog2.showDialog(getActivity().getSupportFragmentManager(), getString(R.string.str_add_cloud_permission), getString(R.string.str_add_cloud_permission_desc),
                    null,
                    null,
                    new DoubleButtonDialog2.DoubleButtonListener() {
                        @Override
                        public void onPrimaryButtonClicked(Button button) {
                            UserConfigStore.getInstance().setAddResourceAcceptPermission(true, loginResponse.getUserProfile().getId());
                            startCreateContentActivity(reportStatus);
                        }

                        @Override
                        public void onSecondButtonClicked(Button button) {

                        }
                    }, "str_add_cloud_permission_desc", forbidScreenShot());
        }

        cancelBottomDialog();

    }

    private void showDeleteDialog(){

        DoubleButtonDialog2.showDialog(getActivity().getSupportFragmentManager(), getString(R.string.str_detail_delete),  getString(R.string.str_detail_desc),
                getString(R.string.str_detail_delete),
                getString(R.string.button_text_cancel),
                new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {

                        // Only the id is sent here; the outcome is handled by the deleteResource
                        // observer registered in loadData.
                        cloudViewModel.setDeleteLiveData(resultItem.getId());
                        L.i("CloudSearchFragment", "item " + resultItem.getId());
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                }, "str_delete_cloud", forbidScreenShot());
    }

    private void changeResource(CreateResourceBean createResourceBean) {
        // The item and its previous name are captured at call time, so a failure restores the
        // renamed item even if resultItem has changed since then.
        final CloudResourceItem renamedItem = resultItem;
        final String previousName = previousResourceName;

        cloudViewModel.changeResource(createResourceBean).observe(this, response -> {
            if(response.status == ApiStatus.LOADING){
                pageStatus.set(17);
            }
            if(response.status == ApiStatus.SUCCESS){
                pageStatus.set(19);

                // Copies the new name into every entry of the displayed list whose id matches
                // resultItem.
                for (CloudResourceItem item : resourceList) {
                    if (resultItem.getId().equals(item.getId())) {
                        item.setResourceName(resultItem.getResourceName());
                    }
                }

                cloudAdapter.updateListView(resourceList);
            }
            if(response.status == ApiStatus.ERROR){
                pageStatus.set(20);
                // The local rename made in the input dialog is undone; an UnknownHostException
                // message is replaced with the connection-failure text.
                renamedItem.setResourceName(previousName);
                cloudAdapter.updateListView(resourceList);
                if("UnknownHostException".equals(response.message)){
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                }else{
                    ToastHelper.showToast(getActivity(), response.message, Toast.LENGTH_LONG);
                }

            }
        });

    }

    private void initBottomInviteDialog() {
        L.i("CloudSearchFragment", "item " + resultItem.getId());

        // Clearing the field first means a new sheet is built on each call, showing the current
        // resultItem.
        bottomEditSheetDialog = null;
        if (bottomEditSheetDialog == null) {
            bottomEditSheetDialog = new XYExpandedBottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialog);
            bottomEditSheetDialog.setCanceledOnTouchOutside(true);

            View view = View.inflate(getContext(), R.layout.dialog_edit_resource, null);

            bottomEditSheetDialog.setContentView(view);

            TextView nameText = view.findViewById(R.id.tv_resource_name);
            nameText.setText(resultItem.getResourceName());

            TextView timeText = view.findViewById(R.id.tv_create_time);
            timeText.setText(getString(R.string.str_create_time) + " " + resultItem.getCreateTime());

            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_cloud_resource).error(R.drawable.ic_cloud_resource);

            RoundedImageView imageView = view.findViewById(R.id.head_img);
            imageView.setOval(true);
            // The avatar loader's binding is released before the generic loader fills the view,
            // which falls back to the cloud-resource icon on a missing or failed image.
            nemoAvatarLoader.unbindView(imageView);

            imageLoader.load(getContext(), imageView, resultItem.getIcon(), requestOptions);

            view.findViewById(R.id.tv_rename).setOnClickListener(v -> {
                cancelDetailBottomDialog();
                showInputDisplayNameDialog();
            });

            // Items with report status 4 get no delete entry; rename and cancel are always
            // offered.
            if (resultItem.getReportStatus() == 4) {
                view.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
                    cancelDetailBottomDialog();
                    showDeleteDialog();
                });
            }

            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> cancelDetailBottomDialog());
        }
        bottomEditSheetDialog.show();
    }

    private void showInputDisplayNameDialog() {
        String name = resultItem.getResourceName();

        // The input is prefilled with the current name, limited to 64 characters, filters emoji
        // and allows symbols and the configured display-name characters.
        nameDialog = new InputDialogFragment.InputDialogBuilder()
                .setInputText(name).setTitle(getString(R.string.str_detail_rename))
                .setInputHint(getString(R.string.str_create_link_name_hint)).setInputType(InputType.TYPE_CLASS_TEXT)
                .setSupportCharacters(meetingPreference.getDisplayNameSupportCharacters())
                .setFilterEmoji(true).setSupportSymbols(true)
                .setMaxLength(64).setForbidScreenShot(forbidScreenShot())
                .build();

        nameDialog.setListener(new InputDialogFragment.EmptyInputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button button, String name) {
                // Empty input is refused with a hint toast, and an unchanged name sends no
                // request.
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showShortToast(CloudResourcesFragment.this.getContext(), R.string.str_create_link_name_hint);
                    return;
                }
                if (name.equals(resultItem.getResourceName())) {
                    return;
                } else {
                    // The item is renamed locally before the request, and changeResource restores
                    // the saved old name if the request fails.
                    previousResourceName = resultItem.getResourceName();
                    resultItem.setResourceName(name);

                    CreateResourceBean createResourceBean = new CreateResourceBean();
                    createResourceBean.setId(resultItem.getId());
                    createResourceBean.setResourceName(name);

                    changeResource(createResourceBean);
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        // The dialog cannot be dismissed by back or outside taps and is added under the tag
        // "ChangeName" to the host activity's fragment manager.
        nameDialog.setCancelable(false);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(nameDialog, "ChangeName");
        transaction.commit();
    }

    private void cancelDetailBottomDialog() {
        // The field is cleared only when the sheet was showing, so the next edit sheet starts from
        // a new instance.
        if (bottomEditSheetDialog != null && bottomEditSheetDialog.isShowing()) {
            bottomEditSheetDialog.dismiss();
            bottomEditSheetDialog = null;
        }
    }

    private void showCreateBottomDialog(){
        // Unlike the edit sheet, this sheet is built once and reused; its four rows pass report
        // statuses 1, 2, 3 and 99 to goToAddResource.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new XYExpandedBottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialog);
            bottomSheetDialog.setCanceledOnTouchOutside(true);

            View view = View.inflate(getContext(), R.layout.layout_add_cloud_resource, null);

            bottomSheetDialog.setContentView(view);

            view.findViewById(R.id.ll_cloud_tabs_1).setOnClickListener(v -> goToAddResource(1));
            view.findViewById(R.id.ll_cloud_tabs_2).setOnClickListener(v -> goToAddResource(2));
            view.findViewById(R.id.ll_cloud_tabs_3).setOnClickListener(v -> goToAddResource(3));
            view.findViewById(R.id.ll_cloud_tabs_4).setOnClickListener(v -> goToAddResource(99));
            //点击取消
            view.findViewById(R.id.bt_cancle).setOnClickListener(v -> {
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            });
        }
        bottomSheetDialog.show();
    }

    private void cancelBottomDialog(){
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    // 云空间-添加云文件接口
    private void startCreateContentActivity(int reportStatus){
        Intent intent = new Intent(getActivity(), CloudResourceContentActivity.class);
        // The chosen report status becomes the linkType extra read by the content activity.
        intent.putExtra("linkType", reportStatus);
        intent.putExtra("dealType", 0); //创建
        startActivity(intent);
    }

    // 云空间-云文件详情跳转
    private void startDetailContentActivity(String resourceId, int beanType){
        // dealType 2 asks for detail loading, with the operation log shown and fromType set to 1.
        Intent intent = new Intent(getActivity(), CloudResourceContentActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("linkType", beanType);
        intent.putExtra("dealType", 2); //详情加载
        intent.putExtra("showOperateLog", true);
        intent.putExtra("fromType", 1);
        startActivity(intent);
    }

    private void startWebResource(String url) {
        // The link URL is passed under the key web_business_url.
        Intent intent = new Intent(getActivity(), WebBusinessActivity.class);
        intent.putExtra("web_business_url", url);
        L.i("cloud resource:LIVE_SIGN_URL: url" + url);
        startActivity(intent);
    }

    /**
     * Loads the first page of tab 0 and registers the delete-result observer, so it must run only
     * once per fragment to avoid duplicate observers.
     */
    private void loadData() {
        getTabData(0, 1);

        // 删除结果
        cloudViewModel.deleteResource().observe(this, response -> {
            if(response.status == ApiStatus.LOADING){
                pageStatus.set(17);
            }
            if(response.status == ApiStatus.SUCCESS){
                pageStatus.set(19);

                // Removes every entry with resultItem's id from the displayed list, which is also
                // that tab's cache entry; other tabs' cached lists are not touched here.
                for (Iterator<CloudResourceItem> iterator = resourceList.iterator();iterator.hasNext();) {
                    CloudResourceItem item = iterator.next();
                    if (resultItem.getId().equals(item.getId())) {
                        iterator.remove();
                    }
                }

                cloudAdapter.updateListView(resourceList);

                // Deleting the last item switches the page to its empty state.
                if (resourceList != null && resourceList.size() == 0) {
                    pageStatus.set(18);
                }
            }
            if(response.status == ApiStatus.ERROR){
                pageStatus.set(20);
                if("UnknownHostException".equals(response.message)){
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                }else{
                    ToastHelper.showToast(getActivity(), response.message, Toast.LENGTH_LONG);
                }
            }

        });

    }

    /**
     * The tip shows when no item on tab 0's first page has resource type 1 (an empty page counts
     * as none) and the user's stored flag still asks for it. Tapping the title hides the tip and
     * clears the flag for that user.
     */
    private void showNeedAddResourceTip(List<CloudResourceItem> items) {
        if (loginResponse == null || loginResponse.getUserProfile() == null) {
            L.i("CloudSearchFragment", "loginResponse null ");
            return;
        }
        boolean isNeedShowTip = true;
        for (CloudResourceItem item : items) {
            if (item.getResourceType() == 1) {
                isNeedShowTip = false;
                break;
            }
        }
        boolean needShow = UserConfigStore.getInstance().isNeedShowAddResourceTip(loginResponse.getUserProfile().getId());
        if (needShow && isNeedShowTip) {
            cloudBinding.emptyLayout.setVisibility(View.VISIBLE);
            cloudBinding.titleText.setOnClickListener(view -> {
                cloudBinding.emptyLayout.setVisibility(View.GONE);
                UserConfigStore.getInstance().setNeedShowAddResourceTip(false, loginResponse.getUserProfile().getId());
            });
        } else {
            cloudBinding.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // Also sets hostActivity, so it is filled whichever overload the framework calls.
        super.onAttach(activity);

        hostActivity = activity;
    }
}
