/*
 * Talks to the console service's content providers: it finds the service's installed version once
 * at construction, writes float values in bulk to a per-app or shared store, and reads single
 * values back through queryValue with a pluggable CursorValueReader. Every public read or write
 * first checks isServiceInstalled, which depends only on the version found by the constructor, so
 * a store built before the service was installed keeps reporting it absent. A query that yields no
 * cursor or no row is reported as MinVersionException carrying the caller's minimum version.
 */
package norrolio.gameconsole.services;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;

public class CloudDataStore {


	/**
	 * Each map entry becomes one row with name and value columns; shared picks the shared_cloud
	 * path, otherwise the path is keyed by this app's package name.
	 */
	public void insertValues(Map<String, Float> map, boolean shared) throws SocialServiceNotInstalledException {
		if (!isServiceInstalled())
		{
			throw new SocialServiceNotInstalledException();
		}
		ContentValues[] cv = new ContentValues[map.size()];
		int i = 0;
		for (Map.Entry<String, Float> pair: map.entrySet()) {
			cv[i] = new ContentValues();
			cv[i].put("name", pair.getKey());
			cv[i].put("value", pair.getValue());
			++i;
		}
		if (!shared) {
			context.getContentResolver().bulkInsert(
					Uri.withAppendedPath(Uri.parse ("content://norrolio.gameconsole.services.contentprovider.persistent"), "cloud/" + context.getPackageName()), cv);
		} else{
			context.getContentResolver().bulkInsert(
					Uri.withAppendedPath(Uri.parse ("content://norrolio.gameconsole.services.contentprovider.persistent"), "shared_cloud"), cv);
		}
	}

	private Context context;
	/**
	 * Stays -1 unless the constructor finds the console package, so -1 means not installed.
	 */
	private int versionCode = -1;

	public CloudDataStore(Context context) {
		this.context = context;
		// Get the version code
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		// Scans the installed packages; the first exact name match supplies the version code and
		// ends the scan.
		for (PackageInfo pkg : packages)
		{
			if (pkg.packageName.equals("playscape.norrolio.gameconsole.com"))
			{
				versionCode = pkg.versionCode;
				break;
			}
		}
	}

	public boolean isServiceInstalled()
	{
		return versionCode > -1;
	}

	public boolean appExists(String packageName) throws MinVersionException, SocialServiceNotInstalledException
	{
		Uri appsExistsUri = Uri.parse("content://norrolio.gameconsole.services.contentprovider.apprepository/app_exists/" + packageName);
		return (Boolean)queryValue(appsExistsUri, "exists", 14, new BooleanCursorReader(this));
	}

	public int getVersionCode()
	{
		return versionCode;
	}

	public boolean isBootstrapped() throws MinVersionException, SocialServiceNotInstalledException
	{
		Uri bootstrapUri = Uri.parse ("content://norrolio.gameconsole.services.contentprovider.bootstrap");
		return (Boolean)queryValue(bootstrapUri, "is_bootstrapped", 8, new CursorBooleanReader(this));
	}

	private Object queryValue(Uri uri, String fieldName, int minRequiredVersion, CursorValueReader fetcher) throws
		MinVersionException, SocialServiceNotInstalledException
	{
		if (!isServiceInstalled())
		{
			throw new SocialServiceNotInstalledException();
		}

		// The projection holds only fieldName, and only the first row of the result is read.
		Cursor cursor =  context.getContentResolver().query(uri, new String[] { fieldName }, null, null, null);
		if (cursor == null)
		{
			// wrong version of the service is installed
			throw new MinVersionException(minRequiredVersion);
		}
		try
		{
			// An empty result is treated like a missing cursor and reported as
			// MinVersionException.
			if (cursor.moveToFirst())
			{
				int boolColumn = cursor.getColumnIndexOrThrow(fieldName);
				return fetcher.readValue(cursor, boolColumn);
			}

			// wrong version of the service is installed
			throw new MinVersionException(minRequiredVersion);
		}
		finally
		{
			cursor.close();
		}
	}

}
