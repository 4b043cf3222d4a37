/*
 * Supplies the MeetingEngine module: provide passes the application context to getOrCreate, and
 * createModule returns the single MeetingKitEngine from getInstance.
 */
package com.jalrovik.meetingkit.engine;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class MeetingEngineProvider extends ModuleProvider<MeetingEngine> {
  @Override
  protected Object createModule(Context context) {
    return MeetingKitEngine.getInstance(context);
  }

  @NonNull
  @Override
  public MeetingEngine provide(@NonNull Context context) {
    return getOrCreate(context.getApplicationContext(), MeetingEngine.class);
  }
}
