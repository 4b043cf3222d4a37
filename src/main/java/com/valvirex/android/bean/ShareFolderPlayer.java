package com.valvirex.android.bean;

import java.util.Arrays;
import java.util.List;

/**
 * Play info of a shared-folder video: the main play URL with its resolution and the other
 * resolutions, each with its own URL (outerUrl).
 */
public class ShareFolderPlayer {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String playUrl;
        public String resolution;
        public List<ResolutionsInfo> resolutions;

        public String getPlayUrl() {
            return playUrl;
        }

        public String getResolution() {
            return resolution;
        }

        /**
         * Sorts from the highest resolution down (1080P, 720P, 480P, 360P), the order the player
         * screen ranks them in; other values come last.
         */
        public static class ResolutionsInfo implements Comparable<ResolutionsInfo> {
            private static final List<String> ORDER = Arrays.asList("1080P", "720P", "480P", "360P");

            public String resolution;
            public String outerUrl;

            private int rank() {
                int index = ORDER.indexOf(resolution);
                return index < 0 ? ORDER.size() : index;
            }

            @Override
            public int compareTo(ResolutionsInfo other) {
                return Integer.compare(rank(), other.rank());
            }
        }
    }
}
