/*
 * Shows an image fitted and centred in the view, then applies the user's pinch zoom (1x to 4x)
 * and, while zoomed in, drag panning on top of that fit. Both gesture detectors write into
 * zoomMatrix and scale. updateMatrix rebuilds the final image matrix from the drawable's size, the
 * view's size and zoomMatrix whenever one of them changes. A single tap is passed on as a click,
 * and a new drawable resets the zoom.
 */
package com.example.minemanager.utils.scaleview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的图片，单击仍交给点击监听
 */
public class ScaleView extends ImageView {
	private static final float MAX_SCALE = 4f;
	/** 在居中适配之后的缩放与平移 */
	private Matrix zoomMatrix = new Matrix();
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ScaleView(Context context) {
		super(context);
		init(context);
	}

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The new scale is clamped to the range 1 to 4; for example, a scale of 3.5 with a
				// factor of 1.5 gives 5.25, which is clamped to 4.
				float target = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
				if (target == 1f) {
					// At 1x the matrix is cleared rather than scaled, so any leftover pan offset
					// is dropped and the image sits centred again.
					zoomMatrix.reset();
				} else {
					// Scales by the ratio of the new scale to the old one, about the fingers'
					// focus point; for example, going from scale 2 to a target of 3 posts a factor
					// of 1.5.
					zoomMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				}
				scale = target;
				updateMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning works only while zoomed in; at 1x, drags are ignored.
				if (scale > 1f) {
					// distanceX and distanceY are the previous position minus the current one, so
					// negating them makes the image follow the finger.
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					updateMatrix();
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造时也会调用，那时还没有 zoomMatrix
		if (zoomMatrix != null) {
			zoomMatrix.reset();
			scale = 1f;
			updateMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumes the event so both detectors receive the whole gesture, including the
		// later moves.
		return true;
	}

	/** 图片居中完整显示，再叠加用户的缩放与平移 */
	private void updateMatrix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// Maps the drawable's intrinsic bounds into the view with a CENTER fit, then applies
		// zoomMatrix afterwards, so the zoom's focus and pan values are in view pixels.
		Matrix matrix = new Matrix();
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		matrix.postConcat(zoomMatrix);
		setImageMatrix(matrix);
	}
}
