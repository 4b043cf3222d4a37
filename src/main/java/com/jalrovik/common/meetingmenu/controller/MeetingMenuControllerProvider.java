package com.jalrovik.common.meetingmenu.controller;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

/**
 * Hands out the activity's one MeetingMenuController, so the dispatcher and the menu views share
 * it (and with it the listener).
 */
public class MeetingMenuControllerProvider extends ModuleProvider<MeetingMenuController> {

    @Override
    protected Object createModule(Context context) {
        return new MeetingMenuControllerImpl();
    }

    @Override
    public MeetingMenuController provide(Context context) {
        return getOrCreate(context, MeetingMenuController.class);
    }
}
