package com.jalrovik.meetingkit.call.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.enity.MessageInfo;
import com.chat.viewmodel.ChatViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;

import cloudstub.CloudStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Job 33: in the meeting (joined as InMeetingJobTest does), the chat opened from the menu bar sends a text to
 * everyone over the chat socket; a second participant of the stand-in's meeting gets it, and the sender recalls it
 * from the message's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingChatJobTest {
    final InMeetingJobTest meeting = new InMeetingJobTest();
    private final BlockingQueue<String> peer = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        meeting.setUp();
    }

    @After
    public void tearDown() throws Exception {
        meeting.tearDown();
    }

    /** A second participant on a socket of the stand-in's path (the meeting id the call module reports: the room number). */
    WebSocket join(String path) {
        return new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:" + meeting.session.server.httpPort()
                + path).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                peer.add(text);
            }
        });
    }

    /** Bob on the meeting's chat, once the cloud's chat switch (notice 44), sent when the call joined, has opened the app's chat socket. */
    WebSocket bobsChat(JalrovikMeetingActivity screen) throws InterruptedException {
        SignedInSession.waitFor(() -> screen.chatController.isConnect());
        return join("/im/ws/chat?meetingId=" + meeting.other.roomNumber + "&securityKey=" + meeting.session.server.store().openSession(meeting.other, false, null).securityKey);
    }

    /** The chat opened from the menu bar's "more" sheet, its chat item. */
    static Fragment openChat(JalrovikMeetingActivity screen) {
        screen.findViewById(R.id.more).performClick();
        SignedInSession.idle();
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallMoreDialog")).getView();
        withText(sheet, screen.getString(R.string.meeting_button_open_im)).performClick();
        SignedInSession.idle();
        return screen.getSupportFragmentManager().findFragmentByTag("JalrovikChatFragment");
    }

    String received(String part) throws InterruptedException {
        String[] found = new String[1];
        SignedInSession.waitFor(() -> {
            for (String s; (s = peer.poll()) != null; ) {
                found[0] = s.contains(part) ? s : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aTextToEveryoneReachesTheOtherParticipantAndIsRecalled() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        WebSocket bob = bobsChat(screen);

        View chat = openChat(screen).getView();
        ((EditText) chat.findViewById(R.id.et_message)).setText("hello all");
        chat.findViewById(R.id.iv_send).performClick();
        String got = received("hello all");
        assertTrue(got, got.contains("\"chatType\":0") && got.contains("\"from\":\"android:" + meeting.session.account.id + "\""));

        // a long press on the sent message, its recall item
        ChatViewModel model = new ViewModelProvider(screen).get(ChatViewModel.class);
        RecyclerView list = chat.findViewById(R.id.recycle_chat);
        SignedInSession.waitFor(() -> model.getMessageList().size() == 1 && list.getChildCount() == 1);
        MessageInfo sent = model.getMessageList().get(0);
        assertTrue(first(list.getChildAt(0), View::isLongClickable).performLongClick());
        shadowOf(meeting.session.app).getLatestPopupWindow().getContentView().findViewById(R.id.revoke_label).performClick();
        assertTrue(received("\"type\":12").contains(sent.getMessageId()));
        SignedInSession.waitFor(() -> "revoke_send_text".equals(model.getMessageList().get(0).getContentType()));
        bob.close(1000, null);
    }

    /**
     * A private text: the chat's target picker lists the participants, and keeps them listed when one more joins the
     * chat while it is open; the participant picked there gets the text as a private message.
     */
    @Test
    public void aPrivateTextGoesToTheParticipantPickedInTheList() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        WebSocket bob = bobsChat(screen);
        View chat = openChat(screen).getView();
        chat.findViewById(R.id.linear_select_send).performClick();
        SignedInSession.idle();
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.view_pager);
        SignedInSession.waitFor(() -> withText(picker, "Bob") != null);
        CloudStore.Account carol = meeting.session.server.store().createAccount("+86-13800000003", "x", "Carol");
        WebSocket carols = join("/im/ws/chat?meetingId=" + meeting.other.roomNumber + "&securityKey="
                + meeting.session.server.store().openSession(carol, false, null).securityKey);
        SignedInSession.waitFor(() -> withText(picker, "Carol") != null);
        // closed and opened again: the rows are bound afresh (a row keeps the position it was bound at)
        ShadowDialog.getLatestDialog().onBackPressed();
        chat.findViewById(R.id.linear_select_send).performClick();
        SignedInSession.idle();
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.view_pager);
        SignedInSession.waitFor(() -> withText(list, "Bob") != null && withText(list, "Carol") != null);
        withText(list, "Bob").performClick();
        ChatViewModel model = new ViewModelProvider(screen).get(ChatViewModel.class);
        SignedInSession.waitFor(() -> model.getCurrentUser() != null
                && ("android:" + meeting.other.id).equals(model.getCurrentUser().getUserId()));
        ((EditText) chat.findViewById(R.id.et_message)).setText("just you");
        chat.findViewById(R.id.iv_send).performClick();
        String got = received("just you");
        assertTrue(got, got.contains("\"chatType\":1") && got.contains("\"to\":\"android:" + meeting.other.id + "\""));
        carols.close(1000, null);
        bob.close(1000, null);
    }

    /** A message that arrives while the chat is closed is in the chat once it is opened. */
    @Test
    public void aMessageWhileTheChatIsClosedIsShownWhenItOpens() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        WebSocket bob = bobsChat(screen);
        received("\"type\":3");
        bob.send("{\"type\":1,\"body\":{\"content\":\"are you there\",\"from\":\"android:" + meeting.other.id
                + "\",\"to\":\"\",\"msgType\":0,\"chatType\":0,\"msgId\":\"m-1\"}}");
        ChatViewModel model = new ViewModelProvider(screen).get(ChatViewModel.class);
        SignedInSession.waitFor(() -> model.getMessageList().size() == 1);

        RecyclerView list = openChat(screen).getView().findViewById(R.id.recycle_chat);
        SignedInSession.waitFor(() -> list.getChildCount() == 1 && withText(list, "are you there") != null);
        bob.close(1000, null);
    }

    /** Job 34: a picture from the album, sent in the chat, is uploaded and reaches the other participant as an image. */
    @Test
    public void aPictureFromTheAlbumReachesTheOtherParticipant() throws Exception {
        File picture = new File(meeting.session.app.getCacheDir(), "board.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareJobsTest.Gallery.picture = picture.getPath();
        Robolectric.setupContentProvider(ShareJobsTest.Gallery.class, MediaStore.AUTHORITY);
        shadowOf(meeting.session.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        WebSocket bob = bobsChat(screen);

        Fragment chat = openChat(screen);
        // the input bar's "more", its album; the picture picked in the album and sent
        chat.getView().findViewById(R.id.image_more).performClick();
        SignedInSession.idle();
        chat.getView().findViewById(R.id.iv_select_picture).performClick();
        SignedInSession.idle();
        View album = chat.getChildFragmentManager().findFragmentByTag("selectMediaFragment").getView();
        RecyclerView pictures = album.findViewById(R.id.recycler_view);
        SignedInSession.waitFor(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).findViewById(R.id.image).performClick();
        album.findViewById(R.id.btn_sure_selected).performClick();
        // an image message from me whose address serves the uploaded picture
        JsonObject body = JsonParser.parseString(received("board.jpg")).getAsJsonObject().getAsJsonObject("body");
        assertEquals("android:" + meeting.session.account.id, body.get("from").getAsString());
        assertEquals(1, body.get("msgType").getAsInt());
        try (Response file = new OkHttpClient().newCall(new Request.Builder().url(body.getAsJsonObject("file").get("url").getAsString()).build()).execute()) {
            assertEquals(picture.length(), file.body().bytes().length);
        }
        bob.close(1000, null);
    }

    /** Job 34: a file that the other participant sends is shown in the chat; its preview downloads it. */
    @Test
    public void aFileFromTheOtherParticipantIsDownloadedFromItsPreview() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        WebSocket bob = bobsChat(screen);
        received("\"type\":3");
        // Bob's upload in this meeting, then his message naming it
        CloudStore.StoredFile notes = new CloudStore.StoredFile();
        notes.name = "notes.pdf";
        notes.data = "%PDF-1.4 minutes".getBytes();
        notes.fields.put("meetingId", meeting.other.roomNumber);
        meeting.session.server.store().storeFile(notes);
        bob.send("{\"type\":1,\"body\":{\"file\":{\"status\":3,\"id\":\"" + notes.id + "\",\"url\":\"http://127.0.0.1:"
                + meeting.session.server.httpPort() + "/cloudstub/files/" + notes.id + "\",\"size\":" + notes.data.length
                + ",\"name\":\"notes.pdf\",\"type\":\"pdf\"},\"from\":\"android:" + meeting.other.id
                + "\",\"to\":\"\",\"msgType\":2,\"chatType\":0,\"msgId\":\"m-2\"}}");
        ChatViewModel model = new ViewModelProvider(screen).get(ChatViewModel.class);
        SignedInSession.waitFor(() -> model.getMessageList().size() == 1);

        Fragment chat = openChat(screen);
        RecyclerView list = chat.getView().findViewById(R.id.recycle_chat);
        SignedInSession.waitFor(() -> list.getChildCount() == 1);
        first(list.getChildAt(0), View::hasOnClickListeners).performClick();
        SignedInSession.idle();
        View preview = chat.getChildFragmentManager().findFragmentByTag("FileAttachmentFragment").getView();
        ShadowStatFs.registerStats(FileUtils.createDownLoadPath(screen), 1000, 1000, 1000); // the phone's free space
        preview.findViewById(R.id.btn_start_download).performClick();
        SignedInSession.waitFor(() -> preview.findViewById(R.id.btn_open_by_other).getVisibility() == View.VISIBLE);
        bob.close(1000, null);
    }

    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (View) v.getParent();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View first(View v, Predicate<View> wanted) {
        if (wanted.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
