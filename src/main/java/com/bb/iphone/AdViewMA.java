/*
 * Shows one full-screen Madvertise ad with a back button that closes the activity. Creating the
 * activity shows a progress dialog, and the dialog is dismissed when the activity pauses or when
 * Madvertise reports a load result through the callback methods. A successful load makes the ad
 * visible and records in the application object that Madvertise delivered an ad. A failed load or
 * an error hides the ad, sets result code 2 and finishes, so the calling activity can tell that no
 * ad was shown.
 */
package com.bb.iphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import de.madvertise.android.sdk.MadvertiseView;

/**
 *	This activity displays Madvertise ads
 *
 */
public class AdViewMA extends Activity implements MadvertiseView.MadvertiseViewCallbackListener {

	private static final String TAG = "AdViewMA";
	private GoogleAnalyticsTracker tracker;
	private ProgressDialog progress;

	// Ad container
	private MadvertiseView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.madvertise_full);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		

		// The view must be found before the listener is set, and both come after setContentView,
		// or findViewById returns null.
		mAdView = (MadvertiseView) findViewById(R.id.madad);
		mAdView.setMadvertiseViewCallbackListener(this);
		
		tracker = GoogleAnalyticsTracker.getInstance();
		if (tracker != null) {
			tracker.trackPageView("/Advertisement/Madvertise");
		}
		// Automatically shows progress when the ad view is created
		showProgress();
	}
	
	/**
	 * The dialog is created once and then reused, so repeated calls show the same dialog again.
	 */
	private void showProgress() {
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage("Loading...");
		}
		
		progress.show();
	}
	
	private void hideProgress() {
		if ((progress != null) && progress.isShowing()) {
			progress.dismiss();
		}
	}
	
	/**
	 * Dismissing the dialog here keeps it from outliving the visible activity.
	 */
	public void onPause() {
		super.onPause();
		
		hideProgress();
	}
	
	/**
	 * The dialog is dismissed first, so it closes on both outcomes.
	 */
	@Override
	public void onLoaded(boolean success, MadvertiseView madView) {
		hideProgress();

		if (success) {
			Log.d(TAG, "Ad successfully loaded");
			madView.setVisibility(View.VISIBLE);
			
			// Remember that Madvertise delivered an ad
			((MyApp) this.getApplicationContext()).setMadvertisePreferred();
		} else { // Ad could not get loaded
			Log.w(TAG, "Ad could not be loaded");

			madView.setVisibility(View.INVISIBLE);
			setResult(2); // Not OK: the ad could not be shown.
			finish();
		}
	}

	@Override
	public void onAdClicked() {
		
	}

	@Override
	public void onApplicationPause() {
		
	}

	@Override
	public void onApplicationResume() {
		
	}

	/**
	 * The field is used here, not a passed view, so it relies on onCreate having already set it.
	 */
	@Override
	public void onError(Exception e) {
		Log.w(TAG, "Ad could not be loaded");
		mAdView.setVisibility(View.INVISIBLE);
		setResult(2); // Not OK: the ad could not be shown.
		finish();
	}

	@Override
	public void onIllegalHttpStatusCode(int statusCode, String url) {
		
	}
}
