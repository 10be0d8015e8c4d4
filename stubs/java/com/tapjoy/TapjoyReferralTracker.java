// Stand-in for the Tapjoy SDK: logs each call and sends nothing.
package com.tapjoy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TapjoyReferralTracker extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("TapjoyReferralTracker", "onReceive(" + intent.getStringExtra("referrer") + ")");
	}
}
