/*
 * Shows the saved favorite tables and transactions in two tabs that share one list, and lets the
 * user delete an entry after confirming it. Favorites are loaded through the static DAO held by
 * MainActivity. updateListview copies them into the two Record lists, and fillListView rebuilds
 * the adapter for whichever tab is current. A row tap stores the row's texts in selectedRecord.
 * The dialog listener later reads that record and the current tab to decide what to delete, then
 * reloads the lists.
 */
package ro.ixvario.sapabapinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

public class FavoriteActivity extends Activity {

	private ListView listResult;
	private String[] names;
	private String[] descriptions;
	private List<Record> favTablesList;
	private List<Record> favTransactionsList;
	private TabHost mTabHost;
	/**
	 * Filled by the row click handler and read by the dialog listener when Yes is pressed, so it
	 * holds the last row the user tapped.
	 */
	Record selectedRecord = new Record(); 
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int button) {
	        switch (button){
	        case DialogInterface.BUTTON_POSITIVE:
	        	// The tab still showing when Yes is pressed picks the kind. Tab 0 passes 1
	        	// (tables) and any other tab passes 2 (transactions). updateListview then rereads
	        	// both lists and redraws the current tab.
	        	if (mTabHost.getCurrentTab()==0) {
	        		MainActivity.tablesDao.DeleteFavorite(1, selectedRecord.getName(), selectedRecord.getDesc());	
	        		updateListview();
	        	}
	        	else {
	        		MainActivity.tablesDao.DeleteFavorite(2, selectedRecord.getName(), selectedRecord.getDesc());
	        		updateListview();
				}
	            break;
	        case DialogInterface.BUTTON_NEGATIVE:
	            //No button clicked
	            break;
	        }
	    }
	};
		
	private void setupTabHost() {
		// Must run before setupTab, which reads mTabHost. setup() is needed on a TabHost found by
		// id before tabs are added to it.
		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		mTabHost.setup();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);	
		setupTabHost();
        // Each tab's content is an empty TextView. The visible rows all come from the single
        // listFavorites ListView, which is refilled when the tab changes.
        setupTab(new TextView(this), "Tables");
        setupTab(new TextView(this), "Transactions");
        if (MainActivity.tablesDao == null) {
        	MainActivity.tablesDao = new TablesDAO(this);
        }
        // Favorites are fetched before updateListview, which reads the DAO's favorite lists.
        // updateListview also assigns listResult, so it must run before the click listener is set
        // below.
        MainActivity.tablesDao.getFavorites();
        updateListview();
        
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
		    public void onTabChanged(String tabId) {
		    	fillListView(mTabHost.getCurrentTab());
		    }
		});
		  
        listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ResultListAdapter la = (ResultListAdapter)listResult.getAdapter();
				View rowView = la.getView(position, view, parent);
				ResultListAdapter.ViewHolder myviewholder;
				myviewholder = (ResultListAdapter.ViewHolder)rowView.getTag();
				// Rows with both texts empty are skipped, which covers the single blank row shown
				// when a tab has no favorites.
				if ((myviewholder.text1.getText().toString().length() != 0) ||
						(myviewholder.text2.getText().toString().length() != 0) ) {
					
					selectedRecord.setName(myviewholder.text1.getText().toString());
					selectedRecord.setDesc(myviewholder.text2.getText().toString());
				
					String question = "Delete item "+myviewholder.text1.getText().toString()+" from Favorites?";
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
					builder.setMessage(question).setPositiveButton("Yes", dialogClickListener)
					    .setNegativeButton("No", dialogClickListener).show();
				}
			}
		});			
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.activity_favorite);
		MainActivity.tablesDao.getFavorites();
		updateListview();
	}
	
	public void updateListview() {
		favTablesList = MainActivity.tablesDao.getFavTables();
		favTransactionsList = MainActivity.tablesDao.getFavTransactions();
		fillListView(mTabHost.getCurrentTab());
	}
	
	/**
	 * Copies the chosen tab's records into the parallel names and descriptions arrays and installs
	 * a fresh adapter. For example, 3 tables give arrays of length 3, filled in list order. With
	 * no records it builds one-element arrays with null entries, so the list shows one blank row
	 * instead of none.
	 */
	private void fillListView(int tab) {
		Iterator<Record> iterator;
		int size = 0;
		if (tab==0) {
			iterator = favTablesList.listIterator();
			size = favTablesList.size();
		}
		else {
			iterator = favTransactionsList.listIterator();
			size = favTransactionsList.size();
		}
		if (size > 0) {
			names = new String[size];
			descriptions = new String[size];
		}
		int i = 0;
		while (iterator.hasNext()){
			Record record = iterator.next();
			names[i] = record.getName();
			descriptions[i++] = record.getDesc();
		}
		if (size == 0) {
			names = new String[1];
			descriptions = new String[1];			
		}
		listResult= (ListView)findViewById(R.id.listFavorites);
		ResultListAdapter listAdapter = new ResultListAdapter(this, names, descriptions);
		listResult.setAdapter(listAdapter);
	}
	private void setupTab(final View view, final String tag) {
		View tabview = createTabView(mTabHost.getContext(), tag);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(
				new TabHost.TabContentFactory() {
					public View createTabContent(String tag) {
						return view;
				}
		});
		mTabHost.addTab(tabSpec);
	}
	
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_favorites, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_favorite, menu);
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

}
