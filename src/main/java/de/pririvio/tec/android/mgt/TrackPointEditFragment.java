/*
 * Shows one track point record in ten editable text fields and writes the edits back to the
 * database. The record id comes from the fragment arguments under "tp_id". onActivityCreated
 * creates the database helper and calls loadData, which reads the record and fills the fields.
 * onPause calls saveData unless setMustSave(false) was called, then closes the helper, and
 * onResume reopens it. saveData builds a new TrackPoint from the field texts plus the id, then
 * reports success with a toast and failure with a message box.
 */
package de.pririvio.tec.android.mgt;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import de.pririvio.tec.android.mgt.DatabaseDefinition.TrackPoint;
import de.pririvio.tec.android.v4.MessageBox;
import de.pririvio.tec.android.v4.TecSystemHelper;

/**
 * This Fragment displays the details of a database record.</br>
 * The invoking Activity is responsible to hand over the mechanism to retrieve
 * the right data.
 * 
 */
public class TrackPointEditFragment extends Fragment {
	/**
	 * Tag passed to every log call in this fragment.
	 */
	protected static String TAG="TrackPointEditFragment";
	/**
	 * Null until onActivityCreated, which is why onPause, onResume and onDestroy check it before
	 * use.
	 */
	private DatabaseHelper mDatabaseHelper;
	// When false, onPause does not save the edited values
	private Boolean mMustSave = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TecSystemHelper.tecLog.i(true,TAG, "onCreate");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TecSystemHelper.tecLog.i(true,TAG, "onActivityCreated");
		// Created once the activity exists and before loadData, which reads the record through it.
		mDatabaseHelper = new DatabaseHelper(this.getActivity());

		// onCreateView has already run at this point, so getView() in loadData returns the
		// inflated layout.
		loadData();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TecSystemHelper.tecLog.i(true,TAG, "onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.trackpoint_edit, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		TecSystemHelper.tecLog.i(true,TAG, "onPause");
		// Saving happens before the helper is closed, so the update runs while the helper is open.
		if (this.mMustSave) {
			saveData();
		}
		if (this.mDatabaseHelper != null) {
			this.mDatabaseHelper.close();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		TecSystemHelper.tecLog.i(true,TAG, "onResume");
		if (this.mDatabaseHelper != null) {
			// Reopens the helper that onPause closed; onActivityCreated runs before the first
			// onResume, so the helper normally exists here.
			this.mDatabaseHelper.open();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TecSystemHelper.tecLog.i(true,TAG, "onSaveInstanceState");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TecSystemHelper.tecLog.i(true,TAG, "onDestroy");
		if (this.mDatabaseHelper != null) {
			this.mDatabaseHelper.close();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TecSystemHelper.tecLog.i(true,TAG, "onAttach");
	}

	/**
	 * Once set to false, later pauses skip saving until it is set to true again.
	 */
	public void setMustSave(Boolean must) {
		this.mMustSave = must;
	}

	/**
	 * Reads the same "tp_id" argument that loadData and saveData use; a missing key yields 0.
	 */
	public int getShownIndex() {
		return getArguments().getInt("tp_id");
	}

	/**
	 * Does nothing if the view is not inflated yet; if no record exists for the id, the fields
	 * keep their current text.
	 */
	public void loadData() {
		View view = getView();
		if (view != null) {
			EditText edTimeUTC = (EditText) view
					.findViewById(R.id.tpe_txtTimeUtc);
			EditText edTimeLocal = (EditText) view
					.findViewById(R.id.tpe_txtTimeLocal);
			EditText edTimezone = (EditText) view
					.findViewById(R.id.tpe_txtTimeZone);
			EditText edAltitude = (EditText) view
					.findViewById(R.id.tpe_txtAltitude);
			EditText edLatitude = (EditText) view
					.findViewById(R.id.tpe_txtLatitude);
			EditText edLongitude = (EditText) view
					.findViewById(R.id.tpe_txtLongitude);
			EditText edAccuracy = (EditText) view
					.findViewById(R.id.tpe_txtAccuracy);
			EditText edBearing = (EditText) view
					.findViewById(R.id.tpe_txtBearing);
			EditText edSpeed = (EditText) view.findViewById(R.id.tpe_txtSpeed);
			EditText edNote = (EditText) view.findViewById(R.id.tpe_txtNote);

			// The id is read from the arguments on every call, so it cannot drift from
			// getShownIndex.
			int tp_id = getArguments().getInt("tp_id");

			TrackPoint tp = this.mDatabaseHelper.getTrackPointObject(tp_id);
			if (tp != null) {
				edTimeUTC.setText(tp
						.getPropertyValueString("tp_time_utc"));
				edTimeLocal.setText(tp
						.getPropertyValueString("tp_time_loc"));
				edTimezone.setText(tp
						.getPropertyValueString("tp_time_tz"));
				edAltitude.setText(tp
						.getPropertyValueString("tp_alt"));
				edLatitude.setText(tp
						.getPropertyValueString("tp_lat"));
				edLongitude.setText(tp
						.getPropertyValueString("tp_lon"));
				edAccuracy.setText(tp
						.getPropertyValueString("tp_acc"));
				edBearing.setText(tp
						.getPropertyValueString("tp_bea"));
				edSpeed.setText(tp
						.getPropertyValueString("tp_spe"));
				edNote.setText(tp
						.getPropertyValueString("tp_note"));
			}
		}
	}

	/**
	 * Writes the field contents back for the record named by the "tp_id" argument, or does nothing
	 * while the view is null.
	 */
	public void saveData() {
		View view = getView();

		if (view != null) {
			EditText edTimeUTC = (EditText) view
					.findViewById(R.id.tpe_txtTimeUtc);
			EditText edTimeLocal = (EditText) view
					.findViewById(R.id.tpe_txtTimeLocal);
			EditText edTimezone = (EditText) view
					.findViewById(R.id.tpe_txtTimeZone);
			EditText edAltitude = (EditText) view
					.findViewById(R.id.tpe_txtAltitude);
			EditText edLatitude = (EditText) view
					.findViewById(R.id.tpe_txtLatitude);
			EditText edLongitude = (EditText) view
					.findViewById(R.id.tpe_txtLongitude);
			EditText edAccuracy = (EditText) view
					.findViewById(R.id.tpe_txtAccuracy);
			EditText edBearing = (EditText) view
					.findViewById(R.id.tpe_txtBearing);
			EditText edSpeed = (EditText) view.findViewById(R.id.tpe_txtSpeed);
			EditText edNote = (EditText) view.findViewById(R.id.tpe_txtNote);

			// A fresh object, so each column gets the field text as it stands, and an empty field
			// is stored as an empty string rather than left unchanged.
			TrackPoint tp = new TrackPoint();

			tp.setPropertyValue("_id", getArguments().getInt(
					"tp_id"));
			tp.setPropertyValue("tp_time_utc", edTimeUTC.getText()
					.toString());
			tp.setPropertyValue("tp_time_loc",
					edTimeLocal.getText().toString());
			tp.setPropertyValue("tp_time_tz", edTimezone.getText()
					.toString());
			tp.setPropertyValue("tp_alt", edAltitude.getText()
					.toString());
			tp.setPropertyValue("tp_lat", edLatitude.getText()
					.toString());
			tp.setPropertyValue("tp_lon", edLongitude.getText()
					.toString());
			tp.setPropertyValue("tp_acc", edAccuracy.getText()
					.toString());
			tp.setPropertyValue("tp_bea", edBearing.getText()
					.toString());
			tp.setPropertyValue("tp_spe", edSpeed.getText()
					.toString());
			tp.setPropertyValue("tp_note", edNote.getText()
					.toString());

			// updateTrackPoint's boolean result decides between a short toast on success and a
			// message box on failure.
			if (this.mDatabaseHelper.updateTrackPoint(tp)) {
				Toast out = Toast.makeText(getActivity(),
						R.string.str_toast_record_updated, Toast.LENGTH_SHORT);
				out.show();
			} else {
				MessageBox
						.show(getActivity(),
								getString(R.string.str_msgbox_rec_not_updated),
								null);
			}
		}
	}
}
