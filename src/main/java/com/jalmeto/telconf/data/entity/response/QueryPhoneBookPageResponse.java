package com.jalmeto.telconf.data.entity.response;

/**
 * Answer of queryPhoneBookList. No caller reads anything of it.
 */
public class QueryPhoneBookPageResponse {
}
