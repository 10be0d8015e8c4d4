package com.bb.iphone;

import android.app.Activity;
import android.util.Log;

import com.SvATTYrk.MdWSBlcq967.Airpush;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

/**
 * Custom event used by AdMob mediation to display Airpush SmartWall ads.
 */
public class CustomAdAirpushSmartWall implements CustomEventInterstitial {
	// Debugging
	final static String TAG = "CustomAdAirpushSmartWall";
	
	// The listener from the initial request
	private CustomEventInterstitialListener mListenerInterstitial;
	
	// The actual ad object to display
	private Airpush airpush;
	
	/**
	 * Called when it is time for an interstitial ad to load.
	 */
	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity,
											 String label, String serverParameter, MediationAdRequest mediationAdRequest)
	{
		// The listener is kept so a later display failure can be reported.
		mListenerInterstitial = listener;
		
		// Uses the application context so the ad object does not hold the activity.
		airpush = new Airpush(activity.getApplicationContext());

		// Report the ad as ready straight away.
		mListenerInterstitial.onReceivedAd();
	}

	@Override
	public void showInterstitial() {
		// Any exception while showing is caught and reported to mediation as a failed ad, not
		// rethrown.
		try {
			Log.d(TAG, "Displaying Airpush SmartWall ad.");
			airpush.startSmartWallAd();
		} catch (Exception e) {
			Log.e(TAG, "Failed to display Airpush SmartWall ad: " + e.getMessage());
			
			// Display failed; tell the mediation layer.
			mListenerInterstitial.onFailedToReceiveAd();
		}
	}
}
