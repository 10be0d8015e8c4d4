package com.bb.iphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

/**
 *	This activity displays InMobi ads.
 *
 */
public class AdViewIM extends Activity implements IMAdListener {
	/**
	 * Tag for this activity's debug log lines.
	 */
	private static final String TAG = "AdViewIM";
	private ProgressDialog progress;
	private GoogleAnalyticsTracker tracker;
	private IMAdView imAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must contain the ad view and the back button, both looked up by id below.
		setContentView(R.layout.inmobi_full);
		
		// Create the IM ad view
		imAdView = (IMAdView) findViewById(R.id.imAdview);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		IMAdRequest adRequest = new IMAdRequest();
		// Requests live ads rather than test ads.
		adRequest.setTestMode(false); // Test mode is always off

		// Set the IMAdRequest instance of IMAdView
		imAdView.setIMAdRequest(adRequest);
		
		imAdView.setIMAdListener(this);
		
		tracker = GoogleAnalyticsTracker.getInstance();
		// Unlike the other ad activities, the tracker is used without a null check, so it must be
		// available here.
		tracker.trackPageView("/Advertisement/InMobi");

		// Automatically shows progress when the ad view is created
		showProgress();
	}
	
	private void showProgress() {
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage("Loading...");
		}
		
		progress.show();
	}
	
	/**
	 * Dismisses only a dialog that exists and is showing, so repeated calls do nothing.
	 */
	private void hideProgress() {
		if ((progress != null) && progress.isShowing()) {
			progress.dismiss();
		}
	}
	
	/**
	 * Hides the dialog so it is not left attached while the activity is paused.
	 */
	public void onPause() {
		super.onPause();
		
		hideProgress();
	}
	
	
	//  Get notified when ad request is completed
	public void onAdRequestCompleted(IMAdView adView){
		Log.d(TAG, "Ad request completed");
		hideProgress();
	}
	
	//  Get notified when ad request fails
	public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode){
		Log.d(TAG, "Ad request failed");
		// Result code 2 tells the caller no ad was shown; finishing returns control straight away.
		hideProgress();
		setResult(2); // Not OK: the ad could not be shown.
		finish();
	}

	//  Get notified the ad screen is dismissed
	public void onDismissAdScreen(IMAdView adView){
		Log.d(TAG, "Ad screen dismissed");
	}

	//  This method is invoked when user taps the advertisement and clicks any action based on whatever has 
	//  been specified by the advertiser for this ad. 
	public void onLeaveApplication(IMAdView adView){
	}

	//  Get notified when ad screen is shown
	public void onShowAdScreen(IMAdView adView){
		Log.d(TAG, "Ad screen shown");
	}
}
