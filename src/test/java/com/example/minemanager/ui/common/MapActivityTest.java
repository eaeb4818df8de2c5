/*
 * Tests the map place picker. It starts centred on the device location, which is also the first
 * row of its place list. A tap on the map adds a place. Confirm returns the selected row's place
 * with result code 10, and back returns nothing. One test opens it from the booking screen and
 * feeds the result back to that screen.
 */
package com.example.minemanager.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.adapters.MapPoiListAdapter;
import com.example.minemanager.ui.life.server.ReserveDetailsActivity;
import com.example.minemanager.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	@Rule
	public AppRule app = new AppRule();

	/**
	 * Runs the main looper after setup so the work the map posts, such as placing the current
	 * location, is done before the test reads it.
	 */
	private static MapActivity open(Intent start) {
		MapActivity map = Robolectric.buildActivity(MapActivity.class, start).setup().get();
		ShadowLooper.idleMainLooper();
		return map;
	}

	private static ListView places(MapActivity map) {
		return (ListView) map.findViewById(R.id.poilist);
	}

	/**
	 * Counts the rows, clicks the map at the point, and waits until the list has grown.
	 */
	private static void tapMap(MapActivity map, double lat, double lng) throws Exception {
		int before = places(map).getCount();
		((MapView) map.findViewById(R.id.Maps)).getMap().clickMap(new LatLng(lat, lng));
		AppRule.until(() -> places(map).getCount() > before);
	}

	@Test
	public void placeTappedOnTheMapComesBackIntoTheBookingScreen() throws Exception {
		app.login("13800000001", "123456");
		// Sets the location the device reports, which the map centres on.
		Screens.locate(39.9088, 116.4612);
		Intent start = new Intent().putExtra("BigTypeId", "1").putExtra("type", "家政服务");
		ReserveDetailsActivity booking = Robolectric.buildActivity(ReserveDetailsActivity.class, start).setup().get();
		Screens.click(booking, R.id.dingwei);
		// The booking screen opens the map for a result, and this intent is passed on to it.
		Intent opened = shadowOf(booking).getNextStartedActivityForResult().intent;

		MapActivity map = open(opened);
		MapView view = (MapView) map.findViewById(R.id.Maps);
		assertEquals(39.9088, view.getMap().getCameraPosition().target.latitude, 1e-9);
		// Before any tap, the list holds only the located place.
		assertEquals(1, places(map).getCount());
		tapMap(map, 39.9075, 116.3972);
		assertEquals(2, places(map).getCount());
		// The tapped place, row 1, is the one selected in the adapter's map.
		assertTrue(((MapPoiListAdapter) places(map).getAdapter()).map.containsKey(1));
		Screens.click(map, R.id.tv_right);

		Intent picked = shadowOf(map).getResultIntent();
		// The result uses code 10 and gives both address and cityCode as "lat,lng" text, alongside
		// the coordinates as doubles.
		assertEquals(10, shadowOf(map).getResultCode());
		assertEquals("39.9075,116.3972", picked.getStringExtra("address"));
		assertEquals("39.9075,116.3972", picked.getStringExtra("cityCode"));
		assertEquals(39.9075, picked.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(116.3972, picked.getDoubleExtra("lng", 0), 1e-9);
		// Handing the result back to the booking screen fills its address field.
		shadowOf(booking).receiveResult(opened, 10, picked);
		assertEquals("39.9075,116.3972", Screens.text(booking, R.id.sinceaddress));
	}

	@Test
	public void tappedRowIsThePlaceReturned() throws Exception {
		Screens.locate(39.9088, 116.4612);
		MapActivity map = open(new Intent());
		tapMap(map, 39.9075, 116.3972);
		// Tapping row 0 selects the located place, so it is returned instead of the place tapped
		// on the map.
		places(map).performItemClick(null, 0, 0);
		Screens.click(map, R.id.tv_right);
		assertEquals("39.9088,116.4612", shadowOf(map).getResultIntent().getStringExtra("address"));
		assertEquals(116.4612, shadowOf(map).getResultIntent().getDoubleExtra("lng", 0), 1e-9);
	}

	@Test
	public void withoutAPlaceConfirmAsksForOneAndBackReturnsNothing() {
		MapActivity map = open(new Intent());
		Screens.click(map, R.id.tv_right);
		// With no place selected, confirm shows a toast and does not close.
		assertEquals("请在地图上选择位置", Screens.toast());
		Screens.click(map, R.id.iv_left);
		assertTrue(map.isFinishing());
		// Back closes with RESULT_CANCELED and no result intent.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
		assertNull(shadowOf(map).getResultIntent());
	}
}
