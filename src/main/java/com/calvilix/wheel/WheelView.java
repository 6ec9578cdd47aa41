package com.calvilix.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: draws the current item in the middle with its neighbours above and
 * below, and the label beside the current item. A vertical drag moves the current item by one
 * for each item height dragged; every change of the current item is told to the changing
 * listeners.
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private String label;
	private boolean cyclic;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private float itemHeight;
	private float lastY;
	/** Distance dragged that has not yet moved the current item. */
	private float dragOffset;
	private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bandPaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint.setTextSize(16 * density);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(18 * density);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setFakeBoldText(true);
		bandPaint.setColor(0x22000000);
		itemHeight = 36 * density;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * Sets the items; the current index stays as it was, even past the end of a shorter list
	 * (the caller moves it back).
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to the item at index (wrapped round on a cyclic wheel; ignored out of range
	 * otherwise) and tells the changing listeners when the index changes.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
		float textWidth = currentPaint.measureText("0") * (length + 1);
		if (label != null) {
			textWidth += itemPaint.measureText(label) * 2;
		}
		int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
		int height = (int) (itemHeight * visibleItems) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		// Items are centred in the room left of the label.
		float labelWidth = label == null ? 0 : itemPaint.measureText(label);
		float centerX = (getWidth() - labelWidth) / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2,
				bandPaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			Paint paint = i == 0 ? currentPaint : itemPaint;
			float y = centerY + i * itemHeight + dragOffset;
			Paint.FontMetrics fm = paint.getFontMetrics();
			canvas.drawText(adapter.getItem(index), centerX, y - (fm.ascent + fm.descent) / 2,
					paint);
		}
		if (label != null) {
			Paint.FontMetrics fm = itemPaint.getFontMetrics();
			float x = Math.min(centerX + currentPaint.measureText("0") * adapter.getMaximumLength() / 2
					+ labelWidth / 2, getWidth() - labelWidth / 2);
			canvas.drawText(label, x, centerY - (fm.ascent + fm.descent) / 2, itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragOffset = 0;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down brings the earlier items to the middle, dragging up the later ones.
			while (dragOffset >= itemHeight) {
				dragOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (dragOffset <= -itemHeight) {
				dragOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
