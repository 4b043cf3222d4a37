/*
 * Wraps one page of share records: total count, page size, total pages, current page index, a tab
 * index, and the ShareRecordItem entries on that page. The numbers are stored as given. totalPage
 * is not computed from total and pageSize, and pageIndex is not checked against it. Parcelling
 * writes the five ints before the item list, and the Parcel constructor reads them back in the
 * same order.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ShareRecordPage implements Parcelable, Serializable {

    private int total;
    private int pageSize;
    private int totalPage;
    private int pageIndex;
    /**
     * The tab index travels with the paging values in both the Parcel and the serialized form, but
     * nothing in this class reads it.
     */
    private int tabIndex;
    private List<ShareRecordItem> list;

    public ShareRecordPage() {
    }

    public List<ShareRecordItem> getList() {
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

    public void setList(List<ShareRecordItem> list) {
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
        dest.writeTypedList(this.list);
    }

    protected ShareRecordPage(Parcel in) {
        this.total = in.readInt();
        this.pageSize = in.readInt();
        this.totalPage = in.readInt();
        this.pageIndex = in.readInt();
        this.tabIndex = in.readInt();
        // A -1 count written for a null list yields null here. Callers reading list must therefore
        // handle null as well as an empty list.
        this.list = in.createTypedArrayList(ShareRecordItem.CREATOR);
    }

    public static final Creator<ShareRecordPage> CREATOR = new Creator<ShareRecordPage>() {
        @Override
        public ShareRecordPage createFromParcel(Parcel source) {
            return new ShareRecordPage(source);
        }

        @Override
        public ShareRecordPage[] newArray(int size) {
            return new ShareRecordPage[size];
        }
    };
}
