/*
 * Walks the track point list reached from the main screen's menu, the editor opened from a row,
 * the delete confirmation and the map screen, using rows stored beforehand through StoredRows.
 * next builds each screen from the intent its predecessor started, so the editor and map receive
 * whatever the list puts in that intent. The list fills from a background loader, so tests poll
 * with waitFor until the list or its empty view is shown. Stored rows get ids 1 and 2 in storing
 * order, and the note(1) checks rely on that.
 */
package de.pririvio.tec.android.mgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TrackPointScreensTest {

	private static void idle() {
		// Runs the main-looper tasks that fall due within 50 ms of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Opens the next screen that the given one started, as the user reaches it. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		// Checks that the started intent targets the expected class before building the activity
		// from it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller;
	}

	private static TrackPointListActivity openList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_tpl);
		TrackPointListActivity list = next(main, TrackPointListActivity.class).get();
		ListView view = listView(list);
		// Loading is done once either the list or its empty view is shown.
		waitFor(() -> view.isShown() || view.getEmptyView().isShown());
		return list;
	}

	/** Lets the main looper and the loader's background thread run until done holds. */
	private static void waitFor(BooleanSupplier done) {
		// Allows at most 200 rounds of a 10 ms real sleep plus a looper idle, about two seconds in
		// all. When the limit passes it returns without error, and the next assertion fails
		// instead.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	private static ListView listView(TrackPointListActivity list) {
		return (ListView) list.findViewById(android.R.id.list);
	}

	/** Long-presses a row and picks an entry of its context menu. */
	private static void contextMenu(TrackPointListActivity list, int position, String entry) {
		ListView view = listView(list);
		// showContextMenuForChild stands in for a long press. The menu appears as an AlertDialog,
		// so its entries are matched by their text.
		assertTrue(view.showContextMenuForChild(view.getChildAt(position)));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			if (menu.getListView().getItemAtPosition(i).toString().equals(entry)) {
				shadowOf(menu).clickOnItem(i);
			}
		}
		idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEveryRow() {
		StoredRows.store("48.5", "bridge");
		StoredRows.store("47.1", "hill");
		TrackPointListActivity list = openList();
		ListView view = listView(list);
		assertEquals(2, view.getCount());
		// text() finds the first tlr_note in the activity, which belongs to row 0. Row 1 is read
		// by asking the adapter for a fresh view.
		assertEquals("bridge", text(list, R.id.tlr_note));
		assertEquals("48.5", ((TextView) view.getChildAt(0).findViewById(R.id.tlr_lat)).getText().toString());
		assertEquals("hill", ((TextView) view.getAdapter().getView(1, null, view).findViewById(R.id.tlr_note)).getText().toString());
	}

	@Test
	public void emptyListSaysSo() {
		TrackPointListActivity list = openList();
		TextView empty = (TextView) listView(list).getEmptyView();
		assertTrue(empty.isShown());
		assertEquals(list.getString(R.string.str_no_records), empty.getText().toString());
	}

	@Test
	public void listMenuOpensSettingsAndCloses() {
		TrackPointListActivity list = openList();
		shadowOf(list).clickMenuItem(R.id.menu_settings);
		assertEquals(PrefsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).clickMenuItem(R.id.menu_close);
		assertTrue(list.isFinishing());
	}

	@Test
	public void rowClickOpensEditorAndSaveStoresFields() {
		StoredRows.store("48.5", "bridge");
		TrackPointListActivity list = openList();
		shadowOf(listView(list)).performItemClick(0);
		ActivityController<TrackPointEditActivity> edit = next(list, TrackPointEditActivity.class);
		assertEquals("48.5", text(edit.get(), R.id.tpe_txtLatitude));
		assertEquals("Europe/Berlin", text(edit.get(), R.id.tpe_txtTimeZone));
		assertEquals("bridge", text(edit.get(), R.id.tpe_txtNote));

		((EditText) edit.get().findViewById(R.id.tpe_txtNote)).setText("old bridge");
		// Save finishes the editor. The toast and the stored note are checked only after the
		// editor is torn down.
		shadowOf(edit.get()).clickMenuItem(R.id.trackpoint_edit_menu_save);
		assertTrue(edit.get().isFinishing());
		edit.pause().stop().destroy();
		assertEquals(edit.get().getString(R.string.str_toast_record_updated), ShadowToast.getTextOfLatestToast());
		assertEquals("old bridge", StoredRows.note(1));
	}

	@Test
	public void contextEditThenCancelStoresNothing() {
		StoredRows.store("48.5", "bridge");
		TrackPointListActivity list = openList();
		contextMenu(list, 0, list.getString(R.string.str_edit_record));
		ActivityController<TrackPointEditActivity> edit = next(list, TrackPointEditActivity.class);
		assertEquals("bridge", text(edit.get(), R.id.tpe_txtNote));
		((EditText) edit.get().findViewById(R.id.tpe_txtNote)).setText("changed");
		// Cancel finishes the editor without a toast, and the row keeps its old note.
		shadowOf(edit.get()).clickMenuItem(R.id.trackpoint_edit_menu_cancel);
		edit.pause().stop().destroy();
		assertTrue(edit.get().isFinishing());
		assertNull(ShadowToast.getLatestToast());
		assertEquals("bridge", StoredRows.note(1));
	}

	@Test
	public void closeLeavesEditorStoringTheFields() {
		StoredRows.store("48.5", "bridge");
		TrackPointListActivity list = openList();
		shadowOf(listView(list)).performItemClick(0);
		ActivityController<TrackPointEditActivity> edit = next(list, TrackPointEditActivity.class);
		((EditText) edit.get().findViewById(R.id.tpe_txtNote)).setText("closed");
		// Unlike cancel, close also stores the edited fields.
		shadowOf(edit.get()).clickMenuItem(R.id.menu_close);
		edit.pause().stop().destroy();
		assertTrue(edit.get().isFinishing());
		assertEquals("closed", StoredRows.note(1));
	}

	@Test
	public void deleteAsksThenYesRemovesRowAndNoKeepsIt() {
		StoredRows.store("48.5", "bridge");
		StoredRows.store("47.1", "hill");
		TrackPointListActivity list = openList();

		contextMenu(list, 0, list.getString(R.string.str_delete_record));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.str_dialog_remove_trackpoint), shadowOf(ask).getMessage().toString());
		// The negative button keeps the row. The positive button below removes row 1, and the list
		// reloads, so the test waits for a count of 1.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("bridge", StoredRows.note(1));

		contextMenu(list, 0, list.getString(R.string.str_delete_record));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> listView(list).getCount() == 1);
		assertNull(StoredRows.note(1));
		assertEquals(1, listView(list).getCount());
		assertEquals("hill", text(list, R.id.tlr_note));
	}

	@Test
	public void mapShowsRowCentredWithMarker() {
		StoredRows.store("48.5", "bridge");
		TrackPointListActivity list = openList();
		contextMenu(list, 0, list.getString(R.string.str_show_mapview));
		ActivityController<MapViewActivity> map = next(list, MapViewActivity.class);
		// The map fragment's view is a TextView that lists the camera and the markers. The camera
		// is expected on the row at zoom 13, with exactly one marker labelled with the note and
		// time zone.
		String shown = ((TextView) map.get().getFragmentManager().findFragmentById(MapViewActivity.CONTENT_VIEW_ID).getView()).getText().toString();
		assertTrue(shown, shown.startsWith("Camera: 48.5,9.25 zoom 13.0\n"));
		assertTrue(shown, shown.endsWith("\nMarker: bridge (Europe/Berlin) at 48.5,9.25"));
		assertEquals(1, shown.split("Marker:").length - 1);
		shadowOf(map.get()).clickMenuItem(R.id.menu_close);
		assertTrue(map.get().isFinishing());
	}
}
