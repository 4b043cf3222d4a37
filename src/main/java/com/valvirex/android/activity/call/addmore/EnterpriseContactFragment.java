/*
 * Lets the user browse an enterprise directory and tick members to add, as one page of an
 * add-more-participants screen. Once the bound service connects, it loads the first top-level
 * department, that department's sub-departments and a first page of 50 members. It fetches further
 * pages whenever the list is scrolled to its last row, and asks the service for the online state
 * of devices in each new page or in the visible rows. Replies come back as messages, are routed by
 * label to the department, group or search overlay, or are applied to the members held here.
 * Selection changes from the list and the overlays are forwarded to two optional listeners.
 */
package com.valvirex.android.activity.call.addmore;

import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.utils.SafeHandler;
import android.utils.imagecache.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.business.utils.ContactUtils;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.EnterpriseContact;
import com.valvirex.android.fragment.DialpadCallback;
import com.valvirex.android.preferences.AccountPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.AddMoreDataModel;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.contact.ContactOnlineDevice;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.SDKLayoutInfo;
import com.jalrovik.net.utils.NetUtils;
import android.utils.ByteEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback target for its three overlay sub-views: department, group and search.
 * They report selections here, and call showContactList or showGroupContactList to hand control
 * back to the main list.
 */
public class EnterpriseContactFragment extends BaseFragment implements AddMoreDepartmentView.DepartmentContactCallback, AddMoreGroupView.GroupContactCallback,
        AddMoreSearchView.SearchCallbacks, ContactSelection.ContactSelectionListener, ContactPageCallbacks, DialpadCallback {

    public ImageLoader imageLoader;

    private ListView listView;

    /**
     * Result of the top-level department query. Only its first department is used, and it becomes
     * currentDepartment.
     */
    private AllDepartments allDepartments;

    private ContactListAdapter contactAdapter;

    /**
     * Sub-departments of currentDepartment. They are passed with displayedContacts to the adapter,
     * which shows them as department rows, and they count toward hasEnterprise.
     */
    private List<AllDepartments.DepartmentsBean> departments = null;

    /**
     * Stays null until a department is loaded. onScroll does nothing while it is null, so paging
     * cannot start without it.
     */
    private AllDepartments.DepartmentsBean currentDepartment;

    /**
     * Holds only the most recently fetched page. It is cleared once that page's online states are
     * applied, or when the page has no device ids to query. While it is non-empty, a page is still
     * waiting for its states.
     */
    private List<DepartmentsMumber> contacts;
    /**
     * Every page fetched since the last loadEnterpriseData, in fetch order. The adapter shows
     * these as member rows, and the visible-row index arithmetic indexes into this list.
     */
    private List<DepartmentsMumber> displayedContacts = new ArrayList<DepartmentsMumber>();

    private AddMoreDepartmentView departmentView;

    /**
     * Taken from the service on connect. When it is null, refreshListView falls back to the user
     * id stored in AccountPreferences.
     */
    private LoginResponse loginResponse;
    private long userId;

    /**
     * Read only by onActivityResult. A result list with exactly selectedCount entries marks this
     * contact as checked; any other size unmarks it.
     */
    private EnterpriseContact selectedContact;
    private int selectedCount;

    private ActivityResultListener resultListener;

    private String TAG = EnterpriseContactFragment.class.getSimpleName();

    private ContactSelection.ContactSelectionListener contactSelectionListener;

    private TextView enterpriseNameView;

    /**
     * Service handle saved on connect. Item and header click handlers check it before opening an
     * overlay, so overlays stay closed until the service is bound.
     */
    private IServiceAidl serviceAidl;


    /**
     * Walked by markSelected and by the first-letter loop in onCreateView. It starts empty.
     */
    private List<EnterpriseContact> enterpriseContacts = new ArrayList<>();

    /**
     * List positions that include header rows. onScroll and queryContactOnline write them;
     * updateVisibleDeviceState reads them to find the rows currently on screen.
     */
    private int firstVisibleItem;
    private int visibleItemCount;

    private View rootView;

    private ContactChangeListener contactChangeListener;

    private View enterpriseNameLayout;
    private RelativeLayout selfGroupView;

    private AddMoreGroupView groupView;

    /**
     * hasGroup is true when the group query returns at least one group. hasEnterprise is true when
     * there are sub-departments or displayed members. nullLayout is shown only when hasEnterprise
     * is false and hasGroup is true.
     */
    private boolean hasGroup;
    private boolean hasEnterprise;

    private LinearLayout nullLayout;
    private RelativeLayout emptyEnterpriseView;

    private SearchListener searchListener;
    private AddMoreSearchView searchView;

    private EditText searchEditText;

    /**
     * Toggled by onAttach and onDetach to track whether the fragment is attached to an activity.
     */
    private boolean attached = false;

    /**
     * Held here so that the adapter, created later in onCreateView, receives the value even if it
     * was set before the view existed.
     */
    private List<SDKLayoutInfo> layoutInfos = new ArrayList<>();

    /**
     * Zero-based page number used for the member query offset, pageIndex * PAGE_SIZE. For example,
     * page 2 starts at offset 100.
     */
    private int pageIndex = 0;
    private int PAGE_SIZE = 50;
    /**
     * False while a page is being processed or its online-state query is in flight. onScroll
     * ignores scrolling until it is true again, so no further page is requested in the meantime.
     */
    private boolean isIdle = true;
    /**
     * Stops repeated loadNextPage calls while the last row stays on screen. It resets to false as
     * soon as the list is no longer at the bottom.
     */
    private boolean isLoadingMore;
    /**
     * These must match the values the adapter returns from getItemViewType, because the item click
     * handler switches on them.
     */
    private static final int VIEW_TYPE_DEPARTMENT = 0;
    private static final int VIEW_TYPE_CONTACT = 1;

    @Override
    public void showContactList() {
        if (departmentView != null && listView != null) {
            departmentView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            if (nullLayout != null) {
                nullLayout.setVisibility(hasEnterprise || !hasGroup ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void showGroupContactList() {
        if (groupView != null && listView != null) {
            groupView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            if (nullLayout != null) {
                nullLayout.setVisibility(hasEnterprise || !hasGroup ? View.GONE : View.VISIBLE);
            }
        }

    }

    @Override
    public void hideSearchView() {
        if (searchView != null) {
            searchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectContact(AddMoreDataModel selectedContact) {
        if (contactSelectionListener != null) {
            contactSelectionListener.selectContact(selectedContact);
        }
        if (contactChangeListener != null) {
            contactChangeListener.selectContact(selectedContact);
        }
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void unSelectContact(AddMoreDataModel unSelectedContact) {
        if (contactSelectionListener != null) {
            contactSelectionListener.unSelectContact(unSelectedContact);
        }
        if (contactChangeListener != null) {
            contactChangeListener.unSelectContact(unSelectedContact);
        }
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    protected void onServiceConnected(IServiceAidl aidlService) {
        super.onServiceConnected(aidlService);
        if (aidlService != null) {
            serviceAidl = aidlService;
            try {
                loginResponse = aidlService.getLoginResponse();
                searchView.setAIDlService(serviceAidl);
                loadEnterpriseData();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, so no key event is consumed here.
        return false;
    }

    /**
     * Restarts paging from page 0 and empties both member lists, so a reload never appends onto
     * earlier pages. The service is queried only when the login response reports the user as in an
     * enterprise. In that case, queryDepartments(0, 0, false) gives the top-level departments,
     * queryDepartments(1, id, false) gives the first department's children, and queryContacts
     * fetches 50 members from offset 0.
     */
    private void loadEnterpriseData() throws RemoteException {
        pageIndex = 0;
        if (displayedContacts != null) {
            displayedContacts.clear();
        }
        if (contacts != null) {
            contacts.clear();
        }
        if (serviceAidl.getLoginResponse() != null && serviceAidl.getLoginResponse().getUserInEnterprise()) {
            allDepartments = serviceAidl.queryDepartments(0, 0, false);// false, 请求部门接口
            allDepartments = getAIDLService().queryDepartments(0, 0, false);// false, 请求部门接口
            // Null when the department list is null or empty. In that case no name,
            // sub-departments or members are loaded, but groups are still queried.
            currentDepartment = allDepartments.getDepartments()!=null && !allDepartments.getDepartments().isEmpty() ? allDepartments.getDepartments().get(0) : null;
            if (currentDepartment != null) {
                if (enterpriseNameView != null) {
                    enterpriseNameView.setText("(" + currentDepartment.getName() + ")");
                }
                //获得第一个部门信息
                AllDepartments departments = serviceAidl.queryDepartments(1, currentDepartment.getId(), false);
                this.departments = departments.getDepartments();
                this.contacts = serviceAidl.queryContacts(String.valueOf(currentDepartment.getId()),PAGE_SIZE, pageIndex * PAGE_SIZE);
                if (contacts != null) {
                    // Marked busy before updateContactList. That method sets it back to idle only
                    // when the page has no device ids, so otherwise the state reply clears it.
                    isIdle = false;
                    updateContactList();
                }
            }
            //获取分组信息
            AllDepartments groups = getAIDLService().queryDepartments(0, 0, true);// true, 请求分组接口
            hasGroup = groups != null && groups.getGroups() != null && groups.getGroups().size() > 0;
        }
        // Evaluated after updateContactList has appended the first page, so members count toward
        // hasEnterprise. departments here is the field, because the local variable's scope has
        // ended.
        hasEnterprise = (departments != null && departments.size() > 0) ||
                (displayedContacts != null && displayedContacts.size() > 0);
        refreshListView();
    }

    /**
     * Enterprise membership here comes from EnterprisePreferences, keyed by a user id. That id
     * comes from the login profile or, without a login response, from AccountPreferences; an id of
     * 0 is skipped. The id used is also saved back. The flag switches between the enterprise
     * header with the search box and the empty-enterprise view. selfGroupView is used without a
     * check, so the view must already exist.
     */
    public void refreshListView() {
        boolean isUserInterprise = false;
        if (loginResponse != null) {
            if (loginResponse.getUserProfile() != null) {
                userId = loginResponse.getUserProfile().getId();
                isUserInterprise = EnterprisePreferences.getInstance().isUserInEnterprise(userId);
                L.i("contactFragmet:--=" + isUserInterprise);
                EnterprisePreferences.getInstance().saveUserId(userId);
                L.i(TAG, "contactFragment is UserInterprise:" + isUserInterprise);
            }

        } else {
            userId = AccountPreferences.getInstance().getUserId();
            L.i(TAG, "userId=" + userId);
            if (userId != 0) {
                isUserInterprise = EnterprisePreferences.getInstance().isUserInEnterprise(userId);
                EnterprisePreferences.getInstance().saveUserId(userId);
            }
        }
        L.i(TAG, "refreshListView:hasEnterprise=" + hasEnterprise + "   hasGroup=" + hasGroup);
        if (hasGroup) {
            selfGroupView.setVisibility(View.VISIBLE);
        } else {
            selfGroupView.setVisibility(View.GONE);
        }
        if (isUserInterprise) {
            if (enterpriseNameLayout != null) {
                enterpriseNameLayout.setVisibility(View.VISIBLE);
            }
            if (emptyEnterpriseView != null) {
                emptyEnterpriseView.setVisibility(View.GONE);
            }
            if(nullLayout != null){
                nullLayout.setVisibility(hasEnterprise || !hasGroup ? View.GONE : View.VISIBLE);
            }
            if (searchEditText != null) {
                searchEditText.setVisibility(View.VISIBLE);
            }
        } else {
            if (enterpriseNameLayout != null) {
                enterpriseNameLayout.setVisibility(View.GONE);
            }
            if (emptyEnterpriseView != null) {
                emptyEnterpriseView.setVisibility(View.VISIBLE);
            }

            if (searchEditText != null) {
                searchEditText.setVisibility(View.GONE);
            }

            if(nullLayout != null){
                nullLayout.setVisibility(hasEnterprise || !hasGroup ? View.GONE : View.VISIBLE);
            }


        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (selectedContact != null) {
                List selectedContacts = data.getParcelableArrayListExtra("selected_contact_result");
                if (selectedContacts.size() == selectedCount) {
                    //子类全选
                    selectedContact.setChecked(true);
                } else {
                    selectedContact.setChecked(false);
                }
            }
            if (resultListener != null) {
                resultListener.onResult(requestCode, resultCode, data);
            }
        }
    }

    public void setEnterpriseContacts(ArrayList<EnterpriseContact> enterpriseContacts) {
    }

    public void appendEnterpriseContacts(ArrayList<EnterpriseContact> enterpriseContacts) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    public void refreshAdapter() {
        // Does nothing before onCreateView has created the adapter.
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    public void setResultListener(ActivityResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setContactChangeListener(ContactChangeListener contactChangeListener) {
        this.contactChangeListener = contactChangeListener;
    }

    public void setContactSelectionListener(ContactSelection.ContactSelectionListener contactSelectionListener) {
        this.contactSelectionListener = contactSelectionListener;
    }

    public void setLayoutInfos(List<SDKLayoutInfo> layoutInfos) {
        // Stored for an adapter that does not exist yet, and pushed at once to an adapter that
        // already exists.
        this.layoutInfos = layoutInfos;
        if (contactAdapter!=null) {
            contactAdapter.setLayoutInfos(layoutInfos);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        imageLoader = ImageLoader.getInstance();
        // Inflated without a parent, and returned as the fragment's view.
        rootView = inflater.inflate(R.layout.fragment_call_addmore_enterprise_contact, null);
        // The header holding the enterprise name and the own-group row. It is added to the list
        // below, so every list position is shifted by the header count.
        View view = inflater.inflate(R.layout.contact_frame_header, null);
        view.findViewById(R.id.linear_invitate_join).setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.sortlist);
        groupView = (AddMoreGroupView) rootView.findViewById(R.id.group_view);
        groupView.setBackToContactView(this);
        departmentView = (AddMoreDepartmentView) rootView.findViewById(R.id.department_view);
        departmentView.setBackToContactView(this);
        nullLayout = (LinearLayout) rootView.findViewById(R.id.null_layout);
        emptyEnterpriseView = (RelativeLayout) rootView.findViewById(R.id.empty_enterprise_view);
        searchView = (AddMoreSearchView) rootView.findViewById(R.id.rll_search_layout);
        searchView.setCancelAndConfirmAction(this);
        searchView.setContactSelectionListener(this);
        listView.setDividerHeight(0);
        view.findViewById(R.id.linear_self_nemo).setVisibility(View.GONE);
        enterpriseNameLayout = view.findViewById(R.id.ent_name_view);
        enterpriseNameLayout.setVisibility(View.GONE);
        selfGroupView = (RelativeLayout) view.findViewById(R.id.self_group);
        selfGroupView.setVisibility(View.GONE);
        // Opens the group overlay only once the service is bound. Loading groups happens before
        // the overlay receives the service handle and the selection listener, in that order.
        selfGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(groupView !=null && serviceAidl!=null){
                    groupView.loadGroups();
                    groupView.setIServiceAIDL(serviceAidl);
                    groupView.setVisibility(View.VISIBLE);
                    nullLayout.setVisibility(View.GONE);
                    groupView.setContactSelectionListener(contactSelectionListener);
                }
            }
        });

        enterpriseNameView = (TextView) view.findViewById(R.id.ent_name);
        searchEditText = (EditText) rootView.findViewById(R.id.text_search_keyword);
        searchEditText.setVisibility(View.GONE);
        // The search box only opens the search overlay; text entry happens inside
        // AddMoreSearchView.
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.showSearch();
                }
            }
        });
        listView.addHeaderView(view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts a list position to an adapter index. With one header, a tap at position
                // 0 gives -1 and is ignored, and position 3 maps to adapter item 2.
                position = position - listView.getHeaderViewsCount();
                //去除头部
                if(position < 0){
                    return;
                }

                int viewType = contactAdapter.getItemViewType(position);

                switch (viewType){
                    case VIEW_TYPE_CONTACT:
                        DepartmentsMumber item = (DepartmentsMumber) contactAdapter.getItem(position);

                        // The checkbox flips first. Members already in a call only change their
                        // mark, and the listeners are not notified.
                        item.setChecked(!item.isChecked());
                        contactAdapter.notifyDataSetChanged();
                        if(!item.isInCall()){

                            // The tapped row is re-read with queryDepartmentMembers and the first
                            // result is used. If the call fails or returns nothing, both
                            // converters receive null and return null, so the listeners get null.
                            List<DepartmentsMumber> query = null;

                            try {
                                query = serviceAidl.queryDepartmentMembers(item.getId());
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            DepartmentsMumber departmentsMumber = null;
                            if(query == null || query.size() == 0){
                                departmentsMumber = null;
                            } else {
                                departmentsMumber = query.get(0);
                            }
                            // The selection listener gets the mapped device type from toDataModel.
                            // The change listener gets the toSoftDataModel form, which differs
                            // only in device type.
                            if(item.isChecked()){
                                if(contactSelectionListener != null){
                                    contactSelectionListener.selectContact(toDataModel(departmentsMumber));
                                }
                                if(contactChangeListener!= null){
                                    contactChangeListener.selectContact(toSoftDataModel(departmentsMumber));
                                }
                            } else {
                                if(contactSelectionListener != null){
                                    contactSelectionListener.unSelectContact(toDataModel(departmentsMumber));
                                }
                                if(contactChangeListener!= null){
                                    contactChangeListener.unSelectContact(toSoftDataModel(departmentsMumber));
                                }
                            }
                        }
                        break;
                    case VIEW_TYPE_DEPARTMENT:
                        // A department row opens the department overlay. The list becomes
                        // INVISIBLE rather than GONE, so it keeps its layout until showContactList
                        // restores it.
                        AllDepartments.DepartmentsBean department = (AllDepartments.DepartmentsBean) contactAdapter.getItem(position);
                        if (departmentView != null && department != null && listView != null && serviceAidl != null) {
                            departmentView.setDepartment(department);
                            departmentView.setContactSelectionListener(contactSelectionListener);
                            departmentView.setIServiceAIDL(serviceAidl);
                            departmentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.INVISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // When scrolling stops, the visible rows' online states are requested. The
                    // second argument is the exclusive end position, not a count.
                    queryContactOnline(firstVisibleItem, firstVisibleItem + visibleItemCount);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While busy or without a department, the visible-range fields are not updated
                // either, so a later idle query uses the last range recorded.
                if (currentDepartment == null || !isIdle) {
                    return;
                }
                EnterpriseContactFragment.this.firstVisibleItem = firstVisibleItem;
                EnterpriseContactFragment.this.visibleItemCount = visibleItemCount;

                // At the bottom of the list: with 1 header and 50 members there are 51 rows, so
                // first 40 plus 11 visible equals 51 and triggers the next page.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (getAIDLService() == null || isLoadingMore) {
                        return;
                    }
                    loadNextPage();
                    isLoadingMore = true;
                } else {
                    isLoadingMore = false;
                }

            }
        });
        // Created after the header is added and the listeners are set. layoutInfos is applied
        // straight away so any value set earlier takes effect.
        contactAdapter = new ContactListAdapter(getActivity());

        listView.setAdapter(contactAdapter);
        contactAdapter.setLayoutInfos(layoutInfos);
        searchListener = new SearchListener() {
            @Override
            public void showSearch() {
                if (searchView != null) {
                    searchView.setVisibility(View.VISIBLE);
                }
            }
        };

        // Collects each distinct first letter of enterpriseContacts, in order of first appearance.
        List<String> curHeadLetterList = new ArrayList<String>();
        for (int i = 0; i < enterpriseContacts.size(); i++) {
            if (!curHeadLetterList.contains(enterpriseContacts.get(i).getWrappedNameCodeFirstLetter())) {
                curHeadLetterList.add(enterpriseContacts.get(i).getWrappedNameCodeFirstLetter());
            }
        }

        return rootView;
    }

    public interface SearchListener {
        void showSearch();
    }

    @Override
    public void clearSelection(AddMoreDataModel selectedContact) {
        if(displayedContacts==null) {
            return;
        }
        List<DepartmentsMumber> tempContacts = displayedContacts;
        for (int i = 0; i < tempContacts.size(); i++) {
            DepartmentsMumber contact = tempContacts.get(i);
            if (contact.isChecked()) {
                contact.setChecked(false);
            }
        }
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void markSelected(AddMoreDataModel addMoreDataModel) {
        List<EnterpriseContact> tempContacts = enterpriseContacts;
        for (int i = 0; i < tempContacts.size(); i++) {
            EnterpriseContact contact = tempContacts.get(i);
            if (contact.isEnterpriseContactUser()) {
                if (addMoreDataModel.getDeviceType() == 1 &&
                        contact.getUser().getPhone().equals(addMoreDataModel.getDialNumber())) {
                    contact.setChecked(true);
                }
            } else if (contact.isEnterpriseContactNemo()) {
                if (contact.getNemo().getNumber().equals(addMoreDataModel.getDialNumber())) {
                    contact.setChecked(true);
                }
            }
        }
        contactAdapter.notifyDataSetChanged();
    }

    public interface ActivityResultListener {
        public void onResult(int requestCode, int resultCode, Intent data);
    }

    public interface ContactChangeListener {
        public void selectContact(AddMoreDataModel addMoreDataModel);

        public void unSelectContact(AddMoreDataModel addMoreDataModel);
    }

    @Override
    protected Messenger getMessenger() {
        return new Messenger(new FragmentMessageHandler(this));
    }

    public static final class FragmentMessageHandler extends SafeHandler {
        public FragmentMessageHandler(EnterpriseContactFragment owner) {
            super(owner);
        }
        @Override
        public void handleMessage(Object owner, Message msg) {
            dispatchMessage((EnterpriseContactFragment) owner, msg);
        }

        public void dispatchMessage(EnterpriseContactFragment fragment, Message msg) {
            // Only this message code is acted on; all other codes are dropped.
            if (msg.what == 4079) {
                fragment.updateDevicesState(msg);
            }
        }
    }


    /**
     * Appends the newest page to the displayed list and redraws it. It then builds a device id
     * string for that page with ContactUtils. An empty string means there is nothing to query, so
     * the page is cleared and paging is allowed again. Otherwise, the fragment stays busy until
     * updateDevicesState handles the reply.
     */
    public synchronized void updateContactList() {
        try {
            if (contacts != null && contacts.size() > 0) {
                displayedContacts.addAll(contacts);
                contactAdapter.updateData(displayedContacts, departments);
                if(getAIDLService() == null){
                    return;
                }
                String uri = ContactUtils.getHardDeviceIds(contacts);
                L.i(TAG, "queryContactOnline:uri:" + uri);
                if(NetUtils.isEmpty(uri)){
                    if(contacts != null && contacts.size() > 0){
                        contacts.clear();
                    }
                    isIdle = true;
                } else {
                    isIdle = false;
                    getAIDLService().queryDevicesOnline(uri);
                }
            } else {

                // An empty page still refreshes the adapter, so sub-departments appear even when
                // the department has no members.
                contactAdapter.updateData(displayedContacts, departments);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            isIdle = true;
        }
    }


    /**
     * The label picks which overlay receives the reply object. A ContactOnlineResponse is then
     * also applied here, whatever its label. States go to the pending page if one exists, or
     * otherwise to the rows on screen. After that the page is cleared and isIdle is set to true.
     */
    public void updateDevicesState(Message msg) {
        String label = (String) msg.getData().get("label");
        Object obj = msg.obj;

        if (departmentView != null && "AddMoreDepartmentView".equals(label)) {
            departmentView.handleDeviceState(obj);
        }

        if (groupView != null && "AddMoreGroupView".equals(label)) {
            groupView.handleDeviceState(obj);
        }

        if (searchView != null && AddMoreSearchView.LABEL.equals(label)) {
            searchView.handleDeviceState(obj);
        }

        L.i(TAG, "updateDevicesState:obj=" + obj);
        if (obj instanceof ContactOnlineResponse) {
            ContactOnlineResponse contactOnlineResponse = (ContactOnlineResponse) obj;
            L.i(TAG, "updateDevicesState:contactOnlineResponse=" + contactOnlineResponse);
            if (contactOnlineResponse == null) {
                return;
            }
            List<ContactOnlineDevice> devices = contactOnlineResponse.getPresenceInfoList();
            if (devices == null || devices.size() == 0) {
                return;
            }
            // The pending-page check is made per device, so every device goes to the same branch
            // until the page is cleared after the loop.
            for (ContactOnlineDevice device : devices) {
                if(contacts!=null && contacts.size()>0){
                    updateDeviceState(device);
                } else {
                    updateVisibleDeviceState(device);
                }
            }
            if(contacts!=null && contacts.size()>0){
                contacts.clear();
            }
        }
        // Redraws whenever contacts is non-null, including right after it has been cleared.
        if (contacts != null) {
            contactAdapter.updateData(displayedContacts, departments);
        }
        isIdle =true;
    }

    private int headerCount() {
        return listView != null ? listView.getHeaderViewsCount() : 0;
    }

    /**
     * Maps the stored positions to indices in displayedContacts. With 1 header, first position 3
     * and 10 visible, start is 2 and end is 12, covering indices 2 to 11. The update is skipped
     * entirely when end runs past the list.
     */
    private void updateVisibleDeviceState(ContactOnlineDevice device) {
        int start = Math.max(firstVisibleItem - headerCount(), 0);
        int end = firstVisibleItem + visibleItemCount - headerCount();
        if(firstVisibleItem >= 0 && visibleItemCount > 0 && start < end){
            if(end <= displayedContacts.size()){
                List<DepartmentsMumber> visibleContact = displayedContacts.subList(start, end);
                for (DepartmentsMumber departmentsMumber : visibleContact) {
                    if(device.getId() != null && device.getId().equals(departmentsMumber.getNumber())) {
                        departmentsMumber.setState(device.getState());
                    }
                }
            }
        }
    }

    /**
     * Page members are the same objects that were appended to displayedContacts, so setting their
     * state also changes the displayed rows.
     */
    private void updateDeviceState(ContactOnlineDevice device) {
        for (DepartmentsMumber contact : this.contacts) {
            if(device.getId() != null && device.getId().equals(contact.getNumber())) {
                contact.setState(device.getState());
            }
        }
    }

    /**
     * The second parameter is an exclusive end position, and the stored count is end minus first.
     * For example, first 3 and end 13 store a count of 10. With 1 header, members 2 to 11 are
     * queried. This does not change isIdle, and the reply arrives through updateDevicesState.
     */
    public void queryContactOnline(int firstVisibleItem, int visibleItemCount) {
        try {
            this.firstVisibleItem = firstVisibleItem;
            this.visibleItemCount = visibleItemCount - firstVisibleItem;

            if(getAIDLService() == null){
                return;
            }
            L.i(TAG, "queryContactOnline:firstVisibleItem=" + firstVisibleItem + "   visibleItemCount=" + visibleItemCount);
            if(firstVisibleItem >= 0 && visibleItemCount > 0){
                int start = Math.max(firstVisibleItem - headerCount(), 0);
                int end = visibleItemCount - headerCount();
                if(start < end && end <= displayedContacts.size()){
                    List<DepartmentsMumber> visibleContact = displayedContacts.subList(start, end);
                    String uri = ContactUtils.getHardDeviceIds(visibleContact);
                    if(NetUtils.isEmpty(uri)){
                        return;
                    }
                    getAIDLService().queryDevicesOnline(uri);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void loadNextPage() {
        if(getAIDLService() == null){
            return;
        }
        try {
            // pageIndex is pre-incremented, so going from page 0 to page 1 asks for offset 50. The
            // increment remains even when the page comes back empty, so the next attempt asks for
            // the following offset.
            this.contacts = getAIDLService().queryContacts(String.valueOf(currentDepartment.getId()),PAGE_SIZE, ++pageIndex*PAGE_SIZE);
            // An empty page ends this load: the adapter is redrawn and paging is re-enabled.
            if (contacts == null || contacts.size() <= 0) {
                contactAdapter.updateData(displayedContacts, departments);
                isIdle =true;
                return;
            }
            updateContactList();
        } catch (RemoteException e) {
            e.printStackTrace();
            isIdle =true;
        }
    }

    /**
     * Converts a member for the selection listener, always marked as selected. Client type 0
     * becomes device type 1, dials the phone field, and parses its id with Long.parseLong, which
     * throws on a non-numeric id. Other client types dial the number field and parse the id with
     * ByteEncoder.parseLong, passing -1 as the second argument.
     */
    public AddMoreDataModel toDataModel(DepartmentsMumber contact) {
        if (contact == null) {
            return null;
        }
        AddMoreDataModel addMoreDataModel = new AddMoreDataModel();
        addMoreDataModel.setSelected(true);
        addMoreDataModel.setOriginDeviceType(contact.getClientType());
        if (contact.getClientType() == 0) {
            addMoreDataModel.setDeviceType(1);
            addMoreDataModel.setRemoteUrl(contact.getCallUri());
            addMoreDataModel.setDialNumber(contact.getPhone());
            addMoreDataModel.setDeviceId(Long.parseLong(contact.getId()));
            addMoreDataModel.setDisplayName(contact.getName());
            addMoreDataModel.setPictureUrl(contact.getAvatar());

        } else {
            addMoreDataModel.setRemoteUrl(contact.getCallUri());
            // The first matching check wins: H323 gives 2, Bruce gives 3, TVBox gives 4, and
            // anything else gives 0.
            if (DeviceType.isH323(contact.getType())) {
                addMoreDataModel.setDeviceType(2);
            } else if (DeviceType.isBruce(contact.getType())) {
                addMoreDataModel.setDeviceType(3);
            } else if (DeviceType.isTVBox(contact.getType())) {
                addMoreDataModel.setDeviceType(4);
            } else {
                addMoreDataModel.setDeviceType(0);
            }
            addMoreDataModel.setDialNumber(contact.getNumber());
            addMoreDataModel.setDeviceId(ByteEncoder.parseLong(contact.getId(), -1L));
            addMoreDataModel.setDisplayName(contact.getName());
            addMoreDataModel.setPictureUrl(contact.getAvatar());
        }
        return addMoreDataModel;
    }


    /**
     * Same as toDataModel, except client type 0 is tagged as a SOFT device and other client types
     * keep their raw client type. Only the client type 0 branch throws NumberFormatException on a
     * non-numeric id.
     */
    public AddMoreDataModel toSoftDataModel(DepartmentsMumber contact) {
        // Returns null for null input, which the item click handler relies on when the member
        // lookup finds nothing.
        if (contact == null) {
            return null;
        }
        AddMoreDataModel addMoreDataModel = new AddMoreDataModel();
        addMoreDataModel.setSelected(true);
        addMoreDataModel.setOriginDeviceType(contact.getClientType());
        if(contact.getClientType() == 0){
            addMoreDataModel.setDeviceType(DeviceType.SOFT.getValue());
            addMoreDataModel.setRemoteUrl(contact.getCallUri());
            addMoreDataModel.setDialNumber(contact.getPhone());
            addMoreDataModel.setDeviceId(Long.parseLong(contact.getId()));
            addMoreDataModel.setDisplayName(contact.getName());
            addMoreDataModel.setPictureUrl(contact.getAvatar());
        } else {
            addMoreDataModel.setRemoteUrl(contact.getCallUri());
            // The raw client type is copied as the device type, with no DeviceType mapping.
            addMoreDataModel.setDeviceType(contact.getClientType());
            addMoreDataModel.setDialNumber(contact.getNumber());
            addMoreDataModel.setDeviceId(ByteEncoder.parseLong(contact.getId(), -1L));
            addMoreDataModel.setDisplayName(contact.getName());
            addMoreDataModel.setPictureUrl(contact.getAvatar());
        }
        return addMoreDataModel;
    }
}
