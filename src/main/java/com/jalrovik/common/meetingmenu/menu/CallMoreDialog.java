/*
 * Shows a bottom-anchored dialog whose four-column grid lists meeting actions, and forwards taps
 * on them to the meeting menu controller's callback. It keeps each action's visibility, enabled,
 * progressing and count state in step with meeting LiveData. Every action type is created once in
 * onCreate and then sits in exactly one of two lists: items, which backs the adapter and is kept
 * in enum-ordinal order, or hiddenItems, which holds actions taken off the grid. Observers set up
 * in onViewCreated move items between the lists or change their flags, and the adapter is told
 * only about changes to shown items. The host must be a FragmentActivity, because attachment gets
 * the view models and the controller from it.
 */
package com.jalrovik.common.meetingmenu.menu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.common.meetingmenu.R;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuController;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuControllerProvider;
import com.jalrovik.common.meetingmenu.menu.adapter.CallMoreAdapter;
import com.jalrovik.common.meetingmenu.menu.adapter.CallMoreAdapter.CallMoreItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 * Receives grid taps as the adapter's click listener; the tapped position is an index into items.
 */
public class CallMoreDialog extends DialogFragment implements CallMoreItemClickListener {

    public static final String TAG = "CallMoreDialog";
    /**
     * java.util.logging logger, used only to dump the menu when a tap position is out of range.
     */
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Source of almost every LiveData that drives item state, and of the flags read when a tap
     * picks between two actions.
     */
    private MeetingViewModel3 meetingViewModel;
    /**
     * Read once in onViewCreated to choose the LiveData for the record item's visibility, and
     * written around the camera permission request.
     */
    private MeetingViewModel settingsViewModel;

    private FragmentActivity activity;
    /**
     * Shown items in enum-ordinal order; positions in this list are the positions the adapter and
     * the click handler use.
     */
    private List<MoreItem> items;
    /**
     * Items currently off the grid; they keep receiving enabled, progressing and count updates so
     * they reappear with current state.
     */
    private List<MoreItem> hiddenItems;

    private CallMoreAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Last known configuration; its orientation picks the window width in updateWindowLayout.
     */
    private Configuration configuration;
    private MeetingMenuController menuController;

    /**
     * False until the fragment is added and has a dialog, so it is safe to call before show() or
     * after removal.
     */
    public boolean isShowing() {
        if (!isAdded()) {
            return false;
        }
        if (getDialog() == null) {
            return false;
        }
        return getDialog().isShowing();
    }

    /**
     * Both onAttach overloads do the same setup, so the activity, view models and controller are
     * set whichever one the framework calls.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (!(context instanceof FragmentActivity)) {
            throw new IllegalStateException(
                    "meeting menu should be loaded to fragment activity"
            );
        }

        this.activity = (FragmentActivity) context;
        this.meetingViewModel = new ViewModelProvider(activity).get(MeetingViewModel3.class);
        settingsViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        menuController = new MeetingMenuControllerProvider().provide(activity);
    }

    /**
     * Runs only when the user cancels, for example with back or a tap outside. The dismiss() in
     * onItemClick does not come through here, so the controller hears cancel only when no action
     * was chosen.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        menuController.getCallback().cancel();
    }

    /**
     * Same checks and setup as the Context overload; a host that is not a FragmentActivity fails
     * here with IllegalStateException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalStateException(
                    "meeting menu should be loaded to fragment activity"
            );
        }

        this.activity = (FragmentActivity) activity;
        this.meetingViewModel = new ViewModelProvider(this.activity).get(MeetingViewModel3.class);
        settingsViewModel = new ViewModelProvider(this.activity).get(MeetingViewModel.class);
        menuController = new MeetingMenuControllerProvider().provide(this.activity);
    }

    /**
     * Lists are cleared and nulled here. Observers use this fragment as lifecycle owner, so
     * LiveData has already removed them by the time the fragment is destroyed, which comes before
     * detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
        items.clear();
        hiddenItems.clear();
        items = null;
        hiddenItems = null;
        adapter = null;
    }

    /**
     * Rotation while the dialog is open recomputes the window size from the new orientation, for
     * example portrait full width becoming 390dp in landscape.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v("CallMoreDialog", "newConfig: " + newConfig.orientation);
        this.configuration = newConfig;
        updateWindowLayout();
    }

    /**
     * Runs after onAttach, so activity is already set when the layout manager is built below.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = new ArrayList<>(16);
        hiddenItems = new ArrayList<>(16);

        // Each of the 16 MoreType constants is added exactly once. The show and hide logic relies
        // on finding every type in either items or hiddenItems.
        items.add(new MoreItem(MoreType.MORE_INVITE));
        items.add(new MoreItem(MoreType.MORE_CHAT));
        items.add(new MoreItem(MoreType.MORE_REQUEST_SPEAK));
        items.add(new MoreItem(MoreType.MORE_RECORD));
        items.add(new MoreItem(MoreType.MORE_AUDIO_ONLY));
        items.add(new MoreItem(MoreType.MORE_SPECIAL_EFFECTS));
        items.add(new MoreItem(MoreType.MORE_PIP));
        items.add(new MoreItem(MoreType.MORE_KEYBOARD));
        items.add(new MoreItem(MoreType.MORE_FACE));
        items.add(new MoreItem(MoreType.MORE_ANNOTATION));
        items.add(new MoreItem(MoreType.MORE_LANGUAGE));
        items.add(new MoreItem(MoreType.MORE_RENAME));
        items.add(new MoreItem(MoreType.MORE_SETTING));
        items.add(new MoreItem(MoreType.MORE_LOCK));
        items.add(new MoreItem(MoreType.MORE_FECC));
        items.add(new MoreItem(MoreType.MORE_SUBTITLE));
        // The add order above differs from the enum order. For example, RECORD (ordinal 2) was
        // added after REQUEST_SPEAK (ordinal 8) but sorts ahead of it.
        sortItems();

        // Four columns, vertical, not reversed; created once and reused by the RecyclerView in
        // onViewCreated.
        layoutManager = new GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false);
        // Starting orientation for the first updateWindowLayout; later changes arrive through
        // onConfigurationChanged.
        configuration = getResources().getConfiguration();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meeting_call_menu, container);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart, so the size and gravity can be applied here for the
        // first time.
        updateWindowLayout();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvCallMenu = view.findViewById(R.id.rv_call_menu);
        rvCallMenu.setLayoutManager(layoutManager);

        // The adapter is built from the same items list that the show and hide helpers change, and
        // every change is followed by a notify call.
        adapter = new CallMoreAdapter(activity, items);
        adapter.setListener(this);
        rvCallMenu.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Without the view model or activity the grid keeps its defaults: every item shown,
        // enabled, not progressing, count 0.
        if (meetingViewModel == null || activity == null) {
            return;
        }

        // Every observer below treats a null value as false, or as 0 for the count, so an unset
        // LiveData never shows or enables an item.
        meetingViewModel.getFullscreenLiveData().observe(this, b -> {
            boolean open = b != null && b;
            setItemProgressing(MoreType.MORE_REQUEST_SPEAK, open);
        });
        // Visibility observers move items between the lists. Enabled, progressing and count
        // observers only change flags on whichever copy they find.
        meetingViewModel.getLowBandwidthLiveData().observe(this, b -> {
            boolean visible = b != null && b;
            setItemVisible(MoreType.MORE_REQUEST_SPEAK, visible);
        });
        // Both this observer and the stage-mode one compute inviteVisible && !stageMode, each reading
        // the other value from the view model. Whichever fires last gives the same result.
        meetingViewModel.observeInviteVisible().observe(this, v -> {
            boolean enabled = v != null && (v & !meetingViewModel.isStageMode());
            setItemEnabled(MoreType.MORE_INVITE, enabled);
        });
        meetingViewModel.getStageModeLiveData().observe(this, v -> {
            boolean enabled = v != null && (!v & meetingViewModel.isInviteVisible());
            setItemEnabled(MoreType.MORE_INVITE, enabled);
        });
        // A second observer on the same LiveData; this one controls only whether the invite item
        // is on the grid, separately from its enabled state above.
        meetingViewModel.observeInviteVisible().observe(this, v -> {
            boolean visible = v != null && v;
            setItemVisible(MoreType.MORE_INVITE, visible);
        });
        meetingViewModel.getReconnectingLiveData().observe(this, v -> {
            boolean open = v != null && v;
            setItemProgressing(MoreType.MORE_FACE, open);
        });
        // Hides the face item while the value is false and puts it back at its sorted position
        // when it turns true.
        meetingViewModel.observeNetworkPoor().observe(this, v -> {
            boolean visible = v != null && v;
            setItemVisible(MoreType.MORE_FACE, visible);
        });
        //键盘
        meetingViewModel.getSubtitlesOnLiveData().observe(this, b -> {
            boolean enabled = b != null && b;
            setItemEnabled(MoreType.MORE_KEYBOARD, enabled);
        });
        meetingViewModel.getDualStreamLiveData().observe(this, b -> {
            boolean visible = b != null && b;
            setItemVisible(MoreType.MORE_KEYBOARD, visible);
        });

        //PIP 画中画
        meetingViewModel.getSpotlightedLiveData().observe(this, v -> {
            boolean isOpen = v != null && v;
            setItemProgressing(MoreType.MORE_PIP, isOpen);
        });
        meetingViewModel.getPinnedSpeakerLiveData().observe(this, v -> {
            boolean enabled = v != null && v;
            setItemEnabled(MoreType.MORE_PIP, enabled);
        });
        //录制
        meetingViewModel.getRecordingLiveData().observe(this, b -> {
            boolean isOpen = b != null && b;
            setItemProgressing(MoreType.MORE_RECORD, isOpen);
        });
        meetingViewModel.getNoiseSuppressionLiveData().observe(this, b -> {
            boolean enabled = b != null && b;
            setItemEnabled(MoreType.MORE_RECORD, enabled);
        });
        // The flag is read once per view creation, so only one of the two LiveData ever controls
        // record visibility until the view is rebuilt.
        if (settingsViewModel.isCameraRotatable()) {
            meetingViewModel.getAutoGainLiveData().observe(this, b -> {
                boolean visible = b != null && b;
                setItemVisible(MoreType.MORE_RECORD, visible);
            });
        } else {
            meetingViewModel.getEchoCancelLiveData().observe(this, b -> {
                boolean visible = b != null && b;
                setItemVisible(MoreType.MORE_RECORD, visible);
            });
        }
        //纯音频
        meetingViewModel.observeAiAssistant().observe(this, b -> {
            boolean enabled = b != null && b;
            setItemEnabled(MoreType.MORE_AUDIO_ONLY, enabled);
        });
        // This LiveData has a second observer further down: true marks audio-only as progressing
        // and also disables the FECC item.
        meetingViewModel.getBitrateAdaptedLiveData().observe(this, b -> {
            boolean isOpen = b != null && b;
            setItemProgressing(MoreType.MORE_AUDIO_ONLY, isOpen);
        });

        //画笔
        meetingViewModel.getHdEnabledLiveData().observe(this, b -> {
            boolean enabled = b != null && b;
            setItemEnabled(MoreType.MORE_ANNOTATION, enabled);
        });
        meetingViewModel.getMirroredLiveData().observe(this, b -> {
            boolean isOpen = b != null && b;
            setItemProgressing(MoreType.MORE_ANNOTATION, isOpen);
        });
        meetingViewModel.getWatermarkShownLiveData().observe(this, b -> {
            boolean visible = b != null && b;
            setItemVisible(MoreType.MORE_ANNOTATION, visible);
        });
        //聊天
        meetingViewModel.getTipsVisibleLiveData().observe(this, v -> {
            boolean enabled = v != null && v;
            setItemEnabled(MoreType.MORE_CHAT, enabled);
        });
        meetingViewModel.getCameraFlippedLiveData().observe(this, b -> {
            boolean visible = b != null && b;
            setItemVisible(MoreType.MORE_CHAT, visible);
        });
        // The integer becomes the chat item's count; a null value resets it to 0.
        meetingViewModel.getVolumeLevelLiveData().observe(this, volume -> {
            final int count = volume == null ? 0 : volume;
            setItemChatCount(MoreType.MORE_CHAT, count);
        });
        meetingViewModel.getWhiteboardVisibleLiveData().observe(this, b -> {
            boolean visible = b != null && b;
            setItemVisible(MoreType.MORE_LANGUAGE, visible);
        });


        meetingViewModel.getHandoutVisibleLiveData().observe(this, v -> {
            boolean isOpen = v != null && v;
            setItemProgressing(MoreType.MORE_FECC, isOpen);
        });
        //远程摄像头
        meetingViewModel.getRecordingPausedLiveData().observe(this, b -> {
            boolean visible = b != null && b;
            setItemVisible(MoreType.MORE_FECC, visible);
        });
        // Inverted compared with the other visibility observers: true hides FECC. It shares
        // visibility with the recording-paused observer, so the value that arrives last decides.
        meetingViewModel.getNoiseGateLiveData().observe(this, v -> {
            boolean visible = v != null && v;
            setItemVisible(MoreType.MORE_FECC, !visible);
        });
        // Also inverted: a true bitrate-adapted value disables FECC.
        meetingViewModel.getBitrateAdaptedLiveData().observe(this, v -> {
            boolean enabled = v != null && v;
            setItemEnabled(MoreType.MORE_FECC, !enabled);
        });
        //重命名
        meetingViewModel.getSharingAudioLiveData().observe(this, v -> {
            boolean visible = v != null && v;
            setItemVisible(MoreType.MORE_RENAME, visible);
        });
        //特效
        meetingViewModel.getPipModeLiveData().observe(this, v -> {
            boolean visible = v != null && v;
            setItemVisible(MoreType.MORE_SPECIAL_EFFECTS, visible);
        });
        //字幕
        meetingViewModel.getScreenLockedLiveData().observe(this, v -> {
            boolean visible = v != null && v;
            setItemVisible(MoreType.MORE_SUBTITLE, visible);
        });
        // The whiteboard flag is read only when a chat-muted value arrives. Whiteboard changes by
        // themselves only drive the language item's visibility.
        meetingViewModel.getChatMutedLiveData().observe(this, v -> {
            boolean enabled = v != null && v && !meetingViewModel.isWhiteboardVisible();
            setItemEnabled(MoreType.MORE_SUBTITLE, enabled);
        });
        //锁定
        meetingViewModel.getFitScreenLiveData().observe(this, v -> {
            boolean visible = v != null && v;
            setItemVisible(MoreType.MORE_LOCK, visible);
        });
    }

    /**
     * Needs getDialog() to return a dialog; onStart and configuration changes are its callers.
     * Both orientations anchor the window at the bottom centre and wrap its height; only the width
     * differs.
     */
    private void updateWindowLayout() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else {
                // Fixed 390dp width converted to pixels, so the grid does not stretch across a
                // wide landscape screen.
                attributes.width = DensityUtils.dp(390f);
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            window.setAttributes(attributes);
        }
    }

    /**
     * Ordinals are small (0 to 15), so the subtraction cannot overflow. The shown items always
     * follow MoreType declaration order.
     */
    private void sortItems() {
        Collections.sort(items,
                (c1, c2) -> (c1.getMoreType().ordinal() - c2.getMoreType().ordinal()));
    }

    /**
     * The early return skips a redundant refresh when the item is already shown. Any other call
     * ends in a full data-set refresh, because adding or removing shifts every later position.
     */
    private synchronized void setItemVisible(MoreType moreType, boolean visible) {
        MoreItem menu = findVisibleItem(moreType);
        if (visible) {
            if (menu == null) {
                MoreItem hiddenItem = findHiddenItem(moreType);
                // Not currently shown means the item is in hiddenItems, since every type is always
                // in one of the two lists.
                items.add(hiddenItem);
                removeHiddenItem(hiddenItem);
                // The item was appended at the end, so sorting returns it to its enum slot.
                // Example: with INVITE shown, a re-shown CHAT goes back to index 1.
                sortItems();
            } else {/*已经显示了！*/
                return;
            }
        } else {
            // Hiding an item that is already hidden changes no list but still refreshes the
            // adapter below.
            if (menu != null) {
                items.remove(menu);
                addHiddenItem(menu);
            }

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A shown item is refreshed on every call, even if the count is unchanged. A hidden item only
     * stores the count until it is shown again.
     */
    private void setItemChatCount(MoreType moreType, int counts) {
        MoreItem menu = findVisibleItem(moreType);
        if (menu != null) {
            menu.setChatCount(counts);
            // indexOf gives the item's current grid position, which changes as other items are
            // hidden or shown.
            adapter.notifyItemChanged(items.indexOf(menu));
            return;
        }
        MoreItem hiddenItem = findHiddenItem(moreType);
        if (hiddenItem != null) {
            hiddenItem.setChatCount(counts);
        }
    }

    /**
     * Notifies the adapter only when a shown item's flag actually changes; hidden items are
     * updated silently.
     */
    private void setItemProgressing(MoreType moreType, boolean progressing) {
        MoreItem menu = findVisibleItem(moreType);
        if (menu != null) {
            if (progressing != menu.isProgressing()) {
                menu.setProgressing(progressing);
                adapter.notifyItemChanged(items.indexOf(menu));
            }
        } else {
            MoreItem hiddenItem = findHiddenItem(moreType);
            if (hiddenItem != null) {
                hiddenItem.setProgressing(progressing);
            }
        }
    }

    /**
     * Same pattern as setItemProgressing, applied to the enabled flag.
     */
    private void setItemEnabled(MoreType moreType, boolean enabled) {
        MoreItem menu = findVisibleItem(moreType);
        if (menu != null) {
            if (enabled != menu.isEnabled()) {
                menu.setEnabled(enabled);
                adapter.notifyItemChanged(items.indexOf(menu));
            }
        } else {
            MoreItem hiddenItem = findHiddenItem(moreType);
            if (hiddenItem != null) {
                hiddenItem.setEnabled(enabled);
            }
        }
    }


    /**
     * Linear search over at most 16 items; returns null when the type is currently hidden.
     */
    private MoreItem findVisibleItem(@NonNull MoreType moreType) {
        for (MoreItem m : items) {
            if (m.getMoreType() == moreType) {
                return m;
            }
        }
        return null;
    }

    private void removeHiddenItem(MoreItem item) {
        hiddenItems.remove(item);
    }

    /**
     * Returns null when the type is currently shown.
     */
    private MoreItem findHiddenItem(@NonNull MoreType moreType) {
        for (MoreItem m : hiddenItems) {
            if (m.getMoreType() == moreType) {
                return m;
            }
        }
        return null;
    }

    private void addHiddenItem(MoreItem item) {
        hiddenItems.add(item);
    }

    /**
     * The position is an index into items, which is what the adapter was given.
     */
    @Override
    public void onItemClick(int position) {
        // The dialog closes before the action is checked or run, so an out-of-range tap still
        // closes the menu.
        dismiss();

        // An out-of-range position runs no action and logs the position, the list size and each
        // shown item.
        if (position < 0 || position >= items.size()) {
            logger.info("onItemClick--" + position + " menu size--" + items.size());
            for (MoreItem i : items) {
                logger.info("MoreItem:" + i.toString());
            }
            return;
        }

        switch (items.get(position).getMoreType()) {
            case MORE_KEYBOARD:
                menuController.getCallback().showFecc();
                break;
            case MORE_FACE:
                menuController.getCallback().toggleFace();
                break;
            case MORE_RENAME:
                menuController.getCallback().rename();
                break;
            case MORE_AUDIO_ONLY:
                menuController.getCallback().toggleAudioOnly();
                break;
            case MORE_REQUEST_SPEAK:
                // The same fullscreen flag drives this item's progressing state, so a progressing
                // item cancels the request and an idle one makes it.
                if (meetingViewModel.isFullscreen()) {
                    menuController.getCallback().cancelRequestSpeak();
                } else {
                    menuController.getCallback().requestSpeak();
                }
                break;
            case MORE_SUBTITLE:
                menuController.getCallback().toggleSubtitle();
                break;
            case MORE_CHAT:
                menuController.getCallback().openChat();
                break;
            case MORE_LOCK:
                menuController.getCallback().toggleLock();
                break;
            case MORE_ANNOTATION:
                menuController.getCallback().toggleAnnotation();
                break;
            case MORE_INVITE:
                menuController.getCallback().inviteParticipants();
                break;
            case MORE_PIP:
                menuController.getCallback().togglePip();
                break;
            case MORE_SPECIAL_EFFECTS:
                // Runtime camera permission exists only from API 23 (M). Older versions hold the
                // permission from install and toggle effects directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasCameraPermission = ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    if (hasCameraPermission) {
                        menuController.getCallback().toggleSpecialEffects();
                    } else {
                        // The shared-camera flag stays true only while the permission request is
                        // pending.
                        settingsViewModel.setSharedCamera(true);
                        menuController.getCallback()
                                .requestCameraPermission(new PermissionCallback() {
                                    @Override
                                    public void onResult(boolean granted) {
                                        if (granted) {
                                            menuController.getCallback().toggleSpecialEffects();
                                        }
                                        // Reset whether or not permission was granted; effects are
                                        // toggled only on a grant.
                                        settingsViewModel.setSharedCamera(false);
                                    }
                                });
                    }
                } else {
                    menuController.getCallback().toggleSpecialEffects();
                }
                break;
            case MORE_RECORD:
                // The recording flag also drives this item's progressing state, so it chooses stop
                // versus start. The item stays disabled until the next recording state comes.
                if (meetingViewModel.isRecording()) {
                    // Noise suppression drives this item's enabled state, so clearing it first
                    // disables the item before stop or start is requested.
                    meetingViewModel.setNoiseSuppression(false);
                    menuController.getCallback().stopRecord();
                } else {
                    meetingViewModel.setNoiseSuppression(false);
                    menuController.getCallback().startRecord();
                }
                break;

            case MORE_FECC:
                // Flips the handout flag that the FECC progressing observer listens to, then asks
                // the controller to toggle FECC.
                meetingViewModel.setHandoutVisible(!meetingViewModel.isHandoutVisible());
                menuController.getCallback().toggleFecc();
                break;
            case MORE_SETTING:
                menuController.getCallback().openSettings();
                break;
            case MORE_LANGUAGE:
                menuController.getCallback().changeLanguage();
                break;
        }
    }

    /**
     * Holds one grid action and its display state. Defaults are enabled, not progressing, count 0;
     * the dialog changes them through the setters from its observers.
     */
    public static class MoreItem {

        private MoreType type;
        private boolean progressing = false;
        private boolean enabled = true;
        private boolean visible = true;
        private int chatCount = 0;
        private boolean showRedTip = false;

        public MoreItem(MoreType moreType) {
            this.type = moreType;
        }

        /**
         * Leaves the type null; the dialog itself always uses the typed constructor.
         */
        public MoreItem() {
        }

        public int getChatCount() {
            return chatCount;
        }


        public void setChatCount(int chatMessageCount) {
            this.chatCount = chatMessageCount;
        }

        public void setProgressing(boolean progressing) {
            this.progressing = progressing;
        }

        public void setShowRedTip(boolean isShowRedTip) {
            showRedTip = isShowRedTip;
        }

        public boolean isProgressing() {
            return progressing;
        }

        public boolean isShowRedTip() {
            return showRedTip;
        }

        public MoreType getMoreType() {
            return type;
        }

        public void setMoreType(MoreType moreType) {
            this.type = moreType;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Used by onItemClick's out-of-range log to dump each shown item's full state.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder(
                "MoreItem{");
            sb.append("moreType=").append(type);
            sb.append(", progressing=").append(progressing);
            sb.append(", enabled=").append(enabled);
            sb.append(", chatMessageCount=").append(chatCount);
            sb.append(", showRedTip=").append(showRedTip);
            sb.append(", visible=").append(visible);
            sb.append('}');
            return sb.toString();
        }

    }

    /**
     * Declaration order is display order, because sortItems compares ordinals. Moving a constant
     * moves its tile in the grid.
     */
    public enum MoreType {
        MORE_INVITE, MORE_CHAT, MORE_RECORD, MORE_AUDIO_ONLY, MORE_SPECIAL_EFFECTS,
        MORE_PIP, MORE_KEYBOARD, MORE_FACE, MORE_REQUEST_SPEAK,
        MORE_ANNOTATION, MORE_LANGUAGE, MORE_SUBTITLE, MORE_FECC, MORE_RENAME,
        MORE_LOCK, MORE_SETTING
    }

}
