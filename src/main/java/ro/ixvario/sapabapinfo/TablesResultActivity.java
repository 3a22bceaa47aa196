/*
 * Shows the results of one search and lets the user add a result to favorites. onCreate reads the
 * query from the Intent extras and starts SelectDataTask. That task runs searchRecord on the
 * shared MainActivity.tablesDao on a worker thread, then calls updateListview on the UI thread.
 * updateListview turns returnList into parallel name and description arrays for ResultListAdapter.
 * A tapped row is copied into selectedRecord and, if the user confirms, saved through
 * InsertFavorite.
 */
package ro.ixvario.sapabapinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TablesResultActivity extends Activity {

	List<Record> returnList = new ArrayList<Record>();

    private String[] names;
    private String[] descriptions;
    
    String stringToFind;
    Boolean searchName;
    Boolean searchDesc;
    String searchFilter;
    String whatToFind;

    Record selectedRecord = new Record();
    
    public ListView listResult;												//List to display the results
  
    /**
     * Yes stores selectedRecord as favorite type 1 when whatToFind is "TAB" and as type 2
     * otherwise; No does nothing. matches("TAB") requires the whole string to equal TAB.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int button) {
        	
            switch (button){
                case DialogInterface.BUTTON_POSITIVE: //Yes button clicked
                	
                	if (whatToFind.matches("TAB"))
                	{
                		MainActivity.tablesDao.InsertFavorite(1, selectedRecord.getName(), selectedRecord.getDesc());
                	}
                	else
                	{
                		MainActivity.tablesDao.InsertFavorite(2, selectedRecord.getName(), selectedRecord.getDesc());
                	}
                    
                	break;
                case DialogInterface.BUTTON_NEGATIVE: //No button clicked

                    break;
            }
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tables_result);
		
		Intent i = getIntent();
		
		stringToFind = i.getStringExtra(TablesActivity.STRING_TO_FIND);
		// Both field flags default to true when the extra is missing.
		searchName = i.getBooleanExtra(TablesActivity.SEARCH_TABLENAME, true);
		searchDesc = i.getBooleanExtra(TablesActivity.SEARCH_TABLEDESC, true);
		searchFilter = i.getStringExtra(TablesActivity.SEARCH_FILTER);
		whatToFind = i.getStringExtra(MainActivity.WHAT_TO_FIND);
		
		new SelectDataTask().execute();
	}
	
	 /**
	  * Reloading the layout creates a new list view, so it is filled again from the returnList
	  * already held, without running a new search.
	  */
	 @Override 
     public void onConfigurationChanged(Configuration newConfig)
	 {
		 super.onConfigurationChanged(newConfig);
		 setContentView(R.layout.activity_tables_result);
		 
		 updateListview();
         
     }
            
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_tables_result, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId())
	    {
	        case android.R.id.home:
	            NavUtils.navigateUpFromSameTask(this);
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Runs the search off the UI thread while a progress dialog is shown.
	 */
	private class SelectDataTask extends AsyncTask<Object, Object, Object>
	{
	  private final ProgressDialog dialog = new ProgressDialog(TablesResultActivity.this);

	  // runs on the UI thread
	  @Override
	  protected void onPreExecute() 
	  {
	     this.dialog.setMessage("Searching data...");
	     this.dialog.show();
	  }

	 // automatically done on worker thread (separate from UI thread)
	 @Override
	 protected Object doInBackground(final Object... args) 
	 {
		 // The DAO is created here if MainActivity has none yet, so the database setup in its
		 // constructor also runs on the worker thread.
		 if (MainActivity.tablesDao == null)
		 {
			 MainActivity.tablesDao = new TablesDAO(TablesResultActivity.this);
		 }
		 // returnList is replaced on the worker thread, and updateListview reads it after
		 // onPostExecute.
		 returnList = MainActivity.tablesDao.searchRecord(stringToFind, searchName, searchDesc, whatToFind, searchFilter);
		 return null;
	}

	@Override
	protected void onPostExecute(final Object result) 
	{
		super.onPostExecute(result);
		if (dialog.isShowing())
		{
			dialog.dismiss();
		}   
			
		updateListview();
	}
	}
	
	/**
	 * Builds the names and descriptions arrays with one slot per result, in result order. When
	 * there are no results, a single placeholder row is shown instead, and the click handler
	 * recognises it by its text.
	 */
	public void updateListview()
	{
		
		Iterator<Record> it;										
       	it = returnList.listIterator();
       	
    	if (returnList.size() > 0)
       	{	
    		names = new String[returnList.size()];
    		descriptions = new String[returnList.size()];	
       	}
       
    	int i = 0;

    	while (it.hasNext())                									
        {
       	    	Record temp = it.next();
       	
       	    	names[i]=temp.getName();
       	    	descriptions[i++]=temp.getDesc();
        		
       	}
    	
    	if (returnList.size() == 0)
    	{
    		names = new String[1];
    		descriptions = new String[1];
    		
    		names[0] = "No entries were found!";
    		descriptions[0] = "Please try with parts of the words, or fewer words.(Or check the text to be searched)";
    	}
    	
    	listResult = (ListView) findViewById(R.id.listResult);
 
    	ResultListAdapter listAdapter = new ResultListAdapter(this,names,descriptions);
    	listResult.setAdapter(listAdapter);
    	listResult.setOnItemClickListener(new AdapterView.OnItemClickListener()
    	{                 
    		@Override                 
    		public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
    		{                      
    			
    			// The row view is fetched again from the adapter, with the clicked view passed as
    			// the reusable view. Its ViewHolder tag supplies the displayed name and
    			// description.
    			ResultListAdapter la = (ResultListAdapter) listResult.getAdapter();
    			View itemView = la.getView(position, view, parent);
    			ResultListAdapter.ViewHolder holder = (ResultListAdapter.ViewHolder) itemView.getTag();
    			
    			// Tapping the placeholder row opens no dialog. matches acts as plain equality here
    			// because the placeholder text contains no regex symbols.
    			if (!holder.text1.getText().toString().matches("No entries were found!"))
    			{
    				
    				// selectedRecord is shared with dialogClickListener, which reads it when Yes
    				// is pressed.
    				selectedRecord.setName(holder.text1.getText().toString());				
    				selectedRecord.setDesc(holder.text2.getText().toString());
    			
    				String question = ("Add item " + holder.text1.getText().toString() + " to Favorites?");
                  
    				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    			
    				builder.setMessage(question).setPositiveButton(
    					"Yes", dialogClickListener)
    					.setNegativeButton("No", dialogClickListener).show();
    			}
    		}
    	});         
    	   	
       	Context context = getApplicationContext();
       	int duration = Toast.LENGTH_LONG;
       
       
       	Toast toast;
       	// 600 is the cap in searchRecord, so a full list means the search stopped early. Otherwise
       	// the count is shown; for example, 12 results give "Found 12 entries!".
       	if (returnList.size() == 600)
       	{
       		toast = Toast.makeText(context, "Search found more than 600 entries!", duration);
       	}
       	else
       	{
       		toast = Toast.makeText(context, "Found " + returnList.size() + " entries!", duration);
       		
       	}

       	toast.show();
	}
}
