// Stand-in for the MoPub SDK: logs each call and shows nothing.
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

public class MoPubConversionTracker {
	public void reportAppOpen(Context context) {
		Log.d("MoPubConversionTracker", "reportAppOpen(" + context.getPackageName() + ")");
	}
}
