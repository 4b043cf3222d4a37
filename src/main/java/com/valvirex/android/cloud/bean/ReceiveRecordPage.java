/*
 * Wraps one page of received-share records with its paging counters for passing by Parcel or Java
 * serialization. The five counters are written as ints before the list, and the list is written
 * item by item through ReceiveRecordItem's own parcelling. The Parcel constructor reads everything
 * back in that same order.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ReceiveRecordPage implements Parcelable, Serializable {

    private int total;
    private int pageSize;
    private int totalPage;
    private int pageIndex;
    private int tabIndex;
    /**
     * Java serialization of the page also serializes this list, so the list object assigned
     * through setList must itself be serializable.
     */
    private List<ReceiveRecordItem> list;

    public List<ReceiveRecordItem> getList() {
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

    public void setList(List<ReceiveRecordItem> list) {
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
        // Writes a count and then each record. A null list is marked so the constructor's
        // createTypedArrayList returns null, not an empty list.
        dest.writeTypedList(this.list);
    }

    public ReceiveRecordPage() {
    }

    protected ReceiveRecordPage(Parcel in) {
        this.total = in.readInt();
        this.pageSize = in.readInt();
        this.totalPage = in.readInt();
        this.pageIndex = in.readInt();
        this.tabIndex = in.readInt();
        // Uses ReceiveRecordItem.CREATOR to rebuild each record, so it must match the item type
        // that writeTypedList wrote.
        this.list = in.createTypedArrayList(ReceiveRecordItem.CREATOR);
    }

    public static final Creator<ReceiveRecordPage> CREATOR = new Creator<ReceiveRecordPage>() {
        @Override
        public ReceiveRecordPage createFromParcel(Parcel source) {
            return new ReceiveRecordPage(source);
        }

        @Override
        public ReceiveRecordPage[] newArray(int size) {
            return new ReceiveRecordPage[size];
        }
    };
}
