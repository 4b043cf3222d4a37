/*
 * Runs a chat screen: it shows the message list, an emoji grid, an input bar and a title bar, and
 * passes sends, uploads, member sheets and chat-flow actions to a ChatRepository. Its state lives
 * in three activity-scoped view models, whose LiveData drives permission, member, connection and
 * message-list updates back into the views. The lifecycle order matters: onAttach caches the
 * activity, onCreateView inflates the bindings and gets the view models and chat engine, then
 * onActivityCreated runs initData, observeViewModel and bindListeners in that order. Observers and
 * listeners use sendHelper, chatAdapter, emojiPanel and emojiAdapter, and all of them are created
 * in initData. Picked media comes back through onResult or a camera callback and is uploaded.
 */
package com.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.api.ChatEngine;
import com.api.ChatEngineProvider;
import com.chat.adapter.EmojiAdapter;
import com.chat.adapter.JalrovikChatAdapter;
import com.chat.databinding.ChatPublicTitleBinding;
import com.chat.databinding.FragmentChatBinding;
import com.chat.databinding.IncludeEmojiLayoutBinding;
import com.chat.enity.ImMessage;
import com.chat.enity.MessageInfo;
import com.chat.filepreview.FilePreviewFragment;
import com.chat.filepreview.ImagePreviewFragment;
import com.chat.repository.ChatRepository;
import com.chat.ui.EmojiUtils;
import com.chat.ui.FragmentUtils;
import com.chat.ui.StatusBarUtils;
import com.chat.view.BottomContainerView;
import com.chat.viewmodel.ChatViewModel;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.photo.TakeConstants;
import com.jalrovik.base.uikit.photo.TakeException;
import com.jalrovik.base.uikit.photo.TakeOperator;
import com.jalrovik.base.uikit.photo.PhotoTaker;
import com.jalrovik.base.uikit.photo.picker.MediaSelectFragment;
import com.jalrovik.base.uikit.photo.model.MediaItem;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.keyboard.EmojiKeyboard;
import com.jalrovik.base.xyapp.keyboard.SoftKeyboardObserver;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Implements TakeCallback so gallery picks arrive in onResult, and OnMessageActionListener for
 * revoked-text edits and message selection from the adapter.
 */
public class JalrovikChatFragment extends Fragment implements TakeOperator.TakeCallback, JalrovikChatAdapter.OnMessageActionListener {
    public static final String TAG = "JalrovikChatFragment";

    /**
     * The only message code the handler reacts to; setHintVisible posts it with a delay and
     * removes it to cancel the pending hint.
     */
    private static final int MSG_SHOW_HINT = 1;

    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Assigned in onCreateView; titleBinding and emojiBinding are inflated straight into
     * chatTopLayout and chatLayout of this binding.
     */
    private FragmentChatBinding binding;
    private IncludeEmojiLayoutBinding emojiBinding;
    private ChatPublicTitleBinding titleBinding;
    /**
     * All three view models come from the host activity's ViewModelProvider, so they outlive this
     * view and are shared with other fragments of that activity.
     */
    private ChatViewModel viewModel;
    private MeetingViewModel meetingViewModel;
    private MeetingViewModel3 participantViewModel;

    /**
     * Id of binding.content, used as the container for child fragments such as the media picker,
     * the previews and the host preview.
     */
    public int containerId;
    /**
     * Created in initData; observers registered later call it directly, so it must exist before
     * observeViewModel runs.
     */
    private ChatRepository sendHelper;

    /**
     * Rebuilt each time showAttachmentPicker runs; dispatchActivityResult forwards activity
     * results to it and does nothing while it is null.
     */
    private PhotoTaker photoPicker;
    private AppCompatActivity activity;

    private GridLayoutManager layoutManager;
    /**
     * Allocated in initData and filled again in onConfigurationChanged, so a configuration change
     * before initData would hit a null field.
     */
    private DisplayMetrics displayMetrics;

    private JalrovikChatAdapter chatAdapter;
    private EmojiKeyboard emojiPanel;
    private EmojiAdapter emojiAdapter;

    /**
     * Obtained in onCreateView; its chat callback answers waiting-room and host questions, gives
     * the user info and requests storage and camera permissions.
     */
    private ChatEngine chatEngine;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment. It carries both the delayed network hint and the delayed revoke
     * refresh, and onDestroyView clears both.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_HINT) {
                // Shows the network hint; it is reached 3000 ms after setHintVisible(false) unless
                // setHintVisible(true) removed the message first.
                binding.netLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must come first because the observers and listeners registered next use the
        // helpers it creates.
        initData();
        observeViewModel();
        bindListeners();
    }

    /**
     * Builds the helpers that depend on the activity and the inflated views: the repository, the
     * emoji keyboard, the chat adapter and the emoji grid, and loads any messages already in the
     * view model.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initData() {
        displayMetrics = new DisplayMetrics();
        // The input bar is given the screen width in pixels; onConfigurationChanged repeats this
        // after rotation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        binding.chatBottomContain.setScreenWidth(displayMetrics.widthPixels);
        binding.chatBottomContain.setLastContent(viewModel.getTitle());
        // With no network the hint is not shown at once but scheduled 3 seconds later.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            setHintVisible(false);
        }
        sendHelper = new ChatRepository(activity);
        emojiPanel = new EmojiKeyboard(activity, binding.chatBottomContain.getEtMessage(), binding.chatLayout, binding.chatBottomContain.getImageEmotion(), binding.recycleChat);
        // The repository reports to the emoji keyboard, which was created on the line before.
        sendHelper.setListener(emojiPanel);
        registerKeyboardListener();
        chatAdapter = new JalrovikChatAdapter(activity, getViewLifecycleOwner());
        // The adapter's actionType is passed as openAttachment's position: 1 opens the image
        // preview and 2 the file preview.
        chatAdapter.setFileActionListener((messageInfo, actionType) -> openAttachment(messageInfo, actionType));
        chatAdapter.setMessageActionListener(this);
        // A media message whose send failed asks for a retry through a dialog rather than
        // resending at once.
        chatAdapter.setMediaListener((message, imagePath) -> {
            JalrovikChatFragment.this.retrySendMessage(message, imagePath);
        });
        viewModel.getMessageList();
        // Existing messages are shown and the list jumps to the last one; with 5 messages it
        // scrolls to position 4.
        if (viewModel.getMessageList().size() > 0) {
            chatAdapter.replaceItems(viewModel.getMessageList());
            chatAdapter.notifyDataSetChanged();
            binding.recycleChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
        // A bottom edge that moved up means the list got shorter, for example when the keyboard or
        // a panel opens. The scroll is posted so it runs after the new layout, and it is skipped
        // while the view model reports speaking.
        binding.recycleChat.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom < oldBottom) {
                binding.recycleChat.post(() -> {
                    // 如果布局发生变化，可以再次滚动到底部
                    if (chatAdapter != null && chatAdapter.getItemCount() > 0 && !viewModel.isSpeaking()) {
                        binding.recycleChat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                });
            }
        });
        binding.recycleChat.setAdapter(chatAdapter);
        binding.recycleChat.scrollToPosition(chatAdapter.getItemCount() - 1);

        // Returning false leaves the touch to the RecyclerView, so scrolling still works.
        // bindListeners later sets another touch listener on the same view, and a View keeps only
        // the last one.
        binding.recycleChat.setOnTouchListener((v, event) -> {
            if (emojiPanel != null) {
                emojiPanel.toggle();
            }
            binding.chatBottomContain.setInputMoreContainerVisible(false);
            return false;
        });
        // Also creates emojiAdapter, which bindListeners uses, so this call has to stay before
        // bindListeners runs.
        updateLayoutManager(getResources().getConfiguration());
        emojiPanel.setCallback(new EmojiKeyboard.EmojiKeyboardCallback() {
            @Override
            public void onPanelShown() {
                L.i(TAG, "onShowEmojiPanel");
                // The camera-on flag acts here as the panel-shown flag, and onInputTextChanged
                // reads it to decide whether to update the delete icon.
                viewModel.setCameraOn(true);
                binding.chatBottomContain.setInputMoreContainerVisible(false);
                binding.chatBottomContain.setIsShowEmojiKeyBoard(true);
                // Emojis stay usable unless the tab type is 2 or a screen share is running.
                setEmojiEnabled(viewModel.getTabType() != 2 && !viewModel.isScreenSharing());
            }

            @Override
            public void onPanelHidden() {
                L.i(TAG, "onHideEmojiPanel");
                viewModel.setCameraOn(false);
                binding.chatBottomContain.setIsShowEmojiKeyBoard(false);
                // Under the same two conditions, hiding the panel also closes the input and
                // disables the emojis; otherwise the emojis are enabled again.
                if (viewModel.getTabType() == 2 || viewModel.isScreenSharing()) {
                    binding.chatBottomContain.closeInput();
                    setEmojiEnabled(false);
                } else {
                    setEmojiEnabled(true);
                }
            }
        });
    }

    /**
     * Called from onCreateView and again on every show-panel event. In the waiting room it hides
     * the input bar and the right title action; elsewhere it shows both.
     */
    private void initView() {
        boolean isWaitingRoom = chatEngine.getChatCallback().isWaitingRoom();
        binding.chatBottomContain.setVisibility(isWaitingRoom ? View.GONE : View.VISIBLE);
        titleBinding.imageBackClose.setVisibility(View.GONE);
        titleBinding.tvLeftTitle.setText(getString(R.string.close));
        titleBinding.tvMidTitle.setText(getString(R.string.string_chat));
        if (isWaitingRoom) {
            titleBinding.tvTitleRight.setVisibility(View.GONE);
        } else {
            titleBinding.tvTitleRight.setVisibility(View.VISIBLE);
            titleBinding.tvTitleRight.setText(getString(R.string.string_chat_permission));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        // Opens the network-unavailable screen through the engine callback, passing on the
        // fromInCall extra and the activity's current requested orientation.
        binding.netLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            boolean fromInMeeting = activity.getIntent().getBooleanExtra("fromInCall", false);
            intent.putExtra("fromInCall", fromInMeeting);
            intent.putExtra("screenOrientation", activity.getRequestedOrientation());
            chatEngine.getChatCallback().goNetworkUnavailableActivity(intent);
        });
        titleBinding.tvLeftTitle.setOnClickListener(v -> requireActivity().onBackPressed());
        // Starts the repository's chat flow; setSendButtonEnabled controls whether this view can
        // be clicked.
        titleBinding.tvTitleRight.setOnClickListener(v -> sendHelper.startChatFlow());

        // Replaces the touch listener from initData and only reacts to ACTION_DOWN, so a single
        // gesture toggles the panel once instead of on every move event.
        binding.recycleChat.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (emojiPanel != null) {
                    emojiPanel.toggle();
                }
                binding.chatBottomContain.setInputMoreContainerVisible(false);
            }
            return false;
        });
        emojiBinding.emojiLayoutRoot.setOnClickListener(v -> emojiBinding.emojiRecycler.setClickable(false));

        // The emoji panel's image acts as a backspace key for the input.
        emojiBinding.emojiImage.setOnClickListener(v -> {
            binding.chatBottomContain.deleteChar();
        });
        binding.chatBottomContain.setOnBottomContainerListener(new BottomContainerView.OnBottomContainerListener() {
            @Override
            public void onLayoutSelected() {
                // The bottom sheet gets the member list with the user's own entry removed by
                // getChatMemberList.
                sendHelper.showBottomSheet(getChatMemberList());
            }

            @Override
            public void onInputTextChanged(String emojiKey) {
                viewModel.setSelectedUserName(emojiKey);
                if (viewModel.isCameraOn()) {
                    // The delete icon is only refreshed while the panel flag is set: "abc" gives
                    // the enabled icon, while "" or "  " gives the disabled one.
                    emojiBinding.emojiImage.setImageResource(StringUtil.isNotBlank(emojiKey)
                        ? R.drawable.image_delete_emoji_ok
                        : R.drawable.image_delete_emoji_dis);
                }
            }

            @Override
            public void onSend(String rawMessage) {
                int authority = viewModel.getTabType();
                // Tab type -1 blocks sending with a toast. Otherwise the recording flag is set,
                // and onMessageSent uses it to clear the input once the send has gone through.
                if (authority == -1) {
                    ToastHelper.showToast(activity, R.string.limit_chat_string, 0);
                    return;
                }
                viewModel.setRecording(true);
                sendHelper.setChatFilter(rawMessage);
            }

            @Override
            public void onChatPermissionUpdated(boolean focused) {
                if (focused && emojiPanel != null) {
                    // A permission update that allows sending toggles the emoji panel.
                    emojiPanel.toggle();
                }
            }

            @Override
            public void onMoreToggled(boolean visible) {
                setEmojiEnabled(visible);
            }

            @Override
            public void onSourceSelected(int moreItemIndex) {
                // Index 0 opens the gallery picker and 1 the camera; other indexes do nothing.
                showAttachmentPicker(moreItemIndex);
            }
        });
        emojiAdapter.setOnEmojiClickListener((position, emoji) -> binding.chatBottomContain.setEmojiInput(emoji));
    }

    /**
     * Outside the waiting room the user always counts as connected. Inside it, the user counts as
     * connected only when inviting is set and the member list is non-empty; for example, inviting
     * with an empty list gives false, and the input bar is hidden through the connected observer.
     */
    private void refreshChatMembers() {
        boolean inWatingRoom = chatEngine.getChatCallback().isWaitingRoom();
        ArrayList<ImMessage.BodyBean.DataBean> bodyDataList = viewModel.getBodyDataList();

        boolean isMember = viewModel.isInviting() && CollectionUtils.isNotEmpty(bodyDataList) ? true : false;
        boolean isConnected = inWatingRoom ? isMember : true;
        if (isConnected) {
            sendHelper.updateChatStatus();
        }
        viewModel.setConnected(isConnected);
    }

    private void observeViewModel() {
        viewModel.getShowPanelLiveData().observe(getViewLifecycleOwner(), (value) -> {
            // The emitted value is ignored; each event rebuilds the title and the input-bar
            // visibility.
            initView();
        });
        viewModel.getInvitingLiveData().observe(getViewLifecycleOwner(), this::updateWaitingRoomState);
        viewModel.getTabTypeLiveData().observe(getViewLifecycleOwner(), authority -> {
            // The permission update runs before the repository's destroy call for every tab-type
            // change.
            updateChatPermission(authority);
            sendHelper.destroy();
        });
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), (code) -> {
            // Every loading event shows the same sensitive-word toast, whatever code it carries.
            ToastHelper.showToast(activity, getString(R.string.string_sensitive_key), 0);
        });

        viewModel.getBodyDataListLiveData().observe(getViewLifecycleOwner(), bodyDataList -> {
            refreshChatMembers();
        });
        viewModel.getConnectedLiveData().observe(getViewLifecycleOwner(), (isConnected) -> {
            // The connected flag is written by refreshChatMembers, updateWaitingRoomState and the
            // keyboard listener, and this observer turns it into the input bar's visibility.
            binding.chatBottomContain.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        });
        viewModel.getMeetingStateLiveData().observe(getViewLifecycleOwner(), (meetingState) -> {
            sendHelper.refreshHostList();
            // The input bar is pointed at the new meeting state together with the current user and
            // whether this user is the host.
            binding.chatBottomContain.setChatTarget(meetingState, viewModel.getCurrentUser(), chatEngine.getChatCallback().isHoster());
        });
        viewModel.getForwardMessageLiveData().observe(getViewLifecycleOwner(), (messageInfo) -> {
            if (messageInfo != null) {
                chatAdapter.updateMessage(messageInfo);
                if (messageInfo.isCanRevoke() && messageInfo.isRevokeText()) {
                    // Revocable text messages are refreshed a second time after getRevokeInterval
                    // milliseconds. This goes through the handler, so onDestroyView cancels it.
                    handler.postDelayed(() -> chatAdapter.updateMessage(messageInfo), messageInfo.getRevokeInterval());
                }
            }
        });
        viewModel.getMessageListLiveData().observe(getViewLifecycleOwner(), messages -> {
            chatAdapter.replaceItems(messages);
            chatAdapter.notifyDataSetChanged();
            // The list is replaced in full; the 100 ms delay lets the RecyclerView lay out the new
            // items before it jumps to the last one.
            binding.recycleChat.postDelayed(() -> binding.recycleChat.scrollToPosition(chatAdapter.getItemCount() - 1), 100);
        });
        viewModel.getSelectedPairLiveData().observe(getViewLifecycleOwner(), messagePair -> {
            if (messagePair != null) {
                // The pair is set back to null before sending, and the null check skips that value
                // when it is delivered.
                viewModel.setSelectedPair(null);
                sendHelper.sendMessage(requireActivity(), messagePair.first, messagePair.second);
            }
        });
        meetingViewModel.observeHostPreview().observe(getViewLifecycleOwner(), status -> {
            // The host preview is shown in containerId through the child fragment manager.
            chatEngine.getChatCallback().onCallHostPreview(getChildFragmentManager(), containerId, status);
        });
        viewModel.getInputTextLiveData().observe(getViewLifecycleOwner(), input -> {
            chatAdapter.dismissMenu();
        });

        // Each of these three observers ORs its new value with the current getters of the other
        // conditions and passes the result to setHostFlag.
        meetingViewModel.observeVideoReceiving().observe(getViewLifecycleOwner(), videoReceiving -> sendHelper.setHostFlag(videoReceiving || meetingViewModel.isBreakoutRoom() || meetingViewModel.isSpeakerLocked()));
        meetingViewModel.observeBreakoutRoom().observe(getViewLifecycleOwner(), inBreakoutRoom -> sendHelper.setHostFlag(inBreakoutRoom || meetingViewModel.isMediaBlocked() || meetingViewModel.isSpeakerLocked()));
        meetingViewModel.observeSpeakerLocked().observe(getViewLifecycleOwner(), isSpeakerLocked -> sendHelper.setHostFlag(isSpeakerLocked || meetingViewModel.isBreakoutRoom() || meetingViewModel.isMediaBlocked()));
        meetingViewModel.observeScreenshare().observe(getViewLifecycleOwner(), isScreenShare -> {
            // Only the start of a screen share closes the bottom sheet; the end of one is ignored.
            if (isScreenShare) {
                sendHelper.dismissBottomSheet();
            }
        });
        // Any change of the layout lock, on or off, closes the bottom sheet.
        meetingViewModel.observeLayoutLocked().observe(getViewLifecycleOwner(), isLayoutLocked -> sendHelper.dismissBottomSheet());
    }

    private void registerKeyboardListener() {

        new SoftKeyboardObserver(activity).setKeyboardListener(new SoftKeyboardObserver.KeyboardHeightListener() {
            @Override
            public void keyBoardShow(int height) {
                // The audio-enabled flag also records that the keyboard is up;
                // updateWaitingRoomState reads it to decide whether to hide the keyboard.
                viewModel.setAudioEnabled(true);
                // While speaking, showing the keyboard sets connected to false, which hides the
                // input bar.
                viewModel.setConnected(!viewModel.isSpeaking());
                binding.chatBottomContain.setInputMoreContainerVisible(false);
            }

            @Override
            public void keyBoardHide(int height) {
                //关闭软键盘后的聊天入口处理逻辑。
                if (!chatEngine.getChatCallback().isWaitingRoom()) {
                    viewModel.setConnected(true);
                }
                viewModel.setAudioEnabled(false);
                // After the keyboard closes, the input is also closed when the tab type is 2 or a
                // screen share is running.
                if (viewModel.getTabType() == 2 || viewModel.isScreenSharing()) {
                    binding.chatBottomContain.closeInput();
                }
            }
        });
    }

    @Override
    public void onAttach(@org.jetbrains.annotations.NotNull Context context) {
        super.onAttach(context);
        // The cast means the host must be an AppCompatActivity; any other activity type throws a
        // ClassCastException here.
        activity = (AppCompatActivity) getActivity();
    }

    @Override
    public void onConfigurationChanged(@org.jetbrains.annotations.NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Needs displayMetrics from initData. After the width is updated, the emoji panel is
        // toggled, the message menu is closed, and the emoji grid is rebuilt for the new
        // orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        binding.chatBottomContain.setScreenWidth(displayMetrics.widthPixels);

        if (emojiPanel != null) {
            emojiPanel.toggle();
        }
        chatAdapter.dismissMenu();
        updateLayoutManager(newConfig);
        sendHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_jalrovik_chat, container, false);
        // The title and emoji layouts are attached straight into containers of the main binding,
        // so their views exist before any listener is set.
        titleBinding = DataBindingUtil.inflate(inflater, R.layout.chat_public_title_layout, binding.chatTopLayout, true);
        emojiBinding = DataBindingUtil.inflate(inflater, R.layout.include_emoji_layout, binding.chatLayout, true);

        // Scoping to requireActivity() makes these the same instances the activity and its other
        // fragments get.
        viewModel = new ViewModelProvider(requireActivity()).get(ChatViewModel.class);
        meetingViewModel = new ViewModelProvider(requireActivity()).get(MeetingViewModel.class);
        participantViewModel = new ViewModelProvider(requireActivity()).get(MeetingViewModel3.class);

        // The layout's viewModel variable receives the fragment itself, not ChatViewModel.
        binding.setViewModel(this);
        binding.setLifecycleOwner(this);

        chatEngine = new ChatEngineProvider().provide(requireContext());
        containerId = binding.content.getId();
        // initView reads chatEngine, so the engine must be assigned before this call.
        initView();
        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the bars to the toolbar color set while chat was open and then closes the chat
        // through the engine callback.
        StatusBarUtils.setStatusAndNavBarColor(requireActivity(), R.color.color_meeting_toolbar_bg);
        // 关闭 通道频道
        chatEngine.getChatCallback().closeChat();
    }

    @Override
    public void onDestroyView() {
        // Removes the pending hint and any delayed revoke refresh, because both would touch views
        // that no longer exist.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResult(@Nullable @org.jetbrains.annotations.Nullable Object result, @Nullable @org.jetbrains.annotations.Nullable TakeException exception) {
        if (exception != null || result == null) {
            return;
        }
        // The picker result is cast to a list of MediaItem. Errors, null and empty lists are
        // ignored; the paths keep the pick order and are uploaded in one call.
        List<MediaItem> items = (List<MediaItem>) result;
        if (!items.isEmpty()) {
            List<String> imageUrlList = new ArrayList<>(items.size());
            for (MediaItem item : items) {
                imageUrlList.add(item.getPath());
            }

            sendHelper.uploadFiles(getContext(), imageUrlList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusAndNavBarColor(requireActivity(), R.color.color_white);
    }

    /**
     * Returns the view model's member list after removing the first entry whose id is "android:"
     * plus the user's own id; for userId 42, "android:42" is removed. The break right after the
     * removal stops the for-each loop before it can throw a ConcurrentModificationException. It
     * may return null.
     */
    private ArrayList<ImMessage.BodyBean.DataBean> getChatMemberList() {
        ArrayList<ImMessage.BodyBean.DataBean> fullList = viewModel.getBodyDataList();
        if (fullList != null) {
            L.i(TAG, "getChatMemberList: " + fullList.size());
        }
        if (fullList != null && fullList.size() > 0) {
            for (ImMessage.BodyBean.DataBean data : fullList) {
                if (data.getUserId().equals("android:" + chatEngine.getChatCallback().getUserInfo().userId)) {
                    // 是自己的移除掉
                    fullList.remove(data);
                    break;
                }
            }
            L.i(TAG, "after ChatMemberList: " + fullList.size());
            return fullList;
        }
        return fullList;
    }


    private void updateLayoutManager(Configuration newConfig) {
        // Portrait uses 7 emoji columns and landscape 13. Any other orientation keeps the previous
        // layoutManager.
        int currentOrientation = newConfig.orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(activity, 7);
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(activity, 13);
        }
        emojiBinding.emojiRecycler.setLayoutManager(layoutManager);

        List<String> list = viewModel.getSelectedUserIds();
        // The list from getSelectedUserIds is cleared and filled with the keys of emoji map 1,
        // then stored back. The same list is handed to the adapter, which is created only once.
        list.clear();
        list.addAll(EmojiUtils.getEmojiMap(1).keySet());
        viewModel.setSelectedUserIds(list);
        if (emojiAdapter == null) {
            emojiAdapter = new EmojiAdapter(activity);
        }
        emojiAdapter.setEmojis(list);
        emojiBinding.emojiRecycler.setAdapter(emojiAdapter);
    }

    private void clearChatMembers() {
        ArrayList<ImMessage.BodyBean.DataBean> memberList = viewModel.getBodyDataList();
        // Empties the member list in place and hands it back to the view model; a null list is
        // passed back as null.
        if (memberList != null && memberList.size() > 0) {
            memberList.clear();
        }
        viewModel.setBodyDataList(memberList);
    }

    public void setEmojiEnabled(boolean enable) {
        // Does nothing before updateLayoutManager has created the adapter; otherwise it redraws
        // every emoji.
        if (emojiAdapter != null) {
            emojiAdapter.setEmojiEnabled(enable);
            emojiAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRevokedTextClick(String content) {
        // 重新编辑消息
        binding.chatBottomContain.setInputContent(content);
    }

    /**
     * True hides the hint, cancels any pending one and destroys the repository. False schedules
     * the hint after 3 seconds and clears the member list.
     */
    public void setChatInputVisible(boolean isVisible) {
        setHintVisible(isVisible);
        if (isVisible) {
            sendHelper.destroy();
        } else {
            clearChatMembers();
        }
    }

    private void setSendButtonEnabled(boolean enable) {
        titleBinding.tvTitleRight.setEnabled(enable);
        titleBinding.tvTitleRight.setClickable(enable);
        // A disabled button also gets the permission color, so its look matches its clickable
        // state.
        titleBinding.tvTitleRight.setTextColor(enable ? getResources().getColor(R.color.jalrovik_blue) : getResources().getColor(R.color.permission_im_enable));
    }

    private void updateChatPermission(int authority) {
        logger.info("updateChatPermission authority: " + authority);
        // Chat visibility is reset first, so only the two branches of authority 3 can turn it on.
        viewModel.setChatVisible(false);
        if (authority == 0) {
            if (chatEngine.getChatCallback().isWaitingRoom()) { // 处于等候室，按权限 2 处理
                // The return after the recursion prevents a second call to the input bar's
                // updateChatPermission.
                updateChatPermission(2);
                return;
            }

            setSendButtonEnabled(true);
            viewModel.setCurrentUser(null);
            viewModel.setMeetingState(0);
        } else if (authority == 1) {
            setSendButtonEnabled(true);
            if (chatEngine.getChatCallback().isWaitingRoom()) { // 处于等候室
                viewModel.setMeetingState(3);
            } else if (!chatEngine.getChatCallback().isHoster()) {
                ImMessage.BodyBean.DataBean currentUserId = viewModel.getCurrentUser();
                if (currentUserId == null || currentUserId.getUserId().equalsIgnoreCase("all_meeting_user_id")) {
                    viewModel.setMeetingState(0);
                } else if ("all_wait_user_id".equalsIgnoreCase(currentUserId.getUserId())) {
                    viewModel.setMeetingState(2);
                } else {
                    viewModel.setMeetingState(1);
                }
            }
        } else if (authority == 3) {
            if (chatEngine.getChatCallback().isWaitingRoom()) { // 处于等候室
                setSendButtonEnabled(true);
                viewModel.setMeetingState(3);
                viewModel.setChatVisible(true);
            } else if (!chatEngine.getChatCallback().isHoster()) {
                setSendButtonEnabled(true);
                viewModel.setMeetingState(4);
                viewModel.setChatVisible(true);
            }
        } else if (authority == 2) {
            setSendButtonEnabled(true);
            // Only landscape toggles the emoji panel and hides the more-container.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
            } else {

                // 横屏
                if (emojiPanel != null) {
                    emojiPanel.toggle();
                }
                binding.chatBottomContain.setInputMoreContainerVisible(false);
            }
        } else if (authority == -1) {
            setSendButtonEnabled(false);
        }
        // Runs for every authority value, including values no branch handles, so the input bar
        // always gets the latest permission.
        binding.chatBottomContain.updateChatPermission(authority, viewModel.isInMeeting(), viewModel.isAudioEnabled(), viewModel.getCurrentUser());
    }

    private void showAttachmentPicker(int moreItemIndex) {
        // The fragment is set as the result callback, so gallery picks come back through onResult.
        photoPicker = PhotoTaker.ofFragment(this).setResultCallback(this);
        if (moreItemIndex == 0) {
            chatEngine.getChatCallback().requestExternalStorage(grantPermission -> {
                if (grantPermission) {
                    // 最大 10 MB，最多 9 个
                    MediaSelectFragment selectFragment = MediaSelectFragment.newInstance(10485760L, 9, true, this);
                    FragmentUtils.showOrHideFragment(getChildFragmentManager(), viewModel.cachedUserIds, containerId, selectFragment, "selectMediaFragment", true);
                }
            });

        } else if (moreItemIndex == 1) {
            // Photos are only allowed when the participant's media is ready or the meeting is
            // mirrored; otherwise a toast explains why not.
            boolean canTakePhoto = participantViewModel.isMediaReady() || meetingViewModel.isMirrored();
            if (canTakePhoto) {
                chatEngine.getChatCallback().requestCamera(grantPermission -> {
                    if (!grantPermission) {
                        return;
                    }
                    photoPicker.useCamera()
                            .setMode(TakeConstants.CaptureMode.MODE_PRIVATE)
                            .setResultCallback((result, error) -> {
                                if (error != null || result == null) {
                                    return;
                                }
                                String path = (String) result;
                                List<String> paths = new ArrayList<>(1);
                                paths.add(path);
                                sendHelper.uploadFiles(requireContext(), paths);
                            });
                });
            } else {
                ToastHelper.showShortToast(activity, R.string.can_not_take_photo_by_meeting);
            }
        }
    }

    /**
     * Does nothing for a null value or outside the waiting room. A non-member whose keyboard flag
     * is set has the keyboard hidden and the flag cleared; a member has the chat status refreshed.
     */
    private void updateWaitingRoomState(Boolean inviting) {
        if (inviting == null)
            return;
        if (chatEngine.getChatCallback().isWaitingRoom()) {
            boolean isMember = inviting && CollectionUtils.isNotEmpty(viewModel.getBodyDataList()) ? true : false;
            if (!isMember) {
                if (viewModel.isAudioEnabled()) {
                    hideKeyboard();
                    viewModel.setAudioEnabled(false);
                }
            }
            if (isMember) {
                sendHelper.updateChatStatus();
            }
            viewModel.setConnected(isMember);
        }
    }

    private void retrySendMessage(final MessageInfo message, final String imagePath) {
        // The retry dialog cannot be dismissed by back or outside touch. Only the primary button
        // resends the image; the second button does nothing.
        DoubleButtonDialog2 alertDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
            .setContent(getString(R.string.str_retry_send_this_message))
            .setPrimaryButton(getString(R.string.chat_send_retry)).setCloseVisibility(false).setTag("showOnRetryContent").build();
        alertDialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button primaryButton) {
                sendHelper.sendImageMessage(message, imagePath);
            }

            @Override
            public void onSecondButtonClicked(Button secondButton) {
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show(requireActivity());
    }

    /**
     * The argument is inverted from the view state: true hides the hint at once, while false only
     * schedules showing it after 3000 ms.
     */
    public void setHintVisible(boolean isVisible) {
        if (isVisible) {
            handler.removeMessages(MSG_SHOW_HINT);
            binding.netLayout.setVisibility(View.GONE);
        } else {
            handler.sendEmptyMessageDelayed(MSG_SHOW_HINT, 3000);
        }
    }

    @Override
    public void onMessageSelected(MessageInfo message) {
        // The selected message is passed to the repository.
        sendHelper.addMessage(message);
    }

    /**
     * Called from outside the fragment after a send. The list is refreshed and the input cleared
     * only when the unread count is exactly 1, and the input only when onSend set the recording
     * flag.
     */
    public void onMessageSent(String title) {
        sendHelper.setSearchText(title);
        viewModel.getMessageList();
        if (chatAdapter != null && viewModel.getUnreadCount() == 1) {
            chatAdapter.replaceItems(viewModel.getMessageList());
            chatAdapter.notifyDataSetChanged();
            binding.recycleChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
        if (viewModel.getUnreadCount() == 1) {
            if (viewModel.isRecording()) {
                viewModel.setRecording(false);
                binding.chatBottomContain.clearInput();
            }
        }
    }

    /**
     * The host activity must call this from its own onActivityResult, or picker results are lost.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Position 1 opens the image preview and turns the bars black; position 2 opens the file
     * preview; other values do nothing.
     */
    private void openAttachment(@NonNull MessageInfo file, int position) {
        if (position == 1) {
            ImagePreviewFragment imagePreviewFragment = ImagePreviewFragment.newInstance(file);
            FragmentUtils.showOrHideFragment(getChildFragmentManager(), viewModel.cachedUserIds, containerId, imagePreviewFragment, "ImageAttachmentFragment", true);
            StatusBarUtils.setStatusAndNavBarColor(requireActivity(), R.color.black);
        } else if (position == 2) {
            FilePreviewFragment filePreviewFragment = FilePreviewFragment.newInstance(file);
            FragmentUtils.showOrHideFragment(getChildFragmentManager(), viewModel.cachedUserIds, containerId, filePreviewFragment, "FileAttachmentFragment", true);
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view has focus, because
        // the focused view's window token is needed.
        if (imm != null && imm.isActive() && requireActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(requireActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

}
