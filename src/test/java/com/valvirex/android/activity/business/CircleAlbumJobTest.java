package com.valvirex.android.activity.business;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.SignedInSession;
import com.valvirex.android.rest.model.FamilyAlbum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 46, a terminal's album: the album screen opens on the circle the album list hands it. */
@RunWith(RobolectricTestRunner.class)
public class CircleAlbumJobTest {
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
    public void anAlbumWithoutSharesShowsItsCircleAndTheEmptyHint() throws Exception {
        FamilyAlbum album = new FamilyAlbum();
        album.setDeviceId(77);
        album.setDeviceDisplayName("Hall");
        Intent intent = new Intent(session.app, CircleAlbumActivity.class).putExtra("CircleAlbumListProxyFragment.DATA", (android.os.Parcelable) album);
        CircleAlbumActivity screen = Robolectric.buildActivity(CircleAlbumActivity.class, intent).setup().get();
        View empty = screen.findViewById(R.id.empty_view);
        SignedInSession.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals("Hall", screen.getSupportActionBar().getTitle());
        assertEquals(screen.getString(R.string.hint_empty_circle_share), ((TextView) empty.findViewById(R.id.empty_list)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.listview).getVisibility());
    }
}
