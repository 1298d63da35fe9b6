/*
 * Exercises DatabaseHelper and the DatabaseDefinition record model against a real SQLite database
 * under Robolectric. It covers inserting, reading, updating and deleting rows, a closed helper, a
 * failed restore, the generated CREATE TABLE text, XML and GPX export, and the static string and
 * list converters. setUp gives each test a freshly initialised helper and tearDown closes it. The
 * asserted ids start at 1, so each test expects the table to be empty when it begins. Track points
 * come from the point helper, which sets only latitude, longitude and note and leaves every other
 * column unset.
 */
package de.pririvio.tec.android.mgt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {

	/**
	 * Each test gets a new directory for its export files, and JUnit deletes it after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DatabaseHelper db;

	@Before
	public void setUp() {
		// initializeDb is asserted here, so a setup that fails stops the test at this point
		// instead of surfacing later as an unrelated failure.
		db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertTrue(db.initializeDb());
	}

	@After
	public void tearDown() {
		// Runs after every test, including the one that closes and reopens the helper itself.
		db.close();
	}

	/**
	 * Latitude is passed as a string and longitude as a double; the reads later expect both back
	 * as text, for example "9.25".
	 */
	private static DatabaseDefinition.TrackPoint point(String lat, String note) {
		DatabaseDefinition.TrackPoint tp = new DatabaseDefinition.TrackPoint();
		tp.setPropertyValue("tp_lat", lat);
		tp.setPropertyValue("tp_lon", 9.25);
		tp.setPropertyValue("tp_note", note);
		return tp;
	}

	/**
	 * Reads the whole exported file as UTF-8, so it can be compared exactly with the expected
	 * text.
	 */
	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void rowsAreAddedReadUpdatedAndRemoved() {
		// With no rows, getTrackPointTable returns null rather than an empty cursor.
		assertNull(db.getTrackPointTable());
		assertTrue(db.addTrackPoint(point("48.5", "bridge")));
		assertTrue(db.addTrackPoint(point("47.1", "hill")));

		// The second insert into the empty table gets id 2, because ids are assigned by
		// autoincrement in insertion order.
		DatabaseDefinition.TrackPoint read = db.getTrackPointObject(2);
		assertEquals("2", read.getPropertyValueString("_id"));
		assertEquals("47.1", read.getPropertyValueString("tp_lat"));
		assertEquals(Double.valueOf(9.25), read.getPropertyValueDouble("tp_lon"));
		// A column that was never set reads back as null from the stored row.
		assertNull(read.getPropertyValueString("tp_alt"));
		// The returned cursor is expected to sit on the row already, with no moveToFirst needed,
		// and the caller closes it.
		Cursor cursor = db.getTrackPoint(1);
		assertEquals("bridge", cursor.getString(cursor.getColumnIndex("tp_note")));
		cursor.close();

		// The update picks its row by the record's own _id (2); row 1 is checked afterwards to
		// show it stayed untouched.
		read.setPropertyValue("tp_note", "high hill");
		assertTrue(db.updateTrackPoint(read));
		assertEquals("high hill", db.getTrackPointObject(2).getPropertyValueString("tp_note"));
		assertEquals("bridge", db.getTrackPointObject(1).getPropertyValueString("tp_note"));

		assertTrue(db.removeTrackPoint(1));
		// Removing an id that is already gone reports false, so the return value tells whether a
		// row was actually deleted.
		assertFalse(db.removeTrackPoint(1));
		assertNull(db.getTrackPointObject(1));
		assertNull(db.getTrackPoint(1));
		assertEquals(1, db.getTrackPointTable().getCount());
	}

	@Test
	public void updateOfMissingRowAndClosedHelperFail() {
		DatabaseDefinition.TrackPoint missing = point("1", "none");
		// No row has id 7, so the update reports false instead of inserting a new row.
		missing.setPropertyValue("_id", 7);
		assertFalse(db.updateTrackPoint(missing));
		// A closed helper makes add return false and table reads return null, without throwing;
		// open() makes the same helper usable again.
		db.close();
		assertFalse(db.addTrackPoint(point("48.5", "bridge")));
		assertNull(db.getTrackPointTable());
		db.open();
		assertTrue(db.addTrackPoint(point("48.5", "bridge")));
	}

	@Test
	public void recordModelMatchesKeysAndConvertsValues() {
		DatabaseDefinition.TrackPoint tp = new DatabaseDefinition.TrackPoint();
		// Eleven properties, one for each column in the CREATE TABLE text checked below.
		assertEquals(11, tp.properties.size());
		tp.setPropertyValue("_id", 5);
		// Values of any type are kept as text: 2.5f reads back as "2.5" and 3L as "3". A null
		// Double becomes the text "null", not a null value. An unknown key is ignored, and every
		// getter returns null for it.
		tp.setPropertyValue("tp_acc", 2.5f);
		tp.setPropertyValue("tp_spe", 3L);
		tp.setPropertyValue("tp_alt", (Double) null);
		tp.setPropertyValue("unknown", "x");
		assertEquals(Integer.valueOf(5), tp.getPropertyValueInteger("_id"));
		assertEquals("2.5", tp.getPropertyValueString("tp_acc"));
		assertEquals("3", tp.getPropertyValueString("tp_spe"));
		assertEquals("null", tp.getPropertyValueString("tp_alt"));
		assertNull(tp.getPropertyValueString("unknown"));
		assertNull(tp.getPropertyValueInteger("unknown"));
		assertNull(tp.getPropertyValueDouble("unknown"));

		// A bare Property starts without a value, so reading it as an integer gives null; after
		// "12" is stored, it parses to 12. This constructor gives no header, while the first
		// TrackPoint property (_id) has one.
		DatabaseDefinition.Property p = new DatabaseDefinition.Property("k", "TEXT", 0);
		assertNull(p.GetValueAsInteger());
		p.SetValue("12");
		assertEquals(Integer.valueOf(12), p.GetValueAsInteger());
		assertFalse(p.HasHeader());
		assertTrue(tp.properties.get(0).HasHeader());
	}

	@Test
	public void recordReadsFromCursorAndClosesIt() {
		db.addTrackPoint(point("48.5", "bridge"));
		DatabaseDefinition.TrackPoint tp = new DatabaseDefinition.TrackPoint();
		Cursor cursor = db.getTrackPoint(1);
		// fromCursor closes the cursor it consumes and returns false for a null cursor.
		// fromCursorWithoutClose leaves the cursor open for the caller to close.
		assertTrue(tp.fromCursor(RuntimeEnvironment.getApplication(), cursor));
		assertTrue(cursor.isClosed());
		assertEquals("bridge", tp.getPropertyValueString("tp_note"));
		assertFalse(tp.fromCursor(RuntimeEnvironment.getApplication(), null));

		cursor = db.getTrackPoint(1);
		assertTrue(new DatabaseDefinition.TrackPoint().fromCursorWithoutClose(RuntimeEnvironment.getApplication(), cursor));
		assertFalse(cursor.isClosed());
		cursor.close();
	}

	@Test
	public void failedRestoreLeavesDatabaseOpen() {
		// A restore from a name that does not exist fails, and the helper must still accept writes
		// afterwards.
		assertFalse(db.restoreDatabase("missing"));
		assertTrue(db.addTrackPoint(point("48.5", "bridge")));
	}

	@Test
	public void createTableTextListsColumnsInOrderWithOptions() {
		// _id is the only column that is not TEXT. The double space after each type comes from
		// GetDbCreateOptions, whose output begins with a space.
		assertEquals("CREATE TABLE TRACKPOINTS (_id INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,"
				+ "tp_time_utc TEXT  NULL,tp_time_loc TEXT  NULL,tp_time_tz TEXT  NULL,tp_alt TEXT  NULL,"
				+ "tp_lat TEXT  NULL,tp_lon TEXT  NULL,tp_bea TEXT  NULL,tp_acc TEXT  NULL,tp_spe TEXT  NULL,"
				+ "tp_note TEXT  NULL);", DatabaseDefinition.CREATE_TABLE_TRACKPOINTS());
		// Options are bit flags combined with |. The text lists NULL before AUTOINCREMENT, each
		// word with a leading space.
		int options = DatabaseDefinition.Property.AUTOINCREMENT | DatabaseDefinition.Property.NULL;
		assertEquals(" NULL AUTOINCREMENT", new DatabaseDefinition.Property("k", "TEXT", "alt", options, "H").GetDbCreateOptions());
	}

	@Test
	public void xmlExportWritesHeaderColumnsAndRows() throws Exception {
		// Exporting an empty table writes nothing useful and returns false.
		assertFalse(db.exportDatabase(folder.getRoot(), "empty.xml"));
		db.addTrackPoint(point("48.5", "bridge & lock"));
		assertTrue(db.exportDatabase(folder.getRoot(), "db.xml"));
		// The export ends lines with the platform separator, so the expected text is built with it
		// rather than with "\n".
		String eol = System.getProperty("line.separator");
		// A row's values are joined with ';' and end with a trailing ';'. Unset columns are
		// written as "null" and '&' is escaped as &amp;. The XML declaration and the database
		// element share one line.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><database name=\"mastergpstagger\" version=\"1\">" + eol
				+ "  <table name=\"TRACKPOINTS\" columns=\"_id;tp_time_utc;tp_time_loc;tp_time_tz;tp_alt;tp_lat;tp_lon;tp_bea;tp_acc;tp_spe;tp_note;\">" + eol
				+ "    <row>1;null;null;null;null;48.5;9.25;null;null;null;bridge &amp; lock;</row>" + eol
				+ "  </table>" + eol + "</database>" + eol, read(new File(folder.getRoot(), "db.xml")));
	}

	@Test
	public void gpxExportWritesWaypointsAndFailsOnEmptyTable() throws Exception {
		assertFalse(db.exportGPX(folder.getRoot(), "empty.gpx"));
		db.addTrackPoint(point("48.5", "bridge"));
		assertTrue(db.exportGPX(folder.getRoot(), "t.gpx"));
		String eol = System.getProperty("line.separator");
		// Each waypoint takes lat and lon as attributes, time from tp_time_utc, ele from tp_alt,
		// name from the note and cmt from _id; the remaining columns go under extensions.
		assertEquals("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" + eol
				+ "<gpx version=\"1.1\" creator=\"Master Geo Tagger\">" + eol
				+ "<metadata></metadata>" + eol
				+ "<wpt lat=\"48.5\" lon=\"9.25\"><time>null</time><ele>null</ele><name>bridge</name><cmt>1</cmt>"
				+ "<extensions><localtime>null</localtime><timezone>null</timezone><bearing>null</bearing>"
				+ "<accuracy>null</accuracy><speed>null</speed></extensions></wpt>" + eol
				+ "</gpx>" + eol, read(new File(folder.getRoot(), "t.gpx")));
	}

	@Test
	public void stringAndListConvertersJoinWithTrailingTokenAndSkipEmptyFields() {
		// The token follows every element, the last one included; an empty list gives "".
		assertEquals("a;b;", DatabaseHelper.getStringFromStringList(Arrays.asList("a", "b"), ";"));
		assertEquals("", DatabaseHelper.getStringFromStringList(Collections.<String>emptyList(), ";"));
		assertEquals("1;2;", DatabaseHelper.getStringFromIntegerList(Arrays.asList(1, 2), ";"));
		assertEquals("x,y,", DatabaseHelper.getStringFromArray(new String[] { "x", "y" }, ","));
		assertEquals("3;4;", DatabaseHelper.getStringFromArray(new Integer[] { 3, 4 }, ";"));
		// Splitting drops empty fields, so "a;;b;" gives [a, b], and the leading token in ";5;6"
		// below likewise gives [5, 6].
		assertEquals(Arrays.asList("a", "b"), DatabaseHelper.getStringListFromString("a;;b;", ";"));
		assertEquals(Arrays.asList(1, 2), DatabaseHelper.getIntegerListFromString("1;2;", ";"));
		assertArrayEquals(new String[] { "a", "b" }, DatabaseHelper.getStringToStringArray("a;b", ";"));
		assertArrayEquals(new Integer[] { 5, 6 }, DatabaseHelper.getStringToIntegerArray(";5;6", ";"));
	}

	@Test(expected = NumberFormatException.class)
	public void integerListRejectsNonNumericToken() {
		DatabaseHelper.getIntegerListFromString("1;x", ";");
	}
}
