/*
 * Compound toolbar for the main page that inflates its own layout into itself. It sets the title
 * text, and the visibility of a notification icon and a more icon, from XML attributes. The
 * constructor reads those attributes into fields first and only then calls initView, which depends
 * on them.
 */
package com.valvirex.android.activity.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;

/**
 * MainPageToolbar 主页的toolbar实现
 */
public class MainPageToolbar extends RelativeLayout {

    private Context context;

    private TextView titleView;
    private ImageView notificationView;
    private ImageView moreView;

    private String title;
    private boolean showNotification;
    private boolean showMore;

    public MainPageToolbar(Context context) {
        // Delegates with null attrs, so the title stays null and both icons keep their default
        // visibility.
        this(context, null);
    }

    public MainPageToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainPageToolbar);
        this.title = a.getString(R.styleable.MainPageToolbar_title);
        this.showNotification = a.getBoolean(R.styleable.MainPageToolbar_showNotification, true);
        this.showMore = a.getBoolean(R.styleable.MainPageToolbar_showMore, true);
        // Recycled right after the values are copied out, since TypedArray instances are pooled.
        a.recycle();
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initView() {
        // Passing this as the root attaches the inflated views directly to the toolbar.
        View rootView = inflate(context, R.layout.main_page_toolbar, this);
        titleView = (TextView) rootView.findViewById(R.id.main_page_title);
        notificationView = (ImageView) rootView.findViewById(R.id.main_page_notification);
        moreView = (ImageView) rootView.findViewById(R.id.action_item_more);

        // Views are only hidden here, never shown, so the layout's own visibility applies when an
        // attribute is true or left at its default of true.
        if (title != null) {
            titleView.setText(title);
        }
        if (!showNotification) {
            notificationView.setVisibility(GONE);
        }
        if (!showMore) {
            moreView.setVisibility(GONE);
        }
    }

}
