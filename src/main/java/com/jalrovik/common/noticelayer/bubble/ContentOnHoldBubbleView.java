/*
 * Shows a bubble with how many items are on hold. It appears when a new nonzero count arrives and
 * hides itself ten seconds after each show. The constructor takes the notice controller and a
 * whiteboard view model from the hosting FragmentActivity, and onFinishInflate wires the close,
 * secondary and primary buttons. setOnHoldNumber controls visibility: a new nonzero count updates
 * the text and shows the bubble unless the secondary button was pressed earlier, and zero hides
 * it. Size and margins follow screen orientation, and the background follows whether the
 * whiteboard is enabled.
 */
package com.jalrovik.common.noticelayer.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.common.noticelayer.R;
import com.jalrovik.common.noticelayer.controller.NoticeLayerController;
import com.jalrovik.common.noticelayer.controller.NoticeLayerControllerFactory;

import java.lang.ref.WeakReference;

public class ContentOnHoldBubbleView extends RelativeLayout {


    private final FragmentActivity activity;
    private final NoticeLayerController noticeController;
    private TextView describeView;


    /**
     * These are initialized after the superclass constructor has run, so getContext() already
     * works here. updateBackground compares the current background against these exact instances.
     */
    public Drawable waitingRoomBackground = getContext().getDrawable(R.drawable.bg_whiteboard_waite_room_item);
    public Drawable bubbleBackground = getContext().getDrawable(R.drawable.bg_bubble_style);

    private final WhiteboardViewModel viewModel;

    private Runnable autoHideTask = () -> setBubbleVisible(false);

    private boolean bubbleVisible;

    /**
     * Built with the no-argument Handler constructor, so posts run on the looper of the thread
     * that constructs the view. The field is never replaced, so after a detach later shows can
     * post the auto-hide again.
     */
    private final ContentOnHoldBubbleHandler handler = new ContentOnHoldBubbleHandler(this);

    /**
     * Starts at 0, so a first call with 0 returns at once and leaves visibility alone.
     */
    private int onHoldNumber;

    /**
     * Set by the secondary button and never cleared here. Once it is true, new counts still update
     * the text but no longer show the bubble.
     */
    private boolean secondaryClicked;

    public ContentOnHoldBubbleView(Context context) {
        this(context, null);
    }

    public ContentOnHoldBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentOnHoldBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (FragmentActivity) context;
        // init NoticeController
        noticeController = new NoticeLayerControllerFactory().provide(activity);
        viewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);


    }

    private void initViews() {
        describeView = findViewById(R.id.tv_describe);

        ImageView closeButton = findViewById(R.id.image_close);
        closeButton.setOnClickListener(view -> setBubbleVisible(false));

        TextView secondaryBtn = findViewById(R.id.dialog_secondary_button);
        secondaryBtn.setOnClickListener(v -> {
            setBubbleVisible(false);
            secondaryClicked = true;
        });

        TextView primaryBtn = findViewById(R.id.dialog_primary_button);
        primaryBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        primaryBtn.setOnClickListener(v -> {
            setBubbleVisible(false);
        });
        // Before the view has a parent its layout params can be null, and updateLayoutParams then
        // returns without change.
        updateLayoutParams();
    }

    /**
     * Uses the waiting-room drawable when the whiteboard is enabled and the bubble drawable
     * otherwise. setBackground is called only when the current background differs, and size and
     * margins are then reapplied.
     */
    public void updateBackground() {
        boolean hdWhiteBoardEnable = viewModel.isWhiteboardEnabled();
        Drawable currentDrawable = getBackground();
        if (hdWhiteBoardEnable) {
            if (!currentDrawable.equals(waitingRoomBackground)) {
                setBackground(waitingRoomBackground);
            }
        } else {
            if (!currentDrawable.equals(bubbleBackground)) {
                setBackground(bubbleBackground);
            }
        }

        updateLayoutParams();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutParams();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops a pending auto-hide so it does not run after detach. The next
            // setBubbleVisible(true) schedules one again.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }


    /**
     * Showing cancels any pending hide and posts a new one 10 000 ms later, so each show restarts
     * the full ten seconds. Hiding leaves a pending task in place, and when that task runs it only
     * hides again.
     */
    public void setBubbleVisible(boolean visible) {
        this.bubbleVisible = visible;
        setVisibility(visible ? VISIBLE : GONE);

        if (visible) {
            handler.removeCallbacks(autoHideTask);
            handler.postDelayed(autoHideTask, 10 * 1000);

        }
    }

    /**
     * Equal counts return early, so a repeated count neither redraws the text nor restarts the
     * timer. Example: starting from 3, a call with 5 formats the text with "5" and shows the
     * bubble unless the secondary button was pressed, and a later call with 0 hides the bubble if
     * it is visible.
     */
    public void setOnHoldNumber(int number) {
        if (this.onHoldNumber == number) {
            return;
        }
        this.onHoldNumber = number;
        if (describeView != null && number != 0) {
            try {
                // The resource string is formatted with the count and parsed as HTML. Any
                // exception is printed, and the show logic below still runs.
                String numberString = activity.getString(R.string.str_content_onhold_number, String.valueOf(number));
                describeView.setText(Html.fromHtml(numberString));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!secondaryClicked) {
                setBubbleVisible(true);
            }
        } else {
            if (bubbleVisible) {
                setBubbleVisible(false);
            }
        }
    }


    /**
     * Landscape uses a fixed 345dp width with a 15dp top margin. Portrait fills the parent width
     * with 15dp side and top margins. Any other orientation value leaves the params as they were.
     */
    public void updateLayoutParams() {

        viewModel.isWhiteboardEnabled();

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = DensityUtils.dpToPx(getContext(), 345.0F);
            layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 15.0F);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 15.0F);
            layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 15.0F);
            layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 15.0F);
        }
        setLayoutParams(layoutParams);
    }


    public boolean isBubbleVisible() {
        return bubbleVisible;
    }

    /**
     * Holds the view only through a WeakReference, so queued messages do not keep it alive.
     * handleMessage returns early once the view has been collected.
     */
    public static class ContentOnHoldBubbleHandler extends Handler {
        WeakReference<ContentOnHoldBubbleView> viewRef;

        ContentOnHoldBubbleHandler(ContentOnHoldBubbleView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ContentOnHoldBubbleView view = viewRef.get();
            if (view == null) {
                return;
            }


        }
    }

}
