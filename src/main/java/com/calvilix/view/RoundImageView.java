/*
 * Draws the drawable centre-cropped into the padded rectangle with rounded corners. It turns the
 * drawable into a bitmap with CircleImageView.toBitmap and paints it with a BitmapShader. The
 * corner radius is fixed when the view is constructed.
 */
package com.calvilix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture centre-cropped with rounded corners (10dp).
 */
public class RoundImageView extends ImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();
	private RectF rect = new RectF();
	private float radius;

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Both shorter constructors chain here, so radius is always set. It is 10 dp in pixels;
		// for example, density 2 gives 20 px.
		radius = 10 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = CircleImageView.toBitmap(getDrawable());
		if (bitmap == null) {
			return;
		}
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		// Taking the larger ratio makes the bitmap cover both sides. For example, a 100x50 rect
		// and a 50x50 bitmap give scale 2, so the bitmap is drawn 100x100. It is shifted up by 25,
		// and 25 px are cut at the top and at the bottom.
		float scale = Math.max(rect.width() / bitmap.getWidth(),
				rect.height() / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2,
				rect.top + (rect.height() - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
