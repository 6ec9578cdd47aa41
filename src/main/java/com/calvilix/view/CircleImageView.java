/*
 * Draws the view's drawable inside a circle. onDraw turns the drawable into a bitmap with
 * toBitmap, scales it so that its shorter side fills the smaller of the padded width and height,
 * centres it, and paints a circle of that diameter with a BitmapShader. Everything outside the
 * circle stays undrawn. RoundImageView reuses toBitmap, and paint and matrix are reset on every
 * draw.
 */
package com.calvilix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture centre-cropped and clipped to a circle.
 */
public class CircleImageView extends ImageView {

	/**
	 * Anti-aliasing smooths the circle's edge.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Example: a padded box of 100x80 and a 200x100 bitmap give size 80 and scale 80/100 = 0.8, so
	 * the bitmap is drawn 160x80. It is shifted by (100-160)/2 = -30 in x and by 0 in y, and the
	 * circle of radius 40 cuts off the overflow on both sides.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		// super.onDraw is never called, so with no usable bitmap the view draws nothing at all.
		if (bitmap == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(width, height);
		float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2,
				getPaddingTop() + (height - bitmap.getHeight() * scale) / 2);
		// The scaled bitmap covers the whole square of side size, so the CLAMP edges never show
		// inside the circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				size / 2, paint);
	}

	/**
	 * The drawable as a bitmap: a BitmapDrawable's own, any other drawn into a new one;
	 * null when there is nothing to draw.
	 */
	static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables without an intrinsic size (reported as -1 or 0) cannot be rasterised here, so
		// the view stays empty.
		if (w <= 0 || h <= 0) {
			return null;
		}
		// For non-bitmap drawables, a new bitmap is allocated on each call, and so on every draw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
