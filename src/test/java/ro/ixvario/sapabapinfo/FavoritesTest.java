/*
 * Covers favorites from end to end. Tapping a search row asks whether to add it, and tapping a
 * favorite asks whether to delete it; only the positive button changes anything. Type 1 entries
 * show in the Tables tab and type 2 in the Transactions tab, sorted by name. The tests also check
 * that favorites stay after the DAO is dropped, after static state is wiped as on process death,
 * and across a window resize.
 */
package ro.ixvario.sapabapinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class FavoritesTest extends AppTest {

	@Test
	public void addsASearchResultToFavorites() {
		// An empty search text with the filter MARA leaves MARA as the only row, so row 0 is the
		// one asked about.
		TablesResultActivity result = search(open(startApp(), R.id.buttonSapTables, TablesActivity.class), "", "MARA");
		AlertDialog dialog = tapRow((ListView)result.findViewById(R.id.listResult), 0);
		assertEquals("Add item MARA to Favorites?", shadowOf(dialog).getMessage());
		answer(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("MARA - General Material Data"), rows(openFavorites(), "Tables"));
	}

	@Test
	public void addsATransactionAsType2OnlyOnYes() {
		TablesResultActivity result = search(open(startApp(), R.id.buttonTransactions, TablesActivity.class), "", "SE16N");
		ListView list = (ListView)result.findViewById(R.id.listResult);
		// The negative answer must store nothing; each check calls getFavorites before reading the
		// favorite lists.
		answer(tapRow(list, 0), DialogInterface.BUTTON_NEGATIVE);
		MainActivity.tablesDao.getFavorites();
		assertEquals(0, MainActivity.tablesDao.getFavTransactions().size());
		answer(tapRow(list, 0), DialogInterface.BUTTON_POSITIVE);
		MainActivity.tablesDao.getFavorites();
		assertEquals(0, MainActivity.tablesDao.getFavTables().size());
		assertEquals("SE16N", MainActivity.tablesDao.getFavTransactions().get(0).getName());
	}

	@Test
	public void noEntriesRowAsksNothing() {
		TablesResultActivity result = search(open(startApp(), R.id.buttonSapTables, TablesActivity.class), "zzz", "");
		// Tapping the "no entries" hint row opens no dialog, so the latest dialog is null.
		assertNull(tapRow((ListView)result.findViewById(R.id.listResult), 0));
	}

	@Test
	public void browsesFavoritesInTwoTabsByName() {
		startApp();
		// The inserts are out of order, MARC before MARA, so the expected MARA-then-MARC listing
		// shows the tab sorts by name.
		MainActivity.tablesDao.InsertFavorite(1, "MARC", "Plant Data for Material");
		MainActivity.tablesDao.InsertFavorite(2, "SE16", "Data Browser");
		MainActivity.tablesDao.InsertFavorite(1, "MARA", "General Material Data");
		FavoriteActivity favorites = openFavorites();
		assertEquals(Arrays.asList("MARA - General Material Data", "MARC - Plant Data for Material"), rows(favorites, "Tables"));
		assertEquals(Arrays.asList("SE16 - Data Browser"), rows(favorites, "Transactions"));
	}

	@Test
	public void emptyTabShowsOneEmptyRowThatAsksNothing() {
		startApp();
		MainActivity.tablesDao.InsertFavorite(1, "MARA", "General Material Data");
		FavoriteActivity favorites = openFavorites();
		// With no transaction favorites, the tab still shows one row whose name and description
		// are both empty.
		assertEquals(Arrays.asList(" - "), rows(favorites, "Transactions"));
		assertNull(tapRow((ListView)favorites.findViewById(R.id.listFavorites), 0));
	}

	@Test
	public void removesAFavoriteOnYesAndKeepsItAfterARestart() {
		startApp();
		MainActivity.tablesDao.InsertFavorite(1, "MARA", "General Material Data");
		MainActivity.tablesDao.InsertFavorite(1, "MARC", "Plant Data for Material");
		FavoriteActivity favorites = openFavorites();
		ListView list = (ListView)favorites.findViewById(R.id.listFavorites);
		AlertDialog dialog = tapRow(list, 0);
		assertEquals("Delete item MARA from Favorites?", shadowOf(dialog).getMessage());
		answer(dialog, DialogInterface.BUTTON_NEGATIVE);
		// After the negative answer both rows are still present, so the next tap on row 0 still
		// targets MARA.
		assertEquals(2, rows(list).size());
		answer(tapRow(list, 0), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("MARC - Plant Data for Material"), rows(list));

		// Dropping the DAO makes openFavorites start the app with no DAO held over, so MARC must
		// come back from storage.
		MainActivity.tablesDao = null;
		assertEquals(Arrays.asList("MARC - Plant Data for Material"), rows(openFavorites(), "Tables"));
	}

	@Test
	public void favoritesReopenAfterTheProcessIsKilledAndStayOnAResize() {
		startApp();
		MainActivity.tablesDao.InsertFavorite(1, "MARA", "General Material Data");
		// Wiping static state here acts like a killed process; FavoriteActivity is then built on
		// its own, without MainActivity or runTasks.
		startClean();
		ActivityController<FavoriteActivity> favorites = Robolectric.buildActivity(FavoriteActivity.class).setup();
		assertEquals(Arrays.asList("MARA - General Material Data"), rows(favorites.get(), "Tables"));
		Configuration resized = new Configuration(favorites.get().getResources().getConfiguration());
		// A 400 by 600 window bounds change triggers a configuration change, and the list is read
		// again from the activity the controller now holds.
		resized.windowConfiguration.setBounds(new Rect(0, 0, 400, 600));
		favorites.configurationChange(resized);
		assertEquals(Arrays.asList("MARA - General Material Data"), rows((ListView)favorites.get().findViewById(R.id.listFavorites)));
	}

	private FavoriteActivity openFavorites() {
		return open(startApp(), R.id.buttonFavorites, FavoriteActivity.class);
	}

	private static List<String> rows(FavoriteActivity favorites, String tab) {
		((TabHost)favorites.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
		return rows((ListView)favorites.findViewById(R.id.listFavorites));
	}

	private static AlertDialog tapRow(ListView list, int position) {
		// Resetting first makes a tap that opens no dialog return null instead of an earlier
		// dialog.
		ShadowAlertDialog.reset();
		// Creates the list's child views so the item click has a row to act on.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the work the button click posts to the main thread before the test checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
