package com.valvirex.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Keeps popup windows out of screenshots and screen recordings (FLAG_SECURE on the popup's own
 * window) where the meeting settings forbid them. A PopupWindow has no API for its window flags,
 * so the flag is set on the popup window's layout once its content is attached (every time it is
 * shown).
 */
public class PopNoRecordUtils {

    private static final PopNoRecordUtils INSTANCE = new PopNoRecordUtils();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private PopNoRecordUtils() {
    }

    public static PopNoRecordUtils getInstance() {
        return INSTANCE;
    }

    /**
     * secure true sets FLAG_SECURE on the popup's window whenever it is shown, false clears it.
     * May be called before the popup has its content view.
     */
    public void noScreenRecord(PopupWindow popupWindow, boolean secure) {
        if (popupWindow == null) {
            return;
        }
        View content = popupWindow.getContentView();
        if (content == null) {
            // the content view is set after this call (in the popup's constructor): look again later
            handler.post(() -> {
                if (popupWindow.getContentView() != null) {
                    watch(popupWindow.getContentView(), secure);
                }
            });
        } else {
            watch(content, secure);
        }
    }

    private void watch(View content, boolean secure) {
        if (content.isAttachedToWindow()) {
            apply(content, secure);
        }
        content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                apply(view, secure);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    private void apply(View content, boolean secure) {
        View root = content.getRootView();
        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (!(params instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        boolean isSecure = (lp.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
        if (isSecure == secure) {
            return;
        }
        if (secure) {
            lp.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        } else {
            lp.flags &= ~WindowManager.LayoutParams.FLAG_SECURE;
        }
        WindowManager wm = (WindowManager) content.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            try {
                wm.updateViewLayout(root, lp);
            } catch (IllegalArgumentException e) {
                // the popup closed meanwhile
            }
        }
    }
}
