/*
 * Builds one chat row: a time label above a content frame, into which an "accept" or "send" bubble
 * layout is swapped depending on the role. setRole detaches the current bubble, inflates or reuses
 * the bubble for the new role, and then looks up the avatar, target text, chat-type text and
 * message container inside it. A child declared in XML inside this layout is pulled out in
 * onFinishInflate and moved into the active bubble's message container, and it moves again on each
 * role change. setMessageInfo then fills the time, avatar, a highlighted "who to whom" line and
 * the chat-type tip.
 */
package com.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chat.R;
import com.chat.enity.MessageInfo;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.utils.DateUtils;

public class ChatItemLayout extends LinearLayout {

    private TextView timeText;
    private FrameLayout contentLayout;
    /**
     * The XML-declared child that is carried between bubbles; stays null when the XML declares no
     * extra child.
     */
    private View extraView;
    private FrameLayout messageContainer;
    /**
     * Starts at 0, which matches neither role constant, so the first setRole call from the
     * constructor always builds a bubble.
     */
    @ChatRole
    private int role;
    private RelativeLayout bubbleLayout;
    /**
     * The two bubble layouts are each inflated at most once and reused when the role switches
     * back.
     */
    private RelativeLayout acceptLayout;
    private RelativeLayout sendLayout;
    private RoundedImageView avatarView;
    private TextView targetText;
    private TextView chatTypeText;
    @ColorInt
    private final int highlightColor;
    private Context context;
    /**
     * Counts only the children from chat_item_layout, so onFinishInflate can tell XML-declared
     * children apart from them.
     */
    private int ownChildCount;

    public ChatItemLayout(Context context) {
        this(context, null);
    }

    public ChatItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        highlightColor = ContextCompat.getColor(getContext(), R.color.color_e6393946);
        inflate(context, R.layout.chat_item_layout, this);
        // Read right after inflation and before any XML children are added.
        ownChildCount = getChildCount();
        bindViews();
        // Runs setRole, so avatarView, targetText and chatTypeText are set before any public
        // setter can use them.
        readAttributes(context, attrs);
    }

    private void bindViews() {
        this.timeText = findViewById(R.id.tv_time);
        this.contentLayout = findViewById(R.id.layout_content);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // Only the last extra child is moved; if there are no extra children, nothing changes.
        if (childCount <= ownChildCount) return;
        extraView = getChildAt(childCount - 1);
        removeView(extraView);
        // messageContainer already exists here because the constructor ran setRole before the XML
        // children were added.
        if (this.messageContainer != null) {
            moveView(this.messageContainer, extraView);
        }
    }

    /**
     * Types 1 and 3 show a tip, 0 and 2 hide it, and any other value leaves the tip as it was.
     */
    public void setChatType(int type) {
        switch (type) {
            case 1:
                chatTypeText.setVisibility(VISIBLE);
                chatTypeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3876ff));
                chatTypeText.setText(getResources().getString(R.string.string_private_chat_tip));
                break;
            case 3:
                chatTypeText.setVisibility(VISIBLE);
                chatTypeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3876ff));
                chatTypeText.setText(getResources().getString(R.string.string_private_chat_waiting_room_tip));
                break;
            case 0:
            case 2:
                chatTypeText.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Plain marker annotation for int fields and parameters holding ROLE_ACCEPT or ROLE_SEND.
     */
    public @interface ChatRole {
    }

    public static final int ROLE_ACCEPT = 1;
    public static final int ROLE_SEND = 2;

    /**
     * 关联数据
     */
    public void setMessageInfo(@NonNull MessageInfo messageInfo) {
        // A merged message hides its time label and skips formatting the time.
        boolean compress = messageInfo.isMergeMessage();
        setTimeVisible(!compress);
        if (!compress) {
            setTime(DateUtils.formatRelativeDay(messageInfo.getTime()));
        }
        setUserAvatar(messageInfo.getUserProfilePicture());
        showTargetText(messageInfo.getUserName(), messageInfo.getChatTarget());
        // The same chat target value drives both the target line and the chat-type tip.
        setChatType(messageInfo.getChatTarget());
    }


    /**
     * Calling with the current role returns at once, so the bubble is not rebuilt.
     */
    public void setRole(@ChatRole int role) {
        if (role == this.role) {
            return;
        }
        this.role = role;
        // A null target only detaches the old bubble; on the first call bubbleLayout is null and
        // this does nothing.
        moveView(null, bubbleLayout);
        if (role == ROLE_ACCEPT) {
            if (acceptLayout == null)
                acceptLayout = (RelativeLayout) inflate(getContext(), R.layout.item_chat_accept, null);
            this.bubbleLayout = acceptLayout;
        } else {
            if (sendLayout == null)
                sendLayout = (RelativeLayout) inflate(getContext(), R.layout.item_chat_send, null);
            this.bubbleLayout = sendLayout;
        }
        moveView(contentLayout, bubbleLayout);
        // The lookups go through contentLayout, so they find the views of the bubble just
        // attached, not the detached one.
        this.messageContainer = contentLayout.findViewById(R.id.message_container);
        this.avatarView = contentLayout.findViewById(R.id.user_profile_picture);
        this.targetText = contentLayout.findViewById(R.id.tv_chat_target);
        this.chatTypeText = contentLayout.findViewById(R.id.tv_chat_type);
        if (this.extraView != null) {
            // Moves the carried child from the old bubble's container into the new one.
            moveView(this.messageContainer, this.extraView);
        }
    }


    public void setTime(@NonNull String date) {
        this.timeText.setText(date);
    }

    public void setTimeVisible(boolean visible) {
        this.timeText.setVisibility(visible ? VISIBLE : GONE);
    }



    /**
     * A value of -1 leaves that margin unchanged; for example (-1, 8, -1, -1) changes only the top
     * margin.
     */
    public void setTimeMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.MarginLayoutParams timeLayoutParams = (ViewGroup.MarginLayoutParams) timeText.getLayoutParams();
        if (leftMargin != -1) {
            timeLayoutParams.leftMargin = leftMargin;
        }
        if (topMargin != -1) {
            timeLayoutParams.topMargin = topMargin;
        }
        if (rightMargin != -1) {
            timeLayoutParams.rightMargin = rightMargin;
        }
        if (bottomMargin != -1) {
            timeLayoutParams.bottomMargin = bottomMargin;
        }
        timeText.setLayoutParams(timeLayoutParams);
    }

    public void setUserAvatar(@Nullable String pictureUrl) {
        if (TextUtils.isEmpty(pictureUrl)) {
            // Clears any pending load for this view, so an earlier request cannot replace the
            // default picture afterwards.
            Glide.with(context).clear(avatarView);
            avatarView.setImageResource(R.drawable.ic_contact_detail_user_capture);
        } else {
            avatarView.setOval(true);
            RequestOptions options = new RequestOptions()
                    .transform(new CircleCrop()).placeholder(R.drawable.ic_contact_detail_user_capture)
                    .error(R.drawable.ic_contact_detail_user_capture);
            // Loaded as a circle-cropped bitmap, with the default picture as both placeholder and
            // error image.
            Glide.with(context).asBitmap().load(pictureUrl).apply(options).into(avatarView);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatItemLayout);
        // Role defaults to accept and the time label defaults to visible when the XML gives no
        // value.
        int role = typedArray.getInt(R.styleable.ChatItemLayout_role, ROLE_ACCEPT);
        boolean timeVisible = typedArray.getBoolean(R.styleable.ChatItemLayout_time_visible, true);
        typedArray.recycle();
        setTimeVisible(timeVisible);
        setRole(role);
    }

    private void showTargetText(String name, int chatTarget) {
        String me = getResources().getString(R.string.string_me);
        name = truncateName(name);
        boolean isSender = role == ROLE_SEND;
        // The sender sees "me" first, while a receiver sees the other user's name first.
        String prefix = isSender ? me : name;
        String sendTo;
        switch (chatTarget) {
            case 0:// 0 -- everyone
                sendTo = getResources().getString(R.string.string_every_one);
                break;
            case 1:
                // For private targets, the second name is reversed: the sender sees the name, the
                // receiver sees "me".
                sendTo = isSender ? name : me;
                break;
            case 2: // 2 -- waiting room
                sendTo = getResources().getString(R.string.string_waiting_room);
                break;
            case 3:
            case 4:
                sendTo = isSender ? name : me;
                break;
            default:
                sendTo = "";
                break;
        }
        String wholeContent = getResources().getString(R.string.string_who_send_to_someone_say, prefix, sendTo);
        SpannableString spannableString = new SpannableString(wholeContent);
        // Highlights the first occurrence of each part in the formatted string.
        int firstIndex = wholeContent.indexOf(prefix);
        int secondIndex = wholeContent.indexOf(sendTo);
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), firstIndex, firstIndex + prefix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), secondIndex, secondIndex + sendTo.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        targetText.setText(spannableString);
        targetText.setVisibility(VISIBLE);
    }

    private String truncateName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Names longer than 12 characters keep their first 11 and gain an ellipsis; a
            // 15-character name becomes 12 characters. A null or empty name becomes "".
            if (name.length() > 12) {
                name = name.substring(0, 11) + "…";
            }
        } else {
            name = "";
        }
        return name;
    }

    /**
     * Detaches the view from any parent before adding it, since a view can have only one parent; a
     * null target just detaches it.
     */
    private void moveView(@Nullable ViewGroup target, @Nullable View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        if (target != null) target.addView(view);
    }


}
