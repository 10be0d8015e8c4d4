// Stand-in for the MoPub SDK: logs each call and shows nothing.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	public MoPubView(Context context) {
		super(context);
	}
}
