// Stand-in for the AdMob SDK: logs each call and shows nothing.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode { NO_FILL }
}
