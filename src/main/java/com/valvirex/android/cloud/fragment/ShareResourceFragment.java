/*
 * Lists the current user's share records in paged form under three tabs, loaded through
 * CloudResourceViewModel. onCreate builds a fragment-scoped view model and onCreateView inflates
 * the binding. initView sets up the tabs, adapter and listeners, and onActivityCreated reads the
 * login response and loads page 1 of the first tab. getTabData loads every page: it fetches one
 * page, caches it per tab in pageData, records the last page per tab in tabPageIndex, and updates
 * pageStatus and the list's load-more state. Tab switches, load-more and successful cancel
 * operations all go through it, and record taps either open a detail activity or pass the record
 * to the host ShareResourceActivity.
 */
package com.valvirex.android.cloud.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.cloud.activity.CloudResourceContentActivity;
import com.valvirex.android.cloud.activity.ShareResourceActivity;
import com.valvirex.android.cloud.adapter.ShareRecordAdapter;
import com.valvirex.android.cloud.bean.ShareRecordItem;
import com.valvirex.android.cloud.bean.ShareRecordPage;
import com.valvirex.android.cloud.viewmodel.CloudResourceViewModel;
import com.valvirex.android.databinding.ShareResourceFragmentBinding;
import com.valvirex.android.rest.model.LoginResponse;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.dialog.DoubleButtonNoTitleDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareResourceFragment extends ServiceBoundFragment implements XListView.XListViewListener {

    public static final String TAG = ShareResourceFragment.class.getSimpleName();

    private ShareResourceFragmentBinding cloudBinding;

    /**
     * Bound into the layout through setFragment; getTabData and tab selection set it to 17, 18 or
     * 19, starting at 19.
     */
    public ObservableField<Integer> pageStatus = new ObservableField<>(19);

    private String[] titles;

    /**
     * Last page loaded for each tab, starting at 1. onLoadMore asks for one past it, and tab
     * selection treats a value of 1 as a reason to fetch page 1 again.
     */
    private int[] tabPageIndex;

    /**
     * Currently selected tab; responses for other tabs still fill the cache but do not change
     * status or load-more state.
     */
    private int tabIndex = 0;

    private List<ShareRecordItem> resourceList;

    private Activity hostActivity;

    private CloudResourceViewModel cloudViewModel;

    /**
     * Cached records per tab, keyed by the tab index carried in response data; page 1 replaces the
     * entry and later pages append to it.
     */
    private Map<Integer, List<ShareRecordItem>> pageData;

    /**
     * Page size sent with each request; a full first page of 30 also enables load-more when there
     * is no pageResult.
     */
    private static final int PAGE_SIZE = 30;

    private LoginResponse loginResponse;

    private ShareRecordAdapter cloudAdapter;

    /**
     * Type 1 item taps open the detail screen with deal type 2. Other types hand the record to the
     * host and show its receiver dialog, which needs the host to be a ShareResourceActivity.
     */
    private ShareRecordAdapter.ShareItemClickListener recordClickListener = new ShareRecordAdapter.ShareItemClickListener() {
        @Override
        public void onBtnClick(int type, ShareRecordItem item) {
            showCancelDialog(type, item);
        }

        @Override
        public void onItemClick(int type, ShareRecordItem item) {
            if(type == 1){
                startDetailContentActivity(2, item.getResourceId(),item.getLinkType());
            }else {
                ((ShareResourceActivity) getActivity()).setShareRecordItem(item);
                ((ShareResourceActivity) getActivity()).showReceiverDialog();
            }
        }
    };

    public ShareResourceFragment() {
        pageData = new HashMap<>();

    }


    /**
     * Each call observes a new LiveData with this fragment as owner. Results are filed under the
     * tab index from resource.data, not from the arguments.
     */
    private void getTabData(final int tabPosition, final int pageIndex) {
        String enterPriseId = loginResponse.getUserProfile().getEnterpriseId();
        long userId = loginResponse.getUserProfile().getId();
        cloudViewModel.mineShareRecord(enterPriseId, userId, pageIndex, PAGE_SIZE).observe(ShareResourceFragment.this,(resource)->{

            // Only a first-page request shows the loading status; load-more requests leave it as
            // it is.
            if(resource.status == ApiStatus.LOADING && pageIndex == 1){
                pageStatus.set(17);
            }
            // On error the status depends on the selected tab's cache: 19 if it holds records,
            // otherwise 18. The load-more footer is stopped either way.
            if(resource.status == ApiStatus.ERROR){
                resourceList = pageData.get(tabIndex);
                if (resourceList != null && resourceList.size() > 0) {
                    pageStatus.set(19);
                } else {
                    pageStatus.set(18);
                }
                cloudBinding.fileList.stopLoadMore();
            }

            if(resource.status == ApiStatus.SUCCESS){
                PageResult pageResult = resource.pageResult;
                // A success without data sets 18 and leaves the cache unchanged.
                if(resource.data == null){
                    pageStatus.set(18);
                    return;
                }
                if(pageResult != null){
                    L.i(TAG, "pageResult: " + pageResult);
                }

                int pageNo = resource.data.getPageIndex();
                int tab = resource.data.getTabIndex();
                // A first page replaces that tab's cache and resets its page index to 1. The
                // adapter is refreshed with the selected tab's list, then the callback returns
                // early if the response was for another tab.
                if (pageNo == 1) {
                    if (resource.data.getList().size() == 0) {
                        tabPageIndex[tab] = pageNo;
                        pageData.put(tab, resource.data.getList());
                        resourceList = pageData.get(tabIndex);
                        cloudAdapter.updateListView(resourceList);
                        if (tabIndex != tab) {
                            return;
                        }
                        cloudBinding.fileList.setPullLoadEnable(false);
                        pageStatus.set(18);
                    } else {
                        tabPageIndex[tab] = pageNo;
                        pageData.put(tab, resource.data.getList());
                        resourceList = null;
                        resourceList = pageData.get(tabIndex);
                        cloudAdapter.updateListView(resourceList);
                        if (tabIndex != tab) {
                            return;
                        }

                        // Load-more is enabled when pageResult reports more pages or the page came
                        // back full. Example: page 1 of 3 enables it; no pageResult and 12 items
                        // disables it.
                        AppExecutors.getInstance().getMainThreadExecutor().execute(()->{
                            pageStatus.set(19);
                            if ((pageResult != null && pageResult.getPageIndex() < pageResult.getTotalPage()) ||
                                    resource.data.getList().size() == PAGE_SIZE) {
                                cloudBinding.fileList.setPullLoadEnable(true);
                            } else {
                                cloudBinding.fileList.setPullLoadEnable(false);
                            }
                        });

                    }
                } else {
                    // An empty later page turns load-more off. A page number equal to the last one
                    // recorded returns before the footer is stopped. Example: index 2, load-more
                    // asks for 3, and 30 items arrive, so they are appended and the index becomes
                    // 3.
                    if (resource.data.getList().size() == 0) {
                        cloudBinding.fileList.setPullLoadEnable(false);
                    } else {
                        if (pageNo == tabPageIndex[tab]) {
                            return;
                        }
                        tabPageIndex[tab] = pageNo;
                        // A later page needs the tab's first page cached already, because this
                        // list is appended to in place.
                        List<ShareRecordItem> itemList = pageData.get(tab);
                        itemList.addAll(resource.data.getList());
                        pageData.put(tab, itemList);

                        resourceList = pageData.get(tabIndex);
                        cloudAdapter.updateListView(resourceList);
                    }
                    cloudBinding.fileList.stopLoadMore();
                    pageStatus.set(19);
                }
            }
        });

    }

    public void showCancelDialog(int type, ShareRecordItem recordItem) {
        // Confirming runs refreshShareData with the record id and the button type; the second
        // button does nothing.
        DoubleButtonNoTitleDialog.showDialog(getActivity().getSupportFragmentManager(), "",
                getString(R.string.str_cloud_share_tip1), getString(R.string.sure), getString(R.string.button_text_cancel), new DoubleButtonNoTitleDialog.NoTitleDialogListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        refreshShareData(recordItem.getId(),type);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {

                    }
                }, "str_delete_cloud");

    }

    private void loadData() {
        getTabData(0, 1);
    }

    /**
     * An error shows a connection message when the message is "UnknownHostException" and the
     * server message otherwise. Success with true reloads page 1 of the selected tab; success with
     * false shows the message.
     */
    private void refreshShareData(String resourceItemId, int type) {
        cloudViewModel.operateMineShare(resourceItemId, type).observe(this, (resource -> {
            if (resource.status == ApiStatus.ERROR) {
                if ("UnknownHostException".equals(resource.message)) {
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(getActivity(), resource.message, Toast.LENGTH_LONG);
                }
            }
            if (resource.status == ApiStatus.SUCCESS) {
                if(resource.data){
                    getTabData(tabIndex, 1);
                }else{
                    ToastHelper.showToast(getContext(),resource.message,Toast.LENGTH_LONG);
                }
            }
        }));

    }

    /**
     * The caller's type goes out as dealType, alongside fixed showOperateLog and fromType extras.
     */
    private void startDetailContentActivity(int type, String resourceId, int linkType){

        Intent intent = new Intent(getActivity(), CloudResourceContentActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("linkType", linkType);
        intent.putExtra("dealType", type);
        intent.putExtra("showOperateLog",true);
        intent.putExtra("fromType",4);

        startActivity(intent);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titles = new String[]{getString(R.string.str_cloud_submit_type_all),
                getString(R.string.str_cloud_share_state1),
                getString(R.string.str_cloud_share_state2)};
        // Sized to the three titles, with every tab starting at page 1.
        tabPageIndex = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            cloudBinding.tabLayout.addTab(cloudBinding.tabLayout.newTab());
            cloudBinding.tabLayout.getTabAt(i).setText(titles[i]);
            tabPageIndex[i] = 1;
        }

        cloudAdapter = new ShareRecordAdapter(hostActivity);
        cloudAdapter.setOnItemClickListener(recordClickListener);
        cloudBinding.fileList.setAdapter(cloudAdapter);
        cloudBinding.fileList.setDividerHeight(0);
        // Both pull actions start off; load-more is turned on only by page results or a cached
        // tab, and the refresh callback is empty.
        cloudBinding.fileList.setPullLoadEnable(false);
        cloudBinding.fileList.setPullRefreshEnable(false);
        cloudBinding.fileList.setXListViewListener(this);
        cloudBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
                /**
                 * need refresh current tab data, if is default tab
                 */
                cloudViewModel.setTab(tabIndex);
                // A value of 1 means the tab has not paged past its first page, so page 1 is
                // fetched again. Otherwise the cache is shown and load-more is enabled if it is
                // non-empty.
                if (tabPageIndex[tabIndex] == 1) {
                    getTabData(tabIndex, tabPageIndex[tabIndex]);
                } else {
                    resourceList = pageData.get(tabIndex);
                    cloudAdapter.updateListView(resourceList);
                    if (resourceList != null && resourceList.size() > 0) {
                        pageStatus.set(19);
                        cloudBinding.fileList.setPullLoadEnable(true);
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
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getTabData reads the enterprise id and user id from this, so it must be set before
        // loadData.
        loginResponse = this.cloudViewModel.getLoginResponse();
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads set hostActivity, which initView passes to the adapter.
        hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so it is not shared with the host activity.
        this.cloudViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance())).get(CloudResourceViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, 
                             @Nullable ViewGroup container, 
                             @Nullable Bundle savedInstanceState) {

        cloudBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_share_resource, container, false);
        cloudBinding.setFragment(this);
        return cloudBinding.getRoot();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one recorded for the selected tab; the index only
        // advances when a non-empty page arrives.
        getTabData(tabIndex, tabPageIndex[tabIndex] + 1);

    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter, MVP view or base view model is built; data comes from cloudViewModel.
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
        super.onAttach(activity);
        hostActivity = activity;
    }
}
