package com.jalrovik.base.xyapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows a fragment in a container (adding it under its tag the first time) or removes it, and
 * opens the app's system settings page.
 */
public class FragmentDisplayUtils {

    private FragmentDisplayUtils() {
    }

    /**
     * show true: adds the fragment to the container under tag, or shows it again when it is
     * already added; show false: removes it. State loss is allowed, so this also works after the
     * activity saved its state.
     */
    public static void showOrRemoveFragment(FragmentManager manager, Fragment fragment, int containerId,
                                            boolean show, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (show) {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(containerId, fragment, tag);
            }
        } else {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the system page with this app's details, where the user grants permissions.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
