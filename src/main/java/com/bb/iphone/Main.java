package com.bb.iphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Leadbolt.AdController;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Main extends Activity {		
	
	protected final static String TAG = "Fake iPhone";
	
	//Layouts
	private RelativeLayout mainLayout;
	
	//Image views
	private ImageView imgMain;
	private ImageView imgMask;
	
	private float touchX=0f;
	private float touchY=0f;
	
	//Google analytics
	private GoogleAnalyticsTracker tracker;
	
	//Dialogs
	private ProgressDialog progress;
	
	//Ad view
	private AdController myController;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
                        
        //Main layout
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
                
		//Main image view
		imgMain = (ImageView) findViewById(R.id.imgMain);
		
		//Hotspots image view
		imgMask = (ImageView) findViewById(R.id.imgMask);
		
		//Handle image touch
		imgMain.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        touchX = event.getX();
		        touchY = event.getY();
		        return false;
		    }
		});
		imgMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// The touch listener returns false so the click still fires; the click then reads
				// the coordinates it stored, in imgMain's own pixel space, and looks them up in
				// the mask image.
				handleColorTouch(getColour((int)touchX, (int)touchY));
			}
		});
		
		//Google Analytics
		tracker = GoogleAnalyticsTracker.getInstance();
		// The numeric argument is passed as the tracker's dispatch period; the session is stopped
		// in onDestroy.
		tracker.startNewSession("UA-XXXXXXXX-X", 20, this);
		tracker.trackPageView("/Main");
    }
    
    /**
     * Path the user's touch point, work out colour and return the result
     */
    private int getColour(int x, int y) {
    	// WHITE is the fallback when the lookup fails, and it matches no hotspot colour, so a
    	// failed lookup does nothing.
    	int result = Color.WHITE;
    	
        // get the calculated touch coordinates
        // get the bitmap from the ImageView
    	try {
            imgMask.setDrawingCacheEnabled(true);
            // The drawing cache is copied before caching is switched off, because disabling it can
            // release the cached bitmap.
            Bitmap hotspots = Bitmap.createBitmap(imgMask.getDrawingCache());
            imgMask.setDrawingCacheEnabled(false);
                        
            // The coordinates come from imgMain but the pixel is read from the imgMask bitmap, so
            // the two views must have the same size and position or touches map to the wrong
            // hotspot. A point outside the bitmap throws, which the catch turns into WHITE.
            result = hotspots.getPixel(x, y); // gets the touched pixel color form the bitmap
    	} catch (Exception ex) {
    		reportError("getColour exception", ex.getMessage());
    	}
        
        return result;
    }
    
    private void handleColorTouch(int colour) {
    	//Log the touched colour value
    	Log.i(TAG,  "Pressed color: " + colour);        	    	
    	Log.i(TAG, "Red: " + Color.red(colour) + ", Green: " + Color.green(colour) + ", Blue: " + Color.blue(colour));
		
    	try {
	    	// Branches are tested in order and the first match wins. Hotspot colours should be at
	    	// least 20 apart in summed RGB, or a touch could fall into an earlier branch.
	    	if (isColorSimilar(colour, Color.BLACK)) {
	    		//Track the button press
	    		tracker.trackPageView("/Settings");

	    		//Settings			
				Intent settings = new Intent("android.settings.SETTINGS");
				safeLoad(settings);
			} else if (isColorSimilar(colour, Color.BLUE)) {
				//Track the button press
				tracker.trackPageView("/Mail");
				
				//Email
				Intent mail = new Intent(Intent.ACTION_SEND);
				mail.setType("plain/text");
				mail.putExtra(Intent.EXTRA_SUBJECT, "Hey, I'm so totally with it dude");
				mail.putExtra(Intent.EXTRA_TEXT, "I'm using the Fake iPhone app for Android. Like, totally.");
				// The chooser is given an empty title; the subject and text extras go to whichever
				// mail app is picked.
				safeLoad(Intent.createChooser(mail, ""));       	
			} else if (isColorSimilar(colour, Color.RED)) {	        		
				//Track the button press
				tracker.trackPageView("/Safari");
				
				//Browser
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.google.com"));
				safeLoad(intent);	        		
			} else if (isColorSimilar(colour, Color.GREEN)) {	        		
				//Track the button press
				tracker.trackPageView("/Phone");
				
				//Telephone
				safeLoad(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));	        		
			} else if (isColorSimilar(colour, Color.parseColor("#FF00FF"))) {	        		
				//Track the button press
				tracker.trackPageView("/Camera");
				
				//Camera
				Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				safeLoad(cameraIntent);
			} else if (isColorSimilar(colour, Color.YELLOW)) {	        		
				//Track the button press
				tracker.trackPageView("/iPod");
				
				//iPod
				displayAd();					        		
			} else if (isColorSimilar(colour, Color.parseColor("#AA0000"))) {	        		
				//Track the button press
				tracker.trackPageView("/Photos");
				
				//Photos
				Intent intentBrowseFiles = new Intent(Intent.ACTION_GET_CONTENT);
		        intentBrowseFiles.setType("image/*");
		        // NEW_TASK starts the picker in a separate task, so no result is delivered back to
		        // this activity.
		        intentBrowseFiles.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        safeLoad(intentBrowseFiles);
			} else if (isColorSimilar(colour, Color.parseColor("#AAFF00"))) {	        		
				//Track the button press
				tracker.trackPageView("/Messages");
				
				//Messages
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.setData(Uri.parse("sms:"));         
				safeLoad(sendIntent);
			} else if (isColorSimilar(colour, Color.parseColor("#AAFFFF"))) {	        		
				//Track the button press
				tracker.trackPageView("/Calendar");
				
				Intent i = new Intent();
				ComponentName cn = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
				i.setComponent(cn);
				safeLoad(i);
			} else if (isColorSimilar(colour, Color.parseColor("#AAAAFF"))) {	        		
				//Track the button press
				tracker.trackPageView("/YouTube");
				
				//YouTube
				Intent intent = new Intent("android.intent.action.SEARCH");
				intent.setPackage("com.google.android.youtube");            
				intent.putExtra("query", "Steve Jobs");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);      	
				safeLoad(intent);
			} else if (isColorSimilar(colour, Color.parseColor("#AAAAAA"))) {	        		
				//Track the button press
				tracker.trackPageView("/Stocks");
				
				//Stocks
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://finance.google.com"));
				safeLoad(intent);	        		
			} else if (isColorSimilar(colour, Color.parseColor("#440000"))) {	        		
				//Track the button press
				tracker.trackPageView("/Maps");
	
				//Show map
				Intent maps = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0"));
				// This launch uses startActivity directly rather than safeLoad, so a missing map
				// handler throws into the catch below and shows an ad.
				startActivity(maps);
			} else if (isColorSimilar(colour, Color.parseColor("#444400"))) {	        		
				//Track the button press
				tracker.trackPageView("/Weather");
				
				//Weather				
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.google.com/search?q=Weather"));
				safeLoad(intent);
			} else if (isColorSimilar(colour, Color.parseColor("#444444"))) {	        		
				//Track the button press
				tracker.trackPageView("/Notes");
				
				displayAd();
			} else if (isColorSimilar(colour, Color.parseColor("#44AA00"))) {	        		
				//Track the button press
				tracker.trackPageView("/Utilities");
				
				Intent i = new Intent(this, MainSwitcher.class);
				safeLoad(i);
			} else if (isColorSimilar(colour, Color.parseColor("#4400AA"))) {	        		
				//Track the button press
				tracker.trackPageView("/iTunes");
	
				//iTunes			
				Intent intentBrowseFiles = new Intent(Intent.ACTION_GET_CONTENT);
		        intentBrowseFiles.setType("audio/*");
		        intentBrowseFiles.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        safeLoad(intentBrowseFiles);
			} else if (isColorSimilar(colour, Color.parseColor("#000044"))) {	        		
				//Track the button press
				tracker.trackPageView("/AppStore");
				
				//App Store				
				switch(1) {
					case 0 :
						//Display our advert
						displayAd();
						break;
					case 1 :
						//Direct Market link
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Studio\""));
						safeLoad(intent);
						break;
					case 2 :
						//Direct Amazon link
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.bb.iphone"));
						safeLoad(goToMarket);
						break;
					default :
						displayAd();
						break;
				}
			}
    	} catch (Exception e) {
    		//Something went wrong. Report the error and then display an advert.
    		Log.e(TAG, "Error: " + e.toString());
    		// Any exception from the branches above ends here, gets tracked, and is followed by an
    		// ad instead of the chosen action.
    		tracker.trackPageView("/ExceptionAdvert");
    		displayAd();
    	}
    }
    
    @Override
    protected void onDestroy() {
	    // The ad is released only if one was ever created by displayAd.
	    if (myController != null) {
	    	myController.destroyAd();    	
	    }
	    
	    //Stop google analytics
	    if (tracker != null) {
	    	tracker.stopSession();
	    }
	    
		// Teardown of the ad and the tracker comes before the superclass call.
		super.onDestroy();
    }
    
    private boolean isColorSimilar(int colour1, int colour2) {
    	// Manhattan distance over RGB, ignoring alpha; the range is 0 to 765. For example,
    	// (10,0,5) against BLACK gives 10+0+5 = 15, which counts as similar.
    	int diff = Math.abs(Color.red(colour1) - Color.red(colour2)) + Math.abs(Color.green(colour1) - Color.green(colour2)) + Math.abs(Color.blue(colour1) - Color.blue(colour2));
    	
    	Log.i(TAG, "Color difference: " + diff);
    	
    	//Colour tolerance
    	return (diff < 20);
    }
    
    private void displayAd() {
    	// Type 1 opens a separate ad activity, type 4 loads a LeadBolt ad in place, and any other
    	// value shows nothing.
    	switch(((MyApp)getApplication()).getPreferredAdType()) {
		case 1:
			Intent i = new Intent(this, AdViewIA.class);
			safeLoad(i);
			break;		
		case 4: //LeadBolt
			// A single dialog is created once and reused on every call.
			if (progress == null) {
				progress = new ProgressDialog(this);
				progress.setMessage("Loading...");
			}
			progress.show();
			//Load the advert from a Runnable posted to the UI queue
			// Posting to the layout's queue lets the progress dialog appear before the ad loads on
			// the UI thread.
			mainLayout.post(new Runnable(){
				@Override
				public void run() {
					Log.d(TAG, "Start time: " + System.currentTimeMillis());
					// The controller is built only once; later calls reuse it. If construction
					// fails, the dialog is dismissed and the field stays null, so the next call
					// tries again.
					if (myController == null) {
						try {
							myController = new AdController(Main.this, "YOUR_LEADBOLT_SECTION_ID");
							myController.setAsynchTask(true);
							myController.setUseLocation(false);
						} catch (Exception ex) {
							reportError("myController init", ex.getMessage());
							progress.dismiss();
							return;
						}
					}
					myController.loadAd();
					//Record visit
					tracker.trackPageView("/Advertisement/LeadBolt");						
					Log.d(TAG, "Finish time: " + System.currentTimeMillis());
					progress.dismiss();
				}
			});
			break;
		default: //None
			return;
		}
    }
    
    private void reportError(String action, String label) {
    	// A null tracker means the session was never set up, and errors are then dropped silently.
    	if (tracker != null) {
    		tracker.trackEvent("Error", action, label, 0);
    	}
    }
	
	/**
	 * Attempts to start an activity. If the activity fails to start for whatever reason it is sent back to the developer in GA.
	 */
	private void safeLoad(Intent i) {
		try {
			startActivity(i);
		} catch (Exception ex) {
			if (tracker != null) {
				// Implicit intents usually carry no package, so most failures are logged as
				// "Unknown package".
				tracker.trackEvent("Error", "Failed to start Intent", (i.getPackage() != null ? i.getPackage() : "Unknown package"), 0);
			}
		}
	}
}
