/*
 * Wraps one page of submitted report records: total count, page size, total pages, current page
 * index, a tab index, and the SubmitRecordItem entries on that page. Its parcel layout matches
 * ShareRecordPage field for field, five ints followed by a typed list. The only difference is the
 * element CREATOR used to read the list back. It also offers a toString that lists every field.
 */
package com.valvirex.android.cloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class SubmitRecordPage implements Parcelable, Serializable {

    private int total;
    private int pageSize;
    private int totalPage;
    private int pageIndex;
    private int tabIndex;
    private List<SubmitRecordItem> list;

    public SubmitRecordPage() {
    }

    public List<SubmitRecordItem> getList() {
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

    public void setList(List<SubmitRecordItem> list) {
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
     * String concatenation prints a null list as null. Otherwise it uses the list's own toString,
     * and since SubmitRecordItem declares no toString, each item appears as its class name and
     * hash code.
     */
    @Override
    public String toString() {
        return "SubmitRecordPage{" +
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
        dest.writeTypedList(this.list);
    }

    protected SubmitRecordPage(Parcel in) {
        this.total = in.readInt();
        this.pageSize = in.readInt();
        this.totalPage = in.readInt();
        this.pageIndex = in.readInt();
        this.tabIndex = in.readInt();
        // Elements are rebuilt through SubmitRecordItem.CREATOR, which in turn reads each item's
        // nested ReportOperateLog list. The whole tree is decoded from this single call.
        this.list = in.createTypedArrayList(SubmitRecordItem.CREATOR);
    }

    public static final Creator<SubmitRecordPage> CREATOR = new Creator<SubmitRecordPage>() {
        @Override
        public SubmitRecordPage createFromParcel(Parcel source) {
            return new SubmitRecordPage(source);
        }

        @Override
        public SubmitRecordPage[] newArray(int size) {
            return new SubmitRecordPage[size];
        }
    };
}
