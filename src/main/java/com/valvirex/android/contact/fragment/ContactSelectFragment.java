/*
 * Lets the user pick contacts from the signed-in user's first enterprise department, marking who
 * is already chosen, online or in the current meeting. onCreate reads the launch source and gets
 * the view models, onCreateView and initView build the list and its header, and onActivityCreated
 * starts the chain loadData, loadDepartments, handleDepartments, loadMembers, which fetches
 * members page by page into the shared members list. Each page, roster change or selection change
 * runs refreshMembers, which recomputes each member's checked and in-meeting flags on a background
 * executor. Presence is then fetched for a slice of members and written back through
 * applyPresence. The adapter is always redrawn on the main thread.
 */
package com.valvirex.android.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.contact.adapter.ContactListAdapter;
import com.valvirex.android.contact.viewmodel.ContactDataViewModel;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.databinding.ContactFrameHeaderBinding;
import com.valvirex.android.databinding.FragmentContactSelectBinding;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.contact.ContactOnlineDevice;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.dalralia.addmore.convert.AddMoreConverter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel2;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.internal.model.RosterElement;
import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.SDKLayoutInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  选择联系人
 */
public class ContactSelectFragment extends ServiceBoundFragment implements View.OnClickListener, XListView.XListViewListener {

    public static final String TAG = "ContactSelectFragment";

    /**
     * View types that adapter.getItemViewType reports; the item click listener uses them to decide
     * whether a row is cast to a department or to a member.
     */
    private static final int TYPE_DEPARTMENT = 0;
    private static final int TYPE_MEMBER = 1;

    /**
     * Requested page size; when the server sends no page info, a page of exactly this many members
     * is taken to mean more pages may follow.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * Bound into the layout through setContactSelectViewModel(this); loadData sets 17 at the start
     * of every load, 18 when there is nothing to load, 19 once the first page arrives and 20 when
     * loading fails.
     */
    public ObservableField<Integer> viewState = new ObservableField<>(17);

    /**
     * Rows the adapter shows before the members; its size is part of the scroll index math, and
     * two or more entries mark the user as having company contacts.
     */
    private LinkedList<AllDepartments.DepartmentsBean> departmentPath;
    /**
     * Pages are appended on background executor threads while the main thread reads and sublists
     * it; a copy-on-write list lets those reads iterate a stable snapshot while a page is being
     * added.
     */
    private CopyOnWriteArrayList<DepartmentsMumber> members;

    private FragmentContactSelectBinding binding;
    private ContactFrameHeaderBinding headerBinding;

    /**
     * Last values reported by onScroll, read when scrolling stops and after each page loads to
     * choose which members to query presence for.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int scrollState;
    /**
     * Index of the next page to fetch: loadData resets it to 0 and it grows by one only after a
     * page shows that more exist. Zero also means "first page" when deciding between setting
     * viewState and stopping the load-more footer.
     */
    private int page;
    /**
     * Set by both onAttach overloads; onCreate casts it to ViewModelStoreOwner and reads its
     * Application, so it must be set before onCreate runs.
     */
    private Activity activity;
    /**
     * The roster and selection view models are scoped to the host activity and outlive this
     * fragment; the department view model is scoped to this fragment.
     */
    private MeetingViewModel2 rosterViewModel;
    private ContactListViewModel selectionViewModel;
    private ContactDataViewModel departmentViewModel;
    /**
     * Read in onActivityCreated; supplies the signed-in user's id for the select-all filter and
     * for the meeting checks in refreshMembers.
     */
    private LoginResponse loginResponse;

    /**
     * First department of the loaded data, or null when there is none; loadMembers always fetches
     * its members.
     */
    private AllDepartments.DepartmentsBean currentDepartment;
    private boolean featureEnabled;
    private ContactListAdapter adapter;
    private AllDepartments allDepartments;
    /**
     * Launch source from the "selected_contact_from" argument, defaulting to ""; it stays null
     * when there are no arguments, and the "webBusiness".equals(source) checks still work then.
     */
    private String source;
    private boolean favouriteMode;
    private boolean meetingMode;

    /**
     * Fragments need a public no-argument constructor; the collections are created here so that
     * loadData can clear them before any view exists.
     */
    public ContactSelectFragment() {
        this.page = 0;
        this.departmentPath = new LinkedList<>();
        this.members = new CopyOnWriteArrayList<>();
        this.favouriteMode = false;
        this.meetingMode = false;
    }

    /**
     * The handler reloads everything when message 5019 or 5020 arrives; the Messenger is handed to
     * the service-bound base class.
     */
    @Override
    protected Messenger getMessenger() {
        Handler handler = new RefreshHandler(this);
        return new Messenger(handler);
    }

    @Override
    protected void initView(View rootView) {
        // Uses binding and headerBinding from onCreateView and the view models from onCreate, so
        // both must have run first.
        super.initView(rootView);

        headerBinding.actionButton.setOnClickListener(this);
        headerBinding.fourthRowLayout.setOnClickListener(this);
        headerBinding.headerLayout.setOnClickListener(this);
        binding.blueButton.setOnClickListener(this);
        binding.linearLayout.setOnClickListener(this);
        headerBinding.thirdRowLayout.setOnClickListener(this);
        headerBinding.secondRowLayout.setVisibility(View.GONE);
        // The header row is only shown when picking favourites; a select-all selection hides it
        // again at the end of this method.
        headerBinding.headerLayout.setVisibility(favouriteMode ?
                View.VISIBLE : View.GONE);
        headerBinding.headerLayout.setOnClickListener(this);
        // The header is added before setAdapter is called, which ListView requires on older
        // platform versions.
        binding.contactListView.addHeaderView(headerBinding.getRoot());

        headerBinding.firstRowLayout.setVisibility(View.GONE);

        // In meeting mode the third row also needs a non-empty conference id. For example,
        // monitoring enabled, source "meeting" and no conference id hides it, while the same
        // settings outside meeting mode show it.
        if(activity != null && meetingMode){
            if(featureEnabled && !"webBusiness".equals(source) &&
                    !favouriteMode && !TextUtils.isEmpty(rosterViewModel.getConferenceId())) {
                headerBinding.thirdRowLayout.setVisibility(View.VISIBLE);
            }else{
                headerBinding.thirdRowLayout.setVisibility(View.GONE);
            }
        }else{
            if(featureEnabled && !"webBusiness".equals(source) &&
                    !favouriteMode) {
                headerBinding.thirdRowLayout.setVisibility(View.VISIBLE);
            }else{
                headerBinding.thirdRowLayout.setVisibility(View.GONE);
            }
        }

        binding.contactListView.setOnItemClickListener((parent, view, position, id) -> {
            // Click positions count the header views too, so they are shifted into adapter
            // positions; a negative result means a header was tapped and is ignored.
            position = position - binding.contactListView.getHeaderViewsCount();
            if (position < 0) {
                return;
            }
            int type = adapter.getItemViewType(position);
            switch (type) {
                case TYPE_MEMBER:
                    toggleMember((DepartmentsMumber) adapter.getItem(position));
                    break;
                case TYPE_DEPARTMENT:
                    selectDepartment((AllDepartments.DepartmentsBean) adapter.getItem(position));
                    break;
            }
        });

        binding.contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                ContactSelectFragment.this.scrollState = scrollState;
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The list rows that come before members are the header views plus
                    // departmentPath, so subtracting both turns a list position into an index in
                    // members. For example, first visible row 5 with 2 header views and 3 path
                    // entries gives member index 0.
                    int firstVisibleItem = ContactSelectFragment.this.firstVisibleItem - binding.contactListView.getHeaderViewsCount() - departmentPath.size();
                    // If the computed window is empty, the start falls back to 0 and the end is
                    // kept. For example, 10 members with a computed start of 12 gives end 10, so
                    // presence is fetched for members 0 to 10.
                    int startIndex = Math.max(firstVisibleItem, 0);
                    int endIndex = Math.min(startIndex + ContactSelectFragment.this.visibleItemCount, members.size());
                    if (startIndex >= endIndex) {
                        startIndex = 0;
                    }
                    if (!members.isEmpty()) {
                        ArrayList<DepartmentsMumber> visibleMembers = new ArrayList<>(members.subList(startIndex, endIndex));
                        loadPresence(visibleMembers, startIndex, endIndex);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                ContactSelectFragment.this.firstVisibleItem = firstVisibleItem;
                ContactSelectFragment.this.visibleItemCount = visibleItemCount;
            }
        });

        // The adapter shows check boxes; pull-to-refresh and load-more start off, and loadMembers
        // turns load-more on when another page exists.
        binding.contactListView.setDividerHeight(0);
        adapter = new ContactListAdapter(getActivity());
        adapter.setCheckable(true);
        adapter.setFavouriteMode(favouriteMode);
        binding.contactListView.setAdapter(adapter);

        binding.contactListView.setPullLoadEnable(false);
        binding.contactListView.setPullRefreshEnable(false);
        binding.contactListView.setXListViewListener(this);

        if (selectionViewModel.isSelectAll()) {
            headerBinding.headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The login response is read before loadData so that the background work in loadMembers
        // and refreshMembers can read the user id. The roster observers need the view lifecycle
        // owner, which exists once onCreateView has returned.
        super.onActivityCreated(savedInstanceState);

        loginResponse = new DatabaseAccessor().getLoginResponse();
        loadData();
        observeSelection();
        observeRosterLayouts();
        observeRoster();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only "favourite" and "meeting" change behaviour; any other source leaves both modes off.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            source = arguments.getString("selected_contact_from", "");
            favouriteMode = "favourite".equals(source);
            meetingMode = "meeting".equals(source);
        }

        // Reads the monitor setting that, together with the source, decides whether the third
        // header row is shown in initView.
        featureEnabled = CustomizationPreferences.getInstance().getEnableMonitor();
        rosterViewModel = new ViewModelProvider((ViewModelStoreOwner) activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(MeetingViewModel2.class);
        selectionViewModel = new ViewModelProvider((ViewModelStoreOwner) activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(ContactListViewModel.class);
        departmentViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(ContactDataViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment itself is the layout's variable, so the layout reads viewState directly.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact_select, container, false);
        binding.setContactSelectViewModel(this);

        // Inflated with no parent so that its root can be added to the list as a header view in
        // initView.
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.contact_frame_header, null, false);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Clicks on views whose ids are not listed here do nothing.
        switch (v.getId()) {
            case R.id.available_cmr_layout:
                selectionViewModel.setLoading(true);
                break;
            case R.id.rela_video_monitor:
                // Stores "fromMeeting" as the camera access way in meeting preferences kept per
                // user id, then flags the selection view model.
                MeetingPreferences preferences = new MeetingPreferences(this.getContext(),
                        String.valueOf(UrlManager.getUid()));
                preferences.setIpcWay("fromMeeting");
                selectionViewModel.setError(true);
                break;
            case R.id.bt_refresh_contact:
                loadData();
                break;
            case R.id.self_group:
                addSelfGroup();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        loadMembers();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Appends the tapped department to the activity-scoped department list and writes it back so
     * that observers of the selection view model see the change; this fragment does not open the
     * department itself.
     */
    private void selectDepartment(AllDepartments.DepartmentsBean department) {
        List<AllDepartments.DepartmentsBean> departments = selectionViewModel.getDepartments();
        departments.add(department);
        selectionViewModel.setDepartments(departments);
    }

    /**
     * Must only run when currentDepartment is non-null: handleDepartments checks this, and
     * onLoadMore can only fire after load-more was turned on by an earlier page. Each call
     * observes a new fetcher with this fragment as owner.
     */
    private void loadMembers() {
        departmentViewModel
                .createDepartmentMembersFetcher(currentDepartment.getId(),
                        page, PAGE_SIZE)
                .observe(this, departmentMembersListResource -> {
                    if (departmentMembersListResource.status == ApiStatus.SUCCESS) {
                        if (departmentMembersListResource.data != null) {
                            List<DepartmentsMumber> members = departmentMembersListResource.data;
                            PageResult pageResult = departmentMembersListResource.pageResult;
                            L.i(TAG, "getAllDepartmentMembers count: " + members.size() + " page: " + page);
                            AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                                // In select-all mode only members with client type 0 or 5 are
                                // kept, and the signed-in user is dropped. If the id appears
                                // twice, only the last occurrence is removed.
                                if (selectionViewModel.isSelectAll()) {
                                    List<DepartmentsMumber> members1 = new ArrayList<>();
                                    for (int i = 0; i < members.size(); i++) {
                                        if (members.get(i).getClientType() == 0 || members.get(i).getClientType() == 5) {
                                            members1.add(members.get(i));
                                        }
                                    }
                                    String uid = String.valueOf(loginResponse.getUserProfile().getId());
                                    int index = -1;
                                    for (int i = 0; i < members1.size(); i++) {
                                        if (members1.get(i).getId().equals(uid)) {
                                            index = i;
                                        }
                                    }
                                    if (index >= 0) {
                                        members1.remove(index);
                                    }
                                    // Pages are appended rather than replacing the list; only
                                    // loadData clears it.
                                    this.members.addAll(members1);
                                } else {
                                    this.members.addAll(members);
                                }

                                String onlineSortRule = EnterprisePreferences.getInstance().getContactSortRule(UrlManager.getUid());
                                // Members are sorted again after each page, but only under these
                                // two sort rules.
                                if ("DEP_USER_DEVICE".equals(onlineSortRule) || "USER_DEVICE_DEP".equals(onlineSortRule)) {
                                    ContactManager.getInstance().sortDepartments(this.members);
                                }

                                // A department path of two or more entries, or at least two
                                // members loaded so far, marks the user as having company
                                // contacts. For example, a path of one entry and one member stores
                                // false.
                                if (departmentPath != null && departmentPath.size() >= 2) {
                                    UserConfigStore.getInstance().setHasCompanyUser(UrlManager.getUid(), true);
                                } else {
                                    if (this.members == null || this.members.size() < 2) {
                                        UserConfigStore.getInstance().setHasCompanyUser(UrlManager.getUid(), false);
                                    } else {
                                        UserConfigStore.getInstance().setHasCompanyUser(UrlManager.getUid(), true);
                                    }
                                }

                                // Recomputes check and meeting flags for the new members before
                                // presence is requested.
                                refreshMembers();
                                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                                    // The first page replaces the loading state; later pages only
                                    // stop the load-more footer.
                                    if (page == 0) {
                                        viewState.set(19);
                                    } else {
                                        binding.contactListView.stopLoadMore();
                                    }
                                    // Without page info, a full page of 100 means more may follow.
                                    // With page info, pageIndex 1 of totalPage 3 gives 1 < 2, so
                                    // load-more is enabled and page advances, while pageIndex 2
                                    // turns it off.
                                    if ((pageResult == null && members.size() == PAGE_SIZE) || (pageResult != null && pageResult.getPageIndex() < pageResult.getTotalPage() - 1)) {
                                        binding.contactListView.setPullLoadEnable(true);
                                        page++;
                                    } else {
                                        binding.contactListView.setPullLoadEnable(false);
                                    }
                                    // Presence is requested from the raw first visible row to the
                                    // end of all loaded members, falling back to 0 when that start
                                    // lies past the list.
                                    int startIndex = firstVisibleItem;
                                    int endIndex = this.members.size();
                                    if (startIndex >= endIndex) {
                                        startIndex = 0;
                                    }
                                    if (!this.members.isEmpty()) {
                                        ArrayList<DepartmentsMumber> visibleMembers = new ArrayList<>(this.members.subList(startIndex, endIndex));
                                        loadPresence(visibleMembers, startIndex, endIndex);
                                    }
                                });
                            });
                        } else {
                            // A successful response with no data ends loading the same way as a
                            // normal page, but adds no members.
                            if (page == 0) {
                                viewState.set(19);
                            } else {
                                binding.contactListView.stopLoadMore();
                            }
                        }
                    }

                    if (departmentMembersListResource.status == ApiStatus.ERROR) {
                        // An error on the first page shows the error state; on later pages it only
                        // stops the footer, so the members already loaded stay visible.
                        if (page == 0) {
                            viewState.set(20);
                        } else {
                            binding.contactListView.stopLoadMore();
                        }
                    }
                });
    }

    private void loadPresence(final List<DepartmentsMumber> departmentsMumbers, final int startIndex, final int endIndex) {
        // The start and end indices travel with the request so that the answer is applied to the
        // same slice of members that was asked about.
        departmentViewModel.loadOnlineContacts(departmentsMumbers)
                .observe(this, new Observer<ContactOnlineResponse>() {
                    @Override
                    public void onChanged(ContactOnlineResponse contactOnlineResponse) {
                        if (contactOnlineResponse != null) {
                            applyPresence(contactOnlineResponse.getPresenceInfoList(), startIndex, endIndex);
                        }
                    }
                });
    }

    private void applyPresence(List<ContactOnlineDevice> devices, int startIndex, int endIndex) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            // The copy holds the same member objects, so states set through it change the entries
            // in members. The bounds check skips the update when members has shrunk since the
            // request, for example after a reload cleared it.
            List<DepartmentsMumber> current = new ArrayList<>(members);
            if (startIndex >= 0 && endIndex > startIndex && current.size() >= endIndex) {
                for (int i = startIndex; i < endIndex; i++) {
                    DepartmentsMumber member = current.get(i);
                    // Each member in range is first reset to offline and then takes the state of
                    // any matching device, with the last match winning. For example, device id
                    // "123@x" matches member id "123" through the part before the at sign.
                    member.setState("offline");
                    for (ContactOnlineDevice device : devices) {
                        if (device.getId() != null) {
                            if (device.getId().equals(member.getCCode() + "-" + member.getPhone()) ||
                                    device.getId().equals(member.getCallUri()) ||
                                    device.getId().equals(member.getCallNum()) ||
                                    (device.getId().contains("@") && device.getId().split("@")[0].equals(member.getId()))) {
                                member.setState(device.getState());
                            }
                        }
                    }
                }
            }
            // Empties the list that came with the response once it has been applied.
            devices.clear();
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                // The adapter gets the live path and members lists, not the snapshot copy.
                adapter.updateData(departmentPath, members);
            });
        });

    }

    private void loadDepartments() {
        // An error, or success with no data, shows the error state; only data that was actually
        // loaded moves on to handleDepartments.
        departmentViewModel.createLocalContactSource().observe(this, allDepartmentsResource -> {
            if (allDepartmentsResource.status == ApiStatus.ERROR) {
                viewState.set(20);
            }
            if (allDepartmentsResource.status == ApiStatus.SUCCESS) {
                if (allDepartmentsResource.data != null) {
                    allDepartments = allDepartmentsResource.data;
                    handleDepartments();
                } else {
                    viewState.set(20);
                }
            }
        });
    }

    private void observeRoster() {
        // The roster observers use this fragment's view lifecycle as owner, so they are removed
        // when the view is destroyed.
        rosterViewModel.getRosterInfoLiveData().observe(getViewLifecycleOwner(), rosterInfo -> refreshMembers());
    }

    private void observeRosterLayouts() {
        // A change in the meeting layout list can change who counts as in the meeting, so member
        // flags are recomputed.
        rosterViewModel.getLayoutListLiveData().observe(getViewLifecycleOwner(), sdkLayoutInfos -> refreshMembers());
    }

    private void loadData() {
        // The loading state and page 0 are set first so that the result handlers treat the next
        // response as a first page.
        viewState.set(17);
        page = 0;
        if (EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid())) {
            // Clearing both lists before the new load keeps pages from an earlier load from piling
            // up.
            members.clear();
            departmentPath.clear();
            loadDepartments();
        } else {
            // Users outside an enterprise get state 18 and nothing is fetched.
            viewState.set(18);
        }
    }

    private void observeSelection() {
        // Observed with the fragment as owner, unlike the roster observers; every change to the
        // selected contacts recomputes the member flags.
        selectionViewModel.getContactsData().observe(this, addMoreDataModels -> {
            refreshMembers();
        });
    }


    private void handleDepartments() {
        // Only the first department is used; a null or empty list leaves currentDepartment null
        // and shows state 18.
        currentDepartment = allDepartments.getDepartments() == null || allDepartments.getDepartments().isEmpty()
                ? null : allDepartments.getDepartments().get(0);
        if (currentDepartment != null) {
            // The department path query and the group lookup run off the main thread. The
            // department path and the header views are only touched inside the main-thread block
            // below.
            AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                List<AllDepartments.DepartmentsBean> path = new ArrayList<>(departmentViewModel.queryDepartmentData(1,
                        currentDepartment.getId(), false).getDepartments());
                // Sets the company-user flag only when the path has two or more entries and the
                // flag is not already set.
                if (path.size() >= 2
                        && UserConfigStore.getInstance().hasCompanyUser() == false) {
                    UserConfigStore.getInstance().setHasCompanyUser(UrlManager.getUid(), true);
                }
                AllDepartments allDepartments = departmentViewModel
                        .queryDepartmentData(0, 0, true);

                // The groups row is shown only when the second query returns at least one group.
                boolean hasGroup = allDepartments != null
                        && allDepartments.getGroups() != null
                        && allDepartments.getGroups().size() > 0;

                AppExecutors.getInstance().getMainThreadExecutor()
                        .execute(() -> {
                            departmentPath.addAll(path);
                            if (!TextUtils.isEmpty(currentDepartment.getName())) {
                                headerBinding.contentLayout.setVisibility(View.VISIBLE);
                                headerBinding.subtitleText.setText(currentDepartment.getName());
                            } else {
                                headerBinding.contentLayout.setVisibility(View.GONE);
                            }
                            headerBinding.fourthRowLayout.setVisibility(hasGroup ? View.VISIBLE : View.GONE);
                        });
            });

            // Starts the member fetch at once, without waiting for the background block above.
            loadMembers();
        } else {
            viewState.set(18);
        }

    }

    private void addSelfGroup() {
        // Appends a placeholder group with id "fake-group" and a localized name; nothing checks
        // for an existing one, so repeated clicks append repeated entries.
        List<AllDepartments.GroupsBean> groups = selectionViewModel.getGroups();
        AllDepartments.GroupsBean fake = new AllDepartments.GroupsBean();
        fake.setId("fake-group");
        fake.setName(activity.getString(R.string.enterprise_xiaoyu_group));
        groups.add(fake);
        selectionViewModel.setGroups(groups);
    }

    /**
     * 在后台线程根据已选联系人和会中名单刷新成员状态
     */
    private synchronized void refreshMembers() {
        // The lock is held only while the task is submitted, not while it runs, and the catch only
        // sees exceptions thrown while submitting.
        try {
            AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                List<RosterElement> elements = null;
                List<SDKLayoutInfo> layoutInfos = null;
                // Outside meeting mode the roster and layout lists stay null, so every meeting
                // check below is skipped.
                if (meetingMode) {
                    elements = new ArrayList<>();
                    layoutInfos = new ArrayList<>();
                    RosterInfo rosterInfo = rosterViewModel.getRosterInfo();
                    if (rosterInfo != null) {
                        List<RosterElement> rosterElements = rosterInfo.getRosterElements();
                        if (rosterElements != null && rosterElements.isEmpty() == false) {
                            elements.addAll(rosterElements);
                        }
                    }
                    List<SDKLayoutInfo> list = rosterViewModel.getLayoutList();
                    if (list != null && list.isEmpty() == false) {
                        layoutInfos.addAll(list);
                    }
                }
                // Works on a copy of the selected contacts so that changes made while it runs do
                // not affect the loop.
                List<AddMoreDataModel> contacts = new ArrayList<>(selectionViewModel.getContacts());
                List<DepartmentsMumber> toRemoved = new ArrayList<>();
                // 根据 roster 刷新在会信息
                for (int i = 0; i < members.size(); i++) {
                    // Flags are reset before being recomputed: a member is checked when some
                    // selected contact's device id, as a string, equals its id, and in-meeting
                    // then follows that contact's last-select flag.
                    DepartmentsMumber member = members.get(i);
                    member.setInCall(false);
                    member.setInMeeting(false);
                    member.setChecked(false);
                    for (AddMoreDataModel contact : contacts) {
                        if (member.getId().equals(String.valueOf(contact.getDeviceId()))) {
                            member.setChecked(true);
                            member.setInMeeting(contact.isLastSelect());
                        }
                    }
                    if (meetingMode) {
                        // The signed-in user always counts as in the meeting. Any checked member
                        // found in the meeting through the user id, the roster or the layouts is
                        // queued for removal, once for each source that matches.
                        if (String.valueOf(loginResponse.getUserProfile().getId()).equals(member.getId())) {
                            member.setInMeeting(true);
                            if (member.isChecked()) {
                                toRemoved.add(member);
                            }
                        }
                        if (elements != null && elements.isEmpty() == false) {
                            for (RosterElement element : elements) {
                                // Roster device ids are compared by the part before the at sign.
                                String[] strRoster = element.getDeviceId().split("@");
                                if (strRoster.length > 0 && strRoster[0].equals(String.valueOf(member.getId()))) {
                                    member.setInMeeting(true);
                                    if (member.isChecked()) {
                                        toRemoved.add(member);
                                    }
                                }
                            }
                        }

                        if (layoutInfos != null && !layoutInfos.isEmpty()) {
                            for (SDKLayoutInfo sdkLayoutInfo : layoutInfos) {
                                String[] strLayout = sdkLayoutInfo.getRemoteID().split("@");
                                if (strLayout.length > 0 && strLayout[0].equals(member.getId())) {
                                    member.setInMeeting(true);
                                    if (member.isChecked()) {
                                        toRemoved.add(member);
                                    }
                                }
                            }
                        }
                    }
                }

                //如果找到在会中又已经在已选的列表中的人员，移除所有已经在已选列表中的人
                if (toRemoved.size() > 0) {
                    // This list is the live selection from the view model: each queued member
                    // removes the first matching contact, so a member queued twice can remove two
                    // matching entries.
                    CopyOnWriteArrayList<AddMoreDataModel> toRemovedModel = selectionViewModel.getContacts();
                    for (DepartmentsMumber removed : toRemoved) {
                        for (AddMoreDataModel contact : toRemovedModel) {
                            if (AddMoreConverter.matchesDepartmentMember(contact, removed)) {
                                toRemovedModel.remove(contact);
                                break;
                            }
                        }
                    }

                    // In this branch the trimmed selection is written back on the main thread and
                    // the adapter is not updated directly.
                    AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                        selectionViewModel.setContacts(toRemovedModel);
                    });
                } else {
                    // Nothing to remove, so the recomputed flags are drawn straight away.
                    AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                        adapter.updateData(departmentPath,members);
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void toggleMember(DepartmentsMumber member) {
        // The local members shadows the field and holds the selected contacts. Both lists are
        // changed in place and then written back so that observers are notified.
        CopyOnWriteArrayList<AddMoreDataModel> members = selectionViewModel.getContacts();
        CopyOnWriteArrayList<AddMoreDataModel> pending = selectionViewModel.getPendingContacts();
        // The checked flag comes from the last refreshMembers run; unchecking removes the first
        // matching entry from both the selection and the pending list.
        if (member.isChecked()) {
            for (AddMoreDataModel contact : members) {
                if (AddMoreConverter.matchesDepartmentMember(contact, member)) {
                    members.remove(contact);
                    break;
                }
            }
            for (AddMoreDataModel contact : pending) {
                if (AddMoreConverter.matchesDepartmentMember(contact, member)) {
                    pending.remove(contact);
                    break;
                }
            }
        } else {
            // A positive getPage value acts as a limit on selections. For example, a limit of 10
            // with 10 contacts already chosen shows a toast and adds nothing, while a limit of 0
            // allows any number.
            if (selectionViewModel.getPage() > 0 && selectionViewModel.getPage() <= selectionViewModel.getContacts().size()) {
                if (selectionViewModel.isSelectAll()) {
                    ToastHelper.showShortToast(requireContext(),getString(R.string.str_cloud_share_error_1));
                } else {
                    ToastHelper.showShortToast(requireContext(),getString(R.string.limit_favourites));
                }
                return;
            }
            AddMoreDataModel dataModel = AddMoreConverter.fromDepartmentMember(member);
            members.add(dataModel);
            // Only favourite mode records new picks in the pending list as well.
            if (favouriteMode) {
                pending.add(dataModel);
            }
        }
        selectionViewModel.setContacts(members);
        if (favouriteMode) {
            selectionViewModel.setPendingContacts(pending);
        }
    }

    /**
     * Delivers messages to the fragment through SafeHandler. Messages 5019 and 5020 both trigger a
     * full reload, and any other message is ignored.
     */
    public static final class RefreshHandler extends SafeHandler<ContactSelectFragment> {

        public RefreshHandler(ContactSelectFragment owner) {
            super(owner);
        }

        @Override
        public void handleMessage(ContactSelectFragment owner, Message msg) {
            switch (msg.what) {
                case 5019:
                case 5020:
                    owner.loadData();
                    break;
            }
        }
    }

}
