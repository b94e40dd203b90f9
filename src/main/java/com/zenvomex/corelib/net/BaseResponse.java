/*
 * The public fields are the envelope; T is each endpoint's own payload type.
 */
package com.zenvomex.corelib.net;

/**
 * The server's envelope: errno "0" is success and data holds the result.
 */
public class BaseResponse<T> {
    public String errno;
    public String errmsg;
    public T data;
}
