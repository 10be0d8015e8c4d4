/*
 * Renders a phone-style home screen: a status row (clock, operator name, battery and signal
 * images), a paged icon grid in a ViewFlow with its circle indicator, and a four-icon dock. Icon
 * taps from the grid adapter and the dock all reach OnIconSelected, which launches the app's
 * intents in order, then its URI, and finally falls back to an interstitial ad. The AdMob
 * interstitial is rebuilt and loaded in onCreate and onResume; when it is not ready, displayAd
 * picks another ad network from the application's preferred ad type. The clock task runs from
 * onCreate until onDestroy, and the power receivers are registered in onResume and unregistered in
 * onPause, so each pair stays balanced. A downward fling on the clock expands the system
 * notification panel.
 */
package com.bb.iphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bb.iphone.App.Standard;
import com.bb.iphone.App.ThirdParty;
import com.bb.utils.Mercury;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.inneractive.api.ads.InneractiveAd;
import com.millennialmedia.android.MMAdView;
import com.mopub.mobileads.MoPubConversionTracker;
import com.tapjoy.TapjoyConnect;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;

/**
 * Serves as its own icon-selection listener, click listener for the dock icons, and AdMob listener
 * for the interstitial, so all three callback paths share the tracker, the dock fields and the
 * retry counter.
 */
public class MainSwitcher extends Activity implements
		OnIconSelectedListener, View.OnClickListener, AdListener {

	public static final String TAG = "iPhone";
	public static final boolean DEBUG = true;

	private static final int AD_SCREEN = 314;
	private static final int MOPUB_CUSTOM_EVENT = 315;

	private static final int SWIPE_MIN_DISTANCE = 10;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;

	private TextView txtClock;
	private TextView txtNetwork;
	private TextView txtConnectivity;
	private ImageView imgBattery;
	private ImageView imgSignal;

	private AppListAdapter adapter;
	private LinearLayout dockLayout;
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;
	
	/**
	 * Shared by nearly every method for page views and error events; several methods still
	 * null-check it before use.
	 */
	private GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();

	Icon dockIcon1;
	Icon dockIcon2;
	Icon dockIcon3;
	Icon dockIcon4;

	InterstitialAd interstitial;
	private boolean interstitialRequested = false;

	/**
	 * Counts consecutive interstitial load failures; onReceiveAd and the else branch in
	 * onFailedToReceiveAd reset it to 0.
	 */
	private int adLoadRetries = 0;
	private static final int maxAdLoadRetries = 5;

	ProgressDialog progress;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mainswitcher);

		// The middle argument is the dispatch period in seconds, so queued hits are sent about
		// every 20 seconds.
		tracker.startNewSession("YOUR_ANALYTICS_ID", 20, this);
		
		Mercury.getInstance().displayMessage(MainSwitcher.this);

		TapjoyConnect.requestTapjoyConnect(MainSwitcher.this, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");

		MoPubConversionTracker conversionTracker = new MoPubConversionTracker();
		conversionTracker.reportAppOpen(this);

		// Must run before any path that calls showInterstitial, since that method dereferences the
		// interstitial field without a null check.
		prepareInterstitial();

		dockLayout = (LinearLayout) findViewById(R.id.dockLayout);

		viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
		indic = (CircleFlowIndicator) findViewById(R.id.viewFlowIndic);

		txtClock = (TextView) this.findViewById(R.id.txtClock);
		txtNetwork = (TextView) this.findViewById(R.id.txtNetwork);
		txtConnectivity = (TextView) this.findViewById(R.id.txtConnectivity);
		imgBattery = (ImageView) this.findViewById(R.id.imgBattery);
		imgSignal = (ImageView) this.findViewById(R.id.imgReception);

		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "ArimoBold.ttf");
		txtClock.setTypeface(myTypeface);
		txtNetwork.setTypeface(myTypeface);
		txtConnectivity.setTypeface(myTypeface);

		// Run the clock
		mClockHandler.post(mUpdateClockTask);

		txtClock.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch on the clock, so the detector receives the
				// initial down event it needs to recognise a fling.
				gdt.onTouchEvent(event);
				return true;
			}

		});

		dockIcon1 = (Icon) findViewById(R.id.dockIcon1);
		dockIcon2 = (Icon) findViewById(R.id.dockIcon2);
		dockIcon3 = (Icon) findViewById(R.id.dockIcon3);
		dockIcon4 = (Icon) findViewById(R.id.dockIcon4);

		// The dock starts with the standard set; onSwitched swaps it while page index 2 is shown.
		dockIcon1.setApp(Standard.Phone);
		dockIcon1.setOnClickListener(this);
		dockIcon2.setApp(Standard.Mail);
		dockIcon2.setOnClickListener(this);
		dockIcon3.setApp(Standard.Safari);
		dockIcon3.setOnClickListener(this);
		dockIcon4.setApp(Standard.iPod);
		dockIcon4.setOnClickListener(this);

		adapter = new AppListAdapter(this, this);

		viewFlow.setAdapter(adapter, 0);

		viewFlow.setFlowIndicator(indic);

		// Must come after setAdapter, because loadItems adds pages to the same adapter instance
		// the ViewFlow now holds.
		loadItems();

		// Swap the dock icons while the third page is shown
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				Log.d(TAG, "Screen changed: " + position);
				tracker.trackPageView("/Page" + position);

				// Restoring happens only when the dock currently shows the third-party set,
				// detected by dock icon 2 being Feedback. Moving from page 1 to page 0 therefore
				// leaves the dock as it is.
				if(position == 2){
					dockIcon1.setApp(ThirdParty.Share);
					dockIcon2.setApp(ThirdParty.Feedback);
					dockIcon3.setApp(ThirdParty.SelmeTix);
					dockIcon4.setApp(ThirdParty.RateApp);
				}
				else if(dockIcon2.getApp() == ThirdParty.Feedback){
					Log.d(TAG, "Changing back");

					dockIcon1.setApp(Standard.Phone);
					dockIcon2.setApp(Standard.Mail);
					dockIcon3.setApp(Standard.Safari);
					dockIcon4.setApp(Standard.iPod);
				}
			}
		});

		try {
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registering a null receiver for the sticky battery broadcast returns its last intent
			// without subscribing. A plugged extra of 0 means the device runs on battery. Any
			// failure, such as a null intent, falls into the catch below.
			Intent batteryStatus = this.registerReceiver(null, filter);

			int plugged = batteryStatus.getExtras().getInt("plugged");
			if(plugged == 0){
				//Not charging
				imgBattery.setImageResource(R.drawable.batteryblank);
			}
			else{
				imgBattery.setImageResource(R.drawable.batterycharging);
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to update battery");
			tracker.trackEvent("Error", "Failed to update battery status", e.getMessage(), 0);
		}

		try {			
			TelephonyManager tM = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			tM.listen(new PhoneStateListener() {
				@Override
				public void onSignalStrengthsChanged(SignalStrength signal) {
					// The GSM value is in ASU, 0 to 31, or 99 when unknown; updateSignalStrength
					// maps it to a bar image.
					updateSignalStrength(signal.getGsmSignalStrength());
				}
			}, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

			String networkOperatorName = tM.getNetworkOperatorName();			
			String simOperatorName = tM.getSimOperatorName();

			Log.d(TAG, "Network operator: " + networkOperatorName);
			Log.d(TAG, "SIM operator: " + simOperatorName);

			// Caps the operator label at 9 characters. A 12-character name shows its first 9, a
			// 5-character name shows all 5, and an empty name leaves the label empty.
			int maxChars = 9;
			if(maxChars > networkOperatorName.length()){
				maxChars = networkOperatorName.length();
			}
			
			txtNetwork.setText(networkOperatorName.substring(0, maxChars));

			// The connectivity label is hidden only once the operator lookup has succeeded; an
			// exception above leaves it visible.
			txtConnectivity.setVisibility(View.GONE);
			tracker.trackEvent("Network", "Set Network Operator", networkOperatorName, 0);
			tracker.trackEvent("Network", "Set SIM Operator", simOperatorName, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			initAdViewMM();
			// Prefetches a full-screen ad so that ad type 3 in displayAd can find a cached one on
			// first use.
			interAdView.fetch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// The helper is given the screen size in pixels, and the icon size and gap it derives from
		// them are only logged here.
		Dimensioner d = new Dimensioner();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		d.setWidth(dm.widthPixels);
		d.setHeight(dm.heightPixels);
		
		Log.d(TAG, "Width: " + dm.widthPixels);
		Log.d(TAG, "Height: " + dm.heightPixels);
		Log.d(TAG, "Icon width: " + d.getIconSize());
		Log.d(TAG, "Icon gap: " + d.getGapBetweenIcons());

		// The upgrade dialog is shown each time onCreate runs.
		displayNewAppNotification();
	}

	private void displayNewAppNotification(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.upgrade_message)
		.setCancelable(true)
		.setPositiveButton("Yes! Upgrade Now", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				// Goes through safeLoadIntent, so a device with no store app to handle the market
				// URI falls back to an interstitial instead of crashing.
				safeLoadIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bb.iphone5&referrer=utm_source%3Diphone4%26utm_medium%3Ddialog%26utm_campaign%3Dupgrade")));
				tracker.trackPageView("/Upgrade");
				tracker.trackEvent("App", "Upgrade Message", "Yes", 0);
			}
		})
		.setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
				tracker.trackEvent("App", "Upgrade Message", "No", 0);
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	private final GestureDetector gdt = new GestureDetector(new GestureListener());

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Screen y grows downward, so a positive difference means a top-to-bottom fling. For
			// example, from y=5 to y=40 at 300 px/s gives diffY 35 > 10 and speed 300 > 100, so
			// the panel opens.
			float diffY = e2.getY() - e1.getY();
			if (diffY > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
				Log.d(TAG,"Top to bottom");
				displayNotifications();
			}

			// Returning false marks the fling as not consumed; the clock's touch listener already
			// returns true regardless.
			return false;
		}
	}

	protected void displayNotifications() {
		try {
			// The status bar is expanded by reflection on a hidden class, under the method name that
			// the running SDK has (renamed in SDK 17). Any failure is reported to analytics only.
			Object service = getSystemService("statusbar");
			Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
			Method expand = statusbarManager.getMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "expandNotificationsPanel" : "expand");
			expand.invoke(service);
			tracker.trackPageView("/Notifications");
		} catch (Exception e) {
			try {
				tracker.trackEvent("Error", "Failed to display notifications", e.getMessage(), 0);
			} catch (Exception err) {
				// Tracking failures are ignored
			}
		}
	}

	public void updateSignalStrength(int signalStrength) {
		
		Log.d(TAG, "MainSwitcher Signal Strength: " + signalStrength);

		// 99 is the unknown value on the ASU scale. It shows full bars, as does 0 or below in the
		// final else. For example, 20 is not above 23 but is above 16, giving four bars; 3 gives
		// one bar.
		if(signalStrength == 99){
			//Error level
			Log.d(TAG, "Error level of signal strength.");
			imgSignal.setImageResource(R.drawable.bars5);
		}
		else if(signalStrength > 23){
			imgSignal.setImageResource(R.drawable.bars5);
		}
		else if(signalStrength > 16){
			imgSignal.setImageResource(R.drawable.bars4);
		}
		else if(signalStrength > 8){
			imgSignal.setImageResource(R.drawable.bars3);
		}
		else if(signalStrength > 4){
			imgSignal.setImageResource(R.drawable.bars2);
		}
		else if(signalStrength > 0){
			imgSignal.setImageResource(R.drawable.bars1);
		}
		else {
			imgSignal.setImageResource(R.drawable.bars5);
		}
	}

	/**
	 * Registered and unregistered by registerReceivers and unregisterReceivers, so the battery
	 * image only follows power changes while the activity is resumed.
	 */
	BroadcastReceiver powerConnected = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "Power connected!");
			imgBattery.setImageResource(R.drawable.batterycharging);
		}
	};

	BroadcastReceiver powerDisconnected = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "Power disconnected.");
			imgBattery.setImageResource(R.drawable.batteryblank);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the self-reposting clock task; without this the handler would keep the activity
		// referenced after it is destroyed.
		mClockHandler.removeCallbacks(mUpdateClockTask);
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceivers();
	}

	private void registerReceivers() {
		this.registerReceiver(this.powerConnected, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
		this.registerReceiver(this.powerDisconnected, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
	}

	private void unregisterReceivers(){

		try {
			// Throws if the receivers were never registered; the catch keeps onPause from failing
			// in that case.
			unregisterReceiver(this.powerConnected);
			unregisterReceiver(this.powerDisconnected);
		} catch (Exception e) {
			Log.e(TAG, "Failed to unregister receivers. " + e.getMessage());
			//Already been de-registered
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		tracker.trackPageView("/MainSwitcher");
		registerReceivers();

		// Replaces the interstitial object created in onCreate with a new one, keeping this
		// activity as its listener, and starts loading it before the next icon tap may need it.
		prepareInterstitial();
		loadInterstitial();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		viewFlow.onConfigurationChanged(newConfig);
	}

	/**
	 * Created while the activity is constructed on the main thread, so the clock task runs on the
	 * UI thread and can touch txtClock directly.
	 */
	private Handler mClockHandler = new Handler();

	private Runnable mUpdateClockTask = new Runnable() {
		public void run() {
			setTime();
			// The task reposts itself every second until onDestroy removes it.
			mClockHandler.postDelayed(this, 1000);
		}
	};

	public void setTime() {
		// Formats the current time as hours and minutes with an AM/PM marker, then uppercases the
		// whole string.
		txtClock.setText(DateFormat.format("h:mm AA", new Date()).toString().toUpperCase());
	}

	/**
	 * Each block builds one page in display order, and the pages are appended to the adapter in
	 * the order they are added here.
	 */
	private void loadItems() {
		{
			ArrayList<App> page = new ArrayList<App>();
			page.add(Standard.Messages);
			page.add(Standard.Calendar);
			page.add(Standard.Photos);
			page.add(Standard.Camera);
			page.add(Standard.YouTube);
			page.add(Standard.Stocks);
			page.add(Standard.Maps);
			page.add(Standard.Weather);
			page.add(Standard.Notes);
			page.add(Standard.VoiceMemos);
			page.add(Standard.iTunes);
			page.add(Standard.AppStore);
			page.add(Standard.Settings);

			adapter.addPage(page);
		}

		{
			ArrayList<App> page = new ArrayList<App>();
			page.add(Standard.Calculator);
			page.add(Standard.Contacts);
			page.add(Standard.Clock);
			page.add(ThirdParty.Facebook);
			page.add(ThirdParty.Twitter);
			page.add(ThirdParty.Ebay);
			page.add(ThirdParty.Kindle);
			page.add(Standard.Siri);

			adapter.addPage(page);
		}

		// Notifies once after both pages are added, so the ViewFlow refreshes a single time.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void OnIconSelected(Icon icon) {
		// An icon with no app attached acts as an ad slot and shows the interstitial instead of
		// launching anything.
		if(icon.getApp() != null) {
			if(tracker != null) {
				tracker.trackPageView("/" + icon.getApp().getTitle());
			}
			safeLoadApp(icon.getApp());
			
		}
		else {
			showInterstitial();
		}
	}


	/**
	 * Listener callbacks for this ad come back to this activity: a failed load leads to retries in
	 * onFailedToReceiveAd.
	 */
	private void prepareInterstitial() {
		// Create the interstitial.
		interstitial = new InterstitialAd(this, "YOUR_ADMOB_ID");

		// Initiate a generic request to load it with an ad.

		interstitial.setAdListener(this);
		loadInterstitial();
	}

	public void showInterstitial() {
		tracker.trackPageView("/Interstitial");
		if (interstitial.isReady()) {
			interstitial.show();
		} else {
			// Starts a fresh load for the next tap while the fallback ad below covers this one.
			loadInterstitial();	
			// No ad ready, so show a fallback ad instead.
			Log.d(TAG, "Interstitial is not ready, loading ad manually.");
			displayAd();
		}
	}

	private void loadInterstitial() {
		Log.d(TAG, "Loading Interstitial...");
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		// After a failure up to maxAdLoadRetries more loads are attempted before the counter resets.
		// A reset here lets a later failure start a fresh run of retries; a received ad also resets it.
		if (adLoadRetries < maxAdLoadRetries)
		{
			// With a limit of 5, five failures in a row trigger loads 1 to 5; the sixth failure
			// resets the counter to 0 without loading again.
			adLoadRetries++;
			loadInterstitial();
		}
		else
		{
			adLoadRetries = 0;
		}

	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
		adLoadRetries = 0;
	}

	MMAdView interAdView = null;

	@Deprecated
	private void displayAd(){
		// The preferred ad type is read from the application object, which must be of type MyApp
		// or the cast throws.
		int adType = ((MyApp)this.getApplicationContext()).getPreferredAdType();
		displayAd(adType);
	}

	private void displayAd(int adType) {
		try {
			Intent i = null;

			// Types 0, 2, 4 and 5 and every other value, such as 7 or -1, open an ad activity for
			// result. Types 1 and 3 show their ad without an activity, so i stays null and the
			// else branch below logs.
			switch (adType) {
			case 0:
				i = new Intent(MainSwitcher.this, AdViewLBWall.class);
				break;
			case 1:
				new InneractiveAd(MainSwitcher.this, "YOUR_INNERACTIVE_APP_ID", InneractiveAd.IaAdType.Interstitial, 120);
				break;
			case 2:
				i = new Intent(MainSwitcher.this, AdViewMA.class);
				break;
			case 3:
				try {
					// The ad view is created lazily here if the prefetch in onCreate failed before
					// assigning it.
					if (interAdView == null) {
						initAdViewMM();
					}
					if (interAdView.check()) {
						interAdView.display();
						tracker.trackPageView("/Advertisement/MillenialMedia");
					} else {
						// With no cached ad, a fetch is started for the next request and type 1 is
						// shown now.
						interAdView.fetch();
						Log.d(TAG, "No cached ad found, so loading one...");
						displayAd(1);
					}
				} catch (Exception e) {
					if(tracker != null) {
						tracker.trackEvent("Error", "Failed to display Millennial Media ad", "Ad Type: " + adType, adType);
					}
				
					Log.d(TAG, "AdViewMM failed, showing Inner-Active ad instead...");
					displayAd(1);
				}
				break;
			case 4:
				i = new Intent(MainSwitcher.this, AdViewLB.class);
				break;
			case 5:
				i = new Intent(MainSwitcher.this, AdViewIM.class);
				break;
			default:
				i = new Intent(MainSwitcher.this, AdViewIA.class);
				break;
			}

			if(i != null) {
				// The AD_SCREEN request code lets onActivityResult recognise the ad activity's
				// return.
				startActivityForResult(i, AD_SCREEN);
			}
			else {
				Log.e(TAG, "Null intent at the end of ad selection. This isn't very nice.");
			}
		} catch (Exception e) {
			Log.e(TAG, "Failed to show ad.");
			e.printStackTrace();
			if(tracker != null) {
				tracker.trackEvent("Error", "Failed to display ad Intent", "Ad Type: " + adType, adType);
			}
		}
	}

	private void initAdViewMM() {
		// create a new MMAdView instance
		interAdView = new MMAdView(MainSwitcher.this,"YOUR_MM_APID",
				"MMFullScreenAdTransition", true, null);
		interAdView.setId(3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == AD_SCREEN) {
			// A result code of 2 from an ad activity triggers ad type 1 as a fallback; any other
			// code or request is ignored.
			if(resultCode == 2){
				Log.d(TAG, "Ad screen cancelled, showing Inner-Active ad instead...");
				displayAd(1);
			}
		}
	}

	private void safeLoadIntent(Intent i){
		if(i == null){
			Log.d(TAG, "safeLoad: Intent was null, not launching.");
			showInterstitial();
			logFailedIntent("Null Intent");
		}
		else{
			try {
				// A missing handler for the intent throws here and is caught, so a bad link falls
				// back to the interstitial instead of crashing.
				startActivity(i);
			} catch (Exception e) {
				// No Intent available to handle action
				e.printStackTrace();
				showInterstitial();
				// The event label is the intent's explicit package when one is set; implicit
				// intents are logged as unknown.
				logFailedIntent(i.getPackage() != null ? i.getPackage() : "Unknown package");
			}
		}
	}

	private void safeLoadApp(App app){

		// An app with no intents shows the interstitial and logs a failure without trying its URI.
		if(app == null || app.getIntents() == null || app.getIntents().size() == 0){
			Log.d(TAG, "safeLoad: Intent was null, not launching.");
			showInterstitial();
			logFailedIntent("Null Intent");
			return;
		}
		boolean succeeded = false;
		// Intents are tried in list order, and the first that starts ends the loop. For example,
		// if the first throws and the second starts, one failure event is logged and no ad is
		// shown.
		for (Intent i : app.getIntents()) {
			
			try {
				startActivity(i);
				succeeded = true;
				break;
			} catch (Exception e) {
				succeeded = false;
				// No Intent available to handle action
				e.printStackTrace();
				if(i != null) {
					logFailedIntent(i.getPackage() != null ? i.getPackage() : "Unknown package");
				}
			}
		}

		if(!succeeded){
			// When every intent has failed, the app's URI is opened with ACTION_VIEW through
			// safeLoadIntent, which itself falls back to the interstitial if nothing handles it.
			if(app.getUri() != null){
				Log.d(TAG, "Failed to load intent, so launching URI instead.");
				Intent i = new Intent(Intent.ACTION_VIEW, app.getUri());
				safeLoadIntent(i);
			}
			else{
				Log.d(TAG, "Failed to load intent, no URI attached, so skipping.");
				showInterstitial();
			}
		}
	}

	private void logFailedIntent(String pname){
		if(tracker != null) {
			tracker.trackEvent("Error", "Failed to start Intent", pname, 0);
		}
	}

	public final boolean isInternetOn() {

		// Returns true when either the mobile or the Wi-Fi network is connected or connecting;
		// every other combination of states leaves the result false.
		boolean retval = false;
		// get Connectivity Manager object to check connection
		ConnectivityManager connec =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		if ( connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTED ||
				connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.CONNECTING ||
				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTING ||
				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.CONNECTED) {
			Log.d(TAG, "Network connected");
			retval = true;

		}else if (
				connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == android.net.NetworkInfo.State.DISCONNECTED ||
				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == android.net.NetworkInfo.State.DISCONNECTED  ) {
			Log.d(TAG, "Network not connected.");
			retval = false;
		}

		return retval;
	}

	private ArrayList<PInfo> getPackages() {
		// Each collected package is written to the verbose log via prettyPrint.
		ArrayList<PInfo> apps = getInstalledApps(false); /* false = no system packages */
		final int max = apps.size();
		for (int i=0; i<max; i++) {
			apps.get(i).prettyPrint();
		}
		return apps;
	}

	private ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
		ArrayList<PInfo> res = new ArrayList<PInfo>();        
		List<PackageInfo> packs = this.getPackageManager().getInstalledPackages(0);
		for(int i=0;i<packs.size();i++) {
			PackageInfo p = packs.get(i);
			// With system packages excluded, any package that has no versionName is skipped.
			if ((!getSysPackages) && (p.versionName == null)) {
				continue ;
			}
			PInfo newInfo = new PInfo();
			newInfo.appname = p.applicationInfo.loadLabel(getPackageManager()).toString();
			newInfo.pname = p.packageName;
			newInfo.versionName = p.versionName;
			newInfo.versionCode = p.versionCode;
			newInfo.icon = p.applicationInfo.loadIcon(getPackageManager());
			// The launch intent is null for packages that have no launcher activity.
			newInfo.intent = getPackageManager().getLaunchIntentForPackage(p.packageName);
			res.add(newInfo);
		}
		return res; 
	}

	/**
	 * Holds one installed package's label, package name, version, icon and launch intent as
	 * collected by getInstalledApps.
	 */
	class PInfo {
		private static final String TAG = "PInfo";
		private String appname = "";
		private String pname = "";
		private String versionName = "";
		private int versionCode = 0;
		private Drawable icon;
		private Intent intent;
		private void prettyPrint() {
			Log.v(TAG, appname + "\t" + pname + "\t" + versionName + "\t" + versionCode);
		}
	}

	@Override
	public void onClick(View v) {
		// Requires the exact Icon class, so a subclass of Icon would fall into the error branch
		// instead of launching.
		if(v.getClass() == Icon.class){
			OnIconSelected((Icon)v);
		}
		else{
			Log.e(TAG, "onClick event called for non-icon type: " + v.getClass());
		}
	}
}
