/*
 * Callback contract with two argument-free notifications, onGoAway and onDispear.
 */
package com.valvirex.android.view.dialog;

public interface PicturePromptDialogInterface {
    public void onGoAway();
    public void onDispear();
}
