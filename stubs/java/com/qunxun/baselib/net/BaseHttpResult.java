// Stands in for the base library com.qunxun.baselib (not served by any registry): net.BaseHttpResult.
package com.qunxun.baselib.net;

/**
 * The envelope of every server answer: success, code, message and the payload value.
 */
public class BaseHttpResult<T> {
    private boolean success;
    private String code;
    private String message;
    private T value;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getValue() {
        return value;
    }
}
