// Stand-in for the MoPub SDK: logs each call and shows nothing.
// It has no ad to give: a load answers OnInterstitialFailed, posted to the main thread.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {
	private static final String TAG = "MoPubInterstitial";
	private MoPubInterstitialListener listener;

	public interface MoPubInterstitialListener {
		void OnInterstitialLoaded();
		void OnInterstitialFailed();
	}

	public MoPubInterstitial(Activity activity, String adUnitId) {
		Log.d(TAG, "MoPubInterstitial(" + adUnitId + ")");
	}

	public void setListener(MoPubInterstitialListener listener) {
		this.listener = listener;
	}

	public void load() {
		Log.d(TAG, "load");
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.OnInterstitialFailed();
				}
			});
		}
	}

	public void show() {
		Log.d(TAG, "show");
	}
}
