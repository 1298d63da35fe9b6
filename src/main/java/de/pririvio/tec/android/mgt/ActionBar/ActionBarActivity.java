package de.pririvio.tec.android.mgt.ActionBar;

import android.app.Activity;

/**
 * Base of the app's screens. Its subclasses use only what android.app.Activity offers; the
 * platform's action bar shows their option menus.
 */
public class ActionBarActivity extends Activity {
}
