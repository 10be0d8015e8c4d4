package com.bb.iphone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * The built-in promo page: the promo title and text.
 */
public class PromoScreen extends LinearLayout {
	public PromoScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflates image_item into this view, so its title and text become children of this
		// vertical layout.
		LayoutInflater.from(context).inflate(R.layout.image_item, this);
	}
}
