/*
 * Mediation interstitial adapter whose ad is the AdViewLBWall activity. requestInterstitialAd
 * records the listener and activity and reports success right away, with no fetch.
 * showInterstitial needs that stored activity to start AdViewLBWall, and it reports any exception
 * as a failed receive.
 */
package com.bb.iphone;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class CustomAdLeadBoltWall implements CustomEventInterstitial  {

	private CustomEventInterstitialListener interstitialListener;
	private Activity activity;
	static final String TAG = "CustomAdLeadBoltWall";
	
	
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
			Log.d(TAG, "Displaying LeadBolt Wall ad.");
			// If activity is still null because no request came first, the resulting exception is
			// caught below.
			activity.startActivity(new Intent(activity, AdViewLBWall.class));
		} catch (Exception e) {
			Log.e(TAG, "Failed to display LeadBolt Wall ad: " + e.getMessage());
			interstitialListener.onFailedToReceiveAd();
		}
	}

}
