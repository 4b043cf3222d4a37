package com.jalrovik.base.uikit.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;

/**
 * Asks for runtime permissions from a FragmentActivity and reports the outcome as an Observable:
 * true when every requested permission is granted. The system dialog is shown through a headless
 * fragment that receives onRequestPermissionsResult.
 */
public class PermissionRequester {

    private static final String FRAGMENT_TAG = "PermissionRequester";

    private final FragmentActivity activity;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean checkPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits one value and completes: true at once when all are granted already, else the result of
     * the system dialog.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            boolean allGranted = true;
            for (String permission : permissions) {
                if (!checkPermission(permission)) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            requestFragment().request(permissions, granted -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(granted);
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * True when any of the permissions is granted or the system would show a rationale for it.
     */
    public Observable<Boolean> shouldShowRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (checkPermission(permission) || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return Observable.just(true);
            }
        }
        return Observable.just(false);
    }

    private RequestFragment requestFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof RequestFragment) {
            return (RequestFragment) fragment;
        }
        RequestFragment requestFragment = new RequestFragment();
        fragmentManager.beginTransaction().add(requestFragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return requestFragment;
    }

    interface ResultListener {
        void onResult(boolean granted);
    }

    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        private ResultListener listener;

        void request(String[] permissions, ResultListener listener) {
            this.listener = listener;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            ResultListener current = listener;
            listener = null;
            current.onResult(granted);
        }
    }
}
