/*
 * Hosts MapViewFragment in a layout built in code: a vertical root holding a wrap-content context
 * area on top and a full-size content area below. Both areas carry fixed ids that other code can
 * reference through the protected constants. The fragment is added only when the content container
 * holds none, so a fragment restored after recreation is kept, and the intent extras become its
 * arguments. The options menu's close item finishes the activity.
 */
package de.pririvio.tec.android.mgt;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.pririvio.tec.android.mgt.ActionBar.ActionBarActivity;
import de.pririvio.tec.android.v4.TecSystemHelper;

public class MapViewActivity extends ActionBarActivity {

	//TecSystemHelper.tecLog logger
	protected static String TAG = "MapActivity";

	private static final int BASE_VIEW_ID = 10101010;
	protected final static int CONTENT_VIEW_ID = 30303030;
	protected final static int CONTEXT_VIEW_ID = 23232323;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TecSystemHelper.tecLog.i(true,TAG,"onCreate");

		LinearLayout content = new LinearLayout(this);
		content.setId(BASE_VIEW_ID);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout context = new LinearLayout(this);
		context.setId(CONTEXT_VIEW_ID);
		context.setOrientation(LinearLayout.VERTICAL);
		context.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(context);

		LinearLayout mapArea = new LinearLayout(this);
		mapArea.setId(CONTENT_VIEW_ID);
		mapArea.setOrientation(LinearLayout.VERTICAL);
		mapArea.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		content.addView(mapArea);

		setContentView(content);

		// After recreation the fragment manager has already restored the fragment into this
		// container, and adding another would stack two copies.
		if(getFragmentManager().findFragmentById(CONTENT_VIEW_ID) == null) {
			MapViewFragment map_fragment = new MapViewFragment();
			map_fragment.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction().add(CONTENT_VIEW_ID, map_fragment).commit();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_mapview, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		TecSystemHelper.tecLog.i(true,TAG,"onOptionsItemSelected");

		switch (item.getItemId()) {
			case R.id.menu_close:
				finish();
				break;
			default:
				break;
		}
		// Every selection, including close, is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

}
