/*
 * Shows a paged list of recommended cloud resources in an XListView and lets the user open an
 * entry's link, rename it or delete it. onCreate builds the CloudResourceViewModel, initView wires
 * the adapter and list listeners, and onActivityCreated reads the login response and calls
 * loadData, which asks for page 1 and subscribes to delete results; onLoadMore asks for the
 * following page. Loaded pages are kept per tab in pageData and tabPageIndex, and resourceList
 * points at the shown tab's list, which the item click, rename, delete and adapter all read.
 * resultItem holds the entry whose detail sheet was last opened, and pageStatus carries the
 * integer state values 17 to 20 to the bound layout.
 */
package com.valvirex.android.cloud.fragment;

import android.app.Activity;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.adapter.CloudResourceAdapter;
import com.valvirex.android.cloud.adapter.ItemDetailClickedListener;
import com.valvirex.android.cloud.bean.CloudResourceItem;
import com.valvirex.android.cloud.bean.CreateResourceBean;
import com.valvirex.android.cloud.viewmodel.CloudResourceViewModel;
import com.valvirex.android.databinding.FragmentRecommendResourceBinding;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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

public class RecommendListFragment extends ServiceBoundFragment implements XListView.XListViewListener {
    public static final String TAG = RecommendListFragment.class.getSimpleName();
    private FragmentRecommendResourceBinding cloudBinding;
    private Activity hostActivity;
    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;
    /**
     * Index of the tab being shown; tabPageIndex is built with one slot, so only tab 0 can be used
     * with it.
     */
    private int tabIndex = 0;
    /**
     * Last page number stored for each tab, indexed by tab; initView creates it with one slot set
     * to 1, and onLoadMore asks for the page after it.
     */
    private int[] tabPageIndex;
    /**
     * Items requested per page; a first page holding exactly this many items turns pull-to-load on
     * even without paging info.
     */
    private static final int PAGE_SIZE = 30;
    private CloudResourceViewModel cloudViewModel;
    private CloudResourceAdapter cloudAdapter;
    private LoginResponse loginResponse;
    /**
     * Starts at 17, the same value a loading first page sets, so the layout begins in that state.
     */
    public ObservableField<Integer> pageStatus = new ObservableField<>(17);

    /**
     * Accumulated items per tab; later pages are appended to the list already stored, so the map
     * entry and resourceList are one list object and changes through either show in both.
     */
    private Map<Integer, List<CloudResourceItem>> pageData = new HashMap<>();
    private List<CloudResourceItem> resourceList;

    private InputDialogFragment nameDialog;
    /******************* Bottom Dialog  *********************/
    private BottomSheetDialog bottomSheetDialog;
    /******************* Detail Bottom Dialog  *********************/
    private BottomSheetDialog bottomEditSheetDialog;

    /**
     * Entry picked in the detail sheet; rename and delete act on its id, and the delete and rename
     * observers read it when their results arrive.
     */
    private CloudResourceItem resultItem;

    @Override
    public BasePresenter createPresenter() {
        // Returns null; the view model this fragment uses is built in onCreate instead.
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
    public void onAttach(@NonNull Activity activity) {
        // Keeps the host activity, from which initView creates the adapter.
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the context is an Activity and throws ClassCastException otherwise.
        hostActivity = (Activity) context;
    }


    /**
     * Opens the tapped entry's link URL in WebBusinessActivity; the position includes the header
     * row, so tapping the first entry gives i = 1 and reads resourceList.get(0).
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // skip the list header row
            startWebResource(resourceList.get(i - 1).getLinkUrl());
        }
    };

    private ItemDetailClickedListener detailClickedListener = new ItemDetailClickedListener() {

        @Override
        public void onClicked(CloudResourceItem item) {
            // A null item is ignored; otherwise it becomes resultItem, so the sheet and any later
            // rename or delete use it.
            if (item == null) {
                return;
            }
            resultItem = item;
            initBottomInviteDialog();

        }
    };

    /**
     * 创建编辑资源卡片弹框dialog
     */
    private void initBottomInviteDialog() {
        L.i("CloudSearchFragment", "item " + resultItem.getId());
        // Clearing the field makes a fresh sheet be inflated on every call, filled with the
        // current resultItem's name, creation time and icon.
        bottomEditSheetDialog = null;
        if (bottomEditSheetDialog == null) {
            bottomEditSheetDialog = new XYExpandedBottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialog);
            bottomEditSheetDialog.setCanceledOnTouchOutside(true);

            View dialogView = View.inflate(getContext(), R.layout.dialog_edit_resource, null);
            bottomEditSheetDialog.setContentView(dialogView);
            ((TextView) dialogView.findViewById(R.id.tv_resource_name)).setText(resultItem.getResourceName());
            ((TextView) dialogView.findViewById(R.id.tv_create_time)).setText(getString(R.string.str_create_time) + " " + resultItem.getCreateTime());
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_cloud_resource).error(R.drawable.ic_cloud_resource);
            RoundedImageView roundedImageView = (RoundedImageView) dialogView.findViewById(R.id.head_img);
            roundedImageView.setOval(true);
            // The avatar loader is unbound from the view before the image loader sets the icon,
            // with ic_cloud_resource as both placeholder and error image.
            nemoAvatarLoader.unbindView(roundedImageView);
            imageLoader.load(getContext(), roundedImageView, resultItem.getIcon(), options);

            //改名
            dialogView.findViewById(R.id.tv_rename).setOnClickListener(v -> {
                // Dismissing the sheet first also clears its field, then the rename dialog opens
                // prefilled with the current name.
                cancelDetailBottomDialog();
                showInputDisplayNameDialog();
            });

            // Entries with report status 4 get no delete action: the button is hidden and never
            // receives a listener.
            if (resultItem.getReportStatus() == 4) {
                dialogView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            } else {
                // 删除
                dialogView.findViewById(R.id.tv_delete).setOnClickListener(v -> {
                    cancelDetailBottomDialog();
                    showDeleteDialog();
                });
            }

            // Cancel only dismisses the sheet; resultItem keeps the picked entry.
            dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> cancelDetailBottomDialog());
        }

        bottomEditSheetDialog.show();
    }

    private void showDeleteDialog() {
        // Confirmation dialog; only the primary button sends a request, and its result is handled
        // by the deleteResource observer that loadData registered.
        DoubleButtonDialog2.showDialog(
                getActivity().getSupportFragmentManager(),
                getString(R.string.str_detail_delete),
                getString(R.string.str_detail_desc),
                getString(R.string.str_detail_delete),
                getString(R.string.button_text_cancel),
                new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        // Passes the id to the view model; on success that observer removes every
                        // list entry with this id.
                        cloudViewModel.setDeleteLiveData(resultItem.getId());
                        L.i("CloudSearchFragment", "item " + resultItem.getId());

                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }
                },
                "str_delete_cloud",
                forbidScreenShot());

    }

    /**
     * 创建编辑资源名称dialog
     */
    private void showInputDisplayNameDialog() {
        // The dialog starts with the current name, allows at most 40 characters, filters emoji and
        // keeps only the characters allowed for display names.
        String resourceName = resultItem.getResourceName();
        nameDialog = new InputDialogFragment.InputDialogBuilder()
                .setInputText(resourceName)
                .setTitle(getString(R.string.str_detail_rename))
                .setInputHint(getString(R.string.str_create_link_name_hint))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setSupportCharacters(meetingPreference.getDisplayNameSupportCharacters())
                .setFilterEmoji(true)
                .setMaxLength(40)
                .setForbidScreenShot(forbidScreenShot())
                .build();

        nameDialog.setListener(new InputDialogFragment.EmptyInputDialogListener() {
            @Override
            public void onPrimaryButtonClicked(Button button, String inputName) {
                // Empty input only shows the hint as a toast, and an unchanged name sends nothing.
                if (TextUtils.isEmpty(inputName)) {
                    ToastHelper.showShortToast(getContext(), R.string.str_create_link_name_hint);
                } else if (!inputName.equals(resultItem.getResourceName())) {
                    // The local item is renamed once the request is under way. On success the
                    // observer copies this name onto the list entry with the same id, and on
                    // error the previous name is restored.
                    CreateResourceBean changeResource = new CreateResourceBean();
                    changeResource.setId(resultItem.getId());
                    changeResource.setResourceName(inputName);
                    // Must run before the local rename below: changeResource captures the item's
                    // current name as the value to restore on error, so swapping the two lines
                    // would make a failure restore the new name.
                    changeResource(changeResource);
                    resultItem.setResourceName(inputName);
                }
            }

            @Override
            public void onSecondButtonClicked(Button button) {
            }
        });

        // With cancel turned off the dialog cannot be closed by back or an outside tap, only
        // through its buttons.
        nameDialog.setCancelable(false);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();


        fragmentTransaction.add(nameDialog, "ChangeName");
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved, at the cost that the addition can be lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();


    }

    private void cancelDetailBottomDialog() {
        // Clears the field as well, so the next detail sheet is built from scratch.
        if (bottomEditSheetDialog != null && bottomEditSheetDialog.isShowing()) {
            bottomEditSheetDialog.dismiss();
            bottomEditSheetDialog = null;
        }
    }

    private void cancelBottomDialog() {
        // Only dismisses; the create sheet is kept and reused by showCreateBottomDialog.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cloudBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_recommend_resource, container, false);
        // Gives the layout access to this fragment, including pageStatus.
        cloudBinding.setRecommendListFragment(this);
        return cloudBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CloudResourceContentActivity.CLOUD_NEED_REFRESH);
        // Must be set before loadData, because the first-page result calls showNeedAddResourceTip,
        // which reads the user profile id from it.
        loginResponse = cloudViewModel.getLoginResponse();
        loadData();

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // One slot for tab 0, starting at page 1, so the first onLoadMore asks for page 2.
        tabPageIndex = new int[1];
        tabPageIndex[0] = 1;
        cloudAdapter = new CloudResourceAdapter(hostActivity);
        cloudAdapter.setListener(detailClickedListener);
        cloudBinding.resourceList.setAdapter(cloudAdapter);
        cloudBinding.resourceList.setDividerHeight(0);
        cloudBinding.resourceList.setOnItemClickListener(itemClickListener);
        // Both pull actions start off; load-more is turned on only after a full first page or
        // paging info showing more pages, and refresh stays off with an empty onRefresh.
        cloudBinding.resourceList.setPullLoadEnable(false);
        cloudBinding.resourceList.setPullRefreshEnable(false);
        cloudBinding.resourceList.setXListViewListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible the last stored page of the shown tab is asked
        // for again; after pages 1 and 2 it asks for page 2, whose success is dropped by the
        // repeated-page check. This needs tabPageIndex, which initView creates.
        if (isVisibleToUser) {
            getTabData(tabIndex, tabPageIndex[tabIndex]);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment and built with the application through
        // AndroidViewModelFactory; it has to exist before onActivityCreated reads it.
        cloudViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance())).get(CloudResourceViewModel.class);

        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
    }

    private void loadData() {
        // Loads the first page of tab 0 and registers the delete observer once for the fragment's
        // lifetime.
        getTabData(0, 1);
        cloudViewModel.deleteResource().observe(this, result -> {
            if (result.status == ApiStatus.LOADING) {
                pageStatus.set(17);
            }

            if (result.status == ApiStatus.SUCCESS) {
                pageStatus.set(19);
                // Removing through the iterator avoids ConcurrentModificationException; because
                // resourceList is the list stored in pageData, the stored page loses the entry
                // too.
                Iterator<CloudResourceItem> iterator = resourceList.iterator();
                while (iterator.hasNext()) {
                    CloudResourceItem item = iterator.next();
                    if (resultItem.getId().equals(item.getId())) {
                        iterator.remove(); // 安全移除当前元素
                    }
                }
                cloudAdapter.updateListView(resourceList);
                // When the deletion empties the list the state becomes 18 instead of 19.
                if (resourceList!=null&&resourceList.size()==0){
                    pageStatus.set(18);
                }
            }

            if (result.status == ApiStatus.ERROR) {
                pageStatus.set(20);
                // A message of UnknownHostException is replaced by the connection-failure string;
                // any other message is shown as it came.
                if ("UnknownHostException".equals(result.message)) {
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(getActivity(), result.message, Toast.LENGTH_LONG);
                }
            }
        });
    }

    private void getTabData(int tab, int page) {
        // Every call registers another observer on the LiveData this request returns, and the tab
        // a result is stored under comes from result.data, not from the argument.
        cloudViewModel.getRecommendResource(page, PAGE_SIZE).observe(this, result -> {
            // LOADING sets the status only for a first page, so loading more does not replace
            // what is already on screen.
            if (result.status == ApiStatus.LOADING && page == 1) {
                pageStatus.set(17);
            }
            // A failed first page sets state 18; a failed later page only stops the load-more
            // footer and leaves the counter unchanged, so the next onLoadMore asks for the same
            // page.
            if (result.status == ApiStatus.ERROR) {
                if (page == 1) {
                    pageStatus.set(18);
                } else {
                    cloudBinding.resourceList.stopLoadMore();
                }
            }
            if (result.status == ApiStatus.SUCCESS) {
                final PageResult pageResult = result.pageResult;
                // Success without data is treated like an empty list and sets state 18.
                if (result.data == null) {
                    pageStatus.set(18);
                    return;
                } else {
                    if (pageResult != null) {
                        L.i(TAG, "pageResult: " + pageResult);
                    }
                }
                final int pageIndex = result.data.getPageIndex();
                // This local shadows the field: it is the tab the result belongs to, while
                // this.tabIndex is the tab on screen.
                final int tabIndex = result.data.getTabIndex();
                if (pageIndex == 1) {
                    if (tabIndex == 0) {
                        // Only tab 0's first page decides whether the add-resource tip is shown.
                        showNeedAddResourceTip(result.data.getList());
                    }
                    // An empty first page is still stored so the adapter is cleared, and load-more
                    // is turned off.
                    if (result.data.getList().size() == 0) {
                        tabPageIndex[tabIndex] = pageIndex;
                        pageData.put(tabIndex, result.data.getList());
                        resourceList = pageData.get(this.tabIndex);
                        cloudAdapter.updateListView(resourceList);

                        cloudBinding.resourceList.setPullLoadEnable(false);
                        pageStatus.set(18);
                    } else {
                        tabPageIndex[tabIndex] = pageIndex;
                        pageData.put(tabIndex, result.data.getList());
                        resourceList = null;
                        resourceList = pageData.get(this.tabIndex);
                        cloudAdapter.updateListView(resourceList);
                        // A result for a tab that is not shown is stored but leaves the state and
                        // load-more setting unchanged.
                        if (this.tabIndex != tabIndex) {
                            return;
                        }

                        // The state change and load-more switch run through the main-thread
                        // executor.
                        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                            pageStatus.set(19);
                            // Load-more is turned on if the server reports more pages or the page
                            // was full: page 1 of 3 turns it on, 12 items with no paging info turn
                            // it off, and 30 items on page 1 of 1 still turn it on because of the
                            // size.
                            if ((pageResult != null && pageResult.getPageIndex() < pageResult.getTotalPage()) || result.data.getList().size() == PAGE_SIZE) {
                                cloudBinding.resourceList.setPullLoadEnable(true);
                            } else {
                                cloudBinding.resourceList.setPullLoadEnable(false);
                            }
                        });
                    }
                } else {
                    // An empty later page ends paging by turning load-more off; the counter keeps
                    // the last non-empty page.
                    if (result.data.getList().size() == 0) {
                        cloudBinding.resourceList.setPullLoadEnable(false);
                    } else {
                        // A page already stored is dropped, which also returns before stopLoadMore
                        // below.
                        if (pageIndex == tabPageIndex[tabIndex]) {
                            return;
                        }

                        // Items are appended to the tab's stored list, so with PAGE_SIZE 30 a full
                        // page 2 makes it 60 entries.
                        tabPageIndex[tabIndex] = pageIndex;

                        List<CloudResourceItem> items = pageData.get(tabIndex);
                        items.addAll(result.data.getList());
                        pageData.put(tabIndex, items);

                        resourceList = pageData.get(this.tabIndex);


                        cloudAdapter.updateListView(resourceList);
                        pageStatus.set(19);
                    }
                    // Stops the load-more footer after an empty or appended later page.
                    cloudBinding.resourceList.stopLoadMore();
                }
            }
        });
    }

    private void changeResource(CreateResourceBean changeResource) {
        // The item and its name are captured at call time, so a rollback reaches this item even if
        // resultItem changes before the response.
        final CloudResourceItem target = resultItem;
        final String previousName = target.getResourceName();
        cloudViewModel.changeResource(changeResource).observe(this, result -> {
            if (result.status == ApiStatus.LOADING) {
                pageStatus.set(17);
            }

            if (result.status == ApiStatus.SUCCESS) {
                pageStatus.set(19);
                // On success, entries with resultItem's id take resultItem's name, read when the
                // response arrives rather than when the request was made.
                for (CloudResourceItem item : resourceList) {
                    if (resultItem.getId().equals(item.getId())) {
                        item.setResourceName(resultItem.getResourceName());
                    }
                }
                cloudAdapter.updateListView(resourceList);
            }
            if (result.status == ApiStatus.ERROR) {
                pageStatus.set(20);
                // On error the captured item gets its earlier name back and the list is redrawn
                // before the message is shown.
                target.setResourceName(previousName);
                cloudAdapter.updateListView(resourceList);
                if ("UnknownHostException".equals(result.message)) {
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(getActivity(), result.message, Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * 显示添加云资源提示
     */
    private void showNeedAddResourceTip(List<CloudResourceItem> tabList) {
        // The tip is wanted only if no item on the page has resource type 1.
        boolean needTip = true;
        for (CloudResourceItem item : tabList) {
            if (item.getResourceType() == 1) {
                needTip = false;
                break;
            }
        }
        // The tip also needs the per-user flag in UserConfigStore; tapping the title hides it and
        // clears that flag for the same user id.
        if (UserConfigStore.getInstance().isNeedShowAddResourceTip(loginResponse.getUserProfile().getId()) && needTip) {
            cloudBinding.contentLayout.setVisibility(View.VISIBLE);
            cloudBinding.titleText.setOnClickListener(v -> {
                cloudBinding.contentLayout.setVisibility(View.GONE);
                UserConfigStore.getInstance().setNeedShowAddResourceTip(false, loginResponse.getUserProfile().getId());
            });
        } else {
            cloudBinding.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 创建新内容弹框dialog
     */
    private void showCreateBottomDialog() {
        // The create sheet is built only on the first call and reused afterwards.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new XYExpandedBottomSheetDialog(getContext(), R.style.BottomSheetTransparentDialog);
            bottomSheetDialog.setCanceledOnTouchOutside(true);

            View dialogView = View.inflate(getContext(), R.layout.layout_add_cloud_resource, null);
            bottomSheetDialog.setContentView(dialogView);

            dialogView.findViewById(R.id.ll_cloud_tabs_1).setOnClickListener(v -> goToAddResource(1));

            dialogView.findViewById(R.id.ll_cloud_tabs_2).setOnClickListener(v -> goToAddResource(2));

            dialogView.findViewById(R.id.ll_cloud_tabs_3).setOnClickListener(v -> goToAddResource(3));

            // The fourth option passes type 99 rather than 4.
            dialogView.findViewById(R.id.ll_cloud_tabs_4).setOnClickListener(v -> goToAddResource(99));

            dialogView.findViewById(R.id.bt_cancle).setOnClickListener(v -> cancelBottomDialog());
        }

        bottomSheetDialog.show();

    }

    private void goToAddResource(int type) {
        // Once the user has accepted the permission notice, stored per user id, creation starts at
        // once; otherwise the notice is shown, and accepting it records that and starts creation.
        if (UserConfigStore.getInstance().isAddResourceAcceptPermission(loginResponse.getUserProfile().getId())) {
            startCreateContentActivity(type);
        } else {
            DoubleButtonDialog2.showDialog(
                    getActivity().getSupportFragmentManager(),
                    getString(R.string.str_add_cloud_permission),
                    getString(R.string.str_add_cloud_permission_desc),
                    null,
                    null,
                    new DoubleButtonDialog2.DoubleButtonListener() {
                        @Override
                        public void onPrimaryButtonClicked(Button button) {
                            UserConfigStore.getInstance().setAddResourceAcceptPermission(true, loginResponse.getUserProfile().getId());
                            startCreateContentActivity(type);

                        }

                        @Override
                        public void onSecondButtonClicked(Button button) {

                        }
                    },
                    "str_add_cloud_permission_desc",
                    forbidScreenShot());

        }
        // The create sheet is dismissed right away in both cases, without waiting for the
        // permission dialog.
        cancelBottomDialog();

    }

    private void startCreateContentActivity(int linkType) {
        // Opens CloudResourceContentActivity with the chosen link type and dealType 0.
        Intent intent = new Intent(getActivity(), CloudResourceContentActivity.class);
        intent.putExtra("linkType", linkType);
        intent.putExtra("dealType", 0);
        startActivity(intent);
    }

    private void startDetailContentActivity(String resourceId, int linkType) {
        Intent intent = new Intent(getActivity(), CloudResourceContentActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("linkType", linkType);
        intent.putExtra("dealType", 2);
        intent.putExtra("showOperateLog", false);
        intent.putExtra("fromType", 7);
        startActivity(intent);
    }

    private void startWebResource(String url) {
        // The URL is passed under the web_business_url extra.
        Intent intent = new Intent(getActivity(), WebBusinessActivity.class);
        intent.putExtra("web_business_url", url);
        L.i("cloud resource:LIVE_SIGN_URL: url" + url);
        startActivity(intent);
    }

    /**
     * Left empty; pull-to-refresh is turned off in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one stored; with tabPageIndex[0] at 2 this requests
        // page 3, and the counter moves only when a new non-empty page arrives.
        getTabData(tabIndex, tabPageIndex[tabIndex] + 1);
    }

    @Override
    public void onDestroy() {
        // Only logs; observers registered with this fragment as owner are removed by the
        // lifecycle.
        super.onDestroy();
        L.i(TAG, "onDestroy");
    }

}
