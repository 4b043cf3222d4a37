package com.valvirex.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.view.widget.robot.DragImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the account job tests share: the robot check solved on screen, the next screen started, an agreement's link. */
final class AccountSteps {
    private AccountSteps() {
    }

    /** Drags the shown puzzle's piece to where the stand-in cut it (or 40 pixels beside) and lets go. */
    static void passRobotCheck(FragmentActivity screen, SignedInSession session, boolean onItsHole) throws InterruptedException {
        SignedInSession.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("showVerifyDialog") != null);
        DialogFragment robotCheck = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("showVerifyDialog");
        DragImageView puzzle = Finger.find(robotCheck.getView(), DragImageView.class);
        ImageView piece = (ImageView) ((ViewGroup) puzzle.getChildAt(0)).getChildAt(1);
        SignedInSession.waitFor(() -> ((BitmapDrawable) piece.getDrawable()).getBitmap() != null);
        // the puzzle shown is the last one logged
        int pieceX = Integer.parseInt(session.logged("robot check \\w+: piece at x (\\d+)"));
        SeekBar slider = Finger.find(puzzle, SeekBar.class);
        // the piece travels over the picture's width less its own (300 - 50 pixels)
        slider.setProgress(Math.round((pieceX + (onItsHole ? 0 : 40)) * 1000f / 250));
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
    }

    /** Marks the account for a second sign-in step of kind (CAPTCHA or PASSWORD) through the stand-in's console. */
    static void markSecondStep(SignedInSession session, String kind) throws IOException {
        console(session, "/cloudstub/secondStep", "{\"account\":\"" + SignedInSession.IDENTITY + "\",\"needLoginType\":\"" + kind + "\"}");
    }

    /** Posts json to the stand-in's console path, which accepts it. */
    static void console(SignedInSession session, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + session.server.httpPort() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    /** Types text into the input dialog shown under tag and taps its primary button. */
    static void answerInput(FragmentActivity screen, String tag, String text) {
        SignedInSession.idle();
        View dialog = screen.getSupportFragmentManager().findFragmentByTag(tag).getView();
        Finger.type(dialog.findViewById(R.id.dialog_input_iv), text);
        Finger.tap(dialog.findViewById(R.id.dialog_primary_button));
    }

    /** From the app's start, signed in: the Me tab, then its profile row. */
    static UserProfileActivity openProfile() throws InterruptedException {
        MainActivity main = Finger.launch(MainActivity.class).get();
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.user_myself));
        Finger.tap(main, R.id.action_item_name);
        UserProfileActivity profile = Finger.opened(UserProfileActivity.class).get();
        SignedInSession.idle();
        return profile;
    }

    /**
     * Holds the clock until the cloud meeting room the sign-in syncs is stored: a device's first sign-in goes on to the
     * guide page, which needs it, and the screen looks for it half a second after the server config.
     */
    static void awaitCloudRoom(SignedInSession session) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; session.service.getCmr() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            SignedInSession.idle();
        }
    }

    /** The next screen the app starts, waiting for it. */
    static Intent next(SignedInSession session) throws InterruptedException {
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the link on word in the agreement line (a finger on the word): the address of the page the app opens. */
    static String openLink(TextView line, String word) {
        Spanned text = (Spanned) line.getText();
        int at = text.toString().indexOf(word);
        ClickableSpan[] links = text.getSpans(at, at + word.length(), ClickableSpan.class);
        assertEquals(word + " is no link in " + text, 1, links.length);
        assertEquals(at, text.getSpanStart(links[0]));
        assertEquals(at + word.length(), text.getSpanEnd(links[0]));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Finger.tapWord(line, word);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("webpageactivity.key.url");
    }
}
