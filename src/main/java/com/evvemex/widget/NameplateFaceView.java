/*
 * Draws a name and job-title plate over a video cell, stacked as two text rows near the
 * bottom-left. initView inflates the layout, converts the dp sizes it needs to pixels and records
 * the screen size. setStartPoint and setEndPoint store the cell size and content size, which
 * layoutFace combines with the current orientation to place the plate and set the text sizes.
 * updateFace then sizes the two rows, with the title directly below the name. Callers should set
 * the cell and content sizes before layoutFace, otherwise the zero defaults decide the branches.
 */
package com.evvemex.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvemex.R;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.view.FaceView;

/**
 * 视讯时铭牌样式
 *
 */
public class NameplateFaceView extends FaceView {

    private final static String TAG = "NameplateFaceView";
    /**
     * These dimensions are in dp. Only the ones passed to DensityUtils.dpToPx below reach the
     * layout.
     */
    private final static int LANDSCAPE_NAME_HEIGHT = 48;        //横屏姓名高度48
    private final static int LANDSCAPE_POSITION_HEIGHT = 32;    //横屏职位高度32
    private final static int LANDSCAPE_CONTENT_WIDTH = 292;     //横屏显示内容宽度（姓名/职位）
    private final static int PORTRAIT_NAME_HEIGHT = 34;        //竖屏姓名高度34
    private final static int PORTRAIT_POSITION_HEIGHT = 22;    //竖屏职位高度22
    private final static int PORTRAIT_CONTENT_WIDTH = 244;     //竖屏显示内容宽度（姓名/职位）
    public static final int FULL_CIRCLE_DEGREES = 360;
    private final static int LANDSCAPE_LEFT_OFFSET = 115;     //横屏姓名距离左边距离
    private final static int PORTRAIT_RIGHT_EDGE = 247;
    private final static int PORTRAIT_LEFT_OFFSET = 225;
    private final static int LANDSCAPE_BOTTOM_MARGIN = 48;
    private final static int PORTRAIT_MARGIN = 30;
    private final static int PORTRAIT_MARGIN_TOP = 30;
    private final static int LANDSCAPE_BOTTOM_OFFSET = 48;
    private final static int LANDSCAPE_POSITION_OFFSET = 32;
    private final static int PORTRAIT_NAME_OFFSET = 34;
    private final static int PORTRAIT_POSITION_OFFSET = 22;
    private final static int SMALL_MARGIN = 10;
    private final static int LANDSCAPE_NAME_WIDTH = 292;
    private final static int PORTRAIT_NAME_WIDTH = 244;
    /**
     * These pixel sizes are filled once by initView and reused on every layout for both
     * orientations.
     */
    private int landscapeNameHeight;
    private int landscapePositionHeight;
    private int landscapeWidth;
    private int portraitNameHeight;
    private int portraitPositionHeight;
    private int portraitWidth;
    private View rootView;
    private TextView nameView;
    private TextView positionView;
    private Context context;

    private long faceId;
    private long participantId;

    /**
     * These are the plate bounds in pixels. layoutFace computes them, getStartX and the other
     * getters return them, and they become rootView's edges.
     */
    private int startX;
    private int endX;
    private int startY;
    private int endY;

    /**
     * This value holds only until the first landscape or portrait layoutFace replaces it with that
     * orientation's content width.
     */
    private int viewWidth = 496;

    /**
     * The cell size comes from setStartPoint and decides whether layoutFace treats the cell as
     * split or full screen.
     */
    private int cellWidth;
    private int cellHeight;

    /**
     * The content size comes from setEndPoint, and both this and the cell size must be smaller
     * than the screen for the split-cell branches.
     */
    private int contentWidth;
    private int contentHeight;

    /**
     * The screen size is read once in initView, so later layouts use the display metrics from when
     * this view was built.
     */
    private int screenWidth;
    private int screenHeight;

    private int cellOffsetY;

    private int widthOffset;
    private int nameOffsetPx;
    private int positionOffsetPx;

    private int paddingTop;
    private int paddingBottom;
    private float offsetX;
    private float offsetY;

    /**
     * Each constructor sets this flag before calling initView.
     */
    private final boolean initialized;

    public NameplateFaceView(Context context) {
        super(context);
        initialized = true;
        initView(context);
    }

    public NameplateFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialized = true;
        initView(context);
    }

    public NameplateFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialized = true;
        initView(context);
    }

    @Override
    public void initView(Context context) {
        this.context = context;
        // Because this view is passed as the root, View.inflate attaches the layout and returns
        // this view itself, so rootView's edges are this view's edges.
        rootView = View.inflate(context, R.layout.face_layout_nameplate_view, this);
        nameView = rootView.findViewById(R.id.face_view_name_tv);
        positionView = rootView.findViewById(R.id.face_view_position_tv);

        landscapeNameHeight = DensityUtils.dpToPx(getContext(), LANDSCAPE_NAME_HEIGHT);
        landscapePositionHeight = DensityUtils.dpToPx(getContext(), LANDSCAPE_POSITION_HEIGHT);
        landscapeWidth = DensityUtils.dpToPx(getContext(), LANDSCAPE_NAME_WIDTH);

        portraitNameHeight = DensityUtils.dpToPx(getContext(), PORTRAIT_NAME_HEIGHT);
        portraitPositionHeight = DensityUtils.dpToPx(getContext(), PORTRAIT_POSITION_HEIGHT);
        portraitWidth = DensityUtils.dpToPx(getContext(), PORTRAIT_NAME_WIDTH);

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        // The values here are stored but not read by any layout code in this class.
        nameOffsetPx = DensityUtils.dpToPx(getContext(), LANDSCAPE_BOTTOM_OFFSET);
        positionOffsetPx = DensityUtils.dpToPx(getContext(), PORTRAIT_NAME_OFFSET);
    }

    @Override
    public void setEndPoint(int width, int height) {
        // This stores the content size that layoutFace compares against the screen size.
        contentWidth = width;
        contentHeight = height;
    }

    @Override
    public void layoutFace(boolean changed, int left, int top, int right, int bottom) {
        // For any orientation other than landscape or portrait, the bounds from the previous call
        // are applied again unchanged.
        int currentOrientation = this.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // When both the cell and the content are narrower than the screen, the left offset is
            // shifted by half the width difference. For example, with an offset of 230px,
            // screenWidth 1920 and cellWidth 1600, startX = 230 − 160 = 70.
            if (cellWidth < screenWidth && contentWidth < screenWidth) {    //横屏
                L.i(TAG, "setLayoutPosition   横屏 mCellW < screenWidth");
                startX = DensityUtils.dpToPx(getContext(), LANDSCAPE_LEFT_OFFSET) - (screenWidth - cellWidth) / 2;   //距离左边边偏差值
            } else {
                L.i(TAG, "setLayoutPosition   横屏");
                startX = DensityUtils.dpToPx(getContext(), LANDSCAPE_LEFT_OFFSET);
            }
            endX = startX + landscapeWidth;
            // The plate sits on the screen bottom minus a margin, with both rows stacked above it.
            // For example, at density 2 with screenHeight 1080: endY = 1080 − 96 = 984 and startY
            // = 984 − 96 − 64 = 824.
            endY = screenHeight - DensityUtils.dpToPx(getContext(), LANDSCAPE_BOTTOM_MARGIN);
            startY = endY - landscapeNameHeight - landscapePositionHeight;      //横屏时姓名/职位沉底底部
            //设置横屏时相应尺寸 textSize
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.face_view_name_big));
            positionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.face_view_position_small));
            viewWidth = landscapeWidth;
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // For a portrait split cell, the bottom is measured from the cell height instead of
            // the screen height, so the plate stays inside the cell.
            if (cellHeight < screenHeight && contentHeight < screenHeight) {    //竖屏分屏
                L.i(TAG, "setLayoutPosition   竖屏 - mCellH < screenHeight");
                startX = DensityUtils.dpToPx(getContext(), PORTRAIT_MARGIN);
                endY = cellHeight - DensityUtils.dpToPx(getContext(), PORTRAIT_MARGIN);
                startY = endY - portraitNameHeight - portraitPositionHeight;
                endX = startX + portraitWidth;
            } else {  //竖屏全屏
                L.i(TAG, "setLayoutPosition   竖屏- mCellH = screenHeight");
                startX = DensityUtils.dpToPx(getContext(), PORTRAIT_MARGIN);
                endX = startX + portraitWidth;
                endY = screenHeight - DensityUtils.dpToPx(getContext(), PORTRAIT_MARGIN);
                startY = endY - portraitNameHeight - portraitPositionHeight;   //竖屏时相应高度
            }
            //设置竖屏时相应尺寸 textSize
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.face_view_name_small));
            positionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.face_view_position_small));
            viewWidth = portraitWidth;
        }

        //修改尺寸通过setLeft等四个方法
        rootView.setLeft(getStartX());
        rootView.setRight(getEndX());
        rootView.setTop(getStartY());
        rootView.setBottom(getEndY());
    }

    @Override
    public void setStartPoint(int width, int height) {
        // This stores the cell size that layoutFace uses for the split-versus-full checks.
        cellWidth = width;
        cellHeight = height;
    }

    @Override
    public void setScaleFactor(float offsetX, float offsetY) {
        // The scale factors are only stored here and are not used by layoutFace or updateFace.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void updateFace() {
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            L.i(TAG, "setContentSize   横屏");
            // The name row sits at the top, and the position row gets a top margin equal to the
            // name height, so it starts exactly where the name ends. Both rows share the
            // orientation's width.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(landscapeWidth, landscapeNameHeight);
            params.setMargins(0, 0, 0, 0);
            nameView.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(landscapeWidth, landscapePositionHeight);
            params.setMargins(0, landscapeNameHeight + 0, 0, 0);
            positionView.setLayoutParams(params);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            L.i(TAG, "setContentSize   竖屏");

            // The 1 + n case only logs, and both portrait cases receive the same params below.
            if (isMoreCells() && isInSpeaker()) {
                L.i(TAG, "setContentSize   竖屏 1 + n");
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(portraitWidth, portraitNameHeight);
            params.setMargins(0, 0, 0, 0);
            nameView.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(portraitWidth, portraitPositionHeight);
            params.setMargins(0, portraitNameHeight + 0, 0, 0);
            positionView.setLayoutParams(params);
        }
    }

    @Override
    public int getEndX() {
        return endX;
    }

    @Override
    public int getEndY() {
        return endY;
    }

    @Override
    public int getDefaultHeight() {
        // This view reports no default size, and its extent comes only from the computed bounds.
        return 0;
    }

    @Override
    public int getDefaultWidth() {
        return 0;
    }

    @Override
    public long getFaceId() {
        return faceId;
    }

    @Override
    public long getParticipantId() {
        return participantId;
    }

    @Override
    public int getStartX() {
        return startX;
    }

    @Override
    public int getStartY() {
        return startY;
    }

    @Override
    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    public void setFaceId(long id) {
        faceId = id;
        // A face id of −1 hides the whole plate, and any other id shows it again.
        if (id == -1) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public void setParticipantId(long id) {
        participantId = id;
    }

    @Override
    public void setPosition(String position) {
        // A null or empty title hides its row while the text is still assigned. The name row keeps
        // its own space either way.
        if (TextUtils.isEmpty(position)) {
            positionView.setVisibility(GONE);
        } else {
            positionView.setVisibility(VISIBLE);
        }
        positionView.setText(position);
    }
}
