package com.jalmeto.telconf.data.entity.request;

/**
 * Body for queryPhoneBookList and queryPhoneBookGroupList: one page.
 */
public class QueryPhoneBookPageRequest {

    private int pageNum;
    private int pageSize;

    public QueryPhoneBookPageRequest(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
