/*
 * Renders the contacts tab and keeps it in step with a ContactPresenter that owns the data.
 * onCreateView inflates the page and a list header, wires taps to other screens and sets up paging
 * on scroll. The presenter then calls back through refreshListView, updateListData, addEnterprise,
 * deleteEnterpris and the two insert callbacks to switch between the enterprise, empty and loading
 * states. The bound service arrives in onServiceConnected, which hands it to the presenter, starts
 * the query and caches the login response later used for the user id and for sharing. onResume
 * reloads data each time the page returns, and the invite entry keeps a per-user red dot until the
 * invite button or row is tapped.
 */
package com.valvirex.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.contact.activity.ContactListActivity;
import com.valvirex.android.activity.business.ContactSearchActivity;
import com.valvirex.android.activity.business.EnterpriseContactDetailActivity;
import com.valvirex.android.contact.activity.EnterpriseContactGroupActivity;
import com.valvirex.android.activity.business.NemosActivity;
import com.valvirex.android.activity.business.contactcmr.AvailableCMRActivity;
import com.valvirex.android.adapter.ContactAdapter;
import com.valvirex.android.business.contact.ContactInterface;
import com.valvirex.android.business.contact.ContactPresenter;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.enterprise.CreateEnterpriseActivity;
import com.valvirex.android.preferences.AccountPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.EnterpriseUserPreferences;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.thirdparty.ShareHelper;
import com.jalrovik.base.utils.DensityUtils;
import com.valvirex.android.utils.InvitedDialogFragment;
import com.valvirex.android.utils.LanguageSettings;
import com.valvirex.android.utils.ViewUtils;
import com.valvirex.android.view.widget.SideBar;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IwwapiFactory;
import com.jalrovik.analytics.AnalyticsHelper;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.base.uikit.button.BlueButton;
import com.jalrovik.base.utils.StringUtil;
import api.IServiceAidl;

import java.util.List;

/**
 * 联系人页面
 */
public class ContactFragment extends BaseFragment implements MainActivity.ContactPageListener, ContactInterface, DialpadCallback {

    private static final String TAG = "ContactFragment";
    private View rootView;
    private ListView contactListView;
    private TextView dialogText;
    private SideBar sideBar;
    private ContactAdapter adapter;
    private Button createEnterpriseButton;
    private TextView entNameText;
    private ImageView inviteRedTip;
    private View emptyEnterpriseView;
    private View emptyEnterpriseTouchView;
    private View hasEnterpriseView;
    private View nullLayout;
    private View lineBg;
    private View selfNemoLayout;
    private View noContactSelfNemoView;
    private View headerView;
    private View availableCmrLayout;
    private RelativeLayout selfGroupLayout;
    private View entNameView;
    private ImageView loadingImage;
    private RelativeLayout loadingLayout;
    private boolean isPageActive;
    private EditText searchEditText;
    /**
     * Set true when addEnterprise starts the spinner and cleared again by deleteEnterpris or by
     * the insert callbacks when their views exist.
     */
    private boolean isEnterpriseUpdating = false;
    private IWXAPI wxApi;
    private ContactPresenter contactPresenter;
    private InvitedDialogFragment invitedDialog;
    /**
     * Filled by refreshListView from the login profile or from account preferences; addEnterprise
     * and deleteEnterpris write enterprise flags under this id, so it is still 0 if
     * refreshListView has not run yet.
     */
    private long userId;
    /**
     * Matched against the values returned by adapter.getItemViewType in the item click handler;
     * type 0 rows are cast to department beans and type 1 rows to members.
     */
    private static final int TYPE_DEPARTMENT = 0;
    private static final int TYPE_MEMBER = 1;
    private LoginResponse loginResponse;
    /**
     * Keeps one load-more request per arrival at the list end; it is reset once the last row
     * leaves view, so scrolling back down can load again.
     */
    private boolean isLoadingMore;
    /**
     * Last window seen by onScroll, sent as a position range to queryContactOnline when scrolling
     * stops.
     */
    private int firstVisibleItem, visibleItemCount;

    private Animation rotateAnimation;
    private boolean isInitialized;
    private LinearLayout emptyContactRefreshView;
    private LinearLayout emptyContactHideView;
    private BlueButton refreshContactButton;
    private IWWAPI wwApi;
    private Button jumpToInviteButton;
    private View inviteJoinLayout;

    /**
     * The presenter is created here with this fragment as its view, so it exists before onAttach,
     * onCreateView and any service callback.
     */
    public ContactFragment() {
        contactPresenter = new ContactPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_enterprise_contact, null);
        // This header is added to the list further down, so its rows scroll with the contacts and
        // occupy list positions ahead of the adapter's items.
        headerView = inflater.inflate(R.layout.contact_frame_header, null);
        //可用设备入口

        availableCmrLayout = headerView.findViewById(R.id.available_cmr_layout);
        inviteRedTip = (ImageView) headerView.findViewById(R.id.invite_redtip);
        hasEnterpriseView = rootView.findViewById(R.id.has_enterprise_view);
        emptyContactRefreshView = (LinearLayout) rootView.findViewById(R.id.empty_contact_refresh_view);
        emptyContactHideView = (LinearLayout) rootView.findViewById(R.id.empty_contact_hide_view);
        refreshContactButton = (BlueButton) rootView.findViewById(R.id.bt_refresh_contact);
        nullLayout = rootView.findViewById(R.id.null_layout);
        lineBg = rootView.findViewById(R.id.line_bg);
        emptyEnterpriseView = rootView.findViewById(R.id.empty_enterprise_view);
        emptyEnterpriseTouchView = rootView.findViewById(R.id.empty_enterprise_touch_view);
        searchEditText = (EditText) rootView.findViewById(R.id.text_search_keyword);
        inviteJoinLayout = headerView.findViewById(R.id.linear_invitate_join);

        jumpToInviteButton = (Button) headerView.findViewById(R.id.bt_jump_to_invite);
        selfNemoLayout = headerView.findViewById(R.id.linear_self_nemo);
        noContactSelfNemoView = rootView.findViewById(R.id.no_contact_self_nemo);
        // A service bound before this view was built hides both self-device entries here.
        List<?> wrappedDevices = getAIDLService() != null ? contactPresenter.getWrappedDevices() : null;
        if (wrappedDevices != null) {
            hideSelfDeviceEntriesIfFewerThanTwo(wrappedDevices);
        }
        selfGroupLayout = (RelativeLayout) headerView.findViewById(R.id.self_group);
        //圆形转动
        loadingImage = (ImageView) rootView.findViewById(R.id.img_loading);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);

        createEnterpriseButton = (Button) rootView.findViewById(R.id.bt_create_enterprise);
        // The spinner starts at once and keeps turning until refreshListView, deleteEnterpris or
        // an insert callback clears the animation.
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        loadingImage.startAnimation(rotateAnimation);
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

        wwApi = IwwapiFactory.getInstance().getIwwapi();

        if (selfGroupLayout != null) {
            selfGroupLayout.setOnClickListener(v ->
                    startActivity(new Intent(getActivity(), EnterpriseContactGroupActivity.class)));
        }

        availableCmrLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), AvailableCMRActivity.class)));

        createEnterpriseButton.setOnClickListener(v -> {
            AnalyticsHelper.onEvent(getActivity(), "contact_page_create_enterprise");
            Intent intent = new Intent(getActivity(), CreateEnterpriseActivity.class);
            intent.putExtra("page_source", "contact");
            startActivity(intent);
        });

        selfNemoLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), NemosActivity.class)));

        adjustInviteButtonWidth();
        // Marking the dot as seen for the current user before updateRedPoint runs makes the dot
        // disappear straight away; the whole invite row below repeats exactly these steps.
        jumpToInviteButton.setOnClickListener((v) -> {
            AnalyticsHelper.onEvent(getActivity(), "contact_page_invitate_other");

            long userId = AccountPreferences.getInstance().getUserId();
            if (!EnterpriseUserPreferences.getInstance().isInviteRedPointClicked(userId)) {
                EnterpriseUserPreferences.getInstance().setInviteRedPointClicked(userId, true);
            }
            showInviteDialog();
            updateRedPoint();

            MainActivity.getInstance().mainHandler.sendEmptyMessage(100);
        });

        inviteJoinLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(getActivity(), "contact_page_invitate_other");

                long userId = AccountPreferences.getInstance().getUserId();
                if (!EnterpriseUserPreferences.getInstance().isInviteRedPointClicked(userId)) {
                    EnterpriseUserPreferences.getInstance().setInviteRedPointClicked(userId, true);
                }
                showInviteDialog();
                updateRedPoint();

                MainActivity.getInstance().mainHandler.sendEmptyMessage(100);
            }
        });

        noContactSelfNemoView.setOnClickListener(v -> startActivity(new Intent(getActivity(), NemosActivity.class)));

        searchEditText.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ContactSearchActivity.class);
            getActivity().startActivity(intent);
        });
        //消费点击，防止点击穿透到下层的联系人列表
        emptyEnterpriseTouchView.setOnClickListener(v -> {
        });

        // Runs the same reload as onResume: presenter reload plus a refresh of the invite entry.
        refreshContactButton.setOnClickListener(v -> reloadContactData());

        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        contactListView = (ListView) rootView.findViewById(R.id.sortlist);
        contactListView.setDividerHeight(0);
        sideBar.setTextView(dialogText);

        entNameText = (TextView) headerView.findViewById(R.id.ent_name);
        entNameView = headerView.findViewById(R.id.ent_name_view);
        contactListView.addHeaderView(headerView);
        //item的点击事件
        contactListView.setOnItemClickListener((parent, view, position, id) -> {

            // Positions count header views first, so with the one header added above a tap at
            // position 3 maps to adapter index 2, and a tap on the header itself gives -1 and is
            // ignored.
            int headCount = contactListView.getHeaderViewsCount();
            int adjustPosition = position - headCount;
            if (adjustPosition < 0) {
                return;
            }
            int type = adapter.getItemViewType(adjustPosition);
            switch (type) {
                case TYPE_DEPARTMENT:
                    AllDepartments.DepartmentsBean departmentsBean = (AllDepartments.DepartmentsBean) adapter.getItem(adjustPosition);
                    if (departmentsBean != null) {
                        openDepartment(departmentsBean);
                    }
                    break;

                case TYPE_MEMBER:
                    DepartmentsMumber departmentsMumber = (DepartmentsMumber) adapter.getItem(adjustPosition);
                    // Unlike the department case, the member item is passed on without a null
                    // check.
                    openMemberDetail(departmentsMumber);
                    break;
                default:
                    L.i(TAG, "sortListView not handle this type:" + type);
                    break;
            }
        });


        //滚动的监听
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                L.i("onScrollStateChanged:scrollState:" + scrollState);
                // The visible range is sent only when the list comes to rest, e.g. first row 4 and
                // 8 rows shown gives 4 to 12, so no query fires per scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    contactPresenter.queryContactOnline(firstVisibleItem, firstVisibleItem + visibleItemCount);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Until the presenter has a company bean, neither the window is stored nor paging
                // triggered, so the idle query reuses the last stored values.
                if (contactPresenter == null || contactPresenter.getCompanyBean() == null) {
                    return;
                }
                ContactFragment.this.firstVisibleItem = firstVisibleItem;
                ContactFragment.this.visibleItemCount = visibleItemCount;
                L.i("onScroll：firstVisibleItem：" + firstVisibleItem + "    visibleItemCount：" + visibleItemCount
                        + "   totalItemCount：" + totalItemCount);

                // The end is reached when the last visible row is the last row, e.g. 10 rows
                // visible from index 40 with 50 in total; isLoadingMore then blocks further calls
                // until the list scrolls away from the end.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    //load more
                    if (contactPresenter != null && !isLoadingMore) {
                        isLoadingMore = true;
                        contactPresenter.AddDepartmentsMumberList();
                    }
                } else {
                    isLoadingMore = false;
                }
            }
        });
        // The header was added before setAdapter, which older platform versions of ListView
        // require.
        adapter = new ContactAdapter(getActivity());
        contactListView.setAdapter(adapter);
        // Registers this fragment with the main activity as its contact page listener.
        MainActivity.getInstance().setContactPageListener(this);

        refreshInviteEntry();
        return rootView;
    }

    private void adjustInviteButtonWidth() {
        // Only the exact code "en" gets the wider button: 100dp wide with the red dot 38dp from
        // the right edge; every other language gets 72dp and 37dp. Both branches cast to
        // RelativeLayout params, so the button and dot must sit in a RelativeLayout.
        if (LanguageSettings.getInstance().getCurrentLanguage(getActivity()).equals("en")) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) jumpToInviteButton.getLayoutParams();
            linearParams.width = DensityUtils.dip2px(100);
            jumpToInviteButton.setLayoutParams(linearParams);

            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) inviteRedTip.getLayoutParams();
            linearParams1.setMargins(0, 0, DensityUtils.dip2px(38), 0);
            inviteRedTip.setLayoutParams(linearParams1);
        } else {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) jumpToInviteButton.getLayoutParams();
            linearParams.width = DensityUtils.dip2px(72);
            jumpToInviteButton.setLayoutParams(linearParams);

            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) inviteRedTip.getLayoutParams();
            linearParams1.setMargins(0, 0, DensityUtils.dip2px(37), 0);
            inviteRedTip.setLayoutParams(linearParams1);
        }

    }

    private void openDepartment(AllDepartments.DepartmentsBean departmentsBean) {
        Intent intent = new Intent(getActivity(), ContactListActivity.class);
        // Departments travel as a Serializable extra, members (openMemberDetail) as a Parcelable
        // one; the receiving screens read them by these keys.
        intent.putExtra("departmentsBean", (java.io.Serializable) departmentsBean);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the detail, search or
        // create screens.
        reloadContactData();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the activity.
        return false;
    }

    public void reloadContactData() {
        L.i(TAG, "reload contact data");
        if (contactPresenter != null) {
            contactPresenter.reloadData();
        }

        // The invite entry is refreshed even when there is no presenter.
        refreshInviteEntry();
    }

    private void refreshInviteEntry() {
        if (inviteJoinLayout != null) {
            // The invite row is always made visible; only the red dot depends on stored state.
            inviteJoinLayout.setVisibility(View.VISIBLE);
            updateRedPoint();
        }
    }

    private void updateRedPoint() {
        long userId = AccountPreferences.getInstance().getUserId();
        // The clicked flag is stored per user id, so another account on the same device sees its
        // own dot.
        boolean isClick = EnterpriseUserPreferences.getInstance().isInviteRedPointClicked(userId);

        L.i(TAG, "red point is click：" + isClick);

        if (isClick) {
            inviteRedTip.setVisibility(View.GONE);
        } else {
            inviteRedTip.setVisibility(View.VISIBLE);
            // The main activity's handler is messaged only while the dot is showing.
            MainActivity.getInstance().mainHandler.sendEmptyMessage(100);
        }
    }

    /**
     * With fewer than two wrapped devices, both self-device entries (header row and empty-state
     * view) are hidden. The views are null when the service connects before onCreateView.
     */
    private void hideSelfDeviceEntriesIfFewerThanTwo(List<?> wrappedDevices) {
        if (wrappedDevices.size() < 2 && selfNemoLayout != null && noContactSelfNemoView != null) {
            selfNemoLayout.setVisibility(View.GONE);
            noContactSelfNemoView.setVisibility(View.GONE);
        }
    }

    private void openMemberDetail(DepartmentsMumber selectedContact) {
        Intent intent = new Intent(getActivity(), EnterpriseContactDetailActivity.class);
        intent.putExtra("m_enterprise_contact", (Parcelable) selectedContact);
        startActivity(intent);
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        // The service must be set before queryContactData runs; the device check then reapplies
        // the self-device rule for views already built in onCreateView.
        contactPresenter.setService(service);
        contactPresenter.queryContactData();
        hideSelfDeviceEntriesIfFewerThanTwo(contactPresenter.getWrappedDevices());

        try {
            loginResponse = service.getLoginResponse();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshListView() {
        L.i(TAG, "refreshListView:contactPresenter=" + contactPresenter);
        // Null checks cover a callback arriving before onCreateView has built the views.
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }

        boolean isUserEnterprise = false;
        // The login profile id is used first; without a login response the stored account id is
        // used, and an id of 0 leaves the page in the non-enterprise state. A response without a
        // profile also leaves userId unchanged and the page non-enterprise.
        if (loginResponse != null) {
            if (loginResponse.getUserProfile() != null) {
                userId = loginResponse.getUserProfile().getId();
                isUserEnterprise = EnterprisePreferences.getInstance().isUserEnterprise(userId);
                L.i("contactFragmet:--=" + isUserEnterprise);
                EnterprisePreferences.getInstance().getInviteCodeIcon(userId);
                L.i(TAG, "contactFragment is UserInterprise:" + isUserEnterprise);

            }
        } else {

            userId = AccountPreferences.getInstance().getUserId();
            L.i(TAG, "userId=" + userId);
            if (userId != 0) {
                isUserEnterprise = EnterprisePreferences.getInstance().isUserEnterprise(userId);
                EnterprisePreferences.getInstance().getInviteCodeIcon(userId);
            }
        }

        boolean hasEnterprise = false;
        if (contactPresenter != null && contactPresenter.isHasEnterprise()) {
            hasEnterprise = true;
        }
        boolean hasGroup = false;
        if (contactPresenter != null && contactPresenter.isHasGroup()) {
            hasGroup = true;
        }

        L.i(TAG, "refreshListView:hasEnterprise=" + hasEnterprise + "   hasGroup=" + hasGroup);

        if (hasGroup) {
            selfGroupLayout.setVisibility(View.VISIBLE);
        } else {
            selfGroupLayout.setVisibility(View.GONE);
        }

        boolean hasAllEnterpGroup = false;
        if (contactPresenter != null && contactPresenter.isHasAvailableCMR()) {
            hasAllEnterpGroup = true;
        }

        availableCmrLayout.setVisibility(hasAllEnterpGroup ? View.VISIBLE : View.GONE);

        // In enterprise mode the list and search show and the side bar stays hidden; nullLayout
        // shows only for a group without enterprise contacts, e.g. hasEnterprise=false with
        // hasGroup=true.
        if (isUserEnterprise) {
            if (entNameView != null) {
                entNameView.setVisibility(View.VISIBLE);
            }
            if (sideBar != null) {
                sideBar.setVisibility(View.GONE);
            }
            if (hasEnterpriseView != null) {
                hasEnterpriseView.setVisibility(View.VISIBLE);
            }

            if (emptyEnterpriseView != null) {
                emptyEnterpriseView.setVisibility(View.GONE);
            }
            if (nullLayout != null) {
                nullLayout.setVisibility(!hasEnterprise && hasGroup ? View.VISIBLE : View.GONE);
            }
            if (searchEditText != null) {
                searchEditText.setVisibility(View.VISIBLE);
            }

            //当企业通讯录和部门只要有一个有的时候，要隐藏文案
            if (hasEnterprise || hasGroup) {
                if (emptyContactRefreshView != null) {
                    emptyContactRefreshView.setVisibility(View.GONE);
                }
            } else {
                if (emptyContactRefreshView != null) {
                    emptyContactRefreshView.setVisibility(View.VISIBLE);
                }
            }
        } else {

            // Without enterprise membership the empty-enterprise view replaces the list, and
            // search, the divider line and the refresh prompt are hidden.
            if (entNameView != null) {
                entNameView.setVisibility(View.GONE);
            }
            if (sideBar != null) {
                sideBar.setVisibility(View.GONE);
            }
            if (hasEnterpriseView != null) {
                hasEnterpriseView.setVisibility(View.GONE);
            }
            if (emptyEnterpriseView != null) {
                emptyEnterpriseView.setVisibility(View.VISIBLE);
            }

            if (searchEditText != null) {
                searchEditText.setVisibility(View.GONE);
            }
            lineBg.setVisibility(View.GONE);
            emptyContactRefreshView.setVisibility(View.GONE);
        }

        L.i(TAG, "refreshListView:getContacts=" + contactPresenter.getContacts() + "   getDepartmentsMumberList=" + contactPresenter.getDepartmentsMumberList());
        if (adapter != null) {
            // A full refresh passes both the department and member lists, while updateListData
            // passes only members with null in place of departments.
            adapter.setData(contactPresenter == null ? null : contactPresenter.getContacts(), contactPresenter != null ?
                    contactPresenter.getDepartmentsMumberList() : null);
        }
        if (contactListView != null) {
            // Each full refresh jumps the list back to the top, header included.
            contactListView.setSelection(0);
        }
    }

    @Override
    public void updateListData(List<DepartmentsMumber> DepartmentsMumberList) {
        if (adapter != null) {
            // Paging results arrive here; only the member list is handed over.
            adapter.setData(null, DepartmentsMumberList);
        }
    }

    @Override
    protected Messenger getMessenger() {
        // Each call builds a new Messenger around a new MyselfHandler for the same presenter.
        return new Messenger(new ContactPresenter.MyselfHandler(contactPresenter));
    }

    @Override
    public void showEntName(String entName) {
        // A null or empty name leaves the previously shown name on screen.
        if (!StringUtil.isEmpty(entName)) {
            ViewUtils.showText(entNameText, entName);
        }
    }

    @Override
    public void instertcontactDataToDb() {
        // Ends the spinner started in addEnterprise; if either view is missing,
        // isEnterpriseUpdating stays set.
        if (loadingImage != null && loadingLayout != null) {
            loadingImage.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
            isEnterpriseUpdating = false;
        }
    }

    @Override
    public void instertContactDataTodbFailed() {
        // On failure the page falls back to the empty-enterprise state, but only when all four
        // views exist.
        if (loadingImage != null && loadingLayout != null
                && hasEnterpriseView != null && emptyEnterpriseView != null) {
            loadingImage.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
            hasEnterpriseView.setVisibility(View.GONE);
            emptyEnterpriseView.setVisibility(View.VISIBLE);
            isEnterpriseUpdating = false;
        }
    }

    @Override
    public void addEnterprise() {
        Log.i(TAG, "BS_ADD_ENTERPRISE:" + rotateAnimation + "  " + isEnterpriseUpdating);

        isEnterpriseUpdating = true;
        // rotateAnimation is null only before onCreateView, and loadingImage and loadingLayout are
        // assigned in the same method before it.
        if (rotateAnimation != null) {
            loadingImage.startAnimation(rotateAnimation);
            loadingLayout.setVisibility(View.VISIBLE);

        }
        // The flag is written under the userId from an earlier refreshListView, then
        // refreshListView reads the flag back to choose the layout.
        EnterprisePreferences.getInstance().setUserEnterprise(userId, true);
        refreshListView();
    }

    @Override
    public void deleteEnterpris() {
        if (loadingImage != null && loadingLayout != null) {
            loadingImage.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
        }
        isEnterpriseUpdating = false;
        // Clears the stored invite icon and the enterprise flag for this user before redrawing in
        // non-enterprise mode.
        EnterprisePreferences.getInstance().setInviteCodeIcon(userId, "");
        EnterprisePreferences.getInstance().setUserEnterprise(userId, false);
        refreshListView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The presenter's attached state follows this fragment's onAttach and onDetach pair.
        if (contactPresenter != null) {
            contactPresenter.setOnAttached(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (contactPresenter != null) {
            contactPresenter.setOnAttached(false);
        }
    }


    @Override
    public void onInviteRequested() {
        showInviteDialog();
    }

    private void showInviteDialog() {

        // The dialog and its share listener are built once and reused; showNow runs only when it
        // is not already visible, so the same tag is not added twice.
        if (invitedDialog == null) {
            invitedDialog = new InvitedDialogFragment();
            invitedDialog.setOnInviteJoinEnterpriseListener(() -> {
                // Without the WeChat app installed, a toast is shown and nothing is shared.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.show(getActivity(), getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
                    return;
                }
                shareInvitation();
            });
        }

        if (!invitedDialog.isVisible()) {
            invitedDialog.showNow(getChildFragmentManager(), "invitedJoinEnterprise");
        }
    }

    private void shareInvitation() {
        // loginResponse is assigned only in onServiceConnected, so nothing is shared before the
        // service connects or when fetching it failed.
        if (loginResponse == null || loginResponse.getUserProfile() == null) {
            return;
        }

        String inviteCodeIcon = EnterprisePreferences.getInstance().getInviteCodeIcon(loginResponse.getUserProfile().getId());
        String inviteCodeBigPic = EnterprisePreferences.getInstance().getInviteCodeBigPic(loginResponse.getUserProfile().getId());
        String description = loginResponse.getUserProfile().getDisplayName();
        long userID = loginResponse.getUserProfile().getId();
        // Names longer than 5 characters are cut to their first 4 plus an ellipsis: a 7-character
        // name keeps 4 characters, while a 5-character name is kept whole.
        if (description.length() > 5) {
            description = description.substring(0, 4) + "…";
        }
        String content = getString(R.string.string_invate_click_use, description);
        long timeStamp = System.currentTimeMillis();
        // The shortened name is passed twice, once inside the formatted content and again as
        // separate arguments, together with the user id and the current time.
        ShareHelper.shareMiniProgram(getContext(), content, "", R.drawable.min_app_bg,
                inviteCodeIcon, inviteCodeBigPic,
                description, timeStamp, description, userID);
    }
}
