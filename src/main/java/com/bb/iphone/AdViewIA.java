package com.bb.iphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.inneractive.api.ads.InneractiveAd;
import com.inneractive.api.ads.InneractiveAdListener;

/**
 *	This activity displays InnerActive ads.
 *
 */
public class AdViewIA extends Activity implements InneractiveAdListener {

	/**
	 * The ad is created in onCreate and used by the failure callback to close its full screen
	 * view.
	 */
	private InneractiveAd ad;	
	private ProgressDialog progress;
	private GoogleAnalyticsTracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create the new interstitial ad with an interval of 120.
		ad = new InneractiveAd(this, "YOUR_INNERACTIVE_APP_ID", InneractiveAd.IaAdType.Interstitial, 120);	
		ad.setInneractiveListener(this);
		
		tracker = GoogleAnalyticsTracker.getInstance();
		if (tracker != null) {
			tracker.trackPageView("/Advertisement/Inner-Active");
		}
	}
	
	/**
	 * The dialog is built once and reused; later calls only show it again.
	 */
	private void showProgress() {
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage("Loading...");
		}
		
		progress.show();
	}
	
	/**
	 * Safe to call repeatedly or before the dialog exists; it dismisses only a showing dialog.
	 */
	private void hideProgress() {
		if ((progress != null) && progress.isShowing()) {
			progress.dismiss();
		}
	}
	
	public void onPause() {
		super.onPause();
		
		hideProgress();
	}
	
	/**
	 * The dialog is shown on every start, so it reappears when the activity returns to view.
	 */
	public void onStart() {
		super.onStart();
		
		showProgress();
	}
	
	public void onStop() {
		super.onStop();
		
		hideProgress();
	}

	/**
	 * Called when InnerActive fails to deliver an ad.
	 */
	public void onIaAdFailed() {
		// Hides the dialog and closes the full screen ad before finishing, so neither outlives the
		// activity.
		hideProgress();
		ad.closeFullScreen();
		finish();
	}

	/**
	 * Called when the ad is clicked.
	 */
	public void onIaAdClicked() {
		finish();
	}

	/**
	 * Called when the ad is expanded.
	 */
	public void onIaAdExpand() {
	
	}

	/**
	 * Called when the expanded ad is closed.
	 */
	public void onIaAdExpandClosed() {
	
	}

	/**
	 * Called when an ad is received.
	 */ 
	public void onIaAdReceived() {
		// This activity only waits for the ad; once one arrives it hides the dialog and finishes.
		hideProgress();
		finish();
	}
	
	public void onIaDefaultAdReceived() {
		hideProgress();
		finish();
	}

	/**
	 * Called when the ad is resized.
	 */
	public void onIaAdResize() {
	
	}

	/**
	 * Called when the resized ad is closed.
	 */
	public void onIaAdResizeClosed() {
	
	}
}
