// Part of the RxPermissions stand-ins (com.tbruyelle.rxpermissions 0.9.x for RxJava 1 and rxpermissions2 are not
// served by any registry): a headless fragment through which they ask an activity for permissions and receive
// the user's answer. It answers at once when every permission is already granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class PermissionRequestFragment extends Fragment {

    private static final String TAG = "PermissionRequestFragment";

    /** Told whether all the permissions asked for are granted. */
    public interface Answer {
        void onAnswer(boolean allGranted);
    }

    private final Map<Integer, Answer> pending = new HashMap<>();
    private int nextRequestCode = 1;

    public static PermissionRequestFragment of(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        PermissionRequestFragment fragment = (PermissionRequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionRequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public void request(String[] permissions, Answer answer) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            answer.onAnswer(true);
            return;
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, answer);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Answer answer = pending.remove(requestCode);
        if (answer == null) {
            return;
        }
        boolean allGranted = grantResults.length == permissions.length && grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        answer.onAnswer(allGranted);
    }
}
