// Stand-in for the sliding menu library: a ViewGroup with the menu behind and the content above; opening the menu moves the content to the right.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The content (above) fills the view; with the menu open it is moved right by the view's width
 * less the behind offset, so a strip of behindOffset pixels of content stays visible beside the
 * menu (behind), which is laid out just as wide as that move. With the menu closed the behind
 * view is INVISIBLE. No animation: the move is done at once.
 */
public class SlidingMenu extends ViewGroup {

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final FrameLayout above;
	private boolean menuShowing;
	private boolean slidingEnabled = true;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float behindScrollScale;
	private float fadeDegree;

	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind);
		addView(above);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContent(int layoutId) {
		setContent(LayoutInflater.from(getContext()).inflate(layoutId, above, false));
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, behind, false));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
		if (!enabled) {
			showContent();
		}
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = ContextCompat.getDrawable(getContext(), resId);
		invalidate();
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/** Opens the menu; does nothing while sliding is disabled. */
	public void showMenu() {
		if (slidingEnabled) {
			setMenuShowing(true);
		}
	}

	public void showContent() {
		setMenuShowing(false);
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void setMenuShowing(boolean showing) {
		menuShowing = showing;
		behind.setVisibility(showing ? View.VISIBLE : View.INVISIBLE);
		above.setTranslationX(showing ? getMenuWidth() : 0);
		invalidate();
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		behind.layout(0, 0, behind.getMeasuredWidth(), b - t);
		above.layout(0, 0, r - l, b - t);
		// the width may have changed since the menu was opened
		above.setTranslationX(menuShowing ? getMenuWidth() : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowDrawable != null && shadowWidth > 0 && menuShowing) {
			int edge = (int) above.getTranslationX();
			shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	private boolean canSwipe() {
		return slidingEnabled && touchModeAbove == TOUCHMODE_FULLSCREEN;
	}

	/** Returns true once the finger has moved horizontally past the touch slop. */
	private boolean trackSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					dragging = true;
				}
				break;
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canSwipe() && trackSwipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canSwipe()) {
			return false;
		}
		trackSwipe(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
			// a swipe to the right opens the menu, to the left closes it
			if (ev.getX() > downX) {
				showMenu();
			} else {
				showContent();
			}
			dragging = false;
		}
		return true;
	}
}
