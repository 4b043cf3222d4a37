/*
 * Closable panel that shows text decoded from a map entry. onFinishInflate looks up the text view
 * and the close button and fetches the controller. setLayoutStatistics fills the text, and the
 * close button hides the panel and then reports the close through the controller's callback.
 */
package com.jalrovik.common.noticelayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.common.noticelayer.R;
import com.jalrovik.common.noticelayer.controller.NoticeLayerController;
import com.jalrovik.common.noticelayer.controller.NoticeLayerControllerFactory;

import java.util.Map;

public class CallRosterView extends RelativeLayout {

    private TextView rosterTextView;

    private NoticeLayerController controller;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        controller = new NoticeLayerControllerFactory().provide(getContext());
        rosterTextView = (TextView) findViewById(R.id.roster_textview);
        ImageView rosterView = (ImageView) findViewById(R.id.roster_close_btn);

        rosterView.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Hides the panel before notifying; NoticeLayerControllerImpl.getCallback falls
                // back to a default, so this call needs no null check.
                setVisibility(View.GONE);
                controller.getCallback().onStatisticsClosed();
            }
        });
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CallRosterView(Context context) {
        super(context);
    }

    public CallRosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallRosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setLayoutStatistics(Map<String,Object> map) {
        // The map must hold a non-null layoutStatistics entry, or toString throws
        // NullPointerException.
        Object obj = map.get("layoutStatistics");
        String layoutStatistics = obj.toString();
        // Needs onFinishInflate to have run first, since rosterTextView is set there.
        rosterTextView.setText(Base64Utils2.decodeBase64OrDefault(layoutStatistics,""));
    }
}
