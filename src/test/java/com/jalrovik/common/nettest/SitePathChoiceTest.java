package com.jalrovik.common.nettest;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalrovik.base.xyapp.data.SitePathItem;
import com.jalrovik.common.nettest.sitepath.SitePathUtils;

import io.jalrovik.rtc.model.http.SitePath;
import io.jalrovik.rtc.model.http.SitePathInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Job 58: the site path choice of the network test screen. The picker lists the default entry and
 * then the fetched paths numbered from 1; the path the server reports as current wins over the
 * saved choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SitePathChoiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickerListsDefaultThenFetchedPaths() {
        List<SitePathItem> items = SitePathUtils.buildItemList(context, info(null));

        assertEquals(3, items.size());
        assertEquals("default", items.get(0).getSitePathId());
        assertEquals("s2", items.get(2).getSitePathId());
        assertEquals(context.getString(R.string.str_settings_site_path_private) + "2:  Shanghai "
                + context.getString(R.string.str_settings_site_path_inner), items.get(2).getDescText());
    }

    @Test
    public void serverCurrentPathWinsOverTheSavedOne() {
        String saved = "{\"sitePathId\":\"s1\"}";

        SitePathItem current = SitePathUtils.resolveCurrentItem(context, saved, info("s2"));
        assertEquals("s2", current.getSitePathId());
        assertEquals(2, current.getSitePathIndex());

        // Without a current path from the server the saved choice stays, and nothing saved means
        // the default entry.
        assertEquals("s1", SitePathUtils.resolveCurrentItem(context, saved, info(null)).getSitePathId());
        assertEquals("default", SitePathUtils.resolveCurrentItem(context, "", info(null)).getSitePathId());
    }

    private static SitePathInfo info(String currentId) {
        SitePathInfo info = new SitePathInfo();
        info.currentSitePathId = currentId;
        info.sitePathList = Arrays.asList(site("s1", 0, "Beijing", 1), site("s2", 1, "Shanghai", 0));
        return info;
    }

    private static SitePath site(String id, int type, String name, int networkType) {
        SitePath path = new SitePath();
        path.setSitePathId(id);
        path.setSitePathType(type);
        path.setDisplayName(name);
        path.setNetworkType(networkType);
        return path;
    }
}
