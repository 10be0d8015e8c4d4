/*
 * Lays the adapter's pages side by side, each measured at the pager's full size, and shows one by
 * scrolling to page index times width. setAdapter and the data-set observer rebuild every page
 * through reload, which keeps currentScreen in range. The two touch handlers share lastMotionX,
 * dragging and the velocity tracker to follow a drag. On release, snapToScreen picks a page,
 * starts the Scroller and informs the indicator and listener. computeScroll then steps the scroll
 * each frame, and onLayout re-aligns to currentScreen only when no drag or animation is running.
 */
package com.bb.iphone;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import org.taptwo.android.widget.CircleFlowIndicator;

/**
 * Horizontal pager over an Adapter: one page per adapter item, each as wide as the pager. A
 * sideways drag or fling moves one page and snaps; taps still reach the pages' views.
 */
public class ViewFlow extends ViewGroup {
	// A fling faster than this (px/s) moves one page; a slower drag snaps to the nearest page
	private static final int SNAP_VELOCITY = 600;

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int currentScreen;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastMotionX;
	private boolean dragging;
	private final int touchSlop;
	private CircleFlowIndicator indicator;
	private ViewSwitchListener switchListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reload();
		}

		@Override
		public void onInvalidated() {
			reload();
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		// Unregistering the old adapter first stops its changes from rebuilding this pager.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		// This is set before reload so the start page is clamped like any other; position 5 with
		// three pages becomes 2.
		currentScreen = initialPosition;
		reload();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	/**
	 * Keeps the current page in view when the screen size changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Ending any snap lets the next onLayout see a finished scroller and scroll to
		// currentScreen times the new width.
		scroller.forceFinished(true);
		requestLayout();
	}

	// Every page is built anew, since the adapter's pages are not of one kind
	private void reload() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		// Keeps the page in range; with no pages, min gives -1 and max lifts it to 0.
		currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
		updateIndicator();
		requestLayout();
	}

	private void updateIndicator() {
		if (indicator != null) {
			indicator.setPages(getChildCount(), currentScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Page i spans i*width to (i+1)*width; at a width of 480, page 2 starts at 960.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Skipped during a drag or snap so that a layout pass does not pull the scroll away from
		// the finger or the animation.
		if (!dragging && scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	private void track(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	// Takes the touch from the pages only once it moves sideways past the touch slop
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Resetting lastMotionX when the drag starts keeps the slop distance out of the first
			// scroll step.
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
				lastMotionX = ev.getX();
			}
			break;
		default:
			dragging = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of to the page
		// under the finger.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages there is nothing to move, so the touch is left to the parent.
		if (getChildCount() == 0) {
			return false;
		}
		// Tracking here too means the tracker exists when ACTION_UP reads and recycles it.
		track(ev);
		int width = getWidth();
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - lastMotionX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Moving the finger left lowers x and raises the scroll toward the next page. The
				// result is clamped to 0..(pages-1)*width, which is 960 for three 480 px pages.
				int scrollX = (int) (getScrollX() + lastMotionX - x);
				scrollTo(Math.max(0, Math.min(scrollX, (getChildCount() - 1) * width)), 0);
				lastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// Positive velocity is a rightward fling and goes back one page; negative velocity
			// goes forward one page.
			if (dragging && velocity > SNAP_VELOCITY && currentScreen > 0) {
				snapToScreen(currentScreen - 1);
			} else if (dragging && velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				snapToScreen(currentScreen + 1);
			} else {
				// Otherwise the nearest page is chosen: a scroll of 300 at width 480 gives
				// (300+240)/480 = 1, and a scroll of 200 gives 0. Math.max guards against a zero
				// width.
				snapToScreen((getScrollX() + width / 2) / Math.max(width, 1));
			}
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration equals the distance in ms, so a full 480 px page takes 480 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
		// The indicator and listener learn of the new page when the animation starts, not when it
		// ends.
		if (whichScreen != currentScreen) {
			currentScreen = whichScreen;
			updateIndicator();
			if (switchListener != null) {
				switchListener.onSwitched(getChildAt(whichScreen), whichScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Asks for another frame while the Scroller is still running.
			postInvalidate();
		}
	}
}
