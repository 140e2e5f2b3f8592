package com.jalmeto.telconf.data.entity.request;

/**
 * Has no fields or methods, so an instance carries no data.
 */
public class QueryGroupPageRequest {
}
