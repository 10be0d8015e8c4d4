/*
 * Robolectric tests that start Main through the package's launcher intent, tap points on its
 * picture and check which intent each tap started. The hotspots sit on a grid laid out for a
 * 320x480 picture: col and row give a cell's top left corner, and tapHotspot moves to its centre
 * and scales that to the view's real size. launch must run before any tap because it sets imgMain,
 * which tapHotspot reads. Some tests change app settings, such as the stored ad type or whether
 * unresolved intents throw, before they launch.
 */
package com.bb.iphone;

import static com.bb.iphone.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher screen and its hotspots. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Set again by each launch, so after a relaunch taps go to the newest activity's picture.
	 */
	private ImageView imgMain;

	private Main launch() {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Main main = (Main) Robolectric.buildActivity(Main.class, launcher).setup().get();
		imgMain = (ImageView) main.findViewById(R.id.imgMain);
		return main;
	}

	/** Taps the centre of the hotspot whose top left corner is at (x, y) in the 320x480 picture. */
	private Intent tapHotspot(int x, int y) {
		// The centre is 28 past the corner in picture units, then scaled: col(1), row(4) gives
		// (123, 434), which on a 640x960 view is the point (246, 868).
		tap(imgMain, (x + 28) * imgMain.getWidth() / 320f, (y + 28) * imgMain.getHeight() / 480f);
		// Takes the intent off the started queue, so each tap reads only its own; null means the
		// tap started nothing.
		return nextStarted();
	}

	private static int col(int c) {
		// Columns are 76 apart: 19, 95, 171 and 247.
		return 19 + c * 76;
	}

	private static int row(int r) {
		// Rows 0 to 3 fall at 30, 118, 206 and 294; row 4 is at 406 rather than the 382 the
		// spacing would give.
		return r == 4 ? 406 : 30 + r * 88;
	}

	@Test
	public void launcherShowsTheHomePicture() {
		launch();
		assertTrue(imgMain.isShown());
		assertEquals(R.drawable.home, shadowOf(imgMain.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachHotspotStartsItsIntent() {
		launch();
		assertEquals("android.settings.SETTINGS", tapHotspot(col(0), row(3)).getAction());
		Intent mail = tapHotspot(col(1), row(4));
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertEquals(Uri.parse("http://www.google.com"), tapHotspot(col(2), row(4)).getData());
		Intent phone = tapHotspot(col(0), row(4));
		assertEquals(Intent.ACTION_DIAL, phone.getAction());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, tapHotspot(col(3), row(0)).getAction());
		assertEquals(AdViewIA.class.getName(), tapHotspot(col(3), row(4)).getComponent().getClassName());
		assertEquals("image/*", tapHotspot(col(2), row(0)).getType());
		assertEquals(Uri.parse("sms:"), tapHotspot(col(0), row(0)).getData());
		assertEquals("com.android.calendar.LaunchActivity", tapHotspot(col(1), row(0)).getComponent().getClassName());
		assertEquals("com.google.android.youtube", tapHotspot(col(0), row(1)).getPackage());
		assertEquals(Uri.parse("http://finance.google.com"), tapHotspot(col(1), row(1)).getData());
		assertEquals(Uri.parse("geo:0,0"), tapHotspot(col(2), row(1)).getData());
		assertEquals(Uri.parse("http://www.google.com/search?q=Weather"), tapHotspot(col(3), row(1)).getData());
		assertEquals(AdViewIA.class.getName(), tapHotspot(col(0), row(2)).getComponent().getClassName());
		assertEquals(MainSwitcher.class.getName(), tapHotspot(col(1), row(2)).getComponent().getClassName());
		assertEquals("audio/*", tapHotspot(col(2), row(2)).getType());
		assertEquals("market", tapHotspot(col(3), row(2)).getData().getScheme());
	}

	@Test
	public void tapOutsideEveryHotspotStartsNothing() {
		launch();
		// The cell at column 1, row 3 has no hotspot, so neither an intent nor a dialog should
		// appear.
		assertNull(tapHotspot(col(1), row(3)));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void failedLaunchIsReportedAndFailedMapsShowsAnAd() {
		// Has to come before launch: from here an intent that no installed activity answers throws
		// instead of being queued.
		onlyResolvedActivitiesStart();
		launch();
		// No activity answers the web address, so the start fails, nothing is queued and an error
		// event is logged to analytics.
		assertNull(tapHotspot(col(2), row(4)));
		assertTrue(logs("GoogleAnalyticsTracker").contains("trackEvent(Error, Failed to start Intent, Unknown package, 0)"));
		assertEquals(AdViewIA.class.getName(), tapHotspot(col(2), row(1)).getComponent().getClassName());
		assertTrue(logs("GoogleAnalyticsTracker").contains("trackPageView(/ExceptionAdvert)"));
	}

	@Test
	public void adTypeFourLoadsLeadBoltInPlaceAndOtherTypesShowNothing() {
		setAdType(4);
		Main main = launch();
		assertNull(tapHotspot(col(3), row(4)));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// A progress dialog is created but is no longer showing when this check runs, and
		// LeadBolt's loadAd has been logged.
		assertFalse(progress.isShowing());
		assertTrue(logs("AdController").contains("loadAd"));
		main.finish();
		// With ad type 2, the hotspot that starts AdViewIA under the default settings starts
		// nothing at all.
		setAdType(2);
		launch();
		assertNull(tapHotspot(col(0), row(2)));
	}
}
