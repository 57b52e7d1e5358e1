/*
 * One callback that carries a single query's result string, which may be null.
 */
package com.mellario.pay.sdk.normal.zimon.event.util;

/**
 * Receives an asynchronous query's result (null when there is none), on a worker thread.
 */
public interface QueryResultListener {
	void queryCallBack(String result);
}
