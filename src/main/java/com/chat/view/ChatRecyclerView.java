/*
 * Sets itself up as a vertical list with a linear layout manager and an item animator whose add,
 * change, move and remove durations are all zero, with change animations off, so updates appear at
 * once without fades. Fixed size is enabled, so adapter content changes do not trigger a new
 * layout of the list itself.
 */
package com.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.enity.MessageInfo;

import java.util.List;

public class ChatRecyclerView extends RecyclerView {

    /**
     * Holds the manager created in initLayout, which each constructor calls.
     */
    private LinearLayoutManager layoutManager;

    public ChatRecyclerView(Context context) {
        super(context);
        initLayout(context);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        animator.setAddDuration(0L);
        animator.setChangeDuration(0L);
        animator.setMoveDuration(0L);
        animator.setRemoveDuration(0L);
        setItemAnimator(animator);
        setHasFixedSize(true);
    }

    public void setChatListData(List<MessageInfo> list) {
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }

    /**
     * Only replaces the stored field; it does not install the manager on the list.
     */
    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
