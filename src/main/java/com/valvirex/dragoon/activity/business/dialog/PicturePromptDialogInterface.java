/*
 * Listener for picture prompt dialogs, told through onDispear when one closes.
 */
package com.valvirex.dragoon.activity.business.dialog;

public interface PicturePromptDialogInterface {

	void onDispear();

	void onGoAway();

}
