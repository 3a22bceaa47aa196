/*
 * Gives the Robolectric tests a fresh start and helpers to reach screens the way a user would.
 * Before each test it clears the static DAO and its four static lists and reroutes AsyncTask work
 * into a queue. Nothing runs in the background until runTasks drains that queue, so a test can
 * first check a screen whose data is not loaded yet. The rows helpers read a list back as "name -
 * description" strings.
 */
package ro.ixvario.sapabapinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// Drives the app from MainActivity, its screens joined by the intents they start
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Background tasks queued by the overridden executor, in submission order.
	 */
	private List<Runnable> background = new ArrayList<Runnable>();

	@Before
	public void startClean() {
		MainActivity.tablesDao = null;
		TablesDAO.tableList.clear();
		TablesDAO.transactionList.clear();
		TablesDAO.favTableList.clear();
		TablesDAO.favTransactionList.clear();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
	}

	// Runs the queued background tasks and what they hand to the main thread
	void runTasks() {
		// The loop repeats because work handed to the main thread can queue another background
		// task; idling after each run delivers that task's result before the next one starts.
		while (!background.isEmpty()) {
			background.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	MainActivity startApp() {
		// setup() takes the activity through create, start and resume, which is where the app's
		// loading work is queued.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		runTasks();
		return main;
	}

	<T extends Activity> T open(Activity from, int buttonId, Class<T> screen) {
		// The click only records the started intent; the test builds the target screen from that
		// same intent, so its extras reach the new activity.
		from.findViewById(buttonId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		runTasks();
		return activity;
	}

	TablesResultActivity search(TablesActivity tables, String text, String filter) {
		((EditText)tables.findViewById(R.id.editTextSearch)).setText(text);
		((EditText)tables.findViewById(R.id.editFilter)).setText(filter);
		return open(tables, R.id.buttonSearch, TablesResultActivity.class);
	}

	static List<String> rows(TablesResultActivity result) {
		return rows((ListView)result.findViewById(R.id.listResult));
	}

	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Passing null as the convert view makes each row inflate fresh, so its tag is always
			// a ViewHolder; a row with empty texts yields " - ".
			ResultListAdapter.ViewHolder holder = (ResultListAdapter.ViewHolder)list.getAdapter().getView(i, null, list).getTag();
			rows.add(holder.text1.getText() + " - " + holder.text2.getText());
		}
		return rows;
	}
}
