/*
 * Shows a dialog listing the remotes currently in full video, each with a hang-up control. The
 * list comes from the activity-scoped MeetingViewModel, whose observer refills the videoList
 * shared with InviteListAdapter and then refreshes the adapter. Hang-up clicks and dismissal are
 * passed to the listener of the FullLayerView obtained in onCreate. The window is docked to the
 * end edge in landscape and to the bottom in portrait.
 */
package com.jalrovik.common.fulllayer.invite;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.common.fulllayer.R;
import com.jalrovik.common.fulllayer.controller.FullLayerView;
import com.jalrovik.common.fulllayer.controller.FullLayerViewProvider;
import com.jalrovik.common.fulllayer.invite.adapter.InviteListAdapter;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.meeting.RemoteInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class InvitationDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "InvitationCallView";

    private final Logger logger = Logger.getLogger(TAG);
    /**
     * The same list instance the adapter reads, so it is refilled in place rather than replaced.
     */
    private final List<VideoInfo> videoList = new ArrayList<>();
    private InviteListAdapter adapter;

    private FullLayerView presenter;

    private MeetingViewModel viewModel;

    /**
     * Landscape gives 375 dp wide, full height, pinned to the end edge; portrait gives full width,
     * 375 dp tall, pinned to the bottom. The window exists only once the dialog does, hence the
     * calls from onStart and onConfigurationChanged.
     */
    private void updateWindowLayout() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = DensityUtils.dpToPx(getContext(), 375);
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.END;

            } else {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = DensityUtils.dpToPx(getContext(), 375);
                layoutParams.gravity = Gravity.BOTTOM;
            }

            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtHangup) {
            // InviteListAdapter stores the row position in the hang-up view's tag and registers
            // this dialog as that view's click listener.
            int position = (int) v.getTag();
            RemoteInfo info = adapter.getItem(position);
            logger.info("hangup : " + info);
            if (info != null) {
                presenter.getListener().hangup(info.remoteUri);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWindowLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new FullLayerViewProvider().provide(getContext());
        // Scoped to the activity, so the dialog sees the same meeting state as its host.
        viewModel = new ViewModelProvider(requireActivity()).get(MeetingViewModel.class);

        // Built before the view exists, so the observer set up in onViewCreated already has an
        // adapter to notify.
        adapter = new InviteListAdapter(this, videoList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layer_invite_call, container);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets the presenter's listener react once the dialog has gone away.
        presenter.getListener().onInviteDismissed();
    }

    @Override
    public void onStart() {
        super.onStart();
        updateWindowLayout();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView inviteListView = view.findViewById(R.id.inviteCallList);

        inviteListView.setAdapter(adapter);

        // Bound to this fragment's lifecycle; each emission replaces the whole contents of
        // videoList with the new list.
        viewModel.observeFullVideos().observe(this, fullVideoList -> {
            videoList.clear();
            videoList.addAll(fullVideoList);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

}
