/*
 * Adds nothing to RequestSubscriber; subclasses still implement onSuccess and may override
 * onFailure and onFinish.
 */
package com.zenvomex.corelib.net.request;

public abstract class NetRequest<T> extends RequestSubscriber<T> {
}
