/*
 * Implements a full-screen panel for picking extra participants to add to a meeting. It has tabbed
 * pages in a ViewPager and a horizontal strip of chosen entries. Selections live in the
 * activity-scoped contact view model: its contacts LiveData drives the strip, item taps remove
 * entries, and monitor devices arrive through the IpcFormListManager callback. Confirm filters the
 * selection, looks up call URLs for entries that lack one or mention H323, then passes the
 * invitable entries to the controller callback and hides. The panel starts GONE; show() fades it
 * in, and hide() fades it out and resets selection and navigation state once the animation ends.
 */
package com.dalralia.addmore;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.valvirex.android.R;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.databinding.ConversationAddMoreBinding;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.utils.config.ClientConfig;
import com.dalralia.addmore.adapter.AddMoreSelectionAdapter;
import com.dalralia.addmore.adapter.AddMoreTabAdapter;
import com.dalralia.addmore.fragment.InviteShareFragment;
import com.dalralia.addmore.provider.AddMoreProvider;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel2;
import com.jalrovik.common.addmore.AddMoreManager;
import com.jalrovik.net.manager.UrlManager;

import app.callrecord.IpcFormListManager;

import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.http.IpcFormListData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host context must be a FragmentActivity, since the constructor casts it and uses it for
 * fragments, view models and LiveData observers.
 */
public class AddMore extends ConstraintLayout implements ViewPager.OnPageChangeListener, IpcFormListManager.IpcFormListListener {

    /**
     * 加载状态：17 加载中，19 加载结束
     */
    public ObservableField<Integer> loadingState = new ObservableField<>(19);

    /**
     * Orientation flag for the bound layout; updateLayoutForOrientation sets it false in landscape
     * and true in portrait.
     */
    public ObservableField<Boolean> isPortrait = new ObservableField<>(true);

    /**
     * True whenever the page under the scroll position is not an InviteShareFragment, kept current
     * from onPageScrolled.
     */
    public ObservableField<Boolean> isPageNotShare = new ObservableField<>(false);

    /**
     * Set true by the contacts observer when the selection has at least one entry, and reset to
     * false when hide finishes.
     */
    public ObservableField<Boolean> isEmpty = new ObservableField<>(false);

    /**
     * Initial contacts list handed to the contact view model, and the backing list of the
     * selection strip adapter; hide clears it directly once the panel is GONE.
     */
    private CopyOnWriteArrayList<AddMoreDataModel> addMoreList = new CopyOnWriteArrayList<>();

    private MeetingViewModel2 meetingViewModel;
    private ContactListViewModel contactViewModel;
    private MeetingViewModel searchViewModel;

    private final FragmentActivity activity;

    private ConversationAddMoreBinding binding;

    private AddMoreManager addMoreController;

    private AddMoreTabAdapter pagerAdapter;


    private Animation showAnimation;
    private Animation hideAnimation;

    private AddMoreSelectionAdapter listAdapter;

    private AddMoreRepository callUrlRepository;

    private boolean searchCleared = false;
    private Fragment currentFragment;

    /**
     * Set when the toolbar back arrow starts closing the panel, so onBackPressed stops consuming
     * back presses; hide resets it.
     */
    private boolean navigatingBack = false;

    public AddMore(Context context) {
        this(context, null);
    }

    public AddMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (FragmentActivity) context;
        // Inflates the layout attached to this view and gives the binding a reference to this
        // object, so the layout can read the observable fields above.
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.conversation_add_more, this, true);
        this.binding.setAddMore(this);
        addMoreController = new AddMoreProvider().provide(activity);
        callUrlRepository = new AddMoreRepository();
        showAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        hideAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        // Both view models are scoped to the activity, so other screens in the same activity share
        // the same selection and meeting state.
        meetingViewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(MeetingViewModel2.class);
        contactViewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(ContactListViewModel.class);
        searchViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        // setupViews must run before getAddMoreData, because the contacts observer registered
        // there uses listAdapter.
        setupViews();
        getAddMoreData();
        setVisibility(GONE);
    }


    /**
     * 控制Tab的显示
     */
    private void updateTabVisibility() {
        // The invite tab is shown only when meeting share is enabled in ClientConfig. The contact
        // tab is shown only when the current uid belongs to an enterprise and ClientConfig allows
        // contacts. The negated locals are flipped back when applied.
        boolean isMeetingShare = !ClientConfig.getEnableMeetingShare();
        boolean isContactHide =
            !EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid()) || !ClientConfig
                .getShowContact();
        pagerAdapter.setInviteVisible(!isMeetingShare);
        pagerAdapter.setContactVisible(!isContactHide);
    }

    private void setupViews() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        pagerAdapter = new AddMoreTabAdapter(activity, fragmentManager);
        updateTabVisibility();
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabIndicator.setViewPager(binding.viewPager);
        binding.tabIndicator.setOnPageChangeListener(this);
        binding.toolbar.setNavigationOnClickListener(v -> {
            //标记返回键已按下，不再做后续拦截事件的处理，并关闭邀请页面
            navigatingBack = true;
            addMoreController.hide();
        });
        listAdapter = new AddMoreSelectionAdapter(activity, addMoreList);
        binding.recyclerView.setAdapter(listAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        listAdapter.setOnItemClickListener((view, data, pos) -> {
            // Taps with a negative position are ignored; otherwise the tapped model is removed
            // from the view model's contacts and the list is set back so its observers refresh.
            if (pos < 0) {
                return;
            }
            CopyOnWriteArrayList<AddMoreDataModel> list = contactViewModel.getContacts();
            AddMoreDataModel m = (AddMoreDataModel) data;
            list.remove(m);
            contactViewModel.setContacts(list);
        });
        binding.confirmButton.setOnClickListener(v -> {
            // When meetingViewModel reports loading, a meeting-locked toast is shown and nothing
            // is invited.
            if (meetingViewModel.isLoading()) {
                //会议加锁状态下提示
                ToastHelper.showShortToast(activity, activity.getString(R.string.str_meeting_locked));
                return;
            }
            List<AddMoreDataModel> list = contactViewModel.getContacts();
            // Collects entries that still need a call URL: those with an empty remote URL or one
            // containing H323, excluding monitor devices. If any exist, resolveRemoteUrls looks
            // them up before inviting; otherwise the whole list is invited at once.
            if (list.size() > 0) {
                List<AddMoreDataModel> newLists = new ArrayList<>();
                for (AddMoreDataModel data : list) {
                    if (TextUtils.isEmpty(data.getRemoteUrl()) || data.getRemoteUrl().contains("H323")) {
                        if (data.isMonitorDevice()) {
                            continue;
                        }
                        newLists.add(data);
                    }
                }
                if (newLists.size() > 0) {
                    resolveRemoteUrls(list, newLists);
                } else {
                    inviteParticipants(list);
                }
            }
            // Runs even for an empty selection. On the direct path, inviteParticipants has already
            // removed URL-less entries from list in place, so the copy holds only invited entries.
            // On the lookup path, the copy is taken before the lookup returns.
            List<AddMoreDataModel> tempList = new ArrayList<>();
            tempList.addAll(list);
            contactViewModel.setAddMoreModels(tempList);
        });
        // When the observed meeting number becomes empty, the invite tab is hidden and both
        // indicator and pager adapter refresh; updates after the activity is destroyed are
        // ignored.
        searchViewModel.observeMeetingNumber().observe(activity, s -> {
            if (activity.isDestroyed()) {
                return;
            }
            if (TextUtils.isEmpty(s)) {
                searchCleared = true;
                //更新tab
                pagerAdapter.setInviteVisible(false);
                binding.tabIndicator.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getAddMoreData() {
        contactViewModel.setContacts(addMoreList);
        // Registers this view as the monitor-device listener on the singleton manager, which
        // onDetachedFromWindow undoes.
        IpcFormListManager.getInstance().setListener(this);
        contactViewModel.getContactsData().observe(activity, newLists -> {
            // While the panel is GONE, contact updates are ignored; hide relies on this and
            // refreshes the strip itself.
            if (getVisibility() == GONE) {
                return;
            }
            isEmpty.set(!newLists.isEmpty());
            listAdapter.notifyDataSetChanged();
            // Scrolls toward the item count, one past the last index, so the newest selection at
            // the end comes into view.
            binding.recyclerView.smoothScrollToPosition(listAdapter.getItemCount());
        });
    }

    public void show() {
        // Visibility is set before the layout update and fade-in, so the card has its orientation
        // size as it appears.
        setVisibility(VISIBLE);
        updateLayoutForOrientation();
        startAnimation(showAnimation);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        /*
         * 确保监听器无引用
         */
        IpcFormListManager.getInstance().setListener((IpcFormListManager.IpcFormListListener) null);
        binding.tabIndicator.setOnPageChangeListener(null);
    }

    /*===========ViewPager.OnPageChangeListener=====START=================*/
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame with the leftmost visible page, so the flag follows a page
        // being dragged as well as the settled one.
        Object fragment = pagerAdapter.getItem(position);
        isPageNotShare.set(!(fragment instanceof InviteShareFragment));
    }

    @Override public void onPageSelected(int position) {

    }

    @Override public void onPageScrollStateChanged(int state) {

    }
    /*===========ViewPager.OnPageChangeListener=====E N D=================*/

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    /*横竖屏切换，动态调整弹窗大小*/
    public void updateLayoutForOrientation() {
        ConstraintLayout.LayoutParams layoutParams =
            (ConstraintLayout.LayoutParams) binding.cardLayout.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        // Landscape gives a card 375dp wide and full height with two corners rounded by 10;
        // portrait gives a full-screen card with no rounding. Any other orientation value leaves
        // the card unchanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait.set(false);
            layoutParams.width = DensityUtils.contextDpToPx(activity, 375.0F);
            layoutParams.height = LayoutParams.MATCH_PARENT;
            binding.cardLayout.setLayoutParams(layoutParams);
            binding.cardLayout.setCornerRadius(10.0F, 0.0F, 10.0F, 0.0F);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait.set(true);
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            binding.cardLayout.setLayoutParams(layoutParams);
            binding.cardLayout.setCornerRadius(0.0F, 0.0F, 0.0F, 0.0F);
        }
    }

    private void resolveRemoteUrls(List<AddMoreDataModel> totalList, List<AddMoreDataModel> list) {
        // loadingState stays 17 until the repository LiveData emits. A null or empty result still
        // invites the selection with whatever URLs it already had.
        loadingState.set(17);
        callUrlRepository.buildCallUrlInfo(list).observe(activity, data -> {
            loadingState.set(19);
            if (data == null || data.isEmpty()) {
                inviteParticipants(totalList);
                return;
            }
            // Each returned entry sets the URL of the first item whose dial number is a substring
            // of its call number; for example, call number 6008001 matches an item dialling 8001.
            // Items with no match keep an empty URL and are dropped by inviteParticipants unless
            // they are monitor devices.
            for (CallUrlInfoRestData d : data) {
                for (AddMoreDataModel item : totalList) {
                    if (!TextUtils.isEmpty(d.getCallNumber()) &&
                        d.getCallNumber().contains(item.getDialNumber())) {
                        item.setRemoteUrl(d.getCallUrl());
                        break;
                    }
                }
            }
            inviteParticipants(totalList);
        });
    }

    private void inviteParticipants(List<AddMoreDataModel> totalList) {
        // Removes from totalList, in place, every entry with no remote URL that is not a monitor
        // device, then hands a copy of the rest to the controller callback and hides. For A with a
        // URL, B without one and monitor device C without one, A and C are invited. If nothing
        // remains, the panel stays open.
        List<AddMoreDataModel> list = new ArrayList<>();
        for (AddMoreDataModel data : totalList) {
            if (TextUtils.isEmpty(data.getRemoteUrl()) && !data.isMonitorDevice()) {
                list.add(data);
            }
        }

        totalList.removeAll(list);
        if (totalList.size() > 0) {
            ArrayList<AddMoreDataModel> inviteList = new ArrayList<>(totalList);
            addMoreController.getCallback().setItems(inviteList);
            hide();
        }
    }

    /**
     * Returns true when the press was consumed inside the panel. Checks run in order: pop the last
     * department, pop the last group, leave the empty state, leave the error state by switching to
     * selection mode. A breadcrumb of one entry is never popped.
     */
    public boolean onBackPressed() {
        if (navigatingBack) {
            //避免遮罩层消失瞬间back事件被执行
            return false;
        }
        List<AllDepartments.DepartmentsBean> departments = contactViewModel.getDepartments();
        if (departments != null && departments.size() > 1) {
            departments.remove(departments.size() - 1);
            contactViewModel.setDepartments(departments);
            return true;
        }
        List<AllDepartments.GroupsBean> groups = contactViewModel.getGroups();
        if (groups != null && groups.size() > 1) {
            groups.remove(groups.size() - 1);
            contactViewModel.setGroups(groups);
            return true;
        }
        if (contactViewModel.isEmpty()) {
            contactViewModel.setEmpty(false);
            return true;
        }
        if (contactViewModel.isError()) {
            contactViewModel.setSelectionMode(true);
            return true;
        }
        return false;
    }

    public void hide() {
        // The flag is reset immediately, before the fade-out begins.
        navigatingBack = false;
        startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                // 关闭页面
                AddMore.this.setVisibility(GONE);
                binding.viewPager.setCurrentItem(0);
                //清除已选联系人列表
                CopyOnWriteArrayList<AddMoreDataModel> newList = contactViewModel.getContacts();
                if (newList != null) {
                    newList.clear();
                    contactViewModel.setContacts(newList);
                }
                //清除contact返回键路径
                List<AllDepartments.DepartmentsBean> departments = contactViewModel.getDepartments();
                if (departments != null && departments.size() > 1) {
                    // Both breadcrumbs are cut back to their first entry through subList,
                    // returning contact navigation to its root.
                    List<AllDepartments.DepartmentsBean> departmentsBeanList = departments.subList(0, 1);
                    contactViewModel.setDepartments(departmentsBeanList);
                }
                List<AllDepartments.GroupsBean> groups = contactViewModel.getGroups();
                if (groups != null && groups.size() > 1) {
                    List<AllDepartments.GroupsBean> groupsBeanList = groups.subList(0, 1);
                    contactViewModel.setGroups(groupsBeanList);
                }
                contactViewModel.setEmpty(false);
                contactViewModel.setError(false);

                if (addMoreList != null && listAdapter != null) {
                    addMoreList.clear();

                    listAdapter.notifyDataSetChanged();

                    isEmpty.set(false);
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onChanged(int type, IpcFormListData ipcFormListData) {
        if (ipcFormListData == null) {
            return;
        }
        CopyOnWriteArrayList<AddMoreDataModel> currentContacts = contactViewModel.getContacts();
        // 1: 添加监控设备，2: 移除监控设备
        if (type == 1) {
            AddMoreDataModel data = new AddMoreDataModel();
            data.setMonitorDevice(true);
            data.setIpcFormData(ipcFormListData);
            currentContacts.add(data);
        } else if (type == 2) {
            if (currentContacts != null && currentContacts.size() > 0) {
                for (AddMoreDataModel data : currentContacts) {
                    if (data.getIpcFormData() != null) {
                        if (data.getIpcFormData().getDeviceID().equals(ipcFormListData.getDeviceID())) {
                            currentContacts.remove(data);
                            break;
                        }
                    }
                }
            }
        }
        // setContacts is posted to the main-thread executor, so observers update on the main
        // thread whatever thread delivers the callback.
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
            contactViewModel.setContacts(currentContacts);
        });
    }
}
