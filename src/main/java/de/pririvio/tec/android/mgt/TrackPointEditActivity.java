/*
 * Shows the trackpoint edit screen. It builds a vertical layout in code, with an empty top
 * container and a lower container that holds a TrackPointEditFragment, and passes that fragment
 * the launching intent's extras as its arguments. The options menu sets the fragment's save flag
 * to true or false, or leaves it untouched for close, and then finishes the activity.
 */
package de.pririvio.tec.android.mgt;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.pririvio.tec.android.mgt.ActionBar.ActionBarActivity;
import de.pririvio.tec.android.v4.TecSystemHelper;

public class TrackPointEditActivity extends ActionBarActivity {
	protected static String TAG = "TrackPointEditActivity";
	/**
	 * Fixed ids let the fragment manager find the fragment's container again when the activity is
	 * recreated.
	 */
	private static final int BASE_VIEW_ID = 10101010;
	protected static final int CONTENT_VIEW_ID = 30303030 ;
	protected static final int CONTEXT_VIEW_ID = 23232323;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TecSystemHelper.tecLog.i(true, TAG, "onCreate");
		// Outer vertical layout holding both containers
		LinearLayout content = new LinearLayout(this);
		content.setId(BASE_VIEW_ID);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Context container on top
		LinearLayout context = new LinearLayout(this);
		context.setId(CONTEXT_VIEW_ID);
		context.setOrientation(LinearLayout.VERTICAL);
		context.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(context);
		// Container that hosts the edit fragment
		LinearLayout editArea = new LinearLayout(this);
		editArea.setId(CONTENT_VIEW_ID);
		editArea.setOrientation(LinearLayout.VERTICAL);
		editArea.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		content.addView(editArea);		
		setContentView(content);
		
		// After recreation the fragment manager restores the fragment on its own, so adding one
		// here again would put a second copy in the same container.
		if(getFragmentManager().findFragmentById(CONTENT_VIEW_ID) == null) {
			TrackPointEditFragment tp_fragment = new TrackPointEditFragment();
			tp_fragment.setArguments(getIntent().getExtras());
			
			FragmentTransaction fragmentTransaction =
					getFragmentManager().beginTransaction();
				
				fragmentTransaction.add(CONTENT_VIEW_ID, tp_fragment);
				fragmentTransaction.commit();
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.trackpoint_edit_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		TecSystemHelper.tecLog.i(true,TAG,"onOptionsItemSelected");
		// Looked up once before the switch because both the save and cancel branches set its flag.
		TrackPointEditFragment tpef = (TrackPointEditFragment)getFragmentManager().findFragmentById(CONTENT_VIEW_ID);
	    switch (item.getItemId()) {
		case R.id.menu_close:
			finish();
			break;

		case R.id.trackpoint_edit_menu_save:
			// The flag is set before finish() so the value is already in place when the activity
			// starts closing.
			tpef.setMustSave(true);
			finish();
			break;
			
		case R.id.trackpoint_edit_menu_cancel:
			tpef.setMustSave(false);
			finish();
			break;
			
		default:
			break;
	    }

		// Every branch, including the ones handled above, still passes the item on to the
		// superclass.
		return super.onOptionsItemSelected(item);
	}
}
