/*
 * Connects the meeting activity to an add-more dialog that the meeting engine supplies. Attach,
 * hide, visibility checks and release go to that dialog, and each of these does nothing or reports
 * false when the engine returned none. Item lists and refresh requests are not shown directly:
 * they become events for the activity's event handler. Whether there are items comes from the
 * whiteboard view model's enabled flag, not from a stored list.
 */
package com.jalrovik.meetingkit;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.common.addmore.AddMoreDataCallback;
import com.jalrovik.common.addmore.AddMoreManager;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import java.util.ArrayList;

public class AddMoreModule implements AddMoreManager, AddMoreDataCallback {
    private WhiteboardViewModel viewModel;
    private final AddMoreManager addMoreDelegate;
    private final ActivityEventCodes moreCallbacks;

    public AddMoreModule(JalrovikMeetingActivity activity, ActivityEventCodes moreCallbacks) {
        viewModel = new ViewModelProvider(activity).get(WhiteboardViewModel.class);
        // The engine may return no dialog. Each method that uses this delegate checks it for null
        // first, so the module still works without one.
        addMoreDelegate = new MeetingEngineProvider().provide(activity).getCallback().getAddMoreDialog(activity);
        setCallback(this);

        this.moreCallbacks = moreCallbacks;
    }

    @Override
    public void release() {
        if(addMoreDelegate != null) {
            addMoreDelegate.release();
        }
    }

    @Override
    public void setCallback(AddMoreDataCallback callback) {
        if(addMoreDelegate != null) {
            // This passes the module itself, not the argument, so the delegate's callback is
            // always this object.
            addMoreDelegate.setCallback(this);
        }
    }

    @Override
    public AddMoreDataCallback getCallback() {
        return null;
    }

    @Override
    public void attach(FragmentActivity activity, ViewGroup targetContainer, int targetMid) {
        if(addMoreDelegate != null) {
            addMoreDelegate.attach(activity, targetContainer, targetMid);
        }
    }

    @Override
    public void hide() {
        if(addMoreDelegate != null) {
            addMoreDelegate.hide();
        }
    }

    @Override
    public void refresh() {
        moreCallbacks.handleEvent(218, null);
    }

    @Override
    public boolean isVisible() {
        // This is false when there is no delegate, so callers never need a null check of their
        // own.
        return addMoreDelegate != null && addMoreDelegate.isVisible();
    }

    @Override
    public boolean isAttached() {
        return addMoreDelegate != null && addMoreDelegate.isAttached();
    }

    @Override
    public void setItems(ArrayList<AddMoreDataModel> moreData) {
        Bundle data = new Bundle();
        // The list travels to the handler under this key, so the handler must read it back with
        // the same key string.
        data.putParcelableArrayList("CALL_EVENT_ADDOTHER", moreData);
        moreCallbacks.handleEvent(200, data);
    }

    @Override
    public boolean hasItems() {
        // The answer comes from the whiteboard view model's enabled flag, not from the list most
        // recently passed to setItems.
        return viewModel.isWhiteboardEnabled();
    }
}
