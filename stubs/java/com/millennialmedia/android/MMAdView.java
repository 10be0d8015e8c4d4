// Stand-in for the Millennial Media SDK: logs each call and shows nothing. It has no ad to give:
// a fetch answers MMAdFailed to its listener, posted to the main thread, and check() is false.
package com.millennialmedia.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {
	private static final String TAG = "MMAdView";
	private MMAdListener listener;

	public interface MMAdListener {
		void MMAdCachingCompleted(MMAdView adView, boolean success);
		void MMAdClickedToNewBrowser(MMAdView adView);
		void MMAdClickedToOverlay(MMAdView adView);
		void MMAdFailed(MMAdView adView);
		void MMAdOverlayLaunched(MMAdView adView);
		void MMAdRequestIsCaching(MMAdView adView);
		void MMAdReturned(MMAdView adView);
	}

	public MMAdView(Activity activity, String apid, String adType, boolean testMode, Hashtable<String, String> metaData) {
		super(activity);
		Log.d(TAG, "MMAdView(" + apid + ", " + adType + ")");
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	public void fetch() {
		Log.d(TAG, "fetch");
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.MMAdFailed(MMAdView.this);
				}
			});
		}
	}

	public boolean check() {
		return false;
	}

	public void display() {
		Log.d(TAG, "display");
	}
}
