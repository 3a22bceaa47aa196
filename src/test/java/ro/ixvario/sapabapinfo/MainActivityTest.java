/*
 * Checks the main screen and Up navigation. The ad view sits first in addLayout. Until the queued
 * load task has run, a screen button only shows a "getting ready" toast. After it has run, each
 * button opens its screen, and the two search buttons pass "TAB" and "TRAN" under WHAT_TO_FIND. Up
 * from each screen must start its parent and finish the screen.
 */
package ro.ixvario.sapabapinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	@Test
	public void mainScreenOpensTheScreensOnceTheDatabaseIsReady() {
		// Built without startApp, so the queued loading task has not run when the button is
		// clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((LinearLayout)main.findViewById(R.id.addLayout)).getChildAt(0) instanceof AdView);

		main.findViewById(R.id.buttonSapTables).performClick();
		assertEquals("Database is getting ready for the first use! Try again!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Once the queued load has run, the same buttons start their screens.
		runTasks();
		assertEquals("TAB", open(main, R.id.buttonSapTables, TablesActivity.class).getIntent().getStringExtra(MainActivity.WHAT_TO_FIND));
		assertEquals("TRAN", open(main, R.id.buttonTransactions, TablesActivity.class).getIntent().getStringExtra(MainActivity.WHAT_TO_FIND));
		open(main, R.id.buttonFavorites, FavoriteActivity.class);
	}

	@Test
	public void upGoesToTheParentScreen() {
		MainActivity main = startApp();
		TablesActivity tables = open(main, R.id.buttonSapTables, TablesActivity.class);
		assertUp(open(tables, R.id.buttonSearch, TablesResultActivity.class), TablesActivity.class);
		assertUp(tables, MainActivity.class);
		assertUp(open(main, R.id.buttonFavorites, FavoriteActivity.class), MainActivity.class);
	}

	private void assertUp(Activity screen, Class<?> parent) {
		// android.R.id.home is the Up item in the action bar.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(parent.getName(), up.getComponent().getClassName());
		// Up must also finish the current screen, not just start the parent on top of it.
		assertTrue(screen.isFinishing());
	}
}
