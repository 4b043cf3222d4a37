/*
 * Shows one level of an enterprise contact directory: the child departments of one department
 * followed by its members, loaded page by page, with a breadcrumb of the department path above the
 * list. The department from the arguments drives the fragment-scoped DepartmentViewModel. Once
 * child departments succeed, page 0 of members is requested and each members page is filtered and
 * sorted on the async executor, appended to contacts, merged with selection and meeting flags, and
 * then given presence states for a range of members. The department path, selection and limits
 * live in an activity-scoped ContactListViewModel, and meeting data comes from an activity-scoped
 * MeetingViewModel2. Department taps append to that shared path, breadcrumb taps cut it back, and
 * member taps either toggle selection or open a detail screen.
 */
package com.valvirex.android.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.contact.activity.EnterpriseContactDetailActivity;
import com.valvirex.android.contact.adapter.ContactListAdapter;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.contact.viewmodel.DepartmentViewModel;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.databinding.FragmentContactListBinding;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.contact.ContactOnlineDevice;
import com.dalralia.addmore.convert.AddMoreConverter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel2;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.internal.model.RosterElement;
import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.SDKLayoutInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves as its own XListView listener for load-more and as the click listener for breadcrumb
 * entries.
 */
public class ContactListFragment extends ServiceBoundFragment implements XListView.XListViewListener, View.OnClickListener {

    private static final String TAG = "ContactListFragment";

    private FragmentContactListBinding binding;

    private Activity activity;

    /**
     * Department whose contents are shown, read from the arguments; when it is missing, onCreate
     * removes the fragment.
     */
    private AllDepartments.DepartmentsBean department;
    /**
     * Scoped to this fragment; holds the child-department, member and presence requests and the
     * current member page.
     */
    private DepartmentViewModel contactViewModel;
    /**
     * Scoped to the host activity, so it is shared with the host; holds the department path,
     * selected contacts, the pending list, the selection limit and the select-all flag.
     */
    private ContactListViewModel selectionViewModel;
    /**
     * Activity-scoped meeting model; its roster and layout lists decide which contacts are marked
     * as in the meeting.
     */
    private MeetingViewModel2 rosterViewModel;

    private ContactListAdapter adapter;

    /**
     * Child departments of the current department; the adapter lists them before the members,
     * which is why scroll positions subtract its size.
     */
    private LinkedList<AllDepartments.DepartmentsBean> departmentList =
            new LinkedList<>();

    /**
     * Members are appended page by page on the async executor and read on the main thread;
     * copy-on-write gives each traversal a snapshot while another thread adds.
     */
    private CopyOnWriteArrayList<DepartmentsMumber> contacts =
            new CopyOnWriteArrayList<>();

    /**
     * Read in onActivityCreated; the select-all filter and the meeting matching take the signed-in
     * user's id from it.
     */
    private LoginResponse loginResponse;

    /**
     * Last values reported by scrollListener; they pick which members get presence updates.
     */
    private int scrollState;
    private int firstVisibleItem;
    private int visibleItemCount;

    /**
     * Set to 17 at start and on a new load, to 20 when the first page fails, and to 18 when the
     * first page brings no departments and no members, otherwise 19.
     */
    public ObservableField<Integer> viewState = new ObservableField<>(17);
    /**
     * Select mode turns member clicks into selection toggles and makes adapter rows checkable.
     */
    private boolean selectMode = false;
    /**
     * Set from the "select_from" argument; any value other than "favourite" or "meeting" leaves
     * both modes off.
     */
    private boolean favouriteMode = false;
    private boolean meetingMode = false;
    /**
     * Keeps the fragment-owned observers from being registered twice when onActivityCreated runs
     * again for the same instance.
     */
    private boolean departmentsObserved = false;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        binding.contactListView.setDividerHeight(0);
        binding.contactListView.setOnItemClickListener(itemClickListener);
        binding.contactListView.setOnScrollListener(scrollListener);
        // Load-more stays off until a members page shows that more may follow.
        binding.contactListView.setPullLoadEnable(false);
        binding.contactListView.setPullRefreshEnable(false);
        binding.contactListView.setXListViewListener(this);

        adapter = new ContactListAdapter(getContext());
        // selectMode is filled from the arguments in onCreate.
        adapter.setCheckable(selectMode);
        binding.contactListView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded before any observer is attached, because the member filter and the meeting
        // matching dereference it.
        loginResponse = new DatabaseAccessor().getLoginResponse();


        // On the first call the department is handed to the model and its results are observed; on
        // a later call the lists already hold data, so only the flags and adapter are rebuilt.
        if (!departmentsObserved) {
            departmentsObserved = true;
            // The department is set before observing so that the child-department request targets
            // it.
            contactViewModel.setSelectedDepartment(department);

            observeDepartments();
        } else {
            updateContactStates();
        }

        // Runs on every call and rebuilds the bar from the shared path.
        renderBreadcrumb();

        // These observers are bound to the view lifecycle, so they are registered again for each
        // new view.
        observeSelection();
        observeLayoutInfo();
        observeRoster();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity that is also a ViewModelStoreOwner, because
        // onCreate casts it.
        this.activity = getActivity();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, department stays null and both modes stay off.
        Bundle args = getArguments();
        if (args != null) {
            department = args.getParcelable("contact_intent_department");
            selectMode = args.getBoolean("contact_intent_select_mode", false);
            String selectFrom = args.getString("contact_intent_select_from", "");
            favouriteMode = "favourite".equals(selectFrom);
            meetingMode = "meeting".equals(selectFrom);
        }

        if (department == null) {
            //错误进入fragment处理
            ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().remove(this).commit();
        }

        //使用视图模型之间的数据通信方式，通过同一个activity的视图模型进行数据监听
        rosterViewModel = new ViewModelProvider((ViewModelStoreOwner) activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(MeetingViewModel2.class);
        // Created from the activity's store, so every fragment in the same activity gets the same
        // selection and department path.
        selectionViewModel = new ViewModelProvider((ViewModelStoreOwner) activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(ContactListViewModel.class);
        // Created from this fragment's store, so its requests and page counter belong to this
        // instance alone.
        contactViewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(DepartmentViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding is assigned only here; initView, the observers and the listeners all dereference
        // it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact_list, container, false);
        binding.setPresenter(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public BaseViewModel createViewModel() {
        return null;
    }

    @Override
    public void onLoadMore() {
        // Requests the next page by bumping the counter in the department model; observeContacts
        // appends results for pages above 0 and ends the load-more footer.
        int page = contactViewModel.currentPage() + 1;
        contactViewModel.setPage(page);
    }

    /**
     * Pull-to-refresh is switched off in initView, so this callback does nothing.
     */
    @Override
    public void onRefresh() {

    }

    private void observeDepartments() {
        // Owned by the fragment itself rather than its view, so it stays registered across view
        // recreation.
        contactViewModel.getChildDepartments().observe(this, result -> {

            // A new load empties both lists so results from an earlier attempt don't mix in.
            if (result.status == ApiStatus.LOADING) {
                viewState.set(17);
                departmentList.clear();
                contacts.clear();
            }

            if (result.status == ApiStatus.SUCCESS) {

                AllDepartments data = result.data;
                if (data != null) {
                    List<AllDepartments.DepartmentsBean> localDepartmentList = data.getDepartments();
                    if (localDepartmentList != null && localDepartmentList.size() > 0) {
                        // Appended after the clear done on LOADING; a null or empty list leaves
                        // departmentList empty.
                        departmentList.addAll(localDepartmentList);
                    }
                }
                // 默认第一页
                contactViewModel.setPage(0);

                // Members are observed only after the child departments have arrived.
                observeContacts();
            }

            if (result.status == ApiStatus.ERROR) {
                // On this path members are never requested, so the error state stays.
                viewState.set(20);
            }

        });
    }

    private void observeContacts() {
        // Results for every page arrive here; page 0 drives viewState and later pages drive the
        // load-more footer.
        contactViewModel.getDepartmentMembers().observe(this, result -> {

            // An error on page 0 shows state 20; on later pages it only stops the footer and keeps
            // the rows already loaded.
            if (result.status == ApiStatus.ERROR) {
                if (contactViewModel.currentPage() == 0) {
                    viewState.set(20);
                } else {
                    binding.contactListView.stopLoadMore();
                }
            }

            if (result.status == ApiStatus.SUCCESS) {
                List<DepartmentsMumber> dataList = result.data;
                PageResult pageResult = result.pageResult;
                if (dataList != null) {
                    L.i(TAG, "queryContactDataBySearchKey count: " + dataList.size() + " page: " + contactViewModel.currentPage());
                    if (pageResult != null) {
                        L.i(TAG, "pageResult: " + pageResult);
                    }

                    // Filtering, sorting and flag merging run off the main thread; list and footer
                    // changes are posted back to the main thread at the end.
                    AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                        // With select-all set, only members of client type 0 or 5 are kept, and
                        // the signed-in user is dropped.
                        if (selectionViewModel.isSelectAll()) {
                            //过滤非设备用户
                            List<DepartmentsMumber> dataList2 = new ArrayList<>();
                            for (int i = 0; i < dataList.size(); i++) {
                                if (dataList.get(i).getClientType() == 0 ||
                                        dataList.get(i).getClientType() == 5) {
                                    dataList2.add(dataList.get(i));
                                }
                            }
                            //过滤掉自己
                            String myselfUserId = String.valueOf(loginResponse.getUserProfile().getId());
                            int myselfPosition = -1;
                            for (int i = 0; i < dataList2.size(); i++) {
                                // If the id occurs more than once, only the last match is removed.
                                if (dataList2.get(i).getId().equals(myselfUserId)) {
                                    myselfPosition = i;
                                }
                            }
                            if (myselfPosition >= 0) {
                                dataList2.remove(myselfPosition);
                            }

                            // Pages accumulate; contacts is cleared only when the department
                            // request reloads.
                            contacts.addAll(dataList2);
                        } else {
                            contacts.addAll(dataList);
                        }

                        // sort contacts
                        String sortRule = EnterprisePreferences.getInstance(
                                ).getContactSortRule(UrlManager.getUid());
                        if ("DEP_USER_DEVICE".equals(sortRule) || "USER_DEVICE_DEP".equals(sortRule)) { //自定义分组才会按照规则排序
                            // Sorts the whole accumulated list, so rows from earlier pages can
                            // move when a new page arrives.
                            ContactManager.getInstance().sortDepartments(contacts);
                        }

                        // Merges selection and meeting flags before the UI update; each branch of
                        // updateContactStates posts its own main-thread update.
                        updateContactStates();

                        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                            if (contactViewModel.currentPage() == 0) {
                                // 默认状态下没有任何结果，才显示empty
                                if (departmentList.isEmpty() && contacts.isEmpty()) {
                                    viewState.set(18);
                                } else {
                                    viewState.set(19);
                                }
                            } else {
                                binding.contactListView.stopLoadMore();
                            }

                            // More pages are offered when the server index is below the last page,
                            // for example index 0 of 3 pages gives 0 < 2, or when exactly 100 rows
                            // came back.
                            if ((pageResult != null && pageResult.getPageIndex() < (pageResult.getTotalPage() - 1))
                                    || dataList.size() == 100) {
                                // 加载更多
                                binding.contactListView.setPullLoadEnable(true);
                            } else {
                                // 没有更多
                                binding.contactListView.setPullLoadEnable(false);
                            }

                            // Presence is requested from the first visible member to the end of contacts.
                            // A start past the end falls back to 0: with 30 contacts and first
                            // visible 40, the range becomes 0..30.
                            int startVisibleIndex = Math.max(firstVisibleItem - departmentList.size(), 0);
                            int endVisibleIndex = contacts.size();
                            if (startVisibleIndex >= endVisibleIndex) {//防止本地赋值的时候 数组下标溢出
                                startVisibleIndex = 0;
                            }
                            final int start = startVisibleIndex;
                            final int end = endVisibleIndex;

                            if (!contacts.isEmpty()) {
                                // A copy of the range is passed so that the batch does not change
                                // as later pages grow contacts.
                                fetchPresence(new ArrayList<>(contacts.subList(start, end)));
                            }
                        });
                    });

                } else {
                    // A success with null data is handled like an error.
                    if (contactViewModel.currentPage() == 0) {
                        viewState.set(20);
                    } else {
                        binding.contactListView.stopLoadMore();
                    }
                }
            }
        });
    }

    private void observeRoster() {
        // Observed with the fragment's view as owner, so this observer is removed when the view
        // is destroyed.
        rosterViewModel.getRosterInfoLiveData().observe(getViewLifecycleOwner(), rosterInfo -> {
            // Any roster change rebuilds the in-meeting flags from scratch.
            updateContactStates();
        });
    }

    private void observeLayoutInfo() {
        rosterViewModel.getLayoutListLiveData().observe(getViewLifecycleOwner(), layoutList -> {
            // Layout changes feed the same matching as roster changes.
            updateContactStates();
        });
    }

    private void observeSelection() {
        selectionViewModel.getContactsData().observe(getViewLifecycleOwner(), selections -> {
            // A new selection rebuilds the checked flags.
            updateContactStates();
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    /**
     * The bar runs from the root of the shared path to this fragment's department; if the
     * department is not in the path, indexOf gives -1, the sublist is empty and the bar ends up
     * blank.
     */
    private synchronized void renderBreadcrumb() {
        // Breadcrumb of the department path; every entry but the last one is clickable

        List<AllDepartments.DepartmentsBean> dpbs = selectionViewModel.getDepartments();
        List<AllDepartments.DepartmentsBean> displayDepartmentIndex = dpbs.subList(0,
                dpbs.indexOf(department) + 1);

        // Old entries are removed first, so repeated calls don't stack duplicates.
        binding.llSearchBar.removeAllViews();
        for (int i = 0; i < displayDepartmentIndex.size(); i++) {
            View dpView = View.inflate(getContext(), R.layout.contact_dpment_item, null);

            TextView tx = dpView.findViewById(R.id.txt_dpname);
            ImageView mImageView = dpView.findViewById(R.id.contact_arrow);
            LinearLayout layout = dpView.findViewById(R.id.dpment_layout);

            if (i == displayDepartmentIndex.size() - 1) {
                tx.setTextColor(getResources().getColor(R.color.text_color_60393946));
                mImageView.setVisibility(View.GONE);
            } else {
                tx.setTextColor(getResources().getColor(R.color.contact_text_color));
                mImageView.setVisibility(View.VISIBLE);

                layout.setOnClickListener(this);
                // The entry carries its department as a tag, and onClick reads it back.
                layout.setTag(displayDepartmentIndex.get(i));
            }

            tx.setText(displayDepartmentIndex.get(i).getName());
            binding.llSearchBar.addView(dpView);
        }

        // 布局会发生变化，有一段时间的延迟
        binding.hsvTabs.postDelayed(() -> binding.hsvTabs.fullScroll(HorizontalScrollView.FOCUS_RIGHT), 100);
    }

    private void updateContactStates() {
        // Outside select mode the lists are only handed to the adapter, and checked and meeting
        // flags are left as they are.
        if (!selectMode) {
            // 普通通讯录
            AppExecutors.getInstance().getMainThreadExecutor()
                    .execute(() -> adapter.updateData(this.departmentList, this.contacts));
        } else {
            // 选择模式
            try {
                // Runs on the async executor; the work compares every contact with every selected
                // entry and, in meeting mode, with every roster and layout entry.
                AppExecutors.getInstance().getAsyncExecutor().execute(() -> {

                    // Both lists stay null outside meeting mode, which skips all meeting matching
                    // below.
                    List<RosterElement> rosterElements = null;
                    List<SDKLayoutInfo> layoutInfoList = null;
                    if (meetingMode) {
                        rosterElements = new ArrayList<>();
                        layoutInfoList = new ArrayList<>();

                        // Roster and layout entries are copied into local lists, so the loops
                        // below work on a fixed set.
                        RosterInfo rosterInfo = rosterViewModel.getRosterInfo();
                        if (rosterInfo != null) {
                            List<RosterElement> elements = rosterInfo.getRosterElements();
                            if (elements != null && !elements.isEmpty()) {
                                rosterElements.addAll(elements);
                            }
                        }

                        List<SDKLayoutInfo> layoutList = rosterViewModel.getLayoutList();
                        if (layoutList != null && !layoutList.isEmpty()) {
                            layoutInfoList.addAll(layoutList);
                        }
                    }
                    CopyOnWriteArrayList<AddMoreDataModel> selectedModels =
                            selectionViewModel.getContacts();

                    List<DepartmentsMumber> inMeetingContacts = new ArrayList<>();
                    for (int i = 0; i < contacts.size(); i++) {
                        DepartmentsMumber contact = contacts.get(i);
                        // Flags are reset first, so a contact that has left the selection or the
                        // meeting loses its mark.
                        contact.setChecked(false);
                        contact.setInMeeting(false);
                        contact.setInCall(false);

                        // A contact is checked when a selected entry has its id as device id or
                        // its number as dial number; that entry's isLastSelect sets the in-meeting
                        // mark.
                        for (AddMoreDataModel contactItemDate : selectedModels) {
                            if (contact.getId().equals(String.valueOf(contactItemDate.getDeviceId()))) {
                                contact.setChecked(true);
                                contact.setInMeeting(contactItemDate.isLastSelect());
                            }
                            if (contact.getNumber().equals(contactItemDate.getDialNumber())) {
                                contact.setChecked(true);
                                contact.setInMeeting(contactItemDate.isLastSelect());
                            }
                        }

                        //所有会议人
                        if (meetingMode) {
                            // The signed-in user is always marked as in the meeting.
                            String myselfUserId = String.valueOf(loginResponse.getUserProfile().getId());
                            if (myselfUserId.equals(contact.getId())) {
                                contact.setInMeeting(true);
                                if (contact.isChecked()) {
                                    // A contact found by more than one source is added once per
                                    // match.
                                    inMeetingContacts.add(contact);
                                }
                            }
                            if (rosterElements != null && !rosterElements.isEmpty()) {
                                for (RosterElement rosterElement : rosterElements) {
                                    // Device ids are compared by the part before '@': "42@host"
                                    // matches contact id "42".
                                    String[] remoteIdSplit = rosterElement.getDeviceId().split("@");
                                    if (remoteIdSplit.length > 0) {
                                        String userId = remoteIdSplit[0];
                                        if (userId.equals(String.valueOf(contact.getId()))) {
                                            contact.setInMeeting(true);
                                            if (contact.isChecked()) {
                                                inMeetingContacts.add(contact);
                                            }
                                        }
                                    }
                                }
                            }
                            if (layoutInfoList != null && !layoutInfoList.isEmpty()) {
                                for (SDKLayoutInfo layoutInfo : layoutInfoList) {
                                    // Layout remote ids go through the same split-and-compare as
                                    // roster device ids.
                                    String[] remoteIdSplit = layoutInfo.getRemoteID().split("@");
                                    if (remoteIdSplit.length > 0) {
                                        String userId = remoteIdSplit[0];
                                        if (userId.equals(contact.getId())) {
                                            contact.setInMeeting(true);
                                            if (contact.isChecked()) {
                                                inMeetingContacts.add(contact);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //显示的已选列表中去除会议成员，自适应会议成员列表
                    if (inMeetingContacts.size() > 0) {
                        for (DepartmentsMumber inMeeting : inMeetingContacts) {
                            for (AddMoreDataModel localSelect : selectedModels) {
                                // For each checked in-meeting contact, the first selected entry
                                // that AddMoreConverter matches is taken out of the shared
                                // selection list.
                                if (AddMoreConverter.matchesDepartmentMember(localSelect, inMeeting)) {
                                    selectedModels.remove(localSelect);
                                    break;
                                }
                            }
                        }

                        // In this branch the adapter isn't refreshed directly; the trimmed
                        // selection is published instead.
                        AppExecutors.getInstance().getMainThreadExecutor().execute(() ->
                                selectionViewModel.setContacts(selectedModels));
                    } else {
                        // 主线程刷新ui
                        AppExecutors.getInstance().getMainThreadExecutor().execute(() ->
                                adapter.updateData(this.departmentList, this.contacts));
                    }

                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only breadcrumb entries are registered with this listener.
        switch (view.getId()) {
            case R.id.dpment_layout:
                AllDepartments.DepartmentsBean dp = (AllDepartments.DepartmentsBean) view.getTag();

                List<AllDepartments.DepartmentsBean> oldDepartments = this.selectionViewModel.getDepartments();
                // The path is cut so it ends at the clicked department: clicking the second of
                // four entries keeps two.
                int index = oldDepartments.indexOf(dp);
                if (index != -1 && index + 1 <= oldDepartments.size()) {
                    List<AllDepartments.DepartmentsBean> _departments =
                            oldDepartments.subList(0, index + 1);

                    selectionViewModel.setDepartments(_departments);
                }

                break;
        }

    }

    /**
     * List positions include header views, so they are shifted to adapter positions; a click on a
     * header gives a negative value and is ignored.
     */
    AdapterView.OnItemClickListener itemClickListener = (parent, view, pos, id) -> {

        pos -= binding.contactListView.getHeaderViewsCount();

        if (pos < 0) {
            return;
        }

        // Type 0 rows are departments and type 1 rows are members, matching the casts below.
        switch (adapter.getItemViewType(pos)) {
            case 0:
                AllDepartments.DepartmentsBean dp =
                        (AllDepartments.DepartmentsBean) adapter.getItem(pos);
                openDepartment(dp);
                break;
            case 1:
                DepartmentsMumber ep = (DepartmentsMumber) adapter.getItem(pos);
                onContactSelected(ep);
                break;
        }
    };

    /**
     * Records scroll positions continuously but requests presence only when scrolling stops.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView absListView, int first, int visible, int total) {
            firstVisibleItem = first;
            visibleItemCount = visible;
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int state) {
            scrollState = state;

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 可视区域的开始索引位置，可视区域目前的Id
                int startVisibleIndex = Math.max(firstVisibleItem - departmentList.size(), 0);
                // The range is the visible members: with 5 departments, first visible 8, 10
                // visible and 30 members, start is 3 and end is 13, so members 3 to 12 are
                // queried.
                int endVisibleIndex = Math.min(startVisibleIndex + visibleItemCount, contacts.size());
                // If the range is empty, start falls back to 0 and the batch becomes members 0 to
                // end.
                if (startVisibleIndex >= endVisibleIndex) {//防止本地赋值的时候 数组下标溢出
                    startVisibleIndex = 0;
                }
                final int start = startVisibleIndex;
                final int end = endVisibleIndex;

                if (!contacts.isEmpty()) {
                    fetchPresence(new ArrayList<>(contacts.subList(start, end)));
                }
            }

        }
    };

    /**
     * Runs on the async executor with indices taken when the response arrived. An index that is
     * negative or no longer inside contacts is skipped; the adapter is refreshed once either way.
     * Each contact at an index starts as "offline" and takes the state of the last presence entry
     * that matches country code + "-" + phone, call URI, call number, or id before '@'.
     */
    private void applyPresence(List<ContactOnlineDevice> presenceInfoList, List<Integer> indices) {
        //异步执行
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            for (int index : indices) {
                if (index >= 0 && contacts.size() > index) {
                    DepartmentsMumber contact = contacts.get(index);
                    contact.setState("offline");

                    for (ContactOnlineDevice c : presenceInfoList) {
                        // With code "1" and phone "5550100" the id "1-5550100" matches, and an id
                        // such as "42@host" matches contact id "42".
                        if (c.getId() != null
                                && (c.getId().equals(contact.getCCode() + "-" + contact.getPhone())
                                || c.getId().equals(contact.getCallUri())
                                || c.getId().equals(contact.getCallNum())
                                || (c.getId().contains("@")
                                && c.getId().split("@")[0].equals(contact.getId())))) {
                            contact.setState(c.getState());
                        }
                    }
                }
            }
            AppExecutors.getInstance().getMainThreadExecutor()
                    .execute(() -> adapter.updateData(departmentList, contacts));
        });


    }

    /**
     * Every call adds an observer on the LiveData returned for this batch, removed once a response
     * arrives. Results land on the batch's members at their current positions in contacts.
     */
    private void fetchPresence(List<DepartmentsMumber> sub) {
        observeOnce(contactViewModel.getOnlineContacts(sub), contactOnlineResponse -> {
            // An empty batch leads to no index list and no adapter refresh.
            if (sub.isEmpty()) {
                return;
            }
            List<Integer> indices = new ArrayList<>();
            for (DepartmentsMumber member : sub) {
                // Positions are looked up when the response arrives, so members moved by sorting
                // are still found; a member no longer in contacts yields -1.
                indices.add(contacts.indexOf(member));
            }
            applyPresence(new ArrayList<>(contactOnlineResponse.getPresenceInfoList()), indices);
        });
    }

    /**
     * In select mode this toggles the contact in the shared selection. Removal drops only the
     * first entry whose deviceId equals the contact id, in both lists; in the selection an entry
     * whose dial number equals the contact number also matches. Adding is refused with a
     * toast when getPage() is positive and the selection already holds that many: with 10, the
     * eleventh add is refused. The pending list is only kept up to date in favourite mode. Outside
     * select mode the contact is opened in the detail screen and must be Parcelable.
     */
    private void onContactSelected(DepartmentsMumber contact) {
        if (selectMode) {
            CopyOnWriteArrayList<AddMoreDataModel> localSelection =
                    selectionViewModel.getContacts();
            CopyOnWriteArrayList<AddMoreDataModel> pendingContacts =
                    selectionViewModel.getPendingContacts();
            if (contact.isChecked()) {
                // remove

                for (AddMoreDataModel contactDate : localSelection) {
                    // A selected entry matches either by device id or by dial number; the pending
                    // list below is matched by device id alone.
                    if (String.valueOf(contactDate.getDeviceId()).equals(contact.getId())
                            || contact.getNumber().equals(contactDate.getDialNumber())) {
                        localSelection.remove(contactDate);
                        break;
                    }
                }

                for (AddMoreDataModel pendingContact : pendingContacts) {
                    if (String.valueOf(pendingContact.getDeviceId()).equals(contact.getId())) {
                        pendingContacts.remove(pendingContact);
                        break;
                    }
                }
            } else {
                // add
                if (selectionViewModel.getPage() > 0
                        && selectionViewModel.getPage() <= selectionViewModel.getContacts().size()) {
                    if (selectionViewModel.isSelectAll()) {
                        ToastHelper.showShortToast(requireContext(),
                                getString(R.string.str_cloud_share_error_1));
                    } else {
                        ToastHelper.showShortToast(requireContext(),
                                getString(R.string.limit_favourites));
                    }
                    return;
                }

                AddMoreDataModel newContact =
                        AddMoreConverter.fromDepartmentMember(contact);
                // The new entry is built from the contact by AddMoreConverter; the same object
                // goes into the pending list in favourite mode.
                localSelection.add(newContact);

                if (favouriteMode) {
                    pendingContacts.add(newContact);
                }
            }
            // After every toggle the changed list is set back on the shared model.
            selectionViewModel.setContacts(localSelection);
            if (favouriteMode) {
                selectionViewModel.setPendingContacts(pendingContacts);
            }
        } else {
            Intent intent = new Intent(getContext(), EnterpriseContactDetailActivity.class);
            intent.putExtra("m_enterprise_contact", (Parcelable) contact);
            startActivity(intent);
        }
    }

    private void openDepartment(AllDepartments.DepartmentsBean dp) {
        List<AllDepartments.DepartmentsBean> mDepartments = selectionViewModel.getDepartments();
        // The shared path is changed in place and then set again, so observers of the model get
        // the deeper path.
        mDepartments.add(dp);
        selectionViewModel.setDepartments(mDepartments);
    }
}
