package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the map renderer's fragment: its view is a plain text view on which its
 * GoogleMap writes where the camera points and which markers it holds.
 */
public class MapFragment extends Fragment {
	private GoogleMap mMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(inflater.getContext());
		mMap = new GoogleMap(view);
		return view;
	}

	public final GoogleMap getMap() {
		return mMap;
	}
}
