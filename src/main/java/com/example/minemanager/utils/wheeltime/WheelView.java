/*
 * Draws a vertical wheel of adapter items around the selected one and turns drags and flings into
 * pixel offsets. doScroll is the one place where scrollingOffset is accumulated and converted into
 * changes of currentItem, and it notifies change listeners through setItem. Flings and the final
 * snap run through the Scroller and the animation runnable, which feeds scroller deltas into
 * doScroll until the scroller ends and then calls justify. justify either starts a short snap to
 * the nearest item or, once the wheel is aligned, reports the end of scrolling, so the start and
 * finish reports pair up through isScrolling.
 */
package com.example.minemanager.utils.wheeltime;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.example.minemanager.R;

/**
 * 竖直滚轮：中间一项为当前项，拖动或甩动滚动，停下时对齐到某一项
 */
public class WheelView extends View {
	/** 可见的项数 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	/** 当前项偏离中间的像素，正数表示内容下移 */
	private int scrollingOffset;
	/**
	 * Holds the fractional part of drag distances not yet applied, so sub-pixel moves are not lost
	 * when cast to int.
	 */
	private float pendingDelta;
	/**
	 * True from the first drag or fling until justify finds the wheel aligned; ensures scroll
	 * listeners hear start and finish once each.
	 */
	private boolean isScrolling;
	/**
	 * The last Scroller position the animation read, so each frame passes only the difference to
	 * doScroll; it is reset to 0 before each fling or snap, since both start at 0.
	 */
	private int lastScrollY;

	private int itemHeight;
	private Paint paint;
	private Drawable centerDrawable;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()));
		// Row height is tied to the text size; for example, 40 px text gives 88 px rows.
		itemHeight = (int) (paint.getTextSize() * 2.2f);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any running fling or snap so the finger takes over from where
				// the wheel is.
				scroller.forceFinished(true);
				removeCallbacks(animation);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous y minus the current y, so subtracting it makes a
				// downward drag a positive offset.
				pendingDelta -= distanceY;
				// For example, a pendingDelta of 2.7 applies 2 pixels and keeps 0.7 for the next
				// move.
				int delta = (int) pendingDelta;
				pendingDelta -= delta;
				doScroll(delta);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// Flings from 0 with limits of the whole list's height in either direction;
				// doScroll's end clamping stops the wheel at the first or last item sooner.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -itemHeight * getItemsCount(),
						itemHeight * getItemsCount());
				postOnAnimation(animation);
				return true;
			}
		});
	}

	/** 甩动和对齐的动画 */
	private Runnable animation = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastScrollY);
				lastScrollY = y;
				postOnAnimation(this);
			} else {
				// When the scroller has ended, justify either starts the snap or, if the wheel is
				// already aligned, ends the scroll.
				justify();
			}
		}
	};

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The offset is reset because an old pixel offset means nothing for the new items; an
		// out-of-range current item moves to the last item without notifying listeners.
		scrollingOffset = 0;
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(getItemsCount() - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中给定项，越界时取最近的一项 */
	public void setCurrentItem(int index) {
		// Stops any running fling or snap so it cannot move the wheel away from the item chosen
		// here.
		scroller.forceFinished(true);
		removeCallbacks(animation);
		scrollingOffset = 0;
		// The index is clamped; for example, index 40 with 31 items selects item 30, and listeners
		// are notified only if the item changes.
		setItem(Math.max(0, Math.min(index, getItemsCount() - 1)));
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void setItem(int index) {
		// Negative or unchanged indexes are ignored, so listeners hear only real changes.
		if (index < 0 || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** 滚动给定像素，越过整项时换当前项，两端不能越过 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Each full itemHeight of offset moves one item, and integer division truncates toward
		// zero; for example, with itemHeight 80, currentItem 5 and offset 170, pos becomes 3 and
		// the offset left is 10.
		int pos = Math.max(0, Math.min(currentItem - scrollingOffset / itemHeight, count - 1));
		scrollingOffset -= (currentItem - pos) * itemHeight;
		// At the first item the content cannot move further down, and at the last item it cannot
		// move further up; the leftover offset there is dropped.
		if (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0) {
			scrollingOffset = 0;
		}
		setItem(pos);
		invalidate();
	}

	/** 停在离中间最近的一项 */
	private void justify() {
		int target = 0;
		// Snaps to the nearest row; for example, with itemHeight 80, an offset of 50 targets 80,
		// and doScroll then moves to the previous item with offset 0.
		if (scrollingOffset > itemHeight / 2) {
			target = itemHeight;
		} else if (scrollingOffset < -itemHeight / 2) {
			target = -itemHeight;
		}
		if (scrollingOffset != target) {
			lastScrollY = 0;
			// A 200 ms snap over the remaining distance, driven by the same animation runnable.
			scroller.startScroll(0, 0, 0, target - scrollingOffset, 200);
			postOnAnimation(animation);
		} else if (isScrolling) {
			isScrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel swallows touches without scrolling.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		// On release, justify runs only if the detector did not handle the event and no fling is
		// running; a fling calls justify itself when it ends.
		if (!gestureDetector.onTouchEvent(event) && scroller.isFinished()
				&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the text size times the longest item's character count plus 2; for example,
		// 2-character items with 40 px text give 160 px.
		int width = (int) (paint.getTextSize() * (adapter == null ? 2 : adapter.getMaximumLength() + 2));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int center = getHeight() / 2;
		// The highlight drawable sits behind the middle row, one itemHeight tall.
		centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
		centerDrawable.draw(canvas);
		// Shifts the baseline so each row's text is vertically centred on the row's centre.
		float textOffset = -(paint.descent() + paint.ascent()) / 2;
		// Draws one extra row beyond the visible five on each side (i from -3 to 3), so rows
		// sliding in during a scroll are already painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= getItemsCount()) {
				continue;
			}
			// Only the current item is drawn in black; all others are grey.
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), getWidth() / 2, center + i * itemHeight + scrollingOffset
					+ textOffset, paint);
		}
	}
}
