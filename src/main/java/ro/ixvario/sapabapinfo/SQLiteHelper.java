/*
 * Opens the app's SQLite database and, the first time the file is created, overwrites it with the
 * prebuilt copy shipped in the assets. The newDataBase flag is set only by onCreate, which
 * SQLiteOpenHelper runs when it opens a file with no version yet. So createDataBase copies nothing
 * unless an open has just created the file, and the order is open, createDataBase, then open
 * again.
 */
package ro.ixvario.sapabapinfo;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "sapabapinfo.db";
	private static final int DATABASE_VERSION = 1;

	private Context context;
	private boolean newDataBase = false;

	public SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// The database file was just made empty: createDataBase fills it from the assets
		newDataBase = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	public void createDataBase() throws IOException {
		if (newDataBase) {
			// Releases the open handle before the file under it is replaced, so the next open
			// reads the copied data.
			close();
			InputStream input = context.getAssets().open(DATABASE_NAME);
			OutputStream output = new FileOutputStream(context.getDatabasePath(DATABASE_NAME));
			byte[] buffer = new byte[4096];
			int length;
			// read returns -1 at the end of the asset, which ends the loop; a 10000-byte asset is
			// written as 4096, 4096 and 1808 bytes.
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.close();
			input.close();
			// Clearing the flag makes later calls do nothing until onCreate runs again.
			newDataBase = false;
		}
	}

	public void openDataBase() throws SQLException {
		getReadableDatabase();
	}
}
