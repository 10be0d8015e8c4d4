/*
 * Mediation interstitial adapter that hands all ad work to the AdViewLB activity.
 * requestInterstitialAd stores the listener and activity and reports success at once.
 * showInterstitial must come after it: it launches the activity and turns any launch exception
 * into a failure callback.
 */
package com.bb.iphone;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

public class CustomAdLeadBolt implements CustomEventInterstitial  {

	private CustomEventInterstitialListener interstitialListener;
	private Activity activity;
	static final String TAG = "CustomAdLeadBolt";
	
	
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
			Log.d(TAG, "Displaying LeadBolt ad.");
			activity.startActivity(new Intent(activity, AdViewLB.class));
		} catch (Exception e) {
			Log.e(TAG, "Failed to display LeadBolt ad: " + e.getMessage());
			// The mediation layer was already told the ad loaded, so a launch error can only be
			// reported as a failed receive.
			interstitialListener.onFailedToReceiveAd();
		}
	}

}
