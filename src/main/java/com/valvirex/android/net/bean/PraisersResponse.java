package com.valvirex.android.net.bean;

import java.util.List;

/**
 * One page of the praises the user received, with the paging of the list.
 */
public class PraisersResponse {

    private int pageIndex;
    private int pageSize;
    private int totalPages;
    private List<PraiseBean> data;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<PraiseBean> getData() {
        return data;
    }

    public static class PraiseBean {
        private String name;
        private String avatar;
        private Long praiseTime;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public Long getPraiseTime() {
            return praiseTime;
        }
    }
}
