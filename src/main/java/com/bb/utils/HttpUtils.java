package com.bb.utils;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * GETs off the UI thread, answering the callback on the main thread.
 */
public class HttpUtils {
	/**
	 * Bound to the main looper, so both callbacks run on the UI thread whatever thread calls
	 * doGet.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void doGet(final String url, final HttpCallback callback) {
		// Each request gets its own new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Plain http only: the default SSL setup clashes with the older org.apache.http
					// classes that Android itself carries
					CloseableHttpClient client = HttpClients.custom().setConnectionManager(
							new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
									.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
					try {
						final HttpResponse response = client.execute(new HttpGet(url));
						// The body is read now, before the connection is closed
						if (response.getEntity() != null) {
							// BufferedHttpEntity reads the whole body into memory, so the callback
							// can still read it after client.close().
							response.setEntity(new BufferedHttpEntity(response.getEntity()));
						}
						handler.post(new Runnable() {
							public void run() {
								callback.onResponse(response);
							}
						});
					} finally {
						// Runs whether execute succeeds or throws, so the client is always closed.
						client.close();
					}
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							callback.onError(e);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * The body as a JSON object, or null when it is none.
	 */
	public JSONObject responseToJSON(HttpResponse response) throws IOException {
		// A response with no body gives null; a body that is not a JSON object also gives null,
		// while read errors still throw IOException.
		if (response.getEntity() == null) {
			return null;
		}
		try {
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (JSONException e) {
			return null;
		}
	}
}
