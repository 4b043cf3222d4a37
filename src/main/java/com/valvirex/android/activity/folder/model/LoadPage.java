/*
 * Tracks paging state for loading a list: the current page, the page size, the total count, and
 * whether the next load is a refresh or an append. refresh and reset put page back to 0, loadMore
 * marks an append, and nextPage advances the page by one.
 */
package com.valvirex.android.activity.folder.model;

public class LoadPage {

    private int    page         = 0;
    private int    pageSize     = PAGE_SIZE;
    private int    totalCount   = 0;
    private boolean isRefresh  = false;
    private boolean isLoadMore = false;

    private static final int PAGE_SIZE = 30;

    public int getPage() {
        return page;
    }
    public int getPageSize() {
        return pageSize;
    }
    public int getTotalCount() {
        return totalCount;
    }
    public boolean isLoadMore() {
        return isLoadMore;
    }
    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * True unless this is a pure append: after refresh() it is true, after loadMore() it is false,
     * and on a new or reset instance both flags are false, so it is true.
     */
    public boolean isReload() {
        return !isLoadMore || isRefresh;
    }

    public void loadMore() {
        isRefresh = false;
        isLoadMore = true;
    }

    public void nextPage() {
        // Goes through setPage, so with page 2 the next request uses page 3; nothing caps it at
        // any total.
        setPage(page + 1);
    }

    public void refresh(){
        isRefresh = true;
        isLoadMore = false;
        page = 0;
    }
    public void reset(){
        page = 0;
        totalCount = 0;
        isRefresh = false;
        isLoadMore = false;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
