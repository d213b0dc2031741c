/*
 * Carries a request for one work: its id plus page, pageSize and queryState. The three ints
 * default to 0, so a bean built with only the id holds 0 for each.
 */
package com.example.artsquare.bean;

/**
 * Body of the older goods server's request for one work.
 */
public class GoodInfoBean {
    private int page;
    private int pageSize;
    private int queryState;
    private String id;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getQueryState() {
        return queryState;
    }

    public void setQueryState(int queryState) {
        this.queryState = queryState;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
