/*
 * Converts one column of the cursor's current row into a value.
 */
package norrolio.gameconsole.services;

import android.database.Cursor;

public interface CursorValueReader {
	public Object readValue(Cursor cursor, int index);
}
