package com.valvirex.android.cloud.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valvirex.android.cloud.adapter.ReceiveRecordAdapter;
import com.valvirex.android.cloud.bean.ReceiveRecordItem;
import com.valvirex.android.cloud.viewmodel.CloudResourceViewModel;
import com.valvirex.android.databinding.FragmentReceiveResourceBinding;
import com.valvirex.android.rest.model.LoginResponse;
import com.google.android.material.tabs.TabLayout;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.extension.ApiStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The receive tab of ShareResourceActivity: resources others shared with the user, in three tabs
 * (the tab index is the query type sent with the request) with per-tab paging. Rows can be
 * accepted, refused or deleted; a received row opens the resource's detail page. Built like
 * ShareResourceFragment, the share tab beside it.
 */
public class ReceiveResourceFragment extends ServiceBoundFragment implements XListView.XListViewListener {

    public static final String TAG = ReceiveResourceFragment.class.getSimpleName();

    private static final int PAGE_SIZE = 30;

    /**
     * Read by the layout: 17 while the current tab's first page loads, 18 when it has no records,
     * 19 otherwise.
     */
    public ObservableField<Integer> pageStatus = new ObservableField<>(19);

    private FragmentReceiveResourceBinding cloudBinding;
    private CloudResourceViewModel cloudViewModel;
    private ReceiveRecordAdapter cloudAdapter;
    private LoginResponse loginResponse;
    private Activity hostActivity;

    private final Map<Integer, List<ReceiveRecordItem>> pageData = new HashMap<>();
    /** last page applied per tab; 1 makes a tab selection fetch again */
    private int[] tabPageIndex;
    private int tabIndex = 0;

    private final ReceiveRecordAdapter.ReceiveItemClickListener recordClickListener = new ReceiveRecordAdapter.ReceiveItemClickListener() {
        @Override
        public void onBtnClick(int type, ReceiveRecordItem item) {
            operateRecord(item.getId(), type);
        }

        @Override
        public void onItemClick(int position, ReceiveRecordItem item) {
            startDetailContentActivity(item);
        }
    };

    /**
     * Results are filed under the tab the response names; the adapter always shows the current tab.
     */
    private void getTabData(final int tabPosition, final int pageIndex) {
        if (loginResponse == null || loginResponse.getUserProfile() == null) {
            pageStatus.set(18);
            return;
        }
        String enterpriseId = loginResponse.getUserProfile().getEnterpriseId();
        long userId = loginResponse.getUserProfile().getId();
        cloudViewModel.otherShareRecord(enterpriseId, userId, tabPosition, pageIndex, PAGE_SIZE).observe(this, resource -> {
            if (resource.status == ApiStatus.LOADING && pageIndex == 1 && tabPosition == tabIndex) {
                pageStatus.set(17);
            }
            if (resource.status == ApiStatus.ERROR) {
                List<ReceiveRecordItem> shown = pageData.get(tabIndex);
                pageStatus.set(shown != null && shown.size() > 0 ? 19 : 18);
                cloudBinding.resourceList.stopLoadMore();
                if ("UnknownHostException".equals(resource.message)) {
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                }
            }
            if (resource.status == ApiStatus.SUCCESS) {
                cloudBinding.resourceList.stopLoadMore();
                if (resource.data == null || resource.data.getList() == null) {
                    if (tabPosition == tabIndex) {
                        pageStatus.set(18);
                    }
                    return;
                }
                int tab = resource.data.getTabIndex();
                int pageNo = resource.data.getPageIndex();
                List<ReceiveRecordItem> list;
                if (pageNo <= 1) {
                    list = new ArrayList<>(resource.data.getList());
                } else {
                    // the same page delivered again is not appended twice
                    if (pageNo == tabPageIndex[tab]) {
                        return;
                    }
                    list = pageData.get(tab) == null ? new ArrayList<>() : pageData.get(tab);
                    list.addAll(resource.data.getList());
                }
                tabPageIndex[tab] = Math.max(pageNo, 1);
                pageData.put(tab, list);
                if (tab != tabIndex) {
                    return;
                }
                cloudAdapter.updateListView(list);
                pageStatus.set(list.isEmpty() ? 18 : 19);
                cloudBinding.resourceList.setPullLoadEnable(
                        resource.data.getPageIndex() < resource.data.getTotalPage()
                                || resource.data.getList().size() == PAGE_SIZE);
            }
        });
    }

    /**
     * type 1 accepts, 2 refuses, 3 deletes (ReceiveItemClickListener); the current tab is reloaded
     * from page 1 when the server agrees.
     */
    private void operateRecord(String recordId, int type) {
        cloudViewModel.operateOtherShare(recordId, type).observe(this, resource -> {
            if (resource.status == ApiStatus.ERROR) {
                if ("UnknownHostException".equals(resource.message)) {
                    ToastHelper.showToast(getActivity(), getString(R.string.http_connect_failure_exception), Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(getActivity(), resource.message, Toast.LENGTH_LONG);
                }
            }
            if (resource.status == ApiStatus.SUCCESS) {
                if (Boolean.TRUE.equals(resource.data)) {
                    getTabData(tabIndex, 1);
                } else {
                    ToastHelper.showToast(getContext(), resource.message, Toast.LENGTH_LONG);
                }
            }
        });
    }

    private void startDetailContentActivity(ReceiveRecordItem item) {
        Intent intent = new Intent(getActivity(), CloudResourceContentActivity.class);
        intent.putExtra("resourceId", item.getResourceId());
        intent.putExtra("linkType", item.getLinkType());
        intent.putExtra("dealType", 2);
        intent.putExtra("showOperateLog", true);
        intent.putExtra("fromType", CloudResourceContentActivity.FROM_TYPE_RECEIVE);
        intent.putExtra("recordState", item.getRecordStatus());
        startActivity(intent);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        String[] titles = new String[]{getString(R.string.str_cloud_submit_type_all),
                getString(R.string.str_cloud_share_state1),
                getString(R.string.str_cloud_share_state2)};
        tabPageIndex = new int[titles.length];
        for (int i = 0; i < titles.length; i++) {
            cloudBinding.tabLayout.addTab(cloudBinding.tabLayout.newTab().setText(titles[i]));
            tabPageIndex[i] = 1;
        }
        cloudAdapter = new ReceiveRecordAdapter(hostActivity);
        cloudAdapter.setOnItemClickListener(recordClickListener);
        cloudBinding.resourceList.setAdapter(cloudAdapter);
        cloudBinding.resourceList.setDividerHeight(0);
        cloudBinding.resourceList.setPullLoadEnable(false);
        cloudBinding.resourceList.setPullRefreshEnable(false);
        cloudBinding.resourceList.setXListViewListener(this);
        cloudBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
                cloudViewModel.setTab(tabIndex);
                if (tabPageIndex[tabIndex] == 1) {
                    getTabData(tabIndex, 1);
                } else {
                    List<ReceiveRecordItem> list = pageData.get(tabIndex);
                    cloudAdapter.updateListView(list);
                    if (list != null && list.size() > 0) {
                        pageStatus.set(19);
                        cloudBinding.resourceList.setPullLoadEnable(true);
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
        // getTabData reads the enterprise and user ids from it
        loginResponse = cloudViewModel.getLoginResponse();
        getTabData(0, 1);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cloudViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance())).get(CloudResourceViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cloudBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_receive_resource, container, false);
        cloudBinding.setFragment(this);
        return cloudBinding.getRoot();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        getTabData(tabIndex, tabPageIndex[tabIndex] + 1);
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
}
