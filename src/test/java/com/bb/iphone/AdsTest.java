/*
 * Robolectric tests of the ad paths: which screen MainSwitcher starts for each preferred ad type,
 * how results and no-ad answers fall back, the AdViewLB and app-wall screens, and the promo page
 * choice. They also cover the AdMob custom-event adapters and the install-referrer receivers.
 * Checks read started intents and call records kept per tag by the Support helpers. Counts are
 * taken as before-and-after differences so that records from earlier steps in the same test do not
 * skew them. Preferences are set in the same file and under the same keys that MyApp reads.
 */
package com.bb.iphone;

import static com.bb.iphone.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.tapjoy.TapjoyConnect;

import de.madvertise.android.sdk.MadvertiseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Interstitials, ad screens, the promo page, mediation adapters, install referrer. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private MainSwitcher launchSwitcher() {
		// setup runs the activity through create, start and resume, so the screen is fully shown
		// before a test taps it.
		return Robolectric.buildActivity(MainSwitcher.class).setup().get();
	}

	/** Taps the dock's iPod icon, which has no intent and so shows an interstitial. */
	private Intent interstitial(MainSwitcher screen) {
		screen.findViewById(R.id.dockIcon4).performClick();
		idle();
		return nextStarted();
	}

	private static String screenOf(Intent intent) {
		// A null intent maps to null so the result can be compared with the null entries of the
		// screens table.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static int count(String tag, String prefix) {
		// The count covers only records of that tag starting with the prefix, such as each logged
		// InneractiveAd construction.
		return (int) logs(tag).stream().filter(m -> m.startsWith(prefix)).count();
	}

	@Test
	public void myAppKeepsThePreferredAdAndPromoTypes() {
		MyApp myApp = (MyApp) app();
		// With nothing stored, both types read as 1.
		assertEquals(1, myApp.getPreferredAdType());
		assertEquals(1, MyApp.getPreferredPromoType());
		myApp.setMadvertisePreferred();
		assertEquals(2, myApp.getPreferredAdType());
		// Reading the raw preferences file confirms the value is stored under this file name and
		// key, not only returned.
		assertEquals(2, app().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).getInt("preferred_ad_type", 0));
	}

	@Test
	public void interstitialPicksTheAdScreenByPreferredType() {
		MainSwitcher screen = launchSwitcher();
		// The index is the ad type; for example, type 2 starts AdViewMA. Types 1 and 3 start no
		// screen.
		String[] screens = {AdViewLBWall.class.getName(), null, AdViewMA.class.getName(), null,
				AdViewLB.class.getName(), AdViewIM.class.getName(), AdViewIA.class.getName()};
		for (int type = 0; type <= 6; type++) {
			setAdType(type);
			int innerActive = count("InneractiveAd", "InneractiveAd(");
			assertEquals("type " + type, screens[type], screenOf(interstitial(screen)));
			// For each type, exactly one InneractiveAd is created when no screen starts (types 1
			// and 3), and none otherwise.
			assertEquals("type " + type, screens[type] == null ? 1 : 0, count("InneractiveAd", "InneractiveAd(") - innerActive);
		}
		// Type 3 has no cached Millennial Media ad, so it fetches one for next time
		assertTrue(logs("MMAdView").contains("fetch"));
	}

	@Test
	public void adScreenAnsweringResultTwoFallsBackToInnerActive() {
		setAdType(2);
		MainSwitcher screen = launchSwitcher();
		Intent ad = interstitial(screen);
		int innerActive = count("InneractiveAd", "InneractiveAd(");
		// RESULT_OK from the ad screen creates no InneractiveAd; the following result code 2
		// creates exactly one.
		shadowOf(screen).receiveResult(ad, Activity.RESULT_OK, null);
		assertEquals(innerActive, count("InneractiveAd", "InneractiveAd("));
		shadowOf(screen).receiveResult(ad, 2, null);
		assertEquals(innerActive + 1, count("InneractiveAd", "InneractiveAd("));
	}

	@Test
	public void failedAdMobLoadsAreRetriedFiveTimesARun() {
		launchSwitcher();
		idle();
		// onCreate loads once and onResume twice; the stand-in fails every load, and each of the three
		// runs of failures retries five times (maxAdLoadRetries) before the counter is reset.
		assertEquals(3 + 3 * 5, count("InterstitialAd", "loadAd"));
	}

	@Test
	public void adScreensEndOnTheNetworksNoAdAnswer() {
		// All three screens are built before idling so that their queued work runs together.
		Activity ia = Robolectric.buildActivity(AdViewIA.class).setup().get();
		Activity im = Robolectric.buildActivity(AdViewIM.class).setup().get();
		Activity ma = Robolectric.buildActivity(AdViewMA.class).setup().get();
		idle();
		assertTrue(ia.isFinishing());
		assertTrue(im.isFinishing());
		// AdViewIM and AdViewMA both answer code 2, the code that MainSwitcher turns into the
		// InneractiveAd fallback; for AdViewIA only finishing is checked.
		assertEquals(2, shadowOf(im).getResultCode());
		assertTrue(ma.isFinishing());
		assertEquals(2, shadowOf(ma).getResultCode());
		// The latest dialog is no longer showing once the no-ad answers have come back.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void deliveredMadvertiseAdMakesMadvertisePreferred() {
		AdViewMA ma = Robolectric.buildActivity(AdViewMA.class).setup().get();
		MadvertiseView view = (MadvertiseView) ma.findViewById(R.id.madad);
		// A delivered ad both shows the view and stores type 2, so later interstitials start
		// AdViewMA.
		ma.onLoaded(true, view);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(2, ((MyApp) app()).getPreferredAdType());
	}

	@Test
	public void leadBoltScreenLoadsItsAd() {
		ActivityController<AdViewLB> lb = Robolectric.buildActivity(AdViewLB.class).setup();
		// The dialog exists right after setup because AdViewLB posts its load instead of running
		// it in onCreate.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		idle();
		assertTrue(logs("AdController").contains("loadAd"));
		// The posted load has run, and it dismissed the dialog in the same Runnable.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Going through pause, stop and destroy reaches onDestroy, which frees the loaded ad.
		lb.pause().stop().destroy();
		assertTrue(logs("AdController").contains("destroyAd"));
	}

	@Test
	public void appWallSendsLinksThatAreNotHttpToAnotherApp() {
		AdViewLBWall wall = Robolectric.buildActivity(AdViewLBWall.class).setup().get();
		WebView web = (WebView) wall.findViewById(R.id.adWebView);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://ad.leadboltads.net/show_app_wall"));
		// An http link stays in the WebView (false) and does not end the wall.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://ad.example/offer"));
		assertFalse(wall.isFinishing());
		// A link in another scheme is handed to an activity as its data, and the wall then
		// finishes.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example"));
		assertEquals("market://details?id=com.example", nextStarted().getDataString());
		assertTrue(wall.isFinishing());
	}

	@Test
	public void appWallThatFailsToLoadAnswersResultTwo() {
		AdViewLBWall wall = Robolectric.buildActivity(AdViewLBWall.class).setup().get();
		WebView web = (WebView) wall.findViewById(R.id.adWebView);
		// A load error before any page has finished answers code 2 and ends the screen.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://ad.leadboltads.net/");
		assertEquals(2, shadowOf(wall).getResultCode());
		assertTrue(wall.isFinishing());
	}

	@Test
	public void secondAppWallFailingAfterAFirstLoadedAnswersResultTwo() {
		AdViewLBWall first = Robolectric.buildActivity(AdViewLBWall.class).setup().get();
		WebView web = (WebView) first.findViewById(R.id.adWebView);
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://ad.leadboltads.net/");
		// Once a page has finished, a later error leaves the wall open.
		assertFalse(first.isFinishing());
		AdViewLBWall second = Robolectric.buildActivity(AdViewLBWall.class).setup().get();
		web = (WebView) second.findViewById(R.id.adWebView);
		// A new wall that fails without loading still answers 2, so a load finished by an earlier
		// wall does not carry over.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://ad.leadboltads.net/");
		assertEquals(2, shadowOf(second).getResultCode());
		assertTrue(second.isFinishing());
	}

	@Test
	public void promoPageFollowsThePreferredPromoType() {
		ViewFlowPages pages = new ViewFlowPages(launchSwitcher());
		// Promo type 1, the default, puts the PromoScreen last in the pager.
		assertTrue(pages.last() instanceof PromoScreen);
		assertEquals(app().getString(R.string.promo_title), ((android.widget.TextView) pages.last().findViewById(R.id.txtPromoTitle)).getText().toString());
		app().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).edit().putInt("preferred_promo_type", 0).commit();
		// After type 0 is stored, a newly launched screen's last page holds a WebView whose loaded
		// HTML names the ad script.
		WebView promo = (WebView) new ViewFlowPages(launchSwitcher()).last().findViewById(R.id.adWebView);
		assertTrue(shadowOf(promo).getLastLoadDataWithBaseURL().data.contains("show_app_ad.js"));
	}

	private static class ViewFlowPages {
		private final ViewFlow flow;

		ViewFlowPages(Activity screen) {
			flow = (ViewFlow) screen.findViewById(R.id.viewFlow);
		}

		View last() {
			// With no pages this is getChildAt(-1), which gives null.
			return flow.getChildAt(flow.getChildCount() - 1);
		}
	}

	/** Drives an AdMob custom event as the SDK does: request with a listener, then show. */
	private List<String> drive(CustomEventInterstitial adapter, Activity activity) {
		final List<String> calls = new ArrayList<String>();
		// The listener records each callback in order, so the returned list shows both which
		// callbacks fired and their order.
		adapter.requestInterstitialAd(new CustomEventInterstitialListener() {
			public void onReceivedAd() { calls.add("received"); }
			public void onFailedToReceiveAd() { calls.add("failed"); }
			public void onPresentScreen() { calls.add("present"); }
			public void onLeaveApplication() { calls.add("leave"); }
		}, activity, "label", "server-parameter", new MediationAdRequest());
		// Idling between the request and the show lets work queued by the request finish first.
		idle();
		adapter.showInterstitial();
		idle();
		return calls;
	}

	@Test
	public void admobAdaptersReportTheirAdAndOpenIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each adapter reports received; the first three then start their ad screen, which is
		// checked right after each drive.
		assertEquals("[received]", drive(new CustomAdLeadBolt(), activity).toString());
		assertEquals(AdViewLB.class.getName(), screenOf(nextStarted()));
		assertEquals("[received]", drive(new CustomAdLeadBoltWall(), activity).toString());
		assertEquals(AdViewLBWall.class.getName(), screenOf(nextStarted()));
		assertEquals("[received]", drive(new CustomAdMadvertise(), activity).toString());
		assertEquals(AdViewMA.class.getName(), screenOf(nextStarted()));
		assertEquals("[received]", drive(new CustomAdAirpushSmartWall(), activity).toString());
		assertTrue(logs("Airpush").contains("startSmartWallAd"));
		// The connect call comes before driving the Tapjoy adapter, whose show then logs
		// showOffers.
		TapjoyConnect.requestTapjoyConnect(activity, "app", "key");
		assertEquals("[received]", drive(new CustomAdTapjoy(), activity).toString());
		assertTrue(logs("TapjoyConnect").contains("showOffers"));
		// Neither the Airpush nor the Tapjoy adapter started an activity.
		assertNull(nextStarted());
	}

	@Test
	public void admobAdaptersPassOnTheirNetworksNoAdAnswer() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This adapter first reports received and then passes on the network's no-ad answer as
		// failed.
		assertEquals("[received, failed]", drive(new CustomAdInneractive(), activity).toString());
		CustomAdMillennialMedia millennial = new CustomAdMillennialMedia();
		List<String> calls = drive(millennial, activity);
		assertEquals("[failed]", calls.toString());
		assertTrue(logs("MMAdView").contains("display"));
		// A caching run that ends without an ad adds a second failed.
		millennial.MMAdCachingCompleted(null, false);
		assertEquals("[failed, failed]", calls.toString());
		CustomAdMoPub moPub = new CustomAdMoPub();
		assertEquals("[failed]", drive(moPub, activity).toString());
		// The Madvertise callback opens AdViewMA for a result from the activity passed in at
		// request time.
		moPub.mpMadvertise(null);
		assertEquals(AdViewMA.class.getName(), screenOf(shadowOf(activity).getNextStartedActivityForResult().intent));
	}

	@Test
	public void installReferrerReachesTapjoyAndAnalytics() {
		// The broadcast is limited to this package; each receiver logs the referrer extra exactly
		// once.
		app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName()).putExtra("referrer", "utm_source=test"));
		idle();
		assertEquals("[onReceive(utm_source=test)]", logs("TapjoyReferralTracker").toString());
		assertEquals("[onReceive(utm_source=test)]", logs("AnalyticsReceiver").toString());
	}
}
