/*
 * Mediation interstitial adapter that opens the Tapjoy offer wall. requestInterstitialAd just
 * records the listener and reports success at once, with no fetch. showInterstitial opens the
 * offers through the shared TapjoyConnect instance.
 */
package com.bb.iphone;

import android.app.Activity;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.tapjoy.TapjoyConnect;

public class CustomAdTapjoy implements CustomEventInterstitial  {

	private CustomEventInterstitialListener interstitialListener;
	static final String TAG = "CustomAdTapjoy";
	
	
	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest request) {
		interstitialListener = listener;
        listener.onReceivedAd();
	}

	@Override
	public void showInterstitial() {
		Log.d(TAG, "Displaying Tapjoy ad");
		// This class never creates the TapjoyConnect instance; it only fetches the shared one.
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

}
