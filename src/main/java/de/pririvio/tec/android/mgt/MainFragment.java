/*
 * Takes a single location fix and lets the user save it, with a typed note, as a track point in
 * the database. The locate button builds a queue of enabled providers in the order gps, network,
 * passive. It listens on the head of that queue and arms a timeout; each timeout drops the head
 * and retries with the next provider. The first fix fills the text fields, is copied into
 * mLastLocation, stops listening and enables the add button, which stores that copy through
 * DatabaseHelper. The timeout comes from the spinner or from preferences, and the pause, resume
 * and destroy callbacks stop updates and close or reopen the database.
 */
package de.pririvio.tec.android.mgt;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.pririvio.tec.android.v4.MessageBox;
import de.pririvio.tec.android.v4.TecSystemHelper;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {

	//TecSystemHelper.tecLog logger
	protected static String TAG = "MainFragment";

	/**
	 * Status codes passed to changeStatusInfo. processOnStatusChanged maps the framework's provider
	 * status onto them: out of service shows failed, any other status acquiring.
	 */
	private static final int STATUS_AQUIRING = 0;
	/**
	 * Only the three values above get their own text and colour in changeStatusInfo; any other
	 * value falls through to the unknown-state display.
	 */
	private static final int STATUS_DETECTED = 1;
	private static final int STATUS_FAILED = 2;

	private LocationListener mLocationListener = null;
	/**
	 * locateOnce always sets this to true, so in practice every run ends at the first fix.
	 */
	private Boolean mOneShot = true; //if this is being set to true, locate listener will be disabled after one successful location
	private Location mLastLocation = null;
	/**
	 * True once a fix has arrived in the current run. stopListenToLocationUpdates reads it to
	 * choose between enabling the add button and showing the failed status.
	 */
	private Boolean mLocated = false;
	/**
	 * changeStatusInfo only draws while this is true, and resetStatusInfo only clears the display
	 * while it is false.
	 */
	private Boolean mRunning = false; //true if we current working on a location
	private DatabaseHelper mDatabaseHelper;
	/**
	 * Set just before code changes the spinner selection, so that the next selection callback is
	 * not taken as a user choice of timeout.
	 */
	private Boolean mSettingTimeoutFromCode = false;
	/**
	 * Timeout in milliseconds picked on the spinner, or CUSTOM_TIMEOUT_DISABLED to use the
	 * preference value instead.
	 */
	private int mCustomTimeout = CUSTOM_TIMEOUT_DISABLED;
	private static final int CUSTOM_TIMEOUT_DISABLED = -1;
	/**
	 * Queue of providers still to try; index 0 is the one being listened to. timeoutProvider
	 * removes the head, and onPause and onDestroy empty the queue.
	 */
	private List<String> mEnabledProviders = new ArrayList<String>();
	/**
	 * Handler() is bound to the looper of the constructing thread, so timeoutProvider runs on that
	 * thread, the same one the view callbacks use.
	 */
	private Handler mTimeoutHandler = new Handler();
	private Runnable mTimeoutRunnable = new Runnable(){
		@Override
		public void run() {
			timeoutProvider();
		}
	};



	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TecSystemHelper.tecLog.i(true,TAG,"onCreate");


	};

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TecSystemHelper.tecLog.i(true,TAG,"onActivityCreated");
		//Open a connection to the database
		mDatabaseHelper = new DatabaseHelper(getActivity());
		// getView() is already available here because onCreateView has run, so initItems can wire
		// the buttons and spinner.
		initItems();
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TecSystemHelper.tecLog.i(true,TAG,"onCreateView");
		View view_main;
		// The layout preference picks between two layouts. Both must define the same view ids,
		// because every lookup in this class uses those ids.
		if (PrefsActivity.getLayoutValue(getActivity()).contains("Layout2")) {
			view_main = inflater.inflate(R.layout.activity_main_alt2, container, false);
		} else {
			view_main = inflater.inflate(R.layout.activity_main, container, false);
		}
		return view_main;
	}

	public void onPause() {
		super.onPause();
		TecSystemHelper.tecLog.i(true,TAG,"onPause");
		// Stops any running search and empties the provider queue, so the next locateOnce rebuilds
		// the queue from the providers enabled at that moment.
		stopListenToLocationUpdates();
		mEnabledProviders.clear();
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}

	};

	public void onResume() {
		super.onResume();
		TecSystemHelper.tecLog.i(true,TAG,"onResume");
		if (mDatabaseHelper != null) {
			mDatabaseHelper.open();
		}
		// The indicator is reset only when no search is running. updateTimeoutSpinner discards any
		// custom timeout and reselects the preference value, so a spinner choice does not survive
		// a pause.
		resetStatusInfo();
		updateTimeoutSpinner();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TecSystemHelper.tecLog.i(true,TAG,"onSaveInstanceState");
	};

	public void onDestroy() {
		super.onDestroy();
		TecSystemHelper.tecLog.i(true,TAG,"onDestroy");
		stopListenToLocationUpdates();
		mEnabledProviders.clear();
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TecSystemHelper.tecLog.i(true,TAG,"onAttach");
	}

	
	private void initItems() {
		TecSystemHelper.tecLog.i(true,TAG,"initItems");
		View view = getView();
		if (view != null) {
			ImageButton butAddLocation= (ImageButton)view.findViewById(R.id.but_AddLocation);
			// The add button stays disabled until a fix exists to save.
			butAddLocation.setEnabled(false);
			butAddLocation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TecSystemHelper.tecLog.i(true,TAG,"butAddLocation onClick");
					addLocation();
				}
			});
			
			ImageButton butLocateOnce= (ImageButton)view.findViewById(R.id.but_locateOnce);
			butLocateOnce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TecSystemHelper.tecLog.i(true,TAG,"butLocateOnce onClick");
					locateOnce();
				}
			});

			updateProviderStatusCheckBoxes();
			// The spinner is filled and preselected before its listener is attached.
			updateTimeoutSpinner();
			Spinner spinTimeout = (Spinner)view.findViewById(R.id.spTimeout);
			spinTimeout.setOnItemSelectedListener(createTimeoutOnItemSelectedListener());

		}
	}

	private AdapterView.OnItemSelectedListener createTimeoutOnItemSelectedListener() {
		return new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner sp = (Spinner)parent;
				String itemText = (String)sp.getItemAtPosition(position);
				onTimeoutSpinnerSelected(itemText);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
	}

	private void onTimeoutSpinnerSelected(String item) {
		TecSystemHelper.tecLog.i(true,TAG,"onTimeoutSpinnerSelected");
		// A selection made by updateTimeoutSpinner arrives here with the flag set. It is consumed
		// once, and the preference-based timeout stays in effect.
		if(mSettingTimeoutFromCode) {
			TecSystemHelper.tecLog.i(true,TAG,"onTimeoutSpinnerSelected - mSettingTimeoutFromCode is TRUE");
			//we canceled setting the timeout value here, that ends now
			mSettingTimeoutFromCode = false;
		} else { 
			try {
				// Spinner items are seconds as text, for example "30" becomes 30000 ms. Text that
				// does not parse leaves the timeout disabled, so the preference value is used.
				mCustomTimeout = Integer.parseInt(item) * 1000; 
			} catch (Exception e) {
				mCustomTimeout = CUSTOM_TIMEOUT_DISABLED;
			}
		}
	}

	private void updateTimeoutSpinner() {
		TecSystemHelper.tecLog.i(true,TAG,"updateTimeoutSpinner");
		View view = getView();
		if (view != null) {
			//Init Time out spinner from default settings
			mSettingTimeoutFromCode = true;
			// A rebuilt spinner always starts from the preference value, whatever was chosen
			// before.
			mCustomTimeout = CUSTOM_TIMEOUT_DISABLED;
			Spinner spinTimeout = (Spinner)view.findViewById(R.id.spTimeout);
			final ArrayAdapter<String> timeoutAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_item,
					getResources().getStringArray(
							R.array.array_timeout_seconds));
			timeoutAdapter
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinTimeout.setAdapter(timeoutAdapter);								

			int timeoutValue = PrefsActivity.getTimeoutValue(getActivity());
			// The numeric preference is looked up as text, for example 60 becomes "60", which must
			// match an entry of the timeout array.
			int pos = timeoutAdapter.getPosition(String.valueOf(timeoutValue));
			spinTimeout.setSelection(pos);
		}
	}

	private void updateProviderStatusCheckBoxes() {
		TecSystemHelper.tecLog.i(true,TAG,"updateProviderStatusCheckBoxes");
		View view = getView();
		if (view != null) {
			LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
			List<String> ep = getSortedProviders(locationManager.getProviders(true));
			// getSortedProviders returns null when the system reports no enabled provider.
			if (ep == null) {
				// no provider enabled at all
				ep = new ArrayList<String>();
			}

			CheckBox cbGPS = (CheckBox)view.findViewById(R.id.cb_gps);
			cbGPS.setChecked(ep.contains(LocationManager.GPS_PROVIDER));

			CheckBox cbNetwork = (CheckBox)view.findViewById(R.id.cb_network);
			cbNetwork.setChecked(ep.contains(LocationManager.NETWORK_PROVIDER));

			
			CheckBox cbPassive = (CheckBox)view.findViewById(R.id.cb_passive);
			cbPassive.setChecked(ep.contains(LocationManager.PASSIVE_PROVIDER));
		}
	}

	private void fillItems(Location location) {
		TecSystemHelper.tecLog.i(true,TAG,"fillItems");
		
		View view = getView();
		if (view != null) {
			TextView tvTime = (TextView) view.findViewById(R.id.txtTime);
			// Time is shown on three lines, UTC, local and time zone, joined with the platform
			// line separator.
			String eol = System.getProperty("line.separator");

			String t_utc = TecSystemHelper.getUTCDateTimeStringFromUTCMilliseconds(location.getTime());
			String t_loc = TecSystemHelper.getLocalDateTimeStringFromUTCMilliseconds(location.getTime());
			String t_tz = TecSystemHelper.getDefaultTimeZoneString();
			tvTime.setText("UTC: " + t_utc + eol +
					"LOC: " + t_loc + eol +
					"TZ : " + t_tz);
			TextView tvAlt = (TextView) view.findViewById(R.id.txtAlt);
			tvAlt.setText(Double.toString(location.getAltitude()));
			TextView tvLat = (TextView) view.findViewById(R.id.txtLat);
			tvLat.setText(Double.toString(location.getLatitude()));
			TextView tvLon = (TextView) view.findViewById(R.id.txtLon);
			tvLon.setText(Double.toString(location.getLongitude()));
			TextView tvBea = (TextView) view.findViewById(R.id.txtBea);
			tvBea.setText(Float.toString(location.getBearing()));
			TextView tvAcc = (TextView) view.findViewById(R.id.txtAcc);
			tvAcc.setText(Float.toString(location.getAccuracy()));
			TextView tvSpe = (TextView) view.findViewById(R.id.txtSpe);
			tvSpe.setText(Float.toString(location.getSpeed()));
		}
	}

	private void createLocationListener() {
		TecSystemHelper.tecLog.i(true,TAG,"createLocationListener");
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				processOnLocationChanged(location);
			};

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				processOnStatusChanged(provider,status,extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				processOnProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				processOnProviderDisabled(provider);
			}
		};
	}

	private boolean hasActiveLocationProvider(Context context) {
		TecSystemHelper.tecLog.i(true,TAG,"hasActiveLocationProvider");
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true);
		// GPS counts whenever it is enabled. Network counts only while a data connection is
		// connected or connecting. Passive or any other provider never makes this true.
		for (String providerName : providers) {
			if (providerName.equals(LocationManager.GPS_PROVIDER)) {
				return true;
			}
			if (providerName.equals(LocationManager.NETWORK_PROVIDER)) {
				ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
					return true;
				}
			}
		}
		return false;
	}
	private List<String> getSortedProviders(List<String> enabledProviders) {
		TecSystemHelper.tecLog.i(true,TAG,"getSortedProviders");
		List<String> sortedProviders = null;
		// An empty input gives null rather than an empty list. Otherwise only gps, network and
		// passive are kept, in that fixed order; for example [passive, gps] becomes [gps,
		// passive].
		if (enabledProviders.size() > 0) {
			sortedProviders = new ArrayList<String>();
			if (enabledProviders.contains(LocationManager.GPS_PROVIDER)) {
				sortedProviders.add(LocationManager.GPS_PROVIDER);
			}
			if (enabledProviders.contains(LocationManager.NETWORK_PROVIDER)) {
				sortedProviders.add(LocationManager.NETWORK_PROVIDER);
			}
			if (enabledProviders.contains(LocationManager.PASSIVE_PROVIDER)) {
				sortedProviders.add(LocationManager.PASSIVE_PROVIDER);
			}
		}
		return sortedProviders;
	}

	private void startListenToLocationUpdates() {
		TecSystemHelper.tecLog.i(true,TAG,"startListenToLocationUpdates");
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// Does nothing when the queue is empty, so no timeout is armed and the buttons stay as
		// they are.
		if(mEnabledProviders.size() > 0) {
			if (mLocationListener == null) {
				createLocationListener();
			}
			if(getView() != null) {
				ImageButton butLocateOnce= (ImageButton)getView().findViewById(R.id.but_locateOnce);
				butLocateOnce.setEnabled(false);
				ImageButton butAddLocation= (ImageButton)getView().findViewById(R.id.but_AddLocation);
				butAddLocation.setEnabled(false);
			}
			// mRunning must be true before changeStatusInfo is called, because it draws nothing
			// otherwise.
			mRunning = true;

			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			// Zero minimum time and distance request every update the head provider produces; only
			// that one provider is listened to at a time.
			locationManager.requestLocationUpdates(mEnabledProviders.get(0),0,0,mLocationListener);
			changeStatusInfo(mEnabledProviders.get(0), STATUS_AQUIRING );
			// Either the spinner value already in milliseconds, or the preference in seconds times
			// 1000, for example 20 gives 20000 ms.
			if (mCustomTimeout != CUSTOM_TIMEOUT_DISABLED) {
				mTimeoutHandler.postDelayed(mTimeoutRunnable, mCustomTimeout);
			} else {
				int timeout = PrefsActivity.getTimeoutValue(getActivity()) * 1000;
				mTimeoutHandler.postDelayed(mTimeoutRunnable, timeout);
			}
			mLocated = false;
			changeStatusInfo(mEnabledProviders.get(0), STATUS_AQUIRING );
		}
	}

	private void timeoutProvider() {
		TecSystemHelper.tecLog.i(true,TAG,"timeoutProvider");
		// The provider that timed out is dropped. For example [gps, network, passive] becomes
		// [network, passive], and the restart below listens on network.
		mEnabledProviders.remove(0);
		stopListenToLocationUpdates();
		// After the last provider times out the queue is empty, so the search stays stopped with
		// the failed status shown.
		if (mEnabledProviders.size() > 0) {
			startListenToLocationUpdates();
		};		
	}
	
	
	private void stopListenToLocationUpdates() {
		TecSystemHelper.tecLog.i(true,TAG,"stopListenToLocationUpdates");
		if (mLocationListener != null) {
			LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
			locationManager.removeUpdates(mLocationListener);
		}
		if(getView() != null) {
			ImageButton butLocateOnce= (ImageButton)getView().findViewById(R.id.but_locateOnce);
			butLocateOnce.setEnabled(true);
			// Without a fix, the failed status is drawn here, while mRunning is still true;
			// clearing mRunning first would suppress it.
			if (mLocated == true) {
				ImageButton butAddLocation= (ImageButton)getView().findViewById(R.id.but_AddLocation);
				butAddLocation.setEnabled(true);
			} else {
				changeStatusInfo("Any Provider", STATUS_FAILED );	
			}
		}
		
		// Cancels a pending timeout so it cannot drop a provider or restart listening after this
		// stop.
		mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
		
		mRunning = false;
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	private void processOnLocationChanged(Location location) {
		TecSystemHelper.tecLog.i(true,TAG,"processOnLocationChanged");
		fillItems(location);
		if (mLastLocation != null) {
			//unlink the reference to mLastLocation before storing the new one.
			mLastLocation = null;
		}
		//store the currently shown location for later use.
		mLastLocation = new Location(location);
		mLocated = true;
		// The detected status is drawn before the stop below clears mRunning, otherwise it would
		// not appear.
		changeStatusInfo(mEnabledProviders.get(0), STATUS_DETECTED);
		if(mOneShot) {
			mOneShot = false;
			stopListenToLocationUpdates();
		}
		// The add button is enabled here as well, covering the case where listening continues past
		// this fix.
		if(getView() != null) {
			ImageButton butAddLocation= (ImageButton)getView().findViewById(R.id.but_AddLocation);
			butAddLocation.setEnabled(true);
		}
	}
	private void resetStatusInfo() {
		TecSystemHelper.tecLog.i(true,TAG,"resetStatusInfo");
		// While a search runs, the live status is left untouched.
		if (!mRunning) {
	            TextView tvGPSINFO = (TextView) getView().findViewById(R.id.txtGPSINFO);
				tvGPSINFO.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.indicator_grey), null, null, null);
                tvGPSINFO.setText("");
		}
	}

	private void changeStatusInfo(String provider, int status) {
		TecSystemHelper.tecLog.i(true,TAG,"changeStatusInfo");
		// Outside a running search this has no effect. The colours are ARGB values with full
		// alpha, for example 0xFFFF0000 for red.
		if (mRunning) {
			StringBuilder sb = new StringBuilder();
			int indicator_resid;
			int color;
			if(STATUS_AQUIRING == status) { //start working
				sb.append(getString(R.string.str_loc_aquiring));
				indicator_resid = R.drawable.indicator_orange;
				color = 0xFF0000FF;
			} else if (STATUS_DETECTED == status) {// location detected
				sb.append(getString(R.string.str_loc_detected));
				indicator_resid = R.drawable.indicator_green;
				color = 0xFF006633;// dark green
			} else if (STATUS_FAILED == status) {
				//Failed to locate
				sb.append(getString(R.string.str_loc_failed));
				indicator_resid = R.drawable.indicator_red;
				color = 0xFFFF0000;//red
			} else {
				sb.append(getString(R.string.str_loc_unknwnstate));//Somethings wrong
				indicator_resid = R.drawable.indicator_grey;
				color = 0xFF666666;// grey
			}
			sb.append(" ");
			sb.append(provider);
			TextView tvGPSINFO = (TextView) getView().findViewById(R.id.txtGPSINFO);
			tvGPSINFO.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(indicator_resid), null, null, null);
			tvGPSINFO.setText(sb.toString());
			tvGPSINFO.setBackgroundColor(color);
		}
	}

	private void processOnStatusChanged(String provider, int status,
			Bundle extras) {
		TecSystemHelper.tecLog.i(true,TAG,"processOnStatusChanged");
		TecSystemHelper.tecLog.i(true, TAG, "processOnStatusChanged Provider: " + provider + " Status: " + String.valueOf(status));
		// Only OUT_OF_SERVICE shows as failed; every other status, including a temporary outage,
		// shows as acquiring for the reporting provider.
		changeStatusInfo(provider, status == LocationProvider.OUT_OF_SERVICE ? STATUS_FAILED : STATUS_AQUIRING);
	}

	private void processOnProviderEnabled(String provider) {
		TecSystemHelper.tecLog.i(true,TAG,"processOnProviderEnabled");
		TecSystemHelper.tecLog.i(true, TAG, "processOnProviderEnabled Provider: " + provider);

	}

	private void processOnProviderDisabled(String provider) {
		TecSystemHelper.tecLog.i(true,TAG,"processOnProviderDisabled");
		TecSystemHelper.tecLog.i(true, TAG, "processOnProviderDisabled Provider: " + provider);
	}

	
	public void locateOnce() {
		TecSystemHelper.tecLog.i(true, TAG, "locateOnce");
		// The check boxes are refreshed from the current provider state on every press, even when
		// no search starts.
		updateProviderStatusCheckBoxes();
		if (hasActiveLocationProvider(getActivity())) {
			LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
			// An existing queue is reused as it stands, so after an earlier fix the search starts
			// again with the same head provider.
			if (mEnabledProviders.size() <= 0) {
				mEnabledProviders = getSortedProviders(locationManager.getProviders(true));
				if (mEnabledProviders.size() <= 0) {
					return;
				};
			};
			mOneShot = true;
			startListenToLocationUpdates();			
		}
	}

	public void addLocation() {
		TecSystemHelper.tecLog.i(true, TAG, "addLocation");
		// Without a fix nothing is built or saved.
		if (mLastLocation != null) {
			DatabaseDefinition.TrackPoint tp = new DatabaseDefinition.TrackPoint();
			tp.setPropertyValue("tp_time_utc", TecSystemHelper.getUTCDateTimeStringFromUTCMilliseconds(mLastLocation.getTime()));
			tp.setPropertyValue("tp_time_loc", TecSystemHelper.getLocalDateTimeStringFromUTCMilliseconds(mLastLocation.getTime()));
			tp.setPropertyValue("tp_time_tz", TecSystemHelper.getDefaultTimeZoneString());
			tp.setPropertyValue("tp_alt", mLastLocation.getAltitude());
			tp.setPropertyValue("tp_lat", mLastLocation.getLatitude());
			tp.setPropertyValue("tp_lon", mLastLocation.getLongitude());
			tp.setPropertyValue("tp_bea", mLastLocation.getBearing());
			tp.setPropertyValue("tp_acc", mLastLocation.getAccuracy());
			tp.setPropertyValue("tp_spe", mLastLocation.getSpeed());
			// If the view is gone, the point is saved with an empty note.
			String note = "";
			if (getView() != null) {
				TextView tvNote = (TextView)getView().findViewById(R.id.txtNote);				   
				note = tvNote.getText().toString();
			}
			tp.setPropertyValue("tp_note", note);

			// Success shows a short toast; a failed insert shows a message box instead.
			if (mDatabaseHelper != null) {
				boolean is_saved = mDatabaseHelper.addTrackPoint(tp);
				if (is_saved) {
					Toast out = Toast.makeText(getActivity(), R.string.str_toast_record_saved, Toast.LENGTH_SHORT);
					out.show();
				} else {
					MessageBox.show(getActivity(), getString(R.string.str_msgbox_rec_not_saved),null);					
				}
			}
		}
	}
	private void toggleGPS() { 
		TecSystemHelper.tecLog.i(true,TAG,"toggleGPS");
		// Flips GPS to the opposite of its current enabled state.
		if (isGPSEnabled()) {
			disableGPS();
		} else {
			enableGPS();
		};
	}

	private Boolean isGPSEnabled() {
		TecSystemHelper.tecLog.i(true,TAG,"isGPSEnabled");
		LocationManager service = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
		return (service.isProviderEnabled(LocationManager.GPS_PROVIDER));
	}

	private void enableGPS() {
		TecSystemHelper.tecLog.i(true,TAG,"enableGPS");
		String provider = Settings.Secure.LOCATION_PROVIDERS_ALLOWED;
		LocationManager service = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
		boolean gpsStatus = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(!gpsStatus){ //enable providers
			// Before KitKat the allowed-providers list is overwritten with network and gps; from
			// KitKat the location mode is set to high accuracy.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				Settings.Secure.putString(getActivity().getContentResolver(), provider, LocationManager.NETWORK_PROVIDER + "," + LocationManager.GPS_PROVIDER);
			} else {
				Settings.Secure.putInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
			}
		}
	}

	private void disableGPS() {
		TecSystemHelper.tecLog.i(true,TAG,"disableGPS");
		// GPS can only be switched off this way before KitKat.
		String provider = Settings.Secure.LOCATION_PROVIDERS_ALLOWED;
		LocationManager service = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
		boolean gpsStatus = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// The allowed list is reduced to network alone, which turns GPS off.
		if(gpsStatus && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){ // disable all providers except network
				Settings.Secure.putString(
						getActivity().getContentResolver(),
						provider, LocationManager.NETWORK_PROVIDER);
		} 
	}

}
