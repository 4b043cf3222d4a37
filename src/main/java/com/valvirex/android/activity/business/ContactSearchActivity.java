/*
 * Runs a live contact search: every edit of the keyword field is pushed into an RxJava stream,
 * debounced by 200 ms on the main thread, and turned into a paged searchContacts call on the
 * remote AIDL service. Each fetched page is held in scrollsMumberList, appended to
 * departmentsMumberList, labelled with department names fetched in onViewAndServiceReady, and
 * shown through ContactSearchAdapter. Online state for the page's hardware ids is then requested,
 * and the reply arrives later as a message that MyselfHandler passes to updateDevicesState, which
 * writes states onto matching members and redraws. Reaching the bottom of the list loads the next
 * page, and when scrolling stops the visible rows' states are queried again.
 */
package com.valvirex.android.activity.business;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.ByteEncoder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.adapter.ContactSearchAdapter;
import com.valvirex.android.business.utils.ContactUtils;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.rest.model.contact.ContactOnlineDevice;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.base.utils.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ContactSearchActivity  extends BaseMobileActivity implements View.OnClickListener {

    private String TAG = ContactSearchActivity.class.getSimpleName();

    private EditText keywords;

    private ListView contactSearchList;
    private ContactSearchAdapter searchAdapter;

    /**
     * Used only to turn a member's department id into a display name; it stays null until
     * onViewAndServiceReady gets the department list, and until then rows carry no department
     * label.
     */
    private List<AllDepartments.DepartmentsBean> departmentsBeanListName;

    private ImageView clearSearchText;
    private LinearLayout nullSearchLayout;

    private AllDepartments departments;
    /**
     * Grows across pages because every page is appended to it, and it is emptied only when a new
     * query starts or the field is cleared.
     */
    private List<DepartmentsMumber> departmentsMumberList;//搜索的联系人
    private List<AllDepartments.DepartmentsBean>  departmentsBeanList;
    /**
     * Holds only the most recently fetched page; while it is non-empty, incoming online states are
     * matched against it instead of the visible rows, and it is emptied once those states are
     * applied.
     */
    private List<DepartmentsMumber> scrollsMumberList;
    /**
     * Repeated by addDepartmentsMumberList for later pages; while it is null no search has run
     * yet, and onScroll will not load more.
     */
    private String keyword = null;

    /**
     * Visible window as last reported by the list; refreshListData limits state updates to these
     * rows.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    /**
     * Flips on each bottom-of-list callback so that only every other one triggers a page load.
     */
    private boolean isLastVisable;
    private int page = 0;
    /**
     * Page size passed to searchContacts.
     */
    private int count = 50;
    /**
     * Decoded result of the latest page; once a page comes back empty, onScroll stops asking for
     * more.
     */
    private List<DepartmentsMumber> members ;
    /**
     * Maps the key built from a member's getId() + getClientType() to that member's department
     * name; ContactSearchAdapter receives it with each update.
     */
    private Map<String,String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_search);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().hide();
        }
        keywords = (EditText) findViewById(R.id.text_search_keyword);
        TextView textView = (TextView) findViewById(R.id.txt_cancel);
        textView.setOnClickListener(this);
        contactSearchList = (ListView) findViewById(R.id.contact_search_list);
        clearSearchText = (ImageView) findViewById(R.id.clear_search_text);
        nullSearchLayout = (LinearLayout) findViewById(R.id.null_search_layout);
        clearSearchText.setOnClickListener(this);

        searchAdapter = new ContactSearchAdapter(ContactSearchActivity.this);

        contactSearchList.setAdapter(searchAdapter);
        departmentsMumberList = new ArrayList<>();
        departmentsBeanList = new ArrayList<>();
        members = new ArrayList<>();
        map = new HashMap<>();
        contactSearchList.setOnItemClickListener(itemClickListener);
        contactSearchList.setOnScrollListener(onScrollListener);

        // The TextWatcher is registered inside the subscribe block, so the stream emits the full
        // text after every change; debounce drops values that are followed by another within 200
        // ms, so typing "abc" quickly produces one search for "abc".
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {

            keywords.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    emitter.onNext(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }).debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(query -> {
            // An empty query only clears the lists and gives the adapter the emptied list; no
            // remote call is made.
            if(query.toString().equals("")){
                updateListView();
                searchAdapter.updateData(null,departmentsMumberList,map);
            }else {
                try {
                    if (getAIDLService() != null) {
                        // A new keyword resets paging, labels, every member list and the scroll
                        // window before page 0 is fetched, so results from an earlier keyword
                        // never mix with the new ones.
                        page = 0;
                        map.clear();
                        if(departmentsMumberList != null && departmentsMumberList.size() >0 ){
                            departmentsMumberList.clear();
                        }
                        if(scrollsMumberList != null && scrollsMumberList.size() >0 ){
                            scrollsMumberList.clear();
                        }
                        if(members != null && members.size() >0 ){
                            members.clear();
                        }

                        firstVisibleItem = 0;
                        visibleItemCount = 0;
                        isLastVisable = false;
                        keyword = query.toString();
                        // On the first fetch the third argument is page, which is 0 here.
                        members = ByteEncoder.decode(getAIDLService().searchContacts(query.toString(), count, page));
                        // A copy is taken so that clearing scrollsMumberList later does not empty
                        // members, whose emptiness onScroll uses to stop paging.
                        scrollsMumberList = members != null ? new ArrayList<>(members) : null;
                        queryContactOnline();
                    }
                } catch (RemoteException e) {
                    ThrowableExtension.printStackTrace(e);
                    // The list was just cleared, so this call shows the empty-result layout.
                    updateListViewData(departmentsMumberList);
                }
            }
        });
    }

    /**
     * 更新列表数据
     * @param list
     */
    private void updateListViewData(List<DepartmentsMumber> list) {

        // Each member's department name is found by a linear scan of departmentsBeanListName that
        // stops at the first bean with the same id; members whose department is not found get no
        // map entry.
        for (int i = 0; i < list.size(); i++) {

            DepartmentsMumber mumber = list.get(i);
            int departmentId = mumber.getDepartmentId();
            String number = mumber.getId() + mumber.getClientType();

            for (int j = 0; departmentsBeanListName != null && j < departmentsBeanListName.size(); j++) {
                AllDepartments.DepartmentsBean bean = departmentsBeanListName.get(j);
                int id = bean.getId();
                if (id == departmentId) {
                    String name = bean.getName();
                    map.put(number, name);
                    break;
                }
            }

        }
        // The result list is shown when there are members or labels; otherwise the empty-result
        // layout replaces it.
        if ((list != null && list.size() > 0) || (map != null && map.size() > 0)) {
            nullSearchLayout.setVisibility(View.GONE);
            contactSearchList.setVisibility(View.VISIBLE);
            searchAdapter.updateData(null, list,map);
        } else {
            nullSearchLayout.setVisibility(View.VISIBLE);
            contactSearchList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only rows of view type 1 open a detail screen; taps on any other row type do
            // nothing.
            if(position < 0 ) return ;

            int type = searchAdapter.getItemViewType(position);
            switch (type){
                case 1: // enterprise contact
                    DepartmentsMumber mumber = (DepartmentsMumber) searchAdapter.getItem(position);
                    goEnterpriseContactDetail(mumber);
                    break;
            }
        }
    };

    private void goEnterpriseContactDetail(DepartmentsMumber mumber ){
        Intent intent = new Intent(this,EnterpriseContactDetailActivity.class);
        // The member is handed over as a Parcelable extra under "m_enterprise_contact".
        intent.putExtra("m_enterprise_contact", (Parcelable) mumber);
        startActivity(intent);
    }


    @Override
    protected void onViewAndServiceReady(IServiceAidl remoteService) {
        super.onViewAndServiceReady(remoteService);
        if (remoteService != null) {
            try {

                departments = remoteService.getAllDepartments();
                if (departments != null) {
                    departmentsBeanListName = departments.getDepartments();

                }
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 更新数据
     */
    private void updateListView() {
        // This is the only place departmentsBeanList is cleared; the department-name map is left
        // as it is.
        if(departmentsBeanList != null){
            departmentsBeanList.clear();
        }
        if(departmentsMumberList != null){
            departmentsMumberList.clear();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_search_text:
                // Setting empty text fires the TextWatcher, so the debounced stream also runs its
                // empty-query branch.
                keywords.setText("");
                updateListView();
                break;
            case R.id.txt_cancel:

                // The soft keyboard is hidden before the screen finishes.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(keywords.getWindowToken(),0);
                finish();

                break;
        }
    }

    @Override
    protected Messenger getMessenger() {
        // The service replies through this Messenger, and each call wraps a new MyselfHandler
        // bound to this activity.
        return new Messenger(new MyselfHandler(this));
    }

    public static final class MyselfHandler extends SafeHandler<ContactSearchActivity> {
        public MyselfHandler(ContactSearchActivity contactSearchActivity) {
            super(contactSearchActivity);
        }

        @Override
        public void handleMessage(ContactSearchActivity contactSearchActivity, Message msg) {

            // Message codes other than 4079 are ignored.
            switch (msg.what) {
                case 4079: // online state of contacts received
                    contactSearchActivity.updateDevicesState(msg.obj);
                    break;
            }
        }
    }

    /**
     * Appends the pending page to the accumulated list and redraws, then asks the service for the
     * online state of that page's hardware ids; the reply is handled later by updateDevicesState.
     * If the page yields no ids, the page list is cleared at once so that later replies update the
     * visible rows. An empty page only triggers a redraw.
     */
    public void queryContactOnline(){

        try {
            if(scrollsMumberList != null && scrollsMumberList.size() >0){
                departmentsMumberList.addAll(scrollsMumberList);
                updateListViewData(departmentsMumberList);

                // The service is checked after the redraw, so results are still displayed when the
                // service is gone.
                if (getAIDLService() == null) return;
                String uri = ContactUtils.getHardDeviceIds(scrollsMumberList);
                L.i(TAG,  "queryContactOnline:uri:" + uri);
                if (!StringUtil.isEmpty(uri)) {
                    getAIDLService().queryOnlineStatus(uri);
                } else {
                    if(scrollsMumberList != null){
                        scrollsMumberList.clear();
                    }
                }
            }else{
                updateListViewData(departmentsMumberList);
            }

        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }



    /**
     * A reply that is not a ContactOnlineResponse, including null, skips straight to the redraw; a
     * response without presence entries returns without redrawing.
     */
    public void updateDevicesState(Object obj){
        L.i(TAG,"updateDevicesState:obj=" + obj);
        if(obj instanceof ContactOnlineResponse){
            ContactOnlineResponse contactOnlineResponse = (ContactOnlineResponse) obj;
            L.i(TAG,"updateDevicesState:contactOnlineResponse=" + contactOnlineResponse);
            if(contactOnlineResponse == null){
                return;
            }
            List<ContactOnlineDevice> presenceInfoList = contactOnlineResponse.getPresenceInfoList();

            if(presenceInfoList == null || presenceInfoList.size() == 0 ){
                return;
            }

            // A device matches a member when its id equals the member's getNumber(); matching
            // members get the device's state.
            for(ContactOnlineDevice contactOnlineDevice : presenceInfoList){

                if(scrollsMumberList != null && scrollsMumberList.size() > 0 ){
                    addMoreListData(contactOnlineDevice);
                }else{
                    refreshListData(contactOnlineDevice);
                }

            }
            // Clearing the page list here means the next reply, for example one caused by
            // scrolling, updates the visible rows instead.
            if(scrollsMumberList != null && scrollsMumberList.size() > 0 ){
                scrollsMumberList.clear();
            }
        }
        updateListViewData(departmentsMumberList);

    }

    private void refreshListData(ContactOnlineDevice contactOnlineDevice){
        // The bounds check keeps subList valid: with first 5, count 10 and 12 members, 15 is
        // greater than 12, so no update happens. The sublist shares its element objects with the
        // full list, so the states set here show up in the list.
        if(firstVisibleItem >= 0 && visibleItemCount > 0 && (firstVisibleItem + visibleItemCount) <= departmentsMumberList.size() ){
            List<DepartmentsMumber> departmentsMumbers = departmentsMumberList.subList(firstVisibleItem, (firstVisibleItem + visibleItemCount));
            for(DepartmentsMumber mumber : departmentsMumbers){
                if(contactOnlineDevice.getId() != null && contactOnlineDevice.getId().equals(mumber.getNumber())){
                    mumber.setState(contactOnlineDevice.getState() );
                }
            }
        }
    }

    private void addMoreListData(ContactOnlineDevice contactOnlineDevice){

        for(DepartmentsMumber mumber : scrollsMumberList){
            if(contactOnlineDevice.getId() != null && contactOnlineDevice.getId().equals(mumber.getNumber())){
                mumber.setState(contactOnlineDevice.getState() );
            }
        }
    }


    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops, states are requested for the visible rows, passing the end
            // index first + count rather than the count.
            if (scrollState == SCROLL_STATE_IDLE) {
                queryContactOnline(firstVisibleItem, firstVisibleItem + visibleItemCount);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItemA, int visibleItemCountA, int totalItemCount) {
            firstVisibleItem = firstVisibleItemA;
            visibleItemCount = visibleItemCountA;

            L.i("onScroll：firstVisibleItem：" + firstVisibleItem + "    visibleItemCount：" + visibleItemCount + "   totalItemCount：" + totalItemCount);
            // This is the bottom-of-list test: for example, first 30 plus 20 visible equals a
            // total of 50.
            if ((firstVisibleItemA + visibleItemCountA) == totalItemCount) {

                // With no service or no search yet there is nothing to page, and the flag is
                // reset.
                if (getAIDLService() == null ||keyword == null ) {
                    isLastVisable = false;
                    return;
                }
                // The last fetched page was empty, so no further pages are requested.
                if(members != null && members.size() == 0){
                    isLastVisable = true;
                    return;
                }

                // Alternating the flag means repeated callbacks while the list sits at the bottom
                // do not each start a new fetch.
                if (!isLastVisable) {
                    isLastVisable = true;
                    addDepartmentsMumberList();
                } else {
                    isLastVisable = false;
                }
            }

        }
    };

    /**
     * visibleItemCountA is an end index. For example, first 5 and end 15 give subList(5, 15),
     * which is rows 5 to 14.
     */
    public void queryContactOnline(int firstVisibleItemA, int visibleItemCountA) {
        try {
            firstVisibleItem = firstVisibleItemA;
            // Turns the end index back into a count for refreshListData: with 5 and 15 the stored
            // count is 10.
            visibleItemCount = visibleItemCountA - firstVisibleItemA;
            if (getAIDLService() == null) return;
            L.i(TAG, "queryContactOnline:firstVisibleItem=" + firstVisibleItemA + "   visibleItemCount=" + visibleItemCountA);
            // States are requested only when the end index lies within the accumulated list and is
            // positive.
            if (firstVisibleItemA >= 0 && visibleItemCountA <= departmentsMumberList.size() && visibleItemCountA > 0) {
                List<DepartmentsMumber> departmentsMumberList1 = departmentsMumberList.subList(firstVisibleItemA, visibleItemCountA);
                String uri = ContactUtils.getHardDeviceIds(departmentsMumberList1);
                if (!StringUtil.isEmpty(uri)) {
                    getAIDLService().queryOnlineStatus(uri);
                }
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //加载更多数据
    public void addDepartmentsMumberList(){
        if (getAIDLService() == null) {
            return;
        }
        try{
                page++;
                // The third argument here is page*count: the first load-more sends 50, and the
                // next one sends 100.
                members = ByteEncoder.decode(getAIDLService().searchContacts(keyword, count, page*count));
                // This uses the same copy rule as the first page, so members stays intact after
                // scrollsMumberList is cleared.
                scrollsMumberList = members != null ? new ArrayList<>(members) : null;
                queryContactOnline();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }
}
