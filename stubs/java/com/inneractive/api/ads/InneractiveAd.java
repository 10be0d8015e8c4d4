// Stand-in for the Inner-Active SDK: logs each call and shows nothing. It has no ad to give: once a listener is set, it answers onIaAdFailed, posted to the main thread.
package com.inneractive.api.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InneractiveAd {
	private static final String TAG = "InneractiveAd";

	public enum IaAdType { Interstitial }

	public InneractiveAd(Context context, String appId, IaAdType type, int reloadInterval) {
		Log.d(TAG, "InneractiveAd(" + appId + ", " + type + ", " + reloadInterval + ")");
	}

	public void setInneractiveListener(final InneractiveAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onIaAdFailed();
			}
		});
	}

	public void closeFullScreen() {
		Log.d(TAG, "closeFullScreen");
	}
}
