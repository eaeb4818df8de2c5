/*
 * Clips the normal ImageView drawing to a circle or a rounded rectangle. It draws into an
 * offscreen layer, then clears every pixel outside the shape. Type and corner radius come from XML
 * attributes; the default is a rounded rectangle with 10dp corners.
 */
package com.example.minemanager.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.example.minemanager.R;

/**
 * 圆形或圆角图片（聊天图片）：先照常画图，再用 Xfermode 清掉形状以外的部分；属性见 attrs.xml 的
 * RoundImageViewByXfermode
 */
public class RoundImageViewByXfermode extends ImageView {
	private static final int TYPE_CIRCLE = 0;
	private static final int TYPE_ROUND = 1;
	private int type;
	private float borderRadius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageViewByXfermode(Context context) {
		this(context, null);
	}

	public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageViewByXfermode);
		type = a.getInt(R.styleable.RoundImageViewByXfermode_typez, TYPE_ROUND);
		borderRadius = a.getDimension(R.styleable.RoundImageViewByXfermode_borderradius,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		a.recycle();
		// CLEAR erases whatever the paint covers and leaves it transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// The layer limits the clearing to this view's own pixels. Without it, CLEAR would also
		// erase what was already drawn behind the view.
		int saved = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		Path path = new Path();
		if (type == TYPE_CIRCLE) {
			path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		} else {
			path.addRoundRect(new RectF(0, 0, w, h), borderRadius, borderRadius, Path.Direction.CW);
		}
		// 形状以外
		path.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(path, paint);
		// Restoring the layer composites the clipped image onto the view's canvas.
		canvas.restoreToCount(saved);
	}
}
