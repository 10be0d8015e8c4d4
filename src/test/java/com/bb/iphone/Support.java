package com.bb.iphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Helpers shared by the tests. */
final class Support {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the ad type that MyApp keeps. */
	static void setAdType(int type) {
		// commit() writes synchronously, so the value is in place before the next launch reads it.
		// The file and key names must match the ones MyApp reads.
		app().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).edit().putInt("preferred_ad_type", type).commit();
	}

	/** Only intents that some installed activity answers start; the others throw. */
	static void onlyResolvedActivitiesStart() {
		// From now on startActivity throws ActivityNotFoundException for an intent that no
		// installed activity resolves.
		shadowOf(app()).checkActivities(true);
	}

	/** Installs an app that answers the intent. */
	static void installHandler(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.handler";
		info.activityInfo.name = "com.example.handler.Main";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	static Intent nextStarted() {
		// Removes and returns the oldest started intent, or null when there is none.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The messages logged under a tag. */
	static List<String> logs(String tag) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}

	/** A finger put down at (x1, y1) on the view, moved to (x2, y2) in the given time and lifted. */
	static void swipe(View v, float x1, float y1, float x2, float y2, long millis) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// Ten moves spread evenly in time and place; with millis = 50, one every 5 ms.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 10, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x2, y2, 0));
		// A view posts its click instead of running it, so the looper is idled to let the click
		// and any start happen before this returns.
		idle();
	}

	static void tap(View v, float x, float y) {
		// A swipe that does not move, and lifts after 50 ms: well under the long press timeout.
		swipe(v, x, y, x, y, 50);
	}
}
