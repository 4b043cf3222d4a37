/*
 * Binds a MessageInfo into a chat bubble by switching on its content-type string, showing the
 * text, image or file child. Role 1 is used for "_accept" types and role 2 for "_send" types. Text
 * goes through MessageTextParser and then EmojiSpans. A sent image shows either a retry indicator
 * (on error) or its upload percent. The click target depends on the bound type, so setData must
 * run before click listeners are attached.
 */
package com.chat.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chat.R;
import com.chat.enity.MessageInfo;
import com.chat.ui.EmojiSpans;
import com.chat.ui.MessageTextParser;
import com.chat.view.ChatFileItemView;
import com.chat.view.ChatImageItemView;
import com.chat.view.ChatItemLayout;

import java.util.Objects;

/**
 * 聊天消息条目，通过 contentType 的值来区分显示文本、图片或文件内容
 */
public class ChatItemViewHolder extends BaseViewHolder<MessageInfo> {

    public static final String TAG = "ChatItemViewHolder";
    private final TextView textView;
    private final ChatFileItemView fileView;
    private final ChatImageItemView imageView;
    private final ChatItemLayout itemLayout;
    private final FrameLayout messageContainer;
    /**
     * Read when the retry view is clicked, not at bind time, so it may be set after binding.
     */
    private RetryListener retryListener;
    private final Context context;

    @SuppressLint("ClickableViewAccessibility")
    public ChatItemViewHolder(ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);
        context = viewGroup.getContext();

        // Each lookup walks the tree once here; the results are kept in final fields for every
        // later bind.
        itemLayout = findViewById(R.id.chat_item_layout);
        imageView = findViewById(R.id.chat_image_view);
        fileView = findViewById(R.id.chat_file_view);
        messageContainer = findViewById(R.id.fl_message_container);
        textView = findViewById(R.id.chat_text);
    }

    @Nullable
    @Override
    public View getClickableView() {
        MessageInfo data = getData();
        // Only sent images use the image content as click target; received images and all other
        // types use messageContainer.
        boolean isImageContent = data != null && Objects.equals(data.getContentType(), "image_send");
        if (isImageContent) {
            return imageView.getImageContent();
        } else {
            return messageContainer;
        }
    }

    @Override
    public @Nullable View getTouchableView() {
        return itemLayout;
    }

    //设置item数据显示
    @Override
    public void setData(MessageInfo data) {
        super.setData(data);
        switch (data.getContentType()) {
            case "text_accept":
                messageContainer.setBackgroundResource(R.drawable.bg_message_chat_accept_style);
                itemLayout.setRole(1);
                imageView.setVisibility(View.GONE);
                fileView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_e6393946));
                setTextContent(data.getTextMessage());
                break;
            case "text_send":
                messageContainer.setBackgroundResource(R.drawable.bg_message_chat_send_style);
                itemLayout.setRole(2);
                imageView.setVisibility(View.GONE);
                fileView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                setTextContent(data.getTextMessage());
                break;
            case "image_accept":
                // The background is cleared so the image appears without a bubble; loading and
                // error indicators are always hidden for received images.
                messageContainer.setBackground(null);
                itemLayout.setRole(1);
                fileView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                imageView.setLoadingVisible(false);
                imageView.setIndicatorVisible(false);
                imageView.setImageUrl(data.getFileInfo());
                imageView.setVisibility(View.VISIBLE);
                break;

            case "image_send":
                messageContainer.setBackground(null);
                itemLayout.setRole(2);
                imageView.setVisibility(View.VISIBLE);
                fileView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                // On error, the retry click passes this bind's data and content type to the
                // listener current at click time.
                if (data.getFileInfo().isError()) {
                    imageView.setIndicatorVisible(true);
                    imageView.setLoadingVisible(false);
                    imageView.setRetryClickListener(v -> {
                        if (this.retryListener != null) {
                            retryListener.onRetry(data,data.getContentType());
                        }
                    });
                } else {
                    imageView.setIndicatorVisible(false);
                    imageView.setLoadingVisible(true);
                    // Without an error, the loading overlay shows the file info's percent field.
                    imageView.setLoadingPercent(data.getFileInfo().percent);
                }
                imageView.setImageUrl(data.getFileInfo());
                break;
            case "file_accept":
                Log.e(TAG, "setData: " + data);
                messageContainer.setBackgroundResource(R.drawable.bg_message_chat_accept_style);
                itemLayout.setRole(1);
                imageView.setVisibility(View.GONE);
                fileView.setVisibility(View.VISIBLE);
                fileView.setFileInfo(data.getFileInfo());

                textView.setVisibility(View.GONE);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_e6393946));
                setTextContent(context.getString(R.string.support_not_message_type));
                break;
            // Unlisted types change no child views, so they keep the state this recycled holder
            // last had.
            default:
                break;
        }

        // Called for every type, including unlisted ones.
        itemLayout.setMessageInfo(data);
    }

    public void updateProgress(int progress) {
        itemLayout.setTimeMargins(-1, progress, -1, -1);
    }


    private void setTextContent(@Nullable String content) {
        if (content != null) {
            content = MessageTextParser.parse(content);
            textView.setText(EmojiSpans.createEmojiText(1, getContext(), textView, content));
        } else {
            textView.setText("");
        }
    }

    /**
     * Receives the failed message and its content type; it is invoked only from the sent-image
     * error path.
     */
    public interface RetryListener{
        void onRetry(MessageInfo message,String contentType);
    }

    public void setRetryListener(RetryListener listener){
        this.retryListener = listener;
    }




}
