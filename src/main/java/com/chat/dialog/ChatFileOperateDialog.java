/*
 * Presents a bottom sheet with share, open-by-other, save-to-gallery and cancel entries, inflated
 * through data binding in the constructor. Each entry's click goes to onClick, which converts the
 * view id into an OperateClickListener action code and forwards it. The dialog does not dismiss
 * itself on any choice, cancel included, so the listener decides what happens next.
 */
package com.chat.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.chat.R;
import com.chat.databinding.PopChatFileOperateBottomBinding;
import com.jalrovik.base.uikit.dialog.ForbidScreenshotBottomSheetDialog;

public class ChatFileOperateDialog extends ForbidScreenshotBottomSheetDialog implements View.OnClickListener {
    private PopChatFileOperateBottomBinding binding;
    private OperateClickListener operateClickListener;

    public ChatFileOperateDialog(@NonNull Context context) {
        // Defaults to the BottomSheetTransparentDialog theme.
        this(context, R.style.BottomSheetTransparentDialog);
    }

    public ChatFileOperateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        // Binding happens in the constructor, so setOptionVisible may be called at any time after
        // construction.
        bindViews();
    }

    private void bindViews() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.pop_chat_file_operate_bottom, null, false);
        setContentView(binding.getRoot());

        binding.tvSaveToGallery.setOnClickListener(ChatFileOperateDialog.this);
        binding.tvOpenFileByOther.setOnClickListener(ChatFileOperateDialog.this);
        binding.tvCancel.setOnClickListener(ChatFileOperateDialog.this);
        binding.tvShareToWechat.setOnClickListener(ChatFileOperateDialog.this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // The value -1 stays for any id not listed here; such clicks are ignored, and so is every
        // click while no listener is set.
        int operate = -1;
        int viewId = view.getId();
        if (viewId == R.id.tv_share_to_wechat) {
            operate = OperateClickListener.ACTION_SHARE_TO_WECHAT;
        } else if (viewId == R.id.tv_open_file_by_other) {
            operate = OperateClickListener.ACTION_OPEN_BY_OTHER;
        } else if (viewId == R.id.tv_save_to_gallery) {
            operate = OperateClickListener.ACTION_SAVE_TO_GALLERY;
        } else if (viewId == R.id.tv_cancel) {
            operate = OperateClickListener.ACTION_CANCEL;
        }
        if (operate == -1 || operateClickListener == null) {
            return;
        }
        operateClickListener.onOperateItemSelected(operate);
    }

    /**
     * Only the open-by-other entry is toggled; the other entries are left untouched.
     */
    public void setOptionVisible(boolean visible) {
        binding.tvOpenFileByOther.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnOperateClickListener(OperateClickListener operateClickListener) {
        this.operateClickListener = operateClickListener;
    }

    public interface OperateClickListener {
        int ACTION_SHARE_TO_WECHAT = 1;
        int ACTION_OPEN_BY_OTHER = 2;
        int ACTION_SAVE_TO_GALLERY = 3;
        int ACTION_CANCEL = 4;

        void onOperateItemSelected(int action);
    }
}
