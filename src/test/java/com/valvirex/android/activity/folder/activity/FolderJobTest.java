package com.valvirex.android.activity.folder.activity;

import static com.valvirex.android.SignedInSession.idle;
import static com.valvirex.android.SignedInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.adapter.MainPagerAdapter;
import com.valvirex.android.business.DatabaseAccessor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 49: a meeting recording in my folder (files tab): listed, played, renamed, shared by a public link, deleted. */
@RunWith(RobolectricTestRunner.class)
public class FolderJobTest {
    private SignedInSession session;

    @Before
    public void signIn() throws Exception {
        session = SignedInSession.start();
        session.createAccount().enterpriseId = "ent-1";
        session.signIn();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void recordingListedRenamedSharedDeleted() throws Exception {
        console("/cloudstub/recordings", "{\"userId\":" + session.account.id + ",\"name\":\"Weekly sync\",\"duration\":60000}");

        // the files tab is tapped before the first layout
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        MainActivity main = start.get();
        // the signed-in start fetches the user's cloud meeting room; the files tab hands its id to my folder
        waitFor(() -> {
            try {
                return session.service.getCmr() != null;
            } catch (android.os.RemoteException e) {
                throw new AssertionError(e);
            }
        });
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(MainPagerAdapter.TAB_FILES);
        start.visible();
        idle();
        RecyclerView types = main.findViewById(R.id.recycle_folder);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() > 0);
        // the first folder is mine ("me"): it opens MyFolderActivity
        open(types, 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MyFolderActivity folder = Robolectric.buildActivity(MyFolderActivity.class, next).setup().get();
        RecyclerView list = folder.findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Weekly sync", ((TextView) open(list, 0).findViewById(R.id.tv_video_title)).getText().toString());

        // tapped with the phone upright, the recording opens in the player under its name
        open(list, 0).performClick();
        FolderPlayerActivity player = Robolectric.buildActivity(FolderPlayerActivity.class, shadowOf(folder).getNextStartedActivity()).setup().get();
        assertEquals("Weekly sync", ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());

        // rename through the item's action sheet
        open(list, 0).findViewById(R.id.iv_video_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_video_rename).performClick();
        idle();
        View rename = folder.getSupportFragmentManager().findFragmentByTag("renamevodfile").getView();
        ((EditText) rename.findViewById(R.id.dialog_input_iv)).setText("Board review");
        rename.findViewById(R.id.dialog_primary_button).performClick();
        waitFor(() -> "Board review".equals(((TextView) open(list, 0).findViewById(R.id.tv_video_title)).getText().toString()));
        assertTrue(get("/vods/folder/user/nemo/0/list").contains("Board review"));

        // share to WeChat: the app asks the cloud for a public link; the link serves the recording
        open(list, 0).findViewById(R.id.iv_video_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wechat).performClick();
        MyFolderResponse.Data.Folder shared = folder.folderViewModel.getFolderList().getValue().get(0);
        waitFor(() -> shared.publicId != null);
        // the link's form is UrlManager.getVideoShareUrl's ("/vodpub?public_id="); its host comes from a server config not handed to UrlManager here
        HttpURLConnection link = (HttpURLConnection) new URL("http://127.0.0.1:" + session.server.httpPort() + "/vodpub?public_id="
                + java.net.URLEncoder.encode(shared.publicId, "UTF-8")).openConnection();
        assertEquals("recording Weekly sync", new Scanner(link.getInputStream(), "UTF-8").useDelimiter("\\A").next());

        // delete through the action sheet's confirm dialog: the recording of the user's cloud meeting room goes
        open(list, 0).findViewById(R.id.iv_video_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_video_delete).performClick();
        idle();
        DoubleButtonDialog2 confirm = (DoubleButtonDialog2) folder.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DoubleButtonDialog2).findFirst().get();
        confirm.getView().findViewById(R.id.dialog_primary_button).performClick();
        // the last one gone: the list gives way to the empty view
        waitFor(() -> list.getVisibility() == View.GONE);
        assertTrue(folder.folderViewModel.getFolderList().getValue().isEmpty());
        assertTrue(!get("/vods/folder/user/nemo/0/list").contains("Board review"));
    }

    private static View open(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the stand-in holds, asked as the signed-in user. */
    private String get(String path) throws Exception {
        String key = new DatabaseAccessor().getLoginResponse().getSecurityKey();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + session.server.httpPort() + path + "?securityKey=" + key).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private String console(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + session.server.httpPort() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
