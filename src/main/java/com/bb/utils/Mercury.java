/*
 * A singleton that pings a remote endpoint with the app's package name and turns the JSON reply
 * into a message shown to the user. sendPing builds the ping URL and hands it to HttpUtils,
 * passing this object as the callback. onResponse checks the reply status, builds a Message from
 * the display_message object using defaults for missing fields, and stores it if its minimum
 * version allows. A stored message and the current handler meet in setMessage and
 * setOnMessageReceivedHandler. displayMessage installs a handler that shows a dialog or opens a
 * URL, and records the message id in shared preferences so non-persistent messages appear only
 * once.
 */
package com.bb.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public final class Mercury implements HttpCallback {
	
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static Mercury _instance;
	private static final String TAG = "Mercury";
	private static final String PREFS_FILE = "MercuryPrefs";
	
	/**
	 * Can be overridden through the mercury.base.url system property. The value must already
	 * contain a query string, because PING_URL and sendPing append parameters starting with "&".
	 */
	private static final String BASE_URL = System.getProperty("mercury.base.url", "http://messages.example/mercury.php?v=1.0");
	
	private static final String PING_URL = BASE_URL + "&q=ping";
	public static final String ACTION_PING = "ping";
	
	/**
	 * Compared against each message's minversion in onResponse. A message requiring 1.5 is
	 * dropped, while one requiring 1.0 or less is kept.
	 */
	private static final double VERSION = 1.0;
	
	private HttpUtils http;
	private OnMessageReceivedHandler messageHandler;
	private Message message;
	
	/**
	 * Installs a handler that only logs, so messages arriving before displayMessage is called are
	 * logged rather than shown.
	 */
	protected Mercury() {
		Log.d(TAG, "Initialising Mercury...");
		http = new HttpUtils();
		this.setOnMessageReceivedHandler(new OnMessageReceivedHandler() {

			@Override
			public void OnMessageReceived(Message message) {
				Log.d(TAG, "Testing message received handler...");
				Log.d(TAG, "Message text: " + message.getText());				
			}
			
		});
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized Mercury getInstance() {
		if (_instance == null) {
			_instance = new Mercury();
		}
		
		return _instance;
	}
	
	public void sendPing(Context c) {
		// Values are appended without URL encoding; a package com.foo gives
		// BASE_URL&q=ping&source=com.foo&action=ping.
		String url = PING_URL + "&source=" + c.getPackageName() + "&action=" + ACTION_PING;
		http.doGet(url, this);
	}
	
	@Override
	public void onResponse(HttpResponse resp) {
		Log.d(TAG, "Received HTTP Response");
		try {
			JSONObject json = http.responseToJSON(resp);
			// A reply that HttpUtils cannot turn into JSON is reported through onError like any
			// other failure.
			if (json == null) {
				onError(new Exception("Null JSON object"));				
			} else {
				// Uses contains, so any status containing "ok" passes and a missing status fails.
				// optString yields an empty string for absent keys in the error text.
				if (!json.has("status") || !json.getString("status").contains("ok")) {
					onError(new Exception("Status '" + json.optString("status") + "' not ok! " + json.optString("message")));
				} else {
					if (json.has("message")) {
						Log.d(TAG, "Message: " + json.getString("message"));
					}
					// isNull skips a display_message key whose value is JSON null.
					if (json.has("display_message") && !json.isNull("display_message")) {
						try {
							Log.d(TAG, "Saving message: " + json.getString("display_message"));
							JSONObject jdisplaymsg = json.getJSONObject("display_message");
							
							// Missing fields default to id 0, empty text, null url, false flags
							// and minversion 0. A field of the wrong type throws, and only this
							// message is abandoned.
							int nId = jdisplaymsg.has("id") ? jdisplaymsg.getInt("id") : 0;
							String sText = jdisplaymsg.has("text") ? jdisplaymsg.getString("text") : "";
							String sUrl = jdisplaymsg.has("url") ? jdisplaymsg.getString("url") : null;
							boolean bPersistent = jdisplaymsg.has("persistent") ? jdisplaymsg.getBoolean("persistent") : false;
							double dMinVersion = jdisplaymsg.has("minversion") ? jdisplaymsg.getDouble("minversion") : 0;
							boolean bSilent = jdisplaymsg.has("silent") ? jdisplaymsg.getBoolean("silent") : false;
							
							Message m = new Message(nId, sText, sUrl, bPersistent, dMinVersion, bSilent);
							if (dMinVersion <= VERSION) {
								setMessage(m);
							}
						} catch (Exception ee) {
							Log.e(TAG, "Failed to save message.");
						}					
					}
				}
			}
		} catch (Exception e) {
			// Any other JSON error ends processing of this reply silently, apart from the stack
			// trace.
			e.printStackTrace();
		}
	}

	private void setOnMessageReceivedHandler(OnMessageReceivedHandler h) {
		this.messageHandler = h;
		// A message already pending is delivered to the new handler at once and then cleared.
		if (message != null && messageHandler != null) {
			messageHandler.OnMessageReceived(message);
			message = null; // Already handled.
		}
	}
	
	private void setMessage(Message m) {
		this.message = m;
		// Delivers straight to the current handler. The message stays stored after delivery.
		if (message != null && messageHandler != null) {
			messageHandler.OnMessageReceived(message);
		}
	}
	
	/**
	 * Replaces the current handler. The captured Context is used whenever a message is later
	 * delivered, so it must still be able to show dialogs and start activities at that point.
	 */
	public void displayMessage(final Context c) {
		this.setOnMessageReceivedHandler(new OnMessageReceivedHandler() {

			@Override
			public void OnMessageReceived(Message message) {
				if (message == null || "".equals(message.getText())) {
					Log.e(TAG, "Message was null or blank.");					
				} else {
					try {
						SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
						// The key is per message id; for example, id 7 gives message_displayed_7.
						// Messages left at the default id 0 share one key.
						boolean displayedPreviously = prefs.getBoolean("message_displayed_" + message.getId(), false);
						Log.d(TAG, "Preference value: " + String.valueOf(displayedPreviously));
						if (message.isPersistent() || !displayedPreviously) {
							// A null listener makes the Ok button simply dismiss the dialog.
							DialogInterface.OnClickListener handler = null;
							if (message.getUrl() != null) {
								final String destination = message.getUrl();
								handler = new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface,
											int which) {
										try {
											Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(destination));
											c.startActivity(i);
										} catch (Exception ie) {
											ie.printStackTrace();
										}
									}
									
								};
							} 
							AlertDialog d = new AlertDialog.Builder(c)
							.setTitle("Notice")
							.setMessage(message.getText())
							.setCancelable(true)
							.setNeutralButton("Ok", handler)
							.create();
							// A silent message with a URL opens the URL directly and shows no
							// dialog. A silent message without a URL still shows the dialog.
							if (message.isSilent() && message.getUrl() != null) {
								try {
									Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getUrl()));
									c.startActivity(i);
								} catch (Exception e) {
									e.printStackTrace();
									d.show(); // If there's an error and the dialog box isn't shown, 
									          // at least try and let the user know.
								}
							} else {
								d.show();
							}
							
							// Written even for persistent messages; for those the flag is ignored
							// by the check above. commit writes synchronously.
							SharedPreferences.Editor ed = prefs.edit();
							ed.putBoolean("message_displayed_" + message.getId(), true);
							ed.commit();
						} else {
							Log.i(TAG, "Not displaying message " + message.getId() + " because it has already been displayed.");
						}
					} catch (Exception e) {
						Log.e(TAG, "Failed to display message.");
					}
				}
				
			}
			
		});
	}
	
	@Override
	public void onError(Exception e) {
		// Receives both HTTP failures and rejected replies from onResponse, even though the text
		// says ping.
		Log.e(TAG, "Error sending ping: " + e.getMessage());
		e.printStackTrace();
	}

	public interface OnMessageReceivedHandler {
		void OnMessageReceived(Message message);
	}
	
	/**
	 * An inner (non-static) class, so each instance needs an enclosing Mercury. Constructors
	 * without a url parameter leave url null, which disables the Ok-button link.
	 */
	public class Message {
		private int id;
		private String text;
		private String url;
		private boolean persistent;
		private double minversion;
		/**
		 * Initialised here so that every constructor without a silent parameter leaves it false.
		 */
		private boolean silent = false;
		
		public Message() {
			id = 0;
			text = "";
			persistent = false;
			minversion = 0;
		}
			
		public Message(int id, String text, boolean persistent) {
			this.id = id;
			this.text = text;
			this.persistent = persistent;
			this.minversion = 0;
		}
		
		public Message(int id, String text, boolean persistent, double minver) {
			this.id = id;
			this.text = text;
			this.persistent = persistent;
			this.minversion = minver;
		}
		
		public Message(int id, String text) {
			this.id = id;
			this.text = text;
			this.persistent = false;
			this.minversion = 0;
		}
		
		public Message(int id, String text, String url, boolean persistent, double minver) {
			this.id = id;
			this.text = text;
			this.url = url;
			this.persistent = persistent;
			this.minversion = minver;
		}
		
		public Message(int id, String text, String url, boolean persistent, double minver, boolean silent) {
			this.id = id;
			this.text = text;
			this.url = url;
			this.persistent = persistent;
			this.minversion = minver;
			this.silent = silent;
		}
		
		public int getId() {
			return id;
		}
		
		public void setId(int id) {
			this.id = id;
		}
		
		public String getText() {
			return text;
		}
		
		public void setText(String text) {
			this.text = text;
		}
		
		public String getUrl() {
			return url;
		}
		
		public void setUrl(String url) {
			this.url = url;
		}
		
		public boolean isPersistent() {
			return persistent;
		}
		
		public void setPersistent(boolean persistent) {
			this.persistent = persistent;
		}

		public double getMinversion() {
			return minversion;
		}

		public void setMinversion(double minversion) {
			this.minversion = minversion;
		}
		
		public boolean isSilent() {
			return silent;
		}
		
		public void setSilent(boolean silent) {
			this.silent = silent;
		}
	}
}
