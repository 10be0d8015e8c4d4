/*
 * Adapts a MoPubInterstitial to the mediation interstitial contract and also offers handlers that
 * launch the app's ad activities. requestInterstitialAd builds a new MoPubInterstitial on each
 * call, registers this object as its listener and starts loading. The load callbacks then report
 * success or failure to the mediation listener, and showInterstitial shows the interstitial from
 * the last request. The mp methods each start one activity through mpWrapper, using the activity
 * saved by the last request.
 */
package com.bb.iphone;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class CustomAdMoPub implements CustomEventInterstitial,
		MoPubInterstitial.MoPubInterstitialListener {
	private MoPubInterstitial interstitial;
	private CustomEventInterstitialListener interstitialListener;
	private static final String TAG = "CustomAdMoPub";
	
	private Activity mActivity;

	
	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener,
			Activity activity, String label, String serverParameter, MediationAdRequest request) {
		
		mActivity = activity;
		interstitialListener = listener;
		// A fresh interstitial replaces any earlier one, so showInterstitial acts on the latest
		// request.
		interstitial = new MoPubInterstitial(activity, "YOUR_MOPUB_AD_UNIT_ID");
        interstitial.setListener(this);
        // Fetch the ad
        interstitial.load();
	}

	@Override
	public void showInterstitial() {
		// Requires a prior requestInterstitialAd, the only place interstitial is assigned.
		interstitial.show();
	}

	@Override
	public void OnInterstitialLoaded() {
		interstitialListener.onReceivedAd();
	}

	@Override
	public void OnInterstitialFailed() {
		interstitialListener.onFailedToReceiveAd();
	}
	
	/**
	 * Starts the given activity for a result with request code 111. Failures are only logged and
	 * printed, so launch errors never reach the mediation listener.
	 */
	private void mpWrapper(Intent intent){
		try{
			mActivity.startActivityForResult(intent, 111);
		} catch (Exception e){
			Log.d(TAG, "Failed to load MoPub ad: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void mpInneractive(MoPubView view) {
		mpWrapper(new Intent(mActivity, AdViewIA.class));		
	}


	public void mpLeadbolt(MoPubView view) {
		mpWrapper(new Intent(mActivity, AdViewLB.class));		
	}
	
	public void mpLeadboltWall(MoPubView view) {
		mpWrapper(new Intent(mActivity, AdViewLBWall.class));		
	}
	
	public void mpMadvertise(MoPubView view) {
		mpWrapper(new Intent(mActivity, AdViewMA.class));
	}
	
	public void mpInMobi(MoPubView view) {
		mpWrapper(new Intent(mActivity, AdViewIM.class));
	}
}
