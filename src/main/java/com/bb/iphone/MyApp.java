package com.bb.iphone;

import android.app.Application;
import android.content.SharedPreferences;

import com.bb.utils.Mercury;

/**
 * The application: keeps the preferred ad and promo types, and pings the message server at start.
 */
public class MyApp extends Application {
	private static final String PREFS_FILE = "MyAppPrefs";
	private static final String AD_TYPE = "preferred_ad_type";
	private static final String PROMO_TYPE = "preferred_promo_type";
	/**
	 * Ad type 2 is Madvertise, as MainSwitcher.displayAd numbers the types.
	 */
	private static final int AD_TYPE_MADVERTISE = 2;

	/**
	 * Set in onCreate; the static getPreferredPromoType reads through it and answers 1 while it is
	 * still null.
	 */
	private static MyApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Sent once per process start, not once per activity.
		Mercury.getInstance().sendPing(this);
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
	}

	/**
	 * Inner-Active (1) until another type is preferred.
	 */
	public int getPreferredAdType() {
		return getPrefs().getInt(AD_TYPE, 1);
	}

	/**
	 * 0 is the LeadBolt promo, any other value the built-in promo screen; 1 until set.
	 */
	public static int getPreferredPromoType() {
		return (instance == null) ? 1 : instance.getPrefs().getInt(PROMO_TYPE, 1);
	}

	/**
	 * Called when Madvertise delivers an ad, so later ads come from Madvertise first.
	 */
	public void setMadvertisePreferred() {
		// commit writes synchronously, so the next getPreferredAdType call already answers 2.
		getPrefs().edit().putInt(AD_TYPE, AD_TYPE_MADVERTISE).commit();
	}
}
