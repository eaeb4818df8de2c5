/*
 * Started without a picture in its intent, the zoom screen finishes itself during setup.
 */
package com.example.minemanager.ui.common;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewZoomActivityTest {

	@Test
	public void withoutAPictureItCloses() {
		ImageViewZoomActivity zoom = Robolectric.buildActivity(ImageViewZoomActivity.class).setup().get();
		assertTrue(zoom.isFinishing());
	}
}
