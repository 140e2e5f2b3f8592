package com.jalmeto.telconf.data.entity.request;

/**
 * Body for querySinglePhoneBookList: one page of contacts.
 */
public class QueryPhoneBookGroupPageRequest {

    private int pageNum;
    private int pageSize;

    public QueryPhoneBookGroupPageRequest(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
