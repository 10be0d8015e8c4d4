/*
 * A MoPub interstitial custom event that reports itself loaded straight away without fetching
 * anything. When shown, it opens the Tapjoy offer wall through the shared TapjoyConnect instance.
 */
package com.selmetix.ads;

import android.content.Context;

import com.mopub.mobileads.CustomEventInterstitial;
import com.tapjoy.TapjoyConnect;

import java.util.Map;

public class TapjoyInterstitial extends CustomEventTemplate {
	private CustomEventInterstitialListener mInterstitialListener;
	
	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {
		super.loadInterstitial(context, customEventInterstitialListener, localExtras, serverExtras);
		// The listener is kept for the life of this event and only released in onInvalidate.
		mInterstitialListener = customEventInterstitialListener;
		
		// Success is reported unconditionally and synchronously, so MoPub may treat the ad as
		// ready before loadInterstitial returns.
		mInterstitialListener.onInterstitialLoaded();
	}
	
	@Override
	protected void onInvalidate() {
		super.onInvalidate();
		// Dropping the listener after invalidation means a later load must supply a new one.
		mInterstitialListener = null;
	}
	@Override
	protected void showInterstitial() {
		super.showInterstitial();
		//Tapjoy's code to show an offer wall
		 TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}
}
