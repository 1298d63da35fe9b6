/*
 * Shows one marked place on a Google map. The creator puts latitude, longitude, title and snippet
 * into the fragment's arguments under the KEY_ID_* keys. onActivityCreated reads them back and
 * passes them to goTo, which centres the camera and adds a marker. The other lifecycle overrides
 * only call through to MapFragment and write a log line. goTo does nothing while the map is not
 * yet available.
 */
package de.pririvio.tec.android.mgt;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.pririvio.tec.android.v4.TecSystemHelper;

public class MapViewFragment extends MapFragment {
	protected static String TAG = "MapViewFragment";
	
	/**
	 * Store coordinates as doubles and texts as Strings under these keys, since they are read back
	 * with getDouble and getString; a value of another type is read as the default.
	 */
	public static String KEY_ID_LATITUDE = "lat";
	public static String KEY_ID_LONGITUDE = "lng";
	public static String KEY_ID_TITLE = "title";
	public static String KEY_ID_SNIPPET = "snippet";
	
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    TecSystemHelper.tecLog.i(true, TAG, "onCreate");
	  }
	 
	 @Override
	  public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    TecSystemHelper.tecLog.i(true, TAG, "onActivityCreated");
	    
	    // The fragment must be created with an arguments Bundle, because getArguments() is used
	    // without a null check. A missing key falls back to 0.0 for each coordinate, "no title"
	    // for the title and an empty snippet.
	    double lat = getArguments().getDouble(KEY_ID_LATITUDE,0.0);
	    double lng = getArguments().getDouble(KEY_ID_LONGITUDE,0.0);
	    String title = getArguments().getString(KEY_ID_TITLE,"no title");
	    String snippet = getArguments().getString(KEY_ID_SNIPPET,"");
	    
	    goTo(new LatLng(lat,lng),title,snippet);
	  }
	  
	  @Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    TecSystemHelper.tecLog.i(true, TAG, "onCreateView");
	    
	    return super.onCreateView(inflater, container, savedInstanceState);
	  }


	@Override
	public void onPause() {
		super.onPause();
		TecSystemHelper.tecLog.i(true, TAG, "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		TecSystemHelper.tecLog.i(true, TAG, "onResume");

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TecSystemHelper.tecLog.i(true, TAG, "onSaveInstanceState");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TecSystemHelper.tecLog.i(true, TAG, "onDestroy");

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TecSystemHelper.tecLog.i(true, TAG, "onAttach");

	}

	/**
	 * Each call adds a new marker without clearing earlier ones, so calling it twice leaves two
	 * markers. The zoom is fixed at 13.
	 */
	public void goTo(LatLng position, String title, String snippet) {
		// getMap() returns null when the map is not ready; then nothing is shown.
		GoogleMap map = getMap();
		if (map == null) {
			return;
		}
		// The my-location layer needs a location permission granted to the app, or this call
		// throws.
		map.setMyLocationEnabled(true);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13f));
		map.addMarker(new MarkerOptions().title(title).snippet(snippet).position(position));
	}
	
}
