/*
 * Manages the annotation layer drawn over shared content. attach creates a PaletteView for strokes
 * and a MarkToolbar for tools inside a host ViewGroup, wires their listeners, and subscribes to
 * LiveData from three activity-scoped view models so that layout and visibility follow meeting
 * state. Local strokes leave through the palette's draw listener; PalettePresenter turns each one
 * into a LineMessage, which is tagged with the page found in pageBeanMap and sent as JSON through
 * the AnnotationEngine callback. Incoming whiteboard events enter through handleWhiteBoardInfo,
 * which fills pageBeanMap, draws remote lines, clears the canvas or drops acknowledged local
 * lines. onLayout sizes both views from the display bounds and the content bounds given earlier to
 * setContentBounds, and detach undoes everything attach set up.
 */
package com.annotation.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.annotation.api.AnnotationEngine;
import com.annotation.api.AnnotationEngineProvider;
import com.annotation.draw.PaletteView;
import com.annotation.model.PenType;
import com.annotation.widget.MarkToolbar;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.base.xyapp.thread.ThreadUtils;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;

import io.jalrovik.rtc.model.annotation.LineMessage;
import io.jalrovik.rtc.model.whiteboard.PageWhiteBoardInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

/**
 * 标注仓库，负责实现标注模块的所有需求，管理标注模块的所有状态。
 * 通过 MarkToolbar 和 PaletteView 来实现标注逻辑。
 */
public class AnnotationRepository {

    /**
     * java.util.logging logger used to trace state changes; TAG is static, so it is already set
     * when this instance field initializes.
     */
    private final Logger logger = Logger.getLogger(TAG);

    private static final String TAG = "AnnotationRepository";

    /**
     * All three come from the activity's ViewModelProvider, so they are the same instances any
     * other component of this activity gets for these classes.
     */
    private final MeetingViewModel annotationViewModel;
    private final ImageViewModel whiteBoardViewModel;
    private final MeetingViewModel3 conferenceViewModel;
    /**
     * Used as the LifecycleOwner of every observer and as the context for dp conversions.
     */
    private final FragmentActivity activity;
    private final AnnotationEngine annotationEngine;

    /**
     * Created in attach and set to null in detach; outside that window these are null, which is
     * why most methods check paletteView or markToolbar first.
     */
    private PaletteView paletteView;
    private MarkToolbar markToolbar;
    private ViewGroup parentViewGroup;
    private PalettePresenter palettePresenter;
    /**
     * Pen state that outlives one attach: resetPenDefaults and setPen write it, attach pushes it
     * into a new toolbar, and detach copies it back from the toolbar in some states.
     */
    private PenType penType;
    private String penColor;
    /**
     * 当前页面的标注配置信息，包含页面 ID 等
     */
    private PageWhiteBoardInfo.PBean currentPage;

    /**
     * 标注是否已开启显示
     */
    private boolean isShowingAnnotation;

    /**
     * 标注内容区域的边界
     */
    private int contentLeft, contentTop, contentRight, contentBottom;

    /**
     * 保存 id 与 PageWhiteBoardInfo.PBean 的映射关系，用于区分不同页面的标注
     */
    private final HashMap<String, PageWhiteBoardInfo.PBean> pageBeanMap = new HashMap<>();

    /**
     * Removes the observers that the current attach added; detach runs and clears them.
     */
    private final List<Runnable> observerRemovals = new ArrayList<>();


    /**
     * The activity must stay valid for this object's whole life, since it owns every observer
     * registered later; the engine is obtained once per repository.
     */
    public AnnotationRepository(FragmentActivity activity) {

        this.annotationViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        this.whiteBoardViewModel = new ViewModelProvider(activity).get(ImageViewModel.class);
        this.conferenceViewModel = new ViewModelProvider(activity).get(MeetingViewModel3.class);

        this.activity = activity;
        this.annotationEngine = new AnnotationEngineProvider().provide(activity);
    }

    /**
     * 布局标注工具栏，根据标注状态显示不同大小、位置的标注按钮
     */
    private void layoutMarkbar() {
        if (markToolbar == null) return;
        logger.info("layoutMarkbar, isShowingAnnotation : " + isShowingAnnotation + ", isAnnotationEnabled : " + markToolbar.isAnnotationEnabled()
                + ", isMaking : " + markToolbar.isMarking() + ",group parent audio: ");

        // The toolbar is laid out only when annotation is showing or a chairman exists, and the
        // toolbar itself allows annotation: the 315 x 50 dp bar while tools are open, the 50 x 50
        // dp button otherwise.
        if ((isShowingAnnotation || annotationViewModel.isHasChairman()) && markToolbar.isAnnotationEnabled()) {
            if (markToolbar.isMarking()) {
                layoutToolbarExpanded();
            } else {
                layoutToolbarSmall();
            }
            // Visibility also needs the toolbar not hidden and at least one of previewing,
            // submitting, loading images or chairman present.
            markToolbar.setVisible(!annotationViewModel.isToolbarHidden() && (annotationViewModel.isPreviewing() || whiteBoardViewModel.isSubmitting() || whiteBoardViewModel.isLoadingImages() || annotationViewModel.isHasChairman()));
            // Keeps the toolbar above the palette, which was added to the same parent before it.
            markToolbar.bringToFront();
        } else {
            // Open tools are closed before hiding; without a chairman the bar geometry is restored
            // so the next show starts from it, unless the toolbar was dragged.
            if (markToolbar.isMarking()) {
                markToolbar.hideIfMarking();
            }
            markToolbar.setVisible(false);
            if (!annotationViewModel.isHasChairman()) {
                layoutToolbarExpanded();
            }
        }
    }

    /**
     * 订阅与标注相关的 ViewModel 中的 LiveData，并在状态变化时更新 UI
     */
    private void observeViewModels() {
        // These observers live from attach to detach, and each attach delivers the current values
        // to the new views. Every callback still checks for null views or goes through methods
        // that do.
        observe(annotationViewModel.getContentOnlyModeLiveData(), isContentOnlyMode -> {
            if (markToolbar != null) markToolbar.setContentOnlyMode(isContentOnlyMode);
        });

        observe(annotationViewModel.getAnnotationEnabledLiveData(), isAnnotationEnabled -> {
            if (markToolbar != null) {
                 // While uploading, the toolbar stays enabled even if the LiveData reports false.
                 markToolbar.setAnnotationEnabled(whiteBoardViewModel.isUploading() || isAnnotationEnabled);
             }
             layoutMarkbar();
         });

        // The value is ignored: any layout-mode change re-applies the small button geometry, whose
        // bottom margin depends on getLayoutMode().
        observe(conferenceViewModel.getLayoutModeLiveData(), __ -> {
            if (isShowingAnnotation || annotationViewModel.isHasChairman()) {
                // Only a collapsed, enabled toolbar is moved; an open bar keeps its place.
                if (markToolbar != null && markToolbar.isAnnotationEnabled() && !markToolbar.isMarking()) {
                    layoutToolbarSmall();
                }
            }
        });

        observe(annotationViewModel.getCanDrawLiveData(), isCanDraw -> {
            // Losing draw permission, or having no palette, ends annotation; otherwise drawing is
            // allowed except while images load, when attach put the palette in remote mode.
            if (!isCanDraw || paletteView == null) {
                stopAnnotation();
            } else {
                paletteView.setEnableDraw(!whiteBoardViewModel.isLoadingImages());
            }
        });

        // The boolean, named shareScreen here, is passed on as the new showing state.
        observe(annotationViewModel.getAnnotationShownLiveData(),
                shareScreen -> setAnnotationShowing(shareScreen));

        // 状态关闭时恢复默认画笔
        observe(annotationViewModel.getCameraOnLiveData(), isCameraOn -> {
            // Resets the pen to #ff6666 OPAQUE only when no upload is running.
            if (isCameraOn && !whiteBoardViewModel.isUploading()) {
                resetPenDefaults();
            }
        });

        // 上传结束时恢复默认画笔
        observe(whiteBoardViewModel.getUploadingLiveData(), isUploading -> {
            // The end of an upload resets the pen unless the camera is reported off.
            if (!isUploading && !annotationViewModel.isCameraOff()) {
                resetPenDefaults();
            }
        });
    }

    /**
     * Registers with the activity as owner and records a matching removal, so detach drops exactly
     * these observers; without it every re-attach would stack another set of callbacks.
     */
    private <T> void observe(LiveData<T> liveData, Observer<T> observer) {
        liveData.observe(activity, observer);
        observerRemovals.add(() -> liveData.removeObserver(observer));
    }

    // 收起状态：小按钮布局在右下角
    private void layoutToolbarSmall() {

        // Both parent types are handled because attach adds the toolbar either to parentViewGroup
        // or to its RelativeLayout parent, and addView converts the plain params to the parent's
        // type; any other params are left unchanged.
        if (markToolbar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) markToolbar.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(activity, 50);
            layoutParams.height = DensityUtils.dp2px(activity, 50);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // 35 dp in layout mode 0; otherwise 15 dp plus the mode value itself in pixels, e.g.
            // mode 2 on a 3x screen gives 45 + 2 = 47 px.
            layoutParams.bottomMargin = conferenceViewModel.getLayoutMode() == 0 ? DensityUtils.dp2px(activity, 35) : DensityUtils.dp2px(activity, 15) + conferenceViewModel.getLayoutMode();
            layoutParams.rightMargin = DensityUtils.dp2px(18f);
            markToolbar.setLayoutParams(layoutParams);
        } else if (markToolbar.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) markToolbar.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(activity, 50);
            layoutParams.height = DensityUtils.dp2px(activity, 50);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.bottomMargin = conferenceViewModel.getLayoutMode() == 0 ? DensityUtils.dp2px(activity, 35) : DensityUtils.dp2px(activity, 15) + conferenceViewModel.getLayoutMode();
            layoutParams.rightMargin = DensityUtils.dp2px(18f);
            markToolbar.setLayoutParams(layoutParams);
        }
    }

    // 展开状态：工具条布局在右下角
    private void layoutToolbarExpanded() {
        // While the user has dragged the toolbar the expanded layout is not applied, so the toolbar keeps
        // its current size and position.
        if (markToolbar.hasDragged()) return;
        // Same two parent types as the small layout; the bar is 315 x 50 dp, 75 dp above the
        // bottom edge and 18 dp from the right.
        if (markToolbar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) markToolbar.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(activity, 315);
            layoutParams.height = DensityUtils.dp2px(activity, 50);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = DensityUtils.dp2px(activity, 75);
            layoutParams.rightMargin = DensityUtils.dp2px(18f);
            markToolbar.setLayoutParams(layoutParams);
        } else if (markToolbar.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) markToolbar.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(activity, 315);
            layoutParams.height = DensityUtils.dp2px(activity, 50);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            layoutParams.bottomMargin = DensityUtils.dp2px(activity, 75);
            layoutParams.rightMargin = DensityUtils.dp2px(18f);
            markToolbar.setLayoutParams(layoutParams);
        }
    }

    /**
     * 恢复默认画笔设置
     */
    private void resetPenDefaults() {
        // Default pen; the toolbar is only updated when one is attached, otherwise attach applies
        // these values later.
        penColor = "#ff6666";
        penType = PenType.OPAQUE;
        if (markToolbar != null) {
            markToolbar.setCurrentPen(penType);
            markToolbar.setCurrentColor(penColor);
        }
    }

    /**
     * 设置 MarkToolbar 和 PaletteView 的监听器。
     * 包括 ToolbarStateListener 的展开回调，以及 PaletteView 的绘制监听（一笔结束）。
     */
    private void setupListeners() {
        markToolbar.setOnMarkToolbarListener(
                new MarkToolbar.ToolbarStateListener() {
                    @Override
                    public void onStateChanged(MarkToolbar markToolbar, boolean expand) {
                        // After detach has cleared the palette, toolbar state changes are ignored.
                        if (paletteView == null) {
                            logger.info("onMarkbarExpand paletteView is null");
                            return;
                        }

                        // Publishes the expanded state so other observers of the view model see
                        // it.
                        annotationViewModel.setMarkbarExpanded(expand);
                        // The palette stays visible while images load even with the toolbar
                        // folded, but drawing follows expand alone.
                        if (expand || whiteBoardViewModel.isLoadingImages()) {
                            paletteView.setVisibility(View.VISIBLE);
                        } else {
                            paletteView.setVisibility(View.GONE);
                        }
                        paletteView.setEnableDraw(expand);
                        // Copies the video container's scale and translation so strokes line up
                        // with a zoomed or panned video.
                        if (annotationViewModel.getVideoContainer() != null) {
                            paletteView.setScaleX(annotationViewModel.getVideoContainer().getScaleX());
                            paletteView.setScaleY(annotationViewModel.getVideoContainer().getScaleY());
                            paletteView.setTranslationX(annotationViewModel.getVideoContainer().getTranslationX());
                            paletteView.setTranslationY(annotationViewModel.getVideoContainer().getTranslationY());
                        }
                        // Tells the engine first, then relayouts to switch between bar and button
                        // size.
                        annotationEngine.getAnnotationCallback().onMarkbarExpand(expand);
                        layoutMarkbar();
                    }

                    @Override
                    public boolean onDrag(float distanceX, float distanceY, MarkToolbar toolbar) {
                        return true;
                    }
                }
        );


        paletteView.setOnDrawListener(
                xyLine -> {
                    //转成json发出去
                    LineMessage message = palettePresenter.toLineMessage(xyLine);
                    // Page lookup is keyed by the focused video's remoteUri, or an empty key when
                    // no video is focused; with no matching page the message goes out without page
                    // id and id.
                    currentPage = pageBeanMap.get(annotationViewModel.getFocusVideo() != null ? annotationViewModel.getFocusVideo().remoteUri : "");
                    if (currentPage != null) {
                        int pageId = currentPage.getPageId();
                        String id = currentPage.getId();
                        message.setPageId(pageId);
                        message.setId(id);
                    }

                    // toLineMessage always sets type 1, so every stroke drawn here is sent.
                    if (message.getType() == 1) {
                        annotationEngine.getAnnotationCallback().sendAnnotationMessage(message.toJson());
                    }

                });
    }

    /**
     * 将标注视图（PaletteView 和 MarkToolbar）添加到指定的 ViewGroup，并进行初始布局与模式配置
     *
     * @param context   上下文，用于创建 View
     * @param viewGroup 承载标注视图的容器
     */
    public void attach(Context context, ViewGroup viewGroup) {
        // Re-attaching first detaches from the previous parent so views and observers are not
        // duplicated.
        if (parentViewGroup != null) {
            detach(parentViewGroup);
        }

        this.parentViewGroup = viewGroup;
        paletteView = new PaletteView(context);

        // While images load: remote mode, drawing off, palette visible. Otherwise: local mode,
        // hidden, drawing allowed per isSpeakerMuted.
        paletteView.setMode(whiteBoardViewModel.isLoadingImages() ? PaletteView.MODE_REMOTE : PaletteView.MODE_LOCAL);
        paletteView.setEnableDraw(whiteBoardViewModel.isLoadingImages() ? false : annotationViewModel.isSpeakerMuted());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the parent for now; layoutPalette later sets its real size and margins.
        parentViewGroup.addView(paletteView, layoutParams);
        paletteView.setVisibility(whiteBoardViewModel.isLoadingImages() ? View.VISIBLE : View.GONE);

        markToolbar = new MarkToolbar(context);
       ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // While images load the toolbar goes into the parent's parent, which must then be a
        // RelativeLayout; otherwise it sits beside the palette.
        if (whiteBoardViewModel.isLoadingImages()) {
            ((RelativeLayout) parentViewGroup.getParent()).addView(markToolbar, layoutParams2);
        } else {
            parentViewGroup.addView(markToolbar, layoutParams2);
        }

        markToolbar.setToolbarType(1);
        // Starts visible only with a chairman and the toolbar not hidden; the observers registered
        // below may change this at once.
        markToolbar.setVisible(annotationViewModel.isHasChairman() && !annotationViewModel.isToolbarHidden());
        if (annotationViewModel.isHasChairman()) {
            layoutToolbarSmall();
        }
        markToolbar.bringToFront();

        // Restores a pen kept from an earlier attach or set by setPen.
        if (!TextUtils.isEmpty(penColor)) {
            markToolbar.setCurrentColor(penColor);
        }
        if (penType != null) {
            markToolbar.setCurrentPen(penType);
        }

        palettePresenter = new PalettePresenter(paletteView);
        PaletteViewHelper paletteViewHelper = new PaletteViewHelper(paletteView, activity);
        paletteViewHelper.bindToolbar(markToolbar);

        // Order matters: listeners and the touch helper need both views and the presenter, and
        // observers come last because they act on the finished views as soon as values arrive.
        setupListeners();
        // The context must be an Activity, since it is cast here.
        setupTouchListener((Activity) context);
        observeViewModels();

    }

    /**
     * Sizes the palette to the original picture's aspect ratio and centres it in the display
     * rectangle.
     */
    private void layoutPalette(int left, int top, int right, int bottom) {
        if (paletteView == null) {
            logger.info("layoutPalette paletteView is null");
            return;
        }

        // Hidden when neither annotation is showing nor a chairman exists, or when the toolbar
        // disallows annotation.
        if (!isShowingAnnotation && !annotationViewModel.isHasChairman() || !markToolbar.isAnnotationEnabled()) {
            paletteView.setVisibility(View.GONE);
        } else {
            // Uses the bounds stored by setContentBounds; the content and original sizes read
            // below come back from the palette after this call.
            paletteView.setContentAndOriginalSize(contentLeft, contentTop, contentRight, contentBottom);
            // 画面内容的大小
            int contentWidth = paletteView.getContentWidth();
            int contentHeight = paletteView.getContentHeight();
            // 画面分辨率
            int originalWidth = paletteView.getOriginalWidth();
            int originalHeight = paletteView.getOriginalHeight();
            // 显示区域大小
            int displayWidth = right - left;
            int displayHeight = bottom - top;
            logger.info("layoutPalette, contentWidth:" + contentWidth + ", contentHeight:" + contentHeight
                    + ", originalWidth : " + originalWidth + ", originalHeight : " + originalHeight
                    + ", displayWidth : " + displayWidth + ", displayHeight : " + displayHeight);
            int width;
            int height;
            // 内容宽高与原始分辨率比例是否一致
            boolean isAnyResolution = contentWidth * originalHeight == contentHeight * originalWidth;
            if (isAnyResolution) {
                // 按原始分辨率比例填充显示区域
                if (originalWidth * 1.0f / originalHeight > displayWidth * 1.0f / displayHeight) {
                    // 铺满宽度，宽高等比例压缩
                    width = displayWidth;
                    height = (int) (originalHeight * displayWidth * 1.0f / originalWidth);
                } else {
                    // 铺满高度，宽高等比例压缩
                    height = displayHeight;
                    width = (int) (originalWidth * displayHeight * 1.0f / originalHeight);
                }
            } else {
                // 先按内容宽高比例填充显示区域
                float widthHeightRate = originalWidth * 1.0f / originalHeight;
                if (contentWidth * 1.0f / contentHeight > displayWidth * 1.0f / displayHeight) {
                    // 铺满宽度，宽高等比例压缩
                    height = (int) (contentHeight * displayWidth * 1.0f / contentWidth);
                    width = displayWidth;
                } else {
                    // 铺满高度，宽高等比例压缩
                    width = (int) (contentWidth * displayHeight * 1.0f / contentHeight);
                    height = displayHeight;
                }
                // 根据原始分辨率等比例确定宽高
                if (widthHeightRate < contentWidth * 1.0f / contentHeight) {
                    width = (int) (height * widthHeightRate);
                } else {
                    height = (int) (width / widthHeightRate);
                }
            }
            // lineWidthRate is palette pixels per original pixel, e.g. 1000 / 1920 ≈ 0.52; it is
            // skipped when either width is 0 and written only when it changed.
            if (width != 0 && originalWidth != 0) {
                // 更新线条的相对宽度
                float lineWidthRate = width * 1.0f / originalWidth;
                logger.info("layoutPalette, lineWidthRate:" + lineWidthRate + ", isAnyResolution : " + isAnyResolution);
                if (palettePresenter.getLineWidthRate() != lineWidthRate) {
                    palettePresenter.setLineWidthRate(lineWidthRate);
                }
            }
            final int finalWidth = width;
            final int finalHeight = height;
            // Margins split the spare space evenly from the parent's origin, e.g. (1000 - 1000) /
            // 2 = 0 and (800 - 562) / 2 = 119.
            int finalLeft = (displayWidth - finalWidth) / 2;
            int finalTop = (displayHeight - finalHeight) / 2;
            logger.info("layoutPalette, width : " + finalWidth + ", height : " + finalHeight + "， left : " + finalLeft
                    + ", right : " + (left + finalWidth) + ", top : " + finalTop + ", bottom : " + (top + finalHeight));
            // Applied later on the view's message queue; the null check covers a detach in
            // between.
            paletteView.post(() -> {
                if (paletteView != null) {
                    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(paletteView.getLayoutParams());
                    layoutParams1.width = finalWidth;
                    layoutParams1.height = finalHeight;
                    layoutParams1.topMargin = finalTop;
                    layoutParams1.leftMargin = finalLeft;
                    paletteView.setLayoutParams(layoutParams1);
                    // The palette is shown again only while the toolbar's tools are open.
                    if (markToolbar.isMarking()) {
                        paletteView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Clears the dragged flag so the next layoutToolbarExpanded may move the toolbar back to its
     * default place.
     */
    public void resetMarkbar() {
        logger.info("resetMarkbar");
        if (markToolbar == null) {
            logger.info("markToolbar null");
            return;
        }
        if (markToolbar.hasDragged()) {
            markToolbar.setHasDraged(false);
        }
    }

    /**
     * 终止当前标注状态，隐藏工具栏并清空所有本地标注内容
     */
    public void stopAnnotation() {
        // Called from the can-draw observer, setAnnotationShowing and detach; each view is handled
        // only if present.
        logger.info("stopAnnotation");
        if (markToolbar != null) {
            markToolbar.hideIfMarking();
            markToolbar.setVisible(false);
        }
        if (paletteView != null) {
            paletteView.setEnableDraw(false);
            paletteView.clearAll();
            paletteView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新标注和工具栏 layout
     */
    public void onLayout(int left, int top, int right, int bottom) {
        // Palette first, then toolbar; outside attach both steps return early.
        layoutPalette(left, top, right, bottom);
        layoutMarkbar();
    }

    /**
     * 判断当前是否处于标注绘制状态
     *
     * @return true 表示正在标注，false 表示未标注
     */
    public boolean isToolbarMaking() {
        if (markToolbar == null) {
            return false;
        } else {
            return markToolbar.isMarking();
        }
    }

    /**
     * 获取当前画笔类型
     */
    public PenType getPenType() {
        return penType;
    }

    /**
     * 设置标注内容区域的边界
     */
    public void setContentBounds(int contentLeft, int contentTop, int contentRight, int contentBottom) {
        // Only stored; takes effect at the next onLayout.
        this.contentLeft = contentLeft;
        this.contentTop = contentTop;
        this.contentRight = contentRight;
        this.contentBottom = contentBottom;
    }

    /**
     * Performs the same steps as stopAnnotation.
     */
    public void resetAnnotation() {
        logger.info("resetAnnotation");
        if (markToolbar != null) {
            markToolbar.hideIfMarking();
            markToolbar.setVisible(false);
        }
        if (paletteView != null) {
            paletteView.setEnableDraw(false);
            paletteView.clearAll();
            paletteView.setVisibility(View.GONE);
        }
    }

    /**
     * 从指定父容器中移除标注视图（PaletteView 和 MarkToolbar），并清理资源
     *
     * @param viewGroup 要移除标注视图的父容器
     */
    public void detach(ViewGroup viewGroup) {
        // A container other than the current parent is ignored, so a late detach cannot tear down
        // a newer attach.
        if (viewGroup != parentViewGroup) {
            logger.info("removeAnnotationGroup viewGroup != parentViewGroup");
            return;
        }
        viewGroup.removeView(paletteView);
        viewGroup.removeView(markToolbar);

        // Strokes are cleared and observers removed before the view references are dropped.
        stopAnnotation();
        for (Runnable removal : observerRemovals) {
            removal.run();
        }
        observerRemovals.clear();
        palettePresenter = null;
        if (paletteView != null) {
            paletteView.removeCallbacks(null);
            paletteView = null;
        }
        // The toolbar's pen is kept only when the camera is off or an upload runs; otherwise the
        // fields keep their earlier values.
        if (annotationViewModel.isCameraOff() || whiteBoardViewModel.isUploading()) {
            penColor = markToolbar.getCurrentColor();
            penType = markToolbar.getCurrentPen();
        }
        markToolbar = null;
        currentPage = null;
        parentViewGroup = null;
        // The next attach's observer shows the toolbar again while annotation is still shown.
        isShowingAnnotation = false;

    }

    /**
     * Uses markToolbar, so it must run after attach has created it.
     */
    public void setupTouchListener(Activity activity) {
        // 设置工具栏的拖动触摸监听
        ToolbarTouchHelper toolbarTouchHelper = new ToolbarTouchHelper(activity, ScreenUtil.isNavigationBarExist(activity));
        toolbarTouchHelper.attachWithCallback(markToolbar, 0, new ToolbarTouchHelper.Callback2() {
            @Override
            public void onTouchDown(View v, MotionEvent event) {
                logger.info("onTouchDown");
            }

            @Override
            public void onTouchUp(View v, MotionEvent event) {
                // Drawing paused during a drag is turned back on at release if tools are still
                // open.
                if (markToolbar != null && markToolbar.isMarking() && paletteView != null) {
                    paletteView.setEnableDraw(true);
                }
            }

            @Override
            public void onTouchMove(View v, MotionEvent event) {
                // Drawing is paused while the toolbar is moved with tools open.
                if (paletteView != null && paletteView.isEnableDraw() && markToolbar.isMarking()) {
                    paletteView.setEnableDraw(false);
                }
            }
        });
        // Dragging is allowed only with a chairman, read once at attach time.
        toolbarTouchHelper.setDragEnabled(annotationViewModel.isHasChairman());
    }

    /**
     * 更新标注显示状态
     * 当共享状态变化时调用，更新标注显示状态并显示工具栏或停止标注
     *
     * @param isShowingAnnotation 是否显示标注
     */
    public void setAnnotationShowing(boolean isShowingAnnotation) {
        // Ignored entirely during an upload while a chairman is present.
        if (whiteBoardViewModel.isUploading() && annotationViewModel.isHasChairman()) {
            return;
        }

        // Without an attached toolbar there is nothing to annotate, and the state stays off. Turning
        // it on again while the toolbar is folded opens its tools.
        if (markToolbar != null && (this.isShowingAnnotation != isShowingAnnotation
                || isShowingAnnotation && !markToolbar.isMarking())) {
            this.isShowingAnnotation = isShowingAnnotation;
            // With a chairman, even a true value stops annotation; only without one does it open
            // the toolbar tools.
            if (!isShowingAnnotation || annotationViewModel.isHasChairman()) {
                stopAnnotation();
            } else {
                markToolbar.setVisible(true);
                markToolbar.showToolbar();
            }

        }
    }

    /**
     * 清除本地已收到回执的线
     */
    public void clearLocalLine(String cid) {
        if (paletteView == null) {
            logger.info("clearLocalLine cid: " + cid);
            return;
        }
        // cid names a local stroke whose receipt arrived (type 12 below).
        paletteView.clearReceiptLine(cid);
    }

    /**
     * Two modes: while images load, types 1, 2 and 7 are handled; otherwise only 12 and 7.
     */
    public void handleWhiteBoardInfo(WhiteBoardInfo whiteBoardInfo) {
        if (whiteBoardViewModel.isLoadingImages()) {
            switch (whiteBoardInfo.getType()) {
                case 1:
                    // 标注画线
                    currentPage = pageBeanMap.get(annotationViewModel.getCurrentPageKey());
                    // A line for an unknown or different page is dropped when content live is on
                    // or its page id is non-zero, so a page-0 line with content live off is still
                    // drawn.
                    if (currentPage == null || currentPage.getPageId() != whiteBoardInfo.getPageId()) {
                        if (annotationViewModel.getConfProperty() != null && annotationViewModel.getConfProperty().enableContentLive || whiteBoardInfo.getPageId() != 0) {
                            break;
                        }
                    }

                    try {
                        LineMessage lineMessage = LineMessage.convertToLine(whiteBoardInfo);
                        palettePresenter.receiveLine(lineMessage);
                        // The cid is acknowledged 2 s later even when the presenter only buffered
                        // part of the line.
                        ThreadUtils.runDelayed(2 * 1000L, l -> {
                            // 画完线后发已读消息
                            annotationEngine.getAnnotationCallback().sendReceivedAnnotationMsg(lineMessage.getCid());
                        });

                    } catch (Exception e) {
                        logger.info("receiveAnnotationLines error:" + e.getMessage());
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    // 清屏
                    if (paletteView != null) {
                        paletteView.clearAll();
                    }
                    break;

                case 7:
                    // 同步页面信息
                    if (whiteBoardInfo.getPageWhiteBoard() != null && whiteBoardInfo.getPageWhiteBoard().getP() != null
                            && whiteBoardInfo.getPageWhiteBoard().getP().size() > 0) {
                        for (PageWhiteBoardInfo.PBean pBean : whiteBoardInfo.getPageWhiteBoard().getP()) {

                            // Keyed by id; a later entry with the same id replaces the earlier
                            // one, and entries are never removed.
                            pageBeanMap.put(pBean.getId(), pBean);

                        }
                    }
                    break;
                default:
                    break;
            }

        } else {
            switch (whiteBoardInfo.getType()) {
                case 12:
                    // 已收到回执
                    clearLocalLine(whiteBoardInfo.getCid());
                    break;

                case 7:
                    // 同步页面信息
                    if (whiteBoardInfo.getPageWhiteBoard() != null && whiteBoardInfo.getPageWhiteBoard().getP() != null
                            && whiteBoardInfo.getPageWhiteBoard().getP().size() > 0) {
                        for (PageWhiteBoardInfo.PBean pBean : whiteBoardInfo.getPageWhiteBoard().getP()) {

                            pageBeanMap.put(pBean.getId(), pBean);

                        }
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 设置当前标注的画笔（类型和颜色）
     *
     * @param exhibitionPenType 画笔类型
     * @param penColor          画笔颜色
     */
    public void setPen(PenType exhibitionPenType, String penColor) {
        // Only stores; an attached toolbar is not updated until the next attach.
        this.penType = exhibitionPenType;
        this.penColor = penColor;
    }

    public String getPenColor() {
        return penColor;
    }
}
