/*
 * Robolectric tests of the home screen: the status bar's clock, operator name, battery and signal
 * images, and the pager with a dock that changes on the last page. They also cover icon and dock
 * taps, the upgrade dialog, and small helpers such as isInternetOn, Dimensioner and ImageManager.
 * launch fills the controller, screen and viewFlow fields that the view helpers read, so it must
 * run before them. Gestures go through Support.swipe, and the looper is idled for a set time so
 * snap animations and posted updates finish before the asserts.
 */
package com.bb.iphone;

import static com.bb.iphone.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bb.iphone.App.Standard;
import com.bb.iphone.App.ThirdParty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The MainSwitcher screen and the small public calls. */
@RunWith(RobolectricTestRunner.class)
public class MainSwitcherTest {
	/**
	 * The controller is kept so a test can drive lifecycle steps and configuration changes after
	 * launch.
	 */
	private ActivityController<MainSwitcher> controller;
	private MainSwitcher screen;
	private ViewFlow viewFlow;

	private MainSwitcher launch() {
		controller = Robolectric.buildActivity(MainSwitcher.class).setup();
		screen = controller.get();
		viewFlow = (ViewFlow) screen.findViewById(R.id.viewFlow);
		return screen;
	}

	private int image(int id) {
		// Gives the drawable resource id the image was created from, for comparison with
		// R.drawable values.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Icon icon(int page, int slot) {
		// Icons are found by their slot number, stored as a string tag, within the given pager
		// page.
		return (Icon) viewFlow.getChildAt(page).findViewWithTag(String.valueOf(slot));
	}

	private Icon dock(int n) {
		// Index 0 to 3 picks the dock's four icons from left to right.
		return (Icon) screen.findViewById(new int[] {R.id.dockIcon1, R.id.dockIcon2, R.id.dockIcon3, R.id.dockIcon4}[n]);
	}

	private void swipe(boolean toNextPage) {
		float w = viewFlow.getWidth();
		// Moves from 90% to 10% of the width, or the reverse, so the content follows the finger
		// toward the next or the previous page.
		Support.swipe(viewFlow, toNextPage ? w * 0.9f : w * 0.1f, 100, toNextPage ? w * 0.1f : w * 0.9f, 100, 200);
		// Lets the snap animation run out, then draws the screen as a frame would
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = screen.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private int indicatorPage() {
		// Reads the page the indicator was last told by the ViewFlow.
		return ((org.taptwo.android.widget.CircleFlowIndicator) screen.findViewById(R.id.viewFlowIndic)).getCurrentPage();
	}

	@Test
	public void statusBarShowsClockNetworkBatteryAndSignal() {
		shadowOf(app().getSystemService(TelephonyManager.class)).setNetworkOperatorName("Operator Mobile");
		// The battery state is sticky and sent before launch, so the screen reads unplugged
		// (plugged 0) as it starts.
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 0));
		launch();
		TextView clock = (TextView) screen.findViewById(R.id.txtClock);
		assertTrue(clock.getText().toString().matches("\\d{1,2}:\\d\\d.*"));
		clock.setText("");
		// A second of looper time refills the cleared clock, showing the clock keeps updating
		// while the screen is open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(clock.getText().toString().isEmpty());
		// The two-word name "Operator Mobile" is shown as "Operator ", while the shorter "Tele" in
		// the next test stays whole.
		assertEquals("Operator ", ((TextView) screen.findViewById(R.id.txtNetwork)).getText().toString());
		assertEquals(R.drawable.batteryblank, image(R.id.imgBattery));
		app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		idle();
		assertEquals(R.drawable.batterycharging, image(R.id.imgBattery));
		app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		idle();
		assertEquals(R.drawable.batteryblank, image(R.id.imgBattery));
		// asu 5 is an rssi of 2 * 5 - 113 dBm
		shadowOf(app().getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
				.setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-103).build())).build());
		idle();
		// An asu of 5 falls in the 5 to 8 band of signalBands, so this gives bars2.
		assertEquals(R.drawable.bars2, image(R.id.imgReception));
		// A closed screen stops its clock
		controller.pause().stop().destroy();
		clock.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(clock.getText().toString().isEmpty());
	}

	@Test
	public void shortOperatorNameIsKeptWhole() {
		shadowOf(app().getSystemService(TelephonyManager.class)).setNetworkOperatorName("Tele");
		launch();
		assertEquals("Tele", ((TextView) screen.findViewById(R.id.txtNetwork)).getText().toString());
	}

	@Test
	public void signalBands() {
		launch();
		// The bands are 17 to 23 for bars4, 9 to 16 for bars3, 5 to 8 for bars2 and 1 to 4 for
		// bars1. Values of 24 and above give bars5, and so does 0.
		int[][] bands = {{99, R.drawable.bars5}, {24, R.drawable.bars5}, {23, R.drawable.bars4}, {17, R.drawable.bars4},
				{16, R.drawable.bars3}, {9, R.drawable.bars3}, {8, R.drawable.bars2}, {5, R.drawable.bars2},
				{4, R.drawable.bars1}, {1, R.drawable.bars1}, {0, R.drawable.bars5}};
		for (int[] band : bands) {
			screen.updateSignalStrength(band[0]);
			assertEquals("strength " + band[0], band[1], image(R.id.imgReception));
		}
	}

	@Test
	public void swipingReachesThePromoPageWhereTheDockChangesAndBack() {
		launch();
		// There are two icon pages and the promo page, in that order.
		assertEquals(3, viewFlow.getChildCount());
		assertEquals(Standard.Messages, icon(0, 1).getApp());
		assertEquals(Standard.Calculator, icon(1, 1).getApp());
		assertSame(Standard.Phone, dock(0).getApp());
		swipe(true);
		assertEquals(1, indicatorPage());
		assertSame(Standard.Phone, dock(0).getApp());
		swipe(true);
		assertEquals(2, indicatorPage());
		// On the last page, the scroll is exactly twice the width.
		assertEquals(2 * viewFlow.getWidth(), viewFlow.getScrollX(), 0);
		assertSame(ThirdParty.Share, dock(0).getApp());
		assertSame(ThirdParty.Feedback, dock(1).getApp());
		assertSame(ThirdParty.SelmeTix, dock(2).getApp());
		assertSame(ThirdParty.RateApp, dock(3).getApp());
		// A swipe past the last page stays on page 2, because snapToScreen clamps the target.
		swipe(true);
		assertEquals(2, indicatorPage());
		swipe(false);
		assertEquals(1, indicatorPage());
		// Leaving the promo page restores the standard dock.
		assertSame(Standard.Phone, dock(0).getApp());
		assertSame(Standard.Mail, dock(1).getApp());
		assertSame(Standard.Safari, dock(2).getApp());
		assertSame(Standard.iPod, dock(3).getApp());
		assertNull(nextStarted());
		Configuration landscape = new Configuration(screen.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The same activity instance survives the rotation, so the screen handles the change
		// itself.
		assertSame(screen, controller.get());
		// The pager keeps page 1 and scrolls to one width at the new size, after ViewFlow ends any
		// snap and lays out again.
		assertEquals(viewFlow.getWidth(), viewFlow.getScrollX());
	}

	@Test
	public void recycledViewsShowTheirNewPage() {
		launch();
		AppListAdapter adapter = new AppListAdapter(screen);
		adapter.addPage(new ArrayList<App>(Collections.singletonList(Standard.Messages)));
		adapter.addApps(new ArrayList<App>(Collections.nCopies(16, Standard.Calendar)));
		View sparse = adapter.getView(0, null, viewFlow);
		// The view of a one-icon page, reused for a fuller page, still shows that page's slot 16.
		assertEquals(View.VISIBLE, adapter.getView(1, sparse, viewFlow).findViewWithTag("16").getVisibility());
		// Index 2 yields a PromoScreen even when given an icon page to reuse.
		assertTrue(adapter.getView(2, adapter.getView(0, null, viewFlow), viewFlow) instanceof PromoScreen);
		// A promo view offered for an icon page yields an icon page with its slot 1.
		assertNotNull(adapter.getView(0, adapter.getView(2, null, viewFlow), viewFlow).findViewWithTag("1"));
		app().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).edit().putInt("preferred_promo_type", 0).commit();
		// Once promo type 0 is stored, the promo index yields a WebView page instead.
		assertNotNull(adapter.getView(2, adapter.getView(0, null, viewFlow), viewFlow).findViewById(R.id.adWebView));
	}

	@Test
	public void slowShortDragSnapsBack() {
		launch();
		float w = viewFlow.getWidth();
		// Illustrative numbers at a 480 px width: the drag is about 96 px over 2000, so it is no
		// fling. The nearest page is (96+240)/480 = 0, so the pager stays on page 0.
		Support.swipe(viewFlow, w * 0.6f, 100, w * 0.4f, 100, 2000);
		assertEquals(0, indicatorPage());
		assertSame(Standard.Phone, dock(0).getApp());
	}

	@Test
	public void iconTapStartsItsIntentElseItsUriElseAnInterstitial() {
		// Only activities the package manager resolves are started, so an icon without a
		// resolvable target starts nothing.
		onlyResolvedActivitiesStart();
		installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/")));
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.google.android.deskclock", "com.android.deskclock.DeskClock"));
		launch();
		// Slot 4 on page 1 opens its URL, slot 3 opens the clock component, and slot 1 has
		// neither, so it starts nothing.
		icon(1, 4).performClick();
		assertEquals(Uri.parse("http://www.facebook.com/"), nextStarted().getData());
		icon(1, 3).performClick();
		assertEquals("com.google.android.deskclock", nextStarted().getComponent().getPackageName());
		icon(1, 1).performClick();
		assertNull(nextStarted());
		assertTrue(logs("GoogleAnalyticsTracker").contains("trackPageView(/Interstitial)"));
		// The interstitial for slot 1 is logged as a tracked page view and an InneractiveAd with
		// these arguments.
		assertTrue(logs("InneractiveAd").contains("InneractiveAd(YOUR_INNERACTIVE_APP_ID, Interstitial, 120)"));
	}

	@Test
	public void dockIconTapStartsItsApp() {
		launch();
		dock(0).performClick();
		// The first dock icon, Phone, starts a dial intent.
		assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
	}

	@Test
	public void downwardFlingOnTheClockOpensTheNotificationShade() {
		launch();
		// A drag that starts near the top of the clock and moves down by 78 opens the
		// notifications page view.
		Support.swipe(screen.findViewById(R.id.txtClock), 10, 2, 10, 80, 100);
		assertTrue(logs("GoogleAnalyticsTracker").contains("trackPageView(/Notifications)"));
	}

	@Test
	public void upgradeDialogButtons() {
		launch();
		// The upgrade dialog is shown at launch without any tap.
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.upgrade_message), shadowOf(upgrade).getMessage().toString());
		upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button opens the store listing of the upgrade package.
		assertTrue(nextStarted().getDataString().startsWith("market://details?id=com.bb.iphone5"));
		launch();
		upgrade = ShadowAlertDialog.getLatestAlertDialog();
		upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button only closes the dialog, and no activity starts.
		assertFalse(upgrade.isShowing());
		assertNull(nextStarted());
	}

	@Test
	public void isInternetOnReadsMobileAndWifi() {
		launch();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		// Both mobile and Wi-Fi are disconnected, so the result is false; connecting Wi-Fi alone
		// makes it true.
		assertFalse(screen.isInternetOn());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(screen.isInternetOn());
	}

	@Test
	public void dimensionerScalesFromTheReferenceWidth() {
		Dimensioner d = new Dimensioner();
		// Sizes stay 0 until a width is set.
		assertEquals(0, d.getIconSize());
		d.setWidth(480);
		d.setHeight(800);
		// These values follow from a 480x800 screen.
		assertEquals(85, d.getIconSize());
		assertEquals(28, d.getGapBetweenIcons());
		assertEquals(30, d.getGapbetweenCenterIcons());
		assertEquals(25, d.getGapOutsideIcons());
	}

	@Test
	public void imageManagerGalleryIntentsAndBucketIds() {
		// Upper- and lower-case forms of a path give the same bucket id.
		assertEquals(ImageManager.getBucketId("/SDCARD/DCIM"), ImageManager.getBucketId("/sdcard/dcim"));
		Intent gallery = ImageManager.getExternalGalleryIntent();
		assertEquals(Intent.ACTION_VIEW, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
		assertEquals(ImageManager.INCLUDE_IMAGES, gallery.getIntExtra("mediaTypes", 0));
		assertEquals("Photos", gallery.getStringExtra("windowTitle"));
		// The internal gallery intent differs only in its data URI; the everything intent points
		// at external images.
		assertEquals(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ImageManager.getInternalGalleryIntent().getData());
		assertEquals(Uri.parse("content://media/external/images/media"), ImageManager.getEverythingGalleryIntent().getData());
	}
}
