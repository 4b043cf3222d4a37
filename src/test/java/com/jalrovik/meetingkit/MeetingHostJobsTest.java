package com.jalrovik.meetingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralia.addmore.AddMore;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.google.gson.JsonParser;
import com.jalrovik.meetingkit.call.activity.InMeetingJobTest;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.WhiteboardJobTest;
import com.melnetro.viewmodel.MelneTroViewModel;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.business.actions.JoinMeetingActivity;
import com.valvirex.android.activity.login.GuestJoinJobTest;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.view.dialog.RemindSettingDialog;

import cloudstub.CloudStore;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.manager.FloorStore;
import vulture.module.call.sdk.CallSdkJni;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.Buffer;
import okio.ByteString;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs the meeting's host runs from the meeting screen's menus: inviting (22), the meeting's details (23),
 * ending the meeting (24), cloud recording (26), the subtitle item (27), DTMF tones and the far-end camera (28), check-in and votes (29). */
@RunWith(RobolectricTestRunner.class)
public class MeetingHostJobsTest {
    private SignedInSession session;
    private CloudStore.Account bob;
    private String bobsKey;
    private ActivityController<JalrovikMeetingActivity> meeting;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
        // what the login screen does after the login: the app then opens its push socket to the cloud
        session.service.fetchServerConfig(true, true);
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().isWSConnected());
    }

    @After
    public void tearDown() throws Exception {
        XYRTCEngineProvider.getEngine().leaveMeeting(); // the engine outlives the test's app
        SignedInSession.waitFor(() -> !XYRTCEngineProvider.getEngine().isInCall());
        if (meeting != null) {
            meeting.destroy(); // its engine callbacks go with it, as when the app closes the screen
        }
        session.close();
    }

    /** Job 26: the host records the meeting from the more menu; the recording bar shows until the host stops it. */
    @Test
    public void hostRecordsTheMeetingAndStops() throws Exception {
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        MeetingViewModel3 state = new ViewModelProvider(screen).get(MeetingViewModel3.class);

        tapMoreItem(screen, R.string.meeting_button_text_record);
        SignedInSession.waitFor(state::isRecording);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.recording_bar).getVisibility());

        tapMoreItem(screen, R.string.meeting_button_text_stop);
        SignedInSession.waitFor(() -> !state.isRecording());
        assertEquals(View.GONE, screen.findViewById(R.id.recording_bar).getVisibility());
    }

    /** Only the room's owner may record: the cloud refuses anyone else, and nothing records. */
    @Test
    public void participantWhoIsNotTheHostCannotRecord() throws Exception {
        CloudStore.Account other = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        JalrovikMeetingActivity screen = join(other.roomNumber);
        tapMoreItem(screen, R.string.meeting_button_text_record);

        session.logged("(GET /api/rest/v3/en/recording/authorization)");
        for (int i = 0; i < 20; i++) {
            SignedInSession.idle();
            Thread.sleep(50);
        }
        assertFalse(new ViewModelProvider(screen).get(MeetingViewModel3.class).isRecording());
    }

    /** Job 22: the more menu's invite row (with the microphone on) opens the add-more panel; its share tab shows the room's invitation from the cloud. */
    @Test
    public void inviteOpensThePanelWithTheRoomsInvitation() throws Exception {
        session.server.store().room(session.account.roomNumber).password = "2468";
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        assertFalse(XYRTCEngineProvider.getEngine().isMicMuted());
        tapMoreItem(screen, R.string.meeting_add_other);
        View panel = find(screen.getWindow().getDecorView(), AddMore.class, null);
        SignedInSession.waitFor(() -> panel.isShown() && find(panel, TextView.class, session.account.roomNumber) != null
                && find(panel, TextView.class, session.account.roomNumber).isShown());
        // the tab's link row carries the room's join link, its password row the password
        assertTrue(find(panel, TextView.class, "jalrovik-private://join?accessServer=127.0.0.1&httpPort=" + session.server.httpPort()
                + "&httpsPort=" + session.server.httpsPort() + "&number=" + session.account.roomNumber).isShown());
        assertTrue(find(panel, TextView.class, "2468").isShown());
        // the phone row names the cloud's dial-in number as such
        assertTrue(find(panel, TextView.class, "Dial in:\u00a0+86 10 5600 0001").isShown());
    }

    /**
     * Job 22: Carol, called earlier by her phone number without its country code, is invited from the add-more panel's
     * recent calls; the cloud names her app, the panel hands her on to the meeting, and her app rings with a call
     * into the host's room.
     */
    @Test
    public void aRecentCalleeIsInvited() throws Exception {
        CloudStore.Account carol = session.server.store().createAccount("+86-13912345678", "x", "Carol");
        BlockingQueue<String> toCarol = new LinkedBlockingQueue<>();
        WebSocket carolsPush = pushSocket(session.server.store().openSession(carol, false, null).securityKey, toCarol);
        join("13912345678");
        XYRTCEngineProvider.getEngine().leaveMeeting();
        SignedInSession.waitFor(() -> !XYRTCEngineProvider.getEngine().isInCall());

        JalrovikMeetingActivity screen = join(session.account.roomNumber, false);
        tapMoreItem(screen, R.string.meeting_add_other);
        View panel = find(screen.getWindow().getDecorView(), AddMore.class, null);
        Finger.tap(panel.findViewById(R.id.indicator), screen.getString(R.string.call_recent));
        ListView[] recent = new ListView[1];
        SignedInSession.waitFor(() -> (recent[0] = panel.findViewById(R.id.call_records)) != null && recent[0].isShown()
                && recent[0].getChildCount() > recent[0].getHeaderViewsCount());
        Finger.tap(recent[0], "Carol");
        TextView send = panel.findViewById(R.id.confirm_button);
        assertEquals("Send invitation", send.getText().toString()); // nothing is sent yet
        Finger.tap(send);
        SignedInSession.waitFor(() -> !panel.isShown());
        SignedInSession.waitFor(() -> toCarol.stream().anyMatch(m -> m.contains("\"sig\":\"invite\"")
                && m.contains("\"confUri\":\"" + session.account.roomNumber + "@CONFNO\"")));
        carolsPush.close(1000, null);
    }

    /** Job 28: the more menu's keypad row opens the DTMF keypad (hidden until then); a key's tone goes through the engine to the call module. */
    @Test
    public void keypadSendsTheToneToTheFarEnd() throws Exception {
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        secondPartyArrives();
        MeetingViewModel layout = new ViewModelProvider(screen).get(MeetingViewModel.class);
        SignedInSession.waitFor(() -> layout.getVideoList() != null);
        View key = screen.findViewById(R.id.dtmf_5);
        assertFalse(key.isShown());
        tapMoreItem(screen, R.string.meeting_call_dtmf_keyboard);
        SignedInSession.waitFor(key::isShown);
        Finger.tap(key);
        SignedInSession.waitFor(() -> {
            String sent = CallSdkJni.invokeSdk("sentToFarEnd", "");
            return sent.contains("\"dtmf\":\"5\"") && sent.contains("\"uri\":\"9001@SOFT\"");
        });
    }

    /** What the call module reports when a second party's stream comes into the layout. */
    public static void secondPartyArrives() {
        CallSdkJni.sdk2java("onVideoStreamChanged", "{\"participantsCount\":2,\"layoutInfos\":[{\"remoteID\":\"9001@SOFT\","
                + "\"participantId\":9001,\"dataSourceID\":\"s1\",\"layoutVideoState\":\"kLayoutStateReceived\"}]}");
    }

    /**
     * Job 28: the more menu's remote camera opens the far-end camera bar for the main cell's camera; holding left turns
     * it, minus zooms out. Alone, the own cell's camera can't be controlled: the row says so and the meeting goes on.
     */
    @Test
    public void remoteCameraBarTurnsTheFarEndCamera() throws Exception {
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        // the call module's layout report: a hardware endpoint whose camera turns both ways (feccOri 0x06)
        CallSdkJni.sdk2java("onVideoStreamChanged", "{\"participantsCount\":2,\"layoutInfos\":[{\"remoteID\":\"9002@HARD\","
                + "\"feccOri\":6,\"participantId\":9002,\"dataSourceID\":\"s2\",\"layoutVideoState\":\"kLayoutStateReceived\"}]}");
        MeetingViewModel layout = new ViewModelProvider(screen).get(MeetingViewModel.class);
        SignedInSession.waitFor(() -> layout.getMainVideoInfo() != null && layout.getMainVideoInfo().participantId == 9002);
        tapMoreItem(screen, R.string.meeting_str_call_more_fecc_open);
        ViewGroup bar = screen.findViewById(R.id.view_fecc);
        SignedInSession.waitFor(bar::isShown);
        Finger.tap(bar.getChildAt(0)); // the left arrow: turns while held
        // the bar lies clear of the shown menu bar
        View menu = screen.findViewById(R.id.tool_bottom_button);
        assertTrue(menu.isShown());
        assertFalse(Rect.intersects(WhiteboardJobTest.onScreen(bar), WhiteboardJobTest.onScreen(menu)));
        SignedInSession.waitFor(() -> {
            String sent = CallSdkJni.invokeSdk("sentToFarEnd", "");
            return sent.contains("\"command\":\"FECC_TURN_LEFT\"") && sent.contains("\"command\":\"FECC_TURN_STOP\"")
                    && sent.contains("\"participantId\":\"9002@HARD\"");
        });
        Finger.tap(bar.getChildAt(5)); // the row's last button, zoom out, lies on the screen as the arrows do
        SignedInSession.waitFor(() -> CallSdkJni.invokeSdk("sentToFarEnd", "").contains("\"command\":\"FECC_STEP_ZOOM_OUT\""));
        tapMoreItem(screen, R.string.meeting_str_call_more_fecc_close); // the item toggles: a second tap closes the bar
        SignedInSession.waitFor(() -> !bar.isShown());
        // the far end leaves: the main cell is my own, a soft terminal, whose camera no one turns
        CallSdkJni.sdk2java("onVideoStreamChanged", "{\"participantsCount\":1,\"layoutInfos\":[]}");
        SignedInSession.waitFor(() -> layout.getMainVideoInfo() != null && layout.getMainVideoInfo().participantId != 9002);
        tapMoreItem(screen, R.string.meeting_str_call_more_fecc_open);
        assertTrue(ShadowToast.showedCustomToast(screen.getString(R.string.string_fecc_tip), com.jalrovik.base.uikit.R.id.toast_tv));
        assertTrue(!screen.isFinishing() && XYRTCEngineProvider.getEngine().isInCall());
    }

    /** Job 27, subtitles: the more menu offers the subtitle item only when the room's call-URL info says its subtitles are on. */
    @Test
    public void roomWithoutSubtitlesOffersNoSubtitleItem() throws Exception {
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        Finger.tap(screen, R.id.more);
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                screen.getString(R.string.meeting_str_call_more_fecc_open)) != null);
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class,
                screen.getString(R.string.meeting_subtitle_call)));
    }

    /**
     * Job 27, subtitles: in a room whose subtitles the console turned on, the more menu's subtitle item is offered and
     * picks the subtitle language; the call module's captions then show in the label layer's subtitle view.
     */
    @Test
    public void subtitleItemPicksTheLanguageTheCaptionsShowIn() throws Exception {
        Request on = new Request.Builder().url("http://127.0.0.1:" + session.server.httpPort() + "/cloudstub/roomSubtitles")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"number\":\"" + session.account.roomNumber
                        + "\",\"subtitle\":true,\"displaySubtitle\":true}")).build();
        assertEquals(200, new OkHttpClient().newCall(on).execute().code());
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        tapMoreItem(screen, R.string.meeting_subtitle_call);
        SignedInSession.idle();
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("subtitleSet")).getView();
        Finger.tap(dialog.findViewById(R.id.rb_subtitle_en));
        Finger.tap(dialog.findViewById(R.id.txtSure));
        // a caption as the call module's speech recognition broadcasts it, first in part, then whole
        for (String said : new String[] {"\"hel\",\"isEnd\":false}", "\"hello\",\"isEnd\":true}"}) {
            String caption = "{\"url\":\"9001@SOFT\",\"dn\":\"Bob\",\"src\":\"ni hao\",\"srcLang\":\"zh\",\"targetLang\":\"en\",\"target\":" + said;
            CallSdkJni.sdk2java("onBroadcastRecv", "{\"broadcaseMsg\":\"" + Base64.getEncoder().encodeToString(caption.getBytes(StandardCharsets.UTF_8)) + "\"}");
        }
        View subtitles = screen.findViewById(R.id.subtitle_view);
        SignedInSession.waitFor(() -> subtitles.isShown() && find(subtitles, TextView.class, "Bob：hello") != null);
    }

    /** Job 23: the menu bar's details sheet shows the room's number and link; its QR item opens the QR share page with the room's name and number. */
    @Test
    public void detailsShowTheRoomAndOpenItsQrCode() throws Exception {
        session.server.store().room(session.account.roomNumber).password = "2468";
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        Finger.tap(screen, R.id.iv_call_detail);
        Dialog sheet = ShadowDialog.getLatestDialog();
        SignedInSession.waitFor(() -> sheet.isShowing() && sheet.findViewById(R.id.tv_meeting_share_link_value) != null
                && ((TextView) sheet.findViewById(R.id.tv_meeting_number_value)).getText().toString().startsWith(session.account.roomNumber));
        // the room's name and password as the cloud keeps them, and its join link
        assertEquals(session.account.displayName, ((TextView) sheet.findViewById(R.id.tv_meeting_room_name)).getText().toString());
        assertEquals("2468", ((TextView) sheet.findViewById(R.id.tv_meeting_password_value)).getText().toString());
        assertTrue(((TextView) sheet.findViewById(R.id.tv_meeting_share_link_value)).getText().toString().startsWith("jalrovik-private://join?"));
        Finger.tap(sheet.findViewById(R.id.share_qrcode));
        SignedInSession.waitFor(() -> screen.findViewById(R.id.image_qrcode) != null);
        assertFalse(sheet.isShowing());
        assertEquals(session.account.displayName, ((TextView) screen.findViewById(R.id.tv_conf_name)).getText().toString());
        assertEquals(session.account.roomNumber, ((TextView) screen.findViewById(R.id.tv_conf_number)).getText().toString());
    }

    /** Job 29: the host's console starts a check-in; it reaches the screen over the push socket and the participant checks in. */
    @Test
    public void participantChecksInWhenTheHostAsks() throws Exception {
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        Request start = new Request.Builder().url("http://127.0.0.1:" + session.server.httpPort() + "/cloudstub/checkins")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"meetingId\":\"" + session.account.roomNumber
                        + "\",\"userIds\":[" + session.account.id + "],\"duration\":60}")).build();
        assertEquals(200, new OkHttpClient().newCall(start).execute().code());
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Check-in", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        Finger.tap(dialog.findViewById(R.id.btn_sure));
        session.logged("checked in: account " + session.account.id + " to (checkin-\\d+)");
        SignedInSession.waitFor(() -> !dialog.isShowing());
    }

    /** Job 29: a check-in the user already signed on another device is answered "signed before"; the bar offers its detail. */
    @Test
    public void checkInSignedBeforeOffersTheDetail() throws Exception {
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        String base = "http://127.0.0.1:" + session.server.httpPort();
        MediaType json = MediaType.parse("application/json");
        String checkIn;
        try (Response started = new OkHttpClient().newCall(new Request.Builder().url(base + "/cloudstub/checkins")
                .post(RequestBody.create(json, "{\"meetingId\":\"" + session.account.roomNumber + "\",\"userIds\":["
                        + session.account.id + "],\"duration\":60}")).build()).execute()) {
            checkIn = JsonParser.parseString(started.body().string()).getAsJsonObject().get("questionnaireId").getAsString();
        }
        new OkHttpClient().newCall(new Request.Builder().url(base + "/api/rest/v3/en/vote/sign").post(RequestBody.create(json,
                "{\"questionnaireId\":\"" + checkIn + "\",\"deviceId\":\"" + session.account.id + "\"}")).build()).execute().close();
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Finger.tap(dialog.findViewById(R.id.btn_sure));
        MelneTroViewModel bar = new ViewModelProvider(screen).get(MelneTroViewModel.class);
        SignedInSession.waitFor(() -> !dialog.isShowing() && bar.getBarContent() != null
                && screen.getString(R.string.sign_view_detail).equals(bar.getBarContent().second));
        assertTrue(bar.isAnswerVisible());
    }

    /**
     * Job 29: the host's console starts a quiz in the meeting; its dialog's button opens the quiz's page over the
     * meeting. When the host publishes the answer, its dialog opens the page again, now showing the answer.
     */
    @Test
    public void participantOpensTheQuizAndItsAnswerOnTheirPages() throws Exception {
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        session.logged("account (" + session.account.id + ") joined the meeting");
        String base = "http://127.0.0.1:" + session.server.httpPort() + "/cloudstub/votes";
        String quiz;
        try (Response started = new OkHttpClient().newCall(new Request.Builder().url(base).post(RequestBody.create(
                MediaType.parse("application/json"), "{\"meetingId\":\"" + session.account.roomNumber + "\",\"voteType\":3,"
                        + "\"title\":\"Capital of France\",\"options\":[\"Lyon\",\"Paris\"],\"answer\":\"Paris\"}")).build()).execute()) {
            quiz = JsonParser.parseString(started.body().string()).getAsJsonObject().get("questionnaireId").getAsString();
        }
        WebView page = screen.findViewById(R.id.web_answer);
        for (String step : new String[] {"Take part", "See the answer"}) {
            SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && step.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure)).getText().toString()));
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
            SignedInSession.waitFor(() -> page.isShown() && shadowOf(page).getLastLoadedUrl() != null
                    && shadowOf(page).getLastLoadedUrl().contains("/vote/page?questionnaireId=" + quiz + "&"));
            if (step.equals("Take part")) {
                Finger.tap(screen.findViewById(R.id.tv_close));
                new OkHttpClient().newCall(new Request.Builder().url(base + "/" + quiz + "/answer")
                        .post(RequestBody.create(null, new byte[0])).build()).execute().close();
            }
        }
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("direction=vertical"));
    }

    /**
     * Job 29: the quiz's answer is published while the app holds no vote texts (its store was emptied after the quiz
     * began); the texts are fetched first, and the dialog then offers the answer, not the quiz.
     */
    @Test
    public void publishedAnswerIsOfferedWhenNoVoteTextsAreStored() throws Exception {
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        String base = "http://127.0.0.1:" + session.server.httpPort() + "/cloudstub/votes";
        String quiz;
        try (Response started = new OkHttpClient().newCall(new Request.Builder().url(base).post(RequestBody.create(
                MediaType.parse("application/json"), "{\"meetingId\":\"" + session.account.roomNumber + "\",\"voteType\":3,"
                        + "\"title\":\"Capital of France\",\"options\":[\"Lyon\",\"Paris\"],\"answer\":\"Paris\"}")).build()).execute()) {
            quiz = JsonParser.parseString(started.body().string()).getAsJsonObject().get("questionnaireId").getAsString();
        }
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog takePart = ShadowDialog.getLatestDialog();
        FloorStore.getInstance().setVoteCopyMap(null);
        new OkHttpClient().newCall(new Request.Builder().url(base + "/" + quiz + "/answer")
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
        SignedInSession.waitFor(() -> ShadowDialog.getLatestDialog() != takePart && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("See the answer", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure)).getText().toString());
    }

    /** The menu bar's more button, then the more menu's row of that title. */
    private static void tapMoreItem(JalrovikMeetingActivity screen, int title) throws Exception {
        Finger.tap(screen, R.id.more);
        View[] row = new View[1];
        SignedInSession.waitFor(() -> {
            Dialog menu = ShadowDialog.getLatestDialog();
            return menu != null && menu.isShowing()
                    && (row[0] = find(menu.getWindow().getDecorView(), TextView.class, screen.getString(title))) != null;
        });
        Finger.tap(row[0]);
    }

    /**
     * Job 24: the cloud tells the room's owner, once the call has joined, that they host the meeting; the host's end
     * button offers to end it for everyone, the cloud ends it (the other participant's call module is told) and the
     * host leaves.
     */
    @Test
    public void hostEndsTheMeetingForEveryone() throws Exception {
        BlockingQueue<String> toBob = new LinkedBlockingQueue<>();
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        SignedInSession.waitFor(new ViewModelProvider(screen).get(MeetingViewModel.class)::isHost);
        // Bob's call module joins the same meeting; the cloud tells him he is not the host
        WebSocket bobsPush = bobJoins(toBob);
        SignedInSession.waitFor(() -> toBob.stream().anyMatch(m -> m.contains("\\\"host\\\":\\\"off\\\"")));
        // the end button names the host's ending of the meeting
        assertEquals(screen.getString(R.string.meeting_button_text_end), ((TextView) screen.findViewById(R.id.tv_end_meeting)).getText().toString());

        Finger.tap(screen, R.id.endcall_btn_layout);
        SignedInSession.idle();
        View over = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("leaveMeeting")).getView().findViewById(R.id.tv_over_meeting);
        Finger.tap(over);
        SignedInSession.waitFor(screen::isFinishing);
        SignedInSession.waitFor(() -> toBob.stream().anyMatch(m -> m.contains("\"sig\":\"end\"")));
        bobsPush.close(1000, null);
    }

    /**
     * Job 24: the host makes an attendee co-host and back, then host (the console stands in for the host's app): the
     * end button's word follows, and the new host ends the meeting for everyone: the room's owner, in it too, is told.
     */
    @Test
    public void attendeeMadeHostIsOfferedTheEnd() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        JalrovikMeetingActivity screen = join(bob.roomNumber);
        session.logged("account (" + session.account.id + ") joined the meeting");
        BlockingQueue<String> toBob = new LinkedBlockingQueue<>();
        WebSocket bobsPush = pushSocket(session.server.store().openSession(bob, false, null).securityKey, toBob);
        bobsPush.send(new Buffer().writeByte(0xE1).writeUtf8("{\"sig\":\"join\",\"meetingId\":\"" + bob.roomNumber + "\"}").readByteString());
        SignedInSession.waitFor(() -> toBob.stream().anyMatch(m -> m.contains("\"participantCount\":2")));
        TextView end = screen.findViewById(R.id.tv_end_meeting);
        String[] roles = {"coChair", "coChair", "host"};
        String[] values = {"on", "off", "on"};
        int[] words = {R.string.meeting_button_text_end, R.string.meeting_button_text_leave, R.string.meeting_button_text_end};
        for (int i = 0; i < roles.length; i++) {
            Request made = new Request.Builder().url("http://127.0.0.1:" + session.server.httpPort() + "/cloudstub/hosts")
                    .post(RequestBody.create(MediaType.parse("application/json"), "{\"number\":\"" + bob.roomNumber
                            + "\",\"userId\":" + session.account.id + ",\"" + roles[i] + "\":\"" + values[i] + "\"}")).build();
            assertEquals(200, new OkHttpClient().newCall(made).execute().code());
            String word = screen.getString(words[i]);
            SignedInSession.waitFor(() -> word.equals(end.getText().toString()));
        }
        Finger.tap(screen, R.id.endcall_btn_layout);
        SignedInSession.idle();
        View over = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("leaveMeeting")).getView()
                .findViewById(R.id.tv_over_meeting);
        assertTrue(over.isShown());
        Finger.tap(over);
        SignedInSession.waitFor(screen::isFinishing);
        SignedInSession.waitFor(() -> toBob.stream().anyMatch(m -> m.contains("\"sig\":\"end\"")));
        bobsPush.close(1000, null);
    }

    /** When the host ends the meeting, a participant's call ends with it and the meeting screen closes. */
    @Test
    public void participantsCallEndsWhenTheHostEndsTheMeeting() throws Exception {
        CloudStore.Account bob = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        JalrovikMeetingActivity screen = join(bob.roomNumber);
        session.logged("account (" + session.account.id + ") joined the meeting");
        // Bob, the room's owner, ends the meeting from his app
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + session.server.httpPort() + "/page/api/rest/v2/endMeeting?conferenceNo="
                + bob.roomNumber + "&securityKey=" + session.server.store().openSession(bob, false, null).securityKey)
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
        SignedInSession.waitFor(screen::isFinishing);
        assertFalse(XYRTCEngineProvider.getEngine().isInCall());
    }

    /**
     * Job 24: the menu bar's participants button opens the participants page, the host's meeting control page the
     * cloud names for this meeting, which lists who is in it; back closes it.
     */
    @Test
    public void participantsButtonOpensTheParticipantsPage() throws Exception {
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        SignedInSession.waitFor(new ViewModelProvider(screen).get(MeetingViewModel.class)::isHost);
        // Bob's app joins too: the button counts the two of us
        WebSocket bobsPush = bobJoins(new LinkedBlockingQueue<>());
        TextView count = screen.findViewById(R.id.hold_meeting_text);
        SignedInSession.waitFor(() -> screen.getString(R.string.meeting_call_hold_meeting_number, "2").equals(count.getText().toString()));
        Finger.tap(screen, R.id.hold_meeting);
        SignedInSession.waitFor(() -> screen.findViewById(R.id.webview_hostMeeting) != null
                && screen.findViewById(R.id.webview_hostMeeting).isShown());
        Uri page = Uri.parse(shadowOf((WebView) screen.findViewById(R.id.webview_hostMeeting)).getLastLoadedUrl());
        assertEquals("/meetingControl/host", page.getPath());
        assertEquals(session.account.roomNumber, page.getQueryParameter("conferenceNo"));
        screen.onBackPressed();
        SignedInSession.waitFor(() -> screen.findViewById(R.id.webview_hostMeeting) == null);
        bobsPush.close(1000, null);
    }

    /**
     * Job 24: a participant's speak request shows on the host's label bar, whose detail button lists the requests;
     * once the list is closed, the participants page opens and one back press closes it.
     */
    @Test
    public void hostSeesAParticipantsSpeakRequest() throws Exception {
        // the enterprise's customization lets participants ask to speak
        CustomizationPreferences.getInstance().putValue("enableApplySpeak", "true");
        JalrovikMeetingActivity screen = join(session.account.roomNumber);
        WebSocket bobsPush = bobJoins(new LinkedBlockingQueue<>());
        session.logged("account (" + bob.id + ") joined the meeting");
        // two in the meeting: the invite tip shows over the label bar until it is dismissed
        View gotIt = screen.findViewById(R.id.txtGotIt);
        SignedInSession.waitFor(gotIt::isShown);
        Finger.tap(gotIt);
        // Bob raises his hand (his app's hand-up call)
        try (Response raised = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + session.server.httpPort()
                + "/api/rest/v2/page/handup?conferenceNo=" + session.account.roomNumber + "&di=" + bob.id + "@SOFT&securityKey="
                + bobsKey).post(RequestBody.create(null, new byte[0])).build()).execute()) {
            assertEquals(200, raised.code());
        }
        TextView tip = screen.findViewById(R.id.tv_request_speaker);
        SignedInSession.waitFor(() -> tip.isShown() && tip.getText().toString().startsWith("Bob"));
        Finger.tap(((View) tip.getParent()).findViewById(R.id.bt_detail));
        Dialog requests = ShadowDialog.getLatestDialog();
        RecyclerView list = requests.findViewById(R.id.recycle_request_speak);
        SignedInSession.waitFor(() -> requests.isShowing() && list.getChildCount() == 1);
        assertTrue(find(list, TextView.class, "Bob").isShown());
        requests.onBackPressed();
        Finger.tap(screen, R.id.hold_meeting);
        SignedInSession.waitFor(() -> screen.findViewById(R.id.webview_hostMeeting) != null
                && screen.findViewById(R.id.webview_hostMeeting).isShown());
        screen.onBackPressed();
        SignedInSession.waitFor(() -> screen.findViewById(R.id.webview_hostMeeting) == null);
        bobsPush.close(1000, null);
    }

    /** Bob's app in the same meeting: his push socket, on which his call module announces the join. */
    private WebSocket bobJoins(BlockingQueue<String> toBob) {
        bob = session.server.store().createAccount("+86-13800000002", "x", "Bob");
        bobsKey = session.server.store().openSession(bob, false, null).securityKey;
        WebSocket push = pushSocket(bobsKey, toBob);
        push.send(new Buffer().writeByte(0xE1).writeUtf8("{\"sig\":\"join\",\"meetingId\":\"" + session.account.roomNumber + "\"}").readByteString());
        return push;
    }

    /** The push socket of another app, signed in with that security key; what reaches it goes to received. */
    private WebSocket pushSocket(String key, BlockingQueue<String> received) {
        return new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + session.server.httpPort()
                + "/en/websocket/message?securityKey=" + key).build(), new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, ByteString bytes) {
                        received.add(bytes.utf8());
                    }
                });
    }

    /** The first view of that type (holding that text, when one is given) under v. */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Job 14 from the app's start as JoinMeetingJobTest does it, then the meeting screen that the app starts, once the call is up. */
    private JalrovikMeetingActivity join(String number) throws Exception {
        return join(number, true);
    }

    /** The app asks for the camera and microphone choice on the user's first call only. */
    private JalrovikMeetingActivity join(String number, boolean firstCall) throws Exception {
        JoinMeetingActivity joinScreen = InMeetingJobTest.openJoinScreen();
        Finger.type(joinScreen.findViewById(R.id.call_number), number);
        SignedInSession.waitFor(joinScreen.findViewById(R.id.join_meeting)::isEnabled); // once the number is read
        Finger.tap(joinScreen, R.id.join_meeting);
        if (firstCall) {
            GuestJoinJobTest.clickWhenShown(joinScreen, RemindSettingDialog.class, R.id.dialog_primary_button);
        }
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        if (meeting != null) {
            meeting.destroy();
        }
        meeting = Robolectric.buildActivity(JalrovikMeetingActivity.class, next[0]).setup();
        SignedInSession.waitFor(() -> XYRTCEngineProvider.getEngine().isInCall());
        return meeting.get();
    }
}
