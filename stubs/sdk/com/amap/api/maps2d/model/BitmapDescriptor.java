// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.model): a marker icon (a drawable resource).
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
