/*
 * Shows a small operate dialog for one video, with rename, delete and cancel actions, and hands
 * each choice to an OnOperateListener. The screen orientation at creation picks both the layout
 * and the window shape: in portrait a full-width panel pinned to the bottom, in landscape a
 * centred panel 300 dp wide. onCreateView inflates the same layout onCreateDialog used, so the
 * three buttons found there exist. onViewCreated then wires them so each click calls the listener
 * and then PlayerUtils.restoreScreen. None of the handlers dismisses the dialog; closing it is
 * left to the listener or to cancelling.
 */
package com.valvirex.android.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvirex.android.R;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.player.PlayerUtils;

public class OperateDialogFragment extends DialogFragment {

    /**
     * Looked up in onCreateView and wired in onViewCreated, so both layouts must contain all three
     * ids or setOnClickListener throws NullPointerException.
     */
    private TextView tvCancel, tvDelete, tvRename;
    /**
     * When null, button clicks do nothing at all, including the restoreScreen call, and cancelling
     * only runs the default handling.
     */
    private OnOperateListener mListener;
    private VideoPlayerInfo mVideoPlayerInfo;
    /**
     * Read only in onCreateDialog, so showAnimation has an effect only when called before the
     * dialog is shown.
     */
    private boolean mIsShowAnimation = true;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.cancelDialog();
        }
    }

    public void showAnimation(boolean isShowAnimation) {
        mIsShowAnimation = isShowAnimation;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.shareCenterDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog.setContentView(R.layout.dialog_delete_item); //你的dialog内容
        } else {
            dialog.setContentView(R.layout.pop_video_operate_edit_fullscreen);
        }

        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (window != null) {
            if (mIsShowAnimation) {
                // The attributes object is edited in place here and again below, then written back
                // in one setAttributes call.
                window.getAttributes().windowAnimations = R.style.shareCenterDialog;
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            // Portrait uses MATCH_PARENT width at the bottom; landscape converts 300 dp to pixels,
            // for example 900 px at density 3.0.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                lp.gravity = Gravity.CENTER;
                lp.width = DensityUtils.dp2px(getContext(), 300.0f);
            }
            // Together with FLAG_DIM_BEHIND this darkens whatever lies behind the dialog by 35
            // percent.
            lp.dimAmount = 0.35f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        int orientation = getResources().getConfiguration().orientation;
        // Same orientation test as onCreateDialog, so the view returned here matches the layout
        // chosen for the window.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(R.layout.dialog_delete_item, container);
        } else {
            view = inflater.inflate(R.layout.pop_video_operate_edit_fullscreen, container);
        }
        tvRename = (TextView) view.findViewById(R.id.tv_rename);
        tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each handler notifies the listener first and only then restores the screen for the
        // current activity.
        tvRename.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.rename();
                PlayerUtils.restoreScreen(getActivity());
            }
        });

        tvDelete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.deleteVideo();
                PlayerUtils.restoreScreen(getActivity());
            }
        });

        tvCancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.cancelDialog();
                PlayerUtils.restoreScreen(getActivity());
            }
        });

    }

    public interface OnOperateListener {
        void rename();

        void deleteVideo();

        void cancelDialog();
    }

    public void setOnOperateListener(OnOperateListener listener) {
        mListener = listener;
    }

    public void setVideoInfo(VideoPlayerInfo info) {
        mVideoPlayerInfo = info;
    }
}
