// Stand-in for the console app's three content providers (authorities
// norrolio.gameconsole.services.contentprovider.bootstrap, .apprepository and .persistent): it
// answers the bootstrap and app-exists queries from the console's state and keeps the rows games
// bulk-insert into the persistent store.
package console;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;

public class Provider extends ContentProvider {
    private final Console console;

    Provider(Console console) {
        this.console = console;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** bootstrap: column is_bootstrapped; apprepository app_exists/<package>: column exists. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor;
        if (uri.getAuthority().endsWith(".bootstrap")) {
            cursor = new MatrixCursor(new String[] { "is_bootstrapped" });
            cursor.addRow(new Object[] { console.bootstrapped ? 1 : 0 });
        } else if (uri.getAuthority().endsWith(".apprepository") && uri.getPath().startsWith("/app_exists/")) {
            cursor = new MatrixCursor(new String[] { "exists" });
            cursor.addRow(new Object[] { console.apps.contains(uri.getLastPathSegment()) ? 1 : 0 });
        } else {
            return null;
        }
        return cursor;
    }

    /** persistent cloud/<package> or shared_cloud: each row's value is kept under its name. */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] rows) {
        Map<String, Float> store = console.store(uri.getPath().substring(1));
        for (ContentValues row : rows) {
            store.put(row.getAsString("name"), row.getAsFloat("value"));
        }
        return rows.length;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
