/*
 * Compound view that inflates R.layout.icon into itself and shows an image and a title text. The
 * constructor fills both from the Icon XML attributes. setApp later replaces them from an App: it
 * uses a resource id when getIcon is zero or more, and the App's drawable otherwise.
 */
package com.bb.iphone;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Icon extends RelativeLayout {
	private App mApp;
	private TextView textView;
	private ImageView imageView;

	public Icon(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.icon, this);

		imageView = (ImageView) findViewById(R.id.icon_image);
		textView = (TextView) findViewById(R.id.icon_text);

		// Skipped in the layout editor preview, where isInEditMode is true; at run time the title
		// uses the ArimoBold asset font.
		if (!isInEditMode()) {
			final Typeface myTypeface = Typeface.createFromAsset(
					context.getAssets(), "ArimoBold.ttf");
			textView.setTypeface(myTypeface);
		}

		// Missing attributes yield null, which leaves no image and no text. recycle must come
		// after the reads.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Icon);
		setIconDrawable(a.getDrawable(R.styleable.Icon_iconDrawable));
		setTitle(a.getString(R.styleable.Icon_title));
		a.recycle();
	}

	public void setTitle(String newTitle) {
		textView.setText(newTitle);
	}

	public String getTitle() {
		return textView.getText().toString();
	}

	public void setIconDrawable(Drawable icon) {
		imageView.setImageDrawable(icon);
	}

	public void setIconResource(int resourceId) {
		try {
			imageView.setImageResource(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public App getApp() {
		return mApp;
	}

	public void setApp(App app) {
		mApp = app;
		// A null app only clears the stored reference; the shown title and image stay as they
		// were.
		if (app != null){
			this.setTitle(app.getTitle());
			// Zero counts as a resource id, so only negative values fall back to getIconDrawable.
			if(app.getIcon() >= 0){
				setIconResource(app.getIcon());
			} else {
				setIconDrawable(app.getIconDrawable());
			}
		}
	}
}
