/*
 * A MoPub interstitial custom event base whose load, show and invalidate overrides only trace
 * their own calls. Subclasses call super first to get that trace, written through log.
 */
package com.selmetix.ads;

import android.content.Context;
import android.util.Log;

import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

public class CustomEventTemplate extends CustomEventInterstitial{
	/**
	 * With this false, log returns at once, so nothing reaches the Android log unless this
	 * constant is changed.
	 */
	private static final boolean DEBUG = false;
	private static final String TAG = "CustomEvent";

	/**
	 * getClass gives the runtime class, so a subclass's log line shows its own name, such as
	 * com.selmetix.ads.TapjoyInterstitial.
	 */
	private String getClassName() {
		return this.getClass().getName();
	}
	
	protected void log(String s){
		if (!DEBUG) {
			return;
		}

		Log.d(TAG, getClassName() + ": " + s);
	}

	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {
		log("loadInterstitial()");
	}

	@Override
	protected void onInvalidate() {
		log("onInvalidate()");
	}

	@Override
	protected void showInterstitial() {
		log("showInterstitial()");
	}

}
