/*
 * Draws its image cropped to a circle or a rounded rectangle, with an optional outline. Each
 * onDraw turns the drawable into a bitmap and wraps it in a shader that is scaled to cover the
 * view and centred. It fills the shape with that shader, then strokes the border over the edge.
 * Type, radius, border width and colour come from XML attributes; the defaults are a circle, a
 * 10dp radius, no border and white.
 */
package com.example.minemanager.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.example.minemanager.R;

/**
 * 圆形或圆角图片（头像），可带边框；属性见 attrs.xml 的 RoundImageView
 */
public class RoundImageView extends ImageView {
	private static final int TYPE_CIRCLE = 0;
	private int type;
	private float borderRadius;
	private float border;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		// Any type other than 0 draws the rounded rectangle.
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		borderRadius = a.getDimension(R.styleable.RoundImageView_borderRadius,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		border = a.getDimension(R.styleable.RoundImageView_border, 0);
		borderPaint.setColor(a.getColor(R.styleable.RoundImageView_borderColor, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(border);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		if (d == null || w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap;
		if (d instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) d).getBitmap();
		} else {
			// A drawable that is not a bitmap is rendered into a new bitmap the size of the view
			// on every draw.
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, w, h);
			d.draw(new Canvas(bitmap));
		}
		// 居中裁剪铺满
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The larger ratio makes the image cover both sides and crops the other one. For a 200x100
		// bitmap in a 100x100 view, scale is 1 and the translate moves the image 50 pixels left,
		// cropping 50 pixels from each side.
		float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		if (type == TYPE_CIRCLE) {
			float radius = Math.min(w, h) / 2f;
			// The image circle shrinks by the border width. The stroke is centred on its path at
			// radius - border/2, so it covers exactly the outer band.
			canvas.drawCircle(w / 2f, h / 2f, radius - border, paint);
			if (border > 0) {
				canvas.drawCircle(w / 2f, h / 2f, radius - border / 2, borderPaint);
			}
		} else {
			canvas.drawRoundRect(new RectF(border, border, w - border, h - border), borderRadius, borderRadius, paint);
			if (border > 0) {
				canvas.drawRoundRect(new RectF(border / 2, border / 2, w - border / 2, h - border / 2), borderRadius,
						borderRadius, borderPaint);
			}
		}
	}
}
