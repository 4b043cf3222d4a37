/*
 * Shows a full-screen help picture. Releasing a touch near the top of the picture, or clicking the
 * surrounding layout, dismisses it, stores the "scrollhelperpicture" flag as 1 in
 * SharedPreferences and notifies the listener.
 */
package com.valvirex.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.valvirex.android.R;

public class ScrollMoniterPromptDialog extends Dialog {

	private PicturePromptDialogInterface actionListener;
	
	public void setActionListener(PicturePromptDialogInterface actionListener) {
		this.actionListener = actionListener;
	}

	public ScrollMoniterPromptDialog(Context context) {
		super(context, R.style.picture_prompt_dialog);
	}

	public void showDialog() {
		setContentView(View.inflate(getContext(),R.layout.help_info_dialog_prompt, null));
		
		View picture = this.findViewById(R.id.help_picture_image);
		picture.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The picture has no click listener set here, so performClick normally returns
				// false and the touch falls through to the position check.
				if (v.performClick()) {
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only a release in the top 56 dp closes the dialog. At density 2.0, a y of
					// 100 px gives 50 dp and closes it, while 111 px rounds to 56 and does not.
					if (px2dip(event.getY()) < 56) {
						dispear();
					}
				}
				return true;
			}
		});
		
		this.findViewById(R.id.help_picture_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispear();
			}
		});
		
		// Closing by an outside touch skips dispear, so no flag is written and the listener is not
		// told.
		this.setCanceledOnTouchOutside(true);
		this.show();
	}
	
	private void dispear() {
		dismiss();
		updateNewfeature();
		if (actionListener != null) {
			actionListener.onDispear();
		}
	}
	
	/**
	 * Adds 0.5 before truncating, which rounds non-negative values to the nearest dp.
	 */
	public int px2dip(float pxValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	private void updateNewfeature() {
		SharedPreferences newfeatureInfo = getContext().getSharedPreferences("scrollhelperpicture", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = newfeatureInfo.edit();
		editor.putInt("scrollhelperpicture", 1);
		editor.commit();
	}
	
}
