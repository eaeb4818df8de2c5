/*
 * Tests for the nearby-steward map. A fixed location is set before each test. For a member allowed
 * to use it, stewards near that fix become map markers, and a marker's info window shows the
 * steward and can place a call. For a low-level member a tip dialog appears and no markers are
 * added. The last test shows that a location fix is taken only while the screen is resumed.
 */
package com.example.minemanager.ui.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.ui.common.CommonDiaolg;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NearByActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Before
	public void locate() {
		// Every test starts from the same fix, so the distance shown in the window is repeatable.
		Screens.locate(39.91, 116.46);
	}

	@Test
	public void nearStewardsBecomeMarkersWhoseWindowDials() throws Exception {
		app.login("13800000001", "123456");
		ActivityController<NearByActivity> controller = Robolectric.buildActivity(NearByActivity.class).setup();
		NearByActivity activity = controller.get();
		MapView mapView = (MapView) activity.findViewById(R.id.Maps);
		AMap map = mapView.getMap();
		// The wait is for at least three markers, because the markers appear only after the fix
		// and the list request have answered.
		AppRule.until(() -> map.getMapScreenMarkers().size() >= 3);
		// 每次定位都重新取一次列表，旧的标记不会留下
		Marker old = map.getMapScreenMarkers().get(0);
		// Pausing and resuming triggers a new fix and a new fetch. The marker at index 0 then
		// being a different object shows the markers were replaced.
		controller.pause().resume();
		AppRule.until(() -> map.getMapScreenMarkers().get(0) != old);
		// The count is still 3 after the second fetch, not 6.
		assertEquals(3, map.getMapScreenMarkers().size());
		Marker nearest = map.getMapScreenMarkers().get(0);
		map.clickMarker(nearest);
		assertEquals("陈静", ((TextView) mapView.findViewById(R.id.nearby_window_name)).getText().toString());
		assertEquals("朝阳旗舰店", ((TextView) mapView.findViewById(R.id.nearby_window_storename)).getText().toString());
		// The distance is measured from the fixed location set in locate().
		assertEquals("0.2km", ((TextView) mapView.findViewById(R.id.nearby_window_km)).getText().toString());
		assertEquals(R.drawable.icon_sevenxing, Screens.drawable(mapView.findViewById(R.id.nearby_window_level)));
		mapView.findViewById(R.id.nearby_window_phone).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		// Tapping the phone button starts an ACTION_CALL intent to the steward's number, not a
		// dial screen.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	@Test
	public void lowLevelMemberGetsTheTip() {
		app.login("13800000002", "123456");
		NearByActivity activity = Robolectric.buildActivity(NearByActivity.class).setup().get();
		// The fix is delivered on the main looper, so the queued tasks are run here before the
		// dialog is looked for.
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDiaolg);
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialogtext);
		assertTrue(text.getText().toString().startsWith("尊敬的会员，您的会员级别暂时不能够定位附近管家"));
		// The low-level member gets the tip and no markers.
		assertTrue(((MapView) activity.findViewById(R.id.Maps)).getMap().getMapScreenMarkers().isEmpty());
	}

	@Test
	public void pausedScreenTakesNoFixUntilItResumes() {
		app.login("13800000002", "123456");
		// 定位结果在下一轮主循环才到，此时画面已离开
		ActivityController<NearByActivity> controller = Robolectric.buildActivity(NearByActivity.class).create().start().resume().pause();
		// The screen is paused before the looper runs, so the fix that arrives then must not show
		// the tip.
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
		controller.resume();
		ShadowLooper.idleMainLooper();
		// After resuming and running the looper, the fix is taken and the tip appears.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDiaolg);
	}
}
