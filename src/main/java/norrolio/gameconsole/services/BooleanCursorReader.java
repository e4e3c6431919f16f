/*
 * Reads an integer cursor column as a Boolean, where any nonzero value is true and zero is false.
 */
package norrolio.gameconsole.services;

import android.database.Cursor;

class BooleanCursorReader implements CursorValueReader {

	final CloudDataStore owner;

	BooleanCursorReader(CloudDataStore owner)
	{
		this.owner = owner;
	}

	@Override
	public Boolean readValue(Cursor cursor, int index) {
		int result = cursor.getInt(index);
		return result != 0;
	}
}
