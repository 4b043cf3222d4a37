/*
 * Shows an enterprise contact list: a header of entry rows sits above the first top-level
 * department's sub-departments, followed by its members, which load in pages. loadData checks
 * enterprise membership and temporary-user status, then observes the department source and a
 * device list. When department data arrives, processAllDepartments picks the first department on a
 * background executor, then starts paged member loading on the main thread. Each page is merged
 * into the shared members list and triggers a presence lookup that sets every member's state. Work
 * hops between the async and main-thread executors, so members is copied to a snapshot before any
 * index range is taken from it. The integer loadState is read by the bound layout and by a
 * callback that runs the loading spinner.
 */
package com.valvirex.android.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.activity.banner.HomeViewModel;
import com.valvirex.android.activity.business.NemosActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.contact.activity.AvailableCMRActivity;
import com.valvirex.android.contact.activity.ContactFavouriteActivity;
import com.valvirex.android.contact.activity.ContactListActivity;
import com.valvirex.android.contact.activity.ContactSearchActivity;
import com.valvirex.android.contact.activity.EnterpriseContactDetailActivity;
import com.valvirex.android.contact.activity.EnterpriseContactGroupActivity;
import com.valvirex.android.contact.adapter.ContactListAdapter;
import com.valvirex.android.contact.viewmodel.ContactDataViewModel;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.databinding.ContactFrameHeaderBinding;
import com.valvirex.android.databinding.EnterpriseContactFragmentBinding;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.NewsMessagePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.contact.ContactOnlineDevice;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.UrlManager;

import app.share.ShareUtils;
import com.jalrovik.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JalrovikContactFragment extends ServiceBoundFragment implements View.OnClickListener, XListView.XListViewListener {

    private static final String TAG = "JalrovikContactFragment";

    /**
     * These must match the values ContactListAdapter.getItemViewType returns; the item click
     * handler casts the adapter item according to them.
     */
    private static final int TYPE_DEPARTMENT = 0;
    private static final int TYPE_MEMBER = 1;

    /**
     * Set into loadState when the current uid is not in an enterprise; the department source
     * failing or returning no data leads to the same value under that condition.
     */
    public static final int STATE_NOT_LOGGED_IN = 5;
    /**
     * Set into loadState by loadData when the logged-in profile reports itself as a temporary
     * user; no department data is requested in that case.
     */
    public static final int STATE_TEMP_USER = 6;
    /**
     * Members requested per page. When the server sends no PageResult, a page of exactly this size
     * is taken to mean another page may follow.
     */
    private static final int PAGE_SIZE = 100;

    private EnterpriseContactFragmentBinding contentBinding;
    private Observable.OnPropertyChangedCallback propertyCallback;
    private Animation rotateAnimation;

    private ContactFrameHeaderBinding headerBinding;

    private ContactListAdapter contactAdapter;
    /**
     * Zero-based member page index. It is reset to 0 when a department is picked, incremented by
     * onLoadMore, and decremented when a later page fails, so the next load-more retries that
     * page.
     */
    private int page = 0;
    /**
     * Sub-departments of the current department. The adapter lists them before the members, so
     * their count is subtracted from list positions to get a member index.
     */
    private LinkedList<AllDepartments.DepartmentsBean> subDepartments = new LinkedList<>();
    /**
     * Written from the async executor and read on the main thread. Readers copy it to an ArrayList
     * before taking an index range, because a page load can clear or append to it in between.
     */
    private CopyOnWriteArrayList<DepartmentsMumber> members = new CopyOnWriteArrayList<>();
    private AllDepartments.DepartmentsBean currentDepartment;
    private int scrollState;
    /**
     * Index of the first visible list row with the header views already removed, clamped to 0; it
     * is kept by the scroll listener and used to choose which members get a presence lookup.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    /**
     * Built on first use by showInviteDialog and reused afterwards; sharing an invitation
     * dismisses it.
     */
    private BottomSheetDialog invitationDialog;
    // 17: 加载中
    public ObservableField<Integer> loadState = new ObservableField<>(17);
    /**
     * Scoped to this fragment in onCreate and used for all department, member, presence and login
     * lookups.
     */
    private ContactDataViewModel contactViewModel;
    private AllDepartments departments;
    private Activity activity;
    /**
     * Only used by loadData to read the logged-in profile for the temporary-user check.
     */
    private final DatabaseAccessor databaseAccessor = new DatabaseAccessor();
    /**
     * Turns service messages into reloads: message 5020 runs onUserAddedToCompany and 5019 runs
     * onDeleteUserFromCompany; any other code is ignored. The owning fragment is handed to
     * handleMessage by SafeHandler.
     */
    public static class ContactMessageHandler extends SafeHandler<JalrovikContactFragment> {

        public ContactMessageHandler(JalrovikContactFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(JalrovikContactFragment jalrovikContactFragment, Message message) {
            switch (message.what) {
                case 5020:
                    jalrovikContactFragment.onUserAddedToCompany();
                    break;
                case 5019:
                    jalrovikContactFragment.onDeleteUserFromCompany();
                    break;
            }
        }
    }

    /**
     * Clears the stored contact-sync and enterprise data for the current uid before reloading.
     * After that reset, loadData normally ends in the not-in-enterprise state, unless the
     * enterprise preferences report membership again.
     */
    private void onDeleteUserFromCompany() {
        L.i(TAG, "deleteUserFromCompany:");
        ContactSyncPreferences.getInstance().resetUser(UrlManager.getUid());
        EnterprisePreferences.getInstance().resetEnterprise(UrlManager.getUid());
        loadData();
    }

    private void updateMonitorVisibility() {
        boolean enableMonitor = CustomizationPreferences.getInstance().getEnableMonitor();
        L.i(TAG, "enableMonitor: " + enableMonitor);
        // Only the flag from CustomizationPreferences decides whether the third header row is
        // shown; it is applied in initView and again on each forceReload.
        headerBinding.thirdRowLayout.setVisibility(enableMonitor ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests one page of the current department's members and observes the result. A success
     * with data is merged on the async executor, a presence request is started for the members
     * that should be visible, and onPageLoaded runs on the main thread with the next-page flag.
     * currentDepartment must be non-null, which processAllDepartments ensures before it calls
     * this.
     */
    private void loadDepartmentMembers() {
        contactViewModel.createDepartmentMembersFetcher(currentDepartment.getId(), page, PAGE_SIZE).observe(this, listResource -> {
            L.i(TAG, "getDepartmentMembers: " + listResource.status);
            if (listResource.status == ApiStatus.SUCCESS) {
                if (listResource.data != null) {
                    AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                        List<DepartmentsMumber> memberList = listResource.data;
                        PageResult pageResult = listResource.pageResult;
                        // The first page replaces the list; later pages append. Page is read when
                        // this task runs on the async executor, not when the response arrived.
                        if (page == 0) {
                            members.clear();
                        }
                        L.i(TAG, "getAllDepartmentMembers count: " + memberList.size() + " page: " + page);
                        if (pageResult != null) {
                            L.i(TAG, "pageResult: " + pageResult);
                        }
                        members.addAll(memberList);
                        String sortRule = EnterprisePreferences.getInstance().getContactSortRule(UrlManager.getUid());
                        // Only these two sort rules reorder the merged members through
                        // ContactManager; for any other rule the server order is kept. Sorting
                        // happens after each append, so the whole list is sorted again, not just
                        // the new page.
                        if ("DEP_USER_DEVICE".equals(sortRule) || "USER_DEVICE_DEP".equals(sortRule)) {
                            ContactManager.getInstance().sortDepartments(members);
                        }
                        // The company-user flag becomes true only with more than one
                        // sub-department or more than one member. For example, one department with
                        // a single member (the user) stores false.
                        UserConfigStore.getInstance().setHasCompanyUser(UrlManager.getUid(), (subDepartments != null && subDepartments.size() > 1) || (members != null && members.size() > 1));
                        if (!members.isEmpty()) {
                            //获取刷新后，应当显示的列表的第一项
                            int start = Math.max(firstVisibleItem - subDepartments.size(), 0);
                            // One snapshot gives both the end and the range: another load or the main thread
                            // may clear members between a size() and a subList() of the live list.
                            List<DepartmentsMumber> snapshot = new ArrayList<>(members);
                            //获取刷新后，当前页面应当显示列表的结束个数项
                            int end = snapshot.size();
                            //起始项超出列表范围时，从第一项开始
                            int startIndex = 0;
                            // If start is past the list, for example start 50 with 40 members, the
                            // lookup covers the whole list from index 0. Otherwise, with start 7
                            // and 40 members, indices 7 to 39 are looked up.
                            if (start < end) {
                                startIndex = start;
                            }
                            // Copies the range into an ArrayList: members can be cleared or appended by a
                            // later page before the presence request uses the range.
                            ArrayList<DepartmentsMumber> list = new ArrayList<>(snapshot.subList(startIndex, end));
                            int finalStartIndex = startIndex;
                            // The LiveData observe call has to be made on the main thread, so the
                            // presence request is posted there even though this code runs on the
                            // async executor.
                            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> contactViewModel.loadOnlineContacts(list).observe(this, presenceResponse -> {
                                if (presenceResponse != null) {
                                    List<ContactOnlineDevice> presenceInfoList = presenceResponse.getPresenceInfoList();
                                    AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                                        // The state is written only if members still has at least
                                        // end items; if a refresh shrank the list in between,
                                        // marking is skipped, but the page still finishes below.
                                        if (finalStartIndex >= 0 && end > finalStartIndex) {
                                            List<DepartmentsMumber> current = new ArrayList<>(members);
                                            if (current.size() >= end) {
                                                for (int i = finalStartIndex; i < end; i++) {
                                                    DepartmentsMumber mumber = current.get(i);
                                                    // Each member in the range is first reset to
                                                    // offline, then takes the state of any presence
                                                    // entry whose id equals its country code and phone
                                                    // joined by a dash, its call URI, or its call
                                                    // number. If several entries match, the last one
                                                    // wins.
                                                    mumber.setState("offline");
                                                    for (ContactOnlineDevice onlineDevice : presenceInfoList) {
                                                        if (onlineDevice.getId() != null && (onlineDevice.getId().equals(mumber.getCCode() + "-" + mumber.getPhone())
                                                                || onlineDevice.getId().equals(mumber.getCallUri()) || onlineDevice.getId().equals(mumber.getCallNum()))) {
                                                            mumber.setState(onlineDevice.getState());
                                                        }
                                                    }
                                                }
                                                // The response list is emptied after it has been
                                                // applied once.
                                                presenceInfoList.clear();
                                            }
                                        }
                                        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                                            boolean hasNextPage = false;
                                            // && binds tighter than ||. Without a pageResult, a
                                            // full page (PAGE_SIZE) is taken to mean more
                                            // may follow. With one, pageIndex counts from 0, so
                                            // with totalPage 3 index 1 has a next page and index 2
                                            // does not.
                                            if (pageResult == null && memberList.size() == PAGE_SIZE || pageResult != null && pageResult.getPageIndex() < pageResult.getTotalPage() - 1) {
                                                hasNextPage = true;
                                            }
                                            onPageLoaded(page, hasNextPage);
                                        });
                                    });
                                } else {
                                    boolean hasNextPage = false;
                                    // A null presence response still finishes the page, so the
                                    // load-more and refresh indicators stop. The observer runs on
                                    // the main thread, so onPageLoaded is called directly here.
                                    if (pageResult == null && memberList.size() == PAGE_SIZE || pageResult != null && pageResult.getPageIndex() < pageResult.getTotalPage() - 1) {
                                        hasNextPage = true;
                                    }
                                    onPageLoaded(page, hasNextPage);
                                }
                            }));
                        } else {
                            // With no members, no presence request is made; the page is finished
                            // on the main thread with the same next-page rule. For example, an
                            // empty page without a PageResult gives hasNextPage false.
                            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                                boolean hasNextPage = false;
                                if (pageResult == null && memberList.size() == PAGE_SIZE || pageResult != null && pageResult.getPageIndex() < pageResult.getTotalPage() - 1) {
                                    hasNextPage = true;
                                }
                                onPageLoaded(page, hasNextPage);
                            });
                        }
                    });
                } else {
                    // A success with null data only sets 20 on the first page; on later pages the
                    // loaded list stays, and both list indicators are stopped.
                    if(page==0) {
                        loadState.set(20);
                    }
                    if (contentBinding.contactListView.isLoadingMore()) {
                        contentBinding.contactListView.stopLoadMore();
                    }
                    if (contentBinding.contactListView.isRefreshing()) {
                        contentBinding.contactListView.stopRefresh();
                    }
                }
            }
            if (listResource.status == ApiStatus.ERROR) {
                if(page==0) {
                    loadState.set(20);
                } else {
                    // A failed later page steps page back. For example, if page 3 fails, page
                    // becomes 2, and the next onLoadMore asks for page 3 again.
                    page--;
                }
                if (contentBinding.contactListView.isRefreshing()) {
                    contentBinding.contactListView.stopRefresh();
                }
                if (contentBinding.contactListView.isLoadingMore()) {
                    contentBinding.contactListView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Observes the department source again each time loadData runs. LOADING shows the spinner
     * unless a pull-refresh or forceReload is in progress. ERROR and empty SUCCESS pick between
     * the not-in-enterprise state and 20. SUCCESS with data stores the departments and rebuilds
     * the list.
     */
    private void observeAllDepartments() {
       contactViewModel.createLocalContactSource().observe(this, departmentsRes -> {
            L.i(TAG, "getAllDepartment: " + departmentsRes.status);
            if (departmentsRes.status == ApiStatus.LOADING) {
                // isRefreshing, set by forceReload, suppresses the spinner for exactly one LOADING
                // emission and is then cleared, so the next plain load shows it again.
                if (!contentBinding.contactListView.isRefreshing() && !isRefreshing) {
                    loadState.set(17);
                }
                isRefreshing = false;
            }
            if (departmentsRes.status == ApiStatus.ERROR) {
                if(!EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid())) {
                    loadState.set(STATE_NOT_LOGGED_IN);
                } else {
                    loadState.set(20);
                }
            }
            if (departmentsRes.status == ApiStatus.SUCCESS) {
                // Every successful department result triggers a refresh on the activity-scoped
                // HomeViewModel, including a result with null data.
                sharedViewModel.triggerRefresh();
                if (departmentsRes.data != null) {
                    departments = departmentsRes.data;
                    processAllDepartments();
                    updateEnterpriseEntry();
                } else {
                    if(!EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid())) {
                        loadState.set(STATE_NOT_LOGGED_IN);
                    } else {
                        loadState.set(20);
                    }
                }
            }
        });
    }

    /**
     * Set only by forceReload and cleared by the next LOADING result in observeAllDepartments.
     */
    private boolean isRefreshing = false;
    public void forceReload() {
        // Before the view is built (a restored fragment), its creation sets the header and loads the list.
        if (getView() == null) {
            return;
        }
        isRefreshing = true;
        // The monitor row is re-read on each forced reload because the customization flag may have
        // changed; the enterprise entry row is refreshed later, once department data arrives.
        updateMonitorVisibility();
        loadData();
    }

    /**
     * The checks run in this order: not in an enterprise gives state 5, then a temporary user
     * gives state 6, and only otherwise are departments and devices observed. Each early return
     * leaves the list contents as they were.
     */
    private void loadData() {
        if(!EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid())) {
            loadState.set(STATE_NOT_LOGGED_IN);
            return;
        }
        UserProfile user = databaseAccessor.getLoginUser();
        if (user != null && user.isTempUser()) {
            loadState.set(STATE_TEMP_USER);
            return;
        }
        observeAllDepartments();
        observeGroupList();
    }

    /**
     * Runs the department queries on the async executor and then applies the results on the main
     * thread. With a current department, the member paging restarts from page 0. Without one, the
     * adapter is shown with whatever is left in subDepartments and members, and pulling is turned
     * off. The membership check at the end takes precedence over the state set just before it.
     */
    private void processAllDepartments() {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            // Queried separately only to learn whether any groups exist; this result decides
            // whether the fourth header row is visible.
            AllDepartments groups = contactViewModel.queryDepartmentData(0, 0, true);
            boolean hasGroup = false;
            if (groups != null && groups.getGroups() != null && groups.getGroups().size() > 0) {
                hasGroup = true;
            }
            boolean hasAvailableCMR = false;
            if (departments.getMeetingRooms() != null && departments.getMeetingRooms().size() > 0) {
                hasAvailableCMR = true;
            }
            L.i(TAG, "allDepartments  hasGroup : " + hasGroup + " hasAvailableCMR : " + hasAvailableCMR);
            subDepartments.clear();
            members.clear();
            // Only the first top-level department is shown; if the list is null or empty,
            // currentDepartment is null and no member page is requested.
            currentDepartment = departments.getDepartments() == null || departments.getDepartments().isEmpty() ? null : departments.getDepartments().get(0);
            if (currentDepartment != null) {
                AllDepartments depAndMembers = contactViewModel.queryDepartmentData(1, currentDepartment.getId(), false);
                if (depAndMembers != null && depAndMembers.getDepartments() != null) {
                    subDepartments.addAll(depAndMembers.getDepartments());
                }
            }
            // The flag is only raised here, never cleared; two or more sub-departments are enough,
            // and members are checked later in loadDepartmentMembers.
            if (subDepartments != null && subDepartments.size() >= 2 && !UserConfigStore.getInstance().hasCompanyUser()) {
                UserConfigStore.getInstance().setHasCompanyUser(UrlManager.getUid(), true);
            }
            boolean finalHasGroup = hasGroup;
            boolean finalHasAvailableCMR = hasAvailableCMR;
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                headerBinding.fourthRowLayout.setVisibility(finalHasGroup ? View.VISIBLE : View.GONE);
                headerBinding.headerLayout.setVisibility(finalHasAvailableCMR ? View.VISIBLE : View.GONE);
                // The organization label is the default; it is replaced by the department name
                // only when that name is non-empty.
                headerBinding.subtitleText.setText(activity.getString(R.string.jalrovik_text_organization));
                if (currentDepartment != null) {
                    if (!TextUtils.isEmpty(currentDepartment.getName())) {
                        headerBinding.subtitleText.setText(currentDepartment.getName());
                    }
                    page = 0;
                    loadDepartmentMembers();
                } else {
                    contactAdapter.updateData(subDepartments, members);
                    contentBinding.contactListView.setPullRefreshEnable(false);
                    contentBinding.contactListView.setPullLoadEnable(false);
                    Integer value = loadState.get();
                    // 19 is written only when the field holds something else, so observers get no
                    // extra change for the same value.
                    if (value == null || value != 19) {
                        loadState.set(19);
                    }
                }
                if(!EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid())) {

                    loadState.set(STATE_NOT_LOGGED_IN);
                }
            });
        });
    }

    /**
     * Marks the invitation as seen for the current uid before the dialog opens, so the
     * updateRedPoint call right after hides the header marker on the hosts it checks. It then
     * sends a broadcast whose action is the string "100".
     */
    private void showInvite() {
        AnalyticsHelper.onEvent(activity, "contact_page_invitate_other");
        if (!ContactSyncPreferences.getInstance().isShowRedPoint(UrlManager.getUid())) {
            ContactSyncPreferences.getInstance().setShowRedPoint(UrlManager.getUid(), true);
        }
        showInviteDialog();
        updateRedPoint();
        getActivity().sendBroadcast(new Intent("100"));
    }

    /**
     * Runs only for a fixed set of three hosts; on any other host the menu marker keeps its
     * visibility. The seen flag is read for the user id stored in NewsMessagePreferences. While
     * that flag is false the marker is shown and the "100" broadcast is sent.
     */
    private void updateRedPoint() {
        if ("main.service.example".equals(ServerAddressUtil.getHost()) || "qa.service.example".equals(ServerAddressUtil.getHost()) || "staging.service.example".equals(ServerAddressUtil.getHost())) {
            long uid = NewsMessagePreferences.getInstance().getUserId();
            boolean isClick = ContactSyncPreferences.getInstance().isShowRedPoint(uid);
            L.i(TAG, "red point is click：" + isClick);
            if (!isClick) {
                headerBinding.menuImage.setVisibility(View.VISIBLE);
                getActivity().sendBroadcast(new Intent("100"));
            } else {
                headerBinding.menuImage.setVisibility(View.GONE);
            }
        }
    }

    private void observeGroupList() {
        // The second header row is visible only when at least two devices are reported; null or a
        // single device hides it.
        contactViewModel.observeWrappedDevices().observe(this, devices -> {
            if (devices != null && devices.size() >= 2) {
                headerBinding.secondRowLayout.setVisibility(View.VISIBLE);
            } else {
                headerBinding.secondRowLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing unless a login response with a profile exists. Display names longer than five
     * characters are cut to their first four characters plus an ellipsis, so a seven-character
     * name becomes four characters and "…". The dialog is dismissed after the share call.
     */
    private void shareInviteToWeixin() {
        LoginResponse loginResponse = contactViewModel.getLoginResponse();
        if (loginResponse != null && loginResponse.getUserProfile() != null) {
            String enpId = EnterprisePreferences.getInstance().getEnterpriseId(loginResponse.getUserProfile().getId());
            String enpName = EnterprisePreferences.getInstance().getEnterpriseName(loginResponse.getUserProfile().getId());
            String userName = loginResponse.getUserProfile().getDisplayName();
            long userId = loginResponse.getUserProfile().getId();
            if (userName.length() > 5) {
                userName = userName.substring(0, 4) + "…";
            }
            String str = getString(R.string.string_invate_click_use, userName);
            long time = System.currentTimeMillis();
            ShareUtils.shareEnterpriseJoinToMiniProgram(getContext(), str, "", R.drawable.min_app_bg, enpId, enpName, userName, time, userName, userId);

            if (invitationDialog != null && invitationDialog.isShowing()) {
                invitationDialog.dismiss();
            }
        }
    }
    @Override
    protected Messenger getMessenger() {
        // Each call wraps a new handler bound to this fragment, so messages are routed to this
        // instance.
        return new Messenger(new ContactMessageHandler(this));
    }
    @Override
    protected void initView(View view) {
        // headerBinding and contentBinding must already be inflated by onCreateView before this
        // runs, since the listeners and visibility updates use them.
        super.initView(view);
        headerBinding.secondRowLayout.setOnClickListener(this);
        headerBinding.actionButton.setOnClickListener(this);
        headerBinding.fourthRowLayout.setOnClickListener(this);
        headerBinding.searchLayout.setOnClickListener(this);
        headerBinding.headerLayout.setOnClickListener(this);
        contentBinding.searchKeywordEdit.setOnClickListener(this);
        contentBinding.createEnterpriseButton.setOnClickListener(this);
        contentBinding.refreshContactButton.setOnClickListener(this);
        contentBinding.managerLayout.setOnClickListener(this);
        headerBinding.thirdRowLayout.setOnClickListener(this);
        //设置监控的入口
        updateMonitorVisibility();
        //设置企业成员邀请入口
        updateEnterpriseEntry();
        // The header becomes the list's first row, so every list position below is offset by
        // getHeaderViewsCount.
        contentBinding.contactListView.addHeaderView(headerBinding.getRoot());
        contentBinding.contactListView.setOnItemClickListener((parent, view1, position, id) -> {
            int contentPosition = position - contentBinding.contactListView.getHeaderViewsCount();
            // A negative content position means the header itself was tapped; its rows have their
            // own click listeners.
            if (contentPosition < 0) {
                return;
            }
            int type = contactAdapter.getItemViewType(contentPosition);
            switch (type) {
                case TYPE_DEPARTMENT:
                    AllDepartments.DepartmentsBean department = (AllDepartments.DepartmentsBean) contactAdapter.getItem(contentPosition);
                    if (department != null) {
                        openDepartment(department);
                    }
                    break;
                case TYPE_MEMBER:
                    DepartmentsMumber member = (DepartmentsMumber) contactAdapter.getItem(contentPosition);
                    if (member != null) {
                        openMemberDetail(member);
                    }
                    break;
                default:
                    L.i(TAG, "contactList not handle this type:" + type);
                    break;
            }
        });

        contentBinding.contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored without the header rows. For example, with one header and first visible
                // position 4, the stored value is 3.
                JalrovikContactFragment.this.firstVisibleItem = Math.max(firstVisibleItem - contentBinding.contactListView.getHeaderViewsCount(), 0);
                JalrovikContactFragment.this.visibleItemCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                JalrovikContactFragment.this.scrollState = scrollState;
                // When scrolling stops, presence is refreshed only for the members on screen.
                // start skips the sub-department rows; end is capped by the member count. If the
                // range is empty, start drops to 0. For example, with 6 visible rows past 2
                // members, start 6 is not below end 2, so indices 0 to 1 are used.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int start = Math.max(firstVisibleItem - subDepartments.size(), 0);
                    List<DepartmentsMumber> snapshot = new ArrayList<>(members);
                    int end = Math.min(start + visibleItemCount, snapshot.size());
                    if (start >= end) {
                        start = 0;
                    }
                    if (!snapshot.isEmpty()) {
                        ArrayList<DepartmentsMumber> list = new ArrayList<>(snapshot.subList(start, end));
                        loadPresenceStatus(list, start, end);
                    }
                }

            }
        });
        contentBinding.contactListView.setDividerHeight(0);
        contactAdapter = new ContactListAdapter(activity);
        contentBinding.contactListView.setAdapter(contactAdapter);
        // Both pull gestures stay off until a member page reports a next page or
        // processAllDepartments decides otherwise.
        contentBinding.contactListView.setPullLoadEnable(false);
        contentBinding.contactListView.setPullRefreshEnable(false);
        contentBinding.contactListView.setXListViewListener(this);
        // Starts the rotation while loadState is 17 and clears it for any other value; a null
        // value leaves the animation unchanged.
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                Integer value = loadState.get();
                if (value == null) {
                    return;
                }
                if(value==17){
                    contentBinding.loadingImage.startAnimation(rotateAnimation);
                }else {
                    if(contentBinding.loadingImage.getAnimation()!=null){
                        contentBinding.loadingImage.clearAnimation();
                    }
                }
            }
        };
        loadState.addOnPropertyChangedCallback(propertyCallback);
        // Started directly because loadState begins at 17, and a callback only fires on later
        // changes.
        contentBinding.loadingImage.startAnimation(rotateAnimation);
    }

    /**
     * Applies a presence response to members[startIndex, end) with the same matching rules as the
     * page load, then refreshes the adapter on the main thread. The adapter is refreshed even when
     * members has shrunk below end and marking is skipped. A null response changes nothing.
     */
    private void loadPresenceStatus(List<DepartmentsMumber> list, final int startIndex, final int end) {
        contactViewModel.loadOnlineContacts(list).observe(this, presenceResponse -> {
            if (presenceResponse != null) {
                List<ContactOnlineDevice> presenceInfoList = presenceResponse.getPresenceInfoList();
                AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                    if (startIndex >= 0 && end > startIndex) {
                        List<DepartmentsMumber> current = new ArrayList<>(members);
                        if (current.size() >= end) {
                            for (int i = startIndex; i < end; i++) {
                                DepartmentsMumber mumber = current.get(i);
                                mumber.setState("offline");
                                for (ContactOnlineDevice onlineDevice : presenceInfoList) {
                                    if (onlineDevice.getId() != null && (onlineDevice.getId().equals(mumber.getCCode() + "-" + mumber.getPhone())
                                            || onlineDevice.getId().equals(mumber.getCallUri()) || onlineDevice.getId().equals(mumber.getCallNum()))) {
                                        mumber.setState(onlineDevice.getState());
                                    }
                                }
                            }
                            presenceInfoList.clear();
                        }
                    }
                    AppExecutors.getInstance().getMainThreadExecutor().execute(() -> contactAdapter.updateData(subDepartments, members));
                });
            }
        });
    }

    /**
     * Called on the main thread after every finished member page. Only the first page changes
     * loadState to 19. Both list indicators stop, and pull-to-load is enabled only when another
     * page is expected.
     */
    private void onPageLoaded(int page, boolean hasNextPage) {
        contactAdapter.updateData(subDepartments, members);
        if (page == 0) {
            loadState.set(19);
        }

        if (contentBinding.contactListView.isLoadingMore()) {
            contentBinding.contactListView.stopLoadMore();
        }
        if (contentBinding.contactListView.isRefreshing()) {
            contentBinding.contactListView.stopRefresh();
        }
        contentBinding.contactListView.setPullLoadEnable(hasNextPage);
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load once the activity exists; forceReload returns early before the
        // view is built, so this call covers that case.
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the host activity, which is later used for intents,
        // resources and the dialog.
        activity = (Activity) context;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view ids from the layouts; any id not listed is ignored.
        int id = v.getId();
        if (R.id.bt_jump_to_invite == id) {
            showInvite();
        } else if (R.id.self_group == id) {
            Intent intent = new Intent(activity, EnterpriseContactGroupActivity.class);
            startActivity(intent);
        } else if (R.id.my_favourite == id) {
            Intent favourite = new Intent(activity, ContactFavouriteActivity.class);
            startActivity(favourite);
        } else if (R.id.available_cmr_layout == id) {
            Intent cmrIntent = new Intent(activity, AvailableCMRActivity.class);
            startActivity(cmrIntent);
        } else if (R.id.text_search_keyword == id) {
            Intent intent = new Intent(activity, ContactSearchActivity.class);
            startActivity(intent);
        } else if (R.id.bt_create_enterprise == id) {
            // The web page opens only if a UrlBean is stored; otherwise the click does nothing.
            UrlBean urlBean = UserConfigStore.getInstance().getUrlBean();
            if (urlBean != null) {
                Intent intent = new Intent(activity, WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", urlBean.getCreateEntpIndex());
                startActivity(intent);
            }
        } else if (R.id.bt_refresh_contact == id) {
            loadData();
        } else if (R.id.rela_self_nemo == id) {
            Intent selfnemo = new Intent(activity, NemosActivity.class);
            startActivity(selfnemo);
        } else if (R.id.rela_video_monitor == id) {
            // The IPC way is saved in the per-uid meeting preferences before the page opens; it is
            // saved even when no UrlBean is stored and no page opens.
            MeetingPreferences preferences = new MeetingPreferences(getContext(), String.valueOf(UrlManager.getUid()));
            preferences.setIpcWay("fromAddress");
            UrlBean urlBean = UserConfigStore.getInstance().getUrlBean();
            if (urlBean != null) {
                Intent intent = new Intent(activity, WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", urlBean.getMonitorIndex());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contact view model is scoped to this fragment, built through an application-backed
        // factory.
        contactViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MobileApplication.getInstance())).get(ContactDataViewModel.class);
        // Uses the activity set in onAttach, which Android calls before onCreate.
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        // Scoped to the host activity, so other fragments of that activity that ask for
        // HomeViewModel get this same instance and see the refresh triggered after departments
        // load.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
    }

    private HomeViewModel sharedViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_enterprise_contact, container, false);
        // Binds the layout to this fragment so the layout can read its public loadState field.
        contentBinding.setContactModel(this);
        // Inflated without a parent because initView adds its root to the list as a header view.
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.contact_frame_header, null, false);
        return contentBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "onDestroyView");
        // Detaches the spinner callback when the view is torn down; loadState itself outlives the
        // view.
        loadState.removeOnPropertyChangedCallback(propertyCallback);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; if the request fails, loadDepartmentMembers steps
        // it back.
        page++;
        loadDepartmentMembers();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads departments too, and processAllDepartments resets page to 0
        // before members are fetched again.
        loadData();
    }

    private void onUserAddedToCompany() {
        L.i(TAG, "addUserToCompany");
        loadData();
    }

    private void showInviteDialog() {
        // The dialog and its listeners are created once and kept in invitationDialog; later calls
        // only show it again.
        if (invitationDialog == null) {
            invitationDialog = new XYExpandedBottomSheetDialog(activity, R.style.BottomSheetTransparentDialog);
            invitationDialog.setCanceledOnTouchOutside(true);
            View view = View.inflate(activity, R.layout.dialog_invited_weixin, null);
            LinearLayout invitationByWechat = view.findViewById(R.id.invitation_by_weixin);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            invitationDialog.setContentView(view);
            invitationByWechat.setOnClickListener(v -> shareInviteToWeixin());
            tvCancel.setOnClickListener(v -> {
                if (invitationDialog != null && invitationDialog.isShowing()) {
                    invitationDialog.dismiss();
                }
            });
        }
        invitationDialog.show();
    }

    /**
     * When a UI configuration is cached, its invitation flag decides the first row, and the red
     * point is refreshed when the flag is on. Without a cached configuration, the row is shown,
     * and the red point refreshed, only for a fixed set of three hosts.
     */
    private void updateEnterpriseEntry() {
        if (CustomizationPreferences.getInstance().getHasCachedUiConfig()) {
            if (CustomizationPreferences.getInstance().getEnableEnterpriseMemberInvatition()) {
                if ("main.service.example".equals(ServerAddressUtil.getHost())
                        || "qa.service.example".equals(ServerAddressUtil.getHost())
                        || "dev.service.example".equals(ServerAddressUtil.getHost())) {
                    headerBinding.firstRowLayout.setVisibility(View.VISIBLE);
                } else {
                    headerBinding.firstRowLayout.setVisibility(View.VISIBLE);
                }
                updateRedPoint();
            } else {
                headerBinding.firstRowLayout.setVisibility(View.GONE);
            }
        }else{
            if ("main.service.example".equals(ServerAddressUtil.getHost())
                    || "qa.service.example".equals(ServerAddressUtil.getHost())
                    || "dev.service.example".equals(ServerAddressUtil.getHost())) {
                headerBinding.firstRowLayout.setVisibility(View.VISIBLE);
                updateRedPoint();
            } else {
                headerBinding.firstRowLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void openDepartment(AllDepartments.DepartmentsBean department) {
        Intent intent = new Intent(activity,ContactListActivity.class);
        // The department bean is passed as a Parcelable extra under the key ContactListActivity
        // reads; the cast assumes the bean implements Parcelable.
        intent.putExtra("contact_intent_department", (android.os.Parcelable) department);
        startActivity(intent);
    }

    private void openMemberDetail(DepartmentsMumber member) {
        Intent intent = new Intent(activity, EnterpriseContactDetailActivity.class);
        // The member is passed whole as a Parcelable extra, so the detail screen gets the presence
        // state last set on it.
        intent.putExtra("m_enterprise_contact", (Parcelable) member);
        startActivity(intent);
    }

}
