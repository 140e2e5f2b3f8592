package com.jalmeto.telconf.data.entity.request;

/**
 * Body for the calls that name one conference by its id.
 */
public class IdRequest {

    private int id;

    public IdRequest(int id) {
        this.id = id;
    }
}
