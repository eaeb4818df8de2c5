/*
 * Checks that the location viewer centres its map on the latitude and longitude in its intent and
 * puts a marker there. The coordinates are given as boxed Double extras.
 */
package com.example.minemanager.ui.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.example.minemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapLocationActivityTest {

	@Test
	public void mapIsCentredOnTheMarkedPlace() {
		// as a chat location bubble starts it: boxed Doubles
		Intent start = new Intent().putExtra("latitude", Double.valueOf(31.2304)).putExtra("longitude", Double.valueOf(121.4737));
		MapLocationActivity activity = Robolectric.buildActivity(MapLocationActivity.class, start).setup().get();
		AMap map = ((MapView) activity.findViewById(R.id.Maps)).getMap();
		assertEquals(31.2304, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(121.4737, map.getCameraPosition().target.longitude, 1e-9);
		// The first marker on screen stands at the same coordinates.
		LatLng marker = map.getMapScreenMarkers().get(0).getPosition();
		assertEquals(31.2304, marker.latitude, 1e-9);
		assertEquals(121.4737, marker.longitude, 1e-9);
	}
}
