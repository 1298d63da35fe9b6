/*
 * Drives MainActivity's one-shot location flow under Robolectric. The shadow LocationManager
 * decides which providers are enabled and delivers fixes, and advancing the main looper's clock
 * lets the activity's provider timeouts fire without real waiting. Tests check the status text and
 * its background colour, the fix fields, and the enabled state of the locate and add buttons. The
 * add tests read the stored rows back through a new DatabaseHelper. Settings are written to the
 * default SharedPreferences before start(), so that onCreate picks them up.
 */
package de.pririvio.tec.android.mgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Shadow of the app's LocationManager. Enabling or disabling providers on it before start()
	 * decides which provider check boxes are set and which providers a locate run tries.
	 */
	private ShadowLocationManager locations;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * setup() runs the lifecycle through resume and makes the activity visible, so the screen is
	 * fully laid out when it is returned.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String status(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.txtGPSINFO)).getText().toString();
	}

	private static int statusColor(MainActivity activity) {
		// The status background is expected to be a ColorDrawable; the cast fails otherwise.
		return ((ColorDrawable) activity.findViewById(R.id.txtGPSINFO).getBackground()).getColor();
	}

	/**
	 * Advances the main looper's clock by the given seconds and runs every task that falls due in
	 * that time.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Delivers a fix with fixed values; the idle then runs the callbacks posted to the main
	 * looper, so the screen shows the fix before any assertion. The time is in milliseconds since
	 * the epoch, and the UTC text asserted later is derived from it.
	 */
	private void fix(String provider) {
		Location location = new Location(provider);
		location.setTime(1700000000000L);
		location.setLatitude(48.5);
		location.setLongitude(9.25);
		location.setAltitude(310.0);
		location.setBearing(90f);
		location.setAccuracy(5f);
		location.setSpeed(1.5f);
		locations.simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Uses a new helper on each call; returns null when the table has no rows.
	 */
	private static Cursor rows() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication()).getTrackPointTable();
	}

	@Test
	public void startShowsMainScreenAndCreatesTable() {
		MainActivity activity = start();
		assertTrue(activity.findViewById(R.id.but_locateOnce).isEnabled());
		assertFalse(activity.findViewById(R.id.but_AddLocation).isEnabled());
		// With no timeout setting stored, the spinner starts on "30".
		assertEquals("30", ((Spinner) activity.findViewById(R.id.spTimeout)).getSelectedItem());
		assertEquals("", status(activity));
		// Querying sqlite_master by name confirms that starting the activity created the
		// TRACKPOINTS table.
		Cursor tables = RuntimeEnvironment.getApplication().openOrCreateDatabase("mastergpstagger", 0, null)
				.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] { "TRACKPOINTS" });
		assertEquals(1, tables.getCount());
		tables.close();
	}

	@Test
	public void providerBoxesShowEnabledProviders() {
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		MainActivity activity = start();
		// GPS is never enabled in this test, yet its box is expected to be checked, so the shadow
		// starts with GPS enabled.
		assertTrue(((CheckBox) activity.findViewById(R.id.cb_gps)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.cb_network)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.cb_passive)).isChecked());
	}

	@Test
	public void locateOnceFromButtonFillsFixAndEnablesAdd() {
		MainActivity activity = start();
		activity.findViewById(R.id.but_locateOnce).performClick();
		// A click starts with the gps provider and shows the acquiring text followed by the
		// provider name. The locate button stays disabled until the run ends.
		assertEquals(activity.getString(R.string.str_loc_aquiring) + " gps", status(activity));
		assertEquals(0xFF0000FF, statusColor(activity));
		assertFalse(activity.findViewById(R.id.but_locateOnce).isEnabled());

		fix(LocationManager.GPS_PROVIDER);
		// Once the fix arrives, the status switches to detected with its own colour. The values
		// appear as Java's default number text, so an altitude of 310 shows as "310.0". Add
		// becomes enabled and locate is enabled again.
		assertEquals(activity.getString(R.string.str_loc_detected) + " gps", status(activity));
		assertEquals(0xFF006633, statusColor(activity));
		assertEquals("48.5", ((TextView) activity.findViewById(R.id.txtLat)).getText().toString());
		assertEquals("9.25", ((TextView) activity.findViewById(R.id.txtLon)).getText().toString());
		assertEquals("310.0", ((TextView) activity.findViewById(R.id.txtAlt)).getText().toString());
		assertEquals("90.0", ((TextView) activity.findViewById(R.id.txtBea)).getText().toString());
		assertEquals("5.0", ((TextView) activity.findViewById(R.id.txtAcc)).getText().toString());
		assertEquals("1.5", ((TextView) activity.findViewById(R.id.txtSpe)).getText().toString());
		// Only the "UTC: " prefix and the ISO text of the fix time are checked; the rest of the
		// field is not.
		assertTrue(((TextView) activity.findViewById(R.id.txtTime)).getText().toString().startsWith("UTC: 2023-11-14T22:13:20Z"));
		assertTrue(activity.findViewById(R.id.but_AddLocation).isEnabled());
		assertTrue(activity.findViewById(R.id.but_locateOnce).isEnabled());
	}

	@Test
	public void providerStatusChangesShowAcquiringOrFailed() {
		MainActivity activity = start();
		activity.findViewById(R.id.but_locateOnce).performClick();
		// Status changes go to the first registered listener, the one the locate run registered.
		// AVAILABLE keeps the acquiring text, while OUT_OF_SERVICE switches it to failed for that
		// provider.
		locations.getLocationUpdateListeners().get(0).onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);
		assertEquals(activity.getString(R.string.str_loc_aquiring) + " gps", status(activity));
		locations.getLocationUpdateListeners().get(0).onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.OUT_OF_SERVICE, null);
		assertEquals(activity.getString(R.string.str_loc_failed) + " gps", status(activity));
	}

	@Test
	public void locateOnceFromMenuStartsAcquiring() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menu_locateonce);
		assertEquals(activity.getString(R.string.str_loc_aquiring) + " gps", status(activity));
	}

	@Test
	public void timedOutProvidersGiveWayInOrderThenFail() {
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		MainActivity activity = start();
		activity.findViewById(R.id.but_locateOnce).performClick();
		idle(29);
		assertEquals(activity.getString(R.string.str_loc_aquiring) + " gps", status(activity));
		idle(1);
		assertEquals(activity.getString(R.string.str_loc_aquiring) + " network", status(activity));
		idle(30);
		assertEquals(activity.getString(R.string.str_loc_aquiring) + " passive", status(activity));
		idle(30);
		assertEquals(activity.getString(R.string.str_loc_failed) + " Any Provider", status(activity));
		assertEquals(0xFFFF0000, statusColor(activity));
		assertTrue(activity.findViewById(R.id.but_locateOnce).isEnabled());
		assertFalse(activity.findViewById(R.id.but_AddLocation).isEnabled());
	}

	@Test
	public void withoutActiveProviderNothingStarts() {
		// With no provider enabled, the click changes nothing visible: the status stays empty and
		// the locate button stays enabled.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity activity = start();
		activity.findViewById(R.id.but_locateOnce).performClick();
		assertEquals("", status(activity));
		assertTrue(activity.findViewById(R.id.but_locateOnce).isEnabled());
	}

	@Test
	public void spinnerPickOverridesTimeoutSetting() {
		MainActivity activity = start();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spTimeout);
		// Picking item 0 changes the timeout before the click, and the idle lets the selection
		// listener run. Network is not enabled here, so gps gives way directly to passive, and
		// that happens within 10 s.
		spinner.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.but_locateOnce).performClick();
		idle(10);
		assertEquals(activity.getString(R.string.str_loc_aquiring) + " passive", status(activity));
	}

	@Test
	public void timeoutSettingIsUsedWhenSpinnerIsUntouched() {
		// The stored "60" selects the matching spinner item at start. gps then holds until 60 s
		// before passive takes over, since network is not enabled.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(RuntimeEnvironment.getApplication().getString(R.string.settings_timeout_key), "60").commit();
		MainActivity activity = start();
		assertEquals("60", ((Spinner) activity.findViewById(R.id.spTimeout)).getSelectedItem());
		activity.findViewById(R.id.but_locateOnce).performClick();
		idle(59);
		assertEquals(activity.getString(R.string.str_loc_aquiring) + " gps", status(activity));
		idle(1);
		assertEquals(activity.getString(R.string.str_loc_aquiring) + " passive", status(activity));
	}

	@Test
	public void addLocationStoresFixAndNote() {
		MainActivity activity = start();
		activity.findViewById(R.id.but_locateOnce).performClick();
		fix(LocationManager.GPS_PROVIDER);
		((EditText) activity.findViewById(R.id.txtNote)).setText("bridge");
		// Add stores the current fix together with the note text and confirms with a toast. The
		// values read back are the text forms of the fix.
		activity.findViewById(R.id.but_AddLocation).performClick();
		assertEquals(activity.getString(R.string.str_toast_record_saved), ShadowToast.getTextOfLatestToast());
		Cursor cursor = rows();
		assertEquals(1, cursor.getCount());
		assertEquals("48.5", cursor.getString(cursor.getColumnIndex("tp_lat")));
		assertEquals("9.25", cursor.getString(cursor.getColumnIndex("tp_lon")));
		assertEquals("2023-11-14T22:13:20Z", cursor.getString(cursor.getColumnIndex("tp_time_utc")));
		assertEquals("bridge", cursor.getString(cursor.getColumnIndex("tp_note")));
		cursor.close();

		// The menu entry stores the same fix a second time, so adding does not clear the fix.
		shadowOf(activity).clickMenuItem(R.id.menu_addlocation);
		cursor = rows();
		assertEquals(2, cursor.getCount());
		cursor.close();
	}

	@Test
	public void addLocationBeforeAnyFixStoresNothing() {
		MainActivity activity = start();
		// Before any fix, the add menu entry writes no row and shows no toast.
		shadowOf(activity).clickMenuItem(R.id.menu_addlocation);
		assertNull(rows());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void secondLayoutSettingShowsAlternativeLayout() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(RuntimeEnvironment.getApplication().getString(R.string.settings_layout_key), "Layout2").commit();
		MainActivity activity = start();
		// The note field's parent is the locate button's grandparent only in the second layout,
		// which tells the two layouts apart.
		assertTrue(activity.findViewById(R.id.txtNote).getParent() == activity.findViewById(R.id.but_locateOnce).getParent().getParent());
		activity.findViewById(R.id.but_locateOnce).performClick();
		fix(LocationManager.GPS_PROVIDER);
		assertEquals("48.5", ((TextView) activity.findViewById(R.id.txtLat)).getText().toString());
	}
}
