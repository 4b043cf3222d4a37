/*
 * Swaps the area below an EditText between the soft keyboard and an emoji panel. init attaches
 * touch listeners to the EditText and the panel container and a click listener to the toggle icon;
 * these show or hide the panel and keyboard and notify the optional callback. In portrait the
 * panel takes the keyboard's height, which is measured from the window's visible frame and saved
 * to an MMKV-backed preference; until then a default is used, and on first launch the keyboard is
 * opened once so it can be measured. During a swap in portrait, the container's height is pinned
 * and its weight restored 200 ms later.
 */
package com.jalrovik.base.xyapp.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.R;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class EmojiKeyboard {

    private static final String KEY_NAVIGATION_BAR_BACKGROUND = "navigationBarBackground";
    private static final String PREFS_NAME = "JalrovikEmojiKeyboard";
    private static final String KEY_KEYBOARD_HEIGHT = "SoftKeyboardHeight";
    /**
     * Panel height in pixels for portrait when no keyboard height has been saved yet.
     */
    private static final int DEFAULT_KEYBOARD_HEIGHT = 831;

    private Activity activity;
    private EditText editText;
    private View emojiPanel;
    private View panelContainer;
    private InputMethodManager inputMethodManager;
    /**
     * Holds the last portrait keyboard height under KEY_KEYBOARD_HEIGHT; whether that key is
     * present decides if a first measurement is still due.
     */
    private SharedPreferences prefs;
    private Handler handler;
    private ImageView toggleIcon;
    private EmojiKeyboardCallback callback;

    public EmojiKeyboard(Activity activity) {
        this.activity = activity;
        handler = new Handler();
        prefs = MmkvUtils.getMmkv(activity, PREFS_NAME);
    }

    /**
     * Every argument must be non-null, and toggleIcon must be an ImageView because init casts it.
     */
    public EmojiKeyboard(Activity activity, EditText editText, View emojiPanel, View toggleIcon,
                         View panelContainer) {
        init(activity, editText, emojiPanel, toggleIcon, panelContainer);
    }

    private int getSavedKeyboardHeight() {
        return prefs.getInt(KEY_KEYBOARD_HEIGHT, DEFAULT_KEYBOARD_HEIGHT);
    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Only while no height is saved, opens the keyboard after 200 ms with measuring on, so the
     * first panel can match the real keyboard height.
     */
    private void showKeyboardOnFirstLaunch() {
        if (!prefs.contains(KEY_KEYBOARD_HEIGHT)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard(true);
                }
            }, 200L);
        }
    }

    private boolean isPortrait() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Goes through getKeyboardHeight, so this check also saves the height when the keyboard is
     * open in portrait.
     */
    private boolean isKeyboardOpen() {
        return getKeyboardHeight() > 0;
    }

    /**
     * Pins the container to its current pixel height with weight 0, so it keeps its size while the
     * keyboard and panel trade places instead of resizing with the window.
     */
    private void fixPanelHeight() {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) panelContainer.getLayoutParams();
        layoutParams.height = panelContainer.getHeight();
        layoutParams.weight = 0;
    }

    /**
     * Gives the container weight 1 again once the swap has had 200 ms to settle.
     */
    private void restorePanelWeight() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) panelContainer.getLayoutParams()).weight = 1;
            }
        }, 200L);
    }

    /**
     * Closes the panel without reopening the keyboard; returns true only if the panel was visible.
     */
    public boolean hideIfShown() {
        if (emojiPanel.isShown()) {
            hideEmojiPanel(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like showKeyboardOnFirstLaunch, but only measures after 200 ms and never opens the keyboard.
     */
    public void measureKeyboardLater() {
        if (!prefs.contains(KEY_KEYBOARD_HEIGHT)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getKeyboardHeight();
                }
            }, 200L);
        }
    }

    /**
     * In portrait an open keyboard of, say, 900 px gives the panel 900 px and is then hidden; a
     * closed keyboard gives the saved or default height. In landscape the keyboard is always
     * hidden and the panel is a fixed 110 dp.
     */
    public void showEmojiPanel() {
        if (isPortrait()) {
            int keyboardHeight = getKeyboardHeight();
            if (keyboardHeight <= 0) {
                keyboardHeight = getSavedKeyboardHeight();
            } else {
                hideSoftInput();
            }
            emojiPanel.getLayoutParams().height = keyboardHeight;
            emojiPanel.setVisibility(View.VISIBLE);
        } else {
            hideSoftInput();
            emojiPanel.getLayoutParams().height = DensityUtils.dpToPx(110.0F);
            emojiPanel.setVisibility(View.VISIBLE);
        }
        // The toggle icon changes to the keyboard image only when a callback is set.
        if (callback != null) {
            if (toggleIcon != null) {
                toggleIcon.setImageResource(R.drawable.image_key);
            }
            callback.onPanelShown();
        }
    }

    private void init(Activity activity, EditText editText, View emojiPanel, View toggleIcon,
                      View panelContainer) {
        this.activity = activity;
        this.editText = editText;
        this.emojiPanel = emojiPanel;
        this.panelContainer = panelContainer;
        this.toggleIcon = (ImageView) toggleIcon;
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When a finger lifts on the text field while the panel is up, switch back to the
                // keyboard. Returning false lets the EditText still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP && emojiPanel.isShown()) {
                    if (isPortrait()) {
                        fixPanelHeight();
                        hideEmojiPanel(true);
                        restorePanelWeight();
                    } else {
                        hideEmojiPanel(true);
                    }
                }
                return false;
            }
        });
        panelContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap on the container closes whatever is open, the panel first, without
                // reopening the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (emojiPanel.isShown()) {
                        hideEmojiPanel(false);
                    } else if (isKeyboardOpen()) {
                        hideSoftInput();
                    }
                }
                return false;
            }
        });

        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiPanel.isShown()) {
                    if (isPortrait()) {
                        fixPanelHeight();
                        hideEmojiPanel(true);
                        restorePanelWeight();
                    } else {
                        hideEmojiPanel(true);
                    }
                } else {
                    // The container is pinned only when the keyboard is open, because only then is
                    // there a keyboard to hide during the swap.
                    if (isKeyboardOpen()) {
                        fixPanelHeight();
                        showEmojiPanel();
                        restorePanelWeight();
                    } else {
                        showEmojiPanel();
                    }
                }
            }
        });

        inputMethodManager =
                (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        prefs = MmkvUtils.getMmkv(activity, PREFS_NAME);
        // ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus, and ADJUST_RESIZE
        // makes the window shrink for the keyboard.
        this.activity.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The no-argument Handler binds to the calling thread's looper, so init must run on a
        // thread that has one, normally the main thread.
        handler = new Handler();

        showKeyboardOnFirstLaunch();
    }

    public int getStatusBarHeight(Context context) {
        int result;

        Resources res = context.getResources();
        // If the platform dimension is not found, getIdentifier returns 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        result = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        return result;
    }

    /**
     * needMeasure schedules a measurement 200 ms later, after the keyboard has had time to appear.
     */
    private void showKeyboard(boolean needMeasure) {
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
        if (needMeasure) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getKeyboardHeight();
                }
            }, 200L);
        }
    }

    public void toggle() {
        if (emojiPanel.isShown()) {
            hideEmojiPanel(false);
        } else if (isKeyboardOpen()) {
            hideSoftInput();
        }
    }

    /**
     * The height is the root view height minus the bottom of the visible frame, less the
     * navigation bar if there is one. For example, root 2400, visible bottom 1440 and bar 130 give
     * 830. Zero or less means no keyboard; any positive result in portrait is written to prefs on
     * every call.
     */
    public int getKeyboardHeight() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int keyboardHeight =
                activity.getWindow().getDecorView().getRootView().getHeight() - rect.bottom;

        if (this.hasNavigationBar(activity)) {
            keyboardHeight -= getNavigationBarHeight(activity);
        }
        if (keyboardHeight > 0 && isPortrait()) {
            prefs.edit().putInt(KEY_KEYBOARD_HEIGHT, keyboardHeight).apply();
        }
        return keyboardHeight;
    }

    /**
     * Looks for a direct child of the decor view whose resource entry name is
     * navigationBarBackground.
     */
    public boolean hasNavigationBar(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // -1 is View.NO_ID; children without an id are skipped because
                // getResourceEntryName needs a real id.
                if (vp.getChildAt(i).getId() != -1) {
                    String name = activity.getResources().getResourceEntryName(vp.getChildAt(i).getId());
                    if (KEY_NAVIGATION_BAR_BACKGROUND.equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int NavigationBarHeight = 0;
        Resources rs = context.getResources();
        // Returns the platform navigation_bar_height in pixels, or 0 when the resource is absent.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            NavigationBarHeight = rs.getDimensionPixelSize(id);
        }
        return NavigationBarHeight;
    }

    private void hideEmojiPanel(boolean needShowSoftInput) {
        // Does nothing unless the panel is shown, so onPanelHidden fires only on a real change.
        // needShowSoftInput reopens the keyboard without measuring it again.
        if (emojiPanel.isShown()) {
            emojiPanel.getLayoutParams().height = 0;
            emojiPanel.setVisibility(View.GONE);
            if (needShowSoftInput) {
                showKeyboard(false);
            }
            if (callback != null) {
                if (toggleIcon != null) {
                    toggleIcon.setImageResource(R.drawable.image_expression);
                }
                callback.onPanelHidden();
            }
        }
    }

    public void setCallback(EmojiKeyboardCallback callback) {
        this.callback = callback;
    }

    public interface EmojiKeyboardCallback {
        void onPanelShown();

        void onPanelHidden();
    }
}
