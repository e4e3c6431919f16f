/*
 * Shares typed preferences among installed packages whose names contain a fixed marker, by calling
 * the preferences content provider that each such package exposes. A read hands a value holder, a
 * one-element latestTime array and a list of answering URIs to ContentQueryCallback to fill. If a
 * value is found, it is written back to every URI in that list, so the copies agree; otherwise the
 * default is returned. A write puts one entry into the shared ContentValues and updates each
 * provider through IntArrayUpdateCallback. The public methods are synchronized because values and
 * the helper objects are shared by every call.
 */
package platforms.Android.tools;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import norrolio.gameconsole.services.CursorValueReader;

public class CrossAppPrefs {
	
	/**
	 * Reused by every read and write. It is cleared before each use so entries from an earlier
	 * call cannot leak into it.
	 */
	ContentValues values = new ContentValues();
	
	private final ValueWriter intWriter = new IntegerContentSetter(this);
	private final ValueWriter longWriter = new LongContentSetter(this);
	private final ValueWriter floatWriter = new FloatContentSetter(this);
	private final ValueWriter stringWriter = new StringContentSetter(this);
	
	private final CursorValueReader intReader = new IntegerCursorReader(this);
	private final CursorValueReader longReader = new LongCursorReader(this);
	private final CursorValueReader floatReader = new FloatCursorReader(this);
	private final CursorValueReader stringReader = new StringCursorReader(this);
	
	Context context;
	
	public CrossAppPrefs(Application context) {
		this.context = context;
	}
	
	private int writeValue(ValueWriter writer, String propName, Object value, String column) {
		// A one-element array, so the callback can report a count that outlives the call. Its
		// value is whatever IntArrayUpdateCallback leaves there.
		final int[] updated = new int[1];
		values.clear();
		writer.write(values, propName, value);
		this.forEachProviderApp(new IntArrayUpdateCallback(this, updated, column));
		return updated[0];
	}

	private Object readValue(String propName, String column,
			Object defaultValue, CursorValueReader valueReader, ValueWriter writer) {
		final ArrayList<Uri> validUris = new ArrayList<Uri>();
		final ObjectHolder value = new ObjectHolder(null);
		final long[] latestTime = new long[1];
		this.forEachProviderApp(new ContentQueryCallback(this, column, defaultValue, propName, latestTime, value, valueReader, validUris));
		if (value.getValue() != null) {
			// spread the newest value to every provider that was found
			values.clear();
			writer.write(values, propName, value.getValue());
			for (Uri valueUri : validUris) {
				try {
					// The column is appended as the path, for example .../preferences/Integer,
					// which selects the typed branch in the provider's update. A provider that
					// rejects the URI with IllegalArgumentException is skipped, so the remaining
					// ones are still updated.
					context.getContentResolver().update(Uri.withAppendedPath(valueUri, column), values, null, null);
				} catch(IllegalArgumentException e) {
				}
			}
		}
		else {
			// No provider supplied a value, so the caller's default is returned and nothing is
			// written.
			value.setValue(defaultValue);
		}
		return value.getValue();
	}
	
	private void forEachProviderApp(UriCallback callback)
	{
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
	        // The authority is the package name lowercased plus ".preferences", which is the same
	        // way the provider in this package builds its CONTENT_URI.
	        if (packageInfo.packageName.contains("norrolio"))
            	callback.onUri(Uri.parse("content://" + packageInfo.packageName.toLowerCase() + ".preferences"));	        
		}
	}
	
	public synchronized int getInt(String propName, int defaultValue) {
		// The column string must match a path that the provider registers. The boxed default goes
		// in and the cast unboxes the result.
		return (Integer) readValue(propName, "Integer", defaultValue, intReader, intWriter);
	}

	public synchronized long getLong(String propName, long defaultValue) {
		return (Long) readValue(propName, "Long", defaultValue, longReader, longWriter);
	}

	public synchronized String getString(String propName, String defaultValue) {
		return (String) readValue(propName, "String", defaultValue, stringReader, stringWriter);
	}

	public synchronized int putInt(String propName, int value) {
		return writeValue(intWriter, propName, value, "Integer");
	}

	public synchronized int putLong(String propName, long value) {
		return writeValue(longWriter, propName, value, "Long");
	}

	public synchronized int putString(String propName, String value) {
		return writeValue(stringWriter, propName, value, "String");
	}

}
