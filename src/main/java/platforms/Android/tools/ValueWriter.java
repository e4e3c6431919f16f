/*
 * Writes one named value into ContentValues, so a caller can choose the typed put that matches a
 * column.
 */
package platforms.Android.tools;

import android.content.ContentValues;

interface ValueWriter {
	public void write(ContentValues values, String propName, Object value);
}
