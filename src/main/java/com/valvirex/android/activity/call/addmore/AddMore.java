/*
 * Shows an overlay panel for adding participants to a call. reload queries the bound service for
 * departments, members and groups, then inflates the layout and wires up a tabbed pager, a search
 * view and a horizontal strip of chosen contacts. Selections from the pager fragments, the search
 * view and the strip all pass through selectContact and unSelectContact. These keep
 * selectedModels, the strip adapter and the fragment adapter in step. The confirm button resolves
 * call URLs for chosen entries that lack one or carry an H323 URL, sends the result to the action
 * listener and fades the panel out. setiServiceAIDL must come before reload, and reload before the
 * data setters.
 */
package com.valvirex.android.activity.call.addmore;

import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.utils.ByteEncoder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.JalrovikBaseActivity;
import com.valvirex.android.activity.call.CallActionListener;
import com.valvirex.android.api.CallInfoApi;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.data.EnterpriseContact;
import com.valvirex.android.rest.model.AddMoreDataModel;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.CopyLinkContentModel;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.android.rx.ApiSubscriber;
import com.valvirex.json.JsonUtil;
import com.valvirex.shared.SDKLayoutInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalrovik.net.util.NetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;
import api.IServiceAidl;

/**
 * Add other layout view.
 */
public class AddMore extends RelativeLayout implements AddMoreSearchView.SearchCallbacks,
        CallEnterpriseContactFragment.ContactSelectionListener, AddMoreContactCallbacks.ContactSelectionListener {

    /**
     * animation time.
     */
    public static final int FADE_IN_DURATION = 150;
    /**
     * Fade-out runs twice as long as fade-in; both durations are in milliseconds.
     */
    public static final int FADE_OUT_DURATION = 300;

    /**
     * Target visibility, not the current on-screen state: it turns false as soon as fade-out
     * starts, while the view stays shown until the animation ends.
     */
    private boolean visible = false;
    private Context context;
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;

    private CallActionListener actionListener;
    private WindowManager windowManager;
    private AddMoreFragmentAdapter fragmentAdapter;

    private AddMoreTabPageIndicator tabIndicator;
    /**
     * Single list of chosen contacts, shared by the strip adapter, the fragment adapter and the
     * dispatch bundle; the methods below change it in place.
     */
    private ArrayList<AddMoreDataModel> selectedModels = new ArrayList<>();
    private AddMoreContactCallbacks selectedAdapter;
    private HorizontalScrollView selectListScroll;
    private GridView selectedGrid;
    private Button addMoreButton;

    private RelativeLayout bottomBar;
    private LinearLayout addMoreView;
    private IServiceAidl serviceAidl;
    private AddMoreSearchView searchView;
    private ProgressBar progressBar;

    /**
     * Kept here so that a later reload can hand the same list to the new fragment adapter.
     */
    private List<SDKLayoutInfo> layoutInfos = new ArrayList<>();

    /**
     * Animations are built before any view exists, so setVisible works even before reload has
     * inflated the layout.
     */
    public AddMore(Context context) {
        super(context);
        initAnimations();
        this.context = context;
    }

    public AddMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        this.context = context;
    }

    /**
     * init fadeIn.fadeOut animation.
     */
    private void initAnimations() {
        // Fade-out keeps its final alpha through fill-after, so the panel does not flash back to
        // full opacity before it is set to GONE.
        fadeInAnimation = new AlphaAnimation(0.f, 1.f);
        fadeInAnimation.setDuration(FADE_IN_DURATION);
        fadeOutAnimation = new AlphaAnimation(1.f, 0.f);
        fadeOutAnimation.setDuration(FADE_OUT_DURATION);
        fadeOutAnimation.setFillEnabled(true);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skipped if setVisible(true) ran during the fade, so a panel reopened mid-fade is
                // not hidden. clearAnimation drops the retained alpha of 0, and the fragment
                // adapter gets the current selection. fragmentAdapter must already exist, so
                // reload must have run.
                if (!visible) {
                    clearAnimation();
                    setVisibility(GONE);
                    fragmentAdapter.updateSelectedModels(selectedModels);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * reload data if the source data changed.
     *
     * @param isInConference flag passed on to the fragment adapter
     */
    public void reload(boolean isInConference) {
        // Drops any previously inflated layout so that repeated reloads do not stack copies of the
        // panel.
        removeAllViews();
        List<DepartmentsMumber> datas = null;
        boolean hasDepartment = false;
        List<AllDepartments.DepartmentsBean> departmentsBeanList = null;
        boolean hasContact = false;
        try {
            // Asks for the top-level departments with (0, 0, false); only the first department is
            // used, and its children and members (queried with 20 and 0) decide whether contacts
            // exist.
            AllDepartments allDepartments = serviceAidl.getDepartments(0, 0, false);
            AllDepartments.DepartmentsBean departmentsBeen = null;
            if (allDepartments.getDepartments() != null && !allDepartments.getDepartments().isEmpty()) {
                departmentsBeen = allDepartments.getDepartments().get(0);
            }
            if (departmentsBeen != null) {
                departmentsBeanList = serviceAidl.getDepartments(1, departmentsBeen.getId(), false).getDepartments();
                datas = serviceAidl.getDepartmentMembers(String.valueOf(departmentsBeen.getId()), 20, 0);
            }
        } catch (RemoteException e) {
            // A remote failure is logged and treated as no data, leaving both lists null so
            // hasContact stays false.
            ThrowableExtension.printStackTrace(e);
        }
        AllDepartments allGroups = null;
        try {
            // The same query with true as the last argument returns the groups checked below.
            allGroups = serviceAidl.getDepartments(0, 0, true);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (allGroups != null && allGroups.getGroups() != null && allGroups.getGroups().size() > 0) {
            hasDepartment = true;
        }

        if ((departmentsBeanList != null && departmentsBeanList.size() > 0)
                || (datas != null && datas.size() > 0)) {
            hasContact = true;
        }

        inflate(getContext(), R.layout.conversation_add_more, this);
        // The first flag is true when groups or contacts exist; isInConference is passed unchanged
        // as the second flag. Both decide which tabs the adapter builds and when the bottom bar
        // hides.
        setupViews(!(!hasDepartment && !hasContact), isInConference);
        invalidate();
    }

    public void setActionListener(CallActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void setupViews(final boolean departmentsHasData, final boolean calledHasData) {

        // Requires the constructor context to be a JalrovikBaseActivity, whose fragment manager
        // hosts the pager fragments.
        fragmentAdapter = new AddMoreFragmentAdapter(((JalrovikBaseActivity) context).getSupportFragmentManager(),
                context, departmentsHasData, calledHasData);
        fragmentAdapter.setLayoutInfos(layoutInfos);
        fragmentAdapter.setContactSelectionListener((AddMoreContactCallbacks.ContactSelectionListener) this);
        fragmentAdapter.setEnterpriseContactSelectionListener((CallEnterpriseContactFragment.ContactSelectionListener) this);

        ViewPager vPager = (ViewPager) findViewById(R.id.pager);
        addMoreView = (LinearLayout) findViewById(R.id.addmore_view);
        searchView = (AddMoreSearchView) findViewById(R.id.rll_search_layout);

        vPager.setAdapter(fragmentAdapter);
        tabIndicator = (AddMoreTabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(vPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                //empty
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //empty
            }

            // Tracks the page in the adapter and hides the bottom bar on one tab: page 2 when both
            // flags are true, page 1 when only the second is true. For example, with flags (false,
            // true), page 1 hides the bar and page 0 shows it.
            @Override
            public void onPageSelected(int position) {
                fragmentAdapter.setCurrentPage(position);
                if (bottomBar != null) {
                    if ((departmentsHasData && calledHasData && position == 2)
                            || (!departmentsHasData && calledHasData && position == 1)) {
                        bottomBar.setVisibility(GONE);
                    } else {
                        bottomBar.setVisibility(VISIBLE);
                    }
                }

                // actionListener is used here without a null check, so setActionListener must run
                // before the user reaches page 2.
                if (position == 2) {
                    actionListener.sendEvent(204, null);
                }
            }
        });

        addMoreButton = (Button) findViewById(R.id.add_more);
        // Alpha 100 of 255 marks the disabled state; updateConfirmButton switches between 100 and
        // 250.
        addMoreButton.getBackground().setAlpha(100);
        addMoreButton.setEnabled(false);
        addMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only entries with no remote URL or an H323 URL go to resolveCallUrls. If none
                // qualify, the selection goes straight to dispatchUnresolved. For example, entries
                // A (empty URL) and B (a non-H323 URL) send only A to be resolved.
                if (selectedModels.size() > 0) {
                    ArrayList<AddMoreDataModel> datas = new ArrayList<>();
                    for (AddMoreDataModel model : selectedModels) {
                        if (NetUtils.isEmpty(model.getRemoteUrl()) || model.getRemoteUrl().contains("H323")) {
                            datas.add(model);
                        } else {
                            continue;
                        }
                    }
                    if (datas.size() > 0) {
                        resolveCallUrls(datas);
                        return;
                    }
                    dispatchUnresolved();
                }

            }
        });

        // The strip adapter is new on every reload, but it is given the same selectedModels list,
        // so selections made before a reload still show.
        selectedAdapter = new AddMoreContactCallbacks();
        bottomBar = (RelativeLayout) findViewById(R.id.addmore_btom_bar);
        selectListScroll = (HorizontalScrollView) findViewById(R.id.add_contact_selectList);
        selectedGrid = (GridView) findViewById(R.id.selected_contact_gridview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        selectedGrid.setAdapter(selectedAdapter);
        selectedAdapter.setData(selectedModels);
        // updateLayoutSize needs the window manager, so it runs only when there is something to
        // size.
        if (selectedModels.size() > 0) {
            updateLayoutSize();
        }
        updateConfirmButton();
        selectedGrid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the flag on the model, tells the fragments to drop its check mark and
                // removes it from the strip; the strip is then hidden once nothing is left.
                if (position >= 0) {
                    AddMoreDataModel model = (AddMoreDataModel) selectedAdapter.getItem(position);
                    model.setSelected(false);
                    fragmentAdapter.unselectModel(model);
                    selectedAdapter.removeItem(position);

                    updateConfirmButton();
                    selectListScroll.setVisibility(selectedModels.size() > 0 ? VISIBLE : GONE);
                }
            }
        });

        // Without a service the search view receives none, since setiServiceAIDL may run after
        // this point.
        if (serviceAidl != null) {
            searchView.setAIDlService(serviceAidl);
        }
        // The search view reports back through this class for show, hide and selection events.
        searchView.setCancelAndConfirmAction(this);
        searchView.setContactSelectionListener(this);
    }

    /**
     * dispatch Open Number selected.
     */
    private void dispatchUnresolved() {
        // Entries whose remote URL is still empty after resolution are removed from selectedModels
        // itself, not from a copy. They are collected first because removing while iterating the
        // list would throw ConcurrentModificationException.
        ArrayList<AddMoreDataModel> removeOpenNumbers = new ArrayList<>();
        for (AddMoreDataModel model : selectedModels) {
            if (NetUtils.isEmpty(model.getRemoteUrl())) {
                removeOpenNumbers.add(model);
            }
        }
        selectedModels.removeAll(removeOpenNumbers);
        // If every entry was removed, nothing is sent and the panel stays open with the remaining,
        // now empty, selection.
        if (selectedModels.size() > 0) {
            Bundle bundle = new Bundle();
            // The remaining selection goes under the key CALL_EVENT_ADDOTHER with event 200; the
            // panel then fades out and the button is disabled until the next selection.
            bundle.putParcelableArrayList("CALL_EVENT_ADDOTHER", selectedModels);
            if (actionListener != null) {
                actionListener.sendEvent(200, bundle);
            }
            setVisible(false);
            if (addMoreButton != null) {
                addMoreButton.setEnabled(false);
            }
        }
    }

    private void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    /**
     * request the open invite number,if the items include number.
     *
     * @param datas items include open number.
     */
    private void resolveCallUrls(final List<AddMoreDataModel> datas) {
        // The progress bar also blocks touches, through onInterceptTouchEvent, until a response or
        // error hides it.
        showProgress();
        List<String> callNumbers = new ArrayList<>();
        for (AddMoreDataModel model : datas) {
            // Each dial number is sent as its encoded bytes, one array element per model, in the
            // order of datas.
            callNumbers.add(ByteEncoder.encode(model.getDialNumber().getBytes()));
        }

        CallInfoApi.getInstance().getCallUrlInfos(callNumbers.toArray(new String[callNumbers.size()]))
                .subscribe(new ApiSubscriber<Object>("getCallUrlInfos") {
                    @Override
                    public void onNext(Object data, boolean isSuccess) {
                        hideProgress();
                        // When isSuccess is false, only the progress bar is hidden and nothing is
                        // dispatched.
                        if (isSuccess) {
                            // The response object is turned back into JSON and read as an array,
                            // so each element can be mapped to CallUrlInfoRestData on its own.
                            JsonArray el = new JsonParser().parse(JsonUtil.toJson(data)).getAsJsonArray();
                            L.i("AddMore", "getCallUrlInfos.result : " + el);
                            Gson gson = new Gson();
                            for (JsonElement result : el) {
                                CallUrlInfoRestData callUrlInfo = gson.fromJson(result, CallUrlInfoRestData.class);
                                // An exact match is preferred; otherwise the returned call
                                // number only has to contain the dial number. Each result sets
                                // the URL on one model only. The search runs over the models that
                                // were sent.
                                if (!NetUtils.isEmpty(callUrlInfo.getCallNumber())) {
                                    AddMoreDataModel model = findModel(datas, callUrlInfo.getCallNumber());
                                    if (model != null) {
                                        model.setRemoteUrl(callUrlInfo.getCallUrl());
                                    }
                                }
                            }
                            // Runs after all results are applied, so models that got a URL are
                            // kept and the rest are dropped.
                            dispatchUnresolved();
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        // On failure no URLs are set, so only the entries that already had one are
                        // dispatched.
                        hideProgress();
                        dispatchUnresolved();
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String errMsg, boolean isSuccess) {
                        super.onHttpError(httpException, errMsg, isSuccess);
                        hideProgress();
                        dispatchUnresolved();
                    }
                });

    }

    /**
     * Entries with a null dial number are skipped. For callNumber "9001234" with dial numbers
     * "123" then "9001234", the loop first records "123" as partial, then returns "9001234" as the
     * exact match. With "123" and "900" only, it returns "123", the first partial match found.
     */
    private static AddMoreDataModel findModel(List<AddMoreDataModel> datas, String callNumber) {
        AddMoreDataModel partial = null;
        for (AddMoreDataModel model : datas) {
            String dialNumber = model.getDialNumber();
            if (dialNumber == null) {
                continue;
            }
            if (callNumber.equals(dialNumber)) {
                return model;
            }
            if (partial == null && callNumber.contains(dialNumber)) {
                partial = model;
            }
        }
        return partial;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Swallows every touch while a lookup is running, so the selection cannot change before
        // dispatch.
        if (progressBar != null && progressBar.getVisibility() == VISIBLE) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Needs setWindowManager to have run first. Each selected item gets a 50 dp column laid out in
     * a single row. For example, with density 2.0 and 3 items, the column is 100 px, the grid is
     * 300 px wide with 3 columns, and the strip scrolls toward its end.
     */
    private void updateLayoutSize() {
        selectListScroll.setVisibility(selectedModels.size() > 0 ? VISIBLE : GONE);
        int sizes = selectedAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int width = (int) (50 * density);
        int sizeWidth = (int) (50 * sizes * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizeWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        selectedGrid.setLayoutParams(params);
        selectedGrid.setColumnWidth(width);
        selectedGrid.setNumColumns(sizes);

        scrollSelectedTo(width);
    }

    public void scrollSelectedTo(int width) {
        if (selectedAdapter.getCount() > 0) {
            // Aims past the last column; smoothScrollTo limits the position to the scrollable
            // range, so the newest item ends up in view.
            int scroll = (int) selectedGrid.getX() + selectedAdapter.getCount() * width;
            selectListScroll.smoothScrollTo(scroll, selectListScroll.getScrollY());
        }
    }

    public boolean getVisible() {
        return visible;
    }

    /**
     * setData is called even when the list is already empty, so the strip adapter always ends up
     * bound to selectedModels.
     */
    public void clearSelection() {
        if (selectedModels.size() > 0) {
            selectedModels.clear();
            selectedAdapter.setData(selectedModels);
        }
        selectedAdapter.setData(selectedModels);
        selectListScroll.setVisibility(selectedModels.size() > 0 ? VISIBLE : GONE);
        updateConfirmButton();
    }

    public void setVisible(boolean value) {
        // Repeated calls with the same value return early, so an animation already running is not
        // restarted.
        if (visible == value) {
            return;
        }

        visible = value;
        // Made visible before fade-in starts so the animation is drawn; fade-out leaves the view
        // visible until its listener sets it to GONE.
        if (visible) {
            this.setVisibility(VISIBLE);
        }
        final AlphaAnimation animation = value ? fadeInAnimation : fadeOutAnimation;
        startAnimation(animation);
    }

    public void hide() {
        setVisible(false);
    }

    /**
     * set callavatar data.
     *
     * @param number2Avatars map key number : value avatarUrl
     */
    public void setNumber2AvatarsMap(Map<String, String> number2Avatars) {
        // This and the data setters below forward to the fragment adapter without a null check, so
        // reload must have run first.
        fragmentAdapter.setNumber2AvatarsMap(number2Avatars);
    }

    /**
     * set contacts data.
     *
     * @param contactsBeans list contacts data
     */
    public void setEnterpriseContacts(ArrayList<EnterpriseContact> contactsBeans) {
        fragmentAdapter.setEnterpriseContacts(contactsBeans);
    }

    /**
     * set call record list data.
     *
     * @param callRecordList call record data
     */
    public void setCallRecords(ArrayList<CallRecord> callRecordList) {
        // A null list is replaced with an empty one, so the adapter never receives null.
        if (null == callRecordList) {
            callRecordList = new ArrayList<>();
        }
        fragmentAdapter.setCallRecords(callRecordList);
    }

    /**
     * set data include CYD recommend device.
     *
     * @param devices devices
     * @param circles circles
     */
    public void setDeviceData(List<WrappedDevice> devices, List<NemoCircle> circles, long shareRoomId) {
        fragmentAdapter.setDeviceData(devices, circles, shareRoomId);
    }

    public void setCopyLinkModel(CopyLinkContentModel CopyLinkContentModel) {
        fragmentAdapter.setCopyLinkModel(CopyLinkContentModel);
    }

    @Override
    public void selectContact(AddMoreDataModel model) {
        boolean isExist = false;
        // check the model is already in the list?
        for (AddMoreDataModel data : selectedModels) {
            // Duplicates are matched by dial number, ignoring case; entries with a null dial
            // number never match, so a model with a null dial number is always added.
            if (data != null && data.getDialNumber() != null && data.getDialNumber().equalsIgnoreCase(model.getDialNumber())) {
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            selectedModels.add(model);
            selectedAdapter.setData(selectedModels);
            // The strip is resized and scrolled, and the fragments mark the model, only for new
            // entries; the button text is refreshed either way.
            updateLayoutSize();

            fragmentAdapter.selectModel(model);
        }
        updateConfirmButton();
    }

    @Override
    public void unSelectContact(AddMoreDataModel model) {
        for (AddMoreDataModel data : selectedModels) {
            // Removes only the first entry with the same dial number. The break is needed because
            // the loop would otherwise continue over a list it has just changed.
            if (data != null && data.getDialNumber() != null && data.getDialNumber().equalsIgnoreCase(model.getDialNumber())) {
                selectedModels.remove(data);
                selectedAdapter.setData(selectedModels);
                updateLayoutSize();

                fragmentAdapter.unselectModel(model);

                break;
            }
        }
        updateConfirmButton();
    }

    /**
     * update add more and call button status.
     */
    private void updateConfirmButton() {
        if (selectedModels.size() > 0) {
            // The button text includes the count through the call_somebody format. For example, 2
            // selections give that string formatted with 2, and the button becomes enabled and
            // nearly opaque.
            addMoreButton.setText(context.getResources().getString(R.string.call_somebody, selectedModels.size()));
            addMoreButton.getBackground().setAlpha(250);
            addMoreButton.setEnabled(true);
        } else {
            addMoreButton.setText(context.getResources().getString(R.string.action_add_more));
            addMoreButton.getBackground().setAlpha(100);
            addMoreButton.setEnabled(false);
        }
    }

    @Override
    public void onSearchCleared() {
    }

    public void setLayoutInfos(List<SDKLayoutInfo> layoutInfos) {
        // Stored for later reloads and, if the panel is already built, passed on to the current
        // adapter as well.
        this.layoutInfos = layoutInfos;
        if (fragmentAdapter != null) {
            fragmentAdapter.setLayoutInfos(layoutInfos);
        }
    }

    public void setWindowManager(WindowManager mWindowManager) {
        windowManager = mWindowManager;
    }

    public void setiServiceAIDL(IServiceAidl myService) {
        // A null argument is ignored, keeping any service set before.
        if (myService != null) {
            this.serviceAidl = myService;
        }
    }

    @Override
    public void showSearch() {
        // Does nothing until setupViews has found the views; hideSearch uses INVISIBLE, so the
        // search view keeps its place in the layout.
        if (searchView != null && addMoreView != null) {
            searchView.setVisibility(VISIBLE);
            searchView.startSearch();
        }
    }

    @Override
    public void setSearchData(Object o) {
        if (searchView != null) {
            searchView.setSearchData(o);
        }
    }

    @Override
    public void hideSearch() {
        if (searchView != null && addMoreView != null) {
            searchView.setVisibility(INVISIBLE);
        }
    }
}
