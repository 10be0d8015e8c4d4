/*
 * Scales layout sizes designed for a 640 by 960 reference screen to the real size set through
 * setWidth and setHeight. Each icon getter scales a fixed design value by width over 640 and
 * truncates the result to int.
 */
package com.bb.iphone;

import android.util.Log;

public class Dimensioner {
	private static final String TAG = "Dimensioner";
	private static double IWIDTH = 640;
	private static double IHEIGHT = 960;

	private double width = 0;
	private double height = 0;
	private int density = 160;

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public int getDensity() {
		return density;
	}

	public void setDensity(int density) {
		this.density = density;
	}

	private int scaleWidth(int number) {
		// For example, with width 480 the factor is 0.75, so getIconSize returns (int)(114 * 0.75)
		// = 85. While width is still 0, every result is 0.
		double scaleFactor = width / IWIDTH;
		Log.d(TAG, "Scale factor for width: " + scaleFactor);
		return (int) (number * scaleFactor);
	}

	private int scaleHeight(int number) {
		double scaleFactor = height / IHEIGHT;
		Log.d(TAG, "Scale factor for height: " + scaleFactor);
		return (int) (number * scaleFactor);
	}
	
	public int getGapBetweenIcons(){
		return scaleWidth(38);
	}
	
	public int getGapbetweenCenterIcons(){
		return scaleWidth(40);
	}
	
	public int getGapOutsideIcons(){
		return scaleWidth(34);
	}
	
	public int getIconSize(){
		return scaleWidth(114);
	}
}
