package com.bb.iphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Random;

/**
 *	This activity displays the LeadBolt App Wall ads.
 *
 */
public class AdViewLBWall extends Activity {
	/**
	 * Assigned after the page load starts, so the WebView callbacks check it for null.
	 */
	private GoogleAnalyticsTracker tracker;
	private ProgressDialog progress;
	// Set once the first page has finished loading; later load errors are ignored
	private boolean initialLoadFinished = false;
	
	/**
	 * Tag for this activity's log lines.
	 */
	protected static final String TAG = "iPhone";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.leadbolt_app_wall);

		// Create LeadBolt App Wall
		WebView adWebView = (WebView) findViewById(R.id.adWebView);
		adWebView.setWebViewClient(new WebViewClient() {  
		    
		    /**
		     * Catches any URLs loaded internally to the webview.
		     */
		    @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
		    	boolean handled = false;
				Log.d(TAG, "URL: " + url);

				// Links not starting with "http" are handed to another app through a view intent
				// and close the wall; web links return false and load inside the WebView.
				if (!url.startsWith("http")) {
			    	try {
			            // Start up appropriate intent
			            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			            startActivity(i);
			            
				    	finish();
				    	handled = true;
			    	} catch (Exception e) {
			    		// Fail gracefully when the link can't be opened on this device.
			    		e.printStackTrace();
			    		Toast.makeText(AdViewLBWall.this, "Not supported on your device.", Toast.LENGTH_LONG).show();
						if (tracker != null) {
							tracker.trackEvent("Error", "Failed to display LeadBolt App Wall URL", url, 0);
			    		}
			    		finish();
			    		handled = true;
			    	}
				}
				return handled;
		    }
		    
		    /**
		     * Catches failed loads before the first page has finished loading.
		     */
		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    	Log.i(TAG, "WebView failed to load. Error code:" + errorCode);
		    	
		    	// Only errors before this wall's first page finishes close the wall.
		    	if (!initialLoadFinished) {
			    	view.setVisibility(View.INVISIBLE);
			        hideProgress();
			        super.onReceivedError(view, errorCode, description, failingUrl);
			        
					setResult(2); // Not OK: the ad could not be shown.
			        finish();
		    	}
		    }
		    
		    public void onPageFinished(WebView view, String url) {
				Log.d(TAG, "WebView onPageFinished");

				hideProgress();
				// Marks the wall as loaded, so later load errors no longer close it.
				initialLoadFinished = true;
		    }
		});

		Random r = new Random();
		String[] urls = { "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID_1", 
						  "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID_2" };
		// Picks one of the two wall sections at random with equal odds.
		String url = urls[r.nextInt(urls.length)];

        // JavaScript is enabled for the wall page, and the view's background is made
        // transparent.
        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.setBackgroundColor(Color.TRANSPARENT);
        adWebView.loadUrl(url);
        
		tracker = GoogleAnalyticsTracker.getInstance();
		if (tracker != null) {
			tracker.trackPageView("/Advertisement/LeadBoltAppWall");
		}

		// Automatically show progress when the app wall is created
		showProgress();
	}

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
	
	public void onPause() {
		super.onPause();
		
		hideProgress();
	}
}
