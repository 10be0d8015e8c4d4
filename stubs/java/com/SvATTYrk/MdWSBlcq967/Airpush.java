// Stand-in for the Airpush SDK: logs each call and shows nothing.
package com.SvATTYrk.MdWSBlcq967;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context) {
		Log.d("Airpush", "Airpush(" + context.getPackageName() + ")");
	}

	public void startSmartWallAd() {
		Log.d("Airpush", "startSmartWallAd");
	}
}
