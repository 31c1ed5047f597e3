// Stand-in for the NetEase IM SDK and its server.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
