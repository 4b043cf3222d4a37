/*
 * Keeps one shared DialogManager and uses it to show a password dialog fragment, replacing any
 * fragment already added under the same tag.
 */
package com.valvirex.android.view.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.activity.MobileApplication;
import com.jalrovik.base.uikit.dialog.PasswordDialogFragment;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

/**
 * Description: 对话框管理类
 */
public class DialogManager {

    private static final String TAG = DialogManager.class.getSimpleName();


    /**
     * The holder class is initialised on the first getInstance call, and that class initialisation
     * creates INSTANCE exactly once.
     */
    private static class InstanceHolder {
        private static final DialogManager INSTANCE = new DialogManager();
    }

    public static DialogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void showPasswordDialog(FragmentManager fm, String title, boolean isDescribeVisible,
                                    String describe, PasswordDialogFragment.PasswordDialogListener listener, String fragmentTag) {
        // Removal and addition run in one transaction, so the old fragment under fragmentTag is
        // swapped for the new one in a single commit.
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            ft.remove(fm.findFragmentByTag(fragmentTag));
        }

        // Screenshot blocking follows the current user's meeting preference, which is read again
        // on every call.
        MeetingPreferences meetingPreferences = new MeetingPreferences(MobileApplication.getContext(), String.valueOf(UrlManager.getUid()));
        PasswordDialogFragment mPasswordDialogFragment = new PasswordDialogFragment.PasswordDialogBuilder()
            .setTitle(title)
            .setDescribe(describe)
            .setDescribeVisible(isDescribeVisible)
            .setCloseVisible(true)
            .setForbidScreenShot(meetingPreferences.isForbidScreenshotRecording())
            .build();
        mPasswordDialogFragment.setListener(listener);
        // Not cancelable, so pressing back or tapping outside does not dismiss it.
        mPasswordDialogFragment.setCancelable(false);
        ft.add(mPasswordDialogFragment, fragmentTag);
        // Allowing state loss lets the commit go through even after the activity has saved its
        // state, though the dialog may then be lost on re-creation.
        ft.commitAllowingStateLoss();
    }

    }
