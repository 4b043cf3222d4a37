/*
 * Binds a revoked-message notice. The time row is hidden for merged messages and otherwise shows a
 * relative day. The notice text and the edit button's visibility depend on the content type, and
 * the edit button is the click target for item listeners.
 */
package com.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.R;
import com.chat.enity.MessageInfo;
import com.jalrovik.base.utils.DateUtils;

/**
 * @descripiton: 暂时只支持文本，图片
 */

public class ChatRevokeViewHolder extends BaseViewHolder<MessageInfo>{

    private final TextView timeView;
    private final TextView revokeView;
    private final Button editButton;

    public ChatRevokeViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);

        timeView = findViewById(R.id.tv_time);
        revokeView = findViewById(R.id.tv_chat_revoke);
        editButton = findViewById(R.id.btn_edit);
    }
    @Override
    public @Nullable View getClickableView() {
        return editButton;
    }


    @Override
    public void setData(MessageInfo data) {
        super.setData(data);
        if (data.isMergeMessage()) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(DateUtils.formatRelativeDay(data.getTime()));
        }

        switch (data.getContentType()) {
            case "revoke_accept":
                editButton.setVisibility(View.GONE);
                // A received revoke names the sender by inserting getUserName() into the string
                // resource.
                String msg = getContext().getResources().getString(R.string.chat_accept_revoke_message,data.getUserName());
                revokeView.setText(msg);
                break;
            case "revoke_send_text":
                // Only a revoked sent text can show the edit button, and only when isCanRevoke()
                // is true.
                editButton.setVisibility(data.isCanRevoke()?View.VISIBLE:View.GONE);
                revokeView.setText(R.string.chat_send_revoke_message);
                break;
            case "revoke_send_image":
                editButton.setVisibility(View.GONE);
                revokeView.setText(R.string.chat_send_revoke_message);
                break;
            default:
                break;
        }
    }


    public void setTimeTopMargin(int topMargin) {
        // This cast throws ClassCastException unless the time view's parent is a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) timeView.getLayoutParams();
        params.topMargin = topMargin;
        timeView.setLayoutParams(params);
    }
}
