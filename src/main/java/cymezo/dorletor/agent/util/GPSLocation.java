package cymezo.dorletor.agent.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Asks the LocationManager for GPS updates and keeps the latest fix. Without the location
 * permission the request throws.
 */
public class GPSLocation implements LocationListener {

	private Location mLocation;

	public void start(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, this);
	}

	@Override
	public void onLocationChanged(Location location) {
		mLocation = location;
	}
}
