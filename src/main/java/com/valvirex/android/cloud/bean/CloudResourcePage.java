/*
 * Wraps one page of resource items with its paging counters and moves it across Parcel or Java
 * serialization. The five counters travel as ints ahead of the list. The list is parcelled element
 * by element through each item's own writeToParcel and rebuilt with the item class's CREATOR.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CloudResourcePage implements Parcelable, Serializable {

    private int total;
    private int pageSize;
    private int totalPage;
    private int pageIndex;
    private int tabIndex;
    private List<CloudResourceItem> list;

    public List<CloudResourceItem> getList() {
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

    public void setList(List<CloudResourceItem> list) {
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
     * Builds a debug string from every field. The list part uses List.toString, and because the
     * item class has no toString of its own, each element prints as its class name and hash. For
     * example, a page with total 25 and no list yields text ending in list=null}.
     */
    @Override
    public String toString() {
        return "CloudResourcePage{" +
                "total=" + total +
                ", pageSize=" + pageSize +
                ", totalPage=" + totalPage +
                ", pageIndex=" + pageIndex +
                ", tabIndex=" + tabIndex +
                ", list=" + list +
                '}';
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
        // Writes the element count and then each item. A null list is marked so that
        // createTypedArrayList below returns null rather than an empty list.
        dest.writeTypedList(this.list);
    }

    public CloudResourcePage() {
    }

    protected CloudResourcePage(Parcel in) {
        this.total = in.readInt();
        this.pageSize = in.readInt();
        this.totalPage = in.readInt();
        this.pageIndex = in.readInt();
        this.tabIndex = in.readInt();
        // Must come after the five int reads to match the write order.
        this.list = in.createTypedArrayList(CloudResourceItem.CREATOR);
    }

    public static final Creator<CloudResourcePage> CREATOR = new Creator<CloudResourcePage>() {
        @Override
        public CloudResourcePage createFromParcel(Parcel source) {
            return new CloudResourcePage(source);
        }

        @Override
        public CloudResourcePage[] newArray(int size) {
            return new CloudResourcePage[size];
        }
    };
}
