// Stand-in for the AdMob SDK: logs each call and shows nothing.
// It has no ad to give: each load is answered with onFailedToReceiveAd, posted to the main thread.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
	private static final String TAG = "InterstitialAd";
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
		Log.d(TAG, "InterstitialAd(" + adUnitId + ")");
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.d(TAG, "loadAd");
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
				}
			});
		}
	}

	/**
	 * Always false here; AdMob is true once an ad is received.
	 */
	public boolean isReady() {
		return false;
	}

	public void show() {
		Log.d(TAG, "show");
	}
}
