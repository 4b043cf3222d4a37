/*
 * A frame layout that inflates the notice overlay layout into itself and exposes its child views
 * as public fields. These include message and waiting-room bubbles, call roster and statistics
 * views, a media dump view, a slide layer, a phone-call layout, a lock-screen state view and a
 * content-on-hold bubble. Every constructor chains to the three-argument one, so the fields are
 * populated however the view is created.
 */
package com.jalrovik.common.noticelayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrovik.common.noticelayer.bubble.ContentOnHoldBubbleView;
import com.jalrovik.common.noticelayer.bubble.MessageBubbleView;
import com.jalrovik.common.noticelayer.bubble.WaitingRoomBubbleView;
import com.jalrovik.common.noticelayer.media.CallRosterView;
import com.jalrovik.common.noticelayer.media.CallStatisticsView;
import com.jalrovik.common.noticelayer.media.MediaDumpView;
import com.jalrovik.common.noticelayer.media.StatisticsRender;
import com.jalrovik.common.noticelayer.other.LockScreenStateView;
import com.jalrovik.common.noticelayer.other.SlideLayer;

public class NoticeLayer extends FrameLayout {
    /**
     * Each field is set by `initViews` from the inflated layout, and is null if the layout has no
     * view with the matching id.
     */
    public MessageBubbleView messageBubble;
    public WaitingRoomBubbleView waitingRoomBubble;
    public CallRosterView callRoster;
    public CallStatisticsView callStatistics;
    public MediaDumpView mediaDump;
    public StatisticsRender statisticsRender;
    public SlideLayer slideLayer;
    public ConstraintLayout phoneCallLayout;
    public LockScreenStateView lockScreenView;

    public ContentOnHoldBubbleView  contentOnHoldBubble;

    public NoticeLayer(@NonNull Context context) {
        this(context, null);
    }

    /**
     * `View.inflate` with `this` as root attaches the layout's views directly to this frame, so
     * the `findViewById` lookups below can find them.
     */
    private void initViews(Context context) {
        View.inflate(context, R.layout.layout_notice, this);
        messageBubble = findViewById(R.id.message_bubble);
        waitingRoomBubble = findViewById(R.id.waiting_room_bubble);
        callRoster = findViewById(R.id.conversation_roster);
        callStatistics = findViewById(R.id.conversation_statics);
        mediaDump = findViewById(R.id.media_dump);
        statisticsRender = findViewById(R.id.view_statistics_info);
        slideLayer = findViewById(R.id.layer_slide_left);
        phoneCallLayout = findViewById(R.id.layout_phone_call);
        lockScreenView = findViewById(R.id.lock_screen_view);
        contentOnHoldBubble = findViewById(R.id.content_onhold_bubble);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public NoticeLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are looked up only after `super` has set up the frame, since `initViews` inflates
     * into this view.
     */
    public NoticeLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
