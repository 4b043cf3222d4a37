package com.valvirex.android.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.actions.StartMeetingActivity;
import com.valvirex.android.view.ExpandableTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 51: the news screen (the main screen's bell opens it) fetches the user's notices and marks them read. */
@RunWith(RobolectricTestRunner.class)
public class NoticeNewsJobTest {
    private SignedInSession session;

    @Before
    public void setUp() throws Exception {
        session = SignedInSession.start().signIn();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void noticesAreShownMergedAndMarkedRead() throws Exception {
        post(session, "{\"userId\":" + session.account.id + ",\"msgType\":1,\"msgTitle\":\"Maintenance\",\"msgDesc\":\"Sunday 2-4\"}");
        // a second notice within the minute: the list shows it merged with the first
        post(session, "{\"userId\":" + session.account.id + ",\"msgType\":1,\"msgTitle\":\"Moved\",\"msgDesc\":\"Sunday 3-5\"}");

        // the main screen's bell, which shows the count of unread notices over it
        MainActivity main = Finger.launch(MainActivity.class).get();
        // its toolbar names the app once
        ArrayList<View> named = new ArrayList<>();
        main.findViewById(R.id.main_toolbar).findViewsWithText(named, "Dragoon", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, named.size());
        SignedInSession.waitFor(() -> main.findViewById(R.id.image_notice) != null);
        Finger.tap(main, R.id.image_notice);
        MessageNewsActivity news = Finger.opened(MessageNewsActivity.class).get();
        RecyclerView list = news.findViewById(R.id.message_recycle);
        SignedInSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // scrolled to the second, merged with the first
        list.scrollToPosition(1);
        SignedInSession.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        SignedInSession.waitFor(() -> session.server.store().noticesAfter(session.account.id, null).stream()
                .allMatch(n -> n.get("readStatus").getAsInt() == 1));
    }

    @Test
    public void aNoticesTextOpensWhatTheNoticeNamesPastItsExpandLink() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        post(session, "{\"userId\":" + session.account.id + ",\"msgType\":7,\"msgTitle\":\"Meet\",\"msgDesc\":\""
                + "The team meets at ten. ".repeat(12) + "\",\"timestamp\":" + yesterday.getTimeInMillis() + "}");
        MainActivity main = Finger.launch(MainActivity.class).get();
        SignedInSession.waitFor(() -> main.findViewById(R.id.image_notice) != null);
        Finger.tap(main, R.id.image_notice);
        RecyclerView list = Finger.opened(MessageNewsActivity.class).get().findViewById(R.id.message_recycle);
        SignedInSession.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        ExpandableTextView text = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_describe);
        // sent yesterday: the word, then the time of day
        TextView time = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time);
        assertTrue(time.isShown());
        if (yesterday.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) { // on 1 January the list shows a date
            assertEquals("Yesterday " + new SimpleDateFormat("HH:mm", Locale.US).format(yesterday.getTime()), time.getText().toString());
        }
        // the blank right of the folded last line, past its "… Expand": the row's action
        Layout folded = text.getLayout();
        int last = folded.getLineCount() - 1;
        assertTrue(folded.getLineRight(last) < text.getWidth() - text.getTotalPaddingLeft() - 2);
        Finger.tap(text, text.getWidth() - 1, text.getTotalPaddingTop() + folded.getLineBaseline(last));
        Intent[] next = new Intent[1];
        SignedInSession.waitFor(() -> (next[0] = shadowOf(session.app).getNextStartedActivity()) != null);
        assertEquals(StartMeetingActivity.class.getName(), next[0].getComponent().getClassName());
        Finger.tapWord(text, "Expand");
        assertTrue(text.getText().toString().endsWith("Collapse"));
        Finger.tap(text); // on its words, past the link: the row's own action, a meeting to start
        Finger.opened(StartMeetingActivity.class);
    }

    @Test
    public void aLessonNoticeWithoutExtraIsListed() throws Exception {
        post(session, "{\"userId\":" + session.account.id + ",\"msgType\":14,\"msgTitle\":\"Lesson\",\"msgDesc\":\"Math\"}");
        MainActivity main = Finger.launch(MainActivity.class).get();
        SignedInSession.waitFor(() -> main.findViewById(R.id.image_notice) != null);
        Finger.tap(main, R.id.image_notice);
        RecyclerView list = Finger.opened(MessageNewsActivity.class).get().findViewById(R.id.message_recycle);
        SignedInSession.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        ArrayList<View> titled = new ArrayList<>();
        list.findViewHolderForAdapterPosition(0).itemView.findViewsWithText(titled, "Lesson", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titled.size());
    }

    public static void post(SignedInSession session, String json) throws Exception {
        Request req = new Request.Builder().url("http://127.0.0.1:" + session.server.httpPort() + "/cloudstub/notices")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        assertEquals(200, new OkHttpClient().newCall(req).execute().code());
    }
}
