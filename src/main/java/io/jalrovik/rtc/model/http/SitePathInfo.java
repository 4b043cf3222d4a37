/*
 * Groups a current path id with a list of SitePath entries through public fields, with no
 * accessors, and prints both in toString.
 */
package io.jalrovik.rtc.model.http;

import java.io.Serializable;
import java.util.List;

public class SitePathInfo implements Serializable {
    public String currentSitePathId;
    public List<SitePath> sitePathList;

    @Override
    public String toString() {
        return "SitePathInfo{" +
                "currentSitePathId='" + currentSitePathId + '\'' +
                ", sitePathList=" + sitePathList +
                '}';
    }

}
