/*
 * Tests the photo viewer. Its intent names the photos in slots img1 to img4 and gives an index to
 * start from. The pager shows only the slots that are given, with a "current/total" label. A tap
 * on the photo or a key press closes the screen.
 */
package com.example.minemanager.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroductionActivityTest {
	@Rule
	public AppRule app = new AppRule();

	/**
	 * Puts one extra per slot name, pointing at the backend's photo_<n>.png. For example, "img2"
	 * gets photo_2.png.
	 */
	private IntroductionActivity open(int index, String... slots) {
		Intent start = new Intent().putExtra("index", index);
		for (String slot : slots) {
			start.putExtra(slot, app.backend.fileUrl("photo_" + slot.substring(3) + ".png"));
		}
		return Robolectric.buildActivity(IntroductionActivity.class, start).setup().get();
	}

	@Test
	public void opensAtTheTappedPhotoAndATapCloses() {
		// Slot img3 is left empty, so three pages are shown. Index 2 opens the second of them,
		// pager item 1, labelled "2/3".
		IntroductionActivity activity = open(2, "img1", "img2", "img4");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guidePages);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", Screens.text(activity, R.id.mycenter_phone_bottom_size));
		pager.setCurrentItem(2);
		assertEquals("3/3", Screens.text(activity, R.id.mycenter_phone_bottom_size));
		Screens.click(activity, R.id.img_view_zoom);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void indexPastTheLastPhotoShowsTheLastAndAKeyCloses() {
		// Index 4 with only two photos opens the last one, item 1, labelled "2/2".
		IntroductionActivity activity = open(4, "img1", "img3");
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.guidePages)).getCurrentItem());
		assertEquals("2/2", Screens.text(activity, R.id.mycenter_phone_bottom_size));
		// A key press other than back, here volume up, closes the screen.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(activity.isFinishing());
	}
}
