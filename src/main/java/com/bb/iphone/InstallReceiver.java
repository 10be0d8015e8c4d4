/*
 * Forwards each received broadcast to Tapjoy's referral tracker and then to the analytics
 * receiver. Each gets a fresh instance and the same context and intent.
 */
package com.bb.iphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.apps.analytics.AnalyticsReceiver;
import com.tapjoy.TapjoyReferralTracker;

public class InstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new TapjoyReferralTracker().onReceive(context, intent);
		new AnalyticsReceiver().onReceive(context, intent);
	}
}
