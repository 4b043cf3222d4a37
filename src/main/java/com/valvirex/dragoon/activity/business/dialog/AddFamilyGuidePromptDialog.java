/*
 * A full-screen guide prompt over the add-family screen. It closes when the user lifts a finger on
 * its image, and each such close raises a per-user display counter in GuidePreferences.
 */
package com.valvirex.dragoon.activity.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.valvirex.dragoon.R;
import com.valvirex.dragoon.api.preference.GuidePreferences;

public class AddFamilyGuidePromptDialog extends Dialog {

    public AddFamilyGuidePromptDialog(Context context) {
        super(context, R.style.picture_prompt_dialog);
    }

    /**
     * loginUserId is final so the touch listener can capture it, and it selects whose counter is
     * raised on close.
     */
    public void showDialog(final long loginUserId) {
        View view = View.inflate(getContext(), R.layout.add_family_guide_prompt, null);
        setContentView(view);

        findViewById(R.id.newfeature_xctx).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // performClick returns true when a click listener handled the touch. Only when
                // none did is the dismiss-and-count path taken, and then only on ACTION_UP, so a
                // single tap counts once.
                if (!v.performClick()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismiss();
                        updatePreference(loginUserId);
                    }
                }
                // Every touch is consumed, so no other handler on the image sees it.
                return true;
            }
        });

        // A tap outside cancels the dialog without updatePreference, so the counter does not
        // change.
        setCanceledOnTouchOutside(true);

        show();

    }

    /**
     * 更新弹框次数记录
     */
    final void updatePreference(long loginUserId) {
        GuidePreferences guidePreferences = new GuidePreferences(getContext());
        guidePreferences.setUserId(loginUserId);
        // Read-modify-write: one dismissal by the image adds exactly one to the count stored after
        // setUserId.
        guidePreferences.setShowCount(guidePreferences.getShowCount() + 1);
    }

}
