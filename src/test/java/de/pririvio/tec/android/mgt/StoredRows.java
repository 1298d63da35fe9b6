/*
 * Each call opens and closes its own DatabaseHelper, so rows written here are visible to the
 * activities under test. store fills in the UTC time, time zone, latitude, longitude "9.25" and
 * note. note returns null when no row has the given id.
 */
package de.pririvio.tec.android.mgt;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

/** Test helper: stores and reads track point rows through the app's own DatabaseHelper. */
final class StoredRows {

	static void store(String lat, String note) {
		DatabaseDefinition.TrackPoint tp = new DatabaseDefinition.TrackPoint();
		tp.setPropertyValue("tp_time_utc", "2023-11-14T22:13:20Z");
		tp.setPropertyValue("tp_time_tz", "Europe/Berlin");
		tp.setPropertyValue("tp_lat", lat);
		tp.setPropertyValue("tp_lon", "9.25");
		tp.setPropertyValue("tp_note", note);
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertTrue(db.addTrackPoint(tp));
		db.close();
	}

	static String note(int id) {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		DatabaseDefinition.TrackPoint tp = db.getTrackPointObject(id);
		db.close();
		return tp == null ? null : tp.getPropertyValueString("tp_note");
	}
}
