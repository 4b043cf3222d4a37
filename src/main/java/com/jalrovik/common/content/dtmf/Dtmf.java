/*
 * Dialpad view that turns key presses into DTMF characters, appends them to an on-screen display
 * and forwards each one to the listener of a ContentLayerController. Short presses are handled on
 * touch-up through a view-id-to-character table. Long presses on the 0 and * keys send "+" and "."
 * instead. A longPressed flag set by the long-click handler suppresses the digit on the touch-up
 * that ends that press.
 */
package com.jalrovik.common.content.dtmf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovik.common.content.R;
import com.jalrovik.common.content.layer.ContentLayerController;
import com.jalrovik.common.content.layer.ContentLayerProvider;

public class Dtmf extends LinearLayout implements View.OnTouchListener, View.OnLongClickListener {
    private TextView display;
    private final SparseArray<String> valuesByViewId = new SparseArray<>();
    private final ContentLayerController toneController;
    /**
     * Set by onLongClick and cleared on every ACTION_UP, so it only affects the release of the
     * same press.
     */
    private boolean longPressed;

    public Dtmf(Context context) {
        this(context, null);
    }

    /**
     * Keys use touch listeners rather than click listeners, so each release can be checked for a
     * preceding long press.
     */
    private void setClickListener(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            view.setOnTouchListener(this);
        }
    }

    private void setLongClickListener(int id) {
        View view = findViewById(id);
        view.setOnLongClickListener(this);
    }

    public void clearText() {
        display.setText("");
    }

    public void bindViews() {
        display = findViewById(R.id.dtmf_text);
        setClickListener(R.id.dtmf_0, R.id.dtmf_1, R.id.dtmf_2
                , R.id.dtmf_3, R.id.dtmf_4, R.id.dtmf_5,
                R.id.dtmf_6, R.id.dtmf_7, R.id.dtmf_8,
                R.id.dtmf_9, R.id.dtmf_0, R.id.dtmf_p, R.id.dtmf_s);

        setLongClickListener(R.id.dtmf_0);
        setLongClickListener(R.id.dtmf_s);

        valuesByViewId.put(R.id.dtmf_0, "0");
        valuesByViewId.put(R.id.dtmf_1, "1");
        valuesByViewId.put(R.id.dtmf_2, "2");
        valuesByViewId.put(R.id.dtmf_3, "3");
        valuesByViewId.put(R.id.dtmf_4, "4");
        valuesByViewId.put(R.id.dtmf_5, "5");
        valuesByViewId.put(R.id.dtmf_6, "6");
        valuesByViewId.put(R.id.dtmf_7, "7");
        valuesByViewId.put(R.id.dtmf_8, "8");
        valuesByViewId.put(R.id.dtmf_9, "9");

        // The s key is *, and the p key is #.
        valuesByViewId.put(R.id.dtmf_s, "*");
        valuesByViewId.put(R.id.dtmf_p, "#");

    }

    public boolean isDialpadVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public Dtmf(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Characters are sent to the listener of the controller obtained here.
        toneController = new ContentLayerProvider().provide(context);
    }

    public String getText() {
        return display.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until inflation finishes, when the key views exist as children.
        bindViews();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.dtmf_0) {
            display.setText(display.getText() + "+");
            toneController.getListener().onTextReceived("+");
            longPressed = true;
        }
        if (view.getId() == R.id.dtmf_s) {
            display.setText(display.getText() + ".");
            toneController.getListener().onTextReceived(".");
            longPressed = true;
        }
        // Returning true consumes the long click for both registered keys.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the key's own long-press detection still
        // runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view instanceof TextView && !longPressed) {

                int id = view.getId();
                String value = valuesByViewId.get(id);
                // Truncation at START keeps the newest digits visible. Because the shortened text
                // is the base for the next append, leading digits that were dropped stay dropped.
                CharSequence ellipsize = TextUtils.ellipsize(display.getText() + value, display.getPaint(), display.getWidth(), TextUtils.TruncateAt.START);
                display.setText(ellipsize);
                toneController.getListener().onTextReceived(value);
            }
            // Reset on every release, including presses on keys that are not TextViews.
            longPressed = false;
            // performClick keeps accessibility click handling in step with the touch.
            view.performClick();
        }
        return false;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            clearText();
        }
    }
}
