/*
 * Adapts the Inneractive SDK to the Google mediation custom-event interstitial contract.
 * requestInterstitialAd only stores the activity, server parameter and listener, then reports
 * success at once. showInterstitial later builds the InneractiveAd and registers this object as
 * its listener. The Inneractive callbacks forward failure, receipt and presentation to the stored
 * mediation listener, so requestInterstitialAd must run before any of them fire.
 */
package com.bb.iphone;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.inneractive.api.ads.InneractiveAd;
import com.inneractive.api.ads.InneractiveAdListener;

public class CustomAdInneractive implements CustomEventInterstitial,
		InneractiveAdListener {

	private InneractiveAd interstitial;
	private CustomEventInterstitialListener interstitialListener;
	String serverParameter;
	Activity activity;

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter,
			MediationAdRequest request) {
		interstitialListener = listener;
		this.activity = activity;
		this.serverParameter = serverParameter;
		// Success is reported before any network fetch, because the Inneractive ad is only built
		// later in showInterstitial.
		interstitialListener.onReceivedAd();
	}

	@Override
	public void showInterstitial() {
		// Needs the activity and serverParameter that requestInterstitialAd stored.
		if (activity != null && serverParameter != null) {
			interstitial = new InneractiveAd(activity, "YOUR_INNERACTIVE_APP_ID", InneractiveAd.IaAdType.Interstitial, 120);
		    interstitial.setInneractiveListener(this);
		}
	}

	/* InneractiveAdListener methods */
	@Override
	public void onIaAdClicked() {
	}

	@Override
	public void onIaAdExpand() {
		
	}

	@Override
	public void onIaAdExpandClosed() {		
	}

	@Override
	public void onIaAdFailed() {
		interstitialListener.onFailedToReceiveAd();
	}

	@Override
	public void onIaAdReceived() {
		// Receipt and screen presentation are reported together, since no other Inneractive
		// callback here reports presentation.
		interstitialListener.onReceivedAd();
		interstitialListener.onPresentScreen();
	}

	@Override
	public void onIaAdResize() {
	}

	@Override
	public void onIaAdResizeClosed() {
	}

	@Override
	public void onIaDefaultAdReceived() {
		// A default ad counts as received but, unlike onIaAdReceived, does not report
		// onPresentScreen.
		interstitialListener.onReceivedAd();		
	}

}
