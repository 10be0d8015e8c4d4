// Stand-in for the Tapjoy SDK: logs each call and shows nothing.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {
	private static final String TAG = "TapjoyConnect";
	private static TapjoyConnect instance;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.d(TAG, "requestTapjoyConnect(" + appId + ")");
		instance = new TapjoyConnect();
	}

	/** Null until requestTapjoyConnect has been called. */
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
		Log.d(TAG, "showOffers");
	}
}
