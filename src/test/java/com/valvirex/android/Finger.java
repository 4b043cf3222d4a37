package com.valvirex.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.android.internal.policy.DecorView;
import com.valvirex.android.activity.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * A user's finger: touches the centre of a view through its window, as a tap does, and fails where a user could not
 * tap it: the view is hidden, 0 px, off the screen (after scrolling it into view, as a user would), under another
 * view or under another window (a dialog, a popup) that takes the touch, or shows no word (no text, hint or description
 * in it).
 */
public final class Finger {
    private Finger() {
    }

    /** Taps view; a label without a click of its own is tapped through the row or list that holds it. */
    public static void tap(View view) {
        touch(view, 60, null, null);
    }

    /** Taps view at (x, y) px from its top left, as a finger on that point. */
    public static void tap(View view, float x, float y) {
        touch(view, 60, null, new PointF(x, y));
    }

    /** Taps word where text shows it (a link in the text), as a finger on that word. */
    public static void tapWord(TextView text, String word) {
        touch(text, 60, word, null);
    }

    /** Presses view and holds it, as a long press does. */
    public static void longPress(View view) {
        touch(view, ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100L, null, null);
    }

    /** Presses view and holds it for millis, then lets go. */
    public static void hold(View view, long millis) {
        touch(view, millis, null, null);
    }

    private static void touch(View view, long hold, String word, PointF point) {
        // a menu bar drops a tap that follows another within half a second: a user's taps are further apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame(view.getRootView());
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame(view.getRootView());
        assertTrue(name(view) + " is not shown", view.isShown());
        assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name(view) + " says nothing", says(view));
        float dx = point != null ? point.x : view.getWidth() / 2f;
        float dy = point != null ? point.y : view.getHeight() / 2f;
        if (word != null) {
            TextView text = (TextView) view;
            int start = text.getText().toString().indexOf(word);
            assertTrue(name(view) + " does not show " + word, start >= 0);
            Layout layout = text.getLayout();
            int line = layout.getLineForOffset(start);
            int end = start + word.length();
            float right = layout.getLineForOffset(end) == line ? layout.getPrimaryHorizontal(end) : layout.getLineRight(line);
            dx = text.getTotalPaddingLeft() - text.getScrollX() + (layout.getPrimaryHorizontal(start) + right) / 2;
            dy = text.getTotalPaddingTop() - text.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
            int under = layout.getOffsetForHorizontal(line, dx - text.getTotalPaddingLeft() + text.getScrollX());
            assertTrue(word + " is not where it is drawn (the test needs GraphicsMode NATIVE)", under >= start && under < end);
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + (int) dx;
        int y = at[1] + (int) dy;
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        Rect visible = new Rect();
        assertTrue(name(view) + " is off the screen", view.getGlobalVisibleRect(visible)
                && x < screen.widthPixels && y < screen.heightPixels && x >= 0 && y >= 0);
        View root = view.getRootView();
        View top = window(x, y);
        assertTrue(name(view) + " lies under the window " + (top == null ? null
                : ((WindowManager.LayoutParams) top.getLayoutParams()).getTitle()), top == root);
        int[] window = new int[2];
        view.getLocationInWindow(window);
        float wx = window[0] + dx;
        float wy = window[1] + dy;
        View hit = touched(root, wx, wy);
        assertNotNull(name(view) + " takes no touch", hit);
        // the touch lands on view, on a row that holds it, or on what view holds (a menu item's action view); a view on
        // top may also hand the touch on to the one under it (as a meeting's video layer does to its whiteboard)
        boolean under = hit != view && !(!view.isClickable() && contains(hit, view)) && !contains(view, hit);
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, wx, wy, 0);
        root.dispatchTouchEvent(press);
        press.recycle();
        if (hold > 60) {
            // the hold passes on the wall clock as on the main looper's (a screen may time it by either)
            for (long start = System.currentTimeMillis(), passed = 0; passed < hold; ) {
                LockSupport.parkNanos(20_000_000L);
                long now = Math.min(hold, System.currentTimeMillis() - start);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - passed));
                passed = now;
            }
        }
        MotionEvent release = MotionEvent.obtain(down, down + hold, MotionEvent.ACTION_UP, wx, wy, 0);
        root.dispatchTouchEvent(release);
        MotionEvent seen = shadowOf(view).getLastTouchEvent();
        assertTrue(name(view) + " lies under " + name(hit), !under || seen != null && seen.getDownTime() == down
                && seen.getAction() == MotionEvent.ACTION_UP);
        release.recycle();
        // a list performs its item's click after the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 1));
    }

    /** Taps the view under root that shows word: one that shows just that word before one that holds it in more. */
    public static void tap(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.sort(Comparator.comparing(view -> !(view instanceof TextView && word.equals(((TextView) view).getText().toString()))));
        for (View view : found) {
            if (view.isShown()) {
                tap(view);
                return;
            }
        }
        fail("nothing shows " + word);
    }

    /** Taps the view with id in screen. */
    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(screen.getResources().getResourceEntryName(id) + " is not on the screen", view);
        tap(view);
    }

    /**
     * Taps the menu item with id (Menu.NONE for an item added without one) in the screen's action bar, through its
     * overflow ("More options") where it lies there; the bar is the app's (AppCompat) or a plain Activity's own.
     */
    public static void tapMenu(Activity screen, int id) {
        ViewGroup bar = find(screen.getWindow().getDecorView(), ActionMenuView.class);
        if (bar == null) {
            bar = find(screen.getWindow().getDecorView(), android.widget.ActionMenuView.class);
        }
        assertNotNull("the screen has no action bar", bar);
        MenuItem item = (bar instanceof ActionMenuView ? ((ActionMenuView) bar).getMenu()
                : ((android.widget.ActionMenuView) bar).getMenu()).findItem(id);
        if (item == null || !item.isVisible()) {
            fail((id == Menu.NONE ? "the item without id" : screen.getResources().getResourceEntryName(id)) + " is not in the menu");
        }
        View shown = bar.findViewById(id);
        if (shown != null) {
            tap(shown);
            return;
        }
        for (int i = 0; i < bar.getChildCount(); i++) {
            ViewGroup.LayoutParams params = bar.getChildAt(i).getLayoutParams();
            if (params instanceof ActionMenuView.LayoutParams ? ((ActionMenuView.LayoutParams) params).isOverflowButton
                    : ((android.widget.ActionMenuView.LayoutParams) params).isOverflowButton) {
                tap(bar.getChildAt(i));
                String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
                tap(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]), item.getTitle().toString());
                return;
            }
        }
        fail(item.getTitle() + " is neither in the action bar nor in its overflow");
    }

    /** Whether the screen's (AppCompat) action bar shows an item of that title, on the bar or in its overflow. */
    public static boolean menuShows(Activity screen, String title) {
        Menu menu = find(screen.getWindow().getDecorView(), ActionMenuView.class).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible() && title.contentEquals(menu.getItem(i).getTitle())) {
                return true;
            }
        }
        return false;
    }

    /** The first view of type under root (root itself included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the app from the launcher: the splash screen, then the screen it starts, of type first, shown. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> first) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        return opened(first);
    }

    /** The screen of type screen that the app starts next (waiting for it), created and shown as Android does. */
    public static <T extends Activity> ActivityController<T> opened(Class<T> screen) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && screen.getName().equals(screenOf(next[0])));
        return Robolectric.buildActivity(screen, next[0]).setup();
    }

    /** The screen an intent starts: its component, or for an action the screen Android resolves it to. */
    private static String screenOf(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /** Taps field (it shows its hint or text), then types text into it. */
    public static void type(EditText field, CharSequence text) {
        tap(field);
        field.setText(text);
    }

    /** Taps field, then types text on the keyboard: it goes in at the cursor, beside what the field already holds. */
    public static void typeKeys(EditText field, CharSequence text) {
        tap(field);
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    /**
     * What a display frame does for the views' scrolling: each view moves its scroll animation on (the host draws no
     * frames, so a scroller would stay unfinished, and a scrolling parent takes the next touch to stop it).
     */
    private static void frame(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            frame(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * The window that a touch at (x, y) on the screen goes to: the topmost shown, touchable window that covers the
     * point or takes every touch (as a dialog does: focusable and touch-modal); a finishing screen's windows are going
     * away.
     * Android stacks a screen's dialogs and popups over the screen's own window, the screens in the order they opened,
     * and the system's windows (a floating window) over all screens.
     */
    private static View window(int x, int y) {
        ArrayList<View> added = WindowManagerGlobal.getInstance().getWindowViews();
        ArrayList<View> windows = new ArrayList<>(added);
        windows.sort(Comparator
                .comparingInt((View root) -> type(root) >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? 1 : 0)
                .thenComparingInt(root -> {
                    for (int i = 0; i < added.size(); i++) {
                        if (added.get(i) == root || activity(root) != null && activity(added.get(i)) == activity(root)) {
                            return i;
                        }
                    }
                    return -1;
                })
                .thenComparingInt(root -> type(root) == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1));
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            int flags = ((WindowManager.LayoutParams) root.getLayoutParams()).flags;
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            boolean covers = x >= at[0] && y >= at[1] && x < at[0] + root.getWidth()
                    && y < at[1] + root.getHeight();
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            if (root.getVisibility() == View.VISIBLE && (flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                    && (covers || modal) && (activity(root) == null || !activity(root).isFinishing())) {
                return root;
            }
        }
        return null;
    }

    private static int type(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).type;
    }

    /** The screen that window belongs to (a dialog's or popup's screen), or null. */
    private static Activity activity(View window) {
        Context context = window instanceof DecorView
                ? ReflectionHelpers.<Window>getField(window, "mWindow").getContext() : window.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The view that a touch at (x, y) of view's coordinates lands on: the topmost child that takes it, else view. */
    private static View touched(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            View[] children = new View[group.getChildCount()];
            for (int i = 0; i < children.length; i++) {
                children[i] = group.getChildAt(i);
            }
            // the last drawn, and the highest, is tried first
            View[] order = children.clone();
            Arrays.sort(order, Comparator.comparingDouble(View::getZ));
            for (int i = order.length - 1; i >= 0; i--) {
                View child = order[i];
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight()) {
                    View hit = touched(child, cx, cy);
                    if (hit != null) {
                        return hit;
                    }
                }
            }
        }
        return view.isClickable() || view.isLongClickable() || view instanceof AdapterView || view instanceof AbsSeekBar
                || touchListened(view) ? view : null;
    }

    /** Whether view has a touch listener of its own, which takes the touch as a click would. */
    private static boolean touchListened(View view) {
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        return listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null;
    }

    private static boolean contains(View ancestor, View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Whether view shows a word: a text, a hint or a description, in it or in what it holds. */
    private static boolean says(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        CharSequence description = view.getContentDescription();
        if (description != null && description.length() > 0
                && (!(view instanceof ImageView) || ((ImageView) view).getDrawable() != null)) {
            return true;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (says(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String name(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generated) {
            // an id made in code names no resource
        }
        return view.getClass().getSimpleName() + id;
    }
}
