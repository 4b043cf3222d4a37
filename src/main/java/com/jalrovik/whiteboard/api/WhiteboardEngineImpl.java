/*
 * Keeps one WhiteBoardCell and forwards host calls to it. addWhiteboard creates the cell, inserts
 * it into the container, copies the stored user info and opens it with false as the second flag.
 * removeWhiteboard detaches the cell and drops the reference. Every other cell call is skipped
 * while no cell exists, so calls before addWhiteboard or after removeWhiteboard do nothing. The
 * callback is only stored here, for other code to fetch through getWhiteboardCallback.
 */
package com.jalrovik.whiteboard.api;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.jalrovik.whiteboard.WhiteBoardCell;
import com.jalrovik.whiteboard.bean.UserInfo;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

class WhiteboardEngineImpl implements WhiteboardEngine {

    private WhiteBoardCell whiteboardCell;

    private WhiteboardCallback callback;

    private UserInfo userInfo;

    @Override
    public void addWhiteboard(LifecycleOwner owner, ViewGroup container) {
        // The owner is cast to Context, so it must be a Context such as an activity; any other
        // LifecycleOwner throws ClassCastException here.
        whiteboardCell = new WhiteBoardCell((Context) owner);
        // Index 0 places the cell behind the container's existing children, so those draw on top.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(whiteboardCell, 0, params);
        // User info is copied only when the cell is created; a later setUserInfo updates the field
        // but not the existing cell, so call it before addWhiteboard.
        whiteboardCell.setUserInfo(userInfo);

        whiteboardCell.setSelfOpen(true, false);
    }

    @Override
    public void removeWhiteboard(FragmentActivity mContext, ViewGroup mContainer) {
        if (whiteboardCell != null) {
            mContainer.removeView(whiteboardCell);
            whiteboardCell = null;
        }
    }

    @Override
    public void setActiveSpeakerCellSize(int width, int height) {
        if (whiteboardCell != null) {
            whiteboardCell.setBoardSize(width, height);
        }
    }

    @Override
    public void setCallToolbarInfo(boolean isPlaceCall, int bandWidth) {
        if (whiteboardCell != null) {
            // Both values pass straight through as the cell's draw-permission inputs.
            whiteboardCell.setDrawPermission(isPlaceCall, bandWidth);
        }
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void onWhiteboardMsgReceived(WhiteBoardInfo whiteBoardInfo) {
        if (whiteboardCell != null) {
            whiteboardCell.setBoardInfo(whiteBoardInfo);
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        if (null != whiteboardCell) {
            whiteboardCell.dispatchTouchEvent(event);
        }
    }

    @Override
    public void closeWhiteboard() {
        if (whiteboardCell != null) {
            whiteboardCell.setSelfOpen(false, false);
        }
    }

    @Override
    public void registerWhiteboardCallback(LifecycleOwner owner, WhiteboardCallback callback) {
        this.callback = callback;
    }

    @Override
    public WhiteboardCallback getWhiteboardCallback() {
        return callback;
    }

    @Override
    public void openWhiteboard(boolean needSend) {
        if (whiteboardCell != null) {
            // Same call as the open in addWhiteboard, except the caller chooses the second flag
            // instead of it being false.
            whiteboardCell.setSelfOpen(true, needSend);
        }
    }

    @Override
    public void setLockScreen(boolean lock) {
        if (whiteboardCell != null) {
            whiteboardCell.setLockScreen(lock);
        }
    }
}
