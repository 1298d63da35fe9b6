package de.pririvio.tec.android.v4;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Collection of various utilities that need the Android platform.
 */
public class TecSystemHelper {

	/**
	 * Write only if told so.
	 */
	public static class tecLog {
		
		
		/**
		 * Write a message of level info to the log if doit == true.
		 * 
		 * @param doit If true then message is written, if false nothing happens.
		 * @param tag The tag the logging method uses
		 * @param msg The message the logging method uses
		 * @return The result of the log call, or 0 if nothing was written
		 */
		public static int i(boolean doit, String tag, String msg) {
			if (doit == true)
				return Log.i(tag,msg);
			else
				return 0;
		}

		/**
		 * Write a message of level error to the log if doit == true.
		 * 
		 * @param doit If true then message is written, if false nothing happens.
		 * @param tag The tag the logging method uses
		 * @param msg The message the logging method uses
		 * @return The result of the log call, or 0 if nothing was written
		 */
		public static int e(boolean doit, String tag, String msg) {
			if (doit == true)
				return Log.e(tag,msg);
			else
				return 0;
		}

		/**
		 * Write a message of level debug to the log if doit == true.
		 * 
		 * @param doit If true then message is written, if false nothing happens.
		 * @param tag The tag the logging method uses
		 * @param msg The message the logging method uses
		 * @return The result of the log call, or 0 if nothing was written
		 */
		public static int d(boolean doit, String tag, String msg) {
			if (doit == true)
				return Log.d(tag,msg);
			else
				return 0;
		}

		/**
		 * Write a message of level verbose (v) to the log if doit == true.
		 * 
		 * @param doit If true then message is written, if false nothing happens.
		 * @param tag The tag the logging method uses
		 * @param msg The message the logging method uses
		 * @return The result of the log call, or 0 if nothing was written
		 */
		public static int v(boolean doit, String tag, String msg) {
			if (doit == true)
				return Log.v(tag,msg);
			else
				return 0;
		}
		
		/**
		 * Write a message of level warning to the log if doit == true.
		 * 
		 * @param doit If true then message is written, if false nothing happens.
		 * @param tag The tag the logging method uses
		 * @param msg The message the logging method uses
		 * @return The result of the log call, or 0 if nothing was written
		 */
		public static int w(boolean doit, String tag, String msg) {
			if (doit == true)
				return Log.w(tag,msg);
			else
				return 0;
		}
	}

	/**
	 * Codes returned by getExternalStorageState.
	 */
	public static int STORAGE_ONLY_READ = 0;
	public static int STORAGE_AVAILABLE = 1;
	public static int STORAGE_NOT_AVAIL = 2;
	
	public static String MIME_ZIP = "application/zip";
	public static String MIME_IMAGE = "image/*";
	public static String MIME_TEXT = "text/plain";
	
	/**
	 * Check if external storage is writable or not.
	 * @return One of STORAGE_AVAILABLE, STORAGE_ONLY_READ or STORAGE_NOT_AVAIL
	 */
	public static int getExternalStorageState() {
		String state = Environment.getExternalStorageState();
		int result = STORAGE_NOT_AVAIL;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
			result = STORAGE_AVAILABLE;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
			result = STORAGE_ONLY_READ;
		} else {
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
			result = STORAGE_NOT_AVAIL;
		}
		return result;
	}

	/**
	 * Do a call to the command line command "top". Currently, this only writes to System.out
	 */
	public static void getTop() {
		BufferedReader in = null;
		try {
			// Runs a single iteration of top; its output is collected fully and printed only once
			// the process stream ends.
			Process process = Runtime.getRuntime().exec("top -n 1 -d 1");
			in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			String full = "";
			while ((line = in.readLine()) != null) {
				full = full+line+"\n";
			}
			System.out.println(full);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/** 
	 * Returns the lowercase country code of the default locale if it is contained in the available codes.
	 * @param avail String containing the available codes
	 * @param default_cocode The code to use if the current one is unavailable
	 * @return The current country code, or the default
	 */
	public static String getCoCode(String avail, String default_cocode) {
		// The match is a substring test on avail, so "de" is found in "de,en" and also inside any
		// longer text containing it. An empty country code always matches, because contains("") is
		// true.
		String loclang = Locale.getDefault().getCountry().toLowerCase(Locale.getDefault());
		if (!avail.toLowerCase(Locale.getDefault()).contains(loclang)) {
			loclang = default_cocode;
		}
		return loclang;
	}
	

	/**
	 * Lowercase country code of the default locale, without any fallback.
	 */
	public static String getCoCode() {
		return Locale.getDefault().getCountry().toLowerCase(Locale.getDefault());
	} 	
	
	/**
	 * Rounds to the nearest pixel, e.g. 10dp at density 1.5 gives (int)(15 + 0.5) = 15.
	 */
	public static int convertDPItoPixel(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);	
	}
	
	/**
	 * Restart an application.
	 * @param activity The current activity
	 */
	public static void restartApp(Activity activity) {
		// Relaunches the activity with its current intent, which keeps its own flags.
		PendingIntent restartIntent = PendingIntent.getActivity(activity.getBaseContext(), 0, new Intent(activity.getIntent()), PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		// The alarm fires one second later in wall-clock time, after System.exit has ended this
		// process, and starts the activity again.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis()+1000, restartIntent);
		System.exit(2);
	}
	
	/**
	 *  Returns a string with date and time as "yyyyMMdd-HHmm"
	 * @return The formatted date and time
	 */
	public static String getDateTimeString() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf_date = new SimpleDateFormat("yyyyMMdd", Locale.US);
		SimpleDateFormat sdf_time = new SimpleDateFormat("HHmm", Locale.US);
		// Both formatters use the same Calendar, so the date and time parts describe the same
		// moment, in the default time zone.
		sdf_date.setCalendar(cal);
		sdf_time.setCalendar(cal);
		return sdf_date.format(cal.getTime())+"-"+sdf_time.format(cal.getTime());
	}
	
	public static String getUTCDateTimeStringFromUTCMilliseconds(long millis) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC") );
		cal.setTimeInMillis(millis);
		return getUTCDateTimeString(cal);
	}
	

	/**
	 * Formats in the device's default zone.
	 */
	public static String getLocalDateTimeStringFromUTCMilliseconds(long millis) {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault() ); //android tz
		cal.setTimeInMillis(millis);
		return getLocalDateTimeString(cal);
	}
	

	public static String getDefaultTimeZoneString() {
		TimeZone tz = TimeZone.getDefault();
		return tz.getID();
	}
	
	public static String getLocalDateTimeString(Calendar cal) {
		// A local time carries no zone marker; the zone is stored beside it.
		SimpleDateFormat sdf_loc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US);
		sdf_loc.setTimeZone(TimeZone.getDefault() );
		return sdf_loc.format(cal.getTime());

	}
	
	/**
	 * Formats the instant in UTC regardless of the Calendar's own zone.
	 */
	public static String getUTCDateTimeString(Calendar cal) {
		SimpleDateFormat sdf_utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",Locale.US);
		sdf_utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf_utc.format(cal.getTime());
	}
	
	/**
	 * With the zone fixed to UTC, this always yields "+0000".
	 */
	public static String getUTCTimeZoneString(Calendar cal) {
		SimpleDateFormat sdf_tz = new SimpleDateFormat("Z",Locale.US);
		sdf_tz.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf_tz.format(cal.getTime());
	}
	
	/** 
	 * Send a file to some other APP that can handle this file
	 * @param context The current context
	 * @param fileuri The fileuri to send
	 * @param filemime The MIME type of the file
	 */
	public static void sendFile(Context context, Uri fileuri, String filemime) {
		Intent sendFileIntent = new Intent(Intent.ACTION_SEND);
		sendFileIntent.setType(filemime);
		sendFileIntent.putExtra(Intent.EXTRA_STREAM, fileuri);
		// Opens a chooser so the user picks the receiving app. It throws if context cannot start
		// activities without the new-task flag.
		context.startActivity(Intent.createChooser(sendFileIntent, "Send file..."));
	}
}
