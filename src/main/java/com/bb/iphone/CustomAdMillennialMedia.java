/*
 * Wraps a Millennial Media MMAdView as a mediation interstitial. requestInterstitialAd creates the
 * view on the first call, using the server parameter as the ad ID, and registers this object as
 * its listener. Every call then starts a fetch. The MMAdListener callbacks report receipt,
 * failure, presentation and leaving the app to the stored mediation listener. showInterstitial
 * displays the fetched ad, so it needs a prior request.
 */
package com.bb.iphone;

import android.app.Activity;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.millennialmedia.android.MMAdView;

/**
 * Custom event class for Millennial Media ads.
 *
 */
public class CustomAdMillennialMedia implements CustomEventInterstitial,
        MMAdView.MMAdListener {

    /** Millennial Media fullscreen ad view. */
    private MMAdView interstitial = null;

    /** Listener interface for callbacks. */
    private CustomEventInterstitialListener interstitialListener;

    /** Tag string for Log ouput. */
    static final String TAG = "CustomAdMillennialMedia";

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener,
            Activity activity, String label, String serverParameter, MediationAdRequest request) {
        interstitialListener = listener;
        
        // The view is kept across requests, so a later call's activity and server parameter are
        // not used to build it; that call only updates the listener and fetches again.
        if (interstitial == null) {
			/* Create the fullscreen ad */
			interstitial = new MMAdView(activity, serverParameter,
					"MMFullScreenAdTransition", true, null);
			interstitial.setId(3141);
			interstitial.setListener(this);
        }
		  
        Log.d(TAG, "Fetching Millennial Media ad for ID '" + serverParameter + "'...");
        // The fetch result arrives asynchronously through MMAdReturned, MMAdFailed or
        // MMAdCachingCompleted below.
        interstitial.fetch();
    }

    @Override
    public void showInterstitial() {
        Log.d(TAG, "Displaying Millennial Media ad.");
        interstitial.display();
    }

    @Override
    public void MMAdCachingCompleted(MMAdView adView, boolean success) {
        Log.d(TAG, "Finished caching Millennial Media ad.");
        // The success flag decides which mediation callback fires; a failed cache is reported the
        // same way as MMAdFailed.
        if (success) {
            interstitialListener.onReceivedAd();
        } else {
            interstitialListener.onFailedToReceiveAd();
        }
    }

	@Override
	public void MMAdClickedToNewBrowser(MMAdView adView) {
		// Opening a browser from a click is reported to mediation as leaving the application.
		interstitialListener.onLeaveApplication();
	}

	@Override
	public void MMAdClickedToOverlay(MMAdView adView) {}

	@Override
	public void MMAdFailed(MMAdView adView) {
		Log.d(TAG, "Failed to load Millennial Media ad.");
        interstitialListener.onFailedToReceiveAd();
	}

	@Override
	public void MMAdOverlayLaunched(MMAdView adView) {
		// Launching the overlay is the only callback here that reports onPresentScreen.
		interstitialListener.onPresentScreen();
	}

	@Override
	public void MMAdRequestIsCaching(MMAdView adView) {}

	@Override
	public void MMAdReturned(MMAdView adView) {
		Log.d(TAG, "Received Millennial Media ad.");
        interstitialListener.onReceivedAd();
	}

}
