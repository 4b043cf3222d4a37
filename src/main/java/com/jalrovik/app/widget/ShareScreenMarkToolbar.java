/*
 * Screen-share toolbar with a mark toggle that shows or hides a row of marking tools, plus
 * back-to-app, stop-share, pen, eraser, clear and color controls. Every control is a MarkView
 * whose check-state listener does the routing. The toggle, back and stop actions go to controller,
 * and the tool and color choices go to the inherited listener. currentPen and currentPenColor are
 * inherited state that is written here and passed along with each notification. selectedMark
 * records which one drawing tool is checked, and the show and hide methods depend on the views
 * that initView finds.
 */
package com.jalrovik.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.valvirex.android.R;
import com.jalrovik.common.util.DpUtil;
import com.jalrovik.common.widget.OnSingleClickListener;

import vulture.sharing.wb.view.PenType;

public class ShareScreenMarkToolbar extends BaseWhiteboardToolbar {
    private static final String TAG = "ShareScreenMarkToolbar";
    //pen colors
    private static final int PEN_COLOR_BLUE = 0x2081BF;
    private static final int PEN_COLOR_YELLOW = 0xFFC766;
    private static final int PEN_COLOR_BLACK = 0x181818;
    private static final int PEN_COLOR_RED = 0xFF6666;
    //mark status
    private boolean markToolbarShown;
    /**
     * The drawing tool that is checked now: brushPen, fluorescentPen or eraser. clearMark is never
     * stored here because it acts only as a momentary button.
     */
    private MarkView selectedMark;

    //mark
    private MarkView markToggle;
    private MarkView brushPen;
    private MarkView fluorescentPen;
    private MarkView eraser;
    private MarkView clearMark;
    private MarkView colorMark;

    /**
     * Non-null only when the listener passed to setListener is a ShareMarkController. Until then
     * the toggle, back and stop listeners only dismiss the popup.
     */
    private ShareMarkController controller;


    /**
     * Serves as the anchor view for the color popup in showPopup.
     */
    private View shareFunLayout;
    private View markToolbarFunLayout;

    public ShareScreenMarkToolbar(Context context) {
        super(context);
    }

    public ShareScreenMarkToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareScreenMarkToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflates into this view, so the findViewById calls below search the toolbar's own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_share_screen_toolbar, this);
        markToggle = findViewById(R.id.share_toolbar_mark_omv);
        MarkView backApp = findViewById(R.id.share_toolbar_back_app_omv);
        MarkView stopShare = findViewById(R.id.share_toolbar_stop_share_omv);
        shareFunLayout = findViewById(R.id.share_fun_ll);
        markToolbarFunLayout = findViewById(R.id.mark_toolbar_fun_ll);


        brushPen = findViewById(R.id.mark_brush_pen_omv);
        fluorescentPen = findViewById(R.id.mark_fluorescent_pen_omv);
        eraser = findViewById(R.id.mark_eraser_omv);
        clearMark = findViewById(R.id.mark_clear_omv);
        colorMark = findViewById(R.id.mark_color_omv);
        // Tracking starts at the brush pen, so the first other tool that gets checked unchecks the
        // brush pen.
        selectedMark = brushPen;

        //mark toggle
        markToggle.setOnCheckStateChangedListener((v, checkState) -> {
            // Any toolbar action first closes an open color popup, so it never stays floating over
            // a row that changed.
            dismissPopup();
            if (checkState) {
                markToolbarFunLayout.setVisibility(VISIBLE);
                if (controller != null) {
                    controller.onMarkEnabled(currentPen, currentPenColor);
                }
                markToolbarShown = true;
            } else {
                markToolbarFunLayout.setVisibility(GONE);
                if (controller != null) {
                    controller.onMarkDisabled();
                }
                markToolbarShown = false;

            }
        });
        //back app
        backApp.setOnCheckStateChangedListener((v, check) -> {
            dismissPopup();
            if (controller != null) {
                controller.onBackApp();
            }
        });
        //stop share
        stopShare.setOnCheckStateChangedListener((v, check) -> {
            dismissPopup();
            if (controller != null) {
                controller.onStopShare();
            }
        });

        // One shared listener serves all four tools, and onMarkToolChecked tells them apart by
        // comparing the view to each field.
        MarkView.OnCheckStateChangedListener markViewCheckListener = (v, check) -> onMarkToolChecked(v, check);
        //brush pen
        brushPen.setOnCheckStateChangedListener(markViewCheckListener);
        //translucent pen
        fluorescentPen.setOnCheckStateChangedListener(markViewCheckListener);
        //eraser
        eraser.setOnCheckStateChangedListener(markViewCheckListener);
        //clear mark
        clearMark.setOnCheckStateChangedListener(markViewCheckListener);
        //mark color
        colorMark.setOnCheckStateChangedListener((markView, isColorClicked) -> {

            // The color button works as a popup toggle: a tap while the popup is open closes it,
            // and any other tap opens it.
            if (isPopupShowing()) {
                dismissPopup();
            } else {
                int popupXoff = DpUtil.dp2px(getContext(), 100.0f);
                int popupYoff = DpUtil.dp2px(getContext(), 2.0f);
                //判断是否超出底边界 偏移值是popup的高度
                int popupExtraHeigh = DpUtil.dp2px(getContext(), 67.0f) + popupYoff;
                // The popup opens above the toolbar when there is room and below it otherwise.
                // Example at density 2: 67dp+2dp gives 138px, so a toolbar with top 300px gets y
                // offset -138 and opens above, while one with top 100px keeps +4px and opens
                // below.
                if (getTop() > popupExtraHeigh) {
                    // the popup is above the view, so offset negative
                    popupYoff = -popupExtraHeigh;
                }
                showPopup(shareFunLayout, popupXoff, popupYoff, GravityCompat.START);
            }
        });
    }

    @Override
    public void initPopup(Context context) {
        // The layout is inflated unattached and given to a 114x26dp PopupWindow that is stored in
        // the inherited popupWindow field. All four swatches share one single-click listener.
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_mark_toolbar_color_selector, this, false);
        popupWindow = new PopupWindow(popView, DpUtil.dp2px(getContext(), 114.0f), DpUtil.dp2px(getContext(), 26.0f), true);
        OnSingleClickListener onMarkColorLsn = new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                onColorSelected(v);
            }
        };
        popView.findViewById(R.id.mark_color_select_black_iv).setOnClickListener(onMarkColorLsn);
        popView.findViewById(R.id.mark_color_select_blue_iv).setOnClickListener(onMarkColorLsn);
        popView.findViewById(R.id.mark_color_select_yellow_iv).setOnClickListener(onMarkColorLsn);
        popView.findViewById(R.id.mark_color_select_red_iv).setOnClickListener(onMarkColorLsn);
    }

    /**
     * Reports whether the marking row is currently shown, as tracked by markToolbarShown.
     */
    public boolean isTap() {
        return markToolbarShown;
    }

    private void onMarkToolChecked(MarkView newMark, boolean checked) {
        // Unchecks and a re-check of the current tool are ignored, so only a switch to a different
        // tool gets past this.
        if (checked && newMark != selectedMark) {
            //clear
            if (newMark == clearMark) {
                // The clear button undoes its own check and re-checks the previous tool, then asks
                // for a board clear without changing the pen.
                selectedMark.setChecked(true);
                newMark.setChecked(false);
                dismissPopup();
                if (listener != null) {
                    listener.onClearBoard();
                }
                return;
            }

            if (newMark == brushPen) {
                currentPen = PenType.OPAQUE;
            }

            if (newMark == fluorescentPen) {
                currentPen = PenType.TRANSLUCENT;
            }

            if (newMark == eraser) {
                currentPen = PenType.ERASER;
            }

            // The old tool is unchecked before the reference is replaced, and clearing an
            // unchecked tool would not trigger this branch again.
            selectedMark.setChecked(false);
            selectedMark = newMark;
            dismissPopup();
            if (listener != null) {
                listener.onPenChanged(currentPen, currentPenColor);
            }
        }
    }

    private Drawable getColorIcon() {
        // Maps the current color to its outlined icon, and returns null for any value not in the
        // four constants.
        if (currentPenColor == PEN_COLOR_BLUE) {
            return getResources().getDrawable(R.drawable.ic_mark_color_blue_selected_out);
        }

        if (currentPenColor == PEN_COLOR_YELLOW) {
            return getResources().getDrawable(R.drawable.ic_mark_color_yellow_selected_out);
        }

        if (currentPenColor == PEN_COLOR_BLACK) {
            return getResources().getDrawable(R.drawable.ic_mark_color_black_selected_out);
        }

        if (currentPenColor == PEN_COLOR_RED) {
            return getResources().getDrawable(R.drawable.ic_mark_color_red_selected_out);
        }
        return null;
    }

    /**
     * Only the four swatch ids change the color. Any other view leaves the color as it was, yet
     * the icon refresh and the notification below still run.
     */
    private void onColorSelected(View v) {
        if (v.getId() == R.id.mark_color_select_blue_iv) {
            currentPenColor = PEN_COLOR_BLUE;
        }
        if (v.getId() == R.id.mark_color_select_yellow_iv) {
            currentPenColor = PEN_COLOR_YELLOW;
        }
        if (v.getId() == R.id.mark_color_select_black_iv) {
            currentPenColor = PEN_COLOR_BLACK;
        }
        if (v.getId() == R.id.mark_color_select_red_iv) {
            currentPenColor = PEN_COLOR_RED;
        }
        //refresh color icon
        colorMark.setChecked(true);
        colorMark.setUncheckDrawable(getColorIcon());
        colorMark.setCheckedDrawable(getColorIcon());
        dismissPopup();
        if (listener != null) {
            listener.onPenChanged(currentPen, currentPenColor);
        }
    }

    @Override
    public void setListener(ToolbarCallback listener) {
        // The base class keeps the listener for pen and clear events. A ShareMarkController also
        // receives toggle, back and stop events.
        super.setListener(listener);
        if (listener instanceof ShareMarkController) {
            this.controller = (ShareMarkController) listener;
        }
    }

    public void showMarkToolbar() {
        // The change goes through a click on markToggle, so the toggle listener runs the same path
        // as a user tap. The visibility check makes a repeated call do nothing.
        if (markToolbarFunLayout.getVisibility() == GONE) {
            markToggle.callOnClick();
        }
    }

    public void hideMarkToolbar() {
        if (markToolbarFunLayout.getVisibility() == VISIBLE) {
            markToggle.callOnClick();
        }
    }

    public interface MarkToolbarListener {
        /**
         * 开启标注
         */
        void onMarkEnabled(PenType penType, int color);

        /**
         * 关闭标注
         */
        void onMarkDisabled();


        /**
         * 清除标注
         */
        void onClearMarks();

        void onBackApp();
    }
}
