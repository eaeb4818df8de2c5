package com.example.minemanager.utils.XlistView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.minemanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest implements XListView.IXListViewListener {
	private XListView list;
	private int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"甲", "乙"}));
		list.setXListViewListener(this);
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aLongPullDownRefreshesUntilStopped() {
		pull(list, 60);
		assertEquals(0, refreshes);
		assertEquals(0, list.getChildAt(0).getHeight());
		pull(list, 300);
		assertEquals(1, refreshes);
		assertEquals("正在加载...", text(R.id.xlistview_header_hint_textview));
		list.stopRefresh();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getChildAt(0).getHeight());
	}

	@Test
	public void pullUpOrTheFooterLoadsMoreOnlyWhenEnabled() {
		pull(list, -300);
		assertEquals(0, loads);
		assertEquals(View.GONE, footer().getVisibility());
		list.setPullLoadEnable(true);
		pull(list, -300);
		assertEquals(1, loads);
		footer().performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		footer().performClick();
		assertEquals(2, loads);
		list.changehint(true);
		list.setPullLoadEnable(false);
		assertEquals(View.VISIBLE, footer().getVisibility());
		assertEquals("暂无数据", text(R.id.xlistview_footer_hint_textview));
	}

	/** Drags a finger from the middle of the list dy pixels down (up if negative) and lets go. */
	public static void pull(View list, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, y + dy, 0));
		ShadowLooper.idleMainLooper();
	}

	private View footer() {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return footer.findViewById(R.id.xlistview_footer_content);
	}

	private String text(int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	@Override
	public void onRefresh() {
		refreshes++;
	}

	@Override
	public void onLoadMore() {
		loads++;
	}
}
