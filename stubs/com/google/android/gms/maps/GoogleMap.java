package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map renderer: it draws no map, but keeps the camera target, zoom and markers
 * it is given and writes them as plain text into the fragment's view.
 */
public class GoogleMap {
	private final TextView mView;
	private CameraUpdate mCamera;
	private boolean mMyLocationEnabled;
	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();

	GoogleMap(TextView view) {
		mView = view;
	}

	/**
	 * This stub needs no location permission, unlike the library, which throws a SecurityException
	 * without it.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
		show();
	}

	public void moveCamera(CameraUpdate update) {
		mCamera = update;
		show();
	}

	public void addMarker(MarkerOptions options) {
		mMarkers.add(options);
		show();
	}

	private void show() {
		StringBuilder sb = new StringBuilder();
		if (mCamera != null) {
			sb.append("Camera: ").append(mCamera.mTarget).append(" zoom ").append(mCamera.mZoom).append('\n');
		}
		sb.append("My location: ").append(mMyLocationEnabled ? "on" : "off");
		for (MarkerOptions marker : mMarkers) {
			sb.append('\n').append("Marker: ").append(marker);
		}
		mView.setText(sb.toString());
	}
}
