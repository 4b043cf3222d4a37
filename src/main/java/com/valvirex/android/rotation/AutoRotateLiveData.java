/*
 * Exposes whether the system auto-rotate setting is on as LiveData, watching
 * Settings.System.ACCELEROMETER_ROTATION only while the LiveData has active observers. onActive
 * registers a ContentObserver and onInactive removes it. Each change posts true when the setting
 * reads 1.
 */
package com.valvirex.android.rotation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;

/**
 * @description 屏幕方向设置监听
 */
public class AutoRotateLiveData extends MutableLiveData<Boolean> {
    private ContentResolver contentResolver;
    private RotationObserver observer;

    public AutoRotateLiveData(Context context) {
        contentResolver = context.getContentResolver();
        observer = new RotationObserver(this, null);
    }

    @Override
    protected void onActive() {
        super.onActive();
        contentResolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false,
                observer
        );
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        contentResolver.unregisterContentObserver(observer);
    }

    private static class RotationObserver extends ContentObserver {
        /**
         * Held weakly so the registered observer does not keep the LiveData reachable.
         */
        private WeakReference<MutableLiveData<Boolean>> liveData;

        public RotationObserver(MutableLiveData<Boolean> liveData, Handler handler) {
            // A null Handler means onChange may run off the main thread, which is why the value is
            // posted rather than set.
            super(handler);
            this.liveData = new WeakReference<>(liveData);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            MutableLiveData<Boolean> target = liveData.get();
            if (target != null) {
                // The cast holds because only AutoRotateLiveData constructs this observer; a
                // missing setting defaults to 0, which gives false.
                target.postValue(Settings.System.getInt(((AutoRotateLiveData) target).contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
            }
        }
    }
}
