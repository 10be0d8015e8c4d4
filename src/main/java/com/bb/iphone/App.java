/*
 * Holds one launcher entry: a title, an icon as a resource id or drawable, an ordered list of
 * intents and an optional URI. The constructors fill these fields, and addIntent appends to the
 * list. The nested classes Standard and ThirdParty build fixed, shared App instances for built-in
 * and external entries.
 */
package com.bb.iphone;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;

import java.util.ArrayList;

public class App {
	
	private String title;
	/**
	 * Every constructor overwrites this, so -1 never remains after construction.
	 */
	private int icon = -1;
	private android.graphics.drawable.Drawable icon_drawable;
	/**
	 * Each instance gets its own list, in the order intents were added.
	 */
	private ArrayList<Intent> intents = new ArrayList<Intent>();
	private Uri uri;
	
	/**
	 * Leaves the intent list empty and the URI null.
	 */
	public App() {
		this.title = "";
		this.icon  = R.drawable.wizard;
	}
	
	public App(String title, int iconResID) {
		this.title = title;
		this.icon  = iconResID;
	}
	
	/**
	 * The intent goes through addIntent, so the list ends with one element, which may be null,
	 * because addIntent does no check.
	 */
	public App(String title, int iconResID, Intent i) {
		this.title = title;
		this.icon  = iconResID;
		
		addIntent(i);
	}
	
	/**
	 * Stores a URI beside the intent, as the Facebook and eBay entries do with a web address next
	 * to an app-scheme intent.
	 */
	public App(String title, int iconResID, Intent i, Uri uri) {
		this.title = title;
		this.icon  = iconResID;
		
		addIntent(i);
		this.uri   = uri;
	}
	
	/**
	 * Intents are appended in array order; a null array throws NullPointerException in the
	 * for-each loop.
	 */
	public App(String title, int iconResID, Intent[] i) {
		this.title = title;
		this.icon  = iconResID;
		
		for (Intent intent : i) {
			addIntent(intent);
		}
	}
	
	/**
	 * Duplicates and null are accepted as they are.
	 */
	public void addIntent(Intent i) {
		intents.add(i);
	}
	
	/**
	 * Returns the live list, not a copy, so callers that change it change this App.
	 */
	public ArrayList<Intent> getIntents() {
		return intents;
	}
	
	

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the icon
	 */
	public int getIcon() {
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	/**
	 * @return the icon_drawable
	 */
	public android.graphics.drawable.Drawable getIconDrawable() {
		return icon_drawable;
	}

	/**
	 * @param icon_drawable the icon_drawable to set
	 */
	public void setIconDrawable(
			android.graphics.drawable.Drawable icon_drawable) {
		this.icon_drawable = icon_drawable;
	}

	/**
	 * @return the uri
	 */
	public Uri getUri() {
		return uri;
	}

	/**
	 * @param uri the uri to set
	 */
	public void setUri(Uri uri) {
		this.uri = uri;
	}
	
	
	/**
	 * These fields are static and are built together when Standard is first used, so an exception
	 * in any initializer, such as the gallery intent call, fails loading the whole class.
	 */
	public static class Standard {
		/**
		 * A "tel:" URI with no number opens the dialer with an empty number field.
		 */
		public static App Phone = new App("Phone", R.drawable.icon_phone, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));
		public static App Mail = new App("Mail", R.drawable.icon_mail, new Intent(Intent.ACTION_SEND).setType("plain/text").putExtra(Intent.EXTRA_SUBJECT, "Hey, I'm so totally with it dude").putExtra(Intent.EXTRA_TEXT, "I'm using the Fake iPhone app for Android. Like, totally."));
		public static App Gmail = new App("Gmail", R.drawable.icon_gmail, new Intent(Intent.ACTION_SEND).setType("plain/text").putExtra(Intent.EXTRA_SUBJECT, "Hey, I'm so totally with it dude").putExtra(Intent.EXTRA_TEXT, "I'm using the Fake iPhone app for Android. Like, totally."));
		public static App Safari = new App("Safari", R.drawable.icon_safari, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/")));
		/**
		 * The iPod and Notes entries have no intents, so their lists are empty.
		 */
		public static App iPod = new App("iPod", R.drawable.icon_media);
		public static App Messages = new App("Messages", R.drawable.icon_messages, new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")));
		public static App Calendar = new App("Calendar", R.drawable.icon_calendar, new Intent().setComponent(new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity")));
		/**
		 * setFlags replaces all flags on the returned intent rather than adding NEW_TASK to them.
		 */
		public static App Photos = new App("Photos", R.drawable.icon_gallery, ImageManager.getExternalGalleryIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		public static App Camera = new App("Camera", R.drawable.icon_camera, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		public static App YouTube = new App("YouTube", R.drawable.icon_youtube, new Intent(Intent.ACTION_SEARCH).setPackage("com.google.android.youtube").putExtra(SearchManager.QUERY, "Steve Jobs").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		public static App Stocks = new App("Stocks", R.drawable.icon_stocks, new Intent(Intent.ACTION_VIEW, Uri.parse("http://finance.google.com/")));
		/**
		 * The geo URI places the map at latitude 0, longitude 0.
		 */
		public static App Maps = new App("Maps", R.drawable.icon_maps, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0")));
		public static App Weather = new App("Weather", R.drawable.icon_weather, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/search?q=Weather")));
		public static App Notes = new App("Notes", R.drawable.icon_notes);
		public static App VoiceMemos = new App("Voice Memos", R.drawable.icon_voicememos, new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
		public static App iTunes = new App("iTunes", R.drawable.icon_itunes, new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		/**
		 * Searches the market for apps by the quoted publisher name.
		 */
		public static App AppStore = new App("App Store", R.drawable.icon_appstore, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample Publisher\"")));
		public static App Settings = new App("Settings", R.drawable.icon_settings, new Intent(android.provider.Settings.ACTION_SETTINGS));
		public static App Calculator = new App("Calculator", R.drawable.icon_calculator, new Intent().setClassName("com.android.calculator2", "com.android.calculator2.Calculator"));
		public static App Contacts = new App("Contacts", R.drawable.icon_contacts, new Intent(Intent.ACTION_VIEW, Uri.parse("content://contacts/people")));
		
		// These are different manufacturers alarm clocks
		public static App Clock = new App("Clock", R.drawable.icon_clock, new Intent[] {
				new Intent().setClassName("com.android.deskclock", "com.android.deskclock.AlarmClock"),
				new Intent().setClassName("com.google.android.deskclock", "com.android.deskclock.DeskClock"),
				new Intent().setClassName("com.android.alarmclock", "com.android.alarmclock.AlarmClock")
				});
		
		public static App Downloads = new App("Downloads", R.drawable.icon_downloads, new Intent(Intent.ACTION_GET_CONTENT).setType("file/*").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		public static App GoogleTalk = new App("Talk", R.drawable.icon_googletalk, new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.google.android.talk", "com.google.android.talk.SigningInActivity")));
		public static App Siri = new App("Siri", R.drawable.icon_siri_large, new Intent(Intent.ACTION_VOICE_COMMAND));
	}
	
	/**
	 * Like Standard, these entries are shared static instances built on first use of the class.
	 */
	public static class ThirdParty {
		public static App Facebook = new App("Facebook", R.drawable.icon_facebook, 
			new Intent(Intent.ACTION_VIEW, Uri.parse("facebook://newsfeed")),
			Uri.parse("http://www.facebook.com/"));
		
		/**
		 * Built with the three-argument constructor, so its URI stays null, unlike Facebook and
		 * eBay.
		 */
		public static App Twitter = new App("Twitter", R.drawable.icon_twitter,
			new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/")));
			
		public static App Ebay = new App("eBay", R.drawable.icon_ebay,
			new Intent(Intent.ACTION_VIEW, Uri.parse("ebay://item/query?keywords=iphone%20accessories")),
			Uri.parse("http://www.ebay.com/"));
			
		public static App Kindle = new App("Kindle", R.drawable.icon_kindle, 
			new Intent(Intent.ACTION_VIEW, Uri.parse("kindle://")));
			
		/**
		 * Reuses the mail icon.
		 */
		public static App Feedback = new App("Feedback", R.drawable.icon_mail, 
			new Intent(Intent.ACTION_SEND)
				.setType("plain/text")
				.putExtra(Intent.EXTRA_SUBJECT, "Fake iPhone Feedback")
				.putExtra(Intent.EXTRA_TEXT, "(insert your awesome ideas here)"));
				
		public static App RateApp = new App("Rate", R.drawable.icon_downloads,
			new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bb.iphone")));
		
		public static App SelmeTix = new App("Website", R.drawable.icon_safari,
			new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.website.example/?utm_source=android&utm_medium=icon&utm_campaign=fakeiphone")));
			
		/**
		 * The stored intent is the chooser itself, titled "Share using", which wraps the send
		 * intent; the HTML text becomes styled text through Html.fromHtml before it is put as the
		 * extra.
		 */
		public static App Share = new App("Share", R.drawable.icon_share, 
			Intent.createChooser(
			       new Intent(Intent.ACTION_SEND)
			           .setType("text/html")
			           .putExtra(Intent.EXTRA_SUBJECT, "Check out this awesome app")
			           .putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>Hey, I'm using the Fake iPhone app for Android. It's so realistic, I think you should check it out!</p>" +
		           													"<p><a href=\"http://market.android.com/details?id=com.bb.iphone\">http://market.android.com/details?id=com.bb.iphone</a></p>")), "Share using") );
	}
}
