/*
 * Drives a whiteboard toolbar cell: it keeps per-tool colour, width and shape lists, turns toolbar
 * taps into settings on the bound WhiteboardView, sends the view's local edits out as JSON through
 * the callback, and applies incoming WhiteBoardInfo messages back onto the view. Shared state such
 * as the title, page number, user info and control visibility lives in a WhiteBoardViewModel taken
 * from the context. The context must be both a ViewModelStoreOwner and a LifecycleOwner.
 * setCallback and bindView must come before anything that touches the callback or binding.
 * Incoming messages are buffered until setDrawing starts drawing, then replayed 500 ms later.
 */
package com.jalrovik.whiteboard;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.popup2.ViewBuilder;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.whiteboard.api.WhiteboardCallback;
import com.jalrovik.whiteboard.bean.CallToolbarInfo;
import com.jalrovik.whiteboard.bean.UserInfo;
import com.jalrovik.whiteboard.color.ColorAdapter;
import com.jalrovik.whiteboard.color.ColorItem;
import com.jalrovik.whiteboard.databinding.WhiteboardLayoutCellBinding;
import com.jalrovik.whiteboard.dialog.CustomAlertDialog;
import com.jalrovik.whiteboard.linewidth.LineWidthAdapter;
import com.jalrovik.whiteboard.linewidth.LineWidthItem;
import com.jalrovik.whiteboard.shape.ShapeAdapter;
import com.jalrovik.whiteboard.shape.ShapeItem;
import com.jalrovik.whiteboard.viewmodel.WhiteBoardViewModel;

import io.jalrovik.rtc.model.whiteboard.ClearInfo;
import io.jalrovik.rtc.model.whiteboard.EraserInfo;
import io.jalrovik.rtc.model.whiteboard.LineInfo;
import io.jalrovik.rtc.model.whiteboard.ShapeInfo;
import io.jalrovik.rtc.model.whiteboard.UnRedoInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Keeps one selection state per drawing tool, so switching tools restores that tool's own colour
 * and width instead of sharing one palette.
 */
public class WhiteboardCellRepository {
   private static final String TAG = "WhiteboardCellRepository";

    private final Logger logger = Logger.getLogger(TAG);

    /**
     * Must be a ViewModelStoreOwner for the constructor cast and a LifecycleOwner for the casts in
     * observeViewModel; any other context throws ClassCastException.
     */
    private Context context;

    private WhiteBoardViewModel viewModel;

    /**
     * Set only by bindView; every UI method dereferences it, so none of them may run before
     * binding.
     */
    private WhiteboardLayoutCellBinding binding;

    // line: 画笔、形状
    // other: 清空、更多
    private ViewBuilder linePopup, otherPopup,eraserPopup;

    // 当前工具类型
    private int toolType;

    /**
     * Each list below keeps at most one item flagged selected. getSelectedColor and
     * getSelectedLineWidth read that flag back, and the adapters receive these same list
     * instances.
     */
    private List<ColorItem> paletteColors = new ArrayList<>(); // 调色板颜色
    private List<ColorItem> highlighterColors = new ArrayList<>(); // 荧光笔颜色
    private List<ColorItem> shapeColors = new ArrayList<>(); // 形状颜色
    private List<LineWidthItem> penWidths = new ArrayList<>(); // 画笔宽度
    private List<LineWidthItem> highlighterWidths = new ArrayList<>(); // 荧光笔宽度
    private List<LineWidthItem> shapeWidths = new ArrayList<>(); // 形状宽度
    private List<ShapeItem> shapeItems = new ArrayList<>(); // 形状类型

    // 画笔
    private boolean penActive = true;
    // 荧光笔
    private boolean highlighterActive;
    // 第一次选中荧光笔
    private boolean highlighterFirstTap = true;
    // 形状
    private boolean shapeActive;
    // 第一次选中形状
    private boolean shapeFirstTap = true;
    /**
     * Copied from setDrawing; when true the clear button opens the three-choice menu, otherwise it
     * clears only the local user's strokes.
     */
    private boolean userStart;
    /**
     * Gate for handleWhiteboardInfo: while false, incoming messages go into pendingInfos instead
     * of the view.
     */
    private boolean running;
    /**
     * Icons used for the checked pen, highlighter and shape buttons. refreshToolState re-applies
     * them, and setToolDrawables replaces them when a colour is picked.
     */
    private Drawable penDrawable, highlighterDrawable, shapeDrawable;
    /**
     * Last video size applied by setVideoParams, kept so that repeating the same size skips the
     * relayout.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Messages received before drawing started, kept in arrival order and replayed by
     * flushRunnable.
     */
    private List<WhiteBoardInfo> pendingInfos = new ArrayList<>();
    private WhiteboardCallback callback;

    public WhiteboardCellRepository(Context context) {
        this.context = context;
        // The view model is scoped to the context's store, so every cell built from the same
        // activity shares one instance and one set of LiveData.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(WhiteBoardViewModel.class);
        this.handler = new WeakHandler(this);
        // Starting icons match the defaults chosen in the init methods: the pen's selected palette
        // colour is #1F1F1F, and the highlighter and shape default to #FFC700.
        penDrawable = context.getDrawable(R.drawable.whiteboard_pen_1f1f1f);
        highlighterDrawable = context.getDrawable(R.drawable.whiteboard_high_ffc700);
        shapeDrawable = context.getDrawable(R.drawable.whiteboard_shape_ffc700);
        initDefaults();
    }

    // 取消、确定
    public void showStopDialog() {
        // Not cancelable, so the user must pick a button. Only the positive button acts, by asking
        // the callback to stop the whiteboard, which therefore must already be set.
        new CustomAlertDialog(context).builder()
                .setTitle(context.getString(R.string.whiteboard_button_text_stop))
                .setMessage(context.getString(R.string.whiteboard_exit_content))
                .setPositiveButton(context.getString(R.string.whiteboard_sure),
                        v -> callback.stopWhiteboard())
                .setNegativeButton(context.getString(R.string.whiteboard_cancel),
                        v -> {
                        })
                .setCancelable(false)
                .show();
    }

    // --------- callback ---------

    public void onTextReceived(String message) {
    }

    public void onTextCleared(String message) {
    }

    /**
     * Holds the repository only through a WeakReference and adds no message handling; it serves as
     * the target for the delayed flushRunnable and for removeCallbacksAndMessages.
     */
    private static class WeakHandler extends Handler {

        private WeakReference<WhiteboardCellRepository> owner;

        WeakHandler(WhiteboardCellRepository repository) {
            owner = new WeakReference<>(repository);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Created in the constructor. releaseHandler sets it to null, and later calls to setDrawing or
     * dismissPopups dereference it.
     */
    private WeakHandler handler;

    // 处理开始绘制前缓存的白板消息
    protected Runnable flushRunnable = () -> {
        // Each buffered message goes through the normal gate, dedupe and dispatch in the order it
        // arrived. The buffer is cleared only after the whole loop.
        if (pendingInfos != null && pendingInfos.size() > 0) {
            for (WhiteBoardInfo whiteBoardInfo : pendingInfos) {
                handleWhiteboardInfo(whiteBoardInfo);
            }
            pendingInfos.clear();
        }
    };

    // ----------初始化默认参数----------
    public void initDefaults() {
        // Order matters: palette colours and pen widths must be filled first, because the
        // highlighter and shape lists are copied from them. Calling this again rebuilds every list
        // and resets all selections to the defaults.
        initPaletteColors();
        initHighlighterColors();
        initShapeColors();
        initPenWidths();
        initHighlighterWidths();
        initShapeWidths();
        initShapeItems();
    }

    // --------- 颜色和线条宽度初始化 ---------
    private void initPaletteColors() {
        paletteColors.clear();
        paletteColors.add(new ColorItem("#F4F4F4"));
        // The only palette entry marked selected at start, so getSelectedColor(0) returns it until
        // the user picks another.
        ColorItem colorItem = new ColorItem("#1F1F1F"); // 默认选中
        colorItem.setSelect(true);
        paletteColors.add(colorItem);
        paletteColors.add(new ColorItem("#ED1B1B"));
        paletteColors.add(new ColorItem("#FF7F37"));
        paletteColors.add(new ColorItem("#FFC700"));
        paletteColors.add(new ColorItem("#1DC341"));
        paletteColors.add(new ColorItem("#1DDBB0"));
        paletteColors.add(new ColorItem("#1C98F1"));
        paletteColors.add(new ColorItem("#8265F6"));
        paletteColors.add(new ColorItem("#D585FB"));
    }

    private void initHighlighterColors() {
        highlighterColors.clear();

        if (paletteColors != null && paletteColors.size() > 0) {
            for (ColorItem colorItem : paletteColors) {
                // A fresh ColorItem is made for each entry so the highlighter's selection flag is
                // independent of the palette's. For example, selecting red for the pen leaves
                // #FFC700 selected here.
                ColorItem newItem = new ColorItem(colorItem.getColorType());
                if (newItem.getColorType().equals("#FFC700")) {
                    // 默认选中
                    newItem.setSelect(true);
                }
                highlighterColors.add(newItem);
            }
        }
    }

    private void initShapeColors() {
        shapeColors.clear();
        if (paletteColors != null && paletteColors.size() > 0) {
            for (ColorItem colorItem : paletteColors) {
                // Same copy as for the highlighter, giving shapes their own independent items with
                // #FFC700 selected by default.
                ColorItem newItem = new ColorItem(colorItem.getColorType());
                if (newItem.getColorType().equals("#FFC700")) {
                    // 默认选中
                    newItem.setSelect(true);
                }
                shapeColors.add(newItem);
            }
        }
    }

    private void initPenWidths() {
        // None of these five width items is marked selected, so getSelectedLineWidth(0) finds no
        // match and returns null for them.
        penWidths.clear();
        penWidths.add(new LineWidthItem("1"));
        penWidths.add(new LineWidthItem("2"));
        penWidths.add(new LineWidthItem("3"));
        penWidths.add(new LineWidthItem("4"));
        penWidths.add(new LineWidthItem("5"));
    }

    private void initHighlighterWidths() {
        highlighterWidths.clear();

        if (penWidths != null && penWidths.size() > 0) {
            for (LineWidthItem lineWidthItem : penWidths) {
                // Copies the widths as new items; only "1" is flagged, so highlighter and shape
                // both start at the first width, independent of the pen list.
                LineWidthItem newItem = new LineWidthItem(lineWidthItem.getLineWidth());
                if (newItem.getLineWidth().equals("1")) {
                    // 默认选中
                    newItem.setSelect(true);
                }
                highlighterWidths.add(newItem);
            }
        }
    }

    private void initShapeWidths() {
        shapeWidths.clear();
        if (penWidths != null && penWidths.size() > 0) {
            for (LineWidthItem lineWidthItem : penWidths) {
                LineWidthItem newItem = new LineWidthItem(lineWidthItem.getLineWidth());
                if (newItem.getLineWidth().equals("1")) {
                    // 默认选中
                    newItem.setSelect(true);
                }
                shapeWidths.add(newItem);
            }
        }
    }

    private void initShapeItems() {
        shapeItems.clear();
        // These strings are passed to WhiteboardView.ShapeType.valueOf when a shape is tapped, so
        // each must match an enum constant name exactly or valueOf throws
        // IllegalArgumentException.
        shapeItems.add(new ShapeItem("RECTANGLE"));
        shapeItems.add(new ShapeItem("CIRCLE"));
        shapeItems.add(new ShapeItem("TRIANGLE"));
        shapeItems.add(new ShapeItem("STRAIGHT_LINE"));
        shapeItems.add(new ShapeItem("ARROW_LINE"));
    }

    // --------- 其它方法实现 ---------
    public void setCallback(WhiteboardCallback callback) {
        this.callback = callback;
    }

    public void bindView(WhiteboardLayoutCellBinding binding) {
        // Everything after this dereferences binding. Observers are registered first so LiveData
        // values already set are delivered once the lifecycle is active.
        this.binding = binding;
        // 监听ViewModel
        observeViewModel();
        // 绑定事件
        bindClickListeners();
        bindWhiteboardListener();
    }

    private void bindWhiteboardListener() {
        // Bridges the view's local events to the network: edited, deleted and cleared records and
        // undo/redo each become one outgoing JSON message, while the undo/redo state and dragging
        // only change the toolbar.
        binding.whiteboardView.setWhiteBoardViewListener(new WhiteboardView.WhiteboardListener() {
            @Override
            public void onRecordEdited(XyLineRecord record) {
                if (record == null) return;
                sendLineRecord(record);
            }

            @Override
            public void onUndoRedoStateChanged(boolean canUndo, boolean canRedo) {
                binding.btnUndo.setEnabled(canUndo);
                // The enabled flag and the icon are switched together, so a disabled undo or redo
                // button also shows its disabled drawable.
                binding.btnUndo.setDisableDrawable(context.getDrawable(canUndo ? R.drawable.whiteboard_icon_undo_default : R.drawable.whiteboard_icon_undo_disable));
                binding.btnRedo.setEnabled(canRedo);
                binding.btnRedo.setDisableDrawable(context.getDrawable(canRedo ? R.drawable.whiteboard_icon_redo_default : R.drawable.whiteboard_icon_redo_disable));

            }

            @Override
            public void onOperationApplied(int operationType) {
                sendUndoRedo(operationType);
            }

            @Override
            public void onClearApplied(WhiteboardView.ClearType type) {
                if (type == null) return;
                sendClear(type);
            }

            @Override
            public void onDraggingChanged(boolean isDragging) {
                // Hides the whole tool layout while a drag is in progress and brings it back when
                // the drag ends.
                binding.layoutTool.setVisibility(isDragging ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onRecordDeleted(XyLineRecord record) {
                if (record == null) return;
                sendEraseRecord(record);
            }
        });
    }

    /**
     * Sends one erased record by its cid with type 15, the same type handleWhiteboardInfo turns
     * into the view's record deletion (undo with the message).
     */
    private void sendEraseRecord(XyLineRecord record) {
        EraserInfo info = new EraserInfo();
        // Falls back to page 0 until the first incoming message has been stored in the view model;
        // the same fallback is used by every send method.
        info.setPageId(viewModel.getWhiteBoardInfo() != null ? viewModel.getWhiteBoardInfo().getPageId() : 0);
        info.setId(viewModel.getTitle());
        List<String> eraserList = new ArrayList<>();
        eraserList.add(record.cid);
        // Always a one-element list, because the view reports deleted records one at a time.
        info.setCids(eraserList);
        info.setType(15);
        String json = JsonUtil.toJson(info);
        callback.sendWhiteboardMessage(json);
    }

    private void sendClear(WhiteboardView.ClearType type) {
        ClearInfo info = new ClearInfo();
        info.setPageId(viewModel.getWhiteBoardInfo() != null ? viewModel.getWhiteBoardInfo().getPageId() : 0);
        info.setId(viewModel.getTitle());
        // Type 2 is the same code handleWhiteboardInfo dispatches to applyClear. Limit values:
        // CLEAR_OWNER maps to 1, CLEAR_OTHER to 2 and CLEAR_ALL to 0; any other ClearType leaves
        // the limit at the ClearInfo default.
        info.setType(2);
        if (type.equals(WhiteboardView.ClearType.CLEAR_OWNER)) {
            info.setLimit(1);
        } else if (type.equals(WhiteboardView.ClearType.CLEAR_OTHER)) {
            info.setLimit(2);
        } else if (type.equals(WhiteboardView.ClearType.CLEAR_ALL)) {
            info.setLimit(0);
        }
        String json = JsonUtil.toJson(info);
        callback.sendWhiteboardMessage(json);
    }

    private void sendUndoRedo(int operationType) {
        UnRedoInfo info = new UnRedoInfo();
        info.setPageId(viewModel.getWhiteBoardInfo() != null ? viewModel.getWhiteBoardInfo().getPageId() : 0);
        info.setId(viewModel.getTitle());
        // Only 4 and 5 are copied into the message; any other operation code is sent with the type
        // left at its default. These match the incoming cases 4 and 5 in handleWhiteboardInfo.
        if (operationType == 4) {
            info.setType(4);
        } else if (operationType == 5) {
            info.setType(5);
        }
        String json = JsonUtil.toJson(info);
        callback.sendWhiteboardMessage(json);
    }

    private void sendLineRecord(XyLineRecord record) {
        LineInfo info = buildInfo(record);
        List<LineInfo.PBean> pointInfos = new ArrayList<>();
        // A record with no points is still sent, with an empty point list.
        if (record.pointFList != null && record.pointFList.size() > 0) {
            for (int i = 0; i < record.pointFList.size(); i++) {
                PointF pointF = record.pointFList.get(i);
                LineInfo.PBean pBean = new LineInfo.PBean();
                // Coordinates are scaled to a 0–1000 grid of the view's size. For example, on a
                // 2000 px wide view the divisor is 2.0, so x = 500 px is sent as 250.
                pBean.setX((int) (pointF.x / ((binding.whiteboardView.getWidth()) / 1000f)));
                pBean.setY((int) (pointF.y / ((binding.whiteboardView.getHeight()) / 1000f)));
                if (i == 0) {
                    pBean.setC(colorHex(record));
                    // Width is sent only on the first point: dp2px(width) divided by
                    // (viewWidth/1000 + 0.5). For example, 6 px on a 2000 px view gives 6 / 2.5 =
                    // 2.4, sent as 2.
                    float width2 = (DensityUtils.dp2px(context, record.width)) * 1f / ((binding.whiteboardView.getWidth()) / 1000f + 0.5f);
                    pBean.setW((int) width2);
                }
                // The last point always has W set to 0. With a single point this overwrites the
                // width just set, because that point is both first and last.
                if (i == record.pointFList.size() - 1) {
                    pBean.setW(0);
                }
                pointInfos.add(pBean);
            }
        }
        info.setP(pointInfos);
        String json;
        // buildInfo returns a ShapeInfo for every record type except 3 and 10, and those are
        // serialised with the shape variant.
        if (info instanceof ShapeInfo) {
            ShapeInfo shapeInfo = (ShapeInfo) info;
            json = shapeInfo.toShapeJson(shapeInfo);
        } else {
            json = info.toLineJson(info);
        }

        callback.sendWhiteboardMessage(json);
    }

    // 颜色末尾追加透明度
    private String colorHex(XyLineRecord record) {

        // Appends an alpha byte to the colour string. For example, "#1F1F1F" becomes "#1F1F1FFF",
        // or "#1F1F1F7F" for record type 10, which gets half alpha. An empty colour yields
        // "00000000" with no leading '#'.
        return TextUtils.isEmpty(record.color) ? "00000000" : ("#" + record.color.substring(1) + (record.type == 10 ? "7F" : "FF"));

    }

    private LineInfo buildInfo(XyLineRecord record) {
        // Record types 3 and 10 are freehand strokes sent as message type 1. Every other record
        // type becomes a ShapeInfo.
        if (record.type == 3 || record.type == 10) {
            LineInfo info = new LineInfo();
            fillCommonFields(record, info);
            info.setType(1);
            return info;
        } else {
            ShapeInfo shapeInfo = new ShapeInfo();
            fillCommonFields(record, shapeInfo);
            // Type 1 is sent as message type 15 with no shape code. Types 4, 5, 7, 8 and 9 become
            // type 13 with shape codes 3, 2, 1, 4 and 5. Any unlisted type returns a ShapeInfo
            // with neither field set.
            switch (record.type) {
                case 1:
                    shapeInfo.setType(15);
                    break;
                case 4:
                    shapeInfo.setShape(3);
                    shapeInfo.setType(13);
                    break;
                case 5:
                    shapeInfo.setShape(2);
                    shapeInfo.setType(13);
                    break;
                case 7:
                    shapeInfo.setShape(1);
                    shapeInfo.setType(13);
                    break;
                case 8:
                    shapeInfo.setShape(4);
                    shapeInfo.setType(13);
                    break;
                case 9:
                    shapeInfo.setShape(5);
                    shapeInfo.setType(13);
                    break;
            }
            return shapeInfo;
        }
    }

    private void fillCommonFields(XyLineRecord record, LineInfo info) {
        info.setPageId(viewModel.getWhiteBoardInfo() != null ? viewModel.getWhiteBoardInfo().getPageId() : 0);
        info.setCid(record.cid);
        info.setId(viewModel.getTitle());
        // The view model's user info must already be present, since it is dereferenced here;
        // setUserInfo provides it.
        info.setName(viewModel.getUserInfo().getDisplayName());
    }

    private void bindClickListeners() {
        // 画笔
        binding.btnPen.setOnClickListener(v -> selectPen());
        // 荧光笔
        binding.btnHighlighterPen.setOnClickListener(v -> selectHighlighter());
        // 形状
        binding.btnShape.setOnClickListener(v -> selectShape());
        // 橡皮擦
        binding.btnEraser.setOnClickListener(v -> selectEraser());
        // 激光笔
        binding.btnEdit.setOnClickListener(v -> selectLaserPen());
        // 撤销
        binding.btnUndo.setOnClickListener(v -> undo());
        // 恢复
        binding.btnRedo.setOnClickListener(v -> redo());
        // 清空
        binding.btnClear.setOnClickListener(v -> showClearMenu());
        // 更多（选择）
        binding.btnMore.setOnClickListener(v -> activateSelectTool());
        // 停止共享
        binding.tvStopWhiteboard.setOnClickListener(v -> showStopDialog());
        // 返回
        binding.layoutBack.setOnClickListener(v -> setToolbarExpanded(false));
        // 打开工具条
        binding.layoutOpen.setOnClickListener(v -> setToolbarExpanded(true));
    }

    // --------- 画笔、荧光笔、形状、橡皮擦 显示、隐藏条件 ---------

    // 画笔
    public void selectPen() {
        // Drawing tools use codes 0–4 (pen, highlighter, shape, eraser, laser) and action buttons
        // use 5–8 (undo, redo, clear, more). getSelectedColor, getSelectedLineWidth and
        // showLineSpeciesPopup all branch on these codes.
        toolType = 0;
        binding.whiteboardView.setDrawType(0);
        binding.whiteboardView.setPaintColor(getSelectedColor(toolType));
        binding.whiteboardView.setLineWidth(getSelectedLineWidth(toolType));

        refreshToolState();

        // Toggle rule: a tap coming from another tool only selects the pen and forgets any line
        // popup, while a tap on the already active pen opens the popup, or closes it if it is
        // open. For example, tapping highlighter then pen selects the pen with no popup, and a
        // second pen tap opens it.
        if (!penActive) {
            // 从其它工具切换到画笔
            linePopup = null;
        }
        if (penActive) {
            showLineSpeciesPopup(binding.btnPen, false);
        }
        penActive = true;
        shapeActive = false;
        highlighterActive = false;

    }

    // 橡皮擦
    public void selectEraser() {
        toolType = 3;
        // Every eraser tap resets the view to the path eraser before toggling the popup, so a
        // region choice from an earlier tap does not carry over into the view.
        binding.whiteboardView.setDrawType(3);
        binding.whiteboardView.setEraserType(WhiteboardView.EraserType.PATH_ERASER);
        refreshToolState();
        showEraserPopup();
    }

    // 激光笔
    public void selectLaserPen() {
        // The laser pointer sets no colour or width and opens no popup.
        toolType = 4;
        binding.whiteboardView.setDrawType(4);
        refreshToolState();
    }

    // 荧光笔
    public void selectHighlighter() {
        toolType = 1;
        binding.whiteboardView.setDrawType(1);
        binding.whiteboardView.setPaintColor(getSelectedColor(toolType));
        binding.whiteboardView.setLineWidth(getSelectedLineWidth(toolType));

        refreshToolState();

        // The very first highlighter tap opens the popup at once but does not reach the branch
        // that sets highlighterActive, so the next tap clears linePopup, shows nothing and only
        // then marks the highlighter active. penActive also stays unchanged on that first tap.
        if (highlighterFirstTap) {
            //第一次选中荧光笔
            highlighterFirstTap = false;
            linePopup = null;
            showLineSpeciesPopup(binding.btnHighlighterPen, false);
        } else {
            if (!highlighterActive) {
                // 从其它工具切换到荧光笔
                linePopup = null;
            }
            if (highlighterActive) {
                showLineSpeciesPopup(binding.btnHighlighterPen, false);
            }

            highlighterActive = true;
            penActive = false;
            shapeActive = false;
        }
    }

    // 形状
    public void selectShape() {
        toolType = 2;
        binding.whiteboardView.setDrawType(2);
        binding.whiteboardView.setPaintColor(getSelectedColor(toolType));
        binding.whiteboardView.setLineWidth(getSelectedLineWidth(toolType));

        refreshToolState();

        // Follows the same first-tap sequence as the highlighter, with the shape grid included in
        // the popup.
        if (shapeFirstTap) {
            //第一次选中形状
            shapeFirstTap = false;
            linePopup = null;
            showLineSpeciesPopup(binding.btnShape, true);
        } else {
            if (!shapeActive) {
                // 从其它工具切换到形状
                linePopup = null;
            }
            if (shapeActive) {
                showLineSpeciesPopup(binding.btnShape, true);
            }
            shapeActive = true;
            highlighterActive = false;
            penActive = false;
        }
    }

    // 撤销
    public void undo() {
        toolType = 5;
        // The undo button calls the view's redo method with null instead of a message, the same
        // method incoming type-4 messages are passed to.
        binding.whiteboardView.redo(null);
        refreshToolState();
    }

    // 恢复
    public void redo() {
        toolType = 6;
        // The redo button calls deleteRecords with null, the same method incoming type-5 messages
        // use.
        binding.whiteboardView.deleteRecords(null);
        refreshToolState();
    }

    public void showClearMenu() {
        toolType = 7;
        refreshToolState();
        // With userStart set, the user gets the three-choice clear menu; otherwise only the local
        // user's strokes are cleared, with no prompt.
        if (userStart) {
            showCommonPopup(binding.btnClear, true);
        } else {
            binding.whiteboardView.applyClear(null, WhiteboardView.ClearType.CLEAR_OWNER);
        }
    }

    public void activateSelectTool() {
        toolType = 8;
        refreshToolState();
        showCommonPopup(binding.btnMore, false);
    }

    private void refreshToolState() {
        // 撤销、恢复、清空、更多 不改变绘图工具的选中状态
        boolean isActionTool = toolType == 5 || toolType == 6 || toolType == 7 || toolType == 8;
        if (isActionTool) {
            if (binding.btnPen.isChecked()) {
                binding.btnPen.updateCheckedStateWithIcon(true, true, penDrawable);
            }
            if (binding.btnHighlighterPen.isChecked()) {
                binding.btnHighlighterPen.updateCheckedStateWithIcon(true, true, highlighterDrawable);
            }
            if (binding.btnShape.isChecked()) {
                binding.btnShape.updateCheckedStateWithIcon(true, true, shapeDrawable);
            }
            if (binding.btnEraser.isChecked()) {
                binding.btnEraser.updateCheckedState(true, true);
            }
            if (binding.btnEdit.isChecked()) {
                binding.btnEdit.updateCheckedState(true, true);
            }
        } else {
            binding.btnPen.updateCheckedStateWithIcon(toolType == 0, true, penDrawable);
            binding.btnHighlighterPen.updateCheckedStateWithIcon(toolType == 1, true, highlighterDrawable);
            binding.btnShape.updateCheckedStateWithIcon(toolType == 2, true, shapeDrawable);
            binding.btnEraser.updateCheckedState(toolType == 3, true);
            binding.btnEdit.updateCheckedState(toolType == 4, true);
        }

        // 撤销、恢复不可选中
        binding.btnUndo.updateCheckedState(toolType == 5, false);
        binding.btnRedo.updateCheckedState(toolType == 6, false);
        // 清空不可选中
        binding.btnClear.updateCheckedState(toolType == 7, false);
        // 更多不可选中
        binding.btnMore.updateCheckedState(toolType == 8, false);
    }

    // ------------------ popup-------------------------

    // 显示删除弹框和显示菜单弹框（更多）
    private void showCommonPopup(LinearLayout anchorView, boolean isClearMenu) {
        // A second tap while the menu exists only dismisses it and returns, which makes the button
        // a toggle.
        if (otherPopup != null) {
            otherPopup.dismiss();
            otherPopup = null;
            return;
        }

        View popupView = LayoutInflater.from(context).inflate(R.layout.whiteboard_item_common_pop, null);
        ConstraintLayout popup = popupView.findViewById(R.id.root_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popup.getLayoutParams();
        // The clear menu has three rows (116 dp) and the "more" menu has one row (45 dp). The
        // pointer triangle is then placed 4 dp above the popup's bottom edge, e.g. px(116 dp) −
        // px(4 dp) for the clear menu.
        layoutParams.height = DensityUtils.dp2px(context, isClearMenu ? 116 : 45);
        popup.setLayoutParams(layoutParams);

        View topLeftColumn = popupView.findViewById(R.id.view_triangle);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) topLeftColumn.getLayoutParams();
        layoutParams1.topMargin = popup.getLayoutParams().height - DensityUtils.dp2px(context, 4);
        topLeftColumn.setLayoutParams(layoutParams1);
        otherPopup = ViewBuilder.createDefault().setContentView(popupView)
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(false).setAnimationEnable(false).apply();

        TextView tvContentOne = popupView.findViewById(R.id.tv_content_one);
        TextView tvContentTwo = popupView.findViewById(R.id.tv_content_two);
        TextView tvContentThree = popupView.findViewById(R.id.tv_content_three);
        tvContentOne.setText(isClearMenu ? context.getString(R.string.whiteboard_str_clear_all) : context.getString(R.string.whiteboard_str_save_whiteboard));
        tvContentTwo.setText(isClearMenu ? context.getString(R.string.whiteboard_str_clear_owner) : "白板互动设置");
        tvContentThree.setText(isClearMenu ? context.getString(R.string.whiteboard_str_clear_other) : "背景选择");
        // The "more" menu shows only its first row, so both separators and the second and third
        // rows are hidden.
        if (!isClearMenu) {
            popupView.findViewById(R.id.view_line_two).setVisibility(View.GONE);
            popupView.findViewById(R.id.view_line).setVisibility(View.GONE);
        }
        tvContentTwo.setVisibility(isClearMenu ? View.VISIBLE : View.GONE);
        tvContentThree.setVisibility(isClearMenu ? View.VISIBLE : View.GONE);
        // 全部清除或保存白板
        tvContentOne.setOnClickListener(v -> {
            if (isClearMenu) {
                binding.whiteboardView.applyClear(null, WhiteboardView.ClearType.CLEAR_ALL);
            } else {
                // From API 23 on, storage access is requested through the callback and the image
                // is saved only if the result is true. Older versions save directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    callback.requestStorage(b -> {
                        if (b) {
                            binding.whiteboardView.saveToAlbum();
                        }
                    });
                } else {
                    binding.whiteboardView.saveToAlbum();
                }
            }
            otherPopup.dismiss();
        });
        // 清除自己的笔迹
        tvContentTwo.setOnClickListener(v -> {
            if (isClearMenu) {
                binding.whiteboardView.applyClear(null, WhiteboardView.ClearType.CLEAR_OWNER);
            }
            otherPopup.dismiss();
        });
        // 清除他人笔迹
        tvContentThree.setOnClickListener(v -> {
            if (isClearMenu) {
                binding.whiteboardView.applyClear(null, WhiteboardView.ClearType.CLEAR_OTHER);
            }
            otherPopup.dismiss();
        });
        otherPopup.showAtAnchorView(anchorView, 1, 0);
    }

    // 显示弹框
    private void showLineSpeciesPopup(LinearLayout selectBtn, boolean isShape) {

        // Same toggle as showCommonPopup. A caller that sets linePopup to null beforehand forces a
        // fresh popup to be built instead.
        if (linePopup != null) {
            linePopup.dismiss();
            linePopup = null;
            return;
        }

        View popupView = LayoutInflater.from(context).inflate(R.layout.whiteboard_item_line_species, null);
        ConstraintLayout popup = popupView.findViewById(R.id.root_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popup.getLayoutParams();
        // The shape variant is 190 dp tall to make room for the shape grid and its separator;
        // colour and width alone need 141 dp.
        layoutParams.height = DensityUtils.dp2px(context, isShape ? 190 : 141);
        popup.setLayoutParams(layoutParams);
        popupView.findViewById(R.id.view_line_one).setVisibility(isShape ? View.VISIBLE : View.GONE);

        RecyclerView recyclerShape = popupView.findViewById(R.id.recycler_shape);
        recyclerShape.setVisibility(isShape ? View.VISIBLE : View.GONE);
        View topLeftColumn = popupView.findViewById(R.id.view_triangle);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) topLeftColumn.getLayoutParams();
        layoutParams1.topMargin = popup.getLayoutParams().height - DensityUtils.dp2px(context, 4);
        topLeftColumn.setLayoutParams(layoutParams1);
        linePopup = ViewBuilder.createDefault().setContentView(popupView)
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(false).setAnimationEnable(false).apply();

        if (isShape) {
            ShapeAdapter shapeAdapter = new ShapeAdapter(context, getShapeItems());
            recyclerShape.setLayoutManager(new GridLayoutManager(context, 5));
            recyclerShape.setAdapter(shapeAdapter);
            // The tapped item's string is turned into the enum with valueOf, so it relies on the
            // names set in initShapeItems.
            shapeAdapter.setOnItemClickListener((position, item) -> binding.whiteboardView.setShapeType(WhiteboardView.ShapeType.valueOf(item.getShapeType())));
        }

        RecyclerView colorRecyclerView = popupView.findViewById(R.id.recycler_color);
        ColorAdapter colorAdapter = null;
        LineWidthAdapter lineWidthAdapter = null;

        // Adapters are chosen from the current toolType, so toolType must already be 0, 1 or 2
        // when this runs; selectPen, selectHighlighter and selectShape set it first. Each adapter
        // is given that tool's own live list.
        if (toolType == 0) {
            colorAdapter = new ColorAdapter(context, getPaletteColors());
            lineWidthAdapter = new LineWidthAdapter(context, getPenWidths());
        } else if (toolType == 1) {

            colorAdapter = new ColorAdapter(context, getHighlighterColors());
            lineWidthAdapter = new LineWidthAdapter(context, getHighlighterWidths());
        } else if (toolType == 2) {
            colorAdapter = new ColorAdapter(context, getShapeColors());
            lineWidthAdapter = new LineWidthAdapter(context, getShapeWidths());
        }
        colorAdapter.setSelectedPosition(toolType);
        colorRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        colorRecyclerView.setAdapter(colorAdapter);

        RecyclerView lineRecyclerView = popupView.findViewById(R.id.recycler_line);
        lineRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        lineRecyclerView.setAdapter(lineWidthAdapter);

        // Listeners are attached after the popup is shown; the adapters are created here and are
        // not shared with any other popup.
        linePopup.showAtAnchorViewWithOffset(selectBtn, 1, 3, -55, 0);
        // 颜色监听
        colorAdapter.setOnColorClickListener((position, colorItem) -> {
            // Besides recolouring the view's paint, the picked colour also swaps the checked icon
            // of the current tool through applyColorPreset.
            binding.whiteboardView.setPaintColor(colorItem);
            applyColorPreset(colorItem, toolType);
        });

        // 线宽监听
        lineWidthAdapter.setOnItemClickListener((position, item) -> binding.whiteboardView.setLineWidth(item));
    }

    private void showEraserPopup() {
        // Tapping the eraser while its popup exists dismisses it without rebuilding, so the eraser
        // button works as a toggle.
        if (eraserPopup != null) {
            eraserPopup.dismiss();
            eraserPopup = null;
            return;
        }

        View popupView = LayoutInflater.from(context).inflate(R.layout.whiteboard_item_eraser_pop, null);
        eraserPopup = ViewBuilder.createDefault().setContentView(popupView)
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(false).setAnimationEnable(false).apply();

        ConstraintLayout layoutRegionEraser = popupView.findViewById(R.id.layout_region_eraser);
        ConstraintLayout layoutPathEraser = popupView.findViewById(R.id.layout_path_eraser);
        ImageView imageRegion = popupView.findViewById(R.id.image_region);
        ImageView imagePath = popupView.findViewById(R.id.image_path);
        // Each choice updates both radio icons, switches the view's eraser type and closes the
        // popup.
        layoutRegionEraser.setOnClickListener(v -> {
            updateRadioIcons(imageRegion, imagePath, true);
            binding.whiteboardView.setEraserType(WhiteboardView.EraserType.REGION_ERASER);
            eraserPopup.dismiss();
        });

        layoutPathEraser.setOnClickListener(v -> {
            updateRadioIcons(imageRegion, imagePath, false);
            binding.whiteboardView.setEraserType(WhiteboardView.EraserType.PATH_ERASER);
            eraserPopup.dismiss();
        });

        eraserPopup.showAtAnchorView(binding.btnEraser, 1, 0);
    }


    /**
     * Maps each of the ten palette strings to a matching pen, highlighter and shape icon triple.
     * Any other string falls back to the default icons, and a null item changes nothing.
     */
    private void applyColorPreset(ColorItem colorItem, int toolType) {
        if (colorItem == null) return;
        String toolColor = colorItem.getColorType();
        switch (toolColor) {
            case "#1F1F1F":
                setToolDrawables(toolType, R.drawable.whiteboard_pen_1f1f1f, R.drawable.whiteboard_high_1f1f1f, R.drawable.whiteboard_shape_1f1f1f);
                break;
            case "#F4F4F4":
                setToolDrawables(toolType, R.drawable.whiteboard_pen_dddddd, R.drawable.whiteboard_high_dddddd, R.drawable.whiteboard_shape_dddddd);
                break;
            case "#ED1B1B":
                setToolDrawables(toolType, R.drawable.whiteboard_pen_ed1b1b, R.drawable.whiteboard_high_ed1b1b, R.drawable.whiteboard_shape_ed1b1b);
                break;
            case "#FF7F37":
                setToolDrawables(toolType, R.drawable.whiteboard_pen_ff7f37, R.drawable.whiteboard_high_ff7f37, R.drawable.whiteboard_shape_ff7f37);
                break;
            case "#FFC700":
                setToolDrawables(toolType, R.drawable.whiteboard_pen_ffc700, R.drawable.whiteboard_high_ffc700, R.drawable.whiteboard_shape_ffc700);
                break;
            case "#1DC341":
                setToolDrawables(toolType, R.drawable.whiteboard_pen_1dc341, R.drawable.whiteboard_high_1dc341, R.drawable.whiteboard_shape_1dc341);
                break;
            case "#1DDBB0":
                setToolDrawables(toolType, R.drawable.whiteboard_pen_1ddbb0, R.drawable.whiteboard_high_1ddbb0, R.drawable.whiteboard_shape_1ddbb0);
                break;
            case "#1C98F1":
                setToolDrawables(toolType, R.drawable.whiteboard_pen_1c98f1, R.drawable.whiteboard_high_1c98f1, R.drawable.whiteboard_shape_1c98f1);
                break;
            case "#8265F6":
                setToolDrawables(toolType, R.drawable.whiteboard_pen_8265f6, R.drawable.whiteboard_high_8265f6, R.drawable.whiteboard_shape_8265f6);
                break;
            case "#D585FB":
                setToolDrawables(toolType, R.drawable.whiteboard_pen_d585fb, R.drawable.whiteboard_high_d585fb, R.drawable.whiteboard_shape_d585fb);
                break;

            default:
                setToolDrawables(toolType, R.drawable.whiteboard_icon_pen_default, R.drawable.whiteboard_icon_highlighter_pen_default, R.drawable.whiteboard_icon_shape_default);
                break;
        }
    }

    /**
     * Only the drawable for the given tool is replaced; any other toolType changes nothing. The
     * stored field is what refreshToolState re-applies later, while the button gets its own
     * drawable instance.
     */
    private void setToolDrawables(int toolType, int penDrawableRes, int highlighterDrawableRes, int shapeDrawableRes) {
        if (toolType == 0) {
            penDrawable = context.getDrawable(penDrawableRes);
            binding.btnPen.setCheckedDrawable(context.getDrawable(penDrawableRes));
        } else if (toolType == 1) {
            highlighterDrawable = context.getDrawable(highlighterDrawableRes);
            binding.btnHighlighterPen.setCheckedDrawable(context.getDrawable(highlighterDrawableRes));
        } else if (toolType == 2) {
            shapeDrawable = context.getDrawable(shapeDrawableRes);
            binding.btnShape.setCheckedDrawable(context.getDrawable(shapeDrawableRes));
        }
    }

    private void updateRadioIcons(ImageView imageRegion, ImageView imagePath, boolean isRegionSelected) {
        imageRegion.setImageResource(isRegionSelected ? R.drawable.whiteboard_bg_radio_button_checked : R.drawable.whiteboard_bg_radio_button_unchecked);
        imagePath.setImageResource(isRegionSelected ? R.drawable.whiteboard_bg_radio_button_unchecked : R.drawable.whiteboard_bg_radio_button_checked);
    }

    /**
     * Returns the live list rather than a copy, so selection changes made through it are seen by
     * getSelectedColor.
     */
    public List<ColorItem> getHighlighterColors() {
        return highlighterColors;
    }

    public List<ColorItem> getPaletteColors() {
        return paletteColors;
    }

    public List<ColorItem> getShapeColors() {
        return shapeColors;
    }

    public List<ShapeItem> getShapeItems() {
        return shapeItems;
    }

    public List<LineWidthItem> getHighlighterWidths() {
        return highlighterWidths;
    }

    public List<LineWidthItem> getPenWidths() {
        return penWidths;
    }

    public List<LineWidthItem> getShapeWidths() {
        return shapeWidths;
    }

    /**
     * Returns the first item flagged selected in that tool's list. It returns null for a tool code
     * other than 0–2 or when no item is flagged.
     */
    public ColorItem getSelectedColor(int toolType) {
        List<ColorItem> colorItems = null;
        if (toolType == 0) {
            colorItems = paletteColors;
        } else if (toolType == 1) {
            colorItems = highlighterColors;
        } else if (toolType == 2) {
            colorItems = shapeColors;
        }
        if (colorItems != null && colorItems.size() > 0) {
            for (ColorItem colorItem : colorItems) {
                if (colorItem.isSelect()) {
                    return colorItem;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getSelectedColor but over widths; with the defaults, tools 1 and 2 return "1"
     * and tool 0 returns null.
     */
    public LineWidthItem getSelectedLineWidth(int toolType) {
        List<LineWidthItem> lineWidthItems = null;
        if (toolType == 0) {
            lineWidthItems = penWidths;
        } else if (toolType == 1) {
            lineWidthItems = highlighterWidths;
        } else if (toolType == 2) {
            lineWidthItems = shapeWidths;
        }
        if (lineWidthItems != null && lineWidthItems.size() > 0) {
            for (LineWidthItem lineWidthItem : lineWidthItems) {
                if (lineWidthItem.isSelect()) {
                    return lineWidthItem;
                }
            }
        }
        return null;
    }

    public void setCanvasReady() {
        // Setting this flag fires the controls observer, which enables drawing on the view and
        // informs the callback.
        viewModel.setControlsVisible(true);
    }

    public boolean isSyncing() {
        // Reports the same control-visibility flag that setCanvasReady and setToolbarExpanded
        // write.
        return viewModel.isControlsVisible();
    }

    public void setCallToolbarInfo(boolean controlsVisible, int controlsHeight) {
        CallToolbarInfo callToolbarInfo = new CallToolbarInfo(controlsVisible, controlsHeight);
        // Stored through LiveData, so the observer in observeViewModel moves the open button above
        // the call toolbar.
        viewModel.setCallToolbarInfo(callToolbarInfo);
    }

    public void setUserInfo(UserInfo userInfo) {
        viewModel.setUserInfo(userInfo);
        // The call URI becomes the title, which goes out as the id in every message and is
        // compared with incoming ids to skip the local user's own strokes.
        viewModel.setTitle(userInfo.getCallUri());
        binding.whiteboardView.setCallUri(userInfo.getCallUri());
    }

    public void setDrawing(final boolean uStart, boolean drawing) {
        running = drawing;
        if (running) {
            // The flush is posted only once per start; flushScheduled stays true until drawing
            // stops, so repeated start calls do not replay the buffer twice.
            if (!flushScheduled) {
                handler.postDelayed(flushRunnable, 500);
            }

            userStart = uStart;
            binding.whiteboardView.setUserStart(uStart);
            binding.whiteboardView.updateOperateState();
            // The muted flag, written by setCanvasEditable, collapses the toolbar as drawing
            // starts.
            if (viewModel.isMuted()) {
                setToolbarExpanded(false);
            }
            flushScheduled = true;
        } else {
            // Stopping expands the toolbar, clears the canvas and dismisses popups; dismissPopups
            // also removes the pending flush. pendingInfos itself is not cleared here.
            setToolbarExpanded(true);
            binding.whiteboardView.clearAll();
            dismissPopups();
            flushScheduled = false;
        }
    }

    public void dismissPopups() {
        if (otherPopup != null) {
            otherPopup.dismiss();
            otherPopup = null;
        }
        if (linePopup != null) {
            linePopup.dismiss();
            linePopup = null;
        }
        if (eraserPopup != null) {
            eraserPopup.dismiss();
            eraserPopup = null;
        }
        // Resetting the page number to -1 means the loading check in handleWhiteboardInfo cannot
        // match until a type-7 message sets a new page.
        viewModel.setPageNumber(-1);
        // Removes every pending callback on the handler, including a flush that has not run yet.
        handler.removeCallbacksAndMessages(null);
    }

    public void releaseHandler() {
        if (handler != null) {
            // 清空所有handler相关回调
            handler.removeCallbacksAndMessages(null);
            // After this the handler is null; setDrawing and dismissPopups both dereference it.
            handler = null;
        }
    }

    public void clearLinePopup() {
        // Forgets the popup without dismissing it, so the next showLineSpeciesPopup call builds a
        // new one instead of toggling the old one closed.
        linePopup = null;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        // Passes resetLayout as false, so a size equal to the last one applied is ignored.
        setVideoParams(videoWidth, videoHeight, false);
    }

    public void setCanvasEditable(boolean editable) {
        // The argument is stored as the view model's muted flag, which setDrawing reads to decide
        // whether to collapse the toolbar.
        viewModel.setMuted(editable);
    }

    public void setToolbarExpanded(boolean expanded) {
        binding.layoutTool.setVisibility(expanded ? View.VISIBLE : View.GONE);
        binding.layoutOpen.setVisibility(expanded ? View.GONE : View.VISIBLE);
        // Collapsing also cancels the view's idle callback.
        if (!expanded) {
            binding.whiteboardView.cancelIdleCallback();
        }
        // Fullscreen is set before visibility so the controls observer sees it and calls
        // onSingleTapConfirmed once. For example, collapsing (false) passes the observer's early
        // check, clears fullscreen and fires the callback. Expanding while the call toolbar info
        // is null or hidden returns early and leaves fullscreen set.
        viewModel.setFullscreen(true);
        viewModel.setControlsVisible(expanded);
    }

    private void observeViewModel() {
        // Every change first updates the callback and whether the view accepts drawing; only after
        // that is the fullscreen tap logic considered.
        viewModel.getControlsVisibleLiveData().observe((LifecycleOwner) context, v -> {
            callback.onWhiteboardDrawEnbale(v);
            binding.whiteboardView.setEnableWhiteBoardDraw(v);
            if (v && (viewModel.getCallToolbarInfo() == null || !viewModel.getCallToolbarInfo().isVisible())) {
                return;
            }
            if (viewModel.isFullscreen()) {
                viewModel.setFullscreen(false);
                callback.onSingleTapConfirmed();
            }
        });

        viewModel.getLoadingLiveData().observe((LifecycleOwner) context, v -> {
            // Loading is set only by handleWhiteboardInfo, and a true value triggers a redraw of
            // the view.
            if (v) {
                binding.whiteboardView.refresh();
            }
        });

        viewModel.getCallToolbarInfoLiveData().observe((LifecycleOwner) context, v -> {
            if (v == null) {
                return;
            }
            setBottomMargin(v.getHeight(), v.isVisible());
        });
    }

    public void setBottomMargin(int toolbarHeight, boolean isVisible) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.layoutOpen.getLayoutParams();
        // The open button sits 30 dp above the call toolbar when it is visible, otherwise 30 dp
        // above the bottom. For example, a 150 px toolbar at density 3 gives 150 + 90 = 240 px.
        lp.bottomMargin = isVisible ? toolbarHeight + DensityUtils.dp2px(context, 30) : DensityUtils.dp2px(context, 30);
        binding.layoutOpen.setLayoutParams(lp);
    }

    public void setVideoParams(int videoWidth, int videoHeight, boolean resetLayout) {
        // Skips relayout when the size is unchanged, unless resetLayout forces it, as
        // resetVideoLayout does.
        if (this.videoWidth == videoWidth && this.videoHeight == videoHeight && !resetLayout) {
            return;
        }
        logger.info("setWhiteboardVideoParams videoWidth：" + videoWidth + ",videoHeight: " + videoHeight + ",resetLayout: " + resetLayout);
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.layoutTool.getLayoutParams();
        // Both side margins equal the video width plus 3 dp, e.g. 200 px + 9 px = 209 px at
        // density 3, so the tool row keeps clear of the video on both sides.
        lp.leftMargin = (DensityUtils.dp2px(context, 3)) + videoWidth;
        lp.rightMargin = videoWidth + (DensityUtils.dp2px(context, 3));
        binding.layoutTool.setLayoutParams(lp);
    }

    public void resetVideoLayout() {
        // Re-applies the stored size with resetLayout set, bypassing the unchanged-size check.
        setVideoParams(videoWidth, videoHeight, true);
    }

    public void handleWhiteboardInfo(final WhiteBoardInfo whiteBoardInfo) {
        if (whiteBoardInfo == null) {
            return;
        }
        // Before drawing starts, everything except null is buffered without dedupe. flushRunnable
        // later replays the buffer through this same method.
        if (!running) {
            // 尚未开始绘制，先缓存
            pendingInfos.add(whiteBoardInfo);
            return;
        }

        // Drops a message whose type and seq both equal the last stored message. Type 7 (page
        // info) is exempt, so the same page can be applied again.
        if (viewModel.getWhiteBoardInfo() != null && viewModel.getWhiteBoardInfo().getType() == whiteBoardInfo.getType()
                && viewModel.getWhiteBoardInfo().getSeq() == whiteBoardInfo.getSeq() && whiteBoardInfo.getType() != 7) {
            return;
        }
        // Stored before dispatch, so the page id used by outgoing messages follows the latest
        // incoming message.
        viewModel.setWhiteBoardInfo(whiteBoardInfo);
        switch (whiteBoardInfo.getType()) {
            case 1:
            case 13:
                // Messages with c equal to 1 are always drawn; others are drawn only when their id
                // differs from the local title.
                if (whiteBoardInfo.getC() == 1) {
                    binding.whiteboardView.drawRemoteRecord(whiteBoardInfo);
                } else {
                    // 本端自己发出的笔迹不重复绘制
                    if (!whiteBoardInfo.getId().equals(viewModel.getTitle())) {
                        binding.whiteboardView.drawRemoteRecord(whiteBoardInfo);
                    }
                }
                break;

            case 2:
                binding.whiteboardView.applyClear(whiteBoardInfo, null);
                break;

            case 4:
                // 撤销
                binding.whiteboardView.redo(whiteBoardInfo);
                break;

            case 5:
                // 恢复
                binding.whiteboardView.deleteRecords(whiteBoardInfo);
                break;

            case 7:
                binding.whiteboardView.setWhiteBoardPageInfo(whiteBoardInfo);
                viewModel.setPageNumber((int) whiteBoardInfo.getSeq());
                break;

            // Type 15 is the code sendEraseRecord uses, so erasures from other users arrive here.
            case 15:
                binding.whiteboardView.undo(whiteBoardInfo);
                break;

            case 17:
                binding.whiteboardView.applyCidChanges(whiteBoardInfo);
                break;
        }
        // Runs for every type, including ones with no case, so the undo/redo buttons always
        // reflect the latest state.
        binding.whiteboardView.updateOperateState();
        // Loading is raised only for a message whose seq equals the current page number and whose
        // c is 1. The loading observer then calls refresh.
        if (whiteBoardInfo.getSeq() == viewModel.getPageNumber() && whiteBoardInfo.getC() == 1) {
            viewModel.setLoading(true);
        }
    }

    /**
     * True from the first setDrawing(true) until drawing stops; it prevents scheduling
     * flushRunnable more than once per start.
     */
    private boolean flushScheduled;
}
