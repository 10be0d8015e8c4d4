// Small replacement for the page indicator of the ViewFlow widget library: one circle per page,
// the current page's circle filled. ViewFlow tells it the page count and the current page.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
	private static final float RADIUS = 4;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int current;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1);
	}

	public void setPages(int count, int current) {
		this.count = count;
		this.current = current;
		invalidate();
	}

	public int getCurrentPage() {
		return current;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (2 * RADIUS * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = RADIUS * getResources().getDisplayMetrics().density;
		float left = (getWidth() - count * 4 * r) / 2 + 2 * r;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + i * 4 * r, getHeight() / 2f, r - 1, paint);
		}
	}
}
