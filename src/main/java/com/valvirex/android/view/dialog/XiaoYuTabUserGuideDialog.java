/*
 * Shows a two-step guide picture. The first release inside a target area swaps the background to
 * the second picture, and the second release there dismisses the dialog, stores
 * "xiaoyu_tab_user_guide" as 1 in SharedPreferences and notifies the listener.
 */
package com.valvirex.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.log.L;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valvirex.android.R;

public class XiaoYuTabUserGuideDialog extends Dialog {

	private static final String TAG = "XiaoYuTabUserGuideDialog";
    private PicturePromptDialogInterface actionListener;
    /**
     * Counts releases inside the target area. It is never reset, so only the first two releases
     * change anything and later ones fall to the default case.
     */
    private int counter;

    public void setActionListener(PicturePromptDialogInterface actionListener) {
        this.actionListener = actionListener;
    }

    public XiaoYuTabUserGuideDialog(Context context) {
        super(context, R.style.xiaoyu_tab_user_guide_dialog);
    }

    public void showDialog() {
        View contentView = View.inflate(getContext(), R.layout.xiaoyu_tab_user_guide_dialog, null);
        setContentView(contentView);

        final ImageView photo = (ImageView) findViewById(R.id.help_picture_image);
        photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// Logs every touch event, including moves, not just releases.
            	L.i(TAG, "touch position x: " + px2dip(event.getX()) + ", y:" + px2dip(event.getY()));
                if (v.performClick()) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                	int x = px2dip(event.getX());
                	int y = px2dip(event.getY());
                    // The bounds are in dp and exclusive. At density 3.0, a release at (600, 1500)
                    // px is (200, 500) dp and counts, while an x of 240 px gives exactly 80 dp and
                    // does not.
                    if (x > 80 && x < 300 && y > 350 && y < 600) {
                    	
                        counter++;
                        
                        switch (counter) {
						case 1:
							// This changes the view's background, not its image source.
							photo.setBackgroundResource(R.drawable.bg_xiaoyu_tab_user_guide_2);
							break;
						case 2:
							dispear();
							break;

						default:
							break;
						}
                    }
                }
                return true;
            }
        });
        // An outside touch closes the dialog without dispear, so the flag is not stored and the
        // listener is not called.
        this.setCanceledOnTouchOutside(true);
        this.show();
    }

    private void dispear() {
        dismiss();
        updateFlag();
        if (actionListener != null) {
            actionListener.onDispear();
        }
    }

    public int px2dip(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * commit writes synchronously, so the flag is saved before dispear calls the listener.
     */
    private void updateFlag() {
        SharedPreferences newfeatureInfo = getContext().getSharedPreferences("xiaoyu_tab_user_guide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = newfeatureInfo.edit();
        editor.putInt("xiaoyu_tab_user_guide", 1);
        editor.commit();
    }

}
