/*
 * Home screen with buttons that open the table search, transaction search or favorites screens,
 * plus a banner ad. It owns the static tablesDao that the other activities use. When none exists
 * yet, OpenDataTask creates it off the UI thread. Until that task finishes and sets databaseReady,
 * the buttons only show a toast.
 */
package ro.ixvario.sapabapinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends Activity {
	public static final String WHAT_TO_FIND = "com.example.sapabapinfo.what";

	private Button buttonTables;
	private Button buttonTransactions;
	private Button buttonFavorites;
	private AdView adView;
	
	/**
	 * Shared by the other activities, which create it themselves if it is still null. Being
	 * static, it outlives this activity instance.
	 */
	static TablesDAO tablesDao;
	
	private Boolean databaseReady = false;
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (databaseReady == false) {
				Context context = getApplicationContext();
				CharSequence text = "Database is getting ready for the first use! Try again!";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}			
			else {	
				Intent newActivity;
				// Both search buttons open TablesActivity, and the WHAT_TO_FIND extra tells it
				// whether to search tables ("TAB") or transactions ("TRAN"). The favorites screen
				// needs no extra.
				switch (v.getId()) {
				case R.id.buttonSapTables:
					newActivity = new Intent(MainActivity.this, TablesActivity.class);
					newActivity.putExtra(WHAT_TO_FIND, "TAB");
					startActivity(newActivity);					
					break;
				case R.id.buttonTransactions:
					newActivity = new Intent(MainActivity.this, TablesActivity.class);
					newActivity.putExtra(WHAT_TO_FIND, "TRAN");
					startActivity(newActivity);					
					break;
				case R.id.buttonFavorites:
					newActivity = new Intent(MainActivity.this, FavoriteActivity.class);
					startActivity(newActivity);					
					break;
	
				default:
					break;
				}
			}				
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Create the adView
	    adView = new AdView(this, AdSize.SMART_BANNER, "AD_UNIT_ID_PLACEHOLDER");

	    LinearLayout layout = (LinearLayout)findViewById(R.id.addLayout);

	    // Add the adView to it
	    layout.addView(adView);

	    // Initiate a generic request to load it with an ad
	    adView.loadAd(new AdRequest());
	    
		buttonTables = (Button)findViewById(R.id.buttonSapTables);
		buttonTables.setOnClickListener(onClickListener);
		buttonTransactions = (Button)findViewById(R.id.buttonTransactions);
		buttonTransactions.setOnClickListener(onClickListener);
		buttonFavorites = (Button)findViewById(R.id.buttonFavorites);
		buttonFavorites.setOnClickListener(onClickListener);		

        // A DAO left by an earlier instance is reused at once, so the background task runs only
        // when none exists.
        if (tablesDao == null) { 
        	new OpenDataTask().execute();
        }     
        else {
    		databaseReady = true;
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	
	private class OpenDataTask extends AsyncTask<Object, Object, Object>{
		private final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
        protected void onPreExecute() { 

        } 

		@Override
		protected Object doInBackground(Object... object) {
			// Checked again because FavoriteActivity and TablesActivity also create the DAO when
			// it is null.
			if (tablesDao == null) {
				tablesDao = new TablesDAO(MainActivity.this);
			}
			return null;
		} 

        /**
         * Runs on the UI thread after doInBackground returns, which enables the buttons.
         */
        protected void onPostExecute(final Object result) { 
    		databaseReady = true;
        } 
	}
}
