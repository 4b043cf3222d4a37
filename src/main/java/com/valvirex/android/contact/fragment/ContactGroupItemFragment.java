/*
 * Lists the members of one contact group in a paged list. In select mode the user can tick members
 * into a selection held by an activity-scoped ContactListViewModel. Pages come from
 * MemberSearchViewModel and are appended to members on a background executor, where they may be
 * filtered and sorted. refreshMemberStates then recomputes each member's checked and in-meeting
 * flags from the shared selection, and for the meeting source also from the MeetingViewModel2
 * roster and layout lists, before the adapter is redrawn on the main thread. Presence for the rows
 * on screen is fetched separately and written back into the same member objects. onAttach must set
 * hostActivity before onCreate builds the view models.
 */
package com.valvirex.android.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.valvirex.android.contact.adapter.SimpleContactListAdapter;
import com.valvirex.android.contact.activity.EnterpriseContactDetailActivity;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.contact.viewmodel.MemberSearchViewModel;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.databinding.ContactGroupItemBinding;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.contact.ContactOnlineDevice;
import com.dalralia.addmore.convert.AddMoreConverter;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the list's load-more listener and as the click handler for the department breadcrumb
 * items built in showDepartmentPath.
 */
public class ContactGroupItemFragment extends ServiceBoundFragment implements XListView.XListViewListener , View.OnClickListener {
    private static final String TAG = "ContactGroupItemFragment";

    private ContactGroupItemBinding binding;

    private LoginResponse loginResponse;
    private Activity hostActivity;
    private SimpleContactListAdapter memberAdapter;
    /**
     * Pages are appended here and this class never removes them, so the list holds every loaded
     * page. The copy-on-write list lets background tasks add to it while the main thread iterates
     * or takes sub-lists from a snapshot.
     */
    private CopyOnWriteArrayList<DepartmentsMumber> members = new CopyOnWriteArrayList<>();

    /**
     * Last values reported by onScroll. They are read when scrolling stops and after each page
     * arrives, to pick which rows need presence.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int scrollState;

    private String groupId;

    /**
     * Load progress for data binding. 17 is set while the first page loads, 19 after it succeeds,
     * and 18 when it is empty or fails; the initial value matches the first-load state.
     */
    public ObservableField<Integer> loadingState = new ObservableField<>(17);
    /**
     * Copy of selectMode for the layout binding, set once in onCreate.
     */
    public ObservableField<Boolean> selectModeState = new ObservableField<>(false);

    private boolean selectMode = false;
    private boolean favouriteSource = false;
    private boolean meetingSource = false;

    /**
     * Scoped to this fragment, so its page counter and results belong to this list alone, unlike
     * the two activity-scoped models below.
     */
    private MemberSearchViewModel pageViewModel;

    private ContactListViewModel groupViewModel;
    private MeetingViewModel2 rosterViewModel;

    /**
     * Requests presence only for the rows visible when scrolling stops, not on every scroll frame.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            ContactGroupItemFragment.this.firstVisibleItem = firstVisibleItem;
            ContactGroupItemFragment.this.visibleItemCount = visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            ContactGroupItemFragment.this.scrollState = scrollState;
            if (scrollState == SCROLL_STATE_IDLE) {
                int startPosition = firstVisibleItem;
                // Clamped to the list size. For example, first 10, visible 8 and 15 members give
                // the range 10 to 15.
                int endPosition = Math.min(firstVisibleItem + visibleItemCount, members.size());
                // If the list is shorter than the first visible position (e.g. first 20 with 15
                // members), the whole list from 0 is requested so that subList gets a valid range.
                if (startPosition >= endPosition) {
                    startPosition = 0;
                }
                if (!members.isEmpty()) {
                    // Copied so the async request keeps a fixed list of the same member objects,
                    // even if more pages are appended meanwhile.
                    ArrayList<DepartmentsMumber> pageList = new ArrayList<>(members.subList(startPosition, endPosition));
                    requestPresence(pageList);
                }
            }
        }
    };

    /**
     * Handles each page result. The first page drives loadingState, later pages only end the
     * pull-load footer, and successful data is merged into members off the main thread.
     */
    private void observeGroupMembers() {
        pageViewModel.getMemberSearchResults(groupId).observe(this, apiResource -> {
            // Only the first page shows the full loading state; later pages already show the list
            // with its load-more footer.
            if (apiResource.status == ApiStatus.LOADING
                    && pageViewModel.currentPage() == 0) {
                loadingState.set(17);
            }
            if (apiResource.status == ApiStatus.SUCCESS) {
                List<DepartmentsMumber> groupMembers = apiResource.data;

                if (groupMembers != null && !groupMembers.isEmpty()) {
                    PageResult pageResult = apiResource.pageResult;
                    L.i(TAG, "getGroupMembersByGroupId count: "+groupMembers.size() +" page: " + pageViewModel.currentPage());
                    if (pageResult != null) {
                        L.i(TAG, "pageResult: "+ pageResult);
                    }
                    // Pull-load stays on while the result reports pages after this one, or when a
                    // full page of 100 rows came back. For example, pageIndex 0 of totalPage 3
                    // enables it, while pageIndex 2 of 3 with 40 rows disables it.
                    if (pageResult != null && pageResult.getPageIndex() < pageResult.getTotalPage() - 1 || groupMembers.size() == 100) {
                        binding.sortList.setPullLoadEnable(true);
                    } else {
                        binding.sortList.setPullLoadEnable(false);
                    }
                    // Filtering, sorting and merging run on the async executor; the copy-on-write
                    // members list allows main-thread reads at the same time.
                    AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                        // In select-all mode only members with client type 0 or 5 are kept, and
                        // the logged-in user is then left out.
                        if (groupViewModel.isSelectAll()) {
                            List<DepartmentsMumber> nonMeMembers = new ArrayList<>();
                            for (int  i = 0; i < groupMembers.size(); i++) {
                                if (groupMembers.get(i).getClientType() == 0 || groupMembers.get(i).getClientType() == 5) {
                                    nonMeMembers.add(groupMembers.get(i));
                                }
                            }
                            // Keeps the last index whose id equals the user's profile id compared
                            // as text, so at most one entry is removed.
                            int selfIndex = -1;
                            String selfId = String.valueOf(loginResponse.getUserProfile().getId());
                            for (int i = 0; i < nonMeMembers.size(); i++) {
                                if (nonMeMembers.get(i).getId().equals(selfId)) {
                                    selfIndex = i;
                                }
                            }
                            if (selfIndex >= 0) {
                                nonMeMembers.remove(selfIndex);
                            }
                            members.addAll(nonMeMembers);
                        } else {
                            members.addAll(groupMembers);
                        }
                        // The rule is read per page and the sort covers the whole accumulated
                        // list, so earlier pages can be reordered when a new page arrives.
                        String rule = EnterprisePreferences.getInstance().getContactSortRule(UrlManager.getUid());
                        if ("DEP_USER_DEVICE".equals(rule) || "USER_DEVICE_DEP".equals(rule)) {
                            // 按照联系人排序规则对成员排序
                            ContactManager.getInstance().sortDepartments(members);
                        }
                        // Posts its own work, so the adapter refresh and the main-thread block
                        // below run as separately scheduled tasks.
                        refreshMemberStates();
                        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                            if (pageViewModel.currentPage() == 0) {
                                loadingState.set(19);
                            } else {
                                binding.sortList.stopLoadMore();
                            }
                            // Unlike the scroll listener, this range runs to the end of the list,
                            // so every row from the first visible one down, including the new
                            // page, gets presence requested.
                            int startPosition = firstVisibleItem;
                            int endPosition = members.size();
                            if (startPosition >= endPosition) {
                                startPosition = 0;
                            }
                            if (!members.isEmpty()) {
                                ArrayList<DepartmentsMumber> pageList = new ArrayList<>(members.subList(startPosition, endPosition));
                                requestPresence(pageList);
                            }
                        });
                    });

                } else {
                    // An empty page is handled like an error: the first page shows state 18, and
                    // later pages just stop the footer.
                    if (pageViewModel.currentPage() == 0) {
                        loadingState.set(18);
                    } else {
                        binding.sortList.stopLoadMore();
                    }
                }
            }
            if (apiResource.status == ApiStatus.ERROR) {
                if (pageViewModel.currentPage() == 0) {
                    loadingState.set(18);
                } else {
                    binding.sortList.stopLoadMore();
                }
            }
        });
    }

    /**
     * Any roster change recomputes member flags. The emitted value is ignored, and
     * refreshMemberStates reads getRosterInfo() itself.
     */
    private void observeRosterChanges() {
        // Bound to the fragment view's lifecycle, so the observer goes away with the view even
        // though MeetingViewModel2 is scoped to the activity.
        rosterViewModel.getRosterInfoLiveData().observe(getViewLifecycleOwner(), rosterInfoInMeeting -> refreshMemberStates());
    }

    /**
     * As with the roster, the emitted layouts are ignored and refreshMemberStates rereads
     * getLayoutList().
     */
    private void observeSelectedLayouts() {
        rosterViewModel.getLayoutListLiveData().observe(getViewLifecycleOwner(), sdkLayoutInfos -> refreshMemberStates());
    }

    /**
     * Recomputes the flags whenever the shared contacts data changes. Unlike the two meeting
     * observers, it is bound to the fragment's own lifecycle.
     */
    private void observeDeviceChanges() {
        groupViewModel.getContactsData().observe(this, list -> refreshMemberStates());
    }

    /**
     * Builds a breadcrumb from the first three department groups, and only when at least three
     * exist; with fewer, the layout is left untouched.
     */
    private void showDepartmentPath() {
        List<AllDepartments.GroupsBean> groups = groupViewModel.getGroups();
        if (groups != null && groups.size() >= 3) {
            List<AllDepartments.GroupsBean> currentGroup = groups.subList(0, 3);
            binding.contentLayout.removeAllViews();
            for (int i = 0; i < currentGroup.size(); i++) {
                View view = View.inflate(getContext(), R.layout.contact_dpment_item, null);
                TextView text_Mum = view.findViewById(R.id.txt_dpname);
                ImageView arrow = view.findViewById(R.id.contact_arrow);
                LinearLayout depament_layout  = view.findViewById(R.id.dpment_layout);
                // The last crumb is greyed, has no arrow and gets no click listener, so onClick
                // only sees earlier crumbs, each tagged with its GroupsBean.
                if (i == currentGroup.size() - 1) {
                    text_Mum.setTextColor(getResources().getColor(R.color.text_color_60393946));
                    arrow.setVisibility(View.GONE);
                } else {
                    text_Mum.setTextColor(getResources().getColor(R.color.contact_text_color));
                    arrow.setVisibility(View.VISIBLE);
                    depament_layout.setOnClickListener(this);
                    depament_layout.setTag(currentGroup.get(i));
                }
                text_Mum.setText(currentGroup.get(i).getName());
                binding.contentLayout.addView(view);
            }
            // Delayed so the new crumbs are laid out before the scroll, which keeps the rightmost
            // one in view.
            binding.horizontalView.postDelayed(() ->
                    binding.horizontalView.fullScroll(View.FOCUS_RIGHT),100);
        }
    }

    /**
     * Recomputes the checked, in-meeting and in-call flags of every loaded member and redraws the
     * list. The lock covers only the scheduling; the work runs later on the executors.
     */
    private synchronized void refreshMemberStates() {
        // Outside select mode no flags are computed, so only a redraw is posted.
        if (!selectMode) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() ->
                    memberAdapter.updateData(null, members)
            ); // notify
            return;
        }
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            List<RosterElement> rosterInfoInMeeting = null;
            List<SDKLayoutInfo> layoutInfoInMeeting = null;
            // Roster and layout data are copied only for the meeting source. Otherwise both stay
            // null and the meeting checks below are skipped.
            if (meetingSource) {
                rosterInfoInMeeting = new ArrayList<>();
                layoutInfoInMeeting = new ArrayList<>();
                RosterInfo rosterInfo = rosterViewModel.getRosterInfo();
                if (rosterInfo != null) {
                    List<RosterElement> rosterElements = rosterInfo.getRosterElements();
                    if(rosterElements != null && !rosterElements.isEmpty()) {
                        rosterInfoInMeeting.addAll(rosterElements);
                    }
                }
                List<SDKLayoutInfo> layoutInfo = rosterViewModel.getLayoutList();
                if(layoutInfo != null && !layoutInfo.isEmpty()) {
                    layoutInfoInMeeting.addAll(layoutInfo);
                }
            }

            // A copy is taken once, so every member in the loop is compared against the same
            // snapshot of the selection.
            List<AddMoreDataModel> pushDevices = new ArrayList<>(groupViewModel.getContacts());

            List<DepartmentsMumber> joinedDepartmentMembers = new ArrayList<>();

            for (int i = 0; i < members.size(); i++) {
                DepartmentsMumber item = members.get(i);
                // Flags are reset first, so a member dropped from the selection or the meeting
                // loses its marks on this pass.
                item.setChecked(false);
                item.setInMeeting(false);
                item.setInCall(false);
                for (AddMoreDataModel pushDevice : pushDevices) {
                    // A member is checked when its id equals a selected contact's device id as
                    // text; in-meeting then follows that contact's isLastSelect.
                    if (item.getId().equals(String.valueOf(pushDevice.getDeviceId()))) {
                        item.setChecked(true);
                        item.setInMeeting(pushDevice.isLastSelect());
                    }
                }
                if (meetingSource) {
                    String selfId = String.valueOf(loginResponse.getUserProfile().getId());
                    // For the meeting source, the logged-in user is always counted as in the
                    // meeting.
                    if (selfId.equals(item.getId())) {
                        item.setInMeeting(true);
                        if (item.isChecked()) {
                            joinedDepartmentMembers.add(item);
                        }
                    }
                    if (rosterInfoInMeeting != null && !rosterInfoInMeeting.isEmpty()) {
                        for (RosterElement rosterElement : rosterInfoInMeeting) {
                            // Only the part before the first '@' is compared. For example, a
                            // device id "1234@host" matches member id "1234".
                            String[] infos = rosterElement.getDeviceId().split("@");
                            if (infos.length > 0 && infos[0].equals(String.valueOf(item.getId()))) {
                                item.setInMeeting(true);
                                if (item.isChecked()) {
                                    joinedDepartmentMembers.add(item);
                                }
                            }
                        }
                    }
                    if (layoutInfoInMeeting != null && !layoutInfoInMeeting.isEmpty()) {
                        for (SDKLayoutInfo info : layoutInfoInMeeting) {
                            String[] infos = info.getRemoteID().split("@");
                            if (infos.length > 0 && infos[0].equals(item.getId())) {
                                item.setInMeeting(true);
                                if (item.isChecked()) {
                                    joinedDepartmentMembers.add(item);
                                }
                            }
                        }
                    }
                }
            }
            // Members that are both checked and already in the meeting are removed from the shared
            // selection. This branch stores the trimmed list but does not redraw the adapter
            // itself.
            if (joinedDepartmentMembers.size() > 0) {
                CopyOnWriteArrayList<AddMoreDataModel> selectedContacts = groupViewModel.getContacts();
                for (DepartmentsMumber joined : joinedDepartmentMembers) {
                    for (AddMoreDataModel selected : selectedContacts) {
                        // Removing from a copy-on-write list inside its own for-each keeps
                        // iterating the old snapshot. The break means each joined entry removes at
                        // most one contact.
                        if (AddMoreConverter.matchesDepartmentMember(selected, joined)) {
                            selectedContacts.remove(selected);
                            break;
                        }
                    }
                }
                AppExecutors.getInstance().getMainThreadExecutor().execute(() ->
                        groupViewModel.setContacts(selectedContacts));
            } else {
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                    memberAdapter.updateData(null, members);
                });
            }
        });
    }

    /**
     * Uses binding, so onCreateView must already have inflated it. Pull-load starts off;
     * observeGroupMembers turns it on once more pages are known.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        binding.sortList.setDividerHeight(0);
        binding.sortList.setPullLoadEnable(false);
        binding.sortList.setPullRefreshEnable(false);
        binding.sortList.setXListViewListener(this);
        memberAdapter = new SimpleContactListAdapter(hostActivity);
        // Checkboxes follow selectMode, which onCreate has already read from the arguments.
        memberAdapter.setCheckable(selectMode);
        binding.sortList.setAdapter(memberAdapter);
        binding.sortList.setOnScrollListener(scrollListener);
        binding.sortList.setOnItemClickListener((parent, view1, position, id) -> {
            // Header views occupy the first list positions, so the position is shifted to an
            // adapter index and taps on headers are ignored.
            int newPosition = position - binding.sortList.getHeaderViewsCount();
            if (newPosition < 0) {
                return;
            }
            int type = memberAdapter.getItemViewType(newPosition);
            // Only rows of view type 1 react, and they are cast to DepartmentsMumber.
            if (type == 1) {
                DepartmentsMumber member = (DepartmentsMumber) memberAdapter.getItem(newPosition);
                toggleMemberSelection(member);
            }
        }); // handle item clicks
    }

    /**
     * Runs after the view exists, so the view-lifecycle observers can be registered here. Login
     * data is loaded first because the observers read the user id from it. Page 0 is set before
     * observing so the first result takes the first-page path.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DatabaseAccessor databaseAccessor = new DatabaseAccessor();
        loginResponse = databaseAccessor.getLoginResponse();
        pageViewModel.setPage(0);

        observeGroupMembers();
        observeDeviceChanges();
        showDepartmentPath();
        observeSelectedLayouts();
        observeRosterChanges();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    /**
     * Cuts the shared group path back to the clicked crumb. For example, with groups A, B, C, D, a
     * click on B finds index 1, which is raised to 2, so the path becomes A, B.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dpment_layout) {
            AllDepartments.GroupsBean departmentItemBean = (AllDepartments.GroupsBean) v.getTag();
            List<AllDepartments.GroupsBean> groups = groupViewModel.getGroups();
            int index = groups.indexOf(departmentItemBean);
            if(index!= -1&&++index<=groups.size()){
                List<AllDepartments.GroupsBean> groupBeen=groups.subList(0,index);
                groupViewModel.setGroups(groupBeen);
            }
        }
    }

    /**
     * Reads the group id, select mode and source from the arguments, then builds the view models.
     * MeetingViewModel2 and ContactListViewModel come from the host activity's store, so fragments
     * of that activity share the same instances.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            groupId = arguments.getString("contact_intent_group_id");
            selectMode = arguments.getBoolean("contact_intent_select_mode");
            String source = arguments.getString("contact_intent_select_from", "");
            // Any other or missing source leaves both flags false.
            favouriteSource = "favourite".equals(source);
            meetingSource = "meeting".equals(source);
        }
        selectModeState.set(selectMode);
        // Without a group id the fragment removes itself. The commit is scheduled rather than
        // immediate, so the rest of onCreate still runs.
        if (TextUtils.isEmpty(groupId)) {
            ((AppCompatActivity) hostActivity).getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
        // The casts require the host activity to be a ViewModelStoreOwner, and hostActivity must
        // already be set by onAttach.
        rosterViewModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(MeetingViewModel2.class);
        groupViewModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(ContactListViewModel.class);
        pageViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(MemberSearchViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact_group_item, container, false);
        // Hands the fragment to the layout's binding variable, which is how the public observable
        // fields reach the views.
        binding.setContactGroup(this);
        return binding.getRoot();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Only advances the page number in pageViewModel. observeGroupMembers uses currentPage() to
     * tell later pages from the first.
     */
    @Override
    public void onLoadMore() {
        pageViewModel.setPage(pageViewModel.currentPage() + 1);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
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
     * Outside select mode a tap opens the contact detail screen. In select mode it adds or removes
     * the member's contact in the shared selection, and in the pending list too for the favourite
     * source. The member's checked flag is not changed here; refreshMemberStates derives it from
     * the selection.
     */
    private void toggleMemberSelection(DepartmentsMumber member) {
        if (selectMode) {
            CopyOnWriteArrayList<AddMoreDataModel> pushDevices = groupViewModel.getContacts();

            CopyOnWriteArrayList<AddMoreDataModel> favouriteDevices = groupViewModel.getPendingContacts();
            if (member.isChecked()) {
                // Only the first matching contact is removed.
                for (AddMoreDataModel contact : pushDevices) {
                    if (AddMoreConverter.matchesDepartmentMember(contact, member)) {
                        pushDevices.remove(contact);
                        break;
                    }
                }
                if (favouriteSource) {
                    for (AddMoreDataModel contact : favouriteDevices) {
                        if (AddMoreConverter.matchesDepartmentMember(contact, member)) {
                            favouriteDevices.remove(contact);
                            break;
                        }
                    }
                }
            } else {
                // An add is refused with a toast when getPage() is positive and the selection
                // already holds at least that many contacts. For example, a value of 5 with 5
                // selected refuses, while 5 with 4 selected allows. The toast text depends on
                // select-all mode.
                if (groupViewModel.getPage() > 0 && groupViewModel.getPage() <= groupViewModel.getContacts().size()) {
                    if (groupViewModel.isSelectAll()) {
                        ToastHelper.showShortToast(requireContext(), getString(R.string.str_cloud_share_error_1));
                    } else {
                        ToastHelper.showShortToast(requireContext(), getString(R.string.limit_favourites));
                    }
                    return;
                }
                AddMoreDataModel contact = AddMoreConverter.fromDepartmentMember(member);
                pushDevices.add(contact);
                if (favouriteSource) {
                    favouriteDevices.add(contact);
                }
            }
            // Written back through the setters even though the lists were changed in place.
            groupViewModel.setContacts(pushDevices);
            if (favouriteSource) {
                groupViewModel.setPendingContacts(favouriteDevices);
            }
        } else {
            Intent intent=new Intent(hostActivity,EnterpriseContactDetailActivity.class);
            // The cast requires DepartmentsMumber to be Parcelable; otherwise it throws
            // ClassCastException.
            intent.putExtra("m_enterprise_contact", (Parcelable) member);
            startActivity(intent);
        }
    }

    private void requestPresence(List<DepartmentsMumber> pageList) {
        // Every call registers an observer, tied to this fragment's lifecycle, that is removed
        // after the first response. The states go to the requested members themselves.
        observeOnce(pageViewModel.getOnlineContacts(pageList), onlineResponse ->
                applyOnlineStatusToMembers(onlineResponse.getPresenceInfoList(), pageList));
    }

    /**
     * Each requested member is first set to "offline", then to the state of any device whose id
     * matches its country code and phone, call URI, call number, or id before '@'. The last match
     * wins; for example, device id "86-5551234" matches a member with code 86 and phone 5551234.
     */
    private void applyOnlineStatusToMembers(List<ContactOnlineDevice> contactOnlineDevices, List<DepartmentsMumber> requestedMembers) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            for (DepartmentsMumber member : requestedMembers) {
                member.setState("offline");
                for (ContactOnlineDevice contactOnlineDevice : contactOnlineDevices) {
                    if (contactOnlineDevice.getId() != null
                            && (contactOnlineDevice.getId().equals(member.getCCode() + "-" + member.getPhone())
                            || contactOnlineDevice.getId().equals(member.getCallUri())
                            || contactOnlineDevice.getId().equals(member.getCallNum())
                            || contactOnlineDevice.getId().contains("@") && contactOnlineDevice.getId().split("@")[0].equals(member.getId()))) {
                        member.setState(contactOnlineDevice.getState());
                    }
                }
            }
            // The response list is emptied after use, and the whole members list is redrawn, not
            // only the requested rows.
            contactOnlineDevices.clear();
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                memberAdapter.updateData(null, members);
            });
        });
    }
}
