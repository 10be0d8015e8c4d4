/*
 * Callback contract for an HTTP request: one method receives the response, the other receives the
 * failure.
 */
package com.bb.utils;

import org.apache.http.HttpResponse;

public interface HttpCallback {
	public void onResponse(HttpResponse response);
	public void onError(Exception e);
}
