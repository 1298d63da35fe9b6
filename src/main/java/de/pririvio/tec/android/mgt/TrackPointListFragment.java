/*
 * Lists every track point in a ListFragment fed by a background loader, and lets the user open,
 * delete or map a record. onActivityCreated creates the database helper and an adapter without a
 * cursor, hides the list and starts loader 0. The loader queries the table off the UI thread, and
 * onLoadFinished swaps the cursor into the adapter and shows the list. onResume reopens the helper
 * and restarts the loader, so the list is queried again on each resume and after a delete. Taps
 * and context menu actions are routed through the host, which must be a TrackPointListActivity
 * because getActivity() is cast to it. mSelectedItem carries a record id from onCreateContextMenu
 * to the chosen action.
 */
package de.pririvio.tec.android.mgt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import de.pririvio.tec.android.mgt.DatabaseDefinition.TrackPoint;
import de.pririvio.tec.android.v4.MessageBox;
import de.pririvio.tec.android.v4.TecSystemHelper;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class TrackPointListFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	protected static String TAG="TrackPointListFragment";
	/**
	 * The same instance is handed to the loader, which runs its queries through it.
	 */
	private DatabaseHelper mDatabaseHelper;
	private TrackPointListAdapter mTrackPointListAdapter;
	/**
	 * Record id of the long-pressed row; set in onCreateContextMenu and read in onMenuSelected.
	 */
	private int mSelectedItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TecSystemHelper.tecLog.i(true,TAG,"onCreate");
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TecSystemHelper.tecLog.i(true,TAG,"onActivityCreated");
        setEmptyText(getActivity().getString(R.string.str_no_records));
     
        // Prepare the loader. Either re-connect with an
        // existing one, or start a new one.
        mDatabaseHelper = new DatabaseHelper(this.getActivity());
        // With a null cursor the adapter stays empty until onLoadFinished supplies one.
        mTrackPointListAdapter = new TrackPointListAdapter(getActivity(), null);
        setListAdapter(mTrackPointListAdapter);
        // Shows the progress indicator until the first load finishes.
        setListShown(false);
        // Loader id 0 is also the one refreshContent restarts; initLoader reconnects to an
        // existing loader with that id after re-creation.
        getLoaderManager().initLoader(0, null, this);      
        // Without this registration a long press would not call onCreateContextMenu.
        registerForContextMenu(this.getListView());
        
	}

	@Override
	public void onPause() {
		super.onPause();
		TecSystemHelper.tecLog.i(true,TAG,"onPause");
		if (this.mDatabaseHelper != null) {
			this.mDatabaseHelper.close();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		TecSystemHelper.tecLog.i(true,TAG,"onResume");
		if (this.mDatabaseHelper != null) {
			this.mDatabaseHelper.open();
		}
		// Refresh content
		refreshContent();
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TecSystemHelper.tecLog.i(true,TAG,"onSaveInstanceState");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TecSystemHelper.tecLog.i(true,TAG,"onDestroy");
		if (this.mDatabaseHelper != null) {
			this.mDatabaseHelper.close();
			
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TecSystemHelper.tecLog.i(true,TAG,"onAttach");
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Cursor c = mTrackPointListAdapter.getCursor();
		// The adapter's rows follow cursor order, so the clicked position selects the matching
		// row, and the record id is read from its "_id" column.
		c.moveToPosition(position);
		int trackpoint_id = c.getInt(c.getColumnIndex("_id"));
		TrackPointListActivity tpla = (TrackPointListActivity) this.getActivity();
		tpla.showDetails("tp_id", trackpoint_id);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		TextView tvID=(TextView)info.targetView.findViewById(R.id.tlr_id);
		// The id is parsed from the row's tlr_id text, which bindView fills from "_id"; text that
		// is not an integer makes Integer.valueOf throw NumberFormatException.
		mSelectedItem=Integer.valueOf(tvID.getText().toString());
		menu.add(0, R.id.trackpoint_list_menu_edit, 0, this.getString(R.string.str_edit_record));
		menu.add(0, R.id.trackpoint_list_menu_delete, 0, this.getString(R.string.str_delete_record));
		menu.add(0, R.id.trackpoint_list_menu_mapview, 0, this.getString(R.string.str_show_mapview));
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int item_id=item.getItemId();
		onMenuSelected(item_id);
		// Reports the event as handled even for item ids that onMenuSelected ignores.
		return true;
	}
	
	/**
	 * Dispatches on the menu item id, always acting on mSelectedItem; ids that match no case do
	 * nothing.
	 */
	public void onMenuSelected(int id){
		switch (id) {
		case R.id.trackpoint_list_menu_delete:
			deleteTrackPointDialog(mSelectedItem);
			break;
			
		case R.id.trackpoint_list_menu_edit:
			TrackPointListActivity tpla = (TrackPointListActivity) this.getActivity();
			tpla.showDetails("tp_id", mSelectedItem);
			break;
			
		case R.id.trackpoint_list_menu_mapview:
			tpla = (TrackPointListActivity) this.getActivity();
			// Reads the record again from the database instead of the list row. The note becomes
			// the map title and the time zone becomes the snippet.
			TrackPoint tp=mDatabaseHelper.getTrackPointObject(mSelectedItem);
			double latitude=tp.getPropertyValueDouble("tp_lat");
			double longitude=tp.getPropertyValueDouble("tp_lon");
			String title=tp.getPropertyValueString("tp_note");
			String snippet=tp.getPropertyValueString("tp_time_tz");
			
			tpla.showMapView(latitude, longitude,title, snippet);
			
			break;
		
		}
		
	}
	
	
	/**
	 * The id is final so the anonymous listener can capture it. setCancelable(false) means the
	 * dialog closes only through Yes or No.
	 */
	private void deleteTrackPointDialog(final int trackpoint_id) {
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setTitle(getActivity().getString(R.string.str_dialog_remove_trackpoint_title));
	    builder.setMessage(getActivity().getString(R.string.str_dialog_remove_trackpoint))
	           .setCancelable(false)
	           .setPositiveButton(getActivity().getString(R.string.str_dialog_yes), new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   deleteTrackPoint(trackpoint_id);
	               }
	           })
	           .setNegativeButton(getActivity().getString(R.string.str_dialog_no), new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();
	   
	}
	
	
	private void deleteTrackPoint(int trackpoint_id) {
		// On failure a message box appears and the list stays as it is; on success the loader
		// reloads the list.
		if (!mDatabaseHelper.removeTrackPoint(trackpoint_id)) {
			MessageBox.show(getActivity(),
					getActivity().getString(R.string.str_info_error_deleting_trackpoint), null);
		} else {
			refreshContent();
		}
	}
	
	
	private void refreshContent(){
		// restartLoader drops the current load and runs a new query on loader 0.
		getLoaderManager().restartLoader(0, null, this);
	}
	

	/**
	 * This adapter takes the cursor from the database and binds the data to the
	 * textviews of the rows of the list.
	 */
	private class TrackPointListAdapter extends ResourceCursorAdapter {

		/**
		 * Uses the same row layout that newView inflates; the flag registers a content observer on
		 * each cursor the adapter holds.
		 */
		public TrackPointListAdapter(Context context, Cursor cur) {
			super(context, R.layout.trackpoint_list_row, cur,
					CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		}

		@Override
		public View newView(Context context, Cursor cur, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false because the ListView attaches the row itself.
			return li.inflate(R.layout.trackpoint_list_row, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cur) {
			// The holder is cached in the view's tag, so each row view runs its findViewById
			// lookups once and reuses them when the row is recycled.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.mID = (TextView) view.findViewById(R.id.tlr_id);
				holder.mTimeUTC = (TextView) view.findViewById(R.id.tlr_time_utc);
				holder.mTimeLOC = (TextView) view.findViewById(R.id.tlr_time_loc);
				holder.mTimeTZ = (TextView) view.findViewById(R.id.tlr_timezone);
				holder.mAlt = (TextView) view.findViewById(R.id.tlr_alt);
				holder.mLat = (TextView) view.findViewById(R.id.tlr_lat);
				holder.mLon = (TextView) view.findViewById(R.id.tlr_lon);
				holder.mBea = (TextView) view.findViewById(R.id.tlr_bea);
				holder.mAcc = (TextView) view.findViewById(R.id.tlr_acc);
				holder.mSpe = (TextView) view.findViewById(R.id.tlr_spe);
				holder.mNote = (TextView) view.findViewById(R.id.tlr_note);
				view.setTag(holder);
			}

			// Each column is read with getString, so numeric values appear in the cursor's text
			// form.
			holder.mID.setText(cur.getString(cur
					.getColumnIndex("_id")));
			holder.mTimeUTC.setText(cur.getString(cur
					.getColumnIndex("tp_time_utc")));
			holder.mTimeLOC.setText(cur.getString(cur
					.getColumnIndex("tp_time_loc")));
			holder.mTimeTZ.setText(cur.getString(cur
					.getColumnIndex("tp_time_tz")));
			holder.mAlt.setText(cur.getString(cur
					.getColumnIndex("tp_alt")));
			holder.mLat.setText(cur.getString(cur
					.getColumnIndex("tp_lat")));
			holder.mLon.setText(cur.getString(cur
					.getColumnIndex("tp_lon")));
			holder.mBea.setText(cur.getString(cur
					.getColumnIndex("tp_bea")));
			holder.mAcc.setText(cur.getString(cur
					.getColumnIndex("tp_acc")));
			holder.mSpe.setText(cur.getString(cur
					.getColumnIndex("tp_spe")));
			holder.mNote.setText(cur.getString(cur
					.getColumnIndex("tp_note")));
		}

		private class ViewHolder {
			public TextView mID = null;
			public TextView mTimeUTC = null;
			public TextView mTimeLOC = null;
			public TextView mTimeTZ = null;
			public TextView mAlt = null;
			public TextView mLat = null;
			public TextView mLon = null;
			public TextView mBea = null;
			public TextView mAcc = null;
			public TextView mSpe = null;
			public TextView mNote = null;

			public ViewHolder() {
			}
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The id is ignored; every id gets the same kind of loader, built on the shared database
		// helper.
		return new TrackPointListCursorLoader(getActivity(), mDatabaseHelper);
	}

	/**
	 * Along the lines of {@link android.content.CursorLoader}, but uses plain
	 * {@link Cursor} instead of a specialized another one.
	 */
	private static class TrackPointListCursorLoader extends
			AsyncTaskLoader<Cursor> {
		final DatabaseHelper mDatabaseHelper;
		/**
		 * When the observed cursor reports a change, this observer forces a reload if the loader
		 * is started, or leaves the change for takeContentChanged in onStartLoading.
		 */
		final ForceLoadContentObserver mObserver;

		/**
		 * Last delivered cursor, owned by the loader: it is closed when a newer cursor replaces it
		 * or when the loader resets.
		 */
		private Cursor mCursor;

		public TrackPointListCursorLoader(Context context,
				DatabaseHelper dbhelper) {
			super(context);
			this.mDatabaseHelper = dbhelper;
			this.mObserver = new ForceLoadContentObserver();
			
		}
		
		@Override
		protected void onStartLoading() {
		    // A cached cursor is handed over at once so a restarted loader shows data without
		    // waiting. A new query follows only if content changed or nothing is cached yet.
		    if (mCursor != null) {
		        deliverResult(mCursor);
		    }
		    if (takeContentChanged() || mCursor == null) {
		        forceLoad();
		    }		    
		}

		/**
		 * Stopping cancels any running background load.
		 */
		@Override
	    protected void onStopLoading() {
			// Attempt to cancel the current load task if possible.
	        cancelLoad();
	    }

		@Override
		public void onCanceled(Cursor cursor) {
			// A cancelled load's cursor was never delivered, so the loader closes it here.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		@Override
		protected void onReset() {
			super.onReset();

			// Ensure the loader is stopped
			onStopLoading();

			// After stopping, the cached cursor is closed and cleared, so the next start runs a
			// fresh query.
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
			mCursor = null;
		}

		@Override
		public Cursor loadInBackground() {
			Cursor cursor = mDatabaseHelper.getTrackPointTable();
			if (cursor != null) {
				// Ensure the cursor window is filled
				cursor.getCount();
				// Once the observer is registered on the cursor, change notifications on it
				// trigger a reload.
				registerContentObserver(cursor, mObserver);
			}
			return cursor;
		}

		/* Runs on the UI thread */
		@Override
		public void deliverResult(Cursor cursor) {
			// If the loader was reset while the query ran, nobody will use the result, so it is
			// closed and dropped.
			if (isReset()) {
				// An async query came in while the loader is reset
				if (cursor != null) {
					cursor.close();
				}
				return;
			}			
			// The new cursor is delivered before the old one is closed, so the adapter never holds
			// a closed cursor while it switches.
			Cursor oldCursor = mCursor;
			mCursor = cursor;
			
			if (isStarted()) {
				super.deliverResult(cursor);
			}

			// The identity check matters when onStartLoading hands the cached cursor over again;
			// it must not close the cursor it just delivered.
			if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
				oldCursor.close();
			}			
		}

		/**
		 * Registers an observer to get notifications from the cursor
		 * when it needs to be refreshed.
		 */
		void registerContentObserver(Cursor cursor, ContentObserver observer) {
			cursor.registerContentObserver(mObserver);
		}

		@Override
		public void dump(String prefix, FileDescriptor fd, PrintWriter writer,
				String[] args) {
			super.dump(prefix, fd, writer, args);
			// Adds the cached cursor to the standard loader dump output.
			writer.print(prefix);
			writer.print("mCursor=");
			writer.println(mCursor);
		}
	}


	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// changeCursor also closes the adapter's previous cursor.
		mTrackPointListAdapter.changeCursor(data);
		// Animates only when the fragment is resumed; otherwise the list is shown at once.
		if (isResumed()) {
			setListShown(true);
		} else {
			setListShownNoAnimation(true);
		}
	}


	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference, so it stops using a cursor the loader is about to close
		// in onReset.
		mTrackPointListAdapter.changeCursor(null);
	}

}
