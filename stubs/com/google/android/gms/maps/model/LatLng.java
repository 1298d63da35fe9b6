package com.google.android.gms.maps.model;

/**
 * Stand-in for the map renderer's position type: a latitude and longitude in degrees.
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	/**
	 * Stored unchanged, unlike the library, which clamps latitude and wraps longitude.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
