/*
 * Shows a full-screen ad through AdController. onCreate shows a progress dialog and posts the ad
 * load to the layout's queue so the dialog appears first. The posted Runnable loads the ad,
 * records a page view when a tracker exists and hides the dialog. onPause hides the dialog and
 * onDestroy frees the ad.
 */
package com.bb.iphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.Leadbolt.AdController;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 *	This activity displays LeadBolt ads.
 *
 */
public class AdViewLB extends Activity {
	private GoogleAnalyticsTracker tracker;
	private ProgressDialog progress;
	private AdController myController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leadbolt_full);
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

		tracker = GoogleAnalyticsTracker.getInstance();

		// Show progress, then load the advert from a Runnable posted to the UI queue so the dialog
		// appears first
		showProgress();
		mainLayout.post(new Runnable() {
			@Override
			public void run() {
				myController = new AdController(AdViewLB.this, "YOUR_LEADBOLT_SECTION_ID");
				myController.setAsynchTask(true);
				myController.setUseLocation(false);
				myController.loadAd();
				if (tracker != null) {
					tracker.trackPageView("/Advertisement/LeadBolt");
				}
				hideProgress();
			}
		});
	}

	private void showProgress() {
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage("Loading...");
		}

		progress.show();
	}

	private void hideProgress() {
		// Both the posted load and onPause call this, so it may run with no dialog or with one
		// already dismissed.
		if ((progress != null) && progress.isShowing()) {
			progress.dismiss();
		}
	}

	public void onPause() {
		super.onPause();

		hideProgress();
	}

	@Override
	protected void onDestroy() {
		// This is still null if the screen is destroyed before the posted load has run, and then
		// there is no ad to free.
		if (myController != null) {
			myController.destroyAd();
		}
		super.onDestroy();
	}
}
