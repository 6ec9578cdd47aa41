package com.calvilix.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device's location from the GPS and network providers.
 */
public class GPSInfoService {

	private static GPSInfoService instance;

	private Context appContext;
	private LocationManager locationManager;
	private Location lastLocation;

	private LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			lastLocation = location;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private GPSInfoService(Context context) {
		appContext = context.getApplicationContext();
		locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/** One instance per application (a new application, as each test run makes, gets its own). */
	public static synchronized GPSInfoService getInstance(Context context) {
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new GPSInfoService(context);
		}
		return instance;
	}

	/**
	 * Asks the enabled providers among GPS and network for updates (every minute or 100 m).
	 */
	public void registerLocationChangeListener() {
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, listener);
		}
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, listener);
		}
	}

	public void unRegisterLocationChangeListener() {
		locationManager.removeUpdates(listener);
	}

	/**
	 * "lat,lng" of the latest update, else of the last known GPS or network fix; "" when there is
	 * none.
	 */
	public String getLastLocation() {
		Location location = lastLocation;
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			return "";
		}
		return location.getLatitude() + "," + location.getLongitude();
	}
}
