// Stand-in for RxPermissions 0.9.x for RxJava 1 (com.tbruyelle.rxpermissions; not served by any registry):
// c(permissions...) (its obfuscated name of request) asks the activity for the permissions when it subscribes,
// and emits once whether all of them are granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;

import rx.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> c(String... permissions) {
        return Observable.unsafeCreate(subscriber -> PermissionRequestFragment.of(activity).request(permissions, granted -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(granted);
                subscriber.onCompleted();
            }
        }));
    }
}
