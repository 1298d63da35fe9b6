package com.google.android.gms.maps.model;

/**
 * Stand-in for the map renderer's marker description: title, snippet and position.
 */
public class MarkerOptions {
	private String mTitle;
	private String mSnippet;
	private LatLng mPosition;

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		mSnippet = snippet;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	@Override
	public String toString() {
		return mTitle + " (" + mSnippet + ") at " + mPosition;
	}
}
