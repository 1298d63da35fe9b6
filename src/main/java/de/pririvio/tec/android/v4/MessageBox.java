package de.pririvio.tec.android.v4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Static helpers that show modal single-button or two-button alert dialogs and run an optional
 * callback when a button is pressed.
 */
public class MessageBox {
	

	/**
	 * Action run from a dialog button's click handler, before the dialog is dismissed.
	 */
	public interface IMessageBoxCallback {
		public void doAction();
	}
	
	
	protected static String TAG = "MessageBox";
	private static boolean DODEBUG = true;
	
	/**
	 * Shows a message in a dialog with supplied context.
	 * @param context The Android context in which the message shall show
	 * @param message The message to show
	 * @param imbc A class to execute after user has pressed button
	 */
	public static void show(Context context, String message, IMessageBoxCallback imbc) {
		if (DODEBUG) { TecSystemHelper.tecLog.i(DODEBUG,TAG,"show"); }

		// A null context shows nothing and only logs; the caller gets no callback in that case.
		if (context == null) {
			if (DODEBUG) { TecSystemHelper.tecLog.i(DODEBUG,TAG,"show: context is null"); }
		}
		else {
			// A null message also shows nothing, unlike showException, which substitutes a
			// placeholder text.
			if (message == null) {
				if (DODEBUG) { TecSystemHelper.tecLog.i(DODEBUG,TAG,"show: message is null"); }
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// Not cancelable, so back or outside taps cannot dismiss it; the button is the
				// only way out and the only path that runs the callback.
				builder.setMessage( message )
				    .setCancelable(false)
				    .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int id) {
				        	// The callback runs before the dialog is cancelled, so it still
				        	// executes while the dialog is on screen.
				        	if (imbc != null)
				        		imbc.doAction();
				        	dialog.cancel();
				        }
				    }
				    );
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	/**
	 * Shows an exception in a dialog with supplied context and callback
	 * @param context The Android context in which the message shall show
	 * @param ex The exception that shall be show
	 * @param imbc A class to execute after user has pressed button
	 */
	public static void showException(Context context, Exception ex, IMessageBoxCallback imbc) {
		if (DODEBUG) { TecSystemHelper.tecLog.i(DODEBUG,TAG,"showException"); }

		if (context == null) {
			if (DODEBUG) { TecSystemHelper.tecLog.i(DODEBUG,TAG,"show: context is null"); }
		}
		else {
			// Placeholder used when ex is null, so a dialog is still shown.
			String message = "<unspecified exception occurred>";
			if (ex != null)
				message = ex.toString();

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage( message )
			.setCancelable(false)
			.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (imbc != null)
						imbc.doAction();
					dialog.cancel();
				}
			}
					);
			AlertDialog alert = builder.create();
			alert.show();

		}
	}


	/**
	 * Two-button variant; each button runs its own optional callback, and either one may be null.
	 */
	private static void showYesNo(Context context, String title, String pos, String neg, final IMessageBoxCallback pos_imbc, final IMessageBoxCallback neg_imbc) {
		if (DODEBUG) { TecSystemHelper.tecLog.i(DODEBUG,TAG,"showYesNo"); }

		if (context == null) {
			if (DODEBUG) { TecSystemHelper.tecLog.i(DODEBUG,TAG,"show: context is null"); }
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// The title text is used as the dialog message, not as a dialog title.
			builder.setMessage( title )
			.setCancelable(false)
			.setPositiveButton(pos, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (pos_imbc != null)
						pos_imbc.doAction();
					dialog.cancel();
				}
	           	})
	           .setNegativeButton(neg, new DialogInterface.OnClickListener() {
	               	public void onClick(DialogInterface dialog, int id) {
	               		if (neg_imbc != null)
	               			neg_imbc.doAction();
	            	   	dialog.cancel();
	               	}
	           		});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
