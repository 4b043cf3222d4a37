/*
 * A screen-share toolbar with two groups. The share group has the marking switch, back-to-app,
 * stop-sharing, audio and a fold button. The marking panel has brush, highlighter, eraser, clear
 * and colour buttons. Each button's check-state callback changes which views are visible and calls
 * the pen listeners; currentPen and currentColor come from the base class and are shared across
 * these paths. currentMarkView and markPanelShown track the selected tool and whether the panel is
 * open. observeViewModel must run before the marking switch or the audio button fire, since their
 * callbacks use the view models it obtains.
 */
package com.annotation.widget;

import android.content.Context;
import android.log.L;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.annotation.R;
import com.annotation.listener.ExtendedPenListener;
import com.annotation.listener.PenToolListener;
import com.annotation.model.PenType;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import java.util.Objects;

/**
 * 分享屏幕模式的标注工具条
 */
public class ShareScreenMarkToolbar extends BaseAnnotationToolbar {

    private static final String TAG5 = "ShareScreenMarkToolbar";
    private MarkView shareMarkView;
    private MarkView backAppMarkView;
    private MarkView stopShareMarkView;
    private MarkView brushPenView;
    private MarkView fluorescentPenView;
    private MarkView clearView;
    private MarkView colorView;
    private MarkView eraserView;
    private MarkView audioView;
    private RelativeLayout backLayout;
    private ImageView imageFold;
    private View shareFunView;
    private View markFunView;

    public int left;
    public int top;
    public int right;
    public int bottom;
    /**
     * The selected drawing tool; it starts as the brush and only onMarkViewChecked moves it to the
     * highlighter or the eraser.
     */
    private MarkView currentMarkView;
    private boolean expanded = true;
    /**
     * Set only when the annotation listener also implements ExtendedPenListener, so both fields
     * then refer to one object.
     */
    private ExtendedPenListener shareScreenListener;
    /**
     * True while the marking panel is shown; decides whether closing the panel undoes a stroke.
     */
    private boolean markPanelShown;
    private MeetingViewModel annotationViewModel;
    private ImageViewModel shareViewModel;
    private Observer<Boolean> checkObserver;
    /**
     * A one-shot flag; the observer sets it before changing the audio button so that the next
     * audio callback returns at once instead of writing back to the view model.
     */
    private boolean ignoreCheckChange;
    private boolean audioSupported;
    private boolean touchBlocked;

    public ShareScreenMarkToolbar(Context context) {
        super(context);
    }

    public ShareScreenMarkToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareScreenMarkToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView getImageFold() {
        return this.imageFold;
    }

    public View getShareFunView() {
        return this.shareFunView;
    }

    @Override
    public void initLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.annotation_layout_share_screen_toolbar, this);

        shareMarkView = findViewById(R.id.share_toolbar_mark_omv);
        backAppMarkView = findViewById(R.id.share_toolbar_back_app_omv);
        stopShareMarkView = findViewById(R.id.share_toolbar_stop_share_omv);
        audioView = findViewById(R.id.share_toolbar_audio);
        backLayout = findViewById(R.id.layout_back);
        imageFold = findViewById(R.id.image_back);
        shareFunView = findViewById(R.id.share_fun_ll);
        markFunView = findViewById(R.id.mark_toolbar_fun_ll);
        brushPenView = findViewById(R.id.mark_brush_pen_omv);
        fluorescentPenView = findViewById(R.id.mark_fluorescent_pen_omv);
        eraserView = findViewById(R.id.mark_eraser_omv);
        clearView = findViewById(R.id.mark_clear_omv);
        colorView = findViewById(R.id.mark_color_omv);

        // Audio is offered only on API 29 (Android Q) and later; every branch that shows audioView
        // checks this flag again.
        audioSupported = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        audioView.setVisibility(audioSupported ? VISIBLE : GONE);
        // The brush starts selected with the button background, and both pens start with their red
        // icons.
        currentMarkView = brushPenView;
        currentMarkView.setButtonStyle(true);
        setMarkIcons(R.drawable.annotation_icon_screen_mark_red, currentMarkView);
        setMarkIcons(R.drawable.annotation_light_screen_pen_red, fluorescentPenView);

        //分享标注按钮
        shareMarkView.setOnCheckStateChangedListener((view, checked) -> {
            L.i(TAG5, "OnCheckState annotation: " + annotationViewModel.isAnnotationLocked());
            // annotationViewModel is null until observeViewModel runs, so this line needs that
            // call to have happened first.
            if (annotationViewModel.isAnnotationLocked() && (checked || !markPanelShown)) {
                // While locked, checking is reverted, but an open panel can still be closed. The
                // re-entrant call with false then hits this branch again and does nothing further.
                shareMarkView.setChecked(false);
                return;
            }
            if (shareScreenListener != null) {
                shareScreenListener.enablePen();
            }
            // Opening hides the share-side buttons and the fold control, then previews the current
            // pen and colour.
            if (checked) {
                // 显示标注小工具
                audioView.setVisibility(GONE);
                backAppMarkView.setVisibility(GONE);
                backLayout.setVisibility(GONE);
                markFunView.setVisibility(VISIBLE);
                if (shareScreenListener != null) {
                    shareScreenListener.previewPen(currentPen, currentColor);
                }
                markPanelShown = true;
            } else {
                // 取消标注选项
                audioView.setVisibility(audioSupported ? VISIBLE : GONE);
                backAppMarkView.setVisibility(VISIBLE);
                backLayout.setVisibility(VISIBLE);
                markFunView.setVisibility(GONE);
                // The stroke is undone only if the panel was open. setMarkEnabled clears
                // markPanelShown before unchecking this button, so its close path does not undo
                // twice.
                if (shareScreenListener != null && markPanelShown) {
                    shareScreenListener.undoStroke();
                }
                markPanelShown = false;
            }
        });
        //返回app
        backAppMarkView.setOnCheckStateChangedListener((view, checked) -> {
            if (shareScreenListener != null) {
                shareScreenListener.enablePen();
                shareScreenListener.releasePen();
            }
        });
        //停止共享
        stopShareMarkView.setOnCheckStateChangedListener((view, checked) -> {
            if (shareScreenListener != null) {
                shareScreenListener.enablePen();
                shareScreenListener.hideToolbar();
            }
        });

        //标注选项 点亮
        MarkView.OnCheckStateChangedListener markToolbarListener =
                (view, checked) -> onMarkViewChecked(view, checked);
        brushPenView.setOnCheckStateChangedListener(markToolbarListener);
        fluorescentPenView.setOnCheckStateChangedListener(markToolbarListener);
        eraserView.setOnCheckStateChangedListener(markToolbarListener);
        clearView.setOnCheckStateChangedListener(markToolbarListener);
        // Any toggle of the colour button disables the pen, whatever the new state.
        colorView.setOnCheckStateChangedListener((view, checked) -> {
            if (shareScreenListener != null) {
                shareScreenListener.disablePen();
            }
        });

        // Flips between folded and expanded; the listener gets true while folded. The share
        // buttons are shown only when expanded, and audio also needs audioSupported.
        backLayout.setOnClickListener(view -> {
            if (expanded) {
                expanded = false;
                imageFold.setImageResource(R.drawable.annotation_image_fold_show_screen);
                shareMarkView.setVisibility(GONE);
                shareFunView.setBackground(getResources()
                        .getDrawable(R.drawable.annotation_bg_share_screen_toolbar_fold));
            } else {
                expanded = true;
                imageFold.setImageResource(R.drawable.annotation_icon_screen_share_fold);
                shareFunView.setBackground(getResources()
                        .getDrawable(R.drawable.annotation_bg_share_screen_toolbar));
            }
            if (shareScreenListener != null) {
                shareScreenListener.setToolbarVisible(!expanded);
            }
            shareMarkView.setVisibility(expanded ? VISIBLE : GONE);
            audioView.setVisibility(expanded && audioSupported ? VISIBLE : GONE);
            backAppMarkView.setVisibility(expanded ? VISIBLE : GONE);
            stopShareMarkView.setVisibility(expanded ? VISIBLE : GONE);
        });

        // A change made by the observer only consumes the flag; a user toggle goes to the pen
        // listener and then to the view model.
        audioView.setOnCheckStateChangedListener((view, checked) -> {
            if (ignoreCheckChange) {
                ignoreCheckChange = false;
                return;
            }
            if (shareScreenListener != null) {
                shareScreenListener.setPenEnabled(checked);
            }
            shareViewModel.setImageSelected(checked);
        });

    }

    public boolean isTapGesture() {
        return markPanelShown;
    }

    /**
     * Clicking goes through MarkView's toggle, so the marking switch callback does the work,
     * including the lock check.
     */
    public void openMarkPanel() {
        if (markFunView.getVisibility() == GONE) {
            shareMarkView.callOnClick();
        }
    }

    public void closeMarkPanel() {
        if (markFunView.getVisibility() == VISIBLE) {
            shareMarkView.callOnClick();
        }
    }

    /**
     * Passing true closes an open panel as the switch callback would, then disables the marking
     * switch and gives it the disabled icon; passing false enables the switch and restores the
     * open icon. markPanelShown is cleared before setChecked(false), so the switch callback skips
     * undoStroke.
     */
    public void setMarkEnabled(boolean enabled) {
        if (markPanelShown && enabled) {
            if (shareScreenListener != null) {
                shareScreenListener.enablePen();
            }
            markFunView.setVisibility(GONE);
            audioView.setVisibility(audioSupported ? VISIBLE : GONE);
            backAppMarkView.setVisibility(VISIBLE);
            backLayout.setVisibility(VISIBLE);
            if (shareScreenListener != null) {
                shareScreenListener.undoStroke();
            }
            markPanelShown = false;
            shareMarkView.setChecked(false);
        }
        shareMarkView.setEnabled(!enabled);
        // After the branch above the switch is unchecked when enabled is true, so the new
        // unchecked icon shows at once.
        shareMarkView.setUncheckDrawable(enabled ? getResources()
                .getDrawable(R.drawable.annotation_icon_disable) :
                getResources().getDrawable(R.drawable.annotation_icon_mark_screen_open));
    }

    /**
     * Maps a colour name to a hex string and the matching pen icons; for example, "blue" gives
     * "#2081bf" and the blue variants. A name that matches none keeps the previous currentColor,
     * but the colour button is still refreshed and the pen is applied again.
     */
    public void setPenColor(String color) {
        if (Objects.equals("blue", color)) {
            currentColor = "#2081bf";
            setMarkIcons(R.drawable.annotation_icon_screen_mark_blue, brushPenView);
            setMarkIcons(R.drawable.annotation_light_screen_pen_blue, fluorescentPenView);
        }
        if (Objects.equals("yellow", color)) {
            currentColor = "#ffc766";
            setMarkIcons(R.drawable.annotation_icon_screen_mark_yellow, brushPenView);
            setMarkIcons(R.drawable.annotation_light_screen_pen_yellow, fluorescentPenView);
        }
        if (Objects.equals("black", color)) {
            currentColor = "#181818";
            setMarkIcons(R.drawable.annotation_icon_screen_mark_black, brushPenView);
            setMarkIcons(R.drawable.annotation_light_screen_pen_black, fluorescentPenView);
        }
        if (Objects.equals("red", color)) {
            currentColor = "#ff6666";
            setMarkIcons(R.drawable.annotation_icon_screen_mark_red, brushPenView);
            setMarkIcons(R.drawable.annotation_light_screen_pen_red, fluorescentPenView);
        }
        colorView.setIconColor(true, currentColor);
        // Triggers the colour button callback, which disables the pen, only if the button was
        // unchecked.
        colorView.setChecked(true);
        colorView.setUncheckDrawable(getColorIcon());
        colorView.setCheckedDrawable(getColorIcon());
        if (annotationListener != null) {
            annotationListener.applyPen(currentPen, currentColor);
        }
    }

    /**
     * Takes a hex string directly and, unlike setPenColor, does not apply the pen; a hex not
     * listed below changes the colour icon but leaves the pen icons as they were.
     */
    public void setCurrentColor(String currentColor) {
        this.currentColor = currentColor;
        colorView.setIconColor(true, currentColor);
        colorView.setChecked(true);
        colorView.setUncheckDrawable(getColorIcon());
        colorView.setCheckedDrawable(getColorIcon());
        switch (this.currentColor) {
            case "#181818":
                setMarkIcons(R.drawable.annotation_icon_screen_mark_black, brushPenView);
                setMarkIcons(R.drawable.annotation_light_screen_pen_black, fluorescentPenView);
                break;
            case "#2081bf":
                setMarkIcons(R.drawable.annotation_icon_screen_mark_blue, brushPenView);
                setMarkIcons(R.drawable.annotation_light_screen_pen_blue, fluorescentPenView);
                break;
            case "#ffc766":
                setMarkIcons(R.drawable.annotation_icon_screen_mark_yellow, brushPenView);
                setMarkIcons(R.drawable.annotation_light_screen_pen_yellow, fluorescentPenView);
                break;
            case "#ff6666":
                setMarkIcons(R.drawable.annotation_icon_screen_mark_red, brushPenView);
                setMarkIcons(R.drawable.annotation_light_screen_pen_red, fluorescentPenView);
                break;
        }
    }

    /**
     * For the three listed types, selecting the tool also sets currentPen and applies the pen when
     * the tool was not already current; re-selecting the current tool changes only the field.
     */
    public void setCurrentPen(PenType currentPen) {
        this.currentPen = currentPen;
        switch (currentPen) {
            case OPAQUE:
                onMarkViewChecked(brushPenView, true);
                break;
            case TRANSLUCENT:
                onMarkViewChecked(fluorescentPenView, true);
                break;
            case ERASER:
                onMarkViewChecked(eraserView, true);
                break;
        }
    }

    /**
     * The same image is used for both states, so only the background from setButtonStyle shows
     * which tool is selected.
     */
    private void setMarkIcons(int icon, MarkView view) {
        view.setCheckedDrawable(getResources().getDrawable(icon));
        view.setUncheckDrawable(getResources().getDrawable(icon));
    }

    /**
     * A listener that is not an ExtendedPenListener leaves any earlier shareScreenListener in
     * place.
     */
    @Override
    public void setAnnotationListener(PenToolListener annotationListener) {
        super.setAnnotationListener(annotationListener);
        if (annotationListener instanceof ExtendedPenListener) {
            shareScreenListener = (ExtendedPenListener) annotationListener;
        }
    }

    /**
     * Uncheck events are ignored, including those this method causes by unchecking the previous
     * tool. Clear works as a one-shot button: the current tool is checked again, which is ignored
     * because it is current, and clear is unchecked before the canvas is wiped. Any other tool
     * updates currentPen and the selection backgrounds, unchecks the old tool, becomes current and
     * is applied.
     */
    private void onMarkViewChecked(MarkView view, boolean checked) {
        if (!checked) {
            return;
        }
        if (view != currentMarkView) {
            if (shareScreenListener != null) {
                shareScreenListener.enablePen();
            }
            if (view == clearView) {
                currentMarkView.setChecked(true);
                view.setChecked(false);
                if (annotationListener != null) {
                    annotationListener.clearCanvas();
                }
            } else {
                if (view == brushPenView) {
                    currentPen = PenType.OPAQUE;
                    currentMarkView.setButtonStyle(false);
                    view.setButtonStyle(true);
                }
                if (view == fluorescentPenView) {
                    currentPen = PenType.TRANSLUCENT;
                    currentMarkView.setButtonStyle(false);
                    view.setButtonStyle(true);
                }
                if (view == eraserView) {
                    currentPen = PenType.ERASER;
                    currentMarkView.setButtonStyle(false);
                    view.setButtonStyle(true);
                }
                currentMarkView.setChecked(false);
                currentMarkView = view;
                if (annotationListener != null) {
                    annotationListener.applyPen(currentPen, currentColor);
                }
            }
        }
    }

    /**
     * While true, every touch is consumed at this toolbar, so no button receives it.
     */
    public void setShowClearDialog(boolean touchBlocked) {
        this.touchBlocked = touchBlocked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A LiveData observer registered with observeForever is not removed automatically, so it is
     * removed here on detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(checkObserver != null) {
            shareViewModel.getImageSelectedLiveData().removeObserver(checkObserver);
        }
    }

    /**
     * The context must be a ViewModelStoreOwner or the cast fails; view models come from that
     * owner, so other views using the same owner share them.
     */
    public void observeViewModel(Context context) {
        //监听双向绑定
        annotationViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(MeetingViewModel.class);
        shareViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(ImageViewModel.class);
        // The equality check is needed because setChecked with an unchanged value fires no
        // callback; setting the flag anyway would leave it set and swallow the next user toggle.
        checkObserver = checked -> {
            if (audioView.isChecked() == checked) {
                return;
            }
            ignoreCheckChange = true;
            audioView.setChecked(checked);
        };
        shareViewModel.getImageSelectedLiveData().observeForever(checkObserver);
    }

    /**
     * Only the extended listener is cleared; annotationListener still gets applyPen and
     * clearCanvas calls.
     */
    public void clearShareScreenListener() {
        this.shareScreenListener = null;
    }

    /**
     * Only stores the four values; the view's layout is not changed here.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
