package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.view.widget.robot.DragImageView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 4: on the SMS login screen the user passes the robot check, gets the code by SMS (the
 * stand-in's log), types it and is signed in to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the puzzle's pictures decode to their real sizes
public class SmsCodeLoginJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start();
        session.createAccount();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() throws Exception {
        VerificationLoginActivity screen = Robolectric.buildActivity(VerificationLoginActivity.class).setup().get();
        // the screen is in front (it handles the service's replies only then)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(session.app, VerificationLoginActivity.class);
        shadowOf((ActivityManager) session.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        SignedInSession.idle();
        shadowOf(session.app).clearNextStartedActivities();

        ((EditText) screen.findViewById(R.id.et_phone_number)).setText(SignedInSession.PHONE);
        ((CheckBox) screen.findViewById(R.id.check_allow)).setChecked(true);
        screen.findViewById(R.id.tv_send_code).performClick();
        int pieceX = Integer.parseInt(session.logged("robot check \\w+: piece at x (\\d+)"));
        DialogFragment robotCheck = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("showVerifyDialog");
        DragImageView puzzle = find(robotCheck.getView(), DragImageView.class);
        ImageView piece = (ImageView) ((ViewGroup) puzzle.getChildAt(0)).getChildAt(1);
        SignedInSession.waitFor(() -> ((BitmapDrawable) piece.getDrawable()).getBitmap() != null);
        SeekBar slider = find(puzzle, SeekBar.class);
        // the piece travels over the picture's width less its own (300 - 50 pixels)
        slider.setProgress(Math.round(pieceX * 1000f / 250));
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);

        String code = session.logged("verification code for \\w+ to \\S*" + SignedInSession.PHONE + ": (\\d{6})");
        ((EditText) screen.findViewById(R.id.et_verify)).setText(code);
        screen.findViewById(R.id.bt_login).performClick();

        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(session.account.id, new DatabaseAccessor().getLoginUser().getId());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
