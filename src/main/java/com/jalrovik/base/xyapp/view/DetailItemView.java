/*
 * A RelativeLayout row with a title, a content text, a status icon and an item icon, filled from
 * XML attributes when it is built. Both shorter constructors chain to the three-argument one. That
 * constructor reads every styled attribute first, then inflates the layout into this view, finds
 * the four children and applies text, drawables and visibility. The content and both icons are
 * hidden unless their visible attribute is true. Afterwards, each setter changes a single child,
 * and the click listener is attached to the inflated root.
 */
package com.jalrovik.base.xyapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.jalrovik.base.xyapp.R;

public class DetailItemView extends RelativeLayout {

    private TextView titleView;
    private ImageView statusIconView;
    private TextView contentView;
    private ImageView itemIconView;

    private View itemView;

    public DetailItemView(Context context) {
        this(context, null);
    }

    public DetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument overload is used, so defStyleAttr reaches only the superclass
        // constructor and does not feed these attribute values.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DetailItemView);
        String titleStr = array.getText(R.styleable.DetailItemView_itemTitle).toString();
        boolean contentVisible = array.getBoolean(R.styleable.DetailItemView_contentVisible, false);
        CharSequence content = array.getText(R.styleable.DetailItemView_itemContent);
        boolean statusVisible = array.getBoolean(R.styleable.DetailItemView_statusVisible, false);
        Drawable statusIcon = array.getDrawable(R.styleable.DetailItemView_statusIcon);
        boolean itemIconVisible = array.getBoolean(R.styleable.DetailItemView_itemIconVisible, false);
        Drawable itemIcon = array.getDrawable(R.styleable.DetailItemView_itemIcon);
        // The TypedArray must not be read after recycle, so every value is pulled out before this
        // call.
        array.recycle();


        // When a root is given, View.inflate attaches the children to this view and returns the
        // root, so itemView is this DetailItemView itself.
        itemView = View.inflate(context, R.layout.uikit_layout_detail_item, this);
        titleView = itemView.findViewById(R.id.detail_item_title_tv);
        statusIconView = itemView.findViewById(R.id.detail_item_status_iv);
        contentView = itemView.findViewById(R.id.detail_item_content_tv);
        itemIconView = itemView.findViewById(R.id.detail_item_icon_iv);

        titleView.setText(titleStr);
        // Visibility and drawable are set separately, so an icon can be loaded yet hidden. When a
        // visible attribute is missing, its default of false makes the view GONE.
        statusIconView.setVisibility(statusVisible ? VISIBLE: GONE);
        statusIconView.setImageDrawable(statusIcon);
        contentView.setVisibility(contentVisible ? VISIBLE : GONE);
        contentView.setText(content);
        itemIconView.setVisibility(itemIconVisible ? VISIBLE : GONE);
        itemIconView.setImageDrawable(itemIcon);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * The int is resolved as a string resource ID. It is not shown as a number.
     */
    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setContent(@StringRes int content) {
        contentView.setText(content);
    }

    /**
     * Only visibility changes here. Any text already set stays in place and shows again when the
     * content is made visible.
     */
    public void setContentVisible(boolean visible) {
        contentView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setItemIcon(@DrawableRes int iconId) {
        itemIconView.setImageResource(iconId);
    }

    public void setItemIcon(Drawable icon) {
        itemIconView.setImageDrawable(icon);
    }

    public void setItemIconVisible(boolean visible) {
        itemIconView.setVisibility(visible ? VISIBLE: GONE);
    }

    public void setStatusIcon(@DrawableRes int iconId) {
        statusIconView.setImageResource(iconId);
    }

    public void setStatusIcon(Drawable icon) {
        statusIconView.setImageDrawable(icon);
    }

    public void setStatusVisible(boolean visible) {
        statusIconView.setVisibility(visible ? VISIBLE: GONE);
    }
    public void setOnItemClickListener(OnClickListener listener) {
        // Because itemView is this layout, the listener covers the whole row, children included.
        itemView.setOnClickListener(listener);
    }
}
