/*
 * Covers the settings screens reached from the main screen's menu. The first header holds the
 * layout, timeout and info entries; the second holds backup, restore and GPX export. Preferences
 * are clicked through the fragment's ListView as a user would, and the resulting dialogs are read
 * through Robolectric's dialog shadows. setUp marks external storage as mounted and points
 * backupDir at the package-named folder under it, where written files are checked on disk. Rows
 * are stored beforehand with StoredRows.
 */
package de.pririvio.tec.android.mgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private File backupDir;

	@Before
	public void setUp() {
		// Mounted is the normal case. Single tests switch storage to removed, or point it at a
		// directory that does not exist.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backupDir = new File(Environment.getExternalStorageDirectory(), "de.pririvio.tec.android.mgt");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins every row's note with spaces in cursor order, so the table's contents compare as one
	 * string. With no rows the cursor is null and the result is "". The cursor is read without
	 * moveToFirst, so it is expected to start on the first row.
	 */
	private static String notes() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		android.database.Cursor cursor = db.getTrackPointTable();
		StringBuilder sb = new StringBuilder();
		while (cursor != null && !cursor.isAfterLast()) {
			sb.append(cursor.getString(cursor.getColumnIndex("tp_note"))).append(' ');
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return sb.toString().trim();
	}

	/** Opens settings from the main screen's menu, then the header at the given position. */
	private static PreferenceFragment openHeader(int position) {
		// The menu click only records the intent it started. The PrefsActivity is built from that
		// intent, then the header click and the idle commit the header's fragment, which is then
		// the only fragment.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(prefs.getListView()).performItemClick(position);
		idle();
		List<Fragment> fragments = prefs.getFragmentManager().getFragments();
		return (PreferenceFragment) fragments.get(0);
	}

	/** Clicks the preference with the given key in the fragment's list, as a user would. */
	private static void click(PreferenceFragment fragment, int keyId) {
		// The row is found by comparing keys rather than by position, so a different preference
		// order leaves the helper working.
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		String key = fragment.getString(keyId);
		for (int i = 0; i < list.getCount(); i++) {
			if (key.equals(((android.preference.Preference) list.getItemAtPosition(i)).getKey())) {
				shadowOf(list).performItemClick(i);
			}
		}
		// Lets the dialog or work started by the click run.
		idle();
	}

	private static String lastMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void layoutAndTimeoutPicksAreWhatTheMainScreenUses() {
		PreferenceFragment fragment = openHeader(0);
		click(fragment, R.string.settings_layout_key);
		// Item 1 of the layout list is the second layout, and item 2 of the timeout list is "60".
		// A main screen built afterwards is expected to use both picks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		click(fragment, R.string.settings_timeout_key);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.findViewById(R.id.txtNote).getParent() == main.findViewById(R.id.but_locateOnce).getParent().getParent());
		assertEquals("60", ((Spinner) main.findViewById(R.id.spTimeout)).getSelectedItem());
	}

	@Test
	public void infoShowsManifestVersion() {
		PreferenceFragment fragment = openHeader(0);
		click(fragment, R.string.settings_info_key);
		Dialog info = ShadowDialog.getLatestDialog();
		// The info dialog shows "Version " followed by the version name.
		assertEquals("Version 1.0.1", ((TextView) info.findViewById(R.id.id_text)).getText().toString());
	}

	@Test
	public void backupThenRestoreBringsBackTheRows() throws Exception {
		StoredRows.store("48.5", "bridge");
		PreferenceFragment fragment = openHeader(1);
		// The backup writes exactly one new file into the backup folder, and the message names its
		// full path.
		click(fragment, R.string.settings_backup_key);
		String[] backups = backupDir.list();
		assertEquals(1, backups.length);
		assertEquals("Backup to " + backupDir + "/" + backups[0] + " successfull.", lastMessage());
		assertTrue(new File(backupDir, backups[0]).length() > 0);

		// This row is added after the backup. Restoring the single listed file replaces the table,
		// so only "bridge" is left.
		StoredRows.store("47.1", "hill");
		assertEquals("bridge hill", notes());
		click(fragment, R.string.settings_restore_key);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, choose.getListView().getCount());
		shadowOf(choose).clickOnItem(0);
		idle();
		assertTrue(lastMessage().startsWith("Restore from"));
		assertEquals("bridge", notes());
	}

	@Test
	public void backupToUnwritableStorageReportsNoSuccess() {
		// External storage now points at a directory that does not exist, and the backup is
		// expected to show no alert dialog at all.
		ShadowEnvironment.setExternalStorageDirectory(new File(backupDir, "unmounted").toPath());
		click(openHeader(1), R.string.settings_backup_key);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void headerOpenedAsItsOwnScreenWorks() {
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		PreferenceActivity.Header header = (PreferenceActivity.Header) prefs.getListAdapter().getItem(1);
		// Builds the intent the activity uses to open header 1 as a screen of its own, and checks
		// that backup also works in that fragment.
		PrefsActivity single = Robolectric.buildActivity(PrefsActivity.class, prefs.onBuildStartFragmentIntent(
				header.fragment, header.fragmentArguments, header.breadCrumbTitleRes, header.breadCrumbShortTitleRes)).setup().get();
		click((PreferenceFragment) single.getFragmentManager().getFragments().get(0), R.string.settings_backup_key);
		assertTrue(lastMessage().startsWith("Backup to "));
	}

	@Test
	public void restoreWithoutBackupFolderListsNothing() {
		// No backup folder exists here. The chooser still opens with its title, but it has no list
		// view because there are no files to list.
		PreferenceFragment fragment = openHeader(1);
		click(fragment, R.string.settings_restore_key);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(fragment.getString(R.string.str_dialog_choose_restore_db), shadowOf(choose).getTitle().toString());
		assertTrue(choose.isShowing());
		assertNull(choose.getListView());
	}

	@Test
	public void exportGpxWritesOneWaypointARow() throws Exception {
		StoredRows.store("48.5", "bridge");
		StoredRows.store("47.1", "hill & lake");
		PreferenceFragment fragment = openHeader(1);
		click(fragment, R.string.settings_export_gpx_key);
		assertEquals(fragment.getString(R.string.str_backup_backup_done), lastMessage());
		File[] files = backupDir.listFiles();
		assertEquals(1, files.length);
		// The file name is the database name followed by eight and four digits, with the .gpx
		// extension.
		assertTrue(files[0].getName().matches("mastergpstagger-\\d{8}-\\d{4}\\.gpx"));
		String gpx = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		// Counting "<wpt " occurrences gives the number of waypoints, one for each row.
		assertEquals(2, gpx.split("<wpt ").length - 1);
		assertTrue(gpx, gpx.contains("<wpt lat=\"48.5\" lon=\"9.25\"><time>2023-11-14T22:13:20Z</time><ele>null</ele><name>bridge</name><cmt>1</cmt><extensions>"));
		assertTrue(gpx.trim().endsWith("</gpx>"));
		// Parsing with DOM shows that the file is well-formed XML and that the '&' in the second
		// note was escaped and reads back as itself.
		assertEquals("hill & lake", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(files[0])
				.getElementsByTagName("name").item(1).getTextContent());
	}

	@Test
	public void exportGpxReportsUnmountedStorageAndEmptyTable() {
		PreferenceFragment fragment = openHeader(1);
		// With an empty table, two dialogs appear: the second-to-last says the table export
		// failed, and the last says the backup checks failed.
		click(fragment, R.string.settings_export_gpx_key);
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(fragment.getString(R.string.str_export_trackpoints_table_failed),
				shadowOf((AlertDialog) shown.get(shown.size() - 2)).getMessage().toString());
		assertEquals(fragment.getString(R.string.str_backup_backup_checks_failed), lastMessage());

		// With storage removed, the storage message is shown even though a row now exists.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		StoredRows.store("48.5", "bridge");
		click(fragment, R.string.settings_export_gpx_key);
		assertEquals(fragment.getString(R.string.str_backup_storage_notavail), lastMessage());
	}
}
