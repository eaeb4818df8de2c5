// Stand-in for the AMap location SDK (com.amap.api.location): a fix whose extras "desc" hold an address text.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
	public AMapLocation(Location fix, String desc) {
		super(fix);
		Bundle extras = new Bundle();
		extras.putString("desc", desc);
		setExtras(extras);
	}
}
