/*
 * Implements the bottom chat input bar: it inflates a layout with a target selector, a message
 * field, an emoji button, send and more buttons and a picture-source panel, and forwards user
 * actions to one registered OnBottomContainerListener. Typing flows through the TextWatcher into
 * lastContent, the send/more button swap and the listener, while updateInputLayout resizes the
 * input row from the field's line count. setChatTarget stores chatType and the private flag;
 * updateChatPermission later reads chatType to relabel the target and to enable, disable or hide
 * the input, then reports the outcome through onChatPermissionUpdated. A 500-character limit is
 * checked on insertion, on send and while typing.
 */
package com.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.R;
import com.chat.enity.ImMessage;
import com.chat.ui.EmojiSpans;
import com.jalrovik.base.uikit.toast.ToastHelper;

public class BottomContainerView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "BottomContainerView";
    /**
     * Kept from construction for toasts, string lookups and the input method service.
     */
    private Context context;
    private LinearLayout layoutSelect;
    private LinearLayout inputLayout;
    private TextView tvPrivateChat;
    private TextView tvChatTarget;
    private EditText etMessage;
    private ImageView imageEmotion;
    private TextView tvCloseChat;
    private ImageView imageSend;
    private ImageView imageMore;
    private ConstraintLayout inputMoreContainer;
    private RelativeLayout bottomContain;
    private int inputLayoutWidth;
    /**
     * Single-line input row height in pixels, loaded in initView and applied by updateInputLayout.
     */
    private int inputLayoutNormalHeight;
    private int normalContainerHeight;
    /**
     * Taller input row height applied once the message wraps past one line.
     */
    private int inputLayoutMoreHeight;
    private int moreContainerHeight;
    private int sendButtonNormalTopMargin;
    private int sendButtonMoreTopMargin;
    private int sendButtonRightMargin;

    /**
     * Stored only by setChatTarget; read by its case 4.
     */
    private boolean isPrivateChat = false;
    /**
     * One of 0 to 4 after setChatTarget; updateChatPermission reads it to choose the target label
     * for types 0 and 2 and keeps the existing label otherwise.
     */
    private int chatType;
    /**
     * Reset to false at the start of every updateChatPermission and set true only for authority 2;
     * setChatTarget case 4 hides the whole bar while it is true, so the permission update must
     * come first for that check to see it.
     */
    private boolean chatDisabled = false;
    private int screenWidth;
    private int lineCount;
    /**
     * Untrimmed text from the last change, reused to size the input row when chat gets disabled.
     */
    private String lastContent;
    /**
     * Set from outside; only read by authority 2 in portrait when the soft keyboard is not shown.
     */
    private boolean emojiKeyboardShown;
    /**
     * Single listener; every callback is skipped while it is null.
     */
    private OnBottomContainerListener listener;

    /**
     * Every constructor calls initView so the child views exist before any public method runs.
     */
    public BottomContainerView(Context context) {
        super(context);
        initView(context);
    }

    public BottomContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only a key-down DEL event is dispatched, which the field handles like a backspace on the
     * character before the cursor or on the current selection.
     */
    public void deleteChar() {
        etMessage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Width is MATCH_PARENT in both branches; only the height changes with content.
     */
    public void updateInputLayout(String content) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
        if (!TextUtils.isEmpty(content)) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // A field not laid out yet reports 0 lines, which falls into the normal-height branch;
            // for example 3 wrapped lines give inputLayoutMoreHeight and 1 line gives
            // inputLayoutNormalHeight.
            lineCount = etMessage.getLineCount();
            if (lineCount <= 1) {
                layoutParams.height = inputLayoutNormalHeight;
            } else if (lineCount > 1) {
                layoutParams.height = inputLayoutMoreHeight;
            }
        } else {
            // Null or empty content resets to the normal height without reading the line count.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = inputLayoutNormalHeight;
        }
        inputLayout.setLayoutParams(layoutParams);
    }

    public void clearInput() {
        etMessage.setText("");
    }

    public void setEmojiInput(String content) {
        // Captured before setText, which moves the cursor, so the insert and the final cursor both
        // use the original position.
        int selectionStart = etMessage.getSelectionStart();
        // The limit counts the cursor position plus the inserted length: cursor 495 with a
        // 5-character string gives 500 and is rejected with a toast, leaving the text unchanged.
        if (content != null && (content.length() + selectionStart) >= 500) {
            ToastHelper.showToast(context, context.getString(R.string.str_limit_chat_message), Toast.LENGTH_SHORT);
            return;
        }
        StringBuilder sb = new StringBuilder(etMessage.getText().toString());
        sb.insert(selectionStart, content);
        try {
            // The whole text is rebuilt into emoji spans, not just the inserted part; a failure is
            // printed and the text stays as it was.
            etMessage.setText(EmojiSpans.createEmojiText(1, context, etMessage, sb.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        etMessage.setFocusable(true);
        etMessage.setCursorVisible(true);
        // Cursor goes right after the insertion, clamped to the field length so setSelection never
        // gets an index past the end; cursor 3 plus 2 characters in a 4-character field ends at 4.
        etMessage.setSelection(Math.min(selectionStart + content.length(), etMessage.length()));
    }

    /**
     * Delegates to setEmojiInput, so plain content also gets the length check, span conversion and
     * cursor placement.
     */
    public void setInputContent(String content) {
        setEmojiInput(content);
    }

    public void setChatTarget(@Nullable Integer i, @Nullable ImMessage.BodyBean.DataBean dataBean, boolean isPrivateChat) {
        this.isPrivateChat = isPrivateChat;
        // Falling back to 0 when either argument is null means cases 1, 3 and 4 always have a
        // non-null dataBean to read.
        if (dataBean == null || i == null) {
            this.chatType = 0;
        } else {
            this.chatType = i;
        }
        switch (chatType) {
            case 0:
                tvPrivateChat.setVisibility(View.GONE);
                tvChatTarget.setText(R.string.string_all_people);
                break;
            case 1:
                tvPrivateChat.setVisibility(View.VISIBLE);
                String name = dataBean.getName();
                // A null name shows as an empty label instead of keeping the old one.
                if (name == null) {
                    name = "";
                }
                tvChatTarget.setText(name);
                tvPrivateChat.setText(R.string.string_private_chat_tip);
                break;
            case 2:
                tvPrivateChat.setVisibility(View.GONE);
                tvChatTarget.setText(R.string.string_waiting_all_people);
                break;
            case 3:
                tvPrivateChat.setVisibility(View.VISIBLE);
                tvPrivateChat.setText(R.string.string_private_chat_waiting_room_tip);
                tvChatTarget.setText(dataBean.getName());
                break;
            // The bar stays visible only when chat is not disabled and either this is a private
            // chat, or the host type is 1 or 2 and the name is non-empty; every other combination
            // hides it.
            case 4:
                if (!chatDisabled) {
                    if (isPrivateChat) {
                        bottomContain.setVisibility(View.VISIBLE);
                        tvPrivateChat.setVisibility(View.VISIBLE);
                        // An empty name in a private chat keeps the previous label but still shows
                        // the bar.
                        if (!TextUtils.isEmpty(dataBean.getName())) {
                            tvChatTarget.setText(dataBean.getName());
                        }
                    } else {
                        if (dataBean.getHostType() == 1 || dataBean.getHostType() == 2) {
                            if (!TextUtils.isEmpty(dataBean.getName())) {
                                bottomContain.setVisibility(View.VISIBLE);
                                tvPrivateChat.setVisibility(View.VISIBLE);
                                tvChatTarget.setText(dataBean.getName());
                                tvPrivateChat.setText(R.string.string_private_chat_tip);
                            } else {
                                bottomContain.setVisibility(View.GONE);
                            }
                        } else {
                            bottomContain.setVisibility(View.GONE);
                        }
                    }
                } else {
                    bottomContain.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Authorities -1, 0, 1 and 3 show and enable the input; -1 and 0 lock the target selector with
     * the lighter label colour, 1 and 3 unlock it with the darker colour, and 2 disables chat. The
     * isPrivateChat parameter shadows the field, which this method never changes. Other values
     * touch no views and still report true.
     */
    public void updateChatPermission(int chatAuthority, boolean isPrivateChat, boolean isShowSoftKeyBoard, ImMessage.BodyBean.DataBean dataBean) {
        L.i(TAG, "updateChatPermission chatAuthority: " + chatAuthority + ",isPrivateChat: " + isPrivateChat + ",isShowSoftKeyBoard: " + isShowSoftKeyBoard);
        boolean shouldClose = false;
        // value reported to the listener; only the disabled state (2) can change it
        boolean permissionResult = true;
        // Cleared first so the flag reflects only this call's authority.
        this.chatDisabled = false;
        switch (chatAuthority) {
            case -1:
                if (bottomContain != null)
                    bottomContain.setVisibility(View.VISIBLE);
                if (tvCloseChat != null) {
                    tvCloseChat.setVisibility(GONE);
                }
                if (etMessage != null) {
                    etMessage.setFocusable(true);
                    etMessage.setEnabled(true);
                    etMessage.setFocusableInTouchMode(true);
                }
                if (imageEmotion != null) {
                    imageEmotion.setEnabled(true);
                }
                // Selector locked so the target cannot be changed in this state.
                layoutSelect.setEnabled(false);
                if (tvPrivateChat != null)
                    tvPrivateChat.setVisibility(View.GONE);
                if (tvChatTarget != null) {
                    tvChatTarget.setTextColor(getResources().getColor(R.color.color_chat_99393946));
                    // Type 1 keeps the name set by setChatTarget; types 3 and 4 keep their label
                    // as well.
                    switch (chatType) {
                        case 0:
                            tvChatTarget.setText(R.string.string_all_people);
                            break;
                        case 1:
                            break;
                        case 2:
                            tvChatTarget.setText(R.string.string_waiting_all_people);
                            break;
                    }
                }
                break;
            case 0:
                if (bottomContain != null)
                    bottomContain.setVisibility(View.VISIBLE);
                if (tvCloseChat != null) {
                    tvCloseChat.setVisibility(GONE);
                }
                if (etMessage != null) {
                    etMessage.setFocusable(true);
                    etMessage.setEnabled(true);
                    etMessage.setFocusableInTouchMode(true);
                }
                if (imageEmotion != null) {
                    imageEmotion.setEnabled(true);
                }
                layoutSelect.setEnabled(false);
                if (tvPrivateChat != null)
                    tvPrivateChat.setVisibility(View.GONE);
                if (tvChatTarget != null) {
                    tvChatTarget.setTextColor(getResources().getColor(R.color.color_chat_99393946));
                    switch (chatType) {
                        case 0:
                            tvChatTarget.setText(R.string.string_all_people);
                            break;
                        case 1:
                            break;
                        case 2:
                            tvChatTarget.setText(R.string.string_waiting_all_people);
                            break;
                    }
                }
                break;
            case 1:
                if (bottomContain != null)
                    bottomContain.setVisibility(View.VISIBLE);
                if (tvCloseChat != null) {
                    tvCloseChat.setVisibility(GONE);
                }
                if (etMessage != null) {
                    etMessage.setFocusable(true);
                    etMessage.setEnabled(true);
                    etMessage.setFocusableInTouchMode(true);
                }
                if (imageEmotion != null) {
                    imageEmotion.setEnabled(true);
                }
                // Selector unlocked so the user can pick a target.
                layoutSelect.setEnabled(true);
                if (isPrivateChat) {
                    if (tvPrivateChat != null)
                        tvPrivateChat.setVisibility(View.VISIBLE);
                    if (tvChatTarget != null) {
                        tvChatTarget.setTextColor(getResources().getColor(R.color.color_chat_e6393946));
                        if (chatAuthority == 3 && this.isPrivateChat) {
                            tvChatTarget.setText(R.string.string_all_people);
                            tvPrivateChat.setVisibility(View.GONE);
                        } else {
                            // With no dataBean the label is set to null, which TextView shows as
                            // empty text.
                            tvChatTarget.setText(dataBean != null ? dataBean.getName() : null);
                        }
                    }
                } else {
                    if (tvPrivateChat != null)
                        tvPrivateChat.setVisibility(View.GONE);
                    if (tvChatTarget != null) {
                        tvChatTarget.setTextColor(getResources().getColor(R.color.color_chat_e6393946));
                        switch (chatType) {
                            case 0:
                                tvChatTarget.setText(R.string.string_all_people);
                                break;
                            case 1:
                                break;
                            case 2:
                                tvChatTarget.setText(R.string.string_waiting_all_people);
                                break;
                        }
                    }
                }
                break;
            case 2:
                // Set before anything else in this case so a later setChatTarget case 4 sees chat
                // as disabled.
                chatDisabled = true;
                layoutSelect.setEnabled(false);
                if (isPrivateChat) {
                    if (tvPrivateChat != null)
                        tvPrivateChat.setVisibility(View.VISIBLE);
                    if (tvChatTarget != null) {
                        tvChatTarget.setTextColor(getResources().getColor(R.color.color_chat_99393946));
                        tvChatTarget.setText(dataBean != null ? dataBean.getName() : null);
                    }
                } else {
                    if (tvPrivateChat != null)
                        tvPrivateChat.setVisibility(View.GONE);
                    if (tvChatTarget != null) {
                        tvChatTarget.setTextColor(getResources().getColor(R.color.color_chat_99393946));
                        switch (chatType) {
                            case 0:
                                tvChatTarget.setText(R.string.string_all_people);
                                break;
                            case 1:
                                break;
                            case 2:
                                tvChatTarget.setText(R.string.string_waiting_all_people);
                                break;
                        }
                    }
                }
                // In portrait the bar stays visible but disabled when the soft keyboard or the
                // emoji panel is open; in landscape, or with neither open, closeInput hides it.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Keyboard open: toast, resize the row to the last text, swap send back to
                    // more, disable field and emoji button, and report true.
                    if (isShowSoftKeyBoard) {
                        ToastHelper.showToast(context,
                                context.getString(R.string.string_disabled_chat), Toast.LENGTH_SHORT);
                        updateInputLayout(lastContent);
                        updateSendButton(false);
                        if (etMessage != null) {
                            etMessage.setFocusable(false);
                            etMessage.setEnabled(false);
                        }
                        if (imageEmotion != null) {
                            imageEmotion.setEnabled(false);
                        }
                        shouldClose = true;
                    } else {
                        // Emoji panel open: same disabling, but shouldClose stays false, so this
                        // is the only path that reports false.
                        if (emojiKeyboardShown) {
                            ToastHelper.showToast(context, context.getString(R.string.string_disabled_chat), Toast.LENGTH_SHORT);
                            updateInputLayout(lastContent);
                            updateSendButton(false);
                            if (etMessage != null) {
                                etMessage.setFocusable(false);
                                etMessage.setEnabled(false);
                            }
                            if (imageEmotion != null) {
                                imageEmotion.setEnabled(false);
                            }
                        } else {
                            closeInput();
                            shouldClose = true;
                        }
                    }
                } else {
                    // Landscape always closes the bar and reports true.
                    closeInput();
                    shouldClose = true;
                }
                // Trace: portrait, keyboard hidden, emoji panel shown gives false; portrait with
                // keyboard shown gives true; landscape gives true.
                permissionResult = shouldClose;
                break;
            case 3:
                if (bottomContain != null)
                    bottomContain.setVisibility(View.VISIBLE);
                if (tvCloseChat != null) {
                    tvCloseChat.setVisibility(GONE);
                }
                if (etMessage != null) {
                    etMessage.setFocusable(true);
                    etMessage.setEnabled(true);
                    etMessage.setFocusableInTouchMode(true);
                }
                if (imageEmotion != null) {
                    imageEmotion.setEnabled(true);
                }
                layoutSelect.setEnabled(true);
                if (isPrivateChat) {
                    if (tvPrivateChat != null)
                        tvPrivateChat.setVisibility(View.VISIBLE);
                    if (tvChatTarget != null) {
                        tvChatTarget.setTextColor(getResources().getColor(R.color.color_chat_e6393946));
                        tvChatTarget.setText(dataBean != null ? dataBean.getName() : null);
                    }
                } else {
                    if (tvPrivateChat != null)
                        tvPrivateChat.setVisibility(View.GONE);
                    if (tvChatTarget != null) {
                        tvChatTarget.setTextColor(getResources().getColor(R.color.color_chat_e6393946));
                        switch (chatType) {
                            case 0:
                                tvChatTarget.setText(R.string.string_all_people);
                                break;
                            case 1:
                                break;
                            case 2:
                                tvChatTarget.setText(R.string.string_waiting_all_people);
                                break;
                        }
                    }
                }
                break;
        }
        // Notified after all view changes so the listener sees the final state.
        if (listener != null) {
            listener.onChatPermissionUpdated(permissionResult);
        }
    }

    public void setOnBottomContainerListener(OnBottomContainerListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View v) {
        // View ids are compared in a switch, which needs the resource ids to be constants; the
        // lint suppression above covers that.
        switch (v.getId()) {
            case R.id.iv_send:
                if (listener != null) {
                    // The trimmed text is what gets checked and sent; an empty string still
                    // reaches onSend.
                    String trim = etMessage.getText().toString().trim();
                    // Trimmed length 499 is sent, 500 or more only shows the limit toast.
                    if (!TextUtils.isEmpty(trim) && trim.length() >= 500) {
                        ToastHelper.showToast(context, context.getString(R.string.str_limit_chat_message), Toast.LENGTH_SHORT);
                    } else {
                        listener.onSend(trim);
                    }
                }
                break;
            case R.id.image_more:
                // Holds the panel's target state, the opposite of its current visibility.
                boolean visible = inputMoreContainer.getVisibility() != VISIBLE;
                if (listener != null) {
                    listener.onMoreToggled(visible);
                }
                // The listener is told first; opening the panel waits 100 ms while closing posts
                // with no delay, which still runs on a later pass of the message loop.
                inputMoreContainer.postDelayed(() -> {
                    setInputMoreContainerVisible(visible);
                }, visible ? 100 : 0);
                break;

            case R.id.iv_select_picture:
            case R.id.tv_select_picture:
                if (listener != null) {
                    listener.onSourceSelected(OnBottomContainerListener.SOURCE_ALBUM);
                    // Album selection also hides the panel, but only when a listener is set;
                    // camera selection leaves it as is.
                    setInputMoreContainerVisible(false);
                }
                break;
            case R.id.iv_take_picture:
            case R.id.tv_take_picture:
                if (listener != null) {
                    listener.onSourceSelected(OnBottomContainerListener.SOURCE_CAMERA);
                }
                break;
        }
    }

    /**
     * Null or empty text is ignored, leaving the field untouched.
     */
    public void setLastContent(String lastContent) {
        if (TextUtils.isEmpty(lastContent)) return;
        etMessage.setText(EmojiSpans.createEmojiText(1, context, etMessage, lastContent));
        etMessage.requestFocus();
        etMessage.setFocusable(true);
        etMessage.setCursorVisible(true);
        // Cursor is set to the length of the given string, placing it at the end of the restored
        // text.
        etMessage.setSelection(lastContent.length());
    }

    /**
     * Only toggles the private tip and the label; unlike setChatTarget it stores neither the flag
     * nor chatType.
     */
    public void showPrivateTarget(boolean isPrivateChat, ImMessage.BodyBean.DataBean dataBean) {
        if (isPrivateChat) {
            if (tvPrivateChat != null) {
                tvPrivateChat.setVisibility(View.VISIBLE);
            }
            if (tvChatTarget != null) {
                // In private mode a null dataBean keeps the current label text.
                if (dataBean != null) {
                    tvChatTarget.setText(dataBean.getName());
                }
            }
        } else {
            if (tvPrivateChat != null) {
                tvPrivateChat.setVisibility(View.GONE);
            }
            if (tvChatTarget != null) {
                tvChatTarget.setText(R.string.string_all_people);
            }
        }
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with this view as parent, so the layout's views become children of this view
        // and findViewById can reach them.
        View.inflate(context, R.layout.item_bottom_contain, this);
        bottomContain = findViewById(R.id.bottom_contain);
        layoutSelect = findViewById(R.id.linear_select_send);
        inputLayout = findViewById(R.id.rela_input);
        tvPrivateChat = findViewById(R.id.tv_private);
        tvChatTarget = findViewById(R.id.tv_target_user);
        etMessage = findViewById(R.id.et_message);
        imageEmotion = findViewById(R.id.image_emotion);
        tvCloseChat = findViewById(R.id.tv_close_chat);
        imageSend = findViewById(R.id.iv_send);
        // This view is the click handler for send, more and the four picture-source views; onClick
        // switches on their ids.
        imageSend.setOnClickListener(this);
        imageMore = findViewById(R.id.image_more);
        imageMore.setOnClickListener(this);
        inputMoreContainer = findViewById(R.id.input_more);
        findViewById(R.id.iv_select_picture).setOnClickListener(this);
        findViewById(R.id.tv_select_picture).setOnClickListener(this);
        findViewById(R.id.iv_take_picture).setOnClickListener(this);
        findViewById(R.id.tv_take_picture).setOnClickListener(this);
        // Dimensions are read as floats and truncated to whole pixels by the int cast.
        inputLayoutWidth = (int) getResources().getDimension(R.dimen.bottom_input_layout_width);
        inputLayoutNormalHeight = (int) getResources().getDimension(R.dimen.bottom_input_layout_normal_height);
        normalContainerHeight = (int) getResources().getDimension(R.dimen.normal_bottom_container_height);
        inputLayoutMoreHeight = (int) getResources().getDimension(R.dimen.bottom_input_layout_more_height);
        moreContainerHeight = (int) getResources().getDimension(R.dimen.more_input_bottom_contain_height);
        sendButtonNormalTopMargin = (int) getResources().getDimension(R.dimen.send_button_normal_top_margin);
        sendButtonMoreTopMargin = (int) getResources().getDimension(R.dimen.send_button_more_input_top_margin);
        sendButtonRightMargin = (int) getResources().getDimension(R.dimen.send_button_normal_right_margin);
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the untrimmed text; whitespace-only text such as three spaces counts as
                // no input, so the more button stays visible.
                lastContent = s.toString();
                boolean hasInput = !TextUtils.isEmpty(lastContent) && !TextUtils.isEmpty(lastContent.trim());
                updateSendButton(hasInput);
                if (listener != null) {
                    // The listener receives the trimmed text on every change.
                    listener.onInputTextChanged((s.toString()).trim());
                }
                // Text is not cut here; once the length reaches 500 every further change shows the
                // limit toast again.
                if (TextUtils.isEmpty(lastContent) || lastContent.length() < 500) {
                    return;
                }
                ToastHelper.showToast(BottomContainerView.this.context, BottomContainerView.this.context.getString(R.string.str_limit_chat_message), Toast.LENGTH_SHORT);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Selector clicks go straight to the listener with no state change in this view.
        layoutSelect.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLayoutSelected();
            }
        });
    }

    public ImageView getImageEmotion() {
        return imageEmotion;
    }

    public TextView getTvPrivateChat() {
        return tvPrivateChat;
    }

    public LinearLayout getLayoutSelect() {
        return layoutSelect;
    }

    public TextView getTvChatTarget() {
        return tvChatTarget;
    }

    public EditText getEtMessage() {
        return etMessage;
    }

    public TextView getTvCloseChat() {
        return tvCloseChat;
    }

    public RelativeLayout getBottomContain() {
        return bottomContain;
    }

    /**
     * Must be kept current by the caller before updateChatPermission runs with authority 2.
     */
    public void setIsShowEmojiKeyBoard(boolean isShowEmojiKeyBoard) {
        this.emojiKeyboardShown = isShowEmojiKeyBoard;
    }

    /**
     * Stored and logged only; getScreenWidth returns it.
     */
    public void setScreenWidth(int width) {
        this.screenWidth = width;
        L.i(TAG, "setScreenWidth: " + width);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Exactly one of send and more is visible at a time: send while there is non-blank input, more
     * otherwise.
     */
    private void updateSendButton(boolean hasInput) {
        if (hasInput) {
            imageMore.setVisibility(GONE);
            imageSend.setVisibility(VISIBLE);
        } else {
            imageSend.setVisibility(GONE);
            imageMore.setVisibility(VISIBLE);
        }
    }

    /**
     * The bar and the more panel are hidden together; the keyboard is hidden and the closed notice
     * shown only when the notice view was found.
     */
    public void closeInput() {
        if (bottomContain != null) {
            bottomContain.setVisibility(View.GONE);
            setInputMoreContainerVisible(false);
        }
        if (tvCloseChat != null) {
            hideSoftInput();
            tvCloseChat.setVisibility(View.VISIBLE);
        }
    }

    public void setInputMoreContainerVisible(boolean visible) {
        inputMoreContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Uses this view's window token, so the keyboard is hidden whichever child holds focus;
     * skipped when the input method manager is missing or inactive.
     */
    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Callbacks from the bar; SOURCE_ALBUM and SOURCE_CAMERA are the values passed to
     * onSourceSelected.
     */
    public interface OnBottomContainerListener {
        int SOURCE_ALBUM = 0;
        int SOURCE_CAMERA = 1;

        /**
         * Receives the value computed by updateChatPermission; false only when authority 2 leaves
         * the disabled input on screen with the emoji panel open.
         */
        void onChatPermissionUpdated(boolean canSendMessage);

        void onLayoutSelected();

        void onSend(String content);

        void onInputTextChanged(String text);

        void onSourceSelected(int source);

        /**
         * isShow is the state the panel is about to be set to, sent before the change happens.
         */
        void onMoreToggled(boolean isShow);
    }
}
