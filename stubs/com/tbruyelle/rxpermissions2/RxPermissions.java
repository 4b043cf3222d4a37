// Stand-in for RxPermissions for RxJava 2 (com.tbruyelle.rxpermissions2; not served by any registry):
// request(permissions...) asks the activity for the permissions when it subscribes, and emits once whether all
// of them are granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import com.tbruyelle.rxpermissions.PermissionRequestFragment;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> PermissionRequestFragment.of(activity).request(permissions, granted -> {
            if (!emitter.isDisposed()) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
        }));
    }
}
