/*
 * Robolectric tests for the app's static helpers: zip and unzip round trips and failures in
 * TecCompressionHelper, date, storage-state and country-code lookups in TecSystemHelper, and the
 * dialogs shown by MessageBox. Every test writes only below the TemporaryFolder root. Tests that
 * change the default time zone or locale rely on tearDown to put back the values captured in the
 * fields.
 */
package de.pririvio.tec.android.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The runner supplies Android framework shadows, so Activity, AlertDialog, Environment and Looper
 * work in a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit builds a new instance for each test method, so these fields hold the defaults from
	 * before that test changed them.
	 */
	private final Locale locale = Locale.getDefault();
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void tearDown() {
		// Without this, the Berlin zone or German locale set by one test would leak into later
		// tests in the same JVM.
		Locale.setDefault(locale);
		TimeZone.setDefault(zone);
	}

	private static File write(File file, String text) throws Exception {
		// mkdirs lets callers pass nested paths such as "sub/b.txt". Its result is ignored, so a
		// directory that cannot be made surfaces as a failure in Files.write.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Each call writes to the same evil.zip path, so a second call replaces the archive from the
	 * first.
	 */
	private File zipWithEntry(String name) throws Exception {
		File zip = new File(folder.getRoot(), "evil.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(name));
		out.write("x".getBytes(StandardCharsets.UTF_8));
		out.close();
		return zip;
	}

	@Test
	public void directoryTreeRoundTrips() throws Exception {
		File in = folder.newFolder("in");
		write(new File(in, "a.txt"), "alpha");
		write(new File(in, "sub/b.txt"), "beta");
		write(new File(in, "only/deeper/c.txt"), "gamma");
		File zip = new File(folder.getRoot(), "tree.zip");
		assertTrue(TecCompressionHelper.zipDirectory(in.getPath(), zip.getPath()));

		File out = new File(folder.getRoot(), "out");
		assertTrue(TecCompressionHelper.unzipDirectory(zip.getPath(), out.getPath()));
		assertEquals("alpha", read(new File(out, "a.txt")));
		assertEquals("beta", read(new File(out, "sub/b.txt")));
		assertEquals("gamma", read(new File(out, "only/deeper/c.txt")));
		// A missing archive must give false, not throw.
		assertFalse(TecCompressionHelper.unzipDirectory(new File(folder.getRoot(), "missing.zip").getPath(), out.getPath()));
	}

	@Test
	public void zippingClosesEachFileAndReportsAnUnreadableOne() throws Exception {
		File in = folder.newFolder("in");
		write(new File(in, "a.txt"), "alpha");
		write(new File(in, "b.txt"), "beta");
		File zip = new File(folder.getRoot(), "tree.zip");
		assertTrue(TecCompressionHelper.zipDirectory(in.getPath(), zip.getPath()));
		// On Linux, /proc/self/fd lists the process's open descriptors as links. One that resolves
		// inside the input folder means zipDirectory left a source file open.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse(fd.getCanonicalPath().startsWith(in.getCanonicalPath()));
		}

		// A dangling link appears in the directory listing but cannot be opened, so zipping must
		// report false.
		Files.createSymbolicLink(new File(in, "gone.txt").toPath(), new File(in, "missing.txt").toPath());
		assertFalse(TecCompressionHelper.zipDirectory(in.getPath(), zip.getPath()));
	}

	@Test
	public void unzippingAnArchiveWithACorruptEntryFails() throws Exception {
		// Seed 1 makes the bytes the same on every run. Random data barely compresses, so offset
		// 1000 lands inside a.bin's data, ahead of b.txt's entry.
		byte[] data = new byte[4096];
		new Random(1).nextBytes(data);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("a.bin"));
		zip.write(data);
		zip.putNextEntry(new ZipEntry("b.txt"));
		zip.write("beta".getBytes(StandardCharsets.UTF_8));
		zip.close();
		byte[] archive = bytes.toByteArray();
		archive[1000] ^= 1;
		File file = new File(folder.getRoot(), "corrupt.zip");
		Files.write(file.toPath(), archive);

		File out = new File(folder.getRoot(), "out");
		assertFalse(TecCompressionHelper.unzipDirectory(file.getPath(), out.getPath()));
		// Extraction must stop at the corrupt entry and never reach the entry after it.
		assertFalse(new File(out, "b.txt").exists());
	}

	@Test
	public void filesRoundTripUnderTheirNames() throws Exception {
		File a = write(new File(folder.getRoot(), "x/a.txt"), "alpha");
		File b = write(new File(folder.getRoot(), "y/b.txt"), "beta");
		File zip = new File(folder.getRoot(), "files.zip");
		// Both files come back directly under out, so each is stored under its bare name without
		// its x or y folder.
		TecCompressionHelper.zip(new String[] { a.getPath(), b.getPath() }, zip.getPath());

		File out = new File(folder.getRoot(), "out");
		TecCompressionHelper.unzip(zip.getPath(), out.getPath());
		assertEquals("alpha", read(new File(out, "a.txt")));
		assertEquals("beta", read(new File(out, "b.txt")));
	}

	@Test
	public void entriesOutsideTheTargetAreRefused() throws Exception {
		// "../outside.txt" would resolve beside out, in the temporary root.
		File zip = zipWithEntry("../outside.txt");
		File out = new File(folder.getRoot(), "out");
		assertFalse(TecCompressionHelper.unzipDirectory(zip.getPath(), out.getPath()));
		// This overload returns no status, so only the file's absence is checked.
		TecCompressionHelper.unzip(zip.getPath(), out.getPath());
		assertFalse(new File(folder.getRoot(), "outside.txt").exists());

		// The resolved path ".../outX/sibling.txt" begins with the string ".../out", so a plain
		// prefix comparison without a separator would let it through.
		zip = zipWithEntry("../outX/sibling.txt");
		TecCompressionHelper.unzip(zip.getPath(), out.getPath());
		assertFalse(new File(folder.getRoot(), "outX/sibling.txt").exists());
	}

	@Test
	public void dateTimeStringsOfAKnownInstant() {
		// At this instant Berlin is on standard time, UTC+1, so the local string is one hour ahead
		// of the UTC string.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		long millis = 1700000000000L;
		assertEquals("2023-11-14T22:13:20Z", TecSystemHelper.getUTCDateTimeStringFromUTCMilliseconds(millis));
		assertEquals("2023-11-14T23:13:20", TecSystemHelper.getLocalDateTimeStringFromUTCMilliseconds(millis));
		assertEquals("Europe/Berlin", TecSystemHelper.getDefaultTimeZoneString());
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		// The calendar uses the Berlin default zone, yet the expected result is "+0000", so the
		// result does not follow the calendar's own offset.
		assertEquals("+0000", TecSystemHelper.getUTCTimeZoneString(cal));
		// Only the shape is checked, since the value depends on the current clock.
		assertTrue(TecSystemHelper.getDateTimeString().matches("\\d{8}-\\d{4}"));
	}

	@Test
	public void storageStateCodes() {
		// The shadow sets what Environment.getExternalStorageState returns, and each state maps to
		// one helper code.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(TecSystemHelper.STORAGE_AVAILABLE, TecSystemHelper.getExternalStorageState());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertEquals(TecSystemHelper.STORAGE_ONLY_READ, TecSystemHelper.getExternalStorageState());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(TecSystemHelper.STORAGE_NOT_AVAIL, TecSystemHelper.getExternalStorageState());
	}

	@Test
	public void coCodeFallsBackWhenCountryIsNotAvailable() {
		Locale.setDefault(Locale.GERMANY);
		// With a German default locale, "de" comes back only when it is in the available list;
		// otherwise the fallback "en" is returned.
		assertEquals("de", TecSystemHelper.getCoCode("en,de", "en"));
		assertEquals("en", TecSystemHelper.getCoCode("en,fr", "en"));
	}

	@Test
	public void messageBoxShowsMessageAndRunsCallbackOnItsButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the lambdas increment a count, because captured locals must be
		// effectively final.
		final int[] calls = { 0 };
		MessageBox.show(activity, "Saved", () -> calls[0]++);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Saved", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Idling the main looper runs posted messages, such as the dismiss and the callback,
		// before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls[0]);
		assertFalse(dialog.isShowing());

		MessageBox.showException(activity, new IllegalStateException("broken"), () -> calls[0]++);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog shows the exception's toString: class name, colon, message.
		assertEquals("java.lang.IllegalStateException: broken", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, calls[0]);
	}

	@Test
	public void messageBoxWithoutContextOrMessageShowsNothing() {
		// A null context or null message must show nothing and must not throw.
		MessageBox.show(null, "Saved", null);
		MessageBox.showException(null, new Exception("x"), null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageBox.show(activity, null, null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
