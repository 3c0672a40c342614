// Stands in for xUtils 2's HttpHandler: cancels a running HttpUtils request; no callback follows a cancel.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
