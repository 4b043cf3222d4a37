/*
 * Shows a bottom dialog with four share actions (screen, photo, whiteboard, screen capture) in a
 * RecyclerView grid and passes the chosen action to the meeting menu controller's callback.
 * Activity-scoped view models feed LiveData that enables, disables, hides or restores items at
 * runtime. Hidden items move from the shown list to a side list and come back in enum order, so
 * the grid order stays stable. Photo and capture first check a storage read permission. The window
 * is laid out again on start and on each configuration change.
 */
package com.jalrovik.common.meetingmenu.menu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.dialog.CustomAlertDialog;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.common.meetingmenu.R;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuController;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuControllerProvider;
import com.jalrovik.common.meetingmenu.menu.adapter.ShareAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class CallShareDialog extends DialogFragment implements ShareAdapter.ShareItemClickListener {

    public static final String TAG = "CallShareDialog";
    private FragmentActivity activity;
    private ShareAdapter adapter;
    private GridLayoutManager layoutManager;
    private Configuration configuration;

    /**
     * The same list object is handed to ShareAdapter, so adding to, removing from or sorting this
     * list changes what the grid shows once the adapter is notified.
     */
    private List<ShareItem> shareItems;
    /**
     * Holds items taken off the grid so they, and any enabled state set while hidden, can be put
     * back later.
     */
    private List<ShareItem> hiddenItems;

    private MeetingMenuController callController;
    private MeetingViewModel3 callViewModel;
    private MeetingViewModel shareViewModel;

    /**
     * Created on the first shutter sound and set back to null when that playback completes, so
     * each later capture can build a new player.
     */
    private MediaPlayer cameraSound;
    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Returns false before the fragment is added or before its dialog exists, so callers can ask
     * at any point in the lifecycle.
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
     * Gets the view models from a ViewModelProvider owned by the host activity, so it shares their
     * instances with the activity. A host that is not a FragmentActivity throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
            callViewModel = new ViewModelProvider(activity).get(MeetingViewModel3.class);
            shareViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
            callController = new MeetingMenuControllerProvider().provide(activity);

        } else {
            throw new IllegalStateException(
                "meeting menu should be loaded to fragment activity");
        }
    }

    /**
     * Same setup as the Context overload, for callers that attach through the Activity form.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
            callViewModel = new ViewModelProvider(this.activity).get(MeetingViewModel3.class);
            shareViewModel = new ViewModelProvider(this.activity).get(MeetingViewModel.class);
            callController = new MeetingMenuControllerProvider().provide(this.activity);

        } else {
            throw new IllegalStateException(
                "meeting menu should be loaded to fragment activity");
        }
    }

    /**
     * Runs on a back press or outside touch. Dismissing after an item click does not pass through
     * here, so the menu-cancelled callback fires only when no action was picked.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        callController.getCallback().onMenuCancelled();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v(TAG, "newConfig: " + newConfig.orientation);

        // Keeps the new configuration so updateWindowLayout reads the current orientation.
        configuration = newConfig;
        updateWindowLayout();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts with all four items visible. They are added in enum order, so the sort below
        // leaves them as they are.
        shareItems = new ArrayList<>(4);
        hiddenItems = new ArrayList<>(4);
        shareItems.add(new ShareItem(ShareType.SHARE_SCREEN));
        shareItems.add(new ShareItem(ShareType.SHARE_PHOTO));
        shareItems.add(new ShareItem(ShareType.SHARE_WHITE_BOARD));
        shareItems.add(new ShareItem(ShareType.SHARE_SHORT_CAP));

        sortItems();

        // Four columns, so the four items fill one row.
        layoutManager = new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false);
        // Sets a first value so the onStart layout has an orientation before any configuration
        // change arrives.
        configuration = getResources().getConfiguration();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meeting_call_menu, container);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        shareItems.clear();
        shareItems = null;
        hiddenItems.clear();
        hiddenItems = null;
        adapter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        updateWindowLayout();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.rv_call_menu);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the live shareItems list, not a copy of it.
        adapter = new ShareAdapter(activity, shareItems);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Each observer maps a null value to false. It then either toggles an item's enabled state
        // or moves it between the shown and hidden lists. Observers are tied to this fragment's
        // lifecycle.
        if (callViewModel != null && activity != null) {

            callViewModel.getAudioEnabledLiveData().observe(this, enabled -> {
                boolean isEnabled = (enabled != null && enabled.booleanValue());
                setItemEnabled(ShareType.SHARE_SCREEN, isEnabled);
            });

            callViewModel.getScreenSharingLiveData().observe(this, screenSharing -> {
                boolean shown = (screenSharing != null && screenSharing.booleanValue());
                setShareVisible(ShareType.SHARE_SCREEN, shown);
            });

            callViewModel.getChatVisibleLiveData().observe(this, chatVisible -> {
                boolean enabled = (chatVisible != null && chatVisible.booleanValue());
                setItemEnabled(ShareType.SHARE_PHOTO, enabled);
            });

            callViewModel.getParticipantsVisibleLiveData().observe(this, participantsVisible -> {
                boolean shown = (participantsVisible != null && participantsVisible.booleanValue());
                setShareVisible(ShareType.SHARE_PHOTO, shown);
            });

            callViewModel.getGridLayoutLiveData().observe(this, gridLayout -> {
                boolean enabled = (gridLayout != null && gridLayout.booleanValue());
                setItemEnabled(ShareType.SHARE_WHITE_BOARD, enabled);
            });

            callViewModel.getRoomLockedLiveData().observe(this, lock -> {
                boolean shown = (lock != null && lock.booleanValue());
                setShareVisible(ShareType.SHARE_WHITE_BOARD, shown);
            });

            callViewModel.getRecordingLiveData().observe(this, recording -> {
                boolean enabled = (recording != null && recording.booleanValue());
                setItemEnabled(ShareType.SHARE_SHORT_CAP, enabled);
            });

            // The whiteboard item shows its stop title while the speaker view value is true, but
            // not while the waiting-room flag is set.
            callViewModel.getSpeakerViewLiveData().observe(this, show -> {
                ShareItem item = findItem(ShareType.SHARE_WHITE_BOARD);
                if (item != null){
                    item.setProgressing(show && !callViewModel.isWaitingRoom());

                    // Only that item's cell is rebound. Its index is looked up each time because
                    // hiding other items can move it.
                    adapter.notifyItemChanged(shareItems.indexOf(item));
                }
            });
        }
    }

    /**
     * Example: hiding SHARE_PHOTO turns [SCREEN, PHOTO, WHITE_BOARD, SHORT_CAP] into [SCREEN,
     * WHITE_BOARD, SHORT_CAP] with PHOTO hidden. Showing it again appends it, then sortItems puts
     * it back at index 1. Asking to show an item already shown changes nothing.
     */
    private synchronized void setShareVisible(ShareType shareType, boolean visible) {
        ShareItem view = findItem(shareType);
        if (visible) {
            if (view != null) {
                return;
            }
            ShareItem item = findHiddenItem(shareType);
            shareItems.add(item);
            removeHiddenItem(item);
            sortItems();
        } else if (view != null) {
            shareItems.remove(view);
            addHiddenItem(view);
        }

        // Needs a full refresh because items may have been inserted, removed or reordered.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Dismisses before acting, so even an out-of-range position closes the menu; that position
        // is only logged.
        dismiss();
        if (position < 0 || position >= shareItems.size()) {
            logger.info("onItemClick--" + position + " menu size--" + shareItems.size());
            return;
        }

        ShareType id = shareItems.get(position).getShareType();
        switch (id) {
            // Photo and capture go through the storage permission check; screen sharing calls the
            // callback directly.
            case SHARE_SHORT_CAP:
                checkStoragePermissionAndShare(ShareType.SHARE_SHORT_CAP);
                break;
            case SHARE_PHOTO:
                checkStoragePermissionAndShare(ShareType.SHARE_PHOTO);
                break;
            case SHARE_SCREEN:
                callController.getCallback().shareScreen();
                break;
            case SHARE_WHITE_BOARD:
                // When speaker view is on, the tap asks for confirmation before stopping the
                // whiteboard. Cancel just closes the alert.
                if (callViewModel.isSpeakerView()) {
                    new CustomAlertDialog(activity).builder()
                        .setTitle(
                                activity.getString(R.string.meeting_button_text_whiteboard_stop))
                        .setMessage(activity.getString(R.string.meeting_exit_white_board_content))
                        .setPositiveButton(activity.getString(R.string.string_dialog_ok),
                                view -> {
                                    callController.getCallback().stopWhiteboard();
                                })
                        .setNegativeButton(activity.getString(R.string.string_dialog_cancel),
                                view -> {
                                })
                        .setCancelable(false)
                        .show();
                } else {
                    // Sets the waiting-room flag before starting. While it is set, the
                    // speaker-view observer keeps the whiteboard item out of its stop state.
                    callViewModel.setWaitingRoom(true);
                    callController.getCallback().startWhiteboard();
                }
                break;
            default:
                break;
        }
    }

    private void performShare(ShareType id) {
        // For a capture, the shutter sound starts just before captureScreen is requested.
        if (id == ShareType.SHARE_SHORT_CAP) {
            playShutterSound();
            callController.getCallback().captureScreen();
        } else if (id == ShareType.SHARE_PHOTO) {
            callController.getCallback().sharePhoto();
        } else if (id == ShareType.SHARE_SCREEN) {
            callController.getCallback().shareScreen();
        }
    }

    private void checkStoragePermissionAndShare(final ShareType id) {
        // Runtime permission checks apply from API 23. Below that, the share goes ahead at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean granted = (result == PackageManager.PERMISSION_GRANTED);
            if (!granted) {
                // Raises the reconnecting flag while the permission request is pending and lowers
                // it in the result callback whether or not access was granted. A denial drops the
                // share silently.
                shareViewModel.setReconnecting(true);
                callController.getCallback()
                    .requestStoragePermission(new PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                performShare(id);
                            }
                            shareViewModel.setReconnecting(false);
                        }
                    });
            } else {
                performShare(id);
            }
        } else {
            performShare(id);
        }
    }

    private void updateWindowLayout() {
        // Portrait uses a full-width sheet at the bottom. Landscape uses a fixed 390 dp width,
        // still at the bottom centre. The height always wraps the grid.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else {
                attributes.width = DensityUtils.dp2px(390.0F);
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            window.setAttributes(attributes);
        }
    }

    /**
     * Orders items by enum declaration, SCREEN 0 to SHORT_CAP 3. Ordinals are that small, so
     * subtracting them cannot overflow.
     */
    private void sortItems() {
        Collections
                .sort(shareItems, (o1, o2) -> o1.getShareType().ordinal() - o2.getShareType().ordinal());
    }

    private void addHiddenItem(ShareItem item) {
        hiddenItems.add(item);
    }

    /**
     * Returns the first shown item of that type, or null if it is hidden.
     */
    private ShareItem findItem(ShareType id) {
        for (ShareItem item : shareItems) {
            if (item.getShareType() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same lookup as findItem, over the hidden list.
     */
    private ShareItem findHiddenItem(ShareType id) {
        for (ShareItem item : hiddenItems) {
            if (item.getShareType() == id) {
                return item;
            }
        }
        return null;
    }

    private void removeHiddenItem(ShareItem item) {
        hiddenItems.remove(item);
    }

    /**
     * The click sound plays only when the notification stream volume is non-zero. The player is
     * created when needed and released once playback completes. MediaPlayer.create returns null on failure,
     * which is why it is checked before start().
     */
    private void playShutterSound() {
        AudioManager audio = activity == null ? null
            : (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        boolean canPlayShutterSound = false;
        if (null != audio) {
            int volume = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            canPlayShutterSound = (volume != 0);
        }
        if (canPlayShutterSound) {
            if (cameraSound == null) {
                cameraSound = MediaPlayer
                    .create(activity, Uri.parse("/system/media/audio/ui/camera_click.ogg"));
                if (cameraSound != null) {
                    // Releases the player when the click ends, and clears the field only if it
                    // still points to this player.
                    cameraSound.setOnCompletionListener(player -> {
                        player.release();
                        if (cameraSound == player) {
                            cameraSound = null;
                        }
                    });
                }
            }
            if (cameraSound != null) {
                cameraSound.start();
            }
        }
    }

    /**
     * Changes the enabled state wherever the item is. A hidden item keeps the new state and shows
     * it when it returns.
     */
    private void setItemEnabled(ShareType id, boolean enabled) {
        ShareItem view = findItem(id);
        if (view != null) {
            // An unchanged value returns early and avoids a needless rebind.
            if (enabled == view.isEnabled()) {
                return;
            }
            view.setEnabled(enabled);

            adapter.notifyItemChanged(shareItems.indexOf(view));
        } else {
            ShareItem item = findHiddenItem(id);
            if (item != null) {
                item.setEnabled(enabled);
            }
        }
    }

    public enum ShareType {
        SHARE_SCREEN,
        SHARE_PHOTO,
        SHARE_WHITE_BOARD,
        SHARE_SHORT_CAP
    }

    /**
     * A new item starts enabled and not progressing. The adapter reads progressing only for the
     * whiteboard title.
     */
    public static class ShareItem {

        private ShareType shareType;
        private boolean enabled = true;
        private boolean progressing = false;

        public ShareItem() {
        }

        public ShareItem(ShareType shareType) {
            this.shareType = shareType;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isProgressing() {
            return progressing;
        }

        @Override
        public String toString() {
            return "ShareItem{" +
                "shareType=" + shareType +
                ", enabled=" + enabled +
                ", progressing=" + progressing +
                '}';
        }

        public ShareType getShareType() {
            return shareType;
        }

        public void setProgressing(boolean progressing) {
            this.progressing = progressing;
        }

        public void setShareType(ShareType shareType) {
            this.shareType = shareType;
        }
    }
}
