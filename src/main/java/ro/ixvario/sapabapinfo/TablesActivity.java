/*
 * Search form for either tables or transactions, chosen by the WHAT_TO_FIND extra. On creation it
 * sets the title and starts SelectDataTask, which loads the matching data through the shared DAO.
 * Until that finishes, pressing Search only shows a toast. Once loaded, Search packs the query
 * text, filter text, both checkbox states and the mode into extras and opens TablesResultActivity.
 */
package ro.ixvario.sapabapinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class TablesActivity extends Activity {
	/**
	 * Extra keys for the results screen. The two SEARCH_TABLE* extras carry booleans and the
	 * others carry strings.
	 */
	static public final String SEARCH_TABLENAME = "com.example.sapabapinfo.searchtablename";
	static public final String SEARCH_TABLEDESC= "com.example.sapabapinfo.searchtabledesc";
	static public final String STRING_TO_FIND = "com.example.sapabapinfo.stringtofind";
	static public final String SEARCH_FILTER = "com.example.sapabapinfo.searchfilter";

	private Button buttonSearch;
	private CheckBox cbName;
	private CheckBox cbDesc;
	/**
	 * Set only by SelectDataTask when it completes, and gates the Search button.
	 */
	private boolean tablesLoaded = false;
	private AdView adView;

	/**
	 * Static, so an instance started without the extra keeps the mode from the last instance that
	 * had it.
	 */
	private static String whatToFind;
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonSearch:
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				if (!tablesLoaded) {
					Context context = getApplicationContext();
					CharSequence text = "Database is loading, please try again!";
					int duration = Toast.LENGTH_SHORT;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
				else {
					// At least one field must be searched. With neither box checked, description
					// is turned on, so the results screen receives true for it.
					if (!cbName.isChecked() && !cbDesc.isChecked()) {
						cbDesc.setChecked(true);
					}
					Intent newActivity = new Intent(TablesActivity.this, TablesResultActivity.class);
					
					EditText et = (EditText)findViewById(R.id.editTextSearch);
					EditText etf = (EditText)findViewById(R.id.editFilter);
					String stringToFind = et.getText().toString();
					String stringFilter = etf.getText().toString();
					newActivity.putExtra(STRING_TO_FIND, stringToFind);
					newActivity.putExtra(SEARCH_TABLENAME, cbName.isChecked());
					newActivity.putExtra(SEARCH_TABLEDESC, cbDesc.isChecked());
					newActivity.putExtra(MainActivity.WHAT_TO_FIND, whatToFind);
					newActivity.putExtra(SEARCH_FILTER, stringFilter);
					startActivity(newActivity);
				}
				break;

			default:
				break;
			}			
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tables);	
		
		// Create the adView
	    adView = new AdView(this, AdSize.SMART_BANNER, "AD_UNIT_ID_PLACEHOLDER");

	    LinearLayout layout = (LinearLayout)findViewById(R.id.addLayoutSearch);

	    // Add the adView to it
	    layout.addView(adView);

	    // Initiate a generic request to load it with an ad
	    adView.loadAd(new AdRequest());
        	    
		buttonSearch = (Button)findViewById(R.id.buttonSearch);
		buttonSearch.setOnClickListener(onClickListener);	
		
		cbName = (CheckBox)findViewById(R.id.checkTablename);
		cbDesc = (CheckBox)findViewById(R.id.checkTabledesc);
		// Description search is on by default, matching the fallback in the click handler.
		cbDesc.setChecked(true);
		
		EditText te = (EditText)findViewById(R.id.editTextSearch);
		te.requestFocus();

		Intent intent = getIntent();
		String tmp = intent.getStringExtra(MainActivity.WHAT_TO_FIND);
		if (tmp!=null) {
			whatToFind = tmp;
		}
			
		// With no mode from either the intent or an earlier instance, no data task runs and
		// tablesLoaded stays false, so Search keeps showing the loading toast. Any value other
		// than "TAB" is treated as transactions, both for the title and in SelectDataTask.
		if (whatToFind!=null) {
			if (whatToFind.equals("TAB")) {
				setTitle(R.string.search_title_tables);
			}
			else {
				setTitle(R.string.search_title_transactions);
			}
			
			new SelectDataTask().execute(whatToFind);
		}			
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_tables, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemSelected = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button.
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			itemSelected =  super.onOptionsItemSelected(item);
		}
		return itemSelected;
	}
	
	private class SelectDataTask extends AsyncTask<Object, Object, Object>{
		private final ProgressDialog dialog = new ProgressDialog(TablesActivity.this);
        protected void onPreExecute() { 

        } 

		@Override
		protected Object doInBackground(Object... object) {
			// Creates the shared DAO if none exists yet, then loads the data for the mode passed
			// as the first argument.
			if (MainActivity.tablesDao == null) {
				MainActivity.tablesDao = new TablesDAO(TablesActivity.this);
			}
			if (((String)object[0]).equals("TAB")) {
				MainActivity.tablesDao.getTables();
			}
			else {
				MainActivity.tablesDao.getTransactions();
			}
			return null;
		} 

        /**
         * Runs on the UI thread once loading ends, which unlocks the Search button.
         */
        protected void onPostExecute(final Object result) { 
        	tablesLoaded = true;
        } 
	}
}
