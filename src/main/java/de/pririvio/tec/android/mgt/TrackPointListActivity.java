/*
 * Hosts the track point list. It builds a vertical layout in code, with an upper container sized
 * to its content and a lower container filling the rest, and places a TrackPointListFragment in
 * the lower one unless the fragment manager already has a fragment there. The options menu opens
 * the preferences screen or finishes the activity. The list fragment calls showDetails and
 * showMapView, which start the edit and map activities and pass their data as intent extras.
 */
package de.pririvio.tec.android.mgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.pririvio.tec.android.mgt.ActionBar.ActionBarActivity;
import de.pririvio.tec.android.v4.TecSystemHelper;

public class TrackPointListActivity extends ActionBarActivity{
	
	protected static String TAG="TrackPointListActivity";
	/**
	 * Fixed ids are set because the layout is built in code. The fragment manager finds the list
	 * fragment by CONTENT_VIEW_ID, so that id must stay the same when the activity is re-created.
	 */
	private static final int BASE_VIEW_ID=10101010;
	protected static final int CONTENT_VIEW_ID=30303030;
	protected static final int CONTEXT_VIEW_ID=23232323;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TecSystemHelper.tecLog.i(true,TAG,"onCreate");
		
		LinearLayout content = new LinearLayout(this);
		content.setId(BASE_VIEW_ID);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// The CONTEXT_VIEW_ID container sits above the list and stays empty in this class;
		// wrap-content height lets it take no space until something is added.
		LinearLayout context = new LinearLayout(this);
		context.setId(CONTEXT_VIEW_ID);
		context.setOrientation(LinearLayout.VERTICAL);
		context.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(context);
		
		LinearLayout list = new LinearLayout(this);
		list.setId(CONTENT_VIEW_ID);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		content.addView(list);
		
		setContentView(content);
        
        
        // Check if the fragment exists (for example when the 
		// configuration changed)
		if (this.getFragmentManager().findFragmentById(CONTENT_VIEW_ID) == null) {
        	// Create the list fragment
        	TrackPointListFragment tpl_fragment = new TrackPointListFragment();
        	
            // Add the fragment
            getFragmentManager().beginTransaction()
                    .add(CONTENT_VIEW_ID, tpl_fragment).commit();
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_tpl, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		TecSystemHelper.tecLog.i(true,TAG,"onOptionsItemSelected");
		
		// Ids not listed here fall through to the superclass call below.
		switch (item.getItemId()) {
		case R.id.menu_settings:
			Intent intent = new Intent();
			intent.setClass(this, PrefsActivity.class);
			this.startActivity(intent);
			break;
		case R.id.menu_close:
			this.finish();
			break;
		}		
		// The superclass result is returned even for the two items handled above.
		return super.onOptionsItemSelected(item);
	}
	
	/**
     * Show the content of a TrackPoint from the database
     */
    public void showDetails(String id_key, int tp_id){
    	// The key is chosen by the caller; the list fragment always passes "tp_id" together with
    	// the record's _id.
    	Intent intent = new Intent();
		intent.setClass(this, TrackPointEditActivity.class);
		intent.putExtra(id_key, tp_id);
		this.startActivity(intent);
    }
    
    public void showMapView (double latitude, double longitude, String title, String snippet){
		// Keys come from MapViewFragment so the sender and the map screen use the same extra
		// names.
		Intent intent = new Intent();
		intent.setClass(this, MapViewActivity.class);
		intent.putExtra(MapViewFragment.KEY_ID_LATITUDE, latitude);
		intent.putExtra(MapViewFragment.KEY_ID_LONGITUDE, longitude);
		intent.putExtra(MapViewFragment.KEY_ID_TITLE, title);
		intent.putExtra(MapViewFragment.KEY_ID_SNIPPET, snippet);
		
		this.startActivity(intent);
    }
}
