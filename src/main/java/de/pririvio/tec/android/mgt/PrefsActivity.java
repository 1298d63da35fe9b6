/*
 * Settings screen that picks one of two modes at runtime. Where PreferenceActivity supports
 * headers, onCreate finds loadHeadersFromResource and hasHeaders by reflection, and onBuildHeaders
 * loads the header list from prefs_headers. Each header then opens PrefsFragment, which loads the
 * XML file named by its "pref-resource" argument. Otherwise the activity itself loads prefs_main
 * and prefs_backup. In both modes the info, backup, restore and GPX export entries lead to this
 * activity's methods, which use the DatabaseHelper created in onCreate, and static helpers read
 * the timeout and layout settings with resource defaults.
 */
package de.pririvio.tec.android.mgt;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.pririvio.tec.android.v4.MessageBox;
import de.pririvio.tec.android.v4.TecSystemHelper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class PrefsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * PrefsFragment also logs under this tag, with a "PrefsFragment." prefix.
	 */
	protected static String						TAG					= "PrefsActivity";

	/**
	 * Both are set by reflection in onCreate and stay null where the platform lacks them;
	 * isNewV11Prefs needs both.
	 */
	protected Method							mLoadHeaders		= null;
	protected Method							mHasHeaders			= null;

	private DatabaseHelper						mDatabaseHelper;

	/**
	 * Only PrefsFragment, given by its full class name, may be opened from a header or through
	 * EXTRA_SHOW_FRAGMENT; PreferenceActivity refuses any other name.
	 */
	protected boolean isValidFragment(String fragmentName) {
		return PrefsFragment.class.getName().equals(fragmentName);
	}

	// some convenience methods
	public static int getDefaultTimeoutValue(Context context) {
    	// Throws NumberFormatException if the resource text is not a decimal integer.
    	return Integer.parseInt(context.getResources().getString(R.string.str_default_timeout));
	}
	/**
	 * The setting is stored as a String, so it is parsed here. Stored "30" gives 30, while text
	 * such as "abc" or a value stored under another type throws and falls back to the resource
	 * default.
	 */
	public static int getTimeoutValue(Context context) {
		int iTimeout;
		try
		{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String default_timeout = context.getResources().getString(R.string.str_default_timeout);
		String sTimeout = sharedPref.getString(
				context.getString(R.string.settings_timeout_key), default_timeout);
		iTimeout = Integer.parseInt(sTimeout);
		}
		catch (Exception e)
		{
			Resources res = context.getResources();
			iTimeout = Integer.parseInt(res.getString(R.string.str_default_timeout));
		}
		return iTimeout;
	}

	public static String getDefaultLayout(Context context) {
		return context.getResources().getString(R.string.str_default_layout);
	}

	/**
	 * Any exception, including a value of another type under the key, gives the resource default.
	 */
	public static String getLayoutValue(Context context) {
		String layout;
		try
		{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		layout = sharedPref.getString(
				context.getString(R.string.settings_layout_key),
				PrefsActivity.getDefaultLayout(context));
		}
		catch (Exception e)
		{
			layout = PrefsActivity.getDefaultLayout(context);
		}
		return layout;
	}

	/**
	 * True only when both reflected methods exist and hasHeaders() reports a header list. Any
	 * reflection failure counts as false, which selects the single-screen mode.
	 */
	public boolean isNewV11Prefs() {
		if ((mHasHeaders != null) && (mLoadHeaders != null)) {
			try {
				return (Boolean) mHasHeaders.invoke(this);
			}
			catch (IllegalArgumentException e) {
			}
			catch (IllegalAccessException e) {
			}
			catch (InvocationTargetException e) {
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle aSavedState) {
		TecSystemHelper.tecLog.i(true, TAG, "onCreate");
		try {
			// Must run before super.onCreate, because PreferenceActivity.onCreate calls
			// onBuildHeaders, and onBuildHeaders invokes mLoadHeaders.
			mLoadHeaders = getClass().getMethod("loadHeadersFromResource", int.class, List.class);
			mHasHeaders = getClass().getMethod("hasHeaders");
		}
		catch (NoSuchMethodException e) { /* not running on new version */
		}
		super.onCreate(aSavedState);

		// Created after super.onCreate. The click handlers here and in PrefsFragment reach it only
		// through this activity's methods.
		mDatabaseHelper = new DatabaseHelper(this);

		// Old mode: these findPreference calls assume every key exists in the two XML files, since
		// the results are used without null checks. A screen opened for one header's fragment
		// shows no headers either, but PrefsFragment fills it.
		if (!isNewV11Prefs() && getIntent().getStringExtra(EXTRA_SHOW_FRAGMENT) == null) {


			// Load the preferences from an XML resource
			addPreferencesFromResource(R.xml.prefs_main);
			addPreferencesFromResource(R.xml.prefs_backup);

			Preference pInfoKey = findPreference(getString(R.string.settings_info_key));
			pInfoKey.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					PrefsActivity.this.showInfo();
					// Returning false leaves the click unconsumed, so the default preference
					// handling still runs.
					return false;
				}
			});

			Preference pBackupKey = findPreference(getString(R.string.settings_backup_key));
			pBackupKey.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					PrefsActivity.this.backupDatabase();
					return false;
				}
			});

			Preference pRestoreKey = findPreference(getString(R.string.settings_restore_key));
			pRestoreKey.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					PrefsActivity.this.restoreDatabase();
					return false;
				}
			});

			Preference pExportGPXKey = findPreference(getString(R.string.settings_export_gpx_key));
			pExportGPXKey.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					PrefsActivity.this.exportDatabaseGPX();
					return false;
				}
			});

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		TecSystemHelper.tecLog.i(true, TAG, "onResume");
		// The listener is registered here and removed in onPause under the same condition, so it
		// is held only while the screen is in front.
		if (!isNewV11Prefs()) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TecSystemHelper.tecLog.i(true, TAG, "onPause");
		if (!isNewV11Prefs()) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TecSystemHelper.tecLog.i(true, TAG, "onDestroy");
	}

	@Override
	public void onBuildHeaders(List<Header> aTarget) {
		try {
			// Fills aTarget from prefs_headers. Reflection errors are swallowed and leave the list
			// as it was.
			mLoadHeaders.invoke(this, R.xml.prefs_headers, aTarget);
		}
		catch (IllegalArgumentException e) {
		}
		catch (IllegalAccessException e) {
		}
		catch (InvocationTargetException e) {
		}
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		TecSystemHelper.tecLog.i(true, TAG, "onSharedPreferenceChanged");
	}

	public void backupDatabase() {
		TecSystemHelper.tecLog.i(true, TAG, "backupDatabase");
		// A message appears only on success. The path shown joins the backup folder and the last
		// backup name.
		if (mDatabaseHelper.backupDatabase()) {
			MessageBox.show(PrefsActivity.this, "Backup to " + mDatabaseHelper.getBackupPath() + "/" + mDatabaseHelper.getLastDatabaseBackupName() + " successfull.", null);
		}
	}

	public void restoreDatabase() {
		TecSystemHelper.tecLog.i(true, TAG, "restoreDatabase");
		String szBackupPath = mDatabaseHelper.getBackupPath();

		File f = new File(szBackupPath);
		// Lists every entry name in the backup folder without filtering. The listener uses the
		// clicked position as an index, so item 0 restores the first listed name through
		// restoreDatabase(String).
		final String[] dbfiles = f.list();

		AlertDialog.Builder builder = new AlertDialog.Builder(PrefsActivity.this);
		builder.setTitle(getString(R.string.str_dialog_choose_restore_db));
		builder.setItems(dbfiles, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				restoreDatabase(dbfiles[item]);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void restoreDatabase(String dbname) {
		TecSystemHelper.tecLog.i(true, TAG, "restoreDatabase");
		// Only success is reported with a message; a failed restore shows nothing here.
		if (mDatabaseHelper.restoreDatabase(dbname)) {
			MessageBox.show(PrefsActivity.this, "Restore from" + mDatabaseHelper.getBackupPath() + "/" + dbname + "successfull.", null);
		}
	}

	public void exportDatabaseGPX() {
		TecSystemHelper.tecLog.i(true, TAG, "exportDatabaseGPX");
		mDatabaseHelper.exportGPX();
	}

	public void showInfo() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.info_dialog, (ViewGroup) findViewById(R.id.layout_root));

		TextView text = (TextView) layout.findViewById(R.id.id_text);

		String version = "<unknown>";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// For example, versionName "1.4" and versionCode 12 give "1.4.12". Any lookup failure
			// keeps "<unknown>".
			version = pInfo.versionName + "." + pInfo.versionCode;
		}
		catch (Exception e) {
		}

		// The info text resource is a format string, and its placeholder receives the version.
		text.setText(String.format(getString(R.string.str_dialog_info_text), version));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setTitle(getString(R.string.str_dialog_info_title));
		builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class PrefsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

		public void onCreate(Bundle aSavedState) {
			super.onCreate(aSavedState);
			TecSystemHelper.tecLog.i(true, TAG, "PrefsFragment.onCreate");
			Context anAppContext = getActivity().getApplicationContext();
			// Resolves the resource by name, so "prefs_backup" becomes the ID of
			// res/xml/prefs_backup.xml. The argument must name an existing xml resource, because
			// getIdentifier returns 0 otherwise.
			int thePrefRes = anAppContext.getResources().getIdentifier(getArguments().getString("pref-resource"), "xml", anAppContext.getPackageName());
			addPreferencesFromResource(thePrefRes);

			// Each fragment loads only one XML file, so only some of these keys exist in it; the
			// null checks skip the others.
			Preference pInfoKey = findPreference(getString(R.string.settings_info_key));
			if (pInfoKey != null) {
				pInfoKey.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The cast assumes the fragment is hosted by PrefsActivity, as it is when
						// opened from this activity's headers.
						PrefsActivity callerActivity = (PrefsActivity) PrefsFragment.this.getActivity();
						callerActivity.showInfo();
						return false;
					}
				});
			}

			Preference pBackupKey = findPreference(getString(R.string.settings_backup_key));
			if (pBackupKey != null) {
				pBackupKey.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						PrefsActivity callerActivity = (PrefsActivity) PrefsFragment.this.getActivity();
						callerActivity.backupDatabase();
						return false;
					}
				});
			}

			Preference pRestoreKey = findPreference(getString(R.string.settings_restore_key));
			if (pRestoreKey != null) {
				pRestoreKey.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						PrefsActivity callerActivity = (PrefsActivity) PrefsFragment.this.getActivity();
						callerActivity.restoreDatabase();
						return false;
					}
				});
			}

			Preference pExportGPXKey = findPreference(getString(R.string.settings_export_gpx_key));
			if (pExportGPXKey != null) {
				pExportGPXKey.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						PrefsActivity callerActivity = (PrefsActivity) PrefsFragment.this.getActivity();
						callerActivity.exportDatabaseGPX();
						return false;
					}
				});
			}
		}

		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			TecSystemHelper.tecLog.i(true, TAG, "PrefsFragment.onSharedPreferenceChanged");
		}
	}

}
