/*
 * Binds chat messages to row holders and drives a long-press popup menu whose actions go to
 * listeners set by the caller. The adapter registers itself as its own click and long-click
 * listener, and as the retry listener of each ChatItemViewHolder it binds. As a result, taps, long
 * presses and retries all pass through its checks before reaching fileListener, messageListener or
 * mediaListener. Each message's getSendOrAccept value is the row type, which picks both the holder
 * class and which menu groups a long press may show. One ChatFileImageMenu is created lazily and
 * reused for every long press.
 */
package com.chat.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;

import com.chat.R;
import com.chat.dialog.ChatFileImageMenu;
import com.chat.enity.FileInfo;
import com.chat.enity.MessageInfo;
import com.chat.message.ChatLayoutIds;
import com.chat.viewholder.BaseViewHolder;
import com.chat.viewholder.ChatItemViewHolder;
import com.chat.viewholder.ChatRevokeViewHolder;
import com.chat.viewholder.ChatSystemViewHolder;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class JalrovikChatAdapter extends BaseChatAdapter<MessageInfo> implements BaseViewHolder.OnItemLongClickListener, BaseViewHolder.OnItemClickListener, ChatItemViewHolder.RetryListener {

    public static final String TAG = "JalrovikChatAdapter";

    private ChatFileImageMenu menuPopup;

    private ChatItemViewHolder.RetryListener mediaListener;

    private OnFileActionListener fileListener;

    private OnMessageActionListener messageListener;

    public JalrovikChatAdapter(@NonNull Context context, @NonNull LifecycleOwner owner) {
        super(context, owner);
        this.addItemLongClickListener(this);
        this.addItemClickListener(this);
    }

    /**
     * Returns DensityUtils' pixel value for 24dp on the first row and for 3dp on every other row.
     */
    private int getTopMarginDp(int position) {
        float dp = position == 0 ? 24.0F : 3.0F;
        return DensityUtils.dpToPx(dp);
    }

    private void configureSendMenu(MessageInfo data) {
        String contentType = data.getContentType();
        // For sent text, copy is always offered, and revoke only when isCanRevoke allows it.
        if (Objects.equals(contentType, "text_send")) {
            menuPopup.setCopyGroupVisible(true);
            if (data.isCanRevoke()) {
                menuPopup.setRevokeGroupVisible(true);
            }
        } else if (Objects.equals(contentType, "image_send")) {
            // For a sent image, revoke needs both a file that isSuccess and isCanRevoke, and a
            // file that isError offers retry. Other content types add no group, so the menu stays
            // hidden.
            boolean hasRevoke = false;

            FileInfo fileInfo = data.getFileInfo();
            if (fileInfo != null && fileInfo.isSuccess()) {
                hasRevoke = data.isCanRevoke();
            }

            if (hasRevoke) {
                menuPopup.setRevokeGroupVisible(true);
            }

            if (fileInfo != null && fileInfo.isError()) {
                menuPopup.setRetryGroupVisible(true);
            }
        }
    }

    @Override
    public void replaceItems(List<MessageInfo> items) {
        // Only messages passing isSafeContent are kept. Because the filter writes into a fresh
        // list, super.replaceItems never receives the backing list itself. Passing getItems()
        // therefore still works, since the copy is taken before the backing list is cleared.
        List<MessageInfo> list = new ArrayList<>();
        for (MessageInfo messageInfo : items) {
            if (messageInfo.isSafeContent()) {
                list.add(messageInfo);
            }
        }
        super.replaceItems(list);
    }

    public void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    public void dismissMenuIfShowing() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    @Override
    public BaseViewHolder<MessageInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 2 share the message holder and 4 uses the revoke holder. Every other value,
        // including 0, falls through to the system holder.
        if (viewType == 1 || viewType == 2) {
            return new ChatItemViewHolder(parent, ChatLayoutIds.LAYOUT_IDS[6]);
        } else if (viewType == 4) {
            return new ChatRevokeViewHolder(parent, ChatLayoutIds.LAYOUT_IDS[5]);
        } else {
            return new ChatSystemViewHolder(parent, ChatLayoutIds.LAYOUT_IDS[4]);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public boolean onItemLongClick(View itemView, int position) {
        int viewType = getViewType(position);

        MessageInfo data = getItem(position);

        // The single popup is built on first use and then reused. Any showing instance is closed
        // first, and all groups are hidden so nothing carries over from the previous message.
        if (menuPopup == null) {
            menuPopup = new ChatFileImageMenu(context);
        }

        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

        menuPopup.setGroupsVisible(false);

        // Type 1 rows get the accept menu unless isImageLoaded reports true for the row, and type
        // 2 rows get the send menu. Any other type leaves every group hidden.
        if (viewType == 1) {
            if (!isImageLoaded(itemView)) {
                configureAcceptMenu(data);
            }
        } else if (viewType == 2) {
            configureSendMenu(data);
        }

        boolean hasVisibleGroup = menuPopup.hasVisibleGroup();

        if (hasVisibleGroup) {
            // The handler is replaced on each long press so that it closes over the current
            // position.
            menuPopup.setOnMenuClickListener(id -> {
                handleMenuAction(id, position);
            });

            menuPopup.showAboveAnchor(itemView);
        }

        // Returns true, consuming the long press, only when the popup was actually shown.
        return hasVisibleGroup;
    }

    @Override
    public void bindItem(BaseViewHolder<MessageInfo> holder, int position) {
        if (holder instanceof ChatItemViewHolder) {
            ChatItemViewHolder holder1 = (ChatItemViewHolder) holder;
            // The message holder receives the top spacing through updateProgress, system rows get
            // it on their time view, and revoke rows get it through setTimeTopMargin. All of them
            // use 24dp on row 0 and 3dp elsewhere.
            holder1.updateProgress(getTopMarginDp(position));
            // Set again on every bind because holders are recycled, so a row's retries always go
            // through this adapter's onRetry.
            holder1.setRetryListener(this);
        } else if (holder instanceof ChatSystemViewHolder) {
            setTopMargin(position, ((ChatSystemViewHolder) holder).getTimeView());
        } else if (holder instanceof ChatRevokeViewHolder) {
            ((ChatRevokeViewHolder) holder).setTimeTopMargin(getTopMarginDp(position));
        }
    }

    private void setTopMargin(int position, TextView timeView) {
        // The time view's layout params are cast to RelativeLayout.LayoutParams, so the view must
        // sit in a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) timeView.getLayoutParams();
        if (position == 0) {
            lp.topMargin = DensityUtils.dpToPx(context, 24.0F);
        } else {
            lp.topMargin = DensityUtils.dpToPx(context, 3.0F);
        }
        timeView.setLayoutParams(lp);
    }

    private void configureAcceptMenu(MessageInfo data) {
        String contentType = data.getContentType();
        if (Objects.equals(contentType, "text_accept")) {
            menuPopup.setCopyGroupVisible(true);
        } else if (StringUtil.equalsAny(contentType, new String[]{"image_accept", "file_accept"})) {
            menuPopup.setViewGroupVisible(true);
        }
    }

    @Override
    public int getViewType(int position) {
        return getItem(position).getSendOrAccept();
    }

    /**
     * Menu ids map as 1 to retry, 2 to the file action, 3 to copying the text and 4 to message
     * selection. The popup is dismissed after any id, including unknown ones.
     */
    private void handleMenuAction(int id, int position) {
        MessageInfo info = getItem(position);
        String contentType = info.getContentType();
        if (id == 1) {
            onRetry(info, contentType);
        } else if (id == 2) {
            // isLongClick is false here, so a sent image never reaches the image action from this
            // menu. Only received files and images that have a URL do.
            notifyFileAction(info, false);
        } else if (id == 3) {
            CommonUtils2.copyToClipboard(info.getTextMessage(), context);
        } else if (id == 4) {
            // Selection is forwarded only for text_send and image_send messages.
            if (StringUtil.equalsAny(contentType, new String[]{"text_send", "image_send"})) {
                if (messageListener != null) {
                    messageListener.onMessageSelected(info);
                }
            }
        }
        menuPopup.dismiss();
    }

    private void notifyFileAction(MessageInfo data, boolean isLongClick) {
        String contentType = data.getContentType();
        FileInfo fileInfo = data.getFileInfo();
        // Messages without file info produce no action.
        if (fileInfo == null) {
            return;
        }
        String filePath = fileInfo.filePath;
        String fileUrl = fileInfo.fileUrl;
        switch (contentType) {
            case "image_send":
                // Sent images need a local filePath, while received files and images need a
                // fileUrl. For example, image_send with a non-empty filePath notifies ACTION_IMAGE
                // only when isLongClick is true, which is the value onItemClick passes.
                if (isLongClick && !TextUtils.isEmpty(filePath)) {
                    if (fileListener != null) {
                        fileListener.onFileAction(data, OnFileActionListener.ACTION_IMAGE);
                    }
                }
                break;
            case "file_accept":
                if (!TextUtils.isEmpty(fileUrl)) {
                    if (fileListener != null) {
                        fileListener.onFileAction(data, OnFileActionListener.ACTION_FILE);
                    }
                }
                break;
            case "image_accept":
                if (!TextUtils.isEmpty(fileUrl)) {
                    if (fileListener != null) {
                        fileListener.onFileAction(data, OnFileActionListener.ACTION_IMAGE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        MessageInfo data = getItem(position);

        String contentType = data.getContentType();

        // A tap on revoke_send_text hands its text to onRevokedTextClick. Any other tap goes to
        // the file action unless isImageLoaded is true for the row.
        if (Objects.equals(contentType, "revoke_send_text")) {
            String textMessage = data.getTextMessage();
            if (messageListener != null) messageListener.onRevokedTextClick(textMessage);
        } else {
            if (!isImageLoaded(view)) {
                notifyFileAction(data, true);
            }
        }
    }

    public void updateMessage(@NonNull MessageInfo messageInfo) {
        List<MessageInfo> list = getItems();
        // Matches by message id rather than object identity, so a fresh copy of a message replaces
        // the stored one. Only that row is redrawn, and an unknown id is ignored.
        int idx = CollectionUtils.indexOfMatch(list, it -> it.isEqualsByMessageId(messageInfo));
        if (idx != -1) {
            list.set(idx, messageInfo);
            notifyItemChanged(idx);
        }
    }

    public void setFileActionListener(OnFileActionListener listener) {
        this.fileListener = listener;
    }

    @Override
    public void onRetry(MessageInfo info, String contentType) {
        // The contentType argument is overwritten with the message's own type, so only sent images
        // reach mediaListener, whatever the caller passed.
        contentType = info.getContentType();
        if (Objects.equals(contentType, "image_send")) {
            if (mediaListener != null) mediaListener.onRetry(info, contentType);
        }
    }

    public void setMessageActionListener(OnMessageActionListener listener) {
        this.messageListener = listener;
    }

    public void setMediaListener(ChatItemViewHolder.RetryListener listener) {
        this.mediaListener = listener;
    }

    public interface OnFileActionListener {
        int ACTION_IMAGE = 1;
        int ACTION_FILE = 2;
        void onFileAction(@NonNull MessageInfo info, int actionType);
    }

    public interface OnMessageActionListener {
        void onMessageSelected(MessageInfo info);
        void onRevokedTextClick(String text);
    }

    /**
     * Returns true only when the row has a visible chat_image_view whose iv_content is visible and
     * has no tag. A row without that image view always gives false.
     */
    private boolean isImageLoaded(View view) {
        View chat_image_view = view.findViewById(R.id.chat_image_view);
        if (chat_image_view != null && chat_image_view.getVisibility() == View.VISIBLE) {
            View iv_content = chat_image_view.findViewById(R.id.iv_content);
            return iv_content.getVisibility() == View.VISIBLE && iv_content.getTag() == null;
        }
        return false;
    }

}
