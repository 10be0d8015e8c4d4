package com.bb.iphone;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter class for the main page content (app pages).
 *
 */
public class AppListAdapter extends BaseAdapter {
	/**
	 * Tag for this adapter's log lines.
	 */
	private static final String TAG = "AppListAdapter";
	private LayoutInflater mInflater;
	/**
	 * May be null when the first constructor is used; icon clicks then do nothing.
	 */
	private OnIconSelectedListener mListener;
	
	/**
	 * Each inner list is one page of at most 16 apps when filled through addApps.
	 */
	private ArrayList<ArrayList<App>> pages = new ArrayList<ArrayList<App>>();

	// When set, an extra promo page is shown after the app pages
	private boolean showPromo = true;

	/**
	 * Constructor. Visual controls may be dynamically created so a layout inflater is required.
	 */
	public AppListAdapter(Context context) {
	    mInflater = (LayoutInflater)context.getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Constructor. Visual controls may be dynamically created so a layout inflater is required.
	 */
	public AppListAdapter(Context context, OnIconSelectedListener l) {
	    mInflater = (LayoutInflater)context.getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
	    mListener = l;
	}

	@Override
    public int getCount() {
		// The promo page adds one to the number of app pages.
		return (showPromo) ? (pages.size()+1) : pages.size();
    }

	@Override
    public Object getItem(int position) {
        // Items are their own positions; the adapter keeps no separate items.
        return Integer.valueOf(position);
    }

	@Override
    public long getItemId(int position) {
        return position;
    }

	// The last page is the promo page when showPromo is set
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// The promo page is always last. Its kind comes from MyApp: 0 is the LeadBolt page, any
    	// other value the built-in promo screen.
    	if (showPromo && (position == (getCount()-1))) {
    		switch (MyApp.getPreferredPromoType()) {
    			case 0: // LeadBolt promo
    				// A recycled view of another kind is replaced by a promo layout.
    				if (convertView == null || convertView.findViewById(R.id.adWebView) == null) {
    					convertView = mInflater.inflate(R.layout.promo, null);
    				}
    				
    				WebView adWebView = (WebView) convertView.findViewById(R.id.adWebView);
    				adWebView.setWebViewClient(new WebViewClient() {  
    				    @Override
    				    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    				    	Log.i(TAG, "WebView failed to load. Error code:" + errorCode);
    				    	// A failed load hides only the promo web view, not the page.
    				    	view.setVisibility(View.INVISIBLE);
    				        super.onReceivedError(view, errorCode, description, failingUrl);
	    				    }
    				}); 
   			        
    		        // Add LeadBolt promo display code as HTML.
    				String html = "<script type=\"text/javascript\" src=\"http://ad.leadbolt.net/show_app_ad.js?section_id=YOUR_SECTION_ID\"></script>";
    		        String mime = "text/html";
    		        String encoding = "utf-8";
    		        
    		        adWebView.getSettings().setJavaScriptEnabled(true);
    		        adWebView.setBackgroundColor(Color.TRANSPARENT);
    		        // The ad loads from HTML text with no base URL, through the remote script it
    		        // names.
    		        adWebView.loadDataWithBaseURL(null, html, mime, encoding, null);
    		        break;
    			// Defaults to the built-in promo screen
    			default:
    				if (!(convertView instanceof PromoScreen)) {
    					convertView = new PromoScreen(parent.getContext(), null);
    				}
    				break;
    		}
    	}
    	else {
	        // The app page layout is assumed to hold icons tagged "1" to "16".
	        if (convertView == null || convertView.findViewWithTag("1") == null) {
	        	// The layout hosts 16 apps per page.
	            convertView = mInflater.inflate(R.layout.app_list,null);
	        }
	        
	        // A position past the last page gives back the layout with no apps set.
	        if (position >= pages.size()) { 
	        	Log.d(TAG, "Position > page size, skipping.");
	        } else {
	        	ArrayList<App> apps = pages.get(position); 
	        	if (apps == null) {
	        		Log.e(TAG, "App page was null. Skipping.");
	        	} else {
					Log.d(TAG, "Number of apps in page " + position + ": " + apps.size() );
					
			        String tag = "";
			        Icon icon;
			        for (int i = 0; i < 16; i++) { // Every one of the 16 icon slots is visited; unused ones are hidden.
			        	tag = String.valueOf(i + 1); // Icons in the layout are found by their tag ("1" to "16").
			        	icon = (Icon) convertView.findViewWithTag(tag);
			        	
			        	if (icon != null) {
			        		// Slots past the end of the list, and null entries, are hidden.
			        		if ((i < apps.size()) && (apps.get(i) != null)) {
			        			icon.setApp( apps.get(i) );
			        			icon.setVisibility(View.VISIBLE);
			
			        			icon.setOnClickListener(new View.OnClickListener() {
			        				public void onClick(View v) {
			        					if (mListener != null) {
			        						mListener.OnIconSelected((Icon) v);
			        					}
			        				}
			        			});
			        		} else {
			        			// This Icon doesn't have an assigned App.
			        			icon.setVisibility(View.INVISIBLE);
			        		}
			        	} else {
							Log.d(TAG, "Couldn't find view with tag " + tag);
			        	}
			        }
	        	}
	        }
    	}
        
        return convertView;
    }
    
    public void addPage(ArrayList<App> page) {
    	pages.add(page);
    }

    public void addApps(ArrayList<App> apps) {
    	// Splits the list into pages of 16; for example 40 apps give pages of 16, 16 and 8. An
    	// empty list adds no pages.
    	int N = apps.size();
    	
    	// Only 16 apps can be hosted per page.
    	for (int i = 0; i < N; i+= 16) {
    		// Each page is copied, so later changes to the passed list do not change it.
    		addPage(new ArrayList<App>(apps.subList(i, Math.min(N,i+16))));
    	}
    }
    
	public boolean getShowPromo() {
		return this.showPromo;
	}

	/**
	 * Changes the page count; the adapter is not notified here.
	 */
	public void setShowPromo(boolean b) {
		this.showPromo = b;
	}


}
