// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.model): a marker on an AMap; its info window
// is shown by the map (at most one at a time).
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public class Marker {
	private final AMap map;
	private final String title, snippet;
	private LatLng position;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		title = options.title;
		snippet = options.snippet;
		position = options.position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		if (isInfoWindowShown()) {
			map.showInfoWindow(null);
		}
	}

	public boolean isInfoWindowShown() {
		return map.getInfoWindowMarker() == this;
	}
}
