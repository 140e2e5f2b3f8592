/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.jalmeto.telconf.data.entity.request;

public class QueryGroupPageRequest {
}
