/*
 * Drives TapjoyInterstitial in the order MoPub would: connect to Tapjoy, load with a listener,
 * show, then invalidate. It checks that the listener heard "loaded" exactly once and that the
 * Tapjoy offer wall was opened.
 */
package com.selmetix.ads;

import static org.junit.Assert.*;

import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/** The MoPub custom event, driven as MoPub drives it (load with a listener, then show). */
@RunWith(RobolectricTestRunner.class)
public class TapjoyInterstitialTest {
	@Test
	public void reportsLoadedThenShowsTheOfferWall() {
		final StringBuilder calls = new StringBuilder();
		// Has to come first: the Tapjoy stub returns a null instance until requestTapjoyConnect
		// has been called.
		TapjoyConnect.requestTapjoyConnect(RuntimeEnvironment.getApplication(), "app", "key");
		TapjoyInterstitial interstitial = new TapjoyInterstitial();
		interstitial.loadInterstitial(RuntimeEnvironment.getApplication(), new CustomEventInterstitialListener() {
			public void onInterstitialLoaded() { calls.append("loaded"); }
		}, new HashMap<String, Object>(), new HashMap<String, String>());
		interstitial.showInterstitial();
		interstitial.onInvalidate();
		assertEquals("loaded", calls.toString());
		// Log entry 0 is the connect line from above, so entry 1 must be the first call the
		// interstitial made.
		assertEquals("showOffers", ShadowLog.getLogsForTag("TapjoyConnect").get(1).msg);
	}
}
