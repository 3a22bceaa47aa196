/*
 * Exercises search through the screens and also directly through searchRecord on the tables list.
 * The tests pin down how words match names and descriptions, how the filter narrows by the start
 * of the name, the cap of 600 results, the hint row shown when nothing matches, and the fallback
 * to description search when no box is ticked. They also cover a search started before the list
 * has loaded and search screens rebuilt from their intents after static state is wiped.
 */
package ro.ixvario.sapabapinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

	@Test
	public void searchesSapTables() {
		TablesActivity tables = open(startApp(), R.id.buttonSapTables, TablesActivity.class);
		// With the name box ticked as well as the one left as it is, "material" plus the MAR
		// filter gives three tables.
		assertEquals("Search SAP tables", tables.getTitle());
		((CheckBox)tables.findViewById(R.id.checkTablename)).setChecked(true);
		TablesResultActivity result = search(tables, "material", "MAR");
		assertEquals(Arrays.asList("MARA - General Material Data", "MARC - Plant Data for Material",
				"MARD - Storage Location Data for Material"), rows(result));
		assertEquals("Found 3 entries!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchesSapTransactions() {
		TablesActivity tables = open(startApp(), R.id.buttonTransactions, TablesActivity.class);
		assertEquals("Search SAP transactions", tables.getTitle());
		TablesResultActivity result = search(tables, "sales order", "");
		assertEquals(Arrays.asList("VA01 - Create Sales Order", "VA02 - Change Sales Order", "VA03 - Display Sales Order"),
				rows(result));
		assertEquals("Found 3 entries!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void everyWordMatchesInTheNameOrElseInTheDescription() {
		startApp();
		// Loads the tables list so the direct searchRecord calls below have records to match.
		MainActivity.tablesDao.getTables();
		assertEquals(Arrays.asList("MARA"), names("mara", true, false, ""));
		// "material" is in descriptions but in no table name, so a name-only search finds nothing.
		assertEquals(Arrays.asList(), names("material", true, false, ""));
		assertEquals(Arrays.asList("MARC"), names("plant material", false, true, ""));
		assertEquals(Arrays.asList(), names("mara", false, true, ""));
		assertEquals(Arrays.asList("BSIK", "LFA1", "LFB1"), names("vendor", true, true, ""));
		// MARA matches "mara" by name and "general" by description, yet the result is empty, so
		// one record's words are not split across both fields.
		assertEquals(Arrays.asList(), names("mara general", true, true, ""));
		// An empty text with no filter and both boxes ticked yields 45 records.
		assertEquals(45, names("", true, true, "").size());
		// This repeated-word text still yields MARC and MARD, although "zzz" alone finds nothing.
		assertEquals(Arrays.asList("MARC", "MARD"), names("data for material data for zzz", false, true, ""));
		// Parentheses in the text do not stop "company code" from matching.
		assertEquals(Arrays.asList("KNB1", "LFB1", "SKB1"), names("(company code)", false, true, ""));
	}

	@Test
	public void filterMatchesTheStartOfTheName() {
		startApp();
		MainActivity.tablesDao.getTables();
		// The lowercase filter "t001" still matches T001, T001L and T001W, so the prefix match
		// ignores case.
		assertEquals(Arrays.asList("T001", "T001L", "T001W"), names("", true, true, "t001"));
		assertEquals(Arrays.asList("T001W"), names("", true, true, "T001W"));
		// "*" is taken as a literal character, not a wildcard, so nothing matches.
		assertEquals(Arrays.asList(), names("", true, true, "*"));
	}

	@Test
	public void resultsStopAt600() {
		// The 700 extra records are added to the static list before startApp, and all of them
		// contain "customer".
		for (int i = 0; i < 700; i++) {
			Record record = new Record();
			record.setName("ZTABLE" + i);
			record.setDesc("Customer table " + i);
			TablesDAO.tableList.add(record);
		}
		TablesResultActivity result = search(open(startApp(), R.id.buttonSapTables, TablesActivity.class), "customer", "");
		// The list stops at 600 rows and the toast reports that there were more.
		assertEquals(600, rows(result).size());
		assertEquals("Search found more than 600 entries!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noMatchShowsOneHintRow() {
		TablesResultActivity result = search(open(startApp(), R.id.buttonSapTables, TablesActivity.class), "zzz", "");
		// A failed search shows one hint row, not an empty list.
		assertEquals(Arrays.asList("No entries were found! - Please try with parts of the words, or fewer words.(Or check the text to be searched)"),
				rows(result));
		assertEquals("Found 0 entries!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchWithNoBoxTickedSearchesTheDescription() {
		TablesActivity tables = open(startApp(), R.id.buttonSapTables, TablesActivity.class);
		((CheckBox)tables.findViewById(R.id.checkTabledesc)).setChecked(false);
		TablesResultActivity result = search(tables, "plant", "");
		// Unticking description while name is also unticked makes the search tick description
		// again and search descriptions.
		assertTrue(((CheckBox)tables.findViewById(R.id.checkTabledesc)).isChecked());
		assertEquals(Arrays.asList("MARC - Plant Data for Material", "T001W - Plants/Branches"), rows(result));
	}

	@Test
	public void searchBeforeTheListHasLoadedAsksToTryAgain() {
		MainActivity main = startApp();
		main.findViewById(R.id.buttonSapTables).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// TablesActivity is built straight from the intent without runTasks, so its list load is
		// still queued when Search is clicked.
		TablesActivity tables = Robolectric.buildActivity(TablesActivity.class, intent).setup().get();
		tables.findViewById(R.id.buttonSearch).performClick();
		assertEquals("Database is loading, please try again!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tables).getNextStartedActivity());
	}

	@Test
	public void searchScreensReopenAfterTheProcessIsKilled() {
		TablesActivity tables = open(startApp(), R.id.buttonSapTables, TablesActivity.class);
		Intent search = search(tables, "plant", "").getIntent();
		List<String> plants = Arrays.asList("MARC - Plant Data for Material", "T001W - Plants/Branches");
		// Wiping static state stands for a killed process; the result screen is rebuilt from its
		// saved intent, and runTasks lets it load before its rows are read.
		startClean();
		TablesResultActivity result = Robolectric.buildActivity(TablesResultActivity.class, search).setup().get();
		runTasks();
		assertEquals(plants, rows(result));
		startClean();
		// The tables screen is rebuilt from its own intent and must search again once its load has
		// run.
		tables = Robolectric.buildActivity(TablesActivity.class, tables.getIntent()).setup().get();
		runTasks();
		assertEquals(plants, rows(search(tables, "plant", "")));
	}

	private List<String> names(String toFind, boolean tablename, boolean tabledesc, String filter) {
		List<String> names = new ArrayList<String>();
		// "TAB" selects the tables list, matching the extra the tables button passes.
		for (Record record : MainActivity.tablesDao.searchRecord(toFind, tablename, tabledesc, "TAB", filter)) {
			names.add(record.getName());
		}
		return names;
	}
}
