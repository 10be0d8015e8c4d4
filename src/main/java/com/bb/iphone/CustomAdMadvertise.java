/*
 * Mediation interstitial adapter that shows the AdViewMA activity as its ad. requestInterstitialAd
 * saves the listener and activity and reports success at once. showInterstitial starts the
 * activity from that saved activity, and any exception becomes a failure callback.
 */
package com.bb.iphone;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class CustomAdMadvertise implements CustomEventInterstitial  {

	private CustomEventInterstitialListener interstitialListener;
	private Activity activity;
	static final String TAG = "CustomAdMadvertise";
	
	
	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest request) {
		interstitialListener = listener;
		this.activity = activity;
        listener.onReceivedAd();
	}

	@Override
	public void showInterstitial() {
		try {
			Log.d(TAG, "Displaying Madvertise ad.");
			activity.startActivity(new Intent(activity, AdViewMA.class));
		} catch (Exception e) {
			// The exception message is not logged here, and the listener is told the ad failed to
			// arrive.
			Log.d(TAG, "Failed to display Madvertise ad.");
			interstitialListener.onFailedToReceiveAd();
		}
	}

}
