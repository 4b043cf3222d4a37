package com.valvirex.android.activity.folder.activity;

import static com.valvirex.android.SignedInSession.idle;
import static com.valvirex.android.SignedInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonParser;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.meetingkit.call.activity.InMeetingJobTest;
import com.valvirex.android.Finger;
import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.business.ImageViewerActivity;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.activity.folder.widget.FolderFilterItemLayout;
import com.valvirex.android.activity.folder.widget.FolderFilterView;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.cloud.CloudResourceJobTest;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.FolderPreferences;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 49: a meeting recording in my folder (files tab): listed, played, renamed, shared by a public link, deleted. */
@RunWith(RobolectricTestRunner.class)
public class FolderJobTest {
    private SignedInSession session;

    @Before
    public void signIn() throws Exception {
        session = SignedInSession.start();
        // the user's enterprise lets its members share recordings
        console("/cloudstub/uiCustomization?enterpriseId=" + CloudResourceJobTest.enterprise(session), "{\"enableVodShare\":\"true\"}");
        session.signIn();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void recordingListedRenamedSharedDeleted() throws Exception {
        console("/cloudstub/recordings", "{\"userId\":" + session.account.id + ",\"name\":\"Weekly sync\",\"duration\":60000}");

        MainActivity main = Finger.launch(MainActivity.class).get();
        // the signed-in start fetches the user's cloud meeting room, which the files tab hands to my folder, and
        // the user's enterprise, whose folders the tab shows
        waitFor(() -> {
            try {
                return session.service.getCmr() != null
                        && !TextUtils.isEmpty(EnterprisePreferences.getInstance().getEnterpriseId(session.account.id));
            } catch (android.os.RemoteException e) {
                throw new AssertionError(e);
            }
        });
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.jalrovik_file_page_tab_text));
        RecyclerView types = main.findViewById(R.id.recycle_folder);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() > 0);
        // my folder opens MyFolderActivity
        Finger.tap(types, main.getString(R.string.cmr_enterprise_folder));
        MyFolderActivity folder = Finger.opened(MyFolderActivity.class).get();
        RecyclerView list = folder.findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        idle();

        // tapped with the phone upright, the recording opens in the player under its name; its back arrow closes it
        Finger.tap(list, "Weekly sync");
        FolderPlayerActivity player = Finger.opened(FolderPlayerActivity.class).get();
        assertEquals("Weekly sync", ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());
        // the player is handed the recording's full address
        waitFor(() -> String.valueOf(player.resolutionUrls.values()).startsWith("[http://127.0.0.1:" + session.server.httpPort() + "/cloudstub/files/"));
        Finger.tap(player, R.id.iv_back);
        assertTrue(player.isFinishing());

        // rename through the item's action sheet
        sheet(list, R.id.ll_video_rename);
        View rename = folder.getSupportFragmentManager().findFragmentByTag("renamevodfile").getView();
        Finger.type(rename.findViewById(R.id.dialog_input_iv), "Board review");
        Finger.tap(rename.findViewById(R.id.dialog_primary_button));
        waitFor(() -> "Board review".equals(((TextView) row(list).findViewById(R.id.tv_video_title)).getText().toString()));
        assertTrue(get("/vods/folder/user/nemo/0/list").contains("Board review"));

        // share to WeChat: the app asks the cloud for a public link; the link serves the recording
        sheet(list, R.id.ll_share_wechat);
        MyFolderResponse.Data.Folder shared = folder.folderViewModel.getFolderList().getValue().get(0);
        waitFor(() -> shared.publicId != null);
        // the link's form is UrlManager.getVideoShareUrl's ("/vodpub?public_id="); its host comes from a server config not handed to UrlManager here
        HttpURLConnection link = (HttpURLConnection) new URL("http://127.0.0.1:" + session.server.httpPort() + "/vodpub?public_id="
                + java.net.URLEncoder.encode(shared.publicId, "UTF-8")).openConnection();
        assertEquals("recording Weekly sync", new Scanner(link.getInputStream(), "UTF-8").useDelimiter("\\A").next());

        // delete through the action sheet's confirm dialog: the recording of the user's cloud meeting room goes
        sheet(list, R.id.ll_video_delete);
        DoubleButtonDialog2 confirm = (DoubleButtonDialog2) folder.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DoubleButtonDialog2).findFirst().get();
        Finger.tap(confirm.getView().findViewById(R.id.dialog_primary_button));
        // the last one gone: the list gives way to the empty view
        waitFor(() -> list.getVisibility() == View.GONE);
        assertTrue(folder.folderViewModel.getFolderList().getValue().isEmpty());
        assertTrue(!get("/vods/folder/user/nemo/0/list").contains("Board review"));
    }

    /** A sort picked in my folder is the one my folder shows picked when the files tab opens it again. */
    @Test
    public void sortPickedInMyFolderStaysPickedOnReopen() throws Exception {
        console("/cloudstub/recordings", "{\"userId\":" + session.account.id + ",\"name\":\"Weekly sync\",\"duration\":60000}");
        ActivityController<MainActivity> screen = Finger.launch(MainActivity.class);
        MainActivity main = screen.get();
        waitFor(() -> !TextUtils.isEmpty(EnterprisePreferences.getInstance().getEnterpriseId(session.account.id)));
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.jalrovik_file_page_tab_text));
        RecyclerView types = main.findViewById(R.id.recycle_folder);
        waitFor(() -> InMeetingJobTest.shows(types, main.getString(R.string.cmr_enterprise_folder)));
        Finger.tap(types, main.getString(R.string.cmr_enterprise_folder));
        MyFolderActivity folder = Finger.opened(MyFolderActivity.class).get();
        RecyclerView list = folder.findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        idle();
        screen.pause();
        // oldest first, from the sort popup; the back arrow leaves
        Finger.tap(sortRow(folder, R.id.sort_by_time_asc));
        Finger.tap(folder, R.id.image_back_close);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(folder).getResultIntent());
        screen.resume();
        Finger.tap(types, main.getString(R.string.cmr_enterprise_folder));
        MyFolderActivity again = Finger.opened(MyFolderActivity.class).get();
        RecyclerView listAgain = again.findViewById(R.id.recycle_view);
        waitFor(() -> listAgain.getAdapter().getItemCount() == 1);
        idle();
        assertTrue(sortRow(again, R.id.sort_by_time_asc).isChecked());
    }

    /** A recording saved while away marks my folder new; on an English phone its badge is the English one. */
    @Test
    public void newContentBadgeOfMyFolderMatchesThePhoneLanguage() throws Exception {
        FolderPreferences.getInstance().setMyFolderChanged(true);
        MainActivity main = Finger.launch(MainActivity.class).get();
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.jalrovik_file_page_tab_text));
        RecyclerView types = main.findViewById(R.id.recycle_folder);
        waitFor(() -> InMeetingJobTest.shows(types, main.getString(R.string.cmr_enterprise_folder)));
        TextView badge = row(types).findViewById(R.id.tv_file_tip);
        assertTrue(badge.isShown());
        assertEquals(R.drawable.image_tab_tip_en, shadowOf(badge.getBackground()).getCreatedFromResId());
    }

    /** Opens the folder's sort popup and gives its row of that id. */
    private static FolderFilterItemLayout sortRow(MyFolderActivity folder, int row) throws Exception {
        FolderFilterView filter = folder.findViewById(R.id.folder_search_filter_view);
        Finger.tap(filter);
        waitFor(filter::isPopupShowing);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row);
    }

    /** A picture a bound terminal took, in that terminal's folder of the files tab, opens in the picture viewer. */
    @Test
    public void deviceFoldersPictureOpensInTheViewer() throws Exception {
        long nemoId = JsonParser.parseString(console("/cloudstub/devices", "{\"deviceSN\":\"SN-7\",\"displayName\":\"Board room\",\"code\":\"777777\"}"))
                .getAsJsonObject().get("id").getAsLong();
        console("/users/" + session.account.id + "/addOrBindNemoByCode?securityKey=" + new DatabaseAccessor().getLoginResponse().getSecurityKey(), "{\"code\":\"777777\"}");
        console("/cloudstub/albums", "{\"nemoId\":" + nemoId + ",\"name\":\"Whiteboard\"}");
        MainActivity main = Finger.launch(MainActivity.class).get();
        Finger.tap(main.findViewById(R.id.indicator), main.getString(R.string.jalrovik_file_page_tab_text));
        RecyclerView types = main.findViewById(R.id.recycle_folder);
        // the terminal's folder shows once the cloud has listed the user's terminals; the folders before it come first
        waitFor(() -> InMeetingJobTest.shows(types, "Board room"));
        Finger.tap(types, "Board room");
        JalroVikFolderActivity folder = Finger.opened(JalroVikFolderActivity.class).get();
        Finger.tap(folder.findViewById(R.id.expand_tab_layout), folder.getString(R.string.button_share_image));
        waitFor(() -> folder.findViewById(R.id.iv_img_first) != null && folder.findViewById(R.id.iv_img_first).isShown());
        Finger.tap(folder, R.id.iv_img_first);
        ImageViewerActivity viewer = Finger.opened(ImageViewerActivity.class).get();
        assertTrue(viewer.findViewById(R.id.image_view) instanceof PhotoView);
    }

    private static View row(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The first row's menu button, then the choice entry of its action sheet. */
    private static void sheet(RecyclerView list, int entry) {
        Finger.tap(row(list).findViewById(R.id.iv_video_option));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(entry));
        idle();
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
