// Stand-in for the InMobi SDK: logs each call and shows nothing.
// It has no ad to give: once a listener is set, it answers onAdRequestFailed, posted to the main thread.
package com.inmobi.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class IMAdView extends FrameLayout {
	public IMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIMAdRequest(IMAdRequest request) {
		Log.d("IMAdView", "setIMAdRequest");
	}

	public void setIMAdListener(final IMAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdRequestFailed(IMAdView.this, IMAdRequest.ErrorCode.NO_FILL);
			}
		});
	}
}
