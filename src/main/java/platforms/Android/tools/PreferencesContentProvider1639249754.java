/*
 * A content provider that stores typed preferences in this app's private SharedPreferences and
 * exposes them to other apps under its fixed authority. For update and insert, the paths String,
 * Float, Integer and Long choose the type. For query, the same paths followed by a default value
 * choose the type. Each write also records the write time under a derived timestamp key, and each
 * query returns a row holding the value and that time, so a caller can pick the newest copy.
 * delete changes nothing and returns 0.
 */
package platforms.Android.tools;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;

public class PreferencesContentProvider1639249754 extends ContentProvider {
  
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	public static final String CONTENT_URI = "content://" + 
		"norrolio.Generic_Android.Bouncy_Bill_Seasons".toLowerCase() + ".preferences";
	
	static{
		// Codes 1 to 4 are plain type paths used by update. Codes 5 to 8 carry a default as the
		// last segment: "*" accepts any text, while "#" accepts only digits.
		matcher.addURI(Uri.parse(CONTENT_URI).getAuthority(), "String", 1);
		matcher.addURI(Uri.parse(CONTENT_URI).getAuthority(), "Float", 2);
		matcher.addURI(Uri.parse(CONTENT_URI).getAuthority(), "Integer", 3);
		matcher.addURI(Uri.parse(CONTENT_URI).getAuthority(), "Long", 4);
		matcher.addURI(Uri.parse(CONTENT_URI).getAuthority(), "String/*", 5);
		matcher.addURI(Uri.parse(CONTENT_URI).getAuthority(), "Float/#", 6);
		matcher.addURI(Uri.parse(CONTENT_URI).getAuthority(), "Integer/#", 7);
		matcher.addURI(Uri.parse(CONTENT_URI).getAuthority(), "Long/#", 8);
	}

	private SharedPreferences prefs;
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.item/vnd.norrolio.prefs.item";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// An insert is handled like an update, and the URI is returned unchanged.
		update(uri, values, null, null);
		return uri;
	}

	@Override
	public boolean onCreate() {
		// Values and their timestamps live in one private preferences file.
		prefs = getContext().getSharedPreferences("prefs.content.provider", Context.MODE_PRIVATE);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if (projection == null)
			return null;
		
		MatrixCursor cursor = null;
		// The first projection column names the key to read, and any further columns are ignored.
		final String key = projection[0];
        // The row has two columns: the value, and the time it was last written.
        cursor = new MatrixCursor(new String[] { key, timestampKey(key) });
        MatrixCursor.RowBuilder rb = cursor.newRow();
        long ts = prefs.getLong(timestampKey(key), -1L);
        // a key that was never written has no timestamp
        if (ts == -1L)
			return null;
		try {
			// Example: a query on .../Integer/5 with projection {"score"} matches code 7 and
			// returns the stored int "score", or 5 if it is absent, followed by its timestamp.
			switch (matcher.match(uri)) {
		        case 5:
		        		String name;
		        			// The literal text "null" stands for a null default string.
		        			if ( !uri.getLastPathSegment().equals("null") )
		        				name = String.valueOf(uri.getLastPathSegment());
		        			else
		        				name = null;
		        		rb.add(prefs.getString(key, name));
		            break;
		        case 6:
		        		Float number;
	        				if ( !uri.getLastPathSegment().equals("null") )
	        					number = Float.valueOf(uri.getLastPathSegment());
	        				else
	        					number = null;
	        			rb.add(prefs.getFloat(key, number.floatValue()));
	            	break;
		        case 7:
		        		Integer number0;
	        				if ( !uri.getLastPathSegment().equals("null") )
	        					number0 = Integer.valueOf(uri.getLastPathSegment());
	        				else
	        					number0 = null;
	        			rb.add(prefs.getInt(key, number0.intValue()));
		            break;
		        case 8:
		        		Long number1;
	        				if ( !uri.getLastPathSegment().equals("null") )
	        					number1 = Long.valueOf(uri.getLastPathSegment());
	        				else
	        					number1 = null;
	        			rb.add(prefs.getLong(key, number1.longValue()));
		            break;
		        default:
		            cursor.close();
		            return null;
		        }
	        } catch (NumberFormatException e) {
	        	cursor.close();
	        	return null;
	        } finally {
	            // The timestamp is added after the value, filling the row's second column.
	            if (cursor != null) {
	                rb.add(ts);
	            }
	        }
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (uri == null || values == null)
			return 0;
		SharedPreferences.Editor editor = prefs.edit();
		String key = null;
		// Only the first entry is used. CrossAppPrefs sends exactly one entry per write.
		for (Map.Entry<String, Object> e : values.valueSet()) {
			key = e.getKey();
			break;
		}
		if (key == null)
			return 0;
		final long ts = System.currentTimeMillis();
		// The timestamp reaches storage only through the commit in a matching branch. Returning 0
		// earlier leaves the edit uncommitted, so it is dropped.
		editor.putLong(timestampKey(key), ts);
		switch (matcher.match(uri)) {
        case 1:
        		String str = values.getAsString(key);
        		if (str == null)
        			return 0;
            // commit writes synchronously, so a query that follows immediately sees the new value
            // and time.
            editor.putString(key, str).commit();
            return 1;
        case 2:
        		Float number = values.getAsFloat(key);
        		if (number == null)
        			return 0;
            editor.putFloat(key, number).commit();
            return 1;
        case 3:
        		Integer number0 = values.getAsInteger(key);
        		if (number0 == null)
        			return 0;
            editor.putInt(key, number0).commit();
            return 1;
        case 4:
        		Long number1 = values.getAsLong(key);
        		if (number1 == null)
        			return 0;
            editor.putLong(key, number1).commit();
            return 1;
        default:
            return 0;
        }
	}

	public static String timestampKey(String key) {
		// Example: the key "score" gives "__score.timestamp".
		return String.format("__%s.timestamp", key);
	}
}
