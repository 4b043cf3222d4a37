/*
 * Presents share options for a video in a dialog whose layout and placement depend on orientation:
 * a full-width sheet at the bottom in portrait, a centred 400 dp box otherwise. Each chosen action
 * goes to OnShareListener, after which the player screen is restored through PlayerUtils. Back
 * presses and outside touches cancel the dialog and also report cancelDialog. The listener, the
 * video info and the animation flag are plain fields, so they must be set before the dialog is
 * shown.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvirex.android.R;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.player.PlayerUtils;

public class ShareDialogFragment extends DialogFragment {

    /**
     * May be null; then button clicks do nothing, and a cancel only closes the dialog.
     */
    private OnShareListener mListener;
    private LinearLayout linearShareEnterprise; // 企业群组共享
    private LinearLayout linearWxCircle; // 分享到朋友圈
    private LinearLayout linearWx; // 分享到微信好友
    private Button btCancle;
    /**
     * Read only in onCreateDialog, so showAnimation has to be called before the dialog is created.
     */
    private boolean mIsShowAnimation = true;
    private RelativeLayout relaOperate;
    private VideoPlayerInfo mVideoPlayerInfo;


    /**
     * Runs for back presses and for outside touches (enabled in onCreateDialog), giving the
     * listener the same cancelDialog call the cancel button makes.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.cancelDialog();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.shareCenterDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // onCreateView repeats this orientation test; the two must stay in step so the views that
        // get listeners match the window placement chosen here.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog.setContentView(R.layout.pop_video_share);
        } else {
            dialog.setContentView(R.layout.pop_video_share_video_fullscreen);
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // 去掉系统默认的窗口边框
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (window != null) {
            if (mIsShowAnimation) {
                // 设置窗口弹出动画
                window.getAttributes().windowAnimations = R.style.shareCenterDialog;
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.gravity = Gravity.CENTER;
                lp.width = DensityUtils.dpToPx(getContext(), 400.0F);
            }
            // Together with FLAG_DIM_BEHIND, this dims the content behind the dialog by 35
            // percent.
            lp.dimAmount = 0.35f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(R.layout.pop_video_share, container);
        } else {
            view = inflater.inflate(R.layout.pop_video_share_video_fullscreen, container);
        }
        // Both layouts must define these ids; a missing one yields null and fails when
        // onViewCreated sets its listener.
        linearShareEnterprise = (LinearLayout) view.findViewById(R.id.ll_share_company);
        linearWxCircle = (LinearLayout) view.findViewById(R.id.ll_share_wechat_circle);
        linearWx = (LinearLayout) view.findViewById(R.id.ll_share_wechat);
        btCancle = (Button) view.findViewById(R.id.btn_share_cancel);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mVideoPlayerInfo != null && mVideoPlayerInfo.isVodFile()) {
            linearShareEnterprise.setVisibility(View.GONE);
        } else {
            linearShareEnterprise.setVisibility(View.GONE);
        }

        // 微信
        linearWx.setOnClickListener(v -> {
            // None of the click handlers dismisses the dialog; closing it after a share is left to
            // the listener.
            if (mListener != null) {
                mListener.shareWx();
                PlayerUtils.restoreScreen(getActivity());
            }
        });
        // 朋友圈
        linearWxCircle.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.shareWxCircle();
                PlayerUtils.restoreScreen(getActivity());
            }
        });
        linearShareEnterprise.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.shareToshareFolder();
                PlayerUtils.restoreScreen(getActivity());
            }
        });
        // 取消
        btCancle.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.cancelDialog();
                PlayerUtils.restoreScreen(getActivity());
            }
        });
    }

    /**
     * 设置分享监听回调
     */
    public void setOnShareListener(OnShareListener listener) {
        mListener = listener;
    }

    /**
     * Read only in onViewCreated, so it has to be set before the view is created.
     */
    public void setVideoInfo(VideoPlayerInfo videoInfo) {
        this.mVideoPlayerInfo = videoInfo;
    }

    /**
     * 分享回调接口
     *
     */
    public interface OnShareListener {
        /**
         * 分享到微信好友
         */
        void shareWx();

        /**
         * 分享到微信朋友圈
         */
        void shareWxCircle();

        /**
         * 共享到企业平台
         */
        void shareToshareFolder();

        /**
         * 取消按钮
         */
        void cancelDialog();
    }

    /**
     * 设置是否有动画，默认自带动画
     */
    public void showAnimation(boolean isShowAnimation) {
        this.mIsShowAnimation = isShowAnimation;
    }
}
