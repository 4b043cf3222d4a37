/*
 * Wraps one page of receiver entries with its paging counters for passing by Parcel or Java
 * serialization. Five ints go first and the receiver list last, and the Parcel constructor reads
 * them back in the same order. The list travels element by element through ReceiverDetailItem's
 * own parcelling.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ReceiverDetailPage implements Parcelable, Serializable {

    private int total;
    private int pageSize;
    private int totalPage;
    private int pageIndex;
    private int tabIndex;
    private List<ReceiverDetailItem> list;

    public List<ReceiverDetailItem> getList() {
        return list;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setList(List<ReceiverDetailItem> list) {
        this.list = list;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.totalPage);
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.tabIndex);
        // A null list is written as a marker and read back as null. Null entries inside a non-null
        // list come back as null entries.
        dest.writeTypedList(this.list);
    }

    public ReceiverDetailPage() {
    }

    protected ReceiverDetailPage(Parcel in) {
        this.total = in.readInt();
        this.pageSize = in.readInt();
        this.totalPage = in.readInt();
        this.pageIndex = in.readInt();
        this.tabIndex = in.readInt();
        // Rebuilt with ReceiverDetailItem.CREATOR. Reading it before the ints would take the
        // counters' bytes as list data.
        this.list = in.createTypedArrayList(ReceiverDetailItem.CREATOR);
    }

    /**
     * The framework calls createFromParcel to rebuild a page and newArray for typed arrays of a
     * given length.
     */
    public static final Creator<ReceiverDetailPage> CREATOR = new Creator<ReceiverDetailPage>() {
        @Override
        public ReceiverDetailPage createFromParcel(Parcel source) {
            return new ReceiverDetailPage(source);
        }

        @Override
        public ReceiverDetailPage[] newArray(int size) {
            return new ReceiverDetailPage[size];
        }
    };
}
