// Stand-in for the InMobi SDK: logs each call and shows nothing.
package com.inmobi.androidsdk;

import android.util.Log;

public class IMAdRequest {
	public enum ErrorCode { NO_FILL }

	public void setTestMode(boolean testMode) {
		Log.d("IMAdRequest", "setTestMode(" + testMode + ")");
	}
}
