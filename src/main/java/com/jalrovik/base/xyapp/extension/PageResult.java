/*
 * Mutable holder of paging values (page size, current page index and total page count), filled
 * through the full constructor or the setters and read back through the getters.
 */
package com.jalrovik.base.xyapp.extension;

public class PageResult {
    private int pageSize;
    private int pageIndex;
    private int totalPage;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    @Override
    public String toString() {
        return "PageResult{" +
                "pageSize=" + pageSize +
                ", pageIndex=" + pageIndex +
                ", totalPage=" + totalPage +
                '}';
    }

    /**
     * Leaves all three values at zero until the setters are called.
     */
    public PageResult() {
    }

    /**
     * Values are stored as given with no range check, so a pageIndex above totalPage is kept as
     * is.
     */
    public PageResult(int pageSize, int pageIndex, int totalPage) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.totalPage = totalPage;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
