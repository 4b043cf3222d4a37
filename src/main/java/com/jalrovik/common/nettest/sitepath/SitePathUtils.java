/*
 * Stateless helpers that turn server site path data into `SitePathItem` entries with display text.
 * They build the dialog's item list, describe a stored item, and reconcile a saved selection with
 * the server's current site path.
 */
package com.jalrovik.common.nettest.sitepath;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.SitePathItem;
import com.jalrovik.common.nettest.R;

import io.jalrovik.rtc.model.http.SitePath;
import io.jalrovik.rtc.model.http.SitePathInfo;

import java.util.ArrayList;
import java.util.List;

public class SitePathUtils {

    /**
     * Returns the default label for null or "default"; otherwise the public label for type 0, else
     * the private label, followed by the index: for example, a private item with index 2 gives the
     * private label then "2".
     */
    public static String describeItem(Context context, SitePathItem item) {
        if (item == null || "default".equals(item.getSitePathId())) {
            return context.getString(R.string.str_settings_site_path_default);
        }

        return new StringBuilder().append(context.getString(
                item.getSitePathType() == 0 ? R.string.str_settings_site_path_public :
                        R.string.str_settings_site_path_private)).append(item.getSitePathIndex())
                .toString();
    }

    /**
     * `index` is the 1-based position in the server list, as passed by both callers in this class.
     * Text layout: label, index, ":  ", display name, a space, then the outer label when the
     * network type is 1, else the inner label.
     */
    public static SitePathItem buildItem(Context context, SitePath sitePath, int index) {
        SitePathItem item =
                new SitePathItem(sitePath.getSitePathId(), sitePath.getSitePathType(),
                        sitePath.getDisplayName(), sitePath.getNetworkType());
        item.setDescText(new StringBuilder().append(
                sitePath.getSitePathType() == 0 ? context.getString(R.string.str_settings_site_path_public)
                        : context.getString(R.string.str_settings_site_path_private))
                .append(index)
                .append(":  ")
                .append(sitePath.getDisplayName())
                .append(" ")
                .append(sitePath.getNetworkType() == 1 ?
                        context.getString(R.string.str_settings_site_path_outer)
                        : context.getString(R.string.str_settings_site_path_inner)).toString());
        item.setSitePathIndex(index);
        return item;
    }

    /**
     * The default entry is always added first, so the result is never empty, and each server entry
     * with index n sits at list position n.
     */
    public static List<SitePathItem> buildItemList(Context context, @Nullable SitePathInfo sitePathInfo) {
        List<SitePathItem> items = new ArrayList<>();
        SitePathItem defItem = new SitePathItem("default");
        defItem.setDescText(context.getString(R.string.str_settings_site_path_default));
        items.add(defItem);

        if (sitePathInfo != null) {
            List<SitePath> sites = sitePathInfo.sitePathList;
            if (sites != null && !sites.isEmpty()) {
                for (int index = 0; index < sites.size(); index++) {
                    SitePath sitePath = sites.get(index);
                    items.add(buildItem(context, sitePath, index + 1));
                }
            }
        }

        return items;
    }

    /**
     * An empty `siteJson` means the default selection. Otherwise the saved item is parsed from
     * JSON, and the parsed item's site path id must be non-null for the comparison below.
     */
    public static SitePathItem resolveCurrentItem(Context context, String siteJson, @Nullable SitePathInfo sitePathInfo) {
        SitePathItem selectedItem = TextUtils.isEmpty(siteJson) ? new SitePathItem("default")
                : JsonUtil.toObject(siteJson, SitePathItem.class);
        if (sitePathInfo != null && !TextUtils.isEmpty(sitePathInfo.currentSitePathId)
                && !selectedItem.getSitePathId().equals(sitePathInfo.currentSitePathId)) {
            SitePathItem latestActiveItem = null;
            List<SitePath> list = sitePathInfo.sitePathList;

            // Example: a current id matching the third server entry yields a freshly built item
            // with index 3. If no entry matches, the saved selection is kept.
            for (int index = 0; index < list.size(); index++) {
                SitePath sitePath = list.get(index);
                if (sitePath.getSitePathId().equals(sitePathInfo.currentSitePathId)) {
                    latestActiveItem = buildItem(context, sitePath, index + 1);
                    break;
                }
            }

            if (latestActiveItem != null) {
                return latestActiveItem;
            }
        }

        return selectedItem;
    }

}
