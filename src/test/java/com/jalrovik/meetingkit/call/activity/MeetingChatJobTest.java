package com.jalrovik.meetingkit.call.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.enity.MessageInfo;
import com.chat.utils.filetransfer.db.FileInfoDatabase;
import com.chat.viewmodel.ChatViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;

import cloudstub.CloudStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 33: in the meeting (joined as InMeetingJobTest does), the chat opened from the menu bar sends a text to
 * everyone over the chat socket; a second participant of the stand-in's meeting gets it, and the sender recalls it
 * from the message's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingChatJobTest {
    final InMeetingJobTest meeting = new InMeetingJobTest();
    final BlockingQueue<String> peer = new LinkedBlockingQueue<>();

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
        Finger.tap(screen, R.id.more);
        SignedInSession.idle();
        View sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CallMoreDialog")).getView();
        Finger.tap(sheet, screen.getString(R.string.meeting_button_open_im));
        SignedInSession.idle();
        return screen.getSupportFragmentManager().findFragmentByTag("JalrovikChatFragment");
    }

    /** Types text into the chat's input and taps send. */
    static void send(View chat, String text) {
        Finger.type(chat.findViewById(R.id.et_message), text);
        Finger.tap(chat.findViewById(R.id.iv_send));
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
        send(chat, "hello all");
        String got = received("hello all");
        assertTrue(got, got.contains("\"chatType\":0") && got.contains("\"from\":\"android:" + meeting.session.account.id + "\""));

        // a long press on the sent message, its recall item
        ChatViewModel model = new ViewModelProvider(screen).get(ChatViewModel.class);
        RecyclerView list = chat.findViewById(R.id.recycle_chat);
        SignedInSession.waitFor(() -> model.getMessageList().size() == 1 && list.getChildCount() == 1);
        MessageInfo sent = model.getMessageList().get(0);
        TextView bubble = list.getChildAt(0).findViewById(R.id.chat_text);
        assertTrue("my bubble's words are readable", contrast(bubble) >= 4.5);
        Finger.longPress(list.getChildAt(0).findViewById(R.id.fl_message_container));
        Finger.tap(shadowOf(meeting.session.app).getLatestPopupWindow().getContentView().findViewById(R.id.revoke_label));
        assertTrue(received("\"type\":12").contains(sent.getMessageId()));
        SignedInSession.waitFor(() -> "revoke_send_text".equals(model.getMessageList().get(0).getContentType()));
        bob.close(1000, null);
    }

    /**
     * A private text, once the host allows private chat: the chat's target picker lists the participants, and keeps
     * them listed when one more joins the chat while it is open; the participant picked there gets the text as a
     * private message.
     */
    @Test
    public void aPrivateTextGoesToTheParticipantPickedInTheList() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        WebSocket bob = bobsChat(screen);
        View chat = openChat(screen).getView();
        // the host, the room's owner, allows private chat besides the group chat
        bob.send("{\"type\":6,\"body\":{\"chatAuthority\":1}}");
        SignedInSession.waitFor(() -> chat.findViewById(R.id.linear_select_send).isEnabled());
        Finger.tap(chat.findViewById(R.id.linear_select_send));
        SignedInSession.idle();
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.view_pager);
        SignedInSession.waitFor(() -> withText(picker, "Bob") != null);
        CloudStore.Account carol = meeting.session.server.store().createAccount("+86-13800000003", "x", "Carol");
        WebSocket carols = join("/im/ws/chat?meetingId=" + meeting.other.roomNumber + "&securityKey="
                + meeting.session.server.store().openSession(carol, false, null).securityKey);
        SignedInSession.waitFor(() -> withText(picker, "Carol") != null);
        // closed and opened again: the rows are bound afresh (a row keeps the position it was bound at)
        ShadowDialog.getLatestDialog().onBackPressed();
        Finger.tap(chat.findViewById(R.id.linear_select_send));
        SignedInSession.idle();
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.view_pager);
        SignedInSession.waitFor(() -> withText(list, "Bob") != null && withText(list, "Carol") != null);
        Finger.tap(list, "Bob");
        ChatViewModel model = new ViewModelProvider(screen).get(ChatViewModel.class);
        SignedInSession.waitFor(() -> model.getCurrentUser() != null
                && ("android:" + meeting.other.id).equals(model.getCurrentUser().getUserId()));
        send(chat, "just you");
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

    /** The phone's album: two pictures. */
    public static class Album extends ShareJobsTest.Gallery {
        static String second;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = (MatrixCursor) super.query(uri, columns, selection, args, order);
            cursor.newRow().add(MediaStore.Images.Media._ID, 8).add(MediaStore.Images.Media.ORIENTATION, 0)
                    .add(MediaStore.Images.Media.WIDTH, 640).add(MediaStore.Images.Media.HEIGHT, 480)
                    .add(MediaStore.Images.Media.DATA, second).add(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return cursor;
        }
    }

    static File picture(String name, int width) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(width, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    /**
     * Job 34: two pictures picked in the album and sent in one send are uploaded and both reach the other participant
     * as images, each at an address that serves it.
     */
    @Test
    public void twoPicturesFromTheAlbumReachTheOtherParticipant() throws Exception {
        File one = picture("board.jpg", 64), two = picture("notes.jpg", 128);
        ShareJobsTest.Gallery.picture = one.getPath();
        Album.second = two.getPath();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        shadowOf(meeting.session.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        WebSocket bob = bobsChat(screen);

        Fragment chat = openChat(screen);
        // the input bar's "more", its album; both pictures picked in the album and sent
        View bar = chat.getView().findViewById(R.id.chat_bottom_contain);
        Finger.tap(bar.findViewById(R.id.image_more));
        Finger.tap(bar.findViewById(R.id.iv_select_picture));
        SignedInSession.idle();
        View album = chat.getChildFragmentManager().findFragmentByTag("selectMediaFragment").getView();
        RecyclerView pictures = album.findViewById(R.id.recycler_view);
        SignedInSession.waitFor(() -> pictures.getChildCount() == 2);
        Finger.tap(pictures.getChildAt(0).findViewById(R.id.image));
        Finger.tap(pictures.getChildAt(1).findViewById(R.id.image));
        Finger.tap(album.findViewById(R.id.btn_sure_selected));
        // an image message from me for each, whose address serves that picture
        Map<String, JsonObject> sent = new HashMap<>();
        SignedInSession.waitFor(() -> {
            for (String s; (s = peer.poll()) != null; ) {
                JsonObject body = JsonParser.parseString(s).getAsJsonObject().getAsJsonObject("body");
                if (body != null && body.has("msgType") && body.get("msgType").getAsInt() == 1) {
                    sent.put(body.getAsJsonObject("file").get("name").getAsString(), body);
                }
            }
            return sent.size() == 2;
        });
        for (File picture : new File[] {one, two}) {
            JsonObject body = sent.get(picture.getName());
            assertEquals("android:" + meeting.session.account.id, body.get("from").getAsString());
            assertEquals(FileUtils.formatFileSizeToString(picture.length()), body.getAsJsonObject("file").get("displaySize").getAsString());
            try (Response file = new OkHttpClient().newCall(new Request.Builder().url(body.getAsJsonObject("file").get("url").getAsString()).build()).execute()) {
                assertEquals(picture.length(), file.body().bytes().length);
            }
        }
        bob.close(1000, null);
    }

    /**
     * Job 34: a file that the other participant sends is shown in the chat; its preview, opened before any upload or
     * download of the process, shows its name above its size and downloads it.
     */
    @Test
    public void aFileFromTheOtherParticipantIsDownloadedFromItsPreview() throws Exception {
        ReflectionHelpers.setStaticField(FileInfoDatabase.class, "instance", null); // as in a new process: no transfer yet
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
        assertNotNull(withText(list.getChildAt(0), "16B")); // the file's size, in the row and in its preview
        Finger.tap(list.getChildAt(0).findViewById(R.id.fl_message_container));
        SignedInSession.idle();
        View preview = chat.getChildFragmentManager().findFragmentByTag("FileAttachmentFragment").getView();
        SignedInSession.waitFor(() -> withText(preview, screen.getString(R.string.preview_attachment_file_size, "16B")) != null);
        // the phone held upright: the icon at its portrait place, the file's name under it, then its size
        View info = preview.findViewById(R.id.layout_preview_file_info);
        ArrayList<View> name = new ArrayList<>(), size = new ArrayList<>();
        info.findViewsWithText(name, "notes.pdf", View.FIND_VIEWS_WITH_TEXT);
        info.findViewsWithText(size, screen.getString(R.string.preview_attachment_file_size, "16B"), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(name.get(0).getBottom() <= size.get(0).getTop());
        assertEquals(DensityUtils.dp2px(85), ((ViewGroup.MarginLayoutParams) info.findViewById(R.id.file_icon).getLayoutParams()).topMargin);
        ShadowStatFs.registerStats(FileUtils.createDownLoadPath(screen), 1000, 1000, 1000); // the phone's free space
        Finger.tap(preview.findViewById(R.id.btn_start_download));
        SignedInSession.waitFor(() -> preview.findViewById(R.id.btn_open_by_other).getVisibility() == View.VISIBLE);
        bob.close(1000, null);
    }

    /** A file whose preview was opened and closed, and then the chat closed, is shown as recalled when its sender recalls it. */
    @Test
    public void aFileRecalledAfterItsPreviewAndTheChatClosedIsShownAsRecalled() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        WebSocket bob = bobsChat(screen);
        received("\"type\":3");
        bob.send("{\"type\":1,\"body\":{\"file\":{\"status\":3,\"id\":\"f-4\",\"url\":\"http://127.0.0.1:"
                + meeting.session.server.httpPort() + "/cloudstub/files/f-4\",\"size\":16,\"name\":\"plan.pdf\",\"type\":\"pdf\"},"
                + "\"from\":\"android:" + meeting.other.id + "\",\"to\":\"\",\"msgType\":2,\"chatType\":0,\"msgId\":\"m-4\"}}");
        ChatViewModel model = new ViewModelProvider(screen).get(ChatViewModel.class);
        SignedInSession.waitFor(() -> model.getMessageList().size() == 1);

        Fragment chat = openChat(screen);
        RecyclerView list = chat.getView().findViewById(R.id.recycle_chat);
        SignedInSession.waitFor(() -> list.getChildCount() == 1);
        Finger.tap(list.getChildAt(0).findViewById(R.id.fl_message_container));
        SignedInSession.idle();
        // the preview's back arrow, then the phone's back key closes the chat
        Finger.tap(chat.getChildFragmentManager().findFragmentByTag("FileAttachmentFragment").getView().findViewById(R.id.image_back_close));
        SignedInSession.idle();
        screen.onBackPressed();
        SignedInSession.idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("JalrovikChatFragment"));

        bob.send("{\"type\":8,\"body\":{\"msgId\":\"m-4\"}}"); // Bob recalls the file
        SignedInSession.waitFor(() -> "revoke_accept".equals(model.getMessageList().get(0).getContentType()));
        bob.close(1000, null);
    }

    /** A file whose extension is in capitals, as a scanner names it, shows its type's icon in the chat. */
    @Test
    public void aFileWithACapitalExtensionShowsItsTypesIcon() throws Exception {
        JalrovikMeetingActivity screen = meeting.joinMeeting().get();
        WebSocket bob = bobsChat(screen);
        received("\"type\":3");
        bob.send("{\"type\":1,\"body\":{\"file\":{\"status\":3,\"id\":\"f-3\",\"url\":\"http://127.0.0.1:"
                + meeting.session.server.httpPort() + "/cloudstub/files/f-3\",\"size\":16,\"name\":\"SCAN.PDF\",\"type\":\"PDF\"},"
                + "\"from\":\"android:" + meeting.other.id + "\",\"to\":\"\",\"msgType\":2,\"chatType\":0,\"msgId\":\"m-3\"}}");
        ChatViewModel model = new ViewModelProvider(screen).get(ChatViewModel.class);
        SignedInSession.waitFor(() -> model.getMessageList().size() == 1);

        RecyclerView list = openChat(screen).getView().findViewById(R.id.recycle_chat);
        SignedInSession.waitFor(() -> list.getChildCount() == 1);
        ImageView icon = list.getChildAt(0).findViewById(R.id.iv_file_icon);
        assertEquals(R.drawable.ic_file_chat_pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());
        bob.close(1000, null);
    }

    /** The contrast (1 to 21) of text's colour against the backgrounds drawn behind its middle, its parents' and its own. */
    public static double contrast(TextView text) {
        int[] middle = new int[2];
        text.getLocationOnScreen(middle);
        Bitmap behind = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        drawBackgrounds(text, behind, middle[0] + text.getWidth() / 2, middle[1] + text.getHeight() / 2);
        double a = luminance(text.getCurrentTextColor()), b = luminance(behind.getPixel(0, 0));
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    /** Draws the backgrounds of view and of the views it lies in, outermost first, into bitmap whose (0, 0) is (x, y) on the screen. */
    static void drawBackgrounds(View view, Bitmap into, int x, int y) {
        ArrayList<View> views = new ArrayList<>();
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            views.add(0, (View) v);
        }
        int[] at = new int[2];
        for (View v : views) {
            if (v.getBackground() != null) {
                v.getLocationOnScreen(at);
                Canvas canvas = new Canvas(into);
                canvas.translate(at[0] - x, at[1] - y);
                v.getBackground().setBounds(0, 0, v.getWidth(), v.getHeight());
                v.getBackground().draw(canvas);
            }
        }
    }

    private static double luminance(int color) {
        double l = 0;
        int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = channels[i] / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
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
}
