package com.jalrovik.meetingkit.call.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalralia.language.dialog.LanguageSelectDialog2;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vulture.module.call.sdk.CallSdkJni;

/**
 * Job 27: in the meeting (joined as InMeetingJobTest does), the meeting's interpretation languages reach the screen
 * over the push socket; the user picks one, the cloud takes the choice and the interpretation channel's audio opens;
 * when the host turns interpretation off, it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InterpretationJobTest {
    final InMeetingJobTest meeting = new InMeetingJobTest();

    @Before
    public void setUp() throws Exception {
        meeting.setUp();
    }

    @After
    public void tearDown() throws Exception {
        meeting.tearDown();
    }

    /** The host's meeting settings (the stand-in's console) give the running meeting its languages. */
    String setLanguages(String languages) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + meeting.session.server.httpPort()
                + "/cloudstub/meetingLanguages").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"number\":\"" + meeting.other.roomNumber + "\",\"languages\":" + languages + "}")
                .getBytes(StandardCharsets.UTF_8));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static RadioButton row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            RadioButton b = ((ViewGroup) list).getChildAt(i).findViewById(R.id.rbLanguage);
            if (text.equals(b.getText().toString())) {
                return b;
            }
        }
        return null;
    }

    /** How many times the call module was asked to open (or close) the extra audio session of group 2. */
    static int extraSession(String method) {
        return CallSdkJni.invokeSdk("sentToFarEnd", "").split(method + " [^\n]*\"groupId\":2[,}]", -1).length - 1;
    }

    /** The meeting gets Chinese and English; the user picks English from the list that opens, and listens to it. */
    JalrovikMeetingActivity listenToEnglish() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        int opened = extraSession("openExtraMediaSession");
        assertEquals("{\"participants\":1}", setLanguages(CHINESE + "," + ENGLISH + "]"));
        LanguageSelectDialog2[] dialog = new LanguageSelectDialog2[1];
        SignedInSession.waitFor(() -> (dialog[0] = (LanguageSelectDialog2) screen.getSupportFragmentManager()
                .findFragmentByTag("languageSelectDialog")) != null && dialog[0].getView() != null);
        View list = dialog[0].getView().findViewById(R.id.languageList);
        SignedInSession.waitFor(() -> row(list, "English") != null);
        Finger.tap(row(list, "English"));
        SignedInSession.idle();
        Finger.tap(dialog[0].getView().findViewById(R.id.txtSure));
        // the cloud takes the choice; the call module opens the interpretation channel's audio
        meeting.session.logged("(account " + meeting.session.account.id + " listens to language 2)");
        SignedInSession.waitFor(() -> extraSession("openExtraMediaSession") > opened);
        return screen;
    }

    static final String CHINESE = "[{\"id\":1,\"zh_CN\":\"中文\",\"en_US\":\"Chinese\"}";
    static final String ENGLISH = "{\"id\":2,\"zh_CN\":\"英语\",\"en_US\":\"English\"}";

    @Test
    public void theUserPicksAnInterpretationLanguageAndListensToIt() throws Exception {
        JalrovikMeetingActivity screen = listenToEnglish();

        // the more menu now offers the languages again, with English chosen; the item's word is whole (its lines
        // break between words)
        Finger.tap(screen, R.id.more);
        SignedInSession.idle();
        View item = MeetingChatJobTest.withText(((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallMoreDialog"))
                .requireView(), screen.getString(R.string.meeting_str_simultaneous_interpretation));
        TextView words = item.findViewById(R.id.tv_item_title);
        for (int i = 0, last = words.getLayout().getLineCount() - 1; i <= last; i++) {
            assertTrue(words.getLayout().getEllipsisCount(i) == 0 && (i == last || words.getText().charAt(words.getLayout().getLineEnd(i) - 1) == ' '));
        }
        Finger.tap(item);
        SignedInSession.idle();
        LanguageSelectDialog2 again = (LanguageSelectDialog2) screen.getSupportFragmentManager().findFragmentByTag("languageSelectDialog");
        SignedInSession.waitFor(() -> again.getView() != null && row(again.getView().findViewById(R.id.languageList), "English") != null);
        assertTrue(row(again.getView().findViewById(R.id.languageList), "English").isChecked());
        assertEquals(2, again.getSelectedLanguage().getId());

        // the host turns interpretation off: its audio channel closes and the more menu no longer offers it
        Finger.tap(again.getView().findViewById(R.id.txtCancel));
        int closed = extraSession("closeExtraMediaSession");
        assertEquals("{\"participants\":1}", setLanguages("[]"));
        SignedInSession.waitFor(() -> extraSession("closeExtraMediaSession") > closed);
        Finger.tap(screen, R.id.more);
        SignedInSession.idle();
        View menu = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallMoreDialog")).getView();
        assertNull(MeetingChatJobTest.withText(menu, screen.getString(R.string.meeting_str_simultaneous_interpretation)));
    }

    /** The host drops the language the user listens to: the app goes back to no interpretation and tells the cloud. */
    @Test
    public void aDroppedLanguageFallsBackToNoInterpretation() throws Exception {
        listenToEnglish();
        int closed = extraSession("closeExtraMediaSession");
        setLanguages(CHINESE + "]");
        meeting.session.logged("(account " + meeting.session.account.id + " listens to language -1)");
        SignedInSession.waitFor(() -> extraSession("closeExtraMediaSession") > closed);
    }
}
