// Stand-in for Google Analytics: logs each call and sends nothing.
package com.google.android.apps.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AnalyticsReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("AnalyticsReceiver", "onReceive(" + intent.getStringExtra("referrer") + ")");
	}
}
