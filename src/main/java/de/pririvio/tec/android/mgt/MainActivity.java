/*
 * Runs the main screen: on creation it initializes the database, builds a vertical layout holding
 * a context bar above a content container, and places a MainFragment in that container. Menu
 * selections open the preferences or track point list screens, finish the activity, or pass locate
 * and add-location requests to the fragment found in the content container. Start and stop are
 * reported to EasyTracker analytics.
 */
package de.pririvio.tec.android.mgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import de.pririvio.tec.android.mgt.ActionBar.ActionBarActivity;
import de.pririvio.tec.android.v4.TecSystemHelper;

public class MainActivity extends ActionBarActivity{

	protected static String TAG = "MainActivity";
	/**
	 * Fixed view IDs; CONTENT_VIEW_ID is how the fragment manager finds the container and its
	 * MainFragment again.
	 */
	private static final int BASE_VIEW_ID = 10101010;
	protected static final int CONTENT_VIEW_ID = 30303030;
	protected static final int CONTEXT_VIEW_ID = 23232323;
	
	/**
	 * After recreation the fragment manager restores the previous MainFragment into
	 * CONTENT_VIEW_ID, which is why a new one is only added when the container holds none.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TecSystemHelper.tecLog.i(true, TAG, "onCreate");

		// Runs before any view or fragment is created, so the database is initialized before the
		// fragment first uses it.
		initializeDatabase();
		
		// ***********************************************
		// Create the objects
		// ***********************************************
		
		// Create the basic linear layout
		LinearLayout linear_layout = new LinearLayout(this);
		linear_layout.setId(BASE_VIEW_ID);

		linear_layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params_linear_layout = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		);
		linear_layout.setLayoutParams(params_linear_layout);
		
		// The layout for the context bar 
		LinearLayout context_layout = new LinearLayout(this);
		context_layout.setId(CONTEXT_VIEW_ID);
		context_layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params_context_layout = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 
			ViewGroup.LayoutParams.WRAP_CONTENT
		);
		context_layout.setLayoutParams(params_context_layout);
		// Added first, so the context bar sits above the content area.
		linear_layout.addView(context_layout); // We add it to the base layout here
		
		// The layout for the content
		LinearLayout content_layout = new LinearLayout(this);
		content_layout.setId(CONTENT_VIEW_ID);
		content_layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params_content_layout = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT
		);
		content_layout.setLayoutParams(params_content_layout);
		linear_layout.addView(content_layout); // We add it to the base layout here
		
		// Set the base layout as our content view.
		setContentView(linear_layout);

		// ***********************************************
		// Now add our fragments.
		// ***********************************************
		if (this.getFragmentManager().findFragmentById(CONTENT_VIEW_ID) == null) {
    		//a new fragment to put in the frame
    		MainFragment main_fragment = new MainFragment();
    		//add the fragment to its container using a transaction
    		this.getFragmentManager().beginTransaction().add(CONTENT_VIEW_ID, main_fragment).commit();
    	}
	}

	@Override
	public void onStart() {
		super.onStart();
		TecSystemHelper.tecLog.i(true, TAG, "onStart");
		
		// Paired with activityStop in onStop so each visible period is reported.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		TecSystemHelper.tecLog.i(true, TAG, "onStop");

		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
    /**
     * Opens a helper only for initialization and closes it right away.
     */
    private void initializeDatabase ()
    {
    	TecSystemHelper.tecLog.i(true, TAG, "initializeDatabase");
    	
    	DatabaseHelper dbh = new DatabaseHelper(this);
    	dbh.initializeDb();
    	dbh.close();
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		TecSystemHelper.tecLog.i(true, TAG, "onOptionsItemSelected");
		
		// Every case continues to super.onOptionsItemSelected, whose result is returned.
		switch (item.getItemId())
		{
			case R.id.menu_settings: 
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, PrefsActivity.class);
				startActivity(intent);
				break;
			}
			
			case R.id.menu_tpl:
				showTrackPointList ();
				break;
			
			case R.id.menu_close:
				this.finish();
				break;

			case R.id.menu_locateonce:
				// Without a fragment in the container the action does nothing; the cast expects it
				// to be a MainFragment.
				if (this.getFragmentManager().findFragmentById(CONTENT_VIEW_ID) != null)
				{
					MainFragment main_fragment = (MainFragment)this.getFragmentManager().findFragmentById(CONTENT_VIEW_ID);
					main_fragment.locateOnce();
				}
				break;

			case R.id.menu_addlocation:
				if (this.getFragmentManager().findFragmentById(CONTENT_VIEW_ID) != null)
				{
					MainFragment main_fragment = (MainFragment)this.getFragmentManager().findFragmentById(CONTENT_VIEW_ID);
					main_fragment.addLocation();
				}
				break;
		}

		return super.onOptionsItemSelected(item);
	}

    public void showTrackPointList ()
    {
    	Intent intent = new Intent();
    	intent.setClass(MainActivity.this, TrackPointListActivity.class);
    	startActivity(intent);
    }

}
