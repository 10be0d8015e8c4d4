// Stand-in for the LeadBolt SDK: logs each call and shows nothing.
package com.Leadbolt;

import android.app.Activity;
import android.util.Log;

public class AdController {
	private static final String TAG = "AdController";

	public AdController(Activity activity, String sectionId) {
		Log.d(TAG, "AdController(" + sectionId + ")");
	}

	public void setAsynchTask(boolean asynch) {
		Log.d(TAG, "setAsynchTask(" + asynch + ")");
	}

	public void setUseLocation(boolean useLocation) {
		Log.d(TAG, "setUseLocation(" + useLocation + ")");
	}

	public void loadAd() {
		Log.d(TAG, "loadAd");
	}

	public void destroyAd() {
		Log.d(TAG, "destroyAd");
	}
}
