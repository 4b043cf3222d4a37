/*
 * Holds one page of video entries plus a version number, and lets the whole tree be passed as a
 * Parcel or through Java serialization. GuideVideoBean writes its PageBean with writeParcelable,
 * PageBean writes its DataBean list with writeList, and each DataBean writes its five strings.
 * Each protected Parcel constructor reads the same fields back in the order its writeToParcel
 * wrote them. Each CREATOR hands the incoming Parcel to that constructor, which is how Android
 * rebuilds the objects on the receiving side.
 */
package com.valvirex.android.activity.folder.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuideVideoBean implements Serializable, Parcelable {

    /**
     * May be null; writeParcelable records a null marker for it, and readParcelable then returns
     * null, so a missing page round-trips as null.
     */
    private PageBean page;
    private int version;

    public PageBean getPage() {
        return page;
    }

    public int getVersion() {
        return version;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        // Zero declares that none of the written contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Page is written first and version second; the Parcel constructor must read them in that
        // same order, or version would be read from bytes that belong to the page.
        dest.writeParcelable(this.page, flags);
        dest.writeInt(this.version);
    }

    public GuideVideoBean() {
    }

    protected GuideVideoBean(Parcel in) {
        // The class loader lets the nested PageBean be found when the Parcel is unmarshalled.
        this.page = in.readParcelable(PageBean.class.getClassLoader());
        this.version = in.readInt();
    }

    /**
     * Android finds this field by name when rebuilding a GuideVideoBean from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<GuideVideoBean> CREATOR = new Parcelable.Creator<GuideVideoBean>() {
        @Override
        public GuideVideoBean createFromParcel(Parcel source) {
            return new GuideVideoBean(source);
        }

        @Override
        public GuideVideoBean[] newArray(int size) {
            return new GuideVideoBean[size];
        }
    };

    /**
     * Paging counters together with one page of entries; nothing here checks that the five
     * counters agree with each other or with the size of the list.
     */
    public static class PageBean implements Serializable, Parcelable {

        private int pageIndex;
        private int totalPages;
        private int pageSize;
        private int totalRows;
        private int startIndex;
        /**
         * A null list comes back from a Parcel round trip as an empty list, because the reading
         * constructor always creates a new ArrayList before readList fills it.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalRows() {
            return totalRows;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public void setTotalRows(int totalRows) {
            this.totalRows = totalRows;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five ints and then the list, in exactly the order the Parcel constructor reads them
            // back; inserting a field on one side only would shift every later value.
            dest.writeInt(this.pageIndex);
            dest.writeInt(this.totalPages);
            dest.writeInt(this.pageSize);
            dest.writeInt(this.totalRows);
            dest.writeInt(this.startIndex);
            // writeList records the class of each element, so readList can rebuild the DataBean
            // items using the class loader supplied on the reading side.
            dest.writeList(this.data);
        }

        public PageBean() {
        }

        protected PageBean(Parcel in) {
            this.pageIndex = in.readInt();
            this.totalPages = in.readInt();
            this.pageSize = in.readInt();
            this.totalRows = in.readInt();
            this.startIndex = in.readInt();
            // A fresh ArrayList is created first because readList appends into the list it is
            // given rather than returning a new one.
            this.data = new ArrayList<>();
            in.readList(this.data, DataBean.class.getClassLoader());
        }

        /**
         * Looked up by name by Android when a PageBean is unparcelled, including through
         * writeParcelable in the outer class.
         */
        public static final Creator<PageBean> CREATOR = new Creator<PageBean>() {
            @Override
            public PageBean createFromParcel(Parcel source) {
                return new PageBean(source);
            }

            @Override
            public PageBean[] newArray(int size) {
                return new PageBean[size];
            }
        };

        /**
         * One video entry made of five strings, any of which may be null, since writeString and
         * readString carry null through a Parcel.
         */
        public static class DataBean implements Serializable, Parcelable {

            private String dataName;
            private String dataUrl;
            private String previewUrl;
            private String day;
            private String duration;

            public String getDataName() {
                return dataName;
            }

            public String getDataUrl() {
                return dataUrl;
            }

            public String getDay() {
                return day;
            }

            public String getDuration() {
                return duration;
            }

            public String getPreviewUrl() {
                return previewUrl;
            }

            public void setDataName(String dataName) {
                this.dataName = dataName;
            }

            public void setDataUrl(String dataUrl) {
                this.dataUrl = dataUrl;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setPreviewUrl(String previewUrl) {
                this.previewUrl = previewUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order is name, data URL, preview URL, day, duration; because all five are
                // Strings, a mismatch with the constructor's read order would not fail but would
                // silently swap values between fields.
                dest.writeString(this.dataName);
                dest.writeString(this.dataUrl);
                dest.writeString(this.previewUrl);
                dest.writeString(this.day);
                dest.writeString(this.duration);
            }

            public DataBean() {
            }

            protected DataBean(Parcel in) {
                this.dataName = in.readString();
                this.dataUrl = in.readString();
                this.previewUrl = in.readString();
                this.day = in.readString();
                this.duration = in.readString();
            }

            /**
             * Also used when readList in PageBean rebuilds each element of the list.
             */
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };
        }
    }
}
