/*
 * Searches department members and shows them in a pull-to-load list. Typing and the keyboard's
 * action key feed two debounced Rx streams that set the search key and page on a fragment-scoped
 * view model; its paged results replace or extend the contacts list shown by the adapter. In
 * select mode, taps add or remove members in a selection model shared with the host activity.
 * Changes to that selection or to the meeting roster re-mark each row's checked and in-meeting
 * flags on a background thread. When scrolling stops, and after a first page loads, presence is
 * requested for a range of rows and written back as each row's state.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.contact.adapter.DepartmentContactAdapter;
import com.valvirex.android.contact.activity.EnterpriseContactDetailActivity;
import com.valvirex.android.contact.viewmodel.DepartmentMemberViewModel;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.databinding.FragmentContactSearchBinding;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.contact.ContactOnlineDevice;
import com.dalralia.addmore.convert.AddMoreConverter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.xlistview.XListView;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.extension.ApiStatus;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel2;

import io.jalrovik.rtc.internal.model.RosterElement;
import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.SDKLayoutInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Serves as its own click listener for the cancel and clear controls and as the list's pull
 * listener; only pull-load is enabled and handled, while onRefresh is empty.
 */
public class ContactSearchFragment extends ServiceBoundFragment implements View.OnClickListener, XListView.XListViewListener {

    public static final String TAG = "ContactSearchFragment";
    /**
     * Scoped to this fragment, so its key, page and results go away with it; the search key,
     * online flag and page are written here and paged results are read back through
     * getDepartmentMembers.
     */
    private DepartmentMemberViewModel searchViewModel;
    /**
     * Scoped to the host activity, so the selected and pending contacts live in the activity's
     * view-model store rather than in this fragment.
     */
    private ContactListViewModel selectionViewModel;
    /**
     * Also activity-scoped; in meeting mode its roster and layout lists decide which rows are
     * marked as already in the meeting.
     */
    private MeetingViewModel2 rosterViewModel;

    private FragmentContactSearchBinding binding;
    /**
     * Always handed the contacts list itself, so row flags changed in place show up once setData
     * is called again.
     */
    private DepartmentContactAdapter adapter;
    // 17: loading, 18: no result, 19: normal
    public ObservableField<Integer> emptyState = new ObservableField<>(19);
    /**
     * Set by both onAttach overloads; onCreate needs it already set, since it casts it to
     * ViewModelStoreOwner and reads its application and system services.
     */
    private Activity activity;
    /**
     * Both subscriptions are created in initView and disposed in onDestroy.
     */
    private Disposable searchKeyDisposable;
    private Disposable textWatcherDisposable;
    /**
     * Replaced with the deduplicated list after each page; being copy-on-write lets the background
     * tasks in refreshCheckedState and applyPresence iterate it while the main thread clears or
     * appends.
     */
    private CopyOnWriteArrayList<DepartmentsMumber> contacts = new CopyOnWriteArrayList<>();
    private InputMethodManager inputMethodManager;
    /**
     * All three flags come from the fragment arguments in onCreate; favouriteMode and meetingMode
     * are compared against the same string, so at most one of them is true.
     */
    private boolean selectMode = false;
    private boolean favouriteMode = false;
    private boolean meetingMode = false;
    /**
     * Written by the scroll listener; firstVisibleItem and visibleItemCount decide which rows get
     * presence loaded.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int scrollState;

    /**
     * The roster, layout and selection observers all funnel into refreshCheckedState, so a change
     * to any of them re-marks every row.
     */
    private void observeRosterInfo() {
        // The fragment is the lifecycle owner here, so the observers end with it.
        rosterViewModel.getRosterInfoLiveData().observe(this, rosterInfoUI -> refreshCheckedState());
    }

    private void observeRosterUpdates() {
        rosterViewModel.getLayoutListLiveData().observe(this, layoutInfoUIS -> refreshCheckedState());
    }

    /**
     * Whenever the shared selection's live data changes, rows are re-marked against the current
     * selection.
     */
    private void observeSelection() {
        selectionViewModel.getContactsData().observe(this, contactData -> refreshCheckedState());
    }

    /**
     * Page 0 replaces the list and later pages append to it; the loading state is only shown for a
     * first page into an empty list, so loading a later page keeps the current rows on screen.
     */
    private void observeSearchResults() {
        searchViewModel.getDepartmentMembers().observe(this, resource -> {
            if (resource.status == ApiStatus.LOADING && 0 == searchViewModel.currentPage() && contacts.isEmpty()) {
                emptyState.set(17);
            }

            if (resource.status == ApiStatus.SUCCESS) {

                List<DepartmentsMumber> newData = resource.data;
                PageResult pageResult = resource.pageResult;
                // A null list on success is shown as no result whatever the page.
                if (newData == null) {
                    emptyState.set(18);
                    return;
                }

                L.i(TAG, "queryContactDataBySearchKey count: " + newData.size() + " page: " + searchViewModel.currentPage());
                if (null != pageResult) {
                    L.i(TAG, "pageResult: " + pageResult);
                }

                if (0 == searchViewModel.currentPage()) {
                    if (newData.size() == 0) {
                        emptyState.set(18);
                    } else {
                        // The list is rebuilt on the main thread, where the adapter and listeners
                        // read it. The state, pull-load and presence calls that follow are posted
                        // to the main thread.
                        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                            contacts.clear();
                            // With select-all on, the page is narrowed to selectable members
                            // first.
                            if (selectionViewModel.isSelectAll()) {
                                contacts.addAll(filterSelectableContacts(newData));
                            } else {
                                contacts.addAll(newData);
                            }
                            // Duplicates are removed after adding, so a member returned twice
                            // shows once.
                            contacts = CommonUtils2.removeDuplicates(contacts);
                            adapter.setData(null, contacts);
                            refreshCheckedState();
                            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                                emptyState.set(19);
                                // Because && binds tighter than ||, load-more is on when the page
                                // info shows a later page, or when exactly 100 items came back
                                // even without page info. Example: pageIndex 0 of totalPage 3
                                // gives 0 < 2, enabled; pageIndex 2 of 3 with 40 items, disabled.
                                if (null != pageResult && pageResult.getPageIndex() < pageResult.getTotalPage() - 1 || newData.size() == 100) {
                                    binding.resultList.setPullLoadEnable(true);
                                } else {
                                    binding.resultList.setPullLoadEnable(false);
                                }

                                // Presence is requested from the first visible row to the end of
                                // the list; a first visible index past the new list falls back to
                                // 0. Example: firstVisibleItem 30 with 20 results gives start 0
                                // and end 20.
                                int start = firstVisibleItem;
                                int end = contacts.size();
                                if (start >= end) start = 0;
                                if (!contacts.isEmpty()) {
                                    // Copied because subList is a view on the live list.
                                    List<DepartmentsMumber> currentList = new ArrayList<>(contacts.subList(start, end));
                                    loadPresence(currentList, start, end);
                                }
                            });
                        });
                    }
                } else {
                    // An empty later page means nothing more to load, so pull-load is turned off;
                    // stopLoadMore ends the footer's loading state in both cases.
                    if (newData.size() == 0) {
                        binding.resultList.setPullLoadEnable(false);
                    } else {
                        // Appended pages get the same filter and deduplication, but presence for
                        // them waits until scrolling next stops.
                        if (selectionViewModel.isSelectAll()) {
                            contacts.addAll(filterSelectableContacts(newData));
                        } else {
                            contacts.addAll(newData);
                        }
                        contacts = CommonUtils2.removeDuplicates(contacts);
                        adapter.setData(null, contacts);
                    }
                    binding.resultList.stopLoadMore();
                }
            }
        });
    }

    /**
     * Outside select mode this only republishes the list. In select mode a background task
     * rebuilds every row's checked, in-call and in-meeting flags from the shared selection and, in
     * meeting mode, from the roster and layout lists. It then either publishes a pruned selection
     * or republishes the list on the main thread.
     */
    private void refreshCheckedState() {
        if (!selectMode) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> adapter.setData(null, contacts));
        } else {
            try {
                AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                    // Both stay null outside meeting mode, where the meeting-only block that reads
                    // them is skipped.
                    List<RosterElement> elementList = null;
                    List<SDKLayoutInfo> layoutInfoDataList = null;
                    if (meetingMode) {
                        elementList = new ArrayList<>();
                        layoutInfoDataList = new ArrayList<>();
                        // Roster elements and layout entries are copied into local lists so the
                        // loops below run over a fixed set.
                        RosterInfo rosterInfo = rosterViewModel.getRosterInfo();
                        if (rosterInfo != null) {
                            List<RosterElement> rosterElements = rosterInfo.getRosterElements();
                            if (rosterElements != null && !rosterElements.isEmpty()) {
                                elementList.addAll(rosterElements);
                            }
                        }
                        List<SDKLayoutInfo> layoutInfoList = rosterViewModel.getLayoutList();
                        if (layoutInfoList != null && !layoutInfoList.isEmpty()) {
                            layoutInfoDataList.addAll(layoutInfoList);
                        }
                    }
                    // Copied so the matching loop works on a fixed selection.
                    List<AddMoreDataModel> contactDataList = new ArrayList<>(selectionViewModel.getContacts());
                    List<DepartmentsMumber> inCallList = new ArrayList<>();
                    for (int i = 0; i < contacts.size(); i++) {
                        DepartmentsMumber cnsUIData = contacts.get(i);
                        // Flags are cleared first so a row that is no longer selected or in the
                        // meeting loses them; these are the same row objects the adapter holds.
                        cnsUIData.setChecked(false);
                        cnsUIData.setInCall(false);
                        cnsUIData.setInMeeting(false);

                        for (int j = 0; j < contactDataList.size(); j++) {
                            AddMoreDataModel model = contactDataList.get(j);
                            // When several selected models match, the last one decides the
                            // in-meeting flag through isLastSelect.
                            if (AddMoreConverter.matchesDepartmentMember(model, cnsUIData)) {
                                cnsUIData.setChecked(true);
                                cnsUIData.setInMeeting(model.isLastSelect());
                            }
                        }

                        if (meetingMode) {
                            //自己
                            if (String.valueOf(loginResponse.getUserProfile().getId()).equals(cnsUIData.getId())) {
                                cnsUIData.setInMeeting(true);
                                if (cnsUIData.isChecked()) {
                                    inCallList.add(cnsUIData);
                                }
                            }
                            if (null != elementList && !elementList.isEmpty()) {
                                for (int j = 0; j < elementList.size(); j++) {
                                    RosterElement cnsUIData1 = elementList.get(j);
                                    // Device ids are compared by the part before the first '@',
                                    // and an id without '@' is compared whole. Example: '42@host'
                                    // matches a member whose id is '42'. A row matched by several
                                    // sources is added to inCallList once per match.
                                    String[] id = cnsUIData1.getDeviceId().split("@");
                                    if (id.length > 0) {
                                        if (id[0].equals(String.valueOf(cnsUIData.getId()))) {
                                            cnsUIData.setInMeeting(true);
                                            if (cnsUIData.isChecked()) {
                                                inCallList.add(cnsUIData);
                                            }
                                        }
                                    }
                                }
                            }

                            if (null != layoutInfoDataList && !layoutInfoDataList.isEmpty()) {
                                for (int j = 0; j < layoutInfoDataList.size(); j++) {
                                    SDKLayoutInfo cnsUIData1 = layoutInfoDataList.get(j);
                                    // Layout remote ids follow the same rule as roster device ids.
                                    String[] id = cnsUIData1.getRemoteID().split("@");
                                    if (id.length > 0) {
                                        if (id[0].equals(cnsUIData.getId())) {
                                            cnsUIData.setInMeeting(true);
                                            if (cnsUIData.isChecked()) {
                                                inCallList.add(cnsUIData);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Checked members already in the meeting are dropped from the selection, one
                    // matching model per queued row, and the shortened selection is published on
                    // the main thread; otherwise the re-marked list is republished.
                    if (inCallList.size() > 0) {
                        // This is the live shared list rather than the copy taken above, so
                        // removals change the selection itself; copy-on-write iteration allows
                        // removing inside the loop.
                        CopyOnWriteArrayList<AddMoreDataModel> models = selectionViewModel.getContacts();
                        for (DepartmentsMumber departmentsMumber : inCallList) {
                            for (AddMoreDataModel model : models) {
                                if (AddMoreConverter.matchesDepartmentMember(model, departmentsMumber)) {
                                    models.remove(model);
                                    break;
                                }
                            }
                        }
                        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> selectionViewModel.setContacts(models));
                    } else {
                        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> adapter.setData(null, contacts));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps members whose client type is 0 or 5 and then drops the logged-in user; it reads
     * loginResponse, which onActivityCreated sets before the result observer is registered.
     */
    private CopyOnWriteArrayList<DepartmentsMumber> filterSelectableContacts(List<DepartmentsMumber> source) {
        CopyOnWriteArrayList<DepartmentsMumber> filtered = new CopyOnWriteArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).getClientType() == 0
                    || source.get(i).getClientType() == 5) {
                filtered.add(source.get(i));
            }
        }
        String userId = String.valueOf(loginResponse.getUserProfile().getId());
        // Only the last row whose id equals the user's id is removed. Example: matches at index 2
        // and 7 leave removeIndex 7.
        int removeIndex = -1;
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).getId().equals(userId)) {
                removeIndex = i;
            }
        }
        if (removeIndex >= 0) {
            filtered.remove(removeIndex);
        }
        return filtered;
    }

    /**
     * Empties the list, shows the normal state and turns pull-load off, so the screen is blank
     * while a new query runs or after the input is cleared.
     */
    private void resetSearchCondition() {
        contacts.clear();
        adapter.setData(null, contacts);
        emptyState.set(19);
        binding.resultList.setPullLoadEnable(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A click listener makes the root view consume taps on empty areas, and onClick's switch
        // ignores the root's id.
        view.setOnClickListener(this);
    }

    /**
     * Uses the binding from onCreateView, the activity from onAttach and the input method manager
     * and selectMode from onCreate, so it needs all of them set first.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        binding.cancelText.setOnClickListener(this);
        binding.clearButton.setOnClickListener(this);
        adapter = new DepartmentContactAdapter(activity);
        // Checkboxes appear only in select mode.
        adapter.setCheckable(selectMode);
        binding.resultList.setAdapter(adapter);
        binding.resultList.setDividerHeight(0);
        binding.resultList.setOnItemClickListener(itemClickListener);
        binding.resultList.setOnScrollListener(scrollListener);
        binding.resultList.setPullLoadEnable(false);
        binding.resultList.setPullRefreshEnable(false);
        binding.resultList.setXListViewListener(this);

        // Hides the keyboard and emits the whole text on each editor action; after 1000 ms with no
        // further action the list is reset and a non-empty key starts a search over all members at
        // page 0.
        searchKeyDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // Returning true consumes every editor action, whatever its action id.
            binding.searchInput.setOnEditorActionListener((textView, i, keyEvent) -> {
                inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                emitter.onNext(binding.searchInput.getText().toString());
                return true;
            });
        }).debounce(1000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchKey -> {
                    resetSearchCondition();
                    if (!TextUtils.isEmpty(searchKey)) {
                        searchViewModel.setOnlyOnline(false);
                        searchViewModel.setSearchKey(searchKey);
                        searchViewModel.setPage(0);
                    }
                });
        // Text changes reach the emitter through SearchTextWatcher; after 200 ms without a change
        // an empty key clears the list and a non-empty key starts an online-only search at page 0.
        // Example: typing 'ann' quickly sends a single search for 'ann'.
        textWatcherDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            binding.searchInput.addTextChangedListener(new SearchTextWatcher(this, emitter));
        }).debounce(200L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchKey -> {
                    if (TextUtils.isEmpty(searchKey)) resetSearchCondition();
                    if (!TextUtils.isEmpty(searchKey)) {
                        searchViewModel.setOnlyOnline(true);
                        searchViewModel.setSearchKey(searchKey);
                        searchViewModel.setPage(0);
                    }
                });
    }

    /**
     * Read in onActivityCreated before any observer is registered, because filtering and the
     * meeting checks compare against the user profile id in it.
     */
    private LoginResponse loginResponse;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DatabaseAccessor databaseAccessor = new DatabaseAccessor();
        loginResponse = databaseAccessor.getLoginResponse();

        // Registered after loginResponse is loaded, so result and selection callbacks can read it.
        observeSearchResults();
        observeSelection();
        observeRosterUpdates();
        observeRosterInfo();

    }

    /**
     * Both attach overloads store the host activity.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After super.onAttach, getActivity returns the host, which is what onCreate later relies
        // on.
        this.activity = getActivity();
    }

    /**
     * Clear empties the field, which also feeds the text watcher, and resets the list immediately
     * without waiting for the debounce. Cancel hides the keyboard and 50 ms later calls
     * setEmpty(false) on the selection model in select mode, or finishes the activity otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_search_text:
                binding.searchInput.setText("");
                resetSearchCondition();
                break;
            case R.id.txt_cancel:
                inputMethodManager.hideSoftInputFromWindow(binding.searchInput.getWindowToken(), 0);
                AppExecutors.getInstance().getMainThreadExecutor().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (selectMode) {
                            selectionViewModel.setEmpty(false);
                        } else {
                            activity.finish();
                        }
                    }
                }, 50L);
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three modes stay off.
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectMode = bundle.getBoolean("contact_intent_select_mode", false);
            String from = bundle.getString("contact_intent_select_from", "");
            favouriteMode = "favourite".equals(from);
            meetingMode = "meeting".equals(from);
        }

        // The cast requires the host activity to be a ViewModelStoreOwner; both activity-scoped
        // models come from the same store, so other users of that activity get the same instances.
        rosterViewModel = new ViewModelProvider((ViewModelStoreOwner) activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(MeetingViewModel2.class);
        searchViewModel = new ViewModelProvider(this).get(DepartmentMemberViewModel.class);
        selectionViewModel = new ViewModelProvider((ViewModelStoreOwner) activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(ContactListViewModel.class);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Hands this fragment to the layout as its binding variable, which makes the public
        // emptyState field observable from the layout.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact_search, container, false);
        binding.setContactInfo(this);
        return binding.getRoot();
    }

    /**
     * Header rows are subtracted so pos indexes the adapter, and only rows of view type 1 are
     * acted on.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            pos = pos - binding.resultList.getHeaderViewsCount();
            if (pos < 0) return;

            if (adapter.getItemViewType(pos) == 1) {
                DepartmentsMumber data = (DepartmentsMumber) adapter.getItem(pos);
                toggleSelection(data);
            }
        }
    };

    /**
     * In select mode a tap adds or removes the member in the shared selection; otherwise it opens
     * the member's detail screen.
     */
    private void toggleSelection(DepartmentsMumber data) {
        if (selectMode) {
            CopyOnWriteArrayList<AddMoreDataModel> models = selectionViewModel.getContacts();
            CopyOnWriteArrayList<AddMoreDataModel> pendingModels = selectionViewModel.getPendingContacts();
            // A checked row removes the first matching model from the selected list and from the
            // pending list.
            if (data.isChecked()) {
                for (AddMoreDataModel model : models) {
                    if (AddMoreConverter.matchesDepartmentMember(model, data)) {
                        models.remove(model);
                        break;
                    }
                }
                for (AddMoreDataModel model : pendingModels) {
                    if (AddMoreConverter.matchesDepartmentMember(model, data)) {
                        pendingModels.remove(model);
                        break;
                    }
                }
            } else {
                // A positive getPage acts as a cap on the selection. Example: with getPage 10 and
                // 10 members selected, an eleventh tap shows the limit toast and selects nothing.
                if (selectionViewModel.getPage() > 0 && selectionViewModel.getPage() <= selectionViewModel.getContacts().size()) {
                    ToastHelper.showShortToast(requireContext(), getString(R.string.limit_favourites));
                    return;
                }
                // In favourite mode the same new model also goes into the pending list.
                AddMoreDataModel model = AddMoreConverter.fromDepartmentMember(data);
                models.add(model);
                if (favouriteMode) {
                    pendingModels.add(model);
                }
            }
            // The lists were edited in place, but are still passed back through the setters.
            selectionViewModel.setContacts(models);
            if (favouriteMode) {
                selectionViewModel.setPendingContacts(pendingModels);
            }
        } else {
            Intent intent = new Intent(activity, EnterpriseContactDetailActivity.class);
            // The row is sent to the detail screen as a Parcelable, so the cast needs
            // DepartmentsMumber to implement it.
            intent.putExtra("m_enterprise_contact", (Parcelable) data);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends both debounced streams, so no queued search key is handled after the fragment is
        // destroyed.
        searchKeyDisposable.dispose();
        textWatcherDisposable.dispose();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests the next page; it arrives in the later-page branch of observeSearchResults,
        // which appends it and calls stopLoadMore.
        searchViewModel.setPage(searchViewModel.currentPage() + 1);
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ContactSearchFragment.this.firstVisibleItem = firstVisibleItem;
            ContactSearchFragment.this.visibleItemCount = visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            ContactSearchFragment.this.scrollState = scrollState;
            // Presence is requested only when scrolling stops, for the visible window clipped to
            // the list. Example: firstVisibleItem 10 and visibleItemCount 8 with 12 contacts gives
            // rows 10 and 11.
            if (scrollState == SCROLL_STATE_IDLE) {
                int start = firstVisibleItem;
                int end = Math.min(firstVisibleItem + visibleItemCount, contacts.size());
                if (start >= end) start = 0;
                if (!contacts.isEmpty()) {
                    List<DepartmentsMumber> currentList = new ArrayList<>(contacts.subList(start, end));
                    loadPresence(currentList, start, end);
                }
            }
        }
    };

    /**
     * Every call registers a new observer on the live data returned, owned by this fragment; start
     * and end travel with it so the answer is applied to the range that was asked for.
     */
    private void loadPresence(List<DepartmentsMumber> currentList, int start, int end) {
        searchViewModel.getOnlineContacts(currentList).observe(this, resource -> {
            if (resource != null) {
                applyPresence(resource.getPresenceInfoList(), start, end);
            }
        });

    }

    /**
     * On a background thread each row in the range is first set offline, then given the state of
     * any device whose id equals the country code and phone joined by '-', the call URI, the call
     * number, or, for ids with '@', the member id before it. With several matches the last one
     * wins.
     */
    private void applyPresence(List<ContactOnlineDevice> presence, int start, int end) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            // The snapshot only fixes which rows are visited; the row objects are shared with
            // contacts, so the new states show when the list is republished.
            List<DepartmentsMumber> snapshot = new ArrayList<>(contacts);
            // If the list has become shorter than end since the request, no row changes, but the
            // list is still republished.
            if (start >= 0 && end > start && snapshot.size() >= end) {
                //应用到view
                for (int index = start; index < end; index++) {
                    DepartmentsMumber cnsUIData = snapshot.get(index);
                    cnsUIData.setState("offline");

                    for (ContactOnlineDevice contactOnlineDevice : presence) {
                        if (contactOnlineDevice.getId() != null && (contactOnlineDevice.getId().equals(cnsUIData.getCCode() + "-" + cnsUIData.getPhone()) || contactOnlineDevice.getId().equals(cnsUIData.getCallUri()) || contactOnlineDevice.getId().equals(cnsUIData.getCallNum()) || (contactOnlineDevice.getId().contains("@") && contactOnlineDevice.getId().split("@")[0].equals(cnsUIData.getId())))) {
                            cnsUIData.setState(contactOnlineDevice.getState());
                        }
                    }
                }
                presence.clear();
            }
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> adapter.setData(null, contacts));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume puts focus on the search field and asks for the keyboard.
        binding.searchInput.requestFocus();
        inputMethodManager.showSoftInput(binding.searchInput, 0);
    }

    /**
     * Returns no presenter, MVP view or base view model; the fragment's view models come from
     * ViewModelProvider in onCreate.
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
