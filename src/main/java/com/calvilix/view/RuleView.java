package com.calvilix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal time ruler over one day. The value is seconds of the day / 100 (0 to 864, so 36
 * units are one hour) and sits under the fixed centre line; dragging the ruler sideways moves
 * it, and the listener hears the new value when the finger lifts.
 */
public class RuleView extends View {

	/** Value of the end of the day: 86400 s / 100. */
	private static final float MAX_VALUE = 864;
	/** Units per hour: 3600 s / 100. */
	private static final int HOUR_UNITS = 36;
	/** Units between minor ticks: ten minutes. */
	private static final int MINOR_UNITS = 6;

	public interface OnValueChangeListener {
		void onValueChange(float value);
	}

	private OnValueChangeListener listener;
	private float value;
	private float unitWidth;
	private float lastX;
	private float downValue;
	private Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RuleView(Context context) {
		this(context, null);
	}

	public RuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		unitWidth = 2 * density;
		tickPaint.setColor(Color.GRAY);
		tickPaint.setStrokeWidth(density);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(10 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.RED);
		linePaint.setStrokeWidth(2 * density);
	}

	public void setValueChangeListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		int height = getHeight();
		int first = (int) Math.max(0, Math.floor(value - centerX / unitWidth));
		int last = (int) Math.min(MAX_VALUE, Math.ceil(value + centerX / unitWidth));
		for (int i = first; i <= last; i++) {
			if (i % MINOR_UNITS != 0) {
				continue;
			}
			float x = centerX + (i - value) * unitWidth;
			if (i % HOUR_UNITS == 0) {
				canvas.drawLine(x, 0, x, height / 2f, tickPaint);
				canvas.drawText(String.format("%02d:00", i / HOUR_UNITS), x,
						height - textPaint.descent(), textPaint);
			} else {
				canvas.drawLine(x, 0, x, height / 4f, tickPaint);
			}
		}
		canvas.drawLine(centerX, 0, centerX, height, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			downValue = value;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging left moves the ruler left, so a later time comes under the centre line.
			value -= (event.getX() - lastX) / unitWidth;
			value = Math.max(0, Math.min(MAX_VALUE, value));
			lastX = event.getX();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (value != downValue && listener != null) {
				listener.onValueChange(value);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
