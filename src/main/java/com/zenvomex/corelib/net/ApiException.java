/*
 * Carries a server error code and message as public finals; errmsg also becomes the exception
 * message, and RequestSubscriber reads both fields.
 */
package com.zenvomex.corelib.net;

/**
 * A response whose errno is not "0".
 */
public class ApiException extends RuntimeException {
    public final String errno;
    public final String errmsg;

    public ApiException(String errno, String errmsg) {
        super(errmsg);
        this.errno = errno;
        this.errmsg = errmsg;
    }
}
