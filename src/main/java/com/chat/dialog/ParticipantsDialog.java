/*
 * Bottom sheet that lists meeting participants in pager tabs with a debounced search box, reports
 * the chosen participant to an OnParticipantActionListener and then closes. The constructor gets
 * the activity-scoped ChatViewModel and ParticipantsViewModel, inflates the layout, builds the
 * tabs and expands the sheet. loadParticipants sorts attendees into the view model's selectedUsers
 * and pendingUsers lists and rebuilds the tabs. A selection published by ParticipantsViewModel
 * reaches selectionObserver, which derives an action code and dismisses. dismiss disposes the
 * search stream and detaches that observer, which is only attached in the constructor.
 */
package com.chat.dialog;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chat.R;
import com.chat.adapter.MeetingTabsAdapter;
import com.chat.databinding.ParticipantsDialogItemBinding;
import com.chat.enity.ImMessage;
import com.chat.viewmodel.ChatViewModel;
import com.chat.viewmodel.ParticipantsViewModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayoutMediator;

import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.disposables.Disposable;

import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ParticipantsDialog extends BottomSheetDialog implements View.OnClickListener {

    private ParticipantsViewModel participantsViewModel;
    private ChatViewModel meetingViewModel;
    private AppCompatActivity activity;
    private MeetingTabsAdapter participantsAdapter;
    private ParticipantsDialogItemBinding binding;
    private Disposable searchSubscription;
    private FrameLayout bottomSheet;
    private OnParticipantActionListener participantActionListener;
    // Maps the current tab and the selected entry to an action code for the listener
    private final Observer<ImMessage.BodyBean.DataBean> selectionObserver = new Observer<ImMessage.BodyBean.DataBean>() {
        @Override
        public void onChanged(ImMessage.BodyBean.DataBean dataBean) {
            // Only indexes 0 and 1 have mappings; any other index other than -1 still calls the
            // listener, with action -1.
            int position = participantsViewModel.getSelectedIndex();
            if (position != -1 && dataBean != null) {
                if (participantActionListener != null) {
                    int action = -1;
                    switch (position) {
                        case 0:
                            // For index 0 the code is 0 for an entry isAllMeetingUser accepts, 4
                            // when the chat tab type is 3, and 1 otherwise. For index 1 it is 2
                            // for an entry isAllWaitUser accepts and 3 otherwise.
                            if (ParticipantsViewModel.isAllMeetingUser(dataBean)) {
                                action = 0;
                            } else if (meetingViewModel.getTabType() == 3) {
                                action = 4;
                            } else {
                                action = 1;
                            }
                            break;
                        case 1:
                            action = ParticipantsViewModel.isAllWaitUser(dataBean) ? 2 : 3;
                            break;
                    }
                    participantActionListener.onParticipantAction(action, dataBean);
                }
                // Dismisses on any non-null selection with an index other than -1, even when no
                // listener is set.
                dismiss();
            }
        }
    };

    /**
     * Takes an AppCompatActivity because the view models are scoped to it and the filter LiveData
     * observes its lifecycle.
     */
    public ParticipantsDialog(@NonNull AppCompatActivity context, int theme) {
        super(context, theme);
        initialize(context);
    }

    private void initViewModels() {
        meetingViewModel = new ViewModelProvider(activity).get(ChatViewModel.class);
        participantsViewModel = new ViewModelProvider(activity).get(ParticipantsViewModel.class);
        // observeForever is not tied to a lifecycle, so dismiss has to remove it; until then the
        // view model holds a reference to this dialog.
        participantsViewModel.getSelectedUserLiveData().observeForever(selectionObserver);
    }

    private void observeFilterType() {
        // Bound to the activity lifecycle, so this observer is removed automatically; each tab
        // type change becomes the participants filter type.
        meetingViewModel.getTabTypeLiveData().observe(activity, integer ->
                participantsViewModel.setFilterType(integer));
    }

    private void updateSheetHeight() {
        if (bottomSheet != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            int screenHeight = dm.heightPixels;
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            // Multiplies before dividing to keep integer precision. A real screen height of 2400
            // px gives 14400 / 7 = 2057 px.
            layoutParams.height = screenHeight * 6 / 7;
            bottomSheet.setLayoutParams(layoutParams);
        }
    }

    private void setupTabs() {
        participantsAdapter = new MeetingTabsAdapter(activity);
        binding.viewPager.setAdapter(participantsAdapter);
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> tab.setText(participantsAdapter.getTabTitle(position))).attach();
    }

    public void dialogShow() {
        super.show();
        // The height is applied after show() and again from handleConfigurationChanged, which
        // ignores its argument and reads the display size again.
        updateSheetHeight();
    }

    @Override
    public void dismiss() {
        if (searchSubscription != null) {
            // Stops the debounced search stream; it is created only in the constructor, so search
            // updates do not resume after this.
            searchSubscription.dispose();
        }
        // Clears view-model state directly; the instance itself stays in the activity's
        // ViewModelProvider store, so later lookups return the same one.
        participantsViewModel.onCleared();
        participantsViewModel.getSelectedUserLiveData().removeObserver(selectionObserver);
        super.dismiss();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        int id = v.getId();
        // Cancel leaves search mode, empties the query, which the debounced stream then reports,
        // and hides the keyboard.
        if (id == R.id.tv_cancel) {
            hideSearch();
            binding.etSearch.setText("");
            KeyboardUtils.setSoftInputVisible(activity, binding.etSearch, false);
        } else if (id == R.id.image_close) {
            binding.etSearch.setText("");
        } else if (id == R.id.real_search || id == R.id.et_search) {
            showSearch();
        }
    }

    private void initialize(@NonNull AppCompatActivity activity) {
        this.activity = activity;
        // ADJUST_PAN keeps the sheet height fixed and pans the window when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setCanceledOnTouchOutside(true);
        // Order matters: observeFilterType needs the view models, and setupTabs and the sheet
        // lookup need the content view set by initBinding.
        initViewModels();
        initBinding();
        setupTabs();
        observeFilterType();
        // The container that wraps the content set in initBinding; it is kept here for later
        // height changes.
        bottomSheet = findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void refreshParticipants(boolean multiSelect) {
        List<ImMessage.BodyBean.DataBean> participants = participantsViewModel.selectedUsers;
        // The in-meeting tab is added when there are entries, and in single-select mode it is
        // added even when the list is empty.
        if (CollectionUtils.isNotEmpty(participants) || !multiSelect) {
            participantsAdapter.addInMeetingTab();
        }
        participantsViewModel.setParticipants(participants);
    }

    private void initBinding() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.participants_dialog_item, null, false);
        setContentView(binding.getRoot());

        // textChanges emits the current text on subscribe, and skip(1) drops that first value.
        // debounce waits for a 300 ms pause in typing and emits on a background scheduler, so
        // observeOn brings results back to the main thread before views are touched.
        searchSubscription = RxTextView.textChanges(binding.etSearch)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .skip(1L)
                .subscribe(this::onSearchTextChanged);

        binding.chatPermission.setOnClickListener(this);
        binding.tvFirst.setOnClickListener(this);
        binding.imageClose.setOnClickListener(this);
        binding.etSearch.setOnClickListener(this);

        binding.etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showSearch();
            }
        });
    }

    private void hideSearch() {
        // The visibility of tvFirst serves as the search-mode flag, so a second call changes
        // nothing.
        if (binding.tvFirst.getVisibility() == View.VISIBLE) {
            // The tab strip returns only when there is more than one tab, and swiping between
            // pages is enabled again.
            binding.tabLayout.setVisibility(participantsAdapter.hasMultipleTabs() ? View.VISIBLE : View.GONE);
            binding.viewPager.setUserInputEnabled(true);
            binding.imageClose.setVisibility(View.GONE);
            binding.tvFirst.setVisibility(View.GONE);
        }
    }

    private void updateOnHoldSection(boolean invite) {
        // This is the view model's own list, so clear() below also empties pendingUsers.
        List<ImMessage.BodyBean.DataBean> participants = participantsViewModel.pendingUsers;
        if (CollectionUtils.isEmpty(participants)) {
            binding.viewBg.setVisibility(View.GONE);
        } else {
            binding.viewBg.setVisibility(View.VISIBLE);
            // The waiting-room tab is added only when someone is pending; viewBg follows the same
            // condition.
            participantsAdapter.addWaitingRoomTab();
        }
        // The only call in this class passes true, so there the list is kept.
        if (!invite) {
            participants.clear();
        }
        participantsViewModel.setWaitingParticipants(participants);
    }

    public void handleConfigurationChanged(Configuration newConfig) {
        updateSheetHeight();
    }

    private void onSearchTextChanged(@Nullable CharSequence s) {
        // A blank or whitespace-only query hides the clear icon, but the untrimmed text still goes
        // to the view model, and null is passed as null.
        if (s == null || TextUtils.isEmpty(s.toString().trim())) {
            binding.imageClose.setVisibility(View.GONE);
        } else {
            binding.imageClose.setVisibility(View.VISIBLE);
        }
        participantsViewModel.setSelectedUserId(s == null ? null : s.toString());
    }

    public void loadParticipants(boolean invite, boolean isChat, boolean multiSelect, @NonNull ArrayList<ImMessage.BodyBean.DataBean> attendees) {
        // Both lists are reused across calls, so they are emptied first; each attendee's check
        // flag is also reset, which changes the caller's objects.
        participantsViewModel.selectedUsers.clear();
        participantsViewModel.pendingUsers.clear();
        // Invite mode: attendees not on hold go to selectedUsers and those on hold go to
        // pendingUsers.
        if (invite) {
            for (ImMessage.BodyBean.DataBean dataBean : attendees) {
                dataBean.setCheck(false);
                if (!dataBean.isOnHold()) {
                    participantsViewModel.selectedUsers.add(dataBean);
                } else {
                    participantsViewModel.pendingUsers.add(dataBean);
                }
            }
        } else if (multiSelect) {
            // Multi-select: on-hold attendees are dropped and only hosts, chair hosts or group
            // managers go into pendingUsers; selectedUsers stays empty, so refreshParticipants
            // adds no in-meeting tab.
            for (ImMessage.BodyBean.DataBean dataBean : attendees) {
                dataBean.setCheck(false);
                if (!dataBean.isOnHold()) {
                    if (dataBean.isMeetingHost() || dataBean.isChairHost() || dataBean.isGroupManager()) {
                        participantsViewModel.pendingUsers.add(dataBean);
                    }
                }
            }
        } else {
            for (ImMessage.BodyBean.DataBean dataBean : attendees) {
                dataBean.setCheck(false);
                if (!dataBean.isOnHold()) {
                    // When getMeetingState() returns 4, only host types 1 or 2 are kept; otherwise
                    // every attendee not on hold is kept. Example: host types 0, 1 and 2 in state
                    // 4 leave two entries.
                    boolean isBreakoutHost = meetingViewModel.getMeetingState() == 4;
                    if (isBreakoutHost) {
                        if (dataBean.getHostType() == 1 || dataBean.getHostType() == 2) {
                            participantsViewModel.selectedUsers.add(dataBean);
                        }
                    } else {
                        participantsViewModel.selectedUsers.add(dataBean);
                    }
                }
            }
            // An empty single-select list dismisses the dialog, and the steps below still run
            // afterwards.
            if (participantsViewModel.selectedUsers.size() <= 0) {
                dismiss();
            }
        }
        // Tabs are cleared and then added back by refreshParticipants and updateOnHoldSection,
        // in-meeting tab first and waiting-room tab second; the multi-select mode is set before
        // the lists are published.
        participantsAdapter.clearTabs();
        participantsViewModel.setMultiSelect(multiSelect);
        refreshParticipants(multiSelect);
        updateOnHoldSection(true);
        // With at most these two tabs added, the strip shows only when both are present.
        binding.tabLayout.setVisibility(participantsAdapter.hasMultipleTabs() ? View.VISIBLE : View.GONE);
    }

    public void dismissIfShowing(boolean selected) {
        // Closes only when the flag is true and the sheet is on screen.
        if (isShowing() && selected) {
            dismiss();
        }
    }

    private void showSearch() {
        // Search mode hides the tab strip and locks paging to the current tab.
        if (binding.tvFirst.getVisibility() != View.VISIBLE) {
            binding.tabLayout.setVisibility(View.GONE);
            binding.viewPager.setUserInputEnabled(false);
            binding.tvFirst.setVisibility(View.VISIBLE);
        }
    }

    public void onParticipantUpdated(int type, @Nullable ImMessage.BodyBean.DataBean bean, int hintType, boolean hasHost) {
        // Jumps to the tab for the given type without animation before passing -1, type and bean
        // to selectUser.
        binding.viewPager.setCurrentItem(participantsAdapter.getTabIndex(type), false);
        participantsViewModel.selectUser(-1, type, bean);
        updateHintText(hintType, hasHost);
    }

    public void updateHintText(int hintType, boolean hasHost) {
        // Made visible first, so hint types other than 0, 1 and 3 leave it shown with its previous
        // text; type 3 hides it when a host is present.
        binding.chatPermission.setVisibility(View.VISIBLE);
        switch (hintType) {
            case 0:
                binding.chatPermission.setText(R.string.string_only_group_chat);
                break;
            case 1:
                binding.chatPermission.setText(R.string.string_allow_private_group_chat);
                break;
            case 3:
                if (hasHost) {
                    binding.chatPermission.setVisibility(View.GONE);
                } else {
                    binding.chatPermission.setVisibility(View.VISIBLE);
                    binding.chatPermission.setText(R.string.str_chat_to_host);
                }
                break;
        }
    }

    public void setOnParticipantActionListener(OnParticipantActionListener listener) {
        this.participantActionListener = listener;
    }

    public interface OnParticipantActionListener {
        void onParticipantAction(int type, @NonNull ImMessage.BodyBean.DataBean bean);
    }
}
