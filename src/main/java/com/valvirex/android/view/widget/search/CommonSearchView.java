/*
 * Inflates a search bar made of a text field, a clear icon, a cancel label and an optional sort
 * button, configured from three styled attributes. Focusing the field, either in the constructor
 * when autoFocus is set or on a tap, shows the cancel label and opens the soft keyboard after a
 * 200 ms Timer delay. Host code receives events through three single-slot listener interfaces: the
 * keyboard search action delivers the current text, while the cancel label and sort button report
 * clicks. The clear icon follows the text, visible only while the field is non-empty.
 */
package com.valvirex.android.view.widget.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvirex.android.R;
import com.jalrovik.base.utils.text.TextWatcherAdapter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带搜索及排序的通用view
 */

public class CommonSearchView extends ConstraintLayout {


    final EditText searchEditView;

    private final Context mContext;
    /**
     * Fetched once in the constructor; used to show the keyboard from the timer tasks and to hide
     * it in hideInput.
     */
    final InputMethodManager inputMethodManager;


    private OnSortClickListener onSortClickListener;
    private OnEditorActionListener onEditorActionListener;
    private OnCancelClickListener onCancelListener;

    private final View clearView;
    private final TextView cancelView;


    public TextView getCancelView() {
        return cancelView;
    }

    public CommonSearchView(Context context) {
        this(context, null);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        //get attribute config
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSearchView);
        // Indexes 0, 1 and 2 are positions in the CommonSearchView styleable, read as hint,
        // autoFocus flag and sort icon; an absent hint falls back to R.string.search and an absent
        // icon to 0.
        int searchHint = typedArray.getResourceId(0, R.string.search);

        boolean autoFocus = typedArray.getBoolean(1, false);
        int sortIcon = typedArray.getResourceId(2, 0);

        // All values are copied out before recycle, since the TypedArray must not be read after it
        // is recycled.
        typedArray.recycle();

        //layout inflate
        inflate(context, R.layout.view_common_search, this);

        // These lookups succeed because the inflate call above attached the layout's children
        // directly to this view.
        cancelView = findViewById(R.id.tv_cancel);

        clearView = findViewById(R.id.clear_search_text);
        ImageButton sortBtn = findViewById(R.id.btn_sort);
        // The sort button shows only when the attribute supplied a resource id; the default 0
        // hides it.
        if (sortIcon > 0) {
            sortBtn.setVisibility(View.VISIBLE);
        } else {
            sortBtn.setVisibility(View.GONE);
        }

        searchEditView = findViewById(R.id.et_input_key_word);
        searchEditView.setHint(searchHint);


        if (autoFocus) {
            searchEditView.setFocusable(true);
            searchEditView.setFocusableInTouchMode(true);
            searchEditView.requestFocus();

            // The keyboard request runs 200 ms later on the Timer's thread, and the task cancels
            // its own Timer after its single run so the thread ends.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(searchEditView, 0);
                    timer.cancel();
                }
            }, 200);

            cancelView.setVisibility(View.VISIBLE);
        } else {
            // Without autoFocus the cursor stays hidden until the first tap turns it on.
            searchEditView.clearFocus();
            searchEditView.setCursorVisible(false);
            cancelView.setVisibility(View.GONE);
        }

        // 点击时获取焦点并弹出软键盘
        searchEditView.setOnClickListener(v -> {
            searchEditView.setFocusable(true);
            searchEditView.setFocusableInTouchMode(true);
            searchEditView.requestFocus();

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(searchEditView, 0);
                    timer.cancel();
                }
            }, 200);

            searchEditView.setCursorVisible(true);
            cancelView.setVisibility(View.VISIBLE);
        });

        //close icon visibility
        searchEditView.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Runs after every change, including setText from code and the clear icon, so the
                // icon shows exactly when the text has at least one character.
                if (s != null && s.length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }
        });

        searchEditView.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed. It reaches onEditorActionListener only when one
            // is set.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (onEditorActionListener != null) {
                    onEditorActionListener.onText(searchEditView.getText().toString());
                }
                return true;
            }
            return false;
        });
        clearView.setOnClickListener(v -> {
            // Emptying the text also fires afterTextChanged with no characters; focus, cursor and
            // keyboard are left as they are.
            clearView.setVisibility(View.GONE);
            searchEditView.setText("");
        });

        cancelView.setOnClickListener(v -> {
            if (onCancelListener != null) {
                onCancelListener.cancel();
            }
        });

        sortBtn.setImageResource(sortIcon);
        sortBtn.setOnClickListener(v -> {
            if (onSortClickListener != null) {
                onSortClickListener.onClick();
            }
        });

    }

    /**
     * 获取搜索view
     *
     * @return
     */
    public EditText getChildEditText() {
        return searchEditView;
    }

    /**
     * 获取搜索文字
     *
     * @return
     */
    public Editable getText() {
        return searchEditView.getText();
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public void hideInput(Activity activity) {
        if (searchEditView != null) {
            // Hides the keyboard for this field's window, then sets the activity's soft input mode
            // so the keyboard stays hidden when the window regains focus, keeping the resize
            // adjustment.
            inputMethodManager.hideSoftInputFromWindow(searchEditView.getWindowToken(), 0);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * 为搜索框设置监听
     *
     * @param onEditorActionListener
     */
    public void setOnEditorActionListener(OnEditorActionListener onEditorActionListener) {
        this.onEditorActionListener = onEditorActionListener;
    }

    /**
     * 为排序按钮添加监听
     *
     * @param onSortClickListener
     */
    public void setOnSortClickListener(OnSortClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
    }

    /**
     * 设置搜索框文字
     *
     * @param charSequence
     */
    public final void setText(CharSequence charSequence) {
        searchEditView.setText(charSequence);
        // Moves the cursor to the end of the new text, e.g. after setText("abc") the selection
        // sits at 3.
        searchEditView.setSelection(getText().toString().length());
    }

    /**
     * 设置搜索框文字
     *
     * @param res
     */
    public final void setText(int res) {
        // Fetches the resource as CharSequence so any styling is kept, then takes the same
        // cursor-to-end path.
        setText(mContext.getResources().getText(res));
    }

    /**
     * 设置监听
     *
     * @param onCancelListener
     */
    public void setOnCancelListener(OnCancelClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * 设置文案
     *
     * @param cancelString
     */
    public void setCancelViewText(String cancelString) {
        cancelView.setText(cancelString);
    }

    /**
     * 设置文案（字符串资源）
     *
     * @param cancelString
     */
    public void setCancelViewText(int cancelString) {
        setCancelViewText(mContext.getResources().getString(cancelString));
    }

    @Override
    public void clearFocus() {
        // Does not call the superclass: it clears only the field's focus and hides its cursor,
        // leaving the cancel label and keyboard as they are.
        searchEditView.clearFocus();
        searchEditView.setCursorVisible(false);
    }

    /**
     * 搜索框回车监听
     */
    public interface OnEditorActionListener {
        void onText(String content);
    }

    /**
     * 排序点击事件监听
     */
    public interface OnSortClickListener {
        void onClick();
    }


    /**
     * 返回事件
     */
    public interface OnCancelClickListener {
        void cancel();
    }
}
