/*
 * A help image dialog that closes when the top strip of the image or the surrounding layout is
 * tapped. On that close it stores a flag in SharedPreferences and tells the optional
 * PicturePromptDialogInterface listener. Closing by a touch outside skips both.
 */
package com.valvirex.dragoon.activity.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import com.valvirex.dragoon.R;

public class ScrollMoniterPromptDialog extends Dialog {

	private PicturePromptDialogInterface actionListener;

	public ScrollMoniterPromptDialog(Context context) {
		super(context, R.style.picture_prompt_dialog);
	}

	/**
	 * Optional: dispear checks for null before calling it.
	 */
	public void setActionListener(PicturePromptDialogInterface actionListener) {
		this.actionListener = actionListener;
	}



	public void showDialog() {
		View view = View
				.inflate(getContext(), R.layout.help_info_dialog_prompt, null);
		setContentView(view);

		findViewById(R.id.help_picture_image).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only if no click listener handled the touch, and only when the finger lifts, is
				// the position checked.
				if(!v.performClick()){
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Only the top 56 dp close the dialog. At density 3, y=150 px gives
						// 150/3+0.5=50.5, so 50, which closes it. y=170 px gives 57, which does
						// not.
						if (px2dip(event.getY()) < 56) {
							dispear();
						}
					}
				}
				// Every touch on the image is consumed, so it never reaches the layout's click
				// listener.
				return true;
			}
		});

		// A tap anywhere else on the layout closes the dialog the same way.
		findViewById(R.id.help_picture_layout)
				.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dispear();
							}
						});
		// An outside tap cancels through Dialog itself and not through dispear, so no flag is
		// stored and the listener is not called.
		setCanceledOnTouchOutside(true);

		show();

	}

	/**
	 * Order: dismiss, then save the flag, then notify the listener.
	 */
	final void dispear() {
		dismiss();
		updateNewfeature();
		if (null != actionListener) {
			actionListener.onDispear();
		}

	}

	public int px2dip(float pxValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Converts pixels to dp, rounding by adding 0.5 before truncating: 100 px at density 2
		// gives 50.5, so 50.
		return (int) (pxValue / scale + 0.5f);
	}
 

	private void updateNewfeature() {
		Context mContext = getContext();
		SharedPreferences preferences = mContext.getSharedPreferences(
				"scrollhelperpicture", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Always writes 1 under the same name as the file. commit writes at once and returns
		// whether it succeeded.
		editor.putInt("scrollhelperpicture", 1);
		editor.commit();
	}
}
