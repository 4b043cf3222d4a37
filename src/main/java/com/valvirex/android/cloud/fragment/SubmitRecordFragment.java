/*
 * Shows the user's submitted records in a five-tab list, loading each tab 30 items at a time
 * through CloudResourceViewModel. Each tab keeps its accumulated rows in pageData and its last
 * merged page number in tabPageIndex. getTabData merges every response into these two and
 * refreshes the adapter with the selected tab's rows. Tab selection, load-more scrolling, a
 * confirmed cancel and the CLOUD_NEED_REFRESH broadcast all go through getTabData: load-more asks
 * for the next page, while the last two restart the selected tab at page 1. Row and button taps
 * open CloudResourceContentActivity for the record, and the broadcast receiver lives from
 * onActivityCreated until onDestroy.
 */
package com.valvirex.android.cloud.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.valvirex.android.cloud.adapter.SubmitRecordAdapter;
import com.valvirex.android.cloud.bean.SubmitRecordItem;
import com.valvirex.android.cloud.viewmodel.CloudResourceViewModel;
import com.valvirex.android.databinding.FragmentCloudSubmitRecordBinding;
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

/**
 * 提交记录列表
 */
public class SubmitRecordFragment extends ServiceBoundFragment implements XListView.XListViewListener {

    public static final String TAG = SubmitRecordFragment.class.getSimpleName();

    /**
     * Items requested per page; a first page that comes back with exactly this many items keeps
     * load-more enabled even without page info from the server.
     */
    private static final int PAGE_SIZE = 30;

    private Activity hostActivity;

    /**
     * Public so the bound layout, which receives this fragment in onCreateView, can read it.
     * getTabData sets 17 while a first page loads, 18 when the selected tab has nothing to show
     * and 19 when it has rows; it starts at 19.
     */
    public ObservableField<Integer> pageStatus = new ObservableField<>(19);
    private CloudResourceViewModel cloudViewModel;

    private FragmentCloudSubmitRecordBinding cloudBinding;

    private SubmitRecordAdapter cloudAdapter;

    /**
     * Mirror of pageData's entry for the selected tab; every assignment reads it back from
     * pageData.
     */
    private List<SubmitRecordItem> resourceList;

    private LoginResponse loginResponse;

    /**
     * Position of the selected tab and the key into pageData and tabPageIndex. Inside getTabData's
     * callback a local of the same name holds the tab the response belongs to.
     */
    private int tabIndex = 0;
    private String[] titles;
    /**
     * Highest page merged per tab. It starts at 1 for every tab, so a value of 1 means at most a
     * first page has loaded, and selecting that tab fetches page 1 again.
     */
    private int[] tabPageIndex;

    /**
     * The row button at position 1 asks to cancel the record, and position 4 opens the detail
     * screen with dealType 3; any other position does nothing.
     */
    private SubmitRecordAdapter.SubmitItemClickListener recordClickListener = new SubmitRecordAdapter.SubmitItemClickListener() {
        @Override
        public void onBtnClick(int position, SubmitRecordItem item) {
            if (position == 1) {
                showCancelDialog(item.getResourceId());
            } else if (position == 4) {
                startDetailContentActivity(3,
                    item.getResourceId(), item.getLinkType());
            }
        }

        // A tap elsewhere on the row opens the detail screen with dealType 2.
        @Override
        public void onItemClick(int position, SubmitRecordItem item) {
            startDetailContentActivity(2, item.getResourceId(), item.getLinkType());
        }
    };

    /**
     * Per-tab cache keyed by tab position; page 1 replaces a tab's entry and later pages are
     * appended, so the entry holds every loaded row in page order.
     */
    private Map<Integer, List<SubmitRecordItem>> pageData = new HashMap<>();

    /**
     * Both onAttach overloads store the host; this one casts, so the context must be an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        this.hostActivity = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cloudBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_cloud_submit_record, container, false);
        cloudBinding.setSubmitRecordFragment(this);
        return cloudBinding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment and created with the application instance through
        // AndroidViewModelFactory.
        cloudViewModel =
            new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance()))
                .get(CloudResourceViewModel.class);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Tab positions follow this array's order, and those positions are the tab values passed
        // to getReportPageList and setTab.
        titles = new String[]{
            getString(R.string.str_cloud_submit_type_all),
            getString(R.string.str_cloud_submit_type_1),
            getString(R.string.str_cloud_submit_type_4),
            getString(R.string.str_cloud_submit_type_3),
            getString(R.string.str_cloud_submit_type_5)};
        tabPageIndex = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            cloudBinding.tabsCloud.addTab(cloudBinding.tabsCloud.newTab());
            cloudBinding.tabsCloud.getTabAt(i).setText(titles[i]);
            tabPageIndex[i] = 1;
        }
        cloudAdapter = new SubmitRecordAdapter(hostActivity);
        cloudAdapter.setOnItemClickListener(recordClickListener);
        cloudBinding.cloudList.setAdapter(cloudAdapter);
        cloudBinding.cloudList.setDividerHeight(0);
        // Load-more and pull refresh start off. getTabData turns load-more on once a first page
        // suggests more rows; pull refresh is never turned on, so onRefresh has nothing to do.
        cloudBinding.cloudList.setPullLoadEnable(false);
        cloudBinding.cloudList.setPullRefreshEnable(false);
        cloudBinding.cloudList.setXListViewListener(this);
        cloudBinding.tabsCloud.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Cached rows for the new tab are shown at once, before deciding whether to fetch.
                tabIndex = tab.getPosition();
                cloudViewModel.setTab(tabIndex);
                resourceList = pageData.get(tabIndex);
                cloudAdapter.updateListView(resourceList);
                // A recorded page of 1 means no later page was merged, so page 1 is fetched again.
                // Otherwise the cached rows are reused and load-more is restored only when that
                // list is non-empty.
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

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CloudResourceContentActivity.CLOUD_NEED_REFRESH);
        // Paired with unregisterReceiver in onDestroy.
        hostActivity.registerReceiver(receiver, filter);
        loginResponse = cloudViewModel.getLoginResponse();
        // Only tab 0 loads here; each other tab loads on its first selection.
        getTabData(0, 1);
    }

    /**
     * Each call observes a new request with this fragment as owner. Because the response carries
     * its own page and tab, a late answer for another tab still updates that tab's cache. Only an
     * answer for the selected tab changes the load-more footer and pageStatus.
     */
    private void getTabData(int tab, int page) {
        cloudViewModel.getReportPageList(page, PAGE_SIZE, tab).observe(this, pageResourceModel -> {
            if (pageResourceModel.status == ApiStatus.LOADING) {
                // The loading status shows only for a first page, so loading more keeps the
                // list on screen.
                if (page == 1) {
                    pageStatus.set(17);
                }
            }

            if (pageResourceModel.status == ApiStatus.ERROR) {
                // A failure keeps what the selected tab already had: 19 if its cache has rows, 18
                // if it is empty or was never loaded. Load-more is switched off either way.
                List<SubmitRecordItem> tempList = pageData.get(tabIndex);
                resourceList = tempList;
                if (tempList != null && tempList.size() > 0) {
                    pageStatus.set(19);
                } else {
                    pageStatus.set(18);
                }
                cloudBinding.cloudList.setPullLoadEnable(false);
                cloudBinding.cloudList.stopLoadMore();
            }

            if (pageResourceModel.status == ApiStatus.SUCCESS) {
                PageResult pageResult = pageResourceModel.pageResult;
                if (pageResourceModel.data == null) {
                    pageStatus.set(18);
                    return;
                }
                if (pageResult != null) {
                    L.i(TAG, "pageResult: " + pageResult);
                }
                // Page and tab are taken from the response data, not the request arguments; the
                // selected tab is reached as SubmitRecordFragment.this.tabIndex.
                int pageIndex = pageResourceModel.data.getPageIndex();
                int tabIndex = pageResourceModel.data.getTabIndex();
                if (pageIndex == 1) {
                    //当前页是第一页
                    if (pageResourceModel.data.getList().size() == 0) {
                        tabPageIndex[tabIndex] = pageIndex;
                        // The empty list still replaces the cache, so later selections of this tab
                        // show no stale rows.
                        pageData.put(tabIndex, pageResourceModel.data.getList());
                        List<SubmitRecordItem> tempList = pageData.get(SubmitRecordFragment.this.tabIndex);
                        resourceList = tempList;
                        cloudAdapter.updateListView(resourceList);
                        // An answer for a tab that is not selected stops here, after caching, so
                        // it cannot change the selected tab's footer or status.
                        if (SubmitRecordFragment.this.tabIndex != tabIndex) {
                            return;
                        }
                        cloudBinding.cloudList.setPullLoadEnable(false);
                        pageStatus.set(18);
                    } else {
                        tabPageIndex[tabIndex] = pageIndex;
                        pageData.put(tabIndex, pageResourceModel.data.getList());
                        resourceList = null;
                        List<SubmitRecordItem> tempList = pageData.get(SubmitRecordFragment.this.tabIndex);
                        resourceList = tempList;
                        cloudAdapter.updateListView(resourceList);
                        if (SubmitRecordFragment.this.tabIndex != tabIndex) {
                            return;
                        }
                        // Load-more turns on if the server reports more pages or the page came
                        // back full. For example, 30 items with no pageResult enable it, and 12
                        // items with page 1 of 1 disable it.
                        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                            pageStatus.set(19);
                            if ((pageResult != null && pageResult.getPageIndex() < pageResult.getTotalPage())
                                || pageResourceModel.data.getList().size() == PAGE_SIZE) {
                                cloudBinding.cloudList.setPullLoadEnable(true);
                            } else {
                                cloudBinding.cloudList.setPullLoadEnable(false);
                            }
                        });
                    }
                } else {
                    //获取数据为0，则判定本Tab为最后一页
                    if (pageResourceModel.data.getList().size() == 0) {
                        cloudBinding.cloudList.setPullLoadEnable(false);
                    } else {
                        //防止重复添加
                        if (pageIndex == tabPageIndex[tabIndex]) {
                            // This return also skips stopLoadMore and the status update below.
                            return;
                        }

                        // Example: on tab 2 at page 1, onLoadMore asks for page 2. The reply's
                        // pageIndex 2 differs from 1, so its rows are appended and tabPageIndex[2]
                        // becomes 2. A second delivery of page 2 then matches and is dropped.
                        tabPageIndex[tabIndex] = pageIndex;
                        // Load-more is only enabled once a tab has a non-empty cached list, so
                        // this entry exists when the request came from onLoadMore.
                        List<SubmitRecordItem> listCache = pageData.get(tabIndex);
                        listCache.addAll(pageResourceModel.data.getList());
                        pageData.put(tabIndex, listCache);
                        List<SubmitRecordItem> tempList = pageData.get(SubmitRecordFragment.this.tabIndex);
                        resourceList = tempList;
                        cloudAdapter.updateListView(resourceList);
                    }
                    // Reached for an empty later page and for an appended one; stopLoadMore ends
                    // the footer's loading state.
                    pageStatus.set(19);
                    cloudBinding.cloudList.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        // Undoes the registration from onActivityCreated.
        hostActivity.unregisterReceiver(receiver);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one merged for the selected tab; getTabData appends the
        // result.
        getTabData(tabIndex, tabPageIndex[tabIndex] + 1);
    }

    public void showCancelDialog(String resourceId) {
        // Only the primary button acts, sending the cancel request for this record; the second
        // button just closes.
        DoubleButtonNoTitleDialog.showDialog(
            getActivity().getSupportFragmentManager(), "",
            getString(R.string.str_cloud_submit_tip_1),
            getString(R.string.sure),
            getString(R.string.button_text_cancel), new DoubleButtonNoTitleDialog.NoTitleDialogListener() {
            @Override
            public void onSecondButtonClicked(Button button) {
            }

            @Override
            public void onPrimaryButtonClicked(Button button) {
                cancelReport(resourceId);
            }
        }, "cancel_submit_cloud");
    }

    private void cancelReport(String resourceId) {
        // When the server answers true, the selected tab reloads from page 1 and a confirmation
        // toast shows. A false answer shows the server's message. On error, an
        // UnknownHostException message becomes the connection-failure text, and any other message
        // is shown as sent.
        cloudViewModel.cancelReport(resourceId).observe(this, booleanResource -> {

            if (booleanResource.status == ApiStatus.SUCCESS) {
                if (booleanResource.data) {
                    getTabData(tabIndex, 1);
                    ToastHelper.showToast(hostActivity, getString(R.string.str_cloud_submit_tip_2), Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(hostActivity, booleanResource.message, Toast.LENGTH_LONG);
                }
            }
            if (booleanResource.status == ApiStatus.ERROR) {
                if ("UnknownHostException".equals(booleanResource.message)) {
                    ToastHelper.showToast(getActivity(),
                        getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(getActivity(),
                        booleanResource.message, Toast.LENGTH_LONG);
                }
            }
        });
    }


    /**
     * completeType travels as the dealType extra; callers pass 2 for a row tap and 3 for the row
     * button, and fromType is always 6 from this screen.
     */
    private void startDetailContentActivity(int completeType, String resourceId, int linkType) {
        Intent intent = new Intent(getActivity(), CloudResourceContentActivity.class);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("linkType", linkType);
        intent.putExtra("dealType", completeType);
        intent.putExtra("showOperateLog", true);
        intent.putExtra("fromType", 6);
        startActivity(intent);
    }


    /**
     * Reloads page 1 of whichever tab is selected when the broadcast arrives, replacing that tab's
     * cached rows.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CloudResourceContentActivity.CLOUD_NEED_REFRESH)) {
                getTabData(tabIndex, 1);
            }
        }
    };

    /**
     * No presenter, MVP view or base view model is supplied here; data comes from cloudViewModel
     * instead.
     */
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
}
