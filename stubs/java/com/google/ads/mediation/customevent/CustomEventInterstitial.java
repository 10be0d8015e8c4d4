// Stand-in for the AdMob SDK: logs each call and shows nothing.
// AdMob mediation loads an implementation by class name, calls requestInterstitialAd, then showInterstitial.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {
	void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity,
			String label, String serverParameter, MediationAdRequest request);
	void showInterstitial();
}
