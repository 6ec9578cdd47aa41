// Stand-in for the SlidingMenu library: a menu container behind the activity's content; toggle()
// shows the menu and slides the content aside, or hides it again. No gesture handling.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout menuContainer;
	private final FrameLayout contentContainer;
	private int mode;
	private int touchModeAbove;
	private int shadowWidthRes;
	private int shadowDrawableRes;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Activity activity) {
		super(activity);
		menuContainer = new FrameLayout(activity);
		menuContainer.setVisibility(View.GONE);
		contentContainer = new FrameLayout(activity);
		addView(menuContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		this.shadowWidthRes = resId;
	}

	public void setShadowDrawable(int resId) {
		this.shadowDrawableRes = resId;
	}

	public void setBehindOffsetRes(int resId) {
		this.behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** Moves the activity's content views into this layout, above the menu container. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			contentContainer.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		menuContainer.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer, true);
	}

	/** Shows the menu if it is hidden, hides it if it is showing. */
	public void toggle() {
		menuShowing = !menuShowing;
		menuContainer.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		contentContainer.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
	}
}
