/*
 * Lays out a detail screen whose middle panel slides over a top panel as its top margin changes.
 * The margin moves between the top panel's margin and a lower rest position at about half the
 * screen height. onTouch, attached to the move view, sorts each released gesture into a vertical
 * swipe or a tap. Swipes post messages to the handler, which steps the margin 40 px per message
 * until it clamps at the target. Taps on the left or right half pass a click to the hosting
 * CustomDetailActivity.
 */
package com.example.minemanager.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.minemanager.R;
import com.example.minemanager.ui.life.travel.CustomDetailActivity;

public class SwiperFrameLayout extends FrameLayout implements View.OnTouchListener {
	private float startx;
	private float starty;
	private LinearLayout toplinlay;
	private int toplinlay_magintop;
	private LinearLayout midlinlay;
	private int move_margintop;
	private LinearLayout movelinlay;
	private int movelinlay_magintop;
	private Context context;
	private RelativeLayout title;

	/**
	 * Message 1 slides the panel down, 2 slides it up, and 3 snaps it to the top position. Each
	 * step re-posts with no delay. Going down from 0 toward 958, it climbs in 24 steps to 960 and
	 * then clamps to 958. Going back up, it steps down to -2 and then clamps to 0.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) midlinlay
					.getLayoutParams();
			switch (msg.what) {
			case 1:
				if (params.topMargin < movelinlay_magintop) {
					params.setMargins(0, params.topMargin + 40, 0, 0);
					midlinlay.setLayoutParams(params);
					handler.sendEmptyMessage(1);
				} else {
					params.setMargins(0, movelinlay_magintop, 0, 0);
					midlinlay.setLayoutParams(params);
				}

				break;
			case 2:
				if (params.topMargin > toplinlay_magintop) {
					params.setMargins(0, params.topMargin - 40, 0, 0);
					midlinlay.setLayoutParams(params);
					handler.sendEmptyMessage(2);
				} else {
					params.setMargins(0, toplinlay_magintop, 0, 0);
					midlinlay.setLayoutParams(params);
				}
				break;
			case 3:
				params.setMargins(0, toplinlay_magintop, 0, 0);
				midlinlay.setLayoutParams(params);
				break;
			default:
				break;
			}
		}

	};

	public SwiperFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.activity_custom_detail,
				this);
		title = (RelativeLayout) findViewById(R.id.up);
		toplinlay = (LinearLayout) findViewById(R.id.travel_detail_top);
		midlinlay = (LinearLayout) findViewById(R.id.travel_detail_mid);
		movelinlay = (LinearLayout) findViewById(R.id.tarvel_detail_moveview);
		// Gestures are read only from the move view.
		movelinlay.setOnTouchListener(this);

	}

	/**
	 * 对View中所有的控件表示初始化时调用
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after initView has found the panels in the constructor, so the fields that initData
		// uses are already set.
		initData();
	}

	@SuppressLint("NewApi")
	private void initData() {
		int height = Utils.getScreenHeight(context);

		FrameLayout.LayoutParams topparams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (height / 9 * 4.5));
		toplinlay.setLayoutParams(topparams);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// height / 9 is integer division done before multiplying by 4.5. A 1920 px screen gives
		// 213 * 4.5 = 958.5, which is cast to 958.
		lp.topMargin = (int) (height / 9 * 4.5);
		midlinlay.setLayoutParams(lp);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) midlinlay
				.getLayoutParams();
		movelinlay_magintop = params.topMargin;
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) toplinlay
				.getLayoutParams();
		// A freshly created LayoutParams has topMargin 0, so the top position is 0.
		toplinlay_magintop = params1.topMargin;

		// Sent after both margins are recorded, so the mid panel starts at the top position
		// instead of the lower margin that was just set.
		handler.sendEmptyMessage(3);
	}

	@Override
	public boolean onTouch(View v, MotionEvent even) {
		
		FrameLayout.LayoutParams params;

		switch (even.getAction()) {
		case MotionEvent.ACTION_DOWN:
			params = (FrameLayout.LayoutParams) midlinlay.getLayoutParams();
			move_margintop = params.topMargin;
			startx = even.getRawX();
			starty = even.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			params = (FrameLayout.LayoutParams) midlinlay.getLayoutParams();
			// A swipe starts only when the panel sits exactly at a rest position and the finger
			// moved more than 50 px. From the top position the swipe must go downward, and from
			// the lower position it must go upward.
			if (params.topMargin == toplinlay_magintop
					&& even.getRawY() - starty > 50) {
				handler.sendEmptyMessage(1);
			} else if (params.topMargin == movelinlay_magintop
					&& starty - even.getRawY() > 50) {
				handler.sendEmptyMessage(2);
			}
			// Movement within 20 px on both axes counts as a tap, routed by the starting x to the
			// schema or the route view. A start exactly on the screen's midpoint matches neither.
			// The context must be a CustomDetailActivity, or the cast throws.
			if (Math.abs(even.getRawY() - starty) <= 20
					&& Math.abs(even.getRawX() - startx) <= 20
					&& startx < Utils.getScreenWidth(context) / 2 ) {
				((CustomDetailActivity) context)
						.onClick(findViewById(R.id.ll_schema));
			} else if (Math.abs(even.getRawY() - starty) <= 20
					&& Math.abs(even.getRawX() - startx) <= 20
					&& startx > Utils.getScreenWidth(context) / 2 ) {
				((CustomDetailActivity) context)
						.onClick(findViewById(R.id.ll_route));
				
			}
			break;
		}
		// Consuming ACTION_DOWN keeps the rest of the gesture coming to this listener. Every other
		// event returns this layout's own onTouchEvent result.
		if (even.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		return super.onTouchEvent(even);
	}

}
