// Stand-in for the pull-to-refresh library's PullToRefreshBase: wraps a refreshable view and calls the
// OnRefreshListener when the user drags down at its start or up at its end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH;

		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final float touchSlop;
	private final float pullThreshold;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = 48 * context.getResources().getDisplayMetrics().density;
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Called when a refresh starts (showing) and when it completes (hidden). */
	protected abstract void onRefreshingChanged(boolean showing, Mode mode);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
		this.currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
	}

	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.onRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			onRefreshingChanged(false, currentMode);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			return false;
		}
		// Take the gesture from the list as soon as it is a pull, before the list starts scrolling.
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && pullMode(event.getY() - downY, touchSlop) != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			Mode pulled = pullMode(event.getY() - downY, pullThreshold);
			if (pulled != null) {
				currentMode = pulled;
				refreshing = true;
				onRefreshingChanged(true, pulled);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			}
			break;
		}
		return true;
	}

	/** The mode a drag of dy pixels (at least threshold) starts, or null when it starts none. */
	private Mode pullMode(float dy, float threshold) {
		if (refreshing) {
			return null;
		}
		if (dy >= threshold && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
			return Mode.PULL_FROM_START;
		}
		if (dy <= -threshold && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
			return Mode.PULL_FROM_END;
		}
		return null;
	}
}
