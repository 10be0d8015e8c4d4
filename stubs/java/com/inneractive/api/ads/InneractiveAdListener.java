// Stand-in for the Inner-Active SDK's listener interface.
package com.inneractive.api.ads;

public interface InneractiveAdListener {
	void onIaAdClicked();
	void onIaAdExpand();
	void onIaAdExpandClosed();
	void onIaAdFailed();
	void onIaAdReceived();
	void onIaAdResize();
	void onIaAdResizeClosed();
	void onIaDefaultAdReceived();
}
