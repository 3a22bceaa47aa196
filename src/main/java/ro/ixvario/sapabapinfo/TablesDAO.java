/*
 * Loads table and transaction records from a local SQLite database, searches them by words, and
 * keeps a favorites table along with lists that mirror it. The constructor prepares the database
 * through SQLiteHelper and keeps one readable handle in db, which all later queries and writes
 * use. getTables and getTransactions fill cached lists once, and searchRecord filters those lists
 * in memory. getFavorites reloads the two favorite lists from the favorites table. All lists are
 * static, so every instance shares one cache.
 */
package ro.ixvario.sapabapinfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TablesDAO {
													
	// Database fields
	  private SQLiteDatabase db;													
	  private SQLiteHelper dbHelper;
	
	  /**
	   * Shared caches. tableList and transactionList stay filled once loaded, because their
	   * loaders only query while the list is empty.
	   */
	  static List<Record> tableList = new ArrayList<Record>();
	  static List<Record> transactionList = new ArrayList<Record>();
	  static List<Record> favTableList = new ArrayList<Record>();
	  static List<Record> favTransactionList = new ArrayList<Record>();
	 	  
	  /**
	   * Calls the helper's createDataBase and then openDataBase. An IOException becomes an Error,
	   * and any SQLException is passed on unchanged.
	   */
	  public TablesDAO(Context context)
	  {
		  	dbHelper = new SQLiteHelper(context);								// Create the database if doesn't exists
		  														
		  	db = dbHelper.getReadableDatabase();
		  	
		  	 try {
		            dbHelper.createDataBase();
		 	 	
		  	 	} catch (IOException ioe) {
		  	 		throw new Error("Unable to create database");
		  	 		
		  	 	}
		 	
		 	try {
		 		dbHelper.openDataBase();
		 		
		 	}catch(SQLException sqle){
		 		
		 		throw sqle;
		 		
		 	}
		 	
		 	// The setup helper is closed and replaced, so db ends up as a readable handle from the
		 	// new helper; the first readable handle is not the one kept.
		 	dbHelper.close();
		 	
		 	dbHelper = new SQLiteHelper(context);										// Reopen the database
		 	
		  	db = dbHelper.getReadableDatabase();

		  }
	  
	  public void close()
	  {
		    db.close();
	  }
	  
	  /**
	   * Returns up to 600 records from the table list when whatToFind is "TAB", and from the
	   * transaction list otherwise. With tablename set, a record matches when every word is found
	   * in its name, case-insensitively and as literal text. With tabledesc set, a record whose
	   * name did not match can still match through its description. With an empty toFind, every
	   * record passes this step. toFind, whatToFind and searchFilter must not be null.
	   */
	  public List<Record> searchRecord(String toFind, boolean tablename, boolean tabledesc, String whatToFind, String searchFilter)
	  {
		  int tableNameLength;
		  List<Record> returnList = new ArrayList<Record>();
		  
		  // Splitting on single spaces leaves empty words wherever spaces are doubled or leading.
		  // An empty literal pattern finds a match in any text, so such words never reject a
		  // record.
		  String[] toFindWords = toFind.split(" ");										// Split the text to be search into words
		  int words;
		  if (toFindWords.length > 5)													// Limit search to maximum 5 words
		  {
			  words = 5;
		  }
		  else
		  {
			  words = toFindWords.length;
		  }
		  
		  int i;
		  Matcher[] m = new Matcher[words];
		  // A literal, case-insensitive pattern that is later checked against the start of the
		  // name.
		  Matcher filter = Pattern.compile(searchFilter, Pattern.CASE_INSENSITIVE | Pattern.LITERAL).matcher("");
		  	  
		  for (i=0; i<words; i++)														// Create one matcher for each word
		  {	
			   m[i] = Pattern.compile(toFindWords[i], Pattern.CASE_INSENSITIVE | Pattern.LITERAL).matcher("");
		  }

		 
		  Iterator<Record> it;
		  int j = 0;
		  
		  boolean found;
		  
		  // Any value other than "TAB" selects transactions. The list is loaded here on first use,
		  // and later calls reuse the cached list.
		  if (whatToFind.equals("TAB"))
		  { 
			  getTables();
			  it = tableList.listIterator();
		  }
		  else
		  {
			  getTransactions();
			  it = transactionList.listIterator();
		  }
		  
		  // j counts only accepted records, so the scan stops at the 600th match. The result
		  // screen treats a size of exactly 600 as hitting this cap.
		  while (it.hasNext() && j < 600)												// Iterate the resullt list up to 600
	      {
	     	Record temp = it.next();
	     	found = true;
	     	
	     	if (toFind.length() > 0)
	     	{
	     		// Every word must be found in the name; the loop stops at the first word that is
	     		// missing.
	     		if (tablename)   														// If need to search in the table name then search
	     	 	{	
	     	  		if (temp.getName().length() > 0)									// Only search a non-empty table name
	     	  		{
	     	  			for (i=0; (i<words && found); i++)								// Loop through all words	
	     	  			{
	     	  				m[i].reset(temp.getName());									// Reset the matcher with the table name
	     	  				if (!m[i].find())											// Do the search
	     	  				{
	     	  					found = false;
	     	  				}
	     	  			}
	     	  		}
	     	  	  
	     	   }
	     	   else
	     	   {
	     		  // With name search off, the record starts as not found, so only the description
	     		  // can accept it. With both flags off, no record matches a non-empty toFind.
	     		  found = false;
	     	   }
	     	  	
	     	   if (tabledesc)														// If need to search in the description then search
	     	   {
	     		   
	     	  		// The description is searched only when the name did not match. The two fields
	     	  		// therefore combine as OR, while words within one field combine as AND. For
	     	  		// example, "sales order" matches a description that contains both words, in
	     	  		// any order.
	     	  		if (!found)														// If was not found in the table name then search in desc
	     	  		{
	     	  			found = true;												// Reinitialize flag
	     	  			if (temp.getDesc().length() > 0)							// Be sure that the table desc is not empty
	     	  			{
	     	  				for (i=0; (i<words && found); i++)   					// Loop through all words
	     	  				{
	     	  					m[i].reset(temp.getDesc());							// Reset the matcher with the table desc.
	     	  					if (!m[i].find())
	     	  					{
	     	  						found = false;
	     	  					}
	     	  				}
	     	  			}
	     	  			else
	     	  			{
	     	  				found = false;
	     	  			}
	     	  		}
	     	  	}
	     	}
	     	
	     	
	     	
	     	// This is a prefix filter on the name. The region is the first min(filter length, name
	     	// length) characters, and matches() requires the whole region to equal the filter. For
	     	// example, filter "MA" on name "MARA" checks "MA" and passes, while filter "MARA" on
	     	// name "MA" fails. Records with an empty name are dropped.
	     	if (searchFilter.length() > 0 && found)
	     	{
	     		tableNameLength = temp.getName().length();
	     		
	     		if (tableNameLength > 0)
	     		{
	     			filter.reset(temp.getName());
	     			if (searchFilter.length() > tableNameLength)
	     			{
	     				filter.region(0, tableNameLength);
	     			}
	     			else
	     			{
	     				filter.region(0, searchFilter.length());
	     			}
	     			
	     			if (!filter.matches())
	     				found = false; 
	     		}
	     		else
	     		{
	     			found = false;
	     		}
	     		
	     	}
	     	
	     	
	     	if (found)
	     	{
	     		returnList.add(temp);
	     		j++;
	     	}
	     		
	      }
		  return returnList;
	  }
	  
	  /**
	   * Fills tableList from the tablename and tabledesc columns of the tables table. It queries
	   * only while the list is empty and db is set; later calls return at once.
	   */
	  public void getTables() 
	  {
		  
	  	if (tableList.size() <= 0)
	  	{
	  		
	  		Record returnRecord;
	  		String[] tableColumns = {"tablename", "tabledesc" };
	  		
		    if (db != null)
		    {
		    	
		    	Cursor tablesCursor;
		    	
			    try {
			    
			        tablesCursor = db.query("tables", tableColumns, null, null, null, null, null);
									
					tablesCursor.moveToFirst();
					while (!tablesCursor.isAfterLast()) 
					{
						
					    returnRecord = new Record();
					    returnRecord.setName(tablesCursor.getString(0));
					    returnRecord.setDesc(tablesCursor.getString(1));
					    
					    tableList.add(returnRecord);
					    tablesCursor.moveToNext();
					}
			 	 
				 } catch(SQLException sqle){ throw sqle; }
		    }
	  	}
	  }
	  
	  
	  /**
	   * Works like getTables, reading the tcode and desc columns of the transactions table into
	   * transactionList.
	   */
	  public void getTransactions() 
	  {
		  if (transactionList.size() <= 0)
		  {
	  		Record returnRecord;
	  		String[] transactionColumns = {"tcode", "desc"};
	  		
	  		
		    if (db != null)
		    {
		    	
		    	Cursor transactionCursor;
		    	
			    try {
			    	transactionCursor = db.query("transactions", transactionColumns, null, null, null, null, null);
						
			    	transactionCursor.moveToFirst();
					while (!transactionCursor.isAfterLast())
					{
						
					    returnRecord = new Record();
					    returnRecord.setName(transactionCursor.getString(0));
					    returnRecord.setDesc(transactionCursor.getString(1));
					    
					    transactionList.add(returnRecord);
					    transactionCursor.moveToNext();
					}
			 	 
				 } catch(SQLException sqle){ throw sqle; }
		    } 	
		  }
	  }
	  
	  
	  /**
	   * Both lists are cleared first so that reloading does not duplicate entries. Rows arrive
	   * sorted by name: type 1 goes to favTableList and any other type to favTransactionList.
	   */
	  public void getFavorites()
	  {
		  favTableList.clear();
		  favTransactionList.clear();
	      
		  Record returnRecord;
	  	 		  	 		
	  	String[] favoritesColumns = {"type", "name", "desc" };
		
	  	if (db != null)
	  	{
	  		
	  		Cursor favoritesCursor;
	  		
	  		try {
	  			
	  		    favoritesCursor = db.query("favorites", favoritesColumns, null, null, null, null, "name");
							
	  		    favoritesCursor.moveToFirst();
					while (!favoritesCursor.isAfterLast()) 
					{
						
					    returnRecord = new Record();
					    returnRecord.setName(favoritesCursor.getString(1));
					    returnRecord.setDesc(favoritesCursor.getString(2));
					    
					    if (favoritesCursor.getInt(0) == 1)
					    {
					    	favTableList.add(returnRecord);
					    }
					    else
					    {
					    	favTransactionList.add(returnRecord);
					    }
					    
					    favoritesCursor.moveToNext();
					}
						  	 
			 	 
				 } catch(SQLException sqle){ throw sqle; }
	  	}
	  }
	   
	/**
	 * Writes one favorites row inside a transaction, and only while db is open. The in-memory
	 * favorite lists are not changed until getFavorites reloads them.
	 */
	public void InsertFavorite(int type, String name, String desc)
	{
		ContentValues newValues = new ContentValues();
			if ((db != null) && (db.isOpen()))
			{
				    
					newValues.put("TYPE", type);
					newValues.put("NAME", name);
					newValues.put("DESC", desc);
					
						try {
							
							if (db != null)
							{
								
								db.beginTransaction();
								db.insert("favorites", null, newValues);
								db.setTransactionSuccessful();
								
							}
										
						}
							finally {
								db.endTransaction();
							
						}
			}
					
		
	}
	
	public void DeleteFavorite(int type, String name, String desc)
	{
		if ((db != null) && (db.isOpen()))
		{
			try {
				
					db.beginTransaction();
					// Rows are selected by type and name only; desc is not part of the condition.
					// The name is passed as a bound argument, while the int type is written into
					// the clause text.
					db.delete("favorites", "TYPE = " + type + " AND NAME = ?", new String[] { name });
					db.setTransactionSuccessful();

					Record deleteRecord = new Record();
					deleteRecord.setName(name);
					deleteRecord.setDesc(desc);
					// Type 1 means tables, matching the split done in getFavorites.
					if (type == 1)
					{
						removeFavorite(favTableList, deleteRecord);
					}
					else
					{
						removeFavorite(favTransactionList, deleteRecord);
					}	
					
			}
				finally {
				
					db.endTransaction();
			}
		}
		
	}
	
	 /**
	  * Removes only the first entry whose name matches. String.matches treats the search name as a
	  * regular expression that must match the whole entry name, so "MARA" removes "MARA" but not
	  * "MARA2".
	  */
	 public void removeFavorite(List<Record> favoriteList, Record searchRecord)
	 {
		 for(int i=0;i<favoriteList.size(); i++) 
			{
					
					
					if (favoriteList.get(i).getName().matches(searchRecord.getName()))
					{
						favoriteList.remove(i);
						break;
					}
			}
	 }
	  
	 /**
	  * Returns the shared static list itself, so changes made by removeFavorite or getFavorites
	  * appear in it.
	  */
	 public List<Record> getFavTables()
	 {
		 return favTableList;
	 }
	
	 public List<Record> getFavTransactions()
	 {
		 return favTransactionList;
	 }

	
}
