// Stand-in for the console app (package playscape.norrolio.gameconsole.com), which is another app
// and not rebuilt here: the host installs it into Robolectric's package manager with its catalog
// and game-page activities, its social service and its bootstrap, app-repository and persistent
// content providers. It keeps what the game gives it; the host sets what the console itself knows.
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;

public class Console {
    public static final String PACKAGE = "playscape.norrolio.gameconsole.com";

    /** Whether the console has finished its own start; the bootstrap provider reports it. */
    public boolean bootstrapped;
    /** Games the console's app repository knows, by package name. */
    public final Set<String> apps = new HashSet<String>();
    /** The persistent provider's stores, by path (cloud/<package>, shared_cloud): value by name. */
    public final Map<String, Map<String, Float>> cloud = new HashMap<String, Map<String, Float>>();
    public final SocialService service = new SocialService(this);

    /** Installs the console at this version code in the context's package manager. */
    public static Console install(Context context, int versionCode) {
        Console console = new Console();
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.activities = new ActivityInfo[] { activity("norrolio.gameconsole.views.impl.Catalog"),
                activity("norrolio.gameconsole.activities.GamePageActivity") };
        shadowOf(context.getPackageManager()).installPackage(info);
        Provider provider = new Provider(console);
        for (String name : new String[] { "bootstrap", "apprepository", "persistent" }) {
            ShadowContentResolver.registerProviderInternal("norrolio.gameconsole.services.contentprovider." + name, provider);
        }
        ShadowApplication host = shadowOf((Application) context.getApplicationContext());
        host.setComponentNameAndServiceForBindService(
                new ComponentName(PACKAGE, "norrolio.gameconsole.services.impl.SocialService"), console.service);
        // As on a device, unbinding a running service tells the client nothing.
        host.setUnbindServiceCallsOnServiceDisconnected(false);
        return console;
    }

    private static ActivityInfo activity(String name) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = PACKAGE;
        activity.name = name;
        activity.exported = true;
        return activity;
    }

    Map<String, Float> store(String path) {
        Map<String, Float> store = cloud.get(path);
        if (store == null) {
            store = new HashMap<String, Float>();
            cloud.put(path, store);
        }
        return store;
    }
}
