// Stand-in for the AdMob SDK: logs each call and shows nothing.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
	void onReceivedAd();
	void onFailedToReceiveAd();
	void onPresentScreen();
	void onLeaveApplication();
}
