/*
 * Checks CrossAppPrefs: typed values with defaults, kept in a content provider whose authority is
 * the lower-cased package name plus ".preferences", each stored with the time it was written. The
 * first test reads values back through a new instance and through the raw provider URIs. The
 * second test installs a sister package whose provider holds an older value, and expects the newer
 * local value to win and to be written into the sister provider.
 */
package platforms.Android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import norrolio.Device;
import platforms.Android.tools.CrossAppPrefs;

/** The preferences the notifications keep, shared with other apps through the content provider. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrossAppPrefsTest {
    /**
     * The test runs with a fresh process before and after, so the provider's stored values do not
     * carry into the other test.
     */
    @Before
    @After
    public void newProcess() {
        Device.newProcess();
    }

    @Test
    public void valuesAreKeptWithTheirTimesInTheProviderFoundByItsAuthority() {
        Application app = RuntimeEnvironment.getApplication();
        CrossAppPrefs prefs = new CrossAppPrefs(app);
        // An unset key returns the given default, even when that default is null.
        assertEquals("none", prefs.getString("name", "none"));
        assertNull(prefs.getString("name", null));
        assertEquals(7, prefs.getInt("count", 7));
        assertEquals(9L, prefs.getLong("time", 9L));

        long before = System.currentTimeMillis();
        // Each put returns 1, the count of rows the provider wrote.
        assertEquals(1, prefs.putString("name", "player"));
        assertEquals(1, prefs.putInt("count", 3));
        assertEquals(1, prefs.putLong("time", 123456789012L));
        // A new instance reads the same values, which shows they are kept in the provider and not
        // in the object.
        prefs = new CrossAppPrefs(app);
        assertEquals("player", prefs.getString("name", "none"));
        assertEquals(3, prefs.getInt("count", 7));
        assertEquals(123456789012L, prefs.getLong("time", 9L));

        // The provider answers each value with the time it was written; other apps also write Floats.
        ContentResolver resolver = app.getContentResolver();
        String provider = "content://" + app.getPackageName().toLowerCase() + ".preferences";
        // The first path segment names the value's type; the row holds the value in column 0 and
        // its write time in column 1.
        Cursor row = resolver.query(Uri.parse(provider + "/Integer/7"), new String[] { "count" }, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(3, row.getInt(0));
        // The write time is no earlier than the moment taken before the puts.
        assertTrue(row.getLong(1) >= before);
        ContentValues volume = new ContentValues();
        volume.put("volume", 0.5f);
        // A Float written directly through the resolver reads back unchanged, 0.5.
        assertEquals(1, resolver.update(Uri.parse(provider + "/Float"), volume, null, null));
        row = resolver.query(Uri.parse(provider + "/Float/1"), new String[] { "volume" }, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(0.5f, row.getFloat(0), 0);
    }

    @Test
    public void theNewestValueWinsOverAnOlderSisterProviderAndIsSpreadToIt() {
        Application app = RuntimeEnvironment.getApplication();
        CrossAppPrefs prefs = new CrossAppPrefs(app);
        assertEquals(1, prefs.putString("name", "Tux"));
        PackageInfo sister = new PackageInfo();
        sister.packageName = "norrolio.sister";
        // The sister package's name plus ".preferences" is the authority under which its provider
        // is registered below.
        shadowOf(app.getPackageManager()).installPackage(sister);
        SisterProvider.name = "Pingu-old";
        Robolectric.setupContentProvider(SisterProvider.class, "norrolio.sister.preferences");

        // The sister row has time 0, which is older than "Tux", so the local value is returned and
        // then written into the sister.
        assertEquals("Tux", prefs.getString("name", "none"));
        assertEquals("Tux", SisterProvider.name);
    }

    /** A sister app's provider: one name, written in 1970, replaced by what it is given. */
    public static class SisterProvider extends ContentProvider {
        /**
         * The field is static so the test can set and read it without a reference to the instance
         * Robolectric creates.
         */
        static String name;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns mirror the layout the real provider answers with: the requested value,
            // then its time.
            MatrixCursor row = new MatrixCursor(new String[] { projection[0], "time" });
            // A time of 0 is older than any value written during a test.
            row.addRow(new Object[] { name, 0L });
            return row;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Whatever name the update carries replaces the held one, so the test can see the
            // value that was spread.
            name = values.getAsString("name");
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
