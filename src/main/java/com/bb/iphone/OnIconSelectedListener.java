package com.bb.iphone;

/**
 * Told when the user taps an app icon.
 */
public interface OnIconSelectedListener {
	/**
	 * Receives the Icon view the user tapped.
	 */
	public void OnIconSelected(Icon icon);
}
