// Stand-in for the Madvertise SDK: shows nothing. It has no ad to give: once a listener is set, it
// answers onLoaded(false, view), posted to the main thread.
package de.madvertise.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MadvertiseView extends FrameLayout {
	public interface MadvertiseViewCallbackListener {
		void onLoaded(boolean success, MadvertiseView madView);
		void onAdClicked();
		void onApplicationPause();
		void onApplicationResume();
		void onError(Exception e);
		void onIllegalHttpStatusCode(int statusCode, String url);
	}

	public MadvertiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMadvertiseViewCallbackListener(final MadvertiseViewCallbackListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onLoaded(false, MadvertiseView.this);
			}
		});
	}
}
