/*
 * A RelativeLayout kept square that draws a filled circle at its centre, growing and fading like a
 * ripple. A Handler message with what 0 drives the loop. Each tick grows the radius by one
 * sixtieth of the target radius, lowers the alpha by 4 and redraws, then schedules the next tick
 * after 50 ms. Once the radius reaches the target, the radius and alpha reset and the next ripple
 * waits 1000 ms. The target radius is taken from the canvas width in onDraw.
 */
package com.example.minemanager.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CircleLinearLayout extends RelativeLayout{
	/**
	 * Current ripple radius in pixels, reset to 0 after each ripple.
	 */
	private float radius = 0;
	/**
	 * Target radius, half the canvas width minus 25, set on each draw. It stays 0 until the first
	 * draw.
	 */
	private float initwidth;
	private static final int MAX_ALPHA=255;
	private float width;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//刷新半径
			case 0:
				flushState();
				invalidate();
				// Before the first draw, initwidth is 0, so the radius stays 0; the radius == 0
				// test keeps the loop polling every 50 ms until a real target exists.
				if (radius < initwidth || radius == 0) {
					handler.sendEmptyMessageDelayed(0, 50);
				}else {
					// Worked: for a width of 300 the target is 125 and the step is about 2.08, so
					// a ripple lasts about 60 ticks (about 3 s) and ends with an alpha near 15.
					alpha = MAX_ALPHA;
					radius = 0;
					handler.sendEmptyMessageDelayed(0, 1000);
				}
				break;
			default:
				break;
			}
		};
		/*@MethodName : flushState
		 * @Description : 刷新画笔透明度，半径大小
		 * @Return : void
		 **/
		private void flushState() {
			radius = radius + initwidth/60;
			// Falling by 4 from 255, alpha would pass 0 after 64 ticks, so it is clamped there.
			alpha = alpha-4;
			if (alpha<0) {
				alpha = 0;
			}
			Waterpaint.setAlpha(alpha);
		}
	};
	private Paint paint;
	private Paint Waterpaint;
	private int alpha = MAX_ALPHA;
	public CircleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		initWaterPaint();
		// The animation starts at construction and runs through the handler while the view is
		// attached to a window; detaching stops it and attaching again restarts it.
		handler.sendEmptyMessage(0);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The check stops a second tick loop from starting if one is already queued; two loops
		// would double the ripple speed.
		if (!handler.hasMessages(0)) {
			handler.sendEmptyMessage(0);
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		// Dropping the pending tick stops the loop while the view is off screen.
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}
	private int imageHeight =0;
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);//是否使用抗锯齿功能
		paint.setStrokeWidth(2);//设置画笔宽度
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#2E3841"));//设置颜色
	}
	private void initWaterPaint() {
		Waterpaint = new Paint();
		Waterpaint.setAntiAlias(true);//是否使用抗锯齿功能
		Waterpaint.setStrokeWidth(1);//设置画笔宽度
		Waterpaint.setStyle(Paint.Style.FILL);
		Waterpaint.setAlpha(alpha);
		// setColor also replaces the alpha with the colour's own, which is opaque here, the same
		// as the starting alpha of 255.
		Waterpaint.setColor(Color.parseColor("#3F6773"));//设置颜色
	}
	@Override
	protected void onDraw(Canvas canvas) {
		int viewwidth = canvas.getWidth();
		// Integer division: a width of 301 gives 150 - 25 = 125. The circle drawn next is centred
		// because onMeasure makes the height equal to the width.
		initwidth = viewwidth/2-25;
		canvas.drawCircle(viewwidth/2, viewwidth/2, radius, Waterpaint);
		super.onDraw(canvas);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度取与宽度相同的精确值，使控件保持正方形
		super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
	}
}
